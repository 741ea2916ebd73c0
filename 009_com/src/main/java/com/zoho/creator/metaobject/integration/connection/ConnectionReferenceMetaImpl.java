/*
 * Finds where one connection id is used inside an application by running one persistence query per
 * kind of reference. Each query method builds a SelectQuery that joins from the application or
 * workflow tables down to the table holding the connection id, and returns the raw ZCDataSet.
 * getComponentLevelReferences runs most of those queries in turn and closes each data set before
 * opening the next. It turns the rows into AppComponent entries collected in one shared HashSet.
 * The instance holds only the connection id given to getInstance. A few methods read the data
 * source module table directly and return JSON resources, a flag or a list of module ids instead.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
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
 * Stateless apart from the connection id, so an instance can be reused for several application
 * ids. Every query method and the Java-side config checks compare against that one id.
 */
public class ConnectionReferenceMetaImpl {

    private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceMetaImpl.class.getName());
    /**
     * Set once at construction and read by every query. getComponentLevelReferences calls
     * connectionId.equals, so a null id fails there with a NullPointerException.
     */
    private Long connectionId;

    /**
     * Does nothing but store the id; the declared Exception is never thrown here.
     */
    private ConnectionReferenceMetaImpl(Long connectionId) throws Exception {
        this.connectionId = connectionId;
    }

    /**
     * Builds a new instance on every call, with no caching, so two calls with the same id give two
     * independent objects.
     */
    public static ConnectionReferenceMetaImpl getInstance(Long connectionId) throws Exception {
        return new ConnectionReferenceMetaImpl(connectionId);
    }

    /**
     * Lists the data source modules of this connection together with the IS_ALLOWED flag that the
     * given application holds for each one. getDatasourceReferences(Long) reads this result by
     * column name.
     */
    public ZCDataSet getIntegrationModuleEntities(Long appId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));

        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("App_Integ_Service_Module", "IS_ALLOWED"));

        // The module-to-application table is joined with type 1, while most joins in this class
        // use type 2. The criteria below then also filter on that joined table's APPLICATION_ID.
        selectQuery.addJoin(new Join("Integration_Service_Module", "App_Integ_Service_Module", new String[] {"SERVICE_MODULE_ID"}, new String[] {"SERVICE_MODULE_ID"}, 1));

        selectQuery.setCriteria(CDACriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0).and(CDACriteria.get(new Column("App_Integ_Service_Module", "APPLICATION_ID"), appId, 0)));

        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Builds one JSON resource per data source module of this connection, using the keys
     * datasourceName, datasourceLinkName and isEnabled. No application filter is applied.
     */
    public List<ResourceObject> getDatasourceReferences() {
        List<ResourceObject> resultObjList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "STATUS"));
        selectQuery.setCriteria(CDACriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0));
        try {
            DataObject dobj = DataAccess.get(selectQuery);
            // A result with no rows for the table yields an empty list rather than an error.
            if (dobj.containsTable("Integration_Service_Module")) {
                Iterator<Row> itr = dobj.getRows("Integration_Service_Module");
                while (itr.hasNext()) {
                    Row datasourceRow = itr.next();
                    JSONObject datasource = new JSONObject();
                    datasource.put("datasourceName", ((String) datasourceRow.get("DISPLAY_NAME")));
                    datasource.put("datasourceLinkName", ((String) datasourceRow.get("LINK_NAME")));
                    // isEnabled is true only when STATUS equals the ENABLED status value. STATUS
                    // is unboxed from Integer, so a null STATUS throws, and the catch below then
                    // handles it.
                    datasource.put("isEnabled", ((Integer) datasourceRow.get("STATUS")).intValue() == ZCDataSource.DatasourceStatus.ENABLED.getValue().intValue());
                    resultObjList.add(new DefaultResourceObject(datasource));
                }
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception occurred while populating datasource reference", exception);
        }
        return resultObjList;
    }

    /**
     * Answers whether this connection has at least one module whose STATUS is ENABLED. The test is
     * whether the query result contains the module table at all.
     */
    public boolean hasEnabledDatasources() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
        selectQuery.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
        selectQuery.setCriteria(CDACriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0).and(CDACriteria.get(new Column("Integration_Service_Module", "STATUS"), ZCDataSource.DatasourceStatus.ENABLED.getValue(), 0)));
        try {
            DataObject dobj = DataAccess.get(selectQuery);
            return dobj.containsTable("Integration_Service_Module");
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching datasource status", exception);
        }
        // Reached only after a logged failure, so a query error reads as "no enabled data
        // sources".
        return false;
    }

    /**
     * Finds third-party forms of the application that are backed by a module of this connection.
     * The path is WebApplication to Tab_Layout to Page_Component to Third_Party_Form to
     * Integration_Service_Module.
     */
    public ZCDataSet getIntegrationFormReference(Long appId) throws Exception {
        Criteria connectionCriteria = CDACriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0);
        Criteria applicationCriteria = CDACriteria.get(new Column("WebApplication","APPLICATION_ID"),appId,0);
        // Keeps only forms whose IS_USER_ADDED flag is true.
        Criteria visibleFormCriteria = CDACriteria.get(new Column("Third_Party_Form","IS_USER_ADDED"),true,0);
        SelectQuery thirdPartyFormReferences = new SelectQueryImpl(new Table("WebApplication"));
        // Select order matters because getComponentLevelReferences reads positions 4 and 5 as the
        // module's display and link names. DISPLAY_NAME appears twice in this list, once per
        // table.
        thirdPartyFormReferences.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
        thirdPartyFormReferences.addSelectColumn(new Column("Page_Component","DISPLAY_NAME"));
        thirdPartyFormReferences.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
        thirdPartyFormReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
        thirdPartyFormReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
        thirdPartyFormReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, 2));
        thirdPartyFormReferences.addJoin(new Join("Tab_Layout","Page_Component",new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, 2));
        // A third-party form shares its id with its page component: PAGE_COMPONENT_ID is matched
        // against THIRD_PARTY_FORM_ID.
        thirdPartyFormReferences.addJoin(new Join("Page_Component","Third_Party_Form",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"THIRD_PARTY_FORM_ID"}, 2));
        thirdPartyFormReferences.addJoin(new Join("Third_Party_Form", "Integration_Service_Module", new String[] {"SERVICE_MODULE_ID"}, new String[] {"SERVICE_MODULE_ID"}, 2));
        thirdPartyFormReferences.setCriteria(applicationCriteria.and(connectionCriteria).and(visibleFormCriteria));
        return CreatorDataAccess.getZCDataSet(thirdPartyFormReferences);
    }

    /**
     * Finds form fields bound to a module of this connection, together with the form that owns
     * each field. Page_Component is the form, Form_Component is the field, and
     * Form_Integration_Field links the field to the module.
     */
    public ZCDataSet getIntegrationFieldReference(Long appId) throws Exception {
        Criteria connectionCriteria = CDACriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0);
        Criteria applicationCriteria = CDACriteria.get(new Column("WebApplication","APPLICATION_ID"),appId,0);
        SelectQuery integrationFieldReferences = new SelectQueryImpl(new Table("WebApplication"));
        // Eight columns in a fixed order. getComponentLevelReferences reads positions 2, 5, 7 and
        // 8 because DISPLAY_NAME occurs three times.
        integrationFieldReferences.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
        integrationFieldReferences.addSelectColumn(new Column("Page_Component","DISPLAY_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
        integrationFieldReferences.addSelectColumn(new Column("Form_Component","DISPLAY_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Integration_Service_Module","DISPLAY_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Integration_Service_Module","LINK_NAME"));
        integrationFieldReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, 2));
        integrationFieldReferences.addJoin(new Join("Tab_Layout","Page_Component",new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, 2));
        // A field's FORM_ID is the PAGE_COMPONENT_ID of the form that contains it.
        integrationFieldReferences.addJoin(new Join("Page_Component","Form_Component",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, 2));
        integrationFieldReferences.addJoin(new Join("Form_Component", "Form_Integration_Field", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        integrationFieldReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module", new String[] {"SERVICE_MODULE_ID"}, new String[] {"SERVICE_MODULE_ID"}, 2));
        integrationFieldReferences.setCriteria(applicationCriteria.and(connectionCriteria));
        return CreatorDataAccess.getZCDataSet(integrationFieldReferences);
    }

    /**
     * Finds integration fields that sit inside a subform, and reports them with the top-level form
     * that embeds the subform. It selects the same eight columns in the same order as
     * getIntegrationFieldReference, so the caller can read both results identically.
     */
    public ZCDataSet getSubformIntegrationFieldReference(Long appId) throws Exception {
        SelectQuery subformIntegFieldReferences = new SelectQueryImpl(Table.getTable("WebApplication"));
        subformIntegFieldReferences.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
        subformIntegFieldReferences.addSelectColumn(new Column("Page_Component","DISPLAY_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
        subformIntegFieldReferences.addSelectColumn(new Column("Form_Component","DISPLAY_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module","DISPLAY_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module","LINK_NAME"));
        subformIntegFieldReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join("Tab_Layout","Page_Component",new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, 2));
        // Page_Component here stays the outer form. The aliases below let Form_Component and
        // Page_Component appear a second and third time without clashing.
        subformIntegFieldReferences.addJoin(new Join("Page_Component","Form",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, 2));
        // parentFormComponent stands for the fields of the outer form. Form_SubForm_Field then
        // keeps only those fields that are subform fields.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"),Table.getTable("Form_Component", "parentFormComponent"), new String[] {"FORM_ID"},new String[]{"FORM_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "parentFormComponent"),Table.getTable("Form_SubForm_Field"), new String[] {"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join("Form_SubForm_Field","Form_Select_Option",new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        // Form_Select_Option's REF_FORM_COMPONENT_ID points at a field of another form. The alias
        // referenceFormComponent holds that referenced field.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"),Table.getTable("Form_Component", "referenceFormComponent"), new String[] {"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 2));
        // subformPageComponent is the page component of the form that owns the referenced field,
        // which is the subform itself.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "referenceFormComponent"),Table.getTable("Page_Component", "subformPageComponent"), new String[] {"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"}, 2));
        // The unaliased Form_Component joined here is every field of the subform. These fields are
        // the ones selected and checked against Form_Integration_Field.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Page_Component", "subformPageComponent"),Table.getTable("Form_Component"), new String[] {"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"),Table.getTable("Form_Integration_Field"), new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        subformIntegFieldReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module", new String[] {"SERVICE_MODULE_ID"}, new String[] {"SERVICE_MODULE_ID"}, 2));
        Criteria applicationCriteria = CDACriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"),appId,0);
        // Limits the subform's page component to rows whose PAGE_ID is 0.
        Criteria pageIdZeroCriteria = CDACriteria.get(Column.getColumn("subformPageComponent","PAGE_ID"),0,0);
        Criteria moduleCriteria = CDACriteria.get(Column.getColumn("Integration_Service_Module","CONNECTION_ID"),this.connectionId,0);
        subformIntegFieldReferences.setCriteria(applicationCriteria.and(pageIdZeroCriteria).and(moduleCriteria));
        return CreatorDataAccess.getZCDataSet(subformIntegFieldReferences);
    }


    /**
     * Returns workflow action rows of the application that touch this connection. Several rows can
     * share one workflow, one per matching action, so the caller must de-duplicate.
     */
    public ZCDataSet getWorkflowReference(Long appId) throws Exception {
        Criteria applicationCriteria = CDACriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
        // The or-chain reads as any of four tests: the service meta's connection, the action
        // configuration's connection, the connection recorded for the action's custom process, or
        // an action TYPE of 8. Rows with action type 8 are admitted without any connection test.
        // getComponentLevelReferences then compares the connectionId inside their CONFIG.
        Criteria connectionCriteria = CDACriteria.get(new Column("Integration_Service_Meta", "CONNECTION_ID"), connectionId, 0).or(CDACriteria.get(new Column("Integration_Action_Configuration", "CONNECTION_ID"), connectionId, 0).or(CDACriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), connectionId, 0)).or(CDACriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0)));
        SelectQuery appWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
        // Select order is 1 WORKFLOW_ID, 2 NAME, 3 LINK_NAME, 4 workflow TYPE, 5 action TYPE, 6
        // CONFIG. The caller reads the action type by position because both tables contribute a
        // column named TYPE.
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "NAME"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        appWorkflowReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        appWorkflowReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
        // These three lookups use join type 1, unlike the type 2 joins above. Each one supplies a
        // CONNECTION_ID column that only one branch of the or-criteria needs.
        appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[] {"SERVICE_META_ID"}, new String[] {"SERVICE_META_ID"},  1));
        appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Action_Configuration", new String[] {"SERVICE_ACTION_CONFIG_ID"}, new String[] {"ACTION_CONFIGURATION_ID"},  1));
        // The action's CUSTOM_PROCESS_ID is matched to the WORKFLOW_ID key of
        // Connections_In_Workflows.
        appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"},  1));
        appWorkflowReferences.setCriteria(applicationCriteria.and(connectionCriteria));
        return CreatorDataAccess.getZCDataSet(appWorkflowReferences);
    }

    /**
     * Same connection test as getWorkflowReference, limited to workflows of TYPE 2, and extended
     * to the Approval that owns each workflow. The path runs through the approval step action
     * task, the step action and the step.
     */
    public ZCDataSet getApprovalWorkflowReferences(Long appId) throws Exception {
        Criteria applicationCriteria = CDACriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
        Criteria connectionCriteria = CDACriteria.get(new Column("Integration_Service_Meta", "CONNECTION_ID"), connectionId, 0).or(CDACriteria.get(new Column("Integration_Action_Configuration", "CONNECTION_ID"), connectionId, 0).or(CDACriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), connectionId, 0)).or(CDACriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0)));
        Criteria wfTypeCriteria = CDACriteria.get(Column.getColumn("App_Workflows","TYPE"),2,0);
        SelectQuery approvalWfReferences = new SelectQueryImpl(new Table("App_Workflows"));
        // Positions 1 to 7 must stay in this order, because populateUniqueComponent reads them by
        // index. That order is name, id, link name, form id, action CONFIG, action TYPE, workflow
        // TYPE.
        approvalWfReferences.addSelectColumn(new Column("Approval","DISPLAY_NAME"));
        approvalWfReferences.addSelectColumn(new Column("Approval","APPROVAL_ID"));
        approvalWfReferences.addSelectColumn(new Column("Approval","APPROVAL_LINK_NAME"));
        approvalWfReferences.addSelectColumn(new Column("Approval", "FORM_ID"));
        approvalWfReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        approvalWfReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        approvalWfReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));
        approvalWfReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        approvalWfReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
        approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[] {"SERVICE_META_ID"}, new String[] {"SERVICE_META_ID"},  1));
        approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Action_Configuration", new String[] {"SERVICE_ACTION_CONFIG_ID"}, new String[] {"ACTION_CONFIGURATION_ID"},  1));
        approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"},  1));
        // The workflow id doubles as the TASK_ID of Approval_Step_Action_Task.
        approvalWfReferences.addJoin(new Join("App_Workflows","Approval_Step_Action_Task", new String[] {"WORKFLOW_ID"}, new String[] {"TASK_ID"},  2));
        approvalWfReferences.addJoin(new Join("Approval_Step_Action_Task","Approval_Step_Action", new String[] {"STEP_ACTION_ID"}, new String[] {"STEP_ACTION_ID"},  2));
        // STEP_ID of the step action is matched to APPROVAL_STEP_ID of Approval_Step.
        approvalWfReferences.addJoin(new Join("Approval_Step_Action","Approval_Step", new String[] {"STEP_ID"}, new String[] {"APPROVAL_STEP_ID"},  2));
        approvalWfReferences.addJoin(new Join("Approval_Step","Approval", new String[] {"APPROVAL_ID"}, new String[] {"APPROVAL_ID"},  2));
        approvalWfReferences.setCriteria(applicationCriteria.and(connectionCriteria).and(wfTypeCriteria));
        return CreatorDataAccess.getZCDataSet(approvalWfReferences);
    }

    /**
     * Blueprint counterpart of getApprovalWorkflowReferences. It keeps workflows of TYPE 10 and
     * walks from the post-transition workflow to its Transition and Blueprint.
     */
    public ZCDataSet getBlueprintReference(Long appId) throws Exception {
        Criteria applicationCriteria = CDACriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
        Criteria connectionCriteria = CDACriteria.get(new Column("Integration_Service_Meta", "CONNECTION_ID"), connectionId, 0).or(CDACriteria.get(new Column("Integration_Action_Configuration", "CONNECTION_ID"), connectionId, 0).or(CDACriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), connectionId, 0)).or(CDACriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0)));
        Criteria wfTypeCriteria = CDACriteria.get(Column.getColumn("App_Workflows","TYPE"),10,0);
        SelectQuery blueprintReferences = new SelectQueryImpl(new Table("App_Workflows"));
        // Uses the same seven-column layout as the approval query, so populateUniqueComponent can
        // read both results by the same positions.
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint","DISPLAY_NAME"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint","BLUEPRINT_ID"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint","LINK_NAME"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
        blueprintReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        blueprintReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        blueprintReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));
        blueprintReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        blueprintReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
        blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[] {"SERVICE_META_ID"}, new String[] {"SERVICE_META_ID"},  1));
        blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Action_Configuration", new String[] {"SERVICE_ACTION_CONFIG_ID"}, new String[] {"ACTION_CONFIGURATION_ID"},  1));
        blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"},  1));
        // A workflow matches when it is a manual transition's POST_TRANSITION_WORKFLOW_ID.
        blueprintReferences.addJoin(new Join("App_Workflows","Manual_Transition",new String[]{"WORKFLOW_ID"},new String[]{"POST_TRANSITION_WORKFLOW_ID"},2));
        blueprintReferences.addJoin(new Join("Manual_Transition","Transition",new String[]{"TRANSITION_ID"},new String[]{"TRANSITION_ID"},2));
        blueprintReferences.addJoin(new Join("Transition","Blueprint",new String[]{"BLUEPRINT_ID"},new String[]{"BLUEPRINT_ID"},2));
        blueprintReferences.setCriteria(applicationCriteria.and(connectionCriteria).and(wfTypeCriteria));
        return CreatorDataAccess.getZCDataSet(blueprintReferences);
    }

    /**
     * Finds workflows whose Payment_Config uses this connection as its PAYMENT_CONNECTION_ID.
     * FORM_ID is returned so the caller can attach the form as parent.
     */
    public ZCDataSet getPaymentReference(Long appId) throws Exception {
        Criteria applicationCriteria = CDACriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
        SelectQuery paymentWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
        paymentWorkflowReferences.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        paymentWorkflowReferences.addSelectColumn(new Column("App_Workflows", "NAME"));
        paymentWorkflowReferences.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
        paymentWorkflowReferences.addSelectColumn(new Column("Payment_Config", "FORM_ID"));
        paymentWorkflowReferences.addJoin(new Join("App_Workflows", "Payment_Config", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        // The Page_Component join requires the payment's FORM_ID to match an existing page
        // component. Its columns are not selected.
        paymentWorkflowReferences.addJoin(new Join("Payment_Config", "Page_Component", new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"},  2));
        paymentWorkflowReferences.setCriteria(applicationCriteria.and(CDACriteria.get(new Column("Payment_Config", "PAYMENT_CONNECTION_ID"), connectionId, 0)));
        return CreatorDataAccess.getZCDataSet(paymentWorkflowReferences);
    }

    /**
     * Finds functions of the application whose script records this connection. The query starts
     * from Connections_In_Workflows, whose WORKFLOW_ID equals the function's FILE_ID.
     */
    public ZCDataSet getFunctionReference(Long appId) throws Exception {
        SelectQuery functionReferences = new SelectQueryImpl(new Table("Connections_In_Workflows"));
        functionReferences.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        functionReferences.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
        functionReferences.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
        functionReferences.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
        functionReferences.addJoin(new Join("Connections_In_Workflows", "Custom_Workflow", new String[] {"WORKFLOW_ID"}, new String[] {"FILE_ID"}, 2));
        // Application_Functions is joined only so the application id can be filtered; none of its
        // columns are selected.
        functionReferences.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"},  2));
        // NameSpace is joined with type 1. The caller handles a null NAMESPACE_ID by adding the
        // function without a parent.
        functionReferences.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"},  1));
        functionReferences.setCriteria(CDACriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), connectionId, 0).and(CDACriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appId, 0)));
        return CreatorDataAccess.getZCDataSet(functionReferences);
    }

    /**
     * Finds pages whose scripts use this connection. The path runs from the page component to
     * ZCPages, Page_Script and Workflow_Page, and then to Connections_In_Workflows by the script
     * file id.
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
        // A page's ZCPAGES_ID equals its PAGE_COMPONENT_ID.
        pageFunctions.addJoin(new Join("Page_Component", "ZCPages", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZCPAGES_ID"}, 2));
        pageFunctions.addJoin(new Join("ZCPages", "Page_Script", new String[] {"ZCPAGES_ID"}, new String[] {"ZCPAGES_ID"}, 2));
        // The script's SCRIPT_ID is matched to WORKFLOW_PAGE_ID, and that row's FILE_ID is what
        // the connection table records.
        pageFunctions.addJoin(new Join("Page_Script", "Workflow_Page", new String[] {"SCRIPT_ID"}, new String[] {"WORKFLOW_PAGE_ID"}, 2));
        pageFunctions.addJoin(new Join("Workflow_Page", "Connections_In_Workflows", new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 2));
        pageFunctions.setCriteria(CDACriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), connectionId, 0).and(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0)));
        return CreatorDataAccess.getZCDataSet(pageFunctions);
    }

    /**
     * Returns every workflow action of TYPE 8 in the application, with its CONFIG. No criterion
     * uses connectionId, so rows for every connection come back.
     */
    public ZCDataSet getSMSNotificationReferenece(Long appId) throws Exception {
        SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
        wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        wfQuery.addJoin(new Join(new Table("App_Workflows"),new Table("App_Workflow_Groups"),new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},2));
        wfQuery.addJoin(new Join(new Table("App_Workflow_Groups"),new Table("App_Workflow_Actions"),new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},2));
        Criteria wfCrit = CDACriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
        wfCrit = wfCrit.and(CDACriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0));
        wfQuery.setCriteria(wfCrit);
        return CreatorDataAccess.getZCDataSet(wfQuery);
    }

    /**
     * Finds pages linked to this connection through Connections_In_Pages, keyed by ZCPAGES_ID. The
     * rows are read the same way as getPageReference's.
     */
    public ZCDataSet getPagePanelReference(Long appId) throws Exception {
        SelectQuery panelConnection = new SelectQueryImpl(new Table("WebApplication"));
        panelConnection.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
        panelConnection.addSelectColumn(new Column("Page_Component","DISPLAY_NAME"));
        panelConnection.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
        panelConnection.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"},  2));
        panelConnection.addJoin(new Join("Tab_Layout","Page_Component",new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"},  2));
        panelConnection.addJoin(new Join("Page_Component","ZCPages",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZCPAGES_ID"},  2));
        panelConnection.addJoin(new Join("ZCPages", "Connections_In_Pages", new String[] {"ZCPAGES_ID"}, new String[] {"ZCPAGES_ID"},   2));
        panelConnection.setCriteria(CDACriteria.get(new Column("Connections_In_Pages","CONNECTION_ID"),connectionId,0).and(CDACriteria.get(new Column("WebApplication","APPLICATION_ID"),appId,0)));
        return CreatorDataAccess.getZCDataSet(panelConnection);
    }

    /**
     * Maps each module row from getIntegrationModuleEntities to an AppComponent with its allowed
     * flag. The data set is closed when the loop ends or throws.
     */
    public Set<AppComponent> getDatasourceReferences(Long appId) throws Exception {
        Set<AppComponent> components = new HashSet<>();
        try(ZCDataSet dataSet = getIntegrationModuleEntities(appId)) {
            while (dataSet.next()) {
                Long moduleId = (Long) dataSet.getValue("SERVICE_MODULE_ID");
                String datasourceDisplayName = (String) dataSet.getValue("DISPLAY_NAME");
                String datasourceLinkName = (String) dataSet.getValue("LINK_NAME");
                // IS_ALLOWED is unboxed, so a row with a null flag throws out of this method.
                Boolean datasourceAccess = (Boolean) dataSet.getValue("IS_ALLOWED");
                components.add(new AppComponent(datasourceDisplayName, datasourceLinkName,datasourceAccess.booleanValue()));
            }
        }
        return components;
    }

    /**
     * Runs nine reference queries in a fixed order and adds one AppComponent per kept row to a
     * single HashSet. Entries that AppComponent's equals treats as the same are stored once. Every
     * data set is closed before the next query runs. Any query or lookup exception propagates and
     * discards the components gathered so far.
     */
    public Set<AppComponent> getComponentLevelReferences(Long appId) throws Exception {
        Set<AppComponent> components = new HashSet<>();
        try (ZCDataSet formDataSet = getIntegrationFormReference(appId)){
            while (formDataSet.next()) {
                Long compId = (Long) formDataSet.getValue("PAGE_COMPONENT_ID");
                String displayName = (String) formDataSet.getValue("DISPLAY_NAME");
                String linkName = (String) formDataSet.getValue("COMPONENT_NAME");
                // Positions 4 and 5 are the module's DISPLAY_NAME and LINK_NAME. Reading them by
                // name would clash with Page_Component's DISPLAY_NAME.
                String datasourceName = (String) formDataSet.getValue(4);
                String datasourceLinkName = (String) formDataSet.getValue(5);
                components.add(new AppComponent(compId, displayName, linkName, AppComponent.ComponentType.THIRD_PARTY_FORM,null,datasourceName, datasourceLinkName));
            }
        }

        try (ZCDataSet fieldDataSet = getIntegrationFieldReference(appId)){
            while (fieldDataSet.next()) {
                Long parentCompId = (Long) fieldDataSet.getValue("PAGE_COMPONENT_ID");
                // Position 2 is the form's DISPLAY_NAME, and position 5 below is the field's. The
                // module's names follow at 7 and 8.
                String parentCompName = (String) fieldDataSet.getValue(2);
                String parentCompLinkName = (String) fieldDataSet.getValue("COMPONENT_NAME");
                // Built anew for every row, so two fields of one form each carry their own parent
                // object.
                AppComponent parentComponent = new AppComponent(parentCompId, parentCompName, parentCompLinkName, AppComponent.ComponentType.FORM,null);

                Long compId = (Long) fieldDataSet.getValue("FORM_COMPONENT_ID");
                String displayName = (String) fieldDataSet.getValue(5);
                String linkName = (String) fieldDataSet.getValue("LABEL_NAME");
                String datasourceName = (String) fieldDataSet.getValue(7);
                String datasourceLinkName = (String) fieldDataSet.getValue(8);
                components.add(new AppComponent(compId, displayName, linkName, AppComponent.ComponentType.INTEGRATION_FORMFIELD, parentComponent,datasourceName,datasourceLinkName));
            }
        }
        // Read exactly like the field rows above. The parent is the outer form, not the subform.
        try (ZCDataSet subformDataSet = getSubformIntegrationFieldReference(appId)){
            while (subformDataSet.next()) {
                Long parentCompId = (Long) subformDataSet.getValue("PAGE_COMPONENT_ID");
                String parentCompName = (String) subformDataSet.getValue(2);
                String parentCompLinkName = (String) subformDataSet.getValue("COMPONENT_NAME");
                AppComponent parentComponent = new AppComponent(parentCompId, parentCompName, parentCompLinkName, AppComponent.ComponentType.FORM,null);

                Long compId = (Long) subformDataSet.getValue("FORM_COMPONENT_ID");
                String displayName = (String) subformDataSet.getValue(5);
                String linkName = (String) subformDataSet.getValue("LABEL_NAME");
                String datasourceName = (String) subformDataSet.getValue(7);
                String datasourceLinkName = (String) subformDataSet.getValue(8);
                components.add(new AppComponent(compId, displayName, linkName, AppComponent.ComponentType.INTEGRATION_FORMFIELD, parentComponent,datasourceName,datasourceLinkName));
            }
        }
        try (ZCDataSet workflowDataSet = getWorkflowReference(appId)){
            // Keeps the link names of workflows already added, so a workflow with several matching
            // actions yields one component.
            HashSet<String> linkNames = new HashSet<>();
            while(workflowDataSet.next()) {
                int workflowType = (int)workflowDataSet.getValue("TYPE");
                String linkName = (String)workflowDataSet.getValue("LINK_NAME");
                // Workflow types 2 and 10 are skipped here because the approval and blueprint
                // queries below handle them with their own parents.
                if (workflowType != 2 && workflowType != 10 && !linkNames.contains(linkName)) {
                    // Position 5 is App_Workflow_Actions.TYPE. The name TYPE above is used for the
                    // workflow's type.
                    int actionType = (int) workflowDataSet.getValue(5);
                    if (actionType == 8) {
                        // An empty or null CONFIG becomes an empty JSON object. optLong then
                        // returns 0, which never equals a nonzero connectionId.
                        JSONObject actionConfig = StringUtils.isNotEmpty((String) workflowDataSet.getValue("CONFIG")) ? new JSONObject((String) workflowDataSet.getValue("CONFIG")) : new JSONObject();
                        // With connectionId 42, a CONFIG of {"connectionId":42} passes, while
                        // {"connectionId":7} or {} skips the row. A skipped row does not record
                        // the link name, so a later action of the same workflow can still add it.
                        if (!connectionId.equals(actionConfig.optLong("connectionId"))){
                            continue;
                        }
                    }
                    Long compId = (Long) workflowDataSet.getValue("WORKFLOW_ID");
                    String dispName = (String) workflowDataSet.getValue("NAME");
                    // The parent comes from populateParent, which loads the workflow through the
                    // application meta for every workflow added.
                    components.add(new AppComponent(compId, dispName, linkName, AppComponent.ComponentType.WORKFLOW, this.populateParent(compId,appId)));
                    linkNames.add(linkName);
                }
            }
        }
        try(ZCDataSet paymentDataSet = getPaymentReference(appId)) {
            while(paymentDataSet.next()) {
                Long formId = (Long)paymentDataSet.getValue("FORM_ID");
                // The parent form is read from the application meta, not from the query. A form id
                // that cannot be resolved fails here.
                ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formId);
                AppComponent parentComp = new AppComponent(formId, form.getDisplayName(), form.getLinkName(), AppComponent.ComponentType.FORM, null);
                Long compId = (Long)paymentDataSet.getValue("WORKFLOW_ID");
                String displayName = (String)paymentDataSet.getValue("NAME");
                String linkName = (String)paymentDataSet.getValue("LINK_NAME");
                components.add(new AppComponent(compId, displayName, linkName, AppComponent.ComponentType.WORKFLOW, parentComp));
            }
        }
        try(ZCDataSet approvalDataSet = getApprovalWorkflowReferences(appId)) {
            // Maps form id to the approval link names already added. It is threaded through
            // populateUniqueComponent and reassigned with the same map on each row.
            HashMap<Long, Set<String>> formVsApproval = new HashMap<>();
            while (approvalDataSet.next()) {
                formVsApproval = populateUniqueComponent(formVsApproval, components, approvalDataSet, appId);
            }
        }
        try(ZCDataSet blueprintDataSet = getBlueprintReference(appId)){
            // Kept separate from the approval map, so an approval and a blueprint with the same
            // link name on one form are both added.
            HashMap<Long, Set<String>> formVsBlueprint = new HashMap<>();
            while (blueprintDataSet.next()){
                formVsBlueprint = populateUniqueComponent(formVsBlueprint, components, blueprintDataSet, appId);
            }
        }
        try (ZCDataSet functionDataSet = getFunctionReference(appId)){
            while (functionDataSet.next()) {
                AppComponent parentComponent = null;
                Long compId = (Long)functionDataSet.getValue("FUNCTION_ID");
                String name = (String)functionDataSet.getValue("FUNCTION_NAME");
                Long parentCompId = (Long)functionDataSet.getValue("NAMESPACE_ID");
                String parentCompname = (String)functionDataSet.getValue("NAMESPACE");
                // Without a namespace id the function gets no parent. The namespace name serves as
                // both display name and link name.
                if(parentCompId != null) {
                    parentComponent = new AppComponent(parentCompId, parentCompname, parentCompname, AppComponent.ComponentType.NAMESPACE, null);
                }
                // The function name is used as both display name and link name.
                components.add(new AppComponent(compId, name, name, AppComponent.ComponentType.FUNCTION, parentComponent));
            }
        }
        try (ZCDataSet pageDataSet = getPageReference(appId)){
            while (pageDataSet.next()) {
                Long compId = (Long) pageDataSet.getValue("PAGE_COMPONENT_ID");
                String dispName = (String) pageDataSet.getValue("DISPLAY_NAME");
                String linkName = (String) pageDataSet.getValue("COMPONENT_NAME");
                // Pages found here and through page panels below use the same component type with
                // no parent, so both lists land in the same set.
                components.add(new AppComponent(compId, dispName, linkName, AppComponent.ComponentType.PAGE,null));
            }
        }
        try (ZCDataSet panelDataSet = getPagePanelReference(appId)){
            while (panelDataSet.next()) {
                Long compId = (Long) panelDataSet.getValue("PAGE_COMPONENT_ID");
                String dispName = (String) panelDataSet.getValue("DISPLAY_NAME");
                String linkName = (String) panelDataSet.getValue("COMPONENT_NAME");
                components.add(new AppComponent(compId, dispName, linkName, AppComponent.ComponentType.PAGE,null));
            }
        }
        return components;
    }

    /**
     * Returns the form a workflow belongs to as a parent component. It returns null for workflows
     * of type 4 and for workflows without a form.
     */
    private AppComponent populateParent(Long workflowId, Long appId) throws Exception {
        AppComponent component = null;

        // Loads the workflow through the application meta. A missing application or workflow
        // surfaces here as an exception or a null dereference, not as a null parent.
        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getApplication(appId).getWorkflow(workflowId);
        int wfType = workflow.getType();
        if (wfType!=4) {
            ZCForm form = workflow.getForm() != null ? workflow.getForm() : null;

            if (form != null) {
                component = new AppComponent(form.getFormId(), form.getDisplayName(), form.getLinkName(), AppComponent.ComponentType.FORM, null);
            }
        }
        return  component;
    }

    /**
     * Adds one approval or blueprint component for the current row unless the same link name was
     * already added for the same form. It mutates and returns the passed map and also adds to the
     * given set. The data set must use the seven-column layout of the approval and blueprint
     * queries.
     */
    private HashMap<Long, Set<String>> populateUniqueComponent(HashMap<Long, Set<String>> parentSet, Set<AppComponent> components, ZCDataSet dataSet, Long appId) throws Exception{
        HashMap<Long, Set<String>> formVsComponent = parentSet;
        // Position 3 is the component's link name and position 4 its parent form id. Together they
        // form the de-duplication key.
        String compLinkName = (String)dataSet.getValue(3);
        Long parentFormId =(Long)dataSet.getValue(4);
        // Example: two action rows of approval a1 on form 100. The first adds a1 and records {100:
        // [a1]}, and the second returns here unchanged.
        if (formVsComponent.containsKey(parentFormId) && formVsComponent.get(parentFormId).contains(compLinkName)) {
            return formVsComponent;
        }
        // Position 6 is the action TYPE and position 5 its CONFIG. A type 8 action counts only
        // when the connectionId stored in CONFIG matches this instance's id.
        int actionType = (int)dataSet.getValue(6);
        if(actionType == 8){
            // An empty CONFIG gives optLong a result of 0, so such a row is dropped for any
            // nonzero connection id.
            JSONObject actionConfig = StringUtils.isNotEmpty((String)dataSet.getValue(5)) ? new JSONObject((String)dataSet.getValue(5)) : new JSONObject();
            if (!connectionId.equals(actionConfig.optLong("connectionId"))){
                return formVsComponent;
            }
        }
        // A failed form lookup is logged and the component is still added, with a null parent.
        AppComponent formComp = null;
        try {
            ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(parentFormId);
            formComp = new AppComponent(parentFormId, form.getDisplayName(),form.getLinkName(),  AppComponent.ComponentType.FORM, null);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE,"Exception occurred while populating parent component for {0} form :: {1}",new Object[]{compLinkName, parentFormId, exception});
        }
        Long compId = (Long)dataSet.getValue(2);
        String compDispName = (String)dataSet.getValue(1);
        // Position 7 is the workflow TYPE. The value 10 becomes BLUEPRINT, and any other value
        // becomes APPROVAL_WORKFLOW.
        AppComponent.ComponentType wfType = ((int)dataSet.getValue(7) == 10) ? AppComponent.ComponentType.BLUEPRINT : AppComponent.ComponentType.APPROVAL_WORKFLOW;
        AppComponent approvalComp = new AppComponent(compId, compDispName, compLinkName, wfType, formComp);
        components.add(approvalComp);
        // Records the link name under its form, so later rows with the same pair return early
        // above.
        if (formVsComponent.containsKey(parentFormId)){
            Set<String> approvalLinkNames = formVsComponent.get(parentFormId);
            approvalLinkNames.add(compLinkName);
            formVsComponent.replace(parentFormId,approvalLinkNames);
        } else {
            // The first link name for a form starts a new mutable set, so later additions can go
            // into it.
            formVsComponent.put(parentFormId, new HashSet<>(Arrays.asList(compLinkName)));
        }
        return formVsComponent;
    }

    /**
     * Returns the ids of all modules of this connection in query order. When there are none it
     * returns null, not an empty list, so callers must check for null.
     */
    public List<Long> getDatasourceIdsForConnection() throws Exception {
        List<Long> moduleIds = null;
        SelectQuery query = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
        query.addSelectColumn(Column.getColumn("Integration_Service_Module","SERVICE_MODULE_ID"));
        query.setCriteria(CDACriteria.get(Column.getColumn("Integration_Service_Module","CONNECTION_ID"),connectionId, 0));
        DataObject dObj = DataAccess.get(query);
        // The list is created only when the result holds module rows, which is why the no-row case
        // stays null.
        if(dObj.containsTable("Integration_Service_Module")) {
            moduleIds = new ArrayList<>();
            Iterator<Row> rowIter = dObj.getRows("Integration_Service_Module");
            while (rowIter.hasNext()) {
                Row row = rowIter.next();
                moduleIds.add((Long) row.get("SERVICE_MODULE_ID"));
            }
        }
        return moduleIds;
    }
}
