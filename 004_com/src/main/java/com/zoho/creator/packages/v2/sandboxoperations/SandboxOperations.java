/*
 * Maps each sandbox component type to the operation object that tracks, diffs, renames, deletes
 * and fills dependencies for it. getOperation builds a fresh instance on each call and passes the
 * requested type into its constructor. This lets one class serve several related types, such as
 * the web, mobile and tablet variants of forms, reports, pages and views. Types with no case get
 * null, so callers must check the result before use.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Logger;

public class SandboxOperations {

    /**
     * Uses the SandboxInstallProcessor class name for the logger rather than this class's own
     * name.
     */
    private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());

    /**
     * Holds no state, so one instance can answer any number of getOperation calls.
     */
    public SandboxOperations() {
    }

    /**
     * Returns a new, unshared operation each time. A null type makes the enum switch throw
     * NullPointerException before any case is tried.
     */
    public PatchOperations getOperation(PackageConstants.CreatorComponentType creatorComponentType) {
        switch (creatorComponentType) {
            // The three section-order variants share one class; the type passed in tells the
            // instance which variant it serves.
            case SECTIONORDERWEB:
            case SECTIONORDERMOBILE:
            case SECTIONORDERTABLET: {
                return new SectionOrderOperations(creatorComponentType);
            }
            // Web, mobile and tablet sections all go to SectionOperation, each carrying its own
            // type.
            case SECTION:
            case MOBILESECTION:
            case TABLETSECTION: {
                return new SectionOperation(creatorComponentType);
            }
            // Forms, reports and pages each group their base type with its mobile and tablet
            // configuration types under one operation class.
            case FORM:
            case FORMMOBILECONFIGURATION:
            case FORMTABLETCONFIGURATION: {
                return new FormOperations(creatorComponentType);
            }
            case REPORT:
            case REPORTMOBILECONFIGURATION:
            case REPORTTABLETCONFIGURATION: {
                return new ReportOperations(creatorComponentType);
            }
            case PAGE:
            case PAGEMOBILECONFIGURATION:
            case PAGETABLETCONFIGURATION: {
                return new PageOperations(creatorComponentType);
            }
            // From here on, most types map one to one onto a dedicated operation class.
            case FORMFIELD: {
                return new FormFieldOperations(creatorComponentType);
            }
            case FORMBUTTON: {
                return new FormButtonOperations(creatorComponentType);
            }
            case FORMWORKFLOW: {
                return new FormWorkflowOperations(creatorComponentType);
            }
            case PAYMENT_WORKFLOW: {
                return new PaymentWorkflowOperation(creatorComponentType);
            }
            case SCHEDULE_WORKFLOW: {
                return new ScheduleWorkflowOperation(creatorComponentType);
            }
            case REPORT_WORKFLOW: {
                return new ReportWorkflowOperation(creatorComponentType);
            }
            case APPROVAL_WORKFLOW: {
                return new ApprovalWorkflowOperation(creatorComponentType);
            }
            case FUNCTION: {
                return new FunctionOperations(creatorComponentType);
            }
            case BLUEPRINT_WORKFLOW: {
                return new BluePrintWorkflowOperations(creatorComponentType);
            }
            case FORMFIELDORDER: {
                return new FormFieldOrderOperations(creatorComponentType);
            }
            case ICON: {
                return new IconOperation(creatorComponentType);
            }
            // All three theme targets are handled by ThemeOperations and are told apart by the
            // passed type.
            case THEMEWEB:
            case THEMEMOBILE:
            case THEMETABLET: {
                return new ThemeOperations(creatorComponentType);
            }
            case FORMRECORDSUMMARY: {
                return new FormRecordSummaryOperations(creatorComponentType);
            }
            // User and portal profiles are separate cases but build the same ProfileOperations
            // class, differing only in the type they pass.
            case USER_PROFILE: {
                return new ProfileOperations(creatorComponentType);
            }
            case PORTAL_PROFILE: {
                return new ProfileOperations(creatorComponentType);
            }
            // ROLE uses InstallationRoleOperation, while ROLE_STATUS further down uses
            // RoleStatusOperations; the two are distinct.
            case ROLE: {
                return new InstallationRoleOperation(creatorComponentType);
            }
            case DATASHARINGRULE: {
                return new DataSharingRulesOperations(creatorComponentType);
            }
            case DATETIMESETTINGS: {
                return new GeneralSettingsOperations(creatorComponentType);
            }
            // Views follow the same three-variant grouping as forms, reports and pages.
            case VIEW:
            case VIEWMOBILECONFIGURATION:
            case VIEWTABLETCONFIGURATION: {
                return new ViewOperations(creatorComponentType);
            }
            case FORMBUTTONORDER: {
                return new FormButtonOrderOperations(creatorComponentType);
            }
            case LOCALIZATIONADDITION: {
                return new LocalizationAdditionOperations(creatorComponentType);
            }
            case LOCALIZATIONSELECTION: {
                return new LocalizationSelectionOperations(creatorComponentType);
            }
            case CUSTOMERPORTAL: {
                return new CustomerPortalOperations(creatorComponentType);
            }
            case CONNECTION: {
                return new ConnectionOperations(creatorComponentType);
            }
            case FEATURE: {
                return new FeatureOperations(creatorComponentType);
            }
            case LIMIT: {
                return new LimitOperations(creatorComponentType);
            }
            case PLAN: {
                return new PlanOperations(creatorComponentType);
            }
            case EMAILTEMPLATE: {
                return new EmailTemplateOperations(creatorComponentType);
            }
            case API: {
                return new APIOperations(creatorComponentType);
            }
            case CUSTOMLAYOUT: {
                return new CustomLayoutOperations(creatorComponentType);
            }
            // SOLUTIONBRANDING and SOLUTIONNAME further down both resolve to
            // SolutionBrandingOperations.
            case SOLUTIONBRANDING: {
                return new SolutionBrandingOperations(creatorComponentType);
            }
            case PAYMENTHANDLER: {
                return new PaymentHandlerOperations(creatorComponentType);
            }
            case PREFERENCES: {
                return new PreferenceOperations(creatorComponentType);
            }
            case SIGNUPHANDLER: {
                return new SignUpHandlerOperations(creatorComponentType);
            }
            case SOLUTIONNAME:{
                return new SolutionBrandingOperations(creatorComponentType);
            }
            case PLANORDER: {
                return new PlanOrderOperations(creatorComponentType);
            }
            case WIDGET: {
                return new WidgetOperations(creatorComponentType);
            }
             case CONTEXTUALMESSAGES: {
                return new ContextualMessageOperations(creatorComponentType);
            }
             // Yields the app-level role-status operation, which tracks the application ID itself
             // as its only component.
             case ROLE_STATUS: {
                return new RoleStatusOperations(creatorComponentType);
            }
            case BLUEPRINT_ORDER: {
                return new BluePrintOrderOperations(creatorComponentType);
            }
            case TRANSITION: {
                return new TransitionOperations(creatorComponentType);
            }
            case PAGEPANELPRESET: {
                return new PresetOperations(creatorComponentType);
            }
            // Any enum constant without a case returns null here rather than throwing.
            default:
                return null;

        }
    }
}
