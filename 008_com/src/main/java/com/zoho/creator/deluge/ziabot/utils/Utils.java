/*
 * Helpers for the script-assistant flow: fencing scripts, choosing the DRE host, gating the
 * feature, trimming validator errors and building retry prompts. getResolveCallParams ties several
 * together. It takes the failed validation on the final DRE reply, fences the script, and turns
 * the error into a user prompt through findExactError and generateUserChat. It then appends the
 * fenced code and the prompt to that reply's conversation, so the next DRE call carries the whole
 * exchange.
 */
package com.zoho.creator.deluge.ziabot.utils;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
import com.zoho.creator.deluge.ziabot.response.ZiaDelugeResponse;
import com.zoho.creator.deluge.ziabot.validation.Validate;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.llm_interface.bean.Chat;

import java.util.logging.Logger;

import org.json.JSONObject;

public class Utils
{
	protected static final Logger LOGGER = Logger.getLogger(Utils.class.getName());
	
	public static String getFinalScript(String script, CreatorMeta creatorMeta)
	{
		// The inner block of a custom-function script is kept only for non-eval calls in the
		// "0_0_0" context; every other case fences the whole script.
		if(!creatorMeta.isEvalCall() && creatorMeta.getWorkflowTypeContext().equals("0_0_0") && Validate.isCustomFunction(script))
		{
			return addBlock(Validate.getInnerBlock(script));
		}
		else
		{
			return addBlock(script);
		}
	}
	
	public static String getDREDomain()
	{
		String serverName = PropertiesUtil.ZCProperties.get("creatorservername");
		// A check order applies. One fixed server name maps to a fixed host; next, setups "us",
		// "eu" or "in" build a "dre-import." host on the integration domain; any other setup falls
		// back to the endpoint constant.
		if (serverName.equals("creatordre.internal.example"))
		{
			return "drestage.internal.example";
		}

		String setup = BusinessUtil.getRebrandValForKey("setup").toLowerCase();
		if (setup.equals("us") || setup.equals("eu") || setup.equals("in"))
		{
			return "dre-import." + PropertiesUtil.ZCProperties.get("integration.domain.name");
		}
		return CEEndPoint.DRE_DOMAIN.getDomainValue();
	}

	public static boolean isAllowedEmailDomain()
	{
		String emailID = AppCreatorUtil.getLoginUserEmail();
		// Suffix checks on the login email let listed domains through regardless of server
		// settings.
		return emailID.endsWith("@alpha.example") || emailID.endsWith("@beta.example") || emailID.endsWith("@gamma.example");
	}

