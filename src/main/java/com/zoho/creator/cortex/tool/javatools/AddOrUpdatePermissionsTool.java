/*
 * Checks a batch of permission add-or-update requests for the current app and, if every entry
 * passes, returns them as one bulk instruction payload. execute walks the permissions array in
 * order. Each entry goes through mandatory-key checks, shared property and dependency validation,
 * and the module consistency rules in checkUnsupportedProperties before buildPermissionResult
 * wraps it. The first entry that fails stops the whole batch with a failure response, so no
 * partial result is returned. buildSuccessResult then wraps all entry results with a count and a
 * display name.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.authz.aiservice.constants.PermissionEnums;
import com.zoho.creator.authz.aiservice.property.PermissionProperty;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdatePermissionsTool extends JavaTool {

    private static final String TOOL_NAME = AddOrUpdatePermissionsTool.class.getName();
    private static final String KEY_IS_ADD = "isAdd";
    private static final String KEY_PERMISSION_OBJ = "permissionObj";
    private static final String KEY_PERMISSION_NAME = "permissionName";
    private static final String KEY_ACTION = "action";
    private static final String KEY_COMPONENT_NAME = "componentName";

    @Override
    public boolean validateArgs(JSONObject args) {
        // Only the presence of permissions is checked here; each entry is checked inside execute.
        return args != null &&
               args.has("permissions") && !args.isNull("permissions");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // The app link name comes from the scoped variables rather than from the arguments.
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            JSONArray permissionsArray = args.getJSONArray("permissions");

            // Apps that are not on the permission model are rejected before any entry is looked
            // at.
            if (!MetaManagerBeanImpl.getInstance().getApplication(appLinkName).isPermissionModelApp()) {
                return failure("Permission tools are not supported for C4 share version app");
            }

            JSONArray batchResults = new JSONArray();

            for (int i = 0; i < permissionsArray.length(); i++) {
                JSONObject permission = permissionsArray.getJSONObject(i);
                // index is 1-based for the error messages, so the first array entry is reported as
                // index 1.
                int index = i + 1;

                String validationError = validateMandatoryParams(permission, index);
                if (validationError != null) {
                    return failure(validationError);
                }

                // getBoolean and getJSONObject throw when a value has the wrong type. The catch
                // below turns that into a failure carrying the exception message.
                boolean isAdd = permission.getBoolean(KEY_IS_ADD);
                JSONObject permissionObj = permission.getJSONObject(KEY_PERMISSION_OBJ);
                String permissionName = permissionObj.getString("name");

                // Shared validation of the permission object against
                // PermissionProperty.PROPERTIES. A non-null result is the error detail, and it is
                // embedded in the failure text.
                JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, permissionObj, PermissionProperty.PROPERTIES);
                if (errorResponse != null) {
                    return failure("Validation failed for permission " + permissionName + ": " + errorResponse);
                }

                String unsupportedError = checkUnsupportedProperties(permissionObj);
                if (unsupportedError != null) {
                    return failure("Unsupported properties found in permission " + permissionName + ": " + unsupportedError);
                }

                batchResults.put(buildPermissionResult(permissionObj, permissionName, isAdd));
            }

            return ToolResponse.success(TOOL_NAME, "success", buildSuccessResult(batchResults).toString());
        } catch (Exception e) {
            // Exceptions here are returned as a failure response rather than an error response,
            // and they are not logged.
            return failure(e.getMessage());
        }
    }

    private ToolResponse failure(String message) {
        return ToolResponse.failure(TOOL_NAME, message);
    }

    /**
     * Returns a message for the first missing or null required key, checking isAdd before
     * permissionObj. Returns null when both are present.
     */
    private String validateMandatoryParams(JSONObject permission, int index) {
        if (!permission.has(KEY_IS_ADD) || permission.isNull(KEY_IS_ADD)) {
            return "Missing required parameter '" + KEY_IS_ADD + "' in permission at index " + index;
        }

        if (!permission.has(KEY_PERMISSION_OBJ) || permission.isNull(KEY_PERMISSION_OBJ)) {
            return "Missing required parameter '" + KEY_PERMISSION_OBJ + "' in permission at index " + index;
        }

        return null;
    }

    /**
     * status and action both follow isAdd: true gives ADDED with addPermission, and false gives
     * MODIFIED with updatePermission.
     */
    private JSONObject buildPermissionResult(JSONObject permissionObj, String permissionName, boolean isAdd) {
        String status = isAdd
            ? ComponentMetadataConstants.ComponentStatus.ADDED.toString()
            : ComponentMetadataConstants.ComponentStatus.MODIFIED.toString();
        String action = isAdd
            ? "addPermission"
            : "updatePermission";

        // This writes component_status into the permission object taken from the caller's
        // arguments, so the input JSON changes as well as the result.
        permissionObj.put("component_status", status);

        return new JSONObject()
            .put(KEY_ACTION, action)
            .put(KEY_PERMISSION_NAME, permissionName)
            .put(KEY_PERMISSION_OBJ, permissionObj)
            .put(KEY_IS_ADD, isAdd)
            .put("component_status", status)
            .put(KEY_COMPONENT_NAME, permissionName);
    }

    /**
     * The display name depends on the count. One entry gives "Permission Operation" and three give
     * "Bulk Permissions Operation (3 permissions)". An empty permissions array still succeeds,
     * with count 0 and the bulk wording.
     */
    private JSONObject buildSuccessResult(JSONArray batchResults) {
        int count = batchResults.length();
        String componentName = (count == 1)
            ? "Permission Operation"
            : "Bulk Permissions Operation (" + count + " permissions)";

        return new JSONObject()
            .put(KEY_ACTION, "permissions")
            .put("permissionsData", batchResults)
            .put("componentType", "permissions")
            .put(KEY_COMPONENT_NAME, componentName)
            .put("operationsCount", count)
            .put("status", "success");
    }

    /**
     * Records whether any report permission in one module grants view, edit or delete. The
     * no-argument constructor sets all three false and is used when a module has no
     * report_permissions.
     */
    private static class ReportPermissionFlags {
        final boolean hasView;
        final boolean hasEdit;
        final boolean hasDelete;

        ReportPermissionFlags() {
            this(false, false, false);
        }

        ReportPermissionFlags(boolean hasView, boolean hasEdit, boolean hasDelete) {
            this.hasView = hasView;
            this.hasEdit = hasEdit;
            this.hasDelete = hasDelete;
        }
    }

    /**
     * Returns a failure JSON string for the first module whose form_module_permissions break a
     * rule, or null otherwise. Objects without modules pass, and so do modules without
     * form_module_permissions. The portal rule on create_report is checked before the
     * report-dependent rules.
     */
    private String checkUnsupportedProperties(JSONObject permissionObj) {
        if (!permissionObj.has("modules")) {
            return null;
        }

        // A missing type gives null, which equalsIgnoreCase treats as no match, so such
        // permissions are not held to the portal rule.
        String permissionType = permissionObj.optString("type", null);
        boolean isPortalType = PermissionEnums.TYPE.PORTAL.getStringValue().equalsIgnoreCase(permissionType);
        JSONArray modules = permissionObj.getJSONArray("modules");
        int modulesCount = modules.length();

        for (int i = 0; i < modulesCount; i++) {
            JSONObject moduleObj = modules.getJSONObject(i);

            if (moduleObj.has("form_module_permissions")) {
                String moduleLinkName = moduleObj.optString("module_link_name", "unknown");
                JSONObject formModulePermissions = moduleObj.getJSONObject("form_module_permissions");

                if (isPortalType && formModulePermissions.optBoolean("create_report", false)) {
                    return buildErrorJson(
                        "When permission type is 'portal', 'createReport' cannot be enabled in formModulePermissions.",
                        "create_report in module " + moduleLinkName);
                }

                // Flags are worked out per module, so reports in one module never satisfy the
                // rules of another.
                ReportPermissionFlags flags = computeReportPermissionFlags(moduleObj);
                String error = validateFormModulePermissions(formModulePermissions, flags, moduleLinkName);
                if (error != null) {
                    return error;
                }
            }
        }

        return null;
    }

    /**
     * ORs each flag across all report permissions of the module and stops early once all three are
     * true. For reports {view:true} and {delete:true}, the result has view and delete set and edit
     * clear.
     */
    private ReportPermissionFlags computeReportPermissionFlags(JSONObject moduleObj) {
        if (!moduleObj.has("report_permissions")) {
            return new ReportPermissionFlags();
        }

        JSONArray reportPermissions = moduleObj.getJSONArray("report_permissions");
        int reportCount = reportPermissions.length();
        boolean hasView = false;
        boolean hasEdit = false;
        boolean hasDelete = false;

        for (int j = 0; j < reportCount; j++) {
            JSONObject reportPermission = reportPermissions.getJSONObject(j);
            hasView = hasView || reportPermission.optBoolean("view", false);
            hasEdit = hasEdit || reportPermission.optBoolean("edit", false);
            hasDelete = hasDelete || reportPermission.optBoolean("delete", false);

            if (hasView && hasEdit && hasDelete) {
                break;
            }
        }

        return new ReportPermissionFlags(hasView, hasEdit, hasDelete);
    }

    private String validateFormModulePermissions(JSONObject formModulePermissions, ReportPermissionFlags flags, String moduleLinkName) {
        // Without any viewing report, view_all, export_print and import are rejected. They are
        // checked in that order, so only the first offending flag is reported.
        if (!flags.hasView) {
            if (formModulePermissions.optBoolean("view_all", false)) {
                return buildErrorJson(
                    "When 'viewAll' is enabled in formModulePermissions, at least one report_permission in the module must have 'view' permission enabled.",
                    "view_all in module " + moduleLinkName);
            }

            if (formModulePermissions.optBoolean("export_print", false)) {
                return buildErrorJson(
                    "When 'exportAndPrint' is enabled in formModulePermissions, at least one report_permission in the module must have 'view' permission enabled.",
                    "export_print in module " + moduleLinkName);
            }

            if (formModulePermissions.optBoolean("import", false)) {
                return buildErrorJson(
                    "When 'import' is enabled in formModulePermissions, at least one report_permission in the module must have 'view' permission enabled.",
                    "import in module " + moduleLinkName);
            }
        }

        // modify_all needs a report that can edit or delete. For example, a module whose only
        // report has view alone fails here if modify_all is true.
        if (!flags.hasEdit && !flags.hasDelete) {
            if (formModulePermissions.optBoolean("modify_all", false)) {
                return buildErrorJson(
                    "When 'modifyAll' is enabled in formModulePermissions, at least one report in the module must have 'edit' or 'delete' permission enabled.",
                    "modify_all in module " + moduleLinkName);
            }
        }

        return null;
    }

    /**
     * Errors are returned as a JSON string with status, reason and operation, and the callers
     * embed that string in their failure message text.
     */
    private String buildErrorJson(String reason, String operation) {
        return new JSONObject()
            .put("status", "failure")
            .put("reason", reason)
            .put("operation", operation)
            .toString();
    }
}
