package com.zoho.creator.framework.counter;

import com.zoho.creator.notificationcenter.notificationstorage.notification.CreatorApp;

import java.time.YearMonth;

public class CounterKey {

    private String key;

    // Private constructor to prevent direct instantiation
    private CounterKey(String key) {
        this.key = key;
    }

    private static final String WEB_NOTIFICATION = "in_app_web_notification:";
    private static final String MOBILE_NOTIFICATION = "in_app_mobile_notification:";
    private static final String NON_RECORD_EVENT_SCHEDULE = "nre_schedule:";

    // Static instances for default keys without any additional data
    private static final CounterKey WEB_COUNTER_KEY = new CounterKey(WEB_NOTIFICATION);
    private static final CounterKey MOBILE_COUNTER_KEY = new CounterKey(MOBILE_NOTIFICATION);

    // Static method to get the default web counter key
    public static CounterKey forWebNotification() {
        return WEB_COUNTER_KEY;
    }

    // Static method to get the default mobile counter key
    public static CounterKey forMobileNotification() {
        return MOBILE_COUNTER_KEY;
    }

    // Static method to create a web counter key with the app's filter value
    public static CounterKey forWebNotification(CreatorApp creatorApp) {
        return new CounterKey(WEB_NOTIFICATION + creatorApp.getFilterValue());
    }

    // Static method to create a mobile counter key with the app's filter value
    public static CounterKey forMobileNotification(CreatorApp creatorApp) {
        return new CounterKey(MOBILE_NOTIFICATION + creatorApp.getFilterValue());
    }

    public static CounterKey forNonRecordEventSchedule(YearMonth yearMonth) {
        // Rejects null with IllegalArgumentException before the key is built.
        if (yearMonth == null) {
            throw new IllegalArgumentException("YearMonth should not be null");
        }

        // Month is shifted above a four-digit year, e.g. month 7 and year 2030 give 7 * 10000 +
        // 2030 = 72030, so the key is "nre_schedule:72030".
        int currentYearMonth = (yearMonth.getMonthValue() * 10000) + yearMonth.getYear();
        return new CounterKey(NON_RECORD_EVENT_SCHEDULE + currentYearMonth);
    }

    public String getKey() {
        return key;
    }
}
