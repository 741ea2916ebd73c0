/*
 * Wraps a channel key string. Instances come only from the three factories, because the
 * constructor is private.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

public class Channel {

    private static final String IN_APP_WEB = "IN_APP_WEB";
    private static final String IN_APP_MOBILE = "IN_APP_MOBILE";
    private static final String STANDALONE_APP = "APP:"; 
    private String value;

    private Channel(String value) {
        this.value = value;
    }

    public static Channel forInAppWebChannel() {
        return new Channel(IN_APP_WEB);
    }

    public static Channel forInAppMobileChannel() {
        return new Channel(IN_APP_MOBILE);
    }
    
    /**
     * Appends the app's space:app filter value, so space 5 and app 7 give "APP:5:7".
     */
    public static Channel forStandAloneAppChannel(CreatorApp creatorApp) {
        return new Channel(STANDALONE_APP + creatorApp.getFilterValue());
    }
    
    public String getValue() {
        return value;
    }

}
