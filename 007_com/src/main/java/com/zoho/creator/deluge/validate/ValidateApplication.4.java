package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.PromptActionBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.packages.v2.Exception.ErrorComponent;
import com.zoho.creator.packages.v2.workflowdserrors.WorkflowDSErrorUtil;
import com.zoho.creator.platform.metaobject.ZCServiceHandlers;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates parts of a parsed application script against the app's symbol table and throws
 * ApplicationException for the first problem found.
 */
public class ValidateApplication {
	
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	/**
	 * validateDatasources and validateAppWorkflows cast this to DelugeAppBean, so it must be one
	 * on those paths.
	 */
	SymbolTable symTable;
	

	private void validateDatasources(CommonTree datasourcesTree) throws Exception {
        Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
        DelugeAppBean appBean = (DelugeAppBean) symTable;
        while(datasources.hasNext()){
        	CommonTree datasource = datasources.next();
        	String datasourceLinkName = datasource.getText();
        	ServiceModuleInfo moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
        	String connectionLinkName = moduleInfo.getConnectionLinkName();
        	Connections.SystemService systemService = moduleInfo.getSystemService();
        	ConnectionInfo connectionInfo = null; ZCConnector connector = null;
        	// Each datasource needs either a connection link name or a system service. A system
        	// service takes precedence when both are set.
        	if( StringUtils.isEmpty(connectionLinkName) && systemService==null ){
        		throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
        	}
        	if( systemService!=null ){
        		connector = ZCConnector.getInstance( ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName() );
        		// The public connector for the system service must support the DATASOURCE context.
        		if( !connector.getContexts().contains(IntegrationContext.AppService.DATASOURCE) ){
        			throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{connector.getLinkName(), connector.getDisplayName()}, datasource.getLine());
        		}
        	}
        	else{
	        	try{
	        		validateConnectionAvailabiltyAndContext(appBean,connectionLinkName,IntegrationContext.AppService.DATASOURCE);	        		
	        	}
	        	catch(IntegrationDelugeException ex){
	        		switch(ex.getIntegrationError()){
		        		case CONNECTION_NOT_FOUND:
		        			throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, datasource.getLine());
		        		case CONNECTION_MISMATCH_FOR_CONTEXT:
		        			// The connection is read here only to put its connector display name
		        			// into the error.
		        			connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
		        			throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()},datasource.getLine());
	        		}
	        	}
	        	connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
	        	// Only the connection path attaches a ConnectionInfo. With a system service, the
	        	// module keeps none and the public connector is used instead.
	        	moduleInfo.setConnectionInfo(connectionInfo);
	        	connector = connectionInfo.getConnector();
        	}
        	String moduleApiLinkName = moduleInfo.getApiLinkName();
        	if( StringUtils.isEmpty(moduleApiLinkName) ){
        		throw new ApplicationException("datasource.modulemissing", moduleApiLinkName, datasource.getLine());
        	}
        	boolean isValidModule = ModuleUtil.isValidModule(connector,moduleApiLinkName);
        	if( !isValidModule ){
        		throw new ApplicationException("datasource.invalidmodule", new String[]{moduleApiLinkName, datasourceLinkName}, datasource.getLine());
        	}
        	// The dynamic flag is recorded on the module before its fields are checked.
        	moduleInfo.setIsDynamic( ModuleUtil.isDynamicModule(connector, moduleApiLinkName) );
        	// Per-field checks and format defaults run before ModuleUtil checks the whole field
        	// list, so defaults are already set when it runs.
        	validateDatasourceField(datasource,moduleInfo,connector);
        	try{
        		ModuleUtil.validateDatasourceFields(moduleInfo.getFields() ,moduleInfo.getDisplayName(), moduleApiLinkName, connector);
        	}
        	catch(ResourceException rEx){
        		switch(rEx.getErrorKey()){
        			// Only the field-count error is turned into an ApplicationException with its
        			// own key. The option-count error reuses the ResourceException message, and
        			// every other key is rethrown as is.
        			case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS:
        				throw new ApplicationException("datasource.toomanyfields", new String[]{datasourceLinkName,moduleApiLinkName}, datasource.getLine());
        			case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELD_OPTIONS:
        				throw new ApplicationException(rEx.getMessage(), datasource.getLine());
        			case DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME:
        			// Duplicate API link names and missing fields are logged at SEVERE before
        			// being rethrown unchanged.
        			case DATASOURCE_WITHOUT_FIELDS:
                        LOGGER.log(Level.SEVERE, "Datasource creation failed with Resource Exception with key as {0} ; Datasource link name : {1}", new String[]{rEx.getErrorKey().name(),datasourceLinkName});
                        throw rEx;
        			default:
        				throw rEx;
        		}
        	}        	
        	// A datasource is stored only after all its checks pass. A failure stops the loop, and
        	// datasources validated earlier in this call stay registered.
        	appBean.setDatasource(datasourceLinkName,moduleInfo);
        }
	}
	
	private void validateDatasourceField(CommonTree datasourceTree, ServiceModuleInfo moduleInfo, ZCConnector connector) throws Exception{
		List<ModuleFieldInfo> fields = moduleInfo.getFields();
		for( ModuleFieldInfo field : fields ){
			String apiLinkName = field.getApiLinkName();
			if(StringUtils.isEmpty(apiLinkName)){
				throw new ApplicationException("datasourcefield.missingsourcelinkname", field.getLinkName(), datasourceTree.getLine());
			}
			if (field.isStaticPickListTypeField()) {
				JSONArray options = ((ModuleSelectFieldInfo) field).getPickListValues();
				Set<String> optionsSet = new HashSet<>();
				for (Object optionObj : options) {
					JSONObject option = (JSONObject) optionObj;
					// getString throws a JSONException when an option has no "key" entry.
					String optionString = option.getString("key");
					// Picklist keys must be unique by exact, case-sensitive string match. For
					// example, "Open" and "open" are both accepted.
					if (optionsSet.contains(optionString)) {
						throw new ApplicationException("datasourcefield.duplicatepicklistvalue", optionString, datasourceTree.getLine());
					}
					optionsSet.add(optionString);
				}
			}
			switch ( field.getFieldType() ){
				case DATE_TIME :
					// A format set on the field is kept. A default is filled in only when no
					// format of that kind is present.
					if( field.getCustomProperties()==null || !field.getCustomProperties().has("date_time_format") ){
						field.setCustomProperty("date_time_format",ConnectorUtil.getDefaultDateTimeFormat(symTable.getDateFormat()));
					}
					break;
				case DATE: 
					if( field.getCustomProperties()==null || !field.getCustomProperties().has("date_format") ){
						// The DATE default depends on the connector link name and the app date
						// format, DATE_TIME only on the app date format, and TIME on neither.
						field.setCustomProperty("date_format",ConnectorUtil.getDefaultDateFormat(connector.getLinkName(),symTable.getDateFormat()));
					}
					break;
				case TIME: 
					if( field.getCustomProperties()==null || !field.getCustomProperties().has("time_format") ){
						field.setCustomProperty("time_format",ConnectorUtil.getDefaultTimeFormat());
					}
					break;
			}
		}
	}
	
	public void validateShareSettings(CommonTree shareSettingsTree) {
		boolean dsCompatiblityFlag = symTable.getDsCompatiblityFlag();
		boolean dsCompatiblityUserOption = symTable.isUserAcceptedDSCompatiblityRestrictions();
		boolean isNewPermissionEnabled = symTable.isNewShareApp();
		
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(291) != null) {
			// The check runs only when the compatibility flag is set and the user has not accepted
			// the compatibility restrictions.
			if ((dsCompatiblityUserOption == false) && dsCompatiblityFlag) {
				ProfileTree profileTree = (ProfileTree) shareSettingsTree.getFirstChildWithType(291);
				boolean isNewShareModuleDS = false;
				
				LOGGER.info("DScompatibility check:::userproperty:::" + isNewPermissionEnabled);
				List<ProfilesUpdateContext> profilesBeanList = profileTree.getUpdateContextListObject();
				for (ProfilesUpdateContext profilesBean : profilesBeanList) {
					
					Iterator<ProfileContext> profileItr = profilesBean.getProfileContextsIterator();
					while (profileItr.hasNext()) {
						
						ProfileContext eachProfile = profileItr.next();
						String profileName = eachProfile.getName();
						//new permission model profile check
						if ((eachProfile.getIsPredefined()) && (("Read".equals(profileName)) || ("Write".equals(profileName)))) {
							isNewShareModuleDS = true;
							// This break leaves only the profile iterator. The outer loop still
							// visits the remaining update contexts, but the flag never goes back
							// to false.
							break;
						}
						
						//new permission model report permission check
						if (eachProfile.hasReportPermission()) {
							isNewShareModuleDS = true;
							break;
						}
					}
				}
				
				// Predefined Read or Write profiles, or any profile with report permission, need
				// the new permission model. The app must have it enabled, or the mismatch is
				// raised at the share settings line.
				if (isNewShareModuleDS && !isNewPermissionEnabled) {
					throw new DSCompatibilityMismatchException(DSCompatibilityMismatchException.MismatchEntity.OLD_PERMISSION_MODEL.code,
							shareSettingsTree.getLine());
				}
			}
		}
	}
	public  boolean isFunctionUpdate(CommonTree functionTree) throws Exception
	{
		Boolean isFunctionUpdate = Boolean.FALSE;
		String functionName = functionTree.getChild(0).getText();
		// The namespace stays null when the function node has no child of type 37. hasFunction
		// then looks the name up without a namespace.
		CommonTree nameSpaceTree = (CommonTree) ((CommonTree) functionTree.getChild(0)).getFirstChildWithType(37);
		String nameSpace = null;
		if (nameSpaceTree != null) 
		{
			nameSpace = nameSpaceTree.getChild(0).getText();
		}
		// True when the symbol table already has a function with this name in the same namespace,
		// so it is validated as an update.
		isFunctionUpdate = symTable.hasFunction(functionName, nameSpace);
		return isFunctionUpdate;
	}
	public void validateServiceHandlers(CommonTree serviceHandlersTree) throws Exception {
		DelugeValidate delugeValidate = DelugeValidate.getInstance(symTable);

		ZCServiceHandlers zcServiceHandlers = ZCServiceHandlers.getInstance(symTable.getAppID());
		for (int handlerInd = 0; handlerInd < serviceHandlersTree.getChildCount(); handlerInd++) {
			CommonTree handlerTree = (CommonTree) serviceHandlersTree.getChild(handlerInd);
			for (int actionId = 0; actionId < handlerTree.getChildCount(); actionId++) {
				// Child 1 of each action node holds the function body, and the action node's text
				// names the handler type.
				CommonTree handlerFunctionTree = (CommonTree) ((CommonTree) handlerTree.getChild(actionId)).getChild(1);
				if (handlerFunctionTree == null) {
					continue; // To handle empty function definition case
				}
				String handlerName = ((CommonTree) handlerTree.getChild(actionId)).getText();
				ZCPScriptConstants.ServiceHandlerType type = ZCPScriptConstants.ServiceHandlerType
						.fromStringValue(handlerName);
				// A handler counts as an update when the app already has a function for this
				// handler type.
				boolean isUpdate = zcServiceHandlers.getServiceHandlerFunction(type.getIntValue()) != null;
				validateWorkflow(handlerFunctionTree, delugeValidate, isUpdate);
			}
		}
	}

	public void validateAppWorkflows(CommonTree appTree) throws Exception {
		Boolean isUpdate = Boolean.FALSE;
		CommonTree functionsTree = (CommonTree) appTree.getFirstChildWithType(116);
		DelugeValidate delugeValidate = DelugeValidate.getInstance(symTable);
		int startingLineNumberOfFunction = -1;

		if (functionsTree != null) {
			for (int funcInd = 0; funcInd < functionsTree.getChildCount(); funcInd++) {

				// Deluge functions sit directly under the functions node and are all validated here
				if (functionsTree.getChild(funcInd).getType() == 29) {
					// When a child of type 29 is found, this loop walks every child of the
					// functions node from index 0, not from funcInd. The break below then ends the
					// outer loop, so no child goes through the per-language branch for this tree.
					int i = 0;
					while (i < functionsTree.getChildCount()) {
						CommonTree functionTree = (CommonTree) functionsTree.getChild(i);
						isUpdate = isFunctionUpdate(functionTree);
						// The error component for these functions gets the line of the whole
						// functions node as the start line. Per-language functions use each
						// function's own line.
						startingLineNumberOfFunction = functionsTree.getLine();
						try {

							validateWorkflow(functionTree, delugeValidate, isUpdate)
									.setLanguage(0);
							// The index advances only after a successful validation. Any failure
							// leaves the loop through the rethrow, so a function is never retried.
							i++;
						} catch (Exception exception) {
							// During an ADLM publish, a PopulateException gets an error component
							// for this function attached before it is rethrown. Every other
							// exception propagates unchanged.
							if (AppScriptUtil.isADLMPublish.get()
									&& exception instanceof PopulateException) {
								PopulateException populateException = (PopulateException) exception;
								ErrorComponent errorComponent = WorkflowDSErrorUtil
										.getFunctionErrorComponentInstance(functionTree, symTable,
												startingLineNumberOfFunction, populateException);
								populateException.dsErroCompDetails = errorComponent;
							}
							throw exception;
						}

					}
					break;
				}

				CommonTree functionTypeTree = (CommonTree) functionsTree.getChild(funcInd).getChild(0);
				String functionType = functionTypeTree.getText();
				// A type name matching none of the languages below keeps 0, the same value set for
				// functions sitting directly under the functions node.
				int functionLanguageValue = 0;

				if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.NODEJS_FUNCTION.getLanguageName())) {
					functionLanguageValue = 1;
				} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.JAVA_FUNCTION.getLanguageName())) {
					functionLanguageValue = 2;
				}  else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.PYTHON_FUNCTION.getLanguageName())) {
					functionLanguageValue = 3;
				} 
				
				else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.GOLANG_FUNCTION.getLanguageName())) {
					functionLanguageValue = 4;
				} 

				int i = 0;
				while (i < functionTypeTree.getChildCount()) {
					CommonTree functionTree = (CommonTree) functionTypeTree.getChild(i);
					isUpdate = isFunctionUpdate(functionTree);
					startingLineNumberOfFunction = functionTree.getLine();
					try {
						validateWorkflow(functionTree, delugeValidate, isUpdate).setLanguage(functionLanguageValue);
						i++;
					} catch (Exception exception) {
						if (AppScriptUtil.isADLMPublish.get()
								&& exception instanceof PopulateException) {
							PopulateException populateException = (PopulateException) exception;
							ErrorComponent errorComponent = WorkflowDSErrorUtil
									.getFunctionErrorComponentInstance(functionTree, symTable,
											startingLineNumberOfFunction, populateException);
							populateException.dsErroCompDetails = errorComponent;
						}
						throw exception;
					}

				}
			}
		}

		// Service handlers are validated after all functions. Then come app workflows, approvals,
		// blueprints and batch workflows, each skipped when null or empty.
		CommonTree handlersTree = (CommonTree) appTree.getFirstChildWithType(293);
		if (handlersTree != null) {
			validateServiceHandlers(handlersTree);
		}

		HashMap<String,AppWorkflowBean> wfs = ((DelugeAppBean) symTable).getAppWorkflows();
		if (wfs!=null && !wfs.isEmpty()) {
			for (AppWorkflowBean appWorkFlow : wfs.values()) {
			    	validateAppWorkflow(appWorkFlow);
			}
		}
		Map<String,Map<String,ApprovalBean>> approvalWfs = ((DelugeAppBean)symTable).getApprovalWorkflows();
		if(approvalWfs!=null && !approvalWfs.isEmpty()) {
			for(Map<String,ApprovalBean> approvalWfsbasedOnForm :  approvalWfs.values()) {
				for(ApprovalBean approvalBean : approvalWfsbasedOnForm.values()) {
					validateApprovalWorkflow(approvalBean);
				}
			}
		}
		Map<String,Map<String,BlueprintBean>> blueprints = ((DelugeAppBean)symTable).getBlueprints();
		if(blueprints!=null && !blueprints.isEmpty()) {
			for(Map<String,BlueprintBean> blueprintsInForm : blueprints.values()) {
				for(BlueprintBean blueprintBean : blueprintsInForm.values()) {
					// Blueprints that were neither added nor modified are not validated again.
					if (!blueprintBean.isAddedorModified()) {
						continue;
					}
					validateBlueprint(blueprintBean);
				}
			}
		}
		Map<String,Map<String,BatchProcessBean>> batchWorkflows = ((DelugeAppBean)symTable).getBatchWorkflows();
		if(batchWorkflows!=null && !batchWorkflows.isEmpty()) {
			for(Map<String,BatchProcessBean> batchWorkflowsBasedOnForm : batchWorkflows.values()) {
				for(BatchProcessBean batchWorkflowBean : batchWorkflowsBasedOnForm.values()) {
					validateBatchWorkflow(batchWorkflowBean);
				}
			}
		}
	}

	public void validateBlueprint(BlueprintBean blueprintBean) throws Exception {

		LOGGER.log(Level.SEVERE, "VALIDATION STARTED FOR BLUEPRINT :: BLUEPRINT NAME : {0}, FORM NAME {1}",
				new Object[] { blueprintBean.getBlueprintLinkName(),
						blueprintBean.getFormBean() != null ? blueprintBean.getFormBean().getFormLinkName() : null });

		
		 // Limit validations run before the form null check, so a limit error is reported even for
		 // a blueprint without a form.
		 blueprintLimitValidations(blueprintBean);
		if(blueprintBean.getFormBean() == null) {
			// No source line is known for a missing form, so -1 is passed.
			throw new ApplicationException("formNameExpected", blueprintBean.getBlueprintLinkName(), -1);
		}
		blueprintBean.setAppLinkName(symTable.getAppLinkName());
		if(blueprintBean.getCriteriaTree()!=null) {
			WorkFlowSymbolTable wfSymTable = validateCriteria(blueprintBean.getCriteriaTree(),(DelugeFormBean)blueprintBean.getFormBean());
			blueprintBean.setBpBaseCriteriaSymTable(wfSymTable);
		}
		Map<String,TransitionBean> transitions = blueprintBean.getTransitionsMap();
		if(transitions!=null && !transitions.isEmpty()) {
			for(TransitionBean transitionBean : transitions.values()) {
				// Types 1 and 3 are single transitions and type 2 is a group whose participants
				// are each checked the same way. Any other type is skipped.
				switch (transitionBean.getType()) {

					case 1:
					case 3: {
						SingleTransitionBean singleTransitionBean = (SingleTransitionBean) transitionBean;
						if (singleTransitionBean.getCriteriaTree() != null) {
							WorkFlowSymbolTable wfSymTable = validateCriteria(singleTransitionBean.getCriteriaTree(),
									(DelugeFormBean) blueprintBean.getFormBean());
							singleTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
						}
						if (singleTransitionBean.getTransitionActionBean() != null) {
							validateAppWorkflow(singleTransitionBean.getTransitionActionBean());
						}
						if (singleTransitionBean.getPromptActionBean() != null) {
							validateTransitionDuringAction(singleTransitionBean.getPromptActionBean(),
									singleTransitionBean, blueprintBean);
						}
						break;
					}
					case 2: {
						GroupTransitionBean groupTransitionBean = (GroupTransitionBean) transitionBean;
						Map<String, SingleTransitionBean> participateTransitions = groupTransitionBean
								.getParticipateTransitionMap();
						for (SingleTransitionBean participantTransitionBean : participateTransitions.values()) {
							if (participantTransitionBean.getCriteriaTree() != null) {
								WorkFlowSymbolTable wfSymTable = validateCriteria(
										participantTransitionBean.getCriteriaTree(),
										(DelugeFormBean) blueprintBean.getFormBean());
								participantTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
							}
							if (participantTransitionBean.getTransitionActionBean() != null) {
								validateAppWorkflow(participantTransitionBean.getTransitionActionBean());
							}
							if (participantTransitionBean.getPromptActionBean() != null) {
								validateTransitionDuringAction(participantTransitionBean.getPromptActionBean(),
										participantTransitionBean, blueprintBean);
							}
						}
					}
				}
			}
		}
	}
	private void validateTransitionDuringAction(PromptActionBean promptActionBean, SingleTransitionBean transitionBean, BlueprintBean blueprintBean) throws Exception{
		JSONObject validationErrorObj = new JSONObject();
		// validatePromptAction reports problems by putting an "errorCode" into this object. The
		// form bean is non-null here because validateBlueprint checks it first.
		validatePromptAction(promptActionBean, blueprintBean.getFormBean().getAppBean(), validationErrorObj);
		if(validationErrorObj.has("errorCode")) {
			String errorMsg = "";
			switch(validationErrorObj.getInt("errorCode")) {
				case 1:
					errorMsg = "Form cannot be null for Open Form in During Action";
					break;
				case 2:
					errorMsg = validationErrorObj.get("formLinkName") + " form does not exist";
					break;
				case 3:
					errorMsg = validationErrorObj.get("fieldLinkName") + " does not exist in form " + validationErrorObj.get("formLinkName");
					break;
				case 4:
					errorMsg = "Field " + validationErrorObj.get("fieldLinkName") + " in form " + validationErrorObj.get("formLinkName") + " not supported for field mapping";
					break;
				case 5:
					errorMsg = "Value " + validationErrorObj.get("value") + " for field " + validationErrorObj.get("fieldLinkName") + " not supported in field mapping";
					break;
				case 6:
					errorMsg = "Display field " + validationErrorObj.get("fieldLinkName") + " does not exist";
					break;
			}

			// An errorCode outside 1 to 6 still throws, with an empty message followed by the
			// transition, blueprint and form names.
			throw new ApplicationException(errorMsg + " ::: Transition - " + transitionBean.getLinkName() + " ::: Blueprint - " + blueprintBean.getBlueprintLinkName() + " ::: Form - " + blueprintBean.getFormLinkName());
		}
	}

}
