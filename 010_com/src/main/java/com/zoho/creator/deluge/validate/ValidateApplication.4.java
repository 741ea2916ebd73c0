package com.zoho.creator.deluge.validate;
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
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateApplication {

	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	SymbolTable symTable;
	
	private void validateDatasources(final CommonTree datasourcesTree) throws Exception {
		
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		// The symbol table must be a DelugeAppBean here. Every datasource name in the tree must
		// already be registered in its data sources, or the lookups below fail.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		
		while(datasources.hasNext()) {
			
			CommonTree datasource = datasources.next();
			
			String datasourceLinkName = datasource.getText();	// No I18N
			ServiceModuleInfo moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
			String connectionLinkName = moduleInfo.getConnectionLinkName();
			Connections.SystemService systemService = moduleInfo.getSystemService();
			ConnectionInfo connectionInfo = null;
			ZCConnector connector = null;
			
			// A system service wins over a connection link name when both are set. If neither is
			// set, the datasource cannot be resolved and is rejected.
			if (StringUtils.isEmpty(connectionLinkName) && systemService == null) {
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());	// No I18N
			}
			else if (systemService != null) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
				// A public connector that exists is still refused unless it declares the
				// DATASOURCE context.
				if (!connector.getContexts().contains(IntegrationContext.AppService.DATASOURCE)) {
					throw new ApplicationException("datasource.unsupportedserviceconnection", new String[] {connector.getLinkName(), connector.getDisplayName()}, datasource.getLine());	// No I18N
				}
			}
			else {
				try {
					validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.DATASOURCE);
				}
				catch (IntegrationDelugeException ex) {
					// Only these two integration errors become user-facing errors. Any other value
					// falls out of the switch, and processing continues at the lookup below.
					switch(ex.getIntegrationError()) {
						case CONNECTION_NOT_FOUND:
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, datasource.getLine());	// No I18N

						case CONNECTION_MISMATCH_FOR_CONTEXT:
							connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
							throw new ApplicationException("datasource.unsupportedserviceconnection", new String[] {connectionLinkName, connectionInfo.getConnector().getDisplayName()}, datasource.getLine());	// No I18N
					}
				}
				connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
				// The resolved connection is attached to the module so later steps and the stored
				// datasource carry it.
				moduleInfo.setConnectionInfo(connectionInfo);
				connector = connectionInfo.getConnector();
			}

			String moduleApiLinkName = moduleInfo.getApiLinkName();
			if (StringUtils.isEmpty(moduleApiLinkName)) {
				throw new ApplicationException("datasource.modulemissing", moduleApiLinkName, datasource.getLine());	// No I18N
			}

			// The module must be valid for the connector before its dynamic flag is read.
			boolean isValidModule = ModuleUtil.isValidModule(connector, moduleApiLinkName);
			if (!isValidModule) {
				throw new ApplicationException("datasource.invalidmodule", new String[] {moduleApiLinkName, datasourceLinkName}, datasource.getLine());	// No I18N
			}
			moduleInfo.setIsDynamic(ModuleUtil.isDynamicModule(connector, moduleApiLinkName));

			// Per-field checks run first and fill in default date and time formats. Only then are
			// field-count and option-count limits checked across the whole module.
			validateDatasourceField(datasource, moduleInfo, connector);
			try {
				ModuleUtil.validateDatasourceFields(moduleInfo.getFields(), moduleInfo.getDisplayName(), moduleApiLinkName);
			}
			catch (ResourceException rEx) {
				switch(rEx.getErrorKey()) {
					case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS:
						throw new ApplicationException("datasource.toomanyfields", new String[] {datasourceLinkName,moduleApiLinkName}, datasource.getLine());
					case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELD_OPTIONS:
						throw new ApplicationException(rEx.getMessage(), datasource.getLine());
					case DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME:
					// These two keys are logged with the datasource name before being rethrown
					// unchanged. Other unmapped keys are rethrown without a log entry.
					case DATASOURCE_WITHOUT_FIELDS:
						LOGGER.log(Level.SEVERE, "Datasource creation failed with Resource Exception with key as {0} ; Datasource link name : {1}", new String[] {rEx.getErrorKey().name(), datasourceLinkName});	// No I18N
						throw rEx;
					
					default:
						throw rEx;
				}
			}
			// The datasource is stored back only after every check above has passed, so a failing
			// datasource leaves nothing partly registered.
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}
	
	/**
	 * Checks each field of one datasource module. It fills missing format properties in place and
	 * does not change formats that are already set.
	 */
	private void validateDatasourceField(CommonTree datasourceTree, ServiceModuleInfo moduleInfo, ZCConnector connector) throws Exception {
		
		List<ModuleFieldInfo> fields = moduleInfo.getFields();
		for (ModuleFieldInfo field : fields) {
			
			String apiLinkName = field.getApiLinkName();
			if (StringUtils.isEmpty(apiLinkName)) {
				throw new ApplicationException("datasourcefield.missingsourcelinkname", field.getLinkName(), datasourceTree.getLine());	// No I18N
			}
			
			if (field.isStaticPickListTypeField()) {
				// Static picklist fields are handled as ModuleSelectFieldInfo. Each option must
				// carry a "key" string, since getString throws when it is absent.
				JSONArray options = ((ModuleSelectFieldInfo) (Object) field).getPickListValues();
				Set<String> optionsSet = new HashSet<>();
				for (Object optionObj : options) {
					JSONObject option = (JSONObject) optionObj;
					String optionString = option.getString("key");	// No I18N
					// Keys are compared exactly, so "A" and "a" are distinct. The first repeated
					// key stops validation with that key in the error.
					if (optionsSet.contains(optionString)) {
						throw new ApplicationException("datasourcefield.duplicatepicklistvalue", optionString, datasourceTree.getLine());	// No I18N
					}
					optionsSet.add(optionString);
				}
			}
			
			// Field types other than these three pass through untouched. Only the DATE default
			// depends on the connector's link name.
			switch (field.getFieldType()) {
				
				case DATE_TIME:
					if (field.getCustomProperties() == null || !field.getCustomProperties().has("date_time_format")) {
						field.setCustomProperty("date_time_format", ConnectorUtil.getDefaultDateTimeFormat(this.symTable.getDateFormat()));	// No I18N
					}
					break;

				case DATE:
					if (field.getCustomProperties() == null || !field.getCustomProperties().has("date_format")) {
						field.setCustomProperty("date_format", ConnectorUtil.getDefaultDateFormat(connector.getLinkName(), this.symTable.getDateFormat()));	// No I18N
					}
					break;

				case TIME:
					if (field.getCustomProperties() == null || !field.getCustomProperties().has("time_format")) {
						field.setCustomProperty("time_format", ConnectorUtil.getDefaultTimeFormat());	// No I18N
					}
					break;
			}
		}
	}
	
	/**
	 * A null tree, or a tree without a profile node, is a no-op. The check also runs only while
	 * the compatibility flag is on and the user has not accepted its restrictions.
	 */
	public void validateShareSettings(final CommonTree shareSettingsTree) {
		boolean dsCompatiblityFlag	= this.symTable.getDsCompatiblityFlag();
		boolean dsCompatiblityUserOption	= this.symTable.isUserAcceptedDSCompatiblityRestrictions();
		boolean isNewPermissionEnabled = this.symTable.isNewShareApp();
		
		// 290: profile tree node
		if(shareSettingsTree!=null && shareSettingsTree.getFirstChildWithType(290)!=null 
				&& !dsCompatiblityUserOption
				&& dsCompatiblityFlag) 
		{
			ProfileTree profileTree = (ProfileTree) shareSettingsTree.getFirstChildWithType(290);
			boolean isNewShareModuleDS	= false;
			LOGGER.info("DScompatibility check:::userproperty:::"+isNewPermissionEnabled);
			
			List<ProfilesUpdateContext> profilesBeanList = profileTree.getUpdateContextListObject();
			
			// The break below leaves only the inner loop, but the flag stays set, so one matching
			// profile in any update context is enough.
			for(ProfilesUpdateContext profilesBean : profilesBeanList) {
				Iterator<ProfileContext> profileItr = profilesBean.getProfileContextsIterator();
				
				while(profileItr.hasNext()) {
					ProfileContext eachProfile	= profileItr.next();
					String profileName	= eachProfile.getName();
					// A predefined profile named exactly Read or Write, or any profile with report
					// permission, counts as the new share model.
					if(eachProfile.getIsPredefined() && ("Read".equals(profileName) || "Write".equals(profileName))){	//No I18N
						isNewShareModuleDS = true;
						break;
					}
					if(eachProfile.hasReportPermission()){
						isNewShareModuleDS = true;
						break;
					}
				}
			}
			
			// The new share model is rejected only when the app has not enabled new permissions.
			if(isNewShareModuleDS && !isNewPermissionEnabled){
				throw new DSCompatibilityMismatchException(DSCompatibilityMismatchException.MismatchEntity.OLD_PERMISSION_MODEL.code, shareSettingsTree.getLine() );
			}
			
		}
	}
	
	/**
	 * Returns true when the symbol table already has a function with this name and namespace. A
	 * missing namespace node is looked up with a null namespace.
	 */
	public boolean isFunctionUpdate(CommonTree functionTree) throws Exception
	{
		Boolean isFunctionUpdate=false;
		String functionName = functionTree.getChild(0).getText();
		// 37: namespace node
		CommonTree nameSpaceTree = (CommonTree) ((CommonTree) functionTree.getChild(0)).getFirstChildWithType(37);
		String nameSpace=null;
		if(nameSpaceTree!=null)
		{
			nameSpace = nameSpaceTree.getChild(0).getText();
		}
		isFunctionUpdate=symTable.hasFunction(functionName, nameSpace);
		return isFunctionUpdate;
	}
	
	/**
	 * Validation order is: functions, handlers, app workflows, approval workflows, blueprints,
	 * then batch workflows. The first failure stops all later groups.
	 */
	public void validateAppWorkflows(CommonTree appTree) throws Exception {
		
		Boolean isUpdate=false;
		// 115: functions node
		CommonTree functionsTree = (CommonTree) appTree.getFirstChildWithType(115);
		DelugeValidate delugeValidate = DelugeValidate.getInstance(symTable);
		if (functionsTree != null) {
			for(int funcInd = 0; funcInd <functionsTree.getChildCount(); funcInd++)
			{
				// 29: plain function node, the functions are not grouped by language
				if(functionsTree.getChild(funcInd).getType()==29)
				{
						// When the first child is a plain function node, all children are
						// ungrouped functions. They are validated in one pass, and the outer loop
						// stops.
						for(int functionIndex = 0; functionIndex < functionsTree.getChildCount(); functionIndex++)
						{
							CommonTree functionTree = (CommonTree) functionsTree.getChild(functionIndex);
							isUpdate=isFunctionUpdate(functionTree);
							// Ungrouped functions are recorded as Deluge.
							validateWorkflow(functionTree, delugeValidate, isUpdate).setLanguage(0);
						}
						break;
				}
				else
				{
					CommonTree functionTypeTree = (CommonTree) functionsTree.getChild(funcInd).getChild(0);
					String functionType = functionTypeTree.getText();
					// language codes: 0 Deluge, 1 NodeJS, 2 Java, 3 Python, 4 Go
					int functionLanguageValue=0;
					if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.NODEJS_FUNCTION.getLanguageName())) {
						functionLanguageValue=1;
					}else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.JAVA_FUNCTION.getLanguageName())) {
						functionLanguageValue=2;
					} else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.PYTHON_FUNCTION.getLanguageName())) {
						functionLanguageValue = 3;
					} else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.GOLANG_FUNCTION.getLanguageName())) {
						functionLanguageValue = 4;
					}
					for(int functionIndex = 0; functionIndex < functionTypeTree.getChildCount(); functionIndex++)
					{
						CommonTree functionTree = (CommonTree) functionTypeTree.getChild(functionIndex);
						isUpdate=isFunctionUpdate(functionTree);
						validateWorkflow(functionTree, delugeValidate, isUpdate).setLanguage(functionLanguageValue);
					}
				}
			}
		}

		// 292: handlers node
		CommonTree handlersTree = (CommonTree) appTree.getFirstChildWithType(292);
		if (handlersTree != null) {
			for(int handlerInd = 0; handlerInd < handlersTree.getChildCount(); handlerInd++)
			{
				CommonTree handlerTree = (CommonTree) handlersTree.getChild(handlerInd);
				for(int actionId = 0; actionId<handlerTree.getChildCount(); actionId++)
				{
					// Each handler action keeps its function at child index 1. Actions without
					// that child are skipped.
					CommonTree handlerFunctionTree = (CommonTree) ((CommonTree)handlerTree.getChild(actionId)).getChild(1);
					if(handlerFunctionTree != null)
					{
						validateWorkflow(handlerFunctionTree, delugeValidate, isUpdate);
					}
				}
			}
		}

		HashMap<String, AppWorkflowBean> wfs = ((DelugeAppBean) symTable).getAppWorkflows();
		if(wfs != null && !wfs.isEmpty()) {
			for(AppWorkflowBean appWorkFlow : wfs.values())  {
				validateAppWorkflow(appWorkFlow);
			}
		}
		
		Map<String, Map<String, ApprovalBean>> approvalWfs = (((DelugeAppBean) symTable).getApprovalWorkflows());
		if(approvalWfs != null && !approvalWfs.isEmpty()) {
			for(Map<String, ApprovalBean> approvalWfsbasedOnForm : approvalWfs.values())  {
				for(ApprovalBean approvalBean :approvalWfsbasedOnForm.values()) {
					validateApprovalWorkflow(approvalBean);
				}
			}
		}
		
		Map<String, Map<String, BlueprintBean>> blueprints = (((DelugeAppBean) symTable).getBlueprints());
		if(blueprints != null && !blueprints.isEmpty()) {
			for(Map<String, BlueprintBean> blueprintsInForm : blueprints.values())  {
				for(BlueprintBean blueprintBean : blueprintsInForm.values()) {
					// Blueprints that were neither added nor modified are not revalidated.
					if(!blueprintBean.isAddedorModified()) {
						continue;
					}
					validateBlueprint(blueprintBean);
				}
			}
		}
		
		Map<String, Map<String, BatchProcessBean>> batchWorkflows = (((DelugeAppBean) symTable).getBatchWorkflows());
		if(batchWorkflows != null && !batchWorkflows.isEmpty()) {
			for(Map<String, BatchProcessBean> batchWorkflowsBasedOnForm : batchWorkflows.values())  {
				for(BatchProcessBean batchWorkflowBean : batchWorkflowsBasedOnForm.values()) 
				{
					validateBatchWorkflow(batchWorkflowBean);
				}
			}
		}
	}
	
	/**
	 * Limit checks run before the form check, so limit errors are reported even for a blueprint
	 * with no form.
	 */
	public void validateBlueprint(BlueprintBean blueprintBean) throws Exception {
		LOGGER.log(Level.SEVERE, "VALIDATION STARTED FOR BLUEPRINT :: BLUEPRINT NAME : {0}, FORM NAME {1}",new Object[] {blueprintBean.getBlueprintLinkName(), blueprintBean.getFormBean() != null ? blueprintBean.getFormBean().getFormLinkName() : null});
		blueprintLimitValidations(blueprintBean);
		if(blueprintBean.getFormBean() == null) {
			// Line -1 is passed because a blueprint bean has no source tree position.
			throw new ApplicationException("formNameExpected", blueprintBean.getBlueprintLinkName(), -1);
		}
		blueprintBean.setAppLinkName(this.symTable.getAppLinkName());
		if (blueprintBean.getCriteriaTree() != null)
		{
			WorkFlowSymbolTable wfSymTable = validateCriteria(blueprintBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
			// Criteria symbol tables are kept on the beans so later steps can reuse the validated
			// criteria.
			blueprintBean.setBpBaseCriteriaSymTable(wfSymTable);
		}
		
		Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
		if(transitions != null && !transitions.isEmpty()) {
			for(TransitionBean transitionBean : transitions.values())  {  // no need for sort 
				int type = transitionBean.getType();
				// types 1 and 3 are single transitions, 2 is a group transition
				if(type == 1 || type == 3) {
					SingleTransitionBean singleTransitionBean = (SingleTransitionBean)transitionBean;
					if (singleTransitionBean.getCriteriaTree() != null)
					{
						WorkFlowSymbolTable wfSymTable = validateCriteria(singleTransitionBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
						singleTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
					}
					if(singleTransitionBean.getTransitionWfBean() != null)
					{
						validateAppWorkflow(singleTransitionBean.getTransitionWfBean());
					}
					if(singleTransitionBean.getPromptActionBean() != null) {
						validateTransitionDuringAction(singleTransitionBean.getPromptActionBean() , singleTransitionBean, blueprintBean);
					}
				}else if(type == 2) {
					GroupTransitionBean groupTransitionBean = (GroupTransitionBean)transitionBean;
					Map<String, SingleTransitionBean> participateTransitions = groupTransitionBean.getParticipateTransitionMap();
					// Each participant of a group transition gets the same criteria, workflow and
					// prompt-action checks as a single transition.
					for (SingleTransitionBean participantTransitionBean : participateTransitions.values()) {
						if (participantTransitionBean.getCriteriaTree() != null) {
							WorkFlowSymbolTable wfSymTable = validateCriteria(participantTransitionBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
							participantTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
						}
						if (participantTransitionBean.getTransitionWfBean() != null) {
							validateAppWorkflow(participantTransitionBean.getTransitionWfBean());
						}
						if(participantTransitionBean.getPromptActionBean() != null) {
							validateTransitionDuringAction(participantTransitionBean.getPromptActionBean() , participantTransitionBean, blueprintBean);
						}
					}
				}
			}
		}
	}
	
	/**
	 * validatePromptAction reports problems through "errorCode" in the passed object instead of
	 * throwing. Any code turns into an ApplicationException naming the transition, blueprint and
	 * form. A code not listed here still throws, but with an empty description.
	 */
	private void validateTransitionDuringAction(PromptActionBean promptActionBean, SingleTransitionBean transitionBean, BlueprintBean blueprintBean) throws Exception {	
		JSONObject validationErrorObj = new JSONObject();
		validatePromptAction(promptActionBean,blueprintBean.getFormBean().getAppBean(), validationErrorObj);
		if(validationErrorObj.has("errorCode")) {
			String errorMsg = "";
			switch(validationErrorObj.getInt("errorCode")) {
				case 1:
				errorMsg = "Form cannot be null for Open Form in During Action";
				break;
				case 2:
				errorMsg = validationErrorObj.get("formLinkName")+" form does not exist";
				break;
				case 3:
				errorMsg = validationErrorObj.get("fieldLinkName")+" does not exist in form "+validationErrorObj.get("formLinkName");
				break;
				case 4:
				errorMsg = "Field "+validationErrorObj.get("fieldLinkName")+" in form "+validationErrorObj.get("formLinkName")+" not supported for field mapping";
				break;
				case 5:
				errorMsg = "Value "+validationErrorObj.get("value")+" for field "+validationErrorObj.get("fieldLinkName")+" not supported in field mapping";
				break;
				case 6:
				errorMsg = "Display field "+validationErrorObj.get("fieldLinkName")+" does not exist";
				break;
			}
			throw new ApplicationException(errorMsg+" ::: Transition - "+transitionBean.getLinkName()+" ::: Blueprint - "+blueprintBean.getBlueprintLinkName()+" ::: Form - "+blueprintBean.getFormLinkName());
		} else {
			return;
		}
	}
	
}
