/*
 * Base for Apptics REST integrators. On construction it loads the Apptics system connection, and
 * obtainOrgId resolves the organization id from that connection's ORGANIZATION_ID setting and
 * caches it in portalId. When isOrgCreationAllowed is true and no id is configured, obtainOrgId
 * first calls createOrg, which creates the portal remotely and stores a new connection holding its
 * zsoid. The preProcess override adds the organization id and project id as headers. The flags
 * must be set before obtainOrgId or a request runs for them to have any effect. Errors are
 * reported through logAndThrowResourceExceptionIfAny, which chooses by method name whether to
 * throw or only log.
 */
package com.zoho.creator.iengine.integrator.apptics;

import com.zoho.creator.iengine.adapter.ServiceOrg;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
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
import com.zoho.creator.iengine.exception.apptics.AppticsException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.apptics.AppticsPortalAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * R restricts subclasses to an enum of internal resources, such as AppticsApplicationAPI in the
 * application integrator.
 */
public abstract class AppticsIntegrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator implements ServiceOrg {
private static Logger logger = Logger.getLogger(AppticsIntegrator.class.getName());

    /**
     * Cached organization id; it is null until obtainOrgId finds one, and isPortalExists reports
     * exactly that.
     */
    protected String portalId = null;
    /**
     * When true, preProcess leaves out the zsoid header; the field is unboxed there, so setting it
     * to null makes preProcess throw a NullPointerException.
     */
    protected Boolean isPortalCRUDAction = Boolean.valueOf(false);
    /**
     * Read only by obtainOrgId, and unboxed there while portalId is null, so it must be set to a
     * non-null value before that call; a subclass that calls obtainOrgId in its constructor sees
     * false.
     */
    protected Boolean isOrgCreationAllowed = Boolean.valueOf(false);
    /**
     * Sent as the projectid header whenever it is non-null.
     */
    protected String projectId = null;

    /**
     * Declared before the three fields below because they are initialized from it in declaration
     * order.
     */
    protected IEClientServiceInterface clientService = IEClientFactory.getInstance();

	protected IEClientUserInfo userInfo = clientService.getClientUserInfo();

	protected IEClientAccountsInfo clentAccountInfo = clientService.getClientAccountsInfo();
	
	protected IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo();

    public void setPortalCRUDAction(Boolean portalCRUDAction) {
        this.isPortalCRUDAction = portalCRUDAction;
    }

    public void setIsOrgCreationAllowed(Boolean isOrgCreationAllowed) {
        this.isOrgCreationAllowed = isOrgCreationAllowed;
    }

    public Boolean isPortalExists() {
        return portalId != null;
    }

