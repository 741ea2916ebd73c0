/*
 * A checked exception for room operations, whose only constructor takes a message and a cause.
 */
package com.zoho.creator.functionbean.exception;

public class RoomFunctionBeanException extends Exception {

    public RoomFunctionBeanException(String message, Exception exception) {
        super(message, exception);
    }
}
