/*
 * Fills the router's route table by hand. loadInto registers two provider services and seven
 * activity screens, each keyed by its path. The two helpers build a RouteMeta whose group is the
 * first segment of that path.
 */
package com.tortenex.ntmu;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tortenex.chatting.api.ChatServiceApi;
import com.tortenex.ntmu.ui.main.MainActivity;
import com.tortenex.ntmu.ui.rank.RoomRankActivity;
import com.tortenex.login.ui.LoginActivity;
import com.tortenex.user.view.agreement.AgreementActivity;
import com.tortenex.chatting.ui.PrivateChatActivity;
import com.tortenex.user.view.bigimg.BigImgActivity;
import com.tortenex.user.view.homepage.UserHomePageActivity;

import java.util.Map;

/**
 * Every @Route of the app, as the router's annotation processor would list them.
 */
public class AppRoutes implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each entry is put under its path as the key, so registering one path twice keeps only
        // the later entry.
        provider(atlas, "/chatting/ApiChatService", ChatServiceApi.class);
        provider(atlas, "/app/pathreplace", AppPathReplaceService.class);
        activity(atlas, "/app/roomrank", RoomRankActivity.class);
        activity(atlas, "/login/login", LoginActivity.class);
        activity(atlas, "/main/main", MainActivity.class);
        activity(atlas, "/user/agreement", AgreementActivity.class);
        activity(atlas, "/chatting/privatechat", PrivateChatActivity.class);
        activity(atlas, "/user/userhomepage", UserHomePageActivity.class);
        activity(atlas, "/user/bigimg", BigImgActivity.class);
    }

    /**
     * Every route here gets null parameter types, priority -1 and extra Integer.MIN_VALUE;
     * provider differs only in RouteType.PROVIDER.
     */
    private static void activity(Map<String, RouteMeta> atlas, String path, Class<?> type) {
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, type, path, group(path), null, -1, Integer.MIN_VALUE));
    }

    private static void provider(Map<String, RouteMeta> atlas, String path, Class<?> type) {
        atlas.put(path, RouteMeta.build(RouteType.PROVIDER, type, path, group(path), null, -1, Integer.MIN_VALUE));
    }

    /**
     * Takes the text between the leading slash and the next one, e.g. "/chatting/privatechat"
     * gives "chatting". A path with no second slash makes indexOf return -1, and substring then
     * throws.
     */
    private static String group(String path) {
        return path.substring(1, path.indexOf('/', 1));
    }
}
