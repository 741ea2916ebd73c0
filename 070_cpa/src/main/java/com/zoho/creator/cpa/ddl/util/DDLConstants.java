package com.zoho.creator.cpa.ddl.util;

/**
 * Shared limits and names used across the DDL utilities.
 */
public class DDLConstants {
  /**
   * Maximum no of relation attribute that a relation can have.
   */
  public static final int MAX_NO_OF_RELATION_ATTRIBUTE = 1;


  /**
   * No of table identifiers in a relation
   */
  public static final int NO_OF_TABLE_IDENTIFIERS_IN_RELATION = 2;

  /**
   * Application storage/creator columns max length
   */
  public static final int COLUMN_NAME_MAX_LENGTH = 30;

  /**
   * Module that DDLUtil.getNewTableDefinition assigns to every new table definition.
   */
  public static final String DB_USER_MODULE = "appcreatorgen";
  public static final String DDL_DB_VALIDATOR_BEAN_NO_SUPPORT = "DDLDBValidatorBeanNoSupport";

  public static final String UNDERSCORE_UG = "_UG";
  public static final String RECORD_LINK_ID_UNDERSCORE = "RECORD_LINK_ID_";
  public static final Integer AUTO_NUMBER_FIELD_COMPONENT_TYPE = 31;

  /**
   * Module field type value of the Long type.
   */
  public static final int ZC_MODULE_FIELD_LONG_TYPE = 2;

  public static final String DDL_JSON_EXECUTOR_BEAN_NEW_TRANSACTION = "DDLJsonExecutorBean-NT";

  /**
   * Type of the relation attribute.
   */
  public enum RelAttribute {
    ORDER_ATTRIBUTE, JOIN_CONSTANT
  }

  public enum AttributeAction {
    ADD, MODIFY, REMOVE
  }
}
