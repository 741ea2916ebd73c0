/*
 * Runs the custom function configured on a task queue for one queued message and turns the outcome
 * into a TQEventResult. validate only confirms that the queue has a function entity. execute then
 * resolves the function's application, builds arguments and system properties through
 * TQFunctionExecutionUtil, and runs the function with Deluge. A finished run becomes SUCCESS, or
 * FAILED with size-capped JSON arrays of error and debug-log text. Every exception raised along
 * the way is caught and turned into a FAILED result with an error code, so execute itself does not
 * throw.
 */
package com.zoho.creator.taskqueue.action;

import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Function;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Transaction_Timeout;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.message.TQMessage;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.logger.DebugLogger;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

/**
 * Implementation of {@link TaskQueueAction} to execute Custom Function configured in Task queue
 */
public class TQFunctionExecutionAction extends TaskQueueActionImpl {

    private static final Logger LOGGER = Logger.getLogger(TQFunctionExecutionAction.class.getName());

    private TQFunctionExecutionAction(TaskQueueMeta taskQueueMeta) {
        super(taskQueueMeta);
    }

    /**
     * Creates a new instance on every call; the constructor is private, so this is the only way to
     * build one.
     */
    public static TaskQueueAction getInstance(TaskQueueMeta taskQueueMeta) throws MetaException{
        return new TQFunctionExecutionAction(taskQueueMeta);
    }

    /**
     * Throws FUNCTION_NOT_FOUND when the queue has no function entity and otherwise returns true;
     * execute reads that entity without its own null check.
     */
    @Override
    boolean validate(TQMessage tqMessage) throws TQException {
        Task_Queue_Function taskQueueFunctionEntity = taskQueueMeta.getTaskQueueFunctionEntity();
        if (taskQueueFunctionEntity == null) {
            throw new TQException(TQException.TQErrorCode.FUNCTION_NOT_FOUND);
        }
        return true;
    }

    @Override
    TQEventResult execute(TQMessage tqMessage){
        try {
            // Lookups, argument conversion, property building and the run all sit in one try, so
            // any of their failures reaches handleFnExecutionException instead of propagating.
            Long scopeId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
            Long applicationId = taskQueueMeta.getApplicationIdForFunction();
            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
            WebApplication webApplicationEntity = application.getWebApplicationEntity();
            String appLinkName = webApplicationEntity.getLinkName();
            Long functionId = taskQueueMeta.getTaskQueueFunctionEntity().getFunctionId();
            logFunctionDetails(functionId, appLinkName);
            // Arguments come back in the function's declared parameter order, with null for blank
            // values; a bad data type or all-blank input throws a TQException here.
            List<Object> argVals = TQFunctionExecutionUtil.validateAndGetArgs(webApplicationEntity,functionId,tqMessage.getMessageContent());
            HashMap<String, Object> systemProps = TQFunctionExecutionUtil.getSystemPropertiesForDeluge(scopeId,applicationId,tqMessage.getModifiedBy());

            // Set only after arguments and system properties are built, immediately before the
            // Deluge call.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
            Resultant resultant = DelugeExecution.executeCustomFunction(functionId, scopeId, application, systemProps, argVals);
            return handleFnExecutionResult(resultant);
        }catch(Exception exception){
            return handleFnExecutionException(exception);
        }
    }

