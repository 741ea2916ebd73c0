/*
 * Persists one conversation's messages, executions, execution steps and summary context by turning
 * the store's plain parameters into handler objects, and renders stored records back as JSON. The
 * constructor binds the conversation id, a handler scoped to it and the agent id read from the
 * stored conversation. Listing paths share one chain: messages are paged 200 at a time, each USER
 * message gets its execution attached, and steps become step JSON while each step's tool signals
 * are appended to a shared signals array. Signals are only produced after setAgentBean has
 * installed a resolver. buildAgentResponseFromExecution rebuilds an AgentResponse by replaying an
 * execution's stored tool steps.
 */
package com.zoho.creator.cortex.agent.persistence;

import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.cortex.agent.signals.SignalPhase;
import com.zoho.cortex.agent.signals.ToolSignalsBean;
import com.zoho.cortex.tool.core.ToolBean;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.creator.agent.conversation.AgentConversationApi;
import com.zoho.creator.agent.conversation.ConversationHandler;
import com.zoho.creator.agent.conversation.ConversationHandlerImpl;
import com.zoho.creator.agent.conversation.ExecutionHandler;
import com.zoho.creator.agent.conversation.pojo.AgentConversation;
import com.zoho.creator.agent.conversation.pojo.AgentConversationContext;
import com.zoho.creator.agent.conversation.pojo.AgentConversationMessage;
import com.zoho.creator.agent.conversation.pojo.AgentExecution;
import com.zoho.creator.agent.conversation.pojo.AgentExecutionStep;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AgentConversationStore implementation backed by the platform's ConversationHandler.
 */
public class AgentConversationStoreImpl implements AgentConversationStore {

    /**
     * Key for every handler and API call in this instance; fixed at construction.
     */
    private long conversationId;
    /**
     * Scoped to conversationId when constructed; message, execution and step reads and writes go
     * through it, while conversation and context access use a fresh AgentConversationApi.
     */
    private ConversationHandler conversationHandler;
    /**
     * Read once from the stored conversation in the constructor and never refreshed.
     */
    private long agentId;
    /**
     * Null until setAgentBean runs; while null, buildStepsArray skips resolution and fetched
     * executions carry an empty signals array.
     */
    private SignalResolver signalResolver;

    /**
     * Fetches the conversation eagerly, so any exception from that fetch aborts construction.
     */
    AgentConversationStoreImpl(long conversationId) throws Exception {
        this.conversationId = conversationId;
        this.conversationHandler = new ConversationHandlerImpl(conversationId);
        AgentConversationApi api = new AgentConversationApi();
        AgentConversation conversation = api.fetchConversation(conversationId);
        this.agentId = conversation.getAiAgentId();
    }

    @Override
    public void setAgentBean(AgentBean agentBean) {
        // Each call replaces the resolver; tools are looked up on the bean when steps are read, so
        // signals follow the bean set at fetch time.
        this.signalResolver = new SignalResolver(agentBean);
    }

    @Override
    public long getAgentId() {
        return agentId;
    }

    /**
     * Stored as a long but returned as its decimal string.
     */
    public String getConversationId() {
        return String.valueOf(conversationId);
    }

    @Override
    public void addMessage(long messageId, String content, int type, String metadata) throws Exception {
        // New messages are always ACTIVE; the int type goes through MessageType.fromValue, and
        // buildMessageJson later formats the message id as epoch milliseconds for the message
        // timestamp.
        AgentConversationMessage message = new AgentConversationMessage();
        message.setContent(content);
        message.setMessageType(AgentConversationMessage.MessageType.fromValue(type));
        message.setMessageId(messageId);
        message.setStatus(AgentConversationMessage.Status.ACTIVE);
        message.setMetadata(metadata);
        conversationHandler.addMessage(message);
    }

    @Override
    public void updateMessage(long messageId, String content, int messageType, String metaData) throws Exception {
        // Builds a full replacement rather than a merge, and sets ACTIVE on every update, so the
        // object handed over marks even a previously deleted message active.
        AgentConversationMessage message = new AgentConversationMessage();
        message.setMessageId(messageId);
        message.setContent(content);
        message.setMetadata(metaData);
        message.setMessageType(AgentConversationMessage.MessageType.fromValue(messageType));
        message.setStatus(AgentConversationMessage.Status.ACTIVE);
        conversationHandler.updateMessage(message);
    }

