/*
 * Provides IDE operations for one application, a sharing user id and the module info of the script
 * being edited. The criteria methods load the application bean for the current Zoho space and
 * parse the criteria text with TreeWalker. They then resolve the current form and an optional
 * reference form, and have VisualbuilderOperations validate the tree; generateCriteriaJSON also
 * turns it into a JSON array. Other helpers build the module info JSON returned after a save, read
 * the script type of the named workflow, and flag send-mail or SMS scripts in demo setups.
 */
package com.zoho.creator.edit.workflow.crudoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.service.VisualbuilderOperations;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.workflow.bean.IdeModuleInfo;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class IdeOperationsBase {

	/**
	 * Read by validateExpression and getScriptTypeFromWorkflow; the criteria methods use their own
	 * app argument instead.
	 */
	protected ZCApplication	app;
	/**
	 * Supplies the current component name for the form lookup, the workflow name, and the three
	 * values echoed after a save.
	 */
	protected IdeModuleInfo	moduleInfo;
	protected Long			sharedByZuid;

	public IdeOperationsBase(ZCApplication app, Long sharedByZuid, IdeModuleInfo moduleInfo) {
        this.app = app;
        this.sharedByZuid = sharedByZuid;
        this.moduleInfo = moduleInfo;
	}

	/**
	 * Copies only the action link name, group name and new-group flag from moduleInfo, under keys
	 * taken from IdeModuleInfo.JSON_KEYS.
	 */
	public JSONObject getModuleInfoJSONAfterSave() {
		JSONObject moduleInfoJSON = new JSONObject();
		moduleInfoJSON.put(IdeModuleInfo.JSON_KEYS.ACTION_LINK_NAME.getKey(), moduleInfo.getActionLinkName());
		moduleInfoJSON.put(IdeModuleInfo.JSON_KEYS.GROUP_NAME.getKey(), moduleInfo.getGroupName());
		moduleInfoJSON.put(IdeModuleInfo.JSON_KEYS.IS_NEW_GROUP.getKey(), moduleInfo.getIsNewGroup());
		return moduleInfoJSON;
	}

	public JSONArray generateCriteriaJSON(ZCApplication app, String criteriaString, JSONArray preDeclaredVariables, String refFormLinkname, IdeOperationsUtil.CriteriaType criteriaType) throws Exception {
        // The app argument, not the field, decides which application bean is loaded.
        ApplicationBean appBean = BeanCreationUtil.getAppBean(""+ AppCreatorUtil.getZohoSpaceId(),app.getApplicationLinkName());
		TreeWalker treeWalker = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId(), appBean);
		CommonTree criteriaTree = treeWalker.parseCriteria(criteriaString);
		DelugeFormBean formBean = null;
		// The form bean is set only when the module names a component that is a form in this app;
		// otherwise it stays null and validation runs without a current form.
		if (moduleInfo.getCurrentComponentName() != null && appBean.hasForm(moduleInfo.getCurrentComponentName())) {
			formBean = (DelugeFormBean) appBean.getFormBean(moduleInfo.getCurrentComponentName());
		}
		DelugeFormBean refFormBean = null;
		// The reference form is resolved for every criteria type, though only data-access
		// validation reads it; generation always receives it, null or not.
		if (refFormLinkname != null && appBean.hasForm(refFormLinkname)) {
			refFormBean = (DelugeFormBean) appBean.getFormBean(refFormLinkname);
		}
		// A null criteriaType throws NullPointerException here. Default criteria are checked
		// against the current form only, and data-access criteria against the reference form as
		// well.
		if(criteriaType.getValue() == IdeOperationsUtil.CriteriaType.DEFAULT_CRITERIA.getValue()) {
				VisualbuilderOperations.getInstance((SymbolTable) appBean, -2).validateCriteria(criteriaTree, preDeclaredVariables, formBean);
		}
		else if(criteriaType.getValue() == IdeOperationsUtil.CriteriaType.DATA_ACCESS_CRITERIA.getValue()) {
				VisualbuilderOperations.getInstance((SymbolTable) appBean, -2).validateCriteria(criteriaTree, preDeclaredVariables, formBean, refFormBean);
		}
		// Generation starts only after validation has returned without throwing, and it uses the
		// same tree, variables and forms.
		VisualbuilderOperations visualbuilderOperations = VisualbuilderOperations.getInstance((SymbolTable) appBean, -2);
		return visualbuilderOperations.generateCriteriaBean(criteriaTree, preDeclaredVariables,formBean,refFormBean);
	}

	public String validateExpression(CommonTree expressionTree, NView nView,
			JSONArray preDeclaredVariables) throws Exception {
        ApplicationBean appBean = BeanCreationUtil.getAppBean(""+ AppCreatorUtil.getZohoSpaceId(),app.getApplicationLinkName());
        VisualbuilderOperations visualbuilderOperations = VisualbuilderOperations.getInstance((SymbolTable) appBean, -2);
		return visualbuilderOperations.validateExpression(expressionTree, nView,preDeclaredVariables);
	}

	/**
	 * Uses the same parse and form lookup as generateCriteriaJSON, but resolves the reference form
	 * only for data-access criteria. It returns the input unchanged, so the caller learns of a
	 * failure only through an exception from validateCriteria.
	 */
	public  String validateCriteriaString(ZCApplication app, String criteriaString, JSONArray preDeclaredVariables, String refFormLinkname, IdeOperationsUtil.CriteriaType criteriaType) throws Exception {
		ApplicationBean appBean = BeanCreationUtil.getAppBean(""+ AppCreatorUtil.getZohoSpaceId(),app.getApplicationLinkName());
		TreeWalker treeWalker = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId(), appBean);
		CommonTree criteriaTree = treeWalker.parseCriteria(criteriaString);
		DelugeFormBean formBean = null;
		if (moduleInfo.getCurrentComponentName() != null && appBean.hasForm(moduleInfo.getCurrentComponentName())) {
			formBean = (DelugeFormBean) appBean.getFormBean(moduleInfo.getCurrentComponentName());
		}

		if(criteriaType.getValue() == IdeOperationsUtil.CriteriaType.DEFAULT_CRITERIA.getValue()) {
				VisualbuilderOperations.getInstance((SymbolTable) appBean, -2).validateCriteria(criteriaTree, preDeclaredVariables, formBean);
		}
		else if(criteriaType.getValue() == IdeOperationsUtil.CriteriaType.DATA_ACCESS_CRITERIA.getValue()){
			DelugeFormBean refFormBean = null;
			if (refFormLinkname != null && appBean.hasForm(refFormLinkname)) {
				refFormBean = (DelugeFormBean) appBean.getFormBean(refFormLinkname);
			}
			VisualbuilderOperations.getInstance((SymbolTable) appBean, -2).validateCriteria(criteriaTree, preDeclaredVariables, formBean, refFormBean);

		}
		return criteriaString;
	}

	public  String generateAndValidateCriteriaString(ZCApplication app, JSONArray crieriaJSONArray, JSONArray preDeclaredVariables, String refFormLinkname, IdeOperationsUtil.CriteriaType criteriaType) throws Exception {
		// The JSON is rendered to text first, so validation checks exactly the string that is
		// returned.
		String criteriaString = DelugeCriteria.criteriaJSONToString(crieriaJSONArray);
		validateCriteriaString(app, criteriaString, preDeclaredVariables, refFormLinkname, criteriaType);
		return criteriaString;
	}

	protected String getCustomProcessActionName() {
		return "Custom Process";
	}

	protected int getScriptTypeFromWorkflow() throws Exception {
		// Looks up the workflow named in moduleInfo and asks WorkflowUtil for its script type,
		// passing null as the second argument.
		ZCWorkflows workflow = app.getWorkflow(moduleInfo.getWorkflowName());
		return WorkflowUtil.getScriptType(workflow, null);
	}

	protected void addAccessInfoForSendMail(TaskBuilderForm taskBuilderForm, JSONObject actionMeta, Long loginZUID) throws DataAccessException {
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		// Applies only on a demo setup and only to users who are not super admins; in every other
		// case actionMeta is left untouched.
		if (PropertiesUtil.ZCProperties.isOpDemoSetup() && !accountUsers.isSuperAdmin(loginZUID, true)) {
			String scriptStr = taskBuilderForm.getWorkflowString();
			// The test is a case-sensitive substring match on the script text. Send mail is
			// checked first, so a script that uses both actions gets only the mail message.
			if (scriptStr.contains("sendmail")) {
				actionMeta.put("accessInfo", "Send mail action is restricted in the demo setup");
			}
			else if (scriptStr.contains("sendSms")) {
				actionMeta.put("accessInfo", "Send SMS action is restricted in the demo setup");
			}
		}
	}

}
