/*
 * Adapts a private integration service version to the ZCIntegServiceVersion contract, so callers
 * can read its names, flags, auth metadata and auth parameters as they would for other provision
 * types. Construction scans the services from ZCPrivateIntegService.getInstances() for one holding
 * a version whose id or link name matches. It takes that version and caches its
 * Private_Service_Version row in versionEntity. Most scalar getters read that cached row and fall
 * back to null or false without it, while service-level values such as name, logo, description and
 * category come from the service row and its first category mapping. Auth parameters and their
 * options are read from the version details on each call and turned into ServiceAuthParam objects
 * or JSON, sometimes filtered by parameter type.
 */
package com.zoho.creator.ipaas.dao.service;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Private_Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Auth_Params;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Meta_Details;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Param_Options;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Version;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.dao.service.permission.ZCPrivateScopePermission;
import com.zoho.creator.metaobject.integration.service.ZCPrivateIntegService;
import com.zoho.creator.metaobject.integration.service.ZCPrivateIntegServiceVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCPrivateServiceVersion extends ZCIntegServiceVersion {
	
	/**
	 * Used only by the two option builders, to log a JSON error for an option that is then
	 * skipped.
	 */
	private static Logger logger = Logger.getLogger(ZCPrivateServiceVersion.class.getName());
	/**
	 * Owning service found by the constructor; the service-level getters null-check it before
	 * reading its row.
	 */
	private ZCPrivateIntegService privateService;
	private ZCPrivateIntegServiceVersion privateServiceVersion;
	/**
	 * Cached version row, filled by getIntegServiceVersionEntity during construction; most getters
	 * read it and give null or false while it is null.
	 */
	private Private_Service_Version versionEntity;

	/**
	 * Order matters: the owning service must be found before its version can be taken, and
	 * versionEntity must be cached before getPermissionInstance runs, because that reads
	 * getIsDataSource and the other flags from the cached row.
	 */
	public ZCPrivateServiceVersion(Long versionId) throws Exception {
		super(versionId, ZCIntegService.ProvisionType.PRIVATE);
		// An id that matches no private service makes this return null, so the next call throws
		// NullPointerException and construction fails.
		privateService = getIntegServiceByVersion(versionId);
		privateServiceVersion = privateService.getServiceVersion(versionId);
		// Called for its side effect of filling versionEntity; the returned row is not needed
		// here.
		getIntegServiceVersionEntity();
		// A null permission instance is stored as an empty Optional.
		servicePermissions = Optional.ofNullable(this.getPermissionInstance());
	}

	/**
	 * Same steps as the id constructor, matched by link name instead.
	 */
	public ZCPrivateServiceVersion(String versionLinkName) throws Exception {
		super(versionLinkName, ZCIntegService.ProvisionType.PRIVATE);
		privateService = getIntegServiceByVersion(versionLinkName);
		privateServiceVersion = privateService.getServiceVersion(versionLinkName);
		getIntegServiceVersionEntity();
		servicePermissions = Optional.ofNullable(this.getPermissionInstance());
	}

	/**
	 * Only a data-source version that isFlowProxied gets a ZCPrivateScopePermission built from
	 * this object, its service and its version; every other branch gives null, which the
	 * constructors store as an empty Optional.
	 */
	@Override
	public ZCIntegServicePermission getPermissionInstance() throws Exception {
		if (this.getIsDataSource() && this.isFlowProxied()) {
			return new ZCPrivateScopePermission(this, this.privateService, this.privateServiceVersion);
		} else if (this.getHasActions()) {
			return null;
		} else if (this.getIsScoped()) {
			return null;
		} else {
			return null;
		}
	}

	public Private_Integration_Service getIntegServiceEntity() {
		if (privateService != null) {
			return privateService.getServiceEntity();
		}
		return null;
	}

	/**
	 * Refreshes versionEntity from the version object when there is one and otherwise returns
	 * whatever is already cached, so it also serves as the constructor's initializer.
	 */
	public Private_Service_Version getIntegServiceVersionEntity() {
		if (privateServiceVersion != null) {
			this.versionEntity = privateServiceVersion.getServiceVersionEntity();
		}
		return this.versionEntity;
	}
	
	public Private_Service_Category_Mapping getIntegServiceCategoryMappingEntity() {
		if (privateService != null) {
			// Takes only the first category mapping; Iterator.next on an empty iterator throws
			// NoSuchElementException rather than giving null.
			return (Private_Service_Category_Mapping) privateService.getCategoryEntities().next();
		}
		return null;
	}

	@Override
	public Long getVersionId() {
		return versionId;
	}
	
	/**
	 * Maps the stored deployment type code through DeploymentType.fromValue; null without a cached
	 * row.
	 */
	public DeploymentType getDeploymentType() {
		if (this.versionEntity != null) {
			return DeploymentType.fromValue(versionEntity.getDeploymentType());
		}
		return null;
	}

	@Override
	public String getApiLinkName() {
		if (this.versionEntity != null) {
			return versionEntity.getApiLinkName();
		}
		return null;
	}

	@Override
	public boolean isInternalService() {
		if (this.versionEntity != null) {
			return versionEntity.getIsInternal();
		}
		return false;
	}
	
	public boolean isHiddenService() {
		if (this.versionEntity != null) {
			return this.versionEntity.getIsHidden();
		}
		return false;
	}
	
	public VersionType getType() {
		if (this.versionEntity != null) {
			return VersionType.fromValue(this.versionEntity.getType());
		}
		return null;
	}
	
	@Override
	public Status getStatus() {
		if (this.versionEntity != null) {
			return Status.fromValue(this.versionEntity.getStatus());
		}
		return null;
	}

	@Override
	public String getDisplayName() {
		// The display name is the service's name, whereas getVersionName gives the version row's
		// own display name.
		Private_Integration_Service service = getIntegServiceEntity();
		if (service != null) {
			return service.getServiceName();
		}
		return null;
	}

	@Override
	public String getVersionName() {
		if (this.versionEntity != null) {
			return versionEntity.getDisplayName();
		}
		return null;
	}

	@Override
	public String getLinkName() {
		if (this.versionEntity != null) {
			return versionEntity.getLinkName();
		}
		return null;
	}

	/**
	 * Gives the version row's link name, the same value getLinkName returns.
	 */
	@Override
	public String getServiceLinkName() {
		if (this.versionEntity != null) {
			return versionEntity.getLinkName();
		}
		return null;
	}

	@Override
	public Long getServiceId() {
		if (this.versionEntity != null) {
			return versionEntity.getServiceId();
		}
		return null;
	}

	@Override
	public AuthType.AuthTypeVariant getAuthentication() {
		// The authentication type is read from the version's meta-details row, not from
		// versionEntity.
		Private_Service_Meta_Details authmeta = getServiceAuthMeta();
		if (authmeta != null) {
			return AuthType.fromValue(authmeta.getAuthenticationType());
		}
		return null;
	}

	@Override
	public ZCIntegService.ServiceCategory getCategory() {
		Private_Service_Category_Mapping categoryMapping = this.getIntegServiceCategoryMappingEntity();
		if (categoryMapping != null) {
			// The category id is turned into text and parsed back with NumberUtils.toInt, which
			// gives 0 for text that is not an int; for example an id of 7 becomes
			// ServiceCategory.fromId(7).
			return ZCIntegService.ServiceCategory.fromId(NumberUtils.toInt(categoryMapping.getCategoryId().toString()));
		}
		return null;
	}
	
	/**
	 * Gives null; the category is available as an enum through getCategory.
	 */
	public String getCategoryName() {
		return null;
	}

	@Override
	public String getLogoUrl() {
		Private_Integration_Service service = getIntegServiceEntity();
		if (service != null) {
			return service.getLogo();
		}
		return null;
	}

	@Override
	public boolean getIsScoped() {
		if (this.versionEntity != null) {
			return this.versionEntity.getIsScoped();
		}
		return false;
	}
	
	@Override
	public boolean getHasActions() {
		if (this.versionEntity != null) {
			return this.versionEntity.getHasActions();
		}
		return false;
	}
	public String getDescription() {
		Private_Integration_Service service = getIntegServiceEntity();
		if (service != null) {
			return service.getDescription();
		}
		return null;
	}
	@Override
	public boolean getIsDataSource() {
		if (this.versionEntity != null) {
			return this.versionEntity.getIsDatasource();
		}
		return false;
	}

	/**
	 * The execution mode is derived from the data-source flag: true passes 1 and false passes 0 to
	 * ExecutionMode.fromValue, and without a cached row the fallback is TASKSERVICE.
	 */
	public ExecutionMode getExecutionMode() {
		if (this.versionEntity != null) {
			return ExecutionMode.fromValue(this.versionEntity.getIsDatasource()?1:0);
		}
		return ExecutionMode.TASKSERVICE;
	}

	/**
	 * Meta-details row of the version, shared by getAuthentication and getAuthMeta; null when
	 * there is no version object.
	 */
	private Private_Service_Meta_Details getServiceAuthMeta() {
		if (privateServiceVersion != null) {
			return privateServiceVersion.getServiceMetaDetailsEntity();
		} else {
			return null;
		}
	}

	/**
	 * Builds an object with requestParams, authenticationMeta and accessMeta, each parsed from a
	 * stored JSON column. It stays empty when there is no meta row or no AUTHENTICATION_META, even
	 * if the other two columns hold data.
	 */
	@Override
	public JSONObject getAuthMeta() throws Exception {
		JSONObject authMeta = new JSONObject();
		Private_Service_Meta_Details serviceMetaDetails;
		if( ( serviceMetaDetails = this.getServiceAuthMeta() ) != null) {
			if (serviceMetaDetails.get("AUTHENTICATION_META") != null) {
				JSONObject authenticationMeta = new JSONObject(serviceMetaDetails.get("AUTHENTICATION_META").toString());
				
				Iterator<String> keys = authenticationMeta.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// optString turns a non-string value into its text form, so each value is
					// passed to decrypt as text.
					String value = authenticationMeta.optString(key);
					// Each value is decrypted with the server-property key and written back under
					// the same key; putOpt skips a null result, which leaves the stored value in
					// place.
					value = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,
							value, 1);
					authenticationMeta.putOpt(key, value);
				}
				
				// Missing columns become empty objects, so all three keys are present once
				// authentication meta exists.
				JSONObject requestParams = serviceMetaDetails.get("REQUEST_PARAMS") != null ? new JSONObject(serviceMetaDetails.get("REQUEST_PARAMS").toString()) : new JSONObject();
				JSONObject accessMeta = serviceMetaDetails.get("ACCESS_META") != null ? new JSONObject(serviceMetaDetails.get("ACCESS_META").toString()) : new JSONObject();
				authMeta.put("requestParams", requestParams);
				authMeta.put("authenticationMeta", authenticationMeta);
				authMeta.put("accessMeta", accessMeta);
			}
		}
		return authMeta;
	}

	/**
	 * Gives null, not an empty list, when the version has no auth params, so callers must check
	 * for null.
	 */
	public List<Private_Service_Auth_Params> getServiceAuthParams() throws Exception {
		if (privateServiceVersion != null) {
			Iterator<Private_Service_Auth_Params> authParamIterator = privateServiceVersion.getVersionDetails()
					.getAuthParamsEntities();
			if (authParamIterator != null && authParamIterator.hasNext()) {
				// IteratorUtils.toList drains the iterator into a new list.
				List<Private_Service_Auth_Params> paramList = IteratorUtils.toList(authParamIterator);
				return paramList;
			}
		}
		return null;
	}

	/**
	 * Private versions report no proxy: getProxyService gives null and isProxied gives false.
	 */
	@Override
	public JSONObject getProxyService(boolean forApi) throws Exception {
		return null;
	}

	@Override
	public boolean isProxied() {
		return false;
	}

	/**
	 * Lists each auth param of the version, unfiltered, in iterator order.
	 */
	@Override
	public List<ServiceAuthParam> getCompleteAuthParams() throws Exception {
		List<ServiceAuthParam> paramList = new ArrayList<ServiceAuthParam>();
		if (privateServiceVersion != null) {
			Iterator<Private_Service_Auth_Params> authParamIterator = privateServiceVersion.getVersionDetails()
					.getAuthParamsEntities();
			while (authParamIterator.hasNext()) {
				Private_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				// Conversion shared by the param methods below: the mandatory flag counts as true
				// only when it equals 1, a missing datatype gives a null data type, and the
				// options come from getParamOptions, which gives null when there are none. For
				// example, a row with mandatory 0 and no datatype becomes a non-mandatory param
				// with no type.
				paramList.add(new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(),
						serviceAuthParam.getParamType(), serviceAuthParam.getIsMandatory().intValue()==1,
						serviceAuthParam.getDatatype() != null
								? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype().intValue())
								: null, getParamOptions(serviceAuthParam.getParamId())));
			}
		}
		return paramList;
	}
	
	/**
	 * Same conversion as getCompleteAuthParams, but only for rows whose param type equals
	 * DISPLAY_PARAM; allPredicate wraps this single condition.
	 */
	public List<ServiceAuthParam> getDisplayParams() throws Exception {
		List<ServiceAuthParam> displayParamList = new ArrayList<ServiceAuthParam>();
		if(privateServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Private_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.DISPLAY_PARAM.getValue())});
			Iterator<Private_Service_Auth_Params> authParamIterator = privateServiceVersion.getVersionDetails().getAuthParamsEntities(predicate);
			while(authParamIterator.hasNext()) {
				Private_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				displayParamList.add(new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(),
						serviceAuthParam.getValue(), serviceAuthParam.getParamType(),
						serviceAuthParam.getIsMandatory().intValue() == 1,
						serviceAuthParam.getDatatype() != null
								? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype().intValue())
								: null,
								getParamOptions(serviceAuthParam.getParamId())));
			}
		}
		return displayParamList;
	}
	
	/**
	 * Same as getDisplayParams, with REQUEST_PARAM as the filter.
	 */
	public List<ServiceAuthParam> getRequestParams() throws Exception {
		List<ServiceAuthParam> requestParamList = new ArrayList<ServiceAuthParam>();
		if(privateServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Private_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.REQUEST_PARAM.getValue())});
			Iterator<Private_Service_Auth_Params> authParamIterator = privateServiceVersion.getVersionDetails().getAuthParamsEntities(predicate);
			while(authParamIterator.hasNext()) {
				Private_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				requestParamList.add(new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(),
						serviceAuthParam.getValue(), serviceAuthParam.getParamType(),
						serviceAuthParam.getIsMandatory().intValue() == 1,
						serviceAuthParam.getDatatype() != null
								? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype().intValue())
								: null,
								getParamOptions(serviceAuthParam.getParamId())));
			}
		}
		return requestParamList;
	}
	
	/**
	 * Same as getDisplayParams, with MANDATORY_PARAM as the filter; it selects by param type,
	 * whatever each row's own mandatory flag says.
	 */
	public List<ServiceAuthParam> getMandatoryParams() throws Exception {
		List<ServiceAuthParam> mandatoryParamList = new ArrayList<ServiceAuthParam>();
		if(privateServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Private_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.MANDATORY_PARAM.getValue())});
			Iterator<Private_Service_Auth_Params> authParamIterator = privateServiceVersion.getVersionDetails().getAuthParamsEntities(predicate);
			while(authParamIterator.hasNext()) {
				Private_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				mandatoryParamList.add(new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(),
						serviceAuthParam.getValue(), serviceAuthParam.getParamType(),
						serviceAuthParam.getIsMandatory().intValue() == 1,
						serviceAuthParam.getDatatype() != null
								? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype().intValue())
								: null,
								getParamOptions(serviceAuthParam.getParamId())));
			}
		}
		return mandatoryParamList;
	}

	/**
	 * Puts the ServiceAuthParam objects themselves into the array, unlike
	 * getServiceAuthParamsAsJsonWithId, which puts their complete JSON.
	 */
	@Override
	public JSONArray getServiceAuthParamsAsJson() throws Exception {
		JSONArray serviceAuthParamJson = new JSONArray();
		if (privateServiceVersion != null) {
			Iterator<Private_Service_Auth_Params> authParamIterator = privateServiceVersion.getVersionDetails()
					.getAuthParamsEntities();
			while (authParamIterator.hasNext()) {
				Private_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				serviceAuthParamJson.put(new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(),
						serviceAuthParam.getValue(), serviceAuthParam.getParamType(), serviceAuthParam.getIsMandatory().intValue()==1,
						serviceAuthParam.getDatatype() != null
								? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype().intValue())
								: null, getParamOptions(serviceAuthParam.getParamId())));
			}
		}
		return serviceAuthParamJson;
	}
	
	/**
	 * Also records each param id and uses getParamOptionsWithId, so options carry their ids; each
	 * element is the param's getCompleteJSON output.
	 */
	public JSONArray getServiceAuthParamsAsJsonWithId() throws Exception {
		
		JSONArray serviceAuthParamJson = new JSONArray();
		if (privateServiceVersion != null) {
			Iterator<Private_Service_Auth_Params> authParamIterator = privateServiceVersion.getVersionDetails().getAuthParamsEntities();
			while (authParamIterator.hasNext()) {
				Private_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				ServiceAuthParam serviceAuth = new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(),
						serviceAuthParam.getValue(), serviceAuthParam.getParamType(), serviceAuthParam.getIsMandatory().intValue()==1,
						serviceAuthParam.getDatatype() != null
								? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype().intValue())
								: null, getParamOptionsWithId(serviceAuthParam.getParamId()));
				// The id is set after construction because the constructor used here takes none.
				serviceAuth.setParamId(serviceAuthParam.getParamId());
				serviceAuthParamJson.put(serviceAuth.getCompleteJSON());
			}
		}
		return serviceAuthParamJson;
	}

	/**
	 * With forApi the display params come as getCompleteJSONForApi objects; otherwise the
	 * ServiceAuthParam objects go into the array directly.
	 */
	@Override
	public JSONArray getDisplayParamsJson(boolean forApi) throws Exception {
		if (forApi) {
			return getDisplayParamsJsonForApi();
		}
		JSONArray displayParamJson = new JSONArray();
		if(privateServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Private_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.DISPLAY_PARAM.getValue())});
			Iterator<Private_Service_Auth_Params> authParamIterator = privateServiceVersion.getVersionDetails()
					.getAuthParamsEntities(predicate);
			while (authParamIterator.hasNext()) {
				Private_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				displayParamJson.put(new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(),
						serviceAuthParam.getValue(), serviceAuthParam.getParamType(), serviceAuthParam.getIsMandatory().intValue()==1,
						serviceAuthParam.getDatatype() != null
								? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype().intValue())
								: null, getParamOptions(serviceAuthParam.getParamId())));
			}
		}
		return displayParamJson;
	}

	public JSONArray getDisplayParamsJsonForApi() throws Exception {
		JSONArray displayParamJson = new JSONArray();
		if(privateServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Private_Service_Auth_Params.paramTypeEqual(ServiceAuthParam.ParamType.DISPLAY_PARAM.getValue())});
			Iterator<Private_Service_Auth_Params> authParamIterator = privateServiceVersion.getVersionDetails()
					.getAuthParamsEntities(predicate);
			while (authParamIterator.hasNext()) {
				Private_Service_Auth_Params serviceAuthParam = authParamIterator.next();
				displayParamJson.put(new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(),
						serviceAuthParam.getValue(), serviceAuthParam.getParamType(), serviceAuthParam.getIsMandatory().intValue()==1,
						serviceAuthParam.getDatatype() != null
								? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype().intValue())
								: null, getParamOptions(serviceAuthParam.getParamId())).getCompleteJSONForApi());
			}
		}
		return displayParamJson;
	}
	
	/**
	 * Option rows of the version across all params; null rather than an empty list when there are
	 * none.
	 */
	public List<Private_Service_Param_Options> getServiceAuthParamsOptions() throws Exception {
		if (privateServiceVersion != null) {
			Iterator<Private_Service_Param_Options> authParamOptionsIterator = privateServiceVersion.getVersionDetails().getParamOptionsEntities();
			if (authParamOptionsIterator != null && authParamOptionsIterator.hasNext()) {
				List<Private_Service_Param_Options> paramList = IteratorUtils.toList(authParamOptionsIterator);
				return paramList;
			}
		}
		return null;
	}
	
	/**
	 * Options of one param as single-key objects that map display name to values; for example an
	 * option named Low with values l gives [{"Low":"l"}]. Returns null instead of an empty array,
	 * and the param builders pass that null through unchanged.
	 */
	public JSONArray getParamOptions(Long paramId) throws Exception {
		JSONArray paramArray = new JSONArray();
		if (privateServiceVersion != null) {
			Iterator<Private_Service_Param_Options> authParamOptionsIterator = privateServiceVersion.getVersionDetails().getParamOptionsEntities(paramId);
			if (authParamOptionsIterator != null) {
				while (authParamOptionsIterator.hasNext()) {
					Private_Service_Param_Options paramOption = authParamOptionsIterator.next();
					try {
						paramArray.put(new JSONObject().put(paramOption.getDisplayName(), paramOption.getValues()));
					} catch (JSONException e) {
						logger.log(Level.SEVERE, e.getMessage());
					}
				}
			}
		}
		return paramArray.length() > 0 ? paramArray : null;
	}
	
	/**
	 * Same options as getParamOptions, but as objects with display_name, link_name holding the
	 * option's values, and option_id as text, for example
	 * {"display_name":"Low","link_name":"l","option_id":"15"}; null when there are none.
	 */
	public JSONArray getParamOptionsWithId(Long paramId) throws Exception {
		JSONArray paramArray = new JSONArray();
		if (privateServiceVersion != null) {
			Iterator<Private_Service_Param_Options> authParamOptionsIterator = privateServiceVersion.getVersionDetails().getParamOptionsEntities(paramId);
			if (authParamOptionsIterator != null) {
				while (authParamOptionsIterator.hasNext()) {
					Private_Service_Param_Options paramOption = authParamOptionsIterator.next();
					try {
						JSONObject paramArrayObj = new JSONObject();
						paramArrayObj.put("display_name", paramOption.getDisplayName());
						paramArrayObj.put("link_name", paramOption.getValues());
						paramArrayObj.put("option_id", String.valueOf(paramOption.getOptionId()));
						paramArray.put(paramArrayObj);
					} catch (JSONException e) {
						logger.log(Level.SEVERE, e.getMessage());
					}
				}
			}
		}
		return paramArray.length() > 0 ? paramArray : null;
	}

	/**
	 * Gives null, not an empty list; a single category is available through getCategory.
	 */
	@Override
	public List<ZCIntegService.ServiceCategory> getCategories() throws Exception {
		return null;
	}

	@Override
	public List<IntegrationContext.ContextVariant> getContexts() throws Exception {
		return null;
	}

	/**
	 * These version-listing lookups all give null for a private version.
	 */
	public String getProxyServiceLinkName() {
		return null;
	}
	
	public List<Long> getAllVersionIds() throws Exception {
		return null;
	}

	public Long getDefaultVersionId() throws Exception {
		return null;
	}
	
	public org.json.JSONObject getAllowedVersionsJson() throws Exception {
		return null;
	}

	/**
	 * The private service holding a version of this id or link name, or null.
	 */
	private static ZCPrivateIntegService getIntegServiceByVersion(Object version) throws Exception {
		// Linear scan over every service and each of its versions; the first service with a match
		// is returned.
		for (ZCPrivateIntegService service : ZCPrivateIntegService.getInstances().values()) {
			Iterator<ZCPrivateIntegServiceVersion> versions = service.getAllVersions();
			while (versions.hasNext()) {
				Private_Service_Version entity = versions.next().getServiceVersionEntity();
				// A Long argument can only match getVersionId and a String can only match
				// getLinkName, since equals across the two types is false; for example 42L matches
				// a version whose id is 42.
				if (version.equals(entity.getVersionId()) || version.equals(entity.getLinkName())) {
					return service;
				}
			}
		}
		return null;
	}

	@Override
	public boolean isDefault() {
		// False without a cached row; otherwise true only for a stored flag of exactly 1.
		return versionEntity != null && versionEntity.getIsDefault() == 1;
	}

	// A private version's rows keep no creation or modification details, no custom configuration
	// params and no resources.
	@Override
	public Long getCreatedDateTime() throws Exception {
		return null;
	}

	@Override
	public Long getModifiedDateTime() throws Exception {
		return null;
	}

	@Override
	public Long getCreatedUser() throws Exception {
		return null;
	}

	@Override
	public Long getModfiedUser() throws Exception {
		return null;
	}

	/**
	 * Gives an empty list rather than null, so callers can iterate it directly; getResourceInfo
	 * likewise gives an empty array.
	 */
	@Override
	public List<ServiceAuthParam> getConfigParams() throws Exception {
		return new ArrayList<ServiceAuthParam>();
	}

	@Override
	public JSONArray getResourceInfo() throws Exception {
		return new JSONArray();
	}

	/**
	 * Same array as getServiceAuthParamsAsJson.
	 */
	@Override
	public JSONArray getAuthParams() throws Exception {
		return getServiceAuthParamsAsJson();
	}

	@Override
	public ServiceAuthParam getAuthParam(Long paramId) throws Exception {
		// Linear search for the param with this id, giving null when none matches; its options are
		// fetched by the same id.
		for (Private_Service_Auth_Params serviceAuthParam : getServiceAuthParams()) {
			if (paramId.equals(serviceAuthParam.getParamId())) {
				return new ServiceAuthParam(serviceAuthParam.getDisplayName(), serviceAuthParam.getLinkName(), serviceAuthParam.getValue(),
						serviceAuthParam.getParamType(), serviceAuthParam.getIsMandatory().intValue()==1,
						serviceAuthParam.getDatatype() != null ? ServiceAuthParam.ParamDataType.fromValue(serviceAuthParam.getDatatype().intValue()) : null,
						getParamOptions(paramId));
			}
		}
		return null;
	}

	/**
	 * The decrypted authentication meta of the version, as getAuthMeta gives it.
	 */
	@Override
	public JSONObject getOAuthConfig() throws Exception {
		// optJSONObject gives null when getAuthMeta returned an empty object, and an empty object
		// is returned in that case.
		JSONObject authenticationMeta = getAuthMeta().optJSONObject("authenticationMeta");
		return authenticationMeta != null ? authenticationMeta : new JSONObject();
	}
}