	public static String findExactError(String input)
    {
        String lowerCaseInput = input.toLowerCase();
        if (!lowerCaseInput.startsWith("error at line"))
        {
            return input;
        }
        int newlineIndex = input.indexOf('\n');
        if (newlineIndex == -1)
        {
            return input;
        }
        String trimmed = input.substring(newlineIndex + 1).trim();
        String[] lines = trimmed.split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            lines[i] = lines[i].trim();
        }
        return String.join("\n", lines);
    }


 	public static String getLineFromString(String multiLineString, int lineNumber)
	{
		String[] lines = multiLineString.split("\\r?\\n");
		if (lineNumber >= 1 && lineNumber <= lines.length)
		{
			return lines[lineNumber - 1];
		}
		throw new IllegalArgumentException("Invalid line number: " + lineNumber);
	}
	
	public static boolean isFeatureToggleON(AIServiceMeta aiServiceMeta)
	{
		// A bitmask test that is true only when every bit of the SCRIPT_GENERATION value is set in
		// the account's feature property.
		return (aiServiceMeta.getFeatureProperty().intValue() & AIServiceAccountProperty.PROPERTY.SCRIPT_GENERATION.getNumValue()) == AIServiceAccountProperty.PROPERTY.SCRIPT_GENERATION.getNumValue();
	}
	
	public static boolean isFeatureAllowed()
	{
		// Any one of the three grants is enough, but the account check must hold in every case.
		return (ServerSettings.isPropertyEnable("deluge_zia_assistant") || isAllowedEmailDomain()
				|| FeatureUtil.isFeatureEnabled(Feature.AI_ASSIST_DEVELOPMENT.getFeatureId())) && SpaceUtil.isC6Account();
	}
	
	public static String calculateTimeTaken(long startingTime)
	{
		// Converts nanoseconds to seconds with two decimals; 1,234,000,000 ns gives "1.23 s". The
		// start value must come from ZiaDelugeResponse.startTimer.
		return String.format("%.2f s", (System.nanoTime() - startingTime) / 1000000.0 / 1000);
	}
	
	public static String addBlock(String script)
	{
		return "```" + script + "```";
	}
	
	public static JSONObject getResolveCallParams(CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse)
	{
		String code;
		// Unlike getFinalScript, this takes the inner block in the "0_0_0" context without
		// checking eval or custom-function status.
		if (creatorMeta.getWorkflowTypeContext().equals("0_0_0"))
		{
			code = addBlock(Validate.getInnerBlock(ziaDelugeResponse.getFinalDREResponse().getValidationResult().getScript()));
		}
		else
		{
			code = addBlock(ziaDelugeResponse.getFinalDREResponse().getValidationResult().getScript());
		}
		String userMessage = generateUserChat(findExactError(ziaDelugeResponse.getFinalDREResponse().getValidationResult().getErrorMessage()), code, ziaDelugeResponse.getFinalDREResponse().getValidationResult().getLineNo(), creatorMeta);
		
		// getFinalChatConversation is filled only for CODE replies; the fenced code is recorded as
		// the assistant turn before the correction request.
		Chat chat = new Chat(ziaDelugeResponse.getFinalDREResponse().getFinalChatConversation());
		chat.addMessage(Chat.ROLE.ASSISTANT, code);
		chat.addMessage(Chat.ROLE.USER, userMessage);
		return new JSONObject()
				.put("id", ziaDelugeResponse.getFinalDREResponse().getId())
				.put("finalChatConversation", chat.getConversation());
	}
	
	public static String generateUserChat(String errorMessage, String code,int lineNo , CreatorMeta creatorMeta)
	{
		if(errorMessage.toLowerCase().startsWith("in criteria"))
		{
			errorMessage = String.format("""
					Getting syntax error in this line
					
					%1$s
					
					Error is: %2$s
					Check if the right expression is a lookup field, if so, Correct it using the following lookup Criteria examples
					
					Lookup Criteria Examples:
					Thumb Rule when querying another form from the current form based on lookup field.
					lookup criteria should always be queried on ID field of the looked up form.
					where the current form is Feedback_Form
					
					Example 1:
					To get the ID field from look up query
					ID_field_value = Add_Spot_Of_Building[ID == input.Location].ID;
					
					Example 2:
					To get the Location field value from look up query
					location_field_value = Add_Spot_Of_Building[ID == input.Location].Location;
					""",getLineFromString(code, lineNo),errorMessage);
		}
		// This test sees the possibly rewritten text; a rewritten criteria message starts with
		// "Getting syntax error", so at most one rewrite applies.
		if(errorMessage.toLowerCase().startsWith("variable"))
		{
			errorMessage = String.format("""
					%1$s
					
					Check if the variable name is used correctly as per the app's metadata. If not, correct it. If the variable is a sub-field, use it with its parent field link name.
					For example: name.prefix \u00e2\u0080\u0093 where 'prefix' is a sub-field of 'name', and it should be used with the parent field link name.""",errorMessage);
		}
		String userMessage;
		// In the "0_0_0" context the prompt also repeats the code, passed through
		// Validate.removeBlock, and asks for a function body only; other contexts get just the
		// line number and error.
		if (creatorMeta.getWorkflowTypeContext().equals("0_0_0"))
		{
			userMessage = Validate.removeBlock(code) + "\n\nError at line number: " + lineNo + "\n\n" + errorMessage
					+ "\n\nGenerate only the body of the function based on the context, excluding the function signature, and without any tab spaces or indentation";
		}
		else
		{
			userMessage = "Error at line number: " + lineNo + "\n\n" + errorMessage;
		}
		return userMessage;	
	}
}
