/*
 * Drives an LLM agent that rewrites the text of a portal page template. A static registry holds
 * the get-content and set-content tools, and addInputOutputTools adds the user-response and
 * final-answer tools to whichever registry the instance holds. Every tool call passes through
 * callTool, which injects the page name and content JSON. A user-response request, a final answer
 * or a set-content run each end the agent loop by setting breakLoopAndReturnResponse and
 * finalResponse. storeLogs records each step in an instance list that processResponse, callTool
 * and getPreviousThoughtObservationLogs read back.
 */
package com.zoho.creator.ai.agent;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.designstudio.modules.portal.integration.aiservice.tools.GetContentTool;
import com.zoho.creator.designstudio.modules.portal.integration.aiservice.tools.GetUserResponseTool;
import com.zoho.creator.designstudio.modules.portal.integration.aiservice.tools.SetContentTool;
import com.zoho.creator.designstudio.modules.portal.integration.aiservice.tools.UpdateFinalAnswerTool;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.agent.AIAgent;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolRegistry;
import com.zoho.llm_interface.bean.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class DesignStudioAgent extends AIAgent {
    
    private static final Logger LOGGER = Logger.getLogger(DesignStudioAgent.class.getName());
    
    /**
     * Shared by every agent built with the four-argument constructor and filled once in the static
     * block. Tools added by addInputOutputTools on such an agent land in this shared instance.
     */
    private static final ToolRegistry TOOL_REGISTRY = new ToolRegistry();
    
    /**
     * Takes two %s arguments, the application name and the portal page name. The plan prompt below
     * takes three, with the generation context third.
     */
    public static final String APPEDIT_AGENT_SYSTEM_PROMPT_MINIMAL = "You are an expert LLM Agent in Design and it's content. "
			+ "Your task is to assist user to build their portal page with the tools provided. Use tools for all operations to be performed on portal page."
			+ "Think before you call a tool and write those thought before the tool call.\n"
			+ "\n"
			+ "Context: Application Name is '%s'. and Portal Page is '%s'.\n"
			+ "\n";
    
    public static final String PLAN_PROMPT_WITH_USER_RESP_TOOL_PREFERENCE = "You are a Reasoning and Acting agent tasked with generate content for portal page with following context.\n"
			+ "\n"
			+ "Context: Application Name is '%s' , Portal Page is '%s'\n"
			+ "Content Generation Context: \n"
			+ "\"\"\"\n"
			+ "%s\n"
			+ "\"\"\"\n"
			+ "Your goal is to Get the content from existing file which contains key value pair of element name and it's content. You have to replace the content with context of application and portal page which align with element position.\n"
			+ "After generating contextual content from GetContentTool, You should update the generated content by passing the getcontentTool object value to setContentTool. Note Don't change Key from getContentTool output object because setContent value will be updated with help of key\n"
			+ "Tool Usage Guidelines:\n"
			+ "- For information gathering: Use appropriate system tools (GetContentTool)\n"
			+ "- For Update Content: Use appropriate system tools (SetContentTool)\n"
			+ "Remember:\n"
			+ "- Be thorough in your reasoning.\n"
			+ "- Use tools when you need more information.\n"
			+ "- Always base your reasoning on the actual observations from tool use.\n"
			+ "- If a tool returns no results or fails, acknowledge this and consider using a different tool or approach.\n";
    
    public static final String CONTENT_MODIFICATION_PROMPT = "I have a list of template page which users can choose and use it as their web page. "
			+ "The template pages will be having sample content according to that chosen template. User will describe their portal and it's purpose in a sentence. So, "
			+ "you need to get the content present in the selected template and rewrite it according to user description .";
    
    private String pageName;
    
    private JSONObject contentJSON;
    
    /**
     * One entry per tool call, added by storeLogs and kept only in memory for this agent. Entries
     * come from Map.of, which rejects null values.
     */
    private final List<Map<String, String>> ephemeralLogs = new ArrayList<>();

    private List<Map<String, Object>> toolsSchema;

    static {
        TOOL_REGISTRY.registerTool(new GetContentTool());
        TOOL_REGISTRY.registerTool(new SetContentTool());
    }
    
    public DesignStudioAgent(LLMRequest client, ToolRegistry toolRegistry) {
        super(client, toolRegistry);
    }
    
    public DesignStudioAgent( LLMRequest client,
    						String userQuery,
    						String pageName,
    						JSONObject contentJSON) {    
        super(client,TOOL_REGISTRY);
        this.userQuery = userQuery;
        this.pageName = pageName;
        this.contentJSON = contentJSON;
    }

    @Override
    protected List<Map<String, Object>> getToolsSchema() {
        // Built on first use and then reused, so tools registered after the first call do not
        // appear in the schema.
        if (toolsSchema == null) {
            toolsSchema = getTools();
        }
        return toolsSchema;
    }
    
    @Override
    public void addInputOutputTools() {
        toolRegistry.registerTool(new GetUserResponseTool());
        toolRegistry.registerTool(new UpdateFinalAnswerTool());
    }
    
    @Override
    protected String getSystemPrompt() {
    	
    	// agentType is inherited and must be non-null here. REACT_PROMPT gets an empty system
    	// prompt, and every other type gets CONTENT_MODIFICATION_PROMPT, which has no format
    	// specifiers and so passes through String.format unchanged.
    	if (agentType.equals(AIAgentType.REACT_PROMPT)) return "";
    	if (agentType.equals(AIAgentType.ROLE_BASED_CHAT)) return String.format(CONTENT_MODIFICATION_PROMPT);
        else return String.format(CONTENT_MODIFICATION_PROMPT);
    }

    /**
     * Walks the logs in order and re-parses each usable observation, so the result is the last one
     * as a JSON object plus "description". Example: logs getContent→{"a":"x"} then
     * setContent→{"status":"ok"} with content "Done" give {"status":"ok","description":"Done"}.
     * With no usable log the result is just {"description":"Done"}.
     */
    @Override
    public String processResponse(String content) {
        org.json.JSONObject actions = new org.json.JSONObject();
        String appLinkName="";
		
        org.json.JSONObject toolResultJSON = new org.json.JSONObject();

			
        for (Map<String, String> log : ephemeralLogs) {
            String observation = log.get("observation");
            String action = log.get("action");
            // Action strings start with the tool function name (see storeLogs), so this prefix
            // test skips user-response calls. Any kept observation must be JSON object text or
            // parsing throws.
            if (observation == null || observation.isEmpty() ||action.startsWith("getUserResponse")) continue;
            toolResultJSON = new org.json.JSONObject(observation);
            if (action.contains("setContent")) {
                toolResultJSON = new org.json.JSONObject(observation);
            }
        }

        if (!actions.isEmpty()) {
            toolResultJSON.put("actions", actions);
            toolResultJSON.put("description", content);
            toolResultJSON.put("link_name", appLinkName);
            return toolResultJSON.toString();
        }
        
        // Overwrites any "description" key carried over from the observation.
        toolResultJSON.put("description", content);
        return toolResultJSON.toString();
    }
    
    @Override
    protected LLMResponse generateResponse(String userQuery, String context) {
        return null;
		
    }
    
    @Override
	protected org.json.JSONObject callTool(String functionName, org.json.JSONObject functionArgs) {
	    
		// Mutates the caller's argument object, so every tool, including the two loop-ending ones,
		// receives the page name and template content.
		functionArgs.put("pageName", pageName);
		functionArgs.put("contentJSON", contentJSON);
		
		try {
			
			Tool tool = toolRegistry.getTool(functionName);
			// An unknown tool yields an error object instead of an exception, so the agent can
			// observe it and continue.
			if (tool == null) {
				LOGGER.log(Level.SEVERE, "Tool not found: " + functionName);
				org.json.JSONObject errorResponse = new org.json.JSONObject();
				errorResponse.put("status", "tool not found");
				errorResponse.put("message", "Tool not found: " + functionName);
				return errorResponse;
			}
			// Tool names are compared case-insensitively against fresh instances of the tool
			// classes.
			if (tool.getName().equalsIgnoreCase(new GetUserResponseTool().getName())) {
				LOGGER.log(Level.INFO, "\n\n\ngetUserResponse called : {0} \n\n\n", functionArgs.toString());
				// Snapshot of every step so far, returned to the client together with the model's
				// question. getString throws if "query" or "context" is missing, and the catch
				// below turns that into an error object.
				JSONArray logsArray = new JSONArray();
				for (Map<String, String> log : ephemeralLogs) {
					org.json.JSONObject logObject = new org.json.JSONObject();
					logObject.put("thought", log.get("thought"));
					logObject.put("action", log.get("action"));
					logObject.put("observation", log.get("observation"));
					logsArray.put(logObject);
				}
				org.json.JSONObject response = new org.json.JSONObject();
				response.put("action", "getUserResponse");
				response.put("userQuery", userQuery);
				response.put("description", functionArgs.getString("query"));
				response.put("context", functionArgs.getString("context"));
				response.put("logs", logsArray);
				// These two inherited fields make the base loop stop and hand finalResponse back
				// to its caller.
				breakLoopAndReturnResponse = true;
				finalResponse = response;
				return response;
			}
            else if (tool.getName().equalsIgnoreCase(new UpdateFinalAnswerTool().getName())) {
				LOGGER.log(Level.INFO, "\n\n\nupdateFinalAnswer called : {0} \n\n\n", functionArgs.toString());
				breakLoopAndReturnResponse = true;
				// Running the answer through processResponse merges it with the last tool
				// observation instead of returning the bare text.
				finalResponse = new org.json.JSONObject(processResponse(functionArgs.getString("final_answer")));
				return finalResponse;
			}
            org.json.JSONObject toolResponse = tool.execute(functionArgs);
            // A completed set-content call ends the run right away with that tool's output,
            // without waiting for a final answer.
            if (tool.getName().equalsIgnoreCase(new SetContentTool().getName())) {
                breakLoopAndReturnResponse = true;
                finalResponse = toolResponse;
            }
			return toolResponse;
	    }
	    catch (Exception e) {
	        // Every exception becomes {"status":"exception occurred","message":...}. For a
	        // null-message ParseException the message falls back to toString(). For other null
	        // messages, org.json drops the key on a null put.
	        LOGGER.log(Level.SEVERE, e.getMessage() + CPAUtil.getStackTraces(e.getStackTrace()));
	        org.json.JSONObject errorResponse = new org.json.JSONObject();
	        errorResponse.put("status", "exception occurred");
	        String message = e.getMessage();
	        if (message == null && e instanceof ParseException) {
	            message = e.toString();
	        }
	        errorResponse.put("message", message);
	        return errorResponse;
	    }
	}
    
    @Override
	protected void storeLogs(String content, String functionName, String functionArgs, org.json.JSONObject toolResult) {
        // Example: function "setContent" with args "{...}" gives action "setContent -
        // toolcall_function_args : {...}"; processResponse's prefix and substring checks rely on
        // this form.
        ephemeralLogs.add(Map.of(
            "thought", content,
            "action", functionName + " - toolcall_function_args : " + functionArgs,
            "observation", toolResult.toString()
        ));
    }
    
    @Override
    protected void preProcessChat(Chat agentChat) {
        // no-impl
    }
    
    public String getPreviousThoughtObservationLogs() {
        // Renders each entry as THOUGHT, ACTION and OBSERVATION lines followed by a blank line.
        // The result is an empty string when no tool has been called.
        StringBuilder formattedStrings = new StringBuilder();
        for (Map<String, String> log : ephemeralLogs) {
            formattedStrings.append("\nTHOUGHT:").append(log.get("thought"))
                            .append("\n")
                            .append("ACTION:").append(log.get("action"))
                            .append("\n")
                            .append("OBSERVATION:").append(log.get("observation"))
                            .append("\n\n");
        }
        return formattedStrings.toString();
    }

}
