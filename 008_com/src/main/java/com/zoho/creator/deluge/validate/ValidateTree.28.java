package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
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
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validator state shared across calls: symTable must be a DelugeAppBean, since the batch code
 * casts it, and isUpdate selects whether existing batch workflows are looked up and reused.
 */
public class ValidateTree {
	
	SymbolTable symTable = null;
	boolean isUpdate = false;
	
	/**
	 * Validates a batch workflow tree and builds its batch process bean, including its variables
	 * and its initialization, execution, success and failure workflows.
	 */
	private BatchProcessBean validateBatchWorkflow (CommonTree batchWorkflowTree, boolean isFromDS) throws Exception
	{
		// && binds tighter than ||, so the owner-account check rejects the import even when
		// isFromDS is false; the platform service type is rejected only together with isFromDS.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID()))
		{
			throw  new ApplicationException("#platformImportRestriction");
		}
		String formLinkName = null;
		String displayName = null;
		BatchProcessUtil.TriggerType triggerType = null;
		CommonTree criteriaTree = null;
		String scheduleDate = null;
		String scheduleTime = null;
		BatchProcessUtil.RepeatFrequency repeat = null;
		BatchProcessUtil.BatchSize batchSize = null;
		Object val;
		int lineNum;
		BatchProcessUtil.BatchProcessStatus status = BatchProcessUtil.BatchProcessStatus.DISABLED;
		String batchWorkflowLinkName = removeQuotesAndEscapeChars(batchWorkflowTree.getChild(0).getText());
		CommonTree blueprintProps = (CommonTree) batchWorkflowTree.getFirstChildWithType(54);
		for(int i=0;i<blueprintProps.getChildCount();i++)
		{
			CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			val = property.get("LABELCONTENT");
			// The cast unboxes, so every property must carry an Integer LINE_NUM.
			lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel()))
			{
				displayName = removeQuotes(val.toString());
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				// A type-19 value carries a criteria: the form name is the first child of its
				// type-26 child, and the criteria is that child's type-8 subtree. Any other value
				// is the form name itself.
				if(((CommonTree) val).getType() == 19)
				{
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName =  removeQuotes(val.toString());
				}
				// The named form must already exist in the app; the error reports the property's
				// own line.
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.EVENT.getLabel()))
			{
				// Any event text other than "On Schedule" (case-insensitive) becomes an import
				// trigger.
				triggerType = "On Schedule".equalsIgnoreCase(removeQuotes(val.toString())) ? BatchProcessUtil.TriggerType.SCHEDULE : BatchProcessUtil.TriggerType.IMPORT;
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.START.getLabel()))
			{
				String startDateTime = removeQuotes(val.toString());
				// Date and time are split on one space, e.g. "A B" gives date "A" and time "B";
				// anything after a second space is dropped.
				String[] parts = startDateTime.split(" ");
				scheduleDate = parts[0].trim();
				scheduleTime = parts[1].trim();
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.FREQUENCY.getLabel()))
			{
				repeat = BatchProcessUtil.RepeatFrequency.fromDisplayValue(val.toString());
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.BATCH_SIZE.getLabel()))
			{
				// The size must be an integer string, or parseInt throws NumberFormatException.
				batchSize = BatchProcessUtil.BatchSize.fromIntValue(Integer.parseInt(val.toString()));
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
			{
				// Status stays DISABLED unless the value is "active", case-insensitive.
				if("active".equalsIgnoreCase(val.toString()))
				{
					status = BatchProcessUtil.BatchProcessStatus.ENABLED;
				}
			}
		}
		BatchProcessBean batchProcessBean;
		// Outside update mode a new bean is always built. In update mode a bean with a matching
		// form and link name is reused and flagged, so the later checks treat it as existing.
		if(!isUpdate)
		{
			batchProcessBean = BatchProcessBean.getInstance();
			batchProcessBean.setLinkName(batchWorkflowLinkName);
			batchProcessBean.setFormLinkName(formLinkName);
			batchProcessBean.setTriggerType(triggerType);
		}
		else
		{
			if (((DelugeAppBean) symTable).hasBatchWorkflow(formLinkName, batchWorkflowLinkName)) 
			{
				batchProcessBean = ((DelugeAppBean) symTable).getBatchWorkflow(formLinkName,batchWorkflowLinkName);
				batchProcessBean.setUpdate(true);
			}
			else 
			{
				// An unknown link name in update mode is read as a rename and rejected, unless the
				// app bean itself is in update mode, when a new bean is created.
				if (!((DelugeAppBean) symTable).isUpdate()) 
				{
					throw new ApplicationException("workflowLinkNameChange", "Application IDE", batchWorkflowTree.getLine());
				}
				batchProcessBean = BatchProcessBean.getInstance();
				batchProcessBean.setLinkName(batchWorkflowLinkName);
				batchProcessBean.setFormLinkName(formLinkName);
				batchProcessBean.setTriggerType(triggerType);
			}
		}
		batchProcessBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		// An existing batch workflow cannot change between schedule and import triggers.
		if(batchProcessBean.isUpdate() && !triggerType.equals(batchProcessBean.getTriggerType()))
		{
			throw new ApplicationException("Batch workflow trigger type cannot be modified",batchWorkflowTree.getLine());
		}
		// Date, time and frequency are copied only for scheduled triggers; for imports any parsed
		// values are ignored.
		if(triggerType.equals(BatchProcessUtil.TriggerType.SCHEDULE))
		{
			batchProcessBean.setScheduleDate(scheduleDate);
			batchProcessBean.setScheduleTime(scheduleTime);
			batchProcessBean.setRepeatFrequency(repeat);
		}
		batchProcessBean.setDisplayName(displayName);
		batchProcessBean.setCriteriaTree(criteriaTree);
		batchProcessBean.setBatchSize(batchSize);
		batchProcessBean.setStatus(status);
		CommonTree variables = (CommonTree) batchWorkflowTree.getFirstChildWithType(468);
		// This one store is shared by all four workflows built below, so each sees the declared
		// batch variables.
		BatchVariableStore variableStore = BatchVariableStore.getInstance();
		if(variables != null)
		{
			// Numbering starts at 1 and counts only type-36 children, e.g. three declarations get
			// 1, 2 and 3 even with other children between them.
			int sequenceNumber = 1;
			for(int i=0;i<variables.getChildCount();i++)
			{
				CommonTree eachprop = (CommonTree) variables.getChild(i);
				if(eachprop.getType() == 36)
				{
					String variableName = eachprop.getChild(1).toString();
					// Duplicate names within one batch workflow are rejected at the workflow's
					// line.
					if(batchProcessBean.hasVariable(variableName))
					{
						throw new ApplicationException("batchVariableAlreadyExists",new String[] {variableName,batchWorkflowLinkName},batchWorkflowTree.getLine());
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
		// The initialization bean is reused only for an existing workflow; the other three are
		// reused whenever the bean already holds one.
		if(!batchProcessBean.isUpdate())
		{
			initializationWFBean = InitializationWFBean.getInstance();
			batchProcessBean.setInitializationWFBean(initializationWFBean);
		}
		else
		{
			initializationWFBean = batchProcessBean.getInitializationWFBean();
		}
		initializationWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
		initializationWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
		initializationWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
		initializationWFBean.setVariableStore(variableStore);
		AppWorkflowBean.AppWorkflowGroupBean initGroupBean = initializationWFBean.addGroup();
		initGroupBean.setGroupLinkName("Group_0");
		initGroupBean.setGroupDisplayName("Group_0");
		
		CommonTree startBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(548);
		if(startBlock != null)
		{
			CommonTree groupTree = (CommonTree) startBlock.getChild(0);
			// An action is added only when the block's first child is of type 610; otherwise the
			// group stays empty.
			if(groupTree != null && groupTree.getType() == 610)
			{
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree) groupTree.getChild(0), initializationWFBean.getFormBean(), initializationWFBean);
				taskBean.setScriptType(47);
				initGroupBean.addAction(taskBean);
				// Each group gets at most one action here, so the fixed link name and label do not
				// clash within a group.
				taskBean.setLinkName("Action_1");
				taskBean.setName("Action 1");
			}
		}
		ExecutionWFBean executeWFBean;
		if(batchProcessBean.getExecutionWFBean() == null)
		{
			executeWFBean = ExecutionWFBean.getInstance();
			batchProcessBean.setExecutionWFBean(executeWFBean);
		}
		else
		{
			executeWFBean = batchProcessBean.getExecutionWFBean();
		}
		executeWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
		executeWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
		executeWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
		executeWFBean.setVariableStore(variableStore);
		AppWorkflowBean.AppWorkflowGroupBean executeGroupBean = executeWFBean.addGroup();
		executeGroupBean.setGroupLinkName("Group_0");
		executeGroupBean.setGroupDisplayName("Group_0");
		CommonTree executeBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(428);
		
		if(executeBlock != null)
		{
			CommonTree groupTree = (CommonTree) executeBlock.getChild(0);
			if(groupTree != null && groupTree.getType() == 610)
			{
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree) groupTree.getChild(0), executeWFBean.getFormBean(), executeWFBean);
				taskBean.setScriptType(48);
				executeGroupBean.addAction(taskBean);
				taskBean.setLinkName("Action_1");
				taskBean.setName("Action 1");
			}
		}
		SuccessWFBean successWFBean;
		if(batchProcessBean.getSuccessWFBean() == null)
		{
			successWFBean = SuccessWFBean.getInstance();
			batchProcessBean.setSuccessWFBean(successWFBean);
		}
		else
		{
			successWFBean = batchProcessBean.getSuccessWFBean();
		}
		successWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
		successWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
		successWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
		successWFBean.setVariableStore(variableStore);
		AppWorkflowBean.AppWorkflowGroupBean successGroupBean = successWFBean.addGroup();
		CommonTree successBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(627);
		successGroupBean.setGroupLinkName("Group_0");
		successGroupBean.setGroupDisplayName("Group_0");
		if(successBlock != null)
		{
			CommonTree groupTree = (CommonTree) successBlock.getChild(0);
			if(groupTree != null && groupTree.getType() == 610)
			{
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree) groupTree.getChild(0), successWFBean.getFormBean(), successWFBean);
				taskBean.setScriptType(49);
				successGroupBean.addAction(taskBean);
				taskBean.setLinkName("Action_1");
				taskBean.setName("Action 1");
			}
		}
		FailureWFBean failureWFBean;
		if(batchProcessBean.getFailureWFBean() == null)
		{
			failureWFBean = FailureWFBean.getInstance();
			batchProcessBean.setFailureWFBean(failureWFBean);
		}
		else
		{
			failureWFBean = batchProcessBean.getFailureWFBean();
		}
		failureWFBean.setFormLinkName(batchProcessBean.getFormLinkName());
		failureWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
		failureWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
		failureWFBean.setVariableStore(variableStore);
		AppWorkflowBean.AppWorkflowGroupBean failureGroupBean = failureWFBean.addGroup();
		CommonTree failureBlock = (CommonTree) batchWorkflowTree.getFirstChildWithType(628);
		failureGroupBean.setGroupLinkName("Group_0");
		failureGroupBean.setGroupDisplayName("Group_0");
		if(failureBlock != null)
		{
			CommonTree groupTree = (CommonTree) failureBlock.getChild(0);
			if(groupTree != null && groupTree.getType() == 610)
			{
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2((CommonTree) groupTree.getChild(0), failureWFBean.getFormBean(), failureWFBean);
				taskBean.setScriptType(49);
				failureGroupBean.addAction(taskBean);
				taskBean.setLinkName("Action_1");
				taskBean.setName("Action 1");
			}
		}
		return batchProcessBean;
	}

}
