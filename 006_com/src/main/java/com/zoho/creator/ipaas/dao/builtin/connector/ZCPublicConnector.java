/*
 * Presents one version of a connector, read from the metadata instance that
 * ConnectorUtil.getPublicMetaInstance() returns, through the ZCConnector contract with the PUBLIC
 * provision type. Each constructor resolves three objects in a fixed order: the service, the
 * chosen version of it, and that version's details. It then caches the version entity and builds
 * the permission object. Most getters read one of these objects and return null, false or an empty
 * collection when it is absent. The details object is passed to the API, resource, action and
 * permission wrappers so they read the same version's metadata. A group of export methods turns
 * APIs, auth params, resources, actions, fields, scopes and contexts into snake_case JSON, and
 * many of them log exceptions and return what they have built so far instead of throwing.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Context;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Param_Options;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Service_Meta_Details;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Apis;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Static_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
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
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.service.zohoflow.ConnectionAPI;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.ipaas.util.builtin.connector.IEClientPublicMetaInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connector built with the PUBLIC provision type. Its data comes from the shared meta instance
 * rather than from per-application rows, so the audit getters and the version-list methods here
 * have nothing to report.
 */
public class ZCPublicConnector extends ZCConnector{

	/**
	 * Shared by all instances. Methods that swallow exceptions log them here at SEVERE.
	 */
	private static Logger logger = Logger.getLogger(ZCPublicConnector.class.getName());
	/**
	 * Service-level metadata: name, link name, logo, description and category mappings.
	 */
	private ZCPublicIntegService publicService;
	/**
	 * Version-level metadata: the version entity, context entities and the service meta details
	 * entity used for authentication.
	 */
	private ZCPublicIntegServiceVersion publicServiceVersion;
	/**
	 * Version details: APIs, resources, scopes, auth params, param options, the test API and the
	 * proxy mapping. Every wrapper created here receives this object.
	 */
	private ZCPublicServiceVersionDetails publicServiceVersionDetails;
	/**
	 * Cached copy of the version entity, filled by getIntegServiceVersionEntity(). Most scalar
	 * getters read this field rather than publicServiceVersion, so it must be set before they are
	 * called.
	 */
	private Service_Version versionEntity;

	
	/**
	 * Resolves by numeric version id. The order matters: the service must be found before its
	 * version, and the details lookup needs the service id taken from the version entity.
	 */
	public ZCPublicConnector(Long versionId) throws Exception {
		super(versionId,ZCIntegService.ProvisionType.PUBLIC);
		IEClientPublicMetaInfo publicMetaInfo = ConnectorUtil.getPublicMetaInstance();
		publicService = publicMetaInfo.getIntegServiceByVersion(versionId);
		publicServiceVersion = publicService.getServiceVersion(versionId);
		publicServiceVersionDetails = publicMetaInfo.getIntegServiceVersionDetails(publicServiceVersion.getServiceVersionEntity().getServiceId(), versionId);
		// Called for its side effect of filling versionEntity. Without it, getHasActions() and
		// getIsScoped() would both read false, and getPermissionInstance() on the next line would
		// always give null.
		getIntegServiceVersionEntity();
		// getPermissionInstance() returns null when the version has neither actions nor scopes,
		// hence ofNullable rather than of.
		servicePermissions=Optional.ofNullable(getPermissionInstance());
	}

	/**
	 * Same resolution as the id constructor, keyed by version link name. Only the link name is
	 * known here, so the version id for the details lookup is read back from the resolved version
	 * entity.
	 */
	public ZCPublicConnector(String linkName) throws Exception {
		super(linkName,ZCIntegService.ProvisionType.PUBLIC);
		IEClientPublicMetaInfo publicMetaInfo = ConnectorUtil.getPublicMetaInstance();
		publicService = publicMetaInfo.getIntegServiceByVersion(linkName);
		publicServiceVersion = publicService.getServiceVersion(linkName);
		publicServiceVersionDetails = publicMetaInfo.getIntegServiceVersionDetails(publicServiceVersion.getServiceVersionEntity().getServiceId(), publicServiceVersion.getServiceVersionEntity().getVersionId());
		getIntegServiceVersionEntity();
		servicePermissions=Optional.ofNullable(getPermissionInstance());
	}

	/**
	 * Returns null only when the service object was never resolved. The display name, service link
	 * name, category name, logo and description getters all go through this method.
	 */
	public Integration_Service getIntegServiceEntity()
	{
		if(publicService!=null) {
			return publicService.getServiceEntity();
		}
		return null;
	}
	
	
	/**
	 * Doubles as the refresh of the versionEntity cache. If publicServiceVersion is null, the
	 * previous cached value, possibly null, is returned unchanged.
	 */
	public Service_Version getIntegServiceVersionEntity()
	{
		if(publicServiceVersion!=null) {
			versionEntity = publicServiceVersion.getServiceVersionEntity();
		}
		return versionEntity;
	}
	
	/**
	 * Gives only the first category mapping, or null when the service has none. getCategories()
	 * returns all of them.
	 */
	public Integration_Service_Category_Mapping getIntegServiceCategoryMappingEntity()
	{
		if(publicService!=null) {
			return publicService.getCategoryEntities().hasNext() ? (Integration_Service_Category_Mapping) publicService.getCategoryEntities().next() : null;
		}
		return null;
	}

	/**
	 * Returns null rather than an empty iterator when the service is missing, which is why
	 * getCategories() checks for null.
	 */
	private Iterator<Integration_Service_Category_Mapping> getIntegServiceCategoryMappingEntities()
	{
		if(publicService!=null) {
			return publicService.getCategoryEntities();
		}
		return null;
	}

	@Override
	public Long getVersionId() {

		if(versionEntity!=null) {
			return versionEntity.getVersionId();
		}
		
		return versionId;
	}

	@Override
	public ZCIntegServiceVersion.DeploymentType getDeploymentType() {

		if(versionEntity!=null) {
			// The entity stores the deployment type as a raw value, and fromValue maps it to the
			// enum constant.
			return ZCIntegServiceVersion.DeploymentType.fromValue((versionEntity.getDeploymentType()));
		}

		return null;
	}

	@Override
	public String getApiLinkName() {

		if(versionEntity!=null) {
			return versionEntity.getApiLinkName();
		}

		return null;
	}

	@Override
	public boolean isInternalService() {

		if(versionEntity!=null) {

			return versionEntity.getIsInternal();	
		}

		return false;
	}

