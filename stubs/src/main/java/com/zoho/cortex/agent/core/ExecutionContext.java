// Stand-in for the agent framework's ExecutionContext (scoped variables and completion callbacks of a run).
package com.zoho.cortex.agent.core;

import java.lang.reflect.Method;

public class ExecutionContext {

	/** Callback named by class and static method (AgentResponse, ExecutionContext) returning String. */
	public static class ResponseProcessor {

		private final String className;
		private final String methodName;

		public ResponseProcessor(String className, String methodName) {
			this.className = className;
			this.methodName = methodName;
		}

		public String getClassName() {
			return className;
		}

		public String getMethodName() {
			return methodName;
		}

		public String process(AgentResponse response, ExecutionContext context) throws Exception {
			Method method = Class.forName(className).getMethod(methodName, AgentResponse.class, ExecutionContext.class);
			return (String) method.invoke(null, response, context);
		}
	}

	private ScopedVariableStore scopedVariables = new ScopedVariableStore();
	private ResponseProcessor onComplete;
	private ResponseProcessor onPause;

	public ScopedVariableStore getScopedVariables() {
		return scopedVariables;
	}

	public void setScopedVariables(ScopedVariableStore scopedVariables) {
		this.scopedVariables = scopedVariables;
	}

	public ResponseProcessor getOnComplete() {
		return onComplete;
	}

	public void setOnComplete(ResponseProcessor onComplete) {
		this.onComplete = onComplete;
	}

	public ResponseProcessor getOnPause() {
		return onPause;
	}

	public void setOnPause(ResponseProcessor onPause) {
		this.onPause = onPause;
	}
}
