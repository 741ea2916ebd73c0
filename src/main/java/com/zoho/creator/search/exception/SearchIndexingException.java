/*
 * Checked exception that carries only a message string, with no cause attached.
 */
package com.zoho.creator.search.exception;

public class SearchIndexingException extends Exception {
  public SearchIndexingException(String errorMessage) {
    super(errorMessage);
  }
}
