/*
 * Builds protobuf payloads that describe an async function call, puts them on a queue topic, and
 * on the consuming side runs each payload as either a Deluge or a cloud function. Each stage is
 * reported as a job log. constructProtoObject creates a payload with a fresh time-based execution
 * id, and sendToZqueue sends each payload and logs SCHEDULED or NOT_SCHEDULED.
 * executeAsyncFunction reloads the function details, sets the current app link name, type-casts
 * the arguments and dispatches by language. Every sendLog overload funnels into buildLog and the
 * job logger, and logging failures are swallowed so they never interrupt scheduling or execution.
 */
package com.zoho.creator.async.zqueue.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.site24x7.cassandra.util.UUIDGenereation;
import com.zoho.creator.async.function.logger.AsyncFunctionLog;
import com.zoho.creator.async.function.logger.AsyncFunctionLoggerImpl;
import com.zoho.creator.async.function.util.AsyncFunctionEnums;
import com.zoho.creator.async.zqueue.QConstants;
import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.queue.protobuf.AsyncFunctionProto;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; the only field is the shared logger, so the methods can be
 * called from any producer or consumer thread without setup.
 */
public class AsyncFunctionExecutionHelper {

    private static final Logger LOGGER = Logger.getLogger(AsyncFunctionExecutionHelper.class.getName());

    /**
     * Keeps the empty-string check off, so an empty String is still passed to the consumer; only
     * null is skipped.
     */
    public static <T> void applyIfNotNull(Consumer<T> consumer, T value) {
        applyIfNotNull(consumer,value,false);
    }

    /**
     * Calls the consumer only when the value is non-null and, if checkToAvoidEmpty is set, is not
     * an empty String. Non-String values skip the emptiness test. Example: ("", true) is dropped,
     * while ("", false) and (0L, true) both reach the consumer.
     */
    public static <T> void applyIfNotNull(Consumer<T> consumer, T value,boolean checkToAvoidEmpty) {
        Optional.ofNullable(value)
                .filter(val -> {
                    if (checkToAvoidEmpty && (val instanceof String)) {
                        return !((String) val).isEmpty();
                    }
                    return true;
                })
                .ifPresent(consumer);
    }

    /*
    Async Function Execution Payload Builder
     */
    private static AsyncFunctionProto.Payload.TriggerSource constructTriggeredComponentDetails(TriggerComponentMetaInfo triggerComponentMetaInfo) {
        // With null meta info the result is an empty TriggerSource, so the payload always carries
        // one and buildLog can read its fields. Each field is copied only when its getter returns
        // non-null, because protobuf builder setters reject null.
        AsyncFunctionProto.Payload.TriggerSource.Builder triggeredSourceDetails = AsyncFunctionProto.Payload.TriggerSource.newBuilder();

        if(triggerComponentMetaInfo != null) {
            applyIfNotNull(triggeredSourceDetails::setName,triggerComponentMetaInfo.getComponentDisplayName());
            applyIfNotNull(triggeredSourceDetails::setSubComponent,triggerComponentMetaInfo.getParentComponentDisplayName());
            applyIfNotNull(triggeredSourceDetails::setType,triggerComponentMetaInfo.getComponentType());
            applyIfNotNull(triggeredSourceDetails::setRecordLinkId,triggerComponentMetaInfo.getRecordLinkID());
            applyIfNotNull(triggeredSourceDetails::setFormDisplayName,triggerComponentMetaInfo.getFormDisplayName());
        }
        return triggeredSourceDetails.build();
    }

