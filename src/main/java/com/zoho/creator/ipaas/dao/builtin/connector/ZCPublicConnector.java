/*
 * Presents one version of a public integration service as a ZCConnector, built from public
 * metadata rather than from a user's own data. Each constructor resolves three linked views from
 * the shared public meta instance: the service, the chosen version, and that version's details. It
 * then caches the version entity, and most simple getters read from it. The getters fall back to
 * null, false or empty collections when the data they need is absent. The JSON builders walk child
 * entities of the details to produce API-facing or export-shaped output, and most of them log
 * exceptions and return what they have built so far instead of rethrowing.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ipaas.util.builtin.connector.FieldOperatorsUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Dynamic_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Global_Static_Config_Param_Options;
import com.zoho.creator.entitymodel.appcreator.Global_Static_Param;
import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Context;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Param_Options;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Local_Static_Config_Param_Options;
import com.zoho.creator.entitymodel.appcreator.Local_Static_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Config_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Config_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Resource_Lookup_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Service_Meta_Details;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Apis;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Pagination;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Base_Api_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Deprecation;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Documents;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Dynamic_Field_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Dynamic_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Dynamic_Resource_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Grouped_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Scope_Grouping;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Test_Api;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.ipaas.util.builtin.connector.IEClientPublicMetaInfo;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only connector over public metadata: every value comes from objects loaded in the
 * constructor, or from the public read persistence in getFieldOperators, and nothing is written
 * back. Helper types such as ZCPublicConnectorApi, ZCPublicConnectorResource and
 * ZCPublicConnectorAction receive the same details object, so they all see the same version.
 */
public class ZCPublicConnector extends ZCConnector {
	private static Logger logger = Logger.getLogger(ZCPublicConnector.class.getName());
	
	/**
	 * Service-level view, holding the service entity, its category mappings, its default version
	 * and all of its versions; getSiblingConnectors and getDefaultVersionId depend on it.
	 */
	private ZCPublicIntegService publicService;
	/**
	 * The selected version of the service; it supplies the version entity, the auth meta details,
	 * contexts, proxy mapping and the deprecation entity.
	 */
	private ZCPublicIntegServiceVersion publicServiceVersion;
	/**
	 * Version-level child data (auth params, APIs, resources, global params, scopes, documents),
	 * shared with the API, resource, action and permission helpers this class creates.
	 */
	private ZCPublicServiceVersionDetails publicServiceVersionDetails;
	/**
	 * Cached copy of the version entity, set by getIntegServiceVersionEntity; when it is null, the
	 * simple getters return their defaults instead of failing.
	 */
	private Service_Version versionEntity;
	
	/**
	 * Loads by numeric version id. The order matters: the version entity must be fetched before
	 * the details lookup, because the details are keyed by the service id read from that entity as
	 * well as the version id. Any failure in the meta lookups propagates out of the constructor as
	 * an Exception.
	 */
	public ZCPublicConnector(Long versionId) throws Exception {
		super(versionId, ZCIntegService.ProvisionType.PUBLIC);
		
		IEClientPublicMetaInfo publicMetaInfo = ConnectorUtil.getPublicMetaInstance();
		publicService = publicMetaInfo.getIntegServiceByVersion(versionId);
		publicServiceVersion = publicService.getServiceVersion(versionId);
		publicServiceVersionDetails = publicMetaInfo.getIntegServiceVersionDetails(publicServiceVersion.getServiceVersionEntity().getServiceId(), versionId);
		// Called only for its side effect of filling versionEntity. Without it, every
		// versionEntity-guarded getter would return null or false, and getVersionId would fall
		// back to the id passed to the superclass.
		getIntegServiceVersionEntity();
	}
	
	/**
	 * Loads by version link name. Only the link name is known here, so the version id for the
	 * details lookup is taken from the resolved version entity instead of from a parameter.
	 */
	public ZCPublicConnector(String linkName) throws Exception {
		super(linkName, ZCIntegService.ProvisionType.PUBLIC);
		
		IEClientPublicMetaInfo publicMetaInfo = ConnectorUtil.getPublicMetaInstance();
		publicService = publicMetaInfo.getIntegServiceByVersion(linkName);
		publicServiceVersion = publicService.getServiceVersion(linkName);
		publicServiceVersionDetails = publicMetaInfo.getIntegServiceVersionDetails(publicServiceVersion.getServiceVersionEntity().getServiceId(), publicServiceVersion.getServiceVersionEntity().getVersionId());
		getIntegServiceVersionEntity();
	}
	
	/**
	 * Returns null rather than throwing when no service was resolved; the display name, link name,
	 * logo and description getters build on this null check.
	 */
	public Integration_Service getIntegServiceEntity()
	{
		if(publicService != null) {
			return publicService.getServiceEntity();
		}
		return null;
	}
	
	/**
	 * Refreshes the cached field on every call whenever a version is present. When the version is
	 * absent it returns the existing cached value, which is null right after construction.
	 */
	public Service_Version getIntegServiceVersionEntity()
	{
		if(publicServiceVersion != null) {
			versionEntity = publicServiceVersion.getServiceVersionEntity();
		}
		return versionEntity;
	}
	
	/**
	 * Gives only the first category mapping, which is what getCategory uses. It asks for the
	 * iterator twice, testing hasNext on the first one and taking next from the second, so the
	 * result is the first element of the second iterator.
	 */
	public Integration_Service_Category_Mapping getIntegServiceCategoryMappingEntity()
	{
		if(publicService != null) {
			return publicService.getCategoryEntities().hasNext() ? (Integration_Service_Category_Mapping)publicService.getCategoryEntities().next() : null;
		}
		return null;
	}
	
	/**
	 * Unlike getCategories, this returns null and not an empty iterator when the service is
	 * missing, so callers must check for null before iterating.
	 */
	private Iterator<Integration_Service_Category_Mapping> getIntegServiceCategoryMappingEntities()
	{
		if(publicService != null) {
			return publicService.getCategoryEntities();
		}
		return null;
	}
	
	/**
	 * Prefers the id stored on the loaded entity. It only falls back to the inherited versionId
	 * field when versionEntity was never set.
	 */
	public Long getVersionId() {
		if(versionEntity != null) {
			return versionEntity.getVersionId();
		}
		return versionId;
	}
	
	/**
	 * Converts the raw stored deployment type code through DeploymentType.fromValue; it returns
	 * null when no version entity is cached.
	 */
	public DeploymentType getDeploymentType() {
		if(versionEntity != null) {
			return DeploymentType.fromValue(versionEntity.getDeploymentType());
		}
		return null;
	}
	
	public String getApiLinkName() {
		if(versionEntity != null) {
			return versionEntity.getApiLinkName();
		}
		return null;
	}
	
	public boolean isInternalService() {
		if(versionEntity != null) {
			return versionEntity.getIsInternal();
		}
		return false;
	}
	
	public boolean isHiddenService() {
		if(versionEntity != null) {
			return versionEntity.getIsHidden();
		}
		return false;
	}
	
	/**
	 * getType and getStatus both map stored integer codes through the enums' fromValue, and both
	 * return null when there is no cached entity.
	 */
	public VersionType getType() {
		if(versionEntity != null) {
			return VersionType.fromValue(versionEntity.getType());
		}
		return null;
	}

	public Status getStatus() {
		if(versionEntity != null) {
			return Status.fromValue(versionEntity.getStatus());
		}
		return null;
	}
	
	/**
	 * Public connectors report themselves as enabled unconditionally; no stored flag is consulted.
	 */
	public boolean isEnabled() {
		return true;
	}
	
	public String getDisplayName() {
		Integration_Service service = getIntegServiceEntity();
		if(service != null) {
			return service.getServiceName();
		}
		return null;
	}
	
	public String getVersionName() {
		if(versionEntity != null) {
			return versionEntity.getVersionName();
		}
		return null;
	}

	public String getLinkName() {
		if(versionEntity != null) {
			return versionEntity.getLinkName();
		}
		return null;
	}
	
	public String getServiceLinkName() {
		Integration_Service service = getIntegServiceEntity();
		if(service != null) {
			return service.getLinkName();
		}
		return null;
	}
	
	public Long getServiceId() {
		if(versionEntity != null) {
			return versionEntity.getServiceId();
		}
		return null;
	}
	
	/**
	 * Reads the authentication type from the version's meta details through the private
	 * getServiceAuthMeta helper. It returns null when there is no version, so callers such as
	 * getAuthDetailsForExport pass that null on to isOAuth.
	 */
	public AuthType.AuthTypeVariant getAuthentication() {
		Service_Meta_Details authmeta = getServiceAuthMeta();
		if(authmeta != null) {
			return AuthType.fromValue(authmeta.getAuthenticationType());
		}
		return null;
	}

	/**
	 * Maps only the first category mapping to a ServiceCategory; use getCategories when a service
	 * belongs to several categories.
	 */
	public ZCIntegService.ServiceCategory getCategory() {
		Integration_Service_Category_Mapping categoryMapping = getIntegServiceCategoryMappingEntity();
		if(categoryMapping != null) {
			return ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId());
		}
		return null;
	}
	
	/**
	 * Converts every category mapping id through ServiceCategory.fromId. A missing service yields
	 * an empty list, never null.
	 */
	public List<ZCIntegService.ServiceCategory> getCategories() throws Exception {
		List<ZCIntegService.ServiceCategory> categoryList = new ArrayList<>();
		Iterator<Integration_Service_Category_Mapping> categoryMappingItr = getIntegServiceCategoryMappingEntities();
		if(categoryMappingItr != null) {
			while(categoryMappingItr.hasNext()) {
				Integration_Service_Category_Mapping categoryMapping = categoryMappingItr.next();
				categoryList.add(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
			}
		}
		return categoryList;
	}
	
	/**
	 * Converts each context row id with IntegrationContext.fromValue, in the order the version
	 * returns them; the list is empty when no version is loaded.
	 */
	public List<IntegrationContext.ContextVariant> getContexts() throws Exception {
		List<IntegrationContext.ContextVariant> contextList = new ArrayList<>();
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Context> contextItr = publicServiceVersion.getServiceContextEntities();
			while(contextItr.hasNext()) {
				Integration_Service_Context context = contextItr.next();
				contextList.add(IntegrationContext.fromValue(context.getContextId()));
			}
		}
		return contextList;
	}
	
	public String getCategoryName() {
		Integration_Service service = getIntegServiceEntity();
		if(service != null) {
			return service.getCategory();
		}
		return null;
	}
	
	/**
	 * Always throws: looking up another connector by its deluge name is not possible from a single
	 * connector instance.
	 */
	public Long getConnectorIdForDelugeName(String delugeName) {
		throw new UnsupportedOperationException("This operation is not supported for connector instance.");
	}
	
	public String getLogoValue() {
		Integration_Service service = getIntegServiceEntity();
		if(service != null) {
			return service.getLogo();
		}
		return null;
	}
	
	/**
	 * Hands the stored logo value to the client info, which turns it into a URL; getLogoValue
	 * returns the stored value unchanged.
	 */
	public String getLogoUrl() {
		Integration_Service service = getIntegServiceEntity();
		if(service != null) {
			return IEClientFactory.getInstance().getClientInfo().getLogoUrl(service.getLogo());
		}
		return null;
	}
	
	public boolean getIsScoped() {
		if(versionEntity != null) {
			return versionEntity.getIsScoped();
		}
		return false;
	}
	
	public boolean getHasActions() {
		if(versionEntity != null) {
			return versionEntity.getHasActions();
		}
		return false;
	}
	
	public String getDescription() {
		Integration_Service service = getIntegServiceEntity();
		if(service != null) {
			return service.getDescription();
		}
		return null;
	}
	
	public boolean getIsDataSource() {
		if(versionEntity != null) {
			return versionEntity.getIsDatasource();
		}
		return false;
	}
	
	/**
	 * Derives the mode from the datasource flag. A flag of true becomes fromValue(1) and false
	 * becomes fromValue(0). Without a cached entity the method returns TASKSERVICE directly.
	 */
	public ExecutionMode getExecutionMode() {
		if(versionEntity != null) {
			return ExecutionMode.fromValue(versionEntity.getIsDatasource() ? 1 : 0);
		}
		return ExecutionMode.TASKSERVICE;
	}
	
	/**
	 * Get the service link name of proxy service associated with this service.
	 * 
	 * @return Name of proxy service, Null if no proxy service is associated. 
	 */
	public String getProxyServiceLinkName() {
		// Resolves the proxy version id through the public meta instance: first the service that
		// owns the id, then that version inside it, then the version's link name. Any failure
		// along this chain is logged and the method returns null.
		if(publicServiceVersion != null) {
			try {
				Service_Proxy_Mapping proxyMapping = publicServiceVersion.getServiceProxyMappingEntity();
				if(proxyMapping == null) {
					return null;
				}
				Long proxyServiceVersionId = proxyMapping.getProxyServiceVersionId();
				return ConnectorUtil.getPublicMetaInstance().getIntegServiceByVersion(proxyServiceVersionId).getServiceVersion(proxyServiceVersionId).getServiceVersionEntity().getLinkName();	
			} catch (Exception e) {
				logger.log(Level.SEVERE, "ZCPublicServiceVersion :: Error in fetching proxyService linkName :: {0}", e.getMessage());
			}
		}
		return null;
	}
	
	/**
	 * Builds the proxy descriptor. orgId and domain are added only when the proxy link name equals
	 * the connector link name of the SystemService constant used here and an instance of that
	 * system connection exists. linkName is always written. org.json drops a key whose put value
	 * is null, so a null proxy link name leaves linkName out.
	 */
	public JSONObject getProxyService(boolean isApiResponse) throws Exception {
		JSONObject proxyService = new JSONObject();
		String proxyServiceLinkName = getProxyServiceLinkName();
		if(proxyServiceLinkName != null && proxyServiceLinkName.equals(Connections.SystemService.ZOHOFLOW.getConnectorLinkName())) {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOFLOW);
			if(systemConnection != null) {
				String orgId = null;
				try {
					JSONObject confParam = systemConnection.getConfigParams();
					// optString returns an empty string for a missing key, and null config params
					// also give an empty string. orgId stays null only when reading the config
					// throws, and in that case the put below writes no orgId key.
					orgId = confParam != null ? confParam.optString(ConnectionConstants.ConfigParam.ORG_ID.getKey()) : "";
				} catch (Exception e) {
					logger.log(Level.SEVERE, "ZCPublicServiceVersion :: proxyVersionException :: {0}", e.getMessage());
				}
				proxyService.put("orgId", orgId);
				proxyService.put("domain", CEDomain.FLOWDOMAIN.getServiceUrl());
			}
		}
		proxyService.put("linkName", proxyServiceLinkName);
			
