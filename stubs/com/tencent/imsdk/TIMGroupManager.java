// Small in-process replacement of the IM SDK for this project (a stand-in, not the vendor's code).
package com.tencent.imsdk;

import appserver.AppServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Groups and their members, in memory. As the IM service keeps a room's group from the room's
 * creation on, it starts out holding the group of each room in the server replacement's seed
 * (AppServer), the room's owner its first member. Every call needs a signed-in user (else 6014).
 * createGroup fails with 10025 for an id that exists (the creator becomes its first member); joining
 * or quitting an unknown group fails with 10010, quitting a group one is not in with 10007.
 */
public class TIMGroupManager {
    static final int ERR_GROUP_EXISTS = 10025;
    static final int ERR_NO_GROUP = 10010;
    static final int ERR_NOT_MEMBER = 10007;

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, Set<String>> members = new HashMap<>();
    private int nextId = 1;

    private TIMGroupManager() {
        JsonObject seed = AppServer.Companion.load();
        String prefix = seed.getAsJsonObject("im_config").get("prefix").getAsString();
        for (JsonElement room : seed.getAsJsonArray("rooms")) {
            Set<String> set = new HashSet<>();
            set.add(room.getAsJsonObject().get("owner").getAsString());
            members.put(prefix + room.getAsJsonObject().get("room_id").getAsString(), set);
        }
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public static class CreateGroupParam {
        final String type;
        final String name;
        String groupId;

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }

    /** On success gives the new group's id (the one set, else a generated one). */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callback) {
        String me = TIMManager.getInstance().getLoginUser();
        int err = 0;
        String id;
        synchronized (this) {
            id = param.groupId == null || param.groupId.isEmpty() ? "group_" + nextId++ : param.groupId;
            if (me.isEmpty()) {
                err = TIMManager.ERR_NOT_LOGGED_IN;
            } else if (members.containsKey(id)) {
                err = ERR_GROUP_EXISTS;
            } else {
                Set<String> set = new HashSet<>();
                set.add(me);
                members.put(id, set);
            }
        }
        if (err != 0) {
            callback.onError(err, err == ERR_GROUP_EXISTS ? "group " + id + " exists" : "not logged in");
        } else {
            callback.onSuccess(id);
        }
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        change(groupId, true, callback);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        change(groupId, false, callback);
    }

    private void change(String groupId, boolean join, TIMCallBack callback) {
        String me = TIMManager.getInstance().getLoginUser();
        int err;
        synchronized (this) {
            Set<String> set = members.get(groupId);
            if (me.isEmpty()) {
                err = TIMManager.ERR_NOT_LOGGED_IN;
            } else if (set == null) {
                err = ERR_NO_GROUP;
            } else if (join) {
                set.add(me);
                err = 0;
            } else {
                err = set.remove(me) ? 0 : ERR_NOT_MEMBER;
            }
        }
        if (err != 0) {
            callback.onError(err, "group " + groupId + ": error " + err);
        } else {
            callback.onSuccess();
        }
    }

    /** 0 if user may send to the group, else the error code. */
    synchronized int memberError(String groupId, String user) {
        Set<String> set = members.get(groupId);
        return set == null ? ERR_NO_GROUP : set.contains(user) ? 0 : ERR_NOT_MEMBER;
    }
}
