/*
 * Finds which connections an application component refers to, by building database select queries
 * that walk join chains from the application or workflow tables down to connection ids. The
 * components covered are forms, subforms, pages, page scripts, workflows, approvals, blueprints,
 * workflow actions and custom functions. A static getInstance fixes the application id, plus
 * either a component link name or a component id, and optionally a parent component id. Each query
 * method reads only the fields it needs. The getReferences methods gather ids, mostly into a set,
 * and return each connection's basic API JSON. The isConnection methods run the same queries but
 * stop at the first non-null id and return a boolean.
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
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Immutable holder of the lookup keys; each public method builds fresh queries from these fields,
 * so one instance can be reused for several lookups of the same component.
 */
public class ComponentReferenceUtil {

	private static final Logger LOGGER = Logger.getLogger(ComponentReferenceUtil.class.getName());
	
	/**
	 * Set only by the link-name constructors; form, page, workflow, approval, blueprint, payment
	 * and action lookups all match on it, and are filtered on null when the instance was built by
	 * id.
	 */
	private String componentLinkName;
	private Long applicationId;
	/**
	 * Set only by the id constructors; used by the page-snippet, custom-function and page-script
	 * checks, where it is matched against WORKFLOW_PAGE_ID, FUNCTION_ID or FILE_ID.
	 */
	private Long componentId;
	/**
	 * Read only by the APPROVAL_WORKFLOW and BLUEPRINT branches of getCriteriaForWorkflow, where
	 * it is matched against the form id of the approval or blueprint.
	 */
	private Long parentComponentId;
	
	private ComponentReferenceUtil(Long applicationId, String componentLinkName){
		this.applicationId = applicationId;
		this.componentLinkName = componentLinkName;
	}
	
	private ComponentReferenceUtil(Long applicationId, Long componentId) {
		this.applicationId = applicationId;
		this.componentId = componentId;
	}
	
	private ComponentReferenceUtil(Long applicationId, String componentLinkName,Long parentComponentId){
		this.applicationId = applicationId;
		this.componentLinkName = componentLinkName;
		this.parentComponentId = parentComponentId;
	}
	
	private ComponentReferenceUtil(Long applicationId, Long componentId,Long parentComponentId) {
		this.applicationId = applicationId;
		this.componentId = componentId;
		this.parentComponentId=parentComponentId;
	}
	
	/**
	 * The factories only call the matching private constructor; fields a given constructor does
	 * not set stay null, so callers must pick the overload that supplies what the later method
	 * reads.
	 */
	public static ComponentReferenceUtil getInstance(Long applicationId,String componentLinkName) throws Exception {
		return new ComponentReferenceUtil(applicationId,componentLinkName);
	}
	
	public static ComponentReferenceUtil getInstance(Long applicationId, Long componentId) throws Exception {
		return new ComponentReferenceUtil(applicationId,componentId);
	}
	
	public static ComponentReferenceUtil getInstance(Long applicationId,String componentLinkName,Long parentComponentId) throws Exception {
		return new ComponentReferenceUtil(applicationId,componentLinkName,parentComponentId);
	}
	
	public static ComponentReferenceUtil getInstance(Long applicationId, Long componentId,Long parentComponentId) throws Exception {
		return new ComponentReferenceUtil(applicationId,componentId,parentComponentId);
	}
	
	/**
	 * Looks at form metadata rather than the database tables, so the result holds at most one
	 * connection: the one on the form's integration service module entity, or none when the form
	 * has no such entity.
	 */
	public JSONArray getReferencesInIntegrationForm() throws Exception{
		JSONArray connectionArray = new JSONArray();
		// Throws if the application or form cannot be resolved, since getForm is dereferenced
		// without a null check.
		Integration_Service_Module integServiceEntity = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getForm(componentLinkName).getIntegrationServiceModuleEntity();
		if(integServiceEntity != null) {
			connectionArray.put(ZCConnection.getInstance(integServiceEntity.getConnectionId(),applicationId).getBasicJSONForApi());
		}
		return connectionArray;
	}
	
