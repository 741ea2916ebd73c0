/*
 * Builds the configuration payload for creating or updating a chat agent in the current
 * application. execute reads the app link name from the scoped variables and routes on isAdd.
 * handleAdd generates a name, instructions and optional extras from a free-text prompt and sets
 * default agent and chat property flags; handleUpdate copies only the fields the request actually
 * filled in. Both return the config as a serialized success payload with the chat_agents component
 * type and an ADDED or MODIFIED status, and each catches its own exceptions and returns an error
 * response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.chatagent.AgentProperty;
import com.zoho.creator.ai.chatagent.ChatProperty;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.chatagent.util.ChatAgentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateChatTool extends JavaTool
{

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateChatTool.class.getName());

    /**
     * Keys of the incoming request; all of them except IS_ADD and PROMPT also name the matching
     * fields in the outgoing config.
     */
    private static final String IS_ADD = "isAdd";
	private static final String PROMPT = "prompt";
	private static final String CHAT_LINK_NAME = "chatLinkName";
	private static final String INSTRUCTIONS = "instructions";
	private static final String MODULES = "modules";
	private static final String WELCOME_MESSAGE = "welcomeMessage";
	private static final String PII_ACCESS = "piiAccess";
	private static final String FILE_UPLOAD = "fileUpload";
	private static final String RESPONSE_TONE = "responseTone";
	private static final String RESPONSE_BEHAVIOR = "responseBehavior";
	private static final String WRITE_ACCESS = "writeAccess";
	private static final String SKILLS = "skills";
	
	/**
	 * Sent as componentType in both the add and the update payload.
	 */
	private static final String COMPONENT_TYPE = "chat_agents";

	@Override
    public boolean validateArgs(JSONObject args)
    {
        // A request without isAdd is rejected at once; otherwise isAdd is read as a boolean and
        // decides which second key is required.
        if (args == null || !args.has(IS_ADD))
        {
            return false;
        }
        
        boolean isAdd = args.getBoolean(IS_ADD);
        
        // Adding needs a prompt with visible text, so a whitespace-only prompt such as "   " trims
        // to empty and fails; updating needs the chat link name instead, checked the same way.
        if (isAdd)
        {
            return args.has(PROMPT) && !args.isNull(PROMPT) && !args.getString(PROMPT).trim().isEmpty();
        }
        else
        {
            return args.has(CHAT_LINK_NAME) && !args.isNull(CHAT_LINK_NAME) && !args.getString(CHAT_LINK_NAME).trim().isEmpty();
        }
    }

    @Override
    public ToolResponse execute(JSONObject args)
    {
    	try
		{
    		String appLinkName =  (String) getScopedVariables().get("app_link_name");

    		boolean isAdd = args.getBoolean(IS_ADD);

            if (isAdd)
            {
                return handleAdd(appLinkName, args);
            }
            else
            {
                return handleUpdate(appLinkName, args);
            }
        } 
    	catch (Exception e) 
    	{
            LOGGER.log(Level.SEVERE, "Error in AddOrUpdateChatTool execution", e);
            return ToolResponse.error(AddOrUpdateChatTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }

    private ToolResponse handleAdd(String appLinkName, JSONObject args)
    {
        try
        {
            String prompt = args.getString(PROMPT).trim();
            
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            JSONObject agentInfo = ChatAgentUtil.generateAgentConfigFromPrompt(prompt, zcApplication);
            
            JSONObject chatConfig = new JSONObject();
            chatConfig.put("action", "add_chat_agent");
            chatConfig.put("componentType", COMPONENT_TYPE);
            chatConfig.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.toString());
            // name and customInstructions must be present in the generated config, because
            // getString throws when either is missing and the catch below reports a failed
            // generation; customInstructions goes out under the key instructions.
            chatConfig.put("name", agentInfo.getString("name"));
            chatConfig.put(INSTRUCTIONS, agentInfo.getString("customInstructions"));
            
            // the generated config spells the key in lower case
            if (agentInfo.has("welcomemessage"))
            {
                chatConfig.put(WELCOME_MESSAGE, agentInfo.getString("welcomemessage"));
            }
            
            // suggestions and modules are optional and are copied only when the generated config
            // has them.
            if (agentInfo.has("suggestions"))
            {
                chatConfig.put("suggestions", agentInfo.getJSONArray("suggestions"));
            }
            
            if (agentInfo.has(MODULES))
            {
                chatConfig.put(MODULES, agentInfo.getJSONArray(MODULES));
            }

            // Bitwise OR merges two flags into one mask, so a new agent starts with both PII
            // access and access level set; the chat mask starts with file upload support only.
            long defaultProperties = AgentProperty.PROPERTY.PII_ACCESS.getNumValue() | AgentProperty.PROPERTY.ACCESS_LEVEL.getNumValue();
            chatConfig.put("agentProperties", defaultProperties);
            
            long defaultChatProperties = ChatProperty.PROPERTY.FILE_UPLOAD_SUPPORT.getNumValue();
            chatConfig.put("chatProperties", defaultChatProperties);

            return ToolResponse.success(AddOrUpdateChatTool.class.getName(), "success", chatConfig.toString());
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error creating chat agent from prompt", e);
            // Failures in the add path, including a key missing from the generated config, are
            // reported with this prefix rather than the generic message in execute.
            return ToolResponse.error(AddOrUpdateChatTool.class.getName(), e.hashCode(), "Failed to generate chat agent config: " + e.getMessage(), null, null);
        }
    }

    private ToolResponse handleUpdate(String appLinkName, JSONObject args)
    {
        try
        {
            String chatLinkName = args.getString(CHAT_LINK_NAME).trim();
            // Only the identifying fields are always sent. Each optional field below is added only
            // when it is present, non-null and not blank, or for arrays non-empty, so fields the
            // request leaves out or blank are left out of the payload.
            JSONObject chatConfig = new JSONObject();
            chatConfig.put("action", "update_chat_agent");
            chatConfig.put("componentType", COMPONENT_TYPE);
            chatConfig.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
            chatConfig.put(CHAT_LINK_NAME, chatLinkName);
            
            if (args.has(INSTRUCTIONS) && !args.isNull(INSTRUCTIONS) && !args.getString(INSTRUCTIONS).trim().isEmpty())
            {
                // The untrimmed text is sent; trimming is used only for the blank test.
                chatConfig.put(INSTRUCTIONS, args.getString(INSTRUCTIONS));
            }
            
            if (args.has(MODULES) && !args.isNull(MODULES) && args.getJSONArray(MODULES).length() > 0)
            {
                chatConfig.put(MODULES, args.getJSONArray(MODULES));
            }
            
            if (args.has(WELCOME_MESSAGE) && !args.isNull(WELCOME_MESSAGE) && !args.getString(WELCOME_MESSAGE).trim().isEmpty())
            {
                chatConfig.put(WELCOME_MESSAGE, args.getString(WELCOME_MESSAGE));
            }
            
            if (args.has(PII_ACCESS) && !args.isNull(PII_ACCESS) && !args.getString(PII_ACCESS).trim().isEmpty())
            {
                // Flag values arrive as strings and are trimmed before Boolean.parseBoolean, so
                // "true" in any letter case gives true and any other text, such as "yes", gives
                // false.
                chatConfig.put(PII_ACCESS, Boolean.parseBoolean(args.getString(PII_ACCESS).trim()));
            }
            
            if (args.has(FILE_UPLOAD) && !args.isNull(FILE_UPLOAD) && !args.getString(FILE_UPLOAD).trim().isEmpty())
            {
                chatConfig.put(FILE_UPLOAD, Boolean.parseBoolean(args.getString(FILE_UPLOAD).trim()));
            }
            
            if (args.has(RESPONSE_TONE) && !args.isNull(RESPONSE_TONE) && !args.getString(RESPONSE_TONE).trim().isEmpty())
            {
                chatConfig.put(RESPONSE_TONE, args.getString(RESPONSE_TONE));
            }
            
            if (args.has(RESPONSE_BEHAVIOR) && !args.isNull(RESPONSE_BEHAVIOR) && !args.getString(RESPONSE_BEHAVIOR).trim().isEmpty())
            {
                chatConfig.put(RESPONSE_BEHAVIOR, args.getString(RESPONSE_BEHAVIOR));
            }
            
            if (args.has(WRITE_ACCESS) && !args.isNull(WRITE_ACCESS) && !args.getString(WRITE_ACCESS).trim().isEmpty())
            {
                chatConfig.put(WRITE_ACCESS, Boolean.parseBoolean(args.getString(WRITE_ACCESS).trim()));
            }
            
            // Skills, like modules, are passed through as the given array, with no check on its
            // entries.
            if (args.has(SKILLS) && !args.isNull(SKILLS) && args.getJSONArray(SKILLS).length() > 0)
            {
                chatConfig.put(SKILLS, args.getJSONArray(SKILLS));
            }
            
            return ToolResponse.success(AddOrUpdateChatTool.class.getName(), "success", chatConfig.toString());
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error updating chat agent", e);
            return ToolResponse.error(AddOrUpdateChatTool.class.getName(), e.hashCode(), "Failed to update chat agent config: " + e.getMessage(), null, null);
        }
    }

}
