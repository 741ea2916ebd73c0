/*
 * Holds the static registries that link packaged component types to their keys in a version file,
 * to shared component handlers and to shared publishers, plus the order in which post-install
 * modules are scheduled. Every map and list is filled once by the static initializer when the
 * class loads, so the scheduling helpers always find the order list set. The file-key map and the
 * publisher map cover the same twelve component types, so any type reached by key has a publisher.
 * The enum pairs each post-install module with its processor, a user-visibility flag and a numeric
 * schedule code.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.packages.v2.ADLMComponent.DateTimeSettings;
import com.zoho.creator.packages.v2.ADLMComponent.FormFieldOrder;
import com.zoho.creator.packages.v2.ADLMComponent.Function;
import com.zoho.creator.packages.v2.ADLMComponent.Icon;
import com.zoho.creator.packages.v2.ADLMComponent.Report;
import com.zoho.creator.packages.v2.ADLMComponent.Section;
import com.zoho.creator.packages.v2.ADLMComponent.Theme;
import com.zoho.creator.packages.v2.ADLMComponent.Widget;
import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.installation.postProcess.ADLMPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.ApprovalPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.BlueprintPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.CloudFuncPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.FormPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.PaymentWFPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.PostInstallationProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.ScheduleWFPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.postProcess.WidgetPostInstallProcessor;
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
import com.zoho.creator.packages.v2.packageCompPublisher.WidgetPublisher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * All members are static and filled at class load, so no instance is ever needed.
 */
public class NewPackageModelConstants {

  /**
   * Version-file keys; the static block maps twelve of them to component types, with
   * General_Settings going to DATETIMESETTINGS and Theme to THEMEWEB, while Revert_State and
   * Order_Base_Json get no mapping.
   */
  public static final String SECTIONORDERJSON = "Section_Order";
  public static final String FORMFIELDORDERJSON             = "Form_Field_Order";
  public static final String FORMBUTTONORDERJSON            = "Form_Button_Order";
  public static final String BLUEPRINTORDERJSON             = "Blueprint_Order";
  public static final String SECTIONJSON                    = "Section";
  public static final String WIDGETJSON                     = "Widget";
  public static final String THEMEJSON                      = "Theme";
  public static final String ICONJSON                       = "Icon";
  public static final String ROLEJSON                       = "Role";
  public static final String GENERALSETTINGJSON             = "General_Settings";
  public static final String REVERTSTATEJSON                = "Revert_State";
  public static final String REPORTJSON                     = "Report";
  public static final String FUNCTIONJSON                   = "Function";
  public static final String ORDERBASEJSON                  = "Order_Base_Json";

  public static final String JSONDATA = "JsonData";
  public static final String REVERTHANDLER = "RevertHandler";

  public static final String APPVERSIONBEAN = "AppVersionBean";
  public static final String COMPID = "CompId";

  public static final String COMPVALUE = "CompValue";
  public static final String CONTEXT = "Context";

  //Queues
  public static final String POSTPROCESSQUEUE = "PostProcessQueue";

  public static final String PREVIOUSSTATE = "PreviousState";
  public static final String CURRENTSTATE = "CurrentState";

  /**
   * One instance per component type, created at class load and shared by every caller; only eight
   * types are registered, so get() returns null for FORMBUTTONORDER, SECTIONORDERWEB,
   * BLUEPRINT_ORDER and ROLE.
   */
  public static HashMap<PackageConstants.PackageComponentTypes, ADLMComponent> adlmComponentsObj = new HashMap<>();
  /**
   * Maps a version-file key such as Form_Field_Order to its component type; a key not registered
   * below gives null from get().
   */
  public static HashMap<String, PackageConstants.PackageComponentTypes> adlmVersionFileConstants = new HashMap<>();
  /**
   * One publisher instance per type, shared by all callers; its key set equals the value set of
   * adlmVersionFileConstants.
   */
  public static HashMap<PackageConstants.PackageComponentTypes, PackageComponentPublisher> adlmComponentPublisher = new HashMap<>();
  /**
   * The four order-type components, kept in insertion order: field order, button order, section
   * order, then blueprint order.
   */
  public static List<PackageConstants.PackageComponentTypes> defaultOrderConstructionPatches = new ArrayList<>();
  /**
   * Null until the static block assigns it; both scheduling helpers below read it and need
   * ADLMSCHEDULE to be present, since its position splits the modules into earlier and later ones.
   */
  public static List<PostProcessModules> postPrcoessSchedulingOrder;
  /**
   * Each constant carries its post-install processor, whether its schedule is shown to the user,
   * and a numeric schedule code; the processors are built once when the enum loads.
   */
  public static enum PostProcessModules {

