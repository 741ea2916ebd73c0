/*
 * Shared constants for key constraint migration: column labels read from SHOW INDEX and DESCRIBE
 * table results, query column aliases, row and batch limits, and a pattern for table names.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

import java.util.regex.Pattern;

class KeyConstraintMigrationConstants {

    public static final String SHOW_INDEX_KEY_NAME_COLUMN = "Key_name";
    public static final String SHOW_INDEX_COLUMN_NAME_FIELD = "Column_name";
    public static final String SHOW_INDEX_SEQ_IN_INDEX_COLUMN = "Seq_in_index";
    public static final String SHOW_INDEX_SUB_PART_COLUMN = "Sub_part";
    public static final String SHOW_INDEX_NON_UNIQUE_COLUMN = "Non_unique";
    /**
     * PRIMARY is the Key_name value that SHOW INDEX reports for a primary key, while PRI is the
     * Key value that DESCRIBE reports for a primary-key column.
     */
    public static final String SHOW_INDEX_PRIMARY_KEY = "PRIMARY";
    public static final String DESC_TABLE_NULL_PROPERTY = "Null";
    public static final String DESC_TABLE_FIELD_PROPERTY = "Field";
    public static final String DESC_TABLE_KEY_PROPERTY = "Key";
    public static final String DESC_TABLE_PRIMARY_KEY = "PRI";
    public static final String LOOKUP_TABLE_NAME_ALIAS = "LOOKUP_TABLE_NAME";
    public static final String USERS_FIELD_TABLE_NAME_ALIAS = "USERS_FIELD_TABLE_NAME";
    public static final String SCRIPT_WORKFLOW_EXP_DATATYPE_ALIAS = "WF_EXP_DATATYPE";
    public static final String FORM_SCRIPT_FIELD_EXP_DATATYPE_ALIAS = "SCRIPT_FIELD_EXP_DATATYPE";
    public static final int LARGE_TABLE_ROW_COUNT = 1000000;
    public static final int MAX_INDEX_TO_CREATE_IN_A_SINGLE_CALL = 20;
    /**
     * Matches "t_" followed by one or more digits, such as t_42.
     */
    public static final Pattern tTableNamePattern = Pattern.compile("t_[0-9]+");
    /**
     * Indicates the type of key constraint whose meta is to be fetched.
     * INDEX - all indexes on a table.
     * UK_CONSTRAINT - unique constraints.
     * MK_CONSTRAINT - master key constraint.
     * NN_CONSTRAINT - not null constraints.
     */
    public enum KeyConstraintType {
        INDEX,
        UK_CONSTRAINT,
        MK_CONSTRAINT,
        NN_CONSTRAINT
    }
}