    public JSONObject fetchMessage(long messageId) throws Exception {
        // Returns the same JSON shape that listings use for each message.
        AgentConversationMessage message = conversationHandler.fetchMessage(messageId);
        return buildMessageJson(message);
    }

    @Override
    public void deleteMessage(long messageId) throws Exception {
        // Soft delete: the existing row is read first so type, content and metadata carry over
        // unchanged into an INACTIVE update; listings request only ACTIVE messages, so deleted
        // ones drop out.
        AgentConversationMessage existing = conversationHandler.fetchMessage(messageId);
        AgentConversationMessage message = new AgentConversationMessage();
        message.setMessageId(messageId);
        message.setStatus(AgentConversationMessage.Status.INACTIVE);
        message.setMessageType(existing.getMessageType());
        message.setContent(existing.getContent());
        message.setMetadata(existing.getMetadata());
        conversationHandler.updateMessage(message);
    }

    @Override
    public JSONObject fetchAllMessages(Long lastMessageId) throws Exception {
        // Re-reads the conversation on each call for the header fields, then lists newest first,
        // attaching steps only to in-progress or paused executions.
        AgentConversationApi api = new AgentConversationApi();
        AgentConversation conversation = api.fetchConversation(this.conversationId);
        return buildConversationWithDetails(conversation, lastMessageId, false,true);
    }

    /**
     * Oldest first from the given message, with every execution's steps included; returns only the
     * array, without conversation header or has_more.
     */
    public JSONArray fetchMessagesAfter(Long messageId) throws Exception {
        return fetchMessagesWithExecutions(messageId, true, false);
    }

    @Override
    public void addExecution(long agentId, long timestamp, long userMessageId, int status) throws Exception {
        // The timestamp becomes the execution id, so two executions started in the same
        // millisecond share an id.
        AgentExecution execution = new AgentExecution();
        execution.setAgentId(agentId);
        execution.setExecutionId(timestamp);
        execution.setUserMessageId(userMessageId);
        execution.setStatus(AgentExecution.Status.fromValue(status));
        conversationHandler.addExecution(execution);
    }

    @Override
    public JSONObject fetchExecution(long executionId) throws Exception {
        // Unlike the listing paths, this always attaches steps and signals whatever the execution
        // status.
        AgentExecution execution = conversationHandler.fetchExecution(executionId);
        JSONObject execJson = buildExecutionJson(execution);
        
        // The step handler is keyed by the id read back from the stored execution.
        ExecutionHandler executionHandler = conversationHandler.getExecutionHandler(execution.getExecutionId());
        JSONArray signals = new JSONArray();
        // buildStepsArray fills signals as a side effect, so signals must be put after this call
        // for it to hold the resolved entries.
        execJson.put("steps", buildStepsArray(executionHandler.fetchSteps(), signals));
        execJson.put("signals", signals);
        
        return execJson;
    }