	@Override
	public boolean isHiddenService() {

		if(versionEntity!=null) {
			return versionEntity.getIsHidden();	
		}

		return false;
	}

	public ZCIntegServiceVersion.VersionType getType() {

		if(versionEntity!=null) {
			// Like the deployment type and status, the version type is stored raw and mapped
			// through the enum's fromValue.
			return ZCIntegServiceVersion.VersionType.fromValue(versionEntity.getType());	
		}

		return null;
	}

	@Override
	public ZCIntegServiceVersion.Status getStatus() {

		if(versionEntity!=null) {

			return ZCIntegServiceVersion.Status.fromValue(versionEntity.getStatus());
		}

		return null;
	}

	@Override
	public boolean isEnabled() {

		return true;
	}

	@Override
	public String getDisplayName() {

		Integration_Service service = getIntegServiceEntity();

		if(service!=null) {

			return service.getServiceName();
		}

		return null;
	}

	@Override
	public String getVersionName() {

		if(versionEntity!=null) {

			return versionEntity.getVersionName();
		}

		return null;
	}

	@Override
	public String getLinkName() {

		if(versionEntity!=null) {

			return versionEntity.getLinkName();
		}

		return null;
	}

	@Override
	public String getServiceLinkName() {

		Integration_Service service = getIntegServiceEntity();

		if(service!=null) {

			return service.getLinkName();
		}

		return null;
	}

	@Override
	public Long getServiceId() {

		if(versionEntity!=null) {

			return versionEntity.getServiceId();
		}

		return null;
	}

	@Override
	public AuthType.AuthTypeVariant getAuthentication() {

		Service_Meta_Details authmeta = getServiceAuthMeta();

		if(authmeta!=null) {
			return AuthType.fromValue(authmeta.getAuthenticationType());
		}

		return null;
	}

	@Override
	public ZCIntegService.ServiceCategory getCategory() {

		Integration_Service_Category_Mapping categoryMapping = getIntegServiceCategoryMappingEntity();
		if(categoryMapping!=null) {
			return ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId());	
		}

