/*
 * Maps package component types to the CUD processor that handles them and creates processors by
 * reflection. getModule and the static getProcessor scan the constants in declaration order and
 * take the first one listing the type, so both return null when no constant matches. A new
 * processor instance is made on every call through Class.forName and newInstance, so each
 * processor class needs an accessible no-argument constructor. Class.forName takes binary names,
 * which match the stored canonical names only for top-level classes.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.edit.form.population.FormCUDProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Arrays;
import java.util.logging.Logger;

public class CUDComponentUtil {
	private static Logger logger = Logger.getLogger(CUDComponentUtil.class.getName());

	// Maps each module to its CUD processor class and the component types it handles
	public static enum CreatorModules {
		FORMWORKFLOW(FormWorkflowCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.FORMWORKFLOW), 
		SCHEDULE(ScheduleWorkflowCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW), 
		APPROVAL(ApprovalWorkflowCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW),
		PAYMENT(PaymentWorkflowCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW),
		REPORT_WORKFLOW(ReportWorkflowCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.REPORT_WORKFLOW),
		BLUEPRINT(BlueprintWorkflowCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW),
		BATCHWORKFLOW(BatchWorkflowCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.BATCH_WORKFLOW),
		FUNCTION(FunctionCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.FUNCTION), 
		/**
		 * AUTH handles four types, so a ROLE, USER_PROFILE, PORTAL_PROFILE or DATASHARINGRULE
		 * component all get an AuthCUDProcessor.
		 */
		AUTH(AuthCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.ROLE,PackageConstants.CreatorComponentType.USER_PROFILE,PackageConstants.CreatorComponentType.PORTAL_PROFILE,PackageConstants.CreatorComponentType.DATASHARINGRULE), 
		PAGE(PageCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.PAGE),
		PRESET(PresetCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.PAGEPANELPRESET),
		WIDGET(WidgetCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.WIDGET), 
		RECORDTEMPLATE(RecordTemplateCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.FORMRECORDSUMMARY), 
		REPORT(ReportCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.REPORT, PackageConstants.CreatorComponentType.VIEW), 
		FORM(FormCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.FORM, PackageConstants.CreatorComponentType.FORMFIELD, PackageConstants.CreatorComponentType.FORMBUTTON), 
		SECTION(SectionCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.SECTION),
		APPVARIABLE(AppVariableCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.APPVARIABLES), 
		LOCALIZATION(LocalizationCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.LOCALIZATIONADDITION),
		CONTEXTUALMESSAGES(ContextualMessagesCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES),
		CONNECTION(ConnectionCUDProcessor.class.getCanonicalName(), PackageConstants.CreatorComponentType.CONNECTION);

		/**
		 * If a type were listed under two constants, the one declared earlier would win in both
		 * lookups.
		 */
		PackageConstants.CreatorComponentType[] supportedCompTypes;
		String className;

		private CreatorModules(String className, PackageConstants.CreatorComponentType... types) {
			this.className = className;
			supportedCompTypes = types;

		}

		/**
		 * Reflection failures propagate to the caller as the declared checked exceptions.
		 */
		public CUDProcessor getProcessor() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
			Class cls = Class.forName(className);
			return (CUDProcessor) cls.newInstance();

		}

		public String getCanonicalName() {
			return this.className;
		}

		/**
		 * For example, VIEW is found under REPORT and FORMBUTTON under FORM; a null or unlisted
		 * type matches nothing and yields null.
		 */
		public static CreatorModules getModule(PackageConstants.CreatorComponentType compType) {
			for (CreatorModules module : CreatorModules.values()) {
				if (Arrays.stream(module.supportedCompTypes).anyMatch(type -> type.equals(compType)))
					return module;
			}
			return null;
		}

		/**
		 * Same scan as getModule, but it instantiates the processor directly, so an unmatched type
		 * gives null instead of an exception.
		 */
		public static CUDProcessor getProcessor(PackageConstants.CreatorComponentType compType) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
			for (CreatorModules module : CreatorModules.values()) {
				if (Arrays.stream(module.supportedCompTypes).anyMatch(type -> type.equals(compType))) {
					Class cls = Class.forName(module.className);
					return (CUDProcessor) cls.newInstance();
				}
			}
			return null;
		}

	}
}
