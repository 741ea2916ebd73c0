/*
 * Wraps one Form_Rich_Text_Field and serves its editor options through a filtered child lookup.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_RichTextEditor_Options;
import com.zoho.creator.entitymodel.appcreator.Form_Rich_Text_Field;

import java.util.Iterator;

public class RichTextFieldMetaImpl implements RichTextFieldMeta{ 

	private Form_Rich_Text_Field formRichTextField;
	
	RichTextFieldMetaImpl(Form_Rich_Text_Field formRichTextField){
		this.formRichTextField = formRichTextField;
	}
	static RichTextFieldMetaImpl getInstance(Form_Rich_Text_Field formRichTextField){
		return new RichTextFieldMetaImpl(formRichTextField);
	}
	
	
	@Override
	public Form_Rich_Text_Field getFormRichTextFieldEntity() {
		return formRichTextField;
	}
	@Override
	public Iterator<Form_RichTextEditor_Options> getRichTextEditorOptions(BeanPredicate beanPredicate) {
		// Passes the caller's predicate straight into the child lookup, with a single key column
		// rather than an array, and returns that iterator unchanged; each call queries again.
		return formRichTextField.getChildEntities("Form_RichTextEditor_Options", "FORM_COMPONENT_ID", beanPredicate);
	}

}
