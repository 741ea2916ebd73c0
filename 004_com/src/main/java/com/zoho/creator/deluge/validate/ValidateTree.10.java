package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRField;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

public class ValidateTree {

    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
    /**
     * When true, relaxes the allowed component-type check in validateZiaAttribute.
     */
    boolean isUpdate = false;

    public static enum TreeType {
        FIELD, REPORT_BASEFORM, VIEW;
    }

    /**
     * Resets encryption and description, then sets defaults by type. Each cast assumes the bean
     * class matches the component type or fieldTypeAsInt checked.
     */
    public void preFillFieldProperties(FormComponentBean frmCompBean, int fieldTypeAsInt) {
            frmCompBean.setIsEncrypted(false);
            frmCompBean.setDescriptionType(0);
            frmCompBean.setDescription("");
            if (frmCompBean.getComponentType() == 21) {
                ((UrlComponentBean)frmCompBean).setTarget(1);
            }
            if (frmCompBean.getComponentType() == 7 || frmCompBean.getComponentType() == 6 || frmCompBean.getComponentType() == 19) {
                ((NumberComponentBean)frmCompBean).setDecimalLength(2);
            } else if (frmCompBean.getComponentType() == 5) {
                CommonTree fieldTree = ((NumberComponentBean)frmCompBean).getFormCompTree();
                // For component type 5, decimal length is set only when the first value under
                // child 50 reads DECIMAL in any case.
                if (fieldTree.getFirstChildWithType(50) != null) {
                    if (fieldTree.getFirstChildWithType(50).getChild(0).getText().toUpperCase().equals("DECIMAL")) {
                        ((NumberComponentBean)frmCompBean).setDecimalLength(2);
                    }
                }
            }
             if (fieldTypeAsInt == 12 || fieldTypeAsInt == 29 || fieldTypeAsInt == 13) {
                ((RelatedFormComponentBean)frmCompBean).setIsAdvancedFieldSearch(false);
            }
             if(fieldTypeAsInt == 30) {
                SystemLookupComponentBean sysFormCompBean = (SystemLookupComponentBean) frmCompBean;
                sysFormCompBean.setSystemSelectType(1);
            }
    }
    /**
     * Rejects trees not allowed in a platform import. FIELD trees fail on a 448 child or field
     * type 37. REPORT_BASEFORM trees fail on report type 1 or 2. VIEW passes unchecked.
     */
    public void ValidatePlatform(CommonTree tree, TreeType treeType) throws ApplicationException {
        if (treeType == TreeType.FIELD) {
            int fieldType = getFieldTypeAsInt(tree);
            CommonTree AIFieldCheck  = (CommonTree)tree.getFirstChildWithType(448);
            if(AIFieldCheck != null) {
                throw new ApplicationException("#platformImportRestriction");
            }
            if (fieldType == 37) {
                throw new ApplicationException("#platformImportRestriction");
            }
        } else if(treeType == TreeType.REPORT_BASEFORM) {
            // Assumes the report tree has a 53 child containing a 582 child with a value.
            CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(53);
            CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(582);
            String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
            int reportBaseformType = ViewConstants.getReportType(value);
            if(reportBaseformType == 1){
                throw new ApplicationException("#platformImportRestriction");
            } else if(reportBaseformType == 2) {
                throw new ApplicationException("#platformImportRestriction");
            }
        }
    }
    
