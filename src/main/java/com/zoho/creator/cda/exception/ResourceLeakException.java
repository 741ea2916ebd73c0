/*
 * Checked exception reporting leaked resources, built from a message and optionally the exception
 * that caused it.
 */
package com.zoho.creator.cda.exception;

public class ResourceLeakException extends Exception {

    private static final long serialVersionUID = 1L;

    public ResourceLeakException(String msg) {
        super(msg);
    }

    public ResourceLeakException(String msg, Exception e) {
        super(msg, e);
    }
}
