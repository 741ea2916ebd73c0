/*
 * Unchecked exception that carries a detail map or an error content string beside its message,
 * depending on the constructor used. The field not set stays null, and the message-only
 * constructor leaves both null.
 */
package com.adventnet.appcreator.exceptions;

import java.util.HashMap;

public class CreatorCustomException extends RuntimeException {
    private HashMap errorDetailMap;
    private String errorContent;

    public HashMap getErrorDetailMap() {
        return errorDetailMap;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public CreatorCustomException(final String errorMessage, final HashMap errorDetailMap) {
        super(errorMessage);
        this.errorDetailMap = errorDetailMap;
    }

    /**
     * Here the first argument is an error code, and it becomes the exception message.
     */
    public CreatorCustomException(final String errorCode, final String errorContent) {
        super(errorCode);
        this.errorContent = errorContent;
    }

    public CreatorCustomException(final String errorMessage) {
        super(errorMessage);
    }
}
