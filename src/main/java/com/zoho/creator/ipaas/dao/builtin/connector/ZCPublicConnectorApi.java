/*
 * Wraps one API record of a public service version as a ZCConnectorApi. It reads the API's request
 * settings, parameters, fields, scopes, pagination and transformer scripts from the version's
 * entity graph. Each constructor looks up the API entity and its request child once and caches
 * them in apiEntity and apiRequest, and every getter works from that cached state, falling back to
 * a default when the lookup found nothing. Parameter getters merge local and then global parameter
 * rows into ApiParamInfo lists, resolving static or dynamic values through child entities. Script
 * getters delegate to a metadata manager, and the context-free pre-process script is cached after
 * its first successful load.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Static_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Static_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Pagination;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Base_Api_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All accessors read from the entities resolved at construction; when versionDetails is null or
 * the lookup threw, apiEntity stays null and the getters that check it return null, an empty list
 * or object, or a fixed default instead.
 */
public class ZCPublicConnectorApi extends ZCConnectorApi {

  /**
   * Source of every entity lookup and also an input to URL resolution in ConnectorUtil.getApiUrl;
   * when null, no entity is ever loaded.
   */
  private ZCPublicServiceVersionDetails versionDetails;
  private static Logger logger = Logger.getLogger(ZCPublicConnectorApi.class.getName());
  /**
   * Set once during construction; null if versionDetails is null or the lookup failed.
   */
  private Service_Version_Api apiEntity;
  /**
   * First Service_Version_Api_Request child of apiEntity, which supplies content type and body
   * type; it can be null even when apiEntity is set.
   */
  private Service_Version_Api_Request apiRequest;
  /**
   * Lazily filled by getPreProcessScript(); a null value means not yet loaded or not found, so the
   * lookup is repeated on later calls.
   */
  private String preProcessScript;

  public ZCPublicConnectorApi(ZCPublicServiceVersionDetails versionDetails, Long apiId) {
    super(apiId);
    this.versionDetails = versionDetails;
    // Must run after versionDetails is assigned, because populateApiEntity reads it to find the
    // entity.
    populateApiEntity(apiId);
  }

  public ZCPublicConnectorApi(ZCPublicServiceVersionDetails versionDetails, String linkName) {
    super(linkName);
    this.versionDetails = versionDetails;
    // The parent is given the link name, but the entity itself is found through a link-name
    // predicate over the version's APIs.
    populateApiEntity(Service_Version_Api.linkNameEqual(linkName));
  }

  public static ZCPublicConnectorApi getInstance(ZCPublicServiceVersionDetails versionDetails, Long apiId){
    return new ZCPublicConnectorApi(versionDetails, apiId);
  }
  
  public static ZCPublicConnectorApi getInstance(ZCPublicServiceVersionDetails versionDetails, String apiLinkName){
    return new ZCPublicConnectorApi(versionDetails, apiLinkName);
  }
  /**
   * Only the bean's id is used, so the entity is read again from versionDetails and any unsaved
   * changes on the passed bean are not seen.
   */
  public static ZCPublicConnectorApi getInstance(ZCPublicServiceVersionDetails versionDetails, Service_Version_Api apiEntity){
    return new ZCPublicConnectorApi(versionDetails, apiEntity.getApiId());
  }
  
  /**
   * Any exception is logged and swallowed, so a failed lookup never fails construction and instead
   * leaves the fields null for the getters' fallbacks.
   */
  private void populateApiEntity(BeanPredicate predicate) {
    try {
      if (versionDetails != null) {
        // Only the first matching API is taken, so if several rows share a link name the first one
        // returned wins.
        apiEntity = (Service_Version_Api) versionDetails.getServiceVersionApis(predicate).next();
        // Assigned after apiEntity, so if this step throws, apiEntity stays set while apiRequest
        // stays null; the getters check the two separately.
        apiRequest = (Service_Version_Api_Request) apiEntity
            .getChildEntities("Service_Version_Api_Request", new String[]{"API_ID"})
            .next();
      }
    }
    catch (Exception exception) {
      logger.log(Level.SEVERE, "Exception occured", exception);
    }
  }

  /**
   * Same as the predicate variant but fetches the API directly by id; failures are logged and
   * leave the fields null in the same way.
   */
  private void populateApiEntity(Long apiId) {
    try {
      if (versionDetails != null) {
        apiEntity = versionDetails.getServiceVersionApi(apiId);
        apiRequest = (Service_Version_Api_Request) apiEntity
            .getChildEntities("Service_Version_Api_Request", new String[]{"API_ID"})
            .next();
      }
    }
    catch (Exception exception) {
      logger.log(Level.SEVERE, "Exception occured", exception);
    }
  }

