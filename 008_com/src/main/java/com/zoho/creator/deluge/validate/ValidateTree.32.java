package com.zoho.creator.deluge.validate;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;

/**
 * Builds workflow beans from parsed workflow trees; symTable must be a DelugeAppBean and isUpdate
 * chooses between creating and reusing workflows.
 */
public class ValidateTree {

	SymbolTable symTable = null;
	boolean isUpdate = false;
	
	public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree, int wfType) throws Exception {
		
		FormWorkflowBean formWfBean = null;
		String linkName = removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
		if(!isUpdate){
			formWfBean = FormWorkflowBean.getInstance(wfType, symTable);
			formWfBean.setWorkflowLinkName(linkName);
		}
		else{
			if (((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
				formWfBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
				formWfBean.setAppBean(symTable);
				int newWfType = formWfBean.getType();
				if(wfType!=newWfType){
					// On update the requested type must equal the stored one, except that a stored
					// type 6 may be updated as type 1; any other mismatch throws. Type 6 is set
					// below whenever a button is given.
					if(wfType==1 && newWfType==6){
					}else{
						throw new ApplicationException("zc.settings.appide.workflow", "type", formWFTree.getLine());
					}
				}
			}
			else if (!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", formWFTree.getLine());
			}
			else {
				formWfBean = FormWorkflowBean.getInstance(wfType, symTable);
				formWfBean.setWorkflowLinkName(linkName);
			}
		}
		if (formWFTree.getFirstChildWithType(111) != null) {
			formWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(formWFTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		// The duplicate check applies only to creation; on update an existing link name means the
		// workflow is reused.
		if (!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", formWfBean.getWorkflowLinkName(), formWFTree.getLine());
		}
		if(wfType == 5 && formWFTree.getFirstChildWithType(478)!=null){
			String executionType = formWFTree.getFirstChildWithType(478).getChild(0).getText();
			AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionType);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
		}
		
		CommonTree appWorkflowProps = (CommonTree) formWFTree.getFirstChildWithType(54);
		int wfSatus =  1;
		
		for(int i=0;i<appWorkflowProps.getChildCount();i++){
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				String formLinkName = null;
				//field criteria
				CommonTree criteriaTree = null;
				// A type 19 value carries a form with a filter: the form name is the first child
				// of the type 26 node and the filter is its type 8 child. A plain value leaves the
				// criteria null.
				if(((CommonTree) val).getType()==19){
					criteriaTree =(CommonTree) ((CommonTree) val).getFirstChildWithType(26); 
					//Getting form name from the criteria tree
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					//Getting filter tree 
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				}else{
					formLinkName = removeQuotes(val.toString());
				}
				formWfBean.setFormLinkName(formLinkName);
				// The form must already be in the symbol table, otherwise the line of the property
				// is reported.
				if (symTable.hasForm(formLinkName)) {
					formWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				}else{
				throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);	
				}
				//setting field criteria 
				formWfBean.setWfBaseCriteria(criteriaTree);
				
			}else if(label.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel())){
				String btnLinkName = removeQuotes(val.toString().trim());
				formWfBean.setBtnLinkName(btnLinkName);
			}else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())){
				// Status defaults to active (1); only "inactive", in any case, gives 0.
				wfSatus = "inactive".equalsIgnoreCase(val.toString())?0:1;
			}
		}
		
		formWfBean.setStatus(wfSatus);
		
		if(formWfBean.getBtnLinkName()!=null){
			// This runs after the property loop, so a button link name makes the type 6 whatever
			// wfType was passed in.
			formWfBean.setType(6);
		}
		
		if(formWFTree.getFirstChildWithType(287) != null){
			//new script
			formWfBean.setisNewScriptVersion();
			CommonTree taskTree = (CommonTree)formWFTree.getFirstChildWithType(287); 
			CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(629);
		
			// An explicit execution context wins; without one a button workflow defaults to
			// "click".
			if(formWFTree.getFirstChildWithType(286) != null){
				String executionContex = formWFTree.getFirstChildWithType(286).getChild(0).getText();
				AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}else if(formWfBean.getBtnLinkName()!=null){
				AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}
			//parse custom tree
			validateCustomTask(formWfBean, customTree);
			
			CommonTree appWorkflowGroups =(CommonTree) formWFTree.getFirstChildWithType(274);
			if(appWorkflowGroups != null){
				for(int i=0;i<appWorkflowGroups.getChildCount();i++){
					CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean, formWfBean);
					// Groups are named by position, Group_0, Group_1 and so on, after conversion.
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}else if(formWFTree.getFirstChildWithType(286) != null){
			formWfBean.setisNewScriptVersion();
			String executionContex = formWFTree.getFirstChildWithType(286).getChild(0).getText();
			AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
			
			CommonTree appWorkflowGroups =(CommonTree) formWFTree.getFirstChildWithType(274);
			String wfTypeStr = appWorkflowGroups.getChild(0).getText();
			// "field" is looked up as it stands and other events get an "on" prefix, so "submit"
			// becomes "onsubmit" here and "on submit" for the form event type below.
			String wfContextTypeStr = wfTypeStr.equalsIgnoreCase("field")?wfTypeStr:"on"+wfTypeStr;
			formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));
			wfContextTypeStr="on "+wfTypeStr;
			
			formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),formWfBean.getExecutionContext()));
			
			CommonTree appWorkflowActions =(CommonTree) appWorkflowGroups.getChild(0);
			for(int i=0;i<appWorkflowActions.getChildCount();i++){
				CommonTree eachGroupTree = (CommonTree) appWorkflowActions.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
				groupBean.setDsLineNum(appWorkflowActions.getLine());
				convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean, formWfBean);
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}else{
			//Old script
			CommonTree appWorkflowGroups =(CommonTree) formWFTree.getFirstChildWithType(274);
			if(appWorkflowGroups != null){
				appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
				String executionContext = appWorkflowGroups.getText();
				// Only fills the context when the type 5 block above has not set it.
				if(formWfBean.getExecuteon() == null){
					AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecuteon(context.executionContexts);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				// An execution context of -1 is replaced by the one named in the group node, while
				// the executeon list already set is kept.
				if(formWfBean.getExecutionContext().intValue()==-1){
					AppWorkflowExecutionContext context =  AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				for(int i=0;i<appWorkflowGroups.getChildCount();i++){
					CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}
		formWfBean.setIsDSAddorUpdate();
		return formWfBean;
	}
	
	public void convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean ,FormWorkflowBean formWfBean) throws Exception {
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for(int i=0;i<groupTree.getChildCount();i++){
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			if(eachTaskTree.getType()==8){
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));
			}else{
				// The number is taken from the task count before the new action is added, so with
				// 3 tasks counted the new one is Action_4.
				int seqNumber = appWfBean.getTaskCount()+1;
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree, appWfBean.getFormBean(),appWfBean);
				// Type 10 workflows use script type 101; others take the form event type and
				// component link names.
				if (formWfBean.getType().intValue()==10) {
					taskBean.setScriptType(101);
				}else{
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
		
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjectV2(CommonTree taskTree, DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception{
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		// Type 285 is a custom process, 7 a statement wrapped in one child, 29 a function call;
		// other types yield a bean holding only the line number.
		if(taskTree.getType() == 285){
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
		}
		else if(taskTree.getType() == 7){
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
		}
		else if(taskTree.getType() == 29){
			// Function-call tasks are accepted only in type 5 workflows; any other type throws.
			if (5 == appWfbean.getType().intValue()) {
				CommonTree functionNode = (CommonTree) taskTree.getChild(0);
				if (functionNode != null) {
					String functionName = functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;

					CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
					// the application node is optional
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
					if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
						String firstKey = appNameVar.getChild(0).getText();
						// "thisapp" names the current application, so it gives no namespace.
						if (!firstKey.equals("thisapp")) {
							nameSpace = firstKey;
						}
					}else if(nameSpaceTree != null && appNameVar == null){
						nameSpace = nameSpaceTree.getChild(0).getText();
					}else if(appNameVar != null && nameSpaceTree != null){
						nameSpace = nameSpaceTree.getChild(0).getText();
						appLinkName = appNameVar.getChild(0).getText();
					}
					if ("thisapp".equals(appLinkName)) {
						appLinkName = null;
					}
					appWfTaskBean.setNamespace(nameSpace);
					appWfTaskBean.setFnName(functionName);
					CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
					// Arguments keep their order; with none the argument list is left unset.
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
			}else{
				throw new ApplicationException("supported in custom action workflow type");
			}
			
		}		
		
		return appWfTaskBean;
	}

	
}
