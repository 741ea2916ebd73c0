/*
 * Calls Zoho Flow service APIs through the inherited proxy and turns their JSON replies into
 * service, action and authentication-parameter beans. fetchAll and fetchService hand each service
 * object to populateBeanFromResponse, which calls fetchActions and getAuthParams, so building one
 * service sends further HTTP requests for its actions and its authentication fields. Each request
 * through this proxy stores its reply in the inherited responseInfo field, and the next request
 * overwrites it, so results should be taken from return values. Most methods log failures and
 * return an empty list, false or null; fetchService lets exceptions propagate.
 */
package com.zoho.creator.iengine.integrator.zohoflow;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.adapter.ZohoFlowProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceActionField;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.Resource;
import com.zoho.creator.iengine.resource.ServicesAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * It's used for communicating with ZohoFlow Integration APIs.
 *
 */
public class ServiceIntegrator extends ZohoFlowProxy<ServicesAPI> {
	
	private static Logger logger = Logger.getLogger(ServiceIntegrator.class.getName());
	
	/**
	 * Builds a fresh instance on each call rather than returning a shared one.
	 */
	public static ServiceIntegrator getInstance(){
		return new ServiceIntegrator();
	}
	
	/**
	 * Fetch available services from Zoho Flow account.
	 * @return Retrieves list of services available on zoho flow
	 */
	@Resource(method = HttpClientFactory.HttpMethod.GET)
	public List<ServiceVersionInfo> fetchAll() {
		// Starts as an empty list so that a null body or a failure still returns a list, never
		// null.
		List<ServiceVersionInfo> services = new ArrayList<ServiceVersionInfo>();
		try { 
			// Must be set before connectAndExecute so that the metadata flag goes out with the
			// FETCH_ALL request.
			super.setRequestParameter(APIConstants.Service.META_DATA.getKey(), "true");
			responseInfo = super.connectAndExecute(ServicesAPI.FETCH_ALL, ServicesAPI.FETCH_ALL.get() );
			String httpRespStr = (String)responseInfo.getData();
			if (httpRespStr != null) {
				// If the services key is missing, optJSONArray gives null and the loop below
				// throws; the outer catch logs it and the caller gets an empty list.
				JSONArray servicesArr = new JSONObject(httpRespStr).optJSONArray(APIConstants.Service.SERVICES.getKey());
				services = new ArrayList<ServiceVersionInfo>();
				// Each entry triggers at least two more requests in populateBeanFromResponse, one
				// for actions and one for authentication fields. For example, 3 services cost at
				// least 1 + 2×3 = 7 requests.
				for(int i=0;i<servicesArr.length();i++){
					ServiceVersionInfo service = populateBeanFromResponse(servicesArr.optJSONObject(i));
					services.add(service);
				}
			}
		} catch (Exception e) {
			// A failure on one entry stops the loop, but services added before it stay in the
			// returned list.
			logger.log(Level.SEVERE, e.getMessage(), e);
		} 
		return services;
	}
	
	/**
	 * Fetch details for a single service from the Zoho Flow account based on apiLinkName.
	 * @param serviceName
	 * @return Retrieves details of a service that is available on zoho flow
	 * @throws Exception 
	 */
	@Resource(method = HttpClientFactory.HttpMethod.GET)
	public ServiceVersionInfo fetchService(String serviceName) throws Exception {
		ServiceVersionInfo service = null;
		// Not wrapped in try, so network and JSON parsing errors reach the caller.
		responseInfo = super.connectAndExecute(ServicesAPI.FETCH_ONE, ServicesAPI.FETCH_ONE.get(serviceName) );
		String httpRespStr = (String)responseInfo.getData();
		if (httpRespStr != null) {
			// The body is a single service object here, not the services array that fetchAll
			// reads.
			service = populateBeanFromResponse(new JSONObject(httpRespStr));
		}
		return service;
	}
	
