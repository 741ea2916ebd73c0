package com.zoho.creator.app;

import org.apache.commons.lang.StringUtils;

/**
 * The abstract class that provides method definitions for locking/unlocking environments and fetching info of who locked an app.
 * Every implementation should derive from this class and provide their method for locking/unlocking environments and fetching info 
 * of who locked an app.
 */
public abstract class EditModeLocker {

	/**
	 * Every implementation uses this category, so changing it leaves existing locks under the old
	 * category.
	 */
	protected static final String CATEGORY_NAME = "creator_c6_maintenance_mode";

	/**
	 * This method devises the key part of the cache key.
	 * @param scopeId
	 * @param appId
	 * @return shard_key
	 */
	protected static String getKey(Long scopeId, Long appId){
		// Example: scopeId 5 and appId 42 give "mmode.edit.lock_5_42". A null ID appears as
		// "null".
		StringBuilder keyBuilder = new StringBuilder();
		return keyBuilder.append("mmode.edit.lock_")
					.append(scopeId)
					.append("_")
					.append(appId)
					.toString();
	}

	public abstract void lock(Long scopeId, Long appId, Long ZUID,  int seconds);
	public abstract void unlock(Long scopeId, Long appId);
	public abstract String whoLocked(Long scopeId, Long appId);

	/**
	 * A null or empty owner counts as unlocked.
	 */
	public boolean isLocked(Long scopeId, Long appId){
		String user = whoLocked(scopeId, appId);
		return StringUtils.isNotEmpty(user);
	}
}
