/*
 * Lists the application's permission profiles as name and type pairs under the key permissions.
 * Only applications with isPermissionModelApp return data; others get a fixed failure message.
 * Profiles are kept only if their type is 1 or 2 and their name is not in
 * ProfileConstants.restrictedProfiles. Each remaining profile's numeric type is turned into its
 * string form through PermissionEnums.TYPE. A MissingMetaObjectException is logged and reported as
 * a failure whose message is itself JSON, while any other exception becomes an error response
 * without logging.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.authz.aiservice.constants.PermissionEnums;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Retrieves the list of all permission (profiles) in the application.
 */
public class GetPermissionsTool extends JavaTool {
    
    private static final Logger LOGGER = Logger.getLogger(GetPermissionsTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return true; // No additional validations required
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            
            if (MetaManagerBeanImpl.getInstance().getApplication(appLinkName).isPermissionModelApp()) {
                JSONObject permissionsObject = new JSONObject();
                JSONArray permissions = new JSONArray();
                
                List<Profiles> profiles = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getResource().getProfileEntitiesList();
                
                // Because of the type filter, getFromIntValue is only ever called with 1 or 2, and
                // restricted names are dropped even when their type matches. For example, profiles
                // A, B and C of types 1, 2 and 3, with B restricted, produce only A, in list
                // order.
                profiles.stream()
                    .filter(profile-> profile.getType() == 1 || profile.getType() == 2)
                    .filter(profile -> !ProfileConstants.restrictedProfiles.contains(profile.getName()))
                    .forEach(profile -> {
                        JSONObject eachPermissionJson = new JSONObject();
                        eachPermissionJson.put("profile_name", profile.getName());
                        eachPermissionJson.put("type", PermissionEnums.TYPE.getFromIntValue(profile.getType()).getStringValue());
                        permissions.put(eachPermissionJson);
                    });
                
                return ToolResponse.success(GetPermissionsTool.class.getName(), 
                    permissionsObject.put("permissions", permissions).toString());
            }else {
                return ToolResponse.failure(GetPermissionsTool.class.getName(),"Permission tools are not supported for C4 share version app");
            }
        } catch (MissingMetaObjectException e) {
            LOGGER.log(Level.SEVERE, "getPermissions MissingMetaObjectException", e);
            // This failure message is a JSON string such as {"reason":"...","status":"failure"},
            // unlike the plain-text message of the non-permission-model branch.
            JSONObject errorResponse = new JSONObject();
            errorResponse.put("reason", e.getMessage());
            errorResponse.put("status", "failure");
            return ToolResponse.failure(GetPermissionsTool.class.getName(), errorResponse.toString());
        } catch (Exception e) {
            return ToolResponse.error(GetPermissionsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
