/*
 * Runs a stored user-defined script function on behalf of a calling script. The public execute
 * entry point first checks recursion depth and argument types. It then runs the script in a child
 * referencer built from the caller's, which points at another application when this function
 * belongs to one. Finally it merges limits, org-function details, record info and client tasks
 * back into the caller. Loggers and client holders are merged in a finally block, so they reach
 * the caller even when the script fails.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.DataTypes.DelugeType;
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
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.RecognitionException;

public class CustomFunctionDetail implements FunctionDetailInterface {
private Long functionID;
private String returnType;
private String nameSpace;
private String functionName;
private String script;
private Long appId;
private String appLinkName;
private Map<Integer, String> paramTypesMap;
private String workflowName;
static Logger logger = Logger.getLogger(CustomFunctionDetail.class.getName());
public CustomFunctionDetail(Long functionID, Long appId, String appLinkName, Map<Integer, String> paramTypesMap, String returnType, String nameSpace, String functionName, String script, String workflowName) {
	this.functionID = functionID;
	this.returnType = returnType;
	this.nameSpace = nameSpace;
	this.functionName = functionName;
	this.script = script;
	this.appId = appId;
	this.appLinkName = appLinkName;
	this.paramTypesMap = paramTypesMap;
	this.workflowName = workflowName;
	
}

/**
 * Validation runs before the child referencer is built, so a recursion-limit error stops the call
 * before any script runs. The merge is skipped when the inner execute returns null, which happens
 * when a query construction or parse error was logged and swallowed.
 */
public Resultant execute(RunTimeArg params, ExecutionReferencer referencer) throws RecognitionException, SQLException , QueryConstructionException, DataAccessException{
        // An action type of -1 outside custom and page workflows is logged as a call from
        // criteria; execution still continues.
        if(referencer.getSystemProperties().getActionType() == -1 && !((DelugeImpl)referencer.getExternal()).isCustomWorkflow() && !((DelugeImpl)referencer.getExternal()).isPageWorkflow()) {
            logger.log(Level.SEVERE, "::UserDefinedFunction in criteria::");
        }
        validateParams(params,referencer);
        Resultant resultant = execute(script ,params , referencer);	
        if(resultant != null) {
            updateReferencer(referencer, resultant);
        }
        return resultant;
}
/**
 * Runs the script in a fresh referencer. SQLException, ExecutionException and Errors propagate to
 * the caller. QueryConstructionException and RecognitionException are only logged, and since
 * resultant is assigned only when executeUserDefinedWorkflow returns, the method then returns
 * null.
 */
public Resultant execute(String script,RunTimeArg params, ExecutionReferencer referencer) throws SQLException {
	Resultant resultant = null;
	ExecutionReferencer customReferencer = null;
	try {
		customReferencer = getReferencer(referencer);
		Executor execute = Executor.getInstance(customReferencer);
	    resultant = execute.executeUserDefinedWorkflow(script ,null, Arrays.asList(params.getArgsValues()));
	}  
	catch(SQLException sex) {
		throw sex;
	}
	catch (QueryConstructionException | RecognitionException e) {
		logger.log(Level.SEVERE, "", e);
		return resultant;
	} 
	catch (ExecutionException ex) {
		throw ex;
	}
	catch(Error er) {
		logger.log(Level.SEVERE, "Custom Function Error :: FunctionName :: {0} :: Function ID :: {1} :: error {2}", new Object[]{functionName, functionID, er});
		throw er;
	}
	finally {
		try {
			ExecutionUtil.closeDependencies(customReferencer);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}", new Object[]{this.getClass().getName(), e.getMessage()});
		}
		List<com.zoho.deluge.error.Logger> loggers = customReferencer.getResultant().getLoggers();
		if(loggers != null && loggers.size() > 0){
			referencer.getResultant().setLoggers(loggers);
			referencer.getWfResult().setCurrentLoggerSize(customReferencer.getWfResult().getCurrentLoggerSize());
			referencer.getWfResult().setLoggerLimitExceeded(customReferencer.getWfResult().getLoggerLimitExceeded());
		}
		referencer.getResultant().getClientHolder().mergeClientHolder(customReferencer.getResultant().getClientHolder());
	}
	return resultant;
}
/**
 * Copies limit usage from the child result back to the caller, then merges the two-level
 * org-function map (key to app link name to list). For example, caller {k:{a:[x]}} merged with
 * child {k:{a:[y],b:[z]}} gives {k:{a:[x,y],b:[z]}}. Entries taken from the child are the child's
 * own map and list objects, not copies. Record info and a non-empty client task list are also
 * merged.
 */
