/*
 * Holds a cloud function's details. The id and link name are fixed at construction; the rest are
 * filled in by package-private setters from CustomFunctionMetaImpl, which reads all of them from
 * one joined row.
 */
package com.zoho.creator.metaobject.function.impl;

import com.zoho.creator.metaobject.function.ZCloudFunction;
import com.zoho.creator.metaobject.function.ZCloudRepository;

public class ZCloudFunctionImpl implements ZCloudFunction {

   private final Long cloudFunctionId;
   private final String linkName;
   private Long resourceId;
   /**
    * Null when the stored TYPE code matched no FunctionType constant.
    */
   private FunctionType type;
   private DeployStatus deployStatus;
   /**
    * Always set by CustomFunctionMetaImpl, even when the repository columns in the row are null,
    * so callers get a repository object whose fields may be null.
    */
   private ZCloudRepository repository;
   private String microServiceId;


   ZCloudFunctionImpl(Long cloudFunctionId, String linkName) {
      this.cloudFunctionId = cloudFunctionId;
      this.linkName = linkName;
   }

   @Override
   public Long getCloudFunctionId() {
      return cloudFunctionId;
   }

   @Override
   public Long getResourceId() {
      return resourceId;
   }

   @Override
   public String getLinkName() {
      return linkName;
   }

   @Override
   public FunctionType getType() {
      return type;
   }

   @Override
   public DeployStatus getDeployStatus() {
      return deployStatus;
   }

   @Override
   public ZCloudRepository getRepository() {
      return repository;
   }

   @Override
   public String getMicroServiceId() {
      return microServiceId;
   }

   void setResourceId(Long resourceId) {
      this.resourceId = resourceId;
   }

   void setType(FunctionType type) {
      this.type = type;
   }

   void setDeployStatus(DeployStatus deployStatus) {
      this.deployStatus = deployStatus;
   }

   void setRepository(ZCloudRepository repository) {
      this.repository = repository;
   }

   void setMicroServiceId(String microServiceId) {
      this.microServiceId = microServiceId;
   }
}
