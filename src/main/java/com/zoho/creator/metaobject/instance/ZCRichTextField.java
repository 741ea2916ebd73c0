/*
 * Wraps rich-text component metadata, built through getInstance from the rich-text row and its
 * owning component. It is not auditable. It lists the editor tool values whose options are
 * enabled, read as child rows of the rich-text entity.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_RichTextEditor_Options;
import com.zoho.creator.entitymodel.appcreator.Form_Rich_Text_Field;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZCRichTextField extends ZCFormField {



	private final Form_Rich_Text_Field formRichTextField;

	private ZCRichTextField(FormMeta formMeta, Form_Component formComponent, Form_Rich_Text_Field formRichTextField) {
		super(formMeta, formComponent);
		this.formRichTextField = formRichTextField;				
	}

	public static ZCFormField getInstance(FormMeta formMeta, Form_Rich_Text_Field formRichTextField) {
		Form_Component formComponent = formRichTextField.getFormComponentIdBean();
		return new ZCRichTextField(formMeta, formComponent, formRichTextField);
	}

	@Override
	public boolean isAuditableField() {
		return false;
	}
	
	@Override
	public Iterator<Form_RichTextEditor_Options> getRichTextEditorOptions(BeanPredicate predicate) {
		// Editor option rows are children of the rich-text row, matched on FORM_COMPONENT_ID and
		// filtered by the given predicate.
		return formRichTextField.getChildEntities("Form_RichTextEditor_Options","FORM_COMPONENT_ID",predicate);
	}

	@Override
	public List<Integer> getRichTextEditorOptions() {
		List<Integer> editorToolList = new ArrayList<>();
		// Only enabled options are read, and the list keeps the order in which the iterator
		// returns them. A field with no enabled options yields an empty list.
		Iterator<Form_RichTextEditor_Options> iterator = getRichTextEditorOptions(Form_RichTextEditor_Options.isEnabledEqual(true));
		while (iterator.hasNext()) {
			Form_RichTextEditor_Options editorOption = (Form_RichTextEditor_Options) iterator.next();
			// Each tool value is cast to Integer, so a stored value of another type would throw
			// ClassCastException here.
			editorToolList.add((Integer)editorOption.getToolValue());
		}
		return editorToolList;
	}
}