	/**
	 * Returns the open data set unread; each caller closes it with try-with-resources. Every row
	 * carries the CONNECTION_ID of an integration service module bound to an integration field
	 * placed directly on the named form.
	 */
	private ZCDataSet getFormReferences() throws Exception{
		SelectQuery formReferences = new SelectQueryImpl(new Table("WebApplication"));
		formReferences.addSelectColumn(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"));
		formReferences.addJoin(new Join("WebApplication", "Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
		formReferences.addJoin(new Join("Tab_Layout", "Page_Component",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
		// The page component of the form is joined by its own id to Form_Component.FORM_ID, so
		// only fields whose form is this page component are reached.
		formReferences.addJoin(new Join("Page_Component", "Form_Component",new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		formReferences.addJoin(new Join("Form_Component", "Form_Integration_Field",new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
		formReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module",new String[]{"SERVICE_MODULE_ID"}, new String[]{"SERVICE_MODULE_ID"}, 2));
		// Both conditions are combined with and, so a component name reused in another application
		// does not match.
		formReferences.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "COMPONENT_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0)));
		return CreatorDataAccess.getDBAccess().getDataSet(formReferences);
	}
	
	/**
	 * Follows subform fields from the named parent form into the referenced subform and collects
	 * connections from that subform's integration fields. DISPLAY_NAME and LINK_NAME are selected
	 * too, but callers here read only CONNECTION_ID.
	 */
	private ZCDataSet getSubFormReferences() throws Exception{
		SelectQuery subformIntegFieldReferences = new SelectQueryImpl(Table.getTable("WebApplication"));
		subformIntegFieldReferences.addSelectColumn(Column.getColumn("Integration_Service_Module","CONNECTION_ID"));
		subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
		subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
		subformIntegFieldReferences.addJoin(new Join("WebApplication", "Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
		subformIntegFieldReferences.addJoin(new Join("Tab_Layout", "Page_Component",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
		subformIntegFieldReferences.addJoin(new Join("Page_Component", "Form",new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		// Form_Component is aliased parentFormComponent because it is joined again later for the
		// subform's own fields; without distinct aliases the two joins would refer to the same
		// table instance.
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"), Table.getTable("Form_Component","parentFormComponent"),new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component","parentFormComponent"), Table.getTable("Form_SubForm_Field"),new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
		subformIntegFieldReferences.addJoin(new Join("Form_SubForm_Field", "Form_Select_Option",new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
		// The select option's REF_FORM_COMPONENT_ID leads to a second Form_Component alias,
		// referenceFormComponent, whose FORM_ID is the subform being referenced.
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"),  Table.getTable("Form_Component","referenceFormComponent"),new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
		// Page_Component is aliased subformPageComponent so the subform's page row can be filtered
		// separately from the parent form's Page_Component row that COMPONENT_NAME is matched on.
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component","referenceFormComponent"), Table.getTable("Page_Component","subformPageComponent"),new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Page_Component","subformPageComponent"), Table.getTable("Form_Component"),new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"), Table.getTable("Form_Integration_Field"),new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2)); 
		subformIntegFieldReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module",new String[]{"SERVICE_MODULE_ID"}, new String[]{"SERVICE_MODULE_ID"}, 2)); 
		Criteria applicationCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0);
		// The subform's page component must have PAGE_ID 0, while the parent form is still picked
		// by COMPONENT_NAME on the unaliased Page_Component.
		Criteria pageIdZeroCriteria = ZCCriteria.get(Column.getColumn("subformPageComponent", "PAGE_ID"), 0, 0);
		Criteria parentFormCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "COMPONENT_NAME"), componentLinkName, 0);
		subformIntegFieldReferences.setCriteria(applicationCriteria.and(pageIdZeroCriteria).and(parentFormCriteria));
		return CreatorDataAccess.getDBAccess().getDataSet(subformIntegFieldReferences);

	}

	/**
	 * Merges connections from direct form integration fields and from fields inside referenced
	 * subforms. For example, if the form gives ids 5 and 7 and the subform gives 7 and 9, the set
	 * holds 5, 7 and 9, and the result has three entries in HashSet order, which is not fixed.
	 */
	public JSONArray getReferencesInForm() throws Exception{
		JSONArray connectionArray = new JSONArray();
		// The set removes duplicates across both queries and across rows of the same query, so
		// each connection is turned into JSON once.
		Set<Long> connectionSet = new HashSet<Long>();
		try(ZCDataSet dataSet = getFormReferences()){
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null) {
					connectionSet.add(connectionId);
				}
			}
		}
		
		// Each data set is closed before the next query runs, so at most one stays open at a time.
		try(ZCDataSet dataSet = getSubFormReferences()){    //sub-form
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null) {
					connectionSet.add(connectionId);
				}
			}
		}
	
		
		// JSON is built only after both queries finish; a failure in ZCConnection.getInstance here
		// throws out of the method after all data sets are already closed.
		Iterator<Long> connectionItr = connectionSet.iterator();
		while(connectionItr.hasNext()){
			connectionArray.put(ZCConnection.getInstance(connectionItr.next(),applicationId).getBasicJSONForApi());
		}
		return connectionArray;
	}
	
	/**
	 * Collects visible connections used by a page, both those attached to the page itself through
	 * Connections_In_Pages and those used by the page's scripts. Both queries require
	 * Connection_Details.VISIBLE to be true, and the set merges duplicates between them.
	 */
	public JSONArray getReferencesInPages() throws Exception{
		JSONArray connectionArray = new JSONArray();
		Set<Long> connectionList = new HashSet<Long>();
			// Same joins and criteria as the first query in isConnectionReferencedInPages, so a
			// change to one should be mirrored in the other.
			SelectQuery panelConnection = new SelectQueryImpl(new Table("WebApplication"));
			panelConnection.addSelectColumn(Column.getColumn("Connections_In_Pages", "CONNECTION_ID"));
			panelConnection.addJoin(new Join("WebApplication", "Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
			panelConnection.addJoin(new Join("Tab_Layout", "Page_Component",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
			panelConnection.addJoin(new Join("Page_Component", "ZCPages",new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 2));
			panelConnection.addJoin(new Join("ZCPages", "Connections_In_Pages",new String[]{"ZCPAGES_ID"}, new String[]{"ZCPAGES_ID"}, 2));
			panelConnection.addJoin(new Join("Connections_In_Pages", "Connection_Details",new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 2));
			panelConnection.setCriteria(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, 0)
								.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)
								.and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(panelConnection)){
				while(dataSet.next()){
					Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
					if(connectionId != null) {
						connectionList.add(connectionId);
					}
				}
			}
		
			
			// The shared snippet query has no criteria of its own; here it is narrowed by page
			// COMPONENT_NAME rather than by a script id, so it covers every script of the page.
			SelectQuery pageSnippetConnection = getReferencesInPageSnippet();
			pageSnippetConnection.setCriteria(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, 0)
					.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)
					.and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageSnippetConnection)){
				while(dataSet.next()){
					Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
					if(connectionId != null) {
						connectionList.add(connectionId);
					}
				}
			}
			
			// Iteration order of the HashSet decides the order of the returned array.
			Iterator<Long> connectionItr = connectionList.iterator();
			while(connectionItr.hasNext()){
				connectionArray.put(ZCConnection.getInstance(connectionItr.next(),applicationId).getBasicJSONForApi());
			}
		return connectionArray;
	}
	
	/**
	 * Builds the join chain from application to page, page script, workflow page and the
	 * connections used by that workflow, without any criteria. Each caller sets its own: by page
	 * name, by WORKFLOW_PAGE_ID or by FILE_ID. A new query object is returned per call, so one
	 * caller's criteria never reach another.
	 */
	private SelectQuery getReferencesInPageSnippet() throws Exception{
		SelectQuery pageFunctions = new SelectQueryImpl(new Table("WebApplication"));
		pageFunctions.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		pageFunctions.addJoin(new Join("WebApplication", "Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
		pageFunctions.addJoin(new Join("Tab_Layout", "Page_Component",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
		pageFunctions.addJoin(new Join("Page_Component", "ZCPages", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 2));
		pageFunctions.addJoin(new Join("ZCPages", "Page_Script",new String[]{"ZCPAGES_ID"}, new String[]{"ZCPAGES_ID"}, 2));
		pageFunctions.addJoin(new Join("Page_Script", "Workflow_Page", new String[]{"SCRIPT_ID"}, new String[]{"WORKFLOW_PAGE_ID"}, 2));
		pageFunctions.addJoin(new Join("Workflow_Page", "Connections_In_Workflows", new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 2));
		pageFunctions.addJoin(new Join("Connections_In_Workflows", "Connection_Details",new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 2));
		return pageFunctions;
	}
	
	/**
	 * Unlike getReferencesInPages, this does not deduplicate: a connection on several matching
	 * rows is added once per row.
	 */
	public JSONArray getReferencesInPageSnippets() throws Exception{
		JSONArray connectionArray=new JSONArray();
		SelectQuery pageSnippetReferences = getReferencesInPageSnippet();
		// Filters by componentId against Workflow_Page.WORKFLOW_PAGE_ID, with application id and
		// visibility also required.
		pageSnippetReferences.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)
				.and(ZCCriteria.get(Column.getColumn("Workflow_Page", "WORKFLOW_PAGE_ID"), componentId, 0)
				.and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageSnippetReferences)){
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null) {
					connectionArray.put(ZCConnection.getInstance(connectionId,applicationId).getBasicJSONForApi());
				}
			}
		}
		return connectionArray;
	}

	/**
	 * Base query for workflow lookups, with no criteria set. It selects every column the TYPE
	 * switch readers need: the action CONFIG JSON, the action TYPE, the connection ids from three
	 * sources, and visibility. The order of select columns matters, because readers fetch one of
	 * them by position.
	 */
	private SelectQuery getReferencesInWorkflowQuery(){
		SelectQuery appWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("App_Workflow_Actions", "CONFIG"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("App_Workflow_Actions", "TYPE"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("Integration_Service_Meta", "CONNECTION_ID"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("Integration_Action_Configuration", "CONNECTION_ID"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("Connection_Details", "VISIBLE")); 
		appWorkflowReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 2));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 2));
		// These joins use a different type code than the ones above, so an action with no matching
		// service meta, action configuration or workflow connection can still produce a row with
		// null columns, which the readers then skip.
		appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta", new String[]{"SERVICE_META_ID"}, new String[]{"SERVICE_META_ID"},1));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Action_Configuration", new String[]{"SERVICE_ACTION_CONFIG_ID"}, new String[]{"ACTION_CONFIGURATION_ID"},1));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[]{"CUSTOM_PROCESS_ID"}, new String[]{"WORKFLOW_ID"},1));
		appWorkflowReferences.addJoin(new Join("Connections_In_Workflows", "Connection_Details", new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"},1));
		return appWorkflowReferences;
	}
	
	/**
	 * Payment connections hang off Payment_Config rather than workflow actions, so they need their
	 * own query. It matches App_Workflows.LINK_NAME against componentLinkName for every workflow
	 * type, and requires the connection to be visible.
	 */
	private ZCDataSet getPaymentWorkflowConnection() throws Exception {
		SelectQuery paymentConnection = new SelectQueryImpl(new Table("App_Workflows"));
		paymentConnection.addSelectColumn(Column.getColumn("Payment_Config", "PAYMENT_CONNECTION_ID"));
		paymentConnection.addJoin(new Join("App_Workflows", "Payment_Config",new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 2));
		paymentConnection.addJoin(new Join("Payment_Config", "Page_Component",new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		paymentConnection.addJoin(new Join("Payment_Config", "Connection_Details",new String[]{"PAYMENT_CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 2));
		paymentConnection.setCriteria(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0)
				.and(ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0)
				.and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		return CreatorDataAccess.getDBAccess().getDataSet(paymentConnection);
	}

	/**
	 * Adds type-specific joins and criteria to the base workflow query and runs it.
	 * APPROVAL_WORKFLOW and BLUEPRINT reach the workflow through their own tables and also require
	 * parentComponentId as the form id. Any other type falls to default, which sets no criteria at
	 * all.
	 */
	private ZCDataSet getCriteriaForWorkflow(AppComponent.ComponentType workflowType) throws Exception{
		SelectQuery workflowReferences =  getReferencesInWorkflowQuery();
		// Restricts action rows to TYPE values 8, 16 and 17, the same three values the readers
		// switch on.
		Criteria integActions = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "TYPE"), new Integer[] {8,16,17},8);
		switch (workflowType) {
			case WORKFLOW:
				workflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0)
						.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0))
						.and(ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 2, 1)).and(integActions));
					 
				break;
			case APPROVAL_WORKFLOW:
				workflowReferences.addJoin(new Join("App_Workflows", "Approval_Step_Action_Task",new String[]{"WORKFLOW_ID"}, new String[]{"TASK_ID"}, 2));
				workflowReferences.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action",new String[]{"STEP_ACTION_ID"}, new String[]{"STEP_ACTION_ID"}, 2));
				workflowReferences.addJoin(new Join("Approval_Step_Action", "Approval_Step",new String[]{"STEP_ID"}, new String[]{"APPROVAL_STEP_ID"}, 2));
				workflowReferences.addJoin(new Join("Approval_Step", "Approval", new String[]{"APPROVAL_ID"}, new String[]{"APPROVAL_ID"}, 2));
				workflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("Approval", "APPROVAL_LINK_NAME"), componentLinkName, 0)
						.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0))
						.and(ZCCriteria.get(Column.getColumn("Approval", "FORM_ID"), parentComponentId, 0)
						.and(integActions)));
				break;
			case BLUEPRINT:
				workflowReferences.addJoin(new Join("App_Workflows", "Manual_Transition",new String[]{"WORKFLOW_ID"}, new String[]{"POST_TRANSITION_WORKFLOW_ID"}, 2));
				workflowReferences.addJoin(new Join("Manual_Transition", "Transition",new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, 2));
				workflowReferences.addJoin(new Join("Transition", "Blueprint",new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, 2));
				workflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), parentComponentId, 0)
						.and(ZCCriteria.get(Column.getColumn("Blueprint", "LINK_NAME"), componentLinkName, 0)
								.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0)
								.and(integActions))));
				break;
			// No criteria are set here, so the base query runs unfiltered for an unlisted type.
			default:
				break;
		}
		return CreatorDataAccess.getDBAccess().getDataSet(workflowReferences);
	}
	
	/**
	 * Gathers connection ids from workflow actions of the given type plus payment config, and
	 * returns one JSON entry per distinct id. How an id is read depends on the action TYPE of each
	 * row.
	 */
	public JSONArray getWorkflowReferences(AppComponent.ComponentType workflowType) throws Exception{
		JSONArray connectionArray = new JSONArray();
		Set<Long> connectionIds = new HashSet<Long>();
			try(ZCDataSet dataSet = getCriteriaForWorkflow(workflowType)){
				while(dataSet.next()){
					Long connectionId = null;
					// The cast needs TYPE to be a non-null integer; the integActions criteria keep
					// rows to types 8, 16 and 17.
					int actionType = (int) dataSet.getValue("TYPE");
					// A null VISIBLE, which the outer joins allow, counts as not visible.
					boolean isVisible = dataSet.getValue("VISIBLE") != null ? (boolean) dataSet.getValue("VISIBLE") : false;
					switch(actionType){
						case 8:
							// Type 8 keeps its id in the CONFIG JSON. An empty or null CONFIG
							// becomes an empty object, which gives a null id. For example, CONFIG
							// {"connectionId":42} yields 42, and a config without the key yields
							// null and is skipped.
							JSONObject actionConfig = StringUtils.isNotEmpty((String)dataSet.getValue("CONFIG")) ? new JSONObject((String)dataSet.getValue("CONFIG")) : new JSONObject();
							connectionId = actionConfig.has("connectionId") ? Long.valueOf(actionConfig.optLong("connectionId")) : null;
							break;
						case 16:
							// fourth selected column: Integration_Service_Meta.CONNECTION_ID
							connectionId = (Long) dataSet.getValue(4);
							break;
						case 17:
							// Only type 17 checks visibility here; for types 8 and 16 no
							// visibility test is applied in this method.
							if(isVisible) {
								connectionId = (Long) dataSet.getValue("CONNECTION_ID");
							}
							break;
						default:
							break;
					}	
					if(connectionId != null) {
						connectionIds.add(connectionId);
					}
				}
			}
			
			// Payment connections are added after the action query is closed, and the set merges
			// any id already found there.
			try(ZCDataSet dataSet = getPaymentWorkflowConnection()){
				while(dataSet.next()){
					Long connectionId = (Long) dataSet.getValue("PAYMENT_CONNECTION_ID");
					if(connectionId != null) {
						connectionIds.add(connectionId);
					}
				}
			}

	// Every distinct id is turned into JSON only once both queries are done.
	Iterator<Long> connectionItr = connectionIds.iterator();
			while(connectionItr.hasNext()){
				connectionArray.put(ZCConnection.getInstance(connectionItr.next(),applicationId).getBasicJSONForApi());
			}
		return connectionArray;
	}
	
	 /**
	  * Returns the open data set of visible connections used by the custom workflow with
	  * FUNCTION_ID equal to componentId; the caller closes it.
	  */
	 private ZCDataSet getCustomFunctionReferences() throws Exception{
			SelectQuery functionReferences = new SelectQueryImpl(new Table("Connections_In_Workflows"));
			functionReferences.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
			functionReferences.addJoin(new Join("Connections_In_Workflows", "Custom_Workflow", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 2));
			functionReferences.addJoin(new Join("Connections_In_Workflows", "Connection_Details", new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 2));
			functionReferences.addJoin(new Join("Custom_Workflow", "Application_Functions",new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2));	
			functionReferences.addJoin(new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1));
			// No application id is matched here; the function id alone selects the rows.
			functionReferences.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), componentId ,0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0)));
			return CreatorDataAccess.getDBAccess().getDataSet(functionReferences);
		}
	/**
	 * Adds one JSON entry per row without deduplication, so a connection repeated across rows
	 * appears repeatedly.
	 */
	public JSONArray getReferencesInCustomFunctions() throws Exception{

		JSONArray connectionArray = new JSONArray();
		try(ZCDataSet dataSet = getCustomFunctionReferences()){
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null) {
					connectionArray.put(ZCConnection.getInstance(connectionId,applicationId).getBasicJSONForApi());
				}
			}
		}
		return connectionArray;
	}

	/**
	 * Narrows the base workflow query to one action, by workflow LINK_NAME, application id and
	 * action LINK_NAME. It reads CONNECTION_ID from each row without switching on TYPE and without
	 * the integActions or visibility filters used elsewhere.
	 */
	public JSONArray getReferencesInWorkflowAction(String actionLinkName) throws Exception{
		JSONArray connectionArray = new JSONArray();
		SelectQuery appWorkflowReferences = getReferencesInWorkflowQuery();
		appWorkflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0)
						.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0)).and(ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "LINK_NAME"), actionLinkName, 0)));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appWorkflowReferences)){
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null) {
					connectionArray.put(ZCConnection.getInstance(connectionId,applicationId).getBasicJSONForApi());
				}
			}
		}
		return connectionArray;
	}

	/**
	 * Boolean counterpart of the getReferences methods, chosen by component type. Every exception
	 * is caught and logged, and the method then returns the flag as it stood when the failure
	 * happened. A type not listed returns false.
	 */
	public boolean isConnectionReferenced(AppComponent.ComponentType componentType) {
		boolean isConnectionReferenced = false;
		try {
			// THIRD_PARTY_FORM and FORM share the form path; WORKFLOW, APPROVAL_WORKFLOW and
			// BLUEPRINT share the workflow path.
			switch(componentType){
				case WORKFLOW:
				case APPROVAL_WORKFLOW:
				case BLUEPRINT:
					try(ZCDataSet dataSet = getCriteriaForWorkflow(componentType)){
						while(dataSet.next()){
							int actionType = (int) dataSet.getValue("TYPE");
							boolean isVisible = dataSet.getValue("VISIBLE") != null ? (boolean) dataSet.getValue("VISIBLE") : false;
							switch(actionType){
							case 8:
								JSONObject actionConfig = StringUtils.isNotEmpty((String)dataSet.getValue("CONFIG")) ? new JSONObject((String)dataSet.getValue("CONFIG")) : new JSONObject();
								isConnectionReferenced = actionConfig.has("connectionId");
								break;
							case 16:
								isConnectionReferenced=dataSet.getValue(4)!=null;
								break;
							case 17:
								isConnectionReferenced =  dataSet.getValue("CONNECTION_ID") != null && isVisible;
								break;
							default:
								break;
							}
							// The flag is overwritten on each row, so returning as soon as it is
							// true makes any single matching row decide the result.
							if(isConnectionReferenced) {
								return true;
							}
						}
					}
					// Reached only when no action row matched. On the first non-null payment id
					// the loop is left and the switch breaks with the flag true.
					try(ZCDataSet dataSet = getPaymentWorkflowConnection()){
						while(dataSet.next()){
							Long connectionId = (Long) dataSet.getValue("PAYMENT_CONNECTION_ID");
							if(connectionId != null) {
								isConnectionReferenced = true;
								break;
							}
						}
					}
					break;
				// Checks are ordered from cheapest to costliest: form metadata first, then the
				// direct-field query, then the subform query. Each later step runs only if the
				// earlier ones found nothing.
				case THIRD_PARTY_FORM:
				case FORM:
					// Throws if the application or form cannot be resolved; the outer catch then
					// logs it and the method returns false.
					isConnectionReferenced = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getForm(componentLinkName).getIntegrationServiceModuleEntity() != null;
					if(!isConnectionReferenced){
						try(ZCDataSet dataSet = getFormReferences()){
							while(dataSet.next()){
								Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
								if(connectionId != null) {
									isConnectionReferenced = true;
									break;
								}
							}
						}
					}
					// Subform fields are checked only when neither the metadata nor the direct
					// fields showed a connection.
					if(!isConnectionReferenced){
						try(ZCDataSet dataSet = getSubFormReferences()){
							while(dataSet.next()){
								Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
								if(connectionId != null) {
									isConnectionReferenced = true;
									break;
								}
							}
						}
					}
					break;
				// Uses componentId, so the instance must have been built with an id rather than a
				// link name.
				case FUNCTION:
					try(ZCDataSet dataSet = getCustomFunctionReferences()){
						while(dataSet.next()){
							Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
							if(connectionId != null) {
								isConnectionReferenced = true;
								break;
							}
						}
					}
					break;
				// isConnectionReferencedInPages declares exceptions, and the outer catch turns
				// them into a logged false here.
				case PAGE:
					isConnectionReferenced = isConnectionReferencedInPages();
					break;
				default:
					break;
			}
		} catch (Exception exception) {
			// The parameters fill the {0} and {1} placeholders with the link name and the
			// exception.
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",new Object[]{componentLinkName,exception});
		}
		return isConnectionReferenced;
	}

	/**
	 * True as soon as one row of the single action query has a non-null CONNECTION_ID. Failures
	 * inside the try are logged and give false.
	 */
	public boolean isConnectionReferencesInActions(String actionLinkName) {
		SelectQuery appWorkflowReferences = getReferencesInWorkflowQuery();
		appWorkflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0)
				.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0)).and(ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "LINK_NAME"), actionLinkName, 0)));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appWorkflowReferences)){
			while(dataSet.next()){
					// No TYPE or VISIBLE test is made, matching the rows that
					// getReferencesInWorkflowAction would return.
					if(dataSet.getValue("CONNECTION_ID") != null) {
						return true;
					}

			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",new Object[]{componentLinkName,exception});
		}
		return false;
	}
	/**
	 * Unlike getReferencesInPageSnippets, this matches componentId against Workflow_Page.FILE_ID.
	 * Only failures while running or reading the query are caught and logged as false; errors
	 * while building the query propagate despite the catch.
	 */
	public boolean isConnectionReferencedInPS() throws Exception {
		SelectQuery pageSnippetReferences = getReferencesInPageSnippet();
		// Visibility and application id are required along with the script's FILE_ID.
		pageSnippetReferences.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)
				.and(ZCCriteria.get(Column.getColumn("Workflow_Page", "FILE_ID"), componentId, 0)
				.and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageSnippetReferences)){
			while(dataSet.next()){
				if(dataSet.getValue("CONNECTION_ID") != null) {
					return true;
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",new Object[]{componentLinkName,exception});
		}
		return false;
	}

	/**
	 * Runs the same two queries as getReferencesInPages but returns true on the first non-null id,
	 * so the page-script query runs only when the page itself has no visible connection.
	 * Exceptions are not caught here.
	 */
	public boolean isConnectionReferencedInPages() throws Exception{
			SelectQuery panelConnection = new SelectQueryImpl(new Table("WebApplication"));
			panelConnection.addSelectColumn(Column.getColumn("Connections_In_Pages", "CONNECTION_ID"));
			panelConnection.addJoin(new Join("WebApplication", "Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
			panelConnection.addJoin(new Join("Tab_Layout", "Page_Component",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
			panelConnection.addJoin(new Join("Page_Component", "ZCPages",new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 2));
			panelConnection.addJoin(new Join("ZCPages", "Connections_In_Pages",new String[]{"ZCPAGES_ID"}, new String[]{"ZCPAGES_ID"}, 2));
			panelConnection.addJoin(new Join("Connections_In_Pages", "Connection_Details",new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 2));
			panelConnection.setCriteria(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, 0)
					.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)
							.and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(panelConnection)){
				while(dataSet.next()){
					Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
					if(connectionId != null) {
						return true;
					}
				}
			}

			// A fresh snippet query is needed because the first query's criteria belong to a
			// different object and cannot be reused.
			SelectQuery pageSnippetConnection = getReferencesInPageSnippet();
			pageSnippetConnection.setCriteria(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, 0)
					.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)
					.and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageSnippetConnection)){
				while(dataSet.next()){
					Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
					if(connectionId != null) {
						return true;
					}
				}
			}
		return false;
	}

}
