/*
 * String keys for the JSON form of a permission, grouped as top-level settings, API and
 * data-security flags, module and report entries, and per-form and per-field rights.
 */
package com.zoho.creator.authz.aiservice.constants;

public class PermissionConstants {
    // Top-level keys
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String TYPE = "type";

    public static final String API_AND_SECURITY = "api_and_security";
    /**
     * IS_CHAT_ENABLED and IS_PREDEFINED are camelCase, unlike the snake_case keys around them, so
     * any lookup must use them exactly as written.
     */
    public static final String IS_CHAT_ENABLED = "isChatEnabled";
    public static final String IS_PREDEFINED = "isPredefined";

    public static final String API_ACCESS = "api_access";
    public static final String PII = "pii_data";
    public static final String EPHI = "ephi_data";


    /**
     * Keys for module entries, the report permissions nested in them, and the view, edit and
     * delete rights those entries carry.
     */
    public static final String MODULES = "modules";
    public static final String MODULE_NAME = "module_name";
    public static final String MODULE_LINK_NAME = "module_link_name";
    public static final String REPORT_PERMISSIONS = "report_permissions";
    public static final String REPORT_NAME = "report_name";
    public static final String REPORT_LINK_NAME = "report_link_name";
    public static final String ACCESS = "access";
    public static final String VIEW = "view";
    public static final String EDIT = "edit";
    public static final String DELETE = "delete";
    public static final String FORM_MODULE_PERMISSIONS = "form_module_permissions";

    /**
     * Keys for the form-level rights, and for the per-field visibility and read-only entries
     * listed under FIELD_PERMISSIONS.
     */
    public static final String VIEW_ALL = "view_all";
    public static final String MODIFY_ALL = "modify_all";
    public static final String IMPORT = "import";
    public static final String EXPORT_PRINT = "export_print";
    public static final String CREATE_REPORT = "create_report";
    public static final String READ_COMMENTS = "read_comments";
    public static final String WRITE_COMMENTS = "write_comments";
    public static final String ALL_FIELDS_VISIBLE = "all_fields_visible";
    public static final String FIELD_PERMISSIONS = "field_permissions";
    public static final String FIELD_NAME = "field_name";
    public static final String VISIBILITY = "visibility";
    public static final String READ_ONLY = "read_only";
}