    @Override
    public AgentResponse buildAgentResponseFromExecution(long executionId) throws Exception {
        // Works on the JSON from fetchExecution rather than handler objects, so the status, type,
        // input and output keys read below are those written by buildExecutionJson and
        // buildStepJson.
        JSONObject executionJson = fetchExecution(executionId);
        
        // Extract execution status
        int status = executionJson.optInt("status", -1);
        
        // Extract steps and build toolResponses
        JSONArray steps = executionJson.optJSONArray("steps");
        // Completed and failed tool steps become tool responses in step order; pending ones become
        // function-call objects for a paused response.
        List<ToolResponse> toolResponses = new ArrayList<>();
        JSONArray pendingToolCalls = new JSONArray();
        
        if (steps != null) {
            for (int i = 0; i < steps.length(); i++) {
                JSONObject step = steps.getJSONObject(i);
                // buildStepJson writes "" for a missing type, which optInt turns into -1, so such
                // steps are skipped.
                int stepType = step.optInt("type", -1);
                
                // Process only tool execution steps
                if (stepType == AgentExecutionStep.Type.SERVER_TOOL_EXECUTION.getValue() ||
                    stepType == AgentExecutionStep.Type.CLIENT_TOOL_EXECUTION.getValue()) {
                    
                    // Empty input, which buildStepJson also writes for a null input, skips the
                    // step, so it yields neither a response nor a pending call.
                    String inputJson = step.optString("input", "");
                    if (inputJson.isEmpty()) {
                        continue;
                    }
                    
                    // Non-empty input that is not a JSON object throws JSONException and aborts
                    // the whole rebuild.
                    JSONObject inputObj = new JSONObject(inputJson);
                    JSONObject data = inputObj.optJSONObject("data");
                    JSONObject meta = inputObj.optJSONObject("meta");
                    
                    // Input must hold "data" (toolname, toolinput) and "meta" (toolcallid); a step
                    // missing either is skipped.
                    if (data == null || meta == null) {
                        continue;
                    }
                    
                    // Missing names or call ids default to empty strings rather than skipping the
                    // step.
                    String toolName = data.optString("toolname", "");
                    String toolCallId = meta.optString("toolcallid", "");
                    int stepStatus = step.optInt("status", -1);
                    
                    // Build toolResponse for completed or failed steps
                    if (stepStatus == AgentExecutionStep.Status.COMPLETED.getValue()) {
                        // Output {"data":{"tooloutput":"42"}} yields "42"; a JSON output without
                        // data, or data without tooloutput, yields the whole output string; empty
                        // output yields ""; non-JSON output throws.
                        String outputJson = step.optString("output", "");
                        String toolOutputObj = outputJson;
                        
                        if (!outputJson.isEmpty()) {
                            JSONObject outputObj = new JSONObject(outputJson);
                            JSONObject outputData = outputObj.optJSONObject("data");
                            if (outputData != null) {
                                toolOutputObj = outputData.optString("tooloutput", outputJson);
                            }
                        }
                        
                        toolResponses.add(ToolResponse.success(toolName, toolOutputObj));
                    } else if (stepStatus == AgentExecutionStep.Status.FAILED.getValue()) {
                        // Failed steps pass the raw output through as the error message without
                        // unwrapping data.
                        String errorMsg = step.optString("output", "");
                        toolResponses.add(ToolResponse.failure(toolName, errorMsg));
                    } else if (stepStatus == AgentExecutionStep.Status.PENDING.getValue()) {
                        // Build pendingToolCall for pending steps
                        JSONObject toolCall = new JSONObject();
                        // Shape is {"id": toolcallid, "type": "function", "function": {"name",
                        // "arguments"}}, with arguments serialized as JSON text.
                        toolCall.put("id", toolCallId);
                        
                        // An absent toolinput becomes the literal "{}" so arguments is always a
                        // string.
                        Object toolInput = data.opt("toolinput");
                        JSONObject function = new JSONObject()
                            .put("name", toolName)
                            .put("arguments", toolInput != null ? toolInput.toString() : "{}");
                        
                        toolCall.put("function", function).put("type", "function");
                        pendingToolCalls.put(toolCall);
                    }
                }
            }
        }
        
        // Build metadata with execution_id
        Map<String, Object> metadata = new HashMap<>();
        // Every branch below except FAILED passes this metadata along.
        metadata.put("execution_id", executionId);
        
        JSONArray signals = executionJson.optJSONArray("signals");
        // A status written as "" reads back as -1 through optInt above before this mapping.
        AgentExecution.Status executionStatus = AgentExecution.Status.fromValue(status);
        
        AgentResponse response;
        
        // Build response based on execution status
        switch (executionStatus) {
            // In-progress responses carry the tool responses gathered so far; pending calls are
            // not included.
            case IN_PROGRESS:
                response = AgentResponse.active(metadata, toolResponses);
                break;
                
            // The result and processed response come from the agent message linked to the
            // execution.
            case COMPLETED:
                // Build response with metadata and toolResponses; the result is filled in below
                response = AgentResponse.success(null, metadata, toolResponses);
                
                // Parse and extract agent_response from agent message
                String agentMessageContent = null;
                // Reads -1 when the key is absent, which skips the message fetch and leaves the
                // result unset.
                long agentMessageId = executionJson.optLong("agent_message_id", -1);
                
                if (agentMessageId != -1) {
                    JSONObject agentMessageJson = fetchMessage(agentMessageId);
                    if (agentMessageJson != null) {
                        // Null default keeps a missing content field distinct from empty content.
                        agentMessageContent = agentMessageJson.optString("content", null);
                    }
                }
                
                // Extract agent_response from JSON content
                if (agentMessageContent != null) {
                    try {
                        // JSON content supplies processed_response and agent_response, each ""
                        // when absent; content that fails to parse becomes the result as-is and
                        // processed response stays unset.
                        JSONObject contentJson = new JSONObject(agentMessageContent);
                        response.setProcessedResponse(contentJson.optString("processed_response"));
                        response.setResult(contentJson.optString("agent_response"));
                    } catch (Exception e) {
                        // If not valid JSON, use as-is
                        response.setResult(agentMessageContent);
                    }
                }
                break;
                
            case PAUSED:
                // Paused responses include the pending calls collected above alongside completed
                // ones.
                response = AgentResponse.paused(pendingToolCalls, metadata, toolResponses);
                break;
                
            case FAILED:
                // Failed executions get neither metadata nor tool responses.
                response = AgentResponse.failure(null);
                break;
                
            default:
                // Any other status is reported as success with no result.
                response = AgentResponse.success(null, metadata, toolResponses);
                break;
        }

        // Applied on every branch, including failure; fetchExecution always puts a signals array,
        // so this is non-null.
        response.setSignals(signals);

        return response;
    }

