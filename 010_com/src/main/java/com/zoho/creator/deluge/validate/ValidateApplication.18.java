package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.FormValidator;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Checks an edited form definition against its previously saved definition, rejecting changes that
 * cannot be applied and marking the components that must be added or updated.
 */
public class ValidateApplication {

private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

  /**
   * Throws on the first rule broken. It also changes the component beans: it sets their add,
   * update and lazy flags and fills the form's modified-components map. Callers must not expect
   * the beans unchanged after a failure partway through.
   */
  public static void checkUpdationNeeded(FormTree formTree ,FormTree oldFormTree) throws Exception
  {
    DelugeFormBean delugeFormBean = (DelugeFormBean)formTree.getClientObject();
    DelugeFormBean oldDelugeFormBean = (DelugeFormBean)oldFormTree.getClientObject();
    
    // Rejects a change in only one direction. Stateless to stateless and stateful to stateful both
    // pass; stateless on one side and stateful on the other throws.
    if(!(delugeFormBean.isStatelessForm() && oldDelugeFormBean.isStatelessForm()) && !(!delugeFormBean.isStatelessForm() && !oldDelugeFormBean.isStatelessForm()))
    {
      throw new PopulateException("formtypechange");
    }
    if(delugeFormBean.getIsThirdPartyForm())
    {
      // A third-party form stays bound to its data source. The new data source link name must be
      // non-null for this comparison.
      if(!delugeFormBean.getDataSourceLinkName().equals(oldDelugeFormBean.getDataSourceLinkName()))
      {
        throw new ApplicationException("integform.datasourceupdate", delugeFormBean.getDataSourceLinkName(), formTree.getLine());
      }
      if(((DelugeAppBean)delugeFormBean.getAppBean()).isFromAppIDE())
      {
        if(delugeFormBean.getFeatureProperty() != oldDelugeFormBean.getFeatureProperty())
        {
          throw new ApplicationException("integform.immutableproperty", new String[]{"feature property", delugeFormBean.getFormLinkName()}, formTree.getLine());
        }
        // In the App IDE these limits cannot change on third-party forms. The total-entries count,
        // the per-IP and per-user flags, and each related message must all match the saved values.
        // StringUtils.equals treats two null messages as equal.
        String oldMessage = delugeFormBean.getAllowedEntriesMsg();
        String newMessage = oldDelugeFormBean.getAllowedEntriesMsg();
        boolean isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
        Long oldEntries = oldDelugeFormBean.getNoOfAllowedEntries();
        Long newEntries = delugeFormBean.getNoOfAllowedEntries();
        if(!Objects.equals(oldEntries, newEntries) || isMessageChanged )
        {
          throw new ApplicationException("integform.immutableproperty", new String[]{"total entries", delugeFormBean.getFormLinkName()}, formTree.getLine());
        }
        
        oldMessage = delugeFormBean.getOneEntryPerIPMsg();
        newMessage = oldDelugeFormBean.getOneEntryPerIPMsg();
        isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
        if(delugeFormBean.isOneEntryPerIP() != oldDelugeFormBean.isOneEntryPerIP() || isMessageChanged)
        {
          throw new ApplicationException("integform.immutableproperty", new String[]{"entries per ip", delugeFormBean.getFormLinkName()}, formTree.getLine());
        }
        
        oldMessage = delugeFormBean.getOneEntryPerUserMsg();
        newMessage = oldDelugeFormBean.getOneEntryPerUserMsg();
        isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
        if(delugeFormBean.isOneEntryPerUser() != oldDelugeFormBean.isOneEntryPerUser() || isMessageChanged)
        {
          throw new ApplicationException("integform.immutableproperty", new String[]{"entries per user", delugeFormBean.getFormLinkName()}, formTree.getLine());
        }
      }
    }
    // Throws when exactly one side has stages, or when both have stages that differ as multisets.
    // Order is ignored but repeats count: [A,B] against [B,A] passes, [A,A] against [A] throws.
    if((delugeFormBean.getBluePrintStages() == null && oldDelugeFormBean.getBluePrintStages() != null) || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() == null) || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() != null) && (!CollectionUtils.isEqualCollection(delugeFormBean.getBluePrintStages(), oldDelugeFormBean.getBluePrintStages())))
    {
      throw new PopulateException("Modifying blueprint stages is not supported");
    }

  
    HashMap<String,FormComponentBean> formComponentHash = delugeFormBean.getFormComponents();
    

   
    Iterator<String> formCompLinkNames = formComponentHash.keySet().iterator();
    List<String> internalFields = new ArrayList();
    Set<FormComponentBean> modifiedFormComps = new HashSet();
    String formCompLinkName;
    List<String> newlyAddedFieldLinkName = new ArrayList();

    // Dev zone restrictions apply only to edits made from the App IDE.
    boolean isFromAppIDE = ((DelugeAppBean)delugeFormBean.getAppBean()).isFromAppIDE();
    boolean isDevZone = isFromAppIDE && PlatformUtil.isDevZoneOrExtensionAccount(((DelugeAppBean)delugeFormBean.getAppBean()).getOwnerZUID());
   
    while(formCompLinkNames.hasNext())
    {
      formCompLinkName = formCompLinkNames.next();
      DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formComponentHash.get(formCompLinkName);
      // Renamed components are looked up in the old form under their former name. All old-form
      // lookups below use this name.
      String exLabelName = formCompBean.isLinkNameChanged()?formCompBean. getExLabelName():formCompLinkName  ;
      if(delugeFormBean.isStatelessForm() && formCompBean.isSubForm())
      {
        CommonTree formCompTreeObj = formCompBean.getFormCompTree();
        throw new PopulateException("subformNotAllowed",formCompTreeObj.getLine());
        
      }

      // Blueprint fields skip every check below, including the lookup display-field limit, and are
      // never marked modified.
      if("Blueprint_Stage".equalsIgnoreCase(formCompLinkName) || "Blueprint".equalsIgnoreCase(formCompLinkName))
      {
        continue;
      }
      // Every component whose class name contains ButtonComponentBean ends here and skips the rest
      // of the loop. Only actual ButtonComponentBean instances are compared with the old form.
      if(formCompBean.getClass().getName().contains("ButtonComponentBean")&& (!delugeFormBean.isStatelessForm() || !formCompBean.getClass().getName().contains("ButtonComponentBean")) )
      {
        if(formCompBean instanceof ButtonComponentBean) {          //ONLY for web button
          // A saved button keeps its action and button type. A rename, or a display name or
          // description change, makes it an update. A button not found in the old form is added.
          if(!formCompBean.isAdd() && oldDelugeFormBean.hasFormComponent(exLabelName))
          {
            DelugeFormComponentBean oldButtonCompBean = (DelugeFormComponentBean)oldDelugeFormBean.getFormComponentBean(exLabelName);
          
          	//Only for button - They have actionType based condition - For others based on updating property would be enough
          	if(((ButtonComponentBean)formCompBean).getActionType() != ((ButtonComponentBean)oldButtonCompBean).getActionType() || ((ButtonComponentBean)formCompBean).getButtonType() != ((ButtonComponentBean)oldButtonCompBean).getButtonType())
          	{
            	throw new PopulateException("buttonTypeChange" ,formCompBean.getLinkName(),formCompBean.getFormCompTree().getLine());
          	}
          	else if(formCompBean.isLinkNameChanged() || !oldButtonCompBean.getDisplayName().equals(formCompBean.getDisplayName()) || !oldButtonCompBean.getDescription().equals(formCompBean.getDescription()))
            { 
              formCompBean.setIsUpdate(true);
              formCompBean.setLazyComponent(false);
              delugeFormBean.addModifiedFormComps(formCompBean);
              modifiedFormComps.add(formCompBean);
            }
          }
          else
          {
            formCompBean.setAdd(true);
            formCompBean.setIsUpdate(false);
            delugeFormBean.addModifiedFormComps(formCompBean);
            modifiedFormComps.add(formCompBean);
          }
        }
        continue;
      }
      CommonTree formCompTreeObj = formCompBean.getFormCompTree();
      int formCompType = formCompBean.getComponentType().intValue();
      if(!formCompBean.isAdd() )
      {
        // Only user fields present in the old form are compared. Default fields, the payment field
        // and type 26 are left out.
        if(!PopulationUtil.isDefaultField(formCompLinkName) && !formCompLinkName.equals(DataModelConstants.LABEL_ZC_PAYMENT) && oldDelugeFormBean.hasFormComponent(exLabelName) && formCompType != 26 && !formCompBean.getClass().getName().contains("ButtonComponentBean")){
          DelugeFormComponentBean oldFormCompBean = (DelugeFormComponentBean)oldDelugeFormBean.getFormComponentBean(exLabelName);
          validateFieldDeletion(formCompBean, oldFormCompBean);
          if(formCompBean.isSubForm()){
            DelugeFormBean subFormBean = formCompBean.getRefNView();
            if(FormEnums.FormCategory.isInlineForm(subFormBean.getFormCategory())){
              validateInlineSubFormUpdation(subFormBean, oldFormCompBean.getRefNView(), modifiedFormComps, isDevZone);
            }
          }
          // Any change to the field's parse tree makes it modified. Those fields then go through
          // the name and content checks near the end of the method.
          String formCompTree = formCompTreeObj.toStringTree();
          String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
          if(!oldFormCompTree.equals(formCompTree)){
	    modifiedFormComps.add(formCompBean);
          }
          // A change in sequence or display column alone still makes the field an update, but does
          // not add it to the set checked for names.
          if(!oldFormCompTree.equals(formCompTree) || oldFormCompBean.getSequenceNumber() != formCompBean.getSequenceNumber() || oldFormCompBean.getDisplayColumn() != formCompBean.getDisplayColumn())
            {
              validateTypeChangeUpdation(formCompBean, oldFormCompBean);
              validateDevZoneRestriction(isDevZone, formCompBean, oldFormCompBean);
              // The 200-character limit is enforced only when the display name changed, so older
              // longer names survive unrelated edits.
              if(!oldFormCompBean.getDisplayName().equals(formCompBean.getDisplayName()) && formCompBean.getDisplayName().length() > 200){
                  throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
              }
              if(delugeFormBean.getIsThirdPartyForm())
              {
                // Both link names must be non-null here; equals is called on the old one.
                if(!oldFormCompBean.getDataSourceFieldLinkName().equals(formCompBean.getDataSourceFieldLinkName()))
                {
                  throw new ApplicationException("integform.datasourcefieldvalueupdate", formCompBean.getLabelName(), formCompTreeObj.getLine());  
                }

                if(oldFormCompBean.getComponentType() != formCompBean.getComponentType())
                {
                  throw new ApplicationException("integform.invalidtype", new String[]{ZCDBFormField.ComponentType.fromValue(formCompBean.getComponentType().intValue()).getStringValue(),delugeFormBean.getFormLinkName()}, formCompTreeObj.getLine());
                }
                
                ZCDataSource datasource = ZCDataSource.getInstance(delugeFormBean.getDataSourceLinkName());
                ZCDataSourceField datasourceField = datasource.getField(Integration_Service_Module_Field.linkNameEqual(formCompBean.getDataSourceFieldLinkName()));
                boolean isMaxLengthValidationRequired = datasourceField.getFieldType() == 1 ||  datasourceField.getFieldType() == 4 || datasourceField.getFieldType() == 29
                  || datasourceField.getFieldType() == 5 || datasourceField.getFieldType() == 19 || datasourceField.getFieldType() == 7;
                if(isMaxLengthValidationRequired)
                {
                  // A value of -1 means the property does not apply. Defaults per data source
                  // field type: 1, 4 and 29 give 255; 5 gives 10; 7 and 19 give 10 with 2
                  // decimals. For example, an old type 1 field without MAXCHAR counts as 255, so
                  // the new max length must also be 255.
                  int oldMaxLength = -1;
                  int newMaxLength = -1;
                  int oldDecimalLength = -1;
                  int newDecimalLength = -1;
                  switch(datasourceField.getFieldType())
                  {
                    case 1:
                    case 4:
                    case 29:
                      oldMaxLength = newMaxLength = 255;
                      break;
                    case 5:
                      oldMaxLength = newMaxLength = 10;
                      break;
                    case 7:
                    case 19:
                      oldMaxLength = newMaxLength = 10;
                      oldDecimalLength = newDecimalLength = 2;
                      break;
                    default:
                      break;
                  }
                  Object maxCharValue = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.MAXCHAR);
                  // A non-numeric MAXCHAR or DECIMALPLACE value makes Integer.valueOf throw
                  // NumberFormatException.
                  oldMaxLength = maxCharValue == null ? oldMaxLength :Integer.valueOf(maxCharValue.toString()).intValue(); 
                  if(datasourceField.getFieldType() == 19 || datasourceField.getFieldType() == 7)
                  {
                    Object maxDecimalValue = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                    oldDecimalLength = maxDecimalValue == null ? oldDecimalLength : Integer.valueOf(maxDecimalValue.toString()).intValue();
                  }

                    switch(datasourceField.getFieldType())
                  {
                    case 1:
                    case 4:
                    case 5:
                    case 29:
                      newMaxLength = formCompBean.getMaxLength();
                      break;
                    case 7:
                    case 19:
                      newMaxLength = formCompBean.getMaxLength();
                      Object  newDecimalValue = getValueForFieldProperty(formCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                      newDecimalLength = newDecimalValue == null ? newDecimalLength : Integer.valueOf(newDecimalValue.toString()).intValue();
                      break;
                  }

                  if(oldMaxLength != newMaxLength)
                  {
                    throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[]
                    {AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());
                  } 
                  // For types other than 7 and 19, both decimal lengths stay -1, so this check
                  // passes.
                  if(oldDecimalLength != newDecimalLength)
                  {
                    throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[]
                    {AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());
                  }
                }
              }

              if(formCompType == 31)
              {
                // Components of type 31 are handled as AutoNumberComponentBean, and their start
                // index cannot change.
                if(((AutoNumberComponentBean)formCompBean).getStartIndex() != ((AutoNumberComponentBean)oldFormCompBean).getStartIndex())
                {
                  throw new PopulateException("autoNumberFieldsNoUpd",new String[]{formCompBean.getLinkName(),delugeFormBean.getFormLinkName()},formCompTreeObj.getLine());
                }
              }
              if(formCompType == 25)
              {
                if(((ExternalComponentBean)formCompBean).getExternalModule() != ((ExternalComponentBean)oldFormCompBean).getExternalModule())
                {
                  throw new PopulateException("moduleChangeErrMsg",formCompTreeObj.getLine());
                }
              }
              if (formCompType == 37 || formCompBean.isIntegrationComponent())
              {
                if (!((IntegrationComponentBean) formCompBean).getDataSourceLinkName().equals(((IntegrationComponentBean) oldFormCompBean).getDataSourceLinkName()))
                {
                  throw new ApplicationException("integfield.modifyvalue", formCompTreeObj.getLine());
                }
              }
           
              if(formCompBean.getZiaType() != null)
              {
                if(formCompBean.getZiaType() != oldFormCompBean.getZiaType())
	        {
                  throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",formCompLinkName},formCompTreeObj.getLine());
		}
  
                // The base field is fixed, except for zia type 1 when a model id is set. For type
                // 1, the dependent fields and training criteria must also stay the same. Null
                // against null passes; null against non-null throws.
                if((formCompBean.getZiaType() != 1|| formCompBean.getModelId() == null) && !formCompBean.getBaseField().equals(oldFormCompBean.getBaseField()))
	        {
                  throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"basefield",formCompLinkName},formCompTreeObj.getLine());
		}

                if(formCompBean.getZiaType() == 1)
		{
		  if(!formCompBean.getDependentFields().equals(oldFormCompBean.getDependentFields()))
		  {
                    throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"supportingfield",formCompLinkName},formCompTreeObj.getLine());
                  }
		  if((oldFormCompBean.getTrainingCriteria() != null || formCompBean.getTrainingCriteria() != null ) && (oldFormCompBean.getTrainingCriteria() == null || formCompBean.getTrainingCriteria() == null || !formCompBean.getTrainingCriteria().equals(oldFormCompBean.getTrainingCriteria())) )
		  {
                    throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",formCompLinkName},formCompTreeObj.getLine());
                  }
		}
              }
              if(formCompType == 15)
              {
                if(((ScriptComponentBean)formCompBean).getFormulaFieldType() != ((ScriptComponentBean)oldFormCompBean).getFormulaFieldType())
                {
                  throw new ApplicationException("typeChangeRestriction", "Formula", formCompTreeObj.getLine());
                }
              }
              else if(formCompType == 42){
                if(!(((BarCodeComponentBean) formCompBean).getFieldDataType().equals(((BarCodeComponentBean) oldFormCompBean).getFieldDataType()))){
                  throw new ApplicationException("typeChangeRestriction", "QR/Barcode", formCompTreeObj.getLine());
                }
              }
              formCompBean.setAdd(false);
              formCompBean.setIsUpdate(true);

              // With new population, script components keep their lazy flag. Without it, every
              // updated component is made non-lazy.
              if(!(formCompBean instanceof ScriptComponentBean) && BusinessUtil.isNewPopulation()) {
		formCompBean.setLazyComponent(false);
              }
              if(!BusinessUtil.isNewPopulation()) {
                formCompBean.setLazyComponent(false);
              }
              // Group components stay in the local set but are not registered in the form's
              // modified components.
              if(!formCompBean.isGroupFormComponent()){
	        delugeFormBean.addModifiedFormComps(formCompBean);
              }
            }

        }//formcompbean is not default field
        else
        {
          //Only for button - They have actionType based condition - For others based on updating property would be enough          
          if(formCompBean instanceof ButtonComponentBean) {       //Only for web button
            // Reached for components flagged not-add that were skipped by the comparison above.
            // Only buttons among them are marked as updates.
            formCompBean.setAdd(false);
            formCompBean.setIsUpdate(true);
            formCompBean.setLazyComponent(false);
            delugeFormBean.addModifiedFormComps(formCompBean);
          }
        }
      }
      // A component missing from the old form is handled as new even when it was not flagged as an
      // add.
      if(formCompBean.isAdd() || !oldDelugeFormBean.hasFormComponent(exLabelName))
      {
	
        if(!PopulationUtil.isDefaultField(formCompLinkName) && formCompType != 26)
        {
          if(formCompBean.getDisplayName().length() > 200)
          {
            throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
          }
          if(formCompBean.isSubForm())
          {
              // Changed sub form components join the set so that the name checks below also cover
              // them.
              ArrayList<DelugeFormComponentBean> subFormCompBeanList = new ArrayList<>(formCompBean.getRefNView().getModifiedFormComps().values());
              for(DelugeFormComponentBean subFormCompBean:subFormCompBeanList)
              {
                  if(!PopulationUtil.isDefaultField(subFormCompBean.getLabelName()))
                  {
                      modifiedFormComps.add(subFormCompBean);
                  }
              }
          }
          modifiedFormComps.add(formCompBean);
          // Third-party forms never add fields. A new field becomes an update only when it exists
          // in the definition with visibility type 3, and then it must name a data source field.
          if (delugeFormBean.getIsThirdPartyForm())
          {
            formCompBean.setAdd(false);
            if(formCompBean.isFieldAvailableInDefinition() && formCompBean.getvisibilityType() == 3)
            {
              if(StringUtils.isEmpty(formCompBean.getDataSourceFieldLinkName()))
              {
                throw new ApplicationException("integform.newfield", formCompTreeObj.getLine());
              }
              formCompBean.setIsUpdate(true);
              delugeFormBean.addModifiedFormComps(formCompBean);
            }
          }
          else
          {
            // Only link names absent from the old form go to the database duplicate check.
            if(!oldDelugeFormBean.hasFormComponent(formCompLinkName))
            {
              newlyAddedFieldLinkName.add(formCompLinkName);
            }
            formCompBean.setAdd(true);

            formCompBean.setIsUpdate(false);
            if(!formCompBean.isGroupFormComponent()){
            	delugeFormBean.addModifiedFormComps(formCompBean);
            }  
            
          }
        }
      }
        
        // A lookup may show at most 4 display fields, not counting children of type 805. The limit
        // applies only when the saved lookup had 4 or fewer, or the field is new. For example, old
        // 6 and new 7 passes, while old 3 and new 5 throws.
        if (isFromAppIDE && formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isIntegrationComponent() && !formCompBean.getFormBean().getAppBean().isHybridApp())
        {
            int numofDispFields = 0;
            if(oldDelugeFormBean.hasFormComponent(exLabelName)){
              Iterator<CommonTree> iter = ((RelatedFormComponentBean) ((DelugeFormBean) oldDelugeFormBean).getFormComponentBean(exLabelName)).getDisplayFormatTree().getChildren().iterator();
                 while(iter.hasNext()){
                   if(iter.next().getType() != 805)
                   {
                    numofDispFields++;
                   }
                 }
            }
            if(numofDispFields <= 4){
                 numofDispFields = 0;
                 Iterator<CommonTree> iter = ((RelatedFormComponentBean) formCompBean).getDisplayFormatTree().getChildren().iterator();
                 while(iter.hasNext()){
                   if(iter.next().getType() != 805)
                   {
                    numofDispFields++;
                   }
                 }
                 if(numofDispFields > 4)
                 {
                    throw new ApplicationException("maxLookupDisplayFieldsExceeded", new String[]{formCompBean.getLabelName(),formCompBean.getFormBean().getFormLinkName()}, formCompTreeObj.getLine());
                 }
            }
        }
    }

    if(!newlyAddedFieldLinkName.isEmpty() && isFromAppIDE)
    {
      // The duplicate name returned must be a key of formComponentHash; its line is used for the
      // error.
      String duplicateFieldLinkName = FormDBQueryUtil.checkIfFieldLinkNameIsDuplicated(newlyAddedFieldLinkName, delugeFormBean.getFormID());
      if(!StringUtils.isBlank(duplicateFieldLinkName))
      {
        int lineNo = ((DelugeFormComponentBean) formComponentHash.get(duplicateFieldLinkName)).getFormCompTree().getLine();
        throw new PopulateException("formCompAlreadyExist", new String[]{duplicateFieldLinkName, delugeFormBean.getFormLinkName()},lineNo);
      }
    }
    // Name restrictions run only over changed and new components, so unchanged fields are not
    // checked again.
    FormComponentBean restrictedField =  FormDSUtil.isDefaultFieldNameAsCaseInSensitive(modifiedFormComps);
    if(restrictedField!=null){
        throw new ApplicationException("restrictedFieldLinkName",new String[]{restrictedField.getLabelName(),delugeFormBean.getFormLinkName()},((DelugeFormComponentBean)restrictedField).getFormCompTree().getLine());
    }
    boolean isPublic = FormValidator.isPublicForm(delugeFormBean);
    // On public forms, any restricted display name among the changed fields rejects the whole
    // save.
    if( isPublic && !modifiedFormComps.isEmpty()){
        Set<String> modifiedDisplayNames = FormDSUtil.getFieldDisplayNames(modifiedFormComps);
        modifiedDisplayNames = PopulationUtil.hasRestrictedName(modifiedDisplayNames);
        LOGGER.log(Level.SEVERE ,"ANTISPAM API called for checking if the form contains some sensitive label names from builder");
        if(!modifiedDisplayNames.isEmpty()){
            LOGGER.log(Level.SEVERE ,"Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ",new Object[]{delugeFormBean.getFormLinkName(),delugeFormBean.getAppBean().getAppLinkName(),modifiedDisplayNames});
            throw new PopulateException("Unable to save changes as this form contains potential content that violates our security policies. To resolve this issue, please contact support@app-vendor.example.");
        }
    }
    // This runs after the main loop because it reads the completed modified map. A zia type 1
    // field whose base field was modified is saved again as an update, even if the field itself
    // did not change.
    for(FormComponentBean frmCompBean : formComponentHash.values()) {
      if(frmCompBean.getZiaType() != null && frmCompBean.getZiaType() == 1 && !delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getLabelName()) && delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getBaseField()))
      {
	 frmCompBean.setAdd(false);
         frmCompBean.setIsUpdate(true);
         delugeFormBean.addModifiedFormComps(frmCompBean);
      }
    }
    if(internalFields.size() > 0) { 
      for(int rmInd=0;rmInd<internalFields.size();rmInd++)
      {
        formComponentHash.remove(internalFields.get(rmInd));
      }
    }
        
    // Print templates are checked last, after all field rules have passed.
    TemplatesUtil.checkPrintTemplatesDS(formTree,oldFormTree);
}

}
