// Stand-in for the agent framework's Agent runner. The model service is not available here: a run
// ends at once with an error response saying so (no model call, no canned answer).
package com.zoho.cortex.agent.invoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentInput;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.core.ErrorInfo;
import com.zoho.cortex.agent.core.ExecutionContext;
import com.zoho.cortex.agent.core.ExecutionMetadata;
import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.agent.events.AgentEventListener;
import com.zoho.cortex.agent.events.ErrorEvent;
import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.cortex.agent.streaming.Streamer;
import com.zoho.cortex.agent.util.AgentType;
import com.zoho.llm_interface.LLMRequest;

public class Agent {

	public static final String MODEL_UNAVAILABLE = "MODEL_SERVICE_NOT_AVAILABLE";

	private final Builder builder;

	private Agent(Builder builder) {
		this.builder = builder;
	}

	public static Builder builder() {
		return new Builder();
	}

	public AgentBean getAgentBean() {
		return builder.agentBean;
	}

	public AgentInput getInput() {
		return builder.input;
	}

	public ExecutionContext getContext() {
		return builder.context;
	}

	private AgentResponse unavailable(String operation) {
		ErrorInfo error = new ErrorInfo(MODEL_UNAVAILABLE, "model service not available: agent '" + builder.agentLinkName + "' cannot " + operation);
		Map<String, Object> metadata = new HashMap<>();
		metadata.put("agent_link_name", builder.agentLinkName);
		ExecutionMetadata executionMetadata = new ExecutionMetadata();
		for (AgentEventListener listener : builder.listeners) {
			listener.onError(new ErrorEvent(error, executionMetadata));
		}
		return AgentResponse.error(error, metadata);
	}

	public AgentResponse invoke() {
		return unavailable("run");
	}

	public AgentResponse resume(long executionId, Map<String, String> toolResults) {
		return unavailable("resume execution " + executionId);
	}

	public AgentResponse resume(Map<String, Object> metadata, Map<String, String> toolResults) {
		return unavailable("resume");
	}

	public AgentResponse complete(long executionId, Map<String, String> toolResults, String assistantContent) {
		return unavailable("complete execution " + executionId);
	}

	public static class Builder {

		private AgentBean agentBean;
		private String agentLinkName;
		private long agentId;
		private AgentType type;
		private LLMRequest llmRequest;
		private AgentInput input;
		private ExecutionContext context = new ExecutionContext();
		private AgentConversationStore conversation;
		private Streamer streamer;
		private final Map<String, Object> scopedVariables = new HashMap<>();
		private final Map<String, ScopedVariableStore.AccessMode> scopedVariableModes = new HashMap<>();
		private final List<AgentEventListener> listeners = new ArrayList<>();

		public Builder agentBean(AgentBean agentBean) {
			this.agentBean = agentBean;
			return this;
		}

		public Builder agentLinkName(String agentLinkName) {
			this.agentLinkName = agentLinkName;
			return this;
		}

		public Builder agentId(long agentId) {
			this.agentId = agentId;
			return this;
		}

		public Builder type(AgentType type) {
			this.type = type;
			return this;
		}

		public Builder llmRequest(LLMRequest llmRequest) {
			this.llmRequest = llmRequest;
			return this;
		}

		public Builder input(AgentInput input) {
			this.input = input;
			return this;
		}

		public Builder context(ExecutionContext context) {
			this.context = context;
			return this;
		}

		public Builder conversation(AgentConversationStore conversation) {
			this.conversation = conversation;
			return this;
		}

		public Builder streamer(Streamer streamer) {
			this.streamer = streamer;
			return this;
		}

		public Builder scopedVariable(String key, Object value) {
			this.scopedVariables.put(key, value);
			return this;
		}

		public Builder scopedVariable(String key, Object value, ScopedVariableStore.AccessMode mode) {
			this.scopedVariables.put(key, value);
			this.scopedVariableModes.put(key, mode);
			return this;
		}

		public Builder addListener(AgentEventListener listener) {
			this.listeners.add(listener);
			return this;
		}

		public Agent build() {
			if (context == null) {
				context = new ExecutionContext();
			}
			for (Map.Entry<String, Object> entry : scopedVariables.entrySet()) {
				ScopedVariableStore.AccessMode mode = scopedVariableModes.getOrDefault(entry.getKey(), ScopedVariableStore.AccessMode.READ_ONLY);
				context.getScopedVariables().put(entry.getKey(), entry.getValue(), mode);
			}
			return new Agent(this);
		}
	}
}
