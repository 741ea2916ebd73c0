package com.zoho.creator.authz.functionbean.config.portal;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

/**
 * Represents the configuration for portal operations.
 * <p>
 * This class encapsulates all necessary configurations such as source, portal, error handling, and notification settings.
 * It can be built using the Builder pattern.
 * </p>
 */
public class Configuration {
    /**
     * The source of the operation (ex. UI, SIGNUP, DELUGE)
     */
    private Source source;

    /**
     * The portal configuration for storing and sharing portal-related information
     * between the function bean and the portal processor.
     */
    private PortalConfig portalConfig;

    /**
     * The error configuration that determines how errors are handled.
     */
    private ErrorConfig errorConfig;

    /**
     * The notification configuration that determines how notifications are handled.
     */
    private NotificationConfig notificationConfig;

    /**
     * The status to check whether given portal user is already a IAM portal user or not.
     */
    private boolean isIAMUserAlreadyAdded;

    /**
     * The ip address of the user
     */
    private String ipAddress;

    /**
     * Gets the portal configuration.
     *
     * @return {@link PortalConfig}
     */
    public PortalConfig getPortalConfig() {
        // This is null when neither the builder nor the setter supplied a PortalConfig, so callers
        // have to check before reading IDs from it.
        return portalConfig;
    }

    /**
     * Sets the portal configuration.
     *
     * @param portalConfig the {@link PortalConfig} to set.
     */
    public void setPortalConfig(PortalConfig portalConfig) {
        // The setters are public, so a built Configuration can still be changed. Anything else
        // holding the same instance sees the change.
        this.portalConfig = portalConfig;
    }

    /**
     * Gets the source of the operation.
     *
     * @return {@link Source}
     */
    public Source getSource() {
        return source;
    }

    /**
     * Sets the source of the operation.
     *
     * @param source the {@link Source} to set.
     */
    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * Gets the error configuration.
     *
     * @return {@link ErrorConfig}
     */
    public ErrorConfig getErrorConfig() {
        // This is null unless it was set. Code that reads isThrowUserExistsError() has to guard
        // this getter first.
        return errorConfig;
    }

    /**
     * Sets the error configuration.
     *
     * @param errorConfig the {@link ErrorConfig} to set.
     */
    public void setErrorConfig(ErrorConfig errorConfig) {
        this.errorConfig = errorConfig;
    }

    /**
     * Gets the notification configuration.
     *
     * @return {@link NotificationConfig}
     */
    public NotificationConfig getNotificationConfig() {
        // This is null unless it was set, in the same way as the error configuration.
        return notificationConfig;
    }

