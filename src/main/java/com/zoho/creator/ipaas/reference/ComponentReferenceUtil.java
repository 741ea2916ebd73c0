/*
 * Finds which connections an app component uses by running join queries over the app metadata
 * tables and collecting the CONNECTION_ID of each row. Components covered are forms, pages, page
 * snippets, page functions, workflows, blueprints, approvals, batch workflows, custom functions
 * and single workflow actions. An instance holds one application id plus a link name or a numeric
 * component id, and sometimes a parent component id. The get... methods turn the found ids into
 * connection JSON, removing duplicate ids in some cases, while the is... methods return only
 * is_referenced and is_deprecated flags. Workflow lookups may first resolve the real workflow
 * kind, which rewrites the link name and parent id stored on the instance, so later calls on the
 * same instance see the rewritten values.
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
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances come only from the getInstance factories. Which fields are filled depends on the
 * factory used, and each query method reads only some of them. Methods that match on
 * COMPONENT_NAME or LINK_NAME need the link-name forms. The snippet, page-function and
 * custom-function methods need the numeric-id forms. Blueprint, approval and batch lookups that
 * skip workflow-kind resolution also need a parent component id.
 */
public class ComponentReferenceUtil {
	
	/**
	 * Used only by the is... checks, which catch failures, log them here and still return a flags
	 * object.
	 */
	private static final Logger LOGGER = Logger.getLogger(ComponentReferenceUtil.class.getName());

	/**
	 * Compared with Page_Component.COMPONENT_NAME, App_Workflows.LINK_NAME, Blueprint.LINK_NAME,
	 * Approval.APPROVAL_LINK_NAME or Batch_Process.LINK_NAME, depending on the method.
	 * getCorrectedWorkflowType can overwrite it with a blueprint or approval link name.
	 */
	private String componentLinkName;
	/**
	 * Restricts most queries to one application and is passed to ZCConnection.getInstance when
	 * each connection is loaded for output.
	 */
	private Long applicationId;
	/**
	 * Matched against Workflow_Page, Connections_In_Workflows, Page_Onload_Script or
	 * Custom_Workflow ids by the methods that look a component up by number rather than by name.
	 */
	private Long componentId;
	/**
	 * Form id used as an extra filter in the blueprint, approval and batch criteria. It is set
	 * either by a factory or as a side effect of getCorrectedWorkflowType.
	 */
	private Long parentComponentId;
	
	/**
	 * Leaves componentId and parentComponentId null, which suits the methods that filter by link
	 * name and application only.
	 */
	private ComponentReferenceUtil(Long appId,String linkName){
		this.applicationId = appId;
		this.componentLinkName = linkName;
	}
	
	/**
	 * Leaves componentLinkName null, so only the methods keyed on componentId produce matches from
	 * an instance built this way.
	 */
	private ComponentReferenceUtil(Long appId,Long componentId){
		this.applicationId = appId;
		this.componentId = componentId;
	}
	
	/**
	 * Adds the parent form id needed when a blueprint, approval or batch workflow is queried
	 * directly without first resolving the workflow kind.
	 */
	private ComponentReferenceUtil(Long appId,String linkName,Long parentCompId){
		this.applicationId = appId;
		this.componentLinkName = linkName;
		this.parentComponentId = parentCompId;
	}
	
	/**
	 * Numeric-id variant that also carries a parent id.
	 */
	private ComponentReferenceUtil(Long appId,Long componentId,Long parentCompId){
		this.applicationId = appId;
		this.componentId = componentId;
		this.parentComponentId = parentCompId;
	}
	
	/**
	 * Every factory just forwards to the matching constructor and returns a new instance on each
	 * call. Nothing is cached or shared between instances.
	 */
	public static ComponentReferenceUtil getInstance(Long appId,String linkName) throws Exception{
		return new ComponentReferenceUtil(appId, linkName);
	}
	
	public static ComponentReferenceUtil getInstance(Long appId,Long componentId) throws Exception{
		return new ComponentReferenceUtil(appId, componentId);
	}
	
	public static ComponentReferenceUtil getInstance(Long appId,String linkName,Long parentCompId) throws Exception{
		return new ComponentReferenceUtil(appId, linkName,parentCompId);
	}
	
	public static ComponentReferenceUtil getInstance(Long appId,Long componentId,Long parentCompId) throws Exception{
		return new ComponentReferenceUtil(appId, componentId,parentCompId);
	}
	
	/**
	 * Reads the integration service module of the form named by componentLinkName from the
	 * application metadata rather than from a query. It returns an empty array when the form has
	 * no module. Otherwise it returns one connection object whose datasources array holds exactly
	 * one entry built from that module.
	 */
	public JSONArray getReferencesInIntegrationForm() throws Exception{
		JSONArray connectionArray = new JSONArray();
		Integration_Service_Module integServiceEntity = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getForm(componentLinkName).getIntegrationServiceModuleEntity();
		// The same two-key list is passed to getJSON throughout this class, so every connection
		// object built with it has the same shape.
		List<String> fields = new ArrayList<String>();
		fields.add("authorized_account");
		fields.add("permissions");
		if(integServiceEntity != null) {
			ZCConnection connection = ZCConnection.getInstance(integServiceEntity.getConnectionId(),applicationId);
			JSONObject connectionInfo = connection.getJSON(fields);
			// The returned object replaces connectionInfo, so the value given back by
			// isAuthOperationEnabled is what gets stored.
			connectionInfo = CommonUtil.isAuthOperationEnabled(connection,connectionInfo);
			// The datasource JSON comes straight from the module entity without loading the
			// connection again, and it is wrapped in a one-element array.
			connectionInfo.put("datasources", new JSONArray().put(DatasourceUtil.populateDatasourceJsonWithoutConnection(integServiceEntity)));
			connectionArray.put(connectionInfo);
		}
		
		return connectionArray;
	}
	
