/*
 * Provisions an organization on the flow service for the current scope and keeps it as a system
 * connection, then prepares each outgoing request for that organization. obtainOrgId returns the
 * cached org id or reads it from the connection, and calls createOrg only when no connection holds
 * one. createOrg posts the org details, maps the response onto the connector's config parameters
 * and stores the connection. preProcess resolves the acting user, makes sure that user belongs to
 * the org, and adds user and portal parameters. checkAndAddUser parses proxyServiceOrgId, so the
 * org id must already be set before preProcess reaches it.
 */
package com.zoho.creator.iengine.adapter.zohoflow;

import com.zoho.creator.iengine.adapter.ServiceOrg;
import com.zoho.creator.iengine.adapter.ServiceProxy;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public abstract class ZohoFlowProxy <R extends Enum<R> & InternalIntegratorResource> extends ServiceProxy implements ServiceOrg {
	
	private static Logger logger = Logger.getLogger(ZohoFlowProxy.class.getName());
	public ZohoFlowProxy() {
		super(Connections.SystemService.ZOHOFLOW);
	}
	
	
	/**
	 * Once set, preProcess keeps this value; otherwise it falls back to the current user's ZUID
	 * and then to the admin ZUID.
	 */
	protected Long zuid;
	/**
	 * Initialized once per instance, after the superclass constructor has run, so clientService
	 * must already be available by then.
	 */
	private	IEClientAccountsInfo clientAccountInfo 	= clientService.getClientAccountsInfo();

	@Override
	public Long createOrg(String spaceId) throws Exception {
		// Only a super admin may create the org; anyone else gets a ResourceException carrying the
		// first-connection message key.
		if (!userInfo.isSuperAdmin()) {
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse("MessageResources", "zc.setup.connection.firstconnection");
			throw resourceException;
		}
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		JSONObject orgParams = new JSONObject();
		JSONObject configParams =  new JSONObject();
		Map<String, String> params = new HashMap<>();
		orgParams.put(APIConstants.Connection.ORGANIZATION_ID.getKey(), spaceId);
		orgParams.put(APIConstants.Connection.TIME_ZONE_ID.getKey(), userInfo.getAccountTimeZone());
		String accDateFormat = userInfo.getAccountDateFormat();
		// Falls back to a fixed date-time pattern when the account has no date format.
		orgParams.put(APIConstants.Connection.DATE_TIME_FORMAT.getKey(), (accDateFormat != null ? accDateFormat:"MM-dd-yyyy HH:mm:ss.S"));
		// The whole org JSON goes as one string parameter under the org-details key.
		params.put(APIConstants.Connection.ORG_DETAILS.getKey(), orgParams.toString());
		setRequestParams(params);
		responseInfo = connectAndExecute(ConnectionAPI.CREATE_ORG,ConnectionAPI.CREATE_ORG.get());
		String httpRespStr = responseInfo.getData();
		// A null or empty response body returns null without logging.
		if(httpRespStr != null && httpRespStr.length() > 0) {
			JSONObject responseObj = new JSONObject(httpRespStr);
			if(responseObj.has(APIConstants.Connection.ORG_ID.getKey())) {
				ZCConnector connector  = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOFLOW.getConnectorLinkName());
				List<ConnectorParameter> configParamList = ConnectorUtil.getConfigParams(connector);
				if(configParamList.size() > 0) {
					// Each connector config parameter is read from the response by its link name
					// and stored under its API link name. For example, if the response lacks the
					// key but the initial value is non-empty, the initial value is used.
					for(ConnectorParameter configParam : configParamList) {
						  String paramName =  configParam.getLinkName();
						  String apiLinkName =  configParam.getApiLinkName();
						  String paramValue = responseObj.optString(paramName, null);
						  if(paramValue == null && (configParam.getInitialValue() != null && !"".equals(configParam.getInitialValue()))) {
							  paramValue = configParam.getInitialValue();
						  }
						  // A null value is not kept: org.json's put removes the key when the
						  // value is null.
						  configParams.put(apiLinkName, paramValue);
					}
				}
				logger.log(Level.SEVERE, "##ZohoFlowProxy :: Org Creation Success :: OrgId :: {0}", configParams.toString());
				connectionInfo.setDisplayName(Connections.SystemService.ZOHOFLOW.getServiceLinkName());
				connectionInfo.setLinkName(Connections.SystemService.ZOHOFLOW.getConnectionLinkName());
				connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOFLOW.getServiceLinkName()));
				connectionInfo.setConfigParams(configParams);
				connectionInfo.setSharedBy(spaceId);
				connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
				// Returns the id of the stored or existing connection, which obtainOrgId uses to
				// load it.
				return 	IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
			}
			else {
				logger.log(Level.SEVERE, "##ZohoFlowProxy :: Org Creation Failed :: {0}", responseObj.toString());
			}
		}
		return null;
	}
	
	@Override
	protected void preProcess() throws Exception {
		super.preProcess();
		setAdditionalHeader(APIConstants.Service.ZOHO_SERVICE_ID.getKey(), APIConstants.Service.ZOHO_SERVICE_ID_VALUE.getKey());
		// If zuid is already set it is kept; otherwise the current user's ZUID is used, or the
		// admin ZUID if that is null.
		zuid = zuid != null ? zuid : (userInfo.getCurrentUserZUID() != null ? userInfo.getCurrentUserZUID() : userInfo.getAdminZuid());
		IntegratorResource integratorResource = (IntegratorResource) this.apiResource;
		// Ticket-based APIs skip the membership check, and so do zero and negative ZUIDs.
		if(!integratorResource.isTicketBasedApi() && zuid > 0) {
			checkAndAddUser(zuid);
		}
		// A negative ZUID is replaced by the admin ZUID. Zero takes the else branch and is sent as
		// "0".
		if(zuid < 0) {
			setRequestParameter(APIConstants.Connection.USER_ZUID.getKey(), userInfo.getAdminZuid().toString());
		}
		else {
			setRequestParameter(APIConstants.Connection.USER_ZUID.getKey(), zuid.toString());
		}
		if(clientAccountInfo.isPortalUserFromZuid(zuid)) {
			setRequestParameter(APIConstants.Connection.PORTAL_ID.getKey(), clientAccountInfo.getPortalId().toString());
		}
	}
	
	public BaseQuery initQuery() {
		return null;
	}
	
	@Override
	public String obtainOrgId() throws Exception {
		// The result is cached per instance. If creation fails, the id stays null and the next
		// call tries again.
		if(proxyServiceOrgId == null) {
			if(zcConnection == null || (zcConnection != null && StringUtils.isEmpty(zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID)))) {
				// The user's scope id serves as the space id of the new org.
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				logger.log(Level.SEVERE, "##ServiceProxy :: ZohoFlow ConnectionId :: {0}", connectionId);
				if(connectionId != null) {
					zcConnection = ZCConnection.getInstance(connectionId);
				}
			}
			proxyServiceOrgId = (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) != null ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) : null);
		}
		return proxyServiceOrgId;
	}
	
	private void checkAndAddUser(Long zuid) throws Exception {
		if(zuid != null) {
			// Long.parseLong throws if proxyServiceOrgId is null or not numeric.
			boolean isUser = clientAccountInfo.isUser(zuid, Long.parseLong(proxyServiceOrgId));
			if(!isUser) {
				String portalid = null;
				if(clientAccountInfo.isPortalUserFromZuid(zuid)) {
					portalid = String.valueOf(clientAccountInfo.getPortalId());
				}
				// Portal users are added along with their portal id; other users are added with a
				// null portal id.
				isUser = UserIntegrator.getInstance(proxyServiceOrgId).addUser(String.valueOf(zuid), portalid);
			}
			if(isUser) {
				return;
			}
		}
		// Reached for a null ZUID or a failed add; the request is stopped with an
		// IntegrationException.
		logger.log(Level.SEVERE, "##User addition to Org failed for zuid {0}", zuid);
		throw new IntegrationException();
	}
}
