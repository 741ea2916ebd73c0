/*
 * Read-only view of one decoded user message, plus the JSON key names used to read it. The getters
 * expose the two user ids, producer, permission info, application lists, statuses and the
 * requested operation. The string constants name incoming fields that the helper reads with
 * defaults. ZQUserOperation codes the per-entry and top-level operations.
 */
package com.zoho.creator.authz.zqconsumer;

import com.zoho.creator.authz.user.User;

import java.util.List;

public interface ZQUserPayload {
	public long getLoginUserZuid();
	public long getSharedUserZuid();
	public ZQUserConsumerConstants.ProducerSource getProducer();
	public ZQUserPermissionInfo getUserPermission();
	public List<ApplicationInfo> getUpsertApplicationInfoList();
	public List<Long> getUnassignApplicationList();
	public User.InvitationStatus getInvitationStatus();
	public User.ActivityStatus getActivityStatus();
	public ZQUserOperation getZQUserOperation();
	public static final String USER_OPERATION = "user_operation";
	public static final String PRODUCER_SOURCE = "source";
	public static final String CONFIRMATION_STATUS = "confirmation_status";
	public static final String ACTIVITY_STATUS = "activity_status";
	public static final String LOGIN_USER_ZUID = "login_user_zuid";
	public static final String SHARED_USER_ZUID = "shared_user_zuid";
	public static final String INCLUDE_V5_USER_PERMISSION = "include_user_perm_v5";
	public static final String EXCLUDE_V5_USER_PERMISSION = "exclude_user_perm_v5";
	/**
	 * Each application_info entry carries application_id and operation; POST entries also carry
	 * profile_name and role_name.
	 */
	public static final String APPLICATION_INFO = "application_info";
	public static final String UNASSIGN_APPLICATIONS = "unassign_applications";
	public static final String PROFILE_NAME = "profile_name";
	public static final String ROLE_NAME = "role_name";
	public static final String APPLICATION_ID = "application_id";
	public static final String USER_PERMISSIONS = "user_permissions";
	public static final String PERMISSION = "permission";
	public static final String OPERATION = "operation";
	
	public enum ZQUserOperation {
		
		POST(1),
		DELETE(2);
		
		private final int intValue;
		
		private ZQUserOperation(int intValue) {
			
			this.intValue = intValue;
		}
		
		public int getIntValue() {
			return intValue;
		}

		/**
		 * Returns POST for 1 and DELETE for 2. Any other value gives null, including the 0 that
		 * the readers default to, so callers treat null as a missing or invalid operation.
		 */
		public static ZQUserOperation fromIntValue(int intValue) {
			for (ZQUserOperation zqUserOperation : ZQUserOperation.values()) {
				if (zqUserOperation.getIntValue() == intValue) {
					return zqUserOperation;
				}
			}
			return null;
		}
	}
}
