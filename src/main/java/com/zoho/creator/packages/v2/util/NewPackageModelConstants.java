/*
 * Holds shared lookup tables for package versioning and install. Version-file keys map to
 * component types, and each component type maps to one shared component handler and one publisher.
 * Two fixed collections name the order-type patches and the default component types. All tables
 * are public static collections filled by static initializers when the class loads, so every
 * caller sees the same instances and can also change them. The nested enum pairs each post-install
 * step with its processor and schedule config and chains the steps in declaration order, while a
 * separate scheduling list feeds two helpers that split the steps around ADLMSCHEDULE.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig.ScheduleType;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig.TriggerType;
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
import com.zoho.creator.packages.v2.packageCompPublisher.DateTimePublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.FormButtonOrderPublisher;
import com.zoho.creator.packages.v2.packageCompPublisher.FormFieldOrderPublisher;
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
import com.zoho.creator.scheduler.AppPublishSystemSchedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class NewPackageModelConstants {

  /**
   * SECTIONORDERJSON through FUNCTIONJSON, except REVERTSTATEJSON, are the keys of
   * adlmVersionFileConstants; GENERALSETTINGJSON resolves to DATETIMESETTINGS rather than a
   * settings type of its own.
   */
  public static final String SECTIONORDERJSON             = "Section_Order";
  public static final String FORMFIELDORDERJSON           = "Form_Field_Order";
  public static final String FORMBUTTONORDERJSON          = "Form_Button_Order";
  public static final String BLUEPRINTORDERJSON           = "Blueprint_Order";
  public static final String BATCHWFORDERJSON             = "BatchWorkflow_Order";
  public static final String SECTIONJSON                  = "Section";
  public static final String WIDGETJSON                   = "Widget";
  public static final String UIHUBJSON                    = "UIHub";
  public static final String THEMEJSON                    = "Theme";
  public static final String ICONJSON                     = "Icon";
  public static final String ROLEJSON                     = "Role";
  public static final String GENERALSETTINGJSON           = "General_Settings";
  public static final String REVERTSTATEJSON              = "Revert_State";
  public static final String REPORTJSON                   = "Report";
  public static final String FUNCTIONJSON                 = "Function";
  /**
   * The remaining names are keys for values passed between steps, such as payload JSON, revert
   * handler, component id and value, context, queue and state; none of them is read inside this
   * class.
   */
  public static final String ORDERBASEJSON                = "Order_Base_Json";
  public static final String JSONDATA                     = "JsonData";
  public static final String REVERTHANDLER                = "RevertHandler";
  public static final String APPVERSIONBEAN               = "AppVersionBean";
  public static final String COMPID                       = "CompId";
  public static final String COMPVALUE                    = "CompValue";
  public static final String CONTEXT                      = "Context";
  public static final String POSTPROCESSQUEUE             = "PostProcessQueue";
  public static final String PREVIOUSSTATE                = "PreviousState";
  public static final String CURRENTSTATE                 = "CurrentState";
  
  /**
   * Each type maps to one instance created at class load, so every lookup returns the same object
   * and any state it keeps is shared by all callers.
   */
  public static HashMap<CreatorComponentType,ADLMComponent> adlmComponentsObj                                = new HashMap<CreatorComponentType, ADLMComponent>();
  /**
   * Reverse lookup from a version-file key to its component type; get returns null for a key with
   * no entry, such as REVERTSTATEJSON.
   */
  public static HashMap<String,CreatorComponentType> adlmVersionFileConstants                                = new HashMap<String,CreatorComponentType>();
  /**
   * LinkedHashMap keeps insertion order, so iteration visits the five order publishers first, then
   * ROLE, SECTION, WIDGET, UIHUB, THEMEWEB, ICON, FUNCTION, REPORT and DATETIMESETTINGS;
   * reordering the put calls below changes that sequence.
   */
  public static LinkedHashMap<CreatorComponentType,PackageComponentPublisher> adlmComponentPublisher         = new LinkedHashMap<CreatorComponentType,PackageComponentPublisher>();
  /**
   * The five order types, in the same order as the first five publisher entries.
   */
  public static List<CreatorComponentType> defaultOrderConstructionPatches                                   = new ArrayList<CreatorComponentType>();
  /**
   * A HashSet, so it serves membership checks and its iteration order is not fixed.
   */
  public static Set<CreatorComponentType> defaultComponentTypes                                              = new HashSet<CreatorComponentType>();

  static {
    // Ten types get a handler here; FORMBUTTONORDER, SECTIONORDERWEB, BLUEPRINT_ORDER and
    // BATCHWORKFLOW_ORDER have a file key and a publisher but no entry, so get returns null for
    // them.
    adlmComponentsObj.put(CreatorComponentType.FORMFIELDORDER, new FormFieldOrder());
    adlmComponentsObj.put(CreatorComponentType.WIDGET, new Widget());
    adlmComponentsObj.put(CreatorComponentType.SECTION, new Section());
    adlmComponentsObj.put(CreatorComponentType.THEMEWEB, new Theme());
    adlmComponentsObj.put(CreatorComponentType.ICON, new Icon());
    adlmComponentsObj.put(CreatorComponentType.FUNCTION, new Function());
    adlmComponentsObj.put(CreatorComponentType.REPORT, new Report());
    adlmComponentsObj.put(CreatorComponentType.DATETIMESETTINGS, new DateTimeSettings());
    adlmComponentsObj.put(CreatorComponentType.ROLE, new Role());
    adlmComponentsObj.put(CreatorComponentType.UIHUB, new UIHub());
    
    adlmVersionFileConstants.put(SECTIONORDERJSON, CreatorComponentType.SECTIONORDERWEB);
    adlmVersionFileConstants.put(FORMFIELDORDERJSON, CreatorComponentType.FORMFIELDORDER);
    adlmVersionFileConstants.put(FORMBUTTONORDERJSON, CreatorComponentType.FORMBUTTONORDER);
    adlmVersionFileConstants.put(BLUEPRINTORDERJSON, CreatorComponentType.BLUEPRINT_ORDER);
    adlmVersionFileConstants.put(BATCHWFORDERJSON, CreatorComponentType.BATCHWORKFLOW_ORDER);
    adlmVersionFileConstants.put(SECTIONJSON, CreatorComponentType.SECTION);
    adlmVersionFileConstants.put(WIDGETJSON, CreatorComponentType.WIDGET);
    adlmVersionFileConstants.put(UIHUBJSON, CreatorComponentType.UIHUB);
    adlmVersionFileConstants.put(THEMEJSON, CreatorComponentType.THEMEWEB);
    adlmVersionFileConstants.put(ICONJSON, CreatorComponentType.ICON);
    adlmVersionFileConstants.put(ROLEJSON, CreatorComponentType.ROLE);
    adlmVersionFileConstants.put(REPORTJSON, CreatorComponentType.REPORT);
    adlmVersionFileConstants.put(FUNCTIONJSON, CreatorComponentType.FUNCTION);
    adlmVersionFileConstants.put(GENERALSETTINGJSON, CreatorComponentType.DATETIMESETTINGS);
    
    // FUNCTION is served by CloudFunctionPublisher; the order of these put calls is the order
    // callers see when iterating.
    adlmComponentPublisher.put(CreatorComponentType.FORMFIELDORDER,  new FormFieldOrderPublisher());
    adlmComponentPublisher.put(CreatorComponentType.FORMBUTTONORDER, new FormButtonOrderPublisher());
    adlmComponentPublisher.put(CreatorComponentType.SECTIONORDERWEB, new SectionOrderPublisher());
    adlmComponentPublisher.put(CreatorComponentType.BLUEPRINT_ORDER, new BlueprintOrderPublisher());
    adlmComponentPublisher.put(CreatorComponentType.BATCHWORKFLOW_ORDER, new BatchWorkflowOrderPublisher());
    adlmComponentPublisher.put(CreatorComponentType.ROLE, new RolePublisher());
    adlmComponentPublisher.put(CreatorComponentType.SECTION, new SectionPublisher());
    adlmComponentPublisher.put(CreatorComponentType.WIDGET, new WidgetPublisher());
    adlmComponentPublisher.put(CreatorComponentType.UIHUB, new UIHubPublisher());
    adlmComponentPublisher.put(CreatorComponentType.THEMEWEB, new ThemePublisher());
    adlmComponentPublisher.put(CreatorComponentType.ICON, new IconPublisher());
    adlmComponentPublisher.put(CreatorComponentType.FUNCTION, new CloudFunctionPublisher());
    adlmComponentPublisher.put(CreatorComponentType.REPORT, new ReportPublisher());
    adlmComponentPublisher.put(CreatorComponentType.DATETIMESETTINGS, new DateTimePublisher());

    defaultOrderConstructionPatches.add(CreatorComponentType.FORMFIELDORDER);
    defaultOrderConstructionPatches.add(CreatorComponentType.FORMBUTTONORDER);
    defaultOrderConstructionPatches.add(CreatorComponentType.SECTIONORDERWEB);
    defaultOrderConstructionPatches.add(CreatorComponentType.BLUEPRINT_ORDER);
    defaultOrderConstructionPatches.add(CreatorComponentType.BATCHWORKFLOW_ORDER);

    // Covers the web, mobile and tablet variants of theme, section order and app menu; of these
    // thirteen types only THEMEWEB, SECTIONORDERWEB, ICON and DATETIMESETTINGS also have
    // publishers above.
    defaultComponentTypes.add(CreatorComponentType.THEMEWEB);
    defaultComponentTypes.add(CreatorComponentType.THEMEMOBILE);
    defaultComponentTypes.add(CreatorComponentType.THEMETABLET);
    defaultComponentTypes.add(CreatorComponentType.LOCALIZATIONSELECTION);
    defaultComponentTypes.add(CreatorComponentType.DATETIMESETTINGS);
    defaultComponentTypes.add(CreatorComponentType.ROLE_STATUS);
    defaultComponentTypes.add(CreatorComponentType.SECTIONORDERWEB);
    defaultComponentTypes.add(CreatorComponentType.SECTIONORDERMOBILE);
    defaultComponentTypes.add(CreatorComponentType.SECTIONORDERTABLET);
    defaultComponentTypes.add(CreatorComponentType.ICON);
    defaultComponentTypes.add(CreatorComponentType.APPMENUWEB);
    defaultComponentTypes.add(CreatorComponentType.APPMENUMOBILE);
    defaultComponentTypes.add(CreatorComponentType.APPMENUTABLET);
  }



  /**
   * This order is separate from the enum's declaration order and is used only by the two helpers
   * at the bottom, which split it at ADLMSCHEDULE (index 4).
   */
  private static List<ADLMPostProcessModules> postProcessSchedulingOrder;

  static {
      // Arrays.asList gives a fixed-size list, so add or remove on it throws
      // UnsupportedOperationException.
      postProcessSchedulingOrder = Arrays.asList(
          ADLMPostProcessModules.FORM,
          ADLMPostProcessModules.SCHEDULE_WORKFLOW,
          ADLMPostProcessModules.BLUEPRINT,
          ADLMPostProcessModules.APPROVAL,
          ADLMPostProcessModules.ADLMSCHEDULE,
          ADLMPostProcessModules.PIVOTREPORT
      );
  }
  
  /**
   * getNextModule walks declaration order, so inserting or moving a constant changes the
   * post-install chain as well as the list from getModulesList.
   */
  public enum ADLMPostProcessModules implements PostProcessModule {

    /**
     * Constants with a module from AppPublishSystemSchedule run as visible series schedules;
     * PIVOTREPORT alone uses a hidden, parallel schedule.
     */
    FORM(new FormPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        AppPublishSystemSchedule.ModuleType.FORM.getValue(), 
        ScheduleType.VISIBLE_SCHEDULE,
        TriggerType.SERIES
    )),

    SCHEDULE_WORKFLOW(new ScheduleWFPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        AppPublishSystemSchedule.ModuleType.SCHEDULE.getValue(), 
        ScheduleType.VISIBLE_SCHEDULE,
        TriggerType.SERIES
    )),

    BLUEPRINT(new BlueprintPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        AppPublishSystemSchedule.ModuleType.BLUEPRINT.getValue(),
        ScheduleType.VISIBLE_SCHEDULE,
        TriggerType.SERIES
    )),

    /**
     * Built with module 0 and null schedule and trigger types, as are CLOUDFUNCTION,
     * PAYMENT_WORKFLOW, ADLMSCHEDULE, APPVARIABLES and UIHUB.
     */
    WIDGET(new WidgetPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        0,
        null,
        null
    )),

    CLOUDFUNCTION(new CloudFuncPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        0,
        null,
        null
    )),

    APPROVAL(new ApprovalPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        AppPublishSystemSchedule.ModuleType.APPROVAL.getValue(),
        ScheduleType.VISIBLE_SCHEDULE,
        TriggerType.SERIES
    )),

    PAYMENT_WORKFLOW(new PaymentWFPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        0,
        null,
        null
    )),

    ADLMSCHEDULE(new ADLMPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        0,
        null,
        null
    )),

    PIVOTREPORT(new ReportPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        AppPublishSystemSchedule.ModuleType.REPORT.getValue(),
        ScheduleType.HIDDEN_SCHEDULE,
        TriggerType.PARALLEL
    )),

    APPVARIABLES(new AppVariablesPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        0,
        null,
        null
    )),

    UIHUB(new UIHubPostInstallProcessor(), PostProcessScheduleConfig.getInstance(
        0,
        null,
        null
    ))

    ;

    /**
     * Both fields are set once when the enum loads, so every use of a constant shares the same
     * processor instance.
     */
    private final PostInstallationProcessor postInsProcessor;
    private final PostProcessScheduleConfig postProcessScheduleConfig;

    private ADLMPostProcessModules(
        PostInstallationProcessor postInsProcessor, 
        PostProcessScheduleConfig postProcessScheduleConfig
    ) {
        this.postInsProcessor = postInsProcessor;
        this.postProcessScheduleConfig = postProcessScheduleConfig;
    }

    @Override
    public PostInstallationProcessor getPostInsProcessor() {
        return postInsProcessor;
    }

    @Override
    public PostProcessScheduleConfig getPostProcessScheduleConfig() {
        return postProcessScheduleConfig;
    }

    /**
     * Scans in declaration order and returns the first constant whose config reports the given
     * module value; with no match it throws IllegalArgumentException instead of returning null. If
     * the configs built with 0 report 0, a lookup of 0 returns WIDGET, the first of them declared.
     */
    public static ADLMPostProcessModules fromScheduleModuleConstantsValue(int value) {
        for (ADLMPostProcessModules ppModule : ADLMPostProcessModules.values()) {
            if (ppModule.getPostProcessScheduleConfig().getScheduleModule() == value) {
                return ppModule;
            }
        }
        throw new IllegalArgumentException("Invalid ScheduleModuleConstants: " + value);
    }

    /**
     * Cached because values() returns a new array on each call; the enum's static initialization
     * fills this field only after all constants exist.
     */
    private static final ADLMPostProcessModules[] VALUES = ADLMPostProcessModules.values();

    @Override
    public Optional<PostProcessModule> getNextModule() {
        // Example: FORM at ordinal 0 gives SCHEDULE_WORKFLOW, and UIHUB at ordinal 10, the last,
        // gives an empty Optional. Because the chain follows declaration order, BLUEPRINT is
        // followed by WIDGET, not by APPROVAL as in postProcessSchedulingOrder.
        return Optional.ofNullable((this.ordinal() + 1) >= VALUES.length ? null : VALUES[this.ordinal() + 1]);
    }
    
    @Override
    public List<PostProcessModule> getModulesList() {
        // Backed by the cached array, so it lists all eleven constants in declaration order and
        // its size cannot change.
        return Arrays.asList(VALUES);
    }
  }

  /**
   * Returns true only for modules placed after ADLMSCHEDULE in postProcessSchedulingOrder, which
   * is PIVOTREPORT alone; ADLMSCHEDULE and every module before it give false.
   */
  public static boolean needToDeleteScheduleInput(ADLMPostProcessModules mod) {
      // indexOf returns -1 for a module missing from the list, such as WIDGET, and since -1 <= 4
      // such a module also gives false.
      if(postProcessSchedulingOrder.indexOf(mod) <= postProcessSchedulingOrder.indexOf(ADLMPostProcessModules.ADLMSCHEDULE)) {
          return false;
      }

      return true;
  }

  /**
   * Returns the schedule module numbers of the modules before ADLMSCHEDULE: subList(0, 4) holds
   * FORM, SCHEDULE_WORKFLOW, BLUEPRINT and APPROVAL, because the end index is exclusive. If
   * ADLMSCHEDULE were dropped from the list, indexOf would return -1 and subList would throw
   * IndexOutOfBoundsException.
   */
  public static List<Integer> getModulesforScheduleIpDeletion() {
    return 
        postProcessSchedulingOrder
          .subList(
              0, 
              postProcessSchedulingOrder.indexOf(ADLMPostProcessModules.ADLMSCHEDULE)
          )
          .stream()
            .map(mod -> {
              // Each number comes from the module's own config, so the result keeps the order of
              // postProcessSchedulingOrder.
              return mod.getPostProcessScheduleConfig().getScheduleModule();
            })
            .collect(Collectors.toList());
  }

}
