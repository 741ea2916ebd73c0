/*
 * Declares read access to public integration service metadata. Services can be listed, or looked
 * up by service id, service name, published version id or name, or deluge name. Version details
 * are fetched with a service id plus a published version id. Service lookups report absence
 * through MissingMetaObjectException. The API request and response transformer lookups are keyed
 * by transformer id and report storage failures as DataAccessException.
 */
package com.zoho.creator.metaobject.integration;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.Iterator;

public interface IntegMeta {

    Integer INTEGRATION_META_INTERNAL_CACHE_KEY = 1;

    Iterator<ZCPublicIntegService> getAllIntegServices() throws MissingMetaObjectException;

    ZCPublicIntegService getIntegService(Long serviceId) throws MissingMetaObjectException;

    ZCPublicIntegService getIntegService(String serviceName) throws MissingMetaObjectException;

    ZCPublicIntegService getIntegServiceByVersion(Long versionId) throws MissingMetaObjectException;

    ZCPublicIntegService getIntegServiceByVersion(String versionName) throws MissingMetaObjectException;

    ZCPublicIntegService getIntegServiceByDelugeName(String delugeName) throws MissingMetaObjectException;

    ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long publishedVersionId) throws MissingMetaObjectException;

    Iterator<Row> getApiResponseTransformerRows(Long transformerId) throws DataAccessException;

    /**
     * Unlike the request variant below, response scripts are chosen by an int script type as well
     * as the transformer id.
     */
    String getApiResponseTransformerScript(Long transformerId, int scriptType) throws DataAccessException;

    String getApiRequestTransformerScript(Long transformerId) throws DataAccessException;
}
