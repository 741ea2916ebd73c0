/*
 * Time point tagged with a window size of fifteen minutes, an hour or a day, built through Builder
 * since the constructor is private. WindowUnit gives each size a stored integer code, its length
 * in milliseconds and a TTL in seconds. getPreviousWindow steps back by that length, and
 * getWindowId hands the unit and time to TQMetricsUtil.
 */
package com.zoho.creator.taskqueue.metrics.data;

import com.zoho.creator.taskqueue.metrics.TQMetricsUtil;

public class TimeWindow {

    private final WindowUnit windowUnit;
    private final Long timeInMillis;


    private TimeWindow(WindowUnit windowUnit, Long timeInMillis) {
        this.windowUnit = windowUnit;
        this.timeInMillis = timeInMillis;
    }


    public WindowUnit getWindowUnit() {
        return windowUnit;
    }

    public Long getTimeInMillis() {
        return timeInMillis;
    }

    public Long getWindowId() {
        return TQMetricsUtil.getWindowId(windowUnit, timeInMillis);
    }

    /**
     * Unboxes both fields, so a window built without a unit or time throws NullPointerException.
     * For example, HOURLY at 7,200,000 ms gives HOURLY at 3,600,000 ms, and the result keeps the
     * same unit.
     */
    public TimeWindow getPreviousWindow(){
        long previousTimeMillis = timeInMillis - windowUnit.getDurationInMillis();
        return new TimeWindow(windowUnit, previousTimeMillis);
    }

    public static Builder builder() {
        return new Builder();
    }


    public static class Builder {

        private WindowUnit windowUnit;
        private Long timeInMillis;


        public Builder windowUnit(WindowUnit windowUnit) {
            this.windowUnit = windowUnit;
            return this;
        }
        public Builder timeInMillis(Long timeInMillis) {
            this.timeInMillis = timeInMillis;
            return this;
        }
        public TimeWindow build() {
            return new TimeWindow(windowUnit, timeInMillis);
        }
    }

    public enum WindowUnit {
        FIFTEEN_MINUTES(1),
        HOURLY(2),
        DAILY(3);

        private final Integer value;


        WindowUnit(Integer value) {
            this.value = value;
        }


        public Integer getIntValue() {
            return value;
        }

        /**
         * Linear search over the constants by stored code, so fromIntValue(2) returns HOURLY. A
         * null or any code outside 1 to 3 ends in IllegalArgumentException.
         */
        public static WindowUnit fromIntValue(Integer value) {
            for (WindowUnit unit : WindowUnit.values()) {
                if (unit.value.equals(value)) {
                    return unit;
                }
            }
            throw new IllegalArgumentException("Unknown WindowUnit value: " + value);
        }

        /**
         * The values are 900,000 ms, 3,600,000 ms and 86,400,000 ms; the long literal in each
         * product keeps the arithmetic in long.
         */
        public Long getDurationInMillis() {
            switch (this) {
                case FIFTEEN_MINUTES:
                    return 15 * 60L * 1000;  // 15 minutes in ms
                case HOURLY:
                    return 60 * 60L * 1000;  // 1 hour in ms
                case DAILY:
                    return 24 * 60 * 60L * 1000;  // 1 day in ms
                default:
                    throw new IllegalArgumentException("Unknown WindowUnit: " + this);
            }
        }

        public Integer getTTLInSeconds() {
            switch (this) {
                case FIFTEEN_MINUTES:
                    return 24 * 3600;      // 1 day
                case HOURLY:
                    return 7 * 24 * 3600;  // 7 days
                case DAILY:
                    return 30 * 24 * 3600; // 30 days
                default:
                    throw new IllegalArgumentException("Unknown WindowUnit: " + this);
            }
        }
    }

}
