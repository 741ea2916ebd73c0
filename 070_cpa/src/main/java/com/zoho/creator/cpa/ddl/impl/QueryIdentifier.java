/*
 * Declares a single accessor that returns the Long id assigned to a query.
 */
package com.zoho.creator.cpa.ddl.impl;

public interface QueryIdentifier {

    public Long getQueryId();

}
