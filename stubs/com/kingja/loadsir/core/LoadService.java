/*
 * Small replacement of the load-state library (com.kingja.loadsir) for this project.
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

/**
 * The states of one registered view.
 */
public class LoadService<T> {

    private final LoadLayout loadLayout;
    private final Convertor<T> convertor;

    LoadService(LoadLayout loadLayout, Convertor<T> convertor) {
        this.loadLayout = loadLayout;
        this.convertor = convertor;
    }

    public void showCallback(Class<? extends Callback> state) {
        loadLayout.showCallback(state);
    }

    public void showWithConvertor(T t) {
        loadLayout.showCallback(convertor.map(t));
    }

    public LoadService<T> setCallBack(Class<? extends Callback> state, Transport transport) {
        // Builds the state's view if needed, where LoadSir throws for a state never added.
        transport.order(loadLayout.getContext(), loadLayout.stateView(state));
        return this;
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
