/*
 * Maps each component type to the PatchOperations subclass that handles it. getOperation builds a
 * new handler on every call and passes the type into it, so handlers of the same class still
 * differ by the type they hold. Several types share one class: web, mobile and tablet variants go
 * to a single handler, both profile types give ProfileOperations, and SOLUTIONBRANDING and
 * SOLUTIONNAME both give SolutionBrandingOperations. A type with no case gets null, so callers
 * must check the result.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Logger;

public class SandboxOperations {

	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());

	/**
	 * Created once when the class loads, so getInstance needs no locking.
	 */
	private static final SandboxOperations INSTANCE = new SandboxOperations();

	/**
	 * The instance holds no state, so one shared instance serves every caller.
	 */
	public static SandboxOperations getInstance() {
		return INSTANCE;
	}

	/**
	 * The switch is on an enum, so a null argument throws a NullPointerException before any case
	 * is checked. Grouped cases fall through to one shared return.
	 */
	public PatchOperations getOperation(PackageConstants.CreatorComponentType creatorComponentType) {
		switch (creatorComponentType) {
		// The three variants share one class, and each handler keeps the exact variant it was
		// built with.
		case SECTIONORDERWEB:
		case SECTIONORDERMOBILE:
		case SECTIONORDERTABLET: {
			return new SectionOrderOperations(creatorComponentType);
		}
		case SECTION:
		case MOBILESECTION:
		case TABLETSECTION: {
			return new SectionOperation(creatorComponentType);
		}
		case APPMENUWEB:
		case APPMENUMOBILE:
		case APPMENUTABLET: {
			return new AppMenuOperations(creatorComponentType);
		}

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
		case BATCH_WORKFLOW: {
			return new BatchWorkflowOperations(creatorComponentType);
		}
		case BATCHWORKFLOW_ORDER: {
			return new BatchWorkflowOrderOperations(creatorComponentType);
		}
		case FORMFIELDORDER: {
			return new FormFieldOrderOperations(creatorComponentType);
		}
		case ICON: {
			return new IconOperation(creatorComponentType);
		}
		case THEMEWEB:
		case THEMEMOBILE:
		case THEMETABLET: {
			return new ThemeOperations(creatorComponentType);
		}

		case FORMRECORDSUMMARY: {
			return new FormRecordSummaryOperations(creatorComponentType);
		}
		// Both profile types share ProfileOperations and are told apart only by the type stored in
		// the handler.
		case USER_PROFILE:
			return new ProfileOperations(creatorComponentType);
		case PORTAL_PROFILE:
			return new ProfileOperations(creatorComponentType);
		// ROLE goes to InstallationRoleOperation, while ROLE_STATUS further down goes to
		// RoleStatusOperations.
		case ROLE:
			return new InstallationRoleOperation(creatorComponentType);
		case DATASHARINGRULE:
			return new DataSharingRulesOperations(creatorComponentType);

		// Date-time settings and localization selection share GeneralSettingsOperations.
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
        case SOLUTIONBRANDING:
            return new SolutionBrandingOperations(creatorComponentType);
        case PAYMENTHANDLER:
            return new PaymentHandlerOperations(creatorComponentType);
        case PREFERENCES:
        	return new PreferenceOperations(creatorComponentType);
        case SIGNUPHANDLER:
        	return new SignUpHandlerOperations(creatorComponentType);
        // SOLUTIONNAME uses the same class as SOLUTIONBRANDING.
        case SOLUTIONNAME: 
	    return new SolutionBrandingOperations(creatorComponentType);
		case PLANORDER: 
		return new PlanOrderOperations(creatorComponentType);
	    case WIDGET: 
	    return new WidgetOperations(creatorComponentType);
	    case CONTEXTUALMESSAGES: return new ContextualMessageOperations(creatorComponentType);
	    case ROLE_STATUS: return new RoleStatusOperations(creatorComponentType); 
	    case APPVARIABLES: 
	    return new AppVariableOperations(creatorComponentType);
        case BLUEPRINT_ORDER: return new BluePrintOrderOperations(creatorComponentType);
	case TRANSITION: return new TransitionOperations(creatorComponentType);
	case PAGEPANELPRESET: return new PresetOperations(creatorComponentType);
        case EXTENSION_CONFIGURATION: return new ExtensionConfigurationOperations(creatorComponentType);
        
		}
		// Reached for any type without a case above; the caller gets null, not an exception.
		return null;

	}
}
