/*
 * File names, per-file column counts and column header names for the CSV record files used in
 * solutions account backup and restore.
 */
package com.zoho.creator.dmo.util;

public class SolutionsAccountBackupRestoreConstants {

    /**
     * Fixed file names; the reading and writing sides must use the same constant for each file to
     * be found.
     */
    public static final String FILE_NAME_SUBSCRIPTIONS = "solutionsSubscriptions.csv";
    public static final String FILE_NAME_EMAILID_ZUID_MAPPING = "emailIdZuidMapping.csv";
    public static final String FILE_NAME_PRE_MIGRATION_RESULT = "preMigrationResult.csv";
    public static final String FILE_NAME_SHARED_USERS_DEVELOPER_INFO = "sharedUsersDeveloperInfo.csv";
    
    //Column counts of the record files above
    public static final int COLUMN_COUNT_SUBSCRIPTIONS = 9;
    public static final int COLUMN_COUNT_ZUID_EMAIL_MAPPING = 2;
    public static final int COLUMN_COUNT_PRE_MIGRATION_RESULT = 1;
    public static final int COLUMN_COUNT_SHARED_USERS_DEVELOPER_INFO = 1;
    
    /**
     * Column header names, shared as constants so that writers and readers agree on the exact
     * spelling.
     */
    public static final String COLUMN_NAME_ZUID = "ZUID";
    public static final String COLUMN_NAME_EMAIL = "EMAIL";
    public static final String COLUMN_NAME_RESULT = "RESULT";
    
}
