// Stand-in for the AI service client library's JavaToolBean (definition of a tool run by a Java class).
package com.zoho.cortex.tool.core;

import com.zoho.cortex.tool.util.ToolStatus;
import com.zoho.cortex.tool.util.ToolType;
import java.util.ArrayList;
import java.util.List;

public class JavaToolBean extends ToolBean {

	private String className;
	private List<ToolParameterBean> parameters = new ArrayList<>();

	public JavaToolBean(String toolId, String name, String description, ToolType type, ToolStatus status, String className, List<ToolParameterBean> parameters) {
		setToolId(toolId);
		setName(name);
		setDescription(description);
		setType(type);
		setStatus(status);
		this.className = className;
		if (parameters != null) {
			this.parameters = parameters;
		}
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<ToolParameterBean> getParameters() {
		return parameters;
	}

	public void setParameters(List<ToolParameterBean> parameters) {
		this.parameters = parameters;
	}

}
