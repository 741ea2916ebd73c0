/*
 * Wraps the metadata of a text component that also carries a media entity, built through
 * getInstance because the constructor is private. It reports itself as not auditable and reads its
 * duration from the media row.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCMediaField extends ZCSmallTextField {
	
	private final Form_Media_Field formMediaField;
	
	private ZCMediaField(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Media_Field formMediaField) {
		super(formMeta, formComponent, formTextField);
		this.formMediaField = formMediaField;
	}
	
	public static ZCMediaField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Media_Field formMediaField) {
		return new ZCMediaField(formMeta, formComponent, formTextField, formMediaField);
	}
	
	@Override
	public Form_Media_Field getFormMediaFieldEntity() {
		return formMediaField;
	}

	@Override
	public boolean isAuditableField() {
		return false;
	}

	@Override
	public int getMediaDuration() {
		// The duration comes straight from the media entity. It is not derived from the text-field
		// metadata.
		return formMediaField.getDuration();
	}

}
