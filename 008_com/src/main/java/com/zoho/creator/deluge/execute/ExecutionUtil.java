/*
 * Runs scripts for form events, pages, functions, schedules and batches, and prepares their data
 * and results. Most entry points build an ExecutionReferencer from the app bean, a LiveAppData
 * runtime app, system properties with a fresh ExecutionLimit, and a data source wired into the
 * DelugeImpl external. They then attach a special-variable factory, run the script through the
 * ExecutionBean, usually call doAllSyncronization, and close the data source in closeDependencies
 * or try-with-resources. Converters turn form values and database rows into entities, with
 * temporary keys for unsaved records. Criteria helpers compile criteria files, and getResponse,
 * fillJsonValue and generateJs turn gathered client tasks into JSON or JavaScript. Shared state is
 * the atomic LAST_TEMP_ROW_PK counter plus static holders read through get().
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.application.deluge.VariableUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.deluge.bean.ExecutionBean;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;

import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import org.antlr.runtime.tree.CommonTree;
import com.adventnet.ds.query.Criteria;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.WorkflowResult;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.query.RelatedQuery;
import com.zoho.deluge.query.SelectColumn;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import org.json.JSONArray;
import org.json.JSONException;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.wel.util.DOUpdationHandler;
import com.adventnet.cache.exception.CacheException;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import java.util.HashSet;
import java.util.Set;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import org.jsoup.Jsoup;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.deluge.util.DataTypesUtil;
import java.util.stream.Collectors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs Deluge scripts for forms, pages, workflows, functions and batches, and
 * handles their errors and cleanup.
 */
public class ExecutionUtil {
	
	/**
	 * Logs under the EvalFunction class name, so records from this class appear under that logger
	 * rather than one named after ExecutionUtil.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	// Last temporary key handed out for unsaved subform rows.
	private static final AtomicLong LAST_TEMP_ROW_PK = new AtomicLong();
	
	/**
	 * Executes the Deluge script after the load of a Form.
	 * @param zuid              zuid of the appowner
	 * @param applink           applink of the applicaiton
	 * @param formlinkName      recordlinkname of the form which is loaded
	 * @param systemProps       system properties of the form
	 * @param formDatas         available records in the form, displayed to end user
	 * @param actionType        type of the action
	 * @return                  the output of the Deluge execution
	 * @throws Exception        when the execution fails
	 */
	public static Resultant executeDelugeScriptOnLoadC4(String zuid, String applink, String formlinkName, HashMap<String,Object> systemProps, Map<String,Object> formDatas, int actionType) throws Exception {
		// Long.valueOf throws NumberFormatException when zuid is not a decimal number; the
		// execution object is fetched per owner and app link and does the whole on-load run.
		DelugeExecution delugeExecution= DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		return delugeExecution.executeOnLoadAction(formlinkName, actionType, systemProps, formDatas);
	}
	
	/**
	 * Get the client scripts to be executed in C5 during a form action
	 * @param resultant           Execution Resultant
	 * @param appID               Appid
	 * @param onloadActionName    Form link name
	 * @param formCompName        Form component name when the user event triggered from form component
	 * @param sformCompLinkName   Subform component name when the user event triggered from form component
	 * @param actionType          Action type
	 * @param sysProps            System properties
	 * @param formData            Form data
	 * @return                    Generated client script
	 * @throws Exception          when the execution fails
	 */
	public static String getGeneratedJS(Resultant resultant, Long appID, String onloadActionName, String formCompName, String sformCompLinkName, int actionType, HashMap<String,Object> sysProps, Map<String,Object> formData) throws Exception {
		// Pure delegation; every argument is passed through unchanged to DelugeCommonUtil.
		return DelugeCommonUtil.getGeneratedJS(resultant, appID, onloadActionName, formCompName, sformCompLinkName, actionType, sysProps, formData);
	}
	
	/**
	 * Executes the Deluge script after the form/sform field user input.
	 * @param zuid              zuid of the appowner
	 * @param applink           applink of the applicaiton
	 * @param formlinkName      recordlinkname of the form which is loaded
	 * @param formCompName      form component name
	 * @param sformCompLinkName subform component name
	 * @param systemProps       system properties of the form
	 * @param formDatas         available records in the form, displayed to end user
	 * @param actionType        type of the action
	 * @return                  the output of the Deluge execution
	 * @throws Exception        when the execution fails
	 */
	public static Resultant executeDelugeScriptOnUserInputC4(String zuid, String applink, String formlinkName, String formCompName, String sformCompLinkName, HashMap<String,Object> systemProps, Map<String,Object> formDatas, int actionType) throws Exception {
		// Same owner parsing as the on-load entry; the form component and subform component names
		// select which field's user-input script runs.
		DelugeExecution delugeExecution= DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		return delugeExecution.executeFormOrSubFormCompAction(formlinkName, formCompName, sformCompLinkName, systemProps, formDatas, actionType);
	}
	
	/**
	 * Executes the Deluge scripts in the page.
	 * @param zuid                  zuid of the appowner
	 * @param applink               applink of the applicaiton
	 * @param workflowLinkName      recordlinkname of the workflow which need to be executed
	 * @param systemProps           system properties of the page
	 * @param pageVariableStore     variables of the page
	 * @return                      the output of the Deluge execution
	 * @throws Exception            when the execution fails
	 */
	public static Resultant executeWFPageScript(String zuid, String applink, String workflowLinkName, HashMap<String,Object> systemProps, PageVariableStore pageVariableStore) throws Exception
	{
		// Looks the page workflow up by link name; the page variable store carries the page's
		// variables into the run.
		DelugeExecution delugeExecution= DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		return delugeExecution.executeWorkflowPage(workflowLinkName,systemProps,pageVariableStore);
	}
	
	/**
	 * Executes the Deluge scripts in the page.
	 * @param zuid                   zuid of the appowner
	 * @param applink                applink of the applicaiton
	 * @param workflow_id            workflow id which need to be executed
	 * @param systemProps            system properties of the page
	 * @param pageVariableStore      variables of the page
	 * @param noOfStatementsExecuted no. of statement already executed
	 * @param logWriter              writer for the execution output
	 * @return                       the output of the Deluge execution
	 * @throws Exception             when the execution fails
	 */
	public static Resultant executeWFPageScript(String zuid, String applink, Long workflow_id, HashMap<String,Object> systemProps, PageVariableStore pageVariableStore,int noOfStatementsExecuted, Writer logWriter) throws Exception
	{
		// Unlike the link-name overload, this one passes the statement count already used and a
		// writer, so the run starts from that count and writes its output to logWriter.
		DelugeExecution delugeExecution= DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		return delugeExecution.executeWorkflowPage(workflow_id,systemProps,pageVariableStore, noOfStatementsExecuted,logWriter);
	}
	
	/**
	 * Executes the Deluge scripts in the page.
	 * @param zuid                   zuid of the appowner
	 * @param applink                applink of the applicaiton
	 * @param workflow_id            workflow id which need to be executed
	 * @param systemProps            system properties of the page
	 * @param pageVariableStore      available records in the page, displayed to end user
	 * @param noOfStatementsExecuted no. of statement executed in the source app
	 * @return                       the output of the Deluge execution
	 * @throws Exception             when the execution fails
	 */
	public static Resultant executePageFunction(String zuid, String applink, Long workflow_id, HashMap<String,Object> systemProps, PageVariableStore pageVariableStore,int noOfStatementsExecuted) throws Exception
	{
		// Starts as null so the finally block can call closeDependencies even when building the
		// referencer fails; closeDependencies does nothing for null.
		ExecutionReferencer executionReferncer = null;
		try{
			executionReferncer = getReferencerBasedApp(zuid, applink, systemProps);
			// Seeds the statement counter with statements already run elsewhere, so counting
			// resumes from that number instead of zero.
			executionReferncer.getResultant().setTotalStatements(noOfStatementsExecuted);
			((DelugeSystemProps)executionReferncer.getSystemProperties()).setActionType(46);
			executionReferncer.setFileID(workflow_id);
			// The action type set just above is read back here, so isUpdateRestrictedActions sees
			// 46; moving this line above the setActionType call would test the action type built
			// from systemProps instead.
			ApplicationVariableStore appVariableStore = AppVariableUtil.getVariableStoreForExec(workflow_id, DelugeUtil.isUpdateRestrictedActions(executionReferncer.getSystemProperties().getActionType()));
			// Decides whether page variables join the special variables or become local variables,
			// depending on the page store's execution mode.
			loadAppAndPageVariables(executionReferncer, appVariableStore, pageVariableStore);
			// Script text is generated from the workflow file id and the owner zuid.
			String script = FilePopulationUtil.generateFileContent(workflow_id, Long.valueOf(zuid), true, true);
			Resultant result = executeScript(executionReferncer, script);
			// Runs even when the script failed: doAllSyncronization skips app-variable updates on
			// failure and, unless the rollback-missing flag is set, record syncing, but always
			// persists the execution limit.
			doAllSyncronization(result);
			return result;
		}
		finally{
			// Closes only the referencer's data source; it is reached on success and on every
			// exception.
			closeDependencies(executionReferncer);
		}
	}
	
	/**
	 * Get variable store of particular type from resultant
	 * @param result            execution resultant
	 * @param variableType      type of variable
	 * @return                  VariableStore based on type
	 */
	public static VariableStore getVariableStoreByType(Resultant result, VariableUtil.VariableType variableType) {
		// Builds a new store of the requested type on every call and fills it with the resultant's
		// special variables whose type code matches variableType.getType(); nothing is cached
		// between calls.
		SpecialVariableFactory specialVarFactory = result.getSpecialVariableFactory();
		VariableStore variableStore = VariableStore.getInstance(variableType);
		variableStore.addVariablesForConsumer(specialVarFactory.getVariablesbyVariableType(variableType.getType()));
		return variableStore;
	}
	
	/**
	 * Execute custom function of the Deluge Application
	 * @param zuid               appOwner's zuid
	 * @param applink            application link name
	 * @param functionId         function id
	 * @param systemProps        system parameters
	 * @param argVals            argument values of custom function
	 * @return                   Execution Result
	 * @throws Exception
	 */
	public static Resultant executeDelugeScriptOnCustomFunction(Long zuid, String applink, Long functionId, HashMap<String,Object> systemProps, List<Object> argVals) throws Exception {
		// Zuid is already a Long here, unlike the string-based entry points above.
		DelugeExecution delugeExecution= DelugeExecution.getInstance(zuid,applink);
		return delugeExecution.executeFunction(functionId,systemProps,argVals);
	}
	
