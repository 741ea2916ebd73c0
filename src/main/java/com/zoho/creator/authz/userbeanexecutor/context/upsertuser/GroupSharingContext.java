/*
 * Carries the input for sharing an application with one or more groups. A Builder gathers the
 * group type, group ids, privilege, invite flag, application id and custom message, and build()
 * takes the sharing action. The built context exposes each value through a getter and stores the
 * response handed back through setAuthFnBeanResponse.
 */
package com.zoho.creator.authz.userbeanexecutor.context.upsertuser;

import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.user.Group;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;

import java.util.Set;

public class GroupSharingContext extends AuthFnBeanBaseContext {
	private Group.Type groupType;
	private Set<String> groupIds;
	private OrgUser.Creator.AppPrivilege appPrivilege;
	private boolean isSendInvite;
	/**
	 * Boxed, so it is null when setApplicationId was never called.
	 */
	private Long applicationId;
	private String customNotificationMessage;
	private AuthFnBeanAction.CreatorGroupSharingAction groupSharingAction;

	/**
	 * Copies every builder field; no value is checked or defaulted here beyond Java's defaults in
	 * the builder.
	 */
	private GroupSharingContext(Builder builder) {
		groupType = builder.groupType;
		groupIds = builder.groupIds;
		appPrivilege = builder.appPrivilege;
		isSendInvite = builder.isSendInvite;
		customNotificationMessage = builder.customNotificationMessage;
		groupSharingAction = builder.groupSharingAction;
		applicationId = builder.applicationId;
	}

	public Group.Type getGroupType() {
		return groupType;
	}

	public Set<String> getGroupIds() {
		return groupIds;
	}

	public OrgUser.Creator.AppPrivilege getAppPrivilege() {
		return appPrivilege;
	}

	public boolean isSendInvite() {
		return isSendInvite;
	}

	public String getCustomNotificationMessage() {
		return customNotificationMessage;
	}

	/**
	 * Returns the group-sharing action supplied to build().
	 */
	public AuthFnBeanAction.CreatorGroupSharingAction getAuthFnBeanContext() {
		return groupSharingAction;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	@Override
	public void setAuthFnBeanResponse(FnBResponse authFnBResponse) {
		this.authFnBResponse = authFnBResponse;
	}

	/**
	 * Unset fields keep Java defaults: null for the objects and false for isSendInvite.
	 */
	public static class Builder {
		private Group.Type groupType;
		private Set<String> groupIds;
		private OrgUser.Creator.AppPrivilege appPrivilege;
		private boolean isSendInvite;
		private String customNotificationMessage;
		private Long applicationId;
		private AuthFnBeanAction.CreatorGroupSharingAction groupSharingAction;

		public Builder setGroupType(Group.Type groupType) {
			this.groupType = groupType;
			return this;
		}

		public Builder setGroupIds(Set<String> groupIds) {
			this.groupIds = groupIds;
			return this;
		}

		public Builder setAppPrivilege(OrgUser.Creator.AppPrivilege appPrivilege) {
			this.appPrivilege = appPrivilege;
			return this;
		}

		public Builder setIsSendInvite(boolean isSendInvite) {
			this.isSendInvite = isSendInvite;
			return this;
		}

		public Builder setApplicationId(Long applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Builder setCustomNotificationMessage(String customNotificationMessage) {
			this.customNotificationMessage = customNotificationMessage;
			return this;
		}

		/**
		 * The action is the only value build() requires; the other values come from the setters.
		 */
		public GroupSharingContext build(AuthFnBeanAction.CreatorGroupSharingAction groupSharingAction) {
			this.groupSharingAction = groupSharingAction;
			return new GroupSharingContext(this);
		}
	}
}
