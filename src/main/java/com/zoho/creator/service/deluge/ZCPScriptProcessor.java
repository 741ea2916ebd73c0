/*
 * Runs a platform script through a fixed sequence of steps and turns any failure into a failure
 * output. getInstance picks the concrete processor from the execution type. execute then calls
 * getSystemProps, getFunctionDetails, preExecute, executeScript, postExecute and processOutput in
 * that order, keeping intermediate results in protected fields that later steps can read. The
 * logger helpers read the messages held by the Resultant, so they work only after executeScript
 * has returned.
 */
package com.zoho.creator.service.deluge;

import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.service.deluge.dto.ZCPCreatorFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPCustomFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.dto.ZCPWebHookScriptInfo;
import com.zoho.creator.service.deluge.impl.ZCPCustomFunctionImpl;
import com.zoho.creator.service.deluge.impl.ZCPFunctionImpl;
import com.zoho.creator.service.deluge.impl.ZCPHelperScriptImpl;
import com.zoho.creator.service.deluge.impl.ZCPWebHookScriptImpl;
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

    protected ZCPScriptInfo zcpScriptInfo;
    /**
     * Filled by execute in step order: systemProps and functionDetails before preExecute, and
     * resultant after executeScript. A field stays null if an earlier step threw.
     */
    protected HashMap<String, Object> systemProps;
    protected Map<String, Object> functionDetails;
    protected Resultant resultant;

    protected ZCPScriptProcessor(ZCPScriptInfo zcpScriptInfo) {
        this.zcpScriptInfo = zcpScriptInfo;
    }

    /**
     * Handler and config types give ZCPHelperScriptImpl, the two webhook types give
     * ZCPWebHookScriptImpl, CUSTOM_FUNCTION_EXECUTION gives ZCPCustomFunctionImpl and
     * FUNCTION_EXECUTION gives ZCPFunctionImpl. The argument is cast to the matching info
     * subclass, so a mismatched subclass fails with ClassCastException.
     */
    public static ZCPScriptProcessor getInstance(ZCPScriptInfo scriptInfo) throws Exception {

        if (scriptInfo != null) {
            ZCPScriptProcessor zcpScriptProcessor = null;
            switch (scriptInfo.getZcpScriptExecutionType()) {
                case HANDLER_SCRIPT_EXECUTION:
                case HANDLER_SCRIPT_EXECUTION_BY_DEV:
                case CONFIG_SCRIPT_EXECUTION:
                case CONFIG_SCRIPT_TEST_EXECUTION:
                    zcpScriptProcessor = new ZCPHelperScriptImpl((ZCPHelperScriptInfo) scriptInfo);
                    break;
                case WEBHOOK_EXECUTION:
                case WEBHOOK_EXECUTION_BY_DEV:
                    zcpScriptProcessor = new ZCPWebHookScriptImpl((ZCPWebHookScriptInfo) scriptInfo);
                    break;
                case CUSTOM_FUNCTION_EXECUTION:
                    zcpScriptProcessor = new ZCPCustomFunctionImpl((ZCPCustomFunctionInfo) scriptInfo);
                    break;
                case FUNCTION_EXECUTION:
                    zcpScriptProcessor = new ZCPFunctionImpl((ZCPCreatorFunctionInfo) scriptInfo);
                    break;
            }
            return zcpScriptProcessor;
        } else {
            throw new IllegalArgumentException("ZCPScriptInfo can't be null");
        }
    }

    protected abstract Map<String, Object> getFunctionDetails() throws Exception;

    protected abstract HashMap<String, Object> getSystemProps() throws Exception;

    protected abstract void preExecute() throws Exception;

    protected abstract Resultant executeScript() throws Exception;

    protected abstract void postExecute() throws Exception;

    protected abstract ZCPScriptOutPut processOutput() throws Exception;


    /**
     * Does not throw for a failing step: each Exception from the steps is caught and turned into
     * an output whose execution status is false.
     */
    public ZCPScriptOutPut execute() {
        long startingTime = System.currentTimeMillis();
        ZCPScriptOutPut zcpScriptOutPut;
        try {
            // Set before any step so that code run by the steps can find the current application
            // link name. If no active application is set, this call fails and is handled by the
            // catch below.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcpScriptInfo.getAppLinkName());
            systemProps = getSystemProps();
            functionDetails = getFunctionDetails();
            preExecute();
            resultant = executeScript();
            postExecute();
            zcpScriptOutPut = processOutput();
        } catch (Exception exception) {
            JSONObject processedOutPut = new JSONObject();
            String exceptionMessage;
            // A ServiceCreatorException is reported with its error code's message and is not
            // logged. Any other exception is logged with its stack trace, and a formatted error is
            // stored under the request attribute result.
            if (exception instanceof ServiceCreatorException) {
                exceptionMessage = ((ServiceCreatorException) exception).getErrorCode()
                        .getMessage();
            } else {
                LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT FAILED", exception); // No I18N
                exceptionMessage = "EXECUTION ERROR :: " + exception.getMessage(); // No I18N
                ExecutionException eExp = ExecutionException.getInstance(-1, exception.getMessage(), exception.getMessage(), 1);
                zcpScriptInfo.getRequest().setAttribute("result", ErrorUtil.generateErrorMessage(eExp, true, "Execution Failed")); // No I18N
            }
            // Example: an exception with a null message that is not a ServiceCreatorException
            // yields status failure and errormessage "EXECUTION ERROR :: null".
            processedOutPut.put("status", "failure");  // No I18N
            processedOutPut.put("errormessage", exceptionMessage); // No I18N
            zcpScriptOutPut = new ZCPScriptOutPut();
            zcpScriptOutPut.setExecutionStatus(false);
            zcpScriptOutPut.setProcessedOutput(processedOutPut);
        }
        long endingTime = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "[ZCP] EXECUTE PLATFORM SCRIPT -> TOTAL TIME TAKEN IN MILLIS :: {0}", (endingTime - startingTime)); // No I18N
        LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT -> Type :: {0},Status :: {1}", new Object[]{zcpScriptInfo.getZcpScriptExecutionType(), zcpScriptOutPut.getExecutionStatus()}); // No I18N
        // On failure the script info and the output are logged in full; the info's toString may
        // print an empty string if its lookups fail.
        if (!zcpScriptOutPut.getExecutionStatus()) {
            LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT FAILED -> Script Info :: {0}", zcpScriptInfo); // No I18N
            LOGGER.log(Level.SEVERE, "[ZCP] EXECUTE PLATFORM SCRIPT FAILED -> ZCPScriptOutPut :: {0}", zcpScriptOutPut); // No I18N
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
     * Collects each recorded logger's message into a JSON array. A null or empty list gives an
     * empty array and logs nothing. resultant must already have been set by executeScript.
     */
    private JSONArray printAndGetLoggers(boolean printNeeded, Level loggingLevel) {
        List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
        JSONArray logMessage = new JSONArray();
        if (loggers != null && !loggers.isEmpty()) {
            for (com.zoho.deluge.error.Logger log : loggers) {
                logMessage.put((Object) log.getMessage());
            }
            if (printNeeded) {
                LOGGER.log(loggingLevel, "[ZCP] EXECUTING SCRIPT LOGGER -> Execution Type :: {0}, logMessage :: {1}",
                        new Object[]{zcpScriptInfo.getZcpScriptExecutionType(), logMessage}); // No I18N
            }
        }
        return logMessage;
    }
}
