/*
 * Runs scripts for forms, fields, pages, functions, schedules and criteria, and turns their
 * results into client tasks and follow-up work. Most entry points get or build an
 * ExecutionReferencer, run the script through the ExecutionBean looked up by name, and close the
 * referencer's data source in a finally block through closeDependencies. The referencer bundles
 * the app bean, the run-time app data, system properties, a data source, and the client and query
 * interfaces. Form input values become Entity and EntitySet objects inside a LiveAppData, and rows
 * not yet stored get negative or counted temporary keys, so scripts can read and change them.
 * After a successful run, doAllSyncronization passes the record changes in the Resultant to report
 * tracking, schedules, geocoding and blueprint sync. getResponse and generateJs turn the client
 * tasks into JSON and JavaScript text.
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
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.bean.ExecutionBean;
import com.zoho.deluge.datasource.DataSource;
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
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.query.RelatedQuery;
import com.zoho.deluge.query.SelectColumn;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.sql.Date;
import java.sql.Timestamp;
import org.json.JSONArray;
import org.json.JSONException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.deluge.DataTypes;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.util.Arrays;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.execute.RecordInfoHolder;
import java.util.HashSet;
import java.util.Set;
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
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.deluge.util.DataTypesUtil;
import java.util.stream.Collectors;
import org.jsoup.Jsoup;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.deluge.analyzer.WorkflowAnalyzer;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.util.ParserUtil;
import org.antlr.runtime.tree.CommonTree;

public class ExecutionUtil {
	/**
	 * The logger is named after EvalFunction, so every message written from this class is logged
	 * under that class's name.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	/**
	 * Gets the DelugeExecution for the admin id and app and lets it run the form's load action.
	 * The admin id is parsed from its string form, so a non-numeric zuid throws
	 * NumberFormatException. No referencer is opened here, so nothing needs closing here.
	 */
	public static Resultant executeDelugeScriptOnLoadC4(String zuid, String applink,String formName, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, int actionType) throws ExecutionException, Exception {

		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);

		Resultant resultant = execution.executeOnLoadAction(formName, actionType, systemProps, workflowTempHash);

		return resultant;
	}
	
	/**
	 * Reads the admin id and app link name from sysProps; both keys must be present, or toString
	 * throws NullPointerException. It then calls getInstance for them without using the returned
	 * object and delegates to the static DelugeExecution.getGeneratedJS.
	 */
	public static String getGeneratedJS(Resultant resultant, Long appID, String formLinkName, String fcName,
			String sfcName, int actionType, HashMap<String, Object> sysProps, Map<String, Object> formDetails) throws Exception {
		Long zuid = Long.valueOf(sysProps.get("System.adminZUID").toString());
		String applink = sysProps.get("System.appname").toString();
		DelugeExecution.getInstance(zuid, applink);
		return DelugeExecution.getGeneratedJS(resultant, appID, formLinkName, fcName, sfcName, actionType, sysProps,
				formDetails);
	}

	/**
	 * Delegates a field or subform-field action to the DelugeExecution for this admin and app. The
	 * subform link name tells it which subform the field belongs to.
	 */
	public static Resultant executeDelugeScriptOnUserInputC4(String zuid, String applink,String formLinkName,
			String fieldLinkName, String sfcLinkName, HashMap<String, Object> systemProps,
			Map<String, Object> workflowTempHash, int actionType) throws ExecutionException, Exception {
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeFormOrSubFormCompAction(formLinkName, fieldLinkName, sfcLinkName,
				systemProps, workflowTempHash, actionType);

		return resultant;
	}
	
	/**
	 * Runs a page script found by view link name. The overload below finds the page by workflow id
	 * instead.
	 */
	public static Resultant executeWFPageScript(String zuid, String applink,String viewLinkName, HashMap<String, Object> systemProps, List<Object> argVals) throws ExecutionException, Exception{
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeWorkflowPage(viewLinkName, systemProps, argVals);
		return resultant;
	}

	/**
	 * Same as above, but the page is found by workflow id, and noOfStatementsExecuted is passed
	 * through together with the argument values.
	 */
	public static Resultant executeWFPageScript(String zuid, String applink,Long workflowId, HashMap<String, Object> systemProps, List<Object> argVals, int noOfStatementsExecuted) throws ExecutionException, Exception{
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeWorkflowPage(workflowId, systemProps, argVals,noOfStatementsExecuted);
		return resultant;
	}

	/**
	 * Runs a custom function by id with the given argument values, through the DelugeExecution for
	 * this admin and app.
	 */
	public static Resultant executeDelugeScriptOnCustomFunction(Long zuid, String applink, Long functionid,HashMap<String, Object> systemProps, List<Object> argVals)throws ExecutionException, Exception {
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		Resultant resultant = execution.executeFunction(functionid, systemProps, argVals);
		return resultant;
	}

	/**
	 * Runs a script outside a form event, using a referencer picked from the inputs. It carries
	 * over the statement, blueprint statement and blueprint depth counts, marks the run as
	 * scheduled, and syncs record changes on return. The data source is closed in finally, even
	 * when the run throws.
	 */
	public static Resultant executeDelugeScriptOnScheduleApprovalOrCustomScript(Long zuid,Long spaceId,String applink, HashMap<String, Object> systemProps,  Long fileID, String customscript, String formName, EntitySet entitySet, int totalDelugeLineExecuted, int bpStatementCount, int bpFunctionDepthCount)throws ExecutionException, Exception {
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		ExecutionReferencer referencer = null;
		try {	
			// Referencer choice: with a space id, an app-only referencer owned by that space id is
			// built. With no entity set and no form name, the admin id is used instead; both
			// app-only cases are flagged as custom workflows. Otherwise a form referencer is built
			// with action type 101 and the given entity set.
			if (spaceId != null) {
				referencer = ExecutionUtil.getReferencerBasedApp(spaceId+"", applink, systemProps);
				((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			}else if(entitySet == null && formName == null) {
				referencer = ExecutionUtil.getReferencerBasedApp(zuid+"", applink, systemProps);
				((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			}
			else {
				referencer = execution.getReferencerBasedForm(101, formName, systemProps, entitySet);
			}
			// The resultant starts with totalDelugeLineExecuted as its statement total only when
			// the new workflow limit is on.
			if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
				referencer.getResultant().setTotalStatements(totalDelugeLineExecuted);
			}
			referencer.getResultant().setBlueprintFunctionStatementCount(bpStatementCount);
			referencer.getResultant().setBlueprintFuncDepthCount(bpFunctionDepthCount);
			
			// The file id is set before execution so that the error log written by executeScript
			// can report it.
			referencer.setFileID(fileID);
			((DelugeImpl)referencer.getExternal()).markAsSchedule();
			Resultant resultant = executeScript(referencer, customscript);
			// Sync runs only on a returned result. executeScript returns, rather than throws, on
			// script errors, and doAllSyncronization skips the record work when the resultant is a
			// failure.
			doAllSyncronization(resultant);
			return resultant;
		}
		finally {
			closeDependencies(referencer);
		}

	}

	/**
	 * Rebuilds an error from the trace JSON of an ExecutionException. If the trace holds errorKey,
	 * the key, arguments and appId are removed from the trace, which changes it in place. A
	 * ValidationException is built from them, and a new ExecutionException with code 123 and the
	 * same line is returned. Otherwise the original exception comes back unchanged.
	 */
	private static ExecutionException getConnectionException(ExecutionException eex ,int compType,String compName) {
		JSONObject object=eex.getTrace();
		if(object.has("errorKey")) {
			ValidationException.ValidationErrorKey errorKey=(ValidationException.ValidationErrorKey)object.remove("errorKey");
			ValidationException validationException=new ValidationException(errorKey);
			// The casts assume the trace stored a String[] under arguments and a Long under appId;
			// other types throw ClassCastException.
			validationException.setArguments((String[])object.remove("arguments"));
			validationException.setAppId((Long)object.remove("appId"));

			// Two localized texts are built for the component type. The text made with the flag
			// true becomes the new exception's message. The text made with false is written back
			// into the trace as errorMsg before the trace goes to the integration log.
			String errorMsg=validationException.getI18nMessage(compType, true);
			object.put("errorMsg", validationException.getI18nMessage(compType, false));
			AppLogsUtil.integrationLog(validationException.getAppId(), object);
			return ExecutionException.getInstance(123, errorMsg, errorMsg,eex.getLine());
		}
		return eex;
	}
	/**
	 * Runs a script through the ExecutionBean. Script errors (ExecutionException) are not thrown:
	 * they are stored on the referencer's resultant, which is returned, so callers must check
	 * isFailure. Any other exception is logged with the owner, app and file ids, written to the
	 * form action log and rethrown.
	 */
	public static Resultant executeScript(ExecutionReferencer referencer, String script) throws Exception {

	
		try {
			ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
			Resultant resultant= executionBean.execute(referencer, script);
			return resultant;
		} catch (ExecutionException eex) {
			// Error code 123 is rebuilt through getConnectionException with component type 16;
			// other codes are stored as they are. A null error type counts as not 123.
			if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex, 16, "Workflow Name"));
			}
			else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		} catch (Exception ex) {
			// Building the message reads the external, its system properties and the run-time app.
			// If any of these fails, the inner catch logs a short INFO line instead, and the
			// original exception is still rethrown below.
			try {
				String errorMessage = "AppOwner : ";
				errorMessage = errorMessage + referencer.getExternal().getSystemProperties()
						.getAdminZuID();
				errorMessage = errorMessage + " \n ApplicationID : " + referencer.getRunTimeApp().getAppID();
				errorMessage = errorMessage + " \n File ID : " + referencer.getFileID();
				logger.log(Level.SEVERE,
						CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT.toString()
								+ " FILE: Error while executing script :" + errorMessage,
						ex);
			} catch (Exception e) {
				logger.log(Level.INFO,
						"Error while executing script in " + referencer.getExternal().getSystemProperties().getActionType() + " action \n"
								+ ex.getMessage());
			}
			// The form id is null when the referencer has no run-time form, as with app-only
			// referencers. The action type is mapped to the log enum through the system
			// properties.
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),
					referencer.getRunTimeForm() != null ? referencer.getRunTimeForm().getFormID() : null,
					AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,
					new HashMap<String, Object>());
			throw ex;
		}
	}

	/**
	 * Page variant of executeScript. Code 123 errors are rebuilt with component type 15 and stored
	 * on the resultant. Other errors are logged with the script and stack trace, written to the
	 * form action log and rethrown.
	 */
	public static Resultant executeWorkflowPageScript(ExecutionReferencer referencer, String script, List<Object> argVals)throws Exception{
		try {
			ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
			return executionBean.executeWorkflowPage(referencer, script,argVals);
		} catch (ExecutionException eex) {
			if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex, 15, "Page name"));
			}
			else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		} catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage = errorMessage
						+ referencer.getExternal().getSystemProperties()
								.getAdminZuID();
				errorMessage = errorMessage + " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
				errorMessage = errorMessage + " \n script : " + script;
				errorMessage = errorMessage + "\n Error Trace: ";
				errorMessage = errorMessage + AppCreatorUtil.getTrace(ex);
				logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT_PAGES.toString()
						+ " FILE: Error while executing script pages" + errorMessage);
			} catch (Exception e) {
				logger.log(Level.INFO, "Error while populating app definition" + ex.getMessage());
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),
					referencer.getRunTimeForm().getFormID(),
					AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,
					new HashMap<String, Object>());
			throw ex;
		}
	
	}

	/**
	 * Flags the external as a custom workflow, then runs the script as a function with argument
	 * values; the third argument to executeFunction is null. ExecutionException handling matches
	 * executeScript: code 123 is rebuilt with component type 16 and stored. Other errors are
	 * logged and rethrown.
	 */
	public static Resultant executeCustomWorkflow(ExecutionReferencer referencer, String script, List<Object> argVals) throws Exception{
		try {
			((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
			return executionBean.executeFunction(referencer, script,null,argVals);
		} catch (ExecutionException eex) {
			
			if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex,16,"Workflow Name"));
			}
			else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		} catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage = errorMessage
						+ referencer.getExternal().getSystemProperties()
								.getAdminZuID();
				errorMessage = errorMessage + " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
				errorMessage = errorMessage + "\n Error Trace: ";
				errorMessage = errorMessage + AppCreatorUtil.getTrace(ex);
				logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_EXECUTING_FUNCTIONS.toString()
						+ " FILE: Error while executing functions" + errorMessage);
			} catch (Exception e) {
				logger.log(Level.INFO, "Error while populating app definition" + ex.getMessage());
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),
					referencer.getRunTimeForm().getFormID(),
					AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,
					new HashMap<String, Object>());
			throw ex;
		}
	}

	/**
	 * Runs a custom action workflow stored as a file. It builds a fresh app-level referencer from
	 * the admin id and app name in systemProps, with no run-time form and no entity set. The data
	 * source is closed by try-with-resources before doAllSyncronization runs, so syncing works
	 * only from the returned resultant.
	 */
	public static Resultant executeCustomActionWorkflow(Long fileId, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, List<Object> argVals) throws Exception {
		// The casts assume System.adminZUID holds a Long and System.appname a String, which are
		// the types getSystemProps stores.
		Long sharedByZuid = (Long) systemProps.get("System.adminZUID");
		String appLinkName = (String) systemProps.get("System.appname");
		// getFileID maps the given id to a file id; when it returns 0, the given id is used
		// instead. Example: if getFileID(42) returns 0, fileID stays 42.
		Long fileID = FilePopulationUtil.getFileID(fileId);
		if (fileID.equals(0L)) {
			fileID = fileId;
		}
		String script = FilePopulationUtil.generateFileContent(fileID, sharedByZuid, true, true);
		if (fileID.equals(0L)) {
			fileID = fileId;
		}
		// The app bean also serves as the symbol table, and the run-time app is built from it for
		// the same admin.
		DelugeAppBean symTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedByZuid + "", appLinkName);	
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(sharedByZuid + "", symTable);
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		ExternalInterface external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(symTable.getAppID(), null, sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		Resultant resultant = null;
		// The data source and the external point at each other: the data source is built with the
		// external and then set on it, before the referencer is made from both.
		try(DataSource datasource = new DataSourceImpl(symTable, (DelugeImpl) external)){
			((DelugeImpl)external).setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(symTable, runTimeApp, null, external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
			resultant = executeCustomWorkflow(referencer, script, argVals);
		}
		doAllSyncronization(resultant);
		return resultant;
	}
	

	/**
	 * Runs a script with no app, form or client interface. The referencer carries only the
	 * external, the query interface, the data source and a connection interface with a null app
	 * id. Unlike executeScript, an ExecutionException is thrown to the caller, after code 123
	 * errors are rebuilt.
	 */
	public static Resultant executeCustomScript(String script, HashMap<String, Object> systemProps) throws Exception {
		MickyImpl qryInterface = new MickyImpl();
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		Resultant resultant=null;
		try (DataSource datasource = new DataSourceImpl(null, (DelugeImpl) external)) {
			external.setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(null, null, null, external, null,
					qryInterface, datasource, new ConnectionInterfaceImpl(null));
			try {
				ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
				resultant= executionBean.executeCustomScript(referencer, script);
				
				
			} catch (ExecutionException eex) {
				if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
					throw getConnectionException(eex, 16, "Workflow Name");
				}
				throw eex;
			} catch (Exception ex) {
				
				try {
					String errorMessage = "AppOwner: ";
					errorMessage = errorMessage
							+ referencer.getExternal().getSystemProperties()
									.getAdminZuID();
					errorMessage = errorMessage + " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
					errorMessage = errorMessage + " \n script : " + script;
					errorMessage = errorMessage + "\n Error Trace: ";
					errorMessage = errorMessage + AppCreatorUtil.getTrace(ex);
					logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_EXECUTING_CUSTOM_SCRIPT.toString()
							+ " FILE: Error while executing custom script" + errorMessage);
				} catch (Exception e) {
					logger.log(Level.INFO, "Error while populating app definition" + ex.getMessage());
				}
				AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),
						referencer.getRunTimeForm().getFormID(),
						AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,
						new HashMap<String, Object>());
				throw ex;
			} 
		}
		return resultant;
	}
	
	/**
	 * Runs a lookup criteria script with the referenced form, the component ids to fetch, the
	 * prepared query and the composite field map built by processLookup. ExecutionException is
	 * rethrown as is. Other errors are logged with the script and trace and written to the app log
	 * before being rethrown.
	 */
	public static Resultant executeLookupCriteria(ExecutionReferencer referencer, String script,NView refNView,List columns,SelectQuery qryObj,Map<Long, Long> fieldsMap) throws Exception  {
		try {
			ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
			Resultant resultant= executionBean.executeLookupCriteria(referencer, script,refNView,columns,qryObj,fieldsMap);
			
			return resultant;
		} catch (ExecutionException eex) {
			throw eex;
		} catch (Exception ex) {
			try {
				String errorMessage = "AppOwner: ";
				errorMessage = errorMessage + referencer.getExternal().getSystemProperties().getAdminZuID();
				errorMessage = errorMessage + " \n ApplicationID: " + referencer.getRunTimeApp().getAppID();
				errorMessage = errorMessage + " \n script : " + script;
				errorMessage = errorMessage + "\n Error Trace: ";
				errorMessage = errorMessage + AppCreatorUtil.getTrace(ex);
				
				logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_IN_LOOKUP_CRITERIA.toString() + " FILE: Error while executing lookup criteria" + errorMessage);
			}
			catch(Exception e) {
			logger.log(Level.INFO,"Error while populating app definition" + ex.getMessage());
			}

			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(),AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String, Object>());
			throw ex;
		} 
	}

	/**
	 * The shared-by admin and the app link name both come from the main live-update context.
	 */
	public static DelugeAppBean getAppBean(FormRecordContext formrecordContext) throws Exception{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		String adminUser = mainContext.getSharedBy();
		return BasicExecutionUtil.getAppBean(adminUser, mainContext.getApplication().getApplicationLinkName());
	}

	public static DelugeAppBean getAppBean(String sharedBy, String appLinkName) throws Exception{
		return BasicExecutionUtil.getAppBean(sharedBy, appLinkName);
	}

	
	/**
	 * Builds a form referencer for the given action type and form, runs the script, and returns
	 * the Resultant typed as Object. The data source is closed in finally.
	 */
	public static Object evalExpression(Integer actionType,ZCForm form,HashMap<String, Object> systemProps, HashMap<String, Object> workflowTempHash, String script) throws Exception {

		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZuID().toString();
		String appLink = form.getApplication().getApplicationLinkName();
		
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		ExecutionReferencer reference = null;
		try {
			reference = execution.getReferencerBasedForm(actionType, form.getLinkName(), systemProps, workflowTempHash);
			Resultant result = executeScript(reference, script);
			return result;
		}
		finally {
			closeDependencies(reference);
		}
	}
	
	/**
	 * Builds a referencer for a form record context. It loads the app bean, converts the context's
	 * input values into run-time app data and derives system properties from the base context. It
	 * then attaches a fresh execution limit and wires the external, client interface, query
	 * interface and data source together. The caller owns the result and must close it with
	 * closeDependencies.
	 */
	public static ExecutionReferencer getReferencerObject(FormRecordContext formrecordContext, Row tableRow, int actionTypeInt) throws Exception {
	
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		
		ZCForm form = mainContext.getForm();

		DelugeAppBean appBean = getAppBean(formrecordContext);

		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(formrecordContext, actionTypeInt);

		LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();

		// System properties are built from the base context (user ids, names, mail addresses, IP
		// address), not from the template vars, and the action type is set on them.
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionTypeInt, getSystemPropertiesMap(mainContext.getBaseContext(), appBean.getAppLinkName()));
		updateExecutionLimit((DelugeSystemProps) sysProp, appBean);

	
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);

		ExecutionReferencer referencer = null;
	
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),
				sysProp.getAdminZuID());

		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);

		// For action type 12, the referencer gets an entity set rebuilt from the context's updated
		// row, with composite field rows reloaded under new temporary keys. Every other action
		// type uses the entities already in the run-time app.
		if (actionTypeInt == 12) {
			EntitySet updatedEntitySet = getEntitySetBasedForm(formrecordContext, actionTypeInt,
					runTimeApp);
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,
					runTimeApp.getForm(form.getFormId()), external, clientinterface, qryInterface,
					updatedEntitySet, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
		} else {
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,
					runTimeApp.getForm(form.getFormId()), external, clientinterface, qryInterface,
					datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
		}

		// Script-driven fields are filled on the entity once the referencer exists, using the
		// given row and the context's template vars. The caller in this file passes null for the
		// row.
		DelugeExecution.addScriptFieldsToEntity(referencer, tableRow, mainContext.getForm(),  formrecordContext.getWorkflowTemplateVars());
		
		return referencer;

	}

	/**
	 * Builds a database Criteria from a criteria script file. Stateless forms use a form
	 * referencer from a DelugeExecution keyed by the scope id of the current auth variables, or by
	 * the base context's shared-by id when those are not set. Other forms get a referencer built
	 * here from the template vars, and without a form an app-level referencer is used. Errors are
	 * logged and rethrown, and the referencer is closed in finally.
	 */
	public static Criteria getCriteria(Long criteriaFileID,  Hashtable<String, Object> workflowTempHash, String appLinkName, String formLinkName,ZCForm zcForm, int actionType, BaseContext baseContext) throws Exception {
		String ownerZUID = (String)workflowTempHash.get("sharedBy");
		ExecutionReferencer referencer = null;
		Criteria ct = null;
		try
		{
			// A null file id returns null before any referencer is built; finally still runs but
			// has nothing to close.
			if(criteriaFileID == null)
			{
				return null;
			}
			if(zcForm != null) {
				if(zcForm.isStatelessForm()) {
					// The scope id from the thread's auth variables takes precedence over the base
					// context's shared-by id.
					DelugeExecution execution = AuthUtil.variables.get() != null ? com.zoho.creator.deluge.execute.DelugeExecution.getInstance(AuthUtil.variables.get().getScope().getScopeId(), appLinkName) : com.zoho.creator.deluge.execute.DelugeExecution.getInstance(Long.parseLong(baseContext.getSharedBy()), appLinkName);
					referencer = execution.getReferencerBasedForm(actionType, zcForm.getFormLinkName(), getSystemPropertiesMap(workflowTempHash), workflowTempHash);
				}else {
					DelugeAppBean appBean = getAppBean(ownerZUID, zcForm.getApplication().getApplicationLinkName());
					CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(zcForm, workflowTempHash, actionType);
					LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
					DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
					SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, getSystemPropertiesMap(workflowTempHash));
					updateExecutionLimit((DelugeSystemProps)sysProp, appBean);
					DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
					ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(),  zcForm.getFormId(), sysProp.getAdminZuID());
					MickyImpl qryInterface = new MickyImpl();
					DataSource datasource = new DataSourceImpl(appBean, external);
					external.setDataSource(datasource); 
					referencer = ExecutionReferencer.getInstance( (SymbolTable)appBean, (RunTimeApp)runTimeApp, runTimeApp.getForm(zcForm.getFormId()), external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
				}
			}
			if(referencer == null ) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				referencer = getReferencerBasedApp(ownerZUID, appLinkName, systemProps);
			}

			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			// The file content is read for the sharedBy id in the template vars, parsed from its
			// string form, with both boolean flags set.
			String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(""+workflowTempHash.get("sharedBy")),true,true);
			ct = (Criteria) evalExpr.getCriteria( formLinkName, criteriaString);
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}finally {
			closeDependencies(referencer);
		}
		return ct;
	}

	/**
	 * CPA variant of getCriteria. It returns a FieldCriteria, reuses the referencer passed in when
	 * there is one, strips on-premise tags from the script and evaluates it with the third flag
	 * set. The finally block also closes the data source of a referencer passed in by the caller.
	 */
	public static FieldCriteria getCPACriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash,
			String appLinkName, String formLinkName, ExecutionReferencer referencer) throws Exception {
		String ownerZUID = (String) workflowTempHash.get("sharedBy");
		FieldCriteria ct = null;
		try {
			if (criteriaFileID == null) {
				return null;
			}
			if(referencer == null ) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				referencer = getReferencerBasedApp(ownerZUID, appLinkName, systemProps);
			}
			
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			// The sharedBy entry must be a numeric string, since Long.valueOf parses it.
			String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			ct = (FieldCriteria) evalExpr.getCriteria(formLinkName, criteriaString, true);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		} finally {
			closeDependencies(referencer);
		}
		
		return ct;
	}

	/**
	 * Builds a FieldCriteria for a form given as a ZCForm. The form bean is fetched for the owner
	 * with the flag true, and the criteria is evaluated against that bean rather than a link name.
	 * The app-level referencer is built here and closed in finally.
	 */
	public static FieldCriteria getCPACriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception {
		String ownerZUID = (String)workflowTempHash.get("sharedBy");
		FieldCriteria ct = null;
		ExecutionReferencer referencer = null;
		try {			
			HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);		
			referencer = getReferencerBasedApp(ownerZUID, appLinkName, systemProps);
			
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			NView formBean = (NView)BeanCreationUtil.getFormBean(ownerZUID, form, true);
			ct = (FieldCriteria) evalExpr.getCriteria(formBean, criteriaString, true);
			
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
				throw e;
			} finally {
				closeDependencies(referencer);
			}
			
			return ct;
	}
	
	/**
	 * Plain-Criteria counterpart of getCPACriteriaForAutoViewForm. The app bean is built from the
	 * form's application meta, the form bean is fetched through it, and the criteria is evaluated
	 * without the CPA flag.
	 */
	public static Criteria getCriteriaForAutoViewForm(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, ZCForm form) throws Exception {
		String ownerZUID = (String)workflowTempHash.get("sharedBy");
		Criteria ct = null;
		ExecutionReferencer referencer = null;
		try {			
			HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);		
			referencer = getReferencerBasedApp(ownerZUID, appLinkName, systemProps);
			
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			String criteriaString = FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			
			ZCApplication app = form.getApplicationMeta();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(ownerZUID, app);
			
			NView formBean = (NView)BeanCreationUtil.getFormBean(ownerZUID, appBean, form, true, true);
			ct = (Criteria) evalExpr.getCriteria(formBean, criteriaString);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
				throw e;
			} finally {
				closeDependencies(referencer);
			}
			return ct;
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
	 * Runs a formula script for each stored record whose primary key is in recPK. Each matching
	 * row becomes a one-entity EntitySet and goes through the entity-set overload. Results are not
	 * returned, and nothing is persisted here.
	 */
	public static void calculateFormula(ZCApplication app, ZCForm form, SystemProperties sysProp, Long[] recPK, Long fileID) throws Exception {


		Persistence pers = PopulationUtil.getPersistence();
		com.adventnet.ds.query.SelectQuery  qry = new SelectQueryImpl(new Table(form.getTableName()));		
		qry.addSelectColumn(new Column(null,"*"));
		// Comparator 8 selects the rows whose primary key is in the recPK array; the comments
		// lower in this file note 8 as IN.
		qry.setCriteria(new Criteria(new Column(form.getTableName(),form.getPKColumnName()),recPK,8));
		DataObject dobj = pers.get(qry);
		java.util.Iterator<Row> records = dobj.getRows(form.getTableName());
		while(records.hasNext()) {
			Row eachRecord = records.next();
			Entity entity = Util.convertRowToEntity(eachRecord, form.getPKColumnName());
			EntitySet entitySet = new EntitySet();
			entitySet.addEntity(entity, Boolean.TRUE);
			// The script file content is read again for each record.
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true,true);
			calculateFormula(app, form, sysProp, script, null, entitySet);
		}
	}
	/**
	 * Runs a formula script on one of three data setups. Live data from the caller supplies its
	 * run-time app, file source and this form's run-time form. An entity set is wrapped in a new
	 * run-time app and form. With neither, the run-time app, form and file source are all null.
	 * The app bean comes from the current space id, and the data source is closed by
	 * try-with-resources before the result returns.
	 */
	public static Resultant calculateFormula(ZCApplication app, ZCForm form, SystemProperties sysProp, String script, CreatorDelugeDataSource creatorLiveData, EntitySet entitySet) throws Exception {	
		RunTimeForm runTimeForm = null;
		// creatorLiveData is used only when it carries a run-time app; otherwise the entity-set
		// branch is tried.
		boolean hasRunTimeApp = (creatorLiveData != null && creatorLiveData.getRunTimeApp() != null);;
		RunTimeApp runTimeApp =  null;
		DelugeFileSource delugeFileSource = null;
		if( hasRunTimeApp) {
			runTimeApp = creatorLiveData.getRunTimeApp();
			delugeFileSource = creatorLiveData.getDelugFileSource();
			runTimeForm = runTimeApp.getForm(form.getFormId());
		}else if(entitySet != null) {
			runTimeApp = BasicExecutionUtil.getRunTimeApp(""+sysProp.getAdminZuID(), app.getApplicationId());
			runTimeForm = BasicExecutionUtil.getRunTimeForm(form, entitySet);
			runTimeApp.addForm(runTimeForm);
			delugeFileSource  = new CreatorDelugeFileSource();
		}
		
		ApplicationBean appBean = BeanCreationUtil.getAppBean(""+AppCreatorUtil.getZohoSpaceId(), app);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		MickyImpl qryInterface = new MickyImpl();
		Resultant result = null;
        try ( DataSource datasource = new DataSourceImpl((DelugeAppBean) appBean, external) ) { 
			external.setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance( (SymbolTable)appBean, runTimeApp, runTimeForm, external, null, qryInterface, datasource, new ConnectionInterfaceImpl(null));
			result = executeScript(referencer, script);	
		}
		return result;
	}
	
	/**
	 * Runs a formula file against a form referencer built with action type 11 from the template
	 * vars, then closes the data source in finally. The script is read for the admin id in the
	 * system properties.
	 */
	public static Resultant calculateFormula(String appLink, String formLinkName, HashMap<String, Object> systemProps, Hashtable<String, Object> workflowTemplateVars,  Long fileID) throws Exception {
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZuID().toString();
		DelugeExecution execution = com.zoho.creator.deluge.execute.DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		ExecutionReferencer referencer = null;
		
		try {
			referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTemplateVars);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true,true);
	
			Resultant result = executeScript(referencer, script);
			return result;
		}finally {
			closeDependencies(referencer);
		}
    }

	/**
	 * Runs a lookup's filter script and builds the query for the referenced records. For a lookup
	 * inside a subform, the subform bean supplies the lookup component and an inline-subform
	 * referencer is used; otherwise the lookup is read from the parent form. The query selects the
	 * referenced primary key, the based-ID column and each combined display field. columns lists
	 * component ids in order, and fieldsMap maps composite sub-component ids to their group field
	 * id.
	 */
	public static Resultant processLookup(ZCApplication app, ZCForm form, ZCFormField subFormField,
			HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, Long fileID, Long lookupCompID)
			throws Exception {
		ExecutionReferencer referencer = null;
		try {
			String formLinkName = form.getFormLinkName();
			SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
			String appLink = app.getApplicationLinkName();
			String adminZuid = sysProp.getAdminZuID().toString();
			DelugeExecution execution = com.zoho.creator.deluge.execute.DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(),true,true);
			DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(adminZuid, appLink);
			DelugeFormBean parentFormBean=(DelugeFormBean) symbolTable.getFormBean(formLinkName);
			List<Long> columns = new ArrayList<Long>();
			Map<Long,Long> fieldsMap = new HashMap<Long,Long>();
			SelectQuery qryObj = null;
			DelugeFormBean lookupFormBean =null;
			RelatedFormComponentBean lookupCompBean=null;
			DelugeFormComponentBean formCompBean=null;
			ZCFormField formField = null;
			if(subFormField != null) {
				// The subform field's bean gives the subform's own form bean, whose component
				// details must be loaded before the lookup component can be found in it.
				DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(subFormField.getFormComponentId()); 
				DelugeFormBean subformBean = subformCompBean.getRefNView();
				subformBean.loadNViewCompDetails();
				
				formCompBean = (DelugeFormComponentBean)subformBean.getFormComponentBean(lookupCompID); 
				lookupCompBean= (RelatedFormComponentBean)formCompBean;
				lookupFormBean = lookupCompBean.getRefNView();
				// A failure loading the lookup target's components is only logged, and the run
				// continues with whatever details are loaded.
				try {
					lookupFormBean.loadNViewCompDetails();	
				}
				catch (Exception ex) {
					logger.log(Level.INFO, "Unable to get form fields for inline subform : "+ subformBean.getFormLinkName() + "\n"+ ex.getMessage(), ex);
				}
				referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);

				// The ZCFormField for the lookup is found in two steps: the subform field in the
				// parent form, then the lookup inside the subform's referenced form.
				formField = form.getFormField(subFormField.getFormComponentId());
				formField = formField.getRefForm().getFormField(lookupCompID);
			}else {
				formCompBean = (DelugeFormComponentBean)parentFormBean.getFormComponentBean(lookupCompID); 
				lookupCompBean= (RelatedFormComponentBean)formCompBean;
				lookupFormBean = lookupCompBean.getRefNView();
				referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTempHash);
				formField = form.getFormField(lookupCompID);
			}
			qryObj = new SelectQuery(new com.zoho.deluge.query.Table(lookupFormBean.getTableName()));
			qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),lookupFormBean.getPk()));
			qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),lookupFormBean.getBasedIDColumn()));
			// The fetched rows are limited with Range(1, 200).
			qryObj.setRange(new Range(1, 200));
			NViewComponent recLinkIDComp=lookupFormBean.getNViewCompDetail(lookupCompBean.getRefNViewComp());
			// The first entry of columns is the referenced component itself; display field ids
			// follow in the order of the combined lookup fields.
			columns.add(recLinkIDComp.getComponentID());
			Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();		
			while(combinedLookupItr.hasNext()) {
				ZCFormField displayField = combinedLookupItr.next();
				columns.add(displayField.getFormComponentId());
				// A display field whose id is already in fieldsMap is listed in columns but not
				// selected again. Example: once one composite group has been expanded, its other
				// sub-components are already mapped and get no second select column.
				if(!fieldsMap.containsKey(displayField.getFormComponentId())) {
					// Composite fields are fetched through a related sub-query on their group table
					if(displayField.isCompositeComponent()) {
						// The composite sub-field is replaced by its group field. The main query
						// then selects the group field's column, and the child query supplies the
						// sub-field values.
						ZCFormField groupField = displayField.getGroupField();
						displayField = groupField;
						NView refForm = (NView)formCompBean.getRefNView();
						refForm.loadNViewCompDetails();
						NViewComponent groupComp =refForm.getNViewCompDetail(groupField.getFormComponentId());
						NView refNView = groupComp.getRefNView();
						String groupTableName=refNView.getTableName();
						
						// The child query selects the group table's primary key, the referring
						// form's primary key and every sub-component column of the group. Each
						// sub-component id is mapped to the group field id in fieldsMap.
						SelectQuery childQuery = new SelectQuery(new com.zoho.deluge.query.Table(groupTableName));
						childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName, groupTableName), refNView.getPk()));
						childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(refForm.getTableName(), refForm.getTableName()), refForm.getPk()));
						Iterator<String> composSubCompLinkItr = refNView.getNViewComponents().keySet().iterator();
						while (composSubCompLinkItr.hasNext()) {
							String linkName = composSubCompLinkItr.next();
							NViewComponent subComp = refNView.getNViewCompDetail( linkName);
							childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName, groupTableName), subComp.getColumnName()));
							fieldsMap.put(subComp.getComponentID(), groupField.getFormComponentId());
	                    }
						// The child criteria on the referring form's primary key is built with a
						// null value and comparator 8.
						childQuery.setCriteria(new Criteria(new Column(refForm.getTableName(), refForm.getPk()), null, 8));
						// The join links the referring form's table to the group table, from the
						// group component's column to the group table's primary key, with join
						// type 1.
						Join refJoin = new Join(new Table(refForm.getTableName()),new Table(groupTableName),new String[]{groupComp.getColumnName()},new String[]{refNView.getPk()},1);
						childQuery.addJoin(refJoin);
						// The related query ties the child query to the main table through the
						// group column and the primary keys, and is added as a sub-query of the
						// main query.
						RelatedQuery relQuery = new RelatedQuery(new com.zoho.deluge.query.Table(refForm.getTableName()),groupComp.getColumnName(),childQuery,groupTableName,new com.zoho.deluge.query.Column(new com.zoho.deluge.query.Table(refForm.getTableName()),refForm.getPk()), refNView.getPk(),true); 
						qryObj.addSubQueries(relQuery);
					}
					qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(),displayField.getColumnName()));
				}
			}
			Resultant result = executeLookupCriteria(referencer, script, lookupFormBean, columns, qryObj, fieldsMap);
			return result;
		}finally {
			closeDependencies(referencer);
		}
	}

  /**
   * Turns one client action map into one line of JavaScript that calls a client-side function
   * chosen by FUNCTION_NAME. Link names are wrapped in double quotes, and most values pass through
   * encodeJsValue. A missing FUNCTION_NAME gives an empty string and an unknown name gives null.
   * Example: hide with formName "f" and fieldName "x" outside a subform gives
   * hideComponent("f","x", recType); followed by a newline.
   */
  public static String generateJs(Map<String, Object> clientAction, Map<String, Object> formDetails) throws Exception
  {
    String functionName=(String)clientAction.get("FUNCTION_NAME");
    
    String qu="\"";
    String squ="'";
    String comma=",";
    
    // Missing keys fall back to false, null or the empty string, so the text can contain ""
    // arguments. IS_SUBFORM must hold a Boolean when present.
    boolean isSubform=clientAction.containsKey("IS_SUBFORM")?(Boolean)clientAction.get("IS_SUBFORM"):false;
    
    Object value=clientAction.containsKey("fieldValue")?clientAction.get("fieldValue"):null;
    String formLinkName=clientAction.containsKey("formName")?(String)clientAction.get("formName"):"";
    String fieldLinkName=clientAction.containsKey("fieldName")?(String)clientAction.get("fieldName"):"";
    String subformField=clientAction.containsKey("subFormName")?(String)clientAction.get("subFormName"):"";
    
    // The row count is read from formDetails only for subform actions. It is used by the subform
    // append and setvariable calls and is null otherwise.
    String rowCnt=(isSubform && formDetails !=null)?(String)formDetails.get("rowCnt"):null; 
    
    if(functionName==null)
    {
      return "";
    }
    else if(functionName.equals("hide"))
    {
      if(isSubform)
      {
        // Subform hide, show, enable and disable all call subFormFieldJSTask, with task numbers
        // 10, 11, 14 and 15. They pass the form, the subform, an empty value, null, the field, and
        // the constants 10 and 99.
        return "subFormFieldJSTask(10,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";
      }      
      return "hideComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
    }
    else if(functionName.equals("show"))
    {
      if(isSubform)
      {
        return "subFormFieldJSTask(11,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n";
      }
      return "showComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
    }
    else if(functionName.equals("enable"))
    {
      if(isSubform)
      {
        return "subFormFieldJSTask(14,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null ,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";
      }
      return "enableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
    }
    else if(functionName.equals("disable"))
    {
      if(isSubform)
      {
        return "subFormFieldJSTask(15, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n";
      }
      return "disableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
    }
    else if(functionName.equals("select"))
    {
      // For select and deselect, the text of value, as given by String.valueOf, is placed in the
      // call as is, without quotes or encoding.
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
        // The subform clear call uses task 9, with the field link name as the second argument, the
        // subform name as the fifth, and the constant 29.
        return "subFormFieldJSTask(9,"+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+qu+", null, "+qu+subformField+qu+", 29, 99, recType);\n";
      }
      return "clearComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
    }
    else if(functionName.equals("add"))
    {
      return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+encodeJsValue(value)+qu+",recType);\n";
    }
    else if(functionName.equals("append"))
    {
      if(isSubform)
      {
        // Subform append uses task 1005 and passes the encoded value and the row count, both
        // quoted.
        return "subFormFieldJSTask(1005, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+encodeJsValue(value)+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 29, 99, recType);\n";
      }
      return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+encodeJsValue(value)+qu+",recType);\n";
    }
    else if (functionName.equals("alert"))
    {
      return "jsalert("+qu+encodeJsValue(value)+qu+");\n";
    }
    else if (functionName.equals("setvariable"))
    {
      if(isSubform)
      {
        // Subform setvariable uses task 12. Unlike the other branches, its text ends without a
        // newline.
        return "subFormFieldJSTask(12, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+encodeJsValue(value)+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 1, 99, recType);";
      }
      return "setValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+encodeJsValue(value)+qu+", recType);\n";
    }
    else if (functionName.equals("reload"))
    {
      return "reloadForm("+qu+formLinkName+qu+", recType);\n";
    }
    else if (functionName.equals("openUrl"))
    {
      // The URL, window type and extra argument are wrapped in single quotes. They are encoded
      // only when neither the V1 API flag nor the thread's V2 API flag is set, the same test
      // encodeJsValue uses.
      String urlString = (String) clientAction.get("urlString");
      String windowType = (String) clientAction.get("windowType");
      String param = (String) clientAction.get("windowSpecificArgument");
      if(!ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api())){
    	  urlString = IAMEncoder.encodeJavaScript(urlString);
    	  windowType = IAMEncoder.encodeJavaScript(windowType);
    	  param = IAMEncoder.encodeJavaScript(param);
      }
      return "openWindowTask("+squ+urlString+ squ +comma+squ+windowType+squ+comma+squ+param+squ+");";
    }
    else
    {
      return null;
    }
  }

  /**
   * Converts the value with String.valueOf, so null becomes the text null. JavaScript encoding is
   * applied unless the request is a V1 API call or the thread's auth variables mark it as a V2 API
   * call.
   */
  private static String encodeJsValue(Object value)
  {
    String str = String.valueOf(value);
    if(!ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api())){
      return IAMEncoder.encodeJavaScript(str);
    }
    return str;
  }

  /**
   * Attaches a new ExecutionLimit to the system properties, so each referencer built here starts
   * with its own limit object. doAllSyncronization later saves it through persistTaskExecLimit.
   */
  public static void updateExecutionLimit(DelugeSystemProps sysProp,DelugeAppBean appBean) throws Exception
  {
		  ExecutionLimit limit=new ExecutionLimit();
		  sysProp.setExecutionLimit(limit);
  }
  /**
   * Builds two error texts for a field script failure. The display text depends on whether the
   * user is an admin; the exact text is always built in admin form and is logged with the header
   * and the raw message. Only the display text is returned.
   */
  public static String addFieldScriptLog(int actionTypeInteger, String subformCompName, boolean isAdminUser, Hashtable workflowTempHash, Long appID, String sharedBy, String formLinkName, ExecutionException e) throws JSONException {
	  String errorHdr = DelugeExecution.getHeaderMsg(actionTypeInteger, subformCompName, Boolean.FALSE);
	  String forDisplay = ErrorUtil.generateErrorMessage(e, isAdminUser, errorHdr);
	  String exactError = ErrorUtil.generateErrorMessage(e, Boolean.TRUE, errorHdr);
	  BasicExecutionUtil.getLogDetail(errorHdr, e.getMessage(), exactError, workflowTempHash);
	  return forDisplay;
  }
  
  
  /**
   * Runs a form's validate or success script for a record context and writes the outcome back into
   * the context. With no file id and no script, the form's stored action script for the action
   * type is loaded, and calculateZiaFieldValues runs first for validate types. Statement counts,
   * blueprint counts and elapsed minutes are kept in the context across runs. On failure the
   * message goes to the validate or commit results and the app log; on success the run-time
   * entities are copied back into the context.
   */
  public static Resultant executeDelugeScriptOnValidateOrSuccess(FormRecordContext formrecordContext, int actionTypeInt, Long fileID, String script) throws Exception {
	  
	  Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
	  Long appID = formrecordContext.getMainContext().getApplicationId();
	  ZCForm form = formrecordContext.getMainContext().getForm();
	  String applink = formrecordContext.getMainContext().getApplication().getApplicationLinkName();
	  DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
	  RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
	  Resultant resultant = null;

      ExecutionReferencer referencer = null;
      try {
          referencer = ExecutionUtil.getReferencerObject(formrecordContext , null, actionTypeInt);
          // Both fileID and script must be null for the stored action script to be used; if either
          // one is given, both values are used as passed.
          if(fileID == null && script == null) {
        	  if (BasicExecutionUtil.isValidateTypeExecution(actionTypeInt)) {
        		  DelugeExecution.calculateZiaFieldValues(form, formrecordContext.getWorkflowTemplateVars());
        	  } else if(BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt)) {
        		  
        	  }
        	  fileID = execution.getFormActionScript(form.getFormLinkName(), actionTypeInt);
        	  script = DelugeExecution.getScript(fileID, zuid);
          }
          referencer.setFileID(fileID);
          //This is used only if the new workflow limit enabled
          if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
        	  // In new-limit mode, the resultant starts at the count already stored for this
        	  // action type.
        	  referencer.getResultant().setTotalStatements(formrecordContext.getTotalDelugeLineExecuted(actionTypeInt));
          }
          referencer.getResultant().setBlueprintFunctionStatementCount(formrecordContext.getBlueprintFunctionStatementCount());
          Long startTime = System.currentTimeMillis();
          // The record context is passed to DelugeExecution.executeScript, which takes it as its
          // first argument, unlike the executeScript of this class.
          resultant = execution.executeScript(formrecordContext, referencer, script, null, actionTypeInt);
          // In new-limit mode, the stored count is replaced by the resultant's total, which was
          // seeded with that stored count. Otherwise this run's total is added to it. Example:
          // with 40 stored and a run total of 15, the old mode stores 55.
          if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
        	  formrecordContext.setTotalDelugeLineExeucted(actionTypeInt,resultant.getTotalStatements());
          }else {
        	  formrecordContext.setTotalDelugeLineExeucted(actionTypeInt,formrecordContext.getTotalDelugeLineExecuted(actionTypeInt)+resultant.getTotalStatements());
          }
          formrecordContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
          try {
            // Elapsed time is counted in whole minutes by integer division: 90,000 ms gives 1, and
            // 59,999 ms gives 0. A failure in this timing step is logged and does not stop the
            // method.
            Long totalTimeTaken = (System.currentTimeMillis() - startTime)/(60*1000L);
            formrecordContext.setTotalExecutionTimeTaken(actionTypeInt,formrecordContext.getTotalExecutionTimeTaken(actionTypeInt)+totalTimeTaken);
            WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
          }
          catch (Exception e) {
            logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
          } 
      }  
      finally
      {   
        closeDependencies(referencer);
      }
    // resultant is set whenever the try block ends normally; an exception there leaves the method
    // before this point.
    if(resultant.isFailure()) {
    	ExecutionException eex = resultant.getExecException();
        String headerMsg = DelugeExecution.getHeaderMsg(actionTypeInt, Boolean.FALSE);
        boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties) resultant.getSystemProps(), appID);
        String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
    	String exactError = ErrorUtil.generateErrorMessage(eex, Boolean.TRUE, headerMsg);
    	// Submit actions put the message on the validate results unless the error is a terminate
    	// error. Commit actions put it on the commit results. In every other case, the error only
    	// reaches the app log below.
    	if (BasicExecutionUtil.isSubmitAction(actionTypeInt) && !BasicExecutionUtil.isTerminateError(eex)) {
            recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
            BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
        } else if (BasicExecutionUtil.isCommitAction(actionTypeInt)){
        	recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
            BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
        }
    	// The loggers are turned into JSON tasks, and each task with an infoValue key overwrites
    	// the Log entry, so the last such task wins. Example: if tasks A and B both carry
    	// infoValue, ErrorMap keeps B's value.
    	JSONArray resultantArray = new JSONArray();
  		if(resultant.getLoggers() != null) 
  		{
  			ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getLoggers(), actionTypeInt, resultant.getRunTimeApp().getAppID());
  		}
  		HashMap ErrorMap = new HashMap();
  		for(int i = 0; i < resultantArray.length();i++) {
  			JSONObject json = resultantArray.getJSONObject(i);
  			Iterator<String> keys = json.keys();
  			while(keys.hasNext()) {
  				String key = keys.next();
  				if(key.equals("infoValue")) {
  					ErrorMap.put("Log", json.get(key));
  					break;
  				}
  			}
  		}
    	AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionTypeInt);
		AppLogsUtil.formActionLog(form.getApplicationId(), form.getFormId(), action, eex,ErrorMap);
    }
    else {
       // On success, action type 1 clears any alert on the validate results. Action types 12 and 5
       // only log a SEVERE line when an alert message is present.
       if(actionTypeInt == 1) {
        	recordContextResult.getOnValidateResults().setAlertMessage(null);
       } 
       else if(actionTypeInt == 12 || actionTypeInt == 5) {
        	if(recordContextResult.getOnValidateResults().getAlertMessage() != null && recordContextResult.getOnValidateResults().getAlertMessage().length() > 0 ) {
        		logger.log(Level.SEVERE, "Alert without Cancel Submit in OnEdit-OnValidate");
        	}
       }
       // The run-time entities, which the script may have changed, are converted back into the
       // context's values.
       RunTimeApp runTimeApp = resultant.getRunTimeApp();
       ComponentUtil.convertEntityToHash(formrecordContext, form, runTimeApp, actionTypeInt);
    }
    return resultant;
  }

  /**
   * Builds the system properties map from a base context. The shared-by and login user ids must be
   * numeric strings, since both are parsed with Long.valueOf.
   */
  public static HashMap<String, Object> getSystemPropertiesMap(BaseContext baseContext, String appLinkName) throws DataAccessException, MissingMetaObjectException {
      return getSystemProps(Long.valueOf(baseContext.getSharedBy()), Long.valueOf(baseContext.getLoginUserZuid()), baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), appLinkName, baseContext.getIpAddress());
  }
  /**
   * Builds the system properties map from template vars, trying several keys for each value in
   * order, and the first non-null value wins. Example for the admin display name: MICKEY_ADMIN,
   * then System.adminuser, then a third key lower-cased at run time. The app link name falls back
   * the same way, after the other values have been read.
   */
  public static HashMap<String, Object> getSystemPropertiesMap(Hashtable workflowTempHash) throws DataAccessException, MissingMetaObjectException {
	  Object adminZUIDObj = workflowTempHash.get("System.adminZUID");
	  // Ids may be stored as numbers or as strings; toString followed by Long.valueOf accepts
	  // both, and a missing key leaves the id null.
	  Long adminZUID = (adminZUIDObj != null) ? Long.valueOf(adminZUIDObj.toString()) : null;
	  Object loginZUIDObj = workflowTempHash.get("System.loginZUID");
	  Long loginUserZUID = (loginZUIDObj != null) ? Long.valueOf(loginZUIDObj.toString()) : null;
	  
	  String appLinkName = (String) workflowTempHash.get("System.appname");
	  
	  String sharedByDisp = (String) workflowTempHash.get("MICKEY_ADMIN");
	  if(sharedByDisp == null) {
		  sharedByDisp = (String) workflowTempHash.get("System.adminuser");
		  sharedByDisp = (sharedByDisp == null) ? (String) workflowTempHash.get("ZOHO.adminuser".toLowerCase()) : sharedByDisp;
	  }
	  
	  String adminMail = (String) workflowTempHash.get("MICKEY_ADMINMAILID");
	  if(adminMail == null) {
		  adminMail = (String) workflowTempHash.get("System.adminuserid");
		  adminMail = (adminMail == null) ? (String) workflowTempHash.get("System.adminmailid") : adminMail;
		  adminMail = (adminMail == null) ? (String) workflowTempHash.get("ZOHO.adminuserid".toLowerCase()) : adminMail;
	  }
	  
	  String loginUserDisp = (String) workflowTempHash.get("MICKEY_USER");
	  if(loginUserDisp == null) {
		  loginUserDisp = (String) workflowTempHash.get("System.loginuser");
		  loginUserDisp = (loginUserDisp == null) ? (String) workflowTempHash.get("ZOHO.loginuser".toLowerCase()) : loginUserDisp;
	  }
	  
	  String loginMail = (String) workflowTempHash.get("MICKEY_USERMAILID");
	  if(loginMail == null) {
		  loginMail = (String) workflowTempHash.get("System.loginuserid");
		  loginMail = (loginMail == null) ? (String) workflowTempHash.get("System.loginmailid") : loginMail;
		  loginMail = (loginMail == null) ? (String) workflowTempHash.get("ZOHO.loginuserid".toLowerCase()) : loginMail;
	  }
	  
	  String ipAddress = (String) workflowTempHash.get("CURRENT_IP_ADDRESS");
	  if(ipAddress == null) {
		  ipAddress = (String) workflowTempHash.get("System.ipaddress");
		  ipAddress = (ipAddress == null) ? (String) workflowTempHash.get("ZOHO.ipaddress".toLowerCase()) : ipAddress;
	  }
	  if(appLinkName == null) {
		  appLinkName = (String) workflowTempHash.get("ZOHO.appname".toLowerCase());
	  }
	  
      return getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress);
  }

  /**
   * Builds the map that DelugeSystemProps reads: admin and login ids, names and mail addresses,
   * the current date and time, the app name, the IP address, the app URI and the thread's app
   * language. System.loginuserid is left out when loginMail is null. The app name and URI are left
   * out, with a SEVERE log, when appLink is null or empty.
   */
  public static HashMap<String, Object> getSystemProps(Long adminZUID,Long loginUserZUID,String sharedByDisp, String adminMail,String loginUserDisp,String loginMail,String appLink, String ipAddress) throws DataAccessException, MissingMetaObjectException{
	  HashMap<String, Object> systemProps = new HashMap<String, Object>();
      systemProps.put("System.adminZUID", adminZUID);
      systemProps.put("System.loginZUID", loginUserZUID);
      systemProps.put("System.adminuser", sharedByDisp);
      systemProps.put("System.adminuserid", adminMail);
      systemProps.put("System.loginuser", loginUserDisp);
      if (loginMail != null) {
          systemProps.put("System.loginuserid", loginMail);
      }
	  // The date and the time come from two separate clock reads.
	  Date currentDate = new Date(System.currentTimeMillis());
      systemProps.put("System.currentdate", currentDate);
	  Timestamp currentTime = new Timestamp(System.currentTimeMillis());
      systemProps.put("System.currenttime", currentTime);
      try {
  		if (appLink != null && !appLink.isEmpty()) {
  			// When the new sandbox feature is on and the app is an environment app, the production
  			// link name is stored instead of the given one. A failure in that check is rethrown as
  			// MissingMetaObjectException.
  			systemProps.put("System.appname", FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink) ? EnvironmentUtil.getProductionAppLinkName(appLink) : appLink);
  		} else {
  			logger.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
  		}
      }catch (Exception e) {
  		throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
  	  }
      systemProps.put("System.ipaddress", ipAddress);
      try {
    		if (appLink != null && !appLink.isEmpty()) {
        		// The URI has the form /admin-name/link/. For example, sharedByDisp "owner" and
        		// link "sales" give /owner/sales/. For environment apps under the new sandbox
        		// feature, the live URL from EnvironmentUtil takes the place of the link.
        		String appURI = "/" + sharedByDisp + "/" + (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink) ? EnvironmentUtil.getAppLiveUrl(appLink) : appLink) + "/";
            	systemProps.put("System.appuri", appURI);
    		} else {
    			logger.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
    		}
        }catch (Exception e) {
    		throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
    	  }
      // The language comes from a thread-local, so it belongs to the request on the current thread
      // and may be null.
      String appLang =  (String) TranslationUtil.appLanguage.get();// get threadvariable value
  	  systemProps.put("App.Language", appLang);
  	  
  	  // Missing values are only logged at INFO; the map is still returned, with null entries for
  	  // them.
  	  try {
  		if(adminZUID == null) logger.log(Level.INFO, "getSystemProps null value for adminZUID");
  		if(loginUserZUID == null) logger.log(Level.INFO, "getSystemProps null value for loginUserZUID");
  		if(sharedByDisp == null) logger.log(Level.INFO, "getSystemProps null value for sharedByDisp");
  		if(adminMail == null) logger.log(Level.INFO, "getSystemProps null value for adminMail");
  		if(loginUserDisp == null) logger.log(Level.INFO, "getSystemProps null value for loginUserDisp");
  		if(loginMail == null) logger.log(Level.INFO, "getSystemProps null value for loginMail");
  		if(appLink == null) logger.log(Level.INFO, "getSystemProps null value for appLink");
  		if(ipAddress == null) logger.log(Level.INFO, "getSystemProps null value for ipAddress");
  		if(appLang == null) logger.log(Level.INFO, "getSystemProps null value for appLang");
  		}catch (Exception e) {
  		//do nothing
  	}
      return systemProps;
  }

    /**
     * Checks whether FormFileAction has a row for this form and event. Both criteria use
     * comparator 0, which the comments lower in this file note as equality.
     */
    public static boolean containsFormFileActionRow(Long formId, int actionType) throws Exception {
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("FormFileAction"));
        sq.addSelectColumn(new Column(null, "*"));
        Criteria cri = new Criteria(new Column("FormFileAction", "FORM_ID"), formId, 0);
        cri = cri.and(new Criteria(new Column("FormFileAction", "EVENT"), Integer.valueOf(actionType), 0));
        sq.setCriteria(cri);
        DataObject dataObj = PopulationUtil.getPersistence().get(sq);
        Row actionRow = dataObj.getRow("FormFileAction");
        if(actionRow != null )return true;
        return false;
    }

    /**
     * Resolves the value of a relation field (lookup, select or integration) into the referenced
     * records' keys and adds those records to the run-time app. Returns a map with pks and values:
     * lists for multi-select fields, single objects otherwise. It returns null when a single-value
     * field matches nothing and is not an integration field. isPK makes select fields match on the
     * referenced primary key.
     */
    public static HashMap getRelObject(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, boolean isPK, Map<String, Object> columnValues) throws DataAccessException {
        DelugeFormBean refNView = formField.getRefNView();
        try{
            // A failure loading the referenced form's components is only logged. refComp may then
            // be null, which the time-zone checks below allow for.
            refNView.loadNViewCompDetails();
        }
        catch(Exception e){
          logger.log(Level.INFO, "Could Not load nviewcomponents::::");
        }
        // isSameApp is true for a lookup whose referenced form has this run-time app's id, and for
        // any other field when it is a select component.
        boolean isSameApp = formField.isLookup() ? refNView.getAppID().equals(runTimeApp.getAppID()) : formField.isSelectComponent();
        String pkColumn = refNView.getPk(); 
        List<Object> pkValues = new ArrayList();
        NViewComponent refComp = refNView.getNViewCompDetail(formField.getRefNViewComp());
        
        if(pkValue instanceof List){
            // Date-time values are moved from the app's time zone to the default time zone before
            // matching. A list is converted only when its first element is a Timestamp.
            if(refComp!= null && refComp.isDateTimeComponent() && !((List) pkValue).isEmpty() && ((List) pkValue).get(0) instanceof java.sql.Timestamp){
                for (Object value: (List<Object>) pkValue) {
                    pkValues.add(DataTypes.convertTimeZone((java.sql.Timestamp)value, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE));
                }
            }else{
                pkValues = (List<Object>) pkValue;
            }
        }
        else{
            if(refComp!= null && refComp.isDateTimeComponent() && pkValue instanceof java.sql.Timestamp){
                pkValue = DataTypes.convertTimeZone((java.sql.Timestamp)pkValue, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
            }
            pkValues.add(pkValue);
        }
        // The query selects the referenced primary key, the based-ID column, the field's own
        // column and any integration display columns. The same names in selectColumnsForEntity
        // decide which values go into each Entity.
        List<Column> selectColumns = new ArrayList();
        selectColumns.add(new Column(refNView.getTableName(), refNView.getPk()));
        selectColumns.add(new Column(refNView.getTableName(), refNView.getBasedIDColumn()));
        selectColumns.add(new Column(refNView.getTableName(), formField.getColumnName()));
        List<String> selectColumnsForEntity = new ArrayList();
        selectColumnsForEntity.add(refNView.getPk());
        selectColumnsForEntity.add(refNView.getBasedIDColumn());
        selectColumnsForEntity.add(formField.getColumnName());
        if(formField.isIntegrationComponent()){
            for(String columnName : formField.getIntegDisplayColumnName()){
                selectColumns.add(new Column(refNView.getTableName(), columnName));
                selectColumnsForEntity.add(columnName);

            }
        }

        Iterator<Row> dataRows = getRecordBasedOnField(refNView, formField, pkValues.toArray(), isPK, selectColumns);
        // Multi-select results are reordered to follow the input order. Example: with input [b, a]
        // and rows giving a under key 7 and b under key 9, pks becomes [9, 7] and values [b, a].
        // Input values with no matching row are dropped.
        if (formField.isMultiSelectComponent()) {
            HashMap valueHash = new HashMap();
            List<Object> pks = new ArrayList();
            List<Object> exactValues = new ArrayList();
            List<Object> orderedPks = new ArrayList();
            List<Object> orderExactValues = new ArrayList();

            while (dataRows.hasNext()) {
                Row dataRow = dataRows.next();
                Entity refEntity = Util.convertSelectedColumnsToEntity(dataRow, pkColumn, selectColumnsForEntity);
                // Keys are cast to Long, so the referenced primary key must be numeric.
                pks.add((Long) refEntity.getValue(refNView.getPk()));
                exactValues.add(refEntity.getValue(formField.getColumnName()));
                addEntityToForm(formField, refEntity, runTimeApp, isSameApp && runTimeApp.containsForm(refNView.getFormID()), isSameApp, false);
            }
            int totalPks = 0;
            while (totalPks < pkValues.size()) {
                if (exactValues.contains(pkValues.get(totalPks))) {
                    orderExactValues.add(pkValues.get(totalPks));
                    orderedPks.add(pks.get(exactValues.indexOf(pkValues.get(totalPks))));
                }
                totalPks++;
            }
            valueHash.put("pks", (List) orderedPks);
            valueHash.put("values", (List) orderExactValues);
            return valueHash;
        } else {
            HashMap valueHash = new HashMap();
            // For a single-value field, only the first matching row is used.
            if (dataRows.hasNext()) {
                Row dataRow = dataRows.next();
                Entity refEntity = Util.convertSelectedColumnsToEntity(dataRow, pkColumn, selectColumnsForEntity);
                addEntityToForm(formField, refEntity, runTimeApp, isSameApp && runTimeApp.containsForm(refNView.getFormID()), isSameApp, true);
                valueHash.put("pks", refEntity.getValue(refNView.getPk()));
                valueHash.put("values", refEntity.getValue(formField.getColumnName()));
            }
            else {
                // An integration field with no stored match gets a synthetic entity. It has a
                // temporary group key from getGroupFieldPK, the raw value in the field column, and
                // display values split from the integ_ entry of columnValues, matched to the
                // display columns by position.
                if(formField.isIntegrationComponent()){
                    Entity refEntity = new Entity(refNView.getTableName());
                    Long tempID = ExecutionUtil.getGroupFieldPK(runTimeApp, formField);
                    refEntity.setPK(tempID);
                    refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), refNView.getPk(), tempID));
                    refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), formField.getColumnName(), pkValue));
                    String dispColumn = "integ_"+formField.getLabelName();
                    if(columnValues.get(dispColumn) != null){
                        // Each split part is paired with the display column at the same index, so
                        // the number of parts must not exceed the number of display columns.
                        String[] combinedValues = columnValues.get(dispColumn).toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);

                        for(int i=0; i<combinedValues.length; i++){
                            String columnName =(String) formField.getIntegDisplayColumnName().get(i);

                            refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), columnName, combinedValues[i]));
                        }
                    }
                    addEntityToForm(formField, refEntity, runTimeApp, isSameApp && runTimeApp.containsForm(refNView.getFormID()), isSameApp, true);
                    valueHash.put("pks", refEntity.getValue(refNView.getPk()));
                    valueHash.put("values", refEntity.getValue(formField.getColumnName()));
                    return valueHash;

                }
                return null;
            }
            return valueHash;
        }
    }

    /**
     * Fills a CompositeData from the entity with the given key in the group form's entity set. A
     * key listed among the set's temporary keys is marked add. Any other key is marked edit, with
     * recID taken from the table's _PK column.
     */
    public static void convertEntityToCompositeData(DelugeFormComponentBean formComp, RunTimeApp runTimeApp, Long pkValue, CompositeData cd) throws DataAccessException {
        String tableName = AppCreatorUtil.getALTableName(formComp.getComponentType());
        EntitySet entitySet = runTimeApp.getForm(formComp.getRefNView().getGroupFormID()).getEntitySet();
        Entity refEntity = entitySet.getEntity(pkValue); 
        NView refNView = formComp.getRefNView(); 
        if(entitySet.getTemporaryPKs().contains(pkValue)){
            cd.setCD("status", CompositeData.Status.add.toString());
        }
        else{
            cd.setCD("status", CompositeData.Status.edit.toString());
            cd.setCD("recID", refEntity.getValue(tableName+"_PK").toString());
        }
        Iterator iter = refNView.getNViewComponents().keySet().iterator();
        while (iter.hasNext()) {
            Object subFieldLinkName = iter.next();
            NViewComponent nviewComp = refNView.getNViewCompDetail(subFieldLinkName.toString());
            Object val = refEntity.getValue(nviewComp.getColumnName());
            // Every sub-field value is cast to String, so a non-string value in the entity throws
            // ClassCastException.
            cd.setCD(nviewComp.getLinkName(), (String)val);
        }
    }

    /**
     * Builds a DataObject with one row from the entity whose key is value, taken from the group
     * form of the referenced app. A null value gives an empty DataObject.
     */
    public static Object convertEntityToDataObject(DelugeFormComponentBean formComp, RunTimeApp runTimeApp, Entity entity, Object value) throws DataAccessException {
        String tableName = AppCreatorUtil.getALTableName(formComp.getComponentType());
        WritableDataObject dObj = new WritableDataObject();
        if(value != null){
            Long pkValue=null;
            Entity refEntity = null;
            Row row = new Row(tableName);
            // value is parsed from its toString form, so a String or a Number holding a whole
            // number both work.
            pkValue = Long.valueOf(value.toString());
            refEntity = runTimeApp.getApp(formComp.getRefNView().getAppID()).getForm(formComp.getRefNView().getGroupFormID()).getEntitySet().getEntity(pkValue); 
            NView refNView = formComp.getRefNView(); 
            Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
            while (iter.hasNext()) {
               NViewComponent nviewComp = refNView.getNViewCompDetail(iter.next());
               Object val = refEntity.getValue(nviewComp.getColumnName());
               row.set(nviewComp.getColumnName(), val);
            }
            dObj.addRow(row);
       }
        return dObj;
    }

    /**
     * Turns a subform's value into the list of row keys the script sees, and adds each row as an
     * Entity to the subform's run-time form. A DataObject is read row by row, along with its
     * related, group and file columns. An ArrayList is returned as is. A null or empty value
     * creates defaultRows rows with default values and negative keys from getRowCnt.
     */
    public static Object getSubFormRelValue(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, int subFormCnt, int defaultRows, int actionType, int currentRowNo, boolean isPK, HashMap<String,String> subFormRowHash, DelugeFileSource delugeDataSource) throws Exception {
        DelugeFormBean refNView = formField.getRefNView();
        Entity refEntity = null;
        boolean isFormExist = false;
        // isSameApp starts as the select flag and, for lookups, is replaced by the app-id
        // comparison, as in getRelObject.
        boolean isSameApp = formField.isSelectComponent();
        if(formField.isLookup()){
            isSameApp = refNView.getAppID().equals(runTimeApp.getAppID());
        }
        String pkColumn = refNView.getPk(); 
        Long pkid = 0L;
        List<Object> value = new ArrayList();
        String tableName=refNView.getTableName();
        if(pkValue!=null && !pkValue.equals("")){
            if(pkValue instanceof DataObject){
                DataObject dataObject = (DataObject)pkValue;
                int i=0;
                Iterator<Row> subformRows = dataObject.getRows(tableName);
                while(subformRows.hasNext()){
                    Row subFormRow = subformRows.next();
                    refEntity = Util.convertRowToEntity(subFormRow, pkColumn);
                    DelugeFormBean subFormRefNView = formField.getRefNView();
                    // The subform's components are loaded again for each row, and failures are
                    // only logged.
                    try{
                        subFormRefNView.loadNViewCompDetails();
                    }
                    catch(Exception ex){
                        logger.log(Level.INFO, "Could Not load subForm nviewcomponents::::");
                    }
                    HashMap<String, FormComponentBean> subFormComponents = subFormRefNView.getFormComponents();
                    if(subFormComponents != null){
                        Iterator<String> columns = subFormComponents.keySet().iterator();
                        while(columns.hasNext()){
                            String col = columns.next();
                            DelugeFormComponentBean eachField = (DelugeFormComponentBean)subFormComponents.get(col);   
                            // Lookups, single selects with a relation table and multi-selects are
                            // read from the relation table rows of this subform row. The value is
                            // stored under the relation table's name.
                            if(eachField.isLookup() || (eachField.isSingleSelectComponent() && eachField.getRelTableName() != null) || eachField.isMultiSelectComponent()){
                                Object val = null;
                                if(dataObject.containsTable(eachField.getRelTableName())){
                                    Iterator<Row> relRows =  dataObject.getRows(eachField.getRelTableName(),new Criteria(new Column( eachField.getRelTableName(),pkColumn), subFormRow.get(pkColumn), 0));
                                    List<Long> valList = new ArrayList();
                                    while(relRows.hasNext()){
                                        Row eachRelRow = relRows.next(); 
                                        // Self-lookups take the key from their own relation key
                                        // column instead of the referenced form's key column.
                                        String refNViewPK = eachField.isSelfLookUp() ? eachField.getSelfLookUpRelPK() : eachField.getRefNViewPK(); 
                                        valList.add((Long)eachRelRow.get(refNViewPK));
                                        if(eachField.isMultiSelectComponent()){
                                            DelugeFormBean multiCompRefNView = eachField.getRefNView();
                                            boolean isRefFieldSameApp = true;
                                            boolean isRefFieldFormExist = false;
                                            String multiCompRefNViewPK = multiCompRefNView.getPk(); 
                                            Row multiCompRefRow;
                                            Entity multiCompRefEntity;
                                            // The referenced row is looked up first in its own
                                            // table, then in a table named with the component id
                                            // and an underscore as prefix. If neither table has
                                            // it, the row is logged and skipped with continue,
                                            // after its key has already been added to valList.
                                            multiCompRefRow = dataObject.getRow(multiCompRefNView.getTableName(), new Criteria(new Column(multiCompRefNView.getTableName(), multiCompRefNViewPK),  eachRelRow.get(multiCompRefNViewPK) , 0));
                                            if(multiCompRefRow==null){
                                                multiCompRefRow = dataObject.getRow(eachField.getComponentID()+"_"+multiCompRefNView.getTableName(), new Criteria(new Column(eachField.getComponentID()+"_"+multiCompRefNView.getTableName(), multiCompRefNViewPK),  eachRelRow.get(multiCompRefNViewPK) , 0));
                                            }
                                            if(multiCompRefRow==null){
                                                String refTable=eachField.getComponentID()+"_"+multiCompRefNView.getTableName();
                                                logger.log(Level.SEVERE, "MultiComponent Ref row Not Loaded::tableName::{0}::refTableName::::{1}", new Object[]{multiCompRefNView.getTableName(), refTable});
                                                continue ;
                                            }
                                            
                                            multiCompRefEntity = Util.convertRowToEntity(multiCompRefRow, multiCompRefNViewPK);
                                            if(eachField.isLookup()){
                                                isRefFieldSameApp = multiCompRefNView.getAppID().equals(runTimeApp.getAppID());
                                            }

                                            if(isRefFieldSameApp){
                                                isRefFieldFormExist = runTimeApp.containsForm(multiCompRefNView.getFormID());
                                            }
                                            addEntityToForm(eachField, multiCompRefEntity, runTimeApp, isRefFieldFormExist, isRefFieldSameApp, false);
                                        }
                                    }
                                    if(eachField.isMultiSelectComponent()){
                                        val = valList;
                                    }
                                    else{
                                        // Single-value relations keep only the first key, or null
                                        // when there is none.
                                        val =valList.size()>0?(Long)valList.get(0):null;
                                    }
                                }
                                refEntity.addOrUpdateColumn(eachField.getRelTableName(), val);
                            }
                            else if(eachField.isGroupComponent()){
                                Object val=null;
                                if (dataObject.containsTable(eachField.getRefNViewTableName())) {
                                    // A group row is matched on the subform row's group column. A
                                    // key that is not a Long is replaced by a new temporary key,
                                    // and the group entity is added to the group form.
                                    Iterator<Row> relRows = dataObject.getRows(eachField.getRefNViewTableName(), new Criteria(new Column(eachField.getRefNViewTableName(), eachField.getRefNViewPK()), subFormRow.get(eachField.getColumnName()), 0));
                                    if (relRows.hasNext()) {
                                        Row eachRelRow = relRows.next();
                                        val = eachRelRow.get(eachField.getRefNViewPK());
                                        if(!(val instanceof Long)){
                                            val = getGroupFieldPK(runTimeApp,eachField);
                                        }
                                        Entity entity_GroupFields = Util.convertRowToEntity(eachRelRow, eachField.getRefNViewPK());
                                        entity_GroupFields.setPK((Long)val);
                                        isFormExist = runTimeApp.containsForm(eachField.getRefNView().getGroupFormID());
                                        addEntityToForm(eachField, entity_GroupFields, runTimeApp, isFormExist, isSameApp, true);
                                    }
                                }
                                refEntity.addOrUpdateColumn(eachField.getColumnName(), val);
                            }
                            else if(eachField.isFileBasedComponent()){
                                String columnName = eachField.getColumnName();
                                Object colValue = subFormRow.get(columnName);
                                int	compType = eachField.getComponentType();
                                // File fields are rewritten to the path form DelugeUtil gives for
                                // this file source.
                                String filePath=(String)DelugeUtil.getProperFilePath(colValue, delugeDataSource, compType, true);
                                refEntity.addOrUpdateColumn(columnName, filePath);
                            }
                        }
                    }
                    i++;
                    // Rows with a stored Long key keep that key. Other rows get a temporary key
                    // from the subform's entity set, and the original key is recorded against it
                    // with addPkVsHash. Both kinds get their row number from subFormRowHash, keyed
                    // by the row's RECORD_LINK_ID.
                    EntitySet eset = runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
                    Object recID=(Object)subFormRow.get("RECORD_LINK_ID");
                    if (refEntity.getValue(refNView.getPk()) instanceof Long) {
                        Long pk=(Long)refEntity.getValue(refNView.getPk());
                        value.add(pk);
                        // recID must be non-null here, since toString is called on it.
                        refEntity.addOrUpdateColumn("rowNo", subFormRowHash.get(recID.toString()));
                    } else {
                        String rowNo = subFormRowHash.get(recID.toString());
                        Long pkid1 = eset.getTemporaryPK();
                        eset.addPkVsHash(pkid1, refEntity.getValue(refNView.getPk()));
                        refEntity.setPK(pkid1);
                        value.add(pkid1);
                        refEntity.addOrUpdateColumn("rowNo", rowNo);
                    }
                    if (isSameApp) {
                        isFormExist = runTimeApp.containsForm(refNView.getFormID());
                    }
                    addEntityToForm(formField, refEntity, runTimeApp, isFormExist, isSameApp, false);
                }
            }
            else if(pkValue instanceof ArrayList){
               value = (ArrayList)pkValue; 
            }
        }
        else{
            // Example with subFormCnt 1, currentRowNo -1 and defaultRows 2: the rows get keys
            // -1001 and -1002. Each has a rowNo column equal to its key, plus each column's
            // default for the action type.
            for(int i=0; i<defaultRows; i++){
                HashMap<String, FormComponentBean> subFormComponents = refNView.getFormComponents();
                Iterator<String> columnNames = subFormComponents.keySet().iterator(); 
                refEntity = new Entity(tableName, pkColumn); 
                pkid = ExecutionUtil.getRowCnt(subFormCnt, i+1, currentRowNo);
                refEntity.setPK(pkid); 
                value.add(pkid);
                refEntity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), "rowNo", pkid));
                while(columnNames.hasNext()){
                    String columnName = columnNames.next(); 
                    DelugeFormComponentBean eachComp = (DelugeFormComponentBean)subFormComponents.get(columnName); 
                    Object defaultValue = ComponentUtil.getColumnDefaultValue(actionType, eachComp);                    
                    refEntity.addOrUpdateColumn(columnName,defaultValue);
                }
                addEntityToForm(formField, refEntity, runTimeApp, isFormExist, isSameApp, false);
            }
        }
        return value;
    }
    
    /**
     * Computes a row key with getRowCnt. While the subform's entity set already holds that key,
     * the key moves to -(subFormCnt*10000 + currentRowNo) and currentRowNo counts up. Example:
     * with subFormCnt 1, currentRowNo 5, and -1005 and -10005 both taken, the result is -10006.
     */
    public static Long getUniquePKID(DelugeFormComponentBean formField, RunTimeApp runTimeApp, int subFormCnt, int rowCnt, int currentRowNo) {
    	Long pkid = 0L;
    	EntitySet entitySet = runTimeApp.getApp(formField.getRefNView().getAppID()).getForm(formField.getRefNViewID()).getEntitySet();
    	pkid = ExecutionUtil.getRowCnt(subFormCnt, rowCnt, currentRowNo);
    	List<Long> pks = entitySet.getPKs();
		while(pks.contains(pkid)){
		  pkid = ((Long.valueOf(subFormCnt*10000)+currentRowNo)*-1);
		  currentRowNo++;
		}
		return pkid;
    }
    
    // Temporary subform row ids are negative so they never clash with stored record ids.
    public static Long getRowCnt(int subFormCnt, int rowCnt, int currentRowNo){
        // Example: subFormCnt 2 with currentRowNo 3 gives -2003, and with currentRowNo -1 and
        // rowCnt 4 it gives -2004. subFormCnt*1000 is computed in int arithmetic before it is
        // widened to Long.
        Long pkid=0L;
        if(currentRowNo>-1){
          pkid = Long.valueOf(subFormCnt*1000)+currentRowNo;
        }
        else{
          pkid = Long.valueOf(subFormCnt*1000)+rowCnt;
        }
        pkid = pkid*-1;
        return pkid; 
    }

  /**
   * Picks the column and the values to match, then fetches rows of the form's table with an IN
   * criteria. Select fields matched by key use the referenced form's primary key. Lookups match on
   * their own column, and string values on a record link id column are first turned into numeric
   * ids.
   */
  public static Iterator<Row> getRecordBasedOnField(DelugeFormBean formBean, DelugeFormComponentBean formField,Object[] pkValues,boolean isPK,List<Column> selectColumns) throws DataAccessException {
    String tableName = formBean.getTableName();
    String columnName = formField.getColumnName();
    if(isPK && formField.isSelectComponent()){
      columnName = formField.getRefNView().getPk();
    }
    else if(formField.isLookup()){
      // Only the first value decides whether the conversion runs. With an ID reference, only that
      // first value is kept, parsed as a Long.
      if(pkValues.length>0 && (pkValues[0] instanceof String) && columnName.equalsIgnoreCase("RECORD_LINK_ID")){ 
        if(formField.getRefNViewComp().equals("ID")){
          List pkList = new ArrayList();
          pkList.add(Long.parseLong((String) pkValues[0].toString()));
          pkValues = pkList.toArray();
        }
        else{
          logger.log(Level.INFO, "Lookup  Value  is String Value  for  the  field  : {0}", formField.getLabelName());
          List pkList = new ArrayList();
          // Otherwise, the label in the first combined lookup property names the component whose
          // column is matched against the given strings. The record link ids of the matching rows
          // then replace the values.
          String combinedLookupLabel = ((Map) formField.getCombinedLookupProp().get(0)).get("LABELNAME").toString();
          DelugeFormBean lookupNView = (DelugeFormBean) formField.getRefNView();
          try {
            lookupNView.loadNViewCompDetails();
          } catch (Exception ex) {
            logger.log(Level.SEVERE, "Unable to load Lookup Form : "+lookupNView.getFormLinkName()+"\n"+ex.getMessage(), ex);
          }
          DelugeFormComponentBean nviewCompBean=(DelugeFormComponentBean) lookupNView.getNViewCompDetail(combinedLookupLabel);
          
          com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
          // 8 = IN comparator
          Criteria cri = new Criteria(new Column(tableName, nviewCompBean.getColumnName()), pkValues, 8);
          query.setCriteria(cri);
          query.addSelectColumn(new Column(tableName, formBean.getPk()));
          query.addSelectColumn(new Column(tableName, columnName));
          DataObject recordTableDataObject = (DataObject) PopulationUtil.getPersistence().get(query);
          Iterator<Row> iter = recordTableDataObject.getRows(tableName);
          while(iter.hasNext()){
            Row row=iter.next();
            Long recLinkId = (Long) row.get(columnName);
            pkList.add(recLinkId);
          }
          pkValues = pkList.toArray();
        }
      }
      // Lookups always end up matching on their own column, whichever branch ran above.
      columnName = formField.getColumnName();
    }
    return getRecord(tableName, columnName, pkValues, selectColumns);
  }
  /**
   * Reads records by record link id and returns an EntitySet holding only the first row found, or
   * an empty set when there is none. Group field values are also stored under the field's label.
   * Encrypted date and date-time values are replaced with their actual values.
   */
  public static EntitySet getEntitySet(DelugeFormBean form,Object[] recordLinkIds) throws Exception{
    HashMap<String,FormComponentBean> components = form.getFormComponents();
    Iterator<Row> dataRows = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkIds,null);
    EntitySet entitySet = new EntitySet();
    if(dataRows.hasNext()){
      Entity refEntity=Util.convertRowToEntity(dataRows.next(),form.getPk());
      if(!components.keySet().isEmpty()){
        Iterator<String> linkNames = components.keySet().iterator();
        while(linkNames.hasNext()){
          String linkName = linkNames.next();
          FormComponentBean nviewComp = components.get(linkName);
          String columnName=nviewComp.getColumnName();
          if(nviewComp.isGroupField()){
            refEntity.addOrUpdateColumn(nviewComp.getLabelName(), refEntity.getValue(columnName));
          }
          // encrypted date (10) or date-time (22) fields are decrypted
          if((nviewComp.getComponentType().intValue() == 10 || nviewComp.getComponentType().intValue() == 22 ) && nviewComp.getIsEncrypted()){
            ZCFormField formField =  (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getFormComponentId());
            refEntity.addOrUpdateColumn(columnName, EARInternalUtil.getActualValue(formField, (String) refEntity.getValue(columnName)));
          }
        }
      }
      entitySet.addEntity(refEntity, Boolean.TRUE);
    }
    return entitySet;
  }
  /**
   * Like getEntitySet, but matches on the primary key and does no per-field processing; only the
   * first row is kept.
   */
  public static EntitySet getScheduleEntitySet(DelugeFormBean form,Object[] pks) throws DataAccessException{
    form.getFormComponents();
    Iterator<Row> dataRows = getRecord(form.getTableName(), form.getPk(), pks,null);
    EntitySet entitySet = new EntitySet();
    if(dataRows.hasNext()){
      Entity refEntity=Util.convertRowToEntity(dataRows.next(),form.getPk());
      entitySet.addEntity(refEntity, Boolean.TRUE);
    }
    return entitySet;
  }
  /**
   * Parses a string date (type 10) or date-time (type 22) with the app's date format into a
   * java.sql.Date or a Timestamp. Date-times are also converted from the app's time zone to the
   * default one. On a parse failure the error is logged at INFO and the original value is
   * returned; values of other types pass through unchanged.
   */
  public static Object convertDateToAppFormat(FormComponentBean nviewComp,Object value){
    switch (nviewComp.getComponentType()) {
      case 10:
        String userDateFormat=nviewComp.getFormBean().getAppBean().getDateFormat();
        String dateVal = value.toString();
        try {
          value=(Object)DataTypes.convertStringToDate(dateVal, userDateFormat,null, null);
          value=new java.sql.Date(((java.util.Date)value).getTime());
        } 
        catch (Exception e) {
          logger.log(Level.INFO, "Error while converting value to date : {0}", e.getMessage());
        }
        break;
      case 22:
        userDateFormat=nviewComp.getFormBean().getAppBean().getDateFormat();
        String userTimeZone=nviewComp.getFormBean().getAppBean().getTimeZone();
        dateVal = value.toString();
        try {
          value=(Object)DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, DataModelConstants.DEFAULTTIMEZONE);
          value=new java.sql.Timestamp(((java.util.Date)value).getTime());
        } 
        catch (Exception e) {
          logger.log(Level.INFO, "Error while converting value to date time : {0}", e.getMessage());
        }
        break;
      default:
        break;
    }
    return value;
  }
  /**
   * Returns the first row whose column equals the value, or null from getRow when no row matches.
   */
  public static Row getRecord(String tableName,String columnName,Object pkValue,List<Column> selectColumns) throws DataAccessException{
    // 0 = EQUAL comparator
    DataObject recordTableDataObject = getRecordBasedOnPK(tableName,new Criteria(new Column(tableName, columnName), pkValue, 0),selectColumns);
    return recordTableDataObject.getRow(tableName);
  }
  public static Iterator<Row> getRecord(String tableName,String columnName,Object[] pkValues,List<Column> selectColumns) throws DataAccessException{
    // 8 = IN comparator
    DataObject recordTableDataObject = getRecordBasedOnPK(tableName,new Criteria(new Column(tableName, columnName), pkValues, 8),selectColumns);
    return recordTableDataObject.getRows(tableName);
  }
  /**
   * Selects the listed columns from the table with the given criteria, or every column when
   * selectColumns is null.
   */
  public static DataObject getRecordBasedOnPK(String tableName,Criteria cri,List<Column> selectColumns) throws DataAccessException{
    com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table(tableName));
    if(selectColumns !=null){
      for(int colInd=0;colInd<selectColumns.size();colInd++){
        query.addSelectColumn(selectColumns.get(colInd));
      }
    }
    else{
      query.addSelectColumn(new Column(null,"*"));
    }
    query.setCriteria(cri);
    DataObject recordTableDataObject = (DataObject) PopulationUtil.getPersistence().get(query);
    return recordTableDataObject;
  }
  /**
   * Fetches rows whose column is in values. Unless isLookup is true, it then adds in-memory rows
   * for each value not found. New rows number on from the SEQUENCE_NUMBER of the single row
   * returned by a query sorted on the column, and their record link id and primary key count from
   * 101. Example: two missing values with a fetched sequence of 7 give sequences 8 and 9 and ids
   * 101 and 102. Rows are only added to the returned DataObject; nothing is written here.
   */
  public static DataObject getOrAddRecord(String tableName,String columnName,Object[] values,List<Column> selectColumns,Boolean isLookup) throws DataAccessException{
    com.adventnet.ds.query.SelectQuery fetRecord = new SelectQueryImpl(new Table(tableName));
    if(selectColumns !=null){
      for(int colInd=0;colInd<selectColumns.size();colInd++){
        fetRecord.addSelectColumn(selectColumns.get(colInd));
      }
    }
    else{
      fetRecord.addSelectColumn(new Column(null,"*"));
    }
    fetRecord.setCriteria(new Criteria(new Column(tableName, columnName),values, 8));
    Persistence pers =PopulationUtil.getPersistence();
    DataObject dObj=(DataObject)pers.get(fetRecord);
    Iterator<Row> optionsRow = dObj.getRows(tableName);
    List abstracList=Arrays.asList(values);
    List valList=new ArrayList(abstracList);
    while(optionsRow.hasNext()){
      Row eachRow = optionsRow.next();
      Object val = eachRow.get(columnName);
      // Each row found removes one matching entry from valList. Example: values [a, a] with one
      // stored a leave one a to add.
      if(valList.contains(val)){
        valList.remove(val);
      }
    }
    // isLookup is unboxed here, so it must not be null.
    if(!isLookup){
      if(valList.size()>0){
        long seqNo=1;
        long recordLinkID=100;
        long pkColumnValue=100;
        String pKColumnName = tableName+"_PK";
        com.adventnet.ds.query.SelectQuery sequenceQry = new SelectQueryImpl(new Table(tableName));
        sequenceQry.addSelectColumn(new Column(null,"*"));
        sequenceQry.addSortColumn(new SortColumn(tableName, columnName,false));
        sequenceQry.setRange(new Range(0, 1));
        DataObject dobj = pers.get(sequenceQry);
        Row optionRow=dobj.getRow(tableName);
        seqNo= (Long) optionRow.get("SEQUENCE_NUMBER");
        for(int eachValInd=0;eachValInd<valList.size();eachValInd++){        
          seqNo+=1;
          recordLinkID+=1;
          pkColumnValue+=1;        
          Object eachVal =valList.get(eachValInd);
          Row eachRow = new Row(tableName);
          eachRow.set(columnName, eachVal);
          eachRow.set("SEQUENCE_NUMBER", seqNo);
          eachRow.set("RECORD_LINK_ID", recordLinkID);
          eachRow.set(pKColumnName, pkColumnValue);
          dObj.addRow(eachRow);
        }
      }
    }
    return dObj;
  }
  /**
   * Puts an entity into the run-time form it belongs to. When the form is missing it is created,
   * along with a participating app when the form belongs to another app. An entity whose key is
   * already present is merged into the stored one; otherwise it is added. For subform fields,
   * tobeMerged false also marks the entity as a current entity of that form.
   */
  public static void addEntityToForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, boolean isSameApp,boolean tobeMerged){
    EntitySet refEntitySet = new EntitySet();
    refEntitySet.addEntity(refEntity);
    DelugeFormBean refForm = (DelugeFormBean) formField.getRefNView();
    // Group field forms are stored under their group form id, not under their own form id.
    Long formID = refForm.isGroupFieldForm() ? refForm.getGroupFormID() : refForm.getFormID();
    if(isSameApp){
      RunTimeForm refRunTimeForm  = null;
      if(isFormExist){
        refRunTimeForm = runTimeApp.getForm(formID);
        EntitySet existingEntitySet =  refRunTimeForm.getEntitySet();
        if(existingEntitySet.hasEntity() && (existingEntitySet.getEntity(refEntity.getPK())!=null)){
          existingEntitySet.getEntity(refEntity.getPK()).mergeEntity(refEntity);
        }
        else{
          refRunTimeForm.getEntitySet().addEntity(refEntity);
        }
      }
      else{
        // isFormExist is taken as given: when it is false, a new run-time form is created from the
        // one-entity set and added to the app.
        refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
        runTimeApp.addForm(refRunTimeForm);
      }
      if(formField.isSubForm() && !tobeMerged){
        refRunTimeForm.getEntitySet().addCurrentEntitys(refEntity);
      }
    }
    else{
      DelugeAppBean refApp = (DelugeAppBean) formField.getRefNView().getAppBean();
      LiveAppData refRunTimeApp=null;
      if(runTimeApp.containsApp(refApp.getAppID())){
        refRunTimeApp = (LiveAppData) runTimeApp.getApp(refApp.getAppID());
        if(!refRunTimeApp.containsForm(formID)){
          RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
          refRunTimeApp.addForm(refRunTimeForm);
        }
        else{
          LiveFormData refRunTimeForm  = (LiveFormData) refRunTimeApp.getForm(formID);
          EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
          if(existingEntitySet.hasEntity() && (existingEntitySet.getEntity(refEntity.getPK())!=null)){
            existingEntitySet.getEntity(refEntity.getPK()).mergeEntity(refEntity);
          }
          else{
            refRunTimeForm.getEntitySet().addEntity(refEntity);
          }
        }
      }
      else{
        // A new participating app is created for the referenced app, owned by the field's owner
        // id.
        refRunTimeApp = new LiveAppData(formField.getOwnerZUID()+"", refApp.getAppID());
        RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, refForm.getTableName(), refEntitySet);
        refRunTimeApp.addForm(refRunTimeForm);
        runTimeApp.addParticipatingApp(refRunTimeApp);
      }
      if(formField.isSubForm() && !tobeMerged){
        refRunTimeApp.getForm(formID).getEntitySet().addCurrentEntitys(refEntity);
      }
    }
  }
  /*
   *Method to get the payment Transaction detail for the given form 
   *
   **/   
  public static Object getPaymentDetail(String ownerZUID,LiveAppData runTimeApp,DelugeFormComponentBean compBean,DataObject paymentObj) throws Exception{
    // Builds one Entity from the payment row in paymentObj, using the form and table of the app
    // whose link name is given in the call below. The entity becomes the current entity of a new
    // run-time form in a new participating app. Returns the entity's key, or null when paymentObj
    // has no row for that table.
    String relTableName=compBean.getRelTableName();
    paymentObj.getRow(relTableName);
   
    ZCApplication paymentZCAPP = BeanCreationUtil.getZCApplication(ownerZUID, "zc-payment-tracking-app");
    LiveAppData paymentLiveApp = new LiveAppData(ownerZUID,paymentZCAPP.getApplicationId());
    ZCForm paymentZCForm = paymentZCAPP.getForm(compBean.getRefNViewID());
    String tableName = paymentZCForm.getTableName();
    String pkColumnName = paymentZCForm.getPKColumnName();
    Object eachColvalue = null;
    Long value = null;
    EntitySet entitySet = new EntitySet();
    Entity entity = new Entity(tableName,paymentZCForm.getPKColumnName());
    Row paymentDetRow = paymentObj.getRow(tableName);
    if(paymentDetRow!=null){
      eachColvalue = paymentDetRow.get(pkColumnName);
      entity.addColumn(Util.convertToColumnValObj(tableName, pkColumnName, eachColvalue));
    Iterator<ZCFormField> formFields=paymentZCForm.getFormFields();
      while(formFields.hasNext()){
        ZCFormField eachField=formFields.next();
        if(eachField.isCompositeComponent()){
          continue;
        }
       String columnName = eachField.getColumnName();
        if(columnName != null){
         eachColvalue = paymentDetRow.get(columnName);
          // component type 34 values are resolved from their own table
          if(eachField.getComponentType().getIntValue() == 34){
            if(eachColvalue!=null){
              String altTableName = AppCreatorUtil.getALTableName(34);
              eachColvalue = PopulationUtil.getPersistence().get(altTableName, new Criteria(Column.getColumn(altTableName, altTableName+"_PK"), eachColvalue, 0));  
            }
          }
          entity.addColumn(Util.convertToColumnValObj(tableName, columnName, eachColvalue));
        }
      }
      value = entity.getPK();
      entitySet.addEntity(entity);
      LiveFormData paymentLiveForm = LiveFormData.getInstance(paymentZCForm.getFormId(),paymentZCForm.getFormLinkName(),entitySet);
      paymentLiveForm.getEntitySet().addCurrentEntitys(entity);
      paymentLiveApp.addForm(paymentLiveForm);
      runTimeApp.addParticipatingApp(paymentLiveApp);
    }
    return value;
  }
  
  /*
  * Method to get newly added group table Row PrimaryKey Id's
  */
  public static Long getGroupFieldPK(LiveAppData app,DelugeFormComponentBean nviewComp){
    // Hands out temporary keys from the form's entity set: 1001 first, then one more than the last
    // key issued. Example: after 1001 and 1002, the next key is 1003. Group components use their
    // group form's set and other fields use their referenced form's set, which must already be in
    // the app.
    RunTimeForm form = app.getForm(nviewComp.isGroupComponent() ? nviewComp.getRefNView().getGroupFormID() :nviewComp.getRefNViewID());
    EntitySet entitySet = form.getEntitySet();
    if(entitySet.getTemporaryPKs().size() == 0){
      entitySet.addTemporaryPK(1001L);
      return 1001L;  
    }
    else{
      List<Long> pks = entitySet.getTemporaryPKs();
      int lastIndex = pks.size()-1;
      Long nextPK = pks.get(lastIndex)+1;
      entitySet.addTemporaryPK(nextPK);
      return nextPK;
    }
  }

    /**
     * Converts one form's submitted values into a LiveAppData holding an Entity for the form, plus
     * related, subform and group entities, wrapped with a new file source. Each component takes
     * its submitted value, or the default for the action type when its label is absent, and is
     * then converted according to its kind. Errors are logged with the label being processed and
     * then rethrown.
     */
    public static CreatorDelugeDataSource convertValuesToEntity(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean,Long ownerZUID,int actionTypeInt) throws Exception{
        Long time = System.currentTimeMillis();
       
        EntitySet entitySet = new EntitySet();
        String logstring_ = "";
        try{
        DelugeFileSource delugeDataSource = new CreatorDelugeFileSource();
        
        LiveAppData runTimeApp = new LiveAppData(""+ownerZUID,appBean.getAppID());
        Entity entity = new Entity(formBean.getTableName(),formBean.getPk());
        int subFormCnt = 0;
    	ZCForm form = BeanCreationUtil.getFormDetails(""+ownerZUID, appBean.getAppLinkName(), formBean.getFormLinkName());
        HashMap<String,FormComponentBean> formComps = formBean.getFormComponents();
        Iterator<String> compNames = formComps.keySet().iterator();
        // rowNo stays -1, so subform rows created here take their keys from the row count rather
        // than a current row.
        int rowNo = -1;
        while(compNames.hasNext()){
        	String lableName = compNames.next();
    	    logstring_ = lableName;
            DelugeFormComponentBean compBean = (DelugeFormComponentBean)formComps.get(lableName);
            ZCFormField formField = form.getFormField(compBean.getComponentID());
            Object value ;
            
            // Values are looked up by label name first. After that, lableName is reused to hold
            // the column name and then the relation table name.
            value = columnValues.containsKey(lableName) ? columnValues.get(lableName) : ComponentUtil.getColumnDefaultValueForExecution(actionTypeInt,formField);
            logger.log(Level.INFO, "convert vals to lableName----{0}-----{1,e}", new Object[]{lableName,value});
            
            // The record link id label takes the value of the column-named entry when that entry
            // is present.
            if(lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
	    		value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
	    	}
	        lableName = compBean.getColumnName();
	        // Components with no column are skipped entirely.
	        if(lableName == null){
	        	continue;
	        }
	        if(DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null){
	        	// The payment subform is stored under its relation table. When its value is a
	        	// DataObject, it is replaced by the payment entity key from getPaymentDetail.
	        	if(compBean.isSubForm() && compBean.getLabelName().equals(DataModelConstants.LABEL_ZC_PAYMENT))
                {
                    lableName = compBean.getRelTableName();
                    if ((value != null) && (value instanceof DataObject))
                    {
                        DataObject valObj = (DataObject)value;
                        value = getPaymentDetail(""+ownerZUID,runTimeApp,compBean, valObj);
                    }
                }else if(compBean.isSubForm()){
            		Form_SubForm_Field subFormField = formField.getFormSubFormFieldEntity();
            		// subFormCnt is set to 1, so getRowCnt gives keys -1001, -1002 and so on.
            		subFormCnt = 1;
            		lableName = compBean.getRelTableName();
            		if(value != null){
                		if(value instanceof DataObject)
                	    {
                	        HashMap<String,String> subFormRowHash = new HashMap<>();
                	        if(columnValues.containsKey("subformrowhash")){
                	        	subFormRowHash = (HashMap<String, String>) columnValues.get("subformrowhash");
                	        }
                	        value = getSubFormRelValue(runTimeApp,compBean, value, subFormCnt,subFormField.getDefRows(), actionTypeInt, rowNo, false, subFormRowHash,delugeDataSource);
                	    }
            		}
                }else{
        		    lableName = compBean.getRelTableName();
                    // A relation value is resolved when it is not null, empty or -Select-, or when
                    // it is a non-empty list. A lookup multi-select given an empty string becomes
                    // an empty list instead.
                    if((value != null && !value.equals("") && !value.equals("-Select-")) || ((value instanceof ArrayList) && !((List<String>)value).isEmpty())){
                    Object orginalValue = value;
                    Object workflowValue = new ArrayList<>();
                    HashMap valueHash = getRelObject(runTimeApp,compBean, value, false,columnValues);
                    if(valueHash != null){
                    	value = valueHash.get("pks");
                    	workflowValue = valueHash.get("values");
                    }
                    else if(compBean.isSingleSelectComponent() && !compBean.isLookup()){
                    	value = null;
                    	List newList = new ArrayList();
                    	newList.add(orginalValue);
                    	orginalValue = newList;
                    }
                    // Except in success-type runs and for lookups, values with no stored record
                    // get placeholders. Matched values keep their stored key, and each unmatched
                    // value gets the next negative key and a new entity in the referenced form.
                    // Example: input [x, y] with only x stored under key 5 gives [5, -1]. Single
                    // selects keep only the first key.
                    if((value == null || (value instanceof ArrayList && (((List)value).isEmpty() || ((List)value).size() != ((List)orginalValue).size()))) 
                    		&& !BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt) && !compBean.isLookup()){
                    	List orginalVal = (List)orginalValue;
                    	List workflowValueList = (List)workflowValue;
                    	DelugeFormBean refNView = compBean.getRefNView();
                    	HashMap columnValsHash = new HashMap();
                    	List<Object> pks = new ArrayList<>();
                    	// values not found in the referenced form get temporary negative keys
                    	long pkVal = 0;
                    	for(int eachInd=0;eachInd < orginalVal.size();eachInd++){
                    		Object actValue = orginalVal.get(eachInd);
                    		if(workflowValueList.contains(actValue)){
                    			int wfValueIndex = workflowValueList.indexOf(actValue);
                    			pks.add(((List)value).get(wfValueIndex));
                    		}else{
                    			pkVal = pkVal - 1;
                    			Row pickListRow = new Row(refNView.getTableName());
                        		pickListRow.set(refNView.getPk(), pkVal);
                        		pickListRow.set(compBean.getColumnName(), orginalVal.get(eachInd));
                    			Entity refEntity = Util.convertRowToEntity(pickListRow, refNView.getPk());
                    			pks.add((Long) refEntity.getValue(refNView.getPk()));
                    			addEntityToForm(compBean, refEntity,runTimeApp,true, true,false);
                    		}
                    	}
                    	value = (compBean.isSingleSelectComponent() && !compBean.isLookup() && pks.size() > 0) ? pks.get(0) : pks;
                    }
                    }else if(compBean.isLookup() && compBean.isMultiSelectComponent() && "".equals(value)){
                    	value = new ArrayList<>();
                    }
                }
	        }
	        // Component type 29 takes its value from the column-named entry or, failing that, from
	        // othersVal followed by the component id.
	        if(compBean.getComponentType() == 29){
		        if(columnValues.containsKey(lableName)){
		            value = columnValues.get(lableName);
		        }else if(columnValues.containsKey("othersVal"+compBean.getComponentID())){
		            value = columnValues.get("othersVal"+compBean.getComponentID());
		        }
	        }        
	        // Users multi-select values are turned into a mutable list. Arrays are copied, a
	        // string is trimmed and split on commas, and null becomes an empty list. Example:
	        // "a,b" gives [a, b], and "" gives [].
	        if(compBean.isMultiSelectUsersField()){
	        	if(value != null){
	        		if(value instanceof String[]){
	        			value = new ArrayList<>(Arrays.asList((String[])value));
	        		}else if(!(value instanceof ArrayList)){
	        			String[] userNames = ((String)value).trim().equals("") ? new String[0] : ((String)value).trim().split(",");
	            		value = new ArrayList(Arrays.asList(userNames));
	        		}
	        		
	        	}else{
	        		value = new ArrayList<>();
	        	}		        	
	        }
	        // A group value must be a CompositeData. A non-empty one becomes a group entity keyed
	        // by its recID, or by a new temporary key from getGroupFieldPK when recID is empty or
	        // the text null. The main entity stores that key.
	        if(compBean.isGroupComponent())
		    {
		        Long pkValue = null;
		        
		        if (value instanceof Long) {
                    logger.log(Level.SEVERE, "LONG VAL----{0}---{1,e}----{2}", new Object[]{lableName, value,actionTypeInt});
		        }
		        if(value != null){
		        	
		        CompositeData compositeData = (CompositeData)value;
			        if (compositeData != null && !compositeData.isValEmpty()){
			        	String tableName = AppCreatorUtil.getALTableName(compBean.getComponentType());
				       	NView refNView = compBean.getRefNView();
				        HashMap compositeMap = compositeData.getRecordMap();
				        Entity groupEntity = new Entity(tableName,tableName + "_PK");
				        if(compositeMap.get("recID") != null && !compositeMap.get("recID").toString().isEmpty() && !"null".equalsIgnoreCase(compositeMap.get("recID").toString())){
				        	pkValue = Long.valueOf((String)compositeMap.get("recID"));
				        }else{
				        	pkValue = getGroupFieldPK(runTimeApp,compBean);
				        }
				        groupEntity.addColumn(Util.convertToColumnValObj(tableName, tableName+"_PK", pkValue));
				       	for(Object subField:refNView.getNViewComponents().keySet()){
				        	String linkName = subField.toString();
				        	// status and recID are entries of the composite map itself and are not
				        	// copied as columns.
				        	if(!linkName.equals("status") && !linkName.equals("recID") ){
				        		NViewComponent subComp = refNView.getNViewCompDetail(linkName);
				        		groupEntity.addColumn(Util.convertToColumnValObj(tableName, subComp.getColumnName(), compositeMap.containsKey(linkName) ? compositeMap.get(linkName) : null));
				        	}
				        }
				        Long formID = compBean.getRefNView().getGroupFormID();
			        	if(runTimeApp.containsForm(formID)){
			        		runTimeApp.getForm(formID).getEntitySet().addEntity(groupEntity);
			        	}else{
			        		EntitySet groupEntitySet = new EntitySet();
			        		groupEntitySet.addEntity(groupEntity);
					        RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formID, tableName, groupEntitySet);
					        runTimeApp.addForm(runTimeForm);
			        	}
			        }
		        }
		        entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName,pkValue));
		    }else if(compBean.isFileBasedComponent())
		    {
		    	int compType = compBean.getComponentType();
		    	value = DelugeUtil.getProperFilePath(value,delugeDataSource, compType,false);
		    	entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName,value));
		    	
		    } 
		    else{
		    	// The based-ID column is added only when it has a value; every other column is
		    	// added even when its value is null.
		    	if((lableName.equals(formBean.getBasedIDColumn()) && value != null) || !lableName.equals(formBean.getBasedIDColumn())){ 
		    		NViewComponent nviewcomp = formBean.getNViewCompDetail(compBean.getLabelName());
		    		// For a lookup, the referenced component decides whether the time-zone
		    		// conversion applies.
		    		if(nviewcomp.isLookup() && nviewcomp.getRefNView() != null){
		    			nviewcomp.getRefNView().loadNViewCompDetails();
		    			nviewcomp = nviewcomp.getRefNView().getNViewCompDetail(nviewcomp.getRefNViewComp());
		    		}
		    		if(nviewcomp != null && nviewcomp.isDateTimeComponent() && value != null && (value instanceof Timestamp || value instanceof java.util.Date)) {
		    			value = DataTypes.convertTimeZone(value instanceof Timestamp ? (Timestamp)value : new Timestamp(((java.util.Date)value).getTime()), nviewcomp.getNView().getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE );
		    		}
		    		entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName,value));
		    	}
		        
		    }
        }
        // Subform row actions also carry the row number from the rowNo entry.
        if(DelugeUtil.isSubFormRowAction(actionTypeInt)){
        	entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), "rowNo",(String)columnValues.get("rowNo")));
        }
        
        // The primary key is copied only for stateful forms, and only when it was supplied.
        if(!formBean.isStatelessForm() && columnValues.containsKey(formBean.getPk())){
        	entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), formBean.getPk(),columnValues.get(formBean.getPk())));
        }
        
        // The main entity is added with the flag true, either to the existing run-time form or to
        // a new one created around entitySet.
        if(entity.getEntityElements() != null){
        	Long formID = formBean.getFormID();
        	if(runTimeApp.containsForm(formID)){
        		runTimeApp.getForm(formID).getEntitySet().addEntity(entity,true);
        	}else{
        		entitySet.addEntity(entity,Boolean.TRUE);
            	RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formID,formBean.getTableName(),entitySet);
    	        runTimeApp.addForm(runTimeForm);
        	}
        }
        Long timediff = (System.currentTimeMillis() - time);
        logger.log(Level.FINE, "convert values to entity time taken :: {0}",new Object[]{timediff});
        CreatorDelugeDataSource creatorDelugeDataSource= new CreatorDelugeDataSource(runTimeApp,delugeDataSource);
        return creatorDelugeDataSource;
        }
        catch(Exception ex)
        {
            logstring_ = "error thrown" + logstring_;
            logger.log(Level.SEVERE, logstring_, ex);
            throw ex;
        }
    }

	/**
	 * Runs a button's script file with a form referencer built for action type 51 from the given
	 * template vars. Record changes are synced, and the data source is closed in finally.
	 */
	public static Resultant executeOnClick(String appLink, String formLink, HashMap<String, Object> systemProps,
			Map<String, Object> workflowTemplateVars,Long fileID) throws Exception {
		ExecutionReferencer referencer = null;
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
        String adminZuid = sysProp.getAdminZuID().toString();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		try {
			referencer = execution.getReferencerBasedForm(
					51,
					formLink, systemProps,
					workflowTemplateVars);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(), true,
                    true);
			Resultant resultant = executeScript(referencer, script);
			doAllSyncronization(resultant);
			return resultant;
		}finally {
			closeDependencies(referencer);
		}
	}
	
	/**
	 * Applies the side effects of a run. On success with recorded changes: the tables of the
	 * changed forms get a new modified time, the user-data cache is invalidated unless feature 560
	 * is enabled, and report tracking and schedule updates run. Geocoding is also scheduled, and
	 * for apps with blueprint v2 the blueprint records are synced. The execution limit is saved on
	 * every call, and portal users deleted by the script are removed only when the run succeeded.
	 */
	public static void doAllSyncronization(Resultant resultant) throws Exception {
		Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
		DelugeSystemProps delugeSystemProps = (DelugeSystemProps) resultant.getSystemProps();
		if (!(resultant.isFailure()) && recordInfo != null) {
			Hashtable recordInfoHash = convertHolderAsHash(recordInfo);
			// The cache invalidation is skipped when the regrouped change map is empty.
			if(!recordInfoHash.isEmpty() && !FeatureUtil.isFeatureEnabled(560)) {
				CCDIUtil.invalidate("CreatorUserData");
			}
			syncToReports(recordInfoHash);
			doScheduleAction(recordInfo);
			scheduleGeoCode(recordInfoHash);
			if(BlueprintUtil.isBlueprintV2Enabled(Long.valueOf(resultant.getRunTimeApp().getAppID().longValue())))
			{
			   doBlueprintSync(recordInfo);
			}
		}
		// This runs for failed runs too, so limit usage is saved whether or not the script
		// succeeded.
		delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
		if (!(resultant.isFailure())) {
			// The THISAPP.PORTAL.DELETEUSER entry holds the email details that
			// deleteClientUsersFromDeluge takes as a whole.
			HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
			if (functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER")) {
				HashMap<String, List<String>> emailDetails = functionExecDetails
						.get("THISAPP.PORTAL.DELETEUSER");
				CreatorIAMUtil.deleteClientUsersFromDeluge(emailDetails);
			}

		}
	}

   /**
    * Regroups record info by form. The result maps each form id to a map from record type (such as
    * ADDRECORD) to its RECORD_ID keys and record link ids. Example: form 10 under both ADDRECORD
    * and EDITRECORD gives {10: {ADDRECORD: ..., EDITRECORD: ...}}. It also calls updateCahce for
    * the forms of each record type.
    */
   private static Hashtable convertHolderAsHash(Hashtable<String, RecordInfoHolder> recordInfo){
    	Hashtable reportHash = new Hashtable();
    	Iterator<String> recordTypes = recordInfo.keySet().iterator();
    	while(recordTypes.hasNext()){
    		String recordType = recordTypes.next();
    		HashMap<String, HashMap> recordDetail;
    		RecordInfoHolder holder = recordInfo.get(recordType);
    		List<Long> formIDs = holder.getFormIDs();
    		for(int cnt = 0;cnt< formIDs.size();cnt++){
    			Long formID = formIDs.get(cnt);
    			HashMap<String, List> idHash = new HashMap<>();
    			recordDetail = new HashMap<>();
    			idHash.put("RECORD_ID",holder.getPKIDList(formID));
    			idHash.put(DataModelConstants.COLUMN_RECORDLINKID,holder.getRecordIdList(formID));
    			// A form seen under an earlier record type keeps its existing inner map, and the
    			// new type is added to it.
    			if(reportHash.containsKey(formID)){
    				HashMap old = (HashMap) reportHash.get(formID);
    				old.put(recordType, idHash);
    				recordDetail = old;
    			}else{
    				recordDetail.put(recordType, idHash);
    			}
    			reportHash.put(formID, recordDetail);
    		}
    		updateCahce(formIDs);
    	}
    	return reportHash;
    }
	
    private static void scheduleGeoCode(Hashtable recordInfoHash) {
		GeoCodeScheduler.delugeScriptGeoCodeSchedular(recordInfoHash);
	}

	private static void doBlueprintSync(Hashtable recordInfoHash) throws Exception {
		BlueprintSync.delugeScriptRecordsSync(recordInfoHash);
	}

	/**
	 * Sends added keys to trackInserts and edited keys to trackUpdates. Deleted keys go to
	 * trackDeletes, paired with their record link ids. Tracking failures are logged at INFO and do
	 * not stop the other forms.
	 */
	private static void syncToReports(Hashtable recordInfoHash){
    	Iterator<Long> formIDs = recordInfoHash.keySet().iterator();
    	while(formIDs.hasNext()){
    		Long formID = formIDs.next();
    		HashMap<String, HashMap> recordDetail = (HashMap)recordInfoHash.get(formID);
    		Iterator<String> recordTypes = recordDetail.keySet().iterator();
	    	while(recordTypes.hasNext()){
	    		String recordType = recordTypes.next();
	    		HashMap idHash = recordDetail.get(recordType);
	    		List<Long> pks = (List<Long>)idHash.get("RECORD_ID");	    		
	    		if(recordType.equals("ADDRECORD")){
				try{
					Set<Long> pkSet = new HashSet(pks);
					DataChangeTracker.trackInserts(formID, pkSet);
				}catch(Exception e){
					logger.log(Level.INFO, "Error on addToInsertSet"+e.getMessage());
				}
	    		}
	    		if(recordType.equals("EDITRECORD")){
				try{
					Set<Long> pkSet = new HashSet(pks);
					DataChangeTracker.trackUpdates(formID, pkSet);
				}catch(Exception e){
					logger.log(Level.INFO, "Error on retriving data from form table"+e.getMessage());
				}
	    		}
	    		if(recordType.equals("DELETERECORD")){
				List<Long> ids = (List<Long>)idHash.get(DataModelConstants.COLUMN_RECORDLINKID);
				try{
					DataChangeTracker.trackDeletes(formID, getPksVsRecordId(pks, ids), false);
				}catch(Exception e){
					logger.log(Level.INFO, "Error on retriving data from form table"+e.getMessage());
				}
	    		}
	    	}
    	}
	}
	
	/**
	 * Pairs keys with record link ids by position, so ids must be at least as long as pks.
	 * Example: keys [5, 6] and ids [50, 60] give {5: 50, 6: 60}. Returns null when either list is
	 * null.
	 */
	private static Map<Long, Long> getPksVsRecordId(List<Long> pks, List<Long> ids){
		if(pks != null && ids != null) {
			Map<Long, Long> pk_vs_recordId = new HashMap<>();
			for(int i = 0; i < pks.size(); i++) {
				pk_vs_recordId.put(pks.get(i), ids.get(i));
			}
			return pk_vs_recordId;
		}
		return null;
	}

	/**
	 * Looks up the table names of the given forms and updates their modified time in
	 * TableUpdateManager. Data access and cache errors are only logged at INFO.
	 */
	private static void updateCahce(List<Long> formIDs) {
		try{
			TableUpdateManager updateManager = TableUpdateManager.getInstance();
			com.adventnet.ds.query.SelectQuery formQry = new SelectQueryImpl(new Table("Form"));
			formQry.addSelectColumn(new Column("Form", "FORM_ID"));
			formQry.addSelectColumn(new Column("Form", "TABLE_NAME"));
			formQry.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formIDs.toArray(), 8));
			DataObject formObj = PopulationUtil.getPersistence().get(formQry);
			Iterator<Row> formRows = formObj.getRows("Form");
			List<String> tableNames = new ArrayList<String>(); 
			while(formRows.hasNext()){
				Row formRow = formRows.next();
				tableNames.add((String)formRow.get("TABLE_NAME"));
			}
			if(tableNames.size() > 0){
				updateManager.updateTablesModifiedTime(tableNames);
			}
		} catch (DataAccessException dae) {
			logger.log(Level.INFO, "Error on retriving data from form table");
		} catch (CacheException cae) {
			logger.log(Level.INFO, "Error on removing cache for form table");
		}
	}
	
	/**
	 * Updates scheduled workflows for record changes. Added records are added to each form's
	 * enabled schedules, and outside the platform are also sent to createFEScheduleSync. For edits
	 * and deletes, the changed components, together with formula components that use them, decide
	 * which keys are rescheduled. Deletes also remove affected data-event schedules and resync
	 * every enabled schedule, while edits resync only schedules whose record event watches a
	 * changed component.
	 */
	private static void doScheduleAction(Hashtable<String,RecordInfoHolder> recordInfo) throws Exception{
		Iterator<String> recordTypes = recordInfo.keySet().iterator();
		while(recordTypes.hasNext()){
			String recordType = recordTypes.next();
			if(recordType.equals("ADDRECORD")){
				RecordInfoHolder holder = recordInfo.get(recordType);
				List<Long> formIDs = holder.getFormIDs();
				for (int cnt = 0; cnt < formIDs.size(); cnt++) {
					Long formID = formIDs.get(cnt);
					DataObject formObject = null;
					List newScheduleList = ScheduleWorkflowUtil.getEnabledSchedules(formID);
					// Schedule sync receives record link ids, while createFEScheduleSync receives
					// primary keys.
					if (newScheduleList.size() > 0) {
						ScheduleWorkflowUtil.addRecordsScheduleSync(formID, holder.getRecordIdList(formID));
					}
					if (!(AuthUtil.isPlatform())) {
						ScheduleIntegrationUtil.createFEScheduleSync(formID, holder.getPKIDList(formID));
					}
				}
			}
			else if(recordType.equals("EDITRECORD") || recordType.equals("DELETERECORD")){
				RecordInfoHolder holder = recordInfo.get(recordType);
				List<Long> formIDs = holder.getFormIDs();
				Map<Long, Set<Long>> scheduleMap = new HashMap<Long, Set<Long>>();
				for (int cnt = 0; cnt < formIDs.size(); cnt++) {
					Long formID = formIDs.get(cnt);
					// compsVsPks maps each changed component id to the keys of the records it
					// changed in this form.
					Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formID);
					List<Long> formScriptFieldIDs = new ArrayList<Long>();
					Set<Long> formCompIDsAffSchedule = new HashSet<Long>();
					if (compsVsPks != null && !compsVsPks.isEmpty()) {
						Set<Long> compArray = compsVsPks.keySet();
						if(formScriptFieldIDs.isEmpty()){
							formScriptFieldIDs = DelugeUtil.getUsedCompIDInFormula(compArray.toArray()); 
						} else {
							formScriptFieldIDs.addAll(DelugeUtil.getUsedCompIDInFormula(compArray.toArray()));
						}
						formCompIDsAffSchedule.addAll(compArray);
						formCompIDsAffSchedule.addAll(formScriptFieldIDs);
						// getAffectedFormFieldID returns the affected field ids. Only those that
						// are themselves changed components add keys, since the keys come from
						// compsVsPks.
						Set<Long> scheduleFCID = CreatorQueryUtil.getAffectedFormFieldID(formCompIDsAffSchedule);
						Boolean needReSchedule = scheduleFCID.size() > 0;
						if (needReSchedule) {
							Iterator<Long> scheduleFCIDItr = scheduleFCID.iterator();
							while (scheduleFCIDItr.hasNext()) {
								Long affectedSFCID = scheduleFCIDItr.next();
								if(affectedSFCID != null && compsVsPks.get(affectedSFCID) != null){
									addToScheduleMap(formID, compsVsPks.get(affectedSFCID), scheduleMap);
								}
							}
						}
					}
				}
				logger.log(Level.SEVERE, "::::scheduleMap::::" + scheduleMap);
				// reschedule is called once per record type with the merged map, which may be
				// empty.
				DOUpdationHandler.reschedule(scheduleMap);
				if(recordType.equals("DELETERECORD")) {
					Iterator<Long> formIDItr = formIDs.iterator();
					while(formIDItr.hasNext()) {
						Long formID = formIDItr.next();
						// Event details are fetched with type 3. The deleted records' schedules
						// are removed only when those details include a ZC_Data_Event table.
						DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
						if(dataObject != null && dataObject.containsTable("ZC_Data_Event")){
							PopulateFormEvent.deleteAffectedSchedules(dataObject, formID,
										holder.getRecordIdList(formID));
						}
					}
				}
				if(recordType.equals("DELETERECORD")) {
					Iterator<Long> formIdItr = formIDs.iterator();
					while (formIdItr.hasNext()) {
						Long formID = formIdItr.next();
						List<Long> scheduleIdList = ScheduleWorkflowUtil.getEnabledSchedules(formID);
						Iterator<Long> scheduleIdItr = scheduleIdList.iterator();
						while (scheduleIdItr.hasNext()) {
							Long scheduleId = scheduleIdItr.next();
							ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(scheduleId);
							schedJobProcessor.setModifiedRecords(holder.getRecordIdList(formID));
							// Each enabled schedule is resynced with the deleted record ids and
							// mode 8; the edit resyncs below use mode 7.
							schedJobProcessor.syncSchedules(8);
						}
					}
				}
				else if(recordType.equals("EDITRECORD")) {
					Iterator<Long> formIDItr = formIDs.iterator();
					while (formIDItr.hasNext()) {
						Long formId = formIDItr.next();
						ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
						Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formId);
						if (compsVsPks != null && !compsVsPks.isEmpty()) {
							List<Long> scheduleIdList = ScheduleWorkflowUtil.getEnabledSchedules(formId);
							Iterator<Long> scheduleIdItr = scheduleIdList.iterator();
							while (scheduleIdItr.hasNext()) {
								Long scheduleId = scheduleIdItr.next();
								Set recordIdSet = new HashSet();
								ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleId);
								App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
								Iterator<Map.Entry<Long, Set<Long>>> componentsItr = compsVsPks.entrySet().iterator();
								while (componentsItr.hasNext()) {
									Map.Entry<Long, Set<Long>> comp = componentsItr.next();
									List<Long> criCompIds = null;
									// The criteria components are read again for each changed
									// component, from the schedule's criteria file when it has
									// one.
									if (formEventEntity.getCriteriaId() != null) {
										criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
									}
									// Only record-event workflows for which isSchedCompModified
									// reports this component collect the record ids of the changed
									// entities.
									if (workflow.isRecordEvent() && ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, criCompIds, comp.getKey())) {
										List<Entity> entityList = holder.getEntitSet(formId).getEntity(new ArrayList(comp.getValue()));
										recordIdSet.addAll(getRecordIdFromEntity(entityList));
									}
								}
								if (recordIdSet.size() > 0) {
									ArrayList recIdList = new ArrayList(recordIdSet);
									ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow);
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
	
	/**
	 * Collects each entity's record link id, cast to Long.
	 */
	public static List<Long> getRecordIdFromEntity(List<Entity> entityList) {
		List<Long> recordIdList = new ArrayList<Long>();
		Iterator<Entity> entityItr = entityList.iterator();
		while (entityItr.hasNext()) {
			recordIdList.add((Long)entityItr.next().getRecordLinkID());
		}
		return recordIdList;
	}
	
	/**
	 * Adds keys to the set for a form. For a new form, the caller's set object itself is stored,
	 * so later merges add into that same set.
	 */
	public static void addToScheduleMap(Long formID, Set<Long> pks, Map<Long, Set<Long>> scheduleMap) {
		if (scheduleMap.containsKey(formID)) {
			Set<Long> existingPKs = scheduleMap.get(formID);
			existingPKs.addAll(pks);
			scheduleMap.put(formID, existingPKs);
		} else {
			scheduleMap.put(formID, pks);
		}
	}

	/**
	 * Loads the entities of a form whose primary key is in pks (comparator 8), with every column.
	 */
	public static EntitySet getEntitySetBasedPK(Long formId, Long[] pks)throws Exception{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		return getEntitySet(form, new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pks,8), null);
	}

	public static EntitySet getEntitySetBasedPK(Long formId, Long pk)throws Exception{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		return getEntitySet(form, new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pk,0), null);
	}

	/**
	 * This overload selects only the primary key column, while the single-id overload below
	 * selects every column.
	 */
	public static EntitySet getEntitySetBasedRecordLinkID(Long formId, Long[] recIDs)throws Exception{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		List<String> columns = new ArrayList<String>();
		columns.add(form.getPKColumnName());
		return getEntitySet(form, new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recIDs,8), columns);
	}
	
	public static EntitySet getEntitySetBasedRecordLinkID(Long formId, Long recID)throws Exception{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		return getEntitySet(form, new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recID,0), null);
	}

	/**
	 * Queries the form's table with the criteria, selecting the listed columns, or every column
	 * when columns is null. Every row is added as an entity with the flag true.
	 */
	public static EntitySet getEntitySet(ZCForm form,Criteria cri,List<String> columns)throws Exception{
		String tableName = form.getTableName();
		String pkColumn = form.getPKColumnName();
		com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
		if( columns != null ) {
			for( int col = 0,totalCols = columns.size(); col < totalCols; col++ ) {
				String eachColumn = columns.get(col);
				qry.addSelectColumn(new Column(tableName, eachColumn));
			}
		}
		else {
			qry.addSelectColumn(new Column(null, "*"));
		}
		qry.setCriteria(cri);
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get(qry);
		Iterator<Row> records = dobj.getRows(tableName); 
		EntitySet  entitySet = new EntitySet();
		while(records.hasNext()) {
			Row eachRecord = records.next();
			Entity entity = Util.convertRowToEntity(eachRecord,pkColumn);
			entitySet.addEntity(entity, Boolean.TRUE);
		}
		return entitySet;
	}
	
	/**
	 * Runs a validate or success workflow for a C4 caller. It converts the template vars into
	 * run-time entities, builds system properties from the admin and login users, runs the
	 * workflow file and syncs record changes. It then copies subform data back into the template
	 * vars. The app bean and the script both come from the current space id.
	 */
	public static Resultant executeDelugeScriptOnValidateOrSuccessC4(ZCUser adminUser, ZCUser loginUser,
			String appLink, String formLinkName, Long workflowID, Hashtable workflowTempVars, int actionTypeInt) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean((AppCreatorUtil.getZohoSpaceId())+"", appLink);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		Long formID = formBean.getFormID();
		CreatorDelugeDataSource liveData = convertValuesToEntity(formBean, workflowTempVars, appBean, appBean.getOwnerZUID(), actionTypeInt);
		RunTimeApp runTimeApp = liveData.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveData.getDelugFileSource();
		String ipAddress = (String) workflowTempVars.get("System.ipaddress");
		HashMap<String, Object> sysProps = getSystemProps(adminUser.getZUID(), loginUser.getZUID(), adminUser.getUserName(), adminUser.getEmailAddress(),
				loginUser.getUserName(), loginUser.getEmailAddress(), appLink, ipAddress);
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt), sysProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), formID, sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		String script = FilePopulationUtil.generateFileContent(workflowID, AppCreatorUtil.getZohoSpaceId(), Boolean.valueOf(true), true);
		Resultant resultant = null;
		try (DataSource datasource = new DataSourceImpl(appBean, external)) {
			external.setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(formID), external, clientinterface, qryInterface,
					datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
			referencer.setFileID(workflowID);
			resultant = executeScript(referencer, script);
		}
		doAllSyncronization(resultant);
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		Map resultMap = ComponentUtil.convertEntityToMap(form, runTimeApp, appBean,
				workflowTempVars, new Hashtable(), actionTypeInt);
		Map<String, Object> subFormMap = (Map) resultMap.get("subformdata");
		if (!subFormMap.isEmpty()) {
			Iterator subFormData = subFormMap.keySet().iterator();
			while (subFormData.hasNext()) {
				String labelName = (String) subFormData.next();
				Object value = subFormMap.get(labelName);
				// Subform entries whose converted value is null are removed from the template
				// vars; other entries overwrite the old value.
				if (value != null) {
					workflowTempVars.put(labelName, value);
				} else {
					workflowTempVars.remove(labelName);
				}
			}
		}
		return resultant;
	}

	/**
	 * Runs the form's commit script after a payment for a stored record, then recalculates formula
	 * fields on the stored row and writes the row back when it changed. Messages from the commit
	 * run are collected into onCommitMsgs. Nothing runs when the form has no commit file, or when
	 * its id is 0 or less.
	 */
	public static void paymentCommitExecution(HashMap<String, Object> systemProps, Map workflowTempVars, Long pkValue, Long recLinkID, JSONObject onCommitMsgs) throws Exception {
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
		ZCForm form = BeanCreationUtil.getFormDetails(scopeID + "", appLink, formLinkName);
		// The record link id and primary key are put into the template vars first, so the
		// referencer built below sees the stored record.
		workflowTempVars.put(DataModelConstants.COLUMN_RECORDLINKID, recLinkID);
		workflowTempVars.put(form.getPKColumnName(), pkValue);
		DelugeExecution execution = DelugeExecution.getInstance(adminZUID, appLink);
		Long commitFileID = form.getActionFileID(2);
		if ((commitFileID != null) && (commitFileID.longValue() > 0L)) {
			String commitScript = FilePopulationUtil.generateFileContent(commitFileID, scopeID, Boolean.valueOf(true), true);
			ExecutionReferencer commitReferencer = null;
			try {
				commitReferencer = execution.getReferencerBasedForm(Integer.valueOf(2), formLinkName, systemProps, workflowTempVars);
				RunTimeApp runTimeApp = commitReferencer.getRunTimeApp();
				DelugeAppBean appBean = (DelugeAppBean) commitReferencer.getSymbolTable();
				Resultant commitResultant = executeScript(commitReferencer, commitScript);
				addCommitDetailsToJSON(commitResultant, onCommitMsgs, 2);
				// The row is read back with all its columns after the commit script, so formula
				// calculation starts from its current stored values.
				Criteria cr = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pkValue, 0);
				com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(form.getTableName()));
				sq.addSelectColumn(new Column(null, "*"));
				sq.setCriteria(cr);
				DataObject parentDO = PopulationUtil.getPersistence().get(sq);
				Row parentRow = parentDO.getRow(form.getTableName(), cr);
				// The run-time entities are copied into workflowTempVars before formulas are
				// calculated from them; the returned map is not used.
				ComponentUtil.convertEntityToMap(form, runTimeApp, appBean, workflowTempVars, new Hashtable(), 2);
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
	 * Fills onCommitMsgs from a commit run. On failure it stores errors with the generated
	 * message. Otherwise it stores generatedJs for an openUrl task, successMsg from the success
	 * message task, and, for action type 2 with loggers, infoMsg. Errors while filling are logged
	 * and not thrown.
	 */
	private static void addCommitDetailsToJSON(Resultant resultant, JSONObject onCommitMsgs, int actionType) {
		String headerMsg = DelugeExecution.getHeaderMsg(actionType, Boolean.FALSE);
		try {
			JSONArray jsonArray = getResponse(resultant, null, null, null, null, actionType, Boolean.FALSE, Boolean.FALSE, true);
			if (resultant.isFailure()) {
				ExecutionException eex = resultant.getExecException();
				boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), resultant.getRunTimeApp().getAppID());
				String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
				onCommitMsgs.put("errors", errorMsg);
			} else {
				if (jsonArray != null) {
					for (int ind = 0; ind < jsonArray.length(); ind++) {
						JSONObject jsonObject = jsonArray.getJSONObject(ind);
						if (jsonObject.has("task") && jsonObject.getInt("task")==280) {
							 // Task 280 is the openUrl task built by getResponse. Its JavaScript
							 // is wrapped in a doaction(recType) function.
							 onCommitMsgs.put("generatedJs", "function doaction(recType)\n{\n"+ ExecutionUtil.generateJs(DelugeExecution.convertJSONAsMap(jsonObject), null) +"\n}");
						} else if (jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")) {
							JSONObject successJSON = (JSONObject)jsonObject.get("fieldValue");
							if (successJSON.has("MESSAGE")) {
								onCommitMsgs.put("successMsg", String.valueOf(successJSON.get("MESSAGE")));
							}
						}
					}
				}
				if(actionType==2) {
				List<com.zoho.deluge.error.Logger> loggers=resultant.getLoggers();
				if(loggers != null && loggers.size()>0) {
					String infoMsg = ErrorUtil.generateMessage(resultant, headerMsg);
					onCommitMsgs.put("infoMsg", infoMsg);
				}
					
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Problem while filling onCommitMsgs json : " + e.getMessage(), e);
		}
	}
	
	/**
	 * Copies each component returned by getComponents(31) into the template vars, keyed by its
	 * label and valued from the updated row's column.
	 */
	public static void addSpecialFormComponentsValueIntoTemplateHash(FormRecordContext formrecordContext, Hashtable workflowTemplateVars) throws Exception {
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		Row tableRow = formrecordContext.getUpdatedRow();
		Iterator<Form_Component> autonumberCompList = mainContext.getForm().getComponents(31);
		while (autonumberCompList.hasNext()) {
			Form_Component autonumberComp = autonumberCompList.next();
			workflowTemplateVars.put(autonumberComp.getLabelName(), tableRow.get(autonumberComp.getColumnName()));
		}
	}
	
	/**
	 * Loads the subform rows of every record in currentFormEntitySet and adds them to the
	 * subform's run-time form, then loads the group rows that those subform rows point to. Each
	 * record gets the list of its subform row keys under the relation table name, and the current
	 * entity gets the same list.
	 */
	public static void addSubFormEntities(RunTimeApp runTimeApp, DelugeFormComponentBean nviewComp, EntitySet currentFormEntitySet) throws Exception {
		DelugeFormBean nView=nviewComp.getRefNView();
		SelectQueryImpl sqlQuery = new SelectQueryImpl(Table.getTable(nviewComp.getRelTableName()));
		// The relation table is joined to the subform table on the subform key with join type 2,
		// and filtered by the parent keys with comparator 8.
		sqlQuery.addSelectColumns(Arrays.asList(Column.getColumn(nviewComp.getRefNViewTableName(), "*"), Column.getColumn(nviewComp.getRelTableName(), "*")));
		sqlQuery.addJoin(new Join(nviewComp.getRelTableName(), nviewComp.getRefNViewTableName(), new String[]{nviewComp.getRefNViewPK()}, new String[]{nviewComp.getRefNViewPK()}, 2));
		sqlQuery.setCriteria(new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), currentFormEntitySet.getPKs().toArray(), 8));
		DataObject dObj = PopulationUtil.getPersistence().get(sqlQuery);
		Iterator<Entity> entities = currentFormEntitySet.getEntities();
		while (entities.hasNext()) {
			Entity entity = entities.next();
			Long pk = entity.getPK();
			List<Long> pks = new ArrayList<>();
			// Rows are picked for each parent from the one DataObject by matching the relation
			// table's parent key.
			Iterator<Row> refRecords = dObj.getRows(nviewComp.getRefNViewTableName(), new Criteria(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), pk, 0));
			boolean isSameApp=nView.getAppID().equals(runTimeApp.getAppID());
			while(refRecords.hasNext()){
				Entity relEntity = Util.convertRowToEntity(refRecords.next(), nviewComp.getRefNViewPK());
				addEntityToForm(nviewComp, relEntity, (LiveAppData)runTimeApp, isSameApp && ((LiveAppData)runTimeApp).containsForm(nView.getFormID()), isSameApp, false);
				pks.add(relEntity.getPK());
			}
			RunTimeApp nviewBasedRuntimeApp=runTimeApp.getApp(nView.getAppID());
			if (!((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())) {
				logger.log(Level.SEVERE,"NOT CONTAINING FORM--");
			}
			// The key list is stored only when the subform's form is in its run-time app after the
			// loop.
			if (((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())) {
				entity.addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				if (entity.getPK().equals(currentFormEntitySet.getCurrentEntityPK())) {
					currentFormEntitySet.getCurrentEntity().addOrUpdateColumn(nviewComp.getRelTableName(), pks);
				}
			}
		}
		// Group field keys are collected per group form across all group fields, then fetched from
		// each group form's alt_ table by its _PK column.
		List<Long> groupFieldIDs = nView.getGroupFieldIDs();
		HashMap<Long,Object> groupFieldPks=new HashMap<Long, Object>();
		if(groupFieldIDs!= null) {
			Iterator<Long> groupFieldItr = groupFieldIDs.iterator();
			while(groupFieldItr.hasNext()) {
				Long groupFieldId= groupFieldItr.next();
				DelugeFormComponentBean compositeComponent=(DelugeFormComponentBean) nView.getFormComponentBean(groupFieldId);
				Long groupFormID=compositeComponent.getRefNView().getGroupFormID();
				EntitySet subformRefNviewSet = runTimeApp.getForm(nView.getFormID()).getEntitySet();
				List pks=subformRefNviewSet.getValues(compositeComponent.getColumnName());
				if(groupFieldPks.containsKey(groupFormID)) {
					((List)groupFieldPks.get(groupFormID)).addAll(pks);
				}else {
					groupFieldPks.put(groupFormID, pks);
				}
			}
			Iterator<Long> altTableNameItr=groupFieldPks.keySet().iterator();
			while (altTableNameItr.hasNext()) {
				Long groupFormID = altTableNameItr.next();
				Object[] pks=((List)groupFieldPks.get(groupFormID)).toArray();
				String ALTableName="alt_" + groupFormID;
				
				Iterator<Row> altdataRows =  getRecord(ALTableName, ALTableName +"_PK", pks, null);	
				while(altdataRows.hasNext()){
					Entity refALTEntity = Util.convertRowToEntity(altdataRows.next(), ALTableName + "_PK");
					boolean isFormExist = ((LiveAppData)runTimeApp).containsForm(groupFormID);
					if(isFormExist) {
						runTimeApp.getForm(groupFormID).getEntitySet().addEntity(refALTEntity);
					}else {
						EntitySet ALTentitySet  = new EntitySet();
						ALTentitySet.addEntity(refALTEntity);
						RunTimeForm groupForm = BasicExecutionUtil.getRunTimeForm(groupFormID,ALTableName,ALTentitySet);
						runTimeApp.addForm(groupForm);
					}
				}
			}
		}
	}
    
    /**
     * Turns the client tasks held in a resultant into a JSON array, optionally followed by alert,
     * info and error entries. Tasks are emitted in a fixed order: hide, show, enable, disable,
     * clear, add, append, select all, deselect all, select, older selects and deselects, deselect,
     * insert row (new version only), set value, open URL, reload, success message. A failure while
     * building them is recorded on the resultant as error 105, with a detail key that depends on
     * whether a line number is known.
     */
    public static JSONArray getResponse(Resultant resultantObj, ZCForm form, ZCFormField zcFormField,
			ZCFormField zcSubFormField, Form_Button formButton, Integer wftype, Boolean isApi, boolean isLoggerNeeded,
			boolean isNewVersion) throws Exception {
    	 logger.log(Level.INFO, "getResponse");
    	JSONArray resultJSONArray = new JSONArray();
		if (resultantObj != null) {
			ExecutionReferencer referencer = resultantObj.getExecutionReferencer();
			logger.log(Level.INFO, "getResponse referencer"+referencer);
			ClientTaskConstructor clientHolder = resultantObj.getClientHolder();
			logger.log(Level.INFO, "getResponse isApi"+isApi);
			JSONArray alertAndInfoTasks = new JSONArray();
			int errorLine = 0;

			JSONObject json = null;
			try {
				logger.log(Level.INFO, "getResponse try block");
				if (isLoggerNeeded) {
					constructAlertandInfoTasks(alertAndInfoTasks, resultantObj, zcFormField, wftype);
				}
			logger.log(Level.INFO, "getResponse try block22");
				
				logger.log(Level.INFO, "getResponse try clientHolder ELSE"+clientHolder);

					// The cast assumes the resultant's client holder is a ClientTaskConstructor.
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getHideComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder hide");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "hide");
						resultJSONArray.put(json);
					}

					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getShowComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder show");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "show");
						resultJSONArray.put(json);
					}
					
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getEnableComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder enable");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "enable");

						resultJSONArray.put(json);
					}
					for (FieldDetails field :((ClientTaskConstructor)clientHolder).getDisableComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder disable");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "disable");
						resultJSONArray.put(json);
					}
					for (FieldDetails field :((ClientTaskConstructor)clientHolder).getClearComponent()) {
						logger.log(Level.INFO, "getResponse try clientHolder clear");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "clear");
						resultJSONArray.put(json);
					}
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getAddValue().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getAdd");
							errorLine = 0;
						// adding a value first clears the field, then appends the new value
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "clear");
						resultJSONArray.put(json);
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getAddValue().get(field);
						// The component is resolved from the field details so fillJsonValue can
						// format the value according to the field's kind.
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "append");
							fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
						resultJSONArray.put(json);
					}
					for (FieldDetails field :( (ClientTaskConstructor)clientHolder).getAppendValue().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getAppend");
							errorLine = 0;
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getAppendValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "append");
							fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
						resultJSONArray.put(json);
					}
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getSelectAll()) {
						logger.log(Level.INFO, "getResponse try clientHolder getSelectall");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "selectall");

						resultJSONArray.put(json);
					}

					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getDeSelectAll()) {
						logger.log(Level.INFO, "getResponse try clientHolder getDeSelectall");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						fillFieldDetails(json, field, referencer, "deselectall");
						resultJSONArray.put(json);
					}
					for (FieldDetails field :  ((ClientTaskConstructor)clientHolder).getSelect().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getSelect");
						errorLine = 0;
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getSelect().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "select");
							fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
						resultJSONArray.put(json);
					}
					// Older select and deselect entries can name the same field more than once;
					// repeats are logged at SEVERE but still emitted.
					List<FieldDetails> selectOldFields = new ArrayList<FieldDetails>();
					Iterator<Map<FieldDetails, Object>> it = ((ClientTaskConstructor)clientHolder).getSelectOld()
							.iterator();
					while (it.hasNext()) {
						Map<FieldDetails, Object> temp = it.next();
						errorLine = 0;
						for (FieldDetails field : temp.keySet()) {
							if (selectOldFields.contains(field)) {
								logger.log(Level.SEVERE, "Client Select Task LOGGER--SELECT--"+referencer.getRunTimeApp().getAppID());
								
								
							} else {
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
					List<FieldDetails> deSelectOldFields = new ArrayList<FieldDetails>();
					Iterator<Map<FieldDetails, Object>> it1 = clientHolder.getDeSelectOld().iterator();
					while (it1.hasNext()) {
						Map<FieldDetails, Object> temp = it1.next();
						errorLine = 0;
						for (FieldDetails field : temp.keySet()) {
							if (deSelectOldFields.contains(field)) {
								logger.log(Level.SEVERE, "Client Select Task LOGGER--DESELECT--"+referencer.getRunTimeApp().getAppID());
								
							} else {
								deSelectOldFields.add(field);
							}
							json = new JSONObject();
							Object val =temp.get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "deselect");
								fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
							resultJSONArray.put(json);
						}
					}

					for (FieldDetails field :  ((ClientTaskConstructor)clientHolder).getDeSelect().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getDeselect");
						
							errorLine = 0;
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getDeSelect().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "deselect");
							fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
						resultJSONArray.put(json);
					}

					if(isNewVersion) {
						for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getInsertRow().keySet()) {
							logger.log(Level.INFO, "getResponse try clientHolder getSetVal");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getInsertRow().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "insertrow");
							// Set value and insert row pass isPk as true only for fields outside a
							// subform that are not integration fields.
							fillJsonValue(json, nviewComp, val, errorLine, "insertrow", referencer, form, !field.isSubForm() && !nviewComp.isIntegrationComponent());
							resultJSONArray.put(json);
						}
					}
					for (FieldDetails field : ((ClientTaskConstructor)clientHolder).getSetValue().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getSetVal");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						Object val = ((ClientTaskConstructor)clientHolder).getSetValue().get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "setvariable");
							fillJsonValue(json, nviewComp, val, errorLine, "setvariable", referencer, form, !field.isSubForm()  && !nviewComp.isIntegrationComponent());
							resultJSONArray.put(json);
					}
					Iterator<Map<String, String>> it2 = ((ClientTaskConstructor)clientHolder).getOpenUrl().iterator();
					while (it2.hasNext()) {
						Map<String, String> temp = it2.next();
						json = new JSONObject();
						// URLs are rewritten to the app domain before they are sent, and openUrl
						// tasks carry task number 280.
						String urlString = temp.get("urlString") != null  ? LiveUtil.replaceWithCreatorAppDomain(temp.get("urlString")) : temp.get("urlString");
						json.put("urlString", urlString);
						json.put("windowType", temp.get("windowType"));
						json.put("windowSpecificArgument", temp.get("windowSpecificArgument"));
						json.put("FUNCTION_NAME", "openUrl");
						json.put("task", 280);
						resultJSONArray.put(json);
					}
					if(((ClientTaskConstructor)clientHolder).hasReload()) {
						json = new JSONObject();
						json.put("formName", ((ClientTaskConstructor)clientHolder).getReloadFormName());
						json.put("task",DelugeSyntaxes.getClientTaskType("reload"));
						resultJSONArray.put(json);
					}
					if(((ClientTaskConstructor)clientHolder).hasSuccessMessage()){
						json = new JSONObject();
						json.put("FUNCTION_NAME",("SuccessMessage").toUpperCase());
						JSONObject successDetail = new JSONObject();
						successDetail.put("MESSAGE", ((ClientTaskConstructor)clientHolder).getSuccessMessage());
						json.put("fieldValue",successDetail);
						resultJSONArray.put(json);
					}
				}catch (Exception ex) {
					logger.log(Level.SEVERE, "getResponse try clientHolder Exception",ex);
				// errorLine holds the line of the last task handled; add, append, select and
				// deselect tasks reset it to 0.
				referencer.getResultant().setExecException(ExecutionException.getInstance(105, "invalidStatementCause", errorLine>0?"invalidClientStateDet":"invalidClientStateDetWoLine",errorLine));
			}
			
				if(isLoggerNeeded) {
					if (resultantObj.isFailure()) {
						constructErrorLogs(alertAndInfoTasks, resultantObj, form, zcFormField, zcSubFormField,
								formButton, wftype, isApi, referencer);
					}
				}
				// The two arrays are joined as text by cutting the closing bracket of the first
				// and the opening bracket of the second. Example: [a] and [] give [a], and [] and
				// [b] give [b]. When both have entries a comma is inserted, so [a] and [b] give
				// [a,b].
				if (resultJSONArray.length() == 0 || alertAndInfoTasks.length() == 0) {
					resultJSONArray = new JSONArray(
							resultJSONArray.toString().substring(0, resultJSONArray.toString().length() - 1) +
							alertAndInfoTasks.toString().substring(1));
				} else {
					resultJSONArray = new JSONArray(
							resultJSONArray.toString().substring(0, resultJSONArray.toString().length() - 1) + ","
									+ alertAndInfoTasks.toString().substring(1));
				}
		
		}
		return resultJSONArray;
	}

	/**
	 * Loggers become JSON tasks. Form-component and subform actions label them with the field, so
	 * zcFormField must be set for those action types.
	 */
	public static void constructAlertandInfoTasks(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCFormField zcFormField, int wftype) throws Exception {
		if (resultantObj.getLoggers() != null) {
			logger.log(Level.INFO, "getResponse try clientHolder getLoggers");
			if (!DelugeUtil.isFormCompAction(wftype) && !DelugeUtil.isSubFormAction(wftype)) {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getLoggers(), wftype, resultantObj.getRunTimeApp().getAppID());
			} else {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getLoggers(), zcFormField.getLabelName(), wftype, resultantObj.getRunTimeApp().getAppID());
			}
		}
	}

	/**
	 * Adds the error message as the last entry and uploads the error to the app log. The Log entry
	 * of the upload comes from the infoValue of the entry that was last before the message was
	 * added.
	 */
	public static void constructErrorLogs(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, int wftype, Boolean isApi, ExecutionReferencer referencer) throws Exception {
		logger.log(Level.INFO, "getResponse try clientHolder constructErrorLogs");
		int taskCount = alertAndInfoTasks.length();
		JSONObject lastTask = null;
		HashMap ErrorMap = new HashMap<>();
		if (taskCount > 0) {
			lastTask = (JSONObject) alertAndInfoTasks.get(taskCount - 1);
			if (lastTask.has("infoValue")) {
				ErrorMap.put("Log", lastTask.get("infoValue"));
			}
		}
		
		// The app id comes from the run-time app for the form's application.
		Long appID = referencer.getRunTimeApp(form.getApplicationId()).getAppID();
		Long formID = form.getFormId();

		ExecutionException eex = resultantObj.getExecException();
		String headerMsg = "";
		if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
			headerMsg = DelugeExecution.getHeaderMsg(wftype, zcFormField.getLabelName(), Boolean.FALSE);
		} else {
			headerMsg = DelugeExecution.getHeaderMsg(wftype, Boolean.FALSE);
		}
		boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultantObj.getSystemProps(), appID);
		String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
		JSONObject json = new JSONObject();
		// For API calls, the message is reduced to plain text by Jsoup, dropping its markup.
		errorMsg = (isApi != null && isApi) ? Jsoup.parse(errorMsg).text() : errorMsg;
		json.put("message", errorMsg);
		alertAndInfoTasks.put(json);
		uploadLogs(wftype, appID, formID, zcFormField, zcSubFormField, formButton, eex, ErrorMap);
	}

	/**
	 * Upload error logs
	 *
	 * @param wfType
	 * @param appId
	 * @param formId
	 * @param formComponent
	 * @param subFormComponent
	 * @param formButton
	 * @param eex
	 * @param errorMap
	 */
	public static void uploadLogs(int wfType, Long appId, Long formId, ZCFormField formComponent, ZCFormField subFormComponent, Form_Button formButton, Throwable eex, HashMap<String, Object> errorMap) {
		// Sends the error to the log call that fits the action. Button clicks use the button id,
		// field and subform row events use the field id, subform field changes use both ids, and
		// every other action type goes to the form action log. formButton or the matching
		// component must be set for those action types.
		AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(wfType);
		switch (action) {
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
				break;
		}
	}

	/**
	 * Fills the field part of a client task. The form name is always set. The field name, subform
	 * details, row number, sub-field and component type are set only when the task has a field
	 * name. The function name and its task number are always set.
	 */
	public static void fillFieldDetails(JSONObject json, FieldDetails field, ExecutionReferencer referencer, String functionName) throws Exception {
		json.put("formName", field.getFormName());
		if(field.getFieldName() != null) {
			json.put("fieldName", field.getFieldName());
			if(field.isSubForm()) {
				json.put("subFormName", field.getSubFormName());
				json.put("IS_SUBFORM", true);
			}
			// Visibility and enable-state tasks never carry a row number.
			if((field.getRecId() != null) && !functionName.equals("hide") && !functionName.equals("show") && !functionName.equals("enable") && !functionName.equals("disable")){
				json.put("rowNo", field.getRecId());
			}
			if(field.isGroupField() && field.getsubFieldName() != null) {
				json.put("subFieldName", field.getsubFieldName());
			}
			json.put("compType", (Integer) getFieldDetails(field, true, referencer));
		}
		json.put("FUNCTION_NAME", functionName);
		json.put("task", DelugeSyntaxes.getClientTaskType(functionName));
	}

	/**
	 * Turns one subform row's value map into a JSON array of field entries, with one entry per
	 * sub-field for a group field. Every value is formatted as a setvariable value, whatever
	 * functionName says.
	 */
	public static JSONArray fillSubFormData(NViewComponent nviewComp, Map valueMap, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception {
		JSONArray subFormRow = new JSONArray();
		Iterator fieldIter = valueMap.keySet().iterator();
		NView refNView = nviewComp.getRefNView();
		while (fieldIter.hasNext()) {
			String fieldName = (String) fieldIter.next();
			NViewComponent comp = refNView.getNViewCompDetail(fieldName);
			Object subCompValue = valueMap.get(fieldName);
			if (comp.isGroupComponent()) {
				NView groupNView = comp.getRefNView();
				Map groupMap = (Map) subCompValue;
				Iterator iter = groupMap.keySet().iterator();
				while (iter.hasNext()) {
					String subFieldName = (String) iter.next();
					NViewComponent subField = groupNView.getNViewCompDetail(subFieldName);
					Object subFieldValue = groupMap.get(subFieldName);
					JSONObject eachFieldJSON = new JSONObject();
					eachFieldJSON.put("fieldName", fieldName);
					eachFieldJSON.put("subFieldName", subFieldName);
					eachFieldJSON.put("compType", subField.getComponentType());
					fillJsonValue(eachFieldJSON, subField, subFieldValue, errorLine, "setvariable", referencer, form, false);
					subFormRow.put(eachFieldJSON);
				}
			} else {
				JSONObject eachFieldJSON = new JSONObject();
				eachFieldJSON.put("fieldName", fieldName);
				eachFieldJSON.put("compType", comp.getComponentType());
				fillJsonValue(eachFieldJSON, comp, subCompValue, errorLine, "setvariable", referencer, form, false);
				subFormRow.put(eachFieldJSON);
			}

		}

		return subFormRow;
	}

	/**
	 * Filter XSS content from all values in the JSONArray
	 *
	 * @param json
	 * @throws Exception
	 */
	public static void filterXssContent(JSONArray json) throws Exception {
		// Each element is replaced by its filtered string form, so non-string elements come back
		// as strings.
		for (int i = 0; i < json.length(); i++) {
			json.put(i, AppScriptUtil.filterXssContent(json.get(i).toString(), "antisamyfilter_creator"));
		}
	}

	/**
	 * Formats a value for a client task according to the field's kind. Integration fields get an
	 * id and text, subforms get rows keyed by row number, and lookups get record ids and combined
	 * values. Multi-value fields, and any add or append, get arrays; AR fields get model details;
	 * other fields get a string, wrapped in an array except for setvariable. Values for some
	 * component types are filtered for markup or mapped to user names or mail addresses.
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
			List<Map> subDataValues = (List) value;
			ZCForm refForm;
			refForm = form.getFormField(nviewComp.getComponentID()).getRefForm();
			for (Map valueMap : subDataValues) {

				// Each row map must hold rowNo; it is removed so that it is not sent as a field.
				String rowNo = valueMap.remove("rowNo").toString();
				JSONArray eachRow = ExecutionUtil.fillSubFormData(nviewComp, valueMap, errorLine, functionName, referencer, refForm, isPk);

				eachRowObject.put(rowNo, eachRow);
			}
			json.put("fieldValue", eachRowObject);

		} else if (nviewComp.isLookup()) {
			JSONObject retObj = null;
				retObj = Util.getCombinedValue(nviewComp, value, referencer, null, isPk);

			// retObj must not be null, and its recIds, combinedValue and individual_field_value
			// arrays are read directly. When neither new-live check is true, recIds are filtered
			// for add and append.
			Object recIds = retObj.getJSONArray("recIds");
			Object combinedValue = retObj.getJSONArray("combinedValue");
			Object individualValue = retObj.getJSONArray("individual_field_value");
			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
			//Filtering Criteria Values, as it may contain xss contents
			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append"))) {
				filterXssContent((JSONArray) recIds);
			} else {
				// For single-value lookups, setvariable keeps the first id and text, or empty
				// strings when there are none. Select and deselect keep only the last entry.
				// Example: ids [3, 5] for select leave [5].
				if (recIds != null && !nviewComp.isMultiSelectComponent()) {
					if (functionName.equals("setvariable")) {
						if (((JSONArray) recIds).length() > 0) {
							recIds = ((JSONArray) recIds).get(0);
							combinedValue = ((JSONArray) combinedValue).get(0);
						} else {
							recIds = "";
							combinedValue = "";
						}

					} else if (functionName.equals("select") || functionName.equals("deselect")) {
						JSONArray recArray = (JSONArray) recIds;
						JSONArray combinedArray = (JSONArray) combinedValue;
						if (recArray.length() > 0) {
							recIds = new JSONArray();
							combinedValue = new JSONArray();
							((JSONArray) recIds).put(recArray.get((recArray.length()) - 1));
							((JSONArray) combinedValue).put(combinedArray.get((recArray.length()) - 1));
						}
					}
				}
			}
			json.put("fieldValue", recIds);
			json.put("combinedValue", combinedValue);
			json.put("individual_field_value", individualValue);
		} else if (nviewComp.isMultiSelectUsersField() || (nviewComp.isMultiSelectComponent() && !nviewComp.isSubForm()) || functionName.equals("add") || functionName.equals("append")) {
			JSONArray clientVal = null;
			if (value instanceof List) {
				// For a users field, combinedValue holds the user names or mail addresses, while
				// fieldValue keeps the raw values.
				if (nviewComp.isUsersField()) {
					List valueList = new ArrayList<>();
					for (int i = 0; i < ((List) value).size(); i++) {
						valueList.add(getUserID(nviewComp, form, (String)DataTypesUtil.typeCast(((List) value).get(i), DataTypes.DelugeType.STRING, referencer)));
					}
					json.put("combinedValue", DataTypes.convertListToJSONArray(valueList, false, true));
					clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
				} else if (nviewComp.isARField()) {
					ARDetails arDetails = ARDetails.getInstance();
					clientVal = arDetails.getARModelDetails((List) value);
				} else {
					clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
				}
			} else {
				JSONArray temp = new JSONArray();
				if (value != null) {
					temp.put((String)DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer));
				}
				clientVal = temp;
			}
			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
				// Filtering is skipped when either new-live check is true. Because && binds
				// tighter than ||, an add call is otherwise always filtered, and an append call
				// only when the field is not an AR field.
				if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append") && !nviewComp.isARField())) {
					filterXssContent(clientVal);
				}
				json.put("fieldValue", clientVal);
		} else {
			if (nviewComp.isARField()) {
				JSONArray clientVal = null;
				List valueList = null;
				if (value instanceof List) {
					valueList = (List) value;
				} else {
					valueList = new ArrayList<>();
					if (value != null && !value.toString().isEmpty()) {
						valueList.add(value);
					}
				}
				ARDetails arDetails = ARDetails.getInstance();
				clientVal = arDetails.getARModelDetails(valueList);
				json.put("fieldValue", clientVal);
			} else {
				String clientVal = null;
				// Inline fields given a list for select or deselect keep only its last element.
				if(nviewComp.isInlineComponent() && (value instanceof List) && (functionName.equals("select") || functionName.equals("deselect"))){
					List val = (List) value;
					value = val.get(val.size()-1);
				}
				clientVal = (String) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer);
				if(nviewComp.isNotesComponent() && clientVal != null)
				{
					clientVal = LiveUtil.replaceWithCreatorAppDomain(clientVal);
				}
				if (functionName.equals("select") || functionName.equals("setvariable") || functionName.equals("selectall") || functionName.equals("deselectall") || functionName.equals("deselect")) {
					// Component types 14 and 24 are filtered for markup. Type 30 gets the user
					// name or mail address in combinedValue; for a subform field, the subform's
					// referenced form is used to find the field.
					if (json.getInt("compType") == 14 || json.getInt("compType") == 24) {
						clientVal = AppScriptUtil.filterXssContent(clientVal, "antisamyfilter_creator");
					}
					if (json.getInt("compType") == 30) {
						if (json.has("IS_SUBFORM") && json.get("IS_SUBFORM").equals(Boolean.TRUE)) {
							ZCFormField zcSubFormAsField = form.getFormField(String.valueOf(json.get("subFormName")));
							form = zcSubFormAsField.getRefForm();
						}
						json.put("combinedValue", getUserID(nviewComp, form, clientVal));
					}
				}
				// setvariable sends a plain string; every other function sends a one-element
				// array.
				if(!functionName.equals("setvariable")){
					JSONArray temp = new JSONArray();
					temp.put(clientVal);
					json.put("fieldValue", temp);
				}else {
					json.put("fieldValue", clientVal);
				}
			}

		}

	}

	/**
	 * Returns the user name or the email id of the user whose id is given in
	 * clientVal, depending on the system lookup template of the field; empty
	 * when neither applies or the lookup fails
	 *
	 * @param nviewComp
	 * @param form
	 * @param clientVal
	 * @return
	 */
	public static String getUserID(NViewComponent nviewComp, ZCForm form, String clientVal) {
		try {
			ZCFormField zcFormField = form.getFormField(nviewComp.getLinkName());
			if (ZCDBFormField.SystemLookUpTemplate.USERNAME.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserName(Long.parseLong(clientVal));
			} else if (ZCDBFormField.SystemLookUpTemplate.EMAILID.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserEmailId(Long.parseLong(clientVal));
			}
		} catch (Exception ex) {
			logger.log(Level.INFO, "Error while getting userID");
		}

		return "";
	}

	/**
	 * Finds the component that a client task refers to in the referencer's form: a subform field
	 * through the subform's referenced form, a group field or its named sub-field, or a plain
	 * field. Returns the component type when isCompTypeNeeded is true, and the component
	 * otherwise. A failure to get the form is only logged, and nview then stays null.
	 */
	public static Object getFieldDetails(FieldDetails field, boolean isCompTypeNeeded, ExecutionReferencer referencer) {
		Long formID = referencer.getRunTimeForm().getFormID();
		NView nview = null;
		NViewComponent returnComp = null;
		try {
			nview = referencer.getSymbolTable().getNView(formID);
		} catch (Exception e) {
			logger.log(Level.INFO, "Error while getting FieldDetails" + e.getMessage());
		}
		if (field.isSubForm()) {
			String fieldName = field.getSubFormName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			NView refForm = nviewComp.getRefNView();
			returnComp = refForm.getNViewCompDetail(field.getFieldName());
		} else if (field.isGroupField()) {
			String fieldName = field.getFieldName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			returnComp = field.getsubFieldName() != null ? nviewComp.getRefNView().getNViewCompDetail(field.getsubFieldName()) : nviewComp;
		} else {
			returnComp = nview.getNViewCompDetail(field.getFieldName());
		}
		if (isCompTypeNeeded) {
			return returnComp.getComponentType();
		} else {
			return returnComp;
		}
	}

	/**
	 * Gets the form component ids of the displayable fields of a subform's reference form
	 * 
	 * @param subformReferenceFormID
	 * @return
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public static List getSubformDisplayableFields(Long subformReferenceFormID) throws DataAccessException, MissingMetaObjectException{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(subformReferenceFormID);
		
		return form.getFormFieldsList().stream().filter(fld -> {
			int compType = fld.getComponentType().getIntValue();
			// Skips composite components and component types 31, 35 and 40
			return (!fld.isCompositeComponent() && compType != 31 && compType != 35 && compType != 40);
		})
		.map(fld -> fld.getFormComponentId())
		.collect(Collectors.toList());
	}

	/**
	 * Runs an on-change, on-load or stateless-button script of a workflow action. The referencer
	 * is built for the action's custom process type, with the field label for on-change actions.
	 * Script fields are then filled on the entity, and the statement, blueprint and time counts
	 * are kept in the workflow context. The data source is closed in finally.
	 */
	public static Resultant executeDelugeScriptOnLoad(ZCForm form, HashMap<String, Object> systemProps, WorkflowContext workflowContext, App_Workflow_Actions wfAction, Long fileID, ZCFormField zcFormField) throws Exception{
		ExecutionReferencer referencer = null;
		try {
			Long scopeid = AppCreatorUtil.getZohoSpaceId();
			String appLinkname = form.getApplication().getApplicationLinkName();
			Resultant resultantObj = null;
			DelugeExecution execution = DelugeExecution.getInstance(scopeid, appLinkname);
			if (WorkflowUtil.isOnChangeAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), zcFormField.getLabelName(), systemProps, workflowContext.getworkflowTempHash());
			} else if (WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), systemProps, workflowContext.getworkflowTempHash());
			}
			referencer.setFileID(wfAction.getCustomProcessId());
			try {
				// Script fields are filled with no row. A failure here is logged and the script
				// still runs.
				DelugeExecution.addScriptFieldsToEntity(referencer, null, form, (Hashtable) workflowContext.getworkflowTempHash());
			} catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::: ", e);
			}
			String script = FilePopulationUtil.generateFileContent(fileID, scopeid, Boolean.valueOf(true), true);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				referencer.getResultant().setTotalStatements(workflowContext.getTotalDelugeLineExecuted());
			}
			Long startTime = System.currentTimeMillis();
			resultantObj = execution.executeScript(null, referencer, script, null, wfAction.getType());
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}
			else{
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
			}
			workflowContext.setBlueprintFunctionStatementCount(resultantObj.getBlueprintFunctionStatementCount());
			
			try {
				// Elapsed time is counted in whole minutes, at 60,000 ms per minute, so 90,000 ms
				// gives 1. It replaces the time stored in the context instead of adding to it.
				Long totalTimeTaken = (System.currentTimeMillis()-startTime)/60000;
				workflowContext.setTotaltimeTaken(  totalTimeTaken  ); 
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN" );
			}
			return resultantObj;
		} finally {
			closeDependencies(referencer);
		}
	}
	
	/**
	 * Hands a field update to the DelugeExecution for this owner and app.
	 */
	public static void executeDelugeScriptOnFieldUpdate(Long ownerZUID, String applink, App_Workflow_Actions wfAction, FormRecordContext formRecordContext, String formCompLink, ZCFormField formComp, int actionTypeInt) throws Exception{
		DelugeExecution execution = DelugeExecution.getInstance(ownerZUID, applink);
		execution.executeOnFormCompUpdate(wfAction, formRecordContext, formCompLink, formComp, actionTypeInt);
	}
	
	/**
	 * Runs a function script on one record. The record is loaded by record link id into an entity
	 * set, and a form referencer is built for action type 101. The script runs as a custom
	 * workflow when argVals is given and as a plain script otherwise. Record changes are synced,
	 * and the data source is closed in finally.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Resultant executeDelugeScriptOnExecuteFunctionScript(String applinkName, String formLinkName, Long recordId, Long fileId, HashMap<String, Object> systemProps, App_Workflow_Actions wfAction, List argVals, int totalDelgueStatementExecuted) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(spaceId + "", applinkName);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		EntitySet entitySet = getEntitySet(formBean, new Long[]{recordId});
		
		DelugeExecution execution = DelugeExecution.getInstance(spaceId, applinkName);
		String script = FilePopulationUtil.generateFileContent(fileId, spaceId, Boolean.valueOf(true), true);
		ExecutionReferencer reference = null;
		try {
			reference = execution.getReferencerBasedForm(Integer.valueOf(101), formLinkName, systemProps, entitySet);
			reference.setFileID(fileId);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				reference.getResultant().setTotalStatements(totalDelgueStatementExecuted);
			}
			Resultant resultant = null;
			if(argVals!=null){
				resultant = executeCustomWorkflow(reference, script, argVals);
			}
			else{
				resultant = executeScript(reference, script);
			}
			doAllSyncronization(resultant);
			return resultant;
		} finally {
			closeDependencies(reference);
		}
	}
	
	/**
	 * Closes the referencer's data source when there is one. A null referencer is ignored, so this
	 * can be called from a finally block even when the referencer was never built.
	 */
	public static void closeDependencies(ExecutionReferencer referencer) throws Exception{
		if(referencer != null && referencer.getDatasource() != null){
			referencer.getDatasource().close();
		}
	}
	
	public static void copyLimits(Resultant srcResultant,Resultant destnResultant){
		copyLimits(srcResultant, destnResultant, false);
	}
	/**
	 * Copies the run counters from one resultant to another: statements, FaaS calls, function-call
	 * statements and blueprint statements. The logger size and limit flag are copied only when the
	 * source has loggers, and the blueprint depth only when not copying to the parent.
	 */
	public static void copyLimits(Resultant srcResultant,Resultant destnResultant, boolean isCopyToParent){
		destnResultant.setTotalStatements(srcResultant.getTotalStatements());
		destnResultant.setFaasFunctionCount(srcResultant.getFaasFunctionCallCount());
		destnResultant.setFunctionCallStatements(srcResultant.getFunctionCallStatements());
		destnResultant.setBlueprintFunctionStatementCount(srcResultant.getBlueprintFunctionStatementCount());
		List<com.zoho.deluge.error.Logger> loggers = srcResultant.getLoggers();
		if(loggers != null && loggers.size() > 0){
			destnResultant.getExecutionReferencer().getWfResult().setCurrentLoggerSize(srcResultant.getExecutionReferencer().getWfResult().getCurrentLoggerSize());
			destnResultant.getExecutionReferencer().getWfResult().setLoggerLimitExceeded(srcResultant.getExecutionReferencer().getWfResult().getLoggerLimitExceeded());
		}
		if(!isCopyToParent){
			destnResultant.setBlueprintFuncDepthCount(srcResultant.getBlueprintFuncDepthCount());
		}
	}
	/**
	 * Folds a nested run's results into the main one: counters through copyLimits, org function
	 * details merged per key and per app link name, and record info. A failure in the new run
	 * overrides, its loggers replace the main ones rather than being appended, and its client
	 * tasks are merged. Example: main {K: {app1: [a]}} and new {K: {app1: [b], app2: [c]}} give
	 * {K: {app1: [a, b], app2: [c]}}.
	 */
	public static void mergeResultants(Resultant mainResultant,Resultant newResultant, boolean isCopyToParent){
		copyLimits(newResultant, mainResultant, isCopyToParent);
		
		HashMap<String, HashMap<String, List<String>>> orgfunc = mainResultant.getOrgFunctionDetails();
		if(orgfunc.isEmpty()){
			// When the main map is empty, the new map's inner maps are stored as they are, so
			// later merges add into the new run's own lists.
			orgfunc.putAll(newResultant.getOrgFunctionDetails());
		}
		else{
			HashMap<String, HashMap<String, List<String>>> orgfuncdets = newResultant.getOrgFunctionDetails();
			for(String eachKey: orgfuncdets.keySet()){
				if(orgfunc.containsKey(eachKey)){
					for(String eachAppLinkname : orgfuncdets.get(eachKey).keySet()){
						if(orgfunc.get(eachKey).containsKey(eachAppLinkname)){
							orgfunc.get(eachKey).get(eachAppLinkname).addAll(orgfuncdets.get(eachKey).get(eachAppLinkname));
						}
						else{
							orgfunc.get(eachKey).put(eachAppLinkname, orgfuncdets.get(eachKey).get(eachAppLinkname));
						}
					}
				}
				else{
					orgfunc.put(eachKey, orgfuncdets.get(eachKey));
				}
			}
		}
		
		Hashtable<String, RecordInfoHolder> recInfo = newResultant.getRecordInfo();
		if(recInfo!=null){
			mainResultant.mergeRecordInfoHolder(recInfo);
		}
		
		if(newResultant.isFailure()){
			mainResultant.setExecException(newResultant.getExecException());
		}
		
		mainResultant.setLoggers(newResultant.getLoggers());
		
		mainResultant.getClientHolder().mergeClientHolder(newResultant.getClientHolder());
	}

	/**
	 * Builds a form referencer from template vars, like getReferencerObject, and calls
	 * addScriptFieldsToEntity with the row. The caller must close the returned referencer.
	 */
	private static ExecutionReferencer getReferencerObjectForFormula(ZCForm form, Row tableRow, Hashtable workflowTempVars,
			int actionTypeInt) throws Exception {
		DelugeAppBean appBean = getAppBean (workflowTempVars.get("System.adminZUID").toString(), form.getApplication().getApplicationLinkName());
		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(form, workflowTempVars, Integer.valueOf(actionTypeInt));
		LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt), getSystemPropertiesMap(workflowTempVars));
		updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		ExecutionReferencer referencer = null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
		referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external, clientinterface,qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
		DelugeExecution.addScriptFieldsToEntity(referencer,tableRow,form,workflowTempVars);
		return referencer;
	}
	
	/**
	 * All the work happens while the referencer is built, where addScriptFieldsToEntity runs with
	 * the row; afterwards only the data source is closed. With a record context, its form and
	 * template vars replace the ones passed in.
	 */
	public static void calculateFormula(FormRecordContext formRecordContext, Row tableRow, int actionTypeInt, ZCForm form, Hashtable workflowTempVars) throws Exception{
		ExecutionReferencer reference = null;
		try{
			if (formRecordContext != null) {
				LiveUpdateContext mainContext = formRecordContext.getMainContext();
				form = mainContext.getForm();
				reference = getReferencerObjectForFormula(form, tableRow, formRecordContext.getWorkflowTemplateVars(), actionTypeInt);
			} else {
				reference = getReferencerObjectForFormula(form, tableRow, workflowTempVars, actionTypeInt);
			}
		}finally{
			closeDependencies(reference);
		}
	}
	
	/**
	 * Builds the entity set for action type 12 from the context's updated row. Each composite
	 * field with a stored key is reloaded from its table, given a new temporary key from
	 * getGroupFieldPK, and added to the group form. The main entity's column is then switched to
	 * that new key.
	 */
	private static EntitySet getEntitySetBasedForm(FormRecordContext formrecordContext, int actionTypeInt, LiveAppData runTimeApp) throws Exception {
		 DelugeAppBean appBean = getAppBean (formrecordContext);
		 ZCForm form = formrecordContext.getMainContext().getForm();
		 EntitySet updatedEntitySet = new EntitySet();
		 Row updatedRow =  formrecordContext.getUpdatedRow();
	    Entity entity =  Util.convertRowToEntity(updatedRow, form.getPKColumnName());
	    DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(form.getFormLinkName());
	    NView nview = (NView) formBean;
	    Iterator<ZCFormField> comps = form.getCompositeFields().iterator();
	    while (comps.hasNext()) {
	    	ZCFormField field = comps.next();
	    	if (field != null) {
	    		String compName = field.getLabelName();
				logger.log(Level.INFO, "---compName--- {0}", compName);
	    		NViewComponent nviewComp = nview.getNViewCompDetail(compName);
	    		Object altPK = entity.getValue(nviewComp.getColumnName());
				logger.log(Level.INFO, "---altPK--- {0}", altPK);
	    		if(altPK!=null) {
	    		com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(nviewComp.getRefNViewTableName()));
	    		qry.addSelectColumn(new Column(null,"*"));
	    		qry.setCriteria(new Criteria(new Column(nviewComp.getRefNViewTableName(), nviewComp.getRefNViewTableName()+"_PK"),altPK,0));
	    		Persistence pers = PopulationUtil.getPersistence();
	    		DataObject dobj = pers.get(qry);
				try {
					logger.log(Level.INFO, "---refTable--- {0}", nviewComp.getRefNViewTableName());
					logger.log(Level.INFO, "---dobj--- {0}", dobj);
				} catch (Exception e) {
					logger.log(Level.INFO, "---Exception caught---");
				}
				Iterator<Row> records = dobj.getRows(nviewComp.getRefNViewTableName());
	    		Entity newEntity = null;
				if (records.hasNext()) {
					Row eachRecord = records.next();
					newEntity = Util.convertRowToEntity(eachRecord, nviewComp.getRefNViewPK());
					Long altPKNew = getGroupFieldPK(runTimeApp, (DelugeFormComponentBean) nviewComp);
					entity.addOrUpdateColumn(nviewComp.getColumnName(), altPKNew);
					newEntity.addOrUpdateColumn(nviewComp.getRefNViewPK(), altPKNew);
					runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
					}
	    		}
				
	    	}
	    }
	    updatedEntitySet.addEntity(entity, Boolean.TRUE);
	    return updatedEntitySet;
	}

	/**
	 * Passes a single row through getValueFromRows and returns the first key, or null when no key
	 * comes back.
	 */
	public static Long getValueFromRow(Row dataRow, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumnsList) {
		List<Row> dataRows = new ArrayList();
		dataRows.add(dataRow);
		List<Long> value = (List) getValueFromRows(dataRows.iterator(), runTimeApp, formBean, formField, selectColumnsList);
		if (!value.isEmpty()) {
			return value.get(0);
		}
		return null;
	}

	/**
	 * Switches to the run-time app of the form's app, then copies every column of each row into an
	 * entity of the group form and adds it to that form, creating the form when it is missing.
	 */
	public static void getValueFromGroupTableRows(Iterator<Row> dataRows, LiveAppData runTimeApp, RunTimeForm runTimeForm, NView nview) {
		runTimeApp = (LiveAppData) runTimeApp.getApp(nview.getAppID());
		String tableName = runTimeForm.getTableName();
		while (dataRows.hasNext()) {
			Row dataRow = dataRows.next();
			List<String> columns = dataRow.getColumns();
			Entity entity = new Entity(runTimeForm.getTableName(), runTimeForm.getTableName()+"_PK");
			for (int i = 0; i < columns.size(); i++) {
				String refCol = (String) columns.get(i);
				Object refValue = dataRow.get(refCol);
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
			}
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

	private static Object getValueFromRows(Iterator<Row> dataRows, NView formBean) {
		List<Object> value = new ArrayList();
		String pkColumnName = formBean.getPk();
		while (dataRows.hasNext()) {
			Row dataRow = (Row) dataRows.next();
			Long pkValue = (Long) dataRow.get(pkColumnName);
			value.add(pkValue);
		}
		return value;
	}

	public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, List<String> selectColumns) {
		return getValueFromRows(dataRows, runTimeApp, formBean, formField, true, selectColumns);
	}

	/**
	 * Adds each row as an entity of the referenced form and returns the rows' keys, skipping rows
	 * whose field value has already been seen. For subform fields, a non-Long key in the entity is
	 * replaced by the negative current time in milliseconds. The app counts as the same when the
	 * form has no app id or the ids match.
	 */
	public static Object getValueFromRows(Iterator<Row> dataRows, LiveAppData runTimeApp, NView formBean, NViewComponent formField, boolean subFormEntity, List<String> selectColumns) {
		List<Object> value = new ArrayList();
		String tableName = formBean.getTableName();
		List valList = new ArrayList();
		while (dataRows.hasNext()) {
			Row dataRow = (Row) dataRows.next();
			if (!valList.contains(dataRow.get(formField.getColumnName()))) {
				valList.add(dataRow.get(formField.getColumnName()));
				String refCol = null;
				// The returned list holds each row's original key value, not this replacement.
				long pk = System.currentTimeMillis() * -1L;
				Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
				for (int i = 0; i < selectColumns.size(); i++) {
					refCol = (String) selectColumns.get(i);
					Object refValue = dataRow.get(refCol);
					if ((formField.isSubForm()) && (refCol.equals(formBean.getPk())) && (!(refValue instanceof Long))) {
						refValue = Long.valueOf(pk);
					}
					entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), refCol, refValue));
				}
				boolean isSameApp = false;
				boolean isFormExist = false;
				if ((formBean.getAppID() == null) || (runTimeApp.getAppID().equals(formBean.getAppID()))) {
					isSameApp = true;
					isFormExist = runTimeApp.containsForm(formBean.getFormID());
				}
				addEntityToForm((DelugeFormComponentBean) formField, entity, runTimeApp, isFormExist, isSameApp, subFormEntity);
				value.add(dataRow.get(formBean.getPk()));
			}
		}
		return value;
	}

	/**
	 * Collects one column's values from the relation table rows whose given column is in value.
	 */
	private static List<Object> getPKValues(String relTableName, String columnName, Object[] value, String pkColumnName) throws DataAccessException {
		Iterator<Row> relRows = getRecord(relTableName, columnName, value, null);
		List<Object> pks = new ArrayList<Object>();
		while (relRows.hasNext()) {
			Row row = relRows.next();
			pks.add(row.get(pkColumnName));
		}
		return pks;
	}
	
	/**
	 * Builds a referencer for an app without a form: a new LiveAppData, system properties with a
	 * fresh execution limit, and a data source linked to the external. The caller must close it
	 * with closeDependencies.
	 */
	public static ExecutionReferencer getReferencerBasedApp(String ownerZUID, String appLinkName, HashMap<String, Object> systemProps) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
		RunTimeApp runTimeApp = new LiveAppData(ownerZUID, appBean.getAppID());
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		updateExecutionLimit((DelugeSystemProps) sysProp, appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null , sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
		ExecutionReferencer referencer =ExecutionReferencer.getInstance(appBean, runTimeApp, null, external, clientinterface, qryInterface,datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()));
		return referencer;
	}
	
	/**
	 * Strips the input. and ZC_INPUT. prefixes, parses the criteria, analyzes it against the form
	 * and then evaluates it. An ExecutionException during evaluation is stored on the resultant,
	 * and null is returned. The passed referencer's data source is closed after the evaluation
	 * step, whether it succeeds or fails; parse and analysis errors are thrown before that try.
	 */
	public static Object evaluateBooleanCriteria(NView refNView, String criteria, ExecutionReferencer reference) throws ExecutionException, Exception{
		CommonTree criteriaTree = null;
		criteria = criteria.replaceAll("input\\.", "");
		criteria = criteria.replaceAll("ZC_INPUT.", "");
		criteriaTree = ParserUtil.parseCriteria(criteria);
		WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(reference);
		analyze.analyzeCriteria(refNView, criteriaTree);
		try{
			EvalExpression booleanCriteriaExecution = EvalExpression.getInstance(reference);
			return booleanCriteriaExecution.evaluateCriteria(criteriaTree);
		}catch (ExecutionException eex) {
			reference.getResultant().setExecException(eex);
			return null;
		}finally {
					closeDependencies(reference);
		}
	}

	/**
	 * Builds a filter Criteria from a criteria file's cached script tree. Each entry of
	 * paramDetails becomes a local variable in the workflow result before the tree is analyzed and
	 * evaluated. A null file id throws an exception. Errors are logged and rethrown, and the data
	 * source is closed in finally.
	 */
	public static Criteria getCachedCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,HashMap<String,Object> paramDetails) throws Exception
	{
		String sharedBy = (String)workflowTempHash.get("sharedBy");
		ExecutionReferencer referencer=null;
		try
		{
			if(criteriaFileID == null)
			{
				throw new Exception("Invalid Criteria");
			}
			HashMap<String,Object> systemProps = getSystemPropertiesMap(workflowTempHash);
			referencer=getReferencerBasedApp(sharedBy, appLinkName,systemProps);
			if(paramDetails!=null)
			{
				WorkflowResult wfresult=referencer.getWfResult();
				Iterator<String> paramitr=paramDetails.keySet().iterator();
				while(paramitr.hasNext())
				{
					String eachParam=paramitr.next();
					Object eachParValue=paramDetails.get(eachParam);
					wfresult.addVariable(eachParam, new LocalValueObject(eachParValue));
				}
			}
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			NView refNView = referencer.getSymbolTable().getNView(formLinkName);
			WorkflowAnalyzer analyze = WorkflowAnalyzer.getInstance(referencer);
			CommonTree criteriaTree = null;
			try
			{
			 criteriaTree = MetaManagerBeanImpl.getInstance().getScriptTree(criteriaFileID);
			 analyze.analyzeCriteria(refNView, criteriaTree);
			}
			catch(Exception ex)
			{
				throw ex;
			}
			Criteria ct = evalExpr.getCriteria(refNView, criteriaTree,CriteriaUtil.CriteriaContext.FILTER);
			return ct;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}
		finally
		{
			closeDependencies(referencer);
		}
	}
	
	/**
	 * Reads the criteria file for the current space, strips the input. and ZC_INPUT. prefixes and
	 * the on-premise tags, and parses the result into a tree.
	 */
	public static CommonTree getCriteriaTree(Long criteriaFileID)throws Exception {
		String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID, AppCreatorUtil.getZohoSpaceId());
		criteriaString = criteriaString.replaceAll("input\\.", "");
		criteriaString = criteriaString.replaceAll("ZC_INPUT.", "");
		criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
		return ParserUtil.parseCriteria(criteriaString);
	}
	
	/**
	 * Builds a Criteria from a file for a form link name, reusing the referencer passed in or
	 * building an app-level one. The referencer is closed in finally in both cases, including one
	 * passed in by the caller.
	 */
	public static Criteria getCriteria(Long criteriaFileID, Hashtable<String, String> workflowTempHash, String appLinkName, String formLinkName,ExecutionReferencer referencer) throws Exception{
		String sharedBy = (String)workflowTempHash.get("sharedBy");
		try{
			if(criteriaFileID == null){
				return null;
			}
			if (referencer == null) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				referencer = getReferencerBasedApp(sharedBy, appLinkName,systemProps);
			}
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(workflowTempHash.get("sharedBy")));
			criteriaString = WorkFlowInfoImpl.removeTagsForOnPremise(criteriaString);
			Criteria ct = evalExpr.getCriteria(formLinkName, criteriaString);
			return ct;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}
		finally{
			closeDependencies(referencer);
		}
	}
	
	/**
	 * Builds a CPA FieldCriteria for a lookup filter, evaluated against the lookup's referenced
	 * form. When no referencer is passed in, one is built for action type 11: an inline-subform
	 * referencer for inline subforms, a form referencer otherwise. For inline subforms, a script
	 * containing ZC_CRI_INPUT. is rejected with error 103.
	 */
	public static FieldCriteria getCPALookupFilterCriteria(Long criteriaFileID, Hashtable<String, Object> workflowTempHash, String appLinkName, ZCForm mainform, ZCForm lookupRefForm, ExecutionReferencer referencer) throws Exception{
		String sharedBy = (String)workflowTempHash.get("sharedBy");
		try{
			if(criteriaFileID == null){
				return null;
			}
			String criteriaString =  FilePopulationUtil.generateFileContent(criteriaFileID, Long.valueOf(sharedBy), true, true);
			if (referencer == null) {
				HashMap<String, Object> systemProps = getSystemPropertiesMap(workflowTempHash);
				// A new DelugeExecution is constructed here, rather than taken from getInstance.
				DelugeExecution delugeExec = new DelugeExecution(Long.parseLong(sharedBy),appLinkName);
				if(mainform.isInlineSubForm()){
					if(criteriaString.contains("ZC_CRI_INPUT.")){
						throw ExecutionException.getInstance(103, "dynamicCriteriaExcep", "inputPrefixInAdvLookup", -1);
					}
					DelugeAppBean symbolTable = (DelugeAppBean)BeanCreationUtil.getAppBean(sharedBy, appLinkName);
					DelugeFormBean mainFormBean =  (DelugeFormBean) symbolTable.getNView(mainform.getFormId());
					referencer = delugeExec.getReferencerForInlineSubForm(11, mainFormBean, systemProps,workflowTempHash);
				}
				else{
					referencer = delugeExec.getReferencerBasedForm(Integer.valueOf(11), mainform.getFormLinkName(), systemProps,workflowTempHash);
				}
				
			}
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			DelugeFormBean lookupRefFormBean = (DelugeFormBean) BeanCreationUtil.getFormBean(sharedBy, lookupRefForm, true);
			FieldCriteria ct = (FieldCriteria) evalExpr.getCriteria(lookupRefFormBean,criteriaString,true);
			return ct;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Unable to create view base criteria " + e.getMessage(), e);
			throw e;
		}
		finally{
			closeDependencies(referencer);
		}
	}
}