    /**
     * Five constants share code 0 (WIDGET, CLOUDFUNCTION, APPROVAL, PAYMENT_WORKFLOW,
     * ADLMSCHEDULE); only FORM, SCHEDULE_WORKFLOW, BLUEPRINT and PIVOTREPORT have distinct codes
     * 1, 2, 3 and 4.
     */
    WIDGET(new WidgetPostInstallProcessor(), false, 0),
    FORM(new FormPostInstallProcessor(), true, 1),
    PIVOTREPORT(new ReportPostInstallProcessor(), false, 4),
    CLOUDFUNCTION(new CloudFuncPostInstallProcessor(), false, 0),
    APPROVAL(new ApprovalPostInstallProcessor(), true, 0),
    PAYMENT_WORKFLOW(new PaymentWFPostInstallProcessor(), false, 0),
    SCHEDULE_WORKFLOW(new ScheduleWFPostInstallProcessor(), true, 2),
    BLUEPRINT(new BlueprintPostInstallProcessor(), true, 3),
    ADLMSCHEDULE(new ADLMPostInstallProcessor(), false, 0);

    private final PostInstallationProcessor postInsProcessor;
    /**
     * Boxed Boolean, but every constant passes a literal, so isScheduleVisibleToUser never returns
     * null.
     */
    private final Boolean scheduleVisibleToUser;
    private final int scheduleModuleConstants;

    PostProcessModules(PostInstallationProcessor postInsProcessor,
        Boolean scheduleVisibleToUser, int scheduleModuleConstants) {
      this.postInsProcessor = postInsProcessor;
      this.scheduleVisibleToUser = scheduleVisibleToUser;
      this.scheduleModuleConstants = scheduleModuleConstants;
    }

    public PostInstallationProcessor getPostInsProcessor() {
      return postInsProcessor;
    }

    public Boolean isScheduleVisibleToUser() {
      return scheduleVisibleToUser;
    }

    public int getScheduleModuleConstants() {
      return scheduleModuleConstants;
    }

    /**
     * Scans in declaration order and returns the first match: 3 gives BLUEPRINT, while 0 gives
     * WIDGET because it is declared before the other constants with code 0. Any value outside 0 to
     * 4 throws IllegalArgumentException.
     */
    public static PostProcessModules fromScheduleModuleConstantsValue(int value) {
      for (PostProcessModules ppModule : values()) {
        if (ppModule.getScheduleModuleConstants() == value) {
          return ppModule;
        }
      }
      throw new IllegalArgumentException("Invalid ScheduleModuleConstants: " + value);
    }
  }

  // Only modules scheduled after ADLMSCHEDULE need their schedule input deleted
  public static boolean needToDeleteScheduleInput (PostProcessModules mod) {
    // Compares list positions, where indexOf gives -1 for absent modules: with the order FORM,
    // SCHEDULE_WORKFLOW, BLUEPRINT, ADLMSCHEDULE, PIVOTREPORT, only PIVOTREPORT (4 > 3) yields
    // true; WIDGET or APPROVAL (-1) and ADLMSCHEDULE itself (3) yield false.
    if(postPrcoessSchedulingOrder.indexOf(mod) <= postPrcoessSchedulingOrder.indexOf(PostProcessModules.ADLMSCHEDULE)) {
      return false;
    }
    return true;
  }

  public static List<Integer> getModulesforScheduleIpDeletion() {
    // Takes the modules placed before ADLMSCHEDULE and returns their schedule codes in list order;
    // with the current order that is FORM, SCHEDULE_WORKFLOW, BLUEPRINT, giving [1, 2, 3]. If
    // ADLMSCHEDULE left the list, indexOf would give -1 and subList would throw because the end
    // index falls below the start.
    return postPrcoessSchedulingOrder.subList(0, postPrcoessSchedulingOrder.indexOf(PostProcessModules.ADLMSCHEDULE)).stream().map(mod -> ((PostProcessModules) mod).scheduleModuleConstants).collect(Collectors.toList());
  }

