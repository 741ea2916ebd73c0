package com.zoho.creator.deluge.validate;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ValidateApplication{
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	/**
	 * Must be set before validateAppWorkflowGroup runs. Several branches cast it to DelugeAppBean
	 * or ApplicationBean, so it has to be both for task types 8, 16, 17, 20, 21 and 22.
	 */
	SymbolTable symTable;
	
	/**
	 * Validates every action of a workflow group in list order and stops at the first invalid one
	 * with an exception. The task beans are also updated along the way: attachment lists and
	 * record summaries are normalized, criteria and script symbol tables are stored, and connector
	 * details are filled in.
	 */
	public void validateAppWorkflowGroup(AppWorkflowBean.AppWorkflowGroupBean group, AppWorkflowBean appWFBean) throws Exception {
		// The group criteria are checked against the workflow's own form, and the result is kept
		// on the group.
		if(group.getGroupCriteriaTree() != null) {
			WorkFlowSymbolTable wfSymTable = validateCriteria(group.getGroupCriteriaTree(), appWFBean.getFormBean());
			group.setGroupCriteriaWfsymtable(wfSymTable);
		}
		List<TaskBuilderForm> actions = group.getWorkflowActions();
		for (TaskBuilderForm taskBuilderForm : actions) {
			if(taskBuilderForm.getTaskType() == 7) {
				DelugeFormBean formBean = appWFBean.getFormBean();
				String recordSummary = taskBuilderForm.getRecordSummary();
				if(appWFBean.getType() == 4) {
					String reportLinkName = taskBuilderForm.getReportAttachment();
					if(reportLinkName != null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)){
						throw new ApplicationException("ViewNotExistInApp",reportLinkName, taskBuilderForm.getDsLineNum());
					}
				} else if(appWFBean.getType() == 3) {
					String reportLinkName = taskBuilderForm.getReportAttachment();
					if(reportLinkName != null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)){
						throw new ApplicationException("ViewNotExistInApp",reportLinkName, taskBuilderForm.getDsLineNum());
					}
					List<String> fieldAttachmentList = new ArrayList<String>();
					if(taskBuilderForm.getFileAttachments() != null && !taskBuilderForm.getFileAttachments().isEmpty()){
						// Each comma-separated name must be a form field of component type 18.
						// Duplicates are dropped and the survivors are wrapped, so "a,b,a" is
						// stored as "${a},${b}".
						for (String eachField : taskBuilderForm.getFileAttachments().split(",")) {
							if(!formBean.hasFormComponent(eachField)) {
								throw new ApplicationException("fieldNotExistInForm", new String[]{eachField,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
							}
							// only file upload fields (component type 18) can be attached
							else if(formBean.getFormComponentBean(eachField).getComponentType() != 18) {
								throw new ApplicationException("only file upload fields are supported", taskBuilderForm.getDsLineNum());
							}
							if(!fieldAttachmentList.contains("${"+eachField+"}")) {
								fieldAttachmentList.add("${"+eachField+"}");	
							}
						}
						// The validated list replaces the raw field names on the task.
						taskBuilderForm.setFileAttachments(String.join(",", fieldAttachmentList));
					}
				} else {
					if(recordSummary != null && !recordSummary.isEmpty()){
						// A form template named "_default" or "_default1" takes precedence. The
						// built-in mapping ("_default" to "-default-", "_default1" to "default2",
						// both inline) applies only when no such template exists.
						if(formBean.hasTemplate(recordSummary) || "_default".equals(recordSummary) || "_default1".equals(recordSummary)){
							if (! formBean.hasTemplate(recordSummary) && "_default".equals(recordSummary)){
								taskBuilderForm.setRecordSummary("-default-");
								taskBuilderForm.setEmailTemplateStr("-default-");
								taskBuilderForm.setEmailTemplateType("as_Inline");
							}
							else if (! formBean.hasTemplate(recordSummary) && "_default1".equals(recordSummary)){
								taskBuilderForm.setRecordSummary("default2");
								taskBuilderForm.setEmailTemplateStr("default2");
								taskBuilderForm.setEmailTemplateType("as_Inline");
							}
						}
						else{
							throw new ApplicationException("templateNotExistInForm", new String[]{recordSummary,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
						}
					}
				}
			} else if(taskBuilderForm.getTaskType() == 21 || 
					taskBuilderForm.getTaskType() == 20){
				String formLinkName = taskBuilderForm.getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				List<String> fieldsList = Arrays.asList(taskBuilderForm.getSetField());
				if(taskBuilderForm.getTaskType() == 21) {
					WorkFlowSymbolTable wfSymTable = null;
					// When the target form differs from the workflow's form, the criteria may
					// reference both, so they are checked with the workflow form and the target
					// form together.
					if(appWFBean.getFormBean() != null && !formLinkName.equals(appWFBean.getFormBean().getFormLinkName())){
						wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(),frmBean);
					}
					else{		
						wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
					}
					taskBuilderForm.setWfSymtable(wfSymTable);
				}
				// every field to be set must exist in the target form, either directly or as a group sub-field
				Iterator<String> fieldItr = fieldsList.iterator();
				while(fieldItr.hasNext()) {
					String fieldLinkName = fieldItr.next();
					// Only the first dot splits the name. For "address.city", "address" must be a
					// group field and "city" must be one of its sub-fields by label name.
					if(fieldLinkName.contains(".")) {
						String parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
						if(frmBean.hasFormComponent(parentField) && frmBean.getFormComponentBean(parentField).isGroupField()) {
							if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1))) {
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
							}
						} else {
							throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
						}
					} else if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
					}
				}
			} else if(taskBuilderForm.getTaskType() == 22){
				String formLinkName = taskBuilderForm.getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				WorkFlowSymbolTable wfSymTable = null;
				if(appWFBean.getFormBean() != null && !formLinkName.equals(appWFBean.getFormBean().getFormLinkName())){
					wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(),frmBean);
				}
				else{		
					wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
				}
				taskBuilderForm.setWfSymtable(wfSymTable);				
			} else if(taskBuilderForm.getTaskType() == 17) {
				if(taskBuilderForm.getScriptType() == DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType.intValue()) {
					String functionName = taskBuilderForm.getFnName();
					String nameSpace = taskBuilderForm.getNamespace();					
					String appLinkName = taskBuilderForm.getFnAppLinkName();
					
					Hashtable<String, Object> functionDetail = null;
					SymbolTable customActBean = symTable;
					// resolve the function in the referenced application first, then fall back to namespaced lookups
					if(appLinkName != null){
						if(((ApplicationBean)symTable).hasApplication(appLinkName)){
							customActBean = symTable.getParticipatingSymbolTable(appLinkName);
						}
						if(customActBean == null) {
							nameSpace = appLinkName+"."+nameSpace;
							customActBean = symTable;
						}
					}
					functionDetail = customActBean.getFunction(functionName, nameSpace);
					if(functionDetail == null) {
						if(((ApplicationBean)symTable).hasApplication(nameSpace)){
							customActBean = symTable.getParticipatingSymbolTable(nameSpace);
							nameSpace = null;
						}
						functionDetail = customActBean.getFunction(functionName, null);
					}
					if(functionDetail == null){
						nameSpace = appLinkName+"."+nameSpace;
						functionDetail = customActBean.getFunction(functionName, nameSpace);
					}
					if(functionDetail == null){
						throw new PopulateException("functionNotExistInCurrentApp", -1);
					}
					// The application and namespace where the function was actually found are
					// written back, replacing what the task was given.
					taskBuilderForm.setFnAppLinkName(customActBean.getAppLinkName());
					taskBuilderForm.setNamespace(nameSpace);
					// This runs after resolution, so a developer-zone or extension account is
					// rejected even when a fallback lookup found the function in another
					// application.
					if(PlatformUtil.isDevZoneOrExtensionAccount() && customActBean.getAppLinkName() != null && ! customActBean.getAppLinkName().equals(appWFBean.getAppBean().getAppLinkName())){
						LOGGER.log(Level.SEVERE, "Error while validating report workflows for form. Formlinkname : {0}, ReportLinkName {1}", new Object[]{appWFBean.getFormLinkName(),appWFBean.getWorkflowLinkName()});
						LOGGER.log(Level.SEVERE, "ERROR ROOT CAUSE : Function from other application used in this workflow");
						throw new ApplicationException("zc.workflow.developerzone.otherAppReferenceException");
					}
					// Parameter types are keyed by zero-based argument position, matching argInd
					// below.
					Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
					String[] argArray = taskBuilderForm.getArgumentList();
					
					// Counts must match exactly. Zero arguments against declared parameters fails,
					// and so does any argument against a function with no parameter table; the
					// latter is reported as expecting 0.
					if((argArray == null || argArray.length == 0) && paramDetails != null && paramDetails.size() > 0){
						LOGGER.log(Level.SEVERE, "::::::::Parameter Mismatch for the Function::::::::::{0}",functionName);
						throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, -1);
					}
					if(argArray != null && argArray.length > 0){
						List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
						DelugeFormBean frmSymTable = appWFBean.getFormBean();
						
						if(paramDetails != null && argArray.length != paramDetails.size()){
							throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, -1);
						}
						if(argArray.length > 0 && paramDetails == null){
							throw new PopulateException("numArgMismatch", new String[]{functionName, "0"}, -1);
						}
						
						for (int argInd = 0; argInd < argArray.length; argInd++) {
							String compName = argArray[argInd];
							String argType = paramDetails.get(argInd);
							// Only the first two dot-separated parts are used. The parent must
							// exist and contain the child as a group component.
							if(compName.contains(".")) {
								String []compNameArr = compName.split("\\.");
								String parentField = compNameArr[0];
								String childField = compNameArr[1];
								if(!frmSymTable.hasFormComponent(parentField) || !frmSymTable.getFormComponentBean(parentField).hasGroupComponent(childField)) {
									throw new PopulateException("fieldNotExistInForm", new String[]{compName,frmSymTable.getFormLinkName()}, taskBuilderForm.getDsLineNum());  
								}
							}
							else {
								if(!frmSymTable.hasFormComponent(compName) && !frmSymTable.hasCompositeSubComponents(compName) && ! compName.equals(frmSymTable.getFormLinkName()) && !frmSymTable.hasUniqueCompositeSubFieldComponent(compName)){
									throw new PopulateException("fieldNotExistInForm", new String[]{compName,frmSymTable.getFormLinkName()}, taskBuilderForm.getDsLineNum());
								}
							}
							// Passing the form itself is allowed only when the parameter type is
							// the form's name or the form has a field with that same name.
							if(compName.equals(frmSymTable.getFormLinkName()) && ! argType.equals(compName) && ! frmSymTable.hasFormComponent(compName)){
								throw new PopulateException("expectingDatatype", new String[]{compName, argType}, -1);
							}else{
								DelugeFormComponentBean formCompBean;
								if(! compName.equals(frmSymTable.getFormLinkName())){
									if(compName.contains(".")) {
										String []compNameArr = compName.split("\\.");
										FormComponentBean parentComponentBean = frmSymTable.getFormComponentBean(compNameArr[0]);
										formCompBean = (DelugeFormComponentBean)parentComponentBean.getGroupComponentBean(compNameArr[1]);
									}
									else if(frmSymTable.hasUniqueCompositeSubFieldComponent(compName)){
										formCompBean = (DelugeFormComponentBean)frmSymTable.getUniqueCompositeSubFieldComponentsMap().get(compName);
									}
									else {
										formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);
									}
									String foundDataType = formCompBean.getDataType();
									// Fields whose type is not a Deluge type, subforms excepted,
									// take the data type of the field they reference.
									if(! OperatorConstants.isDelugeType(foundDataType) && ! formCompBean.isSubForm()){
										foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
									}
									// List-typed fields are accepted whatever the declared
									// parameter type is.
									if(! argType.equals(foundDataType) && ! FunctionsUtil.isList(foundDataType)){
										throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, taskBuilderForm.getDsLineNum());
									}	
								} else {
									// the form itself is passed as its record ID
									formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean("ID");
									// The argument entry itself is rewritten to "ID".
									argArray[argInd] = "ID";
								}	
								argFormCompBeanList.add(formCompBean);
							}
						}
					}
				}
				// This applies to every type 17 task that has a script tree, not only custom
				// action functions.
				if(taskBuilderForm.getWfTree() != null) {
					WorkFlowSymbolTable wfSymtable = null;
					// Batch workflows use their own execution type and variable stores. Type 12 is
					// checked against the form; other batch types are checked as custom workflows.
					if(WorkflowUtil.isBatchWorkflow(appWFBean.getType())) {
						int actionType = BatchProcessUtil.getDelugeExecutionType(appWFBean.getType());
						VariableStore batchVariableStore = BatchProcessUtil.getVariableStoreFromWFBean(appWFBean);
						ApplicationVariableStore appVarStore = ((DelugeAppBean)symTable).getVariableStore(DelugeUtil.isUpdateRestrictedActions(actionType));
						if(appWFBean.getType() == 12) {						
							wfSymtable  = DelugeValidate.getInstance(symTable, actionType, appVarStore, batchVariableStore).validateFormWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean());
						} else {
							wfSymtable  = DelugeValidate.getInstance(symTable, actionType, appVarStore, batchVariableStore).validateCustomWorkflow(taskBuilderForm.getWfTree());
						}
					} else {
						int customProcessWfType = taskBuilderForm.getScriptType();
						// workflows running the default script are validated as script type 6
						if(WorkflowUtil.isDefaultScriptActionWorkflow(appWFBean.getType())) {
							customProcessWfType = 6; 
						}
						// Schedule scripts use scope 101 when the workflow has a form and 102 when
						// it has none.
						if(19 == customProcessWfType) {
							wfSymtable = validateScheduleWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), appWFBean.getFormBean() == null ? 102 : 101);
						} else if(RestrictionUtil.isSubFormAction(customProcessWfType)) {
							wfSymtable  = DelugeValidate.getInstance(symTable, customProcessWfType)
									.validateFormWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), taskBuilderForm.getFormCompLinkName());
						} else {
							wfSymtable = DelugeValidate.getFormScopedInstance(symTable, customProcessWfType, appWFBean.getFormBean())
									.validateFormBasedWorkflow(taskBuilderForm.getWfTree());
						}
					}
					taskBuilderForm.setWfSymtable(wfSymtable);
				}
			} else if(taskBuilderForm.getTaskType() == 16) {
				String serviceName = taskBuilderForm.getServiceName();
				String moduleName = taskBuilderForm.getModuleLinkName();
				// A null service name means the connection still has to be resolved. The connector
				// link name set here is what the field lookup further down relies on.
				if(serviceName == null) {
					ZCConnector connector = null;
					DelugeAppBean appBean = (DelugeAppBean)symTable;
					String connectionLinkName = taskBuilderForm.getConnectionName();
					// For developer-zone accounts and managed apps, connections in the app bean
					// are preferred over the database. The database lookup gets true only for
					// managed apps outside the developer zone.
					if(PlatformUtil.isC6DeveloperZoneAccount() || (appBean.getAppID() != null && ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
						if(appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
							connector = validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName, connector);
						} else {
							connector = validateConnectionFromDB(appBean, taskBuilderForm, connector, !PlatformUtil.isC6DeveloperZoneAccount());
						}
					}else if(appBean.getConnections() == null) {
						connector = validateConnectionFromDB(appBean, taskBuilderForm, connector, false);
					}else {
						connector = validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName, connector);
					}
					assertConnectionForIntegrationAction(taskBuilderForm, connector);
					
					serviceName = connector.getDisplayName();
					taskBuilderForm.setServiceName(connector.getDisplayName());
					taskBuilderForm.setConnectorId(connector.getVersionId());
					taskBuilderForm.setConnectorLinkName(connector.getLinkName());
					// Unknown modules and dynamic modules are both rejected with the same error.
					if(! ModuleUtil.isValidModule(connector, moduleName)){
						throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
					}
					if(ModuleUtil.isDynamicModule(connector, moduleName)) {
						throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
					}
				}
				JSONObject taskFieldDetails =  taskBuilderForm.getFieldJson();
				JSONObject fieldDetails = com.zoho.creator.integration.IntegrationUtil.getMandAndOtherFields(taskBuilderForm.getConnectorLinkName(), moduleName);
				List<Object> mandatoryFieldsArray = fieldDetails.getJSONArray("mandatoryFields").toList();
				List<Object> nonMandatoryFieldsArray = fieldDetails.getJSONArray("otherFields").toList();
				// Integration actions need a form on the workflow, because mapped form fields are
				// checked against it.
				String formLinkName = appWFBean.getFormBean().getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				ArrayList<String> mandApiFields = new ArrayList<String>();
				ArrayList<String> mandFormFields = new ArrayList<String>(); 
				ArrayList<String> otherApiFields = new ArrayList<String>();
				ArrayList<String> otherFormFields = new ArrayList<String>();
				// Every mapped API field must be one of the module's mandatory or other fields. A
				// field in both lists counts as mandatory.
				for (String apiFieldLinkName : taskFieldDetails.keySet()) {
					if(!mandatoryFieldsArray.contains(apiFieldLinkName) && !nonMandatoryFieldsArray.contains(apiFieldLinkName)) {
						throw new ApplicationException("integworkflow.invalidmodulefield", new String[] { apiFieldLinkName, moduleName, serviceName }, taskBuilderForm.getDsLineNum());
					} else {
						String formFieldLinkName = taskFieldDetails.getString(apiFieldLinkName);
						if(mandatoryFieldsArray.contains(apiFieldLinkName)) {
							mandApiFields.add(apiFieldLinkName);
							mandFormFields.add(formFieldLinkName);
							validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
							// Matched mandatory fields are struck off, so anything left afterwards
							// is an unmapped mandatory field. Only the first one is reported.
							mandatoryFieldsArray.remove(apiFieldLinkName);
						}
						else {
							otherApiFields.add(apiFieldLinkName);
							otherFormFields.add(formFieldLinkName);
							validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
						}
					}
				}
				if(! mandatoryFieldsArray.isEmpty()) {
					throw new PopulateException("mandatoryFieldNotExist", mandatoryFieldsArray.get(0).toString(), taskBuilderForm.getDsLineNum());
				}
				// These arrays are parallel: entry i of an API field array is mapped to entry i of
				// its form field array.
				taskBuilderForm.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
				taskBuilderForm.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
				taskBuilderForm.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
				taskBuilderForm.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
			} else if(taskBuilderForm.getTaskType() == 8) {
				String connectionLinkName = taskBuilderForm.getConnectionName();
				DelugeAppBean appBean = (DelugeAppBean)symTable;
				// A type 8 action is checked only when it names a connection. The source is chosen
				// by the same rules as for integration actions.
				if(connectionLinkName != null) {
					if(PlatformUtil.isC6DeveloperZoneAccount() || (appBean.getAppID() != null && ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
						if(appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
							validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName);
						} else {
							validateConnectionFromDB(appBean, taskBuilderForm, connectionLinkName, !PlatformUtil.isC6DeveloperZoneAccount());
						}
					}else if(appBean.getConnections() != null) {
						validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName);
					}else {
						validateConnectionFromDB(appBean, taskBuilderForm, connectionLinkName, false);
					}
				}
			}
		}
	}
}