    /**
     * If the connection lookup fails, only the service link name is logged, not the exception, and
     * construction continues without a connection from this lookup.
     */
    public AppticsIntegrator() {
        try {
            this.zcConnection = ZCConnection.getInstance(Connections.SystemService.APPTICS);
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "Exception occurred while fetching apptics service connection :: {0}", Connections.SystemService.APPTICS.getServiceLinkName());
        }
    }
    
    // creates new space/workspace in apptics and inserts entry in connection to store this new entry.
    @Override
    public Long createOrg(String spaceId) throws Exception {
		
		int respCode = -1;
		String respMessage = "";
		
		try {
			
			// The ResourceException thrown here is caught by the catch below, so a caller who is
			// not a super admin gets null rather than the exception.
			if(!userInfo.isSuperAdmin()) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("MessageResources", "zc.systemintegrations.zoho.apptics.superadmin.errormsg");
				throw resourceException;
			}
			
			Map<String, Object> orgDetails = new HashMap<>();
			// The portal is named after spaceId, which obtainOrgId fills with the user's scope id.
			orgDetails.put("name", spaceId);
			orgDetails.put("source", "3");
			
			setRequestParams(orgDetails);

			// The HTTP status is not checked; only the result field decides success, and getString
			// throws into the catch if that field is missing.
			responseInfo = connectAndExecute(AppticsPortalAPI.CREATE_PORTAL, AppticsPortalAPI.CREATE_PORTAL.get());

			String respStr = responseInfo.getData();
	
			JSONObject respObj = new JSONObject(respStr);
			
			if(!respObj.getString(APIConstants.Common.RESULT.getKey()).equals("success")) {
				return null;
			}
			JSONObject orgRespData = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
			
			if(orgRespData == null) {
                return null;
            }
			// optLong gives 0 when zsoid is absent or not numeric, so a 0 is treated as no portal
			// created.
			Long zsoid = orgRespData.optLong("zsoid");
			
			if (zsoid == 0) {
                return null;
            }
            JSONObject configParams = new JSONObject();
            // Stored as a string, for example zsoid 12345 becomes "12345", which obtainOrgId later
            // reads back as portalId.
            configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), zsoid + "");

            Long createdBy = clientService.getClientInfo().getLoginUserId();
            ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
            connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.APPTICS.getServiceLinkName()));
            connectionInfo.setDisplayName("Zoho Apptics");
            connectionInfo.setLinkName(Connections.SystemService.APPTICS.getConnectionLinkName());
            connectionInfo.setConfigParams(configParams);
            connectionInfo.setCreatedBy(createdBy);
            connectionInfo.setModifiedBy(createdBy);
			// Set before createIfNotExist, so an exception from that call still ends with respCode
			// -1 from the catch; obtainOrgId treats the returned value as a connection id.
			respCode = 200;
            return this.clientServiceInfo.createIfNotExist(connectionInfo, false);
        } catch (Exception ex) {
        	respCode = -1;
        	respMessage = "";
			logger.log(Level.SEVERE, "Exception Occurred", ex);
			return null;
		}
		finally {
			logAndThrowResourceExceptionIfAny("createOrg", AppticsPortalAPI.CREATE_PORTAL.get(), respCode, respMessage);
		}
    }

    @Override
    public String obtainOrgId() throws Exception {
        // Resolved once per instance: after an id is found, later calls return the cached value
        // without reading the connection.
        if (portalId == null) {
            // Creation is tried only when it is allowed and there is no connection or no
            // ORGANIZATION_ID. For example, with the flag false and a connection holding "123",
            // portalId becomes "123" without any API call.
            if (this.isOrgCreationAllowed && (zcConnection == null || (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) == null))) {
                // createOrg returns null on any failure, in which case the existing zcConnection
                // is kept.
                Long connectionId = createOrg(this.userInfo.getScopeId().toString());
                logger.log(Level.SEVERE, "##Zoho Apptics ConnectionId :: {0}", connectionId);
                if (connectionId != null) {
                	// Reloads the newly stored connection so the read below sees its
                	// ORGANIZATION_ID.
                	zcConnection = ZCConnection.getInstance(connectionId);
                }
            }
            // Left null when nothing is configured, so the next call tries again.
            portalId = (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) : null;
        }
        return portalId;
    }

    public BaseQuery initQuery() {
    	return null;
    }

    @Override
    protected void preProcess() throws Exception {
        // Portal CRUD calls are sent without the zsoid header, and the header is also left out
        // until obtainOrgId has found an id.
        if (!this.isPortalCRUDAction && portalId != null) {
            setAdditionalHeader("zsoid", portalId);
        }
        if ((this.projectId != null)) {
        	setAdditionalHeader("projectId".toLowerCase(), projectId);        	
        }
        setInternalServiceHeaders();

    }

    /**
     * Reads the shared responseInfo field, so it reports whatever response the last request stored
     * there.
     */
    public void logConnectionErrorDetails(String methodName, String apiPath) {
        logger.log(Level.SEVERE, "Error while connecting to Apptics API: {0} with path: {1}", new Object[]{methodName, apiPath});
        if (responseInfo != null) {
            logger.log(Level.SEVERE, "Response Code: {0}", responseInfo.getStatusCode());
            logger.log(Level.SEVERE, "Response Info: {0}", responseInfo.getData());
        }
    }
    
    public void logAndThrowResourceExceptionIfAny(String methodName, String apiPath, int responseCode, String responseMessage) throws Exception {
		// A 200 code returns without logging; any other code is logged first.
		if (responseCode != 200) {			
			logConnectionErrorDetails(methodName, apiPath);
			// Only deletePortal and a name equal to the string "default" throw; every other name,
			// including createOrg and the application methods, only logs.
			switch(methodName) {
			case "deletePortal":
				String responseData = responseInfo.getData();
				JSONObject responseObject;
				
				// A missing body becomes an empty object so the defaults below apply; for example,
				// a 404 with no body is mapped from (404, UNKNOWN_ERROR).
				if (responseData != null) {
					responseObject = new JSONObject(responseData);
				} else {
					responseObject = new JSONObject();
				}
				String errorCode = responseObject.optString("errorcode", "UNKNOWN_ERROR");
				String errorMsg = responseObject.optString(APIConstants.Common.MESSAGE.getKey(), "Unknown Exception Occurred");
				throw new AppticsException(AppticsException.AppticsError.getError(responseInfo.getStatusCode(), errorCode), errorMsg);
			// This label is the string "default", not the switch's default branch; the message is
			// attached only when it is non-empty.
			case "default":
				ResourceException resourceException = new ResourceException();
				if(!responseMessage.isEmpty()){
					resourceException.setErrorResponse(responseMessage);
				}
				throw resourceException;
			default :
				break;
			}
		}
	}
}
