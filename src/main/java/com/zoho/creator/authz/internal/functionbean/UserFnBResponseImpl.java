/*
 * Result of a user operation: a fixed status plus an optional list of errors, assembled through
 * Builder. The builder refuses a non-SUCCESS status that has no errors. getErrors turns a missing
 * list into an empty iterator, so callers never get null.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.functionbean.UserFnBResponse;
import com.zoho.creator.authz.internal.chain.commons.Error;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class UserFnBResponseImpl implements UserFnBResponse {

    private final Status status;
    /**
     * Not final because build() assigns it after construction; it stays null for a SUCCESS built
     * without errors.
     */
    private List<Error> errors;

    private UserFnBResponseImpl(Status status) {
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
    public Iterator<Error> getErrors() {
        // errors are only set for unsuccessful responses
        return errors == null ? Collections.emptyIterator() : errors.iterator();
    }

    public static class Builder {
        private final Status status;
        private List<Error> errors;

        private Builder(Status status) {
            this.status = status;
        }

        public Builder withErrors(List<Error> errors) {
            this.errors = errors;
            return this;
        }

        public UserFnBResponse build() {
            // validate() runs first, so a rejected builder never produces a response.
            validate();
            UserFnBResponseImpl userFnBResponse = new UserFnBResponseImpl(this.status);
            userFnBResponse.errors = errors;
            return userFnBResponse;
        }

        private void validate() {
            // Guava's checkArgument throws IllegalArgumentException when this fails. A SUCCESS
            // status may still carry errors, since only non-SUCCESS statuses require them.
            Preconditions.checkArgument(status == Status.SUCCESS || errors != null, "Errors should be set when the status is not successful");
        }
    }

}
