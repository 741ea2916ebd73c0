/*
 * Holds four boolean switches for app sharing that are fixed when the object is built. Callers get
 * a Builder from newBuilder, set the switches they need, and call build. build copies the
 * builder's current values into a new instance, which is reached only through the AppSharingConfig
 * getters. Every switch is false unless the builder sets it.
 */
package com.zoho.creator.authz.internal.functionbean.config;

import com.zoho.creator.authz.functionbean.config.AppSharingConfig;

public class AppSharingConfigImpl implements AppSharingConfig {

    private boolean skipDomainViolationError;
    private boolean skipSharingToPublishInProgressAppError;
    private boolean skipAppOwnerUpdateError;
    private boolean isNewAppShareModel;

    /**
     * Private, so instances come only from Builder.build. There are no setters, so a built config
     * never changes afterwards.
     */
    private AppSharingConfigImpl() {

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean skipDomainViolationError() {
        return skipDomainViolationError;
    }

    @Override
    public boolean skipSharingToPublishInProgressAppError() {
        return skipSharingToPublishInProgressAppError;
    }

    @Override
    public boolean skipAppOwnerUpdateError() {
        return skipAppOwnerUpdateError;
    }

    @Override
    public boolean isNewAppShareModel() {
        return isNewAppShareModel;
    }

    /**
     * Each with method returns the same builder for chaining. Calling build more than once gives
     * independent instances, because only booleans are copied and no state is shared.
     */
    public static class Builder {

        private boolean skipDomainViolationError = false;
        private boolean skipSharingToPublishInProgressAppError = false;
        private boolean skipAppOwnerUpdateError = false;
        private boolean isNewAppShareModel = false;

        private Builder() {

        }

        public Builder withSkipDomainViolationError(boolean skipDomainViolationError) {
            this.skipDomainViolationError = skipDomainViolationError;
            return this;
        }

        public Builder withSkipSharingToPublishInProgressAppError(boolean skipSharingToPublishInProgressAppError) {
            this.skipSharingToPublishInProgressAppError = skipSharingToPublishInProgressAppError;
            return this;
        }

        public Builder withSkipAppOwnerUpdateError(boolean skipAppOwnerUpdateError){
            this.skipAppOwnerUpdateError = skipAppOwnerUpdateError;
            return this;
        }

        /**
         * Takes no argument and can only turn the new share model on. A builder that never calls
         * this yields false from isNewAppShareModel.
         */
        public Builder withNewAppShareModel(){
            this.isNewAppShareModel = Boolean.TRUE;
            return this;
        }

        public AppSharingConfig build() {
            AppSharingConfigImpl appSharingConfig = new AppSharingConfigImpl();
            appSharingConfig.skipDomainViolationError = this.skipDomainViolationError;
            appSharingConfig.skipSharingToPublishInProgressAppError = this.skipSharingToPublishInProgressAppError;
            appSharingConfig.skipAppOwnerUpdateError = this.skipAppOwnerUpdateError;
            appSharingConfig.isNewAppShareModel = this.isNewAppShareModel;
            return appSharingConfig;
        }
    }

}