    /**
     * Fails with a wrapped Exception when the function id has no stored details. Any failure while
     * building is logged and rethrown inside a new Exception, so callers see the original error as
     * the cause.
     */
    public static AsyncFunctionProto.Payload constructProtoObject(Long functionId, String argString,String tagName,ExecutionReferencer referencer) throws Exception {
        try {
            AsyncFunctionProto.Payload.getDefaultInstance();
            AsyncFunctionProto.Payload.Builder asyncFunctionExecutionBuilder = AsyncFunctionProto.Payload.newBuilder();

            // The space id is taken from the calling context at build time; the consumer later
            // reads it back from the payload instead of its own context.
            Long sharedBy = AppCreatorUtil.getZohoSpaceId();

            Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetails(functionId);
            // Both null and an empty table count as a missing function, so no payload is ever
            // built for an unknown id.
            if (funcDet == null || funcDet.size() <= 0) {
                LOGGER.log(Level.INFO, "Function doesn't exist function id ::: {0}", functionId);
                throw new Exception("Function does not exist for id: "+functionId);
            }
            // function Id
            applyIfNotNull(asyncFunctionExecutionBuilder::setFunctionId,functionId);
            // Application Id
            Long applicationId = (Long) funcDet.get("appID");
            // Assumes the details table stores appID as a Long; any other type throws
            // ClassCastException, which the catch below wraps.
            applyIfNotNull(asyncFunctionExecutionBuilder::setApplicationId,applicationId);

            // space id
            applyIfNotNull(asyncFunctionExecutionBuilder::setSpaceId,sharedBy);

            // Arguments
            if (argString != null && !argString.isBlank()) {
                // Blank arguments are left unset, so the consumer reads the protobuf default and
                // skips type casting altogether.
                applyIfNotNull(asyncFunctionExecutionBuilder::setArguments,argString);
            }

            // TriggerComponentDetails
            applyIfNotNull(asyncFunctionExecutionBuilder::setTriggerSource, AsyncFunctionExecutionHelper.constructTriggeredComponentDetails(((DelugeImpl)referencer.getExternal()).getTriggerComponentMetaInfo()));

            // Async Function Tag Name
            applyIfNotNull(asyncFunctionExecutionBuilder::setTagName,tagName);

            //Unique Execution Id
            UUID uniqueUUID = UUIDGenereation.getTimeUUID();
            // The time-based UUID becomes the execution id, which is logged as the Block Id and
            // stored as the job log's unique execution id.
            applyIfNotNull(asyncFunctionExecutionBuilder::setExecutionId,uniqueUUID.toString());

            return asyncFunctionExecutionBuilder.build();
        }catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "exception during constructing proto object for async keyword implementation", ex);
            throw new Exception(ex);
        }
    }

    /*
    Async Function Implementation
     */
    private static HashMap<String, Object> constructSystemProperties(Long spaceId, String appLinkName) throws Exception {
        // The run has no interactive user, so the login identity is filled with the owner's zuid
        // and email, and the IP address is empty.
        Long ownerZuid = AppCreatorUtil.getOwnerZuid();
        String adminEmail = AppCreatorUtil.getEmailFromZuid(ownerZuid);
        String adminUserDisplayName = AppCreatorUtil.getScreenNameFromZuid(spaceId);
        Long loginUserZuid = ownerZuid;
        String loginEmail = adminEmail;
        String loginUserDisplayName = adminUserDisplayName;
        String ipAddr = "";

        return ExecutionUtil.getSystemProps(spaceId, loginUserZuid, adminUserDisplayName, adminEmail, loginUserDisplayName, loginEmail, appLinkName, ipAddr);
    }

    /**
     * Runs a Deluge function. On failure it sends a FAILED log carrying the execution exception
     * and the workflow name, then throws. On success it sends a COMPLETED log whose trace is a
     * JSON array of debug log messages.
     */
    public static void executeDelugeFunction(AsyncFunctionProto.Payload functionExecutionInput,String appLinkName,List<Object> argList,Hashtable<String, Object> funcDet) throws Exception {
        try {
            long sharedBy = functionExecutionInput.getSpaceId();

            HashMap<String, Object> systemProps = AsyncFunctionExecutionHelper.constructSystemProperties(sharedBy,appLinkName);

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            Resultant resultant = DelugeExecution.executeCustomFunction(functionExecutionInput.getFunctionId(), sharedBy, app, systemProps, argList, true);
            JSONArray responseArray = new JSONArray();
            if(resultant.isFailure()){
                ExecutionException exExc = resultant.getExecException();
                // The array holds the exception object itself, so the trace is the array's JSON
                // text built from that object.
                responseArray.put(exExc);
                AsyncFunctionExecutionHelper.sendLog(functionExecutionInput, AsyncFunctionEnums.ExecutionStatus.FAILED,responseArray.toString(),(String)funcDet.get("workflowName"));
                LOGGER.log(Level.INFO, "[ZC-Queue-Consumer]Async Function Execution Failed || Block Id : {1} --------- {0} ----------", new Object[]{ErrorUtil.generateErrorLogMessage(resultant.getExecException()),String.valueOf(functionExecutionInput.getExecutionId())});
                // This throw is caught by the enclosing catch and wrapped again, so the caller
                // receives an Exception whose cause is the ExecutionException.
                throw exExc;
            }
            if(resultant.getLoggers()!=null){
                resultant.getDebugLoggers().forEach(log -> responseArray.put(log.getMessage()));
            }
            // The public overload is used here, so a COMPLETED log carries no fully qualified
            // workflow name, unlike a FAILED one.
            AsyncFunctionExecutionHelper.sendLog(functionExecutionInput, AsyncFunctionEnums.ExecutionStatus.COMPLETED,responseArray.toString());
            LOGGER.log(Level.INFO, "[ZC-Queue-Consumer]Async Function Execution Ended || Block Id : {1} --------- {0} ----------", new Object[]{ErrorUtil.getLoggerString(resultant),String.valueOf(functionExecutionInput.getExecutionId())});

        }catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while executing deluge function", ex);
            throw new Exception(ex);
        }
    }

    /**
     * Runs a cloud function by pairing arguments with parameter names by position. A non-200
     * response is logged as FAILED without throwing, so callers only see exceptions from the call
     * or from parsing.
     */
    public static void executeCloudFunction(AsyncFunctionProto.Payload functionExecutionInput,List<Object> argList, Hashtable<String,Object> funcDet) throws Exception {

        try {
            JSONObject argObj = new JSONObject();
            List<Map<String,Object>> params = (List<Map<String,Object>>) funcDet.get("paramDetail");

            if (params != null) {
                for (int index = 0; index < params.size(); index++) {
                    Map<String, Object> paramObj = params.get(index);

                    // argList must hold at least as many entries as paramDetail; extra arguments
                    // are ignored. Example: params [a, b] with args [1, "x"] gives
                    // {"a":1,"b":"x"}.
                    argObj.put((String) paramObj.get("paramName"), argList.get(index));
                }
            }

            JSONObject respObj = ZohoCloudProcessor.getInstance().testFunction(functionExecutionInput.getFunctionId(), argObj);
            JSONArray responseArray = new JSONArray();
            // optInt yields 0 when the code key is absent, so a response without a code is treated
            // as a failure.
            if (respObj.optInt(APIConstants.Common.CODE.getKey()) != 200) {
                responseArray.put(respObj.optString(APIConstants.Common.MESSAGE.getKey()));
                AsyncFunctionExecutionHelper.sendLog(functionExecutionInput, AsyncFunctionEnums.ExecutionStatus.FAILED,responseArray.toString(),(String) funcDet.get("workflowName"));
                LOGGER.log(Level.INFO, "[ZC-Queue-Consumer]Async Function Execution Failed || Block Id : {1} ------ {0}", new Object[]{respObj,String.valueOf(functionExecutionInput.getExecutionId())});
            } else {
                // function_output is itself JSON text whose "output" string becomes the trace; if
                // that key is missing, getString throws and the whole call fails through the
                // catch.
                String jsonString = respObj.optString("function_output");
                if(jsonString != null && !jsonString.isEmpty()) {
                    JSONObject outputJson = new JSONObject(jsonString);
                    responseArray.put(outputJson.getString("output"));
                }
                AsyncFunctionExecutionHelper.sendLog(functionExecutionInput, AsyncFunctionEnums.ExecutionStatus.COMPLETED,responseArray.toString());
                LOGGER.log(Level.INFO, "[ZC-Queue-Consumer]Async Function Execution Ended || Block Id : {1} ------ {0}", new Object[]{respObj,String.valueOf(functionExecutionInput.getExecutionId())});
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while executing cloud function", ex);
            throw new Exception(ex);
        }
    }

    /**
     * Consumer-side entry point for one queued payload. When the function details are null it
     * returns quietly, without any log entry or exception.
     */
    public static void executeAsyncFunction(AsyncFunctionProto.Payload functionExecutionInput) throws Exception {

        try {
            long functionID = functionExecutionInput.getFunctionId();
            long sharedBy = functionExecutionInput.getSpaceId();

            Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetails(functionID);
            if(funcDet != null) {

                String appLinkName = AppCreatorUtil.getAppLinkName(functionExecutionInput.getApplicationId());

                if (appLinkName != null) {
                    // The app link name is set before arguments are cast and the function runs; a
                    // null name leaves any earlier value in place.
                    FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
                }

                List<Object> argList = new ArrayList<>();
                String argString = functionExecutionInput.getArguments();
                if (argString != null && !argString.isBlank()) {
                    // The app bean supplies the time zone and date format used to turn the
                    // argument string into typed values.
                    DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(sharedBy), appLinkName);
                    argList = DelugeUtil.getTypeCastedArgumentList(argString,appBean.getTimeZone(), appBean.getDateFormat());
                }
                // Language 0 runs as Deluge and every other value runs as a cloud function; a
                // missing language entry throws on unboxing.
                int language = (Integer) funcDet.get("language");

                if (language == 0) {
                    AsyncFunctionExecutionHelper.executeDelugeFunction(functionExecutionInput,appLinkName,argList,funcDet);
                } else {
                    AsyncFunctionExecutionHelper.executeCloudFunction(functionExecutionInput,argList,funcDet);
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while executing async function", ex);
            throw new Exception(ex);
        }
    }

    /**
     * Each payload is sent on its own, using the space id as the send key. A failed send is logged
     * as NOT_SCHEDULED and the loop continues, so send failures never propagate to the caller.
     */
    public static void sendToZqueue(Long zohoSpaceId,List<AsyncFunctionProto.Payload> asyncFunctionProtoList) throws Exception {
        for (AsyncFunctionProto.Payload proto : asyncFunctionProtoList) {
            try {
                ZQueueProducer.send(QConstants.ASYNC_FUNCTION_EXECUTION_TOPIC, zohoSpaceId, proto);
                // SCHEDULED is logged only after a successful send; the empty message does not
                // matter because buildLog records no trace for that status.
                sendLog(proto, AsyncFunctionEnums.ExecutionStatus.SCHEDULED,"");
                LOGGER.log(Level.INFO, "Function implementation for Async keyword scheduled for function id : {0} ", proto.getFunctionId());
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "[ZC-Queue-Producer] Failed to send Async Keyword Details to ZQUEUE, so executing the function in same thread || Block Id : {0} || Exception : {1}", new Object[]{proto.getExecutionId(), e});
                AsyncFunctionExecutionHelper.sendLog(proto, AsyncFunctionEnums.ExecutionStatus.NOT_SCHEDULED, "Error in scheduling async function");
            }
        }
    }

    /*
    Async Function Log Sender
     */

    public static void sendLog(AsyncFunctionProto.Payload asyncFunctionExecutionProto, AsyncFunctionEnums.ExecutionStatus status, String message) {
        // Public entry used when no workflow name is known; the log is built and handed to the
        // shared sender.
        AsyncFunctionLog asyncFunctionLog = buildLog(asyncFunctionExecutionProto, status, message);

        sendLog(asyncFunctionLog);
    }
    /**
     * Adds the workflow name to the log before sending. Because the plain applyIfNotNull is used,
     * an empty name is still set and only null is skipped.
     */
    private static void sendLog(AsyncFunctionProto.Payload asyncFunctionExecutionProto, AsyncFunctionEnums.ExecutionStatus status, String message,String workflowName) {
        AsyncFunctionLog asyncFunctionLog = buildLog(asyncFunctionExecutionProto, status, message);

        applyIfNotNull(asyncFunctionLog::setFullyQualifiedWorkflowName,workflowName);

        sendLog(asyncFunctionLog);
    }

    /**
     * A null log, which buildLog returns after its own failure, is skipped. Exceptions from the
     * job logger are only logged here, so reporting can never break scheduling or execution.
     */
    private static void sendLog(AsyncFunctionLog asyncFunctionLog) {
        try {
            if(asyncFunctionLog != null) {
                AsyncFunctionLoggerImpl.getInstance().logJob(asyncFunctionLog);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception while sending async keyword submission logs", ex);
        }
    }

    /**
     * Copies the identifiers and the trigger-source details from the payload into a new job log.
     * Any exception while building is logged and turns into a null result, which the sender then
     * ignores.
     */
    private static AsyncFunctionLog buildLog(AsyncFunctionProto.Payload data, AsyncFunctionEnums.ExecutionStatus status, String message) {
        try {
            AsyncFunctionLog asyncFunctionLog = new AsyncFunctionLog();
            asyncFunctionLog.setAppId(data.getApplicationId());
            asyncFunctionLog.setFunctionId(data.getFunctionId());
            asyncFunctionLog.setUniqueExecutionId(data.getExecutionId());
            asyncFunctionLog.setAsyncFunctionTagName(data.getTagName());
            asyncFunctionLog.setBaseFormName(data.getTriggerSource().getFormDisplayName());
            asyncFunctionLog.setRecordLinkId(data.getTriggerSource().getRecordLinkId());
            asyncFunctionLog.setBaseWorkflowName(data.getTriggerSource().getName());
            if(data.getTriggerSource().getSubComponent() != null) {
                asyncFunctionLog.setSubComponentName(data.getTriggerSource().getSubComponent());
            }
            // The numeric trigger-source type is mapped to its string name through
            // CreatorComponentType.
            asyncFunctionLog.setBaseWorkflowType(PackageConstants.CreatorComponentType.fromValue(data.getTriggerSource().getType()).getStringValue());
            asyncFunctionLog.setExecutionStatus(status);
            // The message becomes the execution trace only for the terminal statuses
            // NOT_SCHEDULED, FAILED and COMPLETED; for SCHEDULED and any other status it is
            // dropped.
            switch (status){
                case NOT_SCHEDULED:
                case FAILED:
                case COMPLETED:
                    asyncFunctionLog.setExecutionTrace(message);
                    break;
                default :
                    break;

            }

            return asyncFunctionLog;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception while building async keyword submission logs", ex);
            return null;
        }
    }
}
