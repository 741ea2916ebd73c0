/*
 * Declares how mock DCM records are stored and fetched: writing live or non-live copies, updating,
 * reading by mock scope or by both scopes, paging by predicate and deleting live records.
 * getInstance returns the implementation from MockDCMApiImpl.
 */
package com.zoho.creator.dmo.mockdcm;

import com.zoho.creator.dmo.api.MockDCMApiImpl;

import java.util.List;

public interface MockDCMApi {
	
	public static MockDCMApi getInstance() throws Exception {
		return MockDCMApiImpl.getInstance();
	}
	
	public void write(MockDCM mockDCM,boolean isLive) throws Exception;
	
	public void writeIntoMockDataSpace(MockDCM mockDCM) throws Exception;
	
	public void update(MockDCM mockDCM) throws Exception;
	
	public MockDCM getMockDCMFromMockScope(Long mockScopeId) throws Exception;
	
	public MockDCM getMockDCM(Long scopeId,Long mockScopeId,boolean isLive) throws Exception;
	
	public MockDCMPage getMockDCMs(MockDCMPredicate predicate) throws Exception;
	
	public void deleteLiveMockDCM(Long scopeId, Long mockScopeId) throws Exception;
	
	public List<MockDCM> getLiveMockDCMs(Long scopeId) throws Exception;
}
