/*
 * Small replacement of the load-state library (com.kingja.loadsir) for this project.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

/**
 * Changes a state's view, e.g. its text or listeners.
 */
public interface Transport {
    void order(Context context, View view);
}
