/*
 * Stand-in for the share and third-party sign-in SDK's entry point (not served): it keeps the
 * settings, one account a platform, that a test or the start sets. A sign-in
 * on a platform completes with its account (see cn.sharesdk.framework.Platform), else reports an
 * error.
 */
package com.mob;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobSDK {
    private static final Map<String, Map<String, Object>> accounts = new HashMap<>();

    /** Nothing to set up: the stand-in reaches no service. */
    public static void init(Context context) {
    }

    /** The account that a sign-in on the platform (its NAME) answers with; null removes it. */
    public static synchronized void setAccount(String platform, Map<String, Object> account) {
        if (account == null) accounts.remove(platform);
        else accounts.put(platform, new HashMap<>(account));
    }

    public static synchronized Map<String, Object> getAccount(String platform) {
        return accounts.get(platform);
    }
}
