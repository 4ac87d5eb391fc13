/*
 * Small replacement of the load-state library (com.kingja.loadsir) for this project.
 */
package com.kingja.loadsir.callback;

/**
 * The state that shows the registered view itself.
 */
public class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
