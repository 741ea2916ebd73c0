/*
 * Validates a list of plain email addresses and adds them as portal users of one application,
 * returning whatever the addition processor yields for them. Unlike the import manager, the count
 * is checked right after the initiator and before the portal. The processor also receives the
 * application link name rather than the resolved id.
 */
package com.zoho.creator.authz.internal.portal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.manager.PortalUsersAdditionManager;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class PortalUsersAdditionManagerImpl extends PortalUsersAdditionManager {

	@Override
	public List<NewPortalUser> execute(List<String> emailsList, Long profileId,
			boolean sendInvitation, String appLinkName, HttpServletRequest request)
					throws DataAccessException, MetaException, UserException, LimitationException, ZCLSQLException {
		// Maps the current user's zuid to the account user id that validateUserInitiated compares
		// against the application.
		long importInitiatedUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
		// Validate initiating user, emails count, portal, profile and duplicate emails
		Long applicationId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		this.validator.validateUserInitiated(importInitiatedUserId, applicationId);
		this.validator.validateEmailsCount(emailsList.size());
		this.validator.validatePortal(applicationId);
		this.validator.validateGivenProfile(profileId, applicationId);
		this.validator.validateDuplicateEmailEntries(emailsList);
		// Reached only when no validator call above has thrown.
		return this.processor.process(emailsList, profileId, sendInvitation, appLinkName, request);
	}

}
