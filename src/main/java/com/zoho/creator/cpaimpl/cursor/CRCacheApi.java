/*
 * Declares the cache operations used for cursor-based record fetching. Each entry is addressed by
 * a string key, and the PK criteria, batch PK and integration batch entries also by start limit or
 * batch number. Callers get the implementation through getInstance, which delegates to
 * CRCacheApiImpl.
 */
package com.zoho.creator.cpaimpl.cursor;

import java.util.List;
import java.util.Optional;

public interface CRCacheApi
{
    static CRCacheApi getInstance()
    {
        return CRCacheApiImpl.getInstance();
    }

    CRQueryDetails getCRQueryDetails(String key) throws Exception;
    void putCRQueryDetails(String key, CRQueryDetails queryDetails) throws Exception;

    CRCurrentStatus getCRCurrentStatus(String key) throws Exception;
    void putCRCurrentStatus(String key, CRCurrentStatus currentStatus) throws Exception;
    void updateCRCurrentStatus(String key, CRCurrentStatus currentStatus) throws Exception;

    /**
     * Returns Optional, so an absent entry is signalled without null, unlike the query details and
     * current status getters.
     */
    Optional<CRPKFetchCriteriaInfo> getCRPKFetchCriteriaInfo(String key, int startLimit) throws Exception;
    void putCRPKFetchCriteriaInfo(String key, CRPKFetchCriteriaInfo criteriaInfo) throws Exception;

    Optional<CRBatchPKs> getCRBatchPKs(String key, int startLimit, int batchNumber) throws Exception;
    void putCRBatchPKs(String key, int startLimit, int batchNumber, List<Long> crPKs) throws Exception;

    void deleteCacheForOnPremise() throws Exception;
    void deleteCursorRecordsCache() throws Exception;

    CRIntegBatchInfo getCRIntegBatchInfo(String key, int batchNumber) throws Exception;
    void putCRIntegBatchInfo(String key, CRIntegBatchInfo batchInfo) throws Exception;
}
