/*
 * Finds which connections an application component depends on, returning either a JSON list of
 * connection descriptions or a yes/no answer. A caller builds an instance through a getInstance
 * overload that fixes the application and one component key (a link name or a numeric id,
 * optionally with a parent form id). It then calls the list or check method for that component
 * kind, and each method reads only the fields its own queries filter on. Every path builds a
 * SelectQuery that joins from application, workflow or function tables down to a connection id
 * column, runs it through CreatorDataAccess and collects the non-null ids. List methods turn each
 * id into JSON through ZCConnection.getBasicJSONForApi, while the boolean methods stop at the
 * first non-null id.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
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
 * Each instance is fixed to one component at construction, and fields a constructor does not set
 * stay null, so a method whose query filters on an unset field passes null into that filter.
 */
public class ComponentReferenceUtil {
	private static final Logger LOGGER = Logger.getLogger(ComponentReferenceUtil.class.getName());
	/**
	 * Link name used as the filter by the form, subform, page, payment and workflow queries, and
	 * as the blueprint or approval link name for those workflow types.
	 */
	private String componentLinkName;
	private Long applicationId;
	/**
	 * Numeric key read only by the page-snippet and custom-function queries. It is matched against
	 * Workflow_Page WORKFLOW_PAGE_ID, Workflow_Page FILE_ID or Custom_Workflow FUNCTION_ID,
	 * depending on the method.
	 */
	private Long componentId;
	/**
	 * Compared with Blueprint FORM_ID or Approval FORM_ID; only the blueprint and approval
	 * branches of getCriteriaForWorkflow read it.
	 */
	private Long parentComponentId;

	/**
	 * Constructors are private, so instances come only from the getInstance overloads; each
	 * constructor sets the application id plus one component key.
	 */
	private ComponentReferenceUtil(Long appId, String linkName) {
		applicationId = appId;
		componentLinkName = linkName;
	}

	private ComponentReferenceUtil(Long appId, Long componentId) {
		applicationId = appId;
		this.componentId = componentId;
	}

	private ComponentReferenceUtil(Long appId, String linkName, Long parentCompId) {
		applicationId = appId;
		componentLinkName = linkName;
		parentComponentId = parentCompId;
	}

	private ComponentReferenceUtil(Long appId, Long componentId, Long parentCompId) {
		applicationId = appId;
		this.componentId = componentId;
		parentComponentId = parentCompId;
	}

	/**
	 * Choose the overload by the key the target method filters on: link-name overloads for forms,
	 * pages and workflows, and id overloads for page snippets and custom functions.
	 */
	public static ComponentReferenceUtil getInstance(Long appId, String linkName) throws Exception {
		return new ComponentReferenceUtil(appId, linkName);

	}

	public static ComponentReferenceUtil getInstance(Long appId, Long componentId) throws Exception {
		return new ComponentReferenceUtil(appId, componentId);
	}

	/**
	 * Link name plus owning form id, which the blueprint and approval criteria need alongside the
	 * link name.
	 */
	public static ComponentReferenceUtil getInstance(Long appId, String linkName, Long parentCompId) throws Exception {
		return new ComponentReferenceUtil(appId, linkName, parentCompId);

	}

	public static ComponentReferenceUtil getInstance(Long appId, Long componentId, Long parentCompId) throws Exception {
		return new ComponentReferenceUtil(appId, componentId, parentCompId);
	}

	/**
	 * Reads the form's integration-service module from application metadata through
	 * MetaManagerBeanImpl rather than querying tables. The result therefore holds zero or one
	 * entry: the connection whose id that module carries.
	 */
	public JSONArray getReferencesInIntegrationForm() throws Exception {
		JSONArray connectionArray = new JSONArray();
		Integration_Service_Module integServiceEntity = MetaManagerBeanImpl.getInstance()
				.getApplication(applicationId).getForm(componentLinkName).getIntegrationServiceModuleEntity();
		if (integServiceEntity != null) {
			connectionArray.put(ZCConnection.getInstance(integServiceEntity.getConnectionId(), applicationId)
					.getBasicJSONForApi());
		}
		return connectionArray;
	}

