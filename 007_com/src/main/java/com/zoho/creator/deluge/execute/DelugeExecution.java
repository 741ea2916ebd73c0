package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeExecuteScript;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.RelatedQuery;
import com.zoho.deluge.query.SelectColumn;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.query.Table;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Static entry points for running scripts. Each one builds an ExecutionReferencer for one kind of
 * trigger, runs the script and hands the referencer to closeDependencies in a finally block.
 */
public class DelugeExecution {

  private static final Logger LOGGER = Logger.getLogger(DelugeExecution.class.getName());

  /**
   * These helpers always run doPostScriptOperations on the result. Methods that call
   * DelugeInterpreter directly do not.
   */
  private static Resultant executeScript(ExecutionReferencer referencer,
                                         DelugeExecuteScript delugeExecuteScript) throws Exception {
    Resultant resultant = DelugeInterpreter.executeScript(referencer, delugeExecuteScript);
    ExecutionUtil.doPostScriptOperations(resultant);
    return resultant;
  }

  private static Resultant executeCustomFunction(ExecutionReferencer referencer,
                                                 DelugeExecuteScript delugeExecuteScript, List<Object> argVals) throws Exception {
    Resultant resultant = DelugeInterpreter.executeCustomFunction(referencer, delugeExecuteScript, argVals);
    ExecutionUtil.doPostScriptOperations(resultant);
    return resultant;
  }

  private static Resultant executePageSnippet(ExecutionReferencer referencer,
                                              DelugeExecuteScript delugeExecuteScript) throws Exception {
    Resultant resultant = DelugeInterpreter.executePageSnippet(referencer, delugeExecuteScript);
    ExecutionUtil.doPostScriptOperations(resultant);
    return resultant;
  }

  /**
   * The logger is attached only when a record context exists, and always before
   * doPostScriptOperations sees the result.
   */
  private static Resultant executeScript(FormRecordContext formrecordContext, ExecutionReferencer referencer,
                                         DelugeExecuteScript delugeExecuteScript, String formCompLink, int actionType) throws Exception {
    Resultant resultant = DelugeInterpreter.executeScript(referencer, delugeExecuteScript);
    if(formrecordContext != null) {
      DelugeCommonUtil.addLogger(resultant, formrecordContext, formCompLink, actionType);
    }
    ExecutionUtil.doPostScriptOperations(resultant);
    return resultant;
  }

