/*
 * Shared base for the Zoho Cloud integrators: it loads the system Zoho Cloud connection, makes
 * sure an organization exists for the current scope, and records the organization id and portal
 * name that subclasses use to build endpoint URLs. Field initializers fetch the client service,
 * user info and service info before the constructor loads the connection, and subclass
 * constructors then call obtainOrgId. When the connection lacks an organization id, obtainOrgId
 * calls createOrg, which asks the cloud API to create one and stores the returned id as a new
 * system connection. preProcess adds the headers these requests carry.
 */
package com.zoho.creator.iengine.integrator.zohocloud;

import com.zoho.creator.iengine.adapter.ServiceOrg;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.zohocloud.ZCloudOrgAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ZohoCloudIntegrator<R extends Enum<R> & InternalIntegratorResource>  extends ZCRESTIntegrator implements ServiceOrg {
    
    private static Logger logger = Logger.getLogger(ZohoCloudIntegrator.class.getName());
    
    /**
     * Stays null until obtainOrgId finds an organization id, then holds the scope id as a string;
     * subclass methods do nothing but fail while it is null.
     */
    protected String portalName = null;
    /**
     * Cached organization id; once non-null, obtainOrgId returns it without touching the
     * connection.
     */
    protected String serviceOrgId = null;
    
    protected IEClientServiceInterface clientService = IEClientFactory.getInstance();
    protected IEClientUserInfo userInfo = clientService.getClientUserInfo();
    protected IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo();
    
    /**
     * A failed connection lookup is only logged, leaving zcConnection unassigned by this
     * constructor for obtainOrgId to handle.
     */
    public ZohoCloudIntegrator () {
        try {
            zcConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCLOUD);
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "Exception occurred while fetching zohocloud service connection :: {0}",Connections.SystemService.ZOHOCLOUD.getServiceLinkName());
        }
    }

    @Override
    public Long createOrg(String spaceId) throws Exception {
        // Only super admins may create the organization; others get a ResourceException with a
        // message key, thrown before the try so the finally block does not replace it.
        if(!userInfo.isSuperAdmin()) {
            ResourceException resourceException = new ResourceException();
            resourceException.setErrorResponse("MessageResources", "zc.workflow.functions.createfirstfunction");
            throw resourceException;
        }
        logger.log(Level.SEVERE, "CREATING ORG IN ZOHO CLOUD");
        int respCode = -1;
        String respMessage = "";
        try {
            Map<String, String> orgParams = new HashMap<>();
            orgParams.put("serviceName", "ZohoCreator");
            // spaceId is the scope id passed by obtainOrgId and becomes the organization's domain
            // name.
            orgParams.put("domainName", spaceId.toString());
            orgParams.put("userRole", "2");
            orgParams.put("licenseType", "2");
            orgParams.put("adminZUID", userInfo.getAdminZuid().toString());
            
            setRequestParams(orgParams);
            logger.log(Level.SEVERE, "ZOHO CLOUD CREATE ORG PARAMS  :: {0}", new Object[]{orgParams.toString()});
            
            // CREATE_ORG needs no portal in its URL; the unchecked cast lets the org endpoint pass
            // through the generic call whatever R a subclass chose.
            responseInfo = connectAndExecute((R) ZCloudOrgAPI.CREATE_ORG, ZCloudOrgAPI.CREATE_ORG.get());
            // HTTP status is checked first; a non-200 status returns with respCode still -1, so
            // the finally block throws.
            if(responseInfo.getStatusCode() != 200) {
                return null;
            }
            String respStr = responseInfo.getData();
            logger.log(Level.SEVERE, "ZOHOCLOUD CREATE ORG  RESPONSE :: {0, e}", new Object[]{respStr});
            JSONObject respObj = new JSONObject(respStr);
            
            respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
            respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
            if (respCode != 200) {
                return null;
            }
            JSONObject orgRespData = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
            if (orgRespData == null) {
                return null;
            }
            // optLong yields 0 when serviceOrg is absent or not numeric. This null, like the
            // missing-data one above, returns with respCode 200, so it reaches the caller without
            // an exception.
            Long zsoid = orgRespData.optLong("serviceOrg");
            if(zsoid == 0) {
                return null;
            }
            
            JSONObject mandatoryParams = new JSONObject();
            // The id is stored as a string, e.g. serviceOrg 12345 gives ORGANIZATION_ID 12345 as
            // text, which obtainOrgId later reads back as serviceOrgId.
            mandatoryParams.put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), zsoid+"");
            
            Long createdBy = userInfo.getLoginUserId();
            ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
            connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCLOUD.getServiceLinkName()));
            connectionInfo.setDisplayName("ZohoCloud");
            connectionInfo.setLinkName(Connections.SystemService.ZOHOCLOUD.getConnectionLinkName());
            connectionInfo.setMandatoryParams(mandatoryParams);
            connectionInfo.setCreatedBy(createdBy);
            connectionInfo.setModifiedBy(createdBy);

            // Returns the connection id from createIfNotExist; obtainOrgId reloads the connection
            // by this id.
            return clientServiceInfo.createIfNotExist(connectionInfo, false);
        } catch (Exception ex) {
            respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "ERROR IN ZOHO CLOUD ORG CREATION", ex);
            return null;
        } finally {
            // Any outcome whose body code is not 200, including the catch path, becomes a
            // ResourceException carrying the server message when one was read; exceptions from
            // createOrg propagate out of obtainOrgId and the subclass constructors.
            if (respCode != 200) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) { resourceException.setErrorResponse(respMessage); }
                throw resourceException;
            }
        }
    }
    
    @Override
    public String obtainOrgId() throws Exception {
        // Work happens only while no id is cached; later calls return the cached id.
        if(serviceOrgId == null) {
            // Creation is attempted when no connection is held or it has no organization id.
            if (zcConnection == null || (zcConnection != null &&  zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID) == null)) {
                Long connectionId = createOrg(userInfo.getScopeId().toString());
                logger.log(Level.SEVERE, "##Zoho Cloud ConnectionId :: {0}", connectionId);
                // A null id, from createOrg's missing-data or zero-id paths, keeps the current
                // connection, so serviceOrgId stays null below.
                if (connectionId != null) {
                    zcConnection = ZCConnection.getInstance(connectionId);
                }
            }
            // Reads the id from whichever connection is now held; it stays null if the connection
            // is still missing or lacks the parameter.
            serviceOrgId = (zcConnection != null && zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID) != null) ? zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID) : null;
            if (serviceOrgId != null) {
                // portalName is set only together with a found organization id.
                portalName = userInfo.getScopeId().toString();
            }
        }
        return serviceOrgId;
    }
    
    @Override
    protected void preProcess() throws Exception {
        // The serviceName header is added only when a connection is held; the internal service
        // headers are set in every case.
        if(zcConnection != null) {
            setAdditionalHeader("serviceName", "Creator");
        }
        setInternalServiceHeaders();
    }

    @Override
    public BaseQuery initQuery() {
        // No query object is built for this integrator; callers get null.
        return null;
    }
}
