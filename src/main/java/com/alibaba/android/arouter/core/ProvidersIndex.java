package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.model.RouteMeta;

/**
 * Lists a provider under the name of the service interface it implements, as the router's
 * annotation processor would, so that navigation(Service.class) finds it. In this package for the
 * router's package-private index.
 */
public class ProvidersIndex {
    public static void add(String serviceName, RouteMeta provider) {
        Warehouse.providersIndex.put(serviceName, provider);
    }
}
