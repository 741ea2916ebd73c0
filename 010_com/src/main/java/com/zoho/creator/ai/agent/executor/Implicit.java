/*
 * Runs one AI skill request against a language model and lets the model call tools until it gives
 * a text answer. execute(recID) first fetches one record through the CRUD cursor API and builds an
 * augmented instruction from it. execute() then adds the user query to the conversation and calls
 * OpenAIConnector. processResponse runs each requested tool (default tools through
 * SystemToolsUtil, others looked up in AgentRepo), appends the results and queries again
 * recursively. The instance holds the conversation, the tool-round counter, the augmented
 * instruction and the access log, and all of these persist across those calls.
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

/**
 * The tool-round counter is only set in the constructor, so any later execute call on the same
 * instance uses whatever budget is left.
 */
public class Implicit implements Executor{

    private static final Logger LOGGER = Logger.getLogger(Implicit.class.getName());


    /**
     * This is compared in processResponse against the number of model responses that asked for
     * tools, not against individual calls: a round with three tool calls adds one, and with 20 the
     * twenty-first such round throws.
     */
    private static final Integer MAX_TOOL_LIMIT_PER_EXECUTION           = 20; // Max tool calls allowed per execution for recursive calls
    private static final Integer PER_TOOL_EXECUTION_LIMIT_IN_SECONDS    = 60; // Max time allowed for a tool to execute in seconds

    private String skillQuery;
    private AISkill meta;
    private BaseContext baseContext;
    /**
     * The constructor replaces this empty array with the caller's chatHistory; that same array
     * gets messages appended and is returned as conversation_history.
     */
    private JSONArray chatConversation = new JSONArray();
    private AccessLogMeta logMeta;
    /**
     * Sent unchanged with every llmQuery call, including each re-query after tool results.
     */
    JSONArray formattedToolsMetaForLLM;
    /**
     * Response type passed both when parsing model output with AIResponse and when building
     * messages with ExecutorUtils.
     */
    public static int type = AIResponse.ResponseType.PLATFORMAI.type;
    private int toolExecutionCount = 0; // To track the number of tool executions
    /**
     * Sent as the instruction on every model call; execute(recID) fills it from a record,
     * execute() may build it from advanced setup, and otherwise it falls back to the raw
     * instructions.
     */
    private String augumentedQuery = "";



    /**
     * chatHistory is stored by reference, not copied, so later appends go into the caller's array.
     */
    protected Implicit(String skillQuery,AISkill meta, BaseContext baseContext,JSONArray chatHistory){
        
        this.skillQuery = skillQuery;
        this.meta = meta;
        this.baseContext = baseContext;
        this.logMeta = new AccessLogMeta();
        this.formattedToolsMetaForLLM = meta.getFormattedToolsMetaForLLM();
        this.toolExecutionCount = 0; // Initialize tool execution count
        this.chatConversation = chatHistory;
    }

    @Override
    public JSONObject execute(Long recID) throws Exception {

        JSONObject additionalInfo = meta.getSkillAdditionalInfo();
        Long formID = null;
        Long appID = null;

        if (additionalInfo != null && additionalInfo.length() > 0) {
            if (additionalInfo.has("compID")) {
                formID = Long.parseLong(additionalInfo.getString("compID"));
            }
            if (additionalInfo.has("appID")) {
                appID = Long.parseLong(additionalInfo.getString("appID"));
            }
        }

        // May be an empty JSONObject when the lookup finds nothing, returns an unexpected type or
        // fails with APIV2Exception.
        JSONObject records = getRecord(formID, appID, recID);

        this.augumentedQuery = AIAgentUtils.getAugumentedQueryFromRecord(meta.getInstructions(), meta.getAISkillLinkName(), records, appID, formID);

        // Because augumentedQuery is now non-empty unless the util returned empty, execute() skips
        // its own advanced-setup rebuild.
        return execute();
    }

