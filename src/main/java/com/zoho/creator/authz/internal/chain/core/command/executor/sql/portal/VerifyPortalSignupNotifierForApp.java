/*
 * Hands an application's customer-portal signup notification over to the app owner when the
 * current notifier is among the users this chain acts on and the given privilege is absent or not
 * a restricted profile. The notifier id is read from the application's first customer portal
 * entity; with none, the command does nothing, whatever the context. A single user comes from an
 * AppUserContext and a set of users from a BulkAppUserContext. Any other context throws
 * IllegalArgumentException.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.portal;

import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.CustomerPortalProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.CustomerPortalProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class VerifyPortalSignupNotifierForApp implements Command
{
	private final Long applicationId;
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();
	private final CustomerPortalProcessor customerPortalProcessor = CustomerPortalProcessorImpl.getInstance();
	/**
	 * A null privilege counts as unrestricted, so it never blocks the owner takeover.
	 */
	private final OrgUser.Creator.AppPrivilege appPrivilege;

	public VerifyPortalSignupNotifierForApp(Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege)
	{
		this.applicationId = applicationId;
		this.appPrivilege = appPrivilege;
	}

	@Override
	public boolean execute(Context context) throws Exception
	{
		Long portalSignupNotifier = getPortalSignupNotifier();

		if (portalSignupNotifier != null)
		{
			if (context instanceof AppUserContext)
			{
				AppUserContext appUserContext = (AppUserContext) context;

				Long targetUserId = appUserContext.getUserId();

				// For example, notifier 42 and target user 42 with a null privilege moves the
				// notification to the owner; target 43, or a privilege whose profile name is in
				// restrictedProfiles, leaves it unchanged.
				if ((appPrivilege == null || !ProfileConstants.restrictedProfiles.contains(appPrivilege.getProfileName())) && portalSignupNotifier.equals(targetUserId))
				{
					updateAppOwnerAsPortalSignupNotifier();
				}
			}
			else if (context instanceof BulkAppUserContext)
			{
				BulkAppUserContext bulkAppUserContext = (BulkAppUserContext) context;

				Set<Long> targetUserIds = bulkAppUserContext.getUserIds();

				// Same rule as the single-user case, matched by membership in the bulk user id set
				// instead of equality.
				if ((appPrivilege == null || !ProfileConstants.restrictedProfiles.contains(appPrivilege.getProfileName())) && targetUserIds.contains(portalSignupNotifier))
				{
					updateAppOwnerAsPortalSignupNotifier();
				}
			}
			else
			{
				throw new IllegalArgumentException("Invalid context");
			}
		}

		return false;
	}

	private Long getPortalSignupNotifier() throws MetaException
	{
		// Only the first portal entity is read; an empty iterator or a null first entity yields
		// null, which skips the command.
		ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
		Iterator<Customer_Portals> customerPortalsIterator = zcApplication.getCustomerPortalEntities();
		
		if (customerPortalsIterator.hasNext())
		{
			Customer_Portals customerPortals = customerPortalsIterator.next();

			if (customerPortals != null)
			{
				return customerPortals.getNotifySignupTo();
			}
		}

		return null;
	}

	private void updateAppOwnerAsPortalSignupNotifier() throws DataAccessException
	{
		// The owner id fetched for this application becomes the new signup notifier.
		Long appOwnerId = appOwnerProcessor.getAppOwner(applicationId);
		customerPortalProcessor.updatePortalAppsSignupNotifier(applicationId, appOwnerId);
	}

}
