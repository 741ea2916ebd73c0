/*
 * Abstract base for integrators that call the platform AI service on behalf of another system
 * service. All instances share one static PlatformAIInfo, which getInstance stores before it hands
 * back the concrete integrator. obtainOrgId returns the cached portal id; when the current
 * connection has none, it runs createOrg. createOrg calls the create-org API, turns the returned
 * portal data into config params for a new system connection, creates a proxied connection for the
 * calling service, and reassigns portal ownership to the admin when needed. The header helpers,
 * deleteOrg and updateOrgOwner read the same shared info, and subclasses supply the token and AI
 * request methods.
 */
package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.iengine.adapter.ServiceOrg;
import com.zoho.creator.iengine.adapter.ServiceProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.platformai.PlatformAIInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.platformai.PlatformAIOrgAPI;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Registers PLATFORM_AI as its system service through the constructor, and fulfils ServiceOrg
 * through createOrg and obtainOrgId.
 */
public abstract class PlatformAIProxy<R extends Enum<R> & InternalIntegratorResource> extends ServiceProxy implements ServiceOrg{
	private static Logger logger = Logger.getLogger(PlatformAIProxy.class.getName());
	
	private static final String SERVICE = "service";
	private static final String SERVICE_ORG_ID = "service_org_id";
	private static final String ZUID = "zuid";
	protected static final String PORTAL_ID = "portal_id";
	private static final String CHAT_RESPONSE_FORMAT = "chat-response-format";
	
	/**
	 * Static, so every instance sees the same value and each getInstance call replaces it; every
	 * header and org method dereferences it, so it must be set before any of them runs.
	 */
	protected static PlatformAIInfo platformAIInfo;
	
	public PlatformAIProxy() {
		super(Connections.SystemService.PLATFORM_AI);
	}
	
	/**
	 * Stores the given info in the shared static field, then returns whatever
	 * AIIntegrator.getInstance builds; that object reads the info from the static field.
	 */
	public static PlatformAIProxy getInstance(PlatformAIInfo platformAiInfo) throws Exception {
		platformAIInfo = platformAiInfo;
		return AIIntegrator.getInstance();
	}
	
	/**
	 * The creator org type is always sent as the service header, while the service org id header
	 * is added only when the info carries one.
	 */
	protected void setServiceHeaders() {
		setAdditionalHeader(SERVICE, String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		if(platformAIInfo.getServiceOrgId() != null) {
			setAdditionalHeader(SERVICE_ORG_ID, platformAIInfo.getServiceOrgId().toString());
		}
	}
	
	/**
	 * Each of zuid, portal id and chat response format becomes a header only when it is non-null,
	 * so absent values are left out of the request rather than sent empty.
	 */
	protected void setAccountHeaders() {
		if(platformAIInfo.getZuid() != null) {
			setAdditionalHeader(ZUID, platformAIInfo.getZuid().toString());
		}
		if(platformAIInfo.getPortalId() != null) {
			setAdditionalHeader(PORTAL_ID, platformAIInfo.getPortalId().toString());
		}
		if(platformAIInfo.getResponseFormat() != null) {
			setAdditionalHeader(CHAT_RESPONSE_FORMAT, platformAIInfo.getResponseFormat());
		}
	}
	
	@Override
	public Long createOrg(String spaceId) throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		JSONObject configParams = zcConnection != null && zcConnection.getConfigParams() != null && zcConnection.getConfigParams().length() > 0?zcConnection.getConfigParams():new JSONObject();

		// Only the zuid header is set here, since no portal id exists yet.
		if(platformAIInfo.getZuid() != null) {
			setAdditionalHeader(ZUID, platformAIInfo.getZuid().toString());
		}
		responseInfo = connectAndExecute(PlatformAIOrgAPI.CREATE_ORG, PlatformAIOrgAPI.CREATE_ORG.get());

		String httpRespStr = responseInfo.getData();
		if(httpRespStr != null && httpRespStr.length() > 0) {
			JSONObject responseObj = new JSONObject(httpRespStr);
			if(responseObj.has(APIConstants.Common.DATA.getKey())) {
				JSONObject respData = responseObj.getJSONObject(APIConstants.Common.DATA.getKey());
				if(respData.has(APIConstants.Connection.PORTAL_ID.getKey())) {
					//Org has been created
					platformAIInfo.setPortalId(respData.getString(APIConstants.Connection.PORTAL_ID.getKey()));
					ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.PLATFORM_AI.getConnectorLinkName());
					List<ServiceAuthParam> configParamList = ConnectorUtil.getConfigParams(connector);
					if(configParamList.size() > 0) {
						for(ServiceAuthParam configParam : configParamList) {
							String paramName = configParam.getLinkName();
							String apiLinkName = configParam.getApiLinkName();
							// Each connector config param is looked up in the response data by its
							// link name and stored under its API link name. When the response
							// value is empty and the param has a non-empty initial value, that
							// value is used instead: a missing param with initial value v maps its
							// API link name to v, and with no initial value it maps to an empty
							// string.
							String paramValue = respData.optString(paramName);
							if((paramValue == null || paramValue.isEmpty()) && configParam.getInitialValue() != null && !"".equals(configParam.getInitialValue())) {
								paramValue = configParam.getInitialValue();
							}
							configParams.put(apiLinkName, paramValue);
						}
					}
					logger.log(Level.SEVERE, "##PlatformAIIntegrator :: Portal Creation Success :: PortalDetails :: {0}", respData.toString());

					connectionInfo.setDisplayName(Connections.SystemService.PLATFORM_AI.getServiceLinkName());
					connectionInfo.setLinkName(Connections.SystemService.PLATFORM_AI.getConnectionLinkName());
					connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.PLATFORM_AI.getServiceLinkName()));
					connectionInfo.setConfigParams(configParams);
					// The space id, which obtainOrgId passes as the caller's scope id, is recorded
					// as the sharer of the platform AI connection.
					connectionInfo.setSharedBy(spaceId);

					// obtainOrgId loads the connection with this id to read the portal id.
					Long connId = IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, true);
					
