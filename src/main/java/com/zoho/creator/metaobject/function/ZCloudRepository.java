/*
 * Identifier, name and owning application of a cloud function repository.
 */
package com.zoho.creator.metaobject.function;

public interface ZCloudRepository {

   public Long getRepositoryId();

   public String getRepositoryName();

   public Long getApplicationId();
}
