/*
 * Models a file-upload form field that wraps its Form_File_Upload entity, reached through the
 * factory that takes the component from that entity. It always reports itself as a file-upload
 * field, is never auditable, and starts with an empty-string value. It also caches the component's
 * array-field child, if there is one.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Array_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_File_Upload;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.Iterator;

public class ZCFileUploadField extends ZCFormField
{
	private final Form_File_Upload formFileUpload;
	
	private final Form_Array_Field formArrayField;
	
	private ZCFileUploadField(FormMeta formMeta, Form_Component formComponent, Form_File_Upload formFileUpload)
	{
		super(formMeta, formComponent);
		this.formFileUpload = formFileUpload;
		// Only the first Form_Array_Field child found is kept. Any later ones are ignored, and
		// null is stored when there are none.
		Iterator<Form_Array_Field> formArrayFieldIterator = formComponent.getChildEntities("Form_Array_Field", new String[] {"FORM_COMPONENT_ID"});
		formArrayField = formArrayFieldIterator.hasNext() ? formArrayFieldIterator.next() : null;
	}
	
	public static ZCFormField getInstance(FormMeta formMeta, Form_File_Upload formFileUpload)
	{
		Form_Component formComponent = formFileUpload.getFormComponentIdBean();
		return new ZCFileUploadField(formMeta, formComponent, formFileUpload);
	}

	@Override
	public Form_File_Upload getFormFileUploadEntity()
	{
		return formFileUpload;
	}
	
	@Override
	public boolean isFileUploadField() 
	{
		return true;
	}
	
	@Override
	public Object getInitialValue()
	{
		return "";
	}
	
	@Override
	public boolean isAuditableField()
	{
		return false;
	}
	
	@Override
	public Form_Array_Field getFormArrayFieldEntity()
	{
		return formArrayField;
	}
}
