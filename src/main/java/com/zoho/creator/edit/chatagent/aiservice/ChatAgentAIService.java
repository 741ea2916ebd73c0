package com.zoho.creator.edit.chatagent.aiservice;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.ai.chatagent.AgentMeta;
import com.zoho.creator.ai.chatagent.AgentProperty;
import com.zoho.creator.ai.chatagent.ChatProperty;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Chat_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.ai.agent.CustomAiAgentMeta;
import com.zoho.creator.metaobject.application.AppComponentsMeta;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service class for handling AI Agent builder chat creation/updation via JSON.
 * Example chat JSON:
 * {
 *   "name": "Research Assistant",
 *   "instructions": "A helpful research assistant...",
 *   "modules": ["1001"],
 *   "skills": ["2001"],
 *   "responseTone": "formal",
 *   "responseBehavior": "reactive",
 *   "piiAccess": true,
 *   "writeAccess": true
 * }
 */
public class ChatAgentAIService {

	private static final Logger LOGGER = Logger.getLogger(ChatAgentAIService.class.getName());

	/**
	 * Process the JSON for AI agent builder chat creation/updation.
	 *
	 * @param chatAgentsJSON JSON object containing "add" and/or "update" operations
	 * @param appLinkName Application link name
	 * @param scopeId Scope ID
	 */
	public static void processAIAgentChatJSON(JSONObject chatAgentsJSON, String appLinkName, Long scopeId) {
		// Every failure is only logged, so the caller gets no signal. An exception stops the
		// remaining adds and updates, but chats already passed to the population stay passed.
		try {
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Long appId = zcApplication.getApplicationId();

			// Handle "add" operations
			if (chatAgentsJSON.has("add")) {
				JSONArray addList = chatAgentsJSON.getJSONArray("add");
				// Adds run before updates. "add" is an array, while "update" is an object keyed by
				// chat link name.
				for (int i = 0; i < addList.length(); i++) {
					JSONObject chatJSON = addList.getJSONObject(i);
					addChatAgent(chatJSON, zcApplication, appId, scopeId);
				}
			}

			// Handle "update" operations
			if (chatAgentsJSON.has("update")) {
				JSONObject updateMap = chatAgentsJSON.getJSONObject("update");
				for (String chatLinkName : updateMap.keySet()) {
					JSONObject chatJSON = updateMap.getJSONObject(chatLinkName);
					updateChatAgent(chatJSON, chatLinkName, zcApplication, appId, scopeId);
				}
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error processing AI agent chat JSON", e);
		}
	}

	/**
	 * Add a new chat agent component.
	 */
	private static void addChatAgent(JSONObject chatJSON, ZCApplication zcApplication, Long appId, Long scopeId) throws Exception {
		ChatAgentBean chatBean = new ChatAgentBean();
		chatBean.setApplicationId(appId);

		// Set app bean from scope id
		ApplicationBean appBean = BeanCreationUtil.getAppBean(scopeId + "", zcApplication);
		chatBean.setAppBean(appBean);

		// Set component name from JSON
		String name = chatJSON.getString("name");
		chatBean.setComponentName(name);

		// Generate and set link name
		String chatLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, name, "chat");
		chatBean.setComponentLinkName(chatLinkName);

		// Build chat config JSON (welcomeMessage and suggestions)
		JSONObject chatConfig = new JSONObject();
		if (chatJSON.has("welcomeMessage")) {
			chatConfig.put("welcome_message", chatJSON.getString("welcomeMessage"));
		}
		if (chatJSON.has("suggestions")) {
			chatConfig.put("suggestions", chatJSON.getJSONArray("suggestions"));
		}
		// The config is set only when welcomeMessage or suggestions is present; otherwise it stays
		// unset on the bean.
		if (chatConfig.length() > 0) {
			chatBean.setconfigJSON(chatConfig.toString());
		}

		// Build AgentMeta for AI functionalities
		AgentMeta agentMeta = new AgentMeta();

		if (chatJSON.has("instructions")) {
			agentMeta.setInstructions(chatJSON.getString("instructions"));
		}

		// Parse module IDs
		if (chatJSON.has("modules")) {
			JSONArray modules = chatJSON.getJSONArray("modules");
			JSONArray moduleIds = new JSONArray();
			for (int i = 0; i < modules.length(); i++) {
				Object module = modules.get(i);
				// Handle both plain values and JSONObject (with "id" key) formats
				if (module instanceof JSONObject) {
					// The "id" value must be a string, and any non-numeric id throws
					// NumberFormatException. For example, "1001" and {"id":"1001"} both give 1001.
					moduleIds.put(Long.parseLong(((JSONObject) module).getString("id")));
				} else {
					moduleIds.put(Long.parseLong(module.toString()));
				}
			}
			agentMeta.setModules(moduleIds);
		}

		// Set skills if provided and generate function descriptions for them
		if (chatJSON.has("skills")) {
			JSONArray skills = chatJSON.getJSONArray("skills");
			agentMeta.setSkills(skills);
			for (int i = 0; i < skills.length(); i++) {
				try {
					Long skillId = Long.parseLong(skills.get(i).toString().trim());
					AgentUtil.generateAndStoreDescription(skillId);
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Failed to generate description for skill: " + skills.get(i), e);
				}
			}
		}

		// Set agent properties (PII_ACCESS and ACCESS_LEVEL by default)
		long agentProperties = chatJSON.optLong("agentProperties", AgentProperty.PROPERTY.PII_ACCESS.getNumValue()
				| AgentProperty.PROPERTY.ACCESS_LEVEL.getNumValue());
		if (chatJSON.has("piiAccess")) {
			AgentProperty piiProp = new AgentProperty(AgentProperty.PROPERTY.PII_ACCESS.getStringValue(), agentProperties);
			agentProperties = chatJSON.getBoolean("piiAccess") ? piiProp.enableFeature() : piiProp.disableFeature();
		}
		if (chatJSON.has("writeAccess")) {
			AgentProperty accessLevelProp = new AgentProperty(AgentProperty.PROPERTY.ACCESS_LEVEL.getStringValue(),
					agentProperties);
			agentProperties = chatJSON.getBoolean("writeAccess") ? accessLevelProp.enableFeature()
					: accessLevelProp.disableFeature();
		}
		agentMeta.setProperties(agentProperties);

		// Build configuration JSON - include response_tone and response_behavior
		JSONObject agentConfigJson = new JSONObject();
		if (chatJSON.has("responseTone")) {
			agentConfigJson.put("response_tone", chatJSON.getString("responseTone"));
		}
		if (chatJSON.has("responseBehavior")) {
			agentConfigJson.put("response_behavior", chatJSON.getString("responseBehavior"));
		}
		if (agentConfigJson.length() > 0) {
			agentMeta.setConfigJSON(agentConfigJson.toString());
		}

		chatBean.setAgentMeta(agentMeta);

		// Set chat properties (FILE_UPLOAD_SUPPORT feature enabled by default)
		long chatProperties = chatJSON.optLong("chatProperties", ChatProperty.PROPERTY.FILE_UPLOAD_SUPPORT.getNumValue());
		chatBean.setProperties(chatProperties);

		// Set tracking fields
		PopulationUtil.setTrackingFields(chatBean);

		// Add to population
		PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
		population.addChat(chatBean);

		LOGGER.log(Level.INFO, "Chat agent added via AI builder: " + chatLinkName);
	}

