/*
 * Declares read-only queries relating application ids to owner ids: one at a time, in batches as a
 * map, and in reverse by user.
 */
package com.zoho.creator.authz.processor;

import java.util.Map;
import java.util.Set;

public interface AppOwnerProcessor {

	Map<Long, Set<Long>> getUserOwnerApps();

	Long getAppOwner(Long applicationId);

	String getAppOwnerEmail(Long applicationId);

	Map<Long, Long> getAppOwners(Set<Long> applicationIds);

	boolean isAppOwner(Long userId);

	Set<Long> getAppsAsOwner(Long userId);

}
