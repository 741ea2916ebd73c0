/*
 * Identifier and name of the namespace a custom function belongs to.
 */
package com.zoho.creator.metaobject.function;

public interface NameSpace {

   public Long getNameSpaceId();

   public String getName();

}
