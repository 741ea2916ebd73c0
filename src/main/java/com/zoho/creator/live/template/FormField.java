/*
 * Picks the FreeMarker file for one form field in form/fields from its component type, Zia
 * settings, display type and whether it sits in the parent form. Zia checks run first, then a
 * switch on the component constant, and any unlisted type falls back to textfield.ftl.
 */
package com.zoho.creator.live.template;

import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

class FormField extends CreatorTemplate {
	
	protected static final String TEMPLATE_PATH = "form/fields";
	private ZCFormField field;
	private boolean isParentForm;
	
	public FormField(ZCFormField field, boolean isParentForm) {
		this.field = field;
		this.isParentForm = isParentForm;
	}
	
	@Override
	protected String getTemplatePath(){
		return TEMPLATE_PATH;
	}
	
	@Override
	protected String getTemplateFile(){
		LiveUtil.FieldCons fieldCons = LiveUtil.FieldCons.fromIntValue(field.getComponentType().toValue());
		// A Zia field with component value 3 gets zia_multiline; Zia type 2, or type 1 without the
		// new prediction model, gets zia_textfield; any other Zia field falls through to the
		// normal switch.
		if(field.isZiaField()) {
			Integer ziaType = field.getZiaType();
			if(field.getComponentType().getIntValue() == 3) {
				return "zia_multiline.ftl";
			}
			else if(ziaType.intValue() == 2  || (ziaType.intValue() == 1 && !ZCFormFieldWrapper.getInstance(field).isNewPredictionModelField())) {
				return "zia_textfield.ftl";
			}
		}
		switch(fieldCons) {
			case SINGLE_LINE:
			case EMAIL_ADDRESS:
				return "textfield.ftl";
			case MULTI_LINE:
				return "multiline.ftl";
			case URL:
				return "url.ftl";
			case CHECK_BOX:
				return "decisionbox.ftl";
			case DATE:
			case DATE_TIME:
				return "datefield.ftl";
			case TIME:
				return "timefield.ftl";
			case NUMBER:
			case PERCENTAGE:
			case CURRENCY:
				return "numberfield.ftl";
			case IMAGE:
				return "image.ftl";
			case SIGNATURE:
				return "signature.ftl";
			case AUDIO:
				return "audio.ftl";
			case VIDEO:
				return "video.ftl";
			case FILE_UPLOAD:
				return "fileupload.ftl";
			case SINGLE_SELECT:
			case INLINE_SINGLE_SELECT:
			case SYSTEM_LOOKUP:
			case EXTERNAL_FIELD:
			case LINK_FIELD:
				// System lookups and external fields return select.ftl before the AR and
				// integration checks, so those checks apply only to the remaining list types.
				if (field.isSystemLookupField()) {
					return "select.ftl";
				} else
					if (fieldCons == LiveUtil.FieldCons.EXTERNAL_FIELD) {
						return "select.ftl";
					} else {
					if (ZCFormFieldWrapper.getInstance(field).isARField()) {
						return "ar.ftl";
					}
					if(field.isIntegrationField()) {
						return "integration.ftl";
					}
					// Radio output needs the parent form and a radio or inline-radio display;
					// there a plain list becomes radio, while a lookup becomes radio only when not
					// searchable. Example: a searchable lookup with radio display in the parent
					// form keeps isNormalList true and gets select.ftl.
					boolean isNormalList = true;
					boolean isSearchable = LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption());
					LiveUtil.DisplayType dispType = LiveUtil.DisplayType.fromIntValue(field.getDisplayType());
					if ((dispType == LiveUtil.DisplayType.RADIO || dispType == LiveUtil.DisplayType.INLINE_RADIO) && isParentForm) {
						isNormalList = field.isLookupField() ? isSearchable : false;
					}
					if (!isNormalList) {
						return "radio.ftl";
					}
					return "select.ftl";
				}
			case MULTI_SELECT:
				// Outside the parent form a subform is treated as a multi-select and goes through
				// the checkbox rule below.
				if(field.isSubForm() && isParentForm){
					return "subform.ftl";
				}else{
					boolean isNormalList = true;
					boolean isSearchable = LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption());
					LiveUtil.DisplayType dispType = LiveUtil.DisplayType.fromIntValue(field.getDisplayType());
					// Same rule as radio: a checkbox display in the parent form gives
					// checkboxes.ftl unless the field is a searchable lookup.
					if(dispType == LiveUtil.DisplayType.CHECK_BOXES && isParentForm){
						isNormalList = field.isLookupField() ? isSearchable : false;
					}
					if(!isNormalList){
						return "checkboxes.ftl";
					}
					return "select.ftl";
				}					
			case RICH_TEXT_AREA:
				return "richtext.ftl";
			case PLAIN_TEXT:
				return "plaintext.ftl";
			case SCRIPT:
				return "formula.ftl";
			case NAME:
				return "name.ftl";
			case ADDRESS:
				return "address.ftl";
			case SECTION:
				return "section.ftl";
			case PHONE_NUMBER:
				return "phonenumber.ftl";
			default:
				return "textfield.ftl";
		}
	}
}
