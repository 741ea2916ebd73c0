package com.zoho.creator.dmo.dcm.manager;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.dcm.util.DeltaSource;

/**
 * Single entry point for scheduling DCM (Data Center Migration) tasks.
 * Obtain an instance via {@link #getInstance(Long)} and call the appropriate
 * schedule method.
 */
public interface DcmManager {

    // -----------------------------------------------------------------------
    // Mock
    // -----------------------------------------------------------------------

    /**
     * Schedules a mock export.
     *
     * @param contentTypesBitMask bit mask of the content types to export
     */
    Long scheduleMockExport(int contentTypesBitMask) throws Exception;
    
    /**
     * Schedules a mock import that reads from a previously mock-exported
     * file prefix.
     *
     * @param filePathPrefix prefix of the mock export files to import
     */
    Long scheduleMockImport(String filePathPrefix) throws Exception;

    // -----------------------------------------------------------------------
    // Individual EDiscovery API tasks
    // -----------------------------------------------------------------------

    /**
     * Schedules individual EDiscovery export tasks.
     */
    void scheduleEDiscoveryExport(EDiscoveryRequest request) throws Exception;

    /**
     * Schedules a single EDiscovery Import task.
     *
     * @param request EDiscovery request metadata
     */
    void scheduleEDiscoveryImport(EDiscoveryRequest request) throws Exception;

    /**
     * Schedules a single File Export task.
     *
     * @param request EDiscovery request metadata
     */
    void scheduleFileExport(EDiscoveryRequest request) throws Exception;

    /**
     * Schedules a single File Import task.
     *
     * @param request EDiscovery request metadata
     */
    void scheduleFileImport(EDiscoveryRequest request) throws Exception;

    /**
     * Schedules a single id mapping task.
     *
     * @param request EDiscovery request metadata
     */
    void scheduleDcmIdMapping(EDiscoveryRequest request) throws Exception;

    /**
     * Schedules a delta import.
     *
     * @param request EDiscovery request metadata
     */
    void scheduleDeltaImport(EDiscoveryRequest request, DeltaSource deltaSource) throws Exception;
    
    /**
     * Schedules a delta export.
     *
     * @param request EDiscovery request metadata
     */
    void scheduleDeltaExport(EDiscoveryRequest request, DeltaSource deltaSource) throws Exception;
    
    
    // -----------------------------------------------------------------------
    // Factory
    // -----------------------------------------------------------------------

    /**
     * Returns a {@link DcmManager} for the given scope.
     *
     * @param scopeId the scope ID
     * @return a {@link DcmManagerImpl} for the scope
     */
    static DcmManager getInstance(Long scopeId) {
        // Each call builds a new DcmManagerImpl and caches nothing, so two calls for the same
        // scope return distinct objects. The scope ID is passed through as given, null included.
        // Every schedule method declares the checked Exception, so callers must catch or rethrow
        // it.
        return new DcmManagerImpl(scopeId);
    }
}