	/**
	 * Walks from the application to the form's page component, then to its integration fields and
	 * their service modules. It yields one row per integration field, carrying CONNECTION_ID and
	 * SERVICE_MODULE_ID. The caller owns the returned dataset and must close it, which every
	 * caller here does with try-with-resources.
	 */
	private ZCDataSet getFormReferences() throws Exception {
		SelectQuery formReferences = new SelectQueryImpl(new Table("WebApplication"));
		formReferences.addSelectColumn(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"));
		formReferences.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"));
		
		formReferences.addJoin(new Join("WebApplication","Page_Component",new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		// The form's page component is linked by its PAGE_COMPONENT_ID matching
		// Form_Component.FORM_ID.
		formReferences.addJoin(new Join("Page_Component","Form_Component",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, 2));
		formReferences.addJoin(new Join("Form_Component","Form_Integration_Field",new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
		formReferences.addJoin(new Join("Form_Integration_Field","Integration_Service_Module",new String[] {"SERVICE_MODULE_ID"}, new String[] {"SERVICE_MODULE_ID"}, 2));
		
		// Filters on both the page component link name and the application id, so a link name
		// reused in another application does not match.
		formReferences.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "COMPONENT_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0))); 
				
		return CreatorDataAccess.getDBAccess().getDataSet(formReferences);
	}
	
	/**
	 * Finds integration fields inside inline subforms of the named form. The path goes from the
	 * parent form to its subform fields, then to their select options, the referenced form
	 * component and the subform's own form. From there it follows that form's components to their
	 * integration fields and service modules.
	 */
	private ZCDataSet getSubFormReferences() throws Exception {
		SelectQuery subformIntegFieldReferences = new SelectQueryImpl(Table.getTable("WebApplication"));
		subformIntegFieldReferences.addSelectColumn(Column.getColumn("Integration_Service_Module", "CONNECTION_ID"));
		subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "DISPLAY_NAME"));
		subformIntegFieldReferences.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
		subformIntegFieldReferences.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"));
		
		subformIntegFieldReferences.addJoin(new Join("WebApplication", "Page_Component", new String[] { "APPLICATION_ID" },new String[] { "APPLICATION_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 2));
		// Form_Component is joined twice more later on, once aliased and once unaliased, so this
		// alias keeps the parent form's components separate from the subform's.
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"), Table.getTable("Form_Component", "parentFormComponent"), new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "parentFormComponent"), Table.getTable("Form_SubForm_Field"), new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join("Form_SubForm_Field", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		
		// REF_FORM_COMPONENT_ID on the subform field's option points at a component of the
		// subform, and its FORM_ID leads to the subform itself.
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component", "referenceFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "referenceFormComponent"), Table.getTable("Form", "subform"), new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
	
		// This unaliased Form_Component holds every component of the subform, so each integration
		// field in it produces its own row.
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form", "subform"), Table.getTable("Form_Component"), new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"), Table.getTable("Form_Integration_Field"), new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 2));
		subformIntegFieldReferences.addJoin(new Join("Form_Integration_Field","Integration_Service_Module", new String[] { "SERVICE_MODULE_ID" },new String[] { "SERVICE_MODULE_ID" }, 2));
		
		Criteria applicationCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId,0);
		// Only subforms whose CATEGORY is the inline-subform value are counted. Other subform
		// kinds reached through the same joins are dropped here.
		Criteria inlinesubformCriteria = ZCCriteria.get(Column.getColumn("subform", "CATEGORY"), FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory(),0);
		Criteria parentFormCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "COMPONENT_NAME"), componentLinkName,0);
		subformIntegFieldReferences.setCriteria(applicationCriteria.and(inlinesubformCriteria).and(parentFormCriteria));

