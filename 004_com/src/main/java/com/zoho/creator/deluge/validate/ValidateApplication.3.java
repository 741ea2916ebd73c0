package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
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

	SymbolTable symTable = null;

	/**
	 * Checks each datasource in the tree against the app bean. A datasource is written back with
	 * setDatasource only after every check passes, so a failure leaves the earlier entries updated
	 * and the later ones untouched.
	 */
	@SuppressWarnings("unchecked")
	private void validateDatasources(CommonTree datasourcesTree) throws Exception {
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while(datasources.hasNext()) {
			CommonTree datasource = datasources.next();
			String datasourceLinkName = datasource.getText();
			ServiceModuleInfo moduleInfo = (ServiceModuleInfo) appBean.getDatasources().get(datasourceLinkName);
			String connectionLinkName = moduleInfo.getConnectionLinkName();
			Connections.SystemService systemService = moduleInfo.getSystemService();
			ConnectionInfo connectionInfo = null;
			ZCConnector connector = null;

			// A datasource needs either a system service or a named connection. With both set, the
			// system service wins and the connection link name is ignored.
			if (StringUtils.isEmpty(connectionLinkName) && systemService == null) {
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
			}
			
			if (systemService != null) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
				if (!connector.getContexts().contains(IntegrationContext.AppService.DATASOURCE)) {
					throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{ connector.getLinkName(), connector.getDisplayName() }, datasource.getLine());
				}
			} else {
				// Only a missing connection and a context mismatch become datasource errors. Any
				// other integration error is swallowed here, and the lookup below still runs.
				try {
					validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.DATASOURCE);
				} catch (IntegrationDelugeException ex) {
					switch (ex.getIntegrationError()) {
						case CONNECTION_NOT_FOUND:
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, datasource.getLine());
							
						case CONNECTION_MISMATCH_FOR_CONTEXT:
							connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
							throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{ connectionLinkName, connectionInfo.getConnector().getDisplayName() }, datasource.getLine());
						default : 
							break;
					}
				}

				// Attaches the resolved connection to the module info so later steps reach the
				// connector through it.
				connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
				moduleInfo.setConnectionInfo(connectionInfo);
				connector = connectionInfo.getConnector();
			}

			String moduleApiLinkName = moduleInfo.getApiLinkName();
			if (StringUtils.isEmpty(moduleApiLinkName)) {
				throw new ApplicationException("datasource.modulemissing", moduleApiLinkName, datasource.getLine());
			}

			boolean isValidModule = ModuleUtil.isValidModule(connector, moduleApiLinkName);
			if (!isValidModule) {
				throw new ApplicationException("datasource.invalidmodule", new String[]{ moduleApiLinkName, datasourceLinkName }, datasource.getLine());
			}

			// Field-level checks (source link names and picklists) run before the library check of
			// field count and duplicates, so their errors are reported first.
			validateDatasourceField(datasource, moduleInfo);
			
			try {
				ModuleUtil.validateDatasourceFields(moduleInfo.getFields(), moduleInfo.getApiLinkName());
			} catch (ResourceException rEx) {
				switch (rEx.getErrorKey()) {
					case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS: {
						throw new ApplicationException("datasource.toomanyfields", new String[]{ datasourceLinkName, moduleInfo.getApiLinkName() }, datasource.getLine());
					}
					
					// These keys are logged with the datasource link name and rethrown unchanged
					// rather than mapped to an ApplicationException.
					case DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME:
					case DATASOURCE_WITHOUT_FIELDS: {
						LOGGER.log(Level.SEVERE, "Datasource creation failed with Resource Exception with key as {0} ; Datasource link name : {1}", new String[] {rEx.getErrorKey().name(), datasourceLinkName});
						throw rEx;
					}
					default : 
						throw rEx;
				}
			}

			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}

	@SuppressWarnings("unchecked")
	private void validateDatasourceField(CommonTree datasourceTree, ServiceModuleInfo moduleInfo) throws Exception {
		List<ModuleFieldInfo> fields = moduleInfo.getFields();
		for (ModuleFieldInfo field : fields) {
			String apiLinkName = field.getApiLinkName();

			if (StringUtils.isEmpty(apiLinkName)) {
				throw new ApplicationException("datasourcefield.missingsourcelinkname", field.getLinkName(), datasourceTree.getLine());
			}

			if (field.isPickListTypeField()) {
				JSONArray options = field.getPickListValues();
				Set<String> optionsSet = new HashSet<String>();
				for (Object optionObj : options) {
					JSONObject option = (JSONObject) optionObj;
					String optionString = option.getString("key");

					if (optionsSet.contains(optionString)) {
						throw new ApplicationException("datasourcefield.duplicatepicklistvalue", optionString, datasourceTree.getLine());
					}
					optionsSet.add(optionString);
				}
			} else if (field.getPickListValues() != null && field.getPickListValues().length() > 0) {
				throw new ApplicationException("datasourcefield.picklistnotsupported", field.getLinkName(), datasourceTree.getLine());
			}
		}
	}

	/**
	 * Runs only when the share tree holds a profile tree (type 278), the compatibility flag is on,
	 * and the user has not already accepted the compatibility restrictions.
	 */
	@SuppressWarnings("unchecked")
	public void validateShareSettings(CommonTree shareSettingsTree) {
		boolean dsCompatiblityFlag = ((DelugeAppBean) symTable).getDsCompatiblityFlag();
		boolean dsCompatiblityUserOption = ((DelugeAppBean) symTable).isUserAcceptedDSCompatiblityRestrictions();
		boolean isNewPermissionEnabled = symTable.isNewShareApp();
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(278) != null && !dsCompatiblityUserOption && dsCompatiblityFlag) {
			ProfileTree profileTree = (ProfileTree) shareSettingsTree.getFirstChildWithType(278);
			boolean isNewShareModuleDS = false;
			
			LOGGER.info("DScompatibility check:::userproperty:::" + isNewPermissionEnabled);
			List<ProfilesUpdateContext> profilesBeanList = profileTree.getUpdateContextListObject();
			for (ProfilesUpdateContext profilesBean : profilesBeanList) {
				Iterator<ProfileContext> profileItr = profilesBean.getProfileContextsIterator();
				while (profileItr.hasNext()) {
					ProfileContext eachProfile = (ProfileContext) profileItr.next();
					String profileName = eachProfile.getName();
					// A predefined Read or Write profile, or any profile with report permission,
					// marks the settings as using the new share model. The break only ends the
					// current profile list, but once the flag is true it stays true.
					if (eachProfile.getIsPredefined() && (("Read".equals(profileName) || "Write".equals(profileName)))) {
						isNewShareModuleDS = true;
						break;
					} else if (eachProfile.hasReportPermission()) {
						isNewShareModuleDS = true;
						break;
					}
				}
			}
			
			// New-model profiles on an app that is not on the new share setup are rejected with
			// the mismatch code and the tree line.
			if (isNewShareModuleDS && !isNewPermissionEnabled) {
				throw new DSCompatibilityMismatchException(DSCompatibilityMismatchException.MismatchEntity.OLD_PERMISSION_MODEL.code, shareSettingsTree.getLine());
			}
		}
	}
	
	/**
	 * A function counts as an update when the symbol table already holds one with the same name
	 * and namespace. The namespace is read from an optional type 36 child and stays null when that
	 * child is absent.
	 */
	public boolean isFunctionUpdate(CommonTree functionTree) throws Exception{
		Boolean isFunctionUpdate = false;
		String functionName = functionTree.getChild(0).getText();
		CommonTree nameSpaceTree = (CommonTree) ((CommonTree) functionTree.getChild(0)).getFirstChildWithType(36);
		String nameSpace = null;
		if (nameSpaceTree != null) {
			nameSpace = nameSpaceTree.getChild(0).getText();
		}
		isFunctionUpdate = symTable.hasFunction(functionName, nameSpace);
		return isFunctionUpdate;
	}

	@SuppressWarnings("unchecked")
	public void validateAppWorkflows(CommonTree appTree) throws Exception {
		Boolean isUpdate = false;
		CommonTree functionsTree = (CommonTree) appTree.getFirstChildWithType(114);
		if (functionsTree != null) {
			// If any child has type 28, every child is treated as a plain function with language 0
			// and the loop stops. Otherwise each child is a language group whose first child's
			// text names the language.
			for (int funcInd = 0; funcInd < functionsTree.getChildCount(); funcInd++) {
				if (functionsTree.getChild(funcInd).getType() == 28) {
					for (int functionIndex = 0; functionIndex < functionsTree.getChildCount(); functionIndex++) {
						CommonTree functionTree = (CommonTree)functionsTree.getChild(functionIndex);
						isUpdate = isFunctionUpdate(functionTree);
						validateWorkflow(functionTree, null, isUpdate).setLanguage(0);
					}
					break;
				}
				CommonTree functionTypeTree = (CommonTree) functionsTree.getChild(funcInd).getChild(0);
				String functionType = functionTypeTree.getText();
				// Language codes: 1 Node.js, 2 Java, 3 Python, 4 Go, and 0 for any other name.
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
				
				for (int functionIndex = 0; functionIndex < functionTypeTree.getChildCount(); functionIndex++) {
					CommonTree functionTree = (CommonTree)functionTypeTree.getChild(functionIndex);
					isUpdate = isFunctionUpdate(functionTree);
					validateWorkflow(functionTree, null, isUpdate).setLanguage(functionLanguageValue);
				}
			}
		}

		CommonTree handlersTree = (CommonTree) appTree.getFirstChildWithType(280);
		if (handlersTree != null) {
			for (int handlerInd = 0; handlerInd < handlersTree.getChildCount(); handlerInd++) {
				CommonTree handlerTree = (CommonTree) handlersTree.getChild(handlerInd);
				for (int actionId = 0; actionId < handlerTree.getChildCount(); actionId++) {
					// Each handler action keeps its function at child index 1. Actions without one
					// are skipped.
					CommonTree handlerFunctionTree= (CommonTree)((CommonTree) handlerTree.getChild(actionId)).getChild(1);
					if(handlerFunctionTree !=null) {
						validateWorkflow(handlerFunctionTree, null, isUpdate);
					}
				}
			}
		}

		// App workflows, approvals and blueprints are validated after all functions, with
		// approvals and blueprints grouped by form.
		HashMap<String, AppWorkflowBean> wfs = ((DelugeAppBean) symTable).getAppWorkflows();
		if (wfs != null && !wfs.isEmpty()) {
			for (AppWorkflowBean appWorkFlow : wfs.values()) {
				validateAppWorkflow(appWorkFlow);
			}
		}

		Map<String, Map<String, ApprovalBean>> approvalWfs = ((DelugeAppBean) symTable).getApprovalWorkflows();
		if (approvalWfs != null && !approvalWfs.isEmpty()) {
			for (Map<String, ApprovalBean> approvalWfsbasedOnForm : approvalWfs.values()) {
				for (ApprovalBean approvalBean : approvalWfsbasedOnForm.values()) {
					validateApprovalWorkflow(approvalBean);
				}
			}
		}

		Map<String, Map<String, BlueprintBean>> blueprins = ((DelugeAppBean) symTable).getBlueprints();
		if (blueprins != null && !blueprins.isEmpty()) {
			for (Map<String, BlueprintBean> blueprinsBasedOnForm : blueprins.values()) {
				for (BlueprintBean blueprintBean : blueprinsBasedOnForm.values()) {
					validateBlueprint(blueprintBean);
				}
			}
		}
	}
	
	/**
	 * Limit checks run before the form check, so an oversized blueprint fails on its limits even
	 * when its form is missing.
	 */
	public void validateBlueprint(BlueprintBean blueprintBean) throws Exception 
	{
		blueprintLimitValidations(blueprintBean);
		if(blueprintBean.getFormBean() == null)
		{
			// Line -1 is passed because a blueprint bean carries no source line.
			throw new ApplicationException("formNameExpected", blueprintBean.getBlueprintLinkName(), -1);
		}
		
		// The app link name is set before criteria are validated against the form.
		blueprintBean.setAppLinkName(symTable.getAppLinkName());
		
		if(blueprintBean.getCriteriaTree()!= null)
		{
			// Each validated criteria symbol table is stored back on its bean for later use.
			WorkFlowSymbolTable wfSymTable = validateCriteria(blueprintBean.getCriteriaTree(),(DelugeFormBean)blueprintBean.getFormBean());
			blueprintBean.setBpBaseCriteriaSymTable(wfSymTable);
		}
		
		Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
		if(transitions != null && !transitions.isEmpty()) 
		{
			for (TransitionBean transitionBean : transitions.values()) {
				int type = transitionBean.getType();
				// 1 and 3 are single-transition beans, 2 is a group (parallel) transition
				if (type == 1 || type == 3) 
				{
					SingleTransitionBean singleTransitionBean = (SingleTransitionBean) transitionBean;
					if (singleTransitionBean.getCriteriaTree() != null) 
					{
						WorkFlowSymbolTable wfSymTable = validateCriteria(singleTransitionBean.getCriteriaTree(),(DelugeFormBean)blueprintBean.getFormBean());
						singleTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
					}
					if (singleTransitionBean.getTransitionWfBean() != null) 
					{
						validateAppWorkflow(singleTransitionBean.getTransitionWfBean());
					}
				} 
				else if (type == 2) 
				{
					GroupTransitionBean groupTransitionBean = (GroupTransitionBean) transitionBean;
					Map<String, SingleTransitionBean> participateTransitions = groupTransitionBean.getParticipateTransitionMap();

					for (SingleTransitionBean participantTransitionBean : participateTransitions.values()) 
					{
						if (participantTransitionBean.getCriteriaTree() != null) 
						{
							WorkFlowSymbolTable wfSymTable = validateCriteria(participantTransitionBean.getCriteriaTree(),(DelugeFormBean)blueprintBean.getFormBean());
							participantTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
						}
						if (participantTransitionBean.getTransitionWfBean() != null) 
						{
							validateAppWorkflow(participantTransitionBean.getTransitionWfBean());
						}
					}					
				}
			}
		}
	}

	/**
	 * Enforces per-blueprint limits before any criteria or workflow is validated: at most 100
	 * transition link names, at most 5 common (type 3) transitions, at most 5 group transitions,
	 * at most 5 participants in each group, at most 2 group transitions leaving any one stage, and
	 * at most 1 group transition per direction between two stages. Type 1 transitions count only
	 * toward the 100 total.
	 */
	private void blueprintLimitValidations(BlueprintBean blueprintBean) throws Exception 
	{
		if (blueprintBean.getTransitionLinkNames() != null && blueprintBean.getTransitionLinkNames().size() > 100) 
		{
			throw new ApplicationException("Number of transitions per blueprint is exceeding the limit of 100 in the blueprint : " + blueprintBean.getBlueprintLinkName());
		}
		
		int groupTransitionCount = 0;
		int commonTransitioncount = 0;
		Map<String, Integer> outgoingTransDetails = new HashMap<>();
		Map<String, List<String>> incomingTransDetails = new HashMap<>();
		Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
		
		if(transitions != null && !transitions.isEmpty()) 
		{
			for (TransitionBean transitionBean : transitions.values()) 
			{
				if(transitionBean.getType() == 1) 
				{
					continue;
				}
				else if(transitionBean.getType() == 3) 
				{
					commonTransitioncount = commonTransitioncount + 1;
					if (commonTransitioncount > 5) 
					{
						throw new ApplicationException("Number of common transitions per blueprint is exceeding the limit of  5 in the blueprint : " + blueprintBean.getBlueprintLinkName());
					}
				}
				else 
				{
					groupTransitionCount = groupTransitionCount + 1;
					if (groupTransitionCount > 5)
					{
						throw new ApplicationException("Number of parallel transitions per blueprint is exceeding the limit of  5 in blueprint : " + blueprintBean.getBlueprintLinkName());
					}

					GroupTransitionBean gtBean = (GroupTransitionBean) transitionBean;
					if(gtBean.getParticipateTransitionMap().size() > 5) 
					{
						throw new ApplicationException("Number of participant transitions per parallel transition is exceeding the limit of  5. Blueprint : " + blueprintBean.getBlueprintLinkName() + ", Group Transition : " + transitionBean.getLinkName() );
					}

					String fromStage = transitionBean.getFromStage();
					String toStage = transitionBean.getToStage();
					String transitionLinkName = transitionBean.getLinkName();
					
					// Example: three group transitions leaving stage S give counts 1, 2, then 3,
					// so the third one throws.
					if(outgoingTransDetails.containsKey(fromStage)) 
					{
						Integer count = outgoingTransDetails.get(fromStage);
						count++;
						if(count > 2) 
						{
							throw new ApplicationException("Number of outgoing group transition per stage is exceeding the limit of  2. Blueprint : " + blueprintBean.getBlueprintLinkName() + ", From Stage : " + fromStage);
						}
						outgoingTransDetails.put(fromStage, count);
					}
					else 
					{
						Integer count = 1;
						outgoingTransDetails.put(fromStage, count);
					}
					
					if(incomingTransDetails.containsKey(toStage)) 
					{
						List<String> transitionList = incomingTransDetails.get(toStage);
						transitionList.add(transitionLinkName);
					}
					else 
					{
						List<String> transitionList = new ArrayList<>();
						transitionList.add(transitionLinkName);
						incomingTransDetails.put(toStage, transitionList);
					} 
				}   
			}
		}
		
		// Second pass over group transitions grouped by target stage. Two group transitions from A
		// to B throw, while one from A to B and one from B to A are allowed.
		for(Map.Entry<String, List<String>> incomingTransDetail : incomingTransDetails.entrySet()) 
		{
			String toStageName = incomingTransDetail.getKey();
			List<String> incomingTransitions = incomingTransDetail.getValue();
			Map<String, Integer> transWithSameFromStage = new HashMap<>();
			for (String transitionLinkName : incomingTransitions) 
			{
				String fromStage = blueprintBean.getTransition(transitionLinkName).getFromStage();
				// The first transition from a stage stores 1, so any second transition with the
				// same from stage reaches 2 and throws.
				if(transWithSameFromStage.containsKey(fromStage)) 
				{
					Integer count = transWithSameFromStage.get(fromStage);
					count++;
					if(count > 1) 
					{
						throw new ApplicationException("Number of group transition between two stages " + fromStage + " and " + toStageName + " is exceeding the limit per direction of  1");
					}
				}
				else 
				{
					Integer count = 1;
					transWithSameFromStage.put(fromStage, count);
				}
			}
		}
	}

	private void validateLookupPermission(RelatedFormComponentBean formCompBean, int line) throws Exception {
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
		EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
		// Underscores in the referenced app link name are turned into hyphens before its
		// environment is looked up.
		String refAppLinkName = (formCompBean.getReferenceApplication().contains("_")) ? formCompBean.getReferenceApplication().replaceAll("_", "-") : formCompBean.getReferenceApplication();
		boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
		EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;

		// A lookup may only relate applications of the same environment type
		if(((curEnvType != null) && (!curEnvType.equals(refEnvType)) ) || ((refEnvType != null) && !refEnvType.equals(curEnvType))) {
			throw new ApplicationException("Cross Environment lookup relation is not supported.", line);
		}
	}
}
