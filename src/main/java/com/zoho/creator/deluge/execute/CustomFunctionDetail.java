/*
 * Holds the stored metadata of one user-defined Deluge function and runs it on behalf of a calling
 * script. A call first goes through validateParams, which enforces a cap on self-calls and checks,
 * mostly by logging, that argument types match the declared parameter types. getReferencer then
 * builds a separate execution context for the function, pointed at another app's data and symbol
 * table when the function belongs to a different app. After the Executor runs the script, the
 * finally block merges the function's loggers, limit counters, org-function details, client tasks
 * and record info back into the caller's resultant. The caller's WorkflowResult function-call
 * record is what the self-call cap reads.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeUtil;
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
import com.zoho.deluge.livedata.WorkflowResult;
import com.zoho.deluge.logger.DebugLogger;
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

public class CustomFunctionDetail implements FunctionDetailInterface{
    
    /**
     * Every message here, including the plain trace of each function call, is logged at SEVERE.
     */
    static Logger logger = Logger.getLogger(CustomFunctionDetail.class.getName());
    
    private final Long functionID;
    private final String returnType;
    private final String nameSpace;
    private final String functionName;
    /**
     * Keyed by zero-based argument position. validateParams looks up each position in turn, so a
     * position missing from the map ends the checks through the outer catch.
     */
    private final Map<Integer,String> paramTypesMap;
    private final String workflowName;
    private final String script;
    /**
     * When non-null and different from the caller's app id, the function runs against that app's
     * live data and symbol table instead of the caller's.
     */
    private final Long appId;
    private final String appLinkName;
    /**
     * Used both to load the app variable store and as the file id of the function's own
     * referencer.
     */
    private final Long fileID;
    
    /**
     * Each value is cast straight from the map, so a wrongly typed entry throws ClassCastException
     * here, and an absent key leaves the field null.
     */
    public CustomFunctionDetail(Long functionID,Hashtable<String, Object> functionDetail) {
        this.functionID = functionID;
        this.returnType   = (String) functionDetail.get("returnType");
        this.nameSpace    = (String) functionDetail.get("nameSpace");
        this.functionName = (String) functionDetail.get("functionName");
        this.script       = (String) functionDetail.get("executeContent");
        this.appId        = (Long)   functionDetail.get("appID");
        this.appLinkName  = (String) functionDetail.get("appLinkName");
        this.paramTypesMap = (Map<Integer, String>) functionDetail.get("params");
        this.workflowName = (String) functionDetail.get("workflowName");
        this.fileID       = (Long) functionDetail.get("WFFILE_ID");
    }

    /**
     * Node.js, Go, Python and Java functions get a ZohoCloudFunctionDetail; any other language
     * code than these and Deluge throws.
     */
    public static CustomFunctionDetail getInstance(Long functionId, Hashtable<String, Object> functionDetail, int language) {
        // The integer code is turned into the language enum before dispatch; only the Deluge case
        // builds this class itself.
        com.zoho.creator.metaobject.function.CustomFunctionMeta.FunctionLanguage functionLanguage = com.zoho.creator.metaobject.function.CustomFunctionMeta.FunctionLanguage.getFunctionLanguage(language);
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
    
    /**
     * An action type of -1 outside a custom or page workflow marks a call from a criteria
     * expression; it is only logged and execution still continues.
     */
    public Resultant execute(RunTimeArg params, ExecutionReferencer referencer) throws Exception {
        if(referencer.getSystemProperties().getActionType() == -1 && !((DelugeImpl)referencer.getExternal()).isCustomWorkflow() && !referencer.getExternal().isPageWorkflow()){
            logger.log(Level.SEVERE,"::UserDefinedFunction in criteria::");
        }
        // May throw the recursion-limit exception before any execution context is built.
        validateParams(params, referencer);
        return execute(script,params,referencer);
    }
    
    /**
     * Runs any given script text with this function's metadata and skips validateParams. A
     * RecognitionException or QueryConstructionException is logged and swallowed, leaving the
     * result null; an Error is logged and rethrown, and any other exception propagates. The
     * finally block runs in every case.
     */
    public Resultant execute(String script,RunTimeArg params,ExecutionReferencer referencer) throws Exception {
        Resultant resultant = null;
        ExecutionReferencer funcReferencer = null;
        try {
           // A separate referencer keeps the function's symbol table, data source and result apart
           // from the caller's until updateReferencer merges them back.
           funcReferencer = getReferencer(referencer);
           VariableStore variableStore = ExecutionUtil.getAppVariableStore(fileID,referencer.getSystemProperties().getActionType());
           // The factory being updated is the one getReferencer takes from the caller's
           // referencer.
           VariableFactory.updateVariableFactory((VariableFactory)funcReferencer.getSpecialVariableFactory(), variableStore );
           // The label is the bare name when the namespace is empty, otherwise "namespace.name",
           // e.g. "util" and "add" give "util.add".
           logger.log(Level.SEVERE, "Function call : {0}", new Object[] {nameSpace.isEmpty()?functionName:nameSpace + "." + functionName});
           funcReferencer.setFileID(fileID);
           Executor execute = Executor.getInstance(funcReferencer);
           // Argument values are passed in positional order as a list.
           resultant = execute.executeUserDefinedWorkflow(script, null,Arrays.asList(params.getArgsValues()));
        } catch (RecognitionException e) {
            logger.log(Level.SEVERE,"Exception while executing custom function detail ::::",e);
        } catch (QueryConstructionException e) {
            logger.log(Level.SEVERE,"DBException Suppressed while executing custom function detail ::::",e);
        } catch(Error er) {
            logger.log(Level.SEVERE,"Custom Function Error :: FunctionName :: {0} :: Function ID :: {1} ::",new Object[]{functionName,functionID});
            logger.log(Level.SEVERE,"Error captured ::::",er);
            throw er;
        } finally {
            // Dependencies are closed even after a failure, and a close exception is logged so it
            // cannot replace the result or the original exception.
            try {
                
                ExecutionUtil.closeDependencies(funcReferencer);
               
            } catch (Exception e) {
                logger.log(Level.SEVERE,"DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::::",this.getClass().getName());
                logger.log(Level.SEVERE,"Exception captured ::::",e);
            }
            // Null only when getReferencer itself threw, in which case there is nothing to merge.
            if(funcReferencer != null) {
                updateReferencer(referencer, funcReferencer);
            }
        }
        return resultant;
    }
    
    /**
     * Copies the function's outcome onto the caller's resultant: loggers first, then the limit
     * counters copied back from function to caller (the reverse of the copy in getReferencer),
     * then org-function details, client tasks and record info.
     */
    protected void updateReferencer(ExecutionReferencer mainReferencer,ExecutionReferencer funcReferencer) {
        updateLoggers(mainReferencer, funcReferencer,functionName);
        Resultant mainResultant = mainReferencer.getResultant();
        Resultant funcResultant = funcReferencer.getResultant();
        ExecutionUtil.copyLimits(funcResultant, mainResultant);
        updateOrgFuncDetails(mainResultant, funcResultant);
        updateClientTaskHolder(mainResultant, funcResultant);
        updateRecordInfo(mainResultant, funcResultant);
    }
    
    protected ExecutionReferencer getReferencer(ExecutionReferencer referencer) {
        WorkflowResult workFlowResult = referencer.getWfResult();
        EvalExpression evalExpr = referencer.getExprEvaluator();
        LiveAppData liveAppData;
        SymbolTable symTable;
        // Cross-app case: the function's app id is set and differs from the running app's id.
        if(appId != null && !appId.equals(referencer.getRunTimeApp().getAppID())){
            liveAppData = (LiveAppData)evalExpr.getReference().getRunTimeApp(appId);
            // Underscores become hyphens before the participating symbol table is looked up, e.g.
            // "my_app" becomes "my-app".
            String delugeAppLinkName = appLinkName != null?appLinkName.replaceAll("_", "-"):null;
            symTable = evalExpr.getReference().getSymbolTable().getParticipatingSymbolTable(delugeAppLinkName);
        }else{
            symTable = evalExpr.getSymbolTable();
            liveAppData = (LiveAppData)evalExpr.getReference().getRunTimeApp();
        }
        DelugeImpl external = (DelugeImpl) evalExpr.getReference().getExternal();
        // The chosen symbol table must be a DelugeAppBean, as both this call and the builder cast
        // it.
        DataSource datasource = ExecutionUtil.getDataSource((DelugeAppBean)symTable, external);
        ExecutionReferencer newReferencer =ReferencerBuilder.build((DelugeAppBean)symTable, liveAppData, null, external, evalExpr.getReference().getClientInterface(), evalExpr.getReference().getQueryInterface(), datasource, new ConnectionInterfaceImpl(evalExpr.getReference().getClientInterface().getAppId()),(DelugeExecutionRestriction)evalExpr.getReference().getExecutionRestrictions());
        // Marks this function as the current caller, so when its body calls the same function
        // again, validateParams sees a matching id and counts the call.
        newReferencer.getWfResult().setCallFunctionId(functionID);
        // Carries the caller's function-call record into the new result, which validateParams
        // reads for the recursion cap.
        newReferencer.getWfResult().setFunctionJson(workFlowResult.getFunctionJson());
        newReferencer.getWfResult().setReturnType(returnType);
        newReferencer.setAsyncFunctionInterface(referencer.getAsyncFunctionInterface());
        // Reuses the caller's app info header, or computes one from the caller's referencer when
        // it has none.
        newReferencer.setAppInfoHeader(referencer.getAppInfoHeader()!=null?referencer.getAppInfoHeader():DelugeUtil.getAppInfoHeader(referencer));
        newReferencer.setSpecialVariableFactory(referencer.getSpecialVariableFactory());
        newReferencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
        // The function starts from the caller's current limit counters; updateReferencer later
        // copies them back the other way.
        ExecutionUtil.copyLimits(referencer.getResultant(), newReferencer.getResultant());
        return newReferencer;
    }
    
    
    /**
     * Only the recursion check can throw out of this method. The type checks inside the try only
     * log, and the single step that changes arguments is the TIME conversion.
     */
    private void validateParams(RunTimeArg argDetail,ExecutionReferencer referencer) {
        String argType ;
        WorkflowResult workFlowResult = referencer.getWfResult();
        Long callFunctionID = workFlowResult.getCallFunctionId();
        if (callFunctionID != null && callFunctionID.longValue() == functionID) {
            workFlowResult.addFunctionJson(functionID);
            // After addFunctionJson records this call, a stored count of 75 or more for this
            // function id aborts with a limit error.
            if(((Integer) workFlowResult.getFunctionJson().get(functionID)).intValue() >= 75) {
                throw ExecutionException.getInstance(101,"limitExceedError","recurFuncWarn",-1);
            }
        }
        try {
            List<DataTypes.DelugeType> argTypes = argDetail.getArgsTypes();
            String exprType;
            Object argVal;
            for(int argInd=0 ; argInd<argDetail.getTotalArg() ; argInd++ ) {
                exprType = argTypes.get(argInd).getTypeAsString();
                argType  = paramTypesMap.get(argInd);
                // A TIMESTAMP passed to a TIME parameter is cast to TIME and written back at the
                // same position.
                if(argType.equals(DataTypes.DelugeType.TIME.getTypeAsString()) && exprType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString())){
                    Object value = argDetail.getArgValue(argInd);
                    value = DataTypesUtil.typeCast(value,DataTypes.DelugeType.TIME,referencer);
                    argDetail.addArgValue(argInd,value);
                }
                // Parameter types that are not Deluge type names get no further checks.
                if(OperatorConstants.isDelugeType(argType)) {
                    // A DATE passed to a TIMESTAMP parameter is accepted as-is, and continue also
                    // skips the string checks below.
                    if(exprType.equals(DataTypes.DelugeType.DATE.getTypeAsString()) && argType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString())) {
                        continue;
                    }
                    // A mismatch that ignores case and is not NULL_TYPE or OBJECT is logged unless
                    // skipAssignCombination allows that pair; it is never rejected.
                    if(!exprType.equalsIgnoreCase(argType) && !exprType.equals(DataTypes.DelugeType.NULL_TYPE.getTypeAsString()) && !exprType.equals(DataTypes.DelugeType.OBJECT.getTypeAsString())) {
                        if(!OperatorConstants.skipAssignCombination(argType, exprType)){
                            String logmsg = "EVALFUNC::Expected::"+argType+"::Found::"+exprType;
                            logger.log(Level.SEVERE, logmsg);
                        }
                    }
                    // A string passed to a non-string parameter is trial-parsed as the target type
                    // and the parsed value is discarded. For example "12a" for a BIGINT parameter
                    // raises NumberFormatException, which is logged, and the call goes on with the
                    // string.
                    if(exprType.equals(DataTypes.DelugeType.STRING.getTypeAsString()) && !argType.equals(DataTypes.DelugeType.STRING.getTypeAsString())){
                        argVal = argDetail.getArgValue(argInd);
                        if(argVal != null) {
                            // The literal text "null" is only logged, not parsed.
                            if("null".equals(argVal)){
                                String logmsg = "STRING::CAST NULL--"+argType;
                                logger.log(Level.SEVERE, logmsg);
                            }else{
                                try {
                                    if(argType.equals(DataTypes.DelugeType.BIGINT.getTypeAsString())) {
                                        Long.valueOf((String)argVal);
                                    }
                                    if(argType.equals(DataTypes.DelugeType.DECIMAL.getTypeAsString())) {
                                        BigDecimal.valueOf(Double.parseDouble((String)argVal));
                                    }
                                    if(argType.equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
                                        // Boolean.valueOf never throws, so this check never logs a
                                        // failure.
                                        Boolean.valueOf((String)argVal);
                                    }
                                    if(argType.equals(DataTypes.DelugeType.MAP.getTypeAsString())) {
                                        FunctionsUtil.tomap((String)argVal);
                                    }
                                    if(argType.equals(DataTypes.DelugeType.LIST.getTypeAsString())) {
                                        FunctionsUtil.tolist((String)argVal);
                                    }
                                    if(argType.equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString())) {
                                        SymbolTable symTable = referencer.getSymbolTable();
                                        // Uses the symbol table's date format, or null when the
                                        // referencer has no symbol table.
                                        DataTypes.convertStringToDate((String)argVal,symTable != null? symTable.getDateFormat() : null);
                                    }
                                }catch (Exception e) {
                                    logger.log(Level.SEVERE,"STRING::CAST Exception--{0}:::{1}.",new Object[]{argType,argVal});
                                    logger.log(Level.SEVERE,"Exception captured while validating params ::::",e);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception during the type checks is logged here and stops the checks for
            // the remaining arguments.
            logger.log(Level.SEVERE,"Exception captured while getting referencer ::::",e);
        }
    }
    
    /**
     * Merges maps of org-function name to app link name to list. When the caller's map is empty,
     * it takes all entries; otherwise lists under a shared key are appended with duplicates kept,
     * and missing keys get the function's entries. For example, caller {f:{a:[x]}} and function
     * {f:{a:[y],b:[z]}} give {f:{a:[x,y],b:[z]}}.
     */
    private static void updateOrgFuncDetails(Resultant mainResultant,Resultant funcResultant) {
        HashMap<String,HashMap<String,List<String>>> orgFuncDetails = mainResultant.getOrgFunctionDetails();
        if(orgFuncDetails.isEmpty()){
            orgFuncDetails.putAll(funcResultant.getOrgFunctionDetails());
        }
        else{
            HashMap<String,HashMap<String,List<String>>> orgFuncDetailsFromFunc = funcResultant.getOrgFunctionDetails();
            for(String orgFuncName:orgFuncDetailsFromFunc.keySet()) {
                HashMap<String,List<String>> orgFuncDetail = orgFuncDetailsFromFunc.get(orgFuncName);
                if(orgFuncDetails.containsKey(orgFuncName)) {
                    for(String appLinkName:orgFuncDetail.keySet()) {
                        if(orgFuncDetails.get(orgFuncName).containsKey(appLinkName)) {
                            orgFuncDetails.get(orgFuncName).get(appLinkName).addAll(orgFuncDetail.get(appLinkName));
                        }
                        else{
                            orgFuncDetails.get(orgFuncName).put(appLinkName, orgFuncDetail.get(appLinkName));
                        }
                    }
                }
                else{
                    orgFuncDetails.put(orgFuncName,orgFuncDetail);
                }
            }
        }
    }
    
    private static void updateClientTaskHolder(Resultant mainResultant,Resultant funcResultant) {
    	JSONArray clientTaskList = funcResultant.getClientTaskList();
        // Client tasks are appended only when the function produced some, but the client holders
        // are always merged.
        if(clientTaskList != null &&  !clientTaskList.isEmpty()) {
        	mainResultant.addClientTasks(clientTaskList);
        }
        mainResultant.getClientHolder().mergeClientHolder(funcResultant.getClientHolder());
    }
    
    private static void updateLoggers(ExecutionReferencer mainReferencer,ExecutionReferencer funcReferencer,
        String functionName) {
        // Read before setAllLoggers runs. The logger size and limit flag are copied back only when
        // the function produced debug loggers.
        List<DebugLogger> loggers = funcReferencer.getResultant().getDebugLoggers();
        mainReferencer.getResultant().setAllLoggers(funcReferencer.getResultant(),functionName);
        if(loggers != null && !loggers.isEmpty()){
            mainReferencer.getWfResult().setCurrentLoggerSize(funcReferencer.getWfResult().getCurrentLoggerSize());
            mainReferencer.getWfResult().setLoggerLimitExceeded(funcReferencer.getWfResult().getLoggerLimitExceeded());
        }
    }
    
    private static void updateRecordInfo(Resultant mainResultant,Resultant funcResultant) {
    	Hashtable<String,RecordInfoHolder> recInfo = funcResultant.getRecordInfo();
    	// A null record-info table leaves the caller's record info untouched.
    	if(recInfo != null) {
    		mainResultant.mergeRecordInfoHolder(recInfo);
    	}
    }
    
    public String getFunctionName(){
        return functionName;
    }

    public String getNameSpace(){
        return nameSpace;
    }

    public Long getFunctionId(){
	    return functionID;
    }

    public String getReturnType(){
        return returnType;
    }

	public String getWorkFlowName(ExecutionReferencer referencer){
		// For a function outside the current app, the name is qualified with the app link name and
		// any non-blank namespace. For example "sales", "" and "calc" give "sales.calc", and
		// "sales", "util" and "calc" give "sales.util.calc". Otherwise the stored workflow name is
		// returned.
		if(!DelugeSyntaxes.isCurrentApplication(referencer.getSymbolTable(), appLinkName)){
            return appLinkName+"."+((nameSpace != null && !nameSpace.trim().isEmpty())?nameSpace+".":"")+functionName;
        }
        return workflowName;
	}

    public String getScript() {
        return script;
    }

    public void setScript(String executeScript) {
        
    }
}
