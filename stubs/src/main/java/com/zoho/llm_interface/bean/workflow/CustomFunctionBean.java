// Stand-in for the AI service client library's CustomFunctionBean (custom function bean).
package com.zoho.llm_interface.bean.workflow;

import java.util.ArrayList;
import java.util.List;

public class CustomFunctionBean {

	private String functionName;
	private String description;
	private String namespace;
	private String scriptContent;
	private String syntax;
	private WorkflowConstants.FunctionLanguage functionLanguage;
	private WorkflowConstants.FunctionReturnType returnType;
	private List<FunctionArgumentBean> arguments = new ArrayList<>();

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getScriptContent() {
		return scriptContent;
	}

	public void setScriptContent(String scriptContent) {
		this.scriptContent = scriptContent;
	}

	public String getSyntax() {
		return syntax;
	}

	public void setSyntax(String syntax) {
		this.syntax = syntax;
	}

	public WorkflowConstants.FunctionLanguage getFunctionLanguage() {
		return functionLanguage;
	}

	public void setFunctionLanguage(WorkflowConstants.FunctionLanguage functionLanguage) {
		this.functionLanguage = functionLanguage;
	}

	public WorkflowConstants.FunctionReturnType getReturnType() {
		return returnType;
	}

	public void setReturnType(WorkflowConstants.FunctionReturnType returnType) {
		this.returnType = returnType;
	}

	public List<FunctionArgumentBean> getArguments() {
		return arguments;
	}

	public void setArguments(List<FunctionArgumentBean> arguments) {
		this.arguments = arguments;
	}

}
