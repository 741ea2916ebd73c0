/*
 * Runs a lookup field's dynamic-filter Deluge script and returns the criteria and join details it
 * produces. The private constructor, reached through getInstanceForLookupFilterCriteria, builds an
 * ExecutionReferencer for the form or inline subform that holds the lookup. As a side effect it
 * records the form the lookup refers to in formBean. getCriteriaAndJoin then generates the script
 * text from fileID and scopeID and evaluates it with EvalExpression against formBean. It releases
 * the referencer's dependencies in a finally block whether or not evaluation succeeds.
 */
package com.zoho.creator.deluge.service;

import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to get criteria and join for criteria type of deluge script.<br>
 */

public class DelugeCriteriaService {

	/**
	 * Only one context exists and the factory always passes it, so the default branch in
	 * getReferencerForCriteria that returns null is not reached with these values.
	 */
	private enum CriteriaContext { 
		LOOKUP_DYNAMIC_FILTER
	};
	/**
	 * Not assigned by the constructor directly: getReferencerForLookupCriteria sets it as a side
	 * effect, and executeScriptAndGetCriteria reads it as the evaluation target.
	 */
	private DelugeFormBean formBean;
	private String scopeID;
	private Long fileID;
	private ExecutionReferencer referencer;
	private CriteriaContext criteriaContext;
	
	private DelugeCriteriaService(String scopeID, ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, Long fileID, CriteriaContext criteriaContext, Long lookupCompID, ZCFormField subFormField) throws Exception {
		this.scopeID = scopeID;
		this.fileID = fileID;
		// scopeID, fileID and criteriaContext must be assigned before the next line, because
		// building the referencer switches on the context and reads scopeID and fileID.
		this.criteriaContext = criteriaContext;
		this.referencer = getReferencerForCriteria(zcApp, zcForm, systemProps, workflowTempHash, lookupCompID, subFormField);
	}
	
	public static DelugeCriteriaService getInstanceForLookupFilterCriteria(String scopeID, ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, Long fileID, Long lookupCompID, ZCFormField subFormField) throws Exception {
		return new DelugeCriteriaService(scopeID, zcApp, zcForm, systemProps, workflowTempHash, fileID, CriteriaContext.LOOKUP_DYNAMIC_FILTER, lookupCompID, subFormField);
	}

	/**
	 * This method is used to get criteria and joins  using {@link EvalExpression} API. <br>
	 * <br>
	 * 
	 * @return Map of criteria and join
	 * @throws Exception
	 */
	public Map<String, Object> getCriteriaAndJoin() throws Exception {
		try{
			// scopeID must be a numeric string, or Long.valueOf throws NumberFormatException
			// before any script is generated.
			String script = FilePopulationUtil.generateFileContent(fileID, Long.valueOf(scopeID), true, true);
			Map<String, Object> returnVal = executeScriptAndGetCriteria(script);
			return returnVal;
		}finally{
			// Runs on success and on every exception from generation or evaluation, so the
			// referencer's dependencies are released on all paths.
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	private ExecutionReferencer getReferencerForCriteria(ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, Long lookupCompID, ZCFormField subFormField) throws Exception{
		switch(criteriaContext){
			case LOOKUP_DYNAMIC_FILTER:
				return getReferencerForLookupCriteria(zcApp,zcForm,systemProps,workflowTempHash,lookupCompID,subFormField);
			default:
				return null;
		}
	}
	
	/**
	 * For lookup criteria : lookup component base concept is used.
	 */
	private ExecutionReferencer getReferencerForLookupCriteria(ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, Long lookupCompID, ZCFormField subFormField) throws Exception {
		String appLinkName = zcApp.getApplicationLinkName();
		String formLinkName = zcForm.getFormLinkName();
		Long baseFormID = zcForm.getFormId();
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(scopeID, appLinkName);
		FormBean formBean = (FormBean) symbolTable.getNView(baseFormID);
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(scopeID), appLinkName);
		DelugeFormComponentBean lookupCompBean;
		ExecutionReferencer referencer;
		if(subFormField != null){//When lookup inside inline subform, it's lookup comp is not under base form but under sub form
			// The lookup is found in two steps: the subform field's component in the base form,
			// then the lookup component inside the subform it references; the lookup must be a
			// RelatedFormComponentBean or the cast throws ClassCastException.
			DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(subFormField.getFormComponentId());
			DelugeFormBean subformBean = subformCompBean.getRefNView();
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) subformBean.getFormComponentBean(lookupCompID);
			lookupCompBean = (RelatedFormComponentBean) formCompBean;
			referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);
		}else{//When lookup directly under base form
			lookupCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(lookupCompID);
			referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTempHash);
		}
		// Assigns the field, not the local formBean that shadows it: the form the lookup refers to
		// becomes the target against which criteria are evaluated.
		this.formBean = lookupCompBean.getRefNView();
		VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, true);
		// The execution-side special-variable factory is built from the variable store fetched for
		// fileID, replacing whatever factory the referencer had.
		referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
		return referencer;
	}

	private Map<String, Object> executeScriptAndGetCriteria(String script) {
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		Map<String, Object> returnVal = evalExp.getCriteriaAndJoinDetails(formBean, script);
		return returnVal;
	}
}
