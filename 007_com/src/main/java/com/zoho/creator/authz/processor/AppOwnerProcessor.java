/*
 * Declares reads of app ownership: single, batch and per-user lookups keyed by Long app and user
 * ids, and none of them declares a checked exception.
 */
package com.zoho.creator.authz.processor;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AppOwnerProcessor {

	public Map<Long, Set<Long>> getUserOwnerApps();
	public Long getAppOwner(Long appId);
	public String getAppOwnerEmail(Long appId);
	public Map<Long,Long> getAppOwners(Set<Long> appIds);
	public boolean isAppOwner(Long appId);
	public boolean isAppOwner(long appId,long accountTypeId);
	public Set<Long> getAppsAsOwner(Long userId);
	public List<String> getAppNamesOwnedByUser(Long accountTypeId);

}
