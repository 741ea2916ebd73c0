/*
 * Maps named user-management actions to the handler classes that carry them out, grouped as user
 * sharing, group sharing, status toggling and deletion. Each group is an enum that implements its
 * own private single-method interface, and getInstanceProvide returns the handler Class for a
 * constant, leaving it to callers to create or look up the instance. Some constants share one
 * handler class.
 */
package com.zoho.creator.authz.userbeanexecutor;

import com.zoho.creator.authz.internal.userbeanexecutor.handler.group.GoogleGroupSharingHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.group.ZohoGroupSharingHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C5AccountSetupUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C5AppUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C6AddUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C6AppSummaryUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C6ImportUsersHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.DelugeUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.V2ApiAppUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.V2ApiOrgUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.ZQConnectUserDeletionHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.ZQConnectUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.ZQConnectUserStatusHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.ZohoOneUserHandler;

public class AuthFnBeanAction {

	/**
	 * Private, so the interface is only a common shape for the enums below; outside code reaches
	 * getInstanceProvide through the public enums themselves.
	 */
	private interface UserSharingContext {
		public Class<?> getInstanceProvide();
	}

	public static enum CreatorUserSharingAction implements UserSharingContext {

		DELUGE_USER_HANDLER(DelugeUserHandler.class),
		ZOHO_ONE_PENDING_USER_HANDLER(ZohoOneUserHandler.class),
		/**
		 * Shares ZohoOneUserHandler with the pending constant, so the handler class alone cannot
		 * tell which of the two actions was chosen; callers that need the difference must keep the
		 * constant.
		 */
		ZOHO_ONE_CONFIRMED_USER_HANDLER(ZohoOneUserHandler.class),
		C5_ACCOUNT_SETUP_USER_HANDLER(C5AccountSetupUserHandler.class),
		C5_APP_USER_HANDLER(C5AppUserHandler.class),
		C6_APP_SUMMARY_USER_HANDLER(C6AppSummaryUserHandler.class),
		C6_ADD_USER_HANDLER(C6AddUserHandler.class),
		C6_IMPORT_USERS_HANDLER(C6ImportUsersHandler.class),
		V2_API_APP_USER_HANDLER(V2ApiAppUserHandler.class),
		V2_API_ORG_USER_HANDLER(V2ApiOrgUserHandler.class),
		CONNECT_CONFIRMED_USER_HANDLER(ZQConnectUserHandler.class);

		private final Class<?> userAdditionHandler;

		/**
		 * Takes a raw Class and stores it as Class<?>; for the listed constants the value is a
		 * class literal and never null.
		 */
		private CreatorUserSharingAction(Class userAdditionHandler) {
			this.userAdditionHandler = userAdditionHandler;
		}

		@Override
		public Class<?> getInstanceProvide() {
			return this.userAdditionHandler;
		}
	}

	public static enum CreatorGroupSharingAction implements UserSharingContext {

		ZOHO_GROUP_SHARING(ZohoGroupSharingHandler.class),
		GOOGLE_GROUP_SHARING(GoogleGroupSharingHandler.class);

		private final Class<?> groupSharingHandler;

		private CreatorGroupSharingAction(Class groupSharingHandler) {
			this.groupSharingHandler = groupSharingHandler;
		}

		@Override
		public Class<?> getInstanceProvide() {
			return this.groupSharingHandler;
		}

	}

	public static enum PlatformUserSharingAction implements UserSharingContext {
		/**
		 * Declares no constants, so there is no instance on which getInstanceProvide could be
		 * called.
		 */
		;

		@Override
		public Class<?> getInstanceProvide() {
			return null;
		}
	}

	/**
	 * Has the same single method as UserSharingContext but is a separate type, so status-toggle
	 * actions cannot be passed where sharing actions are expected.
	 */
	private interface ToggleUserStatusContext {
		public Class<?> getInstanceProvide();
	}

	public static enum CreatorToggleUserStatusAction implements ToggleUserStatusContext {

		CONNECT_CONFIRMED_USER_STATUS_HANDLER(ZQConnectUserStatusHandler.class);

		private final Class<?> toggleStatusContext;

		private CreatorToggleUserStatusAction(Class toggleStatusContext) {
			this.toggleStatusContext = toggleStatusContext;
		}

		@Override
		public Class<?> getInstanceProvide() {
			return this.toggleStatusContext;
		}
	}

	private interface UserDeletionContext {
		public Class<?> getInstanceProvide();
	}

	public static enum CreatorUserDeletionAction implements UserDeletionContext {

		/**
		 * Both deletion constants use ZQConnectUserDeletionHandler; the org and app cases differ
		 * only by which constant is chosen.
		 */
		CONNECT_CONFIRMED_ORG_USER_DELETION_HANDLER(ZQConnectUserDeletionHandler.class),

		CONNECT_CONFIRMED_APP_USER_DELETION_HANDLER(ZQConnectUserDeletionHandler.class);

		private final Class<?> deleteUserContext;

		private CreatorUserDeletionAction(Class deleteUserContext) {
			this.deleteUserContext = deleteUserContext;
		}

		@Override
		public Class<?> getInstanceProvide() {
			return this.deleteUserContext;
		}
	}
}
