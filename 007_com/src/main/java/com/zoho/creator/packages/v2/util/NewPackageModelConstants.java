/*
 * Central registry for the package model: string keys, shared lookup tables from component type to
 * an ADLM component handler and a publisher, the post-install modules with their schedule configs,
 * and helpers that decide schedule-input deletion and default tracked types. The static block
 * fills every table once at class initialization, so readers see them already populated.
 * adlmVersionFileConstants turns a string key into a CreatorComponentType, and that type then
 * indexes adlmComponentsObj and adlmComponentPublisher. Post-install modules chain in enum
 * declaration order through getNextModule, while postProcessSchedulingOrder is a separate, shorter
 * order centred on ADLMSCHEDULE that drives both deletion helpers.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig.ScheduleType;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig.TriggerType;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.ADLMComponent.CustomLayout;
import com.zoho.creator.packages.v2.ADLMComponent.DateTimeSettings;
import com.zoho.creator.packages.v2.ADLMComponent.FormFieldOrder;
import com.zoho.creator.packages.v2.ADLMComponent.Function;
import com.zoho.creator.packages.v2.ADLMComponent.Icon;
import com.zoho.creator.packages.v2.ADLMComponent.Report;
import com.zoho.creator.packages.v2.ADLMComponent.Role;
import com.zoho.creator.packages.v2.ADLMComponent.Section;
import com.zoho.creator.packages.v2.ADLMComponent.Theme;
import com.zoho.creator.packages.v2.ADLMComponent.UIHub;
import com.zoho.creator.packages.v2.ADLMComponent.Widget;
import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.installation.postProcess.ADLMPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.AppVariablesPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.ApprovalPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.BlueprintPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.CloudFuncPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.FormPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.PaymentWFPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.PostInstallationProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.ScheduleWFPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.UIHubPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.WidgetPostInstallProcessor;
import com.zoho.creator.packages.v2.packageCompPublisher.BatchWorkflowOrderPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.BlueprintOrderPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.CloudFunctionPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.CustomLayoutPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.DateTimePublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.FormButtonOrderPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.FormFieldOrderPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.FormWorkflowOrderPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.IconPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.PackageComponentPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.ReportPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.RolePublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.SectionOrderPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.SectionPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.ThemePublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.UIHubPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.WidgetPublisher;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.scheduler.AppPublishSystemSchedule.ModuleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class NewPackageModelConstants 
{
	/**
	 * String keys whose values are the literal names paired with component types in
	 * adlmVersionFileConstants below; changing a value changes which key resolves to the type.
	 */
	public static final String SECTIONORDERJSON = "Section_Order";
	public static final String FORMFIELDORDERJSON = "Form_Field_Order";
	public static final String FORMBUTTONORDERJSON = "Form_Button_Order";
	public static final String BLUEPRINTORDERJSON = "Blueprint_Order";
	public static final String BATCHWFORDERJSON = "BatchWorkflow_Order";
	public static final String WORKFLOWORDERJSON = "FormWorkflow_Order";
	public static final String SECTIONJSON = "Section";
	public static final String WIDGETJSON = "Widget";
	public static final String CUSTOMLAYOUTJSON = "Custom_Layout";
	public static final String UIHUBJSON = "UIHub";
	public static final String THEMEJSON = "Theme";
	public static final String ICONJSON = "Icon";
	public static final String ROLEJSON = "Role";
	public static final String GENERALSETTINGJSON = "General_Settings";
	public static final String REVERTSTATEJSON = "Revert_State";
	public static final String REPORTJSON = "Report";
	public static final String FUNCTIONJSON = "Function";
	/**
	 * Order_Base_Json has no entry in adlmVersionFileConstants, so looking it up there yields null
	 * rather than a component type.
	 */
	public static final String ORDERBASEJSON = "Order_Base_Json";
	public static final String JSONDATA = "JsonData";
	public static final String REVERTHANDLER = "RevertHandler";
	public static final String APPVERSIONBEAN = "AppVersionBean";
	public static final String COMPID = "CompId";
	public static final String COMPVALUE = "CompValue";
	public static final String CONTEXT = "Context";
	public static final String POSTPROCESSQUEUE = "PostProcessQueue";
	public static final String PREVIOUSSTATE = "PreviousState";
	public static final String CURRENTSTATE = "CurrentState";
	
	/**
	 * One shared handler instance per component type; only the eleven types put in the static
	 * block have an entry, so a get for any other type, such as FORMBUTTONORDER or
	 * SECTIONORDERWEB, returns null.
	 */
	public  static HashMap<CreatorComponentType, ADLMComponent> adlmComponentsObj = new HashMap<CreatorComponentType, ADLMComponent>();
	/**
	 * Resolves a string key to its component type; THEMEJSON resolves only to THEMEWEB and
	 * GENERALSETTINGJSON to DATETIMESETTINGS, so mobile and tablet variants are not reachable
	 * through this map.
	 */
	public static HashMap<String, CreatorComponentType> adlmVersionFileConstants = new HashMap<String, CreatorComponentType>();
	/**
	 * A LinkedHashMap, so iteration follows insertion order: the six order publishers come first,
	 * then ROLE, SECTION, WIDGET and onward to UIHUB last. Reordering the puts below changes the
	 * order in which callers iterating this map visit publishers.
	 */
	public static LinkedHashMap<CreatorComponentType, PackageComponentPublisher> adlmComponentPublisher = new LinkedHashMap<CreatorComponentType, PackageComponentPublisher>();
	/**
	 * Holds exactly the six order types, in the same sequence as the first six publisher entries.
	 */
	public static List<CreatorComponentType> defaultOrderConstructionPatches = new ArrayList<CreatorComponentType>();
	/**
	 * Runs once when the class is initialized, before any static field here can be read by other
	 * code.
	 */
	static
	{
		adlmComponentsObj.put(CreatorComponentType.FORMFIELDORDER, new FormFieldOrder());
		adlmComponentsObj.put(CreatorComponentType.WIDGET, new Widget());
		adlmComponentsObj.put(CreatorComponentType.CUSTOMLAYOUT, new CustomLayout());
		adlmComponentsObj.put(CreatorComponentType.UIHUB, new UIHub());
		adlmComponentsObj.put(CreatorComponentType.SECTION, new Section());
		adlmComponentsObj.put(CreatorComponentType.THEMEWEB, new Theme());
		adlmComponentsObj.put(CreatorComponentType.ICON, new Icon());
		adlmComponentsObj.put(CreatorComponentType.FUNCTION, new Function());
		adlmComponentsObj.put(CreatorComponentType.REPORT, new Report());
		adlmComponentsObj.put(CreatorComponentType.DATETIMESETTINGS, new DateTimeSettings());
		adlmComponentsObj.put(CreatorComponentType.ROLE, new Role());
		
		// The six order keys map to the same six types listed in defaultOrderConstructionPatches
		// and registered first as publishers.
		adlmVersionFileConstants.put(SECTIONORDERJSON, CreatorComponentType.SECTIONORDERWEB);
		adlmVersionFileConstants.put(FORMFIELDORDERJSON, CreatorComponentType.FORMFIELDORDER);
		adlmVersionFileConstants.put(FORMBUTTONORDERJSON, CreatorComponentType.FORMBUTTONORDER);
		adlmVersionFileConstants.put(BLUEPRINTORDERJSON, CreatorComponentType.BLUEPRINT_ORDER);
		adlmVersionFileConstants.put(BATCHWFORDERJSON, CreatorComponentType.BATCHWORKFLOW_ORDER);
		adlmVersionFileConstants.put(WORKFLOWORDERJSON, CreatorComponentType.FORMWORKFLOW_ORDER);
		
		adlmVersionFileConstants.put(SECTIONJSON, CreatorComponentType.SECTION);
		adlmVersionFileConstants.put(WIDGETJSON, CreatorComponentType.WIDGET);
		adlmVersionFileConstants.put(CUSTOMLAYOUTJSON, CreatorComponentType.CUSTOMLAYOUT);
		adlmVersionFileConstants.put(UIHUBJSON, CreatorComponentType.UIHUB);
		adlmVersionFileConstants.put(THEMEJSON, CreatorComponentType.THEMEWEB);
		adlmVersionFileConstants.put(ICONJSON, CreatorComponentType.ICON);
		adlmVersionFileConstants.put(ROLEJSON, CreatorComponentType.ROLE);
		adlmVersionFileConstants.put(REPORTJSON, CreatorComponentType.REPORT);
		adlmVersionFileConstants.put(FUNCTIONJSON, CreatorComponentType.FUNCTION);
		adlmVersionFileConstants.put(GENERALSETTINGJSON, CreatorComponentType.DATETIMESETTINGS);
		
		// Insertion order here is the iteration order of the map; the six order types precede the
		// component publishers.
		adlmComponentPublisher.put(CreatorComponentType.FORMFIELDORDER, new FormFieldOrderPublisher());
		adlmComponentPublisher.put(CreatorComponentType.FORMBUTTONORDER, new FormButtonOrderPublisher());
		adlmComponentPublisher.put(CreatorComponentType.SECTIONORDERWEB, new SectionOrderPublisher());
		adlmComponentPublisher.put(CreatorComponentType.BLUEPRINT_ORDER, new BlueprintOrderPublisher());
		adlmComponentPublisher.put(CreatorComponentType.BATCHWORKFLOW_ORDER, new BatchWorkflowOrderPublisher());
		adlmComponentPublisher.put(CreatorComponentType.FORMWORKFLOW_ORDER, new FormWorkflowOrderPublisher());
		adlmComponentPublisher.put(CreatorComponentType.ROLE, new RolePublisher());
		adlmComponentPublisher.put(CreatorComponentType.SECTION, new SectionPublisher());
		adlmComponentPublisher.put(CreatorComponentType.WIDGET, new WidgetPublisher());
		adlmComponentPublisher.put(CreatorComponentType.CUSTOMLAYOUT, new CustomLayoutPublisher());
		adlmComponentPublisher.put(CreatorComponentType.THEMEWEB, new ThemePublisher());
		adlmComponentPublisher.put(CreatorComponentType.ICON, new IconPublisher());
		adlmComponentPublisher.put(CreatorComponentType.FUNCTION, new CloudFunctionPublisher());
		adlmComponentPublisher.put(CreatorComponentType.REPORT, new ReportPublisher());
		adlmComponentPublisher.put(CreatorComponentType.DATETIMESETTINGS, new DateTimePublisher());
		adlmComponentPublisher.put(CreatorComponentType.UIHUB,new UIHubPublisher());
		
		defaultOrderConstructionPatches.add(CreatorComponentType.FORMFIELDORDER);
		defaultOrderConstructionPatches.add(CreatorComponentType.FORMBUTTONORDER);
		defaultOrderConstructionPatches.add(CreatorComponentType.SECTIONORDERWEB);
		defaultOrderConstructionPatches.add(CreatorComponentType.BLUEPRINT_ORDER);
		defaultOrderConstructionPatches.add(CreatorComponentType.BATCHWORKFLOW_ORDER);
		defaultOrderConstructionPatches.add(CreatorComponentType.FORMWORKFLOW_ORDER);
	}
	
	 /**
	  * Each constant pairs a post-install processor with a schedule config; constants built with
	  * getInstance(0,null,null) carry module value 0 and no schedule or trigger type.
	  */
	 public static enum ADLMPostProcessModules implements  PostProcessModule
	 {
		 FORM(new FormPostInstallProcessor(),PostProcessScheduleConfig.getInstance(
				 ModuleType.FORM.getValue(),ScheduleType.VISIBLE_SCHEDULE,TriggerType.SERIES)),
		 SCHEDULE_WORKFLOW(new ScheduleWFPostInstallProcessor(),PostProcessScheduleConfig.getInstance(
				 ModuleType.SCHEDULE.getValue(),ScheduleType.VISIBLE_SCHEDULE,TriggerType.SERIES)),
		 BLUEPRINT(new BlueprintPostInstallProcessor(),PostProcessScheduleConfig.getInstance(
				 ModuleType.BLUEPRINT.getValue(),ScheduleType.VISIBLE_SCHEDULE,TriggerType.SERIES)),
		 /**
		  * Same empty config shape as CLOUDFUNCTION, PAYMENT_WORKFLOW, ADLMSCHEDULE, APPVARIABLES
		  * and UIHUB, so these six pass the same module value to getInstance.
		  */
		 WIDGET(new WidgetPostInstallProcessor(),PostProcessScheduleConfig.getInstance(0,null,null)),
		 CLOUDFUNCTION(new CloudFuncPostInstallProcessor(),PostProcessScheduleConfig.getInstance(0,null,null)),
		 APPROVAL(new ApprovalPostInstallProcessor(),PostProcessScheduleConfig.getInstance(
				 ModuleType.APPROVAL.getValue(),ScheduleType.VISIBLE_SCHEDULE,TriggerType.SERIES)),
		 PAYMENT_WORKFLOW(new PaymentWFPostInstallProcessor(),PostProcessScheduleConfig.getInstance(0,null,null)),
		 ADLMSCHEDULE(new ADLMPostInstallProcessor(),PostProcessScheduleConfig.getInstance(0,null,null)),
		 /**
		  * The only constant using HIDDEN_SCHEDULE with PARALLEL triggering; the other scheduled
		  * modules use VISIBLE_SCHEDULE with SERIES.
		  */
		 PIVOTREPORT(new ReportPostInstallProcessor(),PostProcessScheduleConfig.getInstance(
				 ModuleType.REPORT.getValue(),ScheduleType.HIDDEN_SCHEDULE,TriggerType.PARALLEL)),
		 APPVARIABLES(new AppVariablesPostInstallProcessor(),PostProcessScheduleConfig.getInstance(0,null,null)),
		 UIHUB(new UIHubPostInstallProcessor(),PostProcessScheduleConfig.getInstance(0,null,null));

		 private final PostInstallationProcessor postInsProcessor;
		 private final PostProcessScheduleConfig postProcessScheduleConfig;
		 /**
		  * Cached because values() builds a new array on every call; getNextModule and
		  * getModulesList both read this one array.
		  */
		 private static final ADLMPostProcessModules[] VALUES = values();

		 private ADLMPostProcessModules(PostInstallationProcessor postInsProcessor,PostProcessScheduleConfig postProcessScheduleConfig)
		 {
			 this.postInsProcessor = postInsProcessor;
			 this.postProcessScheduleConfig = postProcessScheduleConfig;
		 }
		 @Override
		 public PostInstallationProcessor getPostInsProcessor()
		 {
			 return postInsProcessor;
		 }
		 @Override
		 public PostProcessScheduleConfig getPostProcessScheduleConfig()
		 {
			 return postProcessScheduleConfig;
		 }
		 
		 /**
		  * Linear search in declaration order that returns the first constant whose config reports
		  * the given module value, so when several constants report the same value only the
		  * earliest is returned. A value that no constant reports raises IllegalArgumentException
		  * instead of returning null.
		  */
		 public static ADLMPostProcessModules fromScheduleModuleConstantsValue(int value)
		 {
			 for(ADLMPostProcessModules ppModule  : values())
			 {
				 if(ppModule.getPostProcessScheduleConfig().getScheduleModule() == value)
				 {
					 return ppModule;
				 }
			 }
			 throw new IllegalArgumentException("Invalid ScheduleModuleConstants: " + value);
		 }
		@Override
		public Optional<PostProcessModule> getNextModule() 
		{
			// Follows declaration order, not postProcessSchedulingOrder: FORM (ordinal 0) gives
			// SCHEDULE_WORKFLOW, while UIHUB (ordinal 10) gives 11, which is not below the length
			// of 11, so the result is empty and the chain ends.
			return Optional.ofNullable(ordinal() + 1>= VALUES.length ? null : VALUES[ordinal() + 1]);
		}
		@Override
		public List<PostProcessModule> getModulesList() 
		{
			// Arrays.asList returns a fixed-size list backed by VALUES, so add or remove throws,
			// and a set on the list writes into the same array that getNextModule reads.
			return Arrays.asList(VALUES);
		}
	 }
	 /**
	  * Six of the eleven modules, with ADLMSCHEDULE at index 4; modules absent from this list,
	  * such as WIDGET or UIHUB, get index -1 from indexOf in the helpers below.
	  */
	 private static List<ADLMPostProcessModules> postProcessSchedulingOrder = 
			 		Arrays.asList(ADLMPostProcessModules.FORM,ADLMPostProcessModules.SCHEDULE_WORKFLOW,
			 				ADLMPostProcessModules.BLUEPRINT,ADLMPostProcessModules.APPROVAL,
			 				ADLMPostProcessModules.ADLMSCHEDULE,ADLMPostProcessModules.PIVOTREPORT);
	 
	 
	 /**
	  * True only for a module placed after ADLMSCHEDULE in postProcessSchedulingOrder. For
	  * example, PIVOTREPORT has index 5, which is above 4, so the result is true. APPROVAL has
	  * index 3, so the result is false, and WIDGET has index -1, so the result is also false.
	  */
	 public static boolean needToDeleteScheduleInput(ADLMPostProcessModules mod)
	 {
		 // indexOf gives -1 for a module not in the list, and -1 is never greater than
		 // ADLMSCHEDULE's index, so such modules fall into the false branch.
		 int modIndex =  postProcessSchedulingOrder.indexOf(mod);
		 int installModIndex =  postProcessSchedulingOrder.indexOf(ADLMPostProcessModules.ADLMSCHEDULE);
		 if(modIndex <= installModIndex)
		 {
			 return false;
		 }
		 return true;
	 }
	 
	 /**
	  * subList(0, 4) keeps FORM, SCHEDULE_WORKFLOW, BLUEPRINT and APPROVAL; the end index is
	  * exclusive, so ADLMSCHEDULE itself and PIVOTREPORT are left out. Each kept module is mapped
	  * to the int its schedule config reports, which comes from the ModuleType value given at
	  * construction. A new list is built on every call.
	  */
	 public static List<Integer>  getModulesforScheduleIpDeletion()
	 {
		return postProcessSchedulingOrder.subList(0, postProcessSchedulingOrder.indexOf(ADLMPostProcessModules.ADLMSCHEDULE))
		.stream().map(mod ->  mod.getPostProcessScheduleConfig().getScheduleModule())
		.collect(Collectors.toList());
	 }
	 /**
	  * Builds a new set on each call: seven fixed types, plus exactly one group of three chosen by
	  * the app layout, which gives ten distinct types either way. Any exception from reading the
	  * layout or from the tracker check propagates to the caller.
	  */
	 public static Set<CreatorComponentType> getDefaultCompTypesToTrack(ZCApplication zcApplication) throws Exception
		{
			Set<CreatorComponentType> defaultComponentTypes = new HashSet<CreatorComponentType>();
			defaultComponentTypes.add(CreatorComponentType.THEMEWEB);
			defaultComponentTypes.add(CreatorComponentType.THEMEMOBILE);
			defaultComponentTypes.add(CreatorComponentType.THEMETABLET);
			defaultComponentTypes.add(CreatorComponentType.LOCALIZATIONSELECTION);
			defaultComponentTypes.add(CreatorComponentType.DATETIMESETTINGS);
			defaultComponentTypes.add(CreatorComponentType.ROLE_STATUS);
			defaultComponentTypes.add(CreatorComponentType.ICON);
			// The branches are exclusive: when app menu tracking is needed, section order types
			// are not added, and app menu types are added only in that case.
			boolean isAppMenuTrackingNeeded = ADLMTrackerUtil.isAppMenuTrackingNeeded(zcApplication.getAppLayoutDetails());
			if(isAppMenuTrackingNeeded)
			{
				defaultComponentTypes.add(CreatorComponentType.APPMENUWEB);
				defaultComponentTypes.add(CreatorComponentType.APPMENUMOBILE);
				defaultComponentTypes.add(CreatorComponentType.APPMENUTABLET);
			}
			else
			{
				defaultComponentTypes.add(CreatorComponentType.SECTIONORDERWEB);
				defaultComponentTypes.add(CreatorComponentType.SECTIONORDERMOBILE);
				defaultComponentTypes.add(CreatorComponentType.SECTIONORDERTABLET);
			}
			return defaultComponentTypes;
		}
}
