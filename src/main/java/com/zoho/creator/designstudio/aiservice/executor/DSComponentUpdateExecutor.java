package com.zoho.creator.designstudio.aiservice.executor;

import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentInput;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.core.ExecutionContext;
import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.agent.invoker.Agent;
import com.zoho.cortex.agent.util.AgentType;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.cortex.agent.loader.AgentLoader;
import com.zoho.creator.designstudio.aiservice.DSBuilderAIExecutor;
import com.zoho.creator.designstudio.aiservice.model.ComponentAIContext;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.simple.JSONObject;

/**
 * Abstract base executor for updating a single DS component.
 *
 * <p>Subclasses provide the component JSON and variable store appropriate for their
 * page/portal context; this class handles the common AI invocation and result building.</p>
 *
 * @param <T> the context type, must extend {@link ComponentAIContext}
 */
public abstract class DSComponentUpdateExecutor<T extends ComponentAIContext> implements DSBuilderAIExecutor<T> {

    /**
     * The same id loads the agent bean and links the built agent, so both refer to one agent
     * configuration.
     */
    private static final String DESIGN_STUDIO_AGENT_ID = "design-studio-agent";

    private static final Logger LOGGER = Logger.getLogger(
            DSComponentUpdateExecutor.class.getName()
    );

    /**
     * Set by initialise. execute reads the prompt and component id from it, so initialise must be
     * called first.
     */
    protected T aiContext;

    /**
     * Holds the result keys returned by {@link #execute()}.
     */
    public static final class ResultKeys {
        private ResultKeys() {}

        /** Key for the operation status. Values: {@code "success"}, {@code "failure"}. */
        public static final String STATUS = "status";

        /** Key for the human-readable message. */
        public static final String MESSAGE = "message";

        /** Key for the resulting content JSON. */
        public static final String CONTENT_JSON = "resultJson";

    }

    @Override
    public void initialise(T aiContext) {
        this.aiContext = aiContext;
    }

    /**
     * Runs one agent call for the component. Every outcome returns a map with status, message and
     * resultJson. A missing page or agent, or an unreadable result, gives failure rather than an
     * exception.
     */
    @Override
    public final Map<String, Object> execute() throws Exception {
        ExecutionContext context = new ExecutionContext();
        // A null content JSON stops the run before the scoped variables are built or any agent is
        // loaded.
        JSONObject contentJson = getContentJson();

        if (contentJson == null) {
            return buildResult("failure", "Page content not found", new org.json.JSONObject());
        }

        ScopedVariableStore scopedVariables = getScopedVariables();
        // The agent may read and change contentJson through this READ_WRITE entry. componentId
        // below is added read-only so the agent cannot overwrite it.
        scopedVariables.put("contentJson", contentJson, ScopedVariableStore.AccessMode.READ_WRITE);
        context.setScopedVariables(scopedVariables);
        context.getScopedVariables().putReadOnly("componentId", aiContext.getComponentId());

        // The prompt is the only filled input, and the other two arguments are passed empty.
        AgentInput input = new AgentInput(aiContext.getPrompt(), new JSONArray(), new ArrayList<>());
        // Every run uses this one model, since the context has no field for choosing another.
        String model = LLMType.Model.OPENAI_GPT_5_2.getModelName();
        LLMRequest llmRequest = LLMQueryService.getInstance(model);

        AgentBean agentBean = AgentLoader.getInstance(AgentType.SYSTEM)
                        .load(DESIGN_STUDIO_AGENT_ID, null);

        // A missing or unconfigured agent ends with a failure result and a message rather than an
        // exception.
        if (agentBean == null) {
            return buildResult("failure", "Design Studio Agent not found or not configured",
                        new org.json.JSONObject());
        }

        Agent agent = Agent.builder()
                    .agentLinkName(DESIGN_STUDIO_AGENT_ID)
                    .type(AgentType.SYSTEM)
                    .llmRequest(llmRequest)
                    .input(input)
                    .context(context)
                    .agentBean(agentBean)
                    .build();
                
        LOGGER.log(Level.INFO, "Invoking Design Studio Agent...");
        AgentResponse agentResponse = agent.invoke();
        org.json.JSONObject resultJson = new org.json.JSONObject();
        try {           
            // The agent result must parse as a JSON object. If it does not, the error is logged
            // and a failure with an empty message and an empty JSON is returned.
            resultJson = new org.json.JSONObject(agentResponse.getResult());
        } catch (Exception fileEx) {
            LOGGER.log(Level.WARNING,
                "updateComponent: could not read output.json, falling back to agent result",
                fileEx);
            return buildResult("failure", new org.json.JSONObject());
        }
        // On success the message is empty and resultJson holds the parsed agent output.
        return buildResult("success", resultJson);
    }

    /**
     * Returns the content JSON representing the page or portal structure.
     *
     * @return the content JSON to apply the update against; may be {@code null}
     * @throws Exception if the content JSON cannot be resolved
     */
    protected abstract JSONObject getContentJson() throws Exception;

    /**
     * Returns the scoped variables available during the agent execution.
     *
     * @return the scoped variable store
     * @throws Exception if the variable store cannot be built
     */
    protected abstract ScopedVariableStore getScopedVariables() throws Exception;

    /**
     * Builds a result map with an empty message.
     *
     * @param status        the result status
     * @param contentJson   the result content
     * @return the result map containing status, message and resultJson keys
     */
    private Map<String, Object> buildResult(String status, org.json.JSONObject contentJson) {
        // The message is an empty string, never null, so callers can always read the message key.
        return buildResult(status, "", contentJson);
    }

    /**
     * Builds the standard result map returned by {@link #execute()}.
     *
     * <p>Always contains the keys defined in {@link ResultKeys}:
     * <ul>
     *   <li>{@code status} — {@code "success"} or {@code "failure"}</li>
     *   <li>{@code message} — the message for the result, possibly empty</li>
     *   <li>{@code resultJson} — the result content JSON ({@link org.json.JSONObject})</li>
     * </ul>
     * </p>
     *
     * @param status        the result status
     * @param message       the human-readable message
     * @param contentJson   the result content
     * @return the result map containing status, message, and resultJson keys
     */
    private Map<String, Object> buildResult(String status, String message, org.json.JSONObject contentJson) {
        Map<String, Object> result = new HashMap<>();
        result.put(ResultKeys.STATUS, status);
        result.put(ResultKeys.MESSAGE, message);
        result.put(ResultKeys.CONTENT_JSON, contentJson);
        return result;
    }
}
