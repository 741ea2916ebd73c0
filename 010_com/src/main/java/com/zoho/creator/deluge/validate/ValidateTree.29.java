package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.holder.ExecutionWFBean;
import com.zoho.creator.edit.batchprocess.holder.FailureWFBean;
import com.zoho.creator.edit.batchprocess.holder.InitializationWFBean;
import com.zoho.creator.edit.batchprocess.holder.SuccessWFBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
    SymbolTable symTable = null;
    boolean isUpdate = false;

    public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow, String formLinkName, boolean isFromDS)
            throws Exception {
        // The workflow type name is the first child of the type-634 node. An unknown name maps to
        // -1 and is rejected with the workflow's line.
        String wfTypeStr = removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(634).getChild(0).getText());
        int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
        if (wfType == -1) {
            throw new ApplicationException("Invalid Workflow type", eachAppWorkFlow.getLine());
        }
        else {
            try {
                // dispatch to the validator matching the workflow type value
                switch (wfType) {
                // Types 1 and 6 are both validated as form workflows of type 1.
                case 1:
                case 6: {
                    FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
                    ((DelugeAppBean) symTable).addToAppWorkflows(formWfBean);
                    if (formWfBean.isNewScriptVersion()) {
                        ((DelugeAppBean) symTable).setisNewWorkflowVersion();
                    }
                    break;
                }
                case 2: {
                    // During a package publish, approval, payment, blueprint and batch workflows
                    // are skipped without any validation, so errors in them are not reported.
                    if (AppScriptUtil.isPackagePublish.get()) {
                        break;
                    }
                    com.zoho.creator.bean.workflow.ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow, formLinkName, isFromDS);
                    ((DelugeAppBean) symTable).addToApprovalWorkflows(approvalBean.getFormLinkName(), approvalBean);
                    break;
                }
                case 3:
                case 4: {
                    ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
                    ((DelugeAppBean) symTable).addToAppWorkflows(scheduleWfBean);
                    break;
                }
                case 5: {
                    FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 5);
                    ((DelugeAppBean) symTable).addToAppWorkflows(btnWfBean);
                    break;
                }
                case 7: {
                    if (AppScriptUtil.isPackagePublish.get()) {
                        break;
                    }
                    PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow, isFromDS);
                    ((DelugeAppBean) symTable).addToAppWorkflows(paymentWfBean);
                    break;
                }
                case 8: {
                    FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 8);
                    // The form workflow is still validated here, so its errors surface. A
                    // third-party form is left out of the app workflows unless this is an ADLM
                    // publish.
                    if(formWfBean.getFormBean().getIsThirdPartyForm() && !(AppScriptUtil.isADLMPublish.get())) {
						break;
					}
                    ((DelugeAppBean) symTable).addToAppWorkflows(formWfBean);
                    break;
				}
                case 10: {
                    if (AppScriptUtil.isPackagePublish.get()) {
                        break;
                    }
                    BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
                    ((DelugeAppBean) symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
                    break;
                }
                case 14: {
                    if (AppScriptUtil.isPackagePublish.get()) {
                        break;
                    }
                    BatchProcessBean batchBean = validateBatchWorkflow(eachAppWorkFlow, isFromDS);
                    ((DelugeAppBean) symTable).addToBatchProcess(batchBean.getFormBean().getFormLinkName(), batchBean);
                    break;
                }
                default:
                    break;
                }
            }
            catch(Exception ex) {
                String linkName = removeQuotesAndEscapeChars(eachAppWorkFlow.getChild(0).getText());
                logger.log(Level.SEVERE, "App workflow validator failed for the workflow :: linkname : {0}, type : {1}", new Object[] {linkName, wfType});
                throw ex;
            }
        }
    }

    /**
     * Parses a batch workflow node into a BatchProcessBean. It reads the attributes, picks a new
     * or existing bean, and then builds the variables and the four stage workflows that share the
     * same form and app bean.
     */
    private BatchProcessBean validateBatchWorkflow(CommonTree batchWorkflowTree, boolean isFromDS) throws Exception {
        // batch workflows are not allowed for platform imports or developer zone accounts
        if (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS ||
            PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
            throw new ApplicationException("#platformImportRestriction");
        }
        String formLinkName = null;
        String displayName = null;
        BatchProcessUtil.TriggerType triggerType = null;
        CommonTree criteriaTree = null;
        String startDateTime = null;
        BatchProcessUtil.RepeatFrequency repeat = null;
        BatchProcessUtil.BatchSize batchSize = null;
        BatchProcessUtil.BatchProcessStatus status = BatchProcessUtil.BatchProcessStatus.DISABLED;
        String batchWorkflowLinkName = removeQuotesAndEscapeChars(batchWorkflowTree.getChild(0).getText());
        CommonTree blueprintProps = (CommonTree) batchWorkflowTree.getFirstChildWithType(54);
        // Properties are read in order, so a label given twice keeps its last value.
        for (int i = 0; i < blueprintProps.getChildCount(); i++) {
            CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
            HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
            String label = (String) property.get("LABEL");
            Object val = property.get("LABELCONTENT");
            int lineNum = (Integer) property.get("LINE_NUM");
            if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {
                displayName = removeQuotes(val.toString());
            }
            else if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
                // the form may come with a criteria attached
                if (((CommonTree) val).getType() == 19) {
                    criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
                    formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
                    criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
                } else {
                    formLinkName = removeQuotes(val.toString());
                }
                // The form must already exist in the app. The error carries the property's own
                // line number.
                if(!symTable.hasForm(formLinkName)) {
                    throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
                }
            }
            else if(label.equals(AppSyntax.APPWORKFLOW.EVENT.getLabel())) {
                // Any event text other than "On Schedule" (case-insensitive) is taken as an import
                // trigger.
                triggerType = "On Schedule".equalsIgnoreCase(removeQuotes(val.toString())) ? BatchProcessUtil.TriggerType.SCHEDULE : BatchProcessUtil.TriggerType.IMPORT;
            }
            else if (label.equals(AppSyntax.APPWORKFLOW.START.getLabel())) {
            	startDateTime = removeQuotes(val.toString());
			}
            else if (label.equals(AppSyntax.APPWORKFLOW.FREQUENCY.getLabel())) {
                repeat = BatchProcessUtil.RepeatFrequency.fromDisplayValue(val.toString());
			}
            else if (label.equals(AppSyntax.APPWORKFLOW.BATCH_SIZE.getLabel())) {
                // The size must be a plain integer string, because Integer.parseInt throws
                // NumberFormatException on anything else.
                batchSize = BatchProcessUtil.BatchSize.fromIntValue(Integer.parseInt(val.toString()));
			}
            else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
            	// Status stays DISABLED unless the value is "active" in any case. Any other value
            	// does not change it.
            	if ("active".equalsIgnoreCase(val.toString())) {
            		status = BatchProcessUtil.BatchProcessStatus.ENABLED;
				}
			}
        }

        BatchProcessBean batchProcessBean;
        // There are three cases. A fresh import builds a new bean. An update reuses the stored
        // bean for the same form and link name. Otherwise a new bean is allowed only when the app
        // itself is flagged as an update, and any other case is treated as a renamed link name.
        if (!isUpdate) {
            batchProcessBean = BatchProcessBean.getInstance();
            batchProcessBean.setLinkName(batchWorkflowLinkName);
            batchProcessBean.setFormLinkName(formLinkName);
            batchProcessBean.setTriggerType(triggerType);
        }
        else if (((DelugeAppBean) symTable).hasBatchWorkflow(formLinkName, batchWorkflowLinkName)) {
            batchProcessBean = ((DelugeAppBean) symTable).getBatchWorkflow(formLinkName, batchWorkflowLinkName);
            batchProcessBean.setUpdate(true);
        }
        else if(((DelugeAppBean) symTable).isUpdate()) {
            batchProcessBean = BatchProcessBean.getInstance();
            batchProcessBean.setLinkName(batchWorkflowLinkName);
            batchProcessBean.setFormLinkName(formLinkName);
            batchProcessBean.setTriggerType(triggerType);
        } else {
            throw new ApplicationException("workflowLinkNameChange", "Application IDE", batchWorkflowTree.getLine());
        }
        // The form bean is set before the stage beans are built, because each stage copies its
        // form and app bean from here.
        batchProcessBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));

        // Only a reused bean is marked as an update. Its stored trigger type is compared with the
        // parsed one. A new bean was just given the parsed type, so the check cannot fail for it.
        if (batchProcessBean.isUpdate() && !triggerType.equals(batchProcessBean.getTriggerType())) {
            throw new ApplicationException("Batch workflow trigger type cannot be modified", batchWorkflowTree.getLine());
        }

        // Start time and frequency are stored only for scheduled batches. For import-triggered
        // batches they are parsed but dropped.
        if (triggerType.equals(BatchProcessUtil.TriggerType.SCHEDULE)) {
			batchProcessBean.setScheduleDateTime(startDateTime);
			batchProcessBean.setRepeatFrequency(repeat);
        }
        batchProcessBean.setDisplayName(displayName);
        batchProcessBean.setCriteriaTree(criteriaTree);
        batchProcessBean.setBatchSize(batchSize);
        batchProcessBean.setStatus(status);

        CommonTree variables = (CommonTree) batchWorkflowTree.getFirstChildWithType(495);
        // One variable store is shared by the initialization, execution, success and failure
        // stages, so each of them sees the declared batch variables.
        BatchVariableStore variableStore = BatchVariableStore.getInstance();
        if (variables != null) {
        	// Sequence numbers count only accepted declarations, starting at 1. For example,
        	// children of types 36, other, 36 get numbers 1 and 2.
        	int sequenceNumber = 1;
        	for (int i = 0; i < variables.getChildCount(); i++) {
        		CommonTree eachprop = (CommonTree) variables.getChild(i);
        		// Only nodes of type 36 are variable declarations. Child 0 holds the data type
        		// name and child 1 the variable name.
        		if (eachprop.getType() == 36) {
        			String variableName = eachprop.getChild(1).toString();
        			// A repeated variable name within one batch workflow is rejected, citing the
        			// workflow's line.
        			if (batchProcessBean.hasVariable(variableName)) {
        				throw new ApplicationException("batchVariableAlreadyExists", new String[] {variableName, batchWorkflowLinkName}, batchWorkflowTree.getLine());
					}
        			BatchProcessBean.VariableBean variable = batchProcessBean.new VariableBean();
                    BatchProcessUtil.DataType dataType = BatchProcessUtil.DataType.fromDisplayName(eachprop.getChild(0).toString());
        			variable.setDataType(dataType);
        			variable.setName(variableName);
        			variable.setSequenceNumber(sequenceNumber);
        			batchProcessBean.addVariable(variable);

                    variableStore.addVariableForSave(null, variableName, null, dataType.getDelugeDataTypeAsString());
        			sequenceNumber++;
				}
        	}
		}

        InitializationWFBean initializationWFBean;
        // The initialization stage is reused based on the update flag. The other three stages are
        // created whenever they are absent.
        if (!batchProcessBean.isUpdate()) {
            initializationWFBean = InitializationWFBean.getInstance();
            batchProcessBean.setInitializationWFBean(initializationWFBean);
        }
        else {
            initializationWFBean = batchProcessBean.getInitializationWFBean();
        }
        initializationWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
        initializationWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
        initializationWFBean.setAppBean((SymbolTable)batchProcessBean.getFormBean().getAppBean());
        initializationWFBean.setVariableStore(variableStore);
        AppWorkflowBean.AppWorkflowGroupBean initGroupBean = initializationWFBean.addGroup();
        initGroupBean.setGroupLinkName("Group_0");
        initGroupBean.setGroupDisplayName("Group_0");
        CommonTree startBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(582);
        if (startBlock != null) {
            CommonTree groupTree = (CommonTree) startBlock.getChild(0);
            // Only the first child of a group node of type 644 becomes an action. Each stage
            // therefore carries at most one action, named Action_1.
            if (groupTree != null && groupTree.getType() == 644) {
                TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree)groupTree.getChild(0), initializationWFBean.getFormBean(), initializationWFBean);
                taskBean.setScriptType(47);
                initGroupBean.addAction(taskBean);
                taskBean.setLinkName("Action_1");
                taskBean.setName("Action 1");
            }
        }

        ExecutionWFBean executeWFBean;
        if (batchProcessBean.getExecutionWFBean() == null) {
            executeWFBean = ExecutionWFBean.getInstance();
            batchProcessBean.setExecutionWFBean(executeWFBean);
        }
        else {
            executeWFBean = batchProcessBean.getExecutionWFBean();
        }
        executeWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
        executeWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
        executeWFBean.setAppBean((SymbolTable)batchProcessBean.getFormBean().getAppBean());
        executeWFBean.setVariableStore(variableStore);
        AppWorkflowBean.AppWorkflowGroupBean executeGroupBean = executeWFBean.addGroup();
        executeGroupBean.setGroupLinkName("Group_0");
        executeGroupBean.setGroupDisplayName("Group_0");
        CommonTree executeBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(455);
        if (executeBlock != null) {
            CommonTree groupTree = (CommonTree) executeBlock.getChild(0);
            if (groupTree != null && groupTree.getType() == 644) {
                TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree)groupTree.getChild(0), executeWFBean.getFormBean(), executeWFBean);
                taskBean.setScriptType(48);
                executeGroupBean.addAction(taskBean);
                taskBean.setLinkName("Action_1");
                taskBean.setName("Action 1");
            }
        }

        SuccessWFBean successWFBean;
        if (batchProcessBean.getSuccessWFBean() == null) {
            successWFBean = SuccessWFBean.getInstance();
            batchProcessBean.setSuccessWFBean(successWFBean);
        }
        else {
            successWFBean = batchProcessBean.getSuccessWFBean();
        }
        successWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
        successWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
        successWFBean.setAppBean((SymbolTable)batchProcessBean.getFormBean().getAppBean());
        successWFBean.setVariableStore(variableStore);
        AppWorkflowBean.AppWorkflowGroupBean successGroupBean = successWFBean.addGroup();
        CommonTree successBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(661);
        successGroupBean.setGroupLinkName("Group_0");
        successGroupBean.setGroupDisplayName("Group_0");
        if (successBlock != null) {
            CommonTree groupTree = (CommonTree) successBlock.getChild(0);
            if (groupTree != null && groupTree.getType() == 644) {
            	TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree)groupTree.getChild(0), successWFBean.getFormBean(), successWFBean);
                taskBean.setScriptType(49);
                successGroupBean.addAction(taskBean);
                taskBean.setLinkName("Action_1");
                taskBean.setName("Action 1");
            }
        }

        FailureWFBean failureWFBean;
        if (batchProcessBean.getFailureWFBean() == null) {
            failureWFBean = FailureWFBean.getInstance();
            batchProcessBean.setFailureWFBean(failureWFBean);
        }
        else {
            failureWFBean = batchProcessBean.getFailureWFBean();
        }
        failureWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
        failureWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
        failureWFBean.setAppBean((SymbolTable)batchProcessBean.getFormBean().getAppBean());
        failureWFBean.setVariableStore(variableStore);
        AppWorkflowBean.AppWorkflowGroupBean failureGroupBean = failureWFBean.addGroup();
        CommonTree failureBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(662);
        failureGroupBean.setGroupLinkName("Group_0");
        failureGroupBean.setGroupDisplayName("Group_0");
        if (failureBlock != null) {
            CommonTree groupTree = (CommonTree) failureBlock.getChild(0);
            if (groupTree != null && groupTree.getType() == 644) {
            	TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree)groupTree.getChild(0), failureWFBean.getFormBean(), failureWFBean);
                taskBean.setScriptType(49);
                failureGroupBean.addAction(taskBean);
                taskBean.setLinkName("Action_1");
                taskBean.setName("Action 1");
            }
        }
        return batchProcessBean;
    }

}
