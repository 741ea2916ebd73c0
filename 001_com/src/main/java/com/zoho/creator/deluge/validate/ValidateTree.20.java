package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Static helpers for form beans built from script: they add the system fields and default buttons,
 * check the record owner setting, clean quoted string literals, and apply parsed field properties
 * to a component bean through reflection.
 */
public class ValidateTree{

    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
    /**
     * Adds the system fields, each with a distinct negative sequence number, optionally the
     * default buttons, and the location and IP fields chosen by the form's feature bits. The
     * resource bundle falls back to AppMessageResources when the form has none.
     */
    public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton) {

        ResourceBundle rb = frmSymTable.getResourceBundle();
        if(rb==null){
            rb=ResourceBundle.getBundle("AppMessageResources");
        }
        FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
        DelugeFormComponentBean sysObj = null;
        // Without added-user-id, the user fields are 100-character STRING single-line fields. With
        // it, they are BIGINT system lookups (type 30) whose export labels end in _Id. Both cases
        // use the same column names.
        if(!frmSymTable.isAddedUserIdEnabled()){
            sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addeduser", null), "Added_User");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(1);
            sysObj.setExLabelName("Added_User");
            sysObj.setSequenceNumber(-4);
            ((SingleLineComponentBean)sysObj).setMaxLength(100);
            sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);

            sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifiedusers", null), "Modified_User");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(1);
            sysObj.setExLabelName("Modified_User");
            sysObj.setSequenceNumber(-2);
            ((SingleLineComponentBean)sysObj).setMaxLength(100);
            sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
        } else {
            sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
            sysObj.setDataType("BIGINT");
            ((FormComponentBean)sysObj).setComponentType(30);
            sysObj.setExLabelName("Added_User_Id");
            sysObj.setSequenceNumber(-4);
            ((SystemLookupComponentBean)sysObj).setMaxLength(100);
            sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);

            sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
            sysObj.setDataType("BIGINT");
            ((FormComponentBean)sysObj).setComponentType(30);
            sysObj.setExLabelName("Modified_User_Id");
            sysObj.setSequenceNumber(-2);
            ((SystemLookupComponentBean)sysObj).setMaxLength(100);
            sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
        }

        sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addedtime", null), "Added_Time");
        sysObj.setDataType("TIMESTAMP");
        ((FormComponentBean)sysObj).setComponentType(22);
        sysObj.setExLabelName("Added_Time");
        sysObj.setSequenceNumber(-3);
        sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_Time"));
        PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
        frmSymTable.addField(sysObj);

        sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifiedtime", null), "Modified_Time");
        sysObj.setDataType("TIMESTAMP");
        ((FormComponentBean)sysObj).setComponentType(22);
        sysObj.setExLabelName("Modified_Time");
        sysObj.setSequenceNumber(-1);
        sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_Time"));
        PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
        frmSymTable.addField(sysObj);

        sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.recordstatus", null), "Record_Status");
        sysObj.setSequenceNumber(-7);
        sysObj.setComponentType(38);
        sysObj.setDataType("TINYINT");
        ((NumberComponentBean)sysObj).setMaxLength(2);
        ((NumberComponentBean)sysObj).setDecimalLength(0);
        ((NumberComponentBean)sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
        sysObj.setExLabelName("Record_Status");
        sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Record_Status"));
        PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
        frmSymTable.addField(sysObj);

        if(isAddButton){
            List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);
            for(int i=0;i<buttons.size();i++)
            frmSymTable.addField(buttons.get(i));          
        }

        // Third-party forms never get location or IP fields. A feature property of 0x28 has both
        // bits set and adds both groups.
        if(!frmSymTable.getIsThirdPartyForm()){
            Long GEO_LOC_PROPERTY_BITMASK = 0x08L;
            Long IP_ADDR_PROPERTY_BITMASK = 0x20L;

            if((frmSymTable.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0){
                addGeoLocFields(frmSymTable);
            }
            if((frmSymTable.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0){
                addIPAddressFields(frmSymTable);
            }
        }
    }

    /**
     * Reuses the existing Blueprint_Stage field, or loads it when the bean lacks it, and marks it
     * as updated. If hasStageField is false, a new link field is created with sequence -11. Either
     * way its options are replaced with the form's current blueprint stages.
     */
    public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean, boolean hasStageField)throws Exception{
        LinkComponentBean linkCompBean;
        if(hasStageField){
            linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
            if(linkCompBean == null){
                linkCompBean = (LinkComponentBean) BeanCreationUtil.getFormComponentBean(delugeFormBean.getOwnerZUID().toString(), delugeFormBean.getAppBean().getAppLinkName(), delugeFormBean.getFormLinkName(), "Blueprint_Stage");
                delugeFormBean.addFormComponentBean(linkCompBean);
            }
			linkCompBean.setIsUpdate(true);
            // When an existing form is being edited, the field is also listed among its modified
            // components.
            if(delugeFormBean.isUpdate()){
                delugeFormBean.addModifiedFormComps(linkCompBean);
            }
        }else{
            FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3,
                "Blueprint_Stage", "Blueprint_Stage", -11);
            linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
        }
        linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
        return linkCompBean;
    }
    /**
     * Every failure is logged and not thrown, so adding a form's fields continues even if this
     * setup fails.
     */
    public static void validateGeoLocFields(GroupComponentBean groupCompBean){
        try{
            groupCompBean.setIsGroupField(true);
            if(FeatureUtil.isFeatureEnabled(70)){
                List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
                // A group without sub-fields gets the default composite sub-fields for its
                // component type before data types are set.
                if(groupFields.size() == 0){
                    groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), true);
                }
                for(FormComponentBean subField : groupFields){
                    ((DelugeFormComponentBean)subField).setDataType(DelugeUtil.getDataType(subField));
                }
                groupCompBean.setGroupComponents(groupFields);
            }
            // A failure in loading the reference view is logged on its own. The group settings
            // made above are kept.
            try{
                FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean,(DelugeAppBean)groupCompBean.getFormBean().getAppBean());
                groupCompBean.setRefNView((DelugeFormBean) groupCompRefNview);
                ((DelugeAppBean)groupCompBean.getFormBean().getAppBean()).addForm(groupCompRefNview);
            }
            catch(Exception e){
                logger.log(Level.SEVERE,"Error While Loading RefNview for GeoLocation Fields",e);
            }
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Error While validating GeoLocation Fields",e);
        }
    }
    public static void addGeoLocFields(DelugeFormBean frmSymTable) {
        ResourceBundle rb = frmSymTable.getResourceBundle();
        if(rb==null){
            rb=ResourceBundle.getBundle("AppMessageResources");
        }
        DelugeFormComponentBean sysObj = null;

        // A location field that already exists in the form is not recreated.
        if(!FormUtil.hasFieldinForm("Added_Location", frmSymTable)){
            sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addedlocation", null), "Added_Location");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(34);
            sysObj.setExLabelName("Added_Location");
            sysObj.setSequenceNumber(-8);
            // New location fields are marked as additions, and on an edited form they are also
            // recorded as modified components.
            sysObj.setIsUpdate(false);
            sysObj.setAdd(true);
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
            if(frmSymTable.isUpdate()){
                frmSymTable.addModifiedFormComps(sysObj);
            }
        }
        validateGeoLocFields((GroupComponentBean)sysObj);

        if(!FormUtil.hasFieldinForm("Modified_Location", frmSymTable)){
            sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifiedlocation", null), "Modified_Location");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(34);
            sysObj.setExLabelName("Modified_Location");
            sysObj.setSequenceNumber(-9);
            sysObj.setIsUpdate(false);
            sysObj.setAdd(true);
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
            if(frmSymTable.isUpdate()){
                frmSymTable.addModifiedFormComps(sysObj);
            }
        }
        validateGeoLocFields((GroupComponentBean)sysObj);
    }

    public static void addIPAddressFields(DelugeFormBean frmSymTable) {
        ResourceBundle rb = frmSymTable.getResourceBundle();
        if(rb==null){
            rb=ResourceBundle.getBundle("AppMessageResources");
        }
        DelugeFormComponentBean sysObj = null;
        // IP fields are 50-character strings. They are encrypted when the form encrypts IPs, and
        // an existing field is not recreated.
        if(!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable)){
            sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addeduserip", null), "Added_User_IP_Address");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(1);
            sysObj.setExLabelName("Added_User_IP_Address");
            sysObj.setSequenceNumber(-5);
            sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
            ((SingleLineComponentBean)sysObj).setMaxLength(50);
            sysObj.setAdd(true);
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
            if(frmSymTable.isUpdate()){
                frmSymTable.addModifiedFormComps(sysObj);
            }
        }

        if(!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable)){
            sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifieduserip", null), "Modified_User_IP_Address");
            sysObj.setDataType("STRING");
            ((FormComponentBean)sysObj).setComponentType(1);
            sysObj.setExLabelName("Modified_User_IP_Address");
            sysObj.setSequenceNumber(-6);
            sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
            ((SingleLineComponentBean)sysObj).setMaxLength(50);
            sysObj.setAdd(true);
            PopulationUtil.setTrackingFields(sysObj,frmSymTable.getAppBean());
            frmSymTable.addField(sysObj);
            if(frmSymTable.isUpdate()){
                frmSymTable.addModifiedFormComps(sysObj);
            }
        }

    }

    /**
     * Checked only when added-user-id is enabled and no package publish is running. Stateless
     * forms reject the property. A null owner or Added_User is accepted as is.
     */
    public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException {
        if(!AppScriptUtil.isPackagePublish.get() && formBean.isAddedUserIdEnabled()) {
            if(formBean.isStatelessForm()) {
                throw new ApplicationException("recordOwnerPropertyNotSupported",lineNo);
            }
            if(formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User")) {
                FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());
                if(formCompBean == null) {
                    throw new ApplicationException("fieldNotExistInForm",new String[]{formBean.getRecordOwner(),formBean.getFormLinkName()},lineNo);
                } else if(formCompBean.getComponentType() != 30 || formCompBean.getLabelName().equals("Modified_User") || ((SystemLookupComponentBean)formCompBean).getDisplayType() == 101){
                    throw new ApplicationException("invalidRecordOwnerField",lineNo);
                }
            }
            formBean.setRecordOwnerUpdate(true);
        }
    }

    /**
     * Builds four buttons. Submit and update share sequence 1 and are told apart by action type 1
     * and 2. Reset and cancel do the same at sequence 2.
     */
    public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean) {
        List<ButtonComponentBean> buttons = new ArrayList<ButtonComponentBean>();
        ResourceBundle rb = formBean.getResourceBundle();
        if(rb==null){
            rb=ResourceBundle.getBundle("AppMessageResources");
        }
        String submitBtnDisplayName = PopulationUtil.getMessage(rb,"zc.formedit.field.submit", null);
        // The Creator 5 check uses the app ID when it is known and otherwise the account.
        boolean isCreator5 = (formBean.getAppBean()!=null&&formBean.getAppBean().getAppID()!=null)?ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()):ZohoCreatorUtil.isAccountCreator5();
        if(isCreator5){
            if(formBean.getZiaSuggestedNames()!=null){
                String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();
                // A null or empty suggested name keeps the localized submit label.
                if(StringUtils.isNotEmpty(displayName)){
                    submitBtnDisplayName = displayName;
                }
            }
        }
        ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName, "submit");
        butObj.setComponentType(62);
        butObj.setSequenceNumber(1);
        butObj.setActionType(1);
        butObj.setExLabelName("submit");
        PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
        buttons.add(butObj);

        butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.field.update", null), "update");
        butObj.setComponentType(62);
        butObj.setSequenceNumber(1);
        butObj.setActionType(2);
        butObj.setExLabelName("update");
        PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
        buttons.add(butObj);

        butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.field.reset", null), "reset");
        butObj.setComponentType(63);
        butObj.setSequenceNumber(2);
        butObj.setActionType(1);
        butObj.setExLabelName("reset");
        PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
        buttons.add(butObj);

        butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.field.cancel", null), "cancel");
        butObj.setComponentType(64);
        butObj.setSequenceNumber(2);
        butObj.setActionType(2);
        butObj.setExLabelName("cancel");
        PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
        buttons.add(butObj);

        return buttons;
    }

    /**
     * Quotes are removed only when the string both starts and ends with one. For "abc" in quotes
     * the result is abc, then escapes are processed, while an unbalanced "abc is returned
     * unchanged.
     */
    public static String trimQuotes(String str) throws Exception {

        try {
            if (str.indexOf("\"") == 0 && str.endsWith("\"")) {
                str = str.substring(1, str.length() - 1);
                str = replaceEscapeCharacters(str); 
            }
        } catch (Exception e) {
            throw new Exception(e);
        }

        return str;
    }



    /**
     * Removes a single trailing two-character backslash-n sequence, not a real newline. For a b \
     * n the result is ab, and an earlier or repeated occurrence stays.
     */
    public static String removeJunkNewLine(String str) throws Exception {

        if (str.contains("\\n")) {
            if (str.lastIndexOf("\\n") == (str.length() - 2)) {
                str = str.substring(0, str.length() - 2);
            }
        }

        return str;
    }


    /**
     * The order matters. The trailing backslash-n is cut first, then double backslashes collapse,
     * then backslash-quote becomes a quote. So backslash, backslash, quote ends as a lone quote.
     */
    public static String escpChars(String str) throws Exception {

        try {
            str = removeJunkNewLine(str);
            str = str.replace("\\\\", "\\");
            str = str.replace("\\\"", "\"");
        } catch (Exception ex) {
            throw ex;
        }

        return str;
    }

    public static String validateLinkName(String compLinkName) {
        compLinkName=AppCreatorUtil.replaceSpace(compLinkName);
        compLinkName=AppCreatorUtil.trimNumbers(compLinkName);
        compLinkName=AppCreatorUtil.trimEdges(compLinkName);
        return compLinkName;
    }

    /**
     * Applies one parsed property to a field bean. attributeEntity must hold LABEL, LABELCONTENT
     * and a non-null LINE_NUM, because LINE_NUM is unboxed to int. For a bean whose component type
     * is -1, an unsupported value or field type is ignored instead of raising
     * ApplicationException.
     */
    public static void setFieldProperty(Object bean, HashMap<String, Object> attributeEntity, AppSyntax.FIELD_PROPERTY field) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        
        String label = attributeEntity.get("LABEL").toString();
        Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (int) attributeEntity.get("LINE_NUM"); 
        Integer fieldCompType = ((FormComponentBean)bean).getComponentType();
        String valueStr = removeQuotesAndEscapeChars(value.toString());
        ((FormComponentBean)bean).getDisplayName();
        String compLablename = ((FormComponentBean)bean).getLabelName();
        String regexString = field.getRegex();
        boolean regexCheck =false;
        if(regexString!=null){
            // The regex is matched against the raw value, which may still have its quotes and
            // escapes, not against the cleaned valueStr. A match accepts the value even when its
            // lexer type is not in the allowed list.
            regexCheck = value.toString().matches(regexString);
        }
        // The value is rejected if its lexer type is not allowed and the regex did not match, or
        // if the property names no setter.
        if ((!field.getAllowedLexerType().contains(contentLexerType)&& !regexCheck) || field.getMethodName() == null) {
            String allowedParamType = "";
            for (Integer i : field.getAllowedLexerType()) {
                allowedParamType+=(String) ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i,""))+"|";
            }
            // This drops the trailing separator, so for lexer types mapping to A and B the message
            // lists "A|B".
            allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
            if(fieldCompType == -1){
                return;
            }
            throw new ApplicationException("notSupportedValueForProp", new String[]{label,allowedParamType,compLablename},lineNum);
        } else if(field.getAllowedFieldCompType() == null || field.getAllowedFieldCompType().contains(fieldCompType)) {
            // the setter named by the property is invoked with the value converted to its parameter type
            Class formCompBeanClass = bean.getClass();
            // getMethod finds only public methods whose parameter type matches exactly. Without
            // one it throws NoSuchMethodException, which propagates to the caller.
            Method method = formCompBeanClass.getMethod(field.getMethodName(), field.getDataType());
            method.setAccessible(true);
            Class paramDataType = field.getDataType();
            Object[] param = null;
            if (paramDataType.equals(String.class)) {
                param = new Object[]{valueStr};
            } else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
                // A non-numeric value throws NumberFormatException here. The same holds for the
                // byte, short and long branches.
                param = new Object[]{new Integer(valueStr)};
            } else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)) {
                // Boolean.valueOf gives true only for "true" in any case. Every other text,
                // including "yes" or "1", gives false.
                param = new Object[]{Boolean.valueOf(valueStr)};
            } else if (paramDataType.equals(byte.class)) {
                param = new Object[]{Byte.valueOf(valueStr)};
            } else if (paramDataType.equals(short.class)) {
                param = new Object[]{Short.valueOf(valueStr)};
            } else if (paramDataType.equals(CommonTree.class)) {
                // A tree-typed setter gets the original parsed value, not its string form.
                param = new Object[]{(CommonTree) value};
            } else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {
                param = new Object[]{Long.valueOf(valueStr)};
            }
            method.invoke(bean, param);
        } else {
            if(fieldCompType == -1){
                return;
            }
            throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, compLablename},lineNum);
        }
    }
}
