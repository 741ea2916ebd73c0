/*
 * Contract for a validation step that signals failure by throwing.
 */
package com.zoho.creator.dmo.validator;

public interface Validator {

  public void validate() throws Exception;
}
