/*
 * Injects the activity's routed argument by reading the "room_id" intent extra into
 * RoomRankActivity.roomId.
 */
package com.tortenex.ntmu.ui.rank;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RoomRankActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Gets the SerializationService from ARouter before the target is cast.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RoomRankActivity roomRankActivity = (RoomRankActivity) target;
        roomRankActivity.roomId = roomRankActivity.getIntent().getStringExtra("room_id");

    }
}
