package com.zoho.creator.cpa.ddl.impl;

/**
 * Implemented by objects that expose a query ID as a Long.
 */
@Deprecated
public interface QueryIdentifier {
  
  /**
   * @return the query ID
   */
  public Long getQueryId();
}
