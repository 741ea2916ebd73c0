/*
 * Groups three enums used for task usage. DailyTaskType and MonthlyTaskType each tie a task to a
 * LimitKey and can look the task up again from that key. NotificationStatus ties a usage threshold
 * to an integer code and can look the threshold up from that code.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums.LimitKey;

public class TaskUsageEnums {

    /**
     * Each daily task maps to its own LimitKey. A key that is not listed here, such as SMS, has no
     * daily task.
     */
    public enum DailyTaskType {
        EMAILS(LimitKey.EMAILS),
        WEBHOOKS(LimitKey.WEBHOOKS),
        INTEGRATION_APIS(LimitKey.INTEGRATION_APIS),
        DEVELOPER_API(LimitKey.DEVELOPER_API),
        ZCLOUD_FUNCTION(LimitKey.ZCLOUD_FUNCTION),
        SERVICE_API(LimitKey.SERVICE_API);

        private LimitKey limitKey;

        DailyTaskType(LimitKey limitKey) {
            this.limitKey = limitKey;
        }

        public LimitKey getLimitKey() {
            return limitKey;
        }

        /**
         * Scans values() and compares keys by reference. For example,
         * fromLimitKey(LimitKey.WEBHOOKS) returns WEBHOOKS, while fromLimitKey(LimitKey.SMS)
         * throws, because SMS is listed only under MonthlyTaskType.
         */
        public static DailyTaskType fromLimitKey(LimitKey limitKey) {
            for (DailyTaskType requestedTaskType : DailyTaskType.values()) {
                if (requestedTaskType.limitKey == limitKey) {
                    return requestedTaskType;
                }
            }
            throw new IllegalArgumentException("LimitKey not available in DailyTaskType: " + limitKey);
        }
    }

    /**
     * These monthly tasks use different LimitKeys from the daily ones, so a key resolves in at
     * most one of the two enums.
     */
    public enum MonthlyTaskType {
        SCHEDULES(LimitKey.SCHEDULES),
        SMS(LimitKey.SMS),
        AI_MODELER_EXECUTION(LimitKey.AI_MODELER_EXECUTION);

        private LimitKey limitKey;

        MonthlyTaskType(LimitKey limitKey) {
            this.limitKey = limitKey;
        }

        public LimitKey getLimitKey() {
            return limitKey;
        }

        public static MonthlyTaskType fromLimitKey(LimitKey limitKey) {
            for (MonthlyTaskType requestedTaskType : MonthlyTaskType.values()) {
                if (requestedTaskType.limitKey == limitKey) {
                    return requestedTaskType;
                }
            }
            throw new IllegalArgumentException("LimitKey not available in MonthlyTaskType: " + limitKey);
        }
    }

    /**
     * Codes rise with usage: 0 below 90 percent, 1 at 90 percent or more, 2 at exactly 100
     * percent.
     */
    public enum NotificationStatus {
        LESSER_THAN_90_PERCENT(0),
        GREATER_THAN_OR_EQUAL_TO_90_PERCENT(1),
        EQUAL_TO_100_PERCENT(2);

        private int status;

        NotificationStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * This static overload is the reverse of the instance getStatus(). For example,
         * getStatus(1) returns GREATER_THAN_OR_EQUAL_TO_90_PERCENT, and any code outside 0 to 2
         * throws.
         */
        public static NotificationStatus getStatus(int status) {
            for (NotificationStatus requestedStatus : NotificationStatus.values()) {
                if (requestedStatus.status == status) {
                    return requestedStatus;
                }
            }
            throw new IllegalArgumentException("Invalid NotificationStatus Id: " + status);
        }
    }
}
