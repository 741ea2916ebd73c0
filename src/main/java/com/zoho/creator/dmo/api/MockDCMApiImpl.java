/*
 * Stands in for the MockDCM API where the operation is unsupported: getInstance and every
 * interface method throw a plain Exception saying the operation is unsupported in Creator
 * On-Premise. No method reads its arguments or reaches any storage, so a caller gets an exception
 * and never a value.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMPage;
import com.zoho.creator.dmo.mockdcm.MockDCMPredicate;

public class MockDCMApiImpl implements MockDCMApi {

	/**
	 * Throws instead of returning an instance, so code that reaches this API through getInstance
	 * fails before it can call any method.
	 */
	public static MockDCMApiImpl getInstance() throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}	

	@Override
	public void write(MockDCM mockDCM, boolean logHistory) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public void update(MockDCM mockDCM) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public MockDCM getLiveMockDCM(Long appId, boolean componentSpecific)
			throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public MockDCM getMockDCM(Long appId, Long liveMockDCMTtime)
			throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public MockDCM getMockDCMFromMockScope(Long mockScopeId) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public MockDCM getMockDCM(Long scopeId, Long mockDCMTime, boolean isLive) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public MockDCMPage getMockDCMs(MockDCMPredicate predicate) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public void deleteLiveMockDCM(Long appId, Long tTime) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

}
