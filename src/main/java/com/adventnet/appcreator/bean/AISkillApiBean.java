/*
 * Declares operations to save, update, look up and delete AI skills and the AI tools linked to
 * them; every method declares a checked Exception that callers must handle or rethrow.
 */
package com.adventnet.appcreator.bean;

import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;

import java.util.List;

public interface AISkillApiBean
{
	// Skill
	String saveSkillBasicInfo(AISkill skill) throws Exception;

	void updateSkillBasicInfo(AISkill skill) throws Exception;

	void updatSkillTools(AISkill skill, List<AITool> tools) throws Exception;

	void deleteSkillTool(AISkill skill, Long toolId) throws Exception;

	void deleteSkill(String skillId) throws Exception;

	AISkill findSkillById(String id, boolean includeTools) throws Exception;

	/**
	 * Overload of the String lookup that takes a Long skill id instead; both use includeTools to
	 * choose whether the tools are requested along with the skill.
	 */
	AISkill findSkillById(Long skillId, boolean includeTools) throws Exception;

	void updateSkillStatus(String skillId, Integer status) throws Exception;

	List<AISkill> findAllSkills(boolean summary) throws Exception;

	// Tool
	Long saveTool(AITool tool) throws Exception;

	void updateToolBasicInfo(AITool tool) throws Exception;

	void deleteTool(Long toolId) throws Exception;

	/**
	 * Tool ids are Long, the type saveTool returns.
	 */
	AITool findToolById(Long id) throws Exception;
}