	/**
	 * Fetch a list of actions that a service provides in the Zoho Flow account.
	 * @param serviceName
	 */
	@Resource(method = HttpClientFactory.HttpMethod.GET)
	public List<ServiceActionInfo> fetchActions(String serviceName) {
		List<ServiceActionInfo> actionList = new ArrayList<ServiceActionInfo>();
		try {
			responseInfo = super.connectAndExecute(ServicesAPI.FETCH_ACTIONS, ServicesAPI.FETCH_ACTIONS.get(serviceName) );
			String httpRespStr = (String)responseInfo.getData();
			if(httpRespStr != null) {
				JSONArray actionsArray = new JSONObject(httpRespStr).optJSONArray(APIConstants.Service.ACTIONS.getKey());
				for(int i=0;i<actionsArray.length();i++) {
					JSONObject action = actionsArray.getJSONObject(i);
					try {
						// An IllegalArgumentException while building one action skips only that
						// entry. Other errors fall to the outer catch and end the loop.
						ServiceActionInfo actionInfo = new ServiceActionInfo(
								action.optString(APIConstants.Service.DISPLAY_NAME.getKey()), 
								action.optString(APIConstants.Service.LINK_NAME.getKey()), 
								action.optString(APIConstants.Service.DESCRIPTION.getKey()), 
								ZCIntegServiceAction.ActionType.getActionsValue(action.optString(APIConstants.Service.TYPE.getKey())), 
								action.optBoolean(APIConstants.Service.IS_DEPRECATED.getKey()),
								null);
						actionList.add(actionInfo);
					} catch (IllegalArgumentException e) {
						logger.log(Level.SEVERE, "#SERVICEACTION population {0}", e.getMessage());
					}
				}
			}
		}catch(Exception e){
			// Logs only the message, without a stack trace. Actions built before the failure are
			// still returned.
			logger.log(Level.SEVERE, e.getMessage());
		}
		return actionList;
	}
	
