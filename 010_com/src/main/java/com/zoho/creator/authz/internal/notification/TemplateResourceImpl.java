/*
 * Holds the inputs that decide how an invitation mail is built: the action, details of the target
 * user, the inviting user's zuid, and the application or space involved. Instances are created
 * only through the nested Builder, which collects values in its own fields and copies them into a
 * new object in build(). The object has no setters, so it does not change after construction.
 * Every field except the action may be null if the matching builder setter was never called.
 */
package com.zoho.creator.authz.internal.notification;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.user.User;

public class TemplateResourceImpl implements TemplateResource {
    /**
     * This is the only field fixed in the constructor. Notifiers and senders branch on it to
     * choose the application path or the organisation path.
     */
    private final Action action;
    private Long applicationId;
    private String customMessage;
    private String targetUserEmail;
    private User.Type type;
    private User.InvitationStatus invitationStatus;
    private Long loginUserZuid;
    private Long spaceId;

    /**
     * Private, so callers must go through newBuilder.
     */
    private TemplateResourceImpl(Action action) {
        this.action = action;
    }

    public static Builder newBuilder(Action action) {
        return new Builder(action);
    }

    public Action getAction() {
        return action;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    /**
     * Named without the get prefix, unlike the other accessors. The cloud notifier calls it by
     * this name to check whether the invitee already has an account.
     */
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
    public Long getSpaceId() {
        return spaceId;
    }

    @Override
    public Long getLoginUserZuid() {
        return loginUserZuid;
    }


    /**
     * Each with or set method stores one value and returns the same builder, so calls can be
     * chained, for example
     * newBuilder(APP_INVITE_AS_USER).withApplicationId(id).withTargetUserEmail(email).build().
     */
    public static class Builder {
        private final Action action;
        private Long applicationId;
        private String targetUserEmail;
        private User.Type type;
        private User.InvitationStatus invitationStatus;
        private Long loginUserZuid;
        private String customMessage;
        private Long spaceId;

        private Builder(Action action) {
            this.action = action;
        }
        public Builder setSpaceId(Long spaceId) {
            this.spaceId = spaceId;
            return this;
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
         * Copies the current builder values into a fresh instance, so later builder calls do not
         * alter an object already built. Calling build twice gives two separate objects with the
         * same values.
         */
        public TemplateResource build() {
            TemplateResourceImpl templateResource = new TemplateResourceImpl(action);
            templateResource.applicationId = applicationId;
            templateResource.customMessage = customMessage;
            templateResource.targetUserEmail = targetUserEmail;
            templateResource.type = type;
            templateResource.invitationStatus = invitationStatus;
            templateResource.loginUserZuid = loginUserZuid;
            templateResource.spaceId = spaceId;
            return templateResource;
        }

        private void validate(){
            Preconditions.checkNotNull(action,"Action should not be null");
            Preconditions.checkNotNull(type,"Type should not be null");
            Preconditions.checkNotNull(invitationStatus,"Invitation status should not be null");

            Preconditions.checkNotNull(targetUserEmail,"Category should not be null");
            Preconditions.checkArgument(!this.action.equals(Action.APP_INVITE_AS_USER)||this.applicationId!=null,"Application Id should not be null while inviting user to access application.");
        }
    }

}
