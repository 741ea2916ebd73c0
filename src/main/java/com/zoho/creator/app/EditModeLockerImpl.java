package com.zoho.creator.app;

/**
 * Loaded by name through reflection in MaintenanceModeAPI, so it must keep a public no-argument
 * constructor.
 */
public class EditModeLockerImpl extends EditModeLocker {

	@Override
	public void lock(Long scopeId, Long appId, Long userId, int ttl) {
		
	}

	/**
	 * Below method is used to unlock the editModeLocking
	 * 
	 * @param scopeId
	 * @param appId
	 */
	@Override
	public void unlock(Long scopeId, Long appId) {

	}

	@Override
	public boolean isLocked(Long scopeId, Long appId) {
		return false;
	}

	@Override
	public String whoLocked(Long scopeId, Long appId) {
       return null;
	}

	
}
