/*
 * Builds and adjusts form-field beans for a form editor and sorts existing fields into access
 * groups. getAddFieldBean turns a JSON field description into a new component bean. It sets
 * type-specific defaults, using the same number defaults that modifyUpdateFieldBean applies to
 * updated fields, and then registers the bean on the form. fillFieldBeanInfo then copies the JSON
 * properties onto a bean and can queue it as modified on its form. clonePropertiesForTypeChange
 * copies shared settings between two beans of the same component type. The grouping checks read
 * only a bean's component type, sequence number, Zia type, label and form category, and are tested
 * in a fixed order.
 */
package com.zoho.creator.form.edit.bean.util;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants.ComponentStatus;
import com.zoho.creator.edit.blueprint.BlueprintConstants.JOB_FIELDS;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldEnums.AIFields;
import com.zoho.creator.edit.form.FieldEnums.FieldGrouping;
import com.zoho.creator.edit.form.FieldEnums.FieldUISpecificComponentType;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil.CompositeDetails;
import com.zoho.creator.form.aiservice.beanfiller.JSONToFieldBeanFiller;
import com.zoho.creator.form.edit.bean.helper.FormBeanHelper;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.List;

import org.json.JSONObject;

public class FieldBeanUtil {
	/**
	 * Resolves the UI type from "component_type" and derives separate bean and DB component types
	 * from it. It creates the bean, applies the defaults of the first matching UI-type branch,
	 * adds the bean to the form and returns it. For a status of MODIFIED, the existing component
	 * under the same link name is removed first, so the newly created bean takes its place rather
	 * than sitting beside it. A UI type that matches no branch still gets created and added, with
	 * no extra defaults.
	 */
	public static DelugeFormComponentBean getAddFieldBean(JSONObject fieldPropObj,DelugeFormBean formBean,String fieldLinkName) throws Exception
	{
		FieldUISpecificComponentType fieldUISpecificComp = FieldEnums.FieldUISpecificComponentType.getPropertyFromName(fieldPropObj.getString("component_type"));
		// The bean type and the DB type can differ for the same UI type, so the later checks
		// deliberately test beanCompType for number handling but the UI type for every other
		// branch.
		int beanCompType = fieldUISpecificComp.getBeanRelatedCompType(formBean,fieldPropObj);
		int dbCompType = fieldUISpecificComp.getDBRelatedCompType(formBean,fieldPropObj);
		ComponentStatus componentStatus = ComponentStatus.fromValue(fieldPropObj.getString("component_status"));
		if(componentStatus == ComponentStatus.MODIFIED) {
			formBean.getFormComponents().remove(fieldLinkName);
		}
		FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBeanBasedOnStatus(beanCompType, dbCompType, fieldLinkName, fieldLinkName, formBean, false);
		// PREDICTION is excluded here so a prediction field with a numeric bean type reaches its
		// own branch below, which marks it as a Zia field before applying the same number
		// defaults.
		if(fieldUISpecificComp.getFieldUISpecificComponentType() != FieldUISpecificComponentType.PREDICTION.getFieldUISpecificComponentType() && (beanCompType == FieldEnums.FieldUISpecificComponentType.NUMBER.getFieldUISpecificComponentType() || beanCompType == FieldEnums.FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType() || beanCompType == FieldEnums.FieldUISpecificComponentType.CURRENCY.getFieldUISpecificComponentType() || beanCompType == FieldEnums.FieldUISpecificComponentType.PERCENTAGE.getFieldUISpecificComponentType())) {
			setNumberFieldsDefaultProps(formCompBean,beanCompType);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType() || fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getFieldUISpecificComponentType()) {
			// The cast assumes the bean created for a lookup UI type is a
			// RelatedFormComponentBean; any other class fails with ClassCastException.
			RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)formCompBean;
			relCompBean.setIsLookup(true);
			relCompBean.setSelectType(4);
			if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType()) {
				relCompBean.setDisplayType(100);
			}
			else {
				relCompBean.setDisplayType(102);
			}
			// When the JSON names no reference application, the lookup defaults to the application
			// that owns this form.
			if(fieldPropObj.has("reference_app_link_name") == false) {
				relCompBean.setReferenceApplication(formBean.getAppBean().getAppLinkName());
			}
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType()) {
			RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)formCompBean;
			relCompBean.setIsSubForm(true);
			relCompBean.setSelectType(4);
			relCompBean.setDisplayType(99);
			// A referenced form that is this same form in this same application becomes an inline
			// subform built on the current form bean. Any other reference is stored as a lookup to
			// that form.
			if(fieldPropObj.has("reference_form_link_name")) {
				String refFormLinkName = fieldPropObj.getString("reference_form_link_name");
				// A missing "reference_app_link_name" counts as the current application. So a
				// subform that names only this form's link name is treated as inline.
				String refAppLinkName = fieldPropObj.has("reference_app_link_name") ? fieldPropObj.getString("reference_app_link_name"):formBean.getAppBean().getAppLinkName();
				if(refFormLinkName.equals(formBean.getFormLinkName()) == true && refAppLinkName.equals(formBean.getAppBean().getAppLinkName()) == true) {
					relCompBean.setIsInlineSubForm(true);
					relCompBean.setFormBean(formBean);
					FormBeanHelper.getInstance().constructAndGetSUBFormBeanAddObj(relCompBean);
				}
				else {
					relCompBean.setIsLookup(true);
					if(fieldPropObj.has("reference_app_link_name") == false) {
						relCompBean.setReferenceApplication(formBean.getAppBean().getAppLinkName());
					}
				}
			}
			else {
				// With no referenced form at all, the subform is always inline and backed by the
				// current form bean.
				relCompBean.setIsInlineSubForm(true);
				relCompBean.setFormBean(formBean);
				FormBeanHelper.getInstance().constructAndGetSUBFormBeanAddObj(relCompBean);
			}
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.MULTI_SELECT.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean)formCompBean).setDisplayType(102);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.CHECK_BOX.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean)formCompBean).setDisplayType(103);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.DROP_DOWN.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean)formCompBean).setDisplayType(1100);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.RADIO.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean)formCompBean).setDisplayType(1101);
		}
		else if(FieldEnums.FieldUISpecificComponentType.isCompositeField(fieldUISpecificComp.getFieldUISpecificComponentType())) {
			// Only the exact link names Added_Location and Modified_Location get the
			// system-location variant of the composite's default sub-fields.
			boolean isSystemLocation = (fieldLinkName.equals("Added_Location") || fieldLinkName.equals("Modified_Location")) ? true : false;
			// The default sub-field list is looked up from the created bean's component type, not
			// from the UI type.
			List<FormComponentBean> groupFields = CompositeDetails.getDefaultBean(formCompBean.getComponentType(), isSystemLocation);
			formCompBean.setGroupComponents(groupFields);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.AR.getFieldUISpecificComponentType()) {
			((LinkComponentBean)formCompBean).setLinkFieldType(4);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.PREDICTION.getFieldUISpecificComponentType()) {
			// Each AI branch sets the matching Zia type and the Zia flag. Those two values are
			// what isWriteRestrictedField later checks through getZiaType.
			formCompBean.setZiaType(AIFields.PREDICTION.getAIFieldType());
			((DelugeFormComponentBean)formCompBean).setZiaField(true);
			if(beanCompType == FieldEnums.FieldUISpecificComponentType.NUMBER.getFieldUISpecificComponentType() || beanCompType == FieldEnums.FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType() || beanCompType == FieldEnums.FieldUISpecificComponentType.CURRENCY.getFieldUISpecificComponentType() || beanCompType == FieldEnums.FieldUISpecificComponentType.PERCENTAGE.getFieldUISpecificComponentType()) {
				setNumberFieldsDefaultProps(formCompBean, beanCompType);
			}
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.KEYWORD_EXTRACTOR.getFieldUISpecificComponentType()) {
			formCompBean.setZiaType(AIFields.KEYWORD_EXTRACTOR.getAIFieldType());
			((DelugeFormComponentBean)formCompBean).setZiaField(true);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.SENTIMENT_ANALYSER.getFieldUISpecificComponentType()) {
			formCompBean.setZiaType(AIFields.SENTIMENT_ANALYSER.getAIFieldType());
			((DelugeFormComponentBean)formCompBean).setZiaField(true);
			((RelatedFormComponentBean)formCompBean).setDisplayType(1100);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.OCR.getFieldUISpecificComponentType()) {
			formCompBean.setZiaType(AIFields.OCR.getAIFieldType());
			((DelugeFormComponentBean)formCompBean).setZiaField(true);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.OBJECT_DETECTION.getFieldUISpecificComponentType()) {
			formCompBean.setZiaType(AIFields.OBJECT_DETECTION.getAIFieldType());
			((DelugeFormComponentBean)formCompBean).setZiaField(true);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.INTEGRATION.getFieldUISpecificComponentType()){
			((RelatedFormComponentBean)formCompBean).setIsIntegrationField(true);
			((DelugeFormComponentBean)formCompBean).setIsIntegrationComponent(true);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldEnums.FieldUISpecificComponentType.RICH_TEXT_AREA.getFieldUISpecificComponentType()) {
			((RichTextComponentBean)formCompBean).setRichTextEditorOptionsList(FieldPopulationUtil.getRichTextDefaultToolbarOptions());
		}
		// Registration happens only after all defaults are set, so the form receives a fully
		// configured bean.
		formBean.addFormComponentBean(formCompBean);
		return (DelugeFormComponentBean)formCompBean;
	}
	
	/**
	 * Re-applies display defaults when an existing field is updated to a UI type. For dropdown and
	 * radio, the display type depends on whether the DB type is 29. For example, DROP_DOWN with DB
	 * type 29 gives 1100, and any other DB type gives 100. UI types not listed here leave the bean
	 * unchanged.
	 */
	public static void modifyUpdateFieldBean(FormComponentBean formCompBean, int uiSpecificCompType, int dbSpecififcCompType) {
		if(uiSpecificCompType == FieldUISpecificComponentType.DROP_DOWN.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean)formCompBean).setDisplayType(dbSpecififcCompType == 29 ? 1100 : 100);
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.RADIO.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean)formCompBean).setDisplayType(dbSpecififcCompType == 29 ? 1101 : 101);
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.MULTI_SELECT.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean)formCompBean).setDisplayType(102);
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.CHECK_BOX.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean)formCompBean).setDisplayType(103);
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.NUMBER.getFieldUISpecificComponentType() || uiSpecificCompType == FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType() || uiSpecificCompType == FieldUISpecificComponentType.CURRENCY.getFieldUISpecificComponentType() || uiSpecificCompType == FieldUISpecificComponentType.PERCENTAGE.getFieldUISpecificComponentType()) {
			// The UI type is passed on because setNumberFieldsDefaultProps compares it with the
			// same UI-type constants.
			setNumberFieldsDefaultProps(formCompBean, uiSpecificCompType);
		}
	}
	
	/**
	 * Only NUMBER forces zero decimal places. DECIMAL, CURRENCY and PERCENTAGE change just the
	 * display type and keep whatever decimal length the bean already has. The cast runs before any
	 * check, so the bean must be a NumberComponentBean even when the type matches none of the
	 * branches.
	 */
	private static void setNumberFieldsDefaultProps(FormComponentBean formCompBean,int uiSpecificCompType) {
		NumberComponentBean numCompBean = (NumberComponentBean)formCompBean;
		if(uiSpecificCompType == FieldUISpecificComponentType.NUMBER.getFieldUISpecificComponentType()) {
			numCompBean.setDecimalLength(0);
			numCompBean.setDisplayType("NUMBER");
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType()) {
			numCompBean.setDisplayType("DECIMAL");
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.CURRENCY.getFieldUISpecificComponentType()) {
			numCompBean.setDisplayType("CURRENCY");
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.PERCENTAGE.getFieldUISpecificComponentType()) {
			numCompBean.setDisplayType("PERCENTAGE");
		}
	}
	
	/**
	 * Marks the bean as new or as an update, with setAdd always the inverse of isUpdate. It then
	 * lets JSONToFieldBeanFiller copy the JSON properties onto it. The flags are set before
	 * fillValues runs. When addAsModifiedComp is true, the filled bean is also queued on its own
	 * form bean's modified-component list, which requires that form bean to be a DelugeFormBean.
	 */
	public static void fillFieldBeanInfo(JSONObject fieldPropObj,DelugeFormComponentBean formCompBean,boolean isUpdate,boolean addAsModifiedComp) throws Exception {
		formCompBean.setAdd(isUpdate ? false : true);
		formCompBean.setIsUpdate(isUpdate);
		JSONToFieldBeanFiller fillUtil = new JSONToFieldBeanFiller(formCompBean, fieldPropObj);
		fillUtil.fillValues();
		if(addAsModifiedComp) {
			((DelugeFormBean)formCompBean.getFormBean()).addModifiedFormComps(formCompBean);
		}
	}
	
	/**
	 * A linear scan of the allowed target types listed for the source type. It stops at the first
	 * match, returns false when nothing matches, and duplicate entries in the list change nothing.
	 */
	public static boolean isAllowedFieldTypeChange(int sourceCompType,int targetCompType) {
		boolean isAllowed = false;
		for(int compType : FormConstants.allowedFieldTypeChanges.get(sourceCompType)) {
			if(compType == targetCompType) {
				isAllowed = true;
				break;
			}
		}
		return isAllowed;
	}
	
	/**
	 * Copies settings from a source bean onto a target bean of the same component type. It throws
	 * before copying anything if the types differ or if the source is encrypted, so a failed call
	 * leaves the target untouched.
	 */
	public static void clonePropertiesForTypeChange(DelugeFormComponentBean sourceFormCompBean,DelugeFormComponentBean targetFormCompBean) throws Exception{
		int sourceComponentType = sourceFormCompBean.getComponentType();
		int targetComponentType = targetFormCompBean.getComponentType();
		if(sourceComponentType != targetComponentType) {
			throw new Exception("FieldType change is not yet supported");
		}
		if(sourceFormCompBean.getIsEncrypted()) {
			throw new Exception("FieldType change is not allowed for Encrypted field:"+sourceFormCompBean.getLabelName());
		}
		// These general layout, visibility and labelling properties are copied for every component
		// type that passes the guards.
		targetFormCompBean.setLabelName(sourceFormCompBean.getLabelName());
		targetFormCompBean.setDisplayName(sourceFormCompBean.getDisplayName());
		targetFormCompBean.setIsMandatory(sourceFormCompBean.getIsMandatory());
		targetFormCompBean.setIsPii(sourceFormCompBean.getIsPii());
		targetFormCompBean.setDescriptionType(sourceFormCompBean.getDescriptionType());
		targetFormCompBean.setDescription(sourceFormCompBean.getDescription());
		targetFormCompBean.setvisibilityType(sourceFormCompBean.getvisibilityType());
		targetFormCompBean.setShowto(sourceFormCompBean.getShowto());
		targetFormCompBean.setIsHidden(sourceFormCompBean.getIsHidden());
		targetFormCompBean.setSequenceNumber(sourceFormCompBean.getSequenceNumber());
		targetFormCompBean.setFieldRow(sourceFormCompBean.getFieldRow());
		targetFormCompBean.setFieldColumn(sourceFormCompBean.getFieldColumn());
		targetFormCompBean.setDisplayColumn(sourceFormCompBean.getDisplayColumn());
		targetFormCompBean.setFieldSize(sourceFormCompBean.getFieldSize());
		targetFormCompBean.setWidth(sourceFormCompBean.getWidth());
		// The scanner and camera options are skipped when either bean has component type 24. Every
		// other type copies them.
		if(sourceComponentType != 24 && targetComponentType != 24) {
			targetFormCompBean.setIsQrcode(sourceFormCompBean.getIsQrcode());
			targetFormCompBean.setIsBarcode(sourceFormCompBean.getIsBarcode());
			targetFormCompBean.setDisableManual(sourceFormCompBean.getDisableManual());
			targetFormCompBean.setIsShownOnload(sourceFormCompBean.getIsShownOnload());	
			targetFormCompBean.setDefaultCamera(sourceFormCompBean.getDefaultCamera());
			targetFormCompBean.setSwitchCamera(sourceFormCompBean.getSwitchCamera());
			targetFormCompBean.setPreviewDuration(sourceFormCompBean.getPreviewDuration());
			targetFormCompBean.setIsSubmitAfterScan(sourceFormCompBean.getIsSubmitAfterScan());
			targetFormCompBean.setTimer(sourceFormCompBean.getTimer());
			targetFormCompBean.setIsGallery(sourceFormCompBean.getIsGallery());
		}
		// Type-specific settings follow, chosen by the source type; source types without a case
		// get only the shared properties copied above.
		switch (sourceComponentType) {
			case 1:{
				if(targetComponentType == 3) {
					targetFormCompBean.setHeight(100);
				}
				else if(targetComponentType == 24) {
					targetFormCompBean.setHeight(200);
					((RichTextComponentBean)(Object)targetFormCompBean).setRichTextEditorOptionsList(FieldPopulationUtil.getRichTextDefaultToolbarOptions());
				}
				break;
			}
			case 3:{
				targetFormCompBean.setHeight(200);
				((RichTextComponentBean)(Object)targetFormCompBean).setRichTextEditorOptionsList(FieldPopulationUtil.getRichTextDefaultToolbarOptions());
				break;
			}
			case 5:
			case 6:
			case 7:
			case 19:{
				targetFormCompBean.setIsUnique(sourceFormCompBean.getIsUnique());
				targetFormCompBean.setIsEphi(sourceFormCompBean.getIsEphi());
				// Both beans are cast to NumberComponentBean, so source types 5, 6, 7 and 19 must
				// be backed by that class.
				NumberComponentBean sourceNumberFieldBean = (NumberComponentBean)sourceFormCompBean;
				NumberComponentBean targetNumberFieldBean = (NumberComponentBean)targetFormCompBean;
				targetNumberFieldBean.setInitialValue(sourceNumberFieldBean.getInitialValue());
				// Target type 6 gets currency code 202 and the western comma-dot format. Every
				// other numeric target falls back to the default format.
				if(targetComponentType == 6) {
					targetNumberFieldBean.setCurrencyType(202);
					targetNumberFieldBean.setFormat(FormConstants.COMMADOTWESTERN);
				}
				else {
					targetNumberFieldBean.setFormat(FormConstants.DEFAULTFORMAT);
				}
				// non-integer number types keep at most 16 digits
				if(targetComponentType != 5 && sourceNumberFieldBean.getMaxLength() > 16) {
					targetNumberFieldBean.setMaxLength(16);
				}
				else {
					targetNumberFieldBean.setMaxLength(sourceNumberFieldBean.getMaxLength());
				}
				// The decimal length is decided by the source type: 0 when the source is type 5,
				// and 2 for types 6, 7 and 19.
				targetNumberFieldBean.setDecimalLength(sourceComponentType == 5 ? 0 : 2);
				break;
			}
			case 4:{
				targetFormCompBean.setIsUnique(sourceFormCompBean.getIsUnique());
				targetFormCompBean.setIsEphi(sourceFormCompBean.getIsEphi());
				// The source is read as an EmailComponentBean, cast through Object, while the
				// target is written as a SingleLineComponentBean. Only the initial value and the
				// max length carry over.
				EmailComponentBean sourceEmailFieldBean = (EmailComponentBean)(Object)sourceFormCompBean;
				SingleLineComponentBean targetSingleLineFieldBean = (SingleLineComponentBean)targetFormCompBean;
				targetSingleLineFieldBean.setInitialValue(sourceEmailFieldBean.getInitialValue());
				targetSingleLineFieldBean.setMaxLength(sourceEmailFieldBean.getMaxLength());
				break;
			}
			case 24:{
				targetFormCompBean.setHeight(100);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Returns the first grouping whose check matches, so the order decides overlaps. For example,
	 * a TEXT field with sequence number -11 also satisfies isSystemDefinedField, but it is
	 * reported as WRITE_RESTRICTED. A field matching none of the checks is GLOBALLY_ACCESSIBLE.
	 */
	public static FieldGrouping getFieldGrouping(FormComponentBean formComponentBean) {
		if(isWriteRestrictedField(formComponentBean)) {
			return FieldGrouping.WRITE_RESTRICTED;
		}
		else if(isBackendProcessingField(formComponentBean)) {
			return FieldGrouping.BACKEND_PROCESSING;
		}
		else if(isSystemDefinedField(formComponentBean)) {
			return FieldGrouping.SYSTEM_DEFINED;
		}
		else {
			return FieldGrouping.GLOBALLY_ACCESSIBLE;
		}
	}
	
	/**
	 * True for any Zia field, for script, auto-number, barcode and blueprint-stage types, and for
	 * sequence number -11. It is also true on blueprint forms for the name, current-stage and
	 * status job fields, matched by exact label. Every other label on a blueprint form gets no
	 * special treatment.
	 */
	public static boolean isWriteRestrictedField(FormComponentBean formComponentBean) {
		return (formComponentBean.getZiaType() != null || formComponentBean.getComponentType().intValue() == ZCDBFormField.ComponentType.SCRIPT.getIntValue()
				|| formComponentBean.getComponentType().intValue() == ZCDBFormField.ComponentType.AUTO_NUMBER.getIntValue() || formComponentBean.getComponentType().intValue() == ZCDBFormField.ComponentType.BARCODE.getIntValue() ||
				(formComponentBean.getFormBean().getFormCategory() == FormCategory.BLUEPRINT_FORM.getFormCategory() && JOB_FIELDS.NAME.getLabelname().equals(formComponentBean.getLabelName())) ||
		         (formComponentBean.getFormBean().getFormCategory() == FormCategory.BLUEPRINT_FORM.getFormCategory() && JOB_FIELDS.CURRENT_STAGE.getLabelname().equals(formComponentBean.getLabelName())) ||
		         (formComponentBean.getFormBean().getFormCategory() == FormCategory.BLUEPRINT_FORM.getFormCategory() && JOB_FIELDS.STATUS.getLabelname().equals(formComponentBean.getLabelName())) ||
		         formComponentBean.getSequenceNumber() == -11 || formComponentBean.getComponentType() == ZCDBFormField.ComponentType.BLUEPRINT_STAGE.getIntValue());
	}
	
	/**
	 * True for annotation, record-type and blueprint component types, or for sequence number -12.
	 */
	public static boolean isBackendProcessingField(FormComponentBean formComponentBean) {
		return (formComponentBean.getComponentType() == ZCDBFormField.ComponentType.ANNOTATION.getIntValue() || formComponentBean.getComponentType() == ZCDBFormField.ComponentType.RECORD_TYPE.getIntValue() || formComponentBean.getSequenceNumber() == -12 || formComponentBean.getComponentType() == ZCDBFormField.ComponentType.BLUEPRINT.getIntValue());
	}
	
	/**
	 * True for record-status fields and for sequence numbers 0 and -10. Because && binds tighter
	 * than ||, the address, system-lookup, date-time and text types count only with a negative
	 * sequence number. For example, TEXT with -5 is true and TEXT with 3 is false.
	 */
	public static boolean isSystemDefinedField(FormComponentBean formComponentBean) {
		return (formComponentBean.getComponentType().intValue() == ZCDBFormField.ComponentType.RECORD_STATUS.getIntValue() || formComponentBean.getSequenceNumber() == 0 || formComponentBean.getSequenceNumber() == -10 || (formComponentBean.getComponentType() == ZCDBFormField.ComponentType.ADDRESS.getIntValue() || formComponentBean.getComponentType() == ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() || formComponentBean.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME.getIntValue() || formComponentBean.getComponentType() == ZCDBFormField.ComponentType.TEXT.getIntValue()) && formComponentBean.getSequenceNumber() < 0);
	}
	
	/**
	 * Uses the same two conditions that isWriteRestrictedField includes: sequence number -11 or
	 * the blueprint-stage component type.
	 */
	public static boolean isBluePrintStageField(FormComponentBean formComponentBean) {
		return (formComponentBean.getSequenceNumber().intValue() == -11) || (formComponentBean.getComponentType().intValue() == ZCDBFormField.ComponentType.BLUEPRINT_STAGE.getIntValue());
	}
}
