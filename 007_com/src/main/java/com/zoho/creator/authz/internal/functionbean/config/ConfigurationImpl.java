/*
 * Holds the settings for one authorization run as a read-only object that callers can get only
 * through the nested Builder, because both constructors are private. A caller chains the Builder's
 * setters in any order, then calls build, which copies every builder field into a fresh instance;
 * the getters just return those values. Settings left unset take the builder's defaults: null for
 * the three sub-configurations, the source and the reserved-user list; true for current-user
 * authorization, abort-on-error and existing-user filtering; and false for the inactive flag and
 * the owner transfer.
 */
package com.zoho.creator.authz.internal.functionbean.config;

import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.LoginUserConfig;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;

import java.util.List;

public class ConfigurationImpl implements Configuration {

	/**
	 * Private so that instances come only from Builder.build, which sets every field to the value
	 * the builder held.
	 */
	private ConfigurationImpl() {
	}
	
	private LoginUserConfig loginUserConfig;
	private NotificationConfig notificationConfig;
	private AppSharingConfig appSharingConfig;
	private boolean flagUserInactiveIfLimitReached;
	private Source source;
	private boolean shouldAuthorizeCurrentUser;
	private List<String> skippableReservedUsers;
	private boolean abortExecutionOnError;
	private boolean filterExistingUser;
	/**
	 * This initializer matters only until build runs, because build always overwrites the field
	 * with the builder's value.
	 */
	private boolean transferAppOwnerOnUserDelete = Boolean.FALSE;
	
	public static Builder newBuilder() {
		return new Builder();
	}
	
	@Override
	public LoginUserConfig getLoginUserConfig() {
		return loginUserConfig;
	}

	@Override
	public NotificationConfig getNotificationConfig() {
		return notificationConfig;
	}

	@Override
	public AppSharingConfig getAppSharingConfig() {
		return appSharingConfig;
	}

	@Override
	public boolean flagUserInactiveIfLimitReached() {
		return flagUserInactiveIfLimitReached;
	}

	@Override
	public boolean shouldAuthorizeCurrentUser() {
		return shouldAuthorizeCurrentUser;
	}

	
	@Override
	public List<String> getListOfReservedUsedThatCanBeSkipped() {
		// Returns null when the builder's list setter was never called; build passes the same list
		// reference through.
		return skippableReservedUsers;
	}

	@Override
	public Source getSource() {
		return source;
	}
	
	@Override
	public boolean abortExecutionOnError() {
		return this.abortExecutionOnError;
	}

	@Override
	public boolean filterExistingUser() {
		return filterExistingUser;
	}
	
	@Override
	public boolean transferAppOwnerOnUserDelete() {
		return transferAppOwnerOnUserDelete;
	}

	public static class Builder {
		private Builder() {
		}
		
		private LoginUserConfig loginUserConfig;
		private NotificationConfig notificationConfig;
		private AppSharingConfig appSharingConfig;
		/**
		 * These initial values decide the built configuration for any setter the caller skips, so
		 * changing one changes the behavior of every caller that relies on the default.
		 */
		private boolean flagUserInactiveIfLimitReached = false;
		private Source source;
		private boolean shouldAuthorizeCurrentUser = true;
		private boolean abortExecutionOnError = Boolean.TRUE;
		private List<String> skippableReservedUsers;
		private boolean filterExistingUser = Boolean.TRUE;
		private boolean transferAppOwnerOnUserDelete = Boolean.FALSE;
		
		public Builder withLoginUserConfig(LoginUserConfig loginUserConfig) {
			this.loginUserConfig = loginUserConfig;
			return this;
		}

		public Builder withShouldAuthorizeCurrentUser(boolean shouldAuthorizeCurrentUser) {
			this.shouldAuthorizeCurrentUser = shouldAuthorizeCurrentUser;
			return this;
		}

		public Builder withSkippableReservedUsers(List<String> skippableReservedUsers) {
			this.skippableReservedUsers = skippableReservedUsers;
			return this;
		}
		
 		public Builder withNotificationConfig(NotificationConfig notificationConfig) {
			this.notificationConfig = notificationConfig;
			return this;
		}

		public Builder withAppSharingConfig(AppSharingConfig appSharingConfig) {
			this.appSharingConfig = appSharingConfig;
			return this;
		}
		
		public Builder abortExecutionOnError(boolean abortExecutionOnError) {
			this.abortExecutionOnError = abortExecutionOnError;
			return this;
		}

		public Builder filterExistingUser(boolean filterExistingUser) {
			this.filterExistingUser = filterExistingUser;
			return this;
		}
		
		public Builder flagUserInactiveIfLimitReached(boolean flagUserInactiveIfLimitReached) {
			this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
			return this;
		}
		
		public Builder withTransferAppOwnerOnUserDelete(boolean transferAppOwnerOnUserDelete) {
			this.transferAppOwnerOnUserDelete = transferAppOwnerOnUserDelete;
			return this;
		}
		
		public Builder withSource(Source source) {
			this.source = source;
			return this;
		}
		
		/**
		 * Each call makes a new instance, so one builder can produce several configurations;
		 * setting a value afterwards changes only later builds, though the sub-configurations and
		 * the list are shared by reference.
		 */
		public Configuration build() {
			ConfigurationImpl configuration = new ConfigurationImpl();
			configuration.loginUserConfig = this.loginUserConfig;
			configuration.notificationConfig = this.notificationConfig;
			configuration.appSharingConfig = this.appSharingConfig;
			configuration.flagUserInactiveIfLimitReached = this.flagUserInactiveIfLimitReached;
			configuration.shouldAuthorizeCurrentUser = this.shouldAuthorizeCurrentUser;
			configuration.source = this.source;
			configuration.skippableReservedUsers = this.skippableReservedUsers;
			configuration.abortExecutionOnError = this.abortExecutionOnError;
			configuration.filterExistingUser = this.filterExistingUser;
			configuration.transferAppOwnerOnUserDelete = this.transferAppOwnerOnUserDelete;
			return configuration;
		}
		
	}

	
}
