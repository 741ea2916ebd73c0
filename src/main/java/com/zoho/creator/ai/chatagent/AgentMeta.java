/*
 * Holds the settings of one AI agent that ChatAgent.process reads when it writes the AI_Agent and
 * Custom_AI_Agent rows. Those settings are instructions, a JSON configuration string, a properties
 * value and the form and skill ID lists. Instances come from the no-argument constructor or
 * getInstance, and each field is filled through its setter.
 */
package com.zoho.creator.ai.chatagent;

import org.json.JSONArray;

public class AgentMeta {
	
	private long agentId;
	private String instructions;
	private Integer type;
	/**
	 * Stays null until setProperties is called; process writes the PROPERTIES column only when
	 * this is non-null.
	 */
	private Long properties;
	private String configJSON;
	/**
	 * Form IDs; process adds one Custom_AI_Agent_Accessible_Forms row for each non-empty entry.
	 */
	private JSONArray modules;
	/**
	 * Skill IDs, turned into Custom_AI_Agent_Skills rows in the same way.
	 */
	private JSONArray skills;
	
	/**
	 * The int value of CUSTOM_AGENT, 2, is what process stores in the AI_Agent TYPE column for a
	 * new agent.
	 */
	public static enum TYPE {
		SYSTEM_AGENT(1, "SYSTEM_AGENT"),
		CUSTOM_AGENT(2, "CUSTOM_AGENT");
		
		private final int INT_VALUE;
		private final String TYPE;

	    private TYPE(int intValue, String status) {
	        INT_VALUE = intValue;
	        TYPE = status;
	    }

	    public int getIntValue() {
	        return INT_VALUE;
	    }

	    public String getTypeValue() {
	        return TYPE;
	    }
	}
	
	/**
	 * The int value of CHAT_AGENT, 1, goes into the Custom_AI_Agent TYPE column when a chat agent
	 * is created.
	 */
	public static enum CUSTOM_AGENT_TYPE {
		CHAT_AGENT(1, "CHAT_AGENT");
		
		private final int INT_VALUE;
		private final String TYPE;

	    private CUSTOM_AGENT_TYPE(int intValue, String status) {
	        INT_VALUE = intValue;
	        TYPE = status;
	    }

	    public int getIntValue() {
	        return INT_VALUE;
	    }

	    public String getTypeValue() {
	        return TYPE;
	    }
	}
	
	public AgentMeta() {
		agentId = 0l;
	}
	
	public static AgentMeta getInstance() {
		return new AgentMeta();
	}

	public long getAgentId() {
		return agentId;
	}

	public String getInstructions() {
		return instructions;
	}

	public Integer getType() {
		return type;
	}

	public Long getProperties() {
		return properties;
	}

	public String getConfigJSON() {
		return configJSON;
	}

	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setProperties(long properties) {
		this.properties = properties;
	}

	public void setConfigJSON(String configJSON) {
		this.configJSON = configJSON;
	}

	public JSONArray getModules() {
		return modules;
	}

	public void setModules(JSONArray modules) {
		this.modules = modules;
	}

	public JSONArray getSkills() {
		return skills;
	}

	public void setSkills(JSONArray skills) {
		this.skills = skills;
	}	
	
}
