/*
 * Builds the permission tree for predefined profiles from the profile's name instead of stored
 * permission entries. fetchModuleComponents walks every page component of the application, turning
 * forms into form modules and pages into page modules. Each form then pulls in its own views and
 * reports through processReportsForForm. Rights come from fixed rules for the exact names "Write",
 * "Add & Read" and "Read", and any other name gets only what those rules grant to every profile.
 * No field permissions are produced.
 */
package com.zoho.creator.authz.aiservice.dao;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.aiservice.bean.Permission;
import com.zoho.creator.authz.aiservice.constants.PermissionEnums;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SystemPermissionEvaluatorImpl implements PermissionsEvaluator {
    private static final PermissionsEvaluator INSTANCE = new SystemPermissionEvaluatorImpl();

    // Method to access the instance
    public static PermissionsEvaluator getInstance() {
        return INSTANCE;
    }


    @Override
    public LinkedHashMap<String, Permission.ModuleComponent> fetchModuleComponents(ZCApplication zcApplication, Profiles profile) throws Exception {
        Preconditions.checkNotNull(zcApplication, "ZCApplication cannot be null");
        Preconditions.checkNotNull(profile, "Profile cannot be null");

        // Names are matched exactly and case-sensitively; a null name throws NullPointerException
        // when it reaches a switch.
        String profileName = profile.getName();
        LinkedHashMap<String, Permission.ModuleComponent> moduleComponents = new LinkedHashMap<>();
        // Every component of the application is visited, so each form and page is considered
        // whether or not the profile has entries for it.
        Iterator<Page_Component> components = zcApplication.getPageComponents();

        while (components.hasNext()) {
            Page_Component component = components.next();
            Long compId = component.getPageComponentId();

            // Views and reports are not handled in this loop; processReportsForForm reaches them
            // through their form.
            if (zcApplication.getAppComponentsDetails().isForm(compId)) {
                handleFormComponent(zcApplication, moduleComponents, component, compId, profileName);
            } else if (zcApplication.getAppComponentsDetails().isPage(compId)) {
                handlePageComponent(moduleComponents, component, compId);
            }
        }
        return moduleComponents;
    }

    private void handleFormComponent(ZCApplication zcApplication,
                                     LinkedHashMap<String, Permission.ModuleComponent> moduleComponents,
                                     Page_Component component, Long compId, String profileName) throws Exception {
        // Keyed by the form's link name, while the display name comes from the page component.
        String formLinkName = zcApplication.getForm(compId).getFormLinkName();
        Permission.ModuleComponent moduleComponent = getOrCreateFormModuleComponent(
                moduleComponents, formLinkName, component.getDisplayName(), compId);

        boolean isIntegrationForm = zcApplication.getAppComponentsDetails().isThirdPartyForm(compId);
        boolean isStatelessForm = zcApplication.getAppComponentsDetails().isStatelessForm(compId);

        Permission.FormModulePermission formModulePermission = buildFormModulePermission(
                profileName, isIntegrationForm, isStatelessForm);

        // Module access is true only for the Write and Add & Read profiles; every other name, Read
        // included, gets false.
        switch (profileName) {
            case "Write":
            case "Add & Read":
                moduleComponent.setAccess(true);
                break;
            default:
                moduleComponent.setAccess(false);
                break;
        }

        moduleComponent.setFormModulePermissions(formModulePermission);
        processReportsForForm(zcApplication, moduleComponent, compId, profileName, isIntegrationForm);
    }

    /**
     * Write grants view-all and modify-all unless the form is stateless and not an integration
     * form, and grants import and export only on non-stateless forms. Read grants view-all only on
     * integration forms, and other names, Add & Read included, get none of these. For example, a
     * stateless integration form under Write gets view-all and modify-all but no import or export.
     */
    private Permission.FormModulePermission buildFormModulePermission(
            String profileName, boolean isIntegrationForm, boolean isStatelessForm) {
        Permission.FormModulePermission formModulePermission = new Permission.FormModulePermission();

        switch (profileName) {
            case "Write":
                formModulePermission.setViewAll(!isStatelessForm || isIntegrationForm);
                formModulePermission.setModifyAll(!isStatelessForm || isIntegrationForm);
                formModulePermission.setImportPermission(!isStatelessForm);
                formModulePermission.setExportAndPrint(!isStatelessForm);
                break;
            case "Read":
                formModulePermission.setViewAll(isIntegrationForm);
                break;
            default:
                // No specific permissions for other profiles
                break;
        }

        // Every profile sees all fields of every form.
        formModulePermission.setAllFieldsVisible(true);
        return formModulePermission;
    }

    private void processReportsForForm(ZCApplication zcApplication,
                                       Permission.ModuleComponent moduleComponent,
                                       Long formCompId, String profileName,
                                       boolean isIntegrationForm) throws Exception {
        // Each view and report of the form becomes a report entry keyed by its component name.
        Collection<Page_Component> reports = zcApplication.getViewsAndReports(formCompId);

        for (Page_Component reportComponent : reports) {
            Long pageCompId = reportComponent.getPageComponentId();

            if (shouldSkipSharedReport(zcApplication, pageCompId)) {
                continue;
            }

            boolean isAnalyticsReport = zcApplication.getAppComponentsDetails().isReport(pageCompId);
            Permission.ReportPermissions reportPermissions = buildReportPermissions(
                    reportComponent, profileName, isIntegrationForm, isAnalyticsReport);

            moduleComponent.addReportPermissions(reportComponent.getComponentName(), reportPermissions);
        }
    }

    /**
     * Only views and reports can be skipped, and one that cannot be loaded is not skipped.
     */
    private boolean shouldSkipSharedReport(ZCApplication zcApplication, Long pageCompId) throws Exception {
        if (zcApplication.getAppComponentsDetails().isView(pageCompId)) {
            ZCView zcView = zcApplication.getView(pageCompId);
            return zcView != null && zcView.isSharedAnalyticsReport();
        } else if (zcApplication.getAppComponentsDetails().isReport(pageCompId)) {
            ZCAnalyticsReport zcAnalyticsReport = zcApplication.getReport(pageCompId);
            return zcAnalyticsReport != null && zcAnalyticsReport.isSharedAnalyticsReport();
        }
        return false;
    }

    private Permission.ReportPermissions buildReportPermissions(
            Page_Component reportComponent, String profileName,
            boolean isIntegrationForm, boolean isAnalyticsReport) {
        // View is granted to every profile, so even a name outside the known ones can view each
        // report.
        Permission.ReportPermissions reportPermissions = new Permission.ReportPermissions.Builder()
                .reportName(reportComponent.getDisplayName())
                .reportLinkName(reportComponent.getComponentName())
                .viewAllowed(true)
                .build();

        // Only Write gets edit and delete: edit on views but not on analytics reports, and delete
        // additionally not on integration forms. For example, a view on an integration form gets
        // edit but not delete.
        if ("Write".equals(profileName)) {
            reportPermissions.setEditAllowed(!isAnalyticsReport);
            reportPermissions.setDeleteAllowed(!isAnalyticsReport && !isIntegrationForm);
        }

        return reportPermissions;
    }

    private void handlePageComponent(LinkedHashMap<String, Permission.ModuleComponent> moduleComponents,
                                     Page_Component component, Long compId) {
        String pageLinkName = component.getComponentName();

        // Forms and pages can share a key; when an entry already exists it is reused, keeping its
        // type, name and id.
        Permission.ModuleComponent moduleComponent = moduleComponents.computeIfAbsent(pageLinkName,
                linkName -> new Permission.ModuleComponent.Builder()
                        .type(PermissionEnums.MODULE_TYPE.PAGE)
                        .moduleLinkName(linkName)
                        .moduleName(component.getDisplayName())
                        .moduleId(compId)
                        .access(true)
                        .build()
        );
        // Access is set even on a reused entry, so a form module sharing this link name ends up
        // with access true whatever the profile.
        moduleComponent.setAccess(true);
    }

    private Permission.ModuleComponent getOrCreateFormModuleComponent(
            LinkedHashMap<String, Permission.ModuleComponent> moduleComponents,
            String formLinkName, String formName, Long formId) {
        // The lambda runs only when no entry holds this key yet, so an existing entry keeps its
        // own name and id.
        return moduleComponents.computeIfAbsent(formLinkName,
                linkName -> new Permission.ModuleComponent.Builder()
                        .type(PermissionEnums.MODULE_TYPE.FORM)
                        .moduleLinkName(linkName)
                        .moduleName(formName)
                        .moduleId(formId)
                        .build()
        );
    }

    @Override
    public LinkedHashMap<String, Permission.FieldPermission> fetchFieldPermissions(ZCApplication zcApplication, Profiles profile, Long formId) throws Exception {
        // Always a new empty map whose inputs are not read; field visibility is expressed only
        // through the all-fields flag.
        return new LinkedHashMap<>();
    }
}