//		API responses use underscore keys instead of camelcase keys.
		if(isApiResponse) {
			if(proxyService.has("orgId")) {
				proxyService.put("org_id", proxyService.get("orgId"));
				proxyService.remove("orgId");
			}
			proxyService.put("link_name", proxyService.opt("linkName"));
			proxyService.remove("linkName");
		}
		return proxyService;
	}
	
	public boolean isProxied() {
		if(versionEntity != null) {
			return versionEntity.getIsProxied();
		}
		return false;
	}
	
	/**
	 * The stored flag is an integer, and only the value 1 counts as default.
	 */
	public boolean isDefault() {
		if(versionEntity != null) {
			return versionEntity.getIsDefault() == 1; 
		}
		return false;
	}
	
	public String getConnectorDelugeName() {
		if(versionEntity != null) {
			return versionEntity.getDelugeName();
		}
		return null;
	}
	
	public String getServiceDelugeName() {
		Integration_Service service = getIntegServiceEntity();
		if(service != null) {
			return service.getDelugeName();
		}
		return null;
	}
	
	/**
	 * Private accessor that turns a missing version into null, so getAuthentication and
	 * getAuthMeta can treat "no version" and "no meta" the same way.
	 */
	private Service_Meta_Details getServiceAuthMeta() {
		if(publicServiceVersion != null) {
			return publicServiceVersion.getServiceMetaDetailsEntity();
		}
		return null;
	}
	
	/**
	 * Reads the client config type without guarding against a null version or null meta details,
	 * so it expects both to be loaded. The custom-config methods call it to decide whether custom
	 * params apply.
	 */
	public int getConfigurationType() {
		return publicServiceVersion.getServiceMetaDetailsEntity().getClientConfigType();
	}
	
	/**
	 * Returns {requestParams, authenticationMeta, accessMeta}, or an empty object when there are
	 * no meta details. Each part is parsed from a JSON string column, and an empty or missing
	 * column becomes an empty object instead of a parse error.
	 */
	public JSONObject getAuthMeta() throws Exception {
		JSONObject authMeta = new JSONObject();
		Service_Meta_Details serviceMetaDetails;
		if((serviceMetaDetails = getServiceAuthMeta()) != null) {
			// The column value is cast to String before the emptiness test, so both null and ""
			// produce an empty object.
			JSONObject authenticationMeta = StringUtils.isNotEmpty((String)serviceMetaDetails.get("AUTHENTICATION_META")) ? new JSONObject(serviceMetaDetails.get("AUTHENTICATION_META").toString()) : new JSONObject();
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			
			Iterator<String> keys = authenticationMeta.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				String value = authenticationMeta.optString(key);
				// Every authentication meta value except the isEncrypted marker is passed through
				// the client's decrypt. Values are replaced under the same key, so the set of keys
				// stays unchanged.
				if(!key.equals("isEncrypted")) {
					value = clientInfo.decrypt(value);
				}
				authenticationMeta.putOpt(key, value);
			}
			JSONObject requestParams = StringUtils.isNotEmpty((String)serviceMetaDetails.get("REQUEST_PARAMS")) ? new JSONObject(serviceMetaDetails.get("REQUEST_PARAMS").toString()) : new JSONObject();
			JSONObject accessMeta = StringUtils.isNotEmpty((String)serviceMetaDetails.get("ACCESS_META")) ? new JSONObject(serviceMetaDetails.get("ACCESS_META").toString()) : new JSONObject();
			
			authMeta.put("requestParams", requestParams);
			authMeta.put("authenticationMeta", authenticationMeta);
			authMeta.put("accessMeta", accessMeta); 
		}
		return authMeta;
	}
	
	public List<ServiceAuthParam> getCompleteParamList(Predicate predicate) throws Exception {
		return getParamsList(predicate);
	}
	
	/**
	 * Always restricts the result to params whose custom-config flag is false, ANDed with the
	 * caller's predicate. A non-null predicate must be a BeanPredicate, because it is cast before
	 * being combined.
	 */
	public List<ServiceAuthParam> getAuthParamList(Predicate predicate) throws Exception {
		BeanPredicate authParamsPredicate = Integration_Service_Auth_Params.isCustomConfigEqual(false);
		if(predicate != null) {
			authParamsPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {authParamsPredicate, (BeanPredicate)predicate});
		}
		
		return getParamsList(authParamsPredicate);
	}
	
	/**
	 * Custom config params apply only when the configuration type is CUSTOM or CUSTOM_ADVANCED;
	 * any other type gives an empty list without a lookup.
	 */
	public List<ServiceAuthParam> getCustomConfigParamList() throws Exception {
		if(getConfigurationType() != ConfigurationType.CUSTOM.getValue() && getConfigurationType() != ConfigurationType.CUSTOM_ADVANCED.getValue()) {
			return new ArrayList<>();
		}
		
		BeanPredicate customConfigPredicate = Integration_Service_Auth_Params.isCustomConfigEqual(true);
		return getParamsList(customConfigPredicate);
	}
	
	/**
	 * Shared builder for the list-returning param methods. A null predicate fetches every auth
	 * param of the version. Each row becomes a ServiceAuthParam, and this is the only param
	 * builder here that also copies the created and modified user and time fields.
	 */
	private List<ServiceAuthParam> getParamsList(Predicate predicate) throws Exception {
		List<ServiceAuthParam> paramList = new ArrayList<>();
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Auth_Params> authParamIterator;
			
			if(predicate != null) {
				authParamIterator = publicServiceVersionDetails.getAuthParamsEntities((BeanPredicate)predicate);
			}
			else {
				authParamIterator = publicServiceVersionDetails.getAuthParamsEntities();
			}
			
			while(authParamIterator.hasNext()) {		
				Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				Integer dataType = serviceAuthParam.getDatatype();
				boolean isCustomConfigParam = serviceAuthParam.getIsCustomConfig();
				
				// The mandatory flag is stored as an integer and compared with 1. A null datatype
				// passes a null ParamDataType. The options come from getParamOptions, which yields
				// null rather than an empty array when the param has none.
				ServiceAuthParam authParam = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(), serviceAuthParam.getParamType(), 
						serviceAuthParam.getIsMandatory() == 1, dataType != null ? ServiceAuthParam.ParamDataType.fromValue(dataType) : null, serviceAuthParam.getIsVisible(), getParamOptions(serviceAuthParam.getParamId()));
				
				// The config column is optional JSON; when it is null, the help text and picklist
				// limits below are skipped.
				JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
				
				// The help text display type is read only when helpText itself is present, so a
				// display type stored on its own is ignored.
				if(config != null && config.has("helpText")) {
					authParam.setHelpText(config.optString("helpText"));
					if(config.has("help_text_display_type")) {
						authParam.setHelpTextDisplayType(ServiceAuthParam.HelpTextDisplayType.fromStringValue(config.getString("help_text_display_type")));
					}
				}
				
				// Only USER_INPUT_PICKLIST reads anything from the config, namely
				// max_allowed_options. Every other datatype falls through to the default case and
				// leaves the limit unset.
				if(dataType != null) {
					ServiceAuthParam.ParamDataType paramDataType = ServiceAuthParam.ParamDataType.fromValue(dataType);
					
					switch(paramDataType) {
						case USER_INPUT_PICKLIST:
							if(config != null && config.has("max_allowed_options")) {
								authParam.setMaxAllowedOptions(config.getInt("max_allowed_options"));
							}
							break;
						default:
							break;
					}
				}
				
				authParam.setParamId(serviceAuthParam.getParamId());
				authParam.setSequenceNumber(serviceAuthParam.getSequenceNumber());
				authParam.setApiLinkName(serviceAuthParam.getApiLinkName());
				authParam.setIsPrimary(serviceAuthParam.getIsPrimary());
				authParam.setCustomConfig(isCustomConfigParam);
				authParam.setCreatedBy(serviceAuthParam.getCreatedBy());
				authParam.setModifiedBy(serviceAuthParam.getModifiedBy());
				authParam.setCreatedTime(serviceAuthParam.getCreatedDatetime());
				authParam.setModifiedTime(serviceAuthParam.getModifiedDatetime());
				
				paramList.add(authParam);
			}
		}

		return paramList;
	}
	
	/**
	 * Read from Service_Version_Field_Operators, where FieldOperatorsAction stores the masks.
	 */
	@Override
	public JSONArray getFieldOperators() throws Exception {
		SelectQuery fieldOperatorsQuery = new SelectQueryImpl(new Table("Service_Version_Field_Operators"));
		fieldOperatorsQuery.addSelectColumn(new Column("Service_Version_Field_Operators", "*"));
		fieldOperatorsQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Field_Operators", "VERSION_ID"), getVersionId(), 0));
		fieldOperatorsQuery.addSortColumn(new SortColumn("Service_Version_Field_Operators", "FIELD_TYPE", true));
		Iterator<Row> fieldOperatorRows = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(fieldOperatorsQuery).getRows("Service_Version_Field_Operators");
		JSONArray fieldOperators = new JSONArray();
		while (fieldOperatorRows.hasNext()) {
			Row fieldOperatorRow = fieldOperatorRows.next();
			JSONObject fieldOperator = new JSONObject();
			fieldOperator.put("field_type", fieldOperatorRow.get("FIELD_TYPE"));
			// ALLOWED_OPERATORS holds a numeric mask that is read as a Number and widened to long.
			// FieldOperatorsUtil expands it into the list of operators it encodes.
			fieldOperator.put("allowed_operators", FieldOperatorsUtil.getAllAllowedOperators(((Number) fieldOperatorRow.get("ALLOWED_OPERATORS")).longValue()));
			fieldOperators.put(fieldOperator);
		}
		return fieldOperators;
	}

	/**
	 * Casts the predicate to BeanPredicate; null is passed through and means every auth param.
	 */
	public JSONArray getCompleteParams(Predicate predicate) throws Exception {
		return getParams((BeanPredicate)predicate);
	}
	
	/**
	 * JSON counterpart of getAuthParamList: it forces the custom-config flag to false and ANDs in
	 * the caller's predicate when one is given.
	 */
	public JSONArray getAuthParams(Predicate predicate) throws Exception {
		BeanPredicate nonCustomConfigPredicate = Integration_Service_Auth_Params.isCustomConfigEqual(false);
		if(predicate != null) {
			nonCustomConfigPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {nonCustomConfigPredicate, (BeanPredicate)predicate});
		}
		
		return getParams(nonCustomConfigPredicate);
	}
	
	/**
	 * Returns an empty array, without querying, unless the configuration type is CUSTOM or
	 * CUSTOM_ADVANCED.
	 */
	public JSONArray getCustomConfigParams() throws Exception {
		if(getConfigurationType() != ConfigurationType.CUSTOM.getValue() && getConfigurationType() != ConfigurationType.CUSTOM_ADVANCED.getValue()) {
			return new JSONArray();
		}
		
		BeanPredicate customConfigPredicate = Integration_Service_Auth_Params.isCustomConfigEqual(true);
		return getParams(customConfigPredicate);
	}
	
	/**
	 * Builds ServiceAuthParam objects the same way getParamsList does, but emits
	 * getCompleteJSONForApi for each one. It does not set the audit user or time fields, so those
	 * never appear in this output.
	 */
	private JSONArray getParams(BeanPredicate predicate) throws Exception {
		JSONArray authparams = new JSONArray();
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Auth_Params> authParamIterator;
			if(predicate == null) {
				authParamIterator = publicServiceVersionDetails.getAuthParamsEntities();
			}
			else {
				authParamIterator = publicServiceVersionDetails.getAuthParamsEntities(predicate);
			}
			
			while(authParamIterator.hasNext()) {		
				Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				Integer dataType = serviceAuthParam.getDatatype();
				
				ServiceAuthParam authParam = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(), serviceAuthParam.getParamType(), 
						serviceAuthParam.getIsMandatory() == 1, dataType != null ? ServiceAuthParam.ParamDataType.fromValue(dataType) : null, serviceAuthParam.getIsVisible(), getParamOptions(serviceAuthParam.getParamId()));
				
				JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
				
				if(config != null && config.has("helpText")) {
					authParam.setHelpText(config.optString("helpText"));
					if(config.has("help_text_display_type")) {
						authParam.setHelpTextDisplayType(ServiceAuthParam.HelpTextDisplayType.fromStringValue(config.getString("help_text_display_type")));
					}
				}
				
				if(dataType != null) {
					ServiceAuthParam.ParamDataType paramDataType = ServiceAuthParam.ParamDataType.fromValue(dataType);
					
					switch(paramDataType) {
						case USER_INPUT_PICKLIST:
							if(config != null && config.has("max_allowed_options")) {
								authParam.setMaxAllowedOptions(config.getInt("max_allowed_options"));
							}
							break;
						default:
							break;
					}
				}
				authParam.setParamId(serviceAuthParam.getParamId());
				authParam.setSequenceNumber(serviceAuthParam.getSequenceNumber());
				authParam.setApiLinkName(serviceAuthParam.getApiLinkName());
				authParam.setIsPrimary(serviceAuthParam.getIsPrimary());
				authParam.setCustomConfig(serviceAuthParam.getIsCustomConfig());
				
				authparams.put(authParam.getCompleteJSONForApi());
			}
		}
		return authparams;
	}
	
	/**
	 * Returns null, not an empty list, when the version has no param options, so callers must
	 * check for null.
	 */
	public List<Integration_Service_Param_Options> getServiceAuthParamsOptions() throws Exception {
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Param_Options> authParamOptionsIterator = publicServiceVersionDetails.getParamOptionsEntities();
			if(authParamOptionsIterator != null && authParamOptionsIterator.hasNext()) {
				return IteratorUtils.toList(authParamOptionsIterator);
			}
		}
		return null;
	}
	
	/**
	 * Each option becomes a single-key object that maps the option's values to its display name;
	 * for example, values "eu" with display "Europe" gives {"eu":"Europe"}. An option whose key
	 * makes JSON construction throw is logged and skipped. The result is null when nothing was
	 * added.
	 */
	public JSONArray getParamOptions(Long paramId) throws Exception {
		JSONArray paramArray = new JSONArray();
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Param_Options> authParamOptionsIterator = publicServiceVersionDetails.getParamOptionsEntities(paramId);
			if(authParamOptionsIterator != null) {
				while(authParamOptionsIterator.hasNext()) {
					Integration_Service_Param_Options paramOption = authParamOptionsIterator.next();
					try {
						paramArray.put(new JSONObject().put(paramOption.getValues(), paramOption.getDisplayName()));
					} catch (JSONException e) {
						logger.log(Level.SEVERE, e.getMessage());
					}
				}
			}
		}
		return paramArray.length() > 0 ? paramArray : null;
	}

	/**
	 * getAllVersionIds and getAllowedVersionsJson return null for public connectors; sibling
	 * versions are exposed through getSiblingConnectors instead.
	 */
	public List<Long> getAllVersionIds() throws Exception {
		return null;
	}
	
	/**
	 * Reads the default version through the service. It returns null only when no service was
	 * resolved.
	 */
	public Long getDefaultVersionId() throws Exception {
		if(publicService != null) {
			return publicService.getDefaultServiceVersion().getServiceVersionEntity().getVersionId();
		}
		
		return null;
	}

	public JSONObject getAllowedVersionsJson() throws Exception {
		return null;
	}
	
	/**
	 * Returns null when the version defines no test API. Lookup errors are logged and also turn
	 * into null.
	 */
	public ZCConnectorApi getTestApi() {
		if(publicServiceVersion != null) {
			try {
				Service_Version_Test_Api testApiEntity = publicServiceVersionDetails.getServiceVersionTestApi();
				if(testApiEntity == null) {
					return null;
				}
				return ZCPublicConnectorApi.getInstance(publicServiceVersionDetails, testApiEntity.getApiIdBean());
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return null;
	}
	
	/**
	 * The API helpers receive the shared details object, so they resolve APIs within this same
	 * version only.
	 */
	public ZCConnectorApi getAPIInstance(Long apiId) {
		return ZCPublicConnectorApi.getInstance(publicServiceVersionDetails, apiId);
	}

	public ZCConnectorApi getAPIInstance(String apiLinkName) {
		return ZCPublicConnectorApi.getInstance(publicServiceVersionDetails, apiLinkName);
	}
	
	/**
	 * Builds a ResourceInfo for every resource. A resource is flagged dynamic when its id matches
	 * the version's dynamic resource id, which stays 0 when no dynamic resource exists. An
	 * exception stops the loop, and the resources collected before it are still returned.
	 */
	public List<ResourceInfo> getResources() {
		List<ResourceInfo> resourceList = new ArrayList<>();
		if(versionEntity != null) {
			try {
				Iterator<Service_Version_Resource> resourceItr = publicServiceVersionDetails.getServiceVersionResources();
				long dynamicResourceId = 0l;
				Service_Version_Dynamic_Resource dynamicResource = publicServiceVersionDetails.getServiceVersionDynamicResource();
				if(dynamicResource != null) {
					dynamicResourceId = dynamicResource.getResourceId();
				}
				
				while(resourceItr.hasNext()) {
					Service_Version_Resource resource = resourceItr.next();
					long resourceId = resource.getResourceId();
					
					ResourceInfo resourceInfo = new ResourceInfo();
					resourceInfo.setDescription(resource.getDescription());
					resourceInfo.setSequenceNumber(resource.getSequenceNumber());
					resourceInfo.setVisibility(ConnectorUtil.getResourceVisibility(resource.getVisibility()));
					resourceInfo.setDisplayName(resource.getDisplayName());
					resourceInfo.setLinkName(resource.getLinkName());
					resourceInfo.setApiLinkName(resource.getApiLinkName());
					resourceInfo.setResourceId(resourceId);
					// Example: with dynamic resource id 42, resource 42 gets dynamic=true and
					// every other resource gets false.
					resourceInfo.setDynamic(resourceId == dynamicResourceId);
					resourceInfo.setCreatedBy(resource.getCreatedBy());
					resourceInfo.setModifiedBy(resource.getModifiedBy());
					resourceInfo.setCreatedTime(resource.getCreatedDatetime());
					resourceInfo.setModifiedTime(resource.getModifiedDatetime());
					resourceList.add(resourceInfo);
				}
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return resourceList;
	}
	
	/**
	 * Converts each entry of getResources to its basic JSON, so errors there produce a shorter
	 * array here instead of an exception.
	 */
	public JSONArray getResourcesJson() {
		JSONArray resources = new JSONArray();
		for(ResourceInfo resourceInfo : getResources()) {
			resources.put(resourceInfo.getBasicJSON());
		}
		return resources;
	}
	
	/**
	 * Builds a ResourceInfo-like list for global params. Dynamic params take their value from
	 * their first Global_Dynamic_Param child through ConnectorUtil.getGlobalParamValue, and static
	 * params take the raw value of their first Global_Static_Param child. A param with no such
	 * child keeps no value.
	 */
	public List<ApiParamInfo> getGlobalParams() {
		List<ApiParamInfo> paramList = new ArrayList<>();
		if(versionEntity != null) {
			try {
				Iterator<Service_Version_Global_Param> paramItr = publicServiceVersionDetails.getServiceVersionParams();
				while(paramItr.hasNext()) {
					Service_Version_Global_Param param = paramItr.next();
					
					ApiParamInfo paramInfo = new ApiParamInfo();
					paramInfo.setDisplayName(param.getDisplayName());
					paramInfo.setLinkName(param.getLinkName());
					paramInfo.setParamId(param.getGlobalParamId());
					paramInfo.setCreatedBy(param.getCreatedBy());
					paramInfo.setCreatedTime(param.getCreatedDatetime());
					paramInfo.setModifiedBy(param.getModifiedBy());
					paramInfo.setModifiedTime(param.getModifiedDatetime());
					
					paramInfo.setDynamic(param.getIsDynamic());
					
					if(param.getIsDynamic()) {
						Iterator<Global_Dynamic_Param> dynamicParam = param.getChildEntities("Global_Dynamic_Param", new String[] {"GLOBAL_PARAM_ID"});
						if(dynamicParam.hasNext()) {
							Global_Dynamic_Param dynamicParamEntity = dynamicParam.next();
							paramInfo.setParamValue(ConnectorUtil.getGlobalParamValue(dynamicParamEntity.getValue(), dynamicParamEntity));
						}
					}
					else {
						Iterator<Global_Static_Param> staticParam = param.getChildEntities("Global_Static_Param", new String[] {"GLOBAL_PARAM_ID"});
						if(staticParam.hasNext()) {
							paramInfo.setParamValue(staticParam.next().getValue());
						}
					}
					paramList.add(paramInfo);
				}
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return paramList;
	}

	/**
	 * Reports where one global param is used: by APIs, by resource configs and by action configs.
	 * Each key (api, resource, action) is added only when at least one usage exists, so an unused
	 * param gives {}. paramId is expected to belong to this version.
	 */
	public JSONObject getGlobalParamReference(Long paramId) {
		JSONObject reference = new JSONObject();
		Service_Version_Global_Param param = publicServiceVersionDetails.getServiceVersionParam(paramId);
		
		Iterator<Service_Version_Api_Global_Param> apiGlobalParams = param.getChildEntities("Service_Version_Api_Global_Param", new String[] {"GLOBAL_PARAM_ID"});
		
		if(apiGlobalParams.hasNext()) {
			JSONArray apiJson = new JSONArray();
			while(apiGlobalParams.hasNext()) {
				JSONObject apiParamJson = new JSONObject();
				Service_Version_Api_Global_Param apiGlobalParam = apiGlobalParams.next();
				// For API usages, the API display name comes through the base API param's API
				// bean, while api_link_name and param_location come from the base param row
				// itself.
				Service_Version_Base_Api_Param apiParam = apiGlobalParam.getApiParamIdBean();
				apiParamJson.put("api_link_name", apiParam.getApiLinkName());
				apiParamJson.put("param_location", apiParam.getParamLocation());
				apiParamJson.put("api", apiParam.getApiIdBean().getDisplayName());
				
				apiJson.put(apiParamJson);
			}
			reference.put("api", apiJson);
		}
		
		Iterator<Resource_Config_Global_Param> resourceGlobalParams = param.getChildEntities("Resource_Config_Global_Param", new String[] {"GLOBAL_PARAM_ID"});
		
		if(resourceGlobalParams.hasNext()) {
			JSONArray resourceConfigArray = new JSONArray();
			while(resourceGlobalParams.hasNext()) {
				JSONObject resourceConfig = new JSONObject();
				Resource_Config_Param resourceConfigParam = resourceGlobalParams.next().getResourceConfigIdBean();
				resourceConfig.put("resource", resourceConfigParam.getResourceIdBean().getDisplayName());
				resourceConfig.put("sequence_number", resourceConfigParam.getSequenceNumber());
				
				resourceConfigArray.put(resourceConfig);
			}
			reference.put("resource", resourceConfigArray);
		}
		
		Iterator<Action_Config_Global_Param> actionGlobalParams = param.getChildEntities("Action_Config_Global_Param", new String[] {"GLOBAL_PARAM_ID"});
		
		if(actionGlobalParams.hasNext()) {
			JSONArray actionConfigArray = new JSONArray();
			while(actionGlobalParams.hasNext()) {
				JSONObject actionConfig = new JSONObject();
				Action_Config_Param actionConfigParam = actionGlobalParams.next().getActionConfigIdBean();
				actionConfig.put("action", actionConfigParam.getActionIdBean().getDisplayName());
				actionConfig.put("sequence_number", actionConfigParam.getSequenceNumber());
				
				actionConfigArray.put(actionConfig);
			}
			reference.put("action", actionConfigArray);
		}
		
		return reference;
	}
	
	/**
	 * JSON form of getGlobalParams, one basic JSON object per param.
	 */
	public JSONArray getGlobalParamsJson() {
		JSONArray params = new JSONArray();
		for(ApiParamInfo paramInfo : getGlobalParams()) {
			params.put(paramInfo.getBasicJSON());
		}
		return params;
	}
	
	/**
	 * Builds the API list. Each API is expected to have a Service_Version_Api_Request child,
	 * because next() is called on it directly; that child supplies the content type and body type.
	 * The method type code is converted to HttpMethod through its int value. An error stops the
	 * loop and the partial array is returned.
	 */
	public JSONArray getApisJson() {
		JSONArray apis = new JSONArray();
		if(publicServiceVersion != null) {
			try {
				Iterator<Service_Version_Api> apiItr = publicServiceVersionDetails.getServiceVersionApis();
				while(apiItr.hasNext()) {
					Service_Version_Api apiEntity = apiItr.next();
					
					ApiInfo apiInfo = new ApiInfo();
					apiInfo.setApiId(apiEntity.getApiId());
					apiInfo.setDisplayName(apiEntity.getDisplayName());
					apiInfo.setLinkName(apiEntity.getLinkName());
					apiInfo.setPublic(apiEntity.getIsPublicApi());
					apiInfo.setApiUrl(ConnectorUtil.getApiUrl(apiEntity.getApiUrl(), publicServiceVersionDetails));
					apiInfo.setType(HttpClientFactory.HttpMethod.fromValue(apiEntity.getMethodType().intValue()));
					 
					Service_Version_Api_Request request = (Service_Version_Api_Request)apiEntity.getChildEntities("Service_Version_Api_Request", new String[] {"API_ID"}).next();
					
					apiInfo.setProxied(apiEntity.getIsProxyEnabled());
					apiInfo.setContentType(HttpClientFactory.ContentType.fromValue(request.getContentType()));
					apiInfo.setBodyType(HttpClientFactory.BodyType.fromValue(request.getBodyType()));
					
					apiInfo.setCreatedBy(apiEntity.getCreatedBy());
					apiInfo.setModifiedBy(apiEntity.getModifiedBy());
					apiInfo.setCreatedTime(apiEntity.getCreatedDatetime());
					apiInfo.setModifiedTime(apiEntity.getModifiedDatetime());
					apis.put(apiInfo.getBasicJSON());
				}
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return apis;
	}
	
	/**
	 * Resource helpers share the same details object, so a link name or id is resolved only within
	 * this version.
	 */
	public ZCConnectorResource getResourceInstance(Long resourceId) {
		return ZCPublicConnectorResource.getInstance(publicServiceVersionDetails, resourceId);
	}
	
	public ZCConnectorResource getResourceInstance(String resourceLinkName) {
		return ZCPublicConnectorResource.getInstance(publicServiceVersionDetails, resourceLinkName);
	}
	
	/**
	 * Action construction errors are logged and give null; callers such as
	 * getResourceActionsForExport use the result directly.
	 */
	public ZCIntegServiceAction getActionInstance(Long actionId) {
		try {
			return new ZCPublicConnectorAction(publicServiceVersionDetails, actionId);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return null;
	}

	public ZCIntegServiceAction getActionInstance(String actionLinkName) {
		try {
			return new ZCPublicConnectorAction(publicServiceVersionDetails, actionLinkName);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return null;
	}

	/**
	 * Matches actions by deluge name using a one-element list predicate and takes the first match.
	 * It returns null both when there is no match and when lookup or construction throws.
	 */
	public ZCIntegServiceAction getActionInstanceForDelugeName(String delugeName) {
		try {
			BeanPredicate predicate = Integration_Service_Action.delugeNameIn(List.of(delugeName));
			Iterator<Integration_Service_Action> actionIterator = publicServiceVersionDetails.getServiceActionEntities(predicate);
			if(!actionIterator.hasNext()) {
				return null;
			}
			return new ZCPublicConnectorAction(publicServiceVersionDetails, actionIterator.next());
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occurred while fetching action instance with deluge name", exception);
		}
		return null;
	}

	/**
	 * Passes this connector along with the details, so the permission object can read version data
	 * from both.
	 */
	public ScopeBasedPermission getScopePermissions() {
		try {
			return new ZCPublicScopePermission(this, publicServiceVersionDetails);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return null;
	}

	/**
	 * Returns null before building anything when the version has no actions. Construction errors
	 * are logged and also give null.
	 */
	public ActionBasedPermission getActionPermissions() {
		try {
			if(!getHasActions()) {
				return null;
			}
			return new ZCPublicActionPermission(this, publicServiceVersionDetails);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return null;
	}
	
	/**
	 * Export shape for global params. Dynamic params always include their resolved value. Static
	 * params include theirs only when excludeStaticValue is false. Each param is expected to have
	 * the matching dynamic or static child, because next() is called without a hasNext check.
	 */
	public JSONArray getGlobalParamForExport(boolean excludeStaticValue) {
		JSONArray params = new JSONArray();
		if(publicServiceVersion != null) {
			try {
				Iterator<Service_Version_Global_Param> globalParams = publicServiceVersionDetails.getServiceVersionParams();
				while(globalParams.hasNext()) {
					JSONObject param = new JSONObject();
					Service_Version_Global_Param globalParam = globalParams.next();
					
					param.put("display_name", globalParam.getDisplayName());
					param.put("link_name", globalParam.getLinkName());
					
					if(globalParam.getIsDynamic()) {
						Global_Dynamic_Param dynamicParam = (Global_Dynamic_Param)globalParam.getChildEntities("Global_Dynamic_Param", new String[] {"GLOBAL_PARAM_ID"}).next();
						param.put("value", ConnectorUtil.getGlobalParamValue(dynamicParam.getValue(), dynamicParam));
						param.put("is_dynamic", true);
					}
					else {
						if(!excludeStaticValue) {
							Global_Static_Param staticParam = (Global_Static_Param)globalParam.getChildEntities("Global_Static_Param", new String[] {"GLOBAL_PARAM_ID"}).next();
							param.put("value", staticParam.getValue());
						}
						param.put("is_dynamic", false);
					}
					params.put(param);
				}
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return params;
	}
	
	/**
	 * Export shape for APIs. Unlike getApisJson, "type" is the raw stored method code. When
	 * basedOnNewFlow is false, the request transformer script and the response transformer scripts
	 * are fetched per API id. The same flag goes to getApiParamsForExport, which then drops static
	 * local values.
	 */
	public JSONArray getApisForExport(boolean basedOnNewFlow) {
		JSONArray apis = new JSONArray();
		if(publicServiceVersion != null) {
			try {
				Iterator<Service_Version_Api> apiItr = publicServiceVersionDetails.getServiceVersionApis();
				while(apiItr.hasNext()) {
					Service_Version_Api apiEntity = apiItr.next();
					Long apiId = apiEntity.getApiId();
					Service_Version_Api_Request request = (Service_Version_Api_Request)apiEntity.getChildEntities("Service_Version_Api_Request", new String[] {"API_ID"}).next();
					
					JSONObject apiJson = new JSONObject();
					apiJson.put("display_name", apiEntity.getDisplayName());
					apiJson.put("link_name", apiEntity.getLinkName());
					apiJson.put("api_url", ConnectorUtil.getApiUrl(apiEntity.getApiUrl(), publicServiceVersionDetails));
					apiJson.put("is_public", apiEntity.getIsPublicApi());
					apiJson.put("type", apiEntity.getMethodType());
					apiJson.put("is_proxied", apiEntity.getIsProxyEnabled());
					apiJson.put("content_type", request.getContentType());
					apiJson.put("body_type", request.getBodyType());
					if(!basedOnNewFlow) {
						apiJson.put("pre_process_script", PublicUserMetaManagerBeanImpl.getInstance().getApiRequestTransformerScript(apiId));
						apiJson.put("post_process_scripts", ConnectorUtil.getApiPostProcessScripts(PublicUserMetaManagerBeanImpl.getInstance().getApiResponseTransformerRows(apiId)));
					}
					
					apiJson.put("param", getApiParamsForExport(apiEntity, basedOnNewFlow));
					apiJson.put("scope", getApiScopesForExport(apiEntity));
					// The pagination helper returns null when the API has none, and org.json then
					// leaves the pagination key out of the API object.
					apiJson.put("pagination", getApiPaginationForExport(apiEntity));
					
					apis.put(apiJson);
				}
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return apis;
	}
	
	/**
	 * Export shape for auth settings. With excludeParametersValue set, every authentication meta
	 * value except isEncrypted is blanked instead of decrypted, request_params is left out, and
	 * every access meta value is blanked. A null access meta (empty column) means no access_meta
	 * key is written.
	 */
	public JSONObject getAuthDetailsForExport(boolean excludeParametersValue) {
		JSONObject authMeta = new JSONObject();
		try {
			if(publicServiceVersion != null) {
				Service_Meta_Details serviceMetaDetails = publicServiceVersion.getServiceMetaDetailsEntity();
				JSONObject authenticationMeta = StringUtils.isNotEmpty(serviceMetaDetails.getAuthenticationMeta()) ? new JSONObject(serviceMetaDetails.getAuthenticationMeta()) : new JSONObject();
				IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
				
				Iterator<String> keys = authenticationMeta.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					String value = authenticationMeta.optString(key);
					if(!key.equals("isEncrypted")) {
						value = excludeParametersValue ? "" : clientInfo.decrypt(value);
					}
					authenticationMeta.put(key, value);
				}
				
				if(!excludeParametersValue) {
					authMeta.put("request_params", StringUtils.isNotEmpty(serviceMetaDetails.getRequestParams()) ? new JSONObject(serviceMetaDetails.getRequestParams()) : null);
				}
				authMeta.put("auth_meta", authenticationMeta);
				
				JSONObject accessMeta = StringUtils.isNotEmpty(serviceMetaDetails.getAccessMeta()) ? new JSONObject(serviceMetaDetails.getAccessMeta()) : null;
				
				// For bearer-token auth, token_prefix and token_delimiter are moved from access
				// meta to the top level. This happens before the blanking step, so they keep their
				// real values even when excludeParametersValue is true. A missing delimiter
				// removes to null and is not written.
				if(serviceMetaDetails.getAuthenticationType() == AuthType.External.BEARER_TOKEN.getValue()) {
					if(accessMeta != null && accessMeta.has("token_prefix")) {
						authMeta.put("token_prefix", accessMeta.remove("token_prefix"));
						authMeta.put("token_delimiter", accessMeta.remove("token_delimiter"));
					}
				}
				if(accessMeta != null && excludeParametersValue) {
					for(String key : accessMeta.keySet()) {
						accessMeta.put(key, "");
					}
				}
				authMeta.put("access_meta", accessMeta);
				authMeta.put("auth_type", serviceMetaDetails.getAuthenticationType());
				
				// Uses the fully qualified ConnectorUtil from the ipaas.util package, because the
				// imported builtin ConnectorUtil has the same simple name. client_config_type is
				// exported only for OAuth auth types.
				if(com.zoho.creator.ipaas.util.ConnectorUtil.isOAuth(getAuthentication())) {
					authMeta.put("client_config_type", serviceMetaDetails.getClientConfigType());
				}
			}
		}
		catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return authMeta;
	}
	
	/**
	 * Export shape for auth params. The value is left out when excludeParamValue is set. A null
	 * datatype is written as STRING's value. Type-specific extras follow: picklists get
	 * max_allowed_options (default 1), lists get their options, and lookups get the API and field
	 * link names. An error stops the loop with a partial array.
	 */
	public JSONArray getAuthParamsForExport(boolean excludeParamValue) {
		JSONArray authParams = new JSONArray();
		if(publicServiceVersion != null) {
			try {
				Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersionDetails.getAuthParamsEntities();
				while(authParamIterator.hasNext()) {
					Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
					JSONObject authParam = new JSONObject();
					authParam.put("display_name", serviceAuthParam.getDisplayName());
					authParam.put("link_name", serviceAuthParam.getLinkName());
					authParam.put("api_link_name", serviceAuthParam.getApiLinkName());
					if(!excludeParamValue) {
						authParam.put("value", serviceAuthParam.getValue());
					}
					authParam.put("param_type", serviceAuthParam.getParamType());
					authParam.put("is_mandatory", serviceAuthParam.getIsMandatory() == 1);
					authParam.put("data_type", serviceAuthParam.getDatatype() != null ? serviceAuthParam.getDatatype() : ServiceAuthParam.ParamDataType.STRING.getValue());
					authParam.put("is_visible", serviceAuthParam.getIsVisible());
					authParam.put("is_primary", serviceAuthParam.getIsPrimary());
					authParam.put("sequence_number", serviceAuthParam.getSequenceNumber());
					authParam.put("is_custom_config", serviceAuthParam.getIsCustomConfig());
					
					JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
					
					if(serviceAuthParam.getDatatype() != null) {
						ServiceAuthParam.ParamDataType paramDataType = ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype());
						switch(paramDataType) {
							case USER_INPUT_PICKLIST:
								authParam.put("max_allowed_options", config != null ? config.optInt("max_allowed_options", 1) : 1);
								break;
							// List options are exported as display_name plus link_name, where
							// link_name holds the option's stored values; the option key is
							// written even when the array is empty.
							case LIST:
								JSONArray optionArray = new JSONArray();
								Iterator<Integration_Service_Param_Options> authParamOptionsIterator = publicServiceVersionDetails.getParamOptionsEntities(serviceAuthParam.getParamId());
								if(authParamOptionsIterator != null && authParamOptionsIterator.hasNext()) {
									while(authParamOptionsIterator.hasNext()) {
										Integration_Service_Param_Options paramOption = authParamOptionsIterator.next();
										JSONObject optionArrayObj = new JSONObject();
										optionArrayObj.put("display_name", paramOption.getDisplayName());
										optionArrayObj.put("link_name", paramOption.getValues());
										optionArray.put(optionArrayObj);
									}
								}
								authParam.put("option", optionArray);
								break;
							// Lookup params use their first Dynamic_Auth_Param child. The stored
							// API and field ids are turned into link names through this
							// connector's API instance, unlike getAuthParam, which returns the raw
							// ids.
							case LOOKUP:
								Iterator<Dynamic_Auth_Param> dynamicParams = serviceAuthParam.getChildEntities("Dynamic_Auth_Param", new String[] {"AUTH_PARAM_ID"});
								if(dynamicParams.hasNext()) {
									Dynamic_Auth_Param dynamicParam = dynamicParams.next();
									JSONObject lookupApi = new JSONObject();
									ZCConnectorApi apiInstance = this.getAPIInstance(dynamicParam.getApiId());
									lookupApi.put("api", apiInstance.getApiLinkName());
									lookupApi.put("api_field", apiInstance.getApiField(dynamicParam.getApiFieldId()).getLinkName());
									lookupApi.put("display_field", apiInstance.getApiField(dynamicParam.getDisplayFieldId()).getLinkName());
									authParam.put("api", lookupApi);
								}
								break;
							default:
								break;
						}
					}
					
					if(config != null && config.has("helpText")) {
						authParam.put("help_text", config.optString("helpText"));
						if(config.has("help_text_display_type")) {
							authParam.put("help_text_display_type", config.getString("help_text_display_type"));
						}
					}
					authParams.put(authParam);
				}
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occurred", exception);
			}
		}
		return authParams;
	}
	
	/**
	 * Export shape for resources. dynamicResourceId defaults to 0L, so when no dynamic resource
	 * exists, no resource matches and every resource is exported with is_dynamic false. Fields,
	 * actions and config params come from the private export helpers.
	 */
	public JSONArray getResourcesForExport() {
		JSONArray resources = new JSONArray();
		if(publicServiceVersion != null) {
			try {
				Iterator<Service_Version_Resource> resourceItr = publicServiceVersionDetails.getServiceVersionResources();
				
				Service_Version_Dynamic_Resource dynamicResource = publicServiceVersionDetails.getServiceVersionDynamicResource();
				Long dynamicResourceId = 0l;
				if(dynamicResource != null) {
					dynamicResourceId = dynamicResource.getResourceId();
				}
				
				while(resourceItr.hasNext()) {
					Service_Version_Resource resource = resourceItr.next();
					
					JSONObject resourceJson = new JSONObject();
					resourceJson.put("display_name", resource.getDisplayName());
					resourceJson.put("description", resource.getDescription());
					resourceJson.put("link_name", resource.getLinkName());
					resourceJson.put("api_link_name", resource.getApiLinkName());
					resourceJson.put("sequence_number", resource.getSequenceNumber());
					resourceJson.put("visibility", ConnectorUtil.getResourceVisibility(resource.getVisibility().intValue()));
					
					// Only the dynamic resource gets dynamic_resource_api, taken from the first
					// API mapped to the dynamic resource.
					if(resource.getResourceId().equals(dynamicResourceId)) {
						resourceJson.put("is_dynamic", true);
						Iterator<Service_Version_Dynamic_Resource_Api> resourceApi = dynamicResource.getChildEntities("Service_Version_Dynamic_Resource_Api", new String[] {"DYNAMIC_RESOURCE_ID"});
						if(resourceApi.hasNext()) {
							resourceJson.put("dynamic_resource_api", resourceApi.next().getApiIdBean().getLinkName());
						}
					}
					else {
						resourceJson.put("is_dynamic", false);
					}
					
					// A dynamic field API can be defined for any resource, not only the dynamic
					// one, so it is looked up per resource id.
					Service_Version_Dynamic_Field_Api dynamicFieldApi = publicServiceVersionDetails.getDynamicFieldApi(resource.getResourceId());
					if(dynamicFieldApi != null) {
						resourceJson.put("dynamic_field_api", dynamicFieldApi.getApiIdBean().getLinkName());
					}
					
					resourceJson.put("field", getResourceFieldsForExport(resource));
					resourceJson.put("action", getResourceActionsForExport(resource));
					resourceJson.put("config_param", getResourceConfigForExport(resource));
					resources.put(resourceJson);
				}
			}
			catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return resources;
	}
	
	/**
	 * Lists scopes with display name and value. When a scope belongs to a group, the group name is
	 * found by looking up the grouping entity through the first grouped-scope row's group id; that
	 * grouping row is expected to exist.
	 */
	public JSONArray getScopes() {
		JSONArray scopes = new JSONArray();
		if(publicServiceVersion != null) {
			try {
				Iterator<Service_Scope> scopeItr = publicServiceVersionDetails.getServiceScopeEntities();
				while(scopeItr.hasNext()) {
					JSONObject scope = new JSONObject();
					Service_Scope serviceScope = scopeItr.next();
					
					scope.put("display_name", serviceScope.getScopeDisplayName());
					scope.put("value", serviceScope.getScopeValue());
					
					Iterator<Service_Version_Grouped_Scopes> itr = serviceScope.getChildEntities("Service_Version_Grouped_Scopes", new String[] {"SCOPE_ID"});
					
					if(itr.hasNext()) {
						Service_Version_Grouped_Scopes groupedScopes = itr.next();
						BeanPredicate predicate = Service_Version_Scope_Grouping.groupScopeIdEqual(groupedScopes.getGroupScopeId());
						Service_Version_Scope_Grouping scopeGroup = (Service_Version_Scope_Grouping)publicServiceVersionDetails.getServiceVersionScopeGroupingEntities(predicate).next();
						scope.put("group_name", scopeGroup.getGroupScopeName());
					}
					scopes.put(scope);
				}
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return scopes;
	}
	
	/**
	 * Export of a resource's actions. Every action gets its basic fields and action elements. The
	 * api list and any config_param list are added only when the action has at least one mapped
	 * API.
	 */
	private JSONArray getResourceActionsForExport(Service_Version_Resource resource) {
		JSONArray actions = new JSONArray();
		if(resource != null) {
			Iterator<Integration_Service_Action> itr = resource.getChildEntities("Integration_Service_Action", new String[] {"RESOURCE_ID"});
			while(itr.hasNext()) {
				Integration_Service_Action action = itr.next();
				
				JSONObject actionJson = new JSONObject();
				actionJson.put("display_name", action.getDisplayName());
				actionJson.put("description", action.getDescription());
				actionJson.put("link_name", action.getLinkName());
				actionJson.put("deluge_name", action.getDelugeName());
				actionJson.put("type", action.getActionType());
				actionJson.put("status", action.getActionStatus());
				actionJson.put("is_deprecated", action.getIsDeprecated() == 1);
				actionJson.put("is_dynamic", action.getIsDynamic());
				actionJson.put("action_elements", getActionInstance(action.getServiceActionId()).getActionElementsForExport());
				
				// APIs are read in ascending SEQUENCE_NUMBER order. Each one is marked primary
				// when its id equals the id from the action's first primary-API row, which must
				// exist whenever the action has APIs.
				Iterator<Service_Version_Action_Apis> apiItr = action.getChildEntities("Service_Version_Action_Apis", "ACTION_ID", new SortColumn("Service_Version_Action_Apis", "SEQUENCE_NUMBER", true));
				
				if(apiItr.hasNext()) {
					Long primaryApiId = ((Service_Version_Action_Primary_Api)action.getChildEntities("Service_Version_Action_Primary_Api", new String[] {"ACTION_ID"}).next()).getApiId();
					JSONArray apis = new JSONArray();
					while(apiItr.hasNext()) {
						JSONObject api = new JSONObject();
						Service_Version_Action_Apis actionApiMapping = apiItr.next();
						Service_Version_Api apiEntity = actionApiMapping.getApiIdBean();
						
						api.put("link_name", apiEntity.getLinkName());
						api.put("is_primary", actionApiMapping.getApiId().equals(primaryApiId));
						api.put("sequence_number", actionApiMapping.getSequenceNumber());
						api.put("field", getApiFieldsForExport(apiEntity));
						
						apis.put(api);
					}
					
					actionJson.put("api", apis);
					
					// config_param is written only when the action has at least one
					// Action_Config_Param, because the array is created inside this check.
					Iterator<Action_Config_Param> paramItr = action.getChildEntities("Action_Config_Param", new String[] {"ACTION_ID"});
					
					if(paramItr.hasNext()) {
						JSONArray configParams = new JSONArray();
						while(paramItr.hasNext()) {
							JSONObject paramJson = new JSONObject();
							Action_Config_Param configParam = paramItr.next();
							
							paramJson.put("sequence_number", configParam.getSequenceNumber());
							
							// Global config params: a dynamic param follows the chain
							// Global_Dynamic_Param to its API field to its dynamic config param,
							// and records the display field and that field's resource. The entry
							// is added only when the whole chain exists.
							if(configParam.getIsGlobalParam()) {
								paramJson.put("is_local", false);
								
								Iterator<Action_Config_Global_Param> globalParams = configParam.getChildEntities("Action_Config_Global_Param", new String[] {"ACTION_CONFIG_ID"});
								
								while(globalParams.hasNext()) {
									Service_Version_Global_Param globalParam = globalParams.next().getGlobalParamIdBean();
									
									paramJson.put("param", globalParam.getLinkName());
									
									if(globalParam.getIsDynamic()) {
										paramJson.put("is_dynamic", true);
										
										Iterator<Global_Dynamic_Param> dynamicParams = globalParam.getChildEntities("Global_Dynamic_Param", new String[] {"GLOBAL_PARAM_ID"});
										
										if(dynamicParams.hasNext()) {
											Iterator<Global_Dynamic_Param_Api_Field> apiField = dynamicParams.next().getChildEntities("Global_Dynamic_Param_Api_Field", new String[] {"GLOBAL_PARAM_ID"});
											
											if(apiField.hasNext()) {
												Iterator<Global_Dynamic_Config_Param> dynamicConfigParams = apiField.next().getChildEntities("Global_Dynamic_Config_Param", new String[] {"GLOBAL_PARAM_ID"});
												
												if(dynamicConfigParams.hasNext()) {
													Global_Dynamic_Config_Param dynamicConfigParam = dynamicConfigParams.next();
													Service_Version_Resource_Field field = dynamicConfigParam.getDisplayFieldIdBean();
													
													paramJson.put("field", field.getLinkName());
													paramJson.put("resource", field.getResourceIdBean().getLinkName());
													
													configParams.put(paramJson);
												}
											}
										}
									}
									else {
										// A static global param exports its option list from the
										// first static param row. The entry is added only when
										// such a row exists.
										paramJson.put("is_dynamic", false);
										
										Iterator<Global_Static_Param> staticParams = globalParam.getChildEntities("Global_Static_Param", new String[] {"GLOBAL_PARAM_ID"});
										if(staticParams.hasNext()) {
											Iterator<Global_Static_Config_Param_Options> options = staticParams.next().getChildEntities("Global_Static_Config_Param_Options", new String[] {"GLOBAL_PARAM_ID"});
											
											JSONArray optionsArray = new JSONArray();
											while(options.hasNext()) {
												Global_Static_Config_Param_Options option = options.next();
												JSONObject optionJson = new JSONObject();
												optionJson.put("value", option.getValue());
												optionJson.put("display_name", option.getDisplayName());
												optionsArray.put(optionJson);
											}
											
											paramJson.put("option", optionsArray);
											configParams.put(paramJson);
										}
									}
								}
							}
							else {
								// Local config params record the API and local param link names.
								// Dynamic and static cases then mirror the global branch, using
								// the Local_ entity chain instead.
								paramJson.put("is_local", true);
								
								Iterator<Action_Config_Local_Param> localParams = configParam.getChildEntities("Action_Config_Local_Param", new String[] {"ACTION_CONFIG_ID"});
								while(localParams.hasNext()) {
									Action_Config_Local_Param localParam = localParams.next();
									paramJson.put("api", localParam.getApiIdBean().getLinkName());
									Service_Version_Api_Local_Param apiParam = localParam.getLocalParamIdBean();
									paramJson.put("param", apiParam.getLinkName());
									
									if(apiParam.getIsDynamic()) {
										paramJson.put("is_dynamic", true);
										
										Iterator<Local_Dynamic_Param> dynamicParams = apiParam.getChildEntities("Local_Dynamic_Param", new String[] {"LOCAL_PARAM_ID"});
										
										if(dynamicParams.hasNext()) {
											Iterator<Local_Dynamic_Param_Api_Field> apiFields = dynamicParams.next().getChildEntities("Local_Dynamic_Param_Api_Field", new String[] {"LOCAL_PARAM_ID"});
											
											if(apiFields.hasNext()) {
												Iterator<Local_Dynamic_Config_Param> dynamicConfigParams = apiFields.next().getChildEntities("Local_Dynamic_Config_Param", new String[] {"LOCAL_PARAM_ID"});
												
												if(dynamicConfigParams.hasNext()) {
													Local_Dynamic_Config_Param dynamicConfigParam = dynamicConfigParams.next();
													Service_Version_Resource_Field field = dynamicConfigParam.getDisplayFieldIdBean();
													
													paramJson.put("field", field.getLinkName());
													paramJson.put("resource", field.getResourceIdBean().getLinkName());
													
													configParams.put(paramJson);
												}
											}
										}
									}
									else {
										paramJson.put("is_dynamic", false);
										
										Iterator<Local_Static_Param> staticParams = localParam.getChildEntities("Local_Static_Param", new String[] {"LOCAL_PARAM_ID"});
										if(staticParams.hasNext()) {
											Iterator<Local_Static_Config_Param_Options> options = staticParams.next().getChildEntities("Local_Static_Config_Param_Options", new String[] {"LOCAL_PARAM_ID"});
											
											JSONArray optionsArray = new JSONArray();
											while(options.hasNext()) {
												Local_Static_Config_Param_Options option = options.next();
												JSONObject optionJson = new JSONObject();
												optionJson.put("value", option.getValue());
												optionJson.put("display_name", option.getDisplayName());
												optionsArray.put(optionJson);
											}
											
											paramJson.put("option", optionsArray);
											configParams.put(paramJson);
										}
									}
								}
							}
						}
						
						
						actionJson.put("config_param", configParams);
					}
				}
				actions.put(actionJson);
			}
		}
		return actions;
	}
	
	/**
	 * Export of a resource's config params. Local configs record the action's link name and the
	 * local params mapped to that action config. Global configs record the mapped global param's
	 * link name.
	 */
	private JSONArray getResourceConfigForExport(Service_Version_Resource resource) {
		JSONArray configParams = new JSONArray();
		Iterator<Resource_Config_Param> resourceConfigs = resource.getChildEntities("Resource_Config_Param", new String[] {"RESOURCE_ID"});
		
		while(resourceConfigs.hasNext()) {
			JSONObject configParam = new JSONObject();
			Resource_Config_Param resourceConfig = resourceConfigs.next();
			boolean isLocal = !resourceConfig.getIsGlobal();
			
			configParam.put("sequence_number", resourceConfig.getSequenceNumber());
			configParam.put("is_local", isLocal);
			
			if(isLocal) {
				Iterator<Resource_Config_Local_Param> localParams = resourceConfig.getChildEntities("Resource_Config_Local_Param", new String[] {"RESOURCE_CONFIG_ID"});
				while(localParams.hasNext()) {
					Resource_Config_Local_Param localParam = localParams.next();
					configParam.put("action", localParam.getActionIdBean().getLinkName());
					
					Iterator<Action_Config_Local_Param> localConfigs =  localParam.getActionConfigIdBean().getChildEntities("Action_Config_Local_Param", new String[] {"ACTION_CONFIG_ID"});
					
					while(localConfigs.hasNext()) {
						configParam.put("param", localConfigs.next().getLocalParamIdBean().getLinkName());
						configParams.put(configParam);
					}
				}
			}
			else {
				Iterator<Resource_Config_Global_Param> globalParams = resourceConfig.getChildEntities("Resource_Config_Global_Param", new String[] {"RESOURCE_CONFIG_ID"});
				while(globalParams.hasNext()) {
					Resource_Config_Global_Param globalParam = globalParams.next();
					configParam.put("param", globalParam.getGlobalParamIdBean().getLinkName());
					configParams.put(configParam);
				}
			}
		}
		
		return configParams;
	}
	
	/**
	 * Export of an API's params, leaving out URL_PATH params through the predicate; the key is
	 * converted to Integer to match the column type. Every remaining param is added, even when
	 * neither a local nor a global match fills in its details.
	 */
	private JSONArray getApiParamsForExport(Service_Version_Api apiEntity, boolean basedOnNewFlow) {
		JSONArray params = new JSONArray();
		if(apiEntity != null) {
			Iterator<Service_Version_Base_Api_Param> itr = apiEntity.getChildEntities("Service_Version_Base_Api_Param", "API_ID",
					Service_Version_Base_Api_Param.paramLocationNotEqual(Integer.valueOf(ZCConnectorApi.ParamType.URL_PATH.getKey())));
			while(itr.hasNext()) {
				Service_Version_Base_Api_Param apiParam = itr.next();

				JSONObject paramJson = new JSONObject();
				paramJson.put("api_link_name", apiParam.getApiLinkName());
				paramJson.put("type", apiParam.getParamLocation());

				// Local params use the first local param row. Dynamic values are resolved through
				// ConnectorUtil.getApiParamValue. A static value is exported only outside the new
				// flow, but is_dynamic is written in both cases.
				if(apiParam.getType() == ZCConnector.ParamType.LOCAL.getValue()) {
					Iterator<Service_Version_Api_Local_Param> localItr = apiParam.getChildEntities("Service_Version_Api_Local_Param", new String[] {"LOCAL_PARAM_ID"});

					if(localItr.hasNext()) {
						Service_Version_Api_Local_Param localParam = localItr.next();
						paramJson.put("display_name", localParam.getDisplayName());
						paramJson.put("link_name", localParam.getLinkName());
						paramJson.put("is_local", true);

						if(localParam.getIsDynamic()) {
							Local_Dynamic_Param dynamicParam = (Local_Dynamic_Param)localParam.getChildEntities("Local_Dynamic_Param", new String[] {"LOCAL_PARAM_ID"}).next();
							paramJson.put("value", ConnectorUtil.getApiParamValue(dynamicParam.getValue(), dynamicParam));
							paramJson.put("is_dynamic", true);
						}
						else {
							if(!basedOnNewFlow) {
								Local_Static_Param staticParam = (Local_Static_Param)localParam.getChildEntities("Local_Static_Param", new String[] {"LOCAL_PARAM_ID"}).next();
								paramJson.put("value", staticParam.getValue());
							}
							paramJson.put("is_dynamic", false);
						}
					}
				}
				else {
					// Global params are found by scanning every global param of the version for an
					// API-global mapping to this param id. If more than one matched, the last one
					// scanned would overwrite the earlier link name.
					Iterator<Service_Version_Global_Param> globalParamItr = this.publicServiceVersionDetails.getServiceVersionParams();

					while(globalParamItr.hasNext()) {
						Service_Version_Global_Param globalParam = globalParamItr.next();
						Iterator<Service_Version_Api_Global_Param> globalApiParamItr = globalParam.getChildEntities("Service_Version_Api_Global_Param", "GLOBAL_PARAM_ID", Service_Version_Api_Global_Param.apiParamIdEqual(apiParam.getApiParamId()));
						if(globalApiParamItr.hasNext()) {
							paramJson.put("link_name", globalParam.getLinkName());
							paramJson.put("is_local", false);
							paramJson.put("is_dynamic", globalParam.getIsDynamic());
						}
					}
				}
				params.put(paramJson);
			}
		}
		return params;
	}
	
	/**
	 * Export of a resource's fields. is_dynamic is always false here, and is_identifier is true
	 * when a Resource_Identifier_Field row exists. Search operators are added only for searchable
	 * fields, and options only when there are any, sorted ascending by VALUE.
	 */
	private JSONArray getResourceFieldsForExport(Service_Version_Resource resource) {
		JSONArray fields = new JSONArray();
		if(resource != null) {
			Iterator<Service_Version_Resource_Field> itr = resource.getChildEntities("Service_Version_Resource_Field", new String[] {"RESOURCE_ID"});
			while(itr.hasNext()) {
				JSONObject fieldJson = new JSONObject();
				Service_Version_Resource_Field field = itr.next();
				
				fieldJson.put("display_name", field.getDisplayName());
				fieldJson.put("api_link_name", field.getApiLinkName());
				fieldJson.put("link_name", field.getLinkName());
				fieldJson.put("field_type", field.getCreatorFieldType());
				fieldJson.put("data_type", field.getDataType());
				fieldJson.put("report_only", field.getIsReportOnlyField());
				fieldJson.put("is_searchable", field.getIsSearchable());
				fieldJson.put("is_system_field", field.getIsSystemField());
				fieldJson.put("help_text", field.getHelpText());
				fieldJson.put("is_dynamic", false);
				fieldJson.put("field_config", ConnectorUtil.populateFieldProperties(field));
				fieldJson.put("is_identifier", field.getChildEntities("Resource_Identifier_Field", new String[] {"FIELD_ID"}).hasNext());
	
				if(field.getIsSearchable()) {
					fieldJson.put("search_operators", ConnectorUtil.populateFieldSearchOperators(field));
				}
	
				Iterator<Resource_Field_Option> optionItr = field.getChildEntities("Resource_Field_Option", "FIELD_ID", new SortColumn("Resource_Field_Option", "VALUE", true));
				
				if(optionItr.hasNext()) {
					JSONArray options = new JSONArray();
					while(optionItr.hasNext()) {
						Resource_Field_Option fieldOption = optionItr.next();
						JSONObject option = new JSONObject();
						option.put("display_name", fieldOption.getDisplayName());
						option.put("value", fieldOption.getValue());
						options.put(option);
					}
					fieldJson.put("option", options);
				}
				
				// option_meta is written only for external-select and label-value-dropdown field
				// types. The lookup API details and the select display settings are each added
				// when their row exists, so the object can be empty.
				if(field.getCreatorFieldType() == ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD.getCreatorFieldType() || 
						field.getCreatorFieldType() == ModuleFieldInfo.ActionFieldType.LABEL_VALUE_DROPDOWN.getCreatorFieldType()) {
					Iterator<Resource_Lookup_Field> lookupItr = field.getChildEntities("Resource_Lookup_Field", new String[] {"FIELD_ID"});
					Iterator<Resource_Select_Field> selectFieldItr = field.getChildEntities("Resource_Select_Field", new String[] {"FIELD_ID"});
					JSONObject optionMeta = new JSONObject();
					if(lookupItr.hasNext()) {
						Resource_Lookup_Field lookupField = lookupItr.next();
						optionMeta.put("api", lookupField.getApiIdBean().getLinkName());
						optionMeta.put("api_field", lookupField.getApiFieldIdBean().getLinkName());
						optionMeta.put("display_field", lookupField.getDisplayFieldIdBean().getLinkName());
					}
					if(selectFieldItr.hasNext()) {
						Resource_Select_Field selectField = selectFieldItr.next();
						optionMeta.put("display_preference", selectField.getDisplayPreference());
						optionMeta.put("display_type", selectField.getFormat());
					}
					fieldJson.put("option_meta", optionMeta);
				}
				fields.put(fieldJson);
			}
		}
		return fields;
	}
	
	/**
	 * Fields are exported in ascending FIELD_ID order, as a link name plus the API-specific
	 * mandatory flag.
	 */
	private JSONArray getApiFieldsForExport(Service_Version_Api apiEntity) {
		JSONArray fields = new JSONArray();
		if(apiEntity != null) {
			Iterator<Service_Version_Api_Fields> itr = apiEntity.getChildEntities("Service_Version_Api_Fields", "API_ID", new SortColumn("Service_Version_Api_Fields", "FIELD_ID", true));
			
			while(itr.hasNext()) {
				JSONObject fieldJson = new JSONObject();
				Service_Version_Api_Fields apiField = itr.next();
				Service_Version_Resource_Field field = apiField.getFieldIdBean();
				
				fieldJson.put("link_name", field.getLinkName());
				fieldJson.put("is_mandatory", apiField.getIsMandatory());
				
				fields.put(fieldJson);
			}
		}
		return fields;
	}
	
	/**
	 * Only scope values are exported, in ascending SCOPE_ID order.
	 */
	private JSONArray getApiScopesForExport(Service_Version_Api apiEntity) {
		JSONArray scopeArr = new JSONArray();
		if(apiEntity != null) {
			Iterator<Service_Version_Api_Scopes> itr = apiEntity.getChildEntities("Service_Version_Api_Scopes", "API_ID", new SortColumn("Service_Version_Api_Scopes", "SCOPE_ID", true));
			
			while(itr.hasNext()) {
				scopeArr.put(itr.next().getScopeIdBean().getScopeValue());
			}
		}
		return scopeArr;
	}
	
	/**
	 * Returns null, not an empty object, when the API has no pagination row. TYPE and MAX_LIMIT
	 * are read through the generic column accessor.
	 */
	private JSONObject getApiPaginationForExport(Service_Version_Api apiEntity) {
		JSONObject paginationJson = null;
		if(apiEntity != null) {
			Iterator<Service_Version_Api_Pagination> rows = apiEntity.getChildEntities("Service_Version_Api_Pagination", new String[] {"API_ID"});
			if(rows.hasNext()) {
				paginationJson = new JSONObject();
				Service_Version_Api_Pagination row = rows.next();
				paginationJson.put("pagination_type", row.get("TYPE"));
				paginationJson.put("max_limit", row.get("MAX_LIMIT"));
			}
		}
		
		return paginationJson;
	}

	/**
	 * Raw context ids, in the order the version returns them; an empty array when there is no
	 * version.
	 */
	public JSONArray getContextsForExport() {
		JSONArray contextArray = new JSONArray();
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Context> contextItr = publicServiceVersion.getServiceContextEntities();
			while(contextItr.hasNext()) {
				Integration_Service_Context context = contextItr.next();
				contextArray.put(context.getContextId());
			}
		}
		return contextArray;
	}

	public JSONArray getCategoriesForExport() {
		JSONArray categoryArray = new JSONArray();
		if(publicService != null) {
			Iterator<Integration_Service_Category_Mapping> categories = publicService.getCategoryEntities();
			while(categories.hasNext()) {
				categoryArray.put(categories.next().getCategoryId());
			}
		}
		
		return categoryArray;
	}
	
	/**
	 * With isDynamic set, the link name is ignored and the version's dynamic resource is returned.
	 * Otherwise the first resource with that API link name is used; when none exists, next()
	 * throws, the error is logged and null is returned.
	 */
	public ZCConnectorResource getResourceForApiLinkName(String moduleApiLinkName, boolean isDynamic) {		
		try {
			return isDynamic ? this.getDynamicResource() : ZCPublicConnectorResource.getInstance(publicServiceVersionDetails, (Service_Version_Resource)publicServiceVersionDetails.getServiceVersionResources(Service_Version_Resource.apiLinkNameEqual(moduleApiLinkName)).next());
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return null;
	}

	/**
	 * Builds one auth param by id, or returns null when the id is not found. Options become a
	 * picklist of display_name, value and option_id (as a string), and the picklist is set even
	 * when it is empty. Lookup params keep the raw API and field ids. The sequence number is
	 * copied only when it is non-null.
	 */
	public ServiceAuthParam getAuthParam(Long paramId) throws Exception {
		if(publicServiceVersion != null) {
			BeanPredicate predicate = Integration_Service_Auth_Params.paramIdEqual(paramId);
		    Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersionDetails.getAuthParamsEntities(predicate);
			if(authParamIterator.hasNext()) {
				Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				ServiceAuthParam authParam = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(), serviceAuthParam.getParamType(), 
						serviceAuthParam.getIsMandatory() == 1, serviceAuthParam.getDatatype() != null?ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()):null, serviceAuthParam.getIsVisible(), null);
				
				JSONArray optionArray = new JSONArray();
				Iterator<Integration_Service_Param_Options> authParamOptionsIterator = serviceAuthParam.getChildEntities("Integration_Service_Param_Options", new String[] {"PARAM_ID"});
				if(authParamOptionsIterator != null) {
					while(authParamOptionsIterator.hasNext()) {
						Integration_Service_Param_Options paramOption = authParamOptionsIterator.next();
						JSONObject option = new JSONObject();
						option.put("display_name", paramOption.getDisplayName());
						option.put("value", paramOption.getValues());
						option.put("option_id", ""+ paramOption.getOptionId());
						optionArray.put(option);
					}
					authParam.setPicklist(optionArray);
				}
				if(serviceAuthParam.getSequenceNumber() != null) {
					authParam.setSequenceNumber(serviceAuthParam.getSequenceNumber());
				}
				Iterator<Dynamic_Auth_Param> dynamicAuthParams = serviceAuthParam.getChildEntities("Dynamic_Auth_Param", new String[] {"AUTH_PARAM_ID"});
				if(dynamicAuthParams.hasNext()) {
					Dynamic_Auth_Param dynamicAuthParam = dynamicAuthParams.next();
					JSONObject lookupApi =  new JSONObject();
					lookupApi.put("api", dynamicAuthParam.getApiId());
					lookupApi.put("api_field", dynamicAuthParam.getApiFieldId());
					lookupApi.put("display_field", dynamicAuthParam.getDisplayFieldId());
					authParam.setLookupApi(lookupApi);
				}
				
				JSONObject config = serviceAuthParam.getConfig() != null ? new JSONObject(serviceAuthParam.getConfig()) : null;
	
				authParam.setApiLinkName(serviceAuthParam.getApiLinkName());
				
				if(config != null && config.has("helpText")) {
					authParam.setHelpText(config.optString("helpText"));
					
					if(config.has("help_text_display_type")) {
						authParam.setHelpTextDisplayType(ServiceAuthParam.HelpTextDisplayType.fromStringValue(config.getString("help_text_display_type")));
					}
				}
				authParam.setIsPrimary(serviceAuthParam.getIsPrimary());
				authParam.setCustomConfig(serviceAuthParam.getIsCustomConfig());
				
				return authParam;
			}
		}
		return null;
		
	}

	/**
	 * Returns null when the version has no dynamic resource API; errors are logged and also give
	 * null.
	 */
	public ZCConnectorApi getDynamicResourceApi() {
		if(publicServiceVersion != null) {
			try {
				Service_Version_Dynamic_Resource_Api dynamicResourceApiEntity = publicServiceVersionDetails.getDynamicResourceApi();
				if(dynamicResourceApiEntity == null) {
					return null;
				}
				return ZCPublicConnectorApi.getInstance(publicServiceVersionDetails, dynamicResourceApiEntity.getApiIdBean());
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return null;
	}

	/**
	 * Same pattern as getDynamicResourceApi, but wraps the dynamic resource entity as a
	 * ZCConnectorResource.
	 */
	public ZCConnectorResource getDynamicResource() {
		if(publicServiceVersion != null) {
			try {
				Service_Version_Dynamic_Resource dynamicResourceEntity = publicServiceVersionDetails.getServiceVersionDynamicResource();
				if(dynamicResourceEntity == null) {
					return null;
				}
				return ZCPublicConnectorResource.getInstance(publicServiceVersionDetails, dynamicResourceEntity.getResourceIdBean());
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return null;
	}
	
	/**
	 * Flat JSON shape shared by getStaticResourcesJson; the caller chooses the is_dynamic value.
	 */
	private JSONObject getResourceJson(Service_Version_Resource resource, boolean isDynamic) {
		JSONObject resourceJson = new JSONObject();
		resourceJson.put("display_name", resource.getDisplayName());
		resourceJson.put("link_name", resource.getLinkName());
		resourceJson.put("api_link_name", resource.getApiLinkName());
		resourceJson.put("resource_id", resource.getResourceId());
		resourceJson.put("description", resource.getDescription());
		resourceJson.put("is_dynamic", isDynamic);
		resourceJson.put("sequence_number", resource.getSequenceNumber());
		return resourceJson;
	}
	
	/**
	 * Lists every resource except the dynamic one; when no dynamic resource exists, the null id
	 * matches nothing. A flow-proxied connector includes all of them. Otherwise a resource is
	 * included when its visibility bits overlap the mask: visibility 6 with mask 2 gives 2
	 * (included), and with mask 1 gives 0 (excluded).
	 */
	public JSONArray getStaticResourcesJson(int visibility) {
		JSONArray resourceArray = new JSONArray();
		if(versionEntity != null) {
			try {
				Iterator<Service_Version_Resource> resourceItr = publicServiceVersionDetails.getServiceVersionResources();
				Service_Version_Dynamic_Resource dynamicResourceEntity = publicServiceVersionDetails.getServiceVersionDynamicResource();
				Long dynamicResourceId = dynamicResourceEntity != null ? dynamicResourceEntity.getResourceId() : null;
				while(resourceItr.hasNext()){
					Service_Version_Resource resource = resourceItr.next();
					if(resource.getResourceId().equals(dynamicResourceId)) {
						continue;
					}
					
					if(isFlowProxied()) {
						resourceArray.put(getResourceJson(resource, false));
					}
					else if((resource.getVisibility().intValue() & visibility) != 0) {
							resourceArray.put(getResourceJson(resource, false));
					}
				}
			} catch (Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return resourceArray;
	}

	/**
	 * The audit getters return the version entity's raw ids and epoch values, or null when no
	 * entity is cached.
	 */
	public Long getCreatedDateTime() throws Exception {
		if(versionEntity != null) {
			return versionEntity.getCreatedDatetime();
		}
		return null;
	}
	
	public Long getCreatedUser() throws Exception {
		if(versionEntity != null) {
			return versionEntity.getCreatedBy();
		}
		return null;
	}

	public Long getModfiedUser() throws Exception {
		if(versionEntity != null) {
			return versionEntity.getModifiedBy();
		}
		return null;
	}

	public Long getModifiedDateTime() throws Exception {
		if(versionEntity != null) {
			return versionEntity.getModifiedDatetime();
		}
		return null;
	}
	
	/**
	 * Builds the editable OAuth/auth configuration. Every authentication meta value is decrypted
	 * here, including any isEncrypted entry. The timestamps are formatted by the client info with
	 * the given pattern, and the user ids are turned into full names. Any error is logged, and the
	 * fields built so far are returned.
	 */
	public JSONObject getOAuthConfig() {
		JSONObject oauthConfigJson = new JSONObject();
		try {
			if(publicServiceVersion != null) {
				Service_Meta_Details serviceMetaDetails = publicServiceVersion.getServiceMetaDetailsEntity();
				JSONObject authenticationMeta = StringUtils.isNotEmpty(serviceMetaDetails.getAuthenticationMeta()) ? new JSONObject(serviceMetaDetails.getAuthenticationMeta()) : new JSONObject();
				IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
				
				Iterator<String> keys = authenticationMeta.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					String value = authenticationMeta.optString(key);
					value = clientInfo.decrypt(value);
					authenticationMeta.put(key, value);
				}
				JSONObject accessMeta = StringUtils.isNotEmpty(serviceMetaDetails.getAccessMeta()) ? new JSONObject(serviceMetaDetails.getAccessMeta()) : new JSONObject();
				
				int authType = serviceMetaDetails.getAuthenticationType();
				
				oauthConfigJson.put("auth_type", authType);
				oauthConfigJson.put("created_time", clientInfo.getDateTimeForFormat(serviceMetaDetails.getCreatedDatetime(), "dd-MM-yyyy hh:mm:ss aa"));
				oauthConfigJson.put("modified_time", clientInfo.getDateTimeForFormat(serviceMetaDetails.getModifiedDatetime(), "dd-MM-yyyy hh:mm:ss aa"));
				oauthConfigJson.put("created_by", clientInfo.getFullNameFromZuid(serviceMetaDetails.getCreatedBy()));
				oauthConfigJson.put("modified_by", clientInfo.getFullNameFromZuid(serviceMetaDetails.getModifiedBy()));
				oauthConfigJson.put("client_config_type", getConfigurationType());
				
				AuthType.AuthTypeVariant authTypeVariant = AuthType.fromValue(authType);
				if(com.zoho.creator.ipaas.util.ConnectorUtil.isOAuth(authTypeVariant)) {
					oauthConfigJson.put("client_id", authenticationMeta.optString("clientId"));	
				}
				
				// Full URL and secret set for OAuth 1, and for OAuth 2 when grant_type is missing
				// or authorization_code. Because this branch takes OAuth 2 without a grant_type,
				// the else-if branches below run only when the key exists, so get cannot fail on a
				// missing key.
				if(authTypeVariant == AuthType.External.OAUTH_1 || (authTypeVariant == AuthType.External.OAUTH_2 && (!accessMeta.has("grant_type") || "authorization_code".equals(accessMeta.get("grant_type"))))) {
					oauthConfigJson.put("client_secret", authenticationMeta.optString("clientSecret"));
					oauthConfigJson.put("access_token_url", accessMeta.optString("accessTokenUrl"));
					oauthConfigJson.put("authorize_url", accessMeta.optString("authorizeUrl"));
					oauthConfigJson.put("expiry_time", accessMeta.optString("expiryTime"));
					oauthConfigJson.put("refresh_token_url", accessMeta.optString("refreshTokenUrl"));
					oauthConfigJson.put("revoke_token_url", accessMeta.optString("revokeTokenUrl"));
					oauthConfigJson.put("scope_delimiter", accessMeta.optString("scope_delimiter"));
					oauthConfigJson.put("call_back_url", accessMeta.optString("callbackUrl"));
					oauthConfigJson.put("request_params", StringUtils.isNotEmpty(serviceMetaDetails.getRequestParams()) ? new JSONObject(serviceMetaDetails.getRequestParams()) : null);
					
				}
				else if(authTypeVariant == AuthType.External.OAUTH_2 && "client_credentials".equals(accessMeta.get("grant_type"))) {
					oauthConfigJson.put("client_secret", authenticationMeta.optString("clientSecret"));
					oauthConfigJson.put("access_token_url", accessMeta.optString("accessTokenUrl"));
					oauthConfigJson.put("call_back_url", accessMeta.optString("callbackUrl"));
					oauthConfigJson.put("expiry_time", accessMeta.optString("expiryTime"));
					oauthConfigJson.put("scope_delimiter", accessMeta.optString("scope_delimiter"));
					oauthConfigJson.put("request_params", StringUtils.isNotEmpty(serviceMetaDetails.getRequestParams()) ? new JSONObject(serviceMetaDetails.getRequestParams()) : null);
				}
				else if(authTypeVariant == AuthType.External.OAUTH_2 && "auth_code_with_pkce".equals(accessMeta.get("grant_type"))) {
					oauthConfigJson.put("access_token_url", accessMeta.optString("accessTokenUrl"));
					oauthConfigJson.put("authorize_url", accessMeta.optString("authorizeUrl"));
					oauthConfigJson.put("expiry_time", accessMeta.optString("expiryTime"));
					oauthConfigJson.put("refresh_token_url", accessMeta.optString("refreshTokenUrl"));
					oauthConfigJson.put("revoke_token_url", accessMeta.optString("revokeTokenUrl"));
					oauthConfigJson.put("scope_delimiter", accessMeta.optString("scope_delimiter"));
					oauthConfigJson.put("call_back_url", accessMeta.optString("callbackUrl"));
					oauthConfigJson.put("request_params", StringUtils.isNotEmpty(serviceMetaDetails.getRequestParams()) ? new JSONObject(serviceMetaDetails.getRequestParams()) : null);	
				}
				// The output grant_type comes from the camelCase grantType key, with
				// authorization_code shortened: "authorization_code" becomes "auth_code", and any
				// other value is copied as is.
				if(authTypeVariant == AuthType.External.OAUTH_2) {
					if(accessMeta.has("grantType")) {
						String grantType = "authorization_code".equals(accessMeta.getString("grantType")) ? "auth_code" 
								           : accessMeta.getString("grantType");
						oauthConfigJson.put("grant_type", grantType);
					}
					if(accessMeta.has("client_authentication")) {
						String clientAuthentication = accessMeta.getString("client_authentication");
						oauthConfigJson.put("client_authentication", clientAuthentication);
					}
				}
				if(authTypeVariant == AuthType.External.BEARER_TOKEN) {
					if(accessMeta.has("token_prefix")) {
						oauthConfigJson.put("token_prefix", accessMeta.getString("token_prefix"));
					}
					if(accessMeta.has("token_delimiter")) {
						oauthConfigJson.put("token_delimiter", accessMeta.optString("token_delimiter"));
					}
				}
			}
		}
		catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return oauthConfigJson;
	}
	
	/**
	 * Falls back to "Bearer" when there is no version or access meta has no token_prefix. Unlike
	 * the export methods, this has no try/catch, so a parse error in access meta propagates.
	 */
	public String getTokenPrefix() {
		if(publicServiceVersion != null) {
			Service_Meta_Details serviceMetaDetails = publicServiceVersion.getServiceMetaDetailsEntity();
			JSONObject accessMeta = StringUtils.isNotEmpty(serviceMetaDetails.getAccessMeta()) ? new JSONObject(serviceMetaDetails.getAccessMeta()) : new JSONObject();
			if(accessMeta.has("token_prefix")) {
				return accessMeta.getString("token_prefix");
			}
		}
		return "Bearer";
	}
	
	/**
	 * Summarises resources and their actions, with the action type as a string. When an action has
	 * APIs, the primary API's display name is added, or an empty name when no primary row exists.
	 * Actions without APIs get no api key.
	 */
	public JSONArray getResourceInfo() throws Exception {
		JSONArray resourceArray = new JSONArray();
		Iterator<Service_Version_Resource> resourceItr = publicServiceVersionDetails.getServiceVersionResources();
		while(resourceItr.hasNext()) {
			Service_Version_Resource resource = resourceItr.next();
			JSONObject resourceJson = new JSONObject();
			resourceJson.put("display_name", resource.getDisplayName());
			Iterator<Integration_Service_Action> actionItr = resource.getChildEntities("Integration_Service_Action", new String[] {"RESOURCE_ID"});
			JSONArray actionArray = new JSONArray();
			while(actionItr.hasNext()) {
				Integration_Service_Action action = actionItr.next();
				JSONObject actionJson = new JSONObject(); 
				actionJson.put("display_name", action.getDisplayName());
				actionJson.put("type", ZCIntegServiceAction.ActionType.fromValue(action.getActionType()).getString());
				Iterator<Service_Version_Action_Apis> apiItr = action.getChildEntities("Service_Version_Action_Apis", "ACTION_ID", new SortColumn("Service_Version_Action_Apis", "SEQUENCE_NUMBER", true));
				if(apiItr.hasNext()) {
					Iterator<Service_Version_Action_Primary_Api> iterator = action.getChildEntities("Service_Version_Action_Primary_Api", new String[] {"ACTION_ID"});
					if(iterator.hasNext()) {
						Service_Version_Action_Primary_Api primaryBean = iterator.next();
						actionJson.put("api", new JSONObject().put("display_name", primaryBean.getApiIdBean().getDisplayName()));
					}
					else {
						actionJson.put("api", new JSONObject().put("display_name", ""));
					}
				}
				actionArray.put(actionJson);
			}
			resourceJson.put("action", actionArray);
			resourceArray.put(resourceJson);
		}
		
		return resourceArray;
	}

	/**
	 * Public connectors have no dynamic OAuth configs, so this returns null for every name.
	 */
	public String getDynamicOAuthConfig(String configName) throws Exception {
		return null;
	}

	/**
	 * Returns only static values. A dynamic param, an unknown link name or a param without a
	 * static row all give null.
	 */
	public String getGlobalParamValue(String linkName) {
		Iterator<Service_Version_Global_Param> paramItr = publicServiceVersionDetails.getServiceVersionParams(Service_Version_Global_Param.linkNameEqual(linkName));
		if(paramItr != null && paramItr.hasNext()) {
			Service_Version_Global_Param globalParam = paramItr.next();
			if(!globalParam.getIsDynamic()) {
				Iterator<Global_Static_Param> staticParam = globalParam.getChildEntities("Global_Static_Param", new String[] {"GLOBAL_PARAM_ID"});
				if(staticParam.hasNext()) {
					return staticParam.next().getValue();
				}
			}
		}
		return null;
	}
	
	/**
	 * Derives the name from the service display name through ConnectionUtil; failures are logged
	 * and give null.
	 */
	public String getConnectionName() {
		try {
			return ConnectionUtil.getConnectionName(getDisplayName());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "#ZCUserConnector :: Error while generating connection name :: ", e);
		}
		return null;
	}

	/**
	 * Lists every other version of the same service, skipping the current one by entity equality.
	 * It returns null, not an empty array, when no service was resolved.
	 */
	public JSONArray getSiblingConnectors() {
		if(publicService != null) {
			JSONArray versionArray = new JSONArray();
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = publicService.getAllVersions();
			while(serviceVersionItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionItr.next();
				Service_Version version = serviceVersion.getServiceVersionEntity();
				
				if(!version.equals(versionEntity)) {
					JSONObject versionJson = new JSONObject();
					versionJson.put("connector_name", version.getVersionName());
					versionJson.put("link_name", version.getLinkName());
					versionJson.put("version_id", version.getVersionId());
					versionArray.put(versionJson);
				}
			}
			return versionArray;
		}
		return null;
	}
	
	/**
	 * A version counts as deprecated whenever a deprecation row exists; the deprecation methods
	 * below expect publicServiceVersion to be loaded.
	 */
	public boolean isDeprecated() {
		return publicServiceVersion.getServiceVersionDeprecationEntity() != null;
	}
	
	/**
	 * Hard deprecation requires both a deprecation row and a type equal to HARD_DEPRECATION's
	 * value.
	 */
	public boolean isHardDeprecated() {
		Service_Version_Deprecation deprecationEntity = publicServiceVersion.getServiceVersionDeprecationEntity();
		return deprecationEntity != null ? deprecationEntity.getType() == DeprecationType.HARD_DEPRECATION.getValue() : false;
	}
	
	public DeprecationType getDeprecationType() {
		Service_Version_Deprecation deprecationEntity = publicServiceVersion.getServiceVersionDeprecationEntity();
		return deprecationEntity != null ? DeprecationType.fromValue(deprecationEntity.getType()) : null;
	}
	
	/**
	 * Formats the stored epoch time through the client info; it returns null when there is no
	 * deprecation or no time.
	 */
	public String getDeprecationTime() {
		Service_Version_Deprecation deprecationEntity = publicServiceVersion.getServiceVersionDeprecationEntity();
		if(deprecationEntity != null) {
			Long deprecationTime = deprecationEntity.getDeprecationTime();
			if(deprecationTime != null) {
				return IEClientFactory.getInstance().getClientInfo().getDateTime(deprecationTime);
			}
		}
		return null;
	}
	
	/**
	 * The special format "milliseconds" returns the epoch value as a string, so 1000 gives "1000".
	 * Any other string is used as a SimpleDateFormat pattern in the JVM's default time zone, with
	 * a new formatter created per call.
	 */
	public String getDeprecationTimeForFormat(String format) {
		Service_Version_Deprecation deprecationEntity = publicServiceVersion.getServiceVersionDeprecationEntity();
		SimpleDateFormat formatter;
		if(deprecationEntity != null) {
			Long deprecationTime = deprecationEntity.getDeprecationTime();
			if(deprecationTime != null) {
				Date date = new Date(deprecationTime);
				if(format.equals("milliseconds")) {
					return String.valueOf(date.getTime());
				}
				formatter = new SimpleDateFormat(format);
				return formatter.format(date);
			}
		}
		return null;
	}
	
	/**
	 * True only when a deprecation row exists and it names a replacement version id.
	 */
	public boolean hasReplacementConnector() {
		Service_Version_Deprecation deprecationEntity = publicServiceVersion.getServiceVersionDeprecationEntity();
		return deprecationEntity != null && deprecationEntity.getReplacementVersionId() != null;
	}
	
	public Long getReplacementConnector() {
		Service_Version_Deprecation deprecationEntity = publicServiceVersion.getServiceVersionDeprecationEntity();
		return deprecationEntity != null ? deprecationEntity.getReplacementVersionId() : null;
	}
	
	/**
	 * Emits type, display name and URL for each document row, with no null guard on the details.
	 */
	public JSONArray getDocuments() {
		JSONArray documents = new JSONArray();
		Iterator<Service_Version_Documents> documentsItr = publicServiceVersionDetails.getServiceVersionDocuments();
		while(documentsItr.hasNext()) {
			Service_Version_Documents document = documentsItr.next();
			JSONObject documentJson = new JSONObject();
			documentJson.put("type", document.getDocumentType());
			documentJson.put("display_name", document.getDisplayName());
			documentJson.put("url", document.getUrl());
			documents.put(documentJson);
		}
		return documents;
	}
	
	/**
	 * Returns null when the version is not deprecated. The time is exported as epoch milliseconds,
	 * and the replacement version id is resolved to a link name through a public ZCConnector
	 * instance, whose lookup errors propagate.
	 */
	public JSONObject getDeprecationInfoForExport() throws Exception {
		if(isDeprecated()) {
			JSONObject deprecationJson = new JSONObject();
			deprecationJson.put("deprecation_type", getDeprecationType().getValue());
			deprecationJson.put("deprecation_time", this.getDeprecationTimeForFormat("milliseconds"));
			if(getReplacementConnector() != null) {
				deprecationJson.put("replacement_connector", ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getReplacementConnector()).getLinkName());
			}
			return deprecationJson;
		}
		
		return null;
	}
}
