/*
 * Small replacement of the load-state library (com.kingja.loadsir) for this project.
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

/**
 * Maps a value to the state that shows it.
 */
public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