	/**
	 * Execute Schedule Deluge Scripts
	 * @param zuid             zuid of the app owner
	 * @param spaceId          spaceid of the corresponding workspace
	 * @param appLinkName      app link name
	 * @param systemProps      system parameters
	 * @param fileID           file ID
	 * @param script           script to execute
	 * @param formLinkName     form link name
	 * @param entitySet        returns entity set
	 * @param totalDelugeLineExecuted       statementCount executed
	 * @param functionStatementCount        count of statement executed in that function
	 * @param blueprintFuncDepth            blue print function depth
	 * @return Result
	 * @throws Exception RunTime Exception happens while executing the Deluge scripts
	 */
	public static Resultant executeDelugeScriptOnScheduleApprovalOrCustomScript(Long zuid, Long spaceId, String appLinkName, HashMap<String,Object> systemProps, Long fileID, String script, String formLinkName, EntitySet entitySet, int totalDelugeLineExecuted,int functionStatementCount,int blueprintFuncDepth) throws Exception
	{
		// Packs the three counters into the map shape the other overload reads: key 0 feeds
		// setTotalStatements, key 16 setBlueprintFunctionStatementCount and key 20
		// setBlueprintFuncDepthCount.
		HashMap<Integer,Integer> statementCount = new HashMap<Integer, Integer>();
		statementCount.put(0, totalDelugeLineExecuted);
		statementCount.put(16, functionStatementCount);
		statementCount.put(20, blueprintFuncDepth);
		// This signature always runs with the OLD_SCHEDULE time limit.
		return executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid, spaceId, appLinkName, systemProps, fileID, script, formLinkName, entitySet, statementCount, DelugeConstants.TimeLimit.OLD_SCHEDULE);
	}

	/**
	 * Execute Schedule Deluge Scripts
	 * @param zuid             zuid of the app owner
	 * @param spaceId          spaceid of the corresponding workspace
	 * @param appLinkName      app link name
	 * @param systemProps      system parameters
	 * @param fileID           file ID
	 * @param script           script to execute
	 * @param formLinkName     form link name
	 * @param entitySet        returns entity set
	 * @param statementCounts  count of statement executed
	 * @param timeLimit        time limit
	 * @return Result
	 * @throws Exception RunTime Exception happens while executing the Deluge scripts
	 */
	public static Resultant executeDelugeScriptOnScheduleApprovalOrCustomScript(Long zuid, Long spaceId, String appLinkName, HashMap<String,Object> systemProps, Long fileID, String script, String formLinkName, EntitySet entitySet, HashMap<Integer,Integer> statementCounts, DelugeConstants.TimeLimit timeLimit) throws Exception
	{
		// Null until a branch assigns it, so the finally block also handles a failure while
		// choosing the referencer.
		ExecutionReferencer executionReferncer = null;
		try
		{
			// Branch order matters: a non-null spaceId wins and builds an app-level referencer
			// owned by the space; with no space, an app-level referencer owned by zuid is used
			// only when both entitySet and formLinkName are null; any other mix goes to the
			// form-based referencer with action type 101.
			if(spaceId != null)
			{
				// App-level referencers have no runtime form; the external is marked as a custom
				// workflow right after it is built.
				executionReferncer = getReferencerBasedApp(String.valueOf(spaceId), appLinkName, systemProps, timeLimit);
				((DelugeImpl)executionReferncer.getExternal()).setCustomWorkflow(true);
			}
			else if(entitySet == null && formLinkName == null)
			{
				executionReferncer = getReferencerBasedApp(String.valueOf(zuid), appLinkName, systemProps, timeLimit);
				((DelugeImpl)executionReferncer.getExternal()).setCustomWorkflow(true);
			}
			else
			{
				DelugeExecution delugeExecution= DelugeExecution.getInstance(zuid,appLinkName);
				// Form-based referencer loaded with the given entitySet and the same time limit.
				executionReferncer = delugeExecution.getReferencerBasedForm(Integer.valueOf(101), formLinkName, systemProps, entitySet, timeLimit);
				
			}
			// The total statement count is seeded only when the new workflow limit is on, while
			// both blueprint counters are always seeded from keys 16 and 20.
			if (WorkflowUtil.isNewWorkflowLimitEnabled()) executionReferncer.getResultant().setTotalStatements(statementCounts.get(0));
			executionReferncer.getResultant().setBlueprintFunctionStatementCount(statementCounts.get(16));
			executionReferncer.getResultant().setBlueprintFuncDepthCount(statementCounts.get(20));
			executionReferncer.setFileID(fileID);
			// These runs always read the app variable store without update restriction.
			boolean isExecuteUpdateRestrictedActions=false;
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, isExecuteUpdateRestrictedActions);
			// Replaces the referencer's special-variable factory with one over the app variables
			// for this file.
			executionReferncer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			// executeScript returns a failed resultant for ExecutionException instead of throwing,
			// so the sync below sees failures too.
			Resultant result = executeScript(executionReferncer, script);
			doAllSyncronization(result);
			return result;
		}
		finally
		{
			closeDependencies(executionReferncer);
		}
	}
	
	/**
	 * Execute Initializations and Final Deluge Scripts
	 * @param zuid             zuid of the app owner
	 * @param appLinkName      app link name
	 * @param systemProps      system parameters
	 * @param fileId           file ID
	 * @param batchVarStore    batch variables
	 * @return Result
	 * @throws Exception RunTime Exception happens while executing the Deluge scripts
	 */
	public static Resultant executeBatchInitAndFinalScript(Long zuid, String appLinkName,  HashMap<String,Object> systemProps, Long fileId, BatchVariableStore batchVarStore, int actionType) throws Exception {
		ExecutionReferencer executionReferncer = null;
		try
		{
			// App-level referencer with the batch init/final time limit and the caller's action
			// type, which also selects the execution restriction.
			executionReferncer = getReferencerBasedApp(String.valueOf(zuid), appLinkName, systemProps, DelugeConstants.TimeLimit.BATCH_INIT_FINAL, actionType);
			executionReferncer.setFileID(fileId);
			// The update-restricted flag is derived from the same action type passed to the
			// referencer.
			VariableStore appVarStore = AppVariableUtil.getVariableStoreForExec(fileId, DelugeUtil.isUpdateRestrictedActions(actionType));
			// The factory exposes both the app variables and the batch variable store to the
			// script.
			executionReferncer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(appVarStore, batchVarStore));
			String script = FilePopulationUtil.generateFileContent(fileId,zuid, true, true);
			Resultant result = executeScript(executionReferncer, script);
			doAllSyncronization(result);
			return result;
		}
		finally
		{
			closeDependencies(executionReferncer);
		}
	}
	
	/**
	 * Execute Batch Workflow Scripts
	 * @param zuid                        zuid of the app owner
	 * @param appLinkName                 app link name
	 * @param systemProps                 system parameters
	 * @param fileId                      file ID
	 * @param script                      Workflow execution script
	 * @param formLinkName                form link name
	 * @param entitySet                   Returns entity set
	 * @param batchVarStore               batch variables
	 * @param statementCounts             Statement counts
	 * @return Result
	 * @throws Exception RunTime Exception happens while executing the Deluge scripts
	 */
	public static Resultant executeBatchWorkflowScript(Long zuid, String appLinkName, SystemProperties systemProps, Long fileId, String script, String formLinkName, EntitySet entitySet, BatchVariableStore batchVarStore, Map<Integer, Integer> statementCounts) throws Exception {
		// Fetched outside the try because only the referencer needs closing; a failure here leaves
		// nothing to close.
		DelugeExecution delugeExecution= DelugeExecution.getInstance(zuid,appLinkName);
		ExecutionReferencer executionReferncer = null;
		try
		{
			// This overload takes ready SystemProperties and an entity set, and passes no action
			// type or time limit.
			executionReferncer = delugeExecution.getReferencerBasedForm(formLinkName, systemProps, entitySet);
			// Unlike the schedule path, the total is seeded unconditionally; keys 0, 15 and 16
			// feed the total, Faas and blueprint statement counters.
			executionReferncer.getResultant().setTotalStatements(statementCounts.get(0));
			executionReferncer.getResultant().setFaasFunctionCount(statementCounts.get(15));
			executionReferncer.getResultant().setBlueprintFunctionStatementCount(statementCounts.get(16));
			executionReferncer.setFileID(fileId);
			// Batch workflow runs read app variables without update restriction.
			VariableStore appVarStore = AppVariableUtil.getVariableStoreForExec(fileId, false);
			executionReferncer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(appVarStore, batchVarStore));
			Resultant result = executeScript(executionReferncer, script);
			doAllSyncronization(result);
			return result;
		}
		finally
		{
			closeDependencies(executionReferncer);
		}
	}
	
	/**
	 * Turns a connection validation error carried in the trace into an execution exception
	 * with the localized message; other exceptions are returned as they are.
	 */
	public static ExecutionException getConnectionException(ExecutionException eex, int compType, String compName) {
		// Only traces that carry an errorKey are rewritten; any other exception is returned as it
		// is. Such a trace must then also carry arguments as a String[], appId as a Long and
		// connectionId as a string.
		JSONObject excepTrace = eex.getTrace();
		if(excepTrace.has("errorKey")){
		// remove returns the value while deleting the key, so errorKey, arguments and appId are
		// taken out of the trace before it goes to the integration log.
		ValidationException.ValidationErrorKey key = (ValidationException.ValidationErrorKey) excepTrace.remove("errorKey");
		ValidationException validException = new ValidationException(key);
		validException.setArguments((String[])(excepTrace.remove("arguments")));
		validException.setAppId((Long) (excepTrace.remove("appId")));
		// The true flag produces the message shown in the app; the false call below produces the
		// log wording.
		String inAppErrorMsg = validException.getI18nMessage(compType, true);
		
		//Adding the I18n log msg to excepTrace
		String logMsg = validException.getI18nMessage(compType, false);
		// The log wording is stored under errorMsg so the integration log receives it together
		// with the rest of the trace.
		excepTrace.put("errorMsg", logMsg);
		AppLogsUtil.integrationLog(validException.getAppId(),excepTrace);
		// The replacement keeps code 123 and the original line, and uses the in-app message for
		// both message arguments.
		ExecutionException exException = ExecutionException.getInstance(123,inAppErrorMsg,inAppErrorMsg, eex.getLine());

		// The new exception's trace holds only connectionId; getString throws JSONException if the
		// trace lacks that key.
		JSONObject traceObj=new JSONObject();
		traceObj.put("connectionId", excepTrace.getString("connectionId"));
		exException.setTrace(traceObj);
		return exException;
		}else{
		return eex;
		}
    }
	
	/**
	 * Execute the Deluge script with the given referencer.
	 * @param referencer
	 * @param script
	 * @return
	 */
	public static Resultant executeScript(ExecutionReferencer referencer, String script) throws Exception
	{
		// Looks up the ExecutionBean by name on every call and runs the script with the
		// referencer.
		try{
			ExecutionBean exe  = (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = exe.execute(referencer, script );
			return resultant;
		}
		catch(ExecutionException eex){
			// Script errors do not propagate: the exception is stored on the referencer's
			// resultant and that resultant is returned, so callers must check isFailure. Code 123
			// errors are first rebuilt by getConnectionException with component type 16.
			logger.log(Level.SEVERE, "Error while executing script ::::", eex);
			if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex, 16, "Workflow Name"));
			} else {
				referencer.getResultant().setExecException(eex);
			}
			// Returns the referencer's own resultant, since the bean call threw before returning
			// one.
			return referencer.getResultant();
		}
		catch( Exception ex ){
			// Building the diagnostic text can itself fail, for example when the referencer has no
			// runtime app; the inner catch then logs the action type instead.
			try{
				String err = "AppOwner : ";
				err += referencer.getExternal().getSystemProperties().getAdminZuID();
				err += " \n ApplicationID : "+referencer.getRunTimeApp().getAppID();
				err += " \n File ID : "+referencer.getFileID();
				
				logger.log(Level.SEVERE, "{0} FILE: Error while executing script : {1}", new Object[]{CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT.toString(), err});
				logger.log(Level.SEVERE, "Exception captured ::::", ex);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Error while executing script in {0} action ", referencer.getExternal().getSystemProperties().getActionType());
				logger.log(Level.SEVERE, "Exception captured ::::", e);
			}
			// App-level referencers have no runtime form, so the form id is passed as null in that
			// case. Any other exception is recorded in the app logs and rethrown unchanged.
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(), referencer.getRunTimeForm() != null ? referencer.getRunTimeForm().getFormID() : null, AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String,Object>());
			throw ex;
		}
	}
	
	/**
	 * Execute the page workflow script with the given referencer.
	 * @param referencer
	 * @param script
	 * @return
	 * @throws Exception
	 */
	public static Resultant executeWorkflowPageScript(ExecutionReferencer referencer, String script) throws Exception{
		// Same contract as executeScript but through the bean's page entry point; connection
		// errors are rebuilt with component type 15.
		try{
			ExecutionBean exe  = (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = exe.executeWorkflowPage(referencer, script);
			return resultant;
		}  catch(ExecutionException eex) {
			if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex, 15, "Page name"));
			} else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		} catch( Exception ex ){
			try{
				String err = "AppOwner: ";
				err += referencer.getExternal().getSystemProperties().getAdminZuID();
				err += " \n ApplicationID: "+referencer.getRunTimeApp().getAppID();
				// The diagnostic for page scripts includes the script text and the stack trace.
				err += " \n script : "+script;
				err += "\n Error Trace: ";
				err += AppCreatorUtil.getTrace(ex);
				logger.log(Level.SEVERE, "{0} FILE: Error while executing script : {1}", new Object[]{CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT_PAGES.toString(), err});
				logger.log(Level.SEVERE, "Exception captured ::::", ex);
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Error while populating app definition. Exception captured ::::", e);
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(), referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String,Object>());
			throw ex;
		}
	}
	
	/**
	 * Runs a script as a function with argument values: the external is flagged as a custom
	 * workflow first, then the bean's function entry point receives argVals. ExecutionException is
	 * stored on the resultant and returned, with code 123 rebuilt for component type 16; other
	 * exceptions are logged and rethrown.
	 */
	public static Resultant executeCustomWorkflow(ExecutionReferencer referencer, String script, List<Object> argVals) throws Exception{
		try{
			((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			ExecutionBean exe  = (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			// The null third argument is passed through to executeFunction as is.
			Resultant resultant = exe.executeFunction(referencer, script, null, argVals);
			return resultant;
		} catch(ExecutionException eex) {
			if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex, 16, "Workflow Name"));
			} else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		} catch( Exception ex ){
			try{
				String err = "AppOwner: ";
				err += referencer.getExternal().getSystemProperties().getAdminZuID();
				err += " \n ApplicationID: "+referencer.getRunTimeApp().getAppID();
				err += "\n Error Trace: ";
				err += AppCreatorUtil.getTrace(ex);
				logger.log(Level.SEVERE, "{0} FILE: Error while executing script : {1}", new Object[]{CreatorExceptionTag.ERROR_WHILE_EXECUTING_FUNCTIONS.toString(), err});
				logger.log(Level.SEVERE, "Exception captured ::::", ex);
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Error while populating app definition. Exception captured ::::", e);
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(), referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String,Object>());
			throw ex;
		}
	}
	
	/**
	 * Builds an app-level referencer by hand from systemProps, which must hold the admin zuid as a
	 * Long under System.adminZUID and the app link name as a String under System.appname.
	 */
	public static Resultant executeCustomActionWorkflow(Long fileId, HashMap<String,Object> systemProps, Map<String,Object> workflowTempHash, List<Object> argVals) throws Exception {
		Long sharedByZuid = (Long)systemProps.get("System.adminZUID");
		String appLinkName = (String)systemProps.get("System.appname");
		// getFileID maps the given id to a file id; a result of 0 means no mapping, and the given
		// id is then used directly.
		Long fileID = FilePopulationUtil.getFileID(fileId);
		if(fileID.equals(0L)) {
			fileID = fileId;
		}
		String script = FilePopulationUtil.generateFileContent(fileID, sharedByZuid, true, true);
		if(fileID.equals(0L)) {
			fileID = fileId;
		}
		// The app bean doubles as the symbol table for the referencer, and no runtime form is
		// given.
		DelugeAppBean symTable = (DelugeAppBean)BeanCreationUtil.getAppBean(sharedByZuid+"", appLinkName);
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(sharedByZuid+"", symTable);
		SystemProperties sysProp =DelugeSystemProps.getInstance(systemProps);
		ExternalInterface external=DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface=new ClientInterfaceImpl(symTable.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		MickyImpl qryInterface=new MickyImpl();
		Resultant resultant = null;
		// try-with-resources closes the data source when the block ends, including on exceptions,
		// so this referencer is not passed to closeDependencies.
		try (DataSource dataSource = new DataSourceImpl(symTable, (DelugeImpl) external)) {
			((DelugeImpl) external).setDataSource(dataSource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(symTable, runTimeApp, null, external, clientinterface, qryInterface, dataSource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance());
			resultant = executeCustomWorkflow(referencer, script, argVals);
		} 
		// Sync happens after the data source is closed; it is skipped when executeCustomWorkflow
		// throws.
		doAllSyncronization(resultant);
		return resultant;
	}
	
	/**
	 * Runs free script text with no app: the symbol table, runtime app and runtime form are all
	 * null, and the connection interface gets a null app id.
	 */
	public static Resultant executeCustomScript(String script, HashMap<String,Object> systemProps) throws Exception {
		MickyImpl qryInterface=new MickyImpl();
		SystemProperties sysProp =DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external=DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface=new ClientInterfaceImpl(null, null, sysProp.getAdminZuID(), sysProp);
		Resultant resultant;
		try (DataSource dataSource = new DataSourceImpl(null, external)) {
			external.setDataSource(dataSource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(null, null, null, external, clientinterface, qryInterface, dataSource, new ConnectionInterfaceImpl(null), DelugeExecutionRestriction.getInstance());
			try{
				ExecutionBean exe  = (ExecutionBean) BeanUtil.lookup("ExecutionBean");
				resultant = exe.executeCustomScript(referencer, script);
				return resultant;
			} catch(ExecutionException eex) {
				// Unlike executeScript, ExecutionException is thrown here rather than stored on
				// the resultant; code 123 errors are rebuilt first.
				if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
					throw getConnectionException(eex, 16, "Workflow Name");
				} else {
					throw eex;
				}
			} catch( Exception ex ){
				try{
					String err = "AppOwner: ";
					err += referencer.getExternal().getSystemProperties().getAdminZuID();
					// With a null runtime app this line throws, which the inner catch below turns
					// into a shorter log entry.
					err += " \n ApplicationID: "+referencer.getRunTimeApp().getAppID();
					err += " \n script : "+script;
					err += "\n Error Trace: ";
					err += AppCreatorUtil.getTrace(ex);
					logger.log(Level.SEVERE, "{0} FILE: Error while executing script : {1}", new Object[]{CreatorExceptionTag.ERROR_WHILE_EXECUTING_CUSTOM_SCRIPT.toString(), err});
					logger.log(Level.SEVERE, "Exception captured ::::", ex);
				}
				catch(Exception e){
					logger.log(Level.SEVERE, "Error while populating app definition . Exception captured ::::", e);
				}
				// The app log needs an app id, so it is written only when the referencer reports a
				// runtime app; the exception is rethrown either way.
				if (referencer.getRunTimeApp() != null) {
					AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(), referencer.getRunTimeForm() != null ? referencer.getRunTimeForm().getFormID() : null, AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String,Object>());
				}
				throw ex;
			}
		}
	}
	
	/**
	 * ExecutionException passes straight through; other exceptions are logged with the script
	 * text, recorded in the app logs and rethrown. The query object, columns and fields map are
	 * handed to the bean unchanged.
	 */
	public static Resultant executeLookupCriteria(ExecutionReferencer referencer, String script,
			NView refNView, List columns, SelectQuery qryObj, Map<Long,Long> fieldsMap) throws Exception {
		try {
			ExecutionBean executionBean = (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = executionBean.executeLookupCriteria(referencer, script,refNView,columns,qryObj,fieldsMap);
			return resultant;
		} catch (ExecutionException eex) {
			throw eex;
		} catch (Exception ex) {
            try {
    			String errorMessage = "AppOwner: ";
    			errorMessage += referencer.getExternal().getSystemProperties().getAdminZuID();
    			errorMessage += " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
    			errorMessage += " \n script : " + script;
    			errorMessage += "\n Error Trace: ";
    			errorMessage += AppCreatorUtil.getTrace(ex);
    			logger.log(Level.SEVERE, "{0} FILE: Error while executing script : {1}",
    					new Object[] { CreatorExceptionTag.ERROR_IN_LOOKUP_CRITERIA.toString(),
    			errorMessage });
    			logger.log(Level.SEVERE, "Exception captured ::::", ex);
            }catch(Exception e){
                logger.log(Level.SEVERE,"Error while populating app definition. Exception captured ::::",e);
            }
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(), referencer.getRunTimeForm().getFormID(),
					AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String, Object>());
			throw ex;
		}
	}

	/**
	 * The owner comes from the main context's sharedBy value and the app from its application link
	 * name.
	 */
	public static DelugeAppBean getAppBean(FormRecordContext formrecordContext) throws Exception {
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		String adminUser = mainContext.getSharedBy();
    	return BasicExecutionUtil.getAppBean(adminUser,mainContext.getApplication().getApplicationLinkName() );
	}
	
	/**
	 * Thin wrapper next to the context overload; both end in BasicExecutionUtil.getAppBean.
	 */
	public static DelugeAppBean getAppBean(String sharedBy, String appLinkName) throws Exception {
		return BasicExecutionUtil.getAppBean(sharedBy, appLinkName);
	}
	

    /**
     * Runs a script in the context of one form and returns the raw Resultant typed as Object; no
     * doAllSyncronization is done, and the referencer's data source is closed before returning.
     */
    public static Object evalExpression(Integer actionType,ZCForm form,HashMap<String, Object> systemProps,HashMap<String,Object> workflowTempHash,String script) throws Exception
    { 
    	SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		// The owner is taken from the admin zuid of the built system properties, so systemProps
		// must hold one.
		String adminZuid = sysProp.getAdminZuID().toString();
		String appLink = form.getApplication().getApplicationLinkName();

		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
    	ExecutionReferencer reference = null;
    	try {
    		reference = execution.getReferencerBasedForm(actionType, form.getLinkName(), systemProps,workflowTempHash);
			Resultant result = executeScript(reference, script);
			return result;

    	} finally {
    		closeDependencies(reference);
    	}
    }
    
    
	/**
	 * Builds a form referencer from a record context without closing it; callers must pass it to
	 * closeDependencies. Field values come from the context through getInputValuesEntity, and the
	 * entity is then extended with formula and barcode fields computed from tableRow.
	 */
	public static ExecutionReferencer getReferencerObject(FormRecordContext formrecordContext, Row tableRow,int actionTypeInt) throws Exception
	{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		ZCForm form = mainContext.getForm();
		DelugeAppBean appBean = getAppBean(formrecordContext);
		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(formrecordContext,actionTypeInt);
		LiveAppData runTimeApp = (LiveAppData)liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
		// System properties come from the base context with this action type, then get a fresh
		// ExecutionLimit.
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionTypeInt, getSystemPropertiesMap(mainContext.getBaseContext(), appBean.getAppLinkName()));
		updateExecutionLimit((DelugeSystemProps) sysProp);
		DelugeImpl external = DelugeImpl.getInstance(sysProp,delugeFileSource);
		ExecutionReferencer referencer = null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),sysProp.getAdminZuID(),sysProp);
		MickyImpl qryInterface = new MickyImpl();
		// The external receives the data source before the referencer is created, as in every
		// builder in this class.
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
		// Action type 12 also supplies an old-record entity set built by getOldEntitySet; all
		// other action types use the overload without it.
		if(actionTypeInt==12)
		{
			EntitySet oldEntitySet = getOldEntitySet(formrecordContext, runTimeApp);
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,
					runTimeApp.getForm(form.getFormId()), external,
					clientinterface, qryInterface,oldEntitySet, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionTypeInt));

		}
		else
		{
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,
					runTimeApp.getForm(form.getFormId()), external,
					clientinterface, qryInterface,datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionTypeInt));

		}
		// Formula fields are added before barcode fields, both using the context's workflow
		// template variables.
		CalculateFormula.addScriptFieldsToEntity(referencer, tableRow, mainContext.getForm(),formrecordContext.getWorkflowTemplateVars());
		CalculateFields.addBarcodeFieldsToEntity(referencer, tableRow, mainContext.getForm(),formrecordContext.getWorkflowTemplateVars());
		
		return referencer;
	}
	
	/**
	 * Variant for formula evaluation: same wiring as getReferencerObject but driven by a ZCForm
	 * and template variables, with no old entity set and no barcode fields. The caller closes the
	 * referencer.
	 */
	public static ExecutionReferencer getReferencerObjectForFormula(ZCForm form, Row tableRow, Hashtable workflowTempVars,int actionTypeInt) throws Exception
	{
		// System.adminZUID must be present, as toString is called on it.
		DelugeAppBean appBean = getAppBean(workflowTempVars.get("System.adminZUID").toString(),form.getApplication().getApplicationLinkName());
		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(form, workflowTempVars,actionTypeInt);
		LiveAppData runTimeApp = (LiveAppData)liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
		SystemProperties sysProp =DelugeSystemProps.getInstance(actionTypeInt, ExecutionUtil.getSystemPropertiesMap(workflowTempVars));
		updateExecutionLimit((DelugeSystemProps) sysProp);

		DelugeImpl external = DelugeImpl.getInstance(sysProp,delugeFileSource);
		ExecutionReferencer referencer = null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),sysProp.getAdminZuID(),sysProp);
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
		referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,runTimeApp.getForm(form.getFormId()), external,clientinterface, qryInterface,datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionTypeInt));
		CalculateFormula.addScriptFieldsToEntity(referencer, tableRow, form,workflowTempVars);
		return referencer;
	}

	
	/**
	 * Returns an entity set holding the updated row as an entity, after copying each referenced
	 * composite record into the runtime app under a new temporary key.
	 */
	private static EntitySet getOldEntitySet(FormRecordContext formrecordContext,LiveAppData runTimeApp) throws Exception {
		DelugeAppBean appBean = getAppBean(formrecordContext);
		ZCForm form = formrecordContext.getMainContext().getForm();

		EntitySet updatedEntitySet = EntitySet.getInstance();
		Row updatedRow = formrecordContext.getUpdatedRow();
		Entity entity = Util.convertRowToEntity(updatedRow, form.getPKColumnName());
		NView nview = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		
		// For every composite field whose column in the updated row holds a key, the referenced
		// record is loaded and given a fresh temporary key, and both the main entity's column and
		// the copied record's key are set to it, so the two stay linked inside the run.
		for(ZCFormField compositeField : form.getCompositeFields()) {

			if (compositeField != null) {
				String compName = compositeField.getLabelName();
				logger.log(Level.INFO, "---compName--- {0}",compName);

				// Fetching pk value of referred record from main form
				NViewComponent groupField = nview.getNViewCompDetail(compName);
				Object altPK = entity.getValue(groupField.getColumnName());
				logger.log(Level.INFO, "---altPK--- {0}",altPK);
				String groupTableName = groupField.getRefNViewTableName();
				String groupTablePk = groupField.getRefNViewPK();
				if (altPK != null) {
					// Selects every column of the group table where its key equals the stored key;
					// only the first row returned is used.
					com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(groupTableName));
					qry.addSelectColumn(new Column(null, "*"));
					qry.setCriteria(
							ZCCriteria.get(new Column(groupTableName, groupTablePk), altPK, 0));
					DataObject dataObject = PopulationUtil.getPersistence().get(qry);
					try {
						logger.log(Level.INFO, "---refTable--- {0}",groupTableName);
						logger.log(Level.INFO, "---dataObject--- {0}",dataObject);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "---Exception caught--- ::::",e);
					}
					Iterator<Row> records = dataObject.getRows(groupTableName);
					if (records.hasNext()) {
						Row eachRecord = records.next();
						Entity newEntity = Util.convertRowToEntity(eachRecord, groupTablePk);
						// Example: if the entity set read by getNextTemporaryPK has no temporary
						// keys, this returns 1001 and the main entity's column changes from the
						// stored key to 1001.
						Long altPKNew = ExecutionUtil.getNextTemporaryPK(runTimeApp, (DelugeFormComponentBean)groupField);
						entity.addOrUpdateColumn(groupField.getColumnName(), altPKNew);
						newEntity.addOrUpdateColumn(groupTablePk, altPKNew);
						// The copied record goes into the group form's entity set in the runtime
						// app, so that form must already be present there.
						runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet().addEntity(newEntity);
					}

				}

			}
		}

		// The updated entity is added with the flag true, as other single-record entity sets in
		// this class are built.
		updatedEntitySet.addEntity(entity, Boolean.TRUE);
		return updatedEntitySet;
	}
	
	/**
	 * Wraps one row as an iterator and delegates with subform handling on; returns the row's own
	 * key value as collected, or null if nothing was collected.
	 */
	public static Long getValueFromRow(Row dataRow,LiveAppData runTimeApp,NView formBean, NViewComponent formField ,List<String> selectColumns)
	{
		List<Row> dataRows = new ArrayList<Row>();
		dataRows.add(dataRow);
		List<Long> value = (List<Long>)ExecutionUtil.getValueFromRows(dataRows.iterator(),runTimeApp,formBean,formField,selectColumns);
		if(!value.isEmpty())
		{
			return 	value.get(0);
		}
		return null;
	}

	// Collects the pk values of the given rows
	private static Object getValueFromRows(Iterator<Row> dataRows,NView formBean)
	{
		List<Object> value = new ArrayList<Object>();
		String pkColumnName = formBean.getPk();
		while(dataRows.hasNext())
		{
			Row dataRow = dataRows.next();
			Long pkValue = (Long) dataRow.get(pkColumnName);
			value.add(pkValue);
		}
		return value;
	}

	/**
	 * The runTimeApp argument is replaced by the participating app for nview's app id before any
	 * row is read, so entities land in that app.
	 */
	public static void getValueFromGroupTableRows(Iterator<Row> dataRows,LiveAppData runTimeApp,RunTimeForm runTimeForm,NView nview)
	{
		runTimeApp = (LiveAppData) runTimeApp.getApp(nview.getAppID());
		String tableName = runTimeForm.getTableName();
		com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
		while(dataRows.hasNext())
		{
			Row dataRow = dataRows.next();
			List<String> columns = dataRow.getColumns();
			// Each entity gets every column of its row, and its key column is named by getTablePK,
			// e.g. table T gives T_PK.
			Entity entity = new Entity(runTimeForm.getTableName(),getTablePK(runTimeForm.getTableName()));
			for(int i = 0; i < columns.size(); i++)
			{
				String refCol = columns.get(i);
				Object refValue = dataRow.get(refCol);
				entity.addColumn(Util.convertToColumnValObj(table, refCol, refValue));
			}
			// When the form is already loaded, the entity is appended; otherwise a new runtime
			// form holding this entity is created and added to the app.
			boolean isFormExist = runTimeApp.containsForm(runTimeForm.getFormID());
			if(isFormExist)
			{
				runTimeApp.getForm(runTimeForm.getFormID()).getEntitySet().addEntity(entity);
				continue;
			}
			// Form not yet loaded in the runtime app, so add it with this entity
			EntitySet refEntitySet = EntitySet.getInstance();
			refEntitySet.addEntity(entity);
			RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeForm.getFormID(),runTimeForm.getTableName(),refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
	}

	/**
	 * Defaults subFormEntity to true, which makes addEntityToForm skip the current-entity clone
	 * for subform rows.
	 */
	public static Object getValueFromRows(Iterator<Row> dataRows,LiveAppData runTimeApp,NView formBean, NViewComponent formField ,List<String> selectColumns)
	{
		return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
	}

	/**
	 * Turns rows into entities in the runtime app and returns their key values in row order. Rows
	 * are de-duplicated by the value of formField's column: only the first row for each distinct
	 * value, null included, is used.
	 */
	public static Object getValueFromRows(Iterator<Row> dataRows,LiveAppData runTimeApp,NView formBean, NViewComponent formField , boolean subFormEntity,List<String> selectColumns)
	{
		List<Object> value = new ArrayList<Object>();
		String tableName = formBean.getTableName();
		// valList tracks the distinct column values already seen; contains makes the
		// de-duplication quadratic in the number of rows.
		List valList = new ArrayList();
		while(dataRows.hasNext())
		{
			Row dataRow = dataRows.next();
			if(!valList.contains(dataRow.get(formField.getColumnName()))) {
				valList.add(dataRow.get(formField.getColumnName()));
				String refCol = null;
				// One temporary key is taken per distinct row, as the negative of the current time
				// in milliseconds, or one below the last key taken when that is not lower; a first
				// clock reading of 1000 gives -1000. It is used only when the
				// subform check below replaces the key.
				long pk = LAST_TEMP_ROW_PK.updateAndGet(last -> Math.min(last - 1, System.currentTimeMillis()*-1));
				Entity entity = new Entity(formBean.getTableName(),formBean.getPk()); 
				com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
				// Only the requested columns are copied into the entity.
				for(int i = 0; i < selectColumns.size(); i++)
				{
					refCol = selectColumns.get(i);
					Object refValue = dataRow.get(refCol);
					// A subform key that is not a Long marks an unsaved row, so it is replaced by
					// the temporary key taken above; every other value is kept as read.
					if(formField.isSubForm() && refCol.equals(formBean.getPk()) && !(refValue instanceof Long)) {//checking pk value is temporary or permanent one
						refValue = pk;
					}
					entity.addColumn(Util.convertToColumnValObj(table, refCol, refValue));
				}
				boolean isSameApp = false;
				boolean isFormExist = false;
				// A form bean with no app id counts as the same app; only then is the form's
				// presence in runTimeApp checked, since other-app entities go through
				// addEntityForOtherApp, which checks the other app itself.
				if(formBean.getAppID() == null || runTimeApp.getAppID().equals(formBean.getAppID()))
				{
					isSameApp = true;
					isFormExist = runTimeApp.containsForm(formBean.getFormID());
				}
				// subFormEntity is passed as tobeMerged, so with true the subform current-entity
				// clone is skipped.
				addEntityToForm((DelugeFormComponentBean) formField, entity, runTimeApp, isFormExist, isSameApp,subFormEntity);
				// Collects the row's original key, not the temporary key used inside the entity.
				value.add(dataRow.get(formBean.getPk()));
			}
		}
		return value;
	}
	
	private static List<Object> getPKValues(String relTableName, String columnName, Object[] value,String pkColumnName) throws DataAccessException
	{
		Iterator<Row> relRows = getRecord(relTableName, columnName, value, null);
		List<Object> pks = new ArrayList<Object>();
		while(relRows.hasNext())
		{
			Row row = relRows.next();
			pks.add(row.get(pkColumnName));
		}
		return pks;
	}
	
	/**
	 * Uses the default time limit.
	 */
	public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps) throws Exception {
		return getReferencerBasedApp(ownerZUID, appLinkName, systemProps, DelugeConstants.TimeLimit.DEFAULT);
	}

	/**
	 * Uses action type -1, which also selects the execution restriction.
	 */
	public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps, DelugeConstants.TimeLimit timeLimit) throws Exception {
		return getReferencerBasedApp(ownerZUID, appLinkName, systemProps, timeLimit, -1);
	}

	public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps, DelugeConstants.TimeLimit timeLimit, int actionType) throws Exception {
		// Builds an app-level referencer with no runtime form over an empty LiveAppData for the
		// owner and app; nothing is loaded from records. The caller owns the result and must close
		// it through closeDependencies.
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
        RunTimeApp runTimeApp = new LiveAppData(ownerZUID, appBean.getAppID());
        // The action type and time limit travel in the system properties, and a fresh
        // ExecutionLimit is attached right after.
        SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, systemProps, timeLimit);
		updateExecutionLimit((DelugeSystemProps) sysProp);
        DelugeImpl external = DelugeImpl.getInstance(sysProp);
        ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null,sysProp.getAdminZuID(),sysProp);
        MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
        return ExecutionReferencer.getInstance(appBean, runTimeApp, null, external, clientinterface, qryInterface,datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionType));
    }

	/**
	 * Parses and analyses a boolean criterion against refNView, then evaluates it with the given
	 * referencer. A failed evaluation stores the ExecutionException on the resultant and returns
	 * null.
	 */
	public static Object evaluateBooleanCriteria(NView refNView, String criteria, ExecutionReferencer reference) throws ExecutionException, Exception {

		CommonTree criteriaTree = null;

		// replace removes every occurrence of input. and ZC_INPUT., not only leading ones,
		// including those inside string literals; for example a.input.b becomes a.b.
		criteria = criteria.replace("input.", "");
		criteria = criteria.replace("ZC_INPUT.", "");

		criteriaTree = ParserUtil.parseCriteria(criteria);

		// Analysis runs before the try, so parse or analysis errors propagate to the caller
		// without reaching the finally block below.
		WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(reference);
		analyze.analyzeCriteria(refNView, criteriaTree);

		try {
			EvalExpression booleanCriteriaExecution = EvalExpression.getInstance(reference);
			return booleanCriteriaExecution.evaluateCriteria(criteriaTree);

		} catch (ExecutionException eex) {
			logger.log(Level.SEVERE, "Error while evaluating boolean criteria ::::", eex);
			reference.getResultant().setExecException(eex);
			return null;
		} finally {
			// Closes the data source of the referencer passed in, even though the caller created
			// it.
			closeDependencies(reference); 
		}

	}

	/**
	 * Compiles a stored criteria file into a filter Criteria using the file's parse tree from the
	 * meta manager instead of regenerating text. sharedBy in workflowTempHash names the owner; a
	 * null file id fails with Invalid Criteria, which is logged and rethrown.
	 */
	public static Criteria getCachedCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,PageVariableStore pageVariableStore) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		ExecutionReferencer refer = null;
		try
		{
			if(criteriaFileID == null)
			{
				throw new Exception("Invalid Criteria");
			}
			HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
			refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			// Criteria variables are read with the update-restricted flag set, and page variables
			// are loaded together with the app variables.
			ApplicationVariableStore appVariableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			loadAppAndPageVariables(refer, appVariableStore, pageVariableStore);
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			// The form's NView is resolved by link name and used both for analysis and to build
			// the criteria in the FILTER context.
			NView refNView = refer.getSymbolTable().getNView(formLinkName);
			WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(refer);
			CommonTree criteriaTree = null;
			try
			{
				criteriaTree = MetaManagerBeanImpl.getInstance().getScriptTree(criteriaFileID);
				analyze.analyzeCriteria(refNView, criteriaTree);
			}
			catch(Exception ex){
				throw ex;
			}
			Criteria ct = evalExpr.getCriteria(refNView, criteriaTree,CriteriaUtil.CriteriaContext.FILTER);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			// Closes the referencer built here on every path; refer is still null if the file id
			// check threw.
			ExecutionUtil.closeDependencies(refer);
		}
	}

	/**
	 * Page stores that execute by id put their variables into the special-variable factory next to
	 * the app variables; otherwise only app variables become special variables and each page
	 * variable is copied into the workflow result as a local variable of the same name.
	 */
	public static void loadAppAndPageVariables(ExecutionReferencer referencer, ApplicationVariableStore appVariableStore, PageVariableStore pageVariableStore) {
		if(pageVariableStore.isExecutionById()) {
			//We need load variables from pageVariableStore to special variable list
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(appVariableStore, pageVariableStore));
		} else {
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(appVariableStore));
			WorkflowResult wfResult = referencer.getWfResult();
			Iterator<SpecialVariable> iterator = pageVariableStore.getVariables().iterator();
			while(iterator.hasNext()) {
				SpecialVariable variable = iterator.next();
				// Each page value is wrapped in a LocalValueObject under the variable's
				// special-variable name.
				wfResult.addVariable(variable.getSpecialVariableName(), new LocalValueObject(variable.getSpecialValue()));
			}
		}
	}

	/**
	 * Regenerates criteria text for the space id from AppCreatorUtil, strips the input prefixes
	 * and on-premise tags, then parses it; no referencer is involved.
	 */
	public static CommonTree getCriteriaTree(Long criteriaFileID) throws Exception {
		String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID,AppCreatorUtil.getZohoSpaceId());
		criteriaString = criteriaString.replace("input.", "");
		criteriaString = criteriaString.replace("ZC_INPUT.", "");
		criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
		return ParserUtil.parseCriteria(criteriaString);
	}

	/**
	 * Returns null for a null file id; otherwise evaluates the criteria file against formLinkName.
	 * A caller-supplied refer is used as is, but the finally block closes its data source on every
	 * path, including the null-id return.
	 */
	public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,ExecutionReferencer refer) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		try
		{
			if(criteriaFileID == null)
			{
				return null;
			}
			if(refer == null){
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			}
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			// sharedBy must be a decimal string, as Long.valueOf parses it.
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			Criteria ct = evalExpr.getCriteria(formLinkName,criteriaString);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}


	/**
	 * Compiles a lookup filter criteria file against the referenced lookup form and returns it as
	 * FieldCriteria. The script is generated before any referencer is built because the
	 * inline-subform branch checks its text.
	 */
	public static FieldCriteria getCPALookupFilterCriteria(Long criteriaFileID, Hashtable<String, Object> workflowTempHash, String appLinkName, ZCForm mainform, ZCForm lookupRefForm,ExecutionReferencer refer) throws Exception
	{
		String sharedBy = (String) workflowTempHash.get("sharedBy");
		try
		{
			if(criteriaFileID == null)
			{
				return null;
			}
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(sharedBy),Boolean.valueOf(true), true);
			if(refer == null){
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				// A new DelugeExecution is constructed directly here instead of through
				// getInstance.
				DelugeExecution delugeExec = new DelugeExecution(Long.parseLong(sharedBy), appLinkName);
				if(mainform.isInlineSubForm()) {
					// Inline subform filters may not use the ZC_CRI_INPUT. prefix; such text fails
					// with ExecutionException code 103.
					if(criteriaString.contains("ZC_CRI_INPUT.")) {
						throw ExecutionException.getInstance(103,"dynamicCriteriaExcep","inputPrefixInAdvLookup", -1);
					}
					DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedBy, appLinkName);
					DelugeFormBean mainFormBean = (DelugeFormBean)symbolTable.getNView(mainform.getFormId());
					// Inline subforms get a referencer built from the main form bean with action
					// type 11; other forms use the form-based referencer with the same action
					// type.
					refer = delugeExec.getReferencerForInlineSubForm(11, mainFormBean, systemProps, workflowTempHash);
				} else {
					refer = delugeExec.getReferencerBasedForm(11,mainform.getFormLinkName() ,systemProps, workflowTempHash);
				}
			}
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			DelugeFormBean lookupRefFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(sharedBy, lookupRefForm,true);
			// Built against the lookup's referenced form bean rather than mainform, with the extra
			// true argument, and cast to FieldCriteria.
			FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(lookupRefFormBean,criteriaString,true);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}
	/**
	 * Same flow as the string-hashtable getCriteria, but the criteria is built with the extra true
	 * argument and returned as FieldCriteria; the finally block closes refer on every path.
	 */
	public static FieldCriteria getCPACriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,ExecutionReferencer refer) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		try
		{
			if(criteriaFileID == null)
			{
				return null;
			}
			if(refer == null){
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			}
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(formLinkName,criteriaString,true);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}
	
	/**
	 * Always builds and closes its own app-level referencer and evaluates the criteria against the
	 * bean of the given ZCForm, returned as FieldCriteria.
	 */
	public static FieldCriteria getCPACriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		ExecutionReferencer refer = null;
		try
		{
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			NView formBean = (NView) BeanCreationUtil.getFormBean(sharedBy, form,true);
			FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(formBean,criteriaString,true);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}
	
	/**
	 * Like the FieldCriteria variant, but the form bean is fetched through the form's application
	 * bean and a plain Criteria is returned.
	 */
	public static Criteria getCriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception
	{
		String sharedBy = workflowTempHash.get("sharedBy");
		ExecutionReferencer refer = null;
		try
		{
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			ZCApplication app = form.getApplicationMeta();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
			NView formBean = (NView) BeanCreationUtil.getFormBean(sharedBy, appBean, form,true,true);
			Criteria ct = (Criteria) evalExpr.getCriteria(formBean,criteriaString);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}

	/**
	 * Chooses the referencer by form kind: stateless forms use a form-based referencer whose owner
	 * is the scope from AuthUtil.variables when it has one, otherwise baseContext's sharedBy;
	 * other forms build one from the submitted values in workflowTempHash; with no form an
	 * app-level referencer is used. Returns null for a null file id.
	 */
	public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, Object> workflowTempHash, String appLinkName, String formLinkName, ZCForm form, int actionTypeInt, BaseContext baseContext) throws Exception
	{
		String sharedBy = (String) workflowTempHash.get("sharedBy");
		ExecutionReferencer refer = null;
		try
		{
			if(criteriaFileID == null)
			{
				return null;
			}
			if(form != null) { 
				if(form.isStatelessForm()) {
					DelugeExecution execution = null;
					if(AuthUtil.variables.get() != null) {
						execution = DelugeExecution.getInstance(AuthUtil.variables.get().getScope().getScopeId(), appLinkName);
					} else {
						execution = DelugeExecution.getInstance(Long.valueOf(Long.parseLong(baseContext.getSharedBy())), appLinkName);
					}
					refer = execution.getReferencerBasedForm(actionTypeInt, form.getFormLinkName(), getSystemPropertiesMap(workflowTempHash), workflowTempHash);
				} else { 
					DelugeAppBean appBean = getAppBean(sharedBy, form.getApplication().getApplicationLinkName());
					// Stateful forms get a referencer built here from the submitted values, with
					// the same wiring as getReferencerObjectForFormula but without formula fields.
					CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(form, workflowTempHash,actionTypeInt);
					LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
					DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
					SystemProperties sysProp = DelugeSystemProps.getInstance(actionTypeInt,getSystemPropertiesMap(workflowTempHash));
					updateExecutionLimit((DelugeSystemProps) sysProp);
					DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
					ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(), sysProp.getAdminZuID(), sysProp);
					MickyImpl qryInterface = new MickyImpl();
					DataSource datasource = new DataSourceImpl(appBean, external);
					external.setDataSource(datasource);
					refer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance(actionTypeInt));
				}
			}
			if(refer == null){
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				refer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
			}
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(criteriaFileID,Boolean.TRUE);
			refer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(refer);
			// Appending an empty string turns the Object-typed sharedBy into text before parsing.
			String criteriaString=FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")+""),Boolean.valueOf(true), true);
			Criteria ct = evalExpr.getCriteria(formLinkName,criteriaString);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria. Exception captured ::::",e );
			throw e;
		}
		finally {
			ExecutionUtil.closeDependencies(refer);
		}
	}

	public static void logError(ExecutionReferencer ref){
		List<com.zoho.deluge.error.Logger> resultantLog = ref.getResultant().getLoggers();
		if(resultantLog != null){
			for(int errInd = 0; errInd < resultantLog.size(); ++errInd){
				com.zoho.deluge.error.Logger logger = resultantLog.get(errInd);
			}
		}
	}

    /**
     * Builds one entity for a form submission from label-keyed values. Components are visited in
     * the order of the form's component map; for each, the submitted value or an action-specific
     * default is normalized by kind (relations to keys, composite groups to group records, users
     * fields to lists, files to paths, date-times to the default zone) and stored under the
     * component's column. Referenced and group records found or invented on the way are added to
     * runTimeApp.
     */
    public static Entity convertValuesToEntity(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean,Long ownerZUID, int actionTypeInt, LiveAppData runTimeApp, DelugeFileSource delugeDataSource)
            throws Exception {
        // Holds the label being processed so the catch block can log which component failed.
        String logstring_ = "";
        try {
            Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
            com.zoho.deluge.query.Table entitytable = new com.zoho.deluge.query.Table(formBean.getTableName());
            // Set to 1 for subforms and passed to getSubFormRelValue, where it scales the negative
            // keys of default rows.
            int subFormCnt = 0;
            ZCForm form = com.zoho.creator.edit.util.BeanCreationUtil.getFormDetails("" + ownerZUID, appBean.getAppLinkName(), formBean.getFormLinkName());
            HashMap<String, FormComponentBean> formComps = formBean.getFormComponents();
            Iterator<String> compNames = formComps.keySet().iterator();
            // Stays -1, so getRowCnt numbers default subform rows by their position instead of a
            // current row number.
            int rowNo = -1;
            while (compNames.hasNext()) {
                String lableName = compNames.next();
                logstring_ = lableName;
                DelugeFormComponentBean compBean = (DelugeFormComponentBean) formComps.get(lableName);
                ZCFormField formField = form.getFormField(compBean.getComponentID());
                // containsKey rather than a null check: a label present with a null value keeps
                // null instead of taking the default.
                Object value = columnValues.containsKey(lableName)?columnValues.get(lableName):ComponentUtil.getColumnDefaultValueForExecution(actionTypeInt, formField);
                logger.log(Level.INFO, "convert vals to lableName----{0}-----{1,e}", new Object[]{lableName, value});
                // The record link label reads its value from the record link column key when the
                // submission carries it.
                if (lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
                    value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
                }
                String columnName = compBean.getColumnName();
                if (columnName != null) {
                    if (DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null) {
                        // The payment subform is stored under its relation table name; a
                        // DataObject value is replaced by the payment record key from
                        // getPaymentDetail.
                        if (compBean.isSubForm() && compBean.getLabelName().equals(DataModelConstants.LABEL_ZC_PAYMENT)) {
                            columnName = compBean.getRelTableName();
                            if (value instanceof DataObject) {
                                value = getPaymentDetail(""+ownerZUID, runTimeApp, compBean, (DataObject) value);
                            }
                        } else if (compBean.isSubForm()) {
                            Form_SubForm_Field subFormField = formField.getFormSubFormFieldEntity();
                            subFormCnt = 1;
                            columnName = compBean.getRelTableName();
                            if (value instanceof DataObject) {
                                HashMap<String, String> subFormRowHash = new HashMap<>();
                                // subformrowhash maps record link ids, as strings, to the row
                                // numbers used on the client.
                                if(columnValues.containsKey("subformrowhash")) subFormRowHash = (HashMap)columnValues.get("subformrowhash");
                                // The DataObject is replaced by the list of subform row keys,
                                // permanent or temporary.
                                value = getSubFormRelValue(runTimeApp, compBean, value, subFormCnt, subFormField.getDefRows(), actionTypeInt, rowNo,subFormRowHash, delugeDataSource);
                            }
                        } else {
                            columnName = compBean.getRelTableName();
                            // Any non-null value other than an empty string or -Select- is
                            // resolved against the referenced form.
                            if (value != null && !value.equals("") && !value.equals("-Select-") || (value instanceof ArrayList && !((List) value).isEmpty())) {
                                Object orginalValue = value;
                                Object workflowValue = new ArrayList<>();
                                // isPK false makes getRelObject match the field's own column
                                // values rather than keys; the result holds the found keys under
                                // pks and the matching values under values.
                                HashMap valueHash = getRelObject(runTimeApp, compBean, value, false, columnValues);
                                if (valueHash != null) {
                                    value = valueHash.get("pks");
                                    workflowValue = valueHash.get("values");
                                } else if (compBean.isSingleSelectComponent() && !compBean.isLookup()) {
                                    value = null;// Special handling needed as value will not be passed as List for single select Related form
                                    List newList = new ArrayList();
                                    newList.add(orginalValue);
                                    orginalValue = newList;
                                }
                                // Values missing from the referenced form get placeholder records
                                // unless the action is success-type or the field is a lookup. This
                                // happens when nothing was found or when fewer keys than submitted
                                // values came back.
                                if ((value == null || (value instanceof ArrayList && (((List) value).isEmpty() || ((List) value).size() != ((List) orginalValue).size()))) && !BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt) && !compBean.isLookup()) {
                                    List orginalVal = (List) orginalValue;
                                    List workflowValueList = (List) workflowValue;
                                    DelugeFormBean refNView = compBean.getRefNView();
                                    HashMap pkValueHash = new HashMap();
                                    List<Object> pks = new ArrayList<>();
                                    long pkVal = 0;
                                    // Example: submitted [a, b, c], found values [b] with keys
                                    // [501]: a becomes placeholder key -1, b keeps 501, c becomes
                                    // -2, giving [-1, 501, -2]. pkVal restarts at 0 for each
                                    // component.
                                    for (int eachInd = 0; eachInd < orginalVal.size(); eachInd++) {
                                        Object actValue = orginalVal.get(eachInd);
                                        if (workflowValueList.contains(actValue)) {
                                            int wfValueIndex = workflowValueList.indexOf(actValue);
                                            pks.add(((List) value).get(wfValueIndex));
                                        } else {
                                            pkVal -= 1;
                                            Row row = new Row(refNView.getTableName());
                                            Row pickListRow = row;
                                            // Placeholder rows carry only the key and the field
                                            // column.
                                            pickListRow.set(refNView.getPk(), pkVal);
                                            pickListRow.set(compBean.getColumnName(), orginalVal.get(eachInd));
                                            Entity refEntity = Util.convertRowToEntity(pickListRow, refNView.getPk());
                                            pks.add(refEntity.getValue(refNView.getPk()));
                                            // Passed with form-exists and same-app both true, so
                                            // it is merged into the referenced form already held
                                            // by runTimeApp.
                                            addEntityToForm(compBean, refEntity, runTimeApp, true, true, false);
                                        }
                                    }
                                    // Single-selects on related forms keep only the first key;
                                    // everything else keeps the list.
                                    value = (compBean.isSingleSelectComponent() && !compBean.isLookup() && !pks.isEmpty()) ? pks.get(0) : pks;
                                }
                            } else if (compBean.isLookup() && compBean.isMultiSelectComponent() && "".equals(value)) {
                                // An empty string for a multi-select lookup becomes an empty list.
                                value = new ArrayList();
                            }
                        }
                    }
                    // For component type 29 a value stored under the column name wins, then one
                    // under othersVal followed by the component id.
                    if (compBean.getComponentType() == 29) {
                        if (columnValues.containsKey(columnName)) {
                            value = columnValues.get(columnName);
                        } else if (columnValues.containsKey("othersVal" + compBean.getComponentID())) {
                            value = columnValues.get("othersVal" + compBean.getComponentID());
                        }
                    }
                    // Multi-select users values always end as a mutable ArrayList: a String[] is
                    // copied, a comma-separated string is trimmed and split, so " a,b " gives [a,
                    // b], an empty string gives [] and null gives [].
                    if (compBean.isMultiSelectUsersField()) {
                        if (value != null) {
                            if (value instanceof String[]) {
                                value = new ArrayList<>(Arrays.asList((String[]) value));
                            } else if (!(value instanceof ArrayList)) {
                                String[] userNames = (((String)value).trim().equals("")) ? new String[]{} : ((String)value).trim().split(",");
                                value = new ArrayList<>(Arrays.asList(userNames));
                            }
                        } else {
                            value = new ArrayList();
                        }
                    }
                    // Group fields store a key in the main column: the submitted CompositeData
                    // becomes a group record keyed by its recID, or by a new temporary key when
                    // recID is missing, empty or the text null.
                    if (compBean.isGroupField()) {
                        Long pkValue = null;
                        if (value instanceof Long) {
                            logger.log(Level.SEVERE, "LONG VAL----{0}---{1,e}----{2}", new Object[]{columnName, value, actionTypeInt});
                        }
                        if (value != null) {
                            CompositeData compositeData = (CompositeData) value;
                            if(!compositeData.isValEmpty()) {
                                String tableName = compBean.getRefNViewTableName();
                                com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
                                HashMap compositeMap = compositeData.getRecordMap();
                                Entity groupEntity = new Entity(tableName, compBean.getRefNViewPK());
                                // recID must be a decimal string when present, since it is cast to
                                // String and parsed.
                                if(compositeMap.get("recID")!=null && !compositeMap.get("recID").toString().isEmpty() && !("null".equalsIgnoreCase(compositeMap.get("recID").toString()))) {
                                    pkValue = Long.valueOf((String) compositeMap.get("recID"));
                                } else {
                                    // getNextTemporaryPK reads the entity set of the component's
                                    // referenced form from runTimeApp.
                                    pkValue = getNextTemporaryPK(runTimeApp, compBean);
                                }
                                // The key column follows the tableName_PK naming of getTablePK,
                                // and each group component's value is read from the composite map
                                // by label.
                                groupEntity.addColumn(Util.convertToColumnValObj(table, getTablePK(tableName), pkValue));
                                List<FormComponentBean> compList = compBean.getGroupComponents();
                                for (FormComponentBean groupComponent : compList) {
                                    groupEntity.addColumn(Util.convertToColumnValObj(table, groupComponent.getColumnName(), compositeMap.get(groupComponent.getLabelName())));
                                }
                                Long formID = compBean.getGroupFormId();
                                boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionTypeInt);
                                // A group form already in the app gets the record as its current
                                // entity; a temporary key is not added to the set again, while a
                                // saved key is added and marked current with this action's
                                // dual-record flag. A new form is created with the record as both
                                // member and current entity.
                                if (runTimeApp.containsForm(formID)) {
                                    RunTimeForm existingForm = runTimeApp.getForm(formID);
                                    EntitySet existingEntitySet = existingForm.getEntitySet();
                                    if (existingEntitySet.isTemporaryPK(pkValue)) {
                                        existingEntitySet.addCurrentEntity(groupEntity, false);
                                    } else {
                                        existingEntitySet.addEntity(groupEntity);
                                        existingEntitySet.addCurrentEntity(groupEntity, isDualRecordInvolvedAction);
                                    }
                                } else {
                                    EntitySet groupEntitySet = EntitySet.getInstance();
                                    groupEntitySet.addEntity(groupEntity);
                                    groupEntitySet.addCurrentEntity(groupEntity, isDualRecordInvolvedAction);
                                    RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formID, tableName, groupEntitySet);
                                    runTimeApp.addForm(runTimeForm);
                                }
                            }
                        }
                        // The main column receives the group key, or null when no value or an
                        // empty composite was submitted.
                        entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, pkValue));
                    } else {
                        if (compBean.isFileBasedComponent()) {
                            int compType = compBean.getComponentType();
                            value = DelugeUtil.getProperFilePath(value, delugeDataSource, compType, false);
                            entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                            // continue moves to the next component right after storing the file
                            // path.
                            continue;
                        } else if (columnName.equals(formBean.getBasedIDColumn()) && value != null || !columnName.equals(formBean.getBasedIDColumn())) {
                            NViewComponent nviewcomp = formBean.getNViewCompDetail(compBean.getLabelName());
                            // For lookups the date-time test uses the referenced form's display
                            // component.
                            if (nviewcomp.isLookup() && nviewcomp.getRefNView() != null) {
                                nviewcomp.getRefNView().loadNViewCompDetails();
                                nviewcomp = nviewcomp.getRefNView().getNViewCompDetail(nviewcomp.getRefNViewComp());
                            }
                            if (nviewcomp != null && nviewcomp.isDateTimeComponent() && value != null && (value instanceof Timestamp || value instanceof Date)) {
                                // Date-time values are moved from the app's time zone to the
                                // default zone, and a java.util.Date is first wrapped as a
                                // Timestamp.
                                value = DataTypes.convertTimeZone((value instanceof Timestamp)?((Timestamp)value):new Timestamp(((Date)value).getTime()), nviewcomp.getNView().getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
                            }
                            entity.addColumn(Util.convertToColumnValObj(entitytable, columnName, value));
                        }
                    }
                }
            }
            // Subform row actions also carry the row number, which must be a String in
            // columnValues.
            if (DelugeUtil.isSubFormRowAction(actionTypeInt)) {
                entity.addColumn(Util.convertToColumnValObj(entitytable, "rowNo", (String) columnValues.get("rowNo")));
            }
            // The key is copied only for stateful forms and only when the submission has it.
            if (!formBean.isStatelessForm() && columnValues.containsKey(formBean.getPk()))
            {
               entity.addColumn(Util.convertToColumnValObj(entitytable, formBean.getPk(),columnValues.get(formBean.getPk())));
            }
            return entity;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "error thrown {0}.", logstring_);
            logger.log(Level.SEVERE, "Exception captured ::::", ex);
            throw ex;
        }
    }
    
    /**
     * Builds a referencer with action type 11 over a runtime app holding one empty runtime form
     * for formLinkName, so scripts see the form but no records. The caller must close it.
     */
    public static ExecutionReferencer getEmptyReferencer(String appLink, String formLinkName, HashMap<String, Object> systemProps, Long fileID) throws Exception {
    	SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(11), systemProps);
        String adminZuid = sysProp.getAdminZuID().toString();
        DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(adminZuid, appLink);

        DelugeFileSource delugeDataSource = new CreatorDelugeFileSource();
        LiveAppData runTimeApp = new LiveAppData(adminZuid,symbolTable.getAppID());
        CreatorDelugeDataSource liveData = new CreatorDelugeDataSource(runTimeApp, delugeDataSource);
        DelugeImpl external = DelugeImpl.getInstance(sysProp, liveData.getDelugFileSource());
        ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null, sysProp.getAdminZuID(), sysProp);
        MickyImpl qryInterface = new MickyImpl();
        DataSource datasource = new DataSourceImpl(symbolTable, external);
        external.setDataSource(datasource);
        DelugeFormBean formBean = (DelugeFormBean) symbolTable.getFormBean(formLinkName);
        RunTimeForm runTimeForm = LiveFormData.getInstance(formBean.getFormID(), formBean.getTableName());
        runTimeApp.addForm(runTimeForm);
        ExecutionReferencer referencer = ExecutionReferencer.getInstance(symbolTable, runTimeApp, runTimeForm, external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(11));
        VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, true);
        referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
        return referencer;
    }
    
    /**
     * Runs a lookup filter script for one lookup field, on the main form or inside a subform, with
     * a query for up to 200 referenced records and their display columns. The referencer built for
     * it is closed in the finally block.
     */
    public static Resultant processLookup(ZCApplication app, ZCForm form, ZCFormField subFormField, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, Long fileID, Long lookupCompID) throws Exception {
    	ExecutionReferencer referencer = null;
        try {
	        String formLinkName = form.getFormLinkName();
	        SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
	        String appLink = app.getApplicationLinkName();
	        String adminZuid = sysProp.getAdminZuID().toString();
	        DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
	        String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true, true);
	        DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(adminZuid, appLink);
	        DelugeFormBean parentFormBean = (DelugeFormBean) symbolTable.getFormBean(formLinkName);
	        NView refNView;
	        
	        List<Long> columns = new ArrayList<>();
	        Map<Long, Long> fieldsMap = new HashMap<>();
	        SelectQuery qryObj = null;
	        DelugeFormBean lookupFormBean = null;
	        RelatedFormComponentBean lookupCompBean = null;
	        DelugeFormComponentBean formCompBean = null;
	        ZCFormField formField = null;
	
	        // A subform lookup is resolved inside the subform's referenced form; a failure loading
	        // the lookup form's components is logged and the run continues with what is loaded.
	        if (subFormField != null) {
	            DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(subFormField.getFormComponentId());
	            DelugeFormBean subformBean = subformCompBean.getRefNView();
	            subformBean.loadNViewCompDetails();
	            formCompBean = (DelugeFormComponentBean) subformBean.getFormComponentBean(lookupCompID);
	            lookupCompBean = (RelatedFormComponentBean) formCompBean;
	            lookupFormBean = lookupCompBean.getRefNView();
	            try {
	                lookupFormBean.loadNViewCompDetails();
	            } catch (Exception ex) {
	                logger.log(Level.SEVERE, "Unable to get form fields for inline subform : {0}", subformBean.getFormLinkName());
	                logger.log(Level.SEVERE, "Exception captured ::::", ex);
	            }
	            // Inline subforms use a referencer built from the subform bean with action type
	            // 11; the metadata field is also taken from the subform's referenced form.
	            referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);
	            formField = form.getFormField(subFormField.getFormComponentId());
	            formField = formField.getRefForm().getFormField(lookupCompID);
	        } else {
	            formCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(lookupCompID);
	            lookupCompBean = (RelatedFormComponentBean) formCompBean;
	            lookupFormBean = lookupCompBean.getRefNView();
	            referencer = execution.getReferencerBasedForm(Integer.valueOf(11), formLinkName, systemProps, workflowTempHash);
	            formField = form.getFormField(lookupCompID);
	        }
	        
	        VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, true);
	        referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
	        // Lookup execution fetches at most 200 records
	        qryObj = new SelectQuery(new com.zoho.deluge.query.Table(lookupFormBean.getTableName()));
	        SelectQuery childQuery;
	        // The query always selects the lookup form's key and based-id column.
	        qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getPk()));
	        qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getBasedIDColumn()));
	        qryObj.setRange(new Range(1, 200));
	
	        NViewComponent recLinkIDComp = lookupFormBean.getNViewCompDetail(lookupCompBean.getRefNViewComp());
	        // columns starts with the referenced display component's id, followed by one id per
	        // combined display field.
	        columns.add(recLinkIDComp.getComponentID());
	
	        Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();
	        while (combinedLookupItr.hasNext()) {
	            ZCFormField displayField = combinedLookupItr.next();
	            columns.add(displayField.getFormComponentId());
	            // fieldsMap keys are group sub-component ids, so a display field belonging to a
	            // composite already added is not selected again.
	            if (!fieldsMap.containsKey(displayField.getFormComponentId())) {
	                if (displayField.isCompositeComponent()) {// Composite fields are fetched through a separate related query
	                    // For a composite display field the selected column below becomes the
	                    // group field's column, while columns keeps the sub-field's id.
	                    displayField = displayField.getGroupField();
	                    refNView = formCompBean.getRefNView();
	                    refNView.loadNViewCompDetails();
	                    NViewComponent groupField = refNView.getNViewCompDetail(displayField.getFormComponentId());
	                    String groupTableName = groupField.getRefNViewTableName();
	                    String groupTablePk = groupField.getRefNViewPK();
	                    childQuery = new SelectQuery(new com.zoho.deluge.query.Table(groupTableName));
	                    childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName), groupTablePk));
	                    childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(refNView.getTableName(), refNView.getTableName()), refNView.getPk()));
	                    List<NViewComponent> compList = groupField.getGroupComponents();
	                    for (NViewComponent groupComponent : compList) {
	                        // Group columns are selected through an aliased table
	                        childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName, groupTableName), groupComponent.getColumnName()));
	                        // fieldsMap records, for each group sub-component id, the composite
	                        // display field it belongs to.
	                        fieldsMap.put(groupComponent.getComponentID(), displayField.getFormComponentId());
	                    }
	                    childQuery.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), null, 8));
	                    Join refJoin = new Join(new Table(refNView.getTableName()), new Table(groupTableName), new String[]{groupField.getColumnName()}, new String[]{groupTablePk}, 1);
	                    childQuery.addJoin(refJoin);
	                    RelatedQuery relQuery = new RelatedQuery(new com.zoho.deluge.query.Table(refNView.getTableName()), groupField.getColumnName(), childQuery, groupTableName, new com.zoho.deluge.query.Column(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getPk()), groupTablePk, true);
	                    qryObj.addSubQueries(relQuery);
	                }
	                qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), displayField.getColumnName()));
	            }
	        }
	        Resultant result = executeLookupCriteria(referencer, script, lookupFormBean, columns, qryObj, fieldsMap);
	        return result;
        } finally {
        	closeDependencies(referencer);
        }
    }

	/**
	 * Turns one client action map into a JavaScript statement. Returns an empty string when
	 * FUNCTION_NAME is missing and null for an unknown function name. Form, field and subform
	 * names, the row count and the text value are JavaScript-encoded unless the request is a V1 or
	 * V2 API call.
	 */
	public static String generateJs(Map<String,Object> clientAction, Map<String,Object> formDetails) throws Exception
	{
		String functionName=(String)clientAction.get("FUNCTION_NAME");
		String qu="\"";
		String squ="'";
		String comma=",";
		boolean isSubform=clientAction.containsKey("IS_SUBFORM")?(Boolean)clientAction.get("IS_SUBFORM"):false;
		Object value=clientAction.containsKey("fieldValue")?clientAction.get("fieldValue"):null;
		String formLinkName=clientAction.containsKey("formName")?(String)clientAction.get("formName"):"";
		String fieldLinkName=clientAction.containsKey("fieldName")?(String)clientAction.get("fieldName"):"";
		String subformField=clientAction.containsKey("subFormName")?(String)clientAction.get("subFormName"):"";
		// Row count is read only for subform actions that come with formDetails.
		String rowCnt=isSubform && formDetails!=null?(String)formDetails.get("rowCnt"):null;
		// String.valueOf turns a null value into the text null.
		String textValue=String.valueOf(value);
		if(functionName==null)
		{
			return "";
		}
		if(!ApiUtil.isV1Api() && (AuthUtil.variables.get()==null || !AuthUtil.variables.get().isV2Api()))
		{
			formLinkName=encodeJsText(formLinkName);
			fieldLinkName=encodeJsText(fieldLinkName);
			subformField=encodeJsText(subformField);
			rowCnt=encodeJsText(rowCnt);
			textValue=encodeJsText(textValue);
		}
		if(functionName.equals("hide"))
		{
			if(isSubform)
			{
				// Subform variants all call subFormFieldJSTask, differing in the leading numeric
				// code and in argument layout.
				return "subFormFieldJSTask(10,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else
			{
				// Example: form orders and field qty give hideComponent("orders","qty", recType);
				// followed by a newline.
				return "hideComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("show"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(11,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else
			{
				return "showComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("enable"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(14,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null ,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else
			{
				return "enableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("disable"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(15, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else
			{
				return "disableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("select"))
		{
			return "selectValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+value+", recType);\n";
		}
		else if(functionName.equals("deselect"))
		{
			return "deSelectValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+value+",recType);\n";
		}
		else if(functionName.equals("selectall"))
		{
			return "selectAllValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("deselectall"))
		{
			return "deSelectAllValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("clear"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(9,"+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+qu+", null, "+qu+subformField+qu+", 29, 99, recType);\n";
			}
			else
			{
				return "clearComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("add"))
		{
			return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+textValue+qu+",recType);\n";
		}
		else if(functionName.equals("append"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(1005, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+textValue+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 29, 99, recType);\n";
			}
			else
			{
				return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+textValue+qu+",recType);\n";
			}
		}
		else if(functionName.equals("alert"))
		{
			return "jsalert("+qu+textValue+qu+");\n";
		}
		else if(functionName.equals("setvariable"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(12, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+textValue+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 1, 99, recType);";
			}
			else
			{
				return "setValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+textValue+qu+", recType);\n";
			}
		}
		else if(functionName.equals("reload"))
		{
			return "reloadForm("+qu+formLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("openUrl"))
	  	{
			// URL, window type and window argument are wrapped in single quotes and encoded under
			// the same API check as above.
			String urlString=(String)clientAction.get("urlString");
			String windowType=(String)clientAction.get("windowType");
			String param=(String)clientAction.get("windowSpecificArgument");
			if(!ApiUtil.isV1Api() && (AuthUtil.variables.get()==null || !AuthUtil.variables.get().isV2Api()))
			{
				urlString=IAMEncoder.encodeJavaScript(urlString);
				windowType=IAMEncoder.encodeJavaScript(windowType);
				param=IAMEncoder.encodeJavaScript(param);
			}
			return "openWindowTask("+squ+urlString+squ+comma+squ+windowType+squ+comma+squ+param+squ+");";
	  	}
		return null;
	}
	
	/**
	 * Null stays null, so a missing row count is concatenated as the text null.
	 */
	private static String encodeJsText(String text)
	{
		return text==null?null:IAMEncoder.encodeJavaScript(text);
	}
	
	/**
	 * Gives the system properties a new ExecutionLimit; doAllSyncronization later persists the
	 * limit it finds there.
	 */
	public static void updateExecutionLimit(DelugeSystemProps sysProp)throws Exception
	{
		ExecutionLimit limit=new ExecutionLimit();
		sysProp.setExecutionLimit(limit);
	}
	
	/**
	 * Builds the field-script error message: the display text depends on isAdminUser, while the
	 * logged text is always built as for an admin and recorded through getLogDetail into
	 * workflowTempHash.
	 */
	public static String addFieldScriptLog(int actionTypeInteger, String subformCompName, boolean isAdminUser, Hashtable workflowTempHash, Long appID, String sharedBy , String formLinkName, ExecutionException e) throws JSONException
	{
		String errorHdr = DelugeCommonUtil.getHeaderMsg(actionTypeInteger, subformCompName, Boolean.FALSE);
		String forDisplay = ErrorUtil.generateErrorMessage(e, isAdminUser, errorHdr);
		String exactError = ErrorUtil.generateErrorMessage(e, Boolean.TRUE, errorHdr);
		BasicExecutionUtil.getLogDetail(errorHdr, e.getMessage(), exactError, workflowTempHash);
		return forDisplay;
	}
	
	/**
	 * Runs a form validate or success script for a record context, updates the context's statement
	 * and time counters, then either reports a failure into the context's results and app logs or
	 * writes the changed entities back into the context.
	 */
	public static Resultant executeDelugeScriptOnValidateOrSuccess(FormRecordContext formrecordContext, int actionTypeInt, Long fileID, String script) throws Exception 
	{
		Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
		Long appID = formrecordContext.getMainContext().getApplicationId();
		ZCForm form = formrecordContext.getMainContext().getForm();
		String applink = formrecordContext.getMainContext().getApplication().getApplicationLinkName();
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		Resultant resultant = null;
		ExecutionReferencer referencer  = null;
		try
		{
			referencer = getReferencerObject(formrecordContext, null, actionTypeInt);
			// With neither file id nor script given, the form's own action script is used;
			// validate-type actions first run calculateZiaFieldValues on the template variables.
			if (fileID == null && script == null) 
			{
				if (BasicExecutionUtil.isValidateTypeExecution(actionTypeInt)) 
				{
					DelugeCommonUtil.calculateZiaFieldValues(form, formrecordContext.getWorkflowTemplateVars());
				}
				else if (BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt)) 
				{

				}
				fileID = DelugeCommonUtil.getFormActionScript(zuid, applink, form.getFormLinkName(), actionTypeInt);
				script = DelugeCommonUtil.getScript(fileID, zuid);
			}
			
			// The file id and counters are set before the variable store lookup and the run.
			referencer.setFileID(fileID);
			// With the new limit, the run is seeded with the statements already counted for this
			// action type.
			if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
				referencer.getResultant().setTotalStatements(formrecordContext.getTotalDelugeLineExecuted(actionTypeInt));
			}
			referencer.getResultant().setBlueprintFunctionStatementCount(formrecordContext.getBlueprintFunctionStatementCount());
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, DelugeUtil.isUpdateRestrictedActions(actionTypeInt));
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			Long startTime = System.currentTimeMillis();
			resultant = execution.executeScript(formrecordContext, referencer, script, null, actionTypeInt);
			// New limit: the resultant's total, which started from the seeded count, replaces the
			// context count. Old mode: the context adds this run's total, e.g. 40 before and 15
			// reported gives 55.
			if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
				formrecordContext.setTotalDelugeLineExeucted(actionTypeInt, resultant.getTotalStatements());
			}
			else {
				formrecordContext.setTotalDelugeLineExeucted(actionTypeInt, formrecordContext.getTotalDelugeLineExecuted(actionTypeInt) + resultant.getTotalStatements());
			}
			
			formrecordContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
			
			try {
				// Integer division by 60000 records whole minutes, so a 59-second run adds 0 and a
				// 90-second run adds 1. Failures in this block are logged and ignored.
				Long totalTimeTaken = (System.currentTimeMillis() - startTime)/60000l;
				formrecordContext.setTotalExecutionTimeTaken(actionTypeInt, formrecordContext.getTotalExecutionTimeTaken(actionTypeInt) + totalTimeTaken);
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN ::::", e);
			}
		}
		finally 
		{
			// The data source is closed here, before the result handling below.
			closeDependencies(referencer);
		}
		
		if (resultant.isFailure()) 
		{
			ExecutionException eex = resultant.getExecException();
			String headerMsg = DelugeCommonUtil.getHeaderMsg(actionTypeInt, Boolean.FALSE);
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
			String exactError = ErrorUtil.generateErrorMessage(eex, Boolean.TRUE, headerMsg);
			// Submit actions report only non-terminate errors into the validate results; commit
			// actions always report into the commit results.
			if (BasicExecutionUtil.isSubmitAction(actionTypeInt) && !BasicExecutionUtil.isTerminateError(eex)) 
			{
				recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
				BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
			}
			else if (BasicExecutionUtil.isCommitAction(actionTypeInt)) 
			{
				recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
				BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
			}
			JSONArray resultantArray = new JSONArray();
			if(resultant.getLoggers() != null) {
			ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getLoggers(), actionTypeInt, resultant.getRunTimeApp().getAppID());
			}
			HashMap ErrorMap = new HashMap();
			// Each logger JSON with infoValue overwrites the Log entry, so the last one found is
			// sent with the app log.
			for (int i = 0; i < resultantArray.length(); i++) {
				JSONObject json = resultantArray.getJSONObject(i);
				Iterator key = json.keys();
				while (key.hasNext()) {
					String k = (String) key.next();
					if (k.equals("infoValue")) {
						ErrorMap.put("Log", json.get(k));
						break;
					}
				}
			}
			AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionTypeInt);
			AppLogsUtil.formActionLog(form.getApplicationId(), (form.getFormId()), action, eex, ErrorMap);
		}
		else
		{
			// Action type 1 clears any alert; action types 12 and 5 with a pending alert are only
			// logged.
			if (actionTypeInt == 1) 
			{
				recordContextResult.getOnValidateResults().setAlertMessage(null);
			}
			else if ((actionTypeInt == 12 || actionTypeInt == 5) && (recordContextResult.getOnValidateResults().getAlertMessage()!=null && recordContextResult.getOnValidateResults().getAlertMessage().length()>0))
			{
				logger.log(Level.SEVERE,"Alert without Cancel Submit in OnEdit-OnValidate");
			}
			RunTimeApp runTimeApp = resultant.getRunTimeApp();

			// Copies the run's entity values back into the record context.
			ComponentUtil.convertEntityToHash(formrecordContext, form, runTimeApp, actionTypeInt);	
		}
		return resultant;
	}
	
	/**
	 * sharedBy and the login zuid come as strings from the base context and are parsed with
	 * Long.valueOf.
	 */
	public static HashMap<String, Object> getSystemPropertiesMap(BaseContext baseContext,String appLinkName) throws DataAccessException,MissingMetaObjectException 
	{
		return getSystemProps(Long.valueOf(baseContext.getSharedBy()), Long.valueOf(baseContext.getLoginUserZuid()), baseContext.getSharedByDisp(),
				baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), appLinkName, baseContext.getIpAddress());
	}
	
	/**
	 * Collects system properties from a template hash, trying several keys per value. Example for
	 * the admin display name: MICKEY_ADMIN, then System.adminuser, then the lower-cased third key;
	 * the first non-null wins. Zuids may be Long or numeric strings, because their toString is
	 * parsed.
	 */
	public static HashMap<String,Object> getSystemPropertiesMap(Hashtable workflowTempHash) throws DataAccessException,MissingMetaObjectException  {
		Object adminZUIDObj=workflowTempHash.get("System.adminZUID");
		Long adminZUID=adminZUIDObj!=null?Long.valueOf(adminZUIDObj.toString()):null;
		Object loginZUIDObj=workflowTempHash.get("System.loginZUID");
		Long loginUserZUID=loginZUIDObj!=null?Long.valueOf(loginZUIDObj.toString()):null;
		String appLinkName=(String)workflowTempHash.get("System.appname");
		String sharedByDisp=(String)workflowTempHash.get("MICKEY_ADMIN");
		if(sharedByDisp==null) {
			sharedByDisp=(String)workflowTempHash.get("System.adminuser");
			// toLowerCase is applied to the key literal, so the hash must hold that key in lower
			// case.
			sharedByDisp=sharedByDisp==null?(String)workflowTempHash.get("ZOHO.adminuser".toLowerCase()):sharedByDisp;
		}
		String adminMail=(String)workflowTempHash.get("MICKEY_ADMINMAILID");
		if(adminMail==null) {
			adminMail=(String)workflowTempHash.get("System.adminuserid");
			adminMail=adminMail==null?(String)workflowTempHash.get("System.adminmailid"):adminMail;
			adminMail=adminMail==null?(String)workflowTempHash.get("ZOHO.adminuserid".toLowerCase()):adminMail;
		}
		
		String loginUserDisp=(String)workflowTempHash.get("MICKEY_USER");
		if(loginUserDisp==null) {
			loginUserDisp=(String)workflowTempHash.get("System.loginuser");
			loginUserDisp=loginUserDisp==null?(String)workflowTempHash.get("ZOHO.loginuser".toLowerCase()):loginUserDisp;
		}
		String loginMail=(String)workflowTempHash.get("MICKEY_USERMAILID");
		if(loginMail ==null) {
			loginMail =(String)workflowTempHash.get("System.loginuserid");
			loginMail =loginMail ==null?(String)workflowTempHash.get("System.loginmailid"):loginMail;
			loginMail =loginMail ==null?(String)workflowTempHash.get("ZOHO.loginuserid".toLowerCase()):loginMail;
		}
		
		String ipAddress =(String)workflowTempHash.get("CURRENT_IP_ADDRESS");
		if(ipAddress ==null) {
			ipAddress =(String)workflowTempHash.get("System.ipaddress");
			ipAddress =ipAddress ==null?(String)workflowTempHash.get("ZOHO.ipaddress".toLowerCase()):ipAddress;
		}
		if(appLinkName==null) {
			appLinkName=(String)workflowTempHash.get("ZOHO.appname".toLowerCase());
		}
		
		return getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress);
		
	}
	
	/**
	 * Builds the System.* map scripts see. loginuserid is added only when non-null; the mobile
	 * number key exists only when feature 557 is on and is empty unless the login user is a mobile
	 * portal user.
	 */
	public static HashMap<String,Object> getSystemProps(Long adminZUID,Long loginUserZUID,String sharedByDisp,String adminMail,String loginUserDisp,String loginMail,String appLink,String ipAddress) throws DataAccessException,MissingMetaObjectException
	{
		HashMap<String,Object> systemProps=new HashMap<String,Object>();
		systemProps.put("System.adminZUID",adminZUID);
		systemProps.put("System.loginZUID",loginUserZUID);
		systemProps.put("System.adminuser",sharedByDisp);
		systemProps.put("System.adminuserid",adminMail);
		systemProps.put("System.loginuser",loginUserDisp);
		if(loginMail!=null)
		{
			systemProps.put("System.loginuserid",loginMail);
		}
		if (FeatureUtil.isFeatureEnabled(557)) 
		{
			String loginUserMobNo = "";
			if (loginUserZUID != null && ClientPortalUtil.isMobilePortalUser(loginUserZUID)) {
				loginUserMobNo = ClientPortalUtil.getMobileNumber(loginUserZUID);
			}
			systemProps.put("System.loginusermobno", loginUserMobNo);
		}
		// Date and time are taken from two separate clock reads.
		systemProps.put("System.currentdate",new java.sql.Date(System.currentTimeMillis()));
		systemProps.put("System.currenttime",new Timestamp(System.currentTimeMillis()));
		try {
			if(appLink != null && !appLink.isEmpty())
			{
				// For environment apps under the new sandbox, the production link name is used;
				// any failure, including from the sandbox checks, becomes a
				// MissingMetaObjectException.
				systemProps.put("System.appname",(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink)) ? EnvironmentUtil.getProductionAppLinkName(appLink) : appLink);
			}
			else
			{
				logger.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
			}
		}
		catch (Exception e) 
		{
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}

		systemProps.put("System.ipaddress",ipAddress);
		try {
			if(appLink != null && !appLink.isEmpty())
			{
				// Example: admin display owner and app link crm give /owner/crm/; a null display
				// name yields /null/crm/.
				String appURI = "/"+sharedByDisp+"/" + ((FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink)) ? EnvironmentUtil.getAppLiveUrl(appLink) : appLink) + "/";
				systemProps.put("System.appuri",appURI);
			}
			else
			{
				logger.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
			}
		}
		catch (Exception e) 
		{
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}
		// App.Language is read from TranslationUtil.appLanguage and may be null.
		String appLang = (String) TranslationUtil.appLanguage.get();
		systemProps.put("App.Language", appLang);
		// These null checks only log; the map is returned whatever is missing.
		try
		{
			if(adminZUID==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for adminZUID");
			}
			if(loginUserZUID==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for loginUserZUID");
			}
			if(sharedByDisp==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for sharedByDisp");
			}
			if(adminMail==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for adminMail");
			}
			if(loginUserDisp==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for loginUserDisp");
			}
			if(loginMail==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for loginMail");
			}
			if(appLink==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for appLink");
			}
			if(ipAddress==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for ipAddress");
			}
			if(appLang==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for appLang");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception captured while gettimg system props ::::", e);
		}
		return systemProps;
	}

	/**
	 * Fetches rows by record link id and keeps only the first: group fields also get their key
	 * copied under the label name, and encrypted values are decrypted. Returns an empty set when
	 * nothing matches.
	 */
	public static EntitySet getEntitySet(DelugeFormBean form, Object[] recordLinkIds) throws Exception
	{
		HashMap<String, FormComponentBean> components = form.getFormComponents();
		Iterator<Row> dataLinkSet = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkIds, null);
		EntitySet entitySet = EntitySet.getInstance();
		if (dataLinkSet.hasNext())
		{
			Entity refEntity = Util.convertRowToEntity(dataLinkSet.next(), form.getPk());
			if(!components.keySet().isEmpty())
			{	
				Iterator<String> linkNames = components.keySet().iterator();
				while (linkNames.hasNext())
				{
					String linkName = linkNames.next();
					FormComponentBean nviewComp = components.get(linkName);
					String columnName = nviewComp.getColumnName();
					if(nviewComp.isGroupField())
					{
						refEntity.addOrUpdateColumn( nviewComp.getLabelName(), refEntity.getValue(columnName));
					}
					// Encrypted date (10) and date-time (22) values are decrypted in place
					if( ( nviewComp.getComponentType() == 10 || nviewComp.getComponentType() == 22 ) && nviewComp.getIsEncrypted() )
					{
						ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getFormComponentId());
						refEntity.addOrUpdateColumn(columnName, EARInternalUtil.getActualValue(formField, (String) refEntity.getValue(columnName)));
					}

				}
			}	
			entitySet.addEntity(refEntity, true);
		}
		return entitySet;
	}
	
	/**
	 * Like getEntitySet, but matches keys, keeps the first row only and does no per-component
	 * handling.
	 */
	public static EntitySet getScheduleEntitySet(DelugeFormBean form, Object[] pks) throws DataAccessException
	{
		form.getFormComponents();
		Iterator<Row> dataLinkSet = getRecord(form.getTableName(), form.getPk(), pks, null);
		EntitySet entitySet = EntitySet.getInstance();
		if (dataLinkSet.hasNext())
		{
			Entity refEntity = Util.convertRowToEntity(dataLinkSet.next(), form.getPk());
			entitySet.addEntity(refEntity, true);
		}
		return entitySet;
	}

	/**
	 * Parses a text date in the app's date format: type 10 becomes java.sql.Date, type 22 a
	 * Timestamp moved from the app's time zone to the default zone. A parse failure is logged and
	 * the value returned unchanged; other component types pass through.
	 */
	public static Object convertDateToAppFormat(FormComponentBean nviewComp,Object value)
	{
		switch (nviewComp.getComponentType())
		{
		case 10:
			String userDateFormat = nviewComp.getFormBean().getAppBean().getDateFormat() ;
			String dateVal = value.toString();
			try
			{
				value = DataTypes.convertStringToDate(dateVal,userDateFormat, null, null);
				value = new java.sql.Date(((Date) value).getTime());
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Error while converting value to date. Exception captured ::::",e);
			}
			break;
		case 22:
			userDateFormat = nviewComp.getFormBean().getAppBean().getDateFormat();
			String userTimeZone = nviewComp.getFormBean().getAppBean().getTimeZone();
			dateVal = value.toString();
			try
			{
				value = DataTypes.convertStringToDate(dateVal,userDateFormat,userTimeZone,DataModelConstants.DEFAULTTIMEZONE);
				value = new Timestamp(((Date) value).getTime());
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Error while converting value to date time. Exception captured ::::",e);
			}
			break;
		
		}
		return value;
	}

	/**
	 * Matches one value with operator 0 and returns the first row of the result.
	 */
	public static Row getRecord(String tableName, String columnName, Object pkValue,List<Column> selectColumns )throws DataAccessException
	{
		DataObject recordTableDataObject = getRecordBasedOnPK(tableName, new Criteria(new Column(tableName, columnName), pkValue, 0),selectColumns);
		return recordTableDataObject.getRow(tableName);
	}

	/**
	 * Matches an array of values with operator 8 and returns an iterator over all matching rows.
	 */
	public static Iterator<Row> getRecord(String tableName, String columnName, Object[] pkValues,List<Column> selectColumns )throws DataAccessException
	{
		DataObject recordTableDataObject = getRecordBasedOnPK(tableName, new Criteria(new Column(tableName, columnName), pkValues, 8), selectColumns);
		return recordTableDataObject.getRows(tableName);
	}

	/**
	 * Selects the given columns, or every column when selectColumns is null, under any criterion
	 * despite the name.
	 */
	public static DataObject getRecordBasedOnPK(String tableName, Criteria cri,List<Column> selectColumns) throws DataAccessException {
		com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table(tableName));
		if(selectColumns != null)
		{
			for(int colInd=0;colInd<selectColumns.size();colInd++)
			{
				query.addSelectColumn(selectColumns.get(colInd));
			}
		}
		else
		{
			query.addSelectColumn(new Column(null,"*"));
		}
		query.setCriteria(cri);
		DataObject recordTableDataObject = PopulationUtil.getPersistence().get(query);
		return recordTableDataObject;
	}
	
	/**
	 * Fetches rows whose column matches one of values and, unless isLookup, appends in-memory rows
	 * for the values not found. Nothing is written back to persistence here; the new rows exist
	 * only in the returned DataObject.
	 */
	public static DataObject getOrAddRecord(String tableName, String columnName, Object[] values,List<Column> selectColumns,Boolean isLookup) throws DataAccessException
	{
		com.adventnet.ds.query.SelectQuery fetRecord = new SelectQueryImpl(new Table(tableName));
		if(selectColumns != null)
		{
			for(int colInd=0;colInd<selectColumns.size();colInd++)
			{
				fetRecord.addSelectColumn(selectColumns.get(colInd));
			}
		}
		else
		{
			fetRecord.addSelectColumn(new Column(null,"*"));
		}
		fetRecord.setCriteria(new Criteria(new Column(tableName, columnName), values, 8));
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dObj = pers.get(fetRecord);
		Iterator<Row>  optionsRow = dObj.getRows(tableName);
		// A modifiable copy of values; List.remove drops one occurrence per matching row, so a
		// value repeated in the input can survive the loop.
		List abstracList = Arrays.asList(values);
		List valList = new ArrayList(abstracList);
		while(optionsRow.hasNext())
		{
			Row eachRow = optionsRow.next();
			Object val = eachRow.get(columnName); 
			if(valList.contains(val))
			{
				valList.remove(val);
			}
		}
		// Values not found in the table are added as new rows unless this is a lookup
		if(!isLookup && valList.size() > 0)
		{
			// Record link ids and keys for new rows start from 100 on every call and count up,
			// independent of the table's values.
			long seqNo = 1L;
			long recordLinkID = 100L;
			long pkColumnValue = 100L;
			String pKColumnName = ExecutionUtil.getTablePK(tableName);
			com.adventnet.ds.query.SelectQuery sequenceQry = new SelectQueryImpl(new Table(tableName));
			sequenceQry.addSelectColumn(new Column(null,"*"));
			// Sorts on SEQUENCE_NUMBER; the single row fetched is the one with the greatest
			// sequence number, which is the base for the new rows. An empty table keeps the initial base.
			sequenceQry.addSortColumn(new SortColumn(tableName, "SEQUENCE_NUMBER", false));
			sequenceQry.setRange(new Range(0, 1));
			DataObject dobj = pers.get(sequenceQry);
			Row optionRow = dobj.getRow(tableName);
			if (optionRow != null) {
				seqNo = (Long) optionRow.get("SEQUENCE_NUMBER");
			}
			// Example: a greatest sequence number of 7 and two missing values give rows with
			// sequence numbers 8 and 9, record link ids 101 and 102 and keys 101 and 102.
			for(int eachValInd=0;eachValInd<valList.size();eachValInd++)
			{
				seqNo =seqNo + 1L;
				recordLinkID = recordLinkID + 1L;
				pkColumnValue = pkColumnValue + 1L;

				Object eachVal = valList.get(eachValInd);
				Row eachRow = new Row(tableName);
				eachRow.set(columnName, eachVal);
				eachRow.set("SEQUENCE_NUMBER", seqNo);
				eachRow.set("RECORD_LINK_ID", recordLinkID);
				eachRow.set(pKColumnName, pkColumnValue);

				dObj.addRow(eachRow);
			}
		}
		return dObj;
	}


	/**
	 * Wraps the entity in a one-entity set and routes it to this app's runtime data or to a
	 * participating app, depending on isSameApp.
	 */
	public static void addEntityToForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, boolean isSameApp, boolean tobeMerged)
	{
		EntitySet refEntitySet = EntitySet.getInstance();
		refEntitySet.addEntity(refEntity);
		if(isSameApp)
		{
			addEntityToRunTimeApp(formField, refEntity, runTimeApp, isFormExist, refEntitySet, tobeMerged);
		}
		else
		{
			addEntityForOtherApp(formField, refEntity, runTimeApp, refEntitySet, tobeMerged);
		}
	}


	/**
	 * Adds a group record to its group form. In an existing form, records with temporary keys are
	 * not merged; saved ones are merged or added. Unless tobeMerged, the record also becomes the
	 * current entity, with the dual-record flag only for saved keys.
	 */
	public static void addEntityToGroupForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, int actionType, boolean tobeMerged)
	{
		Long formID = formField.getRefNViewID();
		String tableName = formField.getRefNViewTableName();
		RunTimeForm refRunTimeForm;
		if(isFormExist)
		{
			refRunTimeForm = runTimeApp.getForm(formID);
			EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
			if(!existingEntitySet.isTemporaryPK(refEntity.getPK()))
			{
				mergeOrAddEntity(refEntity, existingEntitySet);
			}
		}
		else
		{
			EntitySet refEntitySet = EntitySet.getInstance();
			refEntitySet.addEntity(refEntity);
			refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, tableName, refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
		if(!tobeMerged)
		{
			EntitySet entitySet = refRunTimeForm.getEntitySet();
			if(entitySet.isTemporaryPK(refEntity.getPK()))
			{
 				entitySet.addCurrentEntity(refEntity, false);
			}
			else
			{	
				entitySet.addCurrentEntity(refEntity, DelugeUtil.isDualRecordInvolvedAction(actionType));
			}
		}
	}

	/**
	 * Merges the entity into the referenced form when present, or creates the form from
	 * refEntitySet; for subforms not being merged, a clone is also registered as a current entity.
	 */
	private static void addEntityToRunTimeApp(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, EntitySet refEntitySet, boolean tobeMerged)
	{

		DelugeFormBean refForm = formField.getRefNView();
		String tableName = refForm.getTableName();
		Long formID = refForm.getFormID();
		RunTimeForm refRunTimeForm;
		if(isFormExist)
		{
			refRunTimeForm = runTimeApp.getForm(formID);
			EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
			mergeOrAddEntity(refEntity, existingEntitySet);
		}
		else
		{
			refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, tableName, refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
		if(formField.isSubForm() && !tobeMerged) {
			refRunTimeForm.getEntitySet().addClonedCurrentEntity(refEntity);
		}
	}

	/**
	 * Finds or creates the participating runtime app for the referenced form's app, owned by the
	 * field's owner zuid, then adds the entity there, checking form presence in that app.
	 */
	private static void addEntityForOtherApp(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, EntitySet refEntitySet, boolean tobeMerged)
	{
		Long otherAppId = formField.getRefNView().getAppBean().getAppID();
		Long formID = formField.getRefNViewID();
		LiveAppData refRunTimeApp;
		if(runTimeApp.containsApp(otherAppId))
		{
			refRunTimeApp = (LiveAppData) runTimeApp.getApp(otherAppId);
		}
		else
		{
			refRunTimeApp = new LiveAppData(""+formField.getOwnerZUID(), otherAppId);
			runTimeApp.addParticipatingApp(refRunTimeApp);
		}
		addEntityToRunTimeApp(formField, refEntity, refRunTimeApp, refRunTimeApp.containsForm(formID), refEntitySet, tobeMerged);

	}

	/**
	 * An existing entity with the same key absorbs the new values through mergeEntity; otherwise
	 * the entity is added.
	 */
	private static void mergeOrAddEntity(Entity entity, EntitySet entitySet)
	{
		Long pk = entity.getPK();
		if(entitySet.getEntity(pk) != null)
		{
			entitySet.getEntity(pk).mergeEntity(entity);
		}
		else
		{
			entitySet.addEntity(entity);
		}
	}

	/**
	 * Loads one payment record from paymentObj into a new runtime app for the payment tracking
	 * app, found by its fixed link name, and registers that app as participating. Returns the
	 * record key, or null when paymentObj has no row for the payment form's table.
	 */
	public static Object getPaymentDetail(String ownerZUID, LiveAppData runTimeApp, DelugeFormComponentBean compBean,DataObject paymentObj) throws Exception
	{
		String relTableName = compBean.getRelTableName();
		paymentObj.getRow(relTableName);
		ZCApplication paymentZCAPP = BeanCreationUtil.getZCApplication(ownerZUID, "zc-payment-tracking-app");
		LiveAppData paymentLiveApp = new LiveAppData(ownerZUID, paymentZCAPP.getApplicationId());
		ZCForm paymentZCForm = paymentZCAPP.getForm(compBean.getRefNViewID());
		String tableName = paymentZCForm.getTableName();
		com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
		String pkColumnName = paymentZCForm.getPKColumnName();
		Long value = null;
		EntitySet entitySet = EntitySet.getInstance();
		Entity entity = new Entity(tableName, paymentZCForm.getPKColumnName());
		Row paymentDetRow = paymentObj.getRow(tableName);
		if(paymentDetRow != null)
		{
			Object eachColvalue = paymentDetRow.get(pkColumnName);
			entity.addColumn(Util.convertToColumnValObj(table, pkColumnName, eachColvalue));
			Iterator<ZCFormField> formFields = paymentZCForm.getFormFields();
			while(formFields.hasNext())
			{
				ZCFormField eachField = formFields.next();
				// Composite fields are skipped, and so are fields without a column.
				if(eachField.isCompositeComponent())
				{
					continue;
				}
				String columnName = eachField.getColumnName();
				if(columnName != null)
				{
					eachColvalue = paymentDetRow.get(columnName);
					// Component type 34 values are replaced by the matching rows fetched from the
					// alt table for type 34.
					if(eachField.getComponentType().getIntValue() == 34 && eachColvalue != null)
					{
						String altTableName = AppCreatorUtil.getALTableName(34); 
						eachColvalue = PopulationUtil.getPersistence().get(altTableName, ZCCriteria.get(Column.getColumn(altTableName, ExecutionUtil.getTablePK(altTableName)), eachColvalue, 0));
					}
					entity.addColumn(Util.convertToColumnValObj(table, columnName, eachColvalue));
				}						
			}
			value = entity.getPK();
			entitySet.addEntity(entity);
			LiveFormData paymentLiveForm = LiveFormData.getInstance(paymentZCForm.getFormId(), paymentZCForm.getFormLinkName(), entitySet) ;
			paymentLiveForm.getEntitySet().addClonedCurrentEntity(entity);
			paymentLiveApp.addForm(paymentLiveForm);
			runTimeApp.addParticipatingApp(paymentLiveApp);
		}
		return value;
	}

	/**
	 * Temporary keys start at 1001 and continue from the last one in the same entity set: [] gives
	 * 1001, [1001, 1002] gives 1003. The new key is registered in the set before it is returned.
	 */
	public static Long getNextTemporaryPK(LiveAppData app, DelugeFormComponentBean nviewComp)
	{
		EntitySet entitySet = app.getForm(nviewComp.getRefNViewID()).getEntitySet();
		List<Long> temporaryPKs = entitySet.getTemporaryPKs();
		long nextPK = temporaryPKs.isEmpty() ? 1001 : temporaryPKs.get(temporaryPKs.size() - 1) + 1;
		entitySet.addTemporaryPK(nextPK);
		return nextPK;
	}


	/**
	 * Builds a fresh runtime app and file source, converts the submitted values into the form's
	 * entity and wraps both in a new data source.
	 */
	public static CreatorDelugeDataSource loadColumnValuesToDelugeSource (DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean, int actionTypeInt) throws Exception
	{
		Long time = System.currentTimeMillis();
		Long scopeId = appBean.getOwnerZUID();
		DelugeFileSource delugeFileSource = new CreatorDelugeFileSource();
		LiveAppData runTimeApp = new LiveAppData("" + scopeId, appBean.getAppID());
		Entity entity = convertValuesToEntity(formBean, columnValues, appBean, scopeId, actionTypeInt, runTimeApp, delugeFileSource);
		// An entity without elements is not added to any form.
		if(entity.getEntityElements() != null)
		{
			Long formID = formBean.getFormID();
			if(runTimeApp.containsForm(formID))
			{
				runTimeApp.getForm(formID).getEntitySet().addEntity(entity, true);  
			}
			else
			{
				EntitySet entitySet = EntitySet.getInstance();
				entitySet.addEntity(entity, true);
				RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formID, formBean.getTableName(), entitySet);
				runTimeApp.addForm(runTimeForm);
			}
		}
		Long timediff = System.currentTimeMillis() - time;
		logger.log(Level.FINE,"convert values to entity time taken :: {0}",new Object[]
				{
						timediff
				});
		return new CreatorDelugeDataSource(runTimeApp,delugeFileSource);
	}

	/**
	 * Runs a button script with action type 51 on a form-based referencer, then syncs and closes.
	 */
	public static Resultant executeOnClick(String appLink, String formLink, HashMap<String, Object> systemProps, Map<String, Object> workflowTemplateVars, Long fileID) throws Exception {
		ExecutionReferencer referencer = null;
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZuID().toString();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		try {
			referencer = execution.getReferencerBasedForm(Integer.valueOf(51), formLink, systemProps, workflowTemplateVars);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(), true, true);
			Resultant resultant = executeScript(referencer, script);
			doAllSyncronization(resultant);
			return resultant;
		}
		finally
		{
			closeDependencies(referencer);
		}
	}

	/**
	 * Post-run work. App variable values are saved only on success. Record changes go to reports,
	 * schedules, geocoding and blueprints when the run succeeded, or even on failure when
	 * WorkflowContext.TXN_ROLLBACK_MISSING holds true, and only if record info exists. The
	 * execution limit is persisted in every case.
	 */
	public static void doAllSyncronization(Resultant resultant) throws Exception {
		if(!resultant.isFailure())
		{
			AppVariableUtil.updateAppVarCurrentValues(resultant);
		}
		Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
		if(((WorkflowContext.TXN_ROLLBACK_MISSING.get() != null && WorkflowContext.TXN_ROLLBACK_MISSING.get())||!resultant.isFailure()) && recordInfo != null) {
			Hashtable recordInfoHash = convertHolderAsHash(recordInfo);
			syncToReports(recordInfoHash);
			Long appID = resultant.getRunTimeApp().getAppID();
			// Schedules are skipped when the app's schedule proxy is on or schedule workflows are
			// forcibly disabled.
			if(!ScheduleWorkflowUtil.isScheduleWfProxyOn(appID) && !ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(appID))
			{
				doScheduleAction(recordInfo);
			}
			scheduleGeoCode(recordInfoHash);
			// Blueprint sync runs only for apps with blueprint v2.
			if(BlueprintUtil.isBlueprintV2Enabled(appID))
			{
				doBlueprintSync(recordInfo);
			}
		}
		DelugeSystemProps delugeSystemProps = (DelugeSystemProps) resultant.getSystemProps();
		delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
	}

	/**
	 * Regroups record info from record type first to form id first: each form id maps record types
	 * to RECORD_ID (keys) and the record link column (record ids). Example: ADDRECORD and
	 * EDITRECORD for form 5 give {5: {ADDRECORD: ..., EDITRECORD: ...}}. Table modified times are
	 * refreshed per record type on the way.
	 */
	private static Hashtable convertHolderAsHash(Hashtable<String, RecordInfoHolder> recordInfo) {
		Hashtable reportHash = new Hashtable();
		Iterator<String> recordTypes = recordInfo.keySet().iterator();
		while(recordTypes.hasNext()) 
		{
			String recordType = recordTypes.next();
			RecordInfoHolder holder = recordInfo.get(recordType);
			List<Long> formIDs = holder.getFormIDs();
			for(int cnt = 0; cnt < formIDs.size(); cnt++) 
			{
				Long formID = formIDs.get(cnt);
				HashMap<String, List> idHash = new HashMap();
				HashMap<String, HashMap> recordDetail = new HashMap();
				idHash.put("RECORD_ID",holder.getPKIDList(formID));
				idHash.put(DataModelConstants.COLUMN_RECORDLINKID,holder.getRecordIdList(formID));
				// An existing form entry is updated in place, so earlier record types for that
				// form are kept.
				if(reportHash.containsKey(formID)) {
					HashMap old = (HashMap) reportHash.get(formID);
					old.put(recordType,idHash);
					recordDetail = old;
				}
				else
				{
					recordDetail.put(recordType, idHash);
				}
				reportHash.put(formID,recordDetail);
			}
			updateCahce(formIDs);
		}
		return reportHash;
	}

	private static void scheduleGeoCode(Hashtable recordInfoHash) {
		GeoCodeScheduler.delugeScriptGeoCodeSchedular(recordInfoHash);
	}

	/*
	 * This method is used to push records to Live blueprint on records add/edit/delete
	 */
 private static void doBlueprintSync(Hashtable recordInfoHash) throws Exception{
	 BlueprintSync.delugeScriptRecordsSync(recordInfoHash);
 }

 /**
  * Sends each form's changes to DataChangeTracker: inserts and updates as key sets with duplicates
  * dropped, deletes as a key to record id map. Each call has its own catch, so one failure does
  * not stop the rest.
  */
 private static void syncToReports(Hashtable recordInfoHash){
   Iterator<Long> formIDs = recordInfoHash.keySet().iterator();
   while(formIDs.hasNext()){
		Long formID = formIDs.next();
		HashMap<String, HashMap>recordDetail = (HashMap)recordInfoHash.get(formID);
		Iterator<String> recordTypes = recordDetail.keySet().iterator();
		while(recordTypes.hasNext()){
			String recordType = recordTypes.next();
			HashMap idHash = recordDetail.get(recordType);
			List<Long> pks = (List)idHash.get("RECORD_ID");
			if(recordType.equals("ADDRECORD")){
				try {
					Set<Long> pkSet = new HashSet(pks);
					DataChangeTracker.trackInserts(formID,pkSet);
				}
				catch(Exception e) {
					logger.log(Level.SEVERE,"Error on addToInsertSet. Exception captured ::::",e);
				}
			}
			if(recordType.equals("EDITRECORD"))
			{
				try
				{
					Set<Long> pkSet = new HashSet(pks);
					DataChangeTracker.trackUpdates(formID,pkSet);
				}
				catch(Exception e){
					logger.log(Level.SEVERE,"Error on retriving data from form table. Exception captured ::::",e);
				}	            	
			}
			if(recordType.equals("DELETERECORD"))
			{
				List<Long> ids =  (List)idHash.get(DataModelConstants.COLUMN_RECORDLINKID);
				try
				{							
					DataChangeTracker.trackDeletes(formID,getPksVsRecordId(pks,ids),false);
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"Error on retriving data from form table. Exception captured ::::",e);
				}
			}				
		}
	}
 }
 
 /**
  * Pairs keys and record ids by position and returns null when either list is null. ids must be at
  * least as long as pks, and a repeated key keeps its last record id.
  */
 private static Map<Long,Long> getPksVsRecordId(List<Long> pks,List<Long> ids){
	if (pks == null || ids == null) {
		return null;
	}
	Map<Long, Long> pk_vs_recordId = new HashMap();
	for (int i = 0; i < pks.size(); i++) {
		pk_vs_recordId.put(pks.get(i), ids.get(i));
	}
	return pk_vs_recordId;
 }

 /**
  * Looks up the table names of the given forms and marks those tables modified in the cache
  * manager; database and cache errors are logged, not thrown.
  */
 private static void updateCahce(List<Long> formIDs){
   try {
     TableUpdateManager updateManager = TableUpdateManager.getInstance();
     com.adventnet.ds.query.SelectQuery formQry = new SelectQueryImpl(new Table("Form"));
     formQry.addSelectColumn(new Column("Form","FORM_ID"));
     formQry.addSelectColumn(new Column("Form","TABLE_NAME"));
     formQry.setCriteria(new Criteria(new Column("Form","FORM_ID"),formIDs.toArray(),8));
     DataObject formObj = PopulationUtil.getPersistence().get(formQry);
     Iterator formRows = formObj.getRows("Form");
     List<String> tableNames = new ArrayList();
     while(formRows.hasNext()){
       Row formRow = (Row)formRows.next();
       tableNames.add((String)formRow.get("TABLE_NAME"));
     }
     if(tableNames.size()>0){
       updateManager.updateTablesModifiedTime(tableNames);
     }
   } catch (DataAccessException dae) {
       logger.log(Level.SEVERE,"DBException Suppressed. Error on retriving data from form table ::::",dae);
   } catch(CacheException cae){
   	logger.log(Level.SEVERE,"Error on removing cache for form table ::::",cae);
   }
 }

 /**
  * Updates schedules for record changes. Added records sync into enabled schedules and, off the
  * platform, into form-event schedules. Edited and deleted records reschedule schedules whose
  * fields, or formula fields using them, changed; deletions also remove affected form-event
  * schedules and resync every enabled schedule with code 8, while edits resync matching
  * record-event schedules with code 7.
  */
 private static void doScheduleAction(Hashtable<String, RecordInfoHolder> recordInfo) throws Exception {
  Iterator<String> recordTypes = recordInfo.keySet().iterator();
  while(recordTypes.hasNext()){
	String recordType = recordTypes.next();
	if(recordType.equals("ADDRECORD")){
		RecordInfoHolder holder = recordInfo.get(recordType);
		List<Long> formIDs = holder.getFormIDs();
		for(int cnt = 0;cnt < formIDs.size();cnt++){
			Long formID = formIDs.get(cnt);
			DataObject formObject=null;
			List newScheduleList=ScheduleWorkflowUtil.getEnabledSchedules(formID);
			if(newScheduleList.size() > 0)
			{
			  ScheduleWorkflowUtil.addRecordsScheduleSync(formID,holder.getRecordIdList(formID));
			}
			if (!AuthUtil.isPlatform()) {
				ScheduleIntegrationUtil.createFEScheduleSync(formID, holder.getPKIDList(formID)); 
			}
		}
	}
	if(recordType.equals("EDITRECORD") || recordType.equals("DELETERECORD")){
		RecordInfoHolder holder = recordInfo.get(recordType);
		List<Long> formIDs = holder.getFormIDs();
		
		Map<Long, Set<Long>> scheduleMap = new HashMap<Long, Set<Long>>();
		
		for(int cnt = 0;cnt < formIDs.size();cnt++){
			Long formID = formIDs.get(cnt);
			// compsVsPks maps each changed component id to the keys of the records where it
			// changed.
			Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formID);
			List<Long> formScriptFieldIDs=new ArrayList<Long>();
			Set<Long> formCompIDsAffSchedule=new HashSet<Long>();
			if(compsVsPks != null && !compsVsPks.isEmpty())
			{
			  Set<Long> compArray = compsVsPks.keySet();
	
              if(formScriptFieldIDs.isEmpty())
              {
                // Formula fields that use the changed components are included alongside them.
                formScriptFieldIDs=DelugeUtil.getUsedCompIDInFormula(compArray.toArray());
              }
              else
              {
                formScriptFieldIDs.addAll(DelugeUtil.getUsedCompIDInFormula(compArray.toArray())); 
              }
              
              formCompIDsAffSchedule.addAll(compArray);
              formCompIDsAffSchedule.addAll(formScriptFieldIDs);
			   // Only keys of affected schedule fields that were themselves changed are added to
			   // the map.
			   Set<Long> scheduleFCID = CreatorQueryUtil.getAffectedFormFieldID(formCompIDsAffSchedule);
			   Boolean needReSchedule = scheduleFCID.size()>0 ? true : false;
			   if(needReSchedule){
				   Iterator<Long> scheduleFCIDItr = scheduleFCID.iterator();
				   while(scheduleFCIDItr.hasNext()){
					   Long affectedSFCID = scheduleFCIDItr.next();
					   if(affectedSFCID != null && compsVsPks.get(affectedSFCID) != null){
						   addToScheduleMap(formID,compsVsPks.get(affectedSFCID),scheduleMap);
					   } 
				   }
			   }
			}
		}
		logger.log(Level.SEVERE,"::::scheduleMap::::"+scheduleMap);
		DOUpdationHandler.reschedule(scheduleMap);
		if(recordType.equals("DELETERECORD")){
			for(Long formID:formIDs){
					// Form events of type 3 are read, and affected schedules deleted when the
					// result has a ZC_Data_Event table.
					DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID,3);
					if(dataObject!=null && dataObject.containsTable("ZC_Data_Event")){
					PopulateFormEvent.deleteAffectedSchedules(dataObject,formID,holder.getRecordIdList(formID));
					}		
			}
		}
		if(recordType.equals("DELETERECORD")){
			for(Long formID:formIDs){
				for(Long scheduleId:ScheduleWorkflowUtil.getEnabledSchedules(formID)){
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(scheduleId);
					schedJobProcessor.setModifiedRecords(holder.getRecordIdList(formID));
					schedJobProcessor.syncSchedules(8);		
				}
			}
		}else{
		if(recordType.equals("EDITRECORD")){
			for(Long formId:formIDs){
				ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
				Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formId);
				if(compsVsPks != null && !compsVsPks.isEmpty()){
				   for(Long scheduleId:ScheduleWorkflowUtil.getEnabledSchedules(formId)){
						Set recordIdSet = new HashSet();
						ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleId);
						App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
						Iterator<Map.Entry<Long, Set<Long>>> pksSet = compsVsPks.entrySet().iterator();
					    while (pksSet.hasNext()) {
					    	   Map.Entry<Long, Set<Long>> comp = pksSet.next();
							   List<Long> criCompIds=null;
							   if(formEventEntity.getCriteriaId()!=null) {
							     criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
							   }
					    	   // isSchedCompModified decides, with the criteria's components when
					    	   // the event has a criteria file, whether this changed component
					    	   // matters to the record-event schedule.
					    	   if(workflow.isRecordEvent() && ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, criCompIds, comp.getKey())){
							    // Record link ids of the entities changed in this component are
							    // gathered into one set per schedule.
							    List<Entity> entityList = holder.getEntitSet(formId).getEntity(new ArrayList(comp.getValue())); 
							    recordIdSet.addAll(getRecordIdFromEntity(entityList));
						   }
						}
				    	if(recordIdSet.size()>0){
				    		ArrayList recIdList= new ArrayList(recordIdSet);
				    		ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow);
							// When SCHEDULE_EXEC_DETAILS holds details, the current record and
							// schedule ids are passed to the processor.
							Map<String, Long> scheduleExecDetails = AppScriptUtil.SCHEDULE_EXEC_DETAILS.get();
							if(scheduleExecDetails != null && !scheduleExecDetails.isEmpty()) {
								schedJobProcessor.setCrntExecRecordId(scheduleExecDetails.get("crntExecRecordId"));
								schedJobProcessor.setCrntExecScheduleWFId(scheduleExecDetails.get("crntExecScheduleId"));
							}
							schedJobProcessor.setModifiedRecords(recIdList);
							schedJobProcessor.syncSchedules(7);	
				    	 }
					}
				}
				
			}
		}
		}
	}
  }
 }

