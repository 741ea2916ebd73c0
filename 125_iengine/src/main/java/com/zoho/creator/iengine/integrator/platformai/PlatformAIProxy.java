/*
 * Base client for the platform AI service. It sends service, org and account details as request
 * headers, and it creates a portal (org) on the remote service when none is linked yet. On a
 * successful create, it stores a system connection that holds the returned config values and a
 * second, proxied connection for the concrete system service, and it transfers portal ownership to
 * the scope admin when they differ. obtainOrgId resolves the portal id lazily and caches it in
 * proxyServiceOrgId. Subclasses supply the token, chat, completion, vision and embedding calls.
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
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.platformai.PlatformAIOrgAPI;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class PlatformAIProxy<R extends Enum<R> & InternalIntegratorResource> extends ServiceProxy implements ServiceOrg
{

	private static Logger logger = Logger.getLogger(com.zoho.creator.iengine.integrator.platformai.PlatformAIProxy.class.getName());
		
	private static final String SERVICE = "service";
	private static final String SERVICE_ORG_ID = "service_org_id";
	private static final String ZUID = "zuid";
	protected static final String PORTAL_ID = "portal_id";
	private static final String CHAT_RESPONSE_FORMAT = "chat-response-format";
	
	/**
	 * Holds the zuid, portal id, service org id, token id, response format and system service read
	 * by every header and org method here. It must be set before any of them run, because they
	 * call its getters directly.
	 */
	protected PlatformAIInfo platformAIInfo;		
	
	public PlatformAIProxy()
	{
		// Binds every instance to the PLATFORM_AI system service, whose connector and connection
		// link names createOrg reuses below.
		super(Connections.SystemService.PLATFORM_AI);
	}
	
	public static PlatformAIProxy getInstance(PlatformAIInfo platformAiInfo) throws Exception
	{
		// Returns whatever AIIntegrator.getInstance builds for the given info, typed as this base
		// class.
		return AIIntegrator.getInstance(platformAiInfo);
    }
	
	
	@Override
    protected void setServiceHeaders()
	{
		// The service header carries the numeric type of the BOOKINGS org type for platform
		// services and of the CREATOR org type otherwise.
		if(serviceInfo.isPlatform())
		{
			setAdditionalHeader(SERVICE, String.valueOf(AccountsConstants.OrgType.BOOKINGS.getType()));
		}
		else
		{
			setAdditionalHeader(SERVICE, String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		}
		
		// The service_org_id header is added only when an id is present, so a null id sends no
		// header at all.
		if(platformAIInfo.getServiceOrgId()!=null)
		{
			setAdditionalHeader(SERVICE_ORG_ID, platformAIInfo.getServiceOrgId().toString());
		}
	}
	
	/**
	 * Adds zuid, portal_id and chat-response-format, each only when its value is non-null;
	 * deleteOrg relies on this to address the portal being removed.
	 */
	protected void setAccountHeaders()
	{
		if (platformAIInfo.getZuid() != null)
		{
			setAdditionalHeader(ZUID, platformAIInfo.getZuid().toString());
		}
		if (platformAIInfo.getPortalId() != null)
		{
			setAdditionalHeader(PORTAL_ID, platformAIInfo.getPortalId().toString());
		}
		if (platformAIInfo.getResponseFormat() != null) {
			setAdditionalHeader(CHAT_RESPONSE_FORMAT, platformAIInfo.getResponseFormat());
		}
	}
	
	@Override
	public Long createOrg(String spaceId) throws Exception
	{
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		// Values parsed from the response are merged into the existing connection's config params
		// when it has any, otherwise into a new empty object.
		JSONObject configParams = (zcConnection != null && zcConnection.getConfigParams() != null && zcConnection.getConfigParams().length() > 0) ? zcConnection.getConfigParams() : new JSONObject();
		
		// Only zuid is sent here, because no portal id exists until this call returns one.
		if (platformAIInfo.getZuid() != null)
		{
			setAdditionalHeader(ZUID, platformAIInfo.getZuid().toString());
		}
		responseInfo = connectAndExecute(PlatformAIOrgAPI.CREATE_ORG, PlatformAIOrgAPI.CREATE_ORG.get());
		String httpRespStr = responseInfo.getData();
		// A null or empty body, a body without data, or data without portal_id makes the method
		// return null. Only the last case is logged.
		if(httpRespStr != null && httpRespStr.length() > 0)
		{
			JSONObject responseObj = new org.json.JSONObject(httpRespStr);
			if(responseObj.has(APIConstants.Common.DATA.getKey()))
			{
				JSONObject respData = responseObj.getJSONObject(APIConstants.Common.DATA.getKey());
				if(respData.has(APIConstants.Connection.PORTAL_ID.getKey()))
				{
					// The portal id is stored on platformAIInfo first, so later header calls on
					// this instance send it.
					platformAIInfo.setPortalId(respData.getString(APIConstants.Connection.PORTAL_ID.getKey()));

					ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.PLATFORM_AI.getConnectorLinkName());
					// For each connector config parameter, the value comes from respData under the
					// parameter's link name. It falls back to the initial value only when that is
					// non-empty, and it is stored under the API link name.
					List <ConnectorParameter> configParamList = ConnectorUtil.getConfigParams(connector);
					if(configParamList.size() > 0)
					{
						for (ConnectorParameter configParam : configParamList)
						{
							String paramName = configParam.getLinkName();
							String apiLinkName = configParam.getApiLinkName();
							String paramValue = respData.optString(paramName, null);
							if ((paramValue == null && configParam.getInitialValue() != null && !"".equals(configParam.getInitialValue())))
							{
								paramValue = configParam.getInitialValue();
							}
							// With org.json, putting a null value removes the key. So a parameter
							// missing from the response that has an empty initial value ends up
							// absent, not null.
							configParams.put(apiLinkName, paramValue);
						}
					}

					logger.log(Level.SEVERE, "##PlatformAIIntegrator :: Portal Creation Success :: PortalDetails :: {0}", respData.toString());
					connectionInfo.setDisplayName(Connections.SystemService.PLATFORM_AI.getServiceLinkName());
					connectionInfo.setLinkName(Connections.SystemService.PLATFORM_AI.getConnectionLinkName());
					connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.PLATFORM_AI.getServiceLinkName()));
					connectionInfo.setConfigParams(configParams);
					connectionInfo.setSharedBy(spaceId);
					// The PLATFORM_AI connection is created (or reused) first, and its id is
					// returned to the caller. The proxied connection for the concrete system
					// service is then created with the flag set to false.
					Long connId = serviceInfo.createIfNotExist(connectionInfo, true);
					createProxiedConn(connId);
					if(respData.has(APIConstants.Connection.ZUID.getKey()))
					{
						// Ownership is reconciled only when the response names a zuid for the
						// portal.
						checkOwner(respData.getString(APIConstants.Connection.ZUID.getKey()), respData.getString(APIConstants.Connection.PORTAL_ID.getKey()));
					}
					return connId;
				}
				else
				{
					logger.log(Level.SEVERE, "##PlatformAIIntegrator :: Portal Creation Failed :: {0}", responseObj.toString());
				}
			}			
		}
		return null;
	}
	
	public IntegResponseInfo deleteOrg() throws Exception
	{
		setAccountHeaders();
		return connectAndExecute(PlatformAIOrgAPI.DELETE_ORG,PlatformAIOrgAPI.DELETE_ORG.get());
	}
	
	public IntegResponseInfo updateOrgOwner(String data,String portalId) throws Exception
	{
		setAdditionalHeader(ZUID,platformAIInfo.getZuid().toString());
		setAdditionalHeader(PORTAL_ID, portalId);
		setRequestBody(data);
		return connectAndExecute(PlatformAIOrgAPI.UPDATE_OWNER,PlatformAIOrgAPI.UPDATE_OWNER.get());
	}
	
	@Override
	public String obtainOrgId() throws Exception
	{
		// Internal API calls need no portal, so this returns null without caching or creating
		// anything.
		if(platformAIInfo.IsInternalAPI())
		{
			return null;
		}
		// The org id is cached after the first non-null resolution. For example, with no cached id
		// and a connection lacking PORTAL_ID, createOrg runs with the user's scope id, the
		// connection is reloaded by the returned id, and its PORTAL_ID is cached. If resolution
		// yields null, the next call tries again.
		if(proxyServiceOrgId==null)
		{		
			if (zcConnection == null || (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID) == null))
			{
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				logger.log(Level.SEVERE, "##ServiceProxy :: PlatformAI ConnectionId :: {0}", connectionId);
				if (connectionId != null) {
					zcConnection = ZCConnection.getInstance(connectionId);
				}
			}
			proxyServiceOrgId = zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID) != null ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID) : null;
		}
		return proxyServiceOrgId;
	}
	
	@Override
	public BaseQuery initQuery()
	{
		return null;
	}
	
	/**
	 * Model operations each concrete proxy implements against the resolved portal.
	 */
	public abstract IntegResponseInfo addAPIKeyToken(String model) throws Exception;
	public abstract IntegResponseInfo updateAPIKeyToken(String model) throws Exception;
	public abstract IntegResponseInfo deleteAPIKeyToken() throws Exception;
	public abstract IntegResponseInfo getAPIKeyToken() throws Exception;
	public abstract IntegResponseInfo completion(String requestBody) throws Exception;
	public abstract IntegResponseInfo chat(String requestBody) throws Exception;
	public abstract IntegResponseInfo vision(String requestBody) throws Exception;
	public abstract IntegResponseInfo chatCompletion(String reqBody) throws Exception;
	public abstract IntegResponseInfo embeddings(String requestBody) throws Exception;
	
	/**
	 * Builds a SYSTEM connection for the concrete system service, shared by the service org id, so
	 * that org id must be non-null. The token reference config and proxied auth id are attached
	 * only when a token id is present.
	 */
	private void createProxiedConn(Long proxyconnId) throws Exception
	{
		Connections.SystemService systemService = platformAIInfo.getSystemService();
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		connectionInfo.setDisplayName(systemService.getServiceLinkName());
		connectionInfo.setLinkName(systemService.getConnectionLinkName());
		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,systemService.getServiceLinkName()));
		connectionInfo.setSharedBy(platformAIInfo.getServiceOrgId().toString());
		if (platformAIInfo.getTokenId() != null)
		{
			JSONObject configParams = new JSONObject();
			configParams.put(ConnectionConstants.ConfigParam.TOKEN_REF_ID.getKey(), platformAIInfo.getTokenId());
			ConnectionAuthInfo connAuthInfo = new ConnectionAuthInfo();
			connAuthInfo.setProxiedAuthId(platformAIInfo.getTokenId());
			connectionInfo.setConnectionAuthInfo(connAuthInfo);
			connectionInfo.setConfigParams(configParams);
		}
		serviceInfo.createIfNotExist(connectionInfo, false);
	}

	/**
	 * If the scope admin's zuid differs from the portal's admin zuid, the method sends
	 * {"owner_id": adminZuid} for that portal through updateOrgOwner. When they match, nothing is
	 * sent.
	 */
	private void checkOwner(String platformAdminZuid, String portalId) throws Exception
	{
		String superAdminZuid = userInfo.getAdminZuid().toString();
		if(!superAdminZuid.equals(platformAdminZuid))
		{
			JSONObject ownerObj = new JSONObject();
			ownerObj.put("owner_id",superAdminZuid);
			updateOrgOwner(ownerObj.toString(),portalId);
		}
	}
}
