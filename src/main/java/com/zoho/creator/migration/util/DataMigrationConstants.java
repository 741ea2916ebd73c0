/*
 * Holds constant values shared by migration code: region codes in two spellings, CSV parsing
 * characters, data-space identifiers, and numeric limits and sizes. The nested classes only group
 * constants, so no state is shared and no call order is needed.
 */
package com.zoho.creator.migration.util;

public class DataMigrationConstants {

    public static class AtomDCName {
        public final static String US = "US";
        public final static String EU = "EU";
        public final static String IN = "IN";
        public final static String CN = "CN";
        public final static String AU = "AU";
        public final static String JP = "JP";
        public final static String CA = "CA";
        public final static String LOCAL = "CT";
        public final static String SA = "SA";
        public final static String CSEZ = "CSEZ";
    }

    /**
     * Uses the same ten member names as AtomDCName but different strings, so LOCAL is "local" here
     * but "CT" there, and CSEZ is "dev".
     */
    public static class CreatorDCName {
        public final static String US = "us";
        public final static String EU = "eu";
        public final static String IN = "in";
        public final static String CN = "cn";
        public final static String AU = "au";
        public final static String JP = "jp";
        public final static String CA = "ca";
        public final static String LOCAL = "local";
        public final static String SA = "sa";
        public final static String CSEZ = "dev";
    }

    public static class CSVDelimiter {
        public final static Character SEPARATOR = ',';
        public final static Character QUOTE_CHAR = '"';
        public final static Character ESCAPE_CHAR = '\\';
    }

    public static class Strings {
        public static final String POINTER_DELIMITER = "#";
    }

    public static final String PUBLIC_DATA_SPACE = "-100";
    public static final String JBOSS_DB_DATA_SPACE = "admin";

    public static final String MIGRATION_BEAN_ST = "MigrationBean-ST";

    /**
     * Allows an optional sign followed by one or more digits, so PUBLIC_DATA_SPACE "-100" matches
     * while JBOSS_DB_DATA_SPACE "admin" does not.
     */
    public static final String VALID_DATA_SPACE_REGEX = "[-+]?\\d+";
    public static final Integer NON_HUMONGOUS_LIMIT_FOR_DATASET = 100000;
    public static final Integer IN_CLAUSE_LIMIT_FOR_STRING_PK = 100000;

    /**
     * Evaluates to 5,242,880.
     */
    public static final Integer MAX_PARTITION_SIZE = 5 * 1024 * 1024;
    /**
     * Evaluates to 25 × 1024 = 25,600 bytes.
     */
    public static final Integer BATCH_QUERY_MAX_SIZE = 25 * 1024;            //in bytes; 25kb

    public static final Integer CQL_FETCH_LIMIT = 5000;

    /**
     * Evaluates to 7 × 24 × 60 × 60 = 604,800 seconds.
     */
    public static final Integer MIGRATION_OUTPUT_FILE_TTL_SECONDS = 7 * 24 * 60 * 60;  //setting TTL as 7 days

    public static final Long INITIAL_ROW_ID_IN_BUCKET = 1L;
    public static final Integer INITIAL_DATA_SIZE_IN_BUCKET = 16;

    /**
     * Adds three parts of eight for a total of 24.
     */
    public static final Integer STATIC_META_DATA_PER_ROW_IN_DATA_TABLE = 8 + 8 + 8;
}
