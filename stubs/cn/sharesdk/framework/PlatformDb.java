/* Stand-in of the share SDK (not served): a platform's stored account fields. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> fields = new HashMap<>();

    public String get(String key) {
        return fields.get(key);
    }

    void put(String key, String value) {
        fields.put(key, value);
    }

    boolean isEmpty() {
        return fields.isEmpty();
    }

    void clear() {
        fields.clear();
    }
}
