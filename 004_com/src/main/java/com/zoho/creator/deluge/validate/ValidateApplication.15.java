package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class ValidateApplication {
    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

    /**
     * Checks an edited form definition against its previous version and marks the components
     * that have to be added or updated.
     */
    public static void checkUpdationNeeded(FormTree formTree, FormTree oldFormTree) throws Exception {
        // Both trees must carry a DelugeFormBean as client object, otherwise the cast throws.
        DelugeFormBean delugeFormBean = (DelugeFormBean) formTree.getClientObject();
        DelugeFormBean oldDelugeFormBean = (DelugeFormBean) oldFormTree.getClientObject();

        // Throws when exactly one of the two forms is stateless, so a form can never switch
        // between stateless and stored.
        if (!(delugeFormBean.isStatelessForm() && oldDelugeFormBean.isStatelessForm()) && !(!delugeFormBean.isStatelessForm() && !oldDelugeFormBean.isStatelessForm())) {
            throw new PopulateException("formtypechange");
        }
        if (delugeFormBean.getIsThirdPartyForm()) {
            if (!delugeFormBean.getDataSourceLinkName().equals(oldDelugeFormBean.getDataSourceLinkName())) {
                throw new ApplicationException("integform.datasourceupdate", delugeFormBean.getDataSourceLinkName(), formTree.getLine());
            }
            // These entry limits are enforced only for edits coming from the app IDE. Each limit
            // and its message must stay exactly as before.
            if (((DelugeAppBean) delugeFormBean.getAppBean()).isFromAppIDE()) {
                if (delugeFormBean.getFeatureProperty() != oldDelugeFormBean.getFeatureProperty()) {
                    throw new ApplicationException("integform.immutableproperty", new String[]{"feature property", delugeFormBean.getFormLinkName()}, formTree.getLine());
                }
                String oldMessage = delugeFormBean.getAllowedEntriesMsg();
                String newMessage = oldDelugeFormBean.getAllowedEntriesMsg();
                boolean isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
                Long oldEntries = oldDelugeFormBean.getNoOfAllowedEntries();
                Long newEntries = delugeFormBean.getNoOfAllowedEntries();
                if (!Objects.equals(oldEntries, newEntries) || isMessageChanged) {
                    throw new ApplicationException("integform.immutableproperty", new String[]{"total entries", delugeFormBean.getFormLinkName()}, formTree.getLine());
                }
                oldMessage = delugeFormBean.getOneEntryPerIPMsg();
                newMessage = oldDelugeFormBean.getOneEntryPerIPMsg();
                isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
                if (delugeFormBean.isOneEntryPerIP() != oldDelugeFormBean.isOneEntryPerIP() || isMessageChanged) {
                    throw new ApplicationException("integform.immutableproperty", new String[]{"entries per ip", delugeFormBean.getFormLinkName()}, formTree.getLine());
                }
                oldMessage = delugeFormBean.getOneEntryPerUserMsg();
                newMessage = oldDelugeFormBean.getOneEntryPerUserMsg();
                isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
                if (delugeFormBean.isOneEntryPerUser() != oldDelugeFormBean.isOneEntryPerUser() || isMessageChanged) {
                    throw new ApplicationException("integform.immutableproperty", new String[]{"entries per user", delugeFormBean.getFormLinkName()}, formTree.getLine());
                }
            }
        }

        // Blueprint stages must be null in both versions or hold the same elements with the same
        // counts, in any order. Any other combination is rejected.
        if (delugeFormBean.getBluePrintStages() == null && oldDelugeFormBean.getBluePrintStages() != null
                || delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() == null
                || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() != null && !CollectionUtils.isEqualCollection(delugeFormBean.getBluePrintStages(), oldDelugeFormBean.getBluePrintStages()))) {
            throw new PopulateException("Modifying blueprint stages is not supported");
        }

        HashMap<String, FormComponentBean> formComponentHash = delugeFormBean.getFormComponents();
        Iterator<String> formCompLinkNames = formComponentHash.keySet().iterator();
        List<String> internalFields = new ArrayList<String>();
        HashMap<String, List<String>> dependentGroupFields = new HashMap<String, List<String>>();
        boolean isFromAppIDE = ((DelugeAppBean) delugeFormBean.getAppBean()).isFromAppIDE();
        while (formCompLinkNames.hasNext()) {
            String formCompLinkName = formCompLinkNames.next();
            DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formComponentHash.get(formCompLinkName);
            // A renamed component is looked up in the old form under its former label name.
            String exLabelName = formCompBean.isLinkNameChanged() ? formCompBean.getExLabelName() : formCompLinkName;
            // Stateless forms cannot contain subforms, so the first one found stops validation.
            if (delugeFormBean.isStatelessForm() && formCompBean.isSubForm()) {
                CommonTree  formCompTreeObj = formCompBean.getFormCompTree();
                throw new PopulateException("subformNotAllowed", formCompTreeObj.getLine());
            }
            // Blueprint and Blueprint_Stage components are skipped in any letter case. Their
            // stages are covered by the check above.
            if (!"Blueprint_Stage".equalsIgnoreCase(formCompLinkName) && !"Blueprint".equalsIgnoreCase(formCompLinkName)) {
                // Every component whose class name contains ButtonComponentBean takes this branch
                // and skips the rest of the loop body. The stateless test never changes the
                // outcome once the first test holds.
                if (formCompBean.getClass().getName().contains("ButtonComponentBean") && (!delugeFormBean.isStatelessForm() || !formCompBean.getClass().getName().contains("ButtonComponentBean"))) {
                    if (formCompBean instanceof ButtonComponentBean) {
                        if (!formCompBean.isAdd() && oldDelugeFormBean.hasFormComponent(exLabelName)) {
                            DelugeFormComponentBean oldButtonCompBean = (DelugeFormComponentBean) oldDelugeFormBean.getFormComponentBean(exLabelName);
                            // Action type and button type are fixed once a button exists.
                            if (((ButtonComponentBean) formCompBean).getActionType() != ((ButtonComponentBean) oldButtonCompBean).getActionType() || ((ButtonComponentBean) formCompBean).getButtonType() != ((ButtonComponentBean) oldButtonCompBean).getButtonType()) {
                                throw new PopulateException("buttonTypeChange", formCompBean.getLinkName(), formCompBean.getFormCompTree().getLine());
                            }
                            // An existing button is marked for update only when its link name,
                            // display name or description changed. Otherwise it is left out of the
                            // modified set.
                            if (!(formCompBean.isLinkNameChanged() || !oldButtonCompBean.getDisplayName().equals(formCompBean.getDisplayName()) || !oldButtonCompBean.getDescription().equals(formCompBean.getDescription()))) {
                                continue;
                            }
                            formCompBean.setIsUpdate(true);
                            formCompBean.setLazyComponent(false);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                            continue;
                        }
                        // A button flagged as added, or not found in the old form, is recorded as
                        // a new component.
                        formCompBean.setAdd(true);
                        formCompBean.setIsUpdate(false);
                        delugeFormBean.addModifiedFormComps(formCompBean);
                    }
                    continue;
                }
                CommonTree formCompTreeObj = formCompBean.getFormCompTree();
                int formCompType = formCompBean.getComponentType().intValue();
                if (!formCompBean.isAdd()) {
                    // Default fields, the payment field, components missing from the old form,
                    // type 26 and buttons are not compared here. Missing components are picked up
                    // by the add block below.
                    if (PopulationUtil.isDefaultField(formCompLinkName) || formCompLinkName.equals(DataModelConstants.LABEL_ZC_PAYMENT) || !oldDelugeFormBean.hasFormComponent(exLabelName) || formCompType == 26 || formCompBean.getClass().getName().contains("ButtonComponentBean")) {
                        if (formCompBean instanceof ButtonComponentBean) {
                            formCompBean.setAdd(false);
                            formCompBean.setIsUpdate(true);
                            formCompBean.setLazyComponent(false);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    } else {
                        DelugeFormComponentBean oldFormCompBean = (DelugeFormComponentBean) oldDelugeFormBean.getFormComponentBean(exLabelName);
                        String formCompTree = formCompTreeObj.toStringTree();
                        String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
                        // The compared values are the printed component tree, the sequence number
                        // and the display column. A change in any of them makes the component an
                        // update candidate, and the checks below must then pass.
                        if (!(oldFormCompTree.equals(formCompTree) && oldFormCompBean.getSequenceNumber() == formCompBean.getSequenceNumber() && oldFormCompBean.getDisplayColumn() == formCompBean.getDisplayColumn())) {
                            // The field type may only change between types 12 and 29 (towards 12 only with select type 1)
                            if ((!oldFormCompBean.getComponentType().equals(formCompBean.getComponentType()) || formCompType == 5 && !((NumberComponentBean) formCompBean).getDisplayType().equals(((NumberComponentBean) oldFormCompBean).getDisplayType()))
                                    && (oldFormCompBean.getComponentType().intValue() != 12 || formCompBean.getComponentType().intValue() != 29)
                                    && (oldFormCompBean.getComponentType().intValue() != 29 || formCompBean.getComponentType().intValue() != 12 || formCompBean.getSelectType() != 1)) {
                                LOGGER.log(Level.SEVERE, "Error While changing field type : Old Field " + oldFormCompBean.getLabelName() + ", Field type - " + oldFormCompBean.getComponentType() + ". New Field " + formCompBean.getLabelName() + ", Field type - " + formCompBean.getComponentType());
                                throw new PopulateException("fieldTypeNoChangeInDef", formCompTreeObj.getLine());
                            }
                            // The 200 character limit applies only when the display name changed,
                            // so an existing longer name is still accepted.
                            if (!oldFormCompBean.getDisplayName().equals(formCompBean.getDisplayName()) && formCompBean.getDisplayName().length() > 200) {
                                throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
                            }
                            // On a third-party form, the data source field link and the component
                            // type of an existing field must stay the same.
                            if (delugeFormBean.getIsThirdPartyForm()) {
                                if (!oldFormCompBean.getDataSourceFieldLinkName().equals(formCompBean.getDataSourceFieldLinkName())) {
                                    throw new ApplicationException("integform.datasourcefieldvalueupdate", formCompBean.getLabelName(), formCompTreeObj.getLine());
                                }
                                if (oldFormCompBean.getComponentType() != formCompBean.getComponentType()) {
                                    throw new ApplicationException("integform.invalidtype", new String[]{ZCDBFormField.ComponentType.fromValue(formCompBean.getComponentType().intValue()).getStringValue(), delugeFormBean.getFormLinkName()}, formCompTreeObj.getLine());
                                }
                                // Compares the old and new size limits, each starting from the
                                // defaults for the data source field type.
                                ZCDataSource datasource = ZCDataSource.getInstance(delugeFormBean.getDataSourceLinkName());
                                ZCDataSourceField datasourceField = datasource.getFieldForLinkName(formCompBean.getDataSourceFieldLinkName());
                                // Length checks only apply to data source field types 1, 4, 29, 5,
                                // 19 and 7.
                                boolean isMaxLengthValidationRequired = datasourceField.getFieldType().intValue() == 1 || datasourceField.getFieldType().intValue() == 4 || datasourceField.getFieldType().intValue() == 29 || datasourceField.getFieldType().intValue() == 5 || datasourceField.getFieldType().intValue() == 19 || datasourceField.getFieldType().intValue() == 7;
                                if (isMaxLengthValidationRequired) {
                                    int oldMaxLength = -1;
                                    int newMaxLength = -1;
                                    int oldDecimalLength = -1;
                                    int newDecimalLength = -1;
                                    // Defaults used when the old field has no explicit value
                                    switch (datasourceField.getFieldType()) {
                                        case 1:
                                        case 4:
                                        case 29: {
                                            newMaxLength = 255;
                                            oldMaxLength = 255;
                                            break;
                                        }
                                        case 5: {
                                            newMaxLength = 10;
                                            oldMaxLength = 10;
                                            break;
                                        }
                                        case 7:
                                        case 19: {
                                            newMaxLength = 10;
                                            oldMaxLength = 10;
                                            newDecimalLength = 2;
                                            oldDecimalLength = 2;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    Object maxCharValue = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.MAXCHAR);
                                    // An explicit MAXCHAR on the old field replaces the default.
                                    // For example, a type 1 field without MAXCHAR counts as 255,
                                    // so a new single-line max length of 100 is rejected. A
                                    // non-numeric property value throws NumberFormatException.
                                    oldMaxLength = maxCharValue == null ? oldMaxLength : Integer.valueOf(maxCharValue.toString());
                                    if (datasourceField.getFieldType().intValue() == 19 || datasourceField.getFieldType().intValue() == 7) {
                                        Object maxDecimalValue = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                                        // Decimal places default to 2 for types 7 and 19. An old
                                        // field without the property that is now given 3 fails the
                                        // decimal check below.
                                        oldDecimalLength = maxDecimalValue == null ? oldDecimalLength : Integer.valueOf(maxDecimalValue.toString());
                                    }
                                    switch (datasourceField.getFieldType()) {
                                        case 1: {
                                            newMaxLength = ((SingleLineComponentBean) formCompBean).getMaxLength();
                                            break;
                                        }
                                        case 4: {
                                            newMaxLength = ((EmailComponentBean) (Object) formCompBean).getMaxLength();
                                            break;
                                        }
                                        case 5: {
                                            newMaxLength = ((NumberComponentBean) formCompBean).getMaxLength();
                                            break;
                                        }
                                        case 7:
                                        case 19: {
                                            newMaxLength = ((NumberComponentBean) formCompBean).getMaxLength();
                                            Object newDecimalValue = getValueForFieldProperty(formCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                                            newDecimalLength = newDecimalValue == null ? newDecimalLength : Integer.valueOf(newDecimalValue.toString());
                                            break;
                                        }
                                        case 29: {
                                            newMaxLength = ((RelatedFormComponentBean) formCompBean).getMaxLength();
                                            break;
                                        }
                                        default:
                                            break;
                                    }

                                    // Both values are compared after defaults are applied, so an
                                    // explicit value equal to the default counts as unchanged.
                                    if (oldMaxLength != newMaxLength) {
                                        throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[]{AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());
                                    }
                                    if (oldDecimalLength != newDecimalLength) {
                                        throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[]{AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());
                                    }
                                }
                            }
                            // For type 31 the start index cannot change once the field exists.
                            if (formCompType == 31 && ((AutoNumberComponentBean) (Object) formCompBean).getStartIndex() != ((AutoNumberComponentBean) (Object) oldFormCompBean).getStartIndex()) {
                                throw new PopulateException("autoNumberFieldsNoUpd", new String[]{formCompBean.getLinkName(), delugeFormBean.getFormLinkName()}, formCompTreeObj.getLine());
                            }
                            if (formCompType == 25 && ((ExternalComponentBean) (Object) formCompBean).getExternalModule() != ((ExternalComponentBean) (Object) oldFormCompBean).getExternalModule()) {
                                throw new PopulateException("moduleChangeErrMsg", formCompTreeObj.getLine());
                            }
                            // An integration field may not be pointed at another data source.
                            if ((formCompType == 37 || formCompBean.isIntegrationComponent()) && !((IntegrationComponentBean) formCompBean).getDataSourceLinkName().equals(((IntegrationComponentBean) oldFormCompBean).getDataSourceLinkName())) {
                                throw new ApplicationException("integfield.modifyvalue", formCompTreeObj.getLine());
                            }
                            if (formCompBean.getZiaType() != null) {
                                // Zia fields keep their Zia type and base field. Type 1 also keeps
                                // its dependent fields and training criteria.
                                if (formCompBean.getZiaType() != oldFormCompBean.getZiaType()) {
                                    throw new PopulateException("ziaFieldPropertyNoUpd", new String[]{"fieldtype", formCompLinkName}, formCompTreeObj.getLine());
                                }
                                if (!formCompBean.getBaseField().equals(oldFormCompBean.getBaseField())) {
                                    throw new PopulateException("ziaFieldPropertyNoUpd", new String[]{"basefield", formCompLinkName}, formCompTreeObj.getLine());
                                }
                                if (formCompBean.getZiaType().intValue() == 1) {
                                    if (!formCompBean.getDependentFields().equals(oldFormCompBean.getDependentFields())) {
                                        throw new PopulateException("ziaFieldPropertyNoUpd", new String[]{"supportingfield", formCompLinkName}, formCompTreeObj.getLine());
                                    }
                                    // Training criteria must be absent in both versions or equal.
                                    // Adding or removing them counts as a change and is rejected.
                                    if (oldFormCompBean.getTrainingCriteria() != null || formCompBean.getTrainingCriteria() != null) {
                                        if (oldFormCompBean.getTrainingCriteria() == null || formCompBean.getTrainingCriteria() == null || !formCompBean.getTrainingCriteria().equals(oldFormCompBean.getTrainingCriteria())) {
                                            throw new PopulateException("ziaFieldPropertyNoUpd", new String[]{"fieldtype", formCompLinkName}, formCompTreeObj.getLine());
                                        }
                                    }
                                }
                            }
                            // Reached only when every check passed. The component becomes an
                            // update and is no longer treated as an add.
                            formCompBean.setAdd(false);
                            formCompBean.setIsUpdate(true);
                            // Under new population, script components keep their lazy flag and all
                            // other components lose it. Under old population every updated
                            // component loses it.
                            if (!(formCompBean instanceof ScriptComponentBean)) {
                                if (BusinessUtil.isNewPopulation()) {
                                    formCompBean.setLazyComponent(false);
                                }
                            }
                            if (!BusinessUtil.isNewPopulation()) {
                                formCompBean.setLazyComponent(false);
                            }
                            // Group form components are flagged as updated but are not placed in
                            // the modified set.
                            if (!((FormComponentBean) formCompBean).isGroupFormComponent()) {
                                delugeFormBean.addModifiedFormComps(formCompBean);
                            }
                        }
                    }
                }
                // Handles components flagged as added or absent from the old form, except default
                // fields and type 26. A renamed component is matched through its old label name,
                // so it is not treated as new.
                if ((formCompBean.isAdd() || !oldDelugeFormBean.hasFormComponent(exLabelName)) && !PopulationUtil.isDefaultField(formCompLinkName) && formCompType != 26) {
                    if (formCompBean.getDisplayName().length() > 200) {
                        throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
                    }

                    // Third-party forms never add fields. A new field is recorded as an update
                    // only when it appears in the definition with visibility type 3, and it must
                    // then name a data source field.
                    if (delugeFormBean.getIsThirdPartyForm()) {
                        formCompBean.setAdd(false);
                        if (formCompBean.isFieldAvailableInDefinition() && formCompBean.getvisibilityType().intValue() == 3) {
                            if (org.apache.commons.lang.StringUtils.isEmpty(formCompBean.getDataSourceFieldLinkName())) {
                                throw new ApplicationException("integform.newfield", formCompTreeObj.getLine());
                            }
                            formCompBean.setIsUpdate(true);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    } else {
                        // On ordinary forms a new component is an add, not an update.
                        formCompBean.setAdd(true);
                        formCompBean.setIsUpdate(false);
                        if (!((FormComponentBean) formCompBean).isGroupFormComponent()) {
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    }
                }

                // A lookup may show at most four display fields, unless the existing one already shows more
                if (isFromAppIDE && formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isIntegrationComponent()) {
                    int numofDispFields = 0;
                    Iterator<CommonTree> iter = null;
                    // If the old lookup already shows more than four fields, the new one is not
                    // limited. For example, old 6 and new 7 passes, while old 3 and new 5 is
                    // rejected. A lookup missing from the old form counts as 0 and is checked.
                    if (oldDelugeFormBean.hasFormComponent(exLabelName)) {
                        iter = ((RelatedFormComponentBean) oldDelugeFormBean.getFormComponentBean(exLabelName)).getDisplayFormatTree().getChildren().iterator();
                        while (iter.hasNext()) {
                            // Children of token type 753 are not counted as display fields.
                            if (iter.next().getType() != 753) {
                                numofDispFields += 1;
                            }
                        }
                    }
                    if (numofDispFields <= 4) {
                        numofDispFields = 0;
                        iter = ((RelatedFormComponentBean)formCompBean).getDisplayFormatTree().getChildren().iterator();
                        while (iter.hasNext()) {
                            if (iter.next().getType() != 753) {
                                numofDispFields += 1;
                            }
                        }
                        if (numofDispFields > 4) {
                            throw new ApplicationException("maxLookupDisplayFieldsExceeded", new String[]{formCompBean.getLabelName(), formCompBean.getFormBean().getFormLinkName()}, formCompTreeObj.getLine());
                        }
                    }
                }

            }
        }
        // Runs after the loop, so the modified set is complete. A type 1 Zia field that was not
        // itself modified is still marked for update when its base field is in the modified set.
        for (FormComponentBean frmCompBean: formComponentHash.values()) {
            if (frmCompBean.getZiaType() != null && frmCompBean.getZiaType().intValue() == 1 && !delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getLabelName()) && delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getBaseField())) {
                frmCompBean.setAdd(false);
                frmCompBean.setIsUpdate(true);
                delugeFormBean.addModifiedFormComps(frmCompBean);

            }
        }
        if (internalFields.size() > 0) {
            for (int rmInd =0; rmInd < internalFields.size(); rmInd++) {
                formComponentHash.remove(internalFields.get(rmInd));
            }
        }
        // Runs last, only after every component check has passed.
        TemplatesUtil.checkPrintTemplatesDS(formTree, oldFormTree);
    }
}
