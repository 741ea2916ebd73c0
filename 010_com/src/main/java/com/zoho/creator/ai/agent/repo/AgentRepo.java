/*
 * Declares the storage operations for AI skills and tools, plus static factories that pick an
 * implementation. getInstance and getDBInstance each return a new DBRepo, while
 * getSystemToolStorageInstance and getFileInstance each return a new FileRepo, so no instance is
 * shared between calls. The operations cover skill basic info, skill-tool links, tool records,
 * per-skill additional info, system tool metadata and stored skill responses.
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
     * DBRepo calls this for additional info, system tool metadata and skill responses, so changing
     * the class returned here changes where those are kept.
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
    String saveSkillBasicInfo(AISkill skillMeta) throws Exception;
    void updateSkillBasicInfo(AISkill skillMeta) throws Exception;
    void updatSkillTools(AISkill skillMeta, List<AITool> aiToolList) throws Exception ;
    void deleteSkillTool(AISkill skillMeta,Long toolID) throws Exception;
    void deleteSkill(String skillLinkName) throws Exception;
    AISkill findSkillById(String skillLinkName,boolean includeToolMeta) throws Exception;
    void updateSkillStatus(String skillLinkName, Integer status) throws Exception;
    List<AISkill> findAllSkills(boolean includeToolMeta) throws Exception;
    void includeSkillToolAssociation(Long skillID, AITool tool) throws Exception;
    Long saveTool(AITool toolMeta) throws Exception;
    void updateToolBasicInfo(AITool toolMeta) throws Exception;
    void deleteTool(Long toolID) throws Exception;
    AITool findToolById(Long toolID) throws Exception;
    List<AITool> getAllTools() throws Exception;
    void storeAdditionalInfo(AISkill skill) throws Exception;
    JSONObject fetchAdditionalInfo(String skillLinkName) throws Exception;
    void deleteAdditionalInfo(String skillLinkName) throws Exception;
    JSONObject getAllSkillsWithAdditionalInfo() throws Exception;
    AITool getSystemToolsMeta(AITool toolMeta) throws Exception;
    void updateSystemToolsMeta(AITool toolMeta) throws Exception;
    /**
     * Unlike every other method here, this declares no checked exception, so implementations must
     * handle or wrap checked failures themselves.
     */
    void updateSkillResponse(long skillId,long recordId,JSONObject info);
    JSONArray readSkillResponse(long appID, long formID, long recordID) throws Exception;
}
