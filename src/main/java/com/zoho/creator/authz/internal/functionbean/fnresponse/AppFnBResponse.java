/*
 * Carries the outcome of an app-level operation: an overall status, error codes keyed by app id
 * and by user, and a list of bundle app errors. A Builder from newBuilder(status) or from the
 * public no-argument constructor collects these values. build validates them, and the private
 * constructor then copies the builder's references into final fields.
 */
package com.zoho.creator.authz.internal.functionbean.fnresponse;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppFnBResponse implements FnBResponse {

    private final Status status;
    private final Map<Long, ErrorCode> appErrorCodes;
    private final Map<User, ErrorCode> userErrorCodes;
    private final List<Error> bundleAppErrorCode;

    public static Builder newBuilder(Status status) {
        return new Builder(status);
    }

    private AppFnBResponse(Builder builder) {
        this.appErrorCodes = builder.appErrorCodes;
        this.userErrorCodes = builder.userErrorCodes;
        this.status = builder.status;
        this.bundleAppErrorCode = builder.bundleAppErrorCode;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public Map<User, ErrorCode> getUserErrorCodeMap() {
        return userErrorCodes;
    }

    public Map<Long, ErrorCode> getAppErrorCodes() {
        return appErrorCodes;
    }

    public List<Error> getBundleAppErrorCode() {
        return bundleAppErrorCode;
    }

    public static class Builder {

        /**
         * Both maps start empty rather than null, so a response built without error codes returns
         * empty maps. The bundle list stays null unless it is set.
         */
        private Map<Long, ErrorCode> appErrorCodes = new HashMap<>();
        private Map<User, ErrorCode> userErrorCodes = new HashMap<>();
        private Status status;
        private List<Error> bundleAppErrorCode;

        private Builder(Status status) {
            this.status = status;
        }

        /**
         * Leaves status null until withStatus is called; if it never is, getStatus returns null.
         */
        public Builder() {

        }

        public Builder withAppErrorCodes(Map<Long, ErrorCode> appErrorCodes) {
            // Copies the given map, so later changes by the caller do not reach the response. A
            // null argument throws NullPointerException from the HashMap constructor. The user map
            // and the bundle list, by contrast, are kept by reference.
            this.appErrorCodes = new HashMap<>(appErrorCodes);
            return this;
        }

        public Builder withUserErrorCodes(Map<User, ErrorCode> userErrorCodes) {
            this.userErrorCodes = userErrorCodes;
            return this;
        }

        public Builder withBundleAppErrorCodes(List<Error> bundleAppErrorCode) {
            this.bundleAppErrorCode = bundleAppErrorCode;
            return this;
        }

        public Builder withStatus(Status status) {
            this.status = status;
            return this;
        }

        public AppFnBResponse build() {
            validate();
            return new AppFnBResponse(this);
        }

        private void validate() {
            // Passes when the status is SUCCESS or when either map is non-null; empty maps are not
            // checked for. Otherwise Guava throws IllegalArgumentException with this message.
            Preconditions.checkArgument(this.status == Status.SUCCESS || this.appErrorCodes != null || this.userErrorCodes != null, "Errors should be set when the status is not successful");
        }
    }

}
