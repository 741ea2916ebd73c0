/*
 * Static helpers for the Deluge assistant flow: feature gating, choosing the DRE host, wrapping
 * scripts in triple-backtick blocks, and turning a failed validation into a follow-up chat
 * request. Gating combines a server setting, the user's email domain, a feature flag and service
 * property bits. getResolveCallParams ties several helpers together: it takes the validated script
 * and error from the final DRE reply and passes them through findExactError, getLineFromString and
 * generateUserChat.
 */
package com.zoho.creator.deluge.ziabot.utils;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
import com.zoho.creator.deluge.ziabot.response.ZiaDelugeResponse;
import com.zoho.creator.deluge.ziabot.validation.Validate;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.llm_interface.bean.Chat;

import java.util.logging.Logger;

import org.json.JSONObject;

public class Utils {
	protected static final Logger LOGGER = Logger.getLogger(Utils.class.getName());

	public static String getFinalScript(String script, CreatorMeta creatorMeta) {
		// The inner block is unwrapped only when all three conditions hold: not an eval call,
		// workflow context "0_0_0", and Validate.isCustomFunction accepting the script; otherwise
		// the whole script is fenced.
		if(!creatorMeta.isEvalCall() && creatorMeta.getWorkflowTypeContext().equals("0_0_0") && Validate.isCustomFunction(script)) {
			return addBlock(Validate.getInnerBlock(script));
		}
		return addBlock(script);
	}

	public static String getDREDomain() {
		String serverName= PropertiesUtil.ZCProperties.get("creatorservername");
		// Checked in order: the fixed local server name first, then the rebrand setup value (us,
		// eu or in, compared in lower case), which builds a host under the integration domain, and
		// finally the CEEndPoint default.
		if(serverName.equals("builder-dre.local.example"))
			return "dre-stage.local.example";
		String setup=BusinessUtil.getRebrandValForKey("setup").toLowerCase();
		if((setup.equals("us")||setup.equals("eu")||setup.equals("in")))
			return "dre-import."+PropertiesUtil.ZCProperties.get("integration.domain.name");
		return CEEndPoint.DRE_DOMAIN.getDomainValue();
	}

	public static boolean isAllowedEmailDomain() {
		String emailID = AppCreatorUtil.getLoginUserEmail();
		
		return emailID.endsWith("@sample.example") || emailID.endsWith("@test.example") || emailID.endsWith("@door.example") || emailID.endsWith("@corp.example") || FeatureUtil.isFeatureEnabled(643);
	}

	public static String findExactError(String input) {
	    String lowerInput = input.toLowerCase();
	    
	    if (lowerInput.startsWith("error at line")) {
	        int newlineIndex = input.indexOf('\n');
	        if (newlineIndex != -1) {
	            // Extract everything after the first newline
	            String remainingPart = input.substring(newlineIndex + 1).trim();
	            
	            // Trim each line
	            String[] lines = remainingPart.split("\n");
	            for (int i = 0; i < lines.length; i++) {
	                lines[i] = lines[i].trim();
	            }
	            return String.join("\n", lines);
	        }
	    }
	    
	    return input;
	}

	public static String getLineFromString(String script, int errorLine) {
	    // Split the script into lines
	    String[] lines = script.split("\\r?\\n"); // This handles both \n and \r\n

	    // Check if the provided line number is valid
	    if (errorLine < 1 || errorLine > lines.length) {
	        // Line numbers are 1-based; 0, negative values or anything past the last line throw
	        // instead of returning a value.
	        throw new IllegalArgumentException("Invalid line number: " + errorLine);
	    }

	    // Return the specified line (subtract 1 because array index starts at 0)
	    return lines[errorLine - 1];
	}

	public static boolean isFeatureToggleON (CreatorMeta creatorMeta) throws Exception{
		// Masks the service's property bits with the SCRIPT_GENERATION value and requires every
		// bit of that value to be set; optInt yields 0 when "activeAIService" is missing.
		return (AIConnectionUtil.getFeaturePropertyForService(creatorMeta.getAiServiceMeta(), creatorMeta.getAiServiceConfig().optInt("activeAIService")) & AIServiceAccountProperty.PROPERTY.SCRIPT_GENERATION.getNumValue()) == AIServiceAccountProperty.PROPERTY.SCRIPT_GENERATION.getNumValue();
	}
	
