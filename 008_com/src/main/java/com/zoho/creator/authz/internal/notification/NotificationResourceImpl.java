/*
 * Holds the details of a notification about a target user, built through the nested Builder. A
 * caller gets a Builder from newBuilder with the action, sets the other values in any order with
 * the chained with methods, then calls build. build validates the collected values and then copies
 * them into a new instance, whose getters only return those copied values. The builder and the
 * built object share no fields, so later builder calls do not change resources already built.
 */
package com.zoho.creator.authz.internal.notification;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.user.User;

/**
 * Fields are set only through Builder and there are no setters. Only action is fixed at
 * construction; build() checks the required values, and the others may be null.
 */
public class NotificationResourceImpl implements NotificationResource {

    private final Action action;
    private Long applicationId;
    private String customMessage;
    private String targetUserEmail;
    private User.Type type;
    private User.InvitationStatus invitationStatus;

    /**
     * The only optional values on the instance are this and customMessage, which are never
     * validated, and applicationId, which is required only for APP_INVITE.
     */
    private Long loginUserZuid;

    /**
     * Private, so instances can only come from Builder.build, after validation has passed.
     */
    private NotificationResourceImpl(Action action) {
        this.action = action;
    }

    public static Builder newBuilder(Action action) {
        return new Builder(action);
    }

    @Override
    public Action getAction() {
        return action;
    }

    @Override
    public Long getApplicationId() {
        return applicationId;
    }

    @Override
    public String getCustomMessage() {
        return customMessage;
    }

    @Override
    public String targetUserEmail() {
        return targetUserEmail;
    }

    @Override
    public User.Type getTargetUserType() {
        return type;
    }

    @Override
    public User.InvitationStatus getTargetUserInvitationStatus() {
        return invitationStatus;
    }

    @Override
    public Long getLoginUserZuid() { return loginUserZuid; }

    public static class Builder {
        private final Action action;
        private Long applicationId;
        private String targetUserEmail;
        private User.Type type;
        private User.InvitationStatus invitationStatus;
        private Long loginUserZuid;
        private String customMessage;

        private Builder(Action action) {
            this.action = action;
        }

        public Builder withApplicationId(Long applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder withCustomMessage(String customMessage) {
            this.customMessage = customMessage;
            return this;
        }

        public Builder withTargetUserEmail(String targetUserEmail) {
            this.targetUserEmail = targetUserEmail;
            return this;
        }

        public Builder withType(User.Type type) {
            this.type = type;
            return this;
        }

        public Builder withInvitationStatus(User.InvitationStatus invitationStatus) {
            this.invitationStatus = invitationStatus;
            return this;
        }

        public Builder withLoginUserZuid(Long loginUserZuid) {
            this.loginUserZuid = loginUserZuid;
            return this;
        }

        /**
         * Validation runs before the instance is created, so a failed check throws and no partly
         * filled object escapes. Each call makes a fresh object, so one builder can produce
         * several resources.
         */
        public NotificationResource build() {
            validate();
            NotificationResourceImpl notificationResource = new NotificationResourceImpl(action);
            notificationResource.applicationId = this.applicationId;
            notificationResource.customMessage = this.customMessage;
            notificationResource.targetUserEmail = this.targetUserEmail;
            notificationResource.type = this.type;
            notificationResource.invitationStatus = this.invitationStatus;
            notificationResource.loginUserZuid = this.loginUserZuid;
            return notificationResource;
        }

        private void validate() {
            // checkNotNull throws a NullPointerException carrying the message. The first failing
            // check wins: a builder missing both type and email reports only the type. The action
            // check comes first so that a null action gets its own message instead of failing
            // later inside action.equals.
            Preconditions.checkNotNull(action, "Action should not be null");
            Preconditions.checkNotNull(type, "Type should not be null");
            Preconditions.checkNotNull(invitationStatus, "Invitation status should not be null");
            Preconditions.checkNotNull(targetUserEmail, "Category should not be null");
            // For APP_INVITE with a null applicationId, checkArgument throws an
            // IllegalArgumentException. For any other action, a null applicationId passes.
            Preconditions.checkArgument(!action.equals(NotificationResource.Action.APP_INVITE) || applicationId != null, "Application Id should not be null while inviting user to access application.");
        }
    }
}
