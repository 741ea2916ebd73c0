/*
 * Carries the settings for one portal user operation: where the request came from, which
 * application's customer portal it targets, how errors and notifications are handled, and the
 * requester's IP address. Callers fill a Builder and call build, which copies each builder field
 * into a new Configuration through its setters; any field never set stays null. PortalConfig is
 * the only part that reads stored data. Its withApplicationId loads the application and its
 * customer portal, keeps the portal's ids, and throws MetaException when either is missing.
 * ErrorConfig and NotificationConfig are plain holders whose boolean setters return the same
 * object so calls can be chained.
 */
package com.zoho.creator.authz.functionbean.config.portal;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

public class Configuration {

    private Source source;
    private PortalConfig portalConfig;
    private ErrorConfig errorConfig;
    private NotificationConfig notificationConfig;
    private String ipAddress;

    public PortalConfig getPortalConfig(){
        return portalConfig;
    }

    public void setPortalConfig(PortalConfig portalConfig) {
        this.portalConfig = portalConfig;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public ErrorConfig getErrorConfig() {
        return errorConfig;
    }

    public void setErrorConfig(ErrorConfig errorConfig) {
        this.errorConfig = errorConfig;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public void setNotificationConfig(NotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public static class Builder {
        private Source source;
        private PortalConfig portalConfig;
        private ErrorConfig errorConfig;
        private NotificationConfig notificationConfig;
        private String ipAddress;

        public Builder withSource(Source source){
            this.source = source;
            return this;
        }

        public Builder withPortalConfig(PortalConfig portalConfig){
            this.portalConfig = portalConfig;
            return this;
        }

        public Builder withErrorConfig(ErrorConfig errorConfig){
            this.errorConfig = errorConfig;
            return this;
        }

        public Builder withNotificationConfig(NotificationConfig notificationConfig){
            this.notificationConfig =  notificationConfig;
            return this;
        }

        public Builder withRequestIPAddress(String ipAddress){
            this.ipAddress = ipAddress;
            return this;
        }

        /**
         * Each call makes a fresh Configuration from the builder's current fields, so one builder
         * can produce several objects. Later with-calls don't touch objects already built, but the
         * nested config objects are the same references in each.
         */
        public Configuration  build(){
            Configuration configuration = new Configuration();
            configuration.setSource(source);
            configuration.setPortalConfig(portalConfig);
            configuration.setErrorConfig(errorConfig);
            configuration.setNotificationConfig(notificationConfig);
            configuration.setIpAddress(ipAddress);
            return configuration;
        }

    }

    /**
     * A plain new PortalConfig leaves the ids at zero and portal null, and nothing else can set
     * them. withApplicationId is therefore the way to get filled fields.
     */
    public static class PortalConfig {

        private long applicationId;
        private long portalId;
        private long portalZaaid;
        private Customer_Portals portal;

        /**
         * The application id is stored first. The application is then fetched and its customer
         * portal entity taken, and portalId and portalZaaid are read from that entity. If there is
         * no application for the id, or the application has no portal, a MetaException naming the
         * id is thrown and no PortalConfig is returned.
         */
        public static PortalConfig withApplicationId (long applicationId) throws DataAccessException, MetaException {
            PortalConfig portalConfig = new PortalConfig();
            portalConfig.applicationId = applicationId;

            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
            if(application == null){
                throw new MetaException("Application not found for ID: " + applicationId);
            }

            portalConfig.portal = application.getCustomerPortalEntity();
            if(portalConfig.portal == null){
                throw new MetaException("Customer portal not found for application ID: " + applicationId);
            }

            portalConfig.portalId = portalConfig.portal.getPortalId();
            portalConfig.portalZaaid = portalConfig.portal.getIamPortalId();

            return portalConfig;
        }

        public long getApplicationId() {
            return applicationId;
        }

        public long getPortalId() {
            return portalId;
        }

        public long getPortalZaaid() {
            return portalZaaid;
        }

        public Customer_Portals getPortal() {
            return portal;
        }

    }

    /**
     * Origin of the portal request. This is a separate type from the Source enum in the
     * function-bean Configuration interface, which has different constants.
     */
    public enum Source {
        UI, SIGNUP, DELUGE, FEDERATED_SAML_JWT, ZOHOONE
    }


    /**
     * The flag starts false, as any Java boolean field does. setThrowUserExistsError returns this,
     * so it can be chained.
     */
    public static class ErrorConfig {
        private boolean throwUserExistsError;

        public  boolean isThrowUserExistsError() {
            return throwUserExistsError;
        }

        public ErrorConfig setThrowUserExistsError(boolean throwUserExistsError) {
            this.throwUserExistsError = throwUserExistsError;
            return this;
        }
    }

    public static class NotificationConfig {
        private boolean sendNotification;
        private PortalConstants.Email_Template emailInvitationTemplate;

        public boolean isSendNotification() {
            return sendNotification;
        }

        public NotificationConfig setSendNotification(boolean sendNotification) {
            this.sendNotification = sendNotification;
            return this;
        }

        public PortalConstants.Email_Template getEmailInvitationTemplate() {
            return emailInvitationTemplate;
        }

        /**
         * Unlike setSendNotification, this setter returns void and cannot be chained. The template
         * stays null until it is set.
         */
        public void setEmailInvitationTemplate(PortalConstants.Email_Template emailInvitationTemplate) {
            this.emailInvitationTemplate = emailInvitationTemplate;
        }
    }
}
