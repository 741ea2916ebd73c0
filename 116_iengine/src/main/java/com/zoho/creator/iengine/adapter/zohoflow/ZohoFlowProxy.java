/*
 * Sets up an organisation on the Flow service for the current space and ties each outgoing request
 * to a user who belongs to that organisation. obtainOrgId resolves the org id from the
 * connection's config params and caches it in proxyServiceOrgId. When there is no connection or no
 * org id, it calls createOrg, which posts the org details and saves a system connection built from
 * the response. preProcess runs before requests: it sets the service header, picks the user zuid,
 * makes sure that user is in the org, and adds user and portal parameters. checkAndAddUser reads
 * proxyServiceOrgId, so the org id must be resolved before a non-ticket request runs.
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
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohoflow.UserIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.IntegratorResource;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.service.zohoflow.ConnectionAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ZohoFlowProxy<R extends Enum<R> & InternalIntegratorResource> extends ServiceProxy implements ServiceOrg {
	
	/**
	 * User id sent with requests; it is kept across calls, so once set, preProcess reuses it
	 * instead of reading it from userInfo again.
	 */
	protected Long zuid;
	private static Logger logger = Logger.getLogger(ZohoFlowProxy.class.getName());
	/**
	 * Account lookups used for user membership and portal checks, fetched once per proxy instance
	 * from the inherited clientService.
	 */
	private IEClientAccountsInfo clientAccountInfo = clientService.getClientAccountsInfo();

	public ZohoFlowProxy() {
		super(Connections.SystemService.ZOHOFLOW);
	}

	@Override
	public Long createOrg(String spaceId) throws Exception {
		// Only a super admin may create the org; anyone else gets a ResourceException carrying a
		// message-resource key.
		if (!userInfo.isSuperAdmin()) {
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse("MessageResources", "zc.setup.connection.firstconnection");
			throw resourceException;
		}
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		JSONObject orgParams = new JSONObject();
		JSONObject configParams = new JSONObject();
		Map<String, String> params = new HashMap<>();
		orgParams.put(APIConstants.Connection.ORGANIZATION_ID.getKey(), spaceId);
		orgParams.put(APIConstants.Connection.TIME_ZONE_ID.getKey(), userInfo.getAccountTimeZone());
		String accDateFormat = userInfo.getAccountDateFormat();
		// When the account has no date format, this fixed pattern is sent instead.
		orgParams.put(APIConstants.Connection.DATE_TIME_FORMAT.getKey(), accDateFormat != null ? accDateFormat : "MM-dd-yyyy HH:mm:ss.S");
		params.put(APIConstants.Connection.ORG_DETAILS.getKey(), orgParams.toString());
		setRequestParams(params);
		responseInfo = connectAndExecute(ConnectionAPI.CREATE_ORG, ConnectionAPI.CREATE_ORG.get());
		String httpRespStr = responseInfo.getData();
		// An empty or missing response body falls through to return null, so obtainOrgId leaves
		// the org id unset and tries again on its next call.
		if (httpRespStr != null && httpRespStr.length() > 0) {
			JSONObject responseObj = new JSONObject(httpRespStr);
			if (responseObj.has(APIConstants.Connection.ORG_ID.getKey())) {
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOFLOW.getConnectorLinkName());
				List<ServiceAuthParam> configParamList = connector.getConfigParams();
				if (configParamList.size() > 0) {
					for (ServiceAuthParam configParam : configParamList) {
						String paramName = configParam.getLinkName();
						String apiLinkName = configParam.getApiLinkName();
						// The value is read from the response under the param's link name and
						// stored under its API link name; if it is absent, the param's own value
						// is used unless that value is empty. With org.json, putting a null
						// removes the key, so a param with neither value is left out.
						String paramValue = responseObj.optString(paramName, null);
						if(paramValue == null && configParam.getValue() != null && !"".equals(configParam.getValue())) {
							paramValue = configParam.getValue();
						}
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
				return IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
			} else {
				logger.log(Level.SEVERE, "##ZohoFlowProxy :: Org Creation Failed :: {0}", responseObj.toString()); 
			}
		}
		return null;
	}

	@Override
	protected void preProcess() throws Exception {
		super.preProcess();
        setAdditionalHeader(APIConstants.Service.ZOHO_SERVICE_ID.getKey(), APIConstants.Service.ZOHO_SERVICE_ID_VALUE.getKey());
		// Precedence is an already set zuid, then the current user's zuid, then the admin zuid.
		zuid = zuid != null ? zuid : userInfo.getCurrentUserZUID() != null ? userInfo.getCurrentUserZUID() : userInfo.getAdminZuid();
        IntegratorResource integratorResource = (IntegratorResource) apiResource;
        // Ticket-based APIs and non-positive zuids skip the membership check.
        if(!integratorResource.isTicketBasedApi() && zuid > 0 ) {
        	checkAndAddUser(zuid);
        }
        // A negative zuid sends the admin zuid instead; zero is not negative, so a zuid of 0 is
        // sent as "0".
        if(zuid < 0) {
          setRequestParameter(APIConstants.Connection.USER_ZUID.getKey(), userInfo.getAdminZuid().toString());
        } else {
          setRequestParameter(APIConstants.Connection.USER_ZUID.getKey(), zuid.toString());
        }
        // Portal users also get their portal id on the request.
        if (clientAccountInfo.isPortalUserFromZuid(zuid)) {
        	setRequestParameter(APIConstants.Connection.PORTAL_ID.getKey(), clientAccountInfo.getPortalId().toString());
        }
	}

	public BaseQuery initQuery() {
		return null;
	}

	@Override
	public String obtainOrgId() throws Exception {
		// The org id is cached once it is found; a null result is not cached, so the lookup runs
		// again next time.
		if (super.proxyServiceOrgId == null) {
			// The org is created only when there is no connection, or the connection has no ORG_ID
			// config param.
			if (zcConnection == null || (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) == null)) {
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				logger.log(Level.SEVERE, "##ServiceProxy :: ZohoFlow ConnectionId :: {0}", connectionId);            		
				if (connectionId != null) {
					zcConnection = ZCConnection.getInstance(connectionId);
				}
			}
			// The id is re-read from the connection, which may be the one just created; it stays
			// null if creation returned no connection id.
			super.proxyServiceOrgId = zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) != null ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) : null;
		}
		return super.proxyServiceOrgId;
	}

	// Ensures the user belongs to the Flow org, adding them if needed; throws when that fails
	private void checkAndAddUser(Long zuid) throws Exception {
		UserIntegrator userIntegrator;
		// A null zuid skips straight to the failure log and throws.
		if(zuid != null) {
			boolean isUser = clientAccountInfo.isUser(zuid, Long.parseLong(proxyServiceOrgId));
			if(!isUser) {
				String portalid = null;
				if (clientAccountInfo.isPortalUserFromZuid(zuid)) {
					portalid = String.valueOf(clientAccountInfo.getPortalId());
				}
				userIntegrator = UserIntegrator.getInstance(proxyServiceOrgId);
				// The result of addUser decides success; a false result falls through to the
				// IntegrationException below.
				isUser = userIntegrator.addUser(String.valueOf(zuid), portalid);
			}
			if(isUser) {
				return ;
			}
		}
		logger.log(Level.SEVERE, "##User addition to Org failed for zuid {0}", zuid);
		throw new IntegrationException();
	}
	
}
