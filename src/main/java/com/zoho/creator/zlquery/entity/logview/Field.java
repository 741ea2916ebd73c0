/*
 * Describes one column of a log view: its name, its data type, and whether it may be grouped, used
 * in stats or used with multi-value operators. Field has no setters, so its values come from the
 * nested Builder.
 */
package com.zoho.creator.zlquery.entity.logview;

import com.zoho.creator.zlquery.internal.logview.QueryConstants;

public class Field {
    private String name;
    private QueryConstants.DataType dataType;
    private boolean groupable;
    private boolean statsable;
    private boolean allowMultiValueOperator;

    public static Builder getBuilder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public QueryConstants.DataType getDataType() {
        return dataType;
    }

    public boolean isGroupable() {
        return groupable;
    }

    public boolean isStatsable() {
        return statsable;
    }

    public boolean isAllowMultiValueOperator() {
        return allowMultiValueOperator;
    }

    public static class Builder {
        private String fieldName;
        private QueryConstants.DataType dataType;
        private boolean groupable;
        private boolean statsable;
        private boolean allowMultiValueOperator;

        public Builder withName(String name) {
            this.fieldName = name;
            return this;
        }

        public Builder withDataType(QueryConstants.DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder withGroupable(boolean groupable) {
            this.groupable = groupable;
            return this;
        }

        public Builder withStatsable(boolean statsable) {
            this.statsable = statsable;
            return this;
        }

        public Builder withAllowMultiValueOperator(boolean allowMultiValueOperator) {
            this.allowMultiValueOperator = allowMultiValueOperator;
            return this;
        }

        /**
         * Each call creates a new Field from the builder's current values. Later changes to the
         * builder do not affect Fields already built, so one builder can be reused, as
         * LogViewMetaProvider does. Flags that were never set default to false, and an unset name
         * or type stays null.
         */
        public Field build() {
            Field field = new Field();
            field.name = fieldName;
            field.dataType = dataType;
            field.groupable = groupable;
            field.statsable = statsable;
            field.allowMultiValueOperator = allowMultiValueOperator;
            return field;
        }
    }
}