/**
 * Returns record link ids in entity order; each must be a Long.
 */
public static List<Long> getRecordIdFromEntity(List<Entity> entityList) {
  List<Long> recordIdList=new ArrayList<Long>();
  Iterator<Entity> entityItr= entityList.iterator();
  while (entityItr.hasNext()){ 
	recordIdList.add((Long) entityItr.next().getRecordLinkID()); 
  }
  return recordIdList;
}

/**
 * The first key set stored for a form is the caller's own set, not a copy, so later merges for the
 * same form add into it.
 */
public static void addToScheduleMap(Long formID, Set<Long> pks,
		Map<Long, Set<Long>> scheduleMap) {
	if(scheduleMap.containsKey(formID)){
		Set<Long> existingPKs = scheduleMap.get(formID);
		existingPKs.addAll(pks);
		scheduleMap.put(formID, existingPKs);
	}
	else{
		scheduleMap.put(formID, pks);
	}
}

/**
 * This method will fetch the entity values for the given form id and pks
 * 
 * @param formId
 * @param pks
 * @return EntitySet
 * @throws Exception
 */
public static EntitySet getEntitySetBasedPK(Long formId,Long[] pks) throws Exception
{
	// Matches keys with operator 8 and loads all columns.
	ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	return getEntitySet(form,new Criteria(new Column(form.getTableName(), form.getPKColumnName()),pks, 8), null);
}
/**
 * This method will fetch the entity values for the given form id and pk
 * 
 * @param formId
 * @param pk
 * @return EntitySet
 * @throws Exception
 */
