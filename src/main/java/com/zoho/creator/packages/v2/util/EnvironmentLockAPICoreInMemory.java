/*
 * Keeps lock values in one process-wide ConcurrentHashMap, each stored with an expiry time; an
 * expired entry reads as absent and is removed when next read.
 */
package com.zoho.creator.packages.v2.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EnvironmentLockAPICoreInMemory extends EnvironmentLockAPICore {
    
    private static final Map<String, EnvironmentLockAPICoreInMemory.ShortLivedValue> KEY_VALUE_MAP = new ConcurrentHashMap<>();

    private static class ShortLivedValue {
        private final String value;
        private final long validTill;
        private ShortLivedValue(String value, int ttl_seconds) {
            this.value = value;
            // Multiplies by 1000L so the seconds-to-milliseconds step is done in long arithmetic;
            // 10800 seconds gives now plus 10,800,000 ms.
            this.validTill = System.currentTimeMillis()+(ttl_seconds*1000L);
        }
        private boolean isValid(){
            return System.currentTimeMillis() < this.validTill;
        }
        private String getValidatedValue(String key) {
            if(isValid()) {
                return value;
            } else {
                // Two-argument remove deletes only if the key still maps to this expired entry, so
                // a newer lock stored meanwhile survives.
                KEY_VALUE_MAP.remove(key, this);
                return null;
            }
        }
    }

    @Override
    public String getValue(String key) {
        EnvironmentLockAPICoreInMemory.ShortLivedValue entry = KEY_VALUE_MAP.get(key);
        if(entry != null) {
            return entry.getValidatedValue(key);
        } else{
            return null;
        }
    }

    @Override
    public void lockAndResetIdleTimer(String key, int ttl_seconds, String value) {
        // Replaces any existing entry, which restarts the expiry.
        KEY_VALUE_MAP.put(key, new ShortLivedValue(value, ttl_seconds));
    }

    @Override
    public boolean blindlyUnlockEnvironment(String key) {
        // Returns true whether or not the key was present.
        KEY_VALUE_MAP.remove(key);
        return true;
    }
    
}
