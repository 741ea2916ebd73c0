/*
 * Finds every place inside one application that refers to a single connection, and reports those
 * places as AppComponent sets or JSON. Each instance is bound to one connection id by getInstance,
 * and an optional list of payment connection ids can be set to widen the payment query. Each
 * get...Reference method builds one joined SelectQuery and runs it, returning a ZCDataSet, or a
 * DataObject for batch workflows. getComponentLevelReferences runs twelve of these queries in a
 * fixed order and reads columns by name or by 1-based position. It re-checks type-8 actions
 * against the connection id in their CONFIG, drops repeated link names, and attaches a parent
 * form, a namespace or no parent. The datasource methods instead read service modules from the
 * account's datasource meta.
 */
package com.zoho.creator.metaobject.integration.connection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no query state except the connection id and the optional payment id list, so one instance
 * can run its queries repeatedly for different application ids.
 */
public class ConnectionReferenceMetaImpl {
  private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceMetaImpl.class.getName());
  /**
   * The connection whose references are searched; every query and every CONFIG comparison uses it,
   * and the type-8 checks call equals on it, so it must be non-null there.
   */
  private Long connectionId;
  /**
   * Starts empty. While it stays empty, getPaymentReference matches PAYMENT_CONNECTION_ID against
   * connectionId; once it holds ids, they replace connectionId in that one query only.
   */
  private List<Long> paymentConnectionIds = new ArrayList<Long>();


  public List<Long> getPaymentConnectionIds() {
    return paymentConnectionIds;
  }

  /**
   * Replaces the list that getPaymentReference reads at call time, so set it before calling that
   * method or getComponentLevelReferences for the ids to take effect.
   */
  public void setPaymentConnectionIds(List<Long> paymentConnectionIds) {
    this.paymentConnectionIds = paymentConnectionIds;
  }


  /**
   * Only stores the id and looks nothing up, so an id with no matching rows still yields an
   * instance whose queries return no rows.
   */
  private ConnectionReferenceMetaImpl(Long connectionId) throws Exception {
    this.connectionId = connectionId;
  }

  /**
   * Builds a fresh instance on every call; nothing is cached or shared between callers.
   */
  public static ConnectionReferenceMetaImpl getInstance(Long connectionId) throws Exception {
    return new ConnectionReferenceMetaImpl(connectionId);
  }

  /**
   * Lists this connection's service modules that have an App_Integ_Service_Module row for appId,
   * together with that row's IS_ALLOWED flag. The application filter sits on the joined table's
   * column, so a module with no row for this app does not come back.
   */
  public ZCDataSet getIntegrationModuleEntities(Long appId) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
    selectQuery.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
    selectQuery.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
    selectQuery.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
    selectQuery.addSelectColumn(new Column("App_Integ_Service_Module", "IS_ALLOWED"));
    selectQuery.addJoin(new Join("Integration_Service_Module", "App_Integ_Service_Module", new String[]{ "SERVICE_MODULE_ID" }, new String[]{ "SERVICE_MODULE_ID" }, 1));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), this.connectionId, 0).and(ZCCriteria.get(new Column("App_Integ_Service_Module", "APPLICATION_ID"), appId, 0)));
    return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
  }

  /**
   * Reads modules from the account's datasource meta rather than from the database query above,
   * and filters only by connection id, so modules of every status are included.
   */
  public Iterator<Integration_Service_Module> getModules() throws Exception {
    return MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getServiceModuleIterator(Integration_Service_Module.connectionIdEqual(this.connectionId));
  }

  /**
   * Turns each module into a resource that carries its name, link name and enabled flag. Any
   * exception, including one thrown by getModules, is logged and the list built so far is
   * returned. A failure partway through the loop therefore gives a partial list, and the exception
   * never reaches the caller.
   */
  public List<ResourceObject> getDatasourceReferences() {
    List<ResourceObject> resultObjList = new ArrayList<>();
    try {
      Iterator<Integration_Service_Module> modules = getModules();
      while (modules.hasNext()) {
        Integration_Service_Module module = modules.next();
        JSONObject datasource = new JSONObject();
        datasource.put("datasourceName", module.getDisplayName());
        datasource.put("datasourceLinkName", module.getLinkName());
        // isEnabled is true only when the status equals the ENABLED value; any other status gives
        // false.
        datasource.put("isEnabled", module.getStatus().equals(ZCDataSource.DatasourceStatus.ENABLED.getValue()) ? true : false);
        resultObjList.add(new DefaultResourceObject(datasource));
      }
    }
    catch (Exception exception) {
      // Logged at SEVERE and swallowed, so callers cannot tell an empty list from a failed lookup.
      LOGGER.log(Level.SEVERE, "Exception occurred while populating datasource reference", exception);
    }
    return resultObjList;
  }

  /**
   * Reports whether at least one module of this connection has ENABLED status. It asks the
   * iterator only for a first element, so it does not walk all modules. It returns false when the
   * lookup throws.
   */
  public boolean hasEnabledDatasources() {
    boolean isDatasourceReferenceAvailable = false;
    try {
      // allPredicate requires both predicates at once, so a module must match the connection and
      // also carry the enabled status.
      Iterator<Integration_Service_Module> modules = MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getServiceModuleIterator(BeanPredicate.allPredicate(new BeanPredicate[]{Integration_Service_Module.connectionIdEqual(this.connectionId), Integration_Service_Module.statusEqual(ZCDataSource.DatasourceStatus.ENABLED.getValue())}));
      if (modules.hasNext()) {
        isDatasourceReferenceAvailable = true;
      }
    }
    catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Exception occurred while fetching datasource status", exception);
    }
    return isDatasourceReferenceAvailable;
  }
  
  /**
   * Finds third-party forms of appId that are built on this connection's modules, keeping only
   * Third_Party_Form rows whose IS_USER_ADDED is true. Keep the select order fixed: the caller
   * reads the module's DISPLAY_NAME and LINK_NAME at positions 4 and 5, because Page_Component
   * also selects a DISPLAY_NAME column.
   */
  public ZCDataSet getIntegrationFormReference(Long appId) throws Exception {
    Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), this.connectionId, 0);
    Criteria applicationCriteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), appId, 0);
    Criteria visibleFormCriteria = ZCCriteria.get(new Column("Third_Party_Form", "IS_USER_ADDED"), true, 0);
    SelectQuery thirdPartyFormReferences = new SelectQueryImpl(new Table("Page_Component"));
    thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    thirdPartyFormReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
    thirdPartyFormReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
    // A Third_Party_Form's id is the page component id, and its SERVICE_MODULE_ID ties the form to
    // one module of the connection.
    thirdPartyFormReferences.addJoin(new Join("Page_Component", "Third_Party_Form", new String[]{ "PAGE_COMPONENT_ID" }, new String[]{ "THIRD_PARTY_FORM_ID" }, 2));
    thirdPartyFormReferences.addJoin(new Join("Third_Party_Form", "Integration_Service_Module", new String[]{ "SERVICE_MODULE_ID" }, new String[]{ "SERVICE_MODULE_ID" }, 2));
    thirdPartyFormReferences.setCriteria(applicationCriteria.and(connectionCriteria).and(visibleFormCriteria));
    ZCDataSet resultDataSet = CreatorDataAccess.getDBAccess().getDataSet(thirdPartyFormReferences);
    return resultDataSet;
  }
  
  /**
   * Finds form fields of appId that are bound to this connection's modules. The path runs from the
   * application to its page components, their Form_Component rows, Form_Integration_Field and the
   * module. The caller reads the three DISPLAY_NAME columns by 1-based position: 2 is the form, 5
   * the field and 7 the module, with the module's LINK_NAME at 8.
   */
  public ZCDataSet getIntegrationFieldReference(Long appId) throws Exception {
    Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), this.connectionId, 0);
    Criteria applicationCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
    SelectQuery integrationFieldReferences = new SelectQueryImpl(new Table("WebApplication"));
    integrationFieldReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    integrationFieldReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    integrationFieldReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    integrationFieldReferences.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
    integrationFieldReferences.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
    integrationFieldReferences.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
    integrationFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
    integrationFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
    integrationFieldReferences.addJoin(new Join("WebApplication", "Page_Component", new String[]{ "APPLICATION_ID" }, new String[]{ "APPLICATION_ID" }, 2));
    // Form_Component.FORM_ID equals the page component id, so this reaches a form's own fields
    // directly; fields inside subforms need the longer path in
    // getSubformIntegrationFieldReference.
    integrationFieldReferences.addJoin(new Join("Page_Component", "Form_Component", new String[]{ "PAGE_COMPONENT_ID" }, new String[]{ "FORM_ID" }, 2));
    integrationFieldReferences.addJoin(new Join("Form_Component", "Form_Integration_Field", new String[]{ "FORM_COMPONENT_ID" }, new String[]{ "FORM_COMPONENT_ID" }, 2));
    integrationFieldReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module", new String[]{ "SERVICE_MODULE_ID" }, new String[]{ "SERVICE_MODULE_ID" }, 2));
    integrationFieldReferences.setCriteria(applicationCriteria.and(connectionCriteria));
    return CreatorDataAccess.getDBAccess().getDataSet(integrationFieldReferences);
  }

  /**
   * Uses the same eight-column layout as getIntegrationFieldReference, but for fields inside
   * inline subforms. Page_Component stays the parent form, while the unaliased Form_Component is a
   * field of the subform, so both results can feed the same reading loop.
   */
  public ZCDataSet getSubformIntegrationFieldReference(Long appId) throws Exception {
    SelectQuery subformIntegFieldReferences = new SelectQueryImpl(Table.getTable("WebApplication"));
    subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
    subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
    subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
    subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
    subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
    subformIntegFieldReferences.addJoin(new Join("WebApplication", "Page_Component", new String[]{ "APPLICATION_ID" }, new String[]{ "APPLICATION_ID" }, 2));
    subformIntegFieldReferences.addJoin(new Join("Page_Component", "Form", new String[]{ "PAGE_COMPONENT_ID" }, new String[]{ "FORM_ID" }, 2));
    // Aliases let Form and Form_Component appear more than once. parentFormComponent is the
    // subform field on the parent form, referenceFormComponent is the component that field's
    // select option points to, and subform is the form that component belongs to.
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"), Table.getTable("Form_Component", "parentFormComponent"), new String[]{ "FORM_ID" }, new String[]{ "FORM_ID" }, 2));
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "parentFormComponent"), Table.getTable("Form_SubForm_Field"), new String[]{ "FORM_COMPONENT_ID" }, new String[]{ "FORM_COMPONENT_ID" }, 2));
    subformIntegFieldReferences.addJoin(new Join("Form_SubForm_Field", "Form_Select_Option", new String[]{ "FORM_COMPONENT_ID" }, new String[]{ "FORM_COMPONENT_ID" }, 2));
    // Form_Select_Option.REF_FORM_COMPONENT_ID links the subform field to a component of the
    // subform; that component's FORM_ID then identifies the subform itself.
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component", "referenceFormComponent"), new String[]{ "REF_FORM_COMPONENT_ID" }, new String[]{ "FORM_COMPONENT_ID" }, 2));
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "referenceFormComponent"), Table.getTable("Form", "subform"), new String[]{ "FORM_ID" }, new String[]{ "FORM_ID" }, 2));
    // This unaliased Form_Component covers the fields of the subform, and it is the one whose
    // columns are selected and joined to Form_Integration_Field.
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form", "subform"), Table.getTable("Form_Component"), new String[]{ "FORM_ID" }, new String[]{ "FORM_ID" }, 2));
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"), Table.getTable("Form_Integration_Field"), new String[]{ "FORM_COMPONENT_ID" }, new String[]{ "FORM_COMPONENT_ID" }, 2));
    subformIntegFieldReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module", new String[]{ "SERVICE_MODULE_ID" }, new String[]{ "SERVICE_MODULE_ID" }, 2));
    Criteria applicationCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0);
    // Limits the subform alias to the inline subform category; subforms of other categories
    // reached through the same select-option path are dropped.
    Criteria inlinesubformCriteria = ZCCriteria.get(Column.getColumn("subform", "CATEGORY"), FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory(), 0);
    Criteria moduleCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"), this.connectionId, 0);
    subformIntegFieldReferences.setCriteria(applicationCriteria.and(inlinesubformCriteria).and(moduleCriteria));
    return CreatorDataAccess.getDBAccess().getDataSet(subformIntegFieldReferences);
  }
  
  /**
   * Lists workflow actions of appId that may use this connection, one row per action, so a
   * workflow can appear several times. The caller skips the approval, blueprint and batch types
   * and keeps only the first accepted row per link name. Positions 5 and 6 hold the action's TYPE
   * and CONFIG.
   */
  public ZCDataSet getWorkflowReference(Long appId) throws Exception {
    Criteria applicationCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
    // Type-8 actions match whatever their connection, because their connection id lives only
    // inside CONFIG, which this SQL does not inspect, so getComponentLevelReferences re-checks
    // them. The other two branches match integration actions and connections recorded in
    // Connections_In_Workflows for the action's CUSTOM_PROCESS_ID.
    Criteria connectionCriteria = (ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0).or(ZCCriteria.get(new Column("Workflow_Integration_Action", "CONNECTION_ID"), this.connectionId, 0)).or(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0)));
    SelectQuery appWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
    appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "NAME"));
    appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
    appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));
    appWorkflowReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
    appWorkflowReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
    appWorkflowReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{ "WORKFLOW_ID" }, new String[]{ "WORKFLOW_ID" }, 2));
    appWorkflowReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{ "GROUP_ID" }, new String[]{ "GROUP_ID" }, 2));
    appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Workflow_Integration_Action", new String[]{ "ACTION_ID" }, new String[]{ "WORKFLOW_ACTION_ID" }, 1));
    appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[]{ "CUSTOM_PROCESS_ID" }, new String[]{ "WORKFLOW_ID" }, 1));
    appWorkflowReferences.setCriteria(applicationCriteria.and(connectionCriteria));
    return CreatorDataAccess.getDBAccess().getDataSet(appWorkflowReferences);
  }

  /**
   * Applies the same connection test as getWorkflowReference, limited to workflows of type 2 that
   * are reached through approval step action tasks up to the Approval. Keep the seven columns in
   * this order, because populateUniqueComponent reads them by position: 1 name, 2 id, 3 link name,
   * 4 form id, 5 CONFIG, 6 action type, 7 workflow type.
   */
  public ZCDataSet getApprovalWorkflowReferences(Long appId) throws Exception {
    Criteria applicationCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
    Criteria connectionCriteria = (ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0).or(ZCCriteria.get(new Column("Workflow_Integration_Action", "CONNECTION_ID"), this.connectionId, 0)).or(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0)));
    Criteria wfTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 2, 0);
    SelectQuery approvalWfReferences = new SelectQueryImpl(new Table("App_Workflows"));
    approvalWfReferences.addSelectColumn(new Column("Approval", "DISPLAY_NAME"));
    approvalWfReferences.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
    approvalWfReferences.addSelectColumn(new Column("Approval", "APPROVAL_LINK_NAME"));
    approvalWfReferences.addSelectColumn(new Column("Approval", "FORM_ID"));
    approvalWfReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
    approvalWfReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
    approvalWfReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));
    approvalWfReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{ "WORKFLOW_ID" }, new String[]{ "WORKFLOW_ID" }, 2));
    approvalWfReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{ "GROUP_ID" }, new String[]{ "GROUP_ID" }, 2));
    approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Workflow_Integration_Action", new String[]{ "ACTION_ID" }, new String[]{ "WORKFLOW_ACTION_ID" }, 1));
    approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[]{ "CUSTOM_PROCESS_ID" }, new String[]{ "WORKFLOW_ID" }, 1));
    // The workflow id is matched to Approval_Step_Action_Task.TASK_ID; the chain then climbs
    // through step action and step to the Approval, which supplies the name, id, link name and
    // form.
    approvalWfReferences.addJoin(new Join("App_Workflows", "Approval_Step_Action_Task", new String[]{ "WORKFLOW_ID" }, new String[]{ "TASK_ID" }, 2));
    approvalWfReferences.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action", new String[]{ "STEP_ACTION_ID" }, new String[]{ "STEP_ACTION_ID" }, 2));
    approvalWfReferences.addJoin(new Join("Approval_Step_Action", "Approval_Step", new String[]{ "STEP_ID" }, new String[]{ "APPROVAL_STEP_ID" }, 2));
    approvalWfReferences.addJoin(new Join("Approval_Step", "Approval", new String[]{ "APPROVAL_ID" }, new String[]{ "APPROVAL_ID" }, 2));
    approvalWfReferences.setCriteria((applicationCriteria.and(connectionCriteria)).and(wfTypeCriteria));
    return CreatorDataAccess.getDBAccess().getDataSet(approvalWfReferences);
  }

  /**
   * Blueprint counterpart of getApprovalWorkflowReferences, with the same seven-column order so
   * that populateUniqueComponent can read either result. Workflow type 10 is the value
   * populateUniqueComponent maps to BLUEPRINT.
   */
  public ZCDataSet getBlueprintReference(Long appId) throws Exception {
    Criteria applicationCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
    Criteria connectionCriteria = (ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0).or(ZCCriteria.get(new Column("Workflow_Integration_Action", "CONNECTION_ID"), this.connectionId, 0)).or(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0)));
    Criteria wfTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 10, 0);
    SelectQuery blueprintReferences = new SelectQueryImpl(new Table("App_Workflows"));
    blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "DISPLAY_NAME"));
    blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
    blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME"));
    blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
    blueprintReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
    blueprintReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
    blueprintReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));
    blueprintReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{ "WORKFLOW_ID" }, new String[]{ "WORKFLOW_ID" }, 2));
    blueprintReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{ "GROUP_ID" }, new String[]{ "GROUP_ID" }, 2));
    blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Workflow_Integration_Action", new String[]{ "ACTION_ID" }, new String[]{ "WORKFLOW_ACTION_ID" }, 1));
    blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[]{ "CUSTOM_PROCESS_ID" }, new String[]{ "WORKFLOW_ID" }, 1));
    // A workflow reaches a blueprint here only as the post-transition workflow of a
    // Manual_Transition, then through Transition to Blueprint.
    blueprintReferences.addJoin(new Join("App_Workflows", "Manual_Transition", new String[]{ "WORKFLOW_ID" }, new String[]{ "POST_TRANSITION_WORKFLOW_ID" }, 2));
    blueprintReferences.addJoin(new Join("Manual_Transition", "Transition", new String[]{ "TRANSITION_ID" }, new String[]{ "TRANSITION_ID" }, 2));
    blueprintReferences.addJoin(new Join("Transition", "Blueprint", new String[]{ "BLUEPRINT_ID" }, new String[]{ "BLUEPRINT_ID" }, 2));
    blueprintReferences.setCriteria((applicationCriteria.and(connectionCriteria)).and(wfTypeCriteria));
    return CreatorDataAccess.getDBAccess().getDataSet(blueprintReferences);
  }

  /**
   * Returns a DataObject rather than a ZCDataSet, so populateBatchWorkflowComponent can read rows
   * per table alias. App_Workflows is joined four times to Batch_Process_Workflow, once per role
   * column (initialization, execution, success, failure), and each of those aliases is joined to
   * its own Batch_Process alias. A workflow in any role therefore yields its batch process under
   * that role's alias.
   */
  public DataObject getBatchWorkflowReference(Long appId) throws Exception {
    Criteria applicationCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
    Criteria connectionCriteria = (ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0).or(ZCCriteria.get(new Column("Workflow_Integration_Action", "CONNECTION_ID"), this.connectionId, 0)).or(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0)));
    // Types 11, 12 and 13 are exactly the ones getComponentLevelReferences skips in its plain
    // workflow loop, so batch workflows are reported only through this query.
    Criteria wfTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), new Integer[] {11, 12, 13}, 8);
    SelectQuery batchWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsInitWorkflowAlias", "DISPLAY_NAME"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsInitWorkflowAlias", "BATCH_PROCESS_ID"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsInitWorkflowAlias", "LINK_NAME"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsInitWorkflowAlias", "FORM_ID"));
    
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsExecuteWorkflowAlias", "DISPLAY_NAME"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsExecuteWorkflowAlias", "BATCH_PROCESS_ID"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsExecuteWorkflowAlias", "LINK_NAME"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsExecuteWorkflowAlias", "FORM_ID"));
    
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsSuccessWorkflowAlias", "DISPLAY_NAME"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsSuccessWorkflowAlias", "BATCH_PROCESS_ID"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsSuccessWorkflowAlias", "LINK_NAME"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsSuccessWorkflowAlias", "FORM_ID"));

    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsFailureWorkflowAlias", "DISPLAY_NAME"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsFailureWorkflowAlias", "BATCH_PROCESS_ID"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsFailureWorkflowAlias", "LINK_NAME"));
    batchWorkflowReferences.addSelectColumn(Column.getColumn("BatchVsFailureWorkflowAlias", "FORM_ID"));

    batchWorkflowReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{ "WORKFLOW_ID" }, new String[]{ "WORKFLOW_ID" }, 2));
    batchWorkflowReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{ "GROUP_ID" }, new String[]{ "GROUP_ID" }, 2));
    batchWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Workflow_Integration_Action", new String[]{ "ACTION_ID" }, new String[]{ "WORKFLOW_ACTION_ID" }, 1));
    batchWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[]{ "CUSTOM_PROCESS_ID" }, new String[]{ "WORKFLOW_ID" }, 1));

    // Keep these alias names distinct. Each one pairs with one Batch_Process alias below, and the
    // four Batch_Process alias names must match those listed in populateBatchWorkflowComponent.
    batchWorkflowReferences.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow", "BatchInitVsAppWorkflowAlias"), new String[]{ "WORKFLOW_ID" }, new String[]{ "INITIALIZATION_WORKFLOW_ID" }, 1));
    batchWorkflowReferences.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchExecuteVsAppWorkflowAlias"), new String[]{ "WORKFLOW_ID" }, new String[]{ "EXECUTION_WORKFLOW_ID" }, 1));
    batchWorkflowReferences.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchSuccessVsAppWorkflowAlias"), new String[]{ "WORKFLOW_ID" }, new String[]{ "SUCCESS_WORKFLOW_ID" }, 1));
    batchWorkflowReferences.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchFailureVsAppWorkflowAlias"), new String[]{ "WORKFLOW_ID" }, new String[]{ "FAILURE_WORKFLOW_ID" }, 1));

    batchWorkflowReferences.addJoin(new Join(new Table("Batch_Process_Workflow","BatchInitVsAppWorkflowAlias"), new Table("Batch_Process","BatchVsInitWorkflowAlias"), new String[]{ "BATCH_PROCESS_ID" }, new String[]{ "BATCH_PROCESS_ID" }, 1));
    batchWorkflowReferences.addJoin(new Join(new Table("Batch_Process_Workflow","BatchExecuteVsAppWorkflowAlias"), new Table("Batch_Process","BatchVsExecuteWorkflowAlias"), new String[]{ "BATCH_PROCESS_ID" }, new String[]{ "BATCH_PROCESS_ID" }, 1));
    batchWorkflowReferences.addJoin(new Join(new Table("Batch_Process_Workflow","BatchSuccessVsAppWorkflowAlias"), new Table("Batch_Process","BatchVsSuccessWorkflowAlias"), new String[]{ "BATCH_PROCESS_ID" }, new String[]{ "BATCH_PROCESS_ID" }, 1));
    batchWorkflowReferences.addJoin(new Join(new Table("Batch_Process_Workflow","BatchFailureVsAppWorkflowAlias"), new Table("Batch_Process","BatchVsFailureWorkflowAlias"), new String[]{ "BATCH_PROCESS_ID" }, new String[]{ "BATCH_PROCESS_ID" }, 1));

    batchWorkflowReferences.setCriteria((applicationCriteria.and(connectionCriteria)).and(wfTypeCriteria));
    // Runs through persistence get instead of getDataSet; the caller checks the result for
    // emptiness before reading any alias rows.
    return ZohoCreatorUtil.getPersistence().get(batchWorkflowReferences);
  }
  
  /**
   * Finds workflows whose Payment_Config points at a form of the app, selecting the workflow id,
   * name, link name and the config's FORM_ID.
   */
  public ZCDataSet getPaymentReference(Long appId) throws Exception {
    List<Long> paymentConnectionIds = getPaymentConnectionIds();
    Criteria applicationCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
    SelectQuery paymentWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
    paymentWorkflowReferences.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    paymentWorkflowReferences.addSelectColumn(new Column("App_Workflows", "NAME"));
    paymentWorkflowReferences.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
    paymentWorkflowReferences.addSelectColumn(new Column("Payment_Config", "FORM_ID"));
    paymentWorkflowReferences.addJoin(new Join("App_Workflows", "Payment_Config", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 2));
    paymentWorkflowReferences.addJoin(new Join("Payment_Config", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
    // A non-empty list replaces connectionId. Example: with paymentConnectionIds [7, 9], the
    // criterion is built from both ids and connectionId is ignored; with the default empty list,
    // only PAYMENT_CONNECTION_ID equal to connectionId matches.
    if(paymentConnectionIds.size() > 0) {
      paymentWorkflowReferences.setCriteria(applicationCriteria.and(ZCCriteria.get(new Column("Payment_Config", "PAYMENT_CONNECTION_ID"), paymentConnectionIds.toArray() , 8)));
    } else {
      paymentWorkflowReferences.setCriteria(applicationCriteria.and(ZCCriteria.get(new Column("Payment_Config", "PAYMENT_CONNECTION_ID"), this.connectionId, 0)));
    }
    return CreatorDataAccess.getDBAccess().getDataSet(paymentWorkflowReferences);
  }
  
  /**
   * Finds application functions whose script uses this connection:
   * Connections_In_Workflows.WORKFLOW_ID matches the function's FILE_ID, and Application_Functions
   * supplies the application filter. The caller builds a namespace parent only when NAMESPACE_ID
   * comes back non-null.
   */
  public ZCDataSet getFunctionReference(Long appId) throws Exception {
    SelectQuery functionReferences = new SelectQueryImpl(new Table("Connections_In_Workflows"));
    functionReferences.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    functionReferences.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
    functionReferences.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
    functionReferences.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
    functionReferences.addJoin(new Join("Connections_In_Workflows", "Custom_Workflow", new String[]{ "WORKFLOW_ID" }, new String[]{ "FILE_ID" }, 2));
    functionReferences.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[]{ "FUNCTION_ID" }, new String[]{ "FUNCTION_ID" }, 2));
    functionReferences.addJoin(new Join("Custom_Workflow", "NameSpace", new String[]{ "NAMESPACE_ID" }, new String[]{ "NAMESPACE_ID" }, 1));
    functionReferences.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0).and(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appId, 0)));
    return CreatorDataAccess.getDBAccess().getDataSet(functionReferences);
  }
  
  /**
   * Finds pages of appId whose page scripts use the connection. Workflow_Page columns are selected
   * too, but the caller reads only the three page columns.
   */
  public ZCDataSet getPageReference(Long appId) throws Exception {
    SelectQuery pageFunctions = new SelectQueryImpl(new Table("WebApplication"));
    pageFunctions.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    pageFunctions.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    pageFunctions.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    pageFunctions.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
    pageFunctions.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));
    pageFunctions.addJoin(new Join("WebApplication", "Page_Component", new String[]{ "APPLICATION_ID" }, new String[]{ "APPLICATION_ID" }, 2));
    pageFunctions.addJoin(new Join("Page_Component", "ZCPages", new String[]{ "PAGE_COMPONENT_ID" }, new String[]{ "ZCPAGES_ID" }, 2));
    pageFunctions.addJoin(new Join("ZCPages", "Page_Script", new String[]{ "ZCPAGES_ID" }, new String[]{ "ZCPAGES_ID" }, 2));
    // Page_Script.SCRIPT_ID matches WORKFLOW_PAGE_ID, and the Workflow_Page's FILE_ID is the value
    // Connections_In_Workflows stores as WORKFLOW_ID.
    pageFunctions.addJoin(new Join("Page_Script", "Workflow_Page", new String[]{ "SCRIPT_ID" }, new String[]{ "WORKFLOW_PAGE_ID" }, 2));
    pageFunctions.addJoin(new Join("Workflow_Page", "Connections_In_Workflows", new String[]{ "FILE_ID" }, new String[]{ "WORKFLOW_ID" }, 2));
    pageFunctions.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0)));
    return CreatorDataAccess.getDBAccess().getDataSet(pageFunctions);
  }
  
  /**
   * Selects every type-8 action in the app's workflows with its CONFIG and applies no connection
   * filter, so any reader must compare the connectionId inside CONFIG itself, as
   * getComponentLevelReferences does for its own workflow rows.
   */
  public ZCDataSet getSMSNotificationReferenece(Long appId) throws Exception {
    SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
    wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
    wfQuery.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Groups"), new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
    wfQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflow_Actions"), new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
    Criteria wfCrit = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
    wfCrit = wfCrit.and(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0));
    wfQuery.setCriteria(wfCrit);
    return CreatorDataAccess.getDBAccess().getDataSet(wfQuery);
  }
  
  /**
   * Finds pages that record the connection directly in Connections_In_Pages, without going through
   * a script file.
   */
  public ZCDataSet getPagePanelReference(Long appId) throws Exception {
    SelectQuery panelConnection = new SelectQueryImpl(new Table("WebApplication"));
    panelConnection.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    panelConnection.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    panelConnection.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    panelConnection.addJoin(new Join("WebApplication", "Page_Component", new String[]{ "APPLICATION_ID" }, new String[]{ "APPLICATION_ID" }, 2));
    panelConnection.addJoin(new Join("Page_Component", "ZCPages", new String[]{ "PAGE_COMPONENT_ID" }, new String[]{ "ZCPAGES_ID" }, 2));
    panelConnection.addJoin(new Join("ZCPages", "Connections_In_Pages", new String[]{ "ZCPAGES_ID" }, new String[]{ "ZCPAGES_ID" }, 2));
    panelConnection.setCriteria(ZCCriteria.get(new Column("Connections_In_Pages", "CONNECTION_ID"), this.connectionId, 0).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0)));
    return CreatorDataAccess.getDBAccess().getDataSet(panelConnection);
  }
  
  /**
   * Finds pages whose on-load script uses the connection, matching Page_Onload_Script.WORKFLOW_ID
   * to Connections_In_Workflows.WORKFLOW_ID.
   */
  public ZCDataSet getPageFunctionReference(Long appId) throws Exception {
    SelectQuery pageFunctionConnection = new SelectQueryImpl(new Table("WebApplication"));
    pageFunctionConnection.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    pageFunctionConnection.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    pageFunctionConnection.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    pageFunctionConnection.addJoin(new Join("WebApplication", "Page_Component", new String[]{ "APPLICATION_ID" }, new String[]{ "APPLICATION_ID" }, 2));
    pageFunctionConnection.addJoin(new Join("Page_Component", "ZCPages", new String[]{ "PAGE_COMPONENT_ID" }, new String[]{ "ZCPAGES_ID" }, 2));
    pageFunctionConnection.addJoin(new Join("ZCPages", "Page_Onload_Script", new String[]{ "ZCPAGES_ID" }, new String[]{ "ZCPAGES_ID" }, 2));
    pageFunctionConnection.addJoin(new Join("Page_Onload_Script", "Connections_In_Workflows", new String[]{ "WORKFLOW_ID" }, new String[]{ "WORKFLOW_ID" }, 2));
    pageFunctionConnection.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0)));
    return CreatorDataAccess.getDBAccess().getDataSet(pageFunctionConnection);
  }
  /**
   * Builds one AppComponent per row of getIntegrationModuleEntities from the display name, link
   * name and IS_ALLOWED flag. Try-with-resources closes the data set even when a row fails to
   * convert.
   */
  public Set<AppComponent> getDatasourceReferences(Long appId) throws Exception {
    Set<AppComponent> components = new HashSet<>();
    try(ZCDataSet dataSet = this.getIntegrationModuleEntities(appId)){
      while (dataSet.next()) {
        Long moduleId = (Long) dataSet.getValue("SERVICE_MODULE_ID");
        String datasourceDisplayName = (String) dataSet.getValue("DISPLAY_NAME");
        String datasourceLinkName = (String) dataSet.getValue("LINK_NAME");

        // IS_ALLOWED comes from this app's App_Integ_Service_Module row for the module.
        Boolean datasourceAccess = (Boolean) dataSet.getValue("IS_ALLOWED");
        components.add(
            new AppComponent(
                              datasourceDisplayName, 
                              datasourceLinkName,
                              datasourceAccess
                            )
                      );
      }
    } 
    return components;

  }
  /**
   * Collects every component of appId that refers to the connection by running twelve lookups in
   * order: third-party forms, integration fields, subform fields, workflows, payment workflows,
   * approvals, blueprints, batch workflows, functions, and pages found through scripts,
   * Connections_In_Pages and on-load scripts. Exceptions from any query reach the caller, except
   * for the parent-form lookups caught inside populateUniqueComponent and
   * populateBatchWorkflowComponent.
   */
  public Set<AppComponent> getComponentLevelReferences(Long appId) throws Exception {
    Set<AppComponent> components = new HashSet<>();
    try (ZCDataSet dataSet = this.getIntegrationFormReference(appId);) {
      while (dataSet.next()) {
        Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
        String displayName = (String) dataSet.getValue("DISPLAY_NAME");
        String linkName = (String) dataSet.getValue("COMPONENT_NAME");

        // Positions 4 and 5 are the module's DISPLAY_NAME and LINK_NAME; reading them by name
        // would be ambiguous, because Page_Component also selects DISPLAY_NAME.
        String datasourceName = (String) dataSet.getValue(4);
        String datasourceLinkName =  (String) dataSet.getValue(5);
        
        components.add(
            new AppComponent(compId,
                             displayName,
                             linkName,
                             AppComponent.ComponentType.THIRD_PARTY_FORM, 
                             null,
                             datasourceName,
                             datasourceLinkName
                            )
                      );
      }
    } 
    
    try (ZCDataSet dataSet = this.getIntegrationFieldReference(appId);) {
      while (dataSet.next()) {
        Long parentCompId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
        // Positions 2, 5 and 7 tell the three DISPLAY_NAME columns apart (form, field, module),
        // following the query's select order.
        String parentCompName = (String) dataSet.getValue(2);
        String parentCompLinkName = (String) dataSet.getValue("COMPONENT_NAME");
        AppComponent parentComponent = new AppComponent(parentCompId, 
                                                        parentCompName,
                                                        parentCompLinkName,
                                                        AppComponent.ComponentType.FORM,
                                                        null);

        Long compId = (Long) dataSet.getValue("FORM_COMPONENT_ID");
        String displayName = (String) dataSet.getValue(5);
        String linkName = (String) dataSet.getValue("LABEL_NAME");

        String datasourceName = (String) dataSet.getValue(7);
        String datasourceLinkName =  (String) dataSet.getValue(8);
        
        components.add(new AppComponent(compId,
                                        displayName,
                                        linkName,
                                        AppComponent.ComponentType.INTEGRATION_FORMFIELD,
                                        parentComponent, 
                                        datasourceName, 
                                        datasourceLinkName 
                                       )
                      );
      }
    } 

    // Uses the same column layout as the previous loop, so a subform field is reported as
    // INTEGRATION_FORMFIELD with the parent form, not the subform, as its parent.
    try (ZCDataSet dataSet = this.getSubformIntegrationFieldReference(appId);) {
      while (dataSet.next()) {
        Long parentCompId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
        String parentCompName = (String) dataSet.getValue(2);
        String parentCompLinkName = (String) dataSet.getValue("COMPONENT_NAME");
        AppComponent parentComponent = new AppComponent(parentCompId, 
                                                        parentCompName,
                                                        parentCompLinkName,
                                                        AppComponent.ComponentType.FORM,
                                                        null);

        Long compId = (Long) dataSet.getValue("FORM_COMPONENT_ID");
        String displayName = (String) dataSet.getValue(5);
        String linkName = (String) dataSet.getValue("LABEL_NAME");

        String datasourceName = (String) dataSet.getValue(7);
        String datasourceLinkName =  (String) dataSet.getValue(8);
        
        components.add(new AppComponent(compId,
                                        displayName,
                                        linkName,
                                        AppComponent.ComponentType.INTEGRATION_FORMFIELD,
                                        parentComponent, 
                                        datasourceName, 
                                        datasourceLinkName 
                                       )
                      );
      }
    } 
    
    // linkNames lives only for this loop. The first accepted row of a workflow records its link
    // name, and later rows of the same workflow, one per action, are skipped.
    try (ZCDataSet dataSet = this.getWorkflowReference(appId);) {
      HashSet<String> linkNames = new HashSet<>();
      while (dataSet.next()) {
        int workflowType = (Integer) dataSet.getValue("TYPE");
        String linkName = (String) dataSet.getValue("LINK_NAME");
        // Types 11, 12, 13, 2 and 10 are the ones the batch, approval and blueprint queries
        // select. Skipping them here keeps those workflows from also being listed as plain
        // WORKFLOW components.
        if(workflowType == 11 || workflowType == 12|| workflowType == 13 || workflowType == 2 ||
            workflowType == 10) {
          continue;
        } else if (linkNames.contains(linkName) == true ) {
          continue;
        }
        // Position 5 is the action's TYPE, read by position because App_Workflows also selects a
        // column named TYPE.
        int actionType = (Integer)dataSet.getValue(5);
        if (actionType == 8) { // These actions keep the connection id in their config
          JSONObject actionConfig = StringUtils.isNotEmpty((String) dataSet.getValue("CONFIG")) ? new JSONObject((String) dataSet.getValue("CONFIG")) : new JSONObject();
          // An empty CONFIG becomes an empty JSONObject, so optLong falls back to its default
          // instead of throwing; the long it returns is boxed, and equals compares the Long
          // values.
          if (!this.connectionId.equals(actionConfig.optLong("connectionId"))) {
            continue;
          }
        }
        
        Long compId = (Long) dataSet.getValue("WORKFLOW_ID");
        String dispName = (String) dataSet.getValue("NAME");

        components.add(
            new AppComponent(
                              compId, 
                              dispName, 
                              linkName, 
                              AppComponent.ComponentType.WORKFLOW,
                              populateParent(compId, appId)
                            )
                      );
        // Recorded only after a successful add, which is what lets later rows of a skipped
        // workflow still qualify.
        linkNames.add(linkName);
      }
    }
    // Each payment row's FORM_ID is resolved through the application meta to name the FORM parent,
    // and the workflow becomes a WORKFLOW component. These rows are not checked against the link
    // names seen in the workflow loop.
    try (ZCDataSet dataSet = this.getPaymentReference(appId)) {
      while (dataSet.next()) {
        Long formId = (Long) dataSet.getValue("FORM_ID");
        ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formId);
        
        AppComponent parentComp = new AppComponent(formId,form.getDisplayName(),form.getLinkName(),AppComponent.ComponentType.FORM,null);
        Long compId = (Long) dataSet.getValue("WORKFLOW_ID");
        String displayName = (String) dataSet.getValue("NAME");
        String linkName = (String) dataSet.getValue("LINK_NAME");

            components.add(
                            new AppComponent(compId,
                                             displayName,
                                             linkName,
                                             AppComponent.ComponentType.WORKFLOW,
                                             parentComp
                                            )
                          ); 
      }
    }
    
    // This form-to-link-name map lives only for this loop, so approvals and blueprints keep
    // separate duplicate maps.
    try (ZCDataSet dataSet = this.getApprovalWorkflowReferences(appId);) {
      HashMap<Long, Set<String>> formVsApproval = new HashMap<>();
      while (dataSet.next()) {
        // populateUniqueComponent adds to components, updates the map it was given and returns
        // that same map.
        formVsApproval = populateUniqueComponent(formVsApproval, components, dataSet, appId);
      }
    }

    try (ZCDataSet dataSet = this.getBlueprintReference(appId);) {
      HashMap<Long, Set<String>> formVsBlueprint = new HashMap<>();
      while (dataSet.next()) {
        formVsBlueprint = populateUniqueComponent(formVsBlueprint, components, dataSet, appId);
      }
    }

    // The batch result is checked for emptiness before populateBatchWorkflowComponent reads its
    // alias tables.
    DataObject dao = this.getBatchWorkflowReference(appId);
    if(!dao.isEmpty()){
      populateBatchWorkflowComponent(components, dao, appId);
    }
      try (ZCDataSet dataSet = this.getFunctionReference(appId);) {
        while (dataSet.next()) {
          AppComponent parentComponent = null;
          Long compId = (Long) dataSet.getValue("FUNCTION_ID");
          String name = (String) dataSet.getValue("FUNCTION_NAME");
          
          Long parentCompId = (Long) dataSet.getValue("NAMESPACE_ID");
          String parentCompname = (String) dataSet.getValue("NAMESPACE");
          
          // When NAMESPACE_ID comes back null the function is added with no parent; otherwise the
          // namespace name serves as both display name and link name of the parent.
          if(parentCompId != null) {
            parentComponent = new AppComponent(parentCompId, parentCompname, parentCompname, AppComponent.ComponentType.NAMESPACE, null);
          }

          // A function uses its name for both display name and link name.
          components.add(new AppComponent(compId, name, name, AppComponent.ComponentType.FUNCTION, parentComponent
                         ));
        }
      }
      // Each of the three page lookups adds a PAGE component with no parent. A page found by more
      // than one lookup is added once per row, and whether the set merges those entries depends on
      // AppComponent equality.
      try (ZCDataSet dataSet = this.getPageReference(appId);) {
        while (dataSet.next()) {
          Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
          String dispName = (String) dataSet.getValue("DISPLAY_NAME");
          String linkName = (String) dataSet.getValue("COMPONENT_NAME");
          components.add(
              new AppComponent(
                                compId, 
                                dispName, 
                                linkName, 
                                AppComponent.ComponentType.PAGE,
                                null
                              )
                        );
          
        }
      }
      try (ZCDataSet dataSet = this.getPagePanelReference(appId);) {
        while (dataSet.next()) {
          Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
          String dispName = (String) dataSet.getValue("DISPLAY_NAME");
          String linkName = (String) dataSet.getValue("COMPONENT_NAME");
          components.add(
              new AppComponent(
                                compId, 
                                dispName, 
                                linkName, 
                                AppComponent.ComponentType.PAGE,
                                null
                              )
                        );
          
        }
      }
      try (ZCDataSet dataSet = this.getPageFunctionReference(appId);) {
        while (dataSet.next()) {
          Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
          String dispName = (String) dataSet.getValue("DISPLAY_NAME");
          String linkName = (String) dataSet.getValue("COMPONENT_NAME");
          components.add(
              new AppComponent(
                                compId, 
                                dispName, 
                                linkName, 
                                AppComponent.ComponentType.PAGE,
                                null
                              )
                        );
          
        }
      }
    
    return components;
  }
  /**
   * Gives a workflow its form as parent by loading the workflow from the application meta. A
   * workflow of type 4, or one with no form, gets a null parent. Example: a workflow of any other
   * type attached to a form yields a FORM component with that form's id, display name and link
   * name.
   */
  private AppComponent populateParent(Long workflowId, Long appId) throws Exception {
    AppComponent component = null;
    ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getApplication(appId).getWorkflow(workflowId);
    int wfType = workflow.getType();
    if(wfType != 4) {
      ZCForm form = workflow.getForm() != null ? workflow.getForm(): null;
      if(form != null) {
        component = new AppComponent(form.getFormId(), form.getDisplayName(), form.getLinkName(), AppComponent.ComponentType.FORM, null);
      }
    }
    return component;
  }

  /**
   * Adds one approval or blueprint row as a component unless the same link name was already added
   * for the same form, then returns the updated map. Rows come from getApprovalWorkflowReferences
   * or getBlueprintReference, whose shared column order it reads by position. Example: two action
   * rows for approval link "a" on form 5 give one component, because the second row returns at the
   * map check.
   */
  private HashMap<Long, Set<String>> populateUniqueComponent(HashMap<Long, Set<String>> parentSet, Set<AppComponent> components, ZCDataSet dataSet, Long appId) throws Exception {

    HashMap<Long, Set<String>> formVsComponent = parentSet;
    String compLinkName = (String) dataSet.getValue(3);
    Long parentFormId = (Long) dataSet.getValue(4);
    // The duplicate check runs before the CONFIG check, but the map is updated only after a
    // successful add, so a row rejected for its CONFIG does not block a later matching row of the
    // same approval.
    if(formVsComponent.containsKey(parentFormId) &&
        formVsComponent.get(parentFormId).contains(compLinkName)) {
      return formVsComponent;
    }
    int actionType = (Integer)dataSet.getValue(6);
    if (actionType == 8) { // These actions keep the connection id in their config
      // Position 5 is CONFIG and position 6 is the action type. An empty CONFIG gives an empty
      // JSONObject, so the comparison uses optLong's default instead of failing.
      JSONObject actionConfig = StringUtils.isNotEmpty((String) dataSet.getValue(5)) ? new JSONObject((String) dataSet.getValue(5)) : new JSONObject();
      if (!this.connectionId.equals(actionConfig.optLong("connectionId"))) {
        return formVsComponent;
      }
    }
    
    AppComponent formComp = null;
    // A failing form lookup is logged and leaves formComp null; the component is still added, just
    // without a parent.
    try {
      ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(parentFormId);
      formComp = new AppComponent(parentFormId,
                                  form.getDisplayName(),
                                  form.getLinkName(),
                                  AppComponent.ComponentType.FORM,
                                  null);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Exception occurred while populating parent component for {0} form :: {1}", new Object[]{compLinkName, parentFormId, exception});
    }
    Long compId = (Long) dataSet.getValue(2);
    String compDispName = (String) dataSet.getValue(1);

    // Position 7 is the workflow type. A value of 10 marks a blueprint row, and any other value,
    // which from the approval query is 2, gives APPROVAL_WORKFLOW.
    AppComponent.ComponentType wfType = (((Integer) dataSet.getValue(7)).intValue() == 10) ? AppComponent.ComponentType.BLUEPRINT : AppComponent.ComponentType.APPROVAL_WORKFLOW;
    
    AppComponent approvalComp = new AppComponent(
                                                  compId,
                                                  compDispName,
                                                  compLinkName,
                                                  wfType,
                                                  formComp
                                                );
    components.add(approvalComp); 
    
    // The map entry is created on first use and extended afterwards; the caller gets back the same
    // map object.
    if(formVsComponent.containsKey(parentFormId)) {
      Set<String> approvalLinkNames = formVsComponent.get(parentFormId);
      approvalLinkNames.add(compLinkName);
      formVsComponent.replace(parentFormId, approvalLinkNames);
    }
    else {
      formVsComponent.put(parentFormId, new HashSet<> (Arrays.asList(compLinkName)));
    }
    
    return formVsComponent;
  }

  /**
   * Walks the four Batch_Process aliases of the DataObject in init, execute, success, failure
   * order, adding one BATCH_WORKFLOW component per batch link name per form. The map is shared
   * across all four aliases, so a batch process found through several roles is added only once. A
   * failed form lookup is logged, and the component then gets a null parent.
   */
  private void populateBatchWorkflowComponent(Set<AppComponent> components,DataObject dao, Long appId) throws Exception {
    HashMap<Long, Set<String>> formVsComponent = new HashMap<>();
    String[] batchAliasTables = new String[] {"BatchVsInitWorkflowAlias", "BatchVsExecuteWorkflowAlias", "BatchVsSuccessWorkflowAlias", "BatchVsFailureWorkflowAlias"};
    for(String batchTable : batchAliasTables){
      Iterator<Row> batchRowItr = dao.getRows(batchTable);
      while(batchRowItr.hasNext()){
        Row row = batchRowItr.next();
        // The link name and form id read here form the duplicate key checked next.
        String compLinkName = (String)row.getString("LINK_NAME");
        Long parentFormId = (Long)row.getLong("FORM_ID");
        if(formVsComponent.containsKey(parentFormId) &&
            formVsComponent.get(parentFormId).contains(compLinkName)) {
          continue;
        }
        
        AppComponent formComp = null;
        try {
          ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(parentFormId);
          formComp = new AppComponent(parentFormId,
                                      form.getDisplayName(),
                                      form.getLinkName(),
                                      AppComponent.ComponentType.FORM,
                                      null);
        } catch (Exception exception) {
          LOGGER.log(Level.SEVERE, "Exception occurred while populating parent component for {0} form :: {1}", new Object[]{compLinkName, parentFormId, exception});
        }
        Long compId = (Long)row.getLong("BATCH_PROCESS_ID");
        String compDispName = (String)row.getString("DISPLAY_NAME");
    
        components.add(new AppComponent(compId, compDispName, compLinkName, AppComponent.ComponentType.BATCH_WORKFLOW, formComp ));
    
        // computeIfAbsent creates the form's set on first use, so a later role alias carrying the
        // same link name on this form is skipped.
        formVsComponent.computeIfAbsent(parentFormId, k -> new HashSet<>()).add(compLinkName);
      }
    }
  }

  /**
   * Walks the same modules as getDatasourceReferences but returns plain JSON under displayName,
   * linkName and isEnabled keys, and lets exceptions from getModules or the loop reach the caller.
   */
  public JSONArray getDatasources() throws Exception {
    JSONArray moduleArray = new JSONArray();
    Iterator<Integration_Service_Module> modules = this.getModules();
    while (modules.hasNext()) {
      JSONObject datasource = new JSONObject();
      Integration_Service_Module module = modules.next();
      datasource.put("displayName", module.getDisplayName());
      datasource.put("linkName", module.getLinkName());
      // true only when the module status equals the ENABLED value.
      datasource.put("isEnabled", module.getStatus().equals(ZCDataSource.DatasourceStatus.ENABLED.getValue()) ? true : false);
      moduleArray.put(datasource);
    }
    return moduleArray;
  }
}
