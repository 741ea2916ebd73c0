/*
 * Declares what a notification sender must supply: the invitation template, redirect URL, mail
 * subject and sender address, each of which may throw.
 */
package com.zoho.creator.authz.notification;

public interface NotificationSender {

    String DEFAULT_REQUEST_SCHEME = "https";

    String getInvitationTemplate() throws Exception;

    String getRedirectUrl() throws Exception;

    String getMailSubject() throws Exception;

    String getFromEmailId() throws Exception;

}
