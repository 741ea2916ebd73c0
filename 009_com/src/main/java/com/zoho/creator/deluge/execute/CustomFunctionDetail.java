/*
 * Runs one user-defined Deluge function's script in a child execution context and merges the
 * outcome back into the caller's context. The public execute first checks the arguments, including
 * a recursion-depth guard, and then builds a new ExecutionReferencer through getReferencer. That
 * child starts with the caller's statement counters and logger state, plus the target app's
 * runtime and symbol table. Executor runs the script, and a finally block copies loggers and
 * client holder data back to the caller. When a result exists, updateReferencer returns the
 * counters, org function details, record info and client tasks. Counters therefore flow from
 * caller to child in getReferencer and from child back to caller in updateReferencer.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Executor;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.function.RunTimeArg;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.RecognitionException;

/**
 * Holds the identity, signature and script of one custom function, and its app and link name,
 * which can be changed through setters before execution.
 */
public class CustomFunctionDetail implements FunctionDetailInterface
{
	static Logger logger=Logger.getLogger(CustomFunctionDetail.class.getName());
	
	private Long functionID;
	private String returnType;
	private String nameSpace;
	private String functionName;
	private String script;
	private Long appId;	
	private String appLinkName;
	/**
	 * Maps each argument position to its declared type string. If a position has no entry, argType
	 * is null in validateParams, and the resulting NullPointerException is caught by its outer
	 * catch, so checking stops for the remaining arguments.
	 */
	private Map<Integer, String> paramTypesMap;	
	private String workflowName;
	
	public CustomFunctionDetail(Long functionID,Long appId,String appLinkName,Map<Integer, String> paramTypesMap,String returnType,String nameSpace,String functionName,String script,String workflowName) 
	{
		this.functionID=functionID;
		this.returnType=returnType;
		this.nameSpace=nameSpace;
		this.functionName=functionName;
		this.script=script;
		this.appId=appId;
		this.appLinkName=appLinkName;
		this.paramTypesMap=paramTypesMap;
		this.workflowName=workflowName;
	}
	
	public Resultant execute(com.zoho.deluge.function.RunTimeArg params,ExecutionReferencer referencer)throws  RecognitionException  , SQLException, QueryConstructionException , DataAccessException
	{
		// An action type of -1 outside a custom or page workflow is only logged, and execution
		// still goes ahead.
		if(referencer.getSystemProperties().getActionType()==-1 && !(((DelugeImpl)referencer.getExternal()).isCustomWorkflow()) && !(((DelugeImpl)referencer.getExternal()).isPageWorkflow()))
		{
			logger.log(Level.SEVERE, "::UserDefinedFunction in criteria::");
		}
		// The returned list is ignored, but conversions made here change params in place, and the
		// recursion guard can throw before any script runs.
		validateParams(params,referencer);
		Resultant resultant = execute(script, params, referencer);		
		// The result is null when a query-construction or parse error was logged and swallowed,
		// and then nothing is merged back.
		if(resultant!=null)
		{
			updateReferencer(referencer, resultant);
		}
		return resultant;
	}
	
