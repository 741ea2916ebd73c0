// Stand-in for the AI service client library's EntityVersionMeta (versions of one agent, tool, task or prompt).
package com.zoho.cortex.meta;

import java.util.LinkedHashMap;
import java.util.Map;

public class EntityVersionMeta {

	private Map<String,Object> versionMap = new LinkedHashMap<>();
	private Map<String,String> modelVersionMap = new LinkedHashMap<>();

	public Map<String,Object> getVersionMap() {
		return versionMap;
	}

	public void setVersionMap(Map<String,Object> versionMap) {
		this.versionMap = versionMap;
	}

	public Map<String,String> getModelVersionMap() {
		return modelVersionMap;
	}

	public void setModelVersionMap(Map<String,String> modelVersionMap) {
		this.modelVersionMap = modelVersionMap;
	}

}
