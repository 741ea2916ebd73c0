/*
 * Validates a Deluge script for an application and optional form, and returns the symbol table the
 * validator builds. The overloads narrow down in a chain: the link-name forms look up the
 * application and form and fill a WorkflowBean, converting the caller's script kind, event and
 * action codes into an internal workflow type. The bean-based method then parses the script, loads
 * the app and form beans, and picks a validator from that type. It copies the first warning back
 * into the bean.
 */
package com.zoho.creator.edit.workflow.validation;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.workengine.parser.exception.Warning;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ApplicationParser_ExpressionParser;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import org.antlr.runtime.tree.CommonTree;

public class WorkflowValidationUtil {
	/**
	 * Passes null event and action types and empty component link names, so a script kind of 1
	 * looks up a key built from "null" values.
	 */
	public static WorkFlowSymbolTable validateDelugeScript(String wfScript, String appLinkName, String formLinkName, int delugeScript) throws Exception{
		return validateDelugeScript(wfScript, appLinkName, formLinkName, delugeScript, null, null, "", "");
	}
	
	
	public static WorkFlowSymbolTable validateDelugeScript(String wfScript, String appLinkName, String formLinkName, Integer delugeScript, Integer eventType, Integer actionType, String formCompLinkName, String subFormCompLinkName) throws Exception{
		
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCForm zcForm = !"".equals(formLinkName) ? zcApplication.getForm(formLinkName) : null;
		// Unboxes delugeScript, so a null script kind throws here.
		int delugeScriptType = getDelugeScriptType(delugeScript, eventType, actionType, subFormCompLinkName);
  		WorkflowBean workflowBean = new WorkflowBean();
  		workflowBean.setAppLinkName(zcApplication.getWebApplicationEntity().getLinkName());
  		workflowBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
  		workflowBean.setScript(wfScript);
  		workflowBean.setWorkflowTypeAsInt(delugeScriptType);
    	if(zcForm != null){
    		workflowBean.setFormID(zcForm.getFormId());
    		workflowBean.setFormLinkName(zcForm.getPageComponentEntity().getComponentName());
    	}
    	workflowBean.setLoginZUID(new Long(AppCreatorUtil.getLoginUserZuid()));
    	workflowBean.setFormCompLinkName(formCompLinkName);
    	workflowBean.setSubFormCompLinkName(subFormCompLinkName);
    	return validateDelugeScript(workflowBean);
	}


	public static WorkFlowSymbolTable validateDelugeScript(WorkflowBean workflowBean) throws Exception {
		int delugeScirptType = workflowBean.getWorkflowTypeAsInt();
		String workflowDef = workflowBean.getScript();
		TreeWalker treeWalk = TreeWalker.getInstance(workflowBean.getOwnerZUID());
		CommonTree workflowTree;
		// Type 0 is a standalone function, so it is parsed with the function-definition rule
		// rather than as a workflow.
		if(delugeScirptType == 0){
			ApplicationParser parser = treeWalk.getParser(workflowDef, true);
			ApplicationParser_ExpressionParser.functionDefinition_alone_return function = parser.functionDefinition_alone();
			workflowTree = (CommonTree) function.getTree();
		}
		else {
			workflowTree = treeWalk.parseWorkflowString(workflowDef);
		}
		
		// The application bean serves as the symbol table for every validator call below and as
		// the parent of the form bean.
		SymbolTable symTable = (DelugeAppBean) BeanCreationUtil.getAppBean(""+ workflowBean.getOwnerZUID(), workflowBean.getAppLinkName());
		FormBean formBean =  BeanCreationUtil.getFormBean(String.valueOf(workflowBean.getOwnerZUID()),(DelugeAppBean) symTable,workflowBean.getFormLinkName(),null,true,false);
		
		DelugeFormComponentBean formcompbean=null ;
		
		// Form-component and subform actions need the component bean named in the workflow bean.
		// Subform actions also load the component details of that component's referenced view
		// before validation.
		if(DelugeUtil.isFormCompAction(delugeScirptType) || DelugeUtil.isSubFormAction(delugeScirptType)) {
				formcompbean=(DelugeFormComponentBean)formBean.getFormComponentBean(workflowBean.getFormCompLinkName());
				if(DelugeUtil.isSubFormAction(delugeScirptType)) {
					DelugeFormBean refNView=formcompbean.getRefNView();
					refNView.loadNViewCompDetails();
				}
		}
		
		WorkFlowSymbolTable wfSymTable;
		
		// Checked in this order: custom workflows (102) get the bean's variable store, subform-row
		// actions get the component link name, functions (0) use the function validator, and all
		// other types use plain form validation.
		if(delugeScirptType == 102){
			wfSymTable = DelugeValidate.getInstance(symTable, delugeScirptType,new VariableStore[]{workflowBean.getVariableStore()}).validateCustomWorkflow(workflowTree);
		} else if(DelugeUtil.isSubFormRowAction(delugeScirptType)) {
			wfSymTable= DelugeValidate.getInstance(symTable,delugeScirptType)
					.validateFormWorkflow(workflowTree, (DelugeFormBean) formBean, workflowBean.getFormCompLinkName());
		} else if(delugeScirptType == 0){
			wfSymTable = DelugeValidate.getInstance(symTable).validateFunction(workflowTree,false,true);
		} else {
			wfSymTable = DelugeValidate.getInstance(symTable, delugeScirptType)
				.validateFormWorkflow(workflowTree, (DelugeFormBean) formBean);
		}
		// Only the first warning's message is stored on the bean; the returned table still holds
		// the full list.
		if(!wfSymTable.getWarningList().isEmpty()){
			workflowBean.setFuncionErrorInfo(((Warning) wfSymTable.getWarningList().get(0)).getMessage());
		}
		// A workflow ID is attached only for a positive file ID; null or zero leaves the table's
		// ID unset.
		if(workflowBean.getFileID() != null && workflowBean.getFileID() > 0){
			wfSymTable.setWorkFlowID(workflowBean.getFileID());
		}
		
		return wfSymTable;
	}
	
	
	
	/**
	 * Maps the caller's script kind to an internal workflow type: 2, 3, 7 and 12 give 101, 5 and
	 * 10 give 2, 6 gives 51, 4, 11, 13 and 14 give 102, and any other value gives 0.
	 */
	private static int getDelugeScriptType(int delugeScriptType, Integer eventType, Integer actionType, String subFormLink) {
		int dType = 0;
		if(delugeScriptType == 1){
			// For example, event 3 and action 5 give the key "3_5" without a subform link and
			// "3_5_0" with one.
			String val = "".equals(subFormLink) ? eventType+"_"+actionType : eventType+"_"+actionType+"_"+0;
			// The key must be present in the map, because the looked-up value is unboxed into an
			// int.
			dType = WorkflowUtil.eventVsScriptType.get(val);
		}
		else{
			if(delugeScriptType == 3 || delugeScriptType == 2 || delugeScriptType == 7 || delugeScriptType == 12){
				dType = 101;
			}
			else if(delugeScriptType == 5 || delugeScriptType == 10){
				dType = 2;
			}
			else if(delugeScriptType == 6){
				dType = 51;
			}
			else if(delugeScriptType == 4){
				dType = 102;
			}
			else if(delugeScriptType == 11 || delugeScriptType == 13)
			{
				dType = 102;
			}
			else if(delugeScriptType == 14)
			{
				dType = 102;
			}
		}
		return dType;
	}
}
