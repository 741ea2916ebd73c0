/*
 * Contract for deleting a set of pre-production apps by ID, failing with AppDeletionException.
 */
package com.zoho.creator.bric.deletion.preproduction.api;

import com.zoho.creator.bric.deletion.exception.AppDeletionException;

import java.util.Set;

public interface PreProdAppsDeletionApi {
    void deletePreProductionApps(Set<Long> appIds) throws AppDeletionException;
}
