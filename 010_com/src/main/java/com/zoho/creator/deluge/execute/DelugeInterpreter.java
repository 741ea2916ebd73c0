/*
 * Runs Deluge scripts, functions, page snippets, custom scripts, lookup criteria and transaction
 * batches through an ExecutionBean looked up by name, and builds criteria through an
 * EvalExpression bound to the referencer. In most run methods an ExecutionException is corrected
 * by getCorrectedExecException, stored on the referencer's Resultant, and that Resultant is
 * returned. Any other exception is logged, written to the app logs and rethrown. Where a method is
 * timed, its statistics are logged in a finally block, so they appear on every exit path.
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
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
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

public class DelugeInterpreter {

	private static final Logger LOGGER = Logger.getLogger(DelugeInterpreter.class.getName());

	public static final String NEW_LINE = "\n";
  /**
   * On success the bean's Resultant is returned. On a script error, control falls through to
   * return the referencer's Resultant carrying the exception, so callers must inspect it rather
   * than expect a throw. The separate ExecutionException clause keeps script errors out of the
   * SEVERE log and the app logs written by the broad clause.
   */
  static Resultant executeScript(ExecutionReferencer referencer, String script) throws Exception {

		long startTime = System.currentTimeMillis();
		try {
			ExecutionBean exeBean = getExecutionBean();
			return exeBean.execute(referencer, script);
		}
		catch(ExecutionException eex) {

			referencer.getResultant().setExecException(getCorrectedExecException(eex, 16));

		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT, referencer), ex);

			printAppLogs(referencer, ex);

			throw ex;

		}
		finally {
			// The finally block also runs after the return inside try, so stats and app task logs
			// are written on every exit; startTime is taken before the bean lookup, so lookup time
			// is counted.
			logDelugeStats(referencer, startTime);

			ExecutionUtil.populateAppTaskLogs(referencer);
		}
		return referencer.getResultant();
	}

  /**
   * Follows the same flow as executeScript, passing the argument list to executeFunction with null
   * as its third argument.
   */
  static Resultant executeCustomFunction(
			ExecutionReferencer referencer, String functionScript, List<Object> argCols) throws Exception {
		long startTime = System.currentTimeMillis();
		try {
			ExecutionBean exeBean = getExecutionBean();
			return exeBean.executeFunction(referencer,functionScript,null,argCols);
		}
		catch(ExecutionException eex) {

			referencer.getResultant().setExecException(getCorrectedExecException(eex, 16));

		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_FUNCTIONS, referencer), ex);

			printAppLogs(referencer, ex);

			throw ex;

		}
		finally {
			logDelugeStats(referencer, startTime);

			ExecutionUtil.populateAppTaskLogs(referencer);
		}
		return referencer.getResultant();
	}
	
	static Resultant executePageSnippet(ExecutionReferencer referencer, String script, CommonTree syntaxTree) throws Exception {

		long startTime = System.currentTimeMillis();
		try {
			ExecutionBean exeBean = getExecutionBean();
			// A pre-parsed syntax tree, when given, is executed instead of the script text, so
			// nothing is parsed again.
			return syntaxTree != null ? exeBean.executeWorkflowPage(referencer, syntaxTree) : exeBean.executeWorkflowPage(referencer, script) ;
		}
		catch(ExecutionException eex) {

			// This uses execution type 15 where the other methods pass 16, and unlike
			// executeScript no app task logs are populated.
			referencer.getResultant().setExecException(getCorrectedExecException(eex, 15));

		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT_PAGES, referencer), ex);

			printAppLogs(referencer, ex);

			throw ex;

		}
		finally {
			logDelugeStats(referencer, startTime);
		}
		return referencer.getResultant();
	}

  /**
   * If any lookup in the header throws, for example because there is no run-time app, that failure
   * is logged and null is returned, so the caller still logs the original exception, with a null
   * message.
   */
  private static String getLogMessage(CreatorExceptionTag exceptionTag, ExecutionReferencer referencer) {
		try {
			return exceptionTag + NEW_LINE
					+ "AppOwner: " + referencer.getExternal().getSystemProperties().getAdminZuID() + NEW_LINE
					+ "ApplicationId: " + referencer.getRunTimeApp().getAppID() + NEW_LINE
					+ "WorkflowId: " + referencer.getFileID() + NEW_LINE;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getLogMessage", e);
			return null;
		}
		
	}
		
	/**
	 * Runs with no app, form or caller-supplied referencer: system properties come from the map,
	 * and a fresh referencer is built over a data source opened here. Try-with-resources closes
	 * the data source after the inner finally has logged stats. Script errors are thrown,
	 * corrected, rather than stored, because the referencer is local and no caller holds its
	 * Resultant.
	 */
	static Resultant executeCustomScript(String script, HashMap<String, Object> syspropsMap) throws Exception {

		long startTime = System.currentTimeMillis();
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(syspropsMap);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(null, null, sysProp.getAdminZuID(), sysProp);
		try (DataSource datasource = ExecutionUtil.getDataSource(null, external)) {
			ExecutionReferencer referencer = ReferencerBuilder.build(null, null, null, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(null), DelugeExecutionRestriction.getInstance());
			try {
				ExecutionBean exeBean = getExecutionBean();
				return exeBean.executeCustomScript(referencer, script);
			}
			catch(ExecutionException eex) {
				throw getCorrectedExecException(eex, 16);
			}
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_CUSTOM_SCRIPT, referencer), ex);

				printAppLogs(referencer, ex);

				throw ex;

			}
			finally
			{
				logDelugeStats(referencer, startTime);
			}
		}
	}
	
	static Resultant executeLookupCriteria(ExecutionReferencer referencer, String script,DelugeFormBean formBean, List columns, SelectQuery qryObj, Map<Long, Long> refMap) throws Exception {
		try {
			ExecutionBean exeBean = getExecutionBean();
			return exeBean.executeLookupCriteria(referencer,script,formBean,columns,qryObj,refMap) ;
		}
		catch(ExecutionException eex) {
			// Script errors are rethrown unchanged, with no connection correction and no SEVERE or
			// app log; this method logs no timing stats.
			throw eex;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_IN_LOOKUP_CRITERIA, referencer), ex);

			printAppLogs(referencer, ex);

			throw ex;

		}
	}
	
	static Resultant executeTransactions(ExecutionReferencer referencer, TransactionLayer transactionLayer) throws SQLException, QueryConstructionException {
		long startTime = System.currentTimeMillis();
		try {
			return transactionLayer.processTransactions();
		}
		catch(ExecutionException eex) {
			referencer.getResultant().setExecException(getCorrectedExecException(eex, 16));
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, getLogMessage(CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT, referencer));
			printAppLogs(referencer, ex);
			// This compiles under the narrower throws clause because Java's precise rethrow lets
			// out only the checked exceptions the try body can throw, plus unchecked ones.
			throw ex;
		}
		finally {
			logDelugeStats(referencer, startTime);
		}

		return referencer.getResultant();
	}
	
	private static ExecutionBean getExecutionBean() throws Exception 
  {
		// The bean is looked up on every call; a lookup failure surfaces before any script runs
		// and reaches the caller's broad catch.
		return (ExecutionBean) BeanUtil.lookup("ExecutionBean");
	}

	// connection errors (code 123) are converted to a connection-specific exception
	private static ExecutionException getCorrectedExecException(ExecutionException eex,int executionType) {
		// The null check lets errors without a type pass through; executionType is used only for
		// the replacement.
		if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
			return ExecutionUtil.getConnectionException(eex,executionType);
		}
		else {
			return eex;
		}
	}
	
	private static void printAppLogs(ExecutionReferencer referencer,Exception e) {
		
		Long appId = null;
		Long formId = null;
		// When isCPAWrite is true, both ids stay null in the app log entry; a referencer with no
		// run-time form also gives a null form id.
		if(!ExecutionUtil.isCPAWrite()) {
			appId = referencer.getRunTimeApp().getAppID();
			formId = (referencer.getRunTimeForm() != null) ? referencer.getRunTimeForm().getFormID() : null;
		}
		int actionType = referencer.getExternal().getSystemProperties().getActionType();
		AppLogsEnums.ActionType appLogsActionType = ((actionType == -1) || (actionType == -4)) ? AppLogsEnums.ActionType.USER_DEFINED_FUNCTION : AppLogsEnums.ActionType.fromIntValue(actionType);
		AppLogsUtil.formActionLog(appId, formId, appLogsActionType,e,new HashMap<>());
	}
	
	private static void logDelugeStats(ExecutionReferencer referencer, long startTime) {
		Resultant resultant = referencer.getResultant();
		long timeTaken = System.currentTimeMillis() - startTime;
		// The file id goes through String.valueOf because MessageFormat formats a Long with
		// grouping, e.g. 12345 as 12,345; timeTaken is still formatted that way, so 1500 shows as
		// 1,500ms.
		LOGGER.log(Level.SEVERE, "DelugeExecutionStats:: TimeTaken: {0}ms, TotalStatements: {1}, WorkflowId: {2}",
			new Object[]{timeTaken, resultant.getTotalStatements(), String.valueOf(referencer.getFileID())});
	}
	
	/**
	 * Each criteria helper builds a fresh EvalExpression from the referencer and delegates to it.
	 * String overloads resolve the form by link name, and DelugeFormBean overloads use the bean
	 * directly.
	 */
	static Criteria getCriteria(ExecutionReferencer referencer, String formLinkName, String criteriaString){
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		return evalExp.getCriteria(formLinkName, criteriaString);
	}
	
	static Criteria getCriteria(ExecutionReferencer referencer, DelugeFormBean formBean, String criteriaString) {
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		Criteria criteria = (Criteria)evalExp.getCriteria(formBean, criteriaString);
		return criteria;
	}
	
	static Criteria getCriteria(ExecutionReferencer referencer, DelugeFormBean formBean, CommonTree criteriaTree, CriteriaUtil.CriteriaContext criteriaContext) 
	{
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		Criteria criteria = evalExp.getCriteria(formBean, criteriaTree,criteriaContext);
		return criteria;
	}
	
	static HashMap<String, Object> getCriteriaAndJoins(ExecutionReferencer referencer, DelugeFormBean formBean,
			String criteriaScript) {
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		return evalExp.getCriteriaAndJoinDetails(formBean, criteriaScript);
	}
	
	static HashMap<String, Object> getCriteriaAndJoins(ExecutionReferencer referencer, String formLinkName,
			String criteriaScript) {
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		return evalExp.getCriteriaAndJoinDetails(formLinkName, criteriaScript);
	}

	static FieldCriteria getFieldCriteria(ExecutionReferencer referencer, String formLinkName, String criteriaString){
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		// With the flag set to true, the result is cast to FieldCriteria, so a result of any other
		// type raises ClassCastException here.
		FieldCriteria criteria = (FieldCriteria)evalExp.getCriteria(formLinkName, criteriaString,true);
		return criteria;
	}
	
	static FieldCriteria getFieldCriteria(ExecutionReferencer referencer, DelugeFormBean formBean, String criteriaString) {
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		return (FieldCriteria)evalExp.getCriteria(formBean, criteriaString,true);
	}

	static HashMap<String, Object> getFieldCriteriaAndJoins(ExecutionReferencer referencer, String formLinkName,
			String criteriaString) {
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		return evalExp.getCriteriaAndJoinDetails(formLinkName, criteriaString,true);
	}
	
	static HashMap<String, Object> getFieldCriteriaAndJoins(ExecutionReferencer referencer, DelugeFormBean form,
			String criteriaString) {
		EvalExpression evalExp = EvalExpression.getInstance(referencer);
		return evalExp.getCriteriaAndJoinDetails(form, criteriaString,true);
	}
	
	static boolean evaluateCriteria(ExecutionReferencer referencer, CommonTree criteriaTree) {
		return EvalExpression.getInstance(referencer).evaluateCriteria(criteriaTree);
	}
}
