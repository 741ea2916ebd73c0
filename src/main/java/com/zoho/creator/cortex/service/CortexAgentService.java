package com.zoho.creator.cortex.service;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentInput;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.core.ErrorInfo;
import com.zoho.cortex.agent.core.ExecutionContext;
import com.zoho.cortex.agent.core.ImageProcessingMode;
import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.agent.core.StreamConfig;
import com.zoho.cortex.agent.invoker.Agent;
import com.zoho.cortex.agent.invoker.InvocationType;
import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.cortex.tool.core.ToolBean;
import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.agent.appgpt.fetchData.metaconstructor.ModuleRelationConstructor;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.agent.guardrails.InputGuardrail;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.ai.agent.util.FieldNameMapper;
import com.zoho.creator.cortex.agent.streaming.SSEStreamer;
import com.zoho.creator.cortex.listener.ChatAgentDynamicSignalListener;
import com.zoho.creator.cortex.listener.ChatAgentMetricsListener;
import com.zoho.creator.cortex.meta.MetaRegistry;
import com.zoho.creator.cortex.tool.executor.ClientToolExecutor;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.live.action.chat.ChatHistoryFormatter;
import com.zoho.creator.live.action.chat.ChatHistoryOptimizer;
import com.zoho.creator.live.action.chat.ChatHistorySummary;
import com.zoho.creator.live.action.chat.SummaryGenerator;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.bean.Chat;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main service for Cortex Agent Framework integration.
 * Uses existing meta objects from MetaRegistry and AgentBean for configuration.
 */
public class CortexAgentService {

    private static final Logger LOGGER = Logger.getLogger(CortexAgentService.class.getName());

    /**
     * Limit on agent resumes after failing CLIENT tool rounds within one turn; see
     * handleAgentResponse.
     */
    private static final int MAX_CLIENT_TOOL_RETRIES = 3;

    private static final String TOOL_FETCH_DATA = "chatagent-fetch-data";
    private static final String TOOL_RENDER_TABLE = "chatagent-render-table";
    private static final String TOOL_RENDER_CHART = "chatagent-render-chart";
    private static final String TOOL_RENDER_DATA_PREVIEW = "chatagent-render-data-preview";
    private static final String TOOL_READ_FILE_CONTENT = "chatagent-read-file-content";
    private static final String TOOL_DELEGATE_TO_SUBAGENT = "chatagent-delegate-to-subagent";
    private static final String TOOL_CONTINUE_SUBAGENT = "chatagent-continue-subagent";

    /**
     * The per-conversation state below is held in unsynchronized fields that the process methods
     * read and replace.
     */
    private final ZCApplication zcApplication;
    private final String appLinkName;

    private FieldNameMapper fieldNameMapper;
    private String moduleRelation;
    private JSONObject originalModuleRelation;
    private boolean allowWriteOperations = false;
    private boolean showPIIData = false;
    private String customInstructions = "";
    private String mode = "normal";
    private JSONArray availableModules;
    private JSONArray availableSkills;
    /**
     * Filled only by resolveSkills; empty means no sub-agent text in the prompt and no sub-agent
     * tools.
     */
    private List<JSONObject> resolvedSkills = new ArrayList<>();
    /**
     * Holds the caller's array after setChatHistory and is replaced by the agent's history after
     * each process call.
     */
    private JSONArray chatHistory;
    /**
     * Keys are cleaned file names as listed to the LLM, values the paths from the incoming file
     * maps; read by buildAnnotatedQuery, the execution context and ClientToolExecutor.
     */
    private JSONObject fileMap;
    private JSONObject currentMessageContext;
    private String historyMode = "hybrid";
    private ChatHistorySummary chatHistorySummary;
    private SummaryGenerator summaryGenerator;
    private boolean enableInputGuardrails = false;
    private boolean useLLMViewSelection = true;
    private JSONObject preferredViews;
    private String responseTone;
    private String responseBehavior;
    private boolean autoExecuteActions = false;
    private final InputGuardrail inputGuardrail = new InputGuardrail();

    // Cortex v2 conversation store
    private AgentConversationStore conversationStore;
    /**
     * Stays 0 unless setNumericAgentId is called; passed to the agent builder whenever a
     * conversation store is set.
     */
    private long numericAgentId;
    private boolean useAgentComplete = false;
    private boolean useAgentManagedHistory = false;

    /**
     * Creates a new CortexAgentService for the specified Creator application.
     *
     * @param zcApplication the Creator application context
     * @throws Exception if initialization fails
     */
    public CortexAgentService(ZCApplication zcApplication) throws Exception {
        this.zcApplication = zcApplication;
        this.appLinkName = zcApplication.getApplicationLinkName();
        this.availableModules = new JSONArray();
        this.availableSkills = new JSONArray();
        this.chatHistory = new JSONArray();
        // Builds the full application structure up front; setAvailableModules rebuilds it when a
        // module list is given.
        initializeModuleRelation(null); // Initialize with empty modules
    }

    private void initializeModuleRelation(JSONArray availableModules) {
        try {
            JSONObject fullModuleRelation;
            
            // If availableModules is provided and not empty, use filtered structure
            if (availableModules != null && availableModules.length() > 0) {
                fullModuleRelation = ModuleRelationConstructor.getModuleRelation(zcApplication);
                JSONObject filteredModuleStructure = AgentUtil.filterModuleStructure(
                    fullModuleRelation, availableModules);
                ModuleRelationConstructor.NormalizedModuleRelation normalizedRelation = 
                    ModuleRelationConstructor.getNormalizedModuleRelation(filteredModuleStructure);
                
                this.fieldNameMapper = normalizedRelation.getFieldNameMapper();
                this.moduleRelation = normalizedRelation.getNormalizedModuleStructure();
                this.originalModuleRelation = normalizedRelation.getOriginalModuleRelation();
            } else {
                // No modules selected - use the full application structure
                ModuleRelationConstructor.NormalizedModuleRelation normalizedRelation = 
                    ModuleRelationConstructor.getNormalizedModuleRelation(zcApplication);
                this.fieldNameMapper = normalizedRelation.getFieldNameMapper();
                this.moduleRelation = normalizedRelation.getNormalizedModuleStructure();
                this.originalModuleRelation = normalizedRelation.getOriginalModuleRelation();
            }
        } catch (Exception e) {
            // Any failure leaves an empty mapper and an empty module structure, so MODULE
            // STRUCTURE in the prompt is empty and the query still runs. originalModuleRelation is
            // left unchanged here.
            LOGGER.log(Level.WARNING, "Error initializing module relation, using empty mapper", e);
            this.fieldNameMapper = new FieldNameMapper();
            this.moduleRelation = "";
        }
    }

    /**
     * Sets whether write operations (add, update, delete) are allowed.
     *
     * @param allowWriteOperations true to enable write operations
     */
    public void setAllowWriteOperations(boolean allowWriteOperations) {
        this.allowWriteOperations = allowWriteOperations;
    }

    /**
     * Sets whether PII (Personally Identifiable Information) data should be shown.
     *
     * @param showPIIData true to show PII data
     */
    public void setShowPIIData(boolean showPIIData) {
        this.showPIIData = showPIIData;
    }

    /**
     * Sets custom instructions to be included in the system prompt.
     *
     * @param customInstructions custom instructions for the agent
     */
    public void setCustomInstructions(String customInstructions) {
        this.customInstructions = customInstructions;
    }

    /**
     * Sets the mode for the agent.
     *
     * @param mode the agent mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Sets the available modules and reinitializes module relation with only those modules.
     *
     * @param availableModules JSONArray of module link names that should be accessible
     */
    public void setAvailableModules(JSONArray availableModules) {
        // Null counts as empty and selects the full application. Every call rebuilds the module
        // relation.
        this.availableModules = availableModules != null ? availableModules : new JSONArray();
        initializeModuleRelation(this.availableModules);
    }

    /**
     * Sets the available skills as result of template selection and resolves them.
     *
     * @param availableSkills JSONArray of skill objects from template selection
     */
    public void setAvailableSkills(JSONArray availableSkills) {
        // Skills are resolved here rather than per query, so this must be called before processing
        // for sub-agents to be offered.
        this.availableSkills = availableSkills != null ? availableSkills : new JSONArray();
        resolveSkills();
    }

