/*
 * Declares storage of DCM import state keyed by target scope: scopes are added, removed and
 * checked, and per-scope values are set and read under the Key names or fetched together as one
 * JSON object. getInstance delegates to RawDCMImportApiImpl.
 */
package com.zoho.creator.dmo.api;

import org.json.JSONObject;

/**
 * Api to perform all the DCM Import specific DB Operations.
 */
public interface RawDCMImportApi {
	
	static RawDCMImportApi getInstance() {
		return RawDCMImportApiImpl.getInstance();
	}
	
	enum Key {
		SOURCE_SCOPE_ID, ADMIN_ZUID, FILE_IMPORT_JOB_ID, DELTA_IMPORT_JOB_ID, EDISCOVERY_REQUEST_ID, DELTA_EXECUTION_STATUS, SOURCE_DATASPACE_RANGE_ID;
	}

	void addScope(Long targetScopeId) throws Exception;
	
	void removeScope(Long targetScopeId) throws Exception;
	
	boolean isScopePresent(Long targetScopeId) throws Exception;
	
	void setValue(Long targetScopeId, Key key, Object value) throws Exception;
	
	Object getValue(Long targetScopeId, Key key) throws Exception;
	
	JSONObject getAllValues(Long targetScopeId) throws Exception;
}
