/*
 * Defines the lock store used by EnvironmentLockAPI, where a key's value is the ZUID of its
 * holder. The concrete subclass is fetched lazily from ContextualInstanceProviderImpl on the first
 * getInstance call and reused afterwards. A failure during that fetch is logged and rethrown as
 * RuntimeException.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.provider.ContextualInstanceProviderImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class EnvironmentLockAPICore {

	private static final Logger LOGGER = Logger.getLogger(EnvironmentLockAPICore.class.getName());

	
	private static EnvironmentLockAPICore environmentLockAPICore;
	
	public static EnvironmentLockAPICore getInstance() {
		if(environmentLockAPICore == null) {
			try {
				environmentLockAPICore = ContextualInstanceProviderImpl.getInstance().getEnvironmentLockAPICore();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while trying get class for EnvironmentLockAPICore", e);
				throw new RuntimeException(e);
			}
		}
		return environmentLockAPICore;
	}

	/**
	 * Gets the ZUID set as value to the key.
	 * 
	 * @return ZUID set as lock
	 */
	public abstract String getValue(String key);
	public abstract void lockAndResetIdleTimer(String key, int ttl, String zuid);
	public abstract boolean blindlyUnlockEnvironment(String key);
}