    public JSONObject fetchExecutionByUserMessageId(long userMessageId) throws Exception {
        // Unlike fetchExecutionWithSteps, handler exceptions propagate here instead of becoming
        // null.
        AgentExecution execution = conversationHandler.fetchExecutionByUserMessageId(userMessageId);
        JSONObject obj = buildExecutionJson(execution);
        
        // Steps and signals are attached only while the execution is in progress or paused.
        if (execution.getStatus() == AgentExecution.Status.IN_PROGRESS|| execution.getStatus() == AgentExecution.Status.PAUSED) {
            ExecutionHandler executionHandler = conversationHandler.getExecutionHandler(execution.getExecutionId());
            JSONArray signals = new JSONArray();
            obj.put("steps", buildStepsArray(executionHandler.fetchSteps(), signals));
            obj.put("signals", signals);
        }
        return obj;
    }

    @Override
    public List<JSONObject> fetchExecutions(Long lastExecutionId, int limit) throws Exception {
        // Paging is delegated to the handler; results carry header fields only, no steps.
        List<AgentExecution> executions = conversationHandler.fetchExecutions(lastExecutionId, limit);
        List<JSONObject> result = new ArrayList<>();
        for (AgentExecution ex : executions) {
            result.add(buildExecutionJson(ex));
        }
        return result;
    }

    @Override
    public void updateExecution(long executionId, long agentId, long userMessageId,Long agentMessageId,int status) throws Exception {
        // Full replacement; the agent message id is set only when non-null, otherwise left at the
        // AgentExecution default.
        AgentExecution execution = new AgentExecution();
        execution.setExecutionId(executionId);
        execution.setAgentId(agentId);
        execution.setUserMessageId(userMessageId);
        execution.setStatus(AgentExecution.Status.fromValue(status));
        if(agentMessageId!=null)
            execution.setAgentMessageId(agentMessageId);
        conversationHandler.updateExecution(execution);
    }

    @Override
    public void addExecutionStep(long executionId, long stepId, int type, String input, String output, int status) throws Exception {
        // Steps live under a per-execution handler; int type and status go through fromValue.
        ExecutionHandler executionHandler = conversationHandler.getExecutionHandler(executionId);
        AgentExecutionStep step = new AgentExecutionStep();
        step.setStepId(stepId);
        step.setType(AgentExecutionStep.Type.fromValue(type));
        step.setInput(input);
        step.setOutput(output);
        step.setStatus(AgentExecutionStep.Status.fromValue(status));
        executionHandler.addStep(step);
    }

    public JSONObject fetchExecutionStep(long executionId, long stepId) throws Exception {
        ExecutionHandler executionHandler = conversationHandler.getExecutionHandler(executionId);
        AgentExecutionStep step = executionHandler.fetchStep(stepId);
        // Returns the bare step JSON without signals.
        return buildStepJson(step);
    }

    @Override
    public List<JSONObject> fetchExecutionSteps(long executionId) throws Exception {
        ExecutionHandler executionHandler = conversationHandler.getExecutionHandler(executionId);
        // Plain step JSON in handler order, without signal resolution.
        List<AgentExecutionStep> steps = executionHandler.fetchSteps();
        List<JSONObject> result = new ArrayList<>();
        for (AgentExecutionStep s : steps) {
            result.add(buildStepJson(s));
        }
        return result;
    }

