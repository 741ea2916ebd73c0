package com.zoho.creator.deluge.validate;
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
import org.apache.commons.lang3.StringUtils;

public class ValidateApplication
{
    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
    /**
     * Compares the re-parsed form tree with the saved one and rejects changes not allowed on an
     * existing form. It marks each component on the new DelugeFormBean as added or updated and
     * records it in the form's modified components. The first violation throws, so later checks
     * and marks never run.
     */
    public static void checkUpdationNeeded(FormTree formTree,FormTree oldFormTree)throws Exception
    {
        DelugeFormBean delugeFormBean=(DelugeFormBean)formTree.getClientObject();
        DelugeFormBean oldDelugeFormBean=(DelugeFormBean)oldFormTree.getClientObject();
        // Both forms must be stateless or both stateful. Any switch between the two ends in the
        // "formtypechange" error below.
        if(delugeFormBean.isStatelessForm() && oldDelugeFormBean.isStatelessForm() || (!delugeFormBean.isStatelessForm() && !oldDelugeFormBean.isStatelessForm()))
        {
            if(delugeFormBean.getIsThirdPartyForm())
            {
                // For third-party forms the data source cannot be switched. A null link name on
                // the new bean throws NullPointerException here.
                if(!delugeFormBean.getDataSourceLinkName().equals(oldDelugeFormBean.getDataSourceLinkName()))//No I18N
                {
                    throw new ApplicationException("integform.datasourceupdate",delugeFormBean.getDataSourceLinkName(),formTree.getLine());
                }

                boolean isFromAppIDE = ((DelugeAppBean) delugeFormBean.getAppBean()).isFromAppIDE();
                if (isFromAppIDE)
                {
                    if(delugeFormBean.getFeatureProperty() != oldDelugeFormBean.getFeatureProperty())
                    {
                        throw new ApplicationException("integform.immutableproperty", new String[]{"feature property",delugeFormBean.getFormLinkName()}, formTree.getLine());//No I18N
                    }

                    String oldMessage = delugeFormBean.getAllowedEntriesMsg();
                    String newMessage = oldDelugeFormBean.getAllowedEntriesMsg();
                    // StringUtils.equals is null-safe: null against null counts as unchanged, and
                    // null against an empty string counts as changed.
                    boolean isMessageChanged = !StringUtils.equals(oldMessage,newMessage);
                    Long oldEntries = oldDelugeFormBean.getNoOfAllowedEntries();
                    Long newEntries = delugeFormBean.getNoOfAllowedEntries();

                    // Objects.equals counts two null limits as equal, so a form with no entry
                    // limit before and after passes. A change in either the count or its message
                    // is rejected.
                    if (!Objects.equals(oldEntries, newEntries) || isMessageChanged)
                    {
                        throw  new ApplicationException("integform.immutableproperty", new String[]{"total entries",delugeFormBean.getFormLinkName()}, formTree.getLine());//No I18N
                    }

                    oldMessage = delugeFormBean.getOneEntryPerIPMsg();
                    newMessage = oldDelugeFormBean.getOneEntryPerIPMsg();
                    isMessageChanged = !StringUtils.equals(oldMessage,newMessage);

                    if (delugeFormBean.isOneEntryPerIP() != oldDelugeFormBean.isOneEntryPerIP() || isMessageChanged)
                    {
                        throw  new ApplicationException("integform.immutableproperty", new String[]{"entries per ip",delugeFormBean.getFormLinkName()}, formTree.getLine());//No I18N
                    }

                    oldMessage = delugeFormBean.getOneEntryPerUserMsg();
                    newMessage = oldDelugeFormBean.getOneEntryPerUserMsg();
                    isMessageChanged = !StringUtils.equals(oldMessage,newMessage);

                    if (delugeFormBean.isOneEntryPerUser() != oldDelugeFormBean.isOneEntryPerUser() || isMessageChanged)
                    {
                        throw  new ApplicationException("integform.immutableproperty", new String[]{"entries per user",delugeFormBean.getFormLinkName()}, formTree.getLine());//No I18N
                    }
                }
            }
            // Blueprint stages must stay identical. A null on one side only is rejected.
            // isEqualCollection compares element counts and ignores order, so [A,B] against [B,A]
            // passes, while [A,A,B] against [A,B] fails.
            if ((delugeFormBean.getBluePrintStages() == null && oldDelugeFormBean.getBluePrintStages() != null) || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() == null) || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() != null && !CollectionUtils.isEqualCollection(delugeFormBean.getBluePrintStages(), oldDelugeFormBean.getBluePrintStages())))
            {
                throw new PopulateException("Modifying blueprint stages is not supported");//No I18N
            }
            HashMap<String,FormComponentBean> formComponentHash=delugeFormBean.getFormComponents();
            Iterator<String> formCompLinkNames=formComponentHash.keySet().iterator();
            List<String> internalFields=new ArrayList<>();
            Set<FormComponentBean> modifiedFormComps=new HashSet();
            List<String> newlyAddedFieldLinkName = new ArrayList();
            boolean isFromAppIDE = ((DelugeAppBean) delugeFormBean.getAppBean()).isFromAppIDE();
            // True only for IDE edits whose owner account is a dev-zone or extension account.
            boolean isDevZone = isFromAppIDE && PlatformUtil.isDevZoneOrExtensionAccount(((DelugeAppBean) delugeFormBean.getAppBean()).getOwnerZUID());
            while(formCompLinkNames.hasNext())
            {
                
                String formCompLinkName=formCompLinkNames.next();
                DelugeFormComponentBean formCompBean=(DelugeFormComponentBean)formComponentHash.get(formCompLinkName);
                // A renamed component is stored in the old form under its previous label, so every
                // lookup into the old form uses exLabelName instead of the current key.
                String exLabelName = formCompBean.isLinkNameChanged() ? formCompBean.getExLabelName() :formCompLinkName;

                // Checked before the blueprint skip and the add flag, so a subform in a stateless
                // form is rejected whether it is new or existing.
                if(delugeFormBean.isStatelessForm() && formCompBean.isSubForm())
                {
                    CommonTree formCompTreeObj=(CommonTree)formCompBean.getFormCompTree();
                    throw new PopulateException("subformNotAllowed",formCompTreeObj.getLine());//No I18N
                }
                // Blueprint fields are skipped entirely. They are never compared, never marked and
                // never counted by the lookup check.
                if("Blueprint_Stage".equalsIgnoreCase(formCompLinkName) || "Blueprint".equalsIgnoreCase(formCompLinkName))//No I18N
                {
                    continue;
                }
                // The first operand already requires a button class name, so the whole test
                // reduces to a non-stateless form. Only buttons on non-stateless forms enter this
                // branch. Buttons on stateless forms fall through to the generic path below and
                // end in the ButtonComponentBean branch further down.
                if(formCompBean.getClass().getName().contains("ButtonComponentBean") && (!delugeFormBean.isStatelessForm() || !formCompBean.getClass().getName().contains("ButtonComponentBean"))) // NO I18N
                {
                    // A class whose name merely contains the text but is not a ButtonComponentBean
                    // leaves through the continue below without being marked.
                    if(formCompBean instanceof ButtonComponentBean)
                    {
                        if(!formCompBean.isAdd() 
                            && oldDelugeFormBean.hasFormComponent(exLabelName)) 
                        {
                            DelugeFormComponentBean oldButtonCompBean  = (DelugeFormComponentBean) oldDelugeFormBean.getFormComponentBean(exLabelName);
                            if(((ButtonComponentBean)formCompBean).getActionType() != ((ButtonComponentBean)oldButtonCompBean).getActionType() || ((ButtonComponentBean)formCompBean).getButtonType() != ((ButtonComponentBean)oldButtonCompBean).getButtonType())
                            {
								throw new PopulateException("buttonTypeChange",formCompBean.getLinkName(),formCompBean.getFormCompTree().getLine());//No I18N
                            }
                            // An existing button whose link name, display name and description are
                            // all unchanged stays unmarked.
                            if(!formCompBean.isLinkNameChanged() && (oldButtonCompBean.getDisplayName().equals(formCompBean.getDisplayName()) && oldButtonCompBean.getDescription().equals(formCompBean.getDescription()))) 
                            {
                                continue;
                            }
                            formCompBean.setIsUpdate(true);
                            formCompBean.setLazyComponent(false);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                            modifiedFormComps.add(formCompBean);
                            continue;
                        }
                        // Buttons flagged as added, or not found in the old form, are saved as
                        // new.
                        formCompBean.setAdd(true);
                        formCompBean.setIsUpdate(false);
                        delugeFormBean.addModifiedFormComps(formCompBean);
                        modifiedFormComps.add(formCompBean);
                    }
                    continue;
                }
                CommonTree formCompTreeObj=(CommonTree)formCompBean.getFormCompTree();
                int formCompType = formCompBean.getComponentType();

                // Components already flagged as added skip the comparison and are handled by the
                // new-field block below.
                if(!formCompBean.isAdd()) 
                {
                    // Default fields, the payment field, type 26 and button classes are never
                    // compared against the old form.
                    if(!(PopulationUtil.isDefaultField(formCompLinkName) || formCompLinkName.equals(DataModelConstants.LABEL_ZC_PAYMENT)) 
                            && oldDelugeFormBean.hasFormComponent(exLabelName) && formCompType != 26 && !(formCompBean.getClass().getName().contains("ButtonComponentBean")))
                    {
                        DelugeFormComponentBean oldFormCompBean=(DelugeFormComponentBean)oldDelugeFormBean.getFormComponentBean(exLabelName);
                        // Runs before any tree comparison, so it applies to every matched
                        // component, even an unchanged one.
                        validateFieldDeletion(formCompBean, oldFormCompBean);
                        if(formCompBean.isSubForm())
                        {
                            DelugeFormBean subFormBean=formCompBean.getRefNView();

                            if(FormEnums.FormCategory.isInlineForm(subFormBean.getFormCategory()))
                            {
                                // Inline subforms are compared field by field against their old
                                // definition and can add their own changed fields to
                                // modifiedFormComps.
                                validateInlineSubFormUpdation(subFormBean, oldFormCompBean.getRefNView(), modifiedFormComps, isDevZone);
                            }
                        }


						// The string form of the parse tree is the change signal. Any textual
						// difference in the definition counts as a modification.
						String formCompTree = formCompTreeObj.toStringTree();
						String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();

						if(!oldFormCompTree.equals(formCompTree)) {
							modifiedFormComps.add(formCompBean);
						}
                        // A field whose sequence number or display column changed is marked
                        // updated even with an identical tree. Only a tree difference puts it in
                        // modifiedFormComps, and that set alone drives the restricted-name and
                        // public-form checks below.
                        if(!oldFormCompTree.equals(formCompTree) || oldFormCompBean.getSequenceNumber() != formCompBean.getSequenceNumber() || oldFormCompBean.getDisplayColumn() != formCompBean.getDisplayColumn())
                        {
                            validateTypeChangeUpdation(formCompBean, oldFormCompBean);
                            validateDevZoneRestriction(isDevZone, formCompBean, oldFormCompBean);
                            if(!oldFormCompBean.getDisplayName().equals( formCompBean.getDisplayName()))
                            {
                                // The 200-character limit applies only when the display name
                                // changed, so an existing longer name can stay.
                                if( formCompBean.getDisplayName().length()>200)
                                {
                                    throw new PopulateException("fieldDispLength",formCompTreeObj.getLine());//No I18N
                                }
                            }
                            
                            if(delugeFormBean.getIsThirdPartyForm())
                            {
                                if(!oldFormCompBean.getDataSourceFieldLinkName().equals(formCompBean.getDataSourceFieldLinkName()))
                                {
                                    throw new ApplicationException("integform.datasourcefieldvalueupdate", formCompBean.getLabelName(), formCompTreeObj.getLine());//No I18N
                                }
                                if(oldFormCompBean.getComponentType() != formCompBean.getComponentType())
                                {
                                    throw new ApplicationException("integform.invalidtype", new String[]{ZCDBFormField.ComponentType.fromValue(formCompBean.getComponentType().intValue()).getStringValue(), delugeFormBean.getFormLinkName()}, formCompTreeObj.getLine());//No I18N
                                }
                                ZCDataSource datasource = ZCDataSource.getInstance(delugeFormBean.getDataSourceLinkName());
                                ZCDataSourceField datasourceField = datasource.getField(Integration_Service_Module_Field.linkNameEqual(formCompBean.getDataSourceFieldLinkName()));
                                Integer fieldType = datasourceField.getFieldType() != null ? datasourceField.getFieldType().getCreatorFieldType() : null;
                                // Only these creator field types carry a length to compare. For
                                // any other type the length check is skipped.
                                boolean isMaxLengthValidationRequired = fieldType != null && (fieldType == 1 || fieldType == 4 || fieldType == 29 || fieldType == 5 || fieldType == 19 || fieldType == 7);
                                if (isMaxLengthValidationRequired)
                                {
                                    int oldMaxLength = -1;
                                    int newMaxLength = -1;
                                    int oldDecimalLength = -1;
                                    int newDecimalLength = -1;
                                    // Default lengths per creator field type, overridden below by the fields' own properties
                                    switch (fieldType)
                                    {
                                        case 1:
                                        case 4:
                                        case 29:
                                            newMaxLength = 255;
                                            oldMaxLength = 255;
                                            break;
                                        case 5:
                                            newMaxLength = 10;
                                            oldMaxLength = 10;
                                            break;
                                        case 7:
                                        case 19:
                                            newMaxLength = 10;
                                            oldMaxLength = 10;
                                            newDecimalLength = 2;
                                            oldDecimalLength = 2;
                                            break;
                                    }
                                    // Old side: start from the type default and override it with
                                    // the MAXCHAR property when present. For example, type 7 with
                                    // no properties gives old 10/2. A new bean with max length 10
                                    // and no decimal property also gives 10/2 and passes. An old
                                    // MAXCHAR of 20 against a new 10 is rejected.
                                    Object maxcharVal = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.MAXCHAR);
                                    oldMaxLength = (maxcharVal == null) ? oldMaxLength : Integer.valueOf(maxcharVal.toString());
                                    if (fieldType == 19 || fieldType == 7)
                                    {
                                        Object decimalVal = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                                        oldDecimalLength = (decimalVal == null) ? oldDecimalLength : Integer.valueOf(decimalVal.toString());
                                    }

                                    switch (fieldType)
                                    {
                                        case 1:
                                        case 4:
                                        case 5:
                                        case 29:
                                            // On the new side the max length always comes from the
                                            // bean, so the 255 or 10 default above never survives
                                            // for these types. Only the decimal default of 2
                                            // survives, and only when the DECIMALPLACE property is
                                            // absent.
                                            newMaxLength = formCompBean.getMaxLength();
                                            break;
                                        case 7:
                                        case 19:
                                            newMaxLength = formCompBean.getMaxLength();
                                            Object decimalVal = getValueForFieldProperty(formCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                                            newDecimalLength = (decimalVal == null) ? newDecimalLength : Integer.valueOf(decimalVal.toString());
                                            break;
                                    }

                                    if (oldMaxLength != newMaxLength)
                                    {
                                        throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[] {AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());//No I18N
                                    }
                                    if (oldDecimalLength != newDecimalLength)
                                    {
                                        throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[] {AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());//No I18N
                                    }
                                }
                            }
                            

                            if(formCompType == 31)
                            {
                                if(((AutoNumberComponentBean)formCompBean).getStartIndex()!=((AutoNumberComponentBean)oldFormCompBean).getStartIndex())
                                {
                                    throw new PopulateException("autoNumberFieldsNoUpd",new String[]{formCompBean.getLinkName(),delugeFormBean.getFormLinkName()},formCompTreeObj.getLine());//No I18N
                                }
                            }
                            if(formCompType == 25)
                            {
                                if(((ExternalComponentBean)formCompBean).getExternalModule()!=((ExternalComponentBean)oldFormCompBean).getExternalModule())
                                {
                                    throw new PopulateException("moduleChangeErrMsg",formCompTreeObj.getLine());//No I18N
                                }
                            }
                            if((formCompType==37 || formCompBean.isIntegrationComponent()))
                            {
                                if(!((IntegrationComponentBean)formCompBean).getDataSourceLinkName().equals(((IntegrationComponentBean)oldFormCompBean).getDataSourceLinkName()))
                                {
                                    throw new ApplicationException("integfield.modifyvalue", formCompTreeObj.getLine());//No I18N
                                }
                            }
                            if(formCompBean.getZiaType() != null)
                            {
                                //Do not allow modification of fieldtype ,basefield and supporting fields
                                if(formCompBean.getZiaType() != oldFormCompBean.getZiaType())
                                {
                                    throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",formCompLinkName},formCompTreeObj.getLine());//No I18N
                                }
                                // A type-1 Zia field that has a model id may change its base
                                // field. Every other Zia field must keep it.
                                if((formCompBean.getZiaType() != 1 || formCompBean.getModelId() == null) && !formCompBean.getBaseField().equals(oldFormCompBean.getBaseField()))
                                {
                                    throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"basefield",formCompLinkName},formCompTreeObj.getLine());//No I18N
                                }
                                if(formCompBean.getZiaType() == 1)
                                {
                                    if(!formCompBean.getDependentFields().equals(oldFormCompBean.getDependentFields()))
                                    {
                                        throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"supportingfield",formCompLinkName},formCompTreeObj.getLine());//No I18N
                                    }
                                    // Both criteria null passes. One null, or unequal values, is
                                    // rejected.
                                    if((oldFormCompBean.getTrainingCriteria() != null || formCompBean.getTrainingCriteria() != null) && (oldFormCompBean.getTrainingCriteria() == null || formCompBean.getTrainingCriteria() == null || !formCompBean.getTrainingCriteria().equals(oldFormCompBean.getTrainingCriteria())))
                                    {
                                        throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",formCompLinkName},formCompTreeObj.getLine());//No I18N
                                    }
                                }
                            }

