package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.deluge.validate.WorkflowValidator;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * validates a workflow group's criteria and actions against symTable. symTable is cast to
 * DelugeAppBean and ApplicationBean, and both symTable and workflowValidator are used without null
 * checks, so both must be set before validation.
 */
public class ValidateApplication
{

	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	WorkflowValidator workflowValidator = null;
	SymbolTable symTable = null;

	/**
	 * checks the group criteria, then each action by its task type, and stops at the first action
	 * that fails with an ApplicationException or PopulateException. Valid actions are rewritten in
	 * place with resolved names, ids and symbol tables. Actions before a failing one keep those
	 * changes. Task types other than 7, 8, 16, 17, 20, 21 and 22 pass unchecked.
	 */
	public void validateAppWorkflowGroup(AppWorkflowBean.AppWorkflowGroupBean group, AppWorkflowBean appWFBean) throws Exception 
	{
		// a group with no criteria gets no criteria symbol table.
		if(group.getGroupCriteriaTree()!=null) 
		{
			WorkFlowSymbolTable wfSymTable = validateCriteria(group.getGroupCriteriaTree(), appWFBean.getFormBean());
			group.setGroupCriteriaWfsymtable(wfSymTable);
		}
		List<TaskBuilderForm> actions = group.getWorkflowActions();
		for(TaskBuilderForm taskBuilderForm : actions) 
		{
			// workflow type 4 checks only the report attachment and type 3 also checks file
			// attachments. Only other workflow types check the record summary template.
			if(taskBuilderForm.getTaskType().intValue() == 7) 
			{
				
				DelugeFormBean formBean = appWFBean.getFormBean();
				String recordSummary = taskBuilderForm.getRecordSummary();
				if(appWFBean.getType().intValue() == 4)
				{
					String reportLinkName = taskBuilderForm.getReportAttachment();
					// a null report means none is attached. A given name passes if it is either a
					// view or a report.
					if(reportLinkName!=null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)) 
					{
						throw new ApplicationException("ViewNotExistInApp", reportLinkName, taskBuilderForm.getDsLineNum());
					}
				}
				else if(appWFBean.getType().intValue() == 3) 
				{
					String reportLinkName = taskBuilderForm.getReportAttachment();
					if(reportLinkName!=null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)) 
					{
						throw new ApplicationException("ViewNotExistInApp", reportLinkName, taskBuilderForm.getDsLineNum());
					}
					List<String> fieldAttachmentList = new ArrayList();
					if(taskBuilderForm.getFileAttachments() !=null && !taskBuilderForm.getFileAttachments().isEmpty()) {
						// entries are looked up exactly as split, so each must name a field of the
						// workflow's own form. A null or empty attachment string is left
						// unchanged.
						for(String eachField : taskBuilderForm.getFileAttachments().split(",")) 
						{
							if(!(formBean.hasFormComponent(eachField))) 
							{
								throw new ApplicationException("fieldNotExistInForm",new String[]{eachField,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
							}
							// only file upload fields (component type 18) can be attached
							if(((DelugeFormComponentBean)formBean.getFormComponentBean(eachField)).getComponentType().intValue() != 18) 
							{
								throw new ApplicationException("only file upload fields are supported", taskBuilderForm.getDsLineNum());
							}
							// each field is wrapped as ${name} and repeats are dropped in
							// first-seen order, so "f1,f2,f1" is stored as "${f1},${f2}".
							if(!fieldAttachmentList.contains("${"+eachField+"}")) {
								fieldAttachmentList.add("${"+eachField+"}");
							}
						}
						taskBuilderForm.setFileAttachments(String.join(",", fieldAttachmentList));
					}
				}	
				else if(recordSummary != null && !recordSummary.isEmpty()) 
				{
					// a real template of the form wins even if it is named "_default" or
					// "_default1". Otherwise "_default" becomes "-default-" and "_default1"
					// becomes "default2", both inline, and any other unknown name is rejected. A
					// null or empty summary is not checked.
					if(!(formBean.hasTemplate(recordSummary))&&"_default".equals(recordSummary)==false && "_default1".equals(recordSummary)==false) 
					{
						throw new ApplicationException("templateNotExistInForm",new String[]{recordSummary,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
					}
					else if(!(formBean.hasTemplate(recordSummary))&&"_default".equals(recordSummary)==true && "_default1".equals(recordSummary)==false)
					{
						taskBuilderForm.setRecordSummary("-default-");
						taskBuilderForm.setEmailTemplateStr("-default-");
						taskBuilderForm.setEmailTemplateType("as_Inline");
					}
					else if(!(formBean.hasTemplate(recordSummary))&&"_default".equals(recordSummary)==false && "_default1".equals(recordSummary)==true)
					{
						taskBuilderForm.setRecordSummary("default2");
						taskBuilderForm.setEmailTemplateStr("default2");
						taskBuilderForm.setEmailTemplateType("as_Inline");
					}					
				}
			
			} 
			else if(taskBuilderForm.getTaskType().intValue() == 21 || taskBuilderForm.getTaskType().intValue() == 20) {
				// types 20 and 21 share the field check below, and only 21 validates a criteria
				// tree first. The target form comes from the action, not from the workflow.
				String formLinkName = taskBuilderForm.getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				List<String> fieldsList = Arrays.asList(taskBuilderForm.getSetField());
				if(taskBuilderForm.getTaskType().intValue() == 21) 
				{	
					WorkFlowSymbolTable wfSymTable = null;
					// when the target form differs from the workflow's own form, the criteria is
					// validated against both forms. Otherwise, or when the workflow has no form,
					// it is validated against the target alone.
					if((appWFBean.getFormBean() !=null && !formLinkName.equals(appWFBean.getFormBean().getFormLinkName()))) 
					{
						wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(), frmBean);
					}
					else 
					{
						wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
					}
					taskBuilderForm.setWfSymtable(wfSymTable);
				}					
				for(Iterator fieldItr = fieldsList.iterator();fieldItr.hasNext();) 
				{
					String fieldLinkName = (String)fieldItr.next();
					// only the first dot splits. For "g.a.b", "g" must be a group field whose
					// group fields, keyed by label name, include "a.b".
					if(fieldLinkName.contains(".")) 
					{
						String parentField = fieldLinkName.substring(0,fieldLinkName.indexOf("."));
						if(frmBean.hasFormComponent(parentField) && frmBean.getFormComponentBean(parentField).isGroupField()) 
						{
							if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".")+1, fieldLinkName.length())))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
							}
						}
						else 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
	
					} 
					else 
					{
						// an undotted name may be a plain component, a composite sub component or
						// a unique composite sub field.
						if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					}
				}
			}	
			else if(taskBuilderForm.getTaskType().intValue() == 22) {
				// type 22 validates only its criteria, with the same two-form rule as type 21.
				String formLinkName = taskBuilderForm.getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				WorkFlowSymbolTable wfSymTable = null;
					if((appWFBean.getFormBean() !=null && !formLinkName.equals(appWFBean.getFormBean().getFormLinkName()))) 
					{
						wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(), frmBean);
					}
					else 
					{
						wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
					}
					taskBuilderForm.setWfSymtable(wfSymTable);
			}
			else if(taskBuilderForm.getTaskType().intValue() == 17)
			{
				if(taskBuilderForm.getScriptType() == DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType.intValue()) 
				{
					String functionName = taskBuilderForm.getFnName();
					String nameSpace = taskBuilderForm.getNamespace();
					String appLinkName = taskBuilderForm.getFnAppLinkName();
					Hashtable<String, Object> functionDetail = null;
					SymbolTable customActBean = symTable;
					// look the function up in the named application first, falling back to the current one
					if (appLinkName != null)
					{
						if (((ApplicationBean) symTable).hasApplication(appLinkName)) 
						{
							customActBean = symTable.getParticipatingSymbolTable(appLinkName);
						}
					
						// when the named app participates but has no symbol table, the current app
						// is searched with the app name as a prefix. For example, app "a" with
						// namespace "n" searches "a.n".
						if(customActBean == null) 
						{
							nameSpace = appLinkName + "." + nameSpace;
							customActBean = symTable;
						}
					}
					// lookup order is the chosen table with the namespace first. Next, if the
					// namespace names a participating app, that app is searched with no namespace,
					// else the same table with no namespace. Last comes appLinkName, a dot and the
					// current namespace. The first hit ends the search.
					functionDetail = customActBean.getFunction(functionName, nameSpace);
					if(functionDetail==null) 
					{
						if (((ApplicationBean) symTable).hasApplication(nameSpace))
						{
							customActBean = symTable.getParticipatingSymbolTable(nameSpace);
							nameSpace = null;
						}
						functionDetail = customActBean.getFunction(functionName, null);
					}
					if(functionDetail==null)
					{
						nameSpace = appLinkName + "." + nameSpace;
						functionDetail = customActBean.getFunction(functionName, nameSpace );
					}
					// this error carries line -1 rather than the action's line.
					if(functionDetail ==null) {
						throw new PopulateException("functionNotExistInCurrentApp",-1);
					}

					// the app and namespace where the function was found are written back to the
					// action.
					taskBuilderForm.setFnAppLinkName(customActBean.getAppLinkName());
					taskBuilderForm.setNamespace(nameSpace);
					Hashtable<Integer, String> paramDetails =  (Hashtable)functionDetail.get("params");
					String[] argArray = taskBuilderForm.getArgumentList();
					// with a param map, the argument count must equal the param count, and passing
					// none counts as a mismatch. With no param map, any argument is a mismatch
					// reported as "0". No arguments and no params pass.
					if((argArray == null||argArray.length==0) && paramDetails!=null && paramDetails.size()>0) 
					{
						LOGGER.log(Level.SEVERE,"::::::::Parameter Mismatch for the Function::::::::::{0}",functionName);
						throw new PopulateException("numArgMismatch",new String[]{functionName, String.valueOf(paramDetails.size())},-1);

					}
					if(argArray != null && argArray.length>0) 
					{
						List<FormComponentBean> argFormCompBeanList = new ArrayList();
						DelugeFormComponentBean formCompBean = null;
						DelugeFormBean frmSymTable = appWFBean.getFormBean();
						if(paramDetails!=null && argArray.length != paramDetails.size()) 
						{
							throw new PopulateException("numArgMismatch",new String[]{functionName, String.valueOf(paramDetails.size())},-1);
						}
						if(argArray.length>0 && paramDetails==null) 
						{
							throw new PopulateException("numArgMismatch",new String[]{functionName, "0"},-1);
						}

						// params are keyed by 0-based position, matching the argArray index.
						for(int argInd=0;argInd<argArray.length;argInd++) 
						{
							String compName = argArray[argInd];
							String argType = paramDetails.get(argInd);
							// an argument must be a field, composite sub component or unique
							// composite sub field of the workflow's own form, or that form's link
							// name.
							if(!frmSymTable.hasFormComponent(compName) && !frmSymTable.hasCompositeSubComponents(compName) && !compName.equals(frmSymTable.getFormLinkName()) && !frmSymTable.hasUniqueCompositeSubFieldComponent(compName)) 
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{compName, frmSymTable.getFormLinkName()},taskBuilderForm.getDsLineNum());
							}
							else if(compName.equals(frmSymTable.getFormLinkName()) && (!(argType.equals(compName)) && frmSymTable.hasFormComponent(compName) == false)) 
							{
								throw new PopulateException("expectingDatatype", new String[]{compName, argType}, -1);
							}
	
							// the form link name stands for the record and is replaced by "ID" in
							// the action's argument array. This happens even if a field shares
							// that name.
							if(compName.equals(frmSymTable.getFormLinkName())) 
							{
								formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean("ID");
								argArray[argInd] = "ID";
							}
							else 
							{
								// lookup precedence is composite sub component, then unique
								// composite sub field, then plain component.
								if(frmSymTable.hasCompositeSubComponents(compName)) 
								{	
									formCompBean = (DelugeFormComponentBean)frmSymTable.getCompositeSubComponentsMap().get(compName);
								}
								else if(frmSymTable.hasUniqueCompositeSubFieldComponent(compName)) 
								{
									formCompBean = (DelugeFormComponentBean)frmSymTable.getUniqueCompositeSubFieldComponentsMap().get(compName);
								}
								else 
								{
									formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);
								}
								String foundDataType = formCompBean.getDataType();
								// a field whose type is neither a Deluge type nor a subform is
								// checked by the data type of the field it refers to.
								if(OperatorConstants.isDelugeType(foundDataType) == false && formCompBean.isSubForm()==false) 
								{
									foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
								}
								// list-typed fields are accepted for any param type. All other
								// types must match exactly.
								if(!(argType.equals(foundDataType)) && FunctionsUtil.isList(foundDataType) == false) 
								{
									throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, taskBuilderForm.getDsLineNum());
								}
							}
							argFormCompBeanList.add(formCompBean);
						}
					}					
				}
				if(taskBuilderForm.getWfTree() != null)
				{
					WorkFlowSymbolTable wfSymtable = null;
					
					int customProcessWfType = taskBuilderForm.getScriptType();
					// type 5 workflows validate their script as custom process type 2, whatever
					// the action's script type.
					if(appWFBean.getType().intValue() == 5)
					{
						customProcessWfType =  2;
					}
					if(19 == customProcessWfType)
					{
						// the last argument is 102 when the workflow has no form and 101
						// otherwise.
						wfSymtable =  validateScheduleWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), appWFBean.getFormBean() == null ? 102 : 101);
					}
					else if(RestrictionUtil.isSubFormAction(customProcessWfType))
					{
						wfSymtable = workflowValidator.validate(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), customProcessWfType,taskBuilderForm.getFormCompLinkName());
					}
					else 
					{
						wfSymtable = workflowValidator.validate(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), customProcessWfType);	
					}
					taskBuilderForm.setWfSymtable(wfSymtable);
				}
			}
			else if(taskBuilderForm.getTaskType().intValue() == 16) 
			{
				// service and connector are resolved only when the action has no service name yet.
				// A preset name skips the connection checks and goes straight to the field
				// mapping.
				String serviceName = taskBuilderForm.getServiceName();
				String moduleName = taskBuilderForm.getModuleLinkName();
				if(serviceName == null) 
				{
					ZCConnector connector = null;
					DelugeAppBean appBean = (DelugeAppBean)symTable;
					// without an app connection map, the connection is fetched by link name, or by
					// the action's system service when no link name is given. Only from the app
					// IDE is a missing system service connection created and the connection
					// validated.
					if(appBean.getConnections() == null) 
					{
						String connectionLinkName = taskBuilderForm.getConnectionName();
						ZCConnection connection = null;
						try {
							if(connectionLinkName == null) 
							{
								Connections.SystemService systemService = taskBuilderForm.getSystemService();
								connection = ZCConnection.getInstance(systemService);
								if(appBean.isFromAppIDE()) 
								{
									if(connection == null) 
									{
										connection = ConnectionUtil.createIfNotExist(systemService);
									}
								}
							}
							else 
							{
								connection = ZCConnection.getInstance(connectionLinkName);
							}
						}
						catch(Exception ex) 
						{
							// any failure while fetching is reported as connection not found.
							LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Integration action", ex);
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
						}
						
						if(appBean.isFromAppIDE())
						{
							try
							{
								IntegrationUtil.validateConnection(appBean.getAppID(), connection, false, true);
							}
							catch (ValidationException exception) 
							{
								throw new ApplicationException(getValidationError(exception), exception.getArguments(null), taskBuilderForm.getDsLineNum());
							}
						}
						
						connector = connection.getConnector();
						taskBuilderForm.setConnectionId(connection.getConnectionId());
					} 
					else 
					{
						ConnectionInfo connectionInfo = null;
						String connectionLinkName = taskBuilderForm.getConnectionName();
						Connections.SystemService systemService = taskBuilderForm.getSystemService();
						// an internal system service with no connection name uses that service's
						// public connector and needs no app connection.
						if(connectionLinkName == null && systemService != null && taskBuilderForm.isInternalService()) 
						{
							connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
						}
						else 
						{
							try 
							{ 
								validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.WORKFLOW_ACTION);
								connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
								connector = connectionInfo.getConnector();
							} 
							catch(IntegrationDelugeException ex) 
							{
								// only a context mismatch and a missing connection are reported
								// here. Other integration errors fall through with connector still
								// null.
								switch(ex.getIntegrationError()) 
								{
									case CONNECTION_MISMATCH_FOR_CONTEXT: 
										connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
										throw new ApplicationException("integworkflow.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
									case CONNECTION_NOT_FOUND:
										throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
									default:
										break;
								}
							}
						}
					}
	
					assertConnectionForIntegrationAction(taskBuilderForm, connector);
					
					// the connector's display name replaces serviceName, which selects the service
					// field list below.
					serviceName = connector.getDisplayName();
					taskBuilderForm.setServiceName(connector.getDisplayName());
					taskBuilderForm.setConnectorId(connector.getVersionId());
					taskBuilderForm.setConnectorLinkName(connector.getLinkName());
					if(!ModuleUtil.isValidModule(connector, moduleName)) 
					{
						throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
					}
				}
				
				// taskFieldDetails maps service field names to form field link names. Every
				// mandatory service field must be mapped, while other service fields are optional
				// and unmapped ones are skipped. Each mapped form field is checked by the same
				// rules as types 20 and 21.
				JSONObject taskFieldDetails = taskBuilderForm.getFieldJson();
				JSONObject fieldDetails = com.zoho.creator.integration.IntegrationUtil.getMandAndOtherFields(serviceName, moduleName);
				Iterator mandatoryFieldDetails = ((JSONArray)fieldDetails.get("mandatoryFields")).iterator();
				Iterator otherFieldDetails = ((JSONArray)fieldDetails.get("otherFields")).iterator();
				
				// fields are checked on the workflow's own form, so this task type needs a
				// workflow with a form bean.
				String formLinkName = appWFBean.getFormBean().getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				
				ArrayList<String> mandApiFields = new ArrayList();
				ArrayList<String> mandFormFields = new ArrayList();
				ArrayList<String> otherApiFields = new ArrayList();
				ArrayList<String> otherFormFields = new ArrayList();
				while(mandatoryFieldDetails.hasNext()) 
				{
					String mandatoryField = (String)mandatoryFieldDetails.next();
					mandApiFields.add(mandatoryField);
					if(!taskFieldDetails.has(mandatoryField)) 
					{
						throw new PopulateException("mandatoryFieldNotExist", mandatoryField, taskBuilderForm.getDsLineNum());
					}
					String fieldLinkName = (String)taskFieldDetails.get(mandatoryField);
					mandFormFields.add(fieldLinkName);
					if(fieldLinkName.contains(".")) 
					{
						String parentField = fieldLinkName.substring(0,fieldLinkName.indexOf("."));
						if(frmBean.hasFormComponent(parentField) && frmBean.getFormComponentBean(parentField).isGroupField()) 
						{
							if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".")+1, fieldLinkName.length())))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
							}
						} 
						else 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					} 
					else 
					{
						if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName, frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					}
				}
				while(otherFieldDetails.hasNext()) 
				{
					String otherField = (String)otherFieldDetails.next();
					if(!taskFieldDetails.has(otherField)) 
					{
						continue;
					}
					String fieldLinkName = (String)taskFieldDetails.get(otherField);
					otherApiFields.add(otherField);
					otherFormFields.add(fieldLinkName);
					if(fieldLinkName.contains(".")) 
					{
						String parentField = fieldLinkName.substring(0,fieldLinkName.indexOf("."));
						if(frmBean.hasFormComponent(parentField) && frmBean.getFormComponentBean(parentField).isGroupField()) 
						{
							if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".")+1, fieldLinkName.length())))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
							}
						} 
						else 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					} 
					else 
					{
						if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) 
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName, frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
						}
					}
				}
				
				// each API array is parallel to its form array, so index i pairs a service field
				// with its form field, in the order the service lists them.
				taskBuilderForm.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
				taskBuilderForm.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
				taskBuilderForm.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
				taskBuilderForm.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
			}
			else if(taskBuilderForm.getTaskType().intValue() == 8)
			{
				// an action without a connection name is not checked here.
				String connectionLinkName = taskBuilderForm.getConnectionName();
				DelugeAppBean appBean = (DelugeAppBean)symTable;
				if(connectionLinkName != null)
				{
					// with an app connection map, the connection must exist there and serve
					// notifications, and its ConnectionInfo is kept on the action.
					if(appBean.getConnections() != null) 
					{
						try 
						{
							validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
						}
						catch(IntegrationDelugeException ex) 
						{
							switch(ex.getIntegrationError()) 
							{
								case CONNECTION_MISMATCH_FOR_CONTEXT: 
									ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
									throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
								case CONNECTION_NOT_FOUND:
									throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
								default:
									break;
							}
						}
						ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
						taskBuilderForm.setConnectionInfo(connectionInfo);
					}
					else 
					{
						// without the map, the connection is fetched by link name and must serve
						// notifications, and from the app IDE it is also validated. Only its id is
						// kept. The catches below run from specific to general, so validation and
						// context errors keep their own message and anything else becomes
						// connection not found.
						ZCConnection connection = null;
						try 
						{
							connection = ZCConnection.getInstance(connectionLinkName);
							assertConnectedServiceForContext(connection, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
							if(appBean.isFromAppIDE()) 
							{
								IntegrationUtil.validateConnection(appBean.getAppID(), connection, false, true);
							}
							taskBuilderForm.setConnectionId(connection.getConnectionId());
						}
						catch (ValidationException exception) 
						{
							throw new ApplicationException(getValidationError(exception), exception.getArguments(null), taskBuilderForm.getDsLineNum());
						}
						catch(IntegrationDelugeException ex) 
						{
							throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connection.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
						}
						catch(Exception ex) 
						{
							LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Send SMS action", ex);
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
						}
					}
				}
			}
		}
	}
		

	
}
