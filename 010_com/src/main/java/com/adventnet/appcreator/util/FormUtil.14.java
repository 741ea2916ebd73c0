package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper.SubFormSortingField;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormUtil 
{
    private static Logger logger = Logger.getLogger(FormUtil.class.getName());
    
    /**
     * Collects model IDs of prediction fields, descending only into inline subforms; other
     * subforms are separate forms and are not walked. Fields with no model ID are skipped.
     */
    public static Set<Long> getOldPredictionModelsInForm(ZCForm form) throws Exception
    {
        Set<Long> oldPredictionModels = new HashSet<>();
        
        Iterator<ZCFormField> fieldIterator = form.getFormFields();
        
        while( fieldIterator.hasNext())
        {
            ZCFormField fld = fieldIterator.next();
            
            if(fld.isPredictionField() && fld.getZiaModelID() != null)
            {
                oldPredictionModels.add(fld.getZiaModelID());
            }
            else if(fld.isSubForm() && fld.getRefForm().isInlineSubForm())
            {
                oldPredictionModels.addAll(getOldPredictionModelsInForm(fld.getRefForm()));
            }
        }
        
        return oldPredictionModels;
    }
  
    public static void deleteOldPredictionModelsInForm(ZCForm form) throws Exception
    {
        Set<Long> oldPredictionModels = getOldPredictionModelsInForm(form);
        
        // Deletion is scheduled only when at least one model was found, so an empty form schedules
        // nothing.
        if( !oldPredictionModels.isEmpty())
        {
            ZiaPredictionManager.scheduleModelDeletion(new ArrayList(oldPredictionModels));
        }
    }

    /**
     * Adds into the caller's set instead of returning one, so the recursion into inline subforms
     * shares a single accumulator. Unlike getOldPredictionModelsInForm, only fields whose wrapper
     * marks them as new prediction model fields count.
     */
    public static void getPredictionModelsInForm(ZCForm form, Set<Long> newPredictionModels) throws Exception
    {
        Iterator<ZCFormField> fieldIterator = form.getFormFields();
        
        while( fieldIterator.hasNext())
        {
            ZCFormField fld = fieldIterator.next();
            
            ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(fld);
            
            if(fld.isPredictionField() && fieldMeta.isNewPredictionModelField())
            {
                newPredictionModels.add(fieldMeta.getZiaModelId());
            }
            else if(fld.isSubForm() && fld.getRefForm().isInlineSubForm())
            {
                getPredictionModelsInForm(fld.getRefForm(), newPredictionModels);
            }
        }
    }
    
    /**
     * Null on either side gives false. An exception thrown by equals is logged and also gives
     * false.
     */
    public static boolean isFormSameAsReferredForm(Object curFormValue, Object refFormValue) {
        try {
            return curFormValue != null && refFormValue != null && curFormValue.equals(refFormValue);
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception while checking Form with referred Form", ex);
        }
        return false;
    }
    
    /**
     * When both values are equal the name gets a "ref_" prefix so it differs from the current
     * form's own key, e.g. 42 and 42 give "ref_42". refFormValue must not be null, or toString
     * fails.
     */
    public static String getResolvedRefFormPkName(Object curFormValue, Object refFormValue) {
        if(isFormSameAsReferredForm(curFormValue, refFormValue)) {
            return "ref_" + refFormValue;
        }
        return refFormValue.toString();
    }
    
    public static List<Long> getAllDependentZiaFields(Long formID, List<Long> inputFieldIds) throws Exception
    {
        ZCForm form = ( (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID));
        // A set, so a Zia field depending on several input fields is listed once. The order of the
        // returned list is not defined.
        Set<Long> ziaFields = new HashSet<>();
        for(Long fieldId : inputFieldIds)
        {
            ZCFormField inputField = form.getFormField(fieldId);
            ziaFields.addAll(inputField.getDependentPredictionFieldIds());
            ziaFields.addAll(inputField.getDependentZiaVerticalFieldIds());
        }
        return new ArrayList<>(ziaFields);
    }

    /**
     * Records which components the given form, button or field depends on. Pass-parameter fields
     * are added as unreflective; everything else is reflective.
     */
    public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
        Long appId = dependencyHolderObj.getAppId();
        Long compId = dependencyHolderObj.getComponentId();
        CreatorComponentType type = dependencyHolderObj.getType();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appId);
        if(type == CreatorComponentType.FORM) {
            ZCForm form = app.getForm(compId);
            // Page sections are looked up per device: 1 web, 2 mobile, 3 tablet. A missing section
            // is skipped.
            Long webSectionId = app.getPageCompSectionId(compId, 1);
            if(webSectionId != null) {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.SECTION, webSectionId);
            }
            Long mobileSectionId = app.getPageCompSectionId(compId, 2);
            if(mobileSectionId != null) {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.MOBILESECTION, mobileSectionId);
            }
            Long tabletSectionId = app.getPageCompSectionId(compId, 3);
            if(tabletSectionId != null) {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.TABLETSECTION, tabletSectionId);
            }
            JSONObject openUrl = ZohoCreatorUtil.getPreOnCommit(form, ValidateTree.TaskType.URL_REDIRECTION.getIntValue());
            if(openUrl != null && openUrl.length() > 0) {
                String openurlType = openUrl.getString("type");
                JSONArray components = openUrl.optJSONArray("COMPONENTS");
                // Only a non-"url" redirect that names at least one component adds a dependency,
                // and only the first component is used. "form" maps to FORM, "view" to VIEW, any
                // other type to PAGE.
                if(!openurlType.equals("url") && (components != null && components.length() > 0)) {
                    String componentName = components.getString(0);
                    Long refCompId = app.getPageComponentEntity(componentName).getPageComponentId();
                    CreatorComponentType packageComponentType = openurlType.equals("form") ? CreatorComponentType.FORM : openurlType.equals("view") ? CreatorComponentType.VIEW : CreatorComponentType.PAGE;
                    dependencyHolderObj.addReflectiveComponent(appId, packageComponentType, refCompId);
                }
            }
            String recordOwnerField = form.getRecordOwnerFieldName();
            // Added_User adds nothing here; any other record owner field adds that field as a
            // dependency.
            if(!recordOwnerField.equals("Added_User")) {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(form.getFormField(recordOwnerField)).getFormComponentId());
            }
            Iterator<ZCFormField> formFields = form.getFormFields();

            boolean isBlueprintV2 = FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(dependencyHolderObj.getAppId());

            while (formFields.hasNext()) {
                ZCFormField field = formFields.next();
                int seqNo = field.getSequenceNumber();
                // System fields are matched by sequence number together with their label. The
                // blueprint field is number -11 without blueprint v2 and -12 with it, never both.
                if (seqNo == -5 && "Added_User_IP_Address".equals(field.getLabelName())
                        || seqNo == -6 && "Modified_User_IP_Address".equals(field.getLabelName())
                        || seqNo == -8 && "Added_Location".equals(field.getLabelName())
                        || seqNo == -9 && "Modified_Location".equals(field.getLabelName())
                        || !isBlueprintV2 && seqNo == -11
                        || isBlueprintV2 && seqNo == -12) {
                    dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(field).getFormComponentId());
                }
            }
        }
        else if(type == CreatorComponentType.FORMBUTTON)
        {
            // getButtonFormId returns null when the button has no row.
            dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, getButtonFormId(compId));
        }
        else if(type == CreatorComponentType.FORMFIELD)
        {
            ZCFormField field = (ZCFormField) mmb.getFormField(compId);
            int fieldComponentType = field.getFormComponentEntity().getComponentType();
            // A field inside an inline subform depends on the subform field of the outer form, not
            // on a form. Any other field depends on its form and its enclosing section, if it has
            // one.
            if(field.getForm().isInlineSubForm()){
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(field.getParentFieldForInlineSubformField()).getFormComponentId());
            }
            else{
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, field.getFormId());
                ZCFormField parentSectionField = field.getParentSectionField();
                if(parentSectionField != null) {
                    dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(parentSectionField).getFormComponentId());
                }
            }
            // Set only for old-style prediction fields, lookups and formula fields. Its workflow
            // is scanned after the type branches.
            Long workflowId = null;
            if(field.isZiaField())
            {
                if(field.getZiaType().intValue() == 1)
                {
                    ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(field);
                    // Only models that are not new-style depend on a base field and a criteria
                    // workflow. Dependent field IDs are added for both kinds.
                    if(!fieldMeta.isNewPredictionModelField()) {
                        dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(field.getPredictionBaseField()).getFormComponentId());
                        workflowId = field.getPredictionCriteriaWorkflowId();
                    }
                    for(Long depFieldId : fieldMeta.getPredictionDependentFieldIds())
                    {
                        dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, depFieldId);
                    }
                }
                else
                {
                    dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, field.getBaseFieldId());
                }
            }
            else if(field.isSubForm())
            {
                dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, field.getRefFormID());
                for(SubFormSortingField subFormSortingField : ZCFormFieldWrapper.getInstance(field).getSubFormSortingFields()) {
                    if(subFormSortingField.getSortingField() != null) {
                        // A sorting field in an inline subform has no form of its own to add, so
                        // only its field is added.
                        if(!subFormSortingField.getSortingField().getForm().isInlineSubForm()) {
                            dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, subFormSortingField.getSortingField().getFormId());
                        }
                        dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(subFormSortingField.getSortingField()).getFormComponentId());
                        if(subFormSortingField.getRelatedSortingField() != null) {
                            // The related sorting field may belong to another application, so its
                            // own application ID is used.
                            Long refAppId = subFormSortingField.getRelatedSortingField().getForm().getApplicationMetaId();
                            dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORM, subFormSortingField.getRelatedSortingField().getFormId());
                            dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(subFormSortingField.getRelatedSortingField()).getFormComponentId());
                        }
                    }
                }
            }
            else if(field.isLookupField())
            {
                // Lookups can point to another application, so every referenced form and field is
                // registered under the referred form's application ID.
                Long refAppId = field.getRefForm().getApplicationMetaId();
                dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORM, field.getRefFormID());
                dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, field.getRefFormComponentId());
                Iterator<ZCFormField> displayFields = field.getCombinedLookupFormFields();
                while(displayFields.hasNext()) {
                    dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(displayFields.next()).getFormComponentId());
                }
                if(field.isBidirectionalLookup()) {
                    dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(field.getOtherSideComponent()).getFormComponentId());
                }
                if(field.getFormSelectPropertiesEntity() != null) {
                    Iterator<Form_Select_Pass_Parameter> passParameters = field.getFormSelectPassParameterEntities();
                    while(passParameters.hasNext()) {
                        Form_Select_Pass_Parameter passParameter = passParameters.next();
                        // The target field is resolved in the referred form and the source field
                        // in this field's form. Each is registered under its own application ID.
                        ZCFormField refFormField = field.getRefForm().getFormField(passParameter.getRelatedFormTargetField());
                        ZCFormField baseFormField = field.getForm().getFormField(passParameter.getBaseFormSourceField());
                        dependencyHolderObj.addUnReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(refFormField).getFormComponentId());
                        dependencyHolderObj.addUnReflectiveComponent(appId, CreatorComponentType.FORMFIELD, ZCFormFieldWrapper.getResolvedParentField(baseFormField).getFormComponentId());
                    }
                }
                workflowId = field.getLookupCriteriaWorkflowId();
            }
            else if(field.isFormulaField())
            {
                workflowId = field.getFormulaFileWorkflowId();
            }

            else if (field.isBlueprintStageField()) {
                Iterator<Blueprint> blueprintsItr = field.getParentForm().getFormBlueprintDetails().getBlueprints();
                while (blueprintsItr.hasNext()) {
                    dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.BLUEPRINT_WORKFLOW, blueprintsItr.next().getBlueprintId());
                }
            }

            else if(field.isSystemLookupField())
            {
                dependencyHolderObj.addUnReflectiveComponent(appId, CreatorComponentType.ROLE, new ArrayList(getUserFieldResourceDetails(field).get(1).values()));
            } else if (fieldComponentType == 42) {
                ZCBarcodeField barcodeField = (ZCBarcodeField) field;
                Iterator<Form_Field_Template_PlaceHolders> placeHolderEntities = barcodeField.getFormFieldTemplatePlaceholderEntities();
                while (placeHolderEntities.hasNext()) {
                    Form_Field_Template_PlaceHolders placeHolderEntity = placeHolderEntities.next();
                    ZCFormField refFormCompFieldMeta = (ZCFormField) mmb.getFormField(placeHolderEntity.getReferredFormComponentId());
                    ZCApplication refApp = refFormCompFieldMeta.getForm().getApplicationMeta();
                    dependencyHolderObj.addReflectiveComponent(refApp.getApplicationId(), CreatorComponentType.FORMFIELD, refFormCompFieldMeta.getFormComponentId());
                }
            }

            if(workflowId  != null)
            {
                for(Long formCompId : ReferenceUtil.getCompsBasedOnFileId(workflowId))
                {
                    ZCFormField worflowDepField = (ZCFormField) mmb.getFormField(formCompId);
                    // Composite components are not added as field dependencies.
                    if(!worflowDepField.isCompositeComponent()) {
                        Long refAppId = worflowDepField.getForm().getApplicationMetaId();
                        dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FORMFIELD, formCompId);
                    }
                }


                for(Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(workflowId))
                {
                    // A function may live in another application, so its application ID is looked
                    // up per function.
                    Long refAppId = AppCreatorUtil.getAppIdForFunctionId(functionId);
                    dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FUNCTION, functionId);
                }
                
                ReferenceUtil.fillVariableDependency(dependencyHolderObj, workflowId);
            }
        }
    }
    /**
     * Returns the FORM_ID of the button's row, or null when no row matches. The data set is closed
     * by try-with-resources.
     */
    public static Long getButtonFormId(Long buttonId) throws Exception
    {
        Long formId = null;
        SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Button"));
        query.addSelectColumn(new Column("Form_Button", "FORM_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), buttonId, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if (zcDataSet.next()) {
                formId = (Long) zcDataSet.getValue(1);
            }
        }
        return formId;
    }

    public static boolean noduplicateValidation(String targetLinkName,JSONObject params) throws Exception{
        // opt returns null for a missing key, so the subform lookup runs only when
        // "subformlinkname" is present.
        String subformLinkName = (String) params.opt("subformlinkname");
        ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(targetLinkName).getForm(params.optString("formlinkname"));
        if(subformLinkName != null) {
            form = form.getFormField(subformLinkName).getRefForm();
        }
        return isUniqueColumn(form.getFormField(params.optString("fieldlinkname")));
    }

    /**
     * Field types outside Fields.noDuplicateColumnList return false without querying. Otherwise
     * the values are grouped with a criterion on their count, and true is returned only if no
     * group comes back.
     */
    public static boolean isUniqueColumn(ZCFormField field) throws Exception{
        if(!Fields.noDuplicateColumnList.contains(field.getComponentType().getIntValue())) {
            return false;
        }
        String tableName = field.getForm().getTableName();
        Column optionColumn = new Column(tableName, field.getColumnName());
        SelectQuery countQuery = new SelectQueryImpl(new Table(tableName));
        countQuery.addSelectColumn(optionColumn);
        Integer componentType = field.getComponentType().getIntValue();
        // The criteria named skipEmptyRecords, built on an empty string and on null, apply only to
        // component types 1, 4 and 8.
        if(componentType.intValue() == 1 || componentType.intValue() == 4 || componentType.intValue() == 8) {
            Criteria skipEmptyRecords = (new Criteria(optionColumn, "", 1, true)).and(ZCCriteria.get(optionColumn, null, 1));
            countQuery.setCriteria(skipEmptyRecords);
        }
        List<GroupByColumn> groupList = new ArrayList<GroupByColumn>();
        groupList.add(new GroupByColumn(optionColumn, false));
        Criteria criteria = ZCCriteria.get(optionColumn.count(), 1, 5);
        countQuery.setGroupByClause(new GroupByClause(groupList, criteria));
        // One returned group already decides the result, so at most one row is fetched.
        countQuery.setRange(new Range(1,1));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
            if (!zcDataSet.next()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefixes a plain label with the parent component ID, e.g. 123 and "Name" give "123.Name". A
     * label that already contains a dot is returned unchanged.
     */
    public static  String getSubFieldLinkNameWithParentFormComponentID(Long parentComponentID, String labelName) {
        if(labelName.indexOf(".") == -1) {
            return parentComponentID.toString() + "." + labelName;
        }
        return labelName;
    }

    /**
     * Strips everything up to the first dot, e.g. "123.Name" gives "Name" and "a.b.c" gives "b.c".
     * A label without a dot is returned as is.
     */
    public static String getCommonSubFieldLinkName(String labelName){
        if(labelName.indexOf(".") != -1) {
            return labelName.substring(labelName.indexOf(".") + 1);
        }
        return labelName;
    }

    public static String getLabelNameFromRow(Row formCompRow) {
        // Only rows with sequence number -2104 have the prefix stripped. SEQUENCE_NUMBER must not
        // be null, or unboxing fails.
        if (((Integer) formCompRow.get("SEQUENCE_NUMBER")).intValue() == -2104) {
            return getCommonSubFieldLinkName((String) formCompRow.get("LABEL_NAME"));
        } else {
            return (String) formCompRow.get("LABEL_NAME");
        }
    }
}
