/*
 * Runs a stored Deluge function script on behalf of a calling script, and merges what the function
 * produced back into the caller's result. getInstance picks this class or ZohoCloudFunctionDetail
 * from a language code, and the constructor reads the function's fields from a detail table.
 * execute first checks the arguments and the recursion depth, then builds a separate referencer
 * for the function's app and runs the script through Executor. In a finally block it closes that
 * referencer's dependencies and copies loggers, limits, org function details, client tasks and
 * record info back into the caller's referencer.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Executor;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.function.RunTimeArg;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.RecognitionException;
import org.json.JSONArray;

public class CustomFunctionDetail implements FunctionDetailInterface {
	static Logger logger = Logger.getLogger(CustomFunctionDetail.class.getName());

	private final Long functionID;
	private final String returnType;
	private final String nameSpace;
	private final String functionName;
	private final Map<Integer, String> paramTypesMap;
	private final String workflowName;
	private final String script;
	private final Long appId;
	private final String appLinkName;
	private final Long fileID;

	@SuppressWarnings("unchecked")
	CustomFunctionDetail(Long functionID, Hashtable<String, Object> functionDetail) {
		this.functionID = functionID;
		this.returnType = (String) functionDetail.get("returnType");
		this.nameSpace = (String) functionDetail.get("nameSpace");
		this.functionName = (String) functionDetail.get("functionName");
		this.script = (String) functionDetail.get("executeContent");
		this.appId = (Long) functionDetail.get("appID");
		this.appLinkName = (String) functionDetail.get("appLinkName");
		this.paramTypesMap = (Map<Integer, String>) functionDetail.get("params");
		this.workflowName = (String) functionDetail.get("workflowName");
		this.fileID = (Long) functionDetail.get("WFFILE_ID");
	}
	
	/**
	 * Maps the numeric code to a FunctionLanguage. DELUGE builds this class, NODE_JS, GO_LANG,
	 * PYTHON and JAVA build ZohoCloudFunctionDetail, and any other value throws
	 * IllegalStateException.
	 */
	public static CustomFunctionDetail getInstance(Long functionId, Hashtable<String, Object> functionDetail, int language) {
		CustomFunctionMeta.FunctionLanguage functionLanguage = CustomFunctionMeta.FunctionLanguage.getFunctionLanguage(language);
		switch (functionLanguage) {
		case DELUGE:
			return new CustomFunctionDetail(functionId, functionDetail);
		case NODE_JS:
		case GO_LANG:
		case PYTHON:
		case JAVA:
			return new ZohoCloudFunctionDetail(functionId, functionDetail);
		default:
			throw new IllegalStateException("Unexpected value: " + functionLanguage);
		}
	}

	@Override
	public Resultant execute(RunTimeArg params, ExecutionReferencer referencer) throws Exception {
		// An action type of -1 outside custom and page workflows is only logged. Execution still
		// continues.
		if (referencer.getSystemProperties().getActionType() == -1 && !((DelugeImpl)referencer.getExternal()).isCustomWorkflow() && !referencer.getExternal().isPageWorkflow()) {
			logger.log(Level.SEVERE, "::UserDefinedFunction in criteria::");
		}
		// Validation must come first: it can throw the recursion limit error before any new
		// referencer or dependency is created.
		validateParams(params, referencer);
		return this.execute(script, params, referencer);
	}

	@SuppressWarnings("unchecked")
	public Resultant execute(String script, RunTimeArg params, ExecutionReferencer referencer) throws Exception {
		Resultant resultant = null;
		ExecutionReferencer funcReferencer = null;
		try {
			
			funcReferencer = getReferencer(referencer);
			// The app variable store is loaded by file id and action type into the special
			// variable factory. getReferencer passed the caller's factory to the new referencer,
			// so this update goes through that same factory.
			VariableStore variableStore = ExecutionUtil.getAppVariableStore(fileID, referencer.getSystemProperties().getActionType());
			VariableFactory.updateVariableFactory((VariableFactory) funcReferencer.getSpecialVariableFactory(), variableStore);
			
			logger.log(Level.SEVERE, "Function call : {0}", new Object[] { nameSpace.isEmpty() ? functionName
					: nameSpace + "." + functionName });
			funcReferencer.setFileID(fileID);
			Executor execute = Executor.getInstance(funcReferencer);
			// The arguments are passed to the script as a list in their call order.
			resultant = execute.executeUserDefinedWorkflow(script, null, Arrays.asList(params.getArgsValues()));
		} catch (RecognitionException e) {
			logger.log(Level.SEVERE, "Exception while executing custom function detail ::::", e);
		} catch (QueryConstructionException e) {
			logger.log(Level.SEVERE, "DBException Suppressed while executing custom function detail ::::", e);
		} catch (Error er) {
			logger.log(Level.SEVERE, "Custom Function Error :: FunctionName :: {0} :: Function ID :: {1} ::", new Object[] { functionName, functionID });
			logger.log(Level.SEVERE, "Error captured ::::", er);
			throw er;
		} finally {
			// Closing is wrapped so that a close failure is only logged and does not replace the
			// function's outcome, and so that the merge below still runs.
			try {
				ExecutionUtil.closeDependencies(funcReferencer);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::::", this.getClass().getName());
				logger.log(Level.SEVERE, "Exception captured ::::", e);
			}
			// funcReferencer stays null only when getReferencer threw, and then there is nothing
			// to merge back.
			if (funcReferencer != null) {
				updateReferencer(referencer, funcReferencer);
			}
		}
		return resultant;
	}

	/**
	 * Loggers are merged first. Limits are then copied from the function's result into the
	 * caller's, so usage counted inside the function carries over, followed by org function
	 * details, client tasks and record info.
	 */
	protected void updateReferencer(ExecutionReferencer mainReferencer, ExecutionReferencer funcReferencer) {
		updateLoggers(mainReferencer, funcReferencer, functionName);
		Resultant mainResultant = mainReferencer.getResultant();
		Resultant funcResultant = funcReferencer.getResultant();
		ExecutionUtil.copyLimits(funcResultant, mainResultant);
		updateOrgFuncDetails(mainResultant, funcResultant);
		updateClientTaskHolder(mainResultant, funcResultant);
		updateRecordInfo(mainResultant, funcResultant);
	}

	/**
	 * When appId is set and differs from the caller's runtime app id, the function's app is loaded
	 * from the cache using the caller's sharedBy, along with that app's runtime data. Otherwise
	 * the caller's symbol table and runtime app are reused. The new referencer shares the caller's
	 * external, client and query interfaces and its restrictions, and gets a new connection
	 * interface for the client app id.
	 */
	protected ExecutionReferencer getReferencer(ExecutionReferencer referencer) throws Exception {
		ExecutionReferencer newReferencer;
		EvalExpression evalExpr = referencer.getExprEvaluator();
		ZCDelugeApp app;
		LiveAppData liveAppData;
		if(Objects.nonNull(appId) && !appId.equals(referencer.getRunTimeApp().getAppID())) {
			Long sharedBy = ((ZCDelugeApp) evalExpr.getSymbolTable()).getSharedBy();
			app = DelugeCacheUtil.getAppById(appId, sharedBy);
			liveAppData = (LiveAppData) evalExpr.getReference().getRunTimeApp(appId);
		} else {
			app = (ZCDelugeApp) evalExpr.getSymbolTable();
			liveAppData = (LiveAppData) evalExpr.getReference().getRunTimeApp();
		}
		DelugeImpl external = (DelugeImpl) evalExpr.getReference().getExternal();
		DataSource datasource = ExecutionUtil.getDataSource(app, external);
		newReferencer = ReferencerBuilder.build(app, liveAppData, null, external, evalExpr.getReference().getClientInterface(),
				evalExpr.getReference().getQueryInterface(), datasource,
				new ConnectionInterfaceImpl(evalExpr.getReference().getClientInterface().getAppId()),
				(DelugeExecutionRestriction) evalExpr.getReference().getExecutionRestrictions());
		
		// Marks this function as the current call and hands over the caller's function JSON. A
		// nested call of the same function then finds its own id in validateParams and increases
		// the stored count there.
		newReferencer.getWfResult().setCallFunctionId(functionID);
		newReferencer.getWfResult().setFunctionJson(referencer.getWfResult().getFunctionJson());
		newReferencer.getWfResult().setReturnType(returnType);
		newReferencer.setAsyncFunctionInterface(referencer.getAsyncFunctionInterface());
		// Reuses the caller's app info header when it has one, and computes one from the caller
		// otherwise.
		newReferencer.setAppInfoHeader(referencer.getAppInfoHeader()!=null?referencer.getAppInfoHeader():DelugeUtil.getAppInfoHeader(referencer));
		newReferencer.setSpecialVariableFactory(referencer.getSpecialVariableFactory());
		newReferencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
		// The function starts from the caller's current limit counters. updateReferencer copies
		// them back after the run.
		ExecutionUtil.copyLimits(referencer.getResultant(), newReferencer.getResultant());
		return newReferencer;
	}

	@SuppressWarnings("unchecked")
	private void validateParams(RunTimeArg argDetail, ExecutionReferencer referencer) {
		WorkflowResult workFlowResult = referencer.getWfResult();
		Long callFunctionID = workFlowResult.getCallFunctionId();
		if (callFunctionID != null && callFunctionID.longValue() == functionID.longValue()) {
			workFlowResult.addFunctionJson(functionID);
			// guards against runaway recursive calls of the same function
			if (((Integer) workFlowResult.getFunctionJson().get(functionID)).intValue() >= 75) {
				throw ExecutionException.getInstance(101, "limitExceedError", "recurFuncWarn", -1);
			}
		}
		try
		{
		List<DataTypes.DelugeType> argTypes = argDetail.getArgsTypes();
		for (int argInd = 0; argInd < argDetail.getTotalArg().intValue(); argInd++) {
			String exprType = argTypes.get(argInd).getTypeAsString();
			String argType = paramTypesMap.get(argInd);
			// A TIMESTAMP value given for a TIME parameter is cast to TIME and written back into
			// the argument at the same position.
			if(argType.equals(DataTypes.DelugeType.TIME.getTypeAsString()) && exprType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()))
			{
				Object value = argDetail.getArgValue(argInd);
				value = DataTypesUtil.typeCast(value, DataTypes.DelugeType.TIME, referencer);
				argDetail.addArgValue(argInd,value);
			}
			// A DATE value for a TIMESTAMP parameter skips every check below. The string trial
			// parse is also nested inside this condition, so it only runs for Deluge parameter
			// types.
			if (OperatorConstants.isDelugeType(argType)
					&& (!exprType.equals(DataTypes.DelugeType.DATE.getTypeAsString()) || !argType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()))) {
				// A mismatch is only logged. Null and object values, and pairs accepted by
				// skipAssignCombination, are not reported.
				if (!exprType.equalsIgnoreCase(argType)
						&& !exprType.equals(DataTypes.DelugeType.NULL_TYPE.getTypeAsString())
						&& !exprType.equals(DataTypes.DelugeType.OBJECT.getTypeAsString()) && !OperatorConstants.skipAssignCombination(argType, exprType)) {
					String logmsg = "EVALFUNC::Expected::" + argType + "::Found::" + exprType;
					logger.log(Level.SEVERE, logmsg);
				}
			// A string given for a non-string parameter is trial-parsed by the parameter type, and
			// the parsed value is thrown away. For example, "12a" for a BIGINT parameter throws
			// NumberFormatException, which is caught and logged, and the argument is passed on
			// unchanged.
			if (exprType.equals(DataTypes.DelugeType.STRING.getTypeAsString()) && !argType.equals(DataTypes.DelugeType.STRING.getTypeAsString())) {
				Object argVal = argDetail.getArgValue(argInd);
				if(argVal != null) {
				// The literal text "null" is logged instead of being parsed.
				if ("null".equals(argVal)) {
					String logmsg = "STRING::CAST NULL--" + argType;
					logger.log(Level.SEVERE, logmsg);
				} else {
					try {
						if (argType.equals(DataTypes.DelugeType.BIGINT.getTypeAsString())) 
						{
							Long.valueOf((String) argVal);
						}
						if (argType.equals(DataTypes.DelugeType.DECIMAL.getTypeAsString())) 
						{
							BigDecimal.valueOf(Double.parseDouble((String) argVal));
						}
						if (argType.equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) 
						{
							Boolean.valueOf((String) argVal);
						}
						if (argType.equals(DataTypes.DelugeType.MAP.getTypeAsString())) 
						{
							FunctionsUtil.tomap((String) argVal);
						}
						if (argType.equals(DataTypes.DelugeType.LIST.getTypeAsString())) 
						{
							FunctionsUtil.tolist((String) argVal);
						}
						if (argType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString())) {
							ZCDelugeApp app = (ZCDelugeApp) referencer.getSymbolTable();
							// The app's date format is used when the symbol table is an app, and
							// null otherwise.
							DataTypes.convertStringToDate((String) argVal,(app!=null ? app.getDateFormat() : null));
						}
					} catch (Exception e) {
						logger.log(Level.SEVERE, "STRING::CAST Exception--{0}:::{1}.", new Object[] {argType, argVal});
						logger.log(Level.SEVERE, "Exception captured while validating params ::::", e);
					}
				}
			}
			}
			}
		}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception captured while getting referencer ::::", e);
		}
	}

	/**
	 * Merges a nested map of org function name to app link name to list of strings. When the main
	 * map is empty, putAll copies the entries across. Otherwise lists for matching pairs are
	 * appended, and new names are added. For example, main {f:{a:[x]}} merged with
	 * {f:{a:[y],b:[z]}} gives {f:{a:[x,y],b:[z]}}.
	 */
	private static void updateOrgFuncDetails(Resultant mainResultant, Resultant funcResultant) {
		HashMap<String, HashMap<String, List<String>>> orgFuncDetails = mainResultant.getOrgFunctionDetails();
		if (orgFuncDetails.isEmpty()) {
			orgFuncDetails.putAll(funcResultant.getOrgFunctionDetails());
		} else {
			HashMap<String, HashMap<String, List<String>>> orgFuncDetailsFromFunc = funcResultant
					.getOrgFunctionDetails();
			for (String orgFuncName : orgFuncDetailsFromFunc.keySet()) {
				HashMap<String, List<String>> orgFuncDetail = orgFuncDetailsFromFunc.get(orgFuncName);
				if (orgFuncDetails.containsKey(orgFuncName)) {
					for (String appLinkName : orgFuncDetail.keySet()) {
						if (orgFuncDetails.get(orgFuncName).containsKey(appLinkName)) {
							orgFuncDetails.get(orgFuncName).get(appLinkName)
									.addAll(orgFuncDetail.get(appLinkName));
						} else {
							orgFuncDetails.get(orgFuncName).put(appLinkName, orgFuncDetail.get(appLinkName));
						}
					}
				} else {
					orgFuncDetails.put(orgFuncName, orgFuncDetail);
				}
			}
		}
	}

	/**
	 * Client tasks are appended only when the function produced some. The client holder is always
	 * merged.
	 */
	private static void updateClientTaskHolder(Resultant mainResultant, Resultant funcResultant) {
		JSONArray clientTaskList = funcResultant.getClientTaskList();
		if (clientTaskList != null && !clientTaskList.isEmpty()) {
			mainResultant.addClientTasks(clientTaskList);
		}
		mainResultant.getClientHolder().mergeClientHolder(funcResultant.getClientHolder());
	}

	/**
	 * The loggers list is read before the merge. Logger size and the limit-exceeded flag are
	 * copied back only when the function's result had debug loggers.
	 */
	private static void updateLoggers(ExecutionReferencer mainReferencer, ExecutionReferencer funcReferencer, String functionName) {
		List<DebugLogger> loggers = funcReferencer.getResultant().getDebugLoggers();
		mainReferencer.getResultant().mergeLoggers(funcReferencer.getResultant(), functionName);
		if (loggers != null && !loggers.isEmpty()) {
			mainReferencer.getWfResult().setCurrentLoggerSize(funcReferencer.getWfResult().getCurrentLoggerSize());
			mainReferencer.getWfResult()
					.setLoggerLimitExceeded(funcReferencer.getWfResult().getLoggerLimitExceeded());
		}
	}

	/**
	 * Record info is merged only when the function's result has a table.
	 */
	private static void updateRecordInfo(Resultant mainResultant, Resultant funcResultant) {
		Hashtable<String, RecordInfoHolder> recInfo = funcResultant.getRecordInfo();
		if (recInfo != null) {
			mainResultant.mergeRecordInfoHolder(recInfo);
		}
	}
	
	@Override
	public String getFunctionName()
	{
		return this.functionName;
	}
	
	@Override
	public String getNameSpace()
	{
		return this.nameSpace;
	}
	
	@Override
	public Long getFunctionId()
	{
		return this.functionID;
	}
	
	@Override
	public String getReturnType()
	{
		return this.returnType;
	}
	
	/**
	 * Called from another app, the name is qualified, for example "app.ns.fn", or "app.fn" when
	 * the namespace is blank. Called from the same app, the stored workflowName is returned.
	 */
	@Override
	public String getWorkFlowName(ExecutionReferencer referencer) {
		if(!DelugeSyntaxes.isCurrentApplication(referencer.getSymbolTable(), appLinkName))
		{
			return appLinkName + "." + ((nameSpace != null && !nameSpace.trim().isEmpty())?nameSpace+".":"")  + functionName;
		}
		return workflowName;
	}

	@Override
	public String getScript() {
		return script;
	}

	@Override
	public void setScript(String executeScript) {
		
	}

	@Override
	public Map<Integer, String> getparamDetails() {
		return paramTypesMap;
	}
}
