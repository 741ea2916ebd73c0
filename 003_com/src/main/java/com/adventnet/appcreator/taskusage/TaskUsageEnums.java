/*
 * Binds task categories to FnBeanEnums.LimitKey values and binds notification states to int codes.
 * DailyTaskType and MonthlyTaskType each carry one LimitKey per constant and can look a constant
 * back up from its key. NotificationStatus does the same with an int code. Every lookup scans
 * values() in order and throws IllegalArgumentException when nothing matches, so callers must know
 * which enum a key or code belongs to.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

public class TaskUsageEnums {

    /**
     * Ten constants, each bound to the LimitKey of the same name, so
     * fromLimitKey(EMAILS.getLimitKey()) returns EMAILS.
     */
    public enum DailyTaskType {
        EMAILS(FnBeanEnums.LimitKey.EMAILS),
        WEBHOOKS(FnBeanEnums.LimitKey.WEBHOOKS),
        INTEGRATION_APIS(FnBeanEnums.LimitKey.INTEGRATION_APIS),
        DEVELOPER_API(FnBeanEnums.LimitKey.DEVELOPER_API),
        ZCLOUD_FUNCTION(FnBeanEnums.LimitKey.ZCLOUD_FUNCTION),
        SERVICE_API(FnBeanEnums.LimitKey.SERVICE_API),
        APP_VARIABLE_UPDATES(FnBeanEnums.LimitKey.APP_VARIABLE_UPDATES),
        WORKFLOW_STATEMENTS(FnBeanEnums.LimitKey.WORKFLOW_STATEMENTS),
        CUSTOM_API(FnBeanEnums.LimitKey.CUSTOM_API),
        BATCH_BLOCKS(FnBeanEnums.LimitKey.BATCH_BLOCKS);

        private final FnBeanEnums.LimitKey limitKey;

        DailyTaskType(FnBeanEnums.LimitKey limitKey) {
            this.limitKey = limitKey;
        }

        public FnBeanEnums.LimitKey getLimitKey() {
            return limitKey;
        }

        /**
         * Compares by reference and returns the first match; a key held only by MonthlyTaskType,
         * such as LimitKey.SMS, matches nothing here and throws.
         */
        public static DailyTaskType fromLimitKey(FnBeanEnums.LimitKey limitKey) {
            for (DailyTaskType taskType : values()) {
                if (taskType.limitKey == limitKey) {
                    return taskType;
                }
            }
            throw new IllegalArgumentException("LimitKey not available in DailyTaskType: " + limitKey);
        }
    }

    /**
     * Three constants; a daily key such as LimitKey.EMAILS has no match here and makes
     * fromLimitKey throw.
     */
    public enum MonthlyTaskType {
        SCHEDULES(FnBeanEnums.LimitKey.SCHEDULES),
        SMS(FnBeanEnums.LimitKey.SMS),
        AI_MODELER_EXECUTION(FnBeanEnums.LimitKey.AI_MODELER_EXECUTION);

        private final FnBeanEnums.LimitKey limitKey;

        MonthlyTaskType(FnBeanEnums.LimitKey limitKey) {
            this.limitKey = limitKey;
        }

        public FnBeanEnums.LimitKey getLimitKey() {
            return limitKey;
        }

        public static MonthlyTaskType fromLimitKey(FnBeanEnums.LimitKey limitKey) {
            for (MonthlyTaskType taskType : values()) {
                if (taskType.limitKey == limitKey) {
                    return taskType;
                }
            }
            throw new IllegalArgumentException("LimitKey not available in MonthlyTaskType: " + limitKey);
        }
    }


    /**
     * Codes 0, 1 and 2 are stored explicitly rather than taken from ordinal(), so reordering the
     * constants keeps each code stable.
     */
    public enum NotificationStatus {
        LESSER_THAN_90_PERCENT(0),
        GREATER_THAN_OR_EQUAL_TO_90_PERCENT(1),
        EQUAL_TO_100_PERCENT(2);

        private final int status;

        NotificationStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Overloads the no-argument getStatus; getStatus(1) yields
         * GREATER_THAN_OR_EQUAL_TO_90_PERCENT, while any code outside 0 to 2, such as 3 or -1,
         * throws IllegalArgumentException.
         */
        public static NotificationStatus getStatus(int requiredStatus) {
            for (NotificationStatus notificationStatus : NotificationStatus.values()) {
                if (notificationStatus.status == requiredStatus) {
                    return notificationStatus;
                }
            }
            throw new IllegalArgumentException("Invalid NotificationStatus Id: " + requiredStatus);
        }
    }
}
