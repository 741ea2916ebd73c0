/*
 * Identified, ordered collection of a function's parameters.
 */
package com.zoho.creator.metaobject.function;

import java.util.List;

public interface ParameterList {

   public Long getParameterListId();

   public List<Parameter> getAllParameters();
}
