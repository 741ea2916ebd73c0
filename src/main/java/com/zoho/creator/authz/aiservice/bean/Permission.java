/*
 * A role's permission tree: a Permission holds API and data-security flags plus an ordered map of
 * module entries; each module holds an access flag, optional form-level permissions with per-field
 * entries, and an ordered map of report permissions. Jackson sees each internal map as a plain
 * list through a paired @JsonProperty getter and setter, and the setter rebuilds the map keyed by
 * the children's link or field names. The updateModifiedPropertiesFromJSON methods apply a partial
 * org.json patch from the top down: keys that are absent keep their current values, missing child
 * objects are created from their builders, and unknown modules, reports or fields are added.
 * removeDisabledComponents then drops reports and modules that grant nothing. Each Builder writes
 * into one instance that build() hands back, so every build() call on the same builder returns
 * that same object.
 */
package com.zoho.creator.authz.aiservice.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zoho.creator.authz.aiservice.constants.PermissionEnums;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Permission {
    
    private String name;
    private String description;
    private PermissionEnums.TYPE type;
    /**
     * Stays null until it is set or until a patch containing "api_and_security" creates it with
     * all flags true.
     */
    private APIandSecurityPermission apiAndSecurity;
    @JsonIgnore
    private boolean isChatEnabled;
    @JsonIgnore
    private boolean isPredefined;
    
    @JsonIgnore
    private LinkedHashMap<String, ModuleComponent> modules = new LinkedHashMap<>();
    
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public PermissionEnums.TYPE getType() {
        return this.type;
    }
    
    public void setType(PermissionEnums.TYPE type) {
        this.type = type;
    }
    
    public APIandSecurityPermission getApiAndSecurity() {
        return this.apiAndSecurity;
    }
    
    public void setApiAndSecurity(APIandSecurityPermission apiAndSecurity) {
        this.apiAndSecurity = apiAndSecurity;
    }
    
    /**
     * Returns the live map, not a copy, so changes made through it, including Builder.addModule,
     * go straight into this Permission.
     */
    public LinkedHashMap<String, ModuleComponent> getModules() {
        return this.modules;
    }
    
    /**
     * Stores the caller's map by reference, so later patches and setModuleComponentsFromJson
     * mutate that same map; it must not be null, because those methods dereference it.
     */
    public void setModules(LinkedHashMap<String, ModuleComponent> modules) {
        this.modules = modules;
    }
    
    public boolean isChatEnabled() {
        return this.isChatEnabled;
    }
    
    public void setChatEnabled(boolean isChatEnabled) {
        this.isChatEnabled = isChatEnabled;
    }
    
    public boolean isPredefined() {
        return this.isPredefined;
    }
    
    public void setPredefined(boolean isPredefined) {
        this.isPredefined = isPredefined;
    }


    @JsonProperty("modules")
    public List<ModuleComponent> getModuleComponentsAsJson() {
        // Builds a new list on each call, in map insertion order; changing the list does not
        // change the map.
        return new ArrayList<>(this.modules.values());
    }

    @JsonProperty("modules")
    public void setModuleComponentsFromJson(List<ModuleComponent> moduleComponents) {
        // Clears the existing map in place rather than replacing it, so a map shared through
        // setModules is emptied as well.
        this.modules.clear();
        if (moduleComponents != null) {
            // When two components share a link name, the later one replaces the earlier value but
            // keeps the earlier one's position in the order.
            moduleComponents.forEach(pc -> this.modules.put(pc.getModuleLinkName(), pc));
        }
    }

    /**
     * Applies a partial update. Example:
     * {"description":"d","modules":[{"module_link_name":"m1","module_name":"M1","access":true}]}
     * changes only the description and then, if m1 is new, adds it with access true;
     * isChatEnabled, isPredefined and the API flags keep their values. optBoolean also accepts the
     * strings "true" and "false" and falls back to the current value for anything else that is not
     * a boolean. A value that is not an object or array under "api_and_security" or "modules"
     * makes getJSONObject or getJSONArray throw JSONException.
     */
    public void updateModifiedPropertiesFromJSON(JSONObject permissionObj) {
        this.isChatEnabled = permissionObj.optBoolean("isChatEnabled", this.isChatEnabled);
        this.isPredefined = permissionObj.optBoolean("isPredefined", this.isPredefined);
        this.description = permissionObj.optString("description", this.description);
        if (permissionObj.has("api_and_security")) {
            if (apiAndSecurity == null) {
                // Builder defaults make all three flags true, so a patch that sets only "pii_data"
                // to false leaves api_access and ephi_data true on the new object.
                apiAndSecurity = new APIandSecurityPermission.Builder().build();
            }
            apiAndSecurity.updateModifiedPropertiesFromJSON(permissionObj.getJSONObject("api_and_security"));
        }
        if(permissionObj.has("modules")) {
            JSONArray modules = permissionObj.getJSONArray("modules");
            for(int i = 0; i < modules.length(); i++) {
                JSONObject moduleJSON = modules.getJSONObject(i);
                // getString throws if "module_link_name" is missing, so every module entry in a
                // patch must carry it.
                String moduleLinkName = moduleJSON.getString("module_link_name");
                // "module_name" is read only when the module is new, so a new module without it
                // throws, while an existing module keeps its name whatever the patch says.
                ModuleComponent module = this.modules.computeIfAbsent(moduleLinkName, mLinkName -> {
                    return new ModuleComponent.Builder().moduleLinkName(mLinkName).moduleName(moduleJSON.getString("module_name")).build();
                });
                // Runs for both new and existing modules, so a new module gets its access, form
                // and report values from the same entry.
                module.updateModifiedPropertiesFromJSON(moduleJSON);
            }
        }
    }

    /**
     * Each module's reports are pruned before the module itself is tested. This order matters
     * because hasAnyEnabledPermission counts any non-empty report map. Example: a module with
     * access false, no form permissions and one report with view, edit and delete all false loses
     * the report, ends up with an empty map and is then removed; if the two steps were reversed,
     * it would stay. Field entries inside form permissions are not pruned here.
     */
    public void removeDisabledComponents() {
        this.modules.entrySet().removeIf(entry -> {
            ModuleComponent module = entry.getValue();
            module.removeDisabledComponents();
            return module.hasAnyEnabledPermission() == false;
        });
    }
    
    /**
     * Holds one Permission from construction onward; calling a setter after build() still changes
     * the object that was returned.
     */
    public static class Builder {
        
        private final Permission obj;
        
        public Builder() {
            obj = new Permission();
        }
        
        public Builder name(String name) {
            obj.setName(name);
            return this;
        }
        
        public Builder description(String description) {
            obj.setDescription(description);
            return this;
        }
        
        public Builder type(PermissionEnums.TYPE type) {
            obj.setType(type);
            return this;
        }
        
        public Builder apiAndSecurityPermission(APIandSecurityPermission apiAndSecurity) {
            obj.setApiAndSecurity(apiAndSecurity);
            return this;
        }
        
        /**
         * The caller chooses the key, and it is not checked against
         * moduleComponent.getModuleLinkName(); after a JSON round trip the entry is keyed by its
         * link name instead.
         */
        public Builder addModule(String moduleLinkName, ModuleComponent moduleComponent) {
            obj.getModules().put(moduleLinkName, moduleComponent);
            return this;
        }
        
        public Builder setModules(LinkedHashMap<String, ModuleComponent> modules) {
            // Replaces the map the builder has collected so far, including modules added earlier
            // through addModule, and shares the caller's map.
            obj.setModules(modules);
            return this;
        }
        
        public Permission build() {
            return obj;
        }
    }
    
    /**
     * The three data-access flags; their JSON names ("api_access", "pii_data", "ephi_data") are
     * the same for Jackson and for patches.
     */
    public static class APIandSecurityPermission {
        
        @JsonProperty("api_access")
        private boolean apiAccessEnabled = true;
        @JsonProperty("pii_data")
        private boolean piiEnabled = true;
        @JsonProperty("ephi_data")
        private boolean ephiEnabled = true;
        
        public boolean isApiAccessEnabled() {
            return this.apiAccessEnabled;
        }
        
        public void setApiAccessEnabled(boolean apiAccessEnabled) {
            this.apiAccessEnabled = apiAccessEnabled;
        }
        
        public boolean isPiiEnabled() {
            return this.piiEnabled;
        }
        
        public void setPiiEnabled(boolean piiEnabled) {
            this.piiEnabled = piiEnabled;
        }
        
        public boolean isEphiEnabled() {
            return this.ephiEnabled;
        }
        
        public void setEphiEnabled(boolean ephiEnabled) {
            this.ephiEnabled = ephiEnabled;
        }

        /**
         * Each flag changes only when its key is present; for example {"api_access":false} turns
         * off API access and leaves pii_data and ephi_data as they were.
         */
        public void updateModifiedPropertiesFromJSON(JSONObject jsonObject) {
            this.apiAccessEnabled = jsonObject.optBoolean("api_access", this.apiAccessEnabled);
            this.piiEnabled = jsonObject.optBoolean("pii_data", this.piiEnabled);
            this.ephiEnabled = jsonObject.optBoolean("ephi_data", this.ephiEnabled);
        }
        
        public static class Builder {
            
            private final APIandSecurityPermission obj;
            
            public Builder() {
                obj = new APIandSecurityPermission();
            }
            
            public Builder apiAccessEnabled(boolean apiAccessEnabled) {
                obj.setApiAccessEnabled(apiAccessEnabled);
                return this;
            }
            
            public Builder piiEnabled(boolean piiEnabled) {
                obj.setPiiEnabled(piiEnabled);
                return this;
            }
            
            public Builder ephiEnabled(boolean ephiEnabled) {
                obj.setEphiEnabled(ephiEnabled);
                return this;
            }
            
            public APIandSecurityPermission build() {
                return obj;
            }
        }
    }
    
    public static class ModuleComponent {

        private String moduleName;
        private String moduleLinkName;
        private PermissionEnums.MODULE_TYPE type;
        @JsonIgnore
        private Long moduleId;

        private boolean access;
        /**
         * Null until set or until a patch containing "form_module_permissions" creates it;
         * hasAnyEnabledPermission checks for null before using it.
         */
        private FormModulePermission formModulePermissions;
        @JsonIgnore
        private LinkedHashMap<String, ReportPermissions> reportPermissions = new LinkedHashMap<>();

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getModuleLinkName() {
            return moduleLinkName;
        }

        public void setModuleLinkName(String moduleLinkName) {
            this.moduleLinkName = moduleLinkName;
        }

        public Long getModuleId() {
            return moduleId;
        }

        public void setModuleId(Long formId) {
            this.moduleId = formId;
        }

        public boolean isAccess() {
            return access;
        }

        public void setAccess(boolean access) {
            this.access = access;
        }

        public PermissionEnums.MODULE_TYPE getType() {
            return this.type;
        }

        public void setType(PermissionEnums.MODULE_TYPE type) {
            this.type = type;
        }

        /**
         * Shares the caller's map; it must not be null, because the patch, prune and JSON methods
         * dereference it.
         */
        public void setReportPermissions(LinkedHashMap<String, ReportPermissions> reportPermissions) {
            this.reportPermissions = reportPermissions;
        }
        
        /**
         * The caller picks the key, and it is not checked against the report's own link name.
         */
        public void addReportPermissions(String reportLinkName, ReportPermissions permission) {
            this.reportPermissions.put(reportLinkName, permission);
        }

        @JsonProperty("report_permissions")
        public List<ReportPermissions> getReportPermissionsAsJson() {
            // Builds a new list in insertion order on each call.
            return new ArrayList<>(this.reportPermissions.values());
        }

        @JsonProperty("report_permissions")
        public void setReportPermissionsFromJson(List<ReportPermissions> reportPermissions) {
            // Clears the map in place; when two reports share a link name, the later one wins but
            // keeps the first one's position.
            this.reportPermissions.clear();
            if(reportPermissions != null) {
                reportPermissions.forEach(rc -> this.reportPermissions.put(rc.getReportLinkName(), rc));
            }
        }

        public FormModulePermission getFormModulePermissions() {
            return formModulePermissions;
        }
        public void setFormModulePermissions(FormModulePermission formModulePermissions) {
            this.formModulePermissions = formModulePermissions;
        }

        /**
         * Applies a partial update for one module. A new form-permission object comes from builder
         * defaults, where every flag is false, and only then gets the patch values. Reports are
         * matched by "report_link_name", which must be present; "report_name" is optional and is
         * left null on new reports that lack it.
         */
        public void updateModifiedPropertiesFromJSON(JSONObject moduleJSON) {
            this.access = moduleJSON.optBoolean("access", this.access);
            if(moduleJSON.has("form_module_permissions")) {
                if(this.formModulePermissions == null) {
                    this.formModulePermissions = new FormModulePermission.Builder().build();
                }
                this.formModulePermissions.updateModifiedPropertiesFromJSON(moduleJSON.getJSONObject("form_module_permissions"));
            }
            if(moduleJSON.has("report_permissions")) {
                JSONArray reports = moduleJSON.getJSONArray("report_permissions");
                for(int i=0; i<reports.length(); i++) {
                    JSONObject reportPermissionJSON = reports.getJSONObject(i);
                    String reportLinkName = reportPermissionJSON.getString("report_link_name");
                    // The name is read only when the report is created; an existing report keeps
                    // its current name.
                    ReportPermissions reportPermission = this.reportPermissions.computeIfAbsent(reportLinkName, key -> {return new ReportPermissions.Builder().reportLinkName(key).reportName(reportPermissionJSON.optString("report_name", null)).build();});
                    reportPermission.updateModifiedPropertiesFromJSON(reportPermissionJSON);
                }
            }
        }

        /**
         * Removes reports whose view, edit and delete flags are all false; the module's own access
         * flag and form permissions are not touched here.
         */
        public void removeDisabledComponents() {
            this.reportPermissions.entrySet().removeIf(entry -> {
                return entry.getValue().hasAnyEnabledPermission() == false;
            });
        }

        public boolean hasAnyEnabledPermission() {
            // True if access is on, if any report entry remains (whatever its flags), or if the
            // form permissions grant something. Example: access false with one report whose flags
            // are all false returns true before removeDisabledComponents runs and false after it.
            return this.access || this.reportPermissions.isEmpty() == false || (this.formModulePermissions != null && this.formModulePermissions.hasAnyEnabledPermission());
        }

        /**
         * Has no steps for form or report permissions; those are attached through the
         * ModuleComponent setters after build().
         */
        public static class Builder {
            private final ModuleComponent obj;

            public Builder() {
                obj = new ModuleComponent();
            }

            public Builder moduleName(String moduleName) {
                obj.setModuleName(moduleName);
                return this;
            }

            public Builder moduleLinkName(String moduleLinkName) {
                obj.setModuleLinkName(moduleLinkName);
                return this;
            }

            public Builder moduleId(Long moduleId) {
                obj.setModuleId(moduleId);
                return this;
            }

            public Builder type(PermissionEnums.MODULE_TYPE type) {
                obj.setType(type);
                return this;
            }

            public Builder access(boolean access) {
                obj.setAccess(access);
                return this;
            }
            public ModuleComponent build() {
                return obj;
            }
        }
    }
    
    /**
     * Per-report flags; reportId is excluded from JSON, and the view, edit and delete names are
     * shared by Jackson and patches.
     */
    public static class ReportPermissions {

        private String reportName;
        private String reportLinkName;
        @JsonIgnore
        private Long reportId;

        @JsonProperty("view")
        private boolean viewAllowed;
        @JsonProperty("edit")
        private boolean editAllowed;
        @JsonProperty("delete")
        private boolean deleteAllowed;
        
        public String getReportName() {
            return this.reportName;
        }
        
        public void setReportName(String reportName) {
            this.reportName = reportName;
        }
        
        public String getReportLinkName() {
            return this.reportLinkName;
        }
        
        public void setReportLinkName(String reportLinkName) {
            this.reportLinkName = reportLinkName;
        }
        
        public Long getReportId() {
            return this.reportId;
        }
        
        public void setReportId(Long reportId) {
            this.reportId = reportId;
        }
        
        public boolean isViewAllowed() {
            return this.viewAllowed;
        }
        
        public void setViewAllowed(boolean isViewAllowed) {
            this.viewAllowed = isViewAllowed;
        }
        

        public boolean isEditAllowed() {
            return this.editAllowed;
        }
        
        public void setEditAllowed(boolean isEditAllowed) {
            this.editAllowed = isEditAllowed;
        }

        public boolean isDeleteAllowed() {
            return this.deleteAllowed;
        }
        
        public void setDeleteAllowed(boolean isDeleteAllowed) {
            this.deleteAllowed = isDeleteAllowed;
        }

        /**
         * Only keys that are present change; for example {"edit":true} on a report with view
         * already true ends with view and edit true and delete unchanged.
         */
        public void updateModifiedPropertiesFromJSON(JSONObject reportPermissionJSON) {
            this.viewAllowed = reportPermissionJSON.optBoolean("view", this.viewAllowed);
            this.editAllowed = reportPermissionJSON.optBoolean("edit", this.editAllowed);
            this.deleteAllowed = reportPermissionJSON.optBoolean("delete", this.deleteAllowed);
        }

        public boolean hasAnyEnabledPermission() {
            // Used by ModuleComponent.removeDisabledComponents to decide which reports to keep.
            return this.viewAllowed || this.editAllowed || this.deleteAllowed;
        }
        
        public static class Builder {
            
            private final ReportPermissions obj;
            
            public Builder() {
                obj = new ReportPermissions();
            }
            
            public Builder reportName(String reportName) {
                obj.setReportName(reportName);
                return this;
            }
            
            public Builder reportLinkName(String reportLinkName) {
                obj.setReportLinkName(reportLinkName);
                return this;
            }
            
            public Builder viewAllowed(boolean isViewAllowed) {
                obj.setViewAllowed(isViewAllowed);
                return this;
            }
            
            public Builder editAllowed(boolean isEditAllowed) {
                obj.setEditAllowed(isEditAllowed);
                return this;
            }
            
            public Builder deleteAllowed(boolean isDeleteAllowed) {
                obj.setDeleteAllowed(isDeleteAllowed);
                return this;
            }
            
            public ReportPermissions build() {
                return obj;
            }
        }
    }
    
    /**
     * Form-level flags and per-field entries. allFieldsReadOnly is neither serialized nor patched,
     * and the field map reaches JSON only through the "field_permissions" list pair.
     */
    public static class FormModulePermission {
        
        private boolean viewAll;
        private boolean modifyAll;
        @JsonProperty("import")
        private boolean importPermission;
        @JsonProperty("export_print")
        private boolean exportAndPrint;
        private boolean createReport;
        private boolean readComments;
        private boolean writeComments;
        private boolean allFieldsVisible;
        @JsonIgnore
        private boolean allFieldsReadOnly;
        @JsonIgnore
        private LinkedHashMap<String, FieldPermission> fieldPermissions = new LinkedHashMap<>();
        
        public boolean isViewAll() {
            return this.viewAll;
        }
        
        public void setViewAll(boolean viewAll) {
            this.viewAll = viewAll;
        }

        public boolean isModifyAll() {
            return this.modifyAll;
        }

        public void setModifyAll(boolean modifyAll) {
            this.modifyAll = modifyAll;
        }

        public boolean isImportPermission() {
            return this.importPermission;
        }

        public void setImportPermission(boolean importPermission) {
            this.importPermission = importPermission;
        }

        public boolean isExportAndPrint() {
            return this.exportAndPrint;
        }

        public void setExportAndPrint(boolean exportAndPrint) {
            this.exportAndPrint = exportAndPrint;
        }

        public boolean isCreateReport() {
            return this.createReport;
        }
        
        public void setCreateReport(boolean createReport) {
            this.createReport = createReport;
        }
        
        public boolean isReadComments() {
            return this.readComments;
        }
        
        public void setReadComments(boolean readComments) {
            this.readComments = readComments;
        }
        
        public boolean isWriteComments() {
            return this.writeComments;
        }
        
        public void setWriteComments(boolean writeComments) {
            this.writeComments = writeComments;
        }
        
        public boolean isAllFieldsVisible() {
            return this.allFieldsVisible;
        }
        
        public void setAllFieldsVisible(boolean allFieldsVisible) {
            this.allFieldsVisible = allFieldsVisible;
        }

        public boolean isAllFieldsReadOnly() {
            return this.allFieldsReadOnly;
        }

        public void setAllFieldsReadOnly(boolean allFieldsReadOnly) {
            this.allFieldsReadOnly = allFieldsReadOnly;
        }
        
        public LinkedHashMap<String, FieldPermission> getFieldPermissions() {
            return this.fieldPermissions;
        }
        
        public void setFieldPermissions(LinkedHashMap<String, FieldPermission> fieldPermissions) {
            this.fieldPermissions = fieldPermissions;
        }

        @JsonProperty("field_permissions")
        public List<FieldPermission> getFieldPermissionsAsJson() {
            // Builds a new list in insertion order on each call.
            return new ArrayList<>(fieldPermissions.values());
        }

        /**
         * Replaces all field entries, keyed by each entry's field link name, or by its field name
         * when the link name is null. A null list leaves the map empty.
         */
        @JsonProperty("field_permissions")
        public void setFieldPermissionsFromJson(List<FieldPermission> fieldPermissionsList) {
            this.fieldPermissions.clear();
            if(fieldPermissionsList != null) {
                fieldPermissionsList.forEach(fp -> this.fieldPermissions.put(fp.getFieldLinkName() != null ? fp.getFieldLinkName() : fp.getFieldName(), fp));
            }
        }

        /**
         * Field entries depend on allFieldsVisible after this patch has applied its own value. If
         * it is true, the field map is cleared and any "field_permissions" in the patch are
         * ignored; if it is false, the listed fields are merged in; if it is false and the key is
         * absent, the map is left alone. Example: one patch with "all_fields_visible":true empties
         * the map, and a later patch with false plus two fields leaves exactly those two.
         */
        public void updateModifiedPropertiesFromJSON(JSONObject formPermissions) {
            this.viewAll = formPermissions.optBoolean("view_all", this.viewAll);
            this.modifyAll = formPermissions.optBoolean("modify_all", this.modifyAll);
            this.importPermission = formPermissions.optBoolean("import", this.importPermission);
            this.exportAndPrint = formPermissions.optBoolean("export_print", this.exportAndPrint);
            this.createReport = formPermissions.optBoolean("create_report", this.createReport);
            this.readComments = formPermissions.optBoolean("read_comments", this.readComments);
            this.writeComments = formPermissions.optBoolean("write_comments", this.writeComments);
            this.allFieldsVisible = formPermissions.optBoolean("all_fields_visible", this.allFieldsVisible);

            if(this.allFieldsVisible == false && formPermissions.has("field_permissions")) {
                JSONArray fieldPermissions = formPermissions.getJSONArray("field_permissions");
                for(int i = 0; i < fieldPermissions.length(); i++) {
                    JSONObject fieldPermissionJSON = fieldPermissions.getJSONObject(i);
                    // Entries are matched by "field_name", and getString throws if it is missing.
                    // A new field is seeded with optBoolean values that default to false and then
                    // updated again from the same object, and its link name and id stay unset.
                    FieldPermission fieldPermission = this.fieldPermissions.computeIfAbsent(fieldPermissionJSON.getString("field_name"), fieldName -> {
                        return new FieldPermission.Builder().fieldName(fieldName).visible(fieldPermissionJSON.optBoolean("visibility")).readOnly(fieldPermissionJSON.optBoolean("read_only")).build();
                    });
                    fieldPermission.updateModifiedPropertiesFromJSON(fieldPermissionJSON);
                }
            }
            else if(this.allFieldsVisible == true) {
                this.fieldPermissions.clear();
            }
        }

        /**
         * Field entries count only while allFieldsVisible is false, and allFieldsReadOnly is never
         * counted. Example: every flag false with one field entry returns true, but the same
         * object with allFieldsVisible true returns false.
         */
        public boolean hasAnyEnabledPermission() {
            return this.viewAll || this.modifyAll || this.importPermission || this.exportAndPrint || this.createReport || this.readComments || this.writeComments || (this.allFieldsVisible == false && this.fieldPermissions.isEmpty() == false);
        }
        
        /**
         * Holds one instance from construction onward; there is no step for adding a single field
         * entry.
         */
        public static class Builder {
            
            private final FormModulePermission obj;
            
            public Builder() {
                obj = new FormModulePermission();
            }
            
            public Builder viewAll(boolean viewAll) {
                obj.setViewAll(viewAll);
                return this;
            }
            
            public Builder modifyAll(boolean modifyAll) {
                obj.setModifyAll(modifyAll);
                return this;
            }
            
            public Builder importPermission(boolean importPermission) {
                obj.setImportPermission(importPermission);
                return this;
            }
            
            public Builder exportAndPrint(boolean exportAndPrint) {
                obj.setExportAndPrint(exportAndPrint);
                return this;
            }
            
            public Builder createReport(boolean createReport) {
                obj.setCreateReport(createReport);
                return this;
            }
            
            public Builder readComments(boolean readComments) {
                obj.setReadComments(readComments);
                return this;
            }
            
            public Builder writeComments(boolean writeComments) {
                obj.setWriteComments(writeComments);
                return this;
            }
            
            public Builder allFieldsVisible(boolean allFieldsVisible) {
                obj.setAllFieldsVisible(allFieldsVisible);
                return this;
            }

            public Builder allFieldsReadOnly(boolean allFieldsReadOnly) {
                obj.setAllFieldsReadOnly(allFieldsReadOnly);
                return this;
            }
            
            public Builder setFieldPermission(LinkedHashMap<String, FieldPermission> fieldPermission) {
                // Shares the caller's map; it must not be null, because the JSON, patch and
                // enabled-check methods dereference it.
                obj.setFieldPermissions(fieldPermission);
                return this;
            }
            
            public FormModulePermission build() {
                return obj;
            }
        }
    }
    
    /**
     * One field's visibility and read-only flags, identified by name, with an optional link name
     * and id.
     */
    public static class FieldPermission {
        
        private String fieldName;
        private String fieldLinkName;
        private Long fieldId;
        
        private boolean visibility;
        private boolean readOnly;
        
        public String getFieldName() {
            return this.fieldName;
        }
        
        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }
        
        public String getFieldLinkName() {
            return this.fieldLinkName;
        }
        
        public void setFieldLinkName(String fieldLinkName) {
            this.fieldLinkName = fieldLinkName;
        }
        
        public Long getFieldId() {
            return this.fieldId;
        }
        
        public void setFieldId(Long fieldId) {
            this.fieldId = fieldId;
        }
        
        public boolean isVisible() {
            return this.visibility;
        }
        
        public void setVisible(boolean visibility) {
            this.visibility = visibility;
        }
        
        public boolean isReadOnly() {
            return this.readOnly;
        }
        
        public void setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
        }

        /**
         * Only keys that are present change; for example {"read_only":true} leaves visibility as
         * it was.
         */
        public void updateModifiedPropertiesFromJSON(JSONObject fieldPermissionJSON) {
            this.visibility = fieldPermissionJSON.optBoolean("visibility", this.visibility);
            this.readOnly = fieldPermissionJSON.optBoolean("read_only", this.readOnly);
        }

        /**
         * Sets only the name and the two flags; fieldLinkName and fieldId have no builder steps
         * and are set through setters.
         */
        public static class Builder {
            
            private final FieldPermission obj;
            
            public Builder() {
                obj = new FieldPermission();
            }
            
            public Builder fieldName(String fieldName) {
                obj.setFieldName(fieldName);
                return this;
            }
            
            public Builder visible(boolean visibility) {
                obj.setVisible(visibility);
                return this;
            }
            
            public Builder readOnly(boolean readOnly) {
                obj.setReadOnly(readOnly);
                return this;
            }

            public FieldPermission build() {
                return obj;
            }
        }
    }
}
