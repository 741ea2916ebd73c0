/*
 * Finds which data sources and application components refer to one connection. Each query method
 * builds a SelectQuery over the persistence tables and filters it by the stored connectionId, and
 * usually also by an application id. It returns a ZCDataSet, a DataObject-derived list or a flag.
 * getComponentLevelReferences runs the component queries one after another and turns their rows
 * into AppComponent entries, attaching a parent form or namespace where one is known, and collects
 * them all in one set. Some workflow rows cannot be decided in SQL, so the connection id in their
 * JSON CONFIG is checked in Java before they are kept.
 */
package com.zoho.creator.metaobject.integration.connection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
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
import org.json.JSONObject;

/**
 * Each instance is a small query helper bound to one connection. A new instance is built on every
 * getInstance call, and apart from the static logger nothing is held except the connection id.
 */
public class ConnectionReferenceMetaImpl {

    private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceMetaImpl.class.getName());

    /**
     * The connection whose references are looked up. Every query below compares a CONNECTION_ID
     * column, or the payment connection column, with it, and the CONFIG checks compare it with the
     * JSON connectionId value. It is set once in the constructor and never reassigned.
     */
    private Long connectionId = null;

    private ConnectionReferenceMetaImpl(Long connectionId) throws Exception {
        this.connectionId = connectionId;
    }

    /**
     * Builds a fresh instance on each call, with no lookup or caching, so two calls with the same
     * id give independent objects that behave the same.
     */
    public static ConnectionReferenceMetaImpl getInstance(Long connectionId) throws Exception {
        return new ConnectionReferenceMetaImpl(connectionId);
    }

    /**
     * Lists the data source modules of this connection together with the per-application
     * IS_ALLOWED flag from App_Integ_Service_Module. The criteria also require
     * App_Integ_Service_Module.APPLICATION_ID to equal appId, so a module only appears when it has
     * a row for that application. The caller owns the returned data set and must close it;
     * getDatasourceReferences(Long) does this with try-with-resources.
     */
    public ZCDataSet getIntegrationModuleEntities(Long appId) throws Exception{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("App_Integ_Service_Module", "IS_ALLOWED"));
        
        // Joined on SERVICE_MODULE_ID so that each module row is paired with its application-level
        // access row, which supplies IS_ALLOWED.
        selectQuery.addJoin(new Join("Integration_Service_Module","App_Integ_Service_Module", new String[]{"SERVICE_MODULE_ID"},
                            new String[] {"SERVICE_MODULE_ID"}, 1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), this.connectionId, 0)
                .and(ZCCriteria.get(new Column("App_Integ_Service_Module", "APPLICATION_ID"), appId, 0)));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Builds one JSON resource per data source module of this connection, across all applications,
     * carrying display name, link name and an isEnabled flag. Any exception from the query or from
     * reading a row is logged and swallowed. The caller then gets the rows collected before the
     * failure, or an empty list, and never an exception.
     */
    public List<ResourceObject> getDatasourceReferences() {
        List<ResourceObject> resultObjList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "STATUS"));
        
        selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), this.connectionId, 0));
        try {
            DataObject dobj = DataAccess.get(selectQuery);
            // containsTable is false when the query matched no rows, and the empty list is
            // returned unchanged.
            if (dobj.containsTable("Integration_Service_Module")) {
                Iterator<Row> itr = dobj.getRows("Integration_Service_Module");
                while (itr.hasNext()) {
                    Row datasourceRow = (Row) itr.next();
                    JSONObject datasource = new JSONObject();
                    datasource.put("datasourceName", (String)datasourceRow.get("DISPLAY_NAME"));
                    datasource.put("datasourceLinkName", (String)datasourceRow.get("LINK_NAME"));
                    // isEnabled is true only when STATUS equals the ENABLED status value; any
                    // other status yields false. The cast to int unboxes the column value, so a
                    // null STATUS throws, and that exception is handled by the catch below.
                    datasource.put("isEnabled", (int)datasourceRow.get("STATUS") == ZCDataSource.DatasourceStatus.ENABLED.getValue());
                    resultObjList.add(new DefaultResourceObject(datasource));
                }
            }
        }catch(Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception occurred while populating datasource reference", exception);
        }
        return resultObjList;
    }

    /**
     * Reports whether at least one data source module of this connection has ENABLED status. Only
     * the key column is selected because the answer depends on whether any row exists. A failed
     * query is logged and reported as false, so callers cannot tell an error apart from having no
     * enabled module.
     */
    public boolean hasEnabledDatasources() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
        
        selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), this.connectionId, 0)
                                .and(ZCCriteria.get(new Column("Integration_Service_Module", "STATUS"), ZCDataSource.DatasourceStatus.ENABLED.getValue(), 0)));
        try {
            DataObject dobj = DataAccess.get(selectQuery);
            // The table is present in the result only when at least one row matched both criteria.
            return dobj.containsTable("Integration_Service_Module");
        }catch(Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching datasource status", exception);
            return false;
        }
    }

    /**
     * Finds third-party form page components of application appId whose Third_Party_Form row links
     * to a data source module of this connection. The join path runs WebApplication to Tab_Layout
     * by layout, then to Page_Component by page, then to Third_Party_Form where
     * THIRD_PARTY_FORM_ID equals PAGE_COMPONENT_ID, and finally to Integration_Service_Module by
     * module. Both Page_Component and Integration_Service_Module have DISPLAY_NAME, so the caller
     * reads the module name and link name by positions 4 and 5.
     */
    public ZCDataSet getIntegrationFormReference(Long appId) throws Exception {
        Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), this.connectionId, 0);
        Criteria applicationCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
        // Only forms with IS_USER_ADDED true are reported; other Third_Party_Form rows are left
        // out even if they use this connection.
        Criteria visibleFormCriteria = ZCCriteria.get(new Column("Third_Party_Form", "IS_USER_ADDED"), true, 0);

        SelectQuery thirdPartyFormReferences = new SelectQueryImpl(new Table("WebApplication"));
        thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        
        thirdPartyFormReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
        thirdPartyFormReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
        
        thirdPartyFormReferences.addJoin(new Join("WebApplication","Tab_Layout", new String[]{"LAYOUT_ID"},
                                                                new String[]{"LAYOUT_ID"}, 2));
        thirdPartyFormReferences.addJoin(new Join("Tab_Layout","Page_Component", new String[]{"PAGE_ID"},
                                                                 new String[]{"PAGE_ID"}, 2));
        thirdPartyFormReferences.addJoin(new Join("Page_Component","Third_Party_Form", new String[]{"PAGE_COMPONENT_ID"},
                                                                 new String[]{"THIRD_PARTY_FORM_ID"}, 2));
        thirdPartyFormReferences.addJoin(new Join("Third_Party_Form","Integration_Service_Module", new String[]{"SERVICE_MODULE_ID"},
                                                                 new String[]{"SERVICE_MODULE_ID"}, 2));
        thirdPartyFormReferences.setCriteria(applicationCriteria.and(connectionCriteria).and(visibleFormCriteria));
        return CreatorDataAccess.getDBAccess().getDataSet(thirdPartyFormReferences);
    }

    /**
     * Finds integration fields placed directly on forms of application appId that use a data
     * source module of this connection. Each row carries the form (Page_Component), the field
     * (Form_Component) and the module. DISPLAY_NAME occurs in three of these tables, so the caller
     * reads positions 2, 5, 7 and 8 of the select order instead of names.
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

        integrationFieldReferences.addJoin(new Join("WebApplication","Tab_Layout", new String[]{"LAYOUT_ID"},
                                                                new String[]{"LAYOUT_ID"}, 2));
        integrationFieldReferences.addJoin(new Join("Tab_Layout","Page_Component", new String[]{"PAGE_ID"},
                                                                 new String[]{"PAGE_ID"}, 2));
        // A form's fields are the Form_Component rows whose FORM_ID equals the form's
        // PAGE_COMPONENT_ID.
        integrationFieldReferences.addJoin(new Join("Page_Component","Form_Component", new String[]{"PAGE_COMPONENT_ID"},
                                                                 new String[]{"FORM_ID"}, 2));
        // Form_Integration_Field ties a field to its SERVICE_MODULE_ID, which leads to the
        // module's CONNECTION_ID tested in the criteria.
        integrationFieldReferences.addJoin(new Join("Form_Component","Form_Integration_Field", new String[]{"FORM_COMPONENT_ID"},
                                                                 new String[]{"FORM_COMPONENT_ID"}, 2));
        integrationFieldReferences.addJoin(new Join("Form_Integration_Field","Integration_Service_Module", new String[]{"SERVICE_MODULE_ID"},
                                                                 new String[]{"SERVICE_MODULE_ID"}, 2));
        integrationFieldReferences.setCriteria(applicationCriteria.and(connectionCriteria));
        return CreatorDataAccess.getDBAccess().getDataSet(integrationFieldReferences);
    }

    /**
     * Finds integration fields inside subforms of application appId that use this connection. The
     * path runs from a top-level form through its subform field, to the select option naming the
     * referenced component, to that component's form page, and on to that page's fields and their
     * integration module. Page_Component and Form_Component each occur twice, so the second
     * occurrences get aliases. The unaliased Page_Component columns describe the outer form, and
     * the unaliased Form_Component columns describe the subform field. The select order matches
     * getIntegrationFieldReference, so the caller reads both with the same positions.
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

        subformIntegFieldReferences.addJoin(new Join("WebApplication","Tab_Layout", new String[]{"LAYOUT_ID"},
                                                                new String[]{"LAYOUT_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join("Tab_Layout","Page_Component", new String[]{"PAGE_ID"},
                                                                 new String[]{"PAGE_ID"}, 2));
        // Form shares its id with the page component, so FORM_ID is matched to PAGE_COMPONENT_ID.
        subformIntegFieldReferences.addJoin(new Join("Page_Component","Form", new String[]{"PAGE_COMPONENT_ID"},
                                                                 new String[]{"FORM_ID"}, 2));
        // The alias parentFormComponent marks the outer form's own fields. This keeps them apart
        // from the subform fields, which are joined later under the plain table name.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"), Table.getTable("Form_Component", "parentFormComponent"), new String[]{"FORM_ID"},
                                                                 new String[]{"FORM_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "parentFormComponent"),Table.getTable("Form_SubForm_Field"), new String[]{"FORM_COMPONENT_ID"},                                                 
                                                                        new String[]{"FORM_COMPONENT_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join("Form_SubForm_Field", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"},
                                                                 new String[]{"FORM_COMPONENT_ID"}, 2));
        // REF_FORM_COMPONENT_ID on the subform field's select option leads to the referenced
        // component, joined under the alias referenceFormComponent.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component", "referenceFormComponent"),new String[]{"REF_FORM_COMPONENT_ID"}, 
        new String[]{"FORM_COMPONENT_ID"}, 2));
        // The referenced component's FORM_ID names the subform's page component. It is aliased
        // subformPageComponent so its PAGE_ID can be filtered without touching the outer form's
        // Page_Component.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "referenceFormComponent"),Table.getTable("Page_Component", "subformPageComponent"),new String[]{"FORM_ID"},
                                                       new String[]{"PAGE_COMPONENT_ID"}, 2));
        // Fields of the subform page are joined under the unaliased Form_Component name, which is
        // the table the select columns read from.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Page_Component", "subformPageComponent"),Table.getTable("Form_Component"),new String[]{"PAGE_COMPONENT_ID"},
                                                    new String[]{"FORM_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"),Table.getTable("Form_Integration_Field"), new String[]{"FORM_COMPONENT_ID"},
                                                       new String[]{"FORM_COMPONENT_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join("Form_Integration_Field","Integration_Service_Module", new String[]{"SERVICE_MODULE_ID"},
                                                        new String[]{"SERVICE_MODULE_ID"}, 2));
        Criteria applicationCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),appId,0);
        // Restricts the subform page component to rows whose PAGE_ID is 0. The outer form's page
        // is not affected because this criterion uses the alias.
        Criteria pageIdZeroCriteria  = ZCCriteria.get(Column.getColumn("subformPageComponent", "PAGE_ID"),0,0);
        Criteria moduleCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"),this.connectionId,0);
        subformIntegFieldReferences.setCriteria(applicationCriteria.and(pageIdZeroCriteria).and(moduleCriteria));
        return CreatorDataAccess.getDBAccess().getDataSet(subformIntegFieldReferences);
    }

    /**
     * @param appId application id.
     * @return Dataset of {@link ZCDataSet} which contains workflow rows.
     * @throws Exception
     */
    public ZCDataSet getWorkflowReference(Long appId) throws Exception {
        // Returns one row per matching workflow action of application appId, with workflow id,
        // name, link name, workflow TYPE, action TYPE and action CONFIG. A workflow with several
        // groups or actions yields several rows, which getComponentLevelReferences collapses by
        // link name.
        Criteria applicationCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
        // A row matches if any of three sources points at this connection: the action's service
        // meta, its action configuration, or the workflow's Connections_In_Workflows rows. A row
        // with action TYPE 8 also matches, whatever connection it uses, so the caller must compare
        // the connectionId in its CONFIG before keeping it.
        Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Meta", "CONNECTION_ID"), this.connectionId, 0)
                                    .or(ZCCriteria.get(new Column("Integration_Action_Configuration", "CONNECTION_ID"), this.connectionId, 0)
                                    .or(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0))
                                    .or(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(8), 0)));
                                  
        SelectQuery appWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "NAME"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));
        
        appWorkflowReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));

        appWorkflowReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        appWorkflowReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
        // Integration_Service_Meta, Integration_Action_Configuration and Connections_In_Workflows
        // are joined only so their CONNECTION_ID columns can be tested in the criteria; none of
        // their columns are selected.
        appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[] {"SERVICE_META_ID"}, new String[] {"SERVICE_META_ID"}, 1));
        appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Action_Configuration", new String[] {"SERVICE_ACTION_CONFIG_ID"}, new String[] {"ACTION_CONFIGURATION_ID"}, 1));
        // Connections_In_Workflows is matched by the action's CUSTOM_PROCESS_ID against its
        // WORKFLOW_ID.
        appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 1));
        appWorkflowReferences.setCriteria(applicationCriteria.and(connectionCriteria));
        return CreatorDataAccess.getDBAccess().getDataSet(appWorkflowReferences);
    }

    /**
     * @param appId application id.
     * @return Dataset of {@link ZCDataSet} which contains approval rows.
     * @throws Exception
     */
    public ZCDataSet getApprovalWorkflowReferences(Long appId) throws Exception {
        // Applies the same action and connection filtering as getWorkflowReference, restricted to
        // App_Workflows TYPE 2 and extended with the approval that owns each workflow. The select
        // order must not change because populateUniqueComponent reads it by position: 1 display
        // name, 2 approval id, 3 link name, 4 form id, 5 action CONFIG, 6 action TYPE, 7 workflow
        // TYPE.
        Criteria applicationCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
        Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Meta", "CONNECTION_ID"), this.connectionId, 0)
                                    .or(ZCCriteria.get(new Column("Integration_Action_Configuration", "CONNECTION_ID"), this.connectionId, 0)
                                    .or(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0))
                                    .or(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(8), 0)));
        Criteria wfTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 2, 0);
                                    
        SelectQuery approvalWfReferences = new SelectQueryImpl(new Table("App_Workflows"));
        approvalWfReferences.addSelectColumn(new Column("Approval", "DISPLAY_NAME"));
        approvalWfReferences.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
        approvalWfReferences.addSelectColumn(new Column("Approval", "APPROVAL_LINK_NAME"));
        approvalWfReferences.addSelectColumn(new Column("Approval", "FORM_ID"));
        approvalWfReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        approvalWfReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        approvalWfReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));

        approvalWfReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        approvalWfReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
        approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[] {"SERVICE_META_ID"}, new String[] {"SERVICE_META_ID"}, 1));
        approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Action_Configuration", new String[] {"SERVICE_ACTION_CONFIG_ID"}, new String[] {"ACTION_CONFIGURATION_ID"}, 1));
        approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 1));

        // An approval workflow is reached from its approval through step, step action and step
        // action task, where TASK_ID equals the WORKFLOW_ID. This chain supplies the Approval row
        // and its FORM_ID.
        approvalWfReferences.addJoin(new Join("App_Workflows", "Approval_Step_Action_Task", new String[] {"WORKFLOW_ID"}, new String[] {"TASK_ID"}, 2));
        approvalWfReferences.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action", new String[] {"STEP_ACTION_ID"}, new String[] {"STEP_ACTION_ID"}, 2));
        approvalWfReferences.addJoin(new Join("Approval_Step_Action", "Approval_Step", new String[] {"STEP_ID"}, new String[] {"APPROVAL_STEP_ID"}, 2));
        approvalWfReferences.addJoin(new Join("Approval_Step", "Approval", new String[] {"APPROVAL_ID"}, new String[] {"APPROVAL_ID"}, 2));

        approvalWfReferences.setCriteria(applicationCriteria.and(connectionCriteria).and(wfTypeCriteria));
        return CreatorDataAccess.getDBAccess().getDataSet(approvalWfReferences);
    }

    /**
     * Counterpart of getApprovalWorkflowReferences for App_Workflows TYPE 10, reaching the
     * Blueprint through Manual_Transition and Transition. It selects the same seven positions in
     * the same order (display name, id, link name, form id, CONFIG, action TYPE, workflow TYPE),
     * so populateUniqueComponent can read either data set. Reordering the select columns here
     * would break that helper.
     */
    public ZCDataSet getBlueprintReference(Long appId) throws Exception {
        Criteria applicationCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
        Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Meta", "CONNECTION_ID"), this.connectionId, 0)
                                    .or(ZCCriteria.get(new Column("Integration_Action_Configuration", "CONNECTION_ID"), this.connectionId, 0)
                                    .or(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0))
                                    .or(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(8), 0)));
        Criteria wfTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 10, 0);
                                    
        SelectQuery blueprintReferences = new SelectQueryImpl(new Table("App_Workflows"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "DISPLAY_NAME"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
        blueprintReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        blueprintReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        blueprintReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));

        blueprintReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        blueprintReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
        blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[] {"SERVICE_META_ID"}, new String[] {"SERVICE_META_ID"}, 1));
        blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Action_Configuration", new String[] {"SERVICE_ACTION_CONFIG_ID"}, new String[] {"ACTION_CONFIGURATION_ID"}, 1));
        blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 1));

        // A blueprint workflow is the POST_TRANSITION_WORKFLOW_ID of a manual transition, and the
        // transition's BLUEPRINT_ID then gives the blueprint and its FORM_ID.
        blueprintReferences.addJoin(new Join("App_Workflows", "Manual_Transition", new String[] {"WORKFLOW_ID"}, new String[] {"POST_TRANSITION_WORKFLOW_ID"}, 2));
        blueprintReferences.addJoin(new Join("Manual_Transition", "Transition", new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 2));
        blueprintReferences.addJoin(new Join("Transition", "Blueprint", new String[] {"BLUEPRINT_ID"}, new String[] {"BLUEPRINT_ID"}, 2));

        blueprintReferences.setCriteria(applicationCriteria.and(connectionCriteria).and(wfTypeCriteria));
        return CreatorDataAccess.getDBAccess().getDataSet(blueprintReferences);
    }

    /**
     * Finds workflows of appId whose Payment_Config uses this connection as PAYMENT_CONNECTION_ID,
     * along with the form id stored in that config. Unlike the other workflow queries it does not
     * go through workflow actions, so there is no action TYPE 8 case to check afterwards.
     */
    public ZCDataSet getPaymentReference(Long appId) throws Exception {
        Criteria applicationCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);

        SelectQuery paymentWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
        paymentWorkflowReferences.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        paymentWorkflowReferences.addSelectColumn(new Column("App_Workflows", "NAME"));
        paymentWorkflowReferences.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
        paymentWorkflowReferences.addSelectColumn(new Column("Payment_Config", "FORM_ID"));

        paymentWorkflowReferences.addJoin(new Join("App_Workflows", "Payment_Config", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        // Joining Page_Component on FORM_ID keeps only payment configs whose form id matches a
        // page component row.
        paymentWorkflowReferences.addJoin(new Join("Payment_Config", "Page_Component", new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
        paymentWorkflowReferences.setCriteria(applicationCriteria.and(ZCCriteria.get(new Column("Payment_Config", "PAYMENT_CONNECTION_ID"), this.connectionId, 0)));
        return CreatorDataAccess.getDBAccess().getDataSet(paymentWorkflowReferences);
    }

    /**
     * Finds functions of appId that use this connection. Connections_In_Workflows rows link to
     * Custom_Workflow where WORKFLOW_ID equals FILE_ID, Application_Functions is joined only to
     * test APPLICATION_ID, and NameSpace supplies the namespace id and name.
     */
    public ZCDataSet getFunctionReference(Long appId) throws Exception {
        SelectQuery functionReferences = new SelectQueryImpl(new Table("Connections_In_Workflows"));
        functionReferences.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        functionReferences.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
        functionReferences.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
        functionReferences.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
        functionReferences.addJoin(new Join("Connections_In_Workflows", "Custom_Workflow", new String[] {"WORKFLOW_ID"}, new String[] {"FILE_ID"}, 2));
        functionReferences.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 2));
        // The caller treats a null NAMESPACE_ID as a function without a namespace and gives it no
        // parent component.
        functionReferences.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 1));
        functionReferences.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0)
                .and(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appId, 0)));
        return CreatorDataAccess.getDBAccess().getDataSet(functionReferences);
    }

    /**
     * Finds pages of appId whose page scripts use this connection, following Page_Component to
     * ZCPages, Page_Script, Workflow_Page and finally Connections_In_Workflows by FILE_ID. A page
     * with several such scripts yields several rows, and the caller builds each AppComponent from
     * the page columns alone.
     */
    public ZCDataSet getPageReference(Long appId) throws Exception {
        SelectQuery pageFunctions = new SelectQueryImpl(new Table("WebApplication"));
        pageFunctions.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        pageFunctions.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        pageFunctions.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        
        pageFunctions.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
        pageFunctions.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));

        pageFunctions.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, 2));
        pageFunctions.addJoin(new Join("Tab_Layout", "Page_Component", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, 2));
        pageFunctions.addJoin(new Join("Page_Component", "ZCPages", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZCPAGES_ID"}, 2));
        pageFunctions.addJoin(new Join("ZCPages", "Page_Script", new String[] {"ZCPAGES_ID"}, new String[] {"ZCPAGES_ID"}, 2));
        // A page script's SCRIPT_ID equals the WORKFLOW_PAGE_ID of its Workflow_Page row.
        pageFunctions.addJoin(new Join("Page_Script", "Workflow_Page", new String[] {"SCRIPT_ID"}, new String[] {"WORKFLOW_PAGE_ID"}, 2));
        pageFunctions.addJoin(new Join("Workflow_Page", "Connections_In_Workflows", new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        pageFunctions.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), this.connectionId, 0)
                .and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0)));
        return CreatorDataAccess.getDBAccess().getDataSet(pageFunctions);
    }

    /**
     * Returns workflows of appId that have an action of TYPE 8, together with that action's
     * CONFIG. No connection criterion is applied, so any caller must check the connectionId inside
     * CONFIG itself, as the workflow pass in getComponentLevelReferences does for its own rows.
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
        wfCrit = wfCrit.and(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(8), 0));
        wfQuery.setCriteria(wfCrit);
        return CreatorDataAccess.getDBAccess().getDataSet(wfQuery);
    }

    /**
     * Finds pages of appId linked to this connection directly through Connections_In_Pages on the
     * ZCPages id, rather than through page scripts as in getPageReference.
     */
    public ZCDataSet getPagePanelReference(Long appId) throws Exception {
        SelectQuery panelConnection = new SelectQueryImpl(new Table("WebApplication"));
        panelConnection.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        panelConnection.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        panelConnection.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));

        panelConnection.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, 2));
        panelConnection.addJoin(new Join("Tab_Layout", "Page_Component", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, 2));
        panelConnection.addJoin(new Join("Page_Component", "ZCPages", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZCPAGES_ID"}, 2));
        panelConnection.addJoin(new Join("ZCPages", "Connections_In_Pages", new String[] {"ZCPAGES_ID"}, new String[] {"ZCPAGES_ID"}, 2));
        panelConnection.setCriteria(ZCCriteria.get(new Column("Connections_In_Pages", "CONNECTION_ID"), this.connectionId, 0)
                .and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appId, 0)));
        return CreatorDataAccess.getDBAccess().getDataSet(panelConnection);
    }

    /**
     * Turns getIntegrationModuleEntities rows into AppComponent entries holding the module display
     * name, link name and access flag. The data set is closed by try-with-resources even when
     * reading a row fails, and exceptions propagate to the caller.
     */
    public Set<AppComponent> getDatasourceReferences(Long appId) throws Exception {
        
        Set<AppComponent> components = new HashSet<>();

        try (ZCDataSet dataSet = getIntegrationModuleEntities(appId)) {
            while(dataSet.next()) {
                Long moduleId = (Long) dataSet.getValue("SERVICE_MODULE_ID");
                String datasourceDisplayName = (String) dataSet.getValue("DISPLAY_NAME");
                String datasourceLinkName = (String) dataSet.getValue("LINK_NAME");
                // IS_ALLOWED is unboxed with booleanValue, so a null value in that column throws a
                // NullPointerException here.
                Boolean datasourceAccess = (Boolean) dataSet.getValue("IS_ALLOWED");
                components.add(new AppComponent(datasourceDisplayName, datasourceLinkName, datasourceAccess.booleanValue()));
            }
        }

       return components;
    }

    /**
     * Gathers the components of application appId that refer to this connection by running ten
     * queries in sequence: third-party forms, form integration fields, subform integration fields,
     * plain workflows, payment workflows, approvals, blueprints, functions, script pages and panel
     * pages. Each data set is closed before the next query runs, and any exception stops the whole
     * method. All entries go into one HashSet, so repeated rows collapse only as far as
     * AppComponent's equality allows.
     */
    public Set<AppComponent> getComponentLevelReferences(Long appId) throws Exception {
        
        Set<AppComponent> components = new HashSet<>();

        try (ZCDataSet dataSet = getIntegrationFormReference(appId)) {
            while(dataSet.next()) {
                Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                String displayName = (String) dataSet.getValue("DISPLAY_NAME");
                String linkName = (String) dataSet.getValue("COMPONENT_NAME");
                // Positions 4 and 5 are the module's DISPLAY_NAME and LINK_NAME. Reading by name
                // would be ambiguous because Page_Component also has DISPLAY_NAME.
                String datasourceName = (String) dataSet.getValue(4);
                String datasourceLinkName = (String) dataSet.getValue(5);
                components.add(new AppComponent(compId, displayName, linkName, AppComponent.ComponentType.THIRD_PARTY_FORM, null, datasourceName, datasourceLinkName));
            }
        }
        try (ZCDataSet dataSet = getIntegrationFieldReference(appId)) {
            while(dataSet.next()) {
                Long parentCompId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                // Position 2 is the form's DISPLAY_NAME and position 5 below is the field's;
                // positions 7 and 8 are the module's display and link names, following the select
                // order of getIntegrationFieldReference.
                String parentCompName = (String) dataSet.getValue(2);
                String parentCompLinkName = (String) dataSet.getValue("COMPONENT_NAME");
                AppComponent parentComponent = new AppComponent(parentCompId, parentCompName, parentCompLinkName, AppComponent.ComponentType.FORM, null);

                Long compId = (Long) dataSet.getValue("FORM_COMPONENT_ID");
                String displayName = (String) dataSet.getValue(5);
                String linkName = (String) dataSet.getValue("LABEL_NAME");
                String datasourceName = (String) dataSet.getValue(7);
                String datasourceLinkName = (String) dataSet.getValue(8);
                components.add(new AppComponent(compId, displayName, linkName, AppComponent.ComponentType.INTEGRATION_FORMFIELD, parentComponent, datasourceName, datasourceLinkName));
            }
        }
        // Subform rows use the same column layout, so the same positions apply. The parent
        // recorded is the outer form, not the subform page.
        try (ZCDataSet dataSet = getSubformIntegrationFieldReference(appId)) {
            while(dataSet.next()) {
                Long parentCompId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                String parentCompName = (String) dataSet.getValue(2);
                String parentCompLinkName = (String) dataSet.getValue("COMPONENT_NAME");
                AppComponent parentComponent = new AppComponent(parentCompId, parentCompName, parentCompLinkName, AppComponent.ComponentType.FORM, null);

                Long compId = (Long) dataSet.getValue("FORM_COMPONENT_ID");
                String displayName = (String) dataSet.getValue(5);
                String linkName = (String) dataSet.getValue("LABEL_NAME");
                String datasourceName = (String) dataSet.getValue(7);
                String datasourceLinkName = (String) dataSet.getValue(8);
                components.add(new AppComponent(compId, displayName, linkName, AppComponent.ComponentType.INTEGRATION_FORMFIELD, parentComponent, datasourceName, datasourceLinkName));
            }
        }
        // A workflow may appear once per action. linkNames records workflows already added so that
        // later rows with the same link name are skipped.
        try (ZCDataSet dataSet = getWorkflowReference(appId)) {
            HashSet<String> linkNames = new HashSet<>();
            while(dataSet.next()) {
                // Workflow TYPE 2 and 10 are left out here because the approval and blueprint
                // passes below report them with their own component types.
                int workflowType = (int) dataSet.getValue("TYPE");
                String linkName = (String) dataSet.getValue("LINK_NAME");
                if (workflowType != 2 && workflowType != 10 && !linkNames.contains(linkName)) {
                    // Position 5 is the action TYPE; App_Workflows also has a TYPE column, which
                    // is why the position is used instead of the name.
                    int actionType = (int) dataSet.getValue(5);
                    if (actionType == 8) {
                        // An empty or null CONFIG becomes an empty JSONObject. optLong then yields
                        // its default of 0, and the comparison below fails for any other
                        // connection id.
                        JSONObject actionConfig = StringUtils.isNotEmpty((String) dataSet.getValue("CONFIG")) ?
                            new JSONObject((String) dataSet.getValue("CONFIG")) : new JSONObject();
                        // optLong returns a primitive long that is boxed to Long for equals, so
                        // the ids compare by value. On a mismatch the link name is not recorded,
                        // and a later row of the same workflow can still add it.
                        if (this.connectionId.equals(actionConfig.optLong("connectionId"))) {
                            Long compId = (Long) dataSet.getValue("WORKFLOW_ID");
                            String dispName = (String) dataSet.getValue("NAME");
                            components.add(new AppComponent(compId, dispName, linkName, AppComponent.ComponentType.WORKFLOW, populateParent(compId, appId)));
                            linkNames.add(linkName);
                        }
                    } else {
                        // Rows whose action TYPE is not 8 already passed the connection criteria
                        // in SQL, so they are added without reading CONFIG.
                        Long compId = (Long) dataSet.getValue("WORKFLOW_ID");
                        String dispName = (String) dataSet.getValue("NAME");
                        components.add(new AppComponent(compId, dispName, linkName, AppComponent.ComponentType.WORKFLOW, populateParent(compId, appId)));
                        linkNames.add(linkName);
                    }
                }
            }
        }
        // Payment workflows take their parent form from the application metadata through
        // MetaManagerBeanImpl, using the FORM_ID of the payment config.
        try (ZCDataSet dataSet = getPaymentReference(appId)) {
            while(dataSet.next()) {
                Long formId = (Long) dataSet.getValue("FORM_ID");
                ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formId);
                AppComponent parentComp = new AppComponent(formId, form.getDisplayName(), form.getLinkName(), AppComponent.ComponentType.FORM, null);
                Long compId = (Long) dataSet.getValue("WORKFLOW_ID");
                String displayName = (String) dataSet.getValue("NAME");
                String linkName = (String) dataSet.getValue("LINK_NAME");
                components.add(new AppComponent(compId, displayName, linkName, AppComponent.ComponentType.WORKFLOW, parentComp));
            }
        }
        // The form-to-link-names map lives only for this pass, so an approval recorded here does
        // not suppress any blueprint row in the next pass.
        try (ZCDataSet dataSet = getApprovalWorkflowReferences(appId)) {
            HashMap<Long, Set<String>> formVsApproval = new HashMap<>();
            while(dataSet.next()) {
                // populateUniqueComponent updates and returns the same map, so link names recorded
                // for earlier rows cause later duplicate rows to be skipped.
                formVsApproval = populateUniqueComponent(formVsApproval, components, dataSet, appId);
            }
        }
        try (ZCDataSet dataSet = getBlueprintReference(appId)) {
            HashMap<Long, Set<String>> formVsBlueprint = new HashMap<>();
            while(dataSet.next()) {
                // A separate map tracks blueprint link names per form, independent of the approval
                // pass.
                formVsBlueprint = populateUniqueComponent(formVsBlueprint, components, dataSet, appId);
            }
        }
        try (ZCDataSet dataSet = getFunctionReference(appId)) {
            while(dataSet.next()) {
                AppComponent parentComponent = null;
                Long compId = (Long) dataSet.getValue("FUNCTION_ID");
                String name = (String) dataSet.getValue("FUNCTION_NAME");
                Long parentCompId = (Long) dataSet.getValue("NAMESPACE_ID");
                String parentCompname = (String) dataSet.getValue("NAMESPACE");
                // NAMESPACE_ID may be null, in which case the function is added without a parent;
                // its name serves as both display name and link name.
                if (parentCompId != null) {
                    parentComponent = new AppComponent(parentCompId, parentCompname, parentCompname, AppComponent.ComponentType.NAMESPACE, null);
                }
                components.add(new AppComponent(compId, name, name, AppComponent.ComponentType.FUNCTION, parentComponent));
            }
        }
        // Pages that use the connection through their scripts are reported with type PAGE and no
        // parent component.
        try (ZCDataSet dataSet = getPageReference(appId)) {
            while(dataSet.next()) {
                Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                String dispName = (String) dataSet.getValue("DISPLAY_NAME");
                String linkName = (String) dataSet.getValue("COMPONENT_NAME");
                components.add(new AppComponent(compId, dispName, linkName, AppComponent.ComponentType.PAGE, null));
            }
        }
        // Pages linked through Connections_In_Pages are reported the same way, with type PAGE and
        // no parent.
        try (ZCDataSet dataSet = getPagePanelReference(appId)) {
            while(dataSet.next()) {
                Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                String dispName = (String) dataSet.getValue("DISPLAY_NAME");
                String linkName = (String) dataSet.getValue("COMPONENT_NAME");
                components.add(new AppComponent(compId, dispName, linkName, AppComponent.ComponentType.PAGE, null));
            }
        }
        return components;
    }

    /**
     * Returns the form a workflow belongs to as a FORM component. It returns null when the
     * workflow has type 4 or when getForm gives no form. The workflow is read from the application
     * metadata, not from the data set row.
     */
    private AppComponent populateParent(Long workflowId, Long appId) throws Exception {
        AppComponent component = null;
        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getApplication(appId).getWorkflow(workflowId);
        int wfType = workflow.getType();
        if (wfType != 4) {
            ZCForm form = workflow.getForm() != null ? workflow.getForm() : null;
            if (form != null) {
                component = new AppComponent(form.getFormId(), form.getDisplayName(), form.getLinkName(), AppComponent.ComponentType.FORM, null);
            }
        }
        return component;
    }

    /**
     * Adds one approval or blueprint component for a row, unless that link name was already
     * recorded under the same form, and returns the updated map. It relies on the shared select
     * order of getApprovalWorkflowReferences and getBlueprintReference. For example, two rows for
     * link name L under form 100 add L once, while a later row for L under form 200 is added again
     * with form 200 as parent.
     */
    private HashMap<Long, Set<String>> populateUniqueComponent(HashMap<Long, Set<String>> parentSet, Set<AppComponent> components, ZCDataSet dataSet, Long appId) throws Exception {
        // The map passed in is modified in place and returned; no copy is made.
        HashMap<Long, Set<String>> formVsComponent = parentSet;
        String compLinkName = (String) dataSet.getValue(3);
        Long parentFormId = (Long) dataSet.getValue(4);
        // A row goes on only when its form has no entry yet, or its entry lacks this link name.
        if (!formVsComponent.containsKey(parentFormId) || !formVsComponent.get(parentFormId).contains(compLinkName)) {
            int actionType = (int) dataSet.getValue(6);
            // Action TYPE 8 passed the SQL connection filter whatever its connection, so its
            // CONFIG connectionId is compared here. A mismatch returns without recording the link
            // name, which leaves later rows of the same component free to be added.
            if (actionType == 8) {
                JSONObject actionConfig = StringUtils.isNotEmpty((String) dataSet.getValue(5)) ?
                    new JSONObject((String) dataSet.getValue(5)) : new JSONObject();
                if (!this.connectionId.equals(actionConfig.optLong("connectionId"))) {
                    return formVsComponent;
                }
            }
            AppComponent formComp = null;
            // A failed form lookup is logged and the component is still added, just with a null
            // parent.
            try {
                ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(parentFormId);
                formComp = new AppComponent(parentFormId, form.getDisplayName(), form.getLinkName(), AppComponent.ComponentType.FORM, null);
            }catch(Exception exception) {
                LOGGER.log(Level.SEVERE, "Exception occurred while populating parent component for {0} form :: {1}", new Object[]{compLinkName, parentFormId, exception});
            }
            Long compId = (Long) dataSet.getValue(2);
            String compDispName = (String) dataSet.getValue(1);
            // Position 7 is the App_Workflows TYPE. A value of 10 gives BLUEPRINT and any other
            // value gives APPROVAL_WORKFLOW; rows from getApprovalWorkflowReferences always carry
            // 2, because that query filters on it.
            AppComponent.ComponentType wfType = ((int) dataSet.getValue(7) == 10) ?
                    AppComponent.ComponentType.BLUEPRINT : AppComponent.ComponentType.APPROVAL_WORKFLOW;
            AppComponent approvalComp = new AppComponent(compId, compDispName, compLinkName, wfType, formComp);
            components.add(approvalComp);
            // The link name is recorded only after the component was added; a form seen for the
            // first time gets a new single-element set.
            if (formVsComponent.containsKey(parentFormId)) {
                Set<String> approvalLinkNames = formVsComponent.get(parentFormId);
                approvalLinkNames.add(compLinkName);
                formVsComponent.replace(parentFormId, approvalLinkNames);
            } else {
                formVsComponent.put(parentFormId, new HashSet<>(Arrays.asList(compLinkName)));
            }
        }
        return formVsComponent;
    }

    /**
     * Lists the SERVICE_MODULE_ID of every data source module that uses this connection, in the
     * order DataAccess returns the rows. When no module matches it returns null rather than an
     * empty list, so callers must check for null. Query failures propagate as exceptions.
     */
    public List<Long> getDatasourceIdsForConnection() throws Exception{
        List<Long> moduleIds = null;
        SelectQuery query = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
        query.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"));
        query.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"), this.connectionId, 0));
        DataObject dObj = DataAccess.get(query);
        if(dObj.containsTable("Integration_Service_Module")) {
            moduleIds = new ArrayList<Long>();
            Iterator<Row> rowIter = dObj.getRows("Integration_Service_Module");
            while(rowIter.hasNext()) {
                Row row = rowIter.next();
                moduleIds.add((Long)row.get("SERVICE_MODULE_ID"));
            }
        }
        return moduleIds;
    }
}
