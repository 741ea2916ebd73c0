/*
 * Turns connector definitions held as JSON into connector DTOs and supplies lookups, filters and
 * import routines for stored connectors. The one-argument populateConnectorDto drives the parse.
 * It fills the top-level ConnectorInfo, then hands auth params, scopes, resources, fields,
 * actions, APIs, parameters and the auth section to their own populate methods and attaches the
 * results. Auth parameter getters pick a predicate by the connector's provision type before asking
 * the connector for its list. Import routines build DTOs, force draft status and pass them to
 * ConnectorProcessor, logging failures instead of throwing them.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.entitymodel.appcreator.User_Connector;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Auth_Param;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dao.service.ZCPublicServicesCriteria;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ActionElement;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDocumentInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorDiffGenerator;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static helpers; apart from the logger and constants the class keeps no state, so its
 * methods can be called in any order.
 */
public class ConnectorUtil {

    private static Logger logger = Logger.getLogger(ConnectorUtil.class.getName());
    /**
     * Display names need at least two characters: the first is a Unicode letter, mark, digit or
     * underscore, and the rest come from those plus spaces, tabs and the listed punctuation.
     */
    public static final String DISPLAY_NAME_REGEX = "^[\\p{L}\\p{M}\\p{N}\\_][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$";
    /**
     * Descriptions may be empty because the class is followed by *; unlike display names they also
     * allow commas, parentheses and any whitespace through \s.
     */
    public static final String DESCRIPTION_REGEX = "^[\\p{L}\\p{M}\\p{N}\\s\\,\\.\\(\\)\\-\\_\\ \\*\\@\\/\\\\\\!\\:\\|\\~|&amp;]*$";
    /**
     * Same as DISPLAY_NAME_REGEX except the first character cannot be an underscore, so "_abc"
     * fails here but passes DISPLAY_NAME_REGEX.
     */
    public static final String DISPLAY_NAME_NO_INITIAL_UNDERSCORE_REGEX = "^[\\p{L}\\p{M}\\p{N}][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$";
	/**
	 * Link names start with an ASCII letter and have 1 to 50 characters of letters, digits or
	 * underscores in total; "a" passes, while "1a" and a 51-character name fail.
	 */
	public static final String LINK_NAME_REGEX = "^[A-Za-z][A-Za-z0-9_]{0,49}$";
	/**
	 * The scope delimiter must be exactly one character: a space, a comma or a plus.
	 */
	public static final String SCOPE_DELIMITER_REGEX = "^[ ,+]$";
	/**
	 * Bearer names are one or more ASCII letters or digits, so the default "Bearer" passes and
	 * "Bearer Token" fails on the space.
	 */
	public static final String BEARER_NAME_REGEX = "^[A-Za-z0-9]+$";
	/**
	 * Accepts only http or https URLs whose host starts with an ASCII letter or digit, followed by
	 * an optional run of the listed URL characters.
	 */
	public static final String OAUTH_URL_REGEX = "^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$";
	public static final String  OAUTH_TWITTER_URL= "(http(s)?:\\/\\/)(www.)?[a-z0-9A-Z]+\\.(twitter.com).*";
    /**
     * Non-empty and limited to printable ASCII, from 0x20 (space) through 0x7E (tilde).
     */
    public static final String CLIENT_INPUT_FIELDS_REGEX = "^[\\x20-\\x7E]+$";
    
    private static final String DEFAULT_BEARER_NAME = "Bearer";
    private static final String DEFAULT_SCOPE_DELIMITER = ",";
	/**
	 * One hour in milliseconds, 3600 s × 1000. This is the same unit populateAdvancedOauthConfig
	 * produces when it converts a supplied expiry from seconds.
	 */
	private static final String DEFAULT_EXPIRY_TIME_MILLISECONDS = "3600000";
    public static final String DEFAULT_GRANT_TYPE = "auth_code";
    public static final String DEFAULT_CLIENT_AUTHENTICATION = "client_secret_post";
	/**
	 * Resolved once when the class is initialised, so the client factory must already be usable
	 * then; an exception here makes class initialisation fail.
	 */
	public static final String CUSTOM_CONNECTOR_DEFAULT_LOGO_URL = IEClientFactory.getInstance().getClientServiceInfo().getDefaultLogo();

    public static final String GRANT_TYPE_CLIENT_CREDENTIAL = "client_credentials";
    public static final String GRANT_TYPE_AUTH_CODE_WITH_PKCE = "auth_code_with_pkce";
	/**
	 * Bounds in seconds for a supplied OAuth expiry_time: 900 is fifteen minutes and 86400 is one
	 * day, and both ends are allowed.
	 */
	public static final Integer MIN_EXPIRY_TIME_SECONDS = 900;
	public static final Integer MAX_EXPIRY_TIME_SECONDS = 86400;
	/**
	 * Also serves as the upper bound for an auth param's max_allowed_options in
	 * populateAuthParamDto.
	 */
	public static final int MAX_ALLOWED_SCOPES_PER_CONNECTOR = 50; 
	
	public static final String CONNECTOR_LOGO_KEY_PREFIX = "connectorlogo/";
	public static final String ZOHO_PLATFORM_OAUTH="zoho_platform_oauth";
	public static final String GOOGLE_CONNECTOR="google";

	/**
	 * Treats ORG_OAUTH and USER_OAUTH among internal variants, and OAUTH_1 and OAUTH_2 among
	 * external ones, as OAuth; null and every other variant give false. isInternalType chooses the
	 * cast, so each variant must be an instance of the matching enum.
	 */
	public static boolean isOAuth(AuthType.AuthTypeVariant authType) {
		if (authType != null) {
			if (authType.isInternalType()) {
				AuthType.Internal internalAuthType = (AuthType.Internal) authType;
				switch (internalAuthType) {
					case ORG_OAUTH:
					case USER_OAUTH:
						return true;
					default:
						return false;
				}
			} else {
				AuthType.External externalAuthType = (AuthType.External) authType;
				switch (externalAuthType) {
					case OAUTH_1:
					case OAUTH_2:
						return true;
					default:
						return false;
				}
			}
		} else {
			return false;
		}
	}
	/**
	 * Maps property names used in JSON to enum constants through their snake_case keys.
	 */
	public enum ConnectorProperty {
		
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
		PARAM_TYPE("param_type"),
		PARAM_DATA_TYPE("param_data_type");
		
		private String key;
		
		public String getKey() {
			return key;
		}
		
		private ConnectorProperty(String key) {
			this.key = key;
		}
		
		/**
		 * Searches the constants in order, comparing keys case-sensitively; null input or an
		 * unknown key such as "Status" gives null rather than an exception.
		 */
		public static ConnectorProperty fromValue(String value) {
			if (value == null) {
				return null;
			}
			for (ConnectorProperty property : ConnectorProperty.values()) {
				if (property.getKey().equals(value)) {
					return property;
				}
			}
			return null;
		}
	}
	
	/**
	 * display_name, api_url, type, is_proxied and is_public are required, and a missing one throws
	 * JSONException; the other keys become null when absent. type, content_type and body_type are
	 * integer codes mapped through HttpClientFactory enums.
	 */
	public static ApiInfo populateApiDto(JSONObject input) {
		ApiInfo apiInfo = new ApiInfo();
		apiInfo.setDisplayName(input.getString("display_name"));
		apiInfo.setLinkName(input.optString("link_name", null));
		apiInfo.setApiUrl(input.getString("api_url"));
		apiInfo.setActionLinkName(input.has("action_link_name") ? input.getString("action_link_name") : null);
		apiInfo.setApiId(input.has("api_id") ? input.getLong("api_id") : null);
		apiInfo.setType(HttpClientFactory.HttpMethod.fromValue(input.getInt("type")));
		apiInfo.setProxied(input.getBoolean("is_proxied"));
		apiInfo.setPublic(input.getBoolean("is_public"));
		apiInfo.setContentType(input.has("content_type") ? HttpClientFactory.ContentType.fromValue(input.getInt("content_type")) : null);
		apiInfo.setBodyType(input.has("body_type") ? HttpClientFactory.BodyType.fromValue(input.getInt("body_type")) : null);
		apiInfo.setPreProcessScript(input.has("pre_process_script") ? input.getString("pre_process_script") : null);
		apiInfo.setPostProcessScripts(
				input.has("post_process_scripts") ? input.getJSONArray("post_process_scripts") : null);
		return apiInfo;
	}

	/**
	 * Builds an action from its JSON and ties it to resourceId, which the one-argument
	 * populateConnectorDto passes as null. display_name, status, type, is_deprecated and
	 * is_dynamic are required, and a blank deluge_name becomes null instead of being formatted.
	 */
	public static ServiceActionInfo populateActionDto(JSONObject resourceObject, Long resourceId) 
	{
		ServiceActionInfo actionInfo = new ServiceActionInfo();
		actionInfo.setDisplayName(resourceObject.getString("display_name"));
		actionInfo.setLinkName(resourceObject.optString("link_name", null));
		String delugeName = resourceObject.optString("deluge_name", null);
		actionInfo.setDelugeName(StringUtils.isNotBlank(delugeName) ? com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.formatStringForDelugeName(delugeName) : null);
		actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(resourceObject.getInt("status")));
		actionInfo.setActionType(resourceObject.getInt("type"));
		actionInfo.setDeprecated(resourceObject.getBoolean("is_deprecated"));
		actionInfo.setDynamic(resourceObject.getBoolean("is_dynamic"));
		actionInfo.setResourceId(resourceId);
		actionInfo.setActionId(resourceObject.has("action_id") ? resourceObject.getLong("action_id") : null);
		actionInfo.setDescription(resourceObject.has("description") ? resourceObject.getString("description") : null);
		List<ApiInfo> apiList = new ArrayList<>();;
		// Each api entry is only a reference to a connector API by link name, with its primary
		// flag, sequence number and the fields the action uses from that API.
		if(resourceObject.has("api")) {
			JSONArray apis = resourceObject.getJSONArray("api");

			for(Object api : apis) {
				JSONObject apiJson = (JSONObject)api;
				JSONArray fields = apiJson.optJSONArray("field");
				List<ResourceFieldInfo> fieldList = new ArrayList<>();
				for(Object field : fields) {
					fieldList.add(populateApiFieldDto((JSONObject)field));
				}
				apiList.add(new ApiInfo(apiJson.getString("link_name"), apiJson.getBoolean("is_primary"), apiJson.getInt("sequence_number"), fieldList));
			}
		}
		actionInfo.setApis(apiList);
		// An empty array is stored when config_param is absent, so the action always receives an
		// array rather than null.
		JSONArray configParam=new JSONArray();
		if (resourceObject.has("config_param")) {
			configParam= resourceObject.getJSONArray("config_param");
		}
		actionInfo.setConfigParams(configParam);
		// action_elements is optional; without it, setActionElements is not called.
		if (resourceObject.has("action_elements")) {
			JSONArray actionElementsArray = resourceObject.getJSONArray("action_elements");
			actionInfo.setActionElements(populateActionElementsDto(actionElementsArray));
		}

