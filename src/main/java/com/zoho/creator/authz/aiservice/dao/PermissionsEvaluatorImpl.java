/*
 * Builds a profile's permission tree from the permissions stored for it in the application.
 * fetchModuleComponents walks the profile's component entries and sends each to form, view, report
 * or page handling. Views and analytics reports are filed as report permissions under the module
 * of the form they are based on, so one form module collects the form's own rights plus its
 * reports. All branches share one LinkedHashMap keyed by link name, and
 * getOrCreateFormModuleComponent lets whichever of a form or its reports comes first create the
 * entry. The form branch also calls fetchFieldPermissions for that form.
 */
package com.zoho.creator.authz.aiservice.dao;

import com.adventnet.appcreator.util.ProfileConstants;
import com.google.common.base.Preconditions;
import com.zoho.creator.authz.aiservice.bean.Permission;
import com.zoho.creator.authz.aiservice.constants.PermissionEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class PermissionsEvaluatorImpl implements PermissionsEvaluator {

    private static final PermissionsEvaluator INSTANCE = new PermissionsEvaluatorImpl();

    // Method to access the instance
    public static PermissionsEvaluator getInstance() {
        return INSTANCE;
    }


    @Override
    public LinkedHashMap<String, Permission.ModuleComponent> fetchModuleComponents(ZCApplication zcApplication, Profiles profile) throws Exception {
        Preconditions.checkNotNull(zcApplication, "ZCApplication cannot be null");
        Preconditions.checkNotNull(profile, "Profile cannot be null");

        // Insertion order follows the profile's component entries, so modules come out in that
        // order.
        LinkedHashMap<String, Permission.ModuleComponent> moduleComponents = new LinkedHashMap<>();
        ZCPermission permission = zcApplication.getResource().getProfilePermissions(profile.getProfileId());
        // Only components with an entry in this profile are visited, though a form can still gain
        // a module through one of its views or reports.
        Iterator<Profile_Components> components = permission.getProfileComponentEntities();

        while (components.hasNext()) {
            Profile_Components component = components.next();
            Long compId = component.getPageComponentId();

            // These names are used only by the form and page branches; views and reports take
            // their module names from the form they belong to.
            String componentLinkName = zcApplication.getPageComponentEntity(compId).getComponentName();
            String componentDisplayName = zcApplication.getPageComponentEntity(compId).getDisplayName();

            // The checks run in this order and the first match wins; a component of none of the
            // four kinds is skipped.
            if (zcApplication.getAppComponentsDetails().isForm(compId)) {
                handleFormComponent(zcApplication, profile, permission, moduleComponents, compId, componentLinkName, componentDisplayName);
            } else if (zcApplication.getAppComponentsDetails().isView(compId)) {
                handleViewComponent(zcApplication, permission, moduleComponents, compId);
            } else if (zcApplication.getAppComponentsDetails().isReport(compId)) {
                handleReportComponent(zcApplication, permission, moduleComponents, compId);
            } else if (zcApplication.getAppComponentsDetails().isPage(compId)) {
                handlePageComponent(moduleComponents, compId, componentLinkName, componentDisplayName);
            }
        }
        return moduleComponents;
    }

    private void handleFormComponent(ZCApplication zcApplication, Profiles profile, ZCPermission permission,
                                     LinkedHashMap<String, Permission.ModuleComponent> moduleComponents,
                                     Long compId, String componentLinkName, String componentDisplayName) throws Exception {
        // May return an entry already created by a view or report of this form, in which case its
        // name and id stay as that call set them.
        Permission.ModuleComponent moduleComponent = getOrCreateFormModuleComponent(
                moduleComponents, componentLinkName, componentDisplayName, compId);

        // Module access is the add-record right.
        moduleComponent.setAccess(permission.isPermitted(compId, ProfileConstants.ADD_RECORD));

        // fetchFieldPermissions reads the profile's permissions again, and its result may be empty
        // even when the all-fields flags below are true.
        LinkedHashMap<String, Permission.FieldPermission> fieldPermissions = fetchFieldPermissions(zcApplication, profile, compId);
        Permission.FormModulePermission formModulePermission = new Permission.FormModulePermission.Builder()
                .viewAll(permission.isPermitted(compId, ProfileConstants.VIEW_ALL_RECORD))
                .modifyAll(permission.isPermitted(compId, ProfileConstants.MODIFY_ALL_RECORD))
                .importPermission(permission.isPermitted(compId, ProfileConstants.IMPORT_RECORDS))
                .exportAndPrint(permission.isPermitted(compId, ProfileConstants.EXPORT_RECORDS))
                .createReport(permission.isPermitted(compId, ProfileConstants.CREATE_NEW_REPORT))
                .readComments(permission.isPermitted(compId, ProfileConstants.READ_COMMENTS))
                .writeComments(permission.isPermitted(compId, ProfileConstants.WRITE_COMMENTS))
                .allFieldsVisible(permission.isPermitted(compId, ProfileConstants.ALL_FIELDS_VISIBILITY))
                .allFieldsReadOnly(permission.isPermitted(compId, ProfileConstants.ALL_FIELDS_READONLY))
                .setFieldPermission(fieldPermissions)
                .build();

        moduleComponent.setFormModulePermissions(formModulePermission);
    }

    private void handleViewComponent(ZCApplication zcApplication, ZCPermission permission,
                                     LinkedHashMap<String, Permission.ModuleComponent> moduleComponents, Long compId) throws Exception {
        // Shared analytics views are left out entirely, adding neither a report entry nor a form
        // module.
        ZCView zcView = zcApplication.getView(compId);
        if ( zcView != null && zcView.isSharedAnalyticsReport()) {
            return;
        }

        Long formId = zcView.getBaseFormId();
        String formLinkName = zcApplication.getForm(formId).getFormLinkName();
        String formName = zcApplication.getForm(formId).getDisplayName();

        // Keyed by the base form's link name, so the view lands in the same entry as the form; if
        // the form itself is never processed, this code sets no access or form permissions on that
        // entry.
        Permission.ModuleComponent moduleComponent = getOrCreateFormModuleComponent(
                moduleComponents, formLinkName, formName, formId);
        Permission.ReportPermissions reportPermissions = buildReportPermissions(
                zcView.getViewLinkName(),
                zcView.getPageComponentEntity().getDisplayName(),
                permission, compId);

        moduleComponent.addReportPermissions(zcView.getViewLinkName(), reportPermissions);
    }

    private void handleReportComponent(ZCApplication zcApplication, ZCPermission permission,
                                       LinkedHashMap<String, Permission.ModuleComponent> moduleComponents, Long compId) throws Exception {
        // Same handling as views, except the base form is reached through the view the report is
        // built on, and the report's own name is used.
        ZCAnalyticsReport zcAnalyticsReport = zcApplication.getReport(compId);
        if (zcAnalyticsReport != null && zcAnalyticsReport.isSharedAnalyticsReport()) {
            return;
        }

        Long formId = zcAnalyticsReport.getBasedOnView().getBaseFormId();
        String formLinkName = zcApplication.getForm(formId).getFormLinkName();
        String formName = zcApplication.getForm(formId).getDisplayName();

        Permission.ModuleComponent moduleComponent = getOrCreateFormModuleComponent(
                moduleComponents, formLinkName, formName, formId);
        Permission.ReportPermissions reportPermissions = buildReportPermissions(
                zcAnalyticsReport.getReportLinkName(),
                zcAnalyticsReport.getReportName(),
                permission, compId);

        moduleComponent.addReportPermissions(zcAnalyticsReport.getReportLinkName(), reportPermissions);
    }

    private void handlePageComponent(LinkedHashMap<String, Permission.ModuleComponent> moduleComponents,
                                     Long compId, String componentLinkName, String componentDisplayName) {
        // computeIfAbsent leaves any existing entry under this link name unchanged, so access true
        // is applied only to a newly created page module; pages get no permission check.
        moduleComponents.computeIfAbsent(componentLinkName,
                linkName -> new Permission.ModuleComponent.Builder()
                        .type(PermissionEnums.MODULE_TYPE.PAGE)
                        .moduleLinkName(linkName)
                        .moduleName(componentDisplayName)
                        .moduleId(compId)
                        .access(true)
                        .build()
        );
    }

    private Permission.ModuleComponent getOrCreateFormModuleComponent(
            LinkedHashMap<String, Permission.ModuleComponent> moduleComponents,
            String formLinkName, String formName, Long formId) {
        // The lambda runs only when the key is absent, so the first caller's name and id are the
        // ones kept.
        return moduleComponents.computeIfAbsent(formLinkName,
                linkName -> new Permission.ModuleComponent.Builder()
                        .type(PermissionEnums.MODULE_TYPE.FORM)
                        .moduleLinkName(linkName)
                        .moduleName(formName)
                        .moduleId(formId)
                        .build()
        );
    }

    /**
     * All three rights are checked against the view's or report's own component id, not the
     * form's.
     */
    private Permission.ReportPermissions buildReportPermissions(String reportLinkName, String reportName,ZCPermission permission, Long compId) {
        return new Permission.ReportPermissions.Builder()
                .reportLinkName(reportLinkName)
                .reportName(reportName)
                .viewAllowed(permission.isPermitted(compId, ProfileConstants.ACCESS_RECORD))
                .editAllowed(permission.isPermitted(compId, ProfileConstants.EDIT_RECORD))
                .deleteAllowed(permission.isPermitted(compId, ProfileConstants.DELETE_RECORD))
                .build();
    }

    @Override
    public LinkedHashMap<String, Permission.FieldPermission> fetchFieldPermissions(ZCApplication zcApplication, Profiles profile, Long formId) throws Exception {
        LinkedHashMap<String, Permission.FieldPermission> fieldPermissions = new LinkedHashMap<>();
        ZCPermission permission = zcApplication.getResource().getProfilePermissions(profile.getProfileId());

        // Both flags are OR-ed into every field below, so when allFieldVisibility is true every
        // field is visible whatever its own setting.
        boolean allFieldVisibility = permission.isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
        boolean allFieldReadOnly = permission.isPermitted(formId, ProfileConstants.ALL_FIELDS_READONLY);

        // Without field-level entries for the form the result is empty, even if the all-fields
        // flags are set; handleFormComponent still records those flags in the form permission.
        if(!permission.isFieldPermissionExist(formId)) {
           return fieldPermissions;
        }

        // Every component of the form is listed, not only those with their own entries; for
        // example, with all-fields read-only false and no read-only entry for a field, its
        // readOnly is false.
        Iterator<Form_Component> profileFields =  zcApplication.getForm(formId).getFormComponentEntities();
        while(profileFields.hasNext()) {
            Form_Component profileField = profileFields.next();
            Permission.FieldPermission fieldPermission = new Permission.FieldPermission.Builder()
                    .fieldName(profileField.getLabelName())
                    .visible(allFieldVisibility ||
                            permission.isFieldPermitted(profileField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY))
                    .readOnly(allFieldReadOnly ||
                            permission.isFieldPermitted(profileField.getFormComponentId(), ProfileConstants.FIELD_READONLY))
                    .build();
            // Keyed by label, so when two fields share a label only the later one remains.
            fieldPermissions.put(profileField.getLabelName(), fieldPermission);
        }
        return fieldPermissions;
    }
}
