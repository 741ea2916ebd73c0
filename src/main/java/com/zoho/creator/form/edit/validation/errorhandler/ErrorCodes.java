package com.zoho.creator.form.edit.validation.errorhandler;

/**
 * Error codes carried by {@code FormValidationException} that are handled.
 */
public class ErrorCodes {

  /**
   * Error Key: {@code invalid_end_time}. Not all flows support this kind of error. 
   */
  public static final String INVALID_END_TIME = "invalid_end_time";
  
  /**
   * Error Key: {@code max_length_row_limit}. Not all flows support this kind of error. 
   */
  public static final String MAX_LENGTH_ROW_LIMIT  = "max_length_row_limit";
  
  
  /**
   * Each code here must match a case in DSErrorHandler to be rethrown there; other codes return as
   * plain messages.
   */
  public static final String ROW_LIMIT = "row_limit";
  
  public static final String DEV_APP_ROW_LIMIT = "dev_app_row_limit";
  
  public static final String FIELD_DISPLAY_NAME_LEN_EXCEEDED = "field_display_name_len_exceeded";
}
