/*
 * Holds the shared constants and type registries for patch-based component handling: string keys
 * and JSON file names, and enums that give each component type a numeric code, display label,
 * storage table, key column, weight flag and Patch factory. Subtype enums for forms, fields,
 * buttons, form and schedule workflows and widgets all implement CompSubTypes. A static
 * initializer asks getSubCompValues for each CreatorComponentType and indexes the answers by int
 * code into PKGCOMP_VS_SUBTYPE, so a new subtype enum is only indexed once getSubCompValues has a
 * case for it. Static helpers map component types to device types, hidden flags, listing keys and
 * a fixed deletion order, and map device codes 1–3 back to section types.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.packages.v2.patchObjects.ApiPatch;
import com.zoho.creator.packages.v2.patchObjects.ApprovalWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.BluePrintOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.ConnectionPatch;
import com.zoho.creator.packages.v2.patchObjects.ContextualMessagePatch;
import com.zoho.creator.packages.v2.patchObjects.CustomLayoutPatch;
import com.zoho.creator.packages.v2.patchObjects.CustomerPortalPatch;
import com.zoho.creator.packages.v2.patchObjects.DataSharingRulePatch;
import com.zoho.creator.packages.v2.patchObjects.EmailTemplatePatch;
import com.zoho.creator.packages.v2.patchObjects.FeaturePatch;
import com.zoho.creator.packages.v2.patchObjects.FormButtonOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormButtonPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.FormWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FunctionPatch;
import com.zoho.creator.packages.v2.patchObjects.GeneralSettingsPatch;
import com.zoho.creator.packages.v2.patchObjects.IconPatch;
import com.zoho.creator.packages.v2.patchObjects.LimitPatch;
import com.zoho.creator.packages.v2.patchObjects.LocalizationAdditionPatch;
import com.zoho.creator.packages.v2.patchObjects.LocalizationSelectionPatch;
import com.zoho.creator.packages.v2.patchObjects.PagePatch;
import com.zoho.creator.packages.v2.patchObjects.PagePresetPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.PaymentHandlerPatch;
import com.zoho.creator.packages.v2.patchObjects.PaymentWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.PlanOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.PortalProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.PreferencesPatch;
import com.zoho.creator.packages.v2.patchObjects.PricingPatch;
import com.zoho.creator.packages.v2.patchObjects.ProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.RecordSummaryPatch;
import com.zoho.creator.packages.v2.patchObjects.ReportPatch;
import com.zoho.creator.packages.v2.patchObjects.ReportWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.RolePatch;
import com.zoho.creator.packages.v2.patchObjects.RoleStatusPatch;
import com.zoho.creator.packages.v2.patchObjects.ScheduleWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.patchObjects.SignupHandlerPatch;
import com.zoho.creator.packages.v2.patchObjects.SolutionBrandingPatch;
import com.zoho.creator.packages.v2.patchObjects.SolutionNamePatch;
import com.zoho.creator.packages.v2.patchObjects.ThemePatch;
import com.zoho.creator.packages.v2.patchObjects.TransitionPatch;
import com.zoho.creator.packages.v2.patchObjects.ViewPatch;
import com.zoho.creator.packages.v2.patchObjects.WidgetPatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PackageConstants {

    /**
     * Declared above the static initializer on purpose: static fields initialize in textual order,
     * so the logger is already set if that block has to log a failure.
     */
    private static final Logger LOGGER = Logger.getLogger(PackageConstants.class.getName());


    /**
     * Every CreatorComponentType gets an entry, and types without subtypes map to an empty map
     * rather than null. For example, PKGCOMP_VS_SUBTYPE.get(FORMBUTTON).get(203002) gives
     * FormButtonType.SUBMIT_TYPE. If loading failed, the whole map is empty and get returns null
     * for every type.
     */
    public static final HashMap<CreatorComponentType, HashMap<Integer, CompSubTypes>> PKGCOMP_VS_SUBTYPE;

    public static final Long BLANKSECTIONID = -1L;

    /**
     * Nothing in this class reads the string constants that follow. They are either JSON property
     * keys, like this one, or file names ending in .json, and their text is the contract with the
     * code that uses them, so changing a value changes that contract.
     */
    public static final String VERSIONNUMBER = "versionNumber";

    public static final String COMPONENTSJSON = "componentsJson";

    /**
     * The names ending in .json, here and in the RENAMEJSON to EMAILTEMPLATE group below, are file
     * names. The other constants are keys inside JSON objects.
     */
    public static final String APPSTATEMAINTENANCEJSON = "AppStateMaintenance.json";

    public static final String APPJSONPATCHES = "AppJsonPatches.json";
    public static final String APPVERSIONCOMPONENTSJSON = "AppVersionComponentsJson.json";

    public static final String DEPENDENTDETAILS = "DependentDetails.json";

    public static final String LISTINGFORMAT = "ListingFormat.json";

    public static final String PATCHDATA = "PatchData.json";

    public static final String PUBLISHNOW = "publishNow";

    public static final String PUBLISHLATER = "publishLater";

    public static final String SCHEDULED = "scheduled";

    public static final String PUBLISHTYPE = "publishType";

    public static final String PACKAGEMETA = "packageMeta";

    public static final String NEWLINKNAME = "newLinkName";
    public static final String COMPONENT_TYPE = "componentType";
    public static final String OLDLINKNAME = "oldLinkName";
    public static final String FORMLINKNAME = "formLinkName";
    public static final String SUBFORMLINKNAME = "subFormLinkName";
    public static final String BLUEPRINTLINKNAME = "blueprintlinkName";

    public static final String DEVICE_TYPE = "deviceType";

    public static final String TARGETAPPID = "targetAppID";
    public static final String TARGETUSERZUID = "zuid";
    public static final String TRANSFERTONAME = "transferToName";
    /**
     * Several of these labels equal a CreatorComponentType display label: Mobile Section, Tablet
     * Section, Form Field, Form Button, Form Record Summary, Section, Role and Function. Passing
     * one to CreatorComponentType.fromValue(String) therefore resolves a type; for example, ROLES
     * gives ROLE. WORKFLOW, PROFILE, APPLICATIONPAGE, PAGECOMPONENT and FORMDETAILS match no
     * label, and fromValue would throw for them.
     */
    public static final String MOBILESECTION = "Mobile Section";
    public static final String TABLETSECTION = "Tablet Section";
    public static final String PAGECOMPONENT = "PageComponent";
    public static final String FORMFIELD = "Form Field";
    public static final String FORMBUTTON = "Form Button";
    public static final String FORMDETAILS = "FormDetails";
    public static final String FORMRECORDSUMMARY = "Form Record Summary";
    public static final String WORKFLOW = "Workflow";
    public static final String PROFILE = "Profile";
    public static final String APPLICATIONPAGE = "Application Page";
    public static final String SECTION = "Section";
    public static final String ROLES = "Role";
    public static final String FUNCTION = "Function";
    /**
     * File names for the patch JSON documents. Unlike the keys above, these are compared as exact
     * file names, so case and underscores matter.
     */
    public static final String RENAMEJSON = "renamepatch.json";
    public static final String SECTIONORDERJSON = "section_order_patch.json";
    public static final String SECTIONJSON = "section.json";

    public static final String ICONJSON = "iconpatch.json";

    public static final String SECTIONCOMPONENTORDERJSON = "section_component_order.json";

    public static final String FORMFIELDORDERJSON = "form_field_order.json";

    public static final String FORMBUTTONORDERJSON = "form_button_order.json";

    public static final String FORMCOMPONENTORDERJSON = "form_component_order.json";

    public static final String GENERALSETTINGSJSON = "general_Settings.json";

    public static final String ROLEUPDATIONJSON = "role_updation.json";

    public static final String DELETEDPATCHJSON = "deleted_patch.json";

    /**
     * FORM, SECTION, FUNCTION, WEB, MOBILE, TABLET and PAGEPANELPRESET share names with enum
     * constants. Outside the enums, an unqualified use in this class means the String, which is
     * why getdeletionOrder qualifies CreatorComponentType.PAGEPANELPRESET. Switch case labels
     * still resolve to the enum constant.
     */
    public static final String FORM = "form";

    public static final String SUBFORM = "subform";

    public static final String EMAILTEMPLATE = "email_template.json";

    /**
     * Holds the same text as DISPLAY_NAME further down, so the two are interchangeable as keys.
     */
    public static final String DISPLAYNAME = "displayName";

    public static final String LINKNAME = "linkName";

    public static final String ISHIDDEN = "isHidden";

    public static final String SECTIONCOMPONENTS = "sectionComponents";

    public static final String COMPONENTNAME = "componentName";

    public static final String SEQUENCENUMBER = "sequenceNumber";

    public static final String FORMCOMPONENTS = "formComponents";

    public static final String DATEFORMAT = "dateFormat";

    public static final String TIMEZONE = "timeZone";

    public static final String ICONSETTINGS = "iconSettings";

    public static final String DATETIMESETTINGS = "dateTimeSettings";

    public static final String SIGNINSETTINGS = "signInSettings";

    public static final String FIELDS = "fields";

    public static final String FIELDSET = "fieldset";

    public static final String WORKFLOWS = "workflows";

    /**
     * FORMWORKFLOWS, SCHEDULES, APPROVALS, PAYMENTWORKFLOWS, REPORTWORKDLOW and BLUEPRINTWF hold
     * exactly the strings that getWfListingType returns as literals. A result of that method can
     * be compared with equals against these constants.
     */
    public static final String FORMWORKFLOWS = "formworkflows";

    public static final String SCHEDULES = "schedules";

    public static final String APPROVALS = "approvals";

    public static final String PAYMENTWORKFLOWS = "paymentworkflows";

    public static final String REPORTWORKDLOW = "reportworkflows";

    public static final String BLUEPRINTWF = "blueprintworkflows";

    public static final String REPORTS = "reports";

    public static final String ORDER = "order";

    public static final String FORMBUTTONORDER = "formbuttonorder";

    public static final String BUTTON = "formbutton";

    public static final String PROFILES = "profiles";
    public static final String PORTALPROFILES = "portal_profiles";

    public static final String DATASHARING = "data_sharing";

    public static final String FORMS = "forms";

    public static final String WEB = "web";

    public static final String SECTIONS = "sections";

    public static final String THEME = "theme";

    public static final String MOBILE = "mobile";
    public static final String TABLET = "tablet";
    public static final String PAGES = "pages";
    public static final String LOCALIZATION = "localization";

    public static final String ICONS = "icons";

    public static final String CUSTOMSCHEDULES = "customschedules";

    public static final String SETTINGS = "settings";

    public static final String CONNECTIONS = "connections";

    public static final String TEMPLATES = "templates";

    public static final String FUNCTIONS = "functions";

    public static final String WIDGETS = "widgets";

    public static final String CONTEXTUALMESSAGES = "contextual_messages";

    /**
     * ROLE below holds "roles" and ROLESTATUS holds "status", the two strings getRolesTypes
     * returns. ROLES, declared earlier, is the different label "Role".
     */
    public static final String ROLESANDSTATUS = "rolesandstatus";
    public static final String ROLE = "roles";

    /**
     * The same text as STATUS, so a map keyed by one is read equally by the other.
     */
    public static final String ROLESTATUS = "status";

    public static final String PAGEPANELPRESET = "pagepanelpreset";

    public static final String THEMENAME = "themename";

    public static final String ISSELECTED = "isSelected";

    public static final String CONFIG = "config";

    public static final String DEPLOYABLEAPP = "deployablesapp";

    public static final String SELECTEDPATCHLIST = "selectedpatchlist";

    public static final String DEPLOYABLEPACKAGE = "deployablespackage";

    public static final String PATCHLIST = "patchlist";
    public static final String SELECTEDPACKAGELIST = "selecttedpackagelist";

    public static final String NODUPLICATE_ERRORTYPE = "noduplicaterrortype";

    public static final String DEPENDENTSTAGECREATIONAPPNAMES = "dependentStageCreationAppNames";

    public static final String APPLIMITEXCEEDED = "applimitexceeded";

    public static final String NODUPLICATEERRORPATCH = "noduplicateerrorpatch";

    public static final String COUNT = "count";

    public static final String PREVIOUSVERSION = "previous_version";

    public static final String SELECTEDPATCHLISTCODE = "selectedpatchlistcode";

    public static final String ERRORPATCHES = "errorPatches";

    public static final String ISSTAGEAPPNOTCREATED = "isStageAppNotCreated";

    public static final String GROUPEDPATCH = "groupedpatch";

    public static final String DEVELOPER = "developer";

    /**
     * A second constant with the text "displayName", the same as DISPLAYNAME.
     */
    public static final String DISPLAY_NAME = "displayName";

    public static final String BREADCRUMB = "breadcrumb";

    public static final String MODIFIEDTIME = "modifiedTime";

    public static final String STATUS = "status";

    public static final String DEPENDENTS = "dependents";

    public static final String USERTHREAD = "userThread";

    public static final String SCHEDULE = "schedule";

    /**
     * Keys for dependency bookkeeping maps. They are held as strings so they can name entries in a
     * JSON or map payload.
     */
    public static final String LATESTDEPENDENCYMAP = "latestDependentCompIdsMap";
    public static final String DEPENDENT_VS_COMPTYPE = "dependentCompIdVsCompTypeMap";
    public static final String OLDDEPENDENTIDMAP = "oldDependentIdsMap";
    public static final String PARENTFORMFIELDID = "parentFormFieldId";

    /**
     * Integer codes of FORM (201), VIEW (301), REPORT (401) and PAGE (501), the four types whose
     * tableName is Page_Component. Because the list holds Integers, contains needs an int code
     * such as type.getIntValue(). Passing the enum itself would always return false.
     */
    public static List<Integer> pageComps = new ArrayList<Integer>(Arrays.asList(CreatorComponentType.FORM.getIntValue(),
            CreatorComponentType.VIEW.getIntValue(),CreatorComponentType.REPORT.getIntValue(),CreatorComponentType.PAGE.getIntValue()));

    /**
     * Codes 101, 102 and 103 for the web, mobile and tablet section types. Like pageComps, this
     * list is tested with int codes, not enum values.
     */
    public static List<Integer> allSections = new ArrayList<Integer>(Arrays.asList(CreatorComponentType.SECTION.getIntValue(),
            CreatorComponentType.MOBILESECTION.getIntValue(), CreatorComponentType.TABLETSECTION.getIntValue()));

    /**
     * Nine component codes: the three section orders, form field order, form button order,
     * blueprint order, widget, report and function. Membership is by int code, so a check must
     * pass getIntValue().
     */
    public static List<Integer> stateMaintenanceNeededPatches = new ArrayList<Integer>(Arrays.asList(
            CreatorComponentType.SECTIONORDERWEB.getIntValue(), CreatorComponentType.SECTIONORDERMOBILE.getIntValue(),
            CreatorComponentType.SECTIONORDERTABLET.getIntValue(),
            CreatorComponentType.FORMFIELDORDER.getIntValue(), CreatorComponentType.FORMBUTTONORDER.getIntValue(),
            CreatorComponentType.BLUEPRINT_ORDER.getIntValue(), CreatorComponentType.WIDGET.getIntValue(),
            CreatorComponentType.REPORT.getIntValue(), CreatorComponentType.FUNCTION.getIntValue()));

    static {
        // Built in a local variable and published only in the finally block, so the final field is
        // assigned exactly once whether the loop finishes or throws.
        HashMap<CreatorComponentType, HashMap<Integer, CompSubTypes>> tPkgCompVsSubType = new HashMap<CreatorComponentType, HashMap<Integer, CompSubTypes>>();
        try {
            // Visits every constant, including those without subtypes, so the finished map has a
            // key for each CreatorComponentType.
            for (CreatorComponentType pkgComp : CreatorComponentType.values()) {
                // Each constant is visited once, so getOrDefault always takes the fresh default
                // here, and the put registers that empty map before any subtypes are added.
                HashMap<Integer, CompSubTypes> subCompMap = tPkgCompVsSubType.getOrDefault(pkgComp, new HashMap<Integer, CompSubTypes>());
                tPkgCompVsSubType.put(pkgComp, subCompMap);
                // Returns null for every type except FORM, FORMFIELD, FORMBUTTON, FORMWORKFLOW,
                // WIDGET and SCHEDULE_WORKFLOW. The null and length check below leaves those types
                // with an empty map.
                CompSubTypes[] compSubTypeEnumVals = getSubCompValues(pkgComp);
                if (compSubTypeEnumVals != null && compSubTypeEnumVals.length > 0) {
                    for(CompSubTypes eachSubComp : compSubTypeEnumVals) {
                        // Keyed by the subtype's own int code, not by its ordinal. For example,
                        // FormFieldTypes.EMAIL_FIELD is stored under 202002.
                        subCompMap.put(eachSubComp.getIntValue(), eachSubComp);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building is logged at SEVERE and does not propagate, so class
            // initialization still succeeds.
            LOGGER.log(Level.SEVERE,"Error while loading component and subcomponent type",e);
            // Discards a half-built map so callers see either the complete index or an empty one,
            // never a partial one.
            tPkgCompVsSubType = new HashMap<CreatorComponentType, HashMap<Integer, CompSubTypes>>();
        } finally {
            // A finally block is used so that the static final field is definitely assigned on
            // both the normal and the exception path, which the compiler requires.
            PKGCOMP_VS_SUBTYPE =  tPkgCompVsSubType;
        }
    }

    public enum Dependency {
        REFLECTIVE, UNREFLECTIVE, DELETION;
    }

    public enum ViewerType {
        HIERARCHIAL, PLOT, SOLUTION;
    }

    public enum TrackerMode {

        ADLM, CUSTOM, EXTENSION;

    }

    public enum FeatureSetType {
        APPFEATURESET, SERVICEFEATURESET, CUSTOMFEATURESET, EXTENSIONFEATURESET

    }

    /**
     * Each constant carries a unique int code grouped by hundreds: 1–15 app-level settings,
     * 101–103 sections, 201–209 forms and their parts, 301–303 views, 401–403 reports, 501–504
     * pages, 601–608 workflows and functions, 701–706 users and portals, and 1001–1012
     * service-level settings. Codes 4 and 6 are not used.
     */
    public enum CreatorComponentType {
        /**
         * The three theme constants share ThemePatch::getInstance. The factory receives the
         * constant itself as its first argument, so it can tell web, mobile and tablet apart.
         */
        THEMEWEB(1, "Theme Web", "App_Property_Tracking", "APPLICATION_ID", false, ThemePatch::getInstance),
        THEMEMOBILE(2, "Theme Mobile", "App_Property_Tracking", "APPLICATION_ID", false, ThemePatch::getInstance),
        THEMETABLET(3, "Theme Tablet", "App_Property_Tracking", "APPLICATION_ID", false, ThemePatch::getInstance),
        DATETIMESETTINGS(5, "Datetime Settings", "App_Property_Tracking", "APPLICATION_ID", false,
                GeneralSettingsPatch::getInstance),
        SECTIONORDERWEB(7, "Section Order Web", "App_Property_Tracking", "APPLICATION_ID", false,
                SectionOrderPatch::getInstance),
        SECTIONORDERMOBILE(8, "Section Order Mobile", "App_Property_Tracking", "APPLICATION_ID", false,
                SectionOrderPatch::getInstance),
        SECTIONORDERTABLET(9, "Section Order Tablet", "App_Property_Tracking", "APPLICATION_ID", false,
                SectionOrderPatch::getInstance),
        LOCALIZATIONSELECTION(10, "Language Selection", "App_Property_Tracking", "APPLICATION_ID", false,
                LocalizationSelectionPatch::getInstance),
        /**
         * The first constant in declaration order whose heavy flag is true. The app-level
         * constants above it are all false.
         */
        LOCALIZATIONADDITION(11, "Language Addition", "Application_Languages", "LANGUAGE_ID", true,
                LocalizationAdditionPatch::getInstance),
        CONNECTION(12, "Connection", "Connection_Details", "CONNECTION_ID", false, ConnectionPatch::getInstance),
        WIDGET(13, "Widget", "Application_Widget", "WIDGET_ID", false, WidgetPatch::getInstance),
        ICON(14, "Icon", "App_Property_Tracking", "APPLICATION_ID", false, IconPatch::getInstance),
        CONTEXTUALMESSAGES(15, "Contextual Messages", "Custom_Messages", "MESSAGE_ID", true,
                ContextualMessagePatch::getInstance),
        /**
         * The three section types share one table and key column and differ only by code.
         * getDeviceType maps them to WEB, MOBILE and TABLET.
         */
        SECTION(101, "Section", "Application_Section", "SECTION_ID", false, SectionPatch::getInstance),
        MOBILESECTION(102, "Mobile Section", "Application_Section", "SECTION_ID", false, SectionPatch::getInstance),
        TABLETSECTION(103, "Tablet Section", "Application_Section", "SECTION_ID", false, SectionPatch::getInstance),
        /**
         * FORM and its mobile and tablet configurations all build through FormPatch::getInstance.
         * The configurations use a separate device-config table.
         */
        FORM(201, "Form", "Page_Component", "PAGE_COMPONENT_ID", false, FormPatch::getInstance),
        FORMFIELD(202, "Form Field", "Form_Component", "FORM_COMPONENT_ID", false, FormFieldPatch::getInstance),
        FORMBUTTON(203, "Form Button", "Form_Button", "BUTTON_ID", false, FormButtonPatch::getInstance),
        FORMMOBILECONFIGURATION(204, "Form Mobile Configuration", "Form_Device_Config", "FORM_DEVICE_CONFIG_ID", false,
                FormPatch::getInstance),
        FORMTABLETCONFIGURATION(205, "Form Tablet Configuration", "Form_Device_Config", "FORM_DEVICE_CONFIG_ID", false,
                FormPatch::getInstance),
        FORMRECORDSUMMARY(206, "Form Record Summary", "Template_Config", "TEMPLATE_ID", false,
                RecordSummaryPatch::getInstance),
        /**
         * Field order, button order and blueprint order share the table
         * Form_Component_Order_Tracking keyed by FORM_ID, but only field order is marked heavy.
         */
        FORMFIELDORDER(207, "Form Field Order", "Form_Component_Order_Tracking", "FORM_ID", true,
                FormFieldOrderPatch::getInstance),
        FORMBUTTONORDER(208, "Form Button Order", "Form_Component_Order_Tracking", "FORM_ID", false,
                FormButtonOrderPatch::getInstance),
        BLUEPRINT_ORDER(209, "BluePrint Order", "Form_Component_Order_Tracking", "FORM_ID", false,
                BluePrintOrderPatch::getInstance),
        /**
         * VIEW and both of its device configurations are marked heavy. REPORT below is heavy too,
         * but its device configurations are not.
         */
        VIEW(301, "View", "Page_Component", "PAGE_COMPONENT_ID", true, ViewPatch::getInstance),
        VIEWMOBILECONFIGURATION(302, "View Mobile Configuration", "View_Device_Config", "VIEW_DEVICE_CONFIG_ID", true,
                ViewPatch::getInstance),
        VIEWTABLETCONFIGURATION(303, "View Tablet Configuration", "View_Device_Config", "VIEW_DEVICE_CONFIG_ID", true,
                ViewPatch::getInstance),
        REPORT(401, "Report", "Page_Component", "PAGE_COMPONENT_ID", true, ReportPatch::getInstance),
        REPORTMOBILECONFIGURATION(402, "Report Mobile Configuration", "ZC_Report_Device_Config",
                "ZC_REPORT_DEVICE_CONFIG_ID", false, ReportPatch::getInstance),
        REPORTTABLETCONFIGURATION(403, "Report Tablet Configuration", "ZC_Report_Device_Config",
                "ZC_REPORT_DEVICE_CONFIG_ID", false, ReportPatch::getInstance),
        PAGE(501, "Page", "Page_Component", "PAGE_COMPONENT_ID", true, PagePatch::getInstance),
        PAGEMOBILECONFIGURATION(502, "Page Mobile Configuration", "Page_Device_Config", "DEVICE_CONFIG_ID", false,
                PagePatch::getInstance),
        PAGETABLETCONFIGURATION(503, "Page Tablet Configuration", "Page_Device_Config", "DEVICE_CONFIG_ID", false,
                PagePatch::getInstance),
        PAGEPANELPRESET(504, "Page Panel Preset Configuration", "Page_Preset", "PRESET_ID", false,
                PagePresetPatch::getInstance),
        /**
         * The workflow types from 601 to 607 are heavy and map to App_Workflows or their own
         * tables. TRANSITION at 608 is not heavy.
         */
        FORMWORKFLOW(601, "Form Workflow", "App_Workflows", "WORKFLOW_ID", true, FormWorkflowPatch::getInstance),
        SCHEDULE_WORKFLOW(602, "Schedule Workflow", "App_Workflows", "WORKFLOW_ID", true,
                ScheduleWorkflowPatch::getInstance),
        APPROVAL_WORKFLOW(603, "Approval Workflow", "Approval", "APPROVAL_ID", true, ApprovalWorkflowPatch::getInstance),
        PAYMENT_WORKFLOW(604, "Payment Workflow", "App_Workflows", "WORKFLOW_ID", true,
                PaymentWorkflowPatch::getInstance),
        REPORT_WORKFLOW(605, "Report Workflow", "App_Workflows", "WORKFLOW_ID", true, ReportWorkflowPatch::getInstance),
        FUNCTION(606, "Function", "Custom_Workflow", "FUNCTION_ID", true, FunctionPatch::getInstance),
        BLUEPRINT_WORKFLOW(607, "BluePrint Workflow", "Blueprint", "BLUEPRINT_ID", true,
                BluePrintWorkflowPatch::getInstance),
        TRANSITION(608, "Transition", "Transition", "TRANSITION_ID", false, TransitionPatch::getInstance),
        /**
         * USER_PROFILE and PORTAL_PROFILE share the Profiles table and PROFILE_ID column but use
         * different Patch factories. isUserComps groups them with ROLE.
         */
        USER_PROFILE(701, "User Profile", "Profiles", "PROFILE_ID", false, ProfilePatch::getInstance),
        ROLE(702, "Role", "Roles", "ROLE_ID", false, RolePatch::getInstance),
        DATASHARINGRULE(703, "Data Sharing Rule", "Sharing_Rules", "SHARING_RULE_ID", false,
                DataSharingRulePatch::getInstance),
        CUSTOMERPORTAL(704,"Cutomer Portal","Customer_Portals","PORTAL_ID",false,CustomerPortalPatch::getInstance),
        PORTAL_PROFILE(705,"Portal Profile","Profiles", "PROFILE_ID",false,PortalProfilePatch::getInstance),
        ROLE_STATUS(706, "Role Hierarchy", "App_Property_Tracking", "APPLICATION_ID", false,
                RoleStatusPatch::getInstance),
        /**
         * Codes from 1001 upward form the service-level group. Several of them, such as
         * SIGNUPHANDLER and PAYMENTHANDLER, share a table and column and differ only by code and
         * factory.
         */
        FEATURE(1001, "Feature", "Service_Feature", "SERVICE_FEATURE_ID", false, FeaturePatch::getInstance),
        LIMIT(1002, "Limit", "Service_Limit", "SERVICE_LIMIT_ID", false, LimitPatch::getInstance),
        PLAN(1003, "Pricing", "Service_Plan", "SERVICE_PLAN_ID", false, PricingPatch::getInstance),
        EMAILTEMPLATE(1004, "Email Template", "Service_Template", "SERVICE_TEMPLATE_ID", false,
                EmailTemplatePatch::getInstance),
        SOLUTIONBRANDING(1005, "Solution Branding", "Service_Branding", "SERVICE_ID", false,
                SolutionBrandingPatch::getInstance),
        SIGNUPHANDLER(1006, "Signup Handler", "Service_Handler_Functions", "APPLICATION_ID", false,
                SignupHandlerPatch::getInstance),
        PAYMENTHANDLER(1007, "Payment Handler", "Service_Handler_Functions", "APPLICATION_ID", false,
                PaymentHandlerPatch::getInstance),
        PREFERENCES(1008, "Preferences", "Service_Setting", "SERVICE_ID", false, PreferencesPatch::getInstance),
        CUSTOMLAYOUT(1009, "Custom Layout", "Service_Live", "SERVICE_LIVE_ID", false, CustomLayoutPatch::getInstance),
        API(1010, "Api", "Service_Api", "SERVICE_API_ID", false, ApiPatch::getInstance),
        SOLUTIONNAME(1011, "Solution Name", "App_Property_Tracking", "APPLICATION_ID", false,
                SolutionNamePatch::getInstance),
        PLANORDER(1012, "Plan Order", "App_Property_Tracking", "APPLICATION_ID", false, PlanOrderPatch::getInstance);

        /**
         * Unique across constants. This is what fromValue(int), pageComps and the code lists
         * compare against.
         */
        private final int intValue;
        /**
         * Display label, matched case-insensitively by fromValue(String).
         */
        private final String stringValue;

        private final String tableName;
        private final String columnName;
        private final boolean isHeavy;

        /**
         * A factory rather than a stored Patch: each apply call goes to the referenced getInstance
         * with this constant and a Long.
         */
        private final BiFunction<CreatorComponentType, Long, Patch> consumer;

        CreatorComponentType(int intValue, String stringValue, String tableName, String columnName, boolean isHeavy,
                BiFunction<CreatorComponentType, Long, Patch> consumer) {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.tableName = tableName;
            this.columnName = columnName;
            this.isHeavy = isHeavy;
            this.consumer = consumer;

        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        public String getTableName() {
            return tableName;
        }

        public String getColumnName() {
            return columnName;
        }

        /**
         * True for 15 constants: LOCALIZATIONADDITION, CONTEXTUALMESSAGES, FORMFIELDORDER, VIEW
         * and its two device configurations, REPORT, PAGE, FORMWORKFLOW, SCHEDULE_WORKFLOW,
         * APPROVAL_WORKFLOW, PAYMENT_WORKFLOW, REPORT_WORKFLOW, FUNCTION and BLUEPRINT_WORKFLOW.
         */
        public boolean isHeavy() {
            return isHeavy;
        }

        /**
         * Returns the BiFunction passed to the constructor. For example,
         * THEMEMOBILE.getBiConsumer().apply(THEMEMOBILE, id) calls
         * ThemePatch.getInstance(THEMEMOBILE, id).
         */
        public BiFunction<CreatorComponentType, Long, Patch> getBiConsumer() {
            return consumer;
        }

        /**
         * Linear scan over values(); because codes are unique, the first match is the only one.
         * For example, 702 gives ROLE, and 4 matches nothing and throws IllegalArgumentException.
         */
        public static CreatorComponentType fromValue(int value) {
            for (CreatorComponentType creatorComponentType : CreatorComponentType.values()) {
                if (creatorComponentType.intValue == value) {
                    return creatorComponentType;
                }
            }
            throw new IllegalArgumentException("Invalid PackageComponentType: " + value);
        }

        /**
         * Matches the display label, not the constant name, ignoring case. For example, "data
         * sharing rule" gives DATASHARINGRULE. A null value never matches, because
         * equalsIgnoreCase(null) is false, so it ends in IllegalArgumentException.
         */
        public static CreatorComponentType fromValue(String value) {
            for (CreatorComponentType creatorComponentType : CreatorComponentType.values()) {
                if (creatorComponentType.stringValue.equalsIgnoreCase(value)) {
                    return creatorComponentType;
                }
            }
            throw new IllegalArgumentException("Invalid PackageCompo\tnentType: " + value);
        }

        /**
         * Returns true only for LOCALIZATIONSELECTION, the three section orders, the three themes,
         * ICON and DATETIMESETTINGS. Membership comes from this list, not from columnName.
         * SOLUTIONNAME, PLANORDER and ROLE_STATUS also use APPLICATION_ID but return false.
         */
        public static boolean isAppIDBasedComponent(CreatorComponentType type) {
            List<CreatorComponentType> components = new ArrayList<>();
            components.add(LOCALIZATIONSELECTION);
            components.add(LOCALIZATIONSELECTION);
            components.add(SECTIONORDERWEB);
            components.add(SECTIONORDERMOBILE);
            components.add(SECTIONORDERTABLET);
            components.add(THEMEWEB);
            components.add(THEMETABLET);
            components.add(THEMEMOBILE);
            components.add(ICON);
            components.add(DATETIMESETTINGS);
            if (components.contains(type)) {
                return true;
            }
            return false;
        }
        
        /**
         * True for ROLE, PORTAL_PROFILE and USER_PROFILE. A null type throws NullPointerException
         * when the switch evaluates it.
         */
        public static boolean isUserComps(CreatorComponentType type) {
        	boolean isUserComps = false;
        	switch(type) {
        		case ROLE :
        		case PORTAL_PROFILE:
        		case  USER_PROFILE:
        			isUserComps = true ;
        			break;
				default:
					break;
            }
        	return isUserComps;
		}
        
        /**
         * Exact, case-sensitive match on the enum constant name. "FORMFIELD" resolves, but the
         * label "Form Field" throws here and must go through fromValue(String) instead.
         */
        public static CreatorComponentType getFromEnumName(String name) {
            for (CreatorComponentType creatorComponentType : CreatorComponentType.values()) {
                if (creatorComponentType.name().equals(name)) {
                    return creatorComponentType;
                }
            }
            throw new IllegalArgumentException("Invalid PackageComponentType: " + name);
        }
    }

    /**
     * Subtype codes start with the parent FORMWORKFLOW code 601. All three constants carry the
     * label "Form Event Workflow", so only the int code or name() tells them apart.
     */
    public static enum FormWorkflowType implements CompSubTypes {
        FORM_EVENT_WORKFLOW(601001, "Form Event Workflow"),
        FORM_PREACTION(601002, "Form Event Workflow"),
        STATELESS_BUTTON_WORKFLOW(601003, "Form Event Workflow"),;

        private final int intValue;
        private final String stringValue;

        private FormWorkflowType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int getIntValue() {
            return intValue;
        }

        @Override
        public String getStringValue() {
            return stringValue;
        }

        /**
         * Looks up by int code only. An unknown code, such as 601004, throws
         * IllegalArgumentException.
         */
        public static FormWorkflowType fromValue(int value) {
            for (FormWorkflowType formWfType : FormWorkflowType.values()) {
                if (formWfType.intValue == value) {
                    return formWfType;
                }
            }
            throw new IllegalArgumentException("Invalid Form WF Type: " + value);
        }

        @Override
        public CompSubTypes getEnumFromValue(int comSubType) {
            return FormWorkflowType.fromValue(comSubType);
        }
    }

    /**
     * Codes 602001 and 602002 sit under SCHEDULE_WORKFLOW (602). getSubCompType picks
     * FORM_DATE_WORKFLOW as the default.
     */
    public static enum ScheduleWorkflowType implements CompSubTypes {
        FORM_DATE_WORKFLOW(602001, "Form Date Workflow"),
        CUSTOM_DATE_WORKFLOW(602002, "Custom Date Workflow"),;

        private final int intValue;
        private final String stringValue;

        private ScheduleWorkflowType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int getIntValue() {
            return intValue;
        }

        @Override
        public String getStringValue() {
            return stringValue;
        }

        /**
         * The same linear scan as the other subtype lookups; anything other than the two codes
         * throws.
         */
        public static ScheduleWorkflowType fromValue(int value) {
            for (ScheduleWorkflowType scheduleWfType : ScheduleWorkflowType.values()) {
                if (scheduleWfType.intValue == value) {
                    return scheduleWfType;
                }
            }
            throw new IllegalArgumentException("Invalid Schedule WF Type: " + value);
        }

        @Override
        public CompSubTypes getEnumFromValue(int comSubType) {
            return ScheduleWorkflowType.fromValue(comSubType);
        }
    }

    /**
     * Codes 203001–203004 sit under FORMBUTTON (203). For example,
     * BUTTON_TYPE.getEnumFromValue(203002) returns SUBMIT_TYPE.
     */
    public static enum FormButtonType implements CompSubTypes {
        BUTTON_TYPE(203001, "Button"),
        SUBMIT_TYPE(203002, "Submit"),
        RESET_TYPE(203003, "Reset"),
        CANCEL_TYPE(203004, "Cancel"),;

        private final int intValue;
        private final String stringValue;

        private FormButtonType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int getIntValue() {
            return intValue;
        }

        @Override
        public String getStringValue() {
            return stringValue;
        }

        /**
         * Throws IllegalArgumentException for a code outside 203001–203004.
         */
        public static FormButtonType fromValue(int value) {
            for (FormButtonType formButtonType : FormButtonType.values()) {
                if (formButtonType.intValue == value) {
                    return formButtonType;
                }
            }
            throw new IllegalArgumentException("Invalid FormButtonType: " + value);
        }

        @Override
        public CompSubTypes getEnumFromValue(int comSubType) {
            return FormButtonType.fromValue(comSubType);
        }
    }

    /**
     * The int code, 202001–202046, identifies the constant and is the lookup key. The third
     * constructor value, actualFieldValue, is not unique: DROPDOWN_FIELD and RADIO_FIELD both
     * carry 29. It therefore cannot be mapped back to a single constant, and no lookup by it is
     * provided.
     */
    public static enum FormFieldTypes implements CompSubTypes {
        NAME_FIELD(202001, "Name Field", 33),
        EMAIL_FIELD(202002, "Email Field", 4),
        ADDRESS_FIELD(202003, "Address Field", 34),
        PHONENUMBER_FIELD(202004, "PhoneNumber Field", 8),
        SINGLELINE_FIELD(202005, "SingleLine Field", 1),
        MULTILINE_FIELD(202006, "Multiline Field", 3),
        NUMBER_FIELD(202007, "Number Field", 5),
        DATE_FIELD(202008, "Date Field", 10),
        TIME_FIELD(202009, "Time Field", 111),
        DROPDOWN_FIELD(202010, "DropDown Field", 29),
        RADIO_FIELD(202011, "Radio Field", 29),
        MULTISELECT_FIELD(202012, "MultiSelect Field", 13),
        CHECKBOX_FIELD(202013, "CheckBox Field", 9),
        DECISION_FIELD(202014, "Decision Field", 9),
        RICHTEXT_FIELD(202015, "RichText Field", 24),
        URL_FIELD(202016, "URL Field", 21),
        IMAGE_FIELD(202017, "Image Field", 20),
        PERCENT_FIELD(202018, "Percent Field", 7),
        CURRENCY_FIELD(202019, "Currency Field", 6),
        DECIMAL_FIELD(202020, "Decimal Field", 19),
        DATETIME_FIELD(202021, "DateTime Field", 22),
        SUBFORM_FIELD(202022, "Subform Field", 23),
        LOOKUP_FIELD(202023, "Lookup Field", 32),
        SIGNATURE_FIELD(202024, "Signature Field", 36),
        FILEUPLOAD_FIELD(202025, "Fileupload Field", 18),
        AUDIO_FIELD(202026, "Audio Field", 137),
        VIDEO_FIELD(202027, "Video Field", 138),
        AUTONUMBER_FIELD(202028, "AutoNumber Field", 31),
        FORMULA_FIELD(202029, "Formula Field", 15),
        SYSTEM_FIELD(202030, "System Field", 0),
        SECTION_FIELD(202031, "Section Field", 35),
        PLAINTEXT_FIELD(202032, "PlainText Field", 14),
        USERS_FIELD(202033, "Users Field", 30),
        INTEGRATION_FIELD(202034, "Integration Field", 37),
        OCR_FIELD(202035, "OCR Field", 5),
        OBJECTDETECTION_FIELD(202036, "ObjectDetection Field", 4),
        KEYWORDEXTRACTOR_FIELD(202037, "KeywordExtractor Field", 3),
        SETIMENTANALYZER_FIELD(202038, "Sentiment Field", 2),
        PREDICTION_FIELD(202039, "Prediction Field", 1),
        IPADDRESS(202040, "IP Address", -5),
        LOCATIONCAPTURE(202041, "Location Capture", -9),
        STAGE_FIELD(202042, "Stage Field", 39),
        AR_FIELD(202043, "AR Field", 39),
        CUSTOM_MODEL_OCR_FIELD(202046, "Custom model OCR Field", 5),
        CUSTOM_MODEL_OBJECTDETECTION_FIELD(202045, "Custom model ObjectDetection Field", 4),
        BLUEPRINT_JOB_LOOKUP(202044, "Blueprint Job Lookup Field", 12),;

        private int intValue;
        private final String stringValue;
        private final int actualFieldValue;
        /**
         * Filled in the static block below from the constants' int codes. ZIA_FIELDS_INTEGERS and
         * READY_TO_USE_MODEL_FIELDS_INTEGERS hold the same four codes, 202035 through 202038.
         */
        private static final Integer[] ZIA_FIELDS_INTEGERS;
        private static final Integer[] CUSTOM_MODEL_FIELDS_INTEGERS;
        private static final Integer[] READY_TO_USE_MODEL_FIELDS_INTEGERS;

        static {
            // Enum constants are created before the enum's other static fields are initialized, so
            // the constants can be read here. An enum constructor could not read these static
            // arrays.
            ZIA_FIELDS_INTEGERS = new Integer[] { OCR_FIELD.getIntValue(), OBJECTDETECTION_FIELD.getIntValue(),
                    KEYWORDEXTRACTOR_FIELD.getIntValue(), SETIMENTANALYZER_FIELD.getIntValue() };
            // Holds 202046, 202045 and 202039, so PREDICTION_FIELD counts as a custom-model field
            // while the four OCR-to-sentiment codes do not.
            CUSTOM_MODEL_FIELDS_INTEGERS = new Integer[] { CUSTOM_MODEL_OCR_FIELD.getIntValue(),
                    CUSTOM_MODEL_OBJECTDETECTION_FIELD.getIntValue(), PREDICTION_FIELD.getIntValue() };
            READY_TO_USE_MODEL_FIELDS_INTEGERS = new Integer[] { OCR_FIELD.getIntValue(),
                    OBJECTDETECTION_FIELD.getIntValue(), KEYWORDEXTRACTOR_FIELD.getIntValue(),
                    SETIMENTANALYZER_FIELD.getIntValue() };

        }

        private FormFieldTypes(int intValue, String stringValue, int actualFieldValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.actualFieldValue = actualFieldValue;
        }

        @Override
        public int getIntValue() {
            return intValue;
        }

        @Override
        public String getStringValue() {
            return stringValue;
        }

        /**
         * Returns the third constructor argument; the int code comes from getIntValue instead.
         */
        public int getactualFieldValueValue() {
            return actualFieldValue;
        }

        /**
         * Looks up by int code. For example, 202005 gives SINGLELINE_FIELD, and a value in the
         * actualFieldValue range, such as 5, throws.
         */
        public static FormFieldTypes fromValue(int value) {
            for (FormFieldTypes FormFieldType : FormFieldTypes.values()) {
                if (FormFieldType.intValue == value) {
                    return FormFieldType;
                }
            }
            throw new IllegalArgumentException("Invalid FormFieldType: " + value);
        }

        /**
         * Arrays.asList returns a fixed-size list backed by the private array. Calling add or
         * remove on it throws UnsupportedOperationException.
         */
        public static List<Integer> getZiaFieldTypeInts() {
            return Arrays.asList(ZIA_FIELDS_INTEGERS);
        }

        /**
         * Expects a subtype code, not an actualFieldValue. For example, 202035 is true and 202046
         * is false. A null argument is not in the list, so it returns false rather than throwing.
         */
        public static boolean isZiaField(Integer subType) {
            return Arrays.asList(ZIA_FIELDS_INTEGERS).contains(subType);

        }

        /**
         * True for 202039, 202045 and 202046 only.
         */
        public static boolean isCustomModelAIField(Integer subType) {
            return Arrays.asList(CUSTOM_MODEL_FIELDS_INTEGERS).contains(subType);

        }

        /**
         * The same four codes as isZiaField, so the two methods currently agree for every input.
         */
        public static boolean isReadyToUseModelAIField(Integer subType) {
            return Arrays.asList(READY_TO_USE_MODEL_FIELDS_INTEGERS).contains(subType);
        }

        public static List<Integer> getCustomModelFieldTypeInts() {
            return Arrays.asList(CUSTOM_MODEL_FIELDS_INTEGERS);
        }

        public static List<Integer> getReadyToUseModelFieldTypeInts() {
            return Arrays.asList(READY_TO_USE_MODEL_FIELDS_INTEGERS);
        }

        /**
         * Delegates to the static lookup, so an unknown code throws IllegalArgumentException just
         * as fromValue does.
         */
        @Override
        public CompSubTypes getEnumFromValue(int comSubType) {
            return FormFieldTypes.fromValue(comSubType);
        }
    }

    /**
     * Codes 201001–201003 sit under FORM (201). getSubCompType returns FORM as the default
     * subtype.
     */
    public static enum FormType implements CompSubTypes {
        FORM(201001, "Form"),
        INTEGRATION_FORM(201002, "Integration Form"),
        STATELESS_FORM(201003, "Stateless Form");

        private final int intValue;
        private final String stringValue;

        private FormType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int getIntValue() {
            return intValue;
        }

        @Override
        public String getStringValue() {
            return stringValue;
        }

        public static FormType fromValue(int value) {
            for (FormType formType : FormType.values()) {
                if (formType.intValue == value) {
                    return formType;
                }
            }
            throw new IllegalArgumentException("Invalid Form Type: " + value);
        }

        @Override
        public CompSubTypes getEnumFromValue(int comSubType) {
            return FormType.fromValue(comSubType);
        }
    }

    /**
     * Codes 13001 and 13002 sit under WIDGET (13). getSubCompType picks INTERNAL_WIDGET as the
     * default.
     */
    public static enum WidgetType implements CompSubTypes {
        INTERNAL_WIDGET(13001, "Internal Widget"),
        EXTERNAL_WIDGET(13002, "External Widget");

        private final int intValue;
        private final String stringValue;

        private WidgetType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int getIntValue() {
            return intValue;
        }

        @Override
        public String getStringValue() {
            return stringValue;
        }

        public static WidgetType fromValue(int value) {
            for (WidgetType widgetType : WidgetType.values()) {
                if (widgetType.intValue == value) {
                    return widgetType;
                }
            }
            throw new IllegalArgumentException("Invalid Widget Type: " + value);
        }

        @Override
        public CompSubTypes getEnumFromValue(int comSubType) {
            return WidgetType.fromValue(comSubType);
        }
    }

    /**
     * The common view of every subtype enum. PKGCOMP_VS_SUBTYPE stores values of this type, so
     * code holding only a component type can read codes and labels, or resolve another code
     * through getEnumFromValue.
     */
    public interface CompSubTypes {
        abstract CompSubTypes getEnumFromValue(int comSubType);

        abstract String getStringValue();

        abstract int getIntValue();
    }

    /**
     * Returns one default subtype for each of the six types that have subtypes, and null for every
     * other type. A null argument throws NullPointerException from requireNonNull before the
     * switch.
     */
    public static CompSubTypes getSubCompType(CreatorComponentType pkgCompType) {

        Objects.requireNonNull(pkgCompType);
        switch (pkgCompType) {
            case FORM:
                return FormType.FORM;
            case FORMFIELD:
                return FormFieldTypes.ADDRESS_FIELD;
            case FORMBUTTON:
                return FormButtonType.BUTTON_TYPE;
            case FORMWORKFLOW:
                return FormWorkflowType.FORM_EVENT_WORKFLOW;
            case WIDGET:
                return WidgetType.INTERNAL_WIDGET;
            case SCHEDULE_WORKFLOW:
                return ScheduleWorkflowType.FORM_DATE_WORKFLOW;
            default:
                return null;

        }
    }

    /**
     * Each call returns a fresh values() array. The six cases must stay in step with
     * getSubCompType, and the static initializer only indexes subtypes returned here.
     * FormFieldOrderType has no case and is not indexed.
     */
    public static CompSubTypes[] getSubCompValues(CreatorComponentType pkgCompType) {

        Objects.requireNonNull(pkgCompType);
        switch (pkgCompType) {
            case FORM:
                return FormType.values();
            case FORMFIELD:
                return FormFieldTypes.values();
            case FORMBUTTON:
                return FormButtonType.values();
            case FORMWORKFLOW:
                return FormWorkflowType.values();
            case WIDGET:
                return WidgetType.values();
            case SCHEDULE_WORKFLOW:
                return ScheduleWorkflowType.values();
            default:
                break;

        }
        return null;
    }

    /**
     * Codes 1, 2 and 3 match the cases in getPackageComponentTypeForDevice and
     * getPackageComponentTypeForDeviceSection.
     */
    public static enum DeviceType {
        WEB(1), MOBILE(2), TABLET(3);

        private final int intValue;

        private DeviceType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Unboxes its argument, so a null Integer throws NullPointerException. An unknown code,
         * such as 4, returns null. For example, 2 gives MOBILE.
         */
        public static DeviceType getDeviceType(Integer type) {
            for (DeviceType each : DeviceType.values()) {
                if (each.intValue == type.intValue()) {
                    return each;
                }
            }
            return null;
        }

    }

    /**
     * Unlisted types fall to the default and get WEB. For example, VIEWTABLETCONFIGURATION gives
     * TABLET, while THEMEMOBILE is not listed and gives WEB. A null argument throws
     * NullPointerException at the switch.
     */
    public static DeviceType getDeviceType(CreatorComponentType packageComponentType) {
        DeviceType deviceType = null;
        switch (packageComponentType) {
            case FORM:
            case VIEW:
            case PAGE:
            case SECTION:
            case SECTIONORDERWEB:
            case REPORT:
                deviceType = DeviceType.WEB;
                break;
            case FORMMOBILECONFIGURATION:
            case VIEWMOBILECONFIGURATION:
            case PAGEMOBILECONFIGURATION:
            case MOBILESECTION:
                case SECTIONORDERMOBILE:
            case REPORTMOBILECONFIGURATION:
                deviceType = DeviceType.MOBILE;
                break;
            case FORMTABLETCONFIGURATION:
            case VIEWTABLETCONFIGURATION:
            case PAGETABLETCONFIGURATION:
            case TABLETSECTION:
            case SECTIONORDERTABLET:
            case REPORTTABLETCONFIGURATION:
                deviceType = DeviceType.TABLET;
                break;
            default:
                deviceType = DeviceType.WEB;
                break;
        }

        return deviceType;
    }

    /**
     * Returns 0 for the eight mobile and tablet configuration types of forms, views, pages and
     * reports, and 1 for every other type. For example, REPORTMOBILECONFIGURATION gives 0 and FORM
     * gives 1.
     */
    public static int isHidden(CreatorComponentType pType) {
        Integer isHidden = 1;
        switch (pType) {
            case FORMMOBILECONFIGURATION:
            case VIEWMOBILECONFIGURATION:
            case PAGEMOBILECONFIGURATION:
            case REPORTMOBILECONFIGURATION:
            case FORMTABLETCONFIGURATION:
            case VIEWTABLETCONFIGURATION:
            case PAGETABLETCONFIGURATION:
            case REPORTTABLETCONFIGURATION:
                isHidden = 0;
                break;
            default:
                break;
        }
        return isHidden;
    }

    /**
     * Each status has a stored code, a label, HTML markup and a display sort order. ADDED,
     * MODIFIED and DELETED wrap their label in a span with a CSS class, while NONE and RELATED use
     * the plain label.
     */
    public static enum PatchStatus {
        NONE(0, "Released", "Released", 4), ADDED(1, "Added", "<span class='package_component_status_modified'>Added</span>", 1), MODIFIED(2, "Modified", "<span class='package_component_status_modified'>Modified</span>", 2), DELETED(3, "Deleted", "<span class='package_component_status_deleted'>Deleted</span>", 3), RELATED(4,
                "Related", "Related", 5);

        private final int intValue;
        private final String stringValue;
        private final String htmlValue;
        private final int sortOrder;

        PatchStatus(int intValue, String stringValue, String htmlValue, int sortOrder) {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.htmlValue = htmlValue;
            this.sortOrder = sortOrder;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        public String getHtmlValue() {
            return htmlValue;
        }

        /**
         * Differs from the code: sorting by it puts ADDED (1), MODIFIED (2) and DELETED (3) first,
         * then NONE (4) and RELATED (5), even though NONE has code 0.
         */
        public int getSortOrder() {
            return sortOrder;
        }

        /**
         * Code lookup; for example, 3 gives DELETED, and anything outside 0–4 throws.
         */
        public static PatchStatus fromValue(int value) {
            for (PatchStatus patchStatus : PatchStatus.values()) {
                if (patchStatus.intValue == value) {
                    return patchStatus;
                }
            }
            throw new IllegalArgumentException("Invalid patchStatus: " + value);
        }

        /**
         * Case-sensitive match on the plain label, not the HTML value. "Released" gives NONE, but
         * "released" or null throws IllegalArgumentException.
         */
        public static PatchStatus fromValue(String value) {
            for (PatchStatus patchStatus : PatchStatus.values()) {
                if (patchStatus.stringValue.equals(value)) {
                    return patchStatus;
                }
            }
            throw new IllegalArgumentException("Invalid patchStatus: " + value);
        }
    }

    /**
     * Only two stored codes, 1 and 2. No reverse lookup is provided.
     */
    public static enum DeploymentStatus {
        INPROGRESS(1), ERROR(2);

        private final int intValue;

        DeploymentStatus(int type) {
            intValue = type;
        }

        public int getIntValue() {
            return intValue;
        }

    }

    /**
     * Codes 1 and 2 with the labels "major" and "minor".
     */
    public static enum DeploymentPackageType {
        MAJOR(1, "major"), MINOR(2, "minor");

        private int intValue;
        public String stringValue;

        DeploymentPackageType(int type, String stringValue) {
            intValue = type;
            this.stringValue = stringValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        /**
         * Throws IllegalArgumentException for any code other than 1 or 2.
         */
        public static DeploymentPackageType fromValue(int value) {
            for (DeploymentPackageType deploymentPackageType : DeploymentPackageType.values()) {
                if (deploymentPackageType.intValue == value) {
                    return deploymentPackageType;
                }
            }
            throw new IllegalArgumentException("Invalid DeploymentPackageType: " + value);
        }

        /**
         * Case-sensitive: "major" resolves, but "Major" or null throws IllegalArgumentException.
         */
        public static DeploymentPackageType fromValue(String value) {
            for (DeploymentPackageType deploymentPackageType : DeploymentPackageType.values()) {
                if (deploymentPackageType.stringValue.equals(value)) {
                    return deploymentPackageType;
                }
            }
            throw new IllegalArgumentException("Invalid DeploymentPackageType: " + value);
        }

    }

    /**
     * Builds a new 26-entry list on each call, so callers may change it freely. It starts with
     * WIDGET and the workflows, moves through pages, functions, reports and views, then record
     * summary, form fields, buttons and forms, then sections, roles, profiles and sharing rules,
     * and ends with LOCALIZATIONADDITION and CONNECTION. Types not listed, such as the themes,
     * never appear in it.
     */
    public static List<CreatorComponentType> getdeletionOrder() {
        List<CreatorComponentType> deletionOrder = new ArrayList<>();
        deletionOrder.add(CreatorComponentType.WIDGET);
        deletionOrder.add(CreatorComponentType.CONTEXTUALMESSAGES);
        deletionOrder.add(CreatorComponentType.APPROVAL_WORKFLOW);
        deletionOrder.add(CreatorComponentType.PAYMENT_WORKFLOW);
        deletionOrder.add(CreatorComponentType.REPORT_WORKFLOW);
        deletionOrder.add(CreatorComponentType.SCHEDULE_WORKFLOW);
        deletionOrder.add(CreatorComponentType.FORMWORKFLOW);
        deletionOrder.add(CreatorComponentType.BLUEPRINT_WORKFLOW);
        deletionOrder.add(CreatorComponentType.PAGE);
        deletionOrder.add(CreatorComponentType.PAGEPANELPRESET);
        deletionOrder.add(CreatorComponentType.FUNCTION);
        deletionOrder.add(CreatorComponentType.REPORT);
        deletionOrder.add(CreatorComponentType.VIEW);
        deletionOrder.add(CreatorComponentType.FORMRECORDSUMMARY);
        deletionOrder.add(CreatorComponentType.FORMFIELD);
        deletionOrder.add(CreatorComponentType.FORMBUTTON);
        deletionOrder.add(CreatorComponentType.FORM);
        deletionOrder.add(CreatorComponentType.SECTION);
        deletionOrder.add(CreatorComponentType.MOBILESECTION);
        deletionOrder.add(CreatorComponentType.TABLETSECTION);
        deletionOrder.add(CreatorComponentType.ROLE);
        deletionOrder.add(CreatorComponentType.USER_PROFILE);
        deletionOrder.add(CreatorComponentType.PORTAL_PROFILE);
        deletionOrder.add(CreatorComponentType.DATASHARINGRULE);
        deletionOrder.add(CreatorComponentType.LOCALIZATIONADDITION);
        deletionOrder.add(CreatorComponentType.CONNECTION);
        return deletionOrder;

    }

    /**
     * Maps the DeviceType codes 1, 2 and 3 to the matching section-order type. Any other int
     * returns null, so callers must check for null.
     */
    public static CreatorComponentType getPackageComponentTypeForDevice(int deviceType) {
        switch (deviceType) {
            case 1:
                return CreatorComponentType.SECTIONORDERWEB;
            case 2:
                return CreatorComponentType.SECTIONORDERMOBILE;
            case 3:
                return CreatorComponentType.SECTIONORDERTABLET;
            default:
                return null;
        }
    }

    /**
     * The same mapping as above but to the section type itself; for example, 3 gives TABLETSECTION
     * and 0 gives null.
     */
    public static CreatorComponentType getPackageComponentTypeForDeviceSection(int deviceType) {
        switch (deviceType) {
            case 1:
                return CreatorComponentType.SECTION;
            case 2:
                return CreatorComponentType.MOBILESECTION;
            case 3:
                return CreatorComponentType.TABLETSECTION;
            default:
                return null;
        }
    }

    /**
     * A single constant with code 1, and no reverse lookup.
     */
    public static enum EncryptionMethod {
        DEFAULT_HEX_AES(1);

        private final int intValue;

        EncryptionMethod(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

    }

    /**
     * Returns the listing key for the workflow types. BLUEPRINT_ORDER shares "blueprintworkflows"
     * with BLUEPRINT_WORKFLOW. Any other type, including FUNCTION, returns the empty string rather
     * than null. A null argument throws NullPointerException at the switch.
     */
    public static String getWfListingType(CreatorComponentType pType) {
        String type = "";

        switch (pType) {
            case FORMWORKFLOW:
                type = "formworkflows";
                break;
            case SCHEDULE_WORKFLOW:
                type = "schedules";
                break;
            case APPROVAL_WORKFLOW:
                type = "approvals";
                break;
            case PAYMENT_WORKFLOW:
                type = "paymentworkflows";
                break;
            case REPORT_WORKFLOW:
                type = "reportworkflows";
                break;
            case BLUEPRINT_WORKFLOW:
                case BLUEPRINT_ORDER:
                type = "blueprintworkflows";
                break;

            default:
                break;

        }
        return type;
    }

    /**
     * Returns "roles" for ROLE and "status" for ROLE_STATUS, and the empty string for every other
     * type. USER_PROFILE, for example, gives "".
     */
    public static String getRolesTypes(CreatorComponentType pType) {
        String type = "";

        switch (pType) {
            case ROLE:
                type = "roles";
                break;
            case ROLE_STATUS:
                type = "status";
                break;

            default:
                break;

        }
        return type;
    }

    /**
     * Codes 207001 and 207002 sit under FORMFIELDORDER (207). This enum does not implement
     * CompSubTypes, so it is not indexed in PKGCOMP_VS_SUBTYPE.
     */
    public static enum FormFieldOrderType {
        SUBFORM_FIELDORDER(207001, "Subform Fieldorder"),
        NORMALFORM_FIELDORDER(207002, "NormalForm Fieldorder");

        private final int intValue;
        private final String stringValue;

        private FormFieldOrderType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    /**
     * Codes 1 to 3. There is no fromValue, so a stored int has to be matched by scanning values().
     */
    public static enum DependencyFillFlow {
        CHANGESET(1), CHANGESET_VALIDATION(2), PUBLISH_TO_STAGE(3);

        private final int intValue;

        private DependencyFillFlow(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

}
