/*
 * Holds the result-column names and marker values used to read MySQL SHOW INDEX and DESC output,
 * along with two numeric limits and the pattern that generated table names must fit.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration;

import java.util.regex.Pattern;

class KeyConstraintMigrationConstants {
    static final String SHOW_INDEX_KEY_NAME_COLUMN = "Key_name";
    static final String SHOW_INDEX_COLUMN_NAME_FIELD = "Column_name";
    static final String SHOW_INDEX_SEQ_IN_INDEX_COLUMN = "Seq_in_index";
    static final String SHOW_INDEX_SUB_PART_COLUMN = "Sub_part";
    static final String SHOW_INDEX_NON_UNIQUE_COLUMN = "Non_unique";
    static final String SHOW_INDEX_PRIMARY_KEY = "PRIMARY";
    static final String DESC_TABLE_NULL_PROPERTY = "Null";
    static final String DESC_TABLE_FIELD_PROPERTY = "Field";
    static final String DESC_TABLE_KEY_PROPERTY = "Key";
    static final String DESC_TABLE_PRIMARY_KEY = "PRI";
    static final int LARGE_TABLE_ROW_COUNT = 1000000;
    static final int MAX_INDEX_TO_CREATE_IN_A_SINGLE_CALL = 20;
    /**
     * This is used with matches(), so the whole name must fit; e.g. t_101_7 or rel_55 pass, while
     * t_1x fails.
     */
    static final Pattern GENERATED_TABLE_NAME_PATTERN = Pattern.compile("(t|rel)[_0-9]+");
}
