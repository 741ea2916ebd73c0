/*
 * Helpers for the script assistant. They gate the feature on server properties, the login email,
 * account type and AI service flags, and they choose the API domain and wrap code in fences. They
 * also build the follow-up "resolve" request that feeds a validation error back into the chat.
 * getFinalScript and getResolveCallParams use the same "0_0_0" context check as Validate, so in
 * that context only the function body is sent back. None of the helpers keeps state.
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

    /**
     * For non-eval calls in the "0_0_0" context, a script with a function header is cut down to
     * its body before fencing. Every other script is fenced whole.
     */
    public static String getFinalScript(String script, CreatorMeta creatorMeta) {
        if(!creatorMeta.isEvalCall() && creatorMeta.getWorkflowTypeContext().equals("0_0_0") && Validate.isCustomFunction(script)) {
            return addBlock(Validate.getInnerBlock(script));
        }
        return addBlock(script);
    }

    /**
     * A local development server maps to a fixed staging host, and the us, eu and in setups build
     * the domain from the integration domain property. Every other setup uses the endpoint
     * constant.
     */
    public static String getDREDomain() {
        String serverName = PropertiesUtil.ZCProperties.get("creatorservername");
        if(serverName.equals("appdev.local.example")) {
            return "stagedev.local.example";
        }
        String setup = BusinessUtil.getRebrandValForKey("setup").toLowerCase();
        if(setup.equals("us") || setup.equals("eu") || setup.equals("in")) {
            return "dre-import." + PropertiesUtil.ZCProperties.get("integration.domain.name");
        }
        return CEEndPoint.DRE_DOMAIN.getDomainValue();
    }

    /**
     * Returns true if the login email ends with one of the listed domains, or if a numbered
     * feature flag is enabled.
     */
    public static boolean isAllowedEmailDomain() {
        String emailID = AppCreatorUtil.getLoginUserEmail();
        return emailID.endsWith("@corp-a.example") || emailID.endsWith("@corp-test.example") || emailID.endsWith("@corp-b.example")
            || emailID.endsWith("@corp-c.example") || FeatureUtil.isFeatureEnabled(643);
    }

    public static boolean isMultiVendorAllowed() {
        return Utils.isAllowedEmailDomain() || ServerSettings.isPropertyEnable("deluge_zia_assistant_multi_vendor");
    }

    public static String findExactError(String input) {
        String lowerCaseInput = input.toLowerCase();
        if (lowerCaseInput.startsWith("error at line")) {
            int newlineIndex = input.indexOf('\n');
            if (newlineIndex != -1) {
                String trimmed = input.substring(newlineIndex + 1).trim();
                String[] lines = trimmed.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = lines[i].trim();
                }
                return String.join("\n", lines);
            }
        }
        return input;
    }

    /**
     * Line numbers are 1-based, and both \n and \r\n count as breaks. Trailing empty lines are
     * dropped by split, so they are out of range and throw IllegalArgumentException.
     */
    public static String getLineFromString(String multiLineString, int lineNumber) {
        String[] lines = multiLineString.split("\\r?\\n");
        if (lineNumber >= 1 && lineNumber <= lines.length) {
            return lines[lineNumber - 1];
        } else {
            throw new IllegalArgumentException("Invalid line number: " + lineNumber);
        }
    }

    /**
     * A bitmask test: it is true only if the active service's property value has every bit of
     * SCRIPT_GENERATION set. A missing activeAIService is read as 0 by optInt.
     */
    public static boolean isFeatureToggleON(CreatorMeta creatorMeta) throws Exception{
        return ( AIConnectionUtil.getFeaturePropertyForService(creatorMeta.getAiServiceConfig().optInt("activeAIService")) &
                AIServiceAccountProperty.PROPERTY.SCRIPT_GENERATION.getNumValue()) ==
                AIServiceAccountProperty.PROPERTY.SCRIPT_GENERATION.getNumValue();
    }

    /**
     * A C6 account is required even when the property or the email check allows the feature.
     */
    public static boolean isFeatureAllowed() {
        return (ServerSettings.isPropertyEnable("deluge_zia_assistant") || Utils.isAllowedEmailDomain())
            && SpaceUtil.isC6Account();
    }

    /**
     * For example, a start 2,500,000,000 ns ago gives 2500.0 ms, then 2.50, which prints as "2.50
     * s".
     */
    public static String calculateTimeTaken(long startingTime) {
        return String.format("%.2f s", ((System.nanoTime() - startingTime) / 1000000.0) / 1000.0);
    }

    /**
     * Adds no tag and no newlines. removeBlock reverses this, except for leading whitespace, which
     * its pattern skips.
     */
    public static String addBlock(String script) {
        return "```" + script + "```";
    }
    
    /**
     * Requires the final response to already hold a ValidationResult. The follow-up conversation
     * is the earlier history plus the fenced code as the assistant turn and the error explanation
     * as the user turn, returned with the response id.
     */
    public static JSONObject getResolveCallParams(CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse) {
        String code;
        if(creatorMeta.getWorkflowTypeContext().equals("0_0_0")) {
            code = addBlock(Validate.getInnerBlock(ziaDelugeResponse.getFinalDREResponse().getValidationResult().getScript()));
        } else {
            code = addBlock(ziaDelugeResponse.getFinalDREResponse().getValidationResult().getScript());
        }
        String userMessage = generateUserChat(findExactError(ziaDelugeResponse.getFinalDREResponse().getValidationResult().getErrorMessage()),
            code, ziaDelugeResponse.getFinalDREResponse().getValidationResult().getLineNo(), creatorMeta);
        Chat chat = new Chat(ziaDelugeResponse.getFinalDREResponse().getFinalChatConversation());
        chat.addMessage(Chat.ROLE.ASSISTANT, code);
        chat.addMessage(Chat.ROLE.USER, userMessage);
        return new JSONObject().put("id", ziaDelugeResponse.getFinalDREResponse().getId())
            .put("finalChatConversation", chat.getConversation());
    }

    /**
     * The two prefix checks run in sequence. A criteria rewrite starts with "Getting syntax", so
     * the variable check then no longer matches. The criteria branch quotes the offending line, so
     * a lineNo outside the code throws IllegalArgumentException.
     */
    public static String generateUserChat(String errorMessage, String code, int lineNo, CreatorMeta creatorMeta) {
        if(errorMessage.toLowerCase().startsWith("in criteria")) {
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
                """, getLineFromString(code, lineNo), errorMessage);
        }
        if(errorMessage.toLowerCase().startsWith("variable")) {
            errorMessage = String.format("""
                %1$s

                Check if the variable name is used correctly as per the app's metadata. If not, correct it. If the variable is a sub-field, use it with its parent field link name.
                For example: name.prefix \u00e2\u0080\u0093 where 'prefix' is a sub-field of 'name', and it should be used with the parent field link name.""",
                errorMessage);
        }
        String userMessage;
        // In the "0_0_0" context the unfenced code is repeated and the model is asked for a body
        // only. Other contexts send just the line number and the error.
        if(creatorMeta.getWorkflowTypeContext().equals("0_0_0")) {
            userMessage = Validate.removeBlock(code) +
                "\n\nError at line number: " + lineNo +
                "\n\n" + errorMessage +
                "\n\nGenerate only the body of the function based on the context, excluding the function signature, and without any tab spaces or indentation";
        } else {
            userMessage = "Error at line number: " + lineNo +
                "\n\n" + errorMessage;
        }
        return userMessage;
    }
}
