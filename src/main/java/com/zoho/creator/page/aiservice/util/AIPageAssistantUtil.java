/*
 * Sends a whole batch of page elements to one system agent in a single call and turns the agent's
 * tool outputs into ZML results for each element. getAISuggestionsForMultipleElements packs every
 * input element into one JSON payload and runs the agent with read-only scoped variables. It then
 * hands the response to extractAllElements, which keeps only successful tool outputs that parse as
 * JSON with componentType "pageElement". The kept elements are keyed by link name, rendered to ZML
 * in one AIPagesUtil template pass and mapped back to the caller's element ids. Every input id
 * still without a result gets an error entry.
 */
package com.zoho.creator.page.aiservice.util;

import com.adventnet.iam.IAMUtil;
import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentInput;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.core.ExecutionContext;
import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.agent.invoker.Agent;
import com.zoho.cortex.agent.util.AgentType;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.cortex.agent.loader.AgentLoader;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.LLMRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AIPageAssistantUtil {

    private static final Logger LOGGER = Logger.getLogger(AIPageAssistantUtil.class.getName());

    private static final String PAGE_ELEMENT_GENERATOR_AGENT_ID = "page-element-generator-agent";

    /**
     * Returns a map keyed by input element id, or by link name when the agent's elementId is
     * unknown. Example: inputs e1 and e2, and the agent returns one element with
     * pageElementLinkName "chart1" and elementId "e1"; the result is e1 mapped to the status, link
     * name, type and zml of chart1, and e2 mapped to an error object.
     */
    public static Map<String, JSONObject> getAISuggestionsForMultipleElements(
            String appLinkName, String dashboardLinkName,
            Map<String, JSONObject> elementDataMap, ZCApplication app) throws Exception {

        Map<String, JSONObject> resultsMap = new HashMap<>();

        // Build combined JSON payload for all elements
        JSONObject combinedInput = new JSONObject();
        JSONArray elementsArray = new JSONArray();
        // Each key is sent as elementId, the same field later read from the generated elements to
        // map results back to the caller's ids.
        for (Map.Entry<String, JSONObject> entry : elementDataMap.entrySet()) {
            JSONObject elemInput = new JSONObject();
            elemInput.put("elementId", entry.getKey());
            elemInput.put("data", entry.getValue());
            elementsArray.put(elemInput);
        }
        combinedInput.put("elements", elementsArray);
        // An empty map still invokes the agent, with an empty elements array and count 0.
        combinedInput.put("count", elementsArray.length());

        LLMRequest llmRequest = LLMQueryService.getInstance(AIAssistantUtil.getActiveModel());

        ExecutionContext context = new ExecutionContext();
        context.getScopedVariables().putReadOnly("appLinkName", appLinkName);
        context.getScopedVariables().putReadOnly("dashboardLinkName", dashboardLinkName);

        // The whole batch travels as the single input string, so the agent handles all elements in
        // one call.
        AgentInput input = new AgentInput(combinedInput.toString(), new JSONArray(), new ArrayList<>());

        // Takes the first bean the loader returns; List.get throws if the loader finds nothing for
        // this id.
        AgentBean bean = (AgentBean) AgentLoader.getInstance(AgentType.SYSTEM).load(PAGE_ELEMENT_GENERATOR_AGENT_ID).get(0);

        // scopeId comes from the current request's "sharedBy" attribute via toString and
        // Long.valueOf, so a missing or non-numeric attribute throws before the agent runs.
        Agent agent = Agent.builder()
                .agentLinkName(PAGE_ELEMENT_GENERATOR_AGENT_ID)
                .type(AgentType.SYSTEM)
                .llmRequest(llmRequest)
                .input(input)
                .context(context)
                .agentBean(bean)
                .scopedVariable("scopeId", Long.valueOf(IAMUtil.getCurrentRequest().getAttribute("sharedBy").toString()),
                        ScopedVariableStore.AccessMode.READ_ONLY)
                .scopedVariable("app_link_name", appLinkName, ScopedVariableStore.AccessMode.READ_ONLY)
                .build();

        AgentResponse response = agent.invoke();

        List<JSONObject> generatedElements = extractAllElements(response);

        // With no usable element output, every input id gets the same error and no ZML rendering
        // is attempted.
        if (generatedElements.isEmpty()) {
            for (String elemId : elementDataMap.keySet()) {
                JSONObject errorResult = new JSONObject();
                errorResult.put("status", "error");
                errorResult.put("error", "Agent did not produce a valid element response.");
                resultsMap.put(elemId, errorResult);
            }
            return resultsMap;
        }

        // Elements without pageElementLinkName are skipped here and in the result loop. A repeated
        // link name overwrites the earlier element in both the wrapper and the id mapping.
        JSONObject elementsWrapper = new JSONObject();
        Map<String, String> linkNameToElemIdMap = new HashMap<>();
        for (JSONObject elementJSON : generatedElements) {
            String elementLinkName = elementJSON.optString("pageElementLinkName", "");
            if (!elementLinkName.isEmpty()) {
                elementsWrapper.put(elementLinkName, elementJSON);

                // When the agent echoes a known input id, the result goes under that id. Otherwise
                // the link name becomes the result key, and the original id later receives the "no
                // response" error.
                String origElemId = elementJSON.optString("elementId", "");
                if (!origElemId.isEmpty() && elementDataMap.containsKey(origElemId)) {
                    linkNameToElemIdMap.put(elementLinkName, origElemId);
                } else {
                    linkNameToElemIdMap.put(elementLinkName, elementLinkName);
                }
            }
        }
        
        // All elements are rendered in one template pass, and the output is parsed as a JSON
        // object keyed by link name; output that is not valid JSON makes the JSONObject
        // constructor throw.
        String zml = AIPagesUtil.convertJsonToZmlUsingFtlForPageUpdate(app, elementsWrapper).toString();
        JSONObject zmlMap = new JSONObject(zml);

        for (JSONObject elementJSON : generatedElements) {
            String elementLinkName = elementJSON.optString("pageElementLinkName", "");
            if (elementLinkName.isEmpty()) {
                continue;
            }

            String elemId = linkNameToElemIdMap.getOrDefault(elementLinkName, elementLinkName);
            // A link name absent from the rendered map yields an empty zml string, not an error
            // entry.
            String elementZml = zmlMap.optString(elementLinkName, "");

            JSONObject resultJSON = new JSONObject();
            // The status is the agent's overall status, so every element in the batch carries the
            // same value.
            resultJSON.put("status", response.getStatus());
            resultJSON.put("elementLinkName", elementLinkName);
            resultJSON.put("type", elementJSON.optString("type", ""));
            resultJSON.put("zml", elementZml);

            resultsMap.put(elemId, resultJSON);
            LOGGER.log(Level.INFO, "Page Element Generator Agent (batch) :: elementId: {0}, element: {1}, status: {2}",
                    new Object[]{elemId, elementLinkName, response.getStatus()});
        }

        // Fills in input ids that no generated element mapped back to, so every caller key has an
        // entry.
        for (String elemId : elementDataMap.keySet()) {
            if (!resultsMap.containsKey(elemId)) {
                JSONObject errorResult = new JSONObject();
                errorResult.put("status", "error");
                errorResult.put("error", "Agent did not produce a response for this element.");
                resultsMap.put(elemId, errorResult);
            }
        }

        return resultsMap;
    }

    /**
     * Collects parsed tool outputs in tool-response order, skipping failed, null or empty outputs.
     */
    private static List<JSONObject> extractAllElements(AgentResponse response) {
        List<JSONObject> elements = new ArrayList<>();

        for (ToolResponse toolResponse : response.getToolResponses()) {
            if (!toolResponse.isSuccess()) {
                continue;
            }
            String observation = toolResponse.getRawOutput();
            if (observation == null || observation.isEmpty()) {
                continue;
            }
            try {
                JSONObject toolResultJSON = new JSONObject(observation);
                // Only outputs tagged componentType "pageElement" are kept; other tool results,
                // such as the "page" descriptors of AddDashboardTool, are ignored.
                if ("pageElement".equals(toolResultJSON.optString("componentType"))) {
                    elements.add(toolResultJSON);
                }
            } catch (Exception e) {
                // A parse failure is logged and skipped, so one malformed output does not stop the
                // others from being collected.
                LOGGER.log(Level.SEVERE, "Failed to parse tool result as JSON. Tool: {0}, Raw: {1}", new Object[]{toolResponse.getToolName(), observation});
            }
        }

        return elements;
    }
}
