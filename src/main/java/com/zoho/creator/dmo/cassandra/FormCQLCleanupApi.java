/*
 * Declares per-form cleanup steps, and doCleanup runs them in a fixed order, stopping at the first
 * one that throws.
 */
package com.zoho.creator.dmo.cassandra;

public interface FormCQLCleanupApi {

    default void doCleanup() throws Exception{
        cleanAudits();
        cleanPaymentCallBack();
        cleanFormDeletedRecords();
        cleanDeletedReports();
    }

    void cleanAudits() throws Exception;
    void cleanPaymentCallBack() throws Exception;
    void cleanFormDeletedRecords() throws Exception;
    void cleanDeletedReports() throws Exception;
}
