/*
 * Small replacement of the load-state library (com.kingja.loadsir) for this project.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

/**
 * Puts a LoadLayout in the place of a view.
 */
public class LoadSir {

    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    /**
     * The view's LoadLayout takes its place in its parent (when it has one), with the view inside.
     */
    public <T> LoadService<T> register(View target, Callback.OnReloadListener listener, Convertor<T> convertor) {
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        int index = parent == null ? -1 : parent.indexOfChild(target);
        if (parent != null) {
            parent.removeView(target);
        }
        LoadLayout layout = new LoadLayout(target.getContext(), target, listener);
        if (parent != null) {
            parent.addView(layout, index, params);
        }
        return new LoadService<>(layout, convertor);
    }
}
