package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * symTable is read for form-name clashes, and isUpdate chooses between the edit and create paths.
 * Both are instance state that callers set before validation.
 */
public class ValidateTree {
    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
    SymbolTable symTable = null;
    boolean isUpdate = false;

    /**
     * Validates the given multi select form field tree.
     * @param multiCompBean - object of RelatedFormComponentBean which is to be validated 
     * @return RelatedFormComponentBean which has attributes and values  
     * @throws Exception if the validation fails.
     */
    public RelatedFormComponentBean validateMultiSelectComponent(RelatedFormComponentBean multiCompBean, boolean isCustomParsing, boolean isFromTemplate, boolean isFromDS) throws Exception {
        // Third-party forms take the type from the module on update or from the datasource type on
        // create. Other forms read it from the tree.
        CommonTree fieldTree = multiCompBean.getFormCompTree();
        FormBean formBean = multiCompBean.getFormBean();
        String fieldType;
        if(formBean.getIsThirdPartyForm())
        {
            if(formBean.isUpdate())
            {
                fieldType = ModuleUtil.getTypeStringForIntegrationFormField(multiCompBean);    
            }
            else
            {
                fieldType = ZCDBFormField.ComponentType.fromValue(multiCompBean.getDatasourceFieldType()).getStringValue();
            }
        }
        else
        {
            fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
        }
        loadInitialFieldAtr(fieldTree, multiCompBean);
        // The presence of a 512 child alone marks the field as a lookup.
        boolean isLookup = fieldTree.getFirstChildWithType(512) != null ? true : false;
        multiCompBean.setIsLookup(isLookup);
        // The default is 102. Comparison is case-insensitive, and a grid also clears the width and
        // becomes a subform with select type 4.
        multiCompBean.setDisplayType(102);
        if (fieldType.toLowerCase().equals("checkboxes")) {
            multiCompBean.setDisplayType(103);
        } else if (fieldType.toLowerCase().equals("grid")){
            multiCompBean.setDisplayType(99);
            multiCompBean.setSelectType(4);
            multiCompBean.setIsSubForm(true);
            multiCompBean.setWidth(null);
        }
        DelugeFormBean refSubFormBean = null;
        DelugeAppBean delugeAppBean = null;
        // An inline subform form is built only for a grid that is not a lookup.
        if(multiCompBean.isSubForm() && multiCompBean.getDisplayType() == 99 && !isLookup )
        {
            String refSubFormLinkName = multiCompBean.getReferenceForm();
            try 
            {
                Long formLinkID = null;
                delugeAppBean = (DelugeAppBean) multiCompBean.getFormBean().getAppBean();
                // Without a reference form, a new name is built from the app's next form link ID.
                // The loop moves the ID up until symTable no longer has that name, so symTable
                // must be set before a grid field reaches here. Example: the counter yields 5, and
                // ZC_SUBFORM_5 and _6 already exist, so _7 is used and 7 is stored back.
                if(refSubFormLinkName == null)
                {
                    formLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean);
                    refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID, "form");
                    // pick the next free subform link name
                    while (symTable.hasForm(refSubFormLinkName)) {
                        formLinkID = formLinkID + 1L;
                        refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(multiCompBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_" + formLinkID, "form");
                    }
                    FormPopulationUtil.setFormLinkIdInBean(delugeAppBean, formLinkID);
                }
                refSubFormBean = new DelugeFormBean(refSubFormLinkName);
                // When editing a field that already exists, the stored reference form is loaded by
                // ID. Under custom parsing the new bean built from the name is kept instead.
                if(isUpdate && !multiCompBean.isAdd())
                {
                    if(!isCustomParsing)
                    {
                        Long referenceFormID = multiCompBean.getRefNViewID();
                        FormBean referenceFormBean = BeanCreationUtil.getFormBean(multiCompBean.getOwnerZUID().toString(), multiCompBean.getFormBean().getAppBean().getAppLinkName(), referenceFormID, null, true);
                        refSubFormBean = (DelugeFormBean) referenceFormBean;
                        refSubFormBean.setUpdate(isUpdate);
                    }
                }
                else
                {
                    // formLinkID is only non-null when the name was generated above, so a named
                    // reference form never gets an ID from here.
                    if(multiCompBean.isAdd() && refSubFormBean.getFormLinkID() == null)
                    {
                        refSubFormBean.setFormLinkID(formLinkID);
                    }
                    // Only the first feature property attribute is applied to a new subform, and
                    // the loop stops at it.
                    for (int i = 0; i < fieldTree.getChildCount(); i++) {
                        CommonTree featurePropTree = (CommonTree) fieldTree.getChild(i);
                        if (featurePropTree.getType() == 49) {
                            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(featurePropTree);
                            String label = attributeEntity.get("LABEL").toString();
                            if (AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel().equals(label)) {
                                validateFormAttributes(attributeEntity, (DelugeFormBean)refSubFormBean);
                                break;
                            }
                        }
                    }                    
                    // Only a new subform gets the added-user setting and default fields. An
                    // existing one keeps what was loaded.
                    refSubFormBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
                    addDefaultFields((DelugeFormBean)refSubFormBean, false);
                }
                refSubFormBean.setPageID(0L);
                refSubFormBean.setAppBean(multiCompBean.getFormBean().getAppBean());
                refSubFormBean.setParentSubformFieldBean(multiCompBean);
                multiCompBean.setReferenceFormBean((DelugeFormBean)refSubFormBean);
                delugeAppBean.addNView((DelugeFormBean) refSubFormBean);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while initializing InlineSubform refForm", e);
            }
            // On update, the subform field child trees are compared against the subform's link
            // names. Any change is flagged on the parent field.
            if(isUpdate && !isCustomParsing)
            {
                List<CommonTree> fieldsTree = new ArrayList<CommonTree>();
                for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
                    CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
                    if (isSubFormFieldAttr(attrTree.getType())) {
                        fieldsTree.add(attrTree);
                    }
                }
                if(validateFieldLinkNames(fieldsTree, (DelugeFormBean)refSubFormBean, null))
                {
                    multiCompBean.setLinkNameChanged(true);
                }
            }
        }
        HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = new HashMap<String, FormComponentBean>();
        HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = new HashMap<String, FormComponentBean>();
        List<FormComponentBean> inlineSubFormRandomCompFieldStack = new ArrayList<FormComponentBean>();
        int sequenceNumber = 0;
        CommonTree onUserInputTree = new CommonTree(new CommonToken(69, "ONUSERINPUT"));
        for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
            CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
            int attrType = attrTree.getType();
            // Initial attributes were already applied by loadInitialFieldAtr above.
            if(isInitialFieldAttr(attrType))
            {
                continue;
            }
            if(isCommmonFieldAttr(attrType) || (attrType == 57))
            {
                validateCommonFields(attrTree, multiCompBean);
            }
            else if(attrType == 51)
            {
                updateSelectOptions(attrTree, multiCompBean);
            }
            else if(isLookup && !multiCompBean.isSubForm() && isLookupAttribute(attrType))
            {
                multiCompBean.setSelectType(4);
                validateLookupDetails(attrTree, multiCompBean, isFromTemplate, isFromDS); 
            }
            else if (attrType == 52)
            {
                updateFieldRenamedChoices(attrTree, multiCompBean);
            }
            else if (attrType == 132)
            {
                multiCompBean.setSortingTree(attrTree);
            }
            else if (attrType == 49) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (Integer) attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                // Inside a subform, only these labels may go through setFieldProperty. Other
                // labels fall through to the later branches or are rejected.
                boolean subFormCheck = true;
                if (multiCompBean.isSubForm()) {
                    subFormCheck = label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.TOOLTIP.getLabel())  
                            || label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTROW.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.MAXROW.getLabel()) 
                            || label.equals(AppSyntax.FIELD_PROPERTY.AUTOWIDTH.getLabel())  || label.equals(AppSyntax.FIELD_PROPERTY.ROW.getLabel())
                            || label.equals(AppSyntax.FIELD_PROPERTY.COLUMN.getLabel());
                }                
                // A subform ignores bidirectional and feature property labels. Feature properties
                // reach a new subform through the loop above instead.
                if(!multiCompBean.isSubForm() || (!label.equalsIgnoreCase(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel()) && !label.equalsIgnoreCase(AppSyntax.FORM_PROPERTY.FEATUREPROPERTY.getLabel())))
                {
                if(label.equals(AppSyntax.FIELD_PROPERTY.LAYOUT.getLabel()))
                {
                    // Any content type other than 696 is rejected, and the error names BIGINT as
                    // the expected type.
                    if(contentLexerType != 696)
                    {
                        throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), multiCompBean.getLinkName()}, lineNum);
                    }
                    int noOfColumn = Integer.valueOf(String.valueOf(value));
                    multiCompBean.setLayout(noOfColumn);
                }                    
                // An initial value becomes selected options only for display types 102 and 103,
                // which rules out grids.
                if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && (value != null) && (multiCompBean.getDisplayType() == 102 || multiCompBean.getDisplayType() == 103)) {
                    updateInitialSelectOptions((CommonTree)value, multiCompBean);    
                } else if (field != null && field.getDataType() != null && (subFormCheck)) {
                    setFieldProperty(multiCompBean, attributeEntity, field);
                } else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                    validateCommonFields(attributeEntity, multiCompBean);
                } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
                    // Values must come as list content (type 11).
                    if (contentLexerType != 11) {
                        throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), multiCompBean.getLinkName() }, lineNum);
                    }
                    updateSelectOptions((CommonTree)value, multiCompBean);
                } else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
                    // Only "asc" or "ascending", in any case, turns sorting on. Other values are
                    // ignored without error, and sorting is never turned off here.
                    if (contentLexerType == 562) {
                        String sortType = value.toString();
                        if (sortType.toLowerCase().equals("asc") || sortType.toLowerCase().equals("ascending")) {
                            multiCompBean.setSortEnabled(true);
                        }
                    }
                } else {
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, multiCompBean.getLabelName() }, fieldTree.getLine());
                }
                // Height is checked after it has been set, so a negative value has already reached
                // the bean when this throws.
                if (label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && multiCompBean.getHeight() != null && multiCompBean.getHeight().intValue() < 0) {
                    throw new ApplicationException("positiveValue", new String[] { label, multiCompBean.getLabelName() }, fieldTree.getLine());
                }
                }
            }
            else if(multiCompBean.isSubForm())
            {
                if(refSubFormBean != null)
                {
                    CommonTree subFormFieldTree = attrTree;
                    DelugeFormComponentBean delugeFormCompBean = validateField(subFormFieldTree, (DelugeFormBean) refSubFormBean, isCustomParsing, isFromTemplate, Integer.valueOf(1), isFromDS);
                    if(((DelugeFormBean)refSubFormBean).hasFormComponent(delugeFormCompBean.getLinkName()))
                    {
                        delugeFormCompBean.setIsUpdate(true);
                    }
                    else
                    {
                        delugeFormCompBean.setAdd(true);
                        // New subform fields in an app with packages have their label name checked
                        // on update. If the check itself fails, the name is treated as proper and
                        // only logged.
                        if(isUpdate && delugeAppBean != null && com.zoho.creator.packages.util.PackageUtil.hasPackages(delugeAppBean.getAppID()))
                        {
                        JSONObject json = new JSONObject();
                        json.put("ownerZuid", delugeFormCompBean.getOwnerZUID());
                        json.put("applicationId", delugeAppBean.getAppID());
                        json.put("componentId", multiCompBean.getFormComponentId());
                        json.put("labelName", delugeFormCompBean.getLabelName());
                        boolean isProperName = true;
                        try {
                            isProperName = com.zoho.creator.packages.util.PackageUtil.isProperName(json);
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "Error While checking isProperName" + delugeFormCompBean.getLabelName(), e);
                            }
                            if(!isProperName)
                            {
                                throw new ApplicationException("changeFieldLabelName", new String[] { delugeFormCompBean.getLabelName() }, fieldTree.getLine());
                            }
                        }
                    }
                    // Only validated subform fields are counted, giving 1, 2, 3 in tree order. The
                    // same count sets the field position, and past 32767 Short.parseShort throws.
                    sequenceNumber++;
                    delugeFormCompBean.setSequenceNumber(sequenceNumber);
                    FieldPosition fieldPos = new FieldPosition(delugeFormCompBean.getFieldSize(), Short.parseShort("" + sequenceNumber), Short.parseShort("0"), Byte.parseByte("0"));
                    delugeFormCompBean.setNewFieldPosition(fieldPos.getHex());
                    ((DelugeFormBean)refSubFormBean).addField(delugeFormCompBean);
                    ((DelugeFormBean)refSubFormBean).addModifiedFormComps(delugeFormCompBean);
                    // A component of type 25 that is not integrated gets a companion BIGINT field
                    // named label plus "_ID", sharing its column name. If that field already
                    // exists, its component ID is reused so an edit does not create a second one.
                    if(delugeFormCompBean.getComponentType().intValue() == 25 ) 
                    {
                        if(!((ExternalComponentBean) (Object) delugeFormCompBean).isIntegratedComp())
                        {
                            NumberComponentBean numCompBean = new NumberComponentBean(delugeFormCompBean.getDisplayName(), delugeFormCompBean.getLabelName()+ "_ID");
                            if(refSubFormBean != null)
                            {
                                DelugeFormComponentBean parentCompBean = (DelugeFormComponentBean) ((DelugeFormBean)refSubFormBean).getFormComponentBean(delugeFormCompBean.getLabelName() + "_ID");
                                if(parentCompBean != null)
                                {
                                    numCompBean.setFormComponentId(parentCompBean.getFormComponentId());
                                }
                            }
                            numCompBean.setDataType("BIGINT");
                            numCompBean.setComponentType(26);
                            numCompBean.setColumnName(delugeFormCompBean.getColumnName());
                            numCompBean.setSequenceNumber(-10);
                            ((DelugeFormBean)refSubFormBean).addField(numCompBean);
                            ((DelugeFormBean)refSubFormBean).addModifiedFormComps(numCompBean);
                        }
                        else {
                            // Integrated components take their lookup details from their own
                            // tree's 512 child. The bean is unchanged when either tree is absent.
                            ExternalComponentBean externalCompBean = ((ExternalComponentBean) (Object) delugeFormCompBean);
                            if(externalCompBean.getFormCompTree() != null)
                            {
                                CommonTree valueTree = (CommonTree) externalCompBean.getFormCompTree().getFirstChildWithType(512);
                                if(valueTree != null)
                                {
                                    updateLookupDetails(valueTree, externalCompBean.getRelCompBean());
                                    externalCompBean.setReferenceField(externalCompBean.getRelCompBean().getReferenceField());
                                }
                            }
                        }
                    }
                    else if((delugeFormCompBean.getComponentType().intValue() == 34 || delugeFormCompBean.getComponentType().intValue() == 33) && delugeFormCompBean.isUniqueCompositeField())
                    {
                        inlineSubFormRandomCompFieldStack.add(delugeFormCompBean);
                    }
                    // Lazy fields are keyed by label name, so a later field with the same label
                    // replaces an earlier one. Lazy fields with a criteria tree are also kept in
                    // the criteria map.
                    if(delugeFormCompBean.isLazyComponent()) 
                    {
                        inlineSubFormFieldsLazyStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);
                        if((delugeFormCompBean instanceof RelatedFormComponentBean) && ((RelatedFormComponentBean) delugeFormCompBean).getCriteriaTree() != null) {
                            inlineSubFormFieldsCriteriaStack.put(delugeFormCompBean.getLabelName(), delugeFormCompBean);                        
                        }
                    }
                }
                // Runs for every subform child, even when no reference form was built, so field
                // actions are never lost.
                CommonTree fieldActTree = validateSubFormAttribute(attrTree, multiCompBean);
                if (fieldActTree != null) {
                    onUserInputTree.addChild(fieldActTree);
                }
            }
            else if(!multiCompBean.isSubForm())
            {
                ZCDBFormField.ComponentType.fromValue(multiCompBean.getComponentType().intValue()).getStringValue();
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { attrTree.getText(), multiCompBean.getLabelName() }, fieldTree.getLine());
            }
        }
        // Plain fields that are neither subform nor lookup end with select type 1, overriding
        // anything set earlier.
        if(!multiCompBean.isSubForm() && !multiCompBean.isLookup()) {
            multiCompBean.setSelectType(1);
        }
        // Collected on-user-input actions go under the field's ACTIONS child, which is created if
        // none exists.
        if (multiCompBean.isSubForm() && onUserInputTree.getChildCount() > 0) {
            CommonTree parentTree = fieldTree;
            CommonTree actionTree = (CommonTree) parentTree.getFirstChildWithType(57);
            if (actionTree == null) {
                actionTree = new CommonTree(new CommonToken(57, "ACTIONS"));
            }
            actionTree.addChild(onUserInputTree);
            parentTree.addChild(actionTree);
        }
        // Each map is added only when non-empty, so the parent receives nothing and the lazy flag
        // stays unset when no field is lazy.
        HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = new HashMap<String, HashMap<String,FormComponentBean>>();
        if (!inlineSubFormFieldsLazyStack.isEmpty()) {
            inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
        }
        if (!inlineSubFormFieldsCriteriaStack.isEmpty()) {
            inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
        }
        if (!inlineSubFormFieldsMap.isEmpty()) {
            ((DelugeFormBean)refSubFormBean).setHasLazyComp(true);
            ((DelugeFormComponentBean) multiCompBean).setInlineSubFormLazyStack(inlineSubFormFieldsMap);
        }
        if (!inlineSubFormRandomCompFieldStack.isEmpty()) {
            ((DelugeFormComponentBean) multiCompBean).setInlineSubFormUniqueCompositeFields(inlineSubFormRandomCompFieldStack);
        }
        return multiCompBean;
    }
}
