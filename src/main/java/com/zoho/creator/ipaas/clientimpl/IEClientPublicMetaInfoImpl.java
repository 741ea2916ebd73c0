/*
 * Reads public integration metadata for the integration engine: integration services, their
 * versions, and the request and response transformer scripts of connector APIs. Almost every call
 * goes through the integration meta held by the PublicUserMetaManagerBeanImpl singleton. Services
 * can be found by id, link name, version id or version link name. Lookups by Deluge name are
 * passed instead to InvokeActionUtil. Script contexts are converted to their stored context value
 * before the meta is queried.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.ipaas.creatorutil.InvokeActionUtil;
import com.zoho.creator.ipaas.util.builtin.connector.IEClientPublicMetaInfo;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.Iterator;

public class IEClientPublicMetaInfoImpl implements IEClientPublicMetaInfo {

	public Iterator<ZCPublicIntegService> getAllIntegServices() throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getAllIntegServices();
	}

	public ZCPublicIntegService getIntegService(Long serviceId) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegService(serviceId);
	}

	public ZCPublicIntegService getIntegService(String serviceLinkName) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegService(serviceLinkName);
	}

	public ZCPublicIntegService getIntegServiceByVersion(Long serviceVersionId) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegServiceByVersion(serviceVersionId);
	}

	public ZCPublicIntegService getIntegServiceByVersion(String versionLinkName) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegServiceByVersion(versionLinkName);
	}

	/**
	 * Resolves the service through InvokeActionUtil rather than through the public integration
	 * meta used by the other lookups.
	 */
	public ZCPublicIntegService getIntegServiceForDelugeName(String delugeName) throws Exception {
		return InvokeActionUtil.getIntegService(delugeName);
	}

	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegServiceVersionDetails(serviceId, versionId);
	}

	/**
	 * Returns the public database persistence flagged as requiring write access, so callers can
	 * change public metadata tables.
	 */
	public Persistence getPublicPersistence() {
		return PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
	}

	/**
	 * Returns raw response-transformer rows for the API in the given context, letting the caller
	 * pick a script itself instead of going through getApiResponseTransformerScript.
	 */
	public Iterator<Row> getApiResponseTransformerRows(Long apiId, ZCConnectorApi.ScriptContext context) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getApiResponseTransformerRows(apiId, context.getContextValue());
	}
	public String getApiRequestTransformerScript(Long apiId,ZCConnectorApi.ScriptContext context) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getApiRequestTransformerScript(apiId, context.getContextValue());
		}
	
	/**
	 * The response code is passed to the meta lookup with the API and context, so the transformer
	 * script can differ by HTTP status.
	 */
	public String getApiResponseTransformerScript(Long apiId, ZCConnectorApi.ScriptContext context, int responseCode) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getApiResponseTransformerScript(apiId, context.getContextValue(), responseCode);
	}
	
	/**
	 * Invalidates the integration metadata segment held by the public meta manager, so later
	 * lookups here must reload from storage.
	 */
	public void invalidateIntegrationMetaSegment() throws Exception {
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	

	public Long getZCAccountID() throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
	}
}
