/*
 * Defines the component-type registry and the shared constants for package patching.
 * CreatorComponentType gives each component kind an int code, a display label, a table and column
 * name, an isHeavy flag and a Function<Long,Patch> factory for its Patch object, and the narrower
 * PackageComponentTypes converts to it by int code. Six sub-kind enums implement CompSubTypes and
 * are indexed once, during class initialisation, into PKGCOMP_VS_SUBTYPE, keyed first by component
 * type and then by sub-type code. Static helpers classify component types by device, settings
 * group, permission or section role, map DeviceType codes 1–3 to device-specific types and back,
 * give a deletion order, and classify a Patch through isDiffNotAvailableComponent. The string
 * constants are JSON keys and .json file names.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.packages.v2.patchObjects.ApiPatch;
import com.zoho.creator.packages.v2.patchObjects.AppMenuPatch;
import com.zoho.creator.packages.v2.patchObjects.AppVariablePatch;
import com.zoho.creator.packages.v2.patchObjects.ApprovalWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.BatchWorkflowOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.BatchWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.BluePrintOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.ConnectionPatch;
import com.zoho.creator.packages.v2.patchObjects.ContextualMessagePatch;
import com.zoho.creator.packages.v2.patchObjects.CustomLayoutPatch;
import com.zoho.creator.packages.v2.patchObjects.CustomerPortalPatch;
import com.zoho.creator.packages.v2.patchObjects.DataSharingRulePatch;
import com.zoho.creator.packages.v2.patchObjects.EmailTemplatePatch;
import com.zoho.creator.packages.v2.patchObjects.ExtensionConfigurationPatch;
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
import com.zoho.creator.packages.v2.patchObjects.HandlerPatch;
import com.zoho.creator.packages.v2.patchObjects.UIHubPatch;
import com.zoho.creator.packages.v2.patchObjects.FormWorkflowOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.ViewPatch;
import com.zoho.creator.packages.v2.patchObjects.WidgetPatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PackageConstants
{
	/**
	 * Used only by the static block, to record a failure while building PKGCOMP_VS_SUBTYPE.
	 */
	private static final Logger LOGGER = Logger.getLogger(PackageConstants.class.getName());
	/**
	 * Built once in the static block. Every CreatorComponentType gets an inner map keyed by
	 * sub-type code, which stays empty unless the type is one of the six with sub-types; for
	 * example, PKGCOMP_VS_SUBTYPE.get(FORMBUTTON).get(203002) is SUBMIT_TYPE. If building throws,
	 * the outer map is empty instead and get(FORM) returns null. Both levels are plain mutable
	 * HashMaps shared by all callers.
	 */
	public static final java.util.HashMap<CreatorComponentType, java.util.HashMap<Integer, CompSubTypes>> PKGCOMP_VS_SUBTYPE;
	public static final Long BLANKSECTIONID = -1l;
	public static final String VERSIONNUMBER ="versionNumber";
	public static final String COMPONENTSJSON ="componentsJson";
	
	public static final String APPSTATEMAINTENANCEJSON = "AppStateMaintenance.json" ;
	public static final String APPJSONPATCHES = "AppJsonPatches.json" ;
	public static final String APPVERSIONCOMPONENTSJSON = "AppVersionComponentsJson.json" ;
	public static final String DEPENDENTDETAILS  = "DependentDetails.json" ;
	public static final String LISTINGFORMAT = "ListingFormat.json";
	public static final String PATCHDATA = "PatchData.json";
	
	public static final String PUBLISHNOW = "publishNow";
	public static final String PUBLISHLATER = "publishLater";
	public static final String SCHEDULED = "scheduled";
	public static final String PUBLISHTYPE="publishType";
	public static final String PACKAGEMETA = "packageMeta";
	public static final String NEWLINKNAME = "newLinkName";
	public static final String COMPONENT_TYPE="componentType";
	public static final String OLDLINKNAME = "oldLinkName";
	public static final String FORMLINKNAME = "formLinkName";
	public static final String SUBFORMLINKNAME = "subFormLinkName";
	public static final String BLUEPRINTLINKNAME = "blueprintlinkName";
	public static final String DEVICE_TYPE = "deviceType";
	public static final String TARGETAPPID = "targetAppID";
	public static final String TARGETUSERZUID = "zuid";
	public static final String TRANSFERTONAME="transferToName";
	public static final String DELETIONINPUT="delInput";
	public static final String ALLDELETEDPATCHES = "allDelPatches";
	
	/**
	 * These equal the display labels of like-named CreatorComponentType constants, so
	 * CreatorComponentType.fromValue(FORMFIELD) returns FORMFIELD and fromValue(ROLES) returns
	 * ROLE. PAGECOMPONENT, FORMDETAILS, WORKFLOW, PROFILE and APPLICATIONPAGE match no label and
	 * would throw there.
	 */
	public static final String MOBILESECTION="Mobile Section";
	public static final String TABLETSECTION="Tablet Section";
	public static final String PAGECOMPONENT = "PageComponent";
	public static final String FORMFIELD = "Form Field";
	public static final String FORMBUTTON = "Form Button";
	public static final String FORMDETAILS = "FormDetails";
	public static final String FORMRECORDSUMMARY = "Form Record Summary";
	public static final String WORKFLOW = "Workflow";
	public static final String PROFILE = "Profile";
	public static final String APPLICATIONPAGE = "Application Page";
	public static final String SECTION = "Section";
	public static final String ROLES ="Role";
	public static final String FUNCTION = "Function";
	
	public static final String RENAMEJSON = "renamepatch.json";
	public static final String SECTIONORDERJSON = "section_order_patch.json" ;
	public static final String SECTIONJSON = "section.json" ;
	public static final String ICONJSON = "iconpatch.json";
	public static final String SECTIONCOMPONENTORDERJSON = "section_component_order.json" ;
	public static final String FORMFIELDORDERJSON = "form_field_order.json" ;
	public static final String FORMBUTTONORDERJSON = "form_button_order.json" ;
	public static final String FORMCOMPONENTORDERJSON = "form_component_order.json" ;
	public static final String GENERALSETTINGSJSON = "general_Settings.json";
	public static final String ROLEUPDATIONJSON = "role_updation.json";
	public static final String DELETEDPATCHJSON = "deleted_patch.json";
	public static final String FORM = "form";
	public static final String SUBFORM = "subform";
	public static final String EMAILTEMPLATE = "email_template.json";
/**
 * DISPLAY_NAME further down holds the same "displayName", so both name one key.
 */
