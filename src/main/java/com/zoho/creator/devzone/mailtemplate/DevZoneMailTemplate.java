/*
 * Picks and builds the mail template object for a private-share notification from its template
 * name. getInstance sends the six trial and subscription expiry names to one class, which picks
 * its dates and subject from that name, and sends each of the other four names to its own class.
 * Callers then read getSubject and getTemplateProperties from the result. Subclasses fill the
 * shared package-private fields below, which those two methods read.
 */
package com.zoho.creator.devzone.mailtemplate;

import java.util.Properties;

public abstract class DevZoneMailTemplate {

    String subject;

    long appId;

    String appName;

    long devSpaceId;

    String developerEmail;

    String developerName;

    long clientSpaceId;

    String clientEmail;

    String clientName;

    public abstract String getSubject();

    public abstract Properties getTemplateProperties() throws Exception;

    /**
     * Returns null for any name not listed, so callers must check the result. A null name throws
     * NullPointerException from the string switch. Only the deletion template receives appName.
     */
    public static DevZoneMailTemplate getInstance(String mailTemplate, long appId, String appName, long devSpaceId, long clientSpaceId) throws Exception {
        switch (mailTemplate) {
            case "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_REMINDER_MAIL_TO_CLIENT", "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_REMINDER_MAIL_TO_CLIENT", "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT", "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_CLIENT", "DEVZONE_PRIVATESHARE_APP_TRIAL_EXPIRY_NOTIFICATION_MAIL_TO_DEV", "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXPIRY_NOTIFICATION_MAIL_TO_DEV" ->  {
                return new DevZoneSubscriptionExpiryTemplate(mailTemplate, appId, devSpaceId, clientSpaceId);
            }
            case "DEVZONE_PRIVATESHARE_APP_CONVERTED_TO_SUBSCRIPTION_MAIL_TO_CLIENT" -> {
                return new DevZoneConvertModeTemplate(appId, devSpaceId, clientSpaceId);
            }
            case "DEVZONE_PRIVATESHARE_APP_SUBSCRIPTION_EXTENDED_MAIL_TO_CLIENT" -> {
                return new DevZoneExtendValidityTemplate(appId, devSpaceId, clientSpaceId);
            }
            case "DEVZONE_PRIVATESHARE_APP_ACCESS_RESTRICTED_MAIL_TO_CLIENT" -> {
                return new DevZoneAppAccessRestrictedTemplate(appId, devSpaceId, clientSpaceId);
            }
            case "DEVZONE_PRIVATESHARE_APP_DELETED_NOTIFICATION_MAIL_TO_CLIENT" -> {
                return new DevZoneAppDeletionTemplate(appId, appName, devSpaceId, clientSpaceId);
            }
            default -> {
            }
        }
        return null;
    }
}