  /**
   * Builds a new ApiInfo on every call, so changes to the returned object do not affect this
   * instance. Without an entity it returns an empty ApiInfo, and content and body type are filled
   * only when a request row exists.
   */
  private ApiInfo populateApiDto() {
    ApiInfo apiInfo = new ApiInfo();
    if (apiEntity != null) {
      apiInfo.setApiId(apiEntity.getApiId());
      apiInfo.setDisplayName(apiEntity.getDisplayName());
      apiInfo.setLinkName(apiEntity.getLinkName());
      // The stored URL is passed through ConnectorUtil together with versionDetails rather than
      // returned raw, and getApiUrl() uses the same resolution.
      apiInfo.setApiUrl(ConnectorUtil.getApiUrl(apiEntity.getApiUrl(), versionDetails));
      // The method is stored as an integer code and mapped to HttpClientFactory.HttpMethod here;
      // getApiType() uses the same mapping.
      apiInfo.setType(HttpClientFactory.HttpMethod.fromValue(apiEntity.getMethodType().intValue()));
      apiInfo.setPublic(apiEntity.getIsPublicApi());
      apiInfo.setProxied(apiEntity.getIsProxyEnabled());
      if (apiRequest != null) {
        apiInfo.setContentType(HttpClientFactory.ContentType.fromValue(apiRequest.getContentType()));
        apiInfo.setBodyType(HttpClientFactory.BodyType.fromValue(apiRequest.getBodyType()));
      }
    }
    return apiInfo;
  }

  public ApiInfo getApiInfo() {
    return populateApiDto();
  }
  
  public String getApiUrl() {
    if (apiEntity != null) {
      return ConnectorUtil.getApiUrl(apiEntity.getApiUrl(), versionDetails);
    }
    return null;
  }

  @Override
  public String getApiLinkName() {
    if (apiEntity != null) {
      return apiEntity.getLinkName();
    }
    return null;
  }

  @Override
  public Long getApiId() {
    if (apiEntity != null) {
      return apiEntity.getApiId();
    }
    return null;
  }

  /**
   * Falls back to JSON when no request row was loaded, while getBodyType() returns null in the
   * same situation.
   */
  public HttpClientFactory.ContentType getApiContentType() {
    if (apiRequest != null) {
      return HttpClientFactory.ContentType.fromValue(apiRequest.getContentType());
    }
    return HttpClientFactory.ContentType.JSON;
  }

  /**
   * Defaults to true when no entity was loaded, whereas isPublicApi() defaults to false.
   */
  public boolean isProxyEnabled() {
    if (apiEntity != null) {
      return apiEntity.getIsProxyEnabled();
    }
    return true;
  }

  public boolean isPublicApi() {
    if (apiEntity != null) {
      return apiEntity.getIsPublicApi();
    }
    return false;
  }

  public HttpClientFactory.HttpMethod getApiType() {
    if (apiEntity != null) {
      return HttpClientFactory.HttpMethod.fromValue(apiEntity.getMethodType().intValue());
    }
    return null;
  }

  /**
   * Looks up the response transformer for one status code by API id; any exception is logged and
   * turned into a null result.
   */
  @Override
  public String getPostProcessScript(int responseCode) {
    try {
      return PublicUserMetaManagerBeanImpl.getInstance().getApiResponseTransformerScript(getApiId(),
          responseCode);
    }
    catch (Exception exception) {
      logger.log(Level.SEVERE, "Exception occured", exception);
    }
    return null;
  }

  /**
   * Collects the RESPONSE_CODE of each response-transformer row for this API, and queries only
   * when an entity was loaded.
   */
  public String getPostProcessResponseCodes() throws Exception {
    String responseCodes = "";
    List<String> statusCodes = new ArrayList<String>();
    if (apiEntity != null) {
      Iterator<Row> scripts = PublicUserMetaManagerBeanImpl.getInstance()
          .getApiResponseTransformerRows(getApiId());
      while (scripts.hasNext()) {
        int responseCode = scripts.next().getInt("RESPONSE_CODE");
        statusCodes.add(String.valueOf(responseCode));
      }
    }
    // For codes 200 and 404 this builds "200,404,", and the trailing comma is dropped below.
    for (String scriptId : statusCodes) {
      responseCodes = responseCodes + scriptId + ",";
    }
    // comma-separated list without the trailing comma, or null when empty
    return responseCodes.length() != 0 ? responseCodes.substring(0, responseCodes.length() - 1)
        : null;
  }