  public static Resultant executeCustomScript(Long fileId, Long scopeId, ZCApplication app,
                                              HashMap<String, Object> systemProps) throws Exception {
    // referencer starts as null so the finally block can hand it to closeDependencies even when
    // building fails.
    ExecutionReferencer referencer = null;
    try {
      referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, -1);
      referencer.setFileID(fileId);
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  @Deprecated
  public static Resultant executeClientActionScript(Long fileId, ZCApplication app, ZCForm form,
      String fieldLinkName, HashMap<String, Object> systemProps, WorkflowContext workflowContext,
      App_Workflow_Actions wfAction, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    // The workflow context's executed-line total seeds the statement count map, and the counts
    // after execution are written back to the same context.
    HashMap<Integer, Integer> statementCounts = ExecutionUtil.getStatementCountMap(workflowContext.getTotalDelugeLineExecuted(), 0, 0, 0, 0);
    Resultant resultant = executeClientActionScript(fileId, app, form, fieldLinkName, systemProps,
        WFHashHolder.getInstance(workflowContext.getworkflowTempHash()), statementCounts, wfAction, triggerComponentMetaInfo);
    ExecutionUtil.setAfterStatementCount(workflowContext, resultant);
    return resultant;
  }

  public static Resultant executeClientActionScript(Long fileId, ZCApplication app, ZCForm form,
      String fieldLinkName, HashMap<String, Object> systemProps, FormDataHolder formDataHolder, HashMap<Integer,
      Integer> statementCounts, App_Workflow_Actions wfAction, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try {
      Long scopeId = AppCreatorUtil.getZohoSpaceId();
      // A referencer is built only for on-change, on-load and stateless button actions, and the
      // calls after this block dereference it.
      if(WorkflowUtil.isOnChangeAction(wfAction)) {
        referencer = ReferencerBuilder.buildForFieldAction(scopeId, app, form, fieldLinkName,
            formDataHolder, systemProps, wfAction.getCustomProcessType(), triggerComponentMetaInfo);
      }
      else if(WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isStatelessButtonAction(wfAction)) {
        referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder,
            systemProps, wfAction.getCustomProcessType(), triggerComponentMetaInfo);
      }
      // The variable factory is chosen by the action's custom process id and type, while the
      // script text is loaded by fileId below.
      populateReferencer(referencer, wfAction.getCustomProcessId(), wfAction.getCustomProcessType());
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      // Formula calculation errors are logged and swallowed so the script still runs. Barcode
      // field errors are not caught and end the call, though the finally block still runs.
      if(formDataHolder.getDataHolderType() == FormDataHolder.DataHolderType.WORKFLOW_HASH) {
        try {
          CalculateFormula.addScriptFieldsToEntity(referencer, form,
              (Hashtable) formDataHolder.getDataHolder());
        }
        catch(Exception e) {
          LOGGER.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::: ", e);
        }
        CalculateFields.addBarcodeFieldsToEntity(referencer, null, form,
            (Hashtable) formDataHolder.getDataHolder());
      }
      ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally
    {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executeClientActionScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName,
                                                    HashMap<String, Object> systemProps, FormDataHolder formDataHolder, int actionType) throws Exception {
    ExecutionReferencer referencer = null;
    try 
    {
      // A null fieldLinkName means a form-level action, and any other value builds a field-level
      // referencer. This overload passes no trigger meta info.
      referencer = 
          fieldLinkName == null ? 
              ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, actionType, null)
              : ReferencerBuilder.buildForFieldAction(scopeId, app, form, fieldLinkName, formDataHolder, systemProps, actionType, null);
              referencer.setFileID(fileId);
              DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
              return executeScript(referencer, delugeExecuteScript);
    }
    finally
    {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executeClientActionScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form,
                                                    String fieldLinkName, HashMap<String, Object> systemProps, FormDataHolder formDataHolder, int actionType,
                                                    TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try 
    {
      referencer = 
          fieldLinkName == null ? 
              ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, actionType, triggerComponentMetaInfo)
              : ReferencerBuilder.buildForFieldAction(scopeId, app, form, fieldLinkName, formDataHolder, systemProps, actionType, triggerComponentMetaInfo);
              // Formula and barcode handling match the overload above. Here the file id and then
              // the variable factory are set directly rather than through populateReferencer.
              if(formDataHolder.getDataHolderType() == FormDataHolder.DataHolderType.WORKFLOW_HASH) {
                try {
                  CalculateFormula.addScriptFieldsToEntity(referencer, form,
                      (Hashtable) formDataHolder.getDataHolder());
                }
                catch(Exception e) {
                  LOGGER.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::: ", e);
                }
                CalculateFields.addBarcodeFieldsToEntity(referencer, null, form, (Hashtable) formDataHolder.getDataHolder());
              }
              referencer.setFileID(fileId);
              referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, actionType));
              referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
              DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
              return executeScript(referencer, delugeExecuteScript);
    }
    finally
    {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  @Deprecated
  public static Resultant executeOnValidateOrSuccessScript(FormRecordContext formrecordContext, int actionType,
      TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    LiveUpdateContext mainContext = formrecordContext.getMainContext();
    // The admin user's zuid serves as the scope id for the file lookup.
    Long scopeId = mainContext.getAdminUser().getZuid();
    ZCForm form = mainContext.getForm();
    String appLinkName = mainContext.getApplication().getApplicationLinkName();
    // Zia field values are calculated only for validate-type actions, and before the script file
    // is looked up.
    if (DelugeUtil.isValidateTypeExecution(actionType)) {
      DelugeCommonUtil.calculateZiaFieldValues(form, formrecordContext.getWorkflowTemplateVars());
    }
    Long fileId = DelugeCommonUtil.getFormActionScript(scopeId, appLinkName, form.getFormLinkName(), actionType);
    return executeOnValidateOrSuccessScript(formrecordContext, actionType, fileId, triggerComponentMetaInfo);
  }

  @Deprecated
  public static Resultant executeOnValidateOrSuccessScript(FormRecordContext formrecordContext, int actionType,
      Long fileId, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    Long scopeId = formrecordContext.getMainContext().getAdminUser().getZuid();
    ZCForm form = formrecordContext.getMainContext().getForm();
    ZCApplication app = form.getApplication();
    HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(
        formrecordContext.getMainContext().getBaseContext(), app.getApplicationLinkName());
    // The map carries the lines already run for this action type plus the blueprint-function and
    // async counts. The second and fourth slots start at zero.
    HashMap<Integer, Integer> statementCounts = ExecutionUtil.getStatementCountMap(
        formrecordContext.getTotalDelugeLineExecuted(actionType), 0,
        formrecordContext.getBlueprintFunctionStatementCount(), 0,
        formrecordContext.getAsyncStatementCount());
    return executeOnValidateOrSuccessScript(fileId, scopeId, app, form, FormRecordContextHolder.getInstance(formrecordContext),
        systemProps, statementCounts, actionType, triggerComponentMetaInfo);
  }

  public static Resultant executeOnValidateOrSuccessScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form,
                                                           FormDataHolder formDataHolder, HashMap<String, Object> systemProps, HashMap<Integer, Integer> statementCounts,
                                                           int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    Resultant resultant;
    try {
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, actionType, triggerComponentMetaInfo);
      ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
      populateReferencer(referencer, fileId, actionType);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      // The holder type picks the path. A record context gets its logger attached and its
      // statement count and elapsed time written back, while a bare form entity just runs. Any
      // other type throws after the referencer is built and the script loaded but before anything
      // runs, and the finally block still runs.
      switch(formDataHolder.getDataHolderType()) {
        case FORM_RECORD_CONTEXT:
          FormRecordContext formRecordContext = ((FormRecordContextHolder) formDataHolder).getFormRecordContext();
          // The timer starts after the referencer is built and the script loaded, so only
          // execution and the logger step are measured.
          long startTime = System.currentTimeMillis();
          resultant = executeScript(formRecordContext, referencer, delugeExecuteScript, null, actionType);
          ExecutionUtil.setAfterStatementCountAndExecutionTime(formRecordContext, resultant, actionType, startTime);
          break;
        case FORM_ENTITY:
          resultant = executeScript(referencer, delugeExecuteScript);
          break;
        default:
          throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
      }
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
    // Post-processing runs only after the finally block above has passed the referencer to
    // closeDependencies, so these handlers work only from the Resultant, the form and the record
    // context. Any other holder type has already thrown in the first switch, so this default is
    // not reached for the same holder type.
    switch(formDataHolder.getDataHolderType()) {
      case FORM_RECORD_CONTEXT:
        FormRecordContext formRecordContext = ((FormRecordContextHolder) formDataHolder).getFormRecordContext();
        if (resultant.isFailure()) {
          ExecutionUtil.handlePostExecutionFailure(resultant, formRecordContext, form, null, actionType);
        } else {
          ExecutionUtil.handlePostExecutionSuccess(resultant, formRecordContext, form, actionType);
        }
        break;
      case FORM_ENTITY:
        if(resultant.isFailure()) {
          ExecutionUtil.handleFailureLogs(resultant, form, null, actionType);
        }
        break;
      default:
        throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
    }
    return resultant;
  }

