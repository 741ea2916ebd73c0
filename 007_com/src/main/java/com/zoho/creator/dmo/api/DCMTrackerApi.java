/*
 * Declares storage of DCM export tracking state: a set of registered scope ids, and per-scope
 * values set, read and removed under the fixed Key names, plus a JSON view of a scope's additional
 * info. getInstance delegates to DCMTrackerApiImpl.getInstance and may throw.
 */
package com.zoho.creator.dmo.api;

import java.util.Set;

import org.json.JSONObject;

/**
 * Api to perform all the DCM export specific DB Operations.
 */
public interface DCMTrackerApi {
	
	static DCMTrackerApi getInstance() throws Exception {
		return DCMTrackerApiImpl.getInstance();
	}
	
	enum Key {
		INITIAL_EXPORT_TIME, LAST_EXPORT_TIME, PREVIOUS_FILE_EXPORT_TIME, FILE_EXPORT_JOB_ID, DELTA_EXPORT_JOB_ID, DELTA_EXPORT_REINIT_ID, EDISCOVERY_REQUEST_ID, DFILE_CATALOGUE_ENABLED, RESTRICT_META_DELETION_TASK;
	}
	
	void writeScopeIdsToDB(Set<Long> scopeIds) throws Exception;
	
	void deleteScopeIdsFromDB(Set<Long> scopeIds) throws Exception;
	
	boolean isScopePresent(Long scopeId) throws Exception;
	
	Set<Long> readScopeIdsFromDB() throws Exception;
	
	void setValue(Long scopeId, Key key, Object value) throws Exception;
	
	Object getValue(Long scopeId, Key key) throws Exception;
	
	boolean removeValue(Long scopeId, Key key) throws Exception;

	JSONObject getAdditionalInfo(Long scopeId) throws Exception;
}
