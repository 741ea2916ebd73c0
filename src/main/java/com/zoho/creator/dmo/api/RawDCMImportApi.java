package com.zoho.creator.dmo.api;

import org.json.JSONObject;

public interface RawDCMImportApi {
	
	/**
	 * The only keys accepted by setValue and getValue. They are also the names expected in
	 * getAllValues.
	 */
	enum Key{
		SOURCE_SCOPE_ID,
		ADMIN_ZUID,
		FILE_IMPORT_JOB_ID,
		DELTA_IMPORT_JOB_ID,
		EDISCOVERY_REQUEST_ID,
		DELTA_EXECUTION_STATUS;
	}
	
	/**
	 * Get instance of RawDCMImportApi
	 * @return RawDCMImportApi
	 */
	static public RawDCMImportApi getInstance() {
		// Delegates to the eagerly created singleton in RawDCMImportApiImpl. This never throws,
		// but every method on the returned object does.
		return RawDCMImportApiImpl.getInstance();
	}
	
	/**
	 * Use this method to create an entry for the provided scope id
	 * @param ownerScopeId Scope id of the app
	 * @throws Exception 
	 **/
	public void addScope(Long ownerScopeId) throws Exception;
	
	/**
	 * Use this method to remove the entry for the provided scope id
	 * @param ownerScopeId Scope id of the app
	 * @throws Exception 
	 **/
	public void removeScope(Long ownerScopeId) throws Exception;
	
	/**
	 * Use this method to verify entry exist for the provided scope id
	 * @param ownerScopeId Scope id of the app for which we are trying to check the entry exist or not
	 * @throws Exception 
	 **/
	public boolean isScopePresent(Long ownerScopeId) throws Exception;
	
	/**
	 * 
	 * @param ownerScopeId
	 * @param key
	 * @param value
	 * @throws Exception 
	 * @see Key
	 */
	public void setValue(Long ownerScopeId, RawDCMImportApi.Key key, Object value) throws Exception;

	/**
	 * 
	 * @param ownerScopeId
	 * @param key
	 * @return Object
	 * @throws Exception 
	 * @see Key
	 */
	public Object getValue(Long ownerScopeId, RawDCMImportApi.Key key) throws Exception;

	/**
	 * Using this method, we can get all the keys and values at one call for the scope Id
	 * @param ownerScopeId
	 * @return JSONObject
	 * @throws Exception 
	 */
	public JSONObject getAllValues(Long ownerScopeId) throws Exception;
}
