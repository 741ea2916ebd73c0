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
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ActionElement;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo;
import com.zoho.creator.ipaas.connector.importflow.exception.ConnectorImportException;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorDiffGenerator;
import com.zoho.creator.ipaas.util.ConfigurationUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorPublishUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Local_Param;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import org.json.JSONArray;
import com.adventnet.ds.query.Join;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.adventnet.ds.query.QueryConstants;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import java.util.Iterator;
import org.json.JSONException;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import java.util.Set;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Static_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.dto.connector.ConnectorDocumentInfo;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;

public class PublicConnectorProcessor extends ConnectorProcessor {
  private static final Logger LOGGER = Logger.getLogger(PublicConnectorProcessor.class.getName());
  private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
  private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();

  /**
   * Each flag is stored inverted, so skipAdd true means addAllowed false.
   */
  public PublicConnectorProcessor(boolean skipAdd, boolean skipUpdate, boolean skipDelete) throws Exception {
    addAllowed = !skipAdd;
    updateAllowed = !skipUpdate;
    deleteAllowed = !skipDelete;
  }

  public PublicConnectorProcessor() {
    // Default constructor
  }

  @Override
  public void cloneConnector(ConnectorInfo connectorInfo) throws Exception {
    addConnectorCategory(connectorInfo);
    // The version id must be set before populateConnectorProperties, which writes per-version
    // rows.
    connectorInfo.setVersionId(addConnectorVersion(connectorInfo));
    populateConnectorProperties(connectorInfo);
  }

  @Override
  public void updateConnectorStage(Long connectorId, ZCConnector.Status status) throws Exception {
    UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
    // The parameter is matched against VERSION_ID, so callers pass a version id here.
    Criteria connectorIdCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connectorId,
        0);
    updateQuery.setCriteria(connectorIdCri);
    updateQuery.setUpdateColumn("STATUS", status.getValue());
    updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
    updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    persistence.update(updateQuery);
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void importConnectors(List<ConnectorInfo> connectorList) throws Exception {
    for (ConnectorInfo connectorInfo : connectorList) {
      // The link name is recomputed from the link and display names before addConnector stores it.
      String connectorLinkName = getConnectorVersionLinkName(connectorInfo.getLinkName(),
          connectorInfo.getDisplayName());
      connectorInfo.setLinkName(connectorLinkName);
      addConnector(connectorInfo);
      populateConnectorProperties(connectorInfo);
    }
  }

  /**
   * Keeps at most one test API per version, replacing the API_ID of an existing row.
   */
  @Override
  public void markAsTestApi(Long versionId, Long apiId) throws Exception {
    SelectQuery testApiQuery = new SelectQueryImpl(new Table("Service_Version_Test_Api"));
    testApiQuery.addSelectColumn(new Column("Service_Version_Test_Api", "VERSION_ID"));
    testApiQuery.addSelectColumn(new Column("Service_Version_Test_Api", "API_ID"));
    testApiQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Test_Api", "VERSION_ID"), versionId, 0));
    DataObject testApiDObj = persistence.get(testApiQuery);
    Row row = testApiDObj.getRow("Service_Version_Test_Api");
    if (row != null) {
      row.set("API_ID", apiId);
      testApiDObj.updateRow(row);
    } else {
      row = new Row("Service_Version_Test_Api");
      row.set("VERSION_ID", versionId);
      row.set("API_ID", apiId);
      testApiDObj.addRow(row);
    }
    persistence.update(testApiDObj);
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  /**
   * Removes the test API mark of the version.
   */
  @Override
  public void deleteTestApi(Long versionId) throws Exception {
    DeleteQuery query = new DeleteQueryImpl("Service_Version_Test_Api");
    query.setCriteria(ZCCriteria.get(new Column("Service_Version_Test_Api", "VERSION_ID"), versionId, 0));
    persistence.delete(query);
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void deleteChildElements(Long actionElementId) throws Exception {
    // Removes only direct children of the given element. Deeper descendants are not matched by
    // this criteria.
    DeleteQuery query = new DeleteQueryImpl("Service_Version_Action_Element");

    query.setCriteria(ZCCriteria.get(new Column("Service_Version_Action_Element", "PARENT_ACTION_ELEMENT_ID"),
        actionElementId, 0));
    persistence.delete(query);
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void deleteActionElements(Long actionId) throws Exception {
    // Removes every element row of the action, the ROOT row included.
    DeleteQuery query = new DeleteQueryImpl("Service_Version_Action_Element");
    query.setCriteria(
        ZCCriteria.get(new Column("Service_Version_Action_Element", "ACTION_ID"), actionId, 0));
    persistence.delete(query);
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void deleteActionElement(Long actionElementId) throws Exception {
    DeleteQuery query = new DeleteQueryImpl("Service_Version_Action_Element");
    query.setCriteria(ZCCriteria.get(new Column("Service_Version_Action_Element", "ACTION_ELEMENT_ID"), actionElementId,
        0));
    persistence.delete(query);
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  @Override
  public void importAction(Map<String, List<ActionElement>> actionElementList) throws Exception {
    // Map keys serve only for iteration. Each element is inserted as a root-level element under
    // its own ACTION_ID.
    for (String action : actionElementList.keySet()) {
      List<ActionElement> actionElements = actionElementList.get(action);
      for (ActionElement actionElement : actionElements) {
        insertActionElement(actionElement, true, null);
      }
    }
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  /**
   * Updates the row when ACTION_ELEMENT_ID already exists, else inserts one. With isRoot true the
   * parent is the action's ROOT row, created if absent; otherwise parentRow is used. Returns the
   * inserted DataObject, or null when an existing row was updated.
   */
  public DataObject insertActionElement(ActionElement actionElement, boolean isRoot, Row parentRow) throws Exception {
    Row rootRow;
    if (isRoot) {
      rootRow = getRootElement(actionElement);
    } else {
      rootRow = parentRow;
    }
    DataObject actionElementDObj = DataAccess.constructDataObject();
    Row elementRow = getElementRow(actionElement);
    if (elementRow != null) {
      UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Action_Element");
      updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Action_Element", "ACTION_ELEMENT_ID"),
          actionElement.getElementId(), 0));
      updateQuery.setUpdateColumn("NAME", actionElement.getComponentName());
      updateQuery.setUpdateColumn("TYPE", actionElement.getType().getType());
      updateQuery.setUpdateColumn("SEQUENCE_NUMBER", actionElement.getSequenceNumber());
      persistence.update(updateQuery);
      if (actionElement.getType() != ZCIntegServiceAction.ActionElementType.GROUP) {
        // This removes only direct children, rows whose PARENT_ACTION_ELEMENT_ID is this element.
        // GROUP elements keep theirs.
        deleteChildElements(actionElement.getElementId());
      }
      if (actionElement.getType() == ZCIntegServiceAction.ActionElementType.CONFIG_PARAM) {
        // The row is fetched again after the update, because elementRow holds only
        // ACTION_ELEMENT_ID and TYPE.
        insertActionElementConfigParam(getElementRow(actionElement), actionElement);
      } else if (actionElement.getType() == ZCIntegServiceAction.ActionElementType.RESOURCE_FIELD) {
        insertActionElementResourceField(getElementRow(actionElement), actionElement);
      }
      // elementRow was read before the update above, so TYPE here is the stored type, not the new
      // one. Leftover config-param or resource-field rows are removed only when the stored TYPE
      // was 1 or 2 and the incoming type differs.
      if (elementRow.getInt("TYPE") == 1 && elementRow.getInt("TYPE") != actionElement.getType().getType()) {
        deleteConfigParam(actionElement);
      } else if (elementRow.getInt("TYPE") == 2 && elementRow.getInt("TYPE") != actionElement.getType().getType()) {
        deleteResourceField(actionElement);
      }
    } else {
      elementRow = new Row("Service_Version_Action_Element");
      elementRow.set("NAME", actionElement.getComponentName());
      elementRow.set("ACTION_ID", actionElement.getActionId());
      elementRow.set("TYPE", actionElement.getType().getType());
      elementRow.set("SEQUENCE_NUMBER", actionElement.getSequenceNumber());
      // An explicit parent id on the element wins over rootRow, even for children reached through
      // insertChildRows.
      if (actionElement.getParentElementId() != null) {
        elementRow.set("PARENT_ACTION_ELEMENT_ID", actionElement.getParentElementId());
      } else {
        elementRow.set("PARENT_ACTION_ELEMENT_ID", rootRow.get("ACTION_ELEMENT_ID"));
      }
      actionElementDObj.addRow(elementRow);
      DataObject updatedDObj = persistence.update(actionElementDObj);
      if (actionElement.getType() == ZCIntegServiceAction.ActionElementType.CONFIG_PARAM) {
        insertActionElementConfigParam(updatedDObj.getRow("Service_Version_Action_Element"), actionElement);
      } else if (actionElement.getType() == ZCIntegServiceAction.ActionElementType.RESOURCE_FIELD) {
        insertActionElementResourceField(updatedDObj.getRow("Service_Version_Action_Element"), actionElement);
      }

      // Only a root-level GROUP starts the descent. insertChildRows recurses into nested groups
      // itself, since calls with isRoot false never do.
      if (actionElement.getType() == ZCIntegServiceAction.ActionElementType.GROUP && isRoot) {
        insertChildRows(updatedDObj.getRow("Service_Version_Action_Element"), actionElement.getSubGroup());
      }
      return updatedDObj;
    }
    // Only the update path reaches here and returns null. The insert path returns earlier without
    // invalidating, so importAction invalidates once after its loop.
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    return null;

  }

  private void deleteResourceField(ActionElement actionElement) throws Exception {
    DeleteQuery query = new DeleteQueryImpl("Action_Element_Resource_Field");
    query.setCriteria(ZCCriteria.get(new Column("Action_Element_Resource_Field", "ACTION_ELEMENT_ID"),
        actionElement.getElementId(), 0));
    persistence.delete(query);
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  private void deleteConfigParam(ActionElement actionElement) throws Exception {
    DeleteQuery query = new DeleteQueryImpl("Action_Element_Config_Param");
    query.setCriteria(ZCCriteria.get(new Column("Action_Element_Config_Param", "ACTION_ELEMENT_ID"),
        actionElement.getElementId(), 0));
    persistence.delete(query);
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  private void insertChildRows(Row parentRow, List<ActionElement> subGroup) throws Exception {
    if (subGroup != null) {
      for (ActionElement actionElement : subGroup) {
        DataObject dObj = insertActionElement(actionElement, false, parentRow);
        if (actionElement.getType() == ZCIntegServiceAction.ActionElementType.GROUP) {
          insertChildRows(dObj.getRow("Service_Version_Action_Element"), actionElement.getSubGroup());
        }
      }
    }
  }

  private void insertActionElementConfigParam(Row actionElementRow, ActionElement actionElement) throws DataAccessException{
    Row row = getConfigParam(actionElement);
    if (row != null) {
      // The row is written only when the stored ACTION_CONFIG_ID differs from the incoming one.
      if (!row.getLong("ACTION_CONFIG_ID").equals(actionElement.getConfigParam())) {
        UpdateQuery updateQuery = new UpdateQueryImpl("Action_Element_Config_Param");
        updateQuery.setCriteria(ZCCriteria.get(new Column("Action_Element_Config_Param", "ACTION_ELEMENT_ID"),
            actionElement.getElementId(), 0));
        updateQuery.setUpdateColumn("ACTION_CONFIG_ID", actionElement.getConfigParam());
        persistence.update(updateQuery);
      }
    } else {
      DataObject configParamDObj = DataAccess.constructDataObject();
      Row configParamRow = new Row("Action_Element_Config_Param");
      // The id is taken from the persisted element row, not from actionElement, so a newly
      // inserted element links by its generated id.
      configParamRow.set("ACTION_ELEMENT_ID", actionElementRow.get("ACTION_ELEMENT_ID"));
      configParamRow.set("ACTION_CONFIG_ID", actionElement.getConfigParam());
      configParamDObj.addRow(configParamRow);
      persistence.update(configParamDObj);
    }

  }

  private Row getConfigParam(ActionElement actionElement) throws DataAccessException {
    Long actionElementId = actionElement.getElementId();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Action_Element_Config_Param"));
    selectQuery.addSelectColumn(new Column("Action_Element_Config_Param", "ACTION_ELEMENT_ID"));
    selectQuery.addSelectColumn(new Column("Action_Element_Config_Param", "ACTION_CONFIG_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Action_Element_Config_Param", "ACTION_ELEMENT_ID"),
        actionElementId, 0);
    selectQuery.setCriteria(criteria);
    DataObject existedDObj = persistence.get(selectQuery);
    if (existedDObj.containsTable("Action_Element_Config_Param")) {
      return existedDObj.getFirstRow("Action_Element_Config_Param");
    }
    return null;
  }

  private Row getResourceField(ActionElement actionElement) throws DataAccessException {
    Long actionElementId = actionElement.getElementId();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Action_Element_Resource_Field"));
    selectQuery.addSelectColumn(new Column("Action_Element_Resource_Field", "ACTION_ELEMENT_ID"));
    selectQuery.addSelectColumn(new Column("Action_Element_Resource_Field", "FIELD_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Action_Element_Resource_Field", "ACTION_ELEMENT_ID"),
        actionElementId, 0);
    selectQuery.setCriteria(criteria);
    DataObject existedDObj = persistence.get(selectQuery);
    if (existedDObj.containsTable("Action_Element_Resource_Field")) {
      return existedDObj.getFirstRow("Action_Element_Resource_Field");
    }
    return null;
  }

  private void insertActionElementResourceField(Row actionElementRow, ActionElement actionElement)
      throws DataAccessException {
    Row row = getResourceField(actionElement);
    if (row != null) {
      // The row is written only when the stored FIELD_ID differs from the incoming one.
      if (!row.getLong("FIELD_ID").equals(actionElement.getResourceField())) {
        UpdateQuery updateQuery = new UpdateQueryImpl("Action_Element_Resource_Field");
        updateQuery.setCriteria(ZCCriteria.get(new Column("Action_Element_Resource_Field", "ACTION_ELEMENT_ID"),
            actionElement.getElementId(), 0));
        updateQuery.setUpdateColumn("FIELD_ID", actionElement.getResourceField());
        persistence.update(updateQuery);
      }
    } else {
      DataObject resourceFieldDObj = DataAccess.constructDataObject();
      Row resourceFieldRow = new Row("Action_Element_Resource_Field");
      resourceFieldRow.set("ACTION_ELEMENT_ID", actionElementRow.get("ACTION_ELEMENT_ID"));
      resourceFieldRow.set("FIELD_ID", actionElement.getResourceField());
      resourceFieldDObj.addRow(resourceFieldRow);
      persistence.update(resourceFieldDObj);
    }
  }

  private Row getElementRow(ActionElement actionElement) throws Exception {
    Long actionElementId = actionElement.getElementId();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version_Action_Element"));
    selectQuery.addSelectColumn(new Column("Service_Version_Action_Element", "ACTION_ELEMENT_ID"));
    selectQuery.addSelectColumn(new Column("Service_Version_Action_Element", "TYPE"));
    Criteria criteria = ZCCriteria.get(
        new Column("Service_Version_Action_Element", "ACTION_ELEMENT_ID"), actionElementId,
        0);
    selectQuery.setCriteria(criteria);
    DataObject existedDObj = persistence.get(selectQuery);
    if (existedDObj.containsTable("Service_Version_Action_Element")) {
      return existedDObj.getFirstRow("Service_Version_Action_Element");
    }
    return null;
  }

  /**
   * Finds the action's ROOT row, or creates it with a null parent. That gives top-level elements
   * one shared parent per ACTION_ID.
   */
  public Row getRootElement(ActionElement actionElement) throws Exception {
    Long actionId = actionElement.getActionId();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version_Action_Element"));
    selectQuery.addSelectColumn(new Column("Service_Version_Action_Element", "ACTION_ELEMENT_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Service_Version_Action_Element", "ACTION_ID"), actionId,
        0);
    criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Action_Element", "TYPE"),
        Integer.valueOf(ZCIntegServiceAction.ActionElementType.ROOT_ELEMENT.getType()), 0));
    selectQuery.setCriteria(criteria);
    DataObject existedDObj = persistence.get(selectQuery);
    Row rootRow = null;
    if (existedDObj.containsTable("Service_Version_Action_Element")) {
      rootRow = existedDObj.getFirstRow("Service_Version_Action_Element");
    }
    if(rootRow!=null){
      return rootRow;
    }
    DataObject actionElementDObj = DataAccess.constructDataObject();
    Row elementRow = new Row("Service_Version_Action_Element");
    elementRow.set("NAME", "ROOT");
    elementRow.set("ACTION_ID", actionElement.getActionId());
    // The lookup above matches TYPE against ROOT_ELEMENT.getType(). This literal must stay equal
    // to it, or every call inserts another root for the same action.
    elementRow.set("TYPE", 5);
    elementRow.set("SEQUENCE_NUMBER", 0);
    elementRow.set("PARENT_ACTION_ELEMENT_ID", null);
    actionElementDObj.addRow(elementRow);
    DataObject updatedDObj  = persistence.update(actionElementDObj);
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    return updatedDObj.getRow("Service_Version_Action_Element");
  }

  @Override
  public ConnectorImportResponseInfo importConnectorNewFlow(ConnectorInfo connectorInfo)
      throws ConnectorImportException {
    ConnectorImportResponseInfo connectorImportResponseInfo = new ConnectorImportResponseInfo();
    connectorImportResponseInfo.setProcessedConnectorInfo(connectorInfo);
    try {
      Row serviceRow = getServiceRow(connectorInfo.getServiceLinkName());
      boolean isServiceAlreadyAvailable = serviceRow != null;
      // Reuse flags are set before each branch does its work. A ConnectorImportException thrown
      // part way still reports which path was taken.
      if(isServiceAlreadyAvailable) {
        connectorInfo.setServiceId(serviceRow.getLong("SERVICE_ID"));
        connectorImportResponseInfo.setExistingServiceReused(true);
        Row connectorRow = getConnectorVersionRow(connectorInfo.getLinkName());
        boolean isVersionAlreadyAvailable = connectorRow != null;
        // An existing version is diffed and published. Properties are not repopulated on this
        // path.
        if(isVersionAlreadyAvailable) {
          connectorInfo.setVersionId(connectorRow.getLong("VERSION_ID"));
          connectorImportResponseInfo.setExistingConnectorReused(true);
          ConnectorDiffGenerator diffGenerator = new ConnectorDiffGenerator(connectorInfo.getVersionId());
          diffGenerator.populatePatchStatus(connectorInfo);
          publishConnector(connectorInfo);
        }
        else {
          connectorImportResponseInfo.setExistingConnectorReused(false);
          updateServiceEntry(connectorInfo);
          updateConnectorCategory(connectorInfo);
          // The service exists but this link name has no version yet, so a new version is added
          // under the reused SERVICE_ID.
          addConnectorVersion(connectorInfo, true);
          populateConnectorProperties(connectorInfo);
        }
      }
      else {
        connectorImportResponseInfo.setExistingServiceReused(false);
        connectorImportResponseInfo.setExistingConnectorReused(false);
        addConnector(connectorInfo);
        populateConnectorProperties(connectorInfo);
      }
    }
    catch(Exception exception) {
      LOGGER.log(Level.SEVERE, "Exception occurred while importing connector", exception);
      throw new ConnectorImportException(connectorImportResponseInfo, exception);
    }
    // This is reached only when no step threw, so the flag stays false on failure.
    connectorImportResponseInfo.setSuccessfullyProcessed(true);
    return connectorImportResponseInfo;
  }

  @Override
  public boolean deleteConnector(String connectorLinkName) throws Exception {
    ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
    // Only a non-internal DRAFT connector with no contexts may be deleted. Anything else throws.
    if (!connector.isInternalService() && connector.getStatus() == ZCConnector.Status.DRAFT
        && connector.getContexts().size() == 0) {
      ZCIntegService service = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, connector.getServiceId());
      // With other versions present only this version row is removed, and never the default one.
      // With a single version the whole service goes through the Long overload.
      if (service.getAllVersionIds().size() > 1) {
        if (connector.isDefault()) {
          throw new Exception("This connector cannot be deleted since this is the default version.");
        }
        DeleteQuery query = new DeleteQueryImpl("Service_Version");
        query.setCriteria(ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connector.getVersionId(),
            0));
        persistence.delete(query);
        
      } else {
        deleteConnector(connector.getServiceId());
      }
      ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
      return true;
    } else {
      throw new Exception("This connector cannot be deleted.");
    }
  }

  /**
   * Order matters where later steps read what earlier ones stored. Every step depends on
   * connectorInfo already carrying its version id, as populateConnectorContext passes
   * getVersionId().
   */
  private void populateConnectorProperties(ConnectorInfo connectorInfo) throws Exception {
    addScopes(connectorInfo);
    addAuthParams(connectorInfo);
    upsertServiceMetaDetails(connectorInfo);
    populateConnectorContext(connectorInfo);
    populateResources(connectorInfo);
    populateApis(connectorInfo);
    populateApiMappings(connectorInfo, false);
    populateLookupApis(connectorInfo);
    populateActionConfigParamMappings(connectorInfo);
    populateResourceConfigParamMappings(connectorInfo);
    // Deprecation is written only when a deprecation type is given. A null type leaves the stored
    // state alone.
    if (connectorInfo.getDeprecationType() != null) {
      updateConnectorDeprecation(connectorInfo);
    }
    updateConnectorProxyMapping(connectorInfo);
    populateConnectorDocuments(connectorInfo);
    populateResourceFieldLookupProperties(connectorInfo);
    populateActionElements(connectorInfo);
  }

  /**
   * Applies a changed definition to an existing connector version: the differences with the
   * stored version are marked on connectorInfo, then published as on a re-import.
   */
  public void patchConnector(ConnectorInfo connectorInfo) throws Exception {
    Row connectorRow = getConnectorVersionRow(connectorInfo.getLinkName());
    if (connectorRow == null) {
      throw new Exception("Connector " + connectorInfo.getLinkName() + " does not exist.");
    }
    connectorInfo.setVersionId(connectorRow.getLong("VERSION_ID"));
    ConnectorDiffGenerator diffGenerator = new ConnectorDiffGenerator(connectorInfo.getVersionId());
    diffGenerator.populatePatchStatus(connectorInfo);
    publishConnector(connectorInfo);
  }

  /**
   * Publishes a development connector in place of a production one: the two versions exchange
   * link names, then the replaced version (and its service, when it was the service's only
   * version) is deleted on request, and the new production version gets statusToBeUpdated when
   * given.
   */
  public ConnectorPublishUtil.SwapPublishStatus swapPublishConnector(String productionConnectorName, String developmentConnectorName, boolean isDeleteRequired, ZCConnector.Status statusToBeUpdated) throws Exception {
    Row productionRow = getVersionRowWithService(productionConnectorName);
    Row developmentRow = getVersionRowWithService(developmentConnectorName);
    if (productionRow == null && developmentRow == null) {
      return ConnectorPublishUtil.SwapPublishStatus.BOTH_CONNECTOR_REFERENCES_INVALID;
    }
    if (developmentRow == null) {
      return ConnectorPublishUtil.SwapPublishStatus.DEVELOPMENT_CONNECTOR_REFERENCE_INVALID;
    }
    if (productionRow == null) {
      return ConnectorPublishUtil.SwapPublishStatus.PRODUCTION_CONNECTOR_REFERENCE_INVALID;
    }
    Long productionVersionId = productionRow.getLong("VERSION_ID");
    Long developmentVersionId = developmentRow.getLong("VERSION_ID");
    try {
      // A free interim name keeps the link names unique while they are exchanged.
      updateConnectorLinkName(developmentVersionId, "zc_swap_" + developmentVersionId);
      updateConnectorLinkName(productionVersionId, developmentConnectorName);
      updateConnectorLinkName(developmentVersionId, productionConnectorName);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Exception occurred while swapping connectors " + productionConnectorName + " and " + developmentConnectorName, exception);
      return ConnectorPublishUtil.SwapPublishStatus.SWAP_CONNECTORS_FAILED;
    }
    boolean isStatusUpdated = statusToBeUpdated != null;
    if (isStatusUpdated) {
      updateConnectorStage(developmentVersionId, statusToBeUpdated);
    }
    if (!isDeleteRequired) {
      return isStatusUpdated ? ConnectorPublishUtil.SwapPublishStatus.SWAPPED_CONNECTORS_AND_UPDATED_STATUS : ConnectorPublishUtil.SwapPublishStatus.SWAPPED_CONNECTORS;
    }
    Long serviceId = productionRow.getLong("SERVICE_ID");
    SelectQuery versionQry = new SelectQueryImpl(new Table("Service_Version"));
    versionQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
    versionQry.setCriteria(ZCCriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceId, 0));
    DataObject versionDObj = persistence.get(versionQry);
    if (versionDObj.size("Service_Version") > 1) {
      try {
        DeleteQuery query = new DeleteQueryImpl("Service_Version");
        query.setCriteria(ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), productionVersionId, 0));
        persistence.delete(query);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
      } catch (Exception exception) {
        LOGGER.log(Level.SEVERE, "Exception occurred while deleting connector version " + productionVersionId, exception);
        return ConnectorPublishUtil.SwapPublishStatus.DELETE_EXISTING_CONNECTOR_FAILED;
      }
      return isStatusUpdated ? ConnectorPublishUtil.SwapPublishStatus.SWAPPED_DELETED_CONNECTOR_AND_UPDATED_STATUS : ConnectorPublishUtil.SwapPublishStatus.SWAPPED_AND_DELETED_CONNECTOR_ALONE;
    }
    try {
      deleteConnector(serviceId);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Exception occurred while deleting service " + serviceId, exception);
      return ConnectorPublishUtil.SwapPublishStatus.DELETE_EXISTING_SERVICE_FAILED;
    }
    return isStatusUpdated ? ConnectorPublishUtil.SwapPublishStatus.SWAPPED_DELETED_CONNECTOR_AND_SERVICE_AND_UPDATED_STATUS : ConnectorPublishUtil.SwapPublishStatus.SWAPPED_AND_DELETED_CONNECTOR_AND_SERVICE;
  }

  private Row getVersionRowWithService(String connectorLinkName) throws DataAccessException {
    SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version"));
    connectorQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
    connectorQry.addSelectColumn(new Column("Service_Version", "SERVICE_ID"));
    connectorQry.setCriteria(ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), connectorLinkName, 0));
    return persistence.get(connectorQry).getRow("Service_Version");
  }

  private void updateConnectorLinkName(Long versionId, String linkName) throws DataAccessException {
    UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
    updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), versionId, 0));
    updateQuery.setUpdateColumn("LINK_NAME", linkName);
    updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
    updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    persistence.update(updateQuery);
  }

  /**
   * Stores the lookup properties of the external select fields of every resource. Runs after the
   * resources and APIs are stored, since the mapping API and its fields are found by link name
   * within the connector version.
   */
  private void populateResourceFieldLookupProperties(ConnectorInfo connectorInfo) throws Exception {
    List<ResourceInfo> resources = connectorInfo.getResources();
    if (resources == null) {
      return;
    }
    Long versionId = connectorInfo.getVersionId();
    for (ResourceInfo resourceInfo : resources) {
      if (resourceInfo.getFields() == null) {
        continue;
      }
      for (ResourceFieldInfo fieldInfo : resourceInfo.getFields()) {
        if (ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldInfo.getFieldType()) != ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD
            || fieldInfo.getMappingApiLinkName() == null) {
          continue;
        }
        Long apiId = getApiId(fieldInfo.getMappingApiLinkName(), versionId);
        if (apiId == null) {
          continue;
        }
        if (fieldInfo.getFieldId() == null) {
          fieldInfo.setFieldId(getResourceFieldId(fieldInfo.getLinkName(), resourceInfo.getLinkName(), versionId));
        }
        fieldInfo.setMappingApiId(apiId);
        fieldInfo.setApiFieldId(getFieldId(apiId, fieldInfo.getApiFieldLinkName()));
        fieldInfo.setDisplayFieldId(getFieldId(apiId, fieldInfo.getDisplayFieldLinkName()));
        upsertLookupProperty(fieldInfo);
      }
    }
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  private void populateConnectorContext(ConnectorInfo connectorInfo) throws Exception {
    List<Integer> contextList = new ArrayList<>();
    List<IntegrationContext.ContextVariant> contexts = connectorInfo.getContexts();
    // A null or empty context list adds nothing and leaves existing contexts untouched.
    if (contexts != null && contexts.size() > 0) {
      for (IntegrationContext.ContextVariant context : contexts) {
        contextList.add(context.getContextId());
      }
      addConnectorContexts(contextList, connectorInfo.getVersionId());
    }

  }

  @Override
  public void populateGlobalParams(ConnectorInfo connectorInfo) throws Exception {
    List<ApiParamInfo> params = connectorInfo.getGlobalParams();
    if (params != null) {
      for (ApiParamInfo param : params) {
        populateGlobalParam(param, connectorInfo.getVersionId());
      }
    }
  }

  @Override
  public void populateGlobalParam(ApiParamInfo paramInfo, Long versionId) throws Exception {
    DataObject dObj = DataAccess.constructDataObject();
    Row paramRow = getGlobalParamRow(paramInfo, versionId, dObj);
    persistence.update(dObj);
    if (paramRow != null) {
      paramInfo.setGlobalParamId(paramRow.getLong("GLOBAL_PARAM_ID"));
    }
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  /**
   * Maps every API of each action to the action by link name, marking its primary API, and maps
   * the API fields to the resource fields. On an update an unresolved action or API is skipped.
   */
  @Override
  public void populateApiMappings(ConnectorInfo connectorInfo, boolean isUpdate) throws Exception {
    List<ResourceInfo> resources = connectorInfo.getResources();
    if (resources == null) {
      return;
    }
    Long versionId = connectorInfo.getVersionId();
    JSONObject resourceJson = populateResourceFieldsJson(versionId);
    for (ResourceInfo resourceInfo : resources) {
      if (resourceInfo.getActions() == null) {
        continue;
      }
      for (ServiceActionInfo actionInfo : resourceInfo.getActions()) {
        JSONObject ids = getActionInfo(versionId, actionInfo.getLinkName());
        if (ids == null || actionInfo.getApis() == null) {
          if (isUpdate) {
            continue;
          }
          throw new Exception("Action " + actionInfo.getLinkName() + " does not exist.");
        }
        Long actionId = ids.getLong("action_id");
        String resourceKey = String.valueOf(ids.getLong("resource_id"));
        for (ApiInfo apiInfo : actionInfo.getApis()) {
          Long apiId = getApiId(apiInfo.getLinkName(), versionId);
          if (apiId == null) {
            if (isUpdate) {
              continue;
            }
            throw new Exception("Api " + apiInfo.getLinkName() + " does not exist.");
          }
          apiInfo.setApiId(apiId);
          addActionApiMapping(actionId, apiId, apiInfo.getIsPrimary(), apiInfo.getSequenceNumber());
          if (resourceJson.has(resourceKey)) {
            addApiFieldMappingInImport(apiInfo, resourceJson.getJSONObject(resourceKey));
          }
        }
      }
    }
  }

  /**
   * Stores the lookup properties of the external select fields of every API, as
   * populateResourceFieldLookupProperties does for the resource fields.
   */
  @Override
  public void populateLookupApis(ConnectorInfo connectorInfo) throws Exception {
    List<ApiInfo> apis = connectorInfo.getApis();
    if (apis == null) {
      return;
    }
    Long versionId = connectorInfo.getVersionId();
    for (ApiInfo apiInfo : apis) {
      if (apiInfo.getApiFields() == null) {
        continue;
      }
      Long ownerApiId = getApiId(apiInfo.getLinkName(), versionId);
      for (ResourceFieldInfo fieldInfo : apiInfo.getApiFields()) {
        if (ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldInfo.getFieldType()) != ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD
            || fieldInfo.getMappingApiLinkName() == null || ownerApiId == null) {
          continue;
        }
        Long apiId = getApiId(fieldInfo.getMappingApiLinkName(), versionId);
        if (apiId == null) {
          continue;
        }
        if (fieldInfo.getFieldId() == null) {
          fieldInfo.setFieldId(getFieldId(ownerApiId, fieldInfo.getLinkName()));
        }
        fieldInfo.setMappingApiId(apiId);
        fieldInfo.setApiFieldId(getFieldId(apiId, fieldInfo.getApiFieldLinkName()));
        fieldInfo.setDisplayFieldId(getFieldId(apiId, fieldInfo.getDisplayFieldLinkName()));
        upsertLookupProperty(fieldInfo);
      }
    }
    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
  }

  /**
   * Each entry of an action's config params, in order, becomes the config slot of that sequence
   * number: {"link_name", "api_link_name", "is_local", "display_field_link_name"}. A global entry
   * refers to a global param of the version, a local one to a param of the named API.
   */
  @Override
  public void populateActionConfigParamMappings(ConnectorInfo connectorInfo) throws Exception {
    List<ResourceInfo> resources = connectorInfo.getResources();
    if (resources == null) {
      return;
    }
    Long versionId = connectorInfo.getVersionId();
    for (ResourceInfo resourceInfo : resources) {
      if (resourceInfo.getActions() == null) {
        continue;
      }
      for (ServiceActionInfo actionInfo : resourceInfo.getActions()) {
        JSONArray configParams = actionInfo.getConfigParams();
        JSONObject ids = getActionInfo(versionId, actionInfo.getLinkName());
        if (configParams == null || ids == null) {
          continue;
        }
        Long actionId = ids.getLong("action_id");
        for (int index = 0; index < configParams.length(); index++) {
          JSONObject configJson = configParams.getJSONObject(index);
          Long apiId = getApiId(configJson.optString("api_link_name", null), versionId);
          ApiParamInfo paramInfo = new ApiParamInfo();
          paramInfo.setLinkName(configJson.optString("link_name", null));
          paramInfo.setLocal(configJson.optBoolean("is_local"));
          paramInfo.setDynamic(configJson.optBoolean("is_dynamic"));
          if (!paramInfo.getIsLocal()) {
            paramInfo.setGlobalParamId(getGlobalParamId(paramInfo.getLinkName(), versionId));
          }
          Long displayFieldId = apiId == null ? null : getFieldId(apiId, configJson.optString("display_field_link_name", null));
          upsertActionConfigParams(actionId, apiId, index, displayFieldId, paramInfo);
        }
      }
    }
  }

  /**
   * Each entry of a resource's config params, in order, becomes the resource config slot of that
   * sequence number: {"type", "link_name", "api_link_name", "action_link_name"}. The stored ids
   * (global_param_id or action_config_id) are resolved from the link names before the upsert.
   */
  @Override
  public void populateResourceConfigParamMappings(ConnectorInfo connectorInfo) throws Exception {
    List<ResourceInfo> resources = connectorInfo.getResources();
    if (resources == null) {
      return;
    }
    Long versionId = connectorInfo.getVersionId();
    for (ResourceInfo resourceInfo : resources) {
      JSONArray configParams = resourceInfo.getConfigParams();
      Long resourceId = getResourceId(resourceInfo.getLinkName(), versionId);
      if (configParams == null || resourceId == null) {
        continue;
      }
      for (int index = 0; index < configParams.length(); index++) {
        JSONObject configJson = configParams.getJSONObject(index);
        JSONObject ids = getActionInfo(versionId, configJson.optString("action_link_name", null));
        Long actionId = ids == null ? null : ids.getLong("action_id");
        if (configJson.getInt("type") == ZCConnector.ParamType.GLOBAL.getValue()) {
          configJson.put("global_param_id", getGlobalParamId(configJson.getString("link_name"), versionId));
        } else {
          configJson.put("action_config_id", getLocalParamActionConfigId(configJson.getString("link_name"), configJson.getString("api_link_name"), versionId));
        }
        upsertResourceConfigParams(actionId, resourceId, configJson, index);
      }
    }
  }

	@Override
	public void addConnector(ConnectorInfo connectorInfo) throws Exception {
		DataObject connectorDObj = DataAccess.constructDataObject();

		//Service Addition
		Row connectorRow         = new Row("Integration_Service");
		// A given service link name is used as is. Otherwise a unique one is derived from the link
		// name or the display name.
		connectorRow.set("LINK_NAME",             connectorInfo.getServiceLinkName()==null?getConnectorLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName()):connectorInfo.getServiceLinkName());
		connectorRow.set("SERVICE_NAME",          connectorInfo.getDisplayName());
		connectorRow.set("DELUGE_NAME",           connectorInfo.getServiceDelugeName());
		connectorRow.set("LOGO",                  connectorInfo.getLogo());
        connectorRow.set("DESCRIPTION",           connectorInfo.getDescription());
        
        connectorRow.set("ZC_ACCOUNT_ID",         ConnectorUtil.getPublicMetaInstance().getZCAccountID());
        connectorRow.set("CREATED_BY",            clientUserInfo.getCurrentUserZUID());
        connectorRow.set("MODIFIED_BY",           clientUserInfo.getCurrentUserZUID());
        connectorRow.set("CREATED_DATETIME",      System.currentTimeMillis());
        connectorRow.set("MODIFIED_DATETIME",     System.currentTimeMillis());
		connectorDObj.addRow(connectorRow);
		
        // These must follow the service row, because both read its SERVICE_ID. All rows are stored
        // together by the single update below.
        addConnectorCategory(connectorInfo, connectorDObj, connectorRow);
        addConnectorVersion(connectorInfo, connectorDObj, connectorRow);

		persistence.update(connectorDObj);
		
		// Runs only after the update succeeds. If the update throws, no invalidation happens.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		
		// VERSION_ID is read only after the update, since the version row was added without it.
		// The connector id and the version id are both set to this value.
		Long connectorId = connectorDObj.getRow("Service_Version").getLong("VERSION_ID");
		connectorInfo.setConnectorId(connectorId);
		connectorInfo.setVersionId(connectorId);
	}
	

	/**
	 * Only adds the mapping row to the given DataObject. The caller must persist it, and
	 * connectorRow must already carry VERSION_ID and SERVICE_ID.
	 */
	@Override
	public void markConnectorVersionAsDefault(DataObject connectorDObj ,Row connectorRow) throws DataAccessException {
		
        //Service Default Mapping ADD
		Row row = new Row("Default_Service_Version");
        row.set("VERSION_ID", connectorRow.get("VERSION_ID"));
        row.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
        connectorDObj.addRow(row);
	}

	
	/**
	 * A null category list adds no mapping rows.
	 */
	private void addConnectorCategory(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws DataAccessException {
		
        //Service Category ADD
        List<ZCIntegService.ServiceCategory> categories = connectorInfo.getCategory() != null ? java.util.Collections.singletonList(connectorInfo.getCategory()) : null;
        if(categories != null) {
	        for(ZCIntegService.ServiceCategory category : categories) {
	            Row categoryRow = new Row("Integration_Service_Category_Mapping");
	            categoryRow.set("CATEGORY_ID", category.getCategoryId());
	            categoryRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
	        	connectorDObj.addRow(categoryRow);
	        }
        }
	}

	
	/**
	 * Inserts only the requested categories that have no mapping for this service, with one lookup
	 * and at most one write per category. Unlike the row-building overload, this one does not
	 * check for a null category list.
	 */
	private void addConnectorCategory(ConnectorInfo connectorInfo) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Category_Mapping"));
        query.addSelectColumn(new Column("Integration_Service_Category_Mapping", "MAPPING_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
        for(ZCIntegService.ServiceCategory category : java.util.Collections.singletonList(connectorInfo.getCategory())) {
        	// The query criteria are replaced on each pass, so each lookup matches one SERVICE_ID
        	// and CATEGORY_ID pair.
        	query.setCriteria(criteria.and(ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "CATEGORY_ID"), Integer.valueOf(category.getCategoryId()), 0)));
        	DataObject dobj = persistence.get(query);
            Row row =  dobj.getRow("Integration_Service_Category_Mapping");
            if(row == null) {
            	DataObject connectorDObj = DataAccess.constructDataObject();
                Row categoryRow = new Row("Integration_Service_Category_Mapping");
                categoryRow.set("CATEGORY_ID", category.getCategoryId());
                categoryRow.set("SERVICE_ID", connectorInfo.getServiceId());
            	connectorDObj.addRow(categoryRow);
            	persistence.update(connectorDObj);
            }
        }
	}

	/**
	 * Builds the version row into connectorDObj without persisting it. The link name is used as
	 * given, with no uniqueness lookup.
	 */
	private void addConnectorVersion(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws Exception {
		
		//Service Version ADD
        Row versionRow = new Row("Service_Version");
        versionRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
        versionRow.set("VERSION_NAME", connectorInfo.getVersionName());
        String linkName = connectorInfo.getLinkName();
        // API_LINK_NAME falls back to the link name when none is given.
        versionRow.set("API_LINK_NAME", connectorInfo.getApiLinkName()!=null?connectorInfo.getApiLinkName():linkName);
        versionRow.set("LINK_NAME", linkName);
        versionRow.set("DELUGE_NAME", connectorInfo.getDelugeName());
        versionRow.set("IS_HIDDEN", connectorInfo.isHidden());
        versionRow.set("HAS_ACTIONS", connectorInfo.isHasActions());
		versionRow.set("IS_SCOPED", connectorInfo.isScoped());
		versionRow.set("IS_INTERNAL", connectorInfo.isInternal());
        // IS_DEFAULT is stored as 1 or 0, while the other flags are stored as booleans.
        versionRow.set("IS_DEFAULT", connectorInfo.getIsDefault()?1:0);
        versionRow.set("IS_PROXIED", connectorInfo.isProxied());
        // True only for the APPSERVICE execution mode.
        versionRow.set("IS_DATASOURCE", connectorInfo.getExecutionMode().getValue() == ZCConnector.ExecutionMode.APPSERVICE.getValue());
        versionRow.set("TYPE", connectorInfo.getType().getValue());
        versionRow.set("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
		versionRow.set("STATUS", connectorInfo.getStatus().getValue());
        
        versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
        versionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
        versionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
        versionRow.set("CREATED_DATETIME", System.currentTimeMillis());
        versionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        
        connectorDObj.addRow(versionRow);
	}

	/**
	 * Always generates the link name.
	 */
	private Long addConnectorVersion(ConnectorInfo connectorInfo) throws Exception {
		return addConnectorVersion(connectorInfo, false);
	}
	
	private Long addConnectorVersion(ConnectorInfo connectorInfo, boolean skipLinkNameGeneration) throws Exception {
		
		DataObject connectorDObj = DataAccess.constructDataObject();
		//Service Version ADD
        Row versionRow = new Row("Service_Version");
        versionRow.set("SERVICE_ID", connectorInfo.getServiceId());
        versionRow.set("VERSION_NAME", connectorInfo.getVersionName());
        // The chosen link name is written back to connectorInfo, so the caller sees the stored
        // value.
        String linkName = skipLinkNameGeneration ? connectorInfo.getLinkName() : getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName());
        connectorInfo.setLinkName(linkName);
        versionRow.set("API_LINK_NAME", connectorInfo.getApiLinkName()!=null?connectorInfo.getApiLinkName():linkName);
        versionRow.set("LINK_NAME", linkName);
        versionRow.set("DELUGE_NAME",  connectorInfo.getDelugeName());
        versionRow.set("IS_HIDDEN", connectorInfo.isHidden());
        versionRow.set("HAS_ACTIONS", connectorInfo.isHasActions());
		versionRow.set("IS_SCOPED", connectorInfo.isScoped());
		versionRow.set("IS_INTERNAL", connectorInfo.isInternal());
        versionRow.set("IS_DEFAULT", connectorInfo.getIsDefault()?1:0);
        versionRow.set("IS_PROXIED", connectorInfo.isProxied());
        versionRow.set("IS_DATASOURCE", connectorInfo.getExecutionMode().getValue() == ZCConnector.ExecutionMode.APPSERVICE.getValue());
        versionRow.set("TYPE", connectorInfo.getType().getValue());
        versionRow.set("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
        versionRow.set("STATUS", connectorInfo.getStatus().getValue());
        
        versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
        versionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
        versionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
        versionRow.set("CREATED_DATETIME", System.currentTimeMillis());
        versionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        
        connectorDObj.addRow(versionRow);
        persistence.update(connectorDObj);
		// Read after the update, because the row was added without VERSION_ID.
		Long versionId = connectorDObj.getRow("Service_Version").getLong("VERSION_ID"); 
		connectorInfo.setVersionId(versionId);
		return versionId;
	}

	@Override
	public void updateConnector(ConnectorInfo connectorInfo, boolean updateLinkName, boolean updateAllowed) throws Exception {
		// The flag stays on this instance and also governs later calls to the two-argument
		// overload.
		this.updateAllowed = updateAllowed;
		updateConnector(connectorInfo, updateLinkName);
	}
	
	@Override
	public void updateConnector(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
		// When updating is not allowed, the call returns without writing anything.
		if(updateAllowed)
		{
		// Order: service, categories, version, then contexts. The context step reads stored
		// contexts by getVersionId.
		updateServiceEntry(connectorInfo);
		updateConnectorCategory(connectorInfo);
		updateConnectorVersion(connectorInfo, updateLinkName);
		updateConnectorContext(connectorInfo);
		}
	}
	
	@Override
	public void updateServiceMapping(Long serviceId, Long versionId) throws Exception {
		// Moves the version to another service and clears IS_DEFAULT, so the moved version is not
		// a default there until it is marked again.
		UpdateQuery query = new UpdateQueryImpl("Service_Version");
		query.setUpdateColumn("SERVICE_ID", serviceId);
		query.setUpdateColumn("IS_DEFAULT", 0);
		query.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		query.setCriteria(ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), versionId, 0));
		persistence.update(query);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private void updateServiceEntry(ConnectorInfo connectorInfo) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service");
		Criteria serviceIdCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
		updateQuery.setCriteria(serviceIdCri);
        updateQuery.setUpdateColumn("LOGO", connectorInfo.getLogo());
		updateQuery.setUpdateColumn("SERVICE_NAME", connectorInfo.getDisplayName());
		updateQuery.setUpdateColumn("DELUGE_NAME", connectorInfo.getServiceDelugeName());
		updateQuery.setUpdateColumn("DESCRIPTION", connectorInfo.getDescription());
		
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	private void updateConnectorCategory(ConnectorInfo connectorInfo) throws Exception {
		// All category mappings for the service are removed first. As a result, the per-category
		// existence check in addConnectorCategory finds nothing and re-inserts every requested
		// category. The two steps are separate writes.
		DeleteQuery query = new DeleteQueryImpl("Integration_Service_Category_Mapping");
		Criteria serviceIdCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
		query.setCriteria(serviceIdCri);
		persistence.delete(query);
        addConnectorCategory(connectorInfo);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	private void updateConnectorVersion(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		updateQuery.setCriteria(versionIdCri);
        updateQuery.setUpdateColumn("VERSION_NAME", connectorInfo.getVersionName());
        updateQuery.setUpdateColumn("API_LINK_NAME", connectorInfo.getApiLinkName());
		updateQuery.setUpdateColumn("DELUGE_NAME", connectorInfo.getDelugeName());
		updateQuery.setUpdateColumn("IS_SCOPED", connectorInfo.isScoped());
		updateQuery.setUpdateColumn("HAS_ACTIONS", connectorInfo.isHasActions());
		updateQuery.setUpdateColumn("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
		updateQuery.setUpdateColumn("TYPE", connectorInfo.getType().getValue());
		updateQuery.setUpdateColumn("STATUS", connectorInfo.getStatus().getValue());
		updateQuery.setUpdateColumn("IS_HIDDEN", connectorInfo.isHidden());
		updateQuery.setUpdateColumn("IS_INTERNAL", connectorInfo.isInternal());
		updateQuery.setUpdateColumn("IS_PROXIED", connectorInfo.isProxied());
		// updateIsDefault must run before this update executes. It first clears the service's
		// current default, so this version ends up as the only one with IS_DEFAULT 1. When
		// isDefault is false, this version gets 0 and other versions keep their flags.
		updateQuery.setUpdateColumn("IS_DEFAULT", updateIsDefault(connectorInfo.getServiceId(), connectorInfo.getIsDefault())?1:0);
	    updateQuery.setUpdateColumn("IS_DATASOURCE", connectorInfo.getExecutionMode().getValue() == ZCConnector.ExecutionMode.APPSERVICE.getValue());
	    
	    // The link name is rebuilt from the link name and the version name only on request.
	    // Otherwise the stored LINK_NAME is kept.
	    if (updateLinkName) updateQuery.setUpdateColumn("LINK_NAME", getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getVersionName()));
	    
	    updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
	    updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
	    persistence.update(updateQuery);
	    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * When isDefault is set, clears IS_DEFAULT on the service's current default version.
	 * @return the given isDefault value
	 * @throws Exception 
	 */
	public boolean updateIsDefault(Long serviceId, boolean isDefault) throws Exception {
		// With isDefault false, no query runs.
		if(isDefault) {
	        UpdateQuery query = new UpdateQueryImpl("Service_Version");
	        query.setUpdateColumn("IS_DEFAULT", 0);
	        query.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
	        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
	        Criteria  versionCriteria = ZCCriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceId, 0);
	        versionCriteria = versionCriteria.and(ZCCriteria.get(new Column("Service_Version", "IS_DEFAULT"), Integer.valueOf(1), 0));
	        query.setCriteria(versionCriteria);
	        persistence.update(query);
		}
		return isDefault;
	}

	private void updateConnectorContext(ConnectorInfo connectorInfo) throws Exception {
		List<Integer> reqContext = new ArrayList<>();
		List<Integer> existingContext = new ArrayList<>();
		// Sync by difference: ids only in the request are added, ids only in storage are deleted,
		// and shared ids are left alone. For example, request {1,2} against existing {2,3} adds 1
		// and deletes 3. A request id repeated while missing from storage is added once per
		// occurrence.
		for (IntegrationContext.ContextVariant context : connectorInfo.getContexts()) {
			reqContext.add(context.getContextId());
		}
		// Current contexts are read for this version under PUBLIC provisioning, so getVersionId
		// must already be set.
		for(IntegrationContext.ContextVariant context : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorInfo.getVersionId()).getContexts()) {
			existingContext.add(context.getContextId());
		}
		List<Integer> addContextIdList = new ArrayList<>();
        for (Integer requestContextId : reqContext) {
			if (!existingContext.contains(requestContextId)) {
				addContextIdList.add(requestContextId);
			}
		}
		List<Integer> deleteContextIdList = new ArrayList<>();
        for (Integer serviceContext : existingContext) {
			if (!reqContext.contains(serviceContext)) {
				deleteContextIdList.add(serviceContext);
			}
		}
        // Empty lists are skipped, so no write or delete is issued when nothing changed.
        if (addContextIdList.size() > 0) {
			addConnectorContexts(addContextIdList, connectorInfo.getVersionId());
		}
		if (deleteContextIdList.size() > 0) {
			deleteConnectorContexts(deleteContextIdList, connectorInfo.getVersionId());
		}
	}

	
    private void addConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
        //Integration_Service_Context rows add
		DataObject dObj = DataAccess.constructDataObject();
        for (int contextId : contextIds) {
            Row contextRow = new Row("Integration_Service_Context");
    		contextRow.set("CONTEXT_ID", contextId);
    		contextRow.set("VERSION_ID", versionId);
    		dObj.addRow(contextRow);
        }
        persistence.update(dObj);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

	
	private void deleteConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
		//Integration_Service_Context rows delete
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Context");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionId, 0);
		// The delete is limited to this version's context rows.
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Context", "CONTEXT_ID"), contextIds.toArray(new Integer[contextIds.size()]), 8));
		deleteQuery.setCriteria(deleteCriteria); 
    	persistence.delete(deleteQuery);
    	ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Deletes only the Integration_Service row for this id. It returns true even when no row
	 * matched.
	 */
	@Override
	public boolean deleteConnector(Long serviceId) throws Exception {
		//Service ID based delete
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), serviceId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return true;
	}
	
	private String getValidLinkName(String linkName, String displayName) {
		String connectorLinkName = Util.getValidLinkName(linkName != null ? linkName : displayName);
		// Blank names and the reserved name "connector" become "zc_connector". Longer names are
		// lowercased and cut to 44 characters, so a 50-character name keeps 44, while a name of
		// exactly 45 is kept whole.
		connectorLinkName = (connectorLinkName.isEmpty() || connectorLinkName.equalsIgnoreCase("connector")) ? "zc_connector" : (connectorLinkName.length() > 45 ? connectorLinkName.toLowerCase().substring(0, 44) : connectorLinkName.toLowerCase());
		return connectorLinkName;
	}
	
	
    private String getConnectorLinkName(String linkName, String displayName) throws DataAccessException {
		return getConnectorLinkName(getValidLinkName (linkName, displayName), 0);
	}

	