protected void updateReferencer(ExecutionReferencer referencer, Resultant resultant) throws DataAccessException {
	ExecutionUtil.copyLimits(resultant, referencer.getResultant());
	HashMap<String,HashMap<String,List<String>>> orgfunc = referencer.getResultant().getOrgFunctionDetails();
	if(orgfunc.isEmpty()) {
		orgfunc.putAll(resultant.getOrgFunctionDetails()); 
	}
	else {
		HashMap<String,HashMap<String,List<String>>> orgfuncdets = resultant.getOrgFunctionDetails();
		for(String eachKey:orgfuncdets.keySet()) {
			if(orgfunc.containsKey(eachKey)) {
				for(String eachAppLinkname:orgfuncdets.get(eachKey).keySet()) {
					if(orgfunc.get(eachKey).containsKey(eachAppLinkname)) {
						orgfunc.get(eachKey).get(eachAppLinkname).addAll(orgfuncdets.get(eachKey).get(eachAppLinkname));
					}
					else {
						orgfunc.get(eachKey).put(eachAppLinkname,orgfuncdets.get(eachKey).get(eachAppLinkname));
					}
				}
			}
			else {
				orgfunc.put(eachKey, orgfuncdets.get(eachKey));
			}
		}
	}
    Hashtable<String, RecordInfoHolder> recInfo = resultant.getRecordInfo();
    if(recInfo != null){
	referencer.getResultant().mergeRecordInfoHolder(recInfo);
    }
    if(resultant.getClientTaskList() != null && resultant.getClientTaskList().length() > 0) {
    	referencer.getResultant().addClientTasks(resultant.getClientTaskList());
    }
}
/**
 * Builds the child referencer. When appId is set and differs from the caller's app, the target app
 * and its participating symbol table are looked up, with underscores in the link name turned into
 * hyphens, so "my_app" becomes "my-app". Otherwise the caller's symbol table and app are reused.
 */