  /**
   * The context-aware script getters go through ConnectorUtil.getPublicMetaInstance() and let
   * exceptions reach the caller, unlike the context-free overloads that log them.
   */
  @Override
  public String getPreProcessScript(ScriptContext context) throws Exception {
    return ConnectorUtil.getPublicMetaInstance().getApiRequestTransformerScript(getApiId(), context);
  }

  @Override
  public String getPostProcessScript(ScriptContext context, int responseCode) throws Exception {
    return ConnectorUtil.getPublicMetaInstance().getApiResponseTransformerScript(getApiId(), context, responseCode);
  }

  /**
   * Produces the same format as the context-free overload, for example "200,404" for codes 200 and
   * 404 and null when there are no rows, but reads rows for the given context and does not check
   * apiEntity.
   */
  @Override
  public String getPostProcessResponseCodes(ScriptContext context) throws Exception {
    List<String> responseCodes = new ArrayList<String>();
    Iterator<Row> scripts = ConnectorUtil.getPublicMetaInstance().getApiResponseTransformerRows(getApiId(), context);
    while (scripts.hasNext()) {
      responseCodes.add(String.valueOf(scripts.next().getInt("RESPONSE_CODE")));
    }
    return responseCodes.isEmpty() ? null : String.join(",", responseCodes);
  }

  @Override
  public String getPreProcessScript() {
    // A result is cached only once it is non-null, so a missing script or a failed lookup is
    // retried on the next call.
    if (apiEntity != null && preProcessScript == null) {
      try {
        preProcessScript = PublicUserMetaManagerBeanImpl.getInstance()
            .getApiRequestTransformerScript(getApiId());
      }
      catch (Exception exception) {
        logger.log(Level.SEVERE, "Exception occured", exception);
      }
    }
    return preProcessScript;
  }