private String getConnectorLinkName(String linkName, int count) throws DataAccessException {
    // Count 0 tries the base name, and later attempts append the count: "crm", then "crm1",
    // "crm2", until no service row has that link name. Each attempt runs one query and adds one
    // recursion level.
    String tempLinkName = count > 0 ? linkName + count : linkName;
    Row connectorRow = getServiceRow(tempLinkName);
    if (connectorRow == null) {
    	return tempLinkName;
    }
    else {
    	++count;
    	return getConnectorLinkName(linkName, count);
    }
}
	

	/**
	 * Returns null when no service uses this link name.
	 */
	private Row getServiceRow(String serviceLinkName) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service"));
	    connectorQry.addSelectColumn(new Column("Integration_Service", "SERVICE_ID"));
	    Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service", "LINK_NAME"), serviceLinkName, 0);
	    connectorQry.setCriteria(connectorCri);
	    DataObject connectorDObj = persistence.get(connectorQry);
	    return connectorDObj.getRow("Integration_Service");
	}
	

    private String getResourceFieldLinkName(String linkName, String displayName, Long resourceId, Long fieldId) throws DataAccessException {
    	return getResourceFieldLinkName(getValidLinkName(linkName, displayName), 0, resourceId, fieldId);
	}

	// Appends an increasing counter to the link name until no other field of the resource uses it
	private String getResourceFieldLinkName(String linkName, int count, Long resourceId, Long fieldId) throws DataAccessException {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), tempLinkName, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0));
		if (fieldId != null) {
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource_Field","FIELD_ID"), fieldId, 1));
		}
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Service_Version_Resource_Field");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getResourceFieldLinkName(linkName,count, resourceId, fieldId);
	}
	
	/**
	 * Cleans the supplied link name, falling back to the display name via getValidLinkName, then
	 * looks for a free suffix within the version.
	 */
	private String getResourceLinkName(String linkName, String displayName, Long versionId, Long resourceId) throws DataAccessException {
		return getResourceLinkName(getValidLinkName(linkName, displayName), 0, versionId, resourceId);
	}
	
	/**
	 * Tries linkName, then linkName1, linkName2 and so on, running one query per attempt. For
	 * example, if "token" and "token1" already exist in the version, the result is "token2".
	 */
	private String getResourceLinkName(String linkName, int count, Long versionId, Long resourceId) throws DataAccessException {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), tempLinkName, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0));
		// Only when an id is given is the name match narrowed by that id with comparator 1. With a
		// null id, every row of the version with this name counts as taken.
		if (resourceId != null) {
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource","RESOURCE_ID"), resourceId, 1));
		}
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Service_Version_Resource");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getResourceLinkName(linkName,count, versionId, resourceId);
	}
	
	private String getApiLinkName(String linkName, String displayName, Long versionId, Long apiId) throws DataAccessException{
		return getApiLinkName(getValidLinkName(linkName, displayName), 0, versionId, apiId);
	}
	
	private String getApiLinkName(String linkName, int count, Long versionId, Long apiId) throws DataAccessException{
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), tempLinkName, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0));
		if (apiId != null) {
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api","API_ID"), apiId, 1));
		}
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Service_Version_Api");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getApiLinkName(linkName,count, versionId, apiId);
	}
	
	/**
	 * With a null apiId there is no scope to check, so the cleaned name is returned without
	 * querying.
	 */
	private String getApiParamLinkName(String linkName, String displayName, Long apiId) throws DataAccessException {
		if (apiId == null) {
			return getValidLinkName(linkName, displayName);
		}
		return getApiParamLinkName(getValidLinkName(linkName, displayName), 0, apiId);
	}
	
	/**
	 * Uniqueness is scoped through the join to the base parameter's API_ID. No own-id condition is
	 * applied, so any existing row with the name counts as a clash.
	 */
	private String getApiParamLinkName(String linkName, int count, Long apiId) throws DataAccessException {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Local_Param"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Local_Param", "LINK_NAME"), tempLinkName, 0);
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiId, 0);
		connectorQry.setCriteria(connectorCri.and(apiIdCri));
		connectorQry.addJoin(Service_Version_Api_Local_Param.getReversedLocalParamIdJoin(2));
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Service_Version_Api_Local_Param");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getApiParamLinkName(linkName, count, apiId);
	}
	
	/**
	 * With a null versionId the cleaned name is returned unchecked. The same rule applies to the
	 * auth param and action variants.
	 */
	private String getGlobalParamLinkName(String linkName, String displayName, Long versionId, Long paramId) throws Exception {
		if (versionId == null) {
			return getValidLinkName(linkName, displayName);
		}
		return getGlobalParamLinkName(getValidLinkName(linkName, displayName), 0, versionId, paramId);
	}
	
	private String getGlobalParamLinkName(String linkName, int count, Long versionId, Long paramId) throws Exception {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		Criteria crit = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0);
		crit = crit.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), tempLinkName, 0));
		if (paramId != null) {
			crit = crit.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), paramId, 1));
		}
		query.setCriteria(crit);
		DataObject dObj = DataAccessUtil.getDataObject(query);    
		Row row = dObj.getRow("Service_Version_Global_Param");   
		if (row == null) {
			return tempLinkName;
		}
		count++;
		return getGlobalParamLinkName(linkName,count, versionId, paramId);
	}
	
	private String getAuthParamLinkName(String linkName, String displayName, Long versionId, Long paramId) throws DataAccessException { 
		if (versionId == null) {
			return getValidLinkName(linkName, displayName);
		}
		return getAuthParamLinkName(getValidLinkName(linkName, displayName), 0, versionId, paramId);
	}
	
	private String getAuthParamLinkName(String linkName, int count, Long versionId, Long paramId) throws DataAccessException {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		query.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
		Criteria crit = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
		crit = crit.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), tempLinkName, 0));
		if (paramId != null) {
			crit = crit.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramId, 1));
		}
		query.setCriteria(crit);
		DataObject dObj = DataAccess.get(query);    
		Row row = dObj.getRow("Integration_Service_Auth_Params");   
		if (row == null) {
			return tempLinkName;
		}
		count++;
		return getAuthParamLinkName(linkName, count, versionId, paramId);	
	}
	
	private String getActionLinkName(String linkName, String displayName, Long versionId, Long actionId) throws DataAccessException{
		if (versionId == null) {
			return getValidLinkName(linkName, displayName);
		}
		return getActionLinkName(getValidLinkName(linkName, displayName), 0, versionId, actionId);
	}
	
	private String getActionLinkName(String linkName, int count, Long versionId, Long actionId) throws DataAccessException{
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
		connectorQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), tempLinkName, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action","VERSION_ID"), versionId, 0));
		if (actionId != null) {
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action","SERVICE_ACTION_ID"), actionId, 1));
		}
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Integration_Service_Action");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getActionLinkName(linkName,count, versionId, actionId);
	}
	
	private String getConnectorVersionLinkName(String linkName, String displayName) throws DataAccessException{
		return getConnectorVersionLinkName(getValidLinkName(linkName, displayName), 0);
	}
	
	/**
	 * Version link names get no VERSION_ID scope. A name is free only if no Service_Version row
	 * anywhere uses it.
	 */
	private String getConnectorVersionLinkName(String linkName, int count) throws DataAccessException{
		String tempLinkName = (count > 0)? linkName + count : linkName;
		Row connectorRow = getConnectorVersionRow(tempLinkName);
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getConnectorVersionLinkName(linkName,count);
	}
	
	private Row getConnectorVersionRow(String connectorLinkName) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version"));
		connectorQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), connectorLinkName, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		return connectorDObj.getRow("Service_Version");
	}
	
    @Override
	public void addAuthParams(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
		if (authParamList != null && authParamList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ServiceAuthParam authParam : authParamList) {
				createAuthParamRow(authParam, connectorInfo.getVersionId(), obj);
			}
			persistence.update(obj);
			// Invalidated only after the update, so that readers reload meta that already holds
			// the new rows.
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addAuthParams(ServiceAuthParam authParam, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createAuthParamRow(authParam, versionId, obj);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return (Long) obj.getRow("Integration_Service_Auth_Params").get("PARAM_ID");
	}
	
	@Override
	public void createAuthParamRow(ServiceAuthParam authParam, Long versionId, DataObject obj) throws DataAccessException {
		Row paramRow = new Row("Integration_Service_Auth_Params");
		paramRow.set("VERSION_ID", versionId);
		paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
		// A link name is generated only when the supplied one is null or empty. A non-empty one is
		// stored as given, with no uniqueness check.
		String linkName = StringUtils.isEmpty(authParam.getLinkName()) ? getAuthParamLinkName(null, authParam.getDisplayName(), versionId, authParam.getParamId()) : authParam.getLinkName();
		paramRow.set("LINK_NAME", linkName);
		paramRow.set("API_LINK_NAME", authParam.getApiLinkName());
		paramRow.set("VALUE", authParam.getInitialValue());
		paramRow.set("PARAM_TYPE", authParam.getParamType());
		// IS_MANDATORY is stored as 1/0, while the other flags are set as booleans.
		paramRow.set("IS_MANDATORY", (authParam.isMandatory()) ? 1 : 0);
		paramRow.set("IS_VISIBLE", authParam.isVisible());
		paramRow.set("IS_PRIMARY", authParam.isPrimary());
		paramRow.set("IS_CUSTOM_CONFIG", authParam.isCustomConfig());
		paramRow.set("SEQUENCE_NUMBER", authParam.getSequenceNumber());
		paramRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// The two timestamps come from separate clock reads and may differ by a millisecond.
		paramRow.set("CREATED_DATETIME", System.currentTimeMillis());
		paramRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
		JSONObject config = new JSONObject();  
		// When the data type is null, neither DATATYPE nor any option or picklist config is
		// written.
		if (authParam.getDataType() != null) {
			ServiceAuthParam.ParamDataType paramDataType = authParam.getDataType();
			paramRow.set("DATATYPE", paramDataType.getValue());
			switch (paramDataType) {
				case LIST:
					// Option rows are added to the same DataObject, so they are persisted in the
					// same update as the parameter row.
					addParamOptionsRow(authParam.getPicklist(), paramRow, obj);
					break;
				case USER_INPUT_PICKLIST:
					config.put("max_allowed_options", authParam.getMaxAllowedOptions());
					break;
				default:
					break;
			}
		} 
		// getHelpTextDisplayType must be non-null whenever help text is set. It is dereferenced
		// without a check.
		if (authParam.getHelpText() != null) {
			config.put("helpText", authParam.getHelpText());
			config.put("help_text_display_type", authParam.getHelpTextDisplayType().getDisplayTypeText());
		}
		// CONFIG stays unset when neither help text nor a user-input picklist limit applies.
		if (!config.isEmpty()) {
			paramRow.set("CONFIG", config.toString());
		}
		obj.addRow(paramRow); 
	}

	@Override
	public void updateAuthParam(ServiceAuthParam authParam, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
		Criteria paramIdCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), authParam.getParamId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params","VERSION_ID"), versionId, 0);		
		updateQuery.setCriteria(paramIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", authParam.getDisplayName());
		// Written exactly as supplied. It is not generated or checked for uniqueness here, and a
		// null value is also written.
		updateQuery.setUpdateColumn("LINK_NAME", authParam.getLinkName());
		// A blank API link name leaves the stored value unchanged.
		if (StringUtils.isNotBlank(authParam.getApiLinkName())) {
			updateQuery.setUpdateColumn("API_LINK_NAME", authParam.getApiLinkName());
		}
		updateQuery.setUpdateColumn("VALUE", authParam.getInitialValue());
		updateQuery.setUpdateColumn("PARAM_TYPE", authParam.getParamType());
		updateQuery.setUpdateColumn("IS_MANDATORY", (authParam.isMandatory()) ? 1 : 0);
		// The data type must be non-null on update, because it is dereferenced here and again in
		// the switch.
		updateQuery.setUpdateColumn("DATATYPE", authParam.getDataType().getValue());
		updateQuery.setUpdateColumn("IS_VISIBLE", authParam.isVisible());
		updateQuery.setUpdateColumn("IS_PRIMARY", authParam.isPrimary());
		updateQuery.setUpdateColumn("IS_CUSTOM_CONFIG", authParam.isCustomConfig());
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", authParam.getSequenceNumber());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		JSONObject config = new JSONObject();
		if (authParam.getHelpText() != null) {
			config.put("helpText", authParam.getHelpText());
			config.put("help_text_display_type", authParam.getHelpTextDisplayType().getDisplayTypeText());
		}

		ServiceAuthParam.ParamDataType paramDataType = authParam.getDataType();
		switch (paramDataType) {
		case LIST:
			// Existing options for the parameter are deleted before the update. This method adds
			// no replacement rows.
			DeleteQuery query = new DeleteQueryImpl("Integration_Service_Param_Options");
			query.setCriteria(ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), authParam.getParamId(), 0)); 
			persistence.delete(query);
			break;
		case USER_INPUT_PICKLIST:
			config.put("max_allowed_options", authParam.getMaxAllowedOptions());
			break;
		case LOOKUP:
			// For LOOKUP, the parameter's Dynamic_Auth_Param rows are removed.
			query = new DeleteQueryImpl("Dynamic_Auth_Param");
			query.setCriteria(ZCCriteria.get(new Column("Dynamic_Auth_Param", "AUTH_PARAM_ID"), authParam.getParamId(), 0)); 
			persistence.delete(query);
			break;
		default:
			break;
		}

		// CONFIG is rewritten only when non-empty. If help text and the picklist limit are absent,
		// the previously stored CONFIG is kept.
		if (!config.isEmpty()) {
			updateQuery.setUpdateColumn("CONFIG", config.toString());
		}
		// The deletes above run as separate calls before this update.
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateAuthParamWithLinkName(ServiceAuthParam authParam, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
		// The row is located by link name within the version. API_LINK_NAME is written back with
		// that same value, so this call never renames a parameter.
		Criteria paramIdCri = ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParam.getApiLinkName(), 0);
		Criteria versionIdCri = ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
		updateQuery.setCriteria(paramIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", authParam.getDisplayName());
		updateQuery.setUpdateColumn("API_LINK_NAME", authParam.getApiLinkName());
		updateQuery.setUpdateColumn("VALUE", authParam.getInitialValue());
		updateQuery.setUpdateColumn("PARAM_TYPE", authParam.getParamType());
		// IS_MANDATORY is stored as 1 or 0, while the other flags below are written as booleans.
		updateQuery.setUpdateColumn("IS_MANDATORY", authParam.isMandatory() ? 1 : 0);
		// getDataType() must be non-null here and again in the picklist check below.
		updateQuery.setUpdateColumn("DATATYPE", authParam.getDataType().getValue());
		updateQuery.setUpdateColumn("IS_VISIBLE", authParam.isVisible());
		updateQuery.setUpdateColumn("IS_PRIMARY", authParam.isPrimary());
		updateQuery.setUpdateColumn("IS_CUSTOM_CONFIG", authParam.isCustomConfig());
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", authParam.getSequenceNumber());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());

		JSONObject config = new JSONObject();
		if (authParam.getHelpText() != null) {
			config.put("helpText", authParam.getHelpText());
			// A help text requires a non-null display type; otherwise this line throws.
			config.put("help_text_display_type", authParam.getHelpTextDisplayType().getDisplayTypeText());
			updateQuery.setUpdateColumn("CONFIG", config.toString());
		}
		if (authParam.getDataType() == ServiceAuthParam.ParamDataType.USER_INPUT_PICKLIST) {
			config.put("max_allowed_options", authParam.getMaxAllowedOptions());
		}
		// CONFIG is set only when at least one key was added, so an existing CONFIG survives when
		// there is no help text and the type is not USER_INPUT_PICKLIST.
		if (!config.isEmpty()) {
			updateQuery.setUpdateColumn("CONFIG", config.toString());
		}
		persistence.update(updateQuery);
		// Every write in this class drops the cached integration meta afterwards, so readers
		// reload it.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void upsertDynamicAuthParam(Long paramId, Long apiId, Long fieldId, Long displayFieldId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Dynamic_Auth_Param"));
		query.addSelectColumn(new Column("Dynamic_Auth_Param", "AUTH_PARAM_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Dynamic_Auth_Param", "AUTH_PARAM_ID"), paramId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);

		// Dynamic_Auth_Param holds at most the row for paramId read here; it is inserted when
		// absent and its API and field ids are overwritten when present.
		Row row = dObj.getRow("Dynamic_Auth_Param");
		if (row == null) {
			row = new Row("Dynamic_Auth_Param");
			row.set("AUTH_PARAM_ID", paramId);
			row.set("API_ID", apiId);
			row.set("API_FIELD_ID", fieldId);
			row.set("DISPLAY_FIELD_ID", displayFieldId);
			dObj.addRow(row);
		}
		else {
			row.set("API_ID", apiId);
			row.set("API_FIELD_ID", fieldId);
			row.set("DISPLAY_FIELD_ID", displayFieldId);
			dObj.updateRow(row);
		}
		persistence.update(dObj);
		// updateAuthParam(paramId) runs only after the dynamic row is written.
		updateAuthParam(paramId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateAuthParams(ConnectorInfo connectorInfo) throws Exception {
		// A null or empty list is a no-op. Each item goes through updateAuthParam, and no cache
		// invalidation happens at this level.
		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
		if (authParamList != null && authParamList.size() > 0) {
			for (ServiceAuthParam authParam : authParamList) {
				updateAuthParam(authParam, connectorInfo.getVersionId());
			}
		}
	}

	@Override
	public void deleteAuthParam(Long versionId, String paramId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
		Criteria deleteCriteria = ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramId, 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Only the version's custom configuration params: its other auth params are not listed as
	 * configuration params.
	 */
	@Override
	public boolean deleteConfigurationParams(Long versionId, String[] paramIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramIds, 8)
				.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0))
				.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "IS_CUSTOM_CONFIG"), Boolean.TRUE, 0)));
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return true;
	}

	@Override
	public void deleteAuthParams(Long versionId, String[] paramIds) throws Exception {
		// Deletes the listed ids only within the given version; rows with the same ids under other
		// versions stay.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
		Criteria deleteCriteria = ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void addScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if (scopeList != null && scopeList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ServiceScopeInfo scope : scopeList) {
				Row scopeRow = createScopeRow(scope, connectorInfo.getVersionId());
				obj.addRow(scopeRow);
				if (StringUtils.isNotEmpty(scope.getGroupName())) {
					// A group that does not exist yet is created by getGroupScopeId in its own
					// write, before the scope rows of this batch are stored.
					Long groupScopeId = getGroupScopeId(scope.getGroupName(), connectorInfo.getVersionId());
					// The mapping is given the scope row's SCOPE_ID value object before anything
					// is written; the scope row and its mapping share this DataObject and are
					// persisted together by the single update below.
					addGroupScopeMapping(groupScopeId, scopeRow.get("SCOPE_ID"), obj);
				}
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	/**
	 * Finds or creates the group row for this version and group name and returns its id. The same
	 * name under another version gives a different group.
	 */
	private Long getGroupScopeId(String groupName, Long versionId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Scope_Grouping"));
		query.addSelectColumn(new Column("Service_Version_Scope_Grouping", "GROUP_SCOPE_ID"));
		Criteria crit = ZCCriteria.get(new Column("Service_Version_Scope_Grouping", "SERVICE_VERSION_ID"), versionId,
				0);
		crit = crit.and(ZCCriteria.get(new Column("Service_Version_Scope_Grouping", "GROUP_SCOPE_NAME"), groupName,
				0));
		query.setCriteria(crit);
		DataObject dObj = persistence.get(query);
		if (dObj.containsTable("Service_Version_Scope_Grouping")) {
			Row row = dObj.getRow("Service_Version_Scope_Grouping");
			return row.getLong("GROUP_SCOPE_ID");
		}
		else {
			Row row = new Row("Service_Version_Scope_Grouping");
			row.set("GROUP_SCOPE_NAME", groupName);
			row.set("SERVICE_VERSION_ID", versionId);
			dObj.addRow(row);
			// GROUP_SCOPE_ID must be read from the row after this write, not before, so the id of
			// the newly inserted group is returned.
			persistence.update(dObj);
			return row.getLong("GROUP_SCOPE_ID");
		}
	}

	private void addGroupScopeMapping(Long groupScopeId, Object scopeId, DataObject dObj) throws Exception {
		Row row = new Row("Service_Version_Grouped_Scopes");
		row.set("GROUP_SCOPE_ID", groupScopeId);
		row.set("SCOPE_ID", scopeId);
		dObj.addRow(row);
	}

	private void updateGroupScopeMapping(Long groupScopeId, Long scopeId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Grouped_Scopes"));
		query.addSelectColumn(new Column("Service_Version_Grouped_Scopes", "GROUP_SCOPE_ID"));
		query.addSelectColumn(new Column("Service_Version_Grouped_Scopes", "SCOPE_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Grouped_Scopes", "SCOPE_ID"), scopeId, 0));
		DataObject dObj = persistence.get(query);
		if (dObj.containsTable("Service_Version_Grouped_Scopes")) {
			Row row = dObj.getRow("Service_Version_Grouped_Scopes");
			row.set("GROUP_SCOPE_ID", groupScopeId);
			dObj.updateRow(row);
		}
		else {
			addGroupScopeMapping(groupScopeId, scopeId, dObj);
		}
		persistence.update(dObj);
	}

	private void removeScopeMapping(Long scopeId) throws Exception {
		Criteria crit = ZCCriteria.get(new Column("Service_Version_Grouped_Scopes", "SCOPE_ID"), scopeId, 0);
		persistence.delete(crit);
	}

	@Override
	public Long addScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row scopeRow = createScopeRow(scopeInfo, versionId);
		obj.addRow(scopeRow);
		if (StringUtils.isNotEmpty(scopeInfo.getGroupName())) {
			Long groupScopeId = getGroupScopeId(scopeInfo.getGroupName(), versionId);
			addGroupScopeMapping(groupScopeId, scopeRow.get("SCOPE_ID"), obj);
		}
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// The id is read from the row after the update above has stored it.
		return (Long) scopeRow.get("SCOPE_ID");
	}

	@Override
	public Row createScopeRow(ServiceScopeInfo scopeInfo, Long versionId) {
		Row scopeRow = new Row("Service_Scope");
		scopeRow.set("VERSION_ID", versionId);
		scopeRow.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		scopeRow.set("SCOPE_VALUE", scopeInfo.getValue());
		scopeRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		scopeRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// CREATED_DATETIME and MODIFIED_DATETIME come from two separate clock reads and can differ
		// by a millisecond.
		scopeRow.set("CREATED_DATETIME", System.currentTimeMillis());
		scopeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		return scopeRow;
	}

	@Override
	public void updateScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Scope");
		Criteria scopeIdCri = ZCCriteria
				.get(new Column("Service_Scope", "SCOPE_ID"), scopeInfo.getScopeId(), 0);
		Criteria versionIdCri = ZCCriteria
				.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0);
		updateQuery.setCriteria(scopeIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		updateQuery.setUpdateColumn("SCOPE_VALUE", scopeInfo.getValue());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		// An empty or null group name drops the scope's group mapping; otherwise the mapping is
		// pointed at the named group, which is created if needed. The mapping step matches on
		// scope id alone, not on version.
		if (StringUtils.isEmpty(scopeInfo.getGroupName())) {
			removeScopeMapping(scopeInfo.getScopeId());
		}
		else {
			updateGroupScopeMapping(getGroupScopeId(scopeInfo.getGroupName(), versionId), scopeInfo.getScopeId());
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateScopeWithLinkName(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Scope");
		Criteria scopeIdCri = ZCCriteria
				.get(new Column("Service_Scope", "SCOPE_ID"), scopeInfo.getScopeId(), 0);
		// Rows are matched on scope id plus the current scope value; SCOPE_VALUE itself is left
		// unchanged and only the display name is rewritten.
		Criteria versionIdCri = ZCCriteria
				.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0);
		updateQuery.setCriteria(scopeIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		// Same group handling as updateScope: an empty name removes the mapping, any other name
		// re-points it.
		if (StringUtils.isEmpty(scopeInfo.getGroupName())) {
			removeScopeMapping(scopeInfo.getScopeId());
		}
		else {
			updateGroupScopeMapping(getGroupScopeId(scopeInfo.getGroupName(), versionId), scopeInfo.getScopeId());
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if (scopeList != null && scopeList.size() > 0) {
			for (ServiceScopeInfo scope : scopeList) {
				updateScope(scope, connectorInfo.getVersionId());
			}
		}
	}

	@Override
	public void deleteScope(String scopeId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Scope");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteScopes(String[] scopeIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Scope");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void upsertParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if (pickList != null && pickList.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			// Options with an option_id are updated one at a time right away; the rest are
			// collected and inserted by the single write below. Every element must be a
			// JSONObject.
			for (Object option : pickList) {
				JSONObject optionJson = (JSONObject) option;
				if (optionJson.has("option_id")) {
					// Passing false keeps updateAuthParam from running once per option; it runs
					// once after the loop instead.
					updateParamOption(optionJson, authParam.getParamId(), false);
				}
				else {
					obj.addRow(createParamOptionRow(optionJson, authParam.getParamId()));
				}
			}
			persistence.update(obj);
			updateAuthParam(authParam.getParamId());
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public void addParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if (pickList != null && pickList.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (Object option : pickList) {
				obj.addRow(createParamOptionRow((JSONObject) option, authParam.getParamId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addParamOption(JSONObject option, Long paramId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row optionRow = createParamOptionRow(option, paramId);
		obj.addRow(optionRow);
		persistence.update(obj);
		updateAuthParam(paramId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return optionRow.getLong("OPTION_ID");
	}

	/**
	 * Unlike createParamOptionRow, this reads the option value from "link_name" and takes PARAM_ID
	 * from the given auth param row. A null or empty list adds nothing.
	 */
	private void addParamOptionsRow(JSONArray pickList, Row authParam, DataObject obj) throws DataAccessException {
		if (pickList == null || pickList.length() == 0) {
			return;
		}
		for (Object option : pickList) {
			JSONObject paramOption = (JSONObject) option;
			Row optionRow = new Row("Integration_Service_Param_Options");
			optionRow.set("PARAM_ID", authParam.get("PARAM_ID"));
			optionRow.set("DISPLAY_NAME", paramOption.getString("display_name"));
			optionRow.set("VALUES", paramOption.getString("link_name"));
			obj.addRow(optionRow);
		}
	}

	@Override
	public Row createParamOptionRow(JSONObject option, Long paramId) {
		Row optionRow = new Row("Integration_Service_Param_Options");
		optionRow.set("PARAM_ID", paramId);
		optionRow.set("DISPLAY_NAME", option.getString("display_name"));
		optionRow.set("VALUES", option.getString("value"));
		return optionRow;
	}

	@Override
	public void updateParamOption(JSONObject option, Long paramId, boolean updateSystemInfo) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Param_Options");
		Criteria optionIdCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "OPTION_ID"),
				option.getLong("option_id"), 0);
		Criteria paramIdCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId,
				0);
		updateQuery.setCriteria(optionIdCri.and(paramIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name"));
		updateQuery.setUpdateColumn("VALUES", option.getString("value"));
		persistence.update(updateQuery);
		// Batch callers pass false and call updateAuthParam once themselves.
		if (updateSystemInfo) {
			updateAuthParam(paramId);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if (pickList != null && pickList.length() > 0) {
			for (Object option : pickList) {
				updateParamOption((JSONObject) option, authParam.getParamId(), false);
			}
			updateAuthParam(authParam.getParamId());
		}
	}

	@Override
	public void deleteOption(Long paramId, String optionId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Param_Options");
		Criteria deleteCriteria = ZCCriteria
				.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), optionId, 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteOptions(Long paramId, String[] optionIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Param_Options");
		Criteria deleteCriteria = ZCCriteria
				.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), optionIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void upsertServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception{

		SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		
		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj = persistence.get(serviceMetaDetailsQry);
		
		// A null row means the version has no metadata yet.
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		if(serviceMetaDetailsRow != null){
			constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		}
		else{
			serviceMetaDetailsRow = new Row("Service_Meta_Details");
			constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
			
			serviceMetaDetailsRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
			serviceMetaDetailsRow.set("CREATED_DATETIME", System.currentTimeMillis());
			
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		}
		// One update call writes either the changed row or the new one. If it throws, the
		// invalidation below does not run.
		persistence.update(serviceMetaDetailsDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	
	}

	/**
	 * A custom client configuration of an OAuth connector that has its own configuration params gets
	 * the mandatory ones of ConfigurationUtil it lacks (the advanced ones only for CUSTOM_ADVANCED), as
	 * custom config params; without params of its own the connector's connections take that whole set.
	 */
	@Override
	public void includeMissingMandatoryOAuthConfigParams(ConnectorInfo connectorInfo) throws Exception {
		Integer configType = connectorInfo.getClientConfigType();
		boolean advanced = configType != null && configType == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue();
		if (!com.zoho.creator.ipaas.util.ConnectorUtil.isOAuth(connectorInfo.getAuthType()) || configType == null
				|| (!advanced && configType != ZCConnector.ConfigurationType.CUSTOM.getValue())) {
			return;
		}
		List<ServiceAuthParam> configParams = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorInfo.getVersionId()).getCustomConfigParamList();
		if (configParams.isEmpty()) {
			return;
		}
		for (ConfigurationUtil.ConfigurationParam configParam : ConfigurationUtil.ConfigurationParam.values()) {
			if (configParam.isMandatory() && (advanced || !configParam.isAdvancedParam())
					&& configParams.stream().noneMatch(param -> configParam.getLinkName().equals(param.getLinkName()))) {
				ServiceAuthParam authParam = new ServiceAuthParam();
				authParam.setDisplayName(configParam.getDisplayName());
				authParam.setLinkName(configParam.getLinkName());
				authParam.setApiLinkName(configParam.getLinkName());
				authParam.setDataType(ServiceAuthParam.ParamDataType.fromValue(configParam.getDataType()));
				authParam.setMandatory(true);
				authParam.setVisible(true);
				authParam.setCustomConfig(true);
				addAuthParams(authParam, connectorInfo.getVersionId());
			}
		}
	}

	@Override
	public void upsertScopeDelimiter(Long versionId, String delimiter) throws Exception {

        SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "ACCESS_META"));
		
		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), versionId, 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj = persistence.get(serviceMetaDetailsQry);
		
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		if(serviceMetaDetailsRow != null){
			JSONObject accessMeta;
			String accessMetaString = (String)serviceMetaDetailsRow.getString("ACCESS_META");
			if(accessMetaString != null){
				accessMeta = new JSONObject(accessMetaString);
			} else {
				accessMeta = new JSONObject();
			}
			accessMeta.put("scope_delimiter", delimiter);
			serviceMetaDetailsRow.set("ACCESS_META", accessMeta);
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
			persistence.update(serviceMetaDetailsDObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
			
		}
	
	}

	@Override
	public void publishServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception{
		SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		
		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj = persistence.get(serviceMetaDetailsQry);
		
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		if(serviceMetaDetailsRow != null && updateAllowed){
			constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		}
		else if(serviceMetaDetailsRow == null && addAllowed){
			serviceMetaDetailsRow = new Row("Service_Meta_Details");
			constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
			
			serviceMetaDetailsRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
			serviceMetaDetailsRow.set("CREATED_DATETIME", System.currentTimeMillis());
			
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		}
		persistence.update(serviceMetaDetailsDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Fills the columns shared by insert and update. CREATED_BY and CREATED_DATETIME are set by
	 * callers on insert only, while MODIFIED_BY and MODIFIED_DATETIME are stamped on every call.
	 */
	private void constructServiceMetaDetailsRow(Row serviceMetaDetailsRow, ConnectorInfo connectorInfo) throws Exception, Exception {
		serviceMetaDetailsRow.set("AUTHENTICATION_TYPE", connectorInfo.getAuthType().getValue());
		serviceMetaDetailsRow.set("VERSION_ID", connectorInfo.getVersionId());
		// A null JSON value is stored as a null column, not as the text "null".
		serviceMetaDetailsRow.set("ACCESS_META", connectorInfo.getAccessMeta() != null ? connectorInfo.getAccessMeta().toString() : null);
		serviceMetaDetailsRow.set("REQUEST_PARAMS", connectorInfo.getRequestParams() != null ? connectorInfo.getRequestParams().toString() : null);
		
		JSONObject authMeta = connectorInfo.getAuthMeta();
		// Only OAuth auth types get clientId and clientSecret encrypted before serialization;
		// other types store authMeta as given. A missing key is skipped, so a partial authMeta is
		// stored with just the keys present.
		if(authMeta != null && com.zoho.creator.ipaas.util.ConnectorUtil.isOAuth(connectorInfo.getAuthType())){
			if(authMeta.has("clientId")) {
				authMeta.put("clientId", IEClientFactory.getInstance().getClientInfo().encrypt(authMeta.getString("clientId")));
			}
			if(authMeta.has("clientSecret")) {
				authMeta.put("clientSecret", IEClientFactory.getInstance().getClientInfo().encrypt(authMeta.getString("clientSecret")));
			}
		}
		serviceMetaDetailsRow.set("AUTHENTICATION_META", authMeta != null ? authMeta.toString() : null);
		serviceMetaDetailsRow.set("CLIENT_CONFIG_TYPE", connectorInfo.getClientConfigType());
		
		serviceMetaDetailsRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		serviceMetaDetailsRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
	}

	@Override
	public void addResources(ConnectorInfo connectorInfo) throws Exception {
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if(resourceList != null && resourceList.size() > 0){
			DataObject obj = DataAccess.constructDataObject();
			for(ResourceInfo resource : resourceList){
				obj.addRow(createResourceRow(resource, connectorInfo.getVersionId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
		}
	}

	@Override
	public Long addResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row resourceRow = createResourceRow(resourceInfo, versionId);
		obj.addRow(resourceRow);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
		// RESOURCE_ID is read from the row after persistence.update, so it must be set on the row
		// by then.
		return (Long) resourceRow.get("RESOURCE_ID");
	}

	@Override
	public void upsertDynamicResource(Long connectorId, Long resourceId, Long resourceApiId, Long fieldApiId) throws Exception {

		SelectQuery resourceQuery = new SelectQueryImpl(new Table("Service_Version_Dynamic_Resource"));
		resourceQuery.addSelectColumn(new Column("Service_Version_Dynamic_Resource", "VERSION_ID"));
		resourceQuery.addSelectColumn(new Column("Service_Version_Dynamic_Resource", "RESOURCE_ID"));
		resourceQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Dynamic_Resource", "VERSION_ID"), connectorId, 0));
		
		DataObject dObj = persistence.get(resourceQuery);
		
		if(dObj.containsTable("Service_Version_Dynamic_Resource")){
			Row resourceRow = dObj.getRow("Service_Version_Dynamic_Resource");
			// When the stored resource differs, the mapping is removed and added back only if
			// resourceApiId is given. With a null resourceApiId the version is left with no
			// dynamic resource row.
			if(!resourceId.equals(resourceRow.getLong("RESOURCE_ID"))){
				deleteDynamicResource(connectorId, resourceId);
				
				if(resourceApiId != null) {
					addDynamicResource(connectorId, resourceId);
				}
			}
		} else {
			addDynamicResource(connectorId, resourceId);
		}
		upsertDynamicResourceApi(resourceId, resourceApiId);
		upsertDynamicFieldApi(resourceId, fieldApiId);
		updateServiceVersion(connectorId);
	}

	@Override
	public void deleteDynamicResource(Long versionId, Long resourceId) throws Exception{
		// Removes every dynamic resource row for the version whatever its resource; resourceId
		// only selects which field API mapping is deleted.
		persistence.delete(ZCCriteria.get(new Column("Service_Version_Dynamic_Resource", "VERSION_ID"), versionId, 0));
		deleteResourceFieldApi(resourceId);
		updateServiceVersion(versionId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}
	
	private void addDynamicResource(Long connectorId, Long resourceId) throws Exception{
		Row row = new Row("Service_Version_Dynamic_Resource");
		row.set("VERSION_ID", connectorId);
		row.set("RESOURCE_ID", resourceId);
		DataObject dObj = DataAccess.constructDataObject();
		dObj.addRow(row);
		persistence.add(dObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}

	@Override
	public void upsertDynamicResourceApi(Long resourceId, Long apiId) throws Exception{
		// A null apiId leaves any existing resource API mapping as it is.
		if(apiId == null) {
			return;
		}
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Dynamic_Resource_Api"));
		query.addSelectColumn(new Column("Service_Version_Dynamic_Resource_Api", "API_ID"));
		query.addSelectColumn(new Column("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID"));
		
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID"), resourceId, 0));
		
		DataObject dObj = persistence.get(query);
		
		if(dObj.containsTable("Service_Version_Dynamic_Resource_Api")){
			Row resourceApiRow = dObj.getRow("Service_Version_Dynamic_Resource_Api");
			
			// An unchanged API_ID skips the write.
			if(!apiId.equals(resourceApiRow.getLong("API_ID"))){
			
				resourceApiRow.set("API_ID", apiId);
				dObj.updateRow(resourceApiRow);
				persistence.update(dObj);
			}
		}
		else{
			Row row = new Row("Service_Version_Dynamic_Resource_Api");
			row.set("DYNAMIC_RESOURCE_ID", resourceId);
			row.set("API_ID", apiId);
			dObj.addRow(row);
			persistence.add(dObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
		}
	}

	@Override
	public void upsertDynamicFieldApi(Long resourceId, Long apiId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Dynamic_Field_Api"));
		query.addSelectColumn(new Column("Service_Version_Dynamic_Field_Api", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Dynamic_Field_Api", "API_ID"));
		
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Dynamic_Field_Api", "RESOURCE_ID"), resourceId, 0));
		
		DataObject dObj = persistence.get(query);
		
		if(dObj.containsTable("Service_Version_Dynamic_Field_Api")){
			Row row = dObj.getRow("Service_Version_Dynamic_Field_Api");
			if(!row.getLong("API_ID").equals(apiId)){

				if(apiId != null) {
					row.set("API_ID", apiId);
					dObj.updateRow(row);
					persistence.update(dObj);
				} else {
					deleteResourceFieldApi(resourceId);
				}
			}			
		}
		else{
			Row row = new Row("Service_Version_Dynamic_Field_Api");
			row.set("RESOURCE_ID", resourceId);
			row.set("API_ID", apiId);
			dObj.addRow(row);
			persistence.add(dObj);
		}
		
		updateResource(resourceId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}
	
	@Override
	public void deleteResourceFieldApi(Long resourceId) throws Exception{
		persistence.delete(ZCCriteria.get(new Column("Service_Version_Dynamic_Field_Api", "RESOURCE_ID"), resourceId, 0));
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}

	private Row createDynamicConfigParamRow(Long paramId, Long displayFieldId, DataObject dObj) throws DataAccessException {
		Row configRow = new Row("Global_Dynamic_Config_Param");
		configRow.set("GLOBAL_PARAM_ID", paramId);
		configRow.set("DISPLAY_FIELD_ID", displayFieldId);
		dObj.addRow(configRow);
		return configRow;
	}

	private Row createLocalDynamicConfigParamRow(Long paramId, Long displayFieldId, DataObject dObj) throws DataAccessException {
		Row configRow = new Row("Local_Dynamic_Config_Param");
		configRow.set("LOCAL_PARAM_ID", paramId);
		configRow.set("DISPLAY_FIELD_ID", displayFieldId);
		dObj.addRow(configRow);
		return configRow;
	}


	/**
	 * Expects a mapping row to exist for the parameter.
	 */
	private Long getGlobalParamId(Long apiParameterId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Api_Global_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Service_Version_Api_Global_Param", "API_PARAM_ID"));
		
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Global_Param", "API_PARAM_ID"), apiParameterId, 0));		
		DataObject dObj = persistence.get(query);
		
		return dObj.getFirstRow("Service_Version_Api_Global_Param").getLong("GLOBAL_PARAM_ID");
	}

	private Long getGlobalParamId(String paramLinkName, Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), paramLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0));
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		return dObj.getFirstRow("Service_Version_Global_Param").getLong("GLOBAL_PARAM_ID");
	}

	private Long getLocalParamId(String paramLinkName, Long apiId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api_Local_Param"));

		query.addSelectColumn(new Column("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"));
		query.addSelectColumn(Column.getColumn("Service_Version_Base_Api_Param", "API_PARAM_ID"));		

		// Local parameter ids are joined to API_PARAM_ID of the base parameter, so the API_ID
		// filter applies through the base parameter row.
		query.addJoin(new Join("Service_Version_Api_Local_Param", "Service_Version_Base_Api_Param", new String[]{"LOCAL_PARAM_ID"}, new String[]{"API_PARAM_ID"}, 2));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version_Api_Local_Param", "LINK_NAME"), paramLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Version_Base_Api_Param", "API_ID"), apiId, 0));
		query.setCriteria(criteria);

		DataObject dObj = persistence.get(query);
		return dObj.getFirstRow("Service_Version_Api_Local_Param").getLong("LOCAL_PARAM_ID");
	}

	/**
	 * Resolves the action config through both the local parameter and its API. Matching needs the
	 * parameter link name, the API link name and the version. If several rows match, the first one
	 * is returned.
	 */
	private Long getLocalParamActionConfigId(String paramLinkName, String apiLinkName,Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api_Local_Param"));

		query.addSelectColumn(Column.getColumn("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"));
		query.addSelectColumn(Column.getColumn("Action_Config_Local_Param", "ACTION_CONFIG_ID"));
		query.addSelectColumn(Column.getColumn("Service_Version_Api", "API_ID"));		

		query.addJoin(new Join("Service_Version_Api_Local_Param", "Action_Config_Local_Param", new String[]{"LOCAL_PARAM_ID"}, new String[]{"LOCAL_PARAM_ID"}, 2));
		query.addJoin(new Join("Action_Config_Local_Param", "Service_Version_Api", new String[]{"API_ID"}, new String[]{"API_ID"}, 2));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version_Api_Local_Param", "LINK_NAME"), paramLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Version_Api", "LINK_NAME"), apiLinkName, 0));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Version_Api", "VERSION_ID"), versionId, 0));
		query.setCriteria(criteria);

		DataObject dObj = persistence.get(query);
		return dObj.getFirstRow("Action_Config_Local_Param").getLong("ACTION_CONFIG_ID");
	}

	/**
	 * The global parameter id comes from apiParamInfo when set; otherwise it is looked up by the
	 * parameter id. A dynamic parameter with a null displayFieldId returns null, and no row is
	 * created.
	 */
	private Row getConfigParamRow(ApiParamInfo apiParamInfo, Long displayFieldId, DataObject dObj) throws DataAccessException {
		Long globalParamId = apiParamInfo.getGlobalParamId() != null ? apiParamInfo.getGlobalParamId() : getGlobalParamId(apiParamInfo.getParamId());
		if(apiParamInfo.getIsDynamic()) {
			if(displayFieldId != null) {
				return getDynamicConfigParamRow(globalParamId, displayFieldId, dObj);
			}
		} else {
			return getStaticConfigParamRow(globalParamId, dObj);
		}
		return null;
	}

	/**
	 * An existing config row for the global parameter is returned as it is, without setting
	 * displayFieldId on it. A new row is only added to dObj, and the caller must persist it.
	 */
	private Row getDynamicConfigParamRow(Long globalParamId, Long displayFieldId, DataObject dObj) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Global_Dynamic_Config_Param"));
		query.addSelectColumn(new Column("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID"), globalParamId, 0));
		
		DataObject dataObject = persistence.get(query);
		if(dataObject.containsTable("Global_Dynamic_Config_Param")){
			return dataObject.getFirstRow("Global_Dynamic_Config_Param");
		}
		else {
			return createDynamicConfigParamRow(globalParamId, displayFieldId, dObj);
		}
	}	

	/**
	 * Keyed by apiParamInfo.getParamId() used directly as LOCAL_PARAM_ID. A new row is only added
	 * to dObj, and the caller must persist it.
	 */
	private Row getDynamicLocalConfigParamRow(ApiParamInfo apiParamInfo, Long displayFieldId, DataObject dObj) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Local_Dynamic_Config_Param"));
		query.addSelectColumn(new Column("Local_Dynamic_Config_Param", "LOCAL_PARAM_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Local_Dynamic_Config_Param", "LOCAL_PARAM_ID"), apiParamInfo.getParamId(), 0));
		
		DataObject dataObject = persistence.get(query);
		if(dataObject.containsTable("Local_Dynamic_Config_Param")){
			return dataObject.getFirstRow("Local_Dynamic_Config_Param");
		}
		else {
			return createLocalDynamicConfigParamRow(apiParamInfo.getParamId(), displayFieldId, dObj);
		}
	}	

	private Row getStaticConfigParamRow(Long globalParamId, DataObject dObj) throws DataAccessException {
		return null;
	}

	private void addGlobalActionConfig(Long actionId, int sequenceNumber, DataObject dObj, Long globalParamId) throws DataAccessException
    {
        Row actionConfigRow = new Row("Action_Config_Param");
        actionConfigRow.set("ACTION_ID", actionId);
        actionConfigRow.set("IS_GLOBAL_PARAM", true);
        actionConfigRow.set("SEQUENCE_NUMBER", sequenceNumber);
        dObj.addRow(actionConfigRow);
        
        Row globalActionConfigRow = new Row("Action_Config_Global_Param");
        // The child row copies the key from a parent row that has not been stored yet, so both
        // rows must stay in the same DataObject and be written by one update.
        globalActionConfigRow.set("ACTION_CONFIG_ID", actionConfigRow.get("ACTION_CONFIG_ID"));
        globalActionConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
        dObj.addRow(globalActionConfigRow);
    }
	
	private void updateGlobalActionConfig(Long actionConfigId, Long globalParamId) throws DataAccessException
	{
		// A config id holds either a local or a global child row. The local one is removed first,
		// so switching a param from local to global leaves only the global row.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Action_Config_Local_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Action_Config_Local_Param", "ACTION_CONFIG_ID"), actionConfigId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		
		SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("Action_Config_Global_Param"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Action_Config_Global_Param", "ACTION_CONFIG_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Action_Config_Global_Param", "ACTION_CONFIG_ID"), actionConfigId, 0));
        DataObject dataObject = persistence.get(query);
        
        // An empty result has no table. The row is then inserted instead of updated.
        if(dataObject.containsTable("Action_Config_Global_Param"))
        {
        	Row globalActionConfigRow = dataObject.getFirstRow("Action_Config_Global_Param");
        	globalActionConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
        	dataObject.updateRow(globalActionConfigRow);
        }
        else
        {
        	Row globalActionConfigRow = new Row("Action_Config_Global_Param");
            globalActionConfigRow.set("ACTION_CONFIG_ID", actionConfigId);
            globalActionConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
            dataObject.addRow(globalActionConfigRow);
        }
        persistence.update(dataObject);
	}
	
	private void addLocalActionConfigParam(ApiParamInfo apiParamInfo, Long actionId, Long apiId,int sequenceNumber, Long displayFieldId, DataObject dObj) throws DataAccessException 
    {
        Row actionConfigRow = new Row("Action_Config_Param");
        actionConfigRow.set("ACTION_ID", actionId);
        actionConfigRow.set("IS_GLOBAL_PARAM", false);
        actionConfigRow.set("SEQUENCE_NUMBER", sequenceNumber);
        dObj.addRow(actionConfigRow);
        
        Row localActionConfigRow = new Row("Action_Config_Local_Param");
        // As with the global row, this key comes from an unsaved parent row, so the parent and
        // child rows must be persisted together.
        localActionConfigRow.set("ACTION_CONFIG_ID", actionConfigRow.get("ACTION_CONFIG_ID"));
        localActionConfigRow.set("API_ID", apiId);
        localActionConfigRow.set("LOCAL_PARAM_ID", apiParamInfo.getParamId());
        dObj.addRow(localActionConfigRow);
        // A dynamic param gets its extra row only when a display field id is given. Without one,
        // only the config rows are written.
        if(apiParamInfo.getIsDynamic())
        {
            if(displayFieldId != null)
            {
                getDynamicLocalConfigParamRow(apiParamInfo,displayFieldId,dObj);
            }
        }
        else
        {
            getStaticActionConfigParamRow();
        }
    }
	
	private void updateLocalActionConfigParam(Long actionConfigId, ApiParamInfo apiParamInfo, Long apiId, Long displayFieldId) throws DataAccessException
	{
		// The global child row is removed first, so switching a param from global to local leaves
		// only the local row.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Action_Config_Global_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Action_Config_Global_Param", "ACTION_CONFIG_ID"), actionConfigId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		
        SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("Action_Config_Local_Param"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Action_Config_Local_Param", "ACTION_CONFIG_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Action_Config_Local_Param", "ACTION_CONFIG_ID"), actionConfigId, 0));
        DataObject dataObject = persistence.get(query);
        
        if(dataObject.containsTable("Action_Config_Local_Param"))
        {
        	Row localActionConfigRow = dataObject.getFirstRow("Action_Config_Local_Param");
        	localActionConfigRow.set("API_ID", apiId);
        	localActionConfigRow.set("LOCAL_PARAM_ID", apiParamInfo.getParamId());
        	dataObject.updateRow(localActionConfigRow);
        }
        else
        {
        	Row localActionConfigRow = new Row("Action_Config_Local_Param");
        	localActionConfigRow.set("ACTION_CONFIG_ID", actionConfigId);
        	localActionConfigRow.set("API_ID", apiId);
        	localActionConfigRow.set("LOCAL_PARAM_ID", apiParamInfo.getParamId());
            dataObject.addRow(localActionConfigRow);
        }
        if(apiParamInfo.getIsDynamic())
        {
            if(displayFieldId != null)
            {
            	getDynamicLocalConfigParamRow(apiParamInfo,displayFieldId,dataObject);
            }
        }
        else
        {
            getStaticActionConfigParamRow();
        }
        persistence.update(dataObject);
	}
	
	private Row getStaticActionConfigParamRow()
	{
		return null;
	}
	
	/**
	 * A resource config slot is identified by resource id plus sequence number. An existing slot
	 * is updated in place; otherwise a new one is added.
	 */
	@Override
	public void upsertResourceConfigParams(Long actionId, Long resourceId, JSONObject actionConfigJson, int sequenceNumber) throws Exception 
    {
        DataObject dObj = DataAccess.constructDataObject();
        // getInt throws when "type" is absent. Any value other than the GLOBAL one is handled as
        // local.
        boolean isGlobal = actionConfigJson.getInt("type") == ZCConnector.ParamType.GLOBAL.getValue();
        Row resourceConfigRow = getResourceConfigRow(sequenceNumber, resourceId);
        if(resourceConfigRow != null)
        {
            Long resourceConfigId = resourceConfigRow.getLong("RESOURCE_CONFIG_ID");
            updateResourceConfig(resourceConfigId, actionId, isGlobal, actionConfigJson, sequenceNumber, dObj);
            
        }
        else
        {
            addResourceConfig(resourceId, actionId, isGlobal, actionConfigJson, sequenceNumber, dObj);
        }
        // On the update path, dObj holds nothing, because the update methods persist their own
        // DataObjects.
        persistence.update(dObj);
        updateResource(resourceId);
        // The meta segment is invalidated only after every write above, so a reload reads the new
        // rows.
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }
	
	private void updateResourceConfig(Long resourceConfigId, Long actionId, boolean isGlobal, JSONObject actionConfigJson, int sequenceNumber, DataObject dObj) throws DataAccessException
	{
		// This update runs at once, outside dObj. When this path is taken, the child rows are also
		// written here, so dObj stays empty and the caller's update of it has nothing to add.
		UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Config_Param");
        Criteria connectorIdCri = ZCCriteria.get(new Column("Resource_Config_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0);
        updateQuery.setCriteria(connectorIdCri);
        updateQuery.setUpdateColumn("IS_GLOBAL", isGlobal);
        persistence.update(updateQuery);
        
        if(isGlobal)
        {
        	// optLong gives 0 when "global_param_id" is absent, so 0 is stored in that case.
        	updateGlobalResourceConfig(resourceConfigId, actionConfigJson.optLong("global_param_id"));
        }
        else
        {
        	// optLong gives 0 when "action_config_id" is absent, so 0 is stored in that case.
        	updateLocalResourceConfig(resourceConfigId, actionId, actionConfigJson.optLong("action_config_id"));
        }
	}
	
	private void updateGlobalResourceConfig(Long resourceConfigId, Long globalParamId) throws DataAccessException
	{
		// The local child row for this resource config is removed before the global row is
		// written, so only one kind is ever stored.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Config_Local_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
        
        SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("Resource_Config_Global_Param"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Global_Param", "GLOBAL_PARAM_ID"));
        query .setCriteria(ZCCriteria.get(new Column("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0));
        DataObject dataObject = persistence.get(query);
        
        if(dataObject.containsTable("Resource_Config_Global_Param"))
        {
            Row globalResourceConfigRow = dataObject.getFirstRow("Resource_Config_Global_Param");
            globalResourceConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
            dataObject.updateRow(globalResourceConfigRow);
        }
        else
        {
            Row globalResourceConfigRow = new Row("Resource_Config_Global_Param");
            globalResourceConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
            globalResourceConfigRow.set("RESOURCE_CONFIG_ID", resourceConfigId);
            dataObject.addRow(globalResourceConfigRow);
        }
        persistence.update(dataObject);
	}
	
	private void updateLocalResourceConfig(Long resourceConfigId, Long actionId, Long actionConfigId) throws DataAccessException
	{
		// The global child row for this resource config is removed before the local row is
		// written, so only one kind is ever stored.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Config_Global_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
        
        SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("Resource_Config_Local_Param"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Local_Param", "ACTION_CONFIG_ID"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Local_Param", "ACTION_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0));
        DataObject dataObject = persistence.get(query);
        
        if(dataObject.containsTable("Resource_Config_Local_Param"))
        {
            Row globalResourceConfigRow = dataObject.getFirstRow("Resource_Config_Local_Param");
            globalResourceConfigRow.set("ACTION_CONFIG_ID", actionConfigId);
            globalResourceConfigRow.set("ACTION_ID", actionId);
            dataObject.updateRow(globalResourceConfigRow);
        }
        else
        {
            Row globalResourceConfigRow = new Row("Resource_Config_Local_Param");
            globalResourceConfigRow.set("ACTION_CONFIG_ID", actionConfigId);
            globalResourceConfigRow.set("RESOURCE_CONFIG_ID", resourceConfigId);
            globalResourceConfigRow.set("ACTION_ID", actionId);
            dataObject.addRow(globalResourceConfigRow);
        }
        persistence.update(dataObject);
	}
	
	private void addResourceConfig(Long resourceId, Long actionId, boolean isGlobal, JSONObject actionConfigJson, int sequenceNumber, DataObject dObj) throws DataAccessException
	{
		Row resourceConfigRow = new Row("Resource_Config_Param");
		resourceConfigRow.set("IS_GLOBAL", isGlobal);
		resourceConfigRow.set("SEQUENCE_NUMBER", sequenceNumber);
		resourceConfigRow.set("RESOURCE_ID", resourceId);
		dObj.addRow(resourceConfigRow);
		if(isGlobal)
		{
			Row globalResourceConfigRow = new Row("Resource_Config_Global_Param");
			globalResourceConfigRow.set("GLOBAL_PARAM_ID", actionConfigJson.optString("global_param_id"));
			// This key is taken from the unsaved Resource_Config_Param row, so both rows must be
			// written in the same update of dObj.
			globalResourceConfigRow.set("RESOURCE_CONFIG_ID", resourceConfigRow.get("RESOURCE_CONFIG_ID"));
			dObj.addRow(globalResourceConfigRow);
		}
		else
		{
			Row globalResourceConfigRow = new Row("Resource_Config_Local_Param");
			// getLong throws when "action_config_id" is absent or not numeric, which aborts the
			// insert before dObj is persisted.
			globalResourceConfigRow.set("ACTION_CONFIG_ID", actionConfigJson.getLong("action_config_id"));
			globalResourceConfigRow.set("RESOURCE_CONFIG_ID", resourceConfigRow.get("RESOURCE_CONFIG_ID"));
			globalResourceConfigRow.set("ACTION_ID", actionId);
			dObj.addRow(globalResourceConfigRow);
		}
	}

	/**
	 * Returns null when the resource has no config at this sequence number. If several rows match,
	 * only the first is used.
	 */
	private Row getResourceConfigRow(int sequenceNumber, Long resourceId) throws DataAccessException 
    {
        SelectQuery connectorQry = new SelectQueryImpl(new com.adventnet.ds.query.Table("Resource_Config_Param"));
        connectorQry.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Param", "RESOURCE_CONFIG_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Config_Param", "RESOURCE_ID"), resourceId, 0);
        connectorQry.setCriteria(connectorCri.and(ZCCriteria.get(new Column("Resource_Config_Param", "SEQUENCE_NUMBER"), sequenceNumber, 0)));
        DataObject connectorDObj = persistence.get(connectorQry);
        if(connectorDObj.containsTable("Resource_Config_Param"))
        {
            return connectorDObj.getFirstRow("Resource_Config_Param");
        }
        return null;
    }
    
	/**
	 * An action config slot is identified by action id plus sequence number. An existing slot is
	 * updated; otherwise a new one is added.
	 */
	@Override
	public void upsertActionConfigParams(Long actionId, Long apiId, int sequenceNumber, Long displayFieldId, ApiParamInfo apiParamInfo) throws Exception 
    {
        DataObject dObj = DataAccess.constructDataObject();
        Row actionConfigRow = getActionConfigRow(sequenceNumber, actionId);
        if(actionConfigRow != null)
        {
            Long actionConfigId = actionConfigRow.getLong("ACTION_CONFIG_ID");
            updateActionConfigParam(actionConfigId, apiId, displayFieldId, apiParamInfo, dObj);
        }
        else
        {
        	addActionConfigParam(actionId, apiId, sequenceNumber, displayFieldId, apiParamInfo, dObj);
        }
        // Rows that getConfigParamRow adds to dObj in the global branch are written here, after
        // the config rows themselves.
        persistence.update(dObj);
        updateAction(actionId);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }
	
	private void addActionConfigParam(Long actionId, Long apiId, int sequenceNumber, Long displayFieldId, ApiParamInfo apiParamInfo, DataObject dObj) throws DataAccessException
	{
		if(apiParamInfo.getIsLocal())
        {
            this.addLocalActionConfigParam(apiParamInfo, actionId, apiId, sequenceNumber, displayFieldId, dObj);
        }
        else{
            this.getConfigParamRow(apiParamInfo,displayFieldId,dObj);
            // An explicit global param id wins. Otherwise it is looked up from the param id.
            addGlobalActionConfig(actionId, sequenceNumber, dObj, apiParamInfo.getGlobalParamId() != null ? apiParamInfo.getGlobalParamId() : this.getGlobalParamId(apiParamInfo.getParamId()));
        }
	}
	
	private void updateActionConfigParam(Long actionConfigId, Long apiId, Long displayFieldId, ApiParamInfo apiParamInfo, DataObject dObj) throws DataAccessException
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Action_Config_Param");
        Criteria connectorIdCri = ZCCriteria.get(new Column("Action_Config_Param", "ACTION_CONFIG_ID"), actionConfigId, 0);
        updateQuery.setCriteria(connectorIdCri);
        // IS_GLOBAL_PARAM is always the inverse of isLocal, which keeps it in step with the child
        // row kept below.
        updateQuery.setUpdateColumn("IS_GLOBAL_PARAM", !apiParamInfo.getIsLocal());
        persistence.update(updateQuery);
        
        if(apiParamInfo.getIsLocal())
        {
            this.updateLocalActionConfigParam(actionConfigId, apiParamInfo, apiId, displayFieldId);
        }
        else{
            this.getConfigParamRow(apiParamInfo,displayFieldId,dObj);
            updateGlobalActionConfig(actionConfigId, apiParamInfo.getGlobalParamId() != null ? apiParamInfo.getGlobalParamId() : this.getGlobalParamId(apiParamInfo.getParamId()));
        }
	}
	
	/**
	 * Returns null when the action has no config at this sequence number. If several rows match,
	 * only the first is used.
	 */
	private Row getActionConfigRow(int sequenceNumber, Long actionId) throws DataAccessException 
    {
        SelectQuery connectorQry = new SelectQueryImpl(new com.adventnet.ds.query.Table("Action_Config_Param"));
        connectorQry.addSelectColumn(new com.adventnet.ds.query.Column("Action_Config_Param", "ACTION_CONFIG_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Action_Config_Param", "ACTION_ID"), actionId, 0);
        connectorQry.setCriteria(connectorCri.and(ZCCriteria.get(new Column("Action_Config_Param", "SEQUENCE_NUMBER"), sequenceNumber, 0)));
        DataObject connectorDObj = persistence.get(connectorQry);
        if(connectorDObj.containsTable("Action_Config_Param"))
        {
            return connectorDObj.getFirstRow("Action_Config_Param");
        }
        return null;
    }
	
	@Override
	public Row createResourceRow(ResourceInfo resourceInfo, Long versionId) throws DataAccessException 
    {
        Row resourceRow = new Row("Service_Version_Resource");
        resourceRow.set("VERSION_ID", versionId);
        resourceRow.set("DISPLAY_NAME", resourceInfo.getDisplayName());
        // A link name is derived from the display name when the given one is null or empty. A
        // supplied link name is used as is.
        String linkName = StringUtils.isEmpty(resourceInfo.getLinkName()) ? this.getResourceLinkName(null,resourceInfo.getDisplayName(), versionId, null) : resourceInfo.getLinkName();
        resourceRow.set("LINK_NAME",linkName );
        resourceRow.set("DESCRIPTION", resourceInfo.getDescription());
        resourceRow.set("SEQUENCE_NUMBER", resourceInfo.getSequenceNumber());
        resourceRow.set("API_LINK_NAME", resourceInfo.getApiLinkName());
        // VISIBILITY is the sum of the array entries. For example, [1, 4] gives 5. Duplicates are
        // not collapsed, so [2, 2] gives 4, and an empty array gives 0.
        int visibility = 0;
        JSONArray visibilityArray = resourceInfo.getVisibility();
        for (Object visibilityVal:visibilityArray) 
        {
            // Each entry must be an Integer; any other number type makes this cast throw.
            visibility += (Integer)visibilityVal;
        }
        resourceRow.set("VISIBILITY", visibility);
        resourceRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
        resourceRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
        // The two timestamps come from separate calls and can differ by a millisecond.
        resourceRow.set("CREATED_DATETIME", System.currentTimeMillis());
        resourceRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        return resourceRow;
    }

	@Override
	public void createResourceRow(ResourceInfo resourceInfo, Long versionId, DataObject obj) throws DataAccessException {
		Row resourceRow = new Row("Service_Version_Resource");
		resourceRow.set("VERSION_ID", versionId);
		resourceRow.set("DISPLAY_NAME", resourceInfo.getDisplayName());
		// If no link name is given, the API link name is stored as the link name too.
		resourceRow.set("LINK_NAME", resourceInfo.getLinkName() != null ? resourceInfo.getLinkName() : resourceInfo.getApiLinkName());
		resourceRow.set("DESCRIPTION", resourceInfo.getDescription());
		resourceRow.set("SEQUENCE_NUMBER", resourceInfo.getSequenceNumber());
		resourceRow.set("API_LINK_NAME", resourceInfo.getApiLinkName());
		int visibility = 0;
		JSONArray visibilityArray = resourceInfo.getVisibility();
		// Each visibility entry is cast to int and added, so [1, 2, 4] stores 7 and a repeated
		// value counts twice ([2, 2] stores 4). A null array throws before the row is added, and a
		// non-integer entry throws ClassCastException.
		for (Object visibilityVal : visibilityArray) {
			visibility += (int) visibilityVal;
		}
		resourceRow.set("VISIBILITY", visibility);
		resourceRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		resourceRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		resourceRow.set("CREATED_DATETIME", System.currentTimeMillis());
		resourceRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		obj.addRow(resourceRow);
		if (resourceInfo.isDynamic()) {
			Row dynamicResourceRow = new Row("Service_Version_Dynamic_Resource");
			dynamicResourceRow.set("VERSION_ID", versionId);
			// RESOURCE_ID is read from the row before it is persisted, so the dynamic row gets
			// whatever id the new row holds at this point.
			dynamicResourceRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID"));
			obj.addRow(dynamicResourceRow);
		}

		List<ResourceFieldInfo> resourceFieldList = resourceInfo.getFields();
		if (resourceFieldList != null && resourceFieldList.size() > 0) {
			for (ResourceFieldInfo resourceField : resourceFieldList) {
				createResourceFieldRow(resourceField, resourceRow, obj);
			}
		}
		List<ServiceActionInfo> actionList = resourceInfo.getActions();
		if (actionList != null && actionList.size() > 0) {
			for (ServiceActionInfo action : actionList) {
				createActionRow(action, resourceRow, versionId, obj);
			}
		}
	}

	@Override
	public void updateResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource");
		Criteria resourceIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceInfo.getResourceId(), QueryConstants.EQUAL);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		updateQuery.setCriteria(resourceIdCri.and(versionIdCri));
		// A null link name leaves the stored LINK_NAME unchanged instead of clearing it.
		if (resourceInfo.getLinkName() != null) {
			updateQuery.setUpdateColumn("LINK_NAME", resourceInfo.getLinkName());
		}
		updateQuery.setUpdateColumn("DISPLAY_NAME", resourceInfo.getDisplayName());
		updateQuery.setUpdateColumn("DESCRIPTION", resourceInfo.getDescription());
		updateQuery.setUpdateColumn("API_LINK_NAME", resourceInfo.getApiLinkName());
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", resourceInfo.getSequenceNumber());
		int visibility = 0;
		JSONArray visibilityArray = resourceInfo.getVisibility();
		// The visibility total is worked out the same way as on create. For example, [1, 4] stores
		// 5.
		for (Object visibilityVal : visibilityArray) {
			visibility += (int) visibilityVal;
		}
		updateQuery.setUpdateColumn("VISIBILITY", visibility);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateResourceWithLinkName(ResourceInfo resourceInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource");
		// The row is found by link name and version, so LINK_NAME is written back with the same
		// value it was matched on.
		Criteria resourceIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceInfo.getLinkName(), QueryConstants.EQUAL);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		updateQuery.setCriteria(resourceIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", resourceInfo.getDisplayName());
		updateQuery.setUpdateColumn("DESCRIPTION", resourceInfo.getDescription());
		updateQuery.setUpdateColumn("API_LINK_NAME", resourceInfo.getApiLinkName());
		updateQuery.setUpdateColumn("LINK_NAME", resourceInfo.getLinkName());
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", resourceInfo.getSequenceNumber());
		int visibility = 0;
		JSONArray visibilityArray = resourceInfo.getVisibility();
		// The visibility total is worked out the same way as on create, so a null array throws
		// before the update runs.
		for (Object visibilityVal : visibilityArray) {
			visibility += (int) visibilityVal;
		}
		updateQuery.setUpdateColumn("VISIBILITY", visibility);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);

	}

	@Override
	public void updateResources(ConnectorInfo connectorInfo) throws Exception {
		// Every resource is updated under the connector's version id. Each call also invalidates
		// the cache.
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if (resourceList != null && resourceList.size() > 0) {
			for (ResourceInfo resource : resourceList) {
				updateResource(resource, connectorInfo.getVersionId());
			}
		}
	}

	@Override
	public void deleteResource(String resourceId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource");
		// Matches on RESOURCE_ID alone, so the version is not checked.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteResources(String[] resourceIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource");
		// Every listed resource is removed in one delete.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceIds, QueryConstants.IN);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void addResourceFields(ResourceInfo resource) throws Exception {
		List<ResourceFieldInfo> resourceFieldList = resource.getFields();
		if (resourceFieldList != null && resourceFieldList.size() > 0) {
			// Nothing is written and the cache is left alone when the field list is null or empty.
			DataObject obj = DataAccess.constructDataObject();
			for (ResourceFieldInfo resourceField : resourceFieldList) {
				createResourceFieldRow(resourceField, resource.getResourceId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}

	}

	@Override
	public Long addResourceField(ResourceFieldInfo resourceInfo, Long resourceId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createResourceFieldRow(resourceInfo, resourceId, obj);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// FIELD_ID is read from the DataObject after the update, so it is the id held by the row
		// once persisted.
		return (Long) obj.getRow("Service_Version_Resource_Field").get("FIELD_ID");
	}

	@Override
	public void addFieldProperties(ResourceFieldInfo resourceFieldInfo) throws Exception {
		// If the field type maps to no enum constant, switching on the null result throws
		// NullPointerException. A format key missing from the field config makes getString throw
		// JSONException.
		switch(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(resourceFieldInfo.getFieldType())){
		case DATE : addDateFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("date_format"));
		break;
		case DATE_TIME : addDateTimeFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("date_time_format"));	
		break;
		case TIME : addTimeFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("time_format"));
		break;
		case LABEL_VALUE_DROPDOWN : upsertStaticPicklistProperty(resourceFieldInfo);
		break;
		case EXTERNAL_SELECT_FIELD : upsertLookupProperty(resourceFieldInfo);
		break;
		default : //no-op
		}
		// The cache is invalidated even when the type matched no case and nothing was written.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void addFieldProperties(ResourceFieldInfo resourceFieldInfo, Row resourceFieldRow, DataObject obj) throws JSONException, DataAccessException {
		switch(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(resourceFieldInfo.getFieldType())){
		case DATE : addDateFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("date_format"),obj);
		break;
		case DATE_TIME : addDateTimeFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("date_time_format"),obj);	
		break;
		case TIME : addTimeFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("time_format"),obj);
		break;
		case LABEL_VALUE_DROPDOWN : addStaticPicklistProperty(resourceFieldRow, resourceFieldInfo , obj);
		break;
		case EXTERNAL_SELECT_FIELD : addLookupProperty(resourceFieldRow, resourceFieldInfo , obj);
		break;
		default : //no-op
		}
	}

	private void addSupportedSearchOperators(Row resourceFieldRow, ResourceFieldInfo fieldInfo, DataObject obj) throws DataAccessException {
		// Operator rows are only added for searchable fields, keyed by the FIELD_ID of the given
		// field row.
		if (fieldInfo.isSearchable()) {
			for (Object operator : fieldInfo.getSearchOperators()) {
				Row optionRow = new Row("Resource_Field_Search_Operators");
				optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
				optionRow.set("OPERATOR_ID", operator);
				obj.addRow(optionRow);
			}
		}
	}

	/**
	 * Adds the row to the caller's DataObject without querying for an existing one, so this is
	 * meant for new fields.
	 */
	private void addDateFieldProperty(Row resourceFieldRow, String dateFormat, DataObject obj) throws DataAccessException {
		Row optionRow = new Row("Resource_Date_Field");
		optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		optionRow.set("DATE_FORMAT", dateFormat);
		obj.addRow(optionRow);
	}

	private void addSupportedSearchOperators(ResourceFieldInfo fieldInfo) throws Exception {
		if (fieldInfo.isSearchable()) {
			Long fieldId = fieldInfo.getFieldId();
			// Without a field id, no operator rows can be tied to the field, so the method logs
			// and writes nothing.
			if (fieldId == null) {
				LOGGER.log(Level.SEVERE, "Error occurred -- field id is null for  ::: {0} ", fieldInfo.getDisplayName());
				return;
			}
			// Operators come from a JSON array and are later cast to int, so each entry must be an
			// integer.
			List<Object> operatorList = fieldInfo.getSearchOperators().toList();
			// Drop stored operators that are no longer in the list
			DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Field_Search_Operators");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Field_Search_Operators", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
			deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Resource_Field_Search_Operators", "OPERATOR_ID"), operatorList.toArray(), QueryConstants.NOT_IN));
			deleteQuery.setCriteria(deleteCriteria);
			persistence.delete(deleteQuery);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();

			SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Field_Search_Operators"));
			connectorQry.addSelectColumn(new Column("Resource_Field_Search_Operators", "FIELD_ID"));
			connectorQry.addSelectColumn(new Column("Resource_Field_Search_Operators", "OPERATOR_ID"));

			Criteria connectorCri = ZCCriteria.get(new Column("Resource_Field_Search_Operators", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
			connectorQry.setCriteria(connectorCri);

			DataObject connectorDObj = persistence.get(connectorQry);
			Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Field_Search_Operators");
			// Stored operators are taken out of the wanted list first, so the loop below only
			// inserts what is not yet stored.
			if (connectorItr.hasNext()) {
				while (connectorItr.hasNext()) {
					Row row = connectorItr.next();
					operatorList.remove(row.getInt("OPERATOR_ID"));
				}
				for (Object operator : operatorList) {
					Row row = new Row("Resource_Field_Search_Operators");
					row.set("FIELD_ID", fieldId);
					row.set("OPERATOR_ID", (int) operator);
					connectorDObj.addRow(row);
				}
			} else {
				for (Object operator : operatorList) {
					Row row = new Row("Resource_Field_Search_Operators");
					row.set("FIELD_ID", fieldId);
					row.set("OPERATOR_ID", (int) operator);
					connectorDObj.addRow(row);
				}
			}
			persistence.update(connectorDObj);
		}
	}

	/**
	 * Upserts the date format: the first stored row for the field is updated, and a new row is
	 * inserted when none exists.
	 */
	private void addDateFieldProperty(Long fieldId, String dateFormat) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Date_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Date_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Date_Field", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);

		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Date_Field");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("DATE_FORMAT", dateFormat);
			connectorDObj.updateRow(row);
		} else {
			Row row = new Row("Resource_Date_Field");
			row.set("FIELD_ID", fieldId);
			row.set("DATE_FORMAT", dateFormat);
			connectorDObj.addRow(row);
		}
		persistence.update(connectorDObj);
	}

	private void addDateTimeFieldProperty(Row resourceFieldRow, String dateTimeFormat, DataObject obj) throws DataAccessException {
		Row optionRow = new Row("Resource_Date_Time_Field");
		optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		optionRow.set("DATE_TIME_FORMAT", dateTimeFormat);
		obj.addRow(optionRow);
	}

	/**
	 * Upserts the date-time format the same way as the date format: update the first stored row,
	 * or insert one.
	 */
	private void addDateTimeFieldProperty(Long fieldId, String dateTimeFormat) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Date_Time_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Date_Time_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Date_Time_Field", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);

		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Date_Time_Field");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("DATE_TIME_FORMAT", dateTimeFormat);
			connectorDObj.updateRow(row);
		} else {
			Row row = new Row("Resource_Date_Time_Field");
			row.set("FIELD_ID", fieldId);
			row.set("DATE_TIME_FORMAT", dateTimeFormat);
			connectorDObj.addRow(row);
		}
		persistence.update(connectorDObj);
	}

	private void addTimeFieldProperty(Row resourceFieldRow, String timeFormat, DataObject obj) throws DataAccessException {
		Row optionRow = new Row("Resource_Time_Field");
		optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		optionRow.set("TIME_FORMAT", timeFormat);
		obj.addRow(optionRow);
	}

	/**
	 * Upserts the time format the same way as the date format: update the first stored row, or
	 * insert one.
	 */
	private void addTimeFieldProperty(Long fieldId, String timeFormat) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Time_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Time_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Time_Field", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);

		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Time_Field");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("TIME_FORMAT", timeFormat);
			connectorDObj.updateRow(row);
		} else {
			Row row = new Row("Resource_Time_Field");
			row.set("FIELD_ID", fieldId);
			row.set("TIME_FORMAT", timeFormat);
			connectorDObj.addRow(row);
		}
		persistence.update(connectorDObj);
	}

	private void addLookupProperty(Row resourceFieldRow, ResourceFieldInfo fieldInfo, DataObject dObj) throws DataAccessException {
		// Without a mapping API id, neither the select row nor the lookup row is added.
		if (fieldInfo.getMappingApiId() != null) {
			Row row = new Row("Resource_Select_Field");
			// FIELD_ID comes from fieldInfo, so the field id must already be set. Display
			// preference, display type and select field type must be non-null.
			row.set("FIELD_ID", fieldInfo.getFieldId());
			row.set("DISPLAY_PREFERENCE", fieldInfo.getDisplayPreference().getValue());
			row.set("FORMAT", fieldInfo.getDisplayType().getValue());
			row.set("TYPE", fieldInfo.getSelectFieldType().getValue());

			Row lookupRow = new Row("Resource_Lookup_Field");
			lookupRow.set("FIELD_ID", fieldInfo.getFieldId());
			lookupRow.set("API_ID", fieldInfo.getMappingApiId());
			lookupRow.set("API_FIELD_ID", fieldInfo.getApiFieldId());
			lookupRow.set("DISPLAY_FIELD_ID", fieldInfo.getDisplayFieldId());

			dObj.addRow(row);
			dObj.addRow(lookupRow);
		}
	}

	/**
	 * Inserts or updates the select and lookup rows of a lookup field together.
	 */
	private void upsertLookupProperty(ResourceFieldInfo fieldInfo) throws DataAccessException {
		// Without a mapping API id nothing is written: no select row and no lookup row.
		if (fieldInfo.getMappingApiId() != null) {
			SelectQuery selectQry = new SelectQueryImpl(new Table("Resource_Select_Field"));
			selectQry.addSelectColumn(new Column("Resource_Select_Field", "FIELD_ID"));
			Criteria selectCri = ZCCriteria.get(new Column("Resource_Select_Field", "FIELD_ID"), fieldInfo.getFieldId(), 0);
			selectQry.setCriteria(selectCri);
			DataObject connectorDObj = persistence.get(selectQry);
			Row selectFieldRow = connectorDObj.getRow("Resource_Select_Field");
			if (selectFieldRow != null) {
				selectFieldRow.set("DISPLAY_PREFERENCE", fieldInfo.getDisplayPreference().getValue());
				selectFieldRow.set("FORMAT", fieldInfo.getDisplayType().getValue());
				selectFieldRow.set("TYPE", fieldInfo.getSelectFieldType().getValue());
				connectorDObj.updateRow(selectFieldRow);
				UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Lookup_Field");
				updateQuery.setCriteria(ZCCriteria.get(new Column("Resource_Lookup_Field", "FIELD_ID"), fieldInfo.getFieldId(), 0));
				// FIELD_ID is set to the same value the criteria match on, so it stays unchanged.
				updateQuery.setUpdateColumn("FIELD_ID", fieldInfo.getFieldId());
				updateQuery.setUpdateColumn("API_ID", fieldInfo.getMappingApiId());
				updateQuery.setUpdateColumn("API_FIELD_ID", fieldInfo.getApiFieldId());
				updateQuery.setUpdateColumn("DISPLAY_FIELD_ID", fieldInfo.getDisplayFieldId());
				// Runs before the select row is saved. If no lookup row exists for this field, it
				// matches nothing and no lookup row is created.
				persistence.update(updateQuery);
				persistence.update(connectorDObj);
			}
			else {
				Row row = new Row("Resource_Select_Field");
				row.set("FIELD_ID", fieldInfo.getFieldId());
				row.set("DISPLAY_PREFERENCE", fieldInfo.getDisplayPreference().getValue());
				row.set("FORMAT", fieldInfo.getDisplayType().getValue());
				row.set("TYPE", fieldInfo.getSelectFieldType().getValue());
				Row lookupRow = new Row("Resource_Lookup_Field");
				lookupRow.set("FIELD_ID", fieldInfo.getFieldId());
				lookupRow.set("API_ID", fieldInfo.getMappingApiId());
				lookupRow.set("API_FIELD_ID", fieldInfo.getApiFieldId());
				lookupRow.set("DISPLAY_FIELD_ID", fieldInfo.getDisplayFieldId());
				connectorDObj.addRow(row);
				connectorDObj.addRow(lookupRow);
				persistence.update(connectorDObj);
			}
		}
	}
	
	/**
	 * Only queues the select row in dObj; the caller persists it. FIELD_ID comes from the field
	 * row, not from fieldInfo.
	 */
	private void addStaticPicklistProperty(Row resourceFieldRow, ResourceFieldInfo fieldInfo, DataObject dObj) throws DataAccessException {
		Row row = new Row("Resource_Select_Field");
		row.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		row.set("DISPLAY_PREFERENCE", fieldInfo.getDisplayPreference().getValue());
		row.set("FORMAT", fieldInfo.getDisplayType().getValue());
		row.set("TYPE", fieldInfo.getSelectFieldType().getValue());
		dObj.addRow(row);
	}
	
	/**
	 * Inserts or updates the select row of a static picklist field, then calls updateResourceField
	 * for that field.
	 */
	private void upsertStaticPicklistProperty(ResourceFieldInfo resourceFieldInfo) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Resource_Select_Field"));
		selectQry.addSelectColumn(new Column("Resource_Select_Field", "FIELD_ID"));
		Criteria selectCri = ZCCriteria.get(new Column("Resource_Select_Field", "FIELD_ID"), resourceFieldInfo.getFieldId(), 0);
		selectQry.setCriteria(selectCri);
		DataObject connectorDObj = persistence.get(selectQry);
		// An existing select row gets only a new display preference and format. TYPE is written
		// only when the row is first inserted.
		if (connectorDObj.containsTable("Resource_Select_Field")) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Select_Field");
			updateQuery.setUpdateColumn("DISPLAY_PREFERENCE", resourceFieldInfo.getDisplayPreference().getValue());
			updateQuery.setUpdateColumn("FORMAT", resourceFieldInfo.getDisplayType().getValue());
			updateQuery.setCriteria(selectCri);
			persistence.update(updateQuery);
		} else {
			Row row = new Row("Resource_Select_Field");
			row.set("FIELD_ID", resourceFieldInfo.getFieldId());
			row.set("DISPLAY_PREFERENCE", resourceFieldInfo.getDisplayPreference().getValue());
			row.set("FORMAT", resourceFieldInfo.getDisplayType().getValue());
			row.set("TYPE", resourceFieldInfo.getSelectFieldType().getValue());
			connectorDObj.addRow(row);
			persistence.add(connectorDObj);
		}
		updateResourceField(resourceFieldInfo.getFieldId());
	}
	
	private void deleteLookupFieldProperties(Long fieldId) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), fieldId, 0);
		connectorQry.setCriteria(connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "CREATOR_FIELD_TYPE"), ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD.getCreatorFieldType(), 0)));
		// The field type is checked through DataAccess, while the deletes below go through the
		// public persistence.
		DataObject dObj = DataAccess.get(connectorQry);
		// Select and lookup rows are removed only when the field exists with the external select
		// field type. Otherwise nothing is deleted.
		if (dObj.containsTable("Service_Version_Resource_Field")) {
			DeleteQuery query = new DeleteQueryImpl("Resource_Select_Field");
			query.setCriteria(ZCCriteria.get(new Column("Resource_Select_Field", "FIELD_ID"), fieldId, 0));
			persistence.delete(query);
			query = new DeleteQueryImpl("Resource_Lookup_Field");
			query.setCriteria(ZCCriteria.get(new Column("Resource_Lookup_Field", "FIELD_ID"), fieldId, 0));
			persistence.delete(query);
		}
	}
	

	@Override
	public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Long resourceId, DataObject obj) throws DataAccessException {
		Row resourceFieldRow = new Row("Service_Version_Resource_Field");
		resourceFieldRow.set("RESOURCE_ID", resourceId);
		resourceFieldRow.set("DISPLAY_NAME", resourceFieldInfo.getDisplayName());
		resourceFieldRow.set("API_LINK_NAME", resourceFieldInfo.getApiLinkName());
		// A null or empty link name is replaced by one derived from the display name within this
		// resource.
		String linkName = StringUtils.isEmpty(resourceFieldInfo.getLinkName()) ? getResourceFieldLinkName(null, resourceFieldInfo.getDisplayName(), resourceId, null) : resourceFieldInfo.getLinkName();
		resourceFieldRow.set("LINK_NAME", linkName);
		resourceFieldRow.set("HELP_TEXT", resourceFieldInfo.getHelpText());
		resourceFieldRow.set("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType());
		resourceFieldRow.set("DATA_TYPE", resourceFieldInfo.getDataType().getId());
		resourceFieldRow.set("IS_SEARCHABLE", resourceFieldInfo.isSearchable());
		resourceFieldRow.set("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField());
		resourceFieldRow.set("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField());
		resourceFieldRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		resourceFieldRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// Separate clock reads, so created and modified times may differ, e.g. 1000 and 1001 ms.
		resourceFieldRow.set("CREATED_DATETIME", System.currentTimeMillis());
		resourceFieldRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		if (resourceFieldInfo.isIdentifier()) {
			markAsIdentifierField(resourceId, resourceFieldRow, obj);
		}
		addFieldProperties(resourceFieldInfo, resourceFieldRow, obj);
		addSupportedSearchOperators(resourceFieldRow, resourceFieldInfo, obj);
		// The field row is added after its identifier, property and operator rows. Apart from a
		// replaced identifier row, nothing is written here; the caller persists obj.
		obj.addRow(resourceFieldRow);
	}

	@Override
	public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Row resourceRow, DataObject dObj) throws DataAccessException {
		Row resourceFieldRow = new Row("Service_Version_Resource_Field");
		resourceFieldRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID"));
		resourceFieldRow.set("DISPLAY_NAME", resourceFieldInfo.getDisplayName());
		resourceFieldRow.set("API_LINK_NAME", resourceFieldInfo.getApiLinkName());
		// Only null falls back to the API link name. An empty link name is stored as it is, unlike
		// in the overload taking a resource id.
		resourceFieldRow.set("LINK_NAME", resourceFieldInfo.getLinkName() != null ? resourceFieldInfo.getLinkName() : resourceFieldInfo.getApiLinkName());
		resourceFieldRow.set("HELP_TEXT", resourceFieldInfo.getHelpText());
		resourceFieldRow.set("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType());
		resourceFieldRow.set("DATA_TYPE", resourceFieldInfo.getDataType().getId());
		resourceFieldRow.set("IS_SEARCHABLE", resourceFieldInfo.isSearchable());
		resourceFieldRow.set("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField());
		resourceFieldRow.set("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField());
		resourceFieldRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		resourceFieldRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// Separate clock reads, so created and modified times may differ by a millisecond or more.
		resourceFieldRow.set("CREATED_DATETIME", System.currentTimeMillis());
		resourceFieldRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		JSONArray options = resourceFieldInfo.getFieldOptions();
		if (options != null && options.length() > 0) {
			for (Object option : options) {
				// Every option must be a JSON object with display_name and value. Otherwise the
				// cast or getString throws, and option rows already queued stay in dObj.
				JSONObject optionJson = (JSONObject) option;
				Row optionRow = new Row("Resource_Field_Option");
				// FIELD_ID is read from the field row before that row itself is added to dObj at
				// the end.
				optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
				optionRow.set("DISPLAY_NAME", optionJson.getString("display_name"));
				optionRow.set("VALUE", optionJson.getString("value"));
				dObj.addRow(optionRow);
			}
		}
		if (resourceFieldInfo.isIdentifier()) {
			// The identifier row is queued straight into dObj. No existing identifier row of the
			// resource is looked up or removed here.
			Row identifierRow = new Row("Resource_Identifier_Field");
			identifierRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID"));
			identifierRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
			dObj.addRow(identifierRow);
		}
		addFieldProperties(resourceFieldInfo, resourceFieldRow, dObj);
		addSupportedSearchOperators(resourceFieldRow, resourceFieldInfo, dObj);
		dObj.addRow(resourceFieldRow);
	}

	/**
	 * Points the resource's identifier at an existing field and writes the change immediately.
	 */
	private void markAsIdentifierField(Long resourceId, Long fieldId, DataObject dObj) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Identifier_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "RESOURCE_ID"));
		connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Identifier_Field", "RESOURCE_ID"), resourceId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Identifier_Field");
		// Only the first identifier row of the resource is pointed at fieldId; any further rows
		// keep their field.
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("FIELD_ID", fieldId);
			connectorDObj.updateRow(row);
			persistence.update(connectorDObj);
		}
		else {
			Row row = new Row("Resource_Identifier_Field");
			row.set("RESOURCE_ID", resourceId);
			row.set("FIELD_ID", fieldId);
			dObj.addRow(row);
			// This writes the whole of dObj, so anything the caller already put in it is added
			// too. updateResourceField passes a fresh DataObject.
			persistence.add(dObj);
		}
	}
	
	private void markAsIdentifierField(Long resourceId, Row fieldRow, DataObject dObj) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Identifier_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "RESOURCE_ID"));
		connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Identifier_Field", "RESOURCE_ID"), resourceId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Identifier_Field");
		if (connectorItr.hasNext()) {
			// The previous identifier row is deleted and written at once, but the replacement is
			// only queued in dObj, so the resource has no identifier until the caller persists
			// dObj. Only the first existing row is removed.
			connectorDObj.deleteRow(connectorItr.next());
			persistence.update(connectorDObj);
		}
		Row row = new Row("Resource_Identifier_Field");
		row.set("RESOURCE_ID", resourceId);
		row.set("FIELD_ID", fieldRow.get("FIELD_ID"));
		dObj.addRow(row);
	}
	
	@Override
	public void updateResourceField(ResourceFieldInfo resourceFieldInfo, Long resourceId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource_Field");
		Criteria resourceIdCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldInfo.getFieldId(), 0);
		// Both resource id and field id must match, so a field of another resource is not updated.
		// The identifier, property and operator steps below still run in that case.
		updateQuery.setCriteria(resourceIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", resourceFieldInfo.getDisplayName());
		updateQuery.setUpdateColumn("API_LINK_NAME", resourceFieldInfo.getApiLinkName());
		// LINK_NAME is written as given, null included. No fallback is applied on update.
		updateQuery.setUpdateColumn("LINK_NAME", resourceFieldInfo.getLinkName());
		updateQuery.setUpdateColumn("HELP_TEXT", resourceFieldInfo.getHelpText());
		updateQuery.setUpdateColumn("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType());
		updateQuery.setUpdateColumn("DATA_TYPE", resourceFieldInfo.getDataType().getId());
		updateQuery.setUpdateColumn("IS_SEARCHABLE", resourceFieldInfo.isSearchable());
		updateQuery.setUpdateColumn("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField());
		updateQuery.setUpdateColumn("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		if (resourceFieldInfo.isIdentifier()) {
			markAsIdentifierField(resourceId, resourceFieldInfo.getFieldId(), DataAccess.constructDataObject());
		}
		addFieldProperties(resourceFieldInfo);
		addSupportedSearchOperators(resourceFieldInfo);
		// The field row is updated only after identifier, properties and search operators. The
		// meta segment is invalidated last, after all writes.
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateResourceFields(ResourceInfo resource) throws Exception {
		List<ResourceFieldInfo> resourceFieldList = resource.getFields();
		// A null or empty field list does nothing. Each field is written by its own update calls.
		if (resourceFieldList != null && resourceFieldList.size() > 0) {
			for (ResourceFieldInfo resourceField : resourceFieldList) {
				updateResourceField(resourceField, resource.getResourceId());
			}
		}
	}
	
	@Override
	public void deleteResourceField(String resourceFieldId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		// Only the field row is deleted here. Option, select and lookup rows are not touched by
		// this method.
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}

	@Override
	public void deleteResourceFields(String[] resourceFieldIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void upsertResourceFieldOptions(ResourceFieldInfo resourceField) throws Exception {
		JSONArray options = resourceField.getFieldOptions();
		Long fieldId = resourceField.getFieldId();;
		// With no options, nothing is written and the meta segment is not invalidated.
		if (options != null && options.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (Object option : options) {
				JSONObject optionJson = (JSONObject) option;
				if (optionJson.has("old_value")) {
					// Existing options are updated at once with updateSystemInfo false, so the
					// field's system info is refreshed only once, below.
					updateResourceFieldOption(optionJson.getString("old_value"), optionJson, fieldId, false);
				} else {
					Row optionRow = new Row("Resource_Field_Option");
					optionRow.set("FIELD_ID", fieldId);
					optionRow.set("DISPLAY_NAME", optionJson.getString("display_name"));
					optionRow.set("VALUE", optionJson.getString("value"));
					// New options are collected and written together after the loop.
					obj.addRow(optionRow);
				}
			}
			persistence.update(obj);
			updateResourceField(fieldId);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public void updateResourceFieldOption(String fieldValue, JSONObject option, Long fieldId, boolean updateSystemInfo) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Field_Option");
		Criteria fieldIdCri = ZCCriteria.get(new Column("Resource_Field_Option", "FIELD_ID"), fieldId, 0);
		Criteria valueCri = ZCCriteria.get(new Column("Resource_Field_Option", "VALUE"), fieldValue, 0);
		// Matches on the old value within this field. If no option has that value, nothing
		// changes. The value itself may be renamed.
		updateQuery.setCriteria(fieldIdCri.and(valueCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name"));
		updateQuery.setUpdateColumn("VALUE", option.getString("value"));
		persistence.update(updateQuery);
		if (updateSystemInfo) {
			updateResourceField(fieldId);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteResourceFieldOption(String optionValue, Long fieldId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Field_Option");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Field_Option", "VALUE"), optionValue, 0);
		// Both value and field id must match, so equal values under other fields survive.
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Resource_Field_Option", "FIELD_ID"), fieldId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		// Unlike updateResourceFieldOption, the field is always refreshed after a delete.
		updateResourceField(fieldId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void addApis(ConnectorInfo connectorInfo) throws Exception {
		List<ApiInfo> apiList = connectorInfo.getApis();
		// A null or empty list writes nothing and skips invalidation.
		if(apiList != null && apiList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			
			for (ApiInfo api : apiList) {
				createApiRow(api, obj, connectorInfo.getVersionId());
			}
			
			// All APIs are saved in one update.
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	@Override
	public Long addApi(ApiInfo apiInfo, Long versionId) throws Exception {
		
		DataObject obj = DataAccess.constructDataObject();
		
		createApiRow(apiInfo, obj, versionId);
		
		persistence.update(obj);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		
		// obj holds exactly one Service_Version_Api row, so getRow returns the row just written.
		return (Long) obj.getRow("Service_Version_Api").get("API_ID");
	}
	
	/**
	 * Only fills dObj and persists nothing; the caller must update dObj. apiRow is added before
	 * addApiRequest receives it, so both are saved by that single update.
	 */
	@Override
	public void createApiRow(ApiInfo apiInfo, DataObject dObj, Long versionId) throws DataAccessException {
		
		Row apiRow = new Row("Service_Version_Api");
		apiRow.set("VERSION_ID", versionId);
		apiRow.set("METHOD_TYPE", apiInfo.getType().getId());
		apiRow.set("DISPLAY_NAME", apiInfo.getDisplayName());
		apiRow.set("IS_PUBLIC_API", apiInfo.getIsPublic());
		apiRow.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		// generateApiUrl receives the same DataObject and the row not yet added, so anything it
		// adds is written in the caller's update together with the API row.
		apiRow.set("API_URL", generateApiUrl(apiInfo.getApiUrl(), dObj, apiRow, versionId));
		// versionId is passed and apiId is null because this API does not exist yet.
		apiRow.set("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), versionId, null));
		apiRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		apiRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		apiRow.set("CREATED_DATETIME", System.currentTimeMillis());
		apiRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
		dObj.addRow(apiRow);
		
		addApiRequest(apiInfo, dObj, apiRow);
	}
	
	/**
	 * Differs from createApiRow: API_URL is stored verbatim, getApiLinkName gets no versionId, and
	 * scope mappings and pagination are also added to dObj.
	 */
	@Override
	public void addApiRow(ApiInfo apiInfo, Long versionId, DataObject dObj) throws Exception {

		Row apiRow = new Row("Service_Version_Api");
		apiRow.set("VERSION_ID", versionId);
		apiRow.set("METHOD_TYPE", apiInfo.getType().getId());
		apiRow.set("DISPLAY_NAME", apiInfo.getDisplayName());
		apiRow.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		apiRow.set("IS_PUBLIC_API", apiInfo.getIsPublic());
		apiRow.set("API_URL", apiInfo.getApiUrl());
		apiRow.set("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), null, null));
		apiRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		apiRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		apiRow.set("CREATED_DATETIME", System.currentTimeMillis());
		apiRow.set("MODIFIED_DATETIME", System.currentTimeMillis());

		dObj.addRow(apiRow);

		addApiRequest(apiInfo, dObj, apiRow);

		addApiScopeMapping(apiRow, apiInfo.getApiScopes(), dObj);
		
		addApiPagination(apiInfo, dObj, apiRow);
	}
	
	/**
	 * Builds {"<resourceId>": {"<field LINK_NAME>": FIELD_ID}} for every resource of the version,
	 * with one extra query per resource. For example, {"12": {"name": 40, "email": 41}}.
	 */
	private JSONObject populateResourceFieldsJson(Long versionId) throws Exception {
		
		JSONObject resourceJson = new JSONObject();
		 
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);
			
		DataObject connectorDObj = persistence.get(connectorQry);
		
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Resource");
		while (connectorItr.hasNext()) {
			Row connectorRow = connectorItr.next();
			
			Long resourceId = (Long) connectorRow.get("RESOURCE_ID");
			
			resourceJson.put(resourceId.toString(), getResourceFieldJson(resourceId));
		}
		
		return resourceJson;
	}
	
	private JSONObject getResourceFieldJson(Long resourceId) throws Exception {
		
		JSONObject linkNameVsId = new JSONObject();
		
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "LINK_NAME"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);
			
		DataObject connectorDObj = persistence.get(connectorQry);
		
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Resource_Field");
		while (connectorItr.hasNext()) {
			Row connectorRow = connectorItr.next();
			
			// A repeated LINK_NAME within one resource overwrites the earlier entry. A null
			// LINK_NAME makes JSONObject.put throw.
			linkNameVsId.put((String) connectorRow.get("LINK_NAME"), (Long) connectorRow.get("FIELD_ID"));
		}
		
		return linkNameVsId;
		
	}

	
	/**
	 * Returns {"resource_id", "action_id"} for the action with this link name in this version.
	 * Returns null when actionLinkName is null or nothing matches; if several rows match, only the
	 * first row is used.
	 */
	private JSONObject getActionInfo(Long versionId, String actionLinkName) throws Exception {
		
		if(actionLinkName != null) {
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
			connectorQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
			connectorQry.addSelectColumn(new Column("Integration_Service_Action", "RESOURCE_ID"));
			Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkName, QueryConstants.EQUAL);
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, QueryConstants.EQUAL));
			connectorQry.setCriteria(connectorCri);
				
			DataObject connectorDObj = persistence.get(connectorQry);
			
			Row connectorRow = connectorDObj.getRow("Integration_Service_Action");
			if(connectorRow != null) {
				JSONObject ids = new JSONObject();
				ids.put("resource_id", connectorRow.getLong("RESOURCE_ID"));
				ids.put("action_id", connectorRow.getLong("SERVICE_ACTION_ID"));
				
				return ids;
			}
		}
		
		return null;
	}
	
	/**
	 * Unlike updateApi, API_URL is stored exactly as given and LINK_NAME is left unchanged.
	 */
	@Override
	public void updateApiInPatch(ApiInfo apiInfo, Long versionId) throws Exception {
		
		//removing URL Param from Api
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
		// Only params of this API at the URL_PATH location are removed; params at other locations
		// stay.
		Criteria deleteCriteria =  ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "PARAM_LOCATION"), ZCConnectorApi.ParamType.URL_PATH.getKey(), QueryConstants.EQUAL);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiInfo.getApiId(), QueryConstants.EQUAL));
		deleteQuery.setCriteria(deleteCriteria);
		
		persistence.delete(deleteQuery);
		
		//Updating Api with new URL params
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api");
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiInfo.getApiId(), QueryConstants.EQUAL);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		updateQuery.setCriteria(apiIdCri.and(versionIdCri));
		
					
		updateQuery.setUpdateColumn("API_URL", apiInfo.getApiUrl());
		updateQuery.setUpdateColumn("METHOD_TYPE", apiInfo.getType().getId());
		updateQuery.setUpdateColumn("DISPLAY_NAME", apiInfo.getDisplayName());
		updateQuery.setUpdateColumn("IS_PUBLIC_API", apiInfo.getIsPublic());
		updateQuery.setUpdateColumn("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		updateApiRequest(apiInfo);
		
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * The URL-path param delete runs before obj is filled and saved, so any param rows
	 * generateApiUrl puts into obj are not removed by it.
	 */
	@Override
	public void updateApi(ApiInfo apiInfo, Long versionId) throws Exception {

		//removing URL Param from Api
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
		Criteria deleteCriteria =  ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "PARAM_LOCATION"), ZCConnectorApi.ParamType.URL_PATH.getKey(), QueryConstants.EQUAL);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiInfo.getApiId(), QueryConstants.EQUAL));
		deleteQuery.setCriteria(deleteCriteria);
		
		persistence.delete(deleteQuery);

		DataObject obj = DataAccess.constructDataObject();
		
		//Updating Api with new URL params
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api");
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiInfo.getApiId(), QueryConstants.EQUAL);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		updateQuery.setCriteria(apiIdCri.and(versionIdCri));
							
		// The stored row carries only API_ID and is null when the API does not exist.
		updateQuery.setUpdateColumn("API_URL", generateApiUrl(apiInfo.getApiUrl(), obj, getApiRow(apiInfo.getApiId()), versionId));
		updateQuery.setUpdateColumn("METHOD_TYPE", apiInfo.getType().getId());
		updateQuery.setUpdateColumn("DISPLAY_NAME", apiInfo.getDisplayName());
		// The API's own id is passed here, whereas creation passes null.
		updateQuery.setUpdateColumn("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), versionId, apiInfo.getApiId()));
		updateQuery.setUpdateColumn("IS_PUBLIC_API", apiInfo.getIsPublic());
		updateQuery.setUpdateColumn("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		updateApiRequest(apiInfo);

		// obj is saved before the API row is updated.
		persistence.update(obj);
		
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateApis(ConnectorInfo connectorInfo) throws Exception {
		List<ApiInfo> apiList = connectorInfo.getApis();
		if(apiList != null && apiList.size() > 0) {
			for (ApiInfo api : apiList) {
				// Each API is deleted, written and invalidated on its own.
				updateApi(api, connectorInfo.getVersionId());
			}
		}
		
	}

	@Override
	public void deleteApi(String apiId) throws Exception {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiId, QueryConstants.EQUAL);
		deleteQuery.setCriteria(deleteCriteria);

		persistence.delete(deleteQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		
	}

	@Override
	public void deleteApis(String[] apiIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiIds, QueryConstants.IN);
		deleteQuery.setCriteria(deleteCriteria);

		persistence.delete(deleteQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Keeps only the listed mappings for one action. For example, if action 7 maps to APIs 1, 2
	 * and 3 and apiIds is {1, 3}, only the row for API 2 is deleted.
	 */
	private void deleteApiActionMapping(Set<Long> apiIds, Long actionId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Action_Apis");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version_Action_Apis", "ACTION_ID"), actionId, QueryConstants.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Version_Action_Apis", "API_ID"), apiIds.toArray(), QueryConstants.NOT_IN));
		deleteQuery.setCriteria(criteria);
		
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Selects only API_ID; returns null when there is no such API.
	 */
	private Row getApiRow(Long apiId) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiId, QueryConstants.EQUAL);
		selectQry.setCriteria(criteria);
		
		DataObject dObj = persistence.get(selectQry);
		
		return dObj.getRow("Service_Version_Api");
	}
	
	/**
	 * The returned row is not added anywhere; the caller adds it. TYPE holds the LOCAL or GLOBAL
	 * value, and PARAM_LOCATION holds the param type key.
	 */
	private Row createApiParameterRow(Long apiId, int type, String apiLinkName, int paramLocation) {
		Row paramRow = new Row("Service_Version_Base_Api_Param");
		paramRow.set("API_ID", apiId);
		paramRow.set("API_LINK_NAME", apiLinkName);
		paramRow.set("PARAM_LOCATION", paramLocation);
		paramRow.set("TYPE", type);
		paramRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("CREATED_DATETIME", System.currentTimeMillis());
		paramRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
		return paramRow;
	}
	
	/**
	 * A null params list writes nothing and skips invalidation. An empty list still runs the
	 * update and the invalidation.
	 */
	@Override
	public void mapGlobalApiParam(ApiInfo apiInfo) throws Exception {
		DataObject dObj = DataAccess.constructDataObject();
		Long apiId = apiInfo.getApiId();
		List<ApiParamInfo> params = apiInfo.getApiParams();
		if(params != null) {
			for (ApiParamInfo apiParam : params) {
				Row apiParamRow = createApiParameterRow(apiId, apiParam.getIsLocal() ? ZCConnector.ParamType.LOCAL.getValue():ZCConnector.ParamType.GLOBAL.getValue(), apiParam.getApiLinkName(), apiParam.getParamType().getKey());
				// The param row is added before createGlobalApiParameterRow receives it together
				// with the global row.
				dObj.addRow(apiParamRow);
				
				// The global row carries only GLOBAL_PARAM_ID when it is handed over.
				Row globalRow = new Row("Service_Version_Global_Param");
				globalRow.set("GLOBAL_PARAM_ID", apiParam.getParamId());
				createGlobalApiParameterRow(apiParamRow, globalRow, dObj);
			}
			
			persistence.update(dObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	private String generateApiUrl(String apiUrl, DataObject connectorDObj, Row apiRow, Long versionId)
			throws DataAccessException {
		String[] localParams = StringUtils.substringsBetween(apiUrl, "{{", "}}");
		if (localParams != null) {
			for (String param : localParams) {
				String[] paramArr = param.split("\\."); // paramArr => {auth_param, rtmp_token} -> in this array 1st value
														// is param_type and 2nd is paramLink name
				Row baseRow = new Row("Service_Version_Base_Api_Param");
				baseRow.set("API_ID", apiRow.get("API_ID"));
				baseRow.set("TYPE", ZCConnector.ParamType.LOCAL.getValue());
				baseRow.set("PARAM_LOCATION", ZCConnectorApi.ParamType.URL_PATH.getKey());
				// Every "{{...}}" placeholder must contain a dot, since the second segment is read
				// without a length check.
				baseRow.set("API_LINK_NAME", paramArr[1]);
				baseRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
				baseRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
				baseRow.set("CREATED_DATETIME", System.currentTimeMillis());
				baseRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				connectorDObj.addRow(baseRow);

				ApiParamInfo paramInfo = new ApiParamInfo();
				paramInfo.setDisplayName(paramArr[1]);
				paramInfo.setLinkName(paramArr[1]);
				paramInfo.setDynamic(true);
				paramInfo.setParamValue("{{" + param + "}}");

				createApiParamRow(paramInfo, null, connectorDObj, versionId, baseRow);

				// Kinds other than auth_param and api still get param rows but stay unchanged in
				// the URL.
				if (paramArr[0].equals("auth_param")) {
					Long authParamId = getAuthParamId(paramArr[1], versionId);
					// The auth param link name inside the placeholder becomes its id, e.g.
					// "{{auth_param.rtmp_token}}" becomes "{{auth_param.42}}" when the id is 42,
					// and every copy in the URL changes. paramInfo was built above from the
					// original text, so the stored param value keeps the link name.
					apiUrl = apiUrl.replace(param, param.replaceAll(paramArr[1], authParamId.toString()));
				} else if (paramArr[0].equals("api")) {
					Long apiId = getApiId(paramArr[1], versionId);
					// "api" placeholders need three segments, the api link name then the response
					// field link name, e.g. "{{api.get_user.id}}" becomes "{{api.17.305}}" for api
					// id 17 and field id 305.
					Long fieldId = getFieldId(apiId, paramArr[2]);
					String apiField = param.replace(paramArr[1], apiId.toString());
					apiField = apiField.replace(paramArr[2], fieldId.toString());
					apiUrl = apiUrl.replace(param, apiField);
				}
			}
		}
		// Global params are scanned in the URL after the local placeholders have been rewritten.
		String[] globalParams = StringUtils.substringsBetween(apiUrl, "${", "}");
		if (globalParams != null) {
			for (String globalParam : globalParams) {
				String[] paramArr = globalParam.split("\\."); // the link name is the 2nd value if present,
																// otherwise the only value
				String linkName = paramArr.length > 1 ? paramArr[1] : paramArr[0];
				Row baseRow = new Row("Service_Version_Base_Api_Param");
				baseRow.set("API_ID", apiRow.get("API_ID"));
				baseRow.set("TYPE", ZCConnector.ParamType.GLOBAL.getValue());
				baseRow.set("PARAM_LOCATION", ZCConnectorApi.ParamType.URL_PATH.getKey());
				baseRow.set("API_LINK_NAME", linkName);
				baseRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
				baseRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
				baseRow.set("CREATED_DATETIME", System.currentTimeMillis());
				baseRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
				query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
				query.addSelectColumn(new Column("Service_Version_Global_Param", "LINK_NAME"));
				Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), linkName,
						0);
				criteria = criteria
						.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0));
				query.setCriteria(criteria);
				DataObject dObj = persistence.get(query);
				// An unknown global param aborts with a DataAccessException. The check runs before
				// the base row is added, so that name leaves no row in connectorDObj, but rows
				// from earlier placeholders stay.
				if (!dObj.containsTable("Service_Version_Global_Param")) {
					LOGGER.log(Level.SEVERE, "Error occurred -- There is no global param called ::: {0} ", globalParam);
					throw new DataAccessException();
				}
				connectorDObj.addRow(baseRow);

				Long globalParamId = dObj.getRow("Service_Version_Global_Param").getLong("GLOBAL_PARAM_ID");

				Row globalApiParamRow = new Row("Service_Version_Api_Global_Param");
				globalApiParamRow.set("GLOBAL_PARAM_ID", globalParamId);
				// Links the global param to the base row through the base row's API_PARAM_ID.
				globalApiParamRow.set("API_PARAM_ID", baseRow.get("API_PARAM_ID"));
				connectorDObj.addRow(globalApiParamRow);

				// Only the text between "${" and "}" is replaced, e.g. "${global.base_url}"
				// becomes "${42}" for global param id 42.
				apiUrl = apiUrl.replace(globalParam, globalParamId.toString());
			}
		}
		return apiUrl;
	}
	
	private void createDynamicGlobalParam(Row paramRow, String paramValue, Long versionId, DataObject obj, int type)
			throws DataAccessException {

		Row dynamicParamRow = new Row("Global_Dynamic_Param");
		dynamicParamRow.set("VALUE", paramValue);
		dynamicParamRow.set("TYPE", type);
		dynamicParamRow.set("GLOBAL_PARAM_ID", paramRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamRow);
	}

	private void createDynamicGlobalParamBasedOnAuthParam(Row paramRow, String paramValue, Long versionId, Long authParamId,
			DataObject obj) throws DataAccessException {
		String modifiedParamValue = paramValue.contains("{{") ? StringUtils.substringBetween(paramValue, "{{", "}}") : paramValue;
		// Without "{{" the whole value is split. Either way the second segment must be the auth
		// param link name, and each occurrence of it in the stored value becomes the id, e.g.
		// "{{auth_param.client_id}}" is stored as "{{auth_param.42}}".
		String[] paramArr = modifiedParamValue.split("\\."); 
		paramValue = paramValue.replace(paramArr[1], authParamId.toString());
		Row dynamicParamRow = new Row("Global_Dynamic_Param");
		dynamicParamRow.set("VALUE", paramValue);
		dynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
		dynamicParamRow.set("GLOBAL_PARAM_ID", paramRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamRow);

		Row dynamicParamAuthRow = new Row("Global_Dynamic_Param_Auth_Param");
		dynamicParamAuthRow.set("AUTH_PARAM_ID", authParamId);
		// Keyed by the same GLOBAL_PARAM_ID as the dynamic row, which comes from paramRow.
		dynamicParamAuthRow.set("GLOBAL_PARAM_ID", dynamicParamRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamAuthRow);

	}

	private void createDynamicGlobalParamBasedOnApi(Row paramRow, String paramValue, Long versionId, Long apiId, Long fieldId,
			DataObject obj) throws DataAccessException {
		String modifiedParamValue = paramValue.contains("{{") ? StringUtils.substringBetween(paramValue, "{{", "}}") : paramValue;
		// Needs three segments. The api and field link names in the stored value become their ids,
		// e.g. "{{api.get_user.id}}" is stored as "{{api.17.305}}".
		String[] paramArr = modifiedParamValue.split("\\."); 
		paramValue = paramValue.replace(paramArr[1], apiId.toString());
		paramValue = paramValue.replace(paramArr[2], fieldId.toString());
		Row dynamicParamRow = new Row("Global_Dynamic_Param");
		dynamicParamRow.set("VALUE", paramValue);
		dynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
		dynamicParamRow.set("GLOBAL_PARAM_ID", paramRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamRow);

		Row dynamicParamAuthRow = new Row("Global_Dynamic_Param_Api_Field");
		dynamicParamAuthRow.set("API_ID", apiId);
		dynamicParamAuthRow.set("RESPONSE_FIELD_ID", fieldId);
		dynamicParamAuthRow.set("GLOBAL_PARAM_ID", dynamicParamRow.get("GLOBAL_PARAM_ID"));
		obj.addRow(dynamicParamAuthRow);
	}

	private Row createGlobalParamRow(ApiParamInfo param, String paramValue, Long versionId, DataObject obj)
			throws DataAccessException {
		Row paramRow = new Row("Service_Version_Global_Param");
		paramRow.set("VERSION_ID", versionId);
		if (param != null) {
			paramRow.set("DISPLAY_NAME", param.getDisplayName());
			paramRow.set("LINK_NAME", param.getLinkName());
		} else {
			String[] paramArr = paramValue.split("\\."); 
			paramRow.set("DISPLAY_NAME", paramArr[1]);
			paramRow.set("LINK_NAME", paramArr[1]);
		}
		// Rows built here are always dynamic. Static ones come from createStaticGlobalParamRow.
		paramRow.set("IS_DYNAMIC", true);
		paramRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("CREATED_DATETIME", System.currentTimeMillis());
		paramRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		obj.addRow(paramRow);
		
		return paramRow;
	}
	
	/**
	 * Checks whether the param is dynamic or not. If yes, it calls
	 * getGlobalParamRow(ApiParamInfo param, String paramValue, Long versionId, DataObject connectorDObj, boolean isSubString, String linkName).
	 * If no, it calls getStaticGlobalParamRow().
	 * 
	 * @return - Row
	 * @throws DataAccessException
	 */
	private Row getGlobalParamRow(ApiParamInfo paramInfo, Long versionId, DataObject connectorDObj) throws DataAccessException {
		if (paramInfo.getIsDynamic()) {
			return getGlobalParamRow(paramInfo, paramInfo.getParamValue(), versionId, connectorDObj, false, paramInfo.getLinkName());
		}
		return getStaticGlobalParamRow(paramInfo, versionId, connectorDObj);
	}
	
	/**
	 * This method is called if param is static. It checks if it has already been processed.
	 * If yes, it returns the row. If no, it calls createStaticGlobalParamRow().
	 * 
	 * @return - Row
	 * @throws DataAccessException
	 * 
	 */
	private Row getStaticGlobalParamRow(ApiParamInfo paramInfo, Long versionId, DataObject connectorDObj) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		selectQry.addSelectColumn(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"));
		selectQry.addSelectColumn(new Column("Global_Static_Param", "VALUE"));

		Criteria staticParamCriteria = ZCCriteria.get(new Column("Global_Static_Param", "VALUE"), paramInfo.getParamValue(),
				0);
		Criteria	globalCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId,
				0).and(ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"),
						paramInfo.getLinkName(), 0));

		selectQry.addJoin(Global_Static_Param.getGlobalParamIdJoin(2));

		selectQry.setCriteria(globalCriteria);

		DataObject dObj = persistence.get(selectQry);

		// An existing row is matched by version and link name only. The stored static value is not
		// compared, so a changed value still returns the old row.
		Row staticParamRow = dObj.getRow("Service_Version_Global_Param");
		if (staticParamRow != null) {
			return staticParamRow;
		}
		// Rows added earlier to connectorDObj are searched only when the value is empty. A
		// non-empty value that is not yet persisted always gets a new row.
		if (StringUtils.isEmpty(paramInfo.getParamValue())) {
			staticParamRow = connectorDObj.getRow("Global_Static_Param", staticParamCriteria.and(globalCriteria));

			if (staticParamRow != null) {
				return connectorDObj.getRow("Service_Version_Global_Param", staticParamRow);
			}
		}

		return createStaticGlobalParamRow(paramInfo, versionId, connectorDObj);
	}

	private Row createStaticGlobalParamRow(ApiParamInfo paramInfo, Long versionId, DataObject connectorDObj)
			throws DataAccessException {
		// create global param and static param.
		Row paramRow = new Row("Service_Version_Global_Param");
		paramRow.set("VERSION_ID", versionId);
		paramRow.set("DISPLAY_NAME", paramInfo.getDisplayName());
		paramRow.set("LINK_NAME", paramInfo.getLinkName());
		// The static value lives in a separate Global_Static_Param row that shares this row's
		// GLOBAL_PARAM_ID.
		paramRow.set("IS_DYNAMIC", false);
		paramRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("CREATED_DATETIME", System.currentTimeMillis());
		paramRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		connectorDObj.addRow(paramRow);

		Row staticParamRow = new Row("Global_Static_Param");
		staticParamRow.set("GLOBAL_PARAM_ID", paramRow.get("GLOBAL_PARAM_ID")); // PK of the global param row above,
																				// used here as FK.
		staticParamRow.set("VALUE", paramInfo.getParamValue());
		connectorDObj.addRow(staticParamRow);

		return paramRow;
	}
	
	private Row getGlobalParamRow(ApiParamInfo param, String paramValue, Long versionId, DataObject connectorDObj, boolean isSubString, String linkName) throws DataAccessException {

		if (!StringUtils.isEmpty(paramValue)) {
			// With isSubString the value is already the inner text. Otherwise the text between
			// "{{" and "}}" is used, and a value without them falls through to null.
			String dynamicValue = isSubString ? paramValue: StringUtils.substringBetween(paramValue, "{{", "}}");
			if (dynamicValue != null) {
				String[] paramArr = dynamicValue.split("\\."); 
				// Constants are reused when a global param of this version stores exactly the same
				// full value. "common" is typed GENERIC_CONSTANTS, and "zoho" is typed
				// ZOHO_CONSTANT.
				if (paramArr[0].equals("zoho") || paramArr[0].equals("common")) {
					SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
					selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "VERSION_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param", "VALUE"));

					Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"),
							versionId, 0);
					Criteria dynamicParamCriteria = ZCCriteria.get(new Column("Global_Dynamic_Param", "VALUE"),
							paramValue, 0);
					criteria = criteria.and(dynamicParamCriteria);

					selectQry.addJoin(Global_Dynamic_Param.getGlobalParamIdJoin(2));

					selectQry.setCriteria(criteria);

					DataObject dObj = persistence.get(selectQry);

					Row dynamicParamRow = dObj.getRow("Service_Version_Global_Param");
					if (dynamicParamRow != null) {
						return dynamicParamRow;
					}

					Row paramRow = createGlobalParamRow(param, paramValue, versionId, connectorDObj); // create global
																										// param

					createDynamicGlobalParam(paramRow, paramValue, versionId, connectorDObj,
							paramArr[0].equals("common") ? ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId()
									: ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
					return paramRow;
				} else if (paramArr[0].equals("auth_param")) {
					Long authParamId = getAuthParamId(paramArr[1], versionId);

					SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
					selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID"));
					selectQry.addSelectColumn(new Column("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID"));

					selectQry.addJoin(Global_Dynamic_Param.getGlobalParamIdJoin(2));
					selectQry.addJoin(Global_Dynamic_Param_Auth_Param.getGlobalParamIdJoin(2));

					Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"),
							versionId, 0);
					// Auth params match on the auth param id and version alone. One global param
					// is therefore shared per auth param, whatever the rest of the value holds.
					Criteria dynamicParamCriteria = ZCCriteria.get(new Column("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID"),
							authParamId, 0);

					selectQry.setCriteria(criteria.and(dynamicParamCriteria));

					DataObject dObj = persistence.get(selectQry);
					Row dynamicParamRow = dObj.getRow("Service_Version_Global_Param");
					if (dynamicParamRow != null) {
						return dynamicParamRow;
					}

					Row paramRow = createGlobalParamRow(param, paramValue, versionId, connectorDObj);

					createDynamicGlobalParamBasedOnAuthParam(paramRow, paramValue, versionId,
							authParamId, connectorDObj);
					return paramRow;
				} else if (paramArr[0].equals("api")) {
					Long mappingApiId = getApiId(paramArr[1], versionId);

					// Rows are looked up or created only when the api link name resolves to an id.
					if (mappingApiId != null) {
						Long fieldId = getFieldId(mappingApiId, paramArr[2]);

						SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
						selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
						selectQry.addSelectColumn(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"));
						selectQry
								.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID"));
						selectQry.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "API_ID"));
						selectQry
								.addJoin(Global_Dynamic_Param.getGlobalParamIdJoin(2));
						selectQry.addJoin(Global_Dynamic_Param_Api_Field.getGlobalParamIdJoin(2));

						Criteria criteria = ZCCriteria.get(
								new Column("Global_Dynamic_Param_Api_Field", "API_ID"), mappingApiId,
								0).and(ZCCriteria.get(
										new Column("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID"), fieldId,
										0));
						Criteria versionIdCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"),
								versionId, 0);
						versionIdCriteria = criteria.and(versionIdCriteria);
						selectQry.setCriteria(versionIdCriteria);
						DataObject dObj = persistence.get(selectQry);

						Row dynamicParamRow = dObj.getRow("Service_Version_Global_Param");
						if (dynamicParamRow != null) {
							return dynamicParamRow;
						}
						Row paramRow = createGlobalParamRow(param, paramValue, versionId, connectorDObj);

						createDynamicGlobalParamBasedOnApi(paramRow, paramValue, versionId, mappingApiId,
								fieldId, connectorDObj);
						return paramRow;
					} else {
						if (paramArr.length == 1) {
							SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
							selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
							selectQry.addSelectColumn(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"));
							selectQry.addSelectColumn(new Column("Global_Static_Param", "VALUE"));
							selectQry.addJoin(Global_Static_Param.getGlobalParamIdJoin(2));

							Criteria criteria = ZCCriteria.get(
									new Column("Service_Version_Global_Param", "LINK_NAME"), paramArr[0],
									0)
									.and(ZCCriteria.get(
											new Column("Service_Version_Global_Param", "VERSION_ID"),
											versionId, 0));
							selectQry.setCriteria(criteria);
							DataObject dObj = persistence.get(selectQry);

							Row staticParamRow = dObj.getRow("Service_Version_Global_Param");
							if (staticParamRow != null) {
								return staticParamRow;
							}
						}
					}

				}
			}
		} else {
			// With an empty value, only a persisted param of this version and link name is
			// returned. It may be null, and nothing is created.
			SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
			selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
			selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "VERSION_ID"));
			selectQry.addSelectColumn(new Column("Service_Version_Global_Param", "LINK_NAME"));

			Criteria criteria = ZCCriteria.get(
					new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0)
					.and(ZCCriteria.get(
							new Column("Service_Version_Global_Param", "LINK_NAME"), linkName,
							0));

			selectQry.setCriteria(criteria);
			DataObject dObj = persistence.get(selectQry);

			return dObj.getRow("Service_Version_Global_Param");
		}
		// Unknown prefixes and unresolved api references end here with null.
		return null;
	}

	/**
	 * To add the mapping of authentication param id and local param to local dynamic param mapping render.
	 *
	 * @param 	 authParamId		The authentication param id.
	 * 
	 * @param	 apiParamRow		The local dynamic param row which already processed.
	 * 
	 * @param 	 obj				The connector DataObject.
	 * 
	 * @throws DataAccessException	If unable to add the mapping row.
	 */
	private void addAuthParamMappingRow(Long authParamId, Row apiParamRow, DataObject obj) throws DataAccessException {
		// Shares LOCAL_PARAM_ID with the dynamic param row, so apiParamRow must already have that
		// column set.
		Row mappingRow = new Row("Local_Dynamic_Param_Auth_Param");
		mappingRow.set("LOCAL_PARAM_ID", apiParamRow.get("LOCAL_PARAM_ID"));
		mappingRow.set("AUTH_PARAM_ID", authParamId);
		obj.addRow(mappingRow);
	}

	/**
	 * To add the mapping of local field and local param to local dynamic param mapping render.
	 * 
	 * @param 	 apiId				The mapped API's id.
	 * 
	 * @param 	 fieldId			The API's response store field id.
	 * 
	 * @param	 apiParamRow		The local dynamic param row which already processed.
	 * 
	 * @param	 obj				The connector DataObject.
	 * 
	 * @throws DataAccessException	If unable to add the mapping row.
	 */
	private void addApiFieldMappingRow(Long apiId, Long fieldId, Row apiParamRow,DataObject obj) throws DataAccessException {
		// Records the resolved API id and field id next to the dynamic param's LOCAL_PARAM_ID.
		Row mappingRow = new Row("Local_Dynamic_Param_Api_Field");
		mappingRow.set("LOCAL_PARAM_ID", apiParamRow.get("LOCAL_PARAM_ID"));
		mappingRow.set("RESPONSE_FIELD_ID", fieldId);
		mappingRow.set("API_ID", apiId);
		obj.addRow(mappingRow);
	}
	
	/**
	 * Matches on link name within the given version. Returns null when no row matches.
	 */
	private Long getResourceId(String resourceLinkName, Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource"));
		query.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource", "VERSION_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0));
		
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		Row resourceRow = dObj.getRow("Service_Version_Resource");
		if (resourceRow != null) {
			return (Long) resourceRow.getLong("RESOURCE_ID");
		}
		return null;
	}

	/**
	 * To get the auth param id from the given param link name.
	 *
	 * @param 	 authParamLinkName			The auth param link name.
	 * 
	 * @throws DataAccessException			If unable to get auth param id.
	 * 
	 * @return 	 Long						The auth param id if the given link name is valid. otherwise returns null.
	 */
	private Long getAuthParamId(String authParamLinkName, Long versionId) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		selectQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParamLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));

		selectQry.setCriteria(criteria);
		DataObject dObj = persistence.get(selectQry);
		Row authParamRow = dObj.getRow("Integration_Service_Auth_Params");
		if (authParamRow != null) {
			return (Long) authParamRow.getLong("PARAM_ID");
		}
		return null;
	}

	/**
	 * isLocal picks between the local and the global param mapping table. Returns null when the
	 * param has no action config.
	 */
	private Long getActionConfigId(Long paramId, boolean isLocal) throws DataAccessException {
		if (isLocal) {
			SelectQuery query = new SelectQueryImpl(new Table("Action_Config_Local_Param"));
			query.addSelectColumn(new Column("Action_Config_Local_Param", "ACTION_CONFIG_ID"));
			query.setCriteria(ZCCriteria.get(new Column("Action_Config_Local_Param", "LOCAL_PARAM_ID"), paramId, 0));
			Row localParamRow = persistence.get(query).getRow("Action_Config_Local_Param");
			if (localParamRow != null) {
				return localParamRow.getLong("ACTION_CONFIG_ID");
			}
		}
		else {
			SelectQuery query = new SelectQueryImpl(new Table("Action_Config_Global_Param"));
			query.addSelectColumn(new Column("Action_Config_Global_Param", "ACTION_CONFIG_ID"));
			query.setCriteria(ZCCriteria.get(new Column("Action_Config_Global_Param", "GLOBAL_PARAM_ID"), paramId, 0));
			Row globalParamRow = persistence.get(query).getRow("Action_Config_Global_Param");
			if (globalParamRow != null) {
				return (Long) globalParamRow.getLong("ACTION_CONFIG_ID");
			}
		}
		return null;
	}
	
	/**
	 * To get the API id from the given API link name.
	 *
	 * @param 	 linkName				The API's link name.
	 * 
	 * @param 	 versionId				The services's version id.
	 * 
	 * @throws DataAccessException		If the unable to get data for Service_Version_Api table.
	 * 
	 * @return 	 Long					The API id if the given link name is valid. otherwise returns null.
	 */
	private Long getApiId(String linkName, Long versionId) throws DataAccessException  {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), linkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0));
		
		selectQry.setCriteria(criteria);
		DataObject dObj = persistence.get(selectQry);
		Row apiRow = dObj.getRow("Service_Version_Api");
		if (apiRow != null) {
			return (Long) apiRow.getLong("API_ID");
		}
		return null;
	}

	private Long getApiParamId(String apiLinkName, Long apiId) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
		selectQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_LINK_NAME"), apiLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiId, 0));

		selectQry.setCriteria(criteria);
		DataObject dObj = persistence.get(selectQry);
		Row apiParamRow = dObj.getRow("Service_Version_Base_Api_Param");
		if (apiParamRow != null) {
			return apiParamRow.getLong("API_ID");
		}
		return null;
	}

	/**
	 * Returns null when no row has this API_PARAM_ID.
	 */
	private Row getBaseApiParamRow(Long apiParamId) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
		selectQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_ID"));

		selectQry.setCriteria(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"), apiParamId, 0));
		DataObject dObj = persistence.get(selectQry);
		return dObj.getRow("Service_Version_Base_Api_Param");
	}
	
	/**
	 * To get the field id from the given resource field name and api id.
	 *
	 * @param 	 apiId					The API's id.
	 * 
	 * @param 	 fieldLinkName			The field's link name.
	 * 
	 * @throws DataAccessException		If the unable to get data for Service_Version_Api_Fields and Service_Version_Resource_Field tables.
	 * 
	 * @return 	 Long					The field id if the given field link name is valid with respect to the given api id. otherwise returns null.
	 */
	private Long getFieldId(Long apiId, String fieldLinkName) throws DataAccessException {
		// The join to Service_Version_Api_Fields keeps only fields linked to the given API. A
		// field with the same link name on another API is not returned.
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		selectQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Api_Fields", "API_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), fieldLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0));
		
		selectQry.setCriteria(criteria);
		selectQry.addJoin((new Join("Service_Version_Resource_Field", "Service_Version_Api_Fields",
							new String[] {"FIELD_ID"}, new String[] {"FIELD_ID"}, 2)));
		DataObject dObj = persistence.get(selectQry);
		Row fieldRow = dObj.getRow("Service_Version_Resource_Field");
		if (fieldRow != null) {
			return (Long) fieldRow.getLong("FIELD_ID");
		}
		return null;
	}

	/**
	 * Field link names are matched within one resource, by RESOURCE_ID.
	 */
	private Long getResourceFieldId(String fieldLinkName, Long resourceId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), fieldLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0));

		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		Row fieldRow = dObj.getRow("Service_Version_Resource_Field");
		if (fieldRow != null) {
			return (Long) fieldRow.getLong("FIELD_ID");
		}
		return null;
	}

	/**
	 * Resolves the field by resource link name and version in one joined query, with no separate
	 * resource id lookup.
	 */
	private Long getResourceFieldId(String fieldLinkName, String resourceLinkName, Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		
		query.addJoin(Service_Version_Resource_Field.getResourceIdJoin(2));

		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), fieldLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceLinkName, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0));
	
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		Row fieldRow = dObj.getRow("Service_Version_Resource_Field");
		if (fieldRow != null) {
			return (Long) fieldRow.getLong("FIELD_ID");
		}
		return null;
	}

	/**
	 * To add API request and its post and prepossess script.
	 *
	 * @param 	 apiInfo			The API's information.
	 * 
	 * @param 	 connectorDObj		The connector DataObject.
	 * 
	 * @param 	 apiRow				The process API row.
	 * 
	 * @throws DataAccessException	If the data store failure.
	 */
	private void addApiRequest(ApiInfo apiInfo, DataObject connectorDObj, Row apiRow) throws DataAccessException {
		Row apiRequestRow = new Row("Service_Version_Api_Request");
		apiRequestRow.set("API_ID", apiRow.get("API_ID"));
		apiRequestRow.set("BODY_TYPE", apiInfo.getBodyType().getId());
		apiRequestRow.set("CONTENT_TYPE", apiInfo.getContentType().getId());
		
		// Each element must be a JSONObject with "post_process_script" and "response_code". A
		// missing key makes getString or getInt throw JSONException.
		if (apiInfo.getPostProcessScripts() != null) {
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();
			while (scriptItr.hasNext()) {
				JSONObject script = (JSONObject) scriptItr.next();
				addPostProcessScript(apiRow, script.getString("post_process_script"), script.getInt("response_code"), connectorDObj);
			}
		}
		// Scripts and the request row only join connectorDObj; the caller persists them. apiRow
		// must already hold API_ID.
		addPreprocessScript(apiRow, apiInfo.getPreProcessScript(), connectorDObj);
		connectorDObj.addRow(apiRequestRow);
	}
	
	/**
	 * To add preprocess script to database.
	 *
	 * @param 	 preprocessScript	The preprocess script.
	 * 
	 * @throws 	 Exception			If unable to add preprocess script.
	 */
	private void addPreprocessScript(Long apiId, String preprocessScript, boolean isPatch) throws Exception {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Request_Transformer"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Request_Transformer", "API_ID"));
		
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer", "API_ID"), apiId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Request_Transformer");
		
		// An existing transformer row is touched only for a full save, or for a patch when
		// updateAllowed is set. An empty script deletes it, and any other script overwrites it.
		if (connectorItr.hasNext() && ((isPatch && updateAllowed) || !isPatch)) {
			if (StringUtils.isEmpty(preprocessScript)) {
				deleteApiPreProcessScript(apiId);
			}
			else {
				Row row = connectorItr.next();
				row.set("PRE_PROCESS_SCRIPT", preprocessScript);
				connectorDObj.updateRow(row);
			}
		}
		else if (StringUtils.isNotEmpty(preprocessScript) && ((isPatch && (addAllowed || updateAllowed)) || !isPatch)) {
			Row row = new Row("Service_Version_Api_Request_Transformer");
			row.set("API_ID", apiId);
			row.set("PRE_PROCESS_SCRIPT", preprocessScript);
			connectorDObj.addRow(row);
		}
		else if (StringUtils.isEmpty(preprocessScript)) {
			deleteApiPreProcessScript(apiId);
		}
		// Runs on every path, even when the branches above changed nothing in connectorDObj.
		persistence.update(connectorDObj);
	}

	/**
	 * To add the API's preprocess script row in the given DataObject.
	 *
	 * @param 	 apiRow					The API row.
	 * 
	 * @param 	 preprocessScript		The preprocess script.
	 * 
	 * @throws DataAccessException		If the database failure.
	 */
	private void addPreprocessScript(Row apiRow, String preprocessScript, DataObject connectorDObj) throws DataAccessException {
		// A null or empty script adds no row. This overload never deletes an existing script.
		if (preprocessScript == null || preprocessScript.isEmpty()) {
			return;
		}
		Row apiRequestRow = new Row("Service_Version_Api_Request_Transformer");
		apiRequestRow.set("API_ID", apiRow.get("API_ID"));
		apiRequestRow.set("PRE_PROCESS_SCRIPT", preprocessScript);
		connectorDObj.addRow(apiRequestRow);
	}

	private void addPostProcessScript(Long apiId, String postProcessScript, int responseCode) throws Exception {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "API_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"));
		
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCode, 0));
		connectorQry.setCriteria(connectorCri);
		
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Response_Transformer");
		// Transformer rows are keyed by API id plus response code, so each code keeps its own
		// script. An empty script deletes the stored one. An empty script with no stored row does
		// nothing.
		if (connectorItr.hasNext()) {
			if (StringUtils.isEmpty(postProcessScript)) {
				deleteApiPostProcessScript(apiId, responseCode);
			}
			else {
				Row row = connectorItr.next();
				row.set("POST_PROCESS_SCRIPT", postProcessScript);
				connectorDObj.updateRow(row);
				// persistence.update runs only in the branches that changed connectorDObj.
				persistence.update(connectorDObj);
			}
		}
		else if (StringUtils.isNotEmpty(postProcessScript)) {
			Row row = new Row("Service_Version_Api_Response_Transformer");
			row.set("API_ID", apiId);
			row.set("POST_PROCESS_SCRIPT", postProcessScript);
			row.set("RESPONSE_CODE", responseCode);
			connectorDObj.addRow(row);
			persistence.update(connectorDObj);
		}
	}

	/**
	 * To add post process in the connector table with respect to the given response code.
	 *
	 * @param 	 apiRow					The API row.
	 * 
	 * @param 	 postProcessScript		The post process script.
	 * 
	 * @param 	 responseCode			The API's response code.
	 * 
	 * @throws DataAccessException		If the database failure.
	 */
	private void addPostProcessScript(Row apiRow, String postProcessScript, int responseCode, DataObject connectorDObj) throws DataAccessException {
		// A null or empty script adds no row, so a response code with no script gets no
		// transformer row.
		if (postProcessScript == null || postProcessScript.isEmpty()) {
			return;
		}
		Row apiRequestRow = new Row("Service_Version_Api_Response_Transformer");
		apiRequestRow.set("API_ID", apiRow.get("API_ID"));
		apiRequestRow.set("POST_PROCESS_SCRIPT", postProcessScript);
		apiRequestRow.set("RESPONSE_CODE", responseCode);
		connectorDObj.addRow(apiRequestRow);
	}

	/**
	 * Updates content and body type on every request row for this API id. It then invalidates the
	 * integration meta segment so later reads reload the changed values.
	 */
	private void updateApiRequest(ApiInfo apiInfo) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Request");
		Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Version_Api_Request", "API_ID"), apiInfo.getApiId(), 0);
		updateQuery.setCriteria(serviceIdCri);
		updateQuery.setUpdateColumn("CONTENT_TYPE", apiInfo.getContentType().getId());
		updateQuery.setUpdateColumn("BODY_TYPE", apiInfo.getBodyType().getId());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();	}

	/**
	 * To add the API parameter rows.
	 * 
	 * @param 	 apiInfo		The object that contains the API's information.
	 * 
	 * @param 	 versionId		The version id of the published version.
	 * 
	 * @throws Exception		If unable to add the parameter rows in the database.
	 */
	@Override
	public void addApiParams(ApiInfo apiInfo, Long versionId) throws Exception {
		// A null or empty list writes nothing and leaves the meta segment as it is. Otherwise all
		// parameters are written in one persistence.update.
		List<ApiParamInfo> apiParamList = apiInfo.getApiParams();
		if (apiParamList != null && apiParamList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ApiParamInfo apiParam : apiParamList) {
				createApiParameterRow(apiParam, apiInfo.getApiId(), obj, versionId);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createApiParameterRow(apiParam, apiId, obj, versionId);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// Read back from obj after persistence.update. obj holds rows for this single parameter
		// only.
		return (Long) obj.getRow("Service_Version_Api_Local_Param").get("LOCAL_PARAM_ID");
	}

	/**
	 * To extract the value {{}} in the given string and render it to the respective tables.
	 * 
	 * @param 	 paramValue			The string which has the {{value}}.
	 * 
	 * @param 	 versionId			The version id of published version.
	 * 
	 * @param	 obj				The dataobject to render the dynamic data.
	 * 
	 * @throws DataAccessException	If unable to get or render the dynamic data.
	 */
	private String populateParamDynamicValues(String paramValue, Long versionId, DataObject obj, Row paramRow, boolean isSubString) throws DataAccessException
	{
		// Pulls out only the first {{...}} pair. With isSubString the caller passes that inner
		// text itself. When no pair is found, null is returned and no row is added. Example:
		// "Bearer {{auth_param.token}}" gives "auth_param.token".
		String dynamicValue = isSubString ? paramValue : StringUtils.substringBetween(paramValue, "{{", "}}");
		if (dynamicValue != null) {
			// Splits on a literal dot. The first segment picks the dynamic type. The second is
			// always read, so the value needs at least "prefix.name".
			String[] paramArr = dynamicValue.split("\\.");
			// Renames the matching local param row to the second segment. For "common.timezone"
			// both DISPLAY_NAME and LINK_NAME become "timezone".
			Row localParamRow = obj.getRow("Service_Version_Api_Local_Param", paramRow);
			if (localParamRow != null) {
				localParamRow.set("DISPLAY_NAME", paramArr[1]);
				localParamRow.set("LINK_NAME", paramArr[1]);
				obj.updateRow(localParamRow);
			}
			Row row = new Row("Local_Dynamic_Param");
			row.set("LOCAL_PARAM_ID", paramRow.get("LOCAL_PARAM_ID"));
			if (paramArr[0].equals("zoho")) {
				row.set("VALUE", paramValue);
				row.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
			}
			else if (paramArr[0].equals("common")) {
				row.set("VALUE", paramValue);
				row.set("TYPE", ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
			}
			else if (paramArr[0].equals("auth_param")) {
				Long authParamId = getAuthParamId(paramArr[1], versionId);
				// The auth param link name must exist under versionId, since the id's toString is
				// called without a null check. With id 42, "Bearer {{auth_param.token}}" is stored
				// as "Bearer {{auth_param.42}}".
				row.set("VALUE", paramValue.replace(dynamicValue, dynamicValue.replace(paramArr[1], authParamId.toString())));
				row.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
				addAuthParamMappingRow(authParamId, row, obj);
			}
			else {
				// Any other prefix is read as prefix.apiLink.fieldLink, so three segments are
				// needed here. With API id 17 and field id 305, "{{api.get_user.email}}" is stored
				// as "{{api.17.305}}". The field must be linked to that API, or fieldId.toString
				// fails.
				Long mappingApiId = getApiId(paramArr[1], versionId);
				if (mappingApiId != null) {
					Long fieldId = getFieldId(mappingApiId, paramArr[2]);
					String modifiedValue = dynamicValue;
					modifiedValue= dynamicValue.replace(paramArr[1], mappingApiId.toString());
					modifiedValue = modifiedValue.replace(paramArr[2], fieldId.toString());
					row.set("VALUE", paramValue.replace(dynamicValue, modifiedValue));
					row.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
					addApiFieldMappingRow(mappingApiId, fieldId, row, obj);
				}
				else {
					row.set("VALUE", paramValue);
					row.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
				}
			}
			// The dynamic row is added after its mapping row. Both go into obj, and the caller
			// persists them in one update.
			obj.addRow(row);
		}
		return dynamicValue;
	}

	/**
	 * To create the given api's parameter row in the given dataobject.
	 *
	 * @param 	 apiParam					The object that contains the API's information.
	 * 
	 * @param 	 apiId						The API's id.
	 * 
	 * @param    obj						The dataobject to render the dynamic data.
	 * 
	 * @param 	 versionId					The version id of the published verison.
	 * 
	 * @throws 	 DataAccessException		If unable to create the param row in the Service_Version_Api_Local_Param table.
	 */
	@Override
	public void createApiParameterRow(ApiParamInfo apiParam, Long apiId, DataObject obj, Long versionId) throws DataAccessException {
		// The parameter row is marked LOCAL or GLOBAL from getIsLocal. It is added to obj before
		// the local or global detail rows built from it.
		Row parameterRow = createApiParameterRow(apiId,
				(apiParam.getIsLocal())?ZCConnector.ParamType.LOCAL.getValue():ZCConnector.ParamType.GLOBAL.getValue(), apiParam.getApiLinkName(), apiParam.getParamType().getKey());
		obj.addRow(parameterRow);
		if (apiParam.getIsLocal()) {
			createApiParamRow(apiParam, apiId, obj, versionId, parameterRow);
		}
		else {
			createGlobalApiParameterRow(parameterRow, getGlobalParamRow(apiParam, versionId, obj), obj);
		}
	}

	/**
	 * A null globalParamRow means no global param matched, and no mapping row is added.
	 */
	private void createGlobalApiParameterRow(Row parameterRow,Row globalParamRow,DataObject obj) throws DataAccessException {
		if(globalParamRow != null) {
			Row globalApiParam = new Row("Service_Version_Api_Global_Param");
			globalApiParam.set("API_PARAM_ID", parameterRow.get("API_PARAM_ID"));
			globalApiParam.set("GLOBAL_PARAM_ID", globalParamRow.get("GLOBAL_PARAM_ID"));
			obj.addRow(globalApiParam);
		}
	}


	private void createApiParamRow(ApiParamInfo apiParam, Long apiId, DataObject obj,
			Long versionId, Row parameterRow) throws DataAccessException {
		Row paramRow = new Row("Service_Version_Api_Local_Param");
		paramRow.set("DISPLAY_NAME",apiParam.getDisplayName());
		String linkName = apiParam.getLinkName();
		// The stored link name comes from getApiParamLinkName, so it may differ from the one in
		// apiParam.
		linkName = getApiParamLinkName(linkName, apiParam.getDisplayName(), apiId);
		paramRow.set("LINK_NAME",linkName);
		paramRow.set("IS_DYNAMIC",apiParam.getIsDynamic());
		// The local row shares its id with the base param row, which is what the deletes by
		// LOCAL_PARAM_ID depend on.
		paramRow.set("LOCAL_PARAM_ID",parameterRow.get("API_PARAM_ID"));
		obj.addRow(paramRow);
		addApiParamValue(versionId,paramRow,apiParam,obj);
	}
	
	private void deleteLocalApiParamRow(Long apiParamId) throws DataAccessException {
		DeleteQuery delete = new DeleteQueryImpl("Service_Version_Api_Local_Param");
		delete.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"),apiParamId,0));
		persistence.delete(delete);
	}
	
	private void deleteGlobalApiParamRow(Long apiParamId) throws DataAccessException {
		DeleteQuery delete = new DeleteQueryImpl("Service_Version_Api_Global_Param");
		delete.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Global_Param", "API_PARAM_ID"),apiParamId,0));
		persistence.delete(delete);
	}


	private void updateApiParam(ApiParamInfo apiParam, Long versionId) throws Exception {
		if(apiParam.getIsLocal()) {
			updateLocalApiParam(apiParam,versionId);
		}
		else {
			// A global param is referenced by link name and resolved to its id within the version.
			updateGlobalApiParam(apiParam.getParamId(), getGlobalParamId(apiParam.getLinkName(),versionId));
		}
	}


	private void patchApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws DataAccessException {
		DataObject dObj = DataAccess.constructDataObject();
		if(apiParam.getIsLocal()) {
			// Switching a param to local adds the local row and drops its global mapping. The
			// delete runs at once, while the new row is written only by the update at the end.
			createApiParamRow(apiParam, apiId, dObj,versionId, getBaseApiParamRow(apiParam.getParamId()));
			deleteGlobalApiParamRow(apiParam.getParamId());
		}
		else {
			Row globalApiParam = new Row("Service_Version_Api_Global_Param");
			globalApiParam.set("API_PARAM_ID",apiParam.getParamId());
			globalApiParam.set("GLOBAL_PARAM_ID",getGlobalParamId(apiParam.getLinkName(),versionId));
			dObj.addRow(globalApiParam);
			deleteLocalApiParamRow(apiParam.getParamId());
		}
		persistence.update(dObj);
	}


	private void updateLocalApiParam(ApiParamInfo apiParam, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Local_Param");
        Criteria paramIdCri = ZCCriteria.get(new Column("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"),apiParam.getParamId() , 0);
        updateQuery.setCriteria(paramIdCri);
        updateQuery.setUpdateColumn("DISPLAY_NAME",apiParam.getDisplayName());
        updateQuery.setUpdateColumn("LINK_NAME",apiParam.getLinkName());
        updateQuery.setUpdateColumn("IS_DYNAMIC",apiParam.getIsDynamic());
        DataObject dataObject = DataAccess.constructDataObject();
        // The value rows are written by their own update inside this call, before the name and
        // flag columns change.
        updateLocalApiParamValue(versionId, apiParam, dataObject);
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private void updateGlobalApiParam(Long apiParamId, Long globalParamId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Global_Param");
        Criteria paramIdCri = ZCCriteria.get(new Column("Service_Version_Api_Global_Param", "API_PARAM_ID"),apiParamId , 0);
        updateQuery.setCriteria(paramIdCri);
        updateQuery.setUpdateColumn("GLOBAL_PARAM_ID",globalParamId);
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	

	private void updateLocalApiParamValue(Long versionId, ApiParamInfo apiParamInfo, DataObject dObj)
			throws DataAccessException {
		if(apiParamInfo.getIsDynamic()) {
			populateParamDynamicValues(apiParamInfo.getParamValue(),versionId,dObj,apiParamInfo.getParamId(),false);
		}
		else {
			addStaticApiParam(apiParamInfo.getParamId(),apiParamInfo.getParamValue(),dObj);
		}
		// The caller's DataObject is persisted here, so it must already hold every row this call
		// should write.
		persistence.update(dObj);
	}
	
	// Resolves a "{{prefix.name[.field]}}" reference into ids and stores it as the local param's dynamic value
	private void populateParamDynamicValues(String paramValue,Long versionId,DataObject obj,Long apiParamId,boolean isSubString) throws DataAccessException {
		// The isSubString flag means paramValue is already the bare reference; otherwise the text
		// between "{{" and "}}" is used. Without both markers dynamicValue is null and no dynamic
		// value row is written.
		String dynamicValue = isSubString ? paramValue:StringUtils.substringBetween(paramValue,"{{","}}");
		if(dynamicValue != null) {
			// The dot is escaped because split takes a regex. paramArr[0] picks the kind of
			// reference, and the later segments are names that get resolved to ids.
			String[] paramArr = dynamicValue.split("\\.");
			Row row = getDynamicApiParamRow(apiParamId);
			// An existing Local_Dynamic_Param row is reused, so a param keeps at most one dynamic
			// value row. It is updated instead of added.
			boolean isUpdate = row != null;
			row = isUpdate ? row :new Row("Local_Dynamic_Param");
			row.set("LOCAL_PARAM_ID",apiParamId);
			// Constant references are stored exactly as given, with no id lookup and no mapping
			// row.
			if(paramArr[0].equals("zoho")) {
				row.set("VALUE",paramValue);
				row.set("TYPE",ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
			}
			else if(paramArr[0].equals("common")) {
				row.set("VALUE",paramValue);
				row.set("TYPE",ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
			}
			else if(paramArr[0].equals("auth_param")) {
				Long authParamId = getAuthParamId(paramArr[1],versionId);
				// Only the name segment is swapped for its id, so "{{auth_param.token}}" with auth
				// param id 42 is stored as "{{auth_param.42}}".
				row.set("VALUE",paramValue.replace(dynamicValue, dynamicValue.replace(paramArr[1], authParamId.toString())));
				row.set("TYPE",ApiParamInfo.DynamicType.AUTH_PARAM.getId());
				addAuthParamMappingRow(authParamId,apiParamId,obj);
			}
			else {
				Long mappingApiId = getApiId(paramArr[1],versionId);
				Long fieldId = getFieldId(mappingApiId,paramArr[2]);
				String modifiedValue = dynamicValue;
				// The API name is replaced before the field name. With API id 7 and field id 9,
				// "{{api.getUser.email}}" becomes "{{api.7.9}}".
				modifiedValue = modifiedValue.replace(paramArr[1], mappingApiId.toString());
				modifiedValue = modifiedValue.replace(paramArr[2], fieldId.toString());
				row.set("VALUE",paramValue.replace(dynamicValue, modifiedValue));
				row.set("TYPE",ApiParamInfo.DynamicType.API_FIELD.getId());
				addApiFieldMappingRow(mappingApiId,fieldId,apiParamId,obj);
			}
			if(isUpdate) {
				obj.updateRow(row);
			}
			else {
				obj.addRow(row);
			}
		}
	}
	
	private Row getDynamicApiParamRow(Long apiParamId) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Local_Dynamic_Param"));
		connectorQry.addSelectColumn(new Column("Local_Dynamic_Param", "LOCAL_PARAM_ID"));
		connectorQry.setCriteria(ZCCriteria.get(new Column("Local_Dynamic_Param", "LOCAL_PARAM_ID"), apiParamId, 0));
		DataObject dObj = persistence.get(connectorQry);
		if (dObj.containsTable("Local_Dynamic_Param")) {
			return dObj.getRow("Local_Dynamic_Param");
		}
		return null;
	}

	private void addAuthParamMappingRow(Long authParamId,Long apiParamId, DataObject obj)
			throws DataAccessException {
		Row mappingRow =new Row("Local_Dynamic_Param_Auth_Param");
		mappingRow.set("LOCAL_PARAM_ID",apiParamId);
		mappingRow.set("AUTH_PARAM_ID",authParamId);
		obj.addRow(mappingRow);
	}
	
	private void addApiFieldMappingRow(Long apiId,Long fieldId,Long apiParamId, DataObject obj)
			throws DataAccessException {
		Row mappingRow =new Row("Local_Dynamic_Param_Api_Field");
		mappingRow.set("LOCAL_PARAM_ID",apiParamId);
		mappingRow.set("RESPONSE_FIELD_ID",fieldId);
		mappingRow.set("API_ID",apiId);
		obj.addRow(mappingRow);
	}
	
	private void deleteGlobalDynamicParamRow(
			Long globalParamId) throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Global_Dynamic_Param");
        query.setCriteria(ZCCriteria.get(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"),globalParamId,0));
        persistence.delete(query);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private void deleteGlobalStaticParamRow(
			Long globalParamId) throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Global_Static_Param");
        query.setCriteria(ZCCriteria.get(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"),globalParamId,0));
        persistence.delete(query);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateGlobalParam(ApiParamInfo param,Long versionId) throws Exception {
		Long paramId = param.getParamId();
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "DISPLAY_NAME"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "LINK_NAME"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "IS_DYNAMIC"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "VERSION_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"),paramId,0));
        DataObject obj = persistence.get(query);
        Row row = obj.getRow("Service_Version_Global_Param");
        // If no global param has this id, nothing is changed.
        if(row != null) {
        	// The old value row is chosen by the stored IS_DYNAMIC flag and deleted right away.
        	// This keeps a param that switches between static and dynamic from keeping a stale
        	// value row.
        	if(row.getBoolean("IS_DYNAMIC")) {
        		deleteGlobalDynamicParamRow(paramId);
        	}
        	else {
        		deleteGlobalStaticParamRow(paramId);
        	}
        	row.set("DISPLAY_NAME", param.getDisplayName());
    		row.set("LINK_NAME", param.getLinkName());
    		row.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
    		row.set("MODIFIED_DATETIME",System.currentTimeMillis());
        	if(param.getIsDynamic()) {
        		String paramValue = param.getParamValue();
        		// A dynamic value must contain "{{...}}". Otherwise dynamicValue is null and split
        		// throws.
        		String dynamicValue = StringUtils.substringBetween(paramValue,"{{","}}");
        		String[] paramArr = dynamicValue.split("\\.");
        		row.set("IS_DYNAMIC", true);
        		// Unlike local params, a global param needs the exact "api" prefix for a field
        		// reference. Any other prefix writes no dynamic value row, although IS_DYNAMIC is
        		// still set.
        		if(paramArr[0].equals("auth_param")) {
        			createDynamicGlobalParamBasedOnAuthParam(row, paramValue,versionId,getAuthParamId(paramArr[1],versionId), obj);
        		}
        		else if(paramArr[0].equals("api")) {
        			Long apiId = getApiId(paramArr[1],versionId);
        			Long fieldId = getFieldId(apiId,paramArr[2]);
        			createDynamicGlobalParamBasedOnApi(row, paramValue,versionId,apiId,fieldId, obj);
        		}
        		else if(paramArr[0].equals("zoho") || paramArr[0].equals("common")) {
        			createDynamicGlobalParam(row, paramValue,versionId,obj,paramArr[0].equals("common") ? ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId() : ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
        		}
        	}
        	else {
        		row.set("IS_DYNAMIC", false);
        		Row staticParamRow = new Row("Global_Static_Param");
        		staticParamRow.set("GLOBAL_PARAM_ID",paramId);
        		staticParamRow.set("VALUE",param.getParamValue());
        		obj.addRow(staticParamRow);
        	}
			// The header changes and the new value rows are written together in this single
			// update.
			obj.updateRow(row);
			persistence.update(obj);
        }
	}

	@Override
	public void updateGlobalParams(ConnectorInfo connectorInfo) throws Exception {
		List<ApiParamInfo> params = connectorInfo.getGlobalParams();
		Long versionId = connectorInfo.getVersionId();
		// A null list leaves every global param unchanged.
		if(params != null) {
			for(ApiParamInfo param : params) {
				updateGlobalParam(param,versionId);
			}
		}
	}
	
	@Override
	public void updateBaseApiParams(ApiInfo api) throws Exception {
		List<ApiParamInfo> params = api.getApiParams();
		if(params != null) {
			for(ApiParamInfo param : params) {
				updateBaseApiParam(param);
			}
		}
	}

	@Override
	public void updateBaseApiParam(ApiParamInfo apiParam) throws Exception {
		DataObject dObj = updateBaseApiParamRow(apiParam);
		persistence.update(dObj);
		// The integration meta cache is cleared after each write so later reads see the change.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private DataObject updateBaseApiParamRow(ApiParamInfo apiParam)
			throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
		query.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_ID"));
		query.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"));
		query.addSelectColumn(new Column("Service_Version_Base_Api_Param", "TYPE"));
        query.setCriteria(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"),apiParam.getParamId(),0));
        DataObject dObj = persistence.get(query);
        Row paramRow = dObj.getRow("Service_Version_Base_Api_Param");
        paramRow.set("PARAM_LOCATION", apiParam.getParamType().getKey());
        paramRow.set("API_LINK_NAME",apiParam.getApiLinkName());
        // TYPE records whether the param is backed by a local row or a global mapping.
        paramRow.set("TYPE",apiParam.getIsLocal() ? ZCConnector.ParamType.LOCAL.getValue():ZCConnector.ParamType.GLOBAL.getValue());
        paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
        paramRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
        dObj.updateRow(paramRow);
		return dObj;
	}

	@Override
	public void updateApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws Exception {
		DataObject dObj = updateBaseApiParamRow(apiParam);
        Row paramRow = dObj.getRow("Service_Version_Base_Api_Param");
        // For a local param the old local row is deleted and rebuilt from apiParam. Global params
        // get only the base row update here.
        if(apiParam.getIsLocal()) {
        	// This delete runs at once. The rebuilt row is written by the update at the end,
        	// together with the base row.
        	deleteLocalApiParamRow(paramRow.getLong("API_PARAM_ID"));
        	createApiParamRow(apiParam, apiId, dObj, versionId, paramRow);
        }
		persistence.update(dObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateApiParams(ApiInfo apiInfo,Long versionId) throws Exception {
		List<ApiParamInfo> apiParamList = apiInfo.getApiParams();
		// A null or empty list writes nothing and does not clear the cache.
		if(apiParamList!= null && apiParamList.size()>0) {
			for(ApiParamInfo apiParam : apiParamList) {
				updateApiParam(apiParam,apiInfo.getApiId(),versionId);
			}
		}
	}
	
	@Override
	public void deleteGlobalParam(String paramId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Global_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), paramId,0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteGlobalParam(String[] paramIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Global_Param");
        // The array form deletes every listed id in one query.
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), paramIds,8);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteApiParam(String paramId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"), paramId,0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteApiParams(String[] paramIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"), paramIds,8);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void addApiFields(ApiInfo apiInfo) throws Exception {
		List<ResourceFieldInfo> apiFieldList = apiInfo.getApiFields();
		// With a null or empty list nothing is written, and neither updateApi nor the cache clear
		// runs.
		if(apiFieldList!= null && apiFieldList.size()>0) {
			DataObject obj = DataAccess.constructDataObject();
			// All fields go into one DataObject, so they are written by a single update.
			for (ResourceFieldInfo apiField: apiFieldList) {
				createApiFieldRow(apiField, apiInfo.getApiId(), obj);
			}
			persistence.update(obj);
			this.updateApi(apiInfo.getApiId());
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addApiField(ResourceFieldInfo fieldInfo, Long apiId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createApiFieldRow(fieldInfo, apiId, obj);
		persistence.update(obj);
		updateApi(apiId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// FIELD_ID is read from the row after the update, so the value the persisted row holds is
		// returned.
		return (Long) obj.getRow("Service_Version_Api_Fields").get("FIELD_ID");
	}

	@Override
	public void createApiFieldRow(ResourceFieldInfo fieldInfo, Long apiId, DataObject obj) throws DataAccessException {
		Row row = new Row("Service_Version_Api_Fields");
		row.set("API_ID", apiId);
		row.set("FIELD_ID", fieldInfo.getFieldId());
		row.set("IS_MANDATORY", fieldInfo.isMandatory());
		obj.addRow(row);
	}

	@Override	
	public void updateApiField(ResourceFieldInfo fieldInfo, Long apiId, boolean updateSystemInfo) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Fields");
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0);
		Criteria fieldIdCri = ZCCriteria.get(new Column("Service_Version_Api_Fields", "FIELD_ID"), fieldInfo.getFieldId(), 0);
		updateQuery.setCriteria(apiIdCri.and(fieldIdCri));
		updateQuery.setUpdateColumn("IS_MANDATORY", fieldInfo.isMandatory());
		
		persistence.update(updateQuery);
		
		// Callers that update many fields pass false and call updateApi once at the end, so the
		// api is not updated once per field.
		if(updateSystemInfo) {
			updateApi(apiId);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateApiFields(ApiInfo apiInfo) throws Exception {
		List<ResourceFieldInfo> apiFieldList = apiInfo.getApiFields();
		// A null or empty field list changes nothing, and updateApi is not called either.
		if (apiFieldList != null && apiFieldList.size() > 0) {
			for (ResourceFieldInfo apiField : apiFieldList) {
				updateApiField(apiField, apiInfo.getApiId(),false);
			}
			updateApi(apiInfo.getApiId());
		}
	}

	@Override
	public void deleteApiField(String fieldId, Long apiId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "FIELD_ID"), fieldId, 0);
		// The API_ID filter keeps fields with the same id under other apis untouched.
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteApiFields(String[] fieldIds, Long apiId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "FIELD_ID"), fieldIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		
	}
	
	@Override
	public void addActions(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceActionInfo> actionList = connectorInfo.getActions();
		// A null or empty action list writes nothing and leaves the cache alone.
		if (actionList != null && actionList.size() > 0) {
			// All action rows go into one DataObject, so they are written with a single update
			// call.
			DataObject obj = DataAccess.constructDataObject();
			for (ServiceActionInfo action : actionList) {
				createActionRow(action,obj,connectorInfo.getVersionId());
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addAction(ServiceActionInfo action, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createActionRow(action, obj, versionId);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// The row never sets SERVICE_ACTION_ID, so the id is read back only after update has run.
		return (Long) obj.getRow("Integration_Service_Action").get("SERVICE_ACTION_ID");
	}

	@Override
	public void createActionRow(ServiceActionInfo action, DataObject obj, Long versionId) throws DataAccessException {
		Row actionRow = new Row("Integration_Service_Action");
		actionRow.set("VERSION_ID", versionId);
		actionRow.set("ACTION_STATUS", action.getActionStatus().getValue());
		actionRow.set("DESCRIPTION", action.getDescription());
		actionRow.set("DISPLAY_NAME", action.getDisplayName());
		// Null action id because the action is new; updateAction passes the action's own id here.
		actionRow.set("LINK_NAME",getActionLinkName(action.getLinkName(),action.getDisplayName(),versionId,null));
		actionRow.set("DELUGE_NAME", action.getDelugeName());
		actionRow.set("ACTION_TYPE", action.getActionType());
		actionRow.set("RESOURCE_ID", action.getResourceId());
		// The flag is stored as 1 or 0, not as a boolean.
		actionRow.set("IS_DEPRECATED", action.isDeprecated()?1:0);
		actionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		actionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// Two separate clock reads, so the created and modified times can differ by a millisecond.
		actionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		actionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		obj.addRow(actionRow);
	}
	
	@Override
	public void createActionRow(ServiceActionInfo action, Row resourceRow, Long versionId, DataObject obj) throws DataAccessException {
		Row actionRow = new Row("Integration_Service_Action");
		actionRow.set("VERSION_ID", versionId);
		actionRow.set("ACTION_STATUS", action.getActionStatus().getValue());
		actionRow.set("DESCRIPTION", action.getDescription());
		actionRow.set("DISPLAY_NAME", action.getDisplayName());
		actionRow.set("LINK_NAME",getActionLinkName(action.getLinkName(),action.getDisplayName(),versionId,null));
		actionRow.set("DELUGE_NAME", action.getDelugeName());
		actionRow.set("ACTION_TYPE", action.getActionType());
		// The resource id comes from resourceRow, not from the action, so it can refer to a
		// resource row built in the same DataObject.
		actionRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID"));
		actionRow.set("IS_DEPRECATED", action.isDeprecated()?1:0);
		actionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		actionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		actionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		actionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		obj.addRow(actionRow);
	}
	
	private void populateActionElements(List<ActionElement> actionElements, Long resourceId,
			Long actionId, Long versionId, DataObject dObj) throws DataAccessException {
		// A null list adds nothing, not even the root; an empty list adds only the root row.
		if(actionElements != null) {
			Row rootElementRow = new Row("Service_Version_Action_Element");
			rootElementRow.set("ACTION_ID", actionId);
			rootElementRow.set("NAME", "ROOT");
			rootElementRow.set("TYPE", ZCIntegServiceAction.ActionElementType.ROOT_ELEMENT.getType());
			rootElementRow.set("PARENT_ACTION_ELEMENT_ID", null);
			rootElementRow.set("SEQUENCE_NUMBER", 0);
			dObj.addRow(rootElementRow);
			populateActionElements(actionElements, rootElementRow, actionId, versionId, resourceId, dObj);
		}
	}
	
	private void populateActionElements(ConnectorInfo connectorInfo) throws Exception {
		DataObject dataObject = DataAccess.constructDataObject();
		Long versionId = connectorInfo.getVersionId();
		// getResources and each resource's getActions must not be null here.
		for (ResourceInfo resourceInfo: connectorInfo.getResources()) {
			for (ServiceActionInfo actionInfo : resourceInfo.getActions()) {
				String actionLinkName = actionInfo.getLinkName();
				List<ActionElement> actionElements = actionInfo.getActionElements();
				if (actionElements != null) {
					// Ids are looked up by version and link name, so the actions must already be
					// stored before their elements are added.
					JSONObject actionInfoJson = getActionInfo(versionId, actionLinkName);
					Long actionId = actionInfoJson.getLong("action_id");
					Long resourceId = actionInfoJson.getLong("resource_id");
					Row rootElementRow = constructRootElementRow(actionId);
					dataObject.addRow(rootElementRow);
					populateActionElements(actionElements, rootElementRow, actionId, versionId, resourceId, dataObject);
				}
			}
		}
		// Nothing is inserted and the cache is left alone when no action had elements.
		if (!dataObject.isEmpty()) {
			// add, not update, so every row here is inserted as new.
			persistence.add(dataObject);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}	
	}
	
	// Adds a row per element under the given parent, plus its field or config param mapping; groups recurse.
	private void populateActionElements(List<ActionElement> actionElements, Row rootElementRow, Long actionId, Long versionId, Long resourceId, DataObject dataObject) throws DataAccessException {
		// Each element row takes its parent's ACTION_ELEMENT_ID before anything is stored, so
		// parents and children must stay in the same DataObject.
		ZCIntegServiceAction.ActionElementType type;
		Long configParamId;
		Long fieldId;
		Row actionElementRow;
		Row actionConfigMappingRow;
		for(ActionElement element:actionElements) {
			actionElementRow = constructElementRow(element, rootElementRow, actionId);
			dataObject.addRow(actionElementRow);
			type = element.getType();
			// A null type fails the switch; types other than the three below get only their
			// element row.
			switch (type) {
				case GROUP:
					// A GROUP element must have a non-null sub group, which is walked with this
					// row as its parent.
					populateActionElements(element.getSubGroup(), actionElementRow, actionId, versionId, resourceId, dataObject);
					break;
					
				case RESOURCE_FIELD:
					String resourceFieldLinkName = element.getResourceFieldLinkName();
					fieldId = getResourceFieldId(resourceFieldLinkName, resourceId); 
					actionConfigMappingRow = new Row("Action_Element_Resource_Field");
					actionConfigMappingRow.set("ACTION_ELEMENT_ID", actionElementRow.get("ACTION_ELEMENT_ID"));
					actionConfigMappingRow.set("FIELD_ID", fieldId);
					dataObject.addRow(actionConfigMappingRow);
					break;
				
				case CONFIG_PARAM:
					switch(element.getConfigParamType()) {
						case GLOBAL:
							// Global params are resolved by version alone; local ones below also
							// need the element's api link name.
							configParamId = getGlobalParamId(element.getConfigParamLinkName(), versionId); 
							Long actionConfigId = getActionConfigId(configParamId, false);
							actionConfigMappingRow = new Row("Action_Element_Config_Param");
							actionConfigMappingRow.set("ACTION_ELEMENT_ID", actionElementRow.get("ACTION_ELEMENT_ID"));
							actionConfigMappingRow.set("ACTION_CONFIG_ID", actionConfigId);
							dataObject.addRow(actionConfigMappingRow);
							break;
							
						case LOCAL:
							actionConfigId = getLocalParamActionConfigId(element.getConfigParamLinkName(), element.getApiLinkName(), versionId); 
							actionConfigMappingRow = new Row("Action_Element_Config_Param");
							actionConfigMappingRow.set("ACTION_ELEMENT_ID", actionElementRow.get("ACTION_ELEMENT_ID"));
							actionConfigMappingRow.set("ACTION_CONFIG_ID", actionConfigId);
							dataObject.addRow(actionConfigMappingRow);
							break;
					}
					break;				
			}
		}
	}

	private Row constructElementRow(ActionElement element, Row rootElementRow, Long actionId) {
		Row elementRow = new Row("Service_Version_Action_Element");
		elementRow.set("ACTION_ID", actionId);
		elementRow.set("NAME", element.getComponentName());
		elementRow.set("TYPE", element.getType().getType());
		// A null parent row leaves the element with no parent.
		elementRow.set("PARENT_ACTION_ELEMENT_ID", (rootElementRow!=null?rootElementRow.get("ACTION_ELEMENT_ID"):null));
		elementRow.set("SEQUENCE_NUMBER", element.getSequenceNumber());
		return elementRow;
	}

	/**
	 * Root row: named ROOT, no parent, sequence 0, the same values as the root built in the list
	 * overload.
	 */
	private Row constructRootElementRow(Long actionId) {
		Row row = new Row("Service_Version_Action_Element");
		row.set("ACTION_ID", actionId);
		row.set("NAME", "ROOT");
		row.set("TYPE", ZCIntegServiceAction.ActionElementType.ROOT_ELEMENT.getType());
		row.set("PARENT_ACTION_ELEMENT_ID", null);
		row.set("SEQUENCE_NUMBER", 0);
		return row;
	}

	@Override
	public void updateAction(ServiceActionInfo action,Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
		Criteria actionIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), action.getActionId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
		// Matching on both id and version means an action of another version is left unchanged.
		updateQuery.setCriteria(actionIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("ACTION_STATUS", action.getActionStatus().getValue());
		updateQuery.setUpdateColumn("DISPLAY_NAME", action.getDisplayName());
		updateQuery.setUpdateColumn("LINK_NAME", getActionLinkName(action.getLinkName(), action.getDisplayName(), versionId, action.getActionId()));
		updateQuery.setUpdateColumn("DELUGE_NAME", action.getDelugeName());
		updateQuery.setUpdateColumn("ACTION_TYPE", action.getActionType());
		updateQuery.setUpdateColumn("DESCRIPTION", action.getDescription());
		updateQuery.setUpdateColumn("IS_DEPRECATED", action.isDeprecated()?1:0);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// Creation columns are not touched, only the modified ones.
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateAction(ServiceActionInfo action) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
		Criteria actionLinkNameCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), action.getLinkName(), 0);
		Criteria resourceIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "RESOURCE_ID"), action.getResourceId(), 0);
		// Link name and resource id are the match key here, so LINK_NAME itself is never changed.
		updateQuery.setCriteria(actionLinkNameCri.and(resourceIdCri));
		updateQuery.setUpdateColumn("ACTION_STATUS", action.getActionStatus().getValue());
		updateQuery.setUpdateColumn("DISPLAY_NAME", action.getDisplayName());
		updateQuery.setUpdateColumn("DELUGE_NAME", action.getDelugeName());
		updateQuery.setUpdateColumn("ACTION_TYPE", action.getActionType());
		updateQuery.setUpdateColumn("DESCRIPTION", action.getDescription());
		updateQuery.setUpdateColumn("IS_DEPRECATED", action.isDeprecated()?1:0);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateActions(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceActionInfo> actionList = connectorInfo.getActions();
		if (actionList != null && actionList.size() > 0) {
			// Each action is updated and invalidates the cache on its own, not as one batch.
			for (ServiceActionInfo action : actionList) {
				updateAction(action,connectorInfo.getVersionId());
			}
		}

	}

	@Override
	public void deleteAction(String actionId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Action");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteActions(String[] actionIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Action");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	} 

	@Override
	public void addActionApiMapping(Long actionId, Long apiId,boolean isPrimary,int seqNum) throws Exception {
		Row row;
		
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Action_Apis"));
		selectQry.addSelectColumn(new Column("Service_Version_Action_Apis", "API_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Action_Apis", "ACTION_ID"));
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Action_Apis", "API_ID"), apiId, 0);
		Criteria actionIdCri = ZCCriteria.get(new Column("Service_Version_Action_Apis", "ACTION_ID"), actionId, 0);
		selectQry.setCriteria(apiIdCri.and(actionIdCri));
		
		// Upsert on the (api, action) pair: an existing mapping only gets its new sequence number.
		DataObject dObj = persistence.get(selectQry);
		row = dObj.getRow("Service_Version_Action_Apis");
		
		if(row != null) {
			row.set("SEQUENCE_NUMBER", seqNum);
			dObj.updateRow(row);
		}else {
			row = new Row("Service_Version_Action_Apis");
			row.set("ACTION_ID", actionId);
			row.set("API_ID", apiId);
			row.set("SEQUENCE_NUMBER", seqNum);
			dObj.addRow(row);
		}
		
		if(isPrimary) {
			// The primary api is marked in the same DataObject, so it is written by the same
			// update as the mapping.
			markAsPrimaryApi(apiId, actionId, dObj);
		}
		
		persistence.update(dObj);
		// The action is updated after the mapping is written.
		updateAction(actionId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void removeActionApiMapping(Long actionId, Long apiId)
			throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Service_Version_Action_Apis");
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Action_Apis", "API_ID"), apiId, 0);
		criteria = criteria.and(new Column("Service_Version_Action_Apis", "ACTION_ID"), actionId, 0);
		query.setCriteria(criteria);
		persistence.delete(query);
		
		// The primary entry for this pair is deleted as well, so no primary is left pointing at an
		// api that is no longer mapped.
		DeleteQuery primaryQuery = new DeleteQueryImpl("Service_Version_Action_Primary_Api");
		Criteria primaryCri = ZCCriteria.get(new Column("Service_Version_Action_Primary_Api", "API_ID"), apiId, 0);
		primaryCri = primaryCri.and(new Column("Service_Version_Action_Primary_Api", "ACTION_ID"), actionId, 0);
		primaryQuery.setCriteria(primaryCri);
		persistence.delete(primaryQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void removeActionConfigMapping(Long actionConfigId) throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Action_Config_Param");
		query.setCriteria(ZCCriteria.get(new Column("Action_Config_Param", "ACTION_CONFIG_ID"), actionConfigId, 0));
		persistence.delete(query);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void removeResourceConfigMapping(Long resourceConfigId) throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Resource_Config_Param");
		query.setCriteria(ZCCriteria.get(new Column("Resource_Config_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0));
		persistence.delete(query);
		updateResource(resourceConfigId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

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

	/**
	 * A field type's stored mask is replaced; a field type without one gets a row.
	 */
	@Override
	public void upsertFieldOperators(ConnectorInfo connectorInfo) throws Exception {
		SelectQuery fieldOperatorsQuery = new SelectQueryImpl(new Table("Service_Version_Field_Operators"));
		fieldOperatorsQuery.addSelectColumn(new Column("Service_Version_Field_Operators", "*"));
		fieldOperatorsQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Field_Operators", "VERSION_ID"), connectorInfo.getVersionId(), 0));
		DataObject fieldOperatorsDObj = persistence.get(fieldOperatorsQuery);
		for (Map.Entry<Integer, Long> fieldOperators : connectorInfo.getFieldOperators().entrySet()) {
			Row fieldOperatorRow = fieldOperatorsDObj.getRow("Service_Version_Field_Operators", new Criteria(new Column("Service_Version_Field_Operators", "FIELD_TYPE"), fieldOperators.getKey(), 0));
			if (fieldOperatorRow == null) {
				fieldOperatorRow = new Row("Service_Version_Field_Operators");
				fieldOperatorRow.set("VERSION_ID", connectorInfo.getVersionId());
				fieldOperatorRow.set("FIELD_TYPE", fieldOperators.getKey());
				fieldOperatorRow.set("ALLOWED_OPERATORS", fieldOperators.getValue());
				fieldOperatorsDObj.addRow(fieldOperatorRow);
			} else {
				fieldOperatorRow.set("ALLOWED_OPERATORS", fieldOperators.getValue());
				fieldOperatorsDObj.updateRow(fieldOperatorRow);
			}
		}
		persistence.update(fieldOperatorsDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

  @Override
  public void updateApiScript(ApiInfo apiInfo) throws Exception {
    addPreprocessScript(apiInfo.getApiId(), apiInfo.getPreProcessScript(), false);
    List<Integer> savedCodes = new ArrayList<>();

    if (apiInfo.getPostProcessScripts() != null) {
      JSONArray postProcessJson = apiInfo.getPostProcessScripts();
      Iterator<Object> scriptItr = postProcessJson.iterator();
      while (scriptItr.hasNext()) {
        // Each element must be a JSONObject with "post_process_script" and "response_code", or the
        // cast or the getter throws.
        JSONObject script = (JSONObject) scriptItr.next();
        addPostProcessScript(apiInfo.getApiId(), script.getString("post_process_script"), script.getInt("response_code"));
        savedCodes.add(script.getInt("response_code"));
      }
    }

    // The scripts are kept with the script context they were given for: the API's one pre-process
    // script and the post-process scripts of the response codes saved here.
    if (apiInfo.getScriptContext() != null) {
      UpdateQuery requestContext = new UpdateQueryImpl("Service_Version_Api_Request_Transformer");
      requestContext.setUpdateColumn("CONTEXT", apiInfo.getScriptContext().getContextValue());
      requestContext.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer", "API_ID"), apiInfo.getApiId(), 0));
      persistence.update(requestContext);
      if (!savedCodes.isEmpty()) {
        UpdateQuery responseContext = new UpdateQueryImpl("Service_Version_Api_Response_Transformer");
        responseContext.setUpdateColumn("CONTEXT", apiInfo.getScriptContext().getContextValue());
        responseContext.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiInfo.getApiId(), 0)
            .and(ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), savedCodes.toArray(), 8)));
        persistence.update(responseContext);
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

	@Override
	public void publishResourceFields(ResourceInfo resourceInfo) throws Exception {
		// ADD rows collect in dObj and are saved once at the end, after the delete. UPDATE items
		// are written as they are met in the loop.
		DataObject dObj =  DataAccess.constructDataObject();
		// Every field's link name is collected, whatever its patch and even when its step is
		// skipped, and the list feeds the delete criteria.
		List<String> resourceFieldLinkNameList = new ArrayList<String>();
		for (ResourceFieldInfo resourceFieldInfo : resourceInfo.getFields()) {
			resourceFieldLinkNameList.add(resourceFieldInfo.getLinkName());
			switch (resourceFieldInfo.getPatch()) {
				case ADD:
					if(addAllowed) {
						createResourceFieldRow(resourceFieldInfo, resourceInfo.getResourceId(), dObj);
					}
					break;
				case UPDATE:
					if(updateAllowed) {
						// Incoming fields carry only a link name, so the stored id is looked up
						// within this resource before updating.
						resourceFieldInfo.setFieldId(getResourceFieldId(resourceFieldInfo.getLinkName(), resourceInfo.getResourceId()));
						updateResourceField(resourceFieldInfo, resourceInfo.getResourceId());
					}
					break;

				default:
					
					break;
			}
			
		}
		
		if(deleteAllowed) {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field");
			// The link-name criteria is combined with RESOURCE_ID, so the delete only touches this
			// resource's fields.
			Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), resourceFieldLinkNameList.toArray(), 9);
			deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceInfo.getResourceId(), 0)));
			persistence.delete(deleteQuery);
		}
		
		// Saved after the delete, so fields added in this call are not matched by that delete
		// query.
		persistence.update(dObj);
	}

	@Override
	public void publishApis(ConnectorInfo connectorInfo) throws Exception {		
		List<ApiInfo> apiList = connectorInfo.getApis();
		
		DataObject dObj =  DataAccess.constructDataObject();
		Long versionId = connectorInfo.getVersionId();
		List<String> apiLinkNameList = new ArrayList<String>();
		
		for (ApiInfo apiInfo : apiList) {
			apiLinkNameList.add(apiInfo.getLinkName());
			
			switch (apiInfo.getPatch()) {
				case ADD:
					if(addAllowed) {
						addApiRow(apiInfo, versionId, dObj);
					}
					break;
				case UPDATE:
					// The id is resolved before the updateAllowed check, so the API has its id
					// even when updates are skipped.
					apiInfo.setApiId(getApiId(apiInfo.getLinkName(), versionId));
					if(updateAllowed)
					{
						updateApiInPatch(apiInfo, versionId);
					}else {
						// With updates off, the API is marked as not needing URL generation.
						// publishApi then writes nothing, since it checks updateAllowed itself.
						apiInfo.setIsUrlGenerationNeeded(false);
					}
					publishApi(apiInfo, versionId);
					break;
			}
			
		}
		
		if(deleteAllowed) {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apiLinkNameList.toArray(), 9);
			// Scoped to this version's APIs through VERSION_ID.
			deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0)));
			persistence.delete(deleteQuery);
		}
		
		persistence.update(dObj);
		
		// Fill in the ids of newly added APIs from the saved rows
		for (ApiInfo apiInfo : apiList) {
			if(apiInfo.getApiId() == null) {
				// Reads API_ID from the rows saved by persistence.update above. An API with no row
				// in dObj, for example because addAllowed was off, keeps a null id.
				Row apiRow = dObj.getRow("Service_Version_Api", ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apiInfo.getLinkName(), 0));
				apiInfo.setApiId(apiRow != null ? apiRow.getLong("API_ID") : null);
			}
		}
		// Called after all writes so the cached integration metadata is rebuilt from the new rows.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void publishParams(ConnectorInfo connectorInfo) throws Exception {
		publishGlobalParams(connectorInfo);
		publishApiParams(connectorInfo);
	}

	/**
	 * Uses a separate DataObject and name list per API, so each delete and save is scoped to that
	 * API's id. The ids come from the ApiInfo objects, which publishApis fills in for new APIs
	 * after saving.
	 */
	private void publishApiParams(ConnectorInfo connectorInfo) throws Exception {
		List<ApiInfo> apiList = connectorInfo.getApis();
		if(apiList != null) {
			for (ApiInfo apiInfo : apiList) {
				List<String> apiLinkNameList = new ArrayList<String>();
				DataObject dObj =  DataAccess.constructDataObject();
				for (ApiParamInfo apiParamInfo : apiInfo.getApiParams()) {
					apiLinkNameList.add(apiParamInfo.getApiLinkName());
					switch (apiParamInfo.getPatch()) {
						case ADD:
							// Unlike the other sections, ADD params are also created when only
							// updateAllowed is set.
							if(addAllowed || updateAllowed) {
								createApiParameterRow(apiParamInfo, apiInfo.getApiId(), dObj, connectorInfo.getVersionId());
							}
							break;
						case UPDATE:
							if(updateAllowed)
							{
								apiParamInfo.setParamId(getApiParamId(apiParamInfo.getApiLinkName(), apiInfo.getApiId()));
								publishApiParam(apiParamInfo, apiInfo.getApiId(), connectorInfo.getVersionId());
							}
							break;
						
					}
				}
				
				if(deleteAllowed) {
					DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
					Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_LINK_NAME"), apiLinkNameList.toArray(), 9);
					deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiInfo.getApiId(), 0)));
					persistence.delete(deleteQuery);
				}
				
				persistence.update(dObj);
			}
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
		
	}
	@Override
	public void publishGlobalParams(ConnectorInfo connectorInfo) throws Exception {
		List<ApiParamInfo> globalParamList = connectorInfo.getGlobalParams();
		// A null list skips everything here, including the delete and the cache invalidation.
		if(globalParamList != null) {
			List<String> apiLinkNameList = new ArrayList<String>();
			DataObject dObj =  DataAccess.constructDataObject();
			for (ApiParamInfo apiParamInfo : connectorInfo.getGlobalParams()) {
				apiLinkNameList.add(apiParamInfo.getLinkName());
				
				switch (apiParamInfo.getPatch()) {
					case ADD:
						if(addAllowed) {
							getGlobalParamRow(apiParamInfo, connectorInfo.getVersionId(), dObj);
						}
						break;
					case UPDATE:
						if(updateAllowed){
							apiParamInfo.setGlobalParamId(getGlobalParamId(apiParamInfo.getLinkName(), connectorInfo.getVersionId()));
							publishGlobalParam(apiParamInfo, connectorInfo.getVersionId());
						}
						
						break;
					
				}
			}
			
			if(deleteAllowed) {
				DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Global_Param");
				Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), apiLinkNameList.toArray(), 9);
				deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), connectorInfo.getVersionId(), 0)));
				persistence.delete(deleteQuery);
			}
			
			persistence.update(dObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
		
	}
	
	@Override
	public void setApiPaginationLimit(long apiId, int type, int maxLimit) throws Exception {
		// Upserts the pagination row keyed by API_ID. An existing row gets the new limit and type,
		// otherwise a new row is added.
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api_Pagination"));
		query.addSelectColumn(new Column("Service_Version_Api_Pagination", "API_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Pagination", "API_ID"), apiId, 0));
		DataObject dObj = persistence.get(query);
		if(dObj != null && dObj.containsTable("Service_Version_Api_Pagination")) {
			Row row = dObj.getRow("Service_Version_Api_Pagination");
			row.set("MAX_LIMIT", maxLimit);
			row.set("TYPE", type);
			dObj.updateRow(row);
		}
		else {
			Row row = new Row("Service_Version_Api_Pagination");
			row.set("API_ID", apiId);
			row.set("MAX_LIMIT", maxLimit);
			row.set("TYPE", type);
			dObj.addRow(row);
		}
		persistence.update(dObj);
		// The owning API is updated and the cache invalidated after the pagination row is saved.
		updateApi(Long.valueOf(apiId));
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	

	private void publishApiParam(ApiParamInfo apiParamInfo, Long apiId, Long versionId) throws Exception {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
		connectorQry.addSelectColumn(new Column("Service_Version_Base_Api_Param","API_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Base_Api_Param","TYPE"));
		connectorQry.setCriteria(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"), apiParamInfo.getParamId(), 0));
		DataObject dObj = persistence.get(connectorQry);
		
		// When the stored TYPE matches the local/global type from isLocal, a plain update runs.
		// Otherwise patchApiParam handles the change of type.
		int type = apiParamInfo.getIsLocal() ? ZCConnector.ParamType.LOCAL.getValue() : ZCConnector.ParamType.GLOBAL.getValue();
		
		// If no row exists for the param id, nothing is written, not even the modified stamp.
		if(dObj.containsTable("Service_Version_Base_Api_Param")) {
			Row row = dObj.getRow("Service_Version_Base_Api_Param");
			if(type == row.getInt("TYPE").intValue()) {
				updateApiParam(apiParamInfo, versionId);
			}
			else {
				patchApiParam(apiParamInfo, apiId, versionId);
			}
			
			// The modified stamp is set on either path, after the update or patch has run.
			row.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
			row.set("MODIFIED_DATETIME", System.currentTimeMillis());
			dObj.updateRow(row);
			persistence.update(dObj);
		}
		
	}
	
	private void publishGlobalParam(ApiParamInfo apiParamInfo, Long versionId) throws Exception{
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Global_Param");
		Criteria paramIdCri = ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0);
		
		updateQuery.setCriteria(paramIdCri);
		updateQuery.setUpdateColumn("DISPLAY_NAME", apiParamInfo.getDisplayName());
		updateQuery.setUpdateColumn("LINK_NAME", apiParamInfo.getLinkName());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		// The value is written by updateGlobalParamValue before the name and audit columns are
		// updated.
		updateGlobalParamValue(apiParamInfo, versionId);
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * A null script array leaves the stored transformers untouched. Each element must be an object
	 * with post_process_script and response_code, or org.json throws JSONException.
	 */
	private void publishApiPostProcessScripts(ApiInfo apiInfo) throws DataAccessException {
		if(apiInfo.getPostProcessScripts() != null) {
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();

			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiInfo.getApiId(), 0);
			connectorQry.setCriteria(connectorCri);
			DataObject connectorDObj = persistence.get(connectorQry);
			
			List<Integer> responseCodes = new ArrayList<>();
			
			while(scriptItr.hasNext()) {
				JSONObject script = (JSONObject) scriptItr.next();
				String postProcessScript = script.getString("post_process_script");
				int responseCode = script.getInt("response_code");
				responseCodes.add(responseCode);
				// Looked up among the rows already fetched for this API, so matching is by
				// response code within one API.
				Row row = connectorDObj.getRow("Service_Version_Api_Response_Transformer", ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), Integer.valueOf(responseCode), 0));
				if(row != null) {
					row.set("POST_PROCESS_SCRIPT", postProcessScript);
					connectorDObj.updateRow(row);
				}
				else {
					row = new Row("Service_Version_Api_Response_Transformer");
					row.set("API_ID", apiInfo.getApiId());
					row.set("POST_PROCESS_SCRIPT", postProcessScript);
					row.set("RESPONSE_CODE", responseCode);
					connectorDObj.addRow(row);
				}
				
			}
			// All adds, updates and deleteRows changes go to the database in one update.
			connectorDObj.deleteRows("Service_Version_Api_Response_Transformer", ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCodes.toArray(), 9));
			persistence.update(connectorDObj);
		}
	}
	
	/**
	 * A null scope list leaves stored scopes untouched. Existing scope rows are kept as they are,
	 * and only scopes without a row are added.
	 */
	private void publishApiScopes(ApiInfo apiInfo, Long versionId) throws DataAccessException {
		List<ServiceScopeInfo> scopeInfo = apiInfo.getApiScopes();
		if(scopeInfo != null) 
		{
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Scopes"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Scopes", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Scopes", "SCOPE_ID"));
			
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Scopes", "API_ID"), apiInfo.getApiId(), 0);
			connectorQry.setCriteria(connectorCri);
			DataObject connectorDObj = persistence.get(connectorQry);
			
			List<Long> scopeIdList = new ArrayList<>();
			for (ServiceScopeInfo scope : scopeInfo) {
				Long scopeId = getScopeId(versionId, scope);
				scopeIdList.add(scopeId);
				Row row = connectorDObj.getRow("Service_Version_Api_Scopes", ZCCriteria.get(new Column("Service_Version_Api_Scopes", "SCOPE_ID"), scopeId, 0));
				if(row == null) {
					connectorDObj.addRow(getApiScopeRow(apiInfo.getApiId(), scopeId));
				}
			}
			
			connectorDObj.deleteRows("Service_Version_Api_Scopes", ZCCriteria.get(new Column("Service_Version_Api_Scopes", "SCOPE_ID"), scopeIdList.toArray(), 9));
			persistence.update(connectorDObj);
		}
	}
	
	private void publishApiPagination(ApiInfo apiInfo, Long versionId) throws Exception {
		// A null pagination object keeps the stored limit. Otherwise pagination_type and max_limit
		// must be present as ints.
		if(apiInfo.getApiPagination() != null) {
			JSONObject paginationJson = apiInfo.getApiPagination();
			setApiPaginationLimit(apiInfo.getApiId(), paginationJson.getInt("pagination_type"), paginationJson.getInt("max_limit"));
		}
	}
	
	private void publishApi(ApiInfo apiInfo, Long versionId) throws Exception
	{
		// All four steps run only when updates are allowed, and each one saves on its own.
		if(updateAllowed) {
			addPreprocessScript(apiInfo.getApiId(), apiInfo.getPreProcessScript(), true);
			publishApiPostProcessScripts(apiInfo);
			publishApiScopes(apiInfo, versionId);
			publishApiPagination(apiInfo, versionId); 
		}
	}
	
	/**
	 * When no dynamic row exists yet, the Global_Static_Param row for the same id is deleted at
	 * once, before the new dynamic row is saved.
	 */
	private void updateGlobalDynamicParam(ApiParamInfo apiParamInfo, Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Global_Dynamic_Param"));
		query.addSelectColumn(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Global_Dynamic_Param", "TYPE"));
		query.setCriteria(ZCCriteria.get(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0));
		
		DataObject dObj = persistence.get(query);
		Row row;
		boolean isUpdate = false;
		
		if(dObj.containsTable("Global_Dynamic_Param")) {
			row = dObj.getFirstRow("Global_Dynamic_Param");
			isUpdate = true;
		}
		else {
			row = new Row("Global_Dynamic_Param");
			row.set("GLOBAL_PARAM_ID", apiParamInfo.getGlobalParamId());
			DeleteQuery deleteQuery = new DeleteQueryImpl("Global_Static_Param");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0);
			deleteQuery.setCriteria(deleteCriteria);
			
			persistence.delete(deleteQuery);
		}
		
		// The value must contain a "{{...}}" part, because substringBetween returns null otherwise
		// and split would fail. For example, "{{auth_param.token}}" gives "auth_param.token",
		// split into ["auth_param", "token"].
		String dynamicValue = StringUtils.substringBetween(apiParamInfo.getParamValue(), "{{", "}}");
		
		String[] paramArr = dynamicValue.split("\\.");
		
		if(paramArr[0].equals("zoho")) {
			row.set("VALUE", dynamicValue);
			row.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
		}
		else if(paramArr[0].equals("common")) {
			row.set("VALUE", dynamicValue);
			row.set("TYPE", ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
		}
		else if(paramArr[0].equals("auth_param")) {
			Long authParamId = getAuthParamId(paramArr[1], versionId);
			// The auth param name is replaced by its id: "auth_param.token" with id 42 becomes
			// "auth_param.42". String.replace swaps every occurrence of the name, not only the
			// second segment.
			row.set("VALUE", dynamicValue.replace(paramArr[1], authParamId.toString()));
			row.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
			addGlobalAuthParamRow(authParamId, apiParamInfo.getGlobalParamId());
		}
		else
		{
			// Any other prefix needs at least three segments: an API link name, then a field name,
			// both replaced by ids. For example, "x.getUser.email" with API id 7 and field id 15
			// becomes "x.7.15".
			Long mappingApiId = getApiId(paramArr[1], versionId);
			Long fieldId = getFieldId(mappingApiId, paramArr[2]);
			dynamicValue =dynamicValue.replace(paramArr[1], mappingApiId.toString());
			dynamicValue =dynamicValue.replace(paramArr[2], fieldId.toString());
			row.set("VALUE", dynamicValue);
			row.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
			addGloablApiFieldRow(mappingApiId, fieldId, apiParamInfo.getGlobalParamId());
		}
		
		
		// isUpdate is true only when a dynamic row was found, so new rows are added rather than
		// updated.
		if(isUpdate) {
			dObj.updateRow(row);
		}
		else {
			dObj.addRow(row);
		}
		
		persistence.update(dObj);
		
	}

	/**
	 * Upserts the static value for one global param id.
	 */
	private void updateStaticGlobalParam(ApiParamInfo apiParamInfo) throws DataAccessException {
		
		SelectQuery query = new SelectQueryImpl(new Table("Global_Static_Param"));
		query.addSelectColumn(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Global_Static_Param", "VALUE"));
		
		Criteria cri = ZCCriteria.get(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0);
		query.setCriteria(cri);
		
		DataObject dObj = this.persistence.get(query);
		// The row exists only when the param is already static; then only VALUE changes.
		if(dObj.containsTable("Global_Static_Param")) {
			
			Row row = dObj.getFirstRow("Global_Static_Param");
			row.set("VALUE", apiParamInfo.getParamValue());
			dObj.updateRow(row);
		}
		else {
			
			Row row = new Row("Global_Static_Param");
			row.set("GLOBAL_PARAM_ID", apiParamInfo.getGlobalParamId());
			row.set("VALUE", apiParamInfo.getParamValue());
			dObj.addRow(row);
			
			// A global param id is kept as either static or dynamic; when it first becomes static,
			// its dynamic rows are removed. This delete runs at once, before the static row is
			// saved below.
			DeleteQuery deleteQuery = new DeleteQueryImpl("Global_Dynamic_Param");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0);
			deleteQuery.setCriteria(deleteCriteria);
			
			this.persistence.delete(deleteQuery);
		}
		
		this.persistence.update(dObj);
	}
	
	/**
	 * Keeps one auth param link per global param id: inserts it when missing, otherwise repoints
	 * the first matching row to the given auth param.
	 */
	private void addGlobalAuthParamRow(Long authParamId, Long globalParamId) throws DataAccessException {
		
		SelectQuery query = new SelectQueryImpl(new Table("Global_Dynamic_Param_Auth_Param"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID"));
		
		Criteria cri = ZCCriteria.get(new Column("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID"), globalParamId, 0);
		query.setCriteria(cri);
		
		DataObject dObj = this.persistence.get(query);
		
		Row row = dObj.getRow("Global_Dynamic_Param_Auth_Param");
		
		if(row == null) {
			
			row = new Row("Global_Dynamic_Param_Auth_Param");
			row.set("AUTH_PARAM_ID", authParamId);
			row.set("GLOBAL_PARAM_ID", globalParamId);
			dObj.addRow(row);
		}
		else {
			
			row.set("AUTH_PARAM_ID", authParamId);
			dObj.updateRow(row);
		}
		
		this.persistence.update(dObj);
	}
	
	/**
	 * Keeps one API response field link per global param id: inserts when missing, otherwise
	 * repoints the first matching row's API and field.
	 */
	private void addGloablApiFieldRow(Long apiId, Long fieldId, Long globalParamId) throws DataAccessException {
		
		SelectQuery query = new SelectQueryImpl(new Table("Global_Dynamic_Param_Api_Field"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "API_ID"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID"));
		
		Criteria cri = ZCCriteria.get(new Column("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID"), globalParamId, 0);
		query.setCriteria(cri);
		
		DataObject globalParamObj = this.persistence.get(query);
		Row row = globalParamObj.getRow("Global_Dynamic_Param_Api_Field");
		
		if(row == null) {
			
			row = new Row("Global_Dynamic_Param_Api_Field");
			row.set("API_ID", apiId);
			row.set("GLOBAL_PARAM_ID", globalParamId);
			row.set("RESPONSE_FIELD_ID", fieldId);
			globalParamObj.addRow(row);
		}
		else {
			
			row.set("API_ID", apiId);
			row.set("RESPONSE_FIELD_ID", fieldId);
			globalParamObj.updateRow(row);
		}
		
		this.persistence.update(globalParamObj);
	}
	
	private void updateGlobalParamValue(ApiParamInfo apiParamInfo, Long versionId) throws DataAccessException {
		
		// Dynamic params go through updateGlobalDynamicParam with the version; static ones need
		// only the param itself.
		if(apiParamInfo.getIsDynamic()) {
			updateGlobalDynamicParam(apiParamInfo, versionId);
		}
		else {
			updateStaticGlobalParam(apiParamInfo);
		}
	}
	
	/**
	 * Only stamps the modifier and the time in epoch milliseconds; no other column of the version
	 * changes.
	 */
	private void updateServiceVersion(Long versionId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), versionId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateAuthParam(Long authParamId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), authParamId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateResource(Long resourceId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateResourceField(Long fieldId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource_Field");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), fieldId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateAction(Long actionId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateApi(Long apiId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	@Override
	public void updateConnectorDeprecation(ConnectorInfo connectorInfo) throws Exception{
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Deprecation"));
		query.addSelectColumn(new Column("Service_Version_Deprecation", "VERSION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Deprecation", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		query.setCriteria(criteria);
		
		DataObject dObj = persistence.get(query);
		
		Row row = dObj.getRow("Service_Version_Deprecation");
		if(row == null) {
			
			row = new Row("Service_Version_Deprecation");
			row.set("VERSION_ID", connectorInfo.getVersionId());
		}
		
		row.set("TYPE", connectorInfo.getDeprecationType().getValue());
		row.set("REPLACEMENT_VERSION_ID", connectorInfo.getReplacementVersionId());
		row.set("DEPRECATION_TIME", connectorInfo.getDeprecationTime());
		
		// This checks the DataObject rather than the local row, because the row was already
		// replaced by a new one when none was found; the new row is still not in dObj here, so it
		// is added, not updated.
		if(dObj.getRow("Service_Version_Deprecation") == null) {
			dObj.addRow(row);
		}
		else {
			dObj.updateRow(row);
		}
		
		persistence.update(dObj);
		
		UpdateQuery versionQuery = new UpdateQueryImpl("Service_Version");
		// A deprecation TYPE of 1 marks the version hard deprecated; any other value marks it soft
		// deprecated.
		versionQuery.setUpdateColumn("STATUS", connectorInfo.getDeprecationType().getValue() == 1 ? ZCConnector.Status.HARD_DEPRECATION.getValue() : ZCConnector.Status.SOFT_DEPRECATION.getValue());
		versionQuery.setCriteria(ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connectorInfo.getVersionId(), 0));
		persistence.update(versionQuery);
		
		// Invalidation runs after both the deprecation row and the version status are written, so
		// readers reload both together.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void deleteConnectorDeprecation(Long versionId) throws Exception{
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Deprecation"));
		query.addSelectColumn(new Column("Service_Version_Deprecation", "VERSION_ID"));
		
		Criteria queryCriteria = ZCCriteria.get(Column.getColumn("Service_Version_Deprecation", "VERSION_ID"), versionId, 0);
		query.setCriteria(queryCriteria);
		
		DataObject dObj = persistence.get(query);
		Row row = dObj.getRow("Service_Version_Deprecation");
		
		if(row == null) {
			return;
		}
		
		Criteria deleteCriteria = ZCCriteria.get(Column.getColumn("Service_Version_Deprecation", "VERSION_ID"), versionId, 0);
		
		DeleteQuery delQuery = new DeleteQueryImpl("Service_Version_Deprecation");
		delQuery.setCriteria(deleteCriteria);
		persistence.delete(delQuery);
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version", "VERSION_ID"), versionId, 0);
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", ZCConnector.Status.NOT_YET_APPROVED.getValue());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateConnectorProxyMapping(ConnectorInfo connectorInfo) throws Exception {
		
		// Resolves the proxy's link name to a version id; this is null when no Service_Version row
		// has that link name.
		Long proxyConnectorId = getVersionId(connectorInfo.getProxyConnectorLinkName());
		Long proxiedConnectorId = connectorInfo.getVersionId();
		DataObject proxyMappingDObj = getConnectorProxyMapping(proxiedConnectorId);
		
		// Turning proxying off removes every mapping where this connector is the proxied side,
		// whatever proxy it pointed to.
		if(connectorInfo.isProxied() == false && proxyMappingDObj.containsTable("Service_Proxy_Mapping")) {
			
			DeleteQuery delQuery = new DeleteQueryImpl("Service_Proxy_Mapping");
			Criteria deleteCriteria = ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), proxiedConnectorId, 0);
			delQuery.setCriteria(deleteCriteria);
			persistence.delete(delQuery);
		}
		
		if(connectorInfo.isProxied() == true) {
			
			Criteria proxyConnectorCriteria = ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"), proxyConnectorId, 0);
			// The snapshot holds only this connector's mappings from before any write here, so
			// this checks whether the target proxy is already mapped.
			boolean hasProxyMapping = proxyMappingDObj.getRow("Service_Proxy_Mapping", proxyConnectorCriteria) != null;
			if(hasProxyMapping == false) {
				
				DataObject dObj = DataAccess.constructDataObject();
				
				Row proxyMappingRow = new Row("Service_Proxy_Mapping");
				proxyMappingRow.set("PROXY_SERVICE_VERSION_ID", proxyConnectorId);
				proxyMappingRow.set("PROXIED_SERVICE_VERSION_ID", proxiedConnectorId);
				
				dObj.addRow(proxyMappingRow);
				
				// The new mapping is inserted before the cleanup below; the cleanup excludes this
				// proxy id, so the row just added survives.
				persistence.add(dObj);
				
				// Drop mappings of this connector to any other proxy connector
				if(proxyMappingDObj.containsTable("Service_Proxy_Mapping")) {
					DeleteQuery delQuery = new DeleteQueryImpl("Service_Proxy_Mapping");
					Criteria deleteCriteria = ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), proxiedConnectorId, 0);
					deleteCriteria = deleteCriteria.and(ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"), proxyConnectorId, 1));
					delQuery.setCriteria(deleteCriteria);
					persistence.delete(delQuery);
				}
			}
		}
		
		// This runs on every call, so IS_PROXIED, the modifier stamp and the cache refresh happen
		// even when no mapping row changed.
		updateConnectorProxiedStatus(connectorInfo.getVersionId(), connectorInfo.isProxied());
	}
	
	/**
	 * Returns every mapping where the given version is the proxied side; it may be empty, and may
	 * hold more than one row.
	 */
	private DataObject getConnectorProxyMapping(Long proxiedConnectorId) throws Exception {
		
		SelectQuery query = new SelectQueryImpl(Table.getTable("Service_Proxy_Mapping"));
		query.addSelectColumn(Column.getColumn("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"));
		query.addSelectColumn(Column.getColumn("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"));
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), proxiedConnectorId, 0);
		query.setCriteria(criteria);
		
		return persistence.get(query);
	}
	
	/**
	 * Link names are looked up by exact match; the first matching row wins, and null is returned
	 * when none match.
	 */
	private Long getVersionId(String versionLinkName) throws DataAccessException {
		
		SelectQuery serviceVersionQry = new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
		Criteria serviceVersionCri = ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), versionLinkName, 0);
		serviceVersionQry.setCriteria(serviceVersionCri);
				
		DataObject serviceVersionDObj = persistence.get(serviceVersionQry);
		Row serviceVersionRow = serviceVersionDObj.getRow("Service_Version");
		
		return serviceVersionRow != null ? (Long)serviceVersionRow.get("VERSION_ID") : null;
	}
	
	private void updateConnectorProxiedStatus(Long versionId, boolean proxyStatus) throws Exception {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		updateQuery.setUpdateColumn("IS_PROXIED", proxyStatus);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Service_Version", "VERSION_ID"), versionId, 0));
		
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Replaces the whole document set: all rows for the version are deleted first, so an empty
	 * array leaves the version with no documents. Each element must be a JSONObject with type,
	 * display_name and url, or the cast or get throws after the delete has already run.
	 */
	@Override
	public void upsertConnectorDocuments(Long versionId, JSONArray documents) throws Exception {
		
		persistence.delete(ZCCriteria.get(new Column("Service_Version_Documents", "VERSION_ID"), versionId, 0));
		
		DataObject dObj = DataAccess.constructDataObject();
		for(Object docObj : documents) {
			JSONObject document = (JSONObject)docObj;
			
			Row row = new Row("Service_Version_Documents");
			row.set("VERSION_ID", versionId);
			row.set("DOCUMENT_TYPE", document.get("type"));
			row.set("DISPLAY_NAME", document.get("display_name"));
			row.set("URL", document.get("url"));
			dObj.addRow(row);
		}
		
		persistence.update(dObj);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void deleteConnectorDocument(Long versionId, JSONObject document) throws Exception {
		
		Criteria crit = ZCCriteria.get(new Column("Service_Version_Documents", "VERSION_ID"), versionId, 0);
		crit = crit.and(ZCCriteria.get(new Column("Service_Version_Documents", "DISPLAY_NAME"), document.getString("display_name"), 0));
		
		persistence.delete(crit);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * A null or empty list leaves the stored documents untouched, unlike upsertConnectorDocuments
	 * with an empty array; the cache is invalidated either way.
	 */
	@Override
	public void populateConnectorDocuments(ConnectorInfo connectorInfo) throws Exception{
		
		List<ConnectorDocumentInfo> docList = connectorInfo.getConnectorDocumentInfoList();
		if(docList != null && docList.size() > 0) {
			
			// Existing documents are cleared first, so the list becomes the full document set for
			// the version.
			persistence.delete(ZCCriteria.get(new Column("Service_Version_Documents", "VERSION_ID"), connectorInfo.getVersionId(), 0));
			
			Long versionId = connectorInfo.getVersionId();
			DataObject dObj = DataAccess.constructDataObject();
			for(ConnectorDocumentInfo doc : docList) {
				
				Row row = new Row("Service_Version_Documents");
				row.set("VERSION_ID", versionId);
				row.set("DISPLAY_NAME", doc.getDocumentDisplayName());
				row.set("DOCUMENT_TYPE", doc.getDocumentType());
				row.set("URL", doc.getDocumentUrl());
				dObj.addRow(row);
			}
			
			persistence.add(dObj);
		}
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void createConnector(ConnectorInfo connectorInfo) throws Exception {
	}
	
	@Override
	public void updateConnector(ConnectorInfo connectorInfo, String connectorLinkName, Long connectorId) throws Exception {
	}
	
	@Override
	public void updateCompleteConnector(ConnectorInfo connectorInfo, String connectorLinkName, Long connectorId) throws Exception {
	}
	
	@Override
	public Long addAuthParam(ServiceAuthParam authParam, Long versionId) throws Exception {
		return null;
	}
	
	@Override
	public boolean updateConnectorStatus(String connectorLinkName, ZCUserConnector.ConnectorStatus status) throws Exception {
		return false;
	}
	
	@Override
	public boolean markConnectorForApproval(String connectorLinkName) throws DataAccessException {
		return false;
	}
	
	@Override
	public void deleteScope(Long connectorId, String scopeId) throws DataAccessException {
	}

	@Override
	public void deleteScopes(Long connectorId, String[] scopeIds) throws DataAccessException {
	}

	/**
	 * Adds the rows of all the connector's resources in one update. Nothing is written for an
	 * empty list.
	 */
	private void populateResources(ConnectorInfo connectorInfo) throws Exception {
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if (resourceList != null && !resourceList.isEmpty()) {
			DataObject obj = DataAccess.constructDataObject();
			for (ResourceInfo resource : resourceList) {
				createResourceRow(resource, connectorInfo.getVersionId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	/**
	 * Adds the rows of all the connector's APIs in one update. Nothing is written for an empty list.
	 */
	private void populateApis(ConnectorInfo connectorInfo) throws Exception {
		List<ApiInfo> apiList = connectorInfo.getApis();
		if (apiList != null && !apiList.isEmpty()) {
			DataObject obj = DataAccess.constructDataObject();
			for (ApiInfo api : apiList) {
				addApiRow(api, connectorInfo.getVersionId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	/**
	 * Keeps one primary API per action: an existing row is repointed and saved at once, a new row
	 * goes into the caller's dObj for the caller to save.
	 */
	private void markAsPrimaryApi(Long apiId, Long actionId, DataObject dObj) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Action_Primary_Api"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Primary_Api", "ACTION_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Primary_Api", "API_ID"));
		connectorQry.setCriteria(ZCCriteria.get(new Column("Service_Version_Action_Primary_Api", "ACTION_ID"), actionId, 0));
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Action_Primary_Api");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("API_ID", apiId);
			connectorDObj.updateRow(row);
			persistence.update(connectorDObj);
		} else {
			Row row = new Row("Service_Version_Action_Primary_Api");
			row.set("ACTION_ID", actionId);
			row.set("API_ID", apiId);
			dObj.addRow(row);
		}
	}

	/**
	 * Adds the value of a freshly built parameter row: dynamic values are resolved, a static value
	 * is stored as it is.
	 */
	private void addApiParamValue(Long versionId, Row apiParamRow, ApiParamInfo apiParamInfo, DataObject dObj) throws DataAccessException {
		if (apiParamInfo.getIsDynamic()) {
			populateParamDynamicValues(apiParamInfo.getParamValue(), versionId, dObj, apiParamRow, false);
		} else {
			addStaticApiParam(apiParamRow, apiParamInfo.getParamValue(), dObj);
		}
	}

	/**
	 * Sets the static value of a stored parameter: an existing row is updated and saved at once, a
	 * new row goes into the caller's dObj for the caller to save.
	 */
	private void addStaticApiParam(Long apiParamId, String value, DataObject dObj) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Static_Param"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Static_Param", "API_PARAM_ID"));
		connectorQry.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Static_Param", "API_PARAM_ID"), apiParamId, 0));
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Static_Param");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("VALUE", value);
			connectorDObj.updateRow(row);
			persistence.update(connectorDObj);
		} else {
			Row row = new Row("Service_Version_Api_Static_Param");
			row.set("API_PARAM_ID", apiParamId);
			row.set("VALUE", value);
			dObj.addRow(row);
		}
	}

	private void addStaticApiParam(Row apiParamRow, String value, DataObject dObj) throws DataAccessException {
		Row row = new Row("Service_Version_Api_Static_Param");
		row.set("API_PARAM_ID", apiParamRow.get("API_PARAM_ID"));
		row.set("VALUE", value);
		dObj.addRow(row);
	}
}
