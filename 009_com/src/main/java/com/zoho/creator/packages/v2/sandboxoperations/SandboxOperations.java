/*
 * Maps each package component type to the handler that lists, tracks, renames, deletes and diffs
 * components of that type, and hands out one shared registry through getInstance. The constructor
 * fills the map once. Callers then fetch handlers with getOperation, which also writes the
 * requested type into the handler's pType field before returning it. Several types share a handler
 * class, such as web, mobile and tablet variants, but each type gets its own instance, so writing
 * pType for one type never changes another's.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.HashMap;
import java.util.logging.Logger;

public class SandboxOperations {
	
	/**
	 * The logger is named after SandboxInstallProcessor rather than this class, so any output
	 * appears under that name.
	 */
	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());
	/**
	 * Public and mutable, so entries changed here after construction are what getOperation serves.
	 */
	public HashMap<PackageComponentTypes,PatchOperations> operationsObject;
	
	/**
	 * Holds the lazily created shared registry and stays null until the first getInstance call.
	 */
	public static SandboxOperations operations = null;
	
	public SandboxOperations() {
		// Each put creates a fresh handler, so keys never share an instance even when they share a
		// class; for example FORM and FORMMOBILECONFIGURATION get two distinct FormOperations
		// objects.
		operationsObject = new HashMap<PackageComponentTypes, PatchOperations>();
		operationsObject.put(PackageComponentTypes.FORM, new FormOperations());
		operationsObject.put(PackageComponentTypes.FORMMOBILECONFIGURATION, new FormOperations());
		operationsObject.put(PackageComponentTypes.FORMTABLETCONFIGURATION, new FormOperations());
		operationsObject.put(PackageComponentTypes.VIEW, new ViewOperations());
		operationsObject.put(PackageComponentTypes.VIEWMOBILECONFIGURATION, new ViewOperations());
		operationsObject.put(PackageComponentTypes.VIEWTABLETCONFIGURATION, new ViewOperations());
		operationsObject.put(PackageComponentTypes.FORMFIELD, new FormFieldOperations());
		operationsObject.put(PackageComponentTypes.FORMBUTTON, new FormButtonOperations());
		operationsObject.put(PackageComponentTypes.FORMWORKFLOW, new FormWorkflowOperations());
		operationsObject.put(PackageComponentTypes.SCHEDULE_WORKFLOW, new ScheduleWorkflowOperation());
		operationsObject.put(PackageComponentTypes.REPORT_WORKFLOW, new ReportWorkflowOperation());
		operationsObject.put(PackageComponentTypes.PAYMENT_WORKFLOW, new PaymentWorkflowOperation());
		operationsObject.put(PackageComponentTypes.APPROVAL_WORKFLOW, new ApprovalWorkflowOperation());
		operationsObject.put(PackageComponentTypes.PAGE, new PageOperations());
		operationsObject.put(PackageComponentTypes.PAGEMOBILECONFIGURATION, new PageOperations());
		operationsObject.put(PackageComponentTypes.PAGETABLETCONFIGURATION, new PageOperations());
		operationsObject.put(PackageComponentTypes.USER_PROFILE , new ProfileOperations());
		operationsObject.put(PackageComponentTypes.PORTAL_PROFILE ,new ProfileOperations());
		operationsObject.put(PackageComponentTypes.FORMRECORDSUMMARY,new FormRecordSummaryOperations());
		operationsObject.put(PackageComponentTypes.SECTION, new SectionOperation());
		operationsObject.put(PackageComponentTypes.MOBILESECTION, new SectionOperation());
		operationsObject.put(PackageComponentTypes.TABLETSECTION, new SectionOperation());
		operationsObject.put(PackageComponentTypes.FUNCTION, new FunctionOperations());
		operationsObject.put(PackageComponentTypes.ICON, new IconOperation());
		operationsObject.put(PackageComponentTypes.FORMFIELDORDER, new FormFieldOrderOperations());
		operationsObject.put(PackageComponentTypes.SECTIONORDERWEB, new SectionOrderOperations());
		operationsObject.put(PackageComponentTypes.SECTIONORDERMOBILE, new SectionOrderOperations());
		operationsObject.put(PackageComponentTypes.SECTIONORDERTABLET, new SectionOrderOperations());
		operationsObject.put(PackageComponentTypes.ROLE, new InstallationRoleOperation());
		operationsObject.put(PackageComponentTypes.DATASHARINGRULE, new DataSharingRulesOperations());
		operationsObject.put(PackageComponentTypes.THEMEWEB, new ThemeOperations());
		operationsObject.put(PackageComponentTypes.THEMEMOBILE, new ThemeOperations());
		operationsObject.put(PackageComponentTypes.THEMETABLET, new ThemeOperations());
		// APPICON, SIGNINSETTINGS, DATETIMESETTINGS and LOCALIZATIONSELECTION all map to
		// GeneralSettingsOperations instances.
		operationsObject.put(PackageComponentTypes.APPICON, new GeneralSettingsOperations());
		operationsObject.put(PackageComponentTypes.SIGNINSETTINGS, new GeneralSettingsOperations());
		operationsObject.put(PackageComponentTypes.DATETIMESETTINGS, new GeneralSettingsOperations());
		operationsObject.put(PackageComponentTypes.REPORT, new ReportOperations());
		operationsObject.put(PackageComponentTypes.REPORTMOBILECONFIGURATION, new ReportOperations());
		operationsObject.put(PackageComponentTypes.REPORTTABLETCONFIGURATION, new ReportOperations());
		operationsObject.put(PackageComponentTypes.FORMBUTTONORDER, new FormButtonOrderOperations());
		operationsObject.put(PackageComponentTypes.LOCALIZATIONADDITION, new LocalizationAdditionOperations());
		// LOCALIZATIONSELECTION goes to GeneralSettingsOperations, not to the
		// LocalizationAdditionOperations used for LOCALIZATIONADDITION.
		operationsObject.put(PackageComponentTypes.LOCALIZATIONSELECTION, new GeneralSettingsOperations());
		operationsObject.put(PackageComponentTypes.CUSTOMERPORTAL, new CustomerPortalOperations());
		operationsObject.put(PackageComponentTypes.CONNECTION, new ConnectionOperations());
		operationsObject.put(PackageComponentTypes.WIDGET, new WidgetOperations());
		operationsObject.put(PackageComponentTypes.CONTEXTUALMESSAGES, new ContextualMessageOperations());
		// ROLE_STATUS uses RoleStatusOperations, which treats the whole app as its single
		// component.
		operationsObject.put(PackageComponentTypes.ROLE_STATUS, new RoleStatusOperations());
		operationsObject.put(PackageComponentTypes.BLUEPRINT_WORKFLOW, new BluePrintWorkflowOperations());
		operationsObject.put(PackageComponentTypes.BLUEPRINT_ORDER, new BluePrintOrderOperations());
		operationsObject.put(PackageComponentTypes.TRANSITION, new TransitionOperations());
		operationsObject.put(PackageComponentTypes.FEATURE, new FeatureOperations());
		operationsObject.put(PackageComponentTypes.LIMIT, new LimitOperations());
		operationsObject.put(PackageComponentTypes.PLAN, new PricingOperations());
		operationsObject.put(PackageComponentTypes.EMAILTEMPLATE, new EmailTemplateOperations());
		operationsObject.put(PackageComponentTypes.SOLUTIONBRANDING, new SolutionBrandingOperations());
		operationsObject.put(PackageComponentTypes.SIGNUPHANDLER, new SignUpHandlerOperations());
		operationsObject.put(PackageComponentTypes.PAYMENTHANDLER, new PaymentHandlerOperations());
		operationsObject.put(PackageComponentTypes.PREFERENCES, new PreferenceOperations());
		operationsObject.put(PackageComponentTypes.CUSTOMLAYOUT, new CustomLayoutOperations());
		operationsObject.put(PackageComponentTypes.API, new APIOperations());
		operationsObject.put(PackageComponentTypes.SOLUTIONNAME, new SolutionNameOperations());
		operationsObject.put(PackageComponentTypes.PLANORDER, new PlanOrderOperations());
		
		
		
	}
	
	public static SandboxOperations getInstance(){
		// Creates the registry on the first call and returns that same object on every later call.
		if (operations == null) {	
			operations = new SandboxOperations();	
			}	
			return operations;	
	}

	public PatchOperations getOperation(PackageComponentTypes type){
		// Writes the requested type onto the handler because handlers read pType in getDiffContent
		// for the published-component lookup and script values. A type with no map entry makes get
		// return null, so this line throws NullPointerException.
		operationsObject.get(type).pType=type;
		return operationsObject.get(type);
	}

}
