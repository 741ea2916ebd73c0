package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class ValidateApplication {

	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	/**
	* Compares the given form with its previous version and marks the form
	* components that have to be added or updated
	* @param currentFormTree
	* @param previousFormTree
	* @throws Exception
	*/
	@SuppressWarnings("unchecked")
	public static void checkUpdationNeeded(FormTree currentFormTree,FormTree previousFormTree) throws Exception{
		DelugeFormBean bean = (DelugeFormBean)currentFormTree.getClientObject();
		DelugeFormBean oldBean = (DelugeFormBean)previousFormTree.getClientObject();
		// Both versions must be stateless, or both must be stateful.
		if(bean.isStatelessForm() && oldBean.isStatelessForm() || !bean.isStatelessForm() && !oldBean.isStatelessForm()){
		}
		else
		{
			throw new PopulateException("formtypechange");
		}
		if(bean.getIsThirdPartyForm()){
				if(!bean.getDataSourceLinkName().equals(oldBean.getDataSourceLinkName())){
					throw new ApplicationException("integform.datasourceupdate",bean.getDataSourceLinkName(),currentFormTree.getLine());
				}
			// On third-party forms edited from the App IDE, each entry limit and its message must
			// match the previous version.
			if(((DelugeAppBean)bean.getAppBean()).isFromAppIDE()){
				if(bean.getFeatureProperty() != oldBean.getFeatureProperty()){
					throw new ApplicationException("integform.immutableproperty",new String[]{"feature property",bean.getFormLinkName()},currentFormTree.getLine());
				}
				String currMsg = bean.getAllowedEntriesMsg();
				String oldMsg = oldBean.getAllowedEntriesMsg();
				boolean isSame = !StringUtils.equals(currMsg,oldMsg);
				Long currentEntry = oldBean.getNoOfAllowedEntries();
				Long oldEntry = bean.getNoOfAllowedEntries();
				if(!Objects.equals(currentEntry, oldEntry) || isSame){
					throw new ApplicationException("integform.immutableproperty",new String[]{"total entries",bean.getFormLinkName()},currentFormTree.getLine());
				}
				currMsg = bean.getOneEntryPerIPMsg();
				oldMsg = oldBean.getOneEntryPerIPMsg();
				isSame = !StringUtils.equals(currMsg,oldMsg);
				if(bean.isOneEntryPerIP() != oldBean.isOneEntryPerIP() || isSame){
					throw new ApplicationException("integform.immutableproperty",new String[]{"entries per ip",bean.getFormLinkName()},currentFormTree.getLine());
				}
				currMsg = bean.getOneEntryPerUserMsg();
				oldMsg = oldBean.getOneEntryPerUserMsg();
				isSame = !StringUtils.equals(currMsg,oldMsg);
				if(bean.isOneEntryPerUser() != oldBean.isOneEntryPerUser() || isSame){
					throw new ApplicationException("integform.immutableproperty",new String[]{"entries per user",bean.getFormLinkName()},currentFormTree.getLine());
				}
			}
		}
		
		// Blueprint stages are fixed: adding them, removing them or changing their members fails.
		// isEqualCollection ignores order, so [A, B] against [B, A] passes, while [A, B] against
		// [A, B, B] fails because the counts differ.
		if(bean.getBluePrintStages() == null && oldBean.getBluePrintStages() != null || bean.getBluePrintStages() != null && oldBean.getBluePrintStages() == null || bean.getBluePrintStages() != null && oldBean.getBluePrintStages() != null && !CollectionUtils.isEqualCollection(bean.getBluePrintStages(),oldBean.getBluePrintStages())){
			throw new PopulateException("Modifying blueprint stages is not supported");
		}

		// Checks stop at the first failing component. Components flagged before it keep their
		// flags.
		HashMap<String,FormComponentBean> formComponentHash = bean.getFormComponents();
		HashMap<String,DelugeFormComponentBean> existFormComps = new HashMap<String,DelugeFormComponentBean>();
		Iterator<String> formCompLinkNames = formComponentHash.keySet().iterator();
		String linkName = null;
		DelugeFormComponentBean formCompBean = null;
		List<String> internalFields = new ArrayList<String>();
		while(formCompLinkNames.hasNext())
		{
			linkName = formCompLinkNames.next();
			formCompBean = (DelugeFormComponentBean)formComponentHash.get(linkName);
			// A renamed component is matched to its old version by its ex label name. Otherwise
			// the link name is the key in both forms.
			String exLabelName = formCompBean.isLinkNameChanged() ? formCompBean.getExLabelName() : linkName;
			// Subforms are rejected on stateless forms before blueprint fields are skipped.
			if(bean.isStatelessForm() && formCompBean.isSubForm())
			{
				CommonTree formCompTreeObj = formCompBean.getFormCompTree();
				throw new PopulateException("subformNotAllowed", formCompTreeObj.getLine());
			}
			// Blueprint fields are never flagged as added or updated. After this, buttons on
			// stateful forms take the last branch and everything else takes the next one.
			if("Blueprint_Stage".equalsIgnoreCase(linkName) || "Blueprint".equalsIgnoreCase(linkName)) {
				continue;
			}
			else if(!formCompBean.getClass().getName().contains("ButtonComponentBean") || bean.isStatelessForm() && formCompBean.getClass().getName().contains("ButtonComponentBean")){
				CommonTree formCompTreeObj = formCompBean.getFormCompTree();
				int formCompType = formCompBean.getComponentType();
				if(!formCompBean.isAdd())
				{
					// Default fields, the payment field, type 26, buttons and components missing
					// from the old form are never compared here.
					if(!PopulationUtil.isDefaultField(linkName) && !linkName.equals(DataModelConstants.LABEL_ZC_PAYMENT) && oldBean.hasFormComponent(exLabelName) && formCompType != 26 && !formCompBean.getClass().getName().contains("ButtonComponentBean"))
					{
						DelugeFormComponentBean oldFormCompBean = null;					
						oldFormCompBean = (DelugeFormComponentBean)oldBean.getFormComponentBean(exLabelName);
						String formCompTree = formCompTreeObj.toStringTree();
						String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
						
						// A component whose tree text, sequence number and display column all
						// match stays unflagged and is not sent.
						if(!oldFormCompTree.equals(formCompTree) || oldFormCompBean.getSequenceNumber() != formCompBean.getSequenceNumber() || oldFormCompBean.getDisplayColumn() != formCompBean.getDisplayColumn())
						{
							// the field type may not change, except between component types 12 and 29
							if((!oldFormCompBean.getComponentType().equals(formCompBean.getComponentType())  || (formCompType == 5 && !((NumberComponentBean)formCompBean).getDisplayType().equals(((NumberComponentBean)oldFormCompBean).getDisplayType()))) && !(oldFormCompBean.getComponentType().intValue() == 12 && formCompBean.getComponentType().intValue() == 29) && !(oldFormCompBean.getComponentType().intValue() == 29 && formCompBean.getComponentType().intValue() == 12 && formCompBean.getSelectType() == 1))
							{
								// For type 5, a changed number display type also counts as a type
								// change. Type 29 may become 12 only with select type 1.
								LOGGER.log(Level.SEVERE,"Error While changing field type : Old Field "+oldFormCompBean.getLabelName()+", Field type - "+oldFormCompBean.getComponentType()+". New Field "+formCompBean.getLabelName()+", Field type - "+formCompBean.getComponentType());
								throw new PopulateException("fieldTypeNoChangeInDef",formCompTreeObj.getLine());
							}
							if(!oldFormCompBean.getDisplayName().equals(formCompBean.getDisplayName()))
							{
								// The 200-character limit on display names is checked here only
								// when the name changed. New components are checked further down.
								if(formCompBean.getDisplayName().length() > 200)
								{
									throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
								}
							}
							if(bean.getIsThirdPartyForm()){
								if(!oldFormCompBean.getDataSourceFieldLinkName().equals(formCompBean.getDataSourceFieldLinkName()))
								{
									throw new ApplicationException("integform.datasourcefieldvalueupdate",formCompBean.getLabelName(),formCompTreeObj.getLine());
								}
								if(oldFormCompBean.getComponentType() != formCompBean.getComponentType()){
									throw new ApplicationException("integform.invalidtype",new String[]{ZCFormField.ComponentType.fromValue(formCompBean.getComponentType()).getStringValue(),bean.getFormLinkName()},formCompTreeObj.getLine());
								}
								ZCDataSource datasource = ZCDataSource.getInstance(bean.getDataSourceLinkName());
								ZCDataSourceField datasourceField = datasource.getFieldForLinkName(formCompBean.getDataSourceFieldLinkName());
								// Lengths are compared only for data source field types 1, 4, 29,
								// 5, 19 and 7.
								boolean isMaxLengthValidationRequired = datasourceField.getFieldType() == 1 || datasourceField.getFieldType() == 4 || datasourceField.getFieldType() == 29 || datasourceField.getFieldType() == 5 || datasourceField.getFieldType() == 19 || datasourceField.getFieldType() == 7;
								if(isMaxLengthValidationRequired){
									// The defaults apply when a length property is absent, so an
									// unset value on one side still matches the type's default.
									// For type 7 both sides start at 10 digits and 2 decimals.
									int oldMaxLength = -1;
									int newMaxLength = -1;
									int oldDecimalLength = -1;
									int newDecimalLength = -1;
									// default lengths per data source field type
									switch (datasourceField.getFieldType()) {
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
									default:
										break;
									}
									// The old length comes from the old component's MAXCHAR
									// property and the new one from the bean getter. A non-numeric
									// property value throws NumberFormatException.
									Object maxCharValue = getValueForFieldProperty(oldFormCompBean,AppSyntax.FIELD_PROPERTY.MAXCHAR);
									oldMaxLength = maxCharValue == null ? oldMaxLength : Integer.valueOf(maxCharValue.toString()); 
									if(datasourceField.getFieldType() == 19 || datasourceField.getFieldType() == 7){
										Object maxDecimalValue = getValueForFieldProperty(oldFormCompBean,AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
										oldDecimalLength = maxDecimalValue == null ? oldDecimalLength : Integer.valueOf(maxDecimalValue.toString()); 
									}
									
									// The cast follows the data source field type, not the
									// component type, so the bean must be of the class matching
									// that type.
									switch (datasourceField.getFieldType()) {
									case 1:
										newMaxLength = ((SingleLineComponentBean)formCompBean).getMaxLength();
										break;
									case 4:
										newMaxLength = ((EmailComponentBean)(Object)formCompBean).getMaxLength();
										break;
									case 5:
										newMaxLength = ((NumberComponentBean)formCompBean).getMaxLength();
										break;
									case 7:
									case 19:
										newMaxLength = ((NumberComponentBean)formCompBean).getMaxLength();
										Object newDecimalValue = getValueForFieldProperty(formCompBean,AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
										newDecimalLength = newDecimalValue == null ? newDecimalLength : Integer.valueOf(newDecimalValue.toString()); 
										break;
									case 29:
										newMaxLength = ((RelatedFormComponentBean)formCompBean).getMaxLength();
										break;
									default:
										break;
									}
									// With type 1, an old component without MAXCHAR counts as 255,
									// so a new max length of 100 fails here.
									if(oldMaxLength != newMaxLength){
										throw new ApplicationException("integform.fieldpropertyshouldnotbechanged",new String[]{AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel().toLowerCase(),formCompBean.getLabelName()},formCompTreeObj.getLine());
									}
									if(oldDecimalLength != newDecimalLength){
										throw new ApplicationException("integform.fieldpropertyshouldnotbechanged",new String[]{AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel().toLowerCase(),formCompBean.getLabelName()},formCompTreeObj.getLine());
									}
								}
							}
							if(formCompType == 31 && ((AutoNumberComponentBean)(Object)formCompBean).getStartIndex() != ((AutoNumberComponentBean)(Object)oldFormCompBean).getStartIndex())
							{
								throw new PopulateException("autoNumberFieldsNoUpd", new String[]{formCompBean.getLinkName(),bean.getFormLinkName()}, formCompTreeObj.getLine());
							}
							if(formCompType == 25 && ((ExternalComponentBean)(Object)formCompBean).getExternalModule() != ((ExternalComponentBean)(Object)oldFormCompBean).getExternalModule())
							{
								throw new PopulateException("moduleChangeErrMsg", formCompTreeObj.getLine());
							}
							if((formCompType == 37 || formCompBean.isIntegrationComponent()) && (!((IntegrationComponentBean)formCompBean).getDataSourceLinkName().equals(((IntegrationComponentBean)oldFormCompBean).getDataSourceLinkName())))
							{
								throw new ApplicationException("integfield.modifyvalue",formCompTreeObj.getLine());
							}
							if(formCompBean.getZiaType() != null)
							{
								if(formCompBean.getZiaType() != oldFormCompBean.getZiaType())
								{
									throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",linkName},formCompTreeObj.getLine());
								}
								if(!formCompBean.getBaseField().equals(oldFormCompBean.getBaseField()))
								{
									throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"basefield",linkName},formCompTreeObj.getLine());
								}
								if(formCompBean.getZiaType().intValue() == 1)
								{
									if(!formCompBean.getDependentFields().equals(oldFormCompBean.getDependentFields()))
									{
										throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"supportingfield",linkName},formCompTreeObj.getLine());
									}
									// Training criteria pass when both are null or both are equal.
									// A null on one side only fails.
									if((oldFormCompBean.getTrainingCriteria() != null || formCompBean.getTrainingCriteria() != null) && (oldFormCompBean.getTrainingCriteria() == null || formCompBean.getTrainingCriteria() == null || !formCompBean.getTrainingCriteria().equals(oldFormCompBean.getTrainingCriteria()))){
										throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",linkName},formCompTreeObj.getLine());
									}
								}
							}
							formCompBean.setAdd(false);					
							formCompBean.setIsUpdate(true);
							// Under new population, script components keep their lazy flag. Every
							// other updated component, and all of them under old population, is
							// loaded eagerly.
							if(!(formCompBean instanceof ScriptComponentBean) && BusinessUtil.isNewPopulation())
							{
								formCompBean.setLazyComponent(false);
							}
							if(!BusinessUtil.isNewPopulation()){
								formCompBean.setLazyComponent(false);
							}
							// Group components are flagged but never added to the modified list.
							if(!((FormComponentBean)formCompBean).isGroupFormComponent())
							{
								bean.addModifiedFormComps(formCompBean);
							}
						}
					}
					else if(formCompBean instanceof ButtonComponentBean)
					{
						// Only buttons on stateless forms reach here. Such a button is marked
						// updated and loaded eagerly without any comparison with the old form.
						formCompBean.setAdd(false);
						formCompBean.setIsUpdate(true);
						formCompBean.setLazyComponent(false);
						bean.addModifiedFormComps(formCompBean);
					}
				}
				// Components not flagged as added that exist in the old form stop here, whether
				// updated or left as they were. Default fields and type 26 also stop here.
				// Anything else from this branch is treated as new.
				if(!formCompBean.isAdd() && oldBean.hasFormComponent(exLabelName) || PopulationUtil.isDefaultField(linkName) || formCompType == 26)
				{
					continue;
				}
				if(formCompBean.getDisplayName().length() > 200)
				{
					throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
				}
				// On third-party forms a new component is never marked as added. Only one present
				// in the definition with visibility type 3 is sent, as an update, and it must name
				// its data source field.
				if(bean.getIsThirdPartyForm()){
					formCompBean.setAdd(false);
					if(!formCompBean.isFieldAvailableInDefinition() || formCompBean.getvisibilityType() != 3){
						continue;
					}
					if(StringUtils.isEmpty(formCompBean.getDataSourceFieldLinkName())){
						throw new ApplicationException("integform.newfield",formCompTreeObj.getLine());
					}
					formCompBean.setIsUpdate(true);
					bean.addModifiedFormComps(formCompBean);
				}
				else{
					formCompBean.setAdd(true);
					formCompBean.setIsUpdate(false);
					if(!((FormComponentBean)formCompBean).isGroupFormComponent())
					{
						bean.addModifiedFormComps(formCompBean);
					}
				}
			}
			else
			{
				// On stateful forms a kept button must keep its action type and button type. It is
				// sent only when its link name, display name or description changed. A button
				// missing from the old form is added.
				if(formCompBean instanceof ButtonComponentBean)
				{
					if(!formCompBean.isAdd() && oldBean.hasFormComponent(exLabelName))
					{
						DelugeFormComponentBean oldFormActionCompTree = (DelugeFormComponentBean)oldBean.getFormComponentBean(exLabelName);
						if(((ButtonComponentBean)formCompBean).getActionType()==((ButtonComponentBean)oldFormActionCompTree).getActionType() && ((ButtonComponentBean)formCompBean).getButtonType()==((ButtonComponentBean)oldFormActionCompTree).getButtonType())
						{
							if(formCompBean.isLinkNameChanged() || !oldFormActionCompTree.getDisplayName().equals(formCompBean.getDisplayName()) || !oldFormActionCompTree.getDescription().equals(formCompBean.getDescription()))
							{
								formCompBean.setIsUpdate(true);
								formCompBean.setLazyComponent(false);
								bean.addModifiedFormComps(formCompBean);
							}
						}
						else
						{
							throw new PopulateException("buttonTypeChange", formCompBean.getLinkName(), formCompBean.getFormCompTree().getLine());
						}
					}
					else
					{
						formCompBean.setAdd(true);
						formCompBean.setIsUpdate(false);
						bean.addModifiedFormComps(formCompBean);
					}
				}
			}
		}
		// Runs only after every component has been classified, so the modified map is complete. A
		// Zia type 1 field whose base field was modified is sent as updated even when its own
		// definition is unchanged.
		for(FormComponentBean frmCompBean : formComponentHash.values()) {
			if(frmCompBean.getZiaType() != null && frmCompBean.getZiaType().intValue() == 1 && !bean.getModifiedFormComps().containsKey(frmCompBean.getLabelName()) && bean.getModifiedFormComps().containsKey(frmCompBean.getBaseField())) {
				frmCompBean.setAdd(false);
				frmCompBean.setIsUpdate(true);
				bean.addModifiedFormComps(frmCompBean);
			}
		}
		if(internalFields.size() > 0)
		{
			for(int rmInd=0;rmInd<internalFields.size();rmInd++)
			{
				formComponentHash.remove(internalFields.get(rmInd));
			}
		}
		// Runs after every component has been flagged.
		TemplatesUtil.checkPrintTemplatesDS(currentFormTree, previousFormTree);
	}

}
