/*
 * Chooses and holds the store behind the environment lock, where a key maps to the locker's zuid
 * and can be read, written with a TTL, or removed. getInstance creates the implementation on first
 * use from the class named by the op.env_lock_core setting, defaulting to the Redis store, and
 * returns that same object afterwards.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.conf.Configuration;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class EnvironmentLockAPICore {
    
    private static final Logger LOGGER = Logger.getLogger(EnvironmentLockAPICore.class.getName());

    private static EnvironmentLockAPICore environmentLockAPICore;
    
    public static EnvironmentLockAPICore getInstance() {
        if(environmentLockAPICore == null) {
            try {
                String environmentLockAPICoreClassName = 
                        Configuration.getString(
                                "op.env_lock_core", 
                                "com.zoho.creator.packages.v2.util.EnvironmentLockAPICoreRedis");
                // The class needs a no-argument constructor. If loading fails, the field stays
                // null, so the next call tries again.
                environmentLockAPICore = (EnvironmentLockAPICore) Class.forName(environmentLockAPICoreClassName).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while trying get class for EnvironmentLockAPICore", e);
                throw new RuntimeException(e);
            }
        }
        return environmentLockAPICore;
    }
    
    public abstract String getValue(String key);
    
    public abstract void lockAndResetIdleTimer(String key, int ttl_seconds, String value);
    
    public abstract boolean blindlyUnlockEnvironment(String key);
    
}
