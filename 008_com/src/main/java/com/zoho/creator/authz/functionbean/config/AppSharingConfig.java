package com.zoho.creator.authz.functionbean.config;

/**
 * A configurable bean object for tuning the behavior in application sharing.
 */
public interface AppSharingConfig {

    /*
     * If to ignore domain violation validation error for sharing an application to a user who does not belong
     * to the same primary domain as the application owner
     */
    boolean skipDomainViolationError();

    /*
     * If to ignore publish in-progress checks for sharing an application to a user.
     */
    boolean skipSharingToPublishInProgressAppError();

    /*
     * If to ignore application's owner update check while transferring an application to another user.
     */
    boolean skipAppOwnerUpdateError();
}
