/*
 * Answers v2 API requests about one connection of an application. get reads a "connectionAction"
 * attribute and returns the connection's JSON, its authorization parameters reshaped as form
 * fields, or the components that use it. The public void methods report deprecation, upgrade the
 * connection or describe a connector resource, and send their result through writeToStream. Every
 * get branch, plus the status and upgrade methods, first lets the request through only for a C6
 * account on an allowed client version, or for an admin or developer. Wherever a connection is
 * looked up under that check, a user who is neither admin nor developer also needs the
 * connection's live-user access.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConnectionAPI extends ApiExecutor {

	/**
	 * add, update, delete, options and head return null; connection data is served only by get and
	 * by the public methods that write their own response.
	 */
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		JSONObject responseJson = new JSONObject();
		// A missing attribute becomes "", which returns the connection itself; an action outside
		// the switch falls through and returns an empty object.
		String connectionAction = reqProcessor.getAttribute("connectionAction") != null ? (String) reqProcessor.getAttribute("connectionAction") : "";
		if("".equals(connectionAction))
		{
			return fetchConnection();
		}
		switch(connectionAction)
		{
			// Both actions share getAuthParam, which checks the action name again to choose the
			// response shape.
			case "authenticate" :
			case "authparams" : responseJson = getAuthParam(connectionAction);
				break;
			case "references" :
				responseJson = getComponents();
				break;
		}
		return responseJson;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

	private JSONObject getAuthParam(String connectionAction) throws APIV2Exception
	{
		JSONObject responseJson = new JSONObject();
		JSONObject authParams = new JSONObject();
		JSONObject meta = new JSONObject();
		JSONArray fields = new JSONArray();
		JSONObject encryptionObj = new JSONObject();
		boolean isPaymentService = false;
		// This flag drives both access and output: it is part of the entry check, flow-proxied
		// connectors need it, and the "authenticate" shape is returned only when it is true.
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		// True only when versionCompare returns 1 for the request's API version against "2"; it is
		// passed to getAuthParams and makes meta carry the connector's own encryption object.
		boolean isNewV2Version = ApiUtil.versionCompare(getApiVersion(), "2") == 1;
		if((SpaceUtil.isC6Account() && isLiveConnVersion) || ApiUtil.isAdminOrDeveloper()) {
			ZCConnection connection;
			try {

				// The session receives the connector's version id under "connectorId", but only
				// after every check below has passed.
				HttpSession session = request.getSession();
				try {
					// Any lookup failure becomes a RESOURCE_NOT_EXISTS ResourceException, which
					// the outer ResourceException handler turns into GENERAL_ERR described by its
					// error response.
					connection = ZCConnection.getInstance(getConnectionLinkName() , getAppLinkName());
				} catch (Exception e) {
					ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
					resourceException.setResource(ResourceException.Resource.CONNECTION);
					throw resourceException;
				}				
				if(!ApiUtil.isAdminOrDeveloper() && !connection.isLiveUserAccess()) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
				}
				
				// The connection must have a row marked as referenced that matches both its id and
				// the current application's id; otherwise CONNECTION_NOT_ACCESSIBLE.
				BeanPredicate beanPredicate = BeanPredicate.allPredicate(Application_Connection.isReferencedEqual(true),
	                    Application_Connection.connenctionIdEqual(connection.getConnectionId()),Application_Connection.applicationIdEqual(((Variables) AuthUtil.variables.get()).getApplication().getAppId()));
	            Iterator<Application_Connection> appConnection = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(beanPredicate);
	            if(!appConnection.hasNext()) {
	            	throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
	            }
				ZCConnector connector = connection.getConnector();
				
				isPaymentService = connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT;
				// A payment connector without a checkout org, or a flow-proxied connector on a
				// client that fails the version check, must be authorized on the web instead.
				if((isPaymentService && !ConnectionUtil.hasCheckoutOrg()) || (connector.isFlowProxied() && !isLiveConnVersion)) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NEED_WEB_AUTHORIZATION);
				}
				session.setAttribute("connectorId", connector.getVersionId());
				authParams = ConnectionOperationUtil.getAuthParams(connector, false, true , isNewV2Version);
				ConfigurationInfo configurationInfo = connection.getConfigurationInfo();
				// A custom configuration with no stored params needs BYOC parameters. They are
				// added to authParams only for mobile agents allowed that feature, and the second
				// argument is true when not on-premise.
				if(configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM.getValue() && (configurationInfo.getParams() == null || configurationInfo.getParams().length() <= 0)) {
					if(MobileAgentVersionCheckHandler.isAllowedMobileAgentAndVersion(MobileAgentVersionCheckHandler.BYOC_CONNECTION_FEATURE)) {
						ConnectorUtil.getBYOCConfigurationParams(connector , !ZohoCreatorUtil.IS_ONPREMISE, authParams);
					} else {
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NEED_WEB_AUTHORIZATION);
					}
				}
			} catch (ResourceException e) {
				logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", e);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR.setDescription(e.getErrorResponse()));
			}
			catch(APIV2Exception e)
			{
				logger.log(Level.SEVERE, "CHECKOUT ORG NOT AVAILABLE", e);
				throw e;
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", e);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
			// A client that fails the version check and asks for "authenticate" receives the
			// authparams shape instead.
			if("authenticate".equals(connectionAction) && isLiveConnVersion)
			{
				return authenticateResponseParser(authParams , connection, isPaymentService);
			}
			else
			{
				if(authParams.has("authparam"))
				{
					fields = authParamsResponseParser(authParams, isPaymentService, encryptionObj);
					// The parser fills encryptionObj only when it meets a password-type field, so
					// meta gets "encryption" only in that case.
					if(encryptionObj != null && encryptionObj.length() > 0)
					{						
						meta.put("encryption", encryptionObj);
					}
				}
				// For newer versions this replaces any payment map put above; org.json's
				// getJSONObject throws if authParams has no "encryption" object.
				if(isNewV2Version){
					meta.put("encryption", authParams.getJSONObject("encryption"));
				}
				meta.put("fields", fields);
				responseJson.put("meta", meta);
				responseJson.put("code", 3000);
			}
		}
		else
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		return responseJson;		
	}
	
	/**
	 * Reshapes the "authparam" fields inside authParams in place, passing null so no payment
	 * encryption map is gathered, then adds environment and primary-action flags to the same
	 * object.
	 */
	private JSONObject authenticateResponseParser(JSONObject authParams , ZCConnection connection , boolean isPaymentService) throws APIV2Exception
	{
		JSONArray authParam = new JSONArray();
		if(authParams.has("authparam"))
		{
			authParam = authParamsResponseParser(authParams, isPaymentService, null);
		}
		try {
			authParams.put("is_environment_based", connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL);
			// True only when the connection has live-user access, has no primary authorization id
			// yet, and the current user is a super admin or administrator.
			authParams.put("primary_action_needed", connection.isLiveUserAccess() 
					&& connection.getPrimaryConnectedAuthorization().getAuthId() == null && IEClientFactory.getInstance().getClientAccountsInfo().isSuperAdminOrAdministrator());
		} catch (Exception e) {
			logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", e);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		authParams.put("code", 3000);
		return authParams;
	}
	
	/**
	 * Edits each field object in place, so the array inside authParams changes too. For example,
	 * {"data_type": LIST, "is_mandatory": true, "picklist": [{"a":"A"}]} becomes {"type": 12,
	 * "mandatory": true, "choices": [{"key":"a","value":"A"}]}, and "value" and "param_type" are
	 * dropped.
	 */
	private JSONArray authParamsResponseParser(JSONObject authParams,boolean isPaymentService , JSONObject encryptionObj)
	{
		JSONArray fields = authParams.getJSONArray("authparam");
		for (int i = 0; i < fields.length(); i++) {
			JSONObject fieldJson = fields.getJSONObject(i);
			// The cast requires "data_type" to hold an Integer; the converted code decides the
			// branches below.
			int type = changeFieldType((Integer) fieldJson.get("data_type"));
			fieldJson.put("type", type);
			fieldJson.remove("data_type");
			fieldJson.put("mandatory", fieldJson.get("is_mandatory"));
			fieldJson.remove("is_mandatory");
			fieldJson.remove("value");
			fieldJson.remove("param_type");
			// The length check copies payment_encryption_map only for the first password field
			// (type 40) and only when the caller supplied a map to fill.
			if (fieldJson.optInt("type") == 40 && encryptionObj != null && encryptionObj.length() == 0) {
				JSONObject encryptionMap = authParams.getJSONObject("payment_encryption_map");
				Iterator<String> mapKeys = encryptionMap.keys();
				while (mapKeys.hasNext()) {
					String mapKey = mapKeys.next();
					encryptionObj.put(mapKey, encryptionMap.get(mapKey));
				}
			} else if (fieldJson.optInt("type") == 12) {
				if(fieldJson.has("picklist")) {
					fieldJson.put("choices", getModifiedChoices((JSONArray)fieldJson.remove("picklist")));
				}
			}
		}
		return fields;
	}
	
	// maps a connector parameter data type to a form field type
	private int changeFieldType(int data_type) {
		// The returned codes are 5, 1, 40 and 12; every other data type maps to 15, which the
		// parser neither collects encryption for nor converts a picklist for.
		if (data_type == ConnectorParameter.ParamDataType.LONG.getValue()) {
			return 5;
		}
		else if (data_type == ConnectorParameter.ParamDataType.STRING.getValue()) {
			return 1;
		}
		else if (data_type == ConnectorParameter.ParamDataType.PASSWORD.getValue()) {
			return 40;
		}
		else if (data_type == ConnectorParameter.ParamDataType.LIST.getValue()) {
			return 12;
		}
		return 15;
	}
	
	/**
	 * Lists the live components for this app, connection, locale and user, under the same entry
	 * and live-access checks as fetchConnection but without the application-reference check that
	 * getAuthParam makes.
	 */
	private JSONObject getComponents() throws Exception
	{
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		if((SpaceUtil.isC6Account() && isLiveConnVersion) || ApiUtil.isAdminOrDeveloper()) {
			
			ZCConnection connection;
			try {				
				// No catch surrounds this method, so the RESOURCE_NOT_EXISTS ResourceException
				// propagates to the caller unwrapped.
				connection = ZCConnection.getInstance(getConnectionLinkName() , getAppLinkName());
			} catch (Exception e) {
				ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
				resourceException.setResource(ResourceException.Resource.CONNECTION);
				throw resourceException;
			}				
			if(!ApiUtil.isAdminOrDeveloper() && !connection.isLiveUserAccess())
			{
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
			}
			JSONObject response = new JSONObject();
			JSONArray compArray = CommonUtil.getLiveComponents(getAppLinkName(), getConnectionLinkName(), getLocale(), 
					getLoginUserId());
			// A null or empty component list is reported as NO_COMPONENTS_AVAILABLE rather than as
			// an empty array.
			if(compArray == null || compArray.isEmpty()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_COMPONENTS_AVAILABLE);
			}
			response.put("code", 3000);
			response.put("components",compArray);
			return response;
		}
		else
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
	}
	
	/**
	 * Each picklist entry is read as a one-key object; only its first key becomes a choice, and
	 * entries with no keys are skipped, so [{"x":"X"},{}] yields one choice.
	 */
	private JSONArray getModifiedChoices(JSONArray pickListArray)
	{		
		JSONArray choicesArray = new JSONArray();
		for (int i = 0; i < pickListArray.length(); i++) {
			JSONObject pickListObj = pickListArray.getJSONObject(i);
			 Iterator<String> keyIterator = pickListObj.keys(); 
			 if(keyIterator.hasNext()) {
				 String key = keyIterator.next();
				 JSONObject choiceObj = new JSONObject();
				 choiceObj.put("key", key);
				 choiceObj.put("value", pickListObj.get(key));
				 choicesArray.put(choiceObj);
			 }
		}
		return choicesArray;
	}
	
	private JSONObject fetchConnection() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		if((SpaceUtil.isC6Account() && isLiveConnVersion)
				|| ApiUtil.isAdminOrDeveloper()) {
			ZCConnection connection;
			try {				
				connection = ZCConnection.getInstance(getConnectionLinkName() , getAppLinkName());
			} catch (Exception e) {
				ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
				resourceException.setResource(ResourceException.Resource.CONNECTION);
				throw resourceException;
			}				
			if(!ApiUtil.isAdminOrDeveloper() && !connection.isLiveUserAccess())
			{
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
			}
			// An admin or developer whose client fails the version check passes the entry check
			// but receives an empty object with no "code".
			if(isLiveConnVersion)
			{
				// Names are matched by substring, so order and separators do not matter; with none
				// of the three names present the full connection JSON is returned.
				String fields = request.getParameter("fields") != null ? request.getParameter("fields"): "";
				List<String> fieldList = new ArrayList<String>();
				if(fields.contains("authorized_account")) {
					fieldList.add("authorized_account");
				}
				if(fields.contains("permissions")) {
					fieldList.add("permissions");
				}
				if(fields.contains("references")) {
					fieldList.add("references");
				}
				if(fieldList.isEmpty()) 
				{
					responseJson = connection.getJSON();
				} else {
					responseJson = connection.getJSON(fieldList);
				}
				CommonUtil.isAuthOperationEnabled(connection ,responseJson);
				// The super-admin flag and code 3000 are added after the connection JSON, so they
				// override any keys of the same name.
				responseJson.put("is_super_admin", ZCAccountUsers.getInstance().isSuperAdmin(getLoginUserId()));
				responseJson.put("code", 3000);
			}
		}
		else
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}		
		return responseJson;
	}
	
	/**
	 * Reports whether the application's connection references are deprecated; it uses only the
	 * application, not the connection link name.
	 */
	public void getConnectionStatus() throws Exception {
		
		JSONObject responseJson = new JSONObject();
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		if((SpaceUtil.isC6Account() && isLiveConnVersion) 
				|| ApiUtil.isAdminOrDeveloper()) {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			JSONObject connectionReferences = ConnectionReferenceUtil.isConnectionReferencedInApplication(app.getApplicationId(), true);
			responseJson.put("is_connection_deprecated", connectionReferences.getBoolean("is_deprecated"));
			responseJson.put("code", 3000);
		}
		else
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		writeToStream(responseJson);
	}
	
	public void upgradeConnection() throws Exception
	{
		JSONObject responseJson = new JSONObject();
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		// The link name is read once here and passed to the upgrade call; access is checked
		// beforehand on the connection that ApiUtil returns.
		String connectionLinkName = getConnectionLinkName(); 
		
		if((SpaceUtil.isC6Account() && isLiveConnVersion) 
				|| ApiUtil.isAdminOrDeveloper()) {
			
			ZCConnection zcConnection = ApiUtil.getConnection(getConnectionLinkName() , getAppLinkName());			
			if(!ApiUtil.isAdminOrDeveloper() && !zcConnection.isLiveUserAccess())
			{
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
			}			
			// The connection must pass the app-connection check before any upgrade is attempted.
			ApiUtil.checkIfAppConnection(zcConnection);
			try
			{
				ConnectionUtil.upgradeConnection(connectionLinkName);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "UPGRADE CONNECTOR FAILED - GENERAL EXCEPTION :: ", e);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
			responseJson.put("status", "success");
			responseJson.put("code", 3000);
		}
		else
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}	
		writeToStream(responseJson);
	}
	
	/**
	 * Describes one connector resource: the dynamic one when "is_dynamic" parses as true,
	 * otherwise the resource named by the request. The connection is found by its link name alone.
	 */
	public void getResource() throws Exception
	{
		// Boolean.parseBoolean gives false for a missing value or anything other than "true" in
		// any case.
		boolean isDynamicModule = Boolean.parseBoolean(request.getParameter("is_dynamic"));
		String datasourceName = request.getParameter("datasource_name") != null ? request.getParameter("datasource_name") : null;
		ZCConnector connector = ZCConnection.getInstance(getConnectionLinkName()).getConnector();
		ZCConnectorResource connectorResource = isDynamicModule ? connector.getDynamicResource() : connector.getResourceInstance(getResourceLinkName());
		JSONObject resourceJson = new JSONObject();

		String fields = request.getParameter("fields");
		if (fields != null) {
			// Names are split on commas with no trimming, so "display_name, link_name" keeps only
			// display_name. Unknown names are ignored, and a missing parameter leaves the resource
			// object empty.
			String[] fieldArr = fields.split(",");
			for (int index = 0; index < fieldArr.length; index++) {
				switch (fieldArr[index]) {
				case "display_name":
					resourceJson.put("display_name", connectorResource.getDisplayName());
					break;

				case "link_name":
					resourceJson.put("link_name", connectorResource.getLinkName());
					break;

				case "resource_config":
					resourceJson.put("resource_config", connectorResource.getResourceConfigParams());
					break;

				case "action":
					resourceJson.put("action", connectorResource.getResourceActions());
					break;
				}
			}
		}

		// The requested datasource name is passed through DatasourceUtil before it is returned.
		if (datasourceName != null) {
			resourceJson.put("datasource_name", DatasourceUtil.getDatasourceName(datasourceName));
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		responseJson.put("resource", resourceJson);
		writeToStream(responseJson);
	}
}