    /**
     * A failed run gets DELUGE_SCRIPT_EXECUTION_FAILED plus error and info messages as JSON-array
     * strings; a successful run gets SUCCESS and no messages.
     */
    private TQEventResult handleFnExecutionResult(Resultant resultant) {
        TQEventResult tqEventResult;
        if(resultant.isFailure()){
            tqEventResult = new TQEventResult(TaskQueueAction.Status.FAILED);
            tqEventResult.setErrorCode(TQException.TQErrorCode.DELUGE_SCRIPT_EXECUTION_FAILED);

            JSONArray errors = new JSONArray();
            // The budget starts at 2 for the array brackets. For example, messages of 10 and 20
            // characters give 2+10+3=15, then 15+20+3=38. Adding stops at the first message that
            // would push the total past 5000, so every later message is dropped even if it is
            // shorter.
            int errorJsonArrayLength = 2;
            for (Object errorString : ErrorUtil.generateErrorLogMessage(resultant.getExecException())) {
                int errorStringLength = ((String) errorString).length();
                if((errorJsonArrayLength + errorStringLength) > 5000){
                    break;
                }
                errors.put(errorString);
                // 3 denotes extra characters length added by any string after String#toString method is called
                errorJsonArrayLength += errorStringLength + 3;
            }
            tqEventResult.setErrorMessage(errors.toString());

            JSONArray infoLogs = new JSONArray();
            List<DebugLogger> loggers = resultant.getDebugLoggers();
            if(loggers != null && !loggers.isEmpty()){
                int infoJsonArrayLength = 2;
                // Debug-log messages have their own 5000-character budget, counted the same way; a
                // null or empty logger list leaves infoLogs as an empty array.
                for(DebugLogger log: loggers){
                    String logMessage = (String)log.getMessage();
                    int logMessageLength = logMessage.length();
                    if((infoJsonArrayLength + logMessageLength) > 5000){
                        break;
                    }
                    infoLogs.put(log.getMessage());
                    // 3 denotes extra characters length added by any string after String#toString method is called
                    infoJsonArrayLength += logMessageLength + 3;
                }
            }
            tqEventResult.setInfoMessage(infoLogs.toString());
        }else{
            tqEventResult = new TQEventResult(TaskQueueAction.Status.SUCCESS);
        }
        return tqEventResult;
    }

    /**
     * A TQException caught directly keeps its own error code; only the argument data-type error
     * also carries its message, as a one-element JSON array.
     */
    private TQEventResult handleFnExecutionException(Exception exception) {
        TQEventResult tqEventResult = new TQEventResult(TaskQueueAction.Status.FAILED);
        if(exception instanceof TQException){
            TQException tqException = (TQException) exception;
            TQException.TQErrorCode errorCode = tqException.getErrorCode();
            if(errorCode.equals(TQException.TQErrorCode.FUNCTION_ARG_DATATYPE_NOT_VALID)){
                tqEventResult.setErrorMessage(new JSONArray().put(tqException.getMessage()).toString());
            }
            tqEventResult.setErrorCode(errorCode);
        }else{
            // Other exceptions are unwrapped to their root cause, so a SQLException nested under
            // any number of wrappers can still be recognised.
            while(exception.getCause() != null){
                exception = (Exception) exception.getCause();
            }
            // Only a root SQLException with exactly this message counts as a timeout; the message
            // reports the queue's configured transaction timeout, or 30 when no timeout entity
            // exists.
            if (exception instanceof SQLException && "java.sql.SQLException: cannot getConnection when the Txn Status is STATUS_MARKED_ROLLBACK. Increase the transaction timeout.".equals(exception.getMessage())) {
                tqEventResult.setErrorCode(TQException.TQErrorCode.DELUGE_SCRIPT_EXECUTION_TIMEOUT);
                Task_Queue_Transaction_Timeout taskQueueTransactionTimeout = taskQueueMeta.getTaskQueueTxnTimeoutEntity();
                int transactionTimeout = taskQueueTransactionTimeout != null ? taskQueueTransactionTimeout.getTimeout() : 30;
                tqEventResult.setErrorMessage(new JSONArray().put(String.format(TQException.TQErrorCode.DELUGE_SCRIPT_EXECUTION_TIMEOUT.getMessageTemplate(),transactionTimeout)).toString());
            }else{
                LOGGER.log(Level.SEVERE, "Exception occurred while performing pre operations for deluge script execution", exception);
                tqEventResult.setErrorCode(TQException.TQErrorCode.EXCEPTION_IN_PRE_OPERATIONS);
            }
        }
        return tqEventResult;
    }

    /**
     * Logs the function being invoked as namespace.function when a namespace is set, and reports
     * the namespace as Default otherwise. A MetaException from the lookup ends up as a failed
     * result in execute.
     */
    private void logFunctionDetails(Long functionId, String appLinkName) throws MetaException {
        CustomFunctionMeta customFunctionMeta = MetaManagerBeanImpl.getInstance().getCustomFunction(functionId);
        String functionName = customFunctionMeta.getFunctionName();
        String namespace;
        if(customFunctionMeta.getNameSpace() != null){
            namespace = customFunctionMeta.getNameSpace().getName();
            functionName =  new StringBuilder(namespace).append(".").append(functionName).toString();
        } else {
            namespace = "Default";
        }
        LOGGER.log(Level.SEVERE, " TaskQueue Invoking function: {0} in namespace {1} from application {2}", new Object[]{functionName, namespace, appLinkName});
    }
}
