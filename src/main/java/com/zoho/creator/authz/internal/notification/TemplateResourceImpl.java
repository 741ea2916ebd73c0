/*
 * Holds the details of one invitation: the action, target user email, type and status,
 * application, space, screen name, custom message and inviting user's zuid. Instances come only
 * from the nested Builder. Its setters record values and return the builder for chaining, and
 * build copies every recorded value into a new instance. The action is final and fixed at
 * construction; every other field has no setter on the built object and may stay null.
 */
package com.zoho.creator.authz.internal.notification;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.user.User;

public class TemplateResourceImpl implements TemplateResource {

    /**
     * Set only by the private constructor, so the action passed to newBuilder is the only way to
     * choose it.
     */
    private final Action action;
    private Long applicationId;
    private Long spaceId;
    private String customMessage;
    private String targetUserEmail;
    private String screenName;
    private User.Type type;
    private User.InvitationStatus invitationStatus;
    private Long loginUserZuid;
    /**
     * Private so that instances can only be created by Builder.build.
     */
    private TemplateResourceImpl(Action action) {
        this.action = action;
    }

    /**
     * Fixes the action for every instance this builder produces; it is not checked for null here.
     */
    public static Builder newBuilder(Action action) {
        return new Builder(action);
    }

    @Override
    public Action getAction() {
        return this.action;
    }

    @Override
    public Long getApplicationId() {
        return this.applicationId;
    }

    @Override
    public String getCustomMessage() {
        return this.customMessage;
    }

    @Override
    public String getTargetUserEmail() {
        return this.targetUserEmail;
    }

    @Override
    public User.Type getTargetUserType() {
        // Returns the value given to Builder.withType.
        return this.type;
    }

    @Override
    public User.InvitationStatus getTargetUserInvitationStatus() {
        return this.invitationStatus;
    }

    @Override
    public Long getSpaceId() {
        return this.spaceId;
    }

    @Override
    public Long getLoginUserZuid() {
        return this.loginUserZuid;
    }
    
    @Override
    public String getScreenName() {
        return this.screenName;
    }
	/**
	 * Each setter overwrites its previous value, so calling one twice keeps the last value; one
	 * builder can build several instances carrying the same values.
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
        private String screenName;
        
        private Builder(Action action) {
            this.action = action;
        }
        
        public Builder setSpaceId(Long spaceId) {
        	this.spaceId = spaceId;
        	return  this;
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
            return  this;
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
        
        public Builder setScreenName(String screenName) {
        	this.screenName = screenName;
        	return this;
        }
        
        /**
         * Copies each recorded value into a new instance, and any field never set stays null.
         * Example: a builder given only APP_INVITE_AS_USER and an email yields null application
         * id, space id and zuid.
         */
        public TemplateResource build() {
            TemplateResourceImpl templateResource = new TemplateResourceImpl(this.action);
            templateResource.applicationId = this.applicationId;
            templateResource.customMessage = this.customMessage;
            templateResource.targetUserEmail = this.targetUserEmail;
            templateResource.type = this.type;
            templateResource.invitationStatus = this.invitationStatus;
            templateResource.loginUserZuid = this.loginUserZuid;
            templateResource.spaceId = this.spaceId;
            templateResource.screenName = this.screenName;
            return templateResource;
        }

        /**
         * Action, type, invitation status and target email must be non-null, otherwise Guava
         * throws NullPointerException. The last check passes for any action other than
         * APP_INVITE_AS_USER, and for that action only when an application id is set. Example:
         * APP_INVITE_AS_USER with a null applicationId fails with IllegalArgumentException, while
         * ORG_INVITE_AS_USER with a null applicationId passes.
         */
        private void validate() {
            Preconditions.checkNotNull(this.action, "Action should not be null");
            Preconditions.checkNotNull(this.type, "Type should not be null");
            Preconditions.checkNotNull(this.invitationStatus, "Invitation status should not be null");
            Preconditions.checkNotNull(this.targetUserEmail, "Category should not be null");
            Preconditions.checkArgument(!action.equals(TemplateResource.Action.APP_INVITE_AS_USER) || applicationId != null, "Application Id should not be null while inviting user to access application.");
        }
    }
}
