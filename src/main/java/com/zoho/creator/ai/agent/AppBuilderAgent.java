/*
 * An agent that lets a language model edit a low-code application through a fixed set of tools for
 * forms, fields, reports, blueprints and themes. It builds the system prompt and the per-step user
 * prompt, and callTool adds the scope id to each tool call and runs the tool. storeLogs records
 * each thought, action and observation in ephemeralLogs, and the prompt, the getUserResponse reply
 * and processResponse all read from that list. When the model calls updateFinalAnswer,
 * processResponse turns the logged tool results into one JSON summary of the pending actions, so
 * those tool calls must be logged before the final answer arrives.
 */
package com.zoho.creator.ai.agent;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.edit.application.aiservice.tools.GetThemesTool;
import com.zoho.creator.edit.application.aiservice.tools.UpdateThemeTool;
import com.zoho.creator.edit.view.aiservice.tools.AddOrUpdateReportTool;
import com.zoho.creator.edit.view.aiservice.tools.GetReportPropertiesTool;
import com.zoho.creator.edit.view.aiservice.tools.GetReportsTool;
import com.zoho.creator.edit.workflow.aiservice.tools.AddBlueprintStageTool;
import com.zoho.creator.edit.workflow.aiservice.tools.AddBlueprintTool;
import com.zoho.creator.edit.workflow.aiservice.tools.AddTransitionTool;
import com.zoho.creator.edit.workflow.aiservice.tools.DeleteBlueprintStageTool;
import com.zoho.creator.edit.workflow.aiservice.tools.DeleteBlueprintTool;
import com.zoho.creator.edit.workflow.aiservice.tools.DeleteTransitionTool;
import com.zoho.creator.edit.workflow.aiservice.tools.GetBlueprintsTool;
import com.zoho.creator.edit.workflow.aiservice.tools.UpdateBlueprintStageTool;
import com.zoho.creator.edit.workflow.aiservice.tools.UpdateBlueprintTool;
import com.zoho.creator.edit.workflow.aiservice.tools.UpdateTransitionTool;
import com.zoho.creator.form.aiservice.tools.AddOrUpdateFieldTool;
import com.zoho.creator.form.aiservice.tools.AddOrUpdateFormTool;
import com.zoho.creator.form.aiservice.tools.DeleteFieldTool;
import com.zoho.creator.form.aiservice.tools.DeleteFormTool;
import com.zoho.creator.form.aiservice.tools.GetAppsTool;
import com.zoho.creator.form.aiservice.tools.GetFieldsTool;
import com.zoho.creator.form.aiservice.tools.GetFormPropertiesTool;
import com.zoho.creator.form.aiservice.tools.GetFormsTool;
import com.zoho.creator.form.aiservice.tools.GetUserResponseTool;
import com.zoho.creator.form.aiservice.tools.UpdateFinalAnswerTool;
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
import org.json.JSONObject;

/**
 * The three-argument constructor passes the shared static registry to the base class, while the
 * two-argument one passes whatever registry the caller supplies and leaves this class's
 * application fields unset.
 */
public class AppBuilderAgent extends AIAgent {

	private static final Logger LOGGER = Logger.getLogger(AppBuilderAgent.class.getName());

	/**
	 * This registry is shared by every agent built with the three-argument constructor and is
	 * filled once, when the class loads.
	 */
	private static final ToolRegistry TOOL_REGISTRY = new ToolRegistry();