		return null;
	}

	@Override
	public List<ZCIntegService.ServiceCategory> getCategories() throws Exception {

		List<ZCIntegService.ServiceCategory> categoryList = new ArrayList<ZCIntegService.ServiceCategory>();

		Iterator<Integration_Service_Category_Mapping> categoryMappingItr = getIntegServiceCategoryMappingEntities();  

		if(categoryMappingItr!=null) {


			while(categoryMappingItr.hasNext()) {

				Integration_Service_Category_Mapping categoryMapping = categoryMappingItr.next(); 

				categoryList.add(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));	
			}
		}

		return categoryList;
	}

	@Override
	public List<IntegrationContext.ContextVariant> getContexts() throws Exception {

		List<IntegrationContext.ContextVariant> contextList = new ArrayList<IntegrationContext.ContextVariant>();

		if(publicServiceVersion!=null) {

			Iterator<Integration_Service_Context> contextItr = publicServiceVersion.getServiceContextEntities();

			while(contextItr.hasNext()) {

				Integration_Service_Context context=contextItr.next();

				contextList.add(IntegrationContext.fromValue(context.getContextId()));
			}
		}
		return contextList;
	}

	public String getCategoryName() {


		Integration_Service service = getIntegServiceEntity();

		if(service!=null) {

			return service.getCategory();
		}

		return null;
	}


	@Override
	public String getLogoUrl() {

		Integration_Service service = getIntegServiceEntity();

		if(service!=null) {

			return IEClientFactory.getInstance().getClientInfo().getLogoUrl(service.getLogo());
		}

		return null;
	}

	@Override
	public boolean getIsScoped() {

		if(versionEntity!=null) {

			return versionEntity.getIsScoped();
		}
		return false;
	}

	@Override
	public boolean getHasActions() {

		if(versionEntity!=null) {

			return versionEntity.getHasActions();
		}
		return false;
	}

	public String getDescription() {


		Integration_Service service = getIntegServiceEntity();

		if(service!=null) {

			return service.getDescription();
		}

		return null;
	}


	@Override
	public boolean getIsDataSource() {

		if(versionEntity!=null) {

			return versionEntity.getIsDatasource();
		}
		return false;
	}

	public ZCIntegServiceVersion.ExecutionMode getExecutionMode() {

		if(versionEntity!=null) {

			return ZCIntegServiceVersion.ExecutionMode.fromValue(versionEntity.getIsDatasource() ? 1 : 0);
		}

		return ZCIntegServiceVersion.ExecutionMode.TASKSERVICE;
	}
	
	@Override
	public String getProxyServiceLinkName() {

		if(publicServiceVersion!=null) {

			try {
				
				Service_Proxy_Mapping proxyMapping = publicServiceVersionDetails.getProxiedServiceMappingEntity();
				
				if(proxyMapping==null) {
				    return null;
				}
				
				Service_Version proxyServiceVersionBean = proxyMapping.getProxyServiceVersionIdBean();
				
				return proxyServiceVersionBean.getLinkName();
				
			}catch (Exception e) {
				logger.log(Level.SEVERE,"ZCPublicServiceVersion :: Error in fetching proxyService linkName :: {0}",e.getMessage());
			}
		}
		
        return null;

    }


	public JSONObject getProxyService(boolean isApiResponse) throws Exception {

		JSONObject proxyService = new JSONObject();

		String proxyServiceLinkName = getProxyServiceLinkName();

		if(proxyServiceLinkName!=null && proxyServiceLinkName.equals(Connections.SystemService.ZOHOFLOW.getConnectorLinkName())) {

			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOFLOW);

			if(systemConnection!=null) {

				String orgId = null;

				try {

					JSONObject confParam = systemConnection.getConfigParams();
					// Gives an empty string when the connection has no config params. If the
					// lookup throws, orgId stays null, and org.json's put with a null value leaves
					// the key out, which the has("orgId") check below relies on.
					orgId= confParam != null ? confParam.optString(ConnectionConstants.ConfigParam.ORG_ID.getKey()):"";
				} catch (Exception e) {
					logger.log(Level.SEVERE,"ZCPublicServiceVersion :: proxyVersionException :: {0}",e.getMessage());
				}
				proxyService.put("orgId",orgId);
				proxyService.put("domain", ConnectionAPI.FLOW_BASE_URL);
			}
		}

		// When there is no proxy, the link name is null and no linkName key is written, so
		// link_name is also absent in the API form.
		proxyService.put("linkName",proxyServiceLinkName);

		if(isApiResponse) {
			if(proxyService.has("orgId")) {
				proxyService.put("org_id",proxyService.get("orgId"));
				proxyService.remove("orgId");
			}
			proxyService.put("link_name",proxyService.opt("linkName"));
			proxyService.remove("linkName");
		}

		return proxyService;
	}

	@Override
	public boolean isProxied() {

		if(versionEntity!=null) {
			return versionEntity.getIsProxied();
		}

		return false;
	}

	/**
	 * The entity stores the default flag as an integer, and only the value 1 counts as default.
	 */
	public boolean isDefault() {

	    if(versionEntity != null) {
	        return versionEntity.getIsDefault()==1;
	    }

	    return false;
	}


	private Service_Meta_Details getServiceAuthMeta() {

		if(publicServiceVersion!=null) {

			return  publicServiceVersion.getServiceMetaDetailsEntity();
		}

		return null;
	}

	@Override
	public JSONObject getAuthMeta() throws Exception{

		JSONObject authMeta = new JSONObject();

		Service_Meta_Details serviceMetaDetails;
		if((serviceMetaDetails=getServiceAuthMeta())!=null) {
			JSONObject authenticationMeta = StringUtils.isNotEmpty((String)serviceMetaDetails.get("AUTHENTICATION_META")) ? new JSONObject(serviceMetaDetails.get("AUTHENTICATION_META").toString()) : new JSONObject();
			IEClientInfo clientInfo  = IEClientFactory.getInstance().getClientInfo();

			Iterator<String> keys = authenticationMeta.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				String value = authenticationMeta.optString(key);

				// isEncrypted is a flag rather than stored data, so it is kept as is. Every other
				// authentication value is passed through the client info's decrypt before being
				// written back.
				if(!key.equals("isEncrypted")) {
					value = clientInfo.decrypt(value);
				}
				// putOpt writes only non-null values, so a key whose decrypt result is null keeps
				// its original value.
				authenticationMeta.putOpt(key, value);
			}

			JSONObject requestParams = StringUtils.isNotEmpty((String)serviceMetaDetails.get("REQUEST_PARAMS")) ? new JSONObject(serviceMetaDetails.get("REQUEST_PARAMS").toString()) : new JSONObject();
			JSONObject accessMeta = StringUtils.isNotEmpty((String)serviceMetaDetails.get("ACCESS_META")) ? new JSONObject(serviceMetaDetails.get("ACCESS_META").toString()) : new JSONObject();

			authMeta.put("requestParams", requestParams);
			authMeta.put("paramType",((Integer)serviceMetaDetails.get("PARAMS_TYPE")).intValue());
			authMeta.put("authenticationMeta", authenticationMeta);
			authMeta.put("accessMeta",accessMeta);
		}

		return authMeta;
	}


	public List<Integration_Service_Auth_Params> getServiceAuthParams() throws Exception{

		if(publicServiceVersion!=null) {

			Iterator<Integration_Service_Auth_Params> authParamIterator =publicServiceVersionDetails.getAuthParamsEntities();

			if(authParamIterator!=null && authParamIterator.hasNext()) {

				return IteratorUtils.toList(authParamIterator);
			}
		}

		return null;
	}

	@Override
	public List<ServiceAuthParam> getCompleteAuthParams() throws Exception{

		List<ServiceAuthParam> paramList  = new ArrayList<ServiceAuthParam>();

		if(publicServiceVersion!=null) {

			Iterator<Integration_Service_Auth_Params> authParamIterator =publicServiceVersionDetails.getAuthParamsEntities();

			while(authParamIterator.hasNext()) {

				Integration_Service_Auth_Params  serviceAuthParam = authParamIterator.next();

				ServiceAuthParam authParam = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(),
						serviceAuthParam.getParamType(), (serviceAuthParam.getIsMandatory()==1 ? true : false), 
						serviceAuthParam.getDatatype()!=null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
								serviceAuthParam.getIsVisible(),getParamOptions(serviceAuthParam.getParamId()));

				JSONObject config = serviceAuthParam.getConfig()!=null ? new JSONObject(serviceAuthParam.getConfig()): null;

				if(config!=null && config.has("helpText")) {
					authParam.setHelpText((config.optString("helpText")));
				}

				authParam.setApiLinkName(serviceAuthParam.getApiLinkName());
				authParam.setIsPrimary(serviceAuthParam.getIsPrimary());

				paramList.add(authParam);
			}
		}

		return paramList;

	}

	@Override
	public JSONArray getAuthParams() throws Exception{

		JSONArray authparams = new JSONArray();

		if(publicServiceVersion!=null) {

			Iterator<Integration_Service_Auth_Params> authParamIterator =publicServiceVersionDetails.getAuthParamsEntities();

			while(authParamIterator.hasNext()) {

				Integration_Service_Auth_Params  serviceAuthParam = authParamIterator.next();

				JSONObject authParam = new JSONObject();

				authParam.put("display_name", serviceAuthParam.getDisplayName());
				authParam.put("link_name", serviceAuthParam.getLinkName());
				authParam.put("api_link_name", serviceAuthParam.getApiLinkName());
				authParam.put("param_id", serviceAuthParam.getParamId()+"");
				authParam.put("value", serviceAuthParam.getValue());
				authParam.put("param_type", serviceAuthParam.getParamType());
				authParam.put("is_mandatory", (serviceAuthParam.getIsMandatory()==1 ? true : false));
				authParam.put("data_type", serviceAuthParam.getDatatype()!=null ? serviceAuthParam.getDatatype().intValue() : ServiceAuthParam.ParamDataType.STRING.getValue());
				authParam.put("is_visible", serviceAuthParam.getIsVisible());
                authParam.put("is_primary", serviceAuthParam.getIsPrimary());


				JSONObject config = serviceAuthParam.getConfig()!=null ? new JSONObject(serviceAuthParam.getConfig()): null;

				if(config!=null && config.has("helpText")) {
					authParam.put("help_text",config.optString("helpText"));
				}			

				authparams.put(authParam);
			}
		}

		return authparams;
	}

	@Override
	public List<ServiceAuthParam> getDisplayParams() throws Exception{

		List<ServiceAuthParam> displayParamList  = new ArrayList<ServiceAuthParam>();

		if(publicServiceVersion!=null) {		

		    BeanPredicate predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.isVisibleEqual(true));
			Iterator<Integration_Service_Auth_Params> authParamIterator =publicServiceVersionDetails.getAuthParamsEntities(predicate);


			while(authParamIterator.hasNext()) {

				Integration_Service_Auth_Params  serviceAuthParam = authParamIterator.next();

				ServiceAuthParam authParam = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(),
						serviceAuthParam.getParamType(), (serviceAuthParam.getIsMandatory()==1 ? true : false), 
						serviceAuthParam.getDatatype()!=null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
								true,getParamOptions(serviceAuthParam.getParamId()));

				JSONObject config = serviceAuthParam.getConfig()!=null ? new JSONObject(serviceAuthParam.getConfig()): null;

				if(config!=null && config.has("helpText")) {
					authParam.setHelpText((config.optString("helpText")));
				}

				authParam.setApiLinkName(serviceAuthParam.getApiLinkName());

				displayParamList.add(authParam);
			}
		}

		return displayParamList;
	}

	@Override
	public List<ServiceAuthParam> getConfigParams() throws Exception {

	    List<ServiceAuthParam> configParamList = new ArrayList<>();

	    if(publicServiceVersion != null) {

	        BeanPredicate predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.isPrimaryEqual(true));
	        Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersionDetails.getAuthParamsEntities(predicate);

	        while(authParamIterator.hasNext()) {

	            Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();

	            ServiceAuthParam authParam = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(),
	                serviceAuthParam.getParamType(),(serviceAuthParam.getIsMandatory()==1 ? true: false),
	                serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null, serviceAuthParam.getIsVisible(), getParamOptions(serviceAuthParam.getParamId()));

	            JSONObject config = serviceAuthParam.getConfig()!=null ? new JSONObject(serviceAuthParam.getConfig()): null;

	            if(config!=null && config.has("helpText")) {
	                authParam.setHelpText((config.optString("helpText")));
	            }

	            authParam.setApiLinkName(serviceAuthParam.getApiLinkName());
	            authParam.setIsPrimary(serviceAuthParam.getIsPrimary());

	            configParamList.add(authParam);
	        }
	    }

        return configParamList;
    }

	public JSONArray getServiceAuthParamsAsJson() throws Exception{

		JSONArray serviceAuthParamJson = new JSONArray();

		if(publicServiceVersion!=null) {		

			Iterator<Integration_Service_Auth_Params> authParamIterator =publicServiceVersionDetails.getAuthParamsEntities();

			while(authParamIterator.hasNext()) {

				Integration_Service_Auth_Params  serviceAuthParam = authParamIterator.next();

				ServiceAuthParam authParam = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(),
				serviceAuthParam.getParamType(),(serviceAuthParam.getIsMandatory()==1 ? true: false),
				serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null, serviceAuthParam.getIsVisible(), getParamOptions(serviceAuthParam.getParamId()));

				JSONObject config = serviceAuthParam.getConfig()!=null ? new JSONObject(serviceAuthParam.getConfig()): null;

				if(config!=null && config.has("helpText")) {
					authParam.setHelpText((config.optString("helpText")));
				}

				authParam.setApiLinkName(serviceAuthParam.getApiLinkName());
				authParam.setIsPrimary(serviceAuthParam.getIsPrimary());

				serviceAuthParamJson.put(authParam.getCompleteJSON());
			}
		}

		return serviceAuthParamJson;
	}
	
	
	@Override
	public JSONArray getDisplayParamsJson(boolean isApiResponse) throws Exception {

		JSONArray displayParamJson = new JSONArray();

		if(publicServiceVersion!=null) {		

			BeanPredicate predicate = BeanPredicate.allPredicate(Integration_Service_Auth_Params.isVisibleEqual(true));
			Iterator<Integration_Service_Auth_Params> authParamIterator =publicServiceVersionDetails.getAuthParamsEntities(predicate);


			while(authParamIterator.hasNext()) {

				Integration_Service_Auth_Params  serviceAuthParam = authParamIterator.next();

				ServiceAuthParam authParam = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(),
						serviceAuthParam.getParamType(), (serviceAuthParam.getIsMandatory()==1 ? true : false), 
						serviceAuthParam.getDatatype()!=null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,
								true,getParamOptions(serviceAuthParam.getParamId()));

				JSONObject config = serviceAuthParam.getConfig()!=null ? new JSONObject(serviceAuthParam.getConfig()): null;

				if(config!=null && config.has("helpText")) {
					authParam.setHelpText((config.optString("helpText")));
				}

				authParam.setApiLinkName(serviceAuthParam.getApiLinkName());
                authParam.setIsPrimary(serviceAuthParam.getIsPrimary());


				if(isApiResponse) {	
					displayParamJson.put(authParam.getCompleteJSONForApi());
				} else {
					displayParamJson.put(authParam.getCompleteJSON());
				}
			}
		}

		return displayParamJson;
	}

	public List<Integration_Service_Param_Options> getServiceAuthParamsOptions() throws Exception{

		if(publicServiceVersion!=null) {

			Iterator<Integration_Service_Param_Options> authParamOptionsIterator =publicServiceVersionDetails.getParamOptionsEntities();

			if(authParamOptionsIterator!=null && authParamOptionsIterator.hasNext()) {

				return IteratorUtils.toList(authParamOptionsIterator);
			}
		}

		return null;
	}

	public JSONArray getParamOptions(Long paramId) throws Exception {

		JSONArray paramArray = new JSONArray();

		if(publicServiceVersion!=null) {

			Iterator<Integration_Service_Param_Options> authParamOptionsIterator =publicServiceVersionDetails.getParamOptionsEntities(paramId);

			if(authParamOptionsIterator!=null) {

				while(authParamOptionsIterator.hasNext()) {

					Integration_Service_Param_Options paramOption = authParamOptionsIterator.next();				
					try {
						paramArray.put(new JSONObject().put(paramOption.getValues(), paramOption.getDisplayName()));
					}catch(JSONException e) {
						logger.log(Level.SEVERE, e.getMessage());
					}
				}
			}
		}

		return paramArray.length()>0 ? paramArray : null; 
	}

	public List<Long> getAllVersionIds() throws Exception {
		//Not Implemented
		return null;
	}

	public Long getDefaultVersionId() throws Exception {
		//Not Implemented
		return null;
	}


	public JSONObject getAllowedVersionsJson() throws Exception {
		//Not Implemented
		return null;
	}

	public ZCConnectorApi getTestApi() {

		if(publicServiceVersion!=null) {

			try {

				Service_Version_Test_Api testApiEntity = publicServiceVersionDetails.getServiceVersionTestApi();


				if(testApiEntity==null) {
					return null;
				}

				return ZCPublicConnectorApi.getInstance(publicServiceVersionDetails, testApiEntity.getApiIdBean());

			}
			catch(Exception exception) {
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}

		return null;
	}

	@Override
	public ZCConnectorApi getAPIInstance(Long apiId) {

	    return ZCPublicConnectorApi.getInstance(publicServiceVersionDetails, apiId);
	}
	
	public ZCConnectorApi getAPIInstance(String apiLinkName) {

		return ZCPublicConnectorApi.getInstance(publicServiceVersionDetails, apiLinkName);
	}

	public List<ResourceInfo> getResources() {

		List<ResourceInfo> resourceList = new ArrayList<>();

		if(versionEntity != null) {

			try
			{
				Iterator<Service_Version_Resource> resourceItr = publicServiceVersionDetails.getServiceVersionResources();

				while(resourceItr.hasNext())
				{
					Service_Version_Resource resource = resourceItr.next();
					ResourceInfo resourceInfo = new ResourceInfo();
					resourceInfo.setDescription(resource.getDescription());
					resourceInfo.setDisplayName(resource.getDisplayName());
					resourceInfo.setLinkName(resource.getLinkName());
					resourceInfo.setApiLinkName(resource.getApiLinkName());
					resourceInfo.setResourceId(resource.getResourceId());
					resourceList.add(resourceInfo);
				}
			}
			catch(Exception exception)
			{
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return resourceList;
	}
	
	@Override
	public JSONArray getResourcesJson()
	{
		JSONArray resources = new JSONArray();

		for(ResourceInfo resourceInfo : getResources())
		{
			resources.put(resourceInfo.getBasicJSON());
		}
		return resources;
	}
	
	@Override
	public JSONArray getApisJson()
	{
		JSONArray apis = new JSONArray();

		if(publicServiceVersion!=null)
		{

			try
			{

				Iterator<Service_Version_Api> apiItr = publicServiceVersionDetails.getServiceVersionApis();

				while(apiItr.hasNext())
				{
					Service_Version_Api apiEntity = apiItr.next();
					ApiInfo apiInfo = new ApiInfo();
					apiInfo.setApiId(apiEntity.getApiId());
					apiInfo.setDisplayName(apiEntity.getDisplayName());
					apiInfo.setLinkName(apiEntity.getLinkName());
					apiInfo.setPublic(apiEntity.getIsPublicApi());
					apiInfo.setApiUrl(ConnectorUtil.getApiUrl(apiEntity.getApiUrl(),publicServiceVersionDetails));
					apiInfo.setType(HttpClientFactory.HttpMethod.fromValue(apiEntity.getMethodType().intValue()));
					// Takes the first request row of the API. An exception here ends the loop, and
					// only the APIs already added are returned.
					Service_Version_Api_Request request = (Service_Version_Api_Request) apiEntity.getChildEntities("Service_Version_Api_Request", new String[]{"API_ID"}).next();
					apiInfo.setProxied(apiEntity.getIsProxyEnabled());
					apiInfo.setContentType(HttpClientFactory.ContentType.fromValue(request.getContentType()));
					apiInfo.setBodyType(HttpClientFactory.BodyType.fromValue(request.getBodyType()));
					apis.put(apiInfo.getBasicJSON());

				}
			}
			catch(Exception exception)
			{
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}

		return apis;
	}
	
	@Override
	public ZCConnectorResource getResourceInstance(Long resourceId) {

	    return ZCPublicConnectorResource.getInstance(publicServiceVersionDetails, resourceId);
	}

	public ZCConnectorResource getResourceInstance(String resourceLinkName) {

	    return ZCPublicConnectorResource.getInstance(publicServiceVersionDetails, resourceLinkName);
	}

	@Override
	public ZCIntegServiceAction getActionInstance(Long actionId) {

	    try {
	        return new ZCPublicConnectorAction(publicServiceVersionDetails, actionId);
	    } catch (Exception exception) {
            logger.log(Level.SEVERE, "Exception occured", exception);
	    }
	    return null;
	}

	@Override
	public ZCIntegServiceAction getActionInstance(String actionLinkName) {

        try {
            return new ZCPublicConnectorAction(publicServiceVersionDetails, actionLinkName);
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "Exception occured", exception);
        }
        return null;
	}

	@Override
    public ScopeBasedPermission getScopePermissions() {

        try {
            if(!this.getIsScoped()) {
              return null;
            }
            return new ZCPublicScopePermission(this,publicServiceVersionDetails);
        }catch (Exception exception) {
            logger.log(Level.SEVERE, "Exception occured", exception);
        }
        return null;
    }
	
	public ActionBasedPermission getActionPermissions() {

        try {
            if(!this.getHasActions()) {
                return null;
            }
            return new ZCPublicActionPermission(this,publicServiceVersionDetails);
        }catch (Exception exception) {
            logger.log(Level.SEVERE, "Exception occured", exception);
        }
        return null;
	}

	public JSONArray getApisForExport() {

		JSONArray apis = new JSONArray();

		if(publicServiceVersion!=null)
		{

			try
			{
				Iterator<Service_Version_Api> apiItr = publicServiceVersionDetails.getServiceVersionApis();

				while(apiItr.hasNext())
				{
					Service_Version_Api apiEntity = apiItr.next();
					Service_Version_Api_Request request = (Service_Version_Api_Request) apiEntity.getChildEntities("Service_Version_Api_Request", new String[]{"API_ID"}).next();
					JSONObject apiJson = new JSONObject();
					apiJson.put("display_name", apiEntity.getDisplayName());
					apiJson.put("link_name", apiEntity.getLinkName());
					apiJson.put("api_url", ConnectorUtil.getApiUrl(apiEntity.getApiUrl(),publicServiceVersionDetails));
					apiJson.put("is_public", apiEntity.getIsPublicApi());
					apiJson.put("type", apiEntity.getMethodType());
					apiJson.put("is_proxied", apiEntity.getIsProxyEnabled());
					apiJson.put("content_type", request.getContentType());
					// Request and response transformer data is fetched from a fresh meta instance,
					// keyed by API id, rather than from the version details.
					apiJson.put("pre_process_script", ConnectorUtil.getPublicMetaInstance().getApiRequestTransformerScript(apiEntity.getApiId()));
					apiJson.put("body_type", request.getBodyType());
					apiJson.put("post_process_scripts", getApiPostProcessScripts(ConnectorUtil.getPublicMetaInstance().getApiResponseTransformerRows(apiEntity.getApiId())));
					apiJson.put("param", getApiParamsForExport(apiEntity));
					apiJson.put("scope", getApiScopesForExport(apiEntity));
					apis.put(apiJson);
				}
			}
			catch(Exception exception)
			{
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}

		return apis;
	}

	private JSONArray getApiPostProcessScripts(Iterator<Row>responseScriptItr) {

		JSONArray postProcessScriptArray = new JSONArray();

		if(responseScriptItr!=null && responseScriptItr.hasNext()) {

			while(responseScriptItr.hasNext()) {

				Row row = responseScriptItr.next();

				JSONObject postProcessScriptJson = new JSONObject();
				postProcessScriptJson.put("response_code", (Integer)row.get("RESPONSE_CODE"));
				postProcessScriptJson.put("post_process_script", (String)row.get("POST_PROCESS_SCRIPT"));

				postProcessScriptArray.put(postProcessScriptJson);
			}
		}

		return postProcessScriptArray;
	}

	@Override
	public JSONObject getAuthDetailsForExport() {

		JSONObject authMeta = new JSONObject();
		
		try {
			
			if(publicServiceVersion!=null) {
				Service_Meta_Details serviceMetaDetails = publicServiceVersion.getServiceMetaDetailsEntity();

				JSONObject authenticationMeta = StringUtils.isNotEmpty((String)serviceMetaDetails.getAuthenticationMeta()) ? new JSONObject((String)serviceMetaDetails.getAuthenticationMeta()) : new JSONObject();
				IEClientInfo clientInfo  = IEClientFactory.getInstance().getClientInfo();

				Iterator<String> keys = authenticationMeta.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					String value = authenticationMeta.optString(key);

					value = clientInfo.decrypt(value);
					authenticationMeta.put(key,value);
				}

				authMeta.put("request_params", StringUtils.isNotEmpty((String)serviceMetaDetails.getRequestParams()) ? new JSONObject((String)serviceMetaDetails.getRequestParams()) : null);
				authMeta.put("auth_param_type", (Integer)serviceMetaDetails.getParamsType());
				authMeta.put("auth_meta",authenticationMeta);
				authMeta.put("access_meta", StringUtils.isNotEmpty((String)serviceMetaDetails.getAccessMeta()) ? new JSONObject((String)serviceMetaDetails.getAccessMeta()) : null);	
				authMeta.put("auth_type", (String)serviceMetaDetails.getAuthenticationType());
			}

		}
		catch(Exception exception)
		{
			logger.log(Level.SEVERE, "Exception occured", exception);
		}

		return authMeta;
	}

	public JSONArray getAuthParamsForExport() {

		JSONArray authParams = new JSONArray();

		if(publicServiceVersion!=null) {	

			try {

				Iterator<Integration_Service_Auth_Params> authParamIterator =publicServiceVersionDetails.getAuthParamsEntities();

				while(authParamIterator.hasNext()) {

					Integration_Service_Auth_Params  serviceAuthParam = authParamIterator.next();

					JSONObject authParam = new JSONObject();

					authParam.put("display_name", serviceAuthParam.getDisplayName());
					authParam.put("link_name", serviceAuthParam.getLinkName());
					authParam.put("api_link_name", serviceAuthParam.getApiLinkName());
					authParam.put("value", serviceAuthParam.getValue());
					authParam.put("param_type", serviceAuthParam.getParamType());
					authParam.put("is_mandatory", (serviceAuthParam.getIsMandatory()==1 ? true : false));
					authParam.put("data_type", serviceAuthParam.getDatatype()!=null ? serviceAuthParam.getDatatype().intValue() : ServiceAuthParam.ParamDataType.STRING.getValue());
					authParam.put("is_visible", serviceAuthParam.getIsVisible());
					authParam.put("is_primary", serviceAuthParam.getIsPrimary());

					if(serviceAuthParam.getDatatype()!=null && serviceAuthParam.getDatatype().intValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {

						JSONArray optionArray = new JSONArray();
						Iterator<Integration_Service_Param_Options> authParamOptionsIterator = publicServiceVersionDetails.getParamOptionsEntities(serviceAuthParam.getParamId());

						if(authParamOptionsIterator!=null && authParamOptionsIterator.hasNext()) {

							while(authParamOptionsIterator.hasNext()) {

								Integration_Service_Param_Options paramOption = authParamOptionsIterator.next();				

								JSONObject optionArrayObj = new JSONObject();

								optionArrayObj.put("display_name", paramOption.getDisplayName());
								optionArrayObj.put("link_name", paramOption.getValues());

								optionArray.put(optionArrayObj);

							}
						}
						authParam.put("pick_list", optionArray);
					}

					JSONObject config = serviceAuthParam.getConfig()!=null ? new JSONObject(serviceAuthParam.getConfig()): null;

					if(config!=null && config.has("helpText")) {
						authParam.put("help_text", config.optString("helpText"));
					}	

					authParams.put(authParam);
				}
			}
			catch(Exception exception)
			{
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}

		return authParams;
	}

	public JSONArray getResourcesForExport() {

		JSONArray resources = new JSONArray();

		if(publicServiceVersion!=null) {	

			try
			{
			    Iterator<Service_Version_Resource> resourceItr = publicServiceVersionDetails.getServiceVersionResources();

				while(resourceItr.hasNext()) {

					Service_Version_Resource resource = resourceItr.next();

					JSONObject resourceJson = new JSONObject();

					resourceJson.put("display_name", resource.getDisplayName());
					resourceJson.put("description", resource.getDescription());
					resourceJson.put("link_name", resource.getLinkName());
					resourceJson.put("api_link_name", resource.getApiLinkName());
					resourceJson.put("field", getResourceFieldsForExport(resource));
					resourceJson.put("action", getResourceActionsForExport(resource));

					resources.put(resourceJson);
				}
			}
			catch(Exception exception)
			{
				logger.log(Level.SEVERE, "Exception occured", exception);
			}

		}

		return resources;
	}

	@Override
	public JSONArray getScopes() {
		
		JSONArray scopes = new JSONArray();
		
		if(publicServiceVersion!=null) {
			
			try
			{
				Iterator<Service_Scope> scopeItr = publicServiceVersionDetails.getServiceScopeEntities();

				while(scopeItr.hasNext()) {
					
					JSONObject scope = new JSONObject();
					Service_Scope serviceScope = scopeItr.next();
					scope.put("display_name", serviceScope.getScopeDisplayName());
					scope.put("value", serviceScope.getScopeValue());
					scopes.put(scope);
				}
			}
			catch(Exception exception)
			{
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		
		return scopes;
	}

	private JSONArray getResourceActionsForExport(Service_Version_Resource resource) {

		JSONArray actions = new JSONArray();

		if(resource!=null) {

			Iterator<Integration_Service_Action> itr = resource.getChildEntities("Integration_Service_Action", new String[]{"RESOURCE_ID"});

			while(itr.hasNext()) {

				Integration_Service_Action action = itr.next();

				JSONObject actionJson = new JSONObject();

				actionJson.put("display_name", action.getDisplayName());
				actionJson.put("description", action.getDescription());
				actionJson.put("link_name", action.getLinkName());
				actionJson.put("type", action.getActionType());
				actionJson.put("status", action.getActionStatus());
				actionJson.put("is_deprecated", action.getIsDeprecated() == 1);
				actionJson.put("is_dynamic", action.getIsDynamic());

				Iterator<Service_Version_Action_Apis> apiItr = action.getChildEntities("Service_Version_Action_Apis", "ACTION_ID", new SortColumn("Service_Version_Action_Apis", "SEQUENCE_NUMBER", true));

				if(apiItr.hasNext()) {

					// The primary API row is read only when the action has at least one API. Each
					// listed API is then flagged by comparing its id with this primary id.
					Long primaryApiId = ((Service_Version_Action_Primary_Api) action.getChildEntities("Service_Version_Action_Primary_Api", new String[]{"ACTION_ID"}).next()).getApiId();
					
					JSONArray apis = new JSONArray();

					while(apiItr.hasNext()) {

						JSONObject api =  new JSONObject(); 

						Service_Version_Action_Apis actionApiMapping = apiItr.next();
						Service_Version_Api apiEntity = actionApiMapping.getApiIdBean();

						
						api.put("link_name", apiEntity.getLinkName());
						api.put("is_primary", actionApiMapping.getApiId().equals(primaryApiId));
						api.put("sequence_number", actionApiMapping.getSequenceNumber());
						api.put("field", getApiFieldsForExport(apiEntity));
						apis.put(api);
					}
					actionJson.put("api", apis);
				}
				actions.put(actionJson);
			}
		}

		return actions;	
	}

	private JSONArray getApiParamsForExport(Service_Version_Api apiEntity) {

		JSONArray params  = new JSONArray();

		if(apiEntity!=null) {

			Iterator<Service_Version_Api_Param> itr = apiEntity.getChildEntities("Service_Version_Api_Param", "API_ID", Service_Version_Api_Param.typeNotEqual(Integer.valueOf(ZCConnectorApi.ParamType.URL_PATH.getKey())));

			while(itr.hasNext()) {

				Service_Version_Api_Param apiParam= itr.next();

				JSONObject paramJson = new JSONObject();

				paramJson.put("display_name", apiParam.getDisplayName());
				paramJson.put("link_name", apiParam.getLinkName());
				paramJson.put("api_link_name", apiParam.getApiLinkName());	
				
				if(apiParam.getIsDynamic()) {
					
					Service_Version_Api_Dynamic_Param dynamicParam = (Service_Version_Api_Dynamic_Param) apiParam.getChildEntities("Service_Version_Api_Dynamic_Param", new String[]{"API_PARAM_ID"}).next();
					paramJson.put("value", ConnectorUtil.getApiParamValue(dynamicParam.getValue(), dynamicParam));
				} else {
					paramJson.put("value", ((Service_Version_Api_Static_Param) apiParam.getChildEntities("Service_Version_Api_Static_Param", new String[]{"API_PARAM_ID"}).next()).getValue());
				}
                paramJson.put("is_dynamic", apiParam.getIsDynamic());
                paramJson.put("type", apiParam.getType());
				params.put(paramJson);
			}
		}

		return params;
	}

	private JSONArray getResourceFieldsForExport(Service_Version_Resource resource) {

		JSONArray fields = new JSONArray();

		if(resource!=null) {

			Iterator<Service_Version_Resource_Field> itr = resource.getChildEntities("Service_Version_Resource_Field", new String[]{"RESOURCE_ID"});

			while(itr.hasNext()) {

				Service_Version_Resource_Field field = itr.next();

				JSONObject fieldJson = new JSONObject();	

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
				fieldJson.put("field_config",ConnectorUtil.populateFieldProperties(field));
				fieldJson.put("is_identifier",field.getChildEntities("Resource_Identifier_Field", new String[]{"FIELD_ID"}).hasNext());

				if(field.getIsSearchable()) {
					fieldJson.put("search_operators",ConnectorUtil.populateFieldSearchOperators(field));
				}

				Iterator<Resource_Field_Option> optionItr = field.getChildEntities("Resource_Field_Option", "FIELD_ID", new SortColumn("Resource_Field_Option", "VALUE", true));

				if(optionItr.hasNext()) { // If options are available
					
					JSONArray options =  new JSONArray();

					while(optionItr.hasNext()) {

						Resource_Field_Option fieldOption = optionItr.next();

						JSONObject option = new JSONObject();

						option.put("display_name", fieldOption.getDisplayName());
						option.put("value", fieldOption.getValue());

						options.put(option);

					}
					fieldJson.put("option", options);
				}
				fields.put(fieldJson);
			}
		}

		return fields;	
	}

	private JSONArray getApiFieldsForExport(Service_Version_Api apiEntity) {

		JSONArray fields = new JSONArray();

		if(apiEntity!=null) {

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
	
	private JSONArray getApiScopesForExport(Service_Version_Api apiEntity) {

		JSONArray scopes = new JSONArray();

		if(apiEntity!=null) {

			Iterator<Service_Version_Api_Scopes> itr = apiEntity.getChildEntities("Service_Version_Api_Scopes", "API_ID", new SortColumn("Service_Version_Api_Scopes", "SCOPE_ID", true));

			while(itr.hasNext()) {

			    Service_Scope scope = itr.next().getScopeIdBean();
				
				JSONObject scopeJson = new JSONObject();
				scopeJson.put("value", scope.getScopeValue());
				scopeJson.put("display_name", scope.getScopeDisplayName());
				scopes.put(scopeJson);
			}
		}

		return scopes;	
	}


	public JSONArray getContextsForExport() {

		JSONArray contextArray = new JSONArray();

		if(publicServiceVersion!=null) {

			Iterator<Integration_Service_Context> contextItr = publicServiceVersion.getServiceContextEntities();

			while(contextItr.hasNext()) {

				Integration_Service_Context context = contextItr.next();
				contextArray.put(context.getContextId());
			}
		}

		return contextArray;
	}	


	@Override
	public ZCConnectorResource getResourceForDatasource(String moduleApiLinkName,boolean isDynamic)
	{
	    try
	    {
    		return isDynamic ? getDynamicResource() 
    		        : ZCPublicConnectorResource.getInstance(publicServiceVersionDetails, (Service_Version_Resource) publicServiceVersionDetails.getServiceVersionResources(Service_Version_Resource.apiLinkNameEqual(moduleApiLinkName)).next());
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "Exception occured", exception);
        }
        return null;
	}
	
	@Override
	public ZCIntegServicePermission getPermissionInstance() throws Exception {

		if(getHasActions()) {

			return new ZCPublicActionPermission(this,publicServiceVersionDetails);
		}
		
		else if(getIsScoped()) {
			return new ZCPublicScopePermission(this,publicServiceVersionDetails);
		}
		
			return null;
		}

	@Override
	public ServiceAuthParam  getAuthParam(Long paramId) throws Exception { 


	    if(publicServiceVersion!=null) {

			BeanPredicate predicate = Integration_Service_Auth_Params.paramIdEqual(paramId);
			Iterator<Integration_Service_Auth_Params> authParamIterator = publicServiceVersionDetails.getAuthParamsEntities(predicate);

			if(authParamIterator.hasNext()) {

				Integration_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				ServiceAuthParam authParam = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(),
						serviceAuthParam.getParamType(),(serviceAuthParam.getIsMandatory()==1 ? true: false),
						serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype()) : null,serviceAuthParam.getIsVisible(),null);

				JSONArray optionArray = new JSONArray();

				Iterator<Integration_Service_Param_Options> authParamOptionsIterator = serviceAuthParam.getChildEntities("Integration_Service_Param_Options", new String[]{"PARAM_ID"});

				if(authParamOptionsIterator!=null) {

					while(authParamOptionsIterator.hasNext()) {

						Integration_Service_Param_Options paramOption = authParamOptionsIterator.next();

						JSONObject option = new JSONObject();

						option.put("display_name", paramOption.getDisplayName());
						option.put("value", paramOption.getValues());
						option.put("option_id", paramOption.getOptionId()+"");
						optionArray.put(option);

					}
					authParam.setPicklist(optionArray);
				}

				JSONObject config = serviceAuthParam.getConfig()!=null ? new JSONObject(serviceAuthParam.getConfig()): null;

				authParam.setApiLinkName(serviceAuthParam.getApiLinkName());
				if(config!=null && config.has("helpText")) {
					authParam.setHelpText((config.optString("helpText")));
				}

                authParam.setIsPrimary(serviceAuthParam.getIsPrimary());

				return authParam;
			}
		}	

		return null;
	}
	
	/**
	 * Null here, as are getDynamicResource() and getDynamicResourceApi(), so this connector offers
	 * no dynamic field, resource or resource API.
	 */
	public ZCConnectorApi getDynamicFieldApi() {
		return null;
	}

	public ZCConnectorResource  getDynamicResource() {
		return null;
	}

	public ZCConnectorApi getDynamicResourceApi() {
		return null;
	}

	public JSONArray  getStaticResourcesJson() {
		
		JSONArray resourceArray = new JSONArray();
		
		if(versionEntity != null) {

			try
			{
				Iterator<Service_Version_Resource> resourceItr = publicServiceVersionDetails.getServiceVersionResources();

				while(resourceItr.hasNext())
				{
					Service_Version_Resource resource = resourceItr.next();
					JSONObject resourceJson = new JSONObject();
					resourceJson.put("display_name",resource.getDisplayName());
					resourceJson.put("link_name",resource.getLinkName());
					resourceJson.put("api_link_name",resource.getApiLinkName());
					resourceJson.put("resource_id",resource.getResourceId()+"");
					resourceJson.put("description", resource.getDescription());
					resourceJson.put("is_dynamic", false);

                    resourceArray.put(resourceJson);
                }
            } catch (Exception exception) {
                logger.log(Level.SEVERE, "Exception occured", exception);
            }

        }

        return resourceArray;
    }


	/**
	 * The audit getters below always return null for this connector.
	 */
	public Long getCreatedDateTime() throws Exception {
		return null;
	}

	public Long getCreatedUser() throws Exception {
		return null;
	}


	public Long getModfiedUser() throws Exception {
		return null;
	}

	public Long getModifiedDateTime() throws Exception{
		return null;
	}

	@Override
	public JSONObject getOAuthConfig() throws Exception {
		//Not Implemented for Public Connectors
		return null;
	}

    /**
     * Summary tree of resources, their actions, and each action's primary API display name. The
     * api key is present only when the action has at least one API. There is no null guard or
     * catch, so failures reach the caller.
     */
    public JSONArray getResourceInfo() throws Exception {

        JSONArray resourceArray = new JSONArray();

        Iterator<Service_Version_Resource> resourceItr = publicServiceVersionDetails.getServiceVersionResources();

        while(resourceItr.hasNext()) {
            Service_Version_Resource resource = resourceItr.next();
            JSONObject resourceJson = new JSONObject();
            resourceJson.put("display_name", resource.getDisplayName());

            Iterator<Integration_Service_Action> actionItr = resource.getChildEntities("Integration_Service_Action", new String[]{"RESOURCE_ID"});

            JSONArray actionArray = new JSONArray();

            while(actionItr.hasNext()) {
                Integration_Service_Action action = actionItr.next();
                JSONObject actionJson = new JSONObject();
                actionJson.put("display_name", action.getDisplayName());

                Iterator<Service_Version_Action_Apis> apiItr = action.getChildEntities("Service_Version_Action_Apis", "ACTION_ID", new SortColumn("Service_Version_Action_Apis", "SEQUENCE_NUMBER", true));

                if(apiItr.hasNext()) {
                    Service_Version_Action_Primary_Api primaryBean = (Service_Version_Action_Primary_Api) action.getChildEntities("Service_Version_Action_Primary_Api", new String[]{"ACTION_ID"}).next();
                    actionJson.put("api", new JSONObject().put("display_name", primaryBean.getApiIdBean().getDisplayName()));
                }
                actionArray.put(actionJson);
            }

            resourceJson.put("action", actionArray);
            resourceArray.put(resourceJson);
        }

        return resourceArray;
    }


}
