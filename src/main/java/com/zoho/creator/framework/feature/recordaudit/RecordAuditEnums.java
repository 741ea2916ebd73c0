/*
 * Groups the enums used by audits. WriteOperation is what a stored entry records, and SearchKey is
 * the filter a reader asks for, with an extra ANY. The two convert into each other only for UPDATE
 * and DELETE. FetchLimit allows page sizes of 50 or 200 only, and SearchCriteria numbers the
 * filter modes 1 to 15.
 */
package com.zoho.creator.framework.feature.recordaudit;

public class RecordAuditEnums {

    public static enum WriteOperation {
        UPDATE("update"), DELETE("delete");

        private final String stringValue;

        private WriteOperation(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * Matching is exact and case-sensitive, so "Update" throws; a null argument throws
         * NullPointerException because equals is called on it.
         */
        public static WriteOperation fromStringValue(String stringValue) {
            if (stringValue.equals("update")) {
                return UPDATE;
            } else if (stringValue.equals("delete")) {
                return DELETE;
            } else {
                throw new IllegalArgumentException("Invalid WriteOperation: " + stringValue);
            }
        }

        /**
         * The accepted values 1 and 2 match getIntValue, which is ordinal plus one; reordering the
         * constants would break that round trip.
         */
        public static WriteOperation fromIntValue(int intValue) {
            if (intValue == 1) {
                return UPDATE;
            } else if(intValue == 2) {
                return DELETE;
            } else {
                throw new IllegalArgumentException(" Invalid Value ");
            }
        }

        /**
         * ANY has no WriteOperation and lands in default, so it throws; a null key throws
         * NullPointerException from the switch.
         */
        public static WriteOperation fromSearchKey(SearchKey searchKey) {
            switch (searchKey) {
                case UPDATE:
                    return UPDATE;
                case DELETE:
                    return DELETE;
                default:
                    throw new IllegalArgumentException("Invalid SearchKey: " + searchKey);
            }
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * UPDATE gives 1 and DELETE gives 2, the inverse of fromIntValue.
         */
        public int getIntValue() {
            return ordinal() + 1;
        }
    }

    public static enum SearchKey {
        ANY("any"), UPDATE("update"), DELETE("delete");

        private final String stringValue;

        private SearchKey(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * Scans all constants, so "any" returns ANY; null matches none and throws
         * IllegalArgumentException rather than NullPointerException.
         */
        public static SearchKey fromStringValue(String stringValue) {
            for (SearchKey searchKey : values()) {
                if (searchKey.stringValue.equals(stringValue)) {
                    return searchKey;
                }
            }
            throw new IllegalArgumentException("Invalid SearchKey: " + stringValue);
        }

        /**
         * Both current constants are covered, so default is reached only by an added constant; a
         * null argument throws NullPointerException from the switch.
         */
        public static SearchKey fromWriteOperation(WriteOperation operation) {
            switch (operation) {
                case UPDATE:
                    return UPDATE;
                case DELETE:
                    return DELETE;
                default:
                    throw new IllegalArgumentException("Invalid WriteOperation : " + operation);
            }
        }

        public String getStringValue() {
            return this.stringValue;
        }
    }

    public static enum FetchLimit {
        FIFTY(50),
        TWO_HUNDRED(200);

        private int intValue;

        private FetchLimit(int intValue){
            this.intValue = intValue;
        }

        /**
         * Only exact values are accepted, e.g. 100 throws rather than rounding to a nearby limit.
         */
        public static FetchLimit fromIntValue(int intValue){
            for (FetchLimit fetchLimit : values()) {
                if(fetchLimit.intValue == intValue){
                    return fetchLimit;
                }
            }
            throw new IllegalArgumentException("Invalid limit " + intValue);
        }

        public int getIntValue(){
            return this.intValue;
        }
    }

    public static enum SearchCriteria {
        OPERATION(1,"operation"),
        SELECT_RANGE(2,"selectrange"),
        LAST_FIFTEEN_MINUTES(3,"lastfifteenminutes"),
        LAST_HOUR(4,"lasthour"),
        TODAY(5,"today"),
        YESTERDAY(6,"yesterday"),
        LAST_FIVE_DAYS(7,"lastfivedays"),
        CUSTOM_DATE(8,"customdate"),
        CUSTOM_RANGE(9,"customrange"),
        RECORD_ID_OR_EMAIL(10,"recordidoremail"),
        PREVIOUS_TIME(11, "previousTime"),
        NEXT_TIME(12, "nextTime"),
        RECORD_LINK_ID(13, "record_link_id"),
        PREVIOUS_NO(14, "previousNo"),
        NEXT_NO(15, "nextNo");

        private int intValue;
        private String stringValue;

        private SearchCriteria(int intValue,String stringValue){
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        /**
         * Unlike the other lookups this returns null for an unknown number, e.g. 16 or 0, so
         * callers must check the result.
         */
        public static SearchCriteria getCriteria(int intValue){
            for(SearchCriteria searchCri : SearchCriteria.values()){
                if(intValue == searchCri.intValue){
                    return searchCri;
                }
            }
            return null;
        }

        public int getIntValue(){
            return this.intValue;
        }

        public String getStringValue(){
            return this.stringValue;
        }
    }

}
