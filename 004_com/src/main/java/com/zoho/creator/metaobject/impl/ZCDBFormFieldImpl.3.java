package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Phone_Field;
import com.zoho.creator.entitymodel.appcreator.Form_RichTextEditor_Options;
import com.zoho.creator.entitymodel.appcreator.Form_Section_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Derives field properties from the Form_Component entity and its child entity rows. Most getters
 * return a fixed default when the relevant child row is absent.
 */
public class ZCDBFormFieldImpl extends ZCDBFormField
{

 private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());

  @Override
  @Deprecated
  public int getSystemDisplayType() 
  {
    // Defaults to 100 when the component has no Form_System_Select row.
    int type = 100;
    Form_System_Select formSystemSelect = getFormSystemSelectEntity();
    if(formSystemSelect != null)
    {
      type = formSystemSelect.getDisplayType();
    }
    return type;
  }

  @Override
  @Deprecated
  public boolean isCompositeField()
  {
    int componentType = getFormComponentEntity().getComponentType();
    // Component types 33 and 34 are the composite field types.
    return (componentType == 33 || componentType == 34);
  }

  @Override
  @Deprecated
  public boolean isNewField()
  {
    int componentType = this.getComponentType().toValue();

    // -2104 is the sequence number of a composite component
    if((this.isCompositeField()) || componentType == 35 || componentType == 8
        || this.getSequenceNumber() == -2104 || this.isZiaField())
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  @Override
  @Deprecated
  public boolean isNewSystemField()
  {
    int componentType = this.getComponentType().toValue();

    // Must be a system field with component type 34 or 38.
    if((this.isSystemField()) && (componentType == 34 || componentType == 38) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  @Override
  @Deprecated
  public int getDecimalLength()
  {
    Form_Number_Field formNumberField = getFormNumberFieldEntity();
    if(formNumberField != null)
    {
      return formNumberField.getDecimalLength();
    }
    // No number field row means 0 decimal places.
    return 0;
  }

  @Override
  @Deprecated
  public boolean isIPAddressField()
  {
    int seqNo = this.getSequenceNumber();
    // Sequence numbers -5 and -6 identify the IP address fields.
    return (seqNo == -5 || seqNo == -6);
  }

  @Override
  @Deprecated
  public boolean isAutoNumberField()
  {
    return ComponentType.AUTO_NUMBER.equals(getComponentType());
  }

  @Override
  @Deprecated
  public boolean isInlineSingleSelct() 
  {
    return ComponentType.INLINE_SINGLE_SELECT.equals(getComponentType());
  }

  @Override
  @Deprecated
  public boolean isAllowOtherOptionEnabled()
  {
    if (isInlineSingleSelct()) 
    {
      // The "others" option counts as enabled only for inline single selects, and only when its
      // stored value equals 1.
      return getFormSelectEntity().getOthersOption().equals(1);
    }
    return false;
  }
  
  @Override
  @Deprecated
  public boolean isUsersField()
  {
    String labelName = this.getLabelName();
    // The added-user and modified-user system lookups are excluded, so only other system lookups
    // count as user fields.
    if(!labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER))
    {
      return ComponentType.SYSTEM_LOOKUP.equals(getComponentType());
    }
    else
    {
      return false;
    }
  }

  @Override
  @Deprecated
  public Integer getTextFieldMaxLength()
  {
    Form_Text_Field formTextField = getFormTextFieldEntity();
    if(formTextField != null)
    {
      return formTextField.getMaxLength();
    }
    // Default maximum length of 255 when there is no text field row.
    return 255;
  }

  @Override
  @Deprecated
  public Integer getNumberFieldMaxLength()
  {
    Form_Number_Field formNumberField = getFormNumberFieldEntity();
    if(formNumberField != null)
    {
      return formNumberField.getMaxLength();
    }
    // Default maximum length of 200 when there is no number field row.
    return 200;
  }

  @Override
  @Deprecated
  public Integer getInlineSelectFieldMaxLength()
  {
    Form_Inline_Select_Field formInlineSelectField = getFormInlineSelectFieldEntity();
    if(formInlineSelectField != null)
    {
      return formInlineSelectField.getMaxLength();
    }
    // Default maximum length of 255 when there is no inline select row.
    return 255;
  }

  @Override
  @Deprecated
  public boolean getIsPaymentSubForm() {
    // All three conditions must hold: it is a subform, its multi-select display type is 97, and
    // its label is "ZC_Payment". Because the literal is compared against the label, a null label
    // gives false rather than an exception.
    return this.isSubForm() & this.getMultiSelectDisplayType() == 97 && "ZC_Payment".equals(this.getLabelName());
  }

  @Override
  @Deprecated
  public ZCFormField getOtherSideComponent() throws DataAccessException, MissingMetaObjectException
  {
    // The id of the other-side component is resolved through this field's own form, but the field
    // itself is fetched from the referenced form. Returns null when no other-side component is
    // mapped.
    Long otherSideFormComponent = this.getForm().getOtherSideFormCompId(getFormComponentId());
    if(otherSideFormComponent != null)
    {
      return getRefForm().getFormField(otherSideFormComponent);
    }
    return null;
  }
  @Override
  @Deprecated
  public int getOtherSideDisplayType() throws Exception 
  {
    ZCFormField otherSideField = this.getOtherSideComponent();
    if(otherSideField != null)
    {
    	return otherSideField.getDisplayType();
    }
    // Returns 0 when there is no other-side component.
    return 0;
  }

  @Override
  @Deprecated
  public Object getDefaultEmptyValue() 
  {
    Form_Component formComponent = this.getFormComponentEntity();
    // Unique fields always get null as their empty value. Otherwise, component types listed in
    // Fields.nullableFields get null and all others get an empty string.
    if(formComponent.getIsUnique())
    {
      return null;
    }
    return Fields.nullableFields.contains(formComponent.getComponentType()) ? null : "";
  }

  @Deprecated
  private boolean hasScriptActions() 
  {
    return getAllScriptActions() != null;
  }
  
  @Deprecated
  private boolean hasScriptAction(Integer actionType) 
  {
    // A null action map means the field has no script actions, so it is checked before
    // containsKey.
    return hasScriptActions() && getAllScriptActions().containsKey(actionType);
  }
  
  @Override
  @Deprecated
  public boolean hasScriptActionInFile() 
  {
    return getAllScriptActionsInFile() != null;
  }
  
  @Override
  @Deprecated
  public boolean hasScriptActionInFile(Integer actionType) 
  {
    return hasScriptActionInFile() && getAllScriptActionsInFile().containsKey(actionType);
  }
  
  @Override
  @Deprecated
  public boolean hasOnUserInput() {
    return hasScriptAction(11);
  }

  @Override
  @Deprecated
  public boolean hasOnUserInputFile() {
    return hasScriptActionInFile(Integer.valueOf(11));
  }
  
  @Override
  @Deprecated
  public boolean hasOnUpdate() {
    return hasScriptAction(10);
  }
  
  @Override
  @Deprecated
  public boolean hasOnUpdateFile() {
    return hasScriptActionInFile(Integer.valueOf(10));
  }

  @Override
  @Deprecated
  public boolean hasSubFormOnAddRow() {
    return hasScriptAction(23);
  }

  @Override
  @Deprecated
  public boolean hasSubFormOnDeleteRow() {
    return hasScriptAction(24);
  }
  
  @Override
  @Deprecated
  public boolean hasSubFormOnAddRowFile() {
    return hasScriptActionInFile(Integer.valueOf(23));
  }

  @Override
  @Deprecated
  public boolean hasSubFormOnDeleteRowFile() {
    return hasScriptActionInFile(Integer.valueOf(24));
  }

  @Override
  @Deprecated
  public Long getActionFileID(int eventType)
  {
    // Returns -1 when no file-based script action is registered for the event type. The int
    // argument is boxed to Integer for the map lookup.
    return hasScriptActionInFile(eventType) ? getAllScriptActionsInFile().get(eventType) : -1;
  }

  @Override
  @Deprecated
  public SubFormComp_CompAction getSubFormCompCompAction(Long subformCompID, Integer actionType) 
  {
    // All three predicates must match: the subform component id, this field's component id and the
    // action type.
    BeanPredicate[] predicates = 
      {
        SubFormComp_CompAction.subFormCompComponentIdEqual(subformCompID), 
        SubFormComp_CompAction.subFormComponentIdEqual(this.getFormComponentId()), 
        SubFormComp_CompAction.typeEqual(actionType)
      };
    return getSubFormCompCompAction(BeanPredicate.allPredicate(predicates));
  }

  @Override
  @Deprecated
  public String getFormCurrencySymbol()
  {
    Form_Currency formCurrency = this.getFormCurrencyEntity();
    if(formCurrency != null)
    {
      // Keeps only the first three characters of the currency type's string value. A string
      // shorter than three characters makes substring throw StringIndexOutOfBoundsException.
      return ZCDBFormField.CurrencyTypes.fromIntValue(formCurrency.getCurrencyType()).getStringValue().substring(0,3);
    }
    return null;
  }

  /**
   * Returns true if the field is a system generated field
   */
  @Override
  @Deprecated
  public boolean isSystemField()
  {
    int seqNo;
    try 
    {
      seqNo = this.getSequenceNumber();
      if(isCompositeComponent())
      {
        seqNo = getGroupField().getSequenceNumber();
      }
    } 
    catch (Exception e)
    {
      out.log(Level.SEVERE, "\n\n\nException in System Field Identification ",e);
      return false;
    }
    // Non-positive sequence numbers mark system fields, except -10 and -13, which are excluded. A
    // composite component (sequence -2104) is judged by its group field's sequence number instead
    // of its own. Any failure while reading these is logged and the field is treated as not a
    // system field.
    return (seqNo <= 0 && seqNo != -10 && seqNo != -13);
  }

  /**
   * @return true if the given field is a user input field
   */
  @Override
  @Deprecated
  public boolean isUserInputField() {
    int seqNo = this.getSequenceNumber();
    // Sequence -10 counts as user input even though it is not positive. A field with sequence -13
    // is therefore neither a system field nor a user input field. Plain text, script, section and
    // Zia fields are never user input.
    return (seqNo > 0 || seqNo == -10) && !ComponentType.PLAIN_TEXT.equals(getComponentType()) 
        && !ComponentType.SCRIPT.equals(getComponentType()) && !ComponentType.SECTION.equals(getComponentType()) && !this.isZiaField();
  }

  /**
   * @return true if it is a file upload field
   */
  @Override
  @Deprecated
  public boolean isFileUploadField() {
    return ComponentType.FILE_UPLOAD.equals(getComponentType());
  }

  /**
   * @return true if it is a single select or multi select field
   */
  @Override
  @Deprecated
  public boolean isSelectField() {
    // Component type 12 is single select and 13 is multi select.
    return 12 == getFormComponentEntity().getComponentType().intValue() || 13 == getFormComponentEntity().getComponentType().intValue();
  }

  @Override
  @Deprecated
  public boolean isNumberField()
  {
    return this.getFormNumberFieldEntity() != null;
  }

  /**
   * @return true if it is a picklist
   */
  @Override
  @Deprecated
  public boolean isPicklist() {
    if (this.isSelectField()) {
      Form_Select formSelect = this.getFormSelectEntity();
      if(formSelect != null)
      {
        return formSelect.getSelectType().intValue() == 1;
      }
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean hasPrefixField()
  {
      try
      {
        // Only NAME fields have a PREFIX sub-field. Any exception while looking it up is logged at
        // INFO and treated as having no visible prefix.
        if (this.getComponentType().getIntValue()==ComponentType.NAME.toValue()){
          ZCFormField prefixField = (ZCFormField) this.getGroupFieldsByColName().get("PREFIX");
          if (!(prefixField.getFormComponentEntity().getIsHidden()))
          {
            return true;
          }
          return false;
        }
        return false;
      }
      catch(Exception e)
      {
        out.log(Level.INFO, e.getMessage(), e);
        return false;
      }

  }

  @Override
  @Deprecated
  public List<Integer> getRichTextEditorOptions() 
  {
    List<Integer> list = new ArrayList<Integer>();
    for (Iterator<Form_RichTextEditor_Options> richTextEditorOptions = this.getRichTextEditorOptions(Form_RichTextEditor_Options.isEnabledEqual(true)); richTextEditorOptions.hasNext();) 
    {
      Form_RichTextEditor_Options richTextEditorOption = richTextEditorOptions.next();
      list.add(richTextEditorOption.getToolValue());
    }
    return list;
  }

  @Override
  @Deprecated
  public boolean isSectionField()
  {
    return getComponentType().toValue() == ComponentType.SECTION.getIntValue();
  }

  @Override
  @Deprecated
  public Form_SubForm_Field getFormSubFormFieldEntity() {
    Form_SubForm_Field formSubFormField = this.getFormSubFormField();
    if (formSubFormField == null) 
    {
      // The missing row is logged as severe, but null is still returned to the caller.
      out.log(Level.SEVERE, "META-FETCH FORM_SUBFORM_FIELD is null formFieldDetails :::: {0}", this.getFormComponentId());
    }
    return formSubFormField;
  }

  @Override
  @Deprecated
  public int getImageType()
  {
    Form_Image_Field formImageField = getFormImageFieldEntity();
    // Image type defaults to 1 when there is no image field row.
    return formImageField != null ? formImageField.getType() : 1;
  }

  @Override
  @Deprecated
  public Form_Component getExternalLinkFormComponent() throws DataAccessException, MissingMetaObjectException
  {
    Form_External_Link_Field formExternalLinkField = getFormExternalLinkFieldEntity();
    if(formExternalLinkField != null)
    {
      return this.getForm().getFormField(formExternalLinkField.getFormComponentId()).getFormComponentEntity();
    }
    return null;
  }

  @Override
  @Deprecated
  public Boolean getAddInContentIndex()
  {
    Form_Component formComp = getFormComponentEntity();
    // Related fields, component type 14 and new fields are kept out of the content index.
    return (!isRelatedField() && formComp.getComponentType().intValue() != 14 && ! isNewField());
  }
  @Override
  @Deprecated
  public Boolean getIsSearchLayoutShowable(){

    // In addition to the content-index exclusions, this excludes non-value fields, component types
    // 20, 21, 18 and 36, and encrypted fields.
    return ( !isRelatedField() &&
                !isNewField() && isValueField()  &&
                getFormComponentEntity().getComponentType().intValue() != 14 &&
                getFormComponentEntity().getComponentType().intValue() != 20 &&
                getFormComponentEntity().getComponentType().intValue() != 21 &&
                getFormComponentEntity().getComponentType().intValue() != 18&&
                getFormComponentEntity().getComponentType().intValue() != 36 &&
                !getFormComponentEntity().getIsEncrypted());
  }

  @Override
  @Deprecated
  public Boolean getIsSearchLayoutDefaultShowable()
  {
    // Only fields with a positive sequence number are shown by default.
    return this.getIsSearchLayoutShowable() && getFormComponentEntity().getSequenceNumber().intValue() > 0 ;
  }

  @Override
  @Deprecated
  public ZCFormField getParentFieldForInlineSubformField() throws Exception
  {
    ZCForm form = getForm();
    // Fields of an inline subform resolve to the subform's parent field. All other fields resolve
    // to themselves.
    if (form.isInlineSubForm())
    {
      return form.getParentFieldForInlineSubForm();
    }
    return (ZCFormField) this;
  }

  @Override
  @Deprecated
  public boolean isCompositeComponent() {
    // Sequence -2104 is the marker used for composite components, the same value that isNewField
    // checks.
    return this.getSequenceNumber() == -2104;
  }

  @Override
  @Deprecated
  public String getPhoneDefaultCountry() 
  {
    Form_Phone_Field formPhoneNumber = getFormPhoneFieldEntity();
    if(formPhoneNumber != null)
    {
      return formPhoneNumber.getDefaultCountry();
    }
    return null;
  }

  @Override
  @Deprecated
  public String getPhoneAllowedCountries() 
  {
    Form_Phone_Field formPhoneNumber = getFormPhoneFieldEntity();
    if(formPhoneNumber != null)
    {
      return formPhoneNumber.getAllowedCountries();
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isValueField()
  {
    // Plain text, section and composite fields hold no value of their own.
    return getComponentType() != ComponentType.PLAIN_TEXT && getComponentType() != ComponentType.SECTION && !this.isCompositeField();
  }

  @Override
  @Deprecated
  public SubFormCompFileAction getSubFormCompCompActionFile(Long subformCompID, Integer actionType) {
    // All three predicates must match: the subform component id, this field's component id and the
    // event.
    BeanPredicate[] predicates = 
      {
        SubFormCompFileAction.subformcomponentIdEqual(subformCompID), 
        SubFormCompFileAction.formComponentIdEqual(this.getFormComponentId()), 
        SubFormCompFileAction.eventEqual(actionType)
      };
    return getSubFormCompCompActionFile(BeanPredicate.allPredicate(predicates));
  }

  @Override
  @Deprecated
  public Long getSubFormCompActionFileID(Long subformCompID, Integer actionType)
  {
    SubFormCompFileAction subformAction = getSubFormCompCompActionFile(subformCompID, actionType);
    if(subformAction != null)
    {
      return subformAction.getFileId();
    }
    return null;
  }
  
  @Override
  @Deprecated
  public boolean hasSubformActionInFile(Long subformCompID, Integer actionType)
  {
    return getSubFormCompActionFileID(subformCompID, actionType) != null;
  }

  @Override
  @Deprecated
  public Iterator<SubFormCompFileAction> getSubformCompActionsInFile() 
  {
    Form_Component formComponent = this.getFormComponentEntity();
    // Returns null rather than an empty iterator when the component has no SubFormCompFileAction
    // rows, so callers must check for null.
    Iterator<SubFormCompFileAction> actions = formComponent.getChildEntities("SubFormCompFileAction",new String[]{"FORM_COMPONENT_ID"});
    if(actions.hasNext())
    {
      return actions;
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isSectionFieldEnabled() 
  {
    Form_Section_Field formSectionField = getFormSectionFieldEntity();
    if(formSectionField != null)
    {
      return formSectionField.getIsEnabled();
    }
    return false;
  }
  
  @Override
  @Deprecated
  public boolean isOldInlineSingleSelect()
  {
    if(getComponentType().getIntValue() == 12)
    {
      // Only a single select (type 12) that is a picklist with display type 100 or 101 qualifies.
      return isPicklist() && (getDisplayType()== 101 || getDisplayType()== 100);
    }
    return false;
  }

  @Override
  @Deprecated
  public boolean isAdminOnlyField()
  {
    // Composite components are never admin-only, whatever their visibility settings.
    if(isCompositeComponent())
    {
      return false;
    }
    int visibilityType = getFormComponentEntity().getVisibilityType();
    // A visibility type of -1 means it is unset, and the decision falls back to the hidden flag.
    // When it is set, only visibility type 2 counts as admin-only.
    if(visibilityType != -1)
    {
      return visibilityType == 2;
    }
    return getFormComponentEntity().getIsHidden();
  }

  @Deprecated
  private Iterator<Form_Component_Properties> getFormComponentPropertiesEntity()
  {
    Form_Component formComponent = this.getFormComponentEntity();
    if(formComponent != null)
    {
    	return formComponent.getChildEntities("Form_Component_Properties", new String[]{"FORM_COMPONENT_ID"});
    }
    return null;
  }

  @Override
  @Deprecated
  public boolean isShowSecondsEnabled()
  {
    // Sequence numbers below 1 always show seconds. For user fields, only DATE_TIME and TIME read
    // a display option, and 7 enables seconds. Every other type keeps -1 and gets false.
    if (this.getSequenceNumber() < 1)
    {
      return true;
    }
    ComponentType type = getComponentType();
    int displayOption = -1;
    if (type == ComponentType.DATE_TIME) 
    {
      Form_Date_Field formDateField = getFormDateFieldEntity();
      displayOption = formDateField.getDisplayOption();
    }
    else if(type == ComponentType.TIME)
    {
      Form_TimeField formTimeField = getFormTimeFieldEntity();
      displayOption = formTimeField.getDisplayOption();
    }
    return displayOption == 7;
  }
  
  @Override
  @Deprecated
  public Boolean getUserInputDisableManual()
  {
    Form_User_Input formUserInput = getFormUserInputEntity();
    if(formUserInput != null)
    {
      return formUserInput.getDisableManual();
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public Boolean getUserInputIsQrcode()
  {
    Form_User_Input formUserInput = getFormUserInputEntity();
    if(formUserInput != null)
    {
      return formUserInput.getIsQrcode();
    }
    return Boolean.FALSE;
  }

  @Override
  @Deprecated
  public Boolean getUserInputIsBarcode()
  {
    Form_User_Input formUserInput = getFormUserInputEntity();
    if(formUserInput != null)
    {
      return formUserInput.getIsBarcode();
    }
    return Boolean.FALSE;
  }
  
  @Override
  @Deprecated
  public boolean isThirdpartyField()
  {
    try
    {
      // Any failure while resolving the parent form is logged and treated as not third-party.
      return this.getParentForm().isThirdpartyForm();
    }
    catch(Exception e)
    {
      out.log(Level.SEVERE, "EXCEPTION OCCURRED ::: ", e);
      return false;
    }
  }
  
  @Override
  @Deprecated
  public boolean isMappedIntegFormField()
  {
    try
    {
      // A field is mapped only when its form is third-party and an integration module component
      // row exists. Failures are logged and give false.
      return this.isThirdpartyField() && getIntegrationModuleFormComponentEntity() != null;
    }
    catch(Exception e)
    {
      out.log(Level.SEVERE, "EXCEPTION OCCURRED ::: ", e);
      return false;
    }
  }
  
  @Override
  @Deprecated
  public Long getIntegModuleFieldId()
  {
    return isMappedIntegFormField() ? (Long) getIntegrationModuleFormComponentEntity().getModuleFieldId() : null;
  }

  @Override
  @Deprecated
  public boolean isIntegField()
  {
    return getFormIntegFieldEntity() != null;
  }
  
  @Override
  @Deprecated
  public boolean isIntegrationField() 
  {
    return this.getFormIntegrationFieldEntity() != null;
  }

  @Override
  @Deprecated
  public Long getServiceModuleId() 
  {
    if(this.isIntegrationField()) 
    {
      return this.getFormIntegrationFieldEntity().getServiceModuleId();
    }
    return null;
  }

  @Override
  @Deprecated
  public Form_Integ_Field getFormIntegFieldEntity()
  {
    // Only select fields with a Form_Select row can have an integration field, and only the first
    // child row is returned.
    if(this.isSelectField())
    {
      Form_Select formSelect = this.getFormSelectEntity();
      if(formSelect != null)
      {
        Iterator<Form_Integ_Field> integFields = formSelect.getChildEntities("Form_Integ_Field", new String[]{"FORM_COMPONENT_ID"});
        if(integFields.hasNext())
        {
          return integFields.next();
        }
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public int getSelectType() 
  {
    // Stays -1 for non-select fields and for select fields with no Form_Select row.
    int type = -1;
    if(this.isSelectField()) 
    {
      Form_Select formSelect = this.getFormSelectEntity();
      if(formSelect != null)
      {
        type = formSelect.getSelectType();
      }
    }
    return type;
  }

  @Override
  @Deprecated
  public boolean getIsSearchableLookup()
  {
    Form_Select formSelect = getFormSelectEntity();
    if(formSelect != null)
    {
      int displayType = getDisplayType();
      // Display types 101 and 103 treat search options 1 and 2 as searchable. All other display
      // types accept only option 1.
      if( displayType == 101 || displayType == 103)
      {
        return formSelect.getSearchOption() == 1 || formSelect.getSearchOption() == 2;
      }
      return formSelect.getSearchOption() == 1;
    }
    return false;
  }

  @Override
  @Deprecated
  public int getSystemSelectType()
  {
    // Defaults to select type 1 when the component has no Form_System_Select row.
    int type = 1;
    Form_System_Select formSystemSelect = getFormSystemSelectEntity();
    if(formSystemSelect != null)
    {
      type = formSystemSelect.getSelectType();
    }
    return type;
  }
  
  @Override
  @Deprecated
  public Form_System_Select getFormSystemSelectEntity() 
  {
    Form_Component formComponent = this.getFormComponentEntity();
    if(formComponent != null)
    {
      // Only the first Form_System_Select child row is used.
      Iterator<Form_System_Select> formSystemSelects = formComponent.getChildEntities("Form_System_Select", new String[]{"FORM_COMPONENT_ID"});
      if(formSystemSelects.hasNext())
      {
        return formSystemSelects.next();
      }
    }
    return null;
  }
  
  @Override
  @Deprecated
  public boolean isSingleSelectField()
  {
    return 12 == this.getFormComponentEntity().getComponentType().intValue();
  }
  
  @Override
  @Deprecated
  public boolean isMultiSelectField()
  {
    return 13 == this.getFormComponentEntity().getComponentType().intValue();
  }
  
  @Override
  @Deprecated
  public Form_Multi_Select getFormMultiSelectEntity()
  {
    // Only multi-select fields (type 13) can have a Form_Multi_Select row, and only the first one
    // is returned.
    if(this.isMultiSelectField())
    {
      Form_Select formSelect = this.getFormSelectEntity();
      if(formSelect != null)
      {
        Iterator<Form_Multi_Select> formMultiSelects = formSelect.getChildEntities("Form_Multi_Select", new String[]{"FORM_COMPONENT_ID"});
        if(formMultiSelects.hasNext())
        {
          return formMultiSelects.next();
        }
      }
    }
    return null;
  }
}
