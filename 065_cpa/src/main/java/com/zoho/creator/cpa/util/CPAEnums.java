/*
 * Holds the fixed value sets of this package as nested enums with no shared state. Five of them
 * (BatchSize, RecordStatus, Sort, RadiusOfEarthUnit, CompositeFieldType) pair each constant with
 * an int code, and their fromIntValue methods scan values() for an exact match, throwing
 * DataProcessRuntimeException when none is found. SystemField maps both a column name and a label
 * name, and either may be null. ModuleName maps the underscore-prefixed name string back to its
 * constant in the same way.
 */
package com.zoho.creator.cpa.util;

import com.zoho.creator.cpa.exception.DataProcessRuntimeException;

public class CPAEnums {

  public static enum ExclusiveTableType {
    ALT_TABLE,
    SYSREL_TABLE,
    MODULE_LIST_TABLE
  }

  public static enum FieldType {
    SELECT_FIELD,
    CRITERIA_FIELD,
    SORT_FIELD,
    AGGREGATE_FIELD,
    EXPRESSION_FIELD,
    GROUPBY_FIELD;
  }

  public static enum CriteriaType {
    WHERE,
    HAVING,
    OTHER
  }

  /**
   * The null and 0/1/-1 cases here are the same ones CPAUtil.isTrivialValue tells apart.
   */
  public static enum CriteriaValueType {
    NULL,
    TRIVIAL_VALUE, //[ 0 , 1 , -1 ]
    OTHER
  }
  
  /**
   * Only these nine sizes exist, so a size such as 20 or 150 cannot be represented.
   */
  public static enum BatchSize {
    ONE(1),
    TWO(2),
    FIVE(5),
    TEN(10),
    FIFTY(50),
    HUNDRED(100),
    TWO_HUNDRED(200),
    FIVE_HUNDRED(500),
    THOUSAND(1000);
    
    private final int intValue;

    BatchSize(int intValue) {
      this.intValue = intValue;
    }

    /**
     * The match is exact, with no rounding to the nearest size: 100 returns HUNDRED, while 150
     * throws instead of picking HUNDRED or TWO_HUNDRED.
     */
    public static BatchSize fromIntValue(int intValue) {
      for (BatchSize batchSize : BatchSize.values()) {
        if (batchSize.intValue == intValue) {
          return batchSize;
        }
      }
      throw new DataProcessRuntimeException("Invalid BatchSize is given. IntValue [" + intValue + "]");
    }

    public int getIntValue() {
      return intValue;
    }
  }

  public static enum CursorContext {
    LIVE_REPORT,
    BULK_DATA_PROCESSING;
  }

  public static enum RecordType {
    EXISTING,
    NEW,
    DELETED
  }

  public static enum WriteOperation {
    NO_OPERATION,
    INSERT,
    UPDATE,
    DELETE
  }

  /**
   * The codes run from 0 to 2, so fromIntValue(3) or any negative code throws.
   */
  public static enum RecordStatus {
    UNLOCKED(0),
    ADMIN_ONLY(1),
    SUPERIORS_ONLY(2);

    private final int intValue;

    RecordStatus(int intValue) {
      this.intValue = intValue;
    }

    public static RecordStatus fromIntValue(int intValue) {
      for (RecordStatus recordStatus : RecordStatus.values()) {
        if (recordStatus.intValue == intValue) {
          return recordStatus;
        }
      }
      throw new DataProcessRuntimeException("Invalid RecordStatus is given. IntValue [" + intValue + "]");
    }

    public int getIntValue() {
      return intValue;
    }
  }

  /**
   * The codes start at 1, so 0 is not a valid sort code and throws in fromIntValue.
   */
  public static enum Sort {
    ASC(1),
    DESC(2);

    private final int intValue;

    Sort(int intValue) {
      this.intValue = intValue;
    }

    public static Sort fromIntValue(int intValue) {
      for (Sort order : Sort.values()) {
        if (order.intValue == intValue) {
          return order;
        }
      }

      throw new DataProcessRuntimeException("Invalid Sort order enum is given. IntValue [" + intValue + "]");
    }

    public int getIntValue() {
      return intValue;
    }
  }

  public static enum SanitizerFieldType {
    SINGLE_LINE,
    PHONE_NUMBER,
    INLINE_SINGLE_SELECT,
    EMAIL,
    DECIMAL,
    NUMBER,
    USER,
    DATE,
    TIME,
    DATE_TIME,
    RICH_TEXT,
    RECORD_STATUS,
    OTHER;
  }

  public static enum FormFieldType {
    SINGLE_LINE,
    EMAIL,
    DECIMAL,
    NUMBER,
    SINGLE_USER,
    DATE,
    DATE_TIME,
    RICH_TEXT,
    RECORD_STATUS,
    SELECTION_SINGLE_SELECT,
    FORMULA_FIELD_NON_TEXT,
    OTHER;
  }

  public static enum DataContext {
    API,
    DELUGE,
    LIVE,
    CPA_UNITTEST;
  }


  /**
   * Each constant carries the earth's radius in its unit as a whole number. Lookup by that number
   * is exact: 6371 gives KILOMETERS, while 6370 throws.
   */
  public static enum RadiusOfEarthUnit {
    MILES(3959),
    KILOMETERS(6371);

    private final int intValue;

    RadiusOfEarthUnit(int intValue) {
      this.intValue = intValue;
    }

