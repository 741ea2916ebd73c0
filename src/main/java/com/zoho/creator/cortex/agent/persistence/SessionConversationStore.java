/*
 * Keeps one agent conversation as a single JSON document in AIAgentConversationStorage, loaded
 * once in the constructor and written back in full by persist after each change. The document
 * holds messages and executions as arrays, steps as an object keyed by the execution id as a
 * string, and an optional context summary, with createEmptyData giving the starting shape.
 * Mutators edit the in-memory JSONObject directly; fetch methods return copies made by re-parsing
 * the JSON text, so callers cannot alter the cached document through them. Messages are hidden by
 * a status value rather than removed. Steps can be added only to an execution whose steps key
 * exists, which addExecution creates.
 */
package com.zoho.creator.cortex.agent.persistence;

import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.creator.filestorage.AIAgentConversationStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionConversationStore implements AgentConversationStore{

	private static final Logger LOGGER = Logger.getLogger(SessionConversationStore.class.getName());
    /**
     * Also serves as the storage file name, through getConversationFileName.
     */
    private final String conversationId;
    private final long agentId;
    /**
     * Obtained for this agent id in the constructor and used for every load and store.
     */
    private final AIAgentConversationStorage storage;
    /**
     * Mutable root of the whole conversation. Mutators change it in place, and persist serialises
     * all of it on every write.
     */
    private JSONObject data;

    public SessionConversationStore(String conversationId, long agentId) {
        this.conversationId = conversationId;
        this.agentId = agentId;
        this.storage = AIAgentConversationStorage.newInstance(agentId);
        // An empty load yields empty data. A failed load throws, so a stored file is never
        // replaced by empty data.
        this.data = loadFromStratus();
    }
    
    public String getConversationId() {
    	return this.conversationId;
    }
    @Override
    public long getAgentId() {
    	return this.agentId;
    }
    
    @Override
    public void setAgentBean(AgentBean bean) {}

    /**
     * Appends without checking for an existing id, so a repeated messageId leaves two entries and
     * every lookup by id finds the first. A null content or metadata is stored as an empty string,
     * and status 1 marks the message active.
     */
    @Override public void addMessage(long messageId, String content, int type, String metadata) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("message_id", messageId);
        msg.put("type", type);
        msg.put("content", content != null ? content : "");
        msg.put("metadata", metadata != null ? metadata : "");
        msg.put("status", 1);
        getMessages().put(msg);
        persist();
    }

    /**
     * Edits only the first message with this id. A null content or metaData keeps the old value,
     * while type is always overwritten. The document is persisted even when no message matched.
     */
    @Override public void updateMessage(long messageId, String content, int type, String metaData) throws Exception {
        JSONArray messages = getMessages();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.getJSONObject(i);
            if (msg.optLong("message_id") == messageId) {
                if (content != null) msg.put("content", content);
                msg.put("type", type);
                if (metaData != null) msg.put("metadata", metaData);
                break;
            }
        }
        persist();
    }

    /**
     * Returns a copy of the first message with this id, soft-deleted ones included, or null.
     */
    public JSONObject fetchMessage(long messageId) throws Exception {
        JSONArray messages = getMessages();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.getJSONObject(i);
            if (msg.optLong("message_id") == messageId) {
                return new JSONObject(msg.toString());
            }
        }
        return null;
    }

    /**
     * Soft delete: status 2 keeps the message in the file and in fetchMessage results, but
     * getActiveMessages leaves it out.
     */
    @Override public void deleteMessage(long messageId) throws Exception {
        JSONArray messages = getMessages();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.getJSONObject(i);
            if (msg.optLong("message_id") == messageId) {
                msg.put("status", 2);
                break;
            }
        }
        persist();
    }

    /**
     * Builds the conversation view from active messages only. The array is walked backwards, so
     * the last appended message comes first. Each message gets the first execution whose
     * user_message_id matches it. That execution's steps are attached only when its status is 0 or
     * 3; any other status, or a missing one read as -1, attaches the execution without steps.
     */
    @Override public JSONObject fetchAllMessages(Long message_id) throws Exception {
        JSONObject result = new JSONObject();
        result.put("conversation_id", conversationId);
        result.put("agent_id", agentId);
        JSONArray activeMessages = getActiveMessages();
        JSONArray filtered = new JSONArray();
        for (int i = activeMessages.length() - 1; i >= 0; i--) {
            JSONObject msg = new JSONObject(activeMessages.getJSONObject(i).toString());
            long msgId = msg.optLong("message_id");
            JSONObject execution = fetchExecutionByUserMessageId(msgId);
            if (execution != null) {
                int execStatus = execution.optInt("status", -1);
                if (execStatus == 0 || execStatus == 3) {
                    long executionId = execution.optLong("execution_id");
                    List<JSONObject> steps = fetchExecutionSteps(executionId);
                    JSONArray stepsArray = new JSONArray();
                    for (JSONObject step : steps) { stepsArray.put(step); }
                    execution.put("steps", stepsArray);
                }
                msg.put("execution", execution);
            }
            filtered.put(msg);
        }
        result.put("messages", filtered);
        return result;
    }

    /**
     * Gives the same enrichment as fetchAllMessages but in stored order, oldest first. Steps are
     * attached to every matched execution whatever its status.
     */
    public JSONArray fetchMessagesAfter(Long message_id) throws Exception {
        JSONArray messages = getActiveMessages();
        JSONArray messagesWithDetails = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = new JSONObject(messages.getJSONObject(i).toString());
            long messageId = msg.optLong("message_id");
            JSONObject execution = fetchExecutionByUserMessageId(messageId);
            if (execution != null) {
                long executionId = execution.optLong("execution_id");
                List<JSONObject> steps = fetchExecutionSteps(executionId);
                JSONArray stepsArray = new JSONArray();
                for (JSONObject step : steps) { stepsArray.put(step); }
                execution.put("steps", stepsArray);
                msg.put("execution", execution);
            }
            messagesWithDetails.put(msg);
        }
        return messagesWithDetails;
    }

    /**
     * Appends without checking for an existing executionId. A repeat adds a second entry and also
     * resets that id's steps to an empty array.
     */
    @Override public void addExecution(long agentId, long executionId, long userMessageId, int status) throws Exception {
        JSONObject exec = new JSONObject();
        exec.put("execution_id", executionId);
        exec.put("agent_id", agentId);
        exec.put("user_message_id", userMessageId);
        exec.put("status", status);
        getExecutions().put(exec);
        // Initialize empty steps array for this execution
        getExecutionStepsMap().put(String.valueOf(executionId), new JSONArray());
        persist();
    }

    /**
     * Returns a copy of the first execution with this id, with its steps under "steps", or null
     * when none matches.
     */
    @Override public JSONObject fetchExecution(long executionId) throws Exception {
        JSONObject exec = findExecution(executionId);
        if (exec == null) return null;
        JSONObject execJson = new JSONObject(exec.toString());
        List<JSONObject> steps = fetchExecutionSteps(executionId);
        JSONArray stepsArray = new JSONArray();
        for (JSONObject step : steps) { stepsArray.put(step); }
        
        execJson.put("steps", stepsArray);
        return execJson;
    }

    /**
     * Always throws, so this store cannot rebuild an AgentResponse from an execution.
     */
    @Override public AgentResponse buildAgentResponseFromExecution(long executionId) throws Exception {
        throw new UnsupportedOperationException("buildAgentResponseFromExecution not supported in Stratus store");
    }

    /**
     * Returns the first match in insertion order, as a copy. A missing user_message_id reads as 0
     * through optLong, so userMessageId 0 matches such an entry.
     */
    public JSONObject fetchExecutionByUserMessageId(long userMessageId) throws Exception {
        JSONArray executions = getExecutions();
        for (int i = 0; i < executions.length(); i++) {
            JSONObject exec = executions.getJSONObject(i);
            if (exec.optLong("user_message_id") == userMessageId) {
                return new JSONObject(exec.toString());
            }
        }
        return null;
    }

    /**
     * Returns copies of every stored execution in insertion order.
     */
    @Override public List<JSONObject> fetchExecutions(Long lastExecutionId, int limit) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        JSONArray executions = getExecutions();
        for (int i = 0; i < executions.length(); i++) {
            JSONObject exec = executions.getJSONObject(i);
            result.add(new JSONObject(exec.toString()));
        }
        return result;
    }


	/**
	 * An unknown executionId changes nothing and skips persist. agent_message_id is written only
	 * when given, so a null keeps any earlier value.
	 */
	@Override
    public void updateExecution(long executionId, long agentId, long userMessageId, Long agentMessageId, int status) throws Exception {
        JSONObject exec = findExecution(executionId);
        if (exec != null) {
            exec.put("agent_id", agentId);
            exec.put("user_message_id", userMessageId);
            exec.put("status", status);
            if (agentMessageId != null) exec.put("agent_message_id", agentMessageId);
            persist();
        }
    }

	/**
	 * Throws when the execution has no steps array. addExecution creates that array, and
	 * deleteExecutionSteps keeps it, so after either call steps can still be added.
	 */
	@Override
    public void addExecutionStep(long executionId, long stepId, int type, String input, String output, int status) throws Exception {
        JSONArray steps = getStepsForExecution(executionId);
        if (steps == null) throw new Exception("Execution not found: " + executionId);
        JSONObject step = new JSONObject();
        step.put("step_id", stepId);
        step.put("type", type);
        step.put("input", input != null ? input : "");
        step.put("output", output != null ? output : "");
        step.put("status", status);
        steps.put(step);
        persist();
    }

    /**
     * Returns a copy of the step, or null when the execution or the step is unknown.
     */
    public JSONObject fetchExecutionStep(long executionId, long stepId) throws Exception {
        JSONArray steps = getStepsForExecution(executionId);
        if (steps != null) {
            for (int i = 0; i < steps.length(); i++) {
                JSONObject step = steps.getJSONObject(i);
                if (step.optLong("step_id") == stepId) {
                    return new JSONObject(step.toString());
                }
            }
        }
        return null;
    }

	/**
	 * Returns copies in insertion order. It gives an empty list, never null, when the execution
	 * has no steps entry.
	 */
	@Override
    public List<JSONObject> fetchExecutionSteps(long executionId) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        JSONArray steps = getStepsForExecution(executionId);
        if (steps != null) {
            for (int i = 0; i < steps.length(); i++) {
                result.add(new JSONObject(steps.getJSONObject(i).toString()));
            }
        }
        return result;
    }

    /**
     * Unlike updateMessage, a null input or output here overwrites the stored value with an empty
     * string. The document is persisted even when nothing matched.
     */
    public void updateExecutionStep(long executionId, long stepId, int type, String input, String output, int status) throws Exception {
        JSONArray steps = getStepsForExecution(executionId);
        if (steps != null) {
            for (int i = 0; i < steps.length(); i++) {
                JSONObject step = steps.getJSONObject(i);
                if (step.optLong("step_id") == stepId) {
                    step.put("type", type);
                    step.put("input", input != null ? input : "");
                    step.put("output", output != null ? output : "");
                    step.put("status", status);
                    break;
                }
            }
        }
        persist();
    }

    /**
     * Hard delete, unlike the status flag used for messages. Removing an entry shifts later steps
     * down by one, and the break stops the loop before any index could be skipped.
     */
    public void deleteExecutionStep(long executionId, long stepId) throws Exception {
        JSONArray steps = getStepsForExecution(executionId);
        if (steps != null) {
            for (int i = 0; i < steps.length(); i++) {
                if (steps.getJSONObject(i).optLong("step_id") == stepId) {
                    steps.remove(i);
                    break;
                }
            }
        }
        persist();
    }

    /**
     * Swaps in an empty array instead of removing the key, so addExecutionStep still accepts steps
     * for this execution afterwards.
     */
    public void deleteExecutionSteps(long executionId) throws Exception {
        JSONObject stepsMap = getExecutionStepsMap();
        stepsMap.put(String.valueOf(executionId), new JSONArray());
        persist();
    }

    /**
     * Null until updateConversationContext has stored a context; otherwise a copy.
     */
    public JSONObject fetchConversationContext() throws Exception {
        return data.has("context") ? new JSONObject(data.getJSONObject("context").toString()) : null;
    }

	/**
	 * Replaces the whole context object each time, and a null summary is stored as an empty
	 * string.
	 */
	@Override
    public void updateConversationContext(String contextSummary, long lastSummarisedMessageId, long modifiedDatetime) throws Exception {
        JSONObject context = new JSONObject();
        context.put("conversation_id", conversationId);
        context.put("context_summary", contextSummary != null ? contextSummary : "");
        context.put("last_summarised_message_id", lastSummarisedMessageId);
        context.put("modified_datetime", modifiedDatetime);
        data.put("context", context);
        persist();
    }

    /**
     * Creates the array on first use, so a loaded file without a messages key still works. The
     * array returned is the live one inside data, so appends to it are stored.
     */
    private JSONArray getMessages() {
        if (!data.has("messages")) data.put("messages", new JSONArray());
        return data.getJSONArray("messages");
    }

    /**
     * Keeps messages with status 1 and those with no status, since optInt defaults to 1, and drops
     * status 2. Every kept message is a copy.
     */
    private JSONArray getActiveMessages() {
        JSONArray messages = getMessages();
        JSONArray active = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.getJSONObject(i);
            if (msg.optInt("status", 1) == 1) active.put(new JSONObject(msg.toString()));
        }
        return active;
    }

    /**
     * Creates the array on first use, like getMessages, and returns the live array.
     */
    private JSONArray getExecutions() {
        if (!data.has("executions")) data.put("executions", new JSONArray());
        return data.getJSONArray("executions");
    }

    /**
     * Returns the live map from execution id string to steps array, creating it if absent.
     */
    private JSONObject getExecutionStepsMap() {
        if (!data.has("execution_steps")) data.put("execution_steps", new JSONObject());
        return data.getJSONObject("execution_steps");
    }

    /**
     * Null means this execution has no steps key, which callers treat as not found.
     */
    private JSONArray getStepsForExecution(long executionId) {
        JSONObject stepsMap = getExecutionStepsMap();
        String key = String.valueOf(executionId);
        if (!stepsMap.has(key)) return null;
        return stepsMap.getJSONArray(key);
    }

    /**
     * Returns the live object, not a copy, so updateExecution and fetchExecution work on the
     * stored entry.
     */
    private JSONObject findExecution(long executionId) {
        JSONArray executions = getExecutions();
        for (int i = 0; i < executions.length(); i++) {
            JSONObject exec = executions.getJSONObject(i);
            if (exec.optLong("execution_id") == executionId) return exec;
        }
        return null;
    }

    /**
     * The conversation id alone names the file within the storage obtained for this agent.
     */
    private String getConversationFileName() { return conversationId;}

    /**
     * A missing file or empty content yields createEmptyData. Lines are joined without separators;
     * JSON allows raw line breaks only as whitespace between tokens, so dropping them does not
     * change the parsed result.
     */
    private JSONObject loadFromStratus() {
        try {
            if (!storage.hasConversation(getConversationFileName()))
                return createEmptyData();
            try (InputStream is = storage.getConversation(getConversationFileName());
            		InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
                 BufferedReader br = new BufferedReader(reader)) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) { sb.append(line); }
                String content = sb.toString();
                if (content.isEmpty()) return createEmptyData();
                return new JSONObject(content);
            }
        } catch (Exception e) {
            // Any read or parse error is logged and rethrown, so no empty data is persisted over the file.
            LOGGER.log(Level.WARNING, "Failed to load conversation from Stratus: " + agentId + "_" + conversationId, e);
            throw new IllegalStateException("Failed to load conversation: " + agentId + "_" + conversationId, e);
        }
    }

    /**
     * Serialises the whole document on every call, so the write grows with the conversation.
     * try-with-resources closes the stream even when write throws.
     */
    private void persist() throws Exception {
        byte[] jsonBytes = data.toString().getBytes(StandardCharsets.UTF_8);
        try (OutputStream os = storage.storeConversation(getConversationFileName())) {
            os.write(jsonBytes);
        }
    }

    /**
     * Every section key is present from the start, so the accessors find their containers without
     * creating them.
     */
    private JSONObject createEmptyData() {
        JSONObject empty = new JSONObject();
        empty.put("conversation_id", conversationId);
        empty.put("agent_id", agentId);
        empty.put("messages", new JSONArray());
        empty.put("executions", new JSONArray());
        empty.put("execution_steps", new JSONObject());
        return empty;
    }
}