	/**
	 * Update an existing chat agent.
	 */
	private static void updateChatAgent(JSONObject chatJSON, String chatLinkName, ZCApplication zcApplication, Long appId, Long scopeId) throws Exception {
		ChatAgentBean chatBean = new ChatAgentBean();
		chatBean.setApplicationId(appId);
		chatBean.setComponentLinkName(chatLinkName);

		ApplicationBean appBean = BeanCreationUtil.getAppBean(scopeId + "", zcApplication);
		chatBean.setAppBean(appBean);

		// Fetch existing page component details
		Page_Component pageComponent = zcApplication.getPageComponentEntity(chatLinkName);
		Long pageComponentId = pageComponent.getPageComponentId();

		// Get Chat_Component from the application's component metadata
		AppComponentsMeta appMeta = zcApplication.getAppComponentsDetails();
		Chat_Component existingChatComponent = appMeta.getChatComponentEntity(pageComponentId);

		// Fetch existing CustomAiAgent via metaobject
		long aiAgentId = existingChatComponent.getAiAgentId();
		// The cast goes through Object because the declared return type does not convert directly
		// to CustomAiAgentMeta.
		CustomAiAgentMeta existingAgentMeta = (CustomAiAgentMeta) (Object) MetaManagerBeanImpl.getInstance().getAiAgentMeta(aiAgentId);

		// Build AgentMeta for AI functionalities
		AgentMeta agentMeta = new AgentMeta();

		// Update instructions if provided, otherwise preserve existing
		agentMeta.setInstructions(
				chatJSON.has("instructions") ? chatJSON.getString("instructions") : existingAgentMeta.getInstructions());

		// Update modules if provided, otherwise preserve existing
		// getAccessibleForms() returns Set<Long> of form IDs
		if (chatJSON.has("modules")) {
			JSONArray modules = chatJSON.getJSONArray("modules");
			JSONArray moduleIds = new JSONArray();
			for (int i = 0; i < modules.length(); i++) {
				Object module = modules.get(i);
				// Handle both plain values and JSONObject (with "id" key) formats
				if (module instanceof JSONObject) {
					moduleIds.put(Long.parseLong(((JSONObject) module).getString("id")));
				} else {
					moduleIds.put(Long.parseLong(module.toString()));
				}
			}
			agentMeta.setModules(moduleIds);
		} else {
			// Copy existing accessibleForms
			Set<Long> existingForms = existingAgentMeta.getAccessibleForms();
			// If there are no stored forms, modules stay unset on the new meta.
			if (existingForms != null) {
				JSONArray existingModuleIds = new JSONArray();
				for (Long formId : existingForms) {
					existingModuleIds.put(formId);
				}
				agentMeta.setModules(existingModuleIds);
			}
		}

		// Update skills if provided, otherwise preserve existing
		if (chatJSON.has("skills")) {
			JSONArray skills = chatJSON.getJSONArray("skills");
			agentMeta.setSkills(skills);
			// Generate function descriptions for all updated skills
			for (int i = 0; i < skills.length(); i++) {
				try {
					Long skillId = Long.parseLong(skills.get(i).toString().trim());
					AgentUtil.generateAndStoreDescription(skillId);
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Failed to generate description for skill: " + skills.get(i), e);
				}
			}
		} else {
			// Copy existing skills
			Set<Long> existingSkills = existingAgentMeta.getSkills();
			if (existingSkills != null) {
				JSONArray existingSkillIds = new JSONArray();
				for (Long skillId : existingSkills) {
					existingSkillIds.put(skillId);
				}
				agentMeta.setSkills(existingSkillIds);
			}
		}

		// Update agent properties if any property provided, otherwise preserve existing
		long currentProperties = existingAgentMeta.getProperties();

		if (chatJSON.has("piiAccess")) {
			AgentProperty piiProp = new AgentProperty(AgentProperty.PROPERTY.PII_ACCESS.getStringValue(), currentProperties);
			currentProperties = chatJSON.getBoolean("piiAccess") ? piiProp.enableFeature() : piiProp.disableFeature();
		}
		if (chatJSON.has("writeAccess")) {
			AgentProperty accessLevelProp = new AgentProperty(AgentProperty.PROPERTY.ACCESS_LEVEL.getStringValue(),
					currentProperties);
			currentProperties = chatJSON.getBoolean("writeAccess") ? accessLevelProp.enableFeature()
					: accessLevelProp.disableFeature();
		}

		agentMeta.setProperties(currentProperties);

		// Build configuration JSON - include response_tone and response_behavior
		String existingConfig = existingAgentMeta.getConfiguration();
		// Merges into the stored configuration, so keys other than response_tone and
		// response_behavior survive. Stored text that is not valid JSON throws.
		JSONObject agentConfigJson = (existingConfig != null && !existingConfig.isEmpty()) ? new JSONObject(existingConfig) : new JSONObject();
		if (chatJSON.has("responseTone")) {
			agentConfigJson.put("response_tone", chatJSON.getString("responseTone"));
		}
		if (chatJSON.has("responseBehavior")) {
			agentConfigJson.put("response_behavior", chatJSON.getString("responseBehavior"));
		}
		agentMeta.setConfigJSON(agentConfigJson.toString());

		chatBean.setAgentMeta(agentMeta);

		// Build Chat_Component configuration JSON - merge with existing
		String existingChatConfig = existingChatComponent.getConfiguration();
		JSONObject chatConfig = (existingChatConfig != null && !existingChatConfig.isEmpty()) ? new JSONObject(existingChatConfig) : new JSONObject();
		if (chatJSON.has("welcomeMessage")) {
			chatConfig.put("welcome_message", chatJSON.getString("welcomeMessage"));
		}
		if (chatJSON.has("suggestions")) {
			chatConfig.put("suggestions", chatJSON.getJSONArray("suggestions"));
		}
		// The chat configuration is always written here, even when no chat key was given.
		chatBean.setconfigJSON(chatConfig.toString());

		// Update chat properties if provided, otherwise preserve existing
		long chatProps = existingChatComponent.getProperties();

		// "fileUpload" toggles only the FILE_UPLOAD_SUPPORT bit. The add path takes a whole mask
		// from "chatProperties" instead.
		if (chatJSON.has("fileUpload")) {
			ChatProperty fileUploadProp = new ChatProperty(ChatProperty.PROPERTY.FILE_UPLOAD_SUPPORT.getStringValue(),
					chatProps);
			chatProps = chatJSON.getBoolean("fileUpload") ? fileUploadProp.enableFeature()
					: fileUploadProp.disableFeature();
		}

		chatBean.setProperties(chatProps);

		// Set tracking fields
		PopulationUtil.setTrackingFields(chatBean);

		// Update in population
		PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
		population.updateChat(chatBean);

		LOGGER.log(Level.INFO, "Chat agent updated via AI builder: " + chatLinkName);
	}
}