	public Resultant execute(String script,com.zoho.deluge.function.RunTimeArg params,ExecutionReferencer referencer)throws SQLException
	{
		Resultant resultant = null;
		// The script runs against a fresh referencer so that its variables stay apart from the
		// caller's, while counters and shared maps are seeded from the caller.
		ExecutionReferencer customReferencer=getReferencer(referencer);
		try
		{
			Executor execute=Executor.getInstance(customReferencer);			
			resultant = execute.executeUserDefinedWorkflow(script, Arrays.asList(params.getArgsValues()));
		}
		catch(SQLException sex)
		{
			throw sex;
		}
		catch(QueryConstructionException|RecognitionException e)
		{
			logger.log(Level.SEVERE, "", e);
		}
		catch(ExecutionException ex) 
		{
			throw ex;
		}
		catch(Error er)
		{
			logger.log(Level.SEVERE, "Custom Function Error :: FunctionName :: {0} :: Function ID :: {1} :: error {2}", new Object[] { functionName, functionID, er });
			throw er;
		}
		finally 
		{
			// Runs on success and on failure alike, so logs and client actions produced before an
			// exception still reach the caller.
			List<com.zoho.deluge.error.Logger> loggers = customReferencer.getResultant().getLoggers();
			// The caller's loggers are replaced only when the child has some. The logger size
			// copied back is cumulative because the child was seeded with the caller's size in
			// getReferencer.
			if(loggers!=null && loggers.size()>0)
			{
				referencer.getResultant().setLoggers(loggers);
				referencer.getWfResult().setCurrentLoggerSize(customReferencer.getWfResult().getCurrentLoggerSize());
				referencer.getWfResult().setLoggerLimitExceeded(customReferencer.getWfResult().getLoggerLimitExceeded());
			}
			referencer.getResultant().getClientHolder().mergeClientHolder(customReferencer.getResultant().getClientHolder());
		}
		return resultant;
	}
	
	protected void updateReferencer(ExecutionReferencer referencer,Resultant resultant) throws DataAccessException
	{
		// These counters are overwritten rather than added, because the child began from the
		// caller's totals and so already includes them.
		referencer.getResultant().setTotalStatements(resultant.getTotalStatements());
		referencer.getResultant().setFaasFunctionCount(resultant.getFaasFunctionCallCount());
		referencer.getResultant().setFunctionCallStatements(resultant.getFunctionCallStatements());
		HashMap<String, HashMap<String, List<String>>> orgfunc=referencer.getResultant().getOrgFunctionDetails();
		// The caller's and child's maps are merged two levels deep. For example, caller
		// {k:{a1:[x]}} and child {k:{a1:[y], a2:[z]}} become {k:{a1:[x, y], a2:[z]}}.
		if(orgfunc.isEmpty()) {
			orgfunc.putAll(resultant.getOrgFunctionDetails());
		}
		else {
			HashMap<String, HashMap<String, List<String>>> orgfuncdets = resultant.getOrgFunctionDetails();
			for(String eachKey : orgfuncdets.keySet()){
				if(orgfunc.containsKey(eachKey)) {
					for(String eachAppLinkname : orgfuncdets.get(eachKey).keySet()) {
						if(orgfunc.get(eachKey).containsKey(eachAppLinkname)) {
							orgfunc.get(eachKey).get(eachAppLinkname).addAll(orgfuncdets.get(eachKey).get(eachAppLinkname));
						}
						else {
							orgfunc.get(eachKey).put(eachAppLinkname, orgfuncdets.get(eachKey).get(eachAppLinkname));
						}
					}
				}
				else {
					orgfunc.put(eachKey,orgfuncdets.get(eachKey));
				}
			}
		}
		// Record info is merged only when the child produced some.
		Hashtable<String,RecordInfoHolder> recInfo=resultant.getRecordInfo();
		if(recInfo!=null)
		{
			referencer.getResultant().mergeRecordInfoHolder(recInfo);
		}
		// Client tasks are appended only when the child's list is non-null and non-empty.
		if(resultant.getClientTaskList()!=null && resultant.getClientTaskList().length()>0)
		{
			referencer.getResultant().addClientTasks(resultant.getClientTaskList());
		}
	}
	
