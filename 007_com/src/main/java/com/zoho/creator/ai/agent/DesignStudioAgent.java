/*
 * Extracts UI components and their styles from images by letting the AIAgent base loop call tools
 * from a static registry that every instance passes to its superclass. Each callTool adds the
 * image list, the running preProcessedJSON and the element lists to the tool arguments. It then
 * replaces preProcessedJSON with the tool's returned copy and records a thought/action/observation
 * entry. getUserQuery folds the system prompt and those entries into the next prompt, and
 * processResponse hands back the accumulated preProcessedJSON.
 */
package com.zoho.creator.ai.agent;

import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.agent.AIAgent;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolRegistry;
import com.zoho.llm_interface.bean.AppImage;
import com.zoho.llm_interface.bean.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DesignStudioAgent extends AIAgent{

    @SuppressWarnings("FieldMayBeFinal")
    private String userQuery ;
    @SuppressWarnings("FieldMayBeFinal")
    private String pageName ;
    @SuppressWarnings("FieldMayBeFinal")
    private List<AppImage> imageList ;
    /**
     * Running result shared across tool calls: each successful callTool overwrites it with the
     * tool's output, and it stays null when the one-argument constructor is used.
     */
    private JSONObject preProcessedJSON ;
    private Elements elementArray;
    /**
     * Containers are passed only to GetContainerStyleExtractionTool and primitives only to
     * GetStyleExtractionTool, while the whole object goes to every tool under "elements".
     */
    static class Elements{
        List<JSONObject> containers = new ArrayList<>();
        List<JSONObject> primitives = new ArrayList<>();
    }
    //Format and local store all the structured logs
    private final List<Map<String, String>> ephemeralLogs = new ArrayList<>();

    private List<Map<String, Object>> toolsSchema;

    /**
     * Two placeholders, filled in order with the page name and then the user query.
     */
    private static final String DS_AGENT_PROMPT = """
    You are a Reasoning and Acting Design Studio AI Agent tasked with processing images to extract UI components and their styles into a structured JSON format with parent child heirarchy.

    Instructions:
    - Extract components using GetComponentExtractionTool.
    - For each type inside preProcessedJSON call GetStyleExtractionTool and update its result in it.
    - Log THOUGHT, ACTION, OBSERVATION for each step.
    - Produce final JSON after processing all components and its style.

    Page Name: '%s'
    User Query: %s
    """;

    private static final ToolRegistry TOOL_REGISTRY = new ToolRegistry();

    public DesignStudioAgent(LLMRequest llmrequest) {
        super(llmrequest, TOOL_REGISTRY);
    }

    public DesignStudioAgent(LLMRequest llmrequest, String userQuery, List<AppImage> imageList) {
        super(llmrequest, TOOL_REGISTRY);
        this.userQuery = userQuery;
        this.imageList = imageList;
        this.preProcessedJSON = new JSONObject();
        this.elementArray = new Elements();
    }

    @Override
    protected void preProcessChat(Chat chat) {
        //nothing to do
    }

    @Override
    protected String getSystemPrompt(){
        // REACT_PROMPT gets an empty prompt; every other agent type, ROLE_BASED_CHAT included,
        // gets the same formatted template.
        if(agentType.equals(AIAgent.AIAgentType.REACT_PROMPT)){
            return "";
        }
        else if(agentType.equals(AIAgent.AIAgentType.ROLE_BASED_CHAT)){
            return String.format(DS_AGENT_PROMPT, pageName, userQuery);
        }
        return String.format(DS_AGENT_PROMPT, pageName, userQuery);
    }

    @Override
    protected List<Map<String, Object>> getToolsSchema() {
        // Built once on first request and reused for the life of this agent.
        if(toolsSchema == null){
            toolsSchema = getTools();
        }
        return toolsSchema;
    }

    @Override
    protected String processResponse(String content) {
        JSONObject actions = new JSONObject();
        if (!actions.isEmpty()) {
            JSONObject toolResultJSON = new JSONObject();
            toolResultJSON.put("actions", actions);
            toolResultJSON.put("description", content);
            return toolResultJSON.toString();
        } else {
            // Wraps the latest preProcessedJSON, as left by the last successful tool call, under
            // the key "preProcessedJSON".
            JSONObject toolResultJSON = new JSONObject();
            toolResultJSON.put("preProcessedJSON", preProcessedJSON);
            return toolResultJSON.toString();
        }
    }

    @Override
    protected LLMResponse generateResponse(String systemPrompt, String userMessage) {
        return null;
    }

    @Override
    protected JSONObject callTool(String functionName, JSONObject functionArgs){
        try{
            Tool tool = toolRegistry.getTool(functionName);
            if(tool == null) {
                // An unknown tool name returns {"status":"tool not found"} and leaves the state
                // and the logs untouched.
                return createErrorResponse("tool not found");
            }
			// These keys are written into the caller's functionArgs object itself, so they also
			// appear in the argument string passed to storeLogs.
			functionArgs.put("imageList",imageList);
            functionArgs.put("preProcessedJSON",preProcessedJSON);

            if(functionName.equals("GetContainerStyleExtractionTool")){
                functionArgs.put("containers",elementArray.containers);
            }
            else if(functionName.equals("GetStyleExtractionTool")){
                functionArgs.put("primitives",elementArray.primitives);
            }
            functionArgs.put("elements",elementArray);

            JSONObject result = tool.execute(functionArgs);
            // getJSONObject throws if the result lacks a preProcessedJSON object; the catch then
            // returns an error before the state or the logs change.
            this.preProcessedJSON = result.getJSONObject("preProcessedJSON");
            storeLogs("Called " + functionName, functionName, functionArgs.toString(), result);
            return result;
        } catch (Exception e){
            // Any failure becomes {"status":"exception occurred","message":...}, so callers
            // receive a JSON error instead of an exception.
            return createErrorResponse("exception occurred", e.getMessage());
        }
    }

    private JSONObject createErrorResponse(String status){
        JSONObject error = new JSONObject();
        error.put("status",status);
        return error;
    }

    private JSONObject createErrorResponse(String status, String message){
        JSONObject error = createErrorResponse(status);
        error.put("message", message);
        return error;
    }

    @Override
    protected void storeLogs(String content,String functionName, String functionArgs, JSONObject toolResult) {
        // Map.of rejects null values, so a null thought or action name throws here; the argument
        // string is not kept.
        ephemeralLogs.add(Map.of(
                "thought", content,
                "action", functionName,
                "observation", toolResult.toString()
        ));
    }

    /**
     * Each entry renders as, for example, "THOUGHT: Called GetStyleExtractionTool", "ACTION:
     * GetStyleExtractionTool" and "OBSERVATION: {...}" on separate lines, followed by a blank
     * line; with no entries the result is empty.
     */
    public String getPreviousThoughtObservationLogs() {
        StringBuilder formattedLogs = new StringBuilder();
        for (Map<String, String> log : this.ephemeralLogs) {
            formattedLogs.append("THOUGHT: ").append(log.get("thought")).append("\n")
                    .append("ACTION: ").append(log.get("action")).append("\n")
                    .append("OBSERVATION: ").append(log.get("observation")).append("\n\n");
        }
        return formattedLogs.toString();
    }

    /**
     * Returns the full next-turn prompt: the system prompt, then every logged step, then fixed
     * instructions.
     */
    public String getUserQuery() {
        StringBuilder promptBuilder = new StringBuilder();
        promptBuilder.append(getSystemPrompt());
        promptBuilder.append("\nPrevious reasoning and observations:\n");
        promptBuilder.append(getPreviousThoughtObservationLogs()).append("\n");
        promptBuilder.append("Instructions:\n");
        promptBuilder.append("- Use tools for component extraction, style extraction\n");
        promptBuilder.append("- Maintain logs for reasoning and tool outputs.\n");
        promptBuilder.append("- Return final JSON only when done.");
        return promptBuilder.toString();
    }
}
