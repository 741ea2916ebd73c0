/*
 * Read-only view of one stored custom function: its identity, language, return type, audit fields
 * and owning application, plus an optional namespace, parameter list and cloud-function link. The
 * two nested enums turn stored codes into constants. Language is looked up by an integer code, and
 * return type by a type name compared case-insensitively.
 */
package com.zoho.creator.metaobject.function;

public interface CustomFunctionMeta {

   public Long getFunctionId();

   public Long getScriptId();

   public String getFunctionName();

   public FunctionLanguage getFunctionLanguage();

   public ReturnType getReturnType();

   public Long getCreatedBy();

   public Long getModifiedBy();

   public Long getCreatedTime();

   public Long getModifiedTime();

   public Long getApplicationId();

   public NameSpace getNameSpace();

   public ParameterList getParameterList();

   public ZCloudFunction getZCloudFunction();

   /**
    * Stored codes 0 to 5 map one to one onto the constants: getFunctionLanguage(5) gives
    * DELUGE_V2, and any other number, such as 6 or -1, throws IllegalArgumentException.
    */
   enum FunctionLanguage {
      DELUGE(0),
      NODE_JS(1),
      JAVA(2),
      PYTHON(3),
      GO_LANG(4),
      DELUGE_V2(5);
      private final int intValue;

      FunctionLanguage(int intValue) {
         this.intValue = intValue;
      }

      public int getIntValue() {
         return intValue;
      }

      public static FunctionLanguage getFunctionLanguage(int intVal) {
         switch (intVal) {
            case 0:
               return DELUGE;
            case 1:
               return NODE_JS;
            case 2:
               return JAVA;
            case 3:
               return PYTHON;
            case 4:
               return GO_LANG;
            case 5:
               return DELUGE_V2;
            default:
               throw new IllegalArgumentException("Invalid value for FunctionLanguage");
         }
      }
   }

   enum ReturnType {
      VOID("VOID"),
      BIGINT("BIGINT"),
      DECIMAL("DECIMAL"),
      STRING("STRING"),
      BOOLEAN("BOOLEAN"),
      /**
       * DATE is stored under the name TIMESTAMP, so fromValue("timestamp") returns DATE while
       * fromValue("DATE") throws.
       */
      DATE("TIMESTAMP"),
      TIME("TIME"),
      MAP("MAP"),
      LIST("LIST"),
      COLLECTION("COLLECTION");
      private final String value;

      ReturnType(final String value) {
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }

      /**
       * Compares against the stored names, not the constant names, ignoring case; a null or
       * unknown name throws IllegalArgumentException.
       */
      public static ReturnType fromValue(String v) {
         for (ReturnType c : ReturnType.values()) {
            if (c.getValue().equalsIgnoreCase(v)) {
               return c;
            }
         }
         throw new IllegalArgumentException("Unknown value: " + v);
      }
   }
}
