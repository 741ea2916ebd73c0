package com.zoho.creator.cpaimpl.cursor;

import java.util.List;
import java.util.Optional;

/**
 * CRCacheApi is an interface which has methods which helps to store the details of a cursor associated record querying in
 * process along with the PKS of that query.
 *
 * This cache comprises of 4 parts
 *
 * 1.CRQueryDetails    - Includes the details of the query such as the access token, query components. etc
 * 2.CRCurrentStatus   - Include the current status of the querying such as last batch processed, etc
 * 3.CRPKFetchCriteriaInfo - Cache details required to build PK fetch query
 * 4.CRBatchPKs       - Includes the batch size PK values, and whether more PKs are available after the batch end
 */
public interface CRCacheApi {

    /**
     * Static factory delegating to CRCacheApiImpl.getInstance(), so callers depend only on this
     * interface; whether every call yields the same object is decided by that method.
     */
    static CRCacheApi getInstance() {
        return CRCacheApiImpl.getInstance();
    }

    /**
     * Retrieve the query details associated with the given query identifier
     *
     * @param queryIdentifier - query identifier
     * @return query details
     * @throws Exception error
     */
    CRQueryDetails getCRQueryDetails(String queryIdentifier) throws Exception;

    /**
     * Store the given query details with the query identifier as key
     *
     * @param queryIdentifier - query identifier
     * @param queryDetails - the query details
     * @throws Exception error
     */
    void putCRQueryDetails(String queryIdentifier, CRQueryDetails queryDetails) throws Exception;

    /**
     * Retrieve the current status associated with the given query identifier
     *
     * @param queryIdentifier query identifier
     * @return The current status
     * @throws Exception error
     */
    CRCurrentStatus getCRCurrentStatus(String queryIdentifier) throws Exception;

    /**
     * Store the given current status with the query identifier as key
     *
     * @param queryIdentifier query identifier
     * @param currentStatus - current status
     * @throws Exception error
     */
    void putCRCurrentStatus(String queryIdentifier, CRCurrentStatus currentStatus) throws Exception;

    /**
     * Update the previously stored current status with the query identifier as key
     *
     * @param queryIdentifier query identifier
     * @param currentStatus - current status
     * @throws Exception error
     */
    void updateCRCurrentStatus(String queryIdentifier, CRCurrentStatus currentStatus) throws Exception;

    /**
     * Fetch criteria are looked up by query identifier together with batch number. An empty
     * Optional means nothing is stored for that pair, and callers have to handle that case.
     */
    Optional<CRPKFetchCriteriaInfo> getCRPKFetchCriteriaInfo(String queryIdentifier, int batchNumber) throws Exception;

    /**
     * There is no batch number argument here: criteriaInfo carries its own batchNumber, which is
     * the value a later getCRPKFetchCriteriaInfo call passes alongside the same query identifier.
     */
    void putCRPKFetchCriteriaInfo(String queryIdentifier, CRPKFetchCriteriaInfo criteriaInfo) throws Exception;

    /**
     * Retrieve the batch size PKs
     *
     * @param queryIdentifier query identifier
     * @param batchNumber Batch number
     * @param batchSize batch size
     */
    Optional<CRBatchPKs> getCRBatchPKs(String queryIdentifier, int batchNumber, int batchSize) throws Exception;

    /**
     * Store the batch size PKs which are fetched
     *
     * @param queryIdentifier query identifier
     * @param batchNumber Batch number
     * @param batchSize batch size
     */
    void putCRBatchPKs(String queryIdentifier, int batchNumber, int batchSize, List<Long> pkValues) throws Exception;

    /**
     * Delete the cursor cache for on premise.
     */
    void deleteCacheForOnPremise() throws Exception;
}
