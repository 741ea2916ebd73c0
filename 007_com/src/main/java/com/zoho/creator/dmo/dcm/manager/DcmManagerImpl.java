/*
 * Implements DcmManager as the object handed out by DcmManager.getInstance, whose constructor
 * accepts a scope ID without storing it. Each scheduling method and handleExportStop throws
 * UnsupportedOperationException as soon as it is called, so no call here schedules work, returns a
 * request ID or stops an export.
 */
package com.zoho.creator.dmo.dcm.manager;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.dcm.util.DeltaSource;

/**
 * Has no fields, so every instance behaves the same whatever scope ID it was created with.
 */
public class DcmManagerImpl implements DcmManager {

    DcmManagerImpl(Long scopeId) {
        //package-private constructor; instances are created via DcmManager.getInstance
    }

    /**
     * Declared to return a request ID, but the body throws before any value is produced, for any
     * bitmask.
     */
    @Override
    public Long scheduleMockExport(int contentTypesBitMask) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long scheduleMockImport(String filePathPrefix) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void scheduleEDiscoveryExport(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void scheduleEDiscoveryImport(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void scheduleFileExport(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void scheduleFileImport(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void scheduleDcmIdMapping(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * The delta variants fail the same way regardless of the DeltaSource passed, including null.
     */
    @Override
    public void scheduleDeltaImport(EDiscoveryRequest eDiscoveryRequest, DeltaSource deltaSource) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public void scheduleDeltaExport(EDiscoveryRequest eDiscoveryRequest, DeltaSource deltaSource) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Calling this on an instance ends in the same exception as the scheduling methods.
     */
    @Override
    public void handleExportStop(EDiscoveryRequest eDiscoveryRequest) throws Exception {
        throw new UnsupportedOperationException();
    }
}
