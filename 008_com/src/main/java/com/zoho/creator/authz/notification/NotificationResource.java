/*
 * Describes one invitation notification through accessors: an org or app invite, the target user's
 * email, type and invitation status, the logged-in user's zuid, the application and a custom
 * message.
 */
package com.zoho.creator.authz.notification;

import com.zoho.creator.authz.user.User;

public interface NotificationResource
{
	
	public static enum Action
	{
		ORG_INVITE,
		APP_INVITE;
	}
	
	public Action getAction();
	
	public String targetUserEmail();
	
	public User.Type getTargetUserType();
	
	public User.InvitationStatus getTargetUserInvitationStatus();
	
	public Long getLoginUserZuid();
	
	public Long getApplicationId();
	
	public String getCustomMessage();

}
