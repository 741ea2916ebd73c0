/*
 * Picks the FreeMarker file for one form field from the form/fields folder. Zia fields are settled
 * first. Other fields go by component type, and select-like types also depend on the display type,
 * the lookup search option and whether the field sits in the parent form. Unlisted component types
 * get textfield.ftl.
 */
package com.zoho.creator.live.template;

import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

class FormField extends CreatorTemplate{
	
	protected static final String TEMPLATE_PATH = "form/fields";
	
	private ZCFormField field;
	
	private boolean isParentForm;
	
	
	public FormField(ZCFormField field,boolean isParentForm){
		this.field = field;
		this.isParentForm = isParentForm;
	}

	
	@Override
	protected String getTemplatePath() {
		return TEMPLATE_PATH;
	}

	@Override
	protected String getTemplateFile() {
		LiveUtil.FieldCons fieldCons = LiveUtil.FieldCons.fromIntValue(field.getComponentType().toValue());
		if(field.isZiaField()){
			// Prediction fields and Zia type 2 get a single-line box, and other Zia fields get the
			// multi-line one.
			if(field.isPredictionField() || field.getZiaType() == 2)
				return "zia_textfield.ftl";
			else
				return "zia_multiline.ftl";
		}else{
	
			switch (fieldCons) {
			case SYSTEM_LOOKUP:
			case INLINE_SINGLE_SELECT:
			case SINGLE_SELECT:
			case EXTERNAL_FIELD:
			case LINK_FIELD:
				// System lookups and external fields skip these checks and always end in
				// select.ftl.
				if(!field.isSystemLookupField() && fieldCons != LiveUtil.FieldCons.EXTERNAL_FIELD){
				if(field.isIntegrationField()){
					return "integration.ftl";
				}
				boolean isSelect = true;
				boolean isSearchEnable = LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption());
				
				LiveUtil.DisplayType dispType = LiveUtil.DisplayType.fromIntValue(field.getDisplayType());
				// Radio display only counts in the parent form. There a non-lookup field gets
				// radio.ftl, and a lookup keeps the select box only if search is on. A plain
				// single select shown as RADIO inside a subform stays select.ftl.
				if((dispType==LiveUtil.DisplayType.RADIO || dispType==LiveUtil.DisplayType.INLINE_RADIO) && isParentForm){
					isSelect = field.isLookupField()?isSearchEnable:false;
				}
				if( !isSelect){
					return "radio.ftl";
				}
				}
				return "select.ftl";
			case MULTI_SELECT:
				// A subform renders as a subform only at parent level. Otherwise checkbox display
				// follows the same lookup and search rule as the radio case.
				if(field.isSubForm() && isParentForm){
					return "subform.ftl";
				}else{
					boolean isSelect = true;
					boolean isSearchEnable = LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption());
					LiveUtil.DisplayType dispType = LiveUtil.DisplayType.fromIntValue(field.getDisplayType());
					if( dispType==LiveUtil.DisplayType.CHECK_BOXES && isParentForm){
						isSelect = field.isLookupField()?isSearchEnable:false;
					}
					if( !isSelect){
						return "checkboxes.ftl";
					}
					return "select.ftl";
				}
			case MULTI_LINE:
				return "multiline.ftl";
			case SINGLE_LINE:
			case EMAIL_ADDRESS:
				return "textfield.ftl";
			case PHONE_NUMBER:
				return "phonenumber.ftl";
			case DATE:
			case DATE_TIME:
				return "datefield.ftl";
			case TIME:
				return "timefield.ftl";
			case CHECK_BOX:
				return "decisionbox.ftl";
			case NUMBER:
			case PERCENTAGE:
			case CURRENCY:
				return "numberfield.ftl";
			case URL:
				return "url.ftl";
			case FILE_UPLOAD:
				return "fileupload.ftl";
			case IMAGE:
				return "image.ftl";
			case AUDIO:
				return "audio.ftl";
			case VIDEO:
				return "video.ftl";
			case SIGNATURE:
				return "signature.ftl";
			case RICH_TEXT_AREA:
				return "richtext.ftl";
			case PLAIN_TEXT:
				return "plaintext.ftl";
			case NAME:
				return "name.ftl";
			case SCRIPT:
				return "formula.ftl";
			case ADDRESS:
				return "address.ftl";
			case SECTION:
				return "section.ftl";
			}
			
			return "textfield.ftl";
		}
		
	}
	
}
