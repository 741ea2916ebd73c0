/*
 * Groups the task types that usage is tracked by, each tied to one LimitKey, plus a notification
 * level coded as an int. Each lookup scans its enum's values in order and throws
 * IllegalArgumentException when nothing matches, so a caller holding a LimitKey of the other
 * period, or an unknown status code, must expect the exception.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

public class TaskUsageEnums {
    public enum DailyTaskType implements TaskType {
        EMAILS(FnBeanEnums.LimitKey.EMAILS),
        WEBHOOKS(FnBeanEnums.LimitKey.WEBHOOKS),
        INTEGRATION_APIS(FnBeanEnums.LimitKey.INTEGRATION_APIS),
        DEVELOPER_API(FnBeanEnums.LimitKey.DEVELOPER_API),
        ZCLOUD_FUNCTION(FnBeanEnums.LimitKey.ZCLOUD_FUNCTION),
        SERVICE_API(FnBeanEnums.LimitKey.SERVICE_API),
        /**
         * Passing true here sets the email-notification skip flag; only this constant and
         * CREATOR_EMAIL_ALIAS do so, and the rest keep the default false.
         */
        APP_VARIABLE_UPDATES(FnBeanEnums.LimitKey.APP_VARIABLE_UPDATES, true),
        WORKFLOW_STATEMENTS(FnBeanEnums.LimitKey.WORKFLOW_STATEMENTS),
        CUSTOM_API(FnBeanEnums.LimitKey.CUSTOM_API),
        BATCH_BLOCKS(FnBeanEnums.LimitKey.BATCH_BLOCKS),
        ASYNC_FUNCTION(FnBeanEnums.LimitKey.ASYNC_FUNCTION),
        CREATOR_EMAIL_ALIAS(FnBeanEnums.LimitKey.CREATOR_EMAIL_ALIAS, true),
        BULK_WRITE_RECORDS(FnBeanEnums.LimitKey.BULK_WRITE_RECORDS)
        ;

        private final FnBeanEnums.LimitKey limitKey;
        /**
         * Not final because the one-argument constructor leaves it at its default false.
         */
        private boolean skipEmailNotification;

        DailyTaskType(FnBeanEnums.LimitKey limitKey) {
            this.limitKey = limitKey;
        }

        DailyTaskType(FnBeanEnums.LimitKey limitKey, boolean skipEmailNotification) {
            this.limitKey = limitKey;
            this.skipEmailNotification = skipEmailNotification;
        }

        public boolean isSkipEmailNotification() {
            return skipEmailNotification;
        }

        @Override
        public FnBeanEnums.LimitKey getLimitKey() {
            return limitKey;
        }

        /**
         * Returns the first constant whose key is identical; since each key appears once in this
         * enum the match is unique, and a key absent here, such as LimitKey.SMS, throws.
         */
        public static DailyTaskType fromLimitKey(FnBeanEnums.LimitKey limitKey) {
            for (DailyTaskType taskType : DailyTaskType.values()) {
                if (taskType.limitKey == limitKey) {
                    return taskType;
                }
            }
            throw new IllegalArgumentException("LimitKey not available in DailyTaskType: " + limitKey);
        }
    }

    public enum MonthlyTaskType implements TaskType {
        SCHEDULES(FnBeanEnums.LimitKey.SCHEDULES),
        SMS(FnBeanEnums.LimitKey.SMS),
        AI_MODELER_EXECUTION(FnBeanEnums.LimitKey.AI_MODELER_EXECUTION)
        ;

        private final FnBeanEnums.LimitKey limitKey;

        MonthlyTaskType(FnBeanEnums.LimitKey limitKey) {
            this.limitKey = limitKey;
        }

        @Override
        public FnBeanEnums.LimitKey getLimitKey() {
            return limitKey;
        }

        /**
         * Covers only SCHEDULES, SMS and AI_MODELER_EXECUTION; a daily key such as EMAILS throws
         * IllegalArgumentException.
         */
        public static MonthlyTaskType fromLimitKey(FnBeanEnums.LimitKey limitKey) {
            for (MonthlyTaskType taskType : MonthlyTaskType.values()) {
                if (taskType.limitKey == limitKey) {
                    return taskType;
                }
            }
            throw new IllegalArgumentException("LimitKey not available in MonthlyTaskType: " + limitKey);
        }
    }

    /**
     * Codes 0, 1 and 2 are the int form of these levels; getStatus(int) maps them back, and any
     * other code, such as 3, throws.
     */
    public enum NotificationStatus {
        LESSER_THAN_90_PERCENT(0),
        GREATER_THAN_OR_EQUAL_TO_90_PERCENT(1),
        EQUAL_TO_100_PERCENT(2)
        ;

        private final int status;

        NotificationStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }

        /**
         * Overloads the instance getter by parameter: with no argument it gives the int code, and
         * with an int argument it gives the matching constant.
         */
        public static NotificationStatus getStatus(int requiredStatus) {
            for (NotificationStatus status : NotificationStatus.values()) {
                if (status.status == requiredStatus) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid NotificationStatus Id: " + requiredStatus);
        }

    }
}
