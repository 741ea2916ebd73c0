package com.zoho.creator.authz.processor;

import java.util.Map;
import java.util.Set;

/**
 * Interface for processing application ownership operations.
 * Provides methods to retrieve owner information for applications.
 */
public interface AppOwnerProcessor
{
	/**
	 * Retrieves a mapping of owner user IDs to the IDs of the applications they own.
	 *
	 * @return a map where keys are owner user IDs and values are sets of application IDs
	 */
	public Map<Long, Set<Long>> getUserOwnerApps();

	/**
	 * Retrieves the owner user ID for a specific application.
	 *
	 * @param appId the ID of the application
	 * @return the user ID of the application owner
	 */
	public Long getAppOwner(Long appId);

	/**
	 * Retrieves a mapping of application IDs to their owner user IDs for a list of application IDs.
	 *
	 * @param appIds a set of application IDs
	 * @return a map where keys are application IDs and values are the corresponding owner user IDs
	 */
	public Map<Long, Long> getAppOwners(Set<Long> appIds);

	/**
	 * Checks if a user is the owner of any application.
	 *
	 * @param userId the ID of the user
	 * @return true if the user is an owner of any application, false otherwise
	 */
	public boolean isAppOwner(Long userId);

	/**
	 * Retrieves a set of application IDs that a user owns.
	 *
	 * @param userId the ID of the user
	 * @return a set of application IDs owned by the user
	 */
	public Set<Long> getAppsAsOwner(Long userId);
}
