/*
 * Helpers for building and reading chat agent configurations. generateAgentConfigFromPrompt
 * gathers the application's enabled skills and its forms, writes them into a system prompt, sends
 * that with the user's description to the active LLM service, then parses the reply and checks its
 * module ids against the form ids it offered. parseChatAgentDefinition pulls fields out of
 * definition text with regular expressions, writing keys such as response_tone and welcome_message
 * that getResponseTone and getWelcomeMessage read back from a JSON string. getListOfChats picks
 * the application's page components of one type and returns them sorted by display name.
 */
package com.zoho.creator.edit.chatagent.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.edit.action.ChatAgentEdit;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.bean.Chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAgentUtil {
    
    
    /**
     * Returns the checked configuration, with description and skills added when the model left
     * them out. Every failure, including the checks below, is rethrown as a plain Exception; for
     * example, an empty reply surfaces as "Failed to generate agent configuration: Empty response
     * from LLM service", while JSON errors get the "Failed to parse generated configuration: "
     * prefix.
     */
    public static JSONObject generateAgentConfigFromPrompt(String userPrompt, ZCApplication zcApplication) throws Exception {
        // Logs under the ChatAgentEdit class name; this local logger hides the static one declared
        // at the end of the class.
        Logger logger = Logger.getLogger(ChatAgentEdit.class.getName());
        logger.log (Level.INFO, "Generating agent configuration from prompt: " + userPrompt);
        
        try {
            Long appId = zcApplication.getApplicationId();
            
            org.json.JSONArray availableSkills = new org.json.JSONArray();
            JSONObject allSkillsInfo = AgentRepo.getInstance().getAllSkillsWithAdditionalInfo();
            if (allSkillsInfo != null && allSkillsInfo.length() > 0) {
                for (String skillLinkName : allSkillsInfo.keySet()) {
                    try {
                        JSONObject skillInfo = allSkillsInfo.getJSONObject(skillLinkName);
                        // Only skills whose stored appID string equals this application's id are
                        // considered; an entry without an appID key is skipped.
                        if (skillInfo.has("appID") && appId.toString().equals(skillInfo.getString("appID"))) {
                            AISkill skill = AgentRepo.getInstance().findSkillById(skillLinkName, true);
                            // The full skill is loaded to read its status, so a skill listed for
                            // the app but not ENABLED never reaches the prompt.
                            if (skill != null && skill.getStatus() == AISkill.STATUS.ENABLED.getIntValue()) {
                                JSONObject skillData = new JSONObject();
                                skillData.put("id", skill.getAISkillLinkName());
                                skillData.put("name", skill.getAISkillName());
                                skillData.put("description", skill.getInstructions() != null ? skill.getInstructions() : "");
                                availableSkills.put(skillData);
                            }
                        }
                    } catch (Exception e) {
                        // An error on one skill is logged and skipped, so the remaining skills are
                        // still offered.
                        logger.log(Level.WARNING, "Error processing skill: " + skillLinkName, e);
                    }
                }
            }

            JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
            AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
            LLMQueryService instance = LLMQueryService.getInstance(AgentUtil.getModel(activeAIService));
            
            StringBuilder systemPrompt = new StringBuilder();
            systemPrompt.append("You are an AI assistant that generates Business Analyst configurations. ");
            systemPrompt.append("Based on the user's natural language description, generate a configuration in JSON format.\n\n");
            
            systemPrompt.append("REQUIRED FIELDS (must always be present):\n");
            systemPrompt.append("- name: A concise name for the Business Analyst (max 50 characters)\n");
            systemPrompt.append("- welcomemessage : A short message explaining the agent functionality\n");
            systemPrompt.append("- suggestions: An array of 3 to 5 short, contextual starter prompts that users can click to begin a conversation (e.g., [\"Show pending tasks\", \"Add a new record\", \"Summarize this week's data\"])\n");
            systemPrompt.append("- customInstructions: Detailed instructions for how the agent should behave and respond\n");
            systemPrompt.append("- modules: An array of at least one module object with 'id' and 'name' fields from the available modules list below\n\n");
            
            systemPrompt.append("OPTIONAL FIELDS (include only if mentioned in user's description):\n");
            systemPrompt.append("- policy: Guidelines and rules the BA must follow as a STRING (use newline-separated numbered list format like '1. Rule one\\n2. Rule two')\n");
            systemPrompt.append("- skills: An array of skill objects with 'name' and 'id' fields from the available skills list below\n\n");
            
            systemPrompt.append("AVAILABLE MODULES IN THIS APPLICATION:\n");
            // Every form becomes a module choice, and its id is stored as a string so the module
            // ids the model returns can be matched against it later.
            Iterator<ZCForm> forms = zcApplication.getForms();
            Set<String> availableModuleIds = new HashSet<String>();
            while(forms.hasNext()) {
            	ZCForm form = forms.next();
            	availableModuleIds.add(String.valueOf(form.getFormId()));
            	systemPrompt.append("- ").append(form.getLinkName());
            	systemPrompt.append(" (id: ").append(form.getFormId()).append(")");
            	systemPrompt.append("\n");
			}
            systemPrompt.append("\n");
            
            systemPrompt.append("AVAILABLE AI SKILLS IN THIS APPLICATION:\n");
            if(availableSkills != null && availableSkills.length() > 0)
            {
                for(int i = 0; i < availableSkills.length(); i++)
                {
                    JSONObject skill = availableSkills.getJSONObject(i);
                    systemPrompt.append("- ").append(skill.optString("name", "Unknown"));
                    systemPrompt.append(" (id: ").append(skill.optString("id")).append(")");
                    if(skill.has("description") && !skill.getString("description").isEmpty())
                    {
                    	// Descriptions are cut to at most 100 characters: a 250-character
                    	// description contributes its first 100, and a 40-character one is kept
                    	// whole.
                    	systemPrompt.append(" - ").append(skill.getString("description").substring(0, Math.min(100, skill.getString("description").length())));
                    }
                    systemPrompt.append("\n");
                }
            }
            else
            {
            	systemPrompt.append("No AI skills available\n");
            }
            systemPrompt.append("\n");
            
            systemPrompt.append("IMPORTANT RULES:\n");
            systemPrompt.append("- Always include: name, customInstructions, suggestions, and modules (required fields)\n");
            systemPrompt.append("- Select at least one module. The modules array must never be empty.\n");
            systemPrompt.append("- Include optional fields (description, policy, skills) ONLY if explicitly mentioned in the user's description\n");
            systemPrompt.append("- Only use module names from the AVAILABLE MODULES list\n");
            systemPrompt.append("- Only use skill IDs from the AVAILABLE AI SKILLS list\n");
            systemPrompt.append("- For modules: use array of objects with 'id' and 'name' fields (e.g., [{\"id\": \"2000000000462\", \"name\": \"ModuleName1\"}])\n");
            systemPrompt.append("- For skills: use array of objects with 'name' and 'id' (e.g., [{\"name\": \"SkillName\", \"id\": \"skill_id\"}])\n");
            systemPrompt.append("- For policy: use a STRING with newline-separated rules (e.g., \"1. Rule one\\n2. Rule two\")\n");
            systemPrompt.append("- Return ONLY valid JSON without any markdown formatting or code blocks\n");
            
            // The parameter is reassigned after the first log line, so that line shows the raw
            // description and only the message sent carries this prefix.
            userPrompt = "Generate a Chat Agent configuration based on this description:\n\n" + userPrompt;
            
            Chat chat = Chat.getInstance((LLMRequest) instance);
            chat.addMessage(Chat.ROLE.SYSTEM, systemPrompt.toString());
            chat.addMessage(Chat.ROLE.USER, userPrompt);
            LLMResponse llmChatResponse = ((LLMRequest) instance).send(chat);
            
            // A null response, null content or whitespace-only content fails before any parsing.
            if (llmChatResponse == null || llmChatResponse.getContent() == null || llmChatResponse.getContent().trim().isEmpty()) {
                throw new Exception("Empty response from LLM service");
            }
            
            String llmResponse = llmChatResponse.getContent().trim();
            logger.log(Level.INFO, "Received LLM response for agent configuration");
            
            // Markdown fences are removed wherever they appear: a reply of ```json, newline,
            // {...}, newline, ``` becomes just {...}. Any other text around the JSON is left in
            // place and makes the parse below throw.
            llmResponse = llmResponse.replaceAll("```json\\s*", "");
            llmResponse = llmResponse.replaceAll("```\\s*", "");
            llmResponse = llmResponse.trim();
            
            JSONObject config = new JSONObject(llmResponse);
            
            // Only name (non-blank), customInstructions (present, any value) and modules are
            // enforced; suggestions and the welcome message pass through as the model returned
            // them.
            if(!config.has("name") || config.getString("name").trim().isEmpty()) {
                throw new Exception("Generated configuration missing required field: name");
            }
            
            if(!config.has("customInstructions")) {
                throw new Exception("Generated configuration missing required field: customInstructions");
            }
            
            if(!config.has("modules")) {
                throw new Exception("Generated configuration missing required field: modules");
            }

            // getJSONArray throws JSONException when modules is not an array, which ends in the
            // parse-failure message.
            JSONArray modules = config.getJSONArray("modules");
            if(modules.length() == 0) {
                throw new Exception("At least one module must be selected to create a chat agent");
            }

            for(int i = 0; i < modules.length(); i++) {
                JSONObject module = modules.getJSONObject(i);
                String moduleId = module.optString("id", "").trim();
                // Each module id must be one of the form ids listed in the prompt; one blank or
                // unknown id rejects the whole result, such as id 123 when the forms are 456 and
                // 789. Module names are not compared.
                if(moduleId.isEmpty() || !availableModuleIds.contains(moduleId)) {
                    throw new Exception("Generated configuration contains an invalid module");
                }
            }
            
            // Defaults are added so callers, and the skills count in the log line below, can read
            // these keys without checking; a skills value that is not an array still makes that
            // log call throw.
            if(!config.has("description")) {
                config.put("description", "");
            }
            
            if(!config.has("skills")) {
                config.put("skills", new JSONArray());
            }
            
            logger.log(Level.INFO, "Successfully generated agent configuration from prompt with " + 
                      config.getJSONArray("modules").length() + " modules and " + 
                      config.getJSONArray("skills").length() + " skills");
            
            return config;
            
        } catch (org.json.JSONException e) {
            logger.log(Level.SEVERE, "Failed to parse LLM response as JSON", e);
            throw new Exception("Failed to parse generated configuration: " + e.getMessage());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error generating agent configuration from prompt", e);
            throw new Exception("Failed to generate agent configuration: " + e.getMessage());
        }
    }


    /**
     * Reads response_tone, the key parseChatAgentDefinition writes; null, empty or unparsable
     * text, or a missing key, all give an empty string instead of an exception.
     */
    public static String getResponseTone(String configuration) {
        if (configuration == null || configuration.isEmpty()) {
            return "";
        }
        try {
            JSONObject configJson = new JSONObject(configuration);
            return configJson.optString("response_tone", "");
        } 
        catch (JSONException e) {
            return "";
        }
    }

    /**
     * Same contract as getResponseTone, for the welcome_message key.
     */
    public static String getWelcomeMessage(String configuration) {
        if (configuration == null || configuration.isEmpty()) {
            return "";
        }
        try {
            JSONObject configJson = new JSONObject(configuration);
            return configJson.optString("welcome_message", "");
        }
        catch (JSONException e) {
            return "";
        }
    }

    /**
     * Parses a chat agent definition string into a structured JSON object.
     * Extracts metadata fields from the DSL-style definition text.
     *
     * @param definition The raw definition string
     * @return JSONObject containing the parsed fields
     * @throws JSONException If parsing fails
     */
    public static JSONObject parseChatAgentDefinition(String definition) throws JSONException {
        JSONObject result = new JSONObject();
        // Null or empty input returns an empty object, without even pii_access and file_upload;
        // for any other input those two keys are always written.
        if (definition == null || definition.isEmpty()) {
            return result;
        }

        java.util.regex.Matcher m;

        // display_name
        m = java.util.regex.Pattern.compile("displayName\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(definition);
        // Each pattern uses find, so only its first occurrence counts. Quoted values accept
        // backslash escapes but keep them as written: displayName = "A \"B\"" stores A \"B\" with
        // the backslashes, and such values may span lines.
        if (m.find()) {
            result.put("display_name", m.group(1));
        }

        // access_level  (read → 0, read_write → 1)
        m = java.util.regex.Pattern.compile("access_level\\s*=\\s*(read_write|read)").matcher(definition);
        if (m.find()) {
            // read_write is tried before read, so read_write gives 1; any other value beginning
            // with read, such as read_only, matches read and gives 0.
            result.put("access_level", "read_write".equals(m.group(1)) ? 1 : 0);
        }

        // pii_access
        m = java.util.regex.Pattern.compile("pii_access\\s*=\\s*true").matcher(definition);
        // Always written: 1 only when the literal pii_access = true appears, otherwise 0.
        result.put("pii_access", m.find() ? 1 : 0);

        // instructions  (quoted value)
        m = java.util.regex.Pattern.compile("instructions\\s*\\(\\s*value\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*\\)", java.util.regex.Pattern.DOTALL).matcher(definition);
        if (m.find()) {
            result.put("instructions", m.group(1));
        }

        // response_tone
        m = java.util.regex.Pattern.compile("personalization\\s*\\(\\s*response_tone\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*\\)", java.util.regex.Pattern.DOTALL).matcher(definition);
        if (m.find()) {
            result.put("response_tone", m.group(1));
        }

        // file_upload  (true → 1, false → 0)
        m = java.util.regex.Pattern.compile("connectivity\\s*\\([^)]*file_upload\\s*=\\s*true", java.util.regex.Pattern.DOTALL).matcher(definition);
        // file_upload = true counts only inside a connectivity( block, before that block's first
        // closing parenthesis; otherwise 0.
        result.put("file_upload", m.find() ? 1 : 0);

        // welcome_message
        m = java.util.regex.Pattern.compile("welcome_message\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(definition);
        if (m.find()) {
            result.put("welcome_message", m.group(1));
        }

        // modules(\n component1\n component2\n...)
        m = java.util.regex.Pattern.compile("modules\\s*\\(([^)]+)\\)", java.util.regex.Pattern.DOTALL).matcher(definition);
        // The captured block stops at the first closing parenthesis after modules(.
        if (m.find()) {
            String modulesBlock = m.group(1).trim();
            // Extract individual module names (one per line)
            JSONArray modulesArray = new JSONArray();
            // Entries are split on newlines only: modules( newline Orders newline Customers
            // newline ) gives ["Orders","Customers"], while Orders Customers on one line stays one
            // entry; blank lines are dropped.
            String[] lines = modulesBlock.split("\\n");
            for (String line : lines) {
                String moduleName = line.trim();
                if (!moduleName.isEmpty()) {
                    modulesArray.put(moduleName);
                }
            }
            result.put("modules", modulesArray);
        }

        return result;
    }
    
    /**
     * A HashSet drops duplicate components, by Page_Component equality, before sorting; only
     * components whose type code on the application is 6 are kept.
     */
    public static List<Page_Component> getListOfChats(ZCApplication app) throws DataAccessException {

		HashSet<Page_Component> pagecomps = new HashSet<Page_Component>();
		Iterator<Page_Component> pageCompItr = app.getPageComponents();

		while (pageCompItr.hasNext()) {
			Page_Component pageComp = pageCompItr.next();
			if (app.getPageComponentType(pageComp.getPageComponentId()) == 6) {
				pagecomps.add(pageComp);
			}
		}

		List<Page_Component> pageCompsList = new ArrayList<Page_Component>(pagecomps);
		
		// Sorts by lowercased display name, so "alpha" comes before "Beta"; every display name
		// must be non-null or the comparison throws, and the order of equal names follows the
		// set's unspecified iteration order.
		Collections.sort(pageCompsList,
				new Comparator<Page_Component>() {
					@Override
					public int compare(Page_Component p1, Page_Component p2) {
						return ((Page_Component) p1).getDisplayName()
								.toLowerCase()
								.compareTo(
										((Page_Component) p2)
												.getDisplayName()
												.toLowerCase());
					}
				});

		return pageCompsList;
	}

    private static final Logger logger = Logger.getLogger(ChatAgentUtil.class.getName());
}
