/*
 * Maps a component type to the patch-operations object that handles it during sandbox packaging.
 * getOperation is a plain factory: each call builds a fresh handler and passes the requested type
 * into its constructor, so one handler class can serve several related types, such as the web,
 * mobile and tablet variants, and still know which variant it was built for. No state is kept
 * between calls, and a type with no case here yields null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Logger;

public class SandboxOperations {

    private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());

    /**
     * Callers must check the result for null, because any enum constant not listed below falls out
     * of the switch and reaches the final return. A null argument never reaches that return, since
     * switching on a null enum reference throws NullPointerException.
     */
    public PatchOperations getOperation(PackageConstants.CreatorComponentType creatorComponentType) {
        switch (creatorComponentType) {
            // The three section-order variants share one handler, and the constructor argument is
            // what tells it whether it is working on web, mobile or tablet data, so the requested
            // type is passed on rather than a fixed one.
            case SECTIONORDERWEB:
            case SECTIONORDERMOBILE:
            case SECTIONORDERTABLET:
                return new SectionOrderOperations(creatorComponentType);
            case SECTION:
            case MOBILESECTION:
            case TABLETSECTION:
                return new SectionOperation(creatorComponentType);
            case APPMENUWEB:
            case APPMENUMOBILE:
            case APPMENUTABLET:
                return new AppMenuOperations(creatorComponentType);
            // Form, report, page and view each group the base component with its mobile and tablet
            // configuration types, so a single handler class covers the base definition and both
            // device layouts.
            case FORM:
            case FORMMOBILECONFIGURATION:
            case FORMTABLETCONFIGURATION:
                return new FormOperations(creatorComponentType);
            case REPORT:
            case REPORTMOBILECONFIGURATION:
            case REPORTTABLETCONFIGURATION:
                return new ReportOperations(creatorComponentType);
            case PAGE:
            case PAGEMOBILECONFIGURATION:
            case PAGETABLETCONFIGURATION:
                return new PageOperations(creatorComponentType);
            case FORMFIELD:
                return new FormFieldOperations(creatorComponentType);
            case FORMBUTTON:
                return new FormButtonOperations(creatorComponentType);
            case FORMWORKFLOW:
                return new FormWorkflowOperations(creatorComponentType);
            case FORMWORKFLOW_ORDER:
                return new FormWorkflowOrderOperations(creatorComponentType);
            case PAYMENT_WORKFLOW:
                return new PaymentWorkflowOperation(creatorComponentType);
            case SCHEDULE_WORKFLOW:
                return new ScheduleWorkflowOperation(creatorComponentType);
            case REPORT_WORKFLOW:
                return new ReportWorkflowOperation(creatorComponentType);
            case APPROVAL_WORKFLOW:
                return new ApprovalWorkflowOperation(creatorComponentType);
            case FUNCTION:
                return new FunctionOperations(creatorComponentType);
            case BLUEPRINT_WORKFLOW:
                return new BluePrintWorkflowOperations(creatorComponentType);
            case BATCH_WORKFLOW:
                return new BatchWorkflowOperations(creatorComponentType);
            case BATCHWORKFLOW_ORDER:
                return new BatchWorkflowOrderOperations(creatorComponentType);
            case FORMFIELDORDER:
                return new FormFieldOrderOperations(creatorComponentType);
            case ICON:
                return new IconOperation(creatorComponentType);
            case THEMEWEB:
            case THEMEMOBILE:
            case THEMETABLET:
                return new ThemeOperations(creatorComponentType);
            case FORMRECORDSUMMARY:
                return new FormRecordSummaryOperations(creatorComponentType);
            // User and portal profiles reach the same handler through separate cases, and the
            // handler learns which kind it was built for only from the type passed in.
            case USER_PROFILE:
                return new ProfileOperations(creatorComponentType);
            case PORTAL_PROFILE:
                return new ProfileOperations(creatorComponentType);
            case ROLE:
                return new InstallationRoleOperation(creatorComponentType);
            case DATASHARINGRULE:
                return new DataSharingRulesOperations(creatorComponentType);
            // Date-time settings and localization selection are both handled by one
            // general-settings class.
            case DATETIMESETTINGS:
            case LOCALIZATIONSELECTION:
                return new GeneralSettingsOperations(creatorComponentType);
            case VIEW:
            case VIEWMOBILECONFIGURATION:
            case VIEWTABLETCONFIGURATION:
                return new ViewOperations(creatorComponentType);
            case FORMBUTTONORDER:
                return new FormButtonOrderOperations(creatorComponentType);
            case LOCALIZATIONADDITION:
                return new LocalizationAdditionOperations(creatorComponentType);
            case CUSTOMERPORTAL:
                return new CustomerPortalOperations(creatorComponentType);
            case CONNECTION:
                return new ConnectionOperations(creatorComponentType);
            case FEATURE:
                return new FeatureOperations(creatorComponentType);
            case LIMIT:
                return new LimitOperations(creatorComponentType);
            case PLAN:
                return new PlanOperations(creatorComponentType);
            case EMAILTEMPLATE:
                return new EmailTemplateOperations(creatorComponentType);
            case API:
                return new APIOperations(creatorComponentType);
            case CUSTOMLAYOUT:
                return new CustomLayoutOperations(creatorComponentType);
            // Branding here and solution name further down both produce a
            // SolutionBrandingOperations, differing only in the type given to its constructor.
            case SOLUTIONBRANDING:
                return new SolutionBrandingOperations(creatorComponentType);
            case PREFERENCES:
                return new PreferenceOperations(creatorComponentType);
            case HANDLER:
                return new HandlerOperations(creatorComponentType);
            case SOLUTIONNAME:
                return new SolutionBrandingOperations(creatorComponentType);
            case PLANORDER:
                return new PlanOrderOperations(creatorComponentType);
            case WIDGET:
                return new WidgetOperations(creatorComponentType);
            case CONTEXTUALMESSAGES:
                return new ContextualMessageOperations(creatorComponentType);
            case ROLE_STATUS:
                return new RoleStatusOperations(creatorComponentType);
            case APPVARIABLES:
                return new AppVariableOperations(creatorComponentType);
            case BLUEPRINT_ORDER:
                return new BluePrintOrderOperations(creatorComponentType);
            case TRANSITION:
                return new TransitionOperations(creatorComponentType);
            case PAGEPANELPRESET:
                return new PresetOperations(creatorComponentType);
            case EXTENSION_CONFIGURATION:
                return new ExtensionConfigurationOperations(creatorComponentType);
            case UIHUB:
                return new UIHubOperations(creatorComponentType);
            case CHATAGENT:
                return new ChatAgentOperations(creatorComponentType);
        }
        // There is no default branch, so this return is the single fallback for unmatched types,
        // and the caller decides whether a missing handler is an error.
        return null;
    }
}
