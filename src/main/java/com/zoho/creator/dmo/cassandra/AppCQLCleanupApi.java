/*
 * Declares the per-application cleanup order for Cassandra. Forms are cleaned first, then push
 * notifications, logs and users, and application details come last. Implementers provide each
 * step.
 */
package com.zoho.creator.dmo.cassandra;

/**
 * Responsible for application/form cleanup in Cassandra
 */
public interface AppCQLCleanupApi {

    default void doCleanup() throws Exception {
        //Per Form cleanups
        doFormsCleanup();

        //Per App Cleanups
        cleanPushNotifications();
        cleanApplicationLogs();
        cleanApplicationUsers();
        cleanApplicationDetails();
    }

    void doFormsCleanup() throws Exception;

    void cleanPushNotifications() throws Exception;

    void cleanApplicationLogs() throws Exception;

    void cleanApplicationUsers() throws Exception;

    void cleanApplicationDetails() throws Exception;

}
