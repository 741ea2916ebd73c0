package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree
{
	public void convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean, FormWorkflowBean formWfBean) throws Exception {
		
		
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for(int i=0;i<groupTree.getChildCount();i++)
		{
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			// token type 8 holds the group criteria, every other child is an action
			if(eachTaskTree.getType() == 8){
				// If several criteria nodes appear, the last one processed wins.
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));
			}else{
				// The number comes from the workflow's task count before this action is added, so
				// a count of 3 gives "Action_4" and "Action 4".
				int seqNumber = appWfBean.getTaskCount()+1;
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				// Workflows of type 10 get script type 101 and take no form or subform link names.
				if(formWfBean.getType().intValue() == 10)
				{
					taskBean.setScriptType(101);
				}
				else
				{
					taskBean.setScriptType(formWfBean.getFormEventType());
					taskBean.setFormCompLinkName(formWfBean.getFormCompLinkName());
					taskBean.setSubFormCompLinkName(formWfBean.getSubFormCompLinkName());
				}
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_"+seqNumber);
				taskBean.setName("Action "+seqNumber);
			}
		}
	}
	
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2(CommonTree taskTree, DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception {
		
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());

		// dispatch on the parser token type of the task node
		if(taskTree.getType() == 282)
		{
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
		}
		else if(taskTree.getType() == 7)
		{
			// Type 7 wraps the statement, so validation runs on its first child, not the wrapper.
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
		}
		else if(taskTree.getType() == 28)
		{
			// function calls are only allowed in custom action workflows (type 5)
			if(5 == appWfbean.getType().intValue())
			{
				CommonTree functionNode = (CommonTree)taskTree.getChild(0);
				// With no function node, the bean keeps only its line number.
				if(functionNode != null)
				{
					String functionName = functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;
					CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(30);
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree)appNameVar.getFirstChildWithType(36) : null;
					// An app qualifier without a namespace child is itself the namespace, unless
					// it is "thisapp".
					if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null)
					{
						String firstKey = appNameVar.getChild(0).getText();
						if(!firstKey.equals("thisapp"))
						{
							nameSpace = firstKey;
						}
					}
					else if(nameSpaceTree != null && appNameVar == null)
					{
						nameSpace = nameSpaceTree.getChild(0).getText();
					}
					else if(appNameVar != null && nameSpaceTree != null)
					{
						nameSpace = nameSpaceTree.getChild(0).getText();	
						appLinkName = appNameVar.getChild(0).getText();
					}
					if("thisapp".equals(appLinkName))
					{
						appLinkName = null;
					}
					appWfTaskBean.setNamespace(nameSpace);
					appWfTaskBean.setFnName(functionName);
					CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(32);
					// The argument list is set only when arguments exist and holds each argument
					// node's text.
					if(argumentsTree != null && argumentsTree.getChildCount() > 0)
					{
						String[] compArray = new String[argumentsTree.getChildCount()];
						for(int argInd = 0;argInd < argumentsTree.getChildCount(); argInd++)
						{
							CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
							compArray[argInd] = argTree.getText(); 
						}
						appWfTaskBean.setArgumentList(compArray);
					}
					appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
				}
			}
			else
			{
				// Function-call tasks outside type 5 workflows always fail here.
				throw new ApplicationException("supported in custom action workflow type");
			}
		}

		// Any other token type returns a bean with only the line number set.
		return appWfTaskBean;
	}
}