    /**
     * Returns the ID of the first view of the form whose view type is 1; e.g. views of types [2,
     * 1] give the second view's ID. With no match it returns compId itself, which getRecord then
     * passes to app.getView as a view ID.
     */
    public static Long getAutoViewId(Long compId ,Long applicationID) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationID);
        ZCForm form = app.getForm(compId);
        List<AppCreator_Views> views = form.getViews();
        for (AppCreator_Views view : views) {
            if (view != null && view.getViewType().intValue() == 1) {
                LOGGER.log(Level.INFO, "Auto View ID for Form ID {0} in Application ID {1} is {2}", new Object[]{compId, applicationID, view.getViewId()});
                return view.getViewId();
            }
        }
        LOGGER.log(Level.INFO, "Auto View ID for Form ID {0} in Application ID {1} - Not found.", new Object[]{compId, applicationID});
        return compId;
    }

    /**
     * Queries the form's type-1 view for one record by ID and returns the first row, an object
     * response as is, or an empty object.
     */
    private JSONObject getRecord(Long formID,Long appID,Long recID) throws Exception{

        JSONObject record = new JSONObject();

        // A fresh context per call, so parameters from one fetch cannot leak into another.
        ApiContext apiContext = API.getNewApiContext();

        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);

        Long viewID = getAutoViewId(formID, appID);
        String linkName = app.getView(viewID).getViewLinkName();

        apiContext.put("app_link_name",app.getApplicationLinkName());
        apiContext.put("view_link_name",linkName);
        apiContext.put("type", "json");
        apiContext.put("max_records", 200);
        apiContext.put("field_config", "all");
        // For recID 42 this sends the criteria "ID == 42"; a null recID produces "ID == null".
        apiContext.put("criteria", "ID == "+ recID);
        // When an auth variables holder exists, its application ID is pointed at this app before
        // the API call runs.
        if (AuthUtil.variables.get() != null){
            AuthUtil.variables.get().getApplication().setAppId(app.getApplicationId());
            
        }

        try{
            API getRecordsByCursor = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD).getApiInstance(CRUDApiFactory.CRUDApiType.GET_BY_CURSOR, apiContext);
            // process() is cast to a map, and its "data" entry may be a JSONArray, a JSONObject or
            // something else, handled below.
            Map<String, Object> dataResponse = (Map<String, Object>) getRecordsByCursor.process();
            Object data = dataResponse.get("data");
            LOGGER.log(Level.SEVERE, "Record Cursor Data: {0}", data);

            if (data instanceof JSONArray) {
                JSONArray dataArray = (JSONArray) data;
                if (dataArray.length() > 0) {
                    // Only the first row is kept even though up to 200 may be returned.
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

        }catch (APIV2Exception ex){
            // Only APIV2Exception is swallowed here; any other exception from the API call
            // propagates to execute(recID).
            LOGGER.log(Level.SEVERE, "Error while fetching record for implicit skill execution: {0}", ex.getMessage());
        }

        
        return record;


    }

    @Override
    public JSONObject execute() throws Exception {


        AgentLogger agentLogger = new AgentLogger();

        String openAIresponse = "";

        JSONObject resObj = new JSONObject();

        if (this.skillQuery != null) {
            // The user message is the query as returned by getImplicitPlanner, which currently
            // ignores the instruction.
            ExecutorUtils.addMessage(chatConversation, "user", getImplicitPlanner(this.meta.getInstructions(),this.skillQuery) ,type);
            LOGGER.log(Level.SEVERE, "AGENT Message: Query : {0} chatConversation :{1} formattedToolsMetaForLLM: {2}", new Object[]{this.skillQuery, this.chatConversation, this.formattedToolsMetaForLLM});

            logMeta.setSkillID(this.meta.getAISkillLinkName());
            logMeta.setParams(this.skillQuery);

            // Same parsing as in execute(recID): a missing key or missing additional info gives
            // null, and a non-numeric string throws.
            Long appID = this.meta.getSkillAdditionalInfo() != null 
                    ? (this.meta.getSkillAdditionalInfo().has("appID") 
                    ? Long.valueOf(Long.parseLong(this.meta.getSkillAdditionalInfo().getString("appID"))) 
                    : null) 
                    : null;

            Long formID = this.meta.getSkillAdditionalInfo() != null 
                    ? (this.meta.getSkillAdditionalInfo().has("compID") 
                    ? Long.valueOf(Long.parseLong(this.meta.getSkillAdditionalInfo().getString("compID"))) 
                    : null) 
                    : null;

            String instruction = this.meta.getInstructions();

            // Builds the augmented instruction from an empty record only when advanced setup is
            // on, both IDs are known and execute(recID) has not already set it.
            if(BusinessUtil.isAISkillAdvancedSetupEnabled() && appID != null && formID != null && (this.augumentedQuery == null || this.augumentedQuery.isEmpty())){
                this.augumentedQuery = AIAgentUtils.getAugumentedQueryFromRecord(this.meta.getInstructions(), this.meta.getAISkillLinkName(), new JSONObject(), appID, formID);
            }

            if(this.augumentedQuery == null || this.augumentedQuery.isEmpty()){
                this.augumentedQuery = instruction;
            }
            
            // The first model call; processResponse makes any further calls needed for tool
            // rounds.
            openAIresponse = OpenAIConnector.llmQuery(this.chatConversation,this.formattedToolsMetaForLLM,augumentedQuery);

            openAIresponse = processResponse(openAIresponse);
            // Logged only after processResponse has fully returned, so logMeta already holds the
            // thought logs of every round.
            agentLogger.logAccess(logMeta);
            resObj.put("ai_response", openAIresponse);
            resObj.put("log_meta", logMeta.toJSON());
            resObj.put("conversation_history", this.chatConversation);
            LOGGER.log(Level.SEVERE, "AGENT Message: OpenAI Response : {0}", openAIresponse);
        }
        return resObj;
    }

    /**
     * Processes the response from the OpenAI API.
     * If it's a tool call, it executes the tool and sends the result back to OpenAI.
     * Otherwise, it returns the textual content.
     *
     * @param responseMessage The response from OpenAI.
     * @return The final textual response.
     * @throws Exception if an API or processing error occurs.
     */
    private String processResponse(String responseMessage) throws Exception {

        String response         = "";
        Object toolResult          = "";
    
        ThoughtLogMeta thoughtLogMeta = new ThoughtLogMeta();
        ToolLogMeta toolLogMeta;
        thoughtLogMeta.setQuery(this.skillQuery);
        
        final AIResponse reponseInstance  = AIResponse.getInstance(responseMessage,type);

        // Tool calls requested by the model
        if (!reponseInstance.getToolCalls().isEmpty()) {

            // Only rounds with tool calls are limited; a text-only response is always accepted.
            if (this.toolExecutionCount >= MAX_TOOL_LIMIT_PER_EXECUTION) {
                throw new Exception("Tool Execution Limit Reached for this Request!");
            }
            
            this.toolExecutionCount++; // Increment the tool execution count

            // The assistant message carrying the tool calls must precede the tool results, because
            // each "tool" message refers to a call ID from that message.
            ExecutorUtils.appendMessage(chatConversation,reponseInstance.getMessage());

            thoughtLogMeta.setAction(reponseInstance.getToolCalls().toString());
            thoughtLogMeta.setThought(reponseInstance.getThought());

            List<AIResponse.AIToolCall> toolCall = reponseInstance.getToolCalls();

            for (AIResponse.AIToolCall tool : toolCall) {

                final String toolName = tool.getToolName();
                // Holds the start time in milliseconds; it is turned into a duration for the
                // system-tool log and later reused as the seconds value.
                Long executionTime = System.currentTimeMillis();
                String toolDisplayName = "";
                final Map<String, Object> paramsMap = tool.getArguments();

                if (AITool.isDefaultTool(toolName)) {

                    final String processedToolName = AITool.getFormattedDefaultToolName(toolName);

                    // The default tool runs before the logging block, so a logging failure below
                    // cannot undo or block its result.
                    toolResult = SystemToolsUtil.executeDefaultTool(processedToolName, paramsMap);

                    // Every exception in this logging block is caught and logged, so a bad link
                    // name or missing form only skips the log and the round continues.
                    try {
                        // Log the default tool response against its associated tool, unless the tool is hidden
                        org.json.JSONObject systemMeta = AITool.getSystemToolMetaByToolName(processedToolName);
                        
                        toolDisplayName = AITool.getDefaultToolDisplayName(toolName);
                        
                        // Logs only when isHidden is present and false; a meta without isHidden is
                        // not logged at all.
                        if (systemMeta.has("isHidden") && !systemMeta.getBoolean("isHidden")) {
                            Integer systemToolID = systemMeta.getInt("systemToolID");
                            Boolean isFormBased = systemMeta.has("isFormBased") ? systemMeta.getBoolean("isFormBased") : false;

                            String appLinkName = paramsMap.containsKey("appLinkName") ? (String) paramsMap.get("appLinkName") : null;
                            if (appLinkName == null) {
                                LOGGER.log(Level.SEVERE, "appLinkName is not present for the tool: {0}", processedToolName);
                            }

                            ZCApplication application;
                            // An all-digit appLinkName such as "12345" is treated as an
                            // application ID; anything else, including null, is looked up as a
                            // link name.
                            if (appLinkName != null && appLinkName.matches("\\d+")) {
                                application = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(appLinkName)));
                            } else {
                                application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                            }
                            Long compID = null;
                            // Form-based tools resolve the form ID from formLinkName; the others
                            // resolve a report ID from reportLinkName.
                            if (isFormBased) {
                                String formLinkName = paramsMap.containsKey("formLinkName") ? (String) paramsMap.get("formLinkName") : null;
                                if (formLinkName == null) {
                                    LOGGER.log(Level.SEVERE, "Form link name is not present for the tool: {0}", processedToolName);
                                }
                                ZCForm form = application.getForm(formLinkName);
                                compID = form.getFormId();
                            } else {
                                String reportLinkName = paramsMap.containsKey("reportLinkName") ? (String) paramsMap.get("reportLinkName") : null;
                                if (reportLinkName == null) {
                                    LOGGER.log(Level.SEVERE, "Report link name is not present for the tool: {0}", processedToolName);
                                }
                                ZCView view = application.getView(reportLinkName);
                                compID = view.getViewId();
                            }
                            
                            AITool defaulttool = AIAgentUtils.getAssociatedAITool(meta.getAISkillId(), application.getApplicationId(), compID, systemToolID, isFormBased);
                            
                            // Here the duration is passed in milliseconds, unlike the seconds
                            // value in the ToolLogMeta below.
                            AIAgentUtils.logSytemToolResponse(defaulttool, toolResult.toString(), paramsMap, System.currentTimeMillis() - executionTime);
                        }

                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception while logging default tool: {0}", e.getMessage());
                    }

                } else {

                    // Non-default tool names decode to a numeric tool ID; a non-numeric result
                    // throws out of processResponse, since this branch has no catch.
                    final Long actualToolIdentifier = Long.parseLong(AITool.getReverseFormattedToolName(toolName));
                    final AITool toolInstance = AgentRepo.getInstance().findToolById(actualToolIdentifier);

                    MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
                    
                    final Long appId = toolInstance.getApplicationId();
                    final Long compId = toolInstance.getComponentId();

                    ZCApplication app = mmb.getApplication(appId);
                    // Overwrites any appLinkName the model supplied with the tool's own
                    // application.
                    paramsMap.put("appLinkName", app.getApplicationLinkName());

                    // Only actions 1, 2 and 3 add a link name; any other system tool ID leaves
                    // paramsMap with appLinkName alone.
                    final int action = toolInstance.getSystemToolID();

                    // Form based tools get the form link name, report based tools the report link name
                    if(action == 1){
                        ZCForm form = app.getForm(compId);
                        paramsMap.put("formLinkName", form.getFormLinkName());
                    }
                    else if(action == 2 || action == 3){

                        ZCView view = app.getView(compId);
                        paramsMap.put("reportLinkName", view.getViewLinkName());
                        
                    }

                    toolDisplayName = toolInstance.getToolDisplayName();

                    toolResult = toolInstance.executeTool(this.baseContext,paramsMap);

                    // Only SYSTEM-type tools get the extra response log; every tool still gets a
                    // ToolLogMeta below.
                    if(toolInstance.getType().equals(AITool.Type.SYSTEM.value)){
                        AIAgentUtils.logSytemToolResponse(toolInstance, toolResult.toString(), paramsMap, System.currentTimeMillis() - executionTime);
                    }
                }

                toolLogMeta = new ToolLogMeta();
                toolLogMeta.setToolName(toolDisplayName);
                toolLogMeta.setParameters(paramsMap.toString());
                // Integer division truncates: 1500 ms becomes 1 second and anything under 1000 ms
                // becomes 0.
                executionTime = (System.currentTimeMillis() - executionTime) / 1000; // Convert to seconds

                toolLogMeta.setToolExecutionTime(executionTime);
                toolLogMeta.setToolResponse(toolResult.toString());
                thoughtLogMeta.addToolLog(toolLogMeta);
                
                // The result is tied to its call through the tool call ID so the model can match
                // each answer to its request.
                ExecutorUtils.addMessage(chatConversation, "tool", toolResult.toString(),tool.getToolcallID(),type);
                
            }
            // Re-queries with the extended conversation; the recursion ends on a text-only
            // response or by the tool limit exception.
            String afterToolCallResponseMessage = OpenAIConnector.llmQuery(this.chatConversation,this.formattedToolsMetaForLLM,augumentedQuery) ;
            response = processResponse(afterToolCallResponseMessage);

        }else{
            // A response with no tool calls ends the recursion, and its content becomes the final
            // answer.
            response = reponseInstance.getContent();
            thoughtLogMeta.setAnswer(response);
        }

        LOGGER.log(Level.SEVERE, "AGENT Message: response : {0}", response);

        logMeta.addThoughtLog(thoughtLogMeta);
        return response;
    }

    /**
     * Returns the query unchanged, so the instruction argument has no effect on the user message.
     */
    public String getImplicitPlanner(String instruction, String query){
        return query;
    }

    private String implicitPlannerTemplate = "Follow these Instructions: %s. Query: %s";
}
