/*
 * Small replacement of the load-state library (com.kingja.loadsir) for this project.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registered view and one view per state; shows one of them at a time.
 */
public class LoadLayout extends FrameLayout {

    private final View successView;
    private final Callback.OnReloadListener listener;
    private final Map<Class<? extends Callback>, View> stateViews = new HashMap<>();
    private Class<? extends Callback> current = SuccessCallback.class;

    public LoadLayout(Context context, View successView, Callback.OnReloadListener listener) {
        super(context);
        this.successView = successView;
        this.listener = listener;
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    View stateView(Class<? extends Callback> state) {
        if (state == SuccessCallback.class) {
            return successView;
        }
        View view = stateViews.get(state);
        if (view == null) {
            try {
                // Any state is built on first use, where LoadSir throws for one not added to its
                // builder.
                view = state.newInstance().createView(getContext(), listener);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No state " + state.getName(), e);
            }
            stateViews.put(state, view);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    public void showCallback(Class<? extends Callback> state) {
        View shown = stateView(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Other views stay children, set GONE, where LoadSir removes them.
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
        current = state;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }
}
