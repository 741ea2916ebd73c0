/*
 * Turns one asynchronous function execution log entry, read from the current log object held by
 * AppLogs, into what the log view shows. The header is a localized message chosen by execution
 * status. The detail is a list of context names, and the full log is the stored messages plus a
 * trimmed debug copy. getHeaderMsg, getLogDetail and getFullLog feed the parent, and the private
 * helpers build the localized strings, the failure header and the debug copy. For failed runs,
 * getFullLog also hands the error header to the parent through setFailureHeader.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.async.function.util.AsyncFunctionEnums;
import com.zoho.creator.async.zqueue.processor.AsyncFunctionExecutionHelper;
import com.zoho.creator.edit.util.PopulationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncFunctionLogs extends AppLogs {


    @Override
    protected String getHeaderMsg() throws Exception {
        // A missing key or any text that is not an ExecutionStatus constant name makes valueOf
        // throw IllegalArgumentException, so the default message is reached only for a valid
        // status other than the five handled here.
        String executionStatus = getCurrentLogObj().optString("executionStatus");
        switch (AsyncFunctionEnums.ExecutionStatus.valueOf(executionStatus)) {
            case SCHEDULED:
                return getBuilderMessage("scheduled.message");
        }
        switch (AsyncFunctionEnums.ExecutionStatus.valueOf(executionStatus)) {
            case NOT_SCHEDULED:
                return getBuilderMessage("notscheduled.message");
        }
        switch (AsyncFunctionEnums.ExecutionStatus.valueOf(executionStatus)) {
            case STARTED:
                return getBuilderMessage("started.message");
        }
        switch (AsyncFunctionEnums.ExecutionStatus.valueOf(executionStatus)) {
            case COMPLETED:
                return getBuilderMessage("completed.message");
        }
        switch (AsyncFunctionEnums.ExecutionStatus.valueOf(executionStatus)) {
            case FAILED:
                return getBuilderMessage("failed.message");
        }
        return getBuilderMessage("default.message");
    }

    @Override
    protected JSONArray getLogDetail() throws Exception {
        JSONArray detailArray = new JSONArray();
        // Names are appended in a fixed order: form, workflow, workflow type, sub-component, tag;
        // the form, sub-component and tag calls pass an extra true flag to the helper.
        AsyncFunctionExecutionHelper.applyIfNotNull(detailArray::put, getCurrentLogObj().optString("baseFormName"),true);
        AsyncFunctionExecutionHelper.applyIfNotNull(detailArray::put, getCurrentLogObj().optString("baseWorkflowName"));
        AsyncFunctionExecutionHelper.applyIfNotNull(detailArray::put, getCurrentLogObj().optString("baseWorkflowType"));
        AsyncFunctionExecutionHelper.applyIfNotNull(detailArray::put, getCurrentLogObj().optString("subComponentName"),true);
        AsyncFunctionExecutionHelper.applyIfNotNull(detailArray::put, getCurrentLogObj().optString("asyncFunctionTagName"),true);
        return detailArray;
    }

    @Override
    protected JSONObject getFullLog() throws Exception {
        JSONObject fullLogObj = new JSONObject();
        // When logMessage is null or the parent's parser returns null for it, an empty object
        // comes back with neither full_log nor debug_helper.
        if (!getCurrentLogObj().isNull("logMessage")) {
            JSONArray jsonArr = getJSONArrayFromString(getCurrentLogObj().optString("logMessage"));
            if (jsonArr != null) {
                JSONArray fullLogArr = new JSONArray();
                // For failed runs the encoded error header becomes the first full_log entry, ahead
                // of the stored messages.
                if (getLogStatus().equals("failure")) {
                    constructFailureLog(fullLogArr);
                }
                for ( int i = 0, length = jsonArr.length();  i < length; i++) {
                    // Each stored message goes through filterXssContent before it is added.
                    fullLogArr.put(filterXssContent(jsonArr.optString(i)));
                }
                fullLogObj.put("full_log", fullLogArr);
                fullLogObj.put("debug_helper", constructDebugHelperMessage());
            }
        }
        return fullLogObj;
    }

    /**
     * The key is prefixed, so "failed.message" is looked up as
     * "zc.asyncfunction.logs.failed.message", in the locale of the current request.
     */
    private String getBuilderMessage(String propertyKey) {
        String PREFIX = "zc.asyncfunction.logs.";
        return PopulationUtil.getBuilderMessage(PREFIX + propertyKey, null, IAMUtil.getCurrentRequest().getLocale());
    }

    /**
     * Returns the tag name when the log has one, otherwise the async function id.
     */
    private String getErrorHeaderMessage() {
        String message = getCurrentLogObj().optString("asyncFunctionId");
        if (!getCurrentLogObj().isNull("asyncFunctionTagName")) {
            message = getCurrentLogObj().optString("asyncFunctionTagName");
        }
        return message;
    }

    /**
     * Prefers the fully qualified workflow name over the base name; the name is HTML-encoded
     * before being wrapped in bold tags, and the same string is both added to the array and stored
     * as the failure header.
     */
    private void constructFailureLog(JSONArray jsonArray) {
        String headerMsg = "Error in executing <b>" + IAMEncoder.encodeHTML(getCurrentLogObj().optString("baseWorkflowName")) + "</b>";
                if (!getCurrentLogObj().isNull("fqWorkflowName")) {
                    headerMsg = "Error in executing <b>" + IAMEncoder.encodeHTML(getCurrentLogObj().optString("fqWorkflowName")) + "</b>";
                }
        jsonArray.put(headerMsg);
        setFailureHeader(headerMsg);
    }

    private JSONObject constructDebugHelperMessage() {
        // Serializing and reparsing gives an independent copy, so the renames and removals below
        // leave the current log object untouched.
        JSONObject jsonObject = new JSONObject(getCurrentLogObj().toString());
        try {
            // get throws when uniqueExecutionId is absent; the empty catch then returns the copy
            // with whatever renames and removals had already run.
            jsonObject.put("jobId", jsonObject.get("uniqueExecutionId"));
            if (!jsonObject.isNull("fqWorkflowName")) {
                jsonObject.put("jobFunction", jsonObject.get("fqWorkflowName"));
            }
            // org.json removes a key when put is given null, so a missing tag name or record link
            // leaves tagName or recordId absent rather than null.
            jsonObject.put("tagName", jsonObject.opt("asyncFunctionTagName"));
            jsonObject.put("recordId", jsonObject.opt("recordLinkId"));
            // Drops the source keys of the renamed fields together with the status, debug,
            // component, user and category fields.
            String[] fieldsToRemove = { "functionId", "uniqueExecutionId", "asyncFunctionTagName", "fqWorkflowName", "recordLinkId", "executionStatus", "debugInfo", "component_ids", "loginUserId", "logCategory" };
            for (String field : fieldsToRemove) {
                jsonObject.remove(field);
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }

}
