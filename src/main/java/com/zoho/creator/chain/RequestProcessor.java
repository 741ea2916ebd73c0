/*
 * Declares one no-argument processing step, run for its side effects, which may throw.
 */
package com.zoho.creator.chain;

public interface RequestProcessor {
  public void processRequest() throws Exception;
}