					//Create the proxied system connection for the calling service
					createProxiedConn(connId);
					//Make sure the super admin owns the portal
					if(respData.has(APIConstants.Connection.ZUID.getKey())) {
						// Passes the owner zuid reported by the platform and the new portal id;
						// ownership changes only when that zuid differs from the admin's.
						checkOwner(respData.getString(APIConstants.Connection.ZUID.getKey()), respData.getString(APIConstants.Connection.PORTAL_ID.getKey()));
					}
					
					return connId;
				}
				// Reached when a data object exists but has no portal id; control then falls
				// through to return null.
				logger.log(Level.SEVERE, "##PlatformAIIntegrator :: Portal Creation Failed :: {0}", responseObj.toString());
			}
		}
		return null;
	}
	
	/**
	 * Sends whatever account headers the shared info currently holds, so its portal id must name
	 * the portal to delete.
	 */
	public IntegResponseInfo deleteOrg() throws Exception {
		setAccountHeaders();
		return connectAndExecute(PlatformAIOrgAPI.DELETE_ORG, PlatformAIOrgAPI.DELETE_ORG.get());
	}
	
	/**
	 * Expects a non-null zuid in the shared info; the portal id comes from the argument, so this
	 * can target a portal that was just created.
	 */
	public IntegResponseInfo updateOrgOwner(String data, String portalId) throws Exception {
		setAdditionalHeader(ZUID, platformAIInfo.getZuid().toString());
		setAdditionalHeader(PORTAL_ID, portalId);
        setRequestBody(data);
		return connectAndExecute(PlatformAIOrgAPI.UPDATE_OWNER, PlatformAIOrgAPI.UPDATE_OWNER.get());
	}
	
	@Override
	public String obtainOrgId() throws Exception {
		// Internal API calls skip org provisioning and report no org id.
		if(platformAIInfo.IsInternalAPI()) {
			return null;
		}
		// Once a portal id is cached it is returned directly; while it is null, each call checks
		// the connection again and may try createOrg again.
		if(proxyServiceOrgId == null) { 
			// A new org is created only when there is no connection or the connection has no
			// portal id config param; the caller's scope id is passed as the sharing space.
			if(zcConnection == null || (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID) == null)) { 
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				logger.log(Level.SEVERE, "##ServiceProxy :: PlatformAI ConnectionId :: {0}", connectionId);
				if(connectionId != null) {
					zcConnection = ZCConnection.getInstance(connectionId);
				}
			}
			// Stays null when creation failed or the created connection has no portal id param.
			proxyServiceOrgId = zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID) != null? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID):null;
			
		}
		return proxyServiceOrgId;
	}
	
	/**
	 * No query object is used; requests are built from headers and bodies instead.
	 */
	public BaseQuery initQuery() {
		return null;
	}
	
	public abstract IntegResponseInfo addAPIKeyToken(String apiKey) throws Exception;
	
	public abstract IntegResponseInfo updateAPIKeyToken(String apiKey) throws Exception;
	
	public abstract IntegResponseInfo deleteAPIKeyToken() throws Exception;
	
	public abstract IntegResponseInfo getAPIKeyToken() throws Exception;
	
	public abstract IntegResponseInfo completion(String data) throws Exception;
	
	public abstract IntegResponseInfo chat(String data) throws Exception;
	
	public abstract IntegResponseInfo vision(String data) throws Exception;
	
	/**
	 * Creates a system connection named after the calling system service and shared by the service
	 * org id, which must be non-null. When a token id is present, it becomes both the TOKEN_REF_ID
	 * config param and the proxied auth id.
	 */
	private void createProxiedConn(Long proxyconnId) throws Exception {
		Connections.SystemService systemService = platformAIInfo.getSystemService();
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);

		connectionInfo.setDisplayName(systemService.getServiceLinkName());
		connectionInfo.setLinkName(systemService.getConnectionLinkName());
		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
		connectionInfo.setSharedBy(platformAIInfo.getServiceOrgId().toString());
		if(platformAIInfo.getTokenId() != null) {
			JSONObject configParams = new JSONObject();
			configParams.put(ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey(), platformAIInfo.getTokenId());
			
			ConnectionAuthInfo connAuthInfo = new ConnectionAuthInfo();
			connAuthInfo.setProxiedAuthId(platformAIInfo.getTokenId());
			connectionInfo.setConnectionAuthInfo(connAuthInfo);
			connectionInfo.setConfigParams(configParams);
		}

		IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
	}

	/**
	 * Compares the current user's admin zuid with the zuid the platform reports as owner. Only on
	 * a mismatch does it send an update with body {"owner_id": adminZuid} to the given portal.
	 */
	private void checkOwner(String platformAdminZuid, String portalId) throws Exception {
		String superAdminZuid = userInfo.getAdminZuid().toString();
		if(!superAdminZuid.equals(platformAdminZuid)) {
			JSONObject ownerObj  = new JSONObject();
			ownerObj.put("owner_id", superAdminZuid);
			updateOrgOwner(ownerObj.toString(), portalId);
		}
	}
}
