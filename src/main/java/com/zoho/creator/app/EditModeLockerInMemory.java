/*
 * Keeps edit-mode locks in the InMemoryStorage instance for CATEGORY_NAME. Each lock stores the
 * locking user's ZUID as text under the key from getKey, with an expiry given in seconds.
 */
package com.zoho.creator.app;

import com.zoho.creator.app.storage.InMemoryStorage;

public class EditModeLockerInMemory extends EditModeLocker {

	private final InMemoryStorage<String, String> inMemoryStorage = InMemoryStorage.<String, String>getInstance(CATEGORY_NAME);

	@Override
	public void lock(Long scopeId, Long appId, Long ZUID, int seconds) {
		String key = getKey(scopeId, appId);
		inMemoryStorage.put(key, String.valueOf(ZUID), seconds);
	}

	@Override
	public void unlock(Long scopeId, Long appId) {
		String key = getKey(scopeId, appId);
		inMemoryStorage.remove(key);
	}

	@Override
	public String whoLocked(Long scopeId, Long appId) {
		String key = getKey(scopeId, appId);
		return inMemoryStorage.get(key);
	}
}
