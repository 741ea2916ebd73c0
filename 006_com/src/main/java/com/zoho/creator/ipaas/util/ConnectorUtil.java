/*
 * Converts JSON request bodies into connector, API, action, auth, OAuth-configuration, resource,
 * field and scope objects, and offers lookups against the User_Connector and
 * User_Connector_OAuth_Configuration tables plus service listings grouped by category. All members
 * are static, so callers use the class directly without any instance or call order. The populate
 * methods read required keys with org.json getters, which throw JSONException when a key is
 * missing, and read optional keys behind has() checks that fall back to null or a fixed default.
 * populateConnectorOAuthConfig runs the OAuth block through populateDynamicOauthConfig and then
 * populateAdvancedOauthConfig, which appends its advanced entries after the dynamic ones. The
 * service listing helpers merge PUBLIC and PRIVATE provision results, with public entries first.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.User_Connector;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDocumentInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceCategoryInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class ConnectorUtil
{
	private static Logger		logger						= Logger.getLogger(ConnectorUtil.class.getName());
	/**
	 * Display names must start with a letter, mark, digit or underscore and must have at least one
	 * more allowed character after it, because the second class uses a plus quantifier, so a
	 * one-character name never matches.
	 */
	public static final String	DISPLAY_NAME_REGEX			= "^[\\p{L}\\p{M}\\p{N}\\_][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$";
	/**
	 * Unlike the display-name pattern, this one uses a zero-or-more quantifier over a single class
	 * that also allows whitespace, commas and parentheses, so no particular first character is
	 * required.
	 */
	public static final String	DESCRIPTION_REGEX			= "^[\\p{L}\\p{M}\\p{N}\\s\\,\\.\\(\\)\\-\\_\\ \\*\\@\\/\\\\\\!\\:\\|\\~|&amp;]*$";
	/**
	 * Same character set and length rule as DISPLAY_NAME_REGEX, except the first character may be
	 * a letter, mark or digit but not an underscore.
	 */
	public static final String	DISPLAY_NAME_NO_INITIAL_UNDERSCORE_REGEX = "^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$";
	/**
	 * A leading ASCII letter followed by up to 49 letters, digits or underscores, so 1 to 50
	 * characters in all; "crm_v2" matches, while "2crm" and any 51-character name do not.
	 */
	public static final String	LINK_NAME_REGEX				= "^[A-Za-z][A-Za-z0-9_]{0,49}$";
	/**
	 * Matches exactly one character, which must be a space, a comma or a plus sign.
	 */
	public static final String	SCOPE_DELIMITER_REGEX		= "^[ ,+]$";
	/**
	 * One or more ASCII letters or digits only; "Bearer" matches but "Bearer token" fails because
	 * of the space.
	 */
	public static final String	BEARER_NAME_REGEX			= "^[A-Za-z0-9]+$";
	public static final String	OAUTH_URL_REGEX				= "^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&amp;\\,\\:\\/\\\\\\+=\\$_@]*)?$";
	/**
	 * Fallback used by getDefaultOAuthConfigInfo when the OAuth JSON has no bearer-name key.
	 */
	private static final String	DEFAULT_BEARER_NAME			= "Bearer";
	/**
	 * Fallback scope delimiter; it is a single comma, so it also satisfies SCOPE_DELIMITER_REGEX.
	 */
	private static final String	DEFAULT_SCOPE_DELIMITER		= ",";
	/**
	 * Kept as a string in milliseconds to match the converted values: 3600000 ms is 3600 s, one
	 * hour, which lies inside the 900 to 86400 second range enforced below.
	 */
	private static final String DEFAULT_EXPIRY_TIME_MILLISECONDS = "3600000";
	/**
	 * Lower bound in seconds, checked before the value is converted to milliseconds; 900 s is
	 * fifteen minutes and is itself accepted.
	 */
	public static final Integer MIN_EXPIRY_TIME_SECONDS		= 900;
	/**
	 * Upper bound in seconds, inclusive; 86400 s is twenty-four hours, and even this maximum times
	 * 1000 (86,400,000) fits in an int.
	 */
	public static final Integer MAX_EXPIRY_TIME_SECONDS		= 86400;
	public static final int MAX_ALLOWED_SCOPES_PER_CONNECTOR = 50;

	public static final String CONNECTOR_LOGO_KEY_PREFIX = "connectorlogo/";
	
	/**
	 * Evaluated during class initialisation, so IEClientFactory must be able to return client
	 * service info before any member of ConnectorUtil is first used; otherwise the class fails to
	 * initialise.
	 */
	public static final String CUSTOM_CONNECTOR_DEFAULT_LOGO_URL = IEClientFactory.getInstance().getClientServiceInfo().getDefaultLogo();
	
	/**
	 * Returns true only for the internal ORG_OAUTH and USER_OAUTH variants and the external
	 * OAUTH_1 and OAUTH_2 variants; null and every other variant give false.
	 */
	public static boolean isOAuth(AuthType.AuthTypeVariant authType)
	{
		if (authType != null)
		{
			if(authType.isInternalType())
			{
				// The cast depends on isInternalType() being true only for AuthType.Internal
				// constants.
				AuthType.Internal internalAuthType = (AuthType.Internal) authType; 
				switch(internalAuthType)
				{
					case ORG_OAUTH:
					case USER_OAUTH:
						return true;
					default:
						return false;
				}
			}
			else
			{
				// Every variant that is not internal is cast to AuthType.External; a variant of
				// any other type would raise ClassCastException here.
				AuthType.External externalAuthType = (AuthType.External) authType;
				switch(externalAuthType)
				{
					case OAUTH_1:
					case OAUTH_2:
						return true;
					default:
						return false;
				}			
			}
		}
		return false;
	}
	
	/**
	 * Maps each property constant to the snake_case key used for it in JSON, read back through
	 * getKey and fromValue.
	 */
	public enum ConnectorProperty
	{
		IS_SCOPED("is_scoped"),
		IS_PROXIED("is_proxied"),
		HAS_ACTIONS("has_actions"),
		STATUS("status"),
		TYPE("type"),
		CONTEXT("context"),
		IS_INTERNAL("is_internal"),
		EXECUTION_MODE("execution_mode"),
		CATEGORY("category"),
		DEPLOYMENT_TYPE("deployment_type"),
		AUTH_TYPE("auth_type"),
		AUTH_PARAM_TYPE("auth_param_type"),
		PARAM_TYPE("param_type"),
		PARAM_DATA_TYPE("param_data_type");
		
		private String key;
		
		public String getKey()
		{
			return key;
		}

		private ConnectorProperty(String key)
		{
			this.key = key;
		}
		
		/**
		 * Linear, case-sensitive search over all constants by key: "is_scoped" gives IS_SCOPED,
		 * while "IS_SCOPED", an unknown key or null give null instead of throwing.
		 */
		public static ConnectorProperty fromValue(String value)
		{
			if (value == null)
			{
				return null;
			}
			
			for(ConnectorProperty property: ConnectorProperty.values())
			{
				if(property.getKey().equals(value))
				{
					return property;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Builds a full API definition; display_name, link_name, api_url, type, is_proxied and
	 * is_public are required, and the integer codes for method, content type and body type are
	 * turned into HttpClientFactory enums through their fromValue lookups.
	 */
	public static ApiInfo populateApiDto(JSONObject input)
	{
		ApiInfo apiInfo = new ApiInfo();
		apiInfo.setDisplayName(input.getString("display_name"));
		apiInfo.setLinkName(input.getString("link_name"));
		apiInfo.setApiUrl(input.getString("api_url"));
		apiInfo.setActionLinkName(input.has("action_link_name") ? input.getString("action_link_name") : null);
		apiInfo.setApiId(input.has("api_id") ? input.getLong("api_id") : null);
		apiInfo.setType(HttpClientFactory.HttpMethod.fromValue(input.getInt("type")));
		apiInfo.setProxied(input.getBoolean("is_proxied"));
		apiInfo.setPublic(input.getBoolean("is_public"));
		apiInfo.setContentType(input.has("content_type") ? HttpClientFactory.ContentType.fromValue(input.getInt("content_type")) : null);
		apiInfo.setBodyType(input.has("body_type") ? HttpClientFactory.BodyType.fromValue(input.getInt("body_type")) : null);
		apiInfo.setPreProcessScript(input.has("pre_process_script") ? input.getString("pre_process_script") : null);
		// The post-process scripts are kept as the raw JSONArray and are not converted into
		// objects.
		apiInfo.setPostProcessScripts(input.has("post_process_scripts") ? input.getJSONArray("post_process_scripts") : null);
		return apiInfo;
	}

	/**
	 * Builds an action whose resource id comes from the caller rather than the JSON; each entry of
	 * the optional "api" array becomes a short ApiInfo carrying link name, primary flag, sequence
	 * number and its fields, and a missing "api" key yields an empty list, never null.
	 */
	public static ServiceActionInfo populateActionDto(JSONObject resourceObject, Long resourceId)
	{
		ServiceActionInfo actionInfo = new ServiceActionInfo();
		actionInfo.setDisplayName(resourceObject.getString("display_name"));
		actionInfo.setLinkName(resourceObject.getString("link_name"));
		actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(resourceObject.getInt("status")));
		actionInfo.setActionType(resourceObject.getInt("type"));
		actionInfo.setDeprecated(resourceObject.getBoolean("is_deprecated"));
		actionInfo.setDynamic(resourceObject.getBoolean("is_dynamic"));
		actionInfo.setResourceId(resourceId);
		actionInfo.setActionId(resourceObject.has("action_id") ? resourceObject.getLong("action_id") : null);
		actionInfo.setDescription(resourceObject.has("description") ? resourceObject.getString("description") : null);
		List<ApiInfo> apiList = new ArrayList<>();
		if(resourceObject.has("api"))
		{
			JSONArray apis = resourceObject.getJSONArray("api");
			for (Object api : apis)
			{
				// Every element of "api" must be a JSON object; any other element type makes this
				// cast throw ClassCastException.
				JSONObject apiJson = (JSONObject) api;
				// optJSONArray returns null when "field" is absent or not an array, which leaves
				// fieldList empty instead of failing.
				JSONArray fields = apiJson.optJSONArray("field");
				List<ResourceFieldInfo> fieldList = new ArrayList<>();
				if(fields != null)
				{
					for(Object field : fields)
					{
						// Only link name, mandatory flag and field id are taken for each API
						// field, through populateApiFieldDto.
						fieldList.add(ConnectorUtil.populateApiFieldDto((JSONObject)field));					
					}
				}
				apiList.add(new ApiInfo(apiJson.getString("link_name"), apiJson.getBoolean("is_primary"), apiJson.getInt("sequence_number"), fieldList));
			}
		}
		actionInfo.setApis(apiList);
		return actionInfo;
	}

	/**
	 * Every key except param_id is required, and the param value is always read as a string.
	 */
	public static ApiParamInfo populateApiParamDto(JSONObject resourceObject)
	{
		ApiParamInfo paramInfo = new ApiParamInfo();
		paramInfo.setDisplayName(resourceObject.getString("display_name"));
		paramInfo.setLinkName(resourceObject.getString("link_name"));
		paramInfo.setApiLinkName(resourceObject.getString("api_link_name"));
		paramInfo.setParamType(ZCConnectorApi.ParamType.fromValue(resourceObject.getInt("type")));
		paramInfo.setParamValue(resourceObject.getString("value"));
		paramInfo.setDynamic(resourceObject.getBoolean("is_dynamic"));
		paramInfo.setParamId(resourceObject.has("param_id") ? resourceObject.getLong("param_id") : null);
		return paramInfo;
	}

	/**
	 * Fills the given ConnectorInfo, or a new one when null, and returns that same instance.
	 * auth_meta is read for all four OAuth variants, but access_meta and request_params only for
	 * OAUTH_2: an OAUTH_1 body sets auth_meta only, an OAUTH_2 body sets auth_meta and
	 * access_meta, and a non-OAuth body sets neither.
	 */
	public static ConnectorInfo populateAuthDto(JSONObject resourceObject, ConnectorInfo connectorInfo)
	{
		connectorInfo = connectorInfo != null ? connectorInfo : new ConnectorInfo();
		int authType = resourceObject.getInt("auth_type");
		AuthType.AuthTypeVariant authTypeVariant = AuthType.fromValue(authType);
		if(ConnectorUtil.isOAuth(authTypeVariant))
		{
			connectorInfo.setAuthMeta(resourceObject.getJSONObject("auth_meta"));
		}
		// Compared against the raw integer from the JSON, so only the external OAUTH_2 code
		// reaches this branch, and access_meta then becomes mandatory.
		if (authType == AuthType.External.OAUTH_2.getValue())
		{
			connectorInfo.setAccessMeta(resourceObject.getJSONObject("access_meta"));
			connectorInfo.setRequestParams(resourceObject.has("request_params") ? resourceObject.getJSONObject("request_params") : null);
		}
		connectorInfo.setAuthType(authTypeVariant);
		// auth_param_type is required for every auth type, OAuth or not.
		connectorInfo.setParamType(AuthFactory.AuthParamType.fromValue(resourceObject.getInt("auth_param_type")));
		return connectorInfo;
	}

	/**
	 * Builds one authentication parameter; display_name, is_mandatory and data_type are required,
	 * while text fields default to null and the visible and primary flags to false via optBoolean.
	 */
	public static ServiceAuthParam populateAuthParamDto(JSONObject resourceObject)
	{
		ServiceAuthParam authParam = new ServiceAuthParam();
		int dataType = resourceObject.getInt("data_type");
		authParam.setDisplayName(resourceObject.getString("display_name"));
		authParam.setLinkName(resourceObject.has("link_name") ? resourceObject.getString("link_name") : null);
		authParam.setApiLinkName(resourceObject.has("api_link_name") ? resourceObject.getString("api_link_name") : null);
		authParam.setValue(resourceObject.has("value") ? resourceObject.getString("value") : null);
		authParam.setHelpText(resourceObject.has("help_text") ? resourceObject.getString("help_text") : null);
		authParam.setMandatory(resourceObject.getBoolean("is_mandatory"));
		authParam.setVisible(resourceObject.optBoolean("is_visible"));
		authParam.setIsPrimary(resourceObject.optBoolean("is_primary"));
		// param_location wins when both keys exist; if neither is present getInt throws
		// JSONException.
		authParam.setParamType(resourceObject.has("param_location") ? resourceObject.getInt("param_location") : resourceObject.getInt("param_type"));
		authParam.setDataType(ServiceAuthParam.ParamDataType.fromValue(dataType));
		authParam.setParamId(resourceObject.has("param_id") ? resourceObject.getLong("param_id") : null);
		// Picklist options are read, and required, only for the LIST data type; other types leave
		// the picklist unset.
		if (dataType == ServiceAuthParam.ParamDataType.LIST.getValue())
		{
			authParam.setPicklist(resourceObject.getJSONArray("option"));
		}
		return authParam;
	}

	/**
	 * Fills the given ConnectorInfo, or a new one, with only display_name required. Version name
	 * falls back to display name, execution mode to TASKSERVICE, type to STANDARD, deployment type
	 * to CONNECTOR_BASED, status to EVALUATION and every boolean flag to false; category, link
	 * name, logo, description, API link name and auth type default to null.
	 */
	public static ConnectorInfo populateConnectorDto(JSONObject resourceObject, ConnectorInfo connectorInfo)
	{
		connectorInfo = connectorInfo != null ? connectorInfo : new ConnectorInfo();
		connectorInfo.setDisplayName(resourceObject.getString("display_name"));
		connectorInfo.setVersionName(resourceObject.has("connector_name") ? resourceObject.getString("connector_name") : resourceObject.getString("display_name"));
		connectorInfo.setCategory(resourceObject.has("category") ? ZCIntegService.ServiceCategory.fromId(resourceObject.getInt("category")) : null);
		connectorInfo.setLinkName(resourceObject.has("link_name") ? resourceObject.getString("link_name") : null);
		connectorInfo.setLogo(resourceObject.has("logo") ? resourceObject.getString("logo") : null);
		connectorInfo.setDescription(resourceObject.has("description") ? resourceObject.getString("description") : null);
		connectorInfo.setExecutionMode(resourceObject.has("execution_mode") ? ZCIntegServiceVersion.ExecutionMode.fromValue(resourceObject.getInt("execution_mode")) : ZCIntegServiceVersion.ExecutionMode.TASKSERVICE);
		connectorInfo.setType(resourceObject.has("type") ? ZCIntegServiceVersion.VersionType.fromValue(resourceObject.getInt("type")) : ZCIntegServiceVersion.VersionType.STANDARD);
		connectorInfo.setDeploymentType(resourceObject.has("deployment_type") ? ZCIntegServiceVersion.DeploymentType.fromValue(resourceObject.getInt("deployment_type")) : ZCIntegServiceVersion.DeploymentType.CONNECTOR_BASED);
		connectorInfo.setStatus(resourceObject.has("status") ? ZCIntegServiceVersion.Status.fromValue(resourceObject.getInt("status")) : ZCIntegServiceVersion.Status.EVALUATION);
		connectorInfo.setApiLinkName(resourceObject.has("api_link_name") ? resourceObject.getString("api_link_name") : null);
		connectorInfo.setHasActions(resourceObject.has("has_actions") ? resourceObject.getBoolean("has_actions") : false);
		connectorInfo.setScoped(resourceObject.has("is_scoped") ? resourceObject.getBoolean("is_scoped") : false);
		connectorInfo.setInternal(resourceObject.has("is_internal") ? resourceObject.getBoolean("is_internal") : false);
		connectorInfo.setProxied(resourceObject.has("is_proxied") ? resourceObject.getBoolean("is_proxied") : false);
		connectorInfo.setIsDefault(resourceObject.has("is_default") ? resourceObject.getBoolean("is_default") : false);
		connectorInfo.setAuthType(resourceObject.has("auth_type") ? AuthType.fromValue(resourceObject.getInt("auth_type")) : null);
		// When "context" is absent the contexts of a passed-in ConnectorInfo are left as they were
		// rather than cleared.
		JSONArray contextArray=resourceObject.has("context") ? resourceObject.getJSONArray("context") : null;
		if(contextArray != null)
		{
			List<IntegrationContext.ContextVariant> contexts = new ArrayList<>();
			for (Object context : contextArray) 
			{
				// Each context element must be stored as an Integer; a number parsed as Long or a
				// string would make the cast throw ClassCastException.
				contexts.add(IntegrationContext.fromValue((Integer)context));
			}
			connectorInfo.setContexts(contexts);
		}
		return connectorInfo;
	}

	/**
	 * All three keys are required; the document type stays a plain int.
	 */
	public static ConnectorDocumentInfo populateConnectorDocumentDto(JSONObject resourceObject)
	{
		ConnectorDocumentInfo documentInfo = new ConnectorDocumentInfo();
		documentInfo.setDocumentDisplayName(resourceObject.getString("display_name"));
		documentInfo.setDocumentType(resourceObject.getInt("type"));
		documentInfo.setDocumentUrl(resourceObject.getString("url"));
		return documentInfo;
	}
	
	/**
	 * Does nothing unless "oauth_configuration" is present, leaving any existing OAuth config on
	 * connectorInfo as it was. Basic fields use optString, so missing ones do not throw; the
	 * dynamic entries are then followed by the advanced entries in the same list.
	 */
	public static void populateConnectorOAuthConfig(ConnectorInfo connectorInfo, JSONObject resourceObject) throws ResourceException
	{
		if (resourceObject.has("oauth_configuration"))
		{
			ConnectorOAuthConfigInfo connectorOAuthConfigInfo = new ConnectorOAuthConfigInfo();
			JSONObject oauthConfigJson = resourceObject.optJSONObject("oauth_configuration");
			connectorOAuthConfigInfo.setClientId(oauthConfigJson.optString(OAuthConfigConstants.Basic.CLIENT_ID.getValue()));
			connectorOAuthConfigInfo.setClientSecret(oauthConfigJson.optString(OAuthConfigConstants.Basic.CLIENT_SECRET.getValue()));
			connectorOAuthConfigInfo.setAuthorizeUrl(oauthConfigJson.optString(OAuthConfigConstants.Basic.AUTHORIZE_URL.getValue()));
			connectorOAuthConfigInfo.setAccessTokenUrl(oauthConfigJson.optString(OAuthConfigConstants.Basic.ACCESS_TOKEN_URL.getValue()));
			connectorOAuthConfigInfo.setRefreshTokenUrl(oauthConfigJson.optString(OAuthConfigConstants.Basic.REFRESH_TOKEN_URL.getValue()));
			connectorOAuthConfigInfo.setRevokeTokenUrl(oauthConfigJson.optString(OAuthConfigConstants.Basic.REVOKE_TOKEN_URL.getValue()));
			List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList = new ArrayList<>();
			if(oauthConfigJson.has("dynamic_oauth_configuration"))
			{
				JSONArray dynamicConfig = oauthConfigJson.optJSONArray("dynamic_oauth_configuration");
				for (Object config : dynamicConfig)
				{
					dynamicOAuthConfigList.add(populateDynamicOauthConfig((JSONObject)config));
				}
			}
			// Runs before connectorInfo is updated, so an out-of-range expiry time throws
			// ResourceException and leaves connectorInfo without the new OAuth config.
			populateAdvancedOauthConfig(oauthConfigJson, dynamicOAuthConfigList);
			connectorOAuthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicOAuthConfigList);
			connectorInfo.setConnectorOAuthConfigInfo(connectorOAuthConfigInfo);
		}
	}

	/**
	 * Always appends four entries in a fixed order: the callback path, then bearer name, scope
	 * delimiter and expiry time, each taken from the JSON when present and from
	 * getDefaultOAuthConfigInfo otherwise.
	 */
	private static void populateAdvancedOauthConfig(JSONObject oauthConfigJson, List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList) throws ResourceException
	{
		//Update the callback url here.
		dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback"));
		if(oauthConfigJson.has(OAuthConfigConstants.Advanced.BEARER_NAME.getValue()))
		{
			// The supplied bearer name is stored as given; this method does not match it against
			// BEARER_NAME_REGEX.
			dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.BEARER_NAME, oauthConfigJson.getString(OAuthConfigConstants.Advanced.BEARER_NAME.getValue())));
		}
		else
		{
			dynamicOAuthConfigList.add(getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.BEARER_NAME));
		}
		if(oauthConfigJson.has(OAuthConfigConstants.Advanced.SCOPE_DELIMITER.getValue()))
		{
			dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.SCOPE_DELIMITER, oauthConfigJson.getString(OAuthConfigConstants.Advanced.SCOPE_DELIMITER.getValue())));
		}
		else
		{
			dynamicOAuthConfigList.add(getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.SCOPE_DELIMITER));
		}
		// Expiry is supplied in seconds, checked against inclusive bounds, then stored in
		// milliseconds: 1800 becomes "1800000", 600 raises the "tooless" error, and 90000 raises
		// the "exceedslimit" error.
		if(oauthConfigJson.has(OAuthConfigConstants.Advanced.EXPIRY_TIME.getValue()))
		{
			Integer expiryTime = oauthConfigJson.getInt(OAuthConfigConstants.Advanced.EXPIRY_TIME.getValue());
			if(expiryTime < MIN_EXPIRY_TIME_SECONDS)
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("AppMessageResources", "zc.connectors.expirytime.tooless");
				throw resourceException;
			}
			else if(expiryTime > MAX_EXPIRY_TIME_SECONDS)
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("AppMessageResources", "zc.connectors.expirytime.exceedslimit");
				throw resourceException;
			}
			// Cannot overflow, because at most 86400 reaches this line and 86400 × 1000 stays well
			// within the int range.
			expiryTime = expiryTime * 1000;
			dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.EXPIRY_TIME, expiryTime.toString()));
		}
		else
		{
			dynamicOAuthConfigList.add(getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.EXPIRY_TIME));
		}
	}
	
	/**
	 * Builds an advanced entry whose display name and API link name are both the constant's value.
	 * A default value exists only for BEARER_NAME, SCOPE_DELIMITER and EXPIRY_TIME; any other
	 * constant, such as CALLBACK_URL, comes back with no value set.
	 */
	public static ConnectorDynamicOAuthConfigInfo getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced advancedOauthConfig)
	{
		ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
		dynamicOAuthConfigInfo.setDisplayName(advancedOauthConfig.getValue());
		dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue());
		dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
		switch (advancedOauthConfig)
		{
			case BEARER_NAME:
				dynamicOAuthConfigInfo.setValue(DEFAULT_BEARER_NAME);
				break;
			case SCOPE_DELIMITER:
				dynamicOAuthConfigInfo.setValue(DEFAULT_SCOPE_DELIMITER);
				break;
			case EXPIRY_TIME:
				dynamicOAuthConfigInfo.setValue(DEFAULT_EXPIRY_TIME_MILLISECONDS);
				break;
			default:
				break;
		}
		return dynamicOAuthConfigInfo;
	}
	
	/**
	 * Same shape as the default entry, but with a value from the caller;
	 * populateAdvancedOauthConfig uses it for the callback path and for values found in the JSON.
	 */
	public static ConnectorDynamicOAuthConfigInfo addAdvancedOauthConfig(OAuthConfigConstants.Advanced keyName, String value)
	{
		ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig = new ConnectorDynamicOAuthConfigInfo();
		dynamicOAuthConfig.setDisplayName(keyName.getValue());
		dynamicOAuthConfig.setApiLinkName(keyName.getValue());
		dynamicOAuthConfig.setType(keyName.getType());
		dynamicOAuthConfig.setValue(value);
		return dynamicOAuthConfig;
	}
	
	/**
	 * display_name, api_link_name, value and type are all required for each dynamic OAuth entry.
	 */
	public static ConnectorDynamicOAuthConfigInfo populateDynamicOauthConfig(JSONObject resourceObject)
	{
		ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig = new ConnectorDynamicOAuthConfigInfo();
		dynamicOAuthConfig.setDisplayName(resourceObject.getString("display_name"));
		dynamicOAuthConfig.setApiLinkName(resourceObject.getString("api_link_name"));
		dynamicOAuthConfig.setValue(resourceObject.getString("value"));
		dynamicOAuthConfig.setType(resourceObject.getInt("type"));
		return dynamicOAuthConfig;
	}

	/**
	 * The description is cast rather than converted, so a non-string description such as a number
	 * throws ClassCastException.
	 */
	public static ResourceInfo populateResourceDto(JSONObject resourceObject)
	{
		ResourceInfo resourceInfo = new ResourceInfo();
		resourceInfo.setDisplayName(resourceObject.getString("display_name"));
		resourceInfo.setLinkName(resourceObject.getString("link_name"));
		resourceInfo.setApiLinkName(resourceObject.getString("api_link_name"));
		resourceInfo.setDescription(resourceObject.has("description") ? (String) resourceObject.get("description") : null);
		resourceInfo.setResourceId(resourceObject.has("resource_id") ? resourceObject.getLong("resource_id") : null);
		return resourceInfo;
	}

	/**
	 * Builds a resource field; the boolean flags and type codes are required. field_config is read
	 * with optString and parsed again, so it may arrive either as a JSON object or as a string
	 * holding JSON text.
	 */
	public static ResourceFieldInfo populateResourceFieldDto(JSONObject input)
	{
		ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
		fieldInfo.setDisplayName(input.getString("display_name"));
		fieldInfo.setLinkName(input.getString("link_name"));
		fieldInfo.setApiLinkName(input.getString("api_link_name"));
		fieldInfo.setFieldType(input.getInt("field_type"));
		fieldInfo.setDataType(ResourceFieldInfo.FieldDataType.fromValue(input.getInt("data_type")));
		fieldInfo.setSystemField(input.getBoolean("is_system_field"));
		fieldInfo.setSearchable(input.getBoolean("is_searchable"));
		fieldInfo.setIsDynamic(input.getBoolean("is_dynamic"));
		fieldInfo.setReportOnlyField(input.getBoolean("report_only"));
		fieldInfo.setIdentifier(input.getBoolean("is_identifier"));
		fieldInfo.setHelpText(input.has("help_text") ? input.getString("help_text") : null);
		fieldInfo.setFieldId(input.has("field_id") ? input.getLong("field_id") : null);
		fieldInfo.setFieldOptions(input.has("option") ? input.getJSONArray("option") : null);
		fieldInfo.setFieldConfig(input.has("field_config") ? new JSONObject(input.optString("field_config")) : null);
		// search_operators is required only for searchable fields; non-searchable fields leave the
		// operators unset even if the key is present.
		if(input.getBoolean("is_searchable"))
		{
			fieldInfo.setSearchOperators(input.getJSONArray("search_operators"));			
		}
		return fieldInfo;
	}
	
	/**
	 * Reads only link name, mandatory flag and field id, the subset kept for a field listed under
	 * an action's API.
	 */
	public static ResourceFieldInfo populateApiFieldDto(JSONObject input)
	{
		ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
		fieldInfo.setLinkName(input.has("link_name") ? input.getString("link_name") : null);
		fieldInfo.setMandatory(input.getBoolean("is_mandatory"));
		fieldInfo.setFieldId(input.has("field_id") ? input.getLong("field_id") : null);
		return fieldInfo;
	}

	/**
	 * display_name and value are required; scope_id is optional and defaults to null.
	 */
	public static ServiceScopeInfo populateScopeDto(JSONObject resourceObject)
	{
		ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
		scopeInfo.setDisplayName(resourceObject.getString("display_name"));
		scopeInfo.setValue(resourceObject.getString("value"));
		scopeInfo.setScopeId(resourceObject.has("scope_id") ? resourceObject.getLong("scope_id") : null);
		return scopeInfo;
	}
	
	/**
	 * Reads CLIENT_ID for the connector from User_Connector_OAuth_Configuration; getRow returns
	 * the first matching row, whose stored value is decrypted through the client info. Returns
	 * null when the connector has no OAuth configuration row.
	 */
	public static String getConnectorClientId(Long connectorId) throws Exception
	{
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector_OAuth_Configuration"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration","CONNECTOR_ID"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration","CLIENT_ID"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector_OAuth_Configuration","CONNECTOR_ID"), connectorId, 0);
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		DataObject connectorOAuthConfigDObj = DataAccess.get(connectorOAuthConfigQry);
		Row connectorOAuthConfigRow = connectorOAuthConfigDObj.getRow("User_Connector_OAuth_Configuration");
		if(connectorOAuthConfigRow != null)
		{
			return IEClientFactory.getInstance().getClientInfo().decrypt(connectorOAuthConfigRow.getString("CLIENT_ID"));
		}
		return null;
	}
	
	/**
	 * Convenience overload that always asks for the decrypted secret.
	 */
	public static String getConnectorClientSecret(Long connectorId) throws Exception
	{
		return getConnectorClientSecret(connectorId, true);
	}

	/**
	 * Same query as getConnectorClientId but for CLIENT_SECRET; with shouldBeDecrypted false the
	 * stored, encrypted value is returned unchanged. Returns null when no row exists.
	 */
	public static String getConnectorClientSecret(Long connectorId, boolean shouldBeDecrypted) throws Exception
	{
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector_OAuth_Configuration"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration","CONNECTOR_ID"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration","CLIENT_SECRET"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector_OAuth_Configuration","CONNECTOR_ID"), connectorId, 0);
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		DataObject connectorOAuthConfigDObj = DataAccess.get(connectorOAuthConfigQry);
		Row connectorOAuthConfigRow = connectorOAuthConfigDObj.getRow("User_Connector_OAuth_Configuration");
		if(connectorOAuthConfigRow != null)
		{
			String rcValue = connectorOAuthConfigRow.getString("CLIENT_SECRET");
			return shouldBeDecrypted ? IEClientFactory.getInstance().getClientInfo().decrypt(rcValue) : rcValue;
		}
		return null;
	}
	
	/**
	 * Describes a search operator by its enum name plus the opening and closing strings that
	 * enclose a criteria value.
	 */
	public static JSONObject getCriteriaJson(Util.SearchCriteriaOperator searchOperator)
	{
		JSONObject criteria = new JSONObject();
		criteria.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(), searchOperator.name());
		criteria.put(APIConstants.Common.CRITERIA_OPENING.getKey(), searchOperator.getCriteriaEncloserOpening());
		criteria.put(APIConstants.Common.CRITERIA_CLOSING.getKey(), searchOperator.getCriteriaEncloserClosing());
		
		return criteria;
	}

	/**
	 * Keeps the first four characters and replaces every ASCII letter, digit or dot after them
	 * with an asterisk, leaving other characters: "abcd1234-x.y" becomes "abcd****-***". The
	 * secret must be non-null and at least four characters long, or substring throws.
	 */
	public static String maskClientSecret(String clientSecret) 
	{
		return clientSecret.substring(0, 4) + (clientSecret.substring(4)).replaceAll("[a-zA-Z0-9.]", "*");
	}

	/**
	 * Builds the OAuth callback URL from the current request's scheme and server name only, so any
	 * port is dropped; outside a request it returns null.
	 */
	public static String getCallbackUrl() 
	{
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if (request != null) {
			return request.getScheme() + "://" + request.getServerName() + "/integration/oauth/callback";
		}
		return null;
	}

	/**
	 * Throws IntegrationException once the client reports the connector limit as reached; isAdd
	 * picks the message for creating a connector, otherwise the one for enabling a connector.
	 */
	public static void validateConnectorLimit(boolean isAdd) throws Exception {
		if (IEClientFactory.getInstance().getClientInfo().isConnectorLimitReached()) {
			IntegrationException integException = new IntegrationException();
			String message = IEClientFactory.getInstance().getClientInfo().getMessage("MessageResources",
					isAdd ? "zc.connectors.create.maxlimit" : "zc.connectors.enable.maxlimit");
			integException.setMessage(message);
			throw integException;
		}
	}

	/**
	 * Walks every user connector and counts those whose status equals ENABLED; an empty iterator
	 * yields 0.
	 */
	public static long getCurrentCount() throws Exception {
		long totalCount = 0;
		Iterator<UserConnectorMeta> userConnectorItr = Util.getUserMetaInstance().getAllUserConnectors();
		while (userConnectorItr.hasNext()) {
			UserConnectorMeta userConnectorMeta = userConnectorItr.next();
			User_Connector userConnectorEntity = userConnectorMeta.getUserConnectorEntity();
			// Both sides are unboxed with intValue so the values are compared, not Integer object
			// identities.
			if (userConnectorEntity.getStatus().intValue() == ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue()) {
				totalCount += 1;
			}
		}
		return totalCount;
	}

	/**
	 * Collects the basic JSON of connectors for every datasource-context service, public and
	 * private, loading each by its current version id and skipping connectors whose flow is
	 * proxied.
	 */
	public static List<JSONObject> getRelatedService() throws Exception
	{
		List<JSONObject> serviceInfo=new ArrayList<>();
		List<ServiceInfo> datasourceServices = fetchByContext(IntegrationContext.AppService.DATASOURCE);
		for(ServiceInfo datasourceService : datasourceServices)
		{
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, datasourceService.getCurrentVersionId());
			if(!connector.isFlowProxied()) {
				serviceInfo.add(connector.getBasicJSON());				
			}
		}
		return serviceInfo;
	}

	/**
	 * Passing a null category makes the two-argument overload group services across all
	 * categories.
	 */
	public static LinkedHashMap<String, List<LinkedHashMap<String, String>>> getCategoryByServices(IntegrationContext.ContextVariant context)
			throws Exception
	{
		return getCategoryByServices(null, context);
	}

	/**
	 * Returns category id, as a string, mapped to a list of flattened service maps, skipping
	 * deprecated services. With a given category its key is always added, even with an empty list;
	 * across all categories only non-empty categories appear, in the order fetchAllCategories
	 * returns them.
	 */
	public static LinkedHashMap<String, List<LinkedHashMap<String, String>>> getCategoryByServices(ZCIntegService.ServiceCategory category,
			IntegrationContext.ContextVariant context) throws Exception
	{
		LinkedHashMap<String, List<LinkedHashMap<String, String>>> groupByCategory = new LinkedHashMap<String, List<LinkedHashMap<String, String>>>();
		if (category != null) {
			List<LinkedHashMap<String, String>> servicesMap = new ArrayList<LinkedHashMap<String, String>>();
			List<ServiceInfo> serviceInfoList = fetchByCategoryPerContext(context, category);
			for (int j = 0; j < serviceInfoList.size(); j++) {
				LinkedHashMap<String, String> serviceMap = new LinkedHashMap<String, String>();
				ServiceInfo serviceInfo = serviceInfoList.get(j);
				if (!serviceInfo.isDeprecated()) {
					JSONObject serviceJson = serviceInfo.getCompleteJSON();
					Iterator<String> keysItr = serviceJson.keys();
					while (keysItr.hasNext()) {
						String key = keysItr.next();
						// Every value is flattened with toString, so nested objects and arrays
						// become their JSON text and JSON null becomes the text "null".
						serviceMap.put(key, serviceJson.opt(key).toString());
					}
					servicesMap.add(serviceMap);
				}
			}
			groupByCategory.put("" + category.getCategoryId(), servicesMap);
		} else {
			List<ServiceCategoryInfo> categoryInfoList = ZCIntegServices
					.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAllCategories();
			for (int i = 0; i < categoryInfoList.size(); i++) {
				List<LinkedHashMap<String, String>> servicesMap = new ArrayList<LinkedHashMap<String, String>>();
				ServiceCategoryInfo categoryInfo = categoryInfoList.get(i);
				List<ServiceInfo> serviceInfoList = fetchByCategoryPerContext(context,
						ZCIntegService.ServiceCategory.fromId(categoryInfo.getCategoryId()));
				for (int j = 0; j < serviceInfoList.size(); j++) {
					LinkedHashMap<String, String> serviceMap = new LinkedHashMap<String, String>();
					ServiceInfo serviceInfo = serviceInfoList.get(j);
					if (!serviceInfo.isDeprecated()) {
						JSONObject serviceJson = serviceInfo.getCompleteJSON();
						Iterator<String> keysItr = serviceJson.keys();
						while (keysItr.hasNext()) {
							String key = keysItr.next();
							serviceMap.put(key, serviceJson.opt(key).toString());
						}
						servicesMap.add(serviceMap);
					}
				}
				// Unlike the single-category branch, categories without any non-deprecated service
				// are left out entirely.
				if (!servicesMap.isEmpty()) {
					groupByCategory.put("" + categoryInfo.getCategoryId(), servicesMap);
				}
			}
		}
		return groupByCategory;
	}

	/**
	 * Describes a component with snake_case keys and HTML-encoded display names, recursing up the
	 * parent chain until a parent is missing or has no type. org.json removes a key when put with
	 * null, so absent values make "type", "datasource_name" or "parent" disappear rather than
	 * appear as null.
	 */
	public static JSONObject getReferenceForApi(AppComponent component) throws JSONException {
		JSONObject reference = new JSONObject();
		reference.put("display_name", IAMEncoder.encodeHTML(component.getDisplayName()));
		reference.put("link_name", component.getLinkName());
		reference.put("id", component.getId());
		reference.put("type", component.getType() != null ? component.getTypeName() : null);
		reference.put("datasource_name",
				component.getDatasourceDisplayName() != null
						? IAMEncoder.encodeHTML(component.getDatasourceDisplayName())
						: null);
		reference.put("parent",
				component.getParent() != null && component.getParent().getType() != null
						? getReferenceForApi(component.getParent())
						: null);
		return reference;
	}

	/**
	 * Same structure as getReferenceForApi but with camelCase keys; key order in the JSONObject
	 * does not follow the order of the put calls.
	 */
	public static JSONObject getReference(AppComponent component) throws JSONException {
		JSONObject reference = new JSONObject();
		reference.put("displayName", IAMEncoder.encodeHTML(component.getDisplayName()));
		reference.put("linkName", component.getLinkName());
		reference.put("id", component.getId());
		reference.put("type", component.getType() != null ? component.getTypeName() : null);
		reference.put("parent",
				component.getParent() != null && component.getParent().getType() != null
						? getReference(component.getParent())
						: null);
		reference.put("datasourceName",
				component.getDatasourceDisplayName() != null
						? IAMEncoder.encodeHTML(component.getDatasourceDisplayName())
						: null);
		return reference;
	}
	
	/**
	 * Public services come first and private ones are appended to the same list, so the list
	 * returned for PUBLIC must accept addAll.
	 */
	public static List<ServiceInfo> fetchByContext(IntegrationContext.ContextVariant context)  throws Exception
	{
		List<ServiceInfo> services =  ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByContext(context);
		services.addAll(ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchByContext(context));
		return services;
	}
	
	/**
	 * Merges all public and private services in the same public-then-private order as
	 * fetchByContext.
	 */
	public static List<ServiceInfo> fetchAllServices() throws Exception
	{
		List<ServiceInfo> services =  ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchAllServices();
		services.addAll(ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchAllServices());
		return services;
	}
	
	/**
	 * Merges public and private services for one context and category, public first.
	 */
	public static List<ServiceInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception
	{
		List<ServiceInfo> services =  ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByCategoryPerContext(context, category);
		services.addAll(ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchByCategoryPerContext(context, category));
		return services;
	}
	
	/**
	 * Returns true when at least one User_Connector row matches the given display name, meaning a
	 * connector already uses that name; false when none match.
	 */
	public static boolean isConnectorAvailableForDisplayName(String displayName) throws Exception
	{
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector","CONNECTOR_ID"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector","DISPLAY_NAME"), displayName, 0);
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		DataObject connectorOAuthConfigDObj = DataAccess.get(connectorOAuthConfigQry);
		return connectorOAuthConfigDObj.containsTable("User_Connector");
	}
	
	/**
	 * Like the one-argument overload, but the match also has to satisfy a second condition on
	 * LINK_NAME built from ignoreConnectorLinkName, joined with and.
	 */
	public static boolean isConnectorAvailableForDisplayName(String displayName, String ignoreConnectorLinkName) throws Exception
	{
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector","CONNECTOR_ID"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector","DISPLAY_NAME"), displayName, 0);
		connectorOAuthConfigCri = connectorOAuthConfigCri.and(ZCCriteria.get(new Column("User_Connector","LINK_NAME"), ignoreConnectorLinkName, 1));
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		DataObject connectorOAuthConfigDObj = DataAccess.get(connectorOAuthConfigQry);
		return connectorOAuthConfigDObj.containsTable("User_Connector");
	}
	
	/**
	 * Returns true when a User_Connector row matches the link name and also satisfies the added
	 * condition on CONNECTOR_ID built from ignoreConnectorId.
	 */
	public static boolean isConnectorAvailableForLinkName(String linkName, Long ignoreConnectorId) throws Exception
	{
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector","CONNECTOR_ID"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector","LINK_NAME"), linkName, 0);
		connectorOAuthConfigCri = connectorOAuthConfigCri.and(ZCCriteria.get(new Column("User_Connector","CONNECTOR_ID"), ignoreConnectorId, 1));
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		DataObject connectorOAuthConfigDObj = DataAccess.get(connectorOAuthConfigQry);
		return connectorOAuthConfigDObj.containsTable("User_Connector");
	}

	/**
	 * Reads every User_Connector row without any criteria; duplicate display names collapse in the
	 * set, and an empty table gives an empty set, not null.
	 */
	public static Set<String> getAccountConnectorDisplayNames() throws Exception
	{
		Set<String> connectorDisplayNames = new HashSet<String>();
		SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorQry.addSelectColumn(new Column("User_Connector","CONNECTOR_ID"));
		connectorQry.addSelectColumn(new Column("User_Connector","DISPLAY_NAME"));
		DataObject connectorDObj = DataAccess.get(connectorQry);
		
		if(connectorDObj.containsTable("User_Connector"))
		{
			Iterator<Row> rowIter = connectorDObj.getRows("User_Connector");
			while(rowIter.hasNext())
			{
				Row connectorRow = rowIter.next();
				connectorDisplayNames.add(connectorRow.getString("DISPLAY_NAME"));
			}
		}
		return connectorDisplayNames;
	}
	
	/**
	 * Delegates to the client service info to turn a storage key into a URL;
	 * CONNECTOR_LOGO_KEY_PREFIX is the prefix for logo keys.
	 */
	public static String getStratusLogoUrl(String key) throws Exception
	{
		return IEClientFactory.getInstance().getClientServiceInfo().getStratusUrl(key);
	}

	/**
	 * Builds a default Basic-auth parameter, "username" as STRING or "password" as PASSWORD, sent
	 * in the header, visible, mandatory and not primary; no display name is set.
	 */
	public static ServiceAuthParam defaultBasicAuthParam(boolean isUsername) 
	{
		ServiceAuthParam authParam = new ServiceAuthParam();
		authParam.setApiLinkName(isUsername ? "username" : "password");
		authParam.setDataType(isUsername ? ServiceAuthParam.ParamDataType.STRING : ServiceAuthParam.ParamDataType.PASSWORD);
		authParam.setParamType(ServiceAuthParam.ParamLocation.HEADER.getIntValue());
		authParam.setVisible(true);
		authParam.setMandatory(true);
		authParam.setIsPrimary(false);
		return authParam;
	}

	/**
	 * Looks the key up in the BuilderMessages bundle, substituting args into the message.
	 */
	public static String getI18NMessage(String i18nKey, String[] args) 
	{
		return IEClientFactory.getInstance().getClientInfo().getMessage("BuilderMessages", i18nKey, args);
	}
	
	/**
	 * Groups services into an array of {category, connector} objects keyed by category name.
	 * Services without a category are skipped, and PAYMENT services are kept only while payments
	 * are allowed. Returns null for null or empty input and when every service was filtered out;
	 * group order follows HashMap iteration and is not fixed.
	 */
	public static JSONArray groupByCategory(List<ServiceVersionInfo> contextServices) {
		if(contextServices != null && !contextServices.isEmpty())
		{			
			Map<String, JSONArray> categoryVsServices = new HashMap<String, JSONArray>();
			for(ServiceVersionInfo versionInfo : contextServices)
			{
				ZCIntegService.ServiceCategory category = versionInfo.getCategory();
				// Equivalent to requiring a non-null category that is either not PAYMENT or is
				// PAYMENT with payments allowed, so the payment setting is checked only for
				// PAYMENT services.
				if(category != null && ((category == ZCIntegService.ServiceCategory.PAYMENT && IEClientFactory.getInstance().getClientServiceInfo().isPaymentAllowed()) || category != ZCIntegService.ServiceCategory.PAYMENT))
				{
					String categoryName = category.getName();
					// The array found for an existing category is reused, so services of the same
					// category collect into one array in input order.
					JSONArray categoryServicesArray = categoryVsServices.containsKey(categoryName) ? categoryVsServices.get(categoryName) : new JSONArray();
					categoryServicesArray.put(versionInfo.getCompleteJSONForApi());
					categoryVsServices.put(categoryName, categoryServicesArray);
				}
			}
			
			if(categoryVsServices.isEmpty())
			{
				return null;
			}
			
			JSONArray responseArray = new JSONArray();
			for(Map.Entry<String, JSONArray> entry : categoryVsServices.entrySet())
			{
				JSONObject categoryJson = new JSONObject();
				categoryJson.put("category", entry.getKey());
				categoryJson.put("connector", entry.getValue());
				responseArray.put(categoryJson);
			}
			return responseArray;
		}
		return null;
	}
}
