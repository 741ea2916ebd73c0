/*
 * Unchecked split-job error that carries a message but no cause.
 */
package com.zoho.creator.dmo.splitjob.exception;

public class SplitJobRuntimeException extends RuntimeException{
    public SplitJobRuntimeException(String message){
        super(message);
    }
}
