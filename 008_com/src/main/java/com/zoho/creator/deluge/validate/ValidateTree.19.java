package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.syntaxes.AppSyntax.FIELD_PROPERTY;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates form component trees (users, section, link, barcode and select fields)
 * and holds small helpers for attribute checks.
 */
public class ValidateTree {  
    /**
     * This is null until assigned. validateUsersField casts it, so it must be set first.
     */
    SymbolTable symTable = null;
    
    /**
     * Sets the display type from the declared type, registers role details when supported, then
     * applies each attribute. An unsupported attribute throws an ApplicationException.
     */
    public SystemLookupComponentBean  validateUsersField (SystemLookupComponentBean systemLookupCompBean ,boolean isCustomParsing) throws Exception{
        CommonTree fieldTree = systemLookupCompBean.getFormCompTree();
        
        String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
        
        if(fieldType.equalsIgnoreCase("list")){
            systemLookupCompBean.setDisplayType(101);
        }else{
            systemLookupCompBean.setDisplayType(100);
        }
        // symTable must be assigned before this method runs. It is cast to ApplicationBean here
        // and to DelugeAppBean below. Roles criteria apply during app duplication, or when the app
        // has an ID and environments are enabled for it.
        boolean userFieldRolesCriteriaSupported = ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || (systemLookupCompBean.getFormBean().getAppBean().getAppID() != null && EnvironmentUtil.isEnvironmentEnabledForApp(systemLookupCompBean.getFormBean().getAppBean().getAppID()));
        // Role details are skipped for custom parsing from the app IDE
        if(userFieldRolesCriteriaSupported && !(((DelugeAppBean)this.symTable).isFromAppIDE() && isCustomParsing)) {
            HashMap<String,HashSet<String>> userFieldRolesDetails = systemLookupCompBean.getFormBean().getUserFieldRolesDetails();
            if(userFieldRolesDetails == null){
                userFieldRolesDetails = new HashMap<String,HashSet<String>>();
            }
            // An existing entry for this label is kept as is. Only a missing label gets an empty
            // role set, and a null map is created and written back to the form bean.
            if(!userFieldRolesDetails.containsKey(systemLookupCompBean.getLabelName())){
                userFieldRolesDetails.put(systemLookupCompBean.getLabelName(),new HashSet<String>());
            }
            systemLookupCompBean.getFormBean().setUserFieldRolesDetails(userFieldRolesDetails);
        }
        loadInitialFieldAtr(fieldTree, systemLookupCompBean);

        // This is computed before the loop so Zia-restricted attributes are skipped wherever the
        // 453 child appears among the children.
        Boolean isZia = fieldTree.getFirstChildWithType(453)!=null;

        for(int i = 0 ; i < fieldTree.getChildCount() ;i++){
            CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if(attrType == 453) {
                validateZiaAttribute(systemLookupCompBean, (CommonTree)fieldTree.getFirstChildWithType(453));
            }
            else if(isInitialFieldAttr(attrType))
            {
                continue;
            }
            else if(isCommmonFieldAttr(attrType)){
                validateCommonFields(fieldAttr, systemLookupCompBean);
            }
            else if(attrType == 508){
                // The match is case-insensitive: username 1, emailid 2, firstname 3, lastname 4,
                // firstname_lastname 5, lastname_firstname 6, mobilenumber 7. Any other value
                // falls back to 1.
                if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("username")){
                    systemLookupCompBean.setAppearanceType("1");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("emailid")){
                    systemLookupCompBean.setAppearanceType("2");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname")){
                    systemLookupCompBean.setAppearanceType("3");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname")){
                    systemLookupCompBean.setAppearanceType("4");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname_lastname")){
                    systemLookupCompBean.setAppearanceType("5");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("lastname_firstname")){
                    systemLookupCompBean.setAppearanceType("6");
                }
                else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("mobilenumber")){
                    systemLookupCompBean.setAppearanceType("7");
                }
                else{
                    systemLookupCompBean.setAppearanceType("1"); // Username
                }
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (int)attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
                    continue;
                }
                // "module" never reaches setFieldProperty and is also excluded from the error
                // below, so it is accepted and ignored.
                if(field != null && field.getDataType() != null && !label.equalsIgnoreCase("module")){
                    setFieldProperty(systemLookupCompBean, attributeEntity, field);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, systemLookupCompBean);
                }
                else if(AppSyntax.FIELD_PROPERTY.USERTYPE.getLabel().equals(label)){
                    // The comparison is case-sensitive after unquoting. "users" gives select type
                    // 1 and "portal users" gives 2.
                    String userType = removeQuotesAndEscapeChars(value.toString());
                    if(!userType.equals("users")&&!userType.equals("portal users")){
                        throw new ApplicationException("Given Value is not in allowed list ['users','portal users']");
                    }
                    systemLookupCompBean.setSystemSelectType(userType.equals("users")?1:2);
                }
                else if("ALLOWEDROLES".equals(label) && userFieldRolesCriteriaSupported){
                    parseUserFieldRolesCriteria(systemLookupCompBean,((CommonTree)value).getChildren());
                }
                else if(!label.equalsIgnoreCase("module")){
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , systemLookupCompBean.getLabelName()},lineNum);
                }
            }
            else{
                // Any child that is not an initial, common, 453, 508 or 50 node is rejected,
                // reported at the field's line.
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText() , systemLookupCompBean.getLabelName()} , fieldTree.getLine());
            }
        }
        return systemLookupCompBean;
    }

    public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
        CommonTree fieldTree = sectionComoponentBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, sectionComoponentBean);
        // Sections start disabled. Only VISIBILITY with the value "true", in any case, enables
        // them. Unrecognised labels are ignored here rather than rejected.
        sectionComoponentBean.setIsEnabled(false);
        for(int i = 0 ; i < fieldTree.getChildCount() ;i++){
            CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if(isInitialFieldAttr(attrType)){
                continue;
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Object value = attributeEntity.get("LABELCONTENT");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if(label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())){
                    sectionComoponentBean.setIsEnabled(value.toString().equalsIgnoreCase("true")?true:false);
                }
                else if(field != null && field.getDataType() != null){
                    setFieldProperty(sectionComoponentBean, attributeEntity, field);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, sectionComoponentBean);
                }
            }
        }
        return sectionComoponentBean;
    }

    public LinkComponentBean validateLinkField(LinkComponentBean linkComponentBean) throws Exception{
        CommonTree fieldTree = linkComponentBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, linkComponentBean);
        String fieldType = null;
        // Third-party forms skip the type lookup, so fieldType stays null and the AR checks below
        // are skipped.
        if(!linkComponentBean.getFormBean().getIsThirdPartyForm()){
            fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
        }
        if(fieldType!=null && fieldType.toLowerCase().equals("ar"))
        {
            // The AR link type is set before the plan check, and on a free plan the call throws
            // after the bean has already been changed.
            linkComponentBean.setLinkFieldType(4);
            ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
            if(zcPlan.isFreePlan(zcPlan.getCurrentPlanNo()))
            {
                throw new ApplicationException("upgradePlanForARSupport", fieldTree.getLine());
            }
        }
        for(int i = 0 ; i < fieldTree.getChildCount() ;i++){
            CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if(isInitialFieldAttr(attrType)){
                continue;
            }
            else if(isCommmonFieldAttr(attrType)){
                validateCommonFields(fieldAttr, linkComponentBean);
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Object value = attributeEntity.get("LABELCONTENT");
                int lineNum = (int)attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                if(field != null && field.getDataType() != null){
                    setFieldProperty(linkComponentBean, attributeEntity, field);
                }
                else if(field != null && field.getLabel().equals(AppSyntax.FIELD_PROPERTY.ARSETS.getLabel())){
                    // Null children give an empty option list. Options are unquoted and trimmed
                    // before the duplicate check and before being stored.
                    List<CommonTree> values = ((CommonTree) value).getChildren();
                    int length = values!=null?values.size():0;
                    String[] arSetOptions = new String[length];
                    for(int index=0;index<length;index++)
                        arSetOptions[index] = removeQuotesAndEscapeChars(values.get(index).getText()).trim();
                    validateDuplicateChoices((CommonTree) value, linkComponentBean, arSetOptions);
                    linkComponentBean.setARSetOptions(arSetOptions);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, linkComponentBean);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){
                    validateMobileFields(attributeEntity, linkComponentBean);
                }
                else
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , linkComponentBean.getLabelName()}, lineNum);
            }
            else{
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText() , linkComponentBean.getLabelName()} , fieldTree.getLine());
            }
        }
        return linkComponentBean;
    }

    private void validateBarCodeField(BarCodeComponentBean barCodeComponentBean) throws Exception{
        CommonTree fieldTree = barCodeComponentBean.getFormCompTree();
        int lineNum;
        loadInitialFieldAtr(fieldTree, barCodeComponentBean);

        // This is copied into a HashSet because the Set.of result is immutable and entries are
        // removed from it as properties are found.
        Set<String> madatoryProps = new HashSet<>(Set.of(FIELD_PROPERTY.VALUE.getLabel(), FIELD_PROPERTY.BARCODE_TYPE.getLabel()));

        // VARCHAR is the default storage type. A text-area DISPLAYTYPE below replaces it with
        // TEXT.
        barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.VARCHAR.getDBType());

        // The previous type is captured before it is reset to the QR code default. A BARCODE_TYPE
        // that differs from an already stored type is rejected, so a saved barcode field cannot
        // switch type.
        Integer barCodeOldType = barCodeComponentBean.getType();
        barCodeComponentBean.setType(FieldEnums.Barcode_Types.QR_CODE.getType());
        for(int i = 0; i < fieldTree.getChildCount(); i++){
            CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if(isInitialFieldAttr(attrType)){
                continue;
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                Object value = attributeEntity.get("LABELCONTENT");
                lineNum = (int)attributeEntity.get("LINE_NUM");
                FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
                if(field != null && field.getDataType() != null){
                    setFieldProperty(barCodeComponentBean, attributeEntity, field);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, barCodeComponentBean);
                }
                else if(label.equals(FIELD_PROPERTY.VALUE.getLabel())){
                    barCodeComponentBean.setUserExpression(removeQuotesAndEscapeChars(value.toString()));
                    madatoryProps.remove(label);
                }
                else if(label.equals(FIELD_PROPERTY.BARCODE_TYPE.getLabel())){
                    FieldEnums.Barcode_Types property = FieldEnums.Barcode_Types.getProperty(removeQuotesAndEscapeChars(value.toString()));
                    if(property == null) {
                        throw new ApplicationException("Barcode Type is not in allowed list", lineNum);
                    }
                    barCodeComponentBean.setType(property.getType());
                    if(barCodeOldType!=null && !barCodeComponentBean.getType().equals(barCodeOldType))
                        throw new ApplicationException("Barcode Type change is not allowed", lineNum);
                    madatoryProps.remove(label);
                }
                //DISPLAYTYPE is only supported for QR codes
                else if("DISPLAYTYPE".equals(label)){
                    // The type checked here is whatever has been set so far. It starts as QR code,
                    // so a DISPLAYTYPE placed before BARCODE_TYPE is checked against QR code, and
                    // one placed after is checked against the declared type.
                    if(barCodeComponentBean.getType().intValue() != FieldEnums.Barcode_Types.QR_CODE.getType()) {
                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , barCodeComponentBean.getLabelName()} , lineNum);
                    }
                    String val = value.toString().toLowerCase();
                    // The value is lowercased before matching. text maps to VARCHAR and textarea
                    // to TEXT, and anything else is rejected.
                    if(ZCDBFormField.ComponentType.TEXT.getStringValue().equals(val)){
                        barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.VARCHAR.getDBType());
                    }
                    else if(ZCDBFormField.ComponentType.TEXT_AREA.getStringValue().equals(val)){
                        barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.TEXT.getDBType());
                    }
                    else {
                        throw new ApplicationException("invalid display type", lineNum);
                    }
                }
                else{
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , barCodeComponentBean.getLabelName()} , lineNum);
                }
            }
        }
        //if default barcode type qr code dont thorow the exception otherwise check mandatory propertys
        if(barCodeComponentBean.getType().intValue() == FieldEnums.Barcode_Types.QR_CODE.getType()){
            madatoryProps.remove(FIELD_PROPERTY.BARCODE_TYPE.getLabel());
        }
        if (!madatoryProps.isEmpty()) {
            throw new ApplicationException("Madatory Props " + madatoryProps + " not configured");
        }
    }

    private SelectComponentBean validateExternalSelectField(SelectComponentBean selectCompBean) throws Exception{
        CommonTree fieldTree = selectCompBean.getFormCompTree();

        loadInitialFieldAtr(fieldTree, selectCompBean);
        // This fixed display type is set before any attributes are applied.
        selectCompBean.setDisplayType(1100);

        for(int attrInd = 0 ; attrInd < fieldTree.getChildCount() ;attrInd++){
            CommonTree attrTree = (CommonTree)fieldTree.getChild(attrInd);
            int attrType = attrTree.getType();
            if(isInitialFieldAttr(attrType)){
                continue;
            }
            else if(isCommmonFieldAttr(attrType)){
                validateCommonFields(attrTree, selectCompBean);
            }
            else if(attrType == 50){
                HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = (int)attributeEntity.get("CONTENTLEXERTYPE");
                int lineNum = (int)attributeEntity.get("LINE_NUM");
                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                // The property must also accept the lexer type of its content. Otherwise the label
                // is tried as a common attribute and then rejected.
                if(field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)){
                    setFieldProperty(selectCompBean, attributeEntity, field);
                }
                else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
                    validateCommonFields(attributeEntity, selectCompBean);
                }
                else{
                    throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label , selectCompBean.getLabelName()},lineNum);
                }
            }
            else{
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{attrTree.getText() , selectCompBean.getLabelName()} , fieldTree.getLine());
            }
        }
        return selectCompBean;
    }

    /**
     * Applies the field type, unique and must-have markers before the per-attribute loops run.
     */
    private void loadInitialFieldAtr(CommonTree fieldAttrTree, FormComponentBean frmCompBean) throws ApplicationException{
        // The type comes from the 51 child when present, otherwise the current component type is
        // kept. Type 29, and type 1 on a Zia field, are never overwritten.
        int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(51)!=null ? getFieldTypeAsInt(fieldAttrTree) : frmCompBean.getComponentType();
        Boolean isZia = fieldAttrTree.getFirstChildWithType(453)!=null;
        if(!(frmCompBean.getComponentType() == 29 || (isZia && frmCompBean.getComponentType() == 1))){
            frmCompBean.setComponentType(fieldTypeAsInt);
        }
        CommonTree uniqueTree = (CommonTree)fieldAttrTree.getFirstChildWithType(587);
        if(uniqueTree !=  null){
            // Unique is allowed only on non-Zia fields whose type is in noDuplicateColumnList and
            // whose form is not third-party.
            if(isZia || !(Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) && !frmCompBean.getFormBean().getIsThirdPartyForm())){
                throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"unique" , frmCompBean.getLabelName()} , fieldAttrTree.getLine());
            }
            else{
                frmCompBean.setIsUnique(true);
            }
        }
        CommonTree mandatoryTree = (CommonTree)fieldAttrTree.getFirstChildWithType(588);
        if(mandatoryTree != null){
            // If the must-have marker is absent, mandatory is reset to false, so a bean validated
            // again loses an earlier mandatory flag.
            if(isZia || Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType())){
               throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"must have" , frmCompBean.getLabelName()}, fieldAttrTree.getLine());
            }
            else{
                frmCompBean.setIsMandatory(true);
            }
        }
        else{
            frmCompBean.setIsMandatory(false);
        }
    }

    /**
     * Returns true for any attribute type that is not initial, not common, and not 52, 50 or 133.
     */
    private boolean isSubFormFieldAttr(int fieldAttrType) {
        if(isInitialFieldAttr(fieldAttrType) || isCommmonFieldAttr(fieldAttrType) || fieldAttrType == 52 || fieldAttrType == 50 || fieldAttrType == 133){
            return false;
        }
        return true;
    }

    /**
     * These token types are skipped by the attribute loops because loadInitialFieldAtr reads 587
     * and 588 beforehand.
     */
    private boolean isInitialFieldAttr(int fieldAttrType) {
        if(fieldAttrType == 127 || fieldAttrType == 587 || fieldAttrType == 588 || fieldAttrType == 156){
            return true;
        }
        return false;
    }

    private boolean isCommmonFieldAttr(int fieldAttrType) {
        if(fieldAttrType == 51 || fieldAttrType == 58 || fieldAttrType == 280){
            return true;
        }
        return false;
    }


}
