package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.PromptActionBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ValidateApplication {
    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
    SymbolTable symTable;

    /**
     * Stops at the first problem and reports it through validationErrorObj rather than throwing.
     * Codes: 1 no target form, 2 unknown form, 3 field not on form, 4 field not allowed in a
     * mapping, 5 unknown system variable, 6 visible field not on the base form.
     */
    private void validatePromptAction(PromptActionBean promptActionBean, ApplicationBean appBean, JSONObject validationErrorObj) throws Exception {
        FormPromptActionBean formPromptActionBean = (FormPromptActionBean) promptActionBean;

        switch(formPromptActionBean.getRecordActionType()) {
            case 1: {
                FormPromptActionBean.OpenFormActionBean openFormActionBean = (FormPromptActionBean.OpenFormActionBean) formPromptActionBean;
                String formLinkName = openFormActionBean.getFormLinkName();
                if(formLinkName == null) {
                    validationErrorObj.put("errorCode", 1); //No I18N
                    return;
                }
                if(!symTable.hasForm(formLinkName)) {
                    validationErrorObj.put("errorCode", 2); //No I18N
                    validationErrorObj.put("formLinkName", formLinkName); //No I18N
                    return;
                }
                List<FormPromptActionBean.PromptActionFormComponent> fieldMapping = openFormActionBean.getFieldMapping();
                // An empty mapping skips all field checks, and the action passes once the target
                // form exists.
                if(fieldMapping.size() > 0) {
                    FormBean baseFormBean = openFormActionBean.getBaseFormBean();
                    FormBean actionFormBean = appBean.getFormBean(formLinkName);
                    for(FormPromptActionBean.PromptActionFormComponent promptActionFormComponent : fieldMapping) {
                        String field;
                        String value;
                        field = promptActionFormComponent.getLinkName();
                        isValidPromptActionFieldMapping(actionFormBean, field, validationErrorObj);
                        // Every error path writes "errorCode", so its presence means the helper
                        // found a problem. This check assumes the object has no "errorCode" on
                        // entry; otherwise validation stops at the first field.
                        if(validationErrorObj.has("errorCode")) { //No I18N
                            return;
                        }
                        value = promptActionFormComponent.getValue();
                        // The mapped value is checked only for type 2, as a base-form field, and
                        // type 3, as a system variable. Any other type is accepted as it stands.
                        switch(promptActionFormComponent.getType()) {
                            case 2:
                                isValidPromptActionFieldMapping(baseFormBean, value, validationErrorObj);
                                if(validationErrorObj.has("errorCode")) { //No I18N
                                    return;
                                }
                                break;
                            case 3:
                                if(!BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.isSystemVariable(value)) {
                                    validationErrorObj.put("errorCode", 5); //No I18N
                                    validationErrorObj.put("value", value); //No I18N
                                    validationErrorObj.put("fieldLinkName", promptActionFormComponent.getLinkName()); //No I18N
                                    return;
                                }
                                break;
                            default:
                        }
                    }
                }
                break;
            }
            case 2: {
                FormPromptActionBean.UpdateFieldActionBean updateFieldActionBean = (FormPromptActionBean.UpdateFieldActionBean) formPromptActionBean;
                FormBean baseFormBean = updateFieldActionBean.getBaseFormBean();
                List<FormPromptActionBean.PromptActionFormComponent> visibleFields = updateFieldActionBean.getVisibleFields();
                // Visible fields only need to exist on the base form. The exclusion rules in
                // isValidPromptActionFieldMapping are not applied here.
                for(FormPromptActionBean.PromptActionFormComponent promptActionFormComponent : visibleFields) {
                    String formComp = promptActionFormComponent.getLinkName();
                    if(baseFormBean.getFormComponentBeanByFormattedLabelName(formComp) == null) {
                        validationErrorObj.put("errorCode", 6); //No I18N
                        validationErrorObj.put("fieldLinkName", promptActionFormComponent.getLinkName()); //No I18N
                        return;
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    private void isValidPromptActionFieldMapping(FormBean formBean, String formComp, JSONObject validationErrorObj) {
        FormComponentBean formCompBean = formBean.getFormComponentBeanByFormattedLabelName(formComp);
        if(formCompBean == null) {
            validationErrorObj.put("errorCode", 3); //No I18N
            validationErrorObj.put("fieldLinkName", formComp); //No I18N
            validationErrorObj.put("formLinkName", formBean.getFormLinkName()); //No I18N
            return;
        }
        // && binds tighter than ||, so positive sequence numbers are checked by component type and
        // negative ones against the excluded system-field list. Subform and Zia fields are
        // rejected for any sequence number, including zero. The casts run only when the earlier
        // tests are false, so every component passed here must be a DelugeFormComponentBean.
        if(formCompBean.getSequenceNumber() > 0 && Fields.lookupPassParamExcludedFields.contains(formCompBean.getComponentType()) ||
           formCompBean.getSequenceNumber() < 0 && BlueprintConstants.fieldMappingExcludedSystemFields.contains(formCompBean.getSequenceNumber()) ||
           ((DelugeFormComponentBean) formCompBean).isSubForm()  || ((DelugeFormComponentBean) formCompBean).isZiaField()) {
            validationErrorObj.put("errorCode", 4); //No I18N
            validationErrorObj.put("fieldLinkName", formComp); //No I18N
            validationErrorObj.put("formLinkName", formBean.getFormLinkName()); //No I18N
            return;
        }
    }

    private void blueprintLimitValidations(BlueprintBean blueprintBean) throws Exception {
        // A null transition-name list skips the overall limit. Exactly 100 transitions is still
        // allowed.
        if(blueprintBean.getTransitionLinkNames() != null && blueprintBean.getTransitionLinkNames().size() > 100){
            throw new ApplicationException("Number of transitions per blueprint is exceeding the limit of 100 in the blueprint : " + blueprintBean.getBlueprintLinkName()); //No I18N
        }
        int groupTransitionCount = 0;
        int commonTransitioncount = 0;
        Map<String, Integer> outgoingTransDetails = new HashMap<>();
        Map<String, List<String>> incomingTransDetails = new HashMap<String, List<String>>();

        Map<String,TransitionBean> transitions = blueprintBean.getTransitionsMap();
        // With no transitions there is nothing to count, so neither the type limits nor the stage
        // limits apply.
        if(transitions == null || transitions.isEmpty()) {
            return;
        }

        for(TransitionBean transitionBean : transitions.values()){

            // simple transitions are not limited
            if(transitionBean.getType() == 1){
                continue;
            }

            // common transitions
            else if(transitionBean.getType() == 3){
                commonTransitioncount ++;
                if ( commonTransitioncount > 5){
                    throw new ApplicationException("Number of common transitions per blueprint is exceeding the limit of  5 in the blueprint : " + blueprintBean.getBlueprintLinkName()); //No I18N
                }
                continue;
            }

            // Any type other than 1 or 3 counts as a group transition and must be a
            // GroupTransitionBean for the cast below. At most five are allowed, each with at most
            // five participants.
            groupTransitionCount ++;
            if ( groupTransitionCount > 5){
                throw new ApplicationException("Number of parallel transitions per blueprint is exceeding the limit of  5 in blueprint : " + blueprintBean.getBlueprintLinkName()); //No I18N
            }

            if(((GroupTransitionBean) transitionBean).getParticipateTransitionMap().size() > 5){
                throw new ApplicationException("Number of participant transitions per parallel transition is exceeding the limit of  5. Blueprint : " + blueprintBean.getBlueprintLinkName() + ", Group Transition : " + transitionBean.getLinkName()); //No I18N
            }

            String fromStage = transitionBean.getFromStage();
            String toStage = transitionBean.getToStage();
            String transitionLinkName = transitionBean.getLinkName();
            if(outgoingTransDetails.containsKey(fromStage)) {
                Integer count = outgoingTransDetails.get(fromStage);
                // The first group transition from a stage stores 1, the second makes 2, and the
                // third makes 3 and throws. So each stage allows at most two outgoing group
                // transitions.
                if(++count > 2){
                    throw new ApplicationException("Number of outgoing group transition per stage is exceeding the limit of  2. Blueprint : " + blueprintBean.getBlueprintLinkName() + ", From Stage : " + fromStage); //No I18N
                }
                outgoingTransDetails.put(fromStage, count);
            } else {
                Integer count = 1;
                outgoingTransDetails.put(fromStage, count);
            }
            if(incomingTransDetails.containsKey(toStage)) {
                List<String> transitionList = incomingTransDetails.get(toStage);
                transitionList.add(transitionLinkName);
            } else {
                List<String> transitionList = new ArrayList<>();
                transitionList.add(transitionLinkName);
                incomingTransDetails.put(toStage, transitionList);
            }
        }
        // Second pass over the collected group transitions: for each target stage, at most one
        // group transition may come from any single source stage. The first sighting stores 1, and
        // a second one from the same source raises the count to 2 and throws.
        for(Map.Entry<String, List<String>> incomingTransDetail : incomingTransDetails.entrySet()) {
            String toStageName = incomingTransDetail.getKey();
            List<String> incomingTransitions = incomingTransDetail.getValue();
            Map<String, Integer> transWithSameFromStage = new HashMap<String, Integer>();
            for(String transitionLinkName : incomingTransitions) {
                String fromStage = blueprintBean.getTransition(transitionLinkName).getFromStage();
                if(transWithSameFromStage.containsKey(fromStage)) {
                    Integer count = transWithSameFromStage.get(fromStage);
                    if(++count > 1) {
                        throw new ApplicationException("Number of group transition between two stages " + fromStage + " and " + toStageName + " is exceeding the limit per direction of  1"); //No I18N
                    }
                } else {
                    Integer count = 1;
                    transWithSameFromStage.put(fromStage, count);
                }
            }
        }
    }

    public void validateBatchWorkflow(BatchProcessBean batchProcessBean) throws Exception {
        LOGGER.log(Level.SEVERE,"VALIDATION STARTED FOR BATCHPROCESS :: BATCHPROCESS NAME : {0}, FORM NAME {1}",new Object[]{batchProcessBean.getLinkName(), batchProcessBean.getFormBean() != null ? batchProcessBean.getFormBean().getFormLinkName() : null}); //No I18N
        // Checked before the criteria validation, which casts this form to DelugeFormBean.
        if(batchProcessBean.getFormBean() == null) {
            throw new ApplicationException("formNameExpected", batchProcessBean.getDisplayName(), -1);
        }
        batchProcessBean.setAppLinkName(symTable.getAppLinkName());

        if(batchProcessBean.getCriteriaTree() != null) {
            WorkFlowSymbolTable wfSymTable = validateCriteria(batchProcessBean.getCriteriaTree(), (DelugeFormBean) batchProcessBean.getFormBean());
            batchProcessBean.setCriteriaSymbolTable(wfSymTable);
        }

        // A null variable list skips the limit check. The limit is inclusive, so exactly
        // BATCH_VARIABLE_LIMIT variables pass.
        if(batchProcessBean.getVariables() != null && batchProcessBean.getVariables().size() > BatchProcessUtil.BATCH_VARIABLE_LIMIT){
            throw new ApplicationException("batchVariableLimitExceeds", new String[]{BatchProcessUtil.BATCH_VARIABLE_LIMIT + ""},-1);
        }

        // The four workflows are validated in a fixed order: initialization, execution, success,
        // failure.
        validateAppWorkflow(batchProcessBean.getInitializationWFBean());
        validateAppWorkflow(batchProcessBean.getExecutionWFBean());
        validateAppWorkflow(batchProcessBean.getSuccessWFBean());
        validateAppWorkflow(batchProcessBean.getFailureWFBean());

        if(batchProcessBean.getTriggerType().equals(BatchProcessUtil.TriggerType.SCHEDULE)) {
            String scheduleDateTime = batchProcessBean.getScheduleDateTime();
            // The stored value must match the app date format followed by " HH:mm:ss", or parse
            // throws. It is then split into a date part in the app format and a separate time
            // part.
            SimpleDateFormat appDateFormat = new SimpleDateFormat(symTable.getDateFormat()+" HH:mm:ss"); //No I18N
            Date dateObj = appDateFormat.parse(scheduleDateTime);

            SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
            batchProcessBean.setScheduleDate(dateFormat.format(dateObj));

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss"); //No I18N
            batchProcessBean.setScheduleTime(timeFormat.format(dateObj));
        }

    }

    private void validateLookupPermission(RelatedFormComponentBean formCompBean, int line) throws Exception {
        String refAppLinkName = formCompBean.getReferenceApplication();
        // The reference app name is resolved and compared in its hyphenated form.
        if (refAppLinkName.contains("_")) {
            refAppLinkName = refAppLinkName.replaceAll("_", "-");
        }
        if (((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getAppDSContext() != null) {
            // With an app context, any failure to resolve the referenced app is reported as a
            // cross-environment lookup.
            try {
                ((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getAppDSContext().getEnviromentContext().getResolvedAppLinkName(refAppLinkName);
            } catch (Exception e) {
                throw new ApplicationException("Cross Environment lookup relation is not supported.", line);
            }
        } else {
            String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
            boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
            EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) :null;
            boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
            EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
            // Rejects the lookup whenever the two environment types differ. Two apps without
            // environments (both null) pass, and one with and one without fails.
            if ((curEnvType != null && !curEnvType.equals(refEnvType)) || (refEnvType != null && !refEnvType.equals(curEnvType))) {
                throw new ApplicationException("Cross Environment lookup relation is not supported.", line);
            }

        }
        // Both apps must agree on being hybrid or not.
        if (!formCompBean.getFormBean().getAppBean().isHybridApp().equals(formCompBean.getReferenceFormBean().getAppBean().isHybridApp())) {
            throw new ApplicationException("hybridUnsupportedComponents", line);
        }
    }

}
