/*
 * Checks whether the logged-in user may run the during-action form of a blueprint transition on
 * one record, then supplies that transition's settings and the values to pre-fill in the action
 * form. setConfiguration stores the record id and link names. validate then runs a chain of checks
 * that loads the base form, the active blueprint job, the transition and the action form into
 * fields. It records the outcome through setValidationPassed and throws on failure. The getters
 * read the transition loaded during validation, so they need a prior validate that got that far.
 * Three of them cache their result after the first call.
 */
package com.zoho.creator.live.blueprint.promptaction;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintJob;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlueprintDuringAction extends PromptAction {

    private static final Logger LOGGER = Logger.getLogger(BlueprintDuringAction.class.getName());

    private ZCApplication zcapp;
    private String blueprintLinkName;
    private String transitionLinkName;
    private ZCForm baseForm;
    private ZCForm actionForm;
    /**
     * Assigned only inside validateBlueprintDuringAction, and every accessor below dereferences
     * it, so calling one before validation reaches the transition lookup throws a
     * NullPointerException.
     */
    private ZCTransition transition;
    /**
     * Lazy caches: null means not yet computed, and once set they are never refreshed.
     */
    private Boolean isWorkflowsEnabled = null;
    private ArrayList<Long> showOnlyFields = null;
    private Map<Long, Object> fieldMapping = null;

    protected BlueprintDuringAction(LiveUtil.AccessType accessType) {
        super(accessType);
    }

    @Override
    public void setConfiguration(HashMap<CONFIGURATION_TYPE, Object> configMap) {
        // The parent call comes first so the record id, report and action form link names are
        // stored; missing keys leave the fields null.
        super.setConfiguration(configMap);
        blueprintLinkName = (String) configMap.get(CONFIGURATION_TYPE.BLUEPRINT_LINKNAME);
        transitionLinkName = (String) configMap.get(CONFIGURATION_TYPE.TRANSITION_LINKNAME);
    }

    /**
     * The outcome is stored before throwing, so isValidationPassed also reports a failed check; an
     * exception thrown inside the checks skips setValidationPassed entirely.
     */
    public void validate() throws Exception {
        Boolean isValidationPassed = validateBlueprintDuringAction();
        setValidationPassed(isValidationPassed);
        if (!isValidationPassed) {
            LOGGER.log(Level.SEVERE, "Prompt Action Validation Failed!");
            throw new Exception("Authorization failed for blueprint during action");
        }
    }

    public Boolean isWorkflowsEnabled() {
        if (isWorkflowsEnabled == null) {
            isWorkflowsEnabled = transition.isDuringWorkflowsEnabled();
        }
        return isWorkflowsEnabled;
    }

    public String getTransitionDisplayName() {
        return transition.getDisplayName();
    }

    public ArrayList<Long> getShowOnlyFields() {
        if (showOnlyFields == null) {
            showOnlyFields = transition.getShowOnlyFields();
        }
        return showOnlyFields;
    }

    /**
     * Maps each action-form component id to its pre-fill value, built once and cached in
     * fieldMapping. The transition mapping's valueType decides the source: 2 copies from the
     * current base record, 3 uses a constant, and any other type adds nothing.
     */
    public Map<Long, Object> getSetFieldValues() throws Exception {
        if (fieldMapping == null) {
            HashMap<Long, Object> fieldValueMap = new HashMap<Long, Object>();
            Map<String, Object> recordValueMap = null;
            for (Map.Entry<Long, Map<String, Object>> entry : transition.getFieldMapping().entrySet()) {
                Long formComponentId = entry.getKey();
                Map<String, Object> valueJSON = entry.getValue();
                int valueType = (Integer) valueJSON.get("valueType");
                switch (valueType) {
                    case 2:
                        // The base record is fetched at most once, on the first type-2 entry. It
                        // is fetched with composite data so composite fields arrive as
                        // CompositeData objects, and without subform data.
                        if (recordValueMap == null) {
                            FormBaseRecords formBaseRecords = new FormBaseRecords(baseForm, recLinkId.toString());
                            formBaseRecords.setSubFormDataNeeded(false);
                            formBaseRecords.setCompositeDataNeeded(true);
                            formBaseRecords.setLookupID(true);
                            Map<String, Map<String, Object>> recordsMap = formBaseRecords.getRecordMap();
                            recordValueMap = recordsMap.get(recLinkId.toString());
                        }
                        Long mappedFormComponentId = (Long) valueJSON.get("value");
                        // The mapped base-form component id becomes its field link name, which is
                        // the key used in the record map.
                        String mappedComponentLinkName = WorkflowUtil.getFieldName(mappedFormComponentId, baseForm);

                        if (recordValueMap.containsKey(mappedComponentLinkName)) {
                            ZCFormField baseFormField = baseForm.getFormField(mappedFormComponentId);
                            ZCFormField actionFormField = actionForm.getFormField(formComponentId);
                            // When both sides are composite fields of the same component type, the
                            // value is split into sub-fields; otherwise the raw record value is
                            // copied as is.
                            if (baseFormField.isCompositeField() && actionFormField.isCompositeField()
                                    && baseFormField.getComponentType() == actionFormField.getComponentType()) {

                                // An empty string stands in the record map for a composite with no
                                // data, and then nothing is filled.
                                if (!recordValueMap.get(mappedComponentLinkName).equals("")) {

                                    CompositeData compositeData = (CompositeData) recordValueMap
                                            .get(mappedComponentLinkName);

                                    Map<String, ZCFormField> actionFormSubFields = actionFormField
                                            .getGroupFieldsByColName();
                                    Map<String, ZCFormField> baseFormSubFields = baseFormField.getGroupFieldsByColName();
                                    // Sub-fields are matched by column name. For a column present
                                    // on both sides, the action sub-field's component id gets the
                                    // composite part read under the base sub-field's label name.
                                    for (String colName : actionFormSubFields.keySet()) {
                                        ZCFormField baseFormSubfield = baseFormSubFields.get(colName);
                                        ZCFormField actionFormSubfield = actionFormSubFields.get(colName);
                                        fieldValueMap.put(actionFormSubfield.getFormComponentId(),
                                                compositeData.getCD(baseFormSubfield.getLabelName()));
                                    }
                                }
                            } else {
                                fieldValueMap.put(formComponentId, recordValueMap.get(mappedComponentLinkName));
                            }
                        } else {
                            // Without a direct key, the link name is read as parent.child, for
                            // example Address.city gives parent key Address and part city, taken
                            // from the parent's CompositeData.
                            String[] compositeFieldName = mappedComponentLinkName.split("\\.");
                            if (recordValueMap.containsKey(compositeFieldName[0])) {
                                if (!recordValueMap.get(compositeFieldName[0]).equals("")) {
                                    CompositeData compositeData = (CompositeData) recordValueMap
                                            .get(compositeFieldName[0]);
                                    fieldValueMap.put(formComponentId, compositeData.getCD(compositeFieldName[1]));
                                }
                            }
                        }
                        break;
                    case 3:
                        int constant = (Integer) valueJSON.get("value");
                        // Only the constant 101 is handled, filling the field with the transition
                        // link name; any other constant adds nothing.
                        if (constant == 101) {
                            fieldValueMap.put(formComponentId, transitionLinkName);
                        }
                        break;
                }
            }
            // Stored even when empty, so later calls skip the record fetch.
            fieldMapping = fieldValueMap;
        }
        return fieldMapping;
    }

    /**
     * Runs the checks in order and returns false at the first failure after logging it. Later
     * checks use objects loaded by earlier ones: the base form, the job, the blueprint, the
     * transition and the action form.
     */
    private Boolean validateBlueprintDuringAction() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        zcapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        // The base form is the form behind the report named in the configuration.
        baseForm = zcapp.getView(baseReportLinkName).getBaseForm();
        if (!baseForm.getFormBlueprintDetails().hasBlueprint()) {
            LOGGER.log(Level.SEVERE, "No blueprints found for the form : {0} ", new Object[] { baseForm.getFormLinkName() });
            return false;
        }

        // The blueprint job for this record supplies the active blueprint and the set of
        // transitions currently open to it.
        BlueprintJob blueprintJob = BlueprintJob.getInstance(baseForm, recLinkId);
        if (blueprintJob.getActiveBlueprint() == null) {
            LOGGER.log(Level.SEVERE, "No active blueprints found for the form : {0} ", new Object[] { baseForm.getFormLinkName() });
            return false;
        }

        ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintJob.getActiveBlueprint());
        // The configured blueprint link name must equal the active blueprint's; a null configured
        // name fails here too.
        if (!blueprint.getLinkName().equals(blueprintLinkName)) {
            LOGGER.log(Level.SEVERE, "Invalid blueprint linkname passed ::: Form - {0} ::: BlueprintLinkName - {1}", new Object[] { baseForm.getFormLinkName(), blueprintLinkName });
            return false;
        }

        if (!blueprintJob.hasActiveJob()) {
            LOGGER.log(Level.SEVERE, "Record not present in the given blueprint ::: RecordId - {0} ::: BlueprintLinkName - {1}", new Object[] { recLinkId, blueprintLinkName });
            return false;
        }

        transition = blueprint.getTransitionMeta(transitionLinkName);
        if (transition == null) {
            LOGGER.log(Level.SEVERE, "Transition not present in the given blueprint ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[] { transitionLinkName,
                    blueprintLinkName });
            return false;
        }

        // Being defined in the blueprint is not enough; the transition must also be among the
        // job's active transitions.
        if (!blueprintJob.getActiveTransitions().contains(transition.getTransitionId())) {
            LOGGER.log(Level.SEVERE, "Transition not available to perform ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[] { transitionLinkName, blueprintLinkName });
            return false;
        }

        if (!transition.hasDuringAction()) {
            LOGGER.log(Level.SEVERE, "Prompt Action not configured for given transition ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[] { transitionLinkName, blueprintLinkName });
            return false;
        }

        actionForm = zcapp.getForm(actionFormLinkName);
        // The configured action form must be the form attached to this transition's during action.
        if (!actionForm.getFormId().equals(transition.getDuringActionFormId())) {
            LOGGER.log(Level.SEVERE, "Invalid form for given transition ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[] { transitionLinkName, blueprintLinkName });
            return false;
        }

        Long loginUserId = ((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId();
        Long profileId = zcapp.getResource().getProfileId(loginUserId);

        // Owner check, tried in order: no owners lets everyone through; otherwise the user passes
        // by user id, then by profile, then by appearing in one of the record's owner user fields.
        // With owners set, no match and no owner fields, the check fails.
        boolean isOwnerVerified = false;
        if (!transition.hasOwners()) {
            isOwnerVerified = true;
        } else if (transition.getTransitionOwnerUserIds().contains(loginUserId)) {
            isOwnerVerified = true;
        } else if (transition.getTransitionOwnerProfileIds().contains(profileId)) {
            isOwnerVerified = true;
        } else if (!transition.getTransitionOwnerFieldIds().isEmpty()) {
            List<Long> transitionOwnerFieldValues = BlueprintLiveUtil.getUserFieldsValue(baseForm, recLinkId, transition.getTransitionOwnerFieldIds());
            isOwnerVerified = transitionOwnerFieldValues.contains(loginUserId);
        }

        // With no criteria configured, the check passes; otherwise the criteria are evaluated
        // against this record.
        boolean isCriteriaVerified = true;
        if (transition.hasCriteria()) {
            isCriteriaVerified = BlueprintLiveUtil.evaluateCriteria(baseForm, recLinkId, transition.getCriteriaId());
        }

        if (isOwnerVerified && isCriteriaVerified) {
            return true;
        } else {
            LOGGER.log(Level.SEVERE, "Authorization failed for transition execution ::: TransitionLinkName - {0} ::: BlueprintLinkName - {1}", new Object[] { transitionLinkName, blueprintLinkName });
            return false;
        }
    }

}
