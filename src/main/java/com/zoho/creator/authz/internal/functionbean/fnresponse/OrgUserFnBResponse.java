/*
 * Carries the outcome of an org user operation: a status and an optional map of error codes per
 * user. newBuilder fixes the status, withUserErrorCodes adds the map, and build validates the pair
 * before creating the response.
 */
package com.zoho.creator.authz.internal.functionbean.fnresponse;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.user.User;

import java.util.Map;

public class OrgUserFnBResponse implements FnBResponse {

    private final Status status;
    /**
     * Not final, because build assigns it after the constructor runs. It stays null when no map
     * was given, and the map is kept by reference.
     */
    private Map<User, ErrorCode> errorCodeMap;

    private OrgUserFnBResponse(Status status) {
        this.status = status;
    }

    public static Builder newBuilder(Status status) {
        return new Builder(status);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Map<User, ErrorCode> getUserErrorCodeMap() {
        return errorCodeMap;
    }

    public static class Builder {

        private final Status status;
        private Map<User, ErrorCode> usersErrorCode;

        private Builder(Status status) {
            this.status = status;
        }

        public Builder withUserErrorCodes(Map<User, ErrorCode> usersErrorCodes) {
            this.usersErrorCode = usersErrorCodes;
            return this;
        }

        public OrgUserFnBResponse build() {
            validate();
            OrgUserFnBResponse userFnBResponse = new OrgUserFnBResponse(status);
            userFnBResponse.errorCodeMap = usersErrorCode;
            return userFnBResponse;
        }

        private void validate() {
            // A non-success status with a null map throws IllegalArgumentException. With SUCCESS,
            // the map may be null.
            Preconditions.checkArgument(this.status == Status.SUCCESS || this.usersErrorCode != null, "Errors should be set when the status is not successful");
        }
    }

}
