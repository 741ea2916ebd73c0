/*
 * Finds which application components refer to one connection, limited to a given list of ids, by
 * running a fixed set of SelectQuery joins through CreatorDataAccess. Each get...Reference method
 * builds one query from the connectionId and pageIds fields and returns the open ZCDataSet, which
 * the caller must close. getComponentLevelReferences runs eight of these queries in turn and turns
 * rows into AppComponent entries, using populateParent and populateUniqueComponent to attach the
 * owning form and to drop repeated rows. isConnectionReferenced runs the same eight in the same
 * order but returns at the first qualifying row. Both fields are set once in the constructor and
 * only read afterwards, so one instance can run its queries any number of times.
 */
package com.zoho.creator.ipaas.reference;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.AppComponent.ComponentType;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class UserComponentReferenceUtil
{
    private static final Logger LOGGER = Logger.getLogger(UserComponentReferenceUtil.class.getName());

    /**
     * Compared with CONNECTION_ID columns in every query except getSMSNotificationReferenece, and
     * with the connectionId key of a type 8 action's CONFIG; the equals calls made on it throw if
     * it is null.
     */
    private Long connectionId;
    /**
     * Matched as Page_Component.PAGE_COMPONENT_ID in some queries and as Approval, Blueprint or
     * App_Workflow_Form_Events FORM_ID in others, and compared with form ids in populateParent.
     * Every query except getWorkflowReference calls toArray on it, so it must not be null. The
     * list is kept by reference, so later changes to it affect later queries.
     */
    private List<Long> pageIds;

    /**
     * Private so that instances come from getInstance; it only stores the two arguments and checks
     * neither.
     */
    private UserComponentReferenceUtil(Long connectionId, List<Long> pageIds) throws Exception
    {
        this.connectionId = connectionId;
        this.pageIds = pageIds;
    }

    /**
     * Returns a new instance on each call; nothing is cached between calls.
     */
    public static UserComponentReferenceUtil getInstance(Long connectionId, List<Long> pageIds) throws Exception
    {
        return new UserComponentReferenceUtil(connectionId, pageIds);
    }

    /**
     * Lists the given page components that are linked as third-party forms to a service module of
     * this connection, keeping only Third_Party_Form rows whose IS_USER_ADDED is true. The join
     * goes from Page_Component to Third_Party_Form by PAGE_COMPONENT_ID = THIRD_PARTY_FORM_ID,
     * then to Integration_Service_Module by SERVICE_MODULE_ID. Rows carry the component id,
     * display name and link name, then the module's display name and link name at positions 4 and
     * 5.
     */
    public ZCDataSet getIntegrationFormReference() throws Exception
    {
        Criteria thirdPartyFormCTA = ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId,
            0);
        Criteria visibleFormCriteria = ZCCriteria.get(new Column("Third_Party_Form", "IS_USER_ADDED"), true,
            0);
        Criteria appUserCriteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),
            pageIds.toArray(), 8);
            
        SelectQuery thirdPartyFormReferences = new SelectQueryImpl(new Table("Page_Component"));
        thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        thirdPartyFormReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
        thirdPartyFormReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
            
        thirdPartyFormReferences.addJoin(
            new Join("Page_Component", "Third_Party_Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "THIRD_PARTY_FORM_ID" }, 2));
        thirdPartyFormReferences.addJoin(
            new Join("Third_Party_Form", "Integration_Service_Module", new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 2));

        thirdPartyFormReferences.setCriteria(thirdPartyFormCTA.and(visibleFormCriteria).and(appUserCriteria));

        // The returned data set is still open; the callers in this class close it with
        // try-with-resources.
        return CreatorDataAccess.getDBAccess().getDataSet(thirdPartyFormReferences);
    }

    /**
     * Lists fields of the given forms that are bound to a service module of this connection.
     * Unlike the third-party form query, it applies no IS_USER_ADDED filter. The eight columns are
     * the form's id, display name and link name, the field's id, display name and label name, and
     * the module's display name and link name. getComponentLevelReferences reads positions 2, 5, 7
     * and 8 by index because DISPLAY_NAME is selected from three tables.
     */
    public ZCDataSet getIntegrationFieldReference() throws Exception
    {
        Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId,
            0);
        Criteria appUserCriteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),
            pageIds.toArray(), 8);
            
        SelectQuery integrationFieldReferences = new SelectQueryImpl(new Table("Page_Component"));
        integrationFieldReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        integrationFieldReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        integrationFieldReferences.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
            
        // Matching Form_Component.FORM_ID to PAGE_COMPONENT_ID treats the page component id as the
        // form id, so the component id in each row is also the id of the form that owns the field.
        integrationFieldReferences.addJoin(new Join("Page_Component", "Form_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 2));
        integrationFieldReferences.addJoin(new Join("Form_Component", "Form_Integration_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
        integrationFieldReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module", new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 2));
            
        integrationFieldReferences.setCriteria(connectionCriteria.and(appUserCriteria));

        return CreatorDataAccess.getDBAccess().getDataSet(integrationFieldReferences);
    }

    /**
     * Finds integration fields that belong to a form reached through a subform field of one of the
     * given forms, and reports them under the outer form. The chain runs from the outer
     * Page_Component to its Form and that form's fields, then through Form_SubForm_Field and
     * Form_Select_Option to the field named by REF_FORM_COMPONENT_ID. From there it goes to the
     * Page_Component of the form owning that field, every field of that form, and finally
     * Form_Integration_Field and Integration_Service_Module. The select columns follow the same
     * order as getIntegrationFieldReference, so the same index reads work for both.
     */
    public ZCDataSet getSubformIntegrationFieldReference() throws Exception
    {
        SelectQuery subformIntegFieldReferences = new SelectQueryImpl(Table.getTable("Page_Component"));
        subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
            
        subformIntegFieldReferences.addJoin(
            new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 2));
        // Aliases are needed because Form_Component is joined three times and Page_Component
        // twice. The unaliased Form_Component is the one joined from subformPageComponent, so the
        // selected field columns describe fields of the inner form, not of the outer one.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"), Table.getTable("Form_Component", "parentFormComponent"),
            new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "parentFormComponent"), Table.getTable("Form_SubForm_Field"),
            new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
        subformIntegFieldReferences.addJoin(
            new Join("Form_SubForm_Field", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component", "referenceFormComponent"),
            new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
        // The owning form's FORM_ID is matched to PAGE_COMPONENT_ID, treating a form id as a page
        // component id again.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "referenceFormComponent"),
            Table.getTable("Page_Component", "subformPageComponent"),
            new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
        subformIntegFieldReferences.addJoin(
            new Join(Table.getTable("Page_Component", "subformPageComponent"), Table.getTable("Form_Component"), new String[] { "PAGE_COMPONENT_ID" },
                new String[] { "FORM_ID" }, 2));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"), Table.getTable("Form_Integration_Field"), new String[] { "FORM_COMPONENT_ID" },
            new String[] { "FORM_COMPONENT_ID" }, 2));
        subformIntegFieldReferences.addJoin(
            new Join("Form_Integration_Field", "Integration_Service_Module", new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 2));

        Criteria appUserCriteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),
            pageIds.toArray(), 8);
        // Only inner forms whose subformPageComponent.PAGE_ID is 0 are kept. pageIds restricts the
        // outer, unaliased Page_Component only, so the inner form itself need not be in the list.
        Criteria pageIdZeroCriteria = ZCCriteria.get(Column.getColumn("subformPageComponent", "PAGE_ID"), 0,
            0);
        Criteria moduleCriteria = ZCCriteria.get(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"), connectionId,
            0);
        subformIntegFieldReferences.setCriteria(pageIdZeroCriteria.and(moduleCriteria).and(appUserCriteria));
                
        return CreatorDataAccess.getDBAccess().getDataSet(subformIntegFieldReferences);
    }

    /**
     * Lists workflow actions tied to this connection through the service meta, the action
     * configuration, or Connections_In_Workflows via CUSTOM_PROCESS_ID. It also returns every
     * action whose TYPE is 8, whatever its connection. Neither pageIds nor an application id
     * limits it. Each row is one action, so a workflow appears once per matching action. Columns
     * 4, 5 and 6 are the workflow TYPE, the action TYPE and the action CONFIG.
     */
    public ZCDataSet getWorkflowReference() throws Exception
    {
        // The nesting reduces to a plain four-way OR. Type 8 rows therefore pass regardless of
        // connection and rely on the CONFIG check that the callers in this class perform.
        Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Meta", "CONNECTION_ID"), connectionId,
            0)
            .or(
                ZCCriteria.get(new Column("Integration_Action_Configuration", "CONNECTION_ID"), connectionId, 0)
                    .or(
                        ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), connectionId,
                            0))
                    .or(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0)));

        SelectQuery appWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "NAME"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        appWorkflowReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));

        appWorkflowReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] { "WORKFLOW_ID" },
            new String[] { "WORKFLOW_ID" }, 2));
        appWorkflowReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
            new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2));
        appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta",
            new String[] { "SERVICE_META_ID" }, new String[] { "SERVICE_META_ID" }, 1));
        appWorkflowReferences
            .addJoin(
                new Join("App_Workflow_Actions", "Integration_Action_Configuration", new String[] { "SERVICE_ACTION_CONFIG_ID" },
                    new String[] { "ACTION_CONFIGURATION_ID" }, 1));
        appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows",
            new String[] { "CUSTOM_PROCESS_ID" }, new String[] { "WORKFLOW_ID" }, 1));

        appWorkflowReferences.setCriteria(connectionCriteria);
        return CreatorDataAccess.getDBAccess().getDataSet(appWorkflowReferences);
    }

    /**
     * Applies the same connection test as getWorkflowReference, but only to workflows of TYPE 2.
     * These are traced through Approval_Step_Action_Task (WORKFLOW_ID = TASK_ID),
     * Approval_Step_Action and Approval_Step to the Approval, whose FORM_ID must be in pageIds.
     * The seven columns are the approval display name, id, link name and form id, then the action
     * CONFIG, action TYPE and workflow TYPE. populateUniqueComponent reads them only by position,
     * so getBlueprintReference must keep the same order.
     */
    public ZCDataSet getApprovalWorkflowReferences() throws Exception
    {
        Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Meta", "CONNECTION_ID"), connectionId,
            0)
            .or(
                ZCCriteria.get(new Column("Integration_Action_Configuration", "CONNECTION_ID"), connectionId, 0)
                    .or(
                        ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), connectionId,
                            0))
                    .or(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0)));

        // The generic workflow loop in getComponentLevelReferences skips types 2 and 10, leaving
        // them to this query and getBlueprintReference.
        Criteria wfTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 2,
            0);
        // Here pageIds are matched as form ids, not as page component ids.
        Criteria appUserCriteria = ZCCriteria.get(new Column("Approval", "FORM_ID"), pageIds.toArray(), 8);

        SelectQuery approvalWfReferences = new SelectQueryImpl(new Table("App_Workflows"));
        approvalWfReferences.addSelectColumn(new Column("Approval", "DISPLAY_NAME"));
        approvalWfReferences.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
        approvalWfReferences.addSelectColumn(new Column("Approval", "APPROVAL_LINK_NAME"));
        approvalWfReferences.addSelectColumn(new Column("Approval", "FORM_ID"));
        approvalWfReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        approvalWfReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        approvalWfReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));

        approvalWfReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] { "WORKFLOW_ID" },
            new String[] { "WORKFLOW_ID" }, 2));
        approvalWfReferences.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[] { "WORKFLOW_ID" },
            new String[] { "WORKFLOW_ID" }, 2));
        approvalWfReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
            new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2));
        approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta",
            new String[] { "SERVICE_META_ID" }, new String[] { "SERVICE_META_ID" }, 1));
        approvalWfReferences
            .addJoin(
                new Join("App_Workflow_Actions", "Integration_Action_Configuration", new String[] { "SERVICE_ACTION_CONFIG_ID" },
                    new String[] { "ACTION_CONFIGURATION_ID" }, 1));
        approvalWfReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows",
            new String[] { "CUSTOM_PROCESS_ID" }, new String[] { "WORKFLOW_ID" }, 1));
        approvalWfReferences.addJoin(new Join("App_Workflows", "Approval_Step_Action_Task", new String[] { "WORKFLOW_ID" },
            new String[] { "TASK_ID" }, 2));
        approvalWfReferences.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action",
            new String[] { "STEP_ACTION_ID" }, new String[] { "STEP_ACTION_ID" }, 2));
        approvalWfReferences.addJoin(new Join("Approval_Step_Action", "Approval_Step", new String[] { "STEP_ID" },
            new String[] { "APPROVAL_STEP_ID" }, 2));
        approvalWfReferences.addJoin(new Join("Approval_Step", "Approval", new String[] { "APPROVAL_ID" },
            new String[] { "APPROVAL_ID" }, 2));

        approvalWfReferences
            .setCriteria(connectionCriteria.and(wfTypeCriteria).and(appUserCriteria));

        return CreatorDataAccess.getDBAccess().getDataSet(approvalWfReferences);
    }

    /**
     * Applies the same connection test to workflows of TYPE 10 that run as the post-transition
     * workflow of a Manual_Transition, followed through Transition to the Blueprint, whose FORM_ID
     * must be in pageIds. The columns keep the approval query's order, so populateUniqueComponent
     * can read rows from both; it maps workflow TYPE 10 to BLUEPRINT.
     */
    public ZCDataSet getBlueprintReference() throws Exception
    {
        Criteria connectionCriteria = ZCCriteria.get(new Column("Integration_Service_Meta", "CONNECTION_ID"), connectionId,
            0)
            .or(
                ZCCriteria.get(new Column("Integration_Action_Configuration", "CONNECTION_ID"), connectionId, 0)
                    .or(
                        ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), connectionId,
                            0))
                    .or(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0)));
            
        Criteria wfTypeCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 10,
            0);
        Criteria appUserCriteria = ZCCriteria.get(new Column("Blueprint", "FORM_ID"), pageIds.toArray(), 8);
            
        SelectQuery blueprintReferences = new SelectQueryImpl(new Table("App_Workflows"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "DISPLAY_NAME"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME"));
        blueprintReferences.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
        blueprintReferences.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        blueprintReferences.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
        blueprintReferences.addSelectColumn(new Column("App_Workflows", "TYPE"));
            
        blueprintReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] { "WORKFLOW_ID" },
            new String[] { "WORKFLOW_ID" }, 2));
        blueprintReferences.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[] { "WORKFLOW_ID" },
            new String[] { "WORKFLOW_ID" }, 2));
        blueprintReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] { "GROUP_ID" },
            new String[] { "GROUP_ID" }, 2));
        blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[] { "SERVICE_META_ID" },
            new String[] { "SERVICE_META_ID" }, 1));
        blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Action_Configuration",
            new String[] { "SERVICE_ACTION_CONFIG_ID" }, new String[] { "ACTION_CONFIGURATION_ID" }, 1));
        blueprintReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows",
            new String[] { "CUSTOM_PROCESS_ID" }, new String[] { "WORKFLOW_ID" }, 1));
        // Linking WORKFLOW_ID to POST_TRANSITION_WORKFLOW_ID means only workflows used after a
        // manual transition are found.
        blueprintReferences.addJoin(new Join("App_Workflows", "Manual_Transition", new String[] { "WORKFLOW_ID" },
            new String[] { "POST_TRANSITION_WORKFLOW_ID" }, 2));
        blueprintReferences.addJoin(
            new Join("Manual_Transition", "Transition", new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 2));
        blueprintReferences.addJoin(
            new Join("Transition", "Blueprint", new String[] { "BLUEPRINT_ID" }, new String[] { "BLUEPRINT_ID" }, 2));
            
        blueprintReferences.setCriteria(connectionCriteria.and(wfTypeCriteria).and(appUserCriteria));

        return CreatorDataAccess.getDBAccess().getDataSet(blueprintReferences);
    }

    /**
     * Lists the given page components whose page scripts use the connection. The path goes from
     * Page_Component to ZCPages and Page_Script, then to Workflow_Page by SCRIPT_ID =
     * WORKFLOW_PAGE_ID, then to Connections_In_Workflows by the page's FILE_ID as WORKFLOW_ID. A
     * page with several matching scripts yields several rows with the same component id.
     */
    public ZCDataSet getPageReference() throws Exception
    {
        SelectQuery pageFunctions = new SelectQueryImpl(new Table("Page_Component"));
        pageFunctions.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        pageFunctions.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        pageFunctions.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        pageFunctions.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
        pageFunctions.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));
            
        pageFunctions
            .addJoin(new Join("Page_Component", "ZCPages", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "ZCPAGES_ID" }, 2));
        pageFunctions
            .addJoin(new Join("ZCPages", "Page_Script", new String[] { "ZCPAGES_ID" }, new String[] { "ZCPAGES_ID" }, 2));
        pageFunctions.addJoin(new Join("Page_Script", "Workflow_Page", new String[] { "SCRIPT_ID" },
            new String[] { "WORKFLOW_PAGE_ID" }, 2));
        pageFunctions.addJoin(new Join("Workflow_Page", "Connections_In_Workflows",
            new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 2));
            
        Criteria connectionIdCriteria = ZCCriteria.get(new Column("Connections_In_Workflows", "CONNECTION_ID"), connectionId,
            0);
        Criteria appUserCriteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageIds.toArray(),
            8);
        pageFunctions.setCriteria(connectionIdCriteria.and(appUserCriteria));
        return CreatorDataAccess.getDBAccess().getDataSet(pageFunctions);
    }

    /**
     * Lists workflows on forms in pageIds, through App_Workflow_Form_Events.FORM_ID, that have an
     * action of TYPE 8. Unlike the other queries it never filters by connectionId. The CONFIG
     * column is returned so that its connectionId key can be compared, as the callers in this
     * class do for type 8 actions.
     */
    public ZCDataSet getSMSNotificationReferenece() throws Exception
    {
        SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
        wfQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
        wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));

        wfQuery.addJoin(
            new Join(new Table("App_Workflows"), new Table("App_Workflow_Groups"), new String[] { "WORKFLOW_ID" },
                new String[] { "WORKFLOW_ID" }, 2));
        wfQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflow_Actions"),
            new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2));
        wfQuery.addJoin(
            new Join(new Table("App_Workflows"), new Table("App_Workflow_Form_Events"), new String[] { "WORKFLOW_ID" },
                new String[] { "WORKFLOW_ID" }, 2));

        Criteria wfCrit = ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 8, 0)
            .and(ZCCriteria.get(new Column("App_Workflow_Form_Events", "FORM_ID"), pageIds.toArray(), 8));
        wfQuery.setCriteria(wfCrit);
        return CreatorDataAccess.getDBAccess().getDataSet(wfQuery);
    }

    /**
     * Lists the given page components whose page has a Connections_In_Pages row for this
     * connection, joined through ZCPages. Its three columns match the first three of
     * getPageReference, and rows from both queries become PAGE components.
     */
    public ZCDataSet getPagePanelReference() throws Exception
    {
        SelectQuery panelConnection = new SelectQueryImpl(new Table("Page_Component"));
        panelConnection.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        panelConnection.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        panelConnection.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
            
        panelConnection.addJoin(
            new Join("Page_Component", "ZCPages", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "ZCPAGES_ID" }, 2));
        panelConnection.addJoin(new Join("ZCPages", "Connections_In_Pages", new String[] { "ZCPAGES_ID" },
            new String[] { "ZCPAGES_ID" }, 2));
                
        Criteria connectionIdCriteria = ZCCriteria.get(new Column("Connections_In_Pages", "CONNECTION_ID"), connectionId,
            0);
        Criteria appUserCriteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageIds.toArray(),
            8);
        panelConnection.setCriteria(connectionIdCriteria.and(appUserCriteria));
        return CreatorDataAccess.getDBAccess().getDataSet(panelConnection);
    }

    /**
     * Runs the eight queries one after another, each inside try-with-resources so that its data
     * set closes before the next query starts. Each qualifying row adds one AppComponent to a
     * single HashSet. Third-party forms, pages and panels get no parent, and fields get their form
     * as parent. Workflows, approvals and blueprints get a parent form looked up in appId's
     * metadata. Any exception from a query, a cast or a lookup other than
     * populateUniqueComponent's form lookup ends the method, and the partial set is not returned.
     */
    public Set<AppComponent> getComponentLevelReferences(Long appId) throws Exception
    {
        Set<AppComponent> components = new HashSet<AppComponent>();

        try(ZCDataSet dataSet = getIntegrationFormReference())
        {
            while(dataSet.next())
            {
                Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                String displayName = (String) dataSet.getValue("DISPLAY_NAME");
                String linkName = (String) dataSet.getValue("COMPONENT_NAME");
                // Positions are 1-based in select order. 4 and 5 are the module's DISPLAY_NAME and
                // LINK_NAME, read by index because DISPLAY_NAME is selected from two tables.
                String datasourceName = (String) dataSet.getValue(4);
                String datasourceLinkName = (String) dataSet.getValue(5);
                components.add(new AppComponent(compId, displayName, linkName, ComponentType.THIRD_PARTY_FORM, null, datasourceName, datasourceLinkName));
            }
        }
        try (ZCDataSet dataSet = getIntegrationFieldReference()) {
            while (dataSet.next()) {
                Long parentCompId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                // Position 2 is the form's DISPLAY_NAME and position 5 the field's, both selected
                // under the same column name; 7 and 8 are the module's display and link names.
                String parentCompName = (String) dataSet.getValue(2);
                String parentCompLinkName = (String) dataSet.getValue("COMPONENT_NAME");
                // A new parent object is built for each row, so a form with three bound fields
                // gives three field components, each carrying its own parent.
                AppComponent parentComponent = new AppComponent(parentCompId, parentCompName, parentCompLinkName, ComponentType.FORM, null);

                Long compId = (Long) dataSet.getValue("FORM_COMPONENT_ID");
                String displayName = (String) dataSet.getValue(5);
                String linkName = (String) dataSet.getValue("LABEL_NAME");
                String datasourceName = (String) dataSet.getValue(7);
                String datasourceLinkName = (String) dataSet.getValue(8);
                components.add(new AppComponent(compId, displayName, linkName, ComponentType.INTEGRATION_FORMFIELD, parentComponent, datasourceName, datasourceLinkName));
            }
        }
        try (ZCDataSet dataSet = getSubformIntegrationFieldReference()) {
            while (dataSet.next()) {

                // Same column layout as the previous block, but the parent here is the outer form
                // from pageIds while the field belongs to the inner form.
                Long parentCompId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                String parentCompName = (String) dataSet.getValue(2);
                String parentCompLinkName = (String) dataSet.getValue("COMPONENT_NAME");
                AppComponent parentComponent = new AppComponent(parentCompId, parentCompName, parentCompLinkName, ComponentType.FORM,null);

                Long compId = (Long) dataSet.getValue("FORM_COMPONENT_ID");
                String displayName = (String) dataSet.getValue(5);
                String linkName = (String) dataSet.getValue("LABEL_NAME");

                String datasourceName = (String) dataSet.getValue(7);
                String datasourceLinkName = (String) dataSet.getValue(8);
                components.add(new AppComponent(compId, displayName, linkName, ComponentType.INTEGRATION_FORMFIELD, parentComponent, datasourceName, datasourceLinkName));
            }
        }
        try (ZCDataSet dataSet = getWorkflowReference()) {
            // linkNames keeps each workflow once: a workflow with three matching actions produces
            // three rows, and only the first accepted row adds a component.
            HashSet<String> linkNames = new HashSet<String>();
            while (dataSet.next()) {

                // The cast unboxes an Integer, so a null value throws. The value read by the name
                // TYPE is used as the workflow type, while the action type is read at position 5.
                int workflowType = (int) dataSet.getValue("TYPE");
                String linkName = (String) dataSet.getValue("LINK_NAME");
                if(workflowType != 2 && workflowType != 10 && !linkNames.contains(linkName))
                {
                    int actionType = (int) dataSet.getValue(5);
                    // actions of this type keep their connection id in the config
                    if(actionType == 8)
                    {
                        // A null or empty CONFIG becomes an empty object whose optLong gives 0.
                        // With connectionId 42, a CONFIG of {"connectionId":42} is kept, while
                        // {"connectionId":7} or no CONFIG skips the row. A CONFIG that is not
                        // valid JSON makes the JSONObject constructor throw and ends the method.
                        JSONObject actionConfig = (StringUtils.isNotEmpty ((String) dataSet.getValue("CONFIG"))) ? new JSONObject ((String) dataSet.getValue("CONFIG")) : new JSONObject ();
                        if(!connectionId.equals(actionConfig.optLong("connectionId")))
                        {
                            // The link name is not recorded on a skip, so a later action of the
                            // same workflow that does match can still add it.
                            continue;
                        }
                    }
                    Long compId = (Long) dataSet.getValue("WORKFLOW_ID");
                    String dispName = (String) dataSet.getValue("NAME");
                    // populateParent returns null when the workflow TYPE is 4, the workflow has no
                    // form, or its form is not in pageIds.
                    components.add(new AppComponent(compId, dispName, linkName, ComponentType.WORKFLOW, populateParent(compId, appId)));
                    linkNames.add(linkName);
                }
            }
        }
        try (ZCDataSet dataSet = getApprovalWorkflowReferences()) {
            // formVsApproval maps each form id to the approval link names already added, so
            // repeated rows for one approval on one form are dropped. The method returns the same
            // map, which is reassigned here.
            HashMap<Long, Set<String>> formVsApproval = new HashMap<Long, Set<String>>();
            while (dataSet.next()) {

                formVsApproval = populateUniqueComponent(formVsApproval, components, dataSet, appId);
            }
        }
        try (ZCDataSet dataSet = getBlueprintReference()) {
            // A separate map from the approval one, so a blueprint and an approval with the same
            // link name on the same form are both added.
            HashMap<Long, Set<String>> formVsBlueprint = new HashMap<Long, Set<String>>();
            while (dataSet.next()) {
                formVsBlueprint = populateUniqueComponent(formVsBlueprint, components, dataSet, appId);
            }
        }
        // Pages and panels both become PAGE components without a parent; whether the set keeps one
        // or two entries for a page found by both queries depends on AppComponent's equals and
        // hashCode.
        try (ZCDataSet dataSet = getPageReference()) {
            while (dataSet.next()) {

                Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                String dispName = (String) dataSet.getValue("DISPLAY_NAME");
                String linkName = (String) dataSet.getValue("COMPONENT_NAME");
                components.add(new AppComponent(compId, dispName, linkName, ComponentType.PAGE, null));
            }
        }
        try (ZCDataSet dataSet = getPagePanelReference()) {
            while (dataSet.next()) {

                Long compId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
                String dispName = (String) dataSet.getValue("DISPLAY_NAME");
                String linkName = (String) dataSet.getValue("COMPONENT_NAME");
                components.add(new AppComponent(compId, dispName, linkName, ComponentType.PAGE, null));
            }
        }
        return components;
    }

    /**
     * Stops at the first query that returns any row, and the later queries are not run. Unlike
     * getComponentLevelReferences, rows are not checked further, except that a type 8 workflow
     * action counts only when its CONFIG names connectionId.
     */
    public boolean isConnectionReferenced(Long appId) throws Exception
    {
        // Each data set is closed by try-with-resources even when the method returns from inside
        // it.
        try (ZCDataSet dataSet = getIntegrationFormReference()) {
            if (dataSet.next()) {
                return true;
            }
        }
        try (ZCDataSet dataSet = getIntegrationFieldReference()) {
            if (dataSet.next()) {
                return true;
            }
        }
        
        try (ZCDataSet dataSet = getSubformIntegrationFieldReference()) {
            if (dataSet.next()) {
                return true;
            }
        }
        
        try (ZCDataSet dataSet = getWorkflowReference()) {
            while (dataSet.next()) {
                // Any action whose type is not 8 counts at once. The workflow TYPE and repeated
                // workflows are not looked at, since only existence matters here.
                int actionType = (int) dataSet.getValue(5);
                if (actionType != 8) {
                    return true;
                }
                // actions of this type keep their connection id in the config
                JSONObject actionConfig = (StringUtils.isNotEmpty ((String) dataSet.getValue("CONFIG"))) ? new JSONObject ((String) dataSet.getValue("CONFIG")) : new JSONObject ();
                // With connectionId 42, only a CONFIG holding connectionId 42 counts. Any other
                // type 8 row lets the loop move on to the next row.
                if (connectionId.equals(actionConfig.optLong("connectionId"))) {
                    return true;
                }
            }
        }

        try (ZCDataSet dataSet = getApprovalWorkflowReferences()) {
            if (dataSet.next()) {
                return true;
            }
        }

        try (ZCDataSet dataSet = getBlueprintReference()) {
            if (dataSet.next()) {
                return true;
            }
        }

        try (ZCDataSet dataSet = getPageReference()) {
            if (dataSet.next()) {
                return true;
            }
        }

        try (ZCDataSet dataSet = getPagePanelReference()) {
            if (dataSet.next()) {
                return true;
            }
        }
        // Reached only after all eight queries found no qualifying row.
        return false;
    }

    /**
     * Looks the workflow up by id in appId's application metadata, making one metadata call per
     * accepted workflow row. It returns the workflow's form as a FORM component only when the
     * workflow TYPE is not 4, the workflow has a form, and that form's id is in pageIds; otherwise
     * it returns null.
     */
    private AppComponent populateParent(Long workflowId, Long appId) throws Exception
    {
        AppComponent component = null;
        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getApplication(appId).getWorkflow(workflowId);
        int wfType = workflow.getType();

        if (wfType != 4)
        {
            ZCForm form = (workflow.getForm() != null) ? workflow.getForm() : null;
            if (form != null && (pageIds.contains(form.getFormId())))
            {
                component = new AppComponent(form.getFormId(), form.getDisplayName(), form.getLinkName(),
                    ComponentType.FORM, null);
            }
        }

        return component;
    }

    /**
     * Handles one approval or blueprint row, read purely by position: 1 display name, 2 id, 3 link
     * name, 4 form id, 5 CONFIG, 6 action TYPE, 7 workflow TYPE. It adds at most one component to
     * components and records the link name under the form id in parentSet, which it changes in
     * place and returns. A row is skipped when that pair is already recorded, or when its type 8
     * action's CONFIG names another connection.
     */
    private HashMap<Long, Set<String>> populateUniqueComponent(HashMap<Long, Set<String>> parentSet,
        Set<AppComponent> components, ZCDataSet dataSet, Long appId) throws Exception
    {
        HashMap<Long, Set<String>> formVsComponent = parentSet;
        String compLinkName = (String) dataSet.getValue(3);
        Long parentFormId = (Long) dataSet.getValue(4);
        // Example: for link name a1 on form 100, the first accepted row stores 100 -> {a1}, and
        // every later row with the same pair returns here unchanged. The same link name on form
        // 200 is still added.
        if (formVsComponent.containsKey(parentFormId) && formVsComponent.get(parentFormId).contains(compLinkName))
        {
            return formVsComponent;
        }

        int actionType = (int) dataSet.getValue(6);
        // actions of this type keep their connection id in the config
        if(actionType == 8)
        {
            // Nothing is recorded when this check rejects the row, so a later action of the same
            // approval that passes can still add it.
            JSONObject actionConfig = (StringUtils.isNotEmpty ((String) dataSet.getValue(5))) ? new JSONObject ((String) dataSet.getValue(5)) : new JSONObject ();
            if(!connectionId.equals(actionConfig.optLong("connectionId")))
            {
                return formVsComponent;
            }
        }

        AppComponent formComp = null;
        // A failed form lookup is only logged; the component is still added, with a null parent.
        try
        {
            ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(parentFormId);
            formComp = new AppComponent(parentFormId, form.getDisplayName(), form.getLinkName(), ComponentType.FORM,
                null);
        }
        catch (Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred while populating parent component for {0} form :: {1}",
                new Object[] { compLinkName, parentFormId, exception });
        }
        Long compId = (Long) dataSet.getValue(2);
        String compDispName = (String) dataSet.getValue(1);
        // Workflow TYPE 10 gives BLUEPRINT and any other value gives APPROVAL_WORKFLOW, so both
        // queries share this method.
        ComponentType wfType = (((int) dataSet.getValue(7) == 10)) ? ComponentType.BLUEPRINT
            : ComponentType.APPROVAL_WORKFLOW;
        AppComponent approvalComp = new AppComponent(compId, compDispName, compLinkName, wfType, formComp);
        components.add(approvalComp);
        // The stored set is updated in place, and replace puts the same set object back under the
        // form id.
        if (formVsComponent.containsKey(parentFormId))
        {
            Set<String> approvalLinkNames = formVsComponent.get(parentFormId);
            approvalLinkNames.add(compLinkName);
            formVsComponent.replace(parentFormId, approvalLinkNames);
        }
        else
        {
            formVsComponent.put(parentFormId, new HashSet<String>(Arrays.asList(compLinkName)));
        }

        return formVsComponent;
    }
}
