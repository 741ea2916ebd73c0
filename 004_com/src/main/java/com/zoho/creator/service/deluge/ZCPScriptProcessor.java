/*
 * Base class for running platform scripts. getInstance chooses a concrete processor from the
 * script's execution type, and execute then runs a fixed sequence of subclass hooks. execute sets
 * the app link name on a thread-local, fills systemProps and functionDetails, and then calls
 * preExecute, executeScript, postExecute and processOutput in that order, so each hook can read
 * the fields set before it. Any Exception thrown on the way becomes a failure output instead of
 * being rethrown. The logger helpers read from the stored Resultant, so they only work after
 * executeScript has run.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCPScriptProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(ZCPScriptProcessor.class.getName());

	/**
	 * Set by the constructor. Every hook and every log line in execute reads from it.
	 */
	protected ZCPScriptInfo zcpScriptInfo;
	
	/**
	 * Filled by execute before preExecute, and null until then.
	 */
	protected HashMap<String,Object> systemProps;
	
	protected Map<String,Object> functionDetails;
	
	/**
	 * Holds the value executeScript returns. printAndGetLoggers dereferences it.
	 */
	protected Resultant resultant;
	
	protected ZCPScriptProcessor(ZCPScriptInfo zcpScriptInfo) {
		this.zcpScriptInfo = zcpScriptInfo;
	}
	
	public static ZCPScriptProcessor getInstance(final ZCPScriptInfo scriptInfo) throws Exception {
		if (scriptInfo != null) {
			ZCPScriptProcessor zcpScriptProcessor = null;
			// Each case casts to the matching info subtype, so an info object whose execution type
			// does not match its class throws ClassCastException. Execution types not listed
			// return null.
			switch (scriptInfo.getZcpScriptExecutionType()) {
				case HANDLER_SCRIPT_EXECUTION : case HANDLER_SCRIPT_EXECUTION_BY_DEV : case CONFIG_SCRIPT_EXECUTION : case CONFIG_SCRIPT_TEST_EXECUTION :
					zcpScriptProcessor = new ZCPHelperScriptImpl((ZCPHelperScriptInfo) scriptInfo);
					break;
				case CUSTOM_FUNCTION_EXECUTION :
					zcpScriptProcessor = new ZCPCustomFunctionImpl((ZCPCustomFunctionInfo) scriptInfo);
					break;
				case FUNCTION_EXECUTION : case WEBHOOK_EXECUTION: case WEBHOOK_EXECUTION_BY_DEV :
					zcpScriptProcessor = new ZCPFunctionImpl((ZCPCreatorFunctionInfo) scriptInfo);
					break;
				case FUNCTION_EXECUTION_BOOKINGS_PRE_CHECK :
					zcpScriptProcessor = new ZCPAPIFunctionImpl((ZCPAPIFunctionInfo) scriptInfo);
					break;
				default :
					break;
			}
			return zcpScriptProcessor;
		}
		throw new IllegalArgumentException("ZCPScriptInfo can't be null");
	}
	
	public ZCPScriptOutPut execute() {
		long startingTime = System.currentTimeMillis();
		ZCPScriptOutPut zcpScriptOutPut;
		try {
			// Set before any hook runs, so code called from the hooks can read the current app
			// link name from the thread.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcpScriptInfo.getAppLinkName());
			systemProps = getSystemProps();
			functionDetails = getFunctionDetails();
			preExecute();
			resultant = executeScript();
			postExecute();
			zcpScriptOutPut = processOutput();
		} catch (Exception exception) {
			String exceptionMessage;
			JSONObject processedOutPut = new JSONObject();
			// A ServiceCreatorException gives its message from its error code and is neither
			// logged nor written to the request. Any other exception is logged with its stack
			// trace, and when a request is present an error message built from it is stored in the
			// request's result attribute.
			if (exception instanceof ServiceCreatorException) {
				exceptionMessage = ((ServiceCreatorException) exception).getErrorCode().getMessage();
			} 
			else {
				LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT FAILED", exception);
				exceptionMessage = "EXECUTION ERROR :: " + exception.getMessage();
				ExecutionException eExp = ExecutionException.getInstance(-1, exception.getMessage(), 
						exception.getMessage(), 1);
				if(zcpScriptInfo.getRequest() != null) {
					zcpScriptInfo.getRequest().setAttribute("result", ErrorUtil.generateErrorMessage( eExp, true , "Execution Failed"));
				}
			}
			// For example, a RuntimeException with message x produces status failure and
			// errormessage "EXECUTION ERROR :: x".
			processedOutPut.put("status","failure");
			processedOutPut.put("errormessage",exceptionMessage);
			zcpScriptOutPut = new ZCPScriptOutPut();
			zcpScriptOutPut.setExecutionStatus(false);
			zcpScriptOutPut.setProcessedOutput(processedOutPut);
		}
		// The timing covers failed runs too, because the catch block has already built an output
		// by this point.
		long endingTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO, "[ZCP] EXECUTE PLATFORM SCRIPT -> TOTAL TIME TAKEN IN MILLIS :: {0}",(endingTime - startingTime));
		// Logged at SEVERE on every run, whatever the status, and followed by the script info and
		// output only when the run failed.
		LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT -> Type :: {0},Status :: {1}", new Object[] {zcpScriptInfo.getZcpScriptExecutionType(),zcpScriptOutPut.getExecutionStatus()});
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
	 * Copies each Deluge logger's message, in order, into a JSON array, and returns an empty array
	 * when there are none. Printing happens only if there is at least one message, so the null
	 * level passed by getLoggers is never used.
	 */
	private JSONArray printAndGetLoggers(boolean printNeeded, Level loggingLevel) {
		List<com.zoho.deluge.error.Logger > loggers = resultant.getLoggers();
		JSONArray logMessage = new JSONArray();
		if (loggers != null && !loggers.isEmpty()) {
			for (com.zoho.deluge.error.Logger log : loggers) {
				logMessage.put((Object) log.getMessage());
			}
			if(printNeeded) {
				LOGGER.log(loggingLevel, "[ZCP] EXECUTING SCRIPT LOGGER -> Execution Type :: {0}, logMessage :: {1}", new Object[] {zcpScriptInfo.getZcpScriptExecutionType(), logMessage});
			}
	    }
		return logMessage;
	}

	/**
	 * execute calls getSystemProps, then getFunctionDetails, preExecute, executeScript,
	 * postExecute and processOutput. An exception from any of them ends the run with a failure
	 * output.
	 */
	protected abstract Map<String, Object> getFunctionDetails() throws Exception;
	protected abstract HashMap<String, Object> getSystemProps() throws Exception;
	protected abstract void preExecute() throws Exception;
	protected abstract Resultant executeScript() throws Exception;
	protected abstract void postExecute() throws Exception;
	protected abstract ZCPScriptOutPut processOutput() throws Exception;
	
}
