// Stand-in for the AI service client library's AISkillBean (suggested AI skill).
package com.zoho.llm_interface.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AISkillBean {

	private String name;
	private String linkName;
	private String description;
	private String instructions;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public JSONObject toJSON() {
		return new JSONObject().put("name", name).put("link_name", linkName).put("description", description).put("instructions", instructions);
	}

	public static AISkillBean fromJSON(JSONObject json) {
		AISkillBean bean = new AISkillBean();
		bean.setName(json.optString("name", null));
		bean.setLinkName(json.optString("link_name", null));
		bean.setDescription(json.optString("description", null));
		bean.setInstructions(json.optString("instructions", null));
		return bean;
	}

}
