/*
 * A checked exception for favourite-component operations, built from a message alone or from a
 * message with a wrapped cause.
 */
package com.zoho.creator.functionbean.exception;

public class FavouriteComponentFnBeanException extends Exception {

    public FavouriteComponentFnBeanException(String message, Exception exception) {
        super(message, exception);
    }

    public FavouriteComponentFnBeanException(String message) {
        super(message);
    }
}
