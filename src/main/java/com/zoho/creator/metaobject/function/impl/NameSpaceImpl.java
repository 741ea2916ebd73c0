/*
 * Holds a namespace's id and name, both fixed at construction. Because the constructor is
 * package-private, only this package, as in CustomFunctionMetaImpl, creates instances.
 */
package com.zoho.creator.metaobject.function.impl;

import com.zoho.creator.metaobject.function.NameSpace;

public class NameSpaceImpl implements NameSpace {

   private final Long nameSpaceId;
   private final String name;

   NameSpaceImpl(Long nameSpaceId, String name) {
      this.nameSpaceId = nameSpaceId;
      this.name = name;

   }

   @Override
   public Long getNameSpaceId() {
      return nameSpaceId;
   }

   @Override
   public String getName() {
      return name;
   }
}
