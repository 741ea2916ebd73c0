/*
 * Runs stored scripts for forms, fields, schedules, batches, pages, functions, lookups and payment
 * commits, and turns their results into client tasks and record-context state. Most static entry
 * points follow one path: build an ExecutionReferencer through ReferencerBuilder, attach the file
 * id, variable factory and statement counts, run the script through DelugeInterpreter, apply
 * post-script operations, then close the referencer's dependencies in a finally block. A second
 * group of instance methods works from the ownerZUID and applink fields instead. These methods
 * build referencers by hand from app beans and entity sets, load script text through
 * FilePopulationUtil, and use ExecutionUtil to run it and synchronise. The remaining static
 * helpers map action types to header text, turn loggers and response tasks into client JavaScript
 * or JSON, fill lookup option lists, and write formula and AI field values back into the workflow
 * variables.
 */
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
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds two styles of entry point. The static methods take metadata objects and build the
 * referencer themselves; the instance methods keep an owner ZUID and app link and resolve
 * everything by name. Every path that builds a referencer releases it through
 * ExecutionUtil.closeDependencies, and no instance state is shared between calls beyond those two
 * fields.
 */
public class DelugeExecution {

  private static final Logger LOGGER = Logger.getLogger(DelugeExecution.class.getName());

  /**
   * Every plain script run in the static API should go through this wrapper so post-script
   * operations follow the interpreter run. If the interpreter throws, the exception propagates and
   * doPostScriptOperations is not reached.
   */
  private static Resultant executeScript(ExecutionReferencer referencer,
                                         DelugeExecuteScript delugeExecuteScript) throws Exception {
    Resultant resultant = DelugeInterpreter.executeScript(referencer, delugeExecuteScript);
    ExecutionUtil.doPostScriptOperations(resultant);
    return resultant;
  }

  /**
   * Same as the plain wrapper, but argVals are bound as the function's arguments by
   * DelugeInterpreter.executeCustomFunction; post-script operations run only after a normal
   * return.
   */
  private static Resultant executeCustomFunction(ExecutionReferencer referencer,
                                                 DelugeExecuteScript delugeExecuteScript, List<Object> argVals) throws Exception {
    Resultant resultant = DelugeInterpreter.executeCustomFunction(referencer, delugeExecuteScript, argVals);
    ExecutionUtil.doPostScriptOperations(resultant);
    return resultant;
  }

  /**
   * Page snippets use a separate interpreter entry so their output can reach the resultant's
   * response writer when one was set; post-script work is the same as for other scripts.
   */
  private static Resultant executePageSnippet(ExecutionReferencer referencer,
                                              DelugeExecuteScript delugeExecuteScript) throws Exception {
    Resultant resultant = DelugeInterpreter.executePageSnippet(referencer, delugeExecuteScript);
    ExecutionUtil.doPostScriptOperations(resultant);
    return resultant;
  }