	@SuppressWarnings("deprecation")
	protected ExecutionReferencer getReferencer(ExecutionReferencer referencer)
	{
		RunTimeApp appBean=null;
		com.zoho.workengine.parser.symbolTable.SymbolTable symTable = null;
		WorkflowResult workFlowResult = referencer.getWfResult();
		EvalExpression evalExpr = referencer.getExprEvaluator();//Evaluator
		// Takes the cross-app path when appId is set and differs from the caller's current app.
		// The link name has underscores turned into hyphens before the symbol-table lookup, so
		// "my_app" is looked up as "my-app".
		if(appId!=null && !appId.equals(referencer.getRunTimeApp().getAppID()))
		{
			appBean = evalExpr.getReference().getRunTimeApp(appId);
			String delugeAppLinkName = appLinkName != null ? appLinkName.replaceAll("_", "-") : appLinkName;
			symTable = evalExpr.getReference().getSymbolTable().getParticipatingSymbolTable(delugeAppLinkName);
		}
		else
		{
			// For a function in the same app, the caller's symbol table and runtime app are
			// reused.
			symTable = evalExpr.getSymbolTable();//Symbol Table
			appBean = evalExpr.getReference().getRunTimeApp();
		}
		ExecutionReferencer newReferencer = ExecutionReferencer.getInstance(symTable, appBean, null, evalExpr.getReference().getExternal(), evalExpr.getReference().getClientInterface(), evalExpr.getReference().getQueryInterface());
		// Recording this function's ID lets validateParams in a nested call recognise recursion
		// into the same function.
		newReferencer.getWfResult().setCallFunctionId(functionID);
		// Hands the child the caller's function-call count map, so recursion counts carry across
		// nesting levels.
		newReferencer.getWfResult().setFunctionJson(workFlowResult.getFunctionJson());
		newReferencer.getWfResult().setReturnType(returnType);
		newReferencer.getResultant().setTotalStatements(referencer.getResultant().getTotalStatements());
		newReferencer.getResultant().setFaasFunctionCount(referencer.getResultant().getFaasFunctionCallCount());
		newReferencer.getWfResult().addCurrentLoggerSize(referencer.getWfResult().getCurrentLoggerSize());
		newReferencer.getWfResult().setLoggerLimitExceeded(referencer.getWfResult().getLoggerLimitExceeded());
		newReferencer.getResultant().setFunctionCallStatements(referencer.getResultant().getFunctionCallStatements());
		// Falls back to building the app info header from the caller's referencer when the caller
		// has none.
		newReferencer.setAppInfoHeader(referencer.getAppInfoHeader() != null ? referencer.getAppInfoHeader() : DelugeUtil.getAppInfoHeader(referencer));
		return newReferencer;
	}
	
