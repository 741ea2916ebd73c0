/*
 * Maps each deletable component type to the CUDProcessor subclass that handles it, through the
 * CreatorModules enum. Each constant stores a processor class name and the component types it
 * covers. Both lookups scan the constants in declaration order, and the first constant whose list
 * contains the type wins. A processor is built by reflection from the stored class name on every
 * call, so each caller gets a fresh instance with its own customDataObject.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.edit.form.population.FormCUDProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.Arrays;
import java.util.logging.Logger;

public class CUDComponentUtil {

    private static Logger logger = Logger.getLogger(CUDComponentUtil.class.getName());

    /**
     * Register the new modules with their processors and supported component types
     */
    public static enum CreatorModules {
        /**
         * If a component type were listed under two constants, lookups would always resolve it to
         * the earlier one, so declaration order decides ownership.
         */
        FORMWORKFLOW(FormWorkflowCUDProcessor.class.getCanonicalName(), CreatorComponentType.FORMWORKFLOW),
        SCHEDULE(ScheduleWorkflowCUDProcessor.class.getCanonicalName(), CreatorComponentType.SCHEDULE_WORKFLOW),
        APPROVAL(ApprovalWorkflowCUDProcessor.class.getCanonicalName(), CreatorComponentType.APPROVAL_WORKFLOW),
        PAYMENT(PaymentWorkflowCUDProcessor.class.getCanonicalName(), CreatorComponentType.PAYMENT_WORKFLOW),
        REPORT_WORKFLOW(ReportWorkflowCUDProcessor.class.getCanonicalName(), CreatorComponentType.REPORT_WORKFLOW),
        BLUEPRINT(BlueprintWorkflowCUDProcessor.class.getCanonicalName(), CreatorComponentType.BLUEPRINT_WORKFLOW),
        BATCHWORKFLOW(BatchWorkflowCUDProcessor.class.getCanonicalName(), CreatorComponentType.BATCH_WORKFLOW),
        FUNCTION(FunctionCUDProcessor.class.getCanonicalName(), CreatorComponentType.FUNCTION),
        /**
         * One processor class can serve several types: AUTH covers four, and REPORT and FORM cover
         * two and three.
         */
        AUTH(AuthCUDProcessor.class.getCanonicalName(),
                CreatorComponentType.ROLE, CreatorComponentType.USER_PROFILE, CreatorComponentType.PORTAL_PROFILE,CreatorComponentType.DATASHARINGRULE),
        PAGE(PageCUDProcessor.class.getCanonicalName(), CreatorComponentType.PAGE),
        PRESET(PresetCUDProcessor.class.getCanonicalName(), CreatorComponentType.PAGEPANELPRESET),
        WIDGET(WidgetCUDProcessor.class.getCanonicalName(), CreatorComponentType.WIDGET),
        RECORDTEMPLATE(RecordTemplateCUDProcessor.class.getCanonicalName(), CreatorComponentType.FORMRECORDSUMMARY),
        REPORT(ReportCUDProcessor.class.getCanonicalName(), CreatorComponentType.REPORT, CreatorComponentType.VIEW),
        FORM(FormCUDProcessor.class.getCanonicalName(), CreatorComponentType.FORM, CreatorComponentType.FORMFIELD, CreatorComponentType.FORMBUTTON),
        SECTION(SectionCUDProcessor.class.getCanonicalName(), CreatorComponentType.SECTION),
        APPVARIABLE(AppVariableCUDProcessor.class.getCanonicalName(), CreatorComponentType.APPVARIABLES),
        LOCALIZATION(LocalizationCUDProcessor.class.getCanonicalName(), CreatorComponentType.LOCALIZATIONADDITION),
        CONTEXTUALMESSAGES(ContextualMessagesCUDProcessor.class.getCanonicalName(),	CreatorComponentType.CONTEXTUALMESSAGES);

        /**
         * Filled once from the constructor's varargs. The static lookups read it directly, and it
         * is only scanned, never changed.
         */
        PackageConstants.CreatorComponentType [] supportedCompTypes;
        /**
         * Class.forName needs the binary class name. For a top-level class like these processors,
         * the canonical name stored here is the same string.
         */
        String className;

        private CreatorModules(String className, CreatorComponentType... compTypes) {
            this.className = className;
            supportedCompTypes = compTypes;
        }

        /**
         * Get process instance to handle the operations for the specified supported component type
         * @return CUDProcessor
         * @throws ClassNotFoundException
         * @throws InstantiationException
         * @throws IllegalAccessException
         */
        public CUDProcessor getProcessor() throws ClassNotFoundException, InstantiationException, IllegalAccessException{
            // Loads the class through the calling class's loader and calls its public no-argument
            // constructor. A missing class, an abstract class or an inaccessible constructor
            // surfaces as one of the declared exceptions. No instance is cached.
            Class cls = Class.forName(this.className);
            return (CUDProcessor)cls.newInstance();
        }

        /**
         * get the class name as string of this module
         * @return
         */
        public String getCanonicalName(){
            return className;
        }

        /**
         * Getter-Fetch the module based on the component type
         * @param compType
         * @return CreatorModules - type
         */
        public static CreatorModules getModule(CreatorComponentType compType){
            // A linear scan over every constant and its type array. A type that no constant lists
            // yields null, and so does a null compType, since type.equals(null) is false for every
            // entry.
            for (CreatorModules module : CreatorModules.values()) {
                if(Arrays.stream(module.supportedCompTypes).anyMatch(type -> type.equals(compType))){
                    return module;
                }
            }
            return null;
        }

        /**
         * Getter-Fetch the process based on the component type
         * @param compType
         * @return CUDProcessor
         */
        public static CUDProcessor getProcessor(CreatorComponentType compType) throws ClassNotFoundException,InstantiationException, IllegalAccessException{
            // Uses the same first-match scan as getModule, then creates a new instance of that
            // module's class. An unmatched type returns null rather than throwing, so callers must
            // check the result before use.
            for (CreatorModules module : CreatorModules.values()) {
                if(Arrays.stream(module.supportedCompTypes).anyMatch(type -> type.equals(compType))){
                    Class cls = Class.forName(module.className);
                    return (CUDProcessor)cls.newInstance();
                }
            }
            return null;
        }
    }

}