	/**
	 * Walks from the application through the tab layout to the page component named
	 * componentLinkName, then to that form's components, their integration fields and the service
	 * module. It returns one row per integration field carrying CONNECTION_ID and leaves the
	 * result set open, so callers close it with try-with-resources.
	 */
	private ZCDataSet getFormReferences() throws Exception {
		SelectQuery formReferences = new SelectQueryImpl(new Table("WebApplication"));
		formReferences.addSelectColumn(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"));
		formReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
				new String[] { "LAYOUT_ID" }, 2));
		formReferences.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" },
				new String[] { "PAGE_ID" }, 2));
		formReferences.addJoin(new Join("Page_Component", "Form_Component", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "FORM_ID" }, 2));
		formReferences.addJoin(new Join("Form_Component", "Form_Integration_Field",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		formReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module",
				new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 2));
		// The page component is matched by name together with APPLICATION_ID, so a form with the
		// same name in another application is excluded.
		formReferences.setCriteria(CDACriteria
				.get(Column.getColumn("Page_Component", "COMPONENT_NAME"), componentLinkName, 0)
				.and(CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0)));
		return CreatorDataAccess.getZCDataSet(formReferences);
	}

	private ZCDataSet getSubFormReferences() throws Exception {
		// Finds connections used by integration fields inside subforms of the form named
		// componentLinkName. The path runs parent form, its subform fields, their select options,
		// the referenced form's page component, that form's components and finally their
		// integration fields and service module.
		SelectQuery subformIntegFieldReferences = new SelectQueryImpl(Table.getTable("WebApplication"));
		subformIntegFieldReferences.addSelectColumn(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"));
		subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
		subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
		subformIntegFieldReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
				new String[] { "LAYOUT_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" },
				new String[] { "PAGE_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "FORM_ID" }, 2));
		// Form_Component appears twice in this query. The alias parentFormComponent names the
		// parent form's own fields, while the unaliased Form_Component joined later names the
		// subform's fields, so swapping the aliases would join the wrong set of fields.
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"),
				Table.getTable("Form_Component", "parentFormComponent"), new String[] { "FORM_ID" },
				new String[] { "FORM_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "parentFormComponent"),
				Table.getTable("Form_SubForm_Field"), new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join("Form_SubForm_Field", "Form_Select_Option",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		// Each select option of a subform field points through REF_FORM_COMPONENT_ID at a
		// component of the referenced form. That component's FORM_ID then leads to the referenced
		// form's page component, aliased subformPageComponent.
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"),
				Table.getTable("Form_Component", "referenceFormComponent"),
				new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "referenceFormComponent"),
				Table.getTable("Page_Component", "subformPageComponent"), new String[] { "FORM_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Page_Component", "subformPageComponent"),
				Table.getTable("Form_Component"), new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" },
				2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"),
				Table.getTable("Form_Integration_Field"), new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module",
				new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 2));
		Criteria applicationCriteria = CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
				applicationId, 0);
		// Only referenced forms whose page component has PAGE_ID 0 are kept; this condition is on
		// the aliased subform page component, not on the parent form's page.
		Criteria pageIdZeroCriteria = CDACriteria.get(Column.getColumn("subformPageComponent", "PAGE_ID"), 0,
				0);
		Criteria parentFormCriteria = CDACriteria
				.get(Column.getColumn("Page_Component", "COMPONENT_NAME"), componentLinkName, 0);
		subformIntegFieldReferences.setCriteria(applicationCriteria.and(pageIdZeroCriteria).and(parentFormCriteria));
		return CreatorDataAccess.getZCDataSet(subformIntegFieldReferences);
	}

	/**
	 * Merges ids from direct integration fields and from subforms into one HashSet, so a
	 * connection used by both appears once. For example, form rows 5, 5 and subform rows 5, 7 give
	 * exactly two JSON entries, for 5 and 7.
	 */
	public JSONArray getReferencesInForm() throws Exception {

		JSONArray connectionArray = new JSONArray();
		Set<Long> connectionSet = new HashSet<>();
		try (ZCDataSet formDataSet = getFormReferences()) {
			while (formDataSet.next()) {
				Long connectionId = (Long) formDataSet.getValue("CONNECTION_ID");
				// A null CONNECTION_ID is skipped rather than added to the set.
				if (connectionId != null) {
					connectionSet.add(connectionId);
				}
			}
		}

		// Subform ids are read after direct ids; the order does not change the result because both
		// feed the same set.
		try (ZCDataSet subFormDataSet = getSubFormReferences()) {
			while (subFormDataSet.next()) {
				Long connectionId = (Long) subFormDataSet.getValue("CONNECTION_ID");
				if (connectionId != null) {
					connectionSet.add(connectionId);
				}
			}
		}
		// Each distinct id costs one ZCConnection.getInstance call, and output order follows
		// HashSet iteration, not query order.
		Iterator<Long> connectionItr = connectionSet.iterator();
		while (connectionItr.hasNext()) {
			connectionArray.put(
					ZCConnection.getInstance(connectionItr.next(), applicationId).getBasicJSONForApi());
		}
		return connectionArray;
	}

	/**
	 * Combines two sources for the page named componentLinkName: connections attached to the page
	 * itself through Connections_In_Pages, and connections used by the page's scripts through the
	 * page-snippet query. Both sources require Connection_Details VISIBLE to be true, and their
	 * ids share one set, so a connection found by both is described once.
	 */
	public JSONArray getReferencesInPages() throws Exception {

		JSONArray connectionArray = new JSONArray();
		Set<Long> connectionList = new HashSet<>();
		SelectQuery panelConnection = new SelectQueryImpl(new Table("WebApplication"));
		panelConnection.addSelectColumn(Column.getColumn("Connections_In_Pages", "CONNECTION_ID"));
		panelConnection.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
				new String[] { "LAYOUT_ID" }, 2));
		panelConnection.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" },
				new String[] { "PAGE_ID" }, 2));
		panelConnection.addJoin(new Join("Page_Component", "ZCPages", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "ZCPAGES_ID" }, 2));
		panelConnection.addJoin(new Join("ZCPages", "Connections_In_Pages", new String[] { "ZCPAGES_ID" },
				new String[] { "ZCPAGES_ID" }, 2));
		panelConnection.addJoin(new Join("Connections_In_Pages", "Connection_Details",
				new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, 2));
		// The criteria group as name AND (application AND visible), which selects the same rows as
		// a flat chain of the three conditions.
		panelConnection.setCriteria(
				CDACriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, 0)
						.and(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId,
								0)
								.and(CDACriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true,
										0))));
		try (ZCDataSet panelDataSet = CreatorDataAccess.getZCDataSet(panelConnection)) {

			while (panelDataSet.next()) {
				Long connectionId = (Long) panelDataSet.getValue("CONNECTION_ID");
				if (connectionId != null) {
					connectionList.add(connectionId);
				}
			}
		}
		// getReferencesInPageSnippet returns joins without criteria, so setCriteria must be called
		// before the query runs; otherwise it would run with no filter at all.
		SelectQuery pageSnippetConnection = getReferencesInPageSnippet();
		pageSnippetConnection.setCriteria(
				CDACriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, 0)
						.and(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId,
								0)
								.and(CDACriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true,
										0))));
		try (ZCDataSet pageSnippetDataSet = CreatorDataAccess.getZCDataSet(pageSnippetConnection)) {
			while (pageSnippetDataSet.next()) {
				Long connectionId = (Long) pageSnippetDataSet.getValue("CONNECTION_ID");
				if (connectionId != null) {
					connectionList.add(connectionId);
				}
			}
		}
		Iterator<Long> connectionItr = connectionList.iterator();
		while (connectionItr.hasNext()) {
			connectionArray.put(
					ZCConnection.getInstance(connectionItr.next(), applicationId).getBasicJSONForApi());
		}
		return connectionArray;
	}

	/**
	 * Builds, but does not run, the join from the application through the page, page script and
	 * workflow page to Connections_In_Workflows and Connection_Details. It sets no criteria, so
	 * each caller attaches its own filter, either by page name or by workflow page id.
	 */
	private SelectQuery getReferencesInPageSnippet() throws Exception {
		SelectQuery pageFunctions = new SelectQueryImpl(new Table("WebApplication"));
		pageFunctions.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		pageFunctions.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
				new String[] { "LAYOUT_ID" }, 2));
		pageFunctions.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" },
				new String[] { "PAGE_ID" }, 2));
		pageFunctions.addJoin(new Join("Page_Component", "ZCPages", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "ZCPAGES_ID" }, 2));
		pageFunctions.addJoin(new Join("ZCPages", "Page_Script", new String[] { "ZCPAGES_ID" },
				new String[] { "ZCPAGES_ID" }, 2));
		// Page_Script SCRIPT_ID is matched to WORKFLOW_PAGE_ID, and the workflow page's FILE_ID is
		// the value Connections_In_Workflows stores as WORKFLOW_ID.
		pageFunctions.addJoin(new Join("Page_Script", "Workflow_Page", new String[] { "SCRIPT_ID" },
				new String[] { "WORKFLOW_PAGE_ID" }, 2));
		pageFunctions.addJoin(new Join("Workflow_Page", "Connections_In_Workflows", new String[] { "FILE_ID" },
				new String[] { "WORKFLOW_ID" }, 2));
		pageFunctions.addJoin(new Join("Connections_In_Workflows", "Connection_Details",
				new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, 2));
		return pageFunctions;
	}

	/**
	 * Looks up one page script by comparing componentId with WORKFLOW_PAGE_ID, keeping only
	 * visible connections. Unlike the set-based methods, each matching row appends its own JSON
	 * entry, so a connection reached through several rows is listed once per row.
	 */
	public JSONArray getReferencesInPageSnippets() throws Exception {
		JSONArray connectionArray = new JSONArray();
		SelectQuery pageSnippetReferences = getReferencesInPageSnippet();

		pageSnippetReferences.setCriteria(
				CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)
						.and(CDACriteria.get(Column.getColumn("Workflow_Page", "WORKFLOW_PAGE_ID"), componentId,
								0)
								.and(CDACriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true,
										0))));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(pageSnippetReferences)) {
			while (dataSet.next()) {
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if (connectionId != null) {
					connectionArray.put(
							ZCConnection.getInstance(connectionId, applicationId).getBasicJSONForApi());
				}
			}
		}

		return connectionArray;
	}

	/**
	 * Builds the shared workflow query without criteria: workflow to groups to actions, then three
	 * branches from each action to where a connection id can live. These are
	 * Integration_Service_Meta, Integration_Action_Configuration and Connections_In_Workflows
	 * through CUSTOM_PROCESS_ID, plus Connection_Details for visibility. Callers must set
	 * criteria, and CONFIG, TYPE and VISIBLE are selected so getWorkflowReferences can decide per
	 * action type which source holds the id.
	 */
	private SelectQuery getReferencesInWorkflowQuery() {

		SelectQuery appWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
		// Three tables each contribute a CONNECTION_ID column in this select order. The type 16
		// branch of getWorkflowReferences reads a column by position, so reordering these select
		// lines changes which value it gets.
		appWorkflowReferences.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("App_Workflow_Actions", "CONFIG"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("App_Workflow_Actions", "TYPE"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("Integration_Service_Meta", "CONNECTION_ID"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("Integration_Action_Configuration", "CONNECTION_ID"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("Connection_Details", "VISIBLE"));

		appWorkflowReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, 2));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
				new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta",
				new String[] { "SERVICE_META_ID" }, new String[] { "SERVICE_META_ID" }, 1));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Integration_Action_Configuration",
				new String[] { "SERVICE_ACTION_CONFIG_ID" }, new String[] { "ACTION_CONFIGURATION_ID" },
				1));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows",
				new String[] { "CUSTOM_PROCESS_ID" }, new String[] { "WORKFLOW_ID" }, 1));
		appWorkflowReferences.addJoin(new Join("Connections_In_Workflows", "Connection_Details",
				new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, 1));
		return appWorkflowReferences;
	}
	
	/**
	 * Finds payment connections configured on the workflow whose LINK_NAME is componentLinkName in
	 * this application, keeping only visible connections. The Page_Component join adds no
	 * criterion of its own.
	 */
	private ZCDataSet getPaymentWorkflowConnection() throws Exception {
		SelectQuery paymentConnection = new SelectQueryImpl(new Table("App_Workflows"));
		paymentConnection.addSelectColumn(Column.getColumn("Payment_Config", "PAYMENT_CONNECTION_ID"));
		paymentConnection.addJoin(new Join("App_Workflows", "Payment_Config", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, 2));
		paymentConnection.addJoin(new Join("Payment_Config", "Page_Component", new String[] { "FORM_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		paymentConnection
				.addJoin(new Join("Payment_Config", "Connection_Details", new String[] { "PAYMENT_CONNECTION_ID" },
						new String[] { "CONNECTION_ID" }, 2));
		paymentConnection.setCriteria(CDACriteria
				.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0)
				.and(CDACriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0)
						.and(CDACriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		return CreatorDataAccess.getZCDataSet(paymentConnection);
	}

	/**
	 * Adds component-specific joins and criteria to the shared workflow query and runs it. All
	 * three branches restrict App_Workflow_Actions TYPE to 8, 16 or 17 through integActions; these
	 * are the only types getWorkflowReferences extracts an id from. For any other component type
	 * no criteria are set and the base query runs unfiltered.
	 */
	private ZCDataSet getCriteriaForWorkflow(AppComponent.ComponentType workflowType) throws Exception {

		SelectQuery workflowReferences = getReferencesInWorkflowQuery();
		Criteria integActions = CDACriteria.get(Column.getColumn("App_Workflow_Actions", "TYPE"),
				new Integer[] { 8, 16, 17 },
				8);
		switch (workflowType) {
			case BLUEPRINT:
				// Blueprint actions are reached in reverse. The workflow is the post-transition
				// workflow of a manual transition, which belongs to a transition, which belongs to
				// a blueprint, and the blueprint is then matched by parentComponentId and link
				// name.
				workflowReferences.addJoin(new Join("App_Workflows", "Manual_Transition",
						new String[] { "WORKFLOW_ID" }, new String[] { "POST_TRANSITION_WORKFLOW_ID" },
						2));
				workflowReferences.addJoin(new Join("Manual_Transition", "Transition", new String[] { "TRANSITION_ID" },
						new String[] { "TRANSITION_ID" }, 2));
				workflowReferences.addJoin(new Join("Transition", "Blueprint", new String[] { "BLUEPRINT_ID" },
						new String[] { "BLUEPRINT_ID" }, 2));
				workflowReferences.setCriteria(CDACriteria
						.get(Column.getColumn("Blueprint", "FORM_ID"), parentComponentId, 0)
						.and(CDACriteria.get(Column.getColumn("Blueprint", "LINK_NAME"), componentLinkName,
								0)
								.and(CDACriteria.get(
										Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId,
										0)
										.and(integActions))));
				break;
			case WORKFLOW:
				// Plain workflows are matched directly by LINK_NAME and application, with an extra
				// condition comparing App_Workflows TYPE against 2.
				workflowReferences
						.setCriteria(
								CDACriteria
										.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName,
												0)
										.and(CDACriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"),
												applicationId, 0))
										.and(CDACriteria.get(Column.getColumn("App_Workflows", "TYPE"),
												Integer.valueOf(2), 1))
										.and(integActions));
				break;
			case APPROVAL_WORKFLOW:
				// Approval workflows are reached as the task of an approval step action, then
				// through the step to the approval. The approval is matched by APPROVAL_LINK_NAME
				// and by parentComponentId as its FORM_ID.
				workflowReferences.addJoin(new Join("App_Workflows", "Approval_Step_Action_Task",
						new String[] { "WORKFLOW_ID" }, new String[] { "TASK_ID" }, 2));
				workflowReferences.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action",
						new String[] { "STEP_ACTION_ID" }, new String[] { "STEP_ACTION_ID" }, 2));
				workflowReferences.addJoin(new Join("Approval_Step_Action", "Approval_Step",
						new String[] { "STEP_ID" }, new String[] { "APPROVAL_STEP_ID" }, 2));
				workflowReferences.addJoin(new Join("Approval_Step", "Approval", new String[] { "APPROVAL_ID" },
						new String[] { "APPROVAL_ID" }, 2));
				workflowReferences.setCriteria(
						CDACriteria.get(Column.getColumn("Approval", "APPROVAL_LINK_NAME"), componentLinkName,
								0)
								.and(CDACriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"),
										applicationId, 0))
								.and(CDACriteria
										.get(Column.getColumn("Approval", "FORM_ID"), parentComponentId, 0)
										.and(integActions)));
				break;
			default:
				break;
		}
		return CreatorDataAccess.getZCDataSet(workflowReferences);
	}

	/**
	 * Collects ids from workflow actions and from payment configuration into one set before
	 * building JSON, so duplicates across rows and sources are described once. For each row, the
	 * action type decides which column or config holds the id.
	 */
	public JSONArray getWorkflowReferences(AppComponent.ComponentType workflowType) throws Exception {
		JSONArray connectionArray = new JSONArray();
		Set<Long> connectionIds = new HashSet<>();
		try (ZCDataSet workflowDataSet = getCriteriaForWorkflow(workflowType)) {
			while (workflowDataSet.next()) {
				Long connectionId = null;
				// TYPE is unboxed directly. For the blueprint, workflow and approval types, the
				// integActions filter guarantees it is non-null and one of 8, 16 or 17.
				int actionType = (int) workflowDataSet.getValue("TYPE");
				// A row without a Connection_Details match yields a null VISIBLE, which is treated
				// as not visible.
				boolean isVisible = workflowDataSet.getValue("VISIBLE") != null ? (boolean) workflowDataSet.getValue("VISIBLE") : false;
				switch (actionType) {
					case 8:
						// Type 8 keeps the id inside the action's CONFIG JSON, so a CONFIG holding
						// connectionId 42 adds 42. A null or empty CONFIG becomes an empty object
						// and adds nothing.
						JSONObject actionConfig = StringUtils.isNotEmpty((String) workflowDataSet.getValue("CONFIG")) ? new JSONObject((String) workflowDataSet.getValue("CONFIG")) : new JSONObject();
						if (actionConfig.has("connectionId")) {
							connectionId = actionConfig.optLong("connectionId");
						}
						break;
					case 16:
						// Type 16 reads the value at result position 4 rather than a named column;
						// see the select order in getReferencesInWorkflowQuery.
						connectionId = (Long) workflowDataSet.getValue(4);
						break;
					case 17:
						// Type 17 takes the named CONNECTION_ID only when the connection is
						// visible, the same rule the other queries put in their criteria.
						if (isVisible) {
							connectionId = (Long) workflowDataSet.getValue("CONNECTION_ID");
						} 
						break;
					default:
						break;
				}
				if (connectionId != null) {
					connectionIds.add(connectionId);
				}
			}
		}
		// Payment connections are added to the same set. This query runs for every workflow type
		// and is filtered only by LINK_NAME, application and visibility.
		try (ZCDataSet paymentDataSet = getPaymentWorkflowConnection()) {
			while(paymentDataSet.next()) {
				Long connectionId = (Long) paymentDataSet.getValue("PAYMENT_CONNECTION_ID");
				if(connectionId !=null) {
					connectionIds.add(connectionId);
				}
			}
		}
		Iterator<Long> connectionItr = connectionIds.iterator();
		while (connectionItr.hasNext()) {
			connectionArray.put(
					ZCConnection.getInstance(connectionItr.next(), applicationId).getBasicJSONForApi());
		}
		return connectionArray;
	}

	/**
	 * Starts from Connections_In_Workflows and keeps rows whose Custom_Workflow, joined by
	 * FILE_ID, has FUNCTION_ID equal to componentId and whose connection is visible. The
	 * Application_Functions and NameSpace joins add no criteria.
	 */
	private ZCDataSet getCustomFunctionReferences() throws Exception {
		SelectQuery functionReferences = new SelectQueryImpl(new Table("Connections_In_Workflows"));
		functionReferences.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		functionReferences.addJoin(new Join("Connections_In_Workflows", "Custom_Workflow",
				new String[] { "WORKFLOW_ID" }, new String[] { "FILE_ID" }, 2));
		functionReferences.addJoin(new Join("Connections_In_Workflows", "Connection_Details",
				new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, 2));
		functionReferences.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[] { "FUNCTION_ID" },
				new String[] { "FUNCTION_ID" }, 2));
		functionReferences.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" },
				new String[] { "NAMESPACE_ID" }, 1));
		functionReferences.setCriteria(CDACriteria
				.get(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), componentId, 0)
				.and(CDACriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0)));
		return CreatorDataAccess.getZCDataSet(functionReferences);
	}

	/**
	 * Appends one JSON entry per matching row, without merging repeated ids.
	 */
	public JSONArray getReferencesInCustomFunctions() throws Exception {

		JSONArray connectionArray = new JSONArray();
		try (ZCDataSet dataSet = getCustomFunctionReferences()) {
			while (dataSet.next()) {
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if (connectionId != null) {
					connectionArray.put(
							ZCConnection.getInstance(connectionId, applicationId).getBasicJSONForApi());
				}
			}
		}
		return connectionArray;
	}

	/**
	 * Narrows the shared workflow query to one action, by its LINK_NAME, within the workflow named
	 * componentLinkName. Unlike getWorkflowReferences, it ignores action type and VISIBLE, reads
	 * the named CONNECTION_ID and adds one entry per row.
	 */
	public JSONArray getReferencesInWorkflowAction(String actionLinkName) throws Exception {
		JSONArray connectionArray = new JSONArray();
		SelectQuery appWorkflowReferences = getReferencesInWorkflowQuery();
		appWorkflowReferences.setCriteria(
				CDACriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0)
						.and(CDACriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"),
								applicationId, 0))
						.and(CDACriteria.get(Column.getColumn("App_Workflow_Actions", "LINK_NAME"), actionLinkName,
								0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(appWorkflowReferences)) {
			while (dataSet.next()) {
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if (connectionId != null) {
					connectionArray.put(
							ZCConnection.getInstance(connectionId, applicationId).getBasicJSONForApi());
				}
			}
		}
		return connectionArray;
	}

	/**
	 * Runs the same lookups as the list methods and returns true at the first non-null id, so
	 * later queries are skipped once a match is found. Any exception is logged and the method
	 * returns false, so callers see false both for no reference and for a failed lookup.
	 */
	public boolean isConnectionReferenced(AppComponent.ComponentType componentType) {
		boolean isConnectionReferenced = false;
		try {
			switch (componentType) {
				case THIRD_PARTY_FORM:
				case FORM: {
					// Forms first check the integration module from metadata, the same source
					// getReferencesInIntegrationForm uses, before querying fields and subforms.
					if (MetaManagerBeanImpl.getInstance().getApplication(applicationId)
							.getForm(componentLinkName).getIntegrationServiceModuleEntity() != null) {
						return true;
					}
					try (ZCDataSet formDataSet = getFormReferences()) {
						while (formDataSet.next()) {
							Long connectionId = (Long) formDataSet.getValue("CONNECTION_ID");
							if (connectionId != null) {
								return true;
							}
						}
					}
					try (ZCDataSet subFormDataSet = getSubFormReferences()) {
						while (subFormDataSet.next()) {
							Long connectionId = (Long) subFormDataSet.getValue("CONNECTION_ID");
							if (connectionId != null) {
								return true;
							}
						}
					}
	
					break;
				} 
				case WORKFLOW:
				case APPROVAL_WORKFLOW:
				case BLUEPRINT: {
					// Mirrors getWorkflowReferences row by row but tests only presence. For type 8
					// the connectionId key in CONFIG is enough, whatever its value.
					try (ZCDataSet workflowDataSet = getCriteriaForWorkflow(componentType)) {
						while (workflowDataSet.next()) {
							int actionType = (int) workflowDataSet.getValue("TYPE");
							boolean isVisible = workflowDataSet.getValue("VISIBLE") != null ? (boolean) workflowDataSet.getValue("VISIBLE") : false;
							switch (actionType) {
								case 8:
									JSONObject actionConfig = StringUtils.isNotEmpty((String) workflowDataSet.getValue("CONFIG")) ? new JSONObject((String) workflowDataSet.getValue("CONFIG")) : new JSONObject();
									if (actionConfig.has("connectionId")) {
										return true;
									}
									break;
								case 16:
										if (workflowDataSet.getValue(4) != null) {
											return true;
										}
									break;
								case 17:
									if (workflowDataSet.getValue("CONNECTION_ID") != null && isVisible) {
										return true;
									}
									break;
								default:
									break;
							}
						}
					}
					// Payment configuration is checked only after no action row matched.
					try (ZCDataSet paymentDataSet = getPaymentWorkflowConnection()) {
						while(paymentDataSet.next()) {
							Long connectionId = (Long) paymentDataSet.getValue("PAYMENT_CONNECTION_ID");
							if (connectionId != null) {
								return true;
							} 
						}
					}
					break;
				}
				// Functions filter on componentId, so the instance must come from an id-based
				// getInstance overload.
				case FUNCTION:
					try (ZCDataSet functionDataSet = getCustomFunctionReferences()) {
						while (functionDataSet.next()) {
							Long connectionId = (Long) functionDataSet.getValue("CONNECTION_ID");
							if (connectionId != null) {
								return true;
							}
						}
					}
					break;
				case PAGE:
					// Pages are the only case that assigns the flag instead of returning;
					// exceptions thrown by isConnectionReferencedInPages land in the catch below.
					isConnectionReferenced = isConnectionReferencedInPages();
				break;
				default:
					break;
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",
					new Object[] { componentLinkName, exception });
		}
		// This value can be true only through the PAGE case; every other match returns early.
		return isConnectionReferenced;
	}

	/**
	 * Boolean form of getReferencesInWorkflowAction, with the same criteria, returning true at the
	 * first row with a non-null CONNECTION_ID. Query errors are logged and yield false.
	 */
	public boolean isConnectionReferencesInActions(String actionLinkName) {
		SelectQuery appWorkflowReferences = getReferencesInWorkflowQuery();
		appWorkflowReferences.setCriteria(
				CDACriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0)
						.and(CDACriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"),
								applicationId, 0))
						.and(CDACriteria.get(Column.getColumn("App_Workflow_Actions", "LINK_NAME"), actionLinkName,
								0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(appWorkflowReferences)) {
			while (dataSet.next()) {
				if (dataSet.getValue("CONNECTION_ID") != null) {
					return true;
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",
					new Object[] { componentLinkName, exception });
		}
		return false;
	}

	/**
	 * Checks one page script by matching componentId against Workflow_Page FILE_ID, whereas
	 * getReferencesInPageSnippets matches WORKFLOW_PAGE_ID. Errors while running or reading the
	 * query are logged and give false.
	 */
	public boolean isConnectionReferencedInPS() throws Exception {

		SelectQuery pageSnippetReferences = getReferencesInPageSnippet();

		pageSnippetReferences
				.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)
						.and(CDACriteria.get(Column.getColumn("Workflow_Page", "FILE_ID"), componentId, 0)
								.and(CDACriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true,
										0))));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(pageSnippetReferences)) {
			while (dataSet.next()) {
				if (dataSet.getValue("CONNECTION_ID") != null) {
					return true;
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",
					new Object[] { componentLinkName, exception });
		}
		return false;
	}
	/**
	 * Runs the same two queries as getReferencesInPages but stops at the first visible connection,
	 * so the page-snippet query runs only when no panel connection is found. Exceptions propagate
	 * to the caller, and isConnectionReferenced catches them there.
	 */
	public boolean isConnectionReferencedInPages() throws Exception {
		SelectQuery panelConnection = new SelectQueryImpl(new Table("WebApplication"));
		panelConnection.addSelectColumn(Column.getColumn("Connections_In_Pages", "CONNECTION_ID"));
		panelConnection.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
				new String[] { "LAYOUT_ID" }, 2));
		panelConnection.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" },
				new String[] { "PAGE_ID" }, 2));
		panelConnection.addJoin(new Join("Page_Component", "ZCPages", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "ZCPAGES_ID" }, 2));
		panelConnection.addJoin(new Join("ZCPages", "Connections_In_Pages", new String[] { "ZCPAGES_ID" },
				new String[] { "ZCPAGES_ID" }, 2));
		panelConnection.addJoin(new Join("Connections_In_Pages", "Connection_Details",
				new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, 2));
		panelConnection.setCriteria(
				CDACriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, 0)
						.and(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId,
								0)
								.and(CDACriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true,
										0))));
		try (ZCDataSet panelDataSet = CreatorDataAccess.getZCDataSet(panelConnection)) {

			while (panelDataSet.next()) {
				Long connectionId = (Long) panelDataSet.getValue("CONNECTION_ID");
				if (connectionId != null) {
					return true;
				}
			}
		}
		SelectQuery pageSnippetConnection = getReferencesInPageSnippet();
		pageSnippetConnection.setCriteria(
				CDACriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentLinkName, 0)
						.and(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId,
								0)
								.and(CDACriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true,
										0))));
		try (ZCDataSet pageSnippetDataSet = CreatorDataAccess.getZCDataSet(pageSnippetConnection)) {
			while (pageSnippetDataSet.next()) {
				Long connectionId = (Long) pageSnippetDataSet.getValue("CONNECTION_ID");
				if (connectionId != null) {
						return true;
					}
			}
		}
	return false;
	}
}