public static EntitySet getEntitySetBasedPK(Long formId,Long pk) throws Exception
{
	// Single-key form of the lookup above, with operator 0.
	ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	return getEntitySet(form,new Criteria(new Column(form.getTableName(), form.getPKColumnName()),pk, 0), null);
}
/**
 * This method will fetch the entity values for the given form id and recordLinkIds
 * 
 * @param formId
 * @param recIDs
 * @return EntitySet
 * @throws Exception
 */

public static EntitySet getEntitySetBasedRecordLinkID(Long formId,Long[] recIDs) throws Exception {
	// Matches record link ids but selects only the key column, so the entities carry keys alone.
	ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	List<String> columns=new ArrayList<>();
	columns.add(form.getPKColumnName());
	return getEntitySet(form,new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID),recIDs, 8), columns);
}
/**
 * This method will fetch the entity values for the given form id and recordLinkId
 * 
 * @param formId
 * @param recID
 * @return EntitySet
 * @throws Exception
 */
public static EntitySet getEntitySetBasedRecordLinkID(Long formId,Long recID) throws Exception
{
	// Single record link id with operator 0 and all columns.
	ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	return getEntitySet(form,new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID),recID, 0), null);
}

/**
 * This method will fetch the entity values for the given form,criteria and columns
 * 
 * @param form
 * @param cri
 * @param columns
 * @return EntitySet
 * @throws Exception
 */
