/*
 * Turns a lookup field's dynamic filter script into criteria and join details. The factory creates
 * the instance in the LOOKUP_DYNAMIC_FILTER context. Its constructor prepares a referencer for the
 * form, or inline subform, that holds the lookup, and records the lookup's referenced form bean.
 * getCriteriaAndJoin then loads the script stored under fileID, evaluates it against that bean and
 * closes the referencer's dependencies.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class DelugeCriteriaService
{
  private final String scopeID;
  private final Long fileID;
  private final ExecutionReferencer referencer;
  private final CriteriaContext criteriaContext;
  private DelugeFormBean formBean;
  
  private static enum CriteriaContext
  {
    LOOKUP_DYNAMIC_FILTER;
  }
  
  private DelugeCriteriaService(String scopeID, ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProps,
    Hashtable<String, Object> workflowTempHash, Long fileID, CriteriaContext criteriaContext, Long lookupCompID, ZCFormField subFormField) throws Exception 
  {
    // These fields are assigned before the referencer is built, because getReferencerForCriteria
    // tests criteriaContext and the lookup path reads scopeID and fileID; assigning them
    // afterwards would leave those reads null.
    this.scopeID = scopeID;
    this.fileID = fileID;
    this.criteriaContext = criteriaContext;
    this.referencer = getReferencerForCriteria(zcApp, zcForm, systemProps, workflowTempHash, lookupCompID, subFormField);
  }
  
  public static DelugeCriteriaService getInstanceForLookupFilterCriteria(String scopeID, ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProps,
    Hashtable<String, Object> workflowTempHash, Long fileID, Long lookupCompID, ZCFormField subFormField) throws Exception 
  {
    return new DelugeCriteriaService(scopeID, zcApp, zcForm, systemProps, workflowTempHash, fileID, CriteriaContext.LOOKUP_DYNAMIC_FILTER, lookupCompID, subFormField);
  }
  
  public Map<String, Object> getCriteriaAndJoin() throws Exception
  {
    try 
    {
      com.zoho.creator.deluge.util.DelugeExecuteScript executeScript = DelugeScriptHandler.getExecuteScript(fileID);
      // If no script is stored under fileID, null is passed on to the evaluator.
      String script = executeScript != null ? executeScript.getScript() : null;
      return executeScriptAndGetCriteria(script);
    }
    finally 
    {
      // Dependencies are closed even when the script lookup or the evaluation throws.
      ExecutionUtil.closeDependencies(referencer);
    }
  }
  
  private ExecutionReferencer getReferencerForCriteria(ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProps,
    Hashtable<String, Object> workflowTempHash, Long lookupCompID, ZCFormField subFormField) throws Exception 
  {
    if(CriteriaContext.LOOKUP_DYNAMIC_FILTER == criteriaContext)
    {
      return getReferencerForLookupCriteria(zcApp, zcForm, systemProps, workflowTempHash, lookupCompID, subFormField);
    }
    // The factory always passes LOOKUP_DYNAMIC_FILTER, the enum's only value, so this null is not
    // reached through it.
    return null;
  }
  
  private ExecutionReferencer getReferencerForLookupCriteria(ZCApplication zcApp, ZCForm zcForm, HashMap<String, Object> systemProps,
      Hashtable<String, Object> workflowTempHash, Long lookupCompID, ZCFormField subFormField) throws Exception {
    
    Long baseFormID = zcForm.getFormId();
    
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(scopeID, zcApp.getApplicationLinkName());
    // This local formBean is the base form and shadows the field, which is assigned below from the
    // lookup's referenced form.
    FormBean formBean = appBean.getNView(baseFormID);
    
    DelugeFormComponentBean lookupCompBean;
    ExecutionReferencer referencer;
    
    // For a lookup inside a subform, the subform component is found in the base form, the lookup
    // is searched in the subform's referenced bean, and the referencer is built over that subform.
    // Both builders call Long.valueOf(scopeID), which throws NumberFormatException for a
    // non-numeric scope.
    if (subFormField != null) {
        DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(subFormField.getFormComponentId());
        DelugeFormBean subformBean = subformCompBean.getRefNView();
        lookupCompBean = (DelugeFormComponentBean) subformBean.getFormComponentBean(lookupCompID);
        
        ZCForm subform = zcApp.getForm(subformBean.getFormID());
        referencer = ReferencerBuilder.buildForInlineSubForm(Long.valueOf(scopeID), zcApp, subform, WFHashHolder.getInstance(workflowTempHash), systemProps, 11);
        
    } else {
        lookupCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(lookupCompID);
        referencer = ReferencerBuilder.buildForFormAction(Long.valueOf(scopeID), zcApp, zcForm, WFHashHolder.getInstance(workflowTempHash), systemProps, 11, null);
    }
    
    // Criteria are evaluated against the form the lookup points to, not the form that holds it.
    this.formBean = lookupCompBean.getRefNView();
    referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileID, -2));
    
    referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
    return referencer;
}
  
  private Map<String, Object> executeScriptAndGetCriteria(String script)
  {
    EvalExpression evalExp = EvalExpression.getInstance(referencer);
    return evalExp.getCriteriaAndJoinDetails(formBean, script);
  }
}
