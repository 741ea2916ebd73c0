/*
 * Exposes public integration metadata to the integration engine: integration services, their
 * versions, and API request and response transformer scripts. Every lookup fetches the
 * PublicUserMetaManagerBeanImpl singleton and its integration meta on each call, then forwards the
 * arguments unchanged. The class therefore keeps no state of its own and always reads the shared
 * meta.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.ipaas.util.builtin.connector.IEClientPublicMetaInfo;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.Iterator;

public class IEClientPublicMetaInfoImpl implements IEClientPublicMetaInfo 
{
	public Iterator<ZCPublicIntegService> getAllIntegServices() throws Exception 
	{
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getAllIntegServices();
	}
	
	public ZCPublicIntegService getIntegService(Long serviceId) throws Exception 
	{
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegService(serviceId);
	}

	/**
	 * Overloads resolve a service either by numeric id or by link name. The version variants below
	 * do the same for a service version.
	 */
	public ZCPublicIntegService getIntegService(String serviceLinkName) throws Exception 
	{
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegService(serviceLinkName);
	}

	public ZCPublicIntegService getIntegServiceByVersion(Long serviceVersionId) throws Exception 
	{
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegServiceByVersion(serviceVersionId);
	}
	
	public ZCPublicIntegService getIntegServiceByVersion(String versionLinkName) throws Exception 
	{
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegServiceByVersion(versionLinkName);
	}

	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws Exception 
	{
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getIntegServiceVersionDetails(serviceId, versionId);
	}
	
	/**
	 * Returns the persistence registered under the name "Public", not the user-level persistence.
	 */
	public Persistence getPublicPersistence()
	{
		return AppCreatorUtil.getPersistence("Public");
	}

	public Iterator<Row> getApiResponseTransformerRows(Long apiId) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getApiResponseTransformerRows(apiId);
	}

	public String getApiRequestTransformerScript(Long apiId) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getApiRequestTransformerScript(apiId);
	}

	/**
	 * Response transformer scripts are looked up by both API id and HTTP response code, so one API
	 * can be keyed to a script per response code.
	 */
	public String getApiResponseTransformerScript(Long apiId, int responseCode) throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegMeta().getApiResponseTransformerScript(apiId, responseCode);
	}


	/**
	 * Acts on the manager bean itself rather than on its integration meta.
	 */
	public void invalidateIntegrationMetaSegment() throws Exception
	{
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}


	public Long getZCAccountID() throws Exception
	{
		return PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
	}
}
