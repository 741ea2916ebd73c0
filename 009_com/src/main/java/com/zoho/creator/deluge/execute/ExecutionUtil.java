/*
 * Connects form, page, function and criteria events to the script engine and converts the results
 * into data the rest of the app can use. Each entry point builds an ExecutionReferencer from a
 * symbol table, a runtime app with its entity sets, system properties, and client and query
 * interfaces. It then runs the script through the ExecutionBean, which is looked up by name, and
 * usually stores an ExecutionException on the Resultant instead of throwing it. Helpers load
 * database rows into Entity objects inside a LiveAppData and give rows that are not stored yet
 * negative or counter-based temporary keys. After a run, doAllSyncronization sends changed record
 * ids to caches, report sync and schedules, and getResponse serializes the client holder into a
 * JSON array of UI tasks.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.bean.ExecutionBean;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.util.ParserUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Iterator;
import org.antlr.runtime.tree.CommonTree;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.deluge.query.RelatedQuery;
import com.zoho.deluge.query.SelectColumn;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import org.json.JSONException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import java.sql.Date;
import java.sql.Timestamp;
import org.json.JSONArray;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import java.util.Arrays;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.metaobject.CmnDBMetaManager;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.wel.util.DOUpdationHandler;
import com.adventnet.cache.exception.CacheException;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.userdatasync.RecordSyncUtil;
import java.util.HashSet;
import java.util.Set;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.deluge.util.DataTypesUtil;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.jsoup.Jsoup;

public class ExecutionUtil {

	/**
	 * Registered under EvalFunction's class name, so every record logged from this class appears
	 * under that logger name rather than under ExecutionUtil, which matters when filtering logs.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	public static Resultant executeDelugeScriptOnLoadC4(String zuid,
			String applink, String formName,
			HashMap<String, Object> systemProps,
			Map<String, Object> formDetails,int actionType) throws Exception {
		// zuid must be a decimal string; Long.valueOf throws NumberFormatException for anything
		// else, before any execution object is created.
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		// The execution object owns the form lookup for this app. actionType selects which on-load
		// script of the form runs, and formDetails carries the current field values into it.
		Resultant resultant = execution.executeOnLoadAction(formName,actionType, systemProps, formDetails);
		return resultant;
	}

	public static String getGeneratedJS(Resultant resultantObj, Long appID, String formLinkName,String fcName,String sfcName,int actionType,HashMap<String, Object> sysProps,Map<String, Object> formDetails) throws Exception
	{
		// System.adminZUID and System.appname must both be present in sysProps. Calling toString
		// on a missing key throws NullPointerException, and the admin id must also parse as a
		// Long.
		Long zuid = Long.valueOf(sysProps.get("System.adminZUID").toString());
		String applink = sysProps.get("System.appname").toString();
		// The returned instance is not kept. The call only makes sure getInstance has run for this
		// owner and app before the static getGeneratedJS below is called.
		DelugeExecution.getInstance(zuid, applink);

		return DelugeExecution.getGeneratedJS(resultantObj, appID, formLinkName,fcName,sfcName,actionType,sysProps,formDetails);
	}

	public static Resultant executeDelugeScriptOnUserInputC4(String zuid,
			String applink, String formName,String componentName,String subformName,
			HashMap<String, Object> systemProps,
			Map<String, Object> formDetails,int actionType) throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		// componentName names the field whose action runs. subformName is set when that field sits
		// inside a subform, so the engine can find it on the subform's reference form.
		Resultant resultant = execution.executeFormOrSubFormCompAction(formName,componentName, subformName, systemProps, formDetails, actionType);
		return resultant;
	}

	public static Resultant executeWFPageScript(String zuid, String applink,
			String viewLinkName, HashMap<String, Object> systemProps,List<Object> argVals)
			throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		// Runs the page script identified by its view link name. argVals are the page arguments in
		// declaration order.
		Resultant resultant = execution.executeWorkflowPage(viewLinkName,
				systemProps, argVals);
		return resultant;
	}
	public static Resultant executeWFPageScript(String zuid, String applink,
			Long workflowId, HashMap<String, Object> systemProps,List<Object> argVals,int noOfStatementsExecuted)
			throws Exception 
			{
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		// Runs the page by workflow id. noOfStatementsExecuted is passed on so this run continues
		// from a statement count that earlier runs already reached.
		Resultant resultant = execution.executeWorkflowPage(workflowId,systemProps, argVals,noOfStatementsExecuted);
		return resultant;	
			}

	public static Resultant executeDelugeScriptOnCustomFunction(Long zuid,String applink, Long functionid,
			HashMap<String, Object> systemProps,List<Object> argVals) throws Exception
			{
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		// Runs the function with the given id. argVals are bound to its parameters in order, and
		// the Resultant holds the return value or the stored error.
		Resultant resultant = execution.executeFunction(functionid, systemProps, argVals);
		return resultant;
			}
	public static Resultant executeDelugeScriptOnScheduleApprovalOrCustomScript(Long zuid, 
			Long spaceId, String applink, HashMap<String, Object> systemProps,
			Long fileID, String script, String formLinkName,EntitySet entitySet,int totalDelugeLineExecuted) throws Exception 
	{
		DelugeExecution execution = DelugeExecution.getInstance(zuid,applink);
		ExecutionReferencer referencer = null;
		// The referencer is chosen in this order. A spaceId builds an app-level referencer owned
		// by that space. With no space, no entity set and no form, it is app-level and owned by
		// zuid. Otherwise it is form-level with action type 101 and the given entity set.
		if(spaceId != null)
		{
			// App-level referencers have no current form, so the custom-workflow flag is set on
			// their external interface right after they are built.
			referencer = getReferencerBasedApp(spaceId+"", applink, systemProps);
			((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
		}
		else if(entitySet == null && formLinkName == null)
		{
			referencer = getReferencerBasedApp(zuid + "", applink,systemProps);
			((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
		}
		else
		{
			referencer = execution.getReferencerBasedForm(Integer.valueOf(101),formLinkName, systemProps,entitySet);
		}
		// When WorkflowUtil.isNewWorkflowLimitEnabled is true, the resultant's statement total is
		// seeded with totalDelugeLineExecuted. For example, 40 makes counting continue from 40
		// instead of 0.
		if(WorkflowUtil.isNewWorkflowLimitEnabled())
		{
			referencer.getResultant().setTotalStatements(totalDelugeLineExecuted);
		}
		// The file id is stored on the referencer so the severe log in executeScript can name the
		// script file that failed.
		referencer.setFileID(fileID);
		// Script errors come back inside the resultant; only other exceptions propagate, and they
		// do so before the synchronization below runs.
		Resultant resultant = executeScript(referencer, script);
		// Called even when the script failed. doAllSyncronization skips the record side effects on
		// failure but still persists the execution limit.
		doAllSyncronization(resultant);
		return resultant;

	}

	/**
	 * Converts an ExecutionException whose trace JSON carries errorKey into a new localized
	 * exception with code 123. An exception whose trace has no errorKey is returned unchanged.
	 */
	private static ExecutionException getConnectionException(ExecutionException eex, int compType, String compName) {
		JSONObject object = eex.getTrace();
		if(object.has("errorKey"))
		{
			// remove, not get: errorKey, primaryEntityName and appId are taken out of the trace.
			// As a result the integration log receives only the remaining trace keys plus
			// errorMsg.
			ValidationException.ValidationErrorKey errorKey = (ValidationException.ValidationErrorKey) object.remove("errorKey");
			ValidationException validationException = new ValidationException(errorKey);
			validationException.setConnectionName((String)object.remove("primaryEntityName"));
			validationException.setAppId((Long)object.remove("appId"));
			// Two variants of the localized message are built. The one built with true becomes the
			// message of the returned exception, and the one built with false is stored in the
			// trace as errorMsg for the integration log.
			String errorMsg = validationException.getI18nMessage(compType,true);
			object.put("errorMsg", validationException.getI18nMessage(compType,false));
			AppLogsUtil.integrationLog(validationException.getAppId(), object);
			// The new exception keeps the original line number, so the error shown to the user
			// still points at the failing script line.
			return ExecutionException.getInstance(123,errorMsg,errorMsg,eex.getLine());
		}
		return eex;
	}

	public static Resultant executeScript(ExecutionReferencer referencer,String script) throws Exception 
	{

		try
		{
			// The ExecutionBean is looked up by name on every call; no instance is cached in this
			// class.
			ExecutionBean executionBean =  (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = executionBean.execute(referencer, script);
			return resultant;
		}
		catch(ExecutionException eex)
		{
			// Script errors do not propagate. They are stored on the referencer's Resultant, and
			// that Resultant is returned, so callers must check isFailure rather than catch. Code
			// 123 is first rebuilt through getConnectionException with component type 16.
			if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123)
			{
				referencer.getResultant().setExecException(getConnectionException(eex, 16, "Workflow Name"));
			}
			else
			{
				referencer.getResultant().setExecException(eex);
			}
			// The resultant returned here is the referencer's own, so it holds whatever partial
			// state the run reached before the error.
			return referencer.getResultant();
		}
		catch(Exception ex)
		{
			// Any other exception is logged with the owner, app id and file id, recorded in the
			// app logs and rethrown. The inner try stops a failure while building the log text,
			// such as a null runtime app, from replacing the original exception.
			try
			{
				String errorMessage = "AppOwner : ";
				errorMessage+=referencer.getExternal().getSystemProperties().getAdminZUID();
				errorMessage += " \n ApplicationID : "+referencer.getRunTimeApp().getAppID();
				errorMessage += " \n File ID : "+referencer.getFileID();
				logger.log(Level.SEVERE,CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT.toString()+" FILE: Error while executing script :"+errorMessage,ex); 
			}
			catch(Exception e)
			{
				// The fallback log keeps only the action type and the original message.
				logger.log(Level.INFO,"Error while executing script in "+referencer.getExternal().getSystemProperties().getActionType()+" action \n"+ex.getMessage());
			}
			// The app-log entry is keyed by the referencer's app id, its current form id and the
			// action type read from the system properties.
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String, Object>());
			throw ex;
		}
	}

	public static Resultant executeWorkflowPageScript(ExecutionReferencer referencer,String script,List<Object> argVals) throws Exception 
	{

		try
		{
			// Same flow as executeScript, but the page runs through executeWorkflowPage with
			// argVals, and connection errors use component type 15.
			ExecutionBean executionBean =  (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = executionBean.executeWorkflowPage(referencer, script,argVals);
			return resultant;
		}
		catch(ExecutionException eex)
		{
			if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123)
			{
				referencer.getResultant().setExecException(getConnectionException(eex, 15, "Page name"));
			}
			else
			{
				referencer.getResultant().setExecException(eex);
			}
			// The stored error is returned in the referencer's resultant; callers check isFailure.
			return referencer.getResultant();
		}
		catch(Exception ex)
		{
			try
			{
				// The severe log includes the full script text and the stack trace from
				// AppCreatorUtil.getTrace.
				String errorMessage = "AppOwner: ";
				errorMessage += referencer.getExternal().getSystemProperties()
						.getAdminZUID();
				errorMessage += " \n ApplicationID: "
						+ referencer.getRunTimeApp().getAppID();
				errorMessage += " \n script : " + script;
				errorMessage += "\n Error Trace: ";
				errorMessage += AppCreatorUtil.getTrace(ex);
				logger.log(
						Level.SEVERE,
						CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT_PAGES
								.toString()
								+ " FILE: Error while executing script pages"
								+ errorMessage);
			}
			catch(Exception e)
			{
				logger.log(Level.INFO,"Error while populating app definition" + ex.getMessage());
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,new HashMap<String, Object>());
			throw ex;
		}
	}

	public static Resultant executeCustomWorkflow(ExecutionReferencer referencer,String script,List<Object> argVals)throws Exception
	{
		// The custom-workflow flag is set on the external interface before the run and stays set
		// on it afterwards. The script runs as a function with argVals.
		try
		{
			((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			ExecutionBean executionBean =  (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = executionBean.executeFunction(referencer, script,argVals);
			return resultant;
		}
		catch(ExecutionException eex)
		{
			if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123)
			{
				// Connection errors use component type 16, the same as executeScript; other script
				// errors are stored unchanged.
				referencer.getResultant().setExecException(getConnectionException(eex, 16, "Workflow Name"));
			}
			else
			{
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		}
		catch(Exception ex)
		{
			try
			{
				// Unlike executeScript, the file id is not logged here; the stack trace is
				// appended instead.
				String errorMessage = "AppOwner: ";
				errorMessage += referencer.getExternal().getSystemProperties()
						.getAdminZUID();
				errorMessage += " \n ApplicationID: "
						+ referencer.getRunTimeApp().getAppID();
				errorMessage += "\n Error Trace: ";
				errorMessage += AppCreatorUtil.getTrace(ex);
				logger.log(Level.SEVERE,CreatorExceptionTag.ERROR_WHILE_EXECUTING_FUNCTIONS.toString()
						+ " FILE: Error while executing functions" + errorMessage);
			}
			catch(Exception e)
			{
				logger.log(Level.INFO,"Error while populating app definition" + ex.getMessage());
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,new HashMap<String, Object>());
			throw ex;
		}
	}

	public static Resultant executeCustomActionWorkflow(Long fileId,HashMap<String, Object> systemProps,
			Map<String, Object> workflowTempHash,List<Object> argVals)throws Exception
	{
		// System.adminZUID must hold a Long, because it is cast rather than parsed, and
		// System.appname must hold a String.
		Long sharedByZuid = (Long) systemProps.get("System.adminZUID");
		String appLinkName =  (String) systemProps.get("System.appname");

		// getFileID maps the given id to a file id. When it returns 0, the given id is used
		// directly as the file id.
		Long fileID = FilePopulationUtil.getFileID(fileId);
		if(fileID.equals(0L))
		{
			fileID = fileId;
		}
		// Loads the script text for the resolved file under the owner; the two true flags are the
		// same ones the other loaders in this class pass.
		String script = FilePopulationUtil.generateFileContent(fileID, sharedByZuid, Boolean.valueOf(true), true);
		if(fileID.equals(0L))
		{
			fileID = fileId;
		}
		// Symbol table and runtime app come from the owner's app bean. The runtime app is built
		// through BasicExecutionUtil, not as a new empty LiveAppData.
		DelugeAppBean symTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedByZuid+"",appLinkName);
		RunTimeApp runTimeApp  = BasicExecutionUtil.getRunTimeApp(sharedByZuid+"", symTable);

		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		ExternalInterface external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(symTable.getAppID(),null,sysProp.getAdminZUID());
		MickyImpl qryInterface = new MickyImpl();
		// The app-level referencer has no current form, and its client interface carries no form
		// id.
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(symTable,runTimeApp, null, external,clientinterface ,qryInterface);
		// Script errors are kept in the resultant. Other exceptions propagate, and in that case
		// doAllSyncronization does not run.
		Resultant resultant = executeCustomWorkflow(referencer,script,argVals);
		doAllSyncronization(resultant);
		return resultant;
	}
	public static Resultant executeCustomScript(String script,HashMap<String, Object> systemProps) throws Exception 
	{
		MickyImpl qryInterface = new MickyImpl();
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		// The standalone referencer has only the external interface and a query interface; the
		// symbol table, runtime app, form and client interface are null.
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(null,null,null,external,null,qryInterface);

		try
		{
			ExecutionBean executionBean =  (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = executionBean.executeCustomScript(referencer, script);
			return resultant;
		}
		catch(ExecutionException eex)
		{
			// Unlike executeScript, script errors are thrown to the caller instead of being
			// stored. Code 123 is converted by getConnectionException before it is thrown.
			if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123)
			{
				throw getConnectionException(eex, 16, "Workflow Name");
			}
			throw eex;
		}
		catch(Exception ex)
		{
			try
			{
				String errorMessage = "AppOwner: ";
				errorMessage += referencer.getExternal().getSystemProperties()
						.getAdminZUID();
				errorMessage += " \n ApplicationID: "
						+ referencer.getRunTimeApp().getAppID();
				errorMessage += " \n script : " + script;
				errorMessage += "\n Error Trace: ";
				errorMessage += AppCreatorUtil.getTrace(ex);
				logger.log(
						Level.SEVERE,
						CreatorExceptionTag.ERROR_WHILE_EXECUTING_CUSTOM_SCRIPT
								.toString()
								+ " FILE: Error while executing custom script"
								+ errorMessage);
			}
			catch(Exception e)
			{
				logger.log(Level.INFO,"Error while populating app definition" + ex.getMessage());
			}
			// This null check is required because this referencer was built without a runtime app
			// or form, so the form-level app log is usually skipped.
			if(referencer.getRunTimeApp() != null && referencer.getRunTimeForm() != null)
			{
				AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,new HashMap<String, Object>());
			}
			throw ex;
		}
	}

	public static Resultant executeLookupCriteria(ExecutionReferencer referencer,String script,NView refNView,List columns, SelectQuery qryObj,Map<Long, Long> fieldsMap) throws Exception 
	{
		try
		{
			ExecutionBean executionBean =  (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = executionBean.executeLookupCriteria(referencer, script,refNView,columns,qryObj,fieldsMap);
			return resultant;
		}
		catch(ExecutionException eex)
		{
			// Script errors from lookup criteria are rethrown unchanged, so processLookup callers
			// receive them as exceptions.
			throw eex;
		}
		catch(Exception ex)
		{
			try
			{
				// Other failures are logged with the script text and stack trace, written to the
				// app logs and rethrown.
				String errorMessage = "AppOwner: ";
				errorMessage += referencer.getExternal().getSystemProperties()
						.getAdminZUID();
				errorMessage += " \n ApplicationID: "
						+ referencer.getRunTimeApp().getAppID();
				errorMessage += " \n script : " + script;
				errorMessage += "\n Error Trace: ";
				errorMessage += AppCreatorUtil.getTrace(ex);
				logger.log(
						Level.SEVERE,
						CreatorExceptionTag.ERROR_IN_LOOKUP_CRITERIA
								.toString()
								+ " FILE: Error while executing lookup criteria"
								+ errorMessage); 
			}
			catch(Exception e)
			{
				logger.log(Level.INFO,"Error while populating app definition" + ex.getMessage());
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,new HashMap<String, Object>());
			throw ex;
		}
	}
	public static DelugeAppBean getAppBean(FormRecordContext formrecordContext) throws Exception {
		// The owner is the context's sharedBy value and the app is the context application's link
		// name.
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		String adminUser = mainContext.getSharedBy();
		DelugeAppBean appBean = BasicExecutionUtil.getAppBean(adminUser, mainContext.getApplication().getApplicationLinkName());
		return appBean;
		
	}
	
	public static DelugeAppBean getAppBean(String sharedBy,String appLinkName) throws Exception {
		
		// Thin pass-through to BasicExecutionUtil so callers in this class share one lookup path.
		DelugeAppBean appBean = BasicExecutionUtil.getAppBean(sharedBy, appLinkName);
		return appBean;
		
	}

	public static Object evalExpression(Integer actionType,ZCForm form,HashMap<String, Object> systemProps,HashMap<String, Object> workflowTempHash,String script) throws Exception
	{
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		// The admin ZUID from the system properties selects the execution instance; the form's own
		// application supplies the link name.
		String adminZuid = sysProp.getAdminZUID().toString();
		String appLink = form.getApplication().getApplicationLinkName();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		// Builds a form-level referencer whose input entity is filled from workflowTempHash.
		ExecutionReferencer reference = execution.getReferencerBasedForm(actionType, form.getLinkName(), systemProps, workflowTempHash);

		// The returned Object is the Resultant from executeScript, including a stored error when
		// the script failed.
		return executeScript(reference, script);
	}
	public static ExecutionReferencer getReferencerObject(FormRecordContext formrecordContext,Row tableRow,int actionTypeInt) throws Exception 
	{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		ZCForm form = mainContext.getForm();
		DelugeAppBean appBean = getAppBean(formrecordContext);
		// Input values from the context become a LiveAppData; the cast assumes
		// getInputValuesEntity returns that type.
		LiveAppData runTimeApp = (LiveAppData) DelugeExecution.getInputValuesEntity(formrecordContext,Integer.valueOf(actionTypeInt));
		// System properties are built from the base context (owner, login user, mail ids, IP) for
		// this app and tagged with the action type.
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt),getSystemPropertiesMap(mainContext.getBaseContext(), appBean.getAppLinkName()));
		
		// Installs a fresh ExecutionLimit on these system properties before the external interface
		// is created from them.
		updateExecutionLimit((DelugeSystemProps) sysProp,appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ExecutionReferencer referencer =  null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(),form.getFormId(),sysProp.getAdminZUID());
		MickyImpl qryInterface = new MickyImpl();
		// For action type 12, the referencer also receives an entity set built from the context's
		// updated row, with its composite fields loaded into the runtime app. Every other action
		// type uses the runtime app's own entities.
		if(actionTypeInt == 12)
		{
			EntitySet updatedEntitySet = getEntitySetBasedForm(formrecordContext, actionTypeInt, runTimeApp);
			referencer = ExecutionReferencer.getInstance(appBean,runTimeApp, runTimeApp.getForm(form.getFormId()), external,clientinterface ,qryInterface, updatedEntitySet);
			
		}
		else
		{
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external,clientinterface ,qryInterface);
		}
		// Copies script-field values from tableRow and the template variables into the
		// referencer's entity. executeDelugeScriptOnValidateOrSuccess passes a null tableRow.
		DelugeExecution.addScriptFieldsToEntity(referencer,tableRow,mainContext.getForm(),formrecordContext.getWorkflowTemplateVars());
		return referencer;
	}

	private static ExecutionReferencer getReferencerObjectForFormula(ZCForm form,Row tableRow,Hashtable workflowTempVars,int actionTypeInt) throws Exception
	{
		// The template Hashtable must contain System.adminZUID; toString on a missing key throws
		// NullPointerException.
		DelugeAppBean appBean = getAppBean(workflowTempVars.get("System.adminZUID").toString(), form.getApplication().getApplicationLinkName());
		LiveAppData runTimeApp = (LiveAppData) DelugeExecution.getInputValuesEntity(form, workflowTempVars,Integer.valueOf(actionTypeInt));
		// System properties come from the template hash through getSystemPropertiesMap, with the
		// same key fallbacks used there.
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt),getSystemPropertiesMap(workflowTempVars));
		
		updateExecutionLimit((DelugeSystemProps) sysProp,appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ExecutionReferencer referencer =  null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(),form.getFormId(),sysProp.getAdminZUID());
		MickyImpl qryInterface = new MickyImpl();

		// Unlike getReferencerObject, there is no special case for any action type; the runtime
		// app's own form is always used.
		referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external,clientinterface ,qryInterface);

		DelugeExecution.addScriptFieldsToEntity(referencer,tableRow,form,workflowTempVars);
		return referencer;
	}

	public static void calculateFormula(FormRecordContext formRecordContext,Row tableRow, int actionTypeInt,ZCForm form,Hashtable workflowTempVars) throws Exception {
		// With a context, the form and template variables come from the context and replace the
		// form and workflowTempVars arguments.
		if(formRecordContext != null)
		{
			LiveUpdateContext mainContext = formRecordContext.getMainContext();
			form = mainContext.getForm();
			// The built referencer is not returned or run. Only the work done while building it
			// takes effect, including addScriptFieldsToEntity.
			getReferencerObjectForFormula(form,tableRow,formRecordContext.getWorkflowTemplateVars(),actionTypeInt);
		}
		else
		{
			getReferencerObjectForFormula(form, tableRow, workflowTempVars,actionTypeInt);
		}
	}

    private static EntitySet getEntitySetBasedForm(FormRecordContext formrecordContext, int actionTypeInt, LiveAppData runTimeApp) throws Exception {
        DelugeAppBean appBean = getAppBean(formrecordContext);
        ZCForm form = formrecordContext.getMainContext().getForm();
        // The returned set holds one entity: the context's updated row, keyed by the form's PK
        // column.
        EntitySet updatedEntitySet = new EntitySet();
        Row updatedRow = formrecordContext.getUpdatedRow();
        Entity entity = Util.convertRowToEntity(updatedRow, form.getPKColumnName());
        DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
        NView nview = formBean;
        // Each composite field stores the PK of a row in its referenced table. That row is loaded
        // and re-keyed with a temporary PK.
        Iterator<ZCFormField> comps = form.getCompositeFields().iterator();
        while (comps.hasNext()) {
            ZCFormField field = comps.next();
            if (field != null) {
                String compName = field.getLabelName();
                logger.log(Level.INFO, "---compName--- {0}", compName);
                NViewComponent nviewComp = nview.getNViewCompDetail(compName);
                Object altPK = entity.getValue(nviewComp.getColumnName());
                logger.log(Level.INFO, "---altPK--- {0}", altPK);
                if (altPK != null) {
                    // Selects every column of the referenced table where <table>_PK equals the
                    // stored value.
                    com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(nviewComp.getRefNViewTableName()));
                    qry.addSelectColumn(new Column(null, "*"));
                    qry.setCriteria(new Criteria(new Column(nviewComp.getRefNViewTableName(), nviewComp.getRefNViewTableName() + "_PK"), altPK, 0));
                    Persistence pers = PopulationUtil.getPersistence();
                    DataObject dobj = pers.get(qry);
                    try {
                        logger.log(Level.INFO, "---refTable--- {0}", nviewComp.getRefNViewTableName());
                        logger.log(Level.INFO, "---dobj--- {0}", dobj);
                    } catch (Exception e) {
                        logger.log(Level.INFO, "---Exception caught---");
                    }
                    // Only the first matching row is used; with no match the field is left as
                    // stored.
                    Iterator<Row> records = dobj.getRows(nviewComp.getRefNViewTableName());
                    Entity newEntity = null;
                    if (records.hasNext()) {
                        Row eachRecord = records.next();
                        newEntity = Util.convertRowToEntity(eachRecord, nviewComp.getRefNViewPK());
                        // The same new temporary key replaces the stored key in both the parent
                        // column and the child entity, so the two stay linked. For example, stored
                        // 5512 becomes 1001 on both sides when the group form had no temporary
                        // keys yet.
                        Long altPKNew = getGroupFieldPK(runTimeApp, (DelugeFormComponentBean) nviewComp);
                        entity.addOrUpdateColumn(nviewComp.getColumnName(), altPKNew);
                        newEntity.addOrUpdateColumn(nviewComp.getRefNViewPK(), altPKNew);
                        // The child entity goes into the group form's entity set. That form must
                        // already exist in runTimeApp, because getForm is called without a
                        // containment check.
                        runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
                    }
                }
            }
        }
        updatedEntitySet.addEntity(entity, Boolean.TRUE.booleanValue());
        return updatedEntitySet;
    }

    public static Long getValueFromRow(Row dataRow, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumns) {
        List<Row> dataRows = new ArrayList<Row>();
        dataRows.add(dataRow);
        // Wraps one row and runs the subform-entity path of getValueFromRows, so the row is also
        // added to the runtime app.
        List<Long> value = (List) getValueFromRows(dataRows.iterator(), runTimeApp, formBean, formField, selectColumns);
        // Returns the first collected PK, or null when nothing was collected.
        if (!value.isEmpty()) {
            return value.get(0);
        } else {
            return null;
        }
    }

    private static Object getValueFromRows(Iterator<Row> dataRows, NView formBean) {
        List<Object> value = new ArrayList<Object>();
        // Collects the PK column value of every row in row order, without deduplication and
        // without touching any runtime app.
        String pkColumnName = formBean.getPk();
        while (dataRows.hasNext()) {
            Row dataRow = dataRows.next();
            Long pkValue = (Long) dataRow.get(pkColumnName);
            value.add(pkValue);
        }
        return value;
    }

    public static void getValueFromGroupTableRows(Iterator<Row> dataRows, LiveAppData runTimeApp, RunTimeForm runTimeForm, NView nview) {
        // The runtime app is switched to the one holding nview's app id, so entities land in that
        // app even when it differs from the caller's app.
        runTimeApp = (LiveAppData) runTimeApp.getApp(nview.getAppID());
        String tableName = runTimeForm.getTableName();
        while (dataRows.hasNext()) {
            Row dataRow = dataRows.next();
            List<String> columns = dataRow.getColumns();
            // Every column of the row is copied into an entity keyed by <table>_PK.
            Entity entity = new Entity(runTimeForm.getTableName(), runTimeForm.getTableName() + "_PK");
            for (int i = 0; i < columns.size(); i++) {
                String refCol = columns.get(i);
                Object refValue = dataRow.get(refCol);
                entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
            }
            // If the form already exists, the entity is appended. Otherwise the form is created
            // with this one entity, so later rows take the append path.
            boolean isFormExist = runTimeApp.containsForm(runTimeForm.getFormID());
            if (isFormExist) {
                runTimeApp.getForm(runTimeForm.getFormID()).getEntitySet().addEntity(entity);
            } else {
                EntitySet refEntitySet = new EntitySet();
                refEntitySet.addEntity(entity);
                RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeForm.getFormID(), runTimeForm.getTableName(), refEntitySet);
                runTimeApp.addForm(refRunTimeForm);
            }
        }
    }

    public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumns) {
        // The default passes subFormEntity = true, so entities are treated as merge targets in
        // addEntityToForm.
        return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
    }

    public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, boolean subFormEntity, List<String> selectColumns) {
        List<Object> value = new ArrayList<Object>();
        String tableName = formBean.getTableName();
        List valList = new ArrayList();
        while (dataRows.hasNext()) {
            Row dataRow = dataRows.next();
            // Rows are deduplicated on formField's column. A later row whose value was already
            // seen is skipped entirely, so it adds no entity and no PK.
            if (valList.contains(dataRow.get(formField.getColumnName()))) {
                continue;
            }
            valList.add(dataRow.get(formField.getColumnName()));
            String refCol = null;
            // Fallback key for subform rows whose PK column does not hold a Long: the negated
            // current time in milliseconds. For example, a clock value of 123456 gives -123456,
            // which stays below any positive stored key.
            long pk = System.currentTimeMillis() * -1;
            Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
            for (int i = 0; i < selectColumns.size(); i++) {
                refCol = selectColumns.get(i);
                Object refValue = dataRow.get(refCol);
                if (formField.isSubForm() && refCol.equals(formBean.getPk()) && !(refValue instanceof Long)) {
                    refValue = pk;
                }
                entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
            }
            boolean isSameApp = false;
            boolean isFormExist = false;
            // A null app id on the form bean counts as the same app. Containment is checked only
            // in that case, so entities from another app always take the participating-app branch
            // of addEntityToForm.
            if (formBean.getAppID() == null || runTimeApp.getAppID().equals(formBean.getAppID())) {
                isSameApp = true;
                isFormExist = runTimeApp.containsForm(formBean.getFormID());
            }
            addEntityToForm((DelugeFormComponentBean) formField, entity, runTimeApp, isFormExist, isSameApp, subFormEntity);
            // The returned list holds the raw PK value from the row, not the negative fallback
            // that was placed on the entity.
            value.add(dataRow.get(formBean.getPk()));
        }
        return value;
    }

    private static List<Object> getPKValues(String relTableName, String columnName, Object[] value, String pkColumnName) throws DataAccessException {
        // Fetches all columns of relTableName rows whose columnName matches any value in the
        // array, then returns their pkColumnName values in row order.
        Iterator<Row> relRows = getRecord(relTableName, columnName, value, null);
        List<Object> pks = new ArrayList<Object>();
        while (relRows.hasNext()) {
            Row row = relRows.next();
            pks.add(row.get(pkColumnName));
        }
        return pks;
    }

    public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps) throws Exception {
        // Builds a referencer with no current form. It gets a new empty LiveAppData for the
        // owner's app and system properties from systemProps with a fresh ExecutionLimit. Each
        // call creates new runtime state, so entities from earlier calls are not shared.
        DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
        RunTimeApp runTimeApp = new LiveAppData(ownerZUID, appBean.getAppID());
        SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
        updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
        DelugeImpl external = DelugeImpl.getInstance(sysProp);
        // The client interface has no form id, matching the null current form passed to the
        // referencer.
        ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZUID());
        MickyImpl qryInterface = new MickyImpl();
        ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, null, external, clientinterface, qryInterface);
        return referencer;
    }

    public Object evaluateBooleanCriteria(NView refNView, String criteria, ExecutionReferencer reference) throws ExecutionException, Exception {
        CommonTree criteriaTree = null;
        // strip the literal "input." / "ZC_INPUT." prefixes
        criteria = criteria.replace("input.", "");
        criteria = criteria.replace("ZC_INPUT.", "");
        // replace is case-sensitive and replaces every occurrence. For example, input.Age > 5 &&
        // ZC_INPUT.Name == 'a' becomes Age > 5 && Name == 'a' before parsing.
        criteriaTree = ParserUtil.parseCriteria(criteria);
        WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(reference);
        // Analysis against refNView runs first. Analysis errors propagate to the caller, because
        // only evaluation is inside the try.
        analyze.analyzeCriteria(refNView, criteriaTree);
        try {
            EvalExpression booleanCriteriaExecution = EvalExpression.getInstance(reference);
            return booleanCriteriaExecution.evaluateCriteria(criteriaTree);
        } catch (ExecutionException eex) {
            // The evaluation error is stored on the resultant and null is returned, so a null
            // result means failure, not false.
            reference.getResultant().setExecException(eex);
            return null;
        }
    }

    public static Criteria getCachedCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName, HashMap<String, Object> paramDetails) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            // A null file id throws instead of returning null as getCriteria does. The outer catch
            // logs it at SEVERE and rethrows.
            if (criteriaFileID == null) {
                throw new Exception("Invalid Criteria");
            }
            HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
            ExecutionReferencer referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            // Each parameter becomes a local variable of the workflow result, so the criteria
            // script can reference it by name during analysis and evaluation.
            if (paramDetails != null) {
                WorkflowResult wfresult = referencer.getWfResult();
                Iterator<String> paramitr = paramDetails.keySet().iterator();
                while (paramitr.hasNext()) {
                    String eachParam = paramitr.next();
                    Object eachParValue = paramDetails.get(eachParam);
                    wfresult.addVariable(eachParam, new LocalValueObject(eachParValue));
                }
            }
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            NView refNView = referencer.getSymbolTable().getNView(formLinkName);
            WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(referencer);
            CommonTree criteriaTree = null;
            try {
                // The tree is fetched from MetaManagerBeanImpl by file id instead of being parsed
                // from generated file content.
                criteriaTree = MetaManagerBeanImpl.getInstance().getScriptTree(criteriaFileID);
                analyze.analyzeCriteria(refNView, criteriaTree);
            } catch (Exception ex) {
                throw ex;
            }
            // The FILTER context turns the analyzed tree into a query Criteria against refNView's
            // table.
            Criteria ct = evalExpr.getCriteria(refNView, criteriaTree, CriteriaUtil.CriteriaContext.FILTER);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    public static CommonTree getCriteriaTree(Long criteriaFileID) throws Exception {
        // The text is generated for the current space id, not for an owner taken from the template
        // hash.
        String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, AppCreatorUtil.getZohoSpaceId());
        // strip the literal "input." / "ZC_INPUT." prefixes
        criteriaString = criteriaString.replace("input.", "");
        criteriaString = criteriaString.replace("ZC_INPUT.", "");
        // On-premise tags are removed before parsing. No analysis runs here, so names are checked
        // only by the caller.
        criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
        return ParserUtil.parseCriteria(criteriaString);
    }

    public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName, ExecutionReferencer referencer) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            // A null file id means the view has no criteria, so null is returned, not an
            // exception.
            if (criteriaFileID == null) {
                return null;
            }
            // A referencer passed by the caller is reused. Otherwise an app-level one is built
            // from the template hash.
            if (referencer == null) {
                HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
                referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            }
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            // sharedBy must be a decimal owner id. A missing or non-numeric value makes parseLong
            // throw, and the catch logs and rethrows that exception.
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy"))));
            criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
            // The engine resolves formLinkName in the referencer's symbol table and turns the
            // criteria text into a Criteria.
            Criteria ct = evalExpr.getCriteria(formLinkName, criteriaString);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    public static FieldCriteria getCPACriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName, ExecutionReferencer referencer) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            if (criteriaFileID == null) {
                return null;
            }
            if (referencer == null) {
                HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
                referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            }
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy"))));
            criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
            // Same as getCriteria, but the extra true argument makes the engine produce a
            // FieldCriteria, which is cast here.
            FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(formLinkName, criteriaString, true);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    public static FieldCriteria getCPACriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
            // A referencer is always built here; callers cannot pass one in.
            ExecutionReferencer referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy"))));
            criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
            // The form bean is taken directly from the ZCForm rather than by link name, and the
            // criteria is built against that bean.
            NView formBean = (NView) BeanCreationUtil.getFormBean(sharedBy, form, true);
            FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(formBean, criteriaString, true);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    public static Criteria getCriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception {
        String sharedBy = workflowTempHash.get("sharedBy");
        try {
            HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
            ExecutionReferencer referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy"))));
            criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
            ZCApplication app = form.getApplicationMeta();
            // The app bean is resolved from the form's application metadata so the form bean is
            // created in the right app context.
            ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
            NView formBean = (NView) BeanCreationUtil.getFormBean(sharedBy, appBean, form, true, true);
            // Same flow as getCPACriteriaForAutoViewForm, but without the true flag, so a plain
            // Criteria is returned.
            Criteria ct = (Criteria) evalExpr.getCriteria(formBean, criteriaString);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }


    public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, Object> workflowTempHash, String appLinkName, String formLinkName, ZCForm form, int actionTypeInt, BaseContext baseContext) throws Exception {
        String sharedBy = (String) workflowTempHash.get("sharedBy");
        try {
            if (criteriaFileID == null) {
                return null;
            }
            ExecutionReferencer referencer = null;
            // The referencer is chosen as follows. A stateless form goes through DelugeExecution
            // with the template as input. Other forms get a hand-built referencer over their input
            // entity. With no form, an app-level referencer is used.
            if (form != null) {
                if (form.isStatelessForm()) {
                    DelugeExecution execution;
                    // The execution owner comes from the current request scope when AuthUtil holds
                    // variables, and from the base context's sharedBy otherwise.
                    if (AuthUtil.variables.get() != null)
                        execution = DelugeExecution.getInstance(AuthUtil.variables.get().getScope().getScopeId(), appLinkName);
                    else
                        execution = DelugeExecution.getInstance(Long.valueOf(Long.parseLong(baseContext.getSharedBy())), appLinkName);
                    // The template hash serves both as the source of system properties and as the
                    // input values of the form.
                    referencer = execution.getReferencerBasedForm(Integer.valueOf(actionTypeInt), form.getFormLinkName(), getSystemPropertiesMap(workflowTempHash), workflowTempHash);
                } else {
                    DelugeAppBean appBean = getAppBean(sharedBy, form.getApplication().getApplicationLinkName());
                    LiveAppData runTimeApp = (LiveAppData) DelugeExecution.getInputValuesEntity(form, workflowTempHash, Integer.valueOf(actionTypeInt));
                    SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt), getSystemPropertiesMap(workflowTempHash));
                    // A fresh ExecutionLimit is installed, as in the other hand-built referencers.
                    updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
                    DelugeImpl external = DelugeImpl.getInstance(sysProp);
                    ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(), sysProp.getAdminZUID());
                    MickyImpl qryInterface = new MickyImpl();
                    referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external, clientinterface, qryInterface);
                }
            }
            if (referencer == null) {
                HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
                referencer = getReferencerBasedApp(sharedBy, appLinkName, systemProps);
            }
            EvalExpression evalExpr = EvalExpression.getInstance(referencer);
            // The owner id is converted to text before parsing, so the sharedBy key may hold
            // either a String or a number.
            String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(Long.parseLong(workflowTempHash.get("sharedBy") + "")), Boolean.valueOf(true), true);
            Criteria ct = evalExpr.getCriteria(formLinkName, criteriaString);
            return ct;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
            throw e;
        }
    }

    public static void logError(ExecutionReferencer reference) {
        List<com.zoho.deluge.error.Logger> resultantLog = reference.getResultant().getLoggers();
        if (resultantLog != null) {
            for (int errInd = 0; errInd < resultantLog.size(); errInd++) {
                com.zoho.deluge.error.Logger logger = resultantLog.get(errInd);
            }
        }
    }

	/**
	 * generic method to calculate formula field 
	 * @param app - ZCApplication object
	 * @param form - ZCForm object
	 * @param sysProp - DelugeSystemProps object
	 * @param recPK - recordPK 
	 * @param fileID - file ID 
	 * @throws Exception - when error
	 */
	public static void calculateFormula(ZCApplication app,ZCForm form,SystemProperties sysProp,Long[] recPK,Long fileID) throws Exception {		
		// Recomputes formulas for each listed record. The records are loaded, each one is wrapped
		// in its own single-entity set, and the formula file runs against it.
		Persistence pers = PopulationUtil.getPersistence();
		com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
		qry.addSelectColumn(new Column(null, "*"));
		// Selects every column of the records whose PK appears in recPK.
		qry.setCriteria(new Criteria(new Column(form.getTableName(),form.getPKColumnName()), recPK,8));		
		DataObject dobj = pers.get(qry);
		Iterator<Row> records = dobj.getRows(form.getTableName());
		
		/* A row of a record */
		Row eachRecord = null;
		Entity entity = null;
		EntitySet entitySet = null;
		String script = null;
		// Each record runs separately. A script error for one record is stored in that run's
		// resultant, which is not read here, and the loop moves on to the next record.
		while(records.hasNext()) {
			eachRecord = records.next();			
			entity = Util.convertRowToEntity(eachRecord,form.getPKColumnName());
			entitySet = new EntitySet();
			entitySet.addEntity(entity, true);
			
			//fileId and admin
			script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZUID(), true,true);			
			// A null runtime app makes calculateFormula build one around entitySet.
			calculateFormula(app, form, sysProp, script, null, entitySet);
		}		
	}
		
	
	/**
	 * Calculate Formula
	 * @param app - ZCApplication Object
	 * @param form - ZCFormObject
	 * @param script - script
	 * @param runTimeApp - Runtime app 
	 * @param entitySet - Entity Set 
	 * @return Resultant - Resultant object
	 * @throws Exception - when error
	 */
	public static Resultant calculateFormula(ZCApplication app,ZCForm form,SystemProperties sysProp,String script,RunTimeApp runTimeApp,EntitySet entitySet) throws Exception {
		RunTimeForm runTimeForm = null;
		// With a runtime app, its form is used as it is. With only an entity set, a runtime app is
		// built for the admin and the set becomes the form's data. With neither, both stay null.
		if(runTimeApp!=null) {
			runTimeForm = runTimeApp.getForm(form.getFormId());
		}
		else if(entitySet != null) {
			runTimeApp = BasicExecutionUtil.getRunTimeApp(sysProp.getAdminZUID()+"", app.getApplicationId());
			runTimeForm = BasicExecutionUtil.getRunTimeForm(form, entitySet);
			runTimeApp.addForm(runTimeForm);
		}
		// The app bean is fetched for the current space id, not for the admin in sysProp.
		ApplicationBean appBean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", app);
		
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		MickyImpl qryInterface = new MickyImpl();
		// No client interface is passed, so the formula script runs without one.
		ExecutionReferencer referencer = ExecutionReferencer.getInstance((SymbolTable)appBean, runTimeApp, runTimeForm, external, null, qryInterface);
		return executeScript(referencer, script);
	}
	
	
	/**
	 * Calculate Formula
	 * @param appLink - appLink Name
	 * @param formLinkName - formLinkName
	 * @param systemProps - systemVariables
	 * @param workflowTemplateVars - workflow template variables
	 * @param fileID - fileID
	 * @return Resultant - Resultant object
	 * @throws Exception - when error
	 */
	public static Resultant calculateFormula(String appLink,String formLinkName,HashMap<String, Object> systemProps,Hashtable<String,Object> workflowTemplateVars,Long fileID) throws Exception {
		String admin = null;
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		// The admin ZUID from the system properties selects the execution instance.
		admin = sysProp.getAdminZUID().toString();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(admin),appLink);	
		
		// The formula runs on a form-level referencer with action type 11, built from the template
		// variables.
		ExecutionReferencer referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTemplateVars);
		
		// The script text is generated per call from fileID under the admin.
		String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZUID(), true,true);
				
		return executeScript(referencer, script);
	}

	
	/**
	 * Processs lookup criteria
	 * @param app - ZCApplication
	 * @param form - ZCForm object 
	 * @param subFormField - Sub Form field 
	 * @param systemProps - system variables
	 * @param workflowTempHash -  Workflow Temp Hash for logs
	 * @param fileID - fileId
	 * @param lookupCompID - lookup comp id
	 * @return Resultant
	 * @throws Exception
	 */
	public static Resultant processLookup(ZCApplication app,ZCForm form,ZCFormField subFormField,HashMap<String, Object> systemProps,Map<String,Object> workflowTempHash,Long fileID,Long lookupCompID) throws Exception {		
		String formLinkName = form.getFormLinkName();
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String appLink = app.getApplicationLinkName();
		String admin = sysProp.getAdminZUID().toString();
		// The execution instance is resolved from the admin and the app link before any beans are
		// read.
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(admin),appLink);
		
		String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZUID(), true,true);

		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(admin, appLink);
		DelugeFormBean parentFormBean = (DelugeFormBean) symbolTable.getFormBean(formLinkName);
		ExecutionReferencer referencer= null;
		List<Long> columns = new ArrayList<Long>();
		Map<Long,Long> fieldsMap = new HashMap<Long,Long>();
		com.zoho.deluge.query.SelectQuery qryObj=null;
		DelugeFormBean lookupFormBean=null;
		RelatedFormComponentBean lookupCompBean=null;
		
		DelugeFormComponentBean formCompBean=null;
		ZCFormField formField = null;
			
		// For a lookup inside a subform, the lookup component, its target form and the referencer
		// all come from the subform's reference form. Otherwise they come from the parent form.
		if(subFormField != null) {
			
			DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(subFormField.getFormComponentId());
			DelugeFormBean subformBean = subformCompBean.getRefNView();
			
			// The subform's components must be loaded before getFormComponentBean can find the
			// lookup component by id.
			subformBean.loadNViewCompDetails();
			
			formCompBean  = (DelugeFormComponentBean) subformBean.getFormComponentBean(lookupCompID); 
			lookupCompBean = (RelatedFormComponentBean) formCompBean;
			lookupFormBean = lookupCompBean.getRefNView();
			// A failure while loading the lookup form's components is logged, and the method
			// continues with whatever was loaded.
			try {
				lookupFormBean.loadNViewCompDetails();
			}
			catch(Exception ex) {
				logger.log(Level.INFO,"Unable to get form fields for inline subform : "+subformBean.getFormLinkName()+"\n"+ex.getMessage(),ex);
			}
			referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);
			
			// formField is resolved in two steps: first the subform field on the parent form, then
			// the lookup field on that subform's reference form.
			formField = form.getFormField(subFormField.getFormComponentId());
			formField = formField.getRefForm().getFormField(lookupCompID);
		}
		else {
			formCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(lookupCompID);
			lookupCompBean = (RelatedFormComponentBean) formCompBean;
			lookupFormBean = lookupCompBean.getRefNView();
			referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTempHash);
			formField = form.getFormField(lookupCompID);
		}		
		
		// The base query targets the lookup form's table, selecting its PK and based-id columns,
		// limited by Range(1, 200).
		qryObj = new com.zoho.deluge.query.SelectQuery(new com.zoho.deluge.query.Table(lookupFormBean.getTableName()));
		qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getPk()));
		qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getBasedIDColumn()));
		qryObj.setRange(new Range(1, 200));
		NViewComponent recLinkIDComp = lookupFormBean.getNViewCompDetail(lookupCompBean.getRefNViewComp());
		
		// columns starts with the component id of the field the lookup stores, followed by one id
		// per combined display field.
		columns.add(recLinkIDComp.getComponentID());
		
		Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();
		while (combinedLookupItr.hasNext()) {
			ZCFormField displayField = combinedLookupItr.next();
			columns.add(displayField.getFormComponentId());
			// fieldsMap maps each sub-component id of a composite display field to that field's
			// id. A display field whose id is already in the map adds no select column of its own.
			if(!fieldsMap.containsKey(displayField.getFormComponentId())){
				// A composite display field is replaced by its group field. A child query over the
				// group table, joined from the lookup form's table, is attached as a RelatedQuery,
				// and the group field's own column is selected.
				if(displayField.isCompositeComponent()) {
					
					ZCFormField groupField = displayField.getGroupField();
					displayField = groupField;
					NView refForm = formCompBean.getRefNView();
					refForm.loadNViewCompDetails();
					NViewComponent groupComp = refForm.getNViewCompDetail(groupField.getFormComponentId());
				
					NView refNView = groupComp.getRefNView();
					
					String groupTableName = refNView.getTableName();
					
					com.zoho.deluge.query.SelectQuery childQuery = new com.zoho.deluge.query.SelectQuery(new com.zoho.deluge.query.Table(groupTableName));
					
					childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName,groupTableName),refNView.getPk()));
					childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(refForm.getTableName(),refForm.getTableName()),refForm.getPk()));
					NViewComponent subComp;
					// Every sub-component column of the group table is selected, and each one is
					// recorded in fieldsMap against the group field.
					for(String subCompLinkName:refNView.getNViewComponents().keySet()) {
				
						subComp = refNView.getNViewCompDetail(subCompLinkName);
						childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName,groupTableName),subComp.getColumnName()));
						fieldsMap.put(subComp.getComponentID(), groupField.getFormComponentId());
					}
								
					childQuery.setCriteria(new Criteria(new Column(refForm.getTableName(),refForm.getPk()),null,8));
					
					Join refJoin = new Join(new Table(refForm.getTableName()),new Table(groupTableName),new String[] {groupComp.getColumnName()},new String[] {refNView.getPk()},1);
					childQuery.addJoin(refJoin); 
					RelatedQuery relQuery  = new RelatedQuery(new com.zoho.deluge.query.Table(refForm.getTableName()), groupComp.getColumnName(),childQuery, groupTableName, new com.zoho.deluge.query.Column(new com.zoho.deluge.query.Table(refForm.getTableName()),refForm.getPk()), refNView.getPk(), true);
					qryObj.addSubQueries(relQuery);
				}
				qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), displayField.getColumnName()));
				
			}	
	}
	// Errors from this run are rethrown by executeLookupCriteria rather than stored.
	return executeLookupCriteria( referencer, script,lookupFormBean, columns, qryObj, fieldsMap);
}
	
	public static String generateJs(Map<String,Object> clientAction, Map<String,Object> formDetails) throws Exception{
		String functionName = (String) clientAction.get("FUNCTION_NAME");
		String qu = "\""; 
		String squ = "'";
		String comma = ",";
		
		// Missing keys fall back to false, null or an empty string. rowCnt is read only for
		// subform actions that have formDetails.
		boolean isSubform = (clientAction.containsKey("IS_SUBFORM")) ? (boolean) clientAction.get("IS_SUBFORM") : false;
		Object value = (clientAction.containsKey("fieldValue")) ? clientAction.get("fieldValue"):null;
		String formLinkName = (clientAction.containsKey("formName")) ? (String) clientAction.get("formName"):"";
		String fieldLinkName = (clientAction.containsKey("fieldName")) ? (String) clientAction.get("fieldName"):"";
		String subformField = (clientAction.containsKey("subFormName")) ? (String) clientAction.get("subFormName"):"";
		String rowCnt = (isSubform && formDetails != null) ? (String) formDetails.get("rowCnt"):null;
		// Names and the value are encoded before use. String.valueOf turns a null rowCnt or value
		// into the text null.
		formLinkName = encodeForScript(formLinkName);
		fieldLinkName = encodeForScript(fieldLinkName);
		subformField = encodeForScript(subformField);
		rowCnt = encodeForScript(rowCnt);
		String valueText = encodeForScript(value);
		
		// A null function name yields an empty string; an unknown name falls through to null at
		// the end.
		if(null == functionName) {
			return "";
		}
		// Subform variants call subFormFieldJSTask with a numeric task code and the subform name;
		// top-level variants call the named component function. Every generated call passes
		// recType, which the wrapper function in addCommitDetailsToJSON supplies.
		if(functionName.equals("hide")) { 
			if(isSubform) {
				return "subFormFieldJSTask(10,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else {
				return "hideComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("show")) {
			if(isSubform) {
				return "subFormFieldJSTask(11,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else {
				return "showComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("enable")) {
			if(isSubform) {
				return "subFormFieldJSTask(14,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null ,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";  
			}
			else {
				return "enableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("disable")) { 
			if(isSubform) { 
				return "subFormFieldJSTask(15, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n"; 
			}
			else {
				return "disableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("select")) {
			return "selectValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+value+", recType);\n";
		}
		else if(functionName.equals("deselect")) {
			return "deSelectValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+value+",recType);\n";
		}
		else if(functionName.equals("selectall")) {
			return "selectAllValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n"; 
		}
		else if(functionName.equals("deselectall")) {
			return "deSelectAllValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("clear")) {
			if(isSubform) {
				// In the clear call, the field name and subform name take the opposite positions
				// from those in the hide/show subform calls.
				return "subFormFieldJSTask(9,"+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+qu+", null, "+qu+subformField+qu+", 29, 99, recType);\n";
			}
			else {
				return "clearComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("add")) {
			return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+valueText+qu+",recType);\n"; 
		}
		else if(functionName.equals("append")){
			if(isSubform) {
				// Subform append also passes the encoded value and row count. For example, value 5
				// in row 2 appears in the call as ..."5","2",...
				return "subFormFieldJSTask(1005, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+valueText+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 29, 99, recType);\n"; 
			}
			else {
				return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+valueText+qu+",recType);\n"; 
			}
		}
		else if(functionName.equals("alert")) {
			return "jsalert("+qu+valueText+qu+");\n";
		}
		else if(functionName.equals("setvariable")) {
			if(isSubform) {
				// Subform setvariable uses task code 12 and ends without a trailing newline,
				// unlike the other branches.
				return "subFormFieldJSTask(12, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+valueText+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 1, 99, recType);";
			}
			else {
				return "setValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+valueText+qu+", recType);\n";
			}
		}
		else if(functionName.equals("reload")) {
			return "reloadForm("+qu+formLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("openUrl")) {
			// openUrl reads its arguments from separate keys and wraps them in single quotes.
			String urlString = (String)clientAction.get("urlString");
			String windowType = (String)clientAction.get("windowType");
			String param = (String)clientAction.get("windowSpecificArgument");

		    	// Encoding uses the same condition as encodeForScript: it is skipped for V1 API
		    	// calls and for requests whose variables mark a V2 API.
		    	if(!ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api())) {
		    		urlString = IAMEncoder.encodeJavaScript(urlString);
		    		windowType = IAMEncoder.encodeJavaScript(windowType);
		    		param = IAMEncoder.encodeJavaScript(param);
		    	}
			return "openWindowTask("+squ+urlString+squ+comma+squ+windowType+squ+comma+squ+param+squ+");";
		}
		return null;
	}

	private static String encodeForScript(Object value) {
		// String.valueOf turns null into the text null before encoding.
		String text = String.valueOf(value);
		// Encodes for JavaScript unless the request is a V1 API call or the request variables mark
		// a V2 API. In those cases the text is returned unchanged.
		if(!ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api())) {
			return IAMEncoder.encodeJavaScript(text);
		}
		return text;
	}

	/**
	 * Set a new Execution Limit on the system properties
	 * @param sysProp - DelugeSystemProps
	 * @param appBean - DelugeAppBean
	 * @throws Exception - when error
	 */
	public static void updateExecutionLimit(DelugeSystemProps sysProp,DelugeAppBean appBean) throws Exception {
		// Each call installs a new ExecutionLimit object on sysProp, replacing any earlier one
		// along with whatever it had counted.
		ExecutionLimit limit = new ExecutionLimit();
		sysProp.setExecutionLimit(limit);
	}		
	
	/**
	 * Add field script execution logs
	 * @param actionTypeInteger
	 * @param subformCompName
	 * @param isAdminUser
	 * @param workflowTempHash
	 * @param appID
	 * @param sharedBy
	 * @param formLinkName
	 * @param e
	 * @return error message for display
	 * @throws JSONException 
	 */
	public static String addFieldScriptLog(int actionTypeInteger, String subformCompName,
			boolean isAdminUser, Hashtable workflowTempHash, Long appID, String sharedBy, String formLinkName, ExecutionException e) throws JSONException {
		// The header names the action, and the subform component when one is given.
		String errorHdr = DelugeExecution.getHeaderMsg(actionTypeInteger, subformCompName, Boolean.FALSE);		
		// The message for display depends on isAdminUser. The message passed to getLogDetail is
		// always built as for an admin, so the log keeps full detail.
		String forDisplay = ErrorUtil.generateErrorMessage(e, isAdminUser, errorHdr);
		
		String exactError  = ErrorUtil.generateErrorMessage(e, Boolean.TRUE, errorHdr);
		BasicExecutionUtil.getLogDetail(errorHdr, e.getMessage(), exactError, workflowTempHash);
		return forDisplay;
	}

	public static Resultant executeDelugeScriptOnValidateOrSuccess(FormRecordContext formrecordContext, int actionTypeInt, Long fileID, String script) throws Exception {

		Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
		Long appID = formrecordContext.getMainContext().getApplicationId();
		ZCForm form = formrecordContext.getMainContext().getForm();
		String applink = formrecordContext.getMainContext().getApplication().getApplicationLinkName();
		// The execution instance is keyed by the admin user's ZUID and the app link from the
		// context.
		DelugeExecution executeInstance = DelugeExecution.getInstance(zuid, applink);

		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		// The referencer is built from the context with no table row, so script fields come from
		// the template variables only.
		ExecutionReferencer referencer = getReferencerObject(formrecordContext, null, actionTypeInt);
		// When neither a file id nor a script is given, the form's action script for this action
		// type is looked up. Validate-type actions first call
		// DelugeExecution.calculateZiaFieldValues for the form.
		if (fileID == null && script == null) {
			if (BasicExecutionUtil.isValidateTypeExecution(actionTypeInt)) {
				DelugeExecution.calculateZiaFieldValues(form, formrecordContext.getWorkflowTemplateVars()); 
			} else if (BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt)) {
			}
			fileID = executeInstance.getFormActionScript(form.getFormLinkName(), actionTypeInt);
			script = DelugeExecution.getScript(fileID, zuid);
		}
		referencer.setFileID(fileID);
		// Under the new limit mode, the run starts from the context's stored statement count for
		// this action type.
		if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
			referencer.getResultant().setTotalStatements(formrecordContext.getTotalDelugeLineExecuted(actionTypeInt));
		}
		Long startTime = System.currentTimeMillis();
		Resultant resultant = executeInstance.executeScript(formrecordContext, referencer, script, null, actionTypeInt);
		// The new mode stores the resultant's running total. The old mode adds this run's
		// statements to the stored total; for example, 30 stored plus 12 gives 42.
		if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
			formrecordContext.setTotalDelugeLineExeucted(actionTypeInt, resultant.getTotalStatements());
		} else {
			formrecordContext.setTotalDelugeLineExeucted(actionTypeInt, formrecordContext.getTotalDelugeLineExecuted(actionTypeInt) + resultant.getTotalStatements());
		}
		try {
			// Elapsed time is stored in whole minutes (milliseconds divided by 60000). A 59-second
			// run adds 0, and a 90-second run adds 1.
			Long totalTimeTaken = ((System.currentTimeMillis()-startTime) / 60000L);
			formrecordContext.setTotalExecutionTimeTaken(actionTypeInt, formrecordContext.getTotalExecutionTimeTaken(actionTypeInt)+totalTimeTaken);
			WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
		}
		// On failure, the display message depends on admin status, while the logged message is
		// built as for an admin. Submit actions record it as the validate error unless it is a
		// terminate error; commit actions record it as the commit error.
		if (resultant.isFailure()) {
			ExecutionException eex = resultant.getExecException(); 
			String headerMsg = DelugeExecution.getHeaderMsg(actionTypeInt, Boolean.FALSE);
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
			String exactError = ErrorUtil.generateErrorMessage(eex, Boolean.TRUE, headerMsg);
			if (BasicExecutionUtil.isSubmitAction(actionTypeInt) && !BasicExecutionUtil.isTerminateError(eex)) {
				recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
				BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
			} else if (BasicExecutionUtil.isCommitAction(actionTypeInt)) {
				recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
				BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
			}
			JSONArray resultantArray = new JSONArray();
			if (resultant.getLoggers() != null) {
				// Logger entries are turned into client task JSON so that their info values can be
				// attached to the app log.
				ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getLoggers(), actionTypeInt, resultant.getRunTimeApp().getAppID());
			}
			HashMap ErrorMap = new HashMap<>();
			// Every task that has infoValue writes the Log key, so the last such task wins. The
			// break only stops the scan of the current task's keys.
			for (int i = 0; i < resultantArray.length(); i++) {
				JSONObject json = resultantArray.getJSONObject(i);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (key.equals("infoValue")) {
						ErrorMap.put("Log", json.get(key));
						break;
					}
				}
			}
			AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionTypeInt);
			AppLogsUtil.formActionLog(form.getApplicationId(), form.getFormId(), action, eex/* exception (or) error */, ErrorMap/* logs */);

		} else {
			// Action 1 clears any alert. For actions 12 and 5, a leftover validate alert is only
			// logged.
			if (actionTypeInt == 1) {
				recordContextResult.getOnValidateResults().setAlertMessage(null);
			} else if ((actionTypeInt == 12 || actionTypeInt == 5) && (recordContextResult.getOnValidateResults().getAlertMessage() != null && recordContextResult.getOnValidateResults().getAlertMessage().length() > 0)) {
				logger.log(Level.SEVERE, "Alert without Cancel Submit in OnEdit-OnValidate");
			}
			RunTimeApp runTimeApp = resultant.getRunTimeApp();
			// On success, the runtime app's entities are written back into the context's values.
			ComponentUtil.convertEntityToHash(formrecordContext, form, runTimeApp, actionTypeInt);
		}
		return resultant;
	}
	
	public static HashMap<String, Object> getSystemPropertiesMap(BaseContext baseContext, String appLinkName) throws DataAccessException, MissingMetaObjectException {
		// The base context's sharedBy and login user ZUID must be decimal strings, because both
		// are parsed with Long.valueOf.
		return getSystemProps(Long.valueOf(baseContext.getSharedBy()), Long.valueOf(baseContext.getLoginUserZuid()), baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), appLinkName,
				baseContext.getIpAddress());
	}
	
