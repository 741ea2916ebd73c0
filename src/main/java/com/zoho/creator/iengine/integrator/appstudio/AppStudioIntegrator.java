/*
 * Serves as the base for integrations with the AppStudio system service that need an organization
 * id. The constructor binds the AppStudio system connection. obtainOrgId reads the ORGANIZATION_ID
 * config param from that connection. When neither that param nor serviceOrgId is known, it calls
 * createOrg, which registers an org for the user's scope and saves the returned zsoID as a new
 * system connection. preProcess then sends serviceOrgId and the admin user id as headers, so
 * obtainOrgId must run first for the portal header to be sent.
 */
package com.zoho.creator.iengine.integrator.appstudio;

import com.zoho.creator.iengine.adapter.org.AdminControlledServiceOrg;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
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
import com.zoho.creator.iengine.resource.appstudio.AppStudioOrgAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class AppStudioIntegrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator<R> implements AdminControlledServiceOrg{
	private static Logger logger = Logger.getLogger(AppStudioIntegrator.class.getName());
	
	protected String serviceOrgId = null;
	protected String projectId = null;
	
	/**
	 * These initializers run before this constructor body and any subclass constructor, so
	 * userInfo is ready when a subclass constructor calls obtainOrgId.
	 */
	protected IEClientServiceInterface clientService = IEClientFactory.getInstance();
	protected IEClientUserInfo userInfo = clientService.getClientUserInfo();
	protected IEClientAccountsInfo clentAccountInfo = clientService.getClientAccountsInfo();
	protected IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo();
	
	private static final String APP_STUDIO_HEADER_PORTAL_ID = "X-AppStudio-PortalID";
	private static final String APP_STUDIO_HEADER_USER_ID = "X-UserID";
	private static final String APP_STUDIO_BODY_PLATFORM_NAME = "platformName";
	private static final String APP_STUDIO_BODY_PLATFORM_ZSOID = "platformZSOID";
	private static final String APP_STUDIO_RESPONSE_ZSOID = "zsoID";
	
	public AppStudioIntegrator() {
		try {
			super.zcConnection = ZCConnection.getInstance(Connections.SystemService.ZOHO_APPSTUDIO);
		} catch (Exception exception) {
			logger.log(Level.SEVERE,"Exception occurred while fetching appstudio service connection :: {0}",Connections.SystemService.ZOHO_APPSTUDIO.getServiceLinkName());
		}
	}

	@Override
	public Long createOrg(String spaceId)throws Exception {
		// Only super admins may create an org; anyone else gets a ResourceException before any
		// request is sent.
		if(!userInfo.isSuperAdmin()){
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse("MessageResources","zc.workflow.functions.createfirstfunction");
			throw resourceException;
		}
		logger.log(Level.SEVERE,"CREATING ORG IN APP STUDIO");
		String respMessage = "";
		String respStr;
		try {
			JSONObject requestBody = new JSONObject();
			requestBody.put(APP_STUDIO_BODY_PLATFORM_NAME,"ZohoCreator");
			requestBody.put(APP_STUDIO_BODY_PLATFORM_ZSOID,spaceId);
			setRequestBody(requestBody.toString());
			setAdditionalHeader("Authorization", "Bearer "+getServiceAdminAuthToken(Connections.SystemService.ZOHO_APPSTUDIO));
			// The double cast lets this shared method pass AppStudioOrgAPI.CREATE_ORG whatever R a
			// subclass binds; generics are erased, so nothing is checked at this point.
			responseInfo = connectAndExecute((R) (Object) AppStudioOrgAPI.CREATE_ORG, AppStudioOrgAPI.CREATE_ORG.get(new String[]{}));
			// Any status other than 200, and likewise a missing or zero zsoID below, returns null,
			// so obtainOrgId keeps its current connection.
			if(responseInfo.getStatusCode() != 200) {
				return null;
			}
			respStr = responseInfo.getData();
			logger.log(Level.SEVERE,"ZOHO_APPSTUDIO CREATE ORG  RESPONSE :: {0, e}",new Object[]{respStr});
			JSONObject responseObj = new JSONObject(respStr);
			Long zsoid = responseObj.has(AppStudioIntegrator.APP_STUDIO_RESPONSE_ZSOID)?responseObj.getLong(AppStudioIntegrator.APP_STUDIO_RESPONSE_ZSOID):0L;
			if(zsoid == 0) {
				return null;
			}
			
			JSONObject configParams = new JSONObject();
			// The org id is stored as a string, so zsoID 12345 becomes "12345", which obtainOrgId
			// later reads back through getConfigParam.
			configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), ""+zsoid);
			Long createdBy = clientService.getClientInfo().getLoginUserId();
			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.ZOHO_APPSTUDIO.getServiceLinkName()));
			connectionInfo.setDisplayName("Zoho AppStudio");
			connectionInfo.setLinkName(Connections.SystemService.ZOHO_APPSTUDIO.getConnectionLinkName());
			connectionInfo.setConfigParams(configParams);
			connectionInfo.setCreatedBy(createdBy);
			connectionInfo.setModifiedBy(createdBy);
			// obtainOrgId treats the returned value as the id of the connection to load.
			return clientServiceInfo.createIfNotExist(connectionInfo,false);
		} catch (Exception ex) {
			respMessage = "";
			logger.log(Level.SEVERE,"ERROR IN APP STUDIO ORG CREATION",ex);
			throw ex;
		}
	}
	
	@Override
	public String obtainOrgId() throws Exception {
		// An org is created only when serviceOrgId is unset and the connection is missing or has
		// no organization id; the user's scope id is passed as the space id.
		if(serviceOrgId == null && (zcConnection == null || (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) == null))){
			Long connectionId = createOrg(userInfo.getScopeId().toString());
			logger.log(Level.SEVERE,"##Zoho AppStudio ConnectionId :: {0}",connectionId);
			if(connectionId != null) {
				zcConnection = ZCConnection.getInstance(connectionId);
			}
		}
		// serviceOrgId is recomputed from the connection on every call, so it becomes null
		// whenever the connection is null or still lacks the param, even if it was set before.
		serviceOrgId = zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID):null;
		return serviceOrgId;
	}
	
	public BaseQuery initQuery() {
		return null;
	};
	
	@Override
	protected void preProcess() throws Exception {
		Map<String, String> headerParams = new HashMap<>();
		// The portal header is added only once an org id is known; the user id header is always
		// added.
		if(serviceOrgId != null) {
			headerParams.put(APP_STUDIO_HEADER_PORTAL_ID, serviceOrgId);
		}
		headerParams.put(APP_STUDIO_HEADER_USER_ID, String.valueOf(userInfo.getAdminZuid()));
		setAdditionalHeaders(headerParams);
		setInternalServiceHeaders();
	}
}