                            if(formCompType == 15)
                            {
                                if(((ScriptComponentBean)formCompBean).getFormulaFieldType()!=((ScriptComponentBean)oldFormCompBean).getFormulaFieldType())
                                {
                                    throw new ApplicationException("typeChangeRestriction","Formula",formCompTreeObj.getLine());//No I18N
                                }
                            }
                            else if(formCompType == 42)
                            {
                                if(!((BarCodeComponentBean)formCompBean).getFieldDataType().equals(((BarCodeComponentBean)oldFormCompBean).getFieldDataType()))
                                {
                                    throw new ApplicationException("typeChangeRestriction","QR/Barcode",formCompTreeObj.getLine());//No I18N
                                }
                            }

                            formCompBean.setAdd(false);
                            formCompBean.setIsUpdate(true);
                            // Script components keep their current lazy flag.
                            if(!(formCompBean instanceof ScriptComponentBean)) {
								formCompBean.setLazyComponent(false);
							}
                            
                            // Group form components are flagged as updated but are not added to
                            // the form's modified components.
                            if(!formCompBean.isGroupFormComponent())
                            {
                                delugeFormBean.addModifiedFormComps(formCompBean);
                            }
                        }
                    }
                    else if(formCompBean instanceof ButtonComponentBean)
                    {
                        formCompBean.setAdd(false);
                        formCompBean.setIsUpdate(true);
                        formCompBean.setLazyComponent(false);
                        delugeFormBean.addModifiedFormComps(formCompBean);
                    }
                }

                // New-field handling applies to components flagged as added or not found in the
                // old form under their previous label. Default fields and type 26 are excluded.
                if((formCompBean.isAdd() || !oldDelugeFormBean.hasFormComponent(exLabelName)) && !(PopulationUtil.isDefaultField(formCompLinkName) || formCompType == 26)) 
                {
                    if(formCompBean.getDisplayName().length()>200)
                    {
                        throw new PopulateException("fieldDispLength",formCompTreeObj.getLine());//No I18N
                    }
                    //Include the subform's modified non-default fields in modifiedFormComps
                    if(formCompBean.isSubForm())
                    {
                        // Non-default fields of a new subform's referenced form are collected as
                        // well, so the restricted-name and public-form checks also see them.
                        ArrayList<DelugeFormComponentBean> subFormCompBeanList=new ArrayList<>(formCompBean.getRefNView().getModifiedFormComps().values());
                        for(DelugeFormComponentBean subFormCompBean:subFormCompBeanList)
                        {                 
                            if(!PopulationUtil.isDefaultField(subFormCompBean.getLabelName()))
                            {
                                modifiedFormComps.add(subFormCompBean);                            
                            }
                        }
                    }
                    modifiedFormComps.add(formCompBean);
                    if(delugeFormBean.getIsThirdPartyForm())
                    {
                        // On third-party forms a new component is never stored as added. It is
                        // marked updated only when it is present in the definition with visibility
                        // type 3, and in that case it must carry a data source field link name.
                        formCompBean.setAdd(false);
                        if(formCompBean.isFieldAvailableInDefinition() && (formCompBean.getvisibilityType().intValue() == 3))
                        {
                            if(StringUtils.isEmpty(formCompBean.getDataSourceFieldLinkName()))
                            {
                                throw new ApplicationException("integform.newfield", formCompTreeObj.getLine());//No I18N
                            }
                            formCompBean.setIsUpdate(true);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    }
                    else
                    {
                        // Only link names absent from the old form are checked for database
                        // duplicates below. The check uses the current link name, not exLabelName.
                        if(!oldDelugeFormBean.hasFormComponent(formCompLinkName))
                        {
                            newlyAddedFieldLinkName.add(formCompLinkName);
                        }
                        formCompBean.setAdd(true);
                        formCompBean.setIsUpdate(false);
                        if(!formCompBean.isGroupFormComponent())
                        {
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    }
                }
                //Lookup validation: at most four display fields
                if(isFromAppIDE && formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isIntegrationComponent() && !formCompBean.getFormBean().getAppBean().isHybridApp())
                {
                    // Counts the display-format children whose type is not 808.
                    int numofDispFields = 0;
                    
                    if(oldDelugeFormBean.hasFormComponent(exLabelName))
                    {
                        RelatedFormComponentBean oldFormCompBean=(RelatedFormComponentBean)oldDelugeFormBean.getFormComponentBean(exLabelName);
                        Iterator<CommonTree> iter = oldFormCompBean.getDisplayFormatTree().getChildren().iterator();
                        while(iter.hasNext())
                        {
                            if(iter.next().getType() != 808)
                            {
                                numofDispFields++;                                
                            }
                        }
                    }
                    // The four-field limit is enforced only when the old lookup had at most four
                    // display fields, so a lookup already over the limit may keep or change its
                    // display fields. A lookup absent from the old form counts as 0 and is always
                    // checked. For example, old 5 and new 6 passes, while old 3 and new 5 is
                    // rejected.
                    if(numofDispFields <= 4)
                    {
                        numofDispFields = 0;
                        RelatedFormComponentBean formBean = (RelatedFormComponentBean)formCompBean;
                        Iterator<CommonTree> iter = formBean.getDisplayFormatTree().getChildren().iterator();
						while(iter.hasNext())
                        {
							if(iter.next().getType() != 808)
                            {
                                numofDispFields++;                                
                            }
						}

                        if(numofDispFields>4)
                        {
                            throw new ApplicationException("maxLookupDisplayFieldsExceeded",new String[]{formCompBean.getLabelName(), formCompBean.getFormBean().getFormLinkName()}, formCompTreeObj.getLine());//No I18N
                        }
                    }
                }
            }
            if((!newlyAddedFieldLinkName.isEmpty()) && isFromAppIDE)
            {
                // Only the first duplicated link name reported is used, and the error line comes
                // from that component. The check runs only for IDE edits.
                String duplicateFieldLinkName  = FormDBQueryUtil.checkIfFieldLinkNameIsDuplicated(newlyAddedFieldLinkName, delugeFormBean.getFormID());
                if(!StringUtils.isBlank(duplicateFieldLinkName))
                {
                    int lineNo = ((DelugeFormComponentBean) formComponentHash.get(duplicateFieldLinkName)).getFormCompTree().getLine();

                    throw new PopulateException("formCompAlreadyExist",new String[]{duplicateFieldLinkName,delugeFormBean.getFormLinkName()},lineNo);//No I18N
                }
            }

            // Only components in modifiedFormComps are checked, so unchanged fields are not
            // rechecked against restricted names.
            FormComponentBean restrictedField = FormDSUtil.isDefaultFieldNameAsCaseInSensitive(modifiedFormComps);

            if(restrictedField != null)
            {
                throw new ApplicationException("restrictedFieldLinkName",new String[]{restrictedField.getLabelName(), delugeFormBean.getFormLinkName()},((DelugeFormComponentBean) restrictedField).getFormCompTree().getLine());//No I18N
            }

            boolean isPublic = FormValidator.isPublicForm(delugeFormBean);

            // On public forms the display names of modified components are screened, and any
            // restricted name blocks the save.
            if(isPublic && !modifiedFormComps.isEmpty())
            {
                Set<String> modifiedDisplayNames = FormDSUtil.getFieldDisplayNames(modifiedFormComps);

                modifiedDisplayNames=PopulationUtil.hasRestrictedName(modifiedDisplayNames);
                LOGGER.log(Level.SEVERE, "ANTISPAM API called for checking if the form contains some sensitive label names from builder");//No I18N

                if(!modifiedDisplayNames.isEmpty())
                {
                    LOGGER.log(Level.SEVERE, "Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ",new Object[]{delugeFormBean.getFormLinkName(), delugeFormBean.getAppBean().getAppLinkName(), modifiedDisplayNames});//No I18N
                    throw new PopulateException("Unable to save changes as this form contains potential content that violates our security policies. To resolve this issue, please contact support@formsuite.example.");//No I18N
                }
            }

            //Zia fields of type 1 whose base field was modified are updated as well
            for(FormComponentBean frmCompBean:formComponentHash.values())
            {
                // Runs after the main loop, so every component marked above is visible when
                // deciding whether a base field changed.
                if(frmCompBean.getZiaType()!=null && frmCompBean.getZiaType() == 1 && !delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getLabelName()) && delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getBaseField()))
                {
                    frmCompBean.setAdd(false);
                    frmCompBean.setIsUpdate(true);
                    delugeFormBean.addModifiedFormComps(frmCompBean);
                }
            }
            if(internalFields.size()>0)
            {
                for(int rmInd=0;rmInd<internalFields.size();rmInd++)
                {
                    formComponentHash.remove(internalFields.get(rmInd));
                }
            }
            // Print templates are checked last, only after all field checks have passed.
            TemplatesUtil.checkPrintTemplatesDS(formTree,oldFormTree);
        }
        else
        {
            throw new PopulateException("formtypechange");
        }
    }

    }
