/*
 * Turns a Deluge criteria script, either stored under a file id or passed in as text, into query
 * criteria for a form. Each method builds an ExecutionReferencer: for a custom action, a form
 * action or an inline subform, or assembled by hand from an app bean, live data and a data source.
 * It then attaches a special-variable or app-variable source, loads the script and hands
 * referencer, target form and script to DelugeInterpreter. Results are a Criteria, a
 * FieldCriteria, a map from the joins variants, or an evaluated value. Most methods pass their
 * referencer to ExecutionUtil.closeDependencies in a finally block, while the two DataSource
 * variants rely on try-with-resources. Most log and rethrow errors; a few log and return null.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Criteria;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Holds only static helpers and no state apart from the logger, so calls are independent of each
 * other.
 */
public class DelugeCriteria {
  
  private static final Logger LOGGER = Logger.getLogger(DelugeCriteria.class.getName());
  
  /**
   * A null fileId returns null before anything is built. Otherwise the referencer depends on the
   * form: a stateless form uses the form-action builder, and any other form gets one assembled by
   * hand from its app bean, live input data, system props and data source. A null form falls back
   * to a custom-action referencer scoped to scopeId. Any exception is logged and rethrown.
   */
  public static Criteria getCriteria(Long fileId,Long scopeId,ZCApplication app, String formLinkName,ZCForm form,Hashtable<String, Object> workflowTempHash,int actionType) throws Exception{
    if(fileId==null){
      return null;
    }
    ExecutionReferencer referencer = null;
    try{
      if(form != null){
        if (form.isStatelessForm())
        {
          referencer = ReferencerBuilder.buildForFormAction(scopeId,app, form, WFHashHolder.getInstance(workflowTempHash), ExecutionUtil.getSystemPropertiesMap(workflowTempHash), actionType, null);
        }
        else
        {
          DelugeAppBean appBean                = BeanCreationUtil.getAppBean(String.valueOf(scopeId),form.getApplication().getApplicationLinkName());
          Long           appId                 = appBean.getAppID();
          Long           formId                = form.getFormId();
          // Input values for the current action are read from workflowTempHash; its runtime app
          // supplies the live form that is looked up by formId for the referencer.
          CreatorDelugeDataSource liveDataObj  = ExecutionUtil.getInputValuesEntity(form,workflowTempHash,actionType);
          LiveAppData    liveAppData           = liveDataObj.getRunTimeApp();
          DelugeSystemProps sysProp            = DelugeSystemProps.getInstance(actionType, ExecutionUtil.getSystemPropertiesMap(workflowTempHash));
          // The execution limit is updated from the system props before DelugeImpl is created from
          // the same props.
          ExecutionUtil.updateExecutionLimit(sysProp);
          DelugeImpl external                  = DelugeImpl.getInstance(sysProp,liveDataObj.getDelugeFileSource());
          ClientInterface clientinterface = new ClientInterfaceImpl(appId, formId, sysProp.getAdminZuID(),sysProp);
          DataSource datasource           = ExecutionUtil.getDataSource(appBean,external);
          referencer = ReferencerBuilder.build( appBean,liveAppData, liveAppData.getForm(formId), external, clientinterface,ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
        }
      }
      else{
        referencer =   ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash),-2);
      }
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      // The script text is loaded only after the referencer is complete, so a missing script still
      // reaches the finally block.
      String criteriaString = DelugeScriptHandler.getExecuteScript(fileId);
      return DelugeInterpreter.getCriteria(referencer, formLinkName, criteriaString);
     }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", e);
      throw e;
    }
    finally{
      // Runs on success and on failure for all three branches, and the referencer is still null if
      // a builder threw.
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  /**
   * Builds its own referencer with no form and a ConnectionInterfaceImpl given a null app id. The
   * DataSource is opened in try-with-resources, so it is closed once the criteria is returned, and
   * closeDependencies is not called here. appInstID is used as the bean scope and as
   * ClientInterfaceImpl's third argument, and a null appInstID fails at toString. fileId is not
   * checked for null.
   */
  public static Criteria getCriteria(Long fileId,Long appInstID,ZCApplication appLinkName,ZCForm form,HashMap<String, Object> systemProps) throws Exception{
    DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProps);
    DelugeImpl external = DelugeImpl.getInstance(sysProp);
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(appInstID), appLinkName.getApplicationLinkName());
    LiveAppData liveAppData = LiveAppData.getInstance(appInstID.toString(), appBean.getAppID());
    ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null,appInstID,sysProp);
    try (DataSource datasource = ExecutionUtil.getDataSource(appBean,external)) {
        ExecutionReferencer referencer = ReferencerBuilder.build(appBean,liveAppData, null, external, clientinterface,ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(null),DelugeExecutionRestriction.getInstance(-2));
        referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
        referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
        String criteria = DelugeScriptHandler.getExecuteScript(fileId);
        return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(), criteria);
    }

  }
  
  
  /**
   * Always builds a custom-action referencer, whatever the form. The form only supplies its link
   * name as the interpretation target. Unlike the first overload, a null fileId is not screened
   * out and exceptions propagate without being logged.
   */
  public static Criteria getCriteria(Long fileId,Long scopeId,ZCApplication app, ZCForm form,Hashtable workflowTempHash) throws Exception{
    ExecutionReferencer referencer = null;
    try
    {
      referencer =   ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash),-2);
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      String criteriaString = DelugeScriptHandler.getExecuteScript(fileId);
      return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(),criteriaString);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  
  }
  
  @Deprecated
  public static Criteria getCriteriaWithRenderScript (Long fileId, ZCApplication app,ZCForm form,Hashtable<String, String> workflowTempHash) throws Exception{
    if (fileId == null)
    {
      return null;
    }
    try
    {
      return getCriteriaWithRenderScript(fileId, Long.valueOf(workflowTempHash.get("sharedBy")), app, form, workflowTempHash);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", e);
      throw e;
    }
  }
  
  @Deprecated
  public static Criteria getCriteriaWithRenderScript (Long fileId,Long scopeId,ZCApplication app,ZCForm form,Hashtable workflowTempHash) throws Exception{
    ExecutionReferencer referencer = null;
    try
    {
      referencer =   ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash),-2);
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
      String criteriaString =  FilePopulationUtil.generateFileContent(fileId,scopeId);
      criteriaString = com.zoho.creator.deluge.external.WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
      return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(),criteriaString);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }
  
  @Deprecated
  public static Criteria getCriteriaWithRenderScript(Long fileId,Long scopeId,ZCForm form,ExecutionReferencer referencer) throws Exception{
    if (fileId == null)
    {
      return null;
    }
    try
    {
      String criteriaString =  FilePopulationUtil.generateFileContent(fileId, scopeId);
      criteriaString = com.zoho.creator.deluge.external.WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
      return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(), criteriaString);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", e);
      throw e;
    }
    finally
    {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  
  /**
   * Sets up the referencer the same way as the custom-action getCriteria overload, but returns the
   * map produced by getCriteriaAndJoins rather than a single Criteria.
   */
  public static HashMap<String,Object> getCriteriaAndJoin(Long fileId,Long scopeId,ZCApplication app, ZCForm form,Hashtable workflowTempHash) throws Exception{
    ExecutionReferencer referencer = null;
    try
    {
      referencer =   ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash),-2);
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      String criteriaString = DelugeScriptHandler.getExecuteScript(fileId);
      return DelugeInterpreter.getCriteriaAndJoins(referencer, form.getFormLinkName(), criteriaString);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  
  }
  
  /**
   * Wraps the raw hash in a WFHashHolder and delegates; all other arguments pass through
   * unchanged.
   */
  public static HashMap<String,Object> getCriteriaAndJoin(Long fileId,Long scopeId,ZCApplication app, ZCForm form, Long compId,Hashtable workflowTempHash,HashMap<String, Object> systemProps,int actionType, boolean isInlineSubform) throws Exception{
    return getCriteriaAndJoin(fileId,scopeId,app,form,compId,WFHashHolder.getInstance(workflowTempHash),systemProps,actionType,isInlineSubform);
  }
  
  /**
   * Builds criteria for a lookup field. compId selects a component of form's bean, and the form
   * that component references becomes the interpretation target. The referencer itself is built
   * for form, with isInlineSubform choosing between the inline-subform and form-action builders.
   */
  public static HashMap<String,Object> getCriteriaAndJoin(Long fileId,Long scopeId,ZCApplication app, ZCForm form, Long compId,WFHashHolder hashHolder,HashMap<String, Object> systemProps,int actionType, boolean isInlineSubform) throws Exception{
    ExecutionReferencer referencer = null;
    try
    {
      // The app and form beans are resolved before any referencer exists, so a failure here
      // reaches finally with a null referencer.
      DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), app);
      DelugeFormBean formBean = appBean.getNView(form.getFormId());
      if(isInlineSubform){
        referencer = ReferencerBuilder.buildForInlineSubForm(scopeId,app, form, hashHolder, systemProps, actionType);
      }
      else{
        referencer = ReferencerBuilder.buildForFormAction(scopeId,app, form, hashHolder, systemProps, actionType,null);
      }
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      String script = DelugeScriptHandler.getExecuteScript(fileId);
      // The component lookup comes after the referencer is built, so a failure at this point still
      // passes the built referencer to closeDependencies.
      DelugeFormComponentBean lookupCompBean = formBean.getNViewCompDetail(compId);
      DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();
      return DelugeInterpreter.getCriteriaAndJoins(referencer, lookupFormBean, script);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  
  }
  
  /**
   * Mirrors the appInstID-based getCriteria overload, with two differences: ClientInterfaceImpl
   * gets the admin ZUID from the system props, and the target is a DelugeFormBean resolved from
   * zcForm instead of a link name. The DataSource is closed by try-with-resources.
   */
  public static HashMap<String,Object> getCriteriaAndJoin(Long fileId,Long appInstID,ZCApplication app,ZCForm zcForm,HashMap<String, Object> systemProps) throws Exception{
    DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProps);
    DelugeImpl        external = DelugeImpl.getInstance(sysProp);
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(appInstID), app.getApplicationLinkName());
    LiveAppData liveAppData = LiveAppData.getInstance(appInstID.toString(), appBean.getAppID());
    ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null,sysProp.getAdminZuID(),sysProp);
    try (DataSource datasource = ExecutionUtil.getDataSource(appBean,external)) {
        ExecutionReferencer referencer = ReferencerBuilder.build(appBean,liveAppData, null, external, clientinterface, ExecutionUtil.getQueryInterface(),datasource, new ConnectionInterfaceImpl(null),DelugeExecutionRestriction.getInstance(-2));
        referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
        referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
        String criteria = DelugeScriptHandler.getExecuteScript(fileId);
        DelugeFormBean formBean = (DelugeFormBean)BeanCreationUtil.getFormBean(String.valueOf(appInstID), zcForm, true);
        return DelugeInterpreter.getCriteriaAndJoins(referencer, formBean, criteria);
    }
  }
  
  /**
   * sharedBy serves as the string scope of the custom-action referencer and, parsed with
   * Long.valueOf, as the scope for script generation, so it must hold a numeric id.
   */
  public static Criteria getCriteriaForAutoViewForm(Long fileId,ZCApplication app,ZCForm form,Hashtable<String, String> workflowTempHash) throws Exception{
    ExecutionReferencer referencer = null;
    String sharedBy = workflowTempHash.get("sharedBy");
    try
      {
        referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
        referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
        referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
        String criteriaString =  FilePopulationUtil.generateFileContent(fileId,Long.valueOf(workflowTempHash.get("sharedBy")));
        criteriaString = com.zoho.creator.deluge.external.WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
        // The form bean comes from the ApplicationBean of the form's application metadata, and
        // interpretation targets that bean rather than a link name.
        ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, form.getApplicationMeta());
        DelugeFormBean formBean = (DelugeFormBean) BeanCreationUtil.getFormBean(appBean, form, true, true);
        return DelugeInterpreter.getCriteria(referencer, formBean, criteriaString);
      }
      catch(Exception e)
      {
      LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", e);
        throw e;
      }
      finally{
        ExecutionUtil.closeDependencies(referencer);
      }
    
  }
  
  /**
   * Follows the same flow as getCriteriaForAutoViewForm, except that the interpreter returns a
   * FieldCriteria and resolves the form by link name. A null fileId returns null before anything
   * is built.
   */
  public static FieldCriteria getFieldCriteria(Long fileId,ZCApplication app,ZCForm form,Hashtable<String, String> workflowTempHash) throws Exception{
    if (fileId == null)
    {
      return null;
    }
    ExecutionReferencer referencer = null;
    String sharedBy = workflowTempHash.get("sharedBy");
    try
    {
      referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      String criteriaString =  FilePopulationUtil.generateFileContent(fileId,Long.valueOf(workflowTempHash.get("sharedBy")));
      criteriaString = com.zoho.creator.deluge.external.WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
      return DelugeInterpreter.getFieldCriteria(referencer, form.getFormLinkName(), criteriaString);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", e);
      throw e;
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }
  
  /**
   * Generates the script from fileId using the current space id and the form's application id,
   * then calls the string overload, which logs and returns null on failure. Exceptions from
   * generateScript itself still propagate.
   */
  public static HashMap<String,Object> getFieldCriteriaAndJoin(Long fileId,ZCForm form) throws Exception{
    String criteriaString = FilePopulationUtil.generateScript(fileId, AppCreatorUtil.getZohoSpaceId(),form.getApplicationId());
    return getFieldCriteriaAndJoin(criteriaString,form);
  }
  
  /**
   * Catches every exception, so callers see null on failure and the cause appears only in the log.
   */
  public static HashMap<String,Object> getFieldCriteriaAndJoin(String criteriaString,ZCForm form){
    try
    {
      return getFieldCriteriaAndJoin(criteriaString, form, false, false);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception in getFieldCriteriaAndJoin: ", e);
      return null;
    }
  }
  
  /**
   * Passes throwError through, so the caller chooses between an exception and a null return. The
   * records-fetch flag stays off, so the form is resolved by link name.
   */
  public static HashMap<String,Object> getFieldCriteriaAndJoin(String criteriaString,ZCForm form,boolean throwError) throws Exception{
     return getFieldCriteriaAndJoin(criteriaString, form, throwError, false);
  }
  
  /**
   * Handles a raw render script. Populating the script against the form bean also fills
   * usedAppVarIds, and that list, not a file id, feeds the variable factory, so population must
   * come first. isFormBasedRecordsFetch switches both the form bean lookup and the interpretation
   * target from link name to form id. The result is passed to logCPACriteriaUsage before it is
   * returned.
   */
  public static HashMap<String,Object> getFieldCriteriaAndJoin(String renderScript,ZCForm form,boolean throwError,boolean isFormBasedRecordsFetch) throws Exception
  {
    ExecutionReferencer referencer = null;
    try
    {
      // The current space id is the scope for the app bean lookup and for the referencer.
      String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
      ZCApplication app = form.getApplicationMeta();
      DelugeAppBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
      FormBean formBean = isFormBasedRecordsFetch ? appBean.getFormBean(form.getFormId()) : appBean.getFormBean(form.getFormLinkName());
      List<Long> usedAppVarIds = new ArrayList<>();
      renderScript = DelugePopulationUtil.populateCriteriaWorkflowString(renderScript, formBean, usedAppVarIds);
      Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(app);
      referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(usedAppVarIds,-2));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      HashMap<String, Object> returnVal;
      if(isFormBasedRecordsFetch)
      {
        returnVal = DelugeInterpreter.getFieldCriteriaAndJoins(referencer, appBean.getNView(form.getFormId()), renderScript);
      }
      else
      {
        returnVal = DelugeInterpreter.getFieldCriteriaAndJoins(referencer, form.getFormLinkName(), renderScript);
      }
      CPAImplUtil.logCPACriteriaUsage(returnVal);
      return returnVal;
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception in getFieldCriteriaAndJoin: ", e);
      // When throwError is false the exception is only logged and null is returned;
      // closeDependencies runs in either case.
      if(throwError)
      {
        throw e;
      }
      return null;
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }
  
  /**
   * The referencer is built for mainForm, while the criteria fields are resolved against the bean
   * of lookupRefForm. sharedBy is cast from an Object entry and parsed as a long, so it must be a
   * numeric String.
   */
  public static FieldCriteria getFieldCriteriaForLookup(Long fileId,ZCApplication app,ZCForm mainForm, ZCForm lookupRefForm,Hashtable<String, Object> workflowTempHash,int actionType) throws Exception{
    if(fileId==null){
      return null;
    }
    ExecutionReferencer referencer = null;
    String sharedBy = (String) workflowTempHash.get("sharedBy");
    try
    {
      // The script is loaded before any referencer exists. For an inline subform, a script using
      // the ZC_CRI_INPUT. prefix is then rejected with ExecutionException code 103 before anything
      // is built, and closeDependencies receives null.
      String criteriaString =  DelugeScriptHandler.getExecuteScript(fileId);
      if(mainForm.isInlineSubForm()){
        if(criteriaString.contains("ZC_CRI_INPUT.")){
          throw ExecutionException.getInstance(103, "dynamicCriteriaExcep", "inputPrefixInAdvLookup", -1);
        }
        referencer = ReferencerBuilder.buildForInlineSubForm(Long.parseLong(sharedBy),app, mainForm, WFHashHolder.getInstance(workflowTempHash), ExecutionUtil.getSystemPropertiesMap(workflowTempHash), actionType);
      }
      else{
        referencer = ReferencerBuilder.buildForFormAction(Long.valueOf(Long.parseLong(sharedBy)) ,app, mainForm, WFHashHolder.getInstance(workflowTempHash), ExecutionUtil.getSystemPropertiesMap(workflowTempHash), actionType, null);
      }
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      DelugeFormBean lookupRefFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(sharedBy, lookupRefForm, true);
      return DelugeInterpreter.getFieldCriteria(referencer, lookupRefFormBean, criteriaString);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", e);
      throw e;
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }
  
  
  /**
   * Works like getFieldCriteria but targets a DelugeFormBean resolved from form. fileId is not
   * checked for null and goes straight to the variable factory and script generation.
   */
  public static FieldCriteria getFieldCriteriaForAutoViewForm(Long fileId,ZCApplication app,ZCForm form,Hashtable<String, String> workflowTempHash) throws Exception
  {
    String sharedBy = workflowTempHash.get("sharedBy");
    ExecutionReferencer referencer = null;
      try
      {
        referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
        referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
        referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
        String criteriaString =  FilePopulationUtil.generateFileContent(fileId,Long.valueOf(workflowTempHash.get("sharedBy")));
        criteriaString = com.zoho.creator.deluge.external.WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
        DelugeFormBean formBean = (DelugeFormBean) BeanCreationUtil.getFormBean(sharedBy, form, true);
        return DelugeInterpreter.getFieldCriteria(referencer, formBean, criteriaString);
      }
      catch(Exception e)
      {
        LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", e);
        throw e;
      }
      finally{
        ExecutionUtil.closeDependencies(referencer);
      }
  
  }
  
  /**
   * Loads the stored script for fileId and delegates to the string overload.
   */
  public static Object getBooleanCriteria(Long fileId,Long appInstID, ZCApplication zcApp,ZCForm zcForm, HashMap<String, Object> systemProps, FormDataHolder formDataHolder) throws Exception  
  {
    String criteriaStr = DelugeScriptHandler.getExecuteScript(fileId);
    return getBooleanCriteria(fileId, appInstID, zcApp, zcForm, criteriaStr, systemProps, formDataHolder);
  }
  
  /**
   * Evaluates the criteria with a form-action referencer built from formDataHolder and returns the
   * interpreter's value instead of a query object.
   */
  public static Object getBooleanCriteria(Long fileId,Long appInstID, ZCApplication zcApp,ZCForm zcForm, String criteriaString, HashMap<String, Object> systemProps, FormDataHolder formDataHolder) throws Exception  
  {
    // Strip the input prefixes so field names resolve directly against the form
    criteriaString = criteriaString.replace("input.", "");
    // replace is a plain substring match, so input.Age > 5 becomes Age > 5, and any other text
    // containing these prefixes is changed the same way.
    criteriaString = criteriaString.replace("ZC_INPUT.", "");
    // Parsing and the form bean lookup run before the referencer exists, so their failures
    // propagate with nothing to close.
    CommonTree criteriaTree = ParserUtil.parseCriteria(criteriaString);
    FormBean formBean             = BeanCreationUtil.getFormBean(String.valueOf(appInstID), zcApp.getApplicationLinkName(), zcForm.getFormId(), true, false);
    // Built outside the try, so if building throws, closeDependencies is not reached.
    ExecutionReferencer referencer = ReferencerBuilder.buildForFormAction (appInstID,zcApp, zcForm, formDataHolder, systemProps, -2, null);
    try {
    referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId,-2));
    referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
    WorkflowAnalyzer.getInstance(referencer).analyzeCriteria((NView)formBean, criteriaTree);
    try {
      return DelugeInterpreter.evaluateCriteria(referencer, criteriaTree); 
    }
    catch(ExecutionException eex) {
      // Only an ExecutionException from evaluation is caught. It is recorded on the referencer's
      // resultant and the method falls through to return null, so callers must check the resultant
      // to tell a failure from a null result. Parse and analysis errors raised before the inner try
      // propagate instead.
      referencer.getResultant().setExecException(eex);
    } 
    }
    finally {
      ExecutionUtil.closeDependencies(referencer);
    }
    return null;
  }    
  
  /**
   * Catches every exception, logs it and returns null. The scope is the current space id, and the
   * ids collected while populating the script feed the variable factory.
   */
  @Deprecated
  public static Criteria getCriteriaFromString(String renderScript,ZCForm form) throws Exception
  {
    ExecutionReferencer referencer = null;
    String workflowString;
    List<Long> usedAppVarIds;
    FormBean formBean;
    String formLinkName;
    try
    {
      String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
      ZCApplication app = form.getApplication();
      formLinkName = form.getFormLinkName();
      ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
      formBean = appBean.getFormBean(formLinkName);
      usedAppVarIds  = new ArrayList<>();
      workflowString = DelugePopulationUtil.populateCriteriaWorkflowString(renderScript,formBean,usedAppVarIds);
      Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(app);
      referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(usedAppVarIds,-2));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      return DelugeInterpreter.getCriteria(referencer, formLinkName, workflowString);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception in getCriteriaFromString: ", e);
      return null;
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }
  
  /**
   * Unlike the other string overload, this one lets exceptions propagate, uses appInstId as the
   * scope, passes the supplied systemProps directly and attaches no AI agent interface.
   */
  @Deprecated
  public static Criteria getCriteriaFromString(String renderScript,Long appInstId,ZCApplication app,ZCForm form,HashMap<String, Object> systemProps) throws Exception
  {
    ExecutionReferencer referencer = null;
    try
    {
      FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(appInstId), app.getApplicationLinkName(), form.getFormId(), true, false);
      List<Long> usedAppVarIds  = new ArrayList<>();
      String workflowString = DelugePopulationUtil.populateCriteriaWorkflowString(renderScript,formBean,usedAppVarIds);
      referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(appInstId), app, systemProps, -2);
      referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(usedAppVarIds,-2));
      return DelugeInterpreter.getCriteria(referencer, form.getFormLinkName(), workflowString);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  /**
   * A null fileId raises NullPointerException instead of returning null. App variables for fileId
   * and the caller's page variables are loaded into the referencer in place of a variable factory.
   * The form bean is taken from the referencer's own symbol table by link name. The script arrives
   * as a tree from MetaManagerBeanImpl, is analyzed against that bean and is then interpreted in
   * the FILTER criteria context.
   */
  public static Criteria getCachedPageCriteria(Long fileId,Hashtable<String, String> workflowTempHash,ZCApplication app,ZCForm form, PageVariableStore pageVariableStore) throws Exception {

    Objects.requireNonNull(fileId);
    ExecutionReferencer referencer = null;

    try {
      String sharedBy = workflowTempHash.get("sharedBy");
      referencer = ReferencerBuilder.buildForCustomAction(sharedBy, app, ExecutionUtil.getSystemPropertiesMap(workflowTempHash), -2);
      ApplicationVariableStore appVariableStore = ExecutionUtil.getAppVariableStore(fileId,-2);   
      ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariableStore);

      DelugeFormBean formBean       = (DelugeFormBean) referencer.getSymbolTable().getNView(form.getFormLinkName());     
      WorkflowAnalyzer  analyze     = WorkflowAnalyzer.getInstance(referencer);
      CommonTree criteriaTree       = MetaManagerBeanImpl.getInstance().getScriptTree(fileId);
      analyze.analyzeCriteria(formBean, criteriaTree);
      return DelugeInterpreter.getCriteria(referencer, formBean, criteriaTree, CriteriaUtil.CriteriaContext.FILTER);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Unable to create view base criteria: ", e);
      throw e;
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }
  
}
