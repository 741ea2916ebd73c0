/*
 * Models an image form field that builds on the small-text field and adds a Form_Image_Field
 * entity. Its image type and dimension are read straight from that entity. The component's first
 * array-field child is cached at construction. The field is never auditable, and its initial value
 * is an empty string.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Array_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.Iterator;

public class ZCImageField extends ZCSmallTextField 
{
	private final Form_Image_Field formImageField;
	
	private final Form_Array_Field formArrayField;

	private ZCImageField(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Image_Field formImageField)
	{
		super(formMeta, formComponent, formTextField);
		this.formImageField = formImageField;
		// As in the file-upload field, the first Form_Array_Field child is cached once. It is null
		// when the component has none, so callers of getFormArrayFieldEntity must handle null.
		Iterator<Form_Array_Field> iterator = formComponent.getChildEntities("Form_Array_Field", new String[] {"FORM_COMPONENT_ID"});
		formArrayField = iterator.hasNext() ? iterator.next() : null;
	}
	
	public static ZCImageField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Image_Field formImageField)
	{
		return new ZCImageField(formMeta, formComponent, formTextField, formImageField);
	}
	
	@Override
	public Form_Image_Field getFormImageFieldEntity() 
	{
		return formImageField;
	}

	@Override
	public int getImageType()
	{
		// Type and dimension are read from the image entity on every call rather than cached.
		return formImageField.getType();
	}
	
	@Override
	public boolean isAuditableField()
	{
		return false;
	}
	
	@Override
	public int getImageDimension()
	{
		return formImageField.getDimension();
	}
	
	@Override
	public Object getInitialValue()
	{
		return "";
	}
	
	@Override
	public Form_Array_Field getFormArrayFieldEntity()
	{
		return formArrayField;
	}
}