  @Deprecated
  public static Resultant executeOnFieldUpdateScript(Long fileId, Long scopeId, ZCApplication app, ZCFormField formComp,
      FormRecordContext formRecordContext, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception{
    ZCForm form =  formRecordContext.getMainContext().getForm();
    HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(
        formRecordContext.getMainContext().getBaseContext(), app.getApplicationLinkName());
    HashMap<Integer, Integer> statementCount = ExecutionUtil.getStatementCountMap(formRecordContext.getTotalDelugeLineExecuted(actionType), 0,
        formRecordContext.getBlueprintFunctionStatementCount(), 0, formRecordContext.getAsyncStatementCount());
    return executeOnFieldUpdateScript(fileId, scopeId, app, form, formComp,
        FormRecordContextHolder.getInstance(formRecordContext), systemProps, statementCount, actionType, triggerComponentMetaInfo);
  }

  public static Resultant executeOnFieldUpdateScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form,
                                                     ZCFormField formComp, FormDataHolder formDataHolder, HashMap<String, Object> systemProps,
                                                     HashMap<Integer, Integer> statementCounts, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    String fieldLinkName = formComp.getLabelName();
    Resultant resultant;
    try {
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, actionType, triggerComponentMetaInfo);
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
      populateReferencer(referencer, fileId, actionType);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      long start = System.currentTimeMillis();
      // start is taken for both holder types, but only the record-context path records the elapsed
      // time.
      switch(formDataHolder.getDataHolderType()) {
        case FORM_RECORD_CONTEXT:
          FormRecordContext formRecordContext = ((FormRecordContextHolder) formDataHolder).getFormRecordContext();
          resultant = executeScript(formRecordContext, referencer, delugeExecuteScript, fieldLinkName, actionType);
          ExecutionUtil.setAfterStatementCountAndExecutionTime(formRecordContext, resultant, actionType, start);
          break;
        case FORM_ENTITY:
          resultant = executeScript(referencer, delugeExecuteScript);
          break;
        default:
          throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
      }
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
    // Unlike validate/success, a successful field update has no post-execution step here. Only
    // failures are handled, for both holder types.
    switch(formDataHolder.getDataHolderType()) {
      case FORM_RECORD_CONTEXT:
        if(resultant.isFailure()) {
          FormRecordContext formRecordContext = ((FormRecordContextHolder) formDataHolder).getFormRecordContext();
          ExecutionUtil.handlePostExecutionFailure(resultant, formRecordContext, form, formComp,
              actionType);
        }
        break;
      case FORM_ENTITY:
        if(resultant.isFailure()) {
          ExecutionUtil.handleFailureLogs(resultant, form, formComp, actionType);
        }
        break;
      default:
        throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());

    }
    return resultant;
  }

  @Deprecated
  public static Resultant executeFunctionActionScript(ZCApplication app, ZCForm form, Long recordId, Long fileId,
      HashMap<String, Object> systemProps, List argVals, int totalStatements,
      TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    Long scopeId = AppCreatorUtil.getZohoSpaceId();
    // The entity set for recordId comes from the cached form bean of the app for the current
    // space.
    ZCDelugeForm formBean = DelugeCacheUtil.getApp(app, scopeId).getForm(form.getFormId());
    EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, recordId);
    return executeFunctionActionScript(fileId, scopeId, app, form, systemProps,
        EntitySetHolder.getInstance(entitySet), argVals, totalStatements, triggerComponentMetaInfo);
  }

  public static Resultant executeFunctionActionScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form,
                                                      HashMap<String, Object> systemProps, FormDataHolder formDataHolder, List argVals,
                                                      int totalStatements, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try{
      // Action type 101 is fixed for both the referencer and its variable factory. totalStatements
      // fills the first slot of the statement count map and the other four are zero.
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, 101, triggerComponentMetaInfo);
      populateReferencer(referencer, fileId, 101);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      ExecutionUtil.setStatementCounts(ExecutionUtil.getStatementCountMap(totalStatements, 0, 0, 0, 0), referencer.getResultant());
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      // Any non-null argVals, even an empty list, takes the custom-function path. Null runs the
      // file as a plain script.
      if(argVals != null) {
        return executeCustomFunction(referencer, delugeExecuteScript, argVals);
      }
      return executeScript(referencer, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }

  }

  public static Resultant executeCustomScheduleScript(Long fileId, Long scopeId, ZCApplication app,
                                                      HashMap<String, Object> systemProps, HashMap<Integer, Integer> statementCounts,
                                                      DelugeConstants.TimeLimit timeLimit, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    Long spaceId = AppCreatorUtil.getZohoSpaceId();
    if(spaceId == null) {
      LOGGER.log(Level.SEVERE, "SpaceId is null");
    } else if(!spaceId.equals(scopeId)) {
      LOGGER.log(Level.SEVERE, "SpaceId is different from ScopeId: {0}", scopeId);
    }
    try {
      int actionType = 102;
      // The session space id is used whenever it is set. A null or differing space id is only
      // logged, and scopeId is used only when the space id is null.
      referencer = ReferencerBuilder.buildForCustomAction(spaceId != null ? String.valueOf(spaceId) : String.valueOf(scopeId),
          app, systemProps, timeLimit, actionType, triggerComponentMetaInfo);
      ((DelugeImpl) referencer.getExternal()).setCustomWorkflow(true);
      ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
      populateReferencer(referencer, fileId, actionType);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }


  @Deprecated
  public static Resultant executeFormScheduleScript(Long fileId, Long scopeId, ZCApplication app,
      ZCForm form, HashMap<String, Object> systemProps, EntitySet entitySet,
      HashMap<Integer, Integer> statementCounts, DelugeConstants.TimeLimit timeLimit, TriggerComponentMetaInfo triggerComponentMetaInfo)
          throws Exception {
    return executeFormScheduleScript(fileId, scopeId, app,
        form, systemProps, EntitySetHolder.getInstance(entitySet),
        statementCounts, timeLimit, triggerComponentMetaInfo);

  }


  public static Resultant executeFormScheduleScript(Long fileId, Long scopeId, ZCApplication app,
      ZCForm form, HashMap<String, Object> systemProps, FormDataHolder formDataHolder,
      HashMap<Integer, Integer> statementCounts, DelugeConstants.TimeLimit timeLimit, TriggerComponentMetaInfo triggerComponentMetaInfo)
          throws Exception {
    ExecutionReferencer referencer = null;
    try{
      int actionType = 101;
      DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps, timeLimit);
      // The time limit travels inside DelugeSystemProps with action type 101, not as a separate
      // builder argument.
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, sysProp, triggerComponentMetaInfo);
      ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
      populateReferencer(referencer, fileId, actionType);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  @Deprecated
  public static Resultant executeDefaultDelugeScriptWithoutSync(Long fileId, Long scopeId, ZCApplication app, ZCForm form,
      HashMap<String, Object> systemProps, EntitySet entitySet,
      HashMap<Integer, Integer> statementCounts,  TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try{
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, EntitySetHolder.getInstance(entitySet),
          systemProps, 6, triggerComponentMetaInfo);
      ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
      populateReferencer(referencer, fileId, 6);
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      // This variant calls the interpreter directly and skips doPostScriptOperations, applying
      // only updateAppVarCurrentValues. It also sets no AI agent interface.
      Resultant resultant = DelugeInterpreter.executeScript(referencer,  delugeExecuteScript);
      ExecutionUtil.updateAppVarCurrentValues(resultant);
      return resultant;
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executeDefaultDelugeScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form,
                                                     HashMap<String, Object> systemProps, EntitySet entitySet,
                                                     HashMap<Integer, Integer> statementCounts,  TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try{
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form,
          EntitySetHolder.getInstance(entitySet),
          systemProps, 6, triggerComponentMetaInfo);
      ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
      populateReferencer(referencer, fileId, 6);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      return executeScript(referencer,  delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executeOnClickScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form,
                                               HashMap<String, Object> systemProps, FormDataHolder formDataHolder) throws Exception {
    ExecutionReferencer referencer = null;
    try{
      // Action type 51, and only setFileID is called, so no special variable factory and no AI
      // agent interface are set.
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, 51, null);
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      referencer.setFileID(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executeBatchInitOrFinalScript(Long fileId, Long scopeId, ZCApplication app, HashMap<String, Object> systemProps,
                                                        BatchVariableStore batchVarStore, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try{
      referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, DelugeConstants.TimeLimit.BATCH_INIT_FINAL, actionType, triggerComponentMetaInfo);
      referencer.setFileID(fileId);
      // The special variable factory combines the application variables for this action type with
      // batchVarStore.
      VariableStore appVarStore = ExecutionUtil.getAppVariableStore(fileId, actionType);
      referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(appVarStore, batchVarStore));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executeBatchWorkflowScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, DelugeSystemProps systemProps,
                                                     DelugeExecuteScript delugeExecuteScript, FormDataHolder formDataHolder, BatchVariableStore batchVarStore,
                                                     HashMap<Integer, Integer> statementCounts, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try {
      // The script is supplied by the caller, not loaded by fileId. Application variables are
      // always loaded with action type 48.
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, triggerComponentMetaInfo);
      ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
      referencer.setFileID(fileId);
      ApplicationVariableStore appVarStore = ExecutionUtil.getAppVariableStore(fileId, 48);
      referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(appVarStore, batchVarStore));
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      return executeScript(referencer, delugeExecuteScript);
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  @Deprecated
  public static Resultant executePageSnippet(String wfPageLink, Long scopeId, ZCApplication app,
      HashMap<String, Object> systemProps, PageVariableStore pageVariableStore) throws Exception {
    // Logged at SEVERE on every call.
    LOGGER.log(Level.SEVERE, "executePageSnippet: wfPageLink");
    ExecutionReferencer referencer = null;
    try {
      referencer = ReferencerBuilder.buildForCustomAction("" + scopeId, app, systemProps, -1);
      ZCDelugeApp appBean = DelugeCacheUtil.getApp(app, scopeId);
      Long fileId = DelugeCommonUtil.getWorkflowPageScript(appBean.getAppLinkName(), wfPageLink);
      referencer.setFileID(fileId);
      ApplicationVariableStore appVariableStore = ExecutionUtil.getAppVariableStore(fileId,
          -3);
      ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariableStore);
      DelugeExecuteScript script = DelugeScriptHandler.getExecuteScript(fileId);
      return executePageSnippet(referencer, script);
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executePageSnippet(Long fileId, Long scopeId, ZCApplication app,
      HashMap<String, Object> systemProps, PageVariableStore pageVariableStore,
      int noOfStatementsExecuted, Writer writer) throws Exception {
    LOGGER.log(Level.SEVERE, "executePageSnippet: fileId");
    ExecutionReferencer referencer = null;
    try {
      referencer = ReferencerBuilder.buildForCustomAction("" + scopeId, app, systemProps, -1);
      // Output is routed to writer only when one is given.
      if(writer != null) {
        referencer.getResultant().setResponseWriter(writer);
      }
      // Seeding the total carries the caller's already-executed statements into this run's count.
      referencer.getResultant().setTotalStatements(noOfStatementsExecuted);
      ApplicationVariableStore appVariableStore = ExecutionUtil.getAppVariableStore(fileId,
          -3);
      ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariableStore);
      referencer.setFileID(fileId);
      DelugeExecuteScript script = DelugeScriptHandler.getExecuteScript(fileId);
      return executePageSnippet(referencer, script);
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executePageScript(Long fileId, Long scopeId, ZCApplication app,
                                            HashMap<String, Object> systemProps, PageVariableStore pageVariableStore, int noOfStatementsExecuted)
      throws Exception {
    ExecutionReferencer referencer = null;
    try {
      // Action type 46 is used both to build the referencer and to load application variables.
      referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, 46);
      referencer.getResultant().setTotalStatements(noOfStatementsExecuted);
      referencer.setFileID(fileId);
      ApplicationVariableStore appVariableStore = ExecutionUtil.getAppVariableStore(fileId, 46);
			ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariableStore);
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      Resultant resultant = executeScript(referencer, delugeExecuteScript);
      return resultant;
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executeCustomFunction(Long functionId, Long scopeId, ZCApplication app,
                                                HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
    return executeCustomFunction(functionId, scopeId, app, systemProps, argVals, false);
  }

  public static Resultant executeCustomFunction(Long functionId, Long scopeId, ZCApplication app,
                                                HashMap<String, Object> systemProps, List<Object> argVals, boolean isAsyncFunctionExecution) throws Exception {
    ExecutionReferencer referencer = null;
    try {
      // The trigger meta info comes from the function's own details. The file id comes from
      // DelugeScriptIDHandler, not from functionDetail.
      Hashtable<String, Object> functionDetail = DelugeUtil
          .getCustomFunctionDetailsWithExecuteScript(MetaManagerBeanImpl.getInstance().getCustomFunction(functionId), null);
      TriggerComponentMetaInfo triggerComponentMetaInfo = ExecutionUtil.getTriggerComponentMetaInfoForFunction(functionDetail);
      // Async execution gets its own time limit and sets the async flag on the execution
      // restrictions; every other call uses the default limit. Both use action type -1.
      if(isAsyncFunctionExecution) {
        referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, DelugeConstants.TimeLimit.ASYNC_FUNCTION_EXECUTE, -1, triggerComponentMetaInfo);
        referencer.getExecutionRestrictions().setAsyncFunctionExecution(true);
      }
      else{
        referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, DelugeConstants.TimeLimit.DEFAULT, -1, triggerComponentMetaInfo);
      }
      return executeCustomFunctionWithReferencer(referencer, functionId, functionDetail, argVals, DelugeScriptIDHandler.getFileIDForFunction(functionId));
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executeCustomFunctionWithFunctionDetail(Long functionId, Map<String, Object> functionDetail, Long scopeId, ZCApplication app,
      HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
    ExecutionReferencer referencer = null;
    try {
      referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app,
          systemProps, -1);
      // WFFILE_ID must hold a Long, or the cast throws ClassCastException.
      return executeCustomFunctionWithReferencer(referencer, functionId, functionDetail, argVals, (Long) functionDetail.get("WFFILE_ID"));
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  /**
   * The script text is taken from functionDetail's "executeContent", not loaded by fileId. fileId
   * only sets the referencer's file id and variable factory. The return type and calling function
   * id are set on the result before execution.
   */
  private static Resultant executeCustomFunctionWithReferencer(ExecutionReferencer referencer, Long functionId, Map<String, Object> functionDetail,
      List<Object> argVals, Long fileId) throws Exception {
    referencer.getWfResult().setReturnType((String) functionDetail.get("returnType"));
    referencer.getWfResult().setCallFunctionId(functionId);
    populateReferencer(referencer, fileId, -1);
    String script = (String) functionDetail.get("executeContent");
    return executeCustomFunction(referencer, DelugeScriptHandler.getDelugeExecuteScriptInstance(script), argVals);
  }

  public static Resultant executeCustomFunctionWithFileId(Long fileId, Long scopeId, String appLinkName, HashMap<String, Object> systemProps,
                                                          List<Object> argVals, int actionType) throws Exception {
    ExecutionReferencer referencer = null;
    try {
      ZCDelugeApp app = DelugeCacheUtil.getAppByName(appLinkName, scopeId);
      DelugeSystemProps sysProp  = DelugeSystemProps.getInstance(actionType, systemProps);
      DelugeImpl external = DelugeImpl.getInstance(sysProp);
      // The referencer is assembled by hand: runtime data keyed by the scope id and app id, a
      // client interface with no form id, and restrictions for actionType.
      LiveAppData liveAppData = LiveAppData.getInstance("" + scopeId, app.getAppID());
      ClientInterface clientinterface = new ClientInterfaceImpl(app.getAppID(), null, sysProp.getAdminZuID(),sysProp);
      DataSource datasource = ExecutionUtil.getDataSource(app, external);
      referencer = ReferencerBuilder.build(app, liveAppData , null, external, clientinterface, ExecutionUtil.getQueryInterface(), 
                                             datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance(actionType));
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      populateReferencer(referencer, fileId, actionType);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      return executeCustomFunction(referencer, delugeExecuteScript, argVals);
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  public static Resultant executeLookupScript(Long fileId, ZCApplication app, ZCForm form, ZCFormField subFormField,
                                              HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTempHash, Long lookupCompID)
      throws Exception {
    ExecutionReferencer referencer = null;
    try {
      String appLinkName = app.getApplicationLinkName();
      SystemProperties sysProp  = DelugeSystemProps.getInstance(systemProps);
      Long adminZuid = sysProp.getAdminZuID();
      ZCDelugeApp appBean = DelugeCacheUtil.getAppByName(appLinkName, adminZuid);
      ZCDelugeForm parentFormBean = appBean.getForm(form.getFormId());

      ZCDelugeField formCompBean;
      ZCDRelatedField lookupCompBean;
      ZCDelugeForm lookupFormBean;
      ZCFormField formField;
      // A lookup inside a subform resolves its component and builds the referencer against the
      // subform; otherwise both use the parent form. Both paths cast the component bean to
      // ZCDRelatedField, so lookupCompID must name a related field or the cast throws
      // ClassCastException.
      if(subFormField != null) {
        ZCDelugeField subformCompBean = parentFormBean.getFormField(subFormField.getFormComponentId());
        ZCDelugeForm subformBean = subformCompBean.getReferencedForm();
        formCompBean = subformBean.getFormField(lookupCompID);
        lookupCompBean = (ZCDRelatedField) formCompBean;
        lookupFormBean = lookupCompBean.getReferencedForm();
        ZCForm subform = subFormField.getRefForm();
        referencer = ReferencerBuilder.buildForInlineSubForm(adminZuid, app, subform,
            WFHashHolder.getInstance(workflowTempHash), systemProps,
            11);
        formField = subform.getFormField(lookupCompID);
      }
      else {
        formCompBean = parentFormBean.getFormField(lookupCompID);
        lookupCompBean = (ZCDRelatedField) formCompBean;
        lookupFormBean = lookupCompBean.getReferencedForm();
        referencer = ReferencerBuilder.buildForFormAction(adminZuid, app, form,
            WFHashHolder.getInstance(workflowTempHash), systemProps, 11, null);
        formField = form.getFormField(lookupCompID);
      }
      SelectQuery qryObj = new SelectQuery(new Table(lookupFormBean.getTableName()));
      qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getPk()));
      qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),lookupFormBean.getBasedIDColumn())); 
      // The lookup query is bounded with Range(1, 200) before any display columns are added.
      qryObj.setRange(new Range(1, 200));
      ZCDelugeField recLinkIDComp = lookupFormBean.getFormField(lookupCompBean.getRefNViewComp());
      // columns starts with the record-link display component, then lists every combined lookup
      // display field in iterator order, duplicates included. The interpreter receives this list
      // together with qryObj and fieldsMap.
      List<Long> columns = new ArrayList<Long>();
      columns.add(recLinkIDComp.getComponentID());
      Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();
      Map<Long, Long> fieldsMap = new HashMap<Long, Long>();
      while(combinedLookupItr.hasNext()) {
        ZCFormField displayField = combinedLookupItr.next();
        columns.add(displayField.getFormComponentId());
        // fieldsMap maps group component ids to their group field's id. A display field whose id
        // is already there was covered by an earlier group subquery, so it adds neither a subquery
        // nor a select column. Its id is still appended to columns above.
        if(!fieldsMap.containsKey(displayField.getFormComponentId())) {
          // A composite field is swapped for its group field. One related subquery joins the
          // referenced form's table to the group table, selects every group component and records
          // each component in fieldsMap. The outer query then selects the group field's column
          // instead of the subfield's.
          if(displayField.isCompositeComponent()) {
            displayField = displayField.getGroupField();
            Long formComponentId = displayField.getFormComponentId();
            ZCDelugeForm refForm = formCompBean.getReferencedForm();
            ZCDelugeField groupField = refForm.getFormField(formComponentId);
            String groupTableName = groupField.getRefNViewTableName();
            String groupTablePk = groupField.getRefNViewPK();
            SelectQuery childQuery = new SelectQuery(new Table(groupTableName));
            childQuery.addSelectColumn(new SelectColumn(new Table(groupTableName,groupTableName), groupTablePk));
            childQuery.addSelectColumn(new SelectColumn(new Table(refForm.getTableName(),refForm.getTableName()), refForm.getPk()));
            for(ZCDelugeField groupComponent : groupField.getGroupComponents()) {
              childQuery.addSelectColumn(new SelectColumn(new Table(groupTableName,groupTableName), groupComponent.getColumnName()));
              fieldsMap.put(groupComponent.getComponentID(), formComponentId);
            }
            childQuery.setCriteria(ZCCriteria.get(new Column(refForm.getTableName(), refForm.getPk()), null, 8));
            Join refJoin = new Join(new com.adventnet.ds.query.Table(refForm.getTableName()), new com.adventnet.ds.query.Table(groupTableName), new String[]{groupField.getColumnName()}, new String[]{groupTablePk}, 1);
            childQuery.addJoin(refJoin);
            RelatedQuery relQuery = new RelatedQuery(new Table(refForm.getTableName()), groupField.getColumnName(), childQuery, groupTableName, new com.zoho.deluge.query.Column(new Table(refForm.getTableName()),refForm.getPk()), groupTablePk, true);
            qryObj.addSubQueries(relQuery);
          }
          qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),displayField.getColumnName()));
        }
      }
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      // Variables are populated with action type -2, while the referencer above was built with
      // action type 11.
      populateReferencer(referencer, fileId, -2);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      return DelugeInterpreter.executeLookupCriteria(referencer, delugeExecuteScript, lookupFormBean, columns, qryObj, fieldsMap);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }

  }

  public static void executePaymentCommit(HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTempVars,
                                          Long pkValue, Long recordLinkId, JSONObject onCommitMessages)
      throws Exception {
    String appLinkName = (String) systemProps.get("System.appname");
    String formLinkName = (String) systemProps.get("formLink");
    Long scopeId = AppCreatorUtil.getZohoSpaceId();
    // The cached form supplies the table name and primary key column. The builder below uses the
    // form taken from the application metadata.
    ZCForm form = DelugeCacheUtil.getZCFormByName(formLinkName, appLinkName, scopeId);
    // These two puts change the caller's workflowTempVars even when no commit script exists and
    // nothing below runs.
    workflowTempVars.put(DataModelConstants.COLUMN_RECORDLINKID, recordLinkId);
    workflowTempVars.put(form.getPKColumnName(), pkValue);
    Long fileId = form.getActionFileID(2);
    // The commit script runs only for a positive action-2 file id. A null or non-positive id skips
    // everything below.
    if(fileId != null && fileId > 0) {
      ExecutionReferencer referencer = null;
      try {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCForm zcForm = app.getForm(formLinkName);
        referencer = ReferencerBuilder.buildForFormAction(scopeId, app, zcForm,
            WFHashHolder.getInstance(workflowTempVars), systemProps, 2, null);
        referencer.setFileID(fileId);
        LiveAppData runTimeApp = (LiveAppData) referencer.getRunTimeApp();
        ZCDelugeApp appBean = (ZCDelugeApp) referencer.getSymbolTable();
        DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
        // This calls the interpreter directly, so doPostScriptOperations is not applied. Commit
        // details are copied into onCommitMessages instead.
        Resultant resultant = DelugeInterpreter.executeScript(referencer, delugeExecuteScript);
        ExecutionUtil.addCommitDetailsToJSON(resultant, onCommitMessages);
        Criteria criteria = ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()),
            pkValue, 0
            );
        com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table(form.getTableName()));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(criteria);
        // After the script, the parent row is reloaded by primary key and the entity is converted
        // back into workflowTempVars. Formula fields are then recalculated against that row, and
        // the row is written back only when the calculation reports a change.
        DataObject parentDO = PopulationUtil.getPersistence().get(query);
        Row parentRow = parentDO.getRow(form.getTableName(), criteria);
        ComponentUtil.convertEntityToMap(form, runTimeApp, appBean, workflowTempVars, 2);
        boolean isRowModified = CalculateFormula.calculateFormulaFields(
            workflowTempVars, (String) systemProps.get("System.adminuser"), (String) systemProps.get("System.adminuserid"),
            (Long)systemProps.get("System.loginZUID"), (String) systemProps.get("System.loginuser"), (String) systemProps.get("System.loginuserid"),
            appLinkName, formLinkName, (String) systemProps.get("System.ipaddress"), parentRow);
        if(isRowModified) {
          parentDO.updateRow(parentRow);
          PopulationUtil.getPersistence().update(parentDO);
        }
      }
      finally{
        ExecutionUtil.closeDependencies(referencer);
      }
    }
  }

  @Deprecated
  public static Resultant executeExpression(DelugeExecuteScript delugeExecuteScript, ZCApplication app, ZCForm form, FormDataHolder formDataHolder,
      HashMap<String, Object> systemProps, int actionType) throws Exception {
    DelugeSystemProps sysProp  = DelugeSystemProps.getInstance(systemProps);
    ExecutionReferencer reference = null;
    try{
      // The admin zuid from systemProps serves as the scope. The result skips
      // doPostScriptOperations.
      reference = ReferencerBuilder.buildForFormAction(sysProp.getAdminZuID(), app,
          form, formDataHolder, systemProps, actionType, null);
      return DelugeInterpreter.executeScript(reference, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(reference);
    }
  }


  @Deprecated
  public static Resultant executeDelugeScriptOnLoadC4(Long scopeId, ZCApplication app,
      ZCForm form, HashMap<String, Object> systemProps, Hashtable<String, Object> formDetails, int actionType) throws Exception
  {

    // The file id and script are resolved before the try, so a failure there happens before any
    // referencer exists.
    Long fileId = DelugeCommonUtil.getFormActionScript(scopeId, app.getApplicationLinkName(), form.getFormLinkName(), actionType);
    DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
    ExecutionReferencer referencer = null;
    try
    {
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form,
          WFHashHolder.getInstance(formDetails), systemProps, actionType, null);
      referencer.setFileID(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally
    {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  @Deprecated
  public static Resultant executeDelugeScriptOnUserInputC4(Long scopeId, String appLinkName,
      String formLinkName, String formCompLinkName, String subFormCompLinkName,
      HashMap<String, Object> systemProps, Map<String, Object> formDetails, int actionType) throws Exception
  {
    Long fileId = DelugeCommonUtil.getFormOrSubFormCompActionScript(scopeId, appLinkName, formLinkName, formCompLinkName, subFormCompLinkName, actionType);
    DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
    ExecutionReferencer referencer = null;
    try
    {
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
      ZCForm form = app.getForm(formLinkName);
      referencer = ReferencerBuilder.buildForFieldAction(scopeId, app, form, 
          formCompLinkName, WFHashHolder.getInstance(formDetails), systemProps, actionType, null);
      referencer.setFileID(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally
    {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  @Deprecated
  public static Resultant executeCustomActionWorkflowC4(Long fileId,
      HashMap<String, Object> systemProps, List<Object> argVals) throws Exception 
  {
    // The application is resolved by the admin zuid and app name read from systemProps.
    Long sharedByZuid = (Long) systemProps.get("System.adminZUID");
    String appLinkName = (String) systemProps.get("System.appname");
    ZCDelugeApp app = DelugeCacheUtil.getAppByName(appLinkName, sharedByZuid);
    LiveAppData liveAppData = LiveAppData.getInstance("" + sharedByZuid, app.getAppID());
    DelugeSystemProps sysProp  = DelugeSystemProps.getInstance(systemProps);
    DelugeImpl external = DelugeImpl.getInstance(sysProp);
    ClientInterface clientinterface = new ClientInterfaceImpl(app.getAppID(), null, sysProp.getAdminZuID(),sysProp);
    DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
    // This variant closes only the data source, through try-with-resources, and never calls
    // closeDependencies.
    try(DataSource datasource = ExecutionUtil.getDataSource(app, external)) {
      ExecutionReferencer referencer = ReferencerBuilder.build(app, liveAppData , null, external, 
                                                                clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance());
      return executeCustomFunction(referencer, delugeExecuteScript, argVals);
    }
  }

  @SuppressWarnings("rawtypes")
  @Deprecated
  public static Resultant executeOnValidateOrSuccessScriptC4(ZCUser adminUser, ZCUser loginUser, String appLink,
      String formLinkName, Long fileId, Hashtable workflowTempVars, int actionType) throws Exception 
  {
    Long scopeId = AppCreatorUtil.getZohoSpaceId();
    ZCDelugeApp app = DelugeCacheUtil.getAppByName(appLink, scopeId);
    ZCDelugeForm form = app.getForm(formLinkName);
    Long formID = form.getFormID();
    CreatorDelugeDataSource liveData = ExecutionUtil.loadColumnValuesToDelugeSource(form, workflowTempVars, app, actionType);
    LiveAppData liveAppData = liveData.getRunTimeApp();
    CreatorDelugeFileSource delugeFileSource = liveData.getDelugeFileSource();
    String ipAddress = (String) workflowTempVars.get("System.ipaddress");
    HashMap<String, Object> sysProps = ExecutionUtil.getSystemProps(adminUser.getZUID(),loginUser.getZUID(), adminUser.getUserName(), 
                                       adminUser.getEmailAddress(),loginUser.getUserName(), loginUser.getEmailAddress(), appLink, ipAddress);
    DelugeSystemProps sysProp  = DelugeSystemProps.getInstance(actionType, sysProps);
    DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
    ClientInterface clientinterface = new ClientInterfaceImpl(app.getAppID(), formID, sysProp.getAdminZuID(),sysProp);
    DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
    Resultant resultant;
    // try-with-resources closes the data source as soon as the script finishes, before the entity
    // is converted back below.
    try(DataSource datasource = ExecutionUtil.getDataSource(app, external)) {
      ExecutionReferencer referencer = ReferencerBuilder.build(app, liveAppData, liveAppData.getForm(formID), external, 
                                                                clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance(actionType));
      referencer.setFileID(fileId);
      resultant = executeScript(referencer, delugeExecuteScript); 
    }
    Map resultMap = ComponentUtil.convertEntityToMap(form.getZCForm(),liveAppData, app, workflowTempVars, actionType);
    Map subFormMap = (Map)resultMap.get("subformdata");  //No I18N
    // Subform values from the converted entity are written back into the caller's
    // workflowTempVars. A non-null value replaces the entry and a null value removes the key.
    if(!subFormMap.isEmpty()) {
      for( Object object : subFormMap.keySet())
      {
        String labelName = (String)object; //No I18N
        Object value = subFormMap.get(labelName);
        if(value != null) {
          workflowTempVars.put(labelName, value);
        }
        else {
          workflowTempVars.remove(labelName);
        }
      }
    }
    return resultant;
  }

  @Deprecated
  public static Resultant executeCustomScript(String script) throws Exception
  {
    if(script != null)
    {
      // replaceAll takes a regular expression, and this pattern has no metacharacters, so every
      // literal marker is removed. A null script passes through unchanged.
      script = script.replaceAll("<WORKFLOW_INDENT>", "");//No I18N
    }
    // System properties here are fixed literals, with -1 for both the admin and the login user id.
    HashMap<String, Object> sysProps = ExecutionUtil.getSystemProps(-1l, -1l, "appOwner", "appOwner@domain.com", "loginOwner", "loginOwner@domain.com", "applicationLinkName", "");
    return DelugeInterpreter.executeCustomScript(DelugeScriptHandler.getDelugeExecuteScriptInstance(script), sysProps);
  }

  /**
   * Sets the file id first, then the special variable factory chosen by that file id and
   * actionType. Overloads that call only setFileID run without a special variable factory.
   */
  private static void populateReferencer(ExecutionReferencer referencer, Long fileId, int actionType) {
    referencer.setFileID(fileId);
    referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, actionType));
  }
}
