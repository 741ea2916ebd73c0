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

/**
 * Runs Deluge scripts for forms, pages, workflows, functions and batches, and
 * handles their errors and cleanup.
 */
public class ExecutionUtil {
	
	/**
	 * The logger is named after EvalFunction, so these records follow that logger's configuration.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());
	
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
		// zuid must parse as a long; Long.valueOf throws NumberFormatException otherwise. The same
		// holds for every String zuid in this class.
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
		ExecutionReferencer executionReferncer = null;
		try{
			executionReferncer = getReferencerBasedApp(zuid, applink, systemProps);
			// Seeds the resultant's statement total with the count already executed before this
			// function, so counting continues from it rather than from zero.
			executionReferncer.getResultant().setTotalStatements(noOfStatementsExecuted);
			((DelugeSystemProps)executionReferncer.getSystemProperties()).setActionType(46);
			executionReferncer.setFileID(workflow_id);
			ApplicationVariableStore appVariableStore = AppVariableUtil.getVariableStoreForExec(workflow_id, DelugeUtil.isUpdateRestrictedActions(executionReferncer.getSystemProperties().getActionType()));
			loadAppAndPageVariables(executionReferncer, appVariableStore, pageVariableStore);
			String script = FilePopulationUtil.generateFileContent(workflow_id, Long.valueOf(zuid), true, true);
			Resultant result = executeScript(executionReferncer, script);
			// Synchronization also runs after a script that failed with an ExecutionException,
			// since executeScript returns the resultant in that case.
			doAllSyncronization(result);
			return result;
		}
		finally{
			// Runs even when getReferencerBasedApp throws, so closeDependencies may receive null.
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
		// A new store is built on each call and filled with the resultant's special variables of
		// the given type.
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
		// Packs the three counts under the keys the map-based overload reads: 0 for total
		// statements, 16 for blueprint function statements, 20 for blueprint function depth. This
		// path always uses the OLD_SCHEDULE time limit.
		HashMap<Integer,Integer> statementCount = new HashMap<Integer, Integer>();
		statementCount.put(0, totalDelugeLineExecuted);
		statementCount.put(16, functionStatementCount);
		statementCount.put(20, blueprintFuncDepth);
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
		ExecutionReferencer executionReferncer = null;
		try
		{
			// A space id takes precedence over the owner zuid. Without one, the referencer is
			// app-level only when both the entity set and the form link name are null; otherwise
			// it is built from the form. Only the two app-level branches mark the run as a custom
			// workflow.
			if(spaceId != null)
			{
				// The space id is passed where the other app-level branch passes the owner zuid.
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
				executionReferncer = delugeExecution.getReferencerBasedForm(Integer.valueOf(101), formLinkName, systemProps, entitySet, timeLimit);
				
			}
			// The running total from key 0 is applied only when the new workflow limit is enabled;
			// keys 16 and 20 are always applied. The 11-argument overload always fills keys 0, 16
			// and 20.
			if (WorkflowUtil.isNewWorkflowLimitEnabled()) executionReferncer.getResultant().setTotalStatements(statementCounts.get(0));
			executionReferncer.getResultant().setBlueprintFunctionStatementCount(statementCounts.get(16));
			executionReferncer.getResultant().setBlueprintFuncDepthCount(statementCounts.get(20));
			executionReferncer.setFileID(fileID);
			// Scheduled, approval and custom scripts always load application variables with
			// update-restricted actions off.
			boolean isExecuteUpdateRestrictedActions=false;
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, isExecuteUpdateRestrictedActions);
			executionReferncer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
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
			// The given actionType both selects the referencer and, on the next lines, decides
			// update-restricted actions for the variable store.
			executionReferncer = getReferencerBasedApp(String.valueOf(zuid), appLinkName, systemProps, DelugeConstants.TimeLimit.BATCH_INIT_FINAL, actionType);
			executionReferncer.setFileID(fileId);
			VariableStore appVarStore = AppVariableUtil.getVariableStoreForExec(fileId, DelugeUtil.isUpdateRestrictedActions(actionType));
			// Both the application variables and the batch variables are made visible to the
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
		DelugeExecution delugeExecution= DelugeExecution.getInstance(zuid,appLinkName);
		ExecutionReferencer executionReferncer = null;
		try
		{
			executionReferncer = delugeExecution.getReferencerBasedForm(formLinkName, systemProps, entitySet);
			// The map must hold keys 0, 15 and 16, read as total statements, faas function count
			// and blueprint function statement count.
			executionReferncer.getResultant().setTotalStatements(statementCounts.get(0));
			executionReferncer.getResultant().setFaasFunctionCount(statementCounts.get(15));
			executionReferncer.getResultant().setBlueprintFunctionStatementCount(statementCounts.get(16));
			executionReferncer.setFileID(fileId);
			// Batch workflow scripts always load app variables with update-restricted actions off;
			// init and final scripts decide this from actionType.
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
		JSONObject excepTrace = eex.getTrace();
		if(excepTrace.has("errorKey")){
		// The errorKey, arguments and appId entries are removed from the caller's trace. They stay
		// out of the integration log, and a second call with the same exception finds no errorKey
		// and returns it unchanged. arguments must be a String[] and appId a Long, or the casts
		// throw.
		ValidationException.ValidationErrorKey key = (ValidationException.ValidationErrorKey) excepTrace.remove("errorKey");
		ValidationException validException = new ValidationException(key);
		validException.setArguments((String[])(excepTrace.remove("arguments")));
		validException.setAppId((Long) (excepTrace.remove("appId")));
		// The message built with the flag true becomes the user-facing text of the new exception;
		// the one built with false goes only to the integration log.
		String inAppErrorMsg = validException.getI18nMessage(compType, true);
		
		//Adding the I18n log msg to excepTrace
		String logMsg = validException.getI18nMessage(compType, false);
		excepTrace.put("errorMsg", logMsg);
		AppLogsUtil.integrationLog(validException.getAppId(),excepTrace);
		// The rebuilt exception keeps code 123, so callers checking that code still route it as a
		// connection error. It also keeps the original line.
		ExecutionException exException = ExecutionException.getInstance(123,inAppErrorMsg,inAppErrorMsg, eex.getLine());

		JSONObject traceObj=new JSONObject();
		// Only connectionId is carried into the new trace; getString throws a JSONException when
		// the trace has no connectionId.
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
		try{
			ExecutionBean exe  = (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = exe.execute(referencer, script );
			return resultant;
		}
		catch(ExecutionException eex){
			logger.log(Level.SEVERE, "Error while executing script ::::", eex);
			// Code 123 is rewritten with a localized message before being stored; every other
			// ExecutionException is stored as thrown.
			if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex, 16, "Workflow Name"));
			} else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		}
		catch( Exception ex ){
			// Building the detailed message can itself throw, so it has its own catch with a
			// shorter log line; the app log entry and the rethrow still follow.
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
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(), referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String,Object>());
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
				// The full script text and stack trace go into the log message.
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
	 * Runs a script as a function with the given arguments, flagging the run as a custom workflow.
	 * ExecutionExceptions are stored on the resultant, with code 123 localized first; others are
	 * logged, written to the app log and rethrown.
	 */
	public static Resultant executeCustomWorkflow(ExecutionReferencer referencer, String script, List<Object> argVals) throws Exception{
		try{
			((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			ExecutionBean exe  = (ExecutionBean) BeanUtil.lookup("ExecutionBean");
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
	 * Builds an app-level referencer from the system properties alone and runs the file's
	 * generated script as a custom workflow.
	 */
	public static Resultant executeCustomActionWorkflow(Long fileId, HashMap<String,Object> systemProps, Map<String,Object> workflowTempHash, List<Object> argVals) throws Exception {
		// systemProps must hold a Long under System.adminZUID and a String under System.appname,
		// or the casts throw.
		Long sharedByZuid = (Long)systemProps.get("System.adminZUID");
		String appLinkName = (String)systemProps.get("System.appname");
		// A result of 0 falls back to the id passed in.
		Long fileID = FilePopulationUtil.getFileID(fileId);
		if(fileID.equals(0L)) {
			fileID = fileId;
		}
		String script = FilePopulationUtil.generateFileContent(fileID, sharedByZuid, true, true);
		if(fileID.equals(0L)) {
			fileID = fileId;
		}
		DelugeAppBean symTable = (DelugeAppBean)BeanCreationUtil.getAppBean(sharedByZuid+"", appLinkName);
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(sharedByZuid+"", symTable);
		SystemProperties sysProp =DelugeSystemProps.getInstance(systemProps);
		ExternalInterface external=DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface=new ClientInterfaceImpl(symTable.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		MickyImpl qryInterface=new MickyImpl();
		Resultant resultant = null;
		// The data source closes when this block ends, before doAllSyncronization runs; an
		// exception from the script also closes it on the way out.
		try (DataSource dataSource = new DataSourceImpl(symTable, (DelugeImpl) external)) {
			((DelugeImpl) external).setDataSource(dataSource);
			// No form is bound to this referencer, and the connection interface takes the app id
			// from the client interface.
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(symTable, runTimeApp, null, external, clientinterface, qryInterface, dataSource, new ConnectionInterfaceImpl(clientinterface.getAppId()), DelugeExecutionRestriction.getInstance());
			resultant = executeCustomWorkflow(referencer, script, argVals);
		} 
		doAllSyncronization(resultant);
		return resultant;
	}
	
	/**
	 * Runs a script with no application bound: app bean, runtime app and app ids are all null.
	 * Unlike the other runners, ExecutionExceptions are thrown, code 123 after localization, and
	 * not stored on a resultant.
	 */
	public static Resultant executeCustomScript(String script, HashMap<String,Object> systemProps) throws Exception {
		MickyImpl qryInterface=new MickyImpl();
		SystemProperties sysProp =DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external=DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface=new ClientInterfaceImpl(null, null, sysProp.getAdminZuID(), sysProp);
		Resultant resultant;
		// The data source is closed before any exception leaves this method.
		try (DataSource dataSource = new DataSourceImpl(null, external)) {
			external.setDataSource(dataSource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(null, null, null, external, clientinterface, qryInterface, dataSource, new ConnectionInterfaceImpl(null), DelugeExecutionRestriction.getInstance());
			try{
				ExecutionBean exe  = (ExecutionBean) BeanUtil.lookup("ExecutionBean");
				resultant = exe.executeCustomScript(referencer, script);
				return resultant;
			} catch(ExecutionException eex) {
				if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
					throw getConnectionException(eex, 16, "Workflow Name");
				} else {
					throw eex;
				}
			} catch( Exception ex ){
				try{
					String err = "AppOwner: ";
					err += referencer.getExternal().getSystemProperties().getAdminZuID();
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
				AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(), referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String,Object>());
				throw ex;
			}
		}
	}
	
}
