package com.zoho.creator.authz.functionbean.config;

import java.util.List;

/**
 * Interface for managing the configuration for function bean.
 */
public interface Configuration {

    /**
     * Retrieves the login user configuration.
     *
     * @return An instance of {@link LoginUserConfig}, containing user-specific configurations
     */
    LoginUserConfig getLoginUserConfig();

    /**
     * Retrieves the notification configuration.
     *
     * @return An instance of {@link NotificationConfig}, containing notification settings
     */
    NotificationConfig getNotificationConfig();

    /**
     * Retrieves the app sharing configuration.
     *
     * @return An instance of {@link AppSharingConfig}, containing application sharing settings
     */
    AppSharingConfig getAppSharingConfig();

    /**
     * Determines if a user should be flagged as inactive if the limit is reached.
     *
     * @return {@code true} if users should be flagged inactive when the limit is reached, otherwise {@code false}
     */
    boolean flagUserInactiveIfLimitReached();


    /**
     * Check whether user permission is validated or not
     *
     * @return {@code true} if the permission of the user is validated
     *          otherwise {@code false}
     */
    boolean isUserPermissionValidationNeeded();

    /**
     * Whether the action is authorized as the current login user (otherwise as the super admin).
     */
    boolean shouldAuthorizeCurrentUser();

    /**
     * Returns the list of reserved user role IDs that can be skipped during validation.
     *
     * @return List of role IDs
     */
    List<String> getListOfReservedUsedThatCanBeSkipped();

    /**
     * Get the source from where the function bean is triggered
     *
     * @return {@link Source} enum indicating the source
     */
    Source getSource();

    /**
     * Checks whether to abort execution on error.
     *
     * @return true to abort execution on error otherwise false;
     */
    boolean abortExecutionOnError();

    /**
     * Returns true if the filtering of existing user for privilege update should be skipped.
     *
     * @return true if skip otherwise false
     */
    boolean filterExistingUser();

    /**
     * Returns true if app owner should be changed if user being deleted is an app owner
     *
     * @return true if app owner should be changed otherwise false
     */
    boolean transferAppOwnerOnUserDelete();

    /**
     * Enumeration for representing the source of an action or event.
     */
    enum Source {

        /**
         * Indicates that the event originated from the user interface.
         */
        UI,

        /**
         * Indicates that the event originated from an API call.
         */
        API,

        /**
         * Indicates that the event originated from Deluge.
         */
        DELUGE,

        /**
         * Indicates that the event originated from zqueue.
         */
        ZQUEUE
    }
}
