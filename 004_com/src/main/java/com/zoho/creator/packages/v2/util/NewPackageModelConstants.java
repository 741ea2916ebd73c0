/*
 * Keeps the registries that tie each creator component type to its ADLM component object, its
 * version-file JSON key and its publisher, plus the post-install modules and their scheduling
 * settings. A version-file key resolves to a component type through adlmVersionFileConstants, and
 * that type then selects a handler from adlmComponentsObj or adlmComponentPublisher. All maps and
 * lists are public, static and mutable, and a single static initializer fills them when the class
 * loads. The nested enum chains the post-install processors in declaration order, while
 * postPrcoessSchedulingOrder and its two helpers split scheduled modules around ADLMSCHEDULE.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig;
import com.zoho.creator.packages.v2.ADLMComponent.DateTimeSettings;
import com.zoho.creator.packages.v2.ADLMComponent.FormFieldOrder;
import com.zoho.creator.packages.v2.ADLMComponent.Function;
import com.zoho.creator.packages.v2.ADLMComponent.Icon;
import com.zoho.creator.packages.v2.ADLMComponent.Report;
import com.zoho.creator.packages.v2.ADLMComponent.Role;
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
import java.util.Optional;
import java.util.stream.Collectors;

public class NewPackageModelConstants
{
        /**
         * Keys of the version-file JSON; twelve of them are the keys of adlmVersionFileConstants.
         */
        public static final String SECTIONORDERJSON = "Section_Order";
        public static final String FORMFIELDORDERJSON = "Form_Field_Order";
        public static final String FORMBUTTONORDERJSON = "Form_Button_Order";
        public static final String BLUEPRINTORDERJSON = "Blueprint_Order";
        public static final String SECTIONJSON = "Section";
        public static final String WIDGETJSON = "Widget";
        public static final String THEMEJSON = "Theme";
        public static final String ICONJSON = "Icon";
        public static final String ROLEJSON = "Role";
        public static final String GENERALSETTINGJSON = "General_Settings";
        public static final String REVERTSTATEJSON = "Revert_State";
        public static final String REPORTJSON = "Report";
        public static final String FUNCTIONJSON = "Function";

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
     * Holds one shared component instance per type, so every lookup of a type gets the same
     * object; the order types SECTIONORDERWEB, FORMBUTTONORDER and BLUEPRINT_ORDER are not
     * registered here, so HashMap.get returns null for them.
     */
    public static HashMap<PackageConstants.CreatorComponentType, ADLMComponent> adlmComponentsObj = new HashMap();
    /**
     * Resolves a version-file JSON key to its component type; the key text need not match the type
     * name, as with "General_Settings" mapping to DATETIMESETTINGS.
     */
    public static HashMap<String, PackageConstants.CreatorComponentType> adlmVersionFileConstants = new HashMap();
    /**
     * Unlike adlmComponentsObj, this also covers the order types, so publishing reaches twelve
     * types while component lookup reaches nine.
     */
    public static HashMap<PackageConstants.CreatorComponentType,PackageComponentPublisher> adlmComponentPublisher = new HashMap<>();
    /**
     * Order types listed in insertion order: form field, form button, section, blueprint.
     */
    public static List<PackageConstants.CreatorComponentType> defaultOrderConstructionPatches = new ArrayList<>();

    static{
        adlmComponentsObj.put(PackageConstants.CreatorComponentType.FORMFIELDORDER, new FormFieldOrder());
        adlmComponentsObj.put(PackageConstants.CreatorComponentType.WIDGET, new Widget());
        adlmComponentsObj.put(PackageConstants.CreatorComponentType.SECTION, new Section());
        adlmComponentsObj.put(PackageConstants.CreatorComponentType.THEMEWEB, new Theme());
        adlmComponentsObj.put(PackageConstants.CreatorComponentType.ICON, new Icon());
        adlmComponentsObj.put(PackageConstants.CreatorComponentType.FUNCTION, new Function());
        adlmComponentsObj.put(PackageConstants.CreatorComponentType.REPORT, new Report());
        adlmComponentsObj.put(PackageConstants.CreatorComponentType.DATETIMESETTINGS, new DateTimeSettings());
        adlmComponentsObj.put(PackageConstants.CreatorComponentType.ROLE, new Role());

        adlmVersionFileConstants.put(SECTIONORDERJSON, PackageConstants.CreatorComponentType.SECTIONORDERWEB);
        adlmVersionFileConstants.put(FORMFIELDORDERJSON, PackageConstants.CreatorComponentType.FORMFIELDORDER);
        adlmVersionFileConstants.put(FORMBUTTONORDERJSON, PackageConstants.CreatorComponentType.FORMBUTTONORDER);
        adlmVersionFileConstants.put(BLUEPRINTORDERJSON, PackageConstants.CreatorComponentType.BLUEPRINT_ORDER);
        adlmVersionFileConstants.put(SECTIONJSON, PackageConstants.CreatorComponentType.SECTION);
        adlmVersionFileConstants.put(WIDGETJSON, PackageConstants.CreatorComponentType.WIDGET);
        adlmVersionFileConstants.put(THEMEJSON, PackageConstants.CreatorComponentType.THEMEWEB);
        adlmVersionFileConstants.put(ICONJSON, PackageConstants.CreatorComponentType.ICON);
        adlmVersionFileConstants.put(ROLEJSON, PackageConstants.CreatorComponentType.ROLE);
        adlmVersionFileConstants.put(REPORTJSON, PackageConstants.CreatorComponentType.REPORT);
        adlmVersionFileConstants.put(FUNCTIONJSON, PackageConstants.CreatorComponentType.FUNCTION);
        // DATETIMESETTINGS is reached through the general settings key, not a date-time key.
        adlmVersionFileConstants.put(GENERALSETTINGJSON, PackageConstants.CreatorComponentType.DATETIMESETTINGS);

        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.FORMFIELDORDER, new FormFieldOrderPublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.FORMBUTTONORDER, new FormButtonOrderPublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.SECTIONORDERWEB, new SectionOrderPublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, new BlueprintOrderPublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.ROLE, new RolePublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.SECTION, new SectionPublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.WIDGET, new WidgetPublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.THEMEWEB, new ThemePublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.ICON, new IconPublisher());
        // The FUNCTION type is published by CloudFunctionPublisher.
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.FUNCTION, new CloudFunctionPublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.REPORT, new ReportPublisher());
        adlmComponentPublisher.put(PackageConstants.CreatorComponentType.DATETIMESETTINGS, new DateTimePublisher());

        defaultOrderConstructionPatches.add(PackageConstants.CreatorComponentType.FORMFIELDORDER);
        defaultOrderConstructionPatches.add(PackageConstants.CreatorComponentType.FORMBUTTONORDER);
        defaultOrderConstructionPatches.add(PackageConstants.CreatorComponentType.SECTIONORDERWEB);
        defaultOrderConstructionPatches.add(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER);
    }
    
    /**
     * Contains values of the modules that need to be processed in the Installation process.
     */
    public enum ADLMPostProcessModules implements PostProcessModule
    {
        /**
         * The first argument to getInstance is the schedule module number that
         * fromScheduleModuleConstantsValue matches on; FORM, SCHEDULE_WORKFLOW, BLUEPRINT and
         * PIVOTREPORT carry 1 to 4. Declaration order matters because getNextModule walks the
         * constants by ordinal.
         */
        FORM(new FormPostInstallProcessor(), PostProcessScheduleConfig.getInstance(1, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, PostProcessScheduleConfig.TriggerType.SERIES)),
        SCHEDULE_WORKFLOW(new ScheduleWFPostInstallProcessor(), PostProcessScheduleConfig.getInstance(2, PostProcessScheduleConfig.ScheduleType.VISIBLE_SCHEDULE, PostProcessScheduleConfig.TriggerType.SERIES)),
        BLUEPRINT(new BlueprintPostInstallProcessor(), PostProcessScheduleConfig.getInstance(3, PostProcessScheduleConfig.ScheduleType.HIDDEN_SCHEDULE, PostProcessScheduleConfig.TriggerType.SERIES)),
        /**
         * WIDGET and the four constants after it all use module number 0 with null schedule and
         * trigger types, so they share one number and cannot be told apart by it.
         */
        WIDGET(new WidgetPostInstallProcessor(), PostProcessScheduleConfig.getInstance(0, null, null)),
        CLOUDFUNCTION(new CloudFuncPostInstallProcessor(), PostProcessScheduleConfig.getInstance(0, null, null)),
        APPROVAL(new ApprovalPostInstallProcessor(), PostProcessScheduleConfig.getInstance(0, null, null)),
        PAYMENT_WORKFLOW(new PaymentWFPostInstallProcessor(), PostProcessScheduleConfig.getInstance(0, null, null)),
        ADLMSCHEDULE(new ADLMPostInstallProcessor(), PostProcessScheduleConfig.getInstance(0, null, null)),
        /**
         * PIVOTREPORT is the only module with a PARALLEL trigger type; every other module with a
         * trigger type uses SERIES.
         */
        PIVOTREPORT(new ReportPostInstallProcessor(), PostProcessScheduleConfig.getInstance(4, PostProcessScheduleConfig.ScheduleType.HIDDEN_SCHEDULE, PostProcessScheduleConfig.TriggerType.PARALLEL));

        private final PostInstallationProcessor postInsProcessor;
        private final PostProcessScheduleConfig postProcessScheduleConfig;

        /**
         * Both values are final and set once per constant when the enum initializes.
         */
        ADLMPostProcessModules(PostInstallationProcessor postInsProcessor,PostProcessScheduleConfig postProcessScheduleConfig)
        {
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

        // Method to find a module based on its value from ScheduleModuleConstants
        public static ADLMPostProcessModules fromScheduleModuleConstantsValue(int value) {
            for (ADLMPostProcessModules ppModule : ADLMPostProcessModules.values()) {
                if (ppModule.getPostProcessScheduleConfig().getScheduleModule() == value) {
                    return ppModule;
                }
            }
            throw new IllegalArgumentException("Invalid ScheduleModuleConstants: " + value);
        }
        
        /**
         * Cached once so getNextModule and getModulesList do not copy the array each time; as a
         * static enum field it is set after all constants exist.
         */
        private static final ADLMPostProcessModules VALUES[] = values();
        
        @Override
        public Optional<PostProcessModule> getNextModule()
        {
            // Returns the constant with the next ordinal, or empty after the last. FORM at ordinal
            // 0 gives SCHEDULE_WORKFLOW, and PIVOTREPORT at ordinal 8 gives empty since 9 is not
            // below 9. The chain follows declaration order, not postPrcoessSchedulingOrder.
            return Optional.ofNullable((ordinal()+1) >= VALUES.length ? null : VALUES[ordinal()+1]);
        }

        @Override
        public List<PostProcessModule> getModulesList()
        {
            // Gives all nine modules in declaration order as a fixed-size list backed by the
            // cached VALUES array.
            return Arrays.asList(VALUES);
        }
    }
    
    /**
     * Five modules in scheduling order; ADLMSCHEDULE at index 3 is the split point that both
     * methods below look up by indexOf.
     */
    public static List<ADLMPostProcessModules> postPrcoessSchedulingOrder = new ArrayList<>(Arrays.asList(ADLMPostProcessModules.FORM, ADLMPostProcessModules.SCHEDULE_WORKFLOW, ADLMPostProcessModules.BLUEPRINT, ADLMPostProcessModules.ADLMSCHEDULE, ADLMPostProcessModules.PIVOTREPORT));
    /**
     * Returns true only for modules placed after ADLMSCHEDULE in the scheduling order. PIVOTREPORT
     * at index 4 gives true because 4 is greater than 3. FORM at index 0 and ADLMSCHEDULE itself
     * give false, and a module absent from the list, such as WIDGET, has index -1 and also gives
     * false.
     */
    public static boolean needToDeleteScheduleInput(ADLMPostProcessModules mod)
    {
        if(postPrcoessSchedulingOrder.indexOf(mod) > postPrcoessSchedulingOrder.indexOf(ADLMPostProcessModules.ADLMSCHEDULE))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Takes the modules before ADLMSCHEDULE and returns their schedule module numbers. With the
     * current order, subList(0, 3) yields FORM, SCHEDULE_WORKFLOW and BLUEPRINT, which map to [1,
     * 2, 3]. If ADLMSCHEDULE were missing from the list, indexOf would return -1 and subList would
     * throw IndexOutOfBoundsException.
     */
    public static List<Integer> getModulesforScheduleIpDeletion()
    {
        return postPrcoessSchedulingOrder.subList(0, postPrcoessSchedulingOrder.indexOf(ADLMPostProcessModules.ADLMSCHEDULE)).stream()
                .map(mod -> mod.getPostProcessScheduleConfig().getScheduleModule())
                .collect(Collectors.toList());
    }

}
