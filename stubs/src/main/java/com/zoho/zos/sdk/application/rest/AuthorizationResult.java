package com.zoho.zos.sdk.application.rest;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the object store SDK's answer to an authorization hook: verdict, optional message and
// whether the resource domain may serve the object, with extra response headers. Built with builder().
public class AuthorizationResult {

    private final ResultType resultType;
    private final String errorMessage;
    private final boolean allowResourceDomain;
    private final Map<String, String> customHeaders;
    private final String cacheControl;

    private AuthorizationResult(Builder b) {
        this.resultType = b.resultType;
        this.errorMessage = b.errorMessage;
        this.allowResourceDomain = b.allowResourceDomain;
        this.customHeaders = new LinkedHashMap<>(b.customHeaders);
        this.cacheControl = b.cacheControl;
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

    /** Headers to add to the object's response. */
    public Map<String, String> getCustomHeaders() {
        return customHeaders;
    }

    /** Cache-Control value for the object's response, or null. */
    public String getCacheControl() {
        return cacheControl;
    }

    public static class Builder {
        private ResultType resultType = ResultType.DENY;
        private String errorMessage;
        private boolean allowResourceDomain;
        private final Map<String, String> customHeaders = new LinkedHashMap<>();
        private String cacheControl;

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

        public Builder withCustomHeaders(Map<String, String> headers) {
            if (headers != null) {
                customHeaders.putAll(headers);
            }
            return this;
        }

        public Builder withCacheControl(String cacheControl) {
            this.cacheControl = cacheControl;
            return this;
        }

        public AuthorizationResult build() {
            return new AuthorizationResult(this);
        }
    }
}
