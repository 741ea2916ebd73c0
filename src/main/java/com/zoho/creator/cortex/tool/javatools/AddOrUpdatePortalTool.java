/*
 * Checks a customer portal setup request and returns it as a normalized add-or-update instruction
 * for the current app. execute first runs validationError, whose message stops processing with an
 * error response of code -1. It then looks up the app to learn whether it already has a portal.
 * buildPortalDetails copies the required fields with trimmed strings, and the response carries
 * that object under portals together with wasExisting. Exceptions, including type mismatches on
 * the boolean fields, are logged and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdatePortalTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdatePortalTool.class.getName());
    private static final String P_PORTAL_TYPE = "portalType";
    private static final String P_SUB_DOMAIN = "subDomain";
    private static final String P_LAYOUT_ID = "layoutId";
    private static final String P_DEFAULT_PERMISSION = "defaultPermission";
    private static final String P_USER_PROMPT = "userPrompt";
    private static final String P_PORTAL_NAME = "portalName";
    private static final String P_STATUS = "status";
    private static final String P_ALLOW_EMAIL_CHANGE = "allowEmailChange";
    private static final String P_IDLE_SESSION_TIMEOUT = "idleSessionTimeout";
    private static final String P_NOTIFY_SIGNUP = "notifySignup";
    private static final String ADD_OR_UPDATE_PORTAL_ACTION = "add_or_update_portal";
    private static final String K_WAS_EXISTING = "wasExisting";
    /**
     * Values are matched exactly after trimming, so "public" or "PUBLIC" is rejected.
     */
    private static final Set<String> PORTAL_TYPES =
            new HashSet<>(Arrays.asList("Public", "Private", "Restricted"));

    @Override
    public boolean validateArgs(JSONObject args) {
        // This is only a null check; field-level rules live in validationError so each can report
        // a specific message.
        return args != null;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String validationError = validationError(args);
            if (validationError != null) {
                return ToolResponse.error(
                        AddOrUpdatePortalTool.class.getName(),
                        -1,
                        validationError,
                        null,
                        null
                );
            }

            String appLinkName = (String) getScopedVariables().get("app_link_name");
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            // A missing app and an app without a portal entity both count as a new portal.
            boolean portalExists = app != null && app.getCustomerPortalEntity() != null;

            JSONObject portalDetails = buildPortalDetails(args, portalExists);
            JSONObject response = new JSONObject();
            response.put("action", ADD_OR_UPDATE_PORTAL_ACTION);
            response.put("componentType", "portal");
            response.put("portals", portalDetails);
            // wasExisting repeats portalExists so the consumer can tell an update from a create.
            response.put(K_WAS_EXISTING, portalExists);

            return ToolResponse.success(
                    AddOrUpdatePortalTool.class.getName(),
                    "success",
                    response.toString()
            );
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in AddOrUpdatePortalTool execution", e);
            return ToolResponse.error(
                    AddOrUpdatePortalTool.class.getName(),
                    e.hashCode(),
                    e.getMessage(),
                    null,
                    null
            );
        }
    }

    /**
     * Returns the first broken rule as a message, or null when the arguments pass. The presence of
     * all nine keys is checked before any value, so a missing key is reported even when another
     * value is also bad.
     */
    private static String validationError(JSONObject args) {
        if (args == null) {
            return "Tool arguments are required.";
        }

        // notifySignup is not in this list. It is never read from the arguments and is set only in
        // buildPortalDetails.
        String[] requiredKeys = {
                P_PORTAL_TYPE, P_SUB_DOMAIN, P_LAYOUT_ID,
                P_DEFAULT_PERMISSION, P_USER_PROMPT,
                P_PORTAL_NAME, P_STATUS, P_ALLOW_EMAIL_CHANGE, P_IDLE_SESSION_TIMEOUT
        };

        for (String key : requiredKeys) {
            if (!args.has(key) || args.isNull(key)) {
                return "Missing required parameter '" + key + "'.";
            }
        }

        String portalType = args.optString(P_PORTAL_TYPE, "").trim();
        if (portalType.isEmpty() || !PORTAL_TYPES.contains(portalType)) {
            return "Invalid portalType; expected one of: Public, Private, Restricted.";
        }
        if (args.optString(P_SUB_DOMAIN, "").trim().isEmpty()) {
            return "subDomain must be a non-empty string.";
        }
        if (args.optString(P_LAYOUT_ID, "").trim().isEmpty()) {
            return "layoutId must be a non-empty string.";
        }
        if (args.optString(P_DEFAULT_PERMISSION, "").trim().isEmpty()) {
            return "defaultPermission must be a non-empty portal profile name.";
        }

        // userPrompt may be empty but must be an actual string. A number or boolean fails here,
        // even though the other string fields would accept one through optString.
        if (!(args.get(P_USER_PROMPT) instanceof String)) {
            return "userPrompt must be a string (use empty string if none).";
        }

        if (args.optString(P_PORTAL_NAME, "").trim().isEmpty()) {
            return "portalName must be a non-empty string.";
        }

        // getInt throws for a value it cannot read as an int, and the catch turns that into the
        // integer message. Zero is accepted.
        try {
            int timeout = args.getInt(P_IDLE_SESSION_TIMEOUT);
            if (timeout < 0) {
                return "idleSessionTimeout must be >= 0.";
            }
        } catch (Exception e) {
            return "idleSessionTimeout must be an integer >= 0.";
        }
        return null;
    }

    private static JSONObject buildPortalDetails(JSONObject args, boolean portalExists) {
        JSONObject portalDetails = new JSONObject();
        portalDetails.put(P_PORTAL_TYPE, args.getString(P_PORTAL_TYPE).trim());
        portalDetails.put(P_SUB_DOMAIN, args.getString(P_SUB_DOMAIN).trim());
        portalDetails.put(P_LAYOUT_ID, args.getString(P_LAYOUT_ID).trim());
        portalDetails.put(P_DEFAULT_PERMISSION, args.getString(P_DEFAULT_PERMISSION).trim());
        // userPrompt is copied untrimmed, unlike the other strings.
        portalDetails.put(P_USER_PROMPT, args.getString(P_USER_PROMPT));
        portalDetails.put(P_PORTAL_NAME, args.getString(P_PORTAL_NAME).trim());
        // status and allowEmailChange were only checked for presence. A value that getBoolean
        // cannot read throws here and reaches the outer catch.
        portalDetails.put(P_STATUS, args.getBoolean(P_STATUS));
        portalDetails.put(P_ALLOW_EMAIL_CHANGE, args.getBoolean(P_ALLOW_EMAIL_CHANGE));
        portalDetails.put(P_IDLE_SESSION_TIMEOUT, args.getInt(P_IDLE_SESSION_TIMEOUT));

        // Only include when creating a new portal.
        if (!portalExists) {
            portalDetails.put(P_NOTIFY_SIGNUP, true);
        }
        return portalDetails;
    }
}
