/*
 * Builds a JSON description of an application's customer portal for a tool call. It looks up the
 * application by the scoped app_link_name and reports exists=false when the app has no portal
 * entity. Otherwise it adds the portal's type, status, email-change permission, subdomain, idle
 * timeout, sender address, layout id and default profile name. Each optional field is read in its
 * own try block, so a failure there writes a default instead of failing the call. Only errors
 * outside those blocks, such as a failed application lookup, produce an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.aiservice.constants.PermissionEnums;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Retrieves details about the self-service portal.
 */
public class GetPortalTool extends JavaTool {
    
    private static final Logger LOGGER = Logger.getLogger(GetPortalTool.class.getName());

    /**
     * Accepts every argument object, since execute takes its input only from the scoped variables
     * and never reads args.
     */
    @Override
    public boolean validateArgs(JSONObject args) {
        return true; // No additional validations required
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // The app link name also serves as the subdomain fallback and as the key for the
            // portal data object lookup further down.
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            
            JSONObject response = new JSONObject();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            Customer_Portals portalObj = app.getCustomerPortalEntity();
            
            if (portalObj == null) {
                response.put("exists", false);
                return ToolResponse.success(GetPortalTool.class.getName(), response.toString());
            }
            response.put("exists",true);
            response.put("portalName", app.getApplicationName());
            
            // Determine portal type
            int permissions = Integer.parseInt(portalObj.getPermissions(), 16);
            // Public Portal → selfRegistration=true AND registration approval NOT required
            // Restricted Portal → selfRegistration=true AND registration approval required
            // Private Portal → selfRegistration=false
            String portalType;
            // The permissions string was parsed as hexadecimal, so "1F" becomes 31. A flag counts
            // as set only when every bit of its mask is present. Approval is checked only when
            // self registration is on; without self registration the portal is Private whatever
            // the bits say.
            if (portalObj.getSelfRegistration()) {
                // Self registration is enabled
                if ((permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL) {
                    portalType = "Restricted";
                } else {
                    portalType = "Public";
                }
            } else {
                portalType = "Private";
            }
            
            response.put("portalType", portalType);
            
            // Map status
            response.put("status", "Active".equals(portalObj.getStatus()));
            
            // True only when all bits of PERMISSIONS_EMAILCHANGE are set in the parsed permission
            // value.
            response.put("allowEmailChange", (permissions & ClientPortalUtil.PERMISSIONS_EMAILCHANGE) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE);
            
            // Resolve subdomain from portal domain; fall back to the app link name if needed
            try {
                String portalDomain = ClientPortalUtil.getPortalDomain(app.getApplicationId());
                response.put("subDomain", ClientPortalUtil.getSubDomainFromServerName(portalDomain));
            } catch (Exception ignore) {
                // ignore
            }
            // Covers both a thrown lookup and a blank result: a missing, empty or whitespace-only
            // subdomain is replaced by the app link name.
            if (!response.has("subDomain") || response.optString("subDomain", "").trim().isEmpty()) {
                response.put("subDomain", appLinkName);
            }

            // Idle session timeout of the portal; 0 if it cannot be read
            try {
                // A null IAM portal id throws on toString and lands in the catch, which reports a
                // timeout of 0.
                String clientZAID = portalObj.getIamPortalId().toString();
                int idleSessionTimeout = CreatorIAMUtil.getIdleSessionTimeout(clientZAID);
                response.put("idleSessionTimeout", idleSessionTimeout);
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "Could not read idle session timeout for portal tool", ex);
                response.put("idleSessionTimeout", 0);
            }

            // From Email (portal sender)
            try {
                // The admin email is looked up only when the portal has no from address of its own.
                // If that lookup fails, fromEmail is "".
                String from = portalObj.getFromEmail();
                // Only null triggers the administrator lookup; an empty from address is kept as it
                // is.
                if (from == null) {
                    from = ZCAccountUsers.getInstance().getEmailId(portalObj.getAdministrator());
                }
                // An administrator lookup that returns null also yields "".
                response.put("fromEmail", from != null ? from : "");
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "Could not resolve portal fromEmail for portal tool", ex);
                response.put("fromEmail", "");
            }

            // Portal layout + default permission
            try {
                DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
                Row portalRow = dob != null ? dob.getRow("Customer_Portals") : null;

                // The default of 1 formats as ZP_00001, the same value the catch block writes.
                int templateNum = 1; // ZP_00001 fallback
                Long defaultProfileId = null;
                if (portalRow != null) {
                    // A missing, zero or negative base template number keeps the default; a value
                    // of 7 gives "ZP_00007".
                    Integer base = (Integer) portalRow.get("BASE_TEMPLATE_NUMBER");
                    if (base != null && base.intValue() > 0) {
                        templateNum = base.intValue();
                    }
                    defaultProfileId = (Long) portalRow.get("DEFAULT_PROFILE_ID");
                }

                // Formatting with Locale.US keeps the padded digits ASCII whatever the default
                // locale is.
                response.put("layoutId", String.format(java.util.Locale.US, "ZP_%05d", Integer.valueOf(templateNum)));
                response.put("defaultPermission", resolvePortalProfileNameById(app, defaultProfileId));
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "Could not resolve portal layoutId/defaultPermission for portal tool", ex);
                response.put("layoutId", "ZP_00001");
                // Keeps a defaultPermission already written before the failure; otherwise it is
                // set to "".
                if (!response.has("defaultPermission")) {
                    response.put("defaultPermission", "");
                }
            }

            // userPrompt is always returned as an empty string.
            response.put("userPrompt", "");
            
            return ToolResponse.success(GetPortalTool.class.getName(), response.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetPortalTool execution", e);
            // The exception's hash code is passed as the error code, alongside its message.
            return ToolResponse.error(GetPortalTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }

    /**
     * Returns the name of the first profile whose id equals profileId and whose type is the portal
     * type. It returns "" for a null app or id, a missing resource or profile list, no match, or
     * any exception, so the caller never receives null.
     */
    private static String resolvePortalProfileNameById(ZCApplication app, Long profileId) {
        if (app == null || profileId == null) {
            return "";
        }
        try {
            List<Profiles> profiles = app.getResource() != null ? app.getResource().getProfileEntitiesList() : null;
            if (profiles == null) {
                return "";
            }
            for (Profiles profile : profiles) {
                // Null entries and entries without an id are skipped rather than compared.
                if (profile == null || profile.getProfileId() == null) {
                    continue;
                }
                if (profileId.equals(profile.getProfileId())
                        && PermissionEnums.TYPE.PORTAL.getIntValue() == profile.getType()
                        && profile.getName() != null) {
                    return profile.getName();
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.FINE, "Unable to resolve portal profile name for id: " + profileId, ex);
        }
        return "";
    }
}
