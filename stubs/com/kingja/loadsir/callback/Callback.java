/*
 * Small replacement of the load-state library (com.kingja.loadsir) for this project: the members
 * that the project calls, written from its callers.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One state of a LoadLayout: the view of the layout that onCreateView names.
 */
public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View view);
    }

    protected abstract int onCreateView();

    /**
     * The state's view, inflated from onCreateView; a tap on it reloads.
     */
    public View createView(Context context, final OnReloadListener listener) {
        View view = LayoutInflater.from(context).inflate(onCreateView(), null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReload(v);
                }
            }
        });
        return view;
    }
}
