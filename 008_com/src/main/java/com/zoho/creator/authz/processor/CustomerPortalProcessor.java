package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;

import java.util.Map;
import java.util.Set;

/**
 * Processor for handling customer portal applications
 *	and their signup notification settings.
 * 
 * This service provides methods to manage which users are assigned as signup notifiers
 * for customer portal applications, allowing bulk updates and retrieval of notification assignments.
 * 
 * <h2>Usage Example</h2>
 * <pre>{@code
 * // Update signup notifier for a single portal app
 * customerPortalProcessor.updatePortalAppsSignupNotifier(appId, zuid);
 * 
 * // Bulk update multiple portal apps with their notifiers
 * Map<Long, Long> appNotifierMap = new HashMap<>();
 * appNotifierMap.put(appId, zuid);
 * appNotifierMap.put(otherAppId, otherZuid);
 * customerPortalProcessor.updatePortalAppsSignupNotifier(appNotifierMap);
 * 
 * // Get all apps where a user is assigned as signup notifier
 * Set<Long> notifierApps = customerPortalProcessor.getPortalAppsAsSignupNotifier(zuid);
 * }</pre>
 */
public interface CustomerPortalProcessor
{
	/**
	 * Retrieves all customer portal application IDs where the specified user is assigned as signup notifier.
	 * 
	 * @param userZuid the zuid of the user to search for portal assignments
	 * @return Set of portal application IDs where the user is the signup notifier
	 */
	Set<Long> getPortalAppsAsSignupNotifier(Long userZuid);
	
	/**
	 * Updates the signup notification assignments for multiple customer portal applications.
	 * 
	 * @param appIdzuidMap map where keys are application IDs and values are zuids to assign as signup notifiers
	 * @throws DataAccessException if any database operation fails
	 */
	void updatePortalAppsSignupNotifier(Map<Long, Long> appIdzuidMap) throws DataAccessException;
	
	/**
	 * Updates the signup notification assignment for a single customer portal application.
	 * 
	 * @param appId the ID of the customer portal application
	 * @param zuid the zuid of the user to assign as signup notifier
	 * @throws DataAccessException if any database operation fails
	 * @see #updatePortalAppsSignupNotifier(Map)
	 */
	void updatePortalAppsSignupNotifier(Long appId, Long zuid) throws DataAccessException;

}
