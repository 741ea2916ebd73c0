/*
 * Handles the builder screens for an application's chat agent: it creates, edits, deletes and
 * renders one chat component and its AI agent settings. Each write handler first passes the beta
 * gate. It then resolves the application from the model's app link name and attaches an
 * ApplicationBean and the app id to the shared ChatAgentBean. It fills an AgentMeta and the chat
 * fields, sets tracking fields, and hands the bean to PopulationBean. Most handlers answer with
 * plain "success", "error" or a redirect URL. getChatConfigFromDB builds the read-side JSON, and
 * the edit handlers reuse that JSON to carry over permission bits they do not change.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.ai.chatagent.AgentMeta;
import com.zoho.creator.ai.chatagent.AgentProperty;
import com.zoho.creator.ai.chatagent.ChatProperty;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
import com.zoho.creator.edit.chatagent.util.ChatAgentUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.entitymodel.appcreator.Chat_Component;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.filestorage.impl.ChatStorageImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.ai.agent.CustomAiAgentMeta;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMeta;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As a ModelDriven action it exposes chatBean through getModel, so the usual interceptor setup
 * binds request values such as app and component link names onto that bean; the handlers read
 * those values from chatBean rather than from the request.
 */
public class ChatAgentEdit extends ApplicationEditBean implements ModelDriven<ChatAgentBean>{

	Logger logger = Logger.getLogger(ChatAgentEdit.class.getName());
	/**
	 * Written instead of "error" when an agent would have no modules, so the client can show a
	 * distinct message for that case.
	 */
	private static final String MODULE_REQUIRED = "module_required";
	/**
	 * Holds the state shared between getModel and every handler; it stays null until getModel
	 * creates it.
	 */
	ChatAgentBean chatBean = null;

	@Override
	public ChatAgentBean getModel() {
		// Created lazily so the framework and the handler work on the same instance for this
		// action object.
		if(chatBean == null){
			chatBean = new ChatAgentBean();
		}
		return chatBean;
	}
	
	/**
	 * Every public handler calls this first. Handlers with a try block turn the failure into
	 * "error" output, or a 500 in getAvatar; fetchChatAgent and showAppearance let it propagate.
	 */
	private void checkFeatureEnabled() throws Exception{
		if(!AgentUtil.isBetaTestingAllowed()) {
			throw new Exception("Feature not enabled");
		}
	}
	
