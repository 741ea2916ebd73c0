/*
 * Wraps one Form_Text_Field entity and looks up its related child entities when asked. Each typed
 * getter asks the wrapped entity for children of one table, passing FORM_COMPONENT_ID as the
 * column list, and returns the first result or null. Nothing is cached, so every call repeats the
 * lookup.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;

import java.util.Iterator;

public class TextFieldMetaImpl implements TextFieldMeta {
	
	private Form_Text_Field formTextField;
	
	/**
	 * The constructor and getInstance are both package-private, so instances are created only from
	 * inside this package.
	 */
	TextFieldMetaImpl(Form_Text_Field formTextField) {
		
		this.formTextField = formTextField;
	}
	
	static TextFieldMetaImpl getInstance(Form_Text_Field formTextField) {
		
		return new TextFieldMetaImpl(formTextField);
	}

	@Override
	public Form_Text_Field getFormTextFieldEntity() {
		
		return formTextField;
	}

	@Override
	public Form_Simple_Field getFormSimpleFieldEntity() {
		
		// Only the first child is returned and any further Form_Simple_Field children are ignored.
		// An empty iterator gives null, so callers must check for null.
		Iterator<Form_Simple_Field> iterator = formTextField
			.getChildEntities("Form_Simple_Field", new String[] {"FORM_COMPONENT_ID"});
		
		if(iterator.hasNext()){
			
			return iterator.next();
		}
		
		return null;
	}
	
	@Override
	public Form_Media_Field getFormMediaFieldEntity() {
		
		Iterator<Form_Media_Field> iterator = formTextField
				.getChildEntities("Form_Media_Field", new String[] {"FORM_COMPONENT_ID"});
			
			if(iterator.hasNext()){
				
				return iterator.next();
			}
			
			return null;
	}

	@Override
	public Form_Image_Field getFormImageFieldEntity() {
	
		Iterator<Form_Image_Field> iterator = formTextField
				.getChildEntities("Form_Image_Field", new String[] {"FORM_COMPONENT_ID"});
			
			if(iterator.hasNext()){
				
				return iterator.next();
			}
			
			return null;
	}

	@Override
	public Form_Email_Field getFormEmailFieldEntity() {
	
		Iterator<Form_Email_Field> iterator = formTextField
				.getChildEntities("Form_Email_Field", new String[] {"FORM_COMPONENT_ID"});
			
			if(iterator.hasNext()){
				
				return iterator.next();
			}
			
			return null;
	}

	@Override
	public Form_Url_Field getFormUrlFieldEntity() {
		
		// The Form_Url_Field table uses the same first-or-null pattern as the other typed getters.
		Iterator<Form_Url_Field> iterator = formTextField
				.getChildEntities("Form_Url_Field", new String[] {"FORM_COMPONENT_ID"});
			
		if(iterator.hasNext()){
			
			return iterator.next();
			}
			
		return null;
	}
}
