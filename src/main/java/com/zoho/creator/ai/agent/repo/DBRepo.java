/*
 * Implements the skill and tool repository by storing core records through AISkillApiBean. Skill
 * additional info, system tool metadata and skill responses go to the repository returned by
 * AgentRepo.getSystemToolStorageInstance(). Write methods call the bean first and the secondary
 * store second, so a bean failure leaves the secondary store untouched. Reads of skills and system
 * tools fetch the bean record, then merge in data from the secondary store. Each delegating call
 * obtains a new secondary repository instance, and no state is shared across calls except the bean
 * fetched at construction.
 */
package com.zoho.creator.ai.agent.repo;

import com.adventnet.appcreator.bean.AISkillApiBean;
import com.adventnet.appcreator.bean.AISkillApiBeanImpl;
import com.adventnet.appcreator.util.BusinessUtil;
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

public class DBRepo implements AgentRepo {

	AISkillApiBean aiSkillApiBean;

	private static final Logger LOGGER = Logger.getLogger(DBRepo.class.getName());

	/**
	 * The constructor is package-private, so the AgentRepo factories are the way to build this
	 * class; the checked failure from getInstance is rethrown unchecked because those factories
	 * declare no exceptions.
	 */
	DBRepo() {
		try {
			aiSkillApiBean = AISkillApiBeanImpl.getInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String saveSkillBasicInfo(AISkill skillMeta) throws Exception {

		String skillLinkName = aiSkillApiBean.saveSkillBasicInfo(skillMeta);

		// Additional info is written only when the JSON object has at least one key; an empty
		// object stores nothing.
		if (skillMeta.getSkillAdditionalInfo().length() > 0) {
			AgentRepo.getSystemToolStorageInstance().storeAdditionalInfo(skillMeta);
		}

		return skillLinkName;
	}

	@Override
	public void updateSkillBasicInfo(AISkill skillMeta) throws Exception {

		aiSkillApiBean.updateSkillBasicInfo(skillMeta);

		// Unlike save, an empty additional-info object here removes any previously stored info for
		// this link name, keeping the secondary store in step with the cleared state.
		if (skillMeta.getSkillAdditionalInfo().length() > 0) {
			AgentRepo.getSystemToolStorageInstance().storeAdditionalInfo(skillMeta);
		} else {
			AgentRepo.getSystemToolStorageInstance().deleteAdditionalInfo(skillMeta.getAISkillLinkName());
		}
	}

	@Override
	public void updatSkillTools(AISkill aiskillMeta, List<AITool> toolsList) throws Exception {
		aiSkillApiBean.updatSkillTools(aiskillMeta, toolsList);
	}

	@Override
	public void deleteSkillTool(AISkill aiskillMeta, Long aiTool) throws Exception {
		aiSkillApiBean.deleteSkillTool(aiskillMeta, aiTool);
	}

	@Override
	public void deleteSkill(String skillLinkName) throws Exception {
		aiSkillApiBean.deleteSkill(skillLinkName);
		// This runs after the bean delete, so if the bean delete throws, the additional info is
		// kept.
		AgentRepo.getSystemToolStorageInstance().deleteAdditionalInfo(skillLinkName);
	}

	@Override
	public AISkill findSkillById(String skillLinkName, boolean isDraftRequired) throws Exception {

		AISkill skill = aiSkillApiBean.findSkillById(skillLinkName, isDraftRequired);
		
		LOGGER.log(Level.SEVERE, "Addition Info Fetch Started!!");
		Long startTime = System.currentTimeMillis();
		// Additional info is merged only when advanced setup is enabled; otherwise the skill
		// carries whatever the bean returned.
		if (BusinessUtil.isAISkillAdvancedSetupEnabled()) {			
			JSONObject additionalInfo = AgentRepo.getSystemToolStorageInstance().fetchAdditionalInfo(skillLinkName);
			LOGGER.log(Level.SEVERE, "Addition Info Fetch Completed!! Time Taken: {0}", (System.currentTimeMillis() - startTime) + "ms");
			skill.setSkillAdditionalInfo(additionalInfo);
		}

		return skill;
	}

	@Override
	public AISkill findSkillById(Long skillID, boolean isDraftRequired) throws Exception {

		AISkill skill = aiSkillApiBean.findSkillById(skillID, isDraftRequired);
		
		LOGGER.log(Level.SEVERE, "Addition Info Fetch Started!!");
		Long startTime = System.currentTimeMillis();
		// The link-name check is needed because the secondary store is keyed by link name, which
		// this ID-based lookup only learns from the bean result.
		if (BusinessUtil.isAISkillAdvancedSetupEnabled() && skill.getAISkillLinkName() != null) {
			JSONObject additionalInfo = AgentRepo.getSystemToolStorageInstance().fetchAdditionalInfo(skill.getAISkillLinkName());
			LOGGER.log(Level.SEVERE, "Addition Info Fetch Completed!! Time Taken: {0}", (System.currentTimeMillis() - startTime) + "ms");

			skill.setSkillAdditionalInfo(additionalInfo);
		}

		return skill;
	}

	@Override
	public void updateSkillStatus(String skillLinkName, Integer status) throws Exception {
		aiSkillApiBean.updateSkillStatus(skillLinkName, status);
	}

	@Override
	public List<AISkill> findAllSkills(boolean useCriteria) throws Exception {

		List<AISkill> aiSkills = aiSkillApiBean.findAllSkills(useCriteria);

		return aiSkills;
	}

	@Override
	public void includeSkillToolAssociation(Long skillID, AITool tool) throws Exception {
		AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
		AccountAISkillMeta accountAISkillMeta = accountMeta.getAccountAISkillMeta();
		// The association status is written onto the passed tool instead of being returned, so
		// callers read it from the tool afterwards.
		Integer status = accountAISkillMeta.getAISkillToolAssociationStatus(skillID, tool.getAIToolId()).getIntValue();

		tool.setStatus(status);
	}

	@Override
	public Long saveTool(AITool toolMeta) throws Exception {
		Long toolID = aiSkillApiBean.saveTool(toolMeta);
		// The generated ID is set before the system-tool write, so the secondary store receives a
		// tool whose ID is already filled in.
		toolMeta.setAIToolId(toolID);
		if (toolMeta.getType() == AITool.Type.SYSTEM.value) {
			AgentRepo.getSystemToolStorageInstance().updateSystemToolsMeta(toolMeta);
		}

		return toolID;
	}

	@Override
	public void updateToolBasicInfo(AITool toolMeta) throws Exception {
		aiSkillApiBean.updateToolBasicInfo(toolMeta);

		if (toolMeta.getType() == AITool.Type.SYSTEM.value) {
			updateSystemToolsMeta(toolMeta);
		}
	}

	@Override
	public void deleteTool(Long toolID) throws Exception {

		// The tool is loaded first because its type decides whether system metadata must also be
		// removed, so this lookup must come before the bean delete.
		AITool tool = aiSkillApiBean.findToolById(toolID);

		aiSkillApiBean.deleteTool(toolID);

		if (tool.getType().equals(AITool.Type.SYSTEM.value)) {
			deleteSystemToolsMeta(toolID);
		}
	}

	@Override
	public AITool findToolById(Long toolID) throws Exception {
		AITool tool = aiSkillApiBean.findToolById(toolID);

		// A tool ID of 0 is skipped, so only system tools with a nonzero ID trigger the
		// secondary-store lookup.
		if (tool.getAIToolId() != 0 && tool.getType() == AITool.Type.SYSTEM.value) {
			getSystemToolsMeta(tool);
		}

		return tool;
	}

	@Override
	public List<AITool> getAllTools() throws Exception {
		List<AITool> tools = new ArrayList<>();
		AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
		Iterator<AI_Tool> toolsIter = accountMeta.getAccountAISkillMeta().getAllAITools();
		// Each entry costs a full findToolById call, so each system tool also causes its own
		// secondary-store read.
		while (toolsIter.hasNext()) {
			AI_Tool tool = toolsIter.next();
			AITool toolMeta = findToolById(tool.getAiToolId());
			tools.add(toolMeta);
		}

		return tools;
	}

	@Override
	public AITool getSystemToolsMeta(AITool tool) throws Exception {
		return AgentRepo.getSystemToolStorageInstance().getSystemToolsMeta(tool);
	}

	@Override
	public void updateSystemToolsMeta(AITool tool) throws Exception {
		AgentRepo.getSystemToolStorageInstance().updateSystemToolsMeta(tool);
	}

	private void deleteSystemToolsMeta(Long toolID) throws Exception {
		AgentRepo.getSystemToolStorageInstance().deleteTool(toolID);
	}

	@Override
	public void storeAdditionalInfo(AISkill skill) throws Exception {
		AgentRepo.getSystemToolStorageInstance().storeAdditionalInfo(skill);
	}

	@Override
	public JSONObject fetchAdditionalInfo(String skillLinkName) throws Exception {
		return AgentRepo.getSystemToolStorageInstance().fetchAdditionalInfo(skillLinkName);
	}

	@Override
	public void deleteAdditionalInfo(String skillLinkName) throws Exception {
		AgentRepo.getSystemToolStorageInstance().deleteAdditionalInfo(skillLinkName);
	}

	@Override
	public JSONObject getAllSkillsWithAdditionalInfo() throws Exception {
		return AgentRepo.getSystemToolStorageInstance().getAllSkillsWithAdditionalInfo();
	}

	@Override
	public void updateSkillResponse(long skillId, long recordId, JSONObject info) {
		AgentRepo.getSystemToolStorageInstance().updateSkillResponse(skillId, recordId, info);
	}

	/**
	 * Arguments are forwarded positionally, in the order received.
	 */
	@Override
	public JSONArray readSkillResponse(long appId, long formId, long recordId) throws Exception {
		return AgentRepo.getSystemToolStorageInstance().readSkillResponse(appId, formId, recordId);
	}

}
