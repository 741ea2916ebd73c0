/*
 * Contract for per-app edit locks keyed by scope and app id, recording holder and ttl.
 */
package com.zoho.creator.app;

public interface EditModeLocker {

	void lock(Long scopeId, Long appId, Long userId, int ttl);

	void unlock(Long scopeId, Long appId);

	boolean isLocked(Long scopeId, Long appId);

	String  whoLocked(Long scopeId, Long appId);

}