public static EntitySet getEntitySet(ZCForm form,Criteria cri, List<String> columns) throws Exception
{
	// Converts every matching row into an entity added with the flag true; columns names columns
	// of the form's table, and null selects all of them.
	String tableName = form.getTableName();
	String pkColumn = form.getPKColumnName();
	com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
	if(columns != null){
		int totalCols = columns.size();
	    for(int col=0;col<totalCols;col++){
	   	 String eachColumn = columns.get(col);
	   	 qry.addSelectColumn(new Column(tableName, eachColumn));
	    }
	}else{
	   qry.addSelectColumn(new Column(null,"*"));
	}
	qry.setCriteria(cri);
	Persistence pers = PopulationUtil.getPersistence();
	DataObject dobj = pers.get(qry);
	Iterator<Row> records = dobj.getRows(tableName);	
	EntitySet entitySet = EntitySet.getInstance();
	while(records.hasNext()){
		Row eachRecord = records.next();
		Entity entity = Util.convertRowToEntity(eachRecord,pkColumn);
		entitySet.addEntity(entity,true);
	}
	return entitySet;
}

/**
 * Runs a validate or success script from template variables without a record context: values are
 * loaded into a new data source, system properties are built from the two users, and afterwards
 * subform data is written back into workflowTempVars. The app bean is looked up under the space id
 * from AppCreatorUtil.
 */
