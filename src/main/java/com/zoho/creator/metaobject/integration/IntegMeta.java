/*
 * Declares lookups over public integration services. Services can be listed, or found by id, name,
 * version id, version name or deluge name, and version details can be fetched. It also reads API
 * request and response transformer data for a service version and connection auth id.
 */
package com.zoho.creator.metaobject.integration;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.Iterator;

public interface IntegMeta {
	
	public static final Integer INTEGRATION_META_INTERNAL_CACHE_KEY = 1;
	
	/**
	 * The service lookups report an absent service through MissingMetaObjectException.
	 */
	public Iterator<ZCPublicIntegService> getAllIntegServices() throws MissingMetaObjectException;
	
	public ZCPublicIntegService getIntegService(Long serviceId) throws MissingMetaObjectException;
	
	public ZCPublicIntegService getIntegService(String serviceName) throws MissingMetaObjectException;
	
	public ZCPublicIntegService getIntegServiceByVersion(Long versionId) throws MissingMetaObjectException;
	
	public ZCPublicIntegService getIntegServiceByVersion(String versionName) throws MissingMetaObjectException;
	
	public ZCPublicIntegService getIntegServiceByDelugeName(String delugeName) throws MissingMetaObjectException;
	
	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws MissingMetaObjectException;

	/**
	 * The transformer methods report failures through DataAccessException instead.
	 */
	public Iterator<Row> getApiResponseTransformerRows(Long serviceVersionID, int connectionAuthId) throws DataAccessException;

	/**
	 * Takes the same version and auth id as getApiResponseTransformerRows, plus a response code.
	 */
	public String getApiResponseTransformerScript(Long serviceVersionID, int connectionAuthId, int responseCode) throws DataAccessException;

	public String getApiRequestTransformerScript(Long serviceVersionID, int connectionAuthId) throws DataAccessException;
	
}
