/*
 * Unchecked exception that transform throws to wrap any failure raised while converting field
 * data.
 */
package com.zoho.creator.live.transformers;

public class DataTransformationException extends RuntimeException{
  public DataTransformationException(Throwable th){
    super(th);
  }
  public DataTransformationException(String message){
    super(message);
  }
}
