/*
 * Checked base exception for split-job errors; its constructors pass a message, a cause, or both
 * straight to Exception.
 */
package com.zoho.creator.dmo.splitjob.exception;

public class SplitJobException extends Exception{
    public SplitJobException(String message) {
        super(message);
    }
    public SplitJobException(String message, Throwable cause) {
        super(message, cause);
    }
    public SplitJobException(Throwable cause) {
        super(cause);
    }
}
