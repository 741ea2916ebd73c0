/*
 * Runs a user-defined Deluge function in its own execution referencer and folds the results back
 * into the caller's. The no-script execute first checks recursion depth and argument types, then
 * delegates to the script overload. That overload builds a child referencer (getReferencer),
 * attaches the function's variable store and runs the script. Afterwards it always closes the
 * child's dependencies and merges its limits, loggers, org-function details, client tasks and
 * record info into the caller's referencer. The caller's special variable factory and the external
 * object are shared with the child rather than rebuilt.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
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
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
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
	/**
	 * Declared parameter types keyed by zero-based argument position; validateParams reads entry i
	 * for the i-th runtime argument.
	 */
	private final Map<Integer,String> paramTypesMap;
	private final String workflowName;
	private final String script;
	private final Long appId;
	private final String appLinkName;

	public CustomFunctionDetail(Long functionId,Long ownerAppId,String ownerAppLinkName,Map<Integer,String> parameterTypes,String retType,String specialNameSpace,String fName,String executeScript,String wfName) {
		functionID = functionId;
		returnType = retType;
		nameSpace = specialNameSpace;
		functionName = fName;
		script = executeScript;
		//owner app ID will not be null if function is from another app
		appId = ownerAppId;
		appLinkName = ownerAppLinkName;
		paramTypesMap = parameterTypes;
		workflowName = wfName;
	}

	@Override
	public Resultant execute(RunTimeArg params, ExecutionReferencer referencer) throws Exception {
		// An action type of -1 outside custom and page workflows is only logged here; execution
		// still goes on.
		if(referencer.getSystemProperties().getActionType() == -1 && !((DelugeImpl) referencer.getExternal()).isCustomWorkflow() && !referencer.getExternal().isPageWorkflow())
		{
			logger.log(Level.SEVERE, "::UserDefinedFunction in criteria::");
		}
		validateParams(params,referencer);
		Resultant resultant = execute(script, params, referencer);
		return resultant;
	}
	
	/**
	 * Returns null when the script raises RecognitionException or QueryConstructionException,
	 * since both are logged and swallowed. Errors are logged and rethrown, and other exceptions
	 * propagate. In every case the finally block still runs.
	 */
	public Resultant execute(String script,RunTimeArg params,ExecutionReferencer referencer) throws Exception {
		Resultant resultant = null;
		ExecutionReferencer funcReferencer =null;
		try {
			funcReferencer = getReferencer(referencer);
						
			// The variable store is looked up by the file ID linked to this function, and the
			// caller's action type decides whether update-restricted actions apply.
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(FilePopulationUtil.getFileIDForFunction(functionID), DelugeUtil.isUpdateRestrictedActions(referencer.getSystemProperties().getActionType()));
			// This acts on the factory the child shares with the caller, so the caller's factory
			// also sees this function's variable store.
			SpecialVariableFactoryImpl.updateVariableFactory((SpecialVariableFactoryImpl)funcReferencer.getSpecialVariableFactory(), variableStore);
	        logger.log(Level.SEVERE, "Function call : {0}",new Object[]{(nameSpace.isEmpty() ? functionName : nameSpace+"."+ functionName)});
	        Executor execute = Executor.getInstance(funcReferencer);
			resultant = execute.executeUserDefinedWorkflow(script, null,Arrays.asList(params.getArgsValues()));
		}		
		catch (RecognitionException e) {
        	logger.log(Level.SEVERE, "Exception while executing custom function detail ::::",e);
        } 
		catch (QueryConstructionException e) {
        	logger.log(Level.SEVERE, "DBException Suppressed while executing custom function detail ::::",e);
        }
		catch (Error er) {
			logger.log(Level.SEVERE, "Custom Function Error :: FunctionName :: {0} :: Function ID :: {1} ::",new Object[]{functionName, functionID});
			logger.log(Level.SEVERE, "Error captured ::::",er);
			throw er;
		} 
		finally
		{	
			// Closing is wrapped separately so a close failure is logged and cannot hide the
			// result or the original exception.
			try {
				ExecutionUtil.closeDependencies(funcReferencer);
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::::",this.getClass().getName());
				logger.log(Level.SEVERE, "Exception captured ::::",e);
			}
			// funcReferencer is still null if getReferencer threw, and then there is nothing to
			// merge back.
			if(funcReferencer != null)
			{
				updateReferencer(referencer, funcReferencer);
			}
		}
		return resultant;
	}

    /**
     * Order matters: loggers first, then limits copied from child to caller, mirroring the
     * caller-to-child copy in getReferencer, then the three result merges.
     */
    protected void updateReferencer(ExecutionReferencer mainReferencer, ExecutionReferencer funcReferencer)
    {
        updateLoggers(mainReferencer, funcReferencer);
        Resultant mainResultant = mainReferencer.getResultant();
        Resultant funcResultant = funcReferencer.getResultant();
        ExecutionUtil.copyLimits(funcResultant, mainResultant);
        updateOrgFuncDetails(mainResultant, funcResultant);
        updateClientTaskHolder(mainResultant, funcResultant);
        updateRecordInfo(mainResultant, funcResultant);
    }
	
	/**
	 * Builds the referencer the function body runs in. It sets the call function ID so nested
	 * calls can be detected by validateParams, and passes the caller's function JSON so recursion
	 * counts carry over.
	 */
	protected ExecutionReferencer getReferencer(ExecutionReferencer referencer) {
		WorkflowResult workFlowResult = referencer.getWfResult();
		EvalExpression evalExpr = referencer.getExprEvaluator();
		RunTimeApp appBean;
		SymbolTable symTable;
		// A function owned by another app runs against that app's runtime app and its
		// participating symbol table. A null appId or the current app's ID keeps the caller's
		// symbol table.
		if(appId != null && !(appId.equals(referencer.getRunTimeApp().getAppID())))
		{
			appBean = evalExpr.getReference().getRunTimeApp(appId);
			// Underscores in the link name become hyphens for the symbol table lookup, e.g.
			// "my_app" becomes "my-app".
			String delugeAppLinkName = appLinkName != null ? appLinkName.replaceAll("_", "-") : null;
			symTable = evalExpr.getReference().getSymbolTable().getParticipatingSymbolTable(delugeAppLinkName);
		}
		else 
		{
			symTable = evalExpr.getSymbolTable();
			appBean = evalExpr.getReference().getRunTimeApp();
		}
		DelugeImpl external = (DelugeImpl) evalExpr.getReference().getExternal();
		DataSource datasource = new DataSourceImpl((DelugeAppBean) symTable, external);
		
		// The external object is shared with the caller, so this replaces the caller's data source
		// with one bound to the function's symbol table.
		external.setDataSource(datasource);
		ExecutionReferencer referencerImpl = ExecutionReferencer.getInstance(symTable, appBean, null, external, evalExpr.getReference().getClientInterface(),
				evalExpr.getReference().getQueryInterface(), datasource, new ConnectionInterfaceImpl(evalExpr.getReference().getClientInterface().getAppId()),evalExpr.getReference().getExecutionRestrictions());
		referencerImpl.getWfResult().setCallFunctionId(functionID);
		referencerImpl.getWfResult().setFunctionJson(workFlowResult.getFunctionJson());
		referencerImpl.getWfResult().setReturnType(returnType);
		referencerImpl.setAppInfoHeader(referencer.getAppInfoHeader() != null ? referencer.getAppInfoHeader() : DelugeUtil.getAppInfoHeader(referencer));
		referencerImpl.setSpecialVariableFactory(referencer.getSpecialVariableFactory());
        ExecutionUtil.copyLimits(referencer.getResultant(), referencerImpl.getResultant());
		return referencerImpl;
	}

	/**
	 * Apart from the recursion limit, nothing here stops execution: type mismatches and failed
	 * string conversions are only logged. The one value change is casting a TIMESTAMP argument to
	 * TIME.
	 */
	private void validateParams(RunTimeArg argDetail,ExecutionReferencer referencer) {
		WorkflowResult workFlowResult = referencer.getWfResult();
		Long callFunctionID = workFlowResult.getCallFunctionId();
		// Only a call made from inside this same function's body matches, because getReferencer
		// stamped the child with this function ID.
		if(callFunctionID != null && callFunctionID == functionID.longValue())
		{
			workFlowResult.addFunctionJson(functionID);
			// limit on recursive calls of the same function
			if(((Integer) workFlowResult.getFunctionJson().get(functionID))>=75)
			{
				throw ExecutionException.getInstance(101, "limitExceedError", "recurFuncWarn", -1);
			}
		}
		try {
			String exprType;
			String argType;
			List<DataTypes.DelugeType> argTypes = argDetail.getArgsTypes();
			for(int argInd=0;argInd<argDetail.getTotalArg();argInd++) {
				exprType = argTypes.get(argInd).getTypeAsString();
				argType = paramTypesMap.get(argInd);
				// This cast runs before the Deluge-type check, so it applies even when later
				// checks are skipped.
				if(argType.equals(DataTypes.DelugeType.TIME.getTypeAsString()) && exprType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString())) {
					Object value = argDetail.getArgValue(argInd);
					value = DataTypesUtil.typeCast(value, DataTypes.DelugeType.TIME, referencer);
					argDetail.addArgValue(argInd, value);
				}
				// Parameter types that OperatorConstants does not treat as Deluge types get no
				// further checking.
				if(!OperatorConstants.isDelugeType(argType))
				{	
					continue;
				}
				// A DATE argument for a TIMESTAMP parameter is accepted without a mismatch check.
				if(exprType.equals(DataTypes.DelugeType.DATE.getTypeAsString()) && argType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()))
				{
					continue;
				}
				// A mismatch is logged unless the types match ignoring case, the argument is
				// null-typed or object-typed, or the pair is an allowed assignment combination.
				if(!exprType.equalsIgnoreCase(argType) && !(exprType.equals(DataTypes.DelugeType.NULL_TYPE.getTypeAsString())) && !(exprType.equals(DataTypes.DelugeType.OBJECT.getTypeAsString())) && !OperatorConstants.skipAssignCombination(argType, exprType)) {
					String logmsg ="EVALFUNC::Expected::"+argType+"::Found::"+exprType;
					logger.log(Level.SEVERE, logmsg);
				}
				// String arguments headed for non-string parameters get a trial parse. The parsed
				// value is discarded, so the argument keeps its string form. For example, "12a"
				// for a BIGINT parameter makes Long.valueOf fail, which is logged.
				if(exprType.equals(DataTypes.DelugeType.STRING.getTypeAsString()) && !(argType.equals(DataTypes.DelugeType.STRING.getTypeAsString()))) {
					Object argVal = argDetail.getArgValue(argInd);
					if(argVal != null) {
						if("null".equals(argVal)) {
							String logmsg = "STRING::CAST NULL--"+argType;
							logger.log(Level.SEVERE, logmsg);
						}
						else {
							try {
								if(argType.equals(DataTypes.DelugeType.BIGINT.getTypeAsString())) {
									Long.valueOf((String) argVal);
								}
								if(argType.equals(DataTypes.DelugeType.DECIMAL.getTypeAsString())) {
									BigDecimal.valueOf(Double.parseDouble((String) argVal));
								}
								if(argType.equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
									Boolean.valueOf((String) argVal);
								}
								if(argType.equals(DataTypes.DelugeType.MAP.getTypeAsString())) {
									FunctionsUtil.tomap((String)argVal);
								}
								if(argType.equals(DataTypes.DelugeType.LIST.getTypeAsString())) {
									FunctionsUtil.tolist((String)argVal);
								}
								if(argType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString())) {
									SymbolTable symTable = referencer.getSymbolTable();
									// Without a symbol table a null date format is passed, leaving
									// the format choice to DataTypes.
									DataTypes.convertStringToDate((String)argVal, symTable != null ? symTable.getDateFormat() : null);
								}
							} catch (Exception e) {
								logger.log(Level.SEVERE, "STRING::CAST Exception--{0}:::{1}.",new Object[]{argType,argVal});
				            	logger.log(Level.SEVERE, "Exception captured while validating params ::::",e);
							}
						}
					}
				}
			}
		} catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception captured while getting referencer ::::",e);
        }
		
	}
	
	/**
	 * Merges two-level maps, appending lists on matching keys. For example, main {f:{a:[x]}} and
	 * child {f:{a:[y],b:[z]}} give main {f:{a:[x,y],b:[z]}}. Duplicate entries are kept.
	 */
	private static void updateOrgFuncDetails(Resultant mainResultant, Resultant funcResultant) {
		HashMap<String,HashMap<String,List<String>>> orgFuncDetails = mainResultant.getOrgFunctionDetails();
		if(orgFuncDetails.isEmpty()) {
			// When the caller has no entries, the child's inner maps are put in directly rather
			// than copied, so later appends affect both.
			orgFuncDetails.putAll(funcResultant.getOrgFunctionDetails());
		} else {
			HashMap<String,HashMap<String,List<String>>> orgFuncDetailsFromFunc = funcResultant.getOrgFunctionDetails();
			HashMap<String,List<String>> orgFuncDetail = null;
			for(String orgFuncName : orgFuncDetailsFromFunc.keySet()) {
				orgFuncDetail = orgFuncDetailsFromFunc.get(orgFuncName);				
				if(orgFuncDetails.containsKey(orgFuncName)) {
					for(String appLinkName : orgFuncDetail.keySet()) {
						if(orgFuncDetails.get(orgFuncName).containsKey(appLinkName)) {
							orgFuncDetails.get(orgFuncName).get(appLinkName).addAll(orgFuncDetail.get(appLinkName));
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
	
	private static void updateClientTaskHolder(Resultant mainResultant,Resultant funcResultant)
    {
    	JSONArray clientTaskList = funcResultant.getClientTaskList();
        if(clientTaskList != null && !clientTaskList.isEmpty())
        {
            mainResultant.addClientTasks(clientTaskList);
        }
        // The client holder is merged even when the task list is empty.
        mainResultant.getClientHolder().mergeClientHolder(funcResultant.getClientHolder());
    }
	
	private static void updateLoggers(ExecutionReferencer mainReferencer, ExecutionReferencer funcReferencer)
    {
        List<com.zoho.deluge.error.Logger> loggers = funcReferencer.getResultant().getLoggers();
        if(loggers != null && !loggers.isEmpty())
        {
            // The caller's logger list is replaced by the child's, not appended, and its logger
            // size and limit flag are taken from the child.
            mainReferencer.getResultant().setLoggers(loggers);
            mainReferencer.getWfResult().setCurrentLoggerSize(funcReferencer.getWfResult().getCurrentLoggerSize());
            mainReferencer.getWfResult().setLoggerLimitExceeded(funcReferencer.getWfResult().getLoggerLimitExceeded());
        }
    }
	
	private static void updateRecordInfo(Resultant mainResultant, Resultant funcResultant)
    {
        Hashtable<String, RecordInfoHolder> recInfo = funcResultant.getRecordInfo();
        if(recInfo != null) {
            mainResultant.mergeRecordInfoHolder(recInfo);
        }
    }
	
	
	@Override
	public void setScript(String executeScript)
	{
	
	}

	@Override
	public String getFunctionName() {
		return functionName;
	}

	@Override
	public String getNameSpace() {
		return nameSpace;
	}

	@Override
	public Long getFunctionId() {
		return functionID;
	}

	@Override
	public String getReturnType() {
		return returnType;
	}	
	
	/**
	 * From another application the name is qualified, e.g. appLinkName "crm", nameSpace "util",
	 * function "calc" gives "crm.util.calc". A blank namespace gives "crm.calc". Otherwise the
	 * stored workflow name is returned.
	 */
	public String getWorkFlowName(ExecutionReferencer referencer) {
		if(!DelugeSyntaxes.isCurrentApplication(referencer.getSymbolTable(), appLinkName)) {
			return appLinkName+"."+(nameSpace!=null && !nameSpace.trim().isEmpty() ? nameSpace+"." : "")+functionName;
		}
		return workflowName;
	}

	@Override
	public String getScript()
	{
		return script;
	}
}
