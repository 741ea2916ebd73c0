/*
 * Declares portal operations keyed by application id or zuid: one lookup, bulk reassignment of a
 * notifier zuid, and updates to status, administrator, email settings and client name. Every
 * method except the lookup and the three-string rename declares a checked exception that callers
 * must handle.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CustomerPortalProcessor {

	Set<Long> getPortalAppsAsSignupNotifier(Long zuid);

	void updatePortalAppsSignupNotifier(Long oldZuid, Long newZuid) throws DataAccessException;

	/**
	 * Batch form of the single-pair overload above; each map entry pairs an old zuid with the zuid
	 * that replaces it.
	 */
	void updatePortalAppsSignupNotifier(Map<Long, Long> oldZuidVsNewZuid) throws DataAccessException;

	void updatePortalStatus(Long appId, PortalConstants.PortalStatus portalStatus) throws MetaException, DataAccessException;

	void updateAllPortalsAdministrator(Long newOwnerZuid, List<Long> appsAsOwner) throws DataAccessException;

	void updatePortalResetPasswordEmailConfiguration(List<Long> signupNotifierChangedPortalApps)throws ZCLSQLException;

	void updatePortalClientName(String rawPortalName, String processedPortalName, String portalLinkName);

	void updatePortalClientName(Long portalId, String processedPortalName, long customerPortalAppId) throws Exception;

}
