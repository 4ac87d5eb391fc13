/*
 * Stand-in of a share SDK platform (not served): showUser completes, on the main looper, with the
 * account that com.mob.MobSDK's settings hold for this platform (the whole account as the result
 * map, and each field in the platform's db), else reports ERROR_NO_ACCOUNT.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int ACTION_USER_INFO = 8;
    public static final int ERROR_NO_ACCOUNT = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return !db.isEmpty();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Answers later, on the main looper, so a listener set right after the call hears it. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, Object> settings = MobSDK.getAccount(name);
            if (listener == null) return;
            if (settings == null) {
                listener.onError(this, ERROR_NO_ACCOUNT, new IllegalStateException("no account for " + name));
                return;
            }
            db.clear();
            for (Map.Entry<String, Object> field : settings.entrySet()) {
                db.put(field.getKey(), String.valueOf(field.getValue()));
            }
            listener.onComplete(this, ACTION_USER_INFO, new HashMap<>(settings));
        });
    }
}
