/*
 * Adapts a user-built connector, loaded as UserConnectorMeta by id or link name, to the
 * ZCConnector interface so callers can handle it like other integration services. The non-trivial
 * getters read the stored connector entity or its child entities (scopes, auth params, param
 * options, OAuth configuration, logo) on demand and shape them into ServiceAuthParam lists or
 * JSON. Auth data reaches the JSON views through getAuthParams and getOAuthConfig, and the runtime
 * auth description through getAuthMeta. The constructors must load the metadata before they build
 * the scope-based permission object, which receives that metadata. Stored status and stage codes
 * map to enums, and both getCompleteJSON variants add audit, stage and approval-readiness fields
 * to the base class output.
 */
package com.zoho.creator.ipaas.dao.custom.connector;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Dynamic_OAuth_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Logo;
import com.zoho.creator.entitymodel.appcreator.User_Connector_OAuth_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Param_Option;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Scope;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.dao.custom.connector.permission.ZCUserConnectorScopePermission;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCUserConnector extends ZCConnector {

	private static Logger logger = Logger.getLogger(ZCUserConnector.class.getName());
	
	/**
	 * Metadata loaded once in the constructor. getScopes checks it for null and getIsScoped
	 * catches the failure, but the other readers dereference it directly, so the lookup must
	 * succeed for them to work.
	 */
	private UserConnectorMeta userConnector;

	/**
	 * Maps the integer status stored on the connector entity to a named state: 0 DISABLED, 1
	 * ENABLED, 2 SYSTEM_DISABLED.
	 */
	public static enum ConnectorStatus {

		DISABLED(Integer.valueOf(0)),
		ENABLED(Integer.valueOf(1)),
		SYSTEM_DISABLED(Integer.valueOf(2));

		private Integer value;

		public Integer getValue() {
			return value;
		}

		ConnectorStatus(Integer value) {
			this.value = value;
		}

		/**
		 * Linear search over the constants by int value. Null maps to null, but any code outside
		 * 0..2, such as 5, throws IllegalArgumentException. Callers such as getConnectorStatus
		 * therefore fail on unknown stored codes.
		 */
		public static ConnectorStatus fromValue(Integer value) {
			if (value == null) {
				return null;
			}
			for (ConnectorStatus connStatus : values()) {
				if (connStatus.getValue().intValue() == value.intValue()) {

					return connStatus;
				}
			}
			throw new IllegalArgumentException("Invalid ConnectionStatus: " + value);
		}
	}

	/**
	 * Loads the connector by numeric id. The base constructor runs first with PRIVATE provisioning
	 * and then the metadata is fetched. The permission object is built only after that, because
	 * getPermissionInstance passes this.userConnector along and would pass null if the two steps
	 * were swapped.
	 */
	public ZCUserConnector(Long userConnectorId) throws Exception {
		super(userConnectorId, ZCIntegService.ProvisionType.PRIVATE);

		logger.log(Level.INFO, "#ZCUserConnector :: userConnectorId :: {0}", new Object[]{ userConnectorId });

		userConnector = Util.getUserMetaInstance().getUserConnector(userConnectorId);
		this.servicePermissions = Optional.ofNullable(getPermissionInstance());
	}
	
	/**
	 * Follows the same steps as the id constructor, but resolves the connector by its link name.
	 */
	public ZCUserConnector(String userConnectorLinkName) throws Exception {
		super(userConnectorLinkName, ZCIntegService.ProvisionType.PRIVATE);

		logger.log(Level.INFO, "#ZCUserConnector :: userConnectorLinkName :: {0}",
				new Object[]{userConnectorLinkName});

		userConnector = Util.getUserMetaInstance().getUserConnector(userConnectorLinkName);
		this.servicePermissions = Optional.ofNullable(getPermissionInstance());
	}

	@Override
	public ZCConnectorApi getAPIInstance(Long apiId) {
		return null;
	}

	public ZCConnectorApi getAPIInstance(String apiLinkName) {
		return null;
	}

	@Override
	public ZCIntegServiceAction getActionInstance(Long actionId) {
		return null;
	}

	@Override
	public ZCIntegServiceAction getActionInstance(String actionLinkName) {
		return null;
	}

	public ActionBasedPermission getActionPermissions() {
		return null;
	}

	public JSONArray getApisForExport() {
		return null;
	}

	@Override
	public JSONArray getApisJson() {
		return null;
	}

	@Override
	public JSONObject getAuthDetailsForExport() {
		return null;
	}

	public JSONArray getAuthParamsForExport() {
		return null;
	}

	public JSONArray getContextsForExport() {
		return null;
	}

	@Override
	public ZCConnectorResource getResourceForDatasource(String datasourceName, boolean isDynamic) {
		return null;
	}

	@Override
	public ZCConnectorResource getResourceInstance(Long resourceId) {
		return null;
	}

	public ZCConnectorResource getResourceInstance(String resourceLinkName) {
		return null;
	}

	public List<ResourceInfo> getResources() {
		return null;
	}

	public JSONArray getResourcesForExport() {
		return null;
	}

	@Override
	public JSONArray getResourcesJson() {
		return null;
	}

	@Override
	public ScopeBasedPermission getScopePermissions() {
		return null;
	}

	/**
	 * Builds one JSON object per scope entity with display_name, scope_id (as a string) and value.
	 * Missing metadata yields an empty array. A failure while iterating is logged, and the scopes
	 * collected up to that point are returned.
	 */
	@Override
	public JSONArray getScopes() {
		JSONArray scopes = new JSONArray();

		if(this.userConnector != null) {
			try{
				Iterator<User_Connector_Scope> scopeItr = this.userConnector.getScopeEntities();

				while(scopeItr.hasNext()) {
					JSONObject scope = new JSONObject();
					User_Connector_Scope scopeEntity = scopeItr.next();
					scope.put("display_name", scopeEntity.getDisplayName());
					scope.put("scope_id", scopeEntity.getScopeId().toString());
					scope.put("value", scopeEntity.getValue());
					scopes.put(scope);
				}
			} catch(Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}

		return scopes;
	}

	public ZCConnectorApi getTestApi() {
		return null;
	}

	@Override
	public String getApiLinkName() {
		return null;
	}

	/**
	 * Assembles the runtime auth description: requestParams and accessMeta from the dynamic OAuth
	 * entries, authenticationMeta with client id and secret, and paramType saying where
	 * credentials go. Without an OAuth configuration entity, the result holds only paramType.
	 */
	@Override
	public JSONObject getAuthMeta() throws Exception {

		JSONObject authMeta = new JSONObject();
		JSONObject authenticationMeta = new JSONObject();
		JSONObject accessMeta = new JSONObject();
		JSONObject requestParams = new JSONObject();

		User_Connector_OAuth_Configuration oAuthConfig = this.userConnector.getOAuthConfigurationEntity();
		
		if(oAuthConfig != null){
			Iterator<User_Connector_Dynamic_OAuth_Configuration> dynamicOAuthConfigItr = 
					oAuthConfig.getChildEntities("User_Connector_Dynamic_OAuth_Configuration", new String[]{"CONNECTOR_ID"});
			
			if(dynamicOAuthConfigItr != null && dynamicOAuthConfigItr.hasNext()){
				while(dynamicOAuthConfigItr.hasNext()){
					User_Connector_Dynamic_OAuth_Configuration dynamicOAuthConfig = dynamicOAuthConfigItr.next();
					
					// Entries are sorted by their stored type. REQUEST_PARAMS entries become
					// request parameters keyed by api link name, and ACCESS_META entries become
					// access metadata. The switch has no default, so any other type is skipped.
					switch(ZCIntegServiceVersion.OAuthConfigType.fromValue(dynamicOAuthConfig.getType())){
						case REQUEST_PARAMS:
							requestParams.put(dynamicOAuthConfig.getApiLinkName(), dynamicOAuthConfig.getValue());
							break;
						case ACCESS_META:
							String configApiLinkName = dynamicOAuthConfig.getApiLinkName();
							// The callback URL entry is stored under the key callbackUrl. Other
							// ACCESS_META entries keep their api link name as the key.
							configApiLinkName = OAuthConfigConstants.Advanced.CALLBACK_URL.getValue().equals(dynamicOAuthConfig.getApiLinkName())? "callbackUrl" : configApiLinkName;
							accessMeta.put(configApiLinkName, dynamicOAuthConfig.getValue());
					}
				}
			}
			
			// Client id and secret are looked up by connector id through ConnectorUtil, not read
			// from the OAuth entity.
			authenticationMeta.put("clientId", ConnectorUtil.getConnectorClientId(this.userConnector.getUserConnectorEntity().getConnectorId()));
			authenticationMeta.put("clientSecret", ConnectorUtil.getConnectorClientSecret(this.userConnector.getUserConnectorEntity().getConnectorId()));
			// The four endpoint URLs are written after the dynamic loop. A dynamic ACCESS_META
			// entry whose link name is, say, authorizeUrl is therefore overwritten by the
			// configured URL.
			accessMeta.put("authorizeUrl", oAuthConfig.getAuthorizeUrl());
			accessMeta.put("accessTokenUrl", oAuthConfig.getAccessTokenUrl());
			accessMeta.put("refreshTokenUrl", oAuthConfig.getRefreshTokenUrl());
			accessMeta.put("revokeTokenUrl", oAuthConfig.getRevokeTokenUrl());
			authMeta.put("requestParams", requestParams);
			authMeta.put("authenticationMeta", authenticationMeta);
			authMeta.put("accessMeta", accessMeta);
		}
		
		AuthType.AuthTypeVariant authType = getAuthentication();
		
		if(authType == AuthType.External.BASIC_AUTH) {
			authMeta.put("paramType", AuthFactory.AuthParamType.HEADER.getValue());
		} else if(authType == AuthType.External.API_KEY) {
			// The API key location comes only from the first entry of getAuthParams. If the param
			// list is empty, getJSONObject(0) throws JSONException. A missing param_location
			// becomes 0 through optInt before it is mapped.
			ServiceAuthParam.ParamLocation paramLocation = ServiceAuthParam.ParamLocation.fromIntValue(getAuthParams().getJSONObject(0).optInt("param_location"));
			switch(paramLocation) {
				case HEADER:
					authMeta.put("paramType", AuthFactory.AuthParamType.HEADER.getValue());
					break;
				case FORM_DATA:
					authMeta.put("paramType", AuthFactory.AuthParamType.FORM_DATA.getValue());
					break;
				// Any location other than header or form data falls back to QUERY_STRING.
				default:
					authMeta.put("paramType", AuthFactory.AuthParamType.QUERY_STRING.getValue());
			}
		} else {
			// OAuth and every other auth type that is neither basic auth nor API key also use
			// QUERY_STRING as paramType.
			authMeta.put("paramType", AuthFactory.AuthParamType.QUERY_STRING.getValue());
		}

		return authMeta;
	}
	
	@Override
	public ServiceAuthParam getAuthParam(Long authParamId) throws Exception {
		return null;
	}

	@Override
	public AuthType.AuthTypeVariant getAuthentication() {
		// Maps the stored authentication type code through AuthType.fromValue.
		// isConnectorReadyForApproval casts this result to AuthType.External.
		return AuthType.fromValue(this.userConnector.getUserConnectorEntity().getAuthenticationType());
	}

	@Override
	public List<ZCIntegService.ServiceCategory> getCategories() throws Exception {
		return null;
	}

	/**
	 * Converts every auth param entity, unfiltered, into a ServiceAuthParam. The third constructor
	 * argument is always null. A null data type stays null instead of reaching
	 * ParamDataType.fromValue. Options come from getParamOptions, so they are null when the param
	 * has none. getConfigParams, getDisplayParams, getDisplayParamsJson and
	 * getServiceAuthParamsAsJson repeat this mapping, so a change here must be mirrored in each of
	 * them.
	 */
	@Override
	public List<ServiceAuthParam> getCompleteAuthParams() throws Exception {

		List<ServiceAuthParam> paramList = new ArrayList<>();
		
		Iterator<User_Connector_Auth_Param> authParamItr = this.userConnector.getAuthParamEntities();

		while(authParamItr.hasNext()){
			User_Connector_Auth_Param authParamEntity = authParamItr.next();
			ServiceAuthParam authParam = new ServiceAuthParam(
					authParamEntity.getDisplayName(),
					authParamEntity.getLinkName(),
					null,
					authParamEntity.getParamLocation(),
					authParamEntity.getIsMandatory(),
					authParamEntity.getDataType() != null ? ServiceAuthParam.ParamDataType.fromValue(authParamEntity.getDataType()) : null,
					authParamEntity.getIsVisible(),
					getParamOptions(authParamEntity.getAuthParamId())
					);

			authParam.setApiLinkName(authParamEntity.getApiLinkName());
			authParam.setHelpText(authParamEntity.getHelpText());
			authParam.setIsPrimary(authParamEntity.getIsPrimary());

			paramList.add(authParam);
		}

		return paramList;
	}

	/**
	 * Uses the same mapping as getCompleteAuthParams, restricted by a predicate to params flagged
	 * primary.
	 */
	@Override
	public List<ServiceAuthParam> getConfigParams() throws Exception {

		List<ServiceAuthParam> paramList = new ArrayList<>();

		BeanPredicate predicate = User_Connector_Auth_Param.isPrimaryEqual(true);

		Iterator<User_Connector_Auth_Param> authParamItr = this.userConnector.getAuthParamEntities(predicate);

		while(authParamItr.hasNext()){
			User_Connector_Auth_Param authParamEntity = authParamItr.next();
			ServiceAuthParam authParam = new ServiceAuthParam(
					authParamEntity.getDisplayName(),
					authParamEntity.getLinkName(),
					null,
					authParamEntity.getParamLocation(),
					authParamEntity.getIsMandatory(),
					authParamEntity.getDataType() != null ? ServiceAuthParam.ParamDataType.fromValue(authParamEntity.getDataType()) : null,
					authParamEntity.getIsVisible(),
					getParamOptions(authParamEntity.getAuthParamId())
					);

			authParam.setHelpText(authParamEntity.getHelpText());
			authParam.setIsPrimary(authParamEntity.getIsPrimary());
			authParam.setApiLinkName(authParamEntity.getApiLinkName());

			paramList.add(authParam);
		}

		return paramList;
	}

	@Override
	public List<IntegrationContext.ContextVariant> getContexts() throws Exception {
		return null;
	}

	@Override
	public ZCIntegServiceVersion.DeploymentType getDeploymentType() {
		return ZCIntegServiceVersion.DeploymentType.CODE_BASED;
	}

	/**
	 * Uses the same mapping as getCompleteAuthParams, restricted to params flagged visible.
	 */
	@Override
	public List<ServiceAuthParam> getDisplayParams() throws Exception {
		List<ServiceAuthParam> paramList = new ArrayList<>();

		BeanPredicate predicate = User_Connector_Auth_Param.isVisibleEqual(true);

		Iterator<User_Connector_Auth_Param> authParamItr = this.userConnector.getAuthParamEntities(predicate);

		while(authParamItr.hasNext()){
			User_Connector_Auth_Param authParamEntity = authParamItr.next();
			ServiceAuthParam authParam = new ServiceAuthParam(
					authParamEntity.getDisplayName(),
					authParamEntity.getLinkName(),
					null,
					authParamEntity.getParamLocation(),
					authParamEntity.getIsMandatory(),
					authParamEntity.getDataType() != null ? ServiceAuthParam.ParamDataType.fromValue(authParamEntity.getDataType()) : null,
					authParamEntity.getIsVisible(),
					getParamOptions(authParamEntity.getAuthParamId())
					);

			authParam.setHelpText(authParamEntity.getHelpText());
			authParam.setIsPrimary(authParamEntity.getIsPrimary());
			authParam.setApiLinkName(authParamEntity.getApiLinkName());

			paramList.add(authParam);
		}

		return paramList;
	}

	/**
	 * Takes visible params only. Each is serialized in API format when isApiResponse is true,
	 * otherwise in the internal complete format.
	 */
	@Override
	public JSONArray getDisplayParamsJson(boolean isApiResponse) throws Exception {
		JSONArray displayParamJson = new JSONArray();

		BeanPredicate predicate = User_Connector_Auth_Param.isVisibleEqual(true);

		Iterator<User_Connector_Auth_Param> authParamItr = this.userConnector.getAuthParamEntities(predicate);

		while(authParamItr.hasNext()){
			User_Connector_Auth_Param authParamEntity = authParamItr.next();
			ServiceAuthParam authParam = new ServiceAuthParam(
					authParamEntity.getDisplayName(),
					authParamEntity.getLinkName(),
					null,
					authParamEntity.getParamLocation(),
					authParamEntity.getIsMandatory(),
					authParamEntity.getDataType() != null ? ServiceAuthParam.ParamDataType.fromValue(authParamEntity.getDataType()) : null,
					authParamEntity.getIsVisible(),
					getParamOptions(authParamEntity.getAuthParamId())
					);

			authParam.setHelpText(authParamEntity.getHelpText());
			authParam.setIsPrimary(authParamEntity.getIsPrimary());
			authParam.setApiLinkName(authParamEntity.getApiLinkName());

			if(isApiResponse) {
				displayParamJson.put(authParam.getCompleteJSONForApi());
			} else {
				displayParamJson.put(authParam.getCompleteJSON());
			}
		}

		return displayParamJson;
	}

	public ZCIntegServiceVersion.ExecutionMode getExecutionMode() {
		return ZCIntegServiceVersion.ExecutionMode.TASKSERVICE;
	}

	@Override
	public boolean getHasActions() {
		return false;
	}

	@Override
	public boolean getIsDataSource() {
		return false;
	}

	/**
	 * True when the connector has at least one scope entity. Any exception, including one from
	 * missing metadata, is logged and treated as not scoped.
	 */
	@Override
	public boolean getIsScoped() {
		try{
			return this.userConnector.getScopeEntities().hasNext();
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "#ZCUserConnector :: Error while fetching getIsScoped :: {0}",e);
		}
		
		return false;
	}

	@Override
	public String getLinkName() {
		return this.userConnector.getUserConnectorEntity().getLinkName();
	}
	
	/**
	 * Turns each stored option into a one-key object that maps the option value to its display
	 * name. For example, value us with display name United States becomes {"us":"United States"}.
	 * An option whose put throws JSONException is logged and skipped. When nothing was added, the
	 * method returns null instead of an empty array, and callers pass that null to
	 * ServiceAuthParam as its options.
	 */
	public JSONArray getParamOptions(Long paramId) throws Exception {

		JSONArray paramArray = new JSONArray();


		Iterator<User_Connector_Param_Option> paramOptionsItr = this.userConnector.getAuthParamOptionEntities(paramId);

		while(paramOptionsItr.hasNext()){
			User_Connector_Param_Option paramOption = paramOptionsItr.next();
			try {
				paramArray.put(new JSONObject().put(paramOption.getValue(), paramOption.getDisplayName()));
			} catch (JSONException e) {
				logger.log(Level.SEVERE, e.getMessage());
			}
		}

		return paramArray.length() > 0 ? paramArray : null;
	}
	
	/**
	 * Wraps this connector and its metadata in a scope-based permission object. Both constructors
	 * call it after userConnector has been assigned.
	 */
	@Override
	public ZCIntegServicePermission getPermissionInstance() throws Exception {

		return new ZCUserConnectorScopePermission(this, this.userConnector);
	}

	public JSONObject getProxyService(boolean isApiResponse) throws Exception {
		return null;
	}

	@Override
	public String getProxyServiceLinkName() {
		return null;
	}

	/**
	 * Maps every auth param as in getCompleteAuthParams and serializes each in the internal
	 * complete JSON format.
	 */
	public JSONArray getServiceAuthParamsAsJson() throws Exception {

		JSONArray authParamJson = new JSONArray();

		Iterator<User_Connector_Auth_Param> authParamItr = this.userConnector.getAuthParamEntities();

		while(authParamItr.hasNext()){
			User_Connector_Auth_Param authParamEntity = authParamItr.next();
			ServiceAuthParam authParam = new ServiceAuthParam(
					authParamEntity.getDisplayName(),
					authParamEntity.getLinkName(),
					null,
					authParamEntity.getParamLocation(),
					authParamEntity.getIsMandatory(),
					authParamEntity.getDataType() != null ? ServiceAuthParam.ParamDataType.fromValue(authParamEntity.getDataType()) : null,
					authParamEntity.getIsVisible(),
					getParamOptions(authParamEntity.getAuthParamId())
					);

			authParam.setHelpText(authParamEntity.getHelpText());
			authParam.setIsPrimary(authParamEntity.getIsPrimary());
			authParam.setApiLinkName(authParamEntity.getApiLinkName());

			authParamJson.put(authParam.getCompleteJSON());
		}

		return authParamJson;
	}

	@Override
	public ZCIntegServiceVersion.Status getStatus() {
		return null;
	}
	
	/**
	 * Maps the stored stage code through ConnectorStage.fromValue. isConnectorReadyForApproval and
	 * both JSON views read it.
	 */
	public ConnectorStage getStage(){
		return ConnectorStage.fromValue(this.userConnector.getUserConnectorEntity().getStage());
	}

	/**
	 * Compares the stored status code with 1. Unboxing means a null status throws
	 * NullPointerException, whereas getConnectorStatus maps null to null.
	 */
	@Override
	public boolean isEnabled() {
		return this.userConnector.getUserConnectorEntity().getStatus().intValue() == ConnectorStatus.ENABLED.getValue();
	}

	public ZCIntegServiceVersion.VersionType getType() {
		return null;
	}

	/**
	 * Returns the connector id, the same value getServiceId returns, so version id and service id
	 * coincide here.
	 */
	@Override
	public Long getVersionId() {
		return this.userConnector.getUserConnectorEntity().getConnectorId();
	}

	/**
	 * The display name doubles as the version name, so this matches getDisplayName.
	 */
	@Override
	public String getVersionName() {
		return this.userConnector.getUserConnectorEntity().getDisplayName();
	}

	public boolean isDefault() {
		return false;
	}

	@Override
	public boolean isHiddenService() {
		return false;
	}

	@Override
	public boolean isInternalService() {
		return false;
	}

	@Override
	public boolean isProxied() {
		return false;
	}

	public List<Long> getAllVersionIds() throws Exception {
		return null;
	}

	public JSONObject getAllowedVersionsJson() throws Exception {
		return null;
	}

	@Override
	public ZCIntegService.ServiceCategory getCategory() {
		return null;
	}

	public String getCategoryName() {
		return null;
	}

	public Long getDefaultVersionId() throws Exception {
		return null;
	}

	public String getDescription() {
		return this.userConnector.getUserConnectorEntity().getDescription();
	}

	@Override
	public String getDisplayName() {
		return this.userConnector.getUserConnectorEntity().getDisplayName();
	}

	/**
	 * A stored logo resolves through its file reference to a URL built by ConnectorUtil. With no
	 * logo entity, the shared default custom-connector logo URL is used. Any exception is logged
	 * and null is returned.
	 */
	@Override
	public String getLogoUrl() {
		try {
			User_Connector_Logo logoEntity = this.userConnector.getLogoEntity();
			return logoEntity != null ? ConnectorUtil.getStratusLogoUrl(logoEntity.getLogoFileReference()) : ConnectorUtil.CUSTOM_CONNECTOR_DEFAULT_LOGO_URL;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
			return null;
		}
	}

	@Override
	public Long getServiceId() {
		return this.userConnector.getUserConnectorEntity().getConnectorId();
	}

	@Override
	public String getServiceLinkName() {
		return this.userConnector.getUserConnectorEntity().getLinkName();
	}

	public ZCConnectorApi getDynamicFieldApi(){
		return null;
	}

	public ZCConnectorResource getDynamicResource() {
		return null;
	}

	public ZCConnectorApi getDynamicResourceApi() {
		return null;
	}

	public JSONArray getStaticResourcesJson() {
		return null;
	}
	
	/**
	 * Raw JSON view of every auth param, with stored values copied unconverted. getAuthMeta reads
	 * param_location from the first entry, and getCompleteJSON embeds this array under authparam.
	 */
	@Override
	public JSONArray getAuthParams() throws Exception{
		
		JSONArray authParamJson = new JSONArray();
		
		Iterator<User_Connector_Auth_Param> authParamItr = this.userConnector.getAuthParamEntities();
		
		while(authParamItr.hasNext()){
			JSONObject authParam = new JSONObject();
			User_Connector_Auth_Param authParamEntity = authParamItr.next();
			authParam.put("display_name", authParamEntity.getDisplayName());
			authParam.put("link_name", authParamEntity.getLinkName());
			authParam.put("api_link_name", authParamEntity.getApiLinkName());
			authParam.put("param_location", authParamEntity.getParamLocation());
			authParam.put("is_mandatory", authParamEntity.getIsMandatory());
			authParam.put("is_primary", authParamEntity.getIsPrimary());
			authParam.put("is_visible", authParamEntity.getIsVisible());
			authParam.put("data_type", authParamEntity.getDataType());
			
			authParamJson.put(authParam);
		}
		
		return authParamJson;
	}
	
	/**
	 * These four audit getters return raw values. The JSON views format the times and resolve the
	 * user ids to full names through IEClientInfo.
	 */
	public Long getCreatedDateTime() throws Exception
	{
		return this.userConnector.getUserConnectorEntity().getCreatedDatetime();
	}
	
	public Long getCreatedUser() throws Exception
	{
		return this.userConnector.getUserConnectorEntity().getCreatedBy();
	}

	public Long getModfiedUser() throws Exception
	{
		return this.userConnector.getUserConnectorEntity().getModifiedBy();
	}
	
	public Long getModifiedDateTime() throws Exception
	{
		return this.userConnector.getUserConnectorEntity().getModifiedDatetime();
	}
	
	/**
	 * Builds the editable OAuth view: client id and secret from ConnectorUtil, the four endpoint
	 * URLs, then the dynamic entries. Returns an empty object when no OAuth configuration entity
	 * exists. The dynamic_oauth_configuration key appears only when at least one dynamic entry is
	 * stored.
	 */
	@Override
	public JSONObject getOAuthConfig() throws Exception {
		
		JSONObject oauthConfigJson = new JSONObject();
		User_Connector_OAuth_Configuration oAuthConfig = this.userConnector.getOAuthConfigurationEntity();
		
		if(oAuthConfig != null) {
			oauthConfigJson.put(OAuthConfigConstants.Basic.CLIENT_ID.getValue(), ConnectorUtil.getConnectorClientId(this.userConnector.getUserConnectorEntity().getConnectorId()));
			oauthConfigJson.put(OAuthConfigConstants.Basic.CLIENT_SECRET.getValue(), ConnectorUtil.getConnectorClientSecret(this.userConnector.getUserConnectorEntity().getConnectorId()));
			oauthConfigJson.put(OAuthConfigConstants.Basic.AUTHORIZE_URL.getValue(), oAuthConfig.getAuthorizeUrl());
			oauthConfigJson.put(OAuthConfigConstants.Basic.ACCESS_TOKEN_URL.getValue(), oAuthConfig.getAccessTokenUrl());
			oauthConfigJson.put(OAuthConfigConstants.Basic.REFRESH_TOKEN_URL.getValue(), oAuthConfig.getRefreshTokenUrl());
			oauthConfigJson.put(OAuthConfigConstants.Basic.REVOKE_TOKEN_URL.getValue(), oAuthConfig.getRevokeTokenUrl());
			
			Iterator<User_Connector_Dynamic_OAuth_Configuration> dynamicOAuthConfigItr = 
					oAuthConfig.getChildEntities("User_Connector_Dynamic_OAuth_Configuration", new String[]{"CONNECTOR_ID"});
			
			if(dynamicOAuthConfigItr != null && dynamicOAuthConfigItr.hasNext()){
				JSONArray dynamicConfig = new JSONArray();
				while(dynamicOAuthConfigItr.hasNext()){
					User_Connector_Dynamic_OAuth_Configuration dynamicOAuthConfig = dynamicOAuthConfigItr.next();
					
					// The api link name identifies each entry. A name that matches no known
					// constant yields null, and that entry goes to the dynamic list.
					OAuthConfigConstants.OAuthConfig configType = OAuthConfigConstants.fromValue(dynamicOAuthConfig.getApiLinkName());
					
					if(configType != null && configType.isAdvanced()){
						// The isAdvanced check guards this cast to the Advanced enum.
						switch((OAuthConfigConstants.Advanced) (Object) configType){
							// Bearer name, scope delimiter and state are written as top-level keys
							// instead of going into the dynamic list.
							case BEARER_NAME:		
							case SCOPE_DELIMITER:
							case STATE:
								oauthConfigJson.put(configType.getValue(), dynamicOAuthConfig.getValue());
								break;
								
							case EXPIRY_TIME:
								// The stored expiry is divided by 1000 with integer division, so
								// 3600000 becomes 3600 and 1500 becomes 1. A non-numeric value
								// throws NumberFormatException out of this method.
								oauthConfigJson.put(configType.getValue(), Integer.parseInt(dynamicOAuthConfig.getValue()) / 1000);
								break;
							// The callback URL is left out of this view entirely.
							case CALLBACK_URL:
								break;
								
							// Other advanced entries go into the dynamic list with display name,
							// type, value and api link name, the same shape as the non-advanced
							// entries below.
							default:
								JSONObject dynamicOauthConfig = new JSONObject();
								dynamicOauthConfig.put("display_name", dynamicOAuthConfig.getDisplayName());
								dynamicOauthConfig.put("type", dynamicOAuthConfig.getType());
								dynamicOauthConfig.put("value", dynamicOAuthConfig.getValue());
								dynamicOauthConfig.put("api_link_name", dynamicOAuthConfig.getApiLinkName());
								dynamicConfig.put(dynamicOauthConfig);
						}
					} else {
						JSONObject dynamicOauthConfig = new JSONObject();
						dynamicOauthConfig.put("display_name", dynamicOAuthConfig.getDisplayName());
						dynamicOauthConfig.put("type", dynamicOAuthConfig.getType());
						dynamicOauthConfig.put("value", dynamicOAuthConfig.getValue());
						dynamicOauthConfig.put("api_link_name", dynamicOAuthConfig.getApiLinkName());
						dynamicConfig.put(dynamicOauthConfig);
					}
				}
				
				oauthConfigJson.put("dynamic_oauth_configuration", dynamicConfig);
			}
		}
		
		return oauthConfigJson;
	}


	public JSONArray getResourceInfo() throws Exception {
		return null;
	}
	
	/**
	 * Unlike isEnabled, this goes through ConnectorStatus.fromValue, so a null status gives null
	 * and an unknown code throws.
	 */
	public ConnectorStatus getConnectorStatus(){
		return ConnectorStatus.fromValue(this.userConnector.getUserConnectorEntity().getStatus());
	}

	/**
	 * Only a connector in DRAFT stage can be ready; every other stage returns false. The auth type
	 * must be an AuthType.External variant, or the cast throws ClassCastException. Basic auth
	 * needs params with api link names username and password, each with a non-blank display name;
	 * a later duplicate overrides an earlier one. OAuth 2 needs an OAuth configuration entity, and
	 * API key needs at least one auth param. Any other external variant drops out of the switch
	 * and returns false.
	 */
	public boolean isConnectorReadyForApproval() {
		
		if(getStage() == ConnectorStage.DRAFT) {
			AuthType.External authTypeVariant = (AuthType.External) getAuthentication();
			Iterator<User_Connector_Auth_Param> authParamsIter = this.userConnector.getAuthParamEntities();
			boolean hasUserName, hasPassword;
			switch(authTypeVariant){
				case BASIC_AUTH:
					hasPassword = hasUserName = false;
					while(authParamsIter.hasNext()){
						User_Connector_Auth_Param authParamEntity = authParamsIter.next();
						
						// Switching on a String throws NullPointerException when an api link name
						// is null. Names other than these two are ignored.
						switch(authParamEntity.getApiLinkName()){
							case "username":	hasUserName = StringUtils.isNotBlank(authParamEntity.getDisplayName());
									break;
							case "password":	hasPassword = StringUtils.isNotBlank(authParamEntity.getDisplayName());
									break;
						}
					}
					
					return hasUserName && hasPassword;
				case OAUTH_2:
					return this.userConnector.getOAuthConfigurationEntity() != null;
				case API_KEY:
					return authParamsIter.hasNext();
			}
		}
		
		return false;
		
	}
	
	/**
	 * Adds fields only when the base JSON is non-empty: raw auth params, the OAuth configuration,
	 * formatted times, creator and modifier full names, stage code, approval readiness and an
	 * enabled flag. A failure part-way is logged, and the object is returned with the fields added
	 * before the failure.
	 */
	@Override
	public JSONObject getCompleteJSON() {
		
		JSONObject infoJson = super.getCompleteJSON();
		
		try{
			if(infoJson.length() > 0){
				IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
				
				infoJson.put("authparam", getAuthParams());
				infoJson.put("oauth_configuration", getOAuthConfig());
				infoJson.put("created_time", getCreatedDateTime() != null ? clientInfo.getDateTime(getCreatedDateTime()) : null);
				infoJson.put("modified_time", getModifiedDateTime() != null ? clientInfo.getDateTime(getModifiedDateTime()) : null);
				infoJson.put("created_by", getCreatedUser() != null ? clientInfo.getFullNameFromUserId(getCreatedUser()) : null);
				infoJson.put("modified_by", getModfiedUser() != null ? clientInfo.getFullNameFromUserId(getModfiedUser()) : null);
				infoJson.put("stage", getStage().getStageInt());
				infoJson.put("mark_for_approval", isConnectorReadyForApproval());
				infoJson.put("is_enabled", getConnectorStatus() == ConnectorStatus.ENABLED);
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "#ZCUserConnector :: Error while fetching completeJson :: {0}",e);
		}

		return infoJson;
	}
	
	/**
	 * API variant with the same guard and the same partial-result behaviour. It adds the
	 * description but leaves out authparam and oauth_configuration.
	 */
	@Override
	public JSONObject getCompleteJSONForApi() {
		
		JSONObject infoJson = super.getCompleteJSONForApi();
		try {
			if(infoJson.length() > 0) {
				IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
				
				infoJson.put("description", getDescription());
				infoJson.put("stage", getStage().getStageInt());
				infoJson.put("mark_for_approval", isConnectorReadyForApproval());
				infoJson.put("is_enabled", getConnectorStatus() == ConnectorStatus.ENABLED);
				infoJson.put("created_time", getCreatedDateTime() != null ? clientInfo.getDateTime(getCreatedDateTime()) : null);
				infoJson.put("modified_time", getModifiedDateTime() != null ? clientInfo.getDateTime(getModifiedDateTime()) : null);
				infoJson.put("created_by", getCreatedUser() != null ? clientInfo.getFullNameFromUserId(getCreatedUser()) : null);
				infoJson.put("modified_by", getModfiedUser() != null ? clientInfo.getFullNameFromUserId(getModfiedUser()) : null);
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "#ZCUserConnector :: Error while processing completeJson in API format :: ",ex);
		}
		
		return infoJson;
	}
}
