/*
 * Builds an execution referencer for a lookup field's dynamic filter script and then evaluates
 * that script into criteria and join details against the form the lookup points to. The
 * constructor does all the setup: it parses the scope id, builds the referencer for the context,
 * and sets `form` to the lookup's referenced form as a side effect. getCriteriaAndJoin then loads
 * the script by fileID, evaluates it with that referencer and form, and closes the referencer's
 * dependencies whether or not evaluation succeeds.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class DelugeCriteriaService {

	private final Long scopeID;
	private final Long fileID;
	private final ExecutionReferencer referencer;
	/**
	 * Not final because it is assigned inside getReferencerForLookupCriteria during construction;
	 * it holds the lookup's target form, not the base form passed in.
	 */
	private ZCDelugeForm form;
	private final CriteriaContext criteriaContext;
	
	private enum CriteriaContext{
		LOOKUP_DYNAMIC_FILTER;
	}

	private DelugeCriteriaService(String scopeId, ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProperty,
			Hashtable<String, Object> workflowTempHash, Long fileID, CriteriaContext criteriaContext, Long lookupCompID,
			ZCFormField subFormField) throws Exception {
		// Long.parseLong throws NumberFormatException for a null or non-numeric scopeId, so
		// construction fails before any referencer is built.
		this.scopeID = Long.parseLong(scopeId);
		this.fileID = fileID;
		// Assigned before the referencer is built because getReferencerForCriteria branches on it,
		// and the lookup path also reads scopeID and fileID.
		this.criteriaContext = criteriaContext;
		this.referencer = getReferencerForCriteria(zcApp, zcForm, systemProperty, workflowTempHash, lookupCompID, subFormField);
	}
	
	public static DelugeCriteriaService getInstanceForLookupFilterCriteria(String scopeId, ZCApplication zcApp, ZCForm zcForm,
			HashMap<String, Object> systemProperty, Hashtable<String, Object> workflowTempHash, Long fileID, Long lookupCompID,
			ZCFormField subFormField) throws Exception {
		return new DelugeCriteriaService(scopeId, zcApp, zcForm, systemProperty, workflowTempHash, fileID, CriteriaContext.LOOKUP_DYNAMIC_FILTER, lookupCompID, subFormField);
	}
	
	public Map<String, Object> getCriteriaAndJoin() throws Exception {
		try {
			String script = DelugeScriptHandler.getExecuteScript(this.fileID).getScript();
			return this.executeScriptAndGetCriteria(script);
		}
		finally {
			// Runs on success and on failure, so dependencies opened while building the referencer
			// are released even if the script cannot be loaded or evaluated.
			ExecutionUtil.closeDependencies(this.referencer);
		}
	}
	
	private ExecutionReferencer getReferencerForCriteria(ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProperty, Hashtable<String, Object> workflowTempHash, Long lookupCompID, ZCFormField subFormField) throws Exception {
		if(CriteriaContext.LOOKUP_DYNAMIC_FILTER == criteriaContext) {
			return getReferencerForLookupCriteria(zcApp, zcForm, systemProperty, workflowTempHash, lookupCompID, subFormField);
		}
		// Any context other than the lookup filter yields a null referencer.
		return null;
	}
	
	private ExecutionReferencer getReferencerForLookupCriteria(ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProperty, Hashtable<String, Object> workflowTempHash, Long lookupCompID, ZCFormField subFormField) throws Exception {
		final ExecutionReferencer referencer;
		Long baseFormID = zcForm.getFormId();
		ZCDelugeApp app = DelugeCacheUtil.getApp(zcApp, this.scopeID);
		ZCDelugeForm formBean = app.getForm(baseFormID);
		final ZCDelugeField lookupCompBean;
		// For a lookup inside a subform, the base form's field for the subform component gives the
		// subform bean, the lookup id is resolved there, and an inline-subform referencer is
		// built; otherwise the lookup is resolved on the base form itself.
		if(subFormField != null){
			ZCDelugeField subformField =  formBean.getFormField(subFormField.getFormComponentId());
			ZCDelugeForm subformBean = subformField.getReferencedForm();
			lookupCompBean = subformBean.getFormField(lookupCompID);
			ZCForm subform = zcApp.getForm(subformBean.getFormID());
			referencer =  ReferencerBuilder.buildForInlineSubForm(this.scopeID, zcApp, subform, WFHashHolder.getInstance(workflowTempHash),
					systemProperty, 11);
		}
		else{
			lookupCompBean = formBean.getFormField(lookupCompID);
			referencer =  ReferencerBuilder.buildForFormAction(this.scopeID, zcApp, zcForm, WFHashHolder.getInstance(workflowTempHash),
					systemProperty, 11, null);
		}
		// Criteria are built against the records of the form the lookup refers to, which is why
		// this form and not zcForm is passed to the evaluator.
		form = lookupCompBean.getReferencedForm(); 
		referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(this.fileID, -2));
		referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
		return referencer;
	}

	private Map<String, Object> executeScriptAndGetCriteria(String script) {
		EvalExpression evalExp = EvalExpression.getInstance(this.referencer);
		// Uses the referencer and form set during construction.
		return evalExp.getCriteriaAndJoinDetails(form, script);
	}
}
