/*
 * One declared parameter of a custom function: its id, name and position, and either a built-in
 * data type or a form reference.
 */
package com.zoho.creator.metaobject.function;

public interface Parameter {

   public Long getParamId();

   public String getName();

   public Long getSequenceNumber();

   public DataType getType();

   public Long getFormId();

   public String getFormLinkName();

   enum DataType {
      DECIMAL("DECIMAL"),
      BIGINT("BIGINT"),
      STRING("STRING"),
      TIME("TIME"),
      DATE("TIMESTAMP"),
      BOOLEAN("BOOLEAN"),
      MAP("MAP"),
      LIST("LIST"),
      STRING_LIST("STRINGLIST"),
      BIGINT_LIST("BIGINTLIST"),
      DECIMAL_LIST("DECIMALLIST"),
      TIME_LIST("TIMELIST"),
      DATE_LIST("TIMESTAMPLIST"),
      BOOL_LIST("BOOLLIST"),
      XML_LIST("XMLLIST"),
      COLLECTION("COLLECTION"),
      FILE("FILE"),
      CONNECTION("CONNECTION");
      private final String value;

      DataType(final String value) {
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }

      /**
       * Compares against the stored names ignoring case, so "stringlist" gives STRING_LIST. Unlike
       * ReturnType.fromValue, it returns null for an unknown or null name instead of throwing, and
       * CustomFunctionMetaImpl uses that null to spot form-typed parameters.
       */
      public static DataType fromValue(String v) {
         for (DataType c : DataType.values()) {
            if (c.getValue().equalsIgnoreCase(v)) {
               return c;
            }
         }
         return null;
      }
   }


}
