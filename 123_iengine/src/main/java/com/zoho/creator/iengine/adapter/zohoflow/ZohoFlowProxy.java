/*
 * Abstract proxy for the flow system service. On first need, obtainOrgId calls createOrg to create
 * an organization for the current scope and saves the returned config as a system connection, then
 * caches the org id in proxyServiceOrgId. Before each request, preProcess adds the service header,
 * picks the user zuid, makes sure that user belongs to the org, and sets the user and portal
 * request parameters. checkAndAddUser parses proxyServiceOrgId as a long, so it must already hold
 * a numeric org id when preProcess reaches a non-ticket API with a positive zuid.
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
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ZohoFlowProxy<R extends Enum<R> & InternalIntegratorResource> extends ServiceProxy implements ServiceOrg {
	
	/**
	 * User id sent with requests; a value set before preProcess is kept, otherwise it is resolved
	 * there.
	 */
	protected Long zuid;
	
	private static Logger logger=Logger.getLogger(ZohoFlowProxy.class.getName());
	/**
	 * Read once per instance from the inherited clientService and used for the membership and
	 * portal checks.
	 */
	private IEClientAccountsInfo clientAccountInfo = clientService.getClientAccountsInfo();
	
	public ZohoFlowProxy() {
		super(Connections.SystemService.ZOHOFLOW);
	}

	@Override
	public Long createOrg(String spaceId) throws Exception {
		// Only a super admin may create the org; anyone else gets a ResourceException carrying the
		// given message key.
		if(!userInfo.isSuperAdmin()){
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse("MessageResources","zc.setup.connection.firstconnection");
			throw resourceException;
		}
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		JSONObject orgParams = new JSONObject();
		JSONObject configParams = new JSONObject();
		Map<String,String> params = new HashMap<>();
		orgParams.put(APIConstants.Connection.ORGANIZATION_ID.getKey(),spaceId);
		orgParams.put(APIConstants.Connection.TIME_ZONE_ID.getKey(),userInfo.getAccountTimeZone());
		String accDateFormat = userInfo.getAccountDateFormat();
		orgParams.put(APIConstants.Connection.DATE_TIME_FORMAT.getKey(),accDateFormat!=null?accDateFormat:"MM-dd-yyyy HH:mm:ss.S");
		// The org details go to the service as one JSON string in a single request parameter.
		params.put(APIConstants.Connection.ORG_DETAILS.getKey(),orgParams.toString());
		setRequestParams(params);
		responseInfo = connectAndExecute(ConnectionAPI.CREATE_ORG,ConnectionAPI.CREATE_ORG.get());
		String httpRespStr = responseInfo.getData();
		// A null or empty response ends here with a null result and no log entry.
		if(httpRespStr  != null && httpRespStr.length() > 0){
			JSONObject responseObj = new JSONObject(httpRespStr);
			// Success is recognised only by the org id key in the response; any other body is
			// logged and gives null.
			if(responseObj.has(APIConstants.Connection.ORG_ID.getKey())){
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.ZOHOFLOW.getConnectorLinkName());
				List<ServiceAuthParam> configParamList = ConnectorUtil.getConfigParams(connector);
				if(configParamList.size() > 0){
					for(ServiceAuthParam configParam : configParamList){
						String paramName = configParam.getLinkName();
						String apiLinkName = configParam.getApiLinkName();
						// Each connector config param takes the response value named by its link
						// name, falling back to its own non-empty default; if both are missing,
						// org.json drops the key on a null put.
						String paramValue = responseObj.optString(paramName, null);
						if(paramValue == null && configParam.getValue()!=null && !"".equals(configParam.getValue())){
							paramValue = configParam.getValue();
						}
						configParams.put(apiLinkName,paramValue);
					}
				}
				logger.log(Level.SEVERE,"##ZohoFlowProxy :: Org Creation Success :: OrgId :: {0}",configParams.toString());
				connectionInfo.setDisplayName(Connections.SystemService.ZOHOFLOW.getServiceLinkName());
				connectionInfo.setLinkName(Connections.SystemService.ZOHOFLOW.getConnectionLinkName());
				connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.ZOHOFLOW.getServiceLinkName()));
				connectionInfo.setConfigParams(configParams);
				// The connection is recorded as shared by the space it was created for.
				connectionInfo.setSharedBy(spaceId);
				connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
				return IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo,false);
			}else{
				logger.log(Level.SEVERE,"##ZohoFlowProxy :: Org Creation Failed :: {0}",responseObj.toString());
			}
		}
		return null;
	}
	
	@Override
	protected void preProcess() throws Exception {
		super.preProcess();
		setAdditionalHeader(APIConstants.Service.ZOHO_SERVICE_ID.getKey(),APIConstants.Service.ZOHO_SERVICE_ID_VALUE.getKey());
		// Resolution order is the preset field, then the current user's zuid, then the admin's
		// zuid.
		zuid = zuid != null ? zuid : userInfo.getCurrentUserZUID()!=null ? userInfo.getCurrentUserZUID() : userInfo.getAdminZuid();
		IntegratorResource integratorResource = (IntegratorResource)apiResource;
		// Ticket-based APIs skip the membership check, as do zuids of zero or below.
		if(!(integratorResource.isTicketBasedApi()) && zuid > 0){
			checkAndAddUser(zuid);
		}
		// A negative zuid is never sent; the admin's zuid goes in its place.
		if(zuid < 0){
			setRequestParameter(APIConstants.Connection.USER_ZUID.getKey(),userInfo.getAdminZuid().toString());
		}else{
			setRequestParameter(APIConstants.Connection.USER_ZUID.getKey(),zuid.toString());
		}
		// Portal users also carry the portal id so the service can place them.
		if(clientAccountInfo.isPortalUserFromZuid(zuid)){
			setRequestParameter(APIConstants.Connection.PORTAL_ID.getKey(),clientAccountInfo.getPortalId().toString());
		}
	}

	public BaseQuery initQuery() {
		return null;
	}

	@Override
	public String obtainOrgId() throws Exception {
		// Only the first call with no cached id does any work; later calls return the cached
		// value.
		if(proxyServiceOrgId == null){
			// An org is created when there is no connection or the connection lacks an org id.
			if(zcConnection == null || (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) == null)){
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				logger.log(Level.SEVERE,"##ServiceProxy :: ZohoFlow ConnectionId :: {0}",connectionId);
				if(connectionId != null){
					zcConnection = ZCConnection.getInstance(connectionId);
				}
			}
			// Stays null if creation failed, so the next call tries again.
			proxyServiceOrgId = ( zcConnection != null ) ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) != null ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) : null : null;
		}
		return proxyServiceOrgId;
	}
	
	/**
	 * Returns quietly when the user is already a member or is added; a null zuid or a failed add
	 * is logged and throws IntegrationException.
	 */
	private void checkAndAddUser(Long zuid) throws Exception{
		if(zuid != null){
			boolean isUser = clientAccountInfo.isUser(zuid,Long.parseLong(proxyServiceOrgId));
			if(!isUser){
				String portalid = null;
				if(clientAccountInfo.isPortalUserFromZuid(zuid)){
					portalid = String.valueOf(clientAccountInfo.getPortalId());
				}
				// Portal users are added with their portal id, everyone else with a null portal
				// id.
				isUser = UserIntegrator.getInstance(proxyServiceOrgId).addUser(String.valueOf(zuid),portalid);
			}
			if(isUser){
				return;
			}
		}
		logger.log(Level.SEVERE,"##User addition to Org failed for zuid {0}",zuid);
		throw new IntegrationException();
	}
}