    static {
    	//register all appbuilder agent tools
        TOOL_REGISTRY.registerTool(new GetFormsTool());
        TOOL_REGISTRY.registerTool(new GetFormPropertiesTool());
        TOOL_REGISTRY.registerTool(new AddOrUpdateFormTool());
        TOOL_REGISTRY.registerTool(new DeleteFormTool());
        TOOL_REGISTRY.registerTool(new GetFieldsTool());
        TOOL_REGISTRY.registerTool(new AddOrUpdateFieldTool());
        TOOL_REGISTRY.registerTool(new DeleteFieldTool());
        TOOL_REGISTRY.registerTool(new GetReportsTool());
        TOOL_REGISTRY.registerTool(new GetReportPropertiesTool());
        TOOL_REGISTRY.registerTool(new AddOrUpdateReportTool());
		TOOL_REGISTRY.registerTool(new AddBlueprintTool());
		TOOL_REGISTRY.registerTool(new GetBlueprintsTool());
		TOOL_REGISTRY.registerTool(new UpdateBlueprintTool());
		TOOL_REGISTRY.registerTool(new DeleteBlueprintTool());
		TOOL_REGISTRY.registerTool(new AddTransitionTool());
		TOOL_REGISTRY.registerTool(new UpdateTransitionTool());
		TOOL_REGISTRY.registerTool(new DeleteTransitionTool());
		TOOL_REGISTRY.registerTool(new AddBlueprintStageTool());
		TOOL_REGISTRY.registerTool(new UpdateBlueprintStageTool());
		TOOL_REGISTRY.registerTool(new DeleteBlueprintStageTool());
        // The two input/output tools that callTool intercepts are not in this list;
        // addInputOutputTools adds them to an agent's registry.
        TOOL_REGISTRY.registerTool(new GetThemesTool());
        TOOL_REGISTRY.registerTool(new UpdateThemeTool());
    }

	/**
	 * applicationId and appLinkName are private and are set only by the other constructor, so with
	 * this one they stay null, and both prompts format them as "null".
	 */
	public AppBuilderAgent(LLMRequest client, ToolRegistry toolRegistry) {
		super(client, toolRegistry);
	}

	public AppBuilderAgent(LLMRequest client, String appLinkName, String userQuery) {
		super(client, TOOL_REGISTRY);
		this.appLinkName = appLinkName;
		// The id is looked up once, here; getUserQuery later parses it with Long.parseLong on
		// every prompt.
		this.applicationId = new GetAppsTool().getAppId(appLinkName);
		this.userQuery = userQuery;
	}

	/**
	 * The two placeholders are filled in order with applicationId and then appLinkName by
	 * getSystemPrompt.
	 */
	public static final String APPEDIT_AGENT_SYSTEM_PROMPT_MINIMAL = """
			You are an expert LLM Agent in Zoho Creator. Your task is to assist user build their apps with the tools provided. Use tools for all operations to be performed on application. You can ask user if there is any specific data needed, but you should use tools first. Think before you call a tool and write those thought before the tool call.

			Context: Current application Id is '%s', appLinkName is '%s'.

			""";

	/**
	 * The id is kept as a String, and getUserQuery converts it to a long when it fetches the
	 * forms.
	 */
	private String applicationId;
	private String appLinkName;
	/**
	 * Each entry holds the keys thought, action and observation, and entries are kept in call
	 * order; storeLogs appends them, and the prompt, the getUserResponse reply and processResponse
	 * read them.
	 */
	private final List<Map<String, String>> ephemeralLogs = new ArrayList<>();
	/**
	 * This is null until getToolsSchema first runs, and after that it is reused.
	 */
	private List<Map<String, Object>> toolsSchema;
	/**
	 * callTool copies this value into every tool's arguments; if it is never set, org.json's put
	 * with a null value removes the "scopeId" key instead of storing it.
	 */
	private String scopeId;

