/*
 * Checks a parsed application definition tree, together with the symbol table beans built from it,
 * and throws PopulateException or ApplicationException at the first broken rule. Along the way it
 * writes resolved beans, data types, sort and group lists, workflow symbol tables and
 * lazy-component markers back onto those beans. validateApplication is the entry point: it checks
 * connections and datasources, walks every section to check forms, views, reports and HTML
 * components, runs a second pass over form actions, then handles app workflows, deferred lazy
 * views, schedules and share settings. All methods share one symTable, cast to DelugeAppBean or
 * ApplicationBean where app-level maps are needed, and exactly one of two script validators chosen
 * by the constructor; every criteria or workflow check goes through whichever of them is non-null.
 * Connection lookups funnel through validateConnectionAvailabiltyAndContext, whose error codes
 * each caller turns into its own message key.
 */
package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import java.util.LinkedList;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.page.util.PagesIntegUtil;
import java.util.Hashtable;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.Arrays;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import java.util.Collection;
import org.json.JSONException;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.util.Objects;
import org.apache.commons.collections.CollectionUtils;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import java.text.DateFormat;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.deluge.util.RestrictionUtil;

/**
 * Every method reads and changes beans reachable from symTable, so results depend on call order.
 * validateApplication fixes that order; the public methods called on their own expect the beans
 * they touch to be present in the table already.
 */
public class ValidateApplication {
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	/**
	 * Set only when the constructor is asked for the old population path and null otherwise.
	 * Several view checks run checkLazyCompInCriteria only when this field is non-null.
	 */
	ValidateWorkFlow validateWF=null;
	/**
	 * Set only when isNewPopulation is true, so after construction exactly one of the two
	 * validator fields is non-null. Every dispatch below tests this field first and falls back to
	 * validateWF.
	 */
	WorkflowValidator workflowValidator = null;
	
	/**
	 * Shared by every method. Many paths cast it to DelugeAppBean or ApplicationBean, so a table
	 * of another type works only for the methods that use the plain SymbolTable interface.
	 */
	SymbolTable symTable = null;
	/**
	 * Chooses the validator for this instance. On the old path it first checks the business-level
	 * evaluation mode; when that mode is on it logs and throws PopulateException, so no instance
	 * is built and nothing is validated.
	 */
	public ValidateApplication(SymbolTable symTable,Long zuid,boolean isNewPopulation) {
		this.symTable = symTable;
		// A single WorkFlowInfoImpl instance is handed to whichever validator gets created.
		WorkFlowInfoImpl clientInterface = new WorkFlowInfoImpl(); 
		if(isNewPopulation){
			workflowValidator = new WorkflowValidator(symTable,  clientInterface);
		}
		else {
			boolean isNewpopEvalMode = BusinessUtil.isNewPopulationEvalMode();			
			if(isNewpopEvalMode) {
	   			LOGGER.log(Level.SEVERE,"::Error While creating ValidateWorkflow, enabled Evaluation Mode::");
	   			throw new PopulateException("This application is being migrated to new Deluge framework. Workflows cannot be created, edited, or deleted until the migration is complete.");
			}
			validateWF = new ValidateWorkFlow(symTable,clientInterface);
		} 
	}

	/**
	 * Runs the whole-application check. The tree must be an ApplicationTree, since it is cast at
	 * once; isAdd is only passed on to validateForm and validateView. Steps run in a fixed order:
	 * connections, datasources, a first pass over sections, a second pass for form actions, HTML
	 * components, app workflows, deferred lazy views, schedules and share settings. App workflows,
	 * schedules and share settings are skipped on a zip DS import.
	 */
	public void validateApplication(CommonTree appTree, boolean isAdd) throws Exception {
		ApplicationTree applicationTree = (ApplicationTree)appTree;
		// Views flagged lazy in the first pass are gathered here and validated only after the app
		// workflows; every other view is validated as soon as it is met.
		List<ViewTree> lazyViewComp = new ArrayList<>();
		// Components of type 85 collected in the first pass; each is validated only after every
		// form has been checked and the form actions pass has run.
		List<CommonTree> htmlViewComp = new ArrayList<>();
		// From here on the walk uses the original tree that the ApplicationTree wraps, not the
		// wrapper itself.
		appTree = applicationTree.getOrginialTree();
		// Connections are checked first; the datasource checks below resolve their connection link
		// names against the same connection map on the app bean. The type 685 child is handed to
		// validateConnections.
		boolean isConnectionBlockAvailable = appTree.getFirstChildWithType(685) != null;
		if(isConnectionBlockAvailable) {
			validateConnections((CommonTree)appTree.getFirstChildWithType(685));
		}
		// A type 686 child, when present, holds the datasource names; each is checked by
		// validateDatasources and written back to the app bean.
		boolean isDatasourceBlockAvailable = appTree.getFirstChildWithType(686) != null;
		if(isDatasourceBlockAvailable) {
			validateDatasources((CommonTree) appTree.getFirstChildWithType(686));
		}
		// First pass: children of type 81, the type this method itself gives the SECTION nodes it
		// builds, are walked in order and their type 62 components child is scanned. A section
		// without that child is skipped.
		for(int secInd=0;secInd<appTree.getChildCount();secInd++) {
			CommonTree secTree = (CommonTree)appTree.getChild(secInd);
			if(secTree.getType() == 81) {
				// The page name comes from the section's type 125 child, the type used for the
				// LINKNAME nodes built below, with its quotes removed; it is given to this
				// section's forms and HTML components.
				String pageName = ValidateTree.removeQuotes(secTree.getFirstChildWithType(125).getChild(0).getText());
				CommonTree componentsTree = (CommonTree)secTree.getFirstChildWithType(62);
				if(componentsTree != null) {
					for(int i=0;i<componentsTree.getChildCount();i++) {
						CommonTree componentTree = (CommonTree)componentsTree.getChild(i);
						if(componentTree.getType() == 42) {
							FormTree formTree = (FormTree)componentTree;
							// The form bean is fetched from the symbol table by the tree's form
							// link name, and gets its page name before validateForm runs, so the
							// bean carries it while its fields are checked.
							DelugeFormBean frmSymTable = (DelugeFormBean)symTable.getNView(formTree.getFormLinkName());
							frmSymTable.setPageName(pageName);
							validateForm(formTree,isAdd);
						}
						else if(componentTree.getType() == 53) {
							ViewTree viewTree = (ViewTree)componentTree;
							// Non-lazy views are validated at once. Lazy ones only get their form
							// bean attached now, looked up in the app bean by form link name, and
							// are validated later from lazyViewComp.
							if(!viewTree.isLazyComp()) {
								validateView(viewTree, isAdd);
							}
							else {
								lazyViewComp.add(viewTree);
								// Any exception while attaching the form bean is printed and
								// swallowed, so the section walk goes on and the view stays
								// queued.
								try {
									viewTree.getClientObject().setFormBean(((DelugeAppBean)symTable).getFormBean(viewTree.getFormLinkName()));
								}catch(Exception ex) {
									ex.printStackTrace();
								}
							}
						}
						else if(componentTree.getType() == 156) {
							// A type 156 component wraps a view; its first type 53 child is
							// validated immediately and is never deferred, even if lazy.
							componentTree = (CommonTree)componentTree.getFirstChildWithType(53);
							ViewTree viewTree = (ViewTree)componentTree;
							validateView(viewTree, isAdd);
						}
						else if(componentTree.getType() == 126) {
							ReportTree reportTree = (ReportTree)componentTree;
							// Reports are not validated here. The report bean is only linked to
							// the bean of the view it is based on, and that link is skipped when
							// the app bean lists the view as ignored.
							ReportBean reportBean = reportTree.getClientObject();
							String viewLinkName = reportTree.getBasedOnView();
							if(!((DelugeAppBean)symTable).isIgnoredComp(viewLinkName)){
								reportBean.setViewBean(((DelugeAppBean)symTable).getViewBean(viewLinkName));
							}
						}
						else if(componentTree.getType() == 85) {
							// The HTML component gets an extra SECTION child whose single type 702
							// child carries the page name, and is then queued; the script
							// validator later sees this extra child as part of the component.
							CommonTree sectionNameTree = new CommonTree(new CommonToken(81,"SECTION"));
							sectionNameTree.addChild(new CommonTree(new CommonToken(702,pageName)));
							componentTree.addChild(sectionNameTree);
							htmlViewComp.add(componentTree);
						}
					}
				}
			}
		}
		// Second pass over the same sections, validating each form's actions after every form has
		// been through validateForm in the first pass. validateForm also calls validateFormAction
		// when the symbol table has an app ID, so in that case a form's actions are validated in
		// both passes.
		for(int secInd = 0;secInd<appTree.getChildCount();secInd++) {
			CommonTree secTree = (CommonTree)appTree.getChild(secInd);
			if(secTree.getType() == 81) {
				CommonTree componentsTree = (CommonTree)secTree.getFirstChildWithType(62);
				if(componentsTree != null) {
					for(int i=0;i<componentsTree.getChildCount();i++) {
						CommonTree componentTree = (CommonTree)componentsTree.getChild(i);
						if(componentTree.getType() == 42) {
							FormTree formTree = (FormTree)componentTree;
							validateFormAction(formTree);
						}
					}
				}
			}
		}
		if(htmlViewComp.size()>0) {
			for(int viewInd=0;viewInd<htmlViewComp.size();viewInd++) {
				CommonTree componentTree = htmlViewComp.get(viewInd);
				// The HTML component's link name is the text of the first child of its first
				// child.
				String componentLinkName = componentTree.getChild(0).getChild(0).getText();
				WorkFlowSymbolTable wfSymTable = null;
				// The new validator takes the tree and one flag; the legacy one takes an extra
				// flag, passed as false here.
				if(workflowValidator != null) {
					wfSymTable = workflowValidator.validate(componentTree,Boolean.TRUE);
				}
				else {
					wfSymTable = validateWF.validate(componentTree,Boolean.TRUE,Boolean.FALSE);
				}
				// The LINKNAME child is appended only after validation, so the validator does not
				// see it.
				CommonTree linkNameTree = new CommonTree(new CommonToken(125,"LINKNAME"));
				linkNameTree.addChild(new CommonTree(new CommonToken(702,componentLinkName)));
				componentTree.addChild(linkNameTree);
				// The table is stored under the prefixed name and that name is registered as lazy;
				// a component named home is stored as ZCHTML_PAGE_home.
				componentLinkName = "ZCHTML_PAGE_"+componentLinkName;
				symTable.addWorkflowSymbolTable(componentLinkName, wfSymTable);
				((DelugeAppBean)symTable).addLazyComponent(componentLinkName);
			}
		}
		// App-level functions, handlers, workflows, approvals and blueprints are not validated
		// during a zip DS import.
		if(!symTable.isZipDSImport()){
			validateAppWorkflows(appTree);
		}
		
		// Deferred lazy views are validated here, after the app workflows, and unlike schedules
		// they are also validated during a zip DS import.
		for(int lazyViewInd = 0;lazyViewInd<lazyViewComp.size();lazyViewInd++) {
			validateView(lazyViewComp.get(lazyViewInd), isAdd);
		}
		if(!symTable.isZipDSImport()){
			// Each child of the type 99 node goes to validateSchedule, which dispatches on its
			// tree class and returns null for any other kind of node.
			CommonTree schedulesTree = (CommonTree)appTree.getFirstChildWithType(99);
			if(schedulesTree != null) {
				for(int schInd=0;schInd<schedulesTree.getChildCount();schInd++) {
					CommonTree scheduleTree = (CommonTree)schedulesTree.getChild(schInd);
					validateSchedule(scheduleTree);
				}
			}
			// The type 676 child may be missing; validateShareSettings accepts null and then does
			// nothing.
			CommonTree shareSettingsTree = (CommonTree)appTree.getFirstChildWithType(676);
			validateShareSettings(shareSettingsTree);
		}
	}	
	
	
	/**
	 * Checks each connection named under the connections node against the connection map already
	 * on the app bean, resolves its permission strings into scope or action objects, and stores
	 * the result back. Each node's text must be a key of that map.
	 */
	private void validateConnections(CommonTree connectionsTree) throws Exception {
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		DelugeAppBean appBean = ((DelugeAppBean)symTable);
		while(connections.hasNext()) {
			CommonTree connection = connections.next();
			String connectionLinkName = connection.getText();
			ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
			ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
			// An empty display name is replaced by the link name, so later messages have a name to
			// show.
			if(StringUtils.isEmpty(connectionInfo.getDisplayName())){
				connectionInfo.setDisplayName(connectionLinkName);
			}
			// The raw permission strings as written in the definition, or null when none were
			// given; resolved lists replace them below.
			String[] permissionsString = connectionInfo.getConnectedScopesArr();
			ZCIntegServicePermission permission = serviceVersion.getPermissions();
			// Listing permissions for a connector that has no permission model is an error even
			// when the list is empty, because only a null list is exempt.
			if(permission == null && permissionsString != null){
				throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
			}
			if(permission != null){
				ZCIntegServicePermission.PermissionType permissionType = permission.getPermissionType();
				// A non-empty list is checked against the connector's permission type: SCOPES and
				// ACTIONS are resolved, and for any other type the raw list is left untouched. A
				// null or empty list falls through to the switch below.
				if(permissionsString != null && permissionsString.length > 0){
					if(permissionType == ZCIntegServicePermission.PermissionType.SCOPES){
						List<String> serviceScopes = new ArrayList<>();
						// The allowed values are gathered from the connector so each listed scope
						// can be tested with contains.
						permission.getScopes().stream().forEach(scopeInfo -> serviceScopes.add(scopeInfo.getValue()));
						ScopeBasedPermission scopePermission = (ScopeBasedPermission)permission;
						List<ServiceScopeInfo> scopes = new ArrayList<>();
						Set<String> duplicateIdentifierSet = new HashSet<>();
						// The duplicate test runs before the membership test for each entry. With
						// ["x","x"] and x unknown, the first entry already fails as invalid; with
						// ["read","read"] and read allowed, the second entry fails as a duplicate.
						for(String scope : permissionsString){
							if(!duplicateIdentifierSet.add(scope)){
								throw new ApplicationException("connection.duplicatescope", new String[]{scope, connectionLinkName}, connection.getLine());
							}
							if(!serviceScopes.contains(scope)){
								throw new ApplicationException("connection.invalidscope", new String[]{scope, connectionLinkName}, connection.getLine());
							}
							scopes.add(scopePermission.getServiceScopeInfo(scope));
						}
						// The resolved ServiceScopeInfo list replaces the raw strings, which are
						// cleared so only the resolved form remains on the connection.
						connectionInfo.setConnectedScopes(scopes);
						connectionInfo.setConnectedScopesArr(null);
					}
					else if(permissionType == ZCIntegServicePermission.PermissionType.ACTIONS){
						// Same procedure as for scopes, but entries are matched against action
						// link names and resolved through the ActionBasedPermission.
						List<String> serviceActions = new ArrayList<>();
						permission.getActions().stream().forEach(actionInfo -> serviceActions.add(actionInfo.getLinkName()));
						ActionBasedPermission actionPermission = (ActionBasedPermission)permission;
						List<ServiceActionInfo> actions = new ArrayList<>();
						Set<String> duplicateIdentifierSet = new HashSet<>();
						for(String action : permissionsString){
							if(!duplicateIdentifierSet.add(action)){
								throw new ApplicationException("connection.duplicateaction", action, connection.getLine());
							}
							if(!serviceActions.contains(action)){
								throw new ApplicationException("connection.invalidaction", action, connection.getLine());
							}
							actions.add(actionPermission.getServiceActionInfo(action));
						}
						connectionInfo.setConnectedActions(actions);
						connectionInfo.setConnectedScopesArr(null);
					}
				}
				else{
					// With no permissions listed, SCOPES and ACTIONS connectors need a list,
					// MODULE_OPERATIONS connectors are refused, and every other type passes
					// unchanged.
					switch(permissionType){
						case SCOPES :
						case ACTIONS :
							throw new ApplicationException("connection.permissionsetrequired", connectionLinkName, connection.getLine());

						case MODULE_OPERATIONS :
							throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
						default :
							break;
					}
				}
				
			}
			// The checked ConnectionInfo, possibly carrying resolved scopes or actions, is written
			// back under the same link name.
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}
	
	/**
	 * Checks each datasource named under the datasources node. It needs a connection link name or
	 * a system service, the connector reached that way must support the DATASOURCE context, and
	 * its module must exist on that connector. Module info comes from the app bean's datasource
	 * map, keyed by the node's text, and is written back after its fields pass
	 * validateDatasourceField.
	 */
	private void validateDatasources(CommonTree datasourcesTree) throws Exception {
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		DelugeAppBean appBean = ((DelugeAppBean)symTable);
		
		while(datasources.hasNext()) {
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			ServiceModuleInfo moduleInfo = (ServiceModuleInfo)appBean.getDatasources().get(datasourceLinkName);
			String connectionLinkName = moduleInfo.getConnectionLinkName();
			Connections.SystemService systemService = moduleInfo.getSystemService();
			ConnectionInfo connectionInfo = null;
			ZCIntegServiceVersion serviceVersion = null;
			// With neither a connection nor a system service there is no connector to check
			// against, so the datasource is rejected. When both are set the system service wins
			// and the connection link name is not checked.
			if(StringUtils.isEmpty(connectionLinkName) && systemService == null) {					
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
			else if(systemService != null) {
				// A system service maps to the public connector version it names; only its
				// contexts are checked, and no ConnectionInfo is attached to the module info in
				// this case.
				serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
				if(!serviceVersion.getContexts().contains(IntegrationContext.AppService.DATASOURCE)) {
					throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{serviceVersion.getLinkName(), serviceVersion.getDisplayName()}, datasource.getLine());
				}
			}
			else {
				// Errors from the shared connection check are translated to datasource message
				// keys; any other error kind is ignored, and the connection is then read from the
				// map as usual.
				try {
					validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.DATASOURCE);
				}catch (IntegrationDelugeException ex) {
					switch(ex.getIntegrationError()) {
						case CONNECTION_NOT_FOUND:
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, datasource.getLine());
						case CONNECTION_MISMATCH_FOR_CONTEXT:
							connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
							throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, datasource.getLine());
						default:
							break;
					}
				}
				// The ConnectionInfo is attached to the module info, and its connector becomes the
				// service version used for the module check.
				connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
				moduleInfo.setConnectionInfo(connectionInfo);
				serviceVersion = connectionInfo.getConnector();
			}
			// An empty module API link name is rejected before the module lookup.
			String moduleApiLinkName = moduleInfo.getApiLinkName();
			if(StringUtils.isEmpty(moduleApiLinkName)){
				throw new ApplicationException("datasource.modulemissing", moduleApiLinkName, datasource.getLine());
			}
			
