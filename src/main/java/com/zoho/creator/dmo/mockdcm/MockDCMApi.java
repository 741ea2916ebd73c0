/*
 * Declares the storage operations for mock DCM records: writing, updating, reading by scope, time
 * or mock scope, paged reads driven by a MockDCMPredicate, and removing a live record; getInstance
 * returns the MockDCMApiImpl implementation.
 */
package com.zoho.creator.dmo.mockdcm;

import com.zoho.creator.dmo.api.MockDCMApiImpl;

public interface MockDCMApi {

    static MockDCMApi getInstance() throws Exception {
        return MockDCMApiImpl.getInstance();
    }

    void write(MockDCM mockDCM, boolean isRetry) throws Exception;

    void update(MockDCM mockDCM) throws Exception;

    MockDCM getLiveMockDCM(Long scopeId, boolean isRetry) throws Exception;

    MockDCM getMockDCM(Long scopeId, Long mockDCMTime) throws Exception;

    MockDCM getMockDCMFromMockScope(Long mockScopeId) throws Exception;

    MockDCM getMockDCM(Long scopeId, Long mockDCMTime, boolean isLive) throws Exception;

    MockDCMPage getMockDCMs(MockDCMPredicate predicate) throws Exception;

    void deleteLiveMockDCM(Long scopeId, Long mockScopeId) throws Exception;
}
