package com.zoho.creator.cpa.ddl.util;

public class DDLConstants {

    /**
     * Maximum number of relation attributes allowed.
     */
    public static final int MAX_NO_OF_RELATION_ATTRIBUTE = 1;

    /**
     * No of table identifiers in relation is 2.
     */
    public static final int NO_OF_TABLE_IDENTIFIERS_IN_RELATION = 2;

    /**
     * Maximum column name length
     */
    public static final int COLUMN_NAME_MAX_LENGTH = 30;

    /**
     * db user module
     */
    public static final String DB_USER_MODULE= "appcreatorgen";

    /**
     * Only the order attribute is defined, matching MAX_NO_OF_RELATION_ATTRIBUTE of one.
     */
    public enum RelAttribute{
        ORDER_ATTRIBUTE
    }

    /**
     * Alter requests carry a separate attribute list for each of these actions.
     */
    public enum AttributeAction{
        ADD,
        MODIFY,
        REMOVE
    }
}
