/*
 * Base class for group sharing handlers. Each getter reads from the GroupSharingContext in the
 * protected field, which a subclass has to assign before any call. getConfiguration builds a
 * configuration whose only setting is the context's send-invite flag.
 */
package com.zoho.creator.authz.internal.userbeanexecutor;

import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.NotificationConfigImpl;
import com.zoho.creator.authz.user.Group;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.GroupSharingContext;

import java.util.Set;

public abstract class GroupSharingHandler 
{
	protected GroupSharingContext groupSharingContext;
	
	public Long getApplicationId()
	{
		return groupSharingContext.getApplicationId();
	}
	public Group.Type getGroupType() 
	{
		return groupSharingContext.getGroupType();
	}
	public Set<String> getGroupIds() 
	{
		return groupSharingContext.getGroupIds();
	}
	public OrgUser.Creator.AppPrivilege getAppPrivilege() 
	{
		return groupSharingContext.getAppPrivilege();
	}
	public Configuration getConfiguration() 
	{
		// The Boolean from isSendInvite is passed unchanged to NotificationConfigImpl.newBuilder.
		// A new ConfigurationImpl is built on every call, so callers never share an instance.
		Boolean sendInvite = groupSharingContext.isSendInvite();
		ConfigurationImpl.Builder configuration = ConfigurationImpl.newBuilder();
		NotificationConfigImpl.Builder notificationConfig = NotificationConfigImpl.
																newBuilder(sendInvite);
		configuration.withNotificationConfig(notificationConfig.build());
		return configuration.build();
	}	
}
