/*
 * Lists the AI skills returned by the agent repository as a JSON array under "skills", each with
 * its display name, link name and id.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.repo.AgentRepo;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSkillsTool extends JavaTool {
    private static final Logger LOGGER = Logger.getLogger(GetSkillsTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args)
    {
        // No args needed for this tool
        return true;
    }

    @Override
    public ToolResponse execute(JSONObject args)
    {
        try
        {
            // The true argument is passed unchanged to the repository; an empty list yields
            // {"skills":[]}.
            List<AISkill> skills = AgentRepo.getInstance().findAllSkills(true);
            JSONArray skillsArray = new JSONArray();
            for (AISkill skill : skills)
            {
                JSONObject skillObj = new JSONObject();
                skillObj.put("skillDisplayName", skill.getAISkillName());
                skillObj.put("skillLinkName", skill.getAISkillLinkName());
                // The id is written as a string, so consumers read it as text rather than as a
                // JSON number.
                skillObj.put("skillId", String.valueOf(skill.getAISkillId()));
                skillsArray.put(skillObj);
            }
            JSONObject result = new JSONObject();
            result.put("skills", skillsArray);
            return ToolResponse.success(GetSkillsTool.class.getName(), result.toString());
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error in GetSkillsTool execution", e);
            // As in the sibling tools, the exception's hash code serves as the error code.
            return ToolResponse.error(
                GetSkillsTool.class.getName(),
                e.hashCode(),
                e.getMessage(),
                null, null
            );
        }
    }

}