    /**
     * Sets the notification configuration.
     *
     * @param notificationConfig the {@link NotificationConfig} to set.
     */
    public void setNotificationConfig(NotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    /**
     * Checks if the user is already a IAM portal user or not
     * @return true if the user is already a IAM portal user otherwise false
     */
    public boolean isIAMUserAlreadyAdded() {
        return isIAMUserAlreadyAdded;
    }

    /**
     * Sets the boolean value to check whether given IAM user is already a portal user or not.
     * @param isIAMUserAlreadyAdded true if the user is already a IAM portal user
     */
    public void setIAMUserAlreadyAdded(boolean isIAMUserAlreadyAdded) {
        this.isIAMUserAlreadyAdded = isIAMUserAlreadyAdded;
    }

    /**
     * Gets the client IP address of the current request.
     *
     * @return The IP address as a string.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets the client IP address for the current request.
     *
     * @param ipAddress The IP address to set.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Builder for creating a {@link Configuration} instance.
     */
    public static class Builder {
        private Source source;
        private PortalConfig portalConfig;
        private ErrorConfig errorConfig;
        private NotificationConfig notificationConfig;
        private boolean isIAMUserAlreadyAdded;
        private String ipAddress;

        /**
         * Sets the source of the operation.
         *
         * @param source the source to set.
         * @return the builder instance.
         */
        public Builder withSource(Source source) {
            this.source = source;
            return this;
        }

        /**
         * Sets the portal context.
         *
         * @param portalConfig the portal context to set.
         * @return the builder instance.
         */
        public Builder withPortalConfig(PortalConfig portalConfig) {
            this.portalConfig = portalConfig;
            return this;
        }

        /**
         * Sets the error configuration.
         *
         * @param errorConfig the error configuration to set.
         * @return the builder instance.
         */
        public Builder withErrorConfig(ErrorConfig errorConfig) {
            this.errorConfig = errorConfig;
            return this;
        }

        /**
         * Sets the notification configuration.
         *
         * @param notificationConfig the notification configuration to set.
         * @return the builder instance.
         */
        public Builder withNotificationConfig(NotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        /**
         * If this is not called, the built config reports false.
         */
        public Builder withIAMUserAlreadyAdded(boolean isIAMUserAlreadyAdded) {
            this.isIAMUserAlreadyAdded = isIAMUserAlreadyAdded;
            return this;
        }

        /**
         * The value is stored exactly as given, with no format check. It is null when this is not
         * called.
         */
        public Builder withRequestIPAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        /**
         * Builds and returns a Configuration instance.
         *
         * @return the configured instance.
         */
        public Configuration build() {
            // Each call makes a new Configuration, so one builder can produce several configs. The
            // nested config objects are passed by reference, though, so two built configs can
            // share one PortalConfig or ErrorConfig. Fields never set on the builder stay null,
            // and the IAM flag stays false.
            Configuration config = new Configuration();
            config.setSource(this.source);
            config.setPortalConfig(this.portalConfig);
            config.setErrorConfig(this.errorConfig);
            config.setNotificationConfig(this.notificationConfig);
            config.setIAMUserAlreadyAdded(this.isIAMUserAlreadyAdded);
            config.setIpAddress(this.ipAddress);
            return config;
        }
    }

    /**
     * Represents the portal configuration containing application and portal details such as
     * application ID, portal ID, and portal Entity.
     * This class provides a factory method to create an instance of PortalConfig.
     */
    public static class PortalConfig {

        // Application ID associated with the portal configuration
        private long applicationId;

        // Portal ID associated with the portal configuration
        private long portalId;

        /**
         * Filled from the portal entity's getIamPortalId() in withApplicationId. It is a separate
         * value from portalId, which comes from getPortalId().
         */
        private long portalZaaid;

        // Portal entity containing detailed information about the customer's portal
        private Customer_Portals portal;

        /**
         * Creates an instance of PortalConfig for a given applicationId.
         * This method retrieves the related portalId, portalZaaid, and portal entity using the application metadata.
         *
         * @param applicationId The application ID to retrieve portal details.
         * @return A new PortalConfig instance containing portal details.
         * @throws DataAccessException If there is an issue retrieving portal data from the data access layer.
         * @throws MetaException  If the application or its customer portal cannot be found for the given applicationId.
         */
        public static PortalConfig withApplicationId(long applicationId) throws DataAccessException, MetaException {
            // There is no setter in PortalConfig, so this factory is the only place the fields get
            // filled. An instance made with new has both IDs at 0 and a null portal.
            PortalConfig portalConfig = new PortalConfig();

            portalConfig.applicationId = applicationId;

            // Retrieve the application metadata to fetch related portal details
            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(applicationId);

            // A missing application becomes a MetaException here. A PortalConfig returned from
            // this method therefore always belongs to an application that exists.
            if (application == null) {
                // Throw an exception if the application doesn't exist
                throw new MetaException("Application not found for ID: " + applicationId);
            }

            // Get the customer portal entity associated with the application
            portalConfig.portal = application.getCustomerPortalEntity();

            // An application that has no customer portal is rejected the same way. This is why
            // getPortal() is non-null on any instance built by this factory.
            if (portalConfig.portal == null) {
                // Throw an exception if no portal is associated with the application
                throw new MetaException("Customer portal not found for application ID: " + applicationId);
            }

            // Retrieve the portal ID from the portal entity
            portalConfig.portalId = portalConfig.portal.getPortalId();

            // Retrieve the IAM portal ID from the portal entity
            portalConfig.portalZaaid = portalConfig.portal.getIamPortalId();

            // Both IDs come from the same portal entity that is stored in this object, so they
            // always describe the same portal.
            return portalConfig;
        }

        /**
         * Gets the application ID associated with this portal configuration.
         *
         * @return The application ID.
         */
        public long getApplicationId() {
            return applicationId;
        }

        /**
         * Gets the portal ID associated with this portal configuration.
         *
         * @return The portal ID.
         */
        public long getPortalId() {
            return portalId;
        }

        /**
         * Gives the value read from getIamPortalId() by the factory. It is 0 when the instance was
         * not built through withApplicationId.
         */
        public long getPortalZaaid() {
            return portalZaaid;
        }

        /**
         * Gets the portal entity associated with the customer and application.
         *
         * @return The {@link Customer_Portals} entity.
         */
        public Customer_Portals getPortal() {
            // Non-null only for instances made by withApplicationId.
            return portal;
        }
    }

    /**
     * Enum representing different sources for processing portal operations.
     */
    public enum Source {

        /**
         * Indicates that the operation was triggered from the portal UI.
         */
        UI,

        /**
         * Indicates that the operation was triggered from a signup.
         */
        SIGNUP,

        /**
         * Indicates that the operation was triggered from a Deluge script.
         */
        DELUGE,

        /**
         * Indicates that the operation was triggered from a Federated or SAML login.
         */
        FEDERATED_OR_SAML,

        /**
         * Indicates that the operation was triggered from ZohoOne.
         */
        ZOHOONE
    }

    /**
     * Class representing the error configuration.
     * This defines how error should be handled.
     */
    public static class ErrorConfig {

        /**
         * Flag indicating whether an error should be thrown if the user already exists.
         */
        private boolean throwUserExistsError;

        /**
         * Returns whether the operation should throw an error if the user already exists.
         *
         * @return {@code true} if an error should be thrown for existing users; {@code false} otherwise.
         */
        public boolean isThrowUserExistsError() {
            // The default is false, so an existing user raises no error unless the setter is
            // called with true.
            return throwUserExistsError;
        }

        /**
         * Sets whether the operation should throw an error if the user already exists.
         *
         * @param throwUserExistsError {@code true} if an error should be thrown for existing users.
         * @return this error configuration.
         */
        public ErrorConfig setThrowUserExistsError(boolean throwUserExistsError) {
            // Returns this so it can be chained while the ErrorConfig is being built.
            this.throwUserExistsError = throwUserExistsError;
            return this;
        }
    }

    /**
     * Class representing the notification configuration.
     * This defines how notification should be handled.
     */
    public static class NotificationConfig {

        /**
         * Flag indicating if the notification should be send.
         */
        private boolean sendNotification;

        /**
         * Email template used for the invitation.
         */
        private PortalConstants.Email_Template emailInvitationTemplate;

        /**
         * Returns whether the notification should be send.
         *
         * @return {@code true} if an notification should be send; {@code false} otherwise.
         */
        public boolean isSendNotification() {
            // The default is false, so no notification is sent unless it is switched on.
            return sendNotification;
        }

        /**
         * Sets if the configuration should send the notification.
         *
         * @param sendNotification true to send the notification.
         * @return this notification configuration.
         */
        public NotificationConfig setSendNotification(boolean sendNotification) {
            this.sendNotification = sendNotification;
            return this;
        }

        /**
         * @return the {@link PortalConstants.Email_Template}
         */
        public PortalConstants.Email_Template getEmailInvitationTemplate() {
            // This is null until setEmailInvitationTemplate is called.
            return emailInvitationTemplate;
        }

        /**
         * Sets the Email_Template enum value into the email invitation template field.
         *
         * @param emailInviteTemplate The {@link PortalConstants.Email_Template} to set.
         */
        public void setEmailInvitationTemplate(PortalConstants.Email_Template emailInviteTemplate){
            // Unlike setSendNotification, this setter returns void, so it cannot be part of a
            // chained call.
            this.emailInvitationTemplate = emailInviteTemplate;
        }
    }
}
