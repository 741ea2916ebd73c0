/*
 * Builds the string keys that identify counters, each a fixed prefix naming the counter kind,
 * optionally followed by an app's filter value, a month or a strategy variant's number. Instances
 * carry only that string, which CounterApiImpl writes to the KEY column.
 */
package com.zoho.creator.framework.counter;

import com.zoho.creator.cassandra.campaign.OrgExperimentCampaign;
import com.zoho.creator.notificationcenter.notificationstorage.notification.CreatorApp;

import java.time.YearMonth;

public class CounterKey {

    private static final String WEB_NOTIFICATION = "in_app_web_notification:";
    private static final String MOBILE_NOTIFICATION = "in_app_mobile_notification:";
    private static final String NON_RECORD_EVENT_SCHEDULE = "nre_schedule:";
    public  static final String STRATEGY_VARIANT = "strategy_variant:";

    /**
     * The unqualified web and mobile keys hold only their prefix and are shared, so every call
     * returns the same instance.
     */
    private static final CounterKey WEB_COUNTER_KEY = new CounterKey(WEB_NOTIFICATION);
    private static final CounterKey MOBILE_COUNTER_KEY = new CounterKey(MOBILE_NOTIFICATION);

    private String key;

    private CounterKey(String key){
        this.key = key;
    }

    /*
     * Counter for in-app web notification
     */
    public static CounterKey forWebNotification() {
        return WEB_COUNTER_KEY;
    }

    /*
     * Counter for in-app mobile notification
     */
    public static CounterKey forMobileNotification() {
        return MOBILE_COUNTER_KEY;
    }

    /*
     * Counter for in-app web notification
     */
    public static CounterKey forWebNotification(CreatorApp creatorApp) {
        // Appends the app's filter value to the web prefix, giving one key per app; a null app
        // throws NullPointerException here.
        return new CounterKey(WEB_NOTIFICATION + creatorApp.getFilterValue());
    }

    /*
     * Counter for in-app mobile notification
     */
    public static CounterKey forMobileNotification(CreatorApp creatorApp) {
        return new CounterKey(MOBILE_NOTIFICATION + creatorApp.getFilterValue());
    }

    /*
     * Counter for non-record event schedules in a given month
     */
    public static CounterKey forNonRecordEventSchedule( YearMonth scheduledTime) {
        if (scheduledTime == null) {
            throw new IllegalArgumentException("YearMonth should not be null");
        }
        // The month is multiplied by 10000 and the year added, so month 11 with a four-digit year
        // y gives 110000 + y, and the key is "nre_schedule:" followed by that number.
        int currentYearMonth = scheduledTime.getMonthValue() * 10000 + scheduledTime.getYear();
        return new CounterKey(NON_RECORD_EVENT_SCHEDULE + currentYearMonth);
    }

    /*
     * Counter for StrategyVariant
     */
    public static CounterKey forStrategyVariant(OrgExperimentCampaign.StrategyVariant strategyVariant) {
        return new CounterKey(STRATEGY_VARIANT + strategyVariant.getIntValue());
    }

    public String getKey(){
        return this.key;
    }
}
