package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.edit.bean.util.FieldBeanUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates parsed ANTLR trees.
 */
public class ValidateTree {
  private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
  SymbolTable symTable = null;

  /**
   * Tells the on-premise and platform checks which kind of tree they are inspecting.
   */
  public enum TreeType {
    FIELD, REPORT_BASEFORM, VIEW;
  }

  boolean isUpdate = false;

  // Child lookups below use the parser's raw token type numbers.
  public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable,
      boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue, boolean isFromDS,
      Integer fieldType) throws Exception {
    // symTable must be set and must be an ApplicationBean and DelugeAppBean. The on-premise,
    // platform and dev-zone restriction checks all run before any bean is built.
    if (ZohoCreatorUtil.IS_ONPREMISE || ((ApplicationBean) symTable).isHybridApp()) {
      ValidateOnpremise(fieldTree, TreeType.FIELD);
    }
    if (((DelugeAppBean) frmSymTable.getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM
        && isFromDS) {
      ValidatePlatform(fieldTree, TreeType.FIELD);
    }
    if(PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID())){
    	validateDevZone(fieldTree);
    }
    Boolean requiresIntegrationFormFieldHandling = null;
    // Fields of a third-party form that have no child of token type 51 take their type from the
    // fieldType argument rather than from the tree. A null fieldType then gives -1.
    if(frmSymTable.getIsThirdPartyForm() && fieldTree.getFirstChildWithType(51) == null) {
      requiresIntegrationFormFieldHandling = true;
    }
    else {
      requiresIntegrationFormFieldHandling = false;
    }
    int fieldTypeAsInt=-1;
    if(requiresIntegrationFormFieldHandling) {
      fieldTypeAsInt = fieldType != null ? fieldType:-1;
    }
    else {
      fieldTypeAsInt = getFieldTypeAsInt(fieldTree);
    }
    String labelName = removeQuotes(fieldTree.getText());
    // Types 12 and 29 that have a child of type 480 but none of type 563 are remapped by
    // getOldPredictionFieldType, except for apps opened from the app IDE. Each remap is logged
    // with the field name.
    if((fieldTypeAsInt == 12 || fieldTypeAsInt == 29) && fieldTree.getFirstChildWithType(480) != null 
        && fieldTree.getFirstChildWithType(563) == null && !((DelugeAppBean) frmSymTable.getAppBean()).isFromAppIDE()) {
      fieldTypeAsInt = getOldPredictionFieldType(fieldTree, fieldTypeAsInt);
      logger.log(Level.SEVERE,"OLD_PREDICTION_TYPECHANGE fieldName:{0}",new Object[]{labelName});
    }
    CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(156);
    // The name from the node text is kept before a child of type 156 renames the field, so the
    // bean still carries its former name.
    String exLabelName = labelName;
    if (newLinkNameTree != null) {
      labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
    }
    // Only a non-custom parse in update mode counts as an existing field. The same flag is passed
    // to bean lookup and to composite validation.
    boolean isExisting = isUpdate && !isCustomParsing;
    String displayName = labelName;
    FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt, labelName, displayName, frmSymTable, isExisting);
    if(requiresIntegrationFormFieldHandling && fieldType != null) {
      ((DelugeFormComponentBean)frmCompBean).setDatasourceFieldType(fieldType);
    }
    CommonTree displayNameTree = (CommonTree) fieldTree.getFirstChildWithType(111);
    if (displayNameTree != null) {
      frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
    } else {
      frmCompBean.setDisplayName(labelName);
    }
    // In update mode the stored component type wins in two cases: type 12 when not custom parsing,
    // and types 20 or 18 when they differ from the bean. These cases therefore never reach the
    // type-change check below.
    if (isUpdate) {
      if (fieldTypeAsInt == 12 && (!isCustomParsing)) {
        fieldTypeAsInt = frmCompBean.getComponentType();
      }
      else if ((fieldTypeAsInt == 20 || fieldTypeAsInt == 18) && fieldTypeAsInt != frmCompBean.getComponentType().intValue()) {
        fieldTypeAsInt = frmCompBean.getComponentType();
      }

    }
    // This check applies only when the app is updating, the form is not third-party and the type
    // is not 37. If the stored type differs from the parsed type, FieldBeanUtil must allow the
    // change. The converted bean then replaces the old one in the form under labelName and keeps
    // the prior type. A disallowed change aborts the whole field validation.
    if(fieldTypeAsInt != 37 && !frmSymTable.getIsThirdPartyForm() && !frmCompBean.getComponentType().equals(fieldTypeAsInt) && frmCompBean.getFormBean().getAppBean().isUpdate())
    {
      if(FieldBeanUtil.isAllowedFieldTypeChange(frmCompBean.getComponentType(), fieldTypeAsInt))
      {
        int oldComponentType = frmCompBean.getComponentType();
        frmCompBean = FieldPopulationUtil.convertBean(frmCompBean, fieldTypeAsInt);
        ((FormBean)frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
        frmCompBean.setOldComponentType(oldComponentType);
      }
      else
      {
        logger.log(Level.SEVERE,"FieldTypeChange is not allowed from sourceComp:{0} to destComp:{1} for field:{2} in form:{3} of app:{4}.",new Object[]{frmCompBean.getComponentType(),fieldTypeAsInt,frmCompBean.getLabelName(),frmCompBean.getFormBean().getFormLinkName(),frmCompBean.getFormBean().getAppBean().getAppLinkName()});
        throw new ApplicationException("FieldType Change between source and target type is not supported.");
      }
    }
    
    ((DelugeFormComponentBean)frmCompBean).setFormCompTree(fieldTree);
    ((DelugeFormComponentBean)frmCompBean).setLineNo(fieldTree.getLine());
    frmCompBean.setFormBean(frmSymTable);
    // fieldColValue must not be null, since it is unboxed. byteValue keeps only the low eight
    // bits, so 200 becomes -56.
    frmCompBean.setFieldColumn(fieldColValue.byteValue());
    
    frmCompBean.setExLabelName(exLabelName);
    // preFillFieldProperties runs before the type-specific validators, so whatever they set
    // afterwards takes precedence.
    preFillFieldProperties(frmCompBean, fieldTypeAsInt);
    if (fieldTypeAsInt == 1) {
      validateTextField((SingleLineComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 4) {
      validateEmailField((EmailComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 5 || fieldTypeAsInt == 19
        || fieldTypeAsInt == 7) {
      validateNumberField((NumberComponentBean) frmCompBean);
  
    } else if (fieldTypeAsInt == 10) {
      validateDateField((DateComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 11) {
      validateTimeField((TimeComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 22) {
      validateDateTimeField((DateTimeComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 9) {
      validateDecisionField((DecisionBoxComponentBean) frmCompBean);
  
    } else if (fieldTypeAsInt == 12 || fieldTypeAsInt == 29) {
      validateSingleSelectComponent((RelatedFormComponentBean) frmCompBean, isFromTemplate, isFromDS);
      // These validators may change the component type. fieldTypeAsInt is therefore read back from
      // the bean so the final setComponentType keeps the change.
      fieldTypeAsInt = frmCompBean.getComponentType();
    } else if (fieldTypeAsInt == 13) {
      validateMultiSelectComponent((RelatedFormComponentBean) frmCompBean, isCustomParsing, isFromTemplate, isFromDS);
    } else if (fieldTypeAsInt == 3) {
      validateMultiLineField((MultiLineComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 24) {
      validateRichTextField((RichTextComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 25) {
      // Type 25 swaps in a fresh ExternalComponentBean. Tree, line, form and former name are
      // copied by hand, and the component id is copied only after validation.
      ExternalComponentBean externalCompBean = new ExternalComponentBean(
          frmCompBean.getDisplayName(), frmCompBean.getLabelName());
      externalCompBean.setExLabelName(frmCompBean.getExLabelName());
      externalCompBean.setFormCompTree(fieldTree);
      externalCompBean.setLineNo(fieldTree.getLine());
      externalCompBean.setFormBean(frmSymTable);
      validateExternalComponent(externalCompBean);
      externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
      frmCompBean = externalCompBean;
    } else if (fieldTypeAsInt == 37) {
      // Type 37 swaps in an IntegrationComponentBean that is always lazy and marked as coming from
      // a data source. The swap happens before validation, so everything after it works on the new
      // bean.
      IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(),frmCompBean.getLabelName());
      if(frmCompBean.getFormComponentId()!=null)
      {
        integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
      }
      if(frmCompBean.isLinkNameChanged())
      {
        // A renamed link name must be treated as an update of the existing integration component.
        integCompBean.setIsUpdate(true);
        integCompBean.setLinkNameChanged(true);
      }
      integCompBean.setExLabelName(frmCompBean.getExLabelName());
      integCompBean.setFormCompTree(fieldTree);
      integCompBean.setLineNo(fieldTree.getLine());
      integCompBean.setIsIntegrationComponent(true);
      integCompBean.setFormBean(frmSymTable);
      integCompBean.setFromDS(true);
      integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
      integCompBean.setLazyComponent(true);
      frmCompBean = integCompBean;
      validateIntegrationComponent(integCompBean);
    } else if (fieldTypeAsInt == 14) {
      validatePlainTextField((PlainTextComponentBean) frmCompBean);
    }
    else if(fieldTypeAsInt == 15){
      validateScriptComponent((ScriptComponentBean)frmCompBean);
    }
    else if (fieldTypeAsInt == 20 || fieldTypeAsInt == 44) {
      validateImageField((ImageComponentBean)frmCompBean);
      // The type is read back from the bean for the same reason as in the select branch.
      fieldTypeAsInt = frmCompBean.getComponentType();
    }
    else if(fieldTypeAsInt == 36){
      validateSignatureField((ImageComponentBean)frmCompBean);
    } else if (fieldTypeAsInt == 21) {
      validateURLField((UrlComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 138) {
      validateVideoField((VideoComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 137) {
      validateAudioField((AudioComponentBean) frmCompBean);
    } else if (fieldTypeAsInt == 18 || fieldTypeAsInt == 43) {
      validateFileUploadField((FileUploadComponentBean) frmCompBean);
      // The type is read back from the bean for the same reason as in the select branch.
      fieldTypeAsInt = frmCompBean.getComponentType();
    } else if (fieldTypeAsInt == 6) {
      validateCurrencyField((NumberComponentBean) frmCompBean);
    } 
    else if (fieldTypeAsInt == 31) {
      validateAutoNumberField((AutoNumberComponentBean) frmCompBean);
    }
    else if(fieldTypeAsInt == 33 || fieldTypeAsInt == 34) {
      validateCompositeFields((GroupComponentBean) frmCompBean, isExisting);
    }
    else if (fieldTypeAsInt == 8) {
      validatePhoneNumberField((PhoneNumberComponentBean) frmCompBean);
    }
    else if (fieldTypeAsInt == 30) {
      validateUsersField((SystemLookupComponentBean)frmCompBean, isCustomParsing);
      ((DelugeFormComponentBean) frmCompBean).setIsUsersField(true);
      // A display type of 101 marks the users field as multi-select.
      if(((SystemLookupComponentBean)frmCompBean).getDisplayType().intValue() == 101){
        ((DelugeFormComponentBean) frmCompBean).setIsMultiSelectUsersField(true);
      }
    }
    else if (fieldTypeAsInt == 35) {
      validateSectionField((SectionComponentBean)frmCompBean);
    }
    else if(FieldEnums.FieldUISpecificComponentType.isLinkField(fieldTypeAsInt)) {
      validateLinkField((LinkComponentBean) frmCompBean);
    }
    else if(fieldTypeAsInt == 42) {
      validateBarCodeField((BarCodeComponentBean) frmCompBean);
    }
    else if(fieldTypeAsInt == 41) {	
    	validateExternalSelectField((SelectComponentBean)frmCompBean);
    }
    else {
      // Other field types: apply the generic field attributes found under the field node
      for (int i = 0; i < fieldTree.getChildCount(); i++) {
        CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
        int attrType = fieldAttr.getType();
        // Only children of token type 50 that are not initial field attributes are handled.
        // Initial value and private labels are skipped further down.
        if (!isInitialFieldAttr(attrType) && attrType != 480 && attrType == 50) {
          HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
          // Every attribute map must contain LABEL. The property lookup is done in lowercase and
          // yields null for unknown labels.
          String label = attributeEntity.get("LABEL").toString();
          AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
          if (field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD) {
            Object value = attributeEntity.get("LABELCONTENT");
            String valueString = removeQuotesAndEscapeChars(value.toString());
            frmCompBean.setDataSourceFieldLinkName(valueString);
          }
          else if (!label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())
              && !label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
            // On third-party forms the personal-data and ePHI flags may only be false. A true
            // value fails with the attribute's own line number.
            if ((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel())
                || label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel()))
                && frmSymTable.getIsThirdPartyForm()) {
              int lineNum = (Integer) attributeEntity.get("LINE_NUM");
              boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
              if (value) {
                throw new ApplicationException("fieldPropNotSupportedTypes",
                    new String[]{label, frmCompBean.getLabelName()}, lineNum);
              }
            }
            // Properties with a known data type go through setFieldProperty, and other recognised
            // common attributes through validateCommonFields. Any other label is ignored.
            if (field != null && field.getDataType() != null) {
              setFieldProperty(frmCompBean, attributeEntity, field);
            }
            else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
              validateCommonFields(attributeEntity, frmCompBean);
            }
          }
        }
      }
    }
      
    // The type is written only after all branches, so changes made by the validators persist.
    frmCompBean.setComponentType(fieldTypeAsInt);
    DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) frmCompBean;
    delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
    CommonTree deleteTree = (CommonTree) fieldTree.getFirstChildWithType(439);
    if (deleteTree != null) {
      delugeFormCompBean.setDelete(true);
    }

    // In update mode a field is new when the form does not yet hold its label. Otherwise it is new
    // unless it is flagged as an update or a delete.
    if ((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName()))
        || (!isUpdate && (!delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete()))) {
      delugeFormCompBean.setAdd(true);
    }
    // Components that already exist and have a Zia type are loaded eagerly.
    if (!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null) {
      delugeFormCompBean.setLazyComponent(false);
    }
    return delugeFormCompBean;
  }

  /**
   * Resets every form-level setting to a fixed default and binds the form to the current app.
   * symTable must be a DelugeAppBean. The geofencing location and radius are filled even though
   * geofencing starts disabled.
   */
  public  void preFillFormProperties(DelugeFormBean formBean) {
    formBean.setSuccessMsg("Data Added SuccessFully!");
    formBean.setEncryptIP(false);
    formBean.setFormAddTitle(null);
    formBean.setFormEditTitle(null);
    formBean.setFeatureProperty(0l);
    formBean.setRecordOwner("Added_User");
    formBean.setAppBean((DelugeAppBean) symTable);
    formBean.setAutoView(false);
    formBean.setIsStatelessForm(false);
    formBean.setFormCategory(FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
    formBean.setSystemComponent(Boolean.FALSE);
    formBean.setEnableCaptcha(false);
    formBean.setFormStartTime(null);
    formBean.setFormStartMsg(null);
    formBean.setFormEndTime(null);
    formBean.setFormEndMsg(null);
    formBean.setNoOfAllowedEntries(null);
    formBean.setAllowedEntriesMsg(null);
    formBean.setOneEntryPerIP(false);
    formBean.setOneEntryPerIPMsg(null);
    formBean.setOneEntryPerUser(false);
    formBean.setOneEntryPerUserMsg(null);
    formBean.setLabelWidth(null);
    formBean.setLabelWidthUnit(DataModelConstants.WIDTH_IN_PIXELS);
    formBean.setGeoFencingEnabled(false);
    formBean.setLatitude("13.022305");
    formBean.setLongitude("80.175649");
    formBean.setRadius("10.0");
    formBean.setUnit(DataModelConstants.GEOFENCING_UNIT_MILE);
    formBean.setGeoFencingEnabledMsg(null);
    formBean.setSaveAsDraftEnabled(false);
    formBean.setFocusNavigation(false);
    formBean.setPreventEnterSubmitEnabled(false);
    formBean.setButtonComps(new HashMap<>());
    formBean.setHasBluePrintField(false);
  }

}