public static HashMap<String, Object> getSystemPropertiesMap(Hashtable workflowTempHash) throws DataAccessException, MissingMetaObjectException {
		
		// ZUIDs may be stored as a String or a Long; toString followed by Long.valueOf accepts
		// both, and a missing key gives null.
		Object temp = workflowTempHash.get("System.adminZUID");
		Long adminZUID = temp != null ? Long.valueOf(temp.toString()) : null;
		
		temp = workflowTempHash.get("System.loginZUID");
		Long loginUserZUID = temp != null ? Long.valueOf(temp.toString()) : null;
		
		String appLinkName = (String) workflowTempHash.get("System.appname");
		
		// Each value prefers the MICKEY_* or CURRENT_IP_ADDRESS key and falls back to the System.*
		// keys. For example, with no MICKEY_ADMINMAILID the admin mail comes from
		// System.adminuserid, then from System.adminmailid.
		String sharedByDisp = (String) workflowTempHash.get("MICKEY_ADMIN");
		if(sharedByDisp == null){
			sharedByDisp = (String) workflowTempHash.get("System.adminuser");
		}
		
		String adminMail = (String) workflowTempHash.get("MICKEY_ADMINMAILID");
		if(adminMail == null){
			adminMail = (String) workflowTempHash.get("System.adminuserid");
			adminMail = (adminMail != null ? adminMail : (String) workflowTempHash.get("System.adminmailid"));
		}
		
		String loginUserDisp = (String) workflowTempHash.get("MICKEY_USER");
		if(loginUserDisp == null){
			loginUserDisp = (String) workflowTempHash.get("System.loginuser");
		}
		
		String loginMail = (String) workflowTempHash.get("MICKEY_USERMAILID");
		if(loginMail == null){
			loginMail = (String) workflowTempHash.get("System.loginuserid");
			loginMail = (loginMail != null ? loginMail : (String) workflowTempHash.get("System.loginmailid"));
		}
		
		String ipAddress = (String) workflowTempHash.get("CURRENT_IP_ADDRESS");
		if(ipAddress == null){
			ipAddress = (String) workflowTempHash.get("System.ipaddress");
		}
		
		// Nulls are passed through; getSystemProps only logs them.
		return getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress);
	}

