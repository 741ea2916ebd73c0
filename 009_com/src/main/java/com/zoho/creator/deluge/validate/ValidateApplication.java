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

/**
 * Checks a parsed application tree against the symbol table and copies resolved connections,
 * datasources and beans back into it. The symbol table is cast to DelugeAppBean throughout, so it
 * must be one.
 */
public class ValidateApplication {
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	ValidateWorkFlow validateWF=null;
	WorkflowValidator workflowValidator = null;
	
	SymbolTable symTable = null;
	/**
	 * Exactly one of workflowValidator and validateWF is set, chosen by isNewPopulation. HTML page
	 * validation later relies on this.
	 */
	public ValidateApplication(SymbolTable symTable,Long zuid,boolean isNewPopulation) {
		this.symTable = symTable;
		WorkFlowInfoImpl clientInterface = new WorkFlowInfoImpl(); 
		if(isNewPopulation){
			workflowValidator = new WorkflowValidator(symTable,  clientInterface);
		}
		else {
			// On the old population path, evaluation mode stops construction with a
			// PopulateException, so neither validator is ever created.
			boolean isNewpopEvalMode = BusinessUtil.isNewPopulationEvalMode();			
			if(isNewpopEvalMode) {
	   			LOGGER.log(Level.SEVERE,"::Error While creating ValidateWorkflow, enabled Evaluation Mode::");
	   			throw new PopulateException("This application is being migrated to new Deluge framework. Workflows cannot be created, edited, or deleted until the migration is complete.");
			}
			validateWF = new ValidateWorkFlow(symTable,clientInterface);
		} 
	}

