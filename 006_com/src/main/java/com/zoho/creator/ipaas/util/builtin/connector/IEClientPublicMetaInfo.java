/*
 * Defines read access to public integration service metadata. Services can be looked up by numeric
 * id, link name, version id or version link name, and version details by service id plus version
 * id. API transformer rows and scripts are looked up by API or transformer id. The interface also
 * exposes the public persistence handle and the account id, and a call that invalidates the
 * integration meta segment.
 */
package com.zoho.creator.ipaas.util.builtin.connector;

import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.Iterator;

public interface IEClientPublicMetaInfo {

    public Iterator<ZCPublicIntegService> getAllIntegServices() throws Exception;

    public ZCPublicIntegService getIntegService(Long serviceId) throws Exception;

    public ZCPublicIntegService getIntegService(String linkName) throws Exception;

    public ZCPublicIntegService getIntegServiceByVersion(Long versionId) throws Exception;

    public ZCPublicIntegService getIntegServiceByVersion(String versionLinkName) throws Exception;

    public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws Exception;

    public Iterator<Row> getApiResponseTransformerRows(Long apiId) throws Exception;

    public String getApiRequestTransformerScript(Long apiId) throws Exception;

    public String getApiResponseTransformerScript(Long ResponseTransformerId, int resourceType) throws Exception;

    void invalidateIntegrationMetaSegment() throws Exception;

	Persistence getPublicPersistence();

	Long getZCAccountID() throws Exception;
}
