/*
 * Creates, updates and deletes a chat agent page component together with its AI agent records.
 * process() builds new rows, or edits loaded ones, for Page_Component, Chat_Component, AI_Agent
 * and Custom_AI_Agent, plus accessible-form and skill rows, all inside the shared dataObject.
 * commitToDB() then writes them. Both add() and update() run process() and then commitToDB(). The
 * isUpdate flag, set only by update(), makes process() read existing rows from dataObject, so
 * update() must load dataObject by query first. add() also picks an icon and maps the new
 * component into web, phone and tablet menu sections, while delete() removes the menu mapping,
 * rows, stored chat icons and Cortex chat data.
 */
package com.zoho.creator.ai.chatagent;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cortex.service.CortexChatStorageHelper;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.filestorage.impl.ChatStorageImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.vertical.Zia;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatAgent {
	
	/**
	 * Page component id. It is seeded from the bean, read back from the Page_Component row in
	 * process(), and after an add it is taken again from the committed data object in
	 * commitToDB().
	 */
	private Object chatID;
	private ChatAgentBean chatAgentBean;
	/**
	 * Shared unit of work. It starts empty, update() replaces it with its query result, process()
	 * adds or updates rows in it, and commitdataObject() writes it in a single update call.
	 */
	private DataObject dataObject;
	/**
	 * Defaults to false and is set true only in update(), never reset. It picks the load-and-edit
	 * branches in process() and skips the id lookup in commitToDB().
	 */
	private boolean isUpdate;
	private static Logger logger = Logger.getLogger(ChatAgent.class.getName());

	/**
	 * Only stores the bean and an empty data object; nothing is read from or written to the
	 * database here.
	 */
	public ChatAgent(ChatAgentBean chatAgentBean) throws Exception {
		this.chatAgentBean = chatAgentBean;
		this.chatID = chatAgentBean.getComponentId();
		this.dataObject = DataAccess.constructDataObject();		
	}

	/**
	 * Order matters here: rows are built and committed first, then menu sections are chosen, then
	 * an icon is recommended, and last the component is mapped into each section using the
	 * component id set during commit.
	 */
	public void add() throws Exception {
		try {
			Long appId = chatAgentBean.getAppBean().getAppID();
	        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			// commitToDB must run before the menu mapping below, because on add it stores the new
			// component id that the mapping calls read from the bean. The App Menu check runs
			// before this commit.
			if (!app.getAppLayoutDetails().isAppMenuEnabled()) {
				throw new Exception("App Menu is required to be enabled for Chat Agent Component Creation");
			}

			process();
			commitToDB();

			// The device codes 1, 2 and 3 match the web, mobile and tablet beans below. For a
			// duplicate, the page component id of the entity with this link name is passed as
			// well.
			Object webSectionId = chatAgentBean.isDuplicate()? AppMenuBuilderUtil.chooseAppDeviceSectionForChatAgent(app, chatAgentBean.getComponentName(), app.getPageComponentEntity(chatAgentBean.getComponentLinkName()).getPageComponentId(), 1) : AppMenuBuilderUtil.chooseAppDeviceSectionForChatAgent(app, chatAgentBean.getComponentName(), 1);
			Object phoneSectionId = chatAgentBean.isDuplicate()? AppMenuBuilderUtil.chooseAppDeviceSectionForChatAgent(app, chatAgentBean.getComponentName(), app.getPageComponentEntity(chatAgentBean.getComponentLinkName()).getPageComponentId(), 2) : AppMenuBuilderUtil.chooseAppDeviceSectionForChatAgent(app, chatAgentBean.getComponentName(), 2);
			Object tabSectionId = chatAgentBean.isDuplicate()? AppMenuBuilderUtil.chooseAppDeviceSectionForChatAgent(app, chatAgentBean.getComponentName(), app.getPageComponentEntity(chatAgentBean.getComponentLinkName()).getPageComponentId(), 3) : AppMenuBuilderUtil.chooseAppDeviceSectionForChatAgent(app, chatAgentBean.getComponentName(), 3);
			
			AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
			// The web bean is set without checking for a null section id, while the phone and
			// tablet beans are set only when a section id came back. The mapping step below skips
			// any device whose bean is null.
			appDeviceSectionBean.setAppDeviceSpaceSectionId((Long) webSectionId);
			appDeviceSectionBean.setAppDeviceSectionDisplayName(chatAgentBean.getComponentName());
			chatAgentBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
			
			if(phoneSectionId != null) {
				appDeviceSectionBean = new AppDeviceSectionBean();
				appDeviceSectionBean.setAppDeviceSpaceSectionId((Long) phoneSectionId);
				appDeviceSectionBean.setAppDeviceSectionDisplayName(chatAgentBean.getComponentName());
				chatAgentBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
			}
			
			if(tabSectionId != null) {
				appDeviceSectionBean = new AppDeviceSectionBean();
				appDeviceSectionBean.setAppDeviceSpaceSectionId((Long) tabSectionId);
				appDeviceSectionBean.setAppDeviceSectionDisplayName(chatAgentBean.getComponentName());
				chatAgentBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
			}
			
			// This is set to true unconditionally, so the check before the mapping calls always
			// passes within add().
			chatAgentBean.setAppDeviceSectionBeanPresent(true);	
			
			List<String> list = new ArrayList<>();
			list.add(chatAgentBean.getComponentName());
			// The recommender result is keyed by component name, and the first suggested icon is
			// used. When the map is empty, the bean's icon is left as it was.
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
			
			if (!iconRecommendationMap.isEmpty()  && iconRecommendationMap.get(chatAgentBean.getComponentName()).size() > 0) {
				chatAgentBean.setIcon(iconRecommendationMap.get(chatAgentBean.getComponentName()).get(0));
			}
			
			if (chatAgentBean.isAppDeviceSectionBeanPresent()) {
				if (chatAgentBean.getAppDeviceWebSectionBean() != null) {
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(chatAgentBean.getAppBean().getAppID(),
							1,
							chatAgentBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(),
							chatAgentBean.getComponentId(),
							chatAgentBean.getIcon());
				}

				if (chatAgentBean.getAppDeviceMobileSectionBean() != null) {
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(chatAgentBean.getAppBean().getAppID(),
							2,
							chatAgentBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(),
							chatAgentBean.getComponentId(),
							chatAgentBean.getIcon());
				}

				if (chatAgentBean.getAppDeviceTabletSectionBean() != null) {
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(chatAgentBean.getAppBean().getAppID(),
							3,
							chatAgentBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(),
							chatAgentBean.getComponentId(),
							chatAgentBean.getIcon());
				}
			}
		} catch (Exception e) {
			// The failure is logged with the component link name and rethrown unchanged. Rows
			// already committed by commitToDB() stay in place.
			logger.log(Level.SEVERE,
					"Exception occurred while populating chat agent : " + chatAgentBean.getComponentLinkName(), e);
			throw e;
		}
	}
	
	/**
	 * isUpdate is set before process() runs so that it edits the loaded rows instead of creating
	 * new ones.
	 */
	public void update() throws Exception {
		isUpdate = true;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// The component is found by COMPONENT_NAME equal to the bean's link name; the joins pull
		// in the linked chat, agent and custom agent rows.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), chatAgentBean.getComponentLinkName(), 0));
        selectQuery.addJoin((new Join("Page_Component", "Chat_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"CHAT_COMPONENT_ID"}, 2)));
        selectQuery.addJoin((new Join("Chat_Component", "AI_Agent", new String[]{"AI_AGENT_ID"}, new String[]{"AI_AGENT_ID"}, 2)));
        selectQuery.addJoin((new Join("AI_Agent", "Custom_AI_Agent", new String[]{"AI_AGENT_ID"}, new String[]{"AI_AGENT_ID"}, 2)));
		// This replaces the empty data object from the constructor. process() reads Page_Component
		// and its related rows from it.
		dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		process();
		commitToDB();
	}

	/**
	 * Uses its own local query result rather than the dataObject field. The menu mapping goes
	 * first, then the AI_Agent row, then the Page_Component row, then the stored chat icons, and
	 * last the Cortex chat data.
	 */
	public void delete() throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), chatAgentBean.getComponentLinkName(), 0));
        selectQuery.addJoin((new Join("Page_Component", "Chat_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"CHAT_COMPONENT_ID"}, 2)));
        selectQuery.addJoin((new Join("Chat_Component", "AI_Agent", new String[]{"AI_AGENT_ID"}, new String[]{"AI_AGENT_ID"}, 2)));
		DataObject dataObject = pers.get(selectQuery);
		Row componentRow = dataObject.getRow("Page_Component");
		Long componentId = (Long)componentRow.getLong("PAGE_COMPONENT_ID");
		AppMenuBuilderUtil.deleteAppMenuComponentMapping(chatAgentBean.getApplicationId(), componentId);
		Row agent = dataObject.getRow("AI_Agent");
		// The agent id is captured before the AI_Agent row is deleted because the Cortex cleanup
		// at the end still needs it.
		Long agentId = (Long) agent.get("AI_AGENT_ID");
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("AI_Agent");
		Criteria criteria = ZCCriteria.get(new Column("AI_Agent", "AI_AGENT_ID"), agentId, 0);
		deleteQuery.setCriteria(criteria);
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
		
		deleteQuery = new DeleteQueryImpl("Page_Component");
 		criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId, 0);
		deleteQuery.setCriteria(criteria);
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
		
		ChatStorageImpl chatIconStorage = new ChatStorageImpl(chatAgentBean.getApplicationId(), componentId);
		chatIconStorage.deleteChatIcons();
		
		try {
			// Clean up Cortex chat data for the agent
			CortexChatStorageHelper.deleteAllForAgent(agentId);
		} catch (Exception e) {
			// Non-critical: failure is only logged
			logger.log(Level.WARNING, "Failed to delete Cortex chat data for agent: " + chatAgentBean.getComponentLinkName(), e);
		}
	}

	/**
	 * Fills the rows for the agent from the bean and records them in dataObject without
	 * committing. Nothing reaches the database except the form and skill deletes on update.
	 */
	public void process() throws Exception {
		Row agentRow;
		Row agentConfigRow;
		Row pageComponent;
		Row chatRow;

		if (isUpdate) {
			// Each getRow call passes the previous row, so the chat, agent and custom agent rows
			// are the ones related to this page component in the loaded result.
			pageComponent = dataObject.getRow("Page_Component");
			chatRow = dataObject.getRow("Chat_Component", pageComponent);
			agentRow = dataObject.getRow("AI_Agent", chatRow);
			agentConfigRow = dataObject.getRow("Custom_AI_Agent", agentRow);
			// A non-null chat link name renames the component. Otherwise the shared step below
			// keeps COMPONENT_NAME equal to the bean's link name.
			if (chatAgentBean.getChatLinkName() != null) {
				pageComponent.set("COMPONENT_NAME", chatAgentBean.getChatLinkName());
			}
			
			if (chatAgentBean.getChatDisplayName() != null) {
				pageComponent.set("DISPLAY_NAME", chatAgentBean.getChatDisplayName());
			}
		} else {
			Long appId = chatAgentBean.getAppBean().getAppID();
			// New rows are linked through values read from each other: Custom_AI_Agent and
			// Chat_Component take AI_AGENT_ID from agentRow, and Chat_Component takes
			// CHAT_COMPONENT_ID from pageComponent.
			agentRow = new Row("AI_Agent");
			agentRow.set("TYPE", AgentMeta.TYPE.CUSTOM_AGENT.getIntValue());
			agentRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
			
			agentConfigRow = new Row("Custom_AI_Agent");
			agentConfigRow.set("AI_AGENT_ID", agentRow.get("AI_AGENT_ID"));
			agentConfigRow.set("TYPE", AgentMeta.CUSTOM_AGENT_TYPE.CHAT_AGENT.getIntValue());
			
			pageComponent = new Row("Page_Component");
			chatRow = new Row("Chat_Component");
			// Starts empty and is replaced below only when the bean carries a config JSON.
			chatRow.set("CONFIGURATION", "");
			
			pageComponent.set("CREATED_DATETIME", Long.valueOf(chatAgentBean.getCreatedTime()));
			pageComponent.set("CREATED_BY", chatAgentBean.getCreatedBy());
			pageComponent.set("IS_SYSTEM_COMPONENT", Boolean.valueOf(chatAgentBean.isSystemComponent()));
			pageComponent.set("APPLICATION_ID", appId);
			pageComponent.set("PAGE_ID", chatAgentBean.getPageID());
			// The sequence number comes from the app's last component sequence number as
			// PopulationUtil reports it.
			pageComponent.set("SEQUENCE_NUMBER", PopulationUtil.getLastCompSeqNumberInApp(appId));
			pageComponent.set("DISPLAY_NAME", chatAgentBean.getComponentName());
			pageComponent.set("COMPONENT_TYPE", Integer.valueOf(5));
		}
		
		// On add the link name is always applied. On update it is applied only when no chat link
		// name was given; for example, a chat link name of "support" renames the component and
		// skips this step.
		if (!isUpdate || chatAgentBean.getChatLinkName() == null) {
			pageComponent.set("COMPONENT_NAME", chatAgentBean.getComponentLinkName());
		}
		// This runs on update too, so CREATION_TIME is set to the current time on every save, not
		// only on creation.
		pageComponent.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		pageComponent.set("MODIFIED_DATETIME", Long.valueOf(chatAgentBean.getModifiedTime()));
		pageComponent.set("MODIFIED_BY", chatAgentBean.getModifiedBy());
		
		this.chatID = pageComponent.get("PAGE_COMPONENT_ID");

		AgentMeta agentMeta = chatAgentBean.getAgentMeta();
		
		chatRow.set("AI_AGENT_ID", agentRow.get("AI_AGENT_ID"));
		chatRow.set("CHAT_COMPONENT_ID", pageComponent.get("PAGE_COMPONENT_ID"));
		
		// Set chat properties; the feature flags are described in ChatProperty
		if (chatAgentBean.getProperties() != null) {
			chatRow.set("PROPERTIES", chatAgentBean.getProperties());
		}

		if (chatAgentBean.getAvatarFileName() != null) {
			chatRow.set("AVATAR_FILE_NAME", chatAgentBean.getAvatarFileName());
		}
		
		// On update the new JSON is merged into the stored one key by key. New keys overwrite
		// same-named keys and all other stored keys are kept, e.g. stored {"a":1,"b":2} plus new
		// {"b":3} gives {"a":1,"b":3}. On add the string is stored as given, and invalid JSON
		// throws from the JSONObject constructor.
		if (chatAgentBean.getconfigJSON() != null) {
			String configStr = chatAgentBean.getconfigJSON();
			if (isUpdate) {
				
				String existingConfig = "";
				Object val = chatRow.get("CONFIGURATION");
				if (val != null) {
					existingConfig = val.toString();
				}
				
				/*
				 * Append new value to existing JSON Object, if existing string is not null and its not empty
				 */	
				JSONObject config = new JSONObject();
				if (existingConfig != null && !existingConfig.isEmpty()) {
					config = new JSONObject(existingConfig);
				}

				// Set new field value
				JSONObject newconfig = new JSONObject(configStr);
				
				Iterator<String> keys = newconfig.keys();

				while (keys.hasNext()) {
					String key = keys.next();
					config.put(key, newconfig.get(key));
				}
				
				// When both the stored and the new config are empty, the column is left as it was
				// instead of being set to "{}".
				if (!config.isEmpty()) {
					chatRow.set("CONFIGURATION", config.toString());
				}
			} else {
				chatRow.set("CONFIGURATION", configStr);
			}
		}
		
		if (agentMeta != null && agentMeta.getInstructions() != null) {
			agentConfigRow.set("INSTRUCTIONS", agentMeta.getInstructions());
		}
		// This uses the same key-by-key merge as the chat configuration, applied to the
		// Custom_AI_Agent CONFIGURATION column.
		if (agentMeta != null && agentMeta.getConfigJSON() != null) {
			
			String configStr = agentMeta.getConfigJSON();
			if (isUpdate) {
				
				String existingConfig = "";
				Object val = agentConfigRow.get("CONFIGURATION");
				if (val != null) {
					existingConfig = val.toString();
				}
				
				/*
				 * Append new value to existing JSON Object, if existing string is not null and its not empty
				 */	
				JSONObject config = new JSONObject();
				if (existingConfig != null && !existingConfig.isEmpty()) {
					config = new JSONObject(existingConfig);
				}

				// Set new field value
				JSONObject newconfig = new JSONObject(configStr);
				
				Iterator<String> keys = newconfig.keys();

				while (keys.hasNext()) {
					String key = keys.next();
					config.put(key, newconfig.get(key));
				}
				
				if (!config.isEmpty()) {
					agentConfigRow.set("CONFIGURATION", config.toString());
				}
			} else {
				agentConfigRow.set("CONFIGURATION", configStr);
			}
		}
		
		if (agentMeta != null && agentMeta.getProperties() != null) {
			agentConfigRow.set("PROPERTIES", agentMeta.getProperties());
		}
		
		// A null or empty module list leaves the existing accessible-form rows untouched.
		// Otherwise, on update the old rows are deleted in the database immediately, before
		// commit, and replaced by new rows added to dataObject.
		if (agentMeta != null && agentMeta.getModules() != null && !agentMeta.getModules().isEmpty()) {
			
			JSONArray formIds =	agentMeta.getModules();
			
			if (isUpdate) {
				// Delete existing data
				PopulationUtil.getPersistence().delete(
						ZCCriteria.get(new Column("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID"), agentRow.get("AI_AGENT_ID"),
								0));
			}
		
			for(Object id : formIds) {

				// Blank ids are skipped, so ["101","","102"] yields two accessible-form rows.
				if(id.toString().isEmpty()) {
					continue;
				}
				
				Row agentFormRow = new Row("Custom_AI_Agent_Accessible_Forms");
				agentFormRow.set("AI_AGENT_ID", agentRow.get("AI_AGENT_ID"));
				agentFormRow.set("FORM_ID", id);
				dataObject.addRow(agentFormRow);
			}
		}
		
		// Skills follow the same replace rule as modules: existing skill rows are deleted right
		// away on update, and each non-blank id becomes a new Custom_AI_Agent_Skills row in
		// dataObject.
		if (agentMeta != null && agentMeta.getSkills() != null && !agentMeta.getSkills().isEmpty()) {
			
			JSONArray skillIds =	agentMeta.getSkills();
			
			if (isUpdate) {
				// Delete existing data
				PopulationUtil.getPersistence().delete(
						ZCCriteria.get(new Column("Custom_AI_Agent_Skills", "AI_AGENT_ID"), agentRow.get("AI_AGENT_ID"),
								0));
			}
		
			for(Object id : skillIds) {

				if(id.toString().isEmpty()) {
					continue;
				}
				
				Row agentSkillRow = new Row("Custom_AI_Agent_Skills");
				agentSkillRow.set("AI_AGENT_ID", agentRow.get("AI_AGENT_ID"));
				agentSkillRow.set("AI_SKILL_ID", id);
				dataObject.addRow(agentSkillRow);
			}
		}
		
		// Loaded rows are marked as updated and fresh rows as added, so the single persistence
		// update in commitdataObject() issues the matching writes.
		if (isUpdate) {
			dataObject.updateRow(agentRow);
			dataObject.updateRow(agentConfigRow);
			dataObject.updateRow(pageComponent);
			dataObject.updateRow(chatRow);

		} else {
			dataObject.addRow(agentRow);
			dataObject.addRow(agentConfigRow);
			dataObject.addRow(pageComponent);
			dataObject.addRow(chatRow);
		}
	}

	/**
	 * Writes the whole data object through the persistence obtained for the bean's owner ZUID. It
	 * is public, but callers inside this class reach it through commitToDB().
	 */
	public void commitdataObject() throws DataAccessException {
		PopulationUtil.getPersistence(this.chatAgentBean.getOwnerZUID()).update(this.dataObject);
	}

	/**
	 * DataAccessException is logged and rethrown. Any other exception is logged and rethrown
	 * wrapped in an unchecked exception.
	 */
	private void commitToDB() throws DataAccessException {
		try {
			commitdataObject();
			// After an add, the committed Page_Component row is found by COMPONENT_NAME equal to
			// the bean's link name, which process() set on add. Its id is stored in both chatID
			// and the bean for the menu mapping in add().
			if (!isUpdate) {
				Criteria pageCompCri = ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), chatAgentBean.getComponentLinkName(), 0);
				chatID = dataObject.getRow("Page_Component", pageCompCri).get("PAGE_COMPONENT_ID");
				chatAgentBean.setComponentId((Long)chatID);
			}
		} catch (DataAccessException ex) {
			logger.log(Level.SEVERE, "ChatModule: DataAccessException while commitingToDB", ex);
			throw ex;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "ChatModule: Exception while commitingToDB", ex);
			throw new RuntimeException(ex);
		}
	}

}
