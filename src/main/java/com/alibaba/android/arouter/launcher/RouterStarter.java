package com.alibaba.android.arouter.launcher;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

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
        for (IRouteGroup group : groups) {
            ARouter.getInstance().addRouteGroup(group);
        }
        _ARouter.afterInit();
    }
}
