/*
 * Checked exception that carries a message and, through the two-argument constructor, a cause, so
 * callers must declare or catch it.
 */
package com.zoho.creator.cassandra.exception;

public class CreatorCassandraException extends Exception {

    public CreatorCassandraException(String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
    }

    public CreatorCassandraException(String errorMessage) {
        super(errorMessage);
    }
}