    private void validateZiaAttribute(FormComponentBean formComponentBean, CommonTree commonTree) {
        // Rejects every AI field when Zia fields are not configured, before any attribute is read.
        if (!MLUtils.isZiaFieldConfigured()) {
            throw new ApplicationException("AIfieldsnotsupported", commonTree.getLine());
        }
        DelugeFormBean formBean = (DelugeFormBean) formComponentBean.getFormBean();
        String tagField = null, modelName = null;
        AppSyntax.ZIA_TYPES ziaType = null;
        for (int i = 0; i < commonTree.getChildCount(); i++) {
            CommonTree attributeTree = (CommonTree) commonTree.getChild(i);
            // Only children of type 49 are read as attributes. Other children, and labels matching
            // no branch, are ignored without error.
            if (attributeTree.getType() == 49) {
                Map<String, Object> attributeMap = AppSyntax.convertAttributeTree(attributeTree);
                String labelName = (String) attributeMap.get("LABEL");
                if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())) {
                    CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
                    String typeName = labelContentTree.getText();
                    ziaType = AppSyntax.ZIA_TYPES.getZiaType(typeName);
                    formComponentBean.setZiaType(ziaType.getType());
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())) {
                    CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
                    String ziaBaseFieldLabelName = labelContentTree.getText();
                    // Base field names pass through the form's rename map, so a renamed field is
                    // stored under its mapped name. Names not in the map pass unchanged.
                    if (formBean.getRenamedComponents().containsKey(ziaBaseFieldLabelName)) {
                        ziaBaseFieldLabelName = (String) formBean.getRenamedComponents().get(ziaBaseFieldLabelName);
                    }
                    formComponentBean.setBaseField(ziaBaseFieldLabelName);
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.MODEL_NAME.getLabel())) {
                    CommonTree modelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
                    modelName = removeQuotesAndEscapeChars(modelContentTree.getText());
                    Long modelId = null;
                    try{
                        modelId = AccountModelManager.getPublishedModelID(modelName);
                    }catch(Exception e){
                        logger.log(Level.SEVERE,"Error While getting zia model ID, ModelLinkName:{0} FieldLinkName:{1} FormLinkName:{2} ziaType:{3}", new Object[]{formComponentBean.getModelName(),formComponentBean.getLabelName(),formBean.getFormLinkName(),formComponentBean.getZiaType().toString(),e});
                    }
                    // A failed model lookup is logged and swallowed. A thrown error and an
                    // unpublished model both end up as AIModelNotFound.
                    if (modelId == null) {
                        throw new ApplicationException("AIModelNotFound", new String[]{modelName}, modelContentTree.getLine());
                    }
                    formComponentBean.setModelId(modelId);
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.TAGGED_FIELD.getLabel())) {
                    tagField = removeQuotesAndEscapeChars(((CommonTree) attributeMap.get("LABELCONTENT")).getText());
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())) {
                    CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
                    JSONArray dependentFieldsArr = new JSONArray();
                    // Supporting fields must be a list node of type 11 with at least one entry. An
                    // empty list is rejected even before the later dependent-field check.
                    if (bcTree.getType() != 11) {
                        throw new PopulateException("invalidListType", commonTree.getLine());
                    }
                    if (bcTree.getChildCount() == 0) {
                        throw new ApplicationException("supportingFieldEmpty", new String[]{formComponentBean.getLabelName()}, commonTree.getLine());
                    }
                    for (int j = 0; j < bcTree.getChildCount(); j++) {
                        String depFieldName = bcTree.getChild(j).getText();
                        // Each supporting field name is mapped through the form's renamed
                        // components, the same as the base field.
                        if (formBean.getRenamedComponents().containsKey(depFieldName)) {
                            depFieldName = (String) formBean.getRenamedComponents().get(depFieldName);
                        }
                        dependentFieldsArr.put(depFieldName);
                    }
                    formComponentBean.setDependentFields(dependentFieldsArr.toString());
                } else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())) {
                    formComponentBean.setTrainingCriteriaTree((CommonTree) attributeMap.get("LABELCONTENT"));
                }
            }
        }
        // ziaType is set only by the type attribute. Without it the field is rejected before any
        // check below reads getZiaType.
        if (ziaType == null) {
            throw new ApplicationException("AIFieldValueEmpty", new String[]{"fieldtype", formComponentBean.getLabelName()}, commonTree.getLine());
        }
        // A component type outside ziaType's allowed set is tolerated only while isUpdate is true,
        // and then only for component types 12 and 30. On a create, any type outside the set is
        // rejected.
        if (!ziaType.getAllowedCompTypes().contains(formComponentBean.getComponentType()) && (!isUpdate || (formComponentBean.getComponentType().intValue() != 12 && formComponentBean.getComponentType().intValue() != 30))) {
            throw new ApplicationException("invalidAIFieldType", new String[]{formComponentBean.getLabelName(), ziaType.getTypeName()}, commonTree.getLine());
        }
        // The model id is set only from a model name, which is accepted only for zia types 1, 4
        // and 5.
        if (formComponentBean.getModelId() != null && (formComponentBean.getZiaType().intValue() != 1 && formComponentBean.getZiaType().intValue() != 4 && formComponentBean.getZiaType().intValue() != 5)) {
            throw new ApplicationException("propNotSupportedFieldTypes", new String[]{"modelname", AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType().intValue()).getTypeName(), formComponentBean.getLabelName()}, commonTree.getLine());
        }
        // A field gets past here only if it is type 1 with a model id or has a non-empty base
        // field. Otherwise it fails with the Base Field error below. So type 4 with a model id
        // still needs a base field.
        if ((formComponentBean.getZiaType().intValue() == 1 && formComponentBean.getModelId() != null) || !StringUtils.isEmpty(formComponentBean.getBaseField())) {
            if (formComponentBean.getZiaType().intValue() == 1) {
                if (formComponentBean.getModelId() != null) {
                    // Base field and training criteria are checked here, after the loop, rather
                    // than when parsed. This makes the rejection independent of attribute order in
                    // the tree.
                    if (formComponentBean.getBaseField() != null) {
                        throw new ApplicationException("notSupportedForNewPredictionModel", new String[]{"basefield"}, commonTree.getLine());
                    }
                    if (formComponentBean.getTrainingCriteriaTree() != null) {
                        throw new ApplicationException("notSupportedForNewPredictionModel", new String[]{"trainingcriteria"}, commonTree.getLine());
                    }
                } else if (FormAIUtil.isNewPredictionModelEnabled()) {
                    boolean isOldPredictionAllowed = false;
                    try{
                        isOldPredictionAllowed = AccountModelManager.isOldPreditionAllowed();
                    } catch(Exception e){
                        logger.log(Level.SEVERE,"Error While checking is old prediction allowed, FieldLinkName:{0} FormLinkName:{1} " ,new Object[]{formComponentBean.getLabelName(),formBean.getFormLinkName(),e});
                    }
                    if(!isOldPredictionAllowed){
                        throw new ApplicationException("oldPredictionFieldNotAllowed", new String[]{formComponentBean.getLabelName()}, commonTree.getLine());
                    }
                }
                // Dependent fields are set only by the supporting-field attribute, so both type 1
                // paths require that attribute to have been given.
                if (StringUtils.isEmpty(formComponentBean.getDependentFields())) {
                    throw new ApplicationException("supportingFieldEmpty", new String[]{formComponentBean.getLabelName()}, commonTree.getLine());
                }
            } else if (formComponentBean.getZiaType().intValue() == 4 && formComponentBean.getModelId() != null) {
                // The tag name is resolved against the OCR fields of the model picked by the model
                // name. Its field id is what gets stored, not the name.
                if (StringUtils.isEmpty(tagField)) {
                    throw new ApplicationException("tagFieldEmpty", new String[]{tagField}, commonTree.getLine());
                }
                OCRField ocrTagField = FormAIUtil.getOCRTagField(formComponentBean.getModelId(), tagField);
                if (ocrTagField == null) {
                    throw new ApplicationException("tagFieldNotFound", new String[]{tagField, modelName}, commonTree.getLine());
                }
                Long tagFieldId = ocrTagField.getFieldID();
                formComponentBean.setTagFieldId(tagFieldId);
            }else if(formComponentBean.getZiaType().intValue() == 203){
                // A separator follows every choice, including the last. For example, choices A and
                // B give "AZC_SEPBZC_SEP".
                StringBuilder choices = new StringBuilder();
                for(Fields.Sentiment_Choices choice:Fields.Sentiment_Choices.values()){
                    choices.append(choice.toString());
                    choices.append("ZC_SEP");
                }
                ((RelatedFormComponentBean)formComponentBean).setChoices(choices.toString());
            }
            ((DelugeFormComponentBean) formComponentBean).setLazyComponent(true);
        } else {
            throw new ApplicationException("AIFieldValueEmpty", new String[]{"Base Field", formComponentBean.getLabelName()}, commonTree.getLine());
        }
    }
    
       private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException{
        
        CommonTree fieldTree = phoneNumberCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, phoneNumberCompBean);
        for(int i=0;i<fieldTree.getChildCount();i++){
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            // Attributes already applied by loadInitialFieldAtr are skipped here.
            if(!isInitialFieldAttr(attrType)){
                CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
                if(isCommmonFieldAttr(attrType)){
                    validateCommonFields(fieldAttr, phoneNumberCompBean);
                } else if(attrType == 49){
                    HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    int labelContentType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                    Object value = attributeEntity.get("LABELCONTENT");
                    int lineNum = ((Integer)attributeEntity.get("LINE_NUM")).intValue(); 
                    AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    // A property-table match takes precedence over the named labels below. Lookup
                    // uses the lower-cased label, but the comparisons below match the label
                    // exactly.
                    if (field != null && field.getDataType() != null) {
                        setFieldProperty(phoneNumberCompBean,attributeEntity,field);
                    } else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                        validateCommonFields(attributeEntity, phoneNumberCompBean);
                    } else if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())){
                        phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(value)));
                    } else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())){
                        // The list is read from the attribute's second child, not from the
                        // LABELCONTENT value.
                        CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
                        CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
                        List<CommonTree> values = fieldAttrVal.getChildren();
                        List<String> ccodes = new ArrayList();
                        for(CommonTree tree:values){
                            ccodes.add(removeQuotes(tree.getText()));
                        }
                        // An empty list leaves allowed countries unset, which skips the
                        // allowed-country checks below. Values are quote-stripped and
                        // comma-joined. For example, "A" and "B" become "A,B".
                        if(ccodes.size()>0){
                            phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes, ","));
                        }
                    } else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                        CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
                        CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
                        List<CommonTree> values = fieldAttrVal.getChildren();
                        List<String> ccodes = new ArrayList();
                        for(CommonTree tree:values){
                            ccodes.add(removeQuotes(tree.getText()));
                        }
                        if(ccodes.size()>0){
                            phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes, ","));
                        }
                    } else {
                        // Any label not handled above rejects the whole field.
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,phoneNumberCompBean.getLabelName()}, lineNum);
                    }
                } else {
                    // An attribute type that is neither common nor 49 rejects the field.
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),"text",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        // Country checks run after the loop, so the order of defaultcountry and allowedcountries
        // in the tree does not matter. Both must be in COUNTRY_CODES, and when both are set the
        // default must be one of the allowed.
        List<String> countryCodes = Arrays.asList(Fields.COUNTRY_CODES);
        List<String> countriesList = phoneNumberCompBean.getAllowedCountriesList();
        if(phoneNumberCompBean.getDefaultCountry() != null) {
            if(!countryCodes.contains(phoneNumberCompBean.getDefaultCountry())) {
                throw new ApplicationException("invalidCountryCode", new String[]{"defaultcountry",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        if(countriesList != null){
            if(!countryCodes.containsAll(countriesList)){
                throw new ApplicationException("invalidCountryCode", new String[]{"allowedcountries",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        if(phoneNumberCompBean.getDefaultCountry() != null && countriesList != null){
            if(!countriesList.contains(phoneNumberCompBean.getDefaultCountry())){
                throw new ApplicationException("fieldValuesNotSupported", new String[]{"defaultcountry","allowedcountries",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
            }
        }
        return phoneNumberCompBean;
    }
    
}
