/*
 * Contract for reading public integration-service metadata: services looked up by id, link name,
 * name or version, version details, API transformer scripts and rows, the persistence handle and
 * the account id. ConnectorUtil creates one implementation by reflection, then calls
 * getPublicPersistence for link-name probes and getIntegServiceByVersion for proxy checks. The two
 * default methods take no context argument and delegate to the PublicUserMetaManagerBeanImpl
 * singleton rather than to the implementing class.
 */
package com.zoho.creator.ipaas.util.builtin.connector;

import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.Iterator;

public interface IEClientPublicMetaInfo {
	
	public Iterator<ZCPublicIntegService> getAllIntegServices() throws Exception;
	
	public ZCPublicIntegService getIntegService(Long serviceId) throws Exception;
	
	public ZCPublicIntegService getIntegService(String linkName) throws Exception;
	
	public ZCPublicIntegService getIntegServiceForDelugeName(String delugeName) throws Exception;
	
	public ZCPublicIntegService getIntegServiceByVersion(Long versionId) throws Exception;
	
	public ZCPublicIntegService getIntegServiceByVersion(String versionLinkName) throws Exception;
	
	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId,Long versionId) throws Exception;
	
	public Iterator<Row> getApiResponseTransformerRows(Long apiId, ZCConnectorApi.ScriptContext context) throws Exception;
	
	public String getApiRequestTransformerScript(Long apiId, ZCConnectorApi.ScriptContext context) throws Exception;
	
	public String getApiResponseTransformerScript(Long apiId, ZCConnectorApi.ScriptContext context, int responseCode) throws Exception;
	
	/**
	 * The API's pre-process script whatever its context, as the connector's export reads it.
	 */
	public default String getApiRequestTransformerScript(Long apiId) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getApiRequestTransformerScript(apiId);
	}

	/**
	 * Context-free counterpart of the two-argument overload, served by the same singleton as the
	 * default script lookup.
	 */
	public default Iterator<Row> getApiResponseTransformerRows(Long apiId) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getApiResponseTransformerRows(apiId);
	}

	public void invalidateIntegrationMetaSegment() throws Exception;
	
	public Persistence getPublicPersistence();

	public Long getZCAccountID() throws Exception;


}
