/*
 * Bundles the login-user, notification and app-sharing sub-configs with an inactive-user flag and
 * a source value into one read-only Configuration. Callers get a Builder from newBuilder(), chain
 * the setters in any order and call build(), which copies every builder field into a new instance.
 * Nothing is checked at build time, so any sub-config or source not supplied stays null, and
 * readers of the getters must be ready for null.
 */
package com.zoho.creator.authz.internal.functionbean.config;

import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.LoginUserConfig;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;

public class ConfigurationImpl implements Configuration {

    private LoginUserConfig loginUserConfig;
    private NotificationConfig notificationConfig;
    private AppSharingConfig appSharingConfig;
    private boolean flagUserInactiveIfLimitReached;
    private Configuration.Source source;

    /**
     * Private so the only way to get an instance is Builder.build().
     */
    private ConfigurationImpl() {

    }

    public static ConfigurationImpl.Builder newBuilder() {
        return new ConfigurationImpl.Builder();
    }

    public LoginUserConfig getLoginUserConfig() {
        return loginUserConfig;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public AppSharingConfig getAppSharingConfig() {
        return appSharingConfig;
    }

    public boolean flagUserInactiveIfLimitReached() {
        return flagUserInactiveIfLimitReached;
    }

    @Override
    public Configuration.Source getSource() {
        return source;
    }

    public static class Builder {

        private LoginUserConfig loginUserConfig;
        private NotificationConfig notificationConfig;
        private AppSharingConfig appSharingConfig;
        /**
         * Defaults to false when flagUserInactiveIfLimitReached(boolean) is never called, while
         * the object-typed builder fields default to null.
         */
        private boolean flagUserInactiveIfLimitReached = false;
        private Configuration.Source source;


        private Builder() {

        }

        public ConfigurationImpl.Builder withLoginUserConfig(LoginUserConfig loginUserConfig) {
            this.loginUserConfig        =   loginUserConfig;
            return this;
        }

        public ConfigurationImpl.Builder withNotificationConfig(NotificationConfig notificationConfig) {
            this.notificationConfig     =   notificationConfig;
            return this;
        }

        public ConfigurationImpl.Builder withAppSharingConfig(AppSharingConfig appSharingConfig) {
            this.appSharingConfig       =   appSharingConfig;
            return this;
        }

        /**
         * Unlike the other builder setters this one has no "with" prefix and carries the same name
         * as the getter on the built object.
         */
        public ConfigurationImpl.Builder flagUserInactiveIfLimitReached(boolean flagUserInactiveIfLimitReached) {
            this.flagUserInactiveIfLimitReached        =   flagUserInactiveIfLimitReached;
            return this;
        }

        public ConfigurationImpl.Builder withSource(Configuration.Source source) {
            this.source   =   source;
            return this;
        }

        /**
         * Copies references as they are, so the built configuration points at the same sub-config
         * objects the builder was given. Each call yields a distinct instance, so one builder can
         * produce several configurations.
         */
        public Configuration build() {
            ConfigurationImpl configuration =   new ConfigurationImpl();
            configuration.loginUserConfig   =   this.loginUserConfig;
            configuration.notificationConfig   =   this.notificationConfig;
            configuration.appSharingConfig              =   this.appSharingConfig;
            configuration.flagUserInactiveIfLimitReached       =   this.flagUserInactiveIfLimitReached;
            configuration.source                =   this.source;
            return configuration;
        }

    }


}