	/**
	 * Turns a free-text use case into a generated agent configuration and saves it as a new chat
	 * component, then writes the builder edit URL for it.
	 */
	public void addChatAgent() throws Exception {

		// The writer is taken before the try so that the catch block can still write an error
		// token.
		PrintWriter out = response.getWriter();
		try {
			checkFeatureEnabled();
			// The use case comes straight from the request parameter, not from the bound model.
			String query = request.getParameter("use_case");

			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			Long appId = zcApplication.getApplicationId();
			// The ApplicationBean and app id are attached to chatBean before any PopulationBean
			// call; every write handler repeats this setup.
			ApplicationBean appBean = (ApplicationBean) BeanCreationUtil.getAppBean(getSharedBy(), zcApplication);
			appBean.setResourceBundle(getTexts("MessageResources"));
			chatBean.setAppBean(appBean);
			chatBean.setApplicationId(appId);

			// The generated JSON supplies modules, welcomemessage, suggestions, name and
			// customInstructions. name and customInstructions are read with getString, so if
			// either is missing the catch writes "error".
			JSONObject agentinfo = ChatAgentUtil.generateAgentConfigFromPrompt(query, zcApplication);

			// Returns before anything is persisted when the generated list is absent or empty.
			if (!agentinfo.has("modules") || agentinfo.getJSONArray("modules").isEmpty()) {

				out.print(MODULE_REQUIRED);
				return;
			}

			// Renames the generated welcomemessage key to welcome_message, the key that
			// getChatConfigFromDB reads back.
			JSONObject chatConfig = new JSONObject();
			if (agentinfo.has("welcomemessage")) {
				chatConfig.put("welcome_message", agentinfo.getString("welcomemessage"));
			}
			if (agentinfo.has("suggestions")) {
				chatConfig.put("suggestions", agentinfo.getJSONArray("suggestions"));
			}
	
			
			// The chat config is only set when it holds a welcome message or suggestions, so an
			// empty object is never stored.
			if (chatConfig.length() > 0 ) {
				chatBean.setconfigJSON(chatConfig.toString());
			} 

			chatBean.setComponentName(agentinfo.getString("name"));
		 	
			AgentMeta agentMeta = new AgentMeta();
			agentMeta.setInstructions(agentinfo.getString("customInstructions"));
			// Always true at this point, because the check above already returned when modules was
			// missing.
			if (agentinfo.has("modules")) {

				JSONArray arr = agentinfo.getJSONArray("modules");
				JSONArray ids = new JSONArray();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					// Module ids arrive as strings and are stored as longs, so [{"id":"123"}]
					// becomes [123]. A non-numeric id throws NumberFormatException and the handler
					// writes "error".
					String idStr = obj.getString("id");
					ids.put(Long.parseLong(idStr));
				}
			
				agentMeta.setModules(ids);
			}

			// New agents start with both the PII access and the access level bits set, OR-ed into
			// one mask.
			long defaultProperties = AgentProperty.PROPERTY.PII_ACCESS.getNumValue() | AgentProperty.PROPERTY.ACCESS_LEVEL.getNumValue();
			agentMeta.setProperties(defaultProperties);
			chatBean.setAgentMeta(agentMeta);
			

			// A new chat starts with only the file upload support bit set.
			long defaultChatProperties = ChatProperty.PROPERTY.FILE_UPLOAD_SUPPORT.getNumValue();
			chatBean.setProperties(defaultChatProperties);

			// Derives the component link name from the app id, the generated name and the "chat"
			// type. It must be set before addChat and before the redirect URL is built.
			String chatLinkname = AppScriptUtil.generateDelugeFmNameWithAppid(zcApplication.getApplicationId(), chatBean.getComponentName(), "chat");
			chatBean.setComponentLinkName(chatLinkname);

			// Tracking fields are filled just before persistence, as in every other write handler.
			PopulationUtil.setTrackingFields(chatBean);
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");

			population.addChat(chatBean);
			
			
			// For example, with sharedByDisp "owner" and link name "helper_chat" this gives
			// "/appbuilder/owner" plus the environment fragment plus
			// "/chatbuilder/helper_chat/edit".
			String redirecturl = "/appbuilder/"+getSharedByDisp()+getAppEnvUrlFragment()+"/chatbuilder/"+chatBean.getComponentLinkName()+"/edit";
		 	response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain;charset=UTF-8");
			out.print(redirecturl);
			return;

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while creating chat agent ", ex);
			// The message text is checked because persistence can also reject an empty module
			// selection, and that case should get the same token as the early check above.
			String errorMessage = ex.getMessage();
			// A rejection for missing modules is reported with the dedicated response code
			if (errorMessage != null && errorMessage.contains("At least one module must be selected")) {
				out.print(MODULE_REQUIRED);
				return;
			}
			out.print("error");
			return;
		}
	}

	/**
	 * Removes the chat agent named by the bound model and writes "success", or "error" on any
	 * exception.
	 */
	public void deleteChatAgent() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			checkFeatureEnabled();
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			Long appId = zcApplication.getApplicationId();
			ApplicationBean appBean = (ApplicationBean) BeanCreationUtil.getAppBean(getSharedBy(), zcApplication);
			appBean.setResourceBundle(getTexts("MessageResources"));
			chatBean.setAppBean(appBean);
			chatBean.setApplicationId(appId);

			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			population.deleteChat(chatBean);
			out.print("success");
			return;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while deleting chat agent ", ex);
			out.print("error");
			return;
		}
	}

	/**
	 * Applies a JSON body that can hold instructions, access_level and a comma-separated formIds
	 * value to the agent, leaving the PII setting as stored.
	 */
	public void updateBasicDetails() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			// Check feature enabled
			checkFeatureEnabled();

			// Parse JSON payload
			JSONObject payload = new JSONObject(new org.json.JSONTokener(request.getInputStream()));

			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			Long appId = zcApplication.getApplicationId();

			ApplicationBean appBean = (ApplicationBean) BeanCreationUtil.getAppBean(getSharedBy(), zcApplication);
			appBean.setResourceBundle(getTexts("MessageResources"));
			chatBean.setAppBean(appBean);
			chatBean.setApplicationId(appId);

			// A null default means absent keys stay null and are left out of AgentMeta instead of
			// being saved as empty text.
			String instructions = payload.optString("instructions", null);
			String accessLevel = payload.optString("access_level", null);
			final Object[] formIds;
			if(payload.has("formIds")){
			// The formIds value is turned into text and split on commas, so "12,34" becomes the
			// strings "12" and "34" for the module list.
			formIds = payload.get("formIds").toString().split(",");
			}else {
				formIds = null;
			}
			
			AgentMeta agentMeta = new AgentMeta();
			if(instructions != null){
				agentMeta.setInstructions(instructions);
			}

			if(formIds != null){
				agentMeta.setModules(new JSONArray(formIds));
			}

			// AgentMeta is rebuilt from a zero mask, so the stored PII and access level bits are
			// copied in first; otherwise this save would clear them.
			JSONObject existingConfig = this.getChatConfig(chatBean.getAppLinkName(), chatBean.getComponentLinkName());
			long currentProperties = 0;
			
			// The stored config holds these flags as the strings "1" or "0", and optInt parses the
			// string into a number for this comparison.
			if(existingConfig.optInt("pii_access",0) == 1){
				AgentProperty piiProperty = new AgentProperty(AgentProperty.PROPERTY.PII_ACCESS.getStringValue(), currentProperties);
				currentProperties  = piiProperty.enableFeature();
			}
			if(existingConfig.optInt("access_level",0) == 1){
				AgentProperty accessLevelProperty = new AgentProperty(AgentProperty.PROPERTY.ACCESS_LEVEL.getStringValue(), currentProperties);
				currentProperties  = accessLevelProperty.enableFeature();
			}
			
			// Only the access level can change here. For example, if both are stored as 1 and the
			// payload sends "0", the mask keeps PII and clears access level; any number other than
			// 1 disables it.
			if(accessLevel != null){
				int accesslevel = Integer.parseInt(accessLevel);
				AgentProperty accessLevelProperty = new AgentProperty(AgentProperty.PROPERTY.ACCESS_LEVEL.getStringValue(), currentProperties);
				currentProperties = (accesslevel == 1) ? accessLevelProperty.enableFeature() : accessLevelProperty.disableFeature();
			}
			
			agentMeta.setProperties(currentProperties);
			chatBean.setAgentMeta(agentMeta);

			PopulationUtil.setTrackingFields(chatBean);
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			population.updateChat(chatBean);

			out.print("success");
			return;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while updating basic details in chat agent ", ex);
			out.print("error");
			return;
		}
	}

	/**
	 * Sets the model type and the list of selected AI skills from a JSON body, then asks for a
	 * stored description of each selected skill.
	 */
	public void updateConnectivity() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			// Check feature enabled
			checkFeatureEnabled();

			// Parse JSON payload
			JSONObject payload = new JSONObject(new org.json.JSONTokener(request.getInputStream()));
			final Integer llmType;
			final Object[] agentIds;
			
			// The cast requires llm_type to be a JSON integer; a string or a fractional value
			// causes a ClassCastException, and the handler writes "error".
			if(payload.get("llm_type") != null){
				llmType = ((Integer) payload.get("llm_type")).intValue();
			}else {
				llmType = null;
			}

			if(payload.get("agentIds") != null){
				// Split on commas into strings, so "12, 34" gives "12" and " 34"; the trim further
				// down handles the space when ids are parsed.
				agentIds = payload.get("agentIds").toString().split(",");
			}else {
				agentIds = null;
			}

			
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			Long appId = zcApplication.getApplicationId();

			ApplicationBean appBean = (ApplicationBean) BeanCreationUtil.getAppBean(getSharedBy(), zcApplication);
			appBean.setResourceBundle(getTexts("MessageResources"));
			chatBean.setAppBean(appBean);
			chatBean.setApplicationId(appId);

			AgentMeta agentMeta = new AgentMeta();
			JSONObject agentConfigJson = new JSONObject();
			if (llmType != null) {
				// Stored as text; getChatConfigFromDB reports it back as text and falls back to
				// "1" when the key is absent.
				agentConfigJson.put("llm_type", String.valueOf(llmType));
			}
			// The agent config is set even when it is just an empty object, that is, when no
			// llm_type was given.
			agentMeta.setConfigJSON(agentConfigJson.toString());
			if (agentIds != null) {
				agentMeta.setSkills(new JSONArray(agentIds));
			}
			chatBean.setAgentMeta(agentMeta);

			PopulationUtil.setTrackingFields(chatBean);
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			// The chat is persisted before descriptions are generated, so a later description
			// failure does not undo the update.
			population.updateChat(chatBean);

			// Generate description for selected skills
			if (agentIds != null) {
				for (Object agentIdObj : agentIds) {
					// The try is per skill, so one unparsable id or failed generation is logged
					// and the loop moves on to the others.
					try {
						Long skillId = Long.parseLong(agentIdObj.toString().trim());
						com.zoho.creator.agent.AgentUtil.generateAndStoreDescription(skillId);
					} catch (Exception e) {
						logger.log(Level.WARNING, "Failed to generate description for skill: " + agentIdObj, e);
						// Continue with other skills
					}
				}
			}

			out.print("success");
			return;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while updating chat agent ", ex);
			out.print("error");
			return;
		}
	}

	/**
	 * Updates display name, link name, welcome message, suggestions, response tone, response
	 * behavior and avatar file name from a JSON body, applying only the keys present.
	 */
	public void updatePersonalization() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			// Check feature enabled
			checkFeatureEnabled();

			// Parse JSON payload
			JSONObject payload = new JSONObject(new org.json.JSONTokener(request.getInputStream()));

			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			Long appId = zcApplication.getApplicationId();

			ApplicationBean appBean = (ApplicationBean) BeanCreationUtil.getAppBean(getSharedBy(), zcApplication);
			appBean.setResourceBundle(getTexts("MessageResources"));
			chatBean.setAppBean(appBean);
			chatBean.setApplicationId(appId);

			String displayName = payload.optString("display_name", null);
			String linkName = payload.optString("link_name", null);
			String welcomeMessage = payload.optString("welcome_message", null);
			String responseTone = payload.optString("response_tone", null);
			String responseBehavior = payload.optString("response_behavior", null);
			// Without a default, optString returns "" for a missing avatar, which is why the check
			// below tests isEmpty as well as null.
			String avatar = payload.optString("avatar");

			AgentMeta agentMeta = new AgentMeta();
			
			if(displayName != null){
				chatBean.setChatDisplayName(displayName);
			}

			if(linkName != null){
				chatBean.setChatLinkName(linkName);
			}
			
			JSONObject agentConfigJson = new JSONObject();
			
			if (responseTone != null) {
				agentConfigJson.put("response_tone", responseTone);
			}
			if (responseBehavior != null) {
				agentConfigJson.put("response_behavior", responseBehavior);
			}

			// The agent config is only set when tone or behavior was sent; an empty object is not
			// stored.
			if (!agentConfigJson.isEmpty()) {
				agentMeta.setConfigJSON(agentConfigJson.toString());
			}
			
			chatBean.setAgentMeta(agentMeta);		

			JSONObject chatConfigJson = new JSONObject();
			if (welcomeMessage != null) {
				chatConfigJson.put("welcome_message", welcomeMessage);
			}
			
			if(payload.has("suggestions")){
				// getJSONArray throws if suggestions is not an array, and the handler then writes
				// "error".
				chatConfigJson.put("suggestions", payload.getJSONArray("suggestions"));
			}
		
			if (!chatConfigJson.isEmpty()) {
				chatBean.setconfigJSON(chatConfigJson.toString());
			}

			if(avatar != null && !avatar.isEmpty()){
				chatBean.setAvatarFileName(avatar);
			}

			PopulationUtil.setTrackingFields(chatBean);
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			population.updateChat(chatBean);

			out.print("success");
			return;
		}
		 catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while updating chat agent ", ex);
			out.print("error");
			return;
		}
	}

	/**
	 * Updates the PII access bit of the agent and, when sent, the file upload bit of the chat
	 * component, both taken from a JSON body of "1"/"0" values.
	 */
	public void updateGuardRails() throws Exception {  

		PrintWriter out = response.getWriter();
		try {
			checkFeatureEnabled();
			JSONObject payload = new JSONObject(new org.json.JSONTokener(request.getInputStream()));
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			Long appId = zcApplication.getApplicationId();

			ApplicationBean appBean = (ApplicationBean) BeanCreationUtil.getAppBean(getSharedBy(), zcApplication);
			appBean.setResourceBundle(getTexts("MessageResources"));
			chatBean.setAppBean(appBean);
			chatBean.setApplicationId(appId);
			String piiAccess = payload.optString("pii_access", null);
			String fileUpload = payload.optString("file_upload", null);
		
			

			AgentMeta agentMeta = new AgentMeta();

			// As in updateBasicDetails, the stored bits are copied into a fresh mask. Here only
			// PII can change, and the stored access level is kept.
			JSONObject existingConfig = this.getChatConfig(chatBean.getAppLinkName(), chatBean.getComponentLinkName());

			long currentProperties = 0;

			if(existingConfig.optInt("pii_access",0) == 1){
				AgentProperty piiProperty = new AgentProperty(AgentProperty.PROPERTY.PII_ACCESS.getStringValue(), currentProperties);
				currentProperties  = piiProperty.enableFeature();
			}
			if(existingConfig.optInt("access_level",0) == 1){
				AgentProperty accessLevelProperty = new AgentProperty(AgentProperty.PROPERTY.ACCESS_LEVEL.getStringValue(), currentProperties);
				currentProperties  = accessLevelProperty.enableFeature();
			}
			
			if(piiAccess != null){
				// parseInt throws on non-numeric text, and the handler then writes "error". For
				// example, "0" clears only the PII bit and leaves access level as stored.
				int piiaccesslevel = Integer.parseInt(piiAccess);
				AgentProperty piiProperty = new AgentProperty(AgentProperty.PROPERTY.PII_ACCESS.getStringValue(), currentProperties);
				currentProperties = (piiaccesslevel == 1) ? piiProperty.enableFeature() : piiProperty.disableFeature();
			}
			agentMeta.setProperties(currentProperties);
			chatBean.setAgentMeta(agentMeta);

			if(fileUpload != null){
				// The file upload bit is changed on the stored chat properties rather than on
				// zero, so other chat bits are carried over. The chat entity is found through the
				// page component id of the link name.
				long storedChatProperties = zcApplication.getAppComponentsDetails().getChatComponentEntity(zcApplication.getPageComponentEntity(chatBean.getComponentLinkName()).getPageComponentId()).getProperties();
				ChatProperty fileUploadProperty = new ChatProperty(ChatProperty.PROPERTY.FILE_UPLOAD_SUPPORT.getStringValue(), storedChatProperties);
				long chatProperties = (Integer.parseInt(fileUpload) == 1) ? fileUploadProperty.enableFeature() : fileUploadProperty.disableFeature();
				chatBean.setProperties(chatProperties);
			}


			PopulationUtil.setTrackingFields(chatBean);
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			population.updateChat(chatBean);
			out.print("success");
			return;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while updating chat agent ", ex);
			out.print("error");
			return;
		}
	}

	/**
	 * Changes the display and link names and answers with JSON instead of plain tokens, echoing
	 * the values it received.
	 */
	public void renameChatAgent() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			checkFeatureEnabled();
			
			// Parse JSON payload from request body
			JSONObject payload = new JSONObject(new org.json.JSONTokener(request.getInputStream()));

			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			Long appId = zcApplication.getApplicationId();

			ApplicationBean appBean = (ApplicationBean) BeanCreationUtil.getAppBean(getSharedBy(), zcApplication);
			appBean.setResourceBundle(getTexts("MessageResources"));
			chatBean.setAppBean(appBean);
			chatBean.setApplicationId(appId);

			// optString without a default yields "" for missing keys. Empty values are skipped
			// below but are still echoed in the result.
			String displayName = payload.optString("display_name");
			String linkName = payload.optString("link_name");
		

			if (displayName != null && !displayName.isEmpty()) {
				chatBean.setChatDisplayName(displayName);
			}
			if (linkName != null && !linkName.isEmpty()) {
				chatBean.setChatLinkName(linkName);
			}
	
			PopulationUtil.setTrackingFields(chatBean);
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			population.updateChat(chatBean);
			JSONObject result = new JSONObject();
			result.put("status", "success");
			result.put("display_name", displayName);
			result.put("link_name", linkName);
			
			// Both the success and the error path answer with a JSON status object.
			response.setContentType("application/json;charset=UTF-8");
			out.print(result.toString());
			return;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while renaming chat agent ", ex);
			JSONObject errorResult = new JSONObject();
			errorResult.put("status", "error");
			errorResult.put("message", "Failed to rename chat agent");
			response.setContentType("application/json;charset=UTF-8");
			out.print(errorResult.toString());
			return;
		}
	}

	/**
	 * Renders the chat builder page. It puts the application, the stored chat config and the
	 * device type on the value stack and returns the success result; exceptions are not caught
	 * here.
	 */
	public String fetchChatAgent() throws Exception {
		checkFeatureEnabled();
		JSONObject responseObj = this.getChatConfigFromDB(chatBean.getAppLinkName(), chatBean.getComponentLinkName());
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());

		this.addToValueStack("ZCAPP", app);
		this.addToValueStack("isBuilderComponent", this.isBuilderComponent());
		this.addToValueStack("sharedByDisp", this.getSharedByDisp());
		this.addToValueStack("sharedByZUID", this.getSharedByZUID());
		this.addToValueStack("modulename", "chatagentbuilder");
		// The config JSON is encoded for a JavaScript context before it goes into the view.
		this.addToValueStack("chatconfig", IAMEncoder.encodeJavaScript(responseObj.toString()));
		this.addToValueStack("compType", 9);
		this.addToValueStack("compLinkName", chatBean.getComponentLinkName());
		// The sharedBy request attribute must be a numeric String, otherwise the cast or
		// Long.valueOf throws.
		this.setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf((String) this.request.getAttribute("sharedBy")), app, this.getDeviceType()));
		this.addToValueStack("deviceType", this.getDeviceType());
		return this.getSuccess();
	}

	/**
	 * Delegates to getChatConfigFromDB; the edit handlers call it to read the stored permission
	 * flags.
	 */
	public JSONObject getChatConfig(String appLinkName,String compLinkName) throws Exception {
		return getChatConfigFromDB(appLinkName, compLinkName);
	}


	/**
	 * Finds the page component by link name, then its chat component, then the AI agent, and
	 * flattens their settings into one JSON object. Boolean settings are given as the strings
	 * "1"/"0", and ids as strings.
	 */
	public JSONObject getChatConfigFromDB(String appLinkName,String compLinkName) throws Exception {
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		JSONObject responseObj = new JSONObject();
		Page_Component pageComponent = zcApplication.getPageComponentEntity(compLinkName);
		Long pageComponentId = pageComponent.getPageComponentId();
		AppComponentsMeta appMeta = zcApplication.getAppComponentsDetails();
		Chat_Component chatComponent = appMeta.getChatComponentEntity(pageComponentId);
		long ai_agent_id = chatComponent.getAiAgentId();
		CustomAiAgentMeta agentMeta = (CustomAiAgentMeta)MetaManagerBeanImpl.getInstance().getAiAgentMeta(ai_agent_id);

		responseObj.put("display_name", pageComponent.getDisplayName());
		responseObj.put("link_name", pageComponent.getComponentName());
		
		String chatConfig = chatComponent.getConfiguration();
		// Welcome message and suggestions are only reported when a chat configuration is stored; a
		// missing welcome message inside it becomes "".
		if(chatConfig != null && !chatConfig.isEmpty()){
			JSONObject config = new JSONObject(chatConfig);
			responseObj.put("welcome_message", config.optString("welcome_message",""));
			if (config.has("suggestions")) {
				responseObj.put("suggestions", config.getJSONArray("suggestions"));
			}

		}
		responseObj.put("avatar", chatComponent.getAvatarFileName());
		
		responseObj.put("instructions", agentMeta.getInstructions());

		// Read security properties of the agent
		int properties = agentMeta.getProperties();
		// Both wrappers are built on the same mask, and each tests only its own bit.
		AgentProperty pii = new AgentProperty(AgentProperty.PROPERTY.PII_ACCESS.getStringValue(), properties);
		AgentProperty accesslevel = new AgentProperty(AgentProperty.PROPERTY.ACCESS_LEVEL.getStringValue(), properties);
		
		responseObj.put("pii_access", pii.isFeatureEnabled() ? "1" : "0");
		responseObj.put("access_level", accesslevel.isFeatureEnabled() ? "1" : "0");

		int chatProperties = chatComponent.getProperties();
		ChatProperty fileUpload = new ChatProperty(ChatProperty.PROPERTY.FILE_UPLOAD_SUPPORT.getStringValue(), chatProperties);
		responseObj.put("file_upload", fileUpload.isFeatureEnabled() ? "1" : "0");
		
		String agentConfig = agentMeta.getConfiguration();
		if(agentConfig != null && !agentConfig.isEmpty()){
			JSONObject config = new JSONObject(agentConfig);
			responseObj.put("response_tone", config.optString("response_tone",""));
			responseObj.put("response_behavior", config.optString("response_behavior", "balanced"));
			// Defaults are reported when keys are missing: "" for tone, "balanced" for behavior
			// and "1" for llm_type. None of these keys appear when the agent has no configuration.
			responseObj.put("llm_type", config.has("llm_type") ? String.valueOf(config.get("llm_type")) : "1");
			
		}
		
		// For each form the agent can access, get the Display Name and Form Id
		JSONArray formMappings = new JSONArray();
		Set<Long> formIds = agentMeta.getAccessibleForms();
		if(formIds != null){
			// Ids that no longer resolve to a form are skipped, and "forms" is omitted when none
			// resolve.
			for (Long formId : agentMeta.getAccessibleForms()) {
				ZCForm form = zcApplication.getFormFromFormID(formId);
				if (form != null) {
					formMappings.put(new JSONObject()
						.put("form_id", String.valueOf(formId))
						.put("form_display_name", form.getDisplayName()));
				}
			}
			if (!formMappings.isEmpty()) {
				responseObj.put("forms", formMappings);
			}
		}

		// For each AI Skill of the agent, get the Display Name and Skill Id
		JSONArray aiskillMappings = new JSONArray();
		// Skill ids are resolved against the account-level skill meta and reported under "agents",
		// with the same agent_id and agent_display_name keys that fetchSkills uses.
		AccountAISkillMeta accountAISkillMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta();
		Set<Long> skillids = agentMeta.getSkills();
		if(skillids != null){
			for (Long skillId : agentMeta.getSkills()) {
				AI_Skill ai_skill = accountAISkillMeta.getAISkillEntity(skillId);
				if (ai_skill != null) {
				aiskillMappings.put(new JSONObject()
					.put("agent_id", String.valueOf(skillId))
					.put("agent_display_name", ai_skill.getDisplayName()));
				}
			}
			if (!aiskillMappings.isEmpty()) {
				responseObj.put("agents", aiskillMappings);
			}
		}
		
		return responseObj;
	}

	/**
	 * Lists every form of the application, third-party ones included, as a JSON array for the
	 * module picker. form_id is the page component id as text, the same id form used in the
	 * agent's module list.
	 */
	public void fetchForms() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			checkFeatureEnabled();
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			JSONArray arr = new JSONArray();

			List<Form> formList = zcApplication.getFormEntitiesListWithThirdParty();
			for (Iterator<Form> iterator = formList.iterator(); iterator.hasNext();) {
				Form form = iterator.next();
				Page_Component pageComp = form.getFormIdBean();
				JSONObject compJSON = new JSONObject();
				compJSON.put("form_display_name", pageComp.getDisplayName());
				compJSON.put("form_link_name", pageComp.getComponentName());
				compJSON.put("form_id", String.valueOf(pageComp.getPageComponentId()));
				arr.put(compJSON);
			}
			out.print(arr);
			return;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while fetching forms ", ex);
			out.print("error");
			return;
		}
	}

	/**
	 * Lists the AI skills from AgentRepo as a JSON array whose keys match the "agents" entries of
	 * getChatConfigFromDB.
	 */
	public void fetchSkills() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			checkFeatureEnabled();
			JSONArray arr = new JSONArray();

			List<AISkill> skills = AgentRepo.getInstance().findAllSkills(true);
			for (Iterator<?> iterator = skills.iterator(); iterator.hasNext();) {
				AISkill skill = (AISkill) iterator.next();
				JSONObject skillJSON = new JSONObject();
				skillJSON.put("agent_display_name", skill.getAISkillName());
				skillJSON.put("agent_link_name", skill.getAISkillLinkName());
				skillJSON.put("agent_id", String.valueOf(skill.getAISkillId()));
				arr.put(skillJSON);
			}
			out.print(arr);
			return;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while fetching AI Skills ", ex);
			out.print("error");
			return;
		}
	}

	/**
	 * Stores the first uploaded file as this chat's avatar in component storage and writes back
	 * the generated file name.
	 */
	public void uploadAvatar() throws Exception {
		InputStream imageStream = null;
		OutputStream imageOutputStream = null;
		PrintWriter out = response.getWriter();
		try {
			checkFeatureEnabled();
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			Long appId = zcApplication.getApplicationId();
			
			ApplicationBean appBean = (ApplicationBean) BeanCreationUtil.getAppBean(getSharedBy(), zcApplication);
			appBean.setResourceBundle(getTexts("MessageResources"));
			chatBean.setAppBean(appBean);
			chatBean.setApplicationId(appId);
			
			UploadedFileItem uploadedFileItem = null;
			Object multipart = request.getAttribute("MULTIPART_FORM_REQUEST");
			// Only the first element of the multipart list is used, and only if it is an
			// UploadedFileItem; otherwise the handler logs and writes "error".
			if (multipart instanceof ArrayList) {
				ArrayList<?> list = (ArrayList<?>) multipart;
				if (!list.isEmpty() && list.get(0) instanceof UploadedFileItem) {
					uploadedFileItem = (UploadedFileItem) list.get(0);
				}
			}
			Long pageComponentId = zcApplication.getPageComponentEntity(chatBean.getComponentLinkName()).getPageComponentId();
			com.zoho.creator.filestorage.impl.ChatStorageImpl chatIconStorage = new com.zoho.creator.filestorage.impl.ChatStorageImpl(appId, pageComponentId);
			
			if (uploadedFileItem != null) {
				// The stored name is built from the current time with a .png suffix whatever the
				// upload was, for example "avatar_1700000000000.png". getAvatar later looks up
				// that name in the same (appId, component id) storage.
				String uploadedFileName = "avatar_" + System.currentTimeMillis() + ".png";
				imageStream = new FileInputStream(uploadedFileItem.getUploadedFile());
				imageOutputStream = chatIconStorage.storeChatIcon(uploadedFileName);
				IOUtils.copy(imageStream, imageOutputStream);
				imageOutputStream.flush();
				response.setContentType("text/plain;charset=UTF-8");
				out.write(uploadedFileName);
			} else {
				logger.log(Level.SEVERE, "No uploaded file found in request");
				out.print("error");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while uploading chat avatar ", e);
			out.print("error");
		} finally {
			// Both streams are closed in finally, whether or not the copy succeeded.
			if (imageStream != null) imageStream.close();
			if (imageOutputStream != null) imageOutputStream.close();
		}
	} 

	/**
	 * Streams a stored avatar image back as PNG. It answers 404 for a missing name, a missing chat
	 * or a missing file, and 500 for other failures.
	 */
	public void getAvatar() throws Exception {
		InputStream iconStream = null;
		OutputStream outputStream = null;
		
		try {
			checkFeatureEnabled();

			String avatarFileName = request.getParameter("avatarFileName");
			if (avatarFileName == null || avatarFileName.trim().isEmpty()) {
				response.sendError(404, "Avatar filename is required");
				return;
			}
			// Names that contain a path separator or ".." are refused, so only a bare file name
			// reaches storage.
			if (avatarFileName.contains("/") || avatarFileName.contains("\\") || avatarFileName.contains("..")) {
				response.sendError(404, "Avatar not found");
				return;
			}

			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
			Long appId = zcApplication.getApplicationId();
			
			// The component id is read with a direct query on Page_Component, matching both the
			// link name and the application id.
			SelectQuery selectQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("Page_Component"));
			selectQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
			Criteria compNameCriteria = ZCCriteria.get(new com.adventnet.ds.query.Column("Page_Component", "COMPONENT_NAME"), chatBean.getComponentLinkName(), 0);
			Criteria appIdCriteria = ZCCriteria.get(new com.adventnet.ds.query.Column("Page_Component", "APPLICATION_ID"), appId, 0);
			selectQuery.setCriteria(compNameCriteria.and(appIdCriteria));
			DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
			com.adventnet.persistence.Row componentRow = dataObject.getRow("Page_Component");
			// No row for that name in this application means there is no chat agent to serve an
			// avatar for.
			if (componentRow == null) {
				response.sendError(404, "Chat agent not found");
				return;
			}

			Long componentId = componentRow.getLong("PAGE_COMPONENT_ID");
			ChatStorageImpl chatStorage = new ChatStorageImpl(appId, componentId);
			iconStream = chatStorage.getChatIcon(avatarFileName);
			if (iconStream == null) {
				response.sendError(404, "Avatar not found");
				return;
			}

			// One day in seconds, 86,400. Expires is set to now plus 86,400,000 ms, which still
			// fits in an int.
			int CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
			response.setContentType("image/png");
			response.setHeader("X-Download-Options", "noopen");
			response.setHeader("Pragma", "public");
			response.setHeader("Cache-Control", "public, max-age=" + CACHE_DURATION_IN_SECOND);
			response.setDateHeader("Expires", (System.currentTimeMillis() + (CACHE_DURATION_IN_SECOND * 1000)));
			response.setHeader("Content-Disposition", "inline; filename=" + "chatAvatar.png");

			outputStream = response.getOutputStream();
			// The image is copied in 4 KB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[4096];
			int bytesRead;

			while ((bytesRead = iconStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}

			outputStream.flush();

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error downloading chat avatar", e);
			response.sendError(500, "Failed to download avatar");
		} finally {
			if (iconStream != null) {
				iconStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	/**
	 * Renders the appearance page with the application, builder flags and the branding data for
	 * the current device type from CustomThemeUtil.
	 */
	public String showAppearance() throws Exception {
		checkFeatureEnabled();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName());
		this.addToValueStack("ZCAPP", app);
		this.addToValueStack("isBuilderComponent", this.isBuilderComponent());
		this.addToValueStack("sharedByDisp", this.getSharedByDisp());
		this.addToValueStack("sharedByZUID", this.getSharedByZUID());
		this.addToValueStack(CustomThemeUtil.updateBrandingDataForDeviceAppearance(
				MetaManagerBeanImpl.getInstance().getApplication(chatBean.getAppLinkName()).getApplicationId(),
				this.getDeviceType()));
		return getSuccess();
	}

}
