/*
 * Validates a Deluge script for an application and returns the symbol table the validation
 * produces. The overloads all lead to the WorkflowBean version. Raw workflow, event and sub types
 * are first mapped to an internal script type, and a bean is filled with the application, owner,
 * form and component details. The script is then parsed and validated by the routine for that
 * type. Functions, custom workflows, HTML snippets and form-based workflows each take a different
 * parse and validation path, and only the form-based types load a form bean first.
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
	 * Passes null event and sub types and empty component names, so it suits workflow types whose
	 * script type does not depend on them.
	 */
	public static WorkFlowSymbolTable validateDelugeScript(String script, String applinkname, String formlinkname, int wfType) throws Exception {
		return validateDelugeScript(script, applinkname, formlinkname, Integer.valueOf(wfType), null, null, "", "");
	}


	/**
	 * Builds a workflow bean for the given script and validates it.
	 * 
	 * @return the symbol table produced by the validation
	 * @throws Exception
	 */
	public static WorkFlowSymbolTable validateDelugeScript(String script, String applinkname, String formlinkname, 
			Integer wfType, Integer eventType, Integer subType, String formComp, String subFormComp ) throws Exception 
	{
		// formlinkname must not be null. An empty name means the script is not tied to a form, and
		// no form details are put in the bean.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkname);
		ZCForm form = null;
		if(!formlinkname.isEmpty())	{
			form = app.getForm(formlinkname);
		}
		int scriptType = getDelugeScriptType(wfType, eventType, subType, subFormComp);

		WorkflowBean wfBean = new WorkflowBean();
		// The link name is taken from the loaded application entity, not from the applinkname
		// argument.
		wfBean.setAppLinkName(app.getWebApplicationEntity().getLinkName());	
		wfBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
		wfBean.setScript(script);
		wfBean.setWorkflowTypeAsInt(scriptType);
		if(form != null) {
			wfBean.setFormID(form.getFormId());
			wfBean.setFormLinkName(form.getPageComponentEntity().getComponentName());
		}
		wfBean.setLoginZUID(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
		wfBean.setFormCompLinkName(formComp);
		wfBean.setSubFormCompLinkName(subFormComp);

		return validateDelugeScript(wfBean);
	}

	// Validates the script. 
	public static WorkFlowSymbolTable validateDelugeScript(WorkflowBean wfBean) throws Exception {
		int delugeScriptType = wfBean.getWorkflowTypeAsInt(); //(0 for a function, 102 for a custom workflow, 17 for an HTML snippet)
		String workflowDef = wfBean.getScript();
		TreeWalker treeWalk = TreeWalker.getInstance(wfBean.getOwnerZUID());
		// The application bean is the base symbol table for every validator below, and it is cast
		// to DelugeAppBean when the form bean is built.
		SymbolTable symTable = BeanCreationUtil.getAppBean(wfBean.getOwnerZUID() + "", wfBean.getAppLinkName());
		ApplicationParser parser;
		CommonTree workflowTree;
		
		// Functions are parsed as a standalone function definition, HTML snippets through the HTML
		// view parser, and every other type as a workflow string.
		if(delugeScriptType == 0) {
			parser = treeWalk.getParser(workflowDef, true);
			ApplicationParser_ExpressionParser.functionDefinition_alone_return functionTree = parser.functionDefinition_alone();
			workflowTree = (CommonTree) functionTree.getTree();
		} else if(delugeScriptType == 17){
			// the snippet is wrapped in an html page so that it can be parsed as an html view
			String tempWorkflowDef = "htmlpage html_snippet1()\n" +
			"displayname=\"html_snippet1\"\n" +
			"content\n" +
			"<%{%>\n " + workflowDef + " \n<%}%>";
			// HTML snippets return straight from HTML view validation, so no warning is copied
			// into the bean and no workflow ID is set on the result.
			CommonTree workflowTree1 = treeWalk.parseHtmlViewString(tempWorkflowDef);			
			return DelugeValidate.getInstance(symTable).validateHTMLView(workflowTree1, true);
		} else {
			workflowTree = treeWalk.parseWorkflowString(workflowDef);
		}

		FormBean formBean = null;
		// Type 17 has already returned, so this branch covers the form-based types, while custom
		// workflows and functions keep a null form bean.
		if(delugeScriptType != 102 && delugeScriptType != 0) {
			formBean = BeanCreationUtil.getFormBean(wfBean.getOwnerZUID()+"", (DelugeAppBean) symTable, wfBean.getFormLinkName(), null, true, false);
			
			DelugeFormComponentBean formcompbean = null;
				if( DelugeUtil.isFormCompAction(delugeScriptType) || DelugeUtil.isSubFormAction(delugeScriptType)) {
					formcompbean = (DelugeFormComponentBean) formBean.getFormComponentBean(wfBean.getFormCompLinkName());
					
					// For subform actions, the form bean that the component refers to has its
					// component details loaded before validation runs.
					if(DelugeUtil.isSubFormAction(delugeScriptType)) {
						DelugeFormBean refNView = formcompbean.getRefNView();
						refNView.loadNViewCompDetails();
					}
				}
			}

		WorkFlowSymbolTable wfSymTable;
		// Custom workflows are validated with the bean's variable store. Subform row actions also
		// receive the form component link name. Any remaining type other than a function is
		// validated in the scope of the loaded form bean.
		if(delugeScriptType == 102) {
			wfSymTable = DelugeValidate.getInstance(symTable, delugeScriptType, new VariableStore[]{wfBean.getVariableStore()}).validateCustomWorkflow(workflowTree);
		}
		else if(DelugeUtil.isSubFormRowAction(delugeScriptType)) {
			wfSymTable = DelugeValidate.getInstance(symTable, delugeScriptType).validateFormWorkflow(workflowTree, (DelugeFormBean) formBean, wfBean.getFormCompLinkName());
		}
		else if(delugeScriptType == 0) {
			wfSymTable = DelugeValidate.getInstance(symTable).validateFunction(workflowTree, false, true);		
		}
		else {
			wfSymTable = DelugeValidate.getFormScopedInstance(symTable, delugeScriptType, (DelugeFormBean) formBean).validateFormBasedWorkflow(workflowTree);
		}

		// Only the first warning's message is kept as the bean's error info.
		if(!wfSymTable.getWarningList().isEmpty()) {
			wfBean.setFuncionErrorInfo(((Warning) wfSymTable.getWarningList().get(0)).getMessage());
		}
		// A file ID that is null, zero or negative leaves the workflow ID of the symbol table
		// unset.
		if(wfBean.getFileID() != null && wfBean.getFileID() > 0) {
			wfSymTable.setWorkFlowID(wfBean.getFileID());
		}
		return wfSymTable;
	}
	
	/**
	 * Maps a raw workflow type to the internal script type. For type 1 the key is
	 * eventType_subType, with _0 appended when a subform component is named. For example,
	 * eventType 3 and subType 2 with subFormComp "" give "3_2", while subFormComp "items" gives
	 * "3_2_0", and that key is looked up in WorkflowUtil.eventVsScriptType. Any wfType not listed
	 * keeps the default 0, which the validator treats as a function.
	 */
	private static int getDelugeScriptType(int wfType, Integer eventType, Integer subType, String subFormComp) {
		int scriptType = 0;
		if(wfType == 1) {
			String scriptStr = "".equals(subFormComp) ? (eventType + "_" + subType) : ((eventType + "_" + subType) + "_0"); 
			scriptType = WorkflowUtil.eventVsScriptType.get(scriptStr).intValue();
		}
		else if(wfType == 3 || wfType == 2 ||
				wfType == 7 || wfType == 12) {
			scriptType = 101;
		}
		else if(wfType == 5 || wfType == 10){
			scriptType = 2;
		}
		else if(wfType == 6){
			scriptType = 51;
		}
		else if(wfType == 4) {
			scriptType = 102;
		}
		else if(wfType == 11 || wfType == 13){
			scriptType = 102;
		}
		else if(wfType == 14) {
			scriptType = 102;
		}
		else if(wfType == 101) {
			scriptType = 17;
		}
		return scriptType;
	}

}
