package com.zoho.creator.authz.functionbean.config;

/**
 * Groups the login-user, notification and sharing settings for add and upsert calls.
 */
public interface Configuration {
    LoginUserConfig getLoginUserConfig();

    NotificationConfig getNotificationConfig();

    AppSharingConfig getAppSharingConfig();

    /**
     * Flag the user as inactive for which the organisation's active
     * user limit is reached
     */
    boolean flagUserInactiveIfLimitReached();

    /**
     * Records which entry point made the call.
     */
    Source getSource();
    enum Source {
        UI, API, DELUGE
    }
}
