/*
 * Holds three boolean switches for app sharing, each telling a caller whether to skip one kind of
 * error. Values are set only through the nested builder, whose build() copies its fields into a
 * fresh instance. The instance has no setters, so a built config does not change afterward, and
 * the same builder can go on to build further configs.
 */
package com.zoho.creator.authz.internal.functionbean.config;

import com.zoho.creator.authz.functionbean.config.AppSharingConfig;

public class AppSharingConfigImpl implements AppSharingConfig {

    private boolean skipDomainViolationError;
    private boolean skipSharingToPublishInProgressAppError;
    private boolean skipAppOwnerUpdateError;

    /**
     * Private so instances come only from Builder.build(), which writes the fields directly
     * through nested-class access.
     */
    private AppSharingConfigImpl() {

    }

    public static AppSharingConfigImpl.Builder newBuilder() {
        return new AppSharingConfigImpl.Builder();
    }

    public boolean skipDomainViolationError() {
        return skipDomainViolationError;
    }

    public boolean skipSharingToPublishInProgressAppError() {
        return skipSharingToPublishInProgressAppError;
    }

    public boolean skipAppOwnerUpdateError() {
        return skipAppOwnerUpdateError;
    }


    public static class Builder {

        /**
         * Each switch defaults to false, so any flag not set through its with-method means the
         * matching error is not skipped.
         */
        private boolean skipDomainViolationError = false;
        private boolean skipSharingToPublishInProgressAppError = false;
        private boolean skipAppOwnerUpdateError = false;

        private Builder() {

        }

        public AppSharingConfigImpl.Builder withSkipDomainViolationError(boolean skipDomainViolationError) {
            this.skipDomainViolationError = skipDomainViolationError;
            return this;
        }

        public AppSharingConfigImpl.Builder withSkipSharingToPublishInProgressAppError(boolean skipSharingToPublishInProgressAppError) {
            this.skipSharingToPublishInProgressAppError = skipSharingToPublishInProgressAppError;
            return this;
        }

        public AppSharingConfigImpl.Builder withSkipAppOwnerUpdateError(boolean skipAppOwnerUpdateError) {
            this.skipAppOwnerUpdateError = skipAppOwnerUpdateError;
            return this;
        }


        /**
         * Copies the current builder state into a new instance, so later with-calls on this
         * builder do not alter configs already built.
         */
        public AppSharingConfig build() {
            AppSharingConfigImpl appSharingConfig = new AppSharingConfigImpl();
            appSharingConfig.skipDomainViolationError       =   this.skipDomainViolationError;
            appSharingConfig.skipSharingToPublishInProgressAppError     =   this.skipSharingToPublishInProgressAppError;
            appSharingConfig.skipAppOwnerUpdateError             =   this.skipAppOwnerUpdateError;
            return appSharingConfig;
        }

    }


}
