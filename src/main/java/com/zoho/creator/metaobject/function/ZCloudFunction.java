/*
 * Describes a cloud function linked to a custom function: its resource, link name, invocation
 * type, deploy state, repository and microservice id. The nested enums map stored codes to
 * constants.
 */
package com.zoho.creator.metaobject.function;

public interface ZCloudFunction {

   public Long getCloudFunctionId();

   public Long getResourceId();

   public String getLinkName();

   public FunctionType getType();

   public DeployStatus getDeployStatus();

   public ZCloudRepository getRepository();

   public String getMicroServiceId();

   enum FunctionType {
      BASIC_IO(0), HTTP(1);
      private final int value;

      FunctionType(int value) {
         this.value = value;
      }

      public int getValue() {
         return value;
      }

      /**
       * Scans the constants for a matching code: 0 gives BASIC_IO, 1 gives HTTP, and any other
       * value returns null.
       */
      public static FunctionType getFunctionType(int value) {
         for (FunctionType functionType : FunctionType.values()) {
            if (functionType.getValue() == value) {
               return functionType;
            }
         }
         return null;
      }
   }

   enum DeployStatus {
      DEPLOYED(true), UN_DEPLOYED(false);
      private final boolean status;

      DeployStatus(boolean status) {
         this.status = status;
      }

      public boolean getStatus() {
         return status;
      }

      /**
       * Maps a stored flag directly: true to DEPLOYED and false to UN_DEPLOYED.
       */
      public static DeployStatus fromBoolean(boolean value) {
         return value ? DEPLOYED : UN_DEPLOYED;
      }

   }
}
