/*
 * Loads stored permissions of an application into Permission beans and merges permission JSON into
 * a DelugeAppBean. fillPermissionsJSONToBean walks the JSON by permission name. Entries marked
 * with the ADDED component status are converted whole from JSON; the others are read back through
 * getPermissionBean, patched with the JSON's modified properties, and stripped of disabled
 * components. processAIAgentPermissionsJSON separately copies a permission map under the
 * permissions key of an application JSON.
 */
package com.zoho.creator.authz.aiservice.service;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.authz.aiservice.bean.Permission;
import com.zoho.creator.authz.aiservice.bean.converter.PermissionConverter;
import com.zoho.creator.authz.aiservice.constants.PermissionEnums;
import com.zoho.creator.authz.aiservice.dao.PermissionsEvaluator;
import com.zoho.creator.authz.aiservice.dao.PermissionsEvaluatorFactory;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class PermissionService {

    private static final PermissionService INSTANCE = new PermissionService();

    public static PermissionService getInstance() {
        return INSTANCE;
    }

    /**
     * Each argument must be non-null; Guava throws NullPointerException with the given message
     * otherwise. The type string picks the enum whose int value, together with the name, selects
     * the profile. The profile id then loads its permission flags, and the evaluator chosen for
     * this app and profile supplies the modules.
     */
    public Permission getPermissionBean(String appLinkName, String permissionName, String type) throws Exception {
        Preconditions.checkNotNull(appLinkName, "appLinkName cannot be null");
        Preconditions.checkNotNull(permissionName, "permissionName cannot be null");
        Preconditions.checkNotNull(type, "type cannot be null");
        PermissionEnums.TYPE permissionType = PermissionEnums.TYPE.getFromStringValue(type);
        ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        Profiles profile = zcApplication.getResource().getProfileEntity(permissionName, permissionType.getIntValue());
        ZCPermission zcPermission = zcApplication.getResource().getProfilePermissions(profile.getProfileId());
        PermissionsEvaluator permissionsEvaluator = PermissionsEvaluatorFactory.getEvaluator(zcApplication, profile);
        // Build APIandSecurityPermission
        Permission.APIandSecurityPermission apiAndSecurityPermission = new Permission.APIandSecurityPermission.Builder()
                .apiAccessEnabled(zcPermission.isAPIAccessEnabled())
                .piiEnabled(zcPermission.isPIIAccessEnabled())
                .ephiEnabled(zcPermission.isEPHIAccessEnabled())
                .build();
        // The LinkedHashMap keeps the modules in the order the evaluator returned them.
        LinkedHashMap<String, Permission.ModuleComponent> moduleComponents = permissionsEvaluator.fetchModuleComponents(zcApplication, profile);
        // Build Permission object
        return new Permission.Builder()
                .name(profile.getName())
                .description(AppScriptUtil.byteToStringUTFSupport(profile.getDescription()).trim())
                .type(PermissionEnums.TYPE.getFromIntValue(profile.getType()))
                .apiAndSecurityPermission(apiAndSecurityPermission)
                .setModules(moduleComponents)
                .build();
    }

    /**
     * Rebuilds the permission map key by key. getJSONObject throws JSONException if any value is
     * not a JSON object, so one bad entry stops the copy. The result replaces any existing
     * permissions value on applicationJSON.
     */
    public void processAIAgentPermissionsJSON(JSONObject permissionsJson, JSONObject applicationJSON) {
        JSONObject formattedPermissionJSON = new JSONObject();
        permissionsJson.keySet().forEach(
                permissionName -> formattedPermissionJSON.put(permissionName, permissionsJson.getJSONObject(permissionName))
        );
        applicationJSON.put("permissions", formattedPermissionJSON);
    }

    public void fillPermissionsJSONToBean(DelugeAppBean appBean, JSONObject permissionsJSON) throws Exception {
        // Each key is a permission name and each value must be a JSON object; otherwise
        // getJSONObject throws and the remaining names are not processed.
        for(String permissionName : permissionsJSON.keySet()) {
            JSONObject permissionObj = permissionsJSON.getJSONObject(permissionName);
            Permission permission = buildOrUpdatePermission(appBean, permissionName, permissionObj);
            appBean.addPermissionBean(permission);
        }
    }

    private Permission buildOrUpdatePermission(DelugeAppBean appBean, String permissionName, JSONObject permissionObj) throws Exception {
        // A new permission needs no stored data, so nothing is looked up for it.
        if (isNewPermission(permissionObj)) {
            return PermissionConverter.fromJsonObject(permissionObj);
        }
        // An existing permission is looked up by the JSON key, not by any name inside the object.
        // The object must carry a type string, or getString throws JSONException.
        Permission permission = getPermissionBean(
                appBean.getAppLinkName(),
                permissionName,
                permissionObj.getString("type")
        );
        permission.updateModifiedPropertiesFromJSON(permissionObj);
        // This runs after the update, so it acts on the state with the JSON changes already
        // applied.
        permission.removeDisabledComponents();
        permission.setPredefined(false);
        return permission;
    }

    /**
     * The has check comes first, so getString is never called on a missing key. An entry with any
     * other status, or with no status, counts as existing.
     */
    private boolean isNewPermission(JSONObject permissionObj) {
        return permissionObj.has("component_status") &&
                ComponentMetadataConstants.ComponentStatus.ADDED.toString().equals(permissionObj.getString("component_status"));
    }
}
