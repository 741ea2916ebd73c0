/*
 * Links requests to the flow service with an organization and a user. obtainOrgId reuses the
 * organization id stored on the system connection. If none is stored, it calls createOrg, which
 * sends the space id, time zone and date format and stores a system connection with the returned
 * organization id and name. Before each request, preProcess picks a user id and, unless the API is
 * ticket based, makes sure that user belongs to the organization. It then adds the id as a request
 * parameter. The membership check parses proxyServiceOrgId, so that id must already be obtained.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohoflow.UserIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.ConnectionAPI;
import com.zoho.creator.iengine.resource.IntegratorResource;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ZohoFlowProxy<R extends Enum<R> & InternalIntegratorResource> extends ServiceProxy implements ServiceOrg {

	/**
	 * The user id sent with requests. Once set, it is kept in preference to the current user's and
	 * the admin's ids.
	 */
	protected Long zuid;

	private static Logger logger = Logger.getLogger(ZohoFlowProxy.class.getName());

	private IEClientAccountsInfo clientAccountInfo = clientService.getClientAccountsInfo();

	public ZohoFlowProxy(){
		super(Connections.SystemService.ZOHOFLOW);
	}

	@Override
	public Long createOrg(String spaceId) throws Exception {
		// Only a super admin may create the first organization; anyone else gets a
		// ResourceException.
		if(!userInfo.isSuperAdmin()){
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse("MessageResources", "zc.setup.connection.firstconnection");
			throw resourceException;
		}
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		JSONObject orgParams = new JSONObject();
		JSONObject mandatoryParams = new JSONObject();
		Long connectionId;
		Map<String, String> params = new HashMap<String,String>();
		// The space id is passed as the organization id in the request.
		orgParams.put(APIConstants.Connection.ORGANIZATION_ID.getKey(), spaceId);
		orgParams.put(APIConstants.Connection.TIME_ZONE_ID.getKey(), userInfo.getAccountTimeZone());
		String accDateFormat = userInfo.getAccountDateFormat();
		// If the account has no date format, "MM-dd-yyyy HH:mm:ss.S" is sent instead.
		orgParams.put(APIConstants.Connection.DATE_TIME_FORMAT.getKey(), accDateFormat != null ? accDateFormat : "MM-dd-yyyy HH:mm:ss.S");
		// The organization details go as one JSON string under a single request parameter, not as
		// a body.
		params.put(APIConstants.Connection.ORG_DETAILS.getKey(), orgParams.toString());
		setRequestParams(params);
		responseInfo = connectAndExecute((R) ConnectionAPI.CREATE_ORG, ConnectionAPI.CREATE_ORG.get());
		String httpRespStr = responseInfo.getData();
		// A null or empty reply returns null without saving a connection.
		if(httpRespStr != null && httpRespStr.length() >0) {
			JSONObject responseObj = new JSONObject(httpRespStr);
			// Success is judged by the presence of the org id key; otherwise the reply is logged
			// and the method returns null.
			if(responseObj.has(APIConstants.Connection.ORG_ID.getKey())){
				mandatoryParams.put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), responseObj.optString(APIConstants.Connection.ORG_ID.getKey()));
				mandatoryParams.put(ConnectionConstants.MandatoryParam.ORG_NAME.getKey(), responseObj.optString(APIConstants.Connection.ORG_NAME.getKey()));
				logger.log(Level.SEVERE, "##ZohoFlowProxy :: Org Creation Success :: OrgId :: {0}", mandatoryParams.toString());
				connectionInfo.setDisplayName(Connections.SystemService.ZOHOFLOW.getServiceLinkName());
				connectionInfo.setLinkName(Connections.SystemService.ZOHOFLOW.getConnectionLinkName());
				connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOFLOW.getServiceLinkName()));
				connectionInfo.setMandatoryParams(mandatoryParams);
				connectionInfo.setSharedBy(spaceId);
				connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
				connectionId = IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
				return connectionId;
			} else {
				logger.log(Level.SEVERE, "##ZohoFlowProxy :: Org Creation Failed :: {0}", responseObj.toString());
			}
		}
		return null;
	}

	@Override
	protected void preProcess() throws Exception {
		// The parent's preProcess runs before the service id header is added.
		super.preProcess();
		setAdditionalHeader(APIConstants.Service.ZOHO_SERVICE_ID.getKey(), APIConstants.Service.ZOHO_SERVICE_ID_VALUE.getKey());
		// The user id is chosen in this order: an id already set, then the current user's id, then
		// the admin's id. With no current user, an admin id of 5 gives zuid 5.
		zuid = zuid != null ? zuid : (userInfo.getCurrentUserZUID() != null ? userInfo.getCurrentUserZUID() : userInfo.getAdminZuid());
		IntegratorResource integratorResource = (IntegratorResource) apiResource;
		// Ticket-based APIs skip the membership check.
		if(!integratorResource.isTicketBasedApi()){
			checkAndAddUser(zuid);
		}
		setRequestParameter(APIConstants.Connection.USER_ZUID.getKey(), zuid.toString());
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	@Override
	public String obtainOrgId() throws Exception {
		// The id is cached after the first success. A null result from createOrg leaves it null,
		// so the next call tries again.
		if (proxyServiceOrgId == null) {
			if (zcConnection == null || (zcConnection != null && zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID) == null)) {
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				logger.log(Level.SEVERE, "##ServiceProxy :: ZohoFlow ConnectionId :: {0}", connectionId);
				if (connectionId != null) {
					zcConnection = ZCConnection.getInstance(connectionId);
				}
			}
			proxyServiceOrgId = zcConnection != null && zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID) != null ?
					zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID)
							: null;
		}
		return proxyServiceOrgId;
	}

	/**
	 * Returns only when the user is already a member or is added now. A null zuid or a failed add
	 * is logged and raises IntegrationException. A null or non-numeric proxyServiceOrgId makes
	 * Long.parseLong throw.
	 */
	private void checkAndAddUser(Long zuid) throws Exception {
		if(zuid != null){
			boolean isUser = clientAccountInfo.isUser(zuid, Long.parseLong(proxyServiceOrgId));
			if(!isUser){
				isUser = UserIntegrator.getInstance(proxyServiceOrgId).addUser(String.valueOf(zuid));
			}
			if(isUser){
				return;
			}
		}
		logger.log(Level.SEVERE, "##User addition to Org failed for zuid {0}", zuid);
		throw new IntegrationException();
	}
}
