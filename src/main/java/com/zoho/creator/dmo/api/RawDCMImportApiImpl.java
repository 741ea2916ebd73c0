/*
 * Backs RawDCMImportApi with a single eagerly created instance, which the interface's getInstance
 * returns. Every scope and key-value operation throws an unchecked UnsupportedOperationException
 * with the on-premise unsupported message. No values are stored, so setValue followed by getValue
 * never round-trips.
 */
package com.zoho.creator.dmo.api;

import org.json.JSONObject;

public class RawDCMImportApiImpl implements RawDCMImportApi {

	/**
	 * Created when the class loads, so getInstance always returns the same object and, unlike the
	 * operations, never fails.
	 */
	private static final RawDCMImportApiImpl INSTANCE = new RawDCMImportApiImpl();

	public static RawDCMImportApiImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void addScope(Long ownerScopeId) throws Exception {
		throw new UnsupportedOperationException("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public void removeScope(Long ownerScopeId) throws Exception {
		throw new UnsupportedOperationException("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public boolean isScopePresent(Long ownerScopeId) throws Exception {
		throw new UnsupportedOperationException("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public void setValue(Long ownerScopeId, RawDCMImportApi.Key key, Object value) throws Exception {
		throw new UnsupportedOperationException("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public Object getValue(Long ownerScopeId, RawDCMImportApi.Key key) throws Exception {
		throw new UnsupportedOperationException("UnSupported Operation in Creator On-Premise");
	}

	@Override
	public JSONObject getAllValues(Long ownerScopeId) throws Exception {
		throw new UnsupportedOperationException("UnSupported Operation in Creator On-Premise");
	}

}
