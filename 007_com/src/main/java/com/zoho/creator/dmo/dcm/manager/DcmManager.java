package com.zoho.creator.dmo.dcm.manager;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.dcm.util.DeltaSource;

/**
 * Public facing interface for scheduling creator DCM workflows.
 */
public interface DcmManager {

    /**
     * Schedule a mock export
     *
     * @param contentTypesBitMask content types
     * @return request ID
     * @throws Exception on error
     */
    Long scheduleMockExport(int contentTypesBitMask) throws Exception;

    /**
     * Schedule a mock import
     *
     * @param filePathPrefix file path
     * @return request ID
     * @throws Exception on error
     */
    Long scheduleMockImport(String filePathPrefix) throws Exception;

    /**
     * Schedule an eDiscovery export for a single scope
     *
     * @param eDiscoveryRequest the eDiscovery request
     * @throws Exception on error
     */
    void scheduleEDiscoveryExport(EDiscoveryRequest eDiscoveryRequest) throws Exception;

    /**
     * Schedule an eDiscovery import for a single scope
     *
     * @param eDiscoveryRequest the eDiscovery request
     * @throws Exception on error
     */
    void scheduleEDiscoveryImport(EDiscoveryRequest eDiscoveryRequest) throws Exception;

    /**
     * Schedule file export for a single scope
     *
     * @param eDiscoveryRequest the eDiscovery request
     * @throws Exception on error
     */
    void scheduleFileExport(EDiscoveryRequest eDiscoveryRequest) throws Exception;

    /**
     * Schedule file import for a single scope
     *
     * @param eDiscoveryRequest the eDiscovery request
     * @throws Exception on error
     */
    void scheduleFileImport(EDiscoveryRequest eDiscoveryRequest) throws Exception;

    /**
     * Schedule DCM ID mapping
     *
     * @param eDiscoveryRequest the eDiscovery request
     * @throws Exception on error
     */
    void scheduleDcmIdMapping(EDiscoveryRequest eDiscoveryRequest) throws Exception;

    /**
     * Schedule delta import.
     *
     * @param eDiscoveryRequest the EDiscoveryRequest
     * @param deltaSource the delta source
     * @throws Exception on error
     */
    void scheduleDeltaImport(EDiscoveryRequest eDiscoveryRequest, DeltaSource deltaSource) throws Exception;

    /**
     * Schedule delta export.
     *
     * @param eDiscoveryRequest the EDiscoveryRequest
     * @param deltaSource the delta source
     * @throws Exception on error
     */
    void scheduleDeltaExport(EDiscoveryRequest eDiscoveryRequest, DeltaSource deltaSource) throws Exception;

    /**
     * Handle an export stop.
     *
     * @param eDiscoveryRequest the EDiscoveryRequest
     * @throws Exception on error
     */
    void handleExportStop(EDiscoveryRequest eDiscoveryRequest) throws Exception;

    /**
     * Each call creates a new DcmManagerImpl; nothing is cached, so separate calls for the same
     * scope never share an instance or any state. The constructor is package-private, which makes
     * this factory the only way code outside this package can obtain an implementation.
     */
    static DcmManager getInstance(Long scopeId) {
        return new DcmManagerImpl(scopeId);
    }

}