  /**
   * Record-context variant: when a FormRecordContext is given, the resultant's loggers are
   * recorded on it through DelugeCommonUtil.addLogger before post-script operations, with
   * formCompLink and actionType passed along for the message header. A null context skips the
   * logging and behaves like the two-argument wrapper.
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

  /**
   * Runs a file as a custom action with action type -1 and no form context. If building the
   * referencer throws, the finally block still calls closeDependencies, which then receives null.
   */
  public static Resultant executeCustomScript(Long fileId, Long scopeId, ZCApplication app,
                                              HashMap<String, Object> systemProps) throws Exception {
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

  /**
   * Adapter for callers that still hold a WorkflowContext: seeds a statement count map from the
   * context's total executed lines, wraps the workflow temp hash as the data holder, runs the main
   * overload, then writes the new counts back into the context so later actions keep counting from
   * there.
   */
  @Deprecated
  public static Resultant executeClientActionScript(Long fileId, ZCApplication app, ZCForm form,
      String fieldLinkName, HashMap<String, Object> systemProps, WorkflowContext workflowContext,
      App_Workflow_Actions wfAction, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    HashMap<Integer, Integer> statementCounts = ExecutionUtil.getStatementCountMap(workflowContext.getTotalDelugeLineExecuted(), 0, 0, 0, 0);
    Resultant resultant = executeClientActionScript(fileId, app, form, fieldLinkName, systemProps,
        WFHashHolder.getInstance(workflowContext.getworkflowTempHash()), statementCounts, wfAction, triggerComponentMetaInfo);
    ExecutionUtil.setAfterStatementCount(workflowContext, resultant);
    return resultant;
  }

  /**
   * Chooses how the referencer is built from the workflow action kind: on-change actions get a
   * field-level referencer bound to fieldLinkName, on-load and stateless button actions a
   * form-level one. The action must be one of those kinds, since otherwise referencer stays null
   * and populateReferencer fails. The script file comes from fileId, while the variable factory is
   * chosen from the action's custom process id and type.
   */
  public static Resultant executeClientActionScript(Long fileId, ZCApplication app, ZCForm form,
      String fieldLinkName, HashMap<String, Object> systemProps, FormDataHolder formDataHolder, HashMap<Integer,
      Integer> statementCounts, App_Workflow_Actions wfAction, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try {
      Long scopeId = AppCreatorUtil.getZohoSpaceId();
      if(WorkflowUtil.isOnChangeAction(wfAction)) {
        referencer = ReferencerBuilder.buildForFieldAction(scopeId, app, form, fieldLinkName,
            formDataHolder, systemProps, wfAction.getCustomProcessType(), triggerComponentMetaInfo);
      }
      else if(WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isStatelessButtonAction(wfAction)) {
        referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder,
            systemProps, wfAction.getCustomProcessType(), triggerComponentMetaInfo);
      }
      populateReferencer(referencer, wfAction.getCustomProcessId(), wfAction.getCustomProcessType());
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      // Formula and barcode values are only computed when the data holder is a raw workflow hash.
      // A formula failure is logged and the run continues with whatever values were already
      // present, but an exception from the barcode step is not caught and aborts the run.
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
      // Statement counts are copied into the fresh resultant before execution so the interpreter's
      // limits count from the caller's running total rather than from zero.
      ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally
    {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  /**
   * Minimal client action run: a null fieldLinkName selects a form-level referencer, anything else
   * a field-level one. No formula, barcode, variable factory or trigger interface is attached, and
   * no statement counts are seeded.
   */
  public static Resultant executeClientActionScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName,
                                                    HashMap<String, Object> systemProps, FormDataHolder formDataHolder, int actionType) throws Exception {
    ExecutionReferencer referencer = null;
    try 
    {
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

  /**
   * Same selection as the previous overload, with the trigger metadata passed to the builder.
   * Formula and barcode values are added for workflow-hash holders with the same error handling as
   * above, and the variable factory is set directly from fileId and actionType, matching what
   * populateReferencer would do.
   */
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

  /**
   * Resolves the form's script file for actionType from the main context before delegating. For
   * validate-type actions the AI-driven field values are computed into the workflow template vars
   * first, so the script sees them; the admin user's ZUID serves as the scope id.
   */
  @Deprecated
  public static Resultant executeOnValidateOrSuccessScript(FormRecordContext formrecordContext, int actionType,
      TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    LiveUpdateContext mainContext = formrecordContext.getMainContext();
    Long scopeId = mainContext.getAdminUser().getZuid();
    ZCForm form = mainContext.getForm();
    String appLinkName = mainContext.getApplication().getApplicationLinkName();
    if (DelugeUtil.isValidateTypeExecution(actionType)) {
      DelugeCommonUtil.calculateZiaFieldValues(form, formrecordContext.getWorkflowTemplateVars());
    }
    Long fileId = DelugeCommonUtil.getFormActionScript(scopeId, appLinkName, form.getFormLinkName(), actionType);
    return executeOnValidateOrSuccessScript(formrecordContext, actionType, fileId, triggerComponentMetaInfo);
  }

  /**
   * Builds the system properties from the context's base context and a statement count map that
   * carries the total lines for this action, the blueprint function count and the async count,
   * then delegates with the context wrapped in a FormRecordContextHolder.
   */
  @Deprecated
  public static Resultant executeOnValidateOrSuccessScript(FormRecordContext formrecordContext, int actionType,
      Long fileId, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    Long scopeId = formrecordContext.getMainContext().getAdminUser().getZuid();
    ZCForm form = formrecordContext.getMainContext().getForm();
    ZCApplication app = form.getApplication();
    HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(
        formrecordContext.getMainContext().getBaseContext(), app.getApplicationLinkName());
    HashMap<Integer, Integer> statementCounts = ExecutionUtil.getStatementCountMap(
        formrecordContext.getTotalDelugeLineExecuted(actionType), 0,
        formrecordContext.getBlueprintFunctionStatementCount(), 0,
        formrecordContext.getAsyncStatementCount());
    return executeOnValidateOrSuccessScript(fileId, scopeId, app, form, FormRecordContextHolder.getInstance(formrecordContext),
        systemProps, statementCounts, actionType, triggerComponentMetaInfo);
  }

  /**
   * Runs an on-validate or on-success script and applies its outcome. Execution happens inside the
   * try so the referencer is closed before any success or failure handling; that handling then
   * works only on the resultant. Only FORM_RECORD_CONTEXT and FORM_ENTITY holders are accepted;
   * any other holder type throws IllegalStateException after the referencer has been built, and
   * the finally block still closes it.
   */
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
      // The record-context branch also attaches loggers to the context and records the statement
      // count and elapsed time measured from startTime; the entity branch only runs the script.
      switch(formDataHolder.getDataHolderType()) {
        case FORM_RECORD_CONTEXT:
          FormRecordContext formRecordContext = ((FormRecordContextHolder) formDataHolder).getFormRecordContext();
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
    // Record-context runs report failure or success back into the context, which drives what the
    // form submission does next. Entity runs only write failure logs, and a successful entity run
    // needs no further step.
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

  /**
   * Adapter from a FormRecordContext to the holder-based overload, seeding statement counts the
   * same way as the on-validate adapter. The form is taken from the context, not from formComp.
   */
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

  /**
   * Runs an on-update script for one field. The field's label name is passed as formCompLink so
   * log headers name the field. Unlike the validate/success method, only failures are handled
   * after the run, and a success needs no record-context update.
   */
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
      // The start time is taken before the switch, so for record contexts the recorded execution
      // time covers only the script run and its logger step.
      long start = System.currentTimeMillis();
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
    // Failure handling receives formComp so errors and logs are tied to the field; any holder type
    // other than the two handled ones throws after execution, as in the first switch.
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

  /**
   * Loads the entity set for recordId from the app bean's NView of the cached form, then runs the
   * function against it. The scope comes from AppCreatorUtil.getZohoSpaceId rather than from the
   * form.
   */
  @Deprecated
  public static Resultant executeFunctionActionScript(ZCApplication app, ZCForm form, Long recordId, Long fileId,
      HashMap<String, Object> systemProps, List argVals, int totalStatements,
      TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    Long scopeId = AppCreatorUtil.getZohoSpaceId();
    ZCDelugeForm formBean = DelugeCacheUtil.getApp(app, scopeId).getForm(form.getFormId());
    EntitySet entitySet = ExecutionUtil.getEntitySet(ExecutionUtil.getAppBean("" + scopeId, app.getApplicationLinkName()).getNView(formBean.getFormID()), recordId);
    return executeFunctionActionScript(fileId, scopeId, app, form, systemProps,
        EntitySetHolder.getInstance(entitySet), argVals, totalStatements, triggerComponentMetaInfo);
  }

  /**
   * Uses the fixed action type 101 for both the builder and the variable factory. A non-null
   * argVals runs the file as a custom function with those arguments, and an empty list still takes
   * that branch; null runs it as a plain script.
   */
  public static Resultant executeFunctionActionScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form,
                                                      HashMap<String, Object> systemProps, FormDataHolder formDataHolder, List argVals,
                                                      int totalStatements, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try{
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, 101, triggerComponentMetaInfo);
      populateReferencer(referencer, fileId, 101);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      // Only the total statement count is seeded; the other four counters in the map start at
      // zero.
      ExecutionUtil.setStatementCounts(ExecutionUtil.getStatementCountMap(totalStatements, 0, 0, 0, 0), referencer.getResultant());
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      if(argVals != null) {
        return executeCustomFunction(referencer, delugeExecuteScript, argVals);
      }
      return executeScript(referencer, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }

  }

  /**
   * Schedule runs always use action type 102 and mark the external interface as a custom workflow.
   * The space id from AppCreatorUtil wins over scopeId when present. For example, a space id of 5
   * and a scopeId of 7 logs a mismatch and builds with "5", while a null space id logs and falls
   * back to "7".
   */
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


  /**
   * Wraps the entity set in an EntitySetHolder and delegates; nothing else differs.
   */
  @Deprecated
  public static Resultant executeFormScheduleScript(Long fileId, Long scopeId, ZCApplication app,
      ZCForm form, HashMap<String, Object> systemProps, EntitySet entitySet,
      HashMap<Integer, Integer> statementCounts, DelugeConstants.TimeLimit timeLimit, TriggerComponentMetaInfo triggerComponentMetaInfo)
          throws Exception {
    return executeFormScheduleScript(fileId, scopeId, app,
        form, systemProps, EntitySetHolder.getInstance(entitySet),
        statementCounts, timeLimit, triggerComponentMetaInfo);

  }


  /**
   * Form-level schedule runs use action type 101, folding the time limit into a DelugeSystemProps
   * instance before building, so the builder receives prepared properties rather than a raw map.
   */
  public static Resultant executeFormScheduleScript(Long fileId, Long scopeId, ZCApplication app,
      ZCForm form, HashMap<String, Object> systemProps, FormDataHolder formDataHolder,
      HashMap<Integer, Integer> statementCounts, DelugeConstants.TimeLimit timeLimit, TriggerComponentMetaInfo triggerComponentMetaInfo)
          throws Exception {
    ExecutionReferencer referencer = null;
    try{
      int actionType = 101;
      DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps, timeLimit);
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

  /**
   * Runs with action type 6, which getActionTypeString labels On Create / Edit - On Success, but
   * calls the interpreter directly. The usual post-script operations are skipped, and only current
   * application-variable values are updated afterwards. No trigger interface is attached here.
   */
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
      Resultant resultant = DelugeInterpreter.executeScript(referencer,  delugeExecuteScript);
      ExecutionUtil.updateAppVarCurrentValues(resultant);
      return resultant;
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  /**
   * Same action type 6 run as the method above, but through the common wrapper so post-script
   * operations run, and with the trigger interface attached.
   */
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

  /**
   * Runs with action type 51, labelled On Click by getActionTypeString. Only the file id is set:
   * no variable factory, trigger interface or statement counts.
   */
  public static Resultant executeOnClickScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form,
                                               HashMap<String, Object> systemProps, FormDataHolder formDataHolder) throws Exception {
    ExecutionReferencer referencer = null;
    try{
      referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, 51, null);
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      referencer.setFileID(fileId);
      return executeScript(referencer, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  /**
   * Batch init and final scripts run as custom actions under the BATCH_INIT_FINAL time limit.
   * Their variable factory combines the application variables for this file and action type with
   * the caller's batch store, so values written to batch variables reach the caller's
   * BatchVariableStore.
   */
  public static Resultant executeBatchInitOrFinalScript(Long fileId, Long scopeId, ZCApplication app, HashMap<String, Object> systemProps,
                                                        BatchVariableStore batchVarStore, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try{
      referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, DelugeConstants.TimeLimit.BATCH_INIT_FINAL, actionType, triggerComponentMetaInfo);
      referencer.setFileID(fileId);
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

  /**
   * The script is passed in already parsed rather than loaded from fileId, so callers can run it
   * per record without reloading. Application variables are taken for action type 48 and combined
   * with the shared batch store, and the caller's statement counts are seeded first.
   */
  public static Resultant executeBatchWorkflowScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, DelugeSystemProps systemProps,
                                                     DelugeExecuteScript delugeExecuteScript, FormDataHolder formDataHolder, BatchVariableStore batchVarStore,
                                                     HashMap<Integer, Integer> statementCounts, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer = null;
    try {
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

  /**
   * Resolves the page's script file from the cached app bean and page link, then loads application
   * variables for action type -3 together with the caller's page variables before running the
   * snippet. Building the referencer comes first, so closeDependencies covers failures in the
   * later lookups too.
   */
  @Deprecated
  public static Resultant executePageSnippet(String wfPageLink, Long scopeId, ZCApplication app,
      HashMap<String, Object> systemProps, PageVariableStore pageVariableStore) throws Exception {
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

  /**
   * File-based page snippet run. A non-null writer receives the snippet's output, and the
   * statement total is preset so page-wide limits include statements already executed earlier on
   * the page.
   */
  public static Resultant executePageSnippet(Long fileId, Long scopeId, ZCApplication app,
      HashMap<String, Object> systemProps, PageVariableStore pageVariableStore,
      int noOfStatementsExecuted, Writer writer) throws Exception {
    LOGGER.log(Level.SEVERE, "executePageSnippet: fileId");
    ExecutionReferencer referencer = null;
    try {
      referencer = ReferencerBuilder.buildForCustomAction("" + scopeId, app, systemProps, -1);
      if(writer != null) {
        referencer.getResultant().setResponseWriter(writer);
      }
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

  /**
   * Full page script run under action type 46, with both the referencer and the application
   * variables keyed to that type. Page and application variables are loaded before the script so
   * it can read and change them.
   */
  public static Resultant executePageScript(Long fileId, Long scopeId, ZCApplication app,
                                            HashMap<String, Object> systemProps, PageVariableStore pageVariableStore, int noOfStatementsExecuted)
      throws Exception {
    ExecutionReferencer referencer = null;
    try {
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

  /**
   * Synchronous default: delegates with isAsyncFunctionExecution set to false, which selects the
   * DEFAULT time limit.
   */
  public static Resultant executeCustomFunction(Long functionId, Long scopeId, ZCApplication app,
                                                HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
    return executeCustomFunction(functionId, scopeId, app, systemProps, argVals, false);
  }

  /**
   * Loads the function's details and execute script from its metadata, derives trigger metadata
   * from them, and picks the time limit: ASYNC_FUNCTION_EXECUTE plus an async restriction flag for
   * async runs, DEFAULT otherwise. The file id used for variables comes from
   * DelugeScriptIDHandler, not from the details map.
   */
  public static Resultant executeCustomFunction(Long functionId, Long scopeId, ZCApplication app,
                                                HashMap<String, Object> systemProps, List<Object> argVals, boolean isAsyncFunctionExecution) throws Exception {
    ExecutionReferencer referencer = null;
    try {
      Hashtable<String, Object> functionDetail = DelugeUtil
          .getCustomFunctionDetailsWithExecuteScript(MetaManagerBeanImpl.getInstance().getCustomFunction(functionId), null);
      TriggerComponentMetaInfo triggerComponentMetaInfo = ExecutionUtil.getTriggerComponentMetaInfoForFunction(functionDetail);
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

  /**
   * Variant for callers that already hold the function details; the file id is read from the
   * "WFFILE_ID" entry, so that entry must be present as a Long.
   */
  public static Resultant executeCustomFunctionWithFunctionDetail(Long functionId, Map<String, Object> functionDetail, Long scopeId, ZCApplication app,
      HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
    ExecutionReferencer referencer = null;
    try {
      referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app,
          systemProps, -1);
      return executeCustomFunctionWithReferencer(referencer, functionId, functionDetail, argVals, (Long) functionDetail.get("WFFILE_ID"));
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  /**
   * Shared tail of the function runs. Return type and called function id are set on the workflow
   * result before execution so the interpreter can check the returned value. The script text comes
   * from the "executeContent" entry rather than from the file, and the variable factory uses
   * action type -1.
   */
  private static Resultant executeCustomFunctionWithReferencer(ExecutionReferencer referencer, Long functionId, Map<String, Object> functionDetail,
      List<Object> argVals, Long fileId) throws Exception {
    referencer.getWfResult().setReturnType((String) functionDetail.get("returnType"));
    referencer.getWfResult().setCallFunctionId(functionId);
    populateReferencer(referencer, fileId, -1);
    String script = (String) functionDetail.get("executeContent");
    return executeCustomFunction(referencer, DelugeScriptHandler.getDelugeExecuteScriptInstance(script), argVals);
  }

  /**
   * Builds the referencer piece by piece instead of through a builder helper: app bean from the
   * cached app's sharer, system properties with actionType, live app data for the scope, a client
   * interface without a form, a data source bound to the external interface, and restrictions for
   * actionType. The file is then run as a custom function with argVals.
   */
  public static Resultant executeCustomFunctionWithFileId(Long fileId, Long scopeId, String appLinkName, HashMap<String, Object> systemProps,
                                                          List<Object> argVals, int actionType) throws Exception {
    ExecutionReferencer referencer = null;
    try {
      ZCDelugeApp app = DelugeCacheUtil.getAppByName(appLinkName, scopeId);
      DelugeAppBean delugeAppBean = ExecutionUtil.getAppBean(app.getSharedBy() + "", app.getAppLinkName());
      DelugeSystemProps sysProp  = DelugeSystemProps.getInstance(actionType, systemProps);
      DelugeImpl external = DelugeImpl.getInstance(sysProp);
      LiveAppData liveAppData = LiveAppData.getInstance("" + scopeId, app.getAppID());
      ClientInterface clientinterface = new ClientInterfaceImpl(app.getAppID(), null, sysProp.getAdminZuID(),sysProp);
      DataSource datasource = ExecutionUtil.getDataSource(delugeAppBean, external);
      referencer = ReferencerBuilder.build(delugeAppBean, liveAppData , null, external, clientinterface, ExecutionUtil.getQueryInterface(), 
                                             datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance(actionType));
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      populateReferencer(referencer, fileId, actionType);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      return executeCustomFunction(referencer, delugeExecuteScript, argVals);
    } finally {
      ExecutionUtil.closeDependencies(referencer);
    }
  }

  /**
   * Runs a lookup field's filter script and returns the matching lookup records. For a subform
   * lookup the field and referenced form are resolved through the subform's referenced form and an
   * inline-subform referencer is built; otherwise through the parent form. Both use action type
   * 11, which getActionTypeString labels On User Input. The returned records are fetched by a
   * query built here and filtered by the script.
   */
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
      if(subFormField != null) {
        ZCDelugeField subformCompBean = parentFormBean.getFormField(subFormField.getFormComponentId());
        ZCDelugeForm subformBean = subformCompBean.getReferencedForm();
        formCompBean = subformBean.getFormField(lookupCompID);
        // lookupCompID must name a related field: the cast to ZCDRelatedField throws for any other
        // field type.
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
      // The base query always selects the lookup form's primary key and its based-ID column, so
      // each returned record can be identified whatever display fields follow.
      SelectQuery qryObj = new SelectQuery(new Table(lookupFormBean.getTableName()));
      qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getPk()));
      qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),lookupFormBean.getBasedIDColumn())); 
      qryObj.setRange(new Range(1, 200));
      // The lookup's record-link field is the first entry in columns, ahead of the display fields,
      // so the interpreter's column list starts with the link id.
      ZCDelugeField recLinkIDComp = lookupFormBean.getFormField(lookupCompBean.getRefNViewComp());
      List<Long> columns = new ArrayList<Long>();
      columns.add(recLinkIDComp.getComponentID());
      // Each display field of the combined lookup is added to columns, even when skipped below.
      // fieldsMap prevents a second select for a field already mapped as a member of a group.
      Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();
      Map<Long, Long> fieldsMap = new HashMap<Long, Long>();
      while(combinedLookupItr.hasNext()) {
        ZCFormField displayField = combinedLookupItr.next();
        columns.add(displayField.getFormComponentId());
        if(!fieldsMap.containsKey(displayField.getFormComponentId())) {
          // A composite field is replaced by its group field. A child query reads the group table
          // joined to the referenced form, selecting the group key, the form key and every group
          // member column. Each member id is mapped to the group field id in fieldsMap, so later
          // members of the same group are not queried again.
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
          // For composite fields displayField now refers to the group field, so the selected
          // column is the group's reference column in the lookup form rather than the member's.
          qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),displayField.getColumnName()));
        }
      }
      DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
      populateReferencer(referencer, fileId, -2);
      referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
      // The lookup variant of the interpreter receives the prepared query, columns and group
      // mapping. The action type -2 is used only for the variable factory; the referencer itself
      // was built with 11.
      return DelugeInterpreter.executeLookupCriteria(referencer, delugeExecuteScript, lookupFormBean, columns, qryObj, fieldsMap);
    }
    finally{
      ExecutionUtil.closeDependencies(referencer);
    }

  }

  /**
   * Runs the form's action file 2 script after a payment commit and then recomputes formula fields
   * for the saved record. The record link id and primary key are written into workflowTempVars
   * before anything else, so the script and the later entity conversion see the saved record. A
   * missing or non-positive file id makes the method return without running or writing anything
   * further.
   */
  public static void executePaymentCommit(HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTempVars,
                                          Long pkValue, Long recordLinkId, JSONObject onCommitMessages)
      throws Exception {
    String appLinkName = (String) systemProps.get("System.appname");
    String formLinkName = (String) systemProps.get("formLink");
    Long scopeId = AppCreatorUtil.getZohoSpaceId();
    ZCForm form = DelugeCacheUtil.getZCFormByName(formLinkName, appLinkName, scopeId);
    workflowTempVars.put(DataModelConstants.COLUMN_RECORDLINKID, recordLinkId);
    workflowTempVars.put(form.getPKColumnName(), pkValue);
    Long fileId = form.getActionFileID(2);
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
        // Runs without the usual post-script operations; instead commit messages from the
        // resultant are copied into onCommitMessages for the caller.
        Resultant resultant = DelugeInterpreter.executeScript(referencer, delugeExecuteScript);
        ExecutionUtil.addCommitDetailsToJSON(resultant, onCommitMessages);
        // Reloads the persisted row by primary key so formula results can be written to the stored
        // record. The entity-to-map conversion that follows copies values changed by the script
        // into workflowTempVars, which the formula calculation then reads.
        Criteria criteria = ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()),
            pkValue, 0
            );
        com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table(form.getTableName()));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(criteria);
        DataObject parentDO = PopulationUtil.getPersistence().get(query);
        Row parentRow = parentDO.getRow(form.getTableName(), criteria);
        ComponentUtil.convertEntityToMap(form, runTimeApp, ExecutionUtil.getAppBean(appBean.getSharedBy() + "", appBean.getAppLinkName()), workflowTempVars, 2);
        boolean isRowModified = CalculateFormula.calculateFormulaFields(
            workflowTempVars, (String) systemProps.get("System.adminuser"), (String) systemProps.get("System.adminuserid"),
            (Long)systemProps.get("System.loginZUID"), (String) systemProps.get("System.loginuser"), (String) systemProps.get("System.loginuserid"),
            appBean.getAppID(), appLinkName, formLinkName, (String) systemProps.get("System.ipaddress"), parentRow);
        // The row is written back only when the formula calculation reports a change, which avoids
        // an update when the script left all formula inputs unchanged.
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

  /**
   * Evaluates an already parsed script against a form-level referencer under the admin ZUID from
   * systemProps. The result is returned straight from the interpreter with no post-script
   * operations.
   */
  @Deprecated
  public static Resultant executeExpression(DelugeExecuteScript delugeExecuteScript, ZCApplication app, ZCForm form, FormDataHolder formDataHolder,
      HashMap<String, Object> systemProps, int actionType) throws Exception {
    DelugeSystemProps sysProp  = DelugeSystemProps.getInstance(systemProps);
    ExecutionReferencer reference = null;
    try{
      reference = ReferencerBuilder.buildForFormAction(sysProp.getAdminZuID(), app,
          form, formDataHolder, systemProps, actionType, null);
      return DelugeInterpreter.executeScript(reference, delugeExecuteScript);
    }
    finally{
      ExecutionUtil.closeDependencies(reference);
    }
  }


  /**
   * Resolves the form's action file for actionType and parses it before the try block, so a lookup
   * or parse failure throws before any referencer exists. Then it runs the file against the given
   * form details.
   */
  @Deprecated
  public static Resultant executeDelugeScriptOnLoadC4(Long scopeId, ZCApplication app,
      ZCForm form, HashMap<String, Object> systemProps, Hashtable<String, Object> formDetails, int actionType) throws Exception
  {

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

  /**
   * Resolves either a form field's or a subform field's action file, loads the app and form by
   * link name, and runs the script with a field-level referencer for formCompLinkName.
   */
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

  /**
   * Reads the admin ZUID and app link name from systemProps. Both must be present with the types
   * cast here: a Long under "System.adminZUID" and a String under "System.appname". The data
   * source is opened in try-with-resources so it is closed when the function returns or throws.
   */
  @Deprecated
  public static Resultant executeCustomActionWorkflowC4(Long fileId,
      HashMap<String, Object> systemProps, List<Object> argVals) throws Exception 
  {
    Long sharedByZuid = (Long) systemProps.get("System.adminZUID");
    String appLinkName = (String) systemProps.get("System.appname");
    ZCDelugeApp app = DelugeCacheUtil.getAppByName(appLinkName, sharedByZuid);
    DelugeAppBean delugeAppBean = ExecutionUtil.getAppBean(app.getSharedBy() + "", app.getAppLinkName());
    LiveAppData liveAppData = LiveAppData.getInstance("" + sharedByZuid, app.getAppID());
    DelugeSystemProps sysProp  = DelugeSystemProps.getInstance(systemProps);
    DelugeImpl external = DelugeImpl.getInstance(sysProp);
    ClientInterface clientinterface = new ClientInterfaceImpl(app.getAppID(), null, sysProp.getAdminZuID(),sysProp);
    DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileId);
    try(DataSource datasource = ExecutionUtil.getDataSource(delugeAppBean, external)) {
      ExecutionReferencer referencer = ReferencerBuilder.build(delugeAppBean, liveAppData , null, external, 
                                                                clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance());
      return executeCustomFunction(referencer, delugeExecuteScript, argVals);
    }
  }

  /**
   * Works from raw workflow temp vars: they are loaded into a live data source for the form, a
   * file source is taken from it, and system properties are built from the admin and login users
   * plus the "System.ipaddress" entry. After the run, subform data produced by converting the live
   * entity back to a map is copied into workflowTempVars.
   */
  @SuppressWarnings("rawtypes")
  @Deprecated
  public static Resultant executeOnValidateOrSuccessScriptC4(ZCUser adminUser, ZCUser loginUser, String appLink,
      String formLinkName, Long fileId, Hashtable workflowTempVars, int actionType) throws Exception 
  {
    Long scopeId = AppCreatorUtil.getZohoSpaceId();
    ZCDelugeApp app = DelugeCacheUtil.getAppByName(appLink, scopeId);
    ZCDelugeForm form = app.getForm(formLinkName);
    Long formID = form.getFormID();
    DelugeAppBean delugeAppBean = ExecutionUtil.getAppBean(app.getSharedBy() + "", app.getAppLinkName());
    CreatorDelugeDataSource liveData = ExecutionUtil.loadColumnValuesToDelugeSource(delugeAppBean.getNView(formID), workflowTempVars, delugeAppBean, actionType);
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
    try(DataSource datasource = ExecutionUtil.getDataSource(delugeAppBean, external)) {
      ExecutionReferencer referencer = ReferencerBuilder.build(delugeAppBean, liveAppData, liveAppData.getForm(formID), external, 
                                                                clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance(actionType));
      referencer.setFileID(fileId);
      resultant = executeScript(referencer, delugeExecuteScript); 
    }
    // The converted map must contain a "subformdata" map. Each subform label with a value replaces
    // the old entry, and a null value removes the label. For example, {"Items": [..], "Notes":
    // null} sets Items and deletes Notes from workflowTempVars.
    Map resultMap = ComponentUtil.convertEntityToMap(form.getZCForm(),liveAppData, delugeAppBean, workflowTempVars, actionType);
    Map subFormMap = (Map)resultMap.get("subformdata");  //No I18N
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

  /**
   * Runs free script text with fixed system properties built from literal user and app values and
   * -1 ids. Indentation markers are stripped first so the parser receives plain script text; a
   * null script skips the stripping and is passed on as null.
   */
  @Deprecated
  public static Resultant executeCustomScript(String script) throws Exception
  {
    if(script != null)
    {
      script = script.replaceAll("<WORKFLOW_INDENT>", "");//No I18N
    }
    HashMap<String, Object> sysProps = ExecutionUtil.getSystemProps(-1l, -1l, "appOwner", "appOwner@domain.com", "loginOwner", "loginOwner@domain.com", "applicationLinkName", "");
    return DelugeInterpreter.executeCustomScript(DelugeScriptHandler.getDelugeExecuteScriptInstance(script), sysProps);
  }

  /**
   * Shared setup used before execution: binds the file id and a variable factory for that file and
   * action type. Both must be set before the interpreter runs so the script can read application
   * variables.
   */
  private static void populateReferencer(ExecutionReferencer referencer, Long fileId, int actionType) {
    referencer.setFileID(fileId);
    referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, actionType));
  }

  // Form, client task and referencer helpers used by the live form and workflow callers.


	private static Logger logger = Logger.getLogger(DelugeExecution.class.getName());
	
	/**
	 * ownerZUID is used as the shared-by user when loading the application metadata.
	 */
	public Long ownerZUID = null;
	/**
	 * App link name used together with ownerZUID to load the app bean and form metadata in every
	 * instance method.
	 */
	public String applink = null;

	/**
	 * Package-private so instances are created through getInstance or within the package; both
	 * fields may be null and are only read when an instance method needs them.
	 */
	DelugeExecution(Long ownerZUID,String applink){
		this.ownerZUID = ownerZUID;
		this.applink = applink;
	}
	
	/**
	 * Creates a new instance on each call; nothing is cached between calls.
	 */
	public static DelugeExecution getInstance(Long ownerZUID,String applink){
		return new DelugeExecution(ownerZUID,applink);
	}
	
	

	/**
	 * We will get Merged Entity, We have to fill RecordLinkID, pk of current Record and make RunTimeApp and RunTimeForm Object
	 * 
	 * @param actionTypeInt 
	 * 
	 */
	public static CreatorDelugeDataSource getInputValuesEntity(FormRecordContext formrecordContext,Integer actionTypeInt) throws Exception{

		// The workflow template vars map from the context is changed in place, so the defaults and
		// ids written here remain visible to later users of the context.
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		ZCForm form = mainContext.getForm();
		Map<String,Object> columnValues = formrecordContext.getWorkflowTemplateVars();
		// An "ID" entry is copied to the record link column first. For commit, delete, action 10
		// and on-validate (5) during an update, the context's own record link and primary key then
		// overwrite it.
		if(columnValues.containsKey("ID")){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
		}
		if(DelugeUtil.isCommitAction(actionTypeInt) || DelugeUtil.isDeleteAction(actionTypeInt) || actionTypeInt.intValue() == 10 || (mainContext.isUpdate() && (actionTypeInt.intValue() == 5)) ){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, formrecordContext.getRecordLinkId());
			columnValues.put(form.getPKColumnName(), formrecordContext.getRecordPKId());
		}
		
		// Defaults are filled only when absent: an empty string for the record link and -1L for
		// the primary key, so a new unsaved record still converts to an entity with every key
		// present.
		if(!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID,"");
		}
		if(!columnValues.containsKey(form.getPKColumnName())){
			columnValues.put(form.getPKColumnName(),-1L);
		}
		
		// On commit, each non-system composite field whose value is non-empty gets its stored
		// record id from the updated row under "recID". For example, an address value with row
		// column value 812 gets recID "812". The template value must be a CompositeData, as the
		// cast requires.
		if(DelugeUtil.isCommitAction(actionTypeInt)){
			Row updatedRow = formrecordContext.getUpdatedRow();
			Iterator<ZCFormField> fields = form.getCompositeFields().iterator();
			while(fields.hasNext()) {
			    ZCFormField field = fields.next();
			    if(!field.isSystemField()) {
			    	String columnName = field.getColumnName();
			    	String labelName = field.getLabelName();
			    	CompositeData val = (CompositeData)columnValues.get(labelName);
			    	Long recId = (Long)updatedRow.get(columnName);
			    	if(recId != null && val != null && !val.isValEmpty()) {
			    		val.setCD("recID",recId.toString());
			    		columnValues.put(labelName,val);
			    	}
			    }
			}
		}
		// The app bean is resolved from the record context and the form bean from the form's link
		// name; the entity is built with the app owner's ZUID and this action type.
		DelugeAppBean appBean = ExecutionUtil.getAppBean(formrecordContext);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
    	
		return ExecutionUtil.convertValuesToEntity(formBean, columnValues, appBean, appBean.getOwnerZUID(),actionTypeInt);
		
	}
	
	/**
	 * Hashtable variant of the entity builder for callers without a record context. For commit,
	 * delete and action 10 the "ID" entry is written again as the record link, so it must be a
	 * Long there. The app bean owner comes from "System.adminZUID", which must be present in
	 * columnValues.
	 */
	public static CreatorDelugeDataSource getInputValuesEntity(ZCForm form, Hashtable columnValues,Integer actionTypeInt) throws Exception{
		if(columnValues.containsKey("ID")){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
		}
		
		if(DelugeUtil.isCommitAction(actionTypeInt) || DelugeUtil.isDeleteAction(actionTypeInt) || actionTypeInt.intValue() == 10){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, (Long)columnValues.get("ID"));
		}
		
		// Because a Hashtable rejects null values, the defaults are an empty string and -1L rather
		// than null.
		if(!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID,"");
		}
		if(!columnValues.containsKey(form.getPKColumnName())){
			columnValues.put(form.getPKColumnName(),-1L);
		}
		DelugeAppBean appBean = ExecutionUtil.getAppBean((columnValues.get("System.adminZUID")).toString(),form.getApplication().getApplicationLinkName());
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
    	
		return ExecutionUtil.convertValuesToEntity(formBean, columnValues, appBean, appBean.getOwnerZUID(),actionTypeInt);
		
	}

		
	/**
	 * Instance counterpart of the static wrapper that takes script text. It runs through
	 * ExecutionUtil, records loggers on the record context when one is given, then synchronises
	 * results through doAllSyncronization instead of doPostScriptOperations.
	 */
	public Resultant executeScript(FormRecordContext formrecordContext,ExecutionReferencer referencer,String script,String formCompLink,int actionType) throws Exception{
		Resultant resultant =  ExecutionUtil.executeScript(referencer, script);
		if(formrecordContext != null)
		addLogger(resultant,formrecordContext,formCompLink,actionType);
		ExecutionUtil.doAllSyncronization(resultant);
		return resultant;
	}
	

