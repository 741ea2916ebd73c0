package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.user.User;

import java.util.Map;

/**
 * Represents the response from a FunctionBean operation.
 */
public interface FnBResponse {

    /**
     * Returns the overall status of the operation.
     *
     * @return the status.
     */
    Status getStatus();

    /**
     * Returns a map of users with errors and their error codes.
     *
     * @return the user error code map.
     */
    Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> getUserErrorCodeMap();

    /**
     * Enum representing the status of the operation.
     */
    enum Status {
        /**
         * Operation was successful.
         */
        SUCCESS,
        /**
         * Operation was partially successful.
         */
        PARTIAL_SUCCESS,
        /**
         * Operation failed.
         */
        FAILURE
    }
}
