/*
 * Static entry points that run scripts through the ExecutionBean found via BeanUtil and evaluate
 * criteria through EvalExpression. The execute methods share one pattern: record a start time,
 * delegate, and on an ExecutionException store the possibly corrected exception on the
 * referencer's Resultant and return that Resultant instead of throwing. Any other exception is
 * logged with owner, app and workflow context, written to the app logs and rethrown. Timing stats
 * are logged in every case. executeCustomScript builds its own referencer and throws the script
 * error instead, and executeLookupCriteria rethrows it unchanged and records no stats. The
 * criteria methods are thin wrappers that differ in taking a form bean or a link name and in
 * requesting field criteria.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeExecuteScript;
import com.zoho.deluge.bean.ExecutionBean;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.execute.TransactionLayer;
import com.zoho.deluge.query.SelectQuery;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeInterpreter{
	private static final Logger LOGGER = Logger.getLogger(DelugeInterpreter.class.getName());

	public static final String NEW_LINE = "\n";

	/**
	 * On success the bean's own result is returned; on a script error control falls through to
	 * return the referencer's Resultant carrying the exception, so callers must check it for an
	 * error.
	 */
	static Resultant executeScript(ExecutionReferencer referencer,DelugeExecuteScript delugeExecuteScript) throws Exception {
		long startTime = System.currentTimeMillis();
		try{
			return getExecutionBean().execute(referencer, delugeExecuteScript.getScript());
		}catch(ExecutionException eex){
			referencer.getResultant().setExecException(getCorrectedExecException(eex, 16));
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT, referencer), ex);
			printAppLogs(referencer, ex);
			throw ex;
		}finally{
			// A finally block runs on every path, including the rethrow, so the stats line is
			// always written.
			logDelugeStats(referencer, startTime);
		}
		return referencer.getResultant();
	}

	static Resultant executeScript(ExecutionReferencer referencer, String script) throws Exception {
		return executeScript(referencer, new DelugeExecuteScript(script));
	}

	/**
	 * Same pattern as executeScript, but it calls the function entry point with a null third
	 * argument and the given argument values, and it tags errors with the current block.
	 */
	static Resultant executeCustomFunction(ExecutionReferencer referencer,DelugeExecuteScript delugeExecuteScript, List<Object> argVals) throws Exception {
		long startTime = System.currentTimeMillis();
		try{
			return getExecutionBean().executeFunction(referencer, delugeExecuteScript.getScript(), null, argVals);
		}catch(ExecutionException eex){
			// String.valueOf turns a null block name into the text "null" rather than failing.
			eex.setBlockId(String.valueOf(referencer.getCurrentVisualBlockName()));
			referencer.getResultant().setExecException(getCorrectedExecException(eex, 16));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_FUNCTIONS, referencer), ex);
			printAppLogs(referencer, ex);
			throw ex;
		} finally {
			logDelugeStats(referencer, startTime);
		}
		return referencer.getResultant();
	}
	
	/**
	 * Page snippets follow the executeScript pattern but pass 15 instead of 16 when correcting the
	 * exception.
	 */
	static Resultant executePageSnippet(ExecutionReferencer referencer,DelugeExecuteScript script) throws Exception {
		long startTime = System.currentTimeMillis();
		try{
			return getExecutionBean().executeWorkflowPage(referencer, script.getScript());
			
		}catch(ExecutionException eex){
			referencer.getResultant().setExecException(getCorrectedExecException(eex, 15));
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT_PAGES, referencer), ex);
			printAppLogs(referencer, ex);
			throw ex;
		}finally{
			logDelugeStats(referencer, startTime);
		}
		return referencer.getResultant();
	}
	
	/**
	 * No caller referencer exists here, so one is built from the system properties with null app,
	 * form and record.
	 */
	static Resultant executeCustomScript(DelugeExecuteScript delugeExecuteScript, HashMap<String, Object> systemProperty) throws Exception {
		long startTime = System.currentTimeMillis();
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProperty);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(null, null, sysProp.getAdminZuID(), sysProp);
		Resultant resultant;
		// The data source is closed by try-with-resources after the stats are logged, even when
		// execution throws.
		try (DataSource datasource = ExecutionUtil.getDataSource(null, external)){
			ExecutionReferencer referencer = ReferencerBuilder.build(null, null, null, external, clientinterface, 
					ExecutionUtil.getQueryInterface(), datasource,
					new ConnectionInterfaceImpl(null),
					DelugeExecutionRestriction.getInstance());
			try{
				resultant = getExecutionBean().executeCustomScript(referencer, delugeExecuteScript.getScript());
			}catch(ExecutionException eex){
				// Unlike the other execute methods, a script error is thrown to the caller rather
				// than stored on a Resultant.
				throw getCorrectedExecException(eex, 16);
			}catch(Exception ex){
				LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_CUSTOM_SCRIPT, referencer), ex);
				printAppLogs(referencer, ex);
				throw ex;
			}finally{
				logDelugeStats(referencer, startTime);
			}
		}
		return resultant;
	}
	
	/**
	 * Neither timed nor logged as stats, and a script error is rethrown unchanged without
	 * correction.
	 */
	static Resultant executeLookupCriteria(ExecutionReferencer referencer, DelugeExecuteScript delugeExecuteScript,
			ZCDelugeForm form, List columns, SelectQuery qryObj, Map<Long, Long> fieldsMap) throws Exception {
		try {
			return getExecutionBean().executeLookupCriteria(referencer, delugeExecuteScript.getScript(), form, columns,
					qryObj, fieldsMap);
		} catch (ExecutionException eex) {
			throw eex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_IN_LOOKUP_CRITERIA, referencer), ex);
			printAppLogs(referencer, ex);
			throw ex;
		}
	}

	/**
	 * The rethrow of ex is limited by Java's precise rethrow to the checked types the try body can
	 * throw, which is what lets it fit this narrower throws clause.
	 */
	static Resultant executeTransactions(ExecutionReferencer referencer, TransactionLayer transactionLayer) throws SQLException, QueryConstructionException {
		long startTime = System.currentTimeMillis();
		try{
			return (Resultant) transactionLayer.processTransaction(referencer);
		}catch(ExecutionException eex){
			referencer.getResultant().setExecException(getCorrectedExecException(eex, 16));
		}catch(Exception ex){
			// Only the message is logged here; the exception itself reaches the app logs through
			// printAppLogs.
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT, referencer));
			printAppLogs(referencer, ex);
			throw ex;
		}finally{
			logDelugeStats(referencer, startTime);
		}
		return referencer.getResultant();
	}
	
	/**
	 * Looked up on every call rather than held in a field.
	 */
	private static ExecutionBean getExecutionBean() throws Exception {
		return (ExecutionBean)BeanUtil.lookup("ExecutionBean");
	}

	private static String getLogMessage(CreatorExceptionTag exceptionTag, ExecutionReferencer referencer) {
		String logMsg = null;
		try{
			// Any failure while reading these values, such as a missing runtime app, is caught
			// below and null is returned, so the caller then logs a null message.
			logMsg = exceptionTag + NEW_LINE + "AppOwner: "+referencer.getExternal().getSystemProperties().getAdminZuID() +NEW_LINE+"ApplicationId: "+referencer.getRunTimeApp().getAppID()+ NEW_LINE+"WorkflowId: "+referencer.getFileID()+ NEW_LINE;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getLogMessage", e);
		}
		return logMsg;
	}

	private static ExecutionException getCorrectedExecException(ExecutionException eex, int executionType) {
		// Only errors with code 123 are replaced, by ExecutionUtil.getConnectionException with the
		// given execution type; a null error type leaves the exception as is.
		if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123){
			return ExecutionUtil.getConnectionException(eex, executionType);
		}
		return eex;
	}

	private static void printAppLogs(ExecutionReferencer referencer, Exception ex) {
		Long appId = null;
		Long formId = null;
		// When isCPAWrite is true, app and form ids stay null in the log entry.
		if (!ExecutionUtil.isCPAWrite()) {
			appId = referencer.getRunTimeApp().getAppID();
			formId = referencer.getRunTimeForm() != null ? referencer.getRunTimeForm().getFormID() : null;
		}
		int actionType = referencer.getExternal().getSystemProperties().getActionType();
		// Action types -1 and -4 map to USER_DEFINED_FUNCTION; every other value goes through
		// fromIntValue.
		AppLogsEnums.ActionType appLogsActionType = actionType != -1 && actionType != -4
				? AppLogsEnums.ActionType.fromIntValue(actionType) : AppLogsEnums.ActionType.USER_DEFINED_FUNCTION;
		AppLogsUtil.formActionLog(appId,formId,appLogsActionType,ex,new HashMap<String, Object>());
	}

	private static void logDelugeStats(ExecutionReferencer referencer, long startTime) {
		Resultant resultant = referencer.getResultant();
		// Elapsed wall-clock milliseconds since the caller's start time, logged at SEVERE level
		// whatever the outcome.
		long timeTaken = System.currentTimeMillis() - startTime;
		LOGGER.log(Level.SEVERE, "DelugeExecutionStats:: TimeTaken: {0}ms, TotalStatements: {1}, WorkflowId: {2}",
				new Object[] {timeTaken, resultant.getTotalStatements(), String.valueOf(referencer.getFileID())});
	}
	

	/**
	 * Criteria come back directly for a link name, while the form-bean overload below casts the
	 * result.
	 */
	static Criteria getCriteria(ExecutionReferencer referencer, String formLinkName, DelugeExecuteScript delugeExecuteScript) {
		return EvalExpression.getInstance(referencer).getCriteria(formLinkName, delugeExecuteScript.getScript());
	}
	
	static Criteria getCriteria(ExecutionReferencer referencer, ZCDelugeForm form, DelugeExecuteScript delugeExecuteScript) {
		return (Criteria) EvalExpression.getInstance(referencer).getCriteria(form, delugeExecuteScript.getScript());
	}
	
	static Criteria getCriteria(ExecutionReferencer referencer, ZCDelugeForm form, CommonTree criteriaTree, CriteriaUtil.CriteriaContext criteriaContext) {
		return EvalExpression.getInstance(referencer).getCriteria(form, criteriaTree, criteriaContext);
	}
	
	/**
	 * Returns the criteria together with join details as a map built from the script.
	 */
	static HashMap<String, Object> getCriteriaAndJoins(ExecutionReferencer referencer, ZCDelugeForm form, DelugeExecuteScript delugeExecuteScript) {
		return EvalExpression.getInstance(referencer).getCriteriaAndJoinDetails(form, delugeExecuteScript.getScript());
	}
	
	static HashMap<String, Object> getCriteriaAndJoins(ExecutionReferencer referencer, String formLinkName, DelugeExecuteScript delugeExecuteScript) {
		return EvalExpression.getInstance(referencer).getCriteriaAndJoinDetails(formLinkName, delugeExecuteScript.getScript());
	}
	
	static FieldCriteria getFieldCriteria(ExecutionReferencer referencer, String formLinkName, DelugeExecuteScript delugeExecuteScript) {
		// Passing true requests field criteria, so the result is cast to FieldCriteria.
		return (FieldCriteria) EvalExpression.getInstance(referencer).getCriteria(formLinkName, delugeExecuteScript.getScript(), true);
	}
	
	static FieldCriteria getFieldCriteria(ExecutionReferencer referencer, ZCDelugeForm form, DelugeExecuteScript delugeExecuteScript) {
		return (FieldCriteria) EvalExpression.getInstance(referencer).getCriteria(form, delugeExecuteScript.getScript(), true);
	}
	
	static HashMap<String, Object> getFieldCriteriaAndJoins(ExecutionReferencer referencer, String formLinkName, DelugeExecuteScript delugeExecuteScript) {
		// The true flag asks for field criteria along with the join details.
		return EvalExpression.getInstance(referencer).getCriteriaAndJoinDetails(formLinkName, delugeExecuteScript.getScript(), true);
	}
	
	static HashMap<String, Object> getFieldCriteriaAndJoins(ExecutionReferencer referencer, ZCDelugeForm form, DelugeExecuteScript delugeExecuteScript) {
		return EvalExpression.getInstance(referencer).getCriteriaAndJoinDetails(form, delugeExecuteScript.getScript(), true);
	}
	
	static boolean evaluateCriteria(ExecutionReferencer referencer, CommonTree criteriaTree) {
		// Evaluates an already parsed criteria tree to a single boolean without going through
		// script text.
		return EvalExpression.getInstance(referencer).evaluateCriteria(criteriaTree);
	}
}
