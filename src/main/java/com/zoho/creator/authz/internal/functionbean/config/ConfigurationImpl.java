/*
 * Gathers the settings of one run into a Configuration: the login user, notification and app
 * sharing sub-configs, a source, a list of reserved users that may be skipped, and several boolean
 * switches. Callers get a Builder from newBuilder, call its setter methods in any order, and then
 * call build. build copies every builder field into a fresh instance that is reachable only
 * through the interface getters. The builder, not this class, decides the defaults, so a switch
 * the caller never sets takes the builder's starting value.
 */
package com.zoho.creator.authz.internal.functionbean.config;

import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.LoginUserConfig;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;

import java.util.List;

public class ConfigurationImpl implements Configuration {

    private LoginUserConfig loginUserConfig;
    private NotificationConfig notificationConfig;
    private AppSharingConfig appSharingConfig;
    private boolean flagUserInactiveIfLimitReached;
    private Source source;
    private boolean isUserPermissionValidationNeeded;
    private boolean shouldAuthorizeCurrentUser;
    private List<String> skippableReservedUsers;
    private boolean abortExecutionOnError;
    private boolean filterExistingUser;
    /**
     * build always overwrites this initializer with the builder's value, so callers see the
     * builder's default, not this one.
     */
    private boolean transferAppOwnerOnUserDelete = Boolean.FALSE;

    /**
     * Private, so build is the only way to create an instance. There are no setters, so the fields
     * keep the values build gave them; referenced objects such as the list are not copied.
     */
    private ConfigurationImpl() {

    }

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
    public boolean isUserPermissionValidationNeeded() {
        return isUserPermissionValidationNeeded;
    }

    @Override
    public boolean shouldAuthorizeCurrentUser() {
        return shouldAuthorizeCurrentUser;
    }

    /**
     * Returns the same list reference that was passed to withSkippableReservedUsers, or null if it
     * was never set.
     */
    @Override
    public List<String> getListOfReservedUsedThatCanBeSkipped() {
        return skippableReservedUsers;
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public boolean abortExecutionOnError() {
        return abortExecutionOnError;
    }

    @Override
    public boolean filterExistingUser() {
        return filterExistingUser;
    }

    @Override
    public boolean transferAppOwnerOnUserDelete() {
        return transferAppOwnerOnUserDelete;
    }

    /**
     * Starting values: permission validation, current-user authorization, aborting on error and
     * filtering existing users are true. Flagging inactive users and transferring app ownership
     * are false. The sub-configs, the source and the reserved-user list are null.
     */
    public static class Builder {

        private LoginUserConfig loginUserConfig;
        private NotificationConfig notificationConfig;
        private AppSharingConfig appSharingConfig;
        private boolean flagUserInactiveIfLimitReached = false;
        private Source source;
        private boolean isUserPermissionValidationNeeded = Boolean.TRUE;
        private boolean shouldAuthorizeCurrentUser = Boolean.TRUE;
        private boolean abortExecutionOnError = Boolean.TRUE;
        private List<String> skippableReservedUsers;
        private boolean filterExistingUser = Boolean.TRUE;
        private boolean transferAppOwnerOnUserDelete = Boolean.FALSE;

        private Builder() {

        }

        public Builder withLoginUserConfig(LoginUserConfig loginUserConfig) {
            this.loginUserConfig = loginUserConfig;
            return this;
        }

        /**
         * The parameter is a boxed Boolean that is unboxed on assignment. Passing null therefore
         * throws NullPointerException here rather than at build.
         */
        public Builder withIsUserPermissionValidationNeeded(Boolean isOrgUserPermissionValidationNeeded) {
            this.isUserPermissionValidationNeeded = isOrgUserPermissionValidationNeeded;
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

        public Builder withTransferAppOwnerOnUserDelete(boolean transferAppOnUserDelete) {
            this.transferAppOwnerOnUserDelete = transferAppOnUserDelete;
            return this;
        }

        /**
         * Neither this method nor build checks the source. A configuration built without calling
         * this returns null from getSource.
         */
        public Builder withSource(Source source) {
            this.source = source;
            return this;
        }

        /**
         * Creates a new instance on each call and copies all eleven fields. The builder can be
         * changed and built again without affecting configurations already built, though object
         * fields are shared by reference between them.
         */
        public Configuration build() {
            ConfigurationImpl configuration = new ConfigurationImpl();
            configuration.loginUserConfig = this.loginUserConfig;
            configuration.notificationConfig = this.notificationConfig;
            configuration.appSharingConfig = this.appSharingConfig;
            configuration.flagUserInactiveIfLimitReached = this.flagUserInactiveIfLimitReached;
            configuration.isUserPermissionValidationNeeded = this.isUserPermissionValidationNeeded;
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
