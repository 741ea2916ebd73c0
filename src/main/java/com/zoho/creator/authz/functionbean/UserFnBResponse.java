/*
 * Reports an operation's overall outcome and lets callers iterate over the individual errors
 * behind it.
 */
package com.zoho.creator.authz.functionbean;

import java.util.Iterator;

public interface UserFnBResponse {
    enum Status {
        SUCCESS, PARTIAL_SUCCESS, FAILURE
    }
    Status getStatus();

    Iterator<com.zoho.creator.authz.internal.chain.commons.Error> getErrors();
}
