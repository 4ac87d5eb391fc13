package com.alibaba.android.arouter.launcher;

import android.app.Application;

import com.alibaba.android.arouter.core.ProvidersIndex;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the router without its dex scan (which finds no route where no dex is): the router's own
 * group (its interceptor and autowired services) and the app's route groups are added by hand, then
 * the router's services are looked up again. In this package for _ARouter's package-private init.
 * The router takes a group's routes only when they share one group name, so each table is split by
 * group; each provider is also listed under its service interface.
 */
public class RouterStarter {
    public static void start(Application application, IRouteGroup... groups) {
        ARouter.init(application);
        // Binds the router to this application also when it was started before.
        _ARouter.init(application);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        for (IRouteGroup table : groups) {
            Map<String, RouteMeta> routes = new HashMap<>();
            table.loadInto(routes);
            Map<String, Map<String, RouteMeta>> byGroup = new HashMap<>();
            for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
                Map<String, RouteMeta> group = byGroup.get(route.getValue().getGroup());
                if (group == null) {
                    group = new HashMap<>();
                    byGroup.put(route.getValue().getGroup(), group);
                }
                group.put(route.getKey(), route.getValue());
                if (route.getValue().getType() == RouteType.PROVIDER) {
                    for (Class<?> service : route.getValue().getDestination().getInterfaces()) {
                        if (IProvider.class.isAssignableFrom(service)) {
                            ProvidersIndex.add(service.getName(), route.getValue());
                        }
                    }
                }
            }
            for (final Map<String, RouteMeta> group : byGroup.values()) {
                ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(group));
            }
        }
        _ARouter.afterInit();
    }
}