protected ExecutionReferencer getReferencer(ExecutionReferencer referencer) {
	RunTimeApp appBean = null;
	SymbolTable symTable = null;
	WorkflowResult workFlowResult = referencer.getWfResult();
	EvalExpression evalExpr = referencer.getExprEvaluator();
	if (appId != null && !appId.equals(referencer.getRunTimeApp().getAppID())) {
		appBean = evalExpr.getReference().getRunTimeApp(appId);
		String delugeAppLinkName = appLinkName != null ? appLinkName.replaceAll("_", "-") : appLinkName;
		symTable = evalExpr.getReference().getSymbolTable().getParticipatingSymbolTable(delugeAppLinkName);
	}
	else {
		symTable = evalExpr.getSymbolTable();
		appBean = evalExpr.getReference().getRunTimeApp();
	}
	DelugeImpl external = (DelugeImpl) evalExpr.getReference().getExternal();
	// The symbol table must be a DelugeAppBean. The new data source is set on the external object
	// the caller's evaluator also holds.
	DataSource datasource = new DataSourceImpl((DelugeAppBean)symTable,external);
	external.setDataSource(datasource);
	ExecutionReferencer newReferencer = ExecutionReferencer.getInstance(symTable,appBean, null, external, evalExpr.getReference().getClientInterface(), evalExpr.getReference().getQueryInterface(), datasource,new ConnectionInterfaceImpl(evalExpr.getReference().getClientInterface().getAppId()));
	// Stamping this function's id on the child lets validateParams recognise a nested call to the
	// same function. Handing over the caller's function JSON keeps the recursion counts across
	// calls.
	newReferencer.getWfResult().setCallFunctionId(this.functionID);
	newReferencer.getWfResult().setFunctionJson(workFlowResult.getFunctionJson());
	newReferencer.getWfResult().setReturnType(this.returnType);
	newReferencer.setAppInfoHeader(referencer.getAppInfoHeader() != null ? referencer.getAppInfoHeader() : DelugeUtil.getAppInfoHeader(referencer));
	// Limit usage is copied in before the run and copied back in updateReferencer, so the child
	// draws on the caller's remaining quota.
	ExecutionUtil.copyLimits(referencer.getResultant(),newReferencer.getResultant());
	return newReferencer;
	}
	/**
	 * Mostly checks arguments without changing them. Only a TIMESTAMP passed to a TIME parameter
	 * is converted in place. Any other mismatch or failed trial parse is logged, and the call goes
	 * ahead. Any exception in the type checks, such as a parameter index missing from
	 * paramTypesMap, is logged at INFO and does not stop the call.
	 */
	private List<Object> validateParams(RunTimeArg argDetail, ExecutionReferencer referencer){
		//validate type assignment and type conversion.
		WorkflowResult workFlowResult = referencer.getWfResult();
		Long callFunctionID = workFlowResult.getCallFunctionId();
		// Comparing longValue avoids comparing two Long objects by reference. A count is kept only
		// when the calling referencer is itself running this function.
		if(callFunctionID !=null && callFunctionID.longValue() == this.functionID.longValue()){
			workFlowResult.addFunctionJson(functionID);
			// Once this function's recorded count reaches 75, the call fails with a
			// recursion-limit error.
			if(((Integer) workFlowResult.getFunctionJson().get(functionID)).intValue() >= 75){
				throw ExecutionException.getInstance(101, "limitExceedError", "recurFuncWarn", -1);
			}
		}
		try{
			List<DelugeType> argTypes = argDetail.getArgsTypes();
			for(int argInd = 0; argInd < argDetail.getTotalArg(); argInd++){
				String exprType = argTypes.get(argInd).getTypeAsString();
				String argType = paramTypesMap.get(argInd);
				if(argType.equals(DelugeType.TIME.getTypeAsString()) && exprType.equals(DelugeType.TIMESTAMP.getTypeAsString())){
					Object value = argDetail.getArgValue(argInd);
					value = DataTypesUtil.typeCast(value, DelugeType.TIME, referencer);
					argDetail.addArgValue(argInd, value);
				}
				if(OperatorConstants.isDelugeType(argType)){
					// A DATE argument for a TIMESTAMP parameter is accepted without any of the
					// checks below.
					if(!exprType.equals(DelugeType.DATE.getTypeAsString()) || (!argType.equals(DelugeType.TIMESTAMP.getTypeAsString()))) {
					// A mismatch is tolerated when the argument is null-typed, object-typed or a
					// pair that skipAssignCombination allows.
					if(!exprType.equalsIgnoreCase(argType) && !exprType.equals(DelugeType.NULL_TYPE.getTypeAsString()) && !exprType.equals(DelugeType.OBJECT.getTypeAsString()) && !OperatorConstants.skipAssignCombination(argType, exprType)){
						String logmsg = "EVALFUNC::Expected::"+argType+"::Found::"+exprType;
						logger.log(Level.SEVERE, logmsg);
					}
					if(exprType.equals(DelugeType.STRING.getTypeAsString()) && !argType.equals(DelugeType.STRING.getTypeAsString())){
						Object argVal = argDetail.getArgValue(argInd);
						if(argVal != null){
							// The literal text "null" is logged rather than parsed.
							if("null".equals(argVal)){
								String logmsg = "STRING::CAST NULL--"+argType;
								logger.log(Level.SEVERE, logmsg);
							}
							else{
								try{
									// The parsed values are discarded, and only a thrown exception
									// matters. For example, "12a" for a BIGINT parameter fails
									// Long.valueOf and is logged below.
									if(argType.equals(DelugeType.BIGINT.getTypeAsString())){
										Long.valueOf((String)argVal);
									}
									if(argType.equals(DelugeType.DECIMAL.getTypeAsString())){
										BigDecimal.valueOf(Double.valueOf((String)argVal));
									}
									if(argType.equals(DelugeType.BOOLEAN.getTypeAsString())){
										Boolean.valueOf((String)argVal);
									}
									if(argType.equals(DelugeType.MAP.getTypeAsString())){
										FunctionsUtil.tomap((String)argVal);
									}
									if(argType.equals(DelugeType.LIST.getTypeAsString())){
										FunctionsUtil.tolist((String)argVal);
									}
									if(argType.equals(DelugeType.TIMESTAMP.getTypeAsString())){
										SymbolTable symTable = referencer.getSymbolTable();
										DataTypes.convertStringToDate((String)argVal, symTable != null ? symTable.getDateFormat() : null);
									}
								}
								catch(Exception e){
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
		catch(Exception e){
			String logmsg = "Exception--"+e.getMessage();
			logger.log(Level.INFO, logmsg, e);
		}
		// Returns the argument values after any TIME conversion. The public execute ignores this
		// return value.
		return Arrays.asList(argDetail.getArgsValues());
	}

	/**
	 * Changing the link name or appId changes which application getReferencer resolves.
	 */
	public void setAppLinkName(String appLinkName){
		this.appLinkName = appLinkName;
	}

	public void setAppId(Long appId){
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
	 * For a function in another application, builds a qualified name. For example, link name
	 * "crm", namespace "util" and function "sum" give "crm.util.sum", and a blank namespace gives
	 * "crm.sum". In the current application the stored workflow name is returned.
	 */
	public String getWorkFlowName(ExecutionReferencer referencer) {
		if(!DelugeSyntaxes.isCurrentApplication(referencer.getSymbolTable(),appLinkName)) {
			return appLinkName+"."+((nameSpace!=null && !nameSpace.trim().isEmpty()) ? (nameSpace+"."):"")+functionName;
		}
		return workflowName;
	}

	public String getScript() {
		return script;
	}

	/**
	 * The replaced script is what the next call to execute(RunTimeArg, ExecutionReferencer) runs.
	 */
	public void setScript(String executeScript) {
		this.script = executeScript;
	}
}