	public static boolean isFeatureAllowed() {
		// A C6 account is required in every case; the server property or an allowed email domain
		// alone is not enough.
		return (ServerSettings.isPropertyEnable("deluge_zia_assistant") || isAllowedEmailDomain()) && SpaceUtil.isC6Account();
	}
	
	public static String calculateTimeTaken(long startingTime) {
		long endingTime = System.nanoTime();
		// Converts nanoseconds to seconds: 2,500,000,000 ns / 1E06 = 2500 ms, then / 1000.0 = 2.5,
		// formatted as "2.50 s".
		double duration = (endingTime - startingTime) / 1E06 / 1000.0;
		return String.format("%.2f s",duration);
	}

	public static String addBlock(String str) {
		return "```" + str + "```";
	}
	
	
	public static JSONObject getResolveCallParams(CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse) {
		String optimizedCodeWithBlock;
		
		if(creatorMeta.getWorkflowTypeContext().equals("0_0_0")) { // Custom function context: only the function body is sent
			// Requires the final DRE reply to already have a ValidationResult set through
			// setValidationResult.
			optimizedCodeWithBlock = addBlock(Validate.getInnerBlock(ziaDelugeResponse.getFinalDREResponse().getValidationResult().getScript()));
		}
		else {
			optimizedCodeWithBlock =  addBlock(ziaDelugeResponse.getFinalDREResponse().getValidationResult().getScript()); 
		}
		
		String userChat = generateUserChat(findExactError(ziaDelugeResponse.getFinalDREResponse().getValidationResult().getErrorMessage()), optimizedCodeWithBlock, ziaDelugeResponse.getFinalDREResponse().getValidationResult().getLineNo(), creatorMeta);
		// The history from the final reply is extended with the fenced script as the assistant
		// turn and then the error prompt as the user turn, so the next request sees the code it is
		// asked to correct.
		Chat conversation = new Chat(ziaDelugeResponse.getFinalDREResponse().getFinalChatConversation());
		conversation.addMessage(Chat.ROLE.ASSISTANT, optimizedCodeWithBlock);
		conversation.addMessage(Chat.ROLE.USER, userChat);
			
		JSONObject params = new JSONObject().put("id", ziaDelugeResponse.getFinalDREResponse().getId()).put("finalChatConversation", conversation.getConversation());

		return params;
	}
	public static String generateUserChat(String error, String optimizedCodeWithBlock, int errorLine, CreatorMeta creatorMeta) {
		String userChat;
		
		// Both prefix checks ignore case. A criteria error is rewritten to start with "Getting
		// syntax error", so the variable check below cannot also match it.
		if(error.toLowerCase().startsWith("in criteria")) {
			
			error = String.format("Getting syntax error in this line\n\n%1$s\n\nError is: %2$s\nCheck if the right expression is a lookup field, if so, Correct it using the following lookup Criteria examples\n\nLookup Criteria Examples:\nThumb Rule when querying another form from the current form based on lookup field.\nlookup criteria should always be queried on ID field of the looked up form.\nwhere the current form is Feedback_Form\n\nExample 1:\nTo get the ID field from look up query\nID_field_value = Add_Spot_Of_Building[ID == input.Location].ID;\n\nExample 2:\nTo get the Location field value from look up query\nlocation_field_value = Add_Spot_Of_Building[ID == input.Location].Location;\n", Utils.getLineFromString(optimizedCodeWithBlock, errorLine), error);
		}
		
		if (error.toLowerCase().startsWith("variable")) {
			error = String.format("%1$s\n\nCheck if the variable name is used correctly as per the app's metadata. If not, correct it. If the variable is a sub-field, use it with its parent field link name.\nFor example: name.prefix – where 'prefix' is a sub-field of 'name', and it should be used with the parent field link name.", error);
		}

		if(creatorMeta.getWorkflowTypeContext().equals("0_0_0")) {
			// In the "0_0_0" context the prompt repeats the unfenced code and asks for only the
			// function body; elsewhere it carries just the line number and the error.
			userChat = Validate.removeBlock(optimizedCodeWithBlock) + "\n\nError at line number: "+ errorLine + "\n\n"+ error + "\n\nGenerate only the body of the function based on the context, excluding the function signature, and without any tab spaces or indentation";
		}
		else {
			userChat = "Error at line number: "+ errorLine + "\n\n"+ error;
		}
		return userChat;
	}
}