		return actionInfo;
	}
	
	/**
	 * Recursively converts element JSON into ActionElement objects in input order. Each element
	 * needs name, sequence_number and type, and the type decides which nested object is read next.
	 */
	private static List<ActionElement> populateActionElementsDto(JSONArray elementsArray) {
		List<ActionElement> actionElements = new ArrayList<>();
		elementsArray.forEach(element -> {
			JSONObject elementJson = (JSONObject) element;
			ActionElement actionElement = new ActionElement();
			actionElement.setComponentName(elementJson.getString("name"));
			actionElement.setSequenceNumber(elementJson.getInt("sequence_number"));
			actionElement.setType(elementJson.getInt("type"));
			switch (actionElement.getType()) {
				// A config-param element names its param; a LOCAL param must also name the API it
				// belongs to through api_link_name.
				case CONFIG_PARAM:
					JSONObject actionConfigJson = elementJson.getJSONObject("action_config");
					actionElement.setConfigParamLinkName(actionConfigJson.getString("link_name"));
					actionElement.setConfigParamType(actionConfigJson.getInt("type"));
					if (actionElement.getConfigParamType() == ZCConnector.ParamType.LOCAL) {
						actionElement.setApiLinkName(actionConfigJson.getString("api_link_name"));
					}
					break;
				case RESOURCE_FIELD:
					JSONObject resourceFieldJson = elementJson.getJSONObject("resource_field");
					actionElement.setResourceFieldLinkName(resourceFieldJson.getString("link_name"));
					break;
				// A group recurses on field_group, so nesting depth follows the JSON.
				case GROUP:
					actionElement.setSubGroup(populateActionElementsDto(elementJson.getJSONArray("field_group")));
					break;
				default:
					break;
			}
			actionElements.add(actionElement);
		});

		return actionElements;
		
	}

	/**
	 * Every key here is optional: missing strings become empty, a missing type becomes code 0
	 * before mapping, booleans default to false, and only link_name and param_id fall back to
	 * null.
	 */
	public static ApiParamInfo populateApiParamDto(JSONObject resourceObject) 
	{
		ApiParamInfo paramInfo = new ApiParamInfo();
		paramInfo.setDisplayName(resourceObject.optString("display_name"));
		paramInfo.setLinkName(resourceObject.optString("link_name", null));
		paramInfo.setApiLinkName(resourceObject.optString("api_link_name"));
		paramInfo.setParamType(ZCConnectorApi.ParamType.fromValue(resourceObject.optInt("type", 0)));
		paramInfo.setParamValue(resourceObject.optString("value"));
		paramInfo.setDynamic(resourceObject.optBoolean("is_dynamic"));
		paramInfo.setLocal(resourceObject.optBoolean("is_local"));
		paramInfo.setParamId(resourceObject.has("param_id") ? resourceObject.getLong("param_id") : null);
		return paramInfo;
	}

	/**
	 * Writes auth settings onto connectorInfo, or onto a new ConnectorInfo when null, and returns
	 * it; auth_type is required. There are two input shapes: a nested oauth_configuration whose
	 * snake_case keys are renamed into authMeta and accessMeta, or flat auth_meta and access_meta
	 * objects that are used as given.
	 */
	public static ConnectorInfo populateAuthDto(JSONObject resourceObject, ConnectorInfo connectorInfo) 
    {	
        connectorInfo = connectorInfo != null ? connectorInfo : new ConnectorInfo();
		int authType = resourceObject.getInt("auth_type");
		AuthType.AuthTypeVariant authTypeVariant = AuthType.fromValue(authType);
		// The admin tools' processor stores where the auth params go (PARAMS_TYPE).
		if(resourceObject.has("auth_param_type")) {
			connectorInfo.setParamType(com.zoho.creator.iengine.auth.AuthFactory.AuthParamType.fromValue(resourceObject.getInt("auth_param_type")));
		}

		if(resourceObject.has("oauth_configuration")) {
			// authMeta collects the client credentials, and accessMeta collects endpoints and
			// token options under the names read elsewhere; for example, access_token_url becomes
			// accessTokenUrl, while scope_delimiter keeps its name.
			JSONObject oAuthConfiguration = resourceObject.getJSONObject("oauth_configuration");
			JSONObject authMeta = new JSONObject();
			JSONObject accessMeta = new JSONObject();

			if(oAuthConfiguration.has("client_id")) {
				authMeta.put("clientId", oAuthConfiguration.get("client_id"));
			}

			if(oAuthConfiguration.has("client_secret")) {
				authMeta.put("clientSecret", oAuthConfiguration.get("client_secret"));
			}

			if(oAuthConfiguration.has("grant_type")) {
				accessMeta.put("grantType", oAuthConfiguration.get("grant_type"));
			}

			if(oAuthConfiguration.has("client_authentication")) {
				accessMeta.put("client_authentication", oAuthConfiguration.get("client_authentication"));
			}

			if(oAuthConfiguration.has("access_token_url")) {
				accessMeta.put("accessTokenUrl", oAuthConfiguration.get("access_token_url"));
			}

			if(oAuthConfiguration.has("refresh_token_url")) {
				accessMeta.put("refreshTokenUrl", oAuthConfiguration.get("refresh_token_url"));
			}

			if(oAuthConfiguration.has("authorize_url")) {
				accessMeta.put("authorizeUrl", oAuthConfiguration.get("authorize_url"));
			}

			if(oAuthConfiguration.has("revoke_token_url")) {
				accessMeta.put("revokeTokenUrl", oAuthConfiguration.get("revoke_token_url"));
			}

			if(oAuthConfiguration.has("scope_delimiter")) {
				accessMeta.put("scope_delimiter", oAuthConfiguration.get("scope_delimiter"));
			}

			if(oAuthConfiguration.has("expiry_time")) {
				accessMeta.put("expiryTime", oAuthConfiguration.get("expiry_time"));
			}

			if(oAuthConfiguration.has("call_back_url")) {
				accessMeta.put("callbackUrl", oAuthConfiguration.get("call_back_url"));
			} else {
				// Without call_back_url, the relative callback path is used;
				// populateConnectorOAuthConfig and getCallbackUrl use the same path.
				accessMeta.put("callbackUrl", "/integration/oauth/callback");
			}

			if(oAuthConfiguration.has("client_config_type")) {
                connectorInfo.setClientConfigType((Integer) oAuthConfiguration.get("client_config_type"));
			}

			if(oAuthConfiguration.has("token_prefix")) {
				accessMeta.put("token_prefix", oAuthConfiguration.get("token_prefix"));
			}

			if(oAuthConfiguration.has("token_delimiter")) {
				accessMeta.put("token_delimiter", oAuthConfiguration.get("token_delimiter"));
			}
			// authMeta and accessMeta are attached only for OAuth variants, so credentials in the
			// input are dropped for other auth types unless the bearer branch below applies.
			if (ConnectorUtil.isOAuth(authTypeVariant)) {
				connectorInfo.setAuthMeta(authMeta);
				connectorInfo.setAccessMeta(accessMeta);
			}
			// request_params is kept only for OAUTH_2 and becomes null when absent.
			if (authType == AuthType.External.OAUTH_2.getValue()) {
				connectorInfo.setRequestParams(oAuthConfiguration.has("request_params") ? oAuthConfiguration.getJSONObject("request_params"):null);
			}
			// Bearer-token connectors reuse accessMeta for token_prefix and token_delimiter but
			// remove the callback entry, which the code above always adds.
			if (authType == AuthType.External.BEARER_TOKEN.getValue()) {
				accessMeta.remove("callbackUrl");
				connectorInfo.setAccessMeta(accessMeta);
			}
			connectorInfo.setAuthType(authTypeVariant);
			
		} else if (!resourceObject.has("oauth_configuration")) {
			if (ConnectorUtil.isOAuth(authTypeVariant)) {
                connectorInfo.setAuthMeta(resourceObject.optJSONObject("auth_meta"));
                connectorInfo.setClientConfigType(resourceObject.optInt("client_config_type", ZCConnector.ConfigurationType.BUILT_IN.getValue()));
			}
			// Only OAUTH_2 reads access_meta in the flat shape; for other variants setAccessMeta
			// is not called here.
			if (authType == AuthType.External.OAUTH_2.getValue()) {
                connectorInfo.setAccessMeta(resourceObject.optJSONObject("access_meta"));
                connectorInfo.setRequestParams(resourceObject.has("request_params") ? resourceObject.getJSONObject("request_params"):null);
			}
			// A bearer-token accessMeta is built only when token_prefix is present;
			// token_delimiter on its own is ignored.
			if (authType == AuthType.External.BEARER_TOKEN.getValue()) {
				if (resourceObject.has("token_prefix")) {
					JSONObject accessMeta = new JSONObject();
					accessMeta.put("token_prefix", resourceObject.getString("token_prefix"));
					
					if(resourceObject.has("token_delimiter")) {
						accessMeta.put("token_delimiter", resourceObject.get("token_delimiter"));
					}
					
                    connectorInfo.setAccessMeta(accessMeta);
				}
			}
            connectorInfo.setAuthType(authTypeVariant);
		}
        
        return connectorInfo;
	}

	/**
	 * data_type, display_name, is_mandatory, and either param_location or param_type are required.
	 * api_link_name falls back to link_name, and the initial value comes from value, then
	 * initial_value, and is otherwise null.
	 */
	public static ServiceAuthParam populateAuthParamDto(JSONObject resourceObject) 
	{
		ServiceAuthParam authParam = new ServiceAuthParam();
		int dataType = resourceObject.getInt("data_type");

		authParam.setDisplayName(resourceObject.getString("display_name"));
		authParam.setLinkName(resourceObject.optString("link_name", null));
		authParam.setApiLinkName(resourceObject.has("api_link_name") ? resourceObject.getString("api_link_name")
				: authParam.getLinkName());
		authParam.setInitialValue(resourceObject.has("value") ? resourceObject.getString("value")
				: resourceObject.has("initial_value") ? resourceObject.getString("initial_value") : null);
		authParam.setHelpText(resourceObject.has("help_text") ? resourceObject.getString("help_text") : null);
		if(resourceObject.has("help_text_display_type")) {
			authParam.setHelpTextDisplayType(ServiceAuthParam.HelpTextDisplayType.fromStringValue(resourceObject.getString("help_text_display_type")));
		}
		// max_allowed_options must lie between 1 and MAX_ALLOWED_SCOPES_PER_CONNECTOR inclusive:
		// 50 is accepted, while 0 or 51 throws IllegalArgumentException.
		if(resourceObject.has("max_allowed_options")) {
			int maxAllowedOptions = resourceObject.getInt("max_allowed_options");
			if (maxAllowedOptions < 1 || maxAllowedOptions > ConnectorUtil.MAX_ALLOWED_SCOPES_PER_CONNECTOR) {
				throw new IllegalArgumentException(String.format("Max allowed options count should exist between %d and %d.", 1, ConnectorUtil.MAX_ALLOWED_SCOPES_PER_CONNECTOR));
			}
			authParam.setMaxAllowedOptions(maxAllowedOptions);
		}
		authParam.setMandatory(resourceObject.getBoolean("is_mandatory"));
		authParam.setVisible(resourceObject.optBoolean("is_visible"));
		authParam.setIsPrimary(resourceObject.optBoolean("is_primary"));
		authParam.setCustomConfig(resourceObject.optBoolean("is_custom_config"));
		// `param_location` takes precedence over `param_type` when both are present.
		authParam.setParamType(resourceObject.has("param_location") ? resourceObject.getInt("param_location") : resourceObject.getInt("param_type"));
		// sequence_number defaults to 0 here; the one-argument populateConnectorDto fills in
		// 1-based positions before calling.
		authParam.setSequenceNumber(resourceObject.optInt("sequence_number"));
		authParam.setDataType(ServiceAuthParam.ParamDataType.fromValue(dataType));
		authParam.setParamId(resourceObject.has("param_id") ? resourceObject.getLong("param_id") : null);
		// Only LIST params read option as a picklist and only LOOKUP params read api as a lookup
		// definition; other data types ignore both keys.
		if(dataType == ServiceAuthParam.ParamDataType.LIST.getValue()) {
			authParam.setPicklist(resourceObject.optJSONArray("option"));
		} else if (dataType == ServiceAuthParam.ParamDataType.LOOKUP.getValue()) {
			authParam.setLookupApi(resourceObject.optJSONObject("api"));
		}
		return authParam;
	}

	/**
	 * Writes connector-level metadata onto connectorInfo, or onto a new instance when null. Most
	 * keys are optional and fall back to defaults: execution mode TASKSERVICE, type STANDARD,
	 * deployment type CLOUD, status EVALUATION, and false for the flags. The deprecation branch
	 * loads another public connector, so it can hit storage.
	 */
	public static ConnectorInfo populateConnectorDto(JSONObject resourceObject, ConnectorInfo connectorInfo) throws JSONException, Exception
    {
        connectorInfo = connectorInfo != null ? connectorInfo : new ConnectorInfo();
		connectorInfo.setDisplayName(resourceObject.optString("display_name"));
		connectorInfo.setServiceLinkName(resourceObject.has("service_link_name") ? resourceObject.getString("service_link_name") : null);
		// The version name falls back to display_name when connector_name is absent.
		connectorInfo.setVersionName(resourceObject.has("connector_name") ? resourceObject.getString("connector_name") :  resourceObject.optString("display_name"));
		connectorInfo.setLinkName(resourceObject.has("link_name") ? resourceObject.getString("link_name") : null);
		// Deluge names are normalised by the builtin ConnectorUtil formatter; a value that is
		// present but blank is stored as null without formatting.
		connectorInfo.setServiceDelugeName(resourceObject.has("service_deluge_name") ? 
			(StringUtils.isNotBlank(resourceObject.getString("service_deluge_name")) ? com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.formatStringForDelugeName(resourceObject.getString("service_deluge_name")) : null)
			: null
		);
		connectorInfo.setDelugeName(resourceObject.has("deluge_name") ? (StringUtils.isNotBlank(resourceObject.getString("deluge_name")) ? com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.formatStringForDelugeName(resourceObject.getString("deluge_name")) : null) : null);
		connectorInfo.setLinkName(resourceObject.has("link_name") ? resourceObject.getString("link_name")  : null);
		connectorInfo.setLogo(resourceObject.has("logo") ? resourceObject.getString("logo") : null);
		connectorInfo.setDescription(resourceObject.has("description") ? resourceObject.getString("description") : null);
		connectorInfo.setExecutionMode(resourceObject.has("execution_mode") ? 
			ZCIntegServiceVersion.ExecutionMode.fromValue(resourceObject.getInt("execution_mode"))
			: ZCIntegServiceVersion.ExecutionMode.TASKSERVICE
		);
		connectorInfo.setType(resourceObject.has("type") ? 
			ZCIntegServiceVersion.VersionType.fromValue(resourceObject.getInt("type"))
			: ZCIntegServiceVersion.VersionType.STANDARD
		);
		// The CLOUD default is taken from ZCConnector's enum and mapped by its value into the
		// version enum.
		connectorInfo.setDeploymentType(resourceObject.has("deployment_type") ? 
				ZCIntegServiceVersion.DeploymentType.fromValue(resourceObject.getInt("deployment_type"))
				: ZCIntegServiceVersion.DeploymentType.fromValue(ZCConnector.DeploymentType.CLOUD.getValue())
			);
		connectorInfo.setStatus(resourceObject.has("status") ? 
			ZCIntegServiceVersion.Status.fromValue(resourceObject.getInt("status"))
			: ZCIntegServiceVersion.Status.EVALUATION
		);
		connectorInfo.setApiLinkName(resourceObject.has("api_link_name") ? resourceObject.getString("api_link_name") : null);
		connectorInfo.setHasActions(resourceObject.has("has_actions") ? resourceObject.getBoolean("has_actions") : false);
		connectorInfo.setScoped(resourceObject.has("is_scoped") ? resourceObject.getBoolean("is_scoped") : false);
		connectorInfo.setInternal(resourceObject.has("is_internal") ? resourceObject.getBoolean("is_internal") : false);
		connectorInfo.setProxied(resourceObject.has("is_proxied") ? resourceObject.getBoolean("is_proxied") : false);
		connectorInfo.setIsDefault(resourceObject.has("is_default") ? resourceObject.getBoolean("is_default") : false);
		connectorInfo.setHidden(resourceObject.has("is_hidden") ? resourceObject.getBoolean("is_hidden") : false);
		connectorInfo.setAuthType(resourceObject.has("auth_type") ? AuthType.fromValue(resourceObject.getInt("auth_type")) : null);
		// test_api is a plain name string; only the display name of the test ApiInfo is set.
		if (resourceObject.optString("test_api", null) != null) {
			ApiInfo testApi = new ApiInfo();
			testApi.setDisplayName(resourceObject.getString("test_api"));
			connectorInfo.setTestApi(testApi);
		}
		
		// Deprecation details are read only when deprecated is true, and in that case a
		// deprecation object with deprecation_type is required.
		if (resourceObject.has("deprecated") && resourceObject.getBoolean("deprecated")) {
			JSONObject deprecationJson = resourceObject.getJSONObject("deprecation");
			connectorInfo.setDeprecationType(ZCConnector.DeprecationType.fromValue(deprecationJson.getInt("deprecation_type")));
			if (!deprecationJson.optString("replacement_connector").equals("")) {
				// replacement_connector is a public connector link name, which is resolved to its
				// version id by loading that connector.
				connectorInfo.setReplacementVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, deprecationJson.getString("replacement_connector")).getVersionId());
			}
			if (!deprecationJson.optString("deprecation_time").equals("")) {
				String deprecationTime = deprecationJson.getString("deprecation_time");
				// deprecation_time is text in yyyy-MM-dd HH:mm form; it is parsed in the JVM
				// default time zone and stored as epoch milliseconds.
				SimpleDateFormat creatorFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = (Date) creatorFormatter.parse(deprecationTime);
				connectorInfo.setDeprecationTime(date.getTime());
			}
		}
		// A proxied connector must carry a proxy_service object with link_name; if it is missing,
		// JSONException is thrown.
		if(connectorInfo.isProxied()) {
			JSONObject deprecationJson = resourceObject.getJSONObject("proxy_service");
			connectorInfo.setProxyConnectorLinkName(deprecationJson.getString("link_name"));
		}
		JSONArray contextArray = resourceObject.has("context") ? resourceObject.getJSONArray("context") : null;
		if (contextArray != null) {
			List<IntegrationContext.ContextVariant> contextList = new ArrayList<>();
			// Context codes must be JSON integers, because each is cast to Integer before
			// IntegrationContext.fromValue.
			for (Object context : contextArray) {
				contextList.add(IntegrationContext.fromValue((Integer)context));
			}
			connectorInfo.setContexts(contextList);
		}
		
		JSONArray categoryArray = resourceObject.has("category") ? resourceObject.getJSONArray("category") : null;
		if (categoryArray != null) {
			List<ZCIntegService.ServiceCategory> categoryList = new ArrayList<>();
			for (Object category : categoryArray) {
				categoryList.add(ZCIntegService.ServiceCategory.fromId((Integer)category));
			}
			// Only the first category is kept; an empty array leaves the category null.
			connectorInfo.setCategory(categoryList.isEmpty() ? null : categoryList.get(0));
		}
		return connectorInfo;
	}

	/**
	 * All three keys are required; type is an integer document type code.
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
	 * Shorthand that fills default advanced OAuth values for the keys the input leaves out.
	 */
	public static void populateConnectorOAuthConfig(ConnectorInfo connectorInfo, JSONObject resourceObject) throws Exception {
		populateConnectorOAuthConfig(connectorInfo, resourceObject, true);
	}
	
	/**
	 * With isStateParamNeeded false, state_code is excluded for public connectors.
	 */
	public static List<ServiceAuthParam> getDisplayParams(ZCConnector connector) throws Exception {
		return getDisplayParams(connector, false);
	}
	
	/**
	 * Returns the params shown to users. For PUBLIC connectors, false keeps visible params other
	 * than state_code, while true keeps any param that is visible or is state_code, so a hidden
	 * state_code is included. PRIVATE connectors filter on visibility only, and any other
	 * provision type gives null.
	 */
	public static List<ServiceAuthParam> getDisplayParams(ZCConnector connector, boolean isStateParamNeeded) throws Exception {
		ZCIntegService.ProvisionType provisionType = connector.getProvisionType();
		Predicate predicate = null;
		switch (provisionType) {
			case PUBLIC:
				if (!isStateParamNeeded) {
					predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.isVisibleEqual(true), Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code"));
				} else {
					predicate = BeanPredicate.anyPredicate(Integration_Service_Auth_Params.isVisibleEqual(true), Integration_Service_Auth_Params.apiLinkNameEqual("state_code"));
				}
				return connector.getAuthParamList(predicate);
			case PRIVATE:
				predicate = User_Connector_Auth_Param.isVisibleEqual(true);
				return connector.getAuthParamList(predicate);
			default :
				return null;
		}
	}
	
	public static List<ServiceAuthParam> getCompleteAuthParams(ZCConnector connector) throws Exception {
		return getCompleteAuthParams(connector, false);
	}
	
	/**
	 * Returns all auth params rather than only visible or primary ones. PUBLIC connectors use
	 * getCompleteParamList and exclude state_code unless isStateParamNeeded, in which case the
	 * predicate stays null. PRIVATE connectors always pass a null predicate, so isStateParamNeeded
	 * has no effect for them.
	 */
	public static List<ServiceAuthParam> getCompleteAuthParams(ZCConnector connector, boolean isStateParamNeeded) throws Exception {
		ZCIntegService.ProvisionType provisionType = connector.getProvisionType();
		Predicate predicate = null;
		switch (provisionType) {
			case PUBLIC:
				if (!isStateParamNeeded) {
					predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code"));
				}
				return connector.getCompleteParamList(predicate);
			case PRIVATE:
				return connector.getAuthParamList(predicate);
			default :
				return null;
		}
	}
	
	public static List<ServiceAuthParam> getConfigParams(ZCConnector connector) throws Exception {
		return getConfigParams(connector, false);
	}
	
	/**
	 * Selects primary params with the same state_code rule as getDisplayParams, filtering on the
	 * primary flag instead of visibility.
	 */
	public static List<ServiceAuthParam> getConfigParams(ZCConnector connector, boolean isStateParamNeeded) throws Exception {
		ZCIntegService.ProvisionType provisionType = connector.getProvisionType();
		Predicate predicate = null;
		switch (provisionType) {
			case PUBLIC:
				if (!isStateParamNeeded) {
					predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.isPrimaryEqual(true), Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code"));
				} else {
					predicate = BeanPredicate.anyPredicate(Integration_Service_Auth_Params.isPrimaryEqual(true), Integration_Service_Auth_Params.apiLinkNameEqual("state_code"));
				}
				return connector.getAuthParamList(predicate);
			case PRIVATE:
				predicate = User_Connector_Auth_Param.isPrimaryEqual(true);
				return connector.getAuthParamList(predicate);
			default :
				return null;
		}
	}

	public static JSONArray getAuthParams(ZCConnector connector) throws Exception {
		return getAuthParams(connector, false);
	}
	
	/**
	 * JSON form of the auth params: PUBLIC connectors drop state_code unless isStateParamNeeded,
	 * PRIVATE connectors pass no filter, and other provision types give null.
	 */
	public static JSONArray getAuthParams(ZCConnector connector, boolean isStateParamNeeded) throws Exception {
		ZCIntegService.ProvisionType provisionType = connector.getProvisionType();
		Predicate predicate = null;
		switch (provisionType) {
			case PUBLIC:
				if (!isStateParamNeeded) {
					predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code"));
				}
				return connector.getAuthParams(predicate);
			case PRIVATE:
				return connector.getAuthParams(null);
			default :
				return null;
		}
	}
	
	public static JSONArray getServiceAuthParamsAsJson(ZCConnector connector) throws Exception {
		return getServiceAuthParamsAsJson(connector, false);
	}
	
	/**
	 * Filters exactly as getAuthParams(connector, isStateParamNeeded) does; getModerationJSON uses
	 * the one-argument form for its auth_params entry.
	 */
	public static JSONArray getServiceAuthParamsAsJson(ZCConnector connector, boolean isStateParamNeeded) throws Exception {
		ZCIntegService.ProvisionType provisionType = connector.getProvisionType();
		Predicate predicate = null;
		switch (provisionType) {
			case PUBLIC:
				if (!isStateParamNeeded) {
					predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code"));
				}
				return connector.getAuthParams(predicate);
			case PRIVATE:
				return connector.getAuthParams(null);
			default :
				return null;
		}
	}

	public static JSONArray getDisplayParamsJson(ZCConnector connector) throws Exception {
		return getDisplayParamsJson(connector, false);
	}

	/**
	 * JSON counterpart of getDisplayParams, with the same predicates for each provision type.
	 */
	public static JSONArray getDisplayParamsJson(ZCConnector connector, boolean isStateParamNeeded) throws Exception {
		ZCIntegService.ProvisionType provisionType = connector.getProvisionType();
		Predicate predicate = null;
		switch (provisionType) {
			case PUBLIC:
				if (!isStateParamNeeded) {
					predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.isVisibleEqual(true), Integration_Service_Auth_Params.apiLinkNameNotEqual("state_code"));
				} else {
					predicate = BeanPredicate.anyPredicate(Integration_Service_Auth_Params.isVisibleEqual(true), Integration_Service_Auth_Params.apiLinkNameEqual("state_code"));
				}
				return connector.getAuthParams(predicate);
			case PRIVATE:
				predicate = User_Connector_Auth_Param.isVisibleEqual(true);
				return connector.getAuthParams(predicate);
			default :
				return null;
		}
	}

	/**
	 * Builds the OAuth client and endpoint settings plus a list of advanced settings when
	 * oauth_configuration is present; otherwise connectorInfo is left unchanged. connectorInfo's
	 * auth type is read to choose between OAUTH_2 and OAUTH_1 handling, so it must be set before
	 * the call. populateDefaultValue decides whether missing advanced keys receive defaults.
	 */
	public static void populateConnectorOAuthConfig(ConnectorInfo connectorInfo, JSONObject resourceObject, boolean populateDefaultValue) throws Exception {
		
		if(resourceObject.has("oauth_configuration")) {
			ConnectorOAuthConfigInfo connectorOAuthConfigInfo = new ConnectorOAuthConfigInfo();
			// optString renders either a nested object or a JSON-encoded string as JSON text, so
			// both forms are parsed here into a fresh JSONObject.
			JSONObject oauthConfigJson = StringUtils.isNotEmpty(resourceObject.optString("oauth_configuration")) ? new JSONObject(resourceObject.optString("oauth_configuration")) : resourceObject.optJSONObject("oauth_configuration");
			// An authorize URL on twitter.com is refused with a ResourceException before anything
			// is stored; an absent URL is checked as an empty string, which does not match.
			if (ConnectorUtil.checkIfTwitter(oauthConfigJson.optString(OAuthConfigConstants.Basic.AUTHORIZE_URL.getValue())))
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("BuilderMessages", "zc.connectors.twitterrestriction");
				throw resourceException;
			}
			connectorOAuthConfigInfo.setClientId(oauthConfigJson.optString(OAuthConfigConstants.Basic.CLIENT_ID.getValue(), null));
			connectorOAuthConfigInfo.setClientSecret(oauthConfigJson.optString(OAuthConfigConstants.Basic.CLIENT_SECRET.getValue(), null));
			connectorOAuthConfigInfo.setAuthorizeUrl(oauthConfigJson.optString(OAuthConfigConstants.Basic.AUTHORIZE_URL.getValue(), null));
			connectorOAuthConfigInfo.setAccessTokenUrl(oauthConfigJson.optString(OAuthConfigConstants.Basic.ACCESS_TOKEN_URL.getValue(), null));
			connectorOAuthConfigInfo.setRefreshTokenUrl(oauthConfigJson.optString(OAuthConfigConstants.Basic.REFRESH_TOKEN_URL.getValue(), null));
			connectorOAuthConfigInfo.setRevokeTokenUrl(oauthConfigJson.optString(OAuthConfigConstants.Basic.REVOKE_TOKEN_URL.getValue(), null));
			List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList = new ArrayList<ConnectorDynamicOAuthConfigInfo>();
			
			// An explicit dynamic_oauth_configuration list is taken as given, and the entries
			// derived from top-level keys are appended after it.
			if (oauthConfigJson.has("dynamic_oauth_configuration") || connectorInfo.getAuthType()==AuthType.External.OAUTH_2) {
				if (oauthConfigJson.has("dynamic_oauth_configuration")) {
					JSONArray dynamicConfig = oauthConfigJson.optJSONArray("dynamic_oauth_configuration");
					for (Object config : dynamicConfig) {
						dynamicOAuthConfigList.add(populateDynamicOauthConfig((JSONObject) config));
					}
				}
				populateAdvancedOauthConfig(oauthConfigJson, dynamicOAuthConfigList,populateDefaultValue);
			}
			else if(connectorInfo.getAuthType()==AuthType.External.OAUTH_1) {
				dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback"));
				dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.ALGORITHM, "HMAC-SHA1"));
			}
			connectorOAuthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicOAuthConfigList);
			connectorInfo.setConnectorOAuthConfigInfo(connectorOAuthConfigInfo);
		}
	}
	
	/**
	 * Appends advanced entries in a fixed order: grant type, callback URL, client authentication,
	 * bearer name, scope delimiter, expiry time. Each comes from oauthConfigJson when present;
	 * otherwise a default is added only when populateDefaultValue is true, so with false a missing
	 * key adds nothing.
	 */
	private static void populateAdvancedOauthConfig(JSONObject oauthConfigJson,
			List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList,boolean populateDefaultValue) throws Exception {
		OAuthConfigConstants.GrantType grantType = null;
		OAuthConfigConstants.ClientAuthentication clientAuthentication = null;

		if (oauthConfigJson.has(OAuthConfigConstants.Advanced.GRANT_TYPE.getValue())) {
			// The generic lookup result is cast to GrantType, so the grant_type string must name a
			// grant type constant.
			grantType = (OAuthConfigConstants.GrantType) OAuthConfigConstants
					.fromValue((String) oauthConfigJson.get(OAuthConfigConstants.Advanced.GRANT_TYPE.getValue()));
		}
		else if(populateDefaultValue){
			grantType=OAuthConfigConstants.GrantType.AUTH_CODE;
		}


		if (oauthConfigJson.has(OAuthConfigConstants.Advanced.CLIENT_AUTHENTICATION.getValue())) {
			clientAuthentication = OAuthConfigConstants.ClientAuthentication
					.fromValue(oauthConfigJson.getString(OAuthConfigConstants.Advanced.CLIENT_AUTHENTICATION.getValue()));
		}
		else if(populateDefaultValue){
			clientAuthentication = OAuthConfigConstants.ClientAuthentication.CLIENT_SECRET_POST;
		}


		// A callback URL is added only when the chosen grant type is one that CALLBACK_URL lists
		// as supported, and the break adds it at most once.
		if (grantType != null) {
			dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.GRANT_TYPE, grantType.getValue()));
			for (OAuthConfigConstants.GrantType type : OAuthConfigConstants.Advanced.CALLBACK_URL.getSupportedGrantType()) {
				if (type == grantType) {
					dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback"));
					break;
				}
			}
		}

		if (clientAuthentication != null) {
			dynamicOAuthConfigList
					.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CLIENT_AUTHENTICATION, clientAuthentication.getValue()));
		}

			if (oauthConfigJson.has(OAuthConfigConstants.Advanced.BEARER_NAME.getValue())) {
				dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.BEARER_NAME,
						oauthConfigJson.getString(OAuthConfigConstants.Advanced.BEARER_NAME.getValue())));
			}
			else if(populateDefaultValue){
				dynamicOAuthConfigList.add(getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.BEARER_NAME));
			}

			if (oauthConfigJson.has(OAuthConfigConstants.Advanced.SCOPE_DELIMITER.getValue())) {
				dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.SCOPE_DELIMITER,
						oauthConfigJson.getString(OAuthConfigConstants.Advanced.SCOPE_DELIMITER.getValue())));
			}
			else if(populateDefaultValue){
				dynamicOAuthConfigList.add(getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.SCOPE_DELIMITER));
			}

		// expiry_time is given in seconds and must be between 900 and 86400 inclusive; 899 and
		// 86401 raise ResourceException with different message keys.
		if (oauthConfigJson.has(OAuthConfigConstants.Advanced.EXPIRY_TIME.getValue())) {
			Integer expiryTime = oauthConfigJson.getInt(OAuthConfigConstants.Advanced.EXPIRY_TIME.getValue());
			if (expiryTime < MIN_EXPIRY_TIME_SECONDS)
			{
				ResourceException resourceException=new ResourceException();
				resourceException.setErrorResponse("AppMessageResources", "zc.connectors.expirytime.tooless");
				throw resourceException;
			}

			else if (expiryTime > MAX_EXPIRY_TIME_SECONDS) {
				ResourceException resourceException=new ResourceException();
				resourceException.setErrorResponse("AppMessageResources", "zc.connectors.expirytime.exceedslimit");
				throw resourceException;
			}
			else
			{
				// stored in milliseconds
				expiryTime= expiryTime*1000;
				// For example, 3600 s becomes 3600000 ms, equal to the default; the maximum of
				// 86400 gives 86400000, well within int range.
				dynamicOAuthConfigList.add(addAdvancedOauthConfig(OAuthConfigConstants.Advanced.EXPIRY_TIME, expiryTime.toString()));

			}
		}
		else if(populateDefaultValue){
			dynamicOAuthConfigList.add(getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.EXPIRY_TIME));
		}

	}

	/**
	 * Builds an entry whose display name and API link name are both the key's own value and whose
	 * value is the class default for that key; keys without a case here, such as CALLBACK_URL, get
	 * no value.
	 */
	public static ConnectorDynamicOAuthConfigInfo getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced advancedOauthConfig) {
		ConnectorDynamicOAuthConfigInfo dynamicOAuthConfigInfo = new ConnectorDynamicOAuthConfigInfo();
		dynamicOAuthConfigInfo.setDisplayName((advancedOauthConfig.getValue()));
		dynamicOAuthConfigInfo.setApiLinkName(advancedOauthConfig.getValue());

		dynamicOAuthConfigInfo.setType(advancedOauthConfig.getType());
		switch (advancedOauthConfig) {
			case BEARER_NAME: {
				dynamicOAuthConfigInfo.setValue(DEFAULT_BEARER_NAME);
				break;
			}
			case SCOPE_DELIMITER: {
				dynamicOAuthConfigInfo.setValue(DEFAULT_SCOPE_DELIMITER);
				break;
			}
			case EXPIRY_TIME: {
				dynamicOAuthConfigInfo.setValue(DEFAULT_EXPIRY_TIME_MILLISECONDS);
				break;
			}
			case GRANT_TYPE:
			{
				dynamicOAuthConfigInfo.setValue(DEFAULT_GRANT_TYPE);
				break;
			}
			case CLIENT_AUTHENTICATION:
			{
				dynamicOAuthConfigInfo.setValue(DEFAULT_CLIENT_AUTHENTICATION);
				break;
			}
			default: {
				break;
			}
		}
		return dynamicOAuthConfigInfo;
	}

	/**
	 * Same shape as getDefaultOAuthConfigInfo but holds the caller's value; for example,
	 * (ALGORITHM, "HMAC-SHA1") gives an entry named by ALGORITHM's value that holds that string.
	 */
	public static ConnectorDynamicOAuthConfigInfo addAdvancedOauthConfig(
			OAuthConfigConstants.Advanced keyName, String value) {
		ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig = new ConnectorDynamicOAuthConfigInfo();
		dynamicOAuthConfig.setDisplayName(keyName.getValue());
		dynamicOAuthConfig.setApiLinkName(keyName.getValue());
		dynamicOAuthConfig.setType(keyName.getType());
		dynamicOAuthConfig.setValue(value);
		return dynamicOAuthConfig;
	}

	/**
	 * Reads one entry of dynamic_oauth_configuration; all four keys are required.
	 */
	public static ConnectorDynamicOAuthConfigInfo populateDynamicOauthConfig(JSONObject resourceObject) {
		ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig = new ConnectorDynamicOAuthConfigInfo();
		dynamicOAuthConfig.setDisplayName(resourceObject.getString("display_name"));
		dynamicOAuthConfig.setApiLinkName(resourceObject.getString("api_link_name"));
		dynamicOAuthConfig.setValue(resourceObject.getString("value"));
		dynamicOAuthConfig.setType(resourceObject.getInt("type"));
		return dynamicOAuthConfig;
	}

	/**
	 * display_name and api_link_name are required. resourceApi is read only for dynamic resources,
	 * while dynamic_field_api is read for every resource and becomes null when absent.
	 */
	public static ResourceInfo populateResourceDto(JSONObject resourceObject) 
	{
		ResourceInfo resourceInfo = new ResourceInfo();
		resourceInfo.setDisplayName(resourceObject.getString("display_name"));
		resourceInfo.setLinkName(resourceObject.optString("link_name", null));
		resourceInfo.setApiLinkName(resourceObject.getString("api_link_name"));
		resourceInfo.setDescription(
				resourceObject.has("description") ? (String) resourceObject.get("description") : null);
		resourceInfo.setSequenceNumber(
				resourceObject.has("sequence_number") ? resourceObject.optInt("sequence_number") : 0);
		resourceInfo.setResourceId(resourceObject.has("resource_id") ? resourceObject.getLong("resource_id") : null);
		resourceInfo.setDynamic(resourceObject.has("is_dynamic") ? resourceObject.getBoolean("is_dynamic") : false);
		resourceInfo.setVisibility(resourceObject.optJSONArray("visibility"));
		if (resourceInfo.isDynamic()) {
			resourceInfo.setResourceApi(resourceObject.optString("dynamic_resource_api", null));
			 
		}
		resourceInfo.setFieldApi(resourceObject.optString("dynamic_field_api", null));
		resourceInfo.setConfigParams(resourceObject.optJSONArray("config_param"));
		return resourceInfo;
	}

	/**
	 * Builds a resource field: display_name, api_link_name, field_type, data_type and the six
	 * boolean flags are required. field_config may be an object or a JSON-encoded string, because
	 * both are re-parsed from optString.
	 */
	public static ResourceFieldInfo populateResourceFieldDto(JSONObject input) 
	{
		ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
		fieldInfo.setDisplayName(input.getString("display_name"));
		fieldInfo.setLinkName(input.optString("link_name", null));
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
		fieldInfo.setFieldConfig(input.has("field_config") ? new JSONObject(input.optString("field_config")) : null);
		// A searchable field must supply search_operators.
		if(input.getBoolean("is_searchable")) {
			fieldInfo.setSearchOperators(input.getJSONArray("search_operators"));
		}
		// The field type code decides how option data is read: a plain option list for selects; an
		// option list plus display settings for label-value dropdowns; and link names of the
		// source API, value field and display field for external select fields.
		switch(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(input.getInt("field_type")))
		{
			case MULTI_SELECT :
			case DROP_DOWN :
				fieldInfo.setFieldOptions(input.has("option") ? input.getJSONArray("option") : null);
				break;
			case LABEL_VALUE_DROPDOWN :
				fieldInfo.setFieldOptions(input.has("option") ? input.getJSONArray("option") : null);
				// For label-value dropdowns option_meta is optional, but when it is present both
				// display_preference and display_type are required.
				if(input.has("option_meta")) {
					JSONObject configMeta = input.getJSONObject("option_meta");
					fieldInfo.setDisplayPreference(ZCDataSourceField.DisplayPreference.fromValue(configMeta.getInt("display_preference")));
					fieldInfo.setDisplayType(ZCDataSourceField.DisplayType.fromValue(configMeta.getInt("display_type")));
				}
				break;
			case EXTERNAL_SELECT_FIELD :
				if(input.has("option_meta")) {
					JSONObject configMeta = input.getJSONObject("option_meta");
					fieldInfo.setMappingApiLinkName(configMeta.getString("api"));
					fieldInfo.setApiFieldLinkName(configMeta.getString("api_field"));
					fieldInfo.setDisplayFieldLinkName(configMeta.getString("display_field"));
					if (configMeta.has("display_preference")) {
						fieldInfo.setDisplayPreference(ZCDataSourceField.DisplayPreference.fromValue(configMeta.getInt("display_preference")));
					}
					if (configMeta.has("display_type")) {
						fieldInfo.setDisplayType(ZCDataSourceField.DisplayType.fromValue(configMeta.getInt("display_type")));
					}
				}
				break;
			default : 
				break;
		}
		return fieldInfo;
	}

	/**
	 * Applies option metadata to a field whose type is already set. Unlike
	 * populateResourceFieldDto, external select fields here take numeric ids for api, api_field
	 * and display_field instead of link names; other field types are left untouched.
	 */
	public static void populateFieldOptionMeta(ResourceFieldInfo fieldInfo, JSONObject optionMetaJson) {
		
		switch (ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldInfo.getFieldType())) {
			case LABEL_VALUE_DROPDOWN :
				fieldInfo.setDisplayPreference(ZCDataSourceField.DisplayPreference.fromValue(optionMetaJson.getInt("display_preference")));
				fieldInfo.setDisplayType(ZCDataSourceField.DisplayType.fromValue(optionMetaJson.getInt("display_type")));
				break;
			case EXTERNAL_SELECT_FIELD :
				fieldInfo.setMappingApiId(optionMetaJson.getLong("api"));
				fieldInfo.setApiFieldId(optionMetaJson.getLong("api_field"));
				fieldInfo.setDisplayFieldId(optionMetaJson.getLong("display_field"));
				if (optionMetaJson.has("display_preference")) {
					fieldInfo.setDisplayPreference(ZCDataSourceField.DisplayPreference.fromValue(optionMetaJson.getInt("display_preference")));
				}
				if (optionMetaJson.has("display_type")) {
					fieldInfo.setDisplayType(ZCDataSourceField.DisplayType.fromValue(optionMetaJson.getInt("display_type")));
				}
				break;
			default :
				break;
		}
	}
	
	/**
	 * Reads only what an action's API reference needs from a field: link name, the required
	 * is_mandatory flag, and an optional id.
	 */
	public static ResourceFieldInfo populateApiFieldDto(JSONObject input) 
	{
		ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
		fieldInfo.setLinkName(input.has("link_name") ? input.getString("link_name") : null);
		fieldInfo.setMandatory(input.getBoolean("is_mandatory"));
		fieldInfo.setFieldId(input.has("field_id") ? input.getLong("field_id") : null);
		return fieldInfo;
	}
	
	public static ServiceScopeInfo populateScopeDto(JSONObject resourceObject) 
	{
		ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
		scopeInfo.setDisplayName(resourceObject.getString("display_name"));
		scopeInfo.setValue(resourceObject.getString("value"));
		if (resourceObject.has("group_name")) {
			scopeInfo.setGroupName(resourceObject.getString("group_name"));
		}
		scopeInfo.setScopeId(resourceObject.has("scope_id") ? resourceObject.getLong("scope_id") : null);
		return scopeInfo;
	}
	
	/**
	 * Used for API scopes, which arrive as bare strings, so only the value is set.
	 */
	public static ServiceScopeInfo populateScopeDto(String scope) 
	{
		ServiceScopeInfo scopeInfo = new ServiceScopeInfo();
		scopeInfo.setValue(scope);
		return scopeInfo;
	}
	
	/**
	 * Loads the OAuth configuration row for the connector id and returns its decrypted client id,
	 * or null when no row exists.
	 */
	public static String getConnectorClientId(Long connectorId) throws Exception {
		
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector_OAuth_Configuration"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "CLIENT_ID"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"), connectorId, 0);
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		
		DataObject connectorOAuthConfigDObj = DataAccessUtil.getDataObject(connectorOAuthConfigQry);
		Row connectorOAuthConfigRow = connectorOAuthConfigDObj.getRow("User_Connector_OAuth_Configuration");
		if (connectorOAuthConfigRow != null) {
			return IEClientFactory.getInstance().getClientInfo().decrypt(connectorOAuthConfigRow.getString("CLIENT_ID"));			
		}
		return null;
	}

	public static String getConnectorClientSecret(Long connectorId) throws Exception {
		return getConnectorClientSecret(connectorId, true);
	}

	/**
	 * Runs the same query as getConnectorClientId, but for CLIENT_SECRET. The stored value is
	 * decrypted only when shouldBeDecrypted is true and the value is not null; otherwise the raw
	 * stored value, possibly null, is returned.
	 */
	public static String getConnectorClientSecret(Long connectorId, boolean shouldBeDecrypted) throws Exception {
		
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector_OAuth_Configuration"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "CLIENT_SECRET"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"), connectorId, 0);
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		
		DataObject connectorOAuthConfigDObj = DataAccessUtil.getDataObject(connectorOAuthConfigQry);
		Row connectorOAuthConfigRow = connectorOAuthConfigDObj.getRow("User_Connector_OAuth_Configuration");
		if (connectorOAuthConfigRow != null) {
			String clientSecret = connectorOAuthConfigRow.getString("CLIENT_SECRET");
			return shouldBeDecrypted && clientSecret != null ? IEClientFactory.getInstance().getClientInfo().decrypt(clientSecret) : clientSecret;			
		}
		return null;
	}
	
	/**
	 * Describes a search operator as JSON: its name, plus the opening and closing strings that
	 * enclose a criteria value.
	 */
	public static JSONObject getCriteriaJson(IntegrationUtil.SearchCriteriaOperator searchOperator) {
		JSONObject criteria = new JSONObject();
		criteria.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(), searchOperator.getName());
		criteria.put(APIConstants.Common.CRITERIA_OPENING.getKey(), searchOperator.getCriteriaEncloserOpening());
		criteria.put(APIConstants.Common.CRITERIA_CLOSING.getKey(), searchOperator.getCriteriaEncloserClosing());
		return criteria;
	}
	
	/**
	 * Keeps the first four characters and replaces every later ASCII letter, digit or dot with *,
	 * leaving other characters as they are; "abcd1234-xy" becomes "abcd****-**". The input must
	 * have at least four characters, or substring throws.
	 */
	public static String maskClientSecret(String clientSecret) {
		return clientSecret.substring(0, 4) + clientSecret.substring(4).replaceAll("[a-zA-Z0-9.]", "*");
	}

	/**
	 * Joins the current request's scheme, "://", its server name (without the port) and the fixed
	 * callback path; returns null when no request is bound to the thread.
	 */
	public static String getCallbackUrl() {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if (request != null) {
			return request.getScheme() + "://" + request.getServerName() + "/integration/oauth/callback";
		}
		return null;
	}
	
	/**
	 * Throws an IntegrationException when the client reports the connector limit as reached; isAdd
	 * selects the message for creating a connector rather than enabling one.
	 */
	public static void validateConnectorLimit(boolean isAdd) throws Exception{ 
		if(IEClientFactory.getInstance().getClientInfo().isConnectorLimitReached())
        {
            IntegrationException integException=new IntegrationException();
            String message=IEClientFactory.getInstance().getClientInfo().getMessage("MessageResources", isAdd ? "zc.connectors.create.maxlimit" : "zc.connectors.enable.maxlimit");
            integException.setMessage(message);
            throw integException;
        }
	}

	/**
	 * Counts the account's user connectors whose status equals ENABLED, comparing int values so
	 * that boxed Integer identity does not matter.
	 */
	public static long getCurrentCount() throws Exception {
		long totalCount = 0;
		Iterator<UserConnectorMeta> userConnectorItr = Util.getUserMetaInstance().getAllUserConnectors();
		while (userConnectorItr.hasNext()) {
			UserConnectorMeta userConnectorMeta = userConnectorItr.next();
			User_Connector userConnectorEntity = userConnectorMeta.getUserConnectorEntity();
			if (userConnectorEntity.getStatus().intValue() == ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue()) {
				totalCount++;	
			}
		}
		return totalCount;
	}
	
	public static LinkedHashMap<String, List<LinkedHashMap<String, String>>> getCategoryByServices(IntegrationContext.ContextVariant context) throws Exception {
		return getCategoryByServices(null,context);
	}

	/**
	 * Groups non-deprecated public services by category id for a context, flattening each service
	 * into a key-to-string map. When a category is given, the result has one entry for it even if
	 * it is empty; otherwise every category is queried and empty ones are left out.
	 */
	public static LinkedHashMap<String, List<LinkedHashMap<String, String>>> getCategoryByServices(ZCIntegService.ServiceCategory category,IntegrationContext.ContextVariant context) throws Exception {		
		LinkedHashMap<String,List<LinkedHashMap<String,String>>> groupByCategory = new LinkedHashMap<String,List<LinkedHashMap<String,String>>>();
		if (category != null) {
				List<LinkedHashMap<String,String>> servicesMap =new ArrayList<LinkedHashMap<String,String>>();
				List<ServiceInfo> serviceInfoList = fetchByCategoryPerContext(context, category);
				for (int j=0;j< serviceInfoList.size();j++) {
					LinkedHashMap<String,String> serviceMap =new LinkedHashMap<String,String>();
					ServiceInfo serviceInfo = serviceInfoList.get(j);
					if (!serviceInfo.isDeprecated()) {
						JSONObject serviceJson=serviceInfo.getJSON();
						Iterator<String> keysItr = serviceJson.keys();
						while(keysItr.hasNext()) {
							String key = keysItr.next();
							// opt(key).toString turns nested objects and arrays into their JSON
							// text, so every map value is a string.
							serviceMap.put(key,serviceJson.opt(key).toString());
						}
						servicesMap.add(serviceMap);			
					}
				}
				groupByCategory.put(""+category.getCategoryId(),servicesMap);
		}
		else {
			for( ZCIntegService.ServiceCategory serviceCategoryEnum : ZCIntegService.ServiceCategory.values() ) {
				List<LinkedHashMap<String,String>> servicesMap =new ArrayList<LinkedHashMap<String,String>>();
				List<ServiceInfo> serviceInfoList = fetchByCategoryPerContext(context,serviceCategoryEnum);
				for (int j=0;j< serviceInfoList.size();j++) {
					LinkedHashMap<String,String> serviceMap =new LinkedHashMap<String,String>();
					ServiceInfo serviceInfo = serviceInfoList.get(j);
					if (!serviceInfo.isDeprecated()) {
						JSONObject serviceJson=serviceInfo.getJSON();
						Iterator<String> keysItr = serviceJson.keys();
						while(keysItr.hasNext()) {
							String key = keysItr.next();
							serviceMap.put(key,serviceJson.opt(key).toString());
						}
						servicesMap.add(serviceMap);			
					}
				}
				if (!servicesMap.isEmpty()) {
					groupByCategory.put(""+serviceCategoryEnum.getCategoryId(),servicesMap);				
				}
			}
		}
		return groupByCategory;
	}
	
	/**
	 * Web-facing reference with snake_case keys and an HTML-encoded display name; unlike
	 * getReferenceForApi, it carries no id, datasource or parent.
	 */
	public static JSONObject getReferenceForWeb(AppComponent component) throws JSONException
	{
		JSONObject reference = new JSONObject();
		reference.put("display_name", IAMEncoder.encodeHTML(component.getDisplayName()));
		reference.put("link_name", component.getLinkName());
		reference.put("type", component.getType() != null ? component.getTypeName() : null);
		return reference;
	}
	
	/**
	 * API reference that walks up the parent chain recursively, stopping at a parent that is null
	 * or has no type; display and datasource names are HTML-encoded.
	 */
	public static JSONObject getReferenceForApi(AppComponent component) throws JSONException
	{
		JSONObject reference = new JSONObject();
		reference.put("display_name", IAMEncoder.encodeHTML(component.getDisplayName()));
		reference.put("link_name", component.getLinkName());
		reference.put("id", component.getId());
		reference.put("type", component.getType() != null ? component.getTypeName() : null);
		reference.put("datasource_name", component.getDatasourceDisplayName() != null ? IAMEncoder.encodeHTML(component.getDatasourceDisplayName()) : null);
		reference.put("parent", component.getParent() != null && component.getParent().getType() != null ?  getReferenceForApi(component.getParent()) : null);
		return reference;
	}
	
	/**
	 * Same content as getReferenceForApi but with camelCase keys.
	 */
	public static JSONObject getReference(AppComponent component) throws JSONException
	{
		JSONObject reference = new JSONObject();
		reference.put("displayName", IAMEncoder.encodeHTML(component.getDisplayName()));
		reference.put("linkName", component.getLinkName());
		reference.put("id", component.getId());
		reference.put("type", component.getType() != null ? component.getTypeName() : null);
		reference.put("parent", component.getParent() != null && component.getParent().getType() != null ?  getReference(component.getParent()) : null);
		reference.put("datasourceName", component.getDatasourceDisplayName() != null ? IAMEncoder.encodeHTML(component.getDatasourceDisplayName()) : null);
		return reference;
	}
	
	public static List<ServiceInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception {
		return ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByContext(context);
	}
	
	/**
	 * Without a deployment type this is a plain context fetch; otherwise both the context and the
	 * deployment type go into a public-services criteria.
	 */
	public static List<ServiceInfo> fetchByContextForComponentListing(IntegrationContext.ContextVariant context, ZCConnector.DeploymentType deploymentType) throws Exception {
		ZCIntegServices services = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC);
		if (deploymentType == null) {
			return services.fetchByContext(context);
		}
		ZCPublicServicesCriteria criteria = (ZCPublicServicesCriteria) services.getCriteriaInstance();
		criteria.setContext(context);
		criteria.setDeploymentType(deploymentType);
		return services.fetchForCriteria(criteria);
	}

	public static List<ServiceInfo> fetchByContextForComponentListing(IntegrationContext.ContextVariant context) throws Exception {
		return fetchByContextForComponentListing(context, null);
	}
	
	/**
	 * Combines public services in the SETUP task-service context with every private service,
	 * appending the private list to the list returned for the public ones.
	 */
	public static List<ServiceInfo> fetchAllServices() throws Exception {
		List<ServiceInfo> services = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByContext(IntegrationContext.TaskService.SETUP);
		services.addAll(ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PRIVATE).fetchAll());
		return services;
	}

	public static List<ServiceInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
		return ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByCategoryPerContext(context, category);
	}

	public static List<ServiceInfo> fetchByCategoryPerContextForComponentListing(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
		return ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByCategoryPerContextForComponentListing(context, category);
	}

	/**
	 * Checks each proxied public service through the link name of its first version entry and
	 * keeps those whose connector proxies serviceLinkName; each check loads a connector.
	 */
	public static List<ServiceInfo> fetchProxiedConnectorsByService(String serviceLinkName) throws Exception {
		List<ServiceInfo> allProxyServices = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchProxiedConnectors();
		List<ServiceInfo> resultProxyServices = new ArrayList<>();
		for(ServiceInfo serviceInfo : allProxyServices) {
			String versionLinkName = (String) serviceInfo.getVersionLinkNameMap().keySet().iterator().next();
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
			if(connector.getProxyServiceLinkName() != null && connector.getProxyServiceLinkName().equals(serviceLinkName)) {
				resultProxyServices.add(serviceInfo);
			}
		}
		return resultProxyServices;
	}
	
	/**
	 * Returns true when at least one User_Connector row matches the display name, so true means
	 * the name is already in use.
	 */
	public static boolean isConnectorAvailableForDisplayName(String displayName) throws Exception {
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector", "DISPLAY_NAME"), displayName, 0);
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		
		DataObject connectorOAuthConfigDObj = DataAccessUtil.getDataObject(connectorOAuthConfigQry);
		return connectorOAuthConfigDObj.containsTable("User_Connector");
	}

	/**
	 * As the overload above, plus a condition on LINK_NAME against ignoreConnectorLinkName, joined
	 * with and.
	 */
	public static boolean isConnectorAvailableForDisplayName(String displayName, String ignoreConnectorLinkName) throws Exception {
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector", "DISPLAY_NAME"), displayName, 0);
		connectorOAuthConfigCri = connectorOAuthConfigCri.and(ZCCriteria.get(new Column("User_Connector", "LINK_NAME"), ignoreConnectorLinkName, 1));
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		
		DataObject connectorOAuthConfigDObj = DataAccessUtil.getDataObject(connectorOAuthConfigQry);
		return connectorOAuthConfigDObj.containsTable("User_Connector");
	}
	
	/**
	 * The id condition is added only when ignoreConnectorId is non-null; true means a matching row
	 * exists.
	 */
	public static boolean isConnectorAvailableForLinkName(String linkName, Long ignoreConnectorId) throws Exception {
		SelectQuery connectorOAuthConfigQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorOAuthConfigQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
		Criteria connectorOAuthConfigCri = ZCCriteria.get(new Column("User_Connector", "LINK_NAME"), linkName, 0);
		if (ignoreConnectorId != null) {
			connectorOAuthConfigCri = connectorOAuthConfigCri.and(ZCCriteria.get(new Column("User_Connector", "CONNECTOR_ID"), ignoreConnectorId, 1));			
		}
		connectorOAuthConfigQry.setCriteria(connectorOAuthConfigCri);
		
		DataObject connectorOAuthConfigDObj = DataAccessUtil.getDataObject(connectorOAuthConfigQry);
		return connectorOAuthConfigDObj.containsTable("User_Connector");
	}
	
	public static boolean isConnectorAvailableForLinkName(String linkName) throws Exception {
		return isConnectorAvailableForLinkName(linkName, null);
	}

	/**
	 * Collects User_Connector display names; duplicates collapse in the set, and when no rows are
	 * returned the set is empty.
	 */
	public static Set<String> getAccountConnectorDisplayNames() throws Exception {
		
		Set<String> connectorDisplayNames = new HashSet<>();
		SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
		connectorQry.addSelectColumn(new Column("User_Connector", "DISPLAY_NAME"));
		
		DataObject connectorDObj = DataAccessUtil.getDataObject(connectorQry);
		if (connectorDObj.containsTable("User_Connector")) {
			Iterator<Row> rowIter = connectorDObj.getRows("User_Connector");
			while (rowIter.hasNext()) {
				connectorDisplayNames.add(rowIter.next().getString("DISPLAY_NAME"));
			}
		}
		return connectorDisplayNames;
	}
	
	public static String getStratusLogoUrl(String key) throws Exception {
		return IEClientFactory.getInstance().getClientServiceInfo().getStratusUrl(key);
	}
	
	/**
	 * Default basic-auth param: a STRING username or a PASSWORD password, sent as a header,
	 * visible, mandatory and not primary; no display name or link name is set.
	 */
	public static ServiceAuthParam defaultBasicAuthParam(boolean isUsername) {
		ServiceAuthParam authParam = new ServiceAuthParam();
		authParam.setApiLinkName(isUsername ? "username" : "password");
		authParam.setDataType(isUsername ? ServiceAuthParam.ParamDataType.STRING :ServiceAuthParam.ParamDataType.PASSWORD);
		authParam.setParamType(ServiceAuthParam.ParamLocation.HEADER.getIntValue());
		authParam.setVisible(true);
		authParam.setMandatory(true);
		authParam.setIsPrimary(false);
		return authParam;
	}
	
	/**
	 * Appends two header params, the access key as STRING and the secret key as PASSWORD, both
	 * visible, mandatory and not primary. A new object is created for the second param so the
	 * first one added stays unchanged.
	 */
	public static void populateAWSDefaultParams(List<ServiceAuthParam> authParamList) {
		ServiceAuthParam authParam = new ServiceAuthParam();
			authParam.setLinkName("aws_access_key");
			authParam.setApiLinkName("aws_access_key");
			authParam.setDisplayName("AWS Access Key");
			authParam.setVisible(true);
			authParam.setMandatory(true);
			authParam.setIsPrimary(false);
			authParam.setDataType(ServiceAuthParam.ParamDataType.STRING);
			authParam.setParamType(ServiceAuthParam.ParamLocation.HEADER.getIntValue());
		authParamList.add(authParam);
		
		authParam = new ServiceAuthParam();
			authParam.setLinkName("aws_secret_key");
			authParam.setApiLinkName("aws_secret_key");
			authParam.setDisplayName("AWS Secret Key");
			authParam.setVisible(true);
			authParam.setMandatory(true);
			authParam.setIsPrimary(false);
			authParam.setDataType(ServiceAuthParam.ParamDataType.PASSWORD);
			authParam.setParamType(ServiceAuthParam.ParamLocation.HEADER.getIntValue());
		authParamList.add(authParam);
	}
	
	/**
	 * Uses matches, so the whole URL must fit OAUTH_TWITTER_URL; the caller passes an empty string
	 * when the key is absent, and an empty string does not match.
	 */
	public static boolean checkIfTwitter(String authorizeUrl)
	{
		Pattern twitterURLPattern= Pattern.compile(OAUTH_TWITTER_URL);
		Matcher matcher=twitterURLPattern.matcher(authorizeUrl);
		if(matcher.matches())
		{
			return true;
		}
		else
		return false;
	}
	/**
	 * Looks up a BuilderMessages entry by key and fills in the given arguments.
	 */
	public static String getI18NMessage(String i18nKey, String[] args) {
		return IEClientFactory.getInstance().getClientInfo().getMessage("BuilderMessages", i18nKey, args);
	}
	
	/**
	 * Groups services into objects holding a category name and its connector array. Services
	 * without a category are dropped, and PAYMENT services appear only when the checkout system
	 * service feature is enabled. Category order follows a HashMap and is not defined. Returns
	 * null for null or empty input and when every service is dropped.
	 */
	public static JSONArray groupByCategory(List<ServiceInfo> contextServices) {
		if (contextServices != null && !contextServices.isEmpty()) {
			Map<String, JSONArray> categoryVsServices = new HashMap<>();
			for (ServiceInfo serviceInfo : contextServices) {
				ZCIntegService.ServiceCategory category = serviceInfo.getCategory();
				if (category != null && (category != ZCIntegService.ServiceCategory.PAYMENT || IEClientFactory.getInstance().getClientServiceInfo().isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) ) {
					String categoryName = category.getName();
					JSONArray categoryServicesArray = categoryVsServices.containsKey(categoryName) ? categoryVsServices.get(categoryName) : new JSONArray();
					categoryServicesArray.put(serviceInfo.getJSON());
					categoryVsServices.put(categoryName, categoryServicesArray);
				}
			}

			if (categoryVsServices.isEmpty()) {
				return null;
			}
			
			JSONArray responseArray = new JSONArray();
			for (Map.Entry<String, JSONArray> entry : categoryVsServices.entrySet()) {
				JSONObject categoryJson = new JSONObject();
				categoryJson.put("category", entry.getKey());
				categoryJson.put("connector", entry.getValue());
				responseArray.put(categoryJson);
			}
			return responseArray;
		}
		return null;
	}

	/**
	 * Returns a public connector's static resources, filtered by the given visibility code.
	 */
	public static JSONArray getResources(String connectorLinkName, int visibility) throws Exception {
		return ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName).getStaticResourcesJson(visibility);
	}

	/**
	 * The connector's date_format global param takes priority; appDateFormat is used only when
	 * that lookup returns null.
	 */
	public static String getDefaultDateFormat(String connectorLinkName, String appDateFormat) throws Exception {
		
		String defaultDateFormat = getDefaultDateFormat(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName));
		return defaultDateFormat != null ? defaultDateFormat : appDateFormat;
	}

	public static String getDefaultDateFormat(ZCConnector connector) {
		
		return connector.getGlobalParamValue("date_format");
	}

	public static String getRecordHyperlinkURL(ZCConnector connector) {
		return connector.getGlobalParamValue("hyperlink_url");
	}

	/**
	 * Appends a 24-hour time to the date pattern; for example, dd-MM-yyyy gives dd-MM-yyyy
	 * HH:mm:ss.
	 */
	public static String getDefaultDateTimeFormat(String appDateFormat) {
		return appDateFormat+" HH:mm:ss";
	}

	public static String getDefaultTimeFormat()
	{
		return "HH:mm:ss";
	}

	/**
	 * Reads a file with a connectors array, parses each entry with the one-argument
	 * populateConnectorDto, forces DRAFT status and imports them in one call. Failures are logged
	 * and swallowed, so the caller gets no signal, and a parse error in any connector stops the
	 * whole batch before the import.
	 */
	public static void importConnector(File connectorFile) {
		try{
			JSONObject connectorsJson = new JSONObject(new JSONTokener(new FileReader(connectorFile)));
			JSONArray connectors = connectorsJson.getJSONArray("connectors");
			
			List<ConnectorInfo> connectorList = new ArrayList<>();
			for(int index = 0; index < connectors.length(); index++) {
				ConnectorInfo connectorInfo = populateConnectorDto(connectors.getJSONObject(index));
				connectorInfo.setStatus(ZCIntegServiceVersion.Status.DRAFT);
				connectorList.add(connectorInfo);
			}
			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC).importConnectors(connectorList);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Error occurred while importing ::: ", e);
		}
	}

    /**
     * Imports action elements for one public connector and reports result as success or error. On
     * success, elements holds each action's stored elements, re-read after the import and keyed by
     * action link name; on error only result is set and the exception is logged.
     */
    public static JSONObject importActions(JSONObject elementsJSON, String connectorLinkName){
        JSONObject response = new JSONObject();
        try{
            JSONObject elements = elementsJSON.getJSONObject("elements");
            Map<String, List<ActionElement>> actionModules = populateActionElementDto(elements, connectorLinkName);
            ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC).importAction(actionModules);

            JSONObject actionElementsForResponse = new JSONObject();
            for(String actionLinkname : actionModules.keySet()) {
                JSONArray actionElementsForAction = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName).getActionInstance(actionLinkname).getActionElements();
                actionElementsForResponse.put(actionLinkname, actionElementsForAction);
            }
            response.put("elements", actionElementsForResponse);
            response.put("result", "success");
            return response;
        }
        catch(Exception e) {
            response.put("result", "error");
            logger.log(Level.SEVERE, "Error occurred while importing action ::: ", e);
            return response;
        }
    }
	/**
	 * Top-level keys are action link names, and each maps element names to values. The action's
	 * resource link name is looked up once per action and passed down so resource fields can be
	 * resolved.
	 */
	private static Map<String,List<ActionElement>> populateActionElementDto(JSONObject componentInfo, String connectorLinkname) throws Exception {

		Map<String,List<ActionElement>> actionElements = new HashMap<>();

		for(String key : componentInfo.keySet()){
			List<ActionElement> actionModules = new ArrayList<>();
			JSONObject elements = componentInfo.getJSONObject(key);
			String resourceLinkname = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkname).getActionInstance(key).getResourceInstance().getLinkName();
			for(String elementName : elements.keySet()){
				Object element = elements.get(elementName);
				ActionElement actionModule = populateActionElement(element, elementName, key, connectorLinkname,resourceLinkname);

				// Object values are groups, so their children become the element's subgroup.
				if(element instanceof JSONObject){
					actionModule.setSubGroup(populateSubGroup(element, elementName, key, connectorLinkname,resourceLinkname));
				}
				actionModules.add(actionModule);
			}
			actionElements.put(key,actionModules);
		}
		return actionElements;
	}
	/**
	 * Recursively converts a group's entries: nested objects become elements with their own
	 * subgroup, and other values become plain elements. Child names must use the same
	 * sequence#name form.
	 */
	private static ArrayList<ActionElement> populateSubGroup(Object subGroup, String elementName, String actionLinkname, String connectorLinkname, String resourceLinkname) throws Exception {

		ArrayList<ActionElement> resultList = new ArrayList<>();
		JSONObject modifiedSubGroup = (JSONObject)subGroup;
		for(String key : modifiedSubGroup.keySet()){
			Object element = modifiedSubGroup.get(key);
			if(element instanceof JSONObject){
				ActionElement actionModule = populateActionElement(element, key, actionLinkname,connectorLinkname,resourceLinkname);
				actionModule.setSubGroup(populateSubGroup(element, key, actionLinkname,connectorLinkname,resourceLinkname));
				resultList.add(actionModule);
			}else{
				ActionElement actionModule = populateActionElement(element, key, actionLinkname,connectorLinkname,resourceLinkname);
				resultList.add(actionModule);
			}
		}
		return resultList;
	}
	/**
	 * Turns one named value into an ActionElement: parseElement supplies the type and any param or
	 * field id, the name supplies the sequence number and component name, and the action id is
	 * loaded from the connector.
	 */
	private static ActionElement populateActionElement(Object element, String elementName, String actionLinkName, String connectorLinkname, String resourceLinkname) throws Exception {
		
		JSONObject parsedElement = parseElement(element, connectorLinkname, resourceLinkname,actionLinkName);

		int type = parsedElement.optInt("type");
		// element names have the form "<sequence>#<component name>"
		int sequenceNumber = Integer.parseInt(elementName.substring(0, elementName.indexOf("#")));
		// optLong returns 0 for a missing id, so 0 below means no id was resolved.
		Long paramId = parsedElement.optLong("param_id");
		Long fieldId = parsedElement.optLong("field_id");
		Long actionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkname).getActionInstance(actionLinkName).getActionId();
		ActionElement actionModule = new ActionElement();

		actionModule.setActionLinkname(actionLinkName);
		actionModule.setActionId(actionId);
		// Everything after the first # is the name: "2#Due Date" gives Due Date, and the sequence
		// parsed above is 2.
		actionModule.setComponentName(elementName.substring(elementName.indexOf("#")+1));
		actionModule.setType(type);
		actionModule.setSequenceNumber(sequenceNumber);

		// A config param id takes precedence; the field id is used only when no param id was
		// found.
		if (paramId != 0) {
			actionModule.setConfigParam(paramId);
		} else if (fieldId != 0) {
			actionModule.setResourceField(fieldId);
		} 

		// A ${{...}} value expands into every field of the action's resource as a subgroup.
		if (parsedElement.has("resource_fields")) {
			actionModule.setSubGroup(getResourceFields(connectorLinkname, resourceLinkname,actionLinkName));
		}

		return actionModule;
	
	}
	/**
	 * Classifies a value by type code: 3 for an object or a ${{...}} string, 1 for a ${...}
	 * expression naming a config param, and 2 for one naming a resource field; values that fit
	 * none of these keep 0. The ${{ test must come first because every ${{ string also contains
	 * ${.
	 */
	private static JSONObject parseElement(Object element, String connectorLinkname, String resourceLinkname, String actionLinkname) throws Exception {
		JSONObject parsedElement = new JSONObject();
		int type = 0;

		if (element instanceof JSONObject) {
			type = 3;
		} else if (element instanceof String) {
			String value = (String) element;

			if (value.contains("${{")) {
				value = parseExpression(value, "\\$\\{\\{([^}]+)\\}\\}");
				type = 3;
				parsedElement.put("resource_fields", true);
			} else if (value.contains("${")) {
				value = parseExpression(value, "\\$\\{([^}]+)\\}");

				// A cp expression has two parts (cp.name) or three (cp.api.name). ${cp.api1.limit}
				// yields API api1 and param limit; ${cp.limit} yields limit, because substring(3)
				// skips the three characters of "cp.".
				if (value.contains("cp")) {
					String[] configParamValueArray = value.split("\\.");
					Long configParamId;
					if (configParamValueArray.length > 2) {
						String apiLinkName = configParamValueArray[1];
						String configParamLinkname = configParamValueArray[2];
						configParamId = getConfigParamId(configParamLinkname, connectorLinkname, actionLinkname, apiLinkName);
					} else {
						String configParamLinkname = value.substring(3);
						configParamId = getConfigParamId(configParamLinkname, connectorLinkname, actionLinkname, null);
					}
					parsedElement.put("param_id", configParamId);
					type = 1;

				} else if (value.contains("rf")) {
					// substring(3) drops the rf. prefix, so ${rf.status} resolves the field named
					// status on the action's resource.
					String resourceFieldLinkname = value.substring(3);
					Long resourceFieldId = getResourceFieldId(resourceFieldLinkname, connectorLinkname, resourceLinkname);
					parsedElement.put("field_id", resourceFieldId);
					type = 2;
				} else if (value.equals("")) {
					type = 4;
				}
			}
		}

		parsedElement.put("type", type);

		return parsedElement;
	}
	/**
	 * Turns every field of the resource into a resource-field element (type 2), numbered from 0 in
	 * the order the resource returns them.
	 */
	public static ArrayList<ActionElement> getResourceFields(String connectorLinkname, String resourceLinkname, String actionLinkname) throws Exception {
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkname);
		List<ResourceFieldInfo> resourceFields = connector.getResourceInstance(resourceLinkname).getResourceFields();
		ArrayList<ActionElement> actionElements = new ArrayList<>();
	
		for (int i = 0; i < resourceFields.size(); i++) {
			ResourceFieldInfo resourceField = resourceFields.get(i);
			ActionElement actionElement = new ActionElement();

			actionElement.setResourceField(resourceField.getFieldId());
			actionElement.setType(2);
			actionElement.setSequenceNumber(i);
			actionElement.setComponentName(resourceField.getLinkName());
			actionElement.setActionLinkname(actionLinkname);
			actionElement.setActionId(connector.getActionInstance(actionLinkname).getActionId());
			actionElements.add(actionElement);
		}
	
		return actionElements;
	}
	/**
	 * Returns capture group 1 of the first match, or null when nothing matches; for example,
	 * ${cp.x} with the single-brace pattern returns cp.x.
	 */
	public static String parseExpression(String input,String regex) {
		
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);

		if(matcher.find()){
			return matcher.group(1);
		}
		return null;
	}

	/**
	 * Returns the id of the first action config param whose link_name matches. apiLinkName only
	 * acts as a switch: when it is non-null, GLOBAL matches are skipped and the search continues,
	 * so a later non-global param with the same link name can win. Null means nothing matched.
	 */
	private static Long getConfigParamId(String configParamLinkname, String connectorLinkname, String actionLinkname, String apiLinkName) throws Exception
	{
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkname);
		JSONArray actionConfigParams = connector.getActionInstance(actionLinkname).getActionConfigParams();
		
		for(int i = 0; i < actionConfigParams.length(); i++) {
			JSONObject actionConfigParam = actionConfigParams.getJSONObject(i);
			if (actionConfigParam.get("link_name").equals(configParamLinkname)) {
				Long configParamId = actionConfigParam.getLong("id");
				if (apiLinkName != null) {
					JSONObject configParamJson = connector.getActionInstance(actionLinkname).getActionConfigParam(configParamId);
					if (configParamJson != null && configParamJson.getInt("type") == ZCConnector.ParamType.GLOBAL.getValue()) {
						continue;
					}
				}
				return configParamId;
			}
		}
		return null;
	}	
	/**
	 * Looks up a field on the given resource by link name and returns its id.
	 */
	private static Long getResourceFieldId(String resourceFieldLinkname, String connectorLinkname, String resourceLinkname) throws Exception
	{
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkname);
		ResourceFieldInfo fieldInfo = connector.getResourceInstance(resourceLinkname).getResourceField(resourceFieldLinkname);
		return fieldInfo.getFieldId();
	}

	/**
	 * Reads a single connector JSON, marks it DRAFT, gives it the stored public connector's
	 * version id, and lets ConnectorDiffGenerator, built with that id on both sides, set patch
	 * status before publishing. Failures are logged and swallowed.
	 */
	public static void importConnectorPatch(File connectorPatch) {
		try{
			JSONObject connectorsJson = new JSONObject(new JSONTokener(new FileReader(connectorPatch)));
			ConnectorInfo connectorInfo = populateConnectorDto(connectorsJson);
			connectorInfo.setStatus(ZCIntegServiceVersion.Status.DRAFT);
			String connectorLinkName = connectorsJson.getString("link_name");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
			ConnectorDiffGenerator diffGenerator=new ConnectorDiffGenerator(connector.getVersionId(), connector.getVersionId());
			connectorInfo.setVersionId(connector.getVersionId());
			diffGenerator.populatePatchStatus(connectorInfo);
			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC).publishConnector(connectorInfo);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Error occurred while importing ::: ", e);
		}
	}

	/**
	 * Full parse of one connector JSON: metadata first, then auth params, scopes, resources with
	 * their fields and actions, auth details, global params, APIs with their params and scopes,
	 * deprecation and documents. auth_details and document are required, while authparam, scope,
	 * resource, global_param and api may be absent.
	 */
	public static ConnectorInfo populateConnectorDto(JSONObject connector) throws JSONException, Exception {
		ConnectorInfo connectorInfo = populateConnectorDto(connector, null);
		JSONArray authParams = connector.optJSONArray("authparam");
		List<ServiceAuthParam> authparamList = new ArrayList<>();
		if (authParams != null) {
			for (int i = 0; i < authParams.length(); i++) {
				JSONObject authParam = authParams.getJSONObject(i);
				// A missing sequence number is filled with the 1-based position, so the third
				// param without one gets 3; this modifies the input JSON.
				if (!authParam.has("sequence_number")) {
					authParam.put("sequence_number", i+1);
				}
				authparamList.add(populateAuthParamDto(authParam));
			}
		}
		connectorInfo.setAuthParams(authparamList);
		JSONArray scopes = connector.optJSONArray("scope");
		List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>();
		if (scopes != null) {
			for (Object scope : scopes) {
				scopeInfoList.add(populateScopeDto((JSONObject)scope));
			}
		}
		connectorInfo.setScopes(scopeInfoList);
		JSONArray resources = connector.optJSONArray("resource");
		List<ResourceInfo> resourceList = new ArrayList<>();
		if (resources != null) {
			for (int i = 0; i < resources.length(); i++) {
				JSONObject resourceJson = resources.getJSONObject(i);
				if (!resourceJson.has("sequence_number")) {
					resourceJson.put("sequence_number", i+1);
				}
				// Resources without visibility get a default array of three visibility codes.
				if (!resourceJson.has("visibility")) {
					resourceJson.put("visibility", new JSONArray("[1, 2, 4]"));
				}

				ResourceInfo resourceInfo = populateResourceDto(resourceJson);
				JSONArray fields = resourceJson.optJSONArray("field");
				List<ResourceFieldInfo> fieldList = new ArrayList<>();
				for (Object field : fields) {
					fieldList.add(populateResourceFieldDto((JSONObject)field));
				}
				resourceInfo.setFields(fieldList);
				JSONArray actions = resourceJson.optJSONArray("action");
				List<ServiceActionInfo> actionInfoList = new ArrayList<>();
				for (Object action : actions) {
					actionInfoList.add(populateActionDto((JSONObject)action, null));
				}
				resourceInfo.setActions(actionInfoList);
				resourceList.add(resourceInfo);
			}
		}
		connectorInfo.setResources(resourceList);
		JSONObject authDetails = connector.optJSONObject("auth_details");
		// populateAuthDto writes onto the same connectorInfo and needs auth_type inside
		// auth_details; its auth type replaces the one set from the top-level auth_type.
		populateAuthDto(authDetails, connectorInfo);
		JSONArray globalParams = connector.optJSONArray("global_param");
		if (globalParams != null) {
			List<ApiParamInfo> globalParamList = new ArrayList<>();
			for (Object globalParam : globalParams) {
				JSONObject param = (JSONObject)globalParam;
				globalParamList.add(populateApiParamDto(param));
			}
			connectorInfo.setGlobalParams(globalParamList);
		}
		JSONArray apis = connector.optJSONArray("api");
		List<ApiInfo> apiList = new ArrayList<>();
		if (apis != null) {
			for (Object api : apis) {
				JSONObject apiJson = (JSONObject)api;
				ApiInfo apiInfo = populateApiDto(apiJson);
				JSONArray apiParams = apiJson.optJSONArray("param");
				List<ApiParamInfo> paramList = new ArrayList<>();
				for (Object param : apiParams) {
					paramList.add(populateApiParamDto((JSONObject)param));
				}
				apiInfo.setApiParams(paramList);
				JSONArray apiScopes = apiJson.optJSONArray("scope");
				List<ServiceScopeInfo> apiScopeInfoList = new ArrayList<>();
				// API scopes are plain strings, unlike connector scopes, which are objects with
				// display_name and value.
				for (Object scope : apiScopes) {
					apiScopeInfoList.add(populateScopeDto((String)scope));
				}
				apiInfo.setApiScopes(apiScopeInfoList);				
				apiInfo.setApiPagination(apiJson.optJSONObject("pagination"));
				apiList.add(apiInfo);
			}
			connectorInfo.setApis(apiList);
		}
		// Runs whenever deprecation is present, whatever the deprecated flag says, and reads
		// deprecation_time as epoch milliseconds rather than formatted text; values set here
		// replace those from populateConnectorDto.
		if(connector.has("deprecation")) {
			JSONObject deprecation = connector.getJSONObject("deprecation");
			connectorInfo.setDeprecationType(ZCConnector.DeprecationType.fromValue(deprecation.getInt("deprecation_type")));
			if(deprecation.has("deprecation_time")) {
				connectorInfo.setDeprecationTime(deprecation.optLong("deprecation_time"));
			}
			if(deprecation.has("replacement_connector")) {
				connectorInfo.setReplacementVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, deprecation.getString("replacement_connector")).getVersionId());
			}
		}
		// Documents are built inline with the same keys as populateConnectorDocumentDto; an empty
		// array leaves the document list unset.
		JSONArray documents =connector.getJSONArray("document");
		if(documents.length()>0) {
			List<ConnectorDocumentInfo> docList=new ArrayList<>();
			for(Object doc:documents) {
				JSONObject document=(JSONObject)doc;
				ConnectorDocumentInfo docInfo=new ConnectorDocumentInfo();
				docInfo.setDocumentDisplayName(document.getString("display_name"));
				docInfo.setDocumentType(document.getInt("type"));
				docInfo.setDocumentUrl(document.getString("url"));
				docList.add(docInfo);
			}
			connectorInfo.setConnectorDocumentInfoList(docList);
		}
		return connectorInfo;
	}

	/**
	 * search is a comma-separated list of key:value pairs; for example,
	 * is_hidden:true,is_scoped:false sets both flags on the criteria. Unknown keys are ignored,
	 * each pair must contain a colon, and a status pair overrides the status argument because it
	 * is applied later.
	 */
	public static List<ServiceInfo> filterConnectors(String search, String status, ZCIntegServices servicesInstance) throws Exception {
		String[] searchParams = (search != null) ? search.split(",") : new String[] {};
		ZCPublicServicesCriteria criteria =  (ZCPublicServicesCriteria) servicesInstance.getCriteriaInstance();
		if (status != null) {
			criteria.setStatus(ZCConnector.Status.fromValue(Integer.parseInt(status)));
		}
		for (String searchKeyValue : searchParams) {
			String[] keyValueArray = searchKeyValue.split(":");
			String searchKey = keyValueArray[0];
			String searchValue = keyValueArray[1];
			switch(searchKey) {
				case "is_proxied" :
					criteria.setProxiedConnectorsAlone(Boolean.parseBoolean(searchValue));
					break;
				case "is_hidden" :
					criteria.setOnlyHiddenConnectors(Boolean.parseBoolean(searchValue));
					break;
				case "is_scoped" :
					criteria.setOnlyScopedConnectors(Boolean.parseBoolean(searchValue));
					break;
				case "has_actions" :
					criteria.setOnlyActionAvailableConnectors(Boolean.parseBoolean(searchValue));
					break;
				case "is_internal" :
					criteria.setOnlyInternalConnectors(Boolean.parseBoolean(searchValue));
					break;
				case "status" :
					criteria.setStatus(ZCConnector.Status.fromValue(Integer.parseInt(searchValue)));
					break;
				case "type" :
					criteria.setVersionType(ZCConnector.VersionType.fromValue(Integer.parseInt(searchValue)));
					break;
				case "execution_mode" :
					criteria.setExecutionMode(ZCConnector.ExecutionMode.fromValue(Integer.parseInt(searchValue)));
					break;
				case "context" :
					criteria.setContext(IntegrationContext.fromValue(Integer.parseInt(searchValue)));
					break;
				default : 
					break;
			}
		}
		return servicesInstance.fetchForCriteria(criteria);
	}
	
	/**
	 * Builds a moderation view of a connector with ids written as strings. Auth meta and params
	 * are left out for flow-proxied connectors, and deprecation details appear only for deprecated
	 * public connectors. Any exception is logged with its message, and the JSON built so far is
	 * returned.
	 */
	public static JSONObject getModerationJSON(ZCConnector connector)
	{
		JSONObject serviceJson = new JSONObject();
		try
		{

			serviceJson.put("connector_id", "" + connector.getVersionId());
			serviceJson.put("service_id", "" + connector.getServiceId());
			serviceJson.put("link_name", connector.getLinkName());
			serviceJson.put("service_link_name", connector.getServiceLinkName());
			serviceJson.put("service_deluge_name", connector.getServiceDelugeName());
			serviceJson.put("deluge_name", connector.getConnectorDelugeName());
			serviceJson.put("display_name", connector.getDisplayName());
			serviceJson.put("logo", connector.getLogoUrl());
			serviceJson.put("logo_value", connector.getLogoValue());
			serviceJson.put("deployment_type", connector.getDeploymentType().getType());
			serviceJson.put("is_internal", connector.isInternalService());
			serviceJson.put("description", connector.getDescription());
			serviceJson.put("is_proxied", connector.isProxied());
			serviceJson.put("api_link_name", connector.getApiLinkName());
			serviceJson.put("auth_type", connector.getAuthentication() != null ? connector.getAuthentication().getValue() : null);
			serviceJson.put("is_deprecated", connector.isDeprecated());
			serviceJson.put("is_public", connector.isPublic());
			serviceJson.put("is_default", connector.isDefault());
			serviceJson.put("is_hidden", connector.isHiddenService());
			serviceJson.put("connector_name", connector.getVersionName());
            // This second deployment_type put replaces the type name written earlier, so the
            // exported value is the numeric code.
            serviceJson.put("deployment_type", connector.getDeploymentType().getValue());
			serviceJson.put("status", connector.getStatus().getValue());
			serviceJson.put("type",connector.getType().getValue());
			serviceJson.put("category", connector.getCategoriesForExport());
			serviceJson.put("context", connector.getContextsForExport());
			serviceJson.put("execution_mode", connector.getExecutionMode().getValue());
			serviceJson.put("test_api",connector.getTestApi() != null ? connector.getTestApi().getBasicJSON() : null);
			if(connector.isProxied()) {
				serviceJson.put("proxy_service", connector.getProxyService(true));
			}
			if(!connector.isFlowProxied()) {
				serviceJson.put("auth_meta", connector.getAuthMeta());
				serviceJson.put("auth_params", getServiceAuthParamsAsJson(connector));
			}
			serviceJson.put("is_datasource", connector.getIsDataSource());
			serviceJson.put("has_actions", connector.getHasActions());
			serviceJson.put("is_scoped", connector.getIsScoped());
			serviceJson.put("authentication", connector.getAuthentication() != null ? connector.getAuthentication().getValue() : null);
			serviceJson.put("resource", connector.getResourceInfo());
			serviceJson.put("versions", connector.getSiblingConnectors());

			if (ZCIntegService.ProvisionType.PUBLIC.equals(connector.getProvisionType())) {
				if (connector.isDeprecated()) {
					JSONObject deprecationJson = new JSONObject();
					deprecationJson.put("deprecation_type", connector.getDeprecationType().getValue());
					
					String deprecationTime = connector.getDeprecationTimeForFormat("yyyy-MM-dd HH:mm");
					if (deprecationTime != null) {
						deprecationJson.put("deprecation_time", deprecationTime);
					}
					
					Long replacementConnector = connector.getReplacementConnector();
					if (replacementConnector != null) {
						deprecationJson.put("replacement_connector", ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, replacementConnector).getLinkName());
					}
					serviceJson.put("deprecation", deprecationJson);
				}
			}
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			// Times use dd-MM-yyyy hh:mm:ss aa, a 12-hour clock with an AM/PM marker, and creators
			// and modifiers are resolved to full names.
			serviceJson.put("created_time",clientInfo.getDateTimeForFormat(connector.getCreatedDateTime(),"dd-MM-yyyy hh:mm:ss aa"));
			serviceJson.put("modified_time",clientInfo.getDateTimeForFormat(connector.getModifiedDateTime(),"dd-MM-yyyy hh:mm:ss aa"));
			serviceJson.put("created_by",clientInfo.getFullNameFromZuid(connector.getCreatedUser()));
			serviceJson.put("modified_by",clientInfo.getFullNameFromZuid(connector.getModfiedUser()));

		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"SERVICE_INFO TO JSON CONVERSION ::: {0} ",e.getMessage());
		}
		return serviceJson;
	}
	
	/**
	 * Collects the connector link names of system services flagged as system integrations;
	 * duplicate names collapse in the set.
	 */
	public static Set<String> fetchAllSystemIntegrationConnectorLinkNames() {
		Set<String> connectorLinkNames = new HashSet<>();
		for (Connections.SystemService systemService : Connections.SystemService.values()) {
			if (systemService.isSystemIntegration()) {
				connectorLinkNames.add(systemService.getConnectorLinkName());
			}
		}
		return connectorLinkNames;
	}
}
