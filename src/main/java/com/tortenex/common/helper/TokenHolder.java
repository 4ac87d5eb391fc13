/*
 * Keeps everything in the private SharedPreferences file "session", looked up from the application
 * on each call. The profile and the IM config are stored as Gson JSON and decoded anew on each
 * read. When nothing is stored, reads fall back to an empty token, user id 0 or null beans.
 */
package com.tortenex.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tortenex.common.bean.IMDevelopBean;
import com.tortenex.common.bean.LocalUserBean;
import com.tortenex.common.core.SdkInitializer;

/**
 * The one session store: token, user id, the signed-in user's profile and the IM config.
 */
public class TokenHolder {

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return SdkInitializer.instance.getApplication()
                .getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return prefs().getString("token", "");
    }

    public static class UserManager {

        public static void saveToken(String token) {
            prefs().edit().putString("token", token).apply();
        }

        public static void saveUserId(int userId) {
            prefs().edit().putInt("user_id", userId).apply();
        }

        public static int getUserId() {
            return prefs().getInt("user_id", 0);
        }

        public static void saveLocalUser(LocalUserBean user) {
            // Putting a null string removes the key, so saving a null user makes getLocalUser
            // return null.
            prefs().edit().putString("local_user", user == null ? null : GSON.toJson(user)).apply();
        }

        public static LocalUserBean getLocalUser() {
            String json = prefs().getString("local_user", null);
            return json == null ? null : GSON.fromJson(json, LocalUserBean.class);
        }

        public static void saveImConfig(IMDevelopBean config) {
            prefs().edit().putString("im_config", config == null ? null : GSON.toJson(config)).apply();
        }

        public static IMDevelopBean getImConfig() {
            String json = prefs().getString("im_config", null);
            return json == null ? null : GSON.fromJson(json, IMDevelopBean.class);
        }

        public static void clear() {
            // Wipes every key in the file, the token and user id included. apply changes memory at
            // once and writes to disk later.
            prefs().edit().clear().apply();
        }
    }
}