    public void updateExecutionStep(long executionId, long stepId, int type, String input, String output, int status) throws Exception {
        // Full replacement: every field is written from the arguments, not merged with the stored
        // step.
        ExecutionHandler executionHandler = conversationHandler.getExecutionHandler(executionId);
        AgentExecutionStep step = new AgentExecutionStep();
        step.setStepId(stepId);
        step.setType(AgentExecutionStep.Type.fromValue(type));
        step.setInput(input);
        step.setOutput(output);
        step.setStatus(AgentExecutionStep.Status.fromValue(status));
        executionHandler.updateStep(step);
    }

    public void deleteExecutionStep(long executionId, long stepId) throws Exception {
        ExecutionHandler executionHandler = conversationHandler.getExecutionHandler(executionId);
        // Removes one step; deleteExecutionSteps removes all steps of the execution.
        executionHandler.deleteStep(stepId);
    }

    public void deleteExecutionSteps(long executionId) throws Exception {
        ExecutionHandler executionHandler = conversationHandler.getExecutionHandler(executionId);
        executionHandler.deleteSteps();
    }

    public JSONObject fetchConversationContext() throws Exception {
        AgentConversationApi api = new AgentConversationApi();
        // Null when no context is stored; modified_datetime is returned as the raw stored value,
        // not formatted.
        AgentConversationContext context = api.fetchContext(this.conversationId);
        if (context == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        obj.put("conversation_id", context.getConversationId());
        obj.put("context_summary", context.getContextSummary());
        obj.put("last_summarised_message_id", context.getLastSummarisedMessageId());
        obj.put("modified_datetime", context.getModifiedDatetime());
        return obj;
    }

    @Override
    public void updateConversationContext(String contextSummary, long lastSummarisedMessageId, long modifiedDatetime) throws Exception {
        // Upserted and always keyed to this conversation, so callers cannot write another
        // conversation's context.
        AgentConversationContext context = new AgentConversationContext();
        context.setConversationId(this.conversationId);
        context.setContextSummary(contextSummary);
        context.setLastSummarisedMessageId(lastSummarisedMessageId);
        context.setModifiedDatetime(modifiedDatetime);
        AgentConversationApi api = new AgentConversationApi();
        api.upsertContext(context);
    }

    /**
     * Day-month-year, 24-hour, in the JVM's default zone, so one instant renders differently
     * across zones; epoch 0 in UTC gives "01-01-1970 00:00:00".
     */
    private static final DateTimeFormatter TIMESTAMP_FORMATTER =
            DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss").withZone(ZoneId.systemDefault());

    private JSONObject buildConversationWithDetails(AgentConversation conversation, Long lastMessageId, boolean includeAllExecutionSteps, boolean isDesc) throws Exception {
        // This local shadows the field and comes from the fetched conversation.
        long conversationId = conversation.getConversationId();
        JSONObject json = new JSONObject();
        json.put("conversation_id", conversationId);
        json.put("agent_id", conversation.getAiAgentId());
        json.put("display_name", conversation.getDisplayName());
        // Raw epoch value plus a formatted created_date copy for display.
        json.put("timestamp", conversation.getCreatedDatetime());
        json.put("created_date", formatTimestamp(conversation.getCreatedDatetime()));

        JSONArray messagesArray = fetchMessagesWithExecutions(lastMessageId, includeAllExecutionSteps, isDesc);
        // True exactly when the page is full, so exactly 200 remaining messages report has_more
        // and the next page comes back empty.
        json.put("has_more", messagesArray.length() == 200);
        json.put("messages", messagesArray);

        return json;
    }

    private JSONArray fetchMessagesWithExecutions(Long lastMessageId, boolean includeAllExecutionSteps, boolean isDesc) throws Exception {
        // The page size here must stay equal to the 200 checked for has_more; lastMessageId is
        // passed through as the paging cursor.
        List<AgentConversationMessage> messages = conversationHandler.fetchMessages(
                AgentConversationMessage.Status.ACTIVE, isDesc, 200, lastMessageId);

        JSONArray messagesArray = new JSONArray();

        // A null list from the handler is treated as an empty page.
        if (messages == null) {
            return messagesArray;
        }

        for (AgentConversationMessage message : messages) {
            JSONObject messageJson = buildMessageJson(message);
            // Only USER messages carry executions, looked up by their own message id.
            if (message.getMessageType() == AgentConversationMessage.MessageType.USER) {
                JSONObject executionJson = fetchExecutionWithSteps(message.getMessageId(), includeAllExecutionSteps);
                if (executionJson != null) {
                    messageJson.put("execution", executionJson);
                }
            }
            messagesArray.put(messageJson);
        }

        return messagesArray;
    }

    private JSONObject buildMessageJson(AgentConversationMessage message) {
        JSONObject obj = new JSONObject();
        obj.put("message_id", message.getMessageId());
        // The message id is formatted as epoch milliseconds for the timestamp.
        obj.put("timestamp", formatTimestamp(message.getMessageId()));
        // The Object cast makes the conditional's type Object, so put receives either the int
        // value or "".
        obj.put("type", message.getMessageType() != null ? (Object) message.getMessageType().getValue() : "");
        obj.put("content", message.getContent() != null ? message.getContent() : "");

        String metadata = message.getMetadata();
        // Metadata that starts with "{" after trimming is nested as a JSON object; other text
        // stays a string; malformed text starting with "{" throws.
        if (metadata != null && metadata.trim().startsWith("{")) {
            obj.put("metadata", new JSONObject(metadata));
        } else {
            obj.put("metadata", metadata != null ? metadata : "");
        }

        return obj;
    }

    private JSONObject fetchExecutionWithSteps(long userMessageId, boolean includeAllSteps) throws Exception {
        AgentExecution execution;
        try {
            // Any handler exception becomes null, so a user message without a retrievable
            // execution is listed without one instead of failing the listing.
            execution = conversationHandler.fetchExecutionByUserMessageId(userMessageId);
        } catch (Exception e) {
            return null;
        }

        if (execution == null) {
            return null;
        }

        JSONObject execJson = buildExecutionJson(execution);

        // includeAllSteps forces steps; otherwise only in-progress or paused executions carry
        // steps and signals.
        if (includeAllSteps || execution.getStatus() == AgentExecution.Status.IN_PROGRESS|| execution.getStatus() == AgentExecution.Status.PAUSED) {
            ExecutionHandler executionHandler = conversationHandler.getExecutionHandler(execution.getExecutionId());
            JSONArray signals = new JSONArray();
            execJson.put("steps", buildStepsArray(executionHandler.fetchSteps(), signals));
            execJson.put("signals", signals);
        }

        return execJson;
    }



    /**
     * Header fields only; callers add steps and signals separately.
     */
    private JSONObject buildExecutionJson(AgentExecution execution) {
        JSONObject obj = new JSONObject();
        obj.put("execution_id", execution.getExecutionId());
        obj.put("agent_id", execution.getAgentId());
        obj.put("user_message_id", execution.getUserMessageId());
        obj.put("agent_message_id", execution.getAgentMessageId());
        // Status int, or "" when unset, which buildAgentResponseFromExecution reads as -1.
        obj.put("status", execution.getStatus() != null ? (Object) execution.getStatus().getValue() : "");
        return obj;
    }

    private JSONObject buildStepJson(AgentExecutionStep step) {
        JSONObject obj = new JSONObject();
        obj.put("step_id", step.getStepId());
        obj.put("type", step.getType() != null ? (Object) step.getType().getValue() : "");
        // Null input or output becomes "", which buildAgentResponseFromExecution treats as absent.
        obj.put("input", step.getInput() != null ? step.getInput() : "");
        obj.put("output", step.getOutput() != null ? step.getOutput() : "");
        obj.put("status", step.getStatus() != null ? (Object) step.getStatus().getValue() : "");
        return obj;
    }

    /**
     * Appends each step's signals to the caller's array in step order, up to three per step.
     */
    private JSONArray buildStepsArray(List<AgentExecutionStep> steps, JSONArray signals) {
        JSONArray stepsArray = new JSONArray();

        if (steps == null) {
            return stepsArray;
        }

        for (AgentExecutionStep step : steps) {
            JSONObject stepObj = buildStepJson(step);
            // Without a resolver, steps are still built and the signals array is left untouched.
            if (signalResolver != null) {
                List<JSONObject> stepSignals = signalResolver.resolve(step);
                for (JSONObject signal : stepSignals) {
                    signals.put(signal);
                }
            }
            stepsArray.put(stepObj);
        }

        return stepsArray;
    }

    private String formatTimestamp(long epochMillis) {
        // Epoch milliseconds rendered through TIMESTAMP_FORMATTER.
        return TIMESTAMP_FORMATTER.format(Instant.ofEpochMilli(epochMillis));
    }

    /**
     * Turns a step's tool call into phase messages from that tool's ToolSignalsBean templates,
     * filled with the call's input values.
     */
    private static class SignalResolver {

        private final AgentBean agentBean;

        SignalResolver(AgentBean agentBean) {
            this.agentBean = agentBean;
        }

        /**
         * Example: a COMPLETED step calling a loaded tool with signals yields before, during and
         * success-phase signals; a PENDING step yields only the first two.
         */
        List<JSONObject> resolve(AgentExecutionStep step) {
            List<JSONObject> result = new ArrayList<>();
            if (step.getInput() == null) {
                return result;
            }
            // Any exception ends resolution and returns the signals added so far, so a step may
            // yield fewer than its full set.
            try {
                // Non-JSON input throws here and yields no signals.
                JSONObject input = new JSONObject(step.getInput());
                JSONObject data = input.optJSONObject("data");
                if (data == null) {
                    return result;
                }
                String toolName = data.optString("toolname", null);
                if (toolName == null) {
                    return result;
                }
                // Tools are matched by name among the bean's loaded tools; unknown tools or tools
                // without signals yield nothing.
                ToolBean toolBean = (agentBean != null && agentBean.getLoadedTools() != null)
                        ? agentBean.getLoadedTools().get(toolName) : null;
                if (toolBean == null || toolBean.getSignals() == null) {
                    return result;
                }
                ToolSignalsBean signals = toolBean.getSignals();
                JSONObject toolInput = data.optJSONObject("toolinput");
                Map<String, Object> params = toMap(toolInput);

                // Before and during phases are emitted even when the step has not finished.
                result.add(buildSignal(SignalPhase.BEFORE_EXECUTION, signals, params));
                result.add(buildSignal(SignalPhase.DURING_EXECUTION, signals, params));

                // A final phase is added only for COMPLETED or FAILED steps.
                SignalPhase finalPhase = mapStepStatusToFinalPhase(step.getStatus());
                if (finalPhase != null) {
                    result.add(buildSignal(finalPhase, signals, params));
                }
            } catch (Exception e) {
                // return the signals resolved so far on error
            }
            return result;
        }

        private JSONObject buildSignal(SignalPhase phase, ToolSignalsBean signals, Map<String, Object> params) {
            // A phase with no configured status gives "", and a null template falls through
            // resolveTemplate as null and becomes "" below.
            String message = signals.hasStatusForPhase(phase)
                    ? resolveTemplate(signals.getStatusForPhase(phase), params) : "";
            JSONObject signal = new JSONObject();
            signal.put("signalType", phase.getValue());
            signal.put("message", message != null ? message : "");
            return signal;
        }

        private SignalPhase mapStepStatusToFinalPhase(AgentExecutionStep.Status status) {
            // Only COMPLETED and FAILED map to a final phase; other statuses, and null, add none.
            if (status == null) {
                return null;
            }
            switch (status) {
                case COMPLETED:
                    return SignalPhase.AFTER_EXECUTION_SUCCESS;
                case FAILED:
                    return SignalPhase.AFTER_EXECUTION_FAILURE;
                default:
                    return null;
            }
        }

        private String resolveTemplate(String template, Map<String, Object> parameters) {
            // "Sending to {param.to}" with {"to":"a@b"} gives "Sending to a@b"; placeholders for
            // keys absent from the input stay as written.
            if (template == null || parameters == null) {
                return template;
            }
            String resolved = template;
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                // String.replace swaps every literal occurrence; null values insert "" and nested
                // objects insert their JSON text.
                String placeholder = "{param." + entry.getKey() + "}";
                String value = entry.getValue() != null ? entry.getValue().toString() : "";
                resolved = resolved.replace(placeholder, value);
            }
            return resolved;
        }

        private Map<String, Object> toMap(JSONObject json) {
            // Shallow, top-level keys only; a null json gives an empty map, leaving every
            // placeholder unreplaced.
            Map<String, Object> map = new HashMap<>();
            if (json != null) {
                for (String key : json.keySet()) {
                    map.put(key, json.opt(key));
                }
            }
            return map;
        }
    }
}
