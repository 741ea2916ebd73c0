package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	public void convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean,FormWorkflowBean formWfBean) throws Exception{
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for (int i = 0; i < groupTree.getChildCount(); i++) {
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			// node type 8 holds the group's criteria
			if(eachTaskTree.getType() == 8){
				groupBean.setGroupCriteriaTree((CommonTree)eachTaskTree.getChild(0));
			}else{
				// Taken before the task is built and added, so the name uses the current count
				// plus one: with a count of 2, the names become "Action_3" and "Action 3".
				int seqNumber = appWfBean.getTaskCount() + 1;
				com.zoho.creator.taskbuilder.TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				// Workflow type 10 gets script type 101 and no form or subform link names. Every
				// other type copies the event type and both link names.
				if(formWfBean.getType().intValue() == 10){
					taskBean.setScriptType(101);
				}else{
					taskBean.setScriptType(formWfBean.getFormEventType());
					taskBean.setFormCompLinkName(formWfBean.getFormCompLinkName());
					taskBean.setSubFormCompLinkName(formWfBean.getSubFormCompLinkName());
				}
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_" + seqNumber);
				taskBean.setName("Action " + seqNumber);
			}
		}
	}
	
	public com.zoho.creator.taskbuilder.TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2(CommonTree taskTree, DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception {

		com.zoho.creator.taskbuilder.TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		// Set for every node type. Types other than 281, 7 and 28 return a bean that carries only
		// this line number.
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		if(taskTree.getType() == 281){
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
		}else if (taskTree.getType() == 7) {
			// Type 7 wraps the statement, so only its first child is validated.
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
		} else if (taskTree.getType() == 28) {
			// custom action function calls are only allowed in workflow type 5
			if (5 == appWfbean.getType().intValue()) {
				CommonTree functionNode = (CommonTree) taskTree.getChild(0);
				// Without a function node, the bean gets no function name or script type.
				if (functionNode != null) {
					String functionName = functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;
					CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(36) : null;
					// With no namespace node, the first key is the namespace unless it is
					// "thisapp", in which case the namespace stays null.
					if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
						String firstKey = appNameVar.getChild(0).getText();
						if(!firstKey.equals("thisapp"))
						{
							nameSpace = firstKey;
						}
					} else if (nameSpaceTree != null && appNameVar == null) {
						nameSpace = nameSpaceTree.getChild(0).getText();
					} else if (appNameVar != null && nameSpaceTree != null) {
						// When both nodes exist, the namespace comes from the namespace node and
						// the first key becomes the app link name.
						nameSpace = nameSpaceTree.getChild(0).getText();
						appLinkName = appNameVar.getChild(0).getText();
					}
					if("thisapp".equals(appLinkName)) {
                        appLinkName = null;
					}
					appWfTaskBean.setNamespace(nameSpace);
					appWfTaskBean.setFnName(functionName);

					// Iterates the arguments
					CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
					// The argument list stays unset when there are no arguments. Only each
					// argument node's text is kept.
					if (argumentsTree != null && argumentsTree.getChildCount() > 0) {
						String[] compArray = new String[argumentsTree.getChildCount()];
						for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
							CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
							compArray[argInd] = argTree.getText();
						}
						appWfTaskBean.setArgumentList(compArray);
					}
					appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
				}
			} else {
				throw new ApplicationException("supported in custom action workflow type");
			}
		}
		return appWfTaskBean;
	}
	
}
