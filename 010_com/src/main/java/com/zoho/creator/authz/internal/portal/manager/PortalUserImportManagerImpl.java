/*
 * Checks and then hands off a portal user import for one application, where each incoming pair
 * carries an email as its first value. The method resolves the calling user and the application
 * from the link name. It runs the inherited validator through initiator, portal, duplicate-email,
 * import, profile and count checks, and only then calls the import processor. Each check is a
 * separate call, so the first one that throws stops the import before anything is processed.
 */
package com.zoho.creator.authz.internal.portal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.portal.manager.PortalUserImportManager;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.ResourceException;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.math3.util.Pair;

public class PortalUserImportManagerImpl extends PortalUserImportManager {

	@Override
	public void execute(List<Pair<String,String>> emailsList, long profileId, boolean sendInvitation, String appLinkName, HttpServletRequest request)
			throws MetaException, UserException, DataAccessException, ZCLSQLException, ResourceException, LimitationException {
			// The current user's zuid is mapped to the account user id, which the initiator check
			// needs alongside the application id.
			long importInitiatedUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
			
			// Validate initiating user & portal of the application
			long applicationId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			this.validator.validateUserInitiated(importInitiatedUserId, applicationId);
			this.validator.validatePortal(applicationId);
			
			// Validate duplicate emails in the given list
			List<String> emailIdList = emailsList.stream()
					                        .map(Pair::getFirst)
					                        .collect(Collectors.toList());
			// Only the first value of each pair takes part in the duplicate check; second values
			// are never compared.
			this.validator.validateDuplicateEmailEntries(emailIdList);
			
			// Validate import criteria
			this.validator.validateImportOperation(applicationId);
			
			// Validate selected profile and emails count limit
			this.validator.validateGivenProfile(profileId, applicationId);
			this.validator.validateEmailsCountForImport(emailsList.size());
			this.portalUserImportProcessor.process(emailsList, profileId, applicationId, sendInvitation, request);
	}
}