	/**
	 * The work is ordered in passes. Connections and datasources are resolved first. Then every
	 * form and non-lazy view in every section is validated. Form actions come next, then HTML
	 * pages, then app workflows, and lazy views last.
	 */
	public void validateApplication(CommonTree appTree, boolean isAdd) throws Exception {
		ApplicationTree applicationTree = (ApplicationTree)appTree;
		List<ViewTree> lazyViewComp = new ArrayList<>();
		List<CommonTree> htmlViewComp = new ArrayList<>();
		// The cast uses the tree as passed in. From here on the original tree returned by
		// getOrginialTree is the one walked.
		appTree = applicationTree.getOrginialTree();
		boolean isConnectionBlockAvailable = appTree.getFirstChildWithType(685) != null;
		if(isConnectionBlockAvailable) {
			validateConnections((CommonTree)appTree.getFirstChildWithType(685));
		}
		boolean isDatasourceBlockAvailable = appTree.getFirstChildWithType(686) != null;
		if(isDatasourceBlockAvailable) {
			validateDatasources((CommonTree) appTree.getFirstChildWithType(686));
		}
		for(int secInd=0;secInd<appTree.getChildCount();secInd++) {
			CommonTree secTree = (CommonTree)appTree.getChild(secInd);
			if(secTree.getType() == 81) {
				String pageName = ValidateTree.removeQuotes(secTree.getFirstChildWithType(125).getChild(0).getText());
				CommonTree componentsTree = (CommonTree)secTree.getFirstChildWithType(62);
				if(componentsTree != null) {
					for(int i=0;i<componentsTree.getChildCount();i++) {
						CommonTree componentTree = (CommonTree)componentsTree.getChild(i);
						if(componentTree.getType() == 42) {
							FormTree formTree = (FormTree)componentTree;
							DelugeFormBean frmSymTable = (DelugeFormBean)symTable.getNView(formTree.getFormLinkName());
							// The page name must be on the form bean before validateForm runs.
							frmSymTable.setPageName(pageName);
							validateForm(formTree,isAdd);
						}
						else if(componentTree.getType() == 53) {
							ViewTree viewTree = (ViewTree)componentTree;
							// Lazy views are only collected here, with their form bean attached.
							// They are validated after the app workflows.
							if(!viewTree.isLazyComp()) {
								validateView(viewTree, isAdd);
							}
							else {
								lazyViewComp.add(viewTree);
								try {
									viewTree.getClientObject().setFormBean(((DelugeAppBean)symTable).getFormBean(viewTree.getFormLinkName()));
								}catch(Exception ex) {
									ex.printStackTrace();
								}
							}
						}
						else if(componentTree.getType() == 156) {
							// Only the first child of type 53 under this component is validated as
							// a view.
							componentTree = (CommonTree)componentTree.getFirstChildWithType(53);
							ViewTree viewTree = (ViewTree)componentTree;
							validateView(viewTree, isAdd);
						}
						else if(componentTree.getType() == 126) {
							ReportTree reportTree = (ReportTree)componentTree;
							ReportBean reportBean = reportTree.getClientObject();
							String viewLinkName = reportTree.getBasedOnView();
							// Ignored components get no view bean, so reportBean keeps whatever it
							// already had.
							if(!((DelugeAppBean)symTable).isIgnoredComp(viewLinkName)){
								reportBean.setViewBean(((DelugeAppBean)symTable).getViewBean(viewLinkName));
							}
						}
						else if(componentTree.getType() == 85) {
							// The page name is appended as an extra child. This has to happen
							// before the HTML workflow validation below, which receives this same
							// tree.
							CommonTree sectionNameTree = new CommonTree(new CommonToken(81,"SECTION"));
							sectionNameTree.addChild(new CommonTree(new CommonToken(702,pageName)));
							componentTree.addChild(sectionNameTree);
							htmlViewComp.add(componentTree);
						}
					}
				}
			}
		}
		// This second pass runs only after every form in every section has been through
		// validateForm.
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
				// The link name is read before the LINKNAME child is appended. After validation it
				// is registered with a prefix. For example, "home" is stored as
				// "ZCHTML_PAGE_home".
				String componentLinkName = componentTree.getChild(0).getChild(0).getText();
				WorkFlowSymbolTable wfSymTable = null;
				if(workflowValidator != null) {
					wfSymTable = workflowValidator.validate(componentTree,Boolean.TRUE);
				}
				else {
					wfSymTable = validateWF.validate(componentTree,Boolean.TRUE,Boolean.FALSE);
				}
				CommonTree linkNameTree = new CommonTree(new CommonToken(125,"LINKNAME"));
				linkNameTree.addChild(new CommonTree(new CommonToken(702,componentLinkName)));
				componentTree.addChild(linkNameTree);
				componentLinkName = "ZCHTML_PAGE_"+componentLinkName;
				symTable.addWorkflowSymbolTable(componentLinkName, wfSymTable);
				((DelugeAppBean)symTable).addLazyComponent(componentLinkName);
			}
		}
		// A zip datasource import skips app workflows, schedules and share settings. Lazy views
		// are still validated.
		if(!symTable.isZipDSImport()){
			validateAppWorkflows(appTree);
		}
		
		for(int lazyViewInd = 0;lazyViewInd<lazyViewComp.size();lazyViewInd++) {
			validateView(lazyViewComp.get(lazyViewInd), isAdd);
		}
		if(!symTable.isZipDSImport()){
			CommonTree schedulesTree = (CommonTree)appTree.getFirstChildWithType(99);
			if(schedulesTree != null) {
				for(int schInd=0;schInd<schedulesTree.getChildCount();schInd++) {
					CommonTree scheduleTree = (CommonTree)schedulesTree.getChild(schInd);
					validateSchedule(scheduleTree);
				}
			}
			CommonTree shareSettingsTree = (CommonTree)appTree.getFirstChildWithType(676);
			// May pass null, which validateShareSettings accepts.
			validateShareSettings(shareSettingsTree);
		}
	}	
	
	
	/**
	 * Resolves each listed connection's scopes or actions against its connector's permission
	 * model. The updated ConnectionInfo is then written back under the same link name.
	 */
	private void validateConnections(CommonTree connectionsTree) throws Exception {
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		DelugeAppBean appBean = ((DelugeAppBean)symTable);
		while(connections.hasNext()) {
			CommonTree connection = connections.next();
			String connectionLinkName = connection.getText();
			ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
			ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
			if(StringUtils.isEmpty(connectionInfo.getDisplayName())){
				connectionInfo.setDisplayName(connectionLinkName);
			}
			String[] permissionsString = connectionInfo.getConnectedScopesArr();
			ZCIntegServicePermission permission = serviceVersion.getPermissions();
			// Any non-null scope array, even an empty one, is rejected when the connector has no
			// permission model.
			if(permission == null && permissionsString != null){
				throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
			}
			if(permission != null){
				ZCIntegServicePermission.PermissionType permissionType = permission.getPermissionType();
				if(permissionsString != null && permissionsString.length > 0){
					if(permissionType == ZCIntegServicePermission.PermissionType.SCOPES){
						List<String> serviceScopes = new ArrayList<>();
						permission.getScopes().stream().forEach(scopeInfo -> serviceScopes.add(scopeInfo.getValue()));
						ScopeBasedPermission scopePermission = (ScopeBasedPermission)permission;
						List<ServiceScopeInfo> scopes = new ArrayList<>();
						Set<String> duplicateIdentifierSet = new HashSet<>();
						for(String scope : permissionsString){
							// The duplicate check comes first, so a repeated entry is reported as
							// a duplicate even when it is also invalid.
							if(!duplicateIdentifierSet.add(scope)){
								throw new ApplicationException("connection.duplicatescope", new String[]{scope, connectionLinkName}, connection.getLine());
							}
							if(!serviceScopes.contains(scope)){
								throw new ApplicationException("connection.invalidscope", new String[]{scope, connectionLinkName}, connection.getLine());
							}
							scopes.add(scopePermission.getServiceScopeInfo(scope));
						}
						connectionInfo.setConnectedScopes(scopes);
						// Once resolved into ServiceScopeInfo or ServiceActionInfo objects, the
						// raw string array is cleared. Both branches do this.
						connectionInfo.setConnectedScopesArr(null);
					}
					else if(permissionType == ZCIntegServicePermission.PermissionType.ACTIONS){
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
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}
	
	/**
	 * Each datasource needs either a system service or a connection link name. When both are
	 * present, the system service wins and the link name is not checked.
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
			if(StringUtils.isEmpty(connectionLinkName) && systemService == null) {					
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
			else if(systemService != null) {
				// System services always resolve through the public connector. Its contexts must
				// include DATASOURCE.
				serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
				if(!serviceVersion.getContexts().contains(IntegrationContext.AppService.DATASOURCE)) {
					throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{serviceVersion.getLinkName(), serviceVersion.getDisplayName()}, datasource.getLine());
				}
			}
			else {
				try {
					validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.DATASOURCE);
				}catch (IntegrationDelugeException ex) {
					// Integration errors other than the two handled cases are swallowed, and the
					// connection is then looked up anyway.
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
				connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
				moduleInfo.setConnectionInfo(connectionInfo);
				serviceVersion = connectionInfo.getConnector();
			}
			String moduleApiLinkName = moduleInfo.getApiLinkName();
			if(StringUtils.isEmpty(moduleApiLinkName)){
				throw new ApplicationException("datasource.modulemissing", moduleApiLinkName, datasource.getLine());
			}
			
			// The module is checked against whichever connector was resolved above.
			boolean isValidModule = ModuleUtil.isValidModule(serviceVersion, moduleApiLinkName);
			if(!isValidModule){
				throw new ApplicationException("datasource.invalidmodule", new String[]{moduleApiLinkName, datasourceLinkName}, datasource.getLine());
			}
			validateDatasourceField(datasource, moduleInfo);
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}
	
	/**
	 * Each field needs an API link name. Picklist option keys must be unique. A non-picklist field
	 * may carry only a null or empty picklist array.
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
				throw new ApplicationException("datasourcefield.picklistnotsupported", field.getLinkName(), datasourceTree.getLine());
			}

		}
	}
	
	/**
	 * Only runs when the tree has a child of type 246, the DS compatibility flag is set, and the
	 * user has not accepted the restrictions.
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
				for (ProfilesUpdateContext profilesBean : profilesBeanList) {
					Iterator<ProfileContext> profileItr = profilesBean.getProfileContextsIterator();
					while (profileItr.hasNext()) {
						ProfileContext eachProfile = profileItr.next();
						String profileName = eachProfile.getName();
						// Any predefined "Read" or "Write" profile, or any profile with report
						// permission, marks the app as using the new share model. Only the inner
						// loop breaks, so later update contexts are still scanned.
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
				// Rejected only when the new share model is used and new permissions are not
				// enabled.
				if (isNewShareModuleDS && !isNewPermissionEnabled) {
					throw new DSCompatibilityMismatchException(DSCompatibilityMismatchException.MismatchEntity.OLD_PERMISSION_MODEL.code, shareSettingsTree.getLine());
				}
			}
		}
	}
	
	/**
	 * Returns whether the symbol table already has this function. The namespace is null when the
	 * name node has no child of type 35.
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
	
}