public static Resultant executeDelugeScriptOnValidateOrSuccessC4(ZCUser adminUser, ZCUser loginUser, String appLink, String formLinkName, Long workflowID, Hashtable workflowTempVars,int actionTypeInt) throws Exception {
	DelugeAppBean appBean = (DelugeAppBean)BeanCreationUtil.getAppBean(""+AppCreatorUtil.getZohoSpaceId(), appLink);
	DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
	Long formID = formBean.getFormID();
	CreatorDelugeDataSource liveData= loadColumnValuesToDelugeSource(formBean,workflowTempVars,appBean,actionTypeInt);
	
	RunTimeApp runTimeApp = liveData.getRunTimeApp();
	DelugeFileSource delugeFileSource = liveData.getDelugFileSource();
	// The IP address is the only system value taken from the template variables.
	String ipAddress = (String) workflowTempVars.get("System.ipaddress");
	HashMap<String,Object> sysProps = getSystemProps(adminUser.getZUID(),loginUser.getZUID(), adminUser.getUserName(), adminUser.getEmailAddress(), loginUser.getUserName(), loginUser.getEmailAddress(), appLink, ipAddress);			
	SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt),sysProps);
	DelugeImpl external=DelugeImpl.getInstance(sysProp, delugeFileSource);
	ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(),formID,sysProp.getAdminZuID(),sysProp);
	MickyImpl qryInterface = new MickyImpl();
	String script = FilePopulationUtil.generateFileContent(workflowID,AppCreatorUtil.getZohoSpaceId(),Boolean.valueOf(true),true);
	Resultant resultant=null;
	// try-with-resources closes the data source before the sync and conversion below.
	try(DataSource datasource = new DataSourceImpl(appBean, external)) 
	{
		external.setDataSource(datasource);
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(formID), external, clientinterface, qryInterface, datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionTypeInt));
		referencer.setFileID(workflowID);
		resultant = executeScript(referencer, script);
	}
	doAllSyncronization(resultant);
	ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
	Map resultMap = ComponentUtil.convertEntityToMap(form, runTimeApp, appBean, workflowTempVars,actionTypeInt);
	Map subFormMap = (Map) resultMap.get("subformdata");
	if(!subFormMap.isEmpty()){
		Iterator subFormData = subFormMap.keySet().iterator();
		while(subFormData.hasNext()){
			String labelName = (String) subFormData.next();
			Object value = subFormMap.get(labelName);
			// Hashtable rejects null values, so a null subform entry removes the key instead.
			if(value != null){
				workflowTempVars.put(labelName, value);
			}
			else{
				workflowTempVars.remove(labelName);
			}
		}
	}
	return resultant;
}

	// runs the form's commit action script and recalculates the record's formula fields
	public static void paymentCommitExecution(HashMap<String, Object> systemProps, Map workflowTempVars, Long pkValue, Long recLinkID, JSONObject onCommitMsgs) throws Exception {
		// Every value is read from systemProps by key, including appID and formLink, and must have
		// the cast type.
		Long adminZUID = (Long) systemProps.get("System.adminZUID");
		Long loginZUID = (Long) systemProps.get("System.loginZUID");
		String sharedByDisp = (String) systemProps.get("System.adminuser");
		String adminMail = (String) systemProps.get("System.adminuserid");
		String loginUserName = (String) systemProps.get("System.loginuser");
		String loginMail = (String) systemProps.get("System.loginuserid");
		String appLink = (String) systemProps.get("System.appname");
		String ipAddress = (String) systemProps.get("System.ipaddress");
		Long appID = (Long) systemProps.get("appID");
		String formLinkName = (String) systemProps.get("formLink");
		Long scopeID = AppCreatorUtil.getZohoSpaceId();
		ZCForm form = BeanCreationUtil.getFormDetails("" + scopeID, appLink, formLinkName);
		// The record link id and key are placed in workflowTempVars before the referencer is built
		// from them.
		workflowTempVars.put(DataModelConstants.COLUMN_RECORDLINKID, recLinkID);
		workflowTempVars.put(form.getPKColumnName(), pkValue);
		DelugeExecution execution = DelugeExecution.getInstance(adminZUID, appLink);
		Long commitFileID = form.getActionFileID(2);
		// Nothing runs unless the form has a positive commit file id for action 2.
		if (commitFileID != null && commitFileID > 0) {
			String commitScript = FilePopulationUtil.generateFileContent(commitFileID, scopeID, Boolean.TRUE, true);
			ExecutionReferencer commitReferencer = null;
			try {
				commitReferencer = execution.getReferencerBasedForm(Integer.valueOf(2), formLinkName, systemProps, workflowTempVars);
				RunTimeApp runTimeApp = commitReferencer.getRunTimeApp();
				DelugeAppBean appBean = (DelugeAppBean) commitReferencer.getSymbolTable();
				Resultant commitResultant = executeScript(commitReferencer, commitScript);
				// Messages from the commit run go into onCommitMsgs; a failed run still continues
				// to the formula recalculation below.
				addCommitDetailsToJSON(commitResultant, onCommitMsgs, 2);
				Criteria cr = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pkValue, 0);
				com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(form.getTableName()));
				sq.addSelectColumn(new Column(null, "*"));
				sq.setCriteria(cr);
				DataObject parentDO = PopulationUtil.getPersistence().get(sq);
				// The saved record is reloaded by key so formula fields are recalculated on the
				// stored row, which is written back only when calculateFormulaFields reports a
				// change.
				Row parentRow = parentDO.getRow(form.getTableName(), cr);
				ComponentUtil.convertEntityToMap(form, runTimeApp, appBean, workflowTempVars, 2);
				boolean isRowModified = CalculateFormula.calculateFormulaFields(workflowTempVars, sharedByDisp, adminMail, loginZUID, loginUserName, loginMail, appID, appLink, formLinkName, ipAddress, parentRow);
				if (isRowModified) {
					parentDO.updateRow(parentRow);
					PopulationUtil.getPersistence().update(parentDO);
				}
			} finally {
				closeDependencies(commitReferencer);
			}
		}
	}

	/**
	 * Fills onCommitMsgs from a commit resultant: errors on failure; otherwise generatedJs for
	 * open-URL tasks (task 280), successMsg from a success message and, for action 2 with loggers,
	 * infoMsg. Any exception is only logged.
	 */
	private static void addCommitDetailsToJSON(Resultant resultant, JSONObject onCommitMsgs, int actionType) {
		String headerMsg = DelugeCommonUtil.getHeaderMsg(actionType, false);
		try {
			JSONArray jsonArray = getResponse(resultant, null, null, null, null, actionType, false, false, true);
			if (resultant.isFailure()) {
				ExecutionException eex = resultant.getExecException();
				boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), resultant.getRunTimeApp().getAppID());
				String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
				onCommitMsgs.put("errors", errorMsg);
			} else {
				if (jsonArray != null) {
					for (int ind = 0; ind < jsonArray.length(); ind++) {
						JSONObject jsonObject = jsonArray.getJSONObject(ind);
						if (jsonObject.has("task") && jsonObject.getInt("task") == 280) {
							// The JavaScript is wrapped in a doaction(recType) function; with
							// several open-URL tasks the last one wins.
							onCommitMsgs.put("generatedJs", "function doaction(recType)\n{\n" + generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null) + "\n}");
						} else if (jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")) {
							JSONObject successJSON =(JSONObject)jsonObject.get("fieldValue");
							if (successJSON.has("MESSAGE")) {
								onCommitMsgs.put("successMsg", String.valueOf((Object) successJSON.get("MESSAGE")));
							}
						}
					}
				}
				if (actionType == 2) {
					List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
					if (loggers != null && loggers.size() > 0) {
						String infoMsg = ErrorUtil.generateMessage(resultant, headerMsg);
						onCommitMsgs.put("infoMsg", infoMsg);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,  "Problem while filling onCommitMsgs json. Exception captured ::::", e);
		}

	}

	/**
	 * Copies each component of type 31 from the updated row into the template hash, keyed by
	 * label.
	 */
	public static void addSpecialFormComponentsValueIntoTemplateHash(FormRecordContext formrecordContext, Hashtable workflowTemplateVars) throws Exception {
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		Row tableRow = formrecordContext.getUpdatedRow();
		Iterator<Form_Component> autonumberCompList = mainContext.getForm().getComponents(31);//To bring autonumber component details
        while(autonumberCompList.hasNext()){
        	Form_Component autonumberComp = autonumberCompList.next();
            workflowTemplateVars.put(autonumberComp.getLabelName(), tableRow.get(autonumberComp.getColumnName()));
        }
	}
	/**
	 * Loads all relation rows of the current form's entities in one joined query, then, per
	 * entity, adds the referenced subform records to the runtime app and stores their keys under
	 * the relation table name. Finally loads group records referenced by the subform's composite
	 * fields.
	 */
	public static void addSubFormEntities(RunTimeApp runTimeApp,DelugeFormComponentBean nviewComp,EntitySet  currentFormEntitySet) throws Exception{

		DelugeFormBean nView =  nviewComp.getRefNView();
		//Fetching all referenced records from the relation table joined with the referenced table
		SelectQueryImpl sqlQuery = new SelectQueryImpl(Table.getTable(nviewComp.getRelTableName()));  
		sqlQuery.addSelectColumns(Arrays.asList(Column.getColumn(nviewComp.getRefNViewTableName(), "*"), Column.getColumn(nviewComp.getRelTableName(), "*"))); 
		sqlQuery.addJoin(new Join(nviewComp.getRelTableName(), nviewComp.getRefNViewTableName(), new String[] { nviewComp.getRefNViewPK() }, new String[] { nviewComp.getRefNViewPK() }, 2));
		// One query covers every entity in the set by matching the parent key column against all
		// their keys.
		sqlQuery.setCriteria(new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), currentFormEntitySet.getPKs().toArray(), 8));
		DataObject dObj = PopulationUtil.getPersistence().get(sqlQuery);

		Iterator<Entity> entities = currentFormEntitySet.getEntities();
		while(entities.hasNext()) {
			Entity entity = entities.next();
			Long pk = entity.getPK();
			List<Long> pks = new ArrayList<>();
			// Rows for this entity are filtered in memory from the single query result.
			Iterator<Row> refRecords = dObj.getRows(nviewComp.getRefNViewTableName(), new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()),pk,0)); 
			boolean isSameApp = nView.getAppID().equals(runTimeApp.getAppID());
			while(refRecords.hasNext()){
				Entity relEntity = Util.convertRowToEntity(refRecords.next(), nviewComp.getRefNViewPK());
				addEntityToForm(nviewComp,relEntity,(LiveAppData)runTimeApp,(isSameApp && ((LiveAppData)runTimeApp).containsForm(nView.getFormID())),isSameApp,false);			
				pks.add(relEntity.getPK());
			}
			RunTimeApp nviewBasedRuntimeApp = runTimeApp.getApp(nView.getAppID());

			if(!((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())){

				logger.log(Level.SEVERE, "NOT CONTAINING FORM--");
			}
			// The key list is written only when the subform's form is present in its app's runtime
			// data; the current entity is updated too when it is this record.
			if(((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())){

				entity.addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				if (entity.getPK().equals(currentFormEntitySet.getCurrentEntityPK())) {
					currentFormEntitySet.getCurrentEntity().addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				}
			}
		}
		List<Long> groupFieldIDs = nView.getGroupFieldIDs();
		HashMap<Long,Object> groupFieldPks = new HashMap<>();
		if (groupFieldIDs != null) {
			Iterator<Long> groupFieldItr = groupFieldIDs.iterator();
			while(groupFieldItr.hasNext()) {
				Long groupFieldId = groupFieldItr.next();
				DelugeFormComponentBean compositeComponent = (DelugeFormComponentBean) nView.getFormComponentBean(groupFieldId);
				Long groupFormID = compositeComponent.getGroupFormId();
				EntitySet subformRefNviewSet = runTimeApp.getForm(nView.getFormID()).getEntitySet();
				// Composite keys from the subform's entity set are collected per group form, so
				// each group form is loaded with one query.
				List pks = subformRefNviewSet.getValues(compositeComponent.getColumnName());
				if (!pks.isEmpty()) {
					if (groupFieldPks.containsKey(groupFormID)) {
						((List) groupFieldPks.get(groupFormID)).addAll(pks);
					} else {
						groupFieldPks.put(groupFormID, pks);
					}
				}

			}
			for (Long groupFormID :groupFieldPks.keySet()) {
				Object[] pks = ((List) groupFieldPks.get(groupFormID)).toArray();
				addGroupEntityToFormData(runTimeApp, pks,groupFormID);
			}
		}
	}
	
	/**
	 * Loads the given group records from alt_<formId>, keyed by alt_<formId>_PK, and makes each
	 * one a current entity of the group form, creating the form on first use.
	 */
	public static void addGroupEntityToFormData(RunTimeApp runTimeApp, Object[] pks,Long groupFormId) throws DataAccessException {
		String altTableName = getAltTableName(groupFormId);
		String altPk = getTablePK(altTableName);
		Iterator<Row> altDataRows = getRecord(altTableName, altPk, pks,null);
		while (altDataRows.hasNext()) {
			Entity groupEntity = Util.convertRowToEntity(altDataRows.next(), altPk);
			boolean isFormExist = ((LiveAppData)runTimeApp).containsForm(groupFormId);
			if (isFormExist) {
				 EntitySet entitySet = runTimeApp.getForm(groupFormId).getEntitySet();
				 entitySet.addEntity(groupEntity);
				 entitySet.addCurrentEntity(groupEntity, false);
			} else {
				EntitySet groupEntitySet = EntitySet.getInstance();
				groupEntitySet.addEntity(groupEntity);
				groupEntitySet.addCurrentEntity(groupEntity, false);
				RunTimeForm groupForm = BasicExecutionUtil.getRunTimeForm(groupFormId, altTableName, groupEntitySet);
				runTimeApp.addForm(groupForm);
			}
		}
	}
	
	/**
	 * Key columns are named by appending _PK, e.g. orders gives orders_PK.
	 */
	public static String getTablePK(String tableName) {
		return tableName+"_PK";
	}
	/**
	 * Example: group form id 77 gives alt_77.
	 */
	public static String getAltTableName(Long groupFormId) {
		return "alt_"+groupFormId;
	}

	/**
	 * Turns the client tasks gathered by a run into a JSON array in a fixed order: hide, show,
	 * enable, disable, clear, add, append, select-all, deselect-all, select, older selects and
	 * deselects, deselect, insert-row for the new version, set-value, open-URL, reload, success
	 * message and focus. Error and logger entries follow at the end. A null resultant gives an
	 * empty array.
	 */
	public static JSONArray getResponse(Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton,
			Integer wftype, Boolean isApi, boolean isLoggerNeeded, boolean isNewVersion) throws Exception {
		logger.log(Level.INFO, "getResponse");
		JSONArray resultJSONArray = new JSONArray();
		if (resultantObj != null) {
			ExecutionReferencer referencer = resultantObj.getExecutionReferencer();
			logger.log(Level.INFO, "getResponse referencer" + referencer);
			ClientTaskConstructor clientHolder = resultantObj.getClientHolder();
			logger.log(Level.INFO, "getResponse isApi" + isApi);
			JSONArray alertAndInfoTasks = new JSONArray();
			// errorLine holds the line of the last field handled, so a failure can name it; value
			// tasks reset it to 0.
			int errorLine = 0;
			JSONObject json = null;
			try {
				logger.log(Level.INFO, "getResponse try block");
				if (isLoggerNeeded) {
					constructAlertandInfoTasks(alertAndInfoTasks, resultantObj, zcFormField, wftype);
				}
				logger.log(Level.INFO, "getResponse try block22");
				logger.log(Level.INFO, "getResponse try clientHolder ELSE" + clientHolder);
				for (FieldDetails field : clientHolder.getHideComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder hide");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "hide");
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getShowComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder show");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "show");
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getEnableComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder enable");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "enable");
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getDisableComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder disable");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "disable");
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getClearComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder clear");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "clear");
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getAddValue().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getAdd");

					// Each add is sent as a clear followed by an append, so the client replaces
					// the field's values.
					errorLine = 0;
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "clear");
					resultJSONArray.put(json);

					json = new JSONObject();
					Object val = clientHolder.getAddValue().get(field);
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "append");
					fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getAppendValue().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getAppend");
					errorLine = 0;
					json = new JSONObject();
					Object val = clientHolder.getAppendValue().get(field);
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "append");
					fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getSelectAll()) {
					logger.log(Level.INFO, "getResponse try clientHolder getSelectall");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "selectall");
					resultJSONArray.put(json);
				}

				for (FieldDetails field : clientHolder.getDeSelectAll()) {
					logger.log(Level.INFO, "getResponse try clientHolder getDeSelectall");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "deselectall");
					resultJSONArray.put(json);
				}

				for (FieldDetails field : clientHolder.getSelect().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getSelect");
					errorLine = 0;
					json = new JSONObject();
					Object val = clientHolder.getSelect().get(field);
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "select");
					fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
					resultJSONArray.put(json);
				}
				List<FieldDetails> selectOldFields = new ArrayList<FieldDetails>();
				Iterator<Map<FieldDetails, Object>> it = clientHolder.getSelectOld().iterator();
				while (it.hasNext()) {
					Map<FieldDetails, Object> temp = (Map<FieldDetails, Object>) it.next();
					errorLine = 0;
					Iterator<FieldDetails> key1 = temp.keySet().iterator();
					while (key1.hasNext()) {
						FieldDetails field = key1.next();
						// A field seen again in an earlier select map is only logged
						if(selectOldFields.contains(field)){
							logger.log(Level.SEVERE, "Client Select Task LOGGER--SELECT--"+referencer.getRunTimeApp().getAppID());
						}
						else{
							selectOldFields.add(field);
						}
						json = new JSONObject();
						Object val = temp.get(field);
						NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "select");
						fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
						resultJSONArray.put(json);

					}
				}

				List<FieldDetails> deSelectOldFields = new ArrayList<FieldDetails>(); 
				Iterator<Map<FieldDetails, Object>> it1 = clientHolder.getDeSelectOld().iterator();
				while (it1.hasNext()) {
					Map<FieldDetails, Object> temp = (Map<FieldDetails, Object>) it1.next();
					errorLine = 0;
					Iterator<FieldDetails> key1 = temp.keySet().iterator();
					while (key1.hasNext()) {
						FieldDetails field = key1.next();
						if(deSelectOldFields.contains(field)){
							logger.log(Level.SEVERE, "Client Select Task LOGGER--DESELECT--"+referencer.getRunTimeApp().getAppID());
						}
						else{
							deSelectOldFields.add(field);
						}
						json = new JSONObject();
						Object val = temp.get(field);
						NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "deselect");
						fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
						resultJSONArray.put(json);
					}
				}

				for (FieldDetails field : clientHolder.getDeSelect().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getDeselect");
					errorLine = 0;
					json = new JSONObject();
					Object val = clientHolder.getDeSelect().get(field);
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "deselect");
					fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
					resultJSONArray.put(json);
				}
				
				//InsertRow is sent only for the new version
				if(isNewVersion){
					for (FieldDetails field : clientHolder.getInsertRow().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getSetVal");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						Object val = clientHolder.getInsertRow().get(field);
						NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "insertrow");
						// isPk is true except for subform and integration fields.
						fillJsonValue(json, nviewComp, val, errorLine, "insertrow", referencer, form, (!(field.isSubForm() || nviewComp.isIntegrationComponent())));
						resultJSONArray.put(json);
					}
				}
				
				for (FieldDetails field : clientHolder.getSetValue().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getSetVal");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					Object val = clientHolder.getSetValue().get(field);
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "setvariable");
					fillJsonValue(json, nviewComp, val, errorLine, "setvariable", referencer, form, ((field.isSubForm() || nviewComp.isIntegrationComponent())?false:true));
					resultJSONArray.put(json);
				}
				Iterator<Map<String, String>> it2 = clientHolder.getOpenUrl().iterator();
				while (it2.hasNext()) {
					Map<String, String> temp = (Map<String, String>) it2.next();
					json = new JSONObject();
					String urlString = null;
					// URLs are rewritten to the app domain; a missing URL stays null.
					if (temp.get("urlString") != null) {
						urlString = LiveUtil.replaceWithCreatorAppDomain(temp.get("urlString"));
					} else {
						urlString = temp.get("urlString");
					}
					json.put("urlString", urlString);
					json.put("windowType", temp.get("windowType"));
					json.put("windowSpecificArgument", temp.get("windowSpecificArgument"));
					json.put("FUNCTION_NAME", "openUrl");
					// Task 280 marks open-URL entries; addCommitDetailsToJSON looks for this code.
					json.put("task", 280);

					resultJSONArray.put(json);
				}
				if (clientHolder.hasReload()) {
					json = new JSONObject();
					json.put("formName", clientHolder.getReloadFormName());
					json.put("task", DelugeSyntaxes.getClientTaskType("reload"));
					resultJSONArray.put(json);
				}

				if (clientHolder.hasSuccessMessage()) {
					json = new JSONObject();
					json.put("FUNCTION_NAME", ("SuccessMessage".toUpperCase()));
					JSONObject successDetail = new JSONObject();
					successDetail.put("MESSAGE", clientHolder.getSuccessMessage());
					json.put("fieldValue", successDetail);
					resultJSONArray.put(json);
				}

				for (FieldDetails field : clientHolder.getFocusComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder focus");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "focus");
					resultJSONArray.put(json);
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "getResponse try clientHolder Exception ::::",ex);
				// A failure while building tasks is stored as ExecutionException 105 on the
				// referencer's resultant, naming the line when errorLine is positive; entries
				// built so far are kept.
				referencer.getResultant().setExecException(ExecutionException.getInstance(105, "invalidStatementCause",
						errorLine > 0 ? "invalidClientStateDet" : "invalidClientStateDetWoLine",
								errorLine, ex));
			}
			
			// Error entries are added only when loggers are wanted and the run failed; alert and
			// info tasks are appended last.
			if(isLoggerNeeded && resultantObj.isFailure()){
				constructErrorLogs(alertAndInfoTasks, resultantObj,form, zcFormField, zcSubFormField, formButton, wftype, isApi, referencer);
			}
			for (int i = 0; i < alertAndInfoTasks.length(); i++) {
				resultJSONArray.put((Object) alertAndInfoTasks.get(i));
			}	
			
		}
		return resultJSONArray;

	}

	/**
	 * Field and subform actions need zcFormField, whose label is passed to the JSON builder.
	 */
	public static void constructAlertandInfoTasks(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCFormField zcFormField, int wftype)
			throws Exception {
		if (resultantObj.getLoggers() != null) {
			logger.log(Level.INFO, "getResponse try clientHolder getLoggers");
			if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getLoggers(), zcFormField.getLabelName(), wftype, resultantObj
						.getRunTimeApp().getAppID());
			} else {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getLoggers(), wftype, resultantObj.getRunTimeApp().getAppID());
			}
		}
	}

	/**
	 * Appends the user-facing error message as the last task and sends the error to the app logs,
	 * with the last existing task's infoValue as Log, read before the message is added.
	 */
	public static void constructErrorLogs(JSONArray alertAndInfoTasks, Resultant resultantObj,ZCForm form, ZCFormField zcFormField,
			ZCFormField zcSubFormField, Form_Button formButton, int wftype, Boolean isApi, ExecutionReferencer referencer)
					throws Exception {
		logger.log(Level.INFO, "getResponse try clientHolder constructErrorLogs");

		int taskCount = alertAndInfoTasks.length();
		JSONObject lastTask = null;
		HashMap ErrorMap = new HashMap<String,Object>();

		if(taskCount > 0){
			lastTask = (JSONObject) alertAndInfoTasks.get(taskCount-1);

			if(lastTask.has("infoValue")){
				ErrorMap.put("Log",(lastTask.get("infoValue")));
			}
		}

		Long appID = referencer.getRunTimeApp(form.getApplicationId()).getAppID();
		Long formID = form.getFormId();

		ExecutionException eex = resultantObj.getExecException();
		String headerMsg = "";
		if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
			headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, zcFormField.getLabelName(), Boolean.FALSE.booleanValue());
		}
		else {
			headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, Boolean.FALSE.booleanValue());
		}
		boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties) resultantObj.getSystemProps(), appID);
		String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);

		JSONObject json = new JSONObject();
		errorMsg = isApi != null && isApi ? Jsoup.parse(errorMsg).text() : errorMsg;
		json.put("message", errorMsg);

		alertAndInfoTasks.put(json);

		uploadLogs(wftype, appID, formID, zcFormField, zcSubFormField, formButton, eex, ErrorMap);
	}

	/**
	 * Routes the error log by action type: button clicks need formButton, field and subform row
	 * events need formComponent, subform field events need both components; all other action types
	 * use the form action log.
	 */
	public static void uploadLogs(int wfType, Long appId, Long formId, ZCFormField formComponent, ZCFormField subFormComponent, Form_Button formButton, Throwable eex, HashMap<String, Object> errorMap)
	{
		AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(wfType);

		switch (action) 
		{   
		case BUTTON_EVENT_ONCLICK:
			AppLogsUtil.formButtonClickLog(appId, formId, formButton.getButtonId(), eex, errorMap);
			break;

		case FORM_COMPONENT_ON_CHANGE:
		case ON_CREATE_FORM_COMPONENT_ON_CHANGE:
		case ON_EDIT_FORM_COMPONENT_ON_CHANGE:
			AppLogsUtil.formFieldActionLog(appId, formId, formComponent.getFormComponentId(), action, eex, errorMap);
			break;

		case FORM_COMPONENT_ON_ADD_ROW:
		case ON_CREATE_FORM_COMPONENT_ON_ADD_ROW:
		case ON_EDIT_FORM_COMPONENT_ON_ADD_ROW:
		case FORM_COMPONENT_ON_DELETE_ROW:
		case ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW:
		case ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW:
			AppLogsUtil.subformActionLog(appId, formId, formComponent.getFormComponentId(), action, eex, errorMap);
			break;
			
		case SUB_FORM_COMPONENT_ON_CHANGE:
		case ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE:
		case ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE:
			AppLogsUtil.subformFieldActionLog(appId, formId, formComponent.getFormComponentId(), subFormComponent.getFormComponentId(), eex, errorMap);
			break;

		default:
			AppLogsUtil.formActionLog(appId, formId, action, eex, errorMap);
		}

	}


	/**
	 * Field-level keys are written only when the field has a name; compType then comes from
	 * getFieldDetails, which needs the referencer's runtime form.
	 */
	public static void fillFieldDetails(JSONObject json, FieldDetails field, ExecutionReferencer referencer, String functionName) throws Exception {
		json.put("formName", field.getFormName());
		if (field.getFieldName() != null) {
			json.put("fieldName", field.getFieldName());
			if (field.isSubForm()) {
				json.put("subFormName", field.getSubFormName());
				json.put("IS_SUBFORM", true);
			}
			if (field.getRecId() != null) {
				json.put("rowNo", (Object) field.getRecId());
			}
			if(field.isGroupField() && field.getsubFieldName() != null){
				json.put("subFieldName", field.getsubFieldName());
			}
			json.put("compType", (Integer) getFieldDetails(field, true, referencer));
		}
		json.put("FUNCTION_NAME", functionName);
		json.put("task", DelugeSyntaxes.getClientTaskType(functionName));
		
	}

	/**
	 * Builds one subform row as JSON: one object per field, with composite fields expanded to one
	 * object per sub-field. Values are always filled as setvariable, whatever functionName is.
	 */
	public static JSONArray fillSubFormData(NViewComponent nviewComp, Map valueMap, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception{
		JSONArray subFormRow = new JSONArray();
		Iterator fieldIter = valueMap.keySet().iterator();
		NView refNView = nviewComp.getRefNView();
		while(fieldIter.hasNext()){
			String fieldName = (String) fieldIter.next();
			NViewComponent comp = refNView.getNViewCompDetail(fieldName);
			Object subCompValue = valueMap.get(fieldName);
			
			if(comp.isGroupField())
			{
				Map groupMap = (Map)subCompValue;
				for(Object subFieldNameObj : groupMap.keySet())
				{
					String subFieldName = (String)subFieldNameObj;
					NViewComponent groupComponent = comp.getGroupComponent(subFieldName);
					Object subFieldValue = groupMap.get(subFieldName);
					JSONObject eachFieldJSON = new JSONObject();
					eachFieldJSON.put("fieldName", fieldName);
					eachFieldJSON.put("subFieldName", subFieldName);
					eachFieldJSON.put("compType", groupComponent.getComponentType());
					fillJsonValue(eachFieldJSON, groupComponent, subFieldValue, errorLine, "setvariable", referencer, form,false);
					subFormRow.put(eachFieldJSON);
				}
				
			}
			else
			{
				JSONObject eachFieldJSON = new JSONObject();
				eachFieldJSON.put("fieldName", fieldName);
				eachFieldJSON.put("compType", comp.getComponentType());
				fillJsonValue(eachFieldJSON, comp, subCompValue, errorLine, "setvariable", referencer, form,false);
				subFormRow.put(eachFieldJSON);
			}
		}
		return subFormRow;

	}
	
	/**
	 * Replaces each element by the filtered form of its string value, so non-string elements
	 * become strings.
	 */
	public static void filterXssContent(JSONArray json) throws Exception{
		for (int i = 0; i < json.length(); i++) {
			json.put(i, AppScriptUtil.filterXssContent(json.get(i).toString(), "antisamyfilter_creator"));
		}
	}

	/**
	 * Writes fieldValue, and for some kinds combinedValue, by component kind in this order:
	 * integration, subform with a value, lookup, multi-select or users field or add/append, AR
	 * field, then single values. json must already carry compType for the single-value branch.
	 */
	public static void fillJsonValue(JSONObject json, NViewComponent nviewComp, Object value, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception {
		if (nviewComp.isIntegrationComponent()) {
			JSONObject fieldvalue = Util.getCombinedIntegValue(nviewComp, value, referencer, null, isPk);
			json.put("FIELDVALUE", fieldvalue);
			if (fieldvalue != null) {
				json.put("fieldValue", fieldvalue.get("id"));
				json.put("combinedValue", fieldvalue.get("text"));	
			}
		} else if (nviewComp.isSubForm() && value != null) {
			JSONObject eachRowObject = new JSONObject();
			List<Map> subDataValues = (List<Map>) value;
			ZCForm refForm = ((ZCFormField)form.getFormField(nviewComp.getComponentID())).getRefForm();
			for(Map valueMap : subDataValues) {
				// Each row map must contain rowNo; it is removed from the caller's map and used as
				// the row's key.
				String rowNo = valueMap.remove("rowNo").toString();
				JSONArray eachRow = fillSubFormData(nviewComp, valueMap, errorLine, functionName, referencer, refForm, isPk);
				eachRowObject.put(rowNo, eachRow);
			}
			json.put("fieldValue", eachRowObject);
		} else if (nviewComp.isLookup()) {
			JSONObject retObj = null;
			// Lookup values come back as parallel recIds and combinedValue arrays.
			retObj = Util.getCombinedValue(nviewComp, value, referencer, null, isPk);
			Object recIds = retObj.getJSONArray("recIds");
			Object combinedValue = retObj.getJSONArray("combinedValue");
			Object individualValue = retObj.getJSONArray("individual_field_value");
			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
			// Without new live, add and append lookups are filtered for XSS and keep all ids.
			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add")||functionName.equals("append"))) {
				filterXssContent((JSONArray) recIds);	
			} 
			else if (recIds != null && !nviewComp.isMultiSelectComponent()) {
				// Single-select set-value keeps the first id, or empty strings when none; select
				// and deselect keep only the last id.
				if (functionName.equals("setvariable")) {
					if (((JSONArray)recIds).length() > 0) {
						recIds = ((JSONArray)recIds).get(0);
						combinedValue = ((JSONArray)combinedValue).get(0);
					} else {
						recIds = "";
						combinedValue = "";
					}
				} else if (functionName.equals("select") || functionName.equals("deselect")){
					JSONArray recArray = (JSONArray) recIds;
					JSONArray combinedArray = (JSONArray) combinedValue;
					if (recArray.length() > 0) {
						recIds = new JSONArray();
						combinedValue = new JSONArray();
						((JSONArray)recIds).put(recArray.get(recArray.length() - 1));
						((JSONArray)combinedValue).put(combinedArray.get(recArray.length() - 1));
					}
				}
			}
			json.put("fieldValue", recIds);
			json.put("combinedValue", combinedValue);
			json.put("individual_field_value", individualValue);
		} else if(nviewComp.isMultiSelectUsersField() || ((nviewComp.isMultiSelectComponent() && !nviewComp.isSubForm()) || functionName.equals("add") || functionName.equals("append"))) {
			JSONArray clientVal = null;
			if(value instanceof List) {
				// Users fields send the raw values and, as combinedValue, the user names or emails
				// from getUserID.
				if(nviewComp.isUsersField()) {
					List valueList = new ArrayList<Object>();
					for(int i=0; i < ((List) value).size(); i++) {
						valueList.add(getUserID(nviewComp, form, (String) DataTypesUtil.typeCast(((List)value).get(i), DataTypes.DelugeType.STRING, referencer) ));
					}
					json.put("combinedValue", DataTypes.convertListToJSONArray(valueList, false, true));
					clientVal = DataTypes.convertListToJSONArray((List)value, false, true);
				} else if (nviewComp.isARField()) {
					ARDetails arDetails = ARDetails.getInstance();
					clientVal = arDetails.getARModelDetails((List) value);
				}else {
					clientVal = DataTypes.convertListToJSONArray((List)value, false, true);	
				}
			}
			else {
				JSONArray temp = new JSONArray();
				if(value != null){
					temp.put((String) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer));
				}
				clientVal = temp;
			}

			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
			// Under the same old-live check, add and non-AR append values are XSS-filtered.
			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || (functionName.equals("append") && !nviewComp.isARField()))) {
				filterXssContent(clientVal);
			}
			
			json.put("fieldValue", clientVal);
		} else if(nviewComp.isARField()) {
			JSONArray clientVal = null;
			List valueList = null;
			if(value instanceof List ) {
				valueList = (List)value;
			}else {
				valueList = new ArrayList();
				// A non-list AR value is wrapped in a list unless it is null or empty text.
				if((value !=null && !value.toString().isEmpty())) {
					valueList.add(value);
				}
			}
			ARDetails arDetails = 	ARDetails.getInstance();
			clientVal = arDetails.getARModelDetails(valueList);
			json.put("fieldValue", clientVal);
		} else {
			String clientVal = null;
			// Inline fields receiving a list for select or deselect use only its last element.
			if(nviewComp.isInlineComponent() && value instanceof List && (functionName.equals("select") || functionName.equals("deselect"))) {
				List val = (List)value;
				value = val.get(val.size()-1);
			} else if(nviewComp.isScriptComponent() && functionName.equals("setvariable")) {
				value = LiveFormUtil.formatFormulaValue(nviewComp, value);
			}
			clientVal = (String) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer);
			clientVal = nviewComp.isNotesComponent() && clientVal != null ? LiveUtil.replaceWithCreatorAppDomain(clientVal) : clientVal;
			if( functionName.equals("select")|| functionName.equals("setvariable") ||
					functionName.equals("selectall") ||functionName.equals("deselectall") || functionName.equals("deselect")) {
				// Component types 14 and 24 are XSS-filtered for these functions; type 30 also
				// gets combinedValue from getUserID, using the subform's form when the task
				// targets a subform.
				if(json.getInt("compType") == 14 || json.getInt("compType") == 24) {
					clientVal = AppScriptUtil.filterXssContent(clientVal,"antisamyfilter_creator");
				}
				if(json.getInt("compType") == 30) {
					if(json.has("IS_SUBFORM") && json.get("IS_SUBFORM").equals(Boolean.TRUE)) {
						ZCFormField zcSubFormAsField = form.getFormField(String.valueOf(json.get("subFormName")));
						form = zcSubFormAsField.getRefForm();
					}
					json.put("combinedValue", getUserID(nviewComp, form, clientVal));	
				}
			}
			// Set-value sends a plain string; every other function sends a one-element array.
			if(!functionName.equals("setvariable")) {
				JSONArray temp = new JSONArray();
				temp.put((Object)clientVal);
				json.put("fieldValue", temp);
			} else {
				json.put("fieldValue", clientVal);
			}
		}
	}

	/**
	 * Treats clientVal as a numeric user id and returns the user name or email according to the
	 * field's system lookup template, or an empty string for other templates. Any failure, such as
	 * non-numeric text, is logged and yields an empty string.
	 */
	public static String getUserID(NViewComponent nviewComp, ZCForm form, String clientVal) {
		try {
			ZCFormField zcFormField = (ZCFormField) form.getFormField(nviewComp.getLinkName());
			if (ZCDBFormField.SystemLookUpTemplate.USERNAME.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserName(Long.parseLong(clientVal));
			} else if (ZCDBFormField.SystemLookUpTemplate.EMAILID.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserEmailId(Long.parseLong(clientVal));
			} else {
				return "";
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while getting userID ::::", ex);
		}
		return "";
	}

	/**
	 * Resolves a task's field within the referencer's current runtime form: subform fields inside
	 * the subform's referenced form, group fields as the named sub-component or the group itself,
	 * others directly. Returns the component type when isCompTypeNeeded, else the component.
	 */
	public static Object getFieldDetails(FieldDetails field, boolean isCompTypeNeeded, ExecutionReferencer referencer) {
		Long formID = referencer.getRunTimeForm().getFormID();
		NView nview = null;
		NViewComponent returnComp = null;
		try {
			// nview stays null if this lookup fails; the failure is only logged.
			nview = referencer.getSymbolTable().getNView(formID);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while getting FieldDetails. Exception captured ::::", e);
		}
		if (field.isSubForm()) {
			String fieldName = field.getSubFormName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			NView refForm = nviewComp.getRefNView();
			returnComp = refForm.getNViewCompDetail(field.getFieldName());
		} else if(field.isGroupField()) {
			String fieldName = field.getFieldName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			returnComp = field.getsubFieldName() != null ? nviewComp.getGroupComponent(field.getsubFieldName()) : nviewComp;
		} else {
			returnComp = nview.getNViewCompDetail(field.getFieldName());
		}
		if (isCompTypeNeeded) {
			return returnComp.getComponentType();
		}
		return returnComp;
	}

	/**
	 * Lists the field ids of a subform's referenced form, leaving out composite fields and
	 * component types 31, 35 and 40.
	 */
	public static List getSubformDisplayableFields( Long subformReferenceFormID ) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = ( ZCForm ) MetaManagerBeanImpl.getInstance().getForm( subformReferenceFormID );
		return form.getFormFieldsList().
				stream().
				filter( fld ->
				{
					int compType = fld.getComponentType().getIntValue();
					return !fld.isCompositeComponent() && compType != 31 && compType != 35 && compType != 40;
				} ).
				map( fld -> fld.getFormComponentId() ).
				collect( Collectors.toList() );
	}

	/**
	 * Runs an on-load, on-change or stateless button script for a workflow context. On-change
	 * actions build the referencer with the changed field's label; on-load and stateless button
	 * actions without it. Formula field failures are logged and ignored, barcode failures
	 * propagate, and the context's statement count and time are updated before the referencer is
	 * closed.
	 */
	public static Resultant executeDelugeScriptOnLoad(ZCForm form, HashMap<String, Object> systemProps, WorkflowContext workflowContext, App_Workflow_Actions wfAction, Long fileID, ZCFormField zcFormField) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			Long scopeid = AppCreatorUtil.getZohoSpaceId();
			String appLinkname = form.getApplication().getApplicationLinkName();
			Resultant resultantObj = null;
			DelugeExecution execution = DelugeExecution.getInstance(scopeid, appLinkname);
			if (WorkflowUtil.isOnChangeAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), zcFormField.getLabelName(), systemProps, (Hashtable<Long,List<String>>)workflowContext.getworkflowTempHash());
			}
			else if (WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), systemProps, (Hashtable<Long,List<String>>)workflowContext.getworkflowTempHash());
			}
			// The referencer's file id comes from the action's custom process id, while the script
			// and variables come from fileID.
			referencer.setFileID(wfAction.getCustomProcessId());
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, DelugeUtil.isUpdateRestrictedActions(wfAction.getCustomProcessType()));
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			try {
				CalculateFormula.addScriptFieldsToEntity(referencer, null, form, (Hashtable<Long, List<String>>)workflowContext.getworkflowTempHash());
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::", e);
			}
			CalculateFields.addBarcodeFieldsToEntity(referencer, null, form, (Hashtable<Long, List<String>>)workflowContext.getworkflowTempHash());
			String script = FilePopulationUtil.generateFileContent(fileID, scopeid,true, true);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				referencer.getResultant().setTotalStatements(workflowContext.getTotalDelugeLineExecuted());
			}
			Long startTime = System.currentTimeMillis();
			resultantObj = execution.executeScript(null, referencer, script, null, wfAction.getType());
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				// As in the record-context path: the new limit replaces the context count, while
				// the old mode adds this run's count to it.
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}else{
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
			}
			workflowContext.setBlueprintFunctionStatementCount(resultantObj.getBlueprintFunctionStatementCount());
			try {
				Long totalTimeTaken = (System.currentTimeMillis() - startTime) / 60000L;
				// Passes only this run's whole minutes to the context.
				workflowContext.setTotaltimeTaken(totalTimeTaken);
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN ::::", e);
			}
			return resultantObj;
		} 
		finally {
			closeDependencies(referencer);
		}
	}

	/**
	 * Delegates the field-update script run to the execution for this owner and app.
	 */
	public static void executeDelugeScriptOnFieldUpdate(Long ownerZUID, String applink, App_Workflow_Actions wfAction, FormRecordContext formRecordContext, String formCompLink, ZCFormField formComp, int actionTypeInt) throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(ownerZUID, applink);
		execution.executeOnFormCompUpdate(wfAction, formRecordContext, formCompLink, formComp, actionTypeInt);
	}

	/**
	 * Runs a function script on one record: recordId is matched against the record link id column,
	 * the record becomes the entity set of a form referencer with action 101, and argVals, when
	 * given, turn the run into a function call.
	 */
	public static Resultant executeDelugeScriptOnExecuteFunctionScript(String applinkName, String formLinkName, Long recordId, Long fileId, HashMap<String, Object> systemProps, App_Workflow_Actions wfAction, List argVals, int totalDelgueStatementExecuted) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean("" + spaceId, applinkName);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		// Only the first matching row is loaded, so the set holds at most one record.
		EntitySet entitySet = getEntitySet(formBean, new Long[]{recordId});
		DelugeExecution execution = DelugeExecution.getInstance(spaceId, applinkName);
		String script = FilePopulationUtil.generateFileContent(fileId, spaceId,true, true);
		ExecutionReferencer reference = null;
		try {
			reference = execution.getReferencerBasedForm(Integer.valueOf(101), formLinkName, systemProps, entitySet);
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileId, Boolean.FALSE.booleanValue());
			reference.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			reference.setFileID(fileId);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				reference.getResultant().setTotalStatements(totalDelgueStatementExecuted);
			}
			Resultant resultant = null;
			if (argVals != null) {
				resultant = executeCustomWorkflow(reference, script, argVals);
			} else {
				resultant = executeScript(reference, script);
			}
			doAllSyncronization(resultant);
			return resultant;
		} finally {
			closeDependencies(reference);
		}
	}

	/**
	 * Null-safe cleanup: closes the referencer's data source and nothing else.
	 */
	public static void closeDependencies(ExecutionReferencer referencer) throws Exception {
		if (referencer != null) {
			if (referencer.getDatasource() != null) {
				referencer.getDatasource().close();
			}
		}
	}

	/**
	 * Copies counters as for a child run, including blueprint depth.
	 */
	public static void copyLimits(Resultant srcResultant, Resultant destnResultant) {
		copyLimits(srcResultant, destnResultant, false);
	}

	/**
	 * Copies statement, Faas, function-call and blueprint counters from one resultant to another;
	 * logger size and limit flag are copied only when the source has loggers. Blueprint depth is
	 * not copied to a parent, so the parent keeps its own depth.
	 */
	public static void copyLimits(Resultant srcResultant, Resultant destnResultant, boolean isCopyToParent) {
		destnResultant.setTotalStatements(srcResultant.getTotalStatements());
		destnResultant.setFaasFunctionCount(srcResultant.getFaasFunctionCallCount());
		destnResultant.setFunctionCallStatements(srcResultant.getFunctionCallStatements());
		destnResultant.setBlueprintFunctionStatementCount(srcResultant.getBlueprintFunctionStatementCount());
		List<com.zoho.deluge.error.Logger> loggers = srcResultant.getLoggers();
		if(loggers != null && loggers.size() > 0) {
			destnResultant.getExecutionReferencer().getWfResult().setCurrentLoggerSize(srcResultant.getExecutionReferencer().getWfResult().getCurrentLoggerSize());
			destnResultant.getExecutionReferencer().getWfResult().setLoggerLimitExceeded(srcResultant.getExecutionReferencer().getWfResult().getLoggerLimitExceeded());
		}
		if (!isCopyToParent) {
			destnResultant.setBlueprintFuncDepthCount(srcResultant.getBlueprintFuncDepthCount());
		}
	}

	/**
	 * Folds a child resultant into the main one: counters, org function details, record info,
	 * failure, loggers and client tasks. Details merge per key and app link name by appending
	 * lists: main {k: {app1: [f1]}} and new {k: {app1: [f2], app2: [f3]}} give {k: {app1: [f1,
	 * f2], app2: [f3]}}. Loggers are replaced by the new resultant's.
	 */
	public static void mergeResultants(Resultant mainResultant, Resultant newResultant, boolean isCopyToParent) {
		copyLimits(newResultant, mainResultant, isCopyToParent);
		HashMap<String, HashMap<String, List<String>>> orgfunc = mainResultant.getOrgFunctionDetails();
		if (orgfunc.isEmpty()) {
			// When main has no details, the new maps are shared rather than copied.
			orgfunc.putAll(newResultant.getOrgFunctionDetails());
		} else {
			HashMap<String, HashMap<String, List<String>>> orgfuncdets = newResultant.getOrgFunctionDetails();
			for (String eachKey : orgfuncdets.keySet()) {
				if (orgfunc.containsKey(eachKey)) {
					for (String eachAppLinkname : orgfuncdets.get(eachKey).keySet()) {
						if (orgfunc.get(eachKey).containsKey(eachAppLinkname)) {
							orgfunc.get(eachKey).get(eachAppLinkname).addAll(orgfuncdets.get(eachKey).get(eachAppLinkname));
						} else {
							orgfunc.get(eachKey).put(eachAppLinkname, orgfuncdets.get(eachKey).get(eachAppLinkname));
						}
					}
				} else {
					orgfunc.put(eachKey, orgfuncdets.get(eachKey));
				}
			}
		}

		Hashtable<String, RecordInfoHolder> recInfo = newResultant.getRecordInfo();

		if (recInfo != null) {
			mainResultant.mergeRecordInfoHolder(recInfo);
		}

		// A failed child makes the main resultant failed with the child's exception; a successful
		// child leaves the main status alone.
		if (newResultant.isFailure()) {
			mainResultant.setExecException(newResultant.getExecException());
		}
		mainResultant.setLoggers(newResultant.getLoggers());

		mainResultant.getClientHolder().mergeClientHolder(newResultant.getClientHolder());
	}
	/**
	 * Fixed setting: escape characters are not parsed.
	 */
	public static boolean isParseEscapeCharactersPropertyEnabled(){
		return Boolean.FALSE;
	}
	
	/**
	 * Fixed setting: new-line handling is on.
	 */
	public static boolean isNewLinePropertyEnabled(){
		return Boolean.TRUE;
	}

	/**
	 * True when FormFileAction has a row with this form id and an event equal to actionType.
	 */
	public static boolean containsFormFileActionRow(Long formId,int actionType) throws Exception{
		com.adventnet.ds.query.SelectQuery sq=new SelectQueryImpl(new Table("FormFileAction"));
		sq.addSelectColumn(new Column(null,"*"));
		Criteria cri=new Criteria(new Column("FormFileAction","FORM_ID"),formId,0);
		cri=cri.and(new Criteria(new Column("FormFileAction","EVENT"),Integer.valueOf(actionType),0));
		sq.setCriteria(cri);
		DataObject dataObj= PopulationUtil.getPersistence().get(sq);
		Row actionRow=dataObj.getRow("FormFileAction");
		if(actionRow!=null){
			return true;
		}
		return false;
	}
	
	/**
	 * Finds referenced records for a relation field and adds them to the runtime app. Values are
	 * matched on the field column, or on the key when isPK is set for select fields; date-time
	 * values are first moved to the default zone. Returns a map with pks and values, lists for
	 * multi-selects and single values otherwise, or null when a non-integration single field finds
	 * nothing.
	 */
	public static HashMap getRelObject(LiveAppData runTimeApp ,DelugeFormComponentBean formField,Object pkValue,boolean isPK, Map<String, Object> columnValues) throws DataAccessException {
		DelugeFormBean refNView=formField.getRefNView();
		try{
			refNView.loadNViewCompDetails();
		}
		catch (Exception e){
			logger.log(Level.SEVERE, "Could Not load nviewcomponents ::::",e);
		}
		// Lookups compare app ids; other relation fields count as same-app exactly when they are
		// select components.
		boolean isSameApp=formField.isLookup()?refNView.getAppID().equals(runTimeApp.getAppID()):formField.isSelectComponent();
		
		String pkColumn=refNView.getPk();
		List<Object> pkValues=new ArrayList<>();
		NViewComponent refComp = refNView.getNViewCompDetail(formField.getRefNViewComp());
		if(pkValue instanceof List){	
			// Only lists whose first element is a Timestamp are converted, and then every element
			// is cast.
			if(refComp != null && refComp.isDateTimeComponent() && ((List)pkValue).isEmpty() == false && ((List)pkValue).get(0) instanceof java.sql.Timestamp) {
				for(Object value : (List<Object>) pkValue){
					pkValues.add(DataTypes.convertTimeZone((java.sql.Timestamp) value, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE));
				}
			}else {
				pkValues = (List<Object>)pkValue;
			}
		}
		else{
			if(refComp != null && refComp.isDateTimeComponent() && pkValue instanceof java.sql.Timestamp) {
				pkValue = DataTypes.convertTimeZone((java.sql.Timestamp) pkValue, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
			}
			pkValues.add(pkValue);
		}
		
		// The query and the entity both take the key, based-id column and field column, plus
		// integration display columns.
		List<Column> selectColumns=new ArrayList<>();
		selectColumns.add(new Column(refNView.getTableName(), refNView.getPk()));
		selectColumns.add(new Column(refNView.getTableName(), refNView.getBasedIDColumn()));
		selectColumns.add(new Column(refNView.getTableName(), formField.getColumnName()));
		
		List<String> selectColumnsForEntity = new ArrayList<String>();
		selectColumnsForEntity.add(refNView.getPk());
		selectColumnsForEntity.add(refNView.getBasedIDColumn());
		selectColumnsForEntity.add(formField.getColumnName());
		
		
		if(formField.isIntegrationComponent()) {
			for(String columnName :formField.getIntegDisplayColumnName()) {
				selectColumns.add(new Column(refNView.getTableName(), columnName));
				selectColumnsForEntity.add(columnName);
			}
		}
		
		Iterator<Row> dataRows=getRecordBasedOnField(refNView, formField, pkValues.toArray(), isPK, selectColumns);
		
		if(formField.isMultiSelectComponent()){
			HashMap valueHash=new HashMap();
			List<Object> pks=new ArrayList<>();
			List<Object> exactValues = new ArrayList<>();
			List<Object> orderedPks=new ArrayList<>();
			List<Object> orderExactValues = new ArrayList<>();
			while(dataRows.hasNext()){
				Entity refEntity=Util.convertSelectedColumnsToEntity(dataRows.next(), pkColumn, selectColumnsForEntity);
				pks.add((Long) refEntity.getValue(refNView.getPk()) );
				exactValues.add(refEntity.getValue(formField.getColumnName()) );
				addEntityToForm(formField, refEntity, runTimeApp, isSameApp&&runTimeApp.containsForm(refNView.getFormID()), isSameApp, false);
			}
			// Re-sorts the results into the order of the submitted values, dropping values that
			// found no row. Example: input [b, a, z] with rows (11, a) and (12, b) gives pks [12,
			// 11] and values [b, a]. A value matched by several rows maps to the first row's key.
			for(int totalPks = 0;totalPks < pkValues.size() ;totalPks++){
				if(exactValues.contains(pkValues.get(totalPks))) {
					orderExactValues.add(pkValues.get(totalPks));
					orderedPks.add(pks.get(exactValues.indexOf(pkValues.get(totalPks))));
				}
			}
			valueHash.put("pks", orderedPks);
			valueHash.put("values", orderExactValues);
			return valueHash;
		}
		else{
			HashMap valueHash=new HashMap();
			if(dataRows.hasNext()){
				Entity refEntity=Util.convertSelectedColumnsToEntity(dataRows.next(), pkColumn, selectColumnsForEntity);
				// Single-field matches are added with tobeMerged true, so no current-entity clone
				// is made.
				addEntityToForm(formField, refEntity, runTimeApp, isSameApp&&runTimeApp.containsForm(refNView.getFormID()), isSameApp,true);
				valueHash.put("pks", refEntity.getValue(refNView.getPk()));
				valueHash.put("values", refEntity.getValue(formField.getColumnName()));
				return valueHash;
			}
			else if(formField.isIntegrationComponent()) {

				//virtual row creation
				Entity refEntity=new Entity(refNView.getTableName());
				// Integration fields with no stored row get a virtual record under a temporary
				// key; display columns are filled from integ_<label> in columnValues, split by
				// FILTER_COMMA_CONSTANT and matched to display columns by position.
				Long tempID = ExecutionUtil.getNextTemporaryPK(runTimeApp, formField);
				com.zoho.deluge.query.Table table	=new com.zoho.deluge.query.Table(refNView.getTableName());
				refEntity.setPK(tempID);
				refEntity.addColumn(Util.convertToColumnValObj(table, refNView.getPk(), tempID));
				refEntity.addColumn(Util.convertToColumnValObj(table, formField.getColumnName(), pkValue));
				
				String dispColumn= "integ_"+formField.getLabelName();
				if(columnValues.get(dispColumn)!=null) {
					String[] combinedValues =columnValues.get(dispColumn).toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);
					for(int i=0;i<combinedValues.length;i++) {
						String columnName=(String)formField.getIntegDisplayColumnName().get(i);
						refEntity.addColumn(Util.convertToColumnValObj(table, columnName, combinedValues[i]));
					}
				}
				
				addEntityToForm(formField, refEntity, runTimeApp, isSameApp&&runTimeApp.containsForm(refNView.getFormID()), isSameApp,true);
				
				valueHash.put("pks", refEntity.getValue(refNView.getPk()));
				valueHash.put("values",refEntity.getValue(formField.getColumnName()));
				return valueHash;
			}
			else{
				return null;
			}
			
		}
	}

	
	/**
	 * Builds CompositeData from the group form's current entity for pkValue: a temporary key gives
	 * status add, a saved key gives status edit plus recID. Each component value must be a String.
	 */
	public static CompositeData convertEntityToCompositeData(DelugeFormComponentBean groupField, RunTimeApp runTimeApp, Long pkValue){
		EntitySet entitySet=runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet();
		Entity refEntity=entitySet.getCurrentEntity(pkValue);
		CompositeData cd=new CompositeData();
		if(entitySet.getTemporaryPKs().contains(pkValue)){
			cd.setCD("status", CompositeData.Status.add.toString());
		}
		else{
			cd.setCD("status", CompositeData.Status.edit.toString());
			cd.setCD("recID", refEntity.getValue(groupField.getRefNViewPK()).toString());
		}
		List<FormComponentBean> groupComponents=groupField.getGroupComponents();
		for (FormComponentBean groupComponent : groupComponents) {
			Object val=refEntity.getValue(groupComponent.getColumnName());
			cd.setCD(groupComponent.getLabelName(), (String)val);
		}
		return cd;
	}
	
	
	/**
	 * Returns the keys of a subform's rows and loads those rows into the runtime app. A DataObject
	 * yields one entity per row with its related, group and file columns resolved; an ArrayList is
	 * returned as given; null or empty input creates defaultRows placeholder rows with default
	 * values.
	 */
	public static Object getSubFormRelValue(LiveAppData runTimeApp ,DelugeFormComponentBean formField,Object pkValue,int subFormCnt, int defaultRows, int actionType, int currentRowNo,HashMap<String,String> subFormRowHash,DelugeFileSource delugeDataSource) throws Exception  {
		DelugeFormBean refNView=formField.getRefNView();
		boolean isFormExist=false;
		boolean isSameApp=formField.isSelectComponent();
		// Lookups compare app ids; other fields count as same-app when they are select components.
		if(formField.isLookup()){
			isSameApp=refNView.getAppID().equals(runTimeApp.getAppID());
		}
		String pkColumn=refNView.getPk();
		List<Object> value=new ArrayList<>();
		
		String tableName=refNView.getTableName();
		com.zoho.deluge.query.Table table=new com.zoho.deluge.query.Table(tableName);
		
		if(pkValue!=null&&!pkValue.equals("")){
			if(pkValue instanceof DataObject){
				DataObject dataObject=(DataObject) pkValue;
				Iterator<Row> subformRows=dataObject.getRows(tableName);
				int rowCnt=0;
				while(subformRows.hasNext()){
					Row subFormRow=subformRows.next();
					Entity refEntity=Util.convertRowToEntity(subFormRow, pkColumn);
					
					
					DelugeFormBean subFormRefNView=formField.getRefNView();
					try{
						subFormRefNView.loadNViewCompDetails();
					}
					catch (Exception ex){
						logger.log(Level.SEVERE, "Could Not load subForm nviewcomponents ::::",ex);
					}
					
					HashMap<String,FormComponentBean> subFormComponents=subFormRefNView.getFormComponents();
					if(subFormComponents!=null){
						Iterator<String> componentsList=subFormComponents.keySet().iterator();
						String eachCompName;
						while(componentsList.hasNext()){
							eachCompName=componentsList.next();
							DelugeFormComponentBean eachNViewComp=(DelugeFormComponentBean)subFormComponents.get(eachCompName);
							// Related columns hold the referenced keys from the relation table
							// rows of this subform row: a list for multi-selects, the first key
							// for others, or null when the relation table is absent.
							if(eachNViewComp.isLookup()||(eachNViewComp.isSingleSelectComponent()&&eachNViewComp.getRelTableName()!=null)||eachNViewComp.isMultiSelectComponent()){
								Object val=null;
								if(dataObject.containsTable(eachNViewComp.getRelTableName())){
								Iterator<Row> relRows=	dataObject.getRows(eachNViewComp.getRelTableName(),new Criteria(new Column(eachNViewComp.getRelTableName(), pkColumn), subFormRow.get(pkColumn),0));
									List<Long> valList=new ArrayList<>();
									while(relRows.hasNext()){
										Row eachRelRow=relRows.next();
										// Self lookups read the key from their self-lookup
										// relation column.
										String refNViewPK = eachNViewComp.isSelfLookUp() ? eachNViewComp.getSelfLookUpRelPK() : eachNViewComp.getRefNViewPK();
										valList.add((Long) eachRelRow.get(refNViewPK));
										
										if(eachNViewComp.isMultiSelectComponent()){
											DelugeFormBean multiCompRefNView = eachNViewComp.getRefNView();
											boolean isRefFieldSameApp = true;
											boolean isRefFieldFormExist = false;
											
											String multiCompRefNViewPK = multiCompRefNView.getPk();
											// Referenced rows are looked for in the plain table,
											// then under the table name prefixed by the component
											// id and an underscore; a row found in neither is
											// logged and skipped.
											Row multiCompRefRow =  dataObject.getRow(multiCompRefNView.getTableName(),new Criteria(new Column(multiCompRefNView.getTableName(),multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK),0));
											if(multiCompRefRow == null){
												multiCompRefRow =  dataObject.getRow(eachNViewComp.getComponentID() + "_" + multiCompRefNView.getTableName(),new Criteria(new Column(eachNViewComp.getComponentID() + "_" + multiCompRefNView.getTableName(),multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK),0));
											}
											if(multiCompRefRow == null){
												String refTable = eachNViewComp.getComponentID() + "_" + multiCompRefNView.getTableName();
												logger.log(Level.SEVERE, "MultiComponent Ref row Not Loaded::tableName::{0}::refTableName::::{1}", new Object[]{multiCompRefNView.getTableName(), refTable});
												continue;
											}
											Entity multiCompRefEntity=Util.convertRowToEntity(multiCompRefRow, multiCompRefNViewPK);
											if(eachNViewComp.isLookup()){
												isRefFieldSameApp = (multiCompRefNView.getAppID().equals(runTimeApp.getAppID())) ;
											}
											if(isRefFieldSameApp){
												isRefFieldFormExist = runTimeApp.containsForm(multiCompRefNView.getFormID());
											}
											addEntityToForm(eachNViewComp, multiCompRefEntity, runTimeApp, isRefFieldFormExist, isRefFieldSameApp, false);
										}
									}
									if(eachNViewComp.isMultiSelectComponent()){
										val=valList;
									}
									else if(!valList.isEmpty()){
										val=(Long)valList.get(0);
									}
								}
								refEntity.addOrUpdateColumn(eachNViewComp.getRelTableName(), val);
							}
							else
								if(eachNViewComp.isGroupField()){
									Object val=null;
									String groupTableName=eachNViewComp.getRefNViewTableName();
									if(dataObject.containsTable(groupTableName)){
										String groupTablePk=eachNViewComp.getRefNViewPK();
										// The group row is the one whose key equals this subform
										// row's group column; a non-Long key is replaced by a
										// temporary key before the group record is added.
										Iterator<Row> relRows=dataObject.getRows(groupTableName, ZCCriteria.get( new Column(groupTableName,groupTablePk),  subFormRow.get(eachNViewComp.getColumnName()) , 0) );
										if(relRows.hasNext()) {
											
											Row eachRelRow=relRows.next();
											val=eachRelRow.get(groupTablePk);
											val=(val instanceof Long)?(Long)val:ExecutionUtil.getNextTemporaryPK(runTimeApp, eachNViewComp);
											
											Entity entity_GroupFields=Util.convertRowToEntity(eachRelRow, groupTablePk);
											entity_GroupFields.setPK((Long)val);
											
											isFormExist=runTimeApp.containsForm(eachNViewComp.getGroupFormId());
											ExecutionUtil.addEntityToGroupForm(eachNViewComp, entity_GroupFields, runTimeApp, isFormExist, actionType, false);											
										}
									}
									refEntity.addOrUpdateColumn(eachNViewComp.getColumnName(), val);
								}
								else if(eachNViewComp.isFileBasedComponent()){
									String columnName = eachNViewComp.getColumnName();
									Object colValue = subFormRow.get(columnName);
									
									int compType = eachNViewComp.getComponentType();
									
									// The true flag is passed for subform file paths, where the
									// main-form conversion passes false.
									String filePath = (String)DelugeUtil.getProperFilePath(colValue,delugeDataSource,compType,true);
									refEntity.addOrUpdateColumn(columnName, filePath);
								}
						}
					}
					rowCnt++;
					// This entity set is read for every row, so the subform's form must be present
					// in the runtime app of its app.
					EntitySet eset=runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
					Object recID=subFormRow.get("RECORD_LINK_ID");
					// Saved rows keep their Long key; unsaved rows get a temporary key from the
					// set, recorded against the original key with addPkVsHash. Both get rowNo from
					// subFormRowHash by the row's RECORD_LINK_ID.
					if(refEntity.getValue(refNView.getPk()) instanceof Long){
						Long pk = (Long)refEntity.getValue(refNView.getPk());
						value.add(pk);
						refEntity.addOrUpdateColumn("rowNo", subFormRowHash.get(recID.toString()));
					}
					else{
						String rowNo=subFormRowHash.get(recID.toString());
						Long pkid= eset.getTemporaryPK();
						eset.addPkVsHash(pkid,refEntity.getValue(refNView.getPk()));
						refEntity.setPK(pkid);
						value.add(pkid);
						refEntity.addOrUpdateColumn("rowNo",rowNo);
					}
					// Form presence is rechecked per row, since adding the first row can create
					// the form.
					if(isSameApp){
						isFormExist=runTimeApp.containsForm(refNView.getFormID());
					}
					addEntityToForm(formField, refEntity, runTimeApp, isFormExist,  isSameApp, false);
				}
			}else if(pkValue instanceof ArrayList){
				
				value =(ArrayList) pkValue;
			}
			
		}else{
			// isFormExist stays false in this branch, so every default row takes the path for an
			// absent form.
			for(int i = 0; i < defaultRows ; i++){
				HashMap<String,FormComponentBean>  subFormComponents=refNView.getFormComponents();
				Iterator<String> column_Names = subFormComponents.keySet().iterator();
				
				Entity refEntity=new Entity(tableName,pkColumn);
				// Example: subFormCnt 1 and loop index 0 give key -1001, which is also stored as
				// the row's rowNo.
				Long pkid = getRowCnt(subFormCnt,i+1,currentRowNo);
				refEntity.setPK(pkid);
				value.add(pkid);
				refEntity.addColumn(Util.convertToColumnValObj(table,"rowNo", pkid));
				
				while(column_Names.hasNext()){
					String columnName  = column_Names.next();
					DelugeFormComponentBean eachComp=(DelugeFormComponentBean) subFormComponents.get(columnName);
					Object defaultValue = ComponentUtil.getColumnDefaultValue(actionType, eachComp);
				refEntity.addOrUpdateColumn(columnName,defaultValue);
				}
				addEntityToForm(formField,refEntity, runTimeApp, isFormExist,  isSameApp,false);
			}
		}
		
		
		return value;
	}
	
	
	/**
	 * Negative keys for default subform rows: -(subFormCnt*1000 + currentRowNo) when a current row
	 * is given, otherwise -(subFormCnt*1000 + rowCnt). Example: 1, 2, -1 gives -1002; 1, 2, 5
	 * gives -1005.
	 */
	public static Long getRowCnt(int subFormCnt,int rowCnt,int currentRowNo){
		Long pkid=0l;
		if(currentRowNo>-1)
			pkid=Long.valueOf(subFormCnt*1000)+currentRowNo;
		else
		pkid=Long.valueOf(subFormCnt*1000)+rowCnt;
		pkid=pkid*-1L;
		return pkid;
	}
	
	
	
	/**
	 * Picks the column to match, then fetches rows of formBean's table whose column matches any of
	 * pkValues. Select fields with isPK match the referenced key column; lookups stored as
	 * RECORD_LINK_ID whose values arrive as text are first converted to record link ids.
	 */
	public static Iterator<Row> getRecordBasedOnField(DelugeFormBean formBean,DelugeFormComponentBean formField, Object[] pkValues, boolean isPK,List<Column> selectColumns) throws DataAccessException{
		String tableName = formBean.getTableName();
		String columnName = formField.getColumnName();
		if(isPK && formField.isSelectComponent())
			columnName=formField.getRefNViewPK();
		else if(formField.isLookup()){
			//pkValues --> either ID or value(labelname) can come here. If it is value(labelname), need to search RECORD-LINK-ID to pass to the further processings. 
			if(pkValues.length > 0 && pkValues[0] instanceof String && columnName.equalsIgnoreCase("RECORD_LINK_ID")){
				// When the displayed component is ID, the text is the record id itself; only the
				// first value is parsed and kept.
				if(formField.getRefNViewComp().equals("ID")) {
					//the value is the record id itself, given as text
					List pkList = new ArrayList();
					pkList.add(Long.valueOf(Long.parseLong(pkValues[0].toString())));
					pkValues = pkList.toArray();
				}else {
				logger.log(Level.INFO, "Lookup  Value  is String Value  for  the  field  : {0}",formField.getLabelName());
				List pkList = new ArrayList();
				// Otherwise the text is matched against the first combined display field: values
				// [Red] find the rows whose display column is Red, and their record link ids
				// replace the values.
				String combinedLookupLabel = ((Map)formField.getCombinedLookupProp().get(0)).get("LABELNAME").toString();
				DelugeFormBean lookupNView = formField.getRefNView();
				try{
					lookupNView.loadNViewCompDetails();																									//load lookup nview components
				}catch(Exception ex){
					logger.log(Level.SEVERE, "Unable to load Lookup Form : {0}",lookupNView.getFormLinkName());
					logger.log(Level.SEVERE, "Exception captured ::::",ex);	
				}
				DelugeFormComponentBean nviewCompBean = (DelugeFormComponentBean) lookupNView.getNViewCompDetail(combinedLookupLabel);					//get field details (user defined label name and other properties).
				//Logic to get RECORD_LINK_ID value based on user defined label name
				
				com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
				Criteria cri = new Criteria(new Column(tableName, nviewCompBean.getColumnName()),pkValues,8);		//Criteria for NView lookup field. 
				query.setCriteria(cri);

				query.addSelectColumn(new Column(tableName, formBean.getPk()));			//Select column is primary key.
				query.addSelectColumn(new Column(tableName, columnName));
				DataObject recordTableDataObject =PopulationUtil.getPersistence().get(query);
				Iterator<Row> iter =recordTableDataObject.getRows(tableName);
				while(iter.hasNext()){
					Row row = iter.next();
					Long recLinkId = (Long)row.get(columnName);					//record_link_id from form details which corresponds to label name
					pkList.add(recLinkId);
				}
				pkValues = pkList.toArray();
				}
			}
			// Lookups always match on their own column afterwards.
			columnName = formField.getColumnName();
		}
		
		
		
		return getRecord(tableName, columnName, pkValues, selectColumns);
	}
}
