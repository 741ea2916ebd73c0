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

/**
 * Static entry points that resolve a DelugeExecution or build an ExecutionReferencer, then run
 * Deluge scripts through the ExecutionBean.
 */
public class ExecutionUtil {

	/**
	 * Records from this class are logged under the EvalFunction logger name.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	public static Resultant executeDelugeScriptOnLoadC4(String zuid,
			String applink, String formName,
			HashMap<String, Object> systemProps,
			Map<String, Object> formDetails,int actionType) throws Exception {
		// A zuid that is not a valid long throws NumberFormatException before any execution.
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeOnLoadAction(formName,actionType, systemProps, formDetails);
		return resultant;
	}

	public static String getGeneratedJS(Resultant resultantObj, Long appID, String formLinkName,String fcName,String sfcName,int actionType,HashMap<String, Object> sysProps,Map<String, Object> formDetails) throws Exception
	{
		// System.adminZUID and System.appname must be present; a missing key fails with a
		// NullPointerException and a non-numeric zuid with NumberFormatException.
		Long zuid = Long.valueOf(sysProps.get("System.adminZUID").toString());
		String applink = sysProps.get("System.appname").toString();
		// The instance is not kept. This call is made for the same owner and app before the static
		// getGeneratedJS runs.
		DelugeExecution.getInstance(zuid, applink);

		return DelugeExecution.getGeneratedJS(resultantObj, appID, formLinkName,fcName,sfcName,actionType,sysProps,formDetails);
	}

	public static Resultant executeDelugeScriptOnUserInputC4(String zuid,
			String applink, String formName,String componentName,String subformName,
			HashMap<String, Object> systemProps,
			Map<String, Object> formDetails,int actionType) throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeFormOrSubFormCompAction(formName,componentName, subformName, systemProps, formDetails, actionType);
		return resultant;
	}

	public static Resultant executeWFPageScript(String zuid, String applink,
			String viewLinkName, HashMap<String, Object> systemProps,List<Object> argVals)
			throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeWorkflowPage(viewLinkName,
				systemProps, argVals);
		return resultant;
	}
	public static Resultant executeWFPageScript(String zuid, String applink,
			Long workflowId, HashMap<String, Object> systemProps,List<Object> argVals,int noOfStatementsExecuted)
			throws Exception 
			{
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(zuid), applink);
		Resultant resultant = execution.executeWorkflowPage(workflowId,systemProps, argVals,noOfStatementsExecuted);
		return resultant;	
			}

	public static Resultant executeDelugeScriptOnCustomFunction(Long zuid,String applink, Long functionid,
			HashMap<String, Object> systemProps,List<Object> argVals) throws Exception
			{
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		Resultant resultant = execution.executeFunction(functionid, systemProps, argVals);
		return resultant;
			}
	public static Resultant executeDelugeScriptOnScheduleApprovalOrCustomScript(Long zuid, 
			Long spaceId, String applink, HashMap<String, Object> systemProps,
			Long fileID, String script, String formLinkName,EntitySet entitySet,int totalDelugeLineExecuted) throws Exception 
	{
		DelugeExecution execution = DelugeExecution.getInstance(zuid,applink);
		ExecutionReferencer referencer = null;
		// A space id takes precedence and keys the app referencer by the space. With neither an
		// entity set nor a form name, the app referencer is keyed by the owner zuid. Only these
		// two branches mark the run as a custom workflow.
		if(spaceId != null)
		{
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
			// Any entity set or form name leads to a form-based referencer. The formLinkName
			// passed to it may still be null when only entitySet is given.
			referencer = execution.getReferencerBasedForm(Integer.valueOf(101),formLinkName, systemProps,entitySet);
		}
		// The statement count already used is carried over only when the new workflow limit is on.
		// Otherwise counting starts from the resultant's own value.
		if(WorkflowUtil.isNewWorkflowLimitEnabled())
		{
			referencer.getResultant().setTotalStatements(totalDelugeLineExecuted);
		}
		// The file id is set before execution so that the failure log in executeScript can report
		// it.
		referencer.setFileID(fileID);
		Resultant resultant = executeScript(referencer, script);
		// This also runs when a script error was recorded, because executeScript returns the
		// resultant in that case.
		doAllSyncronization(resultant);
		return resultant;

	}

	/**
	 * Turns a connection error whose trace carries "errorKey" into an ExecutionException with a
	 * localized message. It removes errorKey, primaryEntityName and appId from the original
	 * exception's trace, so that trace changes too. A trace without errorKey is returned
	 * unchanged.
	 */
	private static ExecutionException getConnectionException(ExecutionException eex, int compType, String compName) {
		JSONObject object = eex.getTrace();
		if(object.has("errorKey"))
		{
			ValidationException.ValidationErrorKey errorKey = (ValidationException.ValidationErrorKey) object.remove("errorKey");
			ValidationException validationException = new ValidationException(errorKey);
			validationException.setConnectionName((String)object.remove("primaryEntityName"));
			validationException.setAppId((Long)object.remove("appId"));
			// The message built with true becomes the text of the returned exception. The trace
			// that goes to the integration log gets the variant built with false.
			String errorMsg = validationException.getI18nMessage(compType,true);
			object.put("errorMsg", validationException.getI18nMessage(compType,false));
			AppLogsUtil.integrationLog(validationException.getAppId(), object);
			// Code 123 and the original script line are kept, so callers still see a connection
			// error at the same line.
			return ExecutionException.getInstance(123,errorMsg,errorMsg,eex.getLine());
		}
		return eex;
	}

