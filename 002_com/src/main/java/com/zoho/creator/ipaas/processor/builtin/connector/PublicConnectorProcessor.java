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
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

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

}