public static final String DISPLAYNAME="displayName";
	public static final String LINKNAME="linkName";
	public static final String ISHIDDEN="isHidden";
	public static final String SECTIONCOMPONENTS="sectionComponents";
	public static final String COMPONENTNAME="componentName";
	public static final String SEQUENCENUMBER="sequenceNumber";
	public static final String FORMCOMPONENTS="formComponents";
	public static final String DATEFORMAT="dateFormat";
	public static final String TIMEZONE="timeZone";
	public static final String ICONSETTINGS="iconSettings";
	public static final String DATETIMESETTINGS="dateTimeSettings";
	public static final String SIGNINSETTINGS="signInSettings";
	/**
	 * Unlike the labels above, "Application Settings" matches no CreatorComponentType label, so
	 * CreatorComponentType.fromValue(APPLICATION_SETTINGS) would throw IllegalArgumentException.
	 */
	public static final String APPLICATION_SETTINGS="Application Settings";
	public static final String THEMENAME="themename";
	public static final String ISSELECTED="isSelected";
	
	public static final String CONFIG ="config";
	public static final String DEPLOYABLEAPP="deployablesapp";
	public static final String SELECTEDPATCHLIST="selectedpatchlist";
	public static final String DEPLOYABLEPACKAGE="deployablespackage";
	public static final String PATCHLIST = "patchlist";
	public static final String SELECTEDPACKAGELIST="selecttedpackagelist";
	public static final String NODUPLICATE_ERRORTYPE="noduplicaterrortype";
	public static final String DEPENDENTSTAGECREATIONAPPNAMES="dependentStageCreationAppNames";
	public static final String APPLIMITEXCEEDED="applimitexceeded";
	public static final String NODUPLICATEERRORPATCH="noduplicateerrorpatch";
	public static final String COUNT="count";
	public static final String PREVIOUSVERSION="previous_version";
	public static final String SELECTEDPATCHLISTCODE="selectedpatchlistcode";
	public static final String ERRORPATCHES="errorPatches";
	public static final String ISSTAGEAPPNOTCREATED="isStageAppNotCreated";
	public static final String GROUPEDPATCH="groupedpatch";
	public static final String DEVELOPER="developer";
	public static final String DISPLAY_NAME="displayName";
	public static final String BREADCRUMB="breadcrumb";
	public static final String MODIFIEDTIME = "modifiedTime";
	public static final String PARENT_TYPE="parentType";
	public static final String STATUS="status";
	public static final String COMPONENT_DIFF_STATUS="componentWithoutDiff";
	public static final String DEPENDENTS = "dependents";
	
	
	public static final String APPLINKNAME="applinkname";
	public static final String LISTING_ID="Listing_ID";
	public static final String ISSINGLEPARENTCOMPONENT = "issingleparentcomponent";
	public static final String USERTHREAD="userThread";
	public static final String SCHEDULE="schedule";
	public static final String LATESTDEPENDENCYMAP="latestDependentCompIdsMap";
	public static final String DEPENDENT_VS_COMPTYPE="dependentCompIdVsCompTypeMap";
	public static final String OLDDEPENDENTIDMAP = "oldDependentIdsMap";
	public static final String PARENTFORMFIELDID="parentFormFieldId";
	/**
	 * Dependency, ViewerType, TrackerMode and FeatureSetType carry no codes; name() and ordinal()
	 * are their only values. Inserting a constant shifts the ordinals after it: because
	 * HIERARCHIAL_OLD comes second, PLOT's ordinal is 2.
	 */
	public static enum Dependency
	{
		REFLECTIVE,
		UNREFLECTIVE,
		DELETION;		
	};
	public static enum ViewerType
	{
		HIERARCHIAL,
		HIERARCHIAL_OLD,
		PLOT,
		SOLUTION;
	}
	public static enum TrackerMode{
		ADLM,
		CUSTOM,
		EXTENSION;
	}
	public static enum FeatureSetType
	{
		APPFEATURESET,
		SERVICEFEATURESET,
		CUSTOMFEATURESET,
		EXTENSIONFEATURESET,
		MICROSERVICEFEATURESET;
	}

	/**
	 * Each constant has a unique int code, a label, a table and column name and an isHeavy flag,
	 * but no Patch factory. CreatorComponentType reuses these codes, which toCreatorComponentType
	 * relies on. getDeviceType(PackageComponentTypes) and isHidden take this type.
	 */
	public enum PackageComponentTypes
	{
		THEMEWEB(1,"Theme Web","App_Property_Tracking","APPLICATION_ID",false),	
		THEMEMOBILE(2,"Theme Mobile","App_Property_Tracking","APPLICATION_ID",false),
		THEMETABLET(3,"Theme Tablet","App_Property_Tracking","APPLICATION_ID",false),
		APPICON(4,"App Icon","App_Property_Tracking","APPLICATION_ID",false),
		DATETIMESETTINGS(5,"Datetime Settings","App_Property_Tracking","APPLICATION_ID",false),
		SIGNINSETTINGS(6,"SignIn Settings","App_Property_Tracking","APPLICATION_ID",false),
		SECTIONORDERWEB(7,"Section Order Web","App_Property_Tracking","APPLICATION_ID",false),
		SECTIONORDERMOBILE(8,"Section Order Mobile","App_Property_Tracking","APPLICATION_ID",false),
		SECTIONORDERTABLET(9,"Section Order Tablet","App_Property_Tracking","APPLICATION_ID",false),
		LOCALIZATIONSELECTION(10,"Language Selection","App_Property_Tracking","APPLICATION_ID",false),
		LOCALIZATIONADDITION(11,"Language Addition","Application_Languages","LANGUAGE_ID",true),
		CONNECTION(12,"Connection","Connection_Details","CONNECTION_ID",false),
		WIDGET(13,"Widget","Application_Widgets","WIDGET_ID",false),
		ICON(14,"Icon","App_Property_Tracking","APPLICATION_ID",false),
		CONTEXTUALMESSAGES(15,"Contextual Messages","Custom_Messages","MESSAGE_ID",true),
		SECTION(101,"Section","Application_Section","SECTION_ID",false),
		MOBILESECTION(102,"Mobile Section","Application_Section","SECTION_ID",false),
		TABLETSECTION(103,"Tablet Section","Application_Section","SECTION_ID",false),
		FORM(201,"Form","Page_Component","PAGE_COMPONENT_ID",false),
		FORMFIELD(202,"Form Field","Form_Component","FORM_COMPONENT_ID",false),
		FORMBUTTON(203,"Form Button","Form_Button","BUTTON_ID",false),
		FORMMOBILECONFIGURATION(204,"Form Mobile Configuration","Form_Device_Config","FORM_DEVICE_CONFIG_ID",false),
		FORMTABLETCONFIGURATION(205,"Form Tablet Configuration","Form_Device_Config","FORM_DEVICE_CONFIG_ID",false),
		FORMRECORDSUMMARY(206,"Form Record Summary","Template_Config","TEMPLATE_ID",false),
		FORMFIELDORDER(207,"Form Field Order","Form_Component_Order_Tracking","FORM_ID",true),
		FORMBUTTONORDER(208,"Form Button Order","Form_Component_Order_Tracking","FORM_ID",false),
		BLUEPRINT_ORDER(209,"BluePrint Order","Form_Component_Order_Tracking","FORM_ID",false),
		VIEW(301,"View","Page_Component","PAGE_COMPONENT_ID",true),
		VIEWMOBILECONFIGURATION(302,"View Mobile Configuration","View_Device_Config","VIEW_DEVICE_CONFIG_ID",true),
		VIEWTABLETCONFIGURATION(303,"View Tablet Configuration","View_Device_Config","VIEW_DEVICE_CONFIG_ID",true),
		REPORT(401,"Report","Page_Component","PAGE_COMPONENT_ID",true),
		REPORTMOBILECONFIGURATION(402,"Report Mobile Configuration","ZC_Report_Device_Config","ZC_REPORT_DEVICE_CONFIG_ID",false),
		REPORTTABLETCONFIGURATION(403,"Report Tablet Configuration","ZC_Report_Device_Config","ZC_REPORT_DEVICE_CONFIG_ID",false),
		PAGE(501,"Page","Page_Component","PAGE_COMPONENT_ID",true),
		PAGEMOBILECONFIGURATION(502,"Page Mobile Configuration","Page_Device_Config","DEVICE_CONFIG_ID",false),
		PAGETABLETCONFIGURATION(503,"Page Tablet Configuration","Page_Device_Config","DEVICE_CONFIG_ID",false),
		FORMWORKFLOW(601,"Form Workflow","App_Workflows","WORKFLOW_ID",true),
		SCHEDULE_WORKFLOW(602,"Schedule Workflow","App_Workflows","WORKFLOW_ID",true),
		APPROVAL_WORKFLOW(603,"Approval Workflow","Approval","APPROVAL_ID",true),
		PAYMENT_WORKFLOW(604,"Payment Workflow","App_Workflows","WORKFLOW_ID",true),
		REPORT_WORKFLOW(605,"Report Workflow","App_Workflows","WORKFLOW_ID",true),
		FUNCTION(606,"Function","Custom_Workflow","FUNCTION_ID",true),
		BLUEPRINT_WORKFLOW(607,"BluePrint Workflow","Blueprint","BLUEPRINT_ID",true),
		TRANSITION(608,"Transition","Transition","TRANSITION_ID",false),
		USER_PROFILE(701,"User Profile","Profiles","PROFILE_ID",false),
		ROLE(702,"Role","Roles","ROLE_ID",false),
		DATASHARINGRULE(703,"Data Sharing Rule","Sharing_Rules","SHARING_RULE_ID",false),
		CUSTOMERPORTAL(704,"Cutomer Portal","Customer_Portals","PORTAL_ID",false),
		PORTAL_PROFILE(705,"Portal Profile","Profiles","PROFILE_ID",false),
		ROLE_STATUS(706,"Role Hierarchy","App_Property_Tracking","APPLICATION_ID",false),
		FEATURE(1001,"Feature","Service_Feature","SERVICE_FEATURE_ID",false),
		LIMIT(1002,"Limit","Service_Limit","SERVICE_LIMIT_ID",false),
		PLAN(1003,"Pricing","Service_Plan","SERVICE_PLAN_ID",false),
		EMAILTEMPLATE(1004, "Email Template","Service_Template","SERVICE_TEMPLATE_ID", false),	
		SOLUTIONBRANDING(1005, "Solution Branding","Service_Branding","SERVICE_ID", false),	
		SIGNUPHANDLER(1006, "Signup Handler","Service_Handler_Functions","APPLICATION_ID", false),
		PAYMENTHANDLER(1007, "Payment Handler","Service_Handler_Functions","APPLICATION_ID", false),
		PREFERENCES(1008, "Preferences","Service_Setting","SERVICE_ID",false),
		CUSTOMLAYOUT(1009, "Custom Layout","Service_Live","SERVICE_LIVE_ID",false),
		API(1010, "Api","Service_Api","SERVICE_API_ID",false),
		SOLUTIONNAME(1011,"Solution Name","App_Property_Tracking","APPLICATION_ID",false),
		PLANORDER(1012,"Plan Order","App_Property_Tracking","APPLICATION_ID",false);
		
		
		private final int intValue;
		private final String stringValue;
		private final String tableName;
		private final String columnName;
		/**
		 * Fifteen constants set this, VIEW and both its device configurations among them, but of
		 * the report types only REPORT itself; it is only stored and read back through isHeavy().
		 */
		private final boolean isHeavy;
		
		PackageComponentTypes(int intValue, String stringValue, String tableName, String colunmName, boolean isHeavy)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
			this.tableName =tableName;
			this.columnName = colunmName;
			this.isHeavy = isHeavy;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
		
		public String getTableName()
		{
			return tableName;
		}
		
		public String getColumnName()
		{
			return columnName;
		}
		
		public boolean isHeavy()
		{
			return isHeavy;
		}
		
		/**
		 * Scans values() on each call. Codes are unique, so at most one constant matches, and an
		 * unknown code such as 4000 throws IllegalArgumentException instead of returning null.
		 */
		public static PackageComponentTypes fromValue(int value)
		{
	        for (PackageComponentTypes componentType : values())
	        {
	            if (componentType.intValue == value)
	            {
	                return componentType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid PackageComponentType: " + value);
	    }
		
		/**
		 * Matches the display label ignoring case: "form field" gives FORMFIELD, but the constant
		 * name "FORMFIELD" resolves only through getFromEnumName. A null value never matches,
		 * since equalsIgnoreCase(null) is false, so it also throws.
		 */
		public static PackageComponentTypes fromValue(String value)
		{
	        for (PackageComponentTypes componentType : values())
	        {
	            if (componentType.stringValue.equalsIgnoreCase(value))
	            {
	                return componentType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid PackageComponentType: " + value);
	    }
		/**
		 * Builds its list on every call and gives true for the eleven distinct theme, icon,
		 * section-order, language-selection, date-time and sign-in types listed. ROLE_STATUS,
		 * SOLUTIONNAME and PLANORDER share the App_Property_Tracking table yet return false, as
		 * does null.
		 */
		public static boolean isAppIDBasedComponent(PackageComponentTypes type) {

			List<PackageComponentTypes> components = new ArrayList<PackageComponentTypes>();
			components.add(PackageComponentTypes.LOCALIZATIONSELECTION);
			components.add(PackageComponentTypes.LOCALIZATIONSELECTION);
			components.add(PackageComponentTypes.SECTIONORDERWEB);
			components.add(PackageComponentTypes.SECTIONORDERMOBILE);
			components.add(PackageComponentTypes.SECTIONORDERTABLET);
			components.add(PackageComponentTypes.THEMEWEB);
			components.add(PackageComponentTypes.THEMETABLET);
			components.add(PackageComponentTypes.THEMEMOBILE);
			components.add(PackageComponentTypes.ICON);
			components.add(PackageComponentTypes.APPICON);
			components.add(PackageComponentTypes.DATETIMESETTINGS);
			components.add(PackageComponentTypes.SIGNINSETTINGS);
		
			if(components.contains(type)) {
				return true;
			}
			return false;
		}
		/**
		 * The three labels fall through to the one assignment; with no default, every other type
		 * keeps false, and null throws NullPointerException at the switch.
		 */
		public static boolean isUserComps(PackageComponentTypes type) {
			boolean isUserComps=false;
			switch(type) {
			case ROLE:
			case PORTAL_PROFILE:
			case USER_PROFILE:
				isUserComps=true;
			}
			return isUserComps;
		}		
		
		/**
		 * The CreatorComponentType with the same int code, or null when that generation has none
		 * (APPICON, SIGNINSETTINGS).
		 */
		public CreatorComponentType toCreatorComponentType()
		{
			// Matches by int code alone, so labels and tables that differ between the two enums do
			// not matter. ICON is "Icon" here and "Icons" there, and WIDGET names
			// Application_Widgets here but App_Originated_Widget there. The method scans
			// CreatorComponentType.values() on each call.
			for (CreatorComponentType componentType : CreatorComponentType.values())
			{
				if (componentType.getIntValue() == intValue)
				{
					return componentType;
				}
			}
			return null;
		}

		/**
		 * Matches the Java constant name exactly and case-sensitively: "FORMFIELD" resolves, while
		 * "Form Field" and "formfield" throw IllegalArgumentException.
		 */
		public static PackageComponentTypes getFromEnumName(String name)
		{
	        for (PackageComponentTypes componentType : values())
	        {
	            if (componentType.name().equals(name))
	            {
	                return componentType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid PackageComponentType: " + name);
	    }
	}

	/**
	 * The registry of 71 component kinds. Each int code is unique and is the key for
	 * fromValue(int), for PackageComponentTypes.toCreatorComponentType and for the outer level of
	 * PKGCOMP_VS_SUBTYPE; sub-type codes extend it by × 1000. No constant has code 4 or 6, while
	 * 16–21, 210–211, 504, 609 and 1013 exist only here. Table and column pairs repeat: FORM,
	 * VIEW, REPORT and PAGE all use Page_Component with PAGE_COMPONENT_ID.
	 */
	public static enum CreatorComponentType
	{
		THEMEWEB(1, "Theme Web", "App_Property_Tracking", "APPLICATION_ID",false,ThemePatch::getWebThemeInstance),
		THEMEMOBILE(2, "Theme Mobile", "App_Property_Tracking", "APPLICATION_ID",false,ThemePatch::getMobileThemeInstance),
		THEMETABLET(3, "Theme Tablet", "App_Property_Tracking", "APPLICATION_ID",false,ThemePatch::getTabletThemeInstance),
		DATETIMESETTINGS(5, "Datetime Settings", "App_Property_Tracking", "APPLICATION_ID",false,GeneralSettingsPatch::getInstance),
		SECTIONORDERWEB(7, "Section Order Web", "App_Property_Tracking", "APPLICATION_ID",false,SectionOrderPatch::getWebSectionOrderInstance),
		SECTIONORDERMOBILE(8, "Section Order Mobile", "App_Property_Tracking", "APPLICATION_ID",false,SectionOrderPatch::getMobileSectionOrderInstance),
		SECTIONORDERTABLET(9, "Section Order Tablet", "App_Property_Tracking", "APPLICATION_ID",false,SectionOrderPatch::getTabletSectionOrderInstance),
		LOCALIZATIONSELECTION(10, "Language Selection", "App_Property_Tracking", "APPLICATION_ID",false,LocalizationSelectionPatch::getInstance),
		LOCALIZATIONADDITION(11, "Language Addition", "Application_Languages", "LANGUAGE_ID",true,LocalizationAdditionPatch::getInstance),
		CONNECTION(12, "Connection", "Connection_Details", "CONNECTION_ID",false,ConnectionPatch::getInstance),
		WIDGET(13, "Widget", "App_Originated_Widget", "WIDGET_ID",false,WidgetPatch::getInstance),
		ICON(14, "Icons", "App_Property_Tracking", "APPLICATION_ID",false,IconPatch::getInstance),
		CONTEXTUALMESSAGES(15, "Contextual Messages", "Custom_Messages", "MESSAGE_ID",true,ContextualMessagePatch::getInstance),
		APPVARIABLES(16, "Variables", "App_Variable", "VARIABLE_ID",false,AppVariablePatch::getInstance),
		APPMENUWEB(17, "App Menu", "App_Property_Tracking", "APPLICATION_ID",false,AppMenuPatch::getWebAppMenuInstance),
		APPMENUMOBILE(18, "Mobile App Menu", "App_Property_Tracking", "APPLICATION_ID",false,AppMenuPatch::getMobileAppMenuInstance),
		APPMENUTABLET(19, "Tablet App Menu", "App_Property_Tracking", "APPLICATION_ID",false,AppMenuPatch::getTabletAppMenuInstance),
		EXTENSION_CONFIGURATION(20, "Extension Configuration", "Application_Extensions", "EXTENSION_ID",false,ExtensionConfigurationPatch::getInstance),
		UIHUB(21, "UI Hub", "App_Studio_Project", "PROJECT_ID",false,UIHubPatch::getInstance),
		SECTION(101, "Section", "Application_Section", "SECTION_ID",false,SectionPatch::getWebSectionInstance),
		MOBILESECTION(102, "Mobile Section", "Application_Section", "SECTION_ID",false,SectionPatch::getMobileSectionInstance),
		TABLETSECTION(103, "Tablet Section", "Application_Section", "SECTION_ID",false,SectionPatch::getTabletSectionInstance),
		FORM(201, "Form", "Page_Component", "PAGE_COMPONENT_ID",false,FormPatch::getWebFormInstance),
		FORMFIELD(202, "Form Field", "Form_Component", "FORM_COMPONENT_ID",false,FormFieldPatch::getInstance),
		FORMBUTTON(203, "Form Button", "Form_Button", "BUTTON_ID",false,FormButtonPatch::getInstance),
		FORMMOBILECONFIGURATION(204, "Form Mobile Configuration", "Form_Device_Config", "FORM_DEVICE_CONFIG_ID",false,FormPatch::getMobileFormInstance),
		FORMTABLETCONFIGURATION(205, "Form Tablet Configuration", "Form_Device_Config", "FORM_DEVICE_CONFIG_ID",false,FormPatch::getTabletFormInstance),
		FORMRECORDSUMMARY(206, "Form Record Summary", "Template_Config", "TEMPLATE_ID",false,RecordSummaryPatch::getInstance),
		FORMFIELDORDER(207, "Form Field Order", "Form_Component_Order_Tracking", "FORM_ID",true,FormFieldOrderPatch::getInstance),
		FORMBUTTONORDER(208, "Form Button Order", "Form_Component_Order_Tracking", "FORM_ID",false,FormButtonOrderPatch::getInstance),
		BLUEPRINT_ORDER(209, "BluePrint Order", "Form_Component_Order_Tracking", "FORM_ID",false,BluePrintOrderPatch::getInstance),
		BATCHWORKFLOW_ORDER(210, "BatchWorkflow Order", "Form_Component_Order_Tracking", "FORM_ID",false,BatchWorkflowOrderPatch::getInstance),
		FORMWORKFLOW_ORDER(211, "FormWorkflow Order", "Form_Component_Order_Tracking", "FORM_ID",false,FormWorkflowOrderPatch::getInstance),
		VIEW(301, "View", "Page_Component", "PAGE_COMPONENT_ID",true,ViewPatch::getWebViewInstance),
		VIEWMOBILECONFIGURATION(302, "View Mobile Configuration", "View_Device_Config", "VIEW_DEVICE_CONFIG_ID",true,ViewPatch::getMobileViewInstance),
		VIEWTABLETCONFIGURATION(303, "View Tablet Configuration", "View_Device_Config", "VIEW_DEVICE_CONFIG_ID",true,ViewPatch::getTabletViewInstance),
		REPORT(401, "Report", "Page_Component", "PAGE_COMPONENT_ID",true,ReportPatch::getWebReportInstance),
		REPORTMOBILECONFIGURATION(402, "Report Mobile Configuration", "ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID",false,ReportPatch::getMobileReportInstance),
		REPORTTABLETCONFIGURATION(403, "Report Tablet Configuration", "ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID",false,ReportPatch::getTabletReportInstance),
		PAGE(501, "Page", "Page_Component", "PAGE_COMPONENT_ID",true,PagePatch::getWebPageInstance),
		PAGEMOBILECONFIGURATION(502, "Page Mobile Configuration", "Page_Device_Config", "DEVICE_CONFIG_ID",false,PagePatch::getMobilePageInstance),
		PAGETABLETCONFIGURATION(503, "Page Tablet Configuration", "Page_Device_Config", "DEVICE_CONFIG_ID",false,PagePatch::getTabletPageInstance),
		PAGEPANELPRESET(504, "Page Panel Preset Configuration", "Page_Preset", "PRESET_ID",false,PagePresetPatch::getInstance),
		FORMWORKFLOW(601, "Form Workflow", "App_Workflows", "WORKFLOW_ID",true,FormWorkflowPatch::getInstance),
		SCHEDULE_WORKFLOW(602, "Schedule Workflow", "App_Workflows", "WORKFLOW_ID",true,ScheduleWorkflowPatch::getInstance),
		APPROVAL_WORKFLOW(603, "Approval Workflow", "Approval", "APPROVAL_ID",true,ApprovalWorkflowPatch::getInstance),
		PAYMENT_WORKFLOW(604, "Payment Workflow", "App_Workflows", "WORKFLOW_ID",true,PaymentWorkflowPatch::getInstance),
		REPORT_WORKFLOW(605, "Report Workflow", "App_Workflows", "WORKFLOW_ID",true,ReportWorkflowPatch::getInstance),
		FUNCTION(606,"Function","Custom_Workflow","FUNCTION_ID",true,FunctionPatch::getInstance),
		BLUEPRINT_WORKFLOW(607, "BluePrint Workflow", "Blueprint", "BLUEPRINT_ID",true,BluePrintWorkflowPatch::getInstance),
		TRANSITION(608, "Transition", "Transition", "TRANSITION_ID",false,TransitionPatch::getInstance),
		BATCH_WORKFLOW(609, "Batch Workflow", "Batch_Process", "BATCH_PROCESS_ID",true,BatchWorkflowPatch::getInstance),
		USER_PROFILE(701, "User Profile", "Profiles", "PROFILE_ID",false,ProfilePatch::getInstance),
		ROLE(702, "Role", "Roles", "ROLE_ID",false,RolePatch::getInstance),
		DATASHARINGRULE(703, "Data Sharing Rule", "Sharing_Rules", "SHARING_RULE_ID",false,DataSharingRulePatch::getInstance),
		CUSTOMERPORTAL(704, "Cutomer Portal", "Customer_Portals", "PORTAL_ID",false,CustomerPortalPatch::getInstance),
		PORTAL_PROFILE(705, "Portal Profile", "Profiles", "PROFILE_ID",false,PortalProfilePatch::getInstance),
		ROLE_STATUS(706, "Role Hierarchy", "App_Property_Tracking", "APPLICATION_ID",false,RoleStatusPatch::getInstance),
		FEATURE(1001, "Feature", "Service_Feature", "SERVICE_FEATURE_ID",false,FeaturePatch::getInstance),
		LIMIT(1002, "Limit", "Service_Limit", "SERVICE_LIMIT_ID",false,LimitPatch::getInstance),
		PLAN(1003, "Pricing", "Service_Plan", "SERVICE_PLAN_ID",false,PricingPatch::getInstance),
		EMAILTEMPLATE(1004, "Email Template", "Service_Template", "SERVICE_TEMPLATE_ID",false,EmailTemplatePatch::getInstance),
		SOLUTIONBRANDING(1005, "Solution Branding", "Service_Branding", "SERVICE_ID",false,SolutionBrandingPatch::getInstance),
		SIGNUPHANDLER(1006, "Signup Handler", "Service_Handler_Functions", "APPLICATION_ID",false,SignupHandlerPatch::getInstance),
		PAYMENTHANDLER(1007, "Payment Handler", "Service_Handler_Functions", "APPLICATION_ID",false,PaymentHandlerPatch::getInstance),
		PREFERENCES(1008, "Preferences", "Service_Setting", "SERVICE_ID",false,PreferencesPatch::getInstance),
		CUSTOMLAYOUT(1009, "Custom Layout", "Service_Live", "SERVICE_LIVE_ID",false,CustomLayoutPatch::getInstance),
		API(1010, "Api", "Service_Api", "SERVICE_API_ID",false,ApiPatch::getInstance),
		SOLUTIONNAME(1011, "Solution Name", "App_Property_Tracking", "APPLICATION_ID",false,SolutionNamePatch::getInstance),
		PLANORDER(1012, "Plan Order", "App_Property_Tracking", "APPLICATION_ID",false,PlanOrderPatch::getInstance),
		HANDLER(1013, "Handler", "Service_Handler_Functions", "FUNCTION_ID",false,HandlerPatch::getInstance),
		;

		private final int intValue;
		private final String stringValue;
		private final String tableName;
		private final String columnName;
		private final boolean isHeavy;
		/**
		 * Each constant's factory is a method reference to a static method that takes a Long and
		 * returns a Patch. Device variants share a class but not a method: THEMEWEB, THEMEMOBILE
		 * and THEMETABLET use three different ThemePatch factories, and FORM and its two device
		 * configurations use three FormPatch ones. getInstanceFunction() returns the reference,
		 * and applying it runs that factory.
		 */
		private final Function<Long,Patch> instanceFunction;

		CreatorComponentType(int value, String displayName, String tableName, String colunmName,boolean isHeavy,Function<Long,Patch> instanceFunction)
		{
			this.intValue = value;
			this.stringValue = displayName;
			this.tableName = tableName;
			this.columnName = colunmName;
			this.isHeavy = isHeavy;
			this.instanceFunction = instanceFunction;
		}

		public int getIntValue()
		{
			return this.intValue;
		}

		public String getStringValue()
		{
			return stringValue;
		}

		public String getTableName()
		{
			return tableName;
		}

		public String getColumnName()
		{
			return columnName;
		}

		public boolean isHeavy()
		{
			return isHeavy;
		}
		
		public Function<Long,Patch> getInstanceFunction()
		{
			return instanceFunction;
		}

		/**
		 * Unknown codes throw IllegalArgumentException, including 4 and 6, which only
		 * PackageComponentTypes defines.
		 */
		public static CreatorComponentType fromValue(int value)
		{
			for (CreatorComponentType creatorComponentType : CreatorComponentType.values())
			{
				if (creatorComponentType.intValue == value)
				{
					return creatorComponentType;
				}
			}
			throw new IllegalArgumentException("Invalid PackageComponentType: " + value);
		}

		/**
		 * Matches labels ignoring case, so "icons" gives ICON and "app menu" gives APPMENUWEB.
		 * "Icon", PackageComponentTypes' label for the same code, throws IllegalArgumentException
		 * here, and so does null.
		 */
		public static CreatorComponentType fromValue(String value)
		{
			for (CreatorComponentType creatorComponentType : CreatorComponentType.values())
			{
				if (creatorComponentType.stringValue.equalsIgnoreCase(value))
				{
					return creatorComponentType;
				}
			}
			throw new IllegalArgumentException("Invalid PackageCompo\tnentType: " + value);
		}

		/**
		 * Rebuilt per call and true for nine distinct types: language selection, the three section
		 * orders, the three themes, ICON and DATETIMESETTINGS. The app menus, ROLE_STATUS,
		 * SOLUTIONNAME and PLANORDER also use App_Property_Tracking but return false, as does
		 * null.
		 */
		public static boolean isAppIDBasedComponent(CreatorComponentType type)
		{
			List<CreatorComponentType> components = new ArrayList<>();
			components.add(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION);
			components.add(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION);
			components.add(PackageConstants.CreatorComponentType.SECTIONORDERWEB);
			components.add(PackageConstants.CreatorComponentType.SECTIONORDERMOBILE);
			components.add(PackageConstants.CreatorComponentType.SECTIONORDERTABLET);
			components.add(PackageConstants.CreatorComponentType.THEMEWEB);
			components.add(PackageConstants.CreatorComponentType.THEMETABLET);
			components.add(PackageConstants.CreatorComponentType.THEMEMOBILE);
			components.add(PackageConstants.CreatorComponentType.ICON);
			components.add(PackageConstants.CreatorComponentType.DATETIMESETTINGS);
			if (components.contains(type))
			{
				return true;
			}
			return false;
		}

		/**
		 * True for ROLE, PORTAL_PROFILE and USER_PROFILE only; isPermissionComponent is the wider
		 * test and adds ROLE_STATUS and DATASHARINGRULE. A null argument throws
		 * NullPointerException at the switch.
		 */
		public static boolean isUserComps(CreatorComponentType type)
		{
			boolean isUserComps = false;
			switch (type)
			{
				case ROLE:
				case PORTAL_PROFILE:
				case USER_PROFILE:
					isUserComps = true;
					break;
				default:
					break;
			}
			return isUserComps;
		}
		/**
		 * Matches the constant name exactly and case-sensitively; a label such as "Form Field"
		 * throws IllegalArgumentException.
		 */
		public static CreatorComponentType getFromEnumName(String name)
		{
			for (CreatorComponentType creatorComponentType : CreatorComponentType.values())
			{
				if (creatorComponentType.name().equals(name))
				{
					return creatorComponentType;
				}
			}
			throw new IllegalArgumentException("Invalid PackageComponentType: " + name);
		}
	}

	static {
		// Runs once, during class initialisation, and fills a local map that is published only at
		// the end.
		java.util.HashMap<CreatorComponentType, java.util.HashMap<Integer, CompSubTypes>> tPkgCompVsSubType = new java.util.HashMap<>();
		try {

			for (CreatorComponentType pkgComp : CreatorComponentType.values()) {
				// Each key is visited once, so getOrDefault always returns the new inner map. The
				// map is stored before the sub-types are read, so a type with no sub-types still
				// ends up with an empty map rather than none.
				java.util.HashMap<Integer, CompSubTypes> subCompMap = tPkgCompVsSubType.getOrDefault(pkgComp, new java.util.HashMap<>());
				tPkgCompVsSubType.put(pkgComp, subCompMap);
				CompSubTypes[] compSubTypeEnumVals = getSubCompValues(pkgComp);
				// getSubCompValues returns null for all but six types, and those keep their empty
				// map.
				if(compSubTypeEnumVals!=null && compSubTypeEnumVals.length > 0){
					for (CompSubTypes eachSubComp : compSubTypeEnumVals) {
						subCompMap.put(eachSubComp.getIntValue(), eachSubComp);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while loading component and subcomponent type", e);
			// A failure is logged, any partial work is discarded and the index is left empty.
			tPkgCompVsSubType = new java.util.HashMap<>();
		} finally {
			// The finally clause gives the final field its single assignment on both paths, so an
			// exception inside the loop does not make class initialisation fail.
			PKGCOMP_VS_SUBTYPE = tPkgCompVsSubType;
		}
	}

	/**
	 * The common type of the six sub-kind enums, so the index can hold them together.
	 * getEnumFromValue ignores its receiver and delegates to its enum's static fromValue, so any
	 * constant resolves its siblings: FormType.FORM.getEnumFromValue(201003) gives STATELESS_FORM.
	 * An unknown code throws IllegalArgumentException.
	 */
	public interface CompSubTypes{
		CompSubTypes getEnumFromValue(int comSubType);
		String getStringValue();
		int getIntValue();
	}

	/**
	 * Returns one constant of the matching sub-kind enum for FORM, FORMFIELD, FORMBUTTON,
	 * FORMWORKFLOW, WIDGET and SCHEDULE_WORKFLOW, usable as a handle for getEnumFromValue. Because
	 * that call ignores its receiver, which constant comes back (ADDRESS_FIELD for FORMFIELD) does
	 * not change its result. Other types get null, and a null argument fails at requireNonNull.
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
		}
		return null;
	}
	/**
	 * Covers the same six types and returns a new values() array on each call; all other types get
	 * null, which the static block skips. FormFieldOrderType does not implement CompSubTypes, so
	 * FORMFIELDORDER has no sub-types in the index.
	 */
	public static CompSubTypes[] getSubCompValues(CreatorComponentType pkgCompType){
		Objects.requireNonNull(pkgCompType);
		switch (pkgCompType) {
			case FORM:
				return FormType.values();
			case FORMFIELD:
				return  FormFieldTypes.values();
			case FORMBUTTON:
				return FormButtonType.values();
			case FORMWORKFLOW:
				return FormWorkflowType.values();
			case WIDGET:
				return WidgetType.values();
			case SCHEDULE_WORKFLOW:
				return ScheduleWorkflowType.values();
		}
		return null;

	}

	/**
	 * Codes 13001 and 13002 extend WIDGET's 13 as 13 × 1000 + n.
	 */
	public static enum WidgetType implements CompSubTypes {
		INTERNAL_WIDGET(13001, "Internal Widget"),
		EXTERNAL_WIDGET(13002, "External Widget");

		private final int intValue;
		private final String stringValue;

		WidgetType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		/**
		 * Unknown codes throw IllegalArgumentException, and getEnumFromValue passes that exception
		 * on unchanged.
		 */
		public static WidgetType fromValue(int value) {
			for (WidgetType widgetType : WidgetType.values()) {
				if (widgetType.intValue == value) {
					return widgetType;
				}
			}
			throw new IllegalArgumentException("Invalid Widget Type: " + value);
		}

		/**
		 * Ignores this constant and delegates to fromValue, so any WidgetType resolves any other
		 * by code.
		 */
		public CompSubTypes getEnumFromValue(int comSubType) {
			return WidgetType.fromValue(comSubType);
		}
	}
	/**
	 * 602001 and 602002 extend SCHEDULE_WORKFLOW's 602 the same way; fromValue throws on any other
	 * code.
	 */
	public static enum ScheduleWorkflowType implements CompSubTypes {
		FORM_DATE_WORKFLOW(602001, "Form Date Workflow"),
		CUSTOM_DATE_WORKFLOW(602002, "Custom Date Workflow");

		private final int intValue;
		private final String stringValue;

		ScheduleWorkflowType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		public static ScheduleWorkflowType fromValue(int value) {
			for (ScheduleWorkflowType scheduleWfType : ScheduleWorkflowType.values()) {
				if (scheduleWfType.intValue == value) {
					return scheduleWfType;
				}
			}
			throw new IllegalArgumentException("Invalid Schedule WF Type: " + value);
		}

		public CompSubTypes getEnumFromValue(int comSubType) {
			return ScheduleWorkflowType.fromValue(comSubType);
		}
	}
	/**
	 * Codes 601001–601003 sit under FORMWORKFLOW's 601. All three share the label "Form Event
	 * Workflow", so only the code tells them apart, in the index and anywhere else.
	 */
	public static enum FormWorkflowType implements CompSubTypes {
		FORM_EVENT_WORKFLOW(601001, "Form Event Workflow"),
		FORM_PREACTION(601002, "Form Event Workflow"),
		STATELESS_BUTTON_WORKFLOW(601003, "Form Event Workflow");

		private final int intValue;
		private final String stringValue;

		FormWorkflowType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		public static FormWorkflowType fromValue(int value) {
			for (FormWorkflowType formWfType : FormWorkflowType.values()) {
				if (formWfType.intValue == value) {
					return formWfType;
				}
			}
			throw new IllegalArgumentException("Invalid Form WF Type: " + value);
		}

		public CompSubTypes getEnumFromValue(int comSubType) {
			return FormWorkflowType.fromValue(comSubType);
		}
	}

	/**
	 * Codes 201001–201003 sit under FORM's 201.
	 */
	public static enum FormType implements CompSubTypes {
		FORM(201001, "Form"),
		INTEGRATION_FORM(201002, "Integration Form"),
        STATELESS_FORM(201003, "Stateless Form");

		private final int intValue;
		private final String stringValue;

		FormType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getIntValue() {
			return intValue;
		}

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

		public CompSubTypes getEnumFromValue(int comSubType) {
			return FormType.fromValue(comSubType);
		}
	}

	/**
	 * Codes 203001–203004 sit under FORMBUTTON's 203; the constructor's displayName becomes
	 * stringValue.
	 */
	public static enum FormButtonType implements CompSubTypes  {
		BUTTON_TYPE(203001, "Button"),
		SUBMIT_TYPE(203002, "Submit"),
		RESET_TYPE(203003, "Reset"),
		CANCEL_TYPE(203004, "Cancel");

		private final int intValue;
		private final String stringValue;

		FormButtonType(int intValue, String displayName) {
			this.intValue = intValue;
			this.stringValue = displayName;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		public static FormButtonType fromValue(int value) {
			for (FormButtonType formButtonType : FormButtonType.values()) {
				if (formButtonType.intValue == value) {
					return formButtonType;
				}
			}
			throw new IllegalArgumentException("Invalid FormButtonType: " + value);
		}

		public CompSubTypes getEnumFromValue(int comSubType) {
			return FormButtonType.fromValue(comSubType);
		}
	}

	/**
	 * intValue is FORMFIELD's 202 × 1000 + n and is the key for fromValue, for the index and for
	 * the AI-field sets. actualFieldValue, read by getactualFieldValueValue, is a separate number
	 * that repeats (EMAIL_FIELD, OBJECTDETECTION_FIELD and CUSTOM_MODEL_OBJECTDETECTION_FIELD are
	 * all 4) and can be negative. Labels repeat too (STAGE_FIELD and DATASOURCE_OPTIONS both read
	 * "Stage Field"), so neither maps back to one constant.
	 */
	public static enum FormFieldTypes implements CompSubTypes {
		NAME_FIELD(202001, "Name Field",33),
		EMAIL_FIELD(202002, "Email Field",4),
		ADDRESS_FIELD(202003, "Address Field",34),
		PHONENUMBER_FIELD(202004, "PhoneNumber Field",8),
		SINGLELINE_FIELD(202005, "SingleLine Field",1),
		MULTILINE_FIELD(202006, "Multiline Field",3),
		NUMBER_FIELD(202007, "Number Field",5),
		DATE_FIELD(202008, "Date Field",10),
		TIME_FIELD(202009, "Time Field",111),
		DROPDOWN_FIELD(202010, "DropDown Field",29),
		RADIO_FIELD(202011, "Radio Field",29),
		MULTISELECT_FIELD(202012, "MultiSelect Field",13),
		CHECKBOX_FIELD(202013, "CheckBox Field",9),
		DECISION_FIELD(202014, "Decision Field",9),
		RICHTEXT_FIELD(202015, "RichText Field",24),
		URL_FIELD(202016, "URL Field",21),
		IMAGE_FIELD(202017, "Image Field",20),
		PERCENT_FIELD(202018, "Percent Field",7),
		CURRENCY_FIELD(202019, "Currency Field",6),
		DECIMAL_FIELD(202020, "Decimal Field",19),
		DATETIME_FIELD(202021, "DateTime Field",22),
		SUBFORM_FIELD(202022, "Subform Field",23),
		LOOKUP_FIELD(202023, "Lookup Field",32),
		SIGNATURE_FIELD(202024, "Signature Field",36),
		FILEUPLOAD_FIELD(202025, "Fileupload Field",18),
		AUDIO_FIELD(202026, "Audio Field",137),
		VIDEO_FIELD(202027, "Video Field",138),
		AUTONUMBER_FIELD(202028, "AutoNumber Field",31),
		FORMULA_FIELD(202029, "Formula Field",15),
		SYSTEM_FIELD(202030, "System Field",0),
		SECTION_FIELD(202031, "Section Field",35),
		PLAINTEXT_FIELD(202032, "PlainText Field",14),
		USERS_FIELD(202033, "Users Field",30),
		INTEGRATION_FIELD(202034, "Integration Field",37),
		OCR_FIELD(202035, "OCR Field",5),
		OBJECTDETECTION_FIELD(202036, "ObjectDetection Field",4),
		KEYWORDEXTRACTOR_FIELD(202037, "KeywordExtractor Field",3),
		SETIMENTANALYZER_FIELD(202038, "Sentiment Field",2),
		PREDICTION_FIELD(202039, "Prediction Field",1),
		IPADDRESS(202040, "IP Address",-5),
		LOCATIONCAPTURE(202041, "Location Capture",-9),
		STAGE_FIELD(202042, "Stage Field",47),
		AR_FIELD(202043, "AR Field",46),
		BLUEPRINT_JOB_LOOKUP(202044, "Blueprint Job Lookup Field",12),
		CUSTOM_MODEL_OBJECTDETECTION_FIELD(202045, "Custom model ObjectDetection Field",4),
		CUSTOM_MODEL_OCR_FIELD(202046, "Custom model OCR Field",5),
		EXTERNAL_SELECT_FIELD(202047, "External Select Field",41),
		BARCODE_FIELD(202048, "Barcode Field",42),
		DATASOURCE_OPTIONS(202049, "Stage Field",49),
		MULTI_FILEUPLOAD_FIELD(202050, "Multi Fileupload Field",43),
		MULTI_IMAGE_FIELD(202051, "Multi Image Field",44);

		private int intValue;
		private final String stringValue;
		private final int actualFieldValue;
		/**
		 * Enum static fields are initialised only after every constant exists, which lets these
		 * arrays read the constants' codes. This one holds 202035–202038.
		 */
		private static final Integer[] ZIA_FIELDS_INTEGERS = {
			OCR_FIELD.getIntValue(),
			OBJECTDETECTION_FIELD.getIntValue(),
		   KEYWORDEXTRACTOR_FIELD.getIntValue(),
		   SETIMENTANALYZER_FIELD.getIntValue()
	   };
   
	 /**
	  * Holds 202046, 202045 and 202039. It shares no code with the ready-to-use set, so no field
	  * is in both.
	  */
	 private static final Integer[] CUSTOM_MODEL_FIELDS_INTEGERS = {
			   CUSTOM_MODEL_OCR_FIELD.getIntValue(),
			   CUSTOM_MODEL_OBJECTDETECTION_FIELD.getIntValue(),
			   PREDICTION_FIELD.getIntValue()
		};

      /**
       * Holds the same four codes as ZIA_FIELDS_INTEGERS, so isZiaField and
       * isReadyToUseModelAIField agree for every input.
       */
      private static final Integer[] READY_TO_USE_MODEL_FIELDS_INTEGERS = {
		   OCR_FIELD.getIntValue(),
		   OBJECTDETECTION_FIELD.getIntValue(),
		   KEYWORDEXTRACTOR_FIELD.getIntValue(),
		   SETIMENTANALYZER_FIELD.getIntValue()
		};
		private FormFieldTypes(int pkgCompFieldType, String displayName,int actualFieldValue) {
			this.intValue = pkgCompFieldType;
			this.stringValue = displayName;
			this.actualFieldValue = actualFieldValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		public int getactualFieldValueValue(){
			return actualFieldValue;
		}

		/**
		 * Expects the 2020xx code, not actualFieldValue: fromValue(202048) gives BARCODE_FIELD,
		 * while fromValue(42) throws IllegalArgumentException.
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
		 * Returns a fixed-size view over the shared array: add and remove throw
		 * UnsupportedOperationException, and set writes into ZIA_FIELDS_INTEGERS, which changes
		 * later isZiaField results. The two other list getters below return the same kind of view
		 * over their own arrays.
		 */
		public static List<Integer> getZiaFieldTypeInts()
		{
			return Arrays.asList(ZIA_FIELDS_INTEGERS);
		}

		/**
		 * Compares with Integer.equals, so isZiaField(202037) is true, while an actualFieldValue
		 * such as 3, or null, gives false.
		 */
		public static boolean isZiaField(Integer subType)
		{
			return Arrays.asList(ZIA_FIELDS_INTEGERS).contains(subType);
		}

		/**
		 * True for 202039 (PREDICTION_FIELD) and the two custom-model codes, and false for the
		 * four codes in the ready-to-use set.
		 */
		public static boolean isCustomModelAIField(Integer subType){
			return Arrays.asList(CUSTOM_MODEL_FIELDS_INTEGERS).contains(subType);
		}


		public static boolean isReadyToUseModelAIField(Integer subType){
			return Arrays.asList(READY_TO_USE_MODEL_FIELDS_INTEGERS).contains(subType);
		}

		public static List<Integer> getCustomModelFieldTypeInts()
		{
			return Arrays.asList(CUSTOM_MODEL_FIELDS_INTEGERS);
		}

		public static List<Integer> getReadyToUseModelFieldTypeInts(){
			return Arrays.asList(READY_TO_USE_MODEL_FIELDS_INTEGERS);
		}

		/**
		 * Ignores this constant and delegates to fromValue, so it throws for codes outside
		 * 202001–202051.
		 */
		public CompSubTypes getEnumFromValue(int comSubType) {
			return FormFieldTypes.fromValue(comSubType);
		}

	}

	/**
	 * Holds the int codes 201, 301, 401 and 501, not enum constants, so contains needs
	 * CreatorComponentType.VIEW.getIntValue() rather than VIEW. It is a single mutable list shared
	 * by all callers.
	 */
	public static List<Integer> pageComps = new ArrayList<>(Arrays.asList(CreatorComponentType.FORM.getIntValue(), CreatorComponentType.VIEW.getIntValue(),
		CreatorComponentType.REPORT.getIntValue(), CreatorComponentType.PAGE.getIntValue()));

	/**
	 * Holds the Integer codes 101, 102 and 103 of the three section types.
	 */
	public static List<Integer> allSections = new ArrayList<>(Arrays.asList(CreatorComponentType.SECTION.getIntValue(), CreatorComponentType.MOBILESECTION.getIntValue(),
		CreatorComponentType.TABLETSECTION.getIntValue()));

	/**
	 * Holds the codes 7, 8, 9, 207, 208, 209, 210, 13, 401 and 606: the three section orders, the
	 * form field, button, blueprint and batch-workflow orders, and WIDGET, REPORT and FUNCTION.
	 */
	public static List<Integer> stateMaintenanceNeededPatches = new ArrayList<>(Arrays.asList(CreatorComponentType.SECTIONORDERWEB.getIntValue(),
		CreatorComponentType.SECTIONORDERMOBILE.getIntValue(),
		CreatorComponentType.SECTIONORDERTABLET.getIntValue(),
		CreatorComponentType.FORMFIELDORDER.getIntValue(),
		CreatorComponentType.FORMBUTTONORDER.getIntValue(),
		CreatorComponentType.BLUEPRINT_ORDER.getIntValue(),
		CreatorComponentType.BATCHWORKFLOW_ORDER.getIntValue(),
		CreatorComponentType.WIDGET.getIntValue(),
		CreatorComponentType.REPORT.getIntValue(),
		CreatorComponentType.FUNCTION.getIntValue()
		));

	/**
	 * Uses double-brace initialisation: an anonymous ArrayList subclass whose instance initialiser
	 * adds the eight types FORMFIELD, FORMBUTTON, FORMRECORDSUMMARY, APPROVAL_WORKFLOW,
	 * BLUEPRINT_WORKFLOW, DATASHARINGRULE, CONTEXTUALMESSAGES and BATCH_WORKFLOW.
	 */
	public static List<CreatorComponentType> compWithParent =  new ArrayList<CreatorComponentType>()
	{{
		add(CreatorComponentType.FORMFIELD);
				add(CreatorComponentType.FORMBUTTON);
				add(CreatorComponentType.FORMRECORDSUMMARY);
				add(CreatorComponentType.APPROVAL_WORKFLOW);
				add(CreatorComponentType.BLUEPRINT_WORKFLOW);
				add(CreatorComponentType.DATASHARINGRULE);
				add(CreatorComponentType.CONTEXTUALMESSAGES);
				add(CreatorComponentType.BATCH_WORKFLOW);
	}};
	/**
	 * Holds the same types as compWithParent minus FORMFIELD, seven in all; the two are separate
	 * lists, so changing one leaves the other as it is.
	 */
	public static List<CreatorComponentType> renameNotNeededComps =  new ArrayList<CreatorComponentType>()
	{{
		add(CreatorComponentType.FORMBUTTON);
		add(CreatorComponentType.FORMRECORDSUMMARY);
		add(CreatorComponentType.APPROVAL_WORKFLOW);
		add(CreatorComponentType.BLUEPRINT_WORKFLOW);
		add(CreatorComponentType.DATASHARINGRULE);
		add(CreatorComponentType.CONTEXTUALMESSAGES);
		add(CreatorComponentType.BATCH_WORKFLOW);
	}};
	/**
	 * Codes 1, 2 and 3 are the ints that every device-code helper below switches on.
	 */
	public static enum DeviceType
	{
		WEB(1),
		MOBILE(2),
		TABLET(3),;
		

		private final int intValue;

		DeviceType(int intValue)
		{
			this.intValue = intValue;
		}

		public int getIntValue()
		{
			return intValue;
		}

		/**
		 * The == comparison unboxes type, so null throws NullPointerException. An unmatched code
		 * such as 0 returns null rather than throwing.
		 */
		public static DeviceType getDeviceType(Integer type)
		{
			for (DeviceType each : DeviceType.values())
			{
				if (each.intValue == type)
				{
					return each;
				}
			}
			return null;
		}

	}

	
	
	/**
	 * Base forms, views, pages, reports, sections and SECTIONORDERWEB give WEB; the mobile
	 * configuration, section and section-order types give MOBILE, and the tablet ones TABLET. The
	 * default also gives WEB, so THEMEMOBILE or WIDGET come back as WEB. A non-null input never
	 * yields null, and null throws at the switch.
	 */
	public static DeviceType getDeviceType(PackageComponentTypes packageComponentType) {
		DeviceType deviceType=null;
		
		switch(packageComponentType) {
			case FORM :
			case VIEW :
			case PAGE :
			case SECTION :
			case SECTIONORDERWEB :		
			case REPORT :
				deviceType=DeviceType.WEB;
				break;
			case FORMMOBILECONFIGURATION :
			case VIEWMOBILECONFIGURATION :
			case PAGEMOBILECONFIGURATION :
			case MOBILESECTION :
			case SECTIONORDERMOBILE :
			case REPORTMOBILECONFIGURATION : 
				deviceType=DeviceType.MOBILE;
				break;
			case FORMTABLETCONFIGURATION :
			case VIEWTABLETCONFIGURATION :
			case PAGETABLETCONFIGURATION :
			case TABLETSECTION :
			case SECTIONORDERTABLET :
			case REPORTTABLETCONFIGURATION :										
				deviceType=DeviceType.TABLET;
				break;
			default :
				deviceType=DeviceType.WEB;
				break;
				
		}
		return deviceType;
	}
	/**
	 * Returns 0 for the eight mobile and tablet configuration types of forms, views, pages and
	 * reports, and 1 for any other type, section and section-order types included. It accepts only
	 * PackageComponentTypes; there is no CreatorComponentType overload.
	 */
	public static int isHidden (PackageComponentTypes pType) {
		Integer isHidden=1;
		switch (pType) {
		case FORMMOBILECONFIGURATION :
		case VIEWMOBILECONFIGURATION : 
		case PAGEMOBILECONFIGURATION :
		case REPORTMOBILECONFIGURATION : 
		case FORMTABLETCONFIGURATION :
		case VIEWTABLETCONFIGURATION :
		case PAGETABLETCONFIGURATION :
		case REPORTTABLETCONFIGURATION :
			isHidden=0;
			break;	
		default:
			break;
		}
		return isHidden;
	}

	/**
	 * Uses the same grouping as the PackageComponentTypes overload, plus the three app-menu types.
	 * Types that exist only in this enum, such as PAGEPANELPRESET, and the theme types fall to the
	 * default and yield WEB. So getDeviceType(THEMETABLET) is WEB, while
	 * getJSONKeyForSettings(THEMETABLET) is "Tablet".
	 */
	public static DeviceType getDeviceType(CreatorComponentType packageComponentType)
	{
		DeviceType deviceType = null;
		switch (packageComponentType)
		{
			case FORM:
			case VIEW:
			case PAGE:
			case SECTION:
			case SECTIONORDERWEB:
			case REPORT:
			case APPMENUWEB:
				deviceType = DeviceType.WEB;
				break;
			case FORMMOBILECONFIGURATION:
			case VIEWMOBILECONFIGURATION:
			case PAGEMOBILECONFIGURATION:
			case MOBILESECTION:
			case SECTIONORDERMOBILE:
			case REPORTMOBILECONFIGURATION:
			case APPMENUMOBILE:
				deviceType = DeviceType.MOBILE;
				break;
			case FORMTABLETCONFIGURATION:
			case VIEWTABLETCONFIGURATION:
			case PAGETABLETCONFIGURATION:
			case TABLETSECTION:
			case SECTIONORDERTABLET:
			case REPORTTABLETCONFIGURATION:
			case APPMENUTABLET:
				deviceType = DeviceType.TABLET;
				break;
			default:
				deviceType = DeviceType.WEB;
				break;
		}
		return deviceType;
	}

	/**
	 * Reverses getPackageComponentTypeForAppMenu: APPMENUWEB, APPMENUMOBILE and APPMENUTABLET give
	 * the DeviceType codes 1, 2 and 3, and every other type gives -1. So
	 * getDeviceTypeForAppMenuType(getPackageComponentTypeForAppMenu(c)) equals c for any c from 1
	 * to 3.
	 */
	public static int getDeviceTypeForAppMenuType(CreatorComponentType creatorComponentType)
	{
		switch (creatorComponentType)
		{
			case APPMENUWEB:
				return 1;
			case APPMENUMOBILE:
				return 2;
			case APPMENUTABLET:
				return 3;
			default:
				return -1;
		}
	}
	/**
	 * intValue (0–4) is read by fromValue(int) and stringValue by fromValue(String); htmlValue
	 * adds span markup to ADDED, MODIFIED and DELETED only. sortOrder ranks ADDED 1, MODIFIED 2,
	 * DELETED 3, NONE 4 and RELATED 5, so an ascending sort puts ADDED first and RELATED last
	 * although NONE has the lowest code. NONE is labelled "Released".
	 */
	public static enum PatchStatus
	{
		NONE(0, "Released", "Released",4),
		ADDED(1, "Added", "<span class='package_component_status_modified'>Added</span>",1),
		MODIFIED(2, "Modified", "<span class='package_component_status_modified'>Modified</span>",2),
		DELETED(3, "Deleted", "<span class='package_component_status_deleted'>Deleted</span>",3),
		RELATED(4, "Related", "Related",5);

		private final int intValue;
		private final String stringValue;
		private final String htmlValue;
		private final int sortOrder;

		PatchStatus(int intValue, String stringValue, String htmlValue,int sortOrder)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
			this.htmlValue = htmlValue;
			this.sortOrder = sortOrder;
		}

		public int getIntValue()
		{
			return intValue;
		}

		public String getStringValue()
		{
			return stringValue;
		}

		public String getHtmlValue()
		{
			return htmlValue;
		}

		public int getSortOrder()
		{
			return sortOrder;
		}

		/**
		 * An unknown code such as 5 throws IllegalArgumentException.
		 */
		public static PatchStatus fromValue(int value)
		{
			for (PatchStatus patchStatus : PatchStatus.values())
			{
				if (patchStatus.intValue == value)
				{
					return patchStatus;
				}
			}
			throw new IllegalArgumentException("Invalid patchStatus: " + value);
		}

		/**
		 * Case-sensitive: "Deleted" gives DELETED, while "deleted" and null throw
		 * IllegalArgumentException.
		 */
		public static PatchStatus fromValue(String value)
		{
			for (PatchStatus patchStatus : PatchStatus.values())
			{
				if (patchStatus.stringValue.equals(value))
				{
					return patchStatus;
				}
			}
			throw new IllegalArgumentException("Invalid patchStatus: " + value);
		}
	}

	/**
	 * Codes 1 and 2 have a getter only; there is no lookup from a stored code.
	 */
	public static enum DeploymentStatus
	{
		INPROGRESS(1),
		ERROR(2);

		private final int intValue;
		
		DeploymentStatus(int type)
		{
			this.intValue = type;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
	}

	/**
	 * fromValue(int) accepts 1 or 2, and fromValue(String) accepts "major" or "minor" exactly, so
	 * "Major" throws IllegalArgumentException.
	 */
	public static enum DeploymentPackageType
	{
		MAJOR(1,"major"),
		MINOR(2,"minor");

		private int intValue;
		public String stringValue;
		
		DeploymentPackageType(int type,String stringValue)
		{
			this.intValue = type;
			this.stringValue = stringValue;
		}
		
		public int getIntValue()
		{
			return intValue;
		}

		public String getStringValue()
		{
			return stringValue;
		}

		public static DeploymentPackageType fromValue(int value)
		{
			for (DeploymentPackageType deploymentPackageType : DeploymentPackageType.values())
			{
				if (deploymentPackageType.intValue == value)
				{
					return deploymentPackageType;
				}
			}
			throw new IllegalArgumentException("Invalid DeploymentPackageType: " + value);
		}		

		public static DeploymentPackageType fromValue(String value)
		{
			for (DeploymentPackageType deploymentPackageType : DeploymentPackageType.values())
			{
				if (deploymentPackageType.stringValue.equals(value))
				{
					return deploymentPackageType;
				}
			}
			throw new IllegalArgumentException("Invalid DeploymentPackageType: " + value);
		}		
	}

	/**
	 * Four codes form two independent pairs: 1 and 3 are active, 0 and 2 are deprecated, and 2 and
	 * 3 are the migrated ones. For code 3, isActiveStatus and isC5C6MigratedStatus are true and
	 * isDeprecatedStatus is false. Every code from 0 to 3 is either active or deprecated, never
	 * both.
	 */
	public static enum DeploymentPackageStatus
	{
		DEPRECATED(0),
		ACTIVE(1),
		C5_C6_MIGRATED_DEPRECATED(2),
		C5_C6_MIGRATED_ACTIVE(3);

		private final int intValue;

		DeploymentPackageStatus(int intValue)
		{
			this.intValue = intValue;
		}

		/**
		 * An unknown code such as 4 throws IllegalArgumentException.
		 */
		public static DeploymentPackageStatus fromValue(int value)
		{
			for (DeploymentPackageStatus deploymentPackageStatus : DeploymentPackageStatus.values())
			{
				if (deploymentPackageStatus.intValue == value)
				{
					return deploymentPackageStatus;
				}
			}
			throw new IllegalArgumentException("Invalid DeploymentPackageType: " + value);
		}

		/**
		 * Tests the raw int without an enum lookup, so an unknown code gives false instead of
		 * throwing; isActiveStatus and isDeprecatedStatus behave the same way.
		 */
		public static boolean isC5C6MigratedStatus(int value)
		{
			return C5_C6_MIGRATED_ACTIVE.getIntValue() == value || C5_C6_MIGRATED_DEPRECATED.getIntValue() == value;
		}

		/**
		 * This and the two array getters below build a new two-element array on every call, so a
		 * caller that changes one does not affect the others.
		 */
		public static DeploymentPackageStatus[] getC5C6MigratedStatuses()
		{
			return new DeploymentPackageStatus[] {C5_C6_MIGRATED_ACTIVE, C5_C6_MIGRATED_DEPRECATED};
		}

		public static DeploymentPackageStatus[] getActiveStatuses()
		{
			return new DeploymentPackageStatus[] {ACTIVE, C5_C6_MIGRATED_ACTIVE};
		}

		public static boolean isActiveStatus(int value)
		{
			return ACTIVE.getIntValue() == value || C5_C6_MIGRATED_ACTIVE.getIntValue() == value;
		}

		public static DeploymentPackageStatus[] getDeprecatedStatuses()
		{
			return new DeploymentPackageStatus[] {DEPRECATED, C5_C6_MIGRATED_DEPRECATED};
		}

		public static boolean isDeprecatedStatus(int value)
		{
			return DEPRECATED.getIntValue() == value || C5_C6_MIGRATED_DEPRECATED.getIntValue() == value;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
	}
	
	/**
	 * Returns a new mutable list of 28 types on each call, and its order is the content. FORM
	 * comes first, then widgets, contextual messages, the approval, payment, report, schedule,
	 * form, blueprint and batch workflows, pages and page panel presets, functions, reports and
	 * views. Record summaries, fields and buttons follow, then app variables, the three section
	 * types, roles, user and portal profiles and data sharing rules, with language additions and
	 * connections last. Device configurations, orders and service types have no place in it.
	 */
	public static List<CreatorComponentType> getdeletionOrder()
	{
		List<CreatorComponentType> deletionOrder=new ArrayList<CreatorComponentType>();
		deletionOrder.add(CreatorComponentType.FORM);
		deletionOrder.add(CreatorComponentType.WIDGET);
		deletionOrder.add(CreatorComponentType.CONTEXTUALMESSAGES);
		deletionOrder.add(CreatorComponentType.APPROVAL_WORKFLOW);
		deletionOrder.add(CreatorComponentType.PAYMENT_WORKFLOW);
		deletionOrder.add(CreatorComponentType.REPORT_WORKFLOW);
		deletionOrder.add(CreatorComponentType.SCHEDULE_WORKFLOW);
		deletionOrder.add(CreatorComponentType.FORMWORKFLOW);
		deletionOrder.add(CreatorComponentType.BLUEPRINT_WORKFLOW);
		deletionOrder.add(CreatorComponentType.BATCH_WORKFLOW);
		deletionOrder.add(CreatorComponentType.PAGE);
		deletionOrder.add(CreatorComponentType.PAGEPANELPRESET);
		deletionOrder.add(CreatorComponentType.FUNCTION);
		deletionOrder.add(CreatorComponentType.REPORT);
		deletionOrder.add(CreatorComponentType.VIEW);
		deletionOrder.add(CreatorComponentType.FORMRECORDSUMMARY);
		deletionOrder.add(CreatorComponentType.FORMFIELD);
		deletionOrder.add(CreatorComponentType.FORMBUTTON);
		deletionOrder.add(CreatorComponentType.APPVARIABLES);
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
	 * Uses the same mapping as getSectionOrderTypeForDevice: 1 gives SECTIONORDERWEB, 2
	 * SECTIONORDERMOBILE and 3 SECTIONORDERTABLET, and any other code gives null.
	 */
	public static CreatorComponentType getPackageComponentTypeForDevice(int deviceType)
	{
		switch (deviceType)
		{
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
	 * Reverses getPackageComponentTypeForDeviceSection for the three section types. Any other type
	 * gives a null Integer, which throws NullPointerException if a caller unboxes it to int, and a
	 * null argument throws at the switch.
	 */
	public static Integer getDeviceTypeForCreatorComponentType(CreatorComponentType creatorComponentType)
	{
		switch (creatorComponentType)
		{
			case SECTION:
				return 1;
			case MOBILESECTION:
				return 2;
			case TABLETSECTION:
				return 3;
			default:
				return null;
		}
	}

	/**
	 * Uses the same mapping as getSectionTypeForDevice: 1, 2 and 3 give the web, mobile and tablet
	 * section types, and anything else gives null.
	 */
	public static CreatorComponentType getPackageComponentTypeForDeviceSection(int deviceType)
	{
		switch (deviceType)
		{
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
	 * public Method to get pacakgecomponenttype from device
	 * @param deviceType
	 * @return CreatorComponentType
	 */
	public static CreatorComponentType getPackageComponentTypeForAppMenu(int deviceType)
	{
		// 1, 2 and 3 give APPMENUWEB, APPMENUMOBILE and APPMENUTABLET; other codes give null
		// rather than throwing.
		switch (deviceType)
		{
			case 1:
				return CreatorComponentType.APPMENUWEB;
			case 2:
				return CreatorComponentType.APPMENUMOBILE;
			case 3:
				return CreatorComponentType.APPMENUTABLET;
			default:
				return null;
		}
	}

	public static enum EncryptionMethod
	{
		DEFAULT_HEX_AES(1);

		private final int intValue;

		EncryptionMethod(int intValue)
		{
			this.intValue = intValue;
		}

		public int getIntValue()
		{
			return intValue;
		}
	}


	/**
	 * Codes 207001 and 207002 extend FORMFIELDORDER's 207 by the × 1000 scheme. This enum does not
	 * implement CompSubTypes, so it has no place in PKGCOMP_VS_SUBTYPE, and it has no fromValue.
	 */
	public static enum FormFieldOrderType
	{
		SUBFORM_FIELDORDER(207001, "Subform Fieldorder"),
		NORMALFORM_FIELDORDER(207002, "NormalForm Fieldorder");

		private final int intValue;
		private final String stringValue;

		FormFieldOrderType(int intValue, String stringValue)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getIntValue()
		{
			return intValue;
		}

		public String getStringValue()
		{
			return stringValue;
		}
	}
	/**
	 * Codes 1–3 have a getter only; there is no lookup back from a stored code.
	 */
	public static enum DependencyFillFlow{
		CHANGESET(1),
		CHANGESET_VALIDATION(2),
		PUBLISH_TO_STAGE(3);

		private final int intValue;
		DependencyFillFlow(int intValue){
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}
	}


	/**
	 * public Method to get pacakgecomponenttype from device
	 * @param deviceType
	 * @return CreatorComponentType
	 */
	public static CreatorComponentType getThemeTypeForDevice(int deviceType)
    {
        // 1, 2 and 3 give THEMEWEB, THEMEMOBILE and THEMETABLET, and anything else gives null.
        // getDeviceType does not reverse this mapping, since it sends all three themes to WEB, but
        // getJSONKeyForSettings does.
        switch (deviceType)
        {
            case 1:
                return CreatorComponentType.THEMEWEB;
            case 2:
                return CreatorComponentType.THEMEMOBILE;
            case 3:
                return CreatorComponentType.THEMETABLET;
            default:
                return null;
        }
    }

    /**
     * public Method to get pacakgecomponenttype from device
     * @param deviceType
     * @return CreatorComponentType
     */
    public static CreatorComponentType getSectionTypeForDevice(int deviceType)
    {
        // Uses the same mapping as getPackageComponentTypeForDeviceSection;
        // getDeviceTypeForCreatorComponentType reverses it.
        switch (deviceType)
        {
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
     * public Method to get pacakgecomponenttype from device
     * @param deviceType
     * @return CreatorComponentType
     */
    public static CreatorComponentType getSectionOrderTypeForDevice(int deviceType)
    {
        // Uses the same mapping as getPackageComponentTypeForDevice; any code other than 1–3 gives
        // null.
        switch (deviceType)
        {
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
     * True for the three section types only. A null argument throws NullPointerException at the
     * switch, as it does in each classifier below.
     */
    public static boolean isSectionComponent(CreatorComponentType creatorComponentType)
    {
        switch (creatorComponentType)
        {
            case SECTION:
            case MOBILESECTION:
            case TABLETSECTION:
                return true;
            default:
                return false;
        }
    }

	/**
	 * True for ROLE, PORTAL_PROFILE, USER_PROFILE, ROLE_STATUS and DATASHARINGRULE, a superset of
	 * isUserComps; CUSTOMERPORTAL gives false.
	 */
	public static boolean isPermissionComponent(CreatorComponentType creatorComponentType)
	{
		switch (creatorComponentType)
		{
			case ROLE:
			case PORTAL_PROFILE:
			case USER_PROFILE:
			case ROLE_STATUS:
			case DATASHARINGRULE:
				return true;
			default:
				return false;
		}
	}
    /**
     * True for the three section-order types only.
     */
    public static boolean isSectionOrderComponent(CreatorComponentType creatorComponentType)
    {
        switch (creatorComponentType)
        {
            case SECTIONORDERWEB:
            case SECTIONORDERMOBILE:
            case SECTIONORDERTABLET:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the three app-menu types only.
     */
    public static boolean isAppMenuComponent(CreatorComponentType creatorComponentType)
    {
        switch (creatorComponentType)
        {
            case APPMENUWEB:
            case APPMENUMOBILE:
            case APPMENUTABLET:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for seven types: FORMFIELD, FORMBUTTON, the three section types, BLUEPRINT_WORKFLOW and
     * BATCH_WORKFLOW. Every other type, FORMWORKFLOW included, gives false.
     */
    public static boolean hasAssociatedOrderComponent(CreatorComponentType creatorComponentType)
    {
        switch (creatorComponentType)
        {
            case FORMFIELD:
            case FORMBUTTON:
            case SECTION:
            case MOBILESECTION:
			case TABLETSECTION:
			case BLUEPRINT_WORKFLOW:
			case BATCH_WORKFLOW:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the three theme types only.
     */
    public static boolean isThemeComponent(CreatorComponentType creatorComponentType)
    {
        switch (creatorComponentType)
        {
            case THEMEMOBILE:
            case THEMETABLET:
            case THEMEWEB:
                return true;
            default:
                return false;
        }
    }

    /**
     * True exactly when one of the four device-group tests is true, which covers 12 types: three
     * each of sections, themes, section orders and app menus. These are the same 12 types for
     * which getJSONKeyForSettings returns a non-null key.
     */
    public static boolean isSettingsComponent(CreatorComponentType creatorComponentType)
    {
        if (!isSectionComponent(creatorComponentType) && !isThemeComponent(creatorComponentType) && !isSectionOrderComponent(creatorComponentType)
            && !isAppMenuComponent(creatorComponentType))
        {
            return false;
        }
        return true;
    }

    /**
     * Returns the device part of a settings key: "Web" for SECTION, SECTIONORDERWEB, APPMENUWEB
     * and THEMEWEB, and "Mobile" and "Tablet" for the matching sets. Any type for which
     * isSettingsComponent is false gets null.
     */
    public static String getJSONKeyForSettings(CreatorComponentType creatorComponentType)
    {
        switch (creatorComponentType)
        {
            case SECTION:
            case SECTIONORDERWEB:
			case APPMENUWEB:
			case THEMEWEB:
                return "Web";
            case MOBILESECTION:
            case SECTIONORDERMOBILE:
			case APPMENUMOBILE:
			case THEMEMOBILE:
                return "Mobile";
            case TABLETSECTION:
            case SECTIONORDERTABLET:
			case APPMENUTABLET:
			case THEMETABLET:
                return "Tablet";
            default:
                return null;
        }
    }

    /**
     * True only for non-deleted patches whose type is WIDGET, REPORT, LOCALIZATIONADDITION, ICON
     * or CONTEXTUALMESSAGES. It is also true for a FORMFIELD patch when isIPAdressField,
     * isLocationField or isBlueprintField returns true.
     */
    public static boolean isDiffNotAvailableComponent(Patch patch) throws Exception
    {
        // A DELETED status returns false before the type is examined, so the FORMFIELD cast below
        // runs only for other statuses. A null patch or null status throws NullPointerException
        // here.
        if(!patch.getStatus().equals(PackageConstants.PatchStatus.DELETED)){

            // A null component type throws NullPointerException at this switch; types that are not
            // listed fall to the default and give false.
            switch(patch.getCreatorComponentType()) {
                case FORMFIELD :
                    // A patch that reports FORMFIELD has to be a FormFieldPatch; any other class
                    // throws ClassCastException here.
                    FormFieldPatch formFieldPatch = (FormFieldPatch)patch;
                    if(formFieldPatch.isIPAdressField() || formFieldPatch.isLocationField() || formFieldPatch.isBlueprintField()) {
						return true;
					}
                    return false;
                case WIDGET:
                case REPORT:
                case LOCALIZATIONADDITION:
				case ICON:
				case CONTEXTUALMESSAGES:
                    return true;
                default:
                    return false;
            }
        }
        return false;
	}

}
