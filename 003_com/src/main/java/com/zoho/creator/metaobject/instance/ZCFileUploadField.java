/*
 * Wraps a file-upload component's entity as a form field. The static factory takes the component
 * bean from the entity. The overrides report the field as a file-upload field, keep it out of
 * auditing and give an empty string as its initial value.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_File_Upload;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCFileUploadField extends ZCFormField {
	private final Form_File_Upload formFileUpload;
	
	private ZCFileUploadField(FormMeta formMeta, Form_Component formComponent, Form_File_Upload formFileUpload) {
		super(formMeta, formComponent);
		this.formFileUpload = formFileUpload;
	}

	/**
	 * Reads the shared component record from the upload entity, so callers pass only the one
	 * entity.
	 */
	public static ZCFormField getInstance(FormMeta formMeta, Form_File_Upload formFileUpload) {
		Form_Component formComponent = formFileUpload.getFormComponentIdBean(); //No I18N
		return new ZCFileUploadField(formMeta, formComponent, formFileUpload);
	}
	
	@Override
	public Form_File_Upload getFormFileUploadEntity() {
		return formFileUpload;
	}

	@Override
	public boolean isFileUploadField() {
		return true;
	}
	
	@Override
	public Object getInitialValue() {
		return "";
	}
	
	@Override
	public boolean isAuditableField() {
		return Boolean.FALSE;
    }
}
