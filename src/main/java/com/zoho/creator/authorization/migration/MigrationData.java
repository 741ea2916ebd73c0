/*
 * Collects migrated permission data in org.json containers: module permission arrays by key, field
 * permission objects by key, and three string lists for report view, edit and delete. The getters
 * return the live containers, so changes made through them show up in later reads.
 */
package com.zoho.creator.authorization.migration;

import org.json.JSONArray;
import org.json.JSONObject;

public class MigrationData {
    private final JSONObject modulePermissionJson;
    private final JSONObject fieldPermissionJson;
    private final JSONArray reportView;
    private final JSONArray reportEdit;
    private final JSONArray reportDelete;

    public MigrationData() {
        this.modulePermissionJson = new JSONObject();
        this.fieldPermissionJson = new JSONObject();
        reportView = new JSONArray();
        reportEdit = new JSONArray();
        reportDelete = new JSONArray();
    }

    public JSONObject getModulePermissionJson() {
        return modulePermissionJson;
    }

    public JSONObject getFieldPermissionJson() {
        return fieldPermissionJson;
    }

    public JSONArray getReportView() {
        return reportView;
    }

    public JSONArray getReportEdit() {
        return reportEdit;
    }

    public JSONArray getReportDelete() {
        return reportDelete;
    }

    /**
     * put replaces any existing value for the key.
     */
    public void addModulePermission(String key, JSONArray value) {
        modulePermissionJson.put(key, value);
    }

    public void addFieldPermission(String key, JSONObject value) {
        fieldPermissionJson.put(key, value);
    }

    /**
     * Appends the value; duplicates are kept in insertion order.
     */
    public void addReportView(String value) {
        reportView.put(value);
    }

    public void addReportEdit(String value) {
        reportEdit.put(value);
    }

    public void addReportDelete(String value) {
        reportDelete.put(value);
    }

    /**
     * A missing key returns a new empty array that is not stored, so adding to it does not change
     * this object. A value of another type placed through getModulePermissionJson fails the cast.
     */
    public JSONArray getModulePermissionValue(String key) {
        Object value = modulePermissionJson.opt(key);
        return value == null ? new JSONArray() : (JSONArray) value;
    }
}