	public static Resultant executeScript(ExecutionReferencer referencer,String script) throws Exception 
	{

		try
		{
			// The bean is looked up on every call rather than cached.
			ExecutionBean executionBean =  (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = executionBean.execute(referencer, script);
			return resultant;
		}
		catch(ExecutionException eex)
		{
			// Error code 123 marks a connection error. Workflows pass component type 16 and pages
			// pass 15 when the localized message is built.
			if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123)
			{
				referencer.getResultant().setExecException(getConnectionException(eex, 16, "Workflow Name"));
			}
			else
			{
				referencer.getResultant().setExecException(eex);
			}
			// ExecutionException is not rethrown here. It is recorded on the referencer's
			// resultant and that resultant is returned, so callers must check it for an exception.
			return referencer.getResultant();
		}
		catch(Exception ex)
		{
			// Building the log message is wrapped so that a failure while reading owner, app or
			// file details only logs at INFO. Control still reaches formActionLog and the rethrow.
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
				logger.log(Level.INFO,"Error while executing script in "+referencer.getExternal().getSystemProperties().getActionType()+" action \n"+ex.getMessage());
			}
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String, Object>());
			// Failures other than script errors are rethrown unchanged after logging.
			throw ex;
		}
	}

	public static Resultant executeWorkflowPageScript(ExecutionReferencer referencer,String script,List<Object> argVals) throws Exception 
	{

		try
		{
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
			return referencer.getResultant();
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
				// The log includes the full script text and stack trace.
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
		// The owner zuid must be stored as a Long here, otherwise the cast throws. getGeneratedJS
		// instead accepts any value whose text parses as a long.
		Long sharedByZuid = (Long) systemProps.get("System.adminZUID");
		String appLinkName =  (String) systemProps.get("System.appname");

		Long fileID = FilePopulationUtil.getFileID(fileId);
		// A 0 from getFileID means there is no mapped id, so the id passed in is used as is.
		if(fileID.equals(0L))
		{
			fileID = fileId;
		}
		String script = FilePopulationUtil.generateFileContent(fileID, sharedByZuid, Boolean.valueOf(true), true);
		if(fileID.equals(0L))
		{
			fileID = fileId;
		}
		DelugeAppBean symTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedByZuid+"",appLinkName);
		RunTimeApp runTimeApp  = BasicExecutionUtil.getRunTimeApp(sharedByZuid+"", symTable);

		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		ExternalInterface external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(symTable.getAppID(),null,sysProp.getAdminZUID());
		MickyImpl qryInterface = new MickyImpl();
		// The referencer is built without a form. Only the app, external interface, client
		// interface and query interface are set.
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(symTable,runTimeApp, null, external,clientinterface ,qryInterface);
		Resultant resultant = executeCustomWorkflow(referencer,script,argVals);
		doAllSyncronization(resultant);
		return resultant;
	}
	public static Resultant executeCustomScript(String script,HashMap<String, Object> systemProps) throws Exception 
	{
		MickyImpl qryInterface = new MickyImpl();
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		// The referencer carries only the external and query interfaces; app bean, runtime app,
		// form and client interface are null.
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(null,null,null,external,null,qryInterface);

		try
		{
			ExecutionBean executionBean =  (ExecutionBean) BeanUtil.lookup("ExecutionBean");
			Resultant resultant = executionBean.executeCustomScript(referencer, script);
			return resultant;
		}
		catch(ExecutionException eex)
		{
			// Unlike executeScript, this entry point rethrows script errors instead of recording
			// them on a resultant. Connection errors with code 123 are still converted first.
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
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex,new HashMap<String, Object>());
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
			// Script errors from lookup criteria are rethrown untouched, with no connection-error
			// conversion and no logging.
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
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		String adminUser = mainContext.getSharedBy();
		DelugeAppBean appBean = BasicExecutionUtil.getAppBean(adminUser, mainContext.getApplication().getApplicationLinkName());
		return appBean;
		
	}
	
	public static DelugeAppBean getAppBean(String sharedBy,String appLinkName) throws Exception {
		
		DelugeAppBean appBean = BasicExecutionUtil.getAppBean(sharedBy, appLinkName);
		return appBean;
		
	}

	/**
	 * The Resultant is returned typed as Object. Script errors are recorded on it rather than
	 * thrown.
	 */
	public static Object evalExpression(Integer actionType,ZCForm form,HashMap<String, Object> systemProps,HashMap<String, Object> workflowTempHash,String script) throws Exception
	{
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZUID().toString();
		String appLink = form.getApplication().getApplicationLinkName();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		ExecutionReferencer reference = execution.getReferencerBasedForm(actionType, form.getLinkName(), systemProps, workflowTempHash);

		return executeScript(reference, script);
	}
	public static ExecutionReferencer getReferencerObject(FormRecordContext formrecordContext,Row tableRow,int actionTypeInt) throws Exception 
	{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		ZCForm form = mainContext.getForm();
		DelugeAppBean appBean = getAppBean(formrecordContext);
		LiveAppData runTimeApp = (LiveAppData) DelugeExecution.getInputValuesEntity(formrecordContext,Integer.valueOf(actionTypeInt));
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt),getSystemPropertiesMap(mainContext.getBaseContext(), appBean.getAppLinkName()));
		
		// The execution limit is applied to the system properties before they are handed to
		// DelugeImpl. This relies on getInstance returning a DelugeSystemProps.
		updateExecutionLimit((DelugeSystemProps) sysProp,appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ExecutionReferencer referencer =  null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(),form.getFormId(),sysProp.getAdminZUID());
		MickyImpl qryInterface = new MickyImpl();
		// Action type 12 gets a referencer with an extra entity set built for the form. All other
		// action types use the plain constructor.
		if(actionTypeInt == 12)
		{
			EntitySet updatedEntitySet = getEntitySetBasedForm(formrecordContext, actionTypeInt, runTimeApp);
			referencer = ExecutionReferencer.getInstance(appBean,runTimeApp, runTimeApp.getForm(form.getFormId()), external,clientinterface ,qryInterface, updatedEntitySet);
			
		}
		else
		{
			referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external,clientinterface ,qryInterface);
		}
		// Script fields are added after the referencer exists, because they are added through it.
		DelugeExecution.addScriptFieldsToEntity(referencer,tableRow,mainContext.getForm(),formrecordContext.getWorkflowTemplateVars());
		return referencer;
	}

	/**
	 * Builds a referencer for formula calculation from the workflow template variables instead of
	 * a live-update context.
	 */
	private static ExecutionReferencer getReferencerObjectForFormula(ZCForm form,Row tableRow,Hashtable workflowTempVars,int actionTypeInt) throws Exception
	{
		// workflowTempVars must hold System.adminZUID; a missing key yields null and a
		// NullPointerException on toString.
		DelugeAppBean appBean = getAppBean(workflowTempVars.get("System.adminZUID").toString(), form.getApplication().getApplicationLinkName());
		LiveAppData runTimeApp = (LiveAppData) DelugeExecution.getInputValuesEntity(form, workflowTempVars,Integer.valueOf(actionTypeInt));
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt),getSystemPropertiesMap(workflowTempVars));
		
		updateExecutionLimit((DelugeSystemProps) sysProp,appBean);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ExecutionReferencer referencer =  null;
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(),form.getFormId(),sysProp.getAdminZUID());
		MickyImpl qryInterface = new MickyImpl();

		referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(form.getFormId()), external,clientinterface ,qryInterface);

		DelugeExecution.addScriptFieldsToEntity(referencer,tableRow,form,workflowTempVars);
		return referencer;
	}

	/**
	 * When formRecordContext is given, the form and workflowTempVars arguments are ignored in
	 * favour of the context's own. Otherwise both must be non-null.
	 */
	public static void calculateFormula(FormRecordContext formRecordContext,Row tableRow, int actionTypeInt,ZCForm form,Hashtable workflowTempVars) throws Exception {
		if(formRecordContext != null)
		{
			LiveUpdateContext mainContext = formRecordContext.getMainContext();
			form = mainContext.getForm();
			// The returned referencer is discarded; only the work done while building it matters
			// here.
			getReferencerObjectForFormula(form,tableRow,formRecordContext.getWorkflowTemplateVars(),actionTypeInt);
		}
		else
		{
			getReferencerObjectForFormula(form, tableRow, workflowTempVars,actionTypeInt);
		}
	}
}
