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

public class ExecutionUtil {
	/**
	 * Records go to the logger named after EvalFunction, not after this class.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	public static Resultant executeDelugeScriptOnLoadC4(String zuid, String applink,String formName, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, int actionType) throws ExecutionException, Exception {

		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);

		Resultant resultant = execution.executeOnLoadAction(formName, actionType, systemProps, workflowTempHash);

		return resultant;
	}
	
	public static String getGeneratedJS(Resultant resultant, Long appID, String formLinkName, String fcName,
			String sfcName, int actionType, HashMap<String, Object> sysProps, Map<String, Object> formDetails) throws Exception {
		// The admin ZUID may be a Long or a numeric string, since it is parsed from toString(). If
		// the key is missing, a NullPointerException is thrown.
		Long zuid = Long.valueOf(sysProps.get("System.adminZUID").toString());
		String applink = sysProps.get("System.appname").toString();
		DelugeExecution.getInstance(zuid, applink);
		return DelugeExecution.getGeneratedJS(resultant, appID, formLinkName, fcName, sfcName, actionType, sysProps,
				formDetails);
	}

	public static Resultant executeDelugeScriptOnUserInputC4(String zuid, String applink,String formLinkName,
			String fieldLinkName, String sfcLinkName, HashMap<String, Object> systemProps,
			Map<String, Object> workflowTempHash, int actionType) throws ExecutionException, Exception {
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeFormOrSubFormCompAction(formLinkName, fieldLinkName, sfcLinkName,
				systemProps, workflowTempHash, actionType);

		return resultant;
	}
	
	public static Resultant executeWFPageScript(String zuid, String applink,String viewLinkName, HashMap<String, Object> systemProps, List<Object> argVals) throws ExecutionException, Exception{
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeWorkflowPage(viewLinkName, systemProps, argVals);
		return resultant;
	}

	public static Resultant executeWFPageScript(String zuid, String applink,Long workflowId, HashMap<String, Object> systemProps, List<Object> argVals, int noOfStatementsExecuted) throws ExecutionException, Exception{
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeWorkflowPage(workflowId, systemProps, argVals,noOfStatementsExecuted);
		return resultant;
	}

	public static Resultant executeDelugeScriptOnCustomFunction(Long zuid, String applink, Long functionid,HashMap<String, Object> systemProps, List<Object> argVals)throws ExecutionException, Exception {
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		Resultant resultant = execution.executeFunction(functionid, systemProps, argVals);
		return resultant;
	}

	/**
	 * The referencer is chosen in this order: a non-null spaceId comes first, then an app-level
	 * referencer when both entitySet and formName are null, and otherwise one built from the form
	 * with action type 101.
	 */
	public static Resultant executeDelugeScriptOnScheduleApprovalOrCustomScript(Long zuid,Long spaceId,String applink, HashMap<String, Object> systemProps,  Long fileID, String customscript, String formName, EntitySet entitySet, int totalDelugeLineExecuted, int bpStatementCount, int bpFunctionDepthCount)throws ExecutionException, Exception {
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		ExecutionReferencer referencer = null;
		try {	
			if (spaceId != null) {
				// spaceId is passed where the other branch passes the ZUID, as a string.
				referencer = ExecutionUtil.getReferencerBasedApp(spaceId+"", applink, systemProps);
				((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			}else if(entitySet == null && formName == null) {
				referencer = ExecutionUtil.getReferencerBasedApp(zuid+"", applink, systemProps);
				((DelugeImpl)referencer.getExternal()).setCustomWorkflow(true);
			}
			else {
				referencer = execution.getReferencerBasedForm(101, formName, systemProps, entitySet);
			}
			// The total-statement count is carried over only when the new workflow limit is on.
			// The blueprint counts below are always set.
			if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
				referencer.getResultant().setTotalStatements(totalDelugeLineExecuted);
			}
			referencer.getResultant().setBlueprintFunctionStatementCount(bpStatementCount);
			referencer.getResultant().setBlueprintFuncDepthCount(bpFunctionDepthCount);
			
			referencer.setFileID(fileID);
			((DelugeImpl)referencer.getExternal()).markAsSchedule();
			Resultant resultant = executeScript(referencer, customscript);
			// Synchronization also runs when the script failed with an ExecutionException, because
			// executeScript returns the resultant in that case instead of throwing.
			doAllSyncronization(resultant);
			return resultant;
		}
		finally {
			closeDependencies(referencer);
		}

	}

	/**
	 * A code-123 ExecutionException carries its details in the trace JSON under "errorKey",
	 * "arguments" and "appId". These keys are removed from the trace so that what remains, plus
	 * "errorMsg", is what goes to the integration log. If there is no "errorKey", the original
	 * exception is returned unchanged.
	 */
	private static ExecutionException getConnectionException(ExecutionException eex ,int compType,String compName) {
		JSONObject object=eex.getTrace();
		if(object.has("errorKey")) {
			ValidationException.ValidationErrorKey errorKey=(ValidationException.ValidationErrorKey)object.remove("errorKey");
			ValidationException validationException=new ValidationException(errorKey);
			validationException.setArguments((String[])object.remove("arguments"));
			validationException.setAppId((Long)object.remove("appId"));

			// The message built with true goes into the returned exception, and the one built with
			// false is the one logged. The new exception keeps code 123 and the line of the
			// original.
			String errorMsg=validationException.getI18nMessage(compType, true);
			object.put("errorMsg", validationException.getI18nMessage(compType, false));
			AppLogsUtil.integrationLog(validationException.getAppId(), object);
			return ExecutionException.getInstance(123, errorMsg, errorMsg,eex.getLine());
		}
		return eex;
	}
	/**
	 * An ExecutionException is not thrown from here: it is stored on the referencer's resultant,
	 * and that resultant is returned, so callers must check it for an exception. Any other
	 * exception is logged, recorded in the form action log and then rethrown.
	 */
	public static Resultant executeScript(ExecutionReferencer referencer, String script) throws Exception {

	
		try {
			ExecutionBean executionBean = ((ExecutionBean) BeanUtil.lookup("ExecutionBean"));
			Resultant resultant= executionBean.execute(referencer, script);
			return resultant;
		} catch (ExecutionException eex) {
			if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
				referencer.getResultant().setExecException(getConnectionException(eex, 16, "Workflow Name"));
			}
			else {
				referencer.getResultant().setExecException(eex);
			}
			return referencer.getResultant();
		} catch (Exception ex) {
			// Building the message reads the admin ZUID, the run-time app and the file ID. If any
			// of these throws, the INFO message below is logged instead, and the original
			// exception is still rethrown.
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
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),
					referencer.getRunTimeForm().getFormID(),
					AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,
					new HashMap<String, Object>());
			throw ex;
		}
	}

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
	 * The custom-workflow flag must be set on the external interface before execution starts. The
	 * function is run with a null name.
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

	public static Resultant executeCustomActionWorkflow(Long fileId, HashMap<String, Object> systemProps, Map<String, Object> workflowTempHash, List<Object> argVals) throws Exception {
		// These casts require the admin ZUID to be stored as a Long and the app name as a String.
		// A numeric string here throws ClassCastException.
		Long sharedByZuid = (Long) systemProps.get("System.adminZUID");
		String appLinkName = (String) systemProps.get("System.appname");
		// A result of 0 means the given fileId is used as is.
		Long fileID = FilePopulationUtil.getFileID(fileId);
		if (fileID.equals(0L)) {
			fileID = fileId;
		}
		String script = FilePopulationUtil.generateFileContent(fileID, sharedByZuid, true, true);
		if (fileID.equals(0L)) {
			fileID = fileId;
		}
		DelugeAppBean symTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedByZuid + "", appLinkName);	
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(sharedByZuid + "", symTable);
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		ExternalInterface external = DelugeImpl.getInstance(sysProp);
		// No form ID is given because a custom action workflow runs at app level, not against a
		// form.
		ClientInterface clientinterface = new ClientInterfaceImpl(symTable.getAppID(), null, sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		Resultant resultant = null;
		// The data source closes at the end of this block, before doAllSyncronization runs on the
		// resultant.
		try(DataSource datasource = new DataSourceImpl(symTable, (DelugeImpl) external)){
			((DelugeImpl)external).setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(symTable, runTimeApp, null, external, clientinterface, qryInterface, datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
			resultant = executeCustomWorkflow(referencer, script, argVals);
		}
		doAllSyncronization(resultant);
		return resultant;
	}
	

	public static Resultant executeCustomScript(String script, HashMap<String, Object> systemProps) throws Exception {
		MickyImpl qryInterface = new MickyImpl();
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		Resultant resultant=null;
		// The data source is closed when this block ends, which is before the resultant is
		// returned.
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

	public static DelugeAppBean getAppBean(FormRecordContext formrecordContext) throws Exception{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		String adminUser = mainContext.getSharedBy();
		return BasicExecutionUtil.getAppBean(adminUser, mainContext.getApplication().getApplicationLinkName());
	}

	public static DelugeAppBean getAppBean(String sharedBy, String appLinkName) throws Exception{
		return BasicExecutionUtil.getAppBean(sharedBy, appLinkName);
	}

	
	/**
	 * The result is a Resultant returned as Object. The referencer's dependencies are closed even
	 * when the script throws.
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
	 * Builds a form-level referencer from a live update context. The data source is not closed
	 * here; it is handed over inside the returned referencer.
	 */
	public static ExecutionReferencer getReferencerObject(FormRecordContext formrecordContext, Row tableRow, int actionTypeInt) throws Exception {
	
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		
		ZCForm form = mainContext.getForm();

		DelugeAppBean appBean = getAppBean(formrecordContext);

		CreatorDelugeDataSource liveDataObj = DelugeExecution.getInputValuesEntity(formrecordContext, actionTypeInt);

		LiveAppData runTimeApp = (LiveAppData) liveDataObj.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveDataObj.getDelugFileSource();

		SystemProperties sysProp = DelugeSystemProps.getInstance(actionTypeInt, getSystemPropertiesMap(mainContext.getBaseContext(), appBean.getAppLinkName()));
		// Execution limits are applied to the system properties before the external interface is
		// built on them.
		updateExecutionLimit((DelugeSystemProps) sysProp, appBean);

	
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);

		ExecutionReferencer referencer = null;
	
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), form.getFormId(),
				sysProp.getAdminZuID());

		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);

		// Only action type 12 gets an entity set built from the form record context. Every other
		// action type gets a referencer without one.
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

		// Script fields can only be added after the referencer exists, because they are added to
		// its entity.
		DelugeExecution.addScriptFieldsToEntity(referencer, tableRow, mainContext.getForm(),  formrecordContext.getWorkflowTemplateVars());
		
		return referencer;

	}
}
