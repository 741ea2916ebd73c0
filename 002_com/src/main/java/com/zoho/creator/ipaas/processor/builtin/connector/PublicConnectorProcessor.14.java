package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Connector processor that writes all metadata through the public-meta persistence. Publish steps
 * apply a per-item patch kind (ADD or UPDATE), each gated by the inherited addAllowed,
 * updateAllowed and deleteAllowed flags.
 */
public class PublicConnectorProcessor extends ConnectorProcessor {

  /**
   * Every read, delete and update in this class goes through this one persistence instance.
   */
  private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();

  @Override
  public void addApiScopeMapping(Long apiId, List<Long> scopeIds) throws Exception {
    // Replaces the API's scope mapping. Old rows are deleted first and the new set inserted, so an
    // empty scopeIds leaves the API with no scopes. scopeIds must not be null.
    DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Scopes");
    Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Scopes", "API_ID"), apiId, 0);
    deleteQuery.setCriteria(deleteCriteria);
    persistence.delete(deleteQuery);

    DataObject dObj = DataAccess.constructDataObject();
    for (Long scopeId : scopeIds) {
      dObj.addRow(getApiScopeRow(apiId, scopeId));
    }

    persistence.update(dObj);

    // Cached integration metadata is dropped after the write so later readers see the new mapping.
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void addApiScopeMapping(Row apiRow, List<ServiceScopeInfo> scopeInfo, DataObject dObj) throws DataAccessException {
    // A null or empty list adds nothing to dObj.
    if (scopeInfo == null || scopeInfo.size() <= 0) {
      return;
    }

    // The scope lookup uses the API row's own version, so a scope value only resolves within that
    // version.
    Long versionId = (Long) apiRow.get("VERSION_ID");

    for (ServiceScopeInfo scope : scopeInfo) {
      Row apiScopeRow = new Row("Service_Version_Api_Scopes");
      apiScopeRow.set("API_ID", apiRow.get("API_ID"));
      // SCOPE_ID is null when no Service_Scope row in this version has the scope's value.
      apiScopeRow.set("SCOPE_ID", getScopeId(versionId, scope));
      dObj.addRow(apiScopeRow);
    }
  }

  @Override
  public void addApiPagination(ApiInfo apiInfo, DataObject dObj, Row apiRow) throws DataAccessException {
    // No pagination JSON means no pagination row. When present, it needs both keys, or org.json's
    // get throws.
    if (apiInfo.getApiPagination() != null) {
      JSONObject paginationJson = apiInfo.getApiPagination();
      Row row = new Row("Service_Version_Api_Pagination");
      row.set("API_ID", apiRow.get("API_ID"));
      row.set("TYPE", paginationJson.get("pagination_type"));
      row.set("MAX_LIMIT", paginationJson.get("max_limit"));
      dObj.addRow(row);
    }
  }

  @Override
  public void addDynamicResourceApi(Long versionId, Row apiRow, DataObject dObj) throws DataAccessException {
    Row dynamicResourceRow = new Row("Service_Version_Dynamic_Resource_Api");
    // Expects a dynamic resource row for the version, or the getRow result below is null.
    dynamicResourceRow.set("DYNAMIC_RESOURCE_ID", getDynamicResourceId(versionId));
    dynamicResourceRow.set("API_ID", apiRow.get("API_ID"));
    dObj.addRow(dynamicResourceRow);
  }

  @Override
  public void addDynamicFieldApi(Long versionId, Row apiRow, DataObject dObj) throws DataAccessException {
    Row dynamicFieldRow = new Row("Service_Version_Dynamic_Field_Api");
    // The same dynamic resource id goes into the RESOURCE_ID column here.
    dynamicFieldRow.set("RESOURCE_ID", getDynamicResourceId(versionId));
    dynamicFieldRow.set("API_ID", apiRow.get("API_ID"));
    dObj.addRow(dynamicFieldRow);
  }

  private Long getDynamicResourceId(Long versionId) throws DataAccessException {
    SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Dynamic_Resource"));
    query.addSelectColumn(new Column("Service_Version_Dynamic_Resource", "VERSION_ID"));
    query.addSelectColumn(new Column("Service_Version_Dynamic_Resource", "RESOURCE_ID"));
    query.setCriteria(ZCCriteria.get(new Column("Service_Version_Dynamic_Resource", "VERSION_ID"), versionId, 0));
    DataObject dObj = persistence.get(query);
    return dObj.getRow("Service_Version_Dynamic_Resource").getLong("RESOURCE_ID");
  }

  private Row getApiScopeRow(Long apiId, Long scopeId) {
    Row apiRow = new Row("Service_Version_Api_Scopes");
    apiRow.set("API_ID", apiId);
    apiRow.set("SCOPE_ID", scopeId);
    return apiRow;
  }

  private Long getScopeId(Long versionId, ServiceScopeInfo scopeInfo) throws DataAccessException {
    SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Scope"));
    connectorQry.addSelectColumn(new Column("Service_Scope", "SCOPE_ID"));
    Criteria connectorCri = ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0);
    // A scope is identified by the pair of version and value, not by value alone.
    connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0));
    connectorQry.setCriteria(connectorCri);
    DataObject connectorDObj = persistence.get(connectorQry);
    Row connectorRow = connectorDObj.getRow("Service_Scope");

    if (connectorRow != null) {
      return (Long) connectorRow.get("SCOPE_ID");
    } else {
      return null;
    }
  }

  @Override
  public void addActionResourceMapping(Long actionId, Long resourceId, Long versionId) throws Exception {
    UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
    Criteria actionIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionId, 0);
    Criteria versionIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
    // Both ids must match, so an action id from another version changes no row.
    updateQuery.setCriteria(actionIdCri.and(versionIdCri));
    updateQuery.setUpdateColumn("RESOURCE_ID", resourceId);
    persistence.update(updateQuery);

    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void addApiFieldMapping(Long apiId, List<ResourceFieldInfo> fields) throws Exception {
    // With null or no fields the existing mapping is left as is, but the cache below is still
    // invalidated.
    if (fields != null && fields.size() > 0) {
      DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
      Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0);
      deleteQuery.setCriteria(deleteCriteria);
      persistence.delete(deleteQuery);

      DataObject dObj = DataAccess.constructDataObject();
      for (ResourceFieldInfo field : fields) {
        Row apiRow = new Row("Service_Version_Api_Fields");
        apiRow.set("API_ID", apiId);
        apiRow.set("FIELD_ID", field.getFieldId());
        // Fields mapped here are never marked mandatory, unlike the import path.
        apiRow.set("IS_MANDATORY", false);
        dObj.addRow(apiRow);
      }

      persistence.update(dObj);

      updateApi(apiId);
    }

    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void addApiFieldMappingInImport(ApiInfo apiInfo, JSONObject resourceJson) throws Exception {
    List<ResourceFieldInfo> fields = apiInfo.getApiFields();
    if (fields != null && fields.size() > 0) {
      DataObject dObj = DataAccess.constructDataObject();

      DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
      Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiInfo.getApiId(), 0);
      deleteQuery.setCriteria(deleteCriteria);
      persistence.delete(deleteQuery);

      for (ResourceFieldInfo field : fields) {
        // Fields whose link name is absent from resourceJson are skipped. FIELD_ID comes from
        // resourceJson, not from the field. For example, {"email": 42} maps field "email" to
        // FIELD_ID 42.
        if (resourceJson.has(field.getLinkName())) {
          Row apiFieldRow = new Row("Service_Version_Api_Fields");
          apiFieldRow.set("API_ID", apiInfo.getApiId());
          apiFieldRow.set("FIELD_ID", resourceJson.getLong(field.getLinkName()));
          apiFieldRow.set("IS_MANDATORY", field.isMandatory());
          dObj.addRow(apiFieldRow);
        }
      }

      persistence.update(dObj);
      updateApi(apiInfo.getApiId());
    }
  }

  @Override
  public void updateApiScript(ApiInfo apiInfo) throws Exception {
    addPreprocessScript(apiInfo.getApiId(), apiInfo.getPreProcessScript(), false);

    if (apiInfo.getPostProcessScripts() != null) {
      JSONArray postProcessJson = apiInfo.getPostProcessScripts();
      Iterator<Object> scriptItr = postProcessJson.iterator();
      while (scriptItr.hasNext()) {
        // Each element must be a JSONObject with "post_process_script" and "response_code", or the
        // cast or the getter throws.
        JSONObject script = (JSONObject) scriptItr.next();
        addPostProcessScript(apiInfo.getApiId(), script.getString("post_process_script"), script.getInt("response_code"));
      }
    }

    updateApi(apiInfo.getApiId());

    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void deleteApiPreProcessScript(Long apiId) throws Exception {
    DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Request_Transformer");
    Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer", "API_ID"), apiId, 0);
    deleteQuery.setCriteria(deleteCriteria);
    persistence.delete(deleteQuery);

    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void deleteApiPostProcessScript(Long apiId, int responseCode) throws Exception {
    DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Response_Transformer");
    Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId, 0);
    // Only the script for this response code is removed. Scripts for other codes stay.
    deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), Integer.valueOf(responseCode), 0));
    deleteQuery.setCriteria(deleteCriteria);
    persistence.delete(deleteQuery);

    updateApi(apiId);

    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void publishConnector(ConnectorInfo connectorInfo) throws Exception {
    // publishResources sets resource ids on each ResourceInfo in connectorInfo, so steps after it
    // see those ids.
    updateConnector(connectorInfo, false);
    publishServiceMetaDetails(connectorInfo);

    // scopes
    publishScopes(connectorInfo);

    // auth_params
    publishAuthParams(connectorInfo);

    // resources
    publishResources(connectorInfo);

    // apis
    publishApis(connectorInfo);
    populateApiMappings(connectorInfo, true);

    populateLookupApis(connectorInfo);

    populateActionConfigParamMappings(connectorInfo);
    populateResourceConfigParamMappings(connectorInfo);
    populateResourceFieldLookupProperties(connectorInfo);
  }

  @Override
  public void publishScopes(ConnectorInfo connectorInfo) throws Exception {
    List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
    // A null scope list skips the whole step, including the delete and the cache invalidation.
    if (scopeList != null) {
      Long versionId = connectorInfo.getVersionId();
      DataObject dObj = DataAccess.constructDataObject();
      Row scopeRow = null;
      // Every listed value is collected, whatever its patch kind, and the delete criteria below
      // are built from this full list.
      List<String> scopeValueList = new ArrayList<String>();
      Long groupScopeId = null;

      for (ServiceScopeInfo scopeInfo : scopeList) {
        scopeValueList.add(scopeInfo.getValue());

        switch (scopeInfo.getPatch()) {
          case ADD:
            if (addAllowed) {
              scopeRow = createScopeRow(scopeInfo, versionId);
              dObj.addRow(scopeRow);

              if (StringUtils.isNotEmpty(scopeInfo.getGroupName())) {
                // Resolved afresh for each scope, since scopes may belong to different groups.
                groupScopeId = getGroupScopeId(scopeInfo.getGroupName(), versionId);
                // The mapping goes into the same DataObject as the new scope row, so the single
                // update below writes both.
                addGroupScopeMapping(groupScopeId, scopeRow.get("SCOPE_ID"), dObj);
              }
            }

            break;
          case UPDATE:
            if (updateAllowed) {
              // The scope id is resolved from version and value before the update, which needs it.
              scopeInfo.setScopeId(getScopeId(versionId, scopeInfo));
              updateScopeWithLinkName(scopeInfo, versionId);
            }
            break;
          default:
            break;
        }
      }

      // The delete runs before dObj is written, so scopes added in this call are not yet stored
      // and cannot be removed by it.
      if (deleteAllowed) {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Scope");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeValueList.toArray(), 9);
        // Limited to this version, so other versions' scopes are untouched.
        deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), connectorInfo.getVersionId(), 0)));
        persistence.delete(deleteQuery);
      }

      persistence.update(dObj);

      ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }
  }

  @Override
  public void publishAuthParams(ConnectorInfo connectorInfo) throws Exception {
    Long versionId = connectorInfo.getVersionId();
    List<String> authParamList = new ArrayList<String>();
    DataObject dObj = DataAccess.constructDataObject();

    // getAuthParams must not be null. Unlike scopes, there is no null check here.
    for (ServiceAuthParam authParam : connectorInfo.getAuthParams()) {
      authParamList.add(authParam.getLinkName());

      switch (authParam.getPatch()) {
        case ADD:
          if (addAllowed) {
            createAuthParamRow(authParam, versionId, dObj);
          }
          break;
        case UPDATE:
          if (updateAllowed) {
            // The param id must be set before publishAuthParam, because option rows are keyed by
            // it.
            authParam.setParamId(getAuthParamId(authParam.getLinkName(), versionId));
            updateAuthParamWithLinkName(authParam, versionId);
            // Picklist options are synced only on this UPDATE path, not after createAuthParamRow.
            publishAuthParam(authParam);
          }
          break;
        default:
          break;
      }
    }

    if (deleteAllowed) {
      DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
      Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParamList.toArray(), 9);
      deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), connectorInfo.getVersionId(), 0)));
      persistence.delete(deleteQuery);
    }

    persistence.update(dObj);

    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  private void publishAuthParam(ServiceAuthParam authParam) throws DataAccessException {
    // Only LIST-type params carry options. Other types leave their option rows unchanged.
    if (authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
      publishParamOptions(authParam);
    }
  }

  private void publishParamOptions(ServiceAuthParam authParam) throws DataAccessException {
    Long authParamId = authParam.getParamId();

    SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Param_Options"));
    // All columns are loaded so existing rows can be changed in memory and written back whole.
    query.addSelectColumn(new Column(null, "*"));
    Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), authParamId, 0);
    query.setCriteria(criteria);
    DataObject dObj = persistence.get(query);
    List<String> optionList = new ArrayList<String>();

    JSONArray pickList = authParam.getPicklist();
    if (pickList != null && pickList.length() > 0) {
      for (Object option : pickList) {
        JSONObject optionJson = (JSONObject) option;
        String optionValue = optionJson.getString("link_name");
        optionList.add(optionValue);
        // Looked up in the already loaded DataObject, with no extra query per option.
        Row row = dObj.getRow("Integration_Service_Param_Options", ZCCriteria.get(new Column("Integration_Service_Param_Options", "VALUES"), optionValue, 0));

        if (row != null) {
          // An existing option keeps its row, and only its display name changes.
          row.set("DISPLAY_NAME", optionJson.getString("display_name"));
          dObj.updateRow(row);
        } else {
          row = new Row("Integration_Service_Param_Options");
          row.set("DISPLAY_NAME", optionJson.getString("display_name"));
          row.set("VALUES", optionJson.getString("link_name"));
          row.set("PARAM_ID", authParamId);
          dObj.addRow(row);
        }
      }
    }

    // Runs after the loop so optionList holds every link name from the picklist, including options
    // added just above.
    dObj.deleteRows("Integration_Service_Param_Options", ZCCriteria.get(new Column("Integration_Service_Param_Options", "VALUES"), optionList.toArray(), 9));

    // One update writes the added, changed and removed option rows together.
    persistence.update(dObj);
  }

  @Override
  public void publishResources(ConnectorInfo connectorInfo) throws Exception {
    Long versionId = connectorInfo.getVersionId();
    List<String> resourceLinkNameList = new ArrayList<String>();
    DataObject dObj = DataAccess.constructDataObject();

    for (ResourceInfo resourceInfo : connectorInfo.getResources()) {
      resourceLinkNameList.add(resourceInfo.getLinkName());

      switch (resourceInfo.getPatch()) {
        case ADD:
          if (addAllowed) {
            createResourceRow(resourceInfo, versionId, dObj);
          }
          break;
        case UPDATE:
          if (updateAllowed) {
            updateResourceWithLinkName(resourceInfo, versionId);
          }
          // Runs even when updateAllowed is false, so an existing resource's actions and fields
          // are still patched under their own flags. The resource must already exist under this
          // link name and version.
          resourceInfo.setResourceId(getResourceId(resourceInfo.getLinkName(), versionId));
          publishResource(resourceInfo, versionId);
          break;
        default:
          break;
      }
    }

    if (deleteAllowed) {
      DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource");
      Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceLinkNameList.toArray(), 9);
      // Restricted to this version's resources.
      deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0)));
      persistence.delete(deleteQuery);
    }

    persistence.update(dObj);

    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  private void publishResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
    publishResourceActions(resourceInfo, versionId);
    publishResourceFields(resourceInfo);
  }

  private void publishResourceActions(ResourceInfo resourceInfo, Long versionId) throws Exception {
    DataObject dObj = DataAccess.constructDataObject();
    List<String> actionLinkNameList = new ArrayList<String>();

    for (ServiceActionInfo actionInfo : resourceInfo.getActions()) {
      // Set before create or update, so both new rows and updated actions point at the parent
      // resource.
      actionInfo.setResourceId(resourceInfo.getResourceId());
      actionLinkNameList.add(actionInfo.getLinkName());

      switch (actionInfo.getPatch()) {
        case ADD:
          if (addAllowed) {
            createActionRow(actionInfo, dObj, versionId);
          }
          break;
        case UPDATE:
          if (updateAllowed) {
            updateAction(actionInfo);
          }
          break;
        default:
          break;
      }
    }

    if (deleteAllowed) {
      DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Action");
      Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkNameList.toArray(), 9);
      // Restricted to this resource's actions, so actions of sibling resources are untouched.
      deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Action", "RESOURCE_ID"), resourceInfo.getResourceId(), 0)));
      persistence.delete(deleteQuery);
    }

    // Written after the delete, so actions created in this call cannot be removed by it.
    persistence.update(dObj);
  }

}
