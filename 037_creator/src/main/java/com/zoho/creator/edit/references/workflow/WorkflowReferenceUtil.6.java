package com.zoho.creator.edit.references.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
 * Helpers that build database queries for workflow references and that record workflow,
 * approval and payment dependencies on a DependencyHolder.
 */
public class WorkflowReferenceUtil {

	/**
	 * Builds a query on Workflow_Files filtered by the given ID. The add...Query helpers below
	 * append their joins and select columns to a query like this.
	 */
	private static SelectQuery getWorkflowFilesQuery(Long workflowID) throws Exception {
        
        SelectQuery workflowQuery = new SelectQueryImpl(new Table("Workflow_Files"));
        workflowQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
        
        Criteria cr = ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), workflowID, 0);
        workflowQuery.setCriteria(cr);
        
        return workflowQuery;
    }
	
	private static void addFormComponentInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        // Workflow_Files.WORKFLOW_ID is matched against the link table's FILE_ID, so the ID stored
        // in Workflow_Files works as the file key.
        workflowQuery.addJoin( new Join("Workflow_Files", "WF_In_File_ModuleComp", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        workflowQuery.addJoin( new Join("WF_In_File_ModuleComp", "Form_Component", new String[]{"MODULE_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
        workflowQuery.addSelectColumn( new Column("WF_In_File_ModuleComp", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Form_Component", "FORM_COMPONENT_ID"));
    }
    
    private static void addPageComponentInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        workflowQuery.addJoin( new Join("Workflow_Files", "Workflow_In_File_Module", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        workflowQuery.addJoin( new Join("Workflow_In_File_Module", "Page_Component", new String[]{"MODULE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("Workflow_In_File_Module", "MODULE_ID"));
        workflowQuery.addSelectColumn( new Column("Workflow_In_File_Module", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Page_Component", "PAGE_COMPONENT_ID"));
    }
    
    private static void addFunctionsInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        workflowQuery.addJoin( new Join("Workflow_Files", "Workflow_In_Function", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        workflowQuery.addJoin( new Join("Workflow_In_Function", "Custom_Workflow", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("Workflow_In_Function", "FUNCTION_ID"));
        workflowQuery.addSelectColumn( new Column("Workflow_In_Function", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Custom_Workflow", "FUNCTION_ID"));
    }
    
    protected static void addConnectionsInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        // Joined on WORKFLOW_ID on both sides, unlike the file-based joins that map WORKFLOW_ID to
        // FILE_ID.
        workflowQuery.addJoin( new Join("Workflow_Files", "Connections_In_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        joinConnectionsInWorkflowsToConnectionDetailsAndSelectColumns(workflowQuery);
    }
    
    /**
     * Connections_In_Workflows must already be joined into the query. That lets this step follow a
     * join from Workflow_Files or from any other table that reaches it.
     */
    protected static void joinConnectionsInWorkflowsToConnectionDetailsAndSelectColumns(SelectQuery workflowQuery) {
        
        workflowQuery.addJoin( new Join("Connections_In_Workflows", "Connection_Details", new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("Connections_In_Workflows", "CONNECTION_ID"));
        workflowQuery.addSelectColumn( new Column("Connections_In_Workflows", "WORKFLOW_ID"));
        workflowQuery.addSelectColumn( new Column("Connection_Details", "CONNECTION_ID"));
    }
    
    private static void addTemplatesInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        workflowQuery.addJoin( new Join("Workflow_Files", "WF_In_File_CommonComps", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        // Both joins start from COMMON_COMP_ID, so one common component can match a template row,
        // a page row or neither.
        workflowQuery.addJoin( new Join("WF_In_File_CommonComps", "Template_Config", new String[]{"COMMON_COMP_ID"}, new String[]{"TEMPLATE_ID"}, 1));
        workflowQuery.addJoin( new Join("WF_In_File_CommonComps", "Application_Page", new String[]{"COMMON_COMP_ID"}, new String[]{"PAGE_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
        workflowQuery.addSelectColumn( new Column("WF_In_File_CommonComps", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Template_Config", "TEMPLATE_ID"));
        workflowQuery.addSelectColumn( new Column("Application_Page", "PAGE_ID"));
    }
    
    private static void addBlueprintInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        // Adds the same Workflow_Files to WF_In_File_CommonComps join that
        // addTemplatesInDelugeTaskQuery adds.
        workflowQuery.addJoin( new Join("Workflow_Files", "WF_In_File_CommonComps", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        workflowQuery.addJoin( new Join("WF_In_File_CommonComps", "Blueprint", new String[]{"COMMON_COMP_ID"}, new String[]{"BLUEPRINT_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
        workflowQuery.addSelectColumn( new Column("WF_In_File_CommonComps", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Blueprint", "BLUEPRINT_ID"));
    }
    
    private static void addIntegrationTaskInDelugeTask(SelectQuery workflowQuery) {
        
        // Integration tasks link to the workflow by WORKFLOW_ID directly, not through a file
        // table.
        workflowQuery.addJoin( new Join("Workflow_Files", "Workflow_Integration_Tasks", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        
        workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
        workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
    }
    
    /**
     * Adds componentId under the given type, creating the list the first time that type appears.
     */
    public static void addWorkflowDependencies(Map<String, List<Object>> workflowDependencies, String type, Object componentId) {
        
        if ( !workflowDependencies.containsKey(type)) {
            workflowDependencies.put(type, new LinkedList<>());
        }
        
        // Each ID is kept once per type, so a component reached through several workflows is
        // recorded only once. The check scans the whole list, so its cost grows with the list's
        // length.
        if ( !workflowDependencies.get(type).contains(componentId)) {
            workflowDependencies.get(type).add(componentId);
        }
    }
    
    public static void addWFDependenciesToHolder(DependencyHolder dependencyHolder, Map<String, List<Object>> workflowDependencies) throws Exception {
        
        // App variables, connections, email templates, buttons, batch workflows and blueprint
        // workflows are recorded under the holder's application. Form fields, page components and
        // functions look up their own application.
        Long appID = dependencyHolder.getAppId();
        Iterator<Map.Entry<String, List<Object>>> it = workflowDependencies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<Object>> entry = it.next();
            String wfEntityType = entry.getKey();
            // Keys are matched case-sensitively, and any key not listed here is skipped without an
            // error. Every value under a handled key must be a Long, or the cast below throws
            // ClassCastException.
            switch (wfEntityType) {
                case "formComponent":
                    appVsFormCompMap(entry.getValue(), dependencyHolder);
                    break;
                case "PageComponent":
                    appVsPageCompMap(entry.getValue(), dependencyHolder);
                    break;
                case "AppVariables":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.APPVARIABLES, (Long) compID);
                    }
                    break;
                case "Functions":
                    // Functions may belong to another application, so look up the owning application per function
                    SelectQuery functionQuery = new SelectQueryImpl(new Table("Application_Functions"));
                    functionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
                    functionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
                    Iterator<Object> functionIter = entry.getValue().iterator();
                    while (functionIter.hasNext()) {
                        Long functionId = (Long) functionIter.next();
                        Criteria cr = ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"), functionId, 0);
                        // The query object is reused, and setCriteria replaces the previous
                        // function's filter, so each pass fetches the row for only one function.
                        functionQuery.setCriteria(cr);
                        Row functionRow = DataAccess.get(functionQuery).getRow("Application_Functions");
                        dependencyHolder.addReflectiveComponent((Long) functionRow.get("APPLICATION_ID"), PackageConstants.CreatorComponentType.FUNCTION, (Long) functionRow.get("FUNCTION_ID"));
                    }
                    break;
                case "Connections":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.CONNECTION, (Long) compID);
                    }
                    break;
                case "emailTemplate":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMRECORDSUMMARY, (Long) compID);
                    }
                    break;
                case "buttonComponent":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMBUTTON, (Long) compID);
                    }
                    break;
                case "BatchWorkflow":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.BATCH_WORKFLOW, (Long) compID);
                    }
                    break;
                case "BlueprintWorkflow":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW, (Long) compID);
                    }
                    break;
            }
        }
    }
    
    /**
     * Records each form component as a form field under the application that owns its form.
     */
    private static void appVsFormCompMap(List<Object> formCompIDs, DependencyHolder dependencyHolder) throws Exception {
        
        SelectQuery appVsForm = new SelectQueryImpl(new Table("Form_Component"));
        appVsForm.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        appVsForm.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        appVsForm.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        appVsForm.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
        appVsForm.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        appVsForm.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        
        Iterator<Object> formCompIter = formCompIDs.iterator();
        while (formCompIter.hasNext()) {
            
            Long formCompID = (Long) formCompIter.next();
            Criteria cr = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
            // The query is built once and only its criteria change per ID, so there is one
            // database call for each form component.
            appVsForm.setCriteria(cr);
            DataObject dobj = DataAccess.get(appVsForm);
            // If the field's form leads to an application row, the field is recorded under that
            // application, which can differ from the holder's.
            if (dobj.containsTable("WebApplication")) {
                dependencyHolder.addReflectiveComponent((Long) dobj.getRow("WebApplication").get("APPLICATION_ID"), PackageConstants.CreatorComponentType.FORMFIELD, formCompID);
            } else if ((Long) dobj.getRow("Form_Component").get("FORM_ID") == null) {
                dependencyHolder.addReflectiveComponent(dependencyHolder.getAppId(), PackageConstants.CreatorComponentType.FORMFIELD, formCompID);
            }
        }
    }
    
    /**
     * Records each page component as a form, view, report or page, depending on which detail table
     * holds it.
     */
    private static void appVsPageCompMap(List<Object> pageCompIDs, DependencyHolder dependencyHolder) throws Exception {
        
        SelectQuery appVsForm = new SelectQueryImpl(new Table("Page_Component"));
        appVsForm.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        appVsForm.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        appVsForm.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
        appVsForm.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        appVsForm.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
        appVsForm.addSelectColumn(new Column("Form", "FORM_ID"));
        appVsForm.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
        appVsForm.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
        appVsForm.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
        appVsForm.addSelectColumn(new Column("Html_Page", "HTML_PAGE_ID"));
        appVsForm.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
        appVsForm.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "ZCPages", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "Html_Page", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"HTML_PAGE_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "Workflow_Page", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"WORKFLOW_PAGE_ID"}, 1));
        
        Iterator<Object> pageCompIter = pageCompIDs.iterator();
        while (pageCompIter.hasNext()) {
            
            Long pageCompID = (Long) pageCompIter.next();
            Criteria cr = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0);
            appVsForm.setCriteria(cr);
            DataObject dobj = DataAccess.get(appVsForm);
            // Starts as the holder's application and is replaced only when the component's
            // application row is found.
            Long appId = dependencyHolder.getAppId();
            if (dobj.containsTable("WebApplication")) {
                appId = (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
            }
            
            // The first table found decides the type, checked in the order form, view, report,
            // page. A component found in none of them is not recorded.
            if (dobj.containsTable("Form")) {
                dependencyHolder.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, pageCompID);
            } else if (dobj.containsTable("AppCreator_Views")) {
                dependencyHolder.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.VIEW, pageCompID);
            } else if (dobj.containsTable("AppCreator_Reports")) {
                dependencyHolder.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.REPORT, pageCompID);
            } else if (dobj.containsTable("ZCPages") || dobj.containsTable("Html_Page") || dobj.containsTable("Workflow_Page")) {
                dependencyHolder.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.PAGE, pageCompID);
            }
        }
    }
    
    /**
     * Collects the deluge dependencies of one file and writes them to the holder at once.
     */
    public static void fillWFDependenciesInCriteria(DependencyHolder dependencyHolder, Long fileID) throws Exception {
        
        // A new map is made for each call, so duplicates are removed only among this one file's
        // dependencies.
        Map<String, List<Object>> workflowDependencies = new HashMap<>();
        fillDelugeWorkflowDependency(workflowDependencies, Arrays.asList(fileID));
        addWFDependenciesToHolder(dependencyHolder, workflowDependencies);
    }
    
    /**
     * Records the approval's form, its unique-resource fields, its submission-criteria workflow
     * and the dependencies of its app workflows.
     */
    public static void fillApprovalDependencies(DependencyHolder dependencyHolderObj) throws Exception {
        
        Long approvalID = dependencyHolderObj.getComponentId();
        Map<String, List<Object>> workflowDependencies = new HashMap<>();
        
        SelectQuery workflowQuery = getAppWorkflowQuery();
        addApproval(workflowQuery);
        addApprovalResources(workflowQuery);
        
        workflowQuery.setCriteria(ZCCriteria.get(new Column("Approval", "APPROVAL_ID"), approvalID, 0));
        DataObject dobj = DataAccess.get(workflowQuery);
        
        Long appID = (Long) dobj.getRow("ApprovalVSAppAlias").get("APPLICATION_ID");
        // The approval's form is taken from the aliased page row and recorded under the
        // application from the aliased application row.
        dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long) dobj.getRow("ApprovalVSPageAlias").get("PAGE_COMPONENT_ID"));
        
        // Only the Unique_Resources rows that pass this FORM_COMPONENT_ID filter are recorded as
        // form fields of the approval's application.
        Iterator<Row> itr = dobj.getRows("Unique_Resources", ZCCriteria.get(Column.getColumn("Unique_Resources", "FORM_COMPONENT_ID"), null, 1));
        while (itr.hasNext()) {
            Row uniqueResourceRow = itr.next();
            dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long) uniqueResourceRow.get("FORM_COMPONENT_ID"));
        }
        
        Row approvalRow = dobj.getRow("Approval");
        // The submission-criteria workflow goes through its own map and is written to the holder
        // right away. It is kept apart from the app workflows collected below.
        if (approvalRow.get("SUBMISSION_CRITERIA_WF_ID") != null) {
            fillWFDependenciesInCriteria(dependencyHolderObj, (Long) approvalRow.get("SUBMISSION_CRITERIA_WF_ID"));
        }
        
        Iterator<Row> appWorkflowsIter = dobj.getRows("App_Workflows");
        while (appWorkflowsIter.hasNext()) {
            Long workflowID = (Long) appWorkflowsIter.next().get("WORKFLOW_ID");
            fillWorkflowDependency(workflowID, workflowDependencies);
        }
        // Written once after every workflow is collected, so a component used by several of this
        // approval's workflows is added only once.
        addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
    }
    
    /**
     * Records the payment configuration's form references and the payment workflow's own
     * dependencies.
     */
    public static void fillPaymentDependencies(DependencyHolder dependencyHolderObj) throws Exception {
        
        Long paymentWFId = dependencyHolderObj.getComponentId();
        Long appID = dependencyHolderObj.getAppId();
        Map<String, List<Object>> workflowDependencies = new HashMap<>();
        
        SelectQuery workflowQuery = getAppWorkflowQuery();
        addPaymentConfig(workflowQuery);
        
        workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), paymentWFId, 0));
        DataObject dobj = DataAccess.get(workflowQuery);
        
        // FORM_ID and FORM_COMPONENT_ID are both recorded with type FORM under the holder's
        // application.
        Row paymentConfig = dobj.getRow("Payment_Config");
        dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long) paymentConfig.get("FORM_ID"));
        dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long) paymentConfig.get("FORM_COMPONENT_ID"));
        
        // The payment workflow's own deluge dependencies are added on top of the form references
        // above.
        fillWorkflowDependency(paymentWFId, workflowDependencies);
        addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
    }
}
