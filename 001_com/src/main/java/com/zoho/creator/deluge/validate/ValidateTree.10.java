package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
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
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree 
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	boolean isUpdate = false;
	
	
	/**
	 * Validates a field tree and builds the form component bean for it.
	 */
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue, boolean isFromDS, Integer fieldType) throws Exception
	{
		// On-premise checks run before any bean is built, so a rejected tree creates nothing.
		if(ZohoCreatorUtil.IS_ONPREMISE)
		{
			ValidateOnpremise(fieldTree, TreeType.FIELD );
		}
		
		// Platform restrictions apply only to platform-service apps importing from a data source.
		if(((DelugeAppBean)frmSymTable.getAppBean()).getFromServiceType()== ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS){
			ValidatePlatform(fieldTree, TreeType.FIELD);
		}
		
		// For a third-party form whose tree has no child of type 50, the type comes from the
		// caller's fieldType instead of the tree; a null fieldType gives -1, which matches no
		// branch below, so the field falls through to the generic attribute loop.
		boolean requiresIntegrationFormFieldHandling = frmSymTable.getIsThirdPartyForm() && fieldTree.getFirstChildWithType(50) == null;
		
		int fieldTypeAsInt = requiresIntegrationFormFieldHandling ? ((fieldType != null) ? fieldType.intValue() : -1) : getFieldTypeAsInt(fieldTree);
		String labelName = removeQuotes(fieldTree.getText());
		
		//Support old prediction field implementation
		
		if((fieldTypeAsInt == 12 || fieldTypeAsInt == 29) && fieldTree.getFirstChildWithType(449) != null && fieldTree.getFirstChildWithType(514) == null && !((DelugeAppBean)frmSymTable.getAppBean()).isFromAppIDE())
		{
			// The type is rewritten before the bean is created, so the bean is built for the new
			// type. This is never done for apps coming from the app IDE, or when a child of type
			// 514 is present.
			fieldTypeAsInt = getOldPredictionFieldType(fieldTree,fieldTypeAsInt);
			logger.log(Level.SEVERE , "OLD_PREDICTION_TYPECHANGE fieldName:{0}", new Object[]{labelName});
		}
		
		//This logic is executed for the link name change.
		CommonTree newLinkNameTree = (CommonTree)fieldTree.getFirstChildWithType(155);
		// Keeps the tree's own name before a rename child (type 155) replaces labelName, so the
		// bean carries both names.
		String exLabelName=labelName;
		if(newLinkNameTree !=null)
		{
			labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		// A field counts as existing only in an update that is not custom parsing.
		boolean isExisting = isUpdate && !isCustomParsing;
		String displayName = labelName;
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt, labelName, displayName, frmSymTable, isExisting);
		
		if(requiresIntegrationFormFieldHandling && fieldType !=null){
			((DelugeFormComponentBean)frmCompBean).setDatasourceFieldType(fieldType);
		}
		CommonTree displayNameTree = (CommonTree)fieldTree.getFirstChildWithType(110);
		
		if(displayNameTree != null)
		{
			frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
		}
		else
		{
			frmCompBean.setDisplayName(labelName);
		}
		
		if(isUpdate)
		{
			if(fieldTypeAsInt == 12)
			{
				if(!isCustomParsing)
				{
					// When updating a type-12 field outside custom parsing, the existing bean's
					// type wins. The type-change check below then sees no mismatch for it.
					fieldTypeAsInt = frmCompBean.getComponentType();
				}
			}
		}
		
		if(fieldTypeAsInt != 37 && !frmSymTable.getIsThirdPartyForm())
		{
			// A type change is only checked while the app is being updated. Type 37 and
			// third-party forms skip the check entirely.
			if(!frmCompBean.getComponentType().equals(fieldTypeAsInt) && frmCompBean.getFormBean().getAppBean().isUpdate())
			{
				boolean isAllowed = false;
				
				// The change is accepted only if the target type is listed for the current type;
				// otherwise it is logged and rejected.
				for(Integer compType : FormConstants.allowedFieldTypeChanges.get(frmCompBean.getComponentType()))
				{
					if(compType.equals(fieldTypeAsInt))
					{
						isAllowed = true;
						break;
					}
				}
				
				if(!isAllowed)
				{
					logger.log(Level.SEVERE, "FieldTypeChange is not allowed from sourceComp:{0} to destComp:{1} for field:{2} in form:{3} of app:{4}.",new Object[]{frmCompBean.getComponentType(),fieldTypeAsInt,frmCompBean.getLabelName(),frmCompBean.getFormBean().getFormLinkName(),frmCompBean.getFormBean().getAppBean().getAppLinkName()});
					throw new ApplicationException("FieldType Change between source and target type is not supported.");
				}
				
				// The old type is read before convertBean replaces the bean. The replacement is
				// stored in the form under the current, possibly renamed, label name.
				int oldComponentType = frmCompBean.getComponentType();
				frmCompBean = FieldPopulationUtil.convertBean(frmCompBean,fieldTypeAsInt);
				((FormBean)frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
				frmCompBean.setOldComponentType(oldComponentType);
			}
		}
		((DelugeFormComponentBean)frmCompBean).setFormCompTree(fieldTree);
		frmCompBean.setFormBean(frmSymTable);
		// fieldColValue must be non-null, since byteValue on null throws NullPointerException.
		frmCompBean.setFieldColumn(fieldColValue.byteValue());
		
		frmCompBean.setExLabelName(exLabelName);
		
		// Must run after setFormCompTree, because types 5 and 13 read the tree here. It also runs
		// before the validators, so parsed attributes override these defaults.
		preFillFieldProperties(frmCompBean, fieldTypeAsInt);
		
		if(fieldTypeAsInt == 1)
		{
			validateTextField((SingleLineComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 4)
		{
			validateEmailField((EmailComponentBean)frmCompBean);
		}
		else if((fieldTypeAsInt == 5)|| (fieldTypeAsInt == 19) || (fieldTypeAsInt == 7) )
		{
			validateNumberField((NumberComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 10)
		{
			validateDateField((DateComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 11)
		{
			validateTimeField((TimeComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 22)
		{
			validateDateTimeField((DateTimeComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 9)
		{
			validateDecisionField((DecisionBoxComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 12 || fieldTypeAsInt == 29)
		{
			validateSingleSelectComponent((RelatedFormComponentBean)frmCompBean, isFromTemplate, isFromDS);
			// The validator may change the component type. Re-reading it keeps that change from
			// being overwritten at the end.
			fieldTypeAsInt = frmCompBean.getComponentType();
		}
		else if(fieldTypeAsInt == 13)
		{
			validateMultiSelectComponent((RelatedFormComponentBean)frmCompBean, isCustomParsing, isFromTemplate, isFromDS);
		}
		else if(fieldTypeAsInt == 3)
		{
			validateMultiLineField((MultiLineComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 24)
		{
			validateRichTextField((RichTextComponentBean)frmCompBean);
		}
		
		else if(fieldTypeAsInt == 25)
		{
			ExternalComponentBean externalCompBean = new ExternalComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());
			externalCompBean.setExLabelName(frmCompBean.getExLabelName());
			externalCompBean.setFormCompTree(fieldTree);
			externalCompBean.setFormBean(frmSymTable);
			validateExternalComponent(externalCompBean);
			externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			// The new bean replaces the parsed one, carrying over the old name, tree, form and id.
			frmCompBean = externalCompBean;
		}
		
		else if(fieldTypeAsInt == 37)
		{
			IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(),frmCompBean.getLabelName());
			if(frmCompBean.getFormComponentId()!= null)
			{
				integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			}
			if(frmCompBean.isLinkNameChanged())
			{
				integCompBean.setIsUpdate(true);
				integCompBean.setLinkNameChanged(true);
			}
			integCompBean.setExLabelName(frmCompBean.getExLabelName());
			integCompBean.setFormCompTree(fieldTree);
			integCompBean.setIsIntegrationComponent(true);
			integCompBean.setFormBean(frmSymTable);
			integCompBean.setFromDS(true);
            integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
            integCompBean.setLazyComponent(true);
			// The bean is swapped in before validation, unlike the type-25 branch.
			frmCompBean = integCompBean;
			validateIntegrationComponent(integCompBean);
		}
		
		else if(fieldTypeAsInt == 14)
		{
			validatePlainTextField((PlainTextComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 15)
		{
			validateScriptComponent((ScriptComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 20)
		{
			validateImageField((ImageComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 36)
		{
			validateSignatureField((ImageComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 21)
		{
			validateURLField((UrlComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 138)
		{
			validateVideoField((VideoComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 137)
		{
			validateAudioField((AudioComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 18)
		{
			validateFileUploadField((FileUploadComponentBean)frmCompBean);
		}
		
		else if(fieldTypeAsInt == 6)
		{
			validateCurrencyField((NumberComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 31)
		{
			validateAutoNumberField((AutoNumberComponentBean)frmCompBean);
		}
		
		else if(fieldTypeAsInt == 33 || fieldTypeAsInt == 34)
		{
			validateCompositeFields((GroupComponentBean)frmCompBean, isExisting);
		}
		else if(fieldTypeAsInt == 8)
		{
			validatePhoneNumberField((PhoneNumberComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 30)
		{
			validateUsersField((SystemLookupComponentBean)frmCompBean);
			((DelugeFormComponentBean)frmCompBean).setIsUsersField(true);
			// Display type 101 additionally flags a users field as multi-select; a null display
			// type would throw here.
			if(((SystemLookupComponentBean)frmCompBean).getDisplayType().intValue() == 101){
				((DelugeFormComponentBean)frmCompBean).setIsMultiSelectUsersField(true);
			}
		}
		else if(fieldTypeAsInt == 35)
		{
			validateSectionField((SectionComponentBean)frmCompBean);
		}
		else if(fieldTypeAsInt == 39)
		{
			validateLinkField((LinkComponentBean)frmCompBean);
		}
		else
		{
			// fetch initial attributes
			for(int i=0;i<fieldTree.getChildCount();i++)
			{
				CommonTree fieldAttr =  (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				if(isInitialFieldAttr(attrType))
				{
					// do nothing.
				}
				else if(attrType == 449)
				{
					//do nothing
				}
				else if(attrType == 49)
				{
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD){
						Object value = attributeEntity.get("LABELCONTENT"); // No I18N
						String valueString = removeQuotesAndEscapeChars(value.toString());
						frmCompBean.setDataSourceFieldLinkName(valueString);

					}
					else if(!label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && !label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())){
						//E-PHI and Personal data fields will not be allowed in third party forms
						if((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()) || 
								label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) && frmSymTable.getIsThirdPartyForm())
						{
							int lineNum = (Integer) attributeEntity.get("LINE_NUM");
							boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
							// Personal-data and EPHI flags are rejected in third-party forms only
							// when set to true; false passes. The error carries the attribute's
							// line number.
							if(value)
							{
								throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label,frmCompBean.getLabelName()} , lineNum);
							}
						}
						// Properties with a known data type go through setFieldProperty. Of the
						// rest, only common field attributes are handled; anything else is dropped
						// silently.
						if(field != null && field.getDataType() != null)
						{
							setFieldProperty(frmCompBean, attributeEntity, field);
						}
						else
						{
							if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
							{
								validateCommonFields(attributeEntity, frmCompBean);
							}
						}
					}
				}
			}
		}
		// Set after the branches because some of them swap the bean for a new instance.
		frmCompBean.setComponentType(fieldTypeAsInt);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)frmCompBean;
		// Data type is derived only after the final component type is set.
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		CommonTree deleteTree = (CommonTree)fieldTree.getFirstChildWithType(408);
		if(deleteTree != null)
		{
			delugeFormCompBean.setDelete(true);
		}
		// A field is added when an update finds no such label in the form, or when it is neither
		// an update nor a delete outside updates.
		if((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName())) || (!isUpdate && !delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete()))
		{
			delugeFormCompBean.setAdd(true);
		}
		if(!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null)
		{
			// Fields that are not being added and have a Zia type are never loaded lazily.
			delugeFormCompBean.setLazyComponent(false);
		}
		return delugeFormCompBean;
	}
	
	public void preFillFormProperties(DelugeFormBean formBean){
		
		// Form-level defaults; both titles start as null.
		formBean.setSuccessMsg("Data Added SuccessFully!"); // No I18N
		formBean.setEncryptIP(false);
		formBean.setFormAddTitle(null);
		formBean.setFormEditTitle(null);
	}
	
	/**
	 * Fills default field properties before the field is validated.
	 * @param frmCompBean
	 * @param fieldTypeAsInt
	 */
	public void preFillFieldProperties(FormComponentBean frmCompBean,int fieldTypeAsInt){
		
		// Resets encryption and description so values from an existing bean do not survive unless
		// the tree sets them again.
		frmCompBean.setIsEncrypted(false);
		frmCompBean.setDescriptionType(0);
		frmCompBean.setDescription("");
		
		// Number and URL defaults key on the bean's own type; the select and users defaults below
		// key on the parsed type.
		if(frmCompBean.getComponentType() == 21){
			((UrlComponentBean) frmCompBean).setTarget(1);
		}else if(frmCompBean.getComponentType() == 6 || frmCompBean.getComponentType() == 7 || frmCompBean.getComponentType() == 19){
			((NumberComponentBean) frmCompBean).setDecimalLength(2);
		}else if(frmCompBean.getComponentType() == 5){
			CommonTree fieldTree = ((NumberComponentBean) frmCompBean).getFormCompTree();
			// Type 5 gets two decimals only when the child of type 50 reads DECIMAL, compared
			// case-insensitively.
			if(fieldTree.getFirstChildWithType(50) != null && fieldTree.getFirstChildWithType(50).getChild(0).getText().toUpperCase().equals("DECIMAL"))
			{
				((NumberComponentBean) frmCompBean).setDecimalLength(2);	
			}
		}
		
		if (fieldTypeAsInt == 12 || fieldTypeAsInt == 29 || fieldTypeAsInt == 13){
			((RelatedFormComponentBean) frmCompBean).setIsAdvancedFieldSearch(false);
		}
		if(fieldTypeAsInt == 30){
			SystemLookupComponentBean sysFormCompBean = ((SystemLookupComponentBean) frmCompBean);
			sysFormCompBean.setSystemSelectType(1);
		}
		if((fieldTypeAsInt == 13)){
            CommonTree fieldTree = ((RelatedFormComponentBean) frmCompBean).getFormCompTree();
            // A multi-select shown as grid (case-insensitive) defaults sort and view type to 1.
            if(fieldTree.getFirstChildWithType(50) != null && fieldTree.getFirstChildWithType(50).getChild(0).getText().toLowerCase().equals("grid"))
            {
              ((RelatedFormComponentBean) frmCompBean).setSortType(1);
              ((RelatedFormComponentBean) frmCompBean).setViewType(1);
            }
		}
	}
    
    /**
     * Rejects fields that have a child of type 449 or are of type 37, and report base forms of
     * report type 1 or 2. VIEW trees pass unchecked. A REPORT_BASEFORM tree must contain child 53
     * with attribute 585.
     */
    public void ValidatePlatform(CommonTree tree, TreeType treeType) throws ApplicationException{
    	if(treeType == TreeType.FIELD)
		{
			int fieldType = getFieldTypeAsInt(tree);
			CommonTree AIFieldCheck = (CommonTree)tree.getFirstChildWithType(449);
			if(AIFieldCheck != null){
				throw new ApplicationException("#platformImportRestriction");
			}
			if(fieldType == 37)
			{
				throw new ApplicationException("#platformImportRestriction");
			}
		}
		else if(treeType == TreeType.REPORT_BASEFORM)
		{
			CommonTree attrTree = (CommonTree)tree.getFirstChildWithType(53);
			CommonTree typeAttr = (CommonTree)attrTree.getFirstChildWithType(585);
			String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
			int reportBaseformType = ViewConstants.getReportType(value);
			
			if(reportBaseformType == 1)
			{
				throw new ApplicationException("#platformImportRestriction");
			}
			else if(reportBaseformType == 2)
			{
				throw new ApplicationException("#platformImportRestriction");
			}
		}
    }
	
	public static enum TreeType {FIELD, REPORT_BASEFORM,VIEW};
}
