/*
 * Unchecked exception carrying an ErrorMessage whose text becomes the exception message, while the
 * enum value stays available through getErrorMsg.
 */
package com.zoho.creator.extension.exception;

import com.zoho.creator.extension.constants.ExtensionConstants;

@SuppressWarnings("serial")
public class ExtensionException extends RuntimeException {
 private ExtensionConstants.ErrorMessage errorMsg;
 
 public ExtensionException(ExtensionConstants.ErrorMessage errorMsg) {
  super(errorMsg.getMsg());
  this.errorMsg = errorMsg;
 }
 
 public ExtensionConstants.ErrorMessage getErrorMsg() {
  return this.errorMsg;
 }
}