	/**
	 * Fetch a list of Service Authentication Fields that a service provides in the Zoho Flow account.
	 * @param apiLinkName
	 */
	@Resource(method = HttpClientFactory.HttpMethod.GET)
	private JSONArray getServiceAuthenticationFields(String apiLinkName) {
		try {
			// Private helper for getAuthParams. It returns null for an empty body, an error
			// status, a missing field array or any exception.
			responseInfo = super.connectAndExecute(ServicesAPI.GET_SERVICES_AUTHENTICATION_FIELDS, ServicesAPI.GET_SERVICES_AUTHENTICATION_FIELDS.get(apiLinkName) );
			String httpRespStr = (String)responseInfo.getData();
			if (httpRespStr == null) {
				return null;
			}
			JSONObject response = new JSONObject(httpRespStr);
			// An error reply is one whose status key equals the ERROR key exactly. A reply without
			// a status key goes on to read the field array.
			if (response.has(APIConstants.Common.STATUS.getKey()) &&
					response.getString(APIConstants.Common.STATUS.getKey()).contentEquals(APIConstants.Common.ERROR.getKey())) {
				return null;
			}
			// getJSONArray throws when the key is missing; the catch below turns that into null.
			return response.getJSONArray(APIConstants.Service.EXTRA_FIELDS.getKey());
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "#SERVICEAUTHENTICATIONFIELD population {0}", e.getMessage());;
			return null;
		}
	}
	
	/**
	 * Fetch a list of action Fields that a service provides in the Zoho Flow account.
	 * @param serviceName
	 * @throws Exception
	 */
	@Deprecated
	@Resource(method = HttpClientFactory.HttpMethod.GET)
	public List<JSONObject> fetchActionFields(String serviceName, String actionName) throws Exception {
		List<JSONObject> actionList = new ArrayList<JSONObject>();
		try {
			// This local responseInfo hides the inherited field, so this deprecated path leaves
			// the field unchanged.
			IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(serviceName, actionName);
			if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject response = new JSONObject(responseInfo.getData());
				JSONArray actionsArray = response.optJSONArray("fields");
				for(int i=0;i<actionsArray.length();i++) {
					JSONObject fieldJSON = actionsArray.getJSONObject(i);
					// An entry without inputParams throws outside the inner try, so the outer
					// catch ends the loop and returns the fields built so far.
					JSONObject field = fieldJSON.getJSONObject("inputParams");
					try {
						ServiceActionField  actionFieldInfo = new ServiceActionField();
						actionFieldInfo.setDisplayName(field.optString("label"));
						actionFieldInfo.setLinkName(field.optString("name"));
						actionFieldInfo.setMandatory(field.optBoolean("isMandatory"));
						actionFieldInfo.setPlaceholder(field.optString("placeHolder"));
						actionFieldInfo.setDescription(field.optString("helpText"));
						actionFieldInfo.setDefaultValue(field.optString("defaultValue"));
						// Each field is stored as its complete JSON, not as the bean.
						actionList.add(actionFieldInfo.getCompleteJSON());
					} catch (IllegalArgumentException e) {
						logger.log(Level.SEVERE, "#SERVICEACTION population {0}", e.getMessage());;
					}
				}
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage());
		}
		return actionList;
	}
	
	/**
	 * Fetch if a service has Action Fields.
	 * @param serviceName
	 * @throws Exception
	 */
	@Resource(method = HttpClientFactory.HttpMethod.GET)
	public boolean hasActionConfigFields(String serviceName, String actionName) throws Exception {
		try {
			IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(serviceName, actionName);
			if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject response = new JSONObject(responseInfo.getData());
				JSONArray actionsArray = response.optJSONArray("fields");
				for(int i=0;i<actionsArray.length();i++) {
					JSONObject fieldJSON = actionsArray.getJSONObject(i);
					// optInt gives 0 when category is missing or not numeric, so such an entry
					// also counts. For example, fields [{category:1},{}] returns true at the
					// second entry.
					if(fieldJSON.optInt("category") == 0) {
						return true;
					}
				}
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage());
		}
		// Reached on a non-success status, when no entry has category 0, or after any logged
		// exception.
		return false;
	}
	
	/**
	 * Supplies no query. The fetch methods pass ServicesAPI endpoints straight to
	 * connectAndExecute.
	 */
	@Override
	public BaseQuery initQuery() {
		return null;
	}

	private ServiceVersionInfo populateBeanFromResponse(JSONObject response)  {
		ServiceVersionInfo service = new ServiceVersionInfo();
		service.setDisplayName(response.optString(APIConstants.Service.DISPLAY_NAME.getKey()));
		// The version name reuses the display name.
		service.setVersionName(response.optString(APIConstants.Service.DISPLAY_NAME.getKey()));
		try {
			// Both link names come from the same Flow link name via the client service info. A
			// DataAccessException skips the remaining link-name setters, but the rest of the bean
			// is still filled.
			service.setLinkName(IEClientFactory.getInstance().getClientServiceInfo().getServiceLinkName(response.optString(APIConstants.Service.LINK_NAME.getKey())));
			service.setServiceLinkName(IEClientFactory.getInstance().getClientServiceInfo().getServiceLinkName(response.optString(APIConstants.Service.LINK_NAME.getKey())));
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "#SERVICE_INFO LinkName Generation :: ", e.getMessage());
		}
		// Keeps the raw Flow link name, which getAuthParams uses below.
		service.setApiLinkName(response.optString(APIConstants.Service.LINK_NAME.getKey()));
		service.setLogoUrl(response.optString(APIConstants.Service.LOGO_URL.getKey()));
		service.setInternal(false);
		service.setHidden(false);
		// Every service built here starts not approved, not internal and not hidden.
		service.setStatus(ZCIntegServiceVersion.Status.NOT_YET_APPROVED);
		// Sends a request. The list is never null, because fetchActions returns an empty list on
		// failure, so the size check below is safe.
		List<ServiceActionInfo> serviceActionList = populateActions(response.optString(APIConstants.Service.LINK_NAME.getKey()));
		service.setActions(serviceActionList);
		// Always asks with CLOUD, so the on-premise Agent Gateway parameter is never added here.
		service.setAuthParams(this.getAuthParams(service.getApiLinkName(), ZCConnector.DeploymentType.CLOUD));
		try {
			// A non-empty parameter list means BASIC_AUTH; null or empty means OAUTH_2. A failed
			// authentication-field lookup therefore makes the service look like OAuth 2.
			service.setAuthentication((service.getAuthParams() != null && service.getAuthParams().size() > 0) ? AuthType.External.BASIC_AUTH : AuthType.External.OAUTH_2);
			service.setHasActions(serviceActionList.size()>0);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "#SERVICE_INFO Action Population :: ", e.getMessage());
		}
		
		service.setScoped(false);
		service.setDeploymentType(ZCIntegServiceVersion.DeploymentType.CODE_BASED);
		service.setType(ZCIntegServiceVersion.VersionType.STANDARD);
		// Marks the service as proxied through the Zoho Flow system service.
		service.setProxied(true);
		service.setProxyServiceLinkName(Connections.SystemService.ZOHOFLOW.getServiceLinkName());
		return service;
	}
	
	/**
	 * Returns an empty array, never null, when getAuthParams yields null. Passing ON_PREMISE adds
	 * the Agent Gateway entry.
	 */
	public JSONArray getDisplayParamsAsJson(String apiLinkName, ZCConnector.DeploymentType deploymentType) {
		JSONArray displayParams = new JSONArray();
		List<ServiceAuthParam> authParams = this.getAuthParams(apiLinkName, deploymentType);
		if (authParams != null) {
			for (ServiceAuthParam authParam : authParams) {
				displayParams.put(authParam.getCompleteJSON());
			}
		}
		return displayParams;
	}
	
	/**
	 * A thin wrapper over fetchActions, so it sends the same request and follows the same
	 * empty-list rules.
	 */
	private List<ServiceActionInfo> populateActions(String serviceLinkName) {
		List<ServiceActionInfo> actionList = fetchActions(serviceLinkName);
		return actionList;
	}
	
	/**
	 * Returns null when apiLinkName is null, when the fields can't be fetched, or when any step
	 * throws. A single entry missing label, name, required or type makes getString or getBoolean
	 * throw, which discards the whole list.
	 */
	public List<ServiceAuthParam> getAuthParams(String apiLinkName, ZCConnector.DeploymentType deploymentType) {
		try {
			if (apiLinkName == null) {
				return null;
		    }
			JSONArray extraFields = getServiceAuthenticationFields(apiLinkName);
			if (extraFields == null) {
				return null;
			}
			List<ServiceAuthParam> authParamList = new ArrayList<ServiceAuthParam>();
			ServiceAuthParam serviceAuthParam;
			JSONObject extraField = null;
			for (int count = 0; count < extraFields.length(); count++) {
				extraField = extraFields.getJSONObject(count);
				String displayName = extraField.getString(APIConstants.Service.LABEL.getKey());
				String linkName = extraField.getString(APIConstants.Service.NAME.getKey());
				String value = extraField.optString(APIConstants.Service.DEFAULT_VALUE.getKey());
				Boolean isMandatory = extraField.getBoolean(APIConstants.Service.REQUIRED.getKey());
				String type = extraField.getString(APIConstants.Service.VARIABLE_TYPE.getKey());
				// Only the UNICODE type maps to STRING; every other type becomes PASSWORD.
				ServiceAuthParam.ParamDataType dataType = type.equals(APIConstants.Service.UNICODE.getKey()) ? ServiceAuthParam.ParamDataType.STRING
						: ServiceAuthParam.ParamDataType.PASSWORD;
				serviceAuthParam = new ServiceAuthParam(displayName, linkName, value, ServiceAuthParam.ParamType.DISPLAY_PARAM.getValue(),
						isMandatory, dataType, null);
				serviceAuthParam.setHelpText(extraField.optString(APIConstants.Service.HELP_TEXT.getKey()));
				authParamList.add(serviceAuthParam);
			}
			// For on-premise deployments this appends a mandatory list parameter "agent_id", whose
			// options come from GatewayAgentIntegrator. If that lookup throws, the whole result
			// becomes null.
			if (deploymentType != null && deploymentType == ZCConnector.DeploymentType.ON_PREMISE) {
				serviceAuthParam = new ServiceAuthParam("Agent Gateway", "agent_id", null,
						ServiceAuthParam.ParamType.DISPLAY_PARAM.getValue(), true, ServiceAuthParam.ParamDataType.LIST,
						GatewayAgentIntegrator.getInstance().getAgents());
				authParamList.add(serviceAuthParam);
			}
			return authParamList;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "#ServiceIntegrator  :: Auth Params Population :: {0}", ex.getMessage());
		}
		return null;
	}

	

}
