/*
 * Holds a parameter list id and its parameters; the list is supplied after construction through a
 * package-private setter.
 */
package com.zoho.creator.metaobject.function.impl;

import com.zoho.creator.metaobject.function.Parameter;
import com.zoho.creator.metaobject.function.ParameterList;

import java.util.List;

public class ParameterListImpl implements ParameterList {

   private final Long parameterListId;
   private List<Parameter> parameters;

   ParameterListImpl(Long parameterListId) {
      this.parameterListId = parameterListId;
   }

   @Override
   public Long getParameterListId() {
      return parameterListId;
   }

   @Override
   public List<Parameter> getAllParameters() {
      // Returns the stored list as is, which is null until setParameters runs; lists built by
      // CustomFunctionMetaImpl are unmodifiable and in sequence order.
      return parameters;
   }

   void setParameters(List<Parameter> parameters) {
      this.parameters = parameters;
   }
}
