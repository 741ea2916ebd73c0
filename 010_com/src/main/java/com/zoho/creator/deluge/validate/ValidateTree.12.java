package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	
	public enum TreeType {
    	FIELD,REPORT_BASEFORM,VIEW
    }
	
	/**
	 * Resets a component bean to fixed default properties, keyed by the bean's component type and
	 * by the caller's fieldTypeAsInt. Each typed branch casts the bean, so the bean class must
	 * match the type code.
	 */
	public void preFillFieldProperties(FormComponentBean frmCompBean, int fieldTypeAsInt){
		Integer frmCompType = frmCompBean.getComponentType();
		frmCompBean.setIsEncrypted(false);
		frmCompBean.setDescriptionType(FieldEnums.Field_Description.NO_DESCRIPTION.getFieldDescriptionInt());
		frmCompBean.setDescription("");
		frmCompBean.setShowto(1);
		frmCompBean.setIsHidden(false);
		frmCompBean.setFieldRow((short) -1);
		frmCompBean.setWidth(300);
		frmCompBean.setFieldSize((byte) 2);
		frmCompBean.setIsPii(false);
		frmCompBean.setIsEphi(false);
		frmCompBean.setIsQrcode(false);
		frmCompBean.setIsBarcode(false);
		frmCompBean.setDisableManual(false);
		frmCompBean.setIsShownOnload(false);
		frmCompBean.setDefaultCamera(FieldEnums.Camera_Type.PRIMARY.getCameraTypeInt());
		frmCompBean.setSwitchCamera(false);
		frmCompBean.setPreviewDuration(-1);
		frmCompBean.setIsSubmitAfterScan(false);
		frmCompBean.setTimer(false);
		frmCompBean.setIsGallery(false);
		// Type 31 keeps whatever unique flag it already has.
		if(frmCompType != 31)
		{
			frmCompBean.setIsUnique(false);
		}
		if(frmCompType == 21)
		{
			((UrlComponentBean)frmCompBean).setTarget(Fields.TARGET_NEW_WINDOW);
			((UrlComponentBean)frmCompBean).setLinkNameRequired(false);
			((UrlComponentBean)frmCompBean).setTitleRequired(false);
		}
		// The else branch covers types 6, 7 and 19, which are cast to NumberComponentBean here.
		if(frmCompType != 7 && frmCompType != 6 && frmCompType != 19 )
		{
			if(frmCompType == 5)
			{
				CommonTree fieldTree = (CommonTree)((NumberComponentBean)frmCompBean).getFormCompTree();
				// If a type-51 child exists, it must have at least one child, or getChild(0)
				// yields null and getText fails. Comparison ignores case, so "decimal" also
				// matches.
				if(fieldTree.getFirstChildWithType(51) != null && fieldTree.getFirstChildWithType(51).getChild(0).getText().toUpperCase().equals("DECIMAL")){
					((NumberComponentBean)frmCompBean).setDecimalLength(2);
				}
				
				((NumberComponentBean)frmCompBean).setFormat(FormFieldPropertiesUtil.SeparatorFormats.DEFAULTFORMAT.getFormatValue());
				((NumberComponentBean)frmCompBean).setInitialValue(null);
			}
		}
		else
		{
			((NumberComponentBean)frmCompBean).setDecimalLength(2);
			((NumberComponentBean)frmCompBean).setFormat(FormFieldPropertiesUtil.SeparatorFormats.DEFAULTFORMAT.getFormatValue());
			((NumberComponentBean)frmCompBean).setInitialValue(null);
		}

		// Runs after the block above, so decimal length is already set. Types 6, 7 and 19 always
		// get 2; type 5 gets 2 only when the keyword is DECIMAL.
		if(frmCompType == 7||frmCompType == 6||frmCompType == 19||frmCompType == 5){
			CommonTree fieldTree = (CommonTree)((NumberComponentBean)frmCompBean).getFormCompTree();
			NumberComponentBean numberCompBean = (NumberComponentBean)frmCompBean;
			if(fieldTree.getFirstChildWithType(51) != null){
				String fieldTypeFromTree = fieldTree.getFirstChildWithType(51).getChild(0).getText().toUpperCase();
				// The keyword is upper-cased first, so it matches in any case. Any keyword outside
				// these and the currency set leaves the display type unchanged.
				if(fieldTypeFromTree.equals("NUMBER")||fieldTypeFromTree.equals("DECIMAL")||fieldTypeFromTree.equals("PERCENTAGE")){
					numberCompBean.setDisplayType(fieldTypeFromTree);
				} else if(isCurrencyFieldType(fieldTypeFromTree)){
					numberCompBean.setDisplayType("CURRENCY");
				}
			}
		}

		// These checks use fieldTypeAsInt, not the bean's own component type. The bean must still
		// be a RelatedFormComponentBean.
		if(fieldTypeAsInt == 12 || fieldTypeAsInt == 29 || fieldTypeAsInt == 13)
		{
			RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
			if(relCompBean.isLookup() ){
				if(relCompBean.isNewEntryAllowed()){
					relCompBean.setIsNewEntryAllowed(false);
					relCompBean.setAllowEntryDispText(null);
					relCompBean.setAllowEntryAlign(1);
					relCompBean.setLookupPassParamsObj(null);
				}
				if(relCompBean.isBidirectional()){
					relCompBean.setIsBidirectional(false);
					relCompBean.setBidirectionalField(null);
				}
				relCompBean.setCriteria(null);
			}
			if(!relCompBean.isLookup() && !relCompBean.isSubForm() && !relCompBean.isExternalLookup() && !relCompBean.isIntegrationComponent())
			{
				// This check uses the bean's component type, so it can differ from the
				// fieldTypeAsInt that got us here.
				if(relCompBean.getComponentType() == 29)
				{
					relCompBean.setDefaultValue(null);
					relCompBean.setOthersOption(0);				
				}
				else if(relCompBean.getDisplayType() == 102 || relCompBean.getDisplayType() == 103)
				{
					relCompBean.setInitialValues((String[])null);
				}
			}
			relCompBean.setIsAdvancedFieldSearch(false);
			relCompBean.setSearchOption(LiveUtil.SearchTypes.DISABLE_SEARCH.getIntVal());
			relCompBean.setSortEnabled(false);
			relCompBean.setLayout(1);
		}
		if(fieldTypeAsInt == 30)
		{
			SystemLookupComponentBean sysFormCompBean = (SystemLookupComponentBean)frmCompBean;
			sysFormCompBean.setSystemSelectType(DataModelConstants.SYSTEM_USERS_FIELD);
		}
		if(fieldTypeAsInt == 13)
		{
			CommonTree fieldTree = (CommonTree)((RelatedFormComponentBean)frmCompBean).getFormCompTree();
			// The keyword is lower-cased before comparing, so "GRID" also matches. Other subform
			// keywords keep their sort, view and row settings.
			if(fieldTree.getFirstChildWithType(51) != null && fieldTree.getFirstChildWithType(51).getChild(0).getText().toLowerCase().equals("grid")){
				((RelatedFormComponentBean)frmCompBean).setSortType(FieldEnums.Subform_Sort_Type.DISABLED.getSortTypeInt());
				((RelatedFormComponentBean)frmCompBean).setViewType(FieldEnums.Subform_View_Type.GRID.getViewTypeInt());
				((RelatedFormComponentBean)frmCompBean).setDefaultRows(0);
				((RelatedFormComponentBean)frmCompBean).setMaxRows(-1);
				((RelatedFormComponentBean)frmCompBean).setAutoWidth(true);
			}
		}
		if(fieldTypeAsInt == 15)
		{
			((ScriptComponentBean)frmCompBean).setFormulaFieldType(null);
			((ScriptComponentBean)frmCompBean).setIsVisible(false);
			((ScriptComponentBean)frmCompBean).setFormulaDisplayType(null);
		}
		if(frmCompType == 43 || frmCompType == 44)
		{
			frmCompBean.setFileCount(null);
		}
		if(frmCompType == 33)
		{
			List<FormComponentBean> formComponentBeanList = frmCompBean.getGroupComponents();
			// For type 33, the group component list and each member's column name must be
			// non-null. Only the member whose column matches PREFIX loses its options.
			for (FormComponentBean groupFormComponentBean : formComponentBeanList) {
				if(groupFormComponentBean.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.PREFIX.getColumnName()))
				{
					((RelatedFormComponentBean)groupFormComponentBean).setOptions(null);
				}
			}
		}
		if(frmCompType == 34)
		{
			((GroupComponentBean)frmCompBean).setCaptureGeoCoordinates(true);
			((GroupComponentBean)frmCompBean).setAdjustLocation(false);
		}
		if(fieldTypeAsInt == 1)
		{
			((SingleLineComponentBean)frmCompBean).setInitialValue("");
		}
		if(fieldTypeAsInt == 4)
		{
			((EmailComponentBean)frmCompBean).setInitialValue("");
		}
		if(fieldTypeAsInt == 3 || fieldTypeAsInt == 24)
		{
			frmCompBean.setHeight(13);
		}
		if(frmCompType == 42)
		{
			((BarCodeComponentBean)frmCompBean).setIdentifierVsFormCompId(null);
		}
		if(frmCompType == 39 && ((LinkComponentBean)frmCompBean).getLinkFieldType() == 4)
		{
			((LinkComponentBean)frmCompBean).setARSetOptions(null);
			((LinkComponentBean)frmCompBean).setIsAnnotate(true);
		}
		if(frmCompType == 8)
		{
			((PhoneNumberComponentBean)frmCompBean).setInitialValue("");
			((PhoneNumberComponentBean)frmCompBean).setDefaultCountry(null);
			((PhoneNumberComponentBean)frmCompBean).setAllowedCountries(null);
		}
		if(frmCompType == 137){
			((AudioComponentBean)frmCompBean).setDuration(60);
		}
		if(frmCompType == 138){
			((VideoComponentBean)frmCompBean).setDuration(30);
		}
		if(frmCompType == 20){
			ImageComponentBean imageComponentBean = (ImageComponentBean)frmCompBean;
			imageComponentBean.setIsAnnotate(false);
			imageComponentBean.setHasCompression(false);
			imageComponentBean.setImageType(2);
			imageComponentBean.setTarget(FieldEnums.Target_Window.NEW_WINDOW.getTargetWindowInt());
			imageComponentBean.setAltRequired(false);
			imageComponentBean.setLinkRequired(false);
			imageComponentBean.setTitleRequired(false);
			imageComponentBean.setDimension(1);
		}
		if(frmCompType == 18){
			((FileUploadComponentBean)frmCompBean).setBrowseOption(1);
			((FileUploadComponentBean)frmCompBean).setIsGoogleDocOption(false);
			((FileUploadComponentBean)frmCompBean).setIsZohoDocOption(false);
		}
		if(frmCompType == 10)
		{
			((DateComponentBean)frmCompBean).setDefaultValue(null);
			((DateComponentBean)frmCompBean).setWorkWeek("0,1,2,3,4,5,6");
		}
		if(frmCompType == 22)
		{
			DateTimeComponentBean dateTimeComponentBean = (DateTimeComponentBean)frmCompBean;
			dateTimeComponentBean.setDefaultValue(null);
			dateTimeComponentBean.setTimeInterval(1);
			dateTimeComponentBean.setIsShowSecondsEnabled(true);
			dateTimeComponentBean.setWorkWeek("0,1,2,3,4,5,6");
			dateTimeComponentBean.setWhStart(null);
			dateTimeComponentBean.setWhEnd(null);
		}
		if(frmCompType == 11)
		{
			((TimeComponentBean)frmCompBean).setDefaultValue(null);
			((TimeComponentBean)frmCompBean).setTimeInterval(1);
			((TimeComponentBean)frmCompBean).setIsShowSecondsEnabled(true);
			((TimeComponentBean)frmCompBean).setDurationRange(null);
		}
		if(frmCompType == 9)
		{
			((DecisionBoxComponentBean)frmCompBean).setIsChecked(false);
		}
		if(frmCompType == 14)
		{
			((PlainTextComponentBean)frmCompBean).setTextValue(null);
		}
		// Every bean passed in must be a DelugeFormComponentBean, whatever its type, or this cast
		// throws ClassCastException. A prediction-type Zia field (type 1) keeps its training
		// criteria only when the AI microservice is supported and it is not an old prediction
		// field.
		if(((DelugeFormComponentBean)frmCompBean).isZiaField()){
			frmCompBean.setModelId(null);
			if(frmCompBean.getZiaType() == 1){
				if(!FormAIUtil.isAIMicroServiceSupported()||frmCompBean.getIsOldPredictionField()){
					frmCompBean.setTrainingCriteria(null);					
				}
			}
		}
	}

	/**
	 * Rejects platform imports of certain trees. VIEW trees pass with no checks.
	 */
	public void ValidatePlatform(CommonTree tree, TreeType treeType)throws ApplicationException
    {
        if(treeType== TreeType.FIELD) {
            int fieldType;
            // The field type is read before the type-480 check, so any failure in
            // getFieldTypeAsInt comes before the restriction error.
            fieldType = getFieldTypeAsInt(tree);
           CommonTree AIFieldCheck = (CommonTree) tree.getFirstChildWithType(480);
            // Any child of type 480 blocks the import, whatever the field type.
            if(AIFieldCheck!=null) {
                throw new ApplicationException("#platformImportRestriction");
            }
            if(fieldType == 37){
                throw new ApplicationException("#platformImportRestriction");
            }
        }
        else if(treeType == TreeType.REPORT_BASEFORM)
        {
            // Both the type-54 attribute node and its type-634 child must exist, or this throws
            // NullPointerException before the check.
            CommonTree attrTree = (CommonTree)tree.getFirstChildWithType(54);
            CommonTree typeAttr = (CommonTree)attrTree.getFirstChildWithType(634);
            String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
            int reportBaseformType = ViewConstants.getReportType(value);
            // Report types 1 and 2 are allowed only when feature 610 is enabled.
            if((reportBaseformType == 1 || reportBaseformType == 2) && !FeatureUtil.isFeatureEnabled(610))
            {
                // Developer-zone accounts get the generic restriction key. Other accounts get the
                // pivot key together with the tree's source line.
                if(PlatformUtil.isC5DeveloperZoneAccount()){
                    throw new ApplicationException("#platformImportRestriction");
                }
                else{
                    throw new ApplicationException("pivotPlatformImportRestriction",tree.getLine());
                }
            }
        }
    }

    /**
     * Field checks for developer-zone imports. Each rejection carries the tree's source line.
     */
    public void validateDevZone(CommonTree tree) throws ApplicationException
    {
        int fieldType = getFieldTypeAsInt(tree);
        if (FieldEnums.FieldUISpecificComponentType.isLinkField(fieldType)) {
            // Link-field trees must carry a type-51 child with a keyword child. "ar" is matched
            // without regard to case.
            String linkFieldType = tree.getFirstChildWithType(51).getChild(0).getText();
            if (linkFieldType.toLowerCase().equals("ar")) {
                throw new ApplicationException("devZoneARFieldRestriction", tree.getLine());
            }
        }
        else  if(fieldType == 37){
            throw new ApplicationException("devZoneIntegFieldRestriction", tree.getLine());

        }
    }
}
