/*
 * Gives every portal application whose signup notifier is a given user to that application's
 * owner. execute collects the applications that list the user as notifier, looks up their owners
 * in one call, and writes those owners back as notifiers in one update.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.portal;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.CustomerPortalProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.CustomerPortalProcessor;

import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ReplacePortalSignupNotifier implements Command
{
	private final CustomerPortalProcessor customerPortalProcessor;
	private final AppOwnerProcessor appOwnerProcessor;
	/**
	 * Set by the one-argument constructor. When null, execute fills it from the OrgUserContext
	 * user id, and it keeps that value for any later run of this instance.
	 */
	private Long userId;
	
	public ReplacePortalSignupNotifier()
	{
		this.customerPortalProcessor = CustomerPortalProcessorImpl.getInstance();
		this.appOwnerProcessor = AppOwnerProcessorImpl.getInstance();
	}
	
	public ReplacePortalSignupNotifier(Long userId)
	{
		this();
		this.userId = userId;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		if(userId == null)
		{
			userId = orgUserContext.getUserId();
		}
		
		// An empty set here still flows through both calls below.
		Set<Long> portalAppsAsSignupNotifier = customerPortalProcessor.getPortalAppsAsSignupNotifier(userId);
		
		Map<Long, Long> appOwners = appOwnerProcessor.getAppOwners(portalAppsAsSignupNotifier);
		
		customerPortalProcessor.updatePortalAppsSignupNotifier(appOwners);
		
		return false;
	}

}
