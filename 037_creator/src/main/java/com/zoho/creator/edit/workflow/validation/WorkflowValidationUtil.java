/*
 * Runs semantic validation of a workflow script and returns its workflow symbol table. The two
 * outer overloads build a WorkflowBean from link names and a workflow type, mapped to a script
 * type, and pass it to the bean overload. That overload parses the script into an ANTLR tree and
 * loads the application bean as symbol table, plus the form bean for form workflows. It then picks
 * a validation routine by script type and writes the first warning back onto the bean.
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

/**
 * The <code>WorkflowValidationUtil</code> class contains semantic validation of a workflow Deluge script
 * and its variations.<br>
 */

public class WorkflowValidationUtil {

	public static WorkFlowSymbolTable validateDelugeScript(String script, String applinkname, String formlinkname,int wfType) throws Exception {
		// Passes null event and sub types with empty component names, so only workflow types other
		// than 1 avoid the event-key lookup.
		return validateDelugeScript(script, applinkname, formlinkname, wfType,null,null,"","");
	}
	
	public static WorkFlowSymbolTable validateDelugeScript(String script, String applinkname, String formlinkname,Integer wfType,Integer eventType,Integer subType,String formComp,String subFormComp) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkname);
		// formlinkname must be non-null; an empty name means no form, so form id and link name
		// stay unset on the bean.
		ZCForm form = !formlinkname.isEmpty()?app.getForm(formlinkname):null;
		// wfType is auto-unboxed here, so a null value fails with a NullPointerException.
		int scriptType = getDelugeScriptType(wfType, eventType, subType,subFormComp);
		
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(app.getWebApplicationEntity().getLinkName());
		wfBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
		wfBean.setScript(script);
		wfBean.setWorkflowTypeAsInt(scriptType);
		if(form!=null) {
			wfBean.setFormID(form.getFormId());
			wfBean.setFormLinkName(form.getPageComponentEntity().getComponentName());
		}
		wfBean.setLoginZUID(AppCreatorUtil.getLoginUserZuid());
		wfBean.setFormCompLinkName(formComp);
		wfBean.setSubFormCompLinkName(subFormComp);
		return validateDelugeScript(wfBean);
	}
	
	public static WorkFlowSymbolTable validateDelugeScript(WorkflowBean wfBean)throws Exception{
		int delugeScriptType = wfBean.getWorkflowTypeAsInt();		
		String workflowDef = wfBean.getScript();
		TreeWalker treeWalk = TreeWalker.getInstance(wfBean.getOwnerZUID());
		CommonTree workflowTree;
		// script type 0 is a standalone function definition
		if (delugeScriptType == 0) {
			ApplicationParser parser = treeWalk.getParser(workflowDef, true);
			ApplicationParser_ExpressionParser.functionDefinition_alone_return functionTree = parser.functionDefinition_alone();
			workflowTree = (CommonTree) functionTree.getTree();
		} else {
			workflowTree = treeWalk.parseWorkflowString(workflowDef);
		}
		// The application bean acts as the symbol table for every validation branch below.
		SymbolTable symTable = (DelugeAppBean) BeanCreationUtil.getAppBean("" + wfBean.getOwnerZUID(), wfBean.getAppLinkName());
		
				
		FormBean formBean=null;
		
		// Types 102 (custom) and 0 (function) have no form, so formBean stays null for them.
		if(delugeScriptType!=102 && delugeScriptType != 0) { // for form workflows
			 formBean = BeanCreationUtil.getFormBean(String.valueOf(wfBean.getOwnerZUID()), (DelugeAppBean) symTable, wfBean.getFormLinkName(), null,true,false);
			 DelugeFormComponentBean formcompbean = null;
			// Component and subform actions need the named component bean; for subform actions its
			// referenced form also loads its component details before validation runs.
			if(DelugeUtil.isFormCompAction(delugeScriptType)||DelugeUtil.isSubFormAction(delugeScriptType)) {
				 formcompbean = (DelugeFormComponentBean)formBean.getFormComponentBean(wfBean.getFormCompLinkName());
				 if(DelugeUtil.isSubFormAction(delugeScriptType)) {
					 DelugeFormBean refNView = formcompbean.getRefNView();
					 refNView.loadNViewCompDetails();
				 }
			 }
		}
		
		WorkFlowSymbolTable wfSymTable;
		// 102 is tested before the subform-row check, and it validates against the bean's single
		// variable store instead of a form.
		if (delugeScriptType == 102) {
			wfSymTable = DelugeValidate.getInstance(symTable, delugeScriptType,new VariableStore[] {wfBean.getVariableStore()}).validateCustomWorkflow(workflowTree);
		} else if(DelugeUtil.isSubFormRowAction(delugeScriptType)) {
			// Subform-row actions also receive the component link name, so validation is scoped to
			// that component.
			wfSymTable = DelugeValidate.getInstance(symTable, delugeScriptType).validateFormWorkflow(workflowTree,(DelugeFormBean)formBean,wfBean.getFormCompLinkName());
		}else if (delugeScriptType == 0) {
			wfSymTable = DelugeValidate.getInstance(symTable).validateFunction(workflowTree, false, true);
		} else {
			wfSymTable = DelugeValidate.getInstance(symTable, delugeScriptType).validateFormWorkflow(workflowTree,(DelugeFormBean)formBean);
		}
		// Only the first warning's message is copied to the bean; the rest remain in the returned
		// table.
		if (!wfSymTable.getWarningList().isEmpty()) {
			wfBean.setFuncionErrorInfo(((Warning) wfSymTable.getWarningList().get(0)).getMessage());
		}
		// The file id is copied only when it is present and positive.
		if(wfBean.getFileID()!=null && wfBean.getFileID()>0) {
			wfSymTable.setWorkFlowID(wfBean.getFileID());
		}
		return wfSymTable;
	}

	// maps a workflow type to its Deluge script type
	private static int getDelugeScriptType(int wfType, Integer eventType, Integer subType, String subFormComp) {
		int scriptType = 0;
		// Event workflows look up the map with key eventType_subType, plus "_0" when subFormComp
		// is not empty, for example event 3, sub type 2, no subform gives "3_2". A null
		// subFormComp also gets the suffix.
		if(wfType==1){
				String scriptStr = ("".equals(subFormComp)) ? eventType + "_" + subType : eventType + "_" + subType + "_0";
			 	scriptType = WorkflowUtil.eventVsScriptType.get(scriptStr);
			 	
		}else if(wfType == 2 || wfType == 3
				||wfType == 7 ||wfType == 12){
			
			// Workflow types 2, 3, 7 and 12 all map to script type 101.
			scriptType = 101;
		
		}else if(wfType == 5 || wfType == 10 ){
				
			// Workflow types 5 and 10 map to script type 2.
			scriptType = 2;
		
		}else if(wfType == 6){
			
			scriptType = 51;
		
		}else if(wfType == 4){
			
			// Types 4, 11, 13 and 14 all map to 102, the custom workflow type validated with a
			// variable store.
			scriptType = 102;
		
		}else if(wfType == 11 || wfType == 13){
			
			scriptType = 102;
		}else if(wfType == 14) {
			scriptType = 102;
		}
		// Any unmatched type keeps 0, which validateDelugeScript parses as a standalone function.
		return scriptType;
	}

}
