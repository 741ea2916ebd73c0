package com.zoho.creator.authz.functionbean.config;

/**
 * Passed directly to addUsers, and reached through Configuration.getNotificationConfig elsewhere.
 */
public interface NotificationConfig {
    /**
     * If set to true, notifies the user via email.
     */
    boolean shouldNotifyViaEmail();

    /*
     * A custom message to be appended in the body of the email notification.
     */
    String getCustomMessage();
}
