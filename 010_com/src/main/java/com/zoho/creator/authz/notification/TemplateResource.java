/*
 * Describes the read-only view of an invitation request that MailNotifier.validate consults.
 */
package com.zoho.creator.authz.notification;

import com.zoho.creator.authz.user.User;

public interface TemplateResource {
	public Action getAction();
	public Long getApplicationId();
	public String getCustomMessage();
	public String targetUserEmail();
	public User.Type getTargetUserType();
	public User.InvitationStatus getTargetUserInvitationStatus();
	public Long getSpaceId();
	public Long getLoginUserZuid();
	
	/**
	 * validate returns true at once for ORG_INVITE_AS_USER and checks domains for
	 * APP_INVITE_AS_USER; APP_INVITE_AS_GROUP always gets false.
	 */
	public enum Action {
		ORG_INVITE_AS_USER,
		APP_INVITE_AS_USER,
		APP_INVITE_AS_GROUP
	}
}
