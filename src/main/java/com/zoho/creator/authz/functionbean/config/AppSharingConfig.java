package com.zoho.creator.authz.functionbean.config;

/**
 * Configuration interface for app sharing.
 */
public interface AppSharingConfig {

    /**
     * Returns true if error should be skipped if domain validation fails.
     *
     * @return true to skip domain violation error otherwise false.
     */
    boolean skipDomainViolationError();

    /**
     * Returns true if sharing to a published app in progress should be skipped.
     *
     * @return true to skip error otherwise false.
     */
    boolean skipSharingToPublishInProgressAppError();


    /**
     * Returns true if error should be skipped for app owner update.
     *
     * @return true to skip error otherwise false.
     */
    boolean skipAppOwnerUpdateError();

    /**
     * Returns true if the new app share model should be used.
     *
     * @return true to use the new app share model otherwise false.
     */
    boolean isNewAppShareModel();
}
