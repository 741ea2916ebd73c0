package com.zoho.zos.sdk.application.rest;

// Stand-in for the object store SDK's answer to an authorization hook: verdict, optional message and
// whether the resource domain may serve the object. Built with builder().
public class AuthorizationResult {

    private final ResultType resultType;
    private final String errorMessage;
    private final boolean allowResourceDomain;

    private AuthorizationResult(Builder b) {
        this.resultType = b.resultType;
        this.errorMessage = b.errorMessage;
        this.allowResourceDomain = b.allowResourceDomain;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isAllowResourceDomain() {
        return allowResourceDomain;
    }

    public static class Builder {
        private ResultType resultType = ResultType.DENY;
        private String errorMessage;
        private boolean allowResourceDomain;

        public Builder withResultType(ResultType resultType) {
            this.resultType = resultType;
            return this;
        }

        public Builder withErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder allowResourceDomain(boolean allowResourceDomain) {
            this.allowResourceDomain = allowResourceDomain;
            return this;
        }

        public AuthorizationResult build() {
            return new AuthorizationResult(this);
        }
    }
}
