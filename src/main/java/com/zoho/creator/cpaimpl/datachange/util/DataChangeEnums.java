/*
 * Groups two enums: ChangeType maps each kind of data change to a fixed int code, and BatchSize
 * limits batch sizes to four fixed values from 100 to 1000.
 */
package com.zoho.creator.cpaimpl.datachange.util;

public final class DataChangeEnums {

    public static enum ChangeType {
        FORM_DATA_INSERT(1),
        FORM_DATA_UPDATE(2),
        FORM_DATA_DELETE(3),
        FORM_DATA_COMMENT_DELETE(4);

        /**
         * The code is set explicitly, so reordering the constants does not change it, unlike
         * ordinal().
         */
        private final int intValue;

        private ChangeType(int intValue) {
            this.intValue = intValue;
        }
        public int getIntValue() {
            return intValue;
        }
    }

    public enum BatchSize {
        HUNDRED(100),
        TWO_HUNDRED(200),
        FIVE_HUNDRED(500),
        THOUSAND(1000);

        private final int size;

        BatchSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

}
