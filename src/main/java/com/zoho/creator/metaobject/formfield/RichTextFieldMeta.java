/*
 * Declares access to a rich-text field's entity and to its editor option entities, filtered by a
 * BeanPredicate the caller supplies.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_RichTextEditor_Options;
import com.zoho.creator.entitymodel.appcreator.Form_Rich_Text_Field;

import java.util.Iterator;

public interface RichTextFieldMeta {
	public Form_Rich_Text_Field getFormRichTextFieldEntity();
	public Iterator<Form_RichTextEditor_Options> getRichTextEditorOptions(BeanPredicate beanPredicate);
}
