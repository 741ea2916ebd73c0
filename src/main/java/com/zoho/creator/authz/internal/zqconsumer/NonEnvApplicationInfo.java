/*
 * Application info that is built only through the nested Builder. The application id and operation
 * are required arguments to build, while the profile and role ids are optional and stay null
 * unless set. Getters expose the values, and nothing changes them after build.
 */
package com.zoho.creator.authz.internal.zqconsumer;

import com.zoho.creator.authz.zqconsumer.ApplicationInfo;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants;

public class NonEnvApplicationInfo implements ApplicationInfo {
	
	private ZQUserConsumerConstants.ApplicationOperation applicationOperation;
	private Long profileId;
	private Long roleId;
	private long applicationId;
	
	/**
	 * Private, so instances come only from Builder.build.
	 */
	private NonEnvApplicationInfo() {
	}
	
	public static class Builder {
		
		private ZQUserConsumerConstants.ApplicationOperation applicationOperation;
		private Long profileId;
		private Long roleId;
		private long applicationId;
		
		private Builder() {
		}
		
		public Builder withProfileId(long profileId) {
			this.profileId = profileId;
			return this;
		}

		public Builder withRoleId (long roleId) {
			this.roleId = roleId;
			return this;
		}

		/**
		 * Each call creates a new instance from the builder's current ids, so one builder can
		 * build several objects: withRoleId(7) then build(42, op) gives roleId 7 and profileId
		 * null.
		 */
		public NonEnvApplicationInfo build(long applicationId, ZQUserConsumerConstants.ApplicationOperation applicationOperation) {
			NonEnvApplicationInfo nonEnvApplicationInfo = new NonEnvApplicationInfo();
			nonEnvApplicationInfo.applicationId = applicationId;
			nonEnvApplicationInfo.profileId = this.profileId;
			nonEnvApplicationInfo.roleId = this.roleId;
			nonEnvApplicationInfo.applicationOperation = applicationOperation;
			return nonEnvApplicationInfo;
		}

	}
	
	public static Builder newBuilder() {
		return new Builder();
	}
	
	public ZQUserConsumerConstants.ApplicationOperation getApplicationOperation() {
		return this.applicationOperation;
	}
	
	public Long getProfileId() {
		return profileId;
	}
	
	public Long getRoleId() {
		return roleId;
	}
	
	public long getApplicationId() {
		return applicationId;
	}
}
