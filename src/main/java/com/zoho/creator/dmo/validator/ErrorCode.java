/*
 * The contract for error codes whose message is a template formatted with arguments.
 */
package com.zoho.creator.dmo.validator;

public interface ErrorCode {
    Integer getCode();

    String getMessageTemplate();

    default String getMessage(Object... args) {
        return String.format(this.getMessageTemplate(), args);
    }
}
