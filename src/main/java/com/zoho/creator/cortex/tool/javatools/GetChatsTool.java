/*
 * Builds a JSON list of the chat components in the current application. It reads the application
 * link name from the scoped variables and walks the application's page components, keeping only
 * those that have a chat component. For each kept component it merges data from four sources: the
 * page component, its chat component, the linked AI agent's metadata and the account's skill
 * registry. The merged objects are collected under chatAgents and returned as a success response.
 * An exception anywhere in the walk is logged and turns the whole call into an error response, so
 * one failing chat discards the results of all the others.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.chatagent.AgentProperty;
import com.zoho.creator.ai.chatagent.ChatProperty;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.entitymodel.appcreator.Chat_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.ai.agent.CustomAiAgentMeta;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMeta;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tool to retrieve all chat agents with their configuration and authorized forms.
 */
public class GetChatsTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetChatsTool.class.getName());

    /**
     * Always accepts, even a null argument object, because execute never reads args.
     */
    @Override
    public boolean validateArgs(JSONObject args) {
        // No required arguments for this tool
        return true;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // app_link_name must be present in the execution context, because the application
            // lookup and every form lookup below depend on it.
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
            AppComponentsMeta appMeta = zcApplication.getAppComponentsDetails();

            JSONArray chatsArray = new JSONArray();

            Iterator<Page_Component> pageComponents = appMeta.getPageComponentEntities();

            while (pageComponents.hasNext()) {
                Page_Component pageComponent = pageComponents.next();
                Long pageComponentId = pageComponent.getPageComponentId();

                // Get chat component
                Chat_Component chatComponent = appMeta.getChatComponentEntity(pageComponentId);

                // Page components without a chat component are skipped, so the output holds only
                // chats, not every page component.
                if (chatComponent == null) {
                    continue;
                }

                JSONObject chatObj = new JSONObject();
                chatObj.put("chatDisplayName", pageComponent.getDisplayName());
                chatObj.put("chatLinkName", pageComponent.getComponentName());

                // Get AI Agent details
                long aiAgentId = chatComponent.getAiAgentId();
                // The cast expects custom-agent metadata. Any other subtype raises
                // ClassCastException, which ends in the error response at the bottom.
                CustomAiAgentMeta agentMeta = (CustomAiAgentMeta) CPAImplUtil.MMB.getAiAgentMeta(aiAgentId);

                // Get instructions from the agent
                chatObj.put("instructions", agentMeta.getInstructions());

                // Get configuration JSON for chat_component
                String chatConfig = chatComponent.getConfiguration();
                // welcomeMessage and suggestions are emitted only when the chat configuration
                // string is present and non-empty. Inside it, a missing welcome_message key yields
                // an empty string rather than omitting the key.
                if (chatConfig != null && !chatConfig.isEmpty()) {
                    JSONObject config = new JSONObject(chatConfig);
                    chatObj.put("welcomeMessage", config.optString("welcome_message", ""));

                    // Suggestions are already a list in config
                    if (config.has("suggestions")) {
                        // getJSONArray throws if suggestions holds a non-array value, which fails
                        // the whole call.
                        chatObj.put("suggestions", config.getJSONArray("suggestions"));
                    }
                }

                // The agent's property integer is handed to each AgentProperty together with one
                // property name, and isFeatureEnabled reports that property's state for the
                // integer.
                int properties = agentMeta.getProperties();

                AgentProperty pii = new AgentProperty(AgentProperty.PROPERTY.PII_ACCESS.getStringValue(), properties);
                AgentProperty accessLevel = new AgentProperty(AgentProperty.PROPERTY.ACCESS_LEVEL.getStringValue(), properties);
                chatObj.put("piiAccess", pii.isFeatureEnabled());
                chatObj.put("accessLevel", accessLevel.isFeatureEnabled());

                // The chat component carries its own property integer, separate from the agent's,
                // and only file upload support is read from it.
                int chatProps = chatComponent.getProperties();
                ChatProperty fileUpload = new ChatProperty(com.zoho.creator.ai.chatagent.ChatProperty.PROPERTY.FILE_UPLOAD_SUPPORT.getStringValue(), chatProps);
                chatObj.put("fileUpload", fileUpload.isFeatureEnabled());

                // Get configuration JSON
                String agentConfig = agentMeta.getConfiguration();
                // When the agent has configuration, a missing response_tone becomes an empty
                // string and a missing response_behavior becomes balanced. Without configuration,
                // both keys are left out.
                if (agentConfig != null && !agentConfig.isEmpty()) {
                    JSONObject config = new JSONObject(agentConfig);
                    chatObj.put("responseTone", config.optString("response_tone", ""));
                    chatObj.put("responseBehavior", config.optString("response_behavior", "balanced"));
                }


                // Get authorized forms
                Set<Long> formIds = agentMeta.getAccessibleForms();

                // modules is added only when the agent has accessible forms. Form IDs that do not
                // resolve to a form in this application are skipped, so modules can still be an
                // empty array. IDs are written as strings.
                if (formIds != null && !formIds.isEmpty()) {
                    JSONArray modulesArray = new JSONArray();

                    for (Long formId : formIds) {
                        ZCForm form = zcApplication.getFormFromFormID(formId);
                        if(form == null){
                            continue;
                        }
                        
                        JSONObject formObj = new JSONObject();
                        formObj.put("formId", String.valueOf(formId));
                        formObj.put("formDisplayName", form.getDisplayName());
                        modulesArray.put(formObj);
                    }

                    chatObj.put("modules", modulesArray);
                }

                // The account skill registry is fetched once per chat, before checking whether the
                // agent has any skills.
                AccountAISkillMeta accountAISkillMeta = CPAImplUtil.MMB.getAccount().getAccountAISkillMeta();
                Set<Long> skillIds = agentMeta.getSkills();
                // Skills follow the same pattern as forms: the skills key appears only for a
                // non-empty skill set, and IDs without a skill entity are dropped.
                if (skillIds != null && !skillIds.isEmpty()) {
                    JSONArray skillsArray = new JSONArray();
                    for (Long skillId : skillIds) {
                        AI_Skill aiSkill = accountAISkillMeta.getAISkillEntity(skillId);
                        if(aiSkill == null){
                            continue;
                        }
                        JSONObject skillObj = new JSONObject();
                        skillObj.put("skillId", String.valueOf(skillId));
                        skillObj.put("skillDisplayName", aiSkill.getDisplayName());
                        skillsArray.put(skillObj);
                    }
                    chatObj.put("skills", skillsArray);
                }

                chatsArray.put(chatObj);
            }

            JSONObject result = new JSONObject();
            result.put("chatAgents", chatsArray);
            return ToolResponse.success(GetChatsTool.class.getName(), result.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetChatsTool execution", e);
            // The exception's hash code is sent as the error code and its message as the error
            // text.
            return ToolResponse.error(GetChatsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
