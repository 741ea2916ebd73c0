/*
 * Provisions and uses an org on the ZOHOFLOW system service for the current space, then prepares
 * each outgoing request with the acting user's identity. obtainOrgId resolves the org id from the
 * ORG_ID config param of the proxy's connection and caches it in proxyServiceOrgId. When that
 * param is missing, it calls createOrg, which stores the service's response values on a system
 * connection. preProcess picks the acting zuid, adds the user to the org for non-ticket APIs, and
 * attaches user and portal parameters. checkAndAddUser parses proxyServiceOrgId as a long, so it
 * needs a numeric org id to already be held.
 */
package com.zoho.creator.iengine.adapter.zohoflow;

import com.zoho.creator.iengine.adapter.ServiceOrg;
import com.zoho.creator.iengine.adapter.ServiceProxy;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections.SystemService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohoflow.UserIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.IntegratorResource;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.service.zohoflow.ConnectionAPI;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ZohoFlowProxy<R extends Enum<R> & InternalIntegratorResource> extends ServiceProxy implements ServiceOrg {

	private static Logger logger = Logger.getLogger(ZohoFlowProxy.class.getName());

	protected Long zuid;
	
	/**
	 * Read once when the instance is created from the inherited clientService, and used for every
	 * later membership and portal lookup.
	 */
	private IEClientAccountsInfo clientAccountInfo = clientService.getClientAccountsInfo();
	
	public ZohoFlowProxy() {
		super(SystemService.ZOHOFLOW);
	}
	
	@Override
	public Long createOrg(String spaceId) throws Exception {
		// Only a super admin may provision the org; any other user gets a ResourceException with
		// the first-connection message key.
		if(userInfo.isSuperAdmin()) {
			JSONObject orgParams = new JSONObject();
			JSONObject configParams = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
			orgParams.put(APIConstants.Connection.ORGANIZATION_ID.getKey(), spaceId);
			orgParams.put(APIConstants.Connection.TIME_ZONE_ID.getKey(), userInfo.getAccountTimeZone());
			String accDateFormat = userInfo.getAccountDateFormat();
			// Used when the account has no date format of its own.
			orgParams.put(APIConstants.Connection.DATE_TIME_FORMAT.getKey(), accDateFormat != null ? accDateFormat : "MM-dd-yyyy HH:mm:ss.S");
			params.put(APIConstants.Connection.ORG_DETAILS.getKey(), orgParams.toString());
			// The params must be set before connectAndExecute, because that call sends them as the
			// CREATE_ORG request.
			setRequestParams(params);
			responseInfo = connectAndExecute(ConnectionAPI.CREATE_ORG, ConnectionAPI.CREATE_ORG.get());
			String httpRespStr = responseInfo.getData();
			if(httpRespStr != null && httpRespStr.length() > 0) {
				JSONObject responseObj = new JSONObject(httpRespStr);
				// Success is judged only by the ORG_ID key in the response; otherwise the failure
				// is logged and the method falls through to return null.
				if(responseObj.has(APIConstants.Connection.ORG_ID.getKey())) {
					ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, SystemService.ZOHOFLOW
							.getConnectorLinkName());
					List<ServiceAuthParam> configParamList = ConnectorUtil.getConfigParams(connector);
					if(configParamList.size() > 0) {
						for(ServiceAuthParam configParam : configParamList) {
							String paramName =configParam.getLinkName();
							String apiLinkName = configParam.getApiLinkName();
							// Each connector config value is read from the response by its link
							// name, falls back to a non-empty initial value, and is stored under
							// its API link name; with org.json, putting null drops the key, so a
							// param with neither value is absent.
							String paramValue =responseObj.optString(paramName, null);
							if(paramValue == null && configParam.getInitialValue() != null && !"".equals(configParam.getInitialValue())) {
								paramValue = configParam.getInitialValue();
							}
							configParams.put(apiLinkName, paramValue);
						}
					}
					logger.log(Level.SEVERE, "##ZohoFlowProxy :: Org Creation Success :: OrgId :: {0}", configParams.toString());
					connectionInfo.setDisplayName(SystemService.ZOHOFLOW.getServiceLinkName());
					connectionInfo.setLinkName(SystemService.ZOHOFLOW.getConnectionLinkName());
					connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, SystemService.ZOHOFLOW
							.getServiceLinkName()));
					connectionInfo.setConfigParams(configParams);
					connectionInfo.setSharedBy(spaceId);
					connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
					// The returned id becomes the proxy's connection in obtainOrgId.
					return IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
				}
				logger.log(Level.SEVERE, "##ZohoFlowProxy :: Org Creation Failed :: {0}", responseObj.toString());
			}
		}
		else{
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse("MessageResources","zc.setup.connection.firstconnection");
			throw resourceException;
		}
		// Reached when the response body is empty or has no org id.
		return null;
	}
	
	@Override
	protected void preProcess() throws Exception {
		super.preProcess();
		setAdditionalHeader(APIConstants.Service.ZOHO_SERVICE_ID.getKey(), APIConstants.Service.ZOHO_SERVICE_ID_VALUE.getKey());
		// Once set, zuid is kept for later calls; otherwise it takes the current user's ZUID, or
		// the admin's when that is null.
		zuid = zuid != null ? zuid : (userInfo.getCurrentUserZUID() != null ? userInfo.getCurrentUserZUID() : userInfo.getAdminZuid());
		IntegratorResource integratorResource = (IntegratorResource)(apiResource);
		// Membership is checked and fixed only for positive ids on APIs that are not ticket based.
		if(!integratorResource.isTicketBasedApi() && zuid > 0){
			checkAndAddUser(zuid);
		}
		// A negative zuid is sent as the admin's id instead; zero is sent as "0".
		if(zuid < 0) {
			setRequestParameter(APIConstants.Connection.USER_ZUID.getKey(), userInfo.getAdminZuid().toString());
		}
		else {
			setRequestParameter(APIConstants.Connection.USER_ZUID.getKey(), zuid.toString());
		}
		// Portal users also carry the portal id so the service can scope the request.
		if(clientAccountInfo.isPortalUserFromZuid(zuid)){
			setRequestParameter(APIConstants.Connection.PORTAL_ID.getKey(), clientAccountInfo.getPortalId().toString());
		}
	}
	
	public BaseQuery initQuery() {
		return null;
	}
	
	@Override
	public String obtainOrgId() throws Exception {
		if(proxyServiceOrgId == null) {
			// A new org is created when there is no connection or the connection has no ORG_ID.
			if(zcConnection == null || (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) == null)) {
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				logger.log(Level.SEVERE, "##ServiceProxy :: ZohoFlow ConnectionId :: {0}", connectionId);
	    		if(connectionId != null) {
	    			zcConnection = ZCConnection.getInstance(connectionId);
	    		}
			}
			// Stays null when creation failed, so the next call tries again.
			proxyServiceOrgId = zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) != null ? 
					zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) : null;
		}
		return proxyServiceOrgId;
	}
	
	private void checkAndAddUser(Long zuid) throws Exception {
		boolean isUser = false;
		if(zuid != null) {
			// Membership is checked against the cached org id.
			isUser = clientAccountInfo.isUser(zuid, Long.parseLong(proxyServiceOrgId));
			if(!isUser) {
				String portalid = null;
				if(clientAccountInfo.isPortalUserFromZuid(zuid)) {
					portalid = String.valueOf(clientAccountInfo.getPortalId());
				}
				// The portal id is passed only for portal users; the add result decides whether
				// the request may proceed.
				isUser = UserIntegrator.getInstance(proxyServiceOrgId).addUser(String.valueOf(zuid), portalid);
			}
			if(isUser)
				return;
		}
		// Reached when zuid is null or adding the user failed.
		logger.log(Level.SEVERE, "##User addition to Org failed for zuid {0}", zuid);
		throw new IntegrationException();
	}


}