			// The module must exist on the resolved connector version, whichever way that version
			// was reached.
			boolean isValidModule = ModuleUtil.isValidModule(serviceVersion, moduleApiLinkName);
			if(!isValidModule){
				throw new ApplicationException("datasource.invalidmodule", new String[]{moduleApiLinkName, datasourceLinkName}, datasource.getLine());
			}
			validateDatasourceField(datasource, moduleInfo);
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}
	
	/**
	 * Checks each field of a datasource module. It must have an API link name, a picklist field's
	 * option keys must be unique, and a field that is not a picklist type may not carry option
	 * values. For options with keys A, B, A the third option fails as a duplicate.
	 */
	private void validateDatasourceField(CommonTree datasourceTree, ServiceModuleInfo moduleInfo) throws Exception {
		List<ModuleFieldInfo> fields = moduleInfo.getFields();
		for(ModuleFieldInfo field : fields) {
			String apiLinkName = field.getApiLinkName();
			if(StringUtils.isEmpty(apiLinkName)) {
				throw new ApplicationException("datasourcefield.missingsourcelinkname", field.getLinkName(), datasourceTree.getLine());
			}
			if(field.isPickListTypeField()) {
				JSONArray options = field.getPickListValues();
				Set<String> optionsSet = new HashSet<>();
				// Each option is a JSON object, and only its "key" value takes part in the
				// duplicate test.
				for(Object optionObj : options) {
					JSONObject option = (JSONObject)optionObj;
					String optionString = option.getString("key");
					if(optionsSet.contains(optionString)) {
						throw new ApplicationException("datasourcefield.duplicatepicklistvalue", optionString, datasourceTree.getLine());
					}
					else {
						optionsSet.add(optionString);
					}
				}
			}
			else if(field.getPickListValues() != null && field.getPickListValues().length() > 0) {
				// A non-picklist field with an empty option array passes; only a non-empty array
				// is rejected.
				throw new ApplicationException("datasourcefield.picklistnotsupported", field.getLinkName(), datasourceTree.getLine());
			}

		}
	}
	
	/**
	 * Rejects share settings that use the newer share model while the app is still on the old
	 * permission model. Nothing is checked when the tree is null or has no type 246 child, when
	 * the DS compatibility flag is off, or when the user has accepted the compatibility
	 * restrictions.
	 */
	public void validateShareSettings(CommonTree shareSettingsTree) {
		boolean dsCompatiblityFlag = ((DelugeAppBean)symTable).getDsCompatiblityFlag();
		boolean dsCompatiblityUserOption = ((DelugeAppBean)symTable).isUserAcceptedDSCompatiblityRestrictions();
		boolean isNewPermissionEnabled = symTable.isNewShareApp();
		if(shareSettingsTree!=null && shareSettingsTree.getFirstChildWithType(246)!=null) {
			if (!dsCompatiblityUserOption && dsCompatiblityFlag) {
				ProfileTree profileTree = (ProfileTree) shareSettingsTree.getFirstChildWithType(246);
				boolean isNewShareModuleDS = false;
				LOGGER.info("DScompatibility check:::userproperty:::" + isNewPermissionEnabled);
				List<ProfilesUpdateContext> profilesBeanList = profileTree.getUpdateContextListObject();
				// Any profile in any update context counts: a predefined profile named Read or
				// Write, or a profile with report permission, marks the settings as using the new
				// model. The break only leaves the inner loop; later contexts are still scanned
				// but cannot clear the flag.
				for (ProfilesUpdateContext profilesBean : profilesBeanList) {
					Iterator<ProfileContext> profileItr = profilesBean.getProfileContextsIterator();
					while (profileItr.hasNext()) {
						ProfileContext eachProfile = profileItr.next();
						String profileName = eachProfile.getName();
						if (eachProfile.getIsPredefined() && ("Read".equals(profileName) || "Write".equals(profileName))) {
							isNewShareModuleDS = true;
							break;
						}
						if (eachProfile.hasReportPermission()) {
							isNewShareModuleDS = true;
							break;
						}
					}

				}
				// Only the combination of new-model profiles and a disabled new-share setting
				// raises the mismatch; either condition alone passes.
				if (isNewShareModuleDS && !isNewPermissionEnabled) {
					throw new DSCompatibilityMismatchException(DSCompatibilityMismatchException.MismatchEntity.OLD_PERMISSION_MODEL.code, shareSettingsTree.getLine());
				}
			}
		}
	}
	
	/**
	 * Tells whether a function definition replaces an existing one. The name is the first child's
	 * text, an optional namespace is the first child of a type 35 node under it, and the result is
	 * whether the symbol table already holds that name in that namespace; a function calc with
	 * namespace util gives true only if such a function is already known.
	 */
	public boolean isFunctionUpdate(CommonTree functionTree) throws Exception {
		Boolean isFunctionUpdate = Boolean.FALSE;
		String functionName = functionTree.getChild(0).getText();
		CommonTree nameSpaceTree = (CommonTree)((CommonTree)functionTree.getChild(0)).getFirstChildWithType(35);
		String nameSpace = null;
		if(nameSpaceTree != null){
			nameSpace = nameSpaceTree.getChild(0).getText();
		}
		isFunctionUpdate = symTable.hasFunction(functionName, nameSpace);
		return isFunctionUpdate;
	}
	
		/**
		 * Validates app-level scripts: functions, then handlers, then app workflows, approval
		 * workflows and blueprints taken from the app bean. Every function and handler is
		 * validated with isFunctionUpdate telling the validator whether it replaces an existing
		 * one.
		 */
		public void validateAppWorkflows(CommonTree appTree) throws Exception {
			Boolean isUpdate = Boolean.FALSE;
				// 113 is the parser token type of the functions list
				CommonTree functionsTree = (CommonTree)appTree.getFirstChildWithType(113);
				if (functionsTree != null) {
					for(int funcInd = 0; funcInd < functionsTree.getChildCount(); funcInd++) {
						// functions not grouped by language are all Deluge functions
						if(functionsTree.getChild(funcInd).getType() == 28) {
							// As soon as a type 28 child is met, every child of the list, from the
							// first one on, is validated as a function with language 0, and the
							// outer loop stops.
							for (int functionIndex = 0; functionIndex < functionsTree.getChildCount(); functionIndex++)
							{
								CommonTree functionTree = (CommonTree)functionsTree.getChild(functionIndex);
								isUpdate = isFunctionUpdate(functionTree);
								validateWorkflow(functionTree,null, isUpdate).setLanguage(0);			
							}
							break;
						}
						// Otherwise the child is a language group: its first child's text names
						// the language and that child holds the function trees.
						CommonTree functionTypeTree = (CommonTree) functionsTree.getChild(funcInd).getChild(0);
						String functionType = functionTypeTree.getText();
						// Language names map to 1 through 4 in the order tested below; a name
						// matching none of them leaves 0, the value also used for ungrouped
						// functions.
						int functionLanguageValue = 0;
						if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.NODEJS_FUNCTION.getLanguageName())) {
							functionLanguageValue = 1;
						} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.JAVA_FUNCTION.getLanguageName())) {
							functionLanguageValue = 2;
						} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.PYTHON_FUNCTION.getLanguageName())) {
							functionLanguageValue = 3;
						} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.GOLANG_FUNCTION.getLanguageName())) {
							functionLanguageValue = 4;
						}
						
						for (int functionIndex = 0; functionIndex < functionTypeTree.getChildCount(); functionIndex++)
						{
							CommonTree functionTree = (CommonTree)functionTypeTree.getChild(functionIndex);
							isUpdate = isFunctionUpdate(functionTree);
							validateWorkflow(functionTree, null, isUpdate).setLanguage(functionLanguageValue);			
						}
				
					}
				}
			
			// 248 is the parser token type of the handlers list
			CommonTree handlersTree = (CommonTree)appTree.getFirstChildWithType(248);
			// Each handler's children are action nodes whose second child, when present, is the
			// function tree; it is validated like an app function, without setting a language.
			if (handlersTree != null)
			{
				for (int handlerInd = 0; handlerInd < handlersTree.getChildCount(); handlerInd++)
				{
					CommonTree handlerTree = (CommonTree)handlersTree.getChild(handlerInd);
					for (int actionId = 0; actionId < handlerTree.getChildCount(); actionId++)
					{
						CommonTree handlerFunctionTree = (CommonTree)((CommonTree)handlerTree.getChild(actionId)).getChild(1);
						if (handlerFunctionTree != null)
						{
							validateWorkflow(handlerFunctionTree, null, isFunctionUpdate(handlerFunctionTree));
						}
					}
				}
			}
			// App workflows, approvals and blueprints come from maps on the app bean rather than
			// from the tree; a null or empty map is skipped.
			HashMap<String, AppWorkflowBean> wfs = ((DelugeAppBean)symTable).getAppWorkflows();
			if (wfs != null && !wfs.isEmpty()) {
				for (AppWorkflowBean appWorkFlow : wfs.values()) {
					validateAppWorkflow(appWorkFlow);
				}
			}
			
			// Approvals are kept per form, so the outer map's values are maps of approval beans.
			Map<String, Map<String, ApprovalBean>> approvalWfs = ((DelugeAppBean)symTable).getApprovalWorkflows();
			if (approvalWfs != null && !approvalWfs.isEmpty()) {
				for (Map<String, ApprovalBean> approvalWfsbasedOnForm : approvalWfs.values()) {
					for (ApprovalBean approvalBean : approvalWfsbasedOnForm.values()) {
						validateApprovalWorkflow(approvalBean);
					}
				}
			}
			
			// Blueprints are also kept per form and validated one by one.
			Map<String, Map<String, BlueprintBean>> blueprins = ((DelugeAppBean)symTable).getBlueprints();
			if (blueprins != null && !blueprins.isEmpty()) {
				for (Map<String, BlueprintBean> blueprinsBasedOnForm : blueprins.values()) {
					for (BlueprintBean blueprintBean : blueprinsBasedOnForm.values()) {
						validateBlueprint(blueprintBean);
					}
				}
			}
		}
		

		/**
		 * Validates a blueprint: size limits first, then the form binding, the base criteria and
		 * each transition's criteria and workflow. Errors raised here carry -1 in place of a tree
		 * line.
		 */
		public void validateBlueprint(BlueprintBean blueprintBean) throws Exception {
			
			blueprintLimitValidations(blueprintBean);
			
			if (blueprintBean.getFormBean() == null)
			{
				throw new ApplicationException("formNameExpected", blueprintBean.getBlueprintLinkName(), -1);
			}
			
			// The app link name is copied onto the blueprint before any criteria are validated.
			blueprintBean.setAppLinkName(symTable.getAppLinkName());
			// Criteria symbol tables are stored on the bean that owns the criteria: the blueprint
			// itself, a single transition, or a participant inside a group.
			if(blueprintBean.getCriteriaTree() != null)
			{
				WorkFlowSymbolTable wfSymTable = validateCriteria(blueprintBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
				blueprintBean.setBpBaseCriteriaSymTable(wfSymTable);
			}
			
			Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
			if (transitions != null && !transitions.isEmpty()) {
				for (TransitionBean transitionBean : transitions.values()) {
					int type = transitionBean.getType();
					// types 1 and 3 are single transitions, type 2 is a group transition
					if (type == 1 || type == 3) {
						// Single transitions have their own criteria and workflow; group
						// transitions delegate both to their participants.
						SingleTransitionBean singleTransitionBean = (SingleTransitionBean) transitionBean;
						if (singleTransitionBean.getCriteriaTree() != null)
						{
							WorkFlowSymbolTable wfSymTable = validateCriteria(singleTransitionBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
							singleTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
						}
						
						if (singleTransitionBean.getTransitionWfBean() != null) {
							validateAppWorkflow(singleTransitionBean.getTransitionWfBean());
						}
					} else if (type == 2) {
						// A group transition's participants are validated the same way as single
						// transitions; the group itself has no criteria or workflow checked here.
						GroupTransitionBean groupTransitionBean = (GroupTransitionBean) transitionBean;
						Map<String, SingleTransitionBean> participateTransitions = groupTransitionBean.getParticipateTransitionMap();
						for (SingleTransitionBean participantTransitionBean : participateTransitions.values()) {
							if (participantTransitionBean.getCriteriaTree() != null)
							{
								WorkFlowSymbolTable wfSymTable = validateCriteria(participantTransitionBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
								participantTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
							}
							
							if (participantTransitionBean.getTransitionWfBean() != null) {
								validateAppWorkflow(participantTransitionBean.getTransitionWfBean());
							}
						}
					} 
					
				}
			}
		}

		/**
		 * Enforces blueprint size limits before anything else is validated. At most 100 transition
		 * link names; type 1 transitions are not counted; at most 5 of type 3; every other type
		 * counts as a group transition, of which at most 5 are allowed, each with at most 5
		 * participants, at most 2 leaving any one stage, and at most 1 between any ordered pair of
		 * stages.
		 */
		private void blueprintLimitValidations(BlueprintBean blueprintBean) throws Exception 
		{
			if(blueprintBean.getTransitionLinkNames() != null && blueprintBean.getTransitionLinkNames().size() > 100) {
				throw new ApplicationException("Number of transitions per blueprint is exceeding the limit of 100 in the blueprint : "+blueprintBean.getBlueprintLinkName());
			}
			// Counters for the two counted kinds; the sixth transition of either kind raises the
			// error as soon as it is met, whatever order the map yields.
			int groupTransitionCount = 0;
			int commonTransitioncount = 0;
			// outgoingTransDetails counts group transitions per from-stage; incomingTransDetails
			// lists group transition link names per to-stage for the pairwise check after the
			// loop.
			Map<String, Integer> outgoingTransDetails = new HashMap<String, Integer>();
			Map<String, List<String>> incomingTransDetails = new HashMap<String, List<String>>();
			
			Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
			if (transitions != null && !transitions.isEmpty()) {
				for (TransitionBean transitionBean : transitions.values()) {
					if(transitionBean.getType() == 1) {
						continue;
					}
					if(transitionBean.getType() == 3) {
						commonTransitioncount++;
						if(commonTransitioncount > 5) {
							throw new ApplicationException("Number of common transitions per blueprint is exceeding the limit of "+" 5"+" in the blueprint : "+blueprintBean.getBlueprintLinkName());
						}
						continue;
					}
					else {
						// Any type other than 1 or 3 reaches this branch and is cast to
						// GroupTransitionBean.
						groupTransitionCount++;
						if(groupTransitionCount > 5) {
							throw new ApplicationException("Number of parallel transitions per blueprint is exceeding the limit of "+" 5"+" in blueprint : "+blueprintBean.getBlueprintLinkName());
						}
						if(((GroupTransitionBean)transitionBean).getParticipateTransitionMap().size() > 5 ) {
							throw new ApplicationException("Number of participant transitions per parallel transition is exceeding the limit of "+" 5"+". Blueprint : "+blueprintBean.getBlueprintLinkName()+", Group Transition : "+ transitionBean.getLinkName() );
						}
						String fromStage = transitionBean.getFromStage();
						String toStage = transitionBean.getToStage();
						String transitionLinkName = transitionBean.getLinkName();

						// With group transitions G1 from A to B, G2 from A to C and G3 from A to
						// D, the count for A reaches 3 on G3 and the limit of 2 is exceeded.
						if(outgoingTransDetails.containsKey(fromStage)) {
							Integer count = outgoingTransDetails.get(fromStage);
							count++;
							if(count > 2) {
								throw new ApplicationException("Number of outgoing group transition per stage is exceeding the limit of "+" 2"+". Blueprint : "+blueprintBean.getBlueprintLinkName()+", From Stage : "+ fromStage );
							}
							outgoingTransDetails.put(fromStage, count);
						}
						else {
							Integer count = 1;
							outgoingTransDetails.put(fromStage, count);
						}
						
						// Names are grouped by destination stage so the pairwise check below can
						// look for repeated source stages.
						if(incomingTransDetails.containsKey(toStage)) {
							List<String> transitionList = incomingTransDetails.get(toStage);
							transitionList.add(transitionLinkName);
						}
						else {
							List<String> transitionList = new ArrayList<String>();
							transitionList.add(transitionLinkName);
							incomingTransDetails.put(toStage, transitionList);
						}
					}
				}
			}
			
			// For each destination stage, source stages are looked up through the blueprint. G1
			// from A to B and G2 from A to B give A a second count for B and raise the
			// per-direction error; a transition from B to A is a different direction and is not
			// counted with them.
			for(Map.Entry<String, List<String>> incomingTransDetail : incomingTransDetails.entrySet()) {
				String toStageName = incomingTransDetail.getKey();
				List<String> incomingTransitions = incomingTransDetail.getValue();
				Map<String, Integer> transWithSameFromStage = new HashMap<String, Integer>();
				for(String transitionLinkName : incomingTransitions) {
					// The from-stage is read back through blueprintBean.getTransition, so every
					// recorded link name must be one the blueprint can resolve.
					String fromStage = blueprintBean.getTransition(transitionLinkName).getFromStage();
					if(transWithSameFromStage.containsKey(fromStage)) {
						Integer count = transWithSameFromStage.get(fromStage);
						count++;
						if(count > 1) {
							throw new ApplicationException("Number of group transition between two stages "+fromStage+" and "+toStageName+" is exceeding the limit per direction of  "+1);
						}
					}
					else {
						Integer count = 1;
						transWithSameFromStage.put(fromStage, count);
					}
				}
			}
		}
		
	
		/**
		 * Resolves the form a lookup or subform points at, checks the referenced field, sets the
		 * component's data type, and decides whether the component must be treated as lazy. It
		 * throws when the referenced app, form or field cannot be found.
		 */
		private void validateLookupFields(RelatedFormComponentBean formCompBean, NView frmSymbolTable) throws Exception {
			int line = ((DelugeFormComponentBean) formCompBean).getFormCompTree().getLine();
			String appLinkName = formCompBean.getReferenceApplication();
			// Reference app names are compared in hyphenated form: my_app becomes my-app before
			// the symbol table lookup.
			appLinkName = appLinkName != null ? appLinkName.replaceAll("_", "-") : appLinkName;
			NView refFormBean = null;
			// A named reference app must be known to the symbol table even for a plain subform,
			// which does not use the name afterwards.
			if(appLinkName!=null && !symTable.hasSymbolTable(appLinkName)) {
				throw new PopulateException("applicationNotExist",appLinkName,line);
			}
			String refFormLinkName = formCompBean.getReferenceForm();
			// Resolving form name present in app as in currently running flow
			if (formCompBean.isSubForm() && !formCompBean.isLookup()) {
				// A subform that is not also a lookup keeps the form bean already attached to it,
				// and its referenced field is not checked against that form.
				refFormBean = (DelugeFormBean) formCompBean.getReferenceFormBean();
			} else {
				if (appLinkName == null) {
					// Without a reference app the form must be in the current app; with one it
					// must be in that participating app's table, and the error names both form and
					// app.
					if (!symTable.hasForm(refFormLinkName)) {
						throw new PopulateException("formNotExistInApp",refFormLinkName,line);
					} else {
						refFormBean = symTable.getNView(refFormLinkName); 
					}
				} else if (appLinkName != null) {
					SymbolTable refSymTable = symTable.getParticipatingSymbolTable(appLinkName);
					if (!refSymTable.hasForm(refFormLinkName)) {
						throw new ApplicationException("formNotExistInOtherApp",
								new String[] { refFormLinkName, appLinkName }, line);
					}
					refFormBean = refSymTable.getNView(refFormLinkName);
				}
                // The referenced field must exist on the resolved form; the bean is attached only
                // once this check passes.
                if (!refFormBean.hasNViewComp(formCompBean.getReferenceField()))
				{
					LOGGER.log(Level.SEVERE, "Field-{0} Not Exist in form-{1} of app{2}.", new Object[]{formCompBean.getReferenceField(),refFormLinkName,appLinkName});
					throw new PopulateException("fieldNotExistInForm", new String[] {formCompBean.getReferenceField(), refFormLinkName }, line);
				}
                formCompBean.setReferenceFormBean((FormBean)refFormBean);
			}
			// The data type comes from the referenced field, except that a subform takes the
			// referenced form's link name as its type and a component of type 13 takes the list
			// type of the referenced field's type.
			if(formCompBean.getReferenceField() != null){
				NViewComponent refFormCompBean = refFormBean.getNViewCompDetail(formCompBean.getReferenceField());
				if(refFormCompBean != null){
					String dataType = refFormCompBean.getDataType();
					if (formCompBean.isSubForm()) {
						dataType = refFormBean.getFormLinkName();
					} else if(formCompBean.getComponentType() == 13 ){
						// multi-select lookups hold a list of the referenced field's type
						dataType = BuiltInFunctions.getListType(dataType);
					}
					formCompBean.setDataType(dataType);
					// Laziness spreads from the referenced field to this one, but only for
					// components that are not being updated.
					if (((DelugeFormComponentBean)refFormCompBean).isLazyComponent() && !formCompBean.getIsUpdate()) {
						formCompBean.setLazyComponent(Boolean.TRUE);
					}
					
					// For a bidirectional relation the partner field on the referenced form can
					// make this component lazy too, and the partner's own link may be cleared
					// below.
					if (formCompBean.isBidirectional()) {
						String bidirectionalField = formCompBean.getBidirectionalField();
						NViewComponent bidirectionNViewComp = refFormBean.getNViewCompDetail(bidirectionalField);
						if (((DelugeFormComponentBean)bidirectionNViewComp).isLazyComponent() && !formCompBean.getIsUpdate() && !formCompBean.isLazyComponent()) {
							formCompBean.setLazyComponent(Boolean.TRUE);
						}
						RelatedFormComponentBean referrredBidirect = (RelatedFormComponentBean) ((DelugeFormBean)refFormBean).getFormComponentBean(bidirectionalField);
						if(referrredBidirect != null){
							// The partner is handled when it is bidirectional with a named partner
							// field, or when it is a subform that is being added and is not an
							// update; && binds tighter than || in this test.
							if(referrredBidirect.isBidirectional() && referrredBidirect.getBidirectionalField() != null || referrredBidirect.isSubForm() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()) {
								// The partner's bidirectional link and existing-relation flag are
								// cleared when it is a subform, when this component is new, or
								// when the partner is not being added.
								if(referrredBidirect.isSubForm() || !formCompBean.getIsUpdate() || !referrredBidirect.isAdd()){
									referrredBidirect.setIsBidirectional(false);
									referrredBidirect.setBidirectionalField(null);
									referrredBidirect.setIsExistingRelation(false);
								}
								// A partner that is newly added and not an update makes this
								// component lazy.
								if (!formCompBean.isLazyComponent() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()) {
									formCompBean.setLazyComponent(Boolean.TRUE);
								}
							}
						}
					}
				}
			}
			// Any component with a criteria tree is marked lazy, whatever the outcome of the
			// reference checks above.
			if(formCompBean.getCriteriaTree() != null && !formCompBean.isLazyComponent()){
				formCompBean.setLazyComponent(Boolean.TRUE);
			}
			// Display format entries that name fields of the referenced form are checked; the
			// first such field that is being added makes the component lazy and ends the scan.
			if(!formCompBean.isLazyComponent() && formCompBean.getDisplayFormatTree() != null){
				Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
				while(iter.hasNext())
				{
					CommonTree nextNode = iter.next();
					// 700 marks plain text combined into the display format, not a field
					if(nextNode.getType() != 700){
						String displayFieldLinkName = nextNode.getText();
						FormComponentBean displayFormCompBean = (FormComponentBean)refFormBean.getNViewCompDetail(displayFieldLinkName);
						if(displayFormCompBean != null && displayFormCompBean.isAdd()){
							formCompBean.setLazyComponent(Boolean.TRUE);
							break;
						}
					}
				}
			}
			
		}
		
		/**
		 * Checks a subform's sorting list and stores the resulting field-to-direction map on the
		 * bean. Entries are read in tree order into a LinkedHashMap, so that order is kept; the
		 * map is stored even when empty, including when there is no sorting tree.
		 */
		private void validateSubFormSorting(RelatedFormComponentBean subFormComponentBean) throws Exception 
		{
			CommonTree sortTree = subFormComponentBean.getSortingTree();
			LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();
			if(sortTree != null) 
			{
				// Sort fields are looked up on the form the subform refers to.
				DelugeFormBean refFormBean = (DelugeFormBean) subFormComponentBean.getReferenceFormBean();
				for(int sortInd = 0; sortInd < sortTree.getChildCount(); sortInd++) 
				{
					CommonTree sortCompTree = (CommonTree) sortTree.getChild(sortInd);
					String sortingFieldName = null;
					String relatedFieldName = null;
					// 114 is a sorting parameter node, 27 a dotted field reference
					if(sortCompTree.getType() == 114) 
					{
						// A dotted reference node wraps the field node, whose own child names the
						// sub field; otherwise the node itself names the field.
						CommonTree columnTree = (CommonTree) sortCompTree.getChild(0);
						if(columnTree.getType() == 27) 
						{
							columnTree = (CommonTree) columnTree.getChild(0);
							sortingFieldName = columnTree.getText();
							relatedFieldName = columnTree.getChild(0).getText();
						}
						else 
						{
							sortingFieldName = columnTree.getText();
						}
						// Only the word ascending, compared case-insensitively, gives true; every
						// other word gives false.
						String sortOrder = sortCompTree.getChild(1).getText().toLowerCase();
						boolean isAscending = sortOrder.equals("ascending");
						// The field must exist in the referenced form; then fields of excluded
						// types, integration fields and fields with a sequence number of 0 or less
						// are rejected, then encrypted fields.
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(sortingFieldName);
						if(formCompBean == null) 
						{
							throw new PopulateException("fieldNotExist", sortingFieldName, columnTree.getLine());
						}
						else if(Fields.subFormSortingExcludedFieldsList.contains(formCompBean.getComponentType()) || formCompBean.isIntegrationComponent() || formCompBean.getSequenceNumber() <= 0)
						{
							throw new ApplicationException("sortingNotSupported", sortingFieldName, columnTree.getLine());
						}
						else if(formCompBean.getIsEncrypted()){
							throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
						}
						else if(relatedFieldName != null) 
						{
							// 33 and 34 are coordinate components, whose sub fields are grouped fields
							if(formCompBean.getComponentType() != 33 && formCompBean.getComponentType() != 34) 
							{
								// For a lookup-like field the sub field is looked up in the form
								// it refers to and must pass the same checks, and may also not be
								// a lookup or a group field; a lazy referenced field makes the
								// whole subform lazy.
								FormBean relatedFormBean = ((RelatedFormComponentBean) formCompBean).getReferenceFormBean();
								DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(relatedFieldName);
								if(refFormCompBean == null) 
								{
									throw new PopulateException("fieldNotExistInForm", new String[]{sortingFieldName, refFormBean.getFormDisplayName()}, columnTree.getLine());
								}
								else if(Fields.subFormSortingExcludedFieldsList.contains(refFormCompBean.getComponentType()) || refFormCompBean.isIntegrationComponent() || refFormCompBean.getSequenceNumber() <= 0 || refFormCompBean.isLookup() || refFormCompBean.isGroupField())
								{
									throw new ApplicationException("sortingNotSupported", sortingFieldName+"."+relatedFieldName, columnTree.getLine());
								}
								else if(refFormCompBean.getIsEncrypted()){
									throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
								}
								else if(formCompBean.isLazyComponent() && !subFormComponentBean.isLazyComponent()) 
								{
									subFormComponentBean.setLazyComponent(Boolean.TRUE);
								}
							}
							else {
								// For components of type 33 or 34 the sub field is taken from the
								// group's own sub components, and latitude and longitude columns
								// cannot be sorted on.
								FormComponentBean groupSubComp = formCompBean.getGroupComponentBean(relatedFieldName);
								if(groupSubComp == null) 
								{
									throw new ApplicationException("subfieldNotExist", new String[]{sortingFieldName, relatedFieldName}, columnTree.getLine());
								}
								else {
									String groupColName = groupSubComp.getColumnName();
									if (groupColName.equals("latitude") || groupColName.equals("longitude")) {
										throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
									}
								}
							}
						}
						// Keys are field or field.subfield; sorting by Customer.Name descending
						// stores Customer.Name mapped to false.
						sortingFieldsMap.put(relatedFieldName != null? sortingFieldName +"."+ relatedFieldName : sortingFieldName, isAscending);
					}
				}
			}
			subFormComponentBean.setSortingFieldsMap(sortingFieldsMap);
		}
		
		/**
		 * Registers an external component with ValidateTree under the owner's ZUID; nothing is
		 * thrown here.
		 */
		private void validateExternalComponent(ExternalComponentBean externalCompBean) throws Exception {
			int moduleID = externalCompBean.getExternalService();
			// services 1 and 3 are registered only for external module 18
			if((moduleID != 1 && moduleID != 3) || externalCompBean.getExternalModule() == 18){
				ValidateTree.addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
			}
		}

    /**
     * Public entry for checking a formula component's expression; it only forwards to the private
     * method below.
     */
    public void validateForumalExpr(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
        validateFormulaExpression(frmCompBean, frmSymbolTable);
    }

    // Validates the formula expression of the component and stores its data type and workflow details
    private void validateFormulaExpression(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
        // The formula expression is validated as workflow type 25 against the form bean the
        // component belongs to.
        CommonTree valueTree = frmCompBean.getFormulaExpressionTree();
        WorkFlowSymbolTable wfSymTable = null;
        if (workflowValidator != null) {
            wfSymTable = workflowValidator.validate(valueTree, (NView) frmCompBean.getFormBean(), 25);
        } else {
            wfSymTable = validateWF.validate(valueTree, (NView) frmCompBean.getFormBean(), 25);
        }
        // The data type is read from the resulting table as the type of a variable named after the
        // component's label, and the table is kept under type 25 on the component.
        frmCompBean.setDataType(wfSymTable.getVariableDataType(frmCompBean.getLabelName()));
        ((DelugeFormComponentBean) frmCompBean).addActionDetails(25, wfSymTable);
    }

    /**
     * Function to validate view
     *
     * @param viewObj viewObj object is present in tree.
     */
    public void validateView(ViewTree viewObj, boolean isAdd) throws Exception {
        // Validates a view against its form: view-type rules, each column, custom actions,
        // criteria and filters, sorting and grouping, conditional formatting, related groups,
        // type-specific settings and layout blocks. Along the way it attaches form and component
        // beans and registers the view as lazy whenever any part it uses is lazy.
        String formLinkName = viewObj.getFormLinkName();
        // Collects each referenced form by link name as lookup columns are resolved.
        HashMap<String, FormBean> refFormsList = new HashMap<>();
        // The form must exist in this app's symbol table.
        if (!symTable.hasForm(formLinkName)) {
            throw new PopulateException("formNotExistInApp", formLinkName, viewObj.getOriginalTree().getLine());
        }
        DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(formLinkName);
        ViewBean viewBean = viewObj.getClientObject();
        LOGGER.log(Level.SEVERE, "VALIDATE APPLICATION :: VALIDATION BEGINS FOR VIEW: {0}", viewBean.getViewLinkName());
        // A form may carry only one third-party report: the first such view marks the form and a
        // second one fails. Only view types 1, 9 and 3 are accepted for it.
        if (viewBean.isThirdPartyReport()) {
            if (frmBean.isThirdPartyReportPresent()) {
                throw new ApplicationException("thirdPartyReportCountExceed", frmBean.getFormDisplayName(), viewObj.getOriginalTree().getLine());
            }
            frmBean.setThirdPartyReportPresent(true);
            if (viewBean.getViewType() != 1 && viewBean.getViewType() != 9 && viewBean.getViewType() != 3) {
                throw new ApplicationException("thirdPartyReportViewType", new String[] {ViewConstants.getViewDelugeType(viewBean.getViewType()), viewBean.getViewDisplayName()}, viewObj.getOriginalTree().getLine());
            }
        }
        // View types 2 and 15 need the form to have a date field and type 5 needs a number field,
        // as reported by BeanCreationUtil.
        if (viewBean.getViewType() == 2 && !BeanCreationUtil.hasDateField(frmBean)) {
            throw new PopulateException("calendarNoDate", viewObj.getLine());
        }
        if (viewBean.getViewType() == 15 && !BeanCreationUtil.hasDateField(frmBean)) {
            throw new PopulateException("calendarNoDate", viewObj.getLine());
        }
        if (viewBean.getViewType() == 5 && !BeanCreationUtil.hasNumberField(frmBean)) {
            throw new PopulateException("chartNoNumber", viewObj.getLine());
        }
        // A list template and a print template named by the view must both be templates of the
        // form.
        if (viewBean.getTemplateLinkName() != null) {
            String templateName = viewBean.getTemplateLinkName();
            if (!frmBean.hasTemplate(templateName)) {
                throw new PopulateException("templateNotFound", new String[] {templateName}, viewObj.getLine());
            }
        }
        if (viewBean.getActivePrintTemplateName() != null) {
            String printTemplate = viewBean.getActivePrintTemplateName();
            if (!frmBean.hasTemplate(printTemplate)) {
                throw new PopulateException("templateNotFound", new String[] {printTemplate}, viewObj.getLine());
            }
        }
        // The form bean is attached before the column loop, since helpers called from it read the
        // form through the view bean.
        viewBean.setFormBean(frmBean);
        ViewComponentBean viewComp = null;
        String formCompLinkName = null;
        String refFormCompLinkName = null;
        List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
        // Custom-action columns marked lazy are collected here and validated after all other
        // columns.
        List<ViewComponentBean> customActionViewCompList = new ArrayList<>();
        for (int compInd = 0; compInd < viewCompsList.size(); compInd++) {
            viewComp = viewCompsList.get(compInd);
            FormComponentBean formCompBean = null;
            // A column names a field directly, or a field reached through the reference field in
            // refFormCompLinkName; custom columns name an action instead.
            formCompLinkName = viewComp.getComponentLinkName();
            refFormCompLinkName = viewComp.getReferenceCompLinkName();
            // A direct, non-custom column must name a field of the form; a referenced column must
            // have its reference field in the form. The error names whichever of the two is
            // missing.
            if ((viewComp.isCustomComponent() == false && refFormCompLinkName == null && frmBean.hasFormComponent(formCompLinkName) == false) || (refFormCompLinkName != null && frmBean.hasFormComponent(refFormCompLinkName) == false)) {
                String missingFormCompLinkName = refFormCompLinkName == null ? formCompLinkName : refFormCompLinkName;
                throw new PopulateException("fieldNotExistInForm", new String[] {missingFormCompLinkName, formLinkName}, viewComp.getComponentTree().getLine());
            }
            // Referenced column: the reference field is either a group field, whose sub component
            // is the column, or a lookup, subform or external field whose referenced form holds
            // the column.
            if (viewComp.isCustomComponent() == false && refFormCompLinkName != null) {
                DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(refFormCompLinkName);
                if (refFormCompBean.isGroupField()) {
                    // The sub component is looked up by the column's link name; if it is lazy the
                    // view is registered lazy and the column is pushed on the view tree's lazy
                    // stack.
                    formCompBean = refFormCompBean.getGroupComponentBean(formCompLinkName);
                    if (((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                        ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                        viewObj.addLazyComponent(viewComp);
                    }
                    // The group bean is attached here, but the assignment after this branch
                    // replaces it with the sub component.
                    viewComp.setFormComponentBean(refFormCompBean);
                } else {
                    // Anything other than a lookup, subform or external field cannot be the
                    // reference of a column.
                    if (refFormCompBean.isLookup() == false && refFormCompBean.isSubForm() == false && refFormCompBean.isExternalComponent() == false) {
                        throw new PopulateException("fieldIsNotLookup", refFormCompLinkName, viewComp.getComponentTree().getLine());
                    }
                    FormBean refFormBean = null;
                    // While AppScriptUtil.isADLMPublish is set, the referenced form is resolved by
                    // name: from the other app's bean, fetched by owner ZUID, when the reference
                    // app differs from the current one, else from this symbol table. Otherwise the
                    // bean the reference field already points at is used.
                    if (AppScriptUtil.isADLMPublish.get()) {
                        String currApplication = frmBean.getAppBean().getAppLinkName();
                        String viewReferenceApplication = ((RelatedFormComponentBean) refFormCompBean).getReferenceApplication();
                        viewReferenceApplication = viewReferenceApplication == null ? viewReferenceApplication : viewReferenceApplication.replaceAll("_", "-");
                        // Reference app names are compared with underscores turned into hyphens,
                        // as above.
                        if (viewReferenceApplication != null && currApplication.equals(viewReferenceApplication) == false) {
                            SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(symTable.getOwnerZUID() + "", viewReferenceApplication);
                            refFormBean = (DelugeFormBean) refSymTable.getNView(refFormCompBean.getRefNViewName());
                        } else {
                            refFormBean = (DelugeFormBean) symTable.getNView(refFormCompBean.getRefNViewName());
                        }
                    } else {
                        refFormBean = refFormCompBean.getRefNView();
                    }
                    ((DelugeFormBean) refFormBean).loadNViewCompDetails();
                    if (refFormBean.hasFormComponent(formCompLinkName) == false) {
                        throw new PopulateException("fieldNotExistInForm", new String[] {formCompLinkName, formLinkName}, viewComp.getComponentTree().getLine());
                    }
                    refFormsList.put(refFormBean.getFormLinkName(), refFormBean);
                    formCompBean = refFormBean.getFormComponentBean(formCompLinkName);
                    // A referenced field with sequence number -12 is reported as missing, the same
                    // as a field that does not exist.
                    if (formCompBean.getSequenceNumber() == -12) {
                        throw new PopulateException("fieldNotExistInForm", new String[] {formCompLinkName, refFormBean.getFormLinkName()}, viewComp.getComponentTree().getLine());
                    }
                    // The column is lazy if either the reference field or the referenced column is
                    // lazy.
                    if (refFormCompBean.isLazyComponent() || ((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                        ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                        viewObj.addLazyComponent(viewComp);
                    }
                    // For a column that links to a view: if the reference points into another app,
                    // the column is taken off the lazy stack; if the linked view in this app is
                    // lazy, the column and the view become lazy.
                    if (viewComp.getRefViewLinkName() != null) {
                        String refViewLinkName = viewComp.getRefViewLinkName();
                        String viewReferenceApplication = ((RelatedFormComponentBean) refFormCompBean).getReferenceApplication();
                        String currApplication = frmBean.getAppBean().getAppLinkName();
                        if (viewReferenceApplication != null && currApplication != null && viewReferenceApplication.equals(currApplication) == false) {
                            viewObj.removeLazyStack(viewComp);
                        } else if (((DelugeAppBean) symTable).isLazyComp(refViewLinkName)) {
                            ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                            viewObj.addLazyComponent(viewComp);
                        }
                    }
                    // A lookup column that is itself a group field gets its composite display
                    // settings validated, with the bean attached first because
                    // validateCompositeFieldColumn reads it from the column.
                    if (refFormCompBean.isSubForm() == false && formCompBean.isGroupField()) {
                        viewComp.setFormComponentBean(formCompBean);
                        validateCompositeFieldColumn(viewComp);
                    }
                }
                viewComp.setFormComponentBean(formCompBean);
                // Column properties are checked only when the column declares any.
                if (viewComp.getViewCompPropertyMap().isEmpty() == false) {
                    validateViewCompProperty(viewComp);
                }
            } else if (viewComp.isCustomComponent() == false) {
                // Direct column: the same sequence-number test, lazy test and view-link test as
                // above, then properties and composite display settings.
                formCompBean = frmBean.getFormComponentBean(formCompLinkName);
                if (formCompBean.getSequenceNumber() == -12) {
                    throw new PopulateException("fieldNotExistInForm", new String[] {formCompLinkName, formLinkName}, viewComp.getComponentTree().getLine());
                }
                if (((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                    ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                    viewObj.addLazyComponent(viewComp);
                }
                viewComp.setFormComponentBean(formCompBean);
                if (viewComp.getRefViewLinkName() != null) {
                    // External components have no reference app; for them, for external lookups
                    // and for links into another app the column leaves the lazy stack.
                    String viewReferenceApplication = ((DelugeFormComponentBean) formCompBean).isExternalComponent() ? null : ((RelatedFormComponentBean) formCompBean).getReferenceApplication();
                    String currApplication = frmBean.getAppBean().getAppLinkName();
                    if (((DelugeFormComponentBean) formCompBean).isExternalComponent() || ((RelatedFormComponentBean) formCompBean).isExternalLookup() || (viewReferenceApplication != null && currApplication != null && viewReferenceApplication.equals(currApplication) == false)) {
                        viewObj.removeLazyStack(viewComp);
                    } else if (((DelugeAppBean) symTable).isLazyComp(viewComp.getRefViewLinkName())) {
                        ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                        viewObj.addLazyComponent(viewComp);
                    }
                }
                if (viewComp.getViewCompPropertyMap().isEmpty() == false) {
                    validateViewCompProperty(viewComp);
                }
                if (formCompBean.isGroupField()) {
                    validateCompositeFieldColumn(viewComp);
                }
            } else if (viewComp.isCustomComponent() == true) {
                // Third-party reports take no custom actions. Lazy custom columns are deferred;
                // the rest are validated now.
                if (viewBean.isThirdPartyReport()) {
                    throw new ApplicationException("thirdPartyReportCustomAction", viewBean.getViewDisplayName(), viewComp.getComponentTree().getLine());
                }
                if (viewComp.isLazyComp()) {
                    customActionViewCompList.add(viewComp);
                } else {
                    validateCustomAction(viewComp, frmBean, viewBean);
                }
            }
            // The workflow test runs now for lazy field columns and for non-lazy custom columns;
            // deferred custom columns get it after their own validation below.
            if (viewComp.isCustomComponent() == false) {
                if (((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                    isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
                }
            } else {
                if (viewComp.isLazyComp() == false) {
                    isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
                }
            }
            // A column linking to a view must point at a view of the app holding the referenced
            // form, and that view must be based on the same form. For an external component of
            // type 25 the form is reached through its related component.
            if (viewComp.getRefViewLinkName() != null) {
                String refViewLinkName = viewComp.getRefViewLinkName();
                FormComponentBean refFormComp = viewComp.getFormComponentBean();
                if (viewComp.getReferenceCompLinkName() != null) {
                    refFormComp = frmBean.getFormComponentBean(viewComp.getReferenceCompLinkName());
                }
                SymbolTable refSymTable = null;
                if (refFormComp.getComponentType() == 25) {
                    ExternalComponentBean exComp = (ExternalComponentBean) refFormComp;
                    refSymTable = (SymbolTable) exComp.getRelCompBean().getReferenceFormBean().getAppBean();
                } else {
                    refSymTable = (SymbolTable) ((RelatedFormComponentBean) refFormComp).getReferenceFormBean().getAppBean();
                }
                if (refSymTable.hasView(refViewLinkName) == false) {
                    throw new PopulateException("ViewNotExistInApp", refViewLinkName, viewComp.getComponentTree().getLine());
                }
                ViewBean refViewBean = ((DelugeAppBean) refSymTable).getViewBean(refViewLinkName);
                FormBean refFormBean = null;
                RelatedFormComponentBean refFormCompBean = null;
                if (refFormCompLinkName != null) {
                    refFormCompBean = (RelatedFormComponentBean) frmBean.getFormComponentBean(refFormCompLinkName);
                } else {
                    if (formCompBean.getComponentType() == 25) {
                        ExternalComponentBean extCompBean = (ExternalComponentBean) formCompBean;
                        refFormCompBean = extCompBean.getRelCompBean();
                    } else {
                        refFormCompBean = (RelatedFormComponentBean) formCompBean;
                    }
                }
                refFormBean = refFormCompBean.getReferenceFormBean();
                // If no reference bean has been attached yet, the form is looked up by name in the
                // referenced app's table.
                refFormBean = refFormBean == null ? (DelugeFormBean) refSymTable.getNView(refFormCompBean.getReferenceForm()) : refFormBean;
                if (refFormBean.getFormLinkName().equals(refViewBean.getFormLinkName()) == false) {
                    throw new PopulateException("fieldNotBelongsView", new String[] {viewComp.getComponentDisplayName(), refViewLinkName}, viewComp.getComponentTree().getLine());
                }
            }
        }
        // Deferred custom actions are validated now, marked lazy, and given the workflow test.
        Iterator<ViewComponentBean> customActionItr = customActionViewCompList.iterator();
        while (customActionItr.hasNext()) {
            viewComp = customActionItr.next();
            validateCustomAction(viewComp, frmBean, viewBean);
            if (viewComp.isLazyComp()) {
                viewObj.addLazyComponent(viewComp);
                ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
            }
            isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
        }
        // Base criteria are stored under the key ZCVIEW-|-BASE-|-CRITERIA; third-party reports may
        // not have criteria.
        CommonTree criteriaTree = viewBean.getCriteriaTree();
        WorkFlowSymbolTable wfSymTable = null;
        if (criteriaTree != null) {
            if (viewBean.isThirdPartyReport()) {
                throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName(), criteriaTree.getLine());
            }
            wfSymTable = validateCriteria(criteriaTree, frmBean);
            String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
            viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
            // The extra field-level lazy scan runs only with the legacy validator, and any error
            // from it is logged and ignored.
            if (validateWF != null) {
                try {
                    checkLazyCompInCriteria(criteriaTree, viewBean);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName(), e);
                }
            }
            // A criteria table that reports lazy function details makes the view lazy; the view is
            // registered once, guarded by isLazyComp.
            if (wfSymTable.isLazyFuncDetail()) {
                viewBean.setHasLazyComp(true);
                if (symTable.isLazyComp(viewBean.getViewLinkName()) == false) {
                    ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                }
            }
        }
        // Each filter field must be in the form; a lazy filter field marks the view tree and
        // registers the view as lazy.
        LinkedList<String> filterComps = viewBean.getFilterComps();
        if (filterComps != null) {
            if (viewBean.isThirdPartyReport()) {
                throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
            }
            for (int filterInd = 0; filterInd < filterComps.size(); filterInd++) {
                String fieldLinkName = filterComps.get(filterInd);
                if (frmBean.hasFormComponent(fieldLinkName) == false) {
                    throw new PopulateException("", viewObj.getChild(0).getLine());
                }
                DelugeFormComponentBean filterComp = (DelugeFormComponentBean) frmBean.getNViewCompDetail(fieldLinkName);
                if (filterComp.isLazyComponent()) {
                    viewObj.setLazyComp(Boolean.TRUE);
                    ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                }
            }
        }
        // Custom filters are criteria keyed by filter name; each is validated and stored under
        // that name, with the same lazy handling as the base criteria.
        LinkedHashMap<String, CommonTree> customFilterComps = viewBean.getCustomFilters();
        if (customFilterComps != null) {
            if (viewBean.isThirdPartyReport()) {
                throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
            }
            Iterator<String> customFilterNames = customFilterComps.keySet().iterator();
            while (customFilterNames.hasNext()) {
                String filterName = customFilterNames.next();
                CommonTree filterTree = customFilterComps.get(filterName);
                wfSymTable = validateCriteria(filterTree, frmBean);
                viewBean.addToWorkflowDetails(filterName, wfSymTable);
                if (validateWF != null) {
                    try {
                        checkLazyCompInCriteria(filterTree, viewBean);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "VIEW CRITERIA LAZY COMP CHECK ERROR:::" + filterName, e);
                    }
                }
                if (wfSymTable.isLazyFuncDetail()) {
                    viewBean.setHasLazyComp(true);
                    if (symTable.isLazyComp(viewBean.getViewLinkName()) == false) {
                        ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                    }
                }
            }
        }
        // Sorting is validated before grouping; both call setAscending on the same column bean, so
        // a column used for both ends with the grouping direction.
        validateGroupingOrSorting(viewObj, viewBean, true);
        validateGroupingOrSorting(viewObj, viewBean, false);
        HashMap<String, CommonTree> conditionalFormatting = viewBean.getConditionalFormatting();
        if (conditionalFormatting != null) {
            if (viewBean.isThirdPartyReport()) {
                throw new ApplicationException("thirdPartyReportConditionalFormatting", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
            }
            validateConditionalFormatting(frmBean, viewBean, conditionalFormatting);
        }
        // Any related group makes the view tree lazy before the groups are checked.
        HashMap<String, CommonTree> relatedGroupsTree = viewBean.getRelatedGroups();
        if (relatedGroupsTree != null) {
            viewObj.setLazyComp(Boolean.TRUE);
            validateRelatedGroups(viewObj, viewBean, relatedGroupsTree);
        }
        // Types 2 and 15 get calendar checks, 5 chart, 20 map and 16 kanban checks; other types
        // get none.
        if (viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
            validateCalendarView(viewObj);
        } else if (viewBean.getViewType() == 5) {
            validateChartView(viewObj);
        } else if (viewBean.getViewType() == 20) {
            validateMapView(viewObj);
        } else if (viewBean.getViewType() == 16) {
            validateKanbanView(viewObj);
        }
        // A view of a lazy form is lazy too.
        if (((DelugeAppBean) symTable).isLazyComp(formLinkName)) {
            viewBean.setHasLazyComp(true);
            ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
        }
        // Every layout block of every device type is validated against the view tree's bean.
        HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = viewBean.getLayoutInfo();
        Iterator<Integer> deviceTypeItr = layoutInfo.keySet().iterator();
        while (deviceTypeItr.hasNext()) {
            Integer deviceType = deviceTypeItr.next();
            HashMap<String, ViewBlock> deviceLayoutInfo = layoutInfo.get(deviceType);
            for (ViewBlock viewblock : deviceLayoutInfo.values()) {
                validateViewBlock(viewblock, viewObj.getClientObject(), deviceType);
            }
        }
    }

	/**
	 * Decides whether a column's action already has a stored workflow; if not, the column joins
	 * the lazy stack and the view is registered lazy. Only custom columns can pass: one bound to
	 * an app workflow passes when that workflow has an ID, and one bound to a function passes when
	 * the function details hold workflowID or fileID. Every other column, all non-custom ones
	 * included, is made lazy.
	 */
	private void isCustomActionWorkflowPresent(ViewComponentBean viewComp, ViewBean viewBean, ViewTree viewObj) throws Exception {
		boolean isWorkflowIDPresent = false;

		// Functions are looked up in the app named by the action when the symbol table knows that
		// app, else in this app.
		SymbolTable refferedSymTable = viewComp.getCustomActAppName()!=null && symTable.hasSymbolTable(viewComp.getCustomActAppName())? symTable.getParticipatingSymbolTable(viewComp.getCustomActAppName()):symTable;
		if (viewComp.isCustomComponent() && viewComp.getCustomActFuncName()==null && viewComp.getAppWorkflowBean()!=null) {
			// A workflow without an ID also marks the view bean as having lazy components.
			if (viewComp.getAppWorkflowBean().getWorkflowID() == null) {
				viewBean.setHasLazyComp(true);
				isWorkflowIDPresent = false;
			} else{
				isWorkflowIDPresent = true;
			}
		} else if (viewComp.isCustomComponent() && refferedSymTable.hasFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace())) {
			Hashtable<String, Object> customActionFunDetails = refferedSymTable.getFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace());
			isWorkflowIDPresent = customActionFunDetails.containsKey("workflowID") || customActionFunDetails.containsKey("fileID");
		}

		if (!isWorkflowIDPresent) {
			viewObj.addLazyComponent(viewComp);
			((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
		}
	}

	/**
	 * Checks one layout block: third-party action limits, quick-view custom layout fields, and
	 * related data blocks, whose forms, fields, view components and criteria are resolved and
	 * attached. Errors use the view tree's line, or -1 when the bean has no tree.
	 */
	public void validateViewBlock(ViewBlock viewBlock, ViewBean viewBean, Integer deviceType) throws Exception {

		int lineNo = viewBean.getViewTree()!=null?viewBean.getViewTree().getOriginalTree().getLine():-1;
		if (viewBlock != null) {	
			// Outside quick view, header-menu actions of a third-party report may only be EDIT.
			if (viewBean.isThirdPartyReport() && !viewBlock.isQuickView()) {
				viewBlock.getActions().entrySet().forEach(actions -> {
					actions.getValue().forEach(action -> {
						if (action.getContextType().equals(LayoutConstants.ActionContext.HEADERMENU.context) && action.getType() != ViewConstants.Actions.EDIT.type) {
							throw new ApplicationException("thirdPartyReportAction", new String[] { action.getName(), viewBean.getViewDisplayName() }, lineNo);
						}
					});
				});
			}

			FormBean formBean = viewBean.getFormBean();

			Map<String, Map<String, Object>> qvCustomLayoutsMap = viewBean.getQVCustomLayouts();
			// Custom layouts are checked only for device type 1, and only the first layout in the
			// map.
			if (deviceType == 1 && qvCustomLayoutsMap != null) {
				Iterator<String> qvCustomLayoutsMapItr = qvCustomLayoutsMap.keySet().iterator();
				if (qvCustomLayoutsMapItr.hasNext()) {
					String customLayoutName = qvCustomLayoutsMapItr.next();
					Map<String, Object> customLayoutMap = qvCustomLayoutsMap.get(customLayoutName);
					String content = (String) customLayoutMap.get("content");

					// collect all field names used in the layout content.
					JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(content);
					for (int k = 0; k < usedFields.length(); k++) {
						String fieldLinkName = usedFields.getString(k);

						// A dotted name such as Customer.Email must start with a lookup, subform
						// or external field of the form, and the part after the dot must be a
						// field of the form that field refers to; only the first two parts are
						// used.
						if (fieldLinkName.indexOf(".") != -1) {
							String[] linkNames = fieldLinkName.split("\\.");
							String mappingCompLinkName = linkNames[0];
							String relatedLinkName = linkNames[1];

							if (!formBean.hasFormComponent(mappingCompLinkName)) {
								// Throw unknown field error.
								throw new ApplicationException("customLayoutUnknownField", new String[] { mappingCompLinkName, formBean.getFormLinkName(), customLayoutName }, (int) customLayoutMap.get("contentLineNum"));
							}

							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(mappingCompLinkName);
							if (!formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isExternalComponent()) {
								// Throw only lookup field is allowed error.
								throw new ApplicationException("customLayoutNonLookupField", new String[] { mappingCompLinkName, customLayoutName }, (int) customLayoutMap.get("contentLineNum"));
							}

							// Referenced form details are loaded before its fields are checked.
							FormBean refFormBean = (FormBean) formCompBean.getRefNView();
							((DelugeFormBean) refFormBean).loadNViewCompDetails();

							// Checking for the existence of field in form.
							if (!refFormBean.hasFormComponent(relatedLinkName)) {
								// Throw unknown field error.
								throw new ApplicationException("customLayoutUnknownField", new String[] { relatedLinkName, refFormBean.getFormLinkName(), customLayoutName }, (int) customLayoutMap.get("contentLineNum"));
							}
						} else if (!formBean.hasFormComponent(fieldLinkName)) {
							// Throw unknown field error.
							throw new ApplicationException("customLayoutUnknownField", new String[] { fieldLinkName, formBean.getFormLinkName(), customLayoutName }, (int) customLayoutMap.get("contentLineNum"));
						}
					}
				}
			}

			for (DataBlock dataBlock : viewBlock.getDataBlocks()) {
				if (dataBlock != null) {

					// In quick view of a third-party report, bottom-menu actions may only be EDIT,
					// while click, right-click, tap, long-press and swipe actions may only be EDIT
					// or VIEWRECORD.
					if (viewBean.isThirdPartyReport() && viewBlock.isQuickView()) {
						dataBlock.getActions().entrySet().forEach(actions -> {
							actions.getValue().forEach(action -> {
								Integer contextType = action.getContextType();
								if (action.getContextType().equals(LayoutConstants.ActionContext.BOTTOMMENU.context) && action.getType() != ViewConstants.Actions.EDIT.type) {
									throw new ApplicationException("thirdPartyReportAction", new String[] { action.getName(), viewBean.getViewDisplayName() }, lineNo);
								}
								if ((contextType.equals(LayoutConstants.ActionContext.ONCLICK.context) || contextType.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.context) || contextType.equals(LayoutConstants.ActionContext.ONTAP.context)
										|| contextType.equals(LayoutConstants.ActionContext.ONLONGPRESS.context) || contextType.equals(LayoutConstants.ActionContext.ONLEFTSWIPE.context) ||
										contextType.equals(LayoutConstants.ActionContext.ONRIGHTSWIPE.context))
										&& action.getType() != ViewConstants.Actions.EDIT.type && action.getType() != ViewConstants.Actions.VIEWRECORD.type) {
									throw new ApplicationException("thirdPartyReportAction", new String[] { action.getName(), viewBean.getViewDisplayName() }, lineNo);
								}
							});
						});
					}

					DelugeFormBean frmSymTable = (DelugeFormBean) viewBean.getFormBean();

					// Related data blocks need the form that holds the related field; other block
					// types get no checks beyond the action limits above.
					if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
						DelugeFormComponentBean formCompBean = null;
						String relatedFormName = dataBlock.getRelatedForm();
						String relatedFieldName = dataBlock.getRelatedFormCompName();
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK relatedFieldName {0}", relatedFieldName);
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK  relatedFormName {0}", relatedFormName);

						// A block relating to a named form outside the same-form relation takes
						// that form from another app when an app is named, else from this app.
						if (!dataBlock.isSameFormRelation() && relatedFormName != null) {
							String relatedAppLinkName = dataBlock.getRelatedAppName();
							if (relatedAppLinkName != null) {
								relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
								
								// During a zip DS import the other app is looked up through its
								// bean; otherwise the form bean is fetched directly, and a
								// MissingMetaObjectException is mapped by its resource name to an
								// app-missing or form-missing error.
								if(symTable.isZipDSImport()) {
									SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"", relatedAppLinkName);
									if (refSymTable == null) {
										throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
									} else if (!refSymTable.hasForm(relatedFormName)) {
										throw new ApplicationException("formNotExistInOtherApp", new String[] { relatedFormName, relatedAppLinkName }, lineNo);
									}
									frmSymTable = (DelugeFormBean) refSymTable.getNView(relatedFormName);
								}else{
									try {
										frmSymTable = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID()+"", relatedAppLinkName, relatedFormName, null, true); 
									} catch (MissingMetaObjectException exp) {
										if (exp.getResourceName().equals("Application")) {
											throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
										} else {
											throw new ApplicationException("formNotExistInOtherApp", new String[] { relatedFormName, relatedAppLinkName }, lineNo);
										}
									}
								}
							
							} else {

								if (!symTable.hasForm(dataBlock.getRelatedForm())) {
									throw new PopulateException("formNotExistInApp", dataBlock.getRelatedForm(), lineNo);
								}

								frmSymTable = (DelugeFormBean) symTable.getNView(dataBlock.getRelatedForm());
								frmSymTable.loadNViewCompDetails();

							}

							// The related field must exist on the resolved form; the block then
							// gets that field's bean and is marked not lazy.
							if (!frmSymTable.hasFormComponent(relatedFieldName)) {
								throw new ApplicationException("fieldNotExistInForm", new String[] { relatedFieldName, frmSymTable.getFormLinkName() }, lineNo);
							}

							formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(dataBlock.getRelatedFormCompName());
							dataBlock.setRelatedFormComponentBean(formCompBean);
							dataBlock.setIsLazy(false);
						} else {

							// Same-form relation or no related form named: the related field is a
							// field of this form, and the form it refers to becomes the one the
							// block's view uses.
							if (!frmSymTable.hasFormComponent(relatedFieldName)) {
								throw new ApplicationException("fieldNotExistInForm", new String[] { relatedFieldName, frmSymTable.getFormLinkName() }, lineNo);
							}
							formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(relatedFieldName);
							dataBlock.setRelatedFormComponentBean(formCompBean);

							frmSymTable = (DelugeFormBean) formCompBean.getRefNView();
							if (frmSymTable == null) {
								throw new ApplicationException("otherappformmissing", new String[] { relatedFieldName }, lineNo);
							} else {
								// When that form belongs to the current app, this symbol table's
								// bean for it is used instead of the one hanging off the field;
								// otherwise its details are loaded.
								if (symTable.getAppLinkName().equals(frmSymTable.getAppBean().getAppLinkName())) {
									frmSymTable = (DelugeFormBean) symTable.getNView(frmSymTable.getFormLinkName());
								} else {
									frmSymTable.loadNViewCompDetails();
								}
							}
						}

						// The block's view bean is bound to the resolved form and to that form's
						// app.
						ViewBean relatedViewBean = dataBlock.getRelatedViewBean();
						relatedViewBean.setFormBean(frmSymTable);
						relatedViewBean.setAppBean(frmSymTable.getAppBean());
						// A block view without a link name gets a generated one and is marked new.
						// The name is Autoview_, the current millisecond count and the form link
						// name; with a 13-digit count the prefix takes 23 characters, so form
						// names longer than 25 characters are cut to fit 48.
						if(relatedViewBean.getViewLinkName()==null){
							relatedViewBean.setUpdate(false);
							long  curMillsec = (System.currentTimeMillis());
							
							 String   autoviewname = "Autoview_" + curMillsec + "_" + frmSymTable.getFormLinkName();
							   if( autoviewname.length() > 48 ){
								     autoviewname = (String) autoviewname.substring(0, 48 );
				 
							  }
							relatedViewBean.setViewDisplayName(autoviewname);
							// The link name is the display name with spaces turned into
							// underscores.
							relatedViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
						}
						
						// Referenced forms are cached by reference field name, so each is loaded
						// once per block.
						Map<String, DelugeFormBean> relatedFormBeanMap = new HashMap<>();
						for (ViewComponentBean eachViewComp : relatedViewBean.getViewCompsList()) {
							// Columns that already have a field bean are left alone.
							if (eachViewComp.getFormComponentBean() != null) {
								continue;
							}

							String componentLinkName = eachViewComp.getComponentLinkName();
							String referenceCompLinkName = eachViewComp.getReferenceCompLinkName();
							// A column with no reference must be a field of the block's form; a
							// referenced column must have its reference field there and its own
							// field in the form that field refers to.
							if (frmSymTable.hasFormComponent(componentLinkName) && referenceCompLinkName == null) {

								formCompBean = (DelugeFormComponentBean) frmSymTable.getNViewCompDetail(componentLinkName);

							} else {
								if (referenceCompLinkName == null) {
									throw new ApplicationException("fieldNotExistInForm", new String[] { componentLinkName, frmSymTable.getFormLinkName() }, lineNo);
								} else if (!frmSymTable.hasFormComponent(referenceCompLinkName)) {
									throw new ApplicationException("fieldNotExistInForm", new String[] { referenceCompLinkName, frmSymTable.getFormLinkName() }, lineNo);
								} else {
									DelugeFormBean relatedFormBean = null;
									if (relatedFormBeanMap.get(referenceCompLinkName) == null) {
										relatedFormBean = (DelugeFormBean) (frmSymTable.getNViewCompDetail(referenceCompLinkName)).getRefNView();
										relatedFormBean.loadNViewCompDetails();

										relatedFormBeanMap.put(referenceCompLinkName, relatedFormBean);
									} else {
										relatedFormBean = relatedFormBeanMap.get(referenceCompLinkName);
									}

									formCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(componentLinkName);
									if (formCompBean == null) {
										throw new ApplicationException("fieldNotExistInForm", new String[] { componentLinkName, relatedFormBean.getFormLinkName() }, lineNo);
									}
								}
							}

							// Sequence number -12 is reported as a missing field here too.
							if (formCompBean.getSequenceNumber() == -12) {
								throw new PopulateException("fieldNotExistInForm", new String[] { componentLinkName, frmSymTable.getFormLinkName() }, lineNo);
							}
							eachViewComp.setFormComponentBean(formCompBean);
						}

						// Criteria of the block's view are stored under the base-criteria key; a
						// failure is only logged, so block criteria never stop validation.
						if (relatedViewBean.getCriteriaTree() != null) {
							try {
								WorkFlowSymbolTable wfSymTable = validateCriteria(relatedViewBean.getCriteriaTree(), frmSymTable);
								String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";

								relatedViewBean.addToWorkflowDetails(criteriaName, wfSymTable);
							} catch (Exception e) {
								LOGGER.log(Level.SEVERE, "ERROR WHILE VALIDATING RELATED BLOCK CRITERIA ::: View link name = {0}, Datablock identifier = {1}", new Object[] { viewBean.getViewLinkName(), dataBlock.getIdentifier() });
							}
						}
					}

				}
			}
		}
	}

	// Numbers compared against getType() are token types of the criteria grammar.
	private void checkLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) {

		// Scans a criteria tree for lazy fields and, on the first one found, marks the view and
		// registers it lazy. Types 8 and 306 are unwrapped, type 137 descends into the first
		// argument under its type 31 child, and any node with exactly two children, or of type 645
		// or 644, is scanned on both sides. Because the two-children test comes first, nodes of
		// the types tested later that have two children take that branch.
		if (boolExprTree.getType() == 8 || boolExprTree.getType() == 306) {
			checkLazyCompInCriteria((CommonTree) boolExprTree.getChild(0), viewBean);
		} else if (boolExprTree.getType() == 137) {
			CommonTree args = (CommonTree) boolExprTree.getFirstChildWithType(31);
			CommonTree leftCommon = (CommonTree) args.getChild(0);
			checkLazyCompInCriteria(leftCommon, viewBean);
		} else if (boolExprTree.getChildCount() == 2 || boolExprTree.getType() == 645 || boolExprTree.getType() == 644) {
			checkLazyCompInCriteria((CommonTree) boolExprTree.getChild(0), viewBean);
			checkLazyCompInCriteria((CommonTree) boolExprTree.getChild(1), viewBean);
		} else if (boolExprTree.getType() == 28) {
			boolExprTree.toStringTree();
			// For type 28 the scan continues at the first child of the node's first child.
			CommonTree funcTree = (CommonTree) boolExprTree.getChild(0);
			checkLazyCompInCriteria((CommonTree) funcTree.getChild(0), viewBean);
		} else if (boolExprTree.getType() == 176 || boolExprTree.getType() == 27) {
			if (boolExprTree.getType() == 356)
				boolExprTree = (CommonTree) boolExprTree.getChild(0);

			// For types 176 and 27 the first child names the field; the referenced field is the
			// second child for type 27 and the first grandchild for type 176. A lazy field, or a
			// lazy field on the form it refers to, makes the view lazy.
			String fieldLinkName = boolExprTree.getChild(0).getText();
			String refFieldLinkName = boolExprTree.getType() == 27 ? boolExprTree.getChild(1).getText() : ((CommonTree) boolExprTree.getChild(0)).getChild(0).getText();
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if (fcBean != null) {
				if (fcBean.isLazyComponent()) {
					viewBean.setHasLazyComp(true);
					((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
					return;
				}
				// The referenced field is looked up on the form fcBean refers to.
				DelugeFormBean refNView = (DelugeFormBean) fcBean.getRefNView();
				DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
				if (refFCBean != null) {
					if (refFCBean.isLazyComponent()) {
						viewBean.setHasLazyComp(true);
						((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
						return;
					}
				}
			}
		} else {
			// Any other node with children is ignored; a leaf is read as a field name of the
			// view's form and makes the view lazy when that field is lazy. Unknown names are
			// ignored.
			if (boolExprTree.getChildCount() > 0) {
				return;
			}

			String fieldLinkName = boolExprTree.getText();
			
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if (fcBean != null && fcBean.isLazyComponent()) {
				viewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				return;
			}
		}
	}

	   // Checks the view properties given for a field against its component type and stores the resolved values on the bean.
	   private void validateViewCompProperty(ViewComponentBean viewCompBean) {
			// The column's component type decides which properties are allowed; each recognised
			// value becomes a property code and value on the column bean. Attribute nodes are read
			// from the type 52 child of the column tree.
			CommonTree fieldTree = viewCompBean.getComponentTree();
			String prop = null;
			String displayFormatType = null;
			String linkToDialProp = null;
			CommonTree componentsAttri = (CommonTree) fieldTree.getFirstChildWithType(52);
			int componentType = viewCompBean.getFormComponentBean().getComponentType();
			CommonTree compAttr;
			// Types 10 and 22 accept one property, DISPLAYFORMAT, mapped through
			// DateDisplayFormat. Type 10 may not use the date-only or time-only formats, an
			// unknown value maps to -1 and fails, and the result is stored as property 18.
			if (componentType == 10 || componentType == 22){ 
				if (viewCompBean.getViewCompPropertyMap().size() > 1) {
					throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());	
				}
				prop = "DISPLAYFORMAT";
				String propValue = viewCompBean.getViewCompPropertyValue(prop);
				int propertyValue = ViewConstants.DateDisplayFormat.getValueForProperty(propValue);
				compAttr = (CommonTree) componentsAttri.getFirstChildWithType(48);
				if(componentType == 10 && (propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_DATEONLY.getPropValue() || propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_TIMEONLY.getPropValue())){
					throw new ApplicationException("invalidDateFormat", compAttr.getLine());
				}
				if(propertyValue == -1) {
					throw new ApplicationException("invalidDateFormat", compAttr.getLine());				
				}
				viewCompBean.setProperty(18);
				viewCompBean.setPropValue(propertyValue);
			} else if(componentType == 13) {
				// Type 13 accepts one property, DELIMITER, mapped through ChoiceDelimiter and
				// stored as property 19.
				if(viewCompBean.getViewCompPropertyMap().size() > 1) {
					throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
				}
				prop = "DELIMITER";
				String propValue = viewCompBean.getViewCompPropertyValue(prop);
				int propertyValue = ViewConstants.ChoiceDelimiter.getValueForProperty(propValue);
				if(propertyValue == -1) {
					compAttr = (CommonTree) componentsAttri.getFirstChildWithType(48);
					throw new ApplicationException("invalidChoiceDelimiter", compAttr.getLine());
				}
				viewCompBean.setProperty(19);
				viewCompBean.setPropValue(propertyValue);
			} else if(componentType == 24) {
				// Type 24 accepts one DISPLAYFORMAT property, mapped through RichTextDisplayFormat
				// and stored as property 14.
				if(viewCompBean.getViewCompPropertyMap().size() > 1) {
					throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
				}
				prop = "DISPLAYFORMAT";
				String propValue = viewCompBean.getViewCompPropertyValue(prop);
				int propertyValue = ViewConstants.RichTextDisplayFormat.getValueForProperty(propValue);
				if(propertyValue == -1) {
					compAttr = (CommonTree) componentsAttri.getFirstChildWithType(48);
					throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
				}
				viewCompBean.setProperty(14);
				viewCompBean.setPropValue(propertyValue);
			} else if(componentType == 8) {
				// Type 8 needs exactly two properties. Each attribute label must be DISPLAYFORMAT,
				// LINKTODIAL or the show-value-on-click label; DISPLAYFORMAT takes plainnumber or
				// formattednumber and LINKTODIAL takes enable or disable, case ignored.
				if(viewCompBean.getViewCompPropertyMap().size() != 2) {
					throw new ApplicationException("missingFieldProperty", fieldTree.getLine());
				}
				for(int compAttrInd = 0 ; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
					compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
					if (compAttr.getType() == 48) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
						prop = attributeEntity.get("LABEL").toString(); 
						String value = attributeEntity.get("LABELCONTENT").toString();
						if(!("DISPLAYFORMAT".equals(prop) || "LINKTODIAL".equals(prop) || AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(prop))) {
							throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
						}
						if("DISPLAYFORMAT".equals(prop)) {
							if(!("plainnumber".equalsIgnoreCase(value) || "formattednumber".equalsIgnoreCase(value))) {
								throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
							}
						}
						if("LINKTODIAL".equals(prop)){
							if(!("enable".equalsIgnoreCase(value) || "disable".equalsIgnoreCase(value))) {
								throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
							}
						}
					}
				}
				displayFormatType = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
				linkToDialProp = viewCompBean.getViewCompPropertyValue("LINKTODIAL");
				// The two values combine into one code; when PhoneNumberFieldProperty returns -1
				// nothing is stored and no error is raised.
				int propertyValue = ViewConstants.PhoneNumberFieldProperty.getValueForProperty(displayFormatType,linkToDialProp);
				if(propertyValue != -1) {
					viewCompBean.setProperty(14);
					viewCompBean.setPropValue(propertyValue);
				}
			} else if(componentType == 9) {
				// Type 9 accepts at most two properties, DISPLAYTRUE and DISPLAYFALSE, whose
				// unquoted, unescaped texts become the shown words for selected and unselected
				// values.
				if(viewCompBean.getViewCompPropertyMap().size() > 2) {
					throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
				}
				for(int compAttrInd = 0 ; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
					compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
					if (compAttr.getType() == 48) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
						prop = attributeEntity.get("LABEL").toString(); 
						if(!("DISPLAYTRUE".equals(prop) || "DISPLAYFALSE".equals(prop))) {
							throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
						}
					}
				}
				String dispTrue = viewCompBean.getViewCompPropertyValue("DISPLAYTRUE");
				if (dispTrue != null) {
					viewCompBean.setSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispTrue));
				}
				String dispFalse = viewCompBean.getViewCompPropertyValue("DISPLAYFALSE");
				if (dispFalse != null) {
					viewCompBean.setUnSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispFalse));
				}
			} else if(componentType == 20) {
				
				// Type 20 with both IMAGEWIDTH and IMAGEHEIGHT stores the actual-size code as
				// property 10 plus a numeric width and height.
				if(viewCompBean.getViewCompPropertyMap().containsKey("IMAGEWIDTH") && viewCompBean.getViewCompPropertyMap().containsKey("IMAGEHEIGHT")) {
					viewCompBean.setProperty(10);
					int actualSizeDimentVal = ViewConstants.ImagePreviewDimension.getValueForProperty("actualsize");
					viewCompBean.setPropValue(actualSizeDimentVal);
					try
					{
						String imgWidthVal = viewCompBean.getViewCompPropertyValue("IMAGEWIDTH");
						imgWidthVal = ValidateTree.removeQuotes(imgWidthVal);
						// The number is the part before the first space once quotes are removed,
						// so a quoted 120 px gives 120. Each side must be from 0 to 999; 1000
						// fails.
						int imgWidthNumVal = Integer.parseInt(imgWidthVal.split(" ")[0]);
						String imgHeightVal = viewCompBean.getViewCompPropertyValue("IMAGEHEIGHT");
						imgHeightVal = ValidateTree.removeQuotes(imgHeightVal);
						int imgHeightNumVal = Integer.parseInt(imgHeightVal.split(" ")[0]);
						boolean fail = false;
						if(imgWidthNumVal >= 1000 || imgHeightNumVal >= 1000 || imgWidthNumVal < 0 || imgHeightNumVal < 0 )
						{
							fail = true;
						}
						if(fail)
						{
							throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
		                   
						}
						else
						{
							viewCompBean.setImageWidthProperty(8);
							viewCompBean.setImageWidth(imgWidthNumVal);
							viewCompBean.setImageHeightProperty(9);
    						viewCompBean.setImageHeight(imgHeightNumVal);
						}
					}
					catch(Exception e)
					{
						// Any exception in the block, a value that is not a number and the range
						// error thrown just above included, ends as invalidImageDimensionValue at
						// the column's line.
						throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
					}
				}
				else
				{
					// Without both image sizes a DIMENSION property is required, mapped through
					// ImagePreviewDimension and stored as property 10.
					prop = "DIMENSION";
					if(!viewCompBean.getViewCompPropertyMap().containsKey(prop)) {
						throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());	
					}
					String dimensionType = viewCompBean.getViewCompPropertyValue(prop);
					int propertyValue = ViewConstants.ImagePreviewDimension.getValueForProperty(dimensionType);
					if(propertyValue == -1) {
						compAttr = (CommonTree) componentsAttri.getFirstChildWithType(48);
						throw new ApplicationException("invalidDimensionType", compAttr.getLine());
					}
					viewCompBean.setProperty(10);
					viewCompBean.setPropValue(propertyValue);
				}
			}
			
		}
	   
	   // Resolves the display format, format type and sub field display names of a composite field column.
	   private void validateCompositeFieldColumn(ViewComponentBean viewCompBean) throws DataAccessException, MissingMetaObjectException {
		   // Reads a composite column's attributes: which sub fields to show and in what format,
		   // map display settings, and per-sub-field display names. Components with a negative
		   // sequence number are skipped.
		   FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
			if(formCompBean.getSequenceNumber() < 0) {
				return;
			}
			int componentType;
			CommonTree fieldTree = viewCompBean.getComponentTree();
			CommonTree attrTree = (CommonTree) fieldTree.getFirstChildWithType(52);
			CommonTree compAttr;
			compAttr = null;
			if(attrTree!=null)
			{
				if(attrTree.getChildren()!=null)
				{
					Map<String, String> groupFieldsDisplayNameMap = new HashMap<String, String>();
					for(CommonTree eachAttributeChild : (List<CommonTree>)attrTree.getChildren())
					{
						// A type 443 attribute with a type 119 child lists sub fields and text;
						// the sub fields' column names, in order, give a display format code
						// through CompositeDetails, and a null code leaves the display value
						// unchanged.
						if(eachAttributeChild.getType() == 443)
						{
							CommonTree propertyNode = (CommonTree) eachAttributeChild.getFirstChildWithType(119);
							if(propertyNode != null) {
								List<String> labelNames = new ArrayList<String>();
								for(CommonTree eachFormat : (List<CommonTree>)propertyNode.getChildren()) {
									if(eachFormat.getType() == 700) {
										// link id entries name no sub field
										eachFormat.getText();
									} else {
										String groupFormCompLinkName = eachFormat.getText();
										FormComponentBean groupFormCompbean = null;
										// In an updated view sub fields are found by label name,
										// in a new view by link name; a name matching neither
										// fails with subfieldNotExist.
										if(viewCompBean.getViewBean().isUpdate()) {
											groupFormCompbean = (FormComponentBean)formCompBean.getGroupFieldsByLabelName().get(groupFormCompLinkName);
										} else {
											groupFormCompbean = formCompBean.getGroupComponentBean(groupFormCompLinkName);
										}
										if(groupFormCompbean != null) {
											labelNames.add(groupFormCompbean.getColumnName());
										} else {
											throw new ApplicationException("subfieldNotExist", new String [] {groupFormCompLinkName, viewCompBean.getComponentDisplayName()}, fieldTree.getLine());
										}
									}
								}
								String code = ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(labelNames);
								if(code!=null) {
									viewCompBean.setDisplayValue(code);
								}
							}
						}
						else if(eachAttributeChild.getType() == 570){
							componentType = viewCompBean.getFormComponentBean().getComponentType();
							// For component type 34, a type 570 attribute sets display format 1
							// unless the column is already set to link to map.
							if(componentType == 34 && viewCompBean.getDisplayFormatValue() != ViewConstants.FieldDisplayFormat.LINK_TO_MAP.getAssignedVal()){
								viewCompBean.setDisplayFormatValue(1);
							}
						} else if(eachAttributeChild.getType() == 114){
							// A type 114 attribute names a sub field and may carry a type 109
							// display name, which is unquoted and unescaped before being stored in
							// the name map.
							CommonTree componentNameTree = (CommonTree) eachAttributeChild.getChild(0);
							String subFieldLinkName = ValidateTree.removeQuotes(componentNameTree.getText());
							CommonTree componentsAttri = (CommonTree) eachAttributeChild.getFirstChildWithType(52);
							if(componentsAttri != null && componentsAttri.getChildCount() > 0){
								compAttr = (CommonTree) componentsAttri.getFirstChildWithType(109);
								if(compAttr != null){
									groupFieldsDisplayNameMap.put(subFieldLinkName, ValidateTree.removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
								}
							}
						}
					}
					// The map is stored, possibly empty, whenever the attribute node has children.
					viewCompBean.setGroupFieldsDisplayNameMap(groupFieldsDisplayNameMap);
				}
			}
		}

	/**
	 * Validates a custom action column: its condition criteria, the fields of its single-record
	 * confirm message, and the function or app workflow it runs. Resolved function details,
	 * arguments and workflow beans are stored on the column.
	 */
	private void validateCustomAction(ViewComponentBean viewComp, DelugeFormBean frmBean, ViewBean viewBean) throws Exception
	{
		CommonTree viewCompTree = viewComp.getComponentTree();
		// The first child of the column tree holds the action's attributes.
		CommonTree attrTree = (CommonTree) viewCompTree.getChild(0);
		CommonTree conditionCriteria = (CommonTree) attrTree.getFirstChildWithType(306);
		if (conditionCriteria != null)
		{
			WorkFlowSymbolTable wfSymTable = validateCriteria(conditionCriteria, frmBean);
			// Each action's criteria is stored under a key with its name embedded, so an action
			// named Approve uses ZCVIEW-|-CUSTOM_ACTIONApprove-|-CRITERIA.
			String criteriaName = "ZCVIEW-|-CUSTOM_ACTION" + viewComp.getCustomActName() + "-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
			// The column keeps the condition's inner tree, without its wrapping node.
			viewComp.setComponentCriteriaTree((CommonTree)conditionCriteria.getChild(0));
			if(wfSymTable.isLazyFuncDetail()){
				viewBean.setHasLazyComp(true);
				if(!symTable.isLazyComp(viewBean.getViewLinkName())) {
					((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		CommonTree confirmMsgTree=(CommonTree)attrTree.getFirstChildWithType(247);
		// For a confirm message, only the restricted field types of its field mapping are checked here.
		if(confirmMsgTree!=null)
		{
			Actions action=viewComp.getAction();
			if(action.isSingleRecConfirmMsgPresent())
			{
				ActionMessage singleRecordMsg = action.getSingleRecConfirmMsg();
				if(singleRecordMsg.isConfirmMsgFieldMappingPresent())
				{
					// Each mapping entry holds a field display name; it is looked up among the
					// view's columns and replaced in place by that column's bean, so after this
					// step the map holds beans rather than names.
					Map<Integer, Object> fieldMapping = singleRecordMsg.getFieldMappingJson();
					Iterator<Integer> fieldMappingItr = fieldMapping.keySet().iterator();
					while(fieldMappingItr.hasNext())
					{
						Integer identifier = fieldMappingItr.next();
						String fieldLinkName = (String) fieldMapping.get(identifier);
						ViewComponentBean viewCompBean = ValidateTree.getViewCompBeanByDispName(fieldLinkName, viewComp.getViewBean());
						if(viewCompBean == null) {
							throw new PopulateException("missingFieldDefinition",confirmMsgTree.getLine());
						}
						FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
						int fieldType = formCompBean.getComponentType();
						// Among restricted field types only type 30 and integration fields of type
						// 12 are kept; any other restricted type fails.
						if(ViewConstants.getRestrictedConfirmMessageFields().contains(fieldType))
						{
							if(fieldType== 30)
							{
								fieldMapping.put(identifier, viewCompBean);
								continue;
							}
							//Below function will throw exception if we are trying to add other than integration field to confirm message 
							else if(fieldType==12)
							{
								if(((DelugeFormComponentBean)formCompBean).isIntegrationComponent())
								{
									fieldMapping.put(identifier, viewCompBean);
									continue;
								}
								else
								{
									throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
								}
							}
							else
							{
								throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
							}
						}
						else
						{
							fieldMapping.put(identifier, viewCompBean);
						}
						
					}
				}
			}
		}
		// A type 132 child names a function and a type 423 child an app workflow; when both are
		// present only the function is used.
		CommonTree functionNode = (CommonTree) attrTree.getFirstChildWithType(132);
		CommonTree workFlowTree = (CommonTree) attrTree.getFirstChildWithType(423);
		if (functionNode != null)
		{
			String functionName=functionNode.getChild(0).getText();
			String nameSpace=null;
			String appLinkName=null;
			// Under the function node, a type 29 child may carry the namespace as its only child,
			// or an app name with a type 35 namespace node beneath it.
			CommonTree appNameVar=(CommonTree)functionNode.getFirstChildWithType(29);
			CommonTree nameSpaceTree=appNameVar!=null ? (CommonTree)appNameVar.getFirstChildWithType(35) : null;
			if(appNameVar!=null && appNameVar.getChildCount()>0 && nameSpaceTree==null)
			{
				nameSpace=appNameVar.getChild(0).getText();
			}
			else if(nameSpaceTree!=null && appNameVar==null)
			{
				nameSpace=nameSpaceTree.getChild(0).getText();
			}
			else if(appNameVar!=null && nameSpaceTree!=null)
			{
				nameSpace=nameSpaceTree.getChild(0).getText();
				appLinkName=appNameVar.getChild(0).getText();
			}
			Hashtable<String, Object> functionDetail =null;
			// Resolution order: the app named in the call if it is a participating app, with the
			// given namespace; then, if nothing was found and the namespace names an app, that app
			// without namespace; last, the app name and namespace joined with a dot. For app sales
			// and namespace util the first lookup is util in sales's table.
			SymbolTable customActBean = symTable;
			if(appLinkName!=null)
			{
				if(((ApplicationBean) symTable).hasApplication(appLinkName))
				{
					customActBean=symTable.getParticipatingSymbolTable(appLinkName);
				}
				// If the participating table is missing, the app name is folded into the namespace
				// and this app's table is searched.
				if(customActBean==null) 
				{
					nameSpace=appLinkName+"." + nameSpace;
					customActBean=symTable; 
				}
			}
			functionDetail=customActBean.getFunction(functionName, nameSpace);

			if (functionDetail == null)
			{
				if(((ApplicationBean) symTable).hasApplication(nameSpace))
				{
					customActBean=symTable.getParticipatingSymbolTable(nameSpace);
					nameSpace=null;
				}
				functionDetail = customActBean.getFunction(functionName, null);
			}
			if(functionDetail==null)
			{
				nameSpace=appLinkName+"." + nameSpace; 
				functionDetail=customActBean.getFunction(functionName, nameSpace);
			}
			if (functionDetail == null)
			{
				throw new PopulateException("functionNotExistInCurrentApp", viewCompTree.getLine());
			}
			// The column records the function name, the namespace that found it and the app that
			// owns it.
			viewComp.setCustomActFuncName(functionName);
			viewComp.setCustomActNamespace(nameSpace);
			viewComp.setCustomActAppName(customActBean.getAppLinkName());
			
			@SuppressWarnings("unchecked")
			Hashtable<Integer,String> paramDetails=(Hashtable<Integer, String>) functionDetail.get("params");
			// Arguments are matched by position with the function's params table, keyed 0, 1 and
			// so on; a missing argument list is accepted only when the function has no parameters.
			CommonTree argumentsTree=(CommonTree) functionNode.getFirstChildWithType(31);
			if(argumentsTree==null && paramDetails!=null && paramDetails.size()>0)
			{
				throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())}, viewCompTree.getLine());
			}
			if(argumentsTree!=null)
			{
				List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
				DelugeFormBean frmSymTable=(DelugeFormBean) viewComp.getViewBean().getFormBean();
				if(paramDetails!=null &&argumentsTree!=null && argumentsTree.getChildCount()!=paramDetails.size())
				{
					throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())}, viewCompTree.getLine());
				}
				if(argumentsTree.getChildCount()>0 && paramDetails==null)
				{
					throw new PopulateException("numArgMismatch", new String[]{functionName,"0"}, viewCompTree.getLine());
				}

				for(int argInd=0 ; argInd<argumentsTree.getChildCount() ; argInd++)
				{
					CommonTree argTree=(CommonTree)argumentsTree.getChild(argInd);
					String compName=argTree.getText();
					// Each argument must be a field of the view's form or the form's own link
					// name, which is mapped to the ID component.
					String argType=paramDetails.get(argInd);

					if(!frmSymTable.hasFormComponent(compName) && !compName.equals(frmSymTable.getFormLinkName()))
					{
						throw new PopulateException("fieldNotExistInForm", new String[]{compName, frmSymTable.getFormLinkName()}, argTree.getLine());
					}
					if(compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName))
					{
						throw new PopulateException("expectingDatatype", new String[]{compName, argType}, argTree.getLine());	
					}
					
					DelugeFormComponentBean formCompBean;
					if (!compName.equals(frmSymTable.getFormLinkName()))
					{
						formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);

						String foundDataType = formCompBean.getDataType();

						// Types not recognised by OperatorConstants.isDelugeType are replaced by
						// the referenced field's data type unless the field is a subform; the
						// resulting type must equal the parameter type unless it is a list type.
						if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
							foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
						}
						if(!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType))
						{
							throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, argTree.getLine());
						}
					}
					else
					{
						formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
					}
					argFormCompBeanList.add(formCompBean);
				}
				viewComp.setCustomActArgList(argFormCompBeanList);
			}
		}
		else if(workFlowTree!=null)
		{
			// The app workflow must exist in this app and be of type 5; its execute-on list is set
			// to 9 for collection-record actions and 8 otherwise, before the type check.
			String appWFLinkName = workFlowTree.getChild(0).getText();
			if(!((DelugeAppBean) symTable).hasAppWorkflow(appWFLinkName))
			{
				throw new ApplicationException("appWorkFlowNotExists", new String[]{appWFLinkName}, workFlowTree.getLine());
			}
			FormWorkflowBean appWFBean = (FormWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(appWFLinkName);
			if(viewComp.isCollectionRecExecute())
			{
				appWFBean.setExecuteon(Arrays.asList(new Integer[]{9}));
			}
			else
			{
				appWFBean.setExecuteon(Arrays.asList(new Integer[]{8}));
			}
			if(appWFBean.getType().intValue() != 5)
			{
				throw new ApplicationException("only custom action type wf supported", workFlowTree.getLine());
			}
			// The action is bound to the workflow bean and to this app.
			viewComp.setCustomActAppName(symTable.getAppLinkName());
			viewComp.setAppWorkflowBean(appWFBean);
		}
	}
	
	/**
	 * Validates the view's sorting list (isSorting true) or grouping list and stores the matching
	 * column beans, in tree order, as sort or group components. Every entry must name a column
	 * shown in the view.
	 */
	private void validateGroupingOrSorting(ViewTree viewObj, ViewBean viewBean, boolean isSorting) throws Exception 
	{
		CommonTree viewSortTree = null;
		if(isSorting) {
			viewSortTree = viewBean.getSortingTree();
		}
		else {
			viewSortTree = viewBean.getGroupingTree();
		}
		if (viewSortTree != null)
		{
			// Third-party reports may not be sorted or grouped.
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportGroupSort", viewBean.getViewDisplayName(), viewSortTree.getLine());
			}
			CommonTree sortCompTree = null;
			CommonTree columnTree = null;
			DelugeFormBean frmBean = (DelugeFormBean)viewBean.getFormBean();
			List<ViewComponentBean> sortComps = new ArrayList<ViewComponentBean>();//to store the sort component view comp beans having ascending value
			String sortingColMsg = isSorting ? "sortColumnNotVisible":"groupColumnNotVisible";
			HashMap<String, ViewComponentBean> viewCompBeansMap = viewBean.getViewCompByLabelMap();
			for (int sortInd = 0; sortInd < viewSortTree.getChildCount(); sortInd++)
			{
				String refCompLinkName = null;
				String componentLinkName = null;
				String formCompLinkName = null;
				String field = null;
				sortCompTree = (CommonTree) viewSortTree.getChild(sortInd);
				// Only type 114 children are entries; others are skipped.
				if (sortCompTree.getType() == 114) 
				{
					columnTree = (CommonTree) sortCompTree.getChild(0);
					// A type 27 node gives ref.field; otherwise the node text is the field and
					// also the column key.
					if (columnTree.getType() == 27)
					{
						columnTree = (CommonTree) columnTree.getChild(0);
						refCompLinkName = columnTree.getText();
						componentLinkName = (columnTree.getChild(0)).getText();
						field = refCompLinkName + "." + componentLinkName;
					} 
					else 
					{
						componentLinkName = columnTree.getText();
						field = componentLinkName;
					}
					String sortOrder = sortCompTree.getChild(1).getText().toLowerCase();
					boolean isAscending = false;
					// asc and ascending, in any case, sort upward; anything else sorts downward.
					if (sortOrder.equals("asc") || sortOrder.equals("ascending")) 
					{
						isAscending = true;
					}
					//If columnTree is of type reference field get the reference link name else use componentLinkName
					formCompLinkName = refCompLinkName == null ? componentLinkName : refCompLinkName;
					//For composite sub field also validations are happening through formCompLinkName only
					if(!frmBean.hasFormComponent(formCompLinkName)) 
					{
						// field not exist exception will be thrown when lookup or main field or sub field is not exists
						throw new PopulateException("fieldNotExist", formCompLinkName, columnTree.getLine());
					}
					// checking the sort column
					if(refCompLinkName!=null)
					{
						// For component types 33 and 34 the shown column is the composite field
						// itself, so Address.City is looked up as Address.
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
						if(formCompBean.getComponentType().intValue()==33 || formCompBean.getComponentType().intValue()==34) 
						{
							//For address and name type fields the view component is looked up by the composite field itself
							field=refCompLinkName;
						}
					}
					// The key must be a column shown in the view; the message key tells sort from
					// group.
					if(!viewCompBeansMap.containsKey(field)) 
					{
						throw new PopulateException(sortingColMsg, field, sortCompTree.getLine());
					}
					ViewComponentBean viewCompBean = viewCompBeansMap.get(field);
					// The direction is written on the column bean itself.
					viewCompBean.setAscending(isAscending);
					DelugeFormComponentBean groupCompBean = (DelugeFormComponentBean)frmBean.getFormComponentBean(formCompLinkName);

					// A referenced column must come from a lookup, sub form or group field
					if(viewCompBean.getReferenceCompLinkName() != null && !(groupCompBean.isLookup()) && !(groupCompBean.isSubForm()) && !groupCompBean.isGroupField()) 
					{
						// A referenced column must go through a lookup, subform or group field;
						// the error points at the view tree's type 38 child.
						throw new PopulateException("fieldIsNotLookup",formCompLinkName,viewObj.getFirstChildWithType(38).getLine());
					}
					//checking the sort field
					if (refCompLinkName != null)
					{
						// For types 33 and 34 the sub field must exist unless the field's label is
						// in the geo fields list; coordinate sub fields are refused, and when
						// sorting the sub field's column name is stored on the column.
						if(groupCompBean.getComponentType().intValue() == 33 || groupCompBean.getComponentType().intValue() == 34)
						{
							// For name and address fields the sub field is looked up in the composite field
							FormComponentBean groupSubComp = groupCompBean.getGroupComponentBean(componentLinkName);
							if(groupSubComp!=null)
							{
								//Sorting or grouping by coordinates is not supported
								String groupColName = groupSubComp.getColumnName();
								if(groupColName.equals("latitude") || groupColName.equals("longitude"))
								{
									throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
								}
								if(isSorting)
								{
									viewCompBean.setSubFldSortCompColName(groupSubComp.getColumnName());									
								}
							}
							else
							{
								// Geo fields need no check whether the sub field exists
								if(!FormConstants.GEO_FIELDS_LIST.contains(groupCompBean.getLabelName()))
								{
									throw new ApplicationException("subfieldNotExist", new String[]{componentLinkName, refCompLinkName}, columnTree.getLine());
								}
							}
						}
						else // general sub field grouping
						{
							// Other references are cast to RelatedFormComponentBean, and the sub
							// field must be a field of its referenced form.
							RelatedFormComponentBean subFormCompBean = (RelatedFormComponentBean)groupCompBean;
							FormBean refFormBean = subFormCompBean.getReferenceFormBean();
							formCompLinkName = componentLinkName;
							if(!refFormBean.hasFormComponent(formCompLinkName))
							{
								throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, viewObj.getFormLinkName()}, columnTree.getLine());
							}
						}
					}
					
					// A lazy base field marks the view tree and registers the view.
					if(groupCompBean.isLazyComponent()){
						viewObj.setLazyComp(true);
						((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
					}
					sortComps.add(viewCompBean);
				}
			}
			if(isSorting) {
				viewBean.setSortComps(sortComps);
			}
			else {
				viewBean.setGroupComps(sortComps);
			}
		}
		
	}
	
	/**
	 * Validates the view's conditional formatting rules and stores one ViewComponentBean per rule,
	 * keyed by the rule's map key. Each rule may have a condition, a list of fields to format, and
	 * a format string.
	 */
	private void validateConditionalFormatting(DelugeFormBean formBean, ViewBean viewBean, HashMap conditionalFormatting) throws Exception
	{
		Iterator<String> conditionalFormattingRules=conditionalFormatting.keySet().iterator();
		LinkedHashMap<String,ViewComponentBean> conditionalFormattingComp= new LinkedHashMap<String,ViewComponentBean> ();
		String count;
		CommonTree conditionFormatAttrTree;
		while(conditionalFormattingRules.hasNext())
		{
			ViewComponentBean viewComponent=new ViewComponentBean();
			// The key names the rule's position; an entry whose tree is null is skipped.
			count=conditionalFormattingRules.next();
			conditionFormatAttrTree=(CommonTree)conditionalFormatting.get(count);
			if(conditionFormatAttrTree!=null)
			{
				String ruleName = ValidateTree.removeQuotesAndEscapeChars(conditionFormatAttrTree.getText());
				viewComponent.setRuleName(ruleName);
				CommonTree conditionAttr=(CommonTree)conditionFormatAttrTree.getFirstChildWithType(306); 
				CommonTree fieldsAttr=(CommonTree)conditionFormatAttrTree.getFirstChildWithType(460);
				CommonTree formatAttr=(CommonTree)conditionFormatAttrTree.getFirstChildWithType(449);				
				
				if(conditionAttr!=null)
				{
					WorkFlowSymbolTable wfSymTable = validateCriteria(conditionAttr, formBean);
					// Rule Late with key 0 stores its criteria under
					// ZCVIEW-|-CONDITIONAL-Late-0-|-CRITERIA.
					String criteriaName = "ZCVIEW-|-CONDITIONAL-" + viewComponent.getRuleName() + "-" + count + "-|-CRITERIA";
					viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
					viewComponent.setComponentCriteriaTree((CommonTree)conditionAttr.getChild(0));
					if(wfSymTable.isLazyFuncDetail()){
						viewBean.setHasLazyComp(true);
						if(!symTable.isLazyComp(viewBean.getViewLinkName())) {
							((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
						}
					}
				}
				if(fieldsAttr!=null)
				{
					String formattingFields="";
					for(int j=0;j<fieldsAttr.getChildCount();j++)
					{
						// A field node with a child is joined as field.child; Customer with child
						// Name becomes Customer.Name.
						String fieldLinkName= fieldsAttr.getChild(j).getText();
						if(fieldsAttr.getChild(j).getChildCount() >0)
						{
							String relatedField= fieldsAttr.getChild(j).getChild(0).getText();
							fieldLinkName= fieldLinkName+"."+relatedField;
						}
						
						String[] fieldLinkArr = fieldLinkName.split("\\.");
						if(fieldLinkArr.length > 1)
						{
							//reference field or sub field
							String fieldLink = fieldLinkArr[0];
							String relfieldLink = fieldLinkArr[1];
							if(!formBean.hasFormComponent(fieldLink))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsAttr.getLine());
							}
							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLink);
							// When the first part is not a group component, the second must be a
							// field or composite sub component of the referenced form. A composite
							// sub field is rewritten as field.group.sub, so Customer.City becomes
							// Customer.Address.City when the group Address holds City.
							if(!formCompBean.isGroupComponent())
							{
								DelugeFormBean relformBean = formCompBean.getRefNView();
								if(!relformBean.hasFormComponent(relfieldLink) && !relformBean.hasCompositeSubComponents(relfieldLink))
								{
									throw new PopulateException("fieldNotExistInForm",new String[]{relfieldLink, relformBean.getFormLinkName()}, fieldsAttr.getLine());
								}else if(relformBean.hasCompositeSubComponents(relfieldLink)){
									//a composite sub field becomes fieldLink.groupField.subField
									for(Object component : relformBean.getFormComponents().values())
									{
										FormComponentBean each = (FormComponentBean) component;
										if(each.isGroupField() && each.getGroupComponentBean(relfieldLink) != null)
										{
											fieldLinkName = fieldLink+"."+each.getLabelName()+"."+relfieldLink;
											break;
										}
									}
								}
							}
						}
						else
						{
							//checking for normal field in the same form
							if(!formBean.hasFormComponent(fieldLinkName))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsAttr.getLine());
							}
						}
						// Field names are joined with commas in declared order.
						formattingFields=(j==0?fieldLinkName:formattingFields+","+fieldLinkName);
					}
					viewComponent.setFormattingFields(formattingFields);
				}
				if(formatAttr!=null)
				{
					String formatAttrName = formatAttr.getChild(0).getText();
					// The format string is unquoted; an empty string skips the syntax check.
					formatAttrName = ValidateTree.removeQuotes(formatAttr.getChild(0).getText());
					if(!formatAttrName.equalsIgnoreCase("")) {
						if(!validateFormatValue(formatAttrName)) {
							throw new PopulateException("invalidconditionalFormatting", new String[]{AppCreatorUtil.encodeTags(ruleName)}, formatAttr.getLine());
						}
					}
					viewComponent.setFormat(ValidateTree.removeQuotes(formatAttr.getChild(0).getText()));
				}
				// The same map object is set on the view after each rule, so it ends holding every
				// rule.
				conditionalFormattingComp.put(count+"", viewComponent);
			}
			viewBean.setConditionalFormattingComp(conditionalFormattingComp);
		}
	}

    /**
     * Builds related groups from their trees. Each group gets a ViewBean with link name, display
     * name and a map of related lists, either form-based lists with an auto view or custom lists
     * backed by a function. Keys of the list map are positions 0, 1 and so on, across both kinds,
     * in declared order.
     */
    private void validateRelatedGroups(ViewTree viewObj, ViewBean viewBean, HashMap relatedGroupTree) throws Exception {
        Iterator<String> relatedGroupItr = relatedGroupTree.keySet().iterator();
        HashMap<String, ViewBean> relatedGroupsMap = new HashMap();
        while (relatedGroupItr.hasNext()) {
            String count = relatedGroupItr.next();
            CommonTree relatedGroup = (CommonTree) relatedGroupTree.get(count);
            ViewBean relatedViewBean = new ViewBean();
            HashMap<String, ViewBean> relatedListsMap = new HashMap();
            int listCount = 0;
            for(int ind=0; ind<relatedGroup.getChildCount(); ind++) {
                 CommonTree relatedGroupAttrTree = (CommonTree) relatedGroup.getChild(ind);
                 int relatedGroupAttrType = relatedGroupAttrTree.getType();
                 if(relatedGroupAttrType == 125) {
                     // Link names are unquoted and passed through ValidateTree.validateLinkName.
                     String relatedGroupLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedGroupAttrTree.getChild(0).getText()));
                     relatedViewBean.setRelatedGroupLink(relatedGroupLinkName);
                 } else if(relatedGroupAttrType == 52) {
                     //search for name child
                     for(int attrInd=0; attrInd<relatedGroupAttrTree.getChildCount(); attrInd++) {
                         CommonTree attribute = (CommonTree) relatedGroupAttrTree.getChild(attrInd);
                         if(attribute.getType() == 109) {
                             relatedViewBean.setRelatedGroupName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
                         }
                     }
                 } else if(relatedGroupAttrType == 222) {
                     // A form-based list needs its type 384 attribute before its type 53 view
                     // node, because the view is resolved against the form that attribute sets.
                     CommonTree relatedListTree = relatedGroupAttrTree;
                     ViewBean relatedListViewBean = new ViewBean();
                     ViewBean autoViewBean = new ViewBean();
                     String fieldFormLinkName = "";
                     String fieldLinkName = "";
                     relatedListViewBean.setCustomRelatedList(false);
                     for(int ind1=0; ind1<relatedListTree.getChildCount(); ind1++) {
                         CommonTree relatedListAttrTree = (CommonTree) relatedListTree.getChild(ind1);
                         int relatedListAttrType = relatedListAttrTree.getType();
                         String viewLinkName = "";
                         if(relatedListAttrType == 125) {
                             String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
                             relatedListViewBean.setRelatedListLink(relatedListLinkName);
                         } else if(relatedListAttrType == 52) {
                             //search for name child
                             for(int attrInd=0; attrInd<relatedListAttrTree.getChildCount(); attrInd++) {
                                 CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
                                 if(attribute.getType() == 109) {
                                     relatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
                                 }
                             }
                         } else if(relatedListAttrType == 384) {
                             // The third child of the type 384 node names the form, and its own
                             // first child the field; the form must be in this app and the field
                             // on that form.
                             CommonTree fieldTree = (CommonTree) relatedListAttrTree.getChild(2);
                             fieldFormLinkName = fieldTree.getText();
                             //check if formName exist or not
                             fieldLinkName =  fieldTree.getChild(0).getText();
                             if(!symTable.hasForm(fieldFormLinkName)) {
                                 throw new PopulateException("formNotExistInApp", fieldFormLinkName, viewObj.getOriginalTree().getLine());
                             }
                             DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
                             FormComponentBean formCompBean = frmBean.getFormComponentBean(fieldLinkName);
                             if(fieldLinkName != null && !frmBean.hasFormComponent(fieldLinkName)) {
                                 throw new PopulateException("fieldNotExistInForm", new String[]{fieldFormLinkName, fieldLinkName}, viewObj.getOriginalTree().getLine());
                             }
                             relatedListViewBean.setRelatedListFormLinkName(fieldFormLinkName);
                             relatedListViewBean.setRelatedListFieldLinkName(fieldLinkName);
                             relatedListViewBean.setRelatedFormCompBean(formCompBean);
                         } else if(relatedListAttrType == 53){
                             CommonTree viewcompTree = (CommonTree)relatedListTree.getFirstChildWithType(53);
                             ValidateTree validateObj = viewObj.getValidateTreeObj();
                             // The embedded view tree is converted into a view bean through the
                             // view tree's ValidateTree, bound to the form, and checked column by
                             // column like a main view, custom actions included.
                             ViewTree viewObjTree = validateObj.convertViewTreeIntoObject(viewcompTree, false);
                             autoViewBean = viewObjTree.getClientObject();
                             DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
                             autoViewBean.setFormBean(frmBean);
                             List<ViewComponentBean> viewCompsList = autoViewBean.getViewCompsList();
                             for(int compInd=0; compInd<viewCompsList.size(); compInd++) {
                                 ViewComponentBean viewComp = viewCompsList.get(compInd);
                                 FormComponentBean formCompBean = null;
                                 String formCompLinkName = viewComp.getComponentLinkName();
                                 String refFormCompLinkName = viewComp.getReferenceCompLinkName();
                                 if(!viewComp.isCustomComponent() && refFormCompLinkName == null && !frmBean.hasFormComponent(formCompLinkName) || (refFormCompLinkName != null && !frmBean.hasFormComponent(refFormCompLinkName))) {
                                     throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, fieldFormLinkName}, viewComp.getComponentTree().getLine());
                                 } else
                                     if(!viewComp.isCustomComponent()) {
                                         formCompBean = frmBean.getFormComponentBean(formCompLinkName);
                                         if(((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                                             ((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
                                             viewObj.addLazyComponent(viewComp);
                                         }
                                         viewComp.setFormComponentBean(formCompBean);
                                         if(viewComp.getRefViewLinkName() != null) {
                                             if(((DelugeFormComponentBean) formCompBean).isExternalComponent() || ((RelatedFormComponentBean) formCompBean).isExternalLookup()) {
                                                 viewObj.removeLazyStack(viewComp);
                                             } else if(((DelugeAppBean) symTable).isLazyComp(viewComp.getRefViewLinkName())) {
                                                 ((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
                                                 viewObj.addLazyComponent(viewComp);
                                             }
                                         }
                                     } else if(viewComp.isCustomComponent()) {
                                         validateCustomAction(viewComp, frmBean, autoViewBean);
                                     }
                             }
                             relatedListViewBean.setAutoViewBean(autoViewBean);
                         }
                     }
                     // Each list takes the next position key.
                     relatedListsMap.put((listCount+""), relatedListViewBean);
                     listCount++;
                 } else if (relatedGroupAttrType == 224) {
                         CommonTree customRelatedListTree = relatedGroupAttrTree;
                         ViewBean customRelatedListViewBean = new ViewBean();
                         // A custom list is filled from its link name, display name and a type 615
                         // function node, resolved in the same order as custom action functions.
                         customRelatedListViewBean.setCustomRelatedList(true);
                         for(int ind1=0; ind1<customRelatedListTree.getChildCount(); ind1++) {
                         CommonTree relatedListAttrTree = (CommonTree) customRelatedListTree.getChild(ind1);
                         int relatedListAttrType = relatedListAttrTree.getType();
                         if(relatedListAttrType == 125) {
                             String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
                             customRelatedListViewBean.setRelatedListLink(relatedListLinkName);
                         } else if(relatedListAttrType == 52) {
                             //search for name child
                             for(int attrInd=0; attrInd<relatedListAttrTree.getChildCount(); attrInd++) {
                                 CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
                                 if(attribute.getType() == 109) {
                                     customRelatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
                                 }
                             }
                         } else if(relatedListAttrType == 615) {
                             CommonTree functionNode = (CommonTree) relatedListAttrTree.getFirstChildWithType(132);
                             String functionName = functionNode.getChild(0).getText();
                             String nameSpace = null, appLinkName = null;
                             CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(29);
                             CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(35) : null;
                             if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
                                 nameSpace = appNameVar.getChild(0).getText();
                             } else if (nameSpaceTree != null && appNameVar == null) {
                                 nameSpace = nameSpaceTree.getChild(0).getText();
                             } else if (appNameVar != null && nameSpaceTree != null) {
                                 nameSpace = nameSpaceTree.getChild(0).getText();
                                 appLinkName = appNameVar.getChild(0).getText();
                             }
                             Hashtable<String, Object> functionDetail = null;
                             SymbolTable customActBean = symTable;
                             if(appLinkName != null) {
                                 if(((ApplicationBean) symTable).hasApplication(appLinkName)) {
                                     customActBean = symTable.getParticipatingSymbolTable(appLinkName);
                                 }
                                 if(customActBean == null) {
                                     nameSpace = appLinkName + "." + nameSpace;
                                     customActBean = symTable;
                                 }
                             }
                             functionDetail = customActBean.getFunction(functionName, nameSpace);
                             if(functionDetail == null) {
                                 if(((ApplicationBean) symTable).hasApplication(nameSpace)) {
                                     customActBean = symTable.getParticipatingSymbolTable(nameSpace);
                                     nameSpace = null;
                                 }
                                 functionDetail = customActBean.getFunction(functionName, null);
                             }
                             if(functionDetail == null) {
                                 nameSpace = appLinkName + "." + nameSpace;
                                 functionDetail = customActBean.getFunction(functionName, nameSpace);
                             }
                             if(functionDetail == null) {
                                 throw new PopulateException("functionNotExistInCurrentApp", relatedListAttrTree.getLine());
                             }
                             customRelatedListViewBean.setCustomRlFuncName(functionName);
                             customRelatedListViewBean.setCustomRlFuncNamespace(nameSpace);
                             customRelatedListViewBean.setCustomRlFuncAppName(customActBean.getAppLinkName());
                             // Arguments are matched by position with the function's parameters.
                             // The form's own link name becomes the ID field with argument type 3;
                             // a field name becomes that field with type 1 and must match the
                             // parameter type exactly; any other name is kept as a literal value
                             // with type 2, carried on the Modified_User_IP_Address field bean.
                             Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
                             CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(31);
                             if(argumentsTree == null && paramDetails != null && paramDetails.size() > 0) {
                                 throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
                             }
                             if(argumentsTree != null) {
                                 List<FormComponentBean> argFormCompBeanList = new ArrayList();
                                 DelugeFormBean frmSymTable = (DelugeFormBean) viewBean.getFormBean();
                                 DelugeFormComponentBean formCompBean = null;
                                 if(paramDetails != null && argumentsTree.getChildCount() != paramDetails.size()) {
                                     throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
                                 }
                                 if(argumentsTree.getChildCount() > 0 && paramDetails == null) {
                                     throw new PopulateException("numArgMismatch", new String[]{functionName, "0"}, relatedListAttrTree.getLine());
                                 }
                                 for(int argInd=0; argInd<argumentsTree.getChildCount(); argInd++) {
                                     CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
                                     String compName = argTree.getText();
                                     String argType = paramDetails.get(argInd);
                                     if(compName.equals(frmSymTable.getFormLinkName())) {
                                         formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
                                         formCompBean.setArgumentType(3);
                                     } else if(frmSymTable.getFormLinkName() != null && !compName.equals(frmSymTable.getFormLinkName())) {
                                         formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
                                         if(formCompBean != null) {
                                             String foundDataType = formCompBean.getDataType();
                                             formCompBean.setArgumentType(1);
                                             if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
                                                 foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
                                             }
                                             if(!argType.equals(foundDataType)) {
                                                 throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, argTree.getLine());
                                             }
                                         } else {
                                             formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("Modified_User_IP_Address");
                                             formCompBean.setArgumentType(2);
                                             formCompBean.setArgumentValue(compName);
                                         }
                                     }
                                     argFormCompBeanList.add(formCompBean);
                                 }
                                 customRelatedListViewBean.setCustomRlFuncArgList(argFormCompBeanList);
                             }
                         }
                     }
                     relatedListsMap.put((listCount+""), customRelatedListViewBean);
                     listCount++;
                 }
                // The list map is set on the group again after each of its children.
                relatedViewBean.setRelatedLists(relatedListsMap);
            }
            relatedGroupsMap.put(count, relatedViewBean);
        }
        viewBean.setRelatedGroupsMap(relatedGroupsMap);
    }
    
    /**
     * Checks a conditional-format style string of key:value pairs separated by semicolons. Allowed
     * keys are font-weight (bold), font-style (italic), text-decoration (underline, line-through
     * or both) and color, background-color, map-icon and map-icon-color with any value; keys and
     * values are matched without case. A null value passes.
     */
    private Boolean validateFormatValue(String value) throws Exception {
        Boolean isvalueCorrrected = true;
        if (value != null) {
            // A string with no semicolon fails; font-weight:bold;color:red and font-weight:bold;
            // both pass, since split drops the empty trailing part.
            if (value.indexOf(";") != -1) {
                String formatOptions[] = value.split(";");
                for (int i = 0; i < formatOptions.length; i++) {
                    String formatOption = formatOptions[i];
                    if (formatOption.indexOf(":") == -1) {
                        isvalueCorrrected = false;
                        break;
                    }
                    // Each pair is split on colons and only the first two parts are used, trimmed;
                    // font-style: Italic passes.
                    String formatOptionkeyvalue[] = formatOption.split(":");
                    String key = formatOptionkeyvalue[0].trim();
                    String val = formatOptionkeyvalue[1].trim();
                    if (key.equalsIgnoreCase("font-weight")) {
                        if (!val.equalsIgnoreCase("bold")) {
                            isvalueCorrrected = false;
                            break;
                        }
                    } else if (key.equalsIgnoreCase("font-style")) {
                        if (!val.equalsIgnoreCase("italic")) {
                            isvalueCorrrected = false;
                            break;
                        }
                    } else if (key.equalsIgnoreCase("text-decoration")) {
                        if (val.equalsIgnoreCase("underline")) {
                            isvalueCorrrected = true;
                        } else if (val.equalsIgnoreCase("line-through")) {
                            isvalueCorrrected = true;
                        } else if (val.equalsIgnoreCase("underline line-through")) {
                            isvalueCorrrected = true;
                        } else {
                            isvalueCorrrected = false;
                            break;
                        }

                    } else if (key.equalsIgnoreCase("color")) {
                        // Values of the colour and map-icon keys are not checked.
                        isvalueCorrrected = true;
                    } else if (key.equalsIgnoreCase("background-color")) {
                        isvalueCorrrected = true;
                    } else if (key.equalsIgnoreCase("map-icon")) {
                        isvalueCorrrected = true;
                    } else if (key.equalsIgnoreCase("map-icon-color")) {
                        isvalueCorrrected = true;
                    } else {
                        isvalueCorrrected = false;
                        break;
                    }

                }
            }
            else {
                isvalueCorrrected = false;
            }
        }
        return isvalueCorrrected;
    }

    private void validateChartView(ViewTree viewObj) throws DataAccessException {
        viewObj.getClientObject();
    }

    /**
     * A map view's mapping field must exist on the form and be of component type 34.
     */
    private void validateMapView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
        if (!(formBean.hasFormComponent(viewBean.getMappingFieldLinkName()) && formBean.getFormComponentBean(viewBean.getMappingFieldLinkName()).getComponentType() == 34)) {
            throw new PopulateException("startFieldNotExist", new String[]{viewBean.getStartDateField(), formLinkName}, viewObj.getOriginalTree().getLine());
        }
    }
    
    /**
     * A kanban view's grouping field must exist on the form.
     */
    private void validateKanbanView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
        if (!(formBean.hasFormComponent(viewBean.getKanbanGroupFieldLinkName()))) {
            throw new PopulateException("startFieldNotExist", new String[]{viewBean.getStartDateField(), formLinkName}, viewObj.getOriginalTree().getLine());
        }
    }

	/**
	 * Checks a calendar view's start, end and display fields and its default calendar settings,
	 * then turns a default date into day, month and year on the bean.
	 */
	private void validateCalendarView(ViewTree viewObj) throws Exception {
		ViewBean viewBean = (ViewBean)viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// Columns are indexed by component link name to test which fields are shown.
		HashMap<String, ViewComponentBean> viewcompbeanmap = new HashMap<String, ViewComponentBean>();
		List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
		for (ViewComponentBean each : viewCompsList) {
			viewcompbeanmap.put(each.getComponentLinkName(), each);
		}
		
		// A field used both as start and display field must be shown as a column.
		if (viewBean.getStartDateField() != null && viewBean.getCalendayDispField() != null) {
			if(viewBean.getStartDateField().equals(viewBean.getCalendayDispField()) && !viewcompbeanmap.containsKey(viewBean.getStartDateField())) {
				throw new PopulateException("fieldConfiguredAsStartDateAndDisplayField",new String[]{viewBean.getStartDateField()}, viewObj.getOriginalTree().getLine());
			}
		}
		// The start field is required, must be shown as a column, must exist in the form, and must
		// have data type TIMESTAMP.
		if(viewBean.getStartDateField()==null){
			throw new PopulateException("startDateFieldMandatory", viewObj.getOriginalTree().getLine());
		}
		if (!viewcompbeanmap.containsKey(viewBean.getStartDateField())) {
			throw new PopulateException("fieldConfiguredAsStartDate",new String[]{viewBean.getStartDateField()}, viewObj.getOriginalTree().getLine());
		}
		if (!formBean.hasFormComponent(viewBean.getStartDateField())) {
			throw new PopulateException("startFieldNotExist",new String[]{viewBean.getStartDateField(),formLinkName}, viewObj.getOriginalTree().getLine());
		} else {
			if (formBean.getNViewCompDataType(viewBean.getStartDateField()) != "TIMESTAMP") {
				throw new PopulateException("invalidStartField", viewObj.getLine());
			}
		}
		// An end field is optional, but when given it must exist and be TIMESTAMP as well.
		if(viewBean.getEndDateField() != null && !formBean.hasFormComponent(viewBean.getEndDateField()))
		{
			throw new PopulateException("endFieldNotExist",new String[]{viewBean.getEndDateField(),formLinkName}, viewObj.getOriginalTree().getLine());
		}
		else if(viewBean.getEndDateField() !=null && formBean.getNViewCompDataType(viewBean.getEndDateField())!= "TIMESTAMP")
		{
			throw new PopulateException("invalidEndField", viewObj.getOriginalTree().getLine());	
		}
		// The display field must exist if given, is required, and must be shown as a column.
		if (viewBean.getCalendayDispField() != null && !formBean.hasFormComponent(viewBean.getCalendayDispField())) {
			throw new PopulateException("displayFieldNotExist",new String[]{viewBean.getCalendayDispField(),formLinkName}, viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getCalendayDispField()==null){
			throw new PopulateException("displayFieldMandatory", viewObj.getOriginalTree().getLine());
		}
		if (!viewcompbeanmap.containsKey(viewBean.getCalendayDispField())) {
			throw new PopulateException("fieldConfiguredAsDisplayField",new String[]{viewBean.getCalendayDispField()}, viewObj.getOriginalTree().getLine());
		}	
		if(viewBean.getAllowedViews()!=null)
		{
			// Each allowed view name must be a known calendar view type.
			String[] allowedViewsArr = viewBean.getAllowedViewsList();
			for (int i = 0; i < allowedViewsArr.length; i++) {				
					String calViewType = allowedViewsArr[i];
					if(LiveViewConstants.CalendarViewType.getCalendarViewType(calViewType) == null){
						throw new PopulateException("invalidcalendartype",new String[]{calViewType}, viewObj.getOriginalTree().getLine());
				}
			}
		}	
		// A default year, month or day of type "1" must hold a known static option.
		if(viewBean.getDefaultYearType() !=null && viewBean.getDefaultYearType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultYearValue()) == null)
		{
			throw new PopulateException("invaliddefcalendartype",new String[]{viewBean.getDefaultYearType()}, viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getDefaultMonthType() !=null && viewBean.getDefaultMonthType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultMonthValue()) == null)
		{
			throw new PopulateException("invaliddefcalendartype",new String[]{viewBean.getDefaultMonthType()}, viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getDefaultDayType() !=null && viewBean.getDefaultDayType().equals("1") && LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultDayValue()) == null)
		{
			throw new PopulateException("invaliddefcalendartype",new String[]{viewBean.getDefaultDayType()}, viewObj.getOriginalTree().getLine());
		}
		// The default date is parsed with the app's date format; Calendar months start at 0, so
		// the month is stored plus one, and a date in the third month gives 3.
		String defaultDatavalue = viewBean.getDefalutDateValue();
		if (defaultDatavalue != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
			Date dateObj = dateFormat.parse(defaultDatavalue);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateObj);
			viewBean.setDefaultDayValue(cal.get(Calendar.DAY_OF_MONTH));
			viewBean.setDefaultMonthValue(cal.get(Calendar.MONTH) + 1);
			viewBean.setDefaultYearValue(cal.get(Calendar.YEAR));
		}
	}
	
	public void validateFormActions(CommonTree actionTree,FormBean formObj,NView frmSymTable) throws Exception
	{
		int workflowTypeInt = -1;
		for (int actInd = 0; actInd < actionTree.getChildCount(); actInd++) {
			CommonTree eachActionTree = (CommonTree) actionTree.getChild(actInd);
			if(eachActionTree != null ){
				workflowTypeInt = 3;
				if(eachActionTree.getType() == 70 || eachActionTree.getType() == 71){
					CommonTree onLoadTree = (CommonTree)eachActionTree.getFirstChildWithType(64);
					if(onLoadTree != null){
						workflowTypeInt = 3;
						CommonTree firstChildWithType = (CommonTree)onLoadTree.getFirstChildWithType(4);
					}
				}
			}
		}
	}

	/** Resolves the i18n key of a validation error, using the app IDE context when called from the IDE. **/
	private String getValidationError(ValidationException exception) {		
		// The app IDE gets error context 5 and every other caller context 0; the key itself comes
		// from the exception.
		DelugeAppBean appBean = (DelugeAppBean)symTable;
		int errorContext=0;
		if(appBean.isFromAppIDE()) {
			errorContext=5;
		}	
		return exception.getI18nKey(errorContext, true);
	}

	//Validate the Form Definition
	public void validateForm(FormTree frmTree,boolean isAdd) throws Exception {
		// Validates a form definition and its fields, then the form actions when the symbol table
		// has an app ID, then automation tasks, rules and approvals. A third-party form is first
		// tied to its datasource, and its fields are checked against the datasource's fields.
		FormBean frmSymbolTable = (FormBean)frmTree.getClientObject();

		if(frmSymbolTable.getIsThirdPartyForm()) {
			String datasourceLinkName = frmSymbolTable.getDataSourceLinkName();
			DelugeAppBean appBean = ((DelugeAppBean)symTable);
			HashMap<String,FormBean> forms = appBean.getFormsList();
			// At most one third-party form may use a datasource: another form with the same
			// datasource link name fails, while the form itself is skipped by link name.
			for(FormBean formBean:forms.values()) {
				if(formBean.getIsThirdPartyForm() && formBean.getDataSourceLinkName().equals(datasourceLinkName)) {
					if(!formBean.getFormLinkName().equals(frmSymbolTable.getFormLinkName())) {
						//Multiple Integration form is not allowed
						throw new ApplicationException("integform.multipleform",datasourceLinkName, frmTree.getLine());
					}
				}
			}

			// Without datasources in the definition, the datasource and its connection are loaded
			// from the account; from the app IDE they are also checked, with errors turned into
			// message keys.
			if(appBean.getDatasources() == null) {
				ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				ZCConnection connection = datasource.getConnection();
				if(appBean.isFromAppIDE()) {
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, false, true);
					}catch (ValidationException exception) {
						throw new ApplicationException(getValidationError(exception),exception.getPrimaryEntityName(), frmTree.getLine());
					}
				}
				// An existing integration form for the datasource that the user did not add is
				// reused in place of the one just built, and is renamed to it.
				FormBean formBean = ZohoCreatorUtil.getIntegrationFormBean(datasource,appBean);
				if(formBean != null && !formBean.getIsUserAdded()) {
					frmSymbolTable = reuseExistingHiddenIntegrationForm(appBean, formBean, frmSymbolTable, frmTree);
				}
				
				// A ConnectionInfo and ServiceModuleInfo are filled from the loaded connection and
				// datasource.
				String connectionLinkName = connection.getConnectionLinkName();
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setLinkName(connectionLinkName);
				connectionInfo.setConnectionId(connection.getConnectionId());
				connectionInfo.setConnector(connection.getConnector());

				moduleInfo.setLinkName(datasource.getLinkName());
				moduleInfo.setConnectionLinkName(connectionLinkName);
				moduleInfo.setConnection(connection);
				moduleInfo.setConnectionInfo(connectionInfo);
			}else {
				// With datasources in the definition, a named connection must support the
				// INTEGRATION_FORM context; a missing connection is not reported here.
				ServiceModuleInfo moduleInfo = (ServiceModuleInfo) appBean.getDatasources().get(datasourceLinkName);
				if(moduleInfo.getConnectionLinkName() != null) {
					try {
						validateConnectionAvailabiltyAndContext(appBean, moduleInfo.getConnectionLinkName(), IntegrationContext.AppService.INTEGRATION_FORM);
					}catch (IntegrationDelugeException ex) {
						if(ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT){
							ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
							throw new ApplicationException("integform.unsupportedserviceconnection",new String[]{moduleInfo.getLinkName(),connectionInfo.getConnector().getDisplayName()},frmTree.getLine());
						}
					}
				}
			}

			// A third-party form counts as user added and has no system section; its fields are
			// checked, and the datasource-to-form link is recorded on the app bean for
			// validateIntegrationComponent to find.
			frmSymbolTable.setIsUserAdded(true);
			frmSymbolTable.setSystemSectionComponent(false);
			validateIntegrationFormField(frmSymbolTable);
			((DelugeAppBean)symTable).addToDatasourceIntegrationFormMap(datasourceLinkName,frmSymbolTable.getFormLinkName());
		}

		String formStartTime = frmSymbolTable.getFormStartTime();
		String formEndTime = frmSymbolTable.getFormEndTime();
			// Start and end times, when both are non-empty, are converted to a common format and
			// parsed with the app's date format plus HH:mm:ss in the app's time zone; a start
			// after the end fails, an equal start passes.
			if(formStartTime != null && formEndTime != null && !"".equalsIgnoreCase(formStartTime) && !"".equalsIgnoreCase(formEndTime)){
				String dateFormat = frmSymbolTable.getAppBean().getDateFormat();
				formStartTime = DateTimeUtil.formatTimeToCommonFormat(formStartTime, 22, dateFormat);
				formEndTime = DateTimeUtil.formatTimeToCommonFormat(formEndTime, 22, dateFormat);
				dateFormat = dateFormat+" HH:mm:ss";
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
				simpleDateFormat.setTimeZone(TimeZone.getTimeZone(frmSymbolTable.getAppBean().getTimeZone()));
				if(simpleDateFormat.parse(formStartTime).after(simpleDateFormat.parse(formEndTime))){
					throw new PopulateException("invalidEndTimeSpecified",new String[]{formEndTime,formStartTime},frmTree.getLine());
				}
			}
			// Geo fencing needs longitude in -180..180, latitude in -90..90, a non-negative radius
			// and unit M or K. The radius may contain thousands separators: 1,500 is read as 1500.
			if(frmSymbolTable.isGeoFencingEnabled()) {
				float longitude = Float.parseFloat(frmSymbolTable.getLongitude());
				float latitude = Float.parseFloat(frmSymbolTable.getLatitude());
				double radius = Double.parseDouble(frmSymbolTable.getRadius().replace(",", ""));
				char unit = frmSymbolTable.getUnit();
				if(longitude>180 || longitude<-180) {
					throw new ApplicationException("Geo Fencing longitude can only be between -180 and 180");
				}
				if(latitude>90 || latitude<-90) {
					throw new ApplicationException("Geo Fencing latitude can only be between -90 and 90");
				}
				if(radius<0) {
					throw new ApplicationException("Geo Fencing radius can only be greater than 0");
				}
				if(unit!='M'&&unit!='K') {
					throw new ApplicationException("Geo Fencing unit can only have M or K");
				}
			}
		// Every field bean on the form goes through validateField, including fields added by the
		// third-party handling above.
		Iterator<FormComponentBean> formCompObjList = frmSymbolTable.getFormComponents().values().iterator();

		while (formCompObjList.hasNext()) {

			DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean) formCompObjList.next();
			validateField(frmTree,frmSymbolTable,frmCompBean);
		}

		//Form Action Validation
		if (symTable.getAppID() != null) {
			validateFormAction(frmTree);
		}
		// Automation lives in a type 194 child with tasks (188), rules (187) and approvals (189);
		// each entry is built from its tree and added to the form.
		CommonTree automationTree = (CommonTree) frmTree.getFirstChildWithType(194);
		if(automationTree != null) {
			CommonTree tasksTree = (CommonTree) automationTree.getFirstChildWithType(188);
			if(tasksTree != null) {
				for(int i =0; i < tasksTree.getChildCount(); i++)
				{
					CommonTree taskTree = (CommonTree)tasksTree.getChild(i);
					TaskBuilderForm taskBuilder = (TaskBuilderForm) ValidateTree.getTaskBuilderForm(taskTree, frmSymbolTable, null);
					frmSymbolTable.addFormTask(taskBuilder);
					int taskType = taskBuilder.getTaskType();
					// On a new form, tasks of types 15, 13 and 8 are pushed on the form tree's
					// task lazy stack and the form is registered lazy.
					if(!frmSymbolTable.isUpdate() && (taskType == 15 || taskType == 13 || taskType == 8) ) {
						frmTree.addTaskLazyStack(taskBuilder.getLinkName());
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
			CommonTree rulesTree = (CommonTree) automationTree.getFirstChildWithType(187);
			if(rulesTree != null) {
				for(int i =0; i < rulesTree.getChildCount(); i++)
                {
                    CommonTree ruleTree = (CommonTree)rulesTree.getChild(i);
                    frmSymbolTable.addFormRule(ValidateTree.getRuleBuilderForm(ruleTree, frmSymbolTable));
                }
			}
			CommonTree approvalsTree = (CommonTree) automationTree.getFirstChildWithType(189);
            if(approvalsTree != null) {
				for(int i =0; i < approvalsTree.getChildCount(); i++)
				{
					CommonTree approvalTree = (CommonTree)approvalsTree.getChild(i);
					frmSymbolTable.addApproval(ValidateTree.getApprovalBuilderForm(approvalTree, frmSymbolTable));
				}
            }
		}
		if(frmTree.hasLazyComp()) {
			symTable.isLazyComp(frmSymbolTable.getFormLinkName());
		}
	}

	/**
	 * Replaces the existing hidden form with the form generated from the data source and renames it
	 * to the new form link name and display name.
	 */
	private FormBean reuseExistingHiddenIntegrationForm(DelugeAppBean appBean, FormBean existingHiddenFormBean,
			FormBean formBeanGeneratedFromDS, FormTree dsFormTree) throws Exception {
			// Validates the data source form tree under the hidden form's link name with a fresh
			// ValidateTree, then fetches the hidden bean again from the app bean.
			ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), ! appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
			validateTreeObj.validateForm(dsFormTree.getFormTree(), existingHiddenFormBean.getFormLinkName(), false, false, true);
			
			existingHiddenFormBean = appBean.getFormBean(existingHiddenFormBean.getFormLinkName());
			// The bean is removed under its old link name before renaming and added back
			// afterwards, so the forms map ends keyed by the new name.
			appBean.getFormsList().remove(existingHiddenFormBean.getFormLinkName());
			
			// Fields still defined by the data source are flagged for update before the rename.
			setTriggerToUpdateIntegFormField(formBeanGeneratedFromDS, existingHiddenFormBean);
			
			existingHiddenFormBean.setPageName(formBeanGeneratedFromDS.getPageName());
			existingHiddenFormBean.setDataSourceLinkName(formBeanGeneratedFromDS.getDataSourceLinkName());
			existingHiddenFormBean.setFormDisplayName(formBeanGeneratedFromDS.getFormDisplayName());
			existingHiddenFormBean.setFormLinkName(formBeanGeneratedFromDS.getFormLinkName());
			
			appBean.addForm(existingHiddenFormBean);
			// The form tree is pointed at the reused bean so later steps on the tree see it.
			dsFormTree.setClientObject(existingHiddenFormBean);
			
		return existingHiddenFormBean;
	}
	
	/**
	 * Marks the fields of the existing integration form that are still present in the data source
	 * definition for update, matching them by data source field link name.
	 */
	private void setTriggerToUpdateIntegFormField(FormBean fromFormBean, FormBean toFormBean) throws Exception {
		// Maps each existing field's data source field link name to its label name; fields without
		// a data source link are left out.
		Map<String,String> dataSourceFieldNameVsFieldLinkName = new HashMap<String,String>();
		
		toFormBean.getFormComponents().entrySet().stream().filter(entrySet -> ((DelugeFormComponentBean)entrySet.getValue()).getDataSourceFieldLinkName() != null).forEach(entry->{
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)entry.getValue();
			dataSourceFieldNameVsFieldLinkName.put(fcBean.getDataSourceFieldLinkName(), fcBean.getLabelName());
		});
		
		// Each generated field that is in the definition and has a data source link finds its
		// existing twin through that map; the twin takes the new tree, component type -1, showto 1
		// and the update flag. validateIntegrationFormField later rebuilds fields of type -1 with
		// the data source's type.
		fromFormBean.getFormComponents().entrySet().stream().filter(entrySet -> ((DelugeFormComponentBean)entrySet.getValue()).isFieldAvailableInDefinition() && ((DelugeFormComponentBean)entrySet.getValue()).getDataSourceFieldLinkName() != null).forEach(entry->{
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)entry.getValue();
			String fieldLinkName = dataSourceFieldNameVsFieldLinkName.get(fcBean.getDataSourceFieldLinkName());
			DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)toFormBean.getFormComponentBean(fieldLinkName);
			formComponentBean.setFieldAvailableInDefinition(true);
			formComponentBean.setFormCompTree(fcBean.getFormCompTree());
			formComponentBean.setComponentType(-1);
			formComponentBean.setShowto(1);
			formComponentBean.setIsUpdate(true);
		});
		
	}

	/**
	 * Validates every form-level and field-level script of a form tree: add, edit and delete
	 * actions, buttons, presubmit, and per-field user-input, update, add-row and delete-row
	 * actions. Buttons found under the action nodes are converted into component beans and added
	 * to the form.
	 */
	public void validateFormAction(FormTree frmTree) throws Exception
	{
		FormBean frmSymbolTable = frmTree.getClientObject();

		// The form's type 56 child holds its action groups; the children of type 70, 71 and 72 are
		// read below, each with its own set of workflow type numbers.
		CommonTree actionTree = (CommonTree) frmTree.getFirstChildWithType(56);
		if(actionTree != null)
		{
			CommonTree onAddTree = (CommonTree) actionTree.getFirstChildWithType(70);
			if(onAddTree != null)
			{
				CommonTree onLoadTree = (CommonTree) onAddTree.getFirstChildWithType(64);
				if(onLoadTree != null)
				{
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
					if(onLoadWFTree != null)
					{
						// The load script of the type 70 group is validated as workflow type 3.
						validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
					}
				}

				// Buttons in each group are numbered from 1 in tree order; in this group they get
				// action type 1.
				int seqNum = 1;
				for(int buttonInd = 0; buttonInd < onAddTree.getChildCount(); buttonInd++)
				{
					CommonTree buttonTree = (CommonTree) onAddTree.getChild(buttonInd);
					if(buttonTree.getType() == 111)
					{
						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						buttonCompBean.setSequenceNumber(seqNum);
						seqNum++;
						buttonCompBean.setActionType(1);
						frmSymbolTable.addFormComponentBean(buttonCompBean);

						// The button's first child holds its attributes, where the action node
						// (56) and the presubmit attribute (444) are looked for.
						buttonTree = (CommonTree) buttonTree.getChild(0);
						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(56);
						if(buttonActTree != null)
						{
							// Button scripts use workflow type 1 for type 65, 2 for 66 and 51 for
							// 67; the type 51 result is stored on the button's component bean
							// instead of the form.
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(65);
							if(onValidateTree != null)
							{
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 1, (NView) frmSymbolTable);
								}
							}

							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(66);
							if(onSuccessTree != null)
							{
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 2, (NView) frmSymbolTable);
								}
							}

							CommonTree onClickTree = (CommonTree) buttonActTree.getFirstChildWithType(67);
							if(onClickTree != null)
							{
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									ButtonTree butTreeObj = (ButtonTree) buttonTree;
									// The button's bean is fetched from the form by link name, so
									// the lookup relies on the bean added just above.
									DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) ((DelugeFormBean)frmSymbolTable).getNViewCompDetail(butTreeObj.getLinkName());
									WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
									formCompBean.addActionDetails(51, wfSymTable);
								}
							}
						}

						CommonTree preCommitTree = (CommonTree) buttonTree.getFirstChildWithType(444);
						if(preCommitTree != null)
						{
							// A presubmit attribute holds markup text: it is unquoted, cut after
							// its last >, stored on the form, then converted to a map and to
							// script text.
							String attrValue = preCommitTree.getChild(0).getText().trim();
							attrValue = ValidateTree.removeQuotesAndEscapeChars(attrValue);
							attrValue = attrValue.substring(0, attrValue.lastIndexOf(">") + 1);
							frmSymbolTable.setPreSubmit(attrValue);

							HashMap hm = new HashMap();
							hm = AppScriptUtil.convertXmlToMap(frmSymbolTable.getPreSubmit(), hm);
							String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
							// Non-empty script text is parsed, validated as type 22, and appended
							// to the form tree as a new PRESUBMIT node; the presubmit check near
							// the end of this method looks up the form tree's first type-444
							// child.
							if(!inputStr.isEmpty())
							{
								TreeWalker treeWalk = TreeWalker.getInstance(symTable.getOwnerZUID());
								CommonTree preCommitWorkflow = treeWalk.parseWorkflowString(inputStr);
								validateWorkflow(preCommitWorkflow, 22, (NView) frmSymbolTable);
								preCommitTree = new CommonTree(new CommonToken(444, "PRESUBMIT"));
								preCommitTree.addChild(preCommitWorkflow);
								frmTree.addChild(preCommitTree);
							}
						}
					}
				}
			}

			// Edit group: load script type 14, buttons numbered from 1 with action type 2, and
			// types 12 and 13 for their two scripts; no click scripts are read here.
			CommonTree onEditTree = (CommonTree) actionTree.getFirstChildWithType(71);
			if(onEditTree != null)
			{
				CommonTree onLoadTree = (CommonTree) onEditTree.getFirstChildWithType(64);
				if(onLoadTree != null)
				{
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
					if(onLoadWFTree != null)
					{
						validateWorkflow(onLoadWFTree, 14, (NView) frmSymbolTable);
					}
				}

				int seqNum = 1;
				for(int buttonInd = 0; buttonInd < onEditTree.getChildCount(); buttonInd++)
				{
					CommonTree buttonTree = (CommonTree) onEditTree.getChild(buttonInd);
					if(buttonTree.getType() == 111)
					{
						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						buttonCompBean.setSequenceNumber(seqNum);
						seqNum++;
						buttonCompBean.setActionType(2);
						frmSymbolTable.addFormComponentBean(buttonCompBean);

						buttonTree = (CommonTree) buttonTree.getChild(0);
						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(56);
						if(buttonActTree != null)
						{
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(65);
							if(onValidateTree != null)
							{
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 12, (NView) frmSymbolTable);
								}
							}

							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(66);
							if(onSuccessTree != null)
							{
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 13, (NView) frmSymbolTable);

								}
							}
						}
					}
				}
			}

			// Delete group: scripts of type 15 and 16.
			CommonTree onDeleteTree = (CommonTree) actionTree.getFirstChildWithType(72);
			if(onDeleteTree != null)
			{
				CommonTree workflowTree = null;
				CommonTree onValidateTree = (CommonTree) onDeleteTree.getFirstChildWithType(65);
				if(onValidateTree != null)
				{
					workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 15, (NView) frmSymbolTable);
				}

				CommonTree onSuccessTree = (CommonTree) onDeleteTree.getFirstChildWithType(66);
				if(onSuccessTree != null)
				{
					workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 16, (NView) frmSymbolTable);

				}
			}
			// Stateless forms treat every action child except type 64 as a button, unwrapping a
			// type 71 child to its first type 111 child. Buttons are numbered from 1, click
			// scripts use type 51 and are stored on the button, whose tree then gets the action
			// node appended; type 64 children are load scripts of type 3.
			if((((DelugeFormBean)frmSymbolTable).isStatelessForm()))
			{
				int buttonSeq = 1;
				for(int actInd = 0; actInd < actionTree.getChildCount(); actInd++)
				{
					CommonTree actIndTree = (CommonTree) actionTree.getChild(actInd);
					ButtonTree buttonTree = null;
					CommonTree customActionTree = null;
					if(actIndTree.getType() != 64)
					{
						if(actIndTree.getType() == 71)
						{
							actIndTree = (CommonTree) actIndTree.getFirstChildWithType(111);
						}
						buttonTree = ValidateTree.convertButtonTreeIntoObject(actIndTree);
						actIndTree =  (CommonTree) actIndTree.getChild(0);
						ButtonComponentBean buttonCompBean = buttonTree.getButtomCompBean();
						buttonCompBean.setSequenceNumber(buttonSeq);
						frmSymbolTable.addFormComponentBean(buttonCompBean);
						buttonSeq++;

						customActionTree = (CommonTree) actIndTree.getFirstChildWithType(56);
						if(customActionTree != null)
						{
							CommonTree onClickTree = (CommonTree) customActionTree.getFirstChildWithType(67);
							if(onClickTree != null)
							{
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
								buttonCompBean.addActionDetails(51, wfSymTable);
								buttonTree.addChild(customActionTree);
							}
						}
					}
					else if(actIndTree.getType() == 64)
					{
						CommonTree onLoadWFTree = (CommonTree) actIndTree.getFirstChildWithType(4);
						if(onLoadWFTree != null)
						{
							validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
						}
					}
				}
			}
		}
		// A presubmit node directly under the form is validated as workflow type 22.
		CommonTree preCommitTree = (CommonTree) frmTree.getFirstChildWithType(444);
		if(preCommitTree != null)
		{
			validateWorkflow(preCommitTree, 22, (NView) frmSymbolTable);
		}
		// Every other child of the form tree is read as a field whose text is its link name;
		// fields with a type 56 action node get their scripts validated and stored on the field
		// bean.
		for(int frmActInd = 0; frmActInd < frmTree.getChildCount(); frmActInd++)
		{
			CommonTree fieldActTree = (CommonTree) frmTree.getChild(frmActInd);
			if(fieldActTree.getType() != 56)
			{
				String fieldLinkName = fieldActTree.getText();
				CommonTree fieldActions = (CommonTree) fieldActTree.getFirstChildWithType(56);
				if(fieldActions != null)
				{
					DelugeFormComponentBean fieldObj = (DelugeFormComponentBean) ((NView) frmSymbolTable).getNViewCompDetail(fieldLinkName);
					CommonTree onUserInputTree = (CommonTree) fieldActions.getFirstChildWithType(68);
					// For a subform, each child of the user-input node names a subform field; its
					// own type 68 script is validated as type 21 and stored per child field.
					if(onUserInputTree != null && (fieldObj.isSubForm()))
					{
						for(int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++)
						{	
							CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
							String subFormChilCompName = compTree.getText();
							CommonTree childWorkflowTree = (CommonTree) compTree.getFirstChildWithType(56);
							if(childWorkflowTree != null)
							{
								CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree.getFirstChildWithType(68);
								WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow((CommonTree) subFormonUserInputTree.getFirstChildWithType(4), 21, (NView) frmSymbolTable, fieldLinkName);
								fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);

							}
						}
					}
					else if(onUserInputTree != null)
					{
						CommonTree workflowTree = (CommonTree) onUserInputTree.getFirstChildWithType(4);
						if(workflowTree != null)
						{
							// Plain user-input and update scripts use types 11 and 10;
							// validateWorkflow leaves those off the form, so the results are kept
							// on the field only.
							WorkFlowSymbolTable wfSymTable =  validateWorkflow(workflowTree, 11, (NView) frmSymbolTable);
							fieldObj.addActionDetails(11, wfSymTable);
						}
					}
					CommonTree onUpdateTree = (CommonTree) fieldActions.getFirstChildWithType(69);
					if(onUpdateTree != null)
					{
						CommonTree workflowTree = (CommonTree) onUpdateTree.getFirstChildWithType(4);
						if(workflowTree != null)
						{
							WorkFlowSymbolTable wfSymTable =   validateWorkflow(workflowTree, 10, (NView) frmSymbolTable);
							fieldObj.addActionDetails(10, wfSymTable);

						}
					}
					// Add-row and delete-row scripts use types 23 and 24 and the subform variant
					// of the validator, which also receives the field link name.
					CommonTree onAddRow = (CommonTree) fieldActions.getFirstChildWithType(73);
					if(onAddRow != null)
					{
						CommonTree workflowTree = (CommonTree) onAddRow.getFirstChildWithType(4);
						if(workflowTree != null)
						{
							WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView) frmSymbolTable, fieldLinkName);
							fieldObj.addActionDetails(23, wfSymTable);

						}
					}
					CommonTree onDeleteRow = (CommonTree) fieldActions.getFirstChildWithType(74);
					if(onDeleteRow != null)
					{
						CommonTree workflowTree = (CommonTree) onDeleteRow.getFirstChildWithType(4);
						if(workflowTree != null)
						{
							WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView) frmSymbolTable, fieldLinkName);
							fieldObj.addActionDetails(24, wfSymTable);						
						}
					}
				}
			}
		}
	}
	/**
	 * Validates the field-level scripts of a single field, the same way as the per-field part of
	 * validateFormAction, for callers that already hold the field's action node and bean.
	 */
	public void validateFormComponentsAction(CommonTree fieldActTree, FormBean frmSymbolTable,DelugeFormComponentBean fieldObj, String fieldLinkName) throws Exception 
	{
		if(fieldActTree != null)
		{
			CommonTree onUserInputTree = (CommonTree) fieldActTree.getFirstChildWithType(68);
			if(onUserInputTree != null && (fieldObj.isSubForm()))
			{
				for(int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++)
				{	
					CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
					String subFormChilCompName = compTree.getText();
					CommonTree childWorkflowTree = (CommonTree) compTree.getFirstChildWithType(56);
					if(childWorkflowTree != null)
					{
						CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree.getFirstChildWithType(68);
						WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow((CommonTree) subFormonUserInputTree.getFirstChildWithType(4), 21, (NView) frmSymbolTable, fieldLinkName);
						fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);

					}
				}
			}
			else if(onUserInputTree != null)
			{
				CommonTree workflowTree = (CommonTree) onUserInputTree.getFirstChildWithType(4);
				if(workflowTree != null)
				{
					WorkFlowSymbolTable wfSymTable =  validateWorkflow(workflowTree, 11, (NView) frmSymbolTable);
					fieldObj.addActionDetails(11, wfSymTable);
				}
			}
			CommonTree onUpdateTree = (CommonTree) fieldActTree.getFirstChildWithType(69);
			if(onUpdateTree != null)
			{
				CommonTree workflowTree = (CommonTree) onUpdateTree.getFirstChildWithType(4);
				if(workflowTree != null)
				{
					WorkFlowSymbolTable wfSymTable =   validateWorkflow(workflowTree, 10, (NView) frmSymbolTable);
					fieldObj.addActionDetails(10, wfSymTable);

				}
			}
			CommonTree onAddRow = (CommonTree) fieldActTree.getFirstChildWithType(73);
			if(onAddRow != null)
			{
				CommonTree workflowTree = (CommonTree) onAddRow.getFirstChildWithType(4);
				if(workflowTree != null)
				{
					WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView) frmSymbolTable, fieldLinkName);
					fieldObj.addActionDetails(23, wfSymTable);

				}
			}
			CommonTree onDeleteRow = (CommonTree) fieldActTree.getFirstChildWithType(74);
			if(onDeleteRow != null)
			{
				CommonTree workflowTree = (CommonTree) onDeleteRow.getFirstChildWithType(4);
				if(workflowTree != null)
				{
					WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView) frmSymbolTable, fieldLinkName);
					fieldObj.addActionDetails(24, wfSymTable);						
				}
			}
		}
	}

	// Resolves the data source or service behind an integration component, finds or builds the
	// matching form, and checks the fields named in its display format.
	private void validateIntegrationComponent(IntegrationComponentBean integCompBean) throws Exception {
		
		// Three sources are handled: a datasource in the definition's datasource map, a datasource
		// known only to the account, or no datasource at all, in which case service and module
		// come from the component. Each path yields the integration form used to check the display
		// fields.
		String datasourceLinkName = integCompBean.getDataSourceLinkName();
		FormBean integForm = null;
		DelugeAppBean appBean = (DelugeAppBean)this.symTable;
		Map<String, ServiceModuleInfo> datasources =  appBean.getDatasources();
		String moduleName;
		String serviceName;
		if (datasourceLinkName != null) {
			if(datasources != null){
				// With a datasource map present, the name must be one of its keys; a named
				// connection must support INTEGRATION_FIELD, and without one the system service's
				// public connector is used.
				if (!appBean.getDatasources().containsKey(datasourceLinkName)) {
					throw new ApplicationException("integfield.invalidvalue", new String[] { datasourceLinkName,integCompBean.getLabelName()}, integCompBean.getFormCompTree().getLine());
				}
				ServiceModuleInfo datasource = datasources.get(datasourceLinkName);
				moduleName = datasource.getApiLinkName();
				String connectionLinkName = datasource.getConnectionLinkName();
				ZCIntegServiceVersion serviceVersion;
				if (connectionLinkName != null) {
					ConnectionInfo connection = null;
					try {
						// Only a context mismatch is reported from this check.
						validateConnectionAvailabiltyAndContext(appBean,connectionLinkName,IntegrationContext.AppService.INTEGRATION_FIELD);
					} catch (IntegrationDelugeException ex) {
						connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							throw new ApplicationException("integfield.unsupportedserviceconnection", new String[] { connectionLinkName, connection.getConnector().getDisplayName() }, integCompBean.getFormCompTree().getLine());
						}
					}
					connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					serviceVersion  = connection.getConnector();
				} else {
					serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, datasource.getSystemService().getConnectorLinkName());
				}
				
				serviceName = serviceVersion.getDisplayName();
				// The form display name is the service name and module name joined by a space, so
				// service Service and module Contacts give Service Contacts; the link name is
				// generated from that and the app ID.
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
				// A form that validateForm recorded for this datasource is reused; otherwise one
				// is built from the datasource fields.
				integForm = appBean.hasDatasourceIntegrationForm(datasourceLinkName)?appBean.getFormBean(appBean.getDatasourceIntegrationFormLinkName(datasourceLinkName)):ZohoCreatorUtil.getIntegrationFormBean(this.symTable.getOwnerZUID(), this.symTable, formDispName, formLinkName, datasource.getFields());
				integCompBean.setConnectorId(serviceVersion.getVersionId());
				integCompBean.setModuleLinkName(moduleName);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
			} else{
				// Account-level datasource: it must exist, is checked from the app IDE, and its
				// existing integration form is used, or one is built if missing.
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				if(datasource == null){
					throw new ApplicationException("integfield.invalidvalue", new String[] { datasourceLinkName,integCompBean.getLabelName()}, integCompBean.getFormCompTree().getLine());
				}
				moduleName = datasource.getApiLinkName();
				ZCConnection connection = datasource.getConnection();
				if(appBean.isFromAppIDE()){
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, false, true);
					} catch (ValidationException exception) {
                        throw new ApplicationException(getValidationError(exception), exception.getPrimaryEntityName(),integCompBean.getFormCompTree().getLine() );
                    }
				}
				ZCIntegServiceVersion serviceVersion  = connection.getConnector();
				serviceName = serviceVersion.getDisplayName();
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
				integForm = ZohoCreatorUtil.getIntegrationFormBean(datasource, (ApplicationBean)symTable);
				if(integForm == null){
					integForm = ZohoCreatorUtil.getIntegrationFormBean(this.symTable.getOwnerZUID(), appBean, formDispName, formLinkName, datasource.getFields(),false);
				}
				formDispName = integForm.getFormDisplayName();
				formLinkName = integForm.getFormLinkName();
				integCompBean.setConnectorId(serviceVersion.getVersionId());
				integCompBean.setDataSource(datasource);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
			}
		}
		else
		{
			// Without a datasource, the connector is found by a link name generated from the
			// service display name, and the form is reused by link name or built from the module's
			// field metadata plus the service's primary identifier field.
			moduleName = integCompBean.getModuleLinkName();
			serviceName = integCompBean.getServiceDisplayName();
			String formDispName = serviceName + " " + integCompBean.getModuleLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, ServiceUtil.generateLinkName(serviceName));
			integCompBean.setConnectorId(serviceVersion.getVersionId());

			if(((DelugeAppBean)this.symTable).hasForm(formLinkName)){
				integForm = ((DelugeAppBean)this.symTable).getFormBean(formLinkName);
			}
			else{
				JSONArray formComponents = ModuleMetaManager.getInstance(serviceVersion.getVersionId(), moduleName).getFields();
				ZohoCreatorUtil.addTpPrimaryIdFieldToFrmComps(formComponents,ModuleUtil.getDatasourceIdentifierFieldApiLinkName(serviceName, moduleName));
				integForm = ZohoCreatorUtil.getIntegrationFormBean(this.symTable.getOwnerZUID(), this.symTable, formDispName, formLinkName, formComponents);
			}
					
		}
		
		
		// Separators and display fields are collected in two lists, each joined with ZC_SEP; a
		// format of Name, " - ", Email gives display fields NameZC_SEPEmail and separator " - ".
		List<String> separator = new ArrayList<String>();
		List<String> dispFields = new ArrayList<String>();
		
		CommonTree displayFormatTree = integCompBean.getDisplayFormatTree();
		if(displayFormatTree != null){
			Iterator<CommonTree> iter = displayFormatTree.getChildren().iterator();
			
			while(iter.hasNext()){
				CommonTree nextNode = iter.next();
				// quoted string tokens are separators, the other tokens name form fields
				if(nextNode.getType() == 700)
				{
					separator.add(ValidateTree.removeQuotesAndEscapeChars(nextNode.getText()));
				}
				else
				{
					String eachFormCompLinkName = nextNode.getText();
					// components of type 35 cannot be display fields
					if(!integForm.hasFormComponent(eachFormCompLinkName) || integForm.getFormComponentBean(eachFormCompLinkName).getComponentType().intValue() == 35) {
						// The error names the datasource when there is one, otherwise the service
						// and module.
						if(datasourceLinkName != null){
							throw new ApplicationException("integfield.invaliddisplayfield", new String[] { eachFormCompLinkName,datasourceLinkName}, nextNode.getLine());
						}
						else
						{
							throw new ApplicationException("No such field exists in " + serviceName + " service , " + moduleName + " module", nextNode.getLine());
						}
					}
					else
					{
						dispFields.add(eachFormCompLinkName);
					}
				}
			}
			integCompBean.setSeperator(StringUtils.join(separator, "ZC_SEP"));
			integCompBean.setDisplayFields(StringUtils.join(dispFields, "ZC_SEP"));
		}
		else
		{
			// With no display format, the component's own field name is the display field.
			integCompBean.setDisplayFields(integCompBean.getFieldName());
		}
	}

	/**
	 * Validates one field bean of a form: names and lengths, position, AI properties, initial
	 * values and number lengths, type-specific checks, lookup and subform resolution, and the
	 * description. During an app update, fields neither added nor updated are skipped.
	 */
	public void validateField(FormTree frmTree,FormBean frmSymbolTable, DelugeFormComponentBean frmCompBean) throws Exception
	{
		if(((DelugeAppBean)symTable).isUpdate() && frmCompBean.isAdd() == false && !frmCompBean.getIsUpdate()){
			return;
		}
		// The display name may have at most 200 characters.
		if(frmCompBean.getDisplayName().length()>200){
			throw new PopulateException("fieldDispLength", frmCompBean.getFormCompTree().getLine());
		}
		// Link names start with a letter followed by letters, digits or underscores: Order_2
		// passes, 2nd_order and order-2 fail.
		if(!frmCompBean.getLinkName().matches("^[a-zA-Z][a-zA-Z0-9_]*$"))
		{
			throw new PopulateException("fieldLinkNameErrMsg",frmCompBean.getFormCompTree().getLine());
		}
		if(frmSymbolTable.isStatelessForm() && frmCompBean.isSubForm()){
			throw new PopulateException("subformNotAllowed",frmCompBean.getFormCompTree().getLine());
		}
		// A field row other than -1 gives a FieldPosition built from size, sequence, row and
		// column, stored in hex form; the sequence must fit a short and the column a byte.
		if(frmCompBean.getFieldRow() != -1){
			FieldPosition fieldPos = new FieldPosition(frmCompBean.getFieldSize(), Short.parseShort(frmCompBean.getSequenceNumber()+""), frmCompBean.getFieldRow(), Byte.valueOf(frmCompBean.getFieldColumn()+"").byteValue());
			frmCompBean.setNewFieldPosition(fieldPos.getHex());
		}
		// A field with an AI type has its base field and limits checked first.
		if(frmCompBean.getZiaType() != null){
			validateZiaProperties(frmCompBean, frmSymbolTable);
		}
		String initialValue = null;
		Integer maxLength = null;
		int componentTypeAsInt = frmCompBean.getComponentType();
		// Types 1 and 4 compare an initial value with the maximum length unless it is a system
		// value; with maximum 5, Hello passes and Hello! fails.
		if(componentTypeAsInt == 1||componentTypeAsInt == 4){
			if(componentTypeAsInt == 1){
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean)frmCompBean;
				initialValue = singleLineCompBean.getInitialValue();
				maxLength = singleLineCompBean.getMaxLength();
			}else{
				EmailComponentBean emailCompBean = (EmailComponentBean)(Object)frmCompBean;
				initialValue = emailCompBean.getInitialValue();
				maxLength = emailCompBean.getMaxLength();
			}
			if(initialValue != null){
				boolean isSysVal = PopulationUtil.isInitialValSystemField(initialValue, componentTypeAsInt);
				if(!isSysVal && initialValue.length() > maxLength.intValue()){
					throw new PopulateException("initialValueCharLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
				}
			}
		}
		// Types 5, 7 and 6: when the display type has decimals, the decimal length must be at most
		// the maximum length minus 1. From the IDE a larger value fails; otherwise it is clamped,
		// so maximum 10 with 12 decimals becomes 9 decimals.
		if(componentTypeAsInt == 5 || componentTypeAsInt == 7 || componentTypeAsInt == 6)
		{
			NumberComponentBean numberCompBean = (NumberComponentBean)frmCompBean;
			maxLength = numberCompBean.getMaxLength();
			Integer decimalLength = numberCompBean.getDecimalLength();
			if(DataModelConstants.NumberFieldDisplayType.hasDecimalLength(numberCompBean.getDisplayType()) && ((maxLength.intValue()-1) < decimalLength.intValue()) )
			{
				if(((DelugeAppBean)frmSymbolTable.getAppBean()).isFromAppIDE()) {
					throw new PopulateException("invalidDecimalLength", frmCompBean.getFormCompTree().getLine());
				} else {
					numberCompBean.setDecimalLength(maxLength.intValue()-1);
				}
			}
			initialValue = numberCompBean.getInitialValue();
			if(initialValue != null )
			{
				boolean isSysVal = PopulationUtil.isInitialValSystemField(initialValue, 5);
				if(!isSysVal) {
					// The decimal point does not count towards the maximum length
					boolean isMaxLengthExceeded = false;
					// With maximum 4, 12.34 counts as 4 characters and passes, while 123.45 counts
					// 5 and fails.
					if(initialValue.indexOf('.')!= -1) {
						isMaxLengthExceeded = (initialValue.length()-1 > maxLength.intValue());
					} else {
						isMaxLengthExceeded = (initialValue.length() > maxLength.intValue());
					}		
					if(isMaxLengthExceeded){
						throw new PopulateException("initialValueLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
					}
					// The digits after the point are counted against the decimal length: with 2
					// decimals, 1.234 fails with initialValueDecimalLimit. A decimal length of 0
					// skips this test.
					if(decimalLength.intValue() > 0 && initialValue.indexOf('.')!= -1 && (initialValue.substring(initialValue.indexOf('.')).length()-1) > decimalLength.intValue())
					{
						throw new PopulateException("initialValueDecimalLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
					}
				}
			}
		}
		// Under old population, a type 29 field with others option 0 is turned into type 12 with
		// select type 1, and display types 1100 and 1101 become 100 and 101.
		if(componentTypeAsInt == 29 && ((RelatedFormComponentBean)frmCompBean).getOthersOption() == 0 && ((DelugeFormBean)frmCompBean.getFormBean()).getAppBean().isOldpopulation())
		{
			frmCompBean.setComponentType(12);
			((RelatedFormComponentBean)frmCompBean).setSelectType(1);
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1100)
			{
				((RelatedFormComponentBean)frmCompBean).setDisplayType(100);
			}
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1101)
			{
				((RelatedFormComponentBean)frmCompBean).setDisplayType(101);
			}
		}
		// Type 15 fields get their formula validated.
		if(componentTypeAsInt == 15)
		{
			validateFormulaExpression((ScriptComponentBean)frmCompBean, (NView)frmSymbolTable);
		}
		// Integration components are resolved first; otherwise lookups and subforms go through
		// validateLookupFields when their sequence number is positive, and a lazy result puts the
		// field on the form tree's lazy stack and registers the form.
		if (frmCompBean.isIntegrationComponent())
		{
			validateIntegrationComponent((IntegrationComponentBean)frmCompBean);
		}
		else if(frmCompBean.isLookup() || frmCompBean.isSubForm())
		{
			if(frmCompBean.getSequenceNumber() > 0)
			{
				validateLookupFields((RelatedFormComponentBean)frmCompBean, (NView) frmSymbolTable);
			}
			if(frmCompBean.isLazyComponent()){
				if(frmTree != null) {
					frmTree.addLazyStack(frmCompBean.getLabelName());
				}
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
			if(frmCompBean.isLookup() || frmCompBean.isSubForm() ){
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
				// A bidirectional relation is recorded on the form tree.
				if(relCompBean.isBidirectional() && frmTree != null) {
					frmTree.setHasBidirectionalFields(true);
				}
			}
			// A subform, not a lookup, with display type 99 validates the fields of its referenced
			// form here one by one, with the same skip rule for unchanged fields during an update.
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 99 && !frmCompBean.isLookup()){
				DelugeFormBean refFormBean = (DelugeFormBean)((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();
				Iterator<FormComponentBean> formCompObjList = refFormBean.getFormComponents().values().iterator();
				// Existing lazy and criteria maps are reused, so repeated calls add to them; lazy
				// fields go under inlineSubFormLazyFields and, if they have criteria, also under
				// inlineSubFormFieldsCriteria.
				HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = frmCompBean.getInlineSubFormLazyStack() != null ? frmCompBean.getInlineSubFormLazyStack() : new HashMap<>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = inlineSubFormFieldsMap.containsKey("inlineSubFormLazyFields") ? inlineSubFormFieldsMap.get("inlineSubFormLazyFields") : new HashMap<>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = inlineSubFormFieldsMap.containsKey("inlineSubFormFieldsCriteria") ? inlineSubFormFieldsMap.get("inlineSubFormFieldsCriteria") : new HashMap<>();
				while(formCompObjList.hasNext()){
					DelugeFormComponentBean subFrmCompBean = (DelugeFormComponentBean)formCompObjList.next();
					if(((DelugeAppBean)symTable).isUpdate() && subFrmCompBean.isAdd() == false && !subFrmCompBean.getIsUpdate()){
						continue;
					}
					if(subFrmCompBean.getZiaType() != null){
						validateZiaProperties(subFrmCompBean, refFormBean);
					}
					int componentType = subFrmCompBean.getComponentType();
					if(componentType == 15)
					{
						validateFormulaExpression((ScriptComponentBean)subFrmCompBean, (NView)refFormBean);
					}
					else if(componentType == 25){
						ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)subFrmCompBean;
						validateExternalComponent(externalCompBean);
					}
					else if(componentType == 10 || componentType == 22){
						String workWeek;
						if(componentType == 10){
							workWeek = ((DateComponentBean)(Object)subFrmCompBean).getWorkWeek();							
						}else{
							workWeek = ((DateTimeComponentBean)subFrmCompBean).getWorkWeek();	
						}
						// The work week is a comma list of day numbers, each at most 6 and each at
						// most once: 1,2,3 passes, 1,2,2 fails as not unique, and 7 fails as out
						// of range.
						String[] workWeekArr = workWeek.split(",");
						ArrayList weekDay = new ArrayList();
						for(int i=0;i<workWeekArr.length;i++){
							if(Integer.valueOf(workWeekArr[i]).intValue()>6){
								throw new PopulateException("allowedDaysErrMsg", subFrmCompBean.getFormCompTree().getLine());
							}else if(weekDay.contains(workWeekArr[i])){
								throw new PopulateException("allowedDaysUniqueErrMsg", subFrmCompBean.getFormCompTree().getLine());
							}
							weekDay.add(workWeekArr[i]);
						}
					}
					else if(subFrmCompBean.isIntegrationComponent()){
						validateIntegrationComponent((IntegrationComponentBean)subFrmCompBean);
					}
					else if(subFrmCompBean.isLookup() &&  subFrmCompBean.getSequenceNumber() > 0)
					{	
							validateLookupFields((RelatedFormComponentBean)subFrmCompBean, (NView)subFrmCompBean.getFormBean());
					}	
					// Lazy inner fields are collected by label name.
					if(subFrmCompBean.isLazyComponent()){
						inlineSubFormFieldsLazyStack.put( subFrmCompBean.getLabelName(), (DelugeFormComponentBean)subFrmCompBean);
						
						if (subFrmCompBean instanceof RelatedFormComponentBean && ((RelatedFormComponentBean) subFrmCompBean).getCriteriaTree() != null) {
							inlineSubFormFieldsCriteriaStack.put(subFrmCompBean.getLabelName(), (DelugeFormComponentBean) subFrmCompBean);
						}
					}
				}
				
				
				if (!inlineSubFormFieldsLazyStack.isEmpty()) {
					inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
				}
				
				if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
					inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
				}
				
				// A non-empty map marks the referenced form as having lazy parts, and is stored on
				// the subform field and handed to the form tree.
				if(!inlineSubFormFieldsMap.isEmpty()){
					((DelugeFormBean)refFormBean).setHasLazyComp(true);
					frmCompBean.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
				}
				if(frmCompBean.getInlineSubFormLazyStack() != null && frmTree != null) {
					frmTree.addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
				}
			}
			if(frmCompBean.isSubForm()){
				// Laziness is read before the sort check so that only a change it causes pushes
				// the field on the stack and registers the form, once.
				boolean isLazyComp = frmCompBean.isLazyComponent();
				validateSubFormSorting((RelatedFormComponentBean)frmCompBean);
				// Sorting validation may turn the subform into a lazy component
				if(isLazyComp == false && frmCompBean.isLazyComponent()){
					if(frmTree != null) {
						frmTree.addLazyStack(frmCompBean.getLabelName());
					}
					if(((DelugeAppBean)symTable).isLazyComp(frmSymbolTable.getFormLinkName()) == false){
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
		}
		else if(componentTypeAsInt == 25)
		{
			// External components are registered through validateExternalComponent.
			ExternalComponentBean externalCompBean = (ExternalComponentBean)(Object)frmCompBean;
			validateExternalComponent(externalCompBean);
		}
		else if(componentTypeAsInt == 35)
		{
			// Type 35 components are placed in column 0.
			SectionComponentBean sectionCompBean = (SectionComponentBean)(Object)frmCompBean;
			sectionCompBean.setFieldColumn((byte)0);
		}
		else if(componentTypeAsInt == 10 || componentTypeAsInt == 22)
		{
			String workWeek;
			if(componentTypeAsInt == 10){
				workWeek = ((DateComponentBean)(Object)frmCompBean).getWorkWeek();							
			}else{
				workWeek = ((DateTimeComponentBean)frmCompBean).getWorkWeek();	
			}
			// Same work-week rule as for inner subform fields.
			String[] workWeekArr = workWeek.split(",");
			ArrayList weekDay = new ArrayList();
			for(int i=0;i<workWeekArr.length;i++){
				if(Integer.valueOf(workWeekArr[i]).intValue()>6){
					throw new PopulateException("allowedDaysErrMsg", frmCompBean.getFormCompTree().getLine());
				}else if(weekDay.contains(workWeekArr[i])){
					throw new PopulateException("allowedDaysUniqueErrMsg", frmCompBean.getFormCompTree().getLine());
				}
				weekDay.add(workWeekArr[i]);
			}
		}
		// The description is kept when it has at most 255 characters after escapes are converted;
		// on a system with a one-character line separator, a\nb typed as four characters becomes
		// three.
		if(frmCompBean != null && frmCompBean.getDescription() != null && !frmCompBean.getDescription().isEmpty()){
			String description = frmCompBean.getDescription();
			// Escaped "\n" sequences become real line separators
			description = description.replace("\\n", System.getProperty("line.separator"));
			if(description.length() > 255){
				throw new ApplicationException("toolTipCharactersExceedsLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
			}
			frmCompBean.setDescription(description);
		}
	}

	/**
	 * Checks the declared fields of a third-party form against its datasource's fields, rebuilds
	 * fields declared without a type, and on creation adds hidden fields for every datasource
	 * field not declared.
	 */
	private void validateIntegrationFormField(FormBean formBean) throws Exception
	{
		DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
		DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
		
		String datasourceLinkName = formBean.getDataSourceLinkName();
		
		ZCDataSource datasource = null;
		ServiceModuleInfo moduleInfo = null;
		
		Map<String, ModuleFieldInfo> fields = new HashMap<>();
		
		// Field definitions come from the stored datasource when the form or app is being updated
		// or imported from a zip, and from the definition's datasource map otherwise.
		boolean referFromDataSource = formBean.isUpdate() || appBean.isUpdate() || appBean.isZipDSImport();
		if(referFromDataSource) {
			datasource = ZCDataSource.getInstance(datasourceLinkName);					 
			datasource.getFields().forEach((field) -> {
				ModuleFieldInfo info = fields.put(field.getLinkName(), ModuleUtil.toFieldDTO(field));
			});
		
		} else {
			
			moduleInfo = (ServiceModuleInfo) appBean.getDatasources().get(datasourceLinkName);
			moduleInfo.getFields().forEach(field -> {
				ModuleFieldInfo info = fields.put(field.getLinkName(), field);
			});
		} 
		Collection<FormComponentBean> formComps = formBean.getFormComponents().values();
		Iterator<FormComponentBean> formCompObjList = formComps.iterator();
		int sequenceNumber = 0;
		
		List<DelugeFormComponentBean> toBeReplaceFormComps = new ArrayList<DelugeFormComponentBean>();	
		while(formCompObjList.hasNext()) {
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formCompObjList.next();
			String dataSourceFieldLinkName = formCompBean.getDataSourceFieldLinkName();
			int componentType = formCompBean.getComponentType();
			
			// Only regular fields are matched: not type 35, not buttons, positive sequence number,
			// added or updated, and either in the definition or not of visibility type 3.
			if(componentType != 35 
					&& (formCompBean.isFieldAvailableInDefinition() || formCompBean.getvisibilityType().intValue() != 3 )
					&& !formCompBean.isButtonComponent()
					&& formCompBean.getSequenceNumber()>0
					&& (formCompBean.isAdd() || formCompBean.getIsUpdate()) ) {
				
				// Each matched field's data source link must name a datasource field.
				if(!fields.containsKey(dataSourceFieldLinkName)) {
					throw new ApplicationException("integform.invalidfield",new String[] {dataSourceFieldLinkName,datasourceLinkName},formCompBean.getFormCompTree().getLine());
				}	
					
				ModuleFieldInfo field = fields.get(dataSourceFieldLinkName);
			
				// The datasource field's type, in component-type terms, is what the declared type
				// must match.
				int datasourceFieldType = field.getFieldType().getCreatorFieldType();
			
				// Report-only datasource fields may not appear on the form.
				if(field.isReportOnlyField()) {
					throw new ApplicationException("datasourcefield.immutablefield",new String[] {field.getLinkName(),formBean.getFormDisplayName()},formCompBean.getFormCompTree().getLine());				
				}
				
				// Field declared without a type: take the datasource field's type and rebuild the bean
				if(componentType == -1) {
					
					// The untyped bean is removed through the iterator and rebuilt by ValidateTree
					// with the datasource type; the replacement keeps position, ID and add and
					// update flags, and is added to the form only after the loop, while the form's
					// component map is no longer being iterated.
					formCompBean.setComponentType(datasourceFieldType);
					componentType = datasourceFieldType;
					ValidateTree validateTreeObj=new ValidateTree(appBean ,appBean.isUpdate(), !appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
					formCompObjList.remove();
					DelugeFormComponentBean actualFormCompBean = validateTreeObj.validateField(formCompBean.getFormCompTree(),(DelugeFormBean)formBean, ! ((DelugeAppBean) appBean).hasForm(formBean.getFormLinkName()), false, formCompBean.getDisplayColumn(), true, componentType);
					actualFormCompBean.setFieldAvailableInDefinition(true);
					actualFormCompBean.setSequenceNumber(formCompBean.getSequenceNumber());
					actualFormCompBean.setDisplayColumn(formCompBean.getDisplayColumn());
					actualFormCompBean.setFormComponentId(formCompBean.getComponentID());
					actualFormCompBean.setIsUpdate(formCompBean.getIsUpdate());
					actualFormCompBean.setAdd(formCompBean.isAdd());
					toBeReplaceFormComps.add(actualFormCompBean);
					formCompBean = actualFormCompBean;	
				} 
				
				// The declared type, or the adopted one, must equal the datasource type.
				if(componentType != datasourceFieldType) {
					throw new ApplicationException("integform.invalidtype",new String[]{ZCFormField.ComponentType.fromValue(componentType).getStringValue(),formBean.getFormLinkName()},formCompBean.getFormCompTree().getLine());				
				}
				
				// On update the datasource's immutable properties are checked and kept; on
				// creation the maximum length is reset.
				if(formBean.isUpdate()) {
					ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
				} else { 
					ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
				}
				
				// FLOAT datasource fields are stored as NUMBER components.
				if(datasourceFieldType == ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldType()){
					formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
				}

				// Picklist fields get display type 1100 for DROP_DOWN and 102 otherwise, and their
				// options are the picklist keys in order.
				if(field.isPickListTypeField()) {
					int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType() ? 1100 : 102;    	
					((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);
					
					List<String> actualOptions = new ArrayList<>();
					field.getPickListValues().forEach((object) -> {
						actualOptions.add(((JSONObject) object).getString("key"));
					});					
					String[] options = new String[actualOptions.size()]; 
					int index = 0;
					for (String option : actualOptions) {
						options[index++] = option;
					}
					((RelatedFormComponentBean) formCompBean).setOptions(options);
				}
				
				// A mandatory datasource field must be mandatory on the form and have a type 523
				// child in its tree.
				if(field.isMandatory()) {
					if(!formCompBean.isMandatory() || formCompBean.getFormCompTree().getFirstChildWithType(523) == null) {
						throw new ApplicationException("integform.mandatory", new String[] { formCompBean.getLabelName(),formBean.getDataSourceLinkName() },
							formCompBean.getFormCompTree().getLine());
					}
				}
			
				// Matched fields are removed from the datasource list, so what remains after the
				// loop are the undeclared datasource fields.
				fields.remove(dataSourceFieldLinkName);
				sequenceNumber++;
			}
		}
		
		// Rebuilt beans are added back; those marked for update are also listed as modified.
		for(DelugeFormComponentBean formCompBean : toBeReplaceFormComps) {
			formBean.addFormComponentBean(formCompBean);
			if(formCompBean.getIsUpdate() ) {
				delugeFormBean.addModifiedFormComps(formCompBean);
			}
		}
		
		// On creation, add the datasource fields not declared in the form
		if(!formBean.isUpdate()) {
			
			formBean.setDataSourceLinkName(datasourceLinkName);
			
			// Undeclared datasource fields become hidden components (showto 3) of size 2, numbered
			// after the matched ones; with 3 matched fields the first added field gets sequence 4.
			Set<String> fieldLinkNames = fields.keySet();
			for(String fieldLinkName : fieldLinkNames) {				
				ModuleFieldInfo field = fields.get(fieldLinkName);
				FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(field.getFieldType().getCreatorFieldType(), field.getLinkName(), field.getDisplayName(), formBean, false);
				formCompBean.setFormBean(formBean);
				formCompBean.setFieldSize(Byte.valueOf((byte) 2));
				formCompBean.setSequenceNumber(++sequenceNumber);
				formCompBean.setDataSourceFieldLinkName(fieldLinkName);
				formCompBean.setShowto(3);
				ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
				if(field.isPickListTypeField()) {
					int selectDisplayType = field.getFieldType() == ModuleFieldInfo.ActionFieldType.DROP_DOWN ? 1100 : 102;    	
					((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);
				} else if(field.getFieldType().getCreatorFieldType() == ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldType()) {
					// FLOAT fields become NUMBER components with the FLOAT display type and 2
					// decimals.
					formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
					NumberComponentBean numberCompBean = (NumberComponentBean) formCompBean;
					numberCompBean.setDisplayType(ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldTypeString().toUpperCase());
					numberCompBean.setDecimalLength(2);
				}
				formBean.addFormComponentBean(formCompBean);
			} 
		}
	}

	/**
	 * Checks an AI-typed field: its base field must exist and have an allowed type, a prediction
	 * field's supporting fields are checked, and a new field counts against the plan limit.
	 */
	private void validateZiaProperties(FormComponentBean formComponentBean, FormBean formBean) throws JSONException, Exception {
		String baseFieldLabelName = formComponentBean.getBaseField();
		Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
		AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType());
		if (!formBean.hasFormComponent(baseFieldLabelName)) {
			throw new PopulateException("fieldNotExist", new String[] { baseFieldLabelName }, lineNum);
		}
		if (!ziaType.getAllowedBaseCompTypes().contains(formBean.getFormComponentBean(baseFieldLabelName).getComponentType())) {
			throw new ApplicationException("invalidAIFieldType", new String[] { baseFieldLabelName, ziaType.getTypeName() }, lineNum);
		}
		
		// AI type 1 is the prediction kind; every other type counts as the other kind.
		boolean isPrediction = formComponentBean.getZiaType().equals(1);
		if (isPrediction) {
			validatePredictionFields(formComponentBean, formBean);
		}
		
		// Only new fields are counted, and not when creating a sandbox or when the app already has
		// a sandbox app.
		if (!formComponentBean.getIsUpdate()) {
			DelugeAppBean delugeAppBean = (DelugeAppBean) formBean.getAppBean();
			if (delugeAppBean.getRequestType() != PopulateData.ActionContext.SANDBOX_CREATION) {
				ZCApplication app = null;
				// A failure to read the app meta is logged at FINEST and treated as no app, so the
				// count check still runs.
				try {
					app = MetaManagerBeanImpl.getInstance().getApplication(delugeAppBean.getAppLinkName());
				} catch (Exception ex) {
					LOGGER.log(Level.FINEST, "Exception while getting app meta", ex);
				}
				if (app == null || !app.hasSandboxApp()) {
					// Counts are cached on the app bean in a JSON object; the plan's maximum and
					// current usage are loaded the first time each kind is seen.
					JSONObject aiFieldsCountObj = delugeAppBean.getAIFieldsCountObj();
					if (aiFieldsCountObj == null) {
						aiFieldsCountObj = new JSONObject();
						delugeAppBean.setAIFieldsCountObj(aiFieldsCountObj);
					}
					String curCount = isPrediction ? "curPredictionCount" : "curZiaCount";
					String maxCount = isPrediction ? "maxPredictionCount" : "maxZiaCount";
					if (!aiFieldsCountObj.has(maxCount)) {
						ADLMLimit planObj = ADLMLimit.getLimitObj(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
						aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
						aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
					}
					// Each new field adds one, and a maximum of -1 skips the test. With maximum 5
					// and usage 4, the first new field brings 5 and passes; the second brings 6
					// and fails.
					aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
					if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
						throw new ApplicationException("Maximum number of " + (isPrediction ? "Prediction" : "Zia") + " fields limit is reached.");
					}
				}
			}
		}
	}

	/**
	 * The dependent fields are a JSON array string; each must be a field of the form with a type
	 * supported for prediction. The base field's properties are then copied into the prediction
	 * field.
	 */
	private void validatePredictionFields(FormComponentBean formComponentBean, FormBean formBean){
		Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
		JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
		for (int i = 0, l = dependentFields.length(); i < l; i++) {
			String labelName = (String) dependentFields.get(i);
			
			if (!formBean.hasFormComponent(labelName)) {
				throw new PopulateException("fieldNotExist", new String[] { labelName }, lineNum);
			}
			if (!Fields.supportedPredictionFieldTypes.contains(formBean.getFormComponentBean(labelName).getComponentType())) {
				throw new ApplicationException("invalidAIFieldType", new String[] { labelName, "Prediction" }, lineNum);
			}
		}
		
		//cloning baseField property into predictionField
		formComponentBean.clonePredictionBaseFieldProperties();
	}
  
	/**
	 * Validates a criteria tree against a form with whichever validator this instance holds; the
	 * legacy one also takes the form as a second table and type 26. The result is returned, not
	 * stored.
	 */
	public  WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree,NView frmSymTable) throws Exception 
	{
		WorkFlowSymbolTable wfSymTable = null;
		if(workflowValidator != null) {
			wfSymTable = workflowValidator.validateCriteria(criteriaTree, frmSymTable);
		} else {
			wfSymTable = validateWF.validateCriteria(criteriaTree, frmSymTable, frmSymTable, 26);
		}
		return wfSymTable;
	}
	
	/**
	 * Validates a form-level script of the given type and stores the result on the form, except
	 * for types 11, 10 and 51, which callers store on the field or button instead.
	 */
	public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree,int workflowType,NView frmSymTable) throws Exception
	{
		WorkFlowSymbolTable wfSymTable = null;
		if(workflowValidator != null) {
			wfSymTable = workflowValidator.validate(workflowTree, frmSymTable, workflowType);
		} else {
			wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType);
		}
		
		if(workflowType != 11 && workflowType != 10 && workflowType != 51) {
			frmSymTable.addWorkFlowSymbolTable(workflowType, wfSymTable);
		}
		return wfSymTable;
	}
	
	/**
	 * Subform script variant; the result is only returned, and callers attach it to the subform
	 * field.
	 */
	private WorkFlowSymbolTable validateSubFormWorkflow(CommonTree workflowTree,int workflowType,NView frmSymTable, String subFormCompLinkName) throws Exception
	{
		WorkFlowSymbolTable wfSymTable = null;
		if(workflowValidator != null) {
			wfSymTable = workflowValidator.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
		} else {
			wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
		}
	
		return wfSymTable;
	}
	
	/**
	 * App-level function or handler variant; the result is returned without being stored, and
	 * callers set its language.
	 */
	public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree,String workflowType,Boolean isUpdate) throws Exception
	{
		if(workflowValidator != null ) {
			return workflowValidator.validate(workflowTree, false, isUpdate);
		}
		return validateWF.validate(workflowTree,false, isUpdate);
	}

	/**
	* Compares the given form with its previous version and marks the form
	* components that have to be added or updated
	* @param currentFormTree
	* @param previousFormTree
	* @throws Exception
	*/
	@SuppressWarnings("unchecked")
	public static void checkUpdationNeeded(FormTree currentFormTree,FormTree previousFormTree) throws Exception{
		// Compares an edited form with its previous definition: it rejects changes that may not be
		// made and marks each component as added or updated, adding it to the form's modified
		// list.
		DelugeFormBean bean = (DelugeFormBean)currentFormTree.getClientObject();
		DelugeFormBean oldBean = (DelugeFormBean)previousFormTree.getClientObject();
		// A form may not switch between stateless and normal.
		if(bean.isStatelessForm() && oldBean.isStatelessForm() || !bean.isStatelessForm() && !oldBean.isStatelessForm()){
		}
		else
		{
			throw new PopulateException("formtypechange");
		}
		// Third-party forms keep their datasource; from the IDE they also keep feature property,
		// allowed-entries count and message, and the one-entry-per-IP and per-user settings and
		// messages.
		if(bean.getIsThirdPartyForm()){
				if(!bean.getDataSourceLinkName().equals(oldBean.getDataSourceLinkName())){
					throw new ApplicationException("integform.datasourceupdate",bean.getDataSourceLinkName(),currentFormTree.getLine());
				}
			if(((DelugeAppBean)bean.getAppBean()).isFromAppIDE()){
				if(bean.getFeatureProperty() != oldBean.getFeatureProperty()){
					throw new ApplicationException("integform.immutableproperty",new String[]{"feature property",bean.getFormLinkName()},currentFormTree.getLine());
				}
				String currMsg = bean.getAllowedEntriesMsg();
				String oldMsg = oldBean.getAllowedEntriesMsg();
				boolean isSame = !StringUtils.equals(currMsg,oldMsg);
				Long currentEntry = oldBean.getNoOfAllowedEntries();
				Long oldEntry = bean.getNoOfAllowedEntries();
				if(!Objects.equals(currentEntry, oldEntry) || isSame){
					throw new ApplicationException("integform.immutableproperty",new String[]{"total entries",bean.getFormLinkName()},currentFormTree.getLine());
				}
				currMsg = bean.getOneEntryPerIPMsg();
				oldMsg = oldBean.getOneEntryPerIPMsg();
				isSame = !StringUtils.equals(currMsg,oldMsg);
				if(bean.isOneEntryPerIP() != oldBean.isOneEntryPerIP() || isSame){
					throw new ApplicationException("integform.immutableproperty",new String[]{"entries per ip",bean.getFormLinkName()},currentFormTree.getLine());
				}
				currMsg = bean.getOneEntryPerUserMsg();
				oldMsg = oldBean.getOneEntryPerUserMsg();
				isSame = !StringUtils.equals(currMsg,oldMsg);
				if(bean.isOneEntryPerUser() != oldBean.isOneEntryPerUser() || isSame){
					throw new ApplicationException("integform.immutableproperty",new String[]{"entries per user",bean.getFormLinkName()},currentFormTree.getLine());
				}
			}
		}
		
		// Blueprint stages must be both absent or equal as collections, with the same elements and
		// counts in any order.
		if(bean.getBluePrintStages() == null && oldBean.getBluePrintStages() != null || bean.getBluePrintStages() != null && oldBean.getBluePrintStages() == null || bean.getBluePrintStages() != null && oldBean.getBluePrintStages() != null && !CollectionUtils.isEqualCollection(bean.getBluePrintStages(),oldBean.getBluePrintStages())){
			throw new PopulateException("Modifying blueprint stages is not supported");
		}

		HashMap<String,FormComponentBean> formComponentHash = bean.getFormComponents();
		HashMap<String,DelugeFormComponentBean> existFormComps = new HashMap<String,DelugeFormComponentBean>();
		Iterator<String> formCompLinkNames = formComponentHash.keySet().iterator();
		String linkName = null;
		DelugeFormComponentBean formCompBean = null;
		List<String> internalFields = new ArrayList<String>();
		while(formCompLinkNames.hasNext())
		{
			linkName = formCompLinkNames.next();
			formCompBean = (DelugeFormComponentBean)formComponentHash.get(linkName);
			// A renamed field is matched with the old form by its former label name.
			String exLabelName = formCompBean.isLinkNameChanged() ? formCompBean.getExLabelName() : linkName;
			if(bean.isStatelessForm() && formCompBean.isSubForm())
			{
				CommonTree formCompTreeObj = formCompBean.getFormCompTree();
				throw new PopulateException("subformNotAllowed", formCompTreeObj.getLine());
			}
			// Blueprint system fields are skipped.
			if("Blueprint_Stage".equalsIgnoreCase(linkName) || "Blueprint".equalsIgnoreCase(linkName)) {
				continue;
			}
			else if(!formCompBean.getClass().getName().contains("ButtonComponentBean") || bean.isStatelessForm() && formCompBean.getClass().getName().contains("ButtonComponentBean")){
				// Non-button components, and buttons of stateless forms, are compared here;
				// buttons of other forms are handled in the last branch.
				CommonTree formCompTreeObj = formCompBean.getFormCompTree();
				int formCompType = formCompBean.getComponentType();
				if(!formCompBean.isAdd())
				{
					// Only existing non-default fields present in the old form, not payment and
					// not type 26, are compared; a change is detected from the printed tree, the
					// sequence number or the display column.
					if(!PopulationUtil.isDefaultField(linkName) && !linkName.equals(DataModelConstants.LABEL_ZC_PAYMENT) && oldBean.hasFormComponent(exLabelName) && formCompType != 26 && !formCompBean.getClass().getName().contains("ButtonComponentBean"))
					{
						DelugeFormComponentBean oldFormCompBean = null;					
						oldFormCompBean = (DelugeFormComponentBean)oldBean.getFormComponentBean(exLabelName);
						String formCompTree = formCompTreeObj.toStringTree();
						String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
						
						if(!oldFormCompTree.equals(formCompTree) || oldFormCompBean.getSequenceNumber() != formCompBean.getSequenceNumber() || oldFormCompBean.getDisplayColumn() != formCompBean.getDisplayColumn())
						{
							// the field type may not change, except between component types 12 and 29
							if((!oldFormCompBean.getComponentType().equals(formCompBean.getComponentType())  || (formCompType == 5 && !((NumberComponentBean)formCompBean).getDisplayType().equals(((NumberComponentBean)oldFormCompBean).getDisplayType()))) && !(oldFormCompBean.getComponentType().intValue() == 12 && formCompBean.getComponentType().intValue() == 29) && !(oldFormCompBean.getComponentType().intValue() == 29 && formCompBean.getComponentType().intValue() == 12 && formCompBean.getSelectType() == 1))
							{
								// Changing the number display type of a type 5 field counts as a
								// type change; switching from 12 to 29 is allowed, and from 29 to
								// 12 only with select type 1.
								LOGGER.log(Level.SEVERE,"Error While changing field type : Old Field "+oldFormCompBean.getLabelName()+", Field type - "+oldFormCompBean.getComponentType()+". New Field "+formCompBean.getLabelName()+", Field type - "+formCompBean.getComponentType());
								throw new PopulateException("fieldTypeNoChangeInDef",formCompTreeObj.getLine());
							}
							if(!oldFormCompBean.getDisplayName().equals(formCompBean.getDisplayName()))
							{
								if(formCompBean.getDisplayName().length() > 200)
								{
									throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
								}
							}
							// For third-party forms the data source field link and the type must
							// stay, and for text, number and decimal datasource types the maximum
							// length and decimals may not change.
							if(bean.getIsThirdPartyForm()){
								if(!oldFormCompBean.getDataSourceFieldLinkName().equals(formCompBean.getDataSourceFieldLinkName()))
								{
									throw new ApplicationException("integform.datasourcefieldvalueupdate",formCompBean.getLabelName(),formCompTreeObj.getLine());
								}
								if(oldFormCompBean.getComponentType() != formCompBean.getComponentType()){
									throw new ApplicationException("integform.invalidtype",new String[]{ZCFormField.ComponentType.fromValue(formCompBean.getComponentType()).getStringValue(),bean.getFormLinkName()},formCompTreeObj.getLine());
								}
								ZCDataSource datasource = ZCDataSource.getInstance(bean.getDataSourceLinkName());
								ZCDataSourceField datasourceField = datasource.getFieldForLinkName(formCompBean.getDataSourceFieldLinkName());
								boolean isMaxLengthValidationRequired = datasourceField.getFieldType() == 1 || datasourceField.getFieldType() == 4 || datasourceField.getFieldType() == 29 || datasourceField.getFieldType() == 5 || datasourceField.getFieldType() == 19 || datasourceField.getFieldType() == 7;
								if(isMaxLengthValidationRequired){
									int oldMaxLength = -1;
									int newMaxLength = -1;
									int oldDecimalLength = -1;
									int newDecimalLength = -1;
									// default lengths per data source field type
									switch (datasourceField.getFieldType()) {
									// Defaults apply when the old tree does not set a value: 255
									// for types 1, 4 and 29, 10 for 5, and 10 with 2 decimals for
									// 7 and 19. An old field with no MAXCHAR compared with a new
									// maximum of 200 therefore fails.
									case 1:
									case 4:
									case 29:
										newMaxLength = 255;
										oldMaxLength = 255;
										break;
									case 5:
										newMaxLength = 10;
										oldMaxLength = 10;
										break;
									case 7:
									case 19:
										newMaxLength = 10;
										oldMaxLength = 10;
										newDecimalLength = 2;
										oldDecimalLength = 2;
										break;
									default:
										break;
									}
									Object maxCharValue = getValueForFieldProperty(oldFormCompBean,AppSyntax.FIELD_PROPERTY.MAXCHAR);
									oldMaxLength = maxCharValue == null ? oldMaxLength : Integer.valueOf(maxCharValue.toString()); 
									if(datasourceField.getFieldType() == 19 || datasourceField.getFieldType() == 7){
										Object maxDecimalValue = getValueForFieldProperty(oldFormCompBean,AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
										oldDecimalLength = maxDecimalValue == null ? oldDecimalLength : Integer.valueOf(maxDecimalValue.toString()); 
									}
									
									switch (datasourceField.getFieldType()) {
									case 1:
										newMaxLength = ((SingleLineComponentBean)formCompBean).getMaxLength();
										break;
									case 4:
										newMaxLength = ((EmailComponentBean)(Object)formCompBean).getMaxLength();
										break;
									case 5:
										newMaxLength = ((NumberComponentBean)formCompBean).getMaxLength();
										break;
									case 7:
									case 19:
										newMaxLength = ((NumberComponentBean)formCompBean).getMaxLength();
										Object newDecimalValue = getValueForFieldProperty(formCompBean,AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
										newDecimalLength = newDecimalValue == null ? newDecimalLength : Integer.valueOf(newDecimalValue.toString()); 
										break;
									case 29:
										newMaxLength = ((RelatedFormComponentBean)formCompBean).getMaxLength();
										break;
									default:
										break;
									}
									if(oldMaxLength != newMaxLength){
										throw new ApplicationException("integform.fieldpropertyshouldnotbechanged",new String[]{AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel().toLowerCase(),formCompBean.getLabelName()},formCompTreeObj.getLine());
									}
									if(oldDecimalLength != newDecimalLength){
										throw new ApplicationException("integform.fieldpropertyshouldnotbechanged",new String[]{AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel().toLowerCase(),formCompBean.getLabelName()},formCompTreeObj.getLine());
									}
								}
							}
							// Auto-number start index, external module and integration datasource
							// may not change.
							if(formCompType == 31 && ((AutoNumberComponentBean)(Object)formCompBean).getStartIndex() != ((AutoNumberComponentBean)(Object)oldFormCompBean).getStartIndex())
							{
								throw new PopulateException("autoNumberFieldsNoUpd", new String[]{formCompBean.getLinkName(),bean.getFormLinkName()}, formCompTreeObj.getLine());
							}
							if(formCompType == 25 && ((ExternalComponentBean)(Object)formCompBean).getExternalModule() != ((ExternalComponentBean)(Object)oldFormCompBean).getExternalModule())
							{
								throw new PopulateException("moduleChangeErrMsg", formCompTreeObj.getLine());
							}
							if((formCompType == 37 || formCompBean.isIntegrationComponent()) && (!((IntegrationComponentBean)formCompBean).getDataSourceLinkName().equals(((IntegrationComponentBean)oldFormCompBean).getDataSourceLinkName())))
							{
								throw new ApplicationException("integfield.modifyvalue",formCompTreeObj.getLine());
							}
							// AI fields keep their type, base field and, for predictions, their
							// supporting fields and training criteria; adding or removing training
							// criteria on one side fails too.
							if(formCompBean.getZiaType() != null)
							{
								if(formCompBean.getZiaType() != oldFormCompBean.getZiaType())
								{
									throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",linkName},formCompTreeObj.getLine());
								}
								if(!formCompBean.getBaseField().equals(oldFormCompBean.getBaseField()))
								{
									throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"basefield",linkName},formCompTreeObj.getLine());
								}
								if(formCompBean.getZiaType().intValue() == 1)
								{
									if(!formCompBean.getDependentFields().equals(oldFormCompBean.getDependentFields()))
									{
										throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"supportingfield",linkName},formCompTreeObj.getLine());
									}
									if((oldFormCompBean.getTrainingCriteria() != null || formCompBean.getTrainingCriteria() != null) && (oldFormCompBean.getTrainingCriteria() == null || formCompBean.getTrainingCriteria() == null || !formCompBean.getTrainingCriteria().equals(oldFormCompBean.getTrainingCriteria()))){
										throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",linkName},formCompTreeObj.getLine());
									}
								}
							}
							// A changed field is marked for update; laziness is cleared for all
							// but script components under new population, and for all components
							// under old population.
							formCompBean.setAdd(false);					
							formCompBean.setIsUpdate(true);
							if(!(formCompBean instanceof ScriptComponentBean) && BusinessUtil.isNewPopulation())
							{
								formCompBean.setLazyComponent(false);
							}
							if(!BusinessUtil.isNewPopulation()){
								formCompBean.setLazyComponent(false);
							}
							// Sub components of group fields are not listed as modified.
							if(!((FormComponentBean)formCompBean).isGroupFormComponent())
							{
								bean.addModifiedFormComps(formCompBean);
							}
						}
					}
					else if(formCompBean instanceof ButtonComponentBean)
					{
						formCompBean.setAdd(false);
						formCompBean.setIsUpdate(true);
						formCompBean.setLazyComponent(false);
						bean.addModifiedFormComps(formCompBean);
					}
				}
				// Existing fields present in the old form, default fields and type 26 fields end
				// here; the rest are new.
				if(!formCompBean.isAdd() && oldBean.hasFormComponent(exLabelName) || PopulationUtil.isDefaultField(linkName) || formCompType == 26)
				{
					continue;
				}
				if(formCompBean.getDisplayName().length() > 200)
				{
					throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
				}
				// A new field on a third-party form is accepted only when it is in the definition
				// with visibility type 3 and names a data source field, and is then treated as an
				// update.
				if(bean.getIsThirdPartyForm()){
					formCompBean.setAdd(false);
					if(!formCompBean.isFieldAvailableInDefinition() || formCompBean.getvisibilityType() != 3){
						continue;
					}
					if(StringUtils.isEmpty(formCompBean.getDataSourceFieldLinkName())){
						throw new ApplicationException("integform.newfield",formCompTreeObj.getLine());
					}
					formCompBean.setIsUpdate(true);
					bean.addModifiedFormComps(formCompBean);
				}
				else{
					// On other forms a new field is marked as added.
					formCompBean.setAdd(true);
					formCompBean.setIsUpdate(false);
					if(!((FormComponentBean)formCompBean).isGroupFormComponent())
					{
						bean.addModifiedFormComps(formCompBean);
					}
				}
			}
			else
			{
				// Buttons of normal forms: an existing button must keep its action and button
				// type, and is updated when renamed or when its display name or description
				// changed; a new button is added.
				if(formCompBean instanceof ButtonComponentBean)
				{
					if(!formCompBean.isAdd() && oldBean.hasFormComponent(exLabelName))
					{
						DelugeFormComponentBean oldFormActionCompTree = (DelugeFormComponentBean)oldBean.getFormComponentBean(exLabelName);
						if(((ButtonComponentBean)formCompBean).getActionType()==((ButtonComponentBean)oldFormActionCompTree).getActionType() && ((ButtonComponentBean)formCompBean).getButtonType()==((ButtonComponentBean)oldFormActionCompTree).getButtonType())
						{
							if(formCompBean.isLinkNameChanged() || !oldFormActionCompTree.getDisplayName().equals(formCompBean.getDisplayName()) || !oldFormActionCompTree.getDescription().equals(formCompBean.getDescription()))
							{
								formCompBean.setIsUpdate(true);
								formCompBean.setLazyComponent(false);
								bean.addModifiedFormComps(formCompBean);
							}
						}
						else
						{
							throw new PopulateException("buttonTypeChange", formCompBean.getLinkName(), formCompBean.getFormCompTree().getLine());
						}
					}
					else
					{
						formCompBean.setAdd(true);
						formCompBean.setIsUpdate(false);
						bean.addModifiedFormComps(formCompBean);
					}
				}
			}
		}
		// A prediction field whose base field was modified is updated too.
		for(FormComponentBean frmCompBean : formComponentHash.values()) {
			if(frmCompBean.getZiaType() != null && frmCompBean.getZiaType().intValue() == 1 && !bean.getModifiedFormComps().containsKey(frmCompBean.getLabelName()) && bean.getModifiedFormComps().containsKey(frmCompBean.getBaseField())) {
				frmCompBean.setAdd(false);
				frmCompBean.setIsUpdate(true);
				bean.addModifiedFormComps(frmCompBean);
			}
		}
		if(internalFields.size() > 0)
		{
			for(int rmInd=0;rmInd<internalFields.size();rmInd++)
			{
				formComponentHash.remove(internalFields.get(rmInd));
			}
		}
		// Print templates are checked last.
		TemplatesUtil.checkPrintTemplatesDS(currentFormTree, previousFormTree);
	}

  /**
   * Finds the value of a property among a field tree's attribute nodes by matching the LABEL text
   * with the property's label, or returns null when none matches.
   */
  private static Object getValueForFieldProperty(DelugeFormComponentBean formCompBean, AppSyntax.FIELD_PROPERTY property){
    CommonTree fieldTree = formCompBean.getFormCompTree();
    for(int i = 0; i < fieldTree.getChildCount(); i++){
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(attrType == 48){//attribute node
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        if(label.equals(property.getLabel())){
          return attributeEntity.get("LABELCONTENT");
        }
      }
    }
    return null;
  }

  /**
   * Schedule trees are validated by class: form schedules against their form with workflow type
   * 101 and optional criteria, custom schedules with no form and type 102. The result is kept on
   * the tree and returned; any other tree gives null.
   */
  public WorkFlowSymbolTable validateSchedule(CommonTree scheduleTree) throws Exception{//Validation for both formSchedule and CustomSchedule
    if(scheduleTree instanceof FormScheduleTree){
      FormScheduleBean formScheduleBean = ((FormScheduleTree) scheduleTree).getClientObject();
      String formLinkName = formScheduleBean.getFormLinkName();
      // The schedule's form must exist in this app; the bean is then bound to it.
      if(!symTable.hasForm(formLinkName)){
        throw new PopulateException("formNotExistInApp", formLinkName,-1);
      }
      FormBean formBean = (FormBean)symTable.getNView(formLinkName);
      formScheduleBean.setFormBean(formBean);
      WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(formScheduleBean.getWorkflowTree(),(NView)formBean,101);
      if(formScheduleBean.getCriteriaTree() != null){//validate for criteria
        WorkFlowSymbolTable CriteriaSymTable = validateCriteria(formScheduleBean.getCriteriaTree(), (NView)formBean);
        formScheduleBean.setCriteriaSymTable(CriteriaSymTable);
      }
      ((FormScheduleTree) scheduleTree).setWfSymTable(wfSymTable);
      return wfSymTable;
    }else if(scheduleTree instanceof CustomScheduleTree){
      CustomScheduleTree customSchTree = (CustomScheduleTree)scheduleTree;
      CustomScheduleBean customScheduleBean = (CustomScheduleBean)customSchTree.getClientObject();
      DateFormat formatter ; 
      // The time detail is parsed as yyyy-MM-dd; an unparsable value throws ParseException.
      formatter = new SimpleDateFormat("yyyy-MM-dd");
      Date date = (Date)formatter.parse(customSchTree.getTimeDetail());
      int day = Integer.valueOf(date.getDay());
      if(day > 31){
        throw new PopulateException("scheduleNotValidDay", ((CustomScheduleTree) scheduleTree).getLine());
      }
      int month = Integer.valueOf(date.getMonth());
      if(month > 12){
        throw new PopulateException("scheduleNotValidMonth", ((CustomScheduleTree) scheduleTree).getLine());
      }
      Integer.valueOf(date.getYear()).intValue();
      // The start date is stored as written.
      customScheduleBean.setStartDate(customSchTree.getTimeDetail());
      WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(customScheduleBean.getWorkflowTree(), null, 102);
      ((CustomScheduleTree) scheduleTree).setWfSymbolTable(wfSymTable);
      return wfSymTable;
    }
    return null;
  }
  
   /**
    * Migration entry that validates form-schedule criteria only.
    */
   public WorkFlowSymbolTable validateFormScheduleCriteriaMigration(CommonTree criteriaTree,DelugeFormBean formBean) throws Exception{
        WorkFlowSymbolTable CriteriaSymTable = validateCriteria(criteriaTree, formBean);
       return CriteriaSymTable;
  }
   
   /**
    * Migration entry for a form schedule script, type 101.
    */
   public WorkFlowSymbolTable validateFormScheduleMigration(CommonTree workflowTree, DelugeFormBean formBean) throws Exception{
        WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(workflowTree,formBean,101);
        return wfSymTable;
  }
   
   /**
    * Migration entry for a custom schedule script, type 102, with no form.
    */
   public WorkFlowSymbolTable validateCustomScheduleMigration(CommonTree worklowTree) throws Exception {
          WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(worklowTree, null, 102);
        return wfSymTable;
   }
   
   /**
    * With the new validator and no form the form-free overload is used; the legacy validator
    * receives the form even when it is null.
    */
   public WorkFlowSymbolTable validateScheduleWorkflow(CommonTree workflowTree,NView formBean,int actionType) throws Exception{
       WorkFlowSymbolTable wfSymTable = null;
        if (workflowValidator != null) {
            wfSymTable = formBean == null ? workflowValidator.validate(workflowTree, actionType) : workflowValidator.validate(workflowTree, formBean, actionType);
        } else {
            wfSymTable = validateWF.validate(workflowTree, formBean, actionType);
        }
        return wfSymTable;
   }
  
  /**
   * Checks a form schedule bean's start field, time settings, delay keywords and script.
   */
  public void validateFormSchedule(FormScheduleBean fsBean) throws Exception{
    NView frmSymbol =  (NView)fsBean.getFormBean();
    //Checking whether time field exit if ignore is havin value
    NViewComponent startField = frmSymbol.getNViewCompDetail(fsBean.getStartDate());
    // Ignoring due time is only allowed when the start field is of component type 10.
    if(startField.getComponentType().intValue() != 10 && fsBean.isIgnoreDueTime()){
      throw new PopulateException("scheduleInvalidtime");
    }
    //Checking whether hour is valid
    if(fsBean.isIgnoreDueTime()){
      // The hh and mm placeholders mean no time was chosen and fail; otherwise hour must be 0..23
      // and minute 0..59, so 24 or 60 fail.
      if(fsBean.getDelayHour().equals("hh") || fsBean.getDelayMin().equals("mm")){
        throw new PopulateException("scheduleInvalidHour");
      }
      int hour = Integer.parseInt(fsBean.getDelayHour());
      int minute = Integer.parseInt(fsBean.getDelayMin());
      if ( !(hour >= 0 && hour <= 23) || (minute < 0 || minute > 59)) {
        throw  new PopulateException("scheduleInvalidHour");
      }
    }
    //Checking the whether before or after constant are valid
    String startDelay =  fsBean.getDelayWhen();
    // Start and finish keywords must be after, before, none, after_field or before_field; finish
    // is only checked for recurring schedules with an end date.
    if (!("after".equals(startDelay) || "before".equals(startDelay) || "none".equals(startDelay) || "after_field".equals(startDelay) || "before_field".equals(startDelay))) {
      throw new PopulateException("scheduleInvaliddelayConstant",fsBean.getDelayWhen(),-1);
    } 
    if (fsBean.isRecurring() && fsBean.getEndDate() != null ) {
      String finishDelay =  fsBean.getFinishWhen();
        if (!("after".equals(finishDelay) || "before".equals(finishDelay) || "none".equals(finishDelay) || "after_field".equals(finishDelay) || "before_field".equals(finishDelay))) {
          throw new PopulateException("scheduleInvaliddelayConstant",fsBean.getFinishWhen(),-1);
      } 
    }
    //workflow script must not be empty
    if(fsBean.getWorkflowString() == null ||  fsBean.getWorkflowString().trim().isEmpty() ){
      throw new PopulateException("scheduleInvalidScript");
    }
  }
    
    public void validateCustomSchedule(CustomScheduleBean csBean) throws Exception{
      // Custom schedules need a real hour and minute, a start parsable with the app's date format
      // plus HH:mm:ss in its time zone, and a non-empty script.
      if(csBean.getHours().equals("hh") || csBean.getMinutes().equals("mm")){
        throw new PopulateException("scheduleInvalidHour");
      }
      Date startDate = ScheduleUtil.getDateAndTimeObject(csBean.getStartDate()+" "+csBean.getHours()+":"+csBean.getMinutes()+":"+csBean.getSeconds(),symTable.getDateFormat()+" HH:mm:ss",symTable.getTimeZone());
      if(startDate == null){
        throw new PopulateException("scheduleInvalidDate");
      }
      if(csBean.getWorkflowString() == null ||  csBean.getWorkflowString().trim().isEmpty() ){
        throw new PopulateException("scheduleInvalidScript");
      }
      
    }
    
     /**
      * Builds a template string from a template tree, depth first: text nodes are appended
      * unquoted, two-child nodes recurse left then right, dotted references become
      * ${lookup.field}, and other nodes must name a form field, appended as ${field}. Text Hi
      * followed by field Name yields Hi ${Name}.
      */
     public static void validateAndGetTemplate(FormBean frmBean,CommonTree templateTree,StringBuffer templateBuffer) throws Exception{
      if(templateTree.getType() == 700){
       templateBuffer.append(ValidateTree.removeQuotes(templateTree.getText())  );
      }else if (templateTree.getChildCount() == 2 ){
        CommonTree leftTree =(CommonTree)  templateTree.getChild(0);
        CommonTree rightTree =(CommonTree)  templateTree.getChild(1);
        validateAndGetTemplate(frmBean,leftTree,templateBuffer);
        validateAndGetTemplate(frmBean,rightTree,templateBuffer);
      }else if(templateTree.getType() == 27 || templateTree.getType() == 176) {
        templateBuffer.append("${" + templateTree.getChild(0).getText()).append(".").append(templateTree.getChild(0).getChild(0).getText() + "}");
      } else{
        String fieldLinkName = templateTree.getText();
        if(!frmBean.hasFormComponent(fieldLinkName)){
          throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},templateTree.getLine());
        }
        templateBuffer.append("${" + fieldLinkName + "}");
      }
      
    }

    
    /**
     * Validates an approval: form binding, app link name, zeroth step, base criteria, each step's
     * user field, and each step's approve and reject actions.
     */
    public void validateApprovalWorkflow(ApprovalBean approvalBean) throws Exception{//approval validation
      if(approvalBean.getFormBean() == null){
        throw new ApplicationException("formNameExpected",approvalBean.getApprovalLinkName(),-1);
      }
      //set the appLinkName for workflow
      approvalBean.setAppLinkName(symTable.getAppLinkName());             
      
      //zeroth step validation
      validateAppWorkflow(approvalBean.getZerothStepActionBean());
      if(approvalBean.getWfBaseCriteria() != null){//validate for criteria
        WorkFlowSymbolTable wfSymTable = validateCriteria(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean());
        approvalBean.setWfBaseCriteriaSymTable(wfSymTable);
      }
      if(!approvalBean.getApprovalSteps().isEmpty()){
        for( ApprovalBean.ApprovalStepBean eachLevel : (List< ApprovalBean.ApprovalStepBean>)approvalBean.getApprovalSteps()){
          ApprovalBean.ApprovalStepActionBean approvedActionWf = eachLevel.getApproveStepActionBean();
          ApprovalBean.ApprovalStepActionBean rejectedActionWf = eachLevel.getRejectStepActionBean();

          // A step's assignee field must exist on the form and be a system lookup.
          if(eachLevel.getFormComponentLinkName() != null ){//allow only system lookup (user) fields
            if(!approvalBean.getFormBean().hasFormComponent(eachLevel.getFormComponentLinkName())){
              throw new ApplicationException("fieldNotExistInForm",new String[]{eachLevel.getFormComponentLinkName(),approvalBean.getFormBean().getFormLinkName()},-1);
            }else{//has fieldLinkName
              DelugeFormComponentBean compBean = (DelugeFormComponentBean)approvalBean.getFormBean().getFormComponentBean(eachLevel.getFormComponentLinkName());
              if(!compBean.isSystemLookup()){
                throw new ApplicationException("User field expected ",-1);
              }
            }
          }
          //APPROVED workflow Validation
          validateAppWorkflow(approvedActionWf);
          //REJECTED workflow Validation
          validateAppWorkflow(rejectedActionWf);
        }
      }
    }
    
    /**
     * Validates an app workflow bean by type. Type 6 binds its button; types 4 and 3 get the app
     * link name and criteria; type 7 payment workflows get criteria, success and failure groups
     * and a connection; all other types have their groups validated.
     */
    public void validateAppWorkflow(AppWorkflowBean appWFBean) throws Exception {//generic bean for form,appworkflow,custom
      LOGGER.log(Level.SEVERE,"VALIDATION FRO APP WORKFLOW STARTED FOR ::::: {0}",new Object[]{appWFBean.getWorkflowLinkName()});
      if (appWFBean.getType().intValue() != 4) {//only type 4 may run without a form
        if(appWFBean.getFormBean() == null){
          throw new ApplicationException("formNameExpected",appWFBean.getWorkflowLinkName(),-1);
        }
      }
      if(appWFBean.getType().intValue() == 6){/* SET BUTTON BEAN */
        if(!appWFBean.getFormBean().hasButton(((FormWorkflowBean)appWFBean).getBtnLinkName())){
          throw new ApplicationException("fieldNotExistInForm",new String[]{((FormWorkflowBean)appWFBean).getBtnLinkName(),appWFBean.getFormBean().getFormLinkName()},-1);
        }else{
          ButtonComponentBean btnComp =appWFBean.getFormBean().getButton(((FormWorkflowBean)appWFBean).getBtnLinkName()); 
          ((FormWorkflowBean)appWFBean).setBtnBean(btnComp);
        }
      }
      if(appWFBean.getType().intValue() == 4 || appWFBean.getType().intValue() == 3){
        // Type 3 is refused on third-party forms; type 4 may have no form at all.
        if(appWFBean.getType().intValue() != 4 && appWFBean.getFormBean().getIsThirdPartyForm()) {
          throw new ApplicationException("integform.noworkflowsupport",-1);
        }
        ((ScheduleWorkflowBean)appWFBean).setAppLinkName(symTable.getAppLinkName());             
        if(appWFBean.getWfBaseCriteria() != null ){
          WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
          appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
        }
      }
      if(appWFBean.getType().intValue() == 7){
        if(appWFBean.getFormBean().getIsThirdPartyForm()) {
          throw new ApplicationException("integform.noworkflowsupport",-1);
        }
        ((PaymentWorkflowBean) appWFBean).getPaymentField();
        if(appWFBean.getWfBaseCriteria() != null){//validate for criteria
          WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
          appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
        }
        List<PaymentWorkflowBean.PaymentSuccess> listOfPaymentSuccessGroups = ((PaymentWorkflowBean) appWFBean).getPaymentSuccessGroups();
        List<PaymentWorkflowBean.PaymentFailure> listOfPaymentfailureGroups =((PaymentWorkflowBean) appWFBean).getPaymentFailureGroups();    
        // Payment success and failure groups go through the same group check as other workflows.
        if(!listOfPaymentSuccessGroups.isEmpty()){
          for(PaymentWorkflowBean.PaymentSuccess eachGroup : listOfPaymentSuccessGroups ){
            validateAppWorkflowGroup(eachGroup, appWFBean);
          }
        }
        
        if(!listOfPaymentfailureGroups.isEmpty()){
          for(PaymentWorkflowBean.PaymentFailure eachGroup : listOfPaymentfailureGroups ){
            validateAppWorkflowGroup(eachGroup, appWFBean);
          }
        }
        
        String paymentConnectionLinkName = ((PaymentWorkflowBean) appWFBean).getPaymentConnection();
        DelugeAppBean appBean = (DelugeAppBean)symTable;
        if(paymentConnectionLinkName != null){
          if(appBean.getConnections() != null) {
            try {
              validateConnectionAvailabiltyAndContext(appBean, paymentConnectionLinkName, IntegrationContext.TaskService.PAYMENT_WORKFLOW);
            }
            catch (IntegrationDelugeException ex) {
              switch (ex.getIntegrationError()) {
                case CONNECTION_NOT_FOUND :
                  throw new ApplicationException("paymentworkflow.connectionnotfound",-1);
                case CONNECTION_MISMATCH_FOR_CONTEXT :
                  ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(paymentConnectionLinkName);
                  throw new ApplicationException("paymentworkflow.unsupportedserviceconnection",
                    new String[]{paymentConnectionLinkName, connectionInfo.getConnector().getDisplayName()},-1);
                default:
                  break;
              }
            }
            ((PaymentWorkflowBean) appWFBean).setConnectionInfo((ConnectionInfo) appBean.getConnections().get(paymentConnectionLinkName));
          }
          else if(ConnectionUtil.isConnectionAvailable(paymentConnectionLinkName)) {
            if(appBean.isFromAppIDE()){
              try {
                IntegrationUtil.validateConnection(appBean.getAppID(), ZCConnection.getInstance(paymentConnectionLinkName),false,true);
              } 
              catch (ValidationException exception) {
                throw new ApplicationException(getValidationError(exception), exception.getPrimaryEntityName(),-1);
              }
            }
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setLinkName(paymentConnectionLinkName);
            ((PaymentWorkflowBean) appWFBean).setConnectionInfo(connectionInfo);
          }
          else {
            LOGGER.log(Level.SEVERE, "Connection not found for provided link name in account. Connection Link Name : {0}", paymentConnectionLinkName);
          }
        }
        if(paymentConnectionLinkName == null && ((DelugeAppBean)symTable).getConnections() != null) {
          throw new ApplicationException("paymentworkflow.connectionnotfound",-1);
        }
      }
      else if(appWFBean.getWorkflowGroups() != null && !appWFBean.getWorkflowGroups().isEmpty()){
        for( AppWorkflowBean.AppWorkflowGroupBean eachGroup : (List<AppWorkflowBean.AppWorkflowGroupBean>)appWFBean.getWorkflowGroups()){
          validateAppWorkflowGroup(eachGroup,appWFBean);
        }
      }
    }

    /**
     * Checks the actions of an application workflow group: criteria, file attachments, record
     * summaries, custom functions, scheduled workflows and integration services.
     */
    public void validateAppWorkflowGroup(AppWorkflowBean.AppWorkflowGroupBean group, AppWorkflowBean appWFBean)
            throws Exception {
        if (group.getGroupCriteriaTree() != null) {
            WorkFlowSymbolTable wfSymTable = validateCriteria(group.getGroupCriteriaTree(), appWFBean.getFormBean());
            group.setGroupCriteriaWfsymtable(wfSymTable);
        }
        List<TaskBuilderForm> actions = group.getWorkflowActions();
        for (TaskBuilderForm taskBuilderForm : actions) {
            if (taskBuilderForm.getTaskType() == 7) {
                DelugeFormBean formBean = appWFBean.getFormBean();
                String recordSummary = taskBuilderForm.getRecordSummary();
                String reportLinkName;
                if (appWFBean.getType() == 4) {
                    reportLinkName = taskBuilderForm.getReportAttachment();
                    if (reportLinkName != null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)) {
                        throw new ApplicationException("ViewNotExistInApp", reportLinkName, taskBuilderForm.getDsLineNum());
                    }
                } else if (appWFBean.getType() == 3) {
                    reportLinkName = taskBuilderForm.getReportAttachment();
                    if (reportLinkName != null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)) {
                        throw new ApplicationException("ViewNotExistInApp", reportLinkName, taskBuilderForm.getDsLineNum());
                    }
                    List<String> fieldAttachmentList = new ArrayList();
                    if (taskBuilderForm.getFileAttachments() != null && !taskBuilderForm.getFileAttachments().isEmpty()) {
                        for (String eachField : taskBuilderForm.getFileAttachments().split(",")) {
                            if (!formBean.hasFormComponent(eachField)) {
                                throw new ApplicationException("fieldNotExistInForm", new String[]{eachField, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }

                            if (((DelugeFormComponentBean) formBean.getFormComponentBean(eachField)).getComponentType() != 18) {
                                throw new ApplicationException("only file upload fields are supported", taskBuilderForm.getDsLineNum());
                            }

                            if (!fieldAttachmentList.contains("${" + eachField + "}")) {
                                fieldAttachmentList.add("${" + eachField + "}");
                            }
                        }

                        taskBuilderForm.setFileAttachments(String.join(",", fieldAttachmentList));
                    }
                } else if (recordSummary != null && !recordSummary.isEmpty()) {
                    if (!formBean.hasTemplate(recordSummary) && !"_default".equals(recordSummary) && !"_default1".equals(recordSummary)) {
                        throw new ApplicationException("templateNotExistInForm", new String[]{recordSummary, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                    }

                    if (!formBean.hasTemplate(recordSummary) && "_default".equals(recordSummary) && !"_default1".equals(recordSummary)) {
                        taskBuilderForm.setRecordSummary("-default-");
                        taskBuilderForm.setEmailTemplateStr("-default-");
                        taskBuilderForm.setEmailTemplateType("as_Inline");
                    } else if (!formBean.hasTemplate(recordSummary) && !"_default".equals(recordSummary) && "_default1".equals(recordSummary)) {
                        taskBuilderForm.setRecordSummary("default2");
                        taskBuilderForm.setEmailTemplateStr("default2");
                        taskBuilderForm.setEmailTemplateType("as_Inline");
                    }
                }
            } else if (taskBuilderForm.getTaskType() != 21 && taskBuilderForm.getTaskType() != 20) {
                if (taskBuilderForm.getTaskType() == 22) {
                    String formLinkName = taskBuilderForm.getFormLinkName();
                    DelugeFormBean frmBean = (DelugeFormBean) ((DelugeAppBean) symTable).getFormBean(formLinkName);
                    WorkFlowSymbolTable wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
                    taskBuilderForm.setWfSymtable(wfSymTable);
                } else if (taskBuilderForm.getTaskType() == 17) {
                    if (taskBuilderForm.getScriptType() == DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType.intValue()) {
                        String functionName = taskBuilderForm.getFnName();
                        String nameSpace = taskBuilderForm.getNamespace();
                        String appLinkName = taskBuilderForm.getFnAppLinkName();
                        Hashtable<String, Object> functionDetail = null;
                        SymbolTable customActBean = symTable;
                        if (appLinkName != null) {
                            if (((ApplicationBean) symTable).hasApplication(appLinkName)) {
                                customActBean = symTable.getParticipatingSymbolTable(appLinkName);
                            }

                            if (customActBean == null) {
                                nameSpace = appLinkName + "." + nameSpace;
                                customActBean = symTable;
                            }
                        }

                        functionDetail = customActBean.getFunction(functionName, nameSpace);
                        if (functionDetail == null) {
                            if (((ApplicationBean) symTable).hasApplication(nameSpace)) {
                                customActBean = symTable.getParticipatingSymbolTable(nameSpace);
                                nameSpace = null;
                            }

                            functionDetail = customActBean.getFunction(functionName, null);
                        }

                        if (functionDetail == null) {
                            nameSpace = appLinkName + "." + nameSpace;
                            functionDetail = customActBean.getFunction(functionName, nameSpace);
                        }

                        if (functionDetail == null) {
                            throw new PopulateException("functionNotExistInCurrentApp", -1);
                        }

                        taskBuilderForm.setFnAppLinkName(customActBean.getAppLinkName());
                        Hashtable<Integer, String> paramDetails = (Hashtable) functionDetail.get("params");
                        String[] argArray = taskBuilderForm.getArgumentList();
                        if ((argArray == null || argArray.length == 0) && paramDetails != null && paramDetails.size() > 0) {
                            LOGGER.log(Level.SEVERE, "::::::::Parameter Mismatch for the Function::::::::::{0}", functionName);
                            throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, -1);
                        }

                        if (argArray != null && argArray.length > 0) {
                            List<FormComponentBean> argFormCompBeanList = new ArrayList();
                            DelugeFormBean frmSymTable = appWFBean.getFormBean();
                            if (paramDetails != null && argArray.length != paramDetails.size()) {
                                throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, -1);
                            }

                            if (argArray.length > 0 && paramDetails == null) {
                                throw new PopulateException("numArgMismatch", new String[]{functionName, "0"}, -1);
                            }

                            for (int argInd = 0; argInd < argArray.length; ++argInd) {
                                String compName = argArray[argInd];
                                String argType = paramDetails.get(argInd);
                                DelugeFormComponentBean formCompBean;
                                if (!frmSymTable.hasFormComponent(compName) && !frmSymTable.hasCompositeSubComponents(compName) && !compName.equals(frmSymTable.getFormLinkName())) {
                                    throw new PopulateException("fieldNotExistInForm", new String[]{compName, frmSymTable.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                                }

                                if (compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName)) {
                                    throw new PopulateException("expectingDatatype", new String[]{compName, argType}, -1);
                                }

                                if (!compName.equals(frmSymTable.getFormLinkName())) {
                                    if (frmSymTable.hasCompositeSubComponents(compName)) {
                                        formCompBean = (DelugeFormComponentBean) frmSymTable.getCompositeSubComponentsMap().get(compName);
                                    } else {
                                        formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
                                    }

                                    String foundDataType = formCompBean.getDataType();
                                    if (!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
                                        foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
                                    }

                                    if (!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)) {
                                        throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, taskBuilderForm.getDsLineNum());
                                    }
                                } else {
                                    // The form itself is passed as its record ID
                                    formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
                                    argArray[argInd] = "ID";
                                }

                                argFormCompBeanList.add(formCompBean);
                            }
                        }
                    }

                    if (taskBuilderForm.getWfTree() != null) {
                        WorkFlowSymbolTable wfSymtable = null;
                        int customProcessWfType = taskBuilderForm.getScriptType();
                        if (appWFBean.getType() == 5) {
                            customProcessWfType = 2;
                        }

                        if (19 == customProcessWfType) {
                            wfSymtable = this.validateScheduleWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), appWFBean.getFormBean() == null ? 102 : 101);
                        } else if (RestrictionUtil.isSubFormAction(customProcessWfType)) {
                            wfSymtable = (new WorkflowValidator(this.symTable, new WorkFlowInfoImpl())).validate(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), customProcessWfType, taskBuilderForm.getFormCompLinkName());
                        } else {
                            wfSymtable = (new WorkflowValidator(this.symTable, new WorkFlowInfoImpl())).validate(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), customProcessWfType);
                        }

                        taskBuilderForm.setWfSymtable(wfSymtable);
                    }
                } else if (taskBuilderForm.getTaskType() == 16) {
                    String serviceName = taskBuilderForm.getServiceName();
                    String moduleName = taskBuilderForm.getModuleLinkName();
                    if (serviceName == null) {
                        ZCIntegServiceVersion integServiceVersion = null;
                        DelugeAppBean appBean = (DelugeAppBean) this.symTable;
                        if (appBean.getConnections() == null) {
                            String connectionLinkName = taskBuilderForm.getConnectionName();
                            ZCConnection connection = null;

                            try {
                                if (connectionLinkName == null) {
                                    Connections.SystemService systemService = taskBuilderForm.getSystemService();
                                    connection = ZCConnection.getInstance(systemService);
                                    if (appBean.isFromAppIDE() && connection == null) {
                                        connection = ConnectionUtil.createIfNotExist(systemService);
                                    }
                                } else {
                                    connection = ZCConnection.getInstance(connectionLinkName);
                                }
                            } catch (Exception ex) {
                                LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Integration action", ex);
                                throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
                            }

                            if (appBean.isFromAppIDE()) {
                                try {
                                    IntegrationUtil.validateConnection(appBean.getAppID(), connection, false, true);
                                } catch (ValidationException exception) {
                                    throw new ApplicationException(this.getValidationError(exception), exception.getPrimaryEntityName(), taskBuilderForm.getDsLineNum());
                                }
                            }

                            integServiceVersion = connection.getConnector();
                            taskBuilderForm.setConnectionId(connection.getConnectionId());
                        } else {
                            ConnectionInfo connectionInfo = null;
                            String connectionLinkName = taskBuilderForm.getConnectionName();
                            Connections.SystemService systemService = taskBuilderForm.getSystemService();
                            if (connectionLinkName == null && systemService != null && taskBuilderForm.isInternalService()) {
                                integServiceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
                            } else {
                                try {
                                    validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.WORKFLOW_ACTION);
                                    connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
                                    integServiceVersion = connectionInfo.getConnector();
                                } catch (IntegrationDelugeException ex) {
                                    switch (ex.getIntegrationError()) {
                                        case CONNECTION_NOT_FOUND:
                                            throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
                                        case CONNECTION_MISMATCH_FOR_CONTEXT:
                                            connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
                                            throw new ApplicationException("integworkflow.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
                                        default:
                                            break;
                                    }
                                }
                            }
                        }

                        assertConnectionForIntegrationAction(taskBuilderForm, integServiceVersion);
                        serviceName = integServiceVersion.getDisplayName();
                        taskBuilderForm.setServiceName(integServiceVersion.getDisplayName());
                        taskBuilderForm.setConnectorId(integServiceVersion.getVersionId());
                        taskBuilderForm.setConnectorLinkName(integServiceVersion.getLinkName());
                        if (!ModuleUtil.isValidModule(integServiceVersion, moduleName)) {
                            throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
                        }
                    }

                    JSONObject fieldDetails = taskBuilderForm.getFieldJson();
                    JSONObject zohCrtFieldDetails = com.zoho.creator.integration.IntegrationUtil.getMandAndOtherFields(serviceName, moduleName);
                    Iterator mandatoryFieldDetails = ((JSONArray) zohCrtFieldDetails.get("mandatoryFields")).iterator();
                    Iterator otherFieldDetails = ((JSONArray) zohCrtFieldDetails.get("otherFields")).iterator();
                    String formLinkName = appWFBean.getFormBean().getFormLinkName();
                    DelugeFormBean frmBean = (DelugeFormBean) ((DelugeAppBean) this.symTable).getFormBean(formLinkName);
                    ArrayList<String> mandApiFields = new ArrayList();
                    ArrayList<String> mandFormFields = new ArrayList();
                    ArrayList<String> otherApiFields = new ArrayList();
                    ArrayList<String> otherFormFields = new ArrayList();

                    while (mandatoryFieldDetails.hasNext()) {
                        String mandatoryField = (String) mandatoryFieldDetails.next();
                        mandApiFields.add(mandatoryField);
                        if (!fieldDetails.has(mandatoryField)) {
                            throw new PopulateException("mandatoryFieldNotExist", mandatoryField, taskBuilderForm.getDsLineNum());
                        }

                        String fieldLinkName = (String) fieldDetails.get(mandatoryField);
                        String parentField;
                        mandFormFields.add(fieldLinkName);
                        if (fieldLinkName.contains(".")) {
                            parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
                            if (!frmBean.hasFormComponent(parentField) || !frmBean.getFormComponentBean(parentField).isGroupField()) {
                                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }

                            if (!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1, fieldLinkName.length()))) {
                                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }
                        } else if (!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                        }
                    }

                    while (otherFieldDetails.hasNext()) {
                        String otherField = (String) otherFieldDetails.next();
                        if (fieldDetails.has(otherField)) {
                            String fieldLinkName = (String) fieldDetails.get(otherField);
                            otherApiFields.add(otherField);
                            otherFormFields.add(fieldLinkName);
                            String parentField;
                            if (fieldLinkName.contains(".")) {
                                parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
                                if (!frmBean.hasFormComponent(parentField) || !frmBean.getFormComponentBean(parentField).isGroupField()) {
                                    throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                                }

                                if (!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1, fieldLinkName.length()))) {
                                    throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                                }
                            } else if (!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }
                        }
                    }

                    taskBuilderForm.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
                    taskBuilderForm.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
                    taskBuilderForm.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
                    taskBuilderForm.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
                } else if (taskBuilderForm.getTaskType() == 8) {
                    String connectionLinkName = taskBuilderForm.getConnectionName();
                    DelugeAppBean appBean = (DelugeAppBean) this.symTable;
                    if (connectionLinkName != null) {
                        ConnectionInfo connectionInfo;
                        if (appBean.getConnections() != null) {
                            try {
                                validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
                            } catch (IntegrationDelugeException ex) {
                                switch (ex.getIntegrationError()) {
                                    case CONNECTION_NOT_FOUND:
                                        throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
                                    case CONNECTION_MISMATCH_FOR_CONTEXT:
                                        connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
                                        throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
                                    default:
                                        break;
                                }
                            }

                            connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
                            taskBuilderForm.setConnectionInfo(connectionInfo);
                        } else {
                            ZCConnection connection = null;

                            try {
                                connection = ZCConnection.getInstance(connectionLinkName);
                                assertConnectedServiceForContext(connection, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
                                if (appBean.isFromAppIDE()) {
                                    IntegrationUtil.validateConnection(appBean.getAppID(), connection, false, true);
                                }

                                taskBuilderForm.setConnectionId(connection.getConnectionId());
                            } catch (ValidationException exception) {
                                throw new ApplicationException(this.getValidationError(exception), exception.getPrimaryEntityName(), taskBuilderForm.getDsLineNum());
                            } catch (IntegrationDelugeException ex) {
                                throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connection.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
                            } catch (Exception ex) {
                                LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Send SMS action", ex);
                                throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
                            }
                        }
                    }
                }
            } else {
                String formLinkName = taskBuilderForm.getFormLinkName();
                DelugeFormBean frmBean = (DelugeFormBean) ((DelugeAppBean) symTable).getFormBean(formLinkName);
                List<String> fieldsList = Arrays.asList(taskBuilderForm.getSetField());
                if (taskBuilderForm.getTaskType() == 21) {
                    WorkFlowSymbolTable wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
                    taskBuilderForm.setWfSymtable(wfSymTable);
                }

                Iterator fieldItr = fieldsList.iterator();

                while (fieldItr.hasNext()) {
                    String fieldLinkName = (String) fieldItr.next();
                    if (fieldLinkName.contains(".")) {
                        String parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
                        if (!frmBean.hasFormComponent(parentField) || !frmBean.getFormComponentBean(parentField).isGroupField()) {
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                        }

                        if (!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1, fieldLinkName.length()))) {
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                        }
                    } else if (!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                    }
                }
            }
        }

    }

    /**
     * Checks whether the connection link name is present in the app's connections
     * and whether the used service version supports the given context.
     */
    private static void validateConnectionAvailabiltyAndContext(DelugeAppBean appBean, String connectionLinkName, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException
    {
        HashMap<String, ConnectionInfo> connections = appBean.getConnections();

        if(connections != null)
        {
            if(connections.containsKey(connectionLinkName)) //connection found
            {
                if(context == null) //no specific context to to ensure usage
                {
                    return; //nothing to check further
                }

                ConnectionInfo connectionInfo = connections.get(connectionLinkName);
                ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();

                if(!serviceVersion.getContexts().contains(context)) //connected version not supported for this context
                {
                    LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context."
                            + "Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[] {connectionLinkName, serviceVersion.getLinkName(), context});
                    throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
                }
            }
            else
            {
                LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0}", connectionLinkName);
                throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
            }
        }
        else
        {
            LOGGER.log(Level.SEVERE, "No connections provided in definition. Connection Link Name : {0}", connectionLinkName);
            throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
        }
    }

    /**
     * Checks whether the instance of the connection supports the given context.
     */
    private static void assertConnectedServiceForContext(ZCConnection connection, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException
    {
        ZCIntegServiceVersion serviceVersion = connection.getConnector();

        if(!serviceVersion.getContexts().contains(context)) //connected version not supported for this context
        {
            LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context."
                    + "Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[] {connection.getConnectionLinkName(), serviceVersion.getLinkName(), context});
            throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
        }
    }

    /**
     * Checking whether the given connection(from the task builder form) is corresponding to this service
     * @param taskBuilderForm User submitted value.
     * @param integServiceVersion from connection info
     * @throws ApplicationException
     */
    private static void assertConnectionForIntegrationAction(TaskBuilderForm taskBuilderForm, ZCIntegServiceVersion integServiceVersion) throws ApplicationException {

        boolean invalidConnectionForServiceAction = false;
        String serviceVersionLinkName = null;

        switch(taskBuilderForm.getServiceUrl()) {
            case "salesforce.sales.create": if(!integServiceVersion.getServiceLinkName().equals("salesforce")) {
                invalidConnectionForServiceAction = true;
                serviceVersionLinkName = "salesforce";
            }
                break;
            case "intuit.quickbooks.create": if(!integServiceVersion.getServiceLinkName().equals("quickbooks")) {
                invalidConnectionForServiceAction = true;
                serviceVersionLinkName = "quickbooks";
            }
                break;
            case "zoho.crm.createRecord": if(!integServiceVersion.getServiceLinkName().equals("zohocrm")) {
                invalidConnectionForServiceAction = true;
                serviceVersionLinkName = "zohocrm";
            }
                break;
            case "zoho.recruit.addRecord": if(!integServiceVersion.getServiceLinkName().equals("zohorecruit")) {
                invalidConnectionForServiceAction = true;
                serviceVersionLinkName = "zohorecruit";
            }
                break;

        }

        if(invalidConnectionForServiceAction) {

            String serviceDisplayName = null;

            try {
                serviceDisplayName = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, //No I18N
                        serviceVersionLinkName).getDisplayName();
            } catch (Exception ex) {

                LOGGER.log(Level.SEVERE, "Exception occurred while fetching service instance for version : {0}", serviceVersionLinkName); //No I18N
                serviceDisplayName = serviceVersionLinkName;
            }

            throw new ApplicationException("integworkflow.invalidconnectionforservice", new String[]{serviceDisplayName}, taskBuilderForm.getDsLineNum());
        }
    }
}
