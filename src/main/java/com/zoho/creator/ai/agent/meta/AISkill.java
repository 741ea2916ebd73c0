package com.zoho.creator.ai.agent.meta;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.ai.agent.util.SystemToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * this meta to store ai skill information
 * </p>
 */

public class AISkill 
{
    /**
     * Tools are reached two ways: the list holds the IDs in association order, and the map holds
     * the loaded tool instances keyed by ID.
     */
    private long aiSkillId = 0;
    private String aiSkillName;
    private String aiSkillLinkName = "";
    private int status;
    private Long createdBy;
    private Long modifiedBy;
    private long createdDatetime;
    private long modifiedDatetime;
    private String instructions;
    private List<Long> tools = new ArrayList<Long>();
    private Map<Long,AITool> aiTools = new HashMap<>();
    private JSONObject skill_additional_info = new JSONObject();
    
    // FEATURE FLAG
    public static final boolean SWITCH_TO_IMPROVED_SYSTEM_TOOLS = true;
    
    /**
     * The int value is what the status field holds: 1 draft, 2 enabled, 3 disabled.
     */
    public static enum STATUS
	{
		DRAFT(1,"draft"),ENABLED(2,"enabled"),DISABLED(3,"disabled");

		private final int intValue;
		private final String status;

		STATUS(int intValue,String status) {
			this.intValue = intValue;
			this.status = status;
		}

		public int getIntValue() {
			return this.intValue;
		}

		public String getStatusValue(){
			return this.status;
		}
	}
	
	public static AISkill getInstance(){
		return new AISkill();
	}

	public long getAISkillId() {
		return this.aiSkillId;
	}
	
	public void setAISkillId(long skillId) {
		this.aiSkillId = skillId;
	}
	
	public String getAISkillName() {
		return this.aiSkillName;
	}
	
	public void setAISkillName(String skillName) {
		this.aiSkillName = skillName;
	}

	public String getAISkillLinkName() {
		return this.aiSkillLinkName;
	}
	
	public void setAISkillLinkName(String skillLinkName) {
		this.aiSkillLinkName = skillLinkName;
	}

	public int getStatus() {
		return this.status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public String getInstructions() {
		return this.instructions;
	}
	
	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public Long getCreatedBy() {
		return this.createdBy;
	}
	
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getModifiedBy() {
		return this.modifiedBy;
	}
	
	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public long getCreatedDatetime() {
		return this.createdDatetime;
	}
	
	public void setCreatedDatetime(long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public long getModifiedDatetime() {
		return this.modifiedDatetime;
	}
	
	public void setModifiedDatetime(long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}
	
	/**
	 * <p> This method returns the associated tool IDs
	 * @return tools List<Long>
	 */
	public List<Long> getAssociatedToolIDs() {
		return this.tools;
	}

	/**
	 * <p> This method returns the additional information associated with the Skill instance
	 * @return skill_additional_info JSONObject
	 */
	public JSONObject getSkillAdditionalInfo() {
		return this.skill_additional_info;
	}

	/**
	 * <p> Method to add additional information to existing Skill Additional Info
	 * @param skill_info JSONObject
	 */
	public void addAdditionalInfo(JSONObject skill_info) {
		// Incoming keys overwrite existing ones of the same name; a null argument throws
		// NullPointerException.
		if(skill_additional_info == null)
			skill_additional_info = new JSONObject();
			
		for(String key : skill_info.keySet()) {
			skill_additional_info.put(key, skill_info.get(key));
		}
	}

	/**
	 * <p> This method sets the additional information associated with the Skill instance
	 * @param skill_additional_info JSONObject
	 */
	public void setSkillAdditionalInfo(JSONObject skill_additional_info) {
		// Null is allowed here; addAdditionalInfo recreates the object and
		// getFormattedToolsMetaForLLM checks for null.
		this.skill_additional_info = skill_additional_info;
	}

	/**
	 * <p> This method sets the associated tool IDs and loads their tool instances
	 * @param toolIds List<Long>
	 */
	public void setAssociatedTools(List<Long> toolIds) throws Exception {
		// A null list keeps the current IDs but still reloads them all. The given list is kept by
		// reference, and the tool map is not cleared, so tools loaded earlier stay in
		// getToolsList.
		if(toolIds != null)
			this.tools = toolIds;
		fillToolsMeta();
	}

	/**
	 * <p> This method adds the associated tool instance
	 * @param toolID Long
	 */
	public void addAssociatedTools(Long toolID) throws Exception {
		// A repeated ID is appended to the list again, but the map keeps one entry for it.
		this.tools.add(toolID);
		fillToolsMeta(toolID);
	}

	public List<AITool> getToolsList()
	{
		// This is a copy of the map values; its order follows the HashMap, not the order of
		// association.
		return new ArrayList<AITool>(aiTools.values());
	}

	public AITool getToolByID(int toolID)
	{
		// keys are Long, so the id must be widened before the lookup
		return aiTools.get((long) toolID);
	}

	/**
	 * <p> This method adds the associated tool instance
	 * @param tool AITool
	 */
	public void addTool(AITool tool) 
	{
		// A tool with an ID already in the map replaces the earlier one.
		this.aiTools.put(tool.getAIToolId(),tool);
	}


	/**
	 * <p> This method returns the enabled custom tools associated with the skill,
	 * formatted for the LLM, along with the built-in system tools when the advanced
	 * setup is enabled and the skill has additional info.
	 * <p>
	 * @return JSONArray
	 */
	public JSONArray getFormattedToolsMetaForLLM()
	{
		JSONArray tools = new JSONArray();
	    for(AITool tool : getToolsList())
		{
			// Only tools that are both enabled and custom go to the LLM.
			if(tool.getStatus().equals(AITool.Status.ENABLE.value) && tool.getType().equals(AITool.Type.CUSTOM.value))
			{
				tools.put(tool.getFormattedToolsForLLM());
			}
		}
		
		JSONObject skillAdditionalInfo = getSkillAdditionalInfo();		
		// Built-in system tools are appended after the custom ones only when advanced setup is on
		// and the additional info has at least one key.
		if(BusinessUtil.isAISkillAdvancedSetupEnabled() && skillAdditionalInfo != null && skillAdditionalInfo.length() > 0){
			tools.putAll(SystemToolsUtil.getAllDefaultBuiltInToolsMetaForLLM());
		}
		return tools;
	}


	/**
	 * <p> this method fills the given tool for this particular Skill
	 * <p>
	 * @param toolID Long
	 */
    private void fillToolsMeta(Long toolID) throws Exception
    {
    	// The skill ID is read at call time, so it must be set before tools are added; otherwise
    	// the association uses the default 0.
    	AgentRepo repo = AgentRepo.getInstance();
    	AITool tool = repo.findToolById(toolID);
		repo.includeSkillToolAssociation(this.aiSkillId,tool);
		addTool(tool);
    }

	/**
	 * <p> this method fills all the tools required for this particular Skill
	 */
	private void fillToolsMeta() throws Exception
	{
		AgentRepo repo = AgentRepo.getInstance();
		// Iterates the live ID list, so a repeated ID is looked up and associated once per
		// occurrence.
		List<Long> tools = this.getAssociatedToolIDs();
		for(Long toolId : tools)
		{
			AITool tool = repo.findToolById(toolId);
			repo.includeSkillToolAssociation(this.aiSkillId,tool);
			addTool(tool);
		}
	}
}
