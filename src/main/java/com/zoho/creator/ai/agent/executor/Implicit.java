/*
 * Runs an AI skill as a tool-calling loop against an LLM: it adds the user query to the
 * conversation and calls OpenAIConnector.llmQuery with the conversation, the tool definitions and
 * an augmented instruction. processResponse then recursively runs every tool the model asks for,
 * feeds the results back and queries again, until the model answers with plain content. When
 * orchestrator communication is on, a request_from_orchestrator tool is offered to the model, and
 * a call to it pauses the loop. The pause returns a needs_input object whose conversation,
 * formatted_tools, augmented_query and tool_execution_count are exactly what the second
 * constructor takes, and resume later injects the orchestrator's answer. execute, processResponse
 * and resume share their state through instance fields: the growing conversation, the tool counter
 * and the pending pause data.
 */
package com.zoho.creator.ai.agent.executor;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.ai.agent.OpenAIConnector;
import com.zoho.creator.ai.agent.logger.AccessLogMeta;
import com.zoho.creator.ai.agent.logger.AgentLogger;
import com.zoho.creator.ai.agent.logger.ThoughtLogMeta;
import com.zoho.creator.ai.agent.logger.ToolLogMeta;
import com.zoho.creator.ai.agent.meta.AIResponse;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.ai.agent.util.AIAgentUtils;
import com.zoho.creator.ai.agent.util.SystemToolsUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactoryCreator;
import com.zoho.creator.zcapi.v2.crud.CRUDApiFactory;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Implicit implements Executor{
    
    private static final Logger LOGGER = Logger.getLogger(Implicit.class.getName());
    /**
     * Checked at the start of every processResponse call, before the counter is incremented, with
     * a strict greater-than. Each tool round adds one, so after 21 rounds the count is 21 and the
     * next model response throws.
     */
    private static final Integer MAX_TOOL_LIMIT_PER_EXECUTION = 20;
    private static final Integer PER_TOOL_EXECUTION_LIMIT_IN_SECONDS = 60;
    public static final String REQUEST_FROM_ORCHESTRATOR_TOOL = "request_from_orchestrator";
    /**
     * Null for instances built by the orchestrator-resume constructor, in which case execute()
     * skips all work and returns an empty object; such instances are driven through resume
     * instead.
     */
    private String skillQuery;
    private String implicitPlannerTemplate = "Follow these Instructions: %s. Query: %s";
  
    private AISkill meta;
    private BaseContext baseContext;
    /**
     * The constructors replace this initial empty array with the caller's array, and that same
     * object is kept and returned in every result and in the pause payload.
     */
    private JSONArray chatConversation = new JSONArray();
    private AccessLogMeta logMeta;
    /**
     * injectOrchestratorTool appends to this same array, so every later llmQuery call offers the
     * extra tool to the model.
     */
    JSONArray formattedToolsMetaForLLM ;
    public static int type = AIResponse.ResponseType.PLATFORMAI.type;
    /**
     * Carried across pauses through the pause payload and the second constructor, so the cap in
     * processResponse counts tool rounds across the whole paused-and-resumed run.
     */
    private int toolExecutionCount = 0; 
    /**
     * Passed as the third argument to every llmQuery call. An empty or null value means it has not
     * been built yet, which execute() checks before building or falling back to the raw
     * instructions.
     */
    private String augumentedQuery = "";

    private boolean orchestratorEnabled = false;
    /**
     * isPaused, pendingQuestion and pendingToolCallId are set together when the model calls the
     * orchestrator tool, and resume clears all three before it continues.
     */
    private boolean isPaused = false;
    private String pendingQuestion = null;
    private String pendingToolCallId = null;

    /**
     * Entry for a fresh run: the tool list comes from the skill metadata, and the orchestrator
     * tool is only added if enableOrchestratorCommunication is called afterwards.
     */
    protected Implicit(String skillQuery, AISkill meta, BaseContext baseContext, JSONArray chatHistory) {
        this.skillQuery = skillQuery;
        this.meta = meta;
        this.baseContext = baseContext;
        this.logMeta = new AccessLogMeta();
        this.formattedToolsMetaForLLM = meta.getFormattedToolsMetaForLLM();
        this.toolExecutionCount = 0;
        this.chatConversation = chatHistory;
    }

    /**
     * Rebuilds a paused sub-agent from its pause payload. It turns orchestrator mode on without
     * injecting the tool again, because the tools array it receives already holds the tool from
     * the run that paused.
     */
    protected Implicit(AISkill meta, BaseContext baseContext, JSONArray chatConversation, JSONArray formattedToolsMetaForLLM, String augmentedQuery, int toolExecutionCount) {
        this.skillQuery = null;
        this.meta = meta;
        this.baseContext = baseContext;
        this.logMeta = new AccessLogMeta();
        this.formattedToolsMetaForLLM = formattedToolsMetaForLLM;
        this.toolExecutionCount = toolExecutionCount;
        this.chatConversation = chatConversation;
        this.augumentedQuery = augmentedQuery;
        this.orchestratorEnabled = true;
    }

 // ---- Orchestrator Communication ----

    public void enableOrchestratorCommunication() {
        // The guard keeps the orchestrator tool from being appended twice when this is called more
        // than once. It has to run before execute for the model to see the tool.
        if (!this.orchestratorEnabled) {
            this.orchestratorEnabled = true;
            injectOrchestratorTool();
        }
    }

    /**
     * Builds an OpenAI-style function definition with a single required string parameter named
     * question. processResponse reads that parameter back as the pending question.
     */
    private void injectOrchestratorTool() {
        JSONObject orchestratorTool = new JSONObject();
        orchestratorTool.put("type", "function");
        JSONObject func = new JSONObject();
        func.put("name", REQUEST_FROM_ORCHESTRATOR_TOOL);
        func.put("description", "Request data or information from the main orchestrator agent. Use this when you need additional data that is not available in your current context. Describe clearly what data you need.");
        JSONObject params = new JSONObject();
        params.put("type", "object");
        JSONObject properties = new JSONObject();
        JSONObject questionProp = new JSONObject();
        questionProp.put("type", "string");
        questionProp.put("description", "A clear description of the data or information you need from the main agent. Be specific about what context you require.");
        properties.put("question", questionProp);
        params.put("properties", properties);
        params.put("required", new JSONArray().put("question"));
        func.put("parameters", params);
        orchestratorTool.put("function", func);
        this.formattedToolsMetaForLLM.put(orchestratorTool);
    }
    
    @Override
    public JSONObject execute(Long recID) throws Exception {
        JSONObject additionalInfo=meta.getSkillAdditionalInfo();
        Long formID = null;
        Long appID = null;
        if(additionalInfo != null && additionalInfo.length()>0){
            if(additionalInfo.has("compID")) formID = Long.parseLong(additionalInfo.getString("compID"));
            if(additionalInfo.has("appID")) appID = Long.parseLong(additionalInfo.getString("appID"));
        }
        JSONObject records=getRecord(formID, appID, recID);
        augumentedQuery = AIAgentUtils.getAugumentedQueryFromRecord(meta.getInstructions(), meta.getAISkillLinkName(), records, appID, formID);
        return execute();
    }

    /**
     * Scans the form's views for view type 1. For example, with views of types [2, 1], the id of
     * the second view is returned. If no view matches, the form id itself is returned as the view
     * id.
     */
    public static Long getAutoViewId(Long compId,Long applicationID) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationID);
        ZCForm form = app.getForm(compId);
        List<AppCreator_Views> views = form.getViews();
        for(AppCreator_Views view : views){
            // view type 1 is the form's auto-generated report
            if(view != null && view.getViewType().intValue() == 1){
                LOGGER.log(Level.INFO, "Auto View ID for Form ID {0} in Application ID {1} is {2}", new Object[]{compId, applicationID, view.getViewId()});
                return view.getViewId();
            }
        }
        LOGGER.log(Level.INFO, "Auto View ID for Form ID {0} in Application ID {1} - Not found.", new Object[]{compId, applicationID});
        return compId; 
    }
    
    /**
     * Reads a single record through the CRUD get-by-cursor API, filtered by its ID on the form's
     * auto report. It returns an empty object when there is no data, the data has an unexpected
     * type, or an APIV2Exception occurs; other exceptions propagate to the caller.
     */
    private JSONObject getRecord(Long formID, Long appID, Long recID) throws Exception {
        JSONObject record = new JSONObject();

        ApiContext apiContext = API.getNewApiContext();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
        Long viewID=getAutoViewId(formID, appID);
        String linkName = app.getView(viewID).getViewLinkName();
        apiContext.put("app_link_name", app.getApplicationLinkName());
        apiContext.put("view_link_name", linkName );
        apiContext.put("type", "json");
        apiContext.put("max_records", 200);
        apiContext.put("field_config", "all");
        apiContext.put("criteria", "ID == " + recID);
        // Points the current thread's authorization variables at this application before the API
        // call, but only when such variables are set.
        if (AuthUtil.variables.get() != null) {
            AuthUtil.variables.get().getApplication().setAppId(app.getApplicationId());
        }

        try {
            API getRecordsByCursor = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD).getApiInstance(CRUDApiFactory.CRUDApiType.GET_BY_CURSOR, apiContext);
            Map<String, Object> dataResponse = (Map<String, Object>) getRecordsByCursor.process();
            Object data = dataResponse.get("data");
            LOGGER.log(Level.SEVERE, "Record Cursor Data: {0}", data);
            // The response data may be an array, in which case only the first element is used, or
            // a single object that is used as is.
            if (data instanceof JSONArray) {
                JSONArray dataArray = (JSONArray) data;
                if ( dataArray.length() > 0) {
                    record = dataArray.getJSONObject(0);
                } else {
                    LOGGER.log(Level.SEVERE, "No records found for the given criteria.");
                    return record;
                }
            } else if (data instanceof JSONObject) {
                record = (JSONObject) data;
            } else {
                LOGGER.log(Level.SEVERE, "Unexpected data type received: {0}", data == null ? null : data.getClass().getName());
                return record;
            }
            LOGGER.log(Level.SEVERE, "Record Cursor Data: {0}", data);
        } catch (APIV2Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while fetching record for implicit skill execution: {0}", ex.getMessage());
        }

        return record;
    }


    @Override
    public JSONObject execute() throws Exception {
        AgentLogger agentLogger = new AgentLogger();
        String openAIresponse = "";

        JSONObject resObj = new JSONObject();

        if(skillQuery != null) {
            ExecutorUtils.addMessage(chatConversation, "user",  getImplicitPlanner(meta.getInstructions(), skillQuery), type);
            LOGGER.log(Level.SEVERE, "AGENT Message: Query : {0} chatConversation :{1} formattedToolsMetaForLLM: {2}", new Object[]{skillQuery, chatConversation, formattedToolsMetaForLLM});

            logMeta.setSkillID(meta.getAISkillLinkName());
            logMeta.setParams(skillQuery);

            // Same parsing as execute(Long): a missing key or missing additional info gives null,
            // and a non-numeric string throws.
            Long appID = meta.getSkillAdditionalInfo() != null ? meta.getSkillAdditionalInfo().has("appID") ? Long.parseLong(meta.getSkillAdditionalInfo().getString("appID")) : null : null;
            Long formID = meta.getSkillAdditionalInfo() != null ? meta.getSkillAdditionalInfo().has("compID") ? Long.parseLong(meta.getSkillAdditionalInfo().getString("compID")) : null : null;
            String instruction = meta.getInstructions();
            // With advanced setup enabled and both ids known, the augmented query is built from an
            // empty record, but only if execute(Long) has not already built one from a real
            // record.
            if(BusinessUtil.isAISkillAdvancedSetupEnabled() && appID != null && formID != null && (augumentedQuery == null || augumentedQuery.isEmpty())){
                augumentedQuery = AIAgentUtils.getAugumentedQueryFromRecord(meta.getInstructions(), meta.getAISkillLinkName(), new JSONObject(), appID, formID);
            }
            // When no augmentation applies, the skill's raw instructions become the text sent
            // alongside the conversation.
            if(augumentedQuery == null || augumentedQuery.isEmpty()) augumentedQuery = instruction;
            openAIresponse = OpenAIConnector.llmQuery(chatConversation, formattedToolsMetaForLLM, augumentedQuery);

            // May run many tool rounds and LLM calls through recursion before it returns. If it
            // stopped for the orchestrator, it returns an empty string and isPaused is set.
            openAIresponse = processResponse(openAIresponse);

            // On a pause the access log is not written here; resume writes it once the run
            // completes.
            if (isPaused) {
                LOGGER.log(Level.INFO, "Skill {0} paused - requesting data from orchestrator: {1}",
                        new Object[]{meta.getAISkillLinkName(), pendingQuestion});
                resObj.put("needs_input", true);
                resObj.put("question", pendingQuestion);
                resObj.put("pending_tool_call_id", pendingToolCallId);
                resObj.put("conversation", chatConversation);
                resObj.put("formatted_tools", formattedToolsMetaForLLM);
                resObj.put("augmented_query", augumentedQuery);
                resObj.put("tool_execution_count", toolExecutionCount);
                return resObj;
            }

            agentLogger.logAccess(logMeta);
            resObj.put("ai_response", openAIresponse);
            resObj.put("log_meta", logMeta.toJSON());
            resObj.put("conversation_history", chatConversation);
            LOGGER.log(Level.SEVERE, "AGENT Message: OpenAI Response : {0}", openAIresponse);
        }
        return resObj;
    }
    
    /**
     * Handles one model response per call. If the response has tool calls, it records the
     * assistant message, runs each tool, appends one tool-results message, queries the model again
     * and recurses on the reply. With no tool calls it returns the content. Each level adds its
     * thought log only after the deeper call returns, so later rounds are logged before earlier
     * ones.
     */
    private String processResponse(String responseMessage) throws Exception {
        String response = "";
        Object toolResult = "";
        ThoughtLogMeta thoughtLogMeta = new ThoughtLogMeta();
        thoughtLogMeta.setQuery(skillQuery);
        AIResponse reponseInstance = AIResponse.getInstance(responseMessage, type);

        if(toolExecutionCount > MAX_TOOL_LIMIT_PER_EXECUTION) {
            throw new Exception("Tool Execution Limit Reached for this Request!");
        }

        if(!reponseInstance.getToolCalls().isEmpty()) {
            // Incremented once per response that has tool calls, not once per tool, so a response
            // with three tool calls counts as one round.
            toolExecutionCount++;
            ExecutorUtils.appendMessage(chatConversation, reponseInstance.getMessage());

            thoughtLogMeta.setAction(reponseInstance.getToolCalls().toString());
            thoughtLogMeta.setThought(reponseInstance.getThought());
            List<AIResponse.AIToolCall> toolCall = reponseInstance.getToolCalls();
            JSONArray array = new JSONArray();
            for(AIResponse.AIToolCall tool : toolCall) {
                String toolName = tool.getToolName();

                // ---- Orchestrator Communication: Pause for data requests ----
                if (orchestratorEnabled && REQUEST_FROM_ORCHESTRATOR_TOOL.equals(toolName)) {
                    Map<String, Object> orchParams = tool.getArguments();
                    // Falls back to a generic question when the model sent no arguments or no
                    // question key.
                    this.pendingQuestion = orchParams != null ? (String) orchParams.getOrDefault("question", "Need additional data") : "Need additional data";
                    this.pendingToolCallId = tool.getToolcallID();
                    this.isPaused = true;
                    if (array.length() > 0) {
                        JSONObject partialMessage = new JSONObject();
                        partialMessage.put("role", "tool");
                        partialMessage.put("tool_results", array);
                        ExecutorUtils.appendMessage(chatConversation, partialMessage);
                    }
                    LOGGER.log(Level.INFO, "Sub-agent requesting from orchestrator: {0}", pendingQuestion);
                    return "";
                }

                Long executionTime = System.currentTimeMillis();
                String toolDisplayName = "";

                Map<String, Object> paramsMap = tool.getArguments();

                // Default tools run first, and their metadata is looked up only to log the call.
                // The logging is wrapped in a try-catch, so a lookup failure there is logged but
                // leaves toolResult and the conversation unchanged.
                if(AITool.isDefaultTool(toolName)) {
                    String processedToolName = AITool.getFormattedDefaultToolName(toolName);
                    toolResult = SystemToolsUtil.executeDefaultTool(processedToolName, paramsMap);
                    try {
                        JSONObject systemMeta = AITool.getSystemToolMetaByToolName(processedToolName);
                        toolDisplayName = AITool.getDefaultToolDisplayName(toolName);
                        // Logging to the associated skill tool happens only when isHidden is
                        // present and false; otherwise the tool still runs and its result is still
                        // returned.
                        if (systemMeta.has("isHidden") && !systemMeta.getBoolean("isHidden")) {
                            Integer systemToolID = systemMeta.getInt("systemToolID"); 
                            Boolean isFormBased = systemMeta.has("isFormBased") ? systemMeta.getBoolean("isFormBased") : false;
                            String appLinkName = paramsMap.containsKey("appLinkName") ? (String)paramsMap.get("appLinkName") : null;
                            if(appLinkName == null) {
                                LOGGER.log(Level.SEVERE, "appLinkName is not present for the tool: {0}", processedToolName);
                            }
                            ZCApplication application = null;
                            // An all-digit appLinkName is treated as a numeric application id, and
                            // anything else is looked up as a link name.
                            if(appLinkName != null && appLinkName.matches("\\d+")) {
                                application = MetaManagerBeanImpl.getInstance().getApplication(Long.parseLong(appLinkName));
                            } else {
                                application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                            }
                            Long compID = null;
                            // Form-based tools resolve the component id from formLinkName, and the
                            // others from reportLinkName on the same application.
                            if(isFormBased) {
                                String formLinkName = paramsMap.containsKey("formLinkName") ? (String)paramsMap.get("formLinkName") : null;
                                if(formLinkName == null) {
                                    LOGGER.log(Level.SEVERE, "Form link name is not present for the tool: {0}", processedToolName);
                                }
                                ZCForm form = application.getForm(formLinkName);
                                compID = form.getFormId();
                            } else {
                                String reportLinkName = paramsMap.containsKey("reportLinkName") ? (String)paramsMap.get("reportLinkName") : null;
                                if(reportLinkName == null) {
                                    LOGGER.log(Level.SEVERE, "Report link name is not present for the tool: {0}", processedToolName);
                                }
                                ZCView view = application.getView(reportLinkName);
                                compID = view.getViewId();
                            }
                            AITool defaulttool = AIAgentUtils.getAssociatedAITool(this.meta.getAISkillId(), application.getApplicationId(), compID, systemToolID, isFormBased);
                            if (defaulttool != null) {
                                AIAgentUtils.logSytemToolResponse(defaulttool, toolResult.toString(), paramsMap, (System.currentTimeMillis() - executionTime));
                            }
                        }
                    } catch(Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception while logging default tool: {0}", e.getMessage());
                    }
                } else {
                    // The model-facing tool name is mapped back to a numeric tool id, and
                    // Long.parseLong throws if that mapping is not numeric.
                    Long actualToolIdentifier = Long.parseLong(AITool.getReverseFormattedToolName(toolName));
                    AITool toolInstance = AgentRepo.getInstance().findToolById(actualToolIdentifier);
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    Long appId = toolInstance.getApplicationId();
                    Long compId = toolInstance.getComponentId();
                    ZCApplication app = mmb.getApplication(appId);
                    // The application and component link names are taken from the stored tool
                    // definition and written into the arguments, replacing any values the model
                    // sent. System tool id 1 gets a formLinkName, ids 2 and 3 get a
                    // reportLinkName, and any other id gets neither.
                    paramsMap.put("appLinkName", app.getApplicationLinkName());
                    int action = toolInstance.getSystemToolID();
                    if (action == 1) {
                        ZCForm form = app.getForm(compId);
                        paramsMap.put("formLinkName", form.getFormLinkName());
                    } else if (action == 2 || action == 3) {
                        ZCView view = app.getView(compId);
                        paramsMap.put("reportLinkName", view.getViewLinkName());
                    }
                    toolDisplayName = toolInstance.getToolDisplayName();
                    toolResult = toolInstance.executeTool(this.baseContext, paramsMap);
                    if (toolInstance.getType().equals(AITool.Type.SYSTEM.value)) {
                        AIAgentUtils.logSytemToolResponse(toolInstance, toolResult.toString(), paramsMap, (System.currentTimeMillis() - executionTime));
                    }
                }

                ToolLogMeta toolLogMeta = new ToolLogMeta();
                toolLogMeta.setToolName(toolDisplayName);
                toolLogMeta.setParameters(paramsMap.toString());
                // Converts elapsed milliseconds to whole seconds by integer division, so 1999 ms
                // becomes 1. The logSytemToolResponse calls above receive milliseconds instead.
                executionTime = (System.currentTimeMillis() - executionTime) / 1000;
                toolLogMeta.setToolExecutionTime(executionTime);
                toolLogMeta.setToolResponse(toolResult.toString());
                thoughtLogMeta.addToolLog(toolLogMeta);
                // A tool call without an id is still executed and logged, but its result is not
                // sent back to the model.
                if(tool.getToolcallID() != null){
                    JSONObject toolCallResult = new JSONObject();
                    toolCallResult.put("id", tool.getToolcallID());
                    toolCallResult.put("content", toolResult.toString());
                    toolCallResult.put("type", "function");
                    array.put(toolCallResult);
                }
            }

            // All tool results from this response go back to the model in one message, followed by
            // a new model call whose reply is handled recursively.
            JSONObject message = new JSONObject();
            message.put("role", "tool");
            message.put("tool_results", array);
            ExecutorUtils.appendMessage(chatConversation, message);
            String afterToolCallResponseMessage = OpenAIConnector.llmQuery(chatConversation, formattedToolsMetaForLLM, augumentedQuery);
            response = processResponse(afterToolCallResponseMessage);
        } else {
            // Base case of the recursion: the model answered without tools, so its content is the
            // final answer of this level.
            response = reponseInstance.getContent();
            thoughtLogMeta.setAnswer(response);
        }
        LOGGER.log(Level.SEVERE, "AGENT Message: response : {0}", response);
        logMeta.addThoughtLog(thoughtLogMeta);
        return response;
    }

    // ---- Orchestrator Communication: Resume ----

    /**
     * Called by the orchestrator to resume this sub-agent after it paused
     * for data. Injects the answer as a tool result and re-enters the planning loop.
     * @param answer the data/answer provided by the orchestrator
     * @param toolCallId the tool call ID that originated the pause
     * @return JSONObject with keys: ai_response, conversation_history (or more pause info)
     */
    public JSONObject resume(String answer, String toolCallId) throws Exception {
        // The pause state is cleared first, so isPaused after processResponse shows only whether
        // this resumed run paused again.
        this.isPaused = false;
        this.pendingQuestion = null;
        this.pendingToolCallId = null;

        // The answer is added as a tool message under the id of the paused
        // request_from_orchestrator call, so the model receives it as that tool's result.
        ExecutorUtils.addMessage(chatConversation, "tool", answer, toolCallId, type);
        String afterResumeResponse = OpenAIConnector.llmQuery(chatConversation, formattedToolsMetaForLLM, augumentedQuery);
        String processedResponse = processResponse(afterResumeResponse);

        JSONObject resObj = new JSONObject();
        if (isPaused) {
            LOGGER.log(Level.INFO, "Skill {0} paused again after resume - requesting: {1}",
                    new Object[]{meta.getAISkillLinkName(), pendingQuestion});
            resObj.put("needs_input", true);
            resObj.put("question", pendingQuestion);
            resObj.put("pending_tool_call_id", pendingToolCallId);
            resObj.put("conversation", chatConversation);
            resObj.put("formatted_tools", formattedToolsMetaForLLM);
            resObj.put("augmented_query", augumentedQuery);
            resObj.put("tool_execution_count", toolExecutionCount);
        } else {
            logMeta.setSkillID(meta.getAISkillLinkName());
            new AgentLogger().logAccess(logMeta);
            resObj.put("ai_response", processedResponse);
            resObj.put("conversation_history", chatConversation);
        }
        return resObj;
    }

    // ---- Orchestrator Communication: State Accessors ----

    public boolean isPaused() { return isPaused; }
    public String getPendingQuestion() { return pendingQuestion; }
    public String getPendingToolCallId() { return pendingToolCallId; }
    /**
     * These accessors return the live fields rather than copies, so changes made through them
     * affect later llmQuery calls on this instance.
     */
    public JSONArray getChatConversation() { return chatConversation; }
    public JSONArray getFormattedToolsMetaForLLM() { return formattedToolsMetaForLLM; }
    public String getAugumentedQuery() { return augumentedQuery; }
    public int getToolExecutionCount() { return toolExecutionCount; }
    public AISkill getMeta() { return meta; }
    public BaseContext getBaseContext() { return baseContext; }

    /**
     * Returns the query unchanged as the user message text. The skill instructions reach the model
     * through the augmented query passed to llmQuery.
     */
    public String getImplicitPlanner(String instruction, String query) {
        return query;
    }
    
}
