/*
 * Fixed names and counts for the solutions account backup and restore: five CSV file names, five
 * column counts, five column names, and a namespace and function name pair.
 */
package com.zoho.creator.dmo.util;

public class SolutionsAccountBackupRestoreConstants {

    /**
     * These are compile-time constants that other classes inline, so changing any value here
     * requires recompiling the classes that use it.
     */
    public static final String FILE_NAME_SUBSCRIPTIONS = "solutionsSubscriptions.csv";
    public static final String FILE_NAME_EMAILID_ZUID_MAPPING = "emailIdZuidMapping.csv";
    public static final String FILE_NAME_PRE_MIGRATION_RESULT = "preMigrationResult.csv";
    public static final String FILE_NAME_SHARED_USERS_DEVELOPER_INFO = "sharedUsersDeveloperInfo.csv";
    public static final String FILE_NAME_CUSTOM_FUNCTIONS = "customFunctions.csv";

    public static final int COLUMN_COUNT_SUBSCRIPTIONS = 8;
    public static final int COLUMN_COUNT_ZUID_EMAIL_MAPPING = 2;
    public static final int COLUMN_COUNT_PRE_MIGRATION_RESULT = 1;
    public static final int COLUMN_COUNT_SHARED_USERS_DEVELOPER_INFO = 1;
    public static final int COLUMN_COUNT_CUSTOM_FUNCTIONS = 2;

    public static final String COLUMN_NAME_ZUID = "ZUID";
    public static final String COLUMN_NAME_EMAIL = "EMAIL";
    public static final String COLUMN_NAME_RESULT = "RESULT";
    public static final String COLUMN_NAME_FUNCTION_NAME = "FUNCTION_NAME";
    public static final String COLUMN_NAME_FUNCTION_DEFINITION = "FUNCTION_DEFINITION";

    public static final String ZB_CUSTOM_FUNCTION_NAMESPACE = "ZBCustomFunction";
    public static final String ZB_CUSTOM_FUNCTION_COMMON_FUNCTION_NAME = "execute";

}
