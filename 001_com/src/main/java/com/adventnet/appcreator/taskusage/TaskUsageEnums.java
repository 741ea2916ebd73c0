/*
 * Groups three enums used by the task usage code. The daily and monthly task kinds are each bound
 * to one FnBeanEnums.LimitKey, so a plan limit can be looked up per kind. A notification status is
 * carried as an integer code. Each enum offers a reverse lookup that scans its values and throws
 * IllegalArgumentException when nothing matches, so these lookups never hand back null.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

public class TaskUsageEnums
{
    /**
     * Daily task usage types and the mappings to LimitKeys.
     */
    public enum DailyTaskType {
        EMAILS(FnBeanEnums.LimitKey.EMAILS),
        WEBHOOKS(FnBeanEnums.LimitKey.WEBHOOKS),
        INTEGRATION_APIS(FnBeanEnums.LimitKey.INTEGRATION_APIS),
        DEVELOPER_API(FnBeanEnums.LimitKey.DEVELOPER_API),
        ZCLOUD_FUNCTION(FnBeanEnums.LimitKey.ZCLOUD_FUNCTION),
        SERVICE_API(FnBeanEnums.LimitKey.SERVICE_API),
        APP_VARIABLE_UPDATES(FnBeanEnums.LimitKey.APP_VARIABLE_UPDATES);

        /**
         * Set once by the constructor and read both by getLimitKey and by the reverse lookup
         * below.
         */
        private FnBeanEnums.LimitKey limitKey;

        DailyTaskType(FnBeanEnums.LimitKey limitKey) {
            this.limitKey = limitKey;
        }

        public FnBeanEnums.LimitKey getLimitKey() {
            return limitKey;
        }

        /**
         * Linear scan comparing keys by reference. A monthly key such as SCHEDULES is not among
         * the seven daily mappings, so passing it ends in the IllegalArgumentException.
         */
        public static DailyTaskType fromLimitKey(FnBeanEnums.LimitKey limitKey){
            for(DailyTaskType taskType: DailyTaskType.values()){
                if(taskType.limitKey == limitKey){
                    return  taskType;
                }
            }
            throw new IllegalArgumentException( "LimitKey not available in DailyTaskType: " + limitKey );
        }
    }


    /**
     * Monthly task usage types and the mappings to LimitKeys.
     */
    public enum MonthlyTaskType {
        SCHEDULES(FnBeanEnums.LimitKey.SCHEDULES),
        SMS(FnBeanEnums.LimitKey.SMS),
        AI_MODELER_EXECUTION(FnBeanEnums.LimitKey.AI_MODELER_EXECUTION);

        private FnBeanEnums.LimitKey limitKey;

        MonthlyTaskType(FnBeanEnums.LimitKey limitKey) {
            this.limitKey = limitKey;
        }

        public FnBeanEnums.LimitKey getLimitKey() {
            return limitKey;
        }

        /**
         * Same scan as the daily lookup; any daily key, for example EMAILS, is not among the three
         * monthly mappings and lands in the throw.
         */
        public static MonthlyTaskType fromLimitKey(FnBeanEnums.LimitKey limitKey){
            for(MonthlyTaskType taskType : MonthlyTaskType.values()){
                if(taskType.limitKey == limitKey){
                    return taskType;
                }
            }
            throw new IllegalArgumentException( "LimitKey not available in MonthlyTaskType: " + limitKey );
        }
    }

    /**
     * Notifications status
     */
    public enum NotificationStatus {
        /**
         * The integer codes 0, 1 and 2 are what getStatus(int) matches against, so they must stay
         * unique for that lookup to pick one constant.
         */
        LESSER_THAN_90_PERCENT(0),
        GREATER_THAN_OR_EQUAL_TO_90_PERCENT(1),
        EQUAL_TO_100_PERCENT(2)
        ;

        NotificationStatus(int i) {
            status = i;
        }

        private  int status;

        public int getStatus(){
            return status;
        }

        /**
         * Overloads the no-argument getter as a reverse lookup: getStatus(1) returns
         * GREATER_THAN_OR_EQUAL_TO_90_PERCENT, while 3 or -1 matches nothing and throws
         * IllegalArgumentException.
         */
        public static NotificationStatus getStatus(int requiredStatus){
            for(NotificationStatus notificationStatus : NotificationStatus.values()){
                if(notificationStatus.status == requiredStatus){
                    return notificationStatus;
                }
            }
            throw new IllegalArgumentException( "Invalid NotificationStatus Id: " + requiredStatus );
        }

    }

}
