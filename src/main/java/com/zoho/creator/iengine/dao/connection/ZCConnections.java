/*
 * Abstract lookup of stored connections, obtained through two reflective factories. The
 * no-argument getInstance builds the account-level implementation, and getInstance(Long) builds
 * one bound to an application id. Every query is left to subclasses and returns
 * ConnectionBasicInfo lists, single ids or JSON groupings. fetchConnectionNames is only an alias
 * for fetchActiveConnectionNames.
 */
package com.zoho.creator.iengine.dao.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCConnections {

    public static ZCConnections getInstance() throws Exception {
        // Uses Class.newInstance, which needs an accessible no-argument constructor and rethrows
        // any exception that constructor throws without wrapping it.
        return (ZCConnections) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnections").newInstance();

    }

    public static ZCConnections getInstance(Long applicationId) throws Exception {
        // The application id is passed unchecked to the Long constructor, so a null reaches the
        // subclass.
        return (ZCConnections) Class.forName("com.zoho.creator.ipaas.dao.appconnection.ZCAppConnections").getConstructor(Long.class).newInstance(applicationId);
    }

    public abstract List<ConnectionBasicInfo> fetchAll() throws Exception;

    /**
     * Connections whose connection entity (Connection_Details for the account, Application_Connection
     * for an application) matches the predicate.
     */
    public abstract List<ConnectionBasicInfo> fetchByCriteria(com.zoho.creator.entitymodel.BeanPredicate predicate) throws Exception;

    public abstract List<ConnectionBasicInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception;

    public abstract List<ConnectionBasicInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception;

    public abstract List<ConnectionBasicInfo> fetchByService(Long serviceId) throws Exception;

    public abstract List<ConnectionBasicInfo> fetchByConnector(Long connectorId) throws Exception;

    public abstract List<ConnectionBasicInfo> fetchByUser(Long userId) throws Exception;

    public abstract JSONObject fetchByServiceGroupByType(Long serviceId, IntegrationContext.ContextVariant context) throws Exception;

    public abstract Long fetchSystemConnectionByService(Long serviceId) throws Exception;

    /**
     * ZCConnection.getInstance(SystemService) calls this link-name form and treats a null result
     * as no system connection.
     */
    public abstract Long fetchSystemConnectionByService(String serviceLinkName) throws Exception;

    public JSONObject fetchConnectionNames() throws Exception { return fetchActiveConnectionNames(); }

    public abstract JSONObject fetchActiveConnectionNames() throws Exception;

    public abstract List<ConnectionBasicInfo> fetchByServiceWithDeprecatedConnections(Long serviceId) throws Exception;

    public abstract List<ConnectionBasicInfo> fetchByStaleAuthorizedUsers() throws Exception;

    public abstract List<ConnectionBasicInfo> fetchByPrimaryAuthorizedUser(Long userId) throws Exception;

    public abstract JSONObject fetchByConnectorGroupByType(Long connectorId, IntegrationContext.ContextVariant context, String actionLinkName) throws Exception;

    public abstract JSONArray fetchOtherConnections() throws Exception;

}