public static HashMap<String, Object> getSystemProps(Long adminZUID, Long loginUserZUID, String sharedByDisp, String adminMail, String loginUserDisp, String loginMail, String appLink, String ipAddress) throws DataAccessException, MissingMetaObjectException {
		
		HashMap<String, Object> systemProps = new HashMap<String, Object>();
		// Every key except System.loginuserid is put even when its value is null, so readers see
		// the key with a null value.
		systemProps.put("System.adminZUID", adminZUID);
		systemProps.put("System.loginZUID", loginUserZUID);
		systemProps.put("System.adminuser", sharedByDisp);
		systemProps.put("System.adminuserid", adminMail);
		systemProps.put("System.loginuser", loginUserDisp);
		// System.loginuserid is set only when known, so the key is absent rather than null.
		if (loginMail != null) {
			systemProps.put("System.loginuserid", loginMail);
		}
		// The current date and time are taken at call time, so two maps built moments apart can
		// differ.
		systemProps.put("System.currentdate", new Date(System.currentTimeMillis()));
		systemProps.put("System.currenttime", new java.sql.Timestamp(System.currentTimeMillis()));
		try {
			// With the new sandbox enabled, an environment app's link is replaced by its
			// production link name. Any failure becomes a MissingMetaObjectException.
			systemProps.put("System.appname", FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink) ? EnvironmentUtil.getProductionAppLinkName(appLink) : appLink);
		} catch (Exception e) {
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}
		systemProps.put("System.ipaddress", ipAddress);
		try {
			// The app URI is /<sharedByDisp>/<link>/, where link is the live URL for environment
			// apps. For example, owner u1 and app a1 give /u1/a1/.
			String appURI = "/" + sharedByDisp + "/" + (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink) ? EnvironmentUtil.getAppLiveUrl(appLink) : appLink) + "/";
			systemProps.put("System.appuri", appURI);
		} catch (Exception e) {
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}
		// The language is read from a thread-local in TranslationUtil and may be null.
		String appLang = (String) TranslationUtil.appLanguage.get();
		systemProps.put("App.Language", appLang);

		
		// Null inputs are only logged at INFO; the map is still returned.
		try {
			if (adminZUID == null)
				logger.log(Level.INFO, "getSystemProps null value for adminZUID");
			if (loginUserZUID == null)
				logger.log(Level.INFO, "getSystemProps null value for loginUserZUID");
			if (sharedByDisp == null)
				logger.log(Level.INFO, "getSystemProps null value for sharedByDisp");
			if (adminMail == null)
				logger.log(Level.INFO, "getSystemProps null value for adminMail");
			if (loginUserDisp == null)
				logger.log(Level.INFO, "getSystemProps null value for loginUserDisp");
			if (loginMail == null)
				logger.log(Level.INFO, "getSystemProps null value for loginMail");
			if (appLink == null)
				logger.log(Level.INFO, "getSystemProps null value for appLink");
			if (ipAddress == null)
				logger.log(Level.INFO, "getSystemProps null value for ipAddress");
			if (appLang == null)
				logger.log(Level.INFO, "getSystemProps null value for appLang");
		} catch (Exception e) {
		}

		return systemProps;
	}

	public static boolean containsFormFileActionRow(Long formId, int actionType) throws Exception {

		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("FormFileAction"));
		sq.addSelectColumn(new Column(null, "*"));
		// True when FormFileAction has a row with this form id and an EVENT equal to actionType.
		Criteria cri = new Criteria(new Column("FormFileAction", "FORM_ID"), formId, 0);
		cri = cri.and(new Criteria(new Column("FormFileAction", "EVENT"), Integer.valueOf(actionType), 0));
		sq.setCriteria(cri);
		DataObject dataObj = PopulationUtil.getPersistence().get(sq);
		Row actionRow = dataObj.getRow("FormFileAction");
		if (actionRow != null) {
			return true;
		}
		return false;

	}

	public static HashMap getRelObject(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, boolean isPK, Map<String, Object> columnValues) throws DataAccessException {
		
		DelugeFormBean refNView = formField.getRefNView();
		
		try {
			// A failure while loading components is logged, and the lookup continues.
			refNView.loadNViewCompDetails();
		} catch (Exception e) {
			logger.log(Level.INFO, "Could Not load nviewcomponents::::");
		}
		
		// For lookups, same-app means the app ids match. For other relations, the select-component
		// flag is used.
		boolean isSameApp = formField.isLookup() ? refNView.getAppID().equals(runTimeApp.getAppID()) : formField.isSelectComponent();
		String pkColumn = refNView.getPk();

		List<Object> pkValues = new ArrayList<Object>();
		NViewComponent refComp = refNView.getNViewCompDetail(formField.getRefNViewComp());
		// Date-time values of the referenced component are converted from the app time zone to the
		// default time zone so they match stored values. A list is converted only when its first
		// element is a Timestamp.
		if (pkValue instanceof List) {
			if (refComp != null && refComp.isDateTimeComponent() && !((List) pkValue).isEmpty() && ((List) pkValue).get(0) instanceof Timestamp) {
				for (Object object : (List<Object>) pkValue) {
					pkValues.add(DataTypes.convertTimeZone((Timestamp) object, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE));
				}
			} else {
				pkValues = (List<Object>) pkValue;
			}
		} else {
			if (refComp != null && refComp.isDateTimeComponent() && pkValue instanceof Timestamp) {
				pkValue = DataTypes.convertTimeZone((Timestamp) pkValue, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
			}
			pkValues.add(pkValue);
		}
		// The query selects the PK, the based-id column and the field column, plus any integration
		// display columns. selectColumnsForEntity mirrors these names for the entity conversion.
		List<Column> selectColumns = new ArrayList<Column>();
		selectColumns.add(new Column(refNView.getTableName(), refNView.getPk()));
		selectColumns.add(new Column(refNView.getTableName(), refNView.getBasedIDColumn()));
		selectColumns.add(new Column(refNView.getTableName(), formField.getColumnName()));
		List<String> selectColumnsForEntity = new ArrayList<String>();
		selectColumnsForEntity.add(refNView.getPk());
		selectColumnsForEntity.add(refNView.getBasedIDColumn());
		selectColumnsForEntity.add(formField.getColumnName());
		if (formField.isIntegrationComponent()) {
			for (String columnName : formField.getIntegDisplayColumnName()) {
				selectColumns.add(new Column(refNView.getTableName(), columnName));
				selectColumnsForEntity.add(columnName);
			}
		}

		// Which column is filtered depends on isPK and the field kind; see getRecordBasedOnField.
		Iterator<Row> dataRows = getRecordBasedOnField(refNView, formField, pkValues.toArray(), isPK, selectColumns);
		// For multi-selects, every matched row becomes an entity, and the result is reordered to
		// follow pkValues. Requested values with no row are dropped.
		if (formField.isMultiSelectComponent()) {
			HashMap valueHash = new HashMap();
			List<Object> pks = new ArrayList<Object>();
			List<Object> exactValues = new ArrayList<Object>();
			List<Object> orderedPks = new ArrayList<Object>();
			List<Object> orderExactValues = new ArrayList<Object>();
			while (dataRows.hasNext()) {
				Entity refEntity = Util.convertSelectedColumnsToEntity(dataRows.next(), pkColumn, selectColumnsForEntity);
				pks.add((Long) refEntity.getValue(refNView.getPk()));
				exactValues.add(refEntity.getValue(formField.getColumnName()));
				addEntityToForm(formField, refEntity, runTimeApp, (isSameApp) && (runTimeApp.containsForm(refNView.getFormID())), isSameApp, false);
			}
			// keep the matched records in the order of the requested values
			for (int totalPks = 0; totalPks < pkValues.size(); totalPks++) {
				// For example, asking for [b, a] when rows a (pk 5) and b (pk 7) exist gives pks
				// [7, 5] and values [b, a].
				if (exactValues.contains(pkValues.get(totalPks))) {
					orderExactValues.add(pkValues.get(totalPks));
					orderedPks.add(pks.get(exactValues.indexOf(pkValues.get(totalPks))));
				}
			}
			valueHash.put("pks", orderedPks);
			valueHash.put("values", orderExactValues);
			return valueHash;
		}
		HashMap valueHash = new HashMap();
		// For a single value, only the first matching row is used.
		if (dataRows.hasNext()) {
			Entity refEntity = Util.convertSelectedColumnsToEntity(dataRows.next(), pkColumn, selectColumnsForEntity);
			addEntityToForm(formField, refEntity, runTimeApp, (isSameApp) && (runTimeApp.containsForm(refNView.getFormID())), isSameApp, true);
			valueHash.put("pks", refEntity.getValue(refNView.getPk()));
			valueHash.put("values", refEntity.getValue(formField.getColumnName()));
			return valueHash;
		} else if (formField.isIntegrationComponent()) {
			Entity refEntity = new Entity(refNView.getTableName());
			Long tempID = getGroupFieldPK(runTimeApp, formField);
			refEntity.setPK(tempID);
			refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), refNView.getPk(), tempID));
			refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), formField.getColumnName(), pkValue));
			String dispColumn = "integ_" + formField.getLabelName();
			if (columnValues.get(dispColumn) != null) {
				String[] combinedValues = columnValues.get(dispColumn).toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);
				for (int i = 0; i < combinedValues.length; i++) {
					String columnName = (String) formField.getIntegDisplayColumnName().get(i);
					refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), columnName, combinedValues[i]));
				}
			}
			addEntityToForm(formField, refEntity, runTimeApp, (isSameApp) && (runTimeApp.containsForm(refNView.getFormID())), isSameApp, true);
			valueHash.put("pks", refEntity.getValue(refNView.getPk()));
			valueHash.put("values", refEntity.getValue(formField.getColumnName()));
			return valueHash;
		} else {
			// Any other field with no match returns null, which convertValuesToEntity treats as
			// unmatched.
			return null;
		}
	}
	
	public static void convertEntityToCompositeData(DelugeFormComponentBean formComp, RunTimeApp runTimeApp, Long pkValue, CompositeData cd) throws DataAccessException {
		
		String tableName = AppCreatorUtil.getALTableName(formComp.getComponentType());

		// The group entity is read from the group form of the component's reference view, keyed by
		// pkValue.
		EntitySet entitySet = runTimeApp.getForm(formComp.getRefNView().getGroupFormID()).getEntitySet();
		Entity refEntity = entitySet.getEntity(pkValue);
		
		NView refNView = formComp.getRefNView();
		
		// A temporary PK marks a new group record with status add. Otherwise the status is edit,
		// with recID taken from the <table>_PK column of the table named by getALTableName.
		if (entitySet.getTemporaryPKs().contains(pkValue)) {
			cd.setCD("status", CompositeData.Status.add.toString());
		} else {
			cd.setCD("status", CompositeData.Status.edit.toString());
			cd.setCD("recID", refEntity.getValue(tableName + "_PK").toString());
		}
		
		for (Object subFieldLinkName : refNView.getNViewComponents().keySet()) {
			NViewComponent nviewComp = refNView.getNViewCompDetail(subFieldLinkName.toString()); 
			Object val = refEntity.getValue(nviewComp.getColumnName());
			// Each sub-field value is cast to String, so a non-String value makes this throw
			// ClassCastException.
			cd.setCD(nviewComp.getLinkName(), (String)val);
		}
	}
	
	public static Object convertEntityToDataObject(DelugeFormComponentBean formComp, RunTimeApp runTimeApp, Entity entity, Object value) throws DataAccessException {
		
		String tableName = AppCreatorUtil.getALTableName(formComp.getComponentType());
		WritableDataObject dObj = new WritableDataObject();

		// A null value returns an empty DataObject. Otherwise value must parse as a Long key of a
		// group entity that is already in the runtime app.
		if (value != null) {
			Long pkValue = null; 
			Entity refEntity = null;
			Row row = new Row(tableName);
			pkValue = Long.valueOf(value.toString());
			refEntity = runTimeApp.getApp(formComp.getRefNView().getAppID()).getForm(formComp.getRefNView().getGroupFormID()).getEntitySet().getEntity(pkValue);
			NView refNView = formComp.getRefNView();
			Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
			while (iter.hasNext()) {
				NViewComponent nviewComp = refNView.getNViewCompDetail((String) iter.next());
				Object val = refEntity.getValue(nviewComp.getColumnName());
				// One row is built, holding each sub-field's value under its column name.
				row.set(nviewComp.getColumnName(), val);
			}
			
			dObj.addRow(row);
		} 
		
		return dObj;
	}

	public static Object getSubFormRelValue(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, int subFormCnt, int defaultRows, int actionType, int currentRowNo, boolean isPK, HashMap<String, String> subFormRowHash) throws Exception {
		DelugeFormBean refNView = formField.getRefNView();
		boolean isFormExist = false;
		// Same-app defaults to the select-component flag; lookups compare app ids instead.
		boolean isSameApp = formField.isSelectComponent();
		if(formField.isLookup()) {
			isSameApp = refNView.getAppID().equals(runTimeApp.getAppID());
		}
		
		String pkColumn = refNView.getPk();
		List<Object> value = new ArrayList<Object>();
		String tableName = refNView.getTableName();
		// There are three cases. A DataObject of stored subform rows is turned into entities, an
		// ArrayList is returned as the PK list, and null or an empty string creates defaultRows
		// blank rows.
		if(pkValue != null && !pkValue.equals("")) {
			if(pkValue instanceof DataObject) {							//if pkvalue is dataobject then fetch the row based on the relation rec-id
				DataObject dataObject = (DataObject) pkValue;
				Iterator<Row> subformRows = dataObject.getRows(tableName);
				int rowCnt = 0;
				while(subformRows.hasNext()) {								//handling if more than one row is present
					Row subFormRow = subformRows.next();
					Entity refEntity = Util.convertRowToEntity(subFormRow, pkColumn);
					DelugeFormBean subFormRefNView = formField.getRefNView();
					try {
						subFormRefNView.loadNViewCompDetails();
					}
					catch(Exception ex) {
						logger.log(Level.INFO,"Could Not load subForm nviewcomponents::::");
					}
					HashMap<String, FormComponentBean> subFormComponents = subFormRefNView.getFormComponents();
					if(subFormComponents != null) {
						Iterator<String> componentsList = subFormComponents.keySet().iterator();
						while(componentsList.hasNext()) {
							String eachCompName = componentsList.next();
							DelugeFormComponentBean eachNViewComp = (DelugeFormComponentBean) subFormComponents.get(eachCompName);
							// Plain and group components are handled here. A group value is read
							// from the related row linked by this row's column and stored as a
							// group entity, and the column is set to its PK or null. Lookups,
							// single-selects with a rel table and multi-selects fall through to
							// the relation handling below.
							if(!eachNViewComp.isLookup() && (eachNViewComp.isSingleSelectComponent() == false || eachNViewComp.getRelTableName() == null) && eachNViewComp.isMultiSelectComponent() == false) {
								if(eachNViewComp.isGroupComponent()) {
									Object val = null;
									if(dataObject.containsTable(eachNViewComp.getRefNViewTableName())) {
										Iterator<Row> relRows = dataObject.getRows(eachNViewComp.getRefNViewTableName(), new Criteria(new Column(eachNViewComp.getRefNViewTableName(),eachNViewComp.getRefNViewPK()), subFormRow.get(eachNViewComp.getColumnName()), 0));
										if(relRows.hasNext()) {
											Row eachRelRow = relRows.next();
											val = eachRelRow.get(eachNViewComp.getRefNViewPK());
											// A group key that is not a Long is replaced by the
											// next temporary PK.
											if(val instanceof Long == false) {
												val = getGroupFieldPK(runTimeApp, eachNViewComp);
											}
											Entity entity_GroupFields = Util.convertRowToEntity(eachRelRow, eachNViewComp.getRefNViewPK());
											entity_GroupFields.setPK((Long)val);
											isFormExist = runTimeApp.containsForm(eachNViewComp.getRefNView().getGroupFormID());
											addEntityToForm(eachNViewComp, entity_GroupFields, runTimeApp, isFormExist, isSameApp, true);
										}
									}
									refEntity.addOrUpdateColumn(eachNViewComp.getColumnName(), val);
								}
								continue;
							}
							Object val = null;
							if(dataObject.containsTable(eachNViewComp.getRelTableName())) {
								// Relation rows for this subform row are found by matching the
								// row's PK in the rel table. Each contributes a referenced PK;
								// self lookups use their own rel PK column.
								Iterator<Row> relRows = dataObject.getRows(eachNViewComp.getRelTableName(), new Criteria(new Column(eachNViewComp.getRelTableName(),pkColumn), subFormRow.get(pkColumn), 0));
								List<Long> valList = new ArrayList<>();
								while(relRows.hasNext()){
									Row eachRelRow = relRows.next();
									String refNViewPK = eachNViewComp.isSelfLookUp()?eachNViewComp.getSelfLookUpRelPK():eachNViewComp.getRefNViewPK();
									valList.add((Long) eachRelRow.get(refNViewPK));


									if(eachNViewComp.isMultiSelectComponent()) {		    //Handling multi-select component
										DelugeFormBean multiCompRefNView = eachNViewComp.getRefNView();
										boolean isRefFieldSameApp = true;  
										boolean isRefFieldFormExist = false;
										String multiCompRefNViewPK = multiCompRefNView.getPk();	
										// The referenced row is looked up first under the plain
										// table name and then under <componentId>_<table>. If both
										// are missing, the case is logged and skipped.
										Row multiCompRefRow = dataObject.getRow(multiCompRefNView.getTableName(), new Criteria(new Column(multiCompRefNView.getTableName(), multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK) , 0));
										if(multiCompRefRow == null) {
											//Handle for subform multiselect
											multiCompRefRow = dataObject.getRow(eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName(), new Criteria(new Column(eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName(), multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK) , 0));
										}
										if(multiCompRefRow == null) {
											String refTable = eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName();
											logger.log(Level.SEVERE, "MultiComponent Ref row Not Loaded::tableName::{0}::refTableName::::{1}", new Object[] {multiCompRefNView.getTableName(), refTable});
											continue;
										}
										Entity multiCompRefEntity = Util.convertRowToEntity(multiCompRefRow, multiCompRefNViewPK);			
										if(eachNViewComp.isLookup()) {
											isRefFieldSameApp = multiCompRefNView.getAppID().equals(runTimeApp.getAppID());
										}
										if(isRefFieldSameApp) {
											isRefFieldFormExist = runTimeApp.containsForm(multiCompRefNView.getFormID());
										}
										addEntityToForm(eachNViewComp, multiCompRefEntity, runTimeApp, isRefFieldFormExist, isRefFieldSameApp,false);
									}



								}
								// Multi-selects keep the full id list; single relations keep the
								// first id or null.
								if(eachNViewComp.isMultiSelectComponent()) {
									val = valList;
								}
								else {
									val = valList.size()>0?valList.get(0):null;
								}
							}
							// The value is stored under the rel table name, the same key
							// convertValuesToEntity uses for relational values.
							refEntity.addOrUpdateColumn(eachNViewComp.getRelTableName(), val);
						}
					}
					rowCnt++;
					EntitySet eset=runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
					// rowNo comes from subFormRowHash, keyed by the row's RECORD_LINK_ID as text.
					Object recID = subFormRow.get("RECORD_LINK_ID");
					if(refEntity.getValue(refNView.getPk()) instanceof Long){
						Long pk=(Long) refEntity.getValue(refNView.getPk());
						value.add(pk);
						refEntity.addOrUpdateColumn("rowNo", subFormRowHash.get(recID.toString()));
					} else {
						String rowNo = subFormRowHash.get(recID.toString());
						Long pkid = eset.getTemporaryPK();
						eset.addPkVsHash(pkid,refEntity.getValue(refNView.getPk()));
						refEntity.setPK(pkid);
						value.add(pkid);
						refEntity.addOrUpdateColumn("rowNo", rowNo);
					}
					if(isSameApp) {
						isFormExist = runTimeApp.containsForm(refNView.getFormID());
					}
					addEntityToForm(formField, refEntity, runTimeApp, isFormExist, isSameApp, false);
				}
			}
			else if(pkValue instanceof ArrayList) {
				   value = (ArrayList) pkValue;
			}
		}
		else {												//if no pk value is present , then get a generated pk
			// Blank rows get their PK from getRowCnt. For example, subFormCnt 1, currentRowNo -1
			// and defaultRows 2 give -1001 and -1002. rowNo holds the same value, and each column
			// gets its default for actionType.
			for(int i = 0 ; i < defaultRows ; i++) {
				HashMap<String, FormComponentBean> subFormComponents = refNView.getFormComponents();
				Iterator<String> columnNames = subFormComponents.keySet().iterator();
				Entity refEntity = new Entity(tableName, pkColumn);
				Long pkid =  getRowCnt(subFormCnt, i+1, currentRowNo);
				refEntity.setPK(pkid);
				value.add(pkid);
				refEntity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), "rowNo", pkid));
				while(columnNames.hasNext()) {
					String columnName = columnNames.next();
					DelugeFormComponentBean eachComp = (DelugeFormComponentBean) subFormComponents.get(columnName);
					Object defaultValue = ComponentUtil.getColumnDefaultValue(actionType, eachComp);
					refEntity.addOrUpdateColumn(columnName, defaultValue);
				}
				addEntityToForm(formField, refEntity, runTimeApp, isFormExist, isSameApp, false);
			}
		}						
		return value;
	}
	public static Long getUniquePKID(DelugeFormComponentBean formField, RunTimeApp runTimeApp, int subFormCnt, int rowCnt, int currentRowNo) {
		Long pkid = 0l;
		// The entity set is read from the subform's reference form inside its own app.
		EntitySet entitySet = runTimeApp.getApp(formField.getRefNView().getAppID()).getForm(formField.getRefNViewID()).getEntitySet();
		pkid = getRowCnt(subFormCnt, rowCnt, currentRowNo);
		List<Long> pks = entitySet.getPKs();
		// This starts from getRowCnt. While the key is already taken, it switches to
		// -(subFormCnt*10000 + currentRowNo) and increments currentRowNo. For example, with
		// subFormCnt 1, rowCnt 2 and currentRowNo -1, the first key is -1002; if it is taken,
		// -9999 follows, then -10000.
		while(pks.contains(pkid)) {
			 pkid = Long.valueOf(subFormCnt*10000) + currentRowNo;
			 pkid*= -1;
			 currentRowNo++;
		}
		return pkid;
	}
	public static Long getRowCnt(int subFormCnt, int rowCnt, int currentRowNo) {
		Long pkid = 0l;
		// The key is negative: subFormCnt*1000 plus the current row number when that is 0 or more,
		// otherwise plus rowCnt. For example, (2, 5, -1) gives -2005 and (2, 5, 3) gives -2003.
		if(currentRowNo > -1) {
			pkid = Long.valueOf(subFormCnt*1000) + currentRowNo;
		}else {
			pkid = Long.valueOf(subFormCnt*1000) + rowCnt;
		}
		pkid*= -1;
		
		return pkid;
	}

	public static Iterator<Row> getRecordBasedOnField(DelugeFormBean formBean, DelugeFormComponentBean formField, Object[] pkValues, boolean isPK, List<Column> selectColumns) throws DataAccessException{
		String tableName = formBean.getTableName();
		String columnName = formField.getColumnName();
		// When filtering by PK, select components filter on the referenced form's PK column.
		if(isPK && formField.isSelectComponent()) {
			columnName = formField.getRefNView().getPk();
		}
		else if(formField.isLookup()) {
			if(pkValues.length > 0) {
				// For a lookup given a String on the RECORD_LINK_ID column: when the reference
				// component is ID, the first value is parsed as a Long and only that value is
				// kept. Otherwise the strings are matched against the first combined-lookup
				// label's column, and the matching rows' record link ids replace them.
				if(pkValues[0] instanceof String && columnName.equalsIgnoreCase("RECORD_LINK_ID")) {
					if(formField.getRefNViewComp().equals("ID")) {
						List pkList = new ArrayList();
						pkList.add(Long.parseLong(pkValues[0].toString()));
						pkValues = pkList.toArray();
					}
					else {
						//combined lookup
						logger.log(Level.INFO, "Lookup  Value  is String Value  for  the  field  : {0}", formField.getLabelName());
						List pkList = new ArrayList();
						String combinedLookupLabel = ((Map) formField.getCombinedLookupProp().get(0)).get("LABELNAME").toString();
						DelugeFormBean lookupNView = formField.getRefNView();
						try {
							lookupNView.loadNViewCompDetails();
						} catch (Exception ex) {
							logger.log(Level.SEVERE, "Unable to load Lookup Form : " + lookupNView.getFormLinkName()+"\n"+ex.getMessage(), ex);
						}
						DelugeFormComponentBean nviewCompBean = (DelugeFormComponentBean) lookupNView.getNViewCompDetail(combinedLookupLabel);
						com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
						Criteria cri = new Criteria(new Column(tableName, nviewCompBean.getColumnName()), pkValues, 8);
						query.setCriteria(cri);
						query.addSelectColumn(new Column(tableName, formBean.getPk()));
						query.addSelectColumn(new Column(tableName, columnName));
						DataObject recordTableDataObject = PopulationUtil.getPersistence().get(query);
						Iterator<Row> iter =  recordTableDataObject.getRows(tableName);
						while(iter.hasNext()) {
							Row row = iter.next();
							Long recLinkId = (Long) row.get(columnName);
							pkList.add(recLinkId);
						}
						pkValues = pkList.toArray();
					}
				}
			}
			// Lookups always filter on their own column, whichever branch ran above.
			columnName = formField.getColumnName();
		}
		return getRecord(tableName, columnName, pkValues, selectColumns);	
	}

	public static EntitySet getEntitySet(DelugeFormBean form, Object[] recordLinkIds) throws DataAccessException {
		HashMap<String, FormComponentBean> components = form.getFormComponents();
		// Rows are matched on the record-link column against recordLinkIds.
		Iterator<Row> dataRows = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkIds, null);
		EntitySet entitySet = new EntitySet();
		// Only the first matching row becomes an entity. Group fields get a second copy of their
		// column value under their label name.
		if(dataRows.hasNext()) {
			Entity refEntity = Util.convertRowToEntity(dataRows.next(), form.getPk());
			if(!components.keySet().isEmpty()) {
				Iterator<String> linkNames = components.keySet().iterator();
				while(linkNames.hasNext()) {
					String linkName = linkNames.next();
					FormComponentBean nviewComp = components.get(linkName);
					String columnName = nviewComp.getColumnName();
					if(nviewComp.isGroupField()) {
						refEntity.addOrUpdateColumn(nviewComp.getLabelName(), refEntity.getValue(columnName));
					}
				}
			}
			entitySet.addEntity(refEntity, Boolean.TRUE);
		}
		return entitySet;
	}

	public static EntitySet getScheduleEntitySet(DelugeFormBean form, Object[] pks) throws DataAccessException {
		form.getFormComponents();
		// Rows are matched on the PK column; only the first match is returned, in a one-entity
		// set.
		Iterator<Row> dataRows = getRecord(form.getTableName(), form.getPk(), pks, null);
		EntitySet entitySet = new EntitySet();
		if(dataRows.hasNext()) {
			Entity refEntity = Util.convertRowToEntity(dataRows.next(), form.getPk());
			entitySet.addEntity(refEntity, Boolean.TRUE);
		}
		return entitySet;
	}
	
	public static Object convertDateToAppFormat(FormComponentBean nviewComp, Object value) {
		// Type 10 is parsed with the app date format into a java.sql.Date. Type 22 is parsed with
		// the date format, converted from the app time zone to the default zone, and returned as a
		// Timestamp. Other types are returned unchanged.
		switch(nviewComp.getComponentType()) {
		case 10: {
			String userDateFormat = nviewComp.getFormBean().getAppBean().getDateFormat();
			String dateVal = value.toString();
			try {
				value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
				value = new java.sql.Date(((java.util.Date)value).getTime());
			} catch(Exception e) {
				// If parsing throws, the message is logged and the incoming value is returned as
				// it was.
				logger.log(Level.INFO, "Error while converting value to date : {0}", e.getMessage());
			}
			break;
		}
		case 22: {
			String userDateFormat = nviewComp.getFormBean().getAppBean().getDateFormat();
			String userTimeZone = nviewComp.getFormBean().getAppBean().getTimeZone();
			String dateVal = value.toString();
			try {
				value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, DataModelConstants.DEFAULTTIMEZONE);
				value = new java.sql.Timestamp(((java.util.Date)value).getTime());
			} catch(Exception e) {
				logger.log(Level.INFO, "Error while converting value to date time : {0}", e.getMessage());
			}
			break;
		}
		}
		return value;
	}

	public static Row getRecord(String tableName, String columnName, Object pkValue, List<Column> selectColumns) throws DataAccessException {
		// Equality fetch on a single value; returns the first row, or null when none matches.
		DataObject recordTableDataObject = getRecordBasedOnPK(tableName, new Criteria(new Column(tableName, columnName), pkValue, 0), selectColumns);
		return recordTableDataObject.getRow(tableName);
	}

	public static Iterator<Row> getRecord(String tableName, String columnName, Object[] pkValues, List<Column> selectColumns) throws DataAccessException{
		// Fetch on an array of values using comparator 8; returns an iterator over all rows of the
		// table.
		DataObject recordTableDataObject = getRecordBasedOnPK(tableName, new Criteria(new Column(tableName, columnName), pkValues, 8), selectColumns);
		return recordTableDataObject.getRows(tableName);
	}

	public static DataObject getRecordBasedOnPK(String tableName, Criteria cri, List<Column> selectColumns) throws DataAccessException {
		com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table(tableName));
		// Selects the given columns, or every column when selectColumns is null.
		if(selectColumns != null) {
			for(int colInd=0; colInd<selectColumns.size(); colInd++) {
				query.addSelectColumn((Column) selectColumns.get(colInd));
			}
		}
		else {
			query.addSelectColumn(new Column(null, "*"));
		}
		query.setCriteria(cri);
		DataObject recordTableDataObject = PopulationUtil.getPersistence().get(query);
		return recordTableDataObject;
	}

	public static DataObject getOrAddRecord(String tableName, String columnName, Object[] values, List<Column> selectColumns, Boolean isLookup) throws DataAccessException {
		com.adventnet.ds.query.SelectQuery fetRecord = new SelectQueryImpl(new Table(tableName));
		if(selectColumns != null) {
			for(int colInd=0; colInd<selectColumns.size(); colInd++) {
				fetRecord.addSelectColumn((Column) selectColumns.get(colInd));
			}
		}
		else {
			fetRecord.addSelectColumn(new Column(null, "*"));
		}
		fetRecord.setCriteria(new Criteria(new Column(tableName, columnName) , values, 8));
		
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dObj = pers.get(fetRecord);
		Iterator<Row> optionsRow = dObj.getRows(tableName);
		// After this loop, valList holds the requested values that have no stored row.
		List abstracList = Arrays.asList(values);
		List valList = new ArrayList(abstracList);
		while(optionsRow.hasNext()) {
			Row eachRow = optionsRow.next();
			Object val = eachRow.get(columnName);
			if(valList.contains(val)) {
				valList.remove(val);
			}
		}
		// isLookup must not be null, because it is unboxed here. When it is not a lookup, each
		// missing value gets an in-memory row in the returned DataObject; nothing is written to
		// the database here.
		if(!isLookup && valList.size() > 0) {
			long seqNo = 1, recordLinkID = 100, pkColumnValue = 100;
			String pKColumnName = tableName+"_PK";
			com.adventnet.ds.query.SelectQuery sequenceQry =  new SelectQueryImpl(new Table(tableName));
			sequenceQry.addSelectColumn(new Column(null, "*"));
			// The starting SEQUENCE_NUMBER is read from the first row, sorted descending on
			// columnName and limited by Range(0, 1).
			sequenceQry.addSortColumn(new SortColumn(tableName, columnName, false));
			sequenceQry.setRange(new Range(0, 1));
			DataObject dobj = pers.get(sequenceQry);
			Row optionRow = dobj.getRow(tableName);
			if(optionRow != null) {
				seqNo = (long)optionRow.get("SEQUENCE_NUMBER");
			}
			// New rows continue that sequence, and their RECORD_LINK_ID and PK count up from 101.
			// For example, with values [a, b, c], a stored and a fetched sequence of 5: b gets
			// 6/101/101 and c gets 7/102/102.
			for(int eachValInd = 0 ; eachValInd < valList.size() ; eachValInd++) {
				seqNo++;
				recordLinkID++;
				pkColumnValue++;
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

	public static void addEntityToForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, boolean isSameApp, boolean tobeMerged){
		EntitySet refEntitySet = new EntitySet();
		refEntitySet.addEntity(refEntity);
		DelugeFormBean refForm = (DelugeFormBean) formField.getRefNView();
		// Forms behind group fields are keyed by their group form id; all other forms by their own
		// form id.
		Long formID = refForm.isGroupFieldForm() ? refForm.getGroupFormID() : refForm.getFormID();
		// Same app: the entity is merged into an existing entity with the same PK, otherwise
		// appended. If the form does not exist, it is created with this entity.
		if(isSameApp) {
			RunTimeForm refRunTimeForm=null;
			if(isFormExist) {
				refRunTimeForm = runTimeApp.getForm(formID);
				EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
				if(existingEntitySet.hasEntity() && existingEntitySet.getEntity(refEntity.getPK()) != null) {
					existingEntitySet.getEntity(refEntity.getPK()).mergeEntity(refEntity);
				} else {
					refRunTimeForm.getEntitySet().addEntity(refEntity);
				}
			} else {
				refRunTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
				runTimeApp.addForm(refRunTimeForm);
			}
			// Subform entities that are not merge targets are also recorded as current entities of
			// that form.
			if(formField.isSubForm() && !tobeMerged) {
				refRunTimeForm.getEntitySet().addCurrentEntitys(refEntity);
			}
		}
		else {
			DelugeAppBean refApp = (DelugeAppBean)formField.getRefNView().getAppBean();
			LiveAppData refRunTimeApp = null;
			// Other app: the same steps run inside a participating app. If that app is missing, it
			// is created for formField's owner and registered on runTimeApp.
			if(runTimeApp.containsApp((Long)refApp.getAppID())) {
				refRunTimeApp = (LiveAppData)runTimeApp.getApp((Long)refApp.getAppID());
				if(!refRunTimeApp.containsForm(formID)) {
					RunTimeForm refRunTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
					refRunTimeApp.addForm(refRunTimeForm);
				} else {
					LiveFormData refRunTimeForm = (LiveFormData)refRunTimeApp.getForm(formID);
					EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
					if(existingEntitySet.hasEntity()  && existingEntitySet.getEntity(refEntity.getPK()) != null) {
						existingEntitySet.getEntity(refEntity.getPK()).mergeEntity(refEntity);
					} else {
						refRunTimeForm.getEntitySet().addEntity(refEntity);
					}
				}
			} else {
				refRunTimeApp = new LiveAppData(formField.getOwnerZUID()+"", refApp.getAppID());
				RunTimeForm refRunTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
				refRunTimeApp.addForm(refRunTimeForm);
				runTimeApp.addParticipatingApp(refRunTimeApp);
			}
			if(formField.isSubForm() && !tobeMerged) {
				refRunTimeApp.getForm(formID).getEntitySet().addCurrentEntitys(refEntity);
			}
		}
	}
	
	public static Object getPaymentDetail(String ownerZUID, LiveAppData runTimeApp, DelugeFormComponentBean compBean, DataObject paymentObj) throws Exception {
		String relTableName = compBean.getRelTableName();
		paymentObj.getRow(relTableName);
		
		// The target app is looked up under the owner by a fixed link name; the form is compBean's
		// referenced form inside that app.
		ZCApplication paymentZCAPP = BeanCreationUtil.getZCApplication(ownerZUID, "zc-payment-tracking-app");
		LiveAppData paymentLiveApp = new LiveAppData(ownerZUID, paymentZCAPP.getApplicationId());
		
		ZCForm paymentZCForm = paymentZCAPP.getForm(compBean.getRefNViewID());
		String tableName = paymentZCForm.getTableName();
		String pkColumnName = paymentZCForm.getPKColumnName();
		Long value = null;
		
		EntitySet entitySet = new EntitySet();
		Entity entity = new Entity(tableName, paymentZCForm.getPKColumnName());
		Row paymentDetRow = paymentObj.getRow(tableName);
		if(paymentDetRow!=null) {
			Object eachColvalue = paymentDetRow.get(pkColumnName);
			entity.addColumn(Util.convertToColumnValObj(tableName, pkColumnName, eachColvalue));
			Iterator<ZCFormField> formFields = paymentZCForm.getFormFields();
			while(formFields.hasNext()){
				ZCFormField eachField = formFields.next();
				if(eachField.isCompositeComponent()){
					continue;
				}
				String columnName = eachField.getColumnName();
				if(columnName != null) {
					eachColvalue = paymentDetRow.get(columnName);
					// A type 34 column holds a key into its own table, and the value is replaced
					// by the DataObject fetched with that key.
					if(eachField.getComponentType().getIntValue() == 34 && eachColvalue != null) {
						String altTableName = AppCreatorUtil.getALTableName(34);
						eachColvalue = PopulationUtil.getPersistence().get(altTableName, new Criteria(Column.getColumn(altTableName, altTableName+"_PK"), eachColvalue, 0));
					}
					entity.addColumn(Util.convertToColumnValObj(tableName, columnName, eachColvalue));
				}
			}
			// Returns the PK of the built entity. Only when the form table has a row is the
			// separate live app built and attached as a participating app; otherwise null is
			// returned.
			value = (Long)entity.getPK();
			entitySet.addEntity(entity);
			LiveFormData paymentLiveForm = (LiveFormData)LiveFormData.getInstance(paymentZCForm.getFormId(), paymentZCForm.getFormLinkName(), entitySet);
			paymentLiveForm.getEntitySet().addCurrentEntitys(entity);
			paymentLiveApp.addForm(paymentLiveForm);
			runTimeApp.addParticipatingApp(paymentLiveApp);
		} 
		return value;
	}
	
	public static Long getGroupFieldPK(LiveAppData app, DelugeFormComponentBean nviewComp) {
		// Group components use their group form id, and other components their reference form id.
		// The form must already be in app.
		RunTimeForm form = app.getForm(nviewComp.isGroupComponent() ? nviewComp.getRefNView().getGroupFormID() : nviewComp.getRefNViewID());
		EntitySet entitySet = form.getEntitySet();
		// Temporary keys are counted per entity set: the first call returns 1001, and each later
		// call returns the last key plus 1 (1002, 1003, and so on).
		if(entitySet.getTemporaryPKs().size() == 0) {
			entitySet.addTemporaryPK(1001l);
			return 1001l;
		}
		List<Long> pks = entitySet.getTemporaryPKs();
		int lastIndex = pks.size() - 1;
		Long nextPK = pks.get(lastIndex)+1;
		entitySet.addTemporaryPK(nextPK);
		return nextPK;
	}
	
	public static RunTimeApp convertValuesToEntity(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean, Long ownerZUID, int actionTypeInt) throws Exception{
		Long time = System.currentTimeMillis();
		EntitySet entitySet = new EntitySet();
		String logstring_ = "";
		try {
			// A single new LiveAppData receives the main entity plus every related entity built
			// below.
			LiveAppData runTimeApp = new LiveAppData(ownerZUID+"", appBean.getAppID());
			Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
			int subFormCnt = 0;
			ZCForm form = BeanCreationUtil.getFormDetails(ownerZUID+"", appBean.getAppLinkName(), formBean.getFormLinkName());
			HashMap<String, FormComponentBean> formComps = (HashMap<String, FormComponentBean>) formBean.getFormComponents();
			Iterator<String> compNames =  formComps.keySet().iterator();
			int rowNo = -1;
			while(compNames.hasNext()){
				String lableName = compNames.next();
				logstring_ = lableName;
				DelugeFormComponentBean compBean = (DelugeFormComponentBean) formComps.get(lableName);
				ZCFormField formField = (ZCFormField) form.getFormField(compBean.getComponentID());
				
				// A missing value takes the component's default for actionTypeInt.
				Object value = columnValues.containsKey(lableName) ? columnValues.get(lableName) : ComponentUtil.getColumnDefaultValueForExecution(actionTypeInt, formField);
				logger.log(Level.INFO, "convert vals to lableName----{0}-----{1,e}", new Object[]{lableName, value});
				// The record-link label takes its value from the COLUMN_RECORDLINKID key when that
				// key is present.
				if(lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID))
				{
					value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
				}
		
				// From here on, lableName holds the column name (or, for relations, the rel table
				// name), not the label.
				lableName = compBean.getColumnName();
				if(lableName != null){
					if(DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null){
						// The payment subform converts its DataObject through getPaymentDetail
						// into a single PK.
						if(compBean.isSubForm() && compBean.getLabelName().equals(DataModelConstants.LABEL_ZC_PAYMENT)){
							lableName = compBean.getRelTableName();
							if(value != null && value instanceof DataObject){
								value = getPaymentDetail(ownerZUID+"", runTimeApp, compBean, (DataObject)value);
							}
						} else if(compBean.isSubForm()){
							Form_SubForm_Field subFormField = formField.getFormSubFormFieldEntity();
							// subFormCnt is 1 for every subform and rowNo is still -1, so
							// generated blank-row keys are -1001, -1002, and so on.
							subFormCnt = 1;
							lableName = compBean.getRelTableName();
							if(value != null && value instanceof DataObject){
								HashMap<String,String> subFormRowHash = new HashMap<String,String>();
                                if(columnValues.containsKey("subformrowhash"))
                                {
                                    subFormRowHash = (HashMap<String,String>) columnValues.get("subformrowhash");
                                }
								value = getSubFormRelValue(runTimeApp, compBean, value, subFormCnt, subFormField.getDefRows(), actionTypeInt,rowNo,false,subFormRowHash);
							}
						} else {
							lableName = compBean.getRelTableName();
							// Values that are null, an empty string or -Select- skip the relation
							// lookup.
							if((value != null && !value.equals("") && !value.equals("-Select-")) || (value instanceof ArrayList && !((ArrayList)value).isEmpty())){
								Object orginalValue = value;
								Object workflowValue = new ArrayList<>();
								// getRelObject returns the pks and the stored values. A null
								// result for a non-lookup single select wraps the value in a list
								// and leaves value null, so it is treated as new.
								HashMap valueHash = getRelObject(runTimeApp,compBean, value, false, columnValues);
								if(valueHash != null)
								{
									value = valueHash.get("pks");
									workflowValue = valueHash.get("values");
								}
								else if(compBean.isSingleSelectComponent() && !compBean.isLookup())
								{
									value = null;
									List newList = new ArrayList();
									newList.add(orginalValue);
									orginalValue = newList;
								}
								// Unmatched values (a null result, an empty list, or fewer pks
								// than requested values) create in-memory picklist rows, unless
								// this is a success-type action or a lookup.
								if(value == null || (value instanceof ArrayList && (((List)value).isEmpty() || ((List)value).size() != ((List)orginalValue).size()))){
									if(!BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt) && !compBean.isLookup())
									{
										List orginalVal = (List) orginalValue;
										List workflowValueList = (List) workflowValue;
										DelugeFormBean refNView = (DelugeFormBean) compBean.getRefNView();
										HashMap dbList = new HashMap();
										List<Object> pks = new ArrayList<>();
										long pkVal = 0; 
										// Known values reuse their stored PK, and each new value
										// gets the next negative key. For example, [a, b, c] with
										// only a stored as 42 gives [42, -1, -2].
										for(int eachInd=0;eachInd<orginalVal.size();eachInd++)
										{
											Object actValue = orginalVal.get(eachInd);
											if(workflowValueList.contains(actValue))
											{
												// get pk for the value
												int wfValueIndex = workflowValueList.indexOf(actValue);
												pks.add(((List)value).get(wfValueIndex));
											}
											else {
												// create record and push the pk
												pkVal--;
												Row pickListRow = new Row(refNView.getTableName());
												pickListRow.set(refNView.getPk(), pkVal);
												pickListRow.set(compBean.getColumnName(), orginalVal.get(eachInd));
												Entity refEntity = Util.convertRowToEntity(pickListRow, refNView.getPk());
												pks.add((Long) refEntity.getValue(refNView.getPk()));
												// Each new row becomes an entity in the picklist
												// form of the same app, so scripts can read it like
												// a stored option.
												addEntityToForm(compBean, refEntity, runTimeApp, true, true, false);
											}
										}
										// Non-lookup single selects keep only the first key.
										value = compBean.isSingleSelectComponent() && !compBean.isLookup() && pks.size()>0 ? pks.get(0) : pks;
									}
								}
							}
							else if(compBean.isLookup() && compBean.isMultiSelectComponent() && "".equals(value)) {
								// A multi-select lookup with an empty string becomes an empty
								// list.
								value = new ArrayList<>();
							}
						}
					}
					// Type 29 takes its raw value from the column key or from
					// othersVal<componentId>, overriding anything computed above.
					if(compBean.getComponentType().intValue() == 29){
						if(columnValues.containsKey(lableName)){
							value = columnValues.get(lableName);
						} else if(columnValues.containsKey("othersVal" + compBean.getComponentID())) {
							value = columnValues.get("othersVal" + compBean.getComponentID());
						}
					}
					// Multi-select user fields always end up as a list. A String[] is copied, a
					// String is trimmed and split on commas (a blank string gives an empty list),
					// and null gives an empty list.
					if(compBean.isMultiSelectUsersField()){
						if(value != null)
						{
							if(value instanceof String[]){
								value = new ArrayList<>(Arrays.asList((String[])(String[]) value));
							} else if(!(value instanceof ArrayList)){
								String[] userNames =( (String)value).trim().equals("") ? new String[0] : ((String)value).trim().split(",");
								value = new ArrayList<>(Arrays.asList(userNames));
							}
						}
						else {
							value = new ArrayList<>();						
						}
					}
					// For group fields, CompositeData becomes an entity in the group form, keyed
					// by recID when that holds a real id and by a temporary PK otherwise. The
					// parent column gets that key, or null when there is no data.
					if(compBean.isGroupComponent()) {
						Long pkValue = null;
						if(value instanceof Long)
						{
							logger.log(Level.SEVERE, "LONG VAL----{0}---{1,e}----{2}", new Object[]{lableName,value,actionTypeInt});
						}
						if(value != null)
						{
							CompositeData compositeData = (CompositeData) value;
							if(compositeData != null && !compositeData.isValEmpty()) {
								String tableName = AppCreatorUtil.getALTableName(compBean.getComponentType());
								NView refNView = (NView) compBean.getRefNView();
								HashMap compositeMap = compositeData.getRecordMap();
								Entity groupEntity = new Entity(tableName,tableName+"_PK");
								if(compositeMap.get("recID") != null && !compositeMap.get("recID").toString().isEmpty() && !"null".equalsIgnoreCase(compositeMap.get("recID").toString())) {
									pkValue = Long.valueOf((String)compositeMap.get("recID"));
								} else {
									pkValue = getGroupFieldPK(runTimeApp, compBean);
								}
								groupEntity.addColumn(Util.convertToColumnValObj(tableName, tableName+"_PK", pkValue));
								for(Object subField : refNView.getNViewComponents().keySet()) {
									String linkName = (String)subField.toString();
									// status and recID are control keys of the composite map, not
									// sub-fields.
									if(!(linkName.equals("status") || linkName.equals("recID"))) {
										NViewComponent subComp = refNView.getNViewCompDetail(linkName);
										groupEntity.addColumn(Util.convertToColumnValObj(tableName, subComp.getColumnName(), compositeMap.containsKey(linkName) ? compositeMap.get(linkName) : null));
									}
								}
								Long formID = compBean.getRefNView().getGroupFormID();	
								if(runTimeApp.containsForm(formID)) {
									runTimeApp.getForm(formID).getEntitySet().addEntity(groupEntity);
								} else {
									EntitySet groupEntitySet  = new EntitySet();
									groupEntitySet.addEntity(groupEntity);
									RunTimeForm runTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, tableName, groupEntitySet);
									runTimeApp.addForm(runTimeForm);
								}
							}
						}
						entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName, pkValue));
					} else {
						// The based-id column is added only with a non-null value; every other
						// column is always added.
						if(lableName.equals(formBean.getBasedIDColumn())&&value!=null||!lableName.equals(formBean.getBasedIDColumn())) {
							NViewComponent nviewcomp =  (NViewComponent) formBean.getNViewCompDetail(compBean.getLabelName());
							// For a lookup, the date-time check uses the referenced component
							// rather than the lookup itself.
							if((nviewcomp.isLookup()) && nviewcomp.getRefNView()!=null){
								nviewcomp.getRefNView().loadNViewCompDetails();
								nviewcomp =  (NViewComponent) nviewcomp.getRefNView().getNViewCompDetail(nviewcomp.getRefNViewComp());
							}
							if(nviewcomp != null && nviewcomp.isDateTimeComponent() && value != null && (value instanceof Timestamp || value instanceof java.util.Date))
							{
								// Date-time values are converted from the app time zone to the
								// default time zone, as getRelObject does for lookup targets.
								value = DataTypes.convertTimeZone((value instanceof Timestamp)?(Timestamp)value:new Timestamp(((java.util.Date)value).getTime()), nviewcomp.getNView().getSymbolTable().getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
							}
							entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName, value));
						}
					}
				}
			}
			
			// Subform row actions carry rowNo from columnValues; forms that are not stateless
			// carry their PK when it is supplied.
			if(DelugeUtil.isSubFormRowAction(actionTypeInt)) {
				entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), "rowNo", (String)columnValues.get("rowNo")));
			}
			if(!formBean.isStatelessForm() && columnValues.containsKey(formBean.getPk())){
				entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), formBean.getPk(), columnValues.get(formBean.getPk())));
			}
			
			// The entity joins an existing form's set or starts a new one.
			if(entity.getEntityElements() != null){
				Long formID = formBean.getFormID();
				if(runTimeApp.containsForm(formID)) {
					runTimeApp.getForm(formID).getEntitySet().addEntity(entity,true);
				} else {
					entitySet.addEntity(entity,((boolean)(true)));
					RunTimeForm runTimeForm =  BasicExecutionUtil.getRunTimeForm(formID, formBean.getTableName(), entitySet);
					runTimeApp.addForm(runTimeForm);
				}
			}
			
			Long timediff = System.currentTimeMillis() - time;
			logger.log(Level.FINE, "convert values to entity time taken :: {0}", new Object[]{timediff});
			return runTimeApp;
		} catch(Exception ex) {
			// The log line names the label being processed when the failure happened, then the
			// exception is rethrown.
			logstring_ = "error thrown"+logstring_;
			logger.log(Level.SEVERE, logstring_, ex);
			throw ex ;
		}
	}
	
	public static Resultant executeOnClick(String appLink, String formLink, HashMap<String,Object> systemProps, Map<String, Object> workflowTemplateVars,Long fileID)throws Exception
	{
		SystemProperties sysProp = (SystemProperties)DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZUID().toString();
		DelugeExecution execution = (DelugeExecution)DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		// The click script runs on a form-level referencer with action type 51.
		ExecutionReferencer referencer = (ExecutionReferencer)execution.getReferencerBasedForm(51, formLink, systemProps, workflowTemplateVars);
		String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZUID(), Boolean.valueOf(true), true);
		Resultant resultant = executeScript(referencer, script);
		// After the run, record changes are synced the same way as for other scripts.
		doAllSyncronization(resultant);
		return resultant;
	}
	public static void doAllSyncronization(Resultant resultant)
    throws Exception
  {
    Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
    DelugeSystemProps delugeSystemProps = (DelugeSystemProps)resultant.getSystemProps();
    // Record side effects run only on success and only when record info is present.
    if ((!resultant.isFailure()) && (recordInfo != null))
    {
      // convertHolderAsHash also updates the table modified times of every form it visits.
      Hashtable recordInfoHash = convertHolderAsHash(recordInfo);
      if (!recordInfoHash.isEmpty())
      {
        // Caches are invalidated only when at least one form was touched.
        CCDIUtil.invalidate("PageCache");
        
        CCDIUtil.invalidate("CreatorUserData");
      }
      syncToReports(recordInfoHash);
      
      doScheduleAction(recordInfo);
      
      scheduleGeoCode(recordInfoHash);
    }
    // Execution limit counts are persisted after every run, failed or not. The system properties
    // must be DelugeSystemProps with a limit set.
    delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
    // In the common-DB flow, CmnDBMetaManager.deflateCmnAppMetaObj runs when the thread-local flag
    // shows that the shared app meta was modified.
    if ((PlatformFilePopulationUtil.isCommonDBFlow()) && (((Boolean)CommonAppUtil.isCmnAppMetaModded.get()).booleanValue())) {
      CmnDBMetaManager.deflateCmnAppMetaObj();
    }
    if (!resultant.isFailure())
    {
      HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
      // Users the script listed under THISAPP.PORTAL.DELETEUSER are deleted only after a
      // successful run.
      if (functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER"))
      {
        HashMap<String, List<String>> emailDetails = (HashMap)functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
        CreatorIAMUtil.deleteClientUsersFromDeluge(emailDetails);
      }
    }
  }

    private static Hashtable convertHolderAsHash(Hashtable<String,RecordInfoHolder> recordInfo)
    {
        // Builds a map of formID to record type to a pair of lists: RECORD_ID holds the PKs and
        // the record-link column holds the record ids.
        Hashtable reportHash = new Hashtable();
        Iterator<String> recordTypes = recordInfo.keySet().iterator();
        while(recordTypes.hasNext())
        {
            String recordType = recordTypes.next();
            RecordInfoHolder holder = recordInfo.get(recordType);
            List<Long> formIDs = holder.getFormIDs();
            for(int cnt = 0;cnt < formIDs.size();cnt++) 
            {
                Long formID = formIDs.get(cnt);
                HashMap<String,List> idHash = new HashMap<String,List>();
                HashMap<String,HashMap> recordDetail = new HashMap<String,HashMap>(); //form id vs (record type vs pk and record id lists)
                idHash.put("RECORD_ID",holder.getPKIDList(formID));
                idHash.put(DataModelConstants.COLUMN_RECORDLINKID,holder.getRecordIdList(formID));
                // A form seen under several record types keeps one inner map with an entry for
                // each type.
                if(reportHash.containsKey(formID)) {
                    HashMap old = (HashMap)reportHash.get(formID);
                    old.put(recordType, idHash);
                    recordDetail=old;
                }
                else
                {
                    recordDetail.put(recordType, idHash);
                }
                reportHash.put(formID,recordDetail);
            }
            updateCahce(formIDs);//Refresh the modified time of the affected form tables
        }
        return reportHash;
    }

    private static void scheduleGeoCode(Hashtable recordInfoHash) 
    {
        GeoCodeScheduler.delugeScriptGeoCodeSchedular(recordInfoHash);
    }

    private static void syncToReports(Hashtable recordInfoHash) 
    {
        Iterator<Long> formIDs = recordInfoHash.keySet().iterator();
        while(formIDs.hasNext()) 
        {
            Long formID = formIDs.next();
            HashMap<String,HashMap> recordDetail = (HashMap)recordInfoHash.get(formID);
            Iterator<String> recordTypes = recordDetail.keySet().iterator();
            // Each record type is handled independently; a form can appear under more than one.
            while(recordTypes.hasNext()) { //ADD,EDIT,DEL
                String recordType = recordTypes.next();
                HashMap idHash = recordDetail.get(recordType);
                List<Long> pks = (List<Long>)idHash.get("RECORD_ID");
                // Added and edited PKs go to the insert and update sets. Each failure is logged,
                // and the remaining types continue.
                if(recordType.equals("ADDRECORD")) {
                    try{
                        Set<Long> pkSet = new HashSet<Long>(pks);
                        RecordSyncUtil.addToInsertSet(formID,pkSet);
                    } catch(Exception e) {
                        logger.log(Level.INFO,"Error on addToInsertSet"+e.getMessage());
                    }
                } if(recordType.equals("EDITRECORD")) {
                    try{
                        Set<Long> pkSet = new HashSet<Long>(pks);
                        RecordSyncUtil.addToUpdateSet(formID,pkSet);
                    } catch(Exception e) {
                        logger.log(Level.INFO,"Error on retriving data from form table"+e.getMessage());
                    }
                } if(recordType.equals("DELETERECORD")) {
                    // Deletes map each PK to its record id, because the deleted rows can no longer
                    // be read.
                    List<Long> ids = (List)idHash.get(DataModelConstants.COLUMN_RECORDLINKID);
                    try{
                        RecordSyncUtil.addToDeleteMap(formID, getPksVsRecordId(pks, ids));
                    } catch(Exception e) {
                        logger.log(Level.INFO,"Error on retriving data from form table"+e.getMessage());
                    }
                }
            }
        }
    }

    private static Map<Long, Long> getPksVsRecordId(List<Long> pks, List<Long> ids) {
        // Pairs the lists by index, so ids must be at least as long as pks. Returns null when
        // either list is null. For example, pks [5, 6] and ids [105, 106] give {5=105, 6=106}.
        if(pks != null && ids != null) {
            Map<Long, Long> pk_vs_recordId = new HashMap<>();
            for(int i=0;i<pks.size();i++) {
                pk_vs_recordId.put(pks.get(i), ids.get(i));
            }
            return pk_vs_recordId;
        }
        return null;
    }

    private static void updateCahce(List<Long> formIDs)
    {
        try{
            TableUpdateManager updateManager = TableUpdateManager.getInstance();            
            // Looks up the table names of the given forms and bumps their modified time. Data and
            // cache errors are logged and swallowed.
            com.adventnet.ds.query.SelectQuery formQry = new SelectQueryImpl(new Table("Form"));
            formQry.addSelectColumn(new Column("Form","FORM_ID"));
            formQry.addSelectColumn(new Column("Form","TABLE_NAME"));
            formQry.setCriteria(new Criteria(new Column("Form","FORM_ID"), formIDs.toArray(),8));
            DataObject formObj = PopulationUtil.getPersistence().get(formQry);
            Iterator<Row> formRows = formObj.getRows("Form");
            
            List<String> tableNames = new ArrayList();            
            while(formRows.hasNext())
            {
                Row formRow = formRows.next();
                tableNames.add((String)formRow.get("TABLE_NAME"));
            }
            if(tableNames.size()>0)
            {
                updateManager.updateTablesModifiedTime(tableNames);
            }
        }catch(DataAccessException dae)
        {
            logger.log(Level.INFO,"Error on retriving data from form table");
        }catch(CacheException cae)
        {
            logger.log(Level.INFO,"Error on removing cache for form table");
        }
    }

    private static void doScheduleAction(Hashtable<String,RecordInfoHolder> recordInfo) throws Exception
    {
        Iterator<String> recordTypes = recordInfo.keySet().iterator();
        while(recordTypes.hasNext())
        {
            String recordType = recordTypes.next();
            // New records: forms with enabled schedules get their new record ids added, and
            // outside the platform createFEScheduleSync also runs with the PKs.
            if(recordType.equals("ADDRECORD"))
            {
                RecordInfoHolder holder = recordInfo.get(recordType);
                List<Long> formIDs = holder.getFormIDs();
                for(int cnt = 0;cnt < formIDs.size();cnt++) 
                {
                    Long formID = formIDs.get(cnt);
                    DataObject formObject = null;
                    List newScheduleList = ScheduleWorkflowUtil.getEnabledSchedules(formID);
                    if(newScheduleList.size()>0)
                    {
                        ScheduleWorkflowUtil.addRecordsScheduleSync(formID,holder.getRecordIdList(formID));
                    }
                    if(!AuthUtil.isPlatform())
                    {
                        ScheduleIntegrationUtil.createFEScheduleSync(formID, holder.getPKIDList(formID));
                    }                    
                }
            }
            else if(recordType.equals("EDITRECORD") || recordType.equals("DELETERECORD"))
            {
                RecordInfoHolder holder = recordInfo.get(recordType);
                List<Long> formIDs = holder.getFormIDs();
                Map<Long,Set<Long>> scheduleMap = new HashMap();
                for(int cnt=0;cnt < formIDs.size();cnt++) 
                {
                    Long formID = formIDs.get(cnt);
                    // For edits and deletes, the used component ids and the components that
                    // formulas use on them decide which schedule fields are affected. The PKs
                    // touched through those components are collected per form in scheduleMap.
                    Hashtable<Long,Set<Long>> compsVsPks = holder.getUsedCompIDS(formID);
                    List<Long> formScriptFieldIDs = new ArrayList();
                    Set<Long> formCompIDsAffSchedule = new HashSet();
                    
                    if(compsVsPks != null && !compsVsPks.isEmpty())
                    {
                        Set<Long> compArray = compsVsPks.keySet();

                        if(formScriptFieldIDs.isEmpty())
                        {
                            formScriptFieldIDs = DelugeUtil.getUsedCompIDInFormula(compArray.toArray());
                        }
                        else
                        {
                            formScriptFieldIDs.addAll(DelugeUtil.getUsedCompIDInFormula(compArray.toArray()));
                        }
                        
                        formCompIDsAffSchedule.addAll(compArray);
                        formCompIDsAffSchedule.addAll(formScriptFieldIDs);
                                        
                        Set<Long> scheduleFCID = CreatorQueryUtil.getAffectedFormFieldID(formCompIDsAffSchedule);                        
                        Boolean needReSchedule=scheduleFCID.size()>0;
                        if(needReSchedule)
                        {
                            Iterator<Long> scheduleFCIDItr = scheduleFCID.iterator();
                            while(scheduleFCIDItr.hasNext())
                            {
                                Long affectedSFCID = scheduleFCIDItr.next();
                                    
                                if(affectedSFCID != null && compsVsPks.get(affectedSFCID) != null)
                                {
                                    addToScheduleMap(formID,compsVsPks.get(affectedSFCID),scheduleMap);    
                                }
                            }
                        }                        
                    }
                }
                logger.log(Level.SEVERE,"::::scheduleMap::::"+scheduleMap);
                // All affected forms are rescheduled in one call after the loop.
                DOUpdationHandler.reschedule(scheduleMap);
                // Deletes also remove schedules found through the form event details (event 3) and
                // then sync each enabled schedule with code 8 for the deleted record ids.
                if(recordType.equals("DELETERECORD")) {
                    for(Long formID : formIDs) {
                        DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
                        if(dataObject != null && dataObject.containsTable("ZC_Data_Event")) {
                            PopulateFormEvent.deleteAffectedSchedules(dataObject, formID, holder.getRecordIdList(formID));
                        }                        
                    }
                }
                if(recordType.equals("DELETERECORD")) {
                    for(Long formID: formIDs) {
                        for(Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formID)) {
                            ScheduleJobProcessor schedJobProcessor=new ScheduleJobProcessor(scheduleId);
                            schedJobProcessor.setModifiedRecords(holder.getRecordIdList(formID));
                            schedJobProcessor.syncSchedules(8);
                        }
                    }
                } else if(recordType.equals("EDITRECORD")) {
                    for(Long formId: formIDs) {
                        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
                        Hashtable<Long,Set<Long>> compsVsPks = holder.getUsedCompIDS(formId);
                        if(compsVsPks == null || compsVsPks.isEmpty()) {
                            continue;
                        }
                        for(Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) {
                            Set recordIdSet =new HashSet();
                            ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleId);
                            App_Workflow_Form_Events formEventEntity=workflow.getFormEventEntity();
                            for(Map.Entry<Long,Set<Long>> comp : compsVsPks.entrySet()) {
                                List<Long> criCompIds = null;
                                if(formEventEntity.getCriteriaId() != null) {
                                    criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
                                }
                                if(workflow.isRecordEvent()&& ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, criCompIds,comp.getKey())){
                                    List<Entity> entityList=holder.getEntitSet(formId).getEntity(new ArrayList(comp.getValue()));
                                    recordIdSet.addAll(getRecordIdFromEntity(entityList));
                                }
                            }
                            if(recordIdSet.size()>0){
                                ArrayList recIdList= new ArrayList(recordIdSet);
                                ScheduleJobProcessor schedJobProcessor=new ScheduleJobProcessor(workflow);
                                schedJobProcessor.setModifiedRecords(recIdList);
                                schedJobProcessor.syncSchedules(7);
                            }
                        }
                    }
                }
            }
        }

    }
    public static List<Long> getRecordIdFromEntity(List<Entity> entityList) {
        List<Long> recordIdList=new ArrayList<Long>();
        Iterator<Entity> entityItr=entityList.iterator();
        while(entityItr.hasNext()) {
            // Each entity's record link id is cast to Long, keeping the order of entityList.
            recordIdList.add((Long)entityItr.next().getRecordLinkID());
        }
        return recordIdList;
    }

    public static void addToScheduleMap(Long formID,Set<Long> pks,Map<Long,Set<Long>> scheduleMap)
    {
        // The first set stored for a form is the caller's own set, and later sets are added into
        // it, so that original set grows.
        if(scheduleMap.containsKey(formID))
        {
            Set<Long> existingPKs = scheduleMap.get(formID);
            existingPKs.addAll(pks);
            scheduleMap.put(formID,existingPKs);
        }
        else
        {
            scheduleMap.put(formID,pks);
        }
    }

    public static EntitySet getEntitySetBasedPK(Long formId, Long pks[]) throws Exception
    {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        // Loads every record whose PK is in pks, selecting all columns.
        return getEntitySet(form, new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pks, 8), null);
    }

    public static EntitySet getEntitySetBasedPK(Long formId, Long pk) throws Exception
    {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        return getEntitySet(form, new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pk, 0), null);
    }

    public static EntitySet getEntitySetBasedRecordLinkID(Long formId, Long recIDs[]) throws Exception
    {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        List<String> columns = new ArrayList<>();
        columns.add(form.getPKColumnName());
        // The record-link array variant selects only the PK column, so its entities carry keys but
        // no field values.
        return getEntitySet(form, new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recIDs, 8),columns);
    }

    public static EntitySet getEntitySetBasedRecordLinkID(Long formId, Long recID) throws Exception
    {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        return getEntitySet(form, new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recID, 0),null);
    }

    public static EntitySet getEntitySet(ZCForm form, Criteria cri,List<String> columns) throws Exception
    {
        String tableName = form.getTableName();
        String pkColumn = form.getPKColumnName();        
        com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
        // Each matching row becomes an entity keyed by the form's PK column; null columns selects
        // every column.
        if(columns != null)
        {
            int totalCols = columns.size();
            for(int col =0; col < totalCols; col++)
            {
                String eachColumn = columns.get(col);
                qry.addSelectColumn(new Column(tableName,eachColumn));
            }
        }
        else
        {
            qry.addSelectColumn(new Column(null, "*"));
        }
        qry.setCriteria(cri);
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dobj = (DataObject)pers.get(qry);
        Iterator<Row> records = dobj.getRows(tableName);
        EntitySet entitySet = new EntitySet();
        while(records.hasNext()) 
        {
            Row eachRecord = records.next();
            Entity entity = Util.convertRowToEntity(eachRecord, pkColumn);
            entitySet.addEntity(entity, true);
        }
        return entitySet;
    }

    public static Resultant executeDelugeScriptOnValidateOrSuccessC4(ZCUser adminUser, ZCUser loginUser, String appLink, String formLinkName, Long workflowID, Hashtable workflowTempVars, int actionTypeInt) throws Exception
    {
        // The app bean is resolved for the current space id, not for adminUser.
        DelugeAppBean appBean = (DelugeAppBean)BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", appLink);
        DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
        Long formID = formBean.getFormID();
    
        //Convert form values to entities
        RunTimeApp runTimeApp = convertValuesToEntity(formBean, workflowTempVars, appBean, appBean.getOwnerZUID(), actionTypeInt);

        //SYSTEM Props
        String ipAddress = (String)workflowTempVars.get("System.ipaddress");
        // System properties are built from the two users, with the IP address taken from the
        // template.
        HashMap<String,Object> sysProps = getSystemProps(adminUser.getZUID(), loginUser.getZUID(), adminUser.getUserName(), adminUser.getEmailAddress(), loginUser.getUserName(), loginUser.getEmailAddress(), appLink,ipAddress);
        SystemProperties sysProp = DelugeSystemProps.getInstance(actionTypeInt, sysProps);
        DelugeImpl external = DelugeImpl.getInstance(sysProp);


        ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), formID, sysProp.getAdminZUID());
        MickyImpl qryInterface = new MickyImpl();

        //EXECUTION REFERENCER
        ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,runTimeApp.getForm(formID), external,clientinterface,qryInterface);
        // workflowID also serves as the file id of the script.
        referencer.setFileID(workflowID);
        String delugeScript = FilePopulationUtil.generateFileContent(workflowID, AppCreatorUtil.getZohoSpaceId(), true, true);       

        //Execute the DelugeScript
        Resultant resultant = executeScript(referencer, delugeScript);

        doAllSyncronization(resultant);

        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formID);
        // After the run, subform values from the runtime app are written back into
        // workflowTempVars. resultMap must contain a subformdata map.
        Map resultMap = ComponentUtil.convertEntityToMap(form,runTimeApp,appBean,workflowTempVars,new Hashtable(),actionTypeInt);
        Map subFormMap = (Map)resultMap.get("subformdata");

        if(!subFormMap.isEmpty())
        {
            Iterator subFormData = subFormMap.keySet().iterator();
            while(subFormData.hasNext())
            {
                String labelName = (String)subFormData.next();
                Object value = subFormMap.get(labelName);
                // A null value removes the key, so stale subform data from before the run does not
                // remain.
                if(value!=null)
                {
                    workflowTempVars.put(labelName, value);
                }
                else
                {
                    workflowTempVars.remove(labelName);
                }
            }
        }
        return resultant;
    }

    public static void paymentCommitExecution(HashMap<String,Object> systemProps,Map workflowTempVars,Long pkValue,Long recLinkID, JSONObject onCommitMsgs) throws Exception
    {
        // systemProps must hold Long ZUIDs and appID plus the formLink string, because all of them
        // are cast directly.
        Long adminZUID = (Long)systemProps.get("System.adminZUID");
        Long loginZUID = (Long)systemProps.get("System.loginZUID");
        String sharedByDisp = (String)systemProps.get("System.adminuser");
        String adminMail = (String)systemProps.get("System.adminuserid");
        String loginUserName = (String)systemProps.get("System.loginuser");            
        String loginMail = (String)systemProps.get("System.loginuserid");
        String appLink = (String)systemProps.get("System.appname");
        String ipAddress = (String)systemProps.get("System.ipaddress");
        Long appID = (Long)systemProps.get("appID");
        String formLinkName = (String)systemProps.get("formLink");
        Long scopeID = AppCreatorUtil.getZohoSpaceId();
              
        ZCForm form = BeanCreationUtil.getFormDetails(scopeID+"", appLink, formLinkName);
        // The record link id and PK are written into the template so the commit referencer's
        // entity points at the stored record.
        workflowTempVars.put(DataModelConstants.COLUMN_RECORDLINKID, recLinkID);
        workflowTempVars.put(form.getPKColumnName(), pkValue);
    
        DelugeExecution execution = DelugeExecution.getInstance(adminZUID, appLink);            
        Long commitFileID = form.getActionFileID(2);
        // Nothing runs unless the form has a positive action file for action 2.
        if(commitFileID != null && commitFileID > 0)
        {
            String commitScript = FilePopulationUtil.generateFileContent(commitFileID, scopeID, Boolean.TRUE, true);
            ExecutionReferencer commitReferencer = execution.getReferencerBasedForm(Integer.valueOf(2), formLinkName,systemProps,workflowTempVars);
            RunTimeApp runTimeApp = commitReferencer.getRunTimeApp();
            DelugeAppBean appBean = (DelugeAppBean)commitReferencer.getSymbolTable();
            Resultant commitResultant = executeScript(commitReferencer, commitScript);
            // Errors, generated JS, the success message and info messages from the commit run go
            // into onCommitMsgs.
            addCommitDetailsToJSON(commitResultant,onCommitMsgs,2);

            Criteria cr = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pkValue, 0);        
            com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(form.getTableName()));
            sq.addSelectColumn(new Column(null,"*"));
            sq.setCriteria(cr);
            DataObject parentDO = PopulationUtil.getPersistence().get(sq);
            // The stored row is reloaded after the script so formulas compute from the current
            // database state.
            Row parentRow = parentDO.getRow(form.getTableName(),cr);

            // The entity values after the run are copied into workflowTempVars before the formulas
            // recompute.
            ComponentUtil.convertEntityToMap(form,runTimeApp,appBean,workflowTempVars,new Hashtable(),2);

            boolean isRowModified = CalculateFormula.calculateFormulaFields(workflowTempVars,sharedByDisp,adminMail,loginZUID,loginUserName,loginMail,appID,appLink,formLinkName,ipAddress,parentRow);
    
            // The row is written back only when a formula changed it.
            if(isRowModified)
            {
                parentDO.updateRow(parentRow);
                PopulationUtil.getPersistence().update(parentDO);
            }
        }
    }

	/**
	 * Fills onCommitMsgs with the errors, generated JS, success message and info messages of the resultant.
	 * @param resultant
	 * @param onCommitMsgs
	 * @param actionType
	 */
	private static void addCommitDetailsToJSON(Resultant resultant, JSONObject onCommitMsgs, int actionType){
		String headerMsg = DelugeExecution.getHeaderMsg(actionType, Boolean.FALSE);
		try
		{
			// Response tasks are built with no form context and no loggers, in new-version mode.
			JSONArray jsonArray = getResponse(resultant,null,null,null,null,actionType,false,false,true);
			if(resultant.isFailure()){
				ExecutionException eex = resultant.getExecException();
				boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties) resultant.getSystemProps(), resultant.getRunTimeApp().getAppID());
				String errorMsg = ErrorUtil.generateErrorMessage(eex,isAdminUser,headerMsg);
				onCommitMsgs.put("errors", errorMsg);
			}
			else{
				if(jsonArray != null){
					for (int ind=0;ind < jsonArray.length(); ind++){
						JSONObject jsonObject = jsonArray.getJSONObject(ind);
						// Task 280 entries are the openUrl tasks getResponse builds. Each one
						// becomes a doaction(recType) function wrapping generateJs output, and a
						// later entry overwrites an earlier one.
						if (jsonObject.has("task")&&jsonObject.getInt("task")==280){
							onCommitMsgs.put("generatedJs",
									"function doaction(recType)" + "\n" +
									"{"+"\n" + generateJs(DelugeExecution.convertJSONAsMap(jsonObject), null) + "\n" + "}");
						}
						else if (jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")){
							JSONObject successJSON = (JSONObject) jsonObject.get("fieldValue");
							if (successJSON.has("MESSAGE")) {
								onCommitMsgs.put("successMsg", String.valueOf(successJSON.get("MESSAGE")));
							}
						}
					}
				}
				// Info messages are added only for action 2 when there are loggers.
				if (actionType == 2) {
					List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
					if (loggers != null && loggers.size() > 0) {
						String infoMsg = ErrorUtil.generateMessage(resultant,headerMsg);
						onCommitMsgs.put("infoMsg", infoMsg);
					}
				}
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Problem while filling onCommitMsgs json : " + e.getMessage(),e);
		}
	}

	/**
	 * Puts the values of the form's autonumber components from the updated row into the workflow template variables,
	 * keyed by the component label names.
	 *
	 * @param formrecordContext
	 * @param workflowTemplateVars
	 * @throws Exception
	 */
	public static void addSpecialFormComponentsValueIntoTemplateHash(FormRecordContext formrecordContext, Hashtable workflowTemplateVars) throws Exception {
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		Row tableRow = formrecordContext.getUpdatedRow();
		Iterator<Form_Component> autonumberCompList = mainContext.getForm().getComponents(31);
		while(autonumberCompList.hasNext()){
			Form_Component autonumberComp = (Form_Component) autonumberCompList.next();
			workflowTemplateVars.put(autonumberComp.getLabelName(), tableRow.get(autonumberComp.getColumnName()));
		}
	}

	public static void addSubFormEntities(RunTimeApp runTimeApp, DelugeFormComponentBean nviewComp, EntitySet currentFormEntitySet) throws Exception{
		DelugeFormBean nView = nviewComp.getRefNView();
		SelectQueryImpl sqlQuery = new SelectQueryImpl(Table.getTable(nviewComp.getRelTableName()));
		// Joins the rel table to the referenced table and filters on the parent PKs taken from
		// currentFormEntitySet.
		sqlQuery.addSelectColumns(Arrays.asList(new Column[]{Column.getColumn(nviewComp.getRefNViewTableName(), "*"),Column.getColumn(nviewComp.getRelTableName(), "*")}));
		sqlQuery.addJoin(new Join(nviewComp.getRelTableName(), nviewComp.getRefNViewTableName(), new String[]{nviewComp.getRefNViewPK()}, new String[]{nviewComp.getRefNViewPK()}, 2));
		sqlQuery.setCriteria(new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), currentFormEntitySet.getPKs().toArray(), 8));
		DataObject dObj = PopulationUtil.getPersistence().get(sqlQuery);

		Iterator<Entity> entities = currentFormEntitySet.getEntities();
		while(entities.hasNext()) {
			Entity entity = entities.next();
			Long pk = entity.getPK();
			List<Long> pks = new ArrayList<Long>();
			// For each parent entity, referenced rows are filtered by that parent's PK from the
			// already fetched DataObject.
			Iterator<Row> refRecords = dObj.getRows(nviewComp.getRefNViewTableName(), new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), pk, 0));
			boolean isSameApp = ((nView.getAppID()).equals(runTimeApp.getAppID()));
			while(refRecords.hasNext()) {
				Entity relEntity = Util.convertRowToEntity(refRecords.next(), nviewComp.getRefNViewPK());
				addEntityToForm(nviewComp, relEntity, (LiveAppData)runTimeApp,((isSameApp) && (((LiveAppData)runTimeApp).containsForm(nView.getFormID()))), isSameApp, false);
				pks.add(relEntity.getPK());
			}
			RunTimeApp nviewBasedRuntimeApp = runTimeApp.getApp(nView.getAppID());
			if(!((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())) {
				logger.log(Level.SEVERE,"NOT CONTAINING FORM--");
			}
			// The list column is set only when the subform's form exists in its app; the current
			// entity is updated too when it is this parent.
			if(((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())) {
				entity.addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				if(entity.getPK().equals(currentFormEntitySet.getCurrentEntityPK())) {
					currentFormEntitySet.getCurrentEntity().addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				}
			}
		}

		// Keys of group fields inside subform rows are gathered per group form. Their rows are
		// then loaded from alt_<groupFormID> tables into the runtime app.
		List<Long> groupFieldIDs = nView.getGroupFieldIDs();
		HashMap<Long, Object> groupFieldPks = new HashMap<Long, Object>(); 
		if(groupFieldIDs != null) {
			Iterator<Long> groupFieldItr = groupFieldIDs.iterator();
			while(groupFieldItr.hasNext()) {
				Long groupFieldId = groupFieldItr.next();
				DelugeFormComponentBean compositeComponent = (DelugeFormComponentBean) nView.getFormComponentBean(groupFieldId);
				Long groupFormID = compositeComponent.getRefNView().getGroupFormID();
				EntitySet subformRefNviewSet = runTimeApp.getForm(nView.getFormID()).getEntitySet();
				List pks = subformRefNviewSet.getValues(compositeComponent.getColumnName());
				if(groupFieldPks.containsKey(groupFormID)) {
					((List)groupFieldPks.get(groupFormID)).addAll(pks);
				}else {
					groupFieldPks.put(groupFormID, pks);
				}
			}
			Iterator<Long> altTableNameItr = groupFieldPks.keySet().iterator();
			while(altTableNameItr.hasNext()) {
				Long groupFormID = altTableNameItr.next();
				Object[] pks = (((List)groupFieldPks.get(groupFormID)).toArray());
				String ALTableName = ("alt_" + groupFormID);
				Iterator<Row> altdataRows = getRecord(ALTableName, (ALTableName + "_PK"),pks, null);
				while(altdataRows.hasNext()) {
					Entity refALTEntity = Util.convertRowToEntity(altdataRows.next(), (ALTableName + "_PK"));
					boolean isFormExist = ((LiveAppData)runTimeApp).containsForm(groupFormID);
					if(isFormExist) {
						runTimeApp.getForm(groupFormID).getEntitySet().addEntity(refALTEntity);
					}else {
						EntitySet ALTentitySet = new EntitySet();
						ALTentitySet.addEntity(refALTEntity);
						RunTimeForm groupForm = (RunTimeForm) BasicExecutionUtil.getRunTimeForm(groupFormID,ALTableName, ALTentitySet);
						runTimeApp.addForm(groupForm);
					}
				}
			}
		}
	}



	/**
	 * Builds the client task JSON array from the resultant's client holder, followed by the alert, info and error tasks.
	 *
	 * @param resultantObj
	 * @param form
	 * @param zcFormField
	 * @param zcSubFormField
	 * @param formButton
	 * @param wftype
	 * @param isApi
	 * @param isLoggerNeeded
	 * @param isNewVersion
	 * @throws Exception
	 */
	
	public static JSONArray getResponse(Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, Integer wftype,Boolean isApi, boolean isLoggerNeeded, boolean isNewVersion)
			throws Exception {
				logger.log(Level.INFO,"getResponse");
		JSONArray resultJSONArray = new JSONArray();
		// A null resultant yields an empty array.
		if (resultantObj != null) { 
			ExecutionReferencer referencer = resultantObj.getExecutionReferencer();
			logger.log(Level.INFO,"getResponse referencer"+referencer);
			ClientTaskConstructor clientHolder = resultantObj.getClientHolder();
			
			logger.log(Level.INFO,"getResponse isApi"+isApi);
			
				
			

			JSONArray alertAndInfoTasks = new JSONArray();
			int errorLine = 0;
			JSONObject json = null;
				try {
					logger.log(Level.INFO,"getResponse try block");
					// Alert and info tasks are collected separately and appended after all client
					// tasks.
					if (isLoggerNeeded) {
						constructAlertandInfoTasks(alertAndInfoTasks, resultantObj, zcFormField, wftype);
					}
					logger.log(Level.INFO,"getResponse try block22");
					logger.log(Level.INFO,"getResponse try clientHolder ELSE"+clientHolder);
					// Task order is hide, show, enable, disable, clear, add, append, selectall,
					// deselectall, select, older select and deselect, deselect, insertrow,
					// setvariable, openUrl, reload, success message.
					for (FieldDetails field : clientHolder.getHideComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder hide");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "hide");
						resultJSONArray.put(json);
					}

					for (FieldDetails field : clientHolder.getShowComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder show");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "show");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : clientHolder.getEnableComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder enable");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "enable");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : clientHolder.getDisableComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder disable");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "disable");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : clientHolder.getClearComponent()) {
						logger.log(Level.INFO,"getResponse try clientHolder clear");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "clear");
						resultJSONArray.put(json);
					}

					// add emits a clear task followed by an append task carrying the value, so the
					// field is replaced rather than extended.
					for (FieldDetails field : clientHolder.getAddValue().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getAdd");
						errorLine = 0;
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "clear");
						resultJSONArray.put(json);
						
						json = new JSONObject();
						Object val = clientHolder.getAddValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "append");
						fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
						resultJSONArray.put(json);
					}

					for (FieldDetails field : clientHolder.getAppendValue().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getAppend");
						errorLine = 0;
						json = new JSONObject();
						Object val = clientHolder.getAppendValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "append");
						fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
						resultJSONArray.put(json);
					}

					for (FieldDetails field : clientHolder.getSelectAll()) {
						logger.log(Level.INFO,"getResponse try clientHolder getSelectall");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "selectall");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : clientHolder.getDeSelectAll()) {
						logger.log(Level.INFO,"getResponse try clientHolder getDeSelectall");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "deselectall");
						resultJSONArray.put(json);
					}

					for (FieldDetails field : clientHolder.getSelect().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getSelect");
						errorLine = 0;
						json = new JSONObject();
						Object val = clientHolder.getSelect().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "select");
						fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form,false);
						resultJSONArray.put(json);
					}
					
					// selectOld and deselectOld emit one task per map entry. A field seen twice is
					// logged but still emitted.
					List<FieldDetails> selectOldFields = new ArrayList<>();
					Iterator<Map<FieldDetails, Object>> it = clientHolder.getSelectOld().iterator();
					while (it.hasNext()){
						Map<FieldDetails, Object> temp = it.next();
						errorLine = 0;
						for (FieldDetails field : temp.keySet()) {
							if (selectOldFields.contains(field)) {
								logger.log(Level.SEVERE,"Client Select Task LOGGER--SELECT--"+referencer.getRunTimeApp().getAppID());
							}
							else  {
								selectOldFields.add(field);
							}
							json = new JSONObject();
							Object val = temp.get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "select");
							fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
							resultJSONArray.put(json);
						}
					}

					List<FieldDetails> deSelectOldFields = new ArrayList<>();
					Iterator<Map<FieldDetails, Object>> it1 = clientHolder.getDeSelectOld().iterator();
					while (it1.hasNext()){
						Map<FieldDetails, Object> temp = it1.next();
						errorLine = 0;
						for (FieldDetails field : temp.keySet()) {
							if (deSelectOldFields.contains(field)) {
								logger.log(Level.SEVERE,"Client Select Task LOGGER--DESELECT--"+referencer.getRunTimeApp().getAppID());
							}
							else  {
								deSelectOldFields.add(field);
							}
							json = new JSONObject();
							Object val = temp.get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "deselect");
							fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
							resultJSONArray.put(json);
						}
					}
					
					for (FieldDetails field : clientHolder.getDeSelect().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getDeselect");
						errorLine = 0;
						json = new JSONObject();
						Object val = clientHolder.getDeSelect().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "deselect");
						fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
						resultJSONArray.put(json);
					}
					if (isNewVersion) {
						// insertrow tasks are emitted only in new-version mode.
						for (FieldDetails field : clientHolder.getInsertRow().keySet()) {
							logger.log(Level.INFO,"getResponse try clientHolder getSetVal");
							errorLine = field.getErrorLine();
							json = new JSONObject();
							Object val = clientHolder.getInsertRow().get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "insertrow");
							fillJsonValue(json, nviewComp, val, errorLine, "insertrow", referencer, form,!field.isSubForm() && !nviewComp.isIntegrationComponent());
							resultJSONArray.put(json);
						}
					}

					for (FieldDetails field : clientHolder.getSetValue().keySet()) {
						logger.log(Level.INFO,"getResponse try clientHolder getSetVal");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						Object val = clientHolder.getSetValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "setvariable");
						// The isPk argument is true for fields that are neither subform nor
						// integration fields.
						fillJsonValue(json, nviewComp, val, errorLine, "setvariable", referencer, form,!field.isSubForm() && !nviewComp.isIntegrationComponent());
						resultJSONArray.put(json);
					}

					Iterator<Map<String,String>> it2 =clientHolder.getOpenUrl().iterator();
					while(it2.hasNext()) {
						Map<String, String>temp = it2.next();
						json = new JSONObject();
						// URLs are rewritten to the app domain before they are sent; a null URL is
						// sent as null.
						String urlString = temp.get("urlString")!=null?LiveUtil.replaceWithCreatorAppDomain(temp.get("urlString")):temp.get("urlString");
						json.put("urlString",urlString);
						json.put("windowType",temp.get("windowType"));
						json.put("windowSpecificArgument",temp.get("windowSpecificArgument"));
						json.put("FUNCTION_NAME","openUrl");
						json.put("task",280);
						resultJSONArray.put(json);
					}
					if(clientHolder.hasReload()) {
						json = new JSONObject();
						json.put("formName", clientHolder.getReloadFormName());
						json.put("task", DelugeSyntaxes.getClientTaskType("reload"));
						resultJSONArray.put(json);

					}

					if (clientHolder.hasSuccessMessage()){
						json = new JSONObject();
						json.put("FUNCTION_NAME","SuccessMessage".toUpperCase());
						JSONObject successDetail = new JSONObject();
						successDetail.put("MESSAGE",clientHolder.getSuccessMessage());
						json.put("fieldValue", successDetail);
						resultJSONArray.put(json);
					}

				} catch (Exception ex) {
					logger.log(Level.SEVERE,"getResponse try clientHolder Exception",ex);
					// Any failure stops building. The tasks collected so far stay, and error 105
					// with the last errorLine is set on the resultant. The value-carrying loops
					// reset errorLine to 0.
					referencer.getResultant().setExecException(ExecutionException.getInstance(105, "invalidStatementCause", errorLine > 0?"invalidClientStateDet": "invalidClientStateDetWoLine",errorLine));
					
				}

			if (isLoggerNeeded) {
				if (resultantObj.isFailure()) {
					constructErrorLogs(alertAndInfoTasks, resultantObj, form, zcFormField, zcSubFormField, formButton, wftype, isApi, referencer);
				}
			}
			// The arrays are joined as text: the closing bracket of the first and the opening
			// bracket of the second are dropped, with a comma only when both are non-empty. For
			// example, [{a}] and [{b}] give [{a},{b}], and [] and [] give [].
			if (resultJSONArray.length()!=0&&alertAndInfoTasks.length()!=0) {
				resultJSONArray = new JSONArray(resultJSONArray.toString().substring(0, resultJSONArray.toString().length()-1)+","+alertAndInfoTasks.toString().substring(1));
			}else {
				resultJSONArray = new JSONArray(resultJSONArray.toString().substring(0, resultJSONArray.toString().length()-1)+alertAndInfoTasks.toString().substring(1));
			}
		}
		return resultJSONArray;
	}

	/**
	 * Adds the alert and info tasks built from the resultant's loggers to alertAndInfoTasks.
	 *
	 * @param alertAndInfoTasks
	 * @param resultantObj
	 * @param zcFormField
	 * @param wftype
	 * @throws Exception
	 */
	public static void constructAlertandInfoTasks(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCFormField zcFormField, int wftype) throws Exception {

		if (resultantObj.getLoggers() != null) {
			logger.log(Level.INFO,"getResponse try clientHolder getLoggers");
			// Field and subform actions tag their tasks with the field's label, so zcFormField
			// must be non-null in that case.
			if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks,resultantObj.getLoggers(), zcFormField.getLabelName(), wftype,resultantObj.getRunTimeApp().getAppID());
			} else {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks,resultantObj.getLoggers(),wftype,resultantObj.getRunTimeApp().getAppID());
			}
		}
	}

	public static void constructErrorLogs(JSONArray alertAndInfoTasks,Resultant resultantObj,ZCForm form,ZCFormField zcFormField,ZCFormField zcSubFormField,Form_Button formButton,int wftype,Boolean isApi,ExecutionReferencer referencer) throws Exception{
        logger.log(Level.INFO, "getResponse try clientHolder constructErrorLogs");
        int taskCount = alertAndInfoTasks.length();
        JSONObject lastTask = null;
        HashMap ErrorMap= new HashMap();
        // Only the last task's infoValue goes into the log map.
        if(taskCount > 0) {
            lastTask = (JSONObject) alertAndInfoTasks.get(taskCount - 1);
            if(lastTask.has("infoValue")) {
                ErrorMap.put("Log",lastTask.get("infoValue"));
            }
        }
        Long appID = referencer.getRunTimeApp(form.getApplicationId()).getAppID();
        Long formID = form.getFormId();
        ExecutionException eex = resultantObj.getExecException();
        String headerMsg = "";
        if(DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
            headerMsg = DelugeExecution.getHeaderMsg(wftype, zcFormField.getLabelName(), Boolean.FALSE);
        }else {
            headerMsg = DelugeExecution.getHeaderMsg(wftype, Boolean.FALSE);
        }
        boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultantObj.getSystemProps(), appID);
        String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
        JSONObject json = new JSONObject();
        // API callers receive the message as plain text, with HTML stripped by Jsoup.
        errorMsg= (isApi!=null && isApi) ? Jsoup.parse(errorMsg).text() : errorMsg;
        json.put("message",errorMsg);
        alertAndInfoTasks.put(json);
        // The error is also written to the app logs under the matching action kind.
        uploadLogs(wftype, appID, formID, zcFormField, zcSubFormField, formButton, eex, ErrorMap);
    }
	
	public static void uploadLogs(int wfType, Long appId, Long formId, ZCFormField formComponent, ZCFormField subFormComponent, Form_Button formButton, Throwable eex, HashMap<String, Object> errorMap)
	{
		AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(wfType);
		// Routing by action: a button click needs formButton, field and subform actions need
		// formComponent, and subform field changes need both components. Everything else logs at
		// form level.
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
				AppLogsUtil.subformFieldActionLog(appId, formId, formComponent.getFormComponentId(),subFormComponent.getFormComponentId(), eex, errorMap);
				break;
			default:
				AppLogsUtil.formActionLog(appId, formId, action, eex, errorMap);
		}
		
	}
	
	public static void fillFieldDetails(JSONObject json, FieldDetails field, ExecutionReferencer referencer, String functionName) throws Exception
	{
		
		json.put("formName", field.getFormName());
		
		if(field.getFieldName() != null)
		{
			
			json.put("fieldName", field.getFieldName());
			if (field.isSubForm())
			{
				json.put("subFormName", field.getSubFormName());
				json.put("IS_SUBFORM", true);
			}
			// rowNo is left out for hide, show, enable and disable tasks.
			if(field.getRecId() != null && !functionName.equals("hide") && !functionName.equals("show") && !functionName.equals("enable") && !functionName.equals("disable") ){
				json.put("rowNo", field.getRecId());
			}
			if(field.isGroupField() && field.getsubFieldName() != null){
				json.put("subFieldName",field.getsubFieldName());
			}
			
			// compType is looked up through getFieldDetails, so the field must exist in the
			// referencer's current form.
			json.put("compType", getFieldDetails(field, true, referencer));
		}
		json.put("FUNCTION_NAME", functionName);
		// The numeric task code comes from the syntax table for the function name.
		json.put("task", DelugeSyntaxes.getClientTaskType(functionName));
	}
	
    public static JSONArray fillSubFormData(NViewComponent nviewComp,Map valueMap,int errorLine,String functionName,ExecutionReferencer referencer,ZCForm form,boolean isPk) throws Exception {
        JSONArray subFormRow = new JSONArray();
        Iterator fieldIter = valueMap.keySet().iterator();
        NView refNView = nviewComp.getRefNView();
        while (fieldIter.hasNext()) {
            String fieldName = (String) fieldIter.next();
            NViewComponent comp = refNView.getNViewCompDetail(fieldName);
            Object subCompValue = valueMap.get(fieldName);
            // A group field expands into one JSON entry per sub-field, each carrying both
            // fieldName and subFieldName.
            if(comp.isGroupComponent()) {
                NView groupNView = comp.getRefNView();
                Map groupMap = (Map) subCompValue;
                Iterator iter = groupMap.keySet().iterator();
                while (iter.hasNext()) {
                    String subFieldName = (String) iter.next();
                    NViewComponent subField = groupNView.getNViewCompDetail(subFieldName);
                    Object subFieldValue = groupMap.get(subFieldName);
                    JSONObject eachFieldJSON = new JSONObject();
                    eachFieldJSON.put("fieldName", fieldName);
                    eachFieldJSON.put("subFieldName",subFieldName);
                    eachFieldJSON.put("compType", subField.getComponentType());
                    fillJsonValue(eachFieldJSON,subField,subFieldValue,errorLine,"setvariable",referencer,form,false);
                    subFormRow.put(eachFieldJSON);
                }
            }
            else {
                JSONObject eachFieldJSON = new JSONObject();
                eachFieldJSON.put("fieldName", fieldName);
                eachFieldJSON.put("compType", comp.getComponentType());
                fillJsonValue(eachFieldJSON,comp,subCompValue,errorLine,"setvariable",referencer,form,false);
                subFormRow.put(eachFieldJSON);
            }
        }
        return subFormRow;
    }
    
    public static void filterXssContent(JSONArray json) throws Exception
    {
    	for (int i = 0; i < json.length(); i++)
    	{
    		// Each element is replaced by its filtered string, so non-string elements end up as
    		// strings.
    		json.put(i, AppScriptUtil.filterXssContent(json.get(i).toString(), "antisamyfilter_creator"));
    	}
    }
	public static void fillJsonValue(JSONObject json, NViewComponent nviewComp, Object value, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception
	{
		if(nviewComp.isIntegrationComponent())
		{
			// An integration field sends the full value object as FIELDVALUE, plus its id and text
			// as fieldValue and combinedValue.
			JSONObject fieldvalue=Util.getCombinedIntegValue(nviewComp, value, referencer, null, isPk);
			json.put("FIELDVALUE", fieldvalue);
			
			if(fieldvalue != null)
			{
				json.put("fieldValue", fieldvalue.get("id"));	
				json.put("combinedValue", fieldvalue.get("text"));
			}
			
		}
		else if(nviewComp.isSubForm() && value!=null)
		{
			JSONObject eachRowObject = new JSONObject();
			List<Map> subDataValues = (List<Map>) value;
			ZCForm refForm = form.getFormField(nviewComp.getComponentID()).getRefForm();
			for(Map valueMap : subDataValues)
			{
				// remove changes the caller's row maps; each row's fields are keyed by its rowNo
				// in the output.
				String rowNo = valueMap.remove("rowNo").toString();
				JSONArray eachRow = fillSubFormData(nviewComp, valueMap, errorLine, functionName, referencer, refForm, isPk);
				eachRowObject.put(rowNo,eachRow);
			}
			json.put("fieldValue", eachRowObject);
			
		}
		else if(nviewComp.isLookup())
		{
			JSONObject retObj = null;
			retObj = Util.getCombinedValue(nviewComp,value, referencer, null, isPk);
			
			Object recIds = retObj.getJSONArray("recIds");
			Object combinedValue = retObj.getJSONArray("combinedValue");
        	String adminZUID =   referencer.getExternal().getSystemProperties().getAdminZUID().toString();
            // In the old live mode, add and append ids are filtered for XSS. Otherwise single
            // lookups reduce their arrays: setvariable keeps the first entry (or empty strings
            // when there is none), and select and deselect keep only the last.
            if(!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append"))) {
            	filterXssContent((JSONArray) recIds);
            }
            else if(recIds!=null && !nviewComp.isMultiSelectComponent()) {
        	if(functionName.equals("setvariable")) {
        		if(((JSONArray)recIds).length()>0) {
        			recIds = ((JSONArray)recIds).get(0);
        			combinedValue = ((JSONArray)combinedValue).get(0);
        		}
        		else {
        			recIds="";
        			combinedValue="";
        		}
        	}
        	else if(functionName.equals("select") || functionName.equals("deselect")) {
        		JSONArray recArray = (JSONArray)recIds;
        		JSONArray combinedArray = (JSONArray)combinedValue;
        		if(recArray.length()>0) {
        			recIds=new JSONArray();
        			combinedValue = new JSONArray();
        			((JSONArray) recIds).put(recArray.get(recArray.length()-1));
        			((JSONArray) combinedValue).put(combinedArray.get(recArray.length()-1));
        		}
        	}
        }
			
			json.put("fieldValue", recIds);
			json.put("combinedValue", combinedValue);
		}
		else if(nviewComp.isMultiSelectUsersField() || (nviewComp.isMultiSelectComponent() && !nviewComp.isSubForm()) || functionName.equals("add") || functionName.equals("append"))
		{
			JSONArray clientVal = null;
			if(value instanceof List)
			{
				// For user fields, combinedValue holds the user name or email looked up for each
				// value.
				if(nviewComp.isUsersField())
				{
					List valueList = new ArrayList();
					for(int i = 0; i < ((List) value).size(); i++)
					{
						valueList.add(getUserID(nviewComp, form, (String)DataTypesUtil.typeCast(((List) value).get(i), DataTypes.DelugeType.STRING, referencer)));
					}
					json.put("combinedValue", DataTypes.convertListToJSONArray(valueList, false, true));
				}
				clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
			}
			else
			{
				JSONArray temp = new JSONArray();
				if(value != null)
				{
					temp.put((String)DataTypesUtil.typeCast(value,DataTypes.DelugeType.STRING, referencer));
				}
				clientVal = temp;
			}
			String adminZUID =   referencer.getExternal().getSystemProperties().getAdminZUID().toString();
			if(!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append")))
	        {
				filterXssContent((JSONArray)clientVal);
	        }
			json.put("fieldValue", clientVal);
		}
		else
		{
			String clientVal = null;
			// Inline components given a list keep only the last item for select and deselect.
			if(nviewComp.isInlineComponent() && value instanceof List && (functionName.equals("select") || functionName.equals("deselect")) )
			{
				List val = (List)value;
				value = val.get(val.size()-1);
			}
			clientVal = (String)DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer);
			clientVal = (nviewComp.isNotesComponent() && clientVal != null) ? LiveUtil.replaceWithCreatorAppDomain(clientVal) : clientVal;
			if(functionName.equals("select") || functionName.equals("setvariable") || functionName.equals("selectall") || functionName.equals("deselectall") || functionName.equals("deselect"))
			{
				// Types 14 and 24 are filtered for XSS. Type 30 gets the user name or email as
				// combinedValue, and a subform field's own form is resolved first.
				if(json.getInt("compType")==14 || json.getInt("compType")==24)
				{
	        		clientVal = AppScriptUtil.filterXssContent(clientVal, "antisamyfilter_creator");
				}
				if(json.getInt("compType")==30)
				{
					if(json.has("IS_SUBFORM") && json.get("IS_SUBFORM").equals(Boolean.TRUE))
		        	{
		        		ZCFormField zcSubFormAsField = form.getFormField(String.valueOf(json.get("subFormName")));
		        		form = zcSubFormAsField.getRefForm();
		        	}
					json.put("combinedValue", getUserID(nviewComp, form, clientVal));
				}
			}
			// setvariable sends a plain string; every other function wraps the value in an array.
			if(!functionName.equals("setvariable"))
			{
				JSONArray temp = new JSONArray();
				temp.put(clientVal);
				json.put("fieldValue", temp);
			}
			else
			{
				json.put("fieldValue", clientVal);
			}
		}
	}
	
	public static String getUserID(NViewComponent nviewComp, ZCForm form, String clientVal)
	{
		try
		{
			ZCFormField zcFormField = form.getFormField(nviewComp.getLinkName());
			// A USERNAME template returns the user name and an EMAILID template the email, both
			// found by parsing clientVal as a user id. Other templates, a non-numeric value or any
			// error return an empty string.
			if(ZCFormField.SystemLookUpTemplate.USERNAME.equals(zcFormField.getSystemLookupTemplate()))
			{
				return AppCreatorAuthUtil.getUserName(Long.parseLong(clientVal));
			}
			else if(ZCFormField.SystemLookUpTemplate.EMAILID.equals(zcFormField.getSystemLookupTemplate()))
			{
				return AppCreatorAuthUtil.getUserEmailId(Long.parseLong(clientVal));
			}
			else
			{
				return "";
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.INFO, "Error while getting userID");
			return "";
		}
	}
	
	public static Object getFieldDetails(FieldDetails field, boolean isCompTypeNeeded, ExecutionReferencer referencer)
	{
		// Resolves the component in the referencer's current form: a subform field through the
		// subform's reference form, and a group field to the named sub-field or to the group
		// itself.
		Long formID = referencer.getRunTimeForm().getFormID();
		NView nview = null;
		NViewComponent returnComp = null;
		try
		{
			nview = referencer.getSymbolTable().getNView(formID);
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, "Error while getting FieldDetails" + e.getMessage());
		}
		
		if(field.isSubForm())
		{
			String fieldName = field.getSubFormName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			NView refForm = nviewComp.getRefNView();
			returnComp = refForm.getNViewCompDetail(field.getFieldName());
		}
		else if(field.isGroupField())
		{
			String fieldName = field.getFieldName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			returnComp = (field.getsubFieldName() != null)?nviewComp.getRefNView().getNViewCompDetail(field.getsubFieldName()) : nviewComp;
		}
		else
		{
			returnComp = nview.getNViewCompDetail(field.getFieldName());
		}
		
		// Returns the component type when isCompTypeNeeded is true, and the component otherwise.
		if(isCompTypeNeeded) {
			return returnComp.getComponentType();
		} else {
			return returnComp;
		}
	}

	public static List getSubformDisplayableFields(Long subformReferenceFormID)throws DataAccessException, MissingMetaObjectException{

		List<String> displayFormCompList=new ArrayList<>();
		ZCForm form =  MetaManagerBeanImpl.getInstance().getForm(subformReferenceFormID);
		List<ZCFormField> formFieldsList=form.getFormFieldsList();

		Stream<ZCFormField> streamList=formFieldsList.stream();
		// Keeps the ids of fields that are not composite and whose type is neither 31 nor 35, in
		// field-list order.
		List<String> formFieldIds=streamList.filter(fld->{
				int compType=fld.getComponentType().getIntValue();
                return !fld.isCompositeComponent() && compType!=31 && compType!=35;
        }).map(fld->fld.getFormComponentId()).collect(Collectors.toList());

		Iterator<String> it=formFieldIds.iterator();

		while(it.hasNext()){
			String formComponentID=it.next();
			displayFormCompList.add(formComponentID);
		}
		
		return displayFormCompList;
	}

	public static Resultant executeDelugeScriptOnLoad(ZCForm form, HashMap<String, Object> systemProps, WorkflowContext workflowContext, App_Workflow_Actions wfAction, Long fileID, ZCFormField zcFormField) throws Exception {
		Long scopeid = AppCreatorUtil.getZohoSpaceId();
		String appLinkname = form.getApplication().getApplicationLinkName();
		Resultant resultantObj = null;
		ExecutionReferencer referencer = null;
		DelugeExecution execution=DelugeExecution.getInstance(scopeid, appLinkname);
	
		// On-change actions build the referencer around the changed field; on-load and stateless
		// button actions build it around the form only.
		if(WorkflowUtil.isOnChangeAction(wfAction)) {
			referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(),form.getLinkName(),zcFormField.getLabelName(),systemProps,workflowContext.getworkflowTempHash());
		} else if (WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction)) {
			referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(),form.getLinkName(),systemProps,workflowContext.getworkflowTempHash());
		}
		// The action's custom process id is used as the file id for logging.
		referencer.setFileID(wfAction.getCustomProcessId());
		try {
			// A formula calculation failure is logged, and the script still runs.
			DelugeExecution.addScriptFieldsToEntity(referencer, null, form, (Hashtable) workflowContext.getworkflowTempHash());
		}catch(Exception e) {
			logger.log(Level.SEVERE,"ERROR ON FORMULA CALCULATION ::::: ",e);
		}
		String script=null;
		// In the common-DB flow the script text comes from CmnDBMetaManager; otherwise it is
		// generated from fileID.
		if (PlatformFilePopulationUtil.isCommonDBFlow()){
			script=CmnDBMetaManager.getWorkflowScript( wfAction, form.getFormLinkName());
		}
		else{
			script=FilePopulationUtil.generateFileContent(fileID, scopeid, Boolean.TRUE, true);
		}
		if (WorkflowUtil.isNewWorkflowLimitEnabled()){
			referencer.getResultant().setTotalStatements(workflowContext.getTotalDelugeLineExecuted());
		}
		Long startTime = System.currentTimeMillis();
		try {
			resultantObj = execution.executeScript(null, referencer, script, null,wfAction.getType());
		} finally {
			if (referencer.getDatasource() != null) {
				referencer.getDatasource().close();
			}
		}
		// The new mode stores the resultant's total; the old mode adds this run's total to the
		// earlier one.
		if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
        	workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
        }
        else{
        	workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());
        }
        try {
			// Elapsed time is stored in whole minutes, so runs under 60 seconds count as 0.
			Long totalTimeTaken = (System.currentTimeMillis()-startTime)/(60*1000);
			workflowContext.setTotaltimeTaken(totalTimeTaken);
			WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
		}catch(Exception e) {
			logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
		}
		return resultantObj;
	}
	
	public static void executeDelugeScriptOnFieldUpdate(Long ownerZUID, String applink, App_Workflow_Actions wfAction, FormRecordContext formRecordContext, String formCompLink, ZCFormField formComp, int actionTypeInt) throws Exception {
		DelugeExecution execution=DelugeExecution.getInstance(ownerZUID, applink);
		// The execution instance handles the whole field-update run, including updating the
		// context.
		execution.executeOnFormCompUpdate(wfAction,formRecordContext,formCompLink,formComp,actionTypeInt);
		
	}
	
	public static Resultant executeDelugeScriptOnExecuteFunctionScript(String applinkName, String formLinkName, Long recordId, Long fileId, HashMap<String, Object> systemProps, App_Workflow_Actions wfAction, List argVals, int totalDelgueStatementExecuted) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(""+spaceId,applinkName);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		// recordId is matched on the record-link column, and only the first row is loaded.
		EntitySet entitySet = getEntitySet(formBean, new Long [] {recordId});
		DelugeExecution execution = DelugeExecution.getInstance(spaceId,applinkName);
		String script=null;
		if (PlatformFilePopulationUtil.isCommonDBFlow() && wfAction !=null){
			script=CmnDBMetaManager.getWorkflowScript( wfAction, formLinkName);
		}
		else{
			script=FilePopulationUtil.generateFileContent(fileId, spaceId, Boolean.TRUE, true);
		}
		// The script runs on a form-level referencer with action type 101 over that one record.
		ExecutionReferencer reference = execution.getReferencerBasedForm(101,formLinkName,systemProps,entitySet);
		reference.setFileID(fileId);
		if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
			reference.getResultant().setTotalStatements(totalDelgueStatementExecuted);
		}
		Resultant resultant = null;
		// With argVals, the script runs as a custom workflow function with arguments; without them
		// it runs as a plain script.
		if (argVals != null){
			resultant = executeCustomWorkflow(reference, script,argVals);
		}else{
			resultant = executeScript(reference, script);
		}
		// Record changes made by the script are synced afterwards; the resultant is returned
		// either way.
		doAllSyncronization(resultant);
		return resultant;
	}
}
