package com.alibaba.android.arouter.launcher;

import android.app.Application;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the router without its dex scan (which finds no route where no dex is): the router's own
 * group (its interceptor and autowired services) and the app's route groups are added by hand, then
 * the router's services are looked up again. In this package for _ARouter's package-private init.
 */
public class RouterStarter {
    public static void start(Application application, IRouteGroup... groups) {
        ARouter.init(application);
        // Binds the router to this application also when it was started before.
        _ARouter.init(application);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        // addRouteGroup takes one group's routes at a time: a table of several groups is split.
        for (IRouteGroup group : groups) {
            Map<String, RouteMeta> routes = new HashMap<>();
            group.loadInto(routes);
            Map<String, Map<String, RouteMeta>> byGroup = new HashMap<>();
            for (RouteMeta meta : routes.values()) {
                byGroup.computeIfAbsent(meta.getGroup(), g -> new HashMap<>()).put(meta.getPath(), meta);
            }
            for (Map<String, RouteMeta> one : byGroup.values()) {
                ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(one));
            }
        }
        _ARouter.afterInit();
    }
}