	/**
	 * Looks up the form's action file by link name for the owner app, loads its text, and runs it
	 * with a referencer built from formDetails. No record context is passed, so loggers are not
	 * recorded anywhere.
	 */
	public Resultant executeOnLoadAction(String formLinkName,int actionType,HashMap<String,Object> systemProps,Map<String,Object> formDetails) throws Exception{
		
		Long fileID = getFormActionScript(formLinkName, actionType);
		String script = getScript(fileID, this.ownerZUID);
		ExecutionReferencer referencer = null;
		try{
			referencer = this.getReferencerBasedForm(actionType, formLinkName, systemProps, formDetails);
			referencer.setFileID(fileID);
			Resultant resultant = executeScript(null,referencer,script,null,actionType);
			return resultant;
		}finally{
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Runs a field's on-update script inside a record context and records statement counts,
	 * blueprint counts and elapsed time on that context. A null formCompLink uses the workflow
	 * action's own file and the field's label name; otherwise the field's action file is resolved
	 * by link name. Failure details go to the context's on-update results and to the app log.
	 */
	public void executeOnFormCompUpdate(App_Workflow_Actions wfAction,FormRecordContext formRecordContext,String formCompLink,ZCFormField formComp,int actionTypeInt)throws Exception{
		ZCForm form = formRecordContext.getMainContext().getForm();		
		ExecutionReferencer referencer = null;
		Resultant resultant = null;
		try{
			referencer = ExecutionUtil.getReferencerObject(formRecordContext, null, actionTypeInt);
			String script = null;
			Long fileID = 0l;
			if(formCompLink == null) {
				fileID = wfAction.getCustomProcessId();
				referencer.setFileID(fileID);
				script = getScript(fileID, this.ownerZUID);
				formCompLink = formComp.getLabelName();
			} else {
				fileID = getFormOrSubFormCompActionScript(form.getFormLinkName(), formCompLink,null, actionTypeInt);
				referencer.setFileID(fileID);
				script = getScript(fileID, this.ownerZUID);
			}
			// With the new workflow limit enabled, the resultant starts from the context's running
			// total and its final total replaces the stored value. Otherwise it starts from zero
			// and its count is added. For example, 40 prior lines plus 15 new lines gives 55
			// either way.
			if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
				referencer.getResultant().setTotalStatements(formRecordContext.getTotalDelugeLineExecuted(actionTypeInt));
			}
			// Blueprint statements are seeded and read back in the same way under both limit
			// modes, so the count carries across every action in the context.
			referencer.getResultant().setBlueprintFunctionStatementCount(formRecordContext.getBlueprintFunctionStatementCount());
			Long startingTime=System.currentTimeMillis();
			resultant = executeScript(formRecordContext,referencer,script,formCompLink,actionTypeInt);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
				formRecordContext.setTotalDelugeLineExeucted(actionTypeInt,resultant.getTotalStatements());
			}
			else {
				formRecordContext.setTotalDelugeLineExeucted(actionTypeInt,formRecordContext.getTotalDelugeLineExecuted(actionTypeInt)+resultant.getTotalStatements());
			}
			formRecordContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
			try {
				// Elapsed time is converted to whole minutes by integer division before being
				// added, so 59,999 ms adds 0 and 125,000 ms adds 2. Failures in this bookkeeping
				// are logged and do not affect the run's outcome.
				Long totalTimeTaken = (System.currentTimeMillis()-startingTime)/60000;
				formRecordContext.setTotalExecutionTimeTaken(actionTypeInt, formRecordContext.getTotalExecutionTimeTaken(actionTypeInt) + totalTimeTaken);
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
			} catch (Exception e) {
				logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
			}
			// The limit check reads the count under the workflow action's custom process type,
			// which can differ from actionTypeInt. Exceeding the plan limit is only logged here,
			// so wfAction must be non-null on both branches.
			if(formRecordContext.getTotalDelugeLineExecuted(wfAction.getCustomProcessType()) > WorkflowUtil.getPlanWorkflowLimit()) {
				logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: Total Count :: {3} " ,new Object[] {form.getFormLinkName(),wfAction.getType(),wfAction.getCustomProcessType(),formRecordContext.getTotalDelugeLineExecuted(wfAction.getCustomProcessType())});
			}
		}finally{
			ExecutionUtil.closeDependencies(referencer);
		}
		// Failure handling runs after dependencies are closed. Form-field and subform actions get
		// a header naming the field, and all other actions a generic header. Whether the admin or
		// user form of the message is shown depends on the system properties and app id.
		if(resultant.isFailure()){
			ExecutionException eex = resultant.getExecException();
			String headerMsg = null;
			if(DelugeUtil.isFormCompAction(actionTypeInt) || DelugeUtil.isSubFormAction(actionTypeInt)){
				headerMsg = getHeaderMsg(actionTypeInt,formComp.getLabelName(), Boolean.FALSE.booleanValue());
			}else{
				headerMsg = getHeaderMsg(actionTypeInt, Boolean.FALSE.booleanValue());
			}
			Long appID = formRecordContext.getMainContext().getApplicationId();
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps() ,appID);
			String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
			RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
			recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
			
			JSONArray resultantArray = new JSONArray();
			// Builds client JSON from the debug loggers whenever a logger list exists. The loop
			// below keeps the "infoValue" of each JSON element under "Log", so with several
			// elements the last one wins.
			if(resultant.getLoggers() != null) {
			 ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getDebugLoggers(), formComp.getLabelName(), actionTypeInt, appID);
			}
			HashMap ErrorMap = new HashMap();
			for (int i = 0; i < resultantArray.length(); i++) {
				JSONObject json = resultantArray.getJSONObject(i);
				Iterator<String> keys = json.keys();
				while(keys.hasNext()) {
				    String key = keys.next();
				    if (key.equals("infoValue")) {
				    	ErrorMap.put("Log",json.get(key));
					    break;
				    }
				}
			}

