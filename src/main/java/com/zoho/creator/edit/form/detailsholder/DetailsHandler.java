/*
 * Builds in-memory descriptions of forms, fields and the references between them for deleting a
 * field, a form or a whole app, stored in a map from app id to a map of FormDetails. Field and
 * form deletion start from loaded application metadata. fillFieldDeleteDetails and
 * fillFormDeleteDetails register a form through addFormDetails and then its fields through
 * addFieldDetails. addFieldReferenceDetails follows lookup, array, subform and bidirectional links
 * into other forms. App deletion instead reads database rows in batches of forms and links
 * reference fields to forms in the app or to forms fetched one at a time. In the metadata path,
 * each add step looks in the shared map first and reuses an existing entry, so a form or field
 * reached twice keeps its first entry.
 */
package com.zoho.creator.edit.form.detailsholder;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DetailsHandler {

    private static Logger logger = Logger.getLogger(DetailsHandler.class.getName());

    /**
     * Copies identity and classification into formDetails. App id, system flag, display name and
     * link name come from the page component; form id, table name, type and category come from the
     * form entity. The row-based overload below fills the same properties.
     */
    private static void fillFormDetails(FormDetails formDetails, Page_Component pageComponentEntity, Form formEntity) {
        formDetails.setAppId(pageComponentEntity.getApplicationId());
        formDetails.setIsSystemComponent(pageComponentEntity.getIsSystemComponent());
        formDetails.setFormDisplayName(pageComponentEntity.getDisplayName());
        formDetails.setFormLinkName(pageComponentEntity.getComponentName());
        formDetails.setFormId(formEntity.getFormId());
        formDetails.setTableName(formEntity.getTableName());
        formDetails.setFormType(formEntity.getFormType());
        formDetails.setFormCategory(formEntity.getCategory());

    }
    /**
     * Row-based form of the entity overload, used by the app deletion path. The casts expect the
     * Boolean, String and Integer column types shown. A column holding another type throws
     * ClassCastException.
     */
    public static void fillFormDetails(FormDetails formDetails, Row pageCompRow, Row formRow) throws Exception {
        formDetails.setAppId( pageCompRow.getLong("APPLICATION_ID"));
        formDetails.setIsSystemComponent((Boolean) pageCompRow.get("IS_SYSTEM_COMPONENT"));
        formDetails.setFormDisplayName((String) pageCompRow.get("DISPLAY_NAME"));
        formDetails.setFormLinkName((String) pageCompRow.get("COMPONENT_NAME"));
        formDetails.setFormId( formRow.getLong("FORM_ID"));
        formDetails.setTableName((String) formRow.get("TABLE_NAME"));
        formDetails.setFormType((Integer) formRow.get("FORM_TYPE"));
        formDetails.setFormCategory((Integer) formRow.get("CATEGORY"));

    }

    /**
     * Returns the FormDetails for form under appId. It creates the app's inner map and the form
     * entry the first time. The inner map is keyed by page component id. An entry that already
     * exists is returned as it is, without being filled again.
     */
    private static FormDetails addFormDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, Long appId, ZCForm form) {
        if(!allAppDetails.containsKey(appId)) {
            allAppDetails.put(appId, new HashMap<Long, FormDetails>());
        }
        HashMap<Long, FormDetails> appFormDetails = allAppDetails.get(appId);
        Page_Component pageComponentEntity = form.getPageComponentEntity();
        if(appFormDetails.containsKey(pageComponentEntity.getPageComponentId())) {
            try {
                    // The flag check and the message are inside try, so an exception while logging
                    // is itself logged and the existing entry is still returned.
                    if ((Boolean) AppScriptUtil.isADLMPublish.get()) {
                        logger.log(Level.SEVERE, "FormOrFieldDeleteInfo:addFormDetails skipped for FormId:{0} for FormDetails {1} , appFormDetails found as {2} in allAppDetails {3} .", new Object[]{pageComponentEntity.getPageComponentId(), appFormDetails.get(pageComponentEntity.getPageComponentId()), appFormDetails, allAppDetails});
                    }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception in printing log", ex);
            }
            return appFormDetails.get(pageComponentEntity.getPageComponentId());
        }
        FormDetails formDetails = FormDetails.getInstance();
        appFormDetails.put(pageComponentEntity.getPageComponentId(), formDetails);
        fillFormDetails(formDetails,pageComponentEntity,form.getFormEntity());
        return formDetails;
    }
    /**
     * Registers field in formDetails under its form component id and returns its FieldDetails, or
     * returns the entry already stored under that id. Select and array fields also get reference
     * details. These can register the referenced form and, for bidirectional fields, the other
     * side's field.
     */
    public static FieldDetails addFieldDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, FormDetails formDetails, ZCFormField field) throws Exception {
        Form_Component formComponentEntity = field.getFormComponentEntity();
        // A null field map counts as empty, so the code goes on to create the entry.
        if(formDetails.getAllFieldDetails() != null && formDetails.getAllFieldDetails().containsKey(formComponentEntity.getFormComponentId())) {
            try {
                if ((Boolean) AppScriptUtil.isADLMPublish.get()) {
                    logger.log(Level.SEVERE, "FormOrFieldDeleteInfo:addFieldDetails skipped for FormCompId:{0} for FormDetails {1} as FieldDetails found as {2} in allAppDetails {3} returnFieldDetails:{4}.", new Object[]{field.getFormComponentId(), formDetails, formDetails.getAllFieldDetails().get(formComponentEntity.getFormComponentId()), allAppDetails, formDetails.getFieldDetails(formComponentEntity.getFormComponentId())});
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception in printing log", ex);
            }
            return formDetails.getFieldDetails(formComponentEntity.getFormComponentId());
        }
        FieldDetails fieldDetails = FieldDetails.getInstance();
        // The entry is stored before reference details are built. A recursive addFieldDetails that
        // comes back to this component on this same FormDetails then finds it at the check above
        // and returns, and does not build it again.
        formDetails.addFieldDetails(formComponentEntity.getFormComponentId(),fieldDetails);
        fieldDetails.setFormDetails(formDetails);
        fieldDetails.setLinkName(formComponentEntity.getLabelName()); //LinkName
        fieldDetails.setColumnName(formComponentEntity.getColumnName());
        fieldDetails.setFormComponentId(formComponentEntity.getFormComponentId());
        fieldDetails.setSequenceNumber(formComponentEntity.getSequenceNumber());
        fieldDetails.setDBFormComponentType(formComponentEntity.getComponentType());
        addFieldDisplayProps(fieldDetails, field);
        // Only select fields and array fields get FieldReferenceDetails. Other fields keep just
        // their own properties and display type.
        if(field.isSelectField() || ZCFormFieldUtil.isArrayField(field)) {
            addFieldReferenceDetails(allAppDetails, fieldDetails, field);
            // Unlike the other log calls here, this one does not check isADLMPublish.
            logger.log(Level.SEVERE,"FormOrFieldDeleteInfo:Select field references being added for FormCompId:{0}.",  new Object[]{formComponentEntity.getFormComponentId()});

        }
        try {
            if ((Boolean) AppScriptUtil.isADLMPublish.get()) {
                logger.log(Level.SEVERE, "FormOrFieldDeleteInfo:FieldDetails filled for FormCompId:{0} as FieldDetails {1} in FormDetails:{2} and allAppDetails:{3} with availableFields:{4,e}.", new Object[]{formComponentEntity.getFormComponentId(), fieldDetails, formDetails, allAppDetails, formDetails.getAllFieldDetails()});
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception in printing log", ex);
        }
        return fieldDetails;
    }

    /**
     * Records the UI-specific component type. Only for the multi-select system lookup type is the
     * system lookup table name also stored.
     */
    private static void addFieldDisplayProps(FieldDetails fieldDetails, ZCFormField formField) throws Exception {
        int fieldUISpecificComponentType = FormBuilderUtil.getFieldUISpecificComponentType(formField);
        fieldDetails.setFieldUISpecificComponentType(fieldUISpecificComponentType);
        if (fieldUISpecificComponentType == FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_SYSTEM_LOOKUP.getFieldUISpecificComponentType()) {
                fieldDetails.setSystemLookupRelTableName(formField.getSystemLookupTableName());
        }
    }
    /**
     * Builds the FieldReferenceDetails that link parentFieldDetails to the form it points at, and
     * attaches it to the parent. For array fields the target form is the form of the nested field,
     * not getRefForm.
     */
    private static void addFieldReferenceDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, FieldDetails parentFieldDetails, ZCFormField formField) throws Exception {
        FieldReferenceDetails fieldRefDetails = FieldReferenceDetails.getInstance();
        ZCForm refForm = formField.getRefForm();
        if(ZCFormFieldUtil.isArrayField(formField)) {
            refForm = com.zoho.creator.form.metautil.ZCFormFieldUtil.getNestedFormField(formField).getForm();
            fieldRefDetails.setArrayField(true);
        } else {
            fieldRefDetails.setArrayField(false);
        }
        FormDetails refFormDetails;
        if(!FormEnums.FormCategory.isInlineForm(refForm.getFormEntity().getCategory()) && !FormEnums.FormCategory.isListHiddenForm(refForm.getFormEntity().getCategory())) {
            refFormDetails = addFormDetails(allAppDetails, refForm.getApplicationMetaId(), refForm);
        } else {
            // Inline and list-hidden forms are kept under the parent field's application
            refFormDetails = addFormDetails(allAppDetails, parentFieldDetails.getFormDetails().getAppId(), refForm);
            // This runs even when addFormDetails returned an existing entry. If several fields
            // reach the same inline or list-hidden form, the last one processed stays as its
            // parent field.
            refFormDetails.setParentFieldDetails(parentFieldDetails);
        }
        // Ties the reference in both directions: to the target form's entry and back to the parent
        // field. The related component id, select type and mapping table come from the field
        // itself.
        fieldRefDetails.setRefFormDetails(refFormDetails);
        fieldRefDetails.setFieldDetails(parentFieldDetails);
        fieldRefDetails.setRefFormCompId(formField.getRefFormComponentId());
        fieldRefDetails.setSelectType(formField.getSelectType());
        fieldRefDetails.setRelTableName(formField.getMappingTableName());
        parentFieldDetails.setFieldReferenceDetails(fieldRefDetails);
        ZCFormField otherSideBidirectionalField = formField.getOtherSideComponent();
        if(otherSideBidirectionalField == null) {
            fieldRefDetails.setIsBidirectional(false);
        } else {
            fieldRefDetails.setIsBidirectional(true);
            fieldRefDetails.setOtherSideBidirectionalFormCompId(otherSideBidirectionalField.getFormComponentId());
            // The other side's field is registered in the target form's entry, not in the parent's
            // form. This can recurse through addFieldReferenceDetails for that field. The chain
            // stops when it reaches a field already stored in the same FormDetails.
            addFieldDetails(allAppDetails, refFormDetails, otherSideBidirectionalField);
            try {
                if ((Boolean) AppScriptUtil.isADLMPublish.get()) {
                    logger.log(Level.SEVERE, "FormOrFieldDeleteInfo:FieldId:{0} OtherSideFieldId:{1}, FormDetails:{2}, FieldDetails:{3}.", new Object[]{parentFieldDetails.getFormComponentId(), fieldRefDetails.getOtherSideBidirectionalFormCompId(), refFormDetails, refFormDetails.getFieldDetails(fieldRefDetails.getOtherSideBidirectionalFormCompId())});
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception in printing log", ex);
            }
        }
        try {
                if ((Boolean) AppScriptUtil.isADLMPublish.get()) {
                    logger.log(Level.SEVERE, "FormOrFieldDeleteInfo:FieldId:{0} is bidirectional:{1} with FieldReferenceDetails:{2}.", new Object[]{parentFieldDetails.getFormComponentId(), fieldRefDetails.getIsBidirectional(), fieldRefDetails });
                }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception in printing log", ex);
        }
        // Only subform fields get a sort type.
        if(formField.isSubForm()) {
            fieldRefDetails.setSortType(ZCFormFieldWrapper.getSortType(formField));
        }
    }

    /**
     * Registers everything needed to delete one field. When subFormLinkName is null, the field is
     * looked up in formLinkName. Otherwise it is looked up in the form that the named subform
     * field references. For example, with subform "Items" and field "Qty", the parent form's entry
     * is added, then the Items field with its reference to the subform's form, then Qty inside
     * that form.
     */
    public static void fillFieldDeleteDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails,String scopeId, Long appId,
                                              String formLinkName, String subFormLinkName, String fieldLinkName) throws Exception {
        // The app is loaded through the bean found for scopeId, so appId and the link names are
        // resolved in that scope.
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
        ZCApplication app = zohoCreatorBean.getApplication(appId);
        ZCForm  parentForm = app.getForm(formLinkName);
        ZCFormField parentSubFormField = subFormLinkName != null ? parentForm.getFormField(subFormLinkName) : null;
        ZCForm form = subFormLinkName != null ? parentSubFormField.getRefForm() : parentForm;
        ZCFormField field = form.getFormField(fieldLinkName);

        FormDetails parentFormDetails = DetailsHandler.addFormDetails(allAppDetails, app.getApplicationId(), parentForm);
        FormDetails formDetails;
        if(subFormLinkName == null) {
            formDetails = parentFormDetails;
        } else {
            // Adding the subform field builds its reference details. The subform's FormDetails is
            // taken from there and is not registered separately.
            FieldDetails subformParentFieldDetails = DetailsHandler.addFieldDetails(allAppDetails, parentFormDetails, parentSubFormField);
            formDetails = subformParentFieldDetails.getFieldReferenceDetails().getRefFormDetails();
        }
        // If the field is already registered, the method returns here, so the nested-form and
        // blueprint steps below run only the first time a field is processed.
        if(formDetails.getAllFieldDetails() != null && formDetails.getAllFieldDetails().containsKey(field.getFormComponentId())) {
            try {
                if ((Boolean) AppScriptUtil.isADLMPublish.get()) {
                    logger.log(Level.SEVERE, "FormOrFieldDeleteInfo:Field Details skipped for FormCompId:{0} for FormDetails {1} as FieldDetails found as {2} in allAppDetails {3}.", new Object[]{ field.getFormComponentId(), formDetails, formDetails.getAllFieldDetails().get(field.getFormComponentId()), allAppDetails});
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception in printing log", ex);
            }
            return;
        }
        DetailsHandler.addFieldDetails(allAppDetails, formDetails, field);
        // The target form is registered with all its fields, under appId, for three cases: inline
        // subforms, blueprint job lookup fields, and integration fields whose target form is a
        // system component.
        if (field.isSubForm() && field.getRefForm().isInlineSubForm() || field.isBlueprintJobLookupfield() ||(field.isIntegrationField() && field.getRefForm().getPageComponentEntity().getIsSystemComponent())) {
            fillAllFormFields(allAppDetails, appId, field.getRefForm());
        }
        if(field.isBlueprintStageField() && !(Boolean) AppScriptUtil.isADLMPublish.get()) {
            // The label of the related field is derived from this field's name. "Blueprint_Stage"
            // gives "Blueprint", and "Blueprint_Stage2" gives "Blueprint2" because each occurrence
            // of "Blueprint_Stage" is replaced.
            String delFieldLabel = fieldLinkName.equals("Blueprint_Stage") ? "Blueprint" : fieldLinkName.replace("Blueprint_Stage", "Blueprint");
            // Recurses with the same form and subform. If the derived field is already registered,
            // the early return above ends that call.
            fillFieldDeleteDetails(allAppDetails, scopeId, appId, formLinkName, subFormLinkName, delFieldLabel);
        }
    }

    /**
     * Registers form under appId and then each of its fields. It descends into the same kinds of
     * nested forms as fillFieldDeleteDetails, keeping appId for each nested form however deep.
     */
    private static void fillAllFormFields(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, Long appId,
            ZCForm form) throws Exception {
        FormDetails formDetails = DetailsHandler.addFormDetails(allAppDetails, appId, form);
        Iterator<ZCFormField> fields = form.getFormFields();
        while(fields.hasNext()) {
            ZCFormField field = fields.next();
            DetailsHandler.addFieldDetails(allAppDetails, formDetails, field);
            if (field.isSubForm() && field.getRefForm().isInlineSubForm() || field.isBlueprintJobLookupfield() || (field.isIntegrationField() && field.getRefForm().getPageComponentEntity().getIsSystemComponent())) {
                fillAllFormFields(allAppDetails, appId, field.getRefForm());
            }
        }
    }


    /**
     * Form deletion looks up the app for scopeId and registers the named form with all its fields
     * and nested forms.
     */
    public static void fillFormDeleteDetails(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails,String scopeId, Long appId, String formLinkName) throws Exception {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
        ZCApplication app = zohoCreatorBean.getApplication(appId);
        ZCForm  form = app.getForm(formLinkName);
        fillAllFormFields(allAppDetails, appId, form);

    }
    
    /**
     * App deletion path, driven by database rows instead of loaded metadata. Forms come from
     * Page_Component rows, and fields are queried per batch of form ids. Reference fields are
     * linked to this app's forms or to forms fetched one at a time. Non-system forms are appended
     * to formDetailsList.
     */
    public static void fillAllFormDetailsListForAppDeletion(Long appId, HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, List<FormDetails> formDetailsList) throws Exception {
        HashMap<Long, FormDetails> allFormDetails = new HashMap<>();
        // put replaces any map already stored for appId. Unlike addFormDetails, the inner map here
        // is keyed by form id.
        allAppDetails.put(appId, allFormDetails);
        List<List<Long>> formIdsList = new ArrayList<>();
        DataObject formsDataObject = FormDBQueryUtil.getAllFormDetailsOfApp(appId);
        Iterator<Row> pageCompRows = formsDataObject.getRows("Page_Component");
        while(pageCompRows.hasNext()) {
            Row pageCompRow = pageCompRows.next();
            Row formRow = formsDataObject.getRow("Form", pageCompRow);
            // Form ids are grouped in batches of 100 for the field query below
            if(formIdsList.isEmpty() || formIdsList.get(formIdsList.size() - 1).size() >= 100) {
                formIdsList.add(new java.util.ArrayList<Long>());
            }
            List<Long> fillableList = formIdsList.get(formIdsList.size() - 1);
            FormDetails formDetails = FormDetails.getInstance();
            DetailsHandler.fillFormDetails(formDetails, pageCompRow, formRow);
            allFormDetails.put(formDetails.getFormId(), formDetails);
            fillableList.add(formDetails.getFormId());
            // System components still get entries and field details, but they are kept out of
            // formDetailsList.
            if(!formDetails.getIsSystemComponent()) {
                formDetailsList.add(formDetails);
            }
        }
        Iterator<Row> formCompRows = null;
        for(List<Long> fillableFormIds : formIdsList) {
            // One query per batch returns field rows together with the joined select, option,
            // array and system select rows read below.
            DataObject formCompDo = FormDBQueryUtil.getAllFieldsDetailsOfForms(fillableFormIds);
            formCompRows = formCompDo.getRows("Form_Component");
            while(formCompRows.hasNext()) {
                FieldDetails fieldDetails = FieldDetails.getInstance();
                Row formCompRow = formCompRows.next();
                // Each field row is attached to its form through FORM_ID. This expects every row
                // to belong to one of the batch's forms, all of which are in allFormDetails.
                FormDetails curFormDetails = allFormDetails.get(formCompRow.getLong("FORM_ID"));
                curFormDetails.addFieldDetails((Long) formCompRow.get("FORM_COMPONENT_ID"), fieldDetails);
                fieldDetails.setFormDetails(curFormDetails);
                fieldDetails.setFormComponentId((Long) formCompRow.get("FORM_COMPONENT_ID"));
                fieldDetails.setLinkName((String) formCompRow.get("LABEL_NAME"));
                fieldDetails.setColumnName((String) formCompRow.get("COLUMN_NAME"));
                fieldDetails.setSequenceNumber((Integer) formCompRow.get("SEQUENCE_NUMBER"));
                fieldDetails.setFieldUISpecificComponentType(FormBuilderUtil.getFieldUISpecificComponentType(formCompDo, formCompRow));
                // A Form_Select row makes this a select field. Its option row, when present, gives
                // the relation table and the referenced component and form.
                Row formSelectRow = formCompDo.getRow("Form_Select", formCompRow);
                if(formSelectRow != null) {
                    FieldReferenceDetails fieldReferenceDetails = FieldReferenceDetails.getInstance();
                    fieldDetails.setFieldReferenceDetails(fieldReferenceDetails);
                    fieldReferenceDetails.setSelectType((Integer) formSelectRow.get("SELECT_TYPE"));
                    Row formSelectOptionRow = formCompDo.getRow("Form_Select_Option", formSelectRow);
                    if(formSelectOptionRow != null) {
                        fieldReferenceDetails.setRelTableName((String) formSelectOptionRow.get("TABLE_NAME"));
                        Row refFormCompRow = formCompDo.getRow("REF_Form_Component", formSelectOptionRow);
                        fieldReferenceDetails.setRefFormCompId(refFormCompRow.getLong("FORM_COMPONENT_ID"));
                        Long refFormId = refFormCompRow.getLong("FORM_ID");
                        // A target form in this app reuses its entry. Otherwise it is fetched and
                        // filled on its own, and it is stored under its own app only if that id is
                        // not already there. Each field that points outside the app gets its own
                        // FormDetails object, and allAppDetails keeps the first one.
                        if(allFormDetails.containsKey(refFormId)) {
                            fieldReferenceDetails.setRefFormDetails(allFormDetails.get(refFormId));
                        } else {
                            DataObject refFormDO  = FormDBQueryUtil.getFormDetails(refFormId);
                            Row pageCompRow = refFormDO.getRow("Page_Component");
                            Row formRow = refFormDO.getRow("Form", pageCompRow);
                            FormDetails refFormDetails = FormDetails.getInstance();
                            fieldReferenceDetails.setRefFormDetails(refFormDetails);
                            Long refAppId = pageCompRow.getLong("APPLICATION_ID");
                            DetailsHandler.fillFormDetails(refFormDetails, pageCompRow, formRow);
                            if(!allAppDetails.containsKey(refAppId)) {
                                allAppDetails.put(refAppId, new HashMap<Long, FormDetails>());
                            }
                            if(!allAppDetails.get(refAppId).containsKey(refFormId)) {
                                allAppDetails.get(refAppId).put(refFormId, refFormDetails);
                            }
                        }
                    }
                }
                // An array field takes its referenced component id from VALUE_FORM_COMPONENT_ID
                // and its target form from the nested component row. The target form is then found
                // in the same way as for select fields.
                Row formArrayRow = formCompDo.getRow("Form_Array_Field", formCompRow);
                if(formArrayRow != null) {
                    FieldReferenceDetails fieldReferenceDetails = FieldReferenceDetails.getInstance();
                    fieldDetails.setFieldReferenceDetails(fieldReferenceDetails);
                    fieldReferenceDetails.setRefFormCompId(formArrayRow.getLong("VALUE_FORM_COMPONENT_ID"));
                    Row refFormCompRow = formCompDo.getRow("NESTED_Form_Component", formArrayRow);
                    Long refFormId = refFormCompRow.getLong("FORM_ID");
                    fieldReferenceDetails.setArrayField(true);
                    if(allFormDetails.containsKey(refFormId)) {
                        fieldReferenceDetails.setRefFormDetails(allFormDetails.get(refFormId));
                    } else {
                        DataObject refFormDO  = FormDBQueryUtil.getFormDetails(refFormId);
                        Row pageCompRow = refFormDO.getRow("Page_Component");
                        Row formRow = refFormDO.getRow("Form", pageCompRow);
                        FormDetails refFormDetails = FormDetails.getInstance();
                        fieldReferenceDetails.setRefFormDetails(refFormDetails);
                        Long refAppId = pageCompRow.getLong("APPLICATION_ID");
                        DetailsHandler.fillFormDetails(refFormDetails, pageCompRow, formRow);
                        if(!allAppDetails.containsKey(refAppId)) {
                            allAppDetails.put(refAppId, new HashMap<Long, FormDetails>());
                        }
                        if(!allAppDetails.get(refAppId).containsKey(refFormId)) {
                            allAppDetails.get(refAppId).put(refFormId, refFormDetails);
                        }
                    }
                }
                Row formSystemSelectRow = formCompDo.getRow("Form_System_Select", formCompRow);
                // A system select row stores the relation table only when its DISPLAY_TYPE is 101.
                // Other display types leave it unset.
                if(formSystemSelectRow != null && (Integer)formSystemSelectRow.get("DISPLAY_TYPE") == 101) {
                    fieldDetails.setSystemLookupRelTableName((String) formSystemSelectRow.get("TABLE_NAME"));
                }
            }
        }
    }
    
}
