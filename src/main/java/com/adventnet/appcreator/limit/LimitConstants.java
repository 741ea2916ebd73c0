/*
 * Holds enums that pair each usage-limit constant with a fixed int code. toString returns that
 * code as text, so RECORD_COUNT prints "1".
 */
package com.adventnet.appcreator.limit;

public interface LimitConstants {

    public enum UsageKey

    {
        RECORD_COUNT(1);

        private int val;

        UsageKey(int val) {
            this.val = val;
        }

        public int getIntValue() {
            return val;
        }

        public String toString() {
            return val + "";
        }
    }

    public enum NotificationStatus
    {
        DEFAULT(0),
        NOTIFIED_AT_NINTY_PERCENT(1),
        NOTIFIED_AT_HUNDRED_PERCENT(2);

        private int val;

        NotificationStatus(int val) {
            this.val = val;
        }

        public int getIntValue() {
            return val;
        }

        /**
         * Boxes the same code as a Long; for example, NOTIFIED_AT_HUNDRED_PERCENT gives 2.
         */
        public Long getLongValue() {
            return Long.valueOf(val);
        }

        public String toString() {
            return val + "";
        }
    }

}