			// The integer action type is mapped to the app-log enum so the failure is logged
			// against the app, form and field ids together with the collected log entry.
			AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionTypeInt);
			AppLogsUtil.formFieldActionLog(form.getApplicationId(), form.getFormId(), formComp.getFormComponentId(),action, eex, ErrorMap);
		}
	}
	
	/**
	 * Same flow as executeOnLoadAction, but the file may belong to a field or a subform field, and
	 * the referencer is bound to formCompLinkName so subform row actions can find their current
	 * row.
	 */
	public Resultant executeFormOrSubFormCompAction(String formLinkName,String formCompLinkName,String subFormCompLinkName,HashMap<String,Object> systemProps,Map<String,Object> formDetails,int actionType) throws Exception{
		
		Long fileID = getFormOrSubFormCompActionScript(formLinkName, formCompLinkName,subFormCompLinkName, actionType);
		String script = getScript(fileID, this.ownerZUID);
		ExecutionReferencer referencer = null;
		try{
			referencer = this.getReferencerBasedForm(actionType, formLinkName,formCompLinkName, systemProps, formDetails);
			referencer.setFileID(fileID);
			Resultant resultant = executeScript(null,referencer,script,null,actionType);
			return resultant;
		}finally{
			ExecutionUtil.closeDependencies(referencer);
		}
		
	}
	
	/**
	 * Resolves the page's script file from the owner app and page link, then runs it as a workflow
	 * page with argVals. Results are synchronised before the resultant is returned.
	 */
	public Resultant executeWorkflowPage(String wfPageLink, HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
		logger.log(Level.SEVERE, "---Deluge--flow--executeWorkflowPage11----");
		ExecutionReferencer referencer = null;
		try {
			referencer = ExecutionUtil.getReferencerBasedApp(ownerZUID+"", applink, systemProps);
			DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID+"", applink);
			Long fileID = getWorkflowPageScript(appBean.getAppLinkName(), wfPageLink);
			referencer.setFileID(fileID);
			String script = getScript(fileID, this.ownerZUID);
			Resultant resultant = ExecutionUtil.executeWorkflowPageScript(referencer, script, argVals);
			ExecutionUtil.doAllSyncronization(resultant);
			return resultant;
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Maps a workflow id to its file id; when the lookup returns 0 the workflow id itself is used
	 * as the file id. The statement total is preset so page-wide limits include statements already
	 * executed.
	 */
	public Resultant executeWorkflowPage(Long workflowId, HashMap<String, Object> systemProps, List<Object> argVals,int noOfStatementsExecuted) throws Exception {
		logger.log(Level.SEVERE, "---Deluge--flow--executeWorkflowPage22----");
		ExecutionReferencer referencer = null;
		try {
			referencer = ExecutionUtil.getReferencerBasedApp(ownerZUID+"", applink, systemProps);
			referencer.getResultant().setTotalStatements(noOfStatementsExecuted);
			Long fileID = FilePopulationUtil.getFileID(workflowId);
			if(fileID == 0l) {
				fileID = workflowId;
			}
			referencer.setFileID(fileID);
			String script = getScript(fileID, this.ownerZUID);
			Resultant resultant = ExecutionUtil.executeWorkflowPageScript(referencer, script, argVals);
			ExecutionUtil.doAllSyncronization(resultant);
			return resultant;
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Loads function details from the owner's stored file, sets the return type and called
	 * function id on the workflow result before the run, then executes the "executeContent" text
	 * with argVals and synchronises the results.
	 */
	public Resultant executeFunction(Long functionid, HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			referencer = ExecutionUtil.getReferencerBasedApp(ownerZUID+"", applink, systemProps);
			Hashtable<String, Object> functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(ownerZUID, functionid);
			String returnType = (String) functionDetail.get("returnType");
			referencer.getWfResult().setReturnType(returnType);
			referencer.getWfResult().setCallFunctionId(functionid);
			String script = (String) functionDetail.get("executeContent");
			Resultant resultant = ExecutionUtil.executeCustomWorkflow(referencer, script, argVals);
			ExecutionUtil.doAllSyncronization(resultant);
			return resultant;
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	
	/**
	 * Looks up the form bean by link name in the owner app and delegates to the bean-based
	 * overload.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType,String formLinkName,HashMap<String,Object> systemProps,Map<String,Object> formDetails) throws Exception{
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID+"", applink);
		FormBean formBean = symbolTable.getFormBean(formLinkName);
		return  getReferencerBasedForm(actionType, formBean, systemProps, formDetails); 
	}
	
	/**
	 * Turns formDetails into live entities for the form and wires the external interface, client
	 * interface, query interface and data source into a new referencer bound to the form's runtime
	 * form. The time logged below is the app bean load time, preceded by the digit count of that
	 * value.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType,FormBean formBean,HashMap<String,Object> systemProps,Map<String,Object> formDetails) throws Exception{
		Long time = System.currentTimeMillis();
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID+"", applink);
		time = System.currentTimeMillis() - time;
		logger.log(Level.SEVERE, "executionTime : appbean :{0} :: {1}",new Object[]{time.toString().length(),time});
		DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
		// Stateless forms keep their key under a synthetic name, for example "t_survey_pk" for a
		// form with link name survey. If the key is missing it is set to -1L in formDetails
		// itself, so the caller's map changes.
		String pk = delugeFormBean.isStatelessForm() ? "t_"+delugeFormBean.getFormLinkName()+"_pk" : delugeFormBean.getPk();
		if(!formDetails.containsKey(pk)){
			formDetails.put(pk,-1L);
		}
		CreatorDelugeDataSource liveData = ExecutionUtil.convertValuesToEntity(delugeFormBean, formDetails, symbolTable, ownerZUID,actionType);
		RunTimeApp runTimeApp  = liveData.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveData.getDelugFileSource();
		// The data source is created with the external interface and then set back on it, so both
		// must exist before either is usable. The referencer is only created after this link is
		// made.
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionType,systemProps);
		ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp,symbolTable);
		DelugeImpl external = DelugeImpl.getInstance(sysProp,delugeFileSource);
		ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null,sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(symbolTable,external);
		external.setDataSource(datasource);
		ExecutionReferencer reference = ExecutionReferencer.getInstance(symbolTable,runTimeApp,runTimeApp.getForm(formBean.getFormID()), external,
				clientinterface, qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
		return reference;
	}
	
	
	
	
	/**
	 * Builds a one-entity runtime form for an inline subform row straight from columnValues,
	 * without a database read. Defaults come from ComponentUtil with the fixed action type 21,
	 * while system properties use the caller's actionType. Values are keyed by column name, with
	 * related fields stored under their relation table.
	 */
	public ExecutionReferencer getReferencerForInlineSubForm(Integer actionType,DelugeFormBean delugeFormBean,HashMap<String,Object> systemProps,Map<String,Object> columnValues) throws Exception{
		int actionTypeInt = 21;
		DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
		
		EntitySet entitySet = new EntitySet();
		LiveAppData runTimeApp = new LiveAppData(ownerZUID+"",appBean.getAppID());
		Entity entity = new Entity(delugeFormBean.getTableName(),delugeFormBean.getPk());
		HashMap<String,FormComponentBean> formComps = delugeFormBean.getFormComponents();
		Iterator<String> compNames = formComps.keySet().iterator();
		while(compNames.hasNext()){
			String lableName = compNames.next();
			DelugeFormComponentBean compBean = (DelugeFormComponentBean)formComps.get(lableName);
			// A label missing from columnValues takes the component default. An empty string on a
			// subform component becomes null, and the record-link label always takes the
			// record-link column's value when that column is present.
			Object value = columnValues.containsKey(lableName) ? columnValues.get(lableName):ComponentUtil.getColumnDefaultValue(actionTypeInt, compBean);
			if(compBean.isSubForm() && value != null && value.toString().equals("")){
				value = null;
			}
			if(lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
				value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
			}
			lableName = compBean.getColumnName();
			if(lableName != null){
				// Related components store primary keys under their relation table. Values other
				// than null, "-Select-" and an empty string are resolved through getRelObject,
				// which also loads the related records into the runtime app, and the "pks" entry
				// replaces the raw value.
				if(DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null){
					lableName = compBean.getRelTableName();
					if((value != null && !value.equals("-Select-") && !value.equals("")) || (value instanceof ArrayList && !((List)value).isEmpty())){
						HashMap valueHash = ExecutionUtil.getRelObject(runTimeApp, compBean, value,false,null);
						if(valueHash != null) {
							value = valueHash.get("pks");
						}
					}
				}
				// Component type 29 prefers a value stored under its column or relation name and
				// otherwise an "othersVal" entry keyed by component id, for example "othersVal118"
				// for component 118.
				if(compBean.getComponentType().intValue() == 29){
					if(columnValues.containsKey(lableName)){
						value = columnValues.get(lableName);
					}
					else if (columnValues.containsKey("othersVal"+compBean.getComponentID())){
						value =columnValues.get("othersVal"+compBean.getComponentID());
					}
				}
								
				if((lableName.equals(delugeFormBean.getBasedIDColumn())&& value!= null) || !lableName.equals(delugeFormBean.getBasedIDColumn()))// the based ID column is set only when it has a value
					entity.addColumn(Util.convertToColumnValObj(delugeFormBean.getTableName(), lableName, value));
			}
		}
		// The primary key column is added only for stateful forms that already carry a key, so a
		// new row has no key value in the entity.
		if(!delugeFormBean.isStatelessForm() && columnValues.containsKey(delugeFormBean.getPk()))
			entity.addColumn(Util.convertToColumnValObj(delugeFormBean.getTableName(), delugeFormBean.getPk(), columnValues.get(delugeFormBean.getPk())));
		entitySet.addEntity(entity, Boolean.TRUE);
		RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(delugeFormBean.getFormID(),delugeFormBean.getTableName(),entitySet);
		runTimeApp.addForm(runTimeForm);
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionType,systemProps);
		ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp,appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null,sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean,external);
		external.setDataSource(datasource);
		return ExecutionReferencer.getInstance(appBean,runTimeApp,runTimeApp.getForm(delugeFormBean.getFormID()), external,
				clientinterface, qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));

	}
	
	/**
	 * Field-bound referencer: fills the record link and primary key defaults into formDetails,
	 * converts it to entities, and builds a referencer. For subform row actions the referencer
	 * also carries the subform's form bean, the current row's primary key and the field link, so
	 * the script acts on one row.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType,String formLinkName,String formCompLink,HashMap<String,Object> systemProps,Map<String,Object> formDetails) throws Exception{
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID+"", applink);
		FormBean formBean = symbolTable.getFormBean(formLinkName);
		DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
		if(!formDetails.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
			formDetails.put(DataModelConstants.COLUMN_RECORDLINKID, "");
		}
		String pk = delugeFormBean.isStatelessForm() ? "t_"+delugeFormBean.getFormLinkName()+"_pk" : delugeFormBean.getPk();
		if(!formDetails.containsKey(pk)){
			formDetails.put(pk,-1L);
		}
		CreatorDelugeDataSource liveData = ExecutionUtil.convertValuesToEntity(delugeFormBean, formDetails, symbolTable, ownerZUID,actionType);
		RunTimeApp runTimeApp  = liveData.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveData.getDelugFileSource();
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionType,systemProps);
		ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp,symbolTable);
		DelugeImpl external = DelugeImpl.getInstance(sysProp,delugeFileSource);
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(symbolTable,external);
		external.setDataSource(datasource);
		DelugeFormComponentBean compBean = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(formCompLink);
		ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null,sysProp.getAdminZuID());
		
		if(DelugeUtil.isSubFormRowAction(actionType)) {
			EntitySet subFormEntitySet = null;
			// The subform's entity set is read from this app's runtime data when the subform
			// belongs to the same app, otherwise from the runtime data of the app that owns it.
			if(runTimeApp.getAppID() == compBean.getRefNView().getAppID()){
				subFormEntitySet = runTimeApp.getForm(compBean.getRefNViewID()).getEntitySet();
			}
			else{
				subFormEntitySet = runTimeApp.getApp(compBean.getRefNView().getAppID()).getForm(compBean.getRefNViewID()).getEntitySet();
			}
			// Finds the current row by comparing each subform entity's "rowNo" string with
			// formDetails' "rowNo". formDetails must therefore contain "rowNo", and the first
			// match wins. If the parent has no linked rows or none match, currentRowPK stays null.
			Entity currentEntity= runTimeApp.getForm(compBean.getFormID1()).getCurrentEntity();
			List<Long> pks = (List<Long>) currentEntity.getValue(compBean.getRelTableName());
			Long currentRowPK = null;
			if(!pks.isEmpty()){
				List<Entity> currSubFormEntities = subFormEntitySet.getEntity(pks);
				Iterator<Entity> subFormEntityIter = currSubFormEntities.iterator();
				while(subFormEntityIter.hasNext()){
					Entity subFormRowEntity = subFormEntityIter.next();
					String rowNo = (String) subFormRowEntity.getValue("rowNo");
					if(rowNo.equals(formDetails.get("rowNo").toString())){
						currentRowPK = subFormRowEntity.getPK();
						break;
					}
				}
			}
			return ExecutionReferencer.getInstance(symbolTable,runTimeApp,runTimeApp.getForm(formBean.getFormID()), external,
					clientinterface, qryInterface,compBean.getRefNView(),currentRowPK,formCompLink,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()), null);
		}
		else{
			return ExecutionReferencer.getInstance(symbolTable,runTimeApp,runTimeApp.getForm(formBean.getFormID()), external,
					clientinterface, qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
			}
	}
	
	private void addOrUpdateEntity(LiveAppData liveAppData,Long subformFormID,String tableName,Entity refEntity,EntitySet subFormEntitySet){
		if(liveAppData.containsForm(subformFormID)){
			LiveFormData refRunTimeForm = (LiveFormData) liveAppData.getForm(subformFormID);
			refRunTimeForm.addEntity(refEntity);
		}
		else{
			RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(subformFormID, tableName, subFormEntitySet);
			liveAppData.addForm(refRunTimeForm);
		}
	}
	/**
	 * Method to add lookup and multiselect fields entity 
	 * 
	 * @param runTimeApp
	 * @param parentFormLink
	 * @param subFormCompLink
	 * @param nview
	 * @param entity
	 * @param dataObject
	 * @param currentSubFormRow
	 * @throws Exception
	 */
	public static void addLookupAndMultiSelectEntity(RunTimeApp runTimeApp,String parentFormLink,String subFormCompLink,NView nview,Entity entity, DataObject dataObject, Row currentSubFormRow) throws Exception{
		// Loads lookup and multi-select values for one subform row from an already fetched
		// DataObject into entity, keyed by each field's mapping table. Multi-select lookups and
		// plain multi-selects store a list of referenced keys; a single lookup stores one key or
		// null. Every referenced record is also loaded into the runtime app through getRelObject.
		DelugeFormBean formBean = (DelugeFormBean) nview;
		formBean.loadNViewCompDetails();
		// The row's primary key selects the mapping rows, so currentSubFormRow must hold the key
		// column of the given NView.
		Object pkValue = currentSubFormRow.get(nview.getPk());
		ZCForm form = BeanCreationUtil.getFormDetails(""+AppCreatorUtil.getZohoSpaceId(), formBean.getAppBean().getAppLinkName(), parentFormLink, subFormCompLink);
		for(ZCFormField lookupField : form.getLookupFields()){
			String relTableName = lookupField.getMappingTableName();
			Criteria cr = new Criteria(new Column(relTableName, form.getPKColumnName()),pkValue, 0);
			Iterator<Row> relRowsItr = dataObject.getRows(relTableName, cr);
			String lookupPkColumn = lookupField.getRefFormPKColumnName();
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(lookupField.getFormComponentId());
			if(lookupField.isMultiSelectField()){
				List<Long> pks = new ArrayList<>();
				while(relRowsItr.hasNext()){
					Row relRow = relRowsItr.next();
					Long pk = (Long) relRow.get(lookupPkColumn);
					pks.add(pk);
				}
				ExecutionUtil.getRelObject((LiveAppData)runTimeApp, formCompBean,pks,true,null);
				entity.addOrUpdateColumn(relTableName, pks);
			}else{
				// A single lookup takes the first mapping row only; with no mapping row the column
				// is set to null, so an earlier value is cleared.
				if(relRowsItr.hasNext()){
					lookupPkColumn = lookupField.getRefFormPKColumnName();
					Row relRow = relRowsItr.next();
					Long pk = (Long) relRow.get(lookupPkColumn);
					ExecutionUtil.getRelObject((LiveAppData)runTimeApp, formCompBean,pk,true,null);
					entity.addOrUpdateColumn(relTableName,pk);
				}else{
					entity.addOrUpdateColumn(relTableName,null);
				}
			}
		}
		Iterator<ZCFormField> multiSelectFieldItrator = form.getMultiSelectFields();
		while(multiSelectFieldItrator.hasNext()){
			ZCFormField multiSelectField = multiSelectFieldItrator.next();
			// Multi-select fields that are also lookups were already handled in the lookup loop
			// above, so they are skipped here.
			if(!multiSelectField.isLookupField()){
				DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(multiSelectField.getFormComponentId());
				String relTableName = multiSelectField.getMappingTableName();
				Criteria cr = new Criteria(new Column(relTableName, form.getPKColumnName()),pkValue, 0);
				Iterator<Row> relRowsItr = dataObject.getRows(relTableName, cr);
				String relPKColumn = multiSelectField.getRefFormPKColumnName();
				List<Long> pks = new ArrayList<>();
				while(relRowsItr.hasNext()){
					Row relRow = relRowsItr.next();
					Long pk = (Long) relRow.get(relPKColumn);
					pks.add(pk);
				}
				ExecutionUtil.getRelObject((LiveAppData)runTimeApp, formCompBean,pks,true,null);
				entity.addOrUpdateColumn(relTableName, pks);
			}
		}
	}
	
	/**
	 * Get Row number from rowKey
	 * 
	 * @param rowkey
	 * @return
	 */
	public static int getRowNumber(String rowkey){
		// Takes the part after the first underscore as the row number, for example "row_12" gives
		// 12. A key without an underscore throws ArrayIndexOutOfBoundsException, and a non-numeric
		// part throws NumberFormatException.
		String[] rowKeyArr  = rowkey.split("_");
		return Integer.valueOf(rowKeyArr[1]);
	}
	/**
	 * Get referencer object by using the entity set as a parameter
	 *  
	 * @param actionType
	 * @param formLinkName
	 * @param systemProps
	 *            -- System Properties
	 * @param entitySet
	 * @return
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType,String formLinkName,
			HashMap<String,Object> systemProps,EntitySet entitySet) throws Exception{
		// Builds a referencer over an existing entity set rather than raw values. Group field
		// records are loaded from their AL table by the keys in the entity set, and subform
		// records are added through ExecutionUtil. The main runtime form, built last, wraps the
		// given entity set.
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID+"", applink);
		FormBean formBean = symbolTable.getFormBean(formLinkName);
		RunTimeApp runTimeApp = new LiveAppData(ownerZUID+"",symbolTable.getAppID());
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionType,systemProps);
		ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp,symbolTable);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		Iterator<String> iter = formBean.getFormComponents().keySet().iterator();
		String ALTableName = null;
		Entity refALTEntity = null;
		while(iter.hasNext()){
			String compName = iter.next();
			DelugeFormComponentBean nviewComp = (DelugeFormComponentBean) formBean.getFormComponentBean(compName);
			// Each group record row becomes an entity in the group form, and the form is created
			// on its first row and reused for the rest. For example, three address keys produce
			// one group form holding three entities.
			if(nviewComp.isGroupField()){
				int compType = nviewComp.getComponentType();
				ALTableName = AppCreatorUtil.getALTableName(compType);
				Object[] pks = entitySet.getValues(compName).toArray();
				Iterator<Row> altdataRows = ExecutionUtil.getRecord(ALTableName,ALTableName+"_PK", pks,null);
				while(altdataRows.hasNext()){
					refALTEntity = Util.convertRowToEntity(altdataRows.next(), ALTableName+"_PK");
					boolean isFormExist = ((LiveAppData)runTimeApp).containsForm(nviewComp.getRefNView().getGroupFormID());
					if(isFormExist){
						runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(refALTEntity);
					}else{
						EntitySet ALTentitySet= new EntitySet();
						ALTentitySet.addEntity(refALTEntity);
						RunTimeForm groupForm = BasicExecutionUtil.getRunTimeForm(nviewComp.getRefNView().getGroupFormID(), ALTableName, ALTentitySet);
						runTimeApp.addForm(groupForm);
					}
				}
			}else if(nviewComp.isSubForm()){
				// A subform that fails to load is logged at INFO and skipped, so the referencer is
				// still built without its rows.
				try{
					ExecutionUtil.addSubFormEntities(runTimeApp, nviewComp, entitySet);
				}
				catch(Exception e){
					logger.log(Level.INFO,"Error while setting entities for subform  :::"+compName, e);
				}
			}
		}
		RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formBean.getFormID(),formBean.getTableName(),entitySet);
		runTimeApp.addForm(runTimeForm);
		ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null,sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(symbolTable,external);
		external.setDataSource(datasource);
		ExecutionReferencer reference = ExecutionReferencer.getInstance(symbolTable,runTimeApp,runTimeForm, external,
				clientinterface, qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
		return reference;
	}

	/**
	 * puts the data into generate Js Method
	 * 
	 * @param resultant
	 * @param formDetails
	 * @return
	 * @throws Exception
	 */
	public static String getClientTaskJS(Resultant resultant, Map<String, Object> formDetails) throws Exception {
		// Converts each response task of the resultant into a map and then into JavaScript,
		// appending the pieces in response order; a null response gives an empty string.
		JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null, null, resultant.getSystemProps().getActionType(),false,false,true);
		String tasksJs = "";
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				Map<String, Object> map = convertJSONAsMap(jsonObj);
				tasksJs = tasksJs + ExecutionUtil.generateJs(map,formDetails);
			}
		}
		return tasksJs;
	}
	/**
	 * Builds the complete client script for a run: task JavaScript first, then one alert per
	 * logger, then a handleScriptError call when the run failed. Form-field failures are logged
	 * against fcName and subform failures against sfcName. Other failures get a header message,
	 * with the user and admin forms of the error written to the log detail. formDetails must be a
	 * Hashtable, as the cast requires.
	 */
	public static String getGeneratedJS(Resultant resultant,Long appID,String formLinkName,String fcName,String sfcName,int actionType,HashMap<String,Object> sysProps,Map<String,Object> formDetails) throws Exception{
		String zuid = sysProps.get("System.adminZUID").toString();
		Hashtable workflowTempHash = (Hashtable)formDetails;
		List<com.zoho.deluge.error.Logger> logs = resultant.getLoggers();
		String tasksJs = "";
		tasksJs = tasksJs+getClientTaskJS(resultant,formDetails);
		if(logs != null && logs.size() > 0){
			for (int ind=0;ind < logs.size();ind++){
				com.zoho.deluge.error.Logger logger = logs.get(ind);
				Map<String, Object> obj = getJSONForLogger(logger);
				tasksJs = tasksJs+ExecutionUtil.generateJs(obj,formDetails);
			}
		}
		if(resultant.isFailure()){
			String errScript = "";
			ExecutionException eex = resultant.getExecException();
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			if(DelugeUtil.isFormCompAction(actionType)){
				errScript = errScript +ExecutionUtil.addFieldScriptLog(actionType, fcName, isAdminUser, workflowTempHash, appID, zuid, formLinkName, eex);
			}else if(DelugeUtil.isSubFormAction(actionType)){
				errScript = errScript + ExecutionUtil.addFieldScriptLog(actionType, sfcName, isAdminUser, workflowTempHash, appID, zuid, formLinkName, eex);
			}else{
				String errorHdr = getHeaderMsg(actionType, Boolean.FALSE.booleanValue());
				errScript = errScript+ErrorUtil.generateErrorMessage(eex, isAdminUser, errorHdr);
				String exactError = errScript+ErrorUtil.generateErrorMessage(eex, Boolean.TRUE, errorHdr);
				BasicExecutionUtil.getLogDetail(errorHdr, eex.getMessage(), exactError, workflowTempHash);
			}
			// The error text is quoted as a JSON string so quotes and newlines in the message
			// cannot break the generated call.
			tasksJs = tasksJs+"handleScriptError("+JSONObject.quote(errScript)+");";
		}
		return tasksJs;
	}
	
	/**
	 * Builds the response array for a button workflow. Every logger becomes an alert call in
	 * generated JS, since getJSONForLogger always names the function alert. A failure becomes an
	 * error message under the admin or user form. Keys are suffixed with the form id, so form 42
	 * gives "success42", "generatedjs42" and "msg42".
	 */
	public static JSONArray getJSONForButtonWorkflow(Resultant resultant,Long appID,String formLinkName,Long formID,int actionType,HashMap<String,Object> sysProps,Map<String,Object> formDetails, String successMsg) throws JSONException, DataAccessException{
		List errors = new ArrayList();
		String errorMsg = "";
		String infoMsg = "";
		String qu = "\"";
		sysProps.get("System.adminZUID").toString();
		Hashtable workflowTempHash = (Hashtable)formDetails;
		List<com.zoho.deluge.error.Logger> logs = resultant.getLoggers();
		String generatedJS = "";
		if(logs != null && logs.size() > 0){
			for (int ind=0;ind < logs.size();ind++){
				com.zoho.deluge.error.Logger logger = logs.get(ind);
				Map<String , Object> obj = getJSONForLogger(logger);
				String functionName = (String) obj.get("FUNCTION_NAME");
				Object value = obj.containsKey("fieldValue") ? obj.get("fieldValue") : null;
				if(functionName.equals("alert")){
					generatedJS += "jsalert("+JSONObject.quote(String.valueOf(value))+");\n";
				}
			}
		}
		if(resultant.isFailure()){
			ExecutionException eex = resultant.getExecException();
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			String errorHdr = getHeaderMsg(actionType, Boolean.FALSE.booleanValue());
			errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, errorHdr);
		}
		JSONArray responseJSON = new JSONArray();
		JSONObject errMsgJSONObj = new JSONObject();
		JSONObject infoMsgJSONObj = new JSONObject();
		JSONObject genJSJSONObj = new JSONObject();
		JSONObject errorJSONObj = new JSONObject();
		JSONObject successJSONObj = new JSONObject();
		JSONObject dummyFormJSONObj = new JSONObject();
		
		// A success entry is added only when no error message was produced. The array order is
		// success, generated JS, error, info, then the "dummyForm" marker, which is always added.
		if(errors.size() <= 0 && errorMsg.equals("")){
			successJSONObj.put("success"+formID,successMsg);
			responseJSON.put(successJSONObj);
		}
		
		if(!generatedJS.equals("")){
			genJSJSONObj.put("generatedjs"+formID, generatedJS);
			responseJSON.put(genJSJSONObj);
		}
		
		if(!errorMsg.equals("")){
			errMsgJSONObj.put("msg"+formID, errorMsg);
			responseJSON.put(errMsgJSONObj);
		}
		if(!infoMsg.equals("")){
			infoMsgJSONObj.put("info"+formID,infoMsg);
			responseJSON.put(infoMsgJSONObj);
		}
		dummyFormJSONObj.put("dummyForm","true");
		responseJSON.put(dummyFormJSONObj);
		if(errors.size() > 0){
			JSONArray errorJSONArr = new JSONArray();
			errorJSONObj.put("errors"+formID, errorJSONArr);
			for (int errCount = 0; errCount < errors.size(); errCount++) {
				String errorStr = (String)errors.get(errCount);
				// Each error string is split at its first "*" into label and message, for example
				// "Name*Required" becomes {"Name": "Required"}.
				String labelName = errorStr.substring(0, errorStr.indexOf("*"));
				String error = errorStr.substring(errorStr.indexOf("*")+1);
				JSONObject eachErrorObj = new JSONObject();
				eachErrorObj.put(labelName, error);
				errorJSONArr.put(eachErrorObj);
			}
			responseJSON.put(errorJSONObj);
		}
		return responseJSON;
	}
	
	/**
	 * Copies each top-level key of the JSON object into a HashMap. A key whose read throws
	 * JSONException is printed and skipped, and nested objects stay JSON values.
	 */
	public static Map<String, Object> convertJSONAsMap(JSONObject json) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> itr = json.keys();
		while (itr.hasNext()) {
			try {
				String key = itr.next();
				Object value;
				value = json.get(key);

				map.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Every logger is presented as a non-subform alert carrying the logger's message, whatever the
	 * logger's type.
	 */
	private static Map<String,Object> getJSONForLogger(com.zoho.deluge.error.Logger logger){
		Map<String,Object> log = new HashMap<String, Object>();
		log.put("IS_SUBFORM", false);
		log.put("FUNCTION_NAME","alert");
		log.put("fieldValue",logger.getMessage());
		
		return log;
	}
	/**
	 * 
	 * @param formLinkName
	 *            -- formLinkName of the form in which the related scripts is to be executed
	 * @param action
	 *            -- action type of the form script
	 * @return
	 * @throws Exception
	 */
	public Long getFormActionScript(String formLinkName,int action) throws Exception{
    	// Reads the action file id from the form's metadata loaded for the owner and app. A form
    	// without a file for that action yields whatever getActionFileID returns for it.
    	String sharedBy = ""+ownerZUID;
    	ZCForm form = BeanCreationUtil.getFormDetails(sharedBy, applink, formLinkName);
    	return form.getActionFileID(action);
	}
	
	/**
	 * 
	 * @param formLinkName
	 *            -- LinkName of the form where the field is present
	 * @param formCompLinkName
	 *            -- Linkname of the form component Link Name
	 * @param subformCompLinkName
	 *            -- Linkname of the subform component
	 * @param action
	 *            -- action type of the field script
	 * @return
	 * @throws Exception
	 */
	private Long getFormOrSubFormCompActionScript(String formLinkName,String formCompLinkName, String subformCompLinkName,int action) throws Exception{
    	// Uses the subform component's file only when a subform field name is given and the action
    	// is 21, which getActionTypeString labels On User Input of a field. Every other case uses
    	// the parent field's own action file.
    	String sharedBy = ""+ownerZUID;
		ZCFormField field = BeanCreationUtil.getFormCompDetails(sharedBy, applink, formLinkName, formCompLinkName);
		if(subformCompLinkName != null && action == 21) {
			ZCForm form = field.getRefForm();
			Form_Component subformField = form.getFormComponentByLabelName(subformCompLinkName);
			Long subformCompID = subformField.getFormComponentId();
			SubFormCompFileAction subCompFileAct = field.getSubFormCompCompActionFile(subformCompID, Integer.valueOf(action));
			return subCompFileAct.getFileId();
		} else {
			return field.getActionFileID(action);
		}
	}
	
	/**
	 * Resolves the page by app and page link through the metadata manager and returns the page's
	 * workflow file id.
	 */
	private Long getWorkflowPageScript(String appLinkName, String pageLinkName) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
		return page.getWorkflowPageFileID();
	}
	
	/**
	 * Produces the runnable script text for a file and owner through FilePopulationUtil with both
	 * flags set to true.
	 */
	public static String getScript(Long fileID,Long ownerZUID) throws Exception{
		String script = FilePopulationUtil.generateFileContent(fileID,ownerZUID,Boolean.TRUE,true);
		return script;
	}

	/**
	 * Sorts the resultant's loggers into info messages (type 2, when info is allowed for the app)
	 * and alert messages (type 4), then stores them on the record context result for the action
	 * kind: commit, submit, or action 10. Both outputs stay null when there are no loggers. On
	 * commit the response tasks are also scanned for open-URL JavaScript and a success message.
	 */
	private static void addLogger(Resultant resultant, FormRecordContext formrecordContext, String formCompLink, int action) throws Exception {
		
		List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
		JSONObject infoMsgObj =null;
		JSONArray alertJson =null;
		StringBuffer alertBuffer =new StringBuffer();
		
		if(loggers!=null && loggers.size()>0){
			  infoMsgObj =new JSONObject();
			  alertJson = new JSONArray();
			  
			  JSONArray infoMsgList=new JSONArray();
			  JSONArray alertMsgList=new JSONArray();
			  
			  for(int i=0;i<loggers.size();i++){
				  com.zoho.deluge.error.Logger log = loggers.get(i);
				  if(log.getType() ==2  && log.getMessage() != null && ClientTaskJSONConstructor.isInfoAllowed(resultant.getRunTimeApp().getAppID())){
					  infoMsgList.put(log.getMessage().toString());
					
				  } else if(log.getType() ==4 && log.getMessage() != null){
					  /**
					   * append alert message into string buffer in case action is delete.
					   */
					  if(DelugeUtil.isDeleteAction(action)){
						  // For delete actions the alerts are joined into one buffer with no
						  // separator, so "A" and "B" become a single "AB" entry; other actions
						  // keep each alert separately after the HTML restriction is applied.
						  alertBuffer.append(log.getMessage().toString());
					  }
					  else{
						  String value = ClientTaskJSONConstructor.handleHTMLRestrictionInAlertTask(log.getMessage().toString(), null);
						  alertMsgList.put(value);
					  }
				  }
			  }
			  
			  // A header is attached only when at least one info message exists; with loggers but
			  // no info messages infoMsgObj stays an empty object.
			  if(infoMsgList.length() > 0 ){
					infoMsgObj.put("UserMsgs",infoMsgList);
					infoMsgObj.put("HeaderMsg", DelugeExecution.getHeaderMsg(action, formCompLink, Boolean.TRUE.booleanValue()));
				}
			  
			  if(DelugeUtil.isDeleteAction(action)){
				  alertJson.put(alertBuffer);
			  }
			  else if(alertMsgList.length() != 0){
				  alertJson.put(alertMsgList);
			  }
		}
		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		if(BasicExecutionUtil.isCommitAction(action)){
			JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null, null, action,false,false, true);
			StringBuffer openUrlTasks = new StringBuffer();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Tasks of type 280 are collected into one doaction(recType) function. The
					// last SUCCESSMESSAGE task with a MESSAGE entry sets the commit success
					// message.
					if(jsonObject.has("task") && jsonObject.getInt("task") == 280){
						Map<String, Object> map = convertJSONAsMap(jsonObject);
						openUrlTasks.append(ExecutionUtil.generateJs(map,null));
					}
					else if(jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")){
								JSONObject successJSON = (JSONObject)jsonObject.get("fieldValue");
								if(successJSON.has("MESSAGE")){
									recordContextResult.getOnCommitResults().setSuccessMsg(successJSON.get("MESSAGE")+"");
								}
						}
				}
				if(openUrlTasks.length() > 0){
					recordContextResult.getOnCommitResults().setGeneratedJs("function doaction(recType)\n{\n"+openUrlTasks.toString()+"\n}");
				}
			}
			// Commit and submit results are marked as not cancelled by the script. Alerts are
			// stored only for submit actions, while commit and action 10 receive info messages
			// only.
			recordContextResult.getOnCommitResults().setScriptCancelSubmit(false);
			recordContextResult.getOnCommitResults().setInfoMessage(infoMsgObj);
		}
		else if(BasicExecutionUtil.isSubmitAction(action)){
			recordContextResult.getOnValidateResults().setScriptCancelSubmit(false);
			recordContextResult.getOnValidateResults().setInfoMessage(infoMsgObj);
			recordContextResult.getOnValidateResults().setAlertMessage(alertJson);
		}
		else if(action == 10){
			recordContextResult.getOnUpdateResults().setInfoMessage(infoMsgObj);
			
		}
		
		return;
	}

	/**
	 * Header without a field name; equivalent to passing a null field link name.
	 */
	public static String getHeaderMsg(int action, boolean isLog) {
		return getHeaderMsg(action,null, isLog);
	}
	/**
	 * Actions 0 and 17 always give "log messages". Otherwise a log header is the action text plus
	 * " : log messages", and an error header starts with "Error in executing ". Without a field
	 * name " script" is appended, so action 2 gives "Error in executing <i>On Add - On Success</i>
	 * script". With field "Name", action 11 gives "...<i>On User Input</i> script of
	 * <i>Name</i>.".
	 */
	public static String getHeaderMsg(int action,String fieldLinkName, boolean isLog) {
		String errEx;
		if(action == 0 || action == 17){
			return "log messages";
		}
		else{
			errEx = "Error in executing ";
			if(isLog){
				return getActionTypeString(action,fieldLinkName)+ " : log messages";
			}
			else{
				return fieldLinkName != null ? errEx+ getActionTypeString(action,fieldLinkName) :  errEx+ getActionTypeString(action,fieldLinkName)+" script";
			}
		}
	}

	/**
	 * Field-level actions (10, 11, 20, 21, 23, 24, 31 to 34, 41 to 44) include the field name in
	 * the text, and a null name prints as "null". Any unlisted action returns an empty string, so
	 * its error header reads "Error in executing  script".
	 */
	private static String getActionTypeString(int action,String fieldLinkName) {
		
		switch (action) {
		case 1:
			return getActionString("On Add - On Validate");
		case 2:
			return getActionString("On Add - On Success");
		case 3:
			return getActionString("On Add - On Load");
		case 5:
			return getActionString("On Create / Edit - On Validate");
		case 6:
			return getActionString("On Create / Edit - On Success");
		case 7:
			return getActionString("On Create / Edit - On Load");
		case 10:
			return getActionString("On Update") + " script of <i>" + fieldLinkName + "</i>.";
		case 11:
			return getActionString("On User Input") + " script of <i>" + fieldLinkName + "</i>.";
		case 12:
			return getActionString("On Edit - On Validate");
		case 13:
			return getActionString("On Edit - On Success");
		case 14:
			return getActionString("On Edit - On Load");
		case 15:
			return getActionString("On Delete - On Validate");
		case 16:
			return getActionString("On Delete - On Success");
		case 20:
			return getActionString("On Update") + " script of the field <i>" + fieldLinkName + "</i>.";
		case 21:
			return getActionString("On User Input") + " script of the field, <i>" + fieldLinkName + "</i>.";
		case 22:
			return getActionString("On Add - On Success Notification");
		case 23:
			return getActionString("On Add Row") + " script of <i>" + fieldLinkName + "</i>.";
		case 24:
			return getActionString("On Delete Row") + " script of <i>" + fieldLinkName + "</i>.";
		case 31:
			return getActionString("On User Input") + " script of <i>" + fieldLinkName + "</i>.";
		case 32:
			return getActionString("On User Input") + " script of the field, <i>" + fieldLinkName + "</i>.";
		case 33:
			return getActionString("On Add Row") + " script of <i>" + fieldLinkName + "</i>.";
		case 34:
			return getActionString("On Delete Row") + " script of <i>" + fieldLinkName + "</i>.";
		case 41:
			return getActionString("On User Input") + " script of <i>" + fieldLinkName + "</i>.";
		case 42:
			return getActionString("On User Input") + " script of the field, <i>" + fieldLinkName + "</i>.";
		case 43:
			return getActionString("On Add Row") + " script of <i>" + fieldLinkName + "</i>.";
		case 44:
			return getActionString("On Delete Row") + " script of <i>" + fieldLinkName + "</i>.";
		case 51:
			return getActionString("On Click");
		default:
			break;
		}
		return "";
	}
	
	/**
	 * Wraps the action name in italic tags for the HTML message headers.
	 */
	private static String getActionString(String actionName) {
		return "<i>" + actionName + "</i>";
	}
	
	/**
	 * Runs every formula of the form against the referencer's runtime data, then copies the
	 * computed values from the current entity into workflowTemplateVars and, when given, into
	 * tableRow. Nothing happens if the form has no formula components or no current entity.
	 */
	public static void addScriptFieldsToEntity(ExecutionReferencer reference, Row tableRow, ZCForm form, Hashtable workflowTemplateVars) throws Exception {
		Long formId = form.getFormId();
		logger.log(Level.SEVERE, "Formula Calculation Triggered for Form ID ::: {0}", formId.toString());
		Iterator<ZCFormField> formulaFields = form.getFormulaFields();
		RunTimeForm runTimeForm = reference.getRunTimeApp(form.getApplicationId()).getForm(formId);
		List<Long> formulaCompIds = form.getFormulaComponentIds();
		if(formulaCompIds != null && !formulaCompIds.isEmpty()) {
			CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance((LiveAppData) reference.getRunTimeApp(form.getApplicationId()), (CreatorDelugeFileSource) reference.getDelugeDataSource());
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, reference.getSystemProperties(), creatorDelugeDataSource);
			calFormula.executeAllFormula();
			if(runTimeForm.getEntitySet().hasEntity()) {
				Entity newEntity = runTimeForm.getCurrentEntity();
				while(formulaFields.hasNext()) {
					ZCFormField formulaField = formulaFields.next();
					String columnName = formulaField.getColumnName();
					Object value = newEntity.getValue(columnName);
					// A null result leaves the template variable untouched but is still written to
					// the row, so the stored column is cleared.
					if(value != null) {
						workflowTemplateVars.put(formulaField.getLabelName(), value);
					}
					if(tableRow != null) {
						// Time values are converted to their SQL form before being set on the row;
						// other values are stored as computed.
						if(value instanceof Time) {
							tableRow.set(columnName, ((Time)value).getSQLTime());
						} else {
							tableRow.set(columnName, value);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Computes the fields that pass isZiaField and writes their outputs into workflowTemplateVars.
	 * Custom OCR fields are deferred and grouped by input field, so each model runs once per
	 * input. Prediction fields send transformed values of their dependent fields, and other fields
	 * send the raw base-field value.
	 */
	public static void calculateZiaFieldValues(ZCForm form, Hashtable workflowTemplateVars) throws Exception {
		Iterator<ZCFormField> ziaFieldIterator = form.getFormFieldsList().stream().filter(ZCDBFormFieldImpl::isZiaField).iterator();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Map<ZCFormField, Set<Long>> inputVsModels = new HashMap<>();
		while(ziaFieldIterator.hasNext()) {
			ZCFormField ziaField = ziaFieldIterator.next();
			ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
			if(fieldMeta.isCustomOCRField()) {
				ZCFormField inputField = ziaField.getZiaBaseField();
				// Grouping collapses duplicates: two OCR fields on the same input with models 7
				// and 9 give one entry mapping that input to {7, 9}.
				Set<Long> models = inputVsModels.containsKey(inputField) ? inputVsModels.get(inputField): new HashSet<>();
				models.add(fieldMeta.getZiaModelId());
				inputVsModels.put(inputField, models);
				continue;
			}
			Map<String,Object> depFldMap = new HashMap<>();
			if(ziaField.isPredictionField()) {
				ZCFormFieldWrapper ziaFieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
				for(Long fldID : ziaFieldMeta.getPredictionDependentFieldIds()) {
					ZCFormField depFld = (ZCFormField) mmb.getFormField(fldID);
					Object transformedInput = DelugeUtil.transformZiaInput(depFld, workflowTemplateVars.get(depFld.getLabelName()));
					depFldMap.put(depFld.getLabelName(), transformedInput);
				}
			} else {
				String ziaInputFldLabelName = ziaField.getZiaBaseField().getLabelName();
				Object ziaInputVal = workflowTemplateVars.get(ziaInputFldLabelName);
				depFldMap.put(ziaInputFldLabelName, ziaInputVal);
			}
			ZiaService ziaService = ZiaService.getInstance(ziaField);
			Object ziaVal = DelugeUtil.transformZiaOutput(ziaField, ziaService.getOutput(depFldMap));
			workflowTemplateVars.put(ziaField.getLabelName(), ziaVal);
		}
		// Each grouped input with a value runs each of its models once. Every non-null label in
		// the output is written, and a null output removes the label, so stale extracted values do
		// not survive.
		if(!inputVsModels.isEmpty()) {
			for(Map.Entry<ZCFormField, Set<Long>> entry: inputVsModels.entrySet()) {
				ZCFormField inputField = entry.getKey();
				Object inputValue = workflowTemplateVars.get(inputField.getLabelName());
				if(inputValue != null) {
					Map<ZCFormField, Object> inputs = new HashMap<>();
					inputs.put(inputField, inputValue);
					for(Long modelId: entry.getValue()) {
						Map<String, Object> resultMap = ZiaModelService.getInstance(modelId, 4).getOutput(inputs);
						for(String labelName : resultMap.keySet()) {
							Object value = resultMap.get(labelName);
							if(value != null) {
								workflowTemplateVars.put(labelName, value);
							} else if(workflowTemplateVars.containsKey(labelName)) {
								workflowTemplateVars.remove(labelName);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * <p>Used to form the client Json to Load lookup based on the lookup record hit result after execution</>
	 * 
	 * @param resultant
	 * @param form
	 * @param lookupField
	 * @return
	 * @throws JSONException
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws MetaDataException
	 */
	public static String createClientJsonForLookup(Resultant resultant,ZCForm form,ZCFormField lookupField) throws JSONException, DataAccessException, MissingMetaObjectException, MetaDataException {
			// Produces a JavaScript string that clears the lookup field and refills it with the
			// records returned by the lookup script. For form "orders" and field "Customer" it
			// starts with clearComponent("orders","Customer",recType);. The resultant's result
			// must be a JSONArray of records.
			String formLinkName=form.getFormLinkName();
			JSONArray records = (JSONArray)resultant.getResult();
			JSONObject lookupValues = getLookupDisplayValues(records, lookupField,Boolean.FALSE);
			String qu = "\"";
			String comma = ",";
			String lookupValueStr = "clearComponent(" + qu + formLinkName + qu + comma + qu + lookupField.getLabelName()+ qu + comma + "recType);";
			lookupValueStr += "addValueToTheFieldElem(" + qu + formLinkName + qu+ comma + qu + lookupField.getLabelName()+ qu + comma+ "new makeList("+ lookupValues.get("fieldValue")+ ")"+comma + "recType , new makeList("+lookupValues.get("combinedValue")+"));";
		return lookupValueStr;
	}
	
	/**
	 * Used to get clear task
	 * 
	 * @param formField
	 * @return
	 * @throws JSONException 
	 * @throws MissingMetaObjectException 
	 * @throws DataAccessException 
	 */
	public static JSONObject getClearTask(ZCFormField formField) throws JSONException, MissingMetaObjectException, DataAccessException {
		// Builds a clear task for one field; the task code comes from the syntax table's "clear"
		// entry, and no row or subform keys are added here.
		JSONObject clientJson = new JSONObject();
		
		clientJson.put("compType",formField.getComponentType().getIntValue());
		clientJson.put("fieldName",formField.getLabelName());
		clientJson.put("formName",formField.getForm().getLinkName());
		clientJson.put("task", DelugeSyntaxes.getClientTaskType("clear"));

		return clientJson;
	}
	
	/**
	 * Used to get lookup field string to be appended to the options of the dropdown
	 * 
	 * @param records
	 * @param lookupField
	 * @param isArray
	 * @return
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws JSONException
	 * @throws MetaDataException
	 */
	public static JSONObject getLookupDisplayValues(JSONArray records,ZCFormField lookupField,boolean isArray)throws DataAccessException, MissingMetaObjectException, JSONException, MetaDataException {
			// Builds the option ids and display strings for a lookup from records shaped as
			// {recordLinkId: {fieldId: value}}. An id is taken from the field whose column is the
			// lookup's reference column, and the display string joins each select field's
			// separator and value. For separator "" then " - " with values Ann and 42, the display
			// string is "Ann - 42".
			ZCForm parenForm = lookupField.getForm();
			ZCForm lookupForm=lookupField.getRefForm();
			
		JSONObject lookupValues = new JSONObject();
		JSONArray ids = new JSONArray();
		JSONArray sortedIds = new JSONArray();
		ArrayList<String> sortedValues=new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		for (int j = 0; j < records.length(); j++) {
			JSONObject jsonObj = (JSONObject) records.get(j);
			Iterator<String> recLinkIds = jsonObj.keys();
			while(recLinkIds.hasNext()){
				String recLinkId=recLinkIds.next();
				JSONObject recordDetail =(JSONObject) jsonObj.get(recLinkId);
				Iterator<Map<String, Object>> selFieldsItr = lookupField.getFormSelectFields().iterator();
				StringBuffer sb = new StringBuffer();
				Iterator<String> recordItr=recordDetail.keys();
				HashMap<String,Object> valuesMap=new HashMap<String,Object>();
				while(recordItr.hasNext()){
					String fieldID=recordItr.next();
					Object value = recordDetail.get(fieldID);
					ZCFormField formField=lookupForm.getFormField(Long.valueOf(fieldID));
					String columnName=formField.getColumnName();
					if(columnName.equals(lookupField.getRefFieldColumnName())){
						ids.put(value.toString());
					}
					// The primary key column is left out of the display values. Group member
					// labels are prefixed with their group label, for example "Address.City", and
					// an empty value of component type 1 becomes an empty string.
					if(!columnName.equals(lookupForm.getPKColumnName())){
						String labelName=formField.getLabelName();
						if(formField.isCompositeComponent()){
							ZCFormField groupField=formField.getGroupField();
							labelName=groupField.getLabelName()+"."+labelName;
						}
						if(formField.getComponentType().getIntValue() == 1 && (value == JSONObject.NULL || value == null)){
							value="";
						}
						valuesMap.put(labelName, value);
					}
				}
				while(selFieldsItr.hasNext()){
						Map<String,Object> fieldsMap = selFieldsItr.next();
						sb.append(fieldsMap.get("SEPARATOR"));
					    String labelName=(String)fieldsMap.get("LABELNAME");
					    Object value =  valuesMap.get(labelName);
					    sb.append(value.toString());
					   
				}
				values.add(sb.toString());
			}
		}
		sortedValues.addAll(values);
		LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();

		// With sorting enabled, the i-th id is paired with the i-th display string, so each record
		// must contribute exactly one id. Pairs are ordered by display string; a repeated id keeps
		// its last value in its first position. Without sorting, ids and values keep record order.
		if(lookupField.getFormSelectEntity().getSortEnabled())
		{
		for(int i=0;i<values.size();i++){
			resultMap.put(ids.getString(i), values.get(i));
		}
       List<Map.Entry<String, String>> resultList = new LinkedList<Map.Entry<String, String>>(resultMap.entrySet());
       Collections.sort(resultList,(o1, o2) ->((String) o1.getValue()).compareTo((String)o2.getValue()));
       resultMap = new LinkedHashMap<String,String>();
       for(Map.Entry<String,String> entry: resultList){
			resultMap.put(entry.getKey(), entry.getValue());        			
       }
		
		sortedValues = new ArrayList<String>(resultMap.values());
		sortedIds=new JSONArray(new ArrayList<String>(resultMap.keySet()));
		}
		else
		{
			sortedIds=ids;
		}
		
		lookupValues.put("combinedValue", new JSONArray(sortedValues));
	    lookupValues.put("compType",lookupField.getComponentType().getIntValue());
	    lookupValues.put("fieldName",lookupField.getLabelName());
		lookupValues.put("fieldValue",sortedIds);
		lookupValues.put("formName",parenForm.getLinkName());
		
		return lookupValues;
    }
	
	public static JSONArray getDynamicLookupClientTask(Hashtable<String,Object> valueHash,ZCFormField lookupField,FieldDetails fieldDetails,boolean isSubform,WorkflowVars vars,JSONArray responseJSON)throws Exception{
		
		// Builds lookup option tasks from the select handler for one field, using the app's date
		// format and time zone. The app is taken from the field's form, or through
		// BeanCreationUtil for inline subform forms without an application.
		SelectOptionsHandler selectOptions = SelectOptionsHandler.getInstance(lookupField.getFormComponentId());
		selectOptions.setValuesMap(valueHash);
		ZCApplication app = lookupField.getForm().getApplication() != null ? lookupField.getForm().getApplication() :  BeanCreationUtil.getInlineSubFormApp(lookupField.getForm());
		selectOptions.setDateFormat(app.getDateFormat());
		selectOptions.setTimeZone(app.getTimeZone());
		JSONObject lookupTask=new JSONObject();
		lookupTask.put("combinedValue",new JSONArray(selectOptions.getCombinedValues()));
		lookupTask.put("compType",lookupField.getComponentType().getIntValue());
		lookupTask.put("fieldName",lookupField.getLabelName());
		lookupTask.put("fieldValue",new JSONArray(selectOptions.getLookupOptionIds()));
		lookupTask.put("formName",lookupField.getForm().getLinkName());
		
		
		JSONObject clear = getClearTask(lookupField);
		JSONObject resetLookupLoadOptions = new JSONObject();
		lookupTask.put("task", 1005);
		
		// A reset-options task (1006) is emitted only when the handler reports 200 or more
		// results. Tasks are appended as clear, then the optional reset, then the lookup task
		// (1005), and the client applies them in that order.
		if(selectOptions.getResultCount() >= 200){
			resetLookupLoadOptions.put("compType",lookupField.getComponentType().getIntValue());
			resetLookupLoadOptions.put("fieldName",lookupField.getLabelName());
			resetLookupLoadOptions.put("formName",lookupField.getForm().getLinkName());
			resetLookupLoadOptions.put("task", 1006);
		}
		
		// For subforms the reset object gets rowNo and subFormName only when it was filled above.
		if(isSubform){
			lookupTask.put("rowNo", vars.getRowseqid());
			lookupTask.put("subFormName", fieldDetails.getSubFormName());
			if(resetLookupLoadOptions.length() > 0){
				resetLookupLoadOptions.put("rowNo", vars.getRowseqid());
				resetLookupLoadOptions.put("subFormName", fieldDetails.getSubFormName());
			}
			clear.put("rowNo", vars.getRowseqid());
			clear.put("subFormName", fieldDetails.getSubFormName());
		}
		
		responseJSON.put(clear);
		if(resetLookupLoadOptions.length() > 0){
			responseJSON.put(resetLookupLoadOptions);
		}
		responseJSON.put(lookupTask);
		
		return responseJSON;
		
	}
	
	private static Object removeBrackets(Object values) {
		String displayValue = values.toString();
	  return displayValue.substring(1, displayValue.length() - 1);
	}
	
	 /**
     * @param formLink
     * @param subformName
     * @param fieldName
     * @param rowNo
     * @param task
     * @param compType
     * @return
     * @throws JSONException
     */
    public static JSONObject getClientTaskJson(String formLink , String subformName , String fieldName , String rowNo , int task , int compType) throws JSONException{
    	// Builds a generic client task with every addressing key present, even when a value is
    	// null.
    	JSONObject clearJson = new JSONObject();
    	clearJson.put("formName", formLink);
    	clearJson.put("subFormName", subformName);
    	clearJson.put("fieldName", fieldName);
    	clearJson.put("rowNo", rowNo);
    	clearJson.put("task", task);
    	clearJson.put("compType", compType);
    	return clearJson;
    }
    public static Map<String,Object> getCriteriaAndJoin(String zuid, ZCApplication zcApp,ZCForm zcForm, HashMap<String,Object> systemProps,Map workflowTempHash, Long fileID, Long lookupCompID) throws Exception {
    	// Top-level form overload: delegates with no subform field.
    	return getCriteriaAndJoin(zuid, zcApp, zcForm,null,systemProps,workflowTempHash,fileID,lookupCompID);
    }
    
    public static Map<String,Object> getCriteriaAndJoin(ZCFormField subFormField, String zuid, ZCApplication zcApp, ZCForm zcForm, HashMap<String,Object> systemProps,Map workflowTempHash, Long fileID, Long lookupCompID) throws Exception {
    	// Subform overload with the subform field first; delegates with the arguments reordered to
    	// the main signature.
    	return getCriteriaAndJoin(zuid, zcApp, zcForm,subFormField,systemProps,workflowTempHash,fileID,lookupCompID);
    }
    
    /**
     * Evaluates the lookup's filter script into criteria and join details for the lookup form
     * instead of running a query. For a subform field the lookup is found in the subform's bean
     * and an inline-subform referencer is built; otherwise a form referencer is built from
     * workflowTempHash. Both use action type 11, and the referencer is closed after evaluation.
     */
    public static Map<String,Object> getCriteriaAndJoin(String zuid, ZCApplication zcApp,ZCForm zcForm, ZCFormField subFormField, HashMap<String,Object> systemProps,Map workflowTempHash, Long fileID, Long lookupCompID) throws Exception {
    	String appLinkName  = zcApp.getApplicationLinkName();
    	String formLinkName = zcForm.getFormLinkName();
    	Long baseFormID = zcForm.getFormId();
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(zuid, appLinkName);
		FormBean formBean = (FormBean) symbolTable.getNView(baseFormID);
		DelugeExecution execution = getInstance (Long.valueOf(zuid), appLinkName);
		// The script text is generated before the referencer is built, so a file problem throws
		// before any referencer needs closing.
		String script = FilePopulationUtil.generateFileContent(fileID, Long.valueOf(zuid), Boolean.TRUE,true);
		
		DelugeFormBean lookupFormBean = null;
		ExecutionReferencer referencer = null;
		try {
			if(subFormField != null) {
				DelugeFormComponentBean subformCompBean =(DelugeFormComponentBean)formBean.getFormComponentBean(subFormField.getFormComponentId());
				DelugeFormBean subformBean = subformCompBean.getRefNView();
				DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) subformBean.getFormComponentBean(lookupCompID);
				RelatedFormComponentBean lookupCompBean =  (RelatedFormComponentBean)formCompBean;
				lookupFormBean = lookupCompBean.getRefNView();
				referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);
			} else {
				DelugeFormComponentBean lookupCompBean =(DelugeFormComponentBean)formBean.getFormComponentBean(lookupCompID);
				lookupFormBean = lookupCompBean.getRefNView();
				referencer = execution.getReferencerBasedForm(Integer.valueOf(11), formLinkName, systemProps, workflowTempHash);
			}

			EvalExpression evalExp  = EvalExpression.getInstance(referencer);
			Map<String,Object> returnVal = evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
			return returnVal;
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
    }
}
