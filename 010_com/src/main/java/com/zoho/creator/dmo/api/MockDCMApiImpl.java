/*
 * Implements MockDCMApi so that every operation, including the static factory getInstance, fails
 * at once by throwing a plain checked Exception with the same on-premise unsupported message. No
 * state is kept and nothing is read or written, so callers must be ready to catch Exception from
 * any call.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.mockdcm.MockDCMPage;
import com.zoho.creator.dmo.mockdcm.MockDCMPredicate;

import java.util.List;

public class MockDCMApiImpl implements MockDCMApi {

	/**
	 * Throws instead of returning, so this factory never hands out an instance, although the class
	 * can still be created through its implicit public no-argument constructor.
	 */
	public static MockDCMApiImpl getInstance() throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}
	
	@Override
	public void write(MockDCM dcm, boolean toLogHistory) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public void writeIntoMockDataSpace(MockDCM dcm) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public void update(MockDCM newDCM) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public MockDCM getMockDCMFromMockScope(Long mockDCMScopeId)throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public MockDCM getMockDCM(Long scopeId, Long dcmStartedTime, boolean isLive)throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public MockDCMPage getMockDCMs(MockDCMPredicate predicate) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public void deleteLiveMockDCM(Long scopeId,Long dcmStartedTime) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public List<MockDCM> getLiveMockDCMs(Long appScopeId) throws Exception {
		throw new Exception("UnSupported Operation in Creator On-Premise");
	}

}
