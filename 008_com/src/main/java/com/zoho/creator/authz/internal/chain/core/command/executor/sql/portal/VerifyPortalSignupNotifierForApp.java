/*
 * Checks whether the user or users being processed include an application's portal signup
 * notifier, and if so makes the application owner the notifier instead. execute reads the notifier
 * through getPortalSignupNotifier. It then compares it with the single user of an AppUserContext
 * or the user set of a BulkAppUserContext, and on a match calls
 * updateAppOwnerAsPortalSignupNotifier.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.portal;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.CustomerPortalProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.CustomerPortalProcessor;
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
	private final MetaManagerBean metaManagerBean;
	private final AppOwnerProcessor appOwnerProcessor;
	private final CustomerPortalProcessor customerPortalProcessor;
	
	public VerifyPortalSignupNotifierForApp(Long applicationId)
	{
		this.metaManagerBean = MetaManagerBeanImpl.getInstance();
		this.appOwnerProcessor = AppOwnerProcessorImpl.getInstance();
		this.customerPortalProcessor = CustomerPortalProcessorImpl.getInstance();
		this.applicationId = applicationId;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		// Null means the application has no portal entity or no notifier set. In that case no
		// context check runs, so even an unsupported context type returns without the
		// IllegalArgumentException.
		Long portalSignupNotifier = getPortalSignupNotifier();
		
		if(portalSignupNotifier != null)
		{
			if(context instanceof AppUserContext)
			{
				AppUserContext appUserContext = (AppUserContext) context;
				
				Long targetUserId = appUserContext.getUserId();
				
				// equals on the boxed Long compares values, so equal ids held in different Long
				// objects still match, and a null targetUserId never matches.
				if(portalSignupNotifier.equals(targetUserId))
				{
					updateAppOwnerAsPortalSignupNotifier();
				}
			}
			else if(context instanceof BulkAppUserContext)
			{
				BulkAppUserContext bulkAppUserContext = (BulkAppUserContext) context;
				
				Set<Long> targetUserIds = bulkAppUserContext.getUserIds();
				
				if(targetUserIds.contains(portalSignupNotifier))
				{
					updateAppOwnerAsPortalSignupNotifier();
				}
			}
			else
			{
				throw new IllegalArgumentException("Invalid context");
			}
		}
		
		// Returning false lets the Commons Chain go on to the next command whether or not the
		// notifier was replaced.
		return false;
	}

	private Long getPortalSignupNotifier() throws MetaException
	{
		ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
		
		Iterator<Customer_Portals> customerPortalsIterator = zcApplication.getCustomerPortalEntities();
		
		// Only the first portal entity from the iterator is read; an empty iterator or a null
		// first entry gives null.
		if(customerPortalsIterator.hasNext())
		{
			Customer_Portals customerPortals = customerPortalsIterator.next();
		
			if(customerPortals != null)
			{
				return customerPortals.getNotifySignupTo();
			}
		}
		
		return null;
	}
	
	/**
	 * Looks up the current owner of applicationId and stores that owner id as the application's
	 * signup notifier.
	 */
	private void updateAppOwnerAsPortalSignupNotifier() throws DataAccessException
	{
		Long appOwnerId = appOwnerProcessor.getAppOwner(applicationId);
		customerPortalProcessor.updatePortalAppsSignupNotifier(applicationId, appOwnerId);
	}
	
}
