/*
 * Runs a platform script through a fixed sequence of steps. getInstance picks a concrete processor
 * from the script info's execution type. execute then calls the subclass hooks in order, storing
 * the system properties, function details and script result in shared fields that later hooks and
 * the logger helpers read. Any exception thrown during that sequence becomes a failed output
 * carrying a status and an error message, so execute itself does not throw it.
 */
package com.zoho.creator.service.deluge;

import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.service.deluge.dto.ZCPAPIFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPCreatorFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPCustomFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.impl.ZCPAPIFunctionImpl;
import com.zoho.creator.service.deluge.impl.ZCPCustomFunctionImpl;
import com.zoho.creator.service.deluge.impl.ZCPFunctionImpl;
import com.zoho.creator.service.deluge.impl.ZCPHelperScriptImpl;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.logger.DebugLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCPScriptProcessor {

	private static final Logger LOGGER = Logger.getLogger(ZCPScriptProcessor.class.getName());
	protected ZCPScriptInfo zcpScriptInfo;
	protected HashMap<String,Object> systemProps;
	protected Map<String,Object> functionDetails;
	/**
	 * Set by execute from executeScript and null until then, so the logger helpers must only be
	 * called after the script has run.
	 */
	protected Resultant resultant;
	
	protected ZCPScriptProcessor(ZCPScriptInfo zcpScriptInfo) {
		this.zcpScriptInfo = zcpScriptInfo;
	}
	
	/**
	 * The info is cast to the subclass that matches its execution type, so it must be an instance
	 * of that subclass or a ClassCastException follows. An execution type not listed in the switch
	 * yields null, and a null info throws IllegalArgumentException.
	 */
	public static ZCPScriptProcessor getInstance(ZCPScriptInfo scriptInfo) throws Exception {
		if(scriptInfo != null) {
			ZCPScriptProcessor zcpScriptProcessor = null;
			switch (scriptInfo.getZcpScriptExecutionType()) {
				case HANDLER_SCRIPT_EXECUTION :
				case HANDLER_SCRIPT_EXECUTION_BY_DEV :
				case CONFIG_SCRIPT_EXECUTION :
				case CONFIG_SCRIPT_TEST_EXECUTION :
					zcpScriptProcessor = new ZCPHelperScriptImpl((ZCPHelperScriptInfo) scriptInfo);
					break;
				case CUSTOM_FUNCTION_EXECUTION :
					zcpScriptProcessor = new ZCPCustomFunctionImpl((ZCPCustomFunctionInfo) scriptInfo);
					break;
				case FUNCTION_EXECUTION :
				case WEBHOOK_EXECUTION :
				case WEBHOOK_EXECUTION_BY_DEV :
					zcpScriptProcessor = new ZCPFunctionImpl((ZCPCreatorFunctionInfo) scriptInfo);
					break;
				case FUNCTION_EXECUTION_BOOKINGS_PRE_CHECK :
					zcpScriptProcessor = new ZCPAPIFunctionImpl((ZCPAPIFunctionInfo) scriptInfo);
					break;
			}
			return zcpScriptProcessor;
		} else {
			throw new IllegalArgumentException("ZCPScriptInfo can't be null");
		}
	}
	
	public ZCPScriptOutPut execute() {
		
		long startingTime = System.currentTimeMillis();
		ZCPScriptOutPut zcpScriptOutPut;
		try {
			// Stored in FunctionBeanConfig before any hook runs, so every hook sees the current
			// app link name.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcpScriptInfo.getAppLinkName());	
			// The order matters because later steps may use what earlier ones set: systemProps and
			// functionDetails are filled before preExecute, and resultant is assigned before
			// postExecute and processOutput run.
			systemProps = getSystemProps();
			functionDetails = getFunctionDetails();
			preExecute();
			resultant = executeScript();
			postExecute();
			zcpScriptOutPut = processOutput();
		} catch (Exception exception) {
			JSONObject processedOutPut = new JSONObject();
			String exceptionMessage;
			// A service error reports its error code's message and is neither logged here nor
			// written to the request. Any other exception is logged, wrapped as an
			// ExecutionException with code -1, and rendered into the request's result attribute
			// when a request exists.
			if(exception instanceof ServiceCreatorException) {
				exceptionMessage = ((ServiceCreatorException) exception).getErrorCode().getMessage();
			} else {
				LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT FAILED",exception);
				exceptionMessage = "EXECUTION ERROR :: "+exception.getMessage();
				ExecutionException eExp = ExecutionException.getInstance(-1, exception.getMessage(), exception.getMessage(), 1, exception);
				if(zcpScriptInfo.getRequest() != null) {
					zcpScriptInfo.getRequest().setAttribute("result", ErrorUtil.generateErrorMessage(eExp, true, "Execution Failed"));
				} 
			}
			// For example, an exception with the message disk produces status failure and
			// errormessage "EXECUTION ERROR :: disk".
			processedOutPut.put("status", "failure");
			processedOutPut.put("errormessage", exceptionMessage);
			zcpScriptOutPut = new ZCPScriptOutPut();
			zcpScriptOutPut.setExecutionStatus( false);
			zcpScriptOutPut.setProcessedOutput( processedOutPut);
		}
		long endingTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO, "[ZCP] EXECUTE PLATFORM SCRIPT -> TOTAL TIME TAKEN IN MILLIS :: {0}",(endingTime - startingTime));
		LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT -> Type :: {0},Status :: {1}",new Object[] {zcpScriptInfo.getZcpScriptExecutionType(),zcpScriptOutPut.getExecutionStatus()});
		// Failed runs also log the full script info and output, for diagnosis.
		if(!zcpScriptOutPut.getExecutionStatus()) {
			LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT FAILED -> Script Info :: {0}",zcpScriptInfo);
			LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT FAILED -> ZCPScriptOutPut :: {0}",zcpScriptOutPut);
		}
		return zcpScriptOutPut;
	}
	
	protected void printLoggers(Level loggingLevel) {
		printAndGetLoggers(true, loggingLevel);
	}
	
	protected JSONArray getLoggers() {
		return printAndGetLoggers(false, null);
	}
	
	protected JSONArray printAndGetLoggers(Level loggingLevel) {
		return printAndGetLoggers(true, loggingLevel);
	}
	
	/**
	 * Copies each debug logger message from the script result into a JSON array, in order, and
	 * logs the array at the given level when printNeeded is true. A null or empty logger list
	 * gives an empty array and no log line.
	 */
	private JSONArray printAndGetLoggers(boolean printNeeded, Level loggingLevel) {
		List<DebugLogger>  loggers = resultant.getDebugLoggers();
		JSONArray  logMessage = new JSONArray();
		if(loggers != null && !loggers.isEmpty()) {
			for (DebugLogger log : loggers) {
				logMessage.put(log.getMessage());
			}
			if(printNeeded) {
				LOGGER.log(loggingLevel, "[ZCP] EXECUTING SCRIPT LOGGER -> Execution Type :: {0}, logMessage :: {1}", new Object[] {zcpScriptInfo.getZcpScriptExecutionType(),logMessage});
			}
		}
		return logMessage;
	}

	/**
	 * Subclass hooks, called by execute in the order getSystemProps, getFunctionDetails,
	 * preExecute, executeScript, postExecute, processOutput; any exception they throw turns the
	 * run into a failed output.
	 */
	protected abstract Map<String, Object> getFunctionDetails() throws Exception;

	protected abstract HashMap<String, Object> getSystemProps()throws Exception;

	protected abstract void preExecute() throws Exception;

	protected abstract Resultant executeScript() throws Exception;

	protected abstract void postExecute() throws Exception;

	protected abstract ZCPScriptOutPut processOutput() throws Exception;
	
	
}
