/*
 * Runs stored scripts for form and field actions, schedulers, batch steps, page snippets, lookups,
 * payment commits and custom functions. Most public entry points follow one pattern: build an
 * ExecutionReferencer through ReferencerBuilder, attach a file id and a special-variable factory,
 * seed statement counts, fetch the script text by file id, run it through DelugeInterpreter, and
 * release the referencer's dependencies in a finally block. The private execute helpers wrap the
 * interpreter calls so that ExecutionUtil.doPostScriptOperations runs after each run. Overloads
 * that take a FormRecordContext, EntitySet or Hashtable wrap it in a FormDataHolder and delegate,
 * so the holder-based overloads carry the real logic. Each call builds its own referencer, and the
 * static logger is the only class field.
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
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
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

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Stateless static entry points; every method builds its own referencer, so calls share no state
 * except the caches reached through MetaManagerBeanImpl and the logger.
 */
public class DelugeExecution {
	
	/**
	 * Used for swallowed formula-calculation errors, scheduler scope mismatches, lookup
	 * form-loading failures and page-snippet entry traces.
	 */
	private static final Logger LOGGER = Logger.getLogger(DelugeExecution.class.getName());

	/**
	 * Plain run followed by post-script operations; callers that skip this helper and call
	 * DelugeInterpreter directly also skip those operations.
	 */
	private static Resultant executeScript(ExecutionReferencer referencer,String script) throws Exception {
		Resultant resultant = DelugeInterpreter.executeScript(referencer, script);
		// Runs after the interpreter returns, but only if it did not throw, so a failed run never
		// reaches the post-script step.
		ExecutionUtil.doPostScriptOperations(resultant);
		return resultant;
	}
	
	/**
	 * Same as the plain helper, but the interpreter binds argVals to the function's parameters
	 * before running the script.
	 */
	private static Resultant executeCustomFunction(ExecutionReferencer referencer, String script, List<Object> argVals) throws Exception {
		Resultant resultant = DelugeInterpreter.executeCustomFunction(referencer, script, argVals);
		ExecutionUtil.doPostScriptOperations(resultant);
		return resultant;
	}
	
	/**
	 * Either script or cachedTree is supplied: page-snippet callers pass a null script when a
	 * parsed tree is cached, and a null tree when the text must be parsed.
	 */
	private static Resultant executePageSnippet(ExecutionReferencer referencer, String script, CommonTree cachedTree) throws Exception {
		Resultant resultant = DelugeInterpreter.executePageSnippet(referencer, script, cachedTree);
		ExecutionUtil.doPostScriptOperations(resultant);
		return resultant;
	}
	
	/**
	 * Variant used by form-record flows: formCompLink names the field for field-update runs and is
	 * null for form-level validate or success runs.
	 */
	private static Resultant executeScript(FormRecordContext formrecordContext, ExecutionReferencer referencer,String script, String formCompLink, int actionType) throws Exception {
		Resultant resultant = DelugeInterpreter.executeScript(referencer, script);
		
		// Execution logs are attached only when a record context exists; entity-based callers use
		// the three-argument helper instead.
		if (formrecordContext != null) {
			DelugeCommonUtil.addLogger(resultant, formrecordContext, formCompLink,actionType);
		}
		// The logger is attached before the post-script operations, so those operations see a
		// resultant that already carries the execution log.
		ExecutionUtil.doPostScriptOperations(resultant);
		return resultant;
	}

