/*
 * Implements DcmManager, whose static getInstance factory creates one of these per scope ID
 * through the package-private constructor. Every schedule method throws
 * UnsupportedOperationException without reading its arguments. This covers mock, EDiscovery, file,
 * id-mapping and delta alike. A caller therefore gets that unchecked exception instead of a task
 * ID or a scheduled task.
 */
package com.zoho.creator.dmo.dcm.manager;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.dcm.util.DeltaSource;

public class DcmManagerImpl implements DcmManager {

	/**
	 * Package-private, so code outside this package gets instances only through
	 * DcmManager.getInstance; the scope ID is not stored.
	 */
	DcmManagerImpl(Long scopeId) {
		
	}
	
	@Override
	public Long scheduleMockExport(int contentTypesBitMask) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Long scheduleMockImport(String filePathPrefix) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void scheduleEDiscoveryExport(EDiscoveryRequest request) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void scheduleEDiscoveryImport(EDiscoveryRequest request) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void scheduleFileExport(EDiscoveryRequest request) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void scheduleFileImport(EDiscoveryRequest request) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void scheduleDcmIdMapping(EDiscoveryRequest request) throws Exception {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public void scheduleDeltaImport(EDiscoveryRequest request, DeltaSource deltaSource) throws Exception {
		throw new UnsupportedOperationException();
		
	}
	
	@Override
	public void scheduleDeltaExport(EDiscoveryRequest request, DeltaSource deltaSource) throws Exception {
		throw new UnsupportedOperationException();
		
	}

}