		return CreatorDataAccess.getDBAccess().getDataSet(subformIntegFieldReferences);
	}
	
	/**
	 * Merges the direct form rows and the inline subform rows into a map from connection id to
	 * service module ids. It then emits one object per distinct connection with its datasources
	 * attached. Example: form rows (c1,m1),(c1,m2) and subform rows (c1,m2),(c2,m3) give
	 * c1→{m1,m2} and c2→{m3}, so the result has two objects. Output order follows HashSet
	 * iteration and is not stable.
	 */
	public JSONArray getReferencesInForm() throws Exception {
		JSONArray connectionArray = new JSONArray();
		Set<Long> connectionSet= new HashSet<Long>();
		Map<Long,Set<Long>> datasourcesForConnection = new HashMap<Long,Set<Long>>();
		try(ZCDataSet dataSet = getFormReferences()){	
			while(dataSet.next()){
				// Rows without a connection are skipped completely, so their service module id
				// never reaches the map.
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					connectionSet.add(connectionId);
					Set<Long> datasourceSet;
					if(datasourcesForConnection.containsKey(connectionId)){
						datasourceSet = datasourcesForConnection.get(connectionId);
					}
					else{
						datasourceSet=new HashSet<Long>();
					}
					datasourceSet.add((Long) dataSet.getValue("SERVICE_MODULE_ID"));
					// For a set that was already present the put changes nothing. It only matters
					// for a newly created set.
					datasourcesForConnection.put(connectionId,datasourceSet);
					}
				}
			}
		// Same accumulation as the loop above. A connection found in both the form and a subform
		// keeps one entry with the union of module ids.
		try(ZCDataSet dataSet = getSubFormReferences()){
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					connectionSet.add(connectionId);
					Set<Long> datasourceSet;
					if(datasourcesForConnection.containsKey(connectionId)){
						datasourceSet = datasourcesForConnection.get(connectionId);
					}
					else{
						datasourceSet=new HashSet<Long>();
					}
					datasourceSet.add((Long) dataSet.getValue("SERVICE_MODULE_ID"));
					datasourcesForConnection.put(connectionId,datasourceSet);
				}
			}
			}
		Iterator<Long> connectionItr = connectionSet.iterator();
		List<String> fields = new ArrayList<String>();
		fields.add("authorized_account");
		fields.add("permissions");
		while(connectionItr.hasNext()){
			Long connectionId = connectionItr.next();
			ZCConnection connection = ZCConnection.getInstance(connectionId,applicationId);
			JSONObject connectionInfo = connection.getJSON(fields);
			connectionInfo = CommonUtil.isAuthOperationEnabled(connection,connectionInfo);
			// Every id in connectionSet was added to the map at the same time, so each connection
			// gets a datasources key here.
			if(datasourcesForConnection.containsKey(connectionId)) {
				connectionInfo.put("datasources",CommonUtil.getDatasourceJson(datasourcesForConnection.get(connectionId)));
			}
			connectionArray.put(connectionInfo);
		}
		return connectionArray;
	}
	
	/**
	 * Collects the visible connections a page uses from three sources: connections attached to the
	 * page, connections in page snippet scripts, and connections in the page's onload scripts.
	 * Each source is matched by page link name and application. The shared set removes duplicates,
	 * so a connection used in several places appears once, and the objects carry no datasources
	 * key.
	 */
	public JSONArray getReferencesInPages() throws Exception{
		JSONArray connectionArray = new JSONArray();
		Set<Long> connectionList = new HashSet<Long>();
		SelectQuery panelConnection = new SelectQueryImpl(new Table("WebApplication"));
		panelConnection.addSelectColumn(Column.getColumn("Connections_In_Pages", "CONNECTION_ID"));
		panelConnection.addJoin(new Join("WebApplication","Page_Component",new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		panelConnection.addJoin(new Join("Page_Component","ZCPages",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZCPAGES_ID"}, 2));
		
		panelConnection.addJoin(new Join("ZCPages","Connections_In_Pages",new String[] {"ZCPAGES_ID"}, new String[] {"ZCPAGES_ID"}, 2));
		panelConnection.addJoin(new Join("Connections_In_Pages","Connection_Details",new String[] {"CONNECTION_ID"}, new String[] {"CONNECTION_ID"}, 2));
		// VISIBLE must be true on Connection_Details, so hidden connections are left out of every
		// page source.
		panelConnection.setCriteria(ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"), componentLinkName, 0).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(panelConnection)){
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					connectionList.add(connectionId);
				}
			}
		}
		
		// The shared builder returns a query with joins but no criteria. The criteria set here use
		// the Page_Component and WebApplication tables that the builder joins.
		SelectQuery pageSnippetConnection = getReferencesInPageSnippet();
		
		pageSnippetConnection.setCriteria(ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"), componentLinkName, 0).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageSnippetConnection)){
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					connectionList.add(connectionId);
				}
			}
		}
		
		// The onload-script source uses the same three filters as the two queries above.
		SelectQuery pageFunctionConnection = getReferencesInPageFunction();
		
		pageFunctionConnection.setCriteria(ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"), componentLinkName, 0).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageFunctionConnection)){
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					connectionList.add(connectionId);
				}
			}
		}
		
		Iterator<Long> connectionItr = connectionList.iterator();
		List<String> fields = new ArrayList<String>();
		fields.add("authorized_account");
		fields.add("permissions");
		while(connectionItr.hasNext()){
			ZCConnection connection = ZCConnection.getInstance(connectionItr.next(),applicationId);
			JSONObject connectionInfo = connection.getJSON(fields);
			connectionInfo = CommonUtil.isAuthOperationEnabled(connection,connectionInfo);
			connectionArray.put(connectionInfo);
		}
		return connectionArray;
	}
	
	/**
	 * Builds, without criteria, the join from an application to its pages, their Page_Script rows
	 * and the matching Workflow_Page. Connections_In_Workflows is then reached through the page's
	 * FILE_ID and filtered down to existing Connection_Details. A new query is returned on each
	 * call, so each caller sets its own criteria without affecting the others.
	 */
	private SelectQuery getReferencesInPageSnippet() throws Exception {
		SelectQuery pageFunctions =new SelectQueryImpl(new Table("WebApplication"));
		pageFunctions.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		
		pageFunctions.addJoin(new Join("WebApplication","Page_Component",new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		pageFunctions.addJoin(new Join("Page_Component","ZCPages",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZCPAGES_ID"}, 2));
		
		pageFunctions.addJoin(new Join("ZCPages","Page_Script",new String[] {"ZCPAGES_ID"}, new String[] {"ZCPAGES_ID"}, 2));
		// A page script is tied to its workflow page by SCRIPT_ID matching WORKFLOW_PAGE_ID.
		pageFunctions.addJoin(new Join("Page_Script","Workflow_Page",new String[] {"SCRIPT_ID"}, new String[] {"WORKFLOW_PAGE_ID"}, 2));
		// The workflow page's FILE_ID is the WORKFLOW_ID under which its connections are recorded.
		pageFunctions.addJoin(new Join("Workflow_Page","Connections_In_Workflows",new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 2));
		pageFunctions.addJoin(new Join("Connections_In_Workflows","Connection_Details",new String[] {"CONNECTION_ID"}, new String[] {"CONNECTION_ID"}, 2));
		
		return pageFunctions;
	}
	
	/**
	 * Builds, without criteria, the join from an application to its pages, their onload scripts
	 * and the connections recorded under each script's WORKFLOW_ID. A new query is returned on
	 * each call so callers can add their own criteria.
	 */
	private SelectQuery getReferencesInPageFunction() throws Exception{
		SelectQuery pageFunctions = new SelectQueryImpl(new Table("WebApplication"));
		pageFunctions.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		
		pageFunctions.addJoin(new Join("WebApplication","Page_Component",new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		pageFunctions.addJoin(new Join("Page_Component","ZCPages",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZCPAGES_ID"}, 2));
		
		pageFunctions.addJoin(new Join("ZCPages","Page_Onload_Script",new String[] {"ZCPAGES_ID"}, new String[] {"ZCPAGES_ID"}, 2));
		pageFunctions.addJoin(new Join("Page_Onload_Script","Connections_In_Workflows",new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
		pageFunctions.addJoin(new Join("Connections_In_Workflows","Connection_Details",new String[] {"CONNECTION_ID"}, new String[] {"CONNECTION_ID"}, 2));
		
		return pageFunctions;
	}
	
	/**
	 * Looks up one page snippet by componentId against Workflow_Page.WORKFLOW_PAGE_ID and returns
	 * visible connections. An object is emitted per row with no duplicate removal, so a connection
	 * returned twice appears twice.
	 */
	public JSONArray getReferencesInPageSnippets() throws Exception{
		JSONArray connectionArray = new JSONArray();
		SelectQuery pageSnippetReferences = getReferencesInPageSnippet();
		
		pageSnippetReferences.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Workflow_Page", "WORKFLOW_PAGE_ID"), componentId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageSnippetReferences)){
			List<String> fields = new ArrayList<String>();
			fields.add("authorized_account");
			fields.add("permissions");
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					ZCConnection connection = ZCConnection.getInstance(connectionId,applicationId);
					JSONObject connectionInfo = connection.getJSON(fields);
					connectionInfo = CommonUtil.isAuthOperationEnabled(connection,connectionInfo);
					connectionArray.put(connectionInfo);
				}
			}
		}
		return connectionArray;
	}
	
	/**
	 * Looks up one page function by componentId against Connections_In_Workflows.WORKFLOW_ID.
	 * Unlike the other lookups, each object comes from getJSON() with no field list and without
	 * the isAuthOperationEnabled step, so its keys may differ. An object is emitted per row with
	 * no duplicate removal.
	 */
	public JSONArray getReferencesInPageFunctions() throws Exception{
		JSONArray connectionArray = new JSONArray();
		SelectQuery pageFunctionReferences = getReferencesInPageFunction();
		
		pageFunctionReferences.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Connections_In_Workflows", "WORKFLOW_ID"), componentId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageFunctionReferences)){
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					connectionArray.put(ZCConnection.getInstance(connectionId,applicationId).getJSON());
				}
			}
		}
		return connectionArray;
	}
	
	/**
	 * Base query shared by the workflow lookups: from a workflow through its groups to each
	 * action. It then adds joins of a different kind to the action's integration record and to
	 * Connections_In_Workflows, matched on the action's CUSTOM_PROCESS_ID, and then to
	 * Connection_Details. It produces one row per action, and callers tell the action kinds apart
	 * by TYPE.
	 */
	private SelectQuery getReferencesInWorkflowQuery(){
		SelectQuery appWorkflowReferences = new SelectQueryImpl(new Table("App_Workflows"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("App_Workflow_Actions", "CONFIG"));
		appWorkflowReferences.addSelectColumn(Column.getColumn("App_Workflow_Actions", "TYPE"));
		// VISIBLE can be null on rows that have no Connection_Details match, and the callers treat
		// null as false.
		appWorkflowReferences.addSelectColumn(Column.getColumn("Connection_Details", "VISIBLE"));
		// This must remain the fifth selected column, because the callers read it by position 5.
		// The name CONNECTION_ID is already used by the first selected column.
		appWorkflowReferences.addSelectColumn(Column.getColumn("Workflow_Integration_Action", "CONNECTION_ID"));
		
		appWorkflowReferences.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 2));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 2));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Workflow_Integration_Action", new String[] {"ACTION_ID"}, new String[] {"WORKFLOW_ACTION_ID"}, 1));
		appWorkflowReferences.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		appWorkflowReferences.addJoin(new Join("Connections_In_Workflows", "Connection_Details", new String[] {"CONNECTION_ID"}, new String[] {"CONNECTION_ID"}, 1));
	
		return appWorkflowReferences;
	}
	
	/**
	 * Works out what kind of workflow the link name refers to and updates the instance to match.
	 * Type 10 is handled as a blueprint step and type 2 as an approval task. In both cases
	 * parentComponentId becomes the workflow's form id, and componentLinkName becomes the
	 * blueprint or approval link name from the first matching row. If no row matches, the link
	 * name stays unchanged but the returned kind still changes. Any other type leaves the fields
	 * as they are and returns WORKFLOW.
	 */
	private AppComponent.ComponentType getCorrectedWorkflowType() throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		ZCWorkflows workflow = app.getWorkflow(componentLinkName);
		
		if(workflow.getType() == 10){
			this.parentComponentId = workflow.getFormId();
			
			SelectQuery blueprintQuery = new SelectQueryImpl(new Table("Manual_Transition"));
			blueprintQuery.addSelectColumn(Column.getColumn("Transition", "TRANSITION_ID"));
			blueprintQuery.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME"));
			blueprintQuery.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
			blueprintQuery.addSelectColumn(Column.getColumn("Manual_Transition", "TRANSITION_ID"));
			blueprintQuery.addSelectColumn(Column.getColumn("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"));
			
			blueprintQuery.addJoin(new Join("Manual_Transition", "Transition", new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 2));
			blueprintQuery.addJoin(new Join("Transition", "Blueprint", new String[] {"BLUEPRINT_ID"}, new String[] {"BLUEPRINT_ID"}, 2));
			
			// Finds the manual transition that runs this workflow after the transition, and
			// through it the owning blueprint.
			blueprintQuery.setCriteria(ZCCriteria.get(Column.getColumn("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"), workflow.getWorkflowId(), 0));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(blueprintQuery)){
				if(dataSet.next()){
					// Only the first row is used, so the first blueprint returned wins when
					// several transitions point at the workflow.
					componentLinkName = String.valueOf((Object) dataSet.getValue("LINK_NAME"));
				}
			}
			return AppComponent.ComponentType.BLUEPRINT;
		}
		else if(workflow.getType() == 2){
			this.parentComponentId = workflow.getFormId();
			
			SelectQuery approvalQuery = new SelectQueryImpl(new Table("Approval_Step_Action_Task"));
			approvalQuery.addSelectColumn(Column.getColumn("Approval_Step_Action_Task", "STEP_ACTION_ID"));
			approvalQuery.addSelectColumn(Column.getColumn("Approval_Step_Action_Task", "TASK_ID"));
			approvalQuery.addSelectColumn(Column.getColumn("Approval_Step_Action", "STEP_ACTION_ID"));
			approvalQuery.addSelectColumn(Column.getColumn("Approval_Step", "APPROVAL_STEP_ID"));
			approvalQuery.addSelectColumn(Column.getColumn("Approval", "APPROVAL_ID"));
			approvalQuery.addSelectColumn(Column.getColumn("Approval", "APPROVAL_LINK_NAME"));
			
			approvalQuery.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action", new String[] {"STEP_ACTION_ID"}, new String[] {"STEP_ACTION_ID"}, 2));
			approvalQuery.addJoin(new Join("Approval_Step_Action", "Approval_Step", new String[] {"STEP_ID"}, new String[] {"APPROVAL_STEP_ID"}, 2));
			approvalQuery.addJoin(new Join("Approval_Step", "Approval", new String[] {"APPROVAL_ID"}, new String[] {"APPROVAL_ID"}, 2));
			
			// The approval task is tied to the workflow by TASK_ID matching the workflow id.
			approvalQuery.setCriteria(ZCCriteria.get(Column.getColumn("Approval_Step_Action_Task", "TASK_ID"), workflow.getWorkflowId(), 0));
			
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(approvalQuery)){
				if(dataSet.next()){
					componentLinkName = String.valueOf((Object) dataSet.getValue("APPROVAL_LINK_NAME"));
				}
			}
			return AppComponent.ComponentType.APPROVAL_WORKFLOW;
		}
		return AppComponent.ComponentType.WORKFLOW;
	}
		
	/**
	 * Runs the base workflow query with joins and criteria chosen by kind, and returns the open
	 * dataset for the caller to close. A WORKFLOW value is first resolved through
	 * getCorrectedWorkflowType. This can turn it into BLUEPRINT or APPROVAL_WORKFLOW and change
	 * componentLinkName and parentComponentId on the instance before the criteria read them.
	 */
	private ZCDataSet getCriteriaForWorkflow(AppComponent.ComponentType workflowType) throws Exception{
		SelectQuery workflowReferences =null;
		// Keeps only actions whose TYPE is 8, 16 or 17, which are exactly the types the callers'
		// switches read a connection from. The WORKFLOW case also applies this filter.
		Criteria integActions = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "TYPE"),new Integer[]{8,16,17},8);
		workflowReferences = getReferencesInWorkflowQuery();
		
		// Only a plain WORKFLOW is resolved here. Callers passing BLUEPRINT, APPROVAL_WORKFLOW or
		// BATCH_WORKFLOW must already have set the matching link name and parent form id on the
		// instance.
		if(workflowType == AppComponent.ComponentType.WORKFLOW){
			workflowType = getCorrectedWorkflowType();	
		}
		switch(workflowType){
		case BLUEPRINT:
			workflowReferences.addJoin(new Join("App_Workflows", "Manual_Transition", new String[] {"WORKFLOW_ID"}, new String[] {"POST_TRANSITION_WORKFLOW_ID"}, 2));
			workflowReferences.addJoin(new Join("Manual_Transition", "Transition", new String[] {"TRANSITION_ID"}, new String[] {"TRANSITION_ID"}, 2));
			workflowReferences.addJoin(new Join("Transition", "Blueprint", new String[] {"BLUEPRINT_ID"}, new String[] {"BLUEPRINT_ID"}, 2));
			// The blueprint is matched by its form id and link name, both of which are either
			// filled in by getCorrectedWorkflowType or supplied by the caller.
			workflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), parentComponentId, 0).and(ZCCriteria.get(Column.getColumn("Blueprint", "LINK_NAME"),componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0).and(integActions)))); 
			break;
		case APPROVAL_WORKFLOW:
			workflowReferences.addJoin(new Join("App_Workflows", "Approval_Step_Action_Task", new String[] {"WORKFLOW_ID"}, new String[] {"TASK_ID"}, 2));
			workflowReferences.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action", new String[] {"STEP_ACTION_ID"}, new String[] {"STEP_ACTION_ID"}, 2));
			workflowReferences.addJoin(new Join("Approval_Step_Action", "Approval_Step", new String[] {"STEP_ID"}, new String[] {"APPROVAL_STEP_ID"}, 2));
			workflowReferences.addJoin(new Join("Approval_Step", "Approval", new String[] {"APPROVAL_ID"}, new String[] {"APPROVAL_ID"}, 2));
			workflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("Approval", "APPROVAL_LINK_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0)).and(ZCCriteria.get(Column.getColumn("Approval", "FORM_ID"), parentComponentId, 0).and(integActions))); 
			break;
		case WORKFLOW:
			// A plain workflow is matched by its own link name and application, plus a condition
			// on App_Workflows.TYPE against the value 2. The parent form id is not used here.
			workflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0)).and(ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 2, 1)).and(integActions)); 
			break;
		case BATCH_WORKFLOW:
			// A workflow can be the initialization, execution, success or failure step of a batch
			// process. Four aliased joins let one query reach the batch process through whichever
			// step the workflow fills.
			workflowReferences.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchInitVsAppWorkflowAlias"), new String[] {"WORKFLOW_ID"}, new String[] {"INITIALIZATION_WORKFLOW_ID"}, 1));
			workflowReferences.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchExecuteVsAppWorkflowAlias"), new String[] {"WORKFLOW_ID"}, new String[] {"EXECUTION_WORKFLOW_ID"}, 1));
			workflowReferences.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchSuccessVsAppWorkflowAlias"), new String[] {"WORKFLOW_ID"}, new String[] {"SUCCESS_WORKFLOW_ID"}, 1));
			workflowReferences.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchFailureVsAppWorkflowAlias"), new String[] {"WORKFLOW_ID"}, new String[] {"FAILURE_WORKFLOW_ID"}, 1));
			
			workflowReferences.addJoin(new Join(new Table("Batch_Process_Workflow", "BatchInitVsAppWorkflowAlias"), new Table("Batch_Process", "BatchVsInitWorkflowAlias"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 1));
			workflowReferences.addJoin(new Join(new Table("Batch_Process_Workflow", "BatchExecuteVsAppWorkflowAlias"), new Table("Batch_Process", "BatchVsExecuteWorkflowAlias"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 1));
			workflowReferences.addJoin(new Join(new Table("Batch_Process_Workflow", "BatchSuccessVsAppWorkflowAlias"), new Table("Batch_Process", "BatchVsSuccessWorkflowAlias"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 1));
			workflowReferences.addJoin(new Join(new Table("Batch_Process_Workflow", "BatchFailureVsAppWorkflowAlias"), new Table("Batch_Process", "BatchVsFailureWorkflowAlias"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 1));
			
			Criteria initWFAliasCrit = ZCCriteria.get(Column.getColumn("BatchVsInitWorkflowAlias", "FORM_ID"), parentComponentId, 0).and(ZCCriteria.get(Column.getColumn("BatchVsInitWorkflowAlias", "LINK_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0).and(integActions)));
					
			Criteria executeWFAliasCrit = ZCCriteria.get(Column.getColumn("BatchVsExecuteWorkflowAlias", "FORM_ID"), parentComponentId, 0).and(ZCCriteria.get(Column.getColumn("BatchVsExecuteWorkflowAlias", "LINK_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0).and(integActions)));
					
			Criteria successWFAliasCrit = ZCCriteria.get(Column.getColumn("BatchVsSuccessWorkflowAlias", "FORM_ID"), parentComponentId, 0).and(ZCCriteria.get(Column.getColumn("BatchVsSuccessWorkflowAlias", "LINK_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0).and(integActions)));
			
			Criteria failureWFAliasCrit = ZCCriteria.get(Column.getColumn("BatchVsFailureWorkflowAlias", "FORM_ID"), parentComponentId, 0).and(ZCCriteria.get(Column.getColumn("BatchVsFailureWorkflowAlias", "LINK_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0).and(integActions)));
					
			// The four criteria are OR-ed, so a row matches when the workflow belongs, in any of
			// the four roles, to the batch process with this form id and link name.
			workflowReferences.setCriteria(initWFAliasCrit.or(executeWFAliasCrit).or(successWFAliasCrit).or(failureWFAliasCrit));
			
			break;
			// Any other kind leaves the base query with no criteria at all.
			default:
			break;
		}
		return CreatorDataAccess.getDBAccess().getDataSet(workflowReferences);
	}
	
	/**
	 * Collects the distinct connection ids used by a workflow's actions. The source depends on
	 * action TYPE: for 8 it is the connectionId key in the CONFIG JSON, for 16 the integration
	 * action column, and for 17 the custom-process connection, counted only when it is visible.
	 * Example: rows (8, CONFIG {"connectionId":5}), (17, not visible, 7) and (16, 9) give {5, 9}.
	 */
	public JSONArray getWorkflowReferences(AppComponent.ComponentType workflowType) throws Exception{
		JSONArray connectionArray = new JSONArray();
		Set<Long> connectionIds = new HashSet<Long>();
		try(ZCDataSet dataSet = getCriteriaForWorkflow(workflowType)){
			while(dataSet.next()){
				Long connectionId = null;
				int actionType = (Integer) dataSet.getValue("TYPE");
				// A missing VISIBLE value counts as not visible, so type 17 actions without
				// connection details add nothing.
				boolean isVisible = dataSet.getValue("VISIBLE") != null ? (boolean) dataSet.getValue("VISIBLE") : false;
				switch(actionType){
					case 8 :
							// A null or empty CONFIG becomes an empty object, which has no
							// connectionId key and so adds no id.
							JSONObject actionConfig = StringUtils.isNotEmpty((String)dataSet.getValue("CONFIG"))?new JSONObject((String)dataSet.getValue("CONFIG")):new JSONObject();
							connectionId = actionConfig.has("connectionId") ? actionConfig.getLong("connectionId") : null;
						break;
					// column 5 is Workflow_Integration_Action.CONNECTION_ID
					case 16:connectionId = (Long)dataSet.getValue(5);
						break;
					// Only type 17 is gated on visibility; the other two types are taken
					// regardless of VISIBLE.
					case 17:
							if(isVisible){
							connectionId = (Long) dataSet.getValue("CONNECTION_ID");
							}
						break;
				}
				if(connectionId != null){
					connectionIds.add(connectionId);
				}
			}
		}	
		Iterator<Long> connectionItr = connectionIds.iterator();
		List<String> fields = new ArrayList<String>();
		fields.add("authorized_account");
		fields.add("permissions");
		while(connectionItr.hasNext()){
			ZCConnection connection = ZCConnection.getInstance(connectionItr.next(),applicationId);
			JSONObject connectionInfo = connection.getJSON(fields);
			connectionInfo = CommonUtil.isAuthOperationEnabled(connection,connectionInfo);
			connectionArray.put(connectionInfo);
		}
		return connectionArray; 
	}
	
	/**
	 * Finds the visible connections recorded for the custom function whose FUNCTION_ID equals
	 * componentId. The match goes through Custom_Workflow, whose FILE_ID is the WORKFLOW_ID the
	 * connections are stored under. The NameSpace join uses the other join kind and adds no
	 * filter. The caller closes the returned dataset.
	 */
	private ZCDataSet getCustomFunctionReferences() throws Exception{
		SelectQuery functionReferences = new SelectQueryImpl(new Table("Connections_In_Workflows"));
		functionReferences.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		
		functionReferences.addJoin(new Join("Connections_In_Workflows", "Custom_Workflow", new String[] {"WORKFLOW_ID"}, new String[] {"FILE_ID"}, 2));
		functionReferences.addJoin(new Join("Connections_In_Workflows", "Connection_Details", new String[] {"CONNECTION_ID"}, new String[] {"CONNECTION_ID"}, 2));
		functionReferences.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 2));
		functionReferences.addJoin(new Join("Custom_Workflow", "NameSpace", new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"},1));
		
		functionReferences.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), componentId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))); 
		
		return CreatorDataAccess.getDBAccess().getDataSet(functionReferences);
	}
	
	/**
	 * Turns each row of the custom function query into a connection object. There is no duplicate
	 * removal, so a connection returned in several rows appears several times.
	 */
	public JSONArray getReferencesInCustomFunctions() throws Exception {
		JSONArray connectionArray = new JSONArray();
		try(ZCDataSet dataSet = getCustomFunctionReferences()){
			List<String> fields = new ArrayList<String>();
			fields.add("authorized_account");
			fields.add("permissions");
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					ZCConnection connection = ZCConnection.getInstance(connectionId,applicationId);
					JSONObject connectionInfo = connection.getJSON(fields);
					connectionInfo = CommonUtil.isAuthOperationEnabled(connection,connectionInfo);
					connectionArray.put(connectionInfo);
				}
			}
		}
		return connectionArray;
	}
	
	/**
	 * Finds connections for one named action inside the named workflow. It reuses the base
	 * workflow query and reads the column by name, without the action-type filter or the
	 * visibility check used by getWorkflowReferences. An object is emitted per row with no
	 * duplicate removal.
	 */
	public JSONArray getReferencesInWorkflowAction(String actionLinkName) throws Exception{
		JSONArray connectionArray = new JSONArray();
		SelectQuery appWorkflowReferences = getReferencesInWorkflowQuery();
		
		appWorkflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0)).and(ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "LINK_NAME"), actionLinkName,0))); 
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appWorkflowReferences)){
			List<String> fields = new ArrayList<String>();
			fields.add("authorized_account");
			fields.add("permissions");
			while(dataSet.next()){
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					ZCConnection connection = ZCConnection.getInstance(connectionId,applicationId);
					JSONObject connectionInfo = connection.getJSON(fields);
					connectionInfo = CommonUtil.isAuthOperationEnabled(connection,connectionInfo);
					connectionArray.put(connectionInfo);
				}
			}
		}
		return connectionArray;
	}
	
	/**
	 * Answers whether the component uses any connection and, when requested, whether any of those
	 * connections is deprecated. It never throws: a failure is logged and the flags gathered so
	 * far are returned. Component types with no case here return both flags false. The PAGE case
	 * returns the result of isConnectionReferencedInPages directly.
	 */
	public JSONObject isConnectionReferenced(AppComponent.ComponentType componentType, boolean deprecationDetails){
		boolean isConnectionReferenced = false;
		boolean isConnectionDeprecated = false;
		try{
			switch(componentType){
				case WORKFLOW:
				case APPROVAL_WORKFLOW:
				case BLUEPRINT:
				case BATCH_WORKFLOW:
					// All four workflow kinds share one query. A WORKFLOW value may be resolved
					// inside it into a blueprint or approval kind, which rewrites the link name
					// and parent id on this instance.
					try(ZCDataSet dataSet = getCriteriaForWorkflow(componentType)){
						while(dataSet.next()){
							int actionType = (Integer) dataSet.getValue("TYPE");
							boolean isVisible = dataSet.getValue("VISIBLE") != null ? (boolean) dataSet.getValue("VISIBLE") : false;
							// Uses the same per-type rules as getWorkflowReferences. Here the loop
							// never stops early, so every row is examined even after a deprecated
							// connection is found.
							switch(actionType){
								case 8 :
										JSONObject actionConfig = StringUtils.isNotEmpty((String)dataSet.getValue("CONFIG"))?new JSONObject((String)dataSet.getValue("CONFIG")):new JSONObject();
										if(actionConfig.has("connectionId")){
											isConnectionReferenced = true;
											if(deprecationDetails && isConnectionDeprecatedInApplication(actionConfig.getLong("connectionId"))) {
												isConnectionDeprecated = true;
											}
										}
										break;
								// The fifth selected column holds the integration action's
								// connection id; a non-null value there counts as a reference.
								case 16:if(dataSet.getValue(5) != null){
											isConnectionReferenced = true;
											if(deprecationDetails && isConnectionDeprecatedInApplication((Long)dataSet.getValue(5))) {
												isConnectionDeprecated = true;
											}
										}
										break;
								case 17:
										if(dataSet.getValue("CONNECTION_ID") != null && isVisible){
											isConnectionReferenced = true;
											if(deprecationDetails && isConnectionDeprecatedInApplication((Long) dataSet.getValue("CONNECTION_ID"))) {
												isConnectionDeprecated = true;
											}
										}
										break;
							}
						}
					}
					break;
				case THIRD_PARTY_FORM:
				case FORM:
					// Checks the form's integration module from metadata first. If one exists and
					// deprecation details are not wanted, the break leaves the switch at once with
					// referenced set. If its connection is deprecated, the switch is also left
					// without querying fields.
					Integration_Service_Module integForm = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getForm(componentLinkName).getIntegrationServiceModuleEntity();
					if(integForm != null){
						isConnectionReferenced = true;
						if(!deprecationDetails) {
							break;
						}
						if(isConnectionDeprecatedInApplication((Long)integForm.get("CONNECTION_ID"))) {
							isConnectionDeprecated = true;
							break;
						}
					}
					// From here the form field and subform field queries check deprecation for
					// every connection they find, whether or not deprecationDetails was requested.
					try(ZCDataSet dataSet=getFormReferences()){
						while(dataSet.next()) {
							Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
							if(connectionId != null){
								isConnectionReferenced = true;
								if(isConnectionDeprecatedInApplication((Long) dataSet.getValue("CONNECTION_ID"))) {
									isConnectionDeprecated = true;
									// This break leaves only the while loop, so the subform query
									// below still runs.
									break;
								}
							}
						}
					}
					try(ZCDataSet dataSet = getSubFormReferences()){
						while(dataSet.next()) {
							Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
							if(connectionId != null){
								isConnectionReferenced = true;
								if(isConnectionDeprecatedInApplication((Long) dataSet.getValue("CONNECTION_ID"))) {
									isConnectionDeprecated = true;
									break;
								}
							}
						}
					}
					break;
				case FUNCTION:
					// A custom function's connection is checked for deprecation only when details
					// are requested. The loop stops at the first deprecated one.
					try(ZCDataSet dataSet=getCustomFunctionReferences()){
						while(dataSet.next()) {
							Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
							if(connectionId != null){
								isConnectionReferenced = true;
								if(deprecationDetails) {
									if(isConnectionDeprecatedInApplication((Long) dataSet.getValue("CONNECTION_ID"))) {
										isConnectionDeprecated = true;
										break;
									}
								}
							}
						}
					}
					break;
				case PAGE:
					return isConnectionReferencedInPages();
			}
		}
		catch(Exception exception){
			// The link name and exception are logged. Whatever flags were set before the failure
			// are still returned.
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",new Object[]{componentLinkName,exception});
		}
		JSONObject obj = new JSONObject();
		obj.put("is_referenced", isConnectionReferenced);
		obj.put("is_deprecated", isConnectionDeprecated);
		return obj;
	}
	
	/**
	 * Uses the same query as getReferencesInWorkflowAction, but only reports flags. Deprecation is
	 * always checked here, and the scan stops at the first deprecated connection. Failures while
	 * running the query are logged and the flags found so far are returned.
	 */
	public JSONObject isConnectionReferencesInActions(String actionLinkName){
		boolean isConnectionReferenced = false;
		boolean isConnectionDeprecated = false;
		SelectQuery appWorkflowReferences = getReferencesInWorkflowQuery();
		
		appWorkflowReferences.setCriteria(ZCCriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"), componentLinkName, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0)).and(ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "LINK_NAME"), actionLinkName,0))); 
		try {
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appWorkflowReferences)){
				while(dataSet.next()) {
					if(dataSet.getValue("CONNECTION_ID") != null){
						isConnectionReferenced = true;
						if(isConnectionDeprecatedInApplication((Long) dataSet.getValue("CONNECTION_ID"))) {
							isConnectionDeprecated = true;
							break;
						}
					}
				}
			}
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",new Object[]{componentLinkName,exception});
		}
		
		JSONObject connectionReferences=new JSONObject();
		connectionReferences.put("is_referenced", isConnectionReferenced);
		connectionReferences.put("is_deprecated", isConnectionDeprecated);
		return connectionReferences;
	}
	
	/**
	 * Checks the page snippet whose Workflow_Page.FILE_ID equals componentId, which is a different
	 * column from the WORKFLOW_PAGE_ID used by getReferencesInPageSnippets. Only visible
	 * connections are considered. Errors while running the query are logged and swallowed; errors
	 * while building it propagate.
	 */
	public JSONObject isConnectionReferencedInPS() throws Exception{
		boolean isConnectionReferenced = false;
		boolean isConnectionDeprecated = false;
		SelectQuery pageSnippetReferences = getReferencesInPageSnippet();
		
		pageSnippetReferences.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Workflow_Page", "FILE_ID"), componentId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try{
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageSnippetReferences)){
			while(dataSet.next()){
				if(dataSet.getValue("CONNECTION_ID") != null){
					isConnectionReferenced = true;
					if(isConnectionDeprecatedInApplication((Long) dataSet.getValue("CONNECTION_ID"))) {
						isConnectionDeprecated = true;
						break;
					}
				}
			}
		}
		}catch(Exception exception){
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",new Object[]{componentLinkName,exception});
		}	
		
		JSONObject connectionReferences=new JSONObject();
		connectionReferences.put("is_referenced", isConnectionReferenced);
		connectionReferences.put("is_deprecated", isConnectionDeprecated);
		return connectionReferences;
	}
	
	/**
	 * Checks the page function whose onload script WORKFLOW_ID equals componentId, considering
	 * only visible connections. The scan stops at the first deprecated connection. Errors while
	 * running the query are logged rather than thrown.
	 */
	public JSONObject isConnectionReferencedInPageFunction() throws Exception{
		boolean isConnectionReferenced = false;
		boolean isConnectionDeprecated = false;
		JSONObject connectionReferences=new JSONObject();
		SelectQuery pageFunctionReference = getReferencesInPageFunction();
		
		pageFunctionReference.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Page_Onload_Script", "WORKFLOW_ID"), componentId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try{
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageFunctionReference)){
			while(dataSet.next()){
				if(dataSet.getValue("CONNECTION_ID") != null){
					isConnectionReferenced = true;
					Long connectionId=(Long) dataSet.getValue("CONNECTION_ID");
					if(isConnectionDeprecatedInApplication(connectionId)) {
						isConnectionDeprecated = true;
						break;
					}
				}
			}
		}
		}catch(Exception exception){
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED WHILE CHECKING CONNECTION REFERNCE IN COMPONENT :: {0} :: {1}",new Object[]{componentLinkName,exception});
		}	
		connectionReferences.put("is_referenced", isConnectionReferenced);
		connectionReferences.put("is_deprecated", isConnectionDeprecated);
		return connectionReferences;
	}
	
	/**
	 * Flags version of getReferencesInPages, using the same three queries. Each loop stops at its
	 * first deprecated connection, but the remaining queries still run and can set referenced.
	 * Exceptions propagate here; when this is reached through isConnectionReferenced they are
	 * caught and logged there.
	 */
	public JSONObject isConnectionReferencedInPages() throws Exception{
		boolean isConnectionReferenced = false;
		boolean isConnectionDeprecated = false;
		JSONObject connectionReferences=new JSONObject();
		SelectQuery panelConnection = new SelectQueryImpl(new Table("WebApplication"));
		panelConnection.addSelectColumn(Column.getColumn("Connections_In_Pages", "CONNECTION_ID"));
		
		panelConnection.addJoin(new Join("WebApplication","Page_Component",new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		panelConnection.addJoin(new Join("Page_Component","ZCPages",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"ZCPAGES_ID"}, 2));
		
		panelConnection.addJoin(new Join("ZCPages","Connections_In_Pages",new String[] {"ZCPAGES_ID"}, new String[] {"ZCPAGES_ID"}, 2));
		panelConnection.addJoin(new Join("Connections_In_Pages","Connection_Details",new String[] {"CONNECTION_ID"}, new String[] {"CONNECTION_ID"}, 2));
		panelConnection.setCriteria(ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"), componentLinkName, 0).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(panelConnection)){
			while(dataSet.next()){
				Long connectionId=(Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					isConnectionReferenced = true;
					if(isConnectionDeprecatedInApplication(connectionId)) {
						isConnectionDeprecated = true;
						break;
					}
				}
			}
		}
		
		SelectQuery pageSnippetConnection = getReferencesInPageSnippet();
		
		pageSnippetConnection.setCriteria(ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"), componentLinkName, 0).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageSnippetConnection)){
			while(dataSet.next()){
				Long connectionId=(Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					isConnectionReferenced = true;
					if(isConnectionDeprecatedInApplication(connectionId)) {
						isConnectionDeprecated = true;
						break;
					}
				}
			}
		}
		
		SelectQuery pageFunctionConnection = getReferencesInPageFunction();
		
		pageFunctionConnection.setCriteria(ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"), componentLinkName, 0).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(Column.getColumn("Connection_Details", "VISIBLE"), true, 0))));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageFunctionConnection)){
			while(dataSet.next()){
				Long connectionId=(Long) dataSet.getValue("CONNECTION_ID");
				if(connectionId != null){
					isConnectionReferenced = true;
					if(isConnectionDeprecatedInApplication(connectionId)) {
						isConnectionDeprecated = true;
						break;
					}
				}
			}
		}
		
		connectionReferences.put("is_referenced", isConnectionReferenced);
		connectionReferences.put("is_deprecated", isConnectionDeprecated);
		return connectionReferences;
	}
	
	/**
	 * A null id counts as not deprecated. Otherwise the connection is loaded without an
	 * application id and its connector's deprecated flag is returned.
	 */
	private static boolean isConnectionDeprecatedInApplication(Long connectionId) throws Exception {
		if(connectionId != null) {
			ZCConnector connector = ZCConnection.getInstance(connectionId).getConnector();
			return connector.isDeprecated();
		}
		return false;
	}
}