	/**
	 * This method is used to execute Deluge Scripts for Custom Actions			   	
	 * @param fileId
	 * @param scopeId
	 * @param app
	 * @param systemProps
	 * @return
	 * @throws Exception
	 */
	public static Resultant executeCustomScript(Long fileId, Long scopeId, ZCApplication app, HashMap<String, Object> systemProps) throws Exception {
		// Declared before the try so the finally block can reach it; if the builder throws, it is
		// still null when handed to closeDependencies.
		ExecutionReferencer referencer = null;
		try {
			// The scope id is turned into a String for the custom-action builder; action type -1
			// is passed with no time limit or trigger info.
			referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, -1);
			referencer.setFileID(fileId);
			// Script text is looked up by file id after the referencer is ready; the same id was
			// set on the referencer just above.
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * This method is used to execute deluge scripts for Client Actions like OnChange, onUserInput, onAddRow, onDeleteRow, onSubmit
	 * @param systemProps
	 * @param wfAction
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public static Resultant executeClientActionScript(Long fileId, ZCApplication app, ZCForm form, String fieldLinkName, HashMap<String, Object> systemProps, WorkflowContext workflowContext, App_Workflow_Actions wfAction, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		// Seeds the first count slot with lines already run in this workflow and the other four
		// slots with zero.
		HashMap<Integer, Integer> statementCounts = ExecutionUtil.getStatementCountMap(workflowContext.getTotalDelugeLineExecuted(), 0, 0, 0, 0);
		// Wraps the workflow temp hash so the holder-based overload below can treat it like any
		// other form data source.
		Resultant resultant = executeClientActionScript(fileId, app, form, fieldLinkName, systemProps, WFHashHolder.getInstance(workflowContext.getworkflowTempHash()), statementCounts, wfAction, triggerComponentMetaInfo);
		// Copies the counts back into the workflow context so later scripts in the same workflow
		// continue from the new total.
		ExecutionUtil.setAfterStatementCount(workflowContext, resultant);
		return resultant;
	}
	
	public static Resultant executeClientActionScript(Long fileId, ZCApplication app, ZCForm form, String fieldLinkName, HashMap<String, Object> systemProps, FormDataHolder formDataHolder, HashMap<Integer, Integer> statementCounts, App_Workflow_Actions wfAction, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			// Scope comes from the current space rather than a parameter, unlike the other
			// client-action overloads.
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			// On-change actions build a field-scoped referencer; on-load and stateless-button
			// actions build a form-scoped one.
			if (WorkflowUtil.isOnChangeAction(wfAction)) {
				referencer = ReferencerBuilder.buildForFieldAction(scopeId, app, form, fieldLinkName, formDataHolder, systemProps, wfAction.getCustomProcessType(), triggerComponentMetaInfo);
			} else if (WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isStatelessButtonAction(wfAction)) {
				referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, wfAction.getCustomProcessType(), triggerComponentMetaInfo);
			}
			// The file id and action type come from the workflow action's custom process, not from
			// fileId, which is only used to fetch the script text below.
			populateReferencer(referencer, wfAction.getCustomProcessId(), wfAction.getCustomProcessType());
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			// Only a workflow-hash holder carries a Hashtable of raw values, so formula and
			// barcode fields are added to the entity only in that case.
			if (formDataHolder.getDataHolderType() == FormDataHolder.DataHolderType.WORKFLOW_HASH) {
				// Formula errors are logged and swallowed so the script still runs; the barcode
				// step below is not wrapped, so its exceptions propagate and end the call.
				try {
					CalculateFormula.addScriptFieldsToEntity(referencer, form, (Hashtable<String, Object>) formDataHolder.getDataHolder());
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::: ", e);
				}
				CalculateFields.addBarcodeFieldsToEntity(referencer, null, form, (Hashtable<String, Object>) formDataHolder.getDataHolder());
			}
			// Counts are written into the referencer's own resultant, so this must follow the
			// builder call that creates it.
			ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * This method is used to execute deluge scripts for Client Actions like OnChange, onUserInput, onAddRow, onDeleteRow, onSubmit
	 * @param systemProps
	 * @return
	 * @throws Exception
	 */
	public static Resultant executeClientActionScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName, HashMap<String, Object> systemProps, FormDataHolder formDataHolder, int actionType) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			// A null field link name selects the form-level builder; any other value builds a
			// field-scoped referencer for that field. No trigger meta info is passed here.
			referencer = fieldLinkName == null ? ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, actionType, null) : ReferencerBuilder.buildForFieldAction(scopeId, app, form, fieldLinkName, formDataHolder, systemProps, actionType, null);
			// Only the file id is set; unlike the next overload, no special-variable factory or
			// AI-agent interface is attached.
			referencer.setFileID(fileId);
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * Richer client-action variant: it forwards trigger meta info, computes formula and barcode
	 * fields for workflow-hash holders, and attaches a variable factory and AI-agent interface.
	 */
	public static Resultant executeClientActionScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName, HashMap<String, Object> systemProps, FormDataHolder formDataHolder, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			referencer = fieldLinkName == null ? ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, actionType, triggerComponentMetaInfo) : ReferencerBuilder.buildForFieldAction(scopeId, app, form, fieldLinkName, formDataHolder, systemProps, actionType, triggerComponentMetaInfo);
			// Same guard as in the workflow-action overload: only a workflow hash exposes a
			// Hashtable that the calculators can read.
			if (formDataHolder.getDataHolderType() == FormDataHolder.DataHolderType.WORKFLOW_HASH) {
				try {
					CalculateFormula.addScriptFieldsToEntity(referencer, form, (Hashtable<String, Object>) formDataHolder.getDataHolder());
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::: ", e);
				}
				CalculateFields.addBarcodeFieldsToEntity(referencer, null, form, (Hashtable<String, Object>) formDataHolder.getDataHolder());
			}
			referencer.setFileID(fileId);
			// Does inline what populateReferencer does, after the formula step, so the entity
			// already holds computed fields when variables are bound.
			referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, actionType));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * This method is used to execute deluge scripts for Client Actions like OnChange, onUserInput, onAddRow, onDeleteRow, onSubmit
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public static Resultant executeOnValidateOrSuccessScript(FormRecordContext formrecordContext, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		// Scope is the admin user's ZUID from the main context, not the current space id.
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		Long scopeId = mainContext.getAdminUser().getZuid();
		ZCForm form = mainContext.getForm();
		String appLinkName = mainContext.getApplication().getApplicationLinkName();

		// Field values are calculated into the workflow template vars only for validate-type
		// action types, before the script file is resolved.
		if (DelugeUtil.isValidateTypeExecution(actionType)) {
			DelugeCommonUtil.calculateZiaFieldValues(form, formrecordContext.getWorkflowTemplateVars());
		}
		// Resolves which script file is bound to this form and action type, then delegates with
		// that id.
		Long fileId=DelugeCommonUtil.getFormActionScript(scopeId, appLinkName, form.getFormLinkName(),actionType);

		return executeOnValidateOrSuccessScript(formrecordContext, actionType, fileId, triggerComponentMetaInfo);
	}

	@Deprecated
	public static Resultant executeOnValidateOrSuccessScript( FormRecordContext formrecordContext,int actionType, Long fileId, TriggerComponentMetaInfo triggerComponentMetaInfo)
			throws Exception {
		Long scopeId = formrecordContext.getMainContext().getAdminUser().getZuid();
		ZCForm form = formrecordContext.getMainContext().getForm();
		ZCApplication app = form.getApplication();
		// System properties come from the base context and the application's link name taken from
		// the form.
		HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(formrecordContext.getMainContext().getBaseContext(), app.getApplicationLinkName());
		// Slot order follows ExecutionUtil.getStatementCountMap: lines already run for this action
		// type first, blueprint function count third, async count fifth, the rest zero.
		HashMap<Integer, Integer> statementCounts = ExecutionUtil.getStatementCountMap(formrecordContext.getTotalDelugeLineExecuted(actionType), 0, formrecordContext.getBlueprintFunctionStatementCount(), 0, formrecordContext.getAsyncStatementCount());
		return executeOnValidateOrSuccessScript(fileId, scopeId, app, form, FormRecordContextHolder.getInstance(formrecordContext), systemProps, statementCounts, actionType, triggerComponentMetaInfo);
	}
	
	/**
	 * Core form validate/success runner shared by record-context and entity-based callers; the
	 * data holder type decides how the run is logged and what follows it.
	 */
	public static Resultant executeOnValidateOrSuccessScript( Long fileId, Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder, HashMap<String, Object> systemProps, HashMap<Integer, Integer> statementCounts, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo)
			throws Exception {
		ExecutionReferencer referencer = null;
		// Assigned in every switch branch that does not throw, so it is always set when the
		// post-run switch below is reached.
		Resultant resultant;
		try {
			referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, actionType, triggerComponentMetaInfo);
			// Counts must be seeded before populateReferencer and the run so the statement limit
			// includes earlier work.
			ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
			populateReferencer(referencer, fileId, actionType);
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			// Record-context runs get timing and execution logs; entity runs are bare. Any other
			// holder type throws inside the try, so dependencies are still closed.
			switch (formDataHolder.getDataHolderType()) {
			case FORM_RECORD_CONTEXT:
				FormRecordContext formRecordContext = ((FormRecordContextHolder) formDataHolder).getFormRecordContext();
				// The start time is taken after script lookup and setup, so the recorded execution
				// time covers only the interpreter run and its post operations.
				long startTime = System.currentTimeMillis();
				resultant = executeScript(formRecordContext, referencer, script, null, actionType);
				// Writes the new statement totals and elapsed time back onto the record context,
				// keyed by action type.
				ExecutionUtil.setAfterStatementCountAndExecutionTime(formRecordContext, resultant, actionType, startTime);
				break;
			case FORM_ENTITY:
				resultant = executeScript(referencer, script);
				break;
			default:
				throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
			}
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
		// Result handling runs after the referencer's dependencies are closed, so it works only
		// from the resultant and the context.
		switch (formDataHolder.getDataHolderType()) {
			case FORM_RECORD_CONTEXT:
				FormRecordContext formRecordContext = ((FormRecordContextHolder) formDataHolder).getFormRecordContext();
				// For record contexts both outcomes are handled: failure records errors against
				// the form with no field, and success applies the script's effects to the context.
				if (resultant.isFailure()) {
					ExecutionUtil.handlePostExecutionFailure(resultant, formRecordContext, form, null, actionType);
				} else {
					ExecutionUtil.handlePostExecutionSuccess(resultant, formRecordContext, form, actionType);
				}
				break;
			case FORM_ENTITY:
				// Entity runs only log failures; a successful entity run needs no follow-up here.
				if (resultant.isFailure()) {
					ExecutionUtil.handleFailureLogs(resultant, form, null, actionType);
				}
				break;
			default:
				throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
		}
		return resultant;
	}

	/**
	 * This method is used to execute deluge scripts for Client Actions like OnChange, onUserInput, onAddRow, onDeleteRow, onSubmit
	 * @param formComp
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public static Resultant executeOnFieldUpdateScript(Long fileId, Long scopeId,ZCApplication app,ZCFormField formComp,FormRecordContext formRecordContext,int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ZCForm form = formRecordContext.getMainContext().getForm();
		HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(formRecordContext.getMainContext().getBaseContext(), app.getApplicationLinkName());
		HashMap<Integer, Integer> statementCount = ExecutionUtil.getStatementCountMap(formRecordContext.getTotalDelugeLineExecuted(actionType), 0, formRecordContext.getBlueprintFunctionStatementCount(), 0, formRecordContext.getAsyncStatementCount());
		return executeOnFieldUpdateScript(fileId, scopeId, app, form, formComp, FormRecordContextHolder.getInstance(formRecordContext), systemProps, statementCount, actionType, triggerComponentMetaInfo);
	}
	
	/**
	 * Field-level counterpart of the validate/success runner; it differs in passing the field to
	 * the logger and handling only failures afterwards.
	 */
	public static Resultant executeOnFieldUpdateScript(Long fileId, Long scopeId,ZCApplication app,ZCForm form,ZCFormField formComp,FormDataHolder formDataHolder, HashMap<String, Object> systemProps, HashMap<Integer, Integer> statementCounts,int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ExecutionReferencer referencer = null;
		// The field's label name is what the execution logger receives as the component link.
		String fieldLinkName = formComp.getLabelName();
		Resultant resultant;
		try {
			// A form-scoped referencer is built even though a single field triggered the run; the
			// field only appears in logging and failure handling.
			referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, actionType, triggerComponentMetaInfo);
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
			populateReferencer(referencer, fileId, actionType);
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			// Timing starts just before the run, after the script has been fetched and the
			// referencer populated.
			long start = System.currentTimeMillis();
			switch (formDataHolder.getDataHolderType()) {
			case FORM_RECORD_CONTEXT:
				FormRecordContext formRecordContext = ((FormRecordContextHolder)formDataHolder).getFormRecordContext();
				resultant = executeScript(formRecordContext, referencer, script, fieldLinkName, actionType);
				ExecutionUtil.setAfterStatementCountAndExecutionTime(formRecordContext, resultant, actionType, start);
				break;
			case FORM_ENTITY:
				resultant = executeScript(referencer, script);
				break;
			default:
				throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
			}
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
		// Unlike the validate/success runner, success needs no post-handling here; only failures
		// are recorded, against this field.
		switch (formDataHolder.getDataHolderType()) {
			case FORM_RECORD_CONTEXT:
				if (resultant.isFailure()) {
					FormRecordContext formRecordContext = ((FormRecordContextHolder) formDataHolder).getFormRecordContext();
					ExecutionUtil.handlePostExecutionFailure(resultant, formRecordContext, form, formComp, actionType);
				}
				break;
			case FORM_ENTITY:
				if (resultant.isFailure()) {
					ExecutionUtil.handleFailureLogs(resultant, form, formComp, actionType);
				}
				break;
			default:
				throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
		}
		return resultant;
	}

	/**
	 * This method is called when a function is executed from the workflows with no relation to the workflow triggers
	 * @param app
	 * @param form
	 * @param recordId
	 * @param fileId
	 * @param systemProps
	 * @param argVals
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public static Resultant executeFunctionActionScript(ZCApplication app, ZCForm form, Long recordId,Long fileId, HashMap<String, Object> systemProps, List argVals, int totalStatements, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		// Loads the record with the given id through the form bean into an EntitySet, then
		// delegates with it wrapped as a holder.
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		DelugeFormBean formBean = (DelugeFormBean) BeanCreationUtil.getAppBean(String.valueOf(scopeId), app).getFormBean(form.getFormLinkName());
		EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, recordId);

		return executeFunctionActionScript(fileId, scopeId, app, form, systemProps, EntitySetHolder.getInstance(entitySet), argVals, totalStatements, triggerComponentMetaInfo);
	}

	/**
	 * Runs a function action against a form record with action type 101 given to both the builder
	 * and populateReferencer, so the variable factory matches the referencer's action type.
	 */
	public static Resultant executeFunctionActionScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, HashMap<String, Object> systemProps, FormDataHolder formDataHolder, List argVals, int totalStatements, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, 101, triggerComponentMetaInfo);
			populateReferencer(referencer, fileId, 101);
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			// Only the first count slot is seeded from totalStatements; blueprint and async slots
			// start at zero.
			ExecutionUtil.setStatementCounts(ExecutionUtil.getStatementCountMap(totalStatements, 0, 0, 0, 0), referencer.getResultant());
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			// A non-null argument list, even an empty one, runs the script as a custom function
			// with bound parameters; null runs it as a plain script.
			if (argVals != null) {
				return executeCustomFunction(referencer, script, argVals);
			}
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * Used for all Custom Scheduler and Date Field scheduler
	 */
	public static Resultant executeCustomScheduleScript(Long fileId, Long scopeId, ZCApplication app, HashMap<String, Object> systemProps, HashMap<Integer, Integer> statementCounts, DelugeConstants.TimeLimit timeLimit, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ExecutionReferencer referencer = null;
		// The current space id is preferred over the passed scope id; a null or differing space id
		// is only logged and execution continues.
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		if (spaceId == null) {
			LOGGER.log(Level.SEVERE,"SpaceId is null");
		}else if(!spaceId.equals(scopeId)) {
			LOGGER.log(Level.SEVERE,"SpaceId is different from ScopeId: {0}",scopeId);						
		}
		try {
			int actionType = 102;
			// Falls back to scopeId only when the space id is null; a mismatching but non-null
			// space id is still used.
			referencer = ReferencerBuilder.buildForCustomAction(spaceId != null ?  String.valueOf(spaceId) :  String.valueOf(scopeId), app, systemProps, timeLimit, actionType, triggerComponentMetaInfo);
			((DelugeImpl) referencer.getExternal()).setCustomWorkflow(true);
			ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
			populateReferencer(referencer, fileId, actionType);
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * Used for normal Form Scheduler
	 */
	@Deprecated
	public static Resultant executeFormScheduleScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, HashMap<String, Object> systemProps, EntitySet entitySet, HashMap<Integer, Integer> statementCounts, DelugeConstants.TimeLimit timeLimit, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		return executeFormScheduleScript(fileId, scopeId, app, form, systemProps, EntitySetHolder.getInstance(entitySet), statementCounts, timeLimit, triggerComponentMetaInfo);
	}

	/**
	 * Used for normal Form Scheduler
	 */
	public static Resultant executeFormScheduleScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, HashMap<String, Object> systemProps, FormDataHolder formDataHolder, HashMap<Integer, Integer> statementCounts, DelugeConstants.TimeLimit timeLimit, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			int actionType = 101;
			// Action type and time limit are packed into the system-props object, so this builder
			// overload takes no separate action type argument.
			DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps, timeLimit);
			referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, sysProp, triggerComponentMetaInfo);
			ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
			populateReferencer(referencer, fileId, actionType);
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * Runs the interpreter directly, skipping doPostScriptOperations; only app-variable current
	 * values are updated afterwards, and no AI-agent interface is attached.
	 */
	@Deprecated
	public static Resultant executeDefaultDelugeScriptWithoutSync(Long fileId, Long scopeId, ZCApplication zcApp, ZCForm form, HashMap<String, Object> systemProps, EntitySet entitySet, HashMap<Integer, Integer> statementCounts, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForFormAction(scopeId, zcApp, form, EntitySetHolder.getInstance(entitySet), systemProps, 6, triggerComponentMetaInfo);
			ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
			populateReferencer(referencer, fileId, 6);
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			Resultant resultant = DelugeInterpreter.executeScript(referencer, script);
			ExecutionUtil.updateAppVarCurrentValues(resultant);
			return resultant;
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	/**
	 * Same setup as the variant above with action type 6, but it goes through the helper so full
	 * post-script operations run and the AI-agent interface is attached.
	 */
	public static Resultant executeDefaultDelugeScript( Long fileId,Long scopeId, ZCApplication app,ZCForm form, HashMap<String, Object> systemProps,EntitySet entitySet, HashMap<Integer, Integer> statementCounts, TriggerComponentMetaInfo triggerComponentMetaInfo)throws Exception {
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForFormAction(scopeId,app,form,EntitySetHolder.getInstance(entitySet),systemProps,6, triggerComponentMetaInfo);
			ExecutionUtil.setStatementCounts(statementCounts, referencer.getResultant());
			populateReferencer(referencer, fileId, 6);
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			Resultant resultant=executeScript(referencer, script);
			return resultant;
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Minimal on-click runner using action type 51: no trigger info, statement counts or variable
	 * factory, only the file id.
	 */
	public static Resultant executeOnClickScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, HashMap<String, Object> systemProps, FormDataHolder formDataHolder) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, 51, null);
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			referencer.setFileID(fileId);
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * Batch init and final steps run with the BATCH_INIT_FINAL time limit, under the admin id as
	 * scope and with no form.
	 */
	public static Resultant executeBatchInitOrFinalScript(Long fileId, Long adminId, ZCApplication app, HashMap<String, Object> systemProps, BatchVariableStore batchVarStore, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(adminId), app, systemProps, DelugeConstants.TimeLimit.BATCH_INIT_FINAL, actionType, triggerComponentMetaInfo);
			referencer.setFileID(fileId);
			VariableStore appVarStore = ExecutionUtil.getAppVariableStore(fileId, actionType);
			// The variable factory combines app variables for this file and action type with the
			// batch store, so batch variables are visible alongside app variables.
			referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(appVarStore, batchVarStore));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			return executeScript(referencer, script);
		}finally{
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * This method is responsible to execute the batch Workflow triggers
	 * @param fileId
	 * @param scopeId
	 * @param app
	 * @param form
	 * @param systemProps
	 * @param script
	 * @param formDataHolder
	 * @param statementCounts
	 * @return
	 * @throws Exception
	 */
	public static Resultant executeBatchWorkflowScript(Long fileId, Long scopeId, ZCApplication app, ZCForm form, DelugeSystemProps systemProps, String script, FormDataHolder formDataHolder, BatchVariableStore batchVarStore, HashMap<Integer, Integer> statementCounts, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForFormAction(scopeId, app, form, formDataHolder, systemProps, triggerComponentMetaInfo);
			
			ExecutionUtil.setStatementCounts(statementCounts,referencer.getResultant());
			referencer.setFileID(fileId);
			// App variables are always loaded with action type 48 here, whatever action the system
			// props describe.
			ApplicationVariableStore appVarStore = ExecutionUtil.getAppVariableStore(fileId, 48);
			referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(appVarStore,batchVarStore));
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			return executeScript(referencer, script);
		}finally{			
			ExecutionUtil.closeDependencies(referencer);
		}
		
	}
	
	/**
	 * Used while executing custom web page snippets
	 */
	@Deprecated
	public static Resultant executePageSnippet(String wfPageLink, Long scopeId, ZCApplication app, HashMap<String, Object> systemprops, PageVariableStore pageVariableStore) throws Exception {
		LOGGER.log(Level.SEVERE, "executePageSnippet: wfPageLink");
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForCustomAction(""+scopeId, app, systemprops, -1);
			DelugeAppBean appBean = BeanCreationUtil.getAppBean(""+scopeId, app.getApplicationLinkName());
			// The file id is looked up through the app bean's link name, so a missing page link
			// fails here before anything runs.
			Long fileId = DelugeCommonUtil.getWorkflowPageScript(appBean.getAppLinkName(), wfPageLink);
			referencer.setFileID(fileId);
			// App variables for the file are loaded with action type -3 and combined with the
			// page's own variables before execution.
			ApplicationVariableStore appVariableStore = ExecutionUtil.getAppVariableStore(fileId, -3);
			ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariableStore);
			CommonTree cachedTree = MetaManagerBeanImpl.getInstance().getCachedTree(fileId);
			if (cachedTree != null) {
				// On a cache hit the script text is not fetched at all; the interpreter runs the
				// stored tree.
				return executePageSnippet(referencer, null, cachedTree);
			}
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			Resultant resultant = executePageSnippet(referencer, script, null);
			// The tree parsed during this run is cached only after a run that did not throw, so
			// later calls skip parsing.
			MetaManagerBeanImpl.getInstance().setCachedTree(fileId, resultant.getParsedCommonTree());
			return resultant;
		}finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * File-id variant of the snippet runner; output can be streamed to a caller-supplied writer,
	 * and statements already run on the page count toward the limit.
	 */
	public static Resultant executePageSnippet(Long fileId, Long scopeId, ZCApplication app, HashMap<String, Object> systemprops, PageVariableStore pageVariableStore, int noOfStatementsExecuted, Writer writer) throws Exception {
		LOGGER.log(Level.SEVERE, "executePageSnippet: fileId");
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForCustomAction(""+scopeId, app, systemprops, -1);
			// Without a writer the resultant keeps whatever response output the builder set up.
			if (writer != null) {
				referencer.getResultant().setResponseWriter(writer);
			}
			// Seeds the statement total so snippets rendered within one page share a single
			// running count.
			referencer.getResultant().setTotalStatements(noOfStatementsExecuted);
			ApplicationVariableStore appVariableStore = ExecutionUtil.getAppVariableStore(fileId, -3);
			ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariableStore);
			referencer.setFileID(fileId);
			CommonTree cachedTree = MetaManagerBeanImpl.getInstance().getCachedTree(fileId);
			if (cachedTree != null) {
				return executePageSnippet(referencer, null, cachedTree);
			}
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			Resultant resultant = executePageSnippet(referencer, script, null);
			MetaManagerBeanImpl.getInstance().setCachedTree(fileId, resultant.getParsedCommonTree());
			return resultant;
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Full page script with action type 46 for both the builder and app variables; it does not use
	 * the parsed-tree cache the snippet runners use.
	 */
	public static Resultant executePageScript(Long fileId, Long scopeId, ZCApplication app, HashMap<String, Object> systemProps, PageVariableStore pageVariableStore, int noOfStatementsExecuted) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, 46);
			referencer.getResultant().setTotalStatements(noOfStatementsExecuted);			
			referencer.setFileID(fileId);
			ApplicationVariableStore appVariableStore = ExecutionUtil.getAppVariableStore(fileId, 46);			
			ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariableStore);
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			Resultant resultant = executeScript(referencer, script);
			return resultant;
		}finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * Used while executing Custom Functions from other deluge scripts like custom action, workflow etc
	 */
	public static Resultant executeCustomFunction(Long functionId, Long scopeId, ZCApplication app, HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
		// Synchronous default: delegates with the async flag off, which selects the DEFAULT time
		// limit.
		return executeCustomFunction(functionId, scopeId, app, systemProps, argVals, false);
	}

	/**
	 * Used while executing Custom Functions from other deluge scripts like custom action, workflow etc
	 */
	public static Resultant executeCustomFunction(Long functionId, Long scopeId, ZCApplication app, HashMap<String, Object> systemProps, List<Object> argVals, boolean isAsyncFunctionExecution) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			// The function detail carries the return type and the executable script text, both
			// read later in executeCustomFunctionWithReferencer.
			Hashtable<String, Object> functionDetail = DelugeUtil.getCustomFunctionDetailsWithScript(functionId);
			TriggerComponentMetaInfo triggerComponentMetaInfo = ExecutionUtil.getTriggerComponentMetaInfoForFunction(functionDetail);
			// Async runs get the async time limit and an async flag on the execution restrictions;
			// synchronous runs use the default limit.
			if (isAsyncFunctionExecution) {
				referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, DelugeConstants.TimeLimit.ASYNC_FUNCTION_EXECUTE, -1, triggerComponentMetaInfo);
				referencer.getExecutionRestrictions().setAsyncFunctionExecution(true);
			} else {
				referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, DelugeConstants.TimeLimit.DEFAULT, -1, triggerComponentMetaInfo);
			}

			// The file id comes from FilePopulationUtil rather than from the function detail,
			// unlike executeCustomFunctionWithFunctionDetail.
			return executeCustomFunctionWithReferencer(referencer, functionId, functionDetail, argVals, FilePopulationUtil.getFileIDForFunction(functionId));
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Used while executing Custom Functions from other deluge scripts like custom action, workflow etc
	 */
	public static Resultant executeCustomFunctionWithFunctionDetail(Long functionId, Map<String, Object> functionDetail, Long scopeId, ZCApplication app, HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			// Uses the plain custom-action builder with action type -1, so no time limit or
			// trigger meta info is applied.
			referencer = ReferencerBuilder.buildForCustomAction(String.valueOf(scopeId), app, systemProps, -1);			
			// The file id is read from the caller's detail map under "WFFILE_ID" and cast to Long;
			// a missing entry gives a null file id.
			return executeCustomFunctionWithReferencer(referencer, functionId, functionDetail, argVals, (Long)functionDetail.get("WFFILE_ID"));
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * Used while executing Custom Functions from other deluge scripts like custom action, workflow etc
	 */
	private static Resultant executeCustomFunctionWithReferencer(ExecutionReferencer referencer, Long functionId, Map<String, Object> functionDetail, List<Object> argVals, Long fileId) throws Exception {
		// Return type and calling function id are stored on the workflow result before the run so
		// the interpreter can check and label the return value.
		referencer.getWfResult().setReturnType((String) functionDetail.get("returnType"));
		referencer.getWfResult().setCallFunctionId(functionId);
		// Custom functions always bind variables with action type -1, whatever the caller's
		// context.
		populateReferencer(referencer, fileId, -1);
		// The script comes from the detail map's "executeContent" entry rather than from
		// DelugeScriptHandler.
		String script = (String) functionDetail.get("executeContent");
		return executeCustomFunction(referencer, script, argVals);
	}

	/**
	 * Assembles the referencer by hand from app bean, live data, external handler, client
	 * interface, data source and connection interface instead of using a ReferencerBuilder
	 * shortcut.
	 */
	public static Resultant executeCustomFunctionWithFileId(Long fileId, Long scopeId, String appLinkName, HashMap<String, Object> systemProps, List<Object> argVals, int actionType) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), appLinkName);
			DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
			DelugeImpl external = DelugeImpl.getInstance(sysProp);
			LiveAppData liveAppData = LiveAppData.getInstance(String.valueOf(scopeId), appBean.getAppID());
			// The client interface has a null form id because the function runs at app level.
			ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZuID(), sysProp);
			DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
			// Execution restrictions are taken from the same action type used for the system props
			// and variable factory.
			referencer = ReferencerBuilder.build(appBean, liveAppData, null, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance(actionType));
			String script = DelugeScriptHandler.getExecuteScript(fileId);
			populateReferencer(referencer, fileId, actionType);
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			return executeCustomFunction(referencer, script, argVals);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	/**
	 * Runs a lookup-filter script and returns matching records of the lookup's target form;
	 * subFormField selects whether the lookup lives in a subform or directly in the form.
	 */
	public static Resultant executeLookupScript(Long fileId, ZCApplication app, ZCForm form, ZCFormField subFormField, HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTempHash, Long lookupCompID) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			String appLinkName = app.getApplicationLinkName();
			String formLinkName = form.getFormLinkName();
			SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
			Long adminZuid = sysProp.getAdminZuID();
			DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(adminZuid), appLinkName);
			DelugeFormBean parentFormBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
			DelugeFormComponentBean formCompBean;
			RelatedFormComponentBean lookupCompBean;
			DelugeFormBean lookupFormBean;
			ZCFormField formField;
			// For a subform lookup, the component and target form are resolved through the
			// subform's bean, whose component details must be loaded first.
			if (subFormField != null) {
				DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(subFormField.getFormComponentId());
				DelugeFormBean subformBean = subformCompBean.getRefNView();				
				subformBean.loadNViewCompDetails();
				formCompBean = (DelugeFormComponentBean) subformBean.getFormComponentBean(lookupCompID);
				lookupCompBean = (RelatedFormComponentBean) formCompBean;
				lookupFormBean = lookupCompBean.getRefNView();
				// A failure to load the target form's details is logged and execution continues
				// with whatever the bean already holds.
				try {
					lookupFormBean.loadNViewCompDetails();
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE,"Unable to get form fields for inline subform:",ex);
				}
				ZCForm subform = subFormField.getRefForm();				
				// Subform lookups get an inline-subform referencer built on the subform, not the
				// parent form; both branches use action type 11.
				referencer = ReferencerBuilder.buildForInlineSubForm(adminZuid, app, subform, WFHashHolder.getInstance(workflowTempHash), systemProps,11);
				formField = subform.getFormField(lookupCompID);
			} else {
				formCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(lookupCompID);
				lookupCompBean = (RelatedFormComponentBean) formCompBean;
				lookupFormBean = lookupCompBean.getRefNView();
				referencer = ReferencerBuilder.buildForFormAction(adminZuid, app, form, WFHashHolder.getInstance(workflowTempHash), systemProps, 11, null);
				formField = form.getFormField(lookupCompID);
			}
			
			// The query selects the target form's primary key and based-id column, limited with
			// Range(1, 200).
			SelectQuery qryObj = new SelectQuery(new Table(lookupFormBean.getTableName()));
			qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getPk()));
			qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getBasedIDColumn()));
			qryObj.setRange(new Range(1, 200));
			// The first entry in columns is the component the lookup links to; display-field
			// component ids follow in iteration order.
			DelugeFormComponentBean recLinkIDComp = lookupFormBean.getNViewCompDetail(lookupCompBean.getRefNViewComp());
			List<Long> columns = new ArrayList<Long>();
			columns.add(recLinkIDComp.getComponentID());
			// Every display field id goes into columns, but select columns and subqueries are
			// added only for ids not already recorded in fieldsMap.
			Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();
			Map<Long, Long> fieldsMap = new HashMap<Long, Long>();
			while (combinedLookupItr.hasNext()) {
				ZCFormField displayField = (ZCFormField) combinedLookupItr.next();
				columns.add(displayField.getFormComponentId());
				if (!fieldsMap.containsKey(displayField.getFormComponentId())) {
					// A composite display field is replaced by its group field, whose subfields
					// live in a separate table fetched through a related subquery.
					if (displayField.isCompositeComponent()) {
						displayField = displayField.getGroupField();
						Long formComponentId = displayField.getFormComponentId();
						DelugeFormBean refForm = formCompBean.getRefNView();
						refForm.loadNViewCompDetails();
						DelugeFormComponentBean groupField = (DelugeFormComponentBean)refForm.getNViewCompDetail(formComponentId);
						String groupTableName = groupField.getRefNViewTableName();
                        String groupTablePk = groupField.getRefNViewPK();
						SelectQuery childQuery = new SelectQuery(new Table(groupTableName));
						childQuery.addSelectColumn(new SelectColumn(new Table(groupTableName, groupTableName), groupTablePk));
						childQuery.addSelectColumn(new SelectColumn(new Table(refForm.getTableName(), refForm.getTableName()), refForm.getPk()));
						List<FormComponentBean> groupComponents = groupField.getGroupComponents();
						// Each group subfield is mapped to the group's component id; a later
						// display field that is one of these subfields then finds its id in
						// fieldsMap and is skipped.
						for (FormComponentBean groupComponent : groupComponents) {
							childQuery.addSelectColumn(new SelectColumn(new Table(groupTableName, groupTableName), groupComponent.getColumnName()));
							fieldsMap.put(((DelugeFormComponentBean)groupComponent).getComponentID(), formComponentId);
						}
						childQuery.setCriteria(ZCCriteria.get(new Column(refForm.getTableName(), refForm.getPk()), null, 8));
						// Joins the target form's table to the group table through the group
						// field's column and the group table's key.
						Join refJoin = new Join(new com.adventnet.ds.query.Table(refForm.getTableName()), new com.adventnet.ds.query.Table(groupTableName), new String[]{groupField.getColumnName()}, new String[]{groupTablePk}, 1);
						childQuery.addJoin(refJoin);
						// Attaches the group rows to each parent row, matching the parent table's
						// primary key to the group table's key.
						RelatedQuery relQuery = new RelatedQuery(new Table(refForm.getTableName()), groupField.getColumnName(), childQuery, groupTableName, new com.zoho.deluge.query.Column(new Table(refForm.getTableName()), refForm.getPk()), groupTablePk, true);
						qryObj.addSubQueries(relQuery);
					}
					// For a composite field the group field's column is selected, since
					// displayField was replaced above.
					qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), displayField.getColumnName()));
				}
			}

			String script = DelugeScriptHandler.getExecuteScript(fileId);
			// Lookup scripts bind variables with action type -2; the interpreter receives the
			// prepared query, columns and field map.
			populateReferencer(referencer, fileId, -2);
			referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
			return DelugeInterpreter.executeLookupCriteria(referencer, script, lookupFormBean, columns, qryObj, fieldsMap);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Runs the form's action file 2 after a payment, then recalculates formula fields on the
	 * stored record and saves the row if they changed.
	 */
	@SuppressWarnings("unchecked")
	public static void executePaymentCommit(HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTempVars,Long pkValue, Long recordLinkId, JSONObject onCommitMessages) throws Exception{
		String appLinkName = (String) systemProps.get("System.appname");
		String formLinkName = (String) systemProps.get("formLink");
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		ZCForm form = BeanCreationUtil.getFormDetails(String.valueOf(scopeId), appLinkName, formLinkName);
		// Record link id and primary key are put into the temp vars before the script runs, so the
		// entity built from them identifies the paid record.
		workflowTempVars.put(DataModelConstants.COLUMN_RECORDLINKID,recordLinkId);
		workflowTempVars.put(form.getPKColumnName(),pkValue);
		Long fileId = form.getActionFileID(2);
		// With no file, or a non-positive id, nothing runs and the temp vars keep only the two
		// values added above.
		if(fileId!=null && fileId>0) {
			ExecutionReferencer referencer = null;
			try {
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				ZCForm zcForm = app.getForm(formLinkName);
				referencer = ReferencerBuilder.buildForFormAction(scopeId, app, zcForm, WFHashHolder.getInstance(workflowTempVars), systemProps, 2, null);
				referencer.setFileID(fileId);
				LiveAppData runTimeApp = (LiveAppData) referencer.getRunTimeApp();
				DelugeAppBean appBean = (DelugeAppBean) referencer.getSymbolTable();
				String script = DelugeScriptHandler.getExecuteScript(fileId);
				// Runs the interpreter directly, so no post-script operations follow; commit
				// messages from the result are copied into onCommitMessages instead.
				Resultant resultant = DelugeInterpreter.executeScript(referencer, script);
				ExecutionUtil.addCommitDetailsToJSON(resultant, onCommitMessages);
				// Reloads the stored record by primary key so formula results are compared against
				// its persisted values.
				Criteria criteria = ZCCriteria.get(new Column(form.getTableName(),form.getPKColumnName()),pkValue,0);
				com.adventnet.ds.query.SelectQuery query = new  SelectQueryImpl(new com.adventnet.ds.query.Table(form.getTableName()));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(criteria);
				DataObject parentDO = PopulationUtil.getPersistence().get(query);
				Row parentRow = parentDO.getRow(form.getTableName(), criteria);
				// Copies the script's changes from the entity back into the temp vars before
				// formulas are recalculated from them.
				ComponentUtil.convertEntityToMap(form, runTimeApp, appBean, workflowTempVars, 2);//To update the entity contents to temp hash
				// System properties supply the admin, login user and IP values; the return value
				// reports whether any column of parentRow changed.
				boolean isRowModified = CalculateFormula.calculateFormulaFields(workflowTempVars, (String)systemProps.get("System.adminuser"),(String)systemProps.get("System.adminuserid")
						,(Long)systemProps.get("System.loginZUID"),(String)systemProps.get("System.loginuser"),(String)systemProps.get("System.loginuserid")
						,appLinkName,formLinkName,(String)systemProps.get("System.ipaddress"),parentRow);
				// The record is written back only when formula recalculation changed the row,
				// avoiding a write after every commit.
				if(isRowModified) {
					parentDO.updateRow(parentRow);
					PopulationUtil.getPersistence().update(parentDO);
				}
			}finally {
				ExecutionUtil.closeDependencies(referencer);
			}
		}
	}

    @Deprecated
	public static Resultant executeExpression(String script, ZCApplication app, ZCForm form, FormDataHolder formDataHolder, HashMap<String, Object> systemProps, int actionType) throws Exception {
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProps);
		ExecutionReferencer reference = null;
		try {
			reference = ReferencerBuilder.buildForFormAction(sysProp.getAdminZuID(), app, form, formDataHolder, systemProps, actionType, null);
			return DelugeInterpreter.executeScript(reference, script);
		} finally {
			ExecutionUtil.closeDependencies(reference);
		}
	}

	@Deprecated
	public static Resultant executeDelugeScriptOnLoadC4(Long adminZUID, ZCApplication app, ZCForm form,HashMap<String, Object> systemProperties, Hashtable<String, Object> formDetails,int actionType) throws Exception {
		Long fileId=DelugeCommonUtil.getFormActionScript(adminZUID, app.getApplicationLinkName(), form.getFormLinkName(),actionType);
		String script = DelugeScriptHandler.getExecuteScript(fileId);
		ExecutionReferencer referencer = null;
		try {
			referencer = ReferencerBuilder.buildForFormAction(adminZUID, app, form, WFHashHolder.getInstance(formDetails), systemProperties, actionType, null);
			referencer.setFileID(fileId);
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	@Deprecated	
	public static Resultant executeDelugeScriptOnUserInputC4(Long adminZUID, String appLinkName, String formLinkName,String formCompLinkName,String subFormCompLinkName,HashMap<String, Object> systemProps, Map<String, Object> formDetails, int actionType) throws Exception {
		Long fileId = DelugeCommonUtil.getFormOrSubFormCompActionScript(adminZUID,appLinkName, formLinkName,formCompLinkName,subFormCompLinkName,actionType);
		String script = DelugeScriptHandler.getExecuteScript(fileId);
		ExecutionReferencer referencer = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm form = app.getForm(formLinkName);

			referencer = ReferencerBuilder.buildForFieldAction(adminZUID, app, form, formCompLinkName, WFHashHolder.getInstance(formDetails), systemProps, actionType, null);
			referencer.setFileID(fileId);
			return executeScript(referencer, script);
		} finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	@Deprecated
	public static Resultant executeCustomActionWorkflowC4(Long fileId, HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
		// The sharing admin's ZUID from the system props becomes the scope for both the app bean
		// and live app data.
		Long sharedByZuid = (Long) systemProps.get("System.adminZUID");
		String appLinkName=(String)systemProps.get("System.appname");
		DelugeAppBean appBean = BeanCreationUtil.getAppBean(""+sharedByZuid, appLinkName);
		LiveAppData liveAppData = LiveAppData.getInstance(""+sharedByZuid, appBean.getAppID());
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		String script = DelugeScriptHandler.getExecuteScript(fileId);
		try (DataSource datasource = ExecutionUtil.getDataSource(appBean, external);) {
			ExecutionReferencer referencer = ReferencerBuilder.build(appBean, liveAppData, null, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance());
			return executeCustomFunction(referencer, script, argVals);	
		}
	}
	
	@Deprecated
	public static Resultant executeOnValidateOrSuccessScriptC4(ZCUser adminUser, ZCUser loginUser, String appLink, String formLinkName,Long fileId, Hashtable workflowTempVars, int actionType) throws Exception {
		Long scopeId=AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = BeanCreationUtil.getAppBean(""+scopeId, appLink);
		DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
		Long formID = formBean.getFormID();
		// The live data source is filled from the workflow temp vars for this form and action
		// type; its runtime app and file source feed the referencer.
		CreatorDelugeDataSource liveData = ExecutionUtil.loadColumnValuesToDelugeSource(formBean, workflowTempVars, appBean, actionType);
		LiveAppData liveAppData = liveData.getRunTimeApp();
		CreatorDelugeFileSource delugeFileSource = liveData.getDelugeFileSource();
		// The IP address is read from the temp vars rather than from a system-props map.
		String ipAddress=(String)workflowTempVars.get("System.ipaddress");
		HashMap<String, Object> sysProps = ExecutionUtil.getSystemProps(adminUser.getZUID(),  loginUser.getZUID(),adminUser.getUserName(),adminUser.getEmailAddress(),
								loginUser.getUserName(), loginUser.getEmailAddress(), appLink,ipAddress);
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, sysProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp,delugeFileSource);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), formID, sysProp.getAdminZuID(), sysProp);
		String script = DelugeScriptHandler.getExecuteScript(fileId);
		Resultant resultant;
		try (DataSource datasource = ExecutionUtil.getDataSource(appBean, external);) {
			ExecutionReferencer referencer = ReferencerBuilder.build(appBean, liveAppData, liveAppData.getForm(formID), external, clientinterface, ExecutionUtil.getQueryInterface(), datasource,  new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance(actionType));
			referencer.setFileID(fileId);
			resultant = executeScript(referencer, script);
		}
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		// Converts the script's entity back into a map so subform changes can be mirrored into the
		// temp vars.
		Map resultMap = ComponentUtil.convertEntityToMap(form, liveAppData, appBean, workflowTempVars, actionType);
		Map subFormMap = (Map) resultMap.get("subformdata");
		if(!(subFormMap.isEmpty())) {
			for(Object object :  subFormMap.keySet()) {
				String labelName = (String) object;
				Object value =  subFormMap.get(labelName);
				// Non-null subform values replace the temp-var entry; a null value removes the key
				// so the cleared subform is not left stale.
				if(value!=null) {
					workflowTempVars.put(labelName, value);
				}else {
					workflowTempVars.remove(labelName);
				}
			}
		}
		return resultant;
	}

	@Deprecated
	public static Resultant executeCustomScript(String script) throws Exception { 
		// Strips every placeholder indent token before parsing; a null script is passed on
		// unchanged.
		if(script != null){
			script = script.replaceAll("<WORKFLOW_INDENT>", "");
		}
		// Builds system properties from fixed placeholder users with ids of -1 and an empty IP
		// address, so the script runs without a real user context.
		HashMap<String, Object> sysProps = ExecutionUtil.getSystemProps(-1L, -1L, "appOwner", "appOwner@domain.com", "loginOwner", "loginOwner@domain.com", "applicationLinkName", "");	
   		return DelugeInterpreter.executeCustomScript(script, sysProps);
	}

	/**
	 * Binds the file id and the matching special-variable factory; callers run it after building
	 * the referencer and before executing, so variables resolve for that file and action type.
	 */
	private static void populateReferencer(ExecutionReferencer referencer, Long fileId, int actionType) {
		referencer.setFileID(fileId);
		referencer.setSpecialVariableFactory(ExecutionUtil.getVariableFactory(fileId, actionType));
	}
}