  static {
    // Runs once at class initialization, before any static method above can read the maps or the
    // order list.
    adlmComponentsObj.put(PackageConstants.PackageComponentTypes.FORMFIELDORDER, new FormFieldOrder());
    adlmComponentsObj.put(PackageConstants.PackageComponentTypes.WIDGET, new Widget());
    adlmComponentsObj.put(PackageConstants.PackageComponentTypes.SECTION, new Section());
    adlmComponentsObj.put(PackageConstants.PackageComponentTypes.THEMEWEB, new Theme());
    adlmComponentsObj.put(PackageConstants.PackageComponentTypes.ICON, new Icon());
    adlmComponentsObj.put(PackageConstants.PackageComponentTypes.FUNCTION, new Function());
    adlmComponentsObj.put(PackageConstants.PackageComponentTypes.REPORT, new Report());
    adlmComponentsObj.put(PackageConstants.PackageComponentTypes.DATETIMESETTINGS, new DateTimeSettings());

    adlmVersionFileConstants.put(SECTIONORDERJSON, PackageConstants.PackageComponentTypes.SECTIONORDERWEB);
    adlmVersionFileConstants.put(FORMFIELDORDERJSON, PackageConstants.PackageComponentTypes.FORMFIELDORDER);
    adlmVersionFileConstants.put(FORMBUTTONORDERJSON, PackageConstants.PackageComponentTypes.FORMBUTTONORDER);
    adlmVersionFileConstants.put(BLUEPRINTORDERJSON, PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER);
    adlmVersionFileConstants.put(SECTIONJSON, PackageConstants.PackageComponentTypes.SECTION);
    adlmVersionFileConstants.put(WIDGETJSON, PackageConstants.PackageComponentTypes.WIDGET);
    adlmVersionFileConstants.put(THEMEJSON, PackageConstants.PackageComponentTypes.THEMEWEB);
    adlmVersionFileConstants.put(ICONJSON, PackageConstants.PackageComponentTypes.ICON);
    adlmVersionFileConstants.put(ROLEJSON, PackageConstants.PackageComponentTypes.ROLE);
    adlmVersionFileConstants.put(REPORTJSON, PackageConstants.PackageComponentTypes.REPORT);
    adlmVersionFileConstants.put(FUNCTIONJSON, PackageConstants.PackageComponentTypes.FUNCTION);
    adlmVersionFileConstants.put(GENERALSETTINGJSON, PackageConstants.PackageComponentTypes.DATETIMESETTINGS);

    // Keep this set in step with the file-key map above: a key added there without a publisher
    // here leaves get() returning null for that type.
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.FORMFIELDORDER, new FormFieldOrderPublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.FORMBUTTONORDER, new FormButtonOrderPublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.SECTIONORDERWEB, new SectionOrderPublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER, new BlueprintOrderPublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.ROLE, new RolePublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.SECTION, new SectionPublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.WIDGET, new WidgetPublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.THEMEWEB, new ThemePublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.ICON, new IconPublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.FUNCTION, new CloudFunctionPublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.REPORT, new ReportPublisher());
    adlmComponentPublisher.put(PackageConstants.PackageComponentTypes.DATETIMESETTINGS, new DateTimePublisher());

    // Insertion order here is the order the list yields when iterated.
    defaultOrderConstructionPatches.add(PackageConstants.PackageComponentTypes.FORMFIELDORDER);
    defaultOrderConstructionPatches.add(PackageConstants.PackageComponentTypes.FORMBUTTONORDER);
    defaultOrderConstructionPatches.add(PackageConstants.PackageComponentTypes.SECTIONORDERWEB);
    defaultOrderConstructionPatches.add(PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER);

    // Copied into an ArrayList so the list can be resized, unlike the fixed-size Arrays.asList
    // view; changing this order or moving ADLMSCHEDULE changes which modules both helpers above
    // select.
    postPrcoessSchedulingOrder = new ArrayList<>(
                    Arrays.asList(
                            PostProcessModules.FORM,
                            PostProcessModules.SCHEDULE_WORKFLOW,
                            PostProcessModules.BLUEPRINT,
                            PostProcessModules.ADLMSCHEDULE,
                            PostProcessModules.PIVOTREPORT));
  }




}
