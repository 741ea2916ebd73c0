/*
 * Describes the data an invitation mail is built from: the action, the target user's email, type
 * and invitation status, and the application, space, inviting user and custom message.
 */
package com.zoho.creator.authz.notification;

import com.zoho.creator.authz.user.User;

public interface TemplateResource {

    Action getAction();

    Long getApplicationId();

    String getCustomMessage();

    String getTargetUserEmail();

    User.Type getTargetUserType();

    User.InvitationStatus getTargetUserInvitationStatus();

    Long getSpaceId();

    Long getLoginUserZuid();

    String getScreenName();

    /**
     * MailNotifier.validate accepts only the first two actions; APP_INVITE_AS_GROUP reaches its
     * default branch and is rejected.
     */
    public enum Action {
        ORG_INVITE_AS_USER,
        APP_INVITE_AS_USER,
        APP_INVITE_AS_GROUP;
    }

}
