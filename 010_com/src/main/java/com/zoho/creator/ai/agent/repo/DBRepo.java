/*
 * Keeps skill and tool records through an AISkillApiBean, and sends additional info, system tool
 * metadata and skill responses to the object returned by AgentRepo.getSystemToolStorageInstance(),
 * which is fetched anew on each call. Writes call the bean first and the second store after, so a
 * bean failure stops before the second store is touched. Reading a single skill adds its
 * additional info from the second store, while findAllSkills returns the bean's list as it is.
 */
package com.zoho.creator.ai.agent.repo;

import com.adventnet.appcreator.bean.AISkillApiBean;
import com.adventnet.appcreator.bean.AISkillApiBeanImpl;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.entitymodel.appcreator.AI_Tool;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBRepo implements AgentRepo{

    AISkillApiBean aiSkillApiBean;
    private static final Logger LOGGER = Logger.getLogger(DBRepo.class.getName());
    /**
     * The bean's checked exception is wrapped in RuntimeException so the interface factories,
     * which declare no checked exception, can construct this class.
     */
    DBRepo(){
        try {
            aiSkillApiBean=AISkillApiBeanImpl.getInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String saveSkillBasicInfo(AISkill skillMeta) throws Exception {
        String skillLinkName = aiSkillApiBean.saveSkillBasicInfo(skillMeta);
        // Only non-empty additional info is written, so a skill saved without any leaves the
        // second store untouched.
        if(skillMeta.getSkillAdditionalInfo().length()>0){
            AgentRepo.getSystemToolStorageInstance().storeAdditionalInfo(skillMeta);
        }
        return skillLinkName;
    }

    @Override
    public void updateSkillBasicInfo(AISkill skillMeta) throws Exception {
        aiSkillApiBean.updateSkillBasicInfo(skillMeta);
        // Unlike save, an update with empty additional info deletes the stored entry, so clearing
        // a skill's info removes it from the second store.
        if(skillMeta.getSkillAdditionalInfo().length()>0){
            AgentRepo.getSystemToolStorageInstance().storeAdditionalInfo(skillMeta);
        }else{
            AgentRepo.getSystemToolStorageInstance().deleteAdditionalInfo(skillMeta.getAISkillLinkName());
        }
    }

    @Override
    public void updatSkillTools(AISkill skillMeta, List<AITool> aiToolList) throws Exception {
        aiSkillApiBean.updatSkillTools(skillMeta, aiToolList);
    }

    @Override
    public void deleteSkillTool(AISkill skillMeta, Long toolID) throws Exception {
        aiSkillApiBean.deleteSkillTool(skillMeta, toolID);
    }

    @Override
    public void deleteSkill(String skillLinkName) throws Exception {
        // The bean record is deleted before the additional info, so if the bean call throws, the
        // additional info stays.
        aiSkillApiBean.deleteSkill(skillLinkName);
        AgentRepo.getSystemToolStorageInstance().deleteAdditionalInfo(skillLinkName);
    }

    @Override
    public AISkill findSkillById(String skillLinkName, boolean includeToolMeta) throws Exception {
        AISkill skill = aiSkillApiBean.findSkillById(skillLinkName,includeToolMeta);
        // The timing is logged at SEVERE level and covers only the second-store read, not the bean
        // lookup.
        LOGGER.log(Level.SEVERE, "Addition Info Fetch Started!!");
        Long startTime = System.currentTimeMillis();
        JSONObject additionalInfo = AgentRepo.getSystemToolStorageInstance().fetchAdditionalInfo(skillLinkName);
        LOGGER.log(Level.SEVERE, "Addition Info Fetch Completed!! Time Taken: {0}", (System.currentTimeMillis()-startTime + "ms"));
        // Replaces any additional info the bean filled in with the second store's copy.
        skill.setSkillAdditionalInfo(additionalInfo);
        return skill;
    }

    @Override
    public void updateSkillStatus(String skillLinkName, Integer status) throws Exception {
        aiSkillApiBean.updateSkillStatus(skillLinkName,status);
    }

    /**
     * Unlike findSkillById, no additional info is merged in here.
     */
    @Override
    public List<AISkill> findAllSkills(boolean includeToolMeta) throws Exception {
        List<AISkill> aiSkills = aiSkillApiBean.findAllSkills(includeToolMeta);
        return aiSkills;
    }

    /**
     * Writes nothing: it reads the association status for the skill and tool ids from the current
     * account's metadata and stores its int value on the passed tool.
     */
    @Override
    public void includeSkillToolAssociation(Long skillID, AITool tool) throws Exception {
        AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
        AccountAISkillMeta accountAISkillMeta = accountMeta.getAccountAISkillMeta();
        Integer status = accountAISkillMeta.getAISkillToolAssociationStatus(skillID,tool.getAIToolId()).getIntValue();
        tool.setStatus(status);
    }

    @Override
    public Long saveTool(AITool toolMeta) throws Exception {
        Long toolID = aiSkillApiBean.saveTool(toolMeta);
        // The new id is set on toolMeta before the system store is updated, so that store receives
        // the assigned id.
        toolMeta.setAIToolId(toolID);
        if(toolMeta.getType().intValue() == AITool.Type.SYSTEM.value)
            AgentRepo.getSystemToolStorageInstance().updateSystemToolsMeta(toolMeta);
        return toolID;
    }

    @Override
    public void updateToolBasicInfo(AITool toolMeta) throws Exception {
        aiSkillApiBean.updateToolBasicInfo(toolMeta);
        // Only system tools have metadata in the second store, so custom tools touch the bean
        // alone.
        if(toolMeta.getType().intValue() == AITool.Type.SYSTEM.value)
            updateSystemToolsMeta(toolMeta);
    }

    @Override
    public void deleteTool(Long toolID) throws Exception {
        // The tool is loaded before deletion because its type is needed afterwards to decide
        // whether system metadata must also be removed.
        AITool tool = aiSkillApiBean.findToolById(toolID);
        aiSkillApiBean.deleteTool(toolID);
        if(tool.getType().equals(AITool.Type.SYSTEM.value))
            deleteSystemToolsMeta(toolID);
    }

    @Override
    public AITool findToolById(Long toolID) throws Exception {
        AITool tool = aiSkillApiBean.findToolById(toolID);
        // An id of 0 from the bean is treated as no tool found, and system metadata is requested
        // only for a found system tool.
        if(tool.getAIToolId() != 0){
            if(tool.getType().intValue() == AITool.Type.SYSTEM.value)
                getSystemToolsMeta(tool);
        }
        return tool;
    }

    @Override
    public List<AITool> getAllTools() throws Exception {
        List<AITool> tools=new ArrayList<>();
        AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
        // Each tool listed in the account metadata is reloaded through findToolById, so every
        // system tool also costs a second-store read.
        Iterator<AI_Tool> toolsIter = accountMeta.getAccountAISkillMeta().getAllAITools();
        while(toolsIter.hasNext()){
            AI_Tool tool = toolsIter.next();
            AITool toolMeta = findToolById(tool.getAiToolId());
            tools.add(toolMeta);
        }
        return tools;
    }
    @Override
    public AITool getSystemToolsMeta(AITool toolMeta)throws Exception{
        return AgentRepo.getSystemToolStorageInstance().getSystemToolsMeta(toolMeta);
    }
    @Override
    public void updateSystemToolsMeta(AITool toolMeta)throws Exception{
        AgentRepo.getSystemToolStorageInstance().updateSystemToolsMeta(toolMeta);
    }

    /**
     * Removes a system tool's metadata by calling deleteTool on the second store, not on the bean.
     */
    private void deleteSystemToolsMeta(Long toolID)throws Exception{
        AgentRepo.getSystemToolStorageInstance().deleteTool(toolID);
    }

    /**
     * This and the overrides after it forward unchanged to a new second-store instance and add no
     * logic of their own.
     */
    @Override
    public void storeAdditionalInfo(AISkill skill) throws  Exception{
        AgentRepo.getSystemToolStorageInstance().storeAdditionalInfo(skill);
    }

    @Override
    public JSONObject fetchAdditionalInfo(String skillLinkName) throws  Exception{
        return AgentRepo.getSystemToolStorageInstance().fetchAdditionalInfo(skillLinkName);
    }

    @Override
    public void deleteAdditionalInfo(String skillLinkName) throws Exception{
        AgentRepo.getSystemToolStorageInstance().deleteAdditionalInfo(skillLinkName);
    }
    @Override
    public JSONObject getAllSkillsWithAdditionalInfo() throws Exception{
        return AgentRepo.getSystemToolStorageInstance().getAllSkillsWithAdditionalInfo();
    }

    @Override
    public void updateSkillResponse(long skillId, long recordId, JSONObject info) {
        AgentRepo.getSystemToolStorageInstance().updateSkillResponse(skillId,recordId,info);
    }

    @Override
    public JSONArray readSkillResponse(long appID, long formID, long recordID) throws Exception {
        return AgentRepo.getSystemToolStorageInstance().readSkillResponse(appID,formID,recordID);
    }
}
