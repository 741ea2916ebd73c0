/*
 * Holds the shared settings of the large-app backup audit: read and write consistency, bucket
 * length, row TTL and fetch page size. It also holds two enums that map values to and from stored
 * ints. ContentType builds its int by OR-ing the bit flags of its components and its text by
 * joining their names with "+". Status maps fixed ints from 1 to 4, and either enum throws
 * INVALID_INPUT for an int it does not know.
 */
package com.zoho.creator.cassandra.largeappbackup;

import com.site24x7.cassandra.query.Consistency;

public class LargeAppBackupAuditConstants {
    private LargeAppBackupAuditConstants() { }

    static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
    static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;
    /**
     * 1000L * 60 * 60 * 24 * 30 = 2,592,000,000 ms, which is 30 days. The long literal keeps the
     * product from overflowing int, which would happen above 2,147,483,647.
     */
    static final long BUCKET_LENGTH = 1000L * 60 * 60 * 24 * 30;
    /**
     * 15 * 24 * 60 * 60 = 1,296,000 seconds, which is 15 days and fits in an int.
     */
    static final int TTL_IN_SECONDS = 15 * 24 * 60 * 60;
    static final int FETCH_LIMIT = 50;

    public enum ContentType {
        META(Component.META),
        META_AND_DATA(Component.META, Component.DATA),
        META_AND_DATA_AND_FILE(Component.META, Component.DATA, Component.FILE);

        private int intValue;
        private String stringValue;

        /**
         * OR-ing the flags gives META = 1, META_AND_DATA = 3 and META_AND_DATA_AND_FILE = 7. The
         * text for the last one is "META+DATA+FILE".
         */
        ContentType(Component... components) {
            for (Component component : components) {
                intValue = intValue | component.binaryValue;
            }
            stringValue = initialiseStringValue(components);
        }

        private static String initialiseStringValue(Component[] components) {
            StringBuilder builder = new StringBuilder();
            for (Component component : components) {
                // A separator is added only before the second and later names, so there is no
                // leading or trailing "+".
                if(builder.length() > 0) {
                    builder.append("+");
                }
                builder.append(component.name());
            }
            return builder.toString();
        }

        /**
         * Each component is a distinct power of two, so every combination of components gives a
         * distinct int.
         */
        private enum Component {
            META(1),
            DATA(2),
            FILE(4);

            private final int binaryValue;

            Component(int binaryValue) {
                this.binaryValue = binaryValue;
            }
        }

        public String getStringValue() {
            return stringValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Scans the constants linearly. Any int not produced by a constant, such as 2 or 5, throws
         * INVALID_INPUT.
         */
        public static ContentType getContentType(int intValue) {
            for(ContentType contentType : ContentType.values()) {
                if(contentType.getIntValue() == intValue) {
                    return contentType;
                }
            }
            throw new LargeAppBackupAuditException(LargeAppBackupAuditException.ErrorCode.INVALID_INPUT);
        }
    }

    public enum Status {
        SCHEDULED(1),
        RUNNING(2),
        COMPLETED(3),
        FAILED(4);

        private final int intValue;

        Status(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Inverse of getIntValue. Values outside 1 to 4 throw INVALID_INPUT.
         */
        public static Status getStatus(int intValue) {
            switch (intValue) {
                case 1:
                    return Status.SCHEDULED;
                case 2:
                    return Status.RUNNING;
                case 3:
                    return Status.COMPLETED;
                case 4:
                    return Status.FAILED;
                default: throw new LargeAppBackupAuditException(LargeAppBackupAuditException.ErrorCode.INVALID_INPUT);
            }
        }
    }
}
