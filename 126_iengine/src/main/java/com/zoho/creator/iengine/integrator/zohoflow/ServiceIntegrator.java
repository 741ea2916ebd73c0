/*
 * Reads the service catalogue through the ZohoFlow proxy and turns the JSON replies into
 * ServiceVersionInfo, ServiceActionInfo and ServiceAuthParam beans. fetchAll and fetchService hand
 * each service object to populateBeanFromResponse. That method makes two more requests for the
 * service: one for its actions and one for its authentication fields. A listing of n services
 * therefore costs 1 + 2n calls. Every request overwrites the inherited responseInfo, so each
 * method reads its data string right after its own connectAndExecute. Most methods log failures
 * and return an empty list, false or null; fetchService lets exceptions reach the caller.
 */
package com.zoho.creator.iengine.integrator.zohoflow;

import static com.zoho.creator.iengine.constants.APIConstants.Service.META_DATA;
import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.GET;

import com.zoho.creator.iengine.adapter.zohoflow.ZohoFlowProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.APIConstants.Service;
import com.zoho.creator.iengine.constants.AuthType.External;
import com.zoho.creator.iengine.constants.Connections.SystemService;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction.ActionType;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnector.DeploymentType;
import com.zoho.creator.iengine.dao.connector.ZCConnector.VersionType;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceActionField;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.service.Resource;
import com.zoho.creator.iengine.resource.service.zohoflow.ServicesAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceIntegrator extends ZohoFlowProxy<ServicesAPI>{

	private static Logger logger = Logger.getLogger(ServiceIntegrator.class.getName());
	
	
	/**
	 * Builds a new integrator on every call rather than handing out a shared one.
	 */
	public static ServiceIntegrator getInstance(){
		return new ServiceIntegrator();
	}

	
	@Resource(method=GET)
	public List<ServiceVersionInfo> fetchAll(){
		List<ServiceVersionInfo> services=new ArrayList<ServiceVersionInfo>();
		try {
			// Only the listing request sets this parameter to "true"; fetchService does not set
			// it.
			setRequestParameter(META_DATA.getKey(), "true");
			responseInfo = this.connectAndExecute(ServicesAPI.FETCH_ALL,ServicesAPI.FETCH_ALL.get());
			String httpRespStr=responseInfo.getData();			
			if(httpRespStr!=null) {
				JSONObject json=new JSONObject(httpRespStr);
				// If the services key is absent, optJSONArray gives null and length() throws. The
				// outer catch then returns an empty list. A failure partway through the loop
				// returns the services added so far, because the list being filled is the one
				// returned.
				JSONArray servicesArr = json.optJSONArray(Service.SERVICES.getKey());
					services = new ArrayList<ServiceVersionInfo>();
					for(int i=0;i<servicesArr.length();i++) {
						ServiceVersionInfo service = populateBeanFromResponse(servicesArr.optJSONObject(i));
						services.add(service);
					}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return services;
	}

	@Resource(method=GET)
	public ServiceVersionInfo fetchService(String serviceName) throws Exception {	
		ServiceVersionInfo service = null;
		// There is no catch here: request and parse failures propagate to the caller. A null data
		// string gives a null result.
		responseInfo = this.connectAndExecute(ServicesAPI.FETCH_ONE,ServicesAPI.FETCH_ONE.get(new String[]{serviceName}));
		String httpRespStr=responseInfo.getData();
		if(httpRespStr!=null){
			JSONObject json=new JSONObject(httpRespStr);
			service=populateBeanFromResponse(json);
		}
		return service;
	}

 
	@Resource(method=GET)
	public List<ServiceActionInfo> fetchActions(String serviceName) {
		List<ServiceActionInfo> actionList = new ArrayList<ServiceActionInfo>();
		try {
			responseInfo = this.connectAndExecute(ServicesAPI.FETCH_ACTIONS,ServicesAPI.FETCH_ACTIONS.get(new String[]{serviceName}));
			String httpRespStr = responseInfo.getData();
			if(httpRespStr!=null)
			{
				JSONObject actionsObj = new JSONObject(httpRespStr);
				// A missing actions key makes actionsArray null. The loop's length() call then
				// throws, and the outer catch leaves actionList empty.
				JSONArray actionsArray = actionsObj.optJSONArray(Service.ACTIONS.getKey());
				for (int i = 0; i < actionsArray.length(); i++) {
					JSONObject action = actionsArray.getJSONObject(i);
					// An IllegalArgumentException while building one action, for example from
					// getActionsValue on a type string it does not accept, skips only that action.
					// The rest of the loop continues.
					try {
						ServiceActionInfo actionInfo = new ServiceActionInfo(action.optString(Service.DISPLAY_NAME.getKey()), action.optString(Service.LINK_NAME.getKey()),
								action.optString(Service.DESCRIPTION.getKey()), ActionType.getActionsValue(action.optString(Service.TYPE.getKey())), 
								action.optBoolean(Service.IS_DEPRECATED.getKey()), null);
						actionList.add(actionInfo);
					} catch (IllegalArgumentException e) {
						logger.log(Level.SEVERE, "#SERVICEACTION population {0}",e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			// Only the message is logged here, without the stack trace that fetchAll records.
			logger.log(Level.SEVERE,e.getMessage());
		}
		return actionList;
	}

	@Resource(method=GET)
	private JSONArray getServiceAuthenticationFields(String apiLinkName) {
		try {
			responseInfo = this.connectAndExecute(ServicesAPI.GET_SERVICES_AUTHENTICATION_FIELDS,ServicesAPI.GET_SERVICES_AUTHENTICATION_FIELDS.get(new String[]{apiLinkName}));
			String httpRespStr=responseInfo.getData();		
			// A null body, or a status equal to the error key, yields null. getAuthParams passes
			// that null on, and populateBeanFromResponse then picks OAUTH_2.
			if(httpRespStr==null ) return null;
			JSONObject response = new JSONObject(httpRespStr);
			if(response.has(APIConstants.Common.STATUS.getKey()) && response.getString(APIConstants.Common.STATUS.getKey()).contentEquals(APIConstants.Common.ERROR.getKey())) {
				return null;
			}
			// getJSONArray throws when the extra-fields key is missing, and the catch turns that
			// into null as well.
			JSONArray extraFields = response.getJSONArray(Service.EXTRA_FIELDS.getKey());
			return extraFields;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "#SERVICEAUTHENTICATIONFIELD population {0}",e.getMessage());
			return null;
		}	
	}
	
	@Deprecated
	@Resource(method=GET)
	public List<JSONObject> fetchActionFields(String serviceName, String actionName) throws Exception {
		List<JSONObject> actionList = new ArrayList<JSONObject>();
		try {
			// Field data comes from ServiceActionIntegrator rather than this proxy, and it is
			// parsed only when the status is SUCCESS.
			IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(serviceName, actionName);
			if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS){
				JSONObject response = new JSONObject(responseInfo.getData());
				JSONArray actionsArray = response.optJSONArray("fields");
				for (int i = 0; i < actionsArray.length(); i++) {
					JSONObject fieldJSON = actionsArray.getJSONObject(i);
					// A field without inputParams throws here, outside the inner try. The outer
					// catch then ends the loop and returns the entries collected before it.
					JSONObject field = fieldJSON.getJSONObject("inputParams");
					try {
						ServiceActionField actionFieldInfo = new ServiceActionField();
						actionFieldInfo.setDisplayName(field.optString("label"));
						actionFieldInfo.setLinkName(field.optString("name"));
						actionFieldInfo.setMandatory(field.optBoolean("isMandatory"));
						actionFieldInfo.setPlaceholder(field.optString("placeHolder"));
						actionFieldInfo.setDescription(field.optString("helpText"));
						actionFieldInfo.setDefaultValue(field.optString("defaultValue"));
						actionList.add(actionFieldInfo.getCompleteJSON());
					} catch (IllegalArgumentException e) {
						logger.log(Level.SEVERE, "#SERVICEACTION population {0}",e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage());
		}
		return actionList;
	}
	
	@Resource(method=GET)
	public boolean hasActionConfigFields(String serviceName, String actionName) throws Exception {		
		try {
			IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(serviceName, actionName);			
			if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS){
				JSONObject response = new JSONObject(responseInfo.getData());
				JSONArray actionsArray = response.optJSONArray("fields");
				for (int i = 0; i < actionsArray.length(); i++) {
					JSONObject fieldJSON = actionsArray.getJSONObject(i);
					// optInt returns 0 when category is missing, so an uncategorised field also
					// counts. With categories [1, 0] the method returns true at the second field.
					// With [1, 2] it returns false.
					if(fieldJSON.optInt("category") == 0){
						return true;
					}
				}
				return false;
			}
			return false;
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage());
		}
		return false;
	}

	@Override
	public BaseQuery initQuery() {
		// Returns no query object.
		return null;
	}
	
	
	private ServiceVersionInfo populateBeanFromResponse(JSONObject response) {
		ServiceVersionInfo service = new ServiceVersionInfo();
		service.setDisplayName(response.optString(Service.DISPLAY_NAME.getKey()));
		// The version name is copied from the display name. The link name is written to three
		// properties: link name, service link name and API link name.
		service.setVersionName(response.optString(Service.DISPLAY_NAME.getKey()));
		service.setLinkName(response.optString(Service.LINK_NAME.getKey()));
		service.setServiceLinkName(response.optString(Service.LINK_NAME.getKey()));
		service.setApiLinkName(response.optString(Service.LINK_NAME.getKey()));
		service.setLogoUrl(response.optString(Service.LOGO_URL.getKey()));
		service.setInternal(false);
		service.setHidden(false);
		service.setStatus(ZCConnector.Status.NOT_YET_APPROVED);
		// Issues the per-service actions request. Because it goes through fetchActions, a failure
		// gives an empty list, never null, which the size check below relies on.
		List<ServiceActionInfo> serviceActionList = populateActions(response.optString(Service.LINK_NAME.getKey()));
		service.setActions(serviceActionList);
		// The deployment type passed for auth lookup is always CLOUD.
		service.setAuthParams(getAuthParams(service.getApiLinkName(),DeploymentType.CLOUD));
		try {
			// A non-empty auth param list selects BASIC_AUTH, while a null or empty list selects
			// OAUTH_2. For example, two extra fields give BASIC_AUTH, and an error status from the
			// fields request gives OAUTH_2.
			service.setAuthentication((service.getAuthParams()!=null && service.getAuthParams().size()>0)?External.BASIC_AUTH:External.OAUTH_2);
			service.setHasActions(serviceActionList.size() > 0); 
		} catch (Exception e) { logger.log(Level.SEVERE, "#SERVICE_INFO Action Population :: ",e.getMessage());} 
		service.setScoped(false);
		service.setDeploymentType(DeploymentType.CLOUD);
		service.setType(VersionType.STANDARD);
		service.setProxied(true);
		service.setProxyServiceLinkName(SystemService.ZOHOFLOW.getServiceLinkName()); //NO I18N
		return service;
	}
	
	private List<ServiceActionInfo> populateActions(String serviceLinkName) {
		return fetchActions(serviceLinkName);
	}

	public List<ServiceAuthParam> getAuthParams(String apiLinkName , DeploymentType deploymentType) {
		try {
			// From populateBeanFromResponse the name comes from optString, which gives an empty
			// string rather than null. So this guard only affects direct callers.
			if(apiLinkName == null) return null;
			JSONArray extraFields= getServiceAuthenticationFields(apiLinkName);
			if(extraFields==null) return null;
			List<ServiceAuthParam> authParamList = new ArrayList<ServiceAuthParam>();
			JSONObject extraField = null;
			for(int count = 0; count < extraFields.length(); count++) {
				extraField = extraFields.getJSONObject(count);
				// getString and getBoolean throw on a missing required key. One such field therefore
				// drops the whole list to null through the catch below, not just that entry.
				String displayName = extraField.getString(Service.LABEL.getKey());
				String linkName = extraField.getString(Service.NAME.getKey());
				String value = extraField.optString(Service.DEFAULT_VALUE.getKey());
				Boolean isMandatory = extraField.getBoolean(Service.REQUIRED.getKey());
				String type = extraField.getString(Service.VARIABLE_TYPE.getKey());
				// Only a type equal to the UNICODE key maps to STRING. Every other type string,
				// including unknown ones, becomes PASSWORD.
				ServiceAuthParam.ParamDataType dataType = type.equals(APIConstants.Service.UNICODE.getKey())
						?
						ServiceAuthParam.ParamDataType.STRING :
						ServiceAuthParam.ParamDataType.PASSWORD;
				// Every parameter is placed in the HEADER location.
				ServiceAuthParam serviceAuthParam = new ServiceAuthParam(displayName,
						linkName, value, ServiceAuthParam.ParamLocation.HEADER.getIntValue(), 
						isMandatory, dataType, true, null);
				serviceAuthParam.setHelpText(extraField.optString(Service.HELP_TEXT.getKey()));
				// The parameter's API link name is its own field name, not the service's link
				// name.
				serviceAuthParam.setApiLinkName(linkName);
				authParamList.add(serviceAuthParam);
			}	
			return authParamList;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "#ServiceIntegrator  :: Auth Params Population :: {0}",ex.getMessage());
		}	
		return null;
	}
	
	
	
	
	
}