    /**
     * Sets the chat history array and extracts file information from its user messages.
     *
     * @param chatHistory JSONArray of conversation history messages
     */
    public void setChatHistory(JSONArray chatHistory) {
        // An empty or null history resets chatHistory but leaves fileMap as it was.
        if (chatHistory == null || chatHistory.length() == 0) {
            this.chatHistory = new JSONArray();
            return;
        }
        
        // Extract and merge all file maps from chat history
        JSONObject extractedFileMap = extractAndMergeFileMapsFromHistory(chatHistory);
        
        // Keys already in fileMap win: a name set by the current message context is never
        // overwritten by a history entry with the same name.
        if (extractedFileMap != null && extractedFileMap.length() > 0) {
            // Initialize fileMap if not already set
            if (this.fileMap == null) {
                this.fileMap = extractedFileMap;
            } else {
                // Merge with existing fileMap
                Iterator<String> keys = extractedFileMap.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!this.fileMap.has(key)) {
                        this.fileMap.put(key, extractedFileMap.get(key));
                    }
                }
            }
            LOGGER.log(Level.INFO, "Extracted {0} files from chat history", extractedFileMap.length());
        }
        
        // Append attachment and selected records information to user messages
        this.chatHistory = chatHistory;
        appendAttachmentInfoToMessages(this.chatHistory);
        appendSelectedRecordsInfoToMessages(this.chatHistory);
        // Cleanup: strip consumed keys only after all boundary injections are complete
        stripConsumedKeysFromHistory(this.chatHistory);
    }
    
    /**
     * Sets the current message context containing current message attachments and file map.
     * Extracts and stores the file map from the context.
     *
     * @param context JSONObject that may contain "file_map" and "selected_records"
     */
    public void setCurrentMessageContext(JSONObject context) {
        this.currentMessageContext = context;
        
        // Extract and store file_map from context
        if (context != null && context.has("file_map")) {
            // Replaces fileMap outright. If setChatHistory runs after this, history files are
            // merged in under names not already present; if it runs before, the files it merged
            // are dropped here. A file_map value that is not an object sets fileMap to null.
            this.fileMap = context.optJSONObject("file_map");
        }
    }

    /**
     * Sets the history mode for optimization.
     *
     * @param historyMode the history mode, "hybrid" when null
     */
    public void setHistoryMode(String historyMode) {
        this.historyMode = historyMode != null ? historyMode : "hybrid";
    }

    /**
     * Sets the existing rolling summary from a previous conversation session.
     * Used to restore summary state when resuming a conversation.
     *
     * @param summary the existing ChatHistorySummary
     */
    public void setChatHistorySummary(ChatHistorySummary summary) {
        this.chatHistorySummary = summary;
    }

    /**
     * Sets the summary generator callback for incremental summarization.
     *
     * @param generator the SummaryGenerator callback
     */
    public void setSummaryGenerator(SummaryGenerator generator) {
        this.summaryGenerator = generator;
    }

    /**
     * Sets whether input guardrails should be enabled.
     *
     * @param enableInputGuardrails true to enable input validation
     */
    public void setEnableInputGuardrails(boolean enableInputGuardrails) {
        this.enableInputGuardrails = enableInputGuardrails;
    }

    /**
     * Sets whether LLM-driven view selection is enabled.
     *
     * @param useLLMViewSelection true to enable LLM-driven view selection
     */
    public void setUseLLMViewSelection(boolean useLLMViewSelection) {
        this.useLLMViewSelection = useLLMViewSelection;
    }

    /**
     * Sets the response tone for agent responses.
     *
     * @param responseTone the tone to apply to responses
     */
    public void setResponseTone(String responseTone) {
        this.responseTone = responseTone;
    }

    /**
     * Sets the response behavior mode for the agent.
     * Options: balanced, ask_clarify, assume_proceed
     *
     * @param responseBehavior the behavior mode ID
     */
    public void setResponseBehavior(String responseBehavior) {
        this.responseBehavior = responseBehavior;
    }

    /**
     * Sets preferred views passed to tools through the execution context.
     *
     * @param preferredViews JSONObject of preferred views
     */
    public void setPreferredViews(JSONObject preferredViews) {
        this.preferredViews = preferredViews;
    }

    /**
     * Sets the Cortex v2 conversation store for managed persistence.
     *
     * @param conversationStore the store to use
     */
    public void setConversationStore(AgentConversationStore conversationStore) {
        this.conversationStore = conversationStore;
    }

    /**
     * Sets the numeric agent ID for Cortex v2 store operations.
     */
    public void setNumericAgentId(long numericAgentId) {
        this.numericAgentId = numericAgentId;
    }

    /**
     * Sets whether to use agent.complete() for finalization.
     */
    public void setUseAgentComplete(boolean useAgentComplete) {
        this.useAgentComplete = useAgentComplete;
    }

    /**
     * Sets whether history is managed by the agent core (enableChatHistory).
     */
    public void setUseAgentManagedHistory(boolean useAgentManagedHistory) {
        this.useAgentManagedHistory = useAgentManagedHistory;
    }

    /**
     * Sets whether write actions should be auto-executed without user confirmation.
     *
     * @param autoExecuteActions true to enable auto-execute mode
     */
    public void setAutoExecuteActions(boolean autoExecuteActions) {
        this.autoExecuteActions = autoExecuteActions;
    }

    /**
     * Returns whether auto-execute mode is enabled.
     */
    public boolean isAutoExecuteActions() {
        return autoExecuteActions;
    }

    /**
     * Returns the Cortex v2 conversation store.
     */
    public AgentConversationStore getConversationStore() {
        return conversationStore;
    }

    /**
     * Returns the internal chat history after agent execution.
     */
    public JSONArray getChatHistory() {
        return chatHistory;
    }

    /**
     * Returns the rolling summary after agent execution.
     */
    public ChatHistorySummary getChatHistorySummary() {
        return chatHistorySummary;
    }

    /**
     * Processes a user query using the Cortex Agent Framework.
     * Uses Agent for native threaded execution with tool support and CLIENT tool pause/resume.
     * When CLIENT tools are called, the agent pauses and returns pending tool calls,
     * which are executed here before completing or resuming.
     * 
     * Chat history and metadata are already initialized via constructor and setters.
     *
     * @param userQuery the user's natural language query/command
     * @return JSONObject containing the agent response and metadata
     */
    public JSONObject processQuery(String userQuery) {
        try {
            long startTime = System.currentTimeMillis();

            // Fallback: extract user query from trailing chatHistory when empty
            if ((userQuery == null || userQuery.trim().isEmpty()) && chatHistory.length() > 0) {
                JSONObject lastMsg = chatHistory.optJSONObject(chatHistory.length() - 1);
                if (lastMsg != null && "user".equals(lastMsg.optString("role"))) {
                    userQuery = lastMsg.optString("content", "");
                    // This also removes it from the caller's array, since chatHistory is that same
                    // array.
                    chatHistory.remove(chatHistory.length() - 1);

                    // Also delete synthetic user message from store
                    if (conversationStore != null) {
                        // Best effort: a store failure is logged and the query still runs.
                        try {
                            CortexChatStorageHelper.deleteLastSyntheticUserMessage(conversationStore);
                        } catch (Exception e) {
                            LOGGER.log(Level.WARNING, "Failed to delete synthetic user message from store", e);
                        }
                    }

                    LOGGER.log(Level.INFO, "Extracted injected user message from chatHistory as query");
                }
            }

            // Validate user input if guardrails enabled
            if (enableInputGuardrails && userQuery != null && !userQuery.trim().isEmpty()) {
                InputGuardrail.ValidationResult validationResult = inputGuardrail.validateInput(userQuery);
                if (!validationResult.isValid()) {
                    LOGGER.log(Level.WARNING, "Input validation failed: {0}", validationResult.getErrorType());
                    JSONObject errorResponse = new JSONObject();
                    errorResponse.put("success", false);
                    errorResponse.put("validation_failed", true);
                    errorResponse.put("error_type", validationResult.getErrorType());
                    errorResponse.put("error", validationResult.getErrorMessage());
                    errorResponse.put("timing", new JSONObject()
                            .put("total_ms", System.currentTimeMillis() - startTime));
                    return errorResponse;
                }
                // Use sanitized input if available
                if (validationResult.getSanitizedInput() != null) {
                    userQuery = validationResult.getSanitizedInput();
                }
            }

            // Build agent bean with system prompt and tools
            AgentBean agentBean = buildAgentBean();

            // Create LLM request from llm-interface
            LLMRequest llmRequest = createLLMRequest();

            // Create execution context with all contextual variables and response processor
            ExecutionContext executionContext = buildExecutionContext();

            // Lazy-init summary generator with LLM request (created after LLM Request)
            ensureSummaryGenerator(llmRequest);

            // Annotation happens after validation, so the added attachment and record markers are
            // never checked by the guardrail.
            String effectiveQuery = buildAnnotatedQuery(userQuery);

            // Build AgentInput
            AgentInput agentInput;
            // This condition must match the one in buildAgentBean that calls enableChatHistory.
            // When it holds, the agent core loads history from the store, so the caller's
            // chatHistory is not sent and is neither sanitized nor optimized.
            if (useAgentManagedHistory && conversationStore != null) {
                // Agent manages history via enableChatHistory - just pass the query
                agentInput = new AgentInput(effectiveQuery, null, null, null, buildUserMessageMetadata());
            } else {
                // Caller-supplied: sanitize and optimize history
                long historyStartTime = System.currentTimeMillis();
                JSONArray sanitizedHistory = sanitizeHistoryForLLM(chatHistory);
                JSONArray optimizedHistory = optimizeChatHistory(sanitizedHistory);
                long historyTimeTaken = System.currentTimeMillis() - historyStartTime;
                LOGGER.log(Level.INFO, "History sanitization and optimization took {0} ms",
                    historyTimeTaken);
                agentInput = new AgentInput(effectiveQuery, optimizedHistory, null, null, buildUserMessageMetadata());
            }

            // Execute using Agent with native threading
            ChatAgentMetricsListener metricsListener = new ChatAgentMetricsListener();
            Agent.Builder agentBuilder = Agent.builder()
                .agentBean(agentBean)
                .llmRequest(llmRequest)
                .input(agentInput)
                .context(executionContext)
                .addListener(metricsListener);
            // With a store the agent is built against it under numericAgentId, which is 0 unless
            // setNumericAgentId was called.
            if (conversationStore != null) {
                agentBuilder.conversation(conversationStore);
                agentBuilder.agentId(numericAgentId);
            }
            Agent agent = agentBuilder.build();

            AgentResponse response = agent.invoke();

            // Handle agent response - may include PAUSED status for CLIENT tools
            JSONObject result = handleAgentResponse(agent, response, startTime, 0);
            // Metrics are read after handleAgentResponse returns, so any resumed rounds have
            // already run.
            result.put("metrics", metricsListener.getMetrics());
            return result;

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error processing query with Cortex agent", e);
            JSONObject errorResponse = new JSONObject();
            errorResponse.put("success", false);
            errorResponse.put("error", e.getMessage());
            return errorResponse;
        }
    }

    /**
     * Opens the event stream on the current response; a failure to get its writer is rethrown
     * unchecked.
     */
    private static SSEStreamer newStreamer() {
        try {
            return new SSEStreamer(AppScriptUtil.CURRENT_RESPONSE.get());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Processes a user query with updates sent via SSE.
     * Errors are also sent as SSE "error" events.
     * Handles CLIENT tool pause/resume automatically.
     *
     * @param userQuery the natural language query from the user
     * @return JSONObject containing the final agent response
     */
    public JSONObject processQueryStreaming(String userQuery) {
        // Created outside the try so the catch can send an error event and the finally can close
        // it on every path, including the validation-failure return.
        SSEStreamer streamer = newStreamer();
        try {
            long startTime = System.currentTimeMillis();

            // Fallback: extract user query from trailing chatHistory when empty
            if ((userQuery == null || userQuery.trim().isEmpty()) && chatHistory.length() > 0) {
                JSONObject lastMsg = chatHistory.optJSONObject(chatHistory.length() - 1);
                if (lastMsg != null && "user".equals(lastMsg.optString("role"))) {
                    userQuery = lastMsg.optString("content", "");
                    chatHistory.remove(chatHistory.length() - 1);

                    // Also delete synthetic user message from store
                    if (conversationStore != null) {
                        try {
                            CortexChatStorageHelper.deleteLastSyntheticUserMessage(conversationStore);
                        } catch (Exception e) {
                            LOGGER.log(Level.WARNING, "Failed to delete synthetic user message from store (streaming)", e);
                        }
                    }

                    LOGGER.log(Level.INFO, "Extracted injected user message from chatHistory as query (streaming)");
                }
            }

            // Validate user input if guardrails enabled
            if (enableInputGuardrails && userQuery != null && !userQuery.trim().isEmpty()) {
                InputGuardrail.ValidationResult validationResult = inputGuardrail.validateInput(userQuery);
                if (!validationResult.isValid()) {
                    LOGGER.log(Level.WARNING, "Input validation failed: {0}", validationResult.getErrorType());
                    // Send error via SSE
                    JSONObject errorData = new JSONObject();
                    errorData.put("error_type", validationResult.getErrorType());
                    errorData.put("error", validationResult.getErrorMessage());
                    // The client gets the failure as an SSE error event before the JSON result is
                    // returned.
                    streamer.send("error", errorData.toString());
                    JSONObject errorResponse = new JSONObject();
                    errorResponse.put("success", false);
                    errorResponse.put("validation_failed", true);
                    errorResponse.put("error_type", validationResult.getErrorType());
                    errorResponse.put("error", validationResult.getErrorMessage());
                    errorResponse.put("timing", new JSONObject()
                            .put("total_ms", System.currentTimeMillis() - startTime));
                    return errorResponse;
                }
                // Use sanitized input if available
                if (validationResult.getSanitizedInput() != null) {
                    userQuery = validationResult.getSanitizedInput();
                }
            }

            // Build agent bean for the streaming path
            AgentBean agentBean = buildAgentBean(true);

            // Create LLM request
            LLMRequest llmRequest = createLLMRequest();

            // Create execution context with all contextual variables and response processor
            ExecutionContext executionContext = buildExecutionContext();

            // Lazy-init summary generator with LLM request
            ensureSummaryGenerator(llmRequest);

            String effectiveQuery = buildAnnotatedQuery(userQuery);

            // Build AgentInput
            AgentInput agentInput;
            // Same condition as in processQuery and in buildAgentBean; keep all three in step.
            if (useAgentManagedHistory && conversationStore != null) {
                agentInput = new AgentInput(effectiveQuery, null, null, null, buildUserMessageMetadata());
            } else {
                JSONArray sanitizedHistory = sanitizeHistoryForLLM(chatHistory);
                JSONArray optimizedHistory = optimizeChatHistory(sanitizedHistory);
                agentInput = new AgentInput(effectiveQuery, optimizedHistory, null, null, buildUserMessageMetadata());
            }

            // Execute using Agent with the SSE streamer attached
            ChatAgentMetricsListener metricsListener = new ChatAgentMetricsListener();
            Agent.Builder agentBuilder = Agent.builder()
                .agentBean(agentBean)
                .llmRequest(llmRequest)
                .input(agentInput)
                .context(executionContext)
                .streamer(streamer)
                .addListener(new ChatAgentDynamicSignalListener(streamer))
                .addListener(metricsListener);
            if (conversationStore != null) {
                agentBuilder.conversation(conversationStore);
                agentBuilder.agentId(numericAgentId);
            }
            Agent agent = agentBuilder.build();

            AgentResponse response = agent.invoke();

            JSONObject result = handleAgentResponse(agent, response, startTime, 0);
            result.put("metrics", metricsListener.getMetrics());
            return result;

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error processing streaming query with Cortex agent", e);
            JSONObject errorData = new JSONObject();
            errorData.put("error", e.getMessage());
            // The error event is sent before the finally block closes the streamer.
            streamer.send("error", errorData.toString());
            JSONObject errorResponse = new JSONObject();
            errorResponse.put("success", false);
            errorResponse.put("error", e.getMessage());
            return errorResponse;
        } finally {
            streamer.close();
        }
    }

    /**
     * Builds the AgentBean for ChatAgent with system prompt and tools.
     */
    private AgentBean buildAgentBean() throws Exception {
        return buildAgentBean(false);
    }

    /**
     * Builds the AgentBean for ChatAgent with system prompt, tools
     * and stream configuration.
     *
     * @param enableStreaming true when called from the streaming path
     * @return the configured AgentBean
     */
    private AgentBean buildAgentBean(boolean enableStreaming) throws Exception {
        AgentBean agentBean = AgentBean.getInstance();
        agentBean.setId("chatagent-agent");
        agentBean.setName("Chat Agent");
        agentBean.setInstruction(buildSystemPrompt());
        agentBean.setInvocationType(InvocationType.NATIVE); // Native threaded execution
        
        // Both paths currently use StreamConfig.none()
        if (enableStreaming) {
            StreamConfig streamConfig = StreamConfig.none();
            agentBean.setStreamConfig(streamConfig);
        } else {
            agentBean.setStreamConfig(StreamConfig.none());
        }

        agentBean.setImageProcessingMode(ImageProcessingMode.PROCESS_AS_TOOL);
        
        // Enable agent-managed chat history when a conversation store is used
        if (useAgentManagedHistory && conversationStore != null) {
            agentBean.enableChatHistory();
        }
        
        // Configure loaded tools from the registry
        Map<String,ToolBean> loadedTools = loadTools();
        agentBean.setLoadedTools(loadedTools);
        
        return agentBean;
    }

    /**
     * Builds the system prompt for the ChatAgent.
     */
    private String buildSystemPrompt() {
        // The date comes from the server's default time zone, so near midnight it can differ from
        // the user's local date.
        String currentDate = LocalDate.now().toString();

        // Build custom instructions section (only if provided)
        String customInstructionsSection = (customInstructions != null && !customInstructions.trim().isEmpty())
                ? "CUSTOM INSTRUCTIONS:\n" + customInstructions + "\n\n"
                : "";

        // Build response tone section (only if provided)
        String responseToneSection = (responseTone != null && !responseTone.trim().isEmpty())
                ? "RESPONSE TONE:\nRespond in a " + responseTone + " tone.\n\n"
                : "";

        // Build response behavior section (only for non-default modes)
        String responseBehaviorSection = buildResponseBehaviorSection();

        // Data fetching section
        String fetchDataSection = "DATA FETCHING (fetch_data):\n"
        + "Parameter: fetchDataPropObj (JSON object) with:\n"
        + "  - form_link_name: exact module name from Module Structure (required)\n"
        + "  - fields: array of field names to retrieve (required, except with aggregate)\n"
        + "  - criteria: filter expression (optional)\n"
        + "  - aggregate: OPERATION(field) GROUP BY field. Operations: COUNT, SUM, AVG, MIN, MAX, MEDIAN, DISTINCT (optional)\n"
        + "Always include id field when data will be used for update or delete operations.\n\n";

        // Criteria syntax section
        String criteriaSection = "CRITERIA SYNTAX:\n"
        + "Standard operators: ==, !=, >, <, >=, <=, between, not_between, like, not_like, contains, not_contains, in, not_in, starts_with, ends_with, is_empty, is_not_empty\n"
        + "Multi-select ONLY: has, not_has, is_empty, is_not_empty\n"
        + "Logical: && (AND), || (OR)\n"
        + "Dot notation (criteria ONLY): <lookup_field>.<referenced_field> == 'value' (single-level only, multi-level NOT allowed)\n\n";

        // Current user placeholder section
        String currentUserSection = "CURRENT USER PLACEHOLDER:\n"
        + "When user says my/me/current user, use {current-user-email} placeholder.\n"
        + "In criteria by field type:\n"
        + "  - users type: <users_field> == \"{current-user-email}\"\n"
        + "  - email type: <email_field> == \"{current-user-email}\"\n"
        + "  - lookup type: MUST use dot notation: <lookup_field>.<users_or_email_field> == \"{current-user-email}\"\n"
        + "    NEVER apply placeholder directly on lookup field.\n"
        + (allowWriteOperations ?
        "In field data:\n"
        + "  - users/email field: {\"<field>\": \"{current-user-email}\"}\n"
        + "  - lookup field: provide record id, NOT the placeholder\n\n" : "\n");

        // Write operations section
        String writeOperationsSection;
        // Read-only wins over auto-execute here: with writes off no write rules are added, but
        // loadTools still drops render_user_input and the clarification and plain-text question
        // rules still follow autoExecuteActions.
        if (!allowWriteOperations) {
            writeOperationsSection = "MODE: READ-ONLY. Add, update, and delete operations are not available.\n\n";
        } else if (autoExecuteActions) {
            // In this mode render_data_preview writes directly, which is why
            // hasAutoExecutedResults resumes the agent when a preview result comes back without
            // formatted_output.
            writeOperationsSection = "WRITE OPERATIONS (AUTO-EXECUTE MODE):\n"
            + "Workflow:\n"
            + "  1. Gather required info (for update/delete, fetch record id AND a display value first)\n"
            + "  2. Call render_data_preview with:\n"
            + "     - operation_type, form_link_name, field_data\n"
            + "     - record_id (for update/delete)\n"
            + "     - record_display_value: human-readable identifier for the record being modified\n"
            + "     - display_values: MANDATORY for all lookup fields\n"
            + "     - For delete: field_data can include key fields to identify what will be deleted\n"
            + "  3. The operation executes immediately — NO user confirmation step.\n"
            + "render_data_preview validates and EXECUTES the write operation directly.\n"
            + "The tool response will contain the execution result (success/failure).\n"
            + "Do NOT call add_data_tool, update_data_tool, or delete_data_tool — they are not available.\n"
            + "Required fields may be discovered dynamically. If a field is returned as missing, provide the correct value based on its type.\n\n"
            + getFieldDataRulesSection()
            + getSubformRulesSection()
            + getDisplayValuesSection();
        } else {
            // The [ACTION_EXECUTED] message named here is what tells the LLM a previewed write was
            // applied; a preview with no such message after it is described as not performed.
            writeOperationsSection = "WRITE OPERATIONS:\n"
            + "Workflow:\n"
            + "  1. Gather required info (for update/delete, fetch record id AND a display value first)\n"
            + "  2. Call render_data_preview with:\n"
            + "     - operation_type, form_link_name, field_data\n"
            + "     - record_id (for update/delete)\n"
            + "     - record_display_value: human-readable identifier so user knows which record is being modified\n"
            + "     - display_values: MANDATORY for all lookup fields (you already know display text when you resolve ID)\n"
            + "     - For delete: field_data can include key fields to show user what will be deleted\n"
            + "  3. User clicks 'Apply Changes' button — NO additional tool call needed\n"
            + "render_data_preview IS the confirmation step. Do NOT ask for confirmation before calling it.\n"
            + "IMPORTANT: render_data_preview only SHOWS a preview — it does NOT add, update, or delete any data.\n"
            + "Data is actually written ONLY when the user clicks 'Apply Changes', which sends an [ACTION_EXECUTED] message.\n"
            + "If chat history contains a render_data_preview result but NO subsequent [ACTION_EXECUTED], the operation was NOT performed — the user may have cancelled or not yet confirmed.\n"
            + "Do NOT call add_data_tool, update_data_tool, or delete_data_tool — they are not available.\n"
            + "Required fields may be discovered dynamically. If a field is returned as missing, provide the correct value based on its type.\n\n"
            + getFieldDataRulesSection()
            + getSubformRulesSection()
            + getDisplayValuesSection();
        }

        // Section order is fixed: sub-agents come first and MODULE STRUCTURE last. Tool names in
        // this text must match the aliases registered in loadTools, and the marker names must
        // match those written by buildAnnotatedQuery and the append methods.
        return "SYSTEM CONTEXT\n"
        + "You are a data assistant for the application: " + appLinkName + "\n"
        + "Current date: " + currentDate + "\n"
        + (allowWriteOperations ? "" : "Mode: READ-ONLY (write operations disabled)\n")
        + "\n"
        // Sub-agent strong prompting (always injected when skills are available)
        + getSubagentPromptSection()
        // Custom instructions
        + customInstructionsSection
        // Response tone (applied to all responses)
        + responseToneSection
        // Response behavior mode
        + responseBehaviorSection

        // DO rules
        + "DO:\n"
        + "- DELEGATE FIRST: Before using ANY tool, check SUB-AGENTS above. If a sub-agent's capability matches the request — even partially — you MUST delegate. Only use your own tools when NO sub-agent applies.\n"
        + "- Use ONLY field names from MODULE STRUCTURE. Field names are case-sensitive and must match exactly.\n"
        + "- Use exact values provided by the user. Never modify, correct, or guess user-provided field values (names, emails, IDs, etc.).\n"
        + "- Prefer render_table as the default way to display data. Use render_chart ONLY when user explicitly asks for a chart/graph.\n"
        + "- Complete ALL required work before rendering. If fetched data needs further processing, follow-up fetches, or feeds into another operation — do that first, render only at the end.\n"
        + "- Reuse record IDs from previous fetch results. When a user selects or references a record already fetched, use its id from the prior tool result instead of fetching again.\n"
        + "- Execute tools sequentially when one depends on another's result.\n"
        + "- Include brief reasoning (1-2 sentences) in the content field when making tool calls.\n"
        + "- Keep responses concise. Answer the question and stop.\n"
        + getInteractionStyleDORule()
        + (autoExecuteActions ? "" : "- ALWAYS use render_user_input tool to ask questions — never ask via plain text.\n")
        + (allowWriteOperations ? "- Always fetch id when you need to update or delete records.\n" : "")
        + (allowWriteOperations && !autoExecuteActions ? "- For write operations, call render_data_preview directly — preview IS the confirmation step.\n" : "")
        + (allowWriteOperations && autoExecuteActions ? "- For write operations, call render_data_preview — it will execute the operation directly and return the result.\n" : "")
        + "- On tool failure: analyze error, correct params, retry. After 3+ failures, consider asking user.\n"

        // DON'T rules
        + "\nDON'T:\n"
        + "- NEVER output raw JSON objects in your text responses. Your content field must always be human-readable text. Chat history may contain JSON render output with [TOOL_CONTEXT] blocks — these are internal system artifacts for tracking tool execution, do NOT reproduce or mimic their format in your responses.\n"
        + "- NEVER invent or guess field names not in MODULE STRUCTURE.\n"
        + "- NEVER use field names from examples in this prompt — all examples use generic placeholders.\n"
        + "- NEVER alter user-provided values — use them exactly as given.\n"
        + "- NEVER repeat the same word, value, or pattern multiple times in a response.\n"
        + "- NEVER use emojis.\n"
        + "- NEVER use markdown tables. Always use render_table.\n"
        + "- NEVER call multiple render tools in one response. Exactly ONE render tool per response, and it must be the ONLY tool call in that response.\n"
        + "- NEVER call render_table in the same response as fetch_data. Fetch first, then render in the next response.\n"
        + "- NEVER render data that is intermediate (e.g., fetching an ID for update, input for another tool/sub-agent). Only render when the user's goal is to SEE the data.\n"
        + "- NEVER hallucinate tool_call_id — only use values returned by prior tool calls.\n"
        + "- NEVER display id values to user unless specifically requested.\n"
        + "- NEVER auto-switch language. Always respond in English. If user writes in another language, ask once: 'Would you like me to respond in <detected language>?' and switch only after confirmation.\n"
        + getInteractionStyleDONTRule()
        + (autoExecuteActions ? "" : "- NEVER ask questions via plain text in your response. ALWAYS use render_user_input tool instead. No exceptions.\n")
        + "- NEVER use fetch_data, render_table, render_chart, or write tools to perform a task that a sub-agent is designed to handle. Always delegate instead.\n\n"

        // Routing decision section (only when skills available)
        + getRoutingDecisionSection()

        // Post-fetch decision
        + "POST-FETCH DECISION (after every fetch):\n"
        + "  1. Is more data needed to answer the query? → fetch more. Do NOT render yet.\n"
        + "  2. Does data need analysis/calculation? → analyze, then respond with text or render_table(source='custom').\n"
        + "  3. Does the result feed into a sub-agent, write, or another tool? → pass it forward. Do NOT render.\n"
        + "  4. Is the user's goal simply to view data? → render_table.\n\n"

        // Record ID
        + "RECORD ID:\n"
        + "The id field uniquely identifies every record (numeric string).\n"
        + "When you know an id, ALWAYS use id == 'value' in criteria — most performant approach.\n"
        + "Use other field criteria only when id is unknown.\n"
        + "If user provides a custom identifier, fetch the record first to get the system id.\n\n"

        // Write operations section
        + writeOperationsSection

        // Clarification — mode-dependent
        + (autoExecuteActions ?
        "CLARIFICATION:\n"
        + "When you need clarification, ask via plain text in your response. Keep questions concise.\n"
        + "Prefer acting independently for simple/inferrable things.\n"
        + "Ask when: genuinely ambiguous, critical choice, or information explicitly needed.\n\n"
        : "CLARIFICATION (render_user_input):\n"
        + "MANDATORY: When you need to ask the user ANY question, you MUST use the render_user_input tool. NEVER ask questions via plain text in your response content.\n"
        + "RULE: Only use render_user_input when you KNOW the concrete choices from data or module structure. Choices must be real valid answers, not guesses or placeholders.\n"
        + "If you cannot determine specific choices (e.g., asking for a name, email, or free-form input from a new user), respond with plain text instead.\n"
        + "Prefer acting independently for simple/inferrable things.\n"
        + "Ask when: genuinely ambiguous, critical choice, or user input explicitly needed.\n\n")

        // Rendering
        + "RENDERING:\n"
        + "Default: render_table for displaying data. render_chart ONLY when user explicitly requests chart/graph.\n"
        + "Chart types: bar, line, pie, donut, area.\n\n"
        + "render_table parameters:\n"
        + "  source='tool_result': use tool_call_id from fetch_data. Optional: fields to select columns.\n"
        + "  source='custom': for computed/aggregated data. Provide {\"headers\": [...], \"rows\": [...]}.\n"
        + "  fields: select ONLY human-readable columns (name, title, email, status, date, etc.). Exclude id.\n"
        + "  Use text_above/text_below for explanatory text.\n\n"
        + getLLMViewSelectionPromptSection()

        // Data fetching
        + fetchDataSection

        // Criteria syntax
        + criteriaSection

        // Current user
        + currentUserSection

        // File attachments
        + "FILE ATTACHMENTS:\n"
        + "Files listed between [ATTACHMENTS_START] and [ATTACHMENTS_END] markers.\n"
        + "Use read_file_content with source='user_upload' and filename for files the user uploaded in the conversation.\n"
        + "Use read_file_content with source='record_field' and form_link_name, field_link_name, record_id for files stored in record fields.\n\n"

        // Selected records
        + "SELECTED RECORDS:\n"
        + "Records between [SELECTED_RECORDS_START] and [SELECTED_RECORDS_END] markers are user-selected.\n"
        + "Use the id from these records directly — do not re-fetch. Apply the user's query only to those records.\n\n"

        // Mandatory fields hint for write operations
        + (allowWriteOperations ? "Fields marked with * are mandatory and must be provided when adding records.\n\n" : "")

        // Module structure at the end
        + "MODULE STRUCTURE:\n"
        + getModuleStructureForPrompt();
    }

    /**
     * Returns the module structure string for the system prompt.
     * When write operations are enabled, returns the optimized prompt format
     * built from the original module relation.
     */
    private String getModuleStructureForPrompt() {
        // With writes allowed, the prompt gets the format built from originalModuleRelation by the
        // mapper; otherwise, or when either is null, the normalized moduleRelation string is used.
        if (allowWriteOperations && originalModuleRelation != null && fieldNameMapper != null) {
            return fieldNameMapper.convertToOptimizedPromptFormat(originalModuleRelation, true);
        }
        return moduleRelation;
    }

    private String getLLMViewSelectionPromptSection() {
        // Describes the report selection info that a fetch_data result may include.
        return "REPORT SELECTION:\n"
        + "When fetch_data returns eligible_views and selected_view in a successful response, it means the system auto-selected a report but other reports are also available.\n"
        + "The UI will display a dropdown in the table allowing the user to switch between reports.\n"
        + "You do NOT need to call any tool for view selection — it is handled automatically by the UI.\n"
        + "Simply render the table data as usual with render_table.\n\n";
    }

    private String getFieldDataRulesSection() {
        return "FIELD DATA FORMAT:\n"
        + "Structure: {\"<field_from_module_structure>\": \"<value>\"}\n"
        + "Use ONLY field names from MODULE STRUCTURE. Never invent field names.\n"
        + "Dot notation is ONLY for criteria — NEVER in field_data. For lookups, use record ID.\n\n"
        + "Field types:\n"
        + "  Lookup: record id as string\n"
        + "  Multi-select: array of values\n"
        + "  Users/Email: {current-user-email} for current user\n"
        + "  Subform/Inline Subform (add): array of objects, NO id field\n"
        + "  Subform/Inline Subform (update): array with row_action (add/update/delete)\n"
        + "    - add: field values only, NO id\n"
        + "    - update: MUST include id + fields to update\n"
        + "    - delete: MUST include id only\n"
        + "  Composite (name/address): nested object with sub-fields\n"
        + "  Auto-number: read-only, cannot be modified\n"
        + "  File upload: filename string (single) or array of filenames (multi)\n\n";
    }

    private String getSubformRulesSection() {
        return "SUBFORM vs LOOKUP:\n"
        + "  Lookup (lookup:->Module): References an EXISTING record by ID.\n"
        + "  Subform (subform:->Module[]): INLINE child records created/managed WITH parent.\n"
        + "  Inline Subform (inline_subform:->Module[]): Can ONLY be added/modified through parent form.\n\n"
        + "SUBFORM ROUTING:\n"
        + "  - Child module only, no parent context → use child form_link_name directly.\n"
        + "  - Parent context implied → use PARENT form_link_name, include child data as subform array.\n"
        + "  Inline subforms MUST always go through parent form.\n\n"
        + "SUBFORM ROW ADD vs RECORD ADD (CRITICAL):\n"
        + "  Adding subform rows to an EXISTING record is an UPDATE operation, NOT an ADD.\n"
        + "  - operation_type='add' = create a brand new top-level record (no record_id, no record_display_value).\n"
        + "  - operation_type='update' + record_id = modify an existing record (including adding new subform rows).\n"
        + "  To add rows to an existing record's subform: use operation_type='update', provide the parent record's record_id,\n"
        + "  and set row_action='add' on each new subform row in field_data.\n"
        + "  NEVER use operation_type='add' with record_display_value — that combination is invalid.\n\n";
    }

    private String getDisplayValuesSection() {
        return "DISPLAY_VALUES (MANDATORY for render_data_preview):\n"
        + "You MUST provide display_values for ALL lookup fields in field_data.\n"
        + "Since you resolved the lookup ID (e.g., found 'John' has ID 456), you already know the display text.\n"
        + "Format:\n"
        + "  Top-level: {\"<lookup_field>\": \"<display_text>\"}\n"
        + "  Subform: {\"<subform_field>\": [{\"<lookup_field>\": \"<display_text>\"}, ...]} (matched by row index)\n"
        + "Example: field_data has {\"Manager\": \"456\"} → display_values MUST have {\"Manager\": \"John Doe\"}\n\n";
    }

    /**
     * Builds the mandatory sub-agent prompt section.
     * Only injected when resolvedSkills is non-empty.
     * Creates a binary MUST-delegate-or-not-delegate rule.
     */
    private String getSubagentPromptSection() {
        // Empty when no skill resolved, the same condition that keeps the sub-agent tools out of
        // loadTools.
        if (resolvedSkills == null || resolvedSkills.isEmpty()) {
            return "";
        }
        StringBuilder section = new StringBuilder();
        section.append("=== SUB-AGENTS (MANDATORY — READ FIRST) ===\n");
        section.append("You have access to purpose-built sub-agents listed below. ");
        section.append("Sub-agent delegation is NOT optional — it is REQUIRED whenever a sub-agent's ");
        section.append("capability matches the user's request, even partially.\n\n");

        section.append("Available sub-agents:\n");
        for (JSONObject resolved : resolvedSkills) {
            // Entries come from resolveSkills, which always sets both keys.
            String linkName = resolved.optString("linkName", "");
            String description = resolved.optString("description", "");
            section.append("  - ").append(linkName).append(": ").append(description).append("\n");
        }

        section.append("\nDelegation rules:\n");
        section.append("- Use delegate_to_subagent with the exact agent_name. Only ONE per response, no other tools in the same call.\n");
        section.append("- If sub-agent returns status='needs_input' with session_id: fetch the requested data with your tools, then call continue_subagent.\n");
        section.append("- When in doubt, delegate — sub-agents handle irrelevant requests gracefully.\n");
        section.append("- NEVER use fetch_data or write tools to perform a task that falls within a sub-agent's described capability. Always delegate instead.\n");
        section.append("- If you are unsure whether a request matches a sub-agent, delegate anyway. The sub-agent will respond appropriately if it cannot handle it.\n");
        section.append("=== END SUB-AGENTS ===\n\n");
        return section.toString();
    }

    /**
     * Builds the ROUTING DECISION section of the system prompt.
     * If sub-agents are available, enforces mandatory routing-first behavior.
     */
    private String getRoutingDecisionSection() {
        if (resolvedSkills == null || resolvedSkills.isEmpty()) {
            return "";
        }
        return "ROUTING DECISION (mandatory before every action):\n"
            + "Before using ANY tool, you MUST follow this decision process:\n"
            + "  1. Does this request match any sub-agent's capability (even partially)? → YES: delegate_to_subagent. STOP.\n"
            + "  2. No sub-agent matches? → Proceed with your own tools (fetch_data, render tools, write tools, etc.) as appropriate.\n"
            + "You MUST NOT skip step 1. If a sub-agent matches, delegation is mandatory — not a suggestion.\n\n";
    }

    /**
     * Builds the RESPONSE BEHAVIOR section for ask_clarify and assume_proceed modes.
     * Returns empty string for "balanced" since it's the default behavior
     * already covered by CLARIFICATION and DO/DON'T sections.
     */
    private String buildResponseBehaviorSection() {
        // Null, blank and balanced all give no section; an unknown value reaches the default case
        // and also gives none.
        if (responseBehavior == null || responseBehavior.trim().isEmpty()
                || "balanced".equals(responseBehavior)) {
            return "";
        }
        switch (responseBehavior) {
            case "ask_clarify":
                return "RESPONSE BEHAVIOR:\n"
                    + "You MUST ask clarifying questions before taking action when the request is ambiguous or underspecified.\n"
                    + "Do not assume values, records, or intent — always confirm with the user first.\n"
                    + "When multiple interpretations are possible, present the options using render_user_input and wait for the user's choice.\n"
                    + "Only proceed without asking when the request is completely unambiguous and all required information is explicitly provided.\n\n";
            case "assume_proceed":
                return "RESPONSE BEHAVIOR:\n"
                    + "Assume the most reasonable interpretation and proceed without asking the user.\n"
                    + "Only ask when information is critically missing and cannot be inferred from context, MODULE STRUCTURE, or prior conversation.\n"
                    + "Prefer action over questions — make sensible defaults and inform the user what you assumed in your response.\n"
                    + "If multiple records or options match, pick the most likely one and proceed.\n\n";
            default:
                return "";
        }
    }

    /**
     * Returns the DO rule line for interaction style, varying by response behavior mode.
     */
    private String getInteractionStyleDORule() {
        // Any value other than ask_clarify or assume_proceed, including null, gets the balanced
        // rule.
        if ("ask_clarify".equals(responseBehavior)) {
            return "- Ask clarifying questions whenever the request is ambiguous or underspecified. Confirm before acting.\n";
        }
        if ("assume_proceed".equals(responseBehavior)) {
            return "- Assume the best interpretation and proceed. Only ask when critically ambiguous. Inform user of assumptions made.\n";
        }
        // balanced (default)
        return "- Act independently for simple/inferrable things. Ask user only when genuinely needed.\n";
    }

    /**
     * Returns the DON'T rule line for interaction style, varying by response behavior mode.
     */
    private String getInteractionStyleDONTRule() {
        if ("ask_clarify".equals(responseBehavior)) {
            return "- NEVER assume the user's intent when the request is ambiguous — always ask first.\n";
        }
        if ("assume_proceed".equals(responseBehavior)) {
            return "- NEVER ask the user when you can determine or reasonably infer from context, MODULE STRUCTURE, conversation history, or by fetching data.\n";
        }
        // balanced (default)
        return "- NEVER ask the user when you can determine from context, MODULE STRUCTURE, or by fetching.\n";
    }

    /**
     * Resolves available skills to skill link names and descriptions.
     * Called when availableSkills is set.
     * Only stores link name and description.
     */
    private void resolveSkills() {
        // Reset first, so a call that fails or finds nothing leaves an empty list rather than
        // skills from an earlier call.
        resolvedSkills = new ArrayList<>();

        try {
            if (availableSkills == null || availableSkills.length() == 0) {
                LOGGER.log(Level.INFO, "No sub-agents configured for app: {0}", appLinkName);
                return;
            }

            // Iterate through availableSkills list
            for (int i = 0; i < availableSkills.length(); i++) {
                try {
                    String skillIdentifier = null;
                    Object element = availableSkills.get(i);
                    if (element instanceof JSONObject) {
                        JSONObject skillObj = (JSONObject) element;
                        String skillLinkName = skillObj.optString("linkName");
                        String skillName = skillObj.optString("name");
                        // Prefer link name for lookup
                        skillIdentifier = (skillLinkName != null && !skillLinkName.trim().isEmpty())
                            ? skillLinkName.trim()
                            : (skillName != null ? skillName.trim() : null);
                    } else {
                        // Handle as direct string ID/link-name
                        skillIdentifier = element.toString().trim();
                    }
                    if (skillIdentifier == null || skillIdentifier.isEmpty()) continue;

                    // Resolve skill using AgentRepo
                    AISkill skill = null;
                    try {
                        // A numeric identifier goes to the Long lookup and anything else to the
                        // String lookup. Example: "42" is looked up by id and "sales_helper" as a
                        // string.
                        final Long skillId = Long.parseLong(skillIdentifier);
                        skill = AgentRepo.getInstance().findSkillById(skillId, true);
                    } catch (NumberFormatException e) {
                        skill = AgentRepo.getInstance().findSkillById(skillIdentifier, true);
                    }

                    // Skills without a link name, or not in the enabled status, are skipped, so
                    // they appear neither in the prompt nor as a reason to load the sub-agent
                    // tools.
                    if (skill == null || skill.getAISkillLinkName() == null || skill.getAISkillLinkName().isEmpty()
                            || skill.getStatus() != AISkill.STATUS.ENABLED.getIntValue()) {
                        LOGGER.log(Level.FINE, "Skipping skill (not found or disabled): {0}", skillIdentifier);
                        continue;
                    }

                    // Read description from Stratus - generate on demand if missing
                    String linkName = skill.getAISkillLinkName();
                    String description = findSkillDescription(skillIdentifier, skill);

                    JSONObject resolved = new JSONObject();
                    resolved.put("linkName", linkName);
                    resolved.put("description", description);
                    resolvedSkills.add(resolved);

                    LOGGER.log(Level.INFO, "Resolved sub-agent for app {0}: {1}",
                        new Object[]{appLinkName, linkName});
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "Error resolving sub-agent at index " + i + ": " + e.getMessage(), e);
                }
            }
            LOGGER.log(Level.INFO, "Resolved {0} sub-agents for app: {1}",
                new Object[]{resolvedSkills.size(), appLinkName});
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to resolve sub-agents: " + e.getMessage(), e);
        }
    }
    
    /**
     * Finds the skill description used by the chat agent.
     * Reads it from Stratus, generating it on demand if missing, then falls back
     * to availableSkills, the skill instructions, or a generic description.
     */
    private String findSkillDescription(String skillIdentifier, AISkill skill) {
        // First try reading from Stratus
        try {
            // Lookup order: stored description by link name, then a newly generated one, then
            // whatItDoes from the matching availableSkills entry, then the skill's instructions,
            // then the fixed text at the end.
            String skillLinkName = skill != null ? skill.getAISkillLinkName() : null;
            if (skillLinkName != null && !skillLinkName.isEmpty()) {
                String stratusDescription = com.zoho.creator.agent.AgentUtil.readDescription(skillLinkName);
                if (stratusDescription != null && !stratusDescription.trim().isEmpty()) {
                    return stratusDescription;
                }
                // Description not cached - generate it on demand
                LOGGER.log(Level.INFO, "No cached description for skill {0}, generating on demand", skillLinkName);
                // Runs inside setAvailableSkills, so a skill with no stored description triggers
                // generation while the service is being configured.
                String generated = com.zoho.creator.agent.AgentUtil.generateAndStoreDescription(skill.getAISkillId());
                if (generated != null && !generated.trim().isEmpty()) {
                    return generated;
                }
            }
        } catch (Exception e) {
            // Lookup or generation failures are logged at FINE and fall through to the next
            // source.
            LOGGER.log(Level.FINE, "Could not read/generate Stratus description for skill: " + skillIdentifier, e);
        }
        
        // Fallback: Try to get from availableSkills JSONArray
        try {
            if (availableSkills != null && availableSkills.length() > 0) {
                for (int i = 0; i < availableSkills.length(); i++) {
                    Object element = availableSkills.get(i);
                    if (element instanceof JSONObject) {
                        JSONObject skillObj = (JSONObject) element;
                        String skillName = skillObj.optString("name");
                        String skillLinkName = skillObj.optString("linkName");
                        String skillId = skillObj.optString("id");
                        
                        // Match by any identifier
                        if (skillIdentifier.equals(skillName) || 
                            skillIdentifier.equals(skillLinkName) ||
                            skillIdentifier.equals(skillId) ||
                            (skill != null && (skillIdentifier.equals(skill.getAISkillName()) ||
                                              skillIdentifier.equals(skill.getAISkillLinkName()) ||
                                              skillIdentifier.equals(String.valueOf(skill.getAISkillId())))) ) {
                            String whatItDoes = skillObj.optString("whatItDoes");
                            if (whatItDoes != null && !whatItDoes.trim().isEmpty()) {
                                return whatItDoes;
                            }
                            // The search stops at the first matching entry, even when its
                            // whatItDoes is empty.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error finding skill description for: " + skillIdentifier, e);
        }
        
        // Final fallback to instructions or generic description
        if (skill != null && skill.getInstructions() != null && !skill.getInstructions().trim().isEmpty()) {
            return skill.getInstructions();
        }
        
        return "AI skill for specialized task execution";
    }

    /**
     * Loads all tools from the MetaRegistry by registry ID.
     */
    private Map<String,ToolBean> loadTools() {
        Map<String,ToolBean> tools = new HashMap<>();
        MetaRegistry registry = MetaRegistry.getInstance();
        // Every tool is requested at this one version.
        final String version = "1.0.0";

        // Aliases equal registry ids. The same names are matched in getDummyContentForRenderTool
        // and hasAutoExecutedResults and appear throughout the system prompt, so a rename must be
        // made in all of them.
        addToolFromRegistry(tools, registry, "fetch_data", "fetch_data", version);
        addToolFromRegistry(tools, registry, "render_table", "render_table", version);
        addToolFromRegistry(tools, registry, "render_chart", "render_chart", version);
        addToolFromRegistry(tools, registry, "render_data_preview", "render_data_preview", version);
        addToolFromRegistry(tools, registry, "read_file_content", "read_file_content", version);

        // render_user_input is not available in auto-execute mode — agent should ask questions via text
        if (!autoExecuteActions) {
            addToolFromRegistry(tools, registry, "render_user_input", "render_user_input", version);
        }

        // Sub-agent tools: only when skills are available for this app
        if (resolvedSkills != null && !resolvedSkills.isEmpty()) {
            addToolFromRegistry(tools, registry, "delegate_to_subagent", "delegate_to_subagent", version);
            addToolFromRegistry(tools, registry, "continue_subagent", "continue_subagent", version);
        }

        return tools;
    }

    /**
     * Helper method to add a tool from the registry to the tools map.
     *
     * @param tools      the tools map to add to
     * @param registry   the meta registry
     * @param registryId the registry ID of the tool
     * @param toolAlias  the alias to use for the tool in AgentBean
     * @param version    the version of the tool
     */
    private void addToolFromRegistry(Map<String,ToolBean> tools, MetaRegistry registry, 
                                     String registryId, String toolAlias, String version) {
        ToolBean tool = registry.getToolBean(registryId, version);
        if (tool != null) {
            // A tool missing from the registry is only logged; the agent runs without it.
            tools.put(toolAlias, tool);
        } else {
            LOGGER.log(Level.WARNING, "Tool not found in registry: {0}", registryId);
        }
    }

    /**
     * Builds the execution context with all contextual variables.
     * Uses ScopedVariableStore for read-only context that tools can access.
     *
     * @return ExecutionContext with scoped variables
     */
    private ExecutionContext buildExecutionContext() {
        ExecutionContext context = new ExecutionContext();
        ScopedVariableStore scopedVars = context.getScopedVariables();
        // Keys are plain strings shared with the tools, so a rename must be made on both sides.
        scopedVars.putReadOnly("app_link_name", appLinkName);
        scopedVars.putReadOnly("field_name_mapper", fieldNameMapper);
        scopedVars.putReadOnly("show_pii_data", showPIIData);
        scopedVars.putReadOnly("allow_write_operations", allowWriteOperations);
        scopedVars.putReadOnly("auto_execute_actions", autoExecuteActions);
        scopedVars.putReadOnly("use_llm_view_selection", useLLMViewSelection);
        
        // Store preferred views if provided
        if (preferredViews != null && preferredViews.length() > 0) {
            scopedVars.putReadOnly("preferred_views", preferredViews);
        }
        
        // Even when the chat history is null update the file_map if present in current message context
        if (fileMap != null) {
            scopedVars.putReadOnly("file_map", fileMap);
        }
        
        // Store skill sessions in READ_WRITE store for continuation
        scopedVars.putReadWrite("skill_sessions", new HashMap<>());
        
        // Set response processor for final output processing
        context.setOnComplete(new ExecutionContext.ResponseProcessor(
            "com.zoho.creator.cortex.service.ChatAgentResponseProcessor",
            "processResponse"
        ));
        
        return context;
    }

    /**
     * Builds the user_message_metadata for the current turn's user message.
     * Copies currentMessageContext into a new JSONObject so the caller's object
     * is not mutated by the agent core.
     *
     * @return the user message metadata, or null if no current context
     */
    private JSONObject buildUserMessageMetadata() {
        if (currentMessageContext == null || currentMessageContext.length() == 0) {
            return null;
        }
        // The string round trip makes a deep copy, so nested objects in currentMessageContext are
        // not shared with the agent core.
        return new JSONObject(currentMessageContext.toString());
    }

    /**
     * Builds the annotated user query by appending attachment and selected records info.
     * The user_message_metadata is passed separately via AgentInput.
     *
     * @param userQuery the original user input
     * @return the annotated query string
     */
    private String buildAnnotatedQuery(String userQuery) {
        // A null or blank query is returned unchanged, with no attachment or selected-record
        // markers.
        if (userQuery == null || userQuery.trim().isEmpty()) {
            return userQuery;
        }

        StringBuilder annotated = new StringBuilder(userQuery);

        // Append current message attachments if present
        if (fileMap != null && fileMap.length() > 0) {
            annotated.append("\n\n[ATTACHMENTS_START]\n");
            Iterator<String> keys = fileMap.keys();
            while (keys.hasNext()) {
                String cleanFilename = keys.next();
                annotated.append(cleanFilename).append("\n");
            }
            annotated.append("[ATTACHMENTS_END]");
        }

        // Append selected records if present
        JSONArray selectedRecords = currentMessageContext != null
            ? currentMessageContext.optJSONArray("selected_records") : null;
        if (selectedRecords != null && selectedRecords.length() > 0) {
            annotated.append("\n\n[SELECTED_RECORDS_START]\n");
            for (int j = 0; j < selectedRecords.length(); j++) {
                Object record = selectedRecords.get(j);
                // Object records without display_value are left out; any other value is written
                // with toString().
                if (record instanceof JSONObject) {
                    String displayValue = ((JSONObject) record).optString("display_value", "");
                    if (!displayValue.isEmpty()) {
                        annotated.append(displayValue).append("\n");
                    }
                } else {
                    annotated.append(record.toString()).append("\n");
                }
            }
            annotated.append("[SELECTED_RECORDS_END]");
        }

        return annotated.toString();
    }

    /**
     * Creates an LLM request from the llm-interface.
     */
    private LLMRequest createLLMRequest() throws Exception {
        JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
        // A missing activeAIService key reads as 0 through optInt.
        AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
        LLMRequest llmRequest = LLMQueryService.getInstance(AgentUtil.getModel(activeAIService));

        return llmRequest;
    }

    /**
     * Handles the agent response from Agent execution.
     * Converts AgentResponse to JSONObject and handles PAUSED status for CLIENT tools.
     * Executes CLIENT tool calls and resumes the agent when needed.
     * Persists the render completion to the Cortex store when one is set.
     *
     * @param agent the agent instance for resume operations
     * @param response the agent response
     * @param startTime the start time of the query processing
     * @param clientToolRetryCount counter for CLIENT tool failure retries (prevents infinite loops)
     * @return JSONObject containing the response and metadata
     */
    private JSONObject handleAgentResponse(Agent agent, AgentResponse response, long startTime, int clientToolRetryCount) {
        JSONObject result = new JSONObject();
        long endTime = System.currentTimeMillis();
        // Called again after each resume; startTime stays the start of the original query, so
        // timing.total_ms covers every round.
        result.put("timing", new JSONObject().put("total_ms", endTime - startTime));

        if (response.isSuccess()) {
            result.put("success", true);
            result.put("response", response.getResult());

            // Extract conversation history from metadata to chatHistory JSONArray
            Map<String, Object> metadata = response.getMetadata();
            if (metadata != null && metadata.containsKey("conversation_history")) {
                // The agent's history replaces the caller-supplied one. A value that is not a
                // JSONArray throws ClassCastException, which the calling process method turns into
                // an error response.
                this.chatHistory = (JSONArray) metadata.get("conversation_history");
            }

            // Collapsing before the history goes into the result means callers store one assistant
            // message per turn, with the tool steps in its metadata.
            collapseCurrentTurnIntoAssistantMessage(this.chatHistory);
            result.put("chat_history", this.chatHistory);
            result.put("display_messages", ChatHistoryFormatter.formatForDisplay(this.chatHistory));

            // Include rolling summary metadata if present
            if (chatHistorySummary != null && chatHistorySummary.hasSummary()) {
                JSONObject summaryObj = new JSONObject();
                summaryObj.put("summary_text", chatHistorySummary.getSummaryText());
                summaryObj.put("summarized_up_to_index", chatHistorySummary.getSummarizedUpToIndex());
                result.put("rolling_summary", summaryObj);
            }
        } else if (response.isPaused()) {
            // Agent paused - check for pending CLIENT tool calls
            JSONArray pendingToolCalls = response.getPendingToolCalls();

            // Get the current conversation history from metadata
            Map<String, Object> metadata = response.getMetadata();
            // Falls back to the in-memory history when the paused response has no
            // conversation_history in its metadata.
            JSONArray conversationHistory = this.chatHistory;
            if (metadata != null && metadata.containsKey("conversation_history")) {
                conversationHistory = (JSONArray) metadata.get("conversation_history");
            }

            ClientToolExecutor clientExecutor = new ClientToolExecutor(
                appLinkName, fieldNameMapper, fileMap, showPIIData, null, autoExecuteActions);
            JSONArray renderResults = new JSONArray();
            boolean hasErrors = false;

            for (int i = 0; i < pendingToolCalls.length(); i++) {
                JSONObject toolCall = pendingToolCalls.getJSONObject(i);
                String toolCallId = toolCall.getString("id");
                String toolName = toolCall.getJSONObject("function").getString("name");
                // Tool arguments arrive as a JSON string; a malformed string throws here, and the
                // whole query fails through the caller's catch block.
                JSONObject toolArgs = new JSONObject(toolCall.getJSONObject("function").getString("arguments"));

                JSONObject toolResult = clientExecutor.execute(toolName, toolArgs, conversationHistory, toolCallId);

                // A result without a success field counts as a failure.
                if (!toolResult.optBoolean("success", false)) {
                    hasErrors = true;
                }

                JSONObject renderEntry = new JSONObject();
                renderEntry.put("tool", toolName);
                renderEntry.put("tool_call_id", toolCallId);
                renderEntry.put("result", toolResult);
                renderResults.put(renderEntry);
            }

            // If any CLIENT tool returned an error, resume the agent so the LLM
            // can see the error in the conversation history and retry with corrections.
            if (hasErrors) {
                // Log each failing CLIENT tool call with details
                for (int r = 0; r < renderResults.length(); r++) {
                    JSONObject entry = renderResults.getJSONObject(r);
                    JSONObject toolResult = entry.getJSONObject("result");
                    if (!toolResult.optBoolean("success", false)) {
                        LOGGER.log(Level.WARNING,
                            "CLIENT tool ''{0}'' (call_id={1}) failed (retry {2}/{3}): {4}",
                            new Object[]{entry.optString("tool", "unknown"),
                                         entry.optString("tool_call_id", "unknown"),
                                         clientToolRetryCount + 1,
                                         MAX_CLIENT_TOOL_RETRIES,
                                         toolResult.optString("error", toolResult.toString())});
                    }
                }

                // Check retry limit to prevent infinite resume loops
                if (clientToolRetryCount >= MAX_CLIENT_TOOL_RETRIES) {
                    LOGGER.log(Level.SEVERE,
                        "CLIENT tool retry limit ({0}) reached — aborting to prevent infinite loop",
                        MAX_CLIENT_TOOL_RETRIES);

                    result.put("success", false);
                    StringBuilder errorMessages = new StringBuilder();
                    for (int r = 0; r < renderResults.length(); r++) {
                        JSONObject entry = renderResults.getJSONObject(r);
                        JSONObject toolResult = entry.getJSONObject("result");
                        if (!toolResult.optBoolean("success", false)) {
                            if (errorMessages.length() > 0) {
                                errorMessages.append("; ");
                            }
                            errorMessages.append(entry.optString("tool", ""))
                                         .append(": ")
                                         .append(toolResult.optString("error", "Unknown error"));
                        }
                    }
                    result.put("error", "Render tool failed after " + MAX_CLIENT_TOOL_RETRIES
                        + " retries: " + errorMessages.toString());
                    return result;
                }

                LOGGER.log(Level.INFO,
                        "Render tool(s) returned errors — resuming agent for LLM retry (attempt {0}/{1})",
                        new Object[]{clientToolRetryCount + 1, MAX_CLIENT_TOOL_RETRIES});

                try {
                    // Every result in the round is sent back, successful ones included, keyed by
                    // tool_call_id, so the resumed turn has an outcome for each call beside the
                    // errors.
                    Map<String, String> errorToolResults = new HashMap<>();
                    for (int r = 0; r < renderResults.length(); r++) {
                        JSONObject entry = renderResults.getJSONObject(r);
                        errorToolResults.put(entry.optString("tool_call_id", ""),
                                             entry.getJSONObject("result").toString());
                    }

                    AgentResponse resumedResponse = agent.resume(metadata, errorToolResults);
                    // Only this error path increments the count. Each recursive call handles the
                    // resumed response, which may pause again for more CLIENT tools or finish
                    // normally.
                    return handleAgentResponse(agent, resumedResponse, startTime, clientToolRetryCount + 1);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE,
                        "Failed to resume agent after render error", e);
                    result.put("success", false);
                    result.put("error", "Render tool failed and agent resume also failed: " + e.getMessage());
                    return result;
                }
            }

            // Check if auto-execute mode with actual results
            if (autoExecuteActions && hasAutoExecutedResults(renderResults)) {
                LOGGER.log(Level.INFO, "Auto-execute mode: resuming agent with write execution results");
                try {
                    Map<String, String> autoExecToolResults = new HashMap<>();
                    for (int r = 0; r < renderResults.length(); r++) {
                        JSONObject entry = renderResults.getJSONObject(r);
                        autoExecToolResults.put(entry.optString("tool_call_id", ""),
                                                entry.getJSONObject("result").toString());
                    }
                    AgentResponse resumedResponse = agent.resume(metadata, autoExecToolResults);
                    // The count is passed unchanged, so resumes after auto-executed writes do not
                    // use up the error retry budget.
                    return handleAgentResponse(agent, resumedResponse, startTime, clientToolRetryCount);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Failed to resume agent after auto-execute", e);
                    // The write has already run at this point, so the turn is reported as a
                    // success using the first result's message even though the agent produced no
                    // final reply. The first entry is used whichever tool it came from.
                    JSONObject fallback = new JSONObject();
                    fallback.put("success", true);
                    fallback.put("response", renderResults.getJSONObject(0)
                        .getJSONObject("result").optString("message", ""));
                    return fallback;
                }
            }

            // Render completion path
            JSONObject renderResult = completeWithClientToolResults(conversationHistory, renderResults, startTime);

            // Persist render completion to Cortex store
            if (conversationStore != null) {
                JSONArray executionSteps = null;
                // This reads this.chatHistory after completeWithClientToolResults has replaced it,
                // so the last message is the collapsed assistant message and its
                // metadata.execution_steps holds the whole current turn. If this read moved above
                // that call, it would pick up the history from before the render instead.
                if (chatHistory.length() > 0) {
                    JSONObject lastMsg = chatHistory.getJSONObject(chatHistory.length() - 1);
                    JSONObject lastMeta = lastMsg.optJSONObject("metadata");
                    if (lastMeta != null) {
                        executionSteps = lastMeta.optJSONArray("execution_steps");
                    }
                }

                // With useAgentComplete the agent core stores the final assistant message and
                // processed_response is patched onto it afterwards; otherwise
                // persistRenderCompletion writes the message and execution itself. Failures in
                // either branch are only logged, and the rendered result is still returned.
                if (useAgentComplete) {
                    // Call agent.complete() for finalization
                    try {
                        Map<String, String> clientToolResults = new HashMap<>();
                        for (int r = 0; r < renderResults.length(); r++) {
                            JSONObject entry = renderResults.getJSONObject(r);
                            clientToolResults.put(entry.optString("tool_call_id", ""),
                                                  entry.getJSONObject("result").toString());
                        }
                        String assistantContent = getDummyContentForRenderTool(renderResults);
                        // Extract execution_id from metadata
                        long executionId = 0;
                        if (metadata != null && metadata.containsKey("execution_id")) {
                            // Casting through Number accepts any numeric type; a non-number throws
                            // and is logged as a completion failure.
                            executionId = ((Number) metadata.get("execution_id")).longValue();
                        }
                        agent.complete(executionId, clientToolResults, assistantContent);
                        LOGGER.log(Level.INFO, "agent.complete() succeeded for executionId={0}", executionId);

                        // Write processed_response back to the assistant message after complete()
                        if (executionSteps != null && executionSteps.length() > 0) {
                            persistProcessedResponseOnLatestAssistantMessage(executionSteps, true);
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.WARNING, "Failed to complete via agent.complete()", e);
                    }
                } else {
                    // Fallback: manual persistence
                    try {
                        persistRenderCompletion(renderResults, renderResult, executionSteps);
                    } catch (Exception e) {
                        LOGGER.log(Level.WARNING, "Failed to persist render completion", e);
                    }
                }
            }

            return renderResult;
        } else if (response.isError()) {
            result.put("success", false);
            ErrorInfo error = response.getError();
            result.put("error", error != null ? error.getMessage() : "Unknown error");
        } else {
            // Any status other than success, paused or error is reported as a generic failure.
            result.put("success", false);
            result.put("error", "Agent returned failure status");
        }

        return result;
    }

    /**
     * Creates an error response JSONObject.
     */
    private JSONObject createErrorResponse(String message) {
        JSONObject response = new JSONObject();
        response.put("success", false);
        response.put("error", message);
        return response;
    }

    /**
     * Checks if any render_data_preview result in the render batch contains actual execution results
     * (e.g. from auto-execute mode) rather than a preview (has formatted_output).
     */
    private boolean hasAutoExecutedResults(JSONArray renderResults) {
        // A render_data_preview result without formatted_output counts as an executed write rather
        // than a preview; other tools' results are ignored. An empty batch returns false.
        for (int i = 0; i < renderResults.length(); i++) {
            JSONObject entry = renderResults.getJSONObject(i);
            String tool = entry.optString("tool", "");
            if ("render_data_preview".equals(tool)) {
                JSONObject result = entry.optJSONObject("result");
                if (result != null && !result.has("formatted_output")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Persists the final assistant message and execution results for render tool paths.
     * Stores both in the Cortex v2 store only.
     *
     * @param executionSteps optional execution steps from the current user turn's metadata
     */
    private void persistRenderCompletion(JSONArray renderResults, JSONObject renderResult,
                                          JSONArray executionSteps) throws Exception {
        // The first result's tool names the stored message; an empty batch falls back to
        // render_table.
        String primaryToolName = "render_table";
        if (renderResults.length() > 0) {
            primaryToolName = renderResults.getJSONObject(0).optString("tool", "render_table");
        }

        String agentResponse = getDummyContentForRenderTool(renderResults);

        // Build processed_response from execution steps
        String processedResponse = "";
        if (executionSteps != null && executionSteps.length() > 0) {
            JSONObject processedObj = new JSONObject();
            processedObj.put("execution_steps", executionSteps);
            processedObj.put("type", "render_response");
            processedResponse = processedObj.toString();
        }

        // Stored content is a JSON wrapper of agent_response and processed_response;
        // sanitizeHistoryForLLM sends only agent_response when such a message comes back without
        // execution_steps metadata.
        JSONObject contentWrapper = new JSONObject();
        contentWrapper.put("agent_response", agentResponse);
        contentWrapper.put("processed_response", processedResponse);
        String assistantContent = contentWrapper.toString();

        // Store assistant message and execution in Cortex store
        long agentMessageId = CortexChatStorageHelper.storeSyntheticAssistantMessage(
            conversationStore, assistantContent, primaryToolName);
        // The execution and user message ids are read after the assistant message is stored,
        // taking whatever entries are latest in the store at that moment.
        long executionId = CortexChatStorageHelper.getLatestExecutionId(conversationStore);
        long userMessageId = CortexChatStorageHelper.getLatestUserMessageId(conversationStore);
        CortexChatStorageHelper.completePausedExecution(
            conversationStore, executionId, numericAgentId, userMessageId,
            agentMessageId, renderResults);

        LOGGER.log(Level.INFO, "Persisted render completion (legacy): executionId={0}, agentMsgId={1}",
            new Object[]{executionId, agentMessageId});
    }

    /**
     * Writes the processed_response (execution_steps) back to the latest assistant message
     * after agent.complete() has already stored the message with dummy content.
     * This avoids a duplicate assistant message from storeSyntheticAssistantMessage().
     *
     * @param forRenderResponse if true, marks processed_response with type: render_response
     */
    private void persistProcessedResponseOnLatestAssistantMessage(JSONArray executionSteps,
                                                                    boolean forRenderResponse) throws Exception {
        // Get the latest execution from the store to find the assistant message ID
        List<JSONObject> executions = conversationStore.fetchExecutions(null, 1);
        // The first execution returned is taken as the latest; without one, or without an
        // agent_message_id, nothing is updated.
        if (executions == null || executions.isEmpty()) {
            LOGGER.log(Level.FINE, "No executions found, skipping processed_response persistence");
            return;
        }

        JSONObject latestExecution = executions.get(0);
        long agentMessageId = latestExecution.optLong("agent_message_id", 0);
        if (agentMessageId <= 0) {
            LOGGER.log(Level.FINE, "No agent message ID in latest execution, skipping processed_response persistence");
            return;
        }

        // Fetch the assistant message content
        org.json.JSONObject messagesResponse = conversationStore.fetchAllMessages(null);
        // All messages are fetched and searched from the end, where a just-stored message is found
        // first.
        JSONArray messages = messagesResponse.optJSONArray("messages");
        if (messages == null) {
            return;
        }

        // Find the assistant message, searching from the end
        for (int i = messages.length() - 1; i >= 0; i--) {
            JSONObject msg = messages.getJSONObject(i);
            if (msg.optLong("message_id") == agentMessageId) {
                String content = msg.optString("content", "");
                // Build processed_response
                JSONObject processedObj = new JSONObject();
                processedObj.put("execution_steps", executionSteps);
                if (forRenderResponse) {
                    processedObj.put("type", "render_response");
                }
                String processedResponse = processedObj.toString();

                // The content from agent.complete() may be plain text or JSON
                // Parse or create the wrapper
                JSONObject contentJson;
                // Content that is a JSON object gets processed_response added beside its existing
                // keys; any other text is wrapped as agent_response, which gives the same shape
                // that persistRenderCompletion stores.
                try {
                    contentJson = new JSONObject(content);
                } catch (Exception e) {
                    contentJson = new JSONObject();
                    contentJson.put("agent_response", content);
                }
                contentJson.put("processed_response", processedResponse);

                // Keep the existing metadata
                String existingMetadata = "";
                // Existing metadata is passed back as a string, or as an empty string when there
                // is none.
                Object metaObj = msg.opt("metadata");
                if (metaObj != null) {
                    existingMetadata = metaObj.toString();
                }

                conversationStore.updateMessage(
                    agentMessageId, contentJson.toString(),
                    2, existingMetadata);
                LOGGER.log(Level.INFO, "Persisted processed_response ({0} execution steps) on assistant message {1}",
                    new Object[]{executionSteps.length(), agentMessageId});
                return;
            }
        }

        LOGGER.log(Level.WARNING, "Could not find assistant message {0} to persist processed_response",
            agentMessageId);
    }

    /**
     * Completes a pending conversation after CLIENT tool execution.
     * Collapses the messages after the last user message, plus the CLIENT tool results,
     * into the metadata of a synthetic assistant message.
     * 
     * Example:
     * BEFORE: [user(msg1), assistant, user(msg2), assistant+tool_calls, tool]
     * AFTER:  [user(msg1), assistant, user(msg2), assistant(metadata: execution_steps)]
     */
    private JSONObject completeWithClientToolResults(JSONArray conversationHistory, 
                                                     JSONArray renderResults, long startTime) {
        JSONObject result = new JSONObject();
        long endTime = System.currentTimeMillis();
        result.put("timing", new JSONObject().put("total_ms", endTime - startTime));
        result.put("success", true);
        
        // Find the last user message to determine current turn start
        int turnStartIndex = -1;
        // The last user message marks the start of the current turn. If there is none,
        // turnStartIndex stays -1, no earlier history is carried over, and the rebuilt history
        // holds only the collapsed message.
        for (int i = conversationHistory.length() - 1; i >= 0; i--) {
            JSONObject msg = conversationHistory.getJSONObject(i);
            if ("user".equals(msg.optString("role"))) {
                turnStartIndex = i;
                break;
            }
        }
        
        // COLLECT all execution steps from current turn (assistant and tool messages)
        JSONArray executionSteps = new JSONArray();
        JSONObject primaryRenderResult = null;
        
        if (turnStartIndex >= 0) {
            // Add all messages after the current user message
            for (int i = turnStartIndex + 1; i < conversationHistory.length(); i++) {
                executionSteps.put(conversationHistory.getJSONObject(i));
            }
        }
        
        // Add tool messages from render results (not yet in conversation history)
        for (int i = 0; i < renderResults.length(); i++) {
            JSONObject renderEntry = renderResults.getJSONObject(i);
            renderEntry.getString("tool");
            JSONObject toolResult = renderEntry.getJSONObject("result");
            String toolCallId = renderEntry.optString("tool_call_id", "");
            
            // Keep first successful render result for the response
            if (primaryRenderResult == null && toolResult.optBoolean("success", false)) {
                primaryRenderResult = toolResult;
            }
            
            // Build proper tool message format
            JSONObject toolMessage = new JSONObject();
            toolMessage.put("role", "tool");
            JSONArray toolResultsArr = new JSONArray();
            JSONObject toolCallResult = new JSONObject();
            toolCallResult.put("id", toolCallId);
            toolCallResult.put("content", toolResult.toString());
            toolCallResult.put("type", "function");
            toolResultsArr.put(toolCallResult);
            toolMessage.put("tool_results", toolResultsArr);
            executionSteps.put(toolMessage);
        }
        
        // Resolve display placeholders in the render outputs
        resolveDisplayPlaceholders(renderResults);

        // CREATE collapsed assistant message with full interaction in metadata
        JSONObject collapsedMessage = new JSONObject();
        collapsedMessage.put("role", "assistant");
        collapsedMessage.put("content", getDummyContentForRenderTool(renderResults));
        // The content is a short placeholder chosen by the first render tool; the actual
        // interaction is kept in metadata.execution_steps.
        collapsedMessage.put("timestamp", System.currentTimeMillis());
        
        // Metadata contains the full current turn interaction
        JSONObject messageMetadata = new JSONObject();
        messageMetadata.put("execution_steps", executionSteps);
        messageMetadata.put("type", "render_response");
        // synthetic marks a message built here rather than returned by the LLM.
        messageMetadata.put("synthetic", true);
        collapsedMessage.put("metadata", messageMetadata);
        
        // REBUILD chatHistory: messages up to current user message + collapsed assistant message
        JSONArray rebuiltHistory = new JSONArray();
        if (turnStartIndex >= 0) {
            // Add all messages up to and including current user message
            for (int i = 0; i <= turnStartIndex; i++) {
                rebuiltHistory.put(conversationHistory.getJSONObject(i));
            }
        }
        
        // Add collapsed assistant message replacing all current turn interaction
        rebuiltHistory.put(collapsedMessage);
        
        // Replaces the instance history so getChatHistory and the persistence step in
        // handleAgentResponse both see the collapsed turn.
        this.chatHistory = rebuiltHistory;
        
        // Set the primary render result for the response
        if (primaryRenderResult != null) {
            // When formatted_output is present, return only that
            if (primaryRenderResult.has("formatted_output")) {
                JSONObject responseObj = new JSONObject();
                responseObj.put("formatted_output", primaryRenderResult.get("formatted_output"));
                result.put("response", responseObj);
            } else {
                result.put("response", primaryRenderResult);
            }
        } else {
            // Reached with an empty render batch, for example a pause with no pending tool calls;
            // render_count is then 0.
            JSONObject responseObj = new JSONObject();
            responseObj.put("message", "Render completed");
            responseObj.put("render_count", renderResults.length());
            result.put("response", responseObj);
        }
        
        // Set chat_history to rebuilt messages
        result.put("chat_history", this.chatHistory);
        result.put("display_messages", ChatHistoryFormatter.formatForDisplay(this.chatHistory));
        result.put("render_results", renderResults);
        
        // Mark that this was completed via synthetic completion
        result.put("synthetic_completion", true);

        // Include rolling summary metadata if present
        if (chatHistorySummary != null && chatHistorySummary.hasSummary()) {
            JSONObject summaryObj = new JSONObject();
            summaryObj.put("summary_text", chatHistorySummary.getSummaryText());
            summaryObj.put("summarized_up_to_index", chatHistorySummary.getSummarizedUpToIndex());
            result.put("rolling_summary", summaryObj);
        }
        
        LOGGER.log(Level.INFO, "Completed with collapsed render response - {0} render tool(s), {1} execution steps",
            new Object[]{renderResults.length(), executionSteps.length()});
        
        return result;
    }
    
    /**
     * Returns a minimal dummy content string for the final assistant message
     * when a render tool completes agent execution.
     *
     * @param renderResults array of render results with "tool" field
     * @return minimal dummy content based on the render tool type
     */
    private static String getDummyContentForRenderTool(JSONArray renderResults) {
        if (renderResults == null || renderResults.length() == 0) {
            return "Data rendered.";
        }
        // Only the first result's tool decides the text; unknown tools get "Data rendered.".
        String toolName = renderResults.getJSONObject(0).optString("tool", "render_table");
        // These strings are matched literally in sanitizeHistoryForLLM to recognise placeholder
        // content. A new or changed string here must be added there too, or the placeholder is
        // replayed to the LLM as real assistant text.
        switch (toolName) {
            case "render_table":       return "Data rendered.";
            case "render_chart":       return "Chart rendered.";
            case "render_data_preview": return "Data preview shown.";
            case "render_user_input":  return "Question shown.";
            default:                   return "Data rendered.";
        }
    }

    /**
     * Resolves display placeholders in the formatted_output of each successful render result.
     */
    private void resolveDisplayPlaceholders(JSONArray renderResults) {
        if (renderResults == null || renderResults.length() == 0) {
            return;
        }

        for (int i = 0; i < renderResults.length(); i++) {
            JSONObject renderEntry = renderResults.getJSONObject(i);
            JSONObject result = renderEntry.optJSONObject("result");
            // Failed results and results without formatted_output are left as they are.
            if (result == null || !result.optBoolean("success", false)) {
                continue;
            }

            JSONObject formattedOutput = result.optJSONObject("formatted_output");
            if (formattedOutput == null) {
                continue;
            }

            AgentUtil.resolveDisplayPlaceholders(formattedOutput);
        }
    }

    /**
     * Collapses intermediate messages (tool calls, tool results) between the current
     * user message and the final assistant response into the final assistant message's
     * metadata.
     *
     * Before: [user(q), asst+tool_calls, tool, ..., asst(final)]
     * After:  [user(q), asst(final, metadata.execution_steps=[...])]
     *
     * For text transactions where chatHistory only has [user, assistant], this is a no-op
     * since there are no intermediate messages to collapse.
     */
    private static void collapseCurrentTurnIntoAssistantMessage(JSONArray chatHistory) {
        // Fewer than two messages cannot hold both a user message and a reply, so nothing is done.
        if (chatHistory == null || chatHistory.length() < 2) {
            return;
        }

        // Find last user message index (search from end)
        int turnStartIndex = -1;
        for (int i = chatHistory.length() - 1; i >= 0; i--) {
            JSONObject msg = chatHistory.getJSONObject(i);
            if ("user".equals(msg.optString("role"))) {
                turnStartIndex = i;
                break;
            }
        }
        if (turnStartIndex < 0) {
            return;
        }

        // Find the final clean assistant message (no tool_calls) after the last user message
        int finalAssistantIndex = -1;
        // The final reply is the last assistant message after the user message that has text and
        // no tool_calls key. Messages after it, if any, stay where they are.
        for (int i = chatHistory.length() - 1; i > turnStartIndex; i--) {
            JSONObject msg = chatHistory.getJSONObject(i);
            if ("assistant".equals(msg.optString("role"))) {
                String content = msg.optString("content", "");
                JSONArray toolCalls = msg.optJSONArray("tool_calls");
                if (!content.isEmpty() && toolCalls == null) {
                    finalAssistantIndex = i;
                    break;
                }
            }
        }
        if (finalAssistantIndex < 0) {
            return;
        }

        // Collect intermediate messages (between user and final assistant)
        JSONArray executionSteps = new JSONArray();
        // Example: [user, assistant+tool_calls, tool, assistant] gives turnStartIndex 0 and
        // finalAssistantIndex 3, so indices 1 and 2 become execution_steps and the history shrinks
        // to [user, assistant].
        for (int i = turnStartIndex + 1; i < finalAssistantIndex; i++) {
            executionSteps.put(chatHistory.getJSONObject(i));
        }

        // No intermediate messages to collapse (text-only transaction)
        if (executionSteps.length() == 0) {
            return;
        }

        // Attach intermediate messages as execution_steps in final assistant message metadata
        JSONObject finalMsg = chatHistory.getJSONObject(finalAssistantIndex);
        JSONObject msgMetadata = finalMsg.optJSONObject("metadata");
        // Existing metadata keys on the final message are kept; only execution_steps is set or
        // overwritten.
        if (msgMetadata == null) {
            msgMetadata = new JSONObject();
        }
        msgMetadata.put("execution_steps", executionSteps);
        finalMsg.put("metadata", msgMetadata);

        // Remove intermediate messages from chatHistory (backwards to maintain index stability)
        for (int i = finalAssistantIndex - 1; i > turnStartIndex; i--) {
            chatHistory.remove(i);
        }

        LOGGER.log(Level.INFO, "Collapsed {0} intermediate messages into assistant metadata",
            executionSteps.length());
    }

    /**
     * Finds the last assistant message in the chat history.
     *
     * @param chatHistory the conversation history array
     * @return the last assistant message JSONObject, or null if none found
     */
    private static JSONObject getLastAssistantMessage(JSONArray chatHistory) {
        if (chatHistory == null || chatHistory.length() == 0) return null;
        for (int i = chatHistory.length() - 1; i >= 0; i--) {
            JSONObject msg = chatHistory.getJSONObject(i);
            if ("assistant".equals(msg.optString("role"))) return msg;
        }
        return null;
    }

    /**
     * Lazily creates a SummaryGenerator callback using the LLM request.
     */
    private void ensureSummaryGenerator(LLMRequest llmRequest) {
        // A generator is made only when a rolling summary exists and the caller supplied none. It
        // captures this llmRequest and stays in the field, so later calls on the same instance
        // reuse the first request.
        if (chatHistorySummary != null && summaryGenerator == null && llmRequest != null) {
            summaryGenerator = (existingSummary, newMessages) -> {
                String prompt = ChatHistoryOptimizer.buildSummaryPrompt(existingSummary, newMessages);
                Chat chat = Chat.getInstance(llmRequest);
                chat.addMessage(Chat.ROLE.USER, prompt);
                LLMResponse response = llmRequest.send(chat);
                if (response != null && response.getContent() != null) {
                    LOGGER.log(Level.INFO, "Generated rolling summary: input_tokens={0}, output_tokens={1}",
                        new Object[]{response.getInputTokens(), response.getOutputTokens()});
                    return response.getContent().trim();
                }
                // A null reply or one without content throws instead of yielding an empty summary.
                throw new RuntimeException("Empty response from LLM for summary generation");
            };
        }
    }

    /**
     * Persists the updated rolling summary to the Cortex context schema of the store.
     */
    public void persistSummaryToStore() {
        // Not called from the process methods; the caller invokes it after a query to save the
        // current chatHistorySummary. Skipped without a store or when the summary holds no text,
        // and failures are only logged.
        if (conversationStore != null && chatHistorySummary != null && chatHistorySummary.hasSummary()) {
            try {
                conversationStore.updateConversationContext(
                    chatHistorySummary.getSummaryText(),
                    chatHistorySummary.getSummarizedUpToIndex(),
                    System.currentTimeMillis());
                LOGGER.log(Level.INFO, "Persisted rolling summary to Cortex context store (summarizedUpTo={0})",
                    chatHistorySummary.getSummarizedUpToIndex());
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Failed to persist rolling summary to Cortex context store", e);
            }
        }
    }

    /**
     * Sanitize history for LLM by unpacking metadata.execution_steps.
     * 
     * Builds a new array in which metadata.execution_steps are expanded
     * into the main sequence, allowing the LLM to see the full execution turn.
     *
     * @param history original history containing potentially collapsed steps
     * @return sanitized history for LLM consumption
     */
    private JSONArray sanitizeHistoryForLLM(JSONArray history) {
        if (history == null || history.length() == 0) return new JSONArray();

        JSONArray sanitized = new JSONArray();

        // This reverses the collapsing done after each turn. Example: [user,
        // assistant(metadata.execution_steps=[a, t], content "Chart rendered.")] becomes [user, a,
        // t]; with real reply text it becomes [user, a, t, assistant(text)]. The input array is
        // left as it was.
        for (int i = 0; i < history.length(); i++) {
            JSONObject msg = history.getJSONObject(i);
            String role = msg.optString("role", "");

            if ("assistant".equals(role)) {
                JSONObject msgMetadata = msg.optJSONObject("metadata");
                if (msgMetadata != null && msgMetadata.has("execution_steps")) {
                    // UNPACK: Put execution steps into main sequence
                    JSONArray executionSteps = msgMetadata.optJSONArray("execution_steps");
                    if (executionSteps != null) {
                        for (int j = 0; j < executionSteps.length(); j++) {
                            // getJSONObject throws if a step is not an object; the exception
                            // reaches the calling process method and fails the query.
                            sanitized.put(executionSteps.getJSONObject(j));
                        }
                    }

                    // Restore real assistant text if wrapper has a non-dummy content
                    // (dummy content like "Data rendered." is from the collapsed wrapper)
                    String outerContent = msg.optString("content", "");
                    // This list must stay identical to the strings returned by
                    // getDummyContentForRenderTool, since any content outside it is treated as a
                    // genuine reply and re-added after the unpacked steps.
                    boolean isRenderDummy = "Data rendered.".equals(outerContent)
                        || "Chart rendered.".equals(outerContent)
                        || "Data preview shown.".equals(outerContent)
                        || "Question shown.".equals(outerContent);
                    if (!isRenderDummy && !outerContent.trim().isEmpty()) {
                        // The restored message has only role and content; the wrapper's metadata
                        // is not passed on.
                        JSONObject finalAssistant = new JSONObject();
                        finalAssistant.put("role", "assistant");
                        finalAssistant.put("content", outerContent);
                        sanitized.put(finalAssistant);
                    }
                } else {
                    // No execution_steps in metadata — unwrap an agent_response JSON
                    // wrapper if present, otherwise send the message as-is.
                    String content = msg.optString("content", "");
                    // Stored messages may hold a JSON wrapper with agent_response and
                    // processed_response, as written by persistRenderCompletion; only the
                    // agent_response text is sent. The cheap string checks avoid parsing ordinary
                    // replies.
                    if (content.trim().startsWith("{") && content.contains("agent_response")) {
                        try {
                            JSONObject wrapper = new JSONObject(content);
                            if (wrapper.has("agent_response")) {
                                JSONObject unwrapped = new JSONObject();
                                unwrapped.put("role", "assistant");
                                unwrapped.put("content", wrapper.optString("agent_response", content));
                                sanitized.put(unwrapped);
                                continue;
                            }
                        } catch (Exception e) {
                            // Not JSON wrapper, fall through to put original
                        }
                    }

                    // Content that fails to parse, or a JSON object without agent_response, is
                    // sent unchanged.
                    sanitized.put(msg);
                }
            } else {
                sanitized.put(msg);
            }
        }

        return sanitized;
    }

    /**
     * Optimizes chat history for token efficiency using the configured mode.
     *
     * @param history original chat history from the frontend
     * @return optimized history array
     */
    private JSONArray optimizeChatHistory(JSONArray history) {
        if (history == null || history.length() == 0) {
            return new JSONArray();
        }
        try {
            // The summary-aware overload is used only when both a summary and a generator exist;
            // ensureSummaryGenerator creates the generator whenever a summary was set.
            if (chatHistorySummary != null && summaryGenerator != null) {
                return ChatHistoryOptimizer.optimize(history, historyMode, chatHistorySummary, summaryGenerator);
            }
            return ChatHistoryOptimizer.optimize(history, historyMode);
        } catch (Exception e) {
            // Any exception escaping ChatHistoryOptimizer.optimize falls back to the unoptimized
            // but already sanitized history.
            LOGGER.log(Level.WARNING, "Error optimizing chat history, using original", e);
            return history;
        }
    }

    /**
     * Extracts file maps from all user messages in chat history and merges them into a single file map.
     * Handles duplicate file names by adding numbered suffixes.
     *
     * @param chatHistory JSONArray of conversation history messages
     * @return JSONObject containing merged file map with cleaned (timestamp-removed) file names as keys,
     *         or empty JSONObject if no files found
     */
    private JSONObject extractAndMergeFileMapsFromHistory(JSONArray chatHistory) {
        JSONObject mergedFileMap = new JSONObject();
        
        try {
            // Track filename occurrences to ensure unique keys
            Map<String, Integer> filenameOccurrenceCounter = new HashMap<>();
            
            // Messages are scanned in history order, so the earliest message keeps the plain name
            // and later ones get suffixes.
            for (int i = 0; i < chatHistory.length(); i++) {
                JSONObject message = chatHistory.getJSONObject(i);
                
                // Only process user messages
                if ("user".equals(message.optString("role"))) {
                    // Check if message has file_map field
                    JSONObject messageFileMap = message.optJSONObject("file_map");
                    
                    // Only user messages whose file_map is a non-empty object contribute.
                    if (messageFileMap != null && messageFileMap.length() != 0) {
                        JSONObject processedMessageMap = processFileMap(messageFileMap);
                        
                        // Merge into the main file map with duplicate handling
                        Iterator<String> keys = processedMessageMap.keys();
                        while (keys.hasNext()) {
                            String cleanFilename = keys.next(); // already timestamp-removed
                            String stratusPath = processedMessageMap.getString(cleanFilename);
                            String finalFilename = cleanFilename;
                            
                            // If conflict still exists, apply numbered suffix
                            if (mergedFileMap.has(cleanFilename)) {
                                // Split filename and extension
                                String baseFilename = cleanFilename;
                                String extension = "";
                                int dotIndex = cleanFilename.lastIndexOf('.');
                                
                                if (dotIndex > 0) {
                                    baseFilename = cleanFilename.substring(0, dotIndex);
                                    extension = cleanFilename.substring(dotIndex);
                                }
                                
                                // Increment counter for this base filename
                                int occurrenceNumber = filenameOccurrenceCounter.getOrDefault(cleanFilename, 1) + 1;
                                filenameOccurrenceCounter.put(cleanFilename, occurrenceNumber);
                                
                                // Create unique filename with number
                                String uniqueFilename = baseFilename + "_" + occurrenceNumber + extension;
                                finalFilename = uniqueFilename;
                                
                                LOGGER.log(Level.FINE, "Renamed duplicate file {0} to {1}", new Object[]{cleanFilename, uniqueFilename});
                            } else {
                                // First occurrence of this filename
                                filenameOccurrenceCounter.put(cleanFilename, 1);
                            }
                            
                            // Add to merged map using final filename with original Stratus path
                            mergedFileMap.put(finalFilename, stratusPath);
                        }
                    }
                }
            }
            
            LOGGER.log(Level.INFO, "Merged file maps from chat history: {0} total files", mergedFileMap.length());
        } catch (Exception e) {
            // On an exception the files merged so far are returned, not an empty map.
            LOGGER.log(Level.WARNING, "Error extracting file maps from chat history: " + e.getMessage(), e);
        }
        
        return mergedFileMap;
    }

    /**
     * Appends attachment information to user messages that have attachments.
     * Appends clean filenames (timestamp-removed) after [ATTACHMENTS_START] marker.
     * Handles duplicate filenames by adding numbered suffixes (e.g., file_1.pdf, file_2.pdf).
     *
     * @param chatHistory JSONArray of conversation history messages
     */
    private void appendAttachmentInfoToMessages(JSONArray chatHistory) {
        if (chatHistory == null || chatHistory.length() == 0) {
            return;
        }

        try {
            // First pass: Count total occurrences of each filename in user messages
            // This helps us determine which filenames need numbered suffixes
            Map<String, Integer> filenameOccurrenceCount = new HashMap<>();
            
            // Two passes are needed because whether a name gets a number depends on its count
            // across the whole history. Example: report.pdf attached in two messages is listed as
            // report_1.pdf in the first and report_2.pdf in the second; attached once, it stays
            // report.pdf.
            for (int i = 0; i < chatHistory.length(); i++) {
                JSONObject message = chatHistory.getJSONObject(i);
                
                // Only process user messages that have file_map
                if ("user".equals(message.optString("role")) && message.has("file_map")) {
                    JSONObject messageFileMap = message.optJSONObject("file_map");
                    
                    if (messageFileMap != null && messageFileMap.length() > 0) {
                        JSONObject processedMap = processFileMap(messageFileMap);
                        
                        // Count each filename occurrence
                        Iterator<String> keys = processedMap.keys();
                        while (keys.hasNext()) {
                            String cleanFilename = keys.next();
                            filenameOccurrenceCount.put(cleanFilename, 
                                filenameOccurrenceCount.getOrDefault(cleanFilename, 0) + 1);
                        }
                    }
                }
            }
            
            // Track current occurrence number for each filename as we process messages
            Map<String, Integer> filenameCurrentCounter = new HashMap<>();
            
            // Second pass: Append attachment info to user messages
            for (int i = 0; i < chatHistory.length(); i++) {
                JSONObject message = chatHistory.getJSONObject(i);
                
                // Only process user messages that have file_map
                if ("user".equals(message.optString("role")) && message.has("file_map")) {
                    JSONObject messageFileMap = message.optJSONObject("file_map");
                    
                    if (messageFileMap != null && messageFileMap.length() > 0) {
                        // Get original content
                        String originalContent = message.optString("content", "");
                        
                        // Check if attachment info is already appended
                        if (!originalContent.contains("[ATTACHMENTS_START]")) {
                            // Process file map to get clean filenames
                            JSONObject processedMap = processFileMap(messageFileMap);
                            
                            // Build attachment info with clean filenames
                            StringBuilder attachmentInfo = new StringBuilder("\n\n[ATTACHMENTS_START]\n");
                            Iterator<String> keys = processedMap.keys();
                            while (keys.hasNext()) {
                                String cleanFilename = keys.next();
                                
                                // Check if this filename needs a numbered suffix
                                int totalOccurrences = filenameOccurrenceCount.getOrDefault(cleanFilename, 1);
                                
                                if (totalOccurrences > 1) {
                                    // This filename appears multiple times, add numbered suffix
                                    int currentNumber = filenameCurrentCounter.getOrDefault(cleanFilename, 0) + 1;
                                    filenameCurrentCounter.put(cleanFilename, currentNumber);
                                    
                                    // Split filename and extension
                                    String baseFilename = cleanFilename;
                                    String extension = "";
                                    int dotIndex = cleanFilename.lastIndexOf('.');
                                    
                                    if (dotIndex > 0) {
                                        baseFilename = cleanFilename.substring(0, dotIndex);
                                        extension = cleanFilename.substring(dotIndex);
                                    }
                                    
                                    // Create numbered filename
                                    String numberedFilename = baseFilename + "_" + currentNumber + extension;
                                    attachmentInfo.append(numberedFilename).append("\n");
                                } else {
                                    // Filename appears only once, use as-is
                                    attachmentInfo.append(cleanFilename).append("\n");
                                }
                            }
                            attachmentInfo.append("[ATTACHMENTS_END]");
                            
                            // Append to message content
                            message.put("content", originalContent + attachmentInfo.toString());
                            
                            LOGGER.log(Level.FINE, "Appended {0} attachments to user message {1}", 
                                new Object[]{messageFileMap.length(), i});
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error appending attachment info to messages: " + e.getMessage(), e);
        }
    }

    /**
     * Appends selected records information to user messages that have selected_records.
     * Appends formatted display values after [SELECTED_RECORDS_START] marker.
     *
     * @param chatHistory JSONArray of conversation history messages
     */
    private void appendSelectedRecordsInfoToMessages(JSONArray chatHistory) {
        if (chatHistory == null || chatHistory.length() == 0) {
            return;
        }

        try {
            for (int i = 0; i < chatHistory.length(); i++) {
                JSONObject message = chatHistory.getJSONObject(i);
                
                // Only process user messages that have selected_records
                if ("user".equals(message.optString("role")) && message.has("selected_records")) {
                    JSONArray selectedRecords = message.optJSONArray("selected_records");

                    if (selectedRecords != null && selectedRecords.length() > 0) {
                        // Get original content
                        String originalContent = message.optString("content", "");
                        
                        // Check if records info is already appended
                        if (!originalContent.contains("[SELECTED_RECORDS_START]")) {
                            // Build formatted output
                            StringBuilder recordsInfo = new StringBuilder("\n\n[SELECTED_RECORDS_START]\n");
                            
                            for (int j = 0; j < selectedRecords.length(); j++) {
                                Object record = selectedRecords.get(j);
                                if (record instanceof JSONObject) {
                                    String displayValue = ((JSONObject) record).optString("display_value", "");
                                    if (!displayValue.isEmpty()) {
                                        recordsInfo.append(displayValue).append("\n");
                                    }
                                } else {
                                    // Handle if object is just a string or other type
                                    recordsInfo.append(record.toString()).append("\n");
                                }
                            }
                            recordsInfo.append("[SELECTED_RECORDS_END]");
                            
                            // Append to message content
                            message.put("content", originalContent + recordsInfo.toString());
                            
                            LOGGER.log(Level.FINE, "Appended {0} selected records to user message {1}", 
                                new Object[]{selectedRecords.length(), i});
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error appending selected records info to messages: " + e.getMessage(), e);
        }
    }

    /**
     * Removes boundary-only keys (file_map, selected_records) from user messages in the
     * internal chat history. Called after all boundary injections are complete.
     */
    private void stripConsumedKeysFromHistory(JSONArray chatHistory) {
        if (chatHistory == null || chatHistory.length() == 0) return;
        for (int i = 0; i < chatHistory.length(); i++) {
            JSONObject message = chatHistory.getJSONObject(i);
            // Only user messages carry these keys. Once they are stripped, passing the same array
            // to setChatHistory again finds no files or selected records to merge or append.
            if ("user".equals(message.optString("role"))) {
                message.remove("file_map");
                message.remove("selected_records");
            }
        }
    }

    /**
     * Processes a file map by removing timestamps and handling duplicate names.
     * Input format: {"1700000000000_1_report.pdf": "stratus_path", ...}
     * Output format: {"report.pdf": "stratus_path", "report_1.pdf": "stratus_path", ...}
     *
     * @param inputFileMap the original file map with timestamped keys
     * @return a cleaned file map with timestamp-removed keys and handled duplicates
     */
    private JSONObject processFileMap(JSONObject inputFileMap) {
        JSONObject processedMap = new JSONObject();
        Map<String, Integer> filenameCounts = new HashMap<>();
        
        Iterator<String> keys = inputFileMap.keys();
        while (keys.hasNext()) {
            String timestampedKey = keys.next();
            String stratusPath = inputFileMap.optString(timestampedKey);
            
            // Remove timestamp from filename
            String cleanFilename = removeTimestampFromFilename(timestampedKey);
            
            // Handle duplicates by adding suffix
            String finalKey = cleanFilename;
            // Duplicates arise only when two keys clean to the same name. Example: three keys
            // ending in "_report.pdf" give report.pdf, report_1.pdf and report_2.pdf. Which key
            // keeps the plain name depends on JSONObject key order, which is not guaranteed to be
            // insertion order.
            if (filenameCounts.containsKey(cleanFilename)) {
                int count = filenameCounts.get(cleanFilename);
                filenameCounts.put(cleanFilename, count + 1);
                
                // Add suffix before file extension
                int dotIndex = cleanFilename.lastIndexOf('.');
                // dotIndex > 0 treats a leading-dot name such as .env as having no extension,
                // giving .env_1; a name with no dot such as README gives README_1.
                if (dotIndex > 0) {
                    finalKey = cleanFilename.substring(0, dotIndex) + "_" + count + cleanFilename.substring(dotIndex);
                } else {
                    finalKey = cleanFilename + "_" + count;
                }
            } else {
                filenameCounts.put(cleanFilename, 1);
            }
            
            processedMap.put(finalKey, stratusPath);
        }
        
        return processedMap;
    }

    /**
     * Removes timestamp prefix from filename.
     * Input: "1700000000000_1_report.pdf"
     * Output: "report.pdf"
     *
     * @param filename the timestamped filename
     * @return the filename with timestamp removed
     */
    private String removeTimestampFromFilename(String filename) {
        if (filename == null || filename.isEmpty()) {
            return filename;
        }
        
        // Pattern: {timestamp}_{number}_{rest_of_filename}
        // Find the second underscore and take everything after it
        String[] parts = filename.split("_", 3);
        
        if (parts.length >= 3) {
            // First two parts are timestamps/numbers, third part onwards is the actual filename
            try {
                // Check if first part is a number (timestamp)
                Long.parseLong(parts[0]);
                // Check if second part is a number (sequence)
                Long.parseLong(parts[1]);
                // Return the rest (filename)
                return parts[2];
            } catch (NumberFormatException e) {
                // If parts aren't numbers, return original
                return filename;
            }
        }
        
        // If pattern doesn't match, return original filename
        return filename;
    }
}