	private List<Object> validateParams(com.zoho.deluge.function.RunTimeArg argDetail,ExecutionReferencer referencer)
	{
		WorkflowResult workFlowResult=referencer.getWfResult();
		Long callFunctionID = workFlowResult.getCallFunctionId();
		// Applies only when the referencer was created for this same function, which means a
		// direct recursive call. The call is recorded, and once this ID's stored count reaches 75,
		// execution is aborted with a limit error.
		if(callFunctionID!=null && callFunctionID.longValue() == functionID.longValue())
		{
			workFlowResult.addFunctionJson(functionID);
			if(workFlowResult.getFunctionJson().get(functionID) >= 75)
			{
				throw ExecutionException.getInstance(101, "limitExceedError", "recurFuncWarn", -1);
			}
		}
		try
		{
			List<DataTypes.DelugeType> argTypes=argDetail.getArgsTypes();
			for (int argInd = 0; argInd < argDetail.getTotalArg(); argInd++)
			{
				String exprType=argTypes.get(argInd).getTypeAsString();
				String argType= paramTypesMap.get(argInd);
				
				// A TIMESTAMP passed to a TIME parameter is converted to TIME and written back
				// into the arguments before any other check.
				if(argType.equals(DataTypes.DelugeType.TIME.getTypeAsString()) && exprType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()))
				{
					Object value= argDetail.getArgValue(argInd);
					value = DataTypesUtil.typeCast(value, DataTypes.DelugeType.TIME, referencer);
					argDetail.addArgValue(argInd, value);
				}
				
				if(OperatorConstants.isDelugeType(argType))
				{					
					// A DATE passed to a TIMESTAMP parameter is accepted without further checks.
					if(exprType.equals(DataTypes.DelugeType.DATE.getTypeAsString()) && argType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()))
					{
						continue;
					}

					// A type mismatch is only logged and never rejected. NULL, OBJECT and
					// combinations allowed by skipAssignCombination are not logged.
					if(!exprType.equalsIgnoreCase(argType) && !exprType.equals(DataTypes.DelugeType.NULL_TYPE.getTypeAsString()) && !exprType.equals(DataTypes.DelugeType.OBJECT.getTypeAsString()) && !OperatorConstants.skipAssignCombination(argType, exprType))
					{
						String logmsg = "EVALFUNC::Expected::"+argType+"::Found::"+exprType;
						logger.log(Level.SEVERE, logmsg);
					}
					// A string passed to a non-string parameter is parsed as a trial conversion.
					// The parsed value is discarded, so the argument stays a string, and a failure
					// is only logged.
					if(exprType.equals(DataTypes.DelugeType.STRING.getTypeAsString()))
					{
						if(!argType.equals(DataTypes.DelugeType.STRING.getTypeAsString()))
						{
							Object argVal = argDetail.getArgValue(argInd);
							if(argVal!=null)
							{
								// The literal text "null" is logged as a null cast and is not
								// parsed.
								if("null".equals(argVal))
								{
									String logmsg = "STRING::CAST NULL--"+argType;
									logger.log(Level.SEVERE, logmsg);
								}
								else
								{
									try
									{
										if(argType.equals(DataTypes.DelugeType.BIGINT.getTypeAsString()))
										{
											Long.valueOf((String)argVal); 
										}
										if(argType.equals(DataTypes.DelugeType.DECIMAL.getTypeAsString()))
										{
											BigDecimal.valueOf(Double.valueOf((String)argVal));
										}
										if(argType.equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString()))
										{
											Boolean.valueOf((String)argVal);
										}
										if(argType.equals(DataTypes.DelugeType.MAP.getTypeAsString()))
										{
											FunctionsUtil.tomap((String)argVal);
										}
										if(argType.equals(DataTypes.DelugeType.LIST.getTypeAsString()))
										{
											FunctionsUtil.tolist((String)argVal);
										}
										if(argType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()))
										{
											com.zoho.workengine.parser.symbolTable.SymbolTable symTable = referencer.getSymbolTable();
											// Uses the symbol table's date format when one exists,
											// otherwise null.
											DataTypes.convertStringToDate((String)argVal, symTable != null ? symTable.getDateFormat() : null);
										}
									}
									catch(Exception e)
									{
										String logmsg = "STRING::CAST Exception--"+argType+":::"+argVal;
										logger.log(Level.SEVERE, logmsg);
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			String logmsg="Exception--"+e.getMessage();
			logger.log(Level.INFO,logmsg, e);
		}
		return Arrays.asList(argDetail.getArgsValues());
	}

	
	/**
	 * Changing this affects the cross-app symbol-table lookup in getReferencer and the name built
	 * by getWorkFlowName.
	 */
	public void setAppLinkName(String appLinkName) {
		this.appLinkName=appLinkName;
	}

	/**
	 * Together with the caller's current app ID, this decides whether getReferencer takes the
	 * cross-app path.
	 */
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	
	public String getFunctionName() {
		return functionName;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public Long getFunctionId() {
		return functionID;
	}

	public String getReturnType() {
		return returnType;
	}

	/**
	 * For a function outside the current application, builds a qualified name. With appLinkName
	 * "crm", blank nameSpace and functionName "calc", this gives "crm.calc", and with nameSpace
	 * "util" it gives "crm.util.calc".
	 */
	public String getWorkFlowName(ExecutionReferencer referencer) {
		if(!DelugeSyntaxes.isCurrentApplication(referencer.getSymbolTable(),appLinkName))
		{
			return appLinkName + "."+((nameSpace!=null && !nameSpace.trim().isEmpty())?nameSpace+".":"")+functionName;
		}
		else
			return workflowName;
	}

	public String getScript() {return script;}

	/**
	 * Replaces the script that the public execute passes to the script-running overload.
	 */
	public void setScript(String executeScript) {
		script = executeScript;
	}
}
