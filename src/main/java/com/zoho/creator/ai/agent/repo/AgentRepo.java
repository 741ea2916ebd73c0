/*
 * Declares the storage contract for AI skills and AI tools, with static factories that choose an
 * implementation. getInstance and getDBInstance each build a new DBRepo, while getFileInstance and
 * getSystemToolStorageInstance each build a new FileRepo. Every factory call therefore yields a
 * fresh object rather than a shared one. Skill methods are keyed either by link name or by numeric
 * ID.
 */
package com.zoho.creator.ai.agent.repo;

import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface AgentRepo {

    static AgentRepo getInstance() {
        return new DBRepo();
    }

    /**
     * DBRepo routes skill additional info, system tool metadata and skill responses through this
     * factory, so changing the returned type redirects all of those.
     */
    static AgentRepo getSystemToolStorageInstance() {
        return new FileRepo();
    }

    static AgentRepo getFileInstance() {
        return new FileRepo();
    }

    static AgentRepo getDBInstance() {
        return new DBRepo();
    }

    // For Skill
    public String saveSkillBasicInfo(AISkill aiskillMeta) throws Exception;

    public void updateSkillBasicInfo(AISkill aiskillMeta) throws Exception;

    public void updatSkillTools(AISkill aiskillMeta, List<AITool> toolsList) throws Exception;

    public void deleteSkillTool(AISkill aiskillMeta, Long aiTool) throws Exception;

    public void deleteSkill(String skillLinkName) throws Exception;

    /**
     * isDraftRequired is passed through to the underlying lookup; the Long overload below is the
     * same lookup keyed by numeric ID.
     */
    public AISkill findSkillById(String skillLinkName, boolean isDraftRequired) throws Exception;

    public AISkill findSkillById(Long skillID, boolean isDraftRequired) throws Exception;

    public void updateSkillStatus(String skillLinkName, Integer status) throws Exception;

    public List<AISkill> findAllSkills(boolean useCriteria) throws Exception;

    public void includeSkillToolAssociation(Long skillID, AITool tool) throws Exception;

    // For Tools
    public Long saveTool(AITool toolMeta) throws Exception;

    public void updateToolBasicInfo(AITool toolMeta) throws Exception;

    public void deleteTool(Long toolID) throws Exception;

    public AITool findToolById(Long toolID) throws Exception;

    public List<AITool> getAllTools() throws Exception;

    public void storeAdditionalInfo(AISkill skill) throws Exception;

    public JSONObject fetchAdditionalInfo(String skillLinkName) throws Exception;

    public void deleteAdditionalInfo(String skillLinkName) throws Exception;

    public JSONObject getAllSkillsWithAdditionalInfo() throws Exception;

    public AITool getSystemToolsMeta(AITool tool) throws Exception;

    public void updateSystemToolsMeta(AITool tool) throws Exception;

    /**
     * Unlike the other methods, this one declares no checked exception, so implementations must
     * handle store failures themselves.
     */
    public void updateSkillResponse(long skillId, long recordId, JSONObject info);

    public JSONArray readSkillResponse(long skillId, long recordId, long payloadID) throws Exception;

}
