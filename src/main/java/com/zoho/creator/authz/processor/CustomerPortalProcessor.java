/*
 * Declares updates and one lookup for customer portal settings keyed by app and user ids: signup
 * notifiers, portal status, administrators, reset-password email configuration and client names.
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
	
	public Set<Long> getPortalAppsAsSignupNotifier(Long userId);
	
	/**
	 * Single-pair form; the Map overload below takes many Long-to-Long pairs in one call.
	 */
	public void updatePortalAppsSignupNotifier(Long userId, Long signupModifiedByUserId)  throws DataAccessException;

	public void updatePortalAppsSignupNotifier(Map<Long, Long> updatedByUserId)  throws DataAccessException;

	public void updatePortalStatus(Long appId, PortalConstants.PortalStatus status)  throws MetaException, DataAccessException;
	
	public void updateAllPortalsAdministrator(Long ownerId, List<Long> guestOwnerIds) throws DataAccessException;

	public void updatePortalResetPasswordEmailConfiguration(List<Long> allowedPortalAppIds) throws ZCLSQLException;
	
	/**
	 * Both client-name overloads declare plain Exception, so callers must catch or rethrow
	 * Exception itself.
	 */
	public void updatePortalClientName(String oldClientName, String newClientName, String env) throws Exception;
	
	public void updatePortalClientName(Long userId, String email, long orgId) throws Exception;
}
