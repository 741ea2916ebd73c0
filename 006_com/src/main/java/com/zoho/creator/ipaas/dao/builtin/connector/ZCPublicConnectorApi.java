/*
 * Wraps one API definition of a public connector service version and exposes its stored metadata
 * as the integration engine's transfer objects. A constructor finds the API row, by id or link
 * name, through the supplied version details and caches it with its first request row. Later
 * getters read those cached rows and walk their child entities on each call, so parameter, field
 * and scope lists are rebuilt every time. Only the request transformer script is kept once found.
 * Lookup failures are logged rather than thrown, and any row that was not found stays null, so
 * getters fall back to defaults.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Api_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Api_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Static_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class ZCPublicConnectorApi extends ZCConnectorApi
{
	private static Logger logger = Logger.getLogger(ZCPublicConnectorApi.class.getName());
	
	/**
	 * The API row that every getter reads. It stays null when versionDetails is null or the lookup
	 * failed, which is why each getter guards on it.
	 */
	private Service_Version_Api apiEntity;
	/**
	 * First request row under the API. It supplies only content type and body type, and it can be
	 * null even when apiEntity is set, if the request lookup fails.
	 */
	private Service_Version_Api_Request apiRequest;
	private ZCPublicServiceVersionDetails versionDetails;
	
	/**
	 * Lazily filled cache for the request transformer script. Null means not loaded yet or last
	 * lookup returned nothing, so those cases are fetched again on the next call.
	 */
	private String preProcessScript;  
	
	public ZCPublicConnectorApi(ZCPublicServiceVersionDetails versionDetails, Long apiId)
	{
		super(apiId);
		this.versionDetails = versionDetails;
		// versionDetails must be assigned before this call because the lookup reads it; swapping
		// the two lines would leave both cached rows null.
		populateApiResource(apiId);
	}
	
	public ZCPublicConnectorApi(ZCPublicServiceVersionDetails versionDetails, String linkName)
	{
		super(linkName);
		this.versionDetails = versionDetails;  
		// The lookup uses a link-name predicate and keeps the first matching API, while the
		// superclass receives the raw link name.
		populateApiResource(Service_Version_Api.linkNameEqual(linkName));
	}
	
	public static ZCPublicConnectorApi getInstance(ZCPublicServiceVersionDetails versionDetails, Long apiId)
	{
		return new ZCPublicConnectorApi(versionDetails, apiId);
	}
	
	public static ZCPublicConnectorApi getInstance(ZCPublicServiceVersionDetails versionDetails, String apiLinkName)
	{
		return new ZCPublicConnectorApi(versionDetails, apiLinkName);
	}
	
	public static ZCPublicConnectorApi getInstance(ZCPublicServiceVersionDetails versionDetails, Service_Version_Api apiEntity)
	{
		// Only the id of the passed bean is used; the row is looked up again through
		// versionDetails instead of reusing the given bean.
		return new ZCPublicConnectorApi(versionDetails, apiEntity.getApiId());
	}
	
	/**
	 * Any exception is logged and swallowed, so construction never fails here. If the request
	 * lookup throws after the API row was found, apiEntity stays set while apiRequest stays null.
	 */
	private void populateApiResource(BeanPredicate predicate)
	{
		try 
		{
			if(this.versionDetails != null)
			{
				Iterator<Service_Version_Api> apis = this.versionDetails.getServiceVersionApis(predicate);
				apiEntity = apis.next();
				// The request row is a child keyed by API_ID, and only the first one is taken.
				Iterator<Service_Version_Api_Request> apiRequests = apiEntity.getChildEntities("Service_Version_Api_Request", "API_ID");
				apiRequest = apiRequests.next(); 
			}
		} 
		catch (Exception exception) 
		{
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
	}
	
	
	private void populateApiResource(Long apiId)
	{
		try 
		{
			if(this.versionDetails != null)
			{
				apiEntity = this.versionDetails.getServiceVersionApi(apiId);
				Iterator<Service_Version_Api_Request> apiRequests = this.apiEntity.getChildEntities("Service_Version_Api_Request", "API_ID");
				apiRequest = apiRequests.next(); 
			}
		} 
		catch (Exception exception) 
		{
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
	}
	
	
	/**
	 * Builds a new ApiInfo on each call. With no API row it returns an empty ApiInfo rather than
	 * null, and content type and body type are set only when a request row exists.
	 */
	private ApiInfo populateApiDto()
	{
		ApiInfo apiInfo = new ApiInfo();
		if(apiEntity != null)
		{
			apiInfo.setApiId(apiEntity.getApiId());
			apiInfo.setDisplayName(apiEntity.getDisplayName());
			apiInfo.setLinkName(apiEntity.getLinkName());
			// The stored URL is passed through ConnectorUtil with the version details, the same
			// way getApiUrl resolves it, so both give the same URL.
			apiInfo.setApiUrl(ConnectorUtil.getApiUrl(apiEntity.getApiUrl(), this.versionDetails));
			// The method is stored as a number and mapped to the HttpMethod enum.
			apiInfo.setType(HttpClientFactory.HttpMethod.fromValue(apiEntity.getMethodType().intValue()));
			apiInfo.setPublic(apiEntity.getIsPublicApi());
			apiInfo.setProxied(apiEntity.getIsProxyEnabled()); 
			if(apiRequest != null)
			{
				apiInfo.setContentType(HttpClientFactory.ContentType.fromValue(apiRequest.getContentType()));
				apiInfo.setBodyType(HttpClientFactory.BodyType.fromValue(apiRequest.getBodyType()));
			}
		}
		return apiInfo;
	}
	
	public ApiInfo getApiInfo() 
	{
		return populateApiDto();
	}
	
	public String getApiUrl() 
	{
		if(apiEntity != null) 
		{
			return ConnectorUtil.getApiUrl(apiEntity.getApiUrl(), this.versionDetails);
		}  
		return null;
	}

	public String getApiLinkName()
	{
		if(apiEntity != null)
		{
			return apiEntity.getLinkName();
		}
		return null;
	}

	public Long getApiId() 
	{
		if(apiEntity != null)
		{
			return apiEntity.getApiId();
		}
		return null;
	}
	
	/**
	 * Falls back to JSON when no request row was loaded, unlike getBodyType, which returns null in
	 * that case.
	 */
	public HttpClientFactory.ContentType getApiContentType() 
	{
		if(apiRequest != null)
		{
			return HttpClientFactory.ContentType.fromValue(apiRequest.getContentType());
		}
		return HttpClientFactory.ContentType.JSON;
	}
	
	/**
	 * Defaults to true without an API row, while isPublicApi defaults to false.
	 */
	public boolean isProxyEnabled() 
	{
		if(apiEntity != null)
		{
			return apiEntity.getIsProxyEnabled();
		}
		return true;
	}
	
	public boolean isPublicApi() 
	{
		if(apiEntity != null)
		{
			return apiEntity.getIsPublicApi();
		}
		return false;
	}

	public HttpClientFactory.HttpMethod getApiType() 
	{
		if(apiEntity != null)
		{
			return HttpClientFactory.HttpMethod.fromValue(apiEntity.getMethodType().intValue());
		}
		return null;
	}
	
	/**
	 * Asks the public meta instance for the response transformer for this API and response code on
	 * every call, with no caching. getApiId may be null here when no row was loaded, and any
	 * exception gives null.
	 */
	@Override
	public String getPostProcessScript(int responseCode)
	{
		try
		{
			return ConnectorUtil.getPublicMetaInstance().getApiResponseTransformerScript(getApiId(), responseCode);
		}
		catch(Exception exception)
		{
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return null;
	}
	
	@Override
	public String getPreProcessScript()
	{
		// Once a non-null script is found it is kept; later calls skip the lookup.
		if(apiEntity != null && preProcessScript == null)
		{
			try
			{
				preProcessScript = ConnectorUtil.getPublicMetaInstance().getApiRequestTransformerScript(getApiId());
			}
			catch(Exception exception)
			{
				logger.log(Level.SEVERE, "Exception occured", exception);
			}
		}
		return preProcessScript;
	}
	
	/**
	 * Core builder behind every parameter getter. A null predicate reads all parameters of the
	 * API. Each entry is added to the list before its value is resolved, so an exception while
	 * reading a child row leaves that partly filled entry in the list, stops the loop, and the
	 * caller gets whatever was collected so far.
	 */
	private List<ApiParamInfo> populateApiParams(BeanPredicate predicate)
	{
		List<ApiParamInfo> apiParamList = new ArrayList<>();
		try
		{
			if(apiEntity != null)
			{
				Iterator<Service_Version_Api_Param> itr = null;
				if(predicate != null)
				{
					itr = apiEntity.getChildEntities("Service_Version_Api_Param", "API_ID", predicate);
				}
				else
				{
					itr = apiEntity.getChildEntities("Service_Version_Api_Param", "API_ID");
				}
				while (itr.hasNext()) 
				{
					Service_Version_Api_Param apiParam = itr.next();
					ApiParamInfo apiParamInfo = new ApiParamInfo();
					Long apiParamId = apiParam.getApiParamId();
					apiParamInfo.setDisplayName(apiParam.getDisplayName());
					apiParamInfo.setLinkName(apiParam.getLinkName());
					apiParamInfo.setApiLinkName(apiParam.getApiLinkName());
					apiParamInfo.setDynamic(apiParam.getIsDynamic());
					apiParamInfo.setParamId(apiParamId);
					apiParamInfo.setParamType(ParamType.fromValue(apiParam.getType()));
					apiParamList.add(apiParamInfo);
					// A dynamic parameter reads its first dynamic child, and that child's type
					// decides which further child row is read.
					if(apiParam.getIsDynamic())
					{
						Iterator<Service_Version_Api_Dynamic_Param> dynParamItr = apiParam.getChildEntities("Service_Version_Api_Dynamic_Param", "API_PARAM_ID");
						Service_Version_Api_Dynamic_Param dynamicParam = dynParamItr.next();
						switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) 
						{
							// The value comes from another API's field, so the dependent API id
							// and field id are recorded from the first field-link child.
							case API_FIELD:
								Iterator<Api_Dynamic_Param_Api_Field> apiFieldItr = dynamicParam.getChildEntities("Api_Dynamic_Param_Api_Field", "API_PARAM_ID");
								Api_Dynamic_Param_Api_Field apiField = apiFieldItr.next();
								apiParamInfo.setMappingApiId(apiField.getDependentApiId());
								apiParamInfo.setResourceFieldId(apiField.getDependentFieldId());
								apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.API_FIELD);
								break;
							// The value is tied to an auth parameter, whose id is taken from the
							// first auth-link child.
							case AUTH_PARAM:
								Iterator<Api_Dynamic_Param_Auth_Param> authParamItr = dynamicParam.getChildEntities("Api_Dynamic_Param_Auth_Param", "API_PARAM_ID");
								Api_Dynamic_Param_Auth_Param authParam = authParamItr.next();
								apiParamInfo.setAuthParamId(authParam.getAuthParamId());
								apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.AUTH_PARAM);
								break;
							// Constant kinds need no extra child row; only the dynamic type is
							// recorded.
							case GENERIC_CONSTANTS:
								apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.GENERIC_CONSTANTS);
								break;
							case ZOHO_CONSTANT:
								apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.ZOHO_CONSTANT);
								break;
							// An unrecognised type leaves the dynamic type unset, but the value
							// below is still resolved.
							default:
								break;
						}
						// Every dynamic kind resolves its value through ConnectorUtil from the raw
						// stored value and the dynamic row.
						apiParamInfo.setParamValue(ConnectorUtil.getApiParamValue(dynamicParam.getValue(), dynamicParam));
					}
					else
					{
						// A static parameter takes its value directly from its first static child.
						Iterator<Service_Version_Api_Static_Param> staticParamItr = apiParam.getChildEntities("Service_Version_Api_Static_Param", "API_PARAM_ID");
						Service_Version_Api_Static_Param staticParam = staticParamItr.next();
						apiParamInfo.setParamValue(staticParam.getValue());
					}
				}
			}
		}
		catch(Exception exception)
		{
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return apiParamList;
	}
	
	
	@Override
	public List<ApiParamInfo> getApiParams() 
	{
		return populateApiParams(null);
	}

	public List<ApiParamInfo> getApiParams(ParamType type) 
	{
		// Filters on the type's key, so only parameters of that one type are built.
		return populateApiParams(Service_Version_Api_Param.typeEqual(type.getKey()));
	}
	
	public List<ApiParamInfo> getDynamicApiParams()
	{
		return populateApiParams(Service_Version_Api_Param.isDynamicEqual(true));
	}
	
	public List<ApiParamInfo> getDynamicApiParams(ParamType type)
	{
		// Both conditions must hold: the parameter must have this type and be dynamic.
		return populateApiParams(BeanPredicate.allPredicate(Service_Version_Api_Param.typeEqual(type.getKey()), Service_Version_Api_Param.isDynamicEqual(true)));
	}

	@Override
	public List<ResourceFieldInfo> getApiFields() 
	{
		return populateApiFields();
	}
	
	/**
	 * Serialises the same field list that getApiFields returns, one getBasicJSON object per field.
	 */
	public JSONArray getApiFieldsJson()
	{
		JSONArray fieldArray = new JSONArray();
		List<ResourceFieldInfo> apiFieldList = populateApiFields();
		for(ResourceFieldInfo apiField : apiFieldList)
		{
			fieldArray.put(apiField.getBasicJSON());
		}
		return fieldArray;
	}
	
	/**
	 * Each scope link row resolves to its Service_Scope bean. There is no try/catch here, so
	 * unlike the parameter builder, an exception reaches the caller.
	 */
	private List<ServiceScopeInfo> populateApiScopes()
	{
		List<ServiceScopeInfo> scopeList = new ArrayList<>();
		if(apiEntity != null)
		{
			Iterator<Service_Version_Api_Scopes> itr = apiEntity.getChildEntities("Service_Version_Api_Scopes", "API_ID");
			while (itr.hasNext()) 
			{
				Service_Scope scope = itr.next().getScopeIdBean();
				scopeList.add(new ServiceScopeInfo(scope.getScopeId(), scope.getScopeDisplayName(), scope.getScopeValue()));
			}
		}
		return scopeList;
	}
	
	
	/**
	 * Each API-field link row resolves to its resource field. Most properties come from the
	 * resource field, but the mandatory flag comes from the link row, so it is per API. Exceptions
	 * are not caught here.
	 */
	private List<ResourceFieldInfo> populateApiFields()
	{
		List<ResourceFieldInfo> apiFieldList = new ArrayList<>();
		if(apiEntity != null)
		{
			Iterator<Service_Version_Api_Fields> itr = apiEntity.getChildEntities("Service_Version_Api_Fields", "API_ID");
			while (itr.hasNext()) 
			{
				Service_Version_Api_Fields apiField = itr.next();
				Service_Version_Resource_Field field  = apiField.getFieldIdBean();
				ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
				fieldInfo.setDisplayName(field.getDisplayName());
				fieldInfo.setLinkName(field.getLinkName()); 
				fieldInfo.setApiLinkName(field.getApiLinkName());
				fieldInfo.setFieldType(field.getCreatorFieldType());
				fieldInfo.setFieldId(field.getFieldId());
				fieldInfo.setDataType(ResourceFieldInfo.FieldDataType.fromValue(field.getDataType()));
				fieldInfo.setReportOnlyField(field.getIsReportOnlyField());
				fieldInfo.setSearchable(field.getIsSearchable());
				fieldInfo.setSystemField(field.getIsSystemField());
				fieldInfo.setHelpText(field.getHelpText());
				fieldInfo.setMandatory(apiField.getIsMandatory());
				Iterator<?> identifierFieldItr = field.getChildEntities("Resource_Identifier_Field", "FIELD_ID");
				// A field counts as an identifier when it has at least one
				// Resource_Identifier_Field child.
				fieldInfo.setIdentifier(identifierFieldItr.hasNext());
				ConnectorUtil.populateFieldProperties(fieldInfo, field);
				ConnectorUtil.populateFieldSearchOperators(fieldInfo, field);
				apiFieldList.add(fieldInfo);
			}
		}
		return apiFieldList;
	}
	
	public HttpClientFactory.BodyType getBodyType()
	{
		if(apiRequest != null)
		{
			return HttpClientFactory.BodyType.fromValue(apiRequest.getBodyType());
		}
		return null;
	}
	
	public List<ApiParamInfo> getNonUrlApiParams()
	{
		// Keeps every parameter whose type key differs from URL_PATH's.
		return populateApiParams(Service_Version_Api_Param.typeNotEqual(ParamType.URL_PATH.getKey()));
	}
	
	public JSONArray getNonUrlApiParamsJson() 
	{
		JSONArray apiParams = new JSONArray();
		List<ApiParamInfo> paramList = populateApiParams(Service_Version_Api_Param.typeNotEqual(ParamType.URL_PATH.getKey()));
		for(ApiParamInfo paramInfo : paramList)
		{
			apiParams.put(paramInfo.getBasicJSON());
		}
		return apiParams;
	}
	
	public boolean hasDynamicParams()
	{
		if(apiEntity != null)
		{
			// Only checks whether a dynamic parameter exists, without building any ApiParamInfo.
			return apiEntity.getChildEntities("Service_Version_Api_Param", "API_ID", Service_Version_Api_Param.isDynamicEqual(true)).hasNext();
		}
		return false;
	}

	/**
	 * Returns an empty ResourceFieldInfo, not null, when the field is not linked to this API. It
	 * fills fewer properties than populateApiFields: no data type, flags, field properties or
	 * search operators.
	 */
	@Override
	public ResourceFieldInfo getApiField(Long fieldId)
	{
		ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
		if(apiEntity != null)
		{
			Iterator<Service_Version_Api_Fields> fieldItr = apiEntity.getChildEntities("Service_Version_Api_Fields", "API_ID", Service_Version_Api_Fields.fieldIdEqual(fieldId));
			if(fieldItr.hasNext())
			{
				Service_Version_Api_Fields fieldApi = fieldItr.next();
				Service_Version_Resource_Field field  = fieldApi.getFieldIdBean();
				fieldInfo.setDisplayName(field.getDisplayName());
				fieldInfo.setLinkName(field.getLinkName()); 
				fieldInfo.setApiLinkName(field.getApiLinkName());
				fieldInfo.setFieldType(field.getCreatorFieldType());
				fieldInfo.setFieldId(field.getFieldId());
				fieldInfo.setMandatory(fieldApi.getIsMandatory());
			}
		}
		return fieldInfo;
	}
	
	@Override
	public ApiParamInfo getApiParam(Long paramId)
	{
		// Reuses the full parameter builder filtered by id, giving null when no parameter matches
		// or the build failed before adding it.
		List<ApiParamInfo> paramList = populateApiParams(Service_Version_Api_Param.apiParamIdEqual(paramId));
		return paramList.isEmpty() ? null : (ApiParamInfo)paramList.get(0);
	}
	
	/**
	 * Uses the first action that lists this API as its primary API, and returns null when there is
	 * none.
	 */
	public ZCIntegServiceAction getActionInstance() 
	{
		if(apiEntity != null)
		{
			Iterator<Service_Version_Action_Primary_Api> itr = apiEntity.getChildEntities("Service_Version_Action_Primary_Api", "API_ID");
			if(itr.hasNext())
			{
				return new ZCPublicConnectorAction(versionDetails, itr.next().getActionIdBean());
			}
		}
		return null;
	}
	
	
	public List<ServiceScopeInfo> getApiScopes()
	{
		return populateApiScopes();
	}
	
	@Override
	public JSONArray getApiScopesJson() 
	{
		JSONArray scopes = new JSONArray();
		List<ServiceScopeInfo> scopeList = populateApiScopes();
		for(ServiceScopeInfo scopeInfo : scopeList)
		{
			scopes.put(scopeInfo.getBasicJSON());
		}
		return scopes;
	}
	
	public String getDisplayName()
	{
		if(apiEntity != null)
		{
			return apiEntity.getDisplayName();
		}
		return null;
	}
	
	/**
	 * Collects the ids of fields linked to this API, then lists the primary action's resource
	 * fields whose ids are not among them. For example, if the resource has fields 1, 2 and 3 and
	 * the API links 1 and 3, only field 2 is returned. With no primary action the list is empty.
	 * Only display name, link name and id are filled.
	 */
	@Override
	public List<ResourceFieldInfo> getUnmappedFields()
	{
		List<ResourceFieldInfo> unmappedFields = new ArrayList<>();
		try
		{
			if(apiEntity != null)
			{
				List<Long> mappedFieldIds = new ArrayList<>();
				Iterator<Service_Version_Api_Fields> fieldItr = apiEntity.getChildEntities("Service_Version_Api_Fields", "API_ID");
				while(fieldItr.hasNext())
				{
					mappedFieldIds.add(fieldItr.next().getFieldId());
				}
				
				Iterator<Service_Version_Action_Primary_Api> itr = apiEntity.getChildEntities("Service_Version_Action_Primary_Api", "API_ID");
				if(itr.hasNext())
				{
					Service_Version_Action_Primary_Api primaryActionApi = itr.next();
					Iterator<Service_Version_Resource_Field> entityFieldItr = primaryActionApi.getActionIdBean().getResourceIdBean().getChildEntities("Service_Version_Resource_Field", "RESOURCE_ID", Service_Version_Resource_Field.fieldIdNotIn(mappedFieldIds));
					while(entityFieldItr.hasNext())
					{
						Service_Version_Resource_Field field = entityFieldItr.next();
						
						ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
						fieldInfo.setDisplayName(field.getDisplayName());
						fieldInfo.setLinkName(field.getLinkName());
						fieldInfo.setFieldId(field.getFieldId());
						unmappedFields.add(fieldInfo);
					}
				}
			}
		}
		catch(Exception exception)
		{
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
		return unmappedFields;
	}
	
	/**
	 * Searches all fields of the primary action's resource by API link name, not only the fields
	 * linked to this API, so the mandatory flag is never set. It returns an empty object when
	 * there is no row, no primary action or no match.
	 */
	public ResourceFieldInfo getApiField(String apiLinkName) 
	{
		ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
		if(apiEntity == null)
		{
			return fieldInfo;
		}
		Iterator<Service_Version_Action_Primary_Api> itr = apiEntity.getChildEntities("Service_Version_Action_Primary_Api", "API_ID");
		if(itr.hasNext())
		{
			Service_Version_Action_Primary_Api primaryActionApi = itr.next();
			Iterator<Service_Version_Resource_Field> entityFieldItr = primaryActionApi.getActionIdBean().getResourceIdBean().getChildEntities("Service_Version_Resource_Field", "RESOURCE_ID", Service_Version_Resource_Field.apiLinkNameEqual(apiLinkName));
			if(entityFieldItr.hasNext())
			{
				Service_Version_Resource_Field field = entityFieldItr.next();
				fieldInfo.setDisplayName(field.getDisplayName());
				fieldInfo.setLinkName(field.getLinkName()); 
				fieldInfo.setApiLinkName(field.getApiLinkName());
				fieldInfo.setFieldType(field.getCreatorFieldType());
				fieldInfo.setFieldId(field.getFieldId());
				ConnectorUtil.populateFieldProperties(fieldInfo, field);
				ConnectorUtil.populateFieldSearchOperators(fieldInfo, field);		
			}
		} 
		return fieldInfo;
	}
	
	public boolean hasAction()
	{
		if(apiEntity == null)
		{
			return false;
		}
		// Checks the Service_Version_Action_Apis child table, not the primary-API table read by
		// getActionInstance, so the two answers are computed independently.
		return apiEntity.getChildEntities("Service_Version_Action_Apis", "API_ID").hasNext();
	}
}
