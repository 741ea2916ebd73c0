/*
 * Wraps a URL text component. It adds the Form_Url_Field row to the shared text-field entity,
 * takes its default value from that URL row, and reports the field as not auditable.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCURLField extends ZCSmallTextField{

	private final Form_Url_Field formURLField;
	private ZCURLField(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Url_Field formURLField) {
		super(formMeta, formComponent, formTextField);
		this.formURLField = formURLField;
		
	}
	
	public static ZCURLField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Url_Field formURLField){
		return new ZCURLField(formMeta, formComponent, formTextField, formURLField);
	}
	
	@Override
	public Form_Url_Field getFormUrlFieldEntity() {
		return formURLField;
	}
	
	@Override
	public Object getDefaultValue() {
		// The default comes from the URL row, not the text-field row.
		return formURLField.getDefaultValue();
	}

	@Override
	public boolean isAuditableField() {
		return false;
	}
}