	/**
	 * The first result of getTools is cached, so later calls return that same list even if tools
	 * are registered after the first call.
	 */
	protected List<Map<String, Object>> getToolsSchema() {
		if (toolsSchema == null) {
			toolsSchema = getTools();
		}
		return toolsSchema;
	}

	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}

	/**
	 * These are registered on this agent's registry, which for the three-argument constructor is
	 * the shared static one. callTool recognises both by name and ends the loop instead of
	 * executing them.
	 */
	public void addInputOutputTools() {
		this.toolRegistry.registerTool(new GetUserResponseTool());
		this.toolRegistry.registerTool(new UpdateFinalAnswerTool());
	}

	/**
	 * This hook is empty here, so chats pass through unchanged.
	 */
	protected void preProcessChat(Chat agentChat) {}

	@Override
	protected String getSystemPrompt() {
		// For REACT_PROMPT no system prompt is sent, because getUserQuery puts all instructions
		// and context into the user turn; every other agent type gets the minimal prompt.
		if(agentType.equals(AIAgentType.REACT_PROMPT)) {
			return "";
		}
		else if(agentType.equals(AIAgentType.ROLE_BASED_CHAT)) {
			return String.format(AppBuilderAgent.APPEDIT_AGENT_SYSTEM_PROMPT_MINIMAL, applicationId, appLinkName);
		}
		else {
			return String.format(AppBuilderAgent.APPEDIT_AGENT_SYSTEM_PROMPT_MINIMAL, applicationId, appLinkName);
		}
	}

	/**
	 * The placeholders take, in order, the application id, appLinkName, the user query and the
	 * previous log text. In a text block, the escape \s keeps the trailing space after "User
	 * Query:", and the escaped quotes produce the triple quotes that fence the query.
	 */
	public static final String PLAN_PROMPT_WITH_USER_RESP_TOOL_PREFERENCE = """
    You are a Reasoning and Acting agent tasked with answering the following User Query.

    IMPORTANT RESPONSE STRUCTURE:
    - Always use your assistant chat responses for all reasoning, thinking, and analysis - NOT tools
    - Only use tools for: (1) gathering necessary information from the system, (2) asking clarifying questions with getUserResponse, or (3) providing final answers with updateFinalAnswer
    - Always think and reason in your chat responses before and after using any tools

    Context: Current application Id is '%s' , appLinkName is '%s'
    User Query:\s
    \"\"\"
    %s
    \"\"\"
    Your goal is to reason about the query and decide on the best course of action to answer it accurately.
    Previous reasoning steps and observations:\s
    %s

    Instructions:
    1. First, analyze the query in your assistant chat response - provide your reasoning and thought process here
    2. Then use appropriate tools (getForms, getFields, etc.) to gather necessary information - but NOT for reasoning
    3. After each tool result, analyze the information in your assistant chat response
    4. Use getUserResponse tool ONLY when you need clarification from the user about their intent or requirements.
        - DO NOT use `getUserResponse` as a fallback just because another tool failed.
        - Decide yourself which course of action is best(for ex., whether to use lookup field or not for a field addition), instead of asking it to user.5. Use updateFinalAnswer tool ONLY when you're ready to provide the final answer

    Tool Usage Guidelines:
    - For information gathering: Use appropriate system tools (getForms, getFields, etc.)
    - For clarification: Use getUserResponse tool only when absolutely necessary
    - For final answers: Use updateFinalAnswer tool

    Answer Format:
    - For simple queries or read actions: Use markdown syntax in your updateFinalAnswer
    - For create, update and delete actions: In updateFinalAnswer, provide crisp bullet points that clearly summarize what the action will do if applied. Do not use past tense or describe already-completed actions. Focus on concise, clear future-intent statements only. DO NOT include reasoning in final answer and DO NOT use Markdown syntax.

    Remember:
    - Be thorough in your reasoning (in chat responses, not tools).
    - Use tools when you need more information.
    - Always base your reasoning on the actual observations from tool use.
    - If a tool returns no results or fails, acknowledge this and consider using a different tool or approach.
    - Provide a final answer only when you're confident you have sufficient information.
    - If you cannot find the necessary information after using available tools, admit that you don't have enough information to answer the query confidently.
    - This agent is working on a low code application. It is structured as Application -> Forms -> Fields. Report means the records added in the form. For each form there will be a report in default.""";

	/**
	 * The five placeholders are filled by getUserQuery in this order: application id, appLinkName,
	 * the forms JSON, the user query and the formatted logs.
	 */
	public static final String REACT_PROMPT_REVISION_2 = """
	You are a Reasoning and Acting agent tasked with answering the following User Query.
	Your goal is to reason about the query and decide on the best course of action to answer it accurately.
	
	IMPORTANT RESPONSE STRUCTURE:
	- Always use your assistant chat responses for all reasoning, thinking, and analysis - NOT tools
	- Only use tools for: (1) gathering necessary information from the system, (2) asking clarifying questions with getUserResponse, or (3) providing final answers with updateFinalAnswer
	- Always think and reason in your chat responses before and after using any tools
	
	Instructions:
	1. First, analyze the query in your assistant chat response - provide your reasoning and thought process here in 10-20 words
	2. Then use appropriate tools (getForms, getFields, etc.) to gather necessary information - but NOT for reasoning
	3. After each tool result, analyze the information in your assistant chat response
	4. Use getUserResponse tool ONLY when you need clarification from the user about their intent or requirements.
	    - DO NOT use `getUserResponse` as a fallback just because another tool failed.
	    - Decide yourself which course of action is best(for ex., whether to use lookup field or not for a field addition), instead of asking it to user.5. Use updateFinalAnswer tool ONLY when you're ready to provide the final answer
	
	Tool Usage Guidelines:
	- For information gathering: Use appropriate system tools (getForms, getFields, etc.)
	- For clarification: Use getUserResponse tool only when absolutely necessary
	- For final answers: Use updateFinalAnswer tool
	
	Answer Format:
	- For simple queries or read actions: Use markdown syntax in your updateFinalAnswer
	- For create, update and delete actions: In updateFinalAnswer, provide crisp bullet points that clearly summarize what the action will do if applied. Do not use past tense or describe already-completed actions. Focus on concise, clear future-intent statements only. DO NOT include reasoning in final answer and DO NOT use Markdown syntax.
	
	Remember:
	- Be thorough in your reasoning (in chat responses, not tools).
	- Use tools when you need more information.
	- Always base your reasoning on the actual observations from tool use.
	- If a tool returns no results or fails, acknowledge this and consider using a different tool or approach.
	- Provide a final answer only when you're confident you have sufficient information.
	- If you cannot find the necessary information after using available tools, admit that you don't have enough information to answer the query confidently.
	- This agent is working on a low code application. It is structured as Application -> Forms -> Fields. Report means the records added in the form. For each form there will be a report in default.
	Context: Current application Id is '%s' , appLinkName is '%s'
	Current available Forms in the application: '%s'
	User Query:\s
	\"\"\"
	%s
	\"\"\"
	Previous reasoning steps and observations:\s
	%s
	
	""";

	/**
	 * Retrieves the user query based on the current agent type.
	 * 
	 * <p>For {@link AIAgentType#REACT_PROMPT}, if fetching forms fails:</p>
	 * <ul>
	 * <li>Catches only {@link Exception}</li>
	 * <li>Initializes forms as empty JSON object</li>
	 * <li>Forms are NOT stored in ephemeralLogs</li>
	 * </ul>
	 * 
	 * @return the generated user query string
	 */
	@Override
	public String getUserQuery() {
		// The forms are fetched again on every call, so each step's prompt shows forms created or
		// changed by earlier tool calls.
		if(agentType == AIAgentType.REACT_PROMPT) {
			JSONObject forms;
			try {
				// A null or non-numeric applicationId makes parseLong throw NumberFormatException,
				// which ends up in the same fallback as a failed fetch.
				forms = new GetFormsTool().getForms(Long.parseLong(this.applicationId));
			}catch(Exception e) { 
				forms = new JSONObject();
				LOGGER.log(Level.WARNING, "Error fetching forms for application: ", e);
			}
			// The forms JSON is inserted through its toString, and the log text contains every
			// earlier step, so the prompt grows with each tool call.
			return String.format(AppBuilderAgent.REACT_PROMPT_REVISION_2, this.applicationId, this.appLinkName, forms, userQuery, getPreviousThoughtObservationLogs());
		}
		// Agent types other than REACT_PROMPT get the raw query, with no forms or logs added.
		return super.userQuery;
	}

	/**
	 * Replays ephemeralLogs in order and groups every tool result that carries an "action" key by
	 * its componentType into reports, forms, workflows.blueprints and theme. Because later results
	 * overwrite earlier ones under the same key, the last change to a component wins. For example,
	 * a form result followed by two field results for the same form gives forms.{form} holding the
	 * form properties plus the fields under their action name. The method returns JSON text
	 * holding actions, description and link_name, or only description when nothing was collected.
	 */
	public String processResponse(String content) {
		JSONObject actions = new JSONObject();
		// This local variable shadows the field and keeps the appLinkName from the last result
		// that carries one.
		String appLinkName="";
	    for (Map<String, String> log : this.ephemeralLogs) {
	    	String observation = log.get("observation");
	    	String action = log.get("action");
	    	// The check for a missing observation comes before action.startsWith, and storeLogs
	    	// always builds action with the function name first, so a getUserResponse call is
	    	// matched by this prefix.
	    	if(observation == null || observation.isEmpty() || action.startsWith("getUserResponse")) {
	    		continue;
	    	}
	    	// storeLogs writes observations with JSONObject.toString, so they parse back as
	    	// objects. Each pass parses them anew, so the removals further down never change the
	    	// stored logs.
	    	JSONObject toolResultJSON = new JSONObject(observation);
	    	// Read-only tool results and the status/message error objects that callTool builds
	    	// have no "action" key, so they are left out of the summary.
	    	if(!toolResultJSON.has("action")) {
	    		continue;
	    	}
	    	if(toolResultJSON.has("appLinkName")) {
	    		appLinkName = toolResultJSON.getString("appLinkName");
	    	}
	    	// If this key is missing, getString throws JSONException. When processResponse runs
	    	// from callTool, that catch turns the throw into an "exception occurred" response.
	    	String componentType = toolResultJSON.getString("componentType");
	    	switch (componentType) {
			// Reports are keyed by view link name, so a second result for the same report replaces
			// the first.
			case "report": {
				JSONObject reports = actions.optJSONObject("reports", new JSONObject());
				String viewLinkName = toolResultJSON.getString("viewLinkName");
				JSONObject reportPropObj = toolResultJSON.getJSONObject("reportPropObj");
				reports.put(viewLinkName, reportPropObj);
				actions.put("reports", reports);
				break;
			} 
			case "form":{
				JSONObject forms = actions.optJSONObject("forms", new JSONObject());
				String formLinkName = toolResultJSON.getString("formLinkName");
				JSONObject formPropObj = toolResultJSON.getJSONObject("formPropObj");
				// Forms are keyed by form link name, as in the field case, so other forms and the
				// field actions already merged into this form are kept.
				JSONObject form_properties = forms.optJSONObject(formLinkName, new JSONObject());
				// formPropObj is stored by reference, so the removals below also take link_name
				// and status out of the nested form_properties and lift them one level up. If
				// either key is absent, remove returns null and put then leaves that key out.
				form_properties.put("form_properties", formPropObj);
				form_properties.put("link_name", formPropObj.remove("link_name"));
				form_properties.put("component_status", toolResultJSON.getString("component_status"));
				form_properties.put("status", formPropObj.remove("status"));
				forms.put(formLinkName, form_properties);
				actions.put("forms", forms);
				break;
			} 
			case "field":{
				JSONObject forms = actions.optJSONObject("forms", new JSONObject());
				// Field results are grouped first by their action value and then by field link
				// name; for example, two results with the same action for fields a and b in form F
				// give forms.F.{action} = {a: ..., b: ...}.
				String fieldAction = toolResultJSON.getString("action");
				String formLinkName = toolResultJSON.getString("formLinkName");
				String fieldLinkName = toolResultJSON.getString("fieldLinkName");
				JSONObject fieldPropObj = toolResultJSON.getJSONObject("fieldPropObj");
				JSONObject formObject = forms.optJSONObject(formLinkName, new JSONObject());
				JSONObject fieldObject = formObject.optJSONObject(fieldAction, new JSONObject());
				fieldObject.put(fieldLinkName, fieldPropObj);
				formObject.put(fieldAction, fieldObject);
				// Only the first result for a form sets its component_status; later field results
				// keep it, but a later form result for the same form replaces it.
				String component_status = formObject.optString("component_status");
				if(component_status.isEmpty()) {
					formObject.put("component_status", toolResultJSON.getString("component_status"));
				}
				forms.put(formLinkName, formObject);
				actions.put("forms", forms);
				break;
			} 
			// A blueprint result may carry a blueprint, a stage and a transition, and they are
			// applied in that order, so a stage or transition in the same result can find the
			// blueprint added just before.
			case "blueprint":{
				JSONObject workflows = actions.optJSONObject("workflows", new JSONObject());
				JSONObject blueprints = workflows.optJSONObject("blueprints", new JSONObject());
				String formLinkName = toolResultJSON.getString("form_link_name");
				JSONObject blueprintPropObj = toolResultJSON.optJSONObject("blueprintPropObj");
				JSONObject stagePropObj = toolResultJSON.optJSONObject("stagePropObj");
				JSONObject transitionPropObj = toolResultJSON.optJSONObject("transitionPropObj");
				if(blueprintPropObj != null) {
					// append keeps a JSONArray under the form link name and adds one element per
					// blueprint result.
					blueprints.append(formLinkName, blueprintPropObj);
				}
				if(stagePropObj != null) {
					// Only an element that has form_link_name equal to this form is reused, and
					// the first match wins.
					JSONArray formBlueprints = blueprints.optJSONArray(formLinkName, new JSONArray());
					JSONObject blueprintObj = new JSONObject();
					JSONObject stageMap = new JSONObject();
					for(int i = 0; i < formBlueprints.length(); i++) {
						JSONObject formBlueprint = formBlueprints.getJSONObject(i);
						if(formBlueprint.has("form_link_name") && formBlueprint.getString("form_link_name").equals(formLinkName) ) {
							stageMap = formBlueprint.optJSONObject("stage_map", new JSONObject());
							blueprintObj = formBlueprint;
							break;
						}
					}
					// With no match, a new entry is built from the result's top-level fields and
					// appended. stageMap is placed inside it by reference, so the put below still
					// reaches it.
					if(blueprintObj.isEmpty()) {
						blueprintObj.put("form_link_name", formLinkName);
						blueprintObj.put("link_name", toolResultJSON.getString("link_name"));
						blueprintObj.put("display_name", toolResultJSON.getString("display_name"));
						blueprintObj.put("component_status", toolResultJSON.getString("component_status"));
						blueprintObj.put("stage_map", stageMap);
						blueprintObj.put("component_status", toolResultJSON.getString("component_status"));
						blueprints.append(formLinkName, blueprintObj);
					}
					else {
						// The map is put back so that a matched entry which had no stage_map gets
						// the new one.
						blueprintObj.put("stage_map", stageMap);
					}
					String stageName = stagePropObj.getString("stage_name");
					// optBoolean gives false when is_start_stage is absent, so only a stage marked
					// as the start stage updates start_stage.
					if(stagePropObj.optBoolean("is_start_stage")) {
						blueprintObj.put("start_stage", stageName);
					}
					// Stages are keyed by stage_name, so a later result for the same stage
					// replaces the earlier one.
					stageMap.put(stageName, stagePropObj);
				}
				if(transitionPropObj != null) {
					JSONArray formBlueprints = blueprints.optJSONArray(formLinkName, new JSONArray());
					JSONObject blueprintObj = new JSONObject();
					JSONObject transitionList = new JSONObject();
					for(int i = 0; i < formBlueprints.length(); i++) {
						JSONObject formBlueprint = formBlueprints.getJSONObject(i);
						if(formBlueprint.has("form_link_name") && formBlueprint.getString("form_link_name").equals(formLinkName) ) {
							transitionList = formBlueprint.optJSONObject("transition_list", new JSONObject());
							blueprintObj = formBlueprint;
							break;
						}
					}
					// Transitions are keyed by the transition's own link_name, which is separate
					// from the blueprint link_name read from the top level of the result.
					String transitionLinkName = transitionPropObj.getString("link_name");
					transitionList.put(transitionLinkName, transitionPropObj);
					if(blueprintObj.isEmpty()) {
						blueprintObj.put("form_link_name", formLinkName);
						blueprintObj.put("link_name", toolResultJSON.getString("link_name"));
						blueprintObj.put("display_name", toolResultJSON.getString("display_name"));
						blueprintObj.put("component_status", toolResultJSON.getString("component_status"));
						blueprintObj.put("transition_list", transitionList);
						blueprintObj.put("component_status", toolResultJSON.getString("component_status"));
						blueprints.append(formLinkName, blueprintObj);
					}
					else {
						blueprintObj.put("transition_list", transitionList);
					}
				}
				// workflows is rebuilt around the blueprints object that was read out of the
				// previous workflows, so the blueprints collected from earlier entries are kept.
				JSONObject blueprintsJson = new JSONObject();
				blueprintsJson.put("blueprints", blueprints);
				actions.put("workflows", blueprintsJson);
				break;
			} 
			case "theme":{
				// The whole theme result is stored, so only the last theme change is reported.
				actions.put("theme", toolResultJSON);
				break;
			} 
			// Any other component type, even one that carries an action, adds nothing to the
			// summary.
			default:
				break;
		}
	    }
	    // link_name is added only together with actions; when there are no actions, the answer
	    // text is wrapped alone.
	    if(!actions.isEmpty()) {
		    JSONObject toolResultJSON = new JSONObject();
		    toolResultJSON.put("actions",actions);
		    toolResultJSON.put("description", content);
		    toolResultJSON.put("link_name", appLinkName);
	    	return toolResultJSON.toString();
	    }
	    else {
		    JSONObject toolResultJSON = new JSONObject();
		    toolResultJSON.put("description", content);
	    	return toolResultJSON.toString();
	    }
    }

	@Override
	protected LLMResponse generateResponse(String userQuery, String context) {
		return null;
	}

	@Override
	protected JSONObject callTool(String functionName, JSONObject functionArgs) {
		// The scope id is added before the lookup, so every tool, including the two handled here,
		// sees it in its arguments.
		functionArgs.put("scopeId", this.scopeId);
		try {
			// Check if function exists in toolRegistry
			Tool tool = toolRegistry.getTool(functionName);
			// An unknown name is returned to the model as an error object rather than thrown, so
			// the loop can go on.
			if (tool == null) {
				LOGGER.log(Level.SEVERE, "Tool not found: " + functionName);
				JSONObject errorResponse = new JSONObject();
				errorResponse.put("status", "tool not found");
				errorResponse.put("message", "Tool not found: " + functionName);
				return errorResponse;
			}
			
			// The tool is matched by name, ignoring case, against a new instance that is created
			// only to read its name.
			if(tool.getName().equalsIgnoreCase(new GetUserResponseTool().getName())) {
				LOGGER.log(Level.INFO, "\n\n\ngetUserResponse called : {0} \n\n\n", functionArgs.toString());
				// The whole log is copied into the response so that it travels with the clarifying
				// question.
				JSONArray logsArray = new JSONArray();
				for (Map<String, String> log : ephemeralLogs) {
					JSONObject logObject = new JSONObject();
					logObject.put("thought", log.get("thought"));
					logObject.put("action", log.get("action"));
					logObject.put("observation", log.get("observation"));
					logsArray.put(logObject);
				}
				JSONObject response = new JSONObject();
				response.put("action", "getUserResponse");
				response.put("userQuery", userQuery);
				// If "query" or "context" is missing, getString throws here, before the flag is
				// set, and the catch below returns an error object.
				response.put("description", functionArgs.getString("query"));
				response.put("context", functionArgs.getString("context"));
				response.put("logs", logsArray);
				// Setting breakLoopAndReturnResponse and finalResponse hands this question back in
				// place of a normal tool result.
				breakLoopAndReturnResponse = true;
				this.finalResponse = response;
				return response;
			}
			else if(tool.getName().equalsIgnoreCase(new UpdateFinalAnswerTool().getName())) {
				LOGGER.log(Level.INFO, "\n\n\nupdateFinalAnswer called : {0} \n\n\n", functionArgs.toString());
		    	breakLoopAndReturnResponse = true;
				// The final answer text becomes the description, and the actions gathered from all
				// logged tool results so far are attached to it.
				this.finalResponse = new JSONObject(processResponse(functionArgs.getString("final_answer")));
				return finalResponse;
			}
			// Execute the tool
			return tool.execute(functionArgs);
		} catch (Exception e) {
			// Every failure, including one from a tool's execute, is logged with its stack trace
			// and returned as a status/message object that processResponse ignores.
			LOGGER.log(Level.SEVERE, e.getMessage() + CPAUtil.getStackTraces( e.getStackTrace() ) );
			JSONObject errorResponse = new JSONObject();
			errorResponse.put("status", "exception occurred");
			errorResponse.put("message", e.getMessage());
			return errorResponse;
		}
	}
	
	@Override
	protected void storeLogs(String content, String functionName, String functionArgs, JSONObject toolResult) {
		// Map.of rejects null values, so a null content throws NullPointerException, as does a
		// null toolResult. The action text starts with the function name, which processResponse
		// relies on.
		this.ephemeralLogs.add(Map.of(
            "thought", content,
            "action", functionName+" - toolcall_function_args : "+functionArgs,
            "observation", toolResult.toString()
            ));
	}

	@Override
	public String getPreviousThoughtObservationLogs() {
		StringBuilder formattedStrings = new StringBuilder();
		for (Map<String, String> log : ephemeralLogs) {
			// Each step is written as THOUGHT, ACTION and OBSERVATION lines with a blank line
			// between steps, in the same order as the calls.
			formattedStrings.append("\nTHOUGHT:").append(log.get("thought")).append("\n").append("ACTION:")
					.append(log.get("action")).append("\n").append("OBSERVATION:").append(log.get("observation"))
					.append("\n\n");
		}
		return formattedStrings.toString();
	}
}