    public static RadiusOfEarthUnit fromIntValue(int intValue) {
      for (RadiusOfEarthUnit radiusOfEarthUnit : RadiusOfEarthUnit.values()) {
        if (radiusOfEarthUnit.intValue == intValue) {
          return radiusOfEarthUnit;
        }
      }
      throw new DataProcessRuntimeException("Invalid RadiusOfEarthUnit is given. IntValue [" + intValue + "]");
    }

    public int getIntValue() {
      return intValue;
    }
  }


  /**
   * The codes are not contiguous (33, 34, 39), so a code in a gap, such as 35, throws in
   * fromIntValue.
   */
  public static enum CompositeFieldType {
    NAME(33),
    ADDRESS(34),
    LOCATION(39);

    private final int intValue;

    CompositeFieldType(int value) {
      this.intValue = value;
    }

    public static CompositeFieldType fromIntValue(int intValue) {
      for (CompositeFieldType compositeFieldType : CompositeFieldType.values()) {
        if (compositeFieldType.intValue == intValue) {
          return compositeFieldType;
        }
      }
      throw new DataProcessRuntimeException("Invalid CompositeFieldType is given. IntValue [" + intValue + "]");
    }

    public int getIntValue() {
      return intValue;
    }
  }

  /**
   * Each constant carries a database column name and a label name, and either may be null. The
   * column name does not always equal the constant name: ADDED_USER maps to column
   * "ADDED_USER_ID", so fromColumnName("ADDED_USER") throws.
   */
  public enum SystemField {
    RECORD_LINK_ID("RECORD_LINK_ID", "ID"),
    ADDED_TIME("ADDED_TIME", "Added_Time"),
    MODIFIED_TIME("MODIFIED_TIME", "Modified_Time"),
    ADDED_USER("ADDED_USER_ID", "Added_User"),
    MODIFIED_USER("MODIFIED_USER_ID", "Modified_User"),
    ADDED_USER_IP_ADDRESS(null,"Added_User_IP_Address"),
    MODIFIED_USER_IP_ADDRESS(null,"Modified_User_IP_Address"),
    SEQUENCE_NUMBER("SEQUENCE_NUMBER" /*columnName */, "SEQUENCE_NUMBER"),
    RECORD_STATUS("RECORD_STATUS" /*columnName*/, "Record_Status"),
    MS_DEFAULT_VALUE_COLUMN("IS_INITIAL_VALUE", null);

    private final String columnName;
    private final String labelName;

    SystemField(String columnName, String labelName) {
      this.columnName = columnName;
      this.labelName = labelName;
    }

    /**
     * The loop returns the first constant whose non-null column name equals the argument. The
     * comparison is case-sensitive, so "record_status" throws. A null argument never matches,
     * because equals(null) is false, so it throws too.
     */
    public static SystemField fromColumnName(String columnName) {
      for(SystemField systemField : SystemField.values()) {
        // some system fields have no column name
        if(systemField.columnName != null && systemField.columnName.equals(columnName)) {
          return systemField;
        }
      }

      throw new DataProcessRuntimeException("Invalid ColumnName for SystemField is given. Column name [" + columnName + "]");
    }

    /**
     * Label lookup can find constants that have no column, e.g. "Added_User_IP_Address" returns
     * ADDED_USER_IP_ADDRESS. MS_DEFAULT_VALUE_COLUMN has a null label, so no label finds it, and a
     * null argument throws.
     */
    public static SystemField fromLabelName(String labelName) {
      for(SystemField systemField : SystemField.values()) {
        // some system fields have no label name
        if(systemField.labelName != null && systemField.labelName.equals(labelName)) {
          return systemField;
        }
      }

      throw new DataProcessRuntimeException("Invalid LabelName for SystemField is given. Label name [" + labelName + "]");
    }

    public String getColumnName() {
      return columnName;
    }

    public String getLabelName() {
      return labelName;
    }

    /**
     * Because toString is overridden, name() is the way to get the constant's identifier. A null
     * column or label prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
      return "SystemField{" +
          "columnName='" + columnName + '\'' +
          ", labelName='" + labelName + '\'' +
          "} ";
    }
  }

  public static enum EARHandlerInstanceType {
    ACTUAL_INSTANCE,
    TEST_INSTANCE,
    PRE_PROCESS_TEST_INSTANCE,
    PROCESS_TEST_INSTANCE,
    POST_PROCESS_TEST_INSTANCE
  }

  /**
   * The lookup key is the stored underscore-prefixed string, not the constant name: "_Form"
   * returns FORM, while "FORM" throws. getName() therefore differs from name().
   */
  public static enum ModuleName {
    BLUEPRINT("_Blueprint"),
    TRANSITION("_Transition"),
    FORM_PICKLIST_OPTION("_Form_Picklist_Option"),
    AR_MODEL("_AR_Model"),
    AR_MODEL_SET("_AR_Model_Set"),
    FORM("_Form"),
    FORM_COMPONENT ("_FormComponent");


    private final String name;

    ModuleName(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public static ModuleName fromStringValue(String name) {
      for (ModuleName systemModuleName : ModuleName.values()) {
        // The constant's own name is never null, so the equals call is always made on it. A null
        // argument matches nothing and leads to the exception.
        if (systemModuleName.name.equals(name)) {
          return systemModuleName;
        }
      }

      throw new DataProcessRuntimeException("Invalid Module Name is given. Module name [" + name + "]");
    }
  }

  public static enum ZohoVariables {
    ADMIN_USER,
    ADMIN_USER_ID,
    LOGIN_USER,
    LOGIN_USER_ID,
    CURRENT_DATE,
    CURRENT_TIME,
    IP_ADDRESS,
    APP_NAME,
    APP_URI
  }
}
