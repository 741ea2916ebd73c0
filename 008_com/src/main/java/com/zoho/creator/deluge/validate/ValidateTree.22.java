package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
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
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateTree {
  /**
   * Adds the system fields every form carries, then optionally the default buttons. System fields
   * use negative sequence numbers, which keeps them apart from the positive numbers the buttons
   * use: Record_Status -7, Added_User -4, Added_Time -3, Modified_User -2, Modified_Time -1. The
   * IP fields take -5/-6 and the location fields -8/-9.
   */
  public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton) throws Exception {
    ResourceBundle rb = frmSymTable.getResourceBundle();

    // Falls back to the default message bundle when the form carries none.
    if (rb == null) {
      rb = ResourceBundle.getBundle("AppMessageResources");
    }

    FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
    DelugeFormComponentBean sysObj;

    // With user ids enabled, the user fields become BIGINT system lookups whose external labels
    // end in _Id. The column names are the same in both branches.
    if (!frmSymTable.isAddedUserIdEnabled()) {
      sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(1);
      sysObj.setExLabelName("Added_User");
      sysObj.setSequenceNumber(-4);
      ((SingleLineComponentBean)sysObj).setMaxLength(100);
      sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Added_User"));
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);
      sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(1);
      sysObj.setExLabelName("Modified_User");
      sysObj.setSequenceNumber(-2);
      ((SingleLineComponentBean)sysObj).setMaxLength(100);
      sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Modified_User"));
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);
    } else {
      sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
      sysObj.setDataType("BIGINT");
      sysObj.setComponentType(30);
      sysObj.setExLabelName("Added_User_Id");
      sysObj.setSequenceNumber(-4);
      ((SystemLookupComponentBean)sysObj).setMaxLength(100);
      sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Added_User"));
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);
      sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
      sysObj.setDataType("BIGINT");
      sysObj.setComponentType(30);
      sysObj.setExLabelName("Modified_User_Id");
      sysObj.setSequenceNumber(-2);
      ((SystemLookupComponentBean)sysObj).setMaxLength(100);
      sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Modified_User"));
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);
    }

    sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedtime", null), "Added_Time");
    sysObj.setDataType("TIMESTAMP");
    sysObj.setComponentType(22);
    sysObj.setExLabelName("Added_Time");
    sysObj.setSequenceNumber(-3);
    sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Added_Time"));
    PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
    frmSymTable.addField(sysObj);
    sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedtime", null), "Modified_Time");
    sysObj.setDataType("TIMESTAMP");
    sysObj.setComponentType(22);
    sysObj.setExLabelName("Modified_Time");
    sysObj.setSequenceNumber(-1);
    sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Modified_Time"));
    PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
    frmSymTable.addField(sysObj);
    sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.recordstatus", null), "Record_Status");
    sysObj.setSequenceNumber(-7);
    sysObj.setComponentType(38);
    // The record status defaults to the unlocked value and is stored as a whole number of at most
    // 2 digits.
    sysObj.setDataType("TINYINT");
    ((NumberComponentBean)sysObj).setMaxLength(2);
    ((NumberComponentBean)sysObj).setDecimalLength(0);
    ((NumberComponentBean)sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
    sysObj.setExLabelName("Record_Status");
    sysObj.setColumnName((String)Fields.defaultFieldColumns.get("Record_Status"));
    PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
    frmSymTable.addField(sysObj);

    if (isAddButton) {
      List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);

      for (int i = 0; i < buttons.size(); i++) {
        frmSymTable.addField(buttons.get(i));
      }
    }

    // Third-party forms never get location or IP fields, whatever the flag bits.
    if (!frmSymTable.getIsThirdPartyForm()) {
      // With a feature property of 40 (8 | 32), both location and IP address fields are added; 8
      // alone adds only location. getFeatureProperty must be non-null, since it is unboxed.
      Long GEO_LOC_PROPERTY_BITMASK = 8L;
      Long IP_ADDR_PROPERTY_BITMASK = 32L;

      if ((frmSymTable.getFeatureProperty().longValue() & GEO_LOC_PROPERTY_BITMASK.longValue()) != 0) {
        addGeoLocFields(frmSymTable);
      }

      if ((frmSymTable.getFeatureProperty().longValue() & IP_ADDR_PROPERTY_BITMASK.longValue()) != 0) {
        addIPAddressFields(frmSymTable);
      }
    }
  }

  /**
   * Makes sure the hidden Blueprint_Stage link field exists, and refreshes its options from the
   * form's blueprint stages on every call. With hasStageField, the existing bean is reused, or
   * loaded and attached when absent, and then marked as an update; it is listed as modified only
   * when the form is being updated. Otherwise a new link field is created at sequence -11.
   */
  public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean, boolean hasStageField) throws Exception {
    LinkComponentBean linkCompBean;

    if (hasStageField) {
      linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");

      if (linkCompBean == null) {
        linkCompBean = (LinkComponentBean) BeanCreationUtil.getFormComponentBean(
          delugeFormBean.getOwnerZUID().toString(),
          delugeFormBean.getAppBean().getAppLinkName(),
          delugeFormBean.getFormLinkName(),
          "Blueprint_Stage"
        );
        delugeFormBean.addFormComponentBean(linkCompBean);
      }

      linkCompBean.setIsUpdate(true);

      if (delugeFormBean.isUpdate()) {
        delugeFormBean.addModifiedFormComps(linkCompBean);
      }
    } else {
      FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3, "Blueprint_Stage", "Blueprint_Stage", -11);
      linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
    }

    linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
    return linkCompBean;
  }

  /**
   * When the app still needs composite sub-field migration, an empty group receives the default
   * sub-fields for its component type, and every sub-field's data type is recomputed. Composite
   * details are loaded in all cases.
   */
  public static void validateGeoLocFields(GroupComponentBean groupCompBean) throws Exception {
    if (groupCompBean.getFormBean().getAppBean().isCompositeSubFieldMigrationNeeded()) {
      List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();

      if (groupFields.isEmpty()) {
        groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), true);
      }

      for (FormComponentBean subField : groupFields) {
        ((DelugeFormComponentBean) subField).setDataType(DelugeUtil.getDataType(subField));
      }

      groupCompBean.setGroupComponents(groupFields);
    }

    BeanCreationUtil.loadCompositeFieldDetailsToBean(groupCompBean);
  }

  /**
   * Each location group is added only if the form lacks it. When the form is being updated, a
   * newly added group is also recorded as modified. Both groups then go through
   * validateGeoLocFields.
   */
  public static void addGeoLocFields(DelugeFormBean frmSymTable) throws Exception {
    ResourceBundle rb = frmSymTable.getResourceBundle();

    if (rb == null) {
      rb = ResourceBundle.getBundle("AppMessageResources");
    }

    DelugeFormComponentBean sysObj = null;

    if (!FormUtil.hasFieldinForm("Added_Location", frmSymTable)) {
      sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.addedlocation", null),"Added_Location");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(34);
      sysObj.setExLabelName("Added_Location");
      sysObj.setSequenceNumber(-8);
      sysObj.setIsUpdate(false);
      sysObj.setAdd(true);
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);

      if (frmSymTable.isUpdate()) {
        frmSymTable.addModifiedFormComps(sysObj);
      }
    }

    validateGeoLocFields((GroupComponentBean) sysObj);

    if (!FormUtil.hasFieldinForm("Modified_Location", frmSymTable)) {
      sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.modifiedlocation", null),"Modified_Location");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(34);
      sysObj.setExLabelName("Modified_Location");
      sysObj.setSequenceNumber(-9);
      sysObj.setIsUpdate(false);
      sysObj.setAdd(true);
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);

      if (frmSymTable.isUpdate()) {
        frmSymTable.addModifiedFormComps(sysObj);
      }
    }

    validateGeoLocFields((GroupComponentBean) sysObj);
  }

  /**
   * The IP fields follow the same pattern: each is added once, holds at most 50 characters, and is
   * encrypted when the form encrypts IPs. This method does not check the feature flag itself.
   */
  public static void addIPAddressFields(DelugeFormBean frmSymTable) {
    ResourceBundle rb = frmSymTable.getResourceBundle();

    if (rb == null) {
      rb = ResourceBundle.getBundle("AppMessageResources");
    }

    DelugeFormComponentBean sysObj = null;

    if (!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable)) {
      sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduserip", null), "Added_User_IP_Address");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(1);
      sysObj.setExLabelName("Added_User_IP_Address");
      sysObj.setSequenceNumber(-5);
      sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
      ((SingleLineComponentBean)sysObj).setMaxLength(50);
      sysObj.setAdd(true);
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);

      if (frmSymTable.isUpdate()) {
        frmSymTable.addModifiedFormComps(sysObj);
      }
    }

    if (!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable)) {
      sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifieduserip", null), "Modified_User_IP_Address");
      sysObj.setDataType("STRING");
      sysObj.setComponentType(1);
      sysObj.setExLabelName("Modified_User_IP_Address");
      sysObj.setSequenceNumber(-6);
      sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
      ((SingleLineComponentBean)sysObj).setMaxLength(50);
      sysObj.setAdd(true);
      PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
      frmSymTable.addField(sysObj);

      if (frmSymTable.isUpdate()) {
        frmSymTable.addModifiedFormComps(sysObj);
      }
    }
  }

  /**
   * Runs only outside package publishing, and only when the form uses user-id based Added_User. A
   * record owner of null or Added_User needs no further checks. Any other owner must be an
   * existing user lookup (component type 30) other than Modified_User, with a display type other
   * than 101. Every passing path marks the record owner as updated.
   */
  public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException {
    if (!AppScriptUtil.isPackagePublish.get() && formBean.isAddedUserIdEnabled()) {
      if (formBean.isStatelessForm()) {
        throw new ApplicationException("recordOwnerPropertyNotSupported", lineNo);
      }

      if (formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User")) {
        FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());

        if (formCompBean == null) {
          throw new ApplicationException("fieldNotExistInForm", new String[]{formBean.getRecordOwner(), formBean.getFormLinkName()}, lineNo);
        }

        // The cast is reached only after the type-30 test has passed, because || stops at the
        // first true operand.
        if (formCompBean.getComponentType().intValue() != 30 || formCompBean.getLabelName().equals("Modified_User") || 
            ((SystemLookupComponentBean) formCompBean).getDisplayType().intValue() == 101) {
          throw new ApplicationException("invalidRecordOwnerField", lineNo);
        }
      }

      formBean.setRecordOwnerUpdate(true);
    }
  }

  public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean) {
    List<ButtonComponentBean> buttons = new ArrayList<ButtonComponentBean>();
    ResourceBundle rb = formBean.getResourceBundle();

    if (rb == null) {
      rb = ResourceBundle.getBundle("AppMessageResources");
    }

    String submitBtnDisplayName = PopulationUtil.getMessage(rb, "zc.formedit.field.submit", null);
    // Uses the app's own version when an app id is known, and the account's otherwise.
    boolean isCreator5 = (formBean.getAppBean() != null && (formBean.getAppBean().getAppID() != null)) ? ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()) : ZohoCreatorUtil.isAccountCreator5();

    if (isCreator5 && formBean.getZiaSuggestedNames() != null) {
      String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();

      // The suggested submit label replaces the default only when it is non-empty.
      if (StringUtils.isNotEmpty(displayName)) {
        submitBtnDisplayName = displayName;
      }
    }

    // Submit and update share sequence 1, and reset and cancel share 2; action type 1 or 2 tells
    // the two buttons in each pair apart.
    ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName, "submit");
    butObj.setComponentType(62);
    butObj.setSequenceNumber(1);
    butObj.setActionType(1);
    butObj.setExLabelName("submit");
    PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
    buttons.add(butObj);
    butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.update", null), "update");
    butObj.setComponentType(62);
    butObj.setSequenceNumber(1);
    butObj.setActionType(2);
    butObj.setExLabelName("update");
    PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
    buttons.add(butObj);
    butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.reset", null), "reset");
    butObj.setComponentType(63);
    butObj.setSequenceNumber(2);
    butObj.setActionType(1);
    butObj.setExLabelName("reset");
    PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
    buttons.add(butObj);
    butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.cancel", null), "cancel");
    butObj.setComponentType(64);
    butObj.setSequenceNumber(2);
    butObj.setActionType(2);
    butObj.setExLabelName("cancel");
    PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
    buttons.add(butObj);
    return buttons;
  }

  /**
   * Strips one pair of surrounding double quotes and then unescapes, so the quoted text "abc"
   * becomes abc. Unquoted text is returned unchanged. Any failure, including null input, is
   * rethrown wrapped in a plain Exception.
   */
  public static String trimQuotes(String str) throws Exception {
    try {
      if ((str.indexOf("\"") == 0) && (str.endsWith("\""))) {
        str = str.substring(1, str.length() - 1);
        str = replaceEscapeCharacters(str);
      }

      return str;
    } catch (Exception e) {
      throw new Exception(e);
    }
  }

  /**
   * Removes one trailing backslash-n written as two literal characters, not a real newline
   * character; only those last two characters are dropped.
   */
  public static String removeJunkNewLine(String str) throws Exception {
    if (str.contains("\\n") && str.lastIndexOf("\\n") == str.length() - 2) {
      str = str.substring(0, str.length() - 2);
    }

    return str;
  }

  /**
   * Order matters: the trailing backslash-n goes first, then doubled backslashes collapse, then
   * backslash-quote becomes a quote. Text holding backslash, backslash, quote therefore ends as a
   * bare quote, because the first replace produces backslash-quote for the second to turn into a
   * quote.
   */
  public static String escpChars(String str) throws Exception {
    try {
      str = removeJunkNewLine(str);
      str = str.replace("\\\\", "\\");
      str = str.replace("\\\"", "\"");
      return str;
    } catch (Exception ex) {
      throw ex;
    }
  }

  public static String validateLinkName(String compLinkName) {
    compLinkName = AppCreatorUtil.replaceSpace(compLinkName);
    compLinkName = AppCreatorUtil.trimNumbers(compLinkName);
    compLinkName = AppCreatorUtil.trimEdges(compLinkName);
    return compLinkName;
  }

  /**
   * Applies one parsed property to a field bean by calling, through reflection, the setter named
   * in the property definition. The value is accepted when its lexer type is allowed or its raw
   * text matches the property's regex, and only if the property names a setter. A bean whose
   * component type is -1 is skipped silently wherever a mismatch would otherwise raise an error.
   */
  public static void setFieldProperty(Object bean, HashMap<String, Object> attributeEntity, AppSyntax.FIELD_PROPERTY field) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    String label = attributeEntity.get("LABEL").toString();
    Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
    Object value = attributeEntity.get("LABELCONTENT");
    int lineNum = (Integer) attributeEntity.get("LINE_NUM");
    Integer fieldCompType = ((FormComponentBean) bean).getComponentType();
    String valueStr = removeQuotesAndEscapeChars(value.toString());
    ((FormComponentBean) bean).getDisplayName();
    String compLablename = ((FormComponentBean) bean).getLabelName();
    String regexString = field.getRegex();
    boolean regexCheck = false;

    if (regexString != null) {
      // The regex runs against the raw value text, before quotes and escapes are removed.
      regexCheck = value.toString().matches(regexString);
    }

    if ((field.getAllowedLexerType().contains(contentLexerType) || regexCheck) && field.getMethodName() != null) {
      if (field.getAllowedFieldCompType() != null && !field.getAllowedFieldCompType().contains(fieldCompType)) {
        // Component type -1 returns quietly instead of raising fieldPropNotSupportedTypes.
        if (fieldCompType.intValue() == -1) {
          return;
        } else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, compLablename}, lineNum);
        }
      }

      Class formCompBeanClass = bean.getClass();
      // getMethod finds public methods only, and the parameter type must equal the property's
      // declared type exactly, otherwise NoSuchMethodException propagates.
      Method method = formCompBeanClass.getMethod(field.getMethodName(), field.getDataType());
      method.setAccessible(true);
      Class paramDataType = field.getDataType();
      Object[] param = null;

      // The numeric branches parse the unquoted text, so a non-numeric value throws
      // NumberFormatException out of this method.
      if (paramDataType.equals(String.class)) {
        param = new Object[] {valueStr};
      } else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class)) {
        param = new Object[] {new Integer(valueStr)};
      } else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)) {
        param = new Object[] {Boolean.valueOf(valueStr)};
      } else if (paramDataType.equals(byte.class)) {
        param = new Object[] {Byte.valueOf(valueStr)};
      } else if (paramDataType.equals(short.class)) {
        param = new Object[] {Short.valueOf(valueStr)};
      } else if (paramDataType.equals(CommonTree.class)) {
        // A CommonTree parameter gets the original value object, not the stripped string.
        param = new Object[] {(CommonTree) value};
      } else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class)) {
        param = new Object[] {Long.valueOf(valueStr)};
      }

      method.invoke(bean, param);
    } else {
      String allowedParamType = "";

      for (Integer i : field.getAllowedLexerType()) {
        allowedParamType += (String) ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
      }

      // Drops the trailing separator: two lexer types mapping to A and B build "A|B|", which is
      // reported as "A|B".
      allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);

      if (fieldCompType.intValue() == -1) {
        return;
      }

      throw new ApplicationException("notSupportedValueForProp", new String[] {label, allowedParamType, compLablename}, lineNum);
    }
  }
}