  /**
   * Maps a base parameter row to its global parameter definition through the first matching
   * Service_Version_Api_Global_Param link, filtered by predicate when one is given. Name, link
   * name and dynamic flag come from the global definition, while id, location and audit fields
   * come from the base row. It returns null when no link matches, and callers skip that row.
   */
  private ApiParamInfo populateGlobalApiParam(Service_Version_Base_Api_Param apiParameterEntity,
      BeanPredicate predicate) {
    Iterator<Service_Version_Api_Global_Param> globalApiParamItr = null;
    if (predicate != null) {
      globalApiParamItr = apiParameterEntity.getChildEntities(
          "Service_Version_Api_Global_Param", "API_PARAM_ID",
          predicate);
    }
    else {
      globalApiParamItr = apiParameterEntity.getChildEntities(
          "Service_Version_Api_Global_Param",
          new String[]{"API_PARAM_ID"});
    }
    // Only the first link row is used, even if the predicate matches more than one.
    if (globalApiParamItr.hasNext()) {
      Service_Version_Api_Global_Param globalApiParam = globalApiParamItr.next();
      Service_Version_Global_Param globalParamEntity = globalApiParam.getGlobalParamIdBean();
      ApiParamInfo apiParamInfo = new ApiParamInfo();
      apiParamInfo.setLocal(false);
      apiParamInfo.setDisplayName(globalParamEntity.getDisplayName());
      apiParamInfo.setLinkName(globalParamEntity.getLinkName());
      apiParamInfo.setApiLinkName(apiParameterEntity.getApiLinkName());
      apiParamInfo.setDynamic(globalParamEntity.getIsDynamic());
      apiParamInfo.setParamId(apiParameterEntity.getApiParamId());
      apiParamInfo.setParamType(ZCConnectorApi.ParamType.fromValue(apiParameterEntity.getParamLocation()));
      apiParamInfo.setCreatedBy(apiParameterEntity.getCreatedBy());
      apiParamInfo.setCreatedTime(apiParameterEntity.getCreatedDatetime());
      apiParamInfo.setModifiedBy(apiParameterEntity.getModifiedBy());
      apiParamInfo.setModifiedTime(apiParameterEntity.getModifiedDatetime());
      // Dynamic parameters read their Global_Dynamic_Param child, plus one extra child for the
      // API_FIELD and AUTH_PARAM types.
      if (globalParamEntity.getIsDynamic()) {
        Global_Dynamic_Param dynamicParam = (Global_Dynamic_Param) globalParamEntity
            .getChildEntities("Global_Dynamic_Param", new String[]{"GLOBAL_PARAM_ID"})
            .next();
        // API_FIELD records the source API and response field, and AUTH_PARAM records the auth
        // parameter id. The two constant types record only their type, and the default branch
        // leaves dynamicType unset.
        switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
          case API_FIELD:
            Global_Dynamic_Param_Api_Field apiField = (Global_Dynamic_Param_Api_Field) dynamicParam
                .getChildEntities("Global_Dynamic_Param_Api_Field",
                    new String[]{"GLOBAL_PARAM_ID"})
                .next();
            apiParamInfo.setMappingApiId(apiField.getApiId());
            apiParamInfo.setResourceFieldId(apiField.getResponseFieldId());
            apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.API_FIELD);
            break;
          case AUTH_PARAM:
            Global_Dynamic_Param_Auth_Param dynamicAuthParam = (Global_Dynamic_Param_Auth_Param) dynamicParam
                .getChildEntities("Global_Dynamic_Param_Auth_Param",
                    new String[]{"GLOBAL_PARAM_ID"})
                .next();
            apiParamInfo.setAuthParamId(dynamicAuthParam.getAuthParamId());
            apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.AUTH_PARAM);
            break;
          case GENERIC_CONSTANTS:
            apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.GENERIC_CONSTANTS);
            break;
          case ZOHO_CONSTANT:
            apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.ZOHO_CONSTANT);
            break;
          default:
            break;
        }
        // Runs after the switch for every dynamic type, so the value always comes from
        // ConnectorUtil.getGlobalParamValue whatever branch was taken.
        apiParamInfo.setParamValue(ConnectorUtil.getGlobalParamValue(dynamicParam.getValue(), dynamicParam));
      }
      else {
        // Static global parameters take their value directly from the Global_Static_Param child.
        Global_Static_Param staticParam = (Global_Static_Param) globalParamEntity
            .getChildEntities("Global_Static_Param", new String[]{"GLOBAL_PARAM_ID"})
            .next();
        apiParamInfo.setParamValue(staticParam.getValue());
      }
      return apiParamInfo;
    }
    return null;
  }

  /**
   * Appends to the caller's list rather than returning a new one. Base rows are limited to the
   * GLOBAL type and, when given, also to parentPredicate, while childPredicate filters the link
   * rows. An exception is logged, and entries added before it stay in the list.
   */
  private void populateGlobalApiParams(List<ApiParamInfo> apiParamList, BeanPredicate parentPredicate, BeanPredicate childPredicate) {
    try {
      if (apiEntity != null) {
        Iterator<Service_Version_Base_Api_Param> itr = null;
        if(parentPredicate!=null) {
          // allPredicate combines the two filters, so a row must match the caller's filter and
          // also be of GLOBAL type.
          itr = apiEntity.getChildEntities("Service_Version_Base_Api_Param",
              "API_ID",
              BeanPredicate.allPredicate(new BeanPredicate[]{parentPredicate,
                  Service_Version_Base_Api_Param.typeEqual(Integer.valueOf(ZCConnector.ParamType.GLOBAL.getValue()))}));
        } else {
          itr = apiEntity.getChildEntities("Service_Version_Base_Api_Param",
              "API_ID",
              Service_Version_Base_Api_Param.typeEqual(Integer.valueOf(ZCConnector.ParamType.GLOBAL.getValue())));
        }
        while (itr.hasNext()) {
          ApiParamInfo apiParamInfo = populateGlobalApiParam(itr.next(), childPredicate);
          if (apiParamInfo != null) {
            apiParamList.add(apiParamInfo);
          }
        }
      }
    }
    catch (Exception exception) {
      logger.log(Level.SEVERE, "Exception occured", exception);
    }
  }

  /**
   * Local counterpart of populateGlobalApiParam. Here name, link name and dynamic flag come from
   * the local link row itself, and dynamic values are resolved through
   * ConnectorUtil.getApiParamValue instead of getGlobalParamValue.
   */
  private ApiParamInfo populateLocalApiParam(Service_Version_Base_Api_Param apiParameterEntity,
      BeanPredicate predicate) {
    Iterator<Service_Version_Api_Local_Param> localApiParamItr = null;
    if (predicate != null) {
      localApiParamItr = apiParameterEntity.getChildEntities(
          "Service_Version_Api_Local_Param", "LOCAL_PARAM_ID",
          predicate);
    }
    else {
      localApiParamItr = apiParameterEntity.getChildEntities(
          "Service_Version_Api_Local_Param",
          new String[]{"LOCAL_PARAM_ID"});
    }
    // As in the global version, only the first link row counts, and a row with no link yields
    // null.
    if (localApiParamItr.hasNext()) {
      Service_Version_Api_Local_Param localApiParam = localApiParamItr.next();
      ApiParamInfo apiParamInfo = new ApiParamInfo();
      apiParamInfo.setLocal(true);
      apiParamInfo.setDisplayName(localApiParam.getDisplayName());
      apiParamInfo.setLinkName(localApiParam.getLinkName());
      apiParamInfo.setApiLinkName(apiParameterEntity.getApiLinkName());
      apiParamInfo.setDynamic(localApiParam.getIsDynamic());
      apiParamInfo.setParamId(apiParameterEntity.getApiParamId());
      apiParamInfo.setParamType(ZCConnectorApi.ParamType.fromValue(apiParameterEntity.getParamLocation()));
      apiParamInfo.setCreatedBy(apiParameterEntity.getCreatedBy());
      apiParamInfo.setCreatedTime(apiParameterEntity.getCreatedDatetime());
      apiParamInfo.setModifiedBy(apiParameterEntity.getModifiedBy());
      apiParamInfo.setModifiedTime(apiParameterEntity.getModifiedDatetime());
      // Uses the same type dispatch as the global case, but reads the Local_* child tables keyed
      // by LOCAL_PARAM_ID.
      if (localApiParam.getIsDynamic()) {
        Local_Dynamic_Param dynamicParam = (Local_Dynamic_Param) localApiParam
            .getChildEntities("Local_Dynamic_Param", new String[]{"LOCAL_PARAM_ID"}).next();
        switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
          case API_FIELD:
            Local_Dynamic_Param_Api_Field apiField = (Local_Dynamic_Param_Api_Field) dynamicParam
                .getChildEntities("Local_Dynamic_Param_Api_Field",
                    new String[]{"LOCAL_PARAM_ID"})
                .next();
            apiParamInfo.setMappingApiId(apiField.getApiId());
            apiParamInfo.setResourceFieldId(apiField.getResponseFieldId());
            apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.API_FIELD);
            break;
          case AUTH_PARAM:
            Local_Dynamic_Param_Auth_Param dynamicAuthParam = (Local_Dynamic_Param_Auth_Param) dynamicParam
                .getChildEntities("Local_Dynamic_Param_Auth_Param",
                    new String[]{"LOCAL_PARAM_ID"})
                .next();
            apiParamInfo.setAuthParamId(dynamicAuthParam.getAuthParamId());
            apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.AUTH_PARAM);
            break;
          case GENERIC_CONSTANTS:
            apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.GENERIC_CONSTANTS);
            break;
          case ZOHO_CONSTANT:
            apiParamInfo.setDynamicType(ApiParamInfo.DynamicType.ZOHO_CONSTANT);
            break;
          default:
            break;
        }
        apiParamInfo.setParamValue(ConnectorUtil.getApiParamValue(dynamicParam.getValue(), dynamicParam));
      }
      else {
        Local_Static_Param staticParam = (Local_Static_Param) localApiParam
            .getChildEntities("Local_Static_Param", new String[]{"LOCAL_PARAM_ID"}).next();
        apiParamInfo.setParamValue(staticParam.getValue());
      }
      return apiParamInfo;
    }
    return null;
  }

  /**
   * Same append, filter and error handling as populateGlobalApiParams, but restricted to base rows
   * of LOCAL type.
   */
  private void populateLocalApiParams(List<ApiParamInfo> apiParamList, BeanPredicate parentPredicate, BeanPredicate childPredicate) {
    try {
      if (apiEntity != null) {
        Iterator<Service_Version_Base_Api_Param> itr = null;
        if(parentPredicate!=null) {
          itr = apiEntity.getChildEntities("Service_Version_Base_Api_Param",
              "API_ID",
              BeanPredicate.allPredicate(new BeanPredicate[]{parentPredicate,
                  Service_Version_Base_Api_Param.typeEqual(Integer.valueOf(ZCConnector.ParamType.LOCAL.getValue()))}));
        } else {
          itr = apiEntity.getChildEntities("Service_Version_Base_Api_Param",
              "API_ID",
              Service_Version_Base_Api_Param.typeEqual(Integer.valueOf(ZCConnector.ParamType.LOCAL.getValue())));
        }
        while (itr.hasNext()) {
          ApiParamInfo apiParamInfo = populateLocalApiParam(itr.next(), childPredicate);
          if (apiParamInfo != null) {
            apiParamList.add(apiParamInfo);
          }
        }
      }
    }
    catch (Exception exception) {
      logger.log(Level.SEVERE, "Exception occured", exception);
    }
  }

  /**
   * Locals are added before globals, so callers always see every local parameter ahead of the
   * global ones.
   */
  private List<ApiParamInfo> populateApiParams(BeanPredicate predicate) {
    List<ApiParamInfo> apiParamList = new ArrayList<ApiParamInfo>();
    populateLocalApiParams(apiParamList, null, predicate);
    populateGlobalApiParams(apiParamList, null, predicate);
    return apiParamList;
  }
  
  @Override
  public List<ApiParamInfo> getApiParams() {
    return populateApiParams(null);
  }
  
  /**
   * Filters base rows by parameter location (type.getKey()), not by the dynamic flag, so both
   * static and dynamic parameters at that location are returned, locals first.
   */
  public List<ApiParamInfo> getDynamicApiParams(ZCConnectorApi.ParamType type) {
    List<ApiParamInfo> apiParamList = new ArrayList<ApiParamInfo>();
    populateLocalApiParams(apiParamList, Service_Version_Base_Api_Param.paramLocationEqual(type.getKey()), null);
    populateGlobalApiParams(apiParamList, Service_Version_Base_Api_Param.paramLocationEqual(type.getKey()), null);
    return apiParamList;
  }

  public List<ApiParamInfo> getApiParams(ZCConnectorApi.ParamType type) {
    return getDynamicApiParams(type);
  }

  /**
   * Loads all parameters through getApiParams() and keeps those flagged dynamic, so each call
   * reads the full parameter graph.
   */
  public List<ApiParamInfo> getDynamicApiParams() {
    List<ApiParamInfo> dynamicParams = new ArrayList<ApiParamInfo>();
    for (ApiParamInfo apiParam : getApiParams()) {
      if (apiParam.getIsDynamic()) {
        dynamicParams.add(apiParam);
      }
    }
    return dynamicParams;
  }

  /**
   * Builds the whole dynamic list just to test whether it is empty.
   */
  public boolean hasDynamicParams() {
    return !getDynamicApiParams().isEmpty();
  }

  @Override
  public List<ResourceFieldInfo> getApiFields() {
    return populateApiFields();
  }

  /**
   * Serializes each field from populateApiFields with getCompleteJSON, keeping the same order.
   */
  @Override
  public JSONArray getApiFieldsJson() {
    JSONArray fieldArray = new JSONArray();
    List<ResourceFieldInfo> apiFieldList = populateApiFields();
    for(ResourceFieldInfo apiField : apiFieldList) {
      fieldArray.put(apiField.getCompleteJSON());
    }
    return fieldArray;
  }

  /**
   * Resolves each Service_Version_Api_Scopes row of the API to its Service_Scope and copies the
   * scope's id, display name and value; the list is empty without an entity.
   */
  private List<ServiceScopeInfo> populateApiScopes(){
    List<ServiceScopeInfo> scopeList = new ArrayList<ServiceScopeInfo>();
    if (apiEntity != null) {
      Iterator<Service_Version_Api_Scopes> itr = apiEntity.getChildEntities("Service_Version_Api_Scopes", new String[]{"API_ID"});
      while (itr.hasNext()) {
        Service_Scope scope = itr.next().getScopeIdBean();
        scopeList.add(new ServiceScopeInfo(scope.getScopeId(), scope.getScopeDisplayName(), scope.getScopeValue()));
      }
    }
    return scopeList;
  }

  /**
   * Builds a ResourceFieldInfo for every field linked to the API. It merges the shared resource
   * field definition with the link row's mandatory flag, which belongs to the API and not to the
   * field.
   */
  private List<ResourceFieldInfo> populateApiFields() {
    List<ResourceFieldInfo> apiFieldList = new ArrayList<ResourceFieldInfo>();
    if (apiEntity != null) {
      Iterator<Service_Version_Api_Fields> itr = apiEntity.getChildEntities("Service_Version_Api_Fields", new String[]{"API_ID"});
      while (itr.hasNext()) {
        Service_Version_Api_Fields apiField = itr.next();
        Service_Version_Resource_Field field = apiField.getFieldIdBean();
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
        // A field counts as an identifier when at least one Resource_Identifier_Field row exists
        // for it.
        fieldInfo.setIdentifier(field.getChildEntities("Resource_Identifier_Field", new String[]{"FIELD_ID"}).hasNext());
        ConnectorUtil.populateFieldProperties(fieldInfo, field);
        ConnectorUtil.populateFieldSearchOperators(fieldInfo, field);
        Iterator<Resource_Field_Option> optionItr = field.getChildEntities("Resource_Field_Option", new String[]{"FIELD_ID"});
        // Field options are set only when at least one option exists, so a field with no options
        // keeps the ResourceFieldInfo default.
        if(optionItr.hasNext()) {
          JSONArray options = new JSONArray();
          while(optionItr.hasNext()) {
            Resource_Field_Option fieldOption = optionItr.next();
            JSONObject option = new JSONObject();
            // Each option becomes an object with "display_name" and "value" keys, in the order the
            // rows are returned.
            option.put("display_name", fieldOption.getDisplayName());
            option.put("value", fieldOption.getValue());
            options.put(option);
          }
          fieldInfo.setFieldOptions(options);
        }
        apiFieldList.add(fieldInfo);
      }
    }
    return apiFieldList;
  }

  public HttpClientFactory.BodyType getBodyType() {
    if(apiRequest != null) {
      return HttpClientFactory.BodyType.fromValue(apiRequest.getBodyType());
    }
    return null;
  }

  /**
   * Returns local then global parameters whose location is anything other than URL_PATH.
   */
  public List<ApiParamInfo> getNonUrlApiParams() {
    List<ApiParamInfo> apiParamList = new ArrayList<ApiParamInfo>();
    populateLocalApiParams(apiParamList,Service_Version_Base_Api_Param.paramLocationNotEqual(ZCConnectorApi.ParamType.URL_PATH.getKey()), null);
    populateGlobalApiParams(apiParamList,Service_Version_Base_Api_Param.paramLocationNotEqual(ZCConnectorApi.ParamType.URL_PATH.getKey()), null);
    return apiParamList;
  }
  
  /**
   * Uses the same filter as getNonUrlApiParams but serializes each entry with getBasicJSON.
   */
  public JSONArray getNonUrlApiParamsJson() {
    JSONArray apiParams = new JSONArray();
    List<ApiParamInfo> apiParamList = new ArrayList<ApiParamInfo>();
    populateLocalApiParams(apiParamList,Service_Version_Base_Api_Param.paramLocationNotEqual(ZCConnectorApi.ParamType.URL_PATH.getKey()), null);
    populateGlobalApiParams(apiParamList,Service_Version_Base_Api_Param.paramLocationNotEqual(ZCConnectorApi.ParamType.URL_PATH.getKey()), null);
    for(ApiParamInfo paramInfo : apiParamList) {
      apiParams.put(paramInfo.getBasicJSON());
    }
    return apiParams;
  }

  /**
   * Returns an empty ResourceFieldInfo rather than null when the field is not linked to this API.
   * It fills fewer attributes than populateApiFields, leaving out data type, flags, properties and
   * options.
   */
  @Override
  public ResourceFieldInfo getApiField(Long fieldId) {
    ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
    if (apiEntity != null) {
      Iterator<Service_Version_Api_Fields> fieldItr = apiEntity.getChildEntities("Service_Version_Api_Fields", "API_ID", Service_Version_Api_Fields.fieldIdEqual(fieldId));
      if (fieldItr.hasNext()) {
        Service_Version_Api_Fields fieldApi = fieldItr.next();
        Service_Version_Resource_Field field = fieldApi.getFieldIdBean();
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

  /**
   * The parameter is fetched from versionDetails by id alone, not through this API's children. A
   * LOCAL type goes to the local mapper and any other type to the global one, and either may
   * return null when no link row exists.
   */
  @Override
  public ApiParamInfo getApiParam(Long paramId) {
    Service_Version_Base_Api_Param apiParameterEntity = versionDetails
        .getServiceVersionApiParameter(paramId);
    if (apiParameterEntity.getType().intValue() == ZCConnector.ParamType.LOCAL.getValue()) {
      return populateLocalApiParam(apiParameterEntity, null);
    }
    return populateGlobalApiParam(apiParameterEntity, null);
  }

  /**
   * Wraps the first primary-action link of this API as a ZCPublicConnectorAction sharing the same
   * versionDetails, or returns null when there is none.
   */
  public ZCIntegServiceAction getActionInstance() {
    if (apiEntity != null) {
      Iterator<Service_Version_Action_Primary_Api> itr = apiEntity.getChildEntities(
          "Service_Version_Action_Primary_Api", new String[]{"API_ID"});
      if (itr.hasNext()) {
        return new ZCPublicConnectorAction(versionDetails, itr.next().getActionIdBean());
      }
    }
    return null;
  }

  @Override
  public List<ServiceScopeInfo> getApiScopes() {
    return populateApiScopes();
  }

  /**
   * Serializes the scopes from populateApiScopes with getBasicJSON, keeping their order.
   */
  @Override
  public JSONArray getApiScopesJson() {
    JSONArray scopes = new JSONArray();
    List<ServiceScopeInfo> scopeList = populateApiScopes();
    for(ServiceScopeInfo scopeInfo : scopeList) {
      scopes.put(scopeInfo.getBasicJSON());
    }
    return scopes;
  }

  /**
   * Returns null when the API has no pagination row, and otherwise copies the TYPE and MAX_LIMIT
   * values unchanged; the Object casts select JSONObject.put(String, Object).
   */
  @Override
  public JSONObject getApiPaginationJson() {
    JSONObject paginationJson = null;
    Iterator<Service_Version_Api_Pagination> rows = apiEntity.getChildEntities("Service_Version_Api_Pagination", new String[]{"API_ID"});
    if(rows.hasNext()) {
      paginationJson = new JSONObject();
      Service_Version_Api_Pagination row = rows.next();
      paginationJson.put("pagination_type", (Object) row.get("TYPE"));
      paginationJson.put("max_limit", (Object) row.get("MAX_LIMIT"));
    }
    return paginationJson;
  }

  public String getDisplayName() {
    if(apiEntity != null) {
      return apiEntity.getDisplayName();
    }
    return null;
  }

  /**
   * Lists fields of the primary action's resource that are not linked to this API. For example, if
   * the resource has fields 1, 2 and 3 and the API links 1 and 3, only field 2 is returned. Only
   * display name, link name and id are filled, and the list is empty when there is no primary
   * action.
   */
  @Override
  public List<ResourceFieldInfo> getUnmappedFields() {
    List<ResourceFieldInfo> unmappedFields = new ArrayList<ResourceFieldInfo>();
    try {
      if (apiEntity != null) {
        List<Long> mappedFieldIds = new ArrayList<Long>();
        Iterator<Service_Version_Api_Fields> fieldItr = apiEntity.getChildEntities("Service_Version_Api_Fields", new String[]{"API_ID"});
        while(fieldItr.hasNext()) {
          mappedFieldIds.add(fieldItr.next().getFieldId());
        }
        Iterator<Service_Version_Action_Primary_Api> itr = apiEntity.getChildEntities("Service_Version_Action_Primary_Api", new String[]{"API_ID"});
        if(itr.hasNext()) {
          Service_Version_Action_Primary_Api primaryActionApi = itr.next();
          // The exclusion list is gathered first from the API's field links, so it must be
          // complete before this query runs.
          Iterator<Service_Version_Resource_Field> entityFieldItr = primaryActionApi.getActionIdBean().getResourceIdBean().getChildEntities("Service_Version_Resource_Field", "RESOURCE_ID", Service_Version_Resource_Field.fieldIdNotIn(mappedFieldIds));
          while(entityFieldItr.hasNext()) {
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
    catch (Exception exception) {
      logger.log(Level.SEVERE, "Exception occured", exception);
    }
    return unmappedFields;
  }

  /**
   * Searches all fields of the primary action's resource by API link name, not only the fields
   * linked to this API. It returns an empty ResourceFieldInfo when no primary action or matching
   * field exists.
   */
  public ResourceFieldInfo getApiField(String apiLinkName) {
    ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
    Iterator<Service_Version_Action_Primary_Api> itr = apiEntity.getChildEntities("Service_Version_Action_Primary_Api", new String[]{"API_ID"});
    if(itr.hasNext()) {
      Service_Version_Action_Primary_Api primaryActionApi = itr.next();
      Iterator<Service_Version_Resource_Field> entityFieldItr = primaryActionApi.getActionIdBean().getResourceIdBean().getChildEntities("Service_Version_Resource_Field", "RESOURCE_ID", Service_Version_Resource_Field.apiLinkNameEqual(apiLinkName));
      if(entityFieldItr.hasNext()) {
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

  public boolean hasAction() {
    // Checks the Service_Version_Action_Apis table, which is different from the primary-action
    // link that getActionInstance and the field lookups use.
    return apiEntity.getChildEntities("Service_Version_Action_Apis", new String[]{"API_ID"}).hasNext();
  }
}
