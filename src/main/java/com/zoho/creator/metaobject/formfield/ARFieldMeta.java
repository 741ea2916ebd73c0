package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.appcreator.Form_AR_Field;

import java.util.Iterator;

/**
 * Meta of an AR field: its Form_AR_Field row and the AR model sets linked to it.
 */
public interface ARFieldMeta {

	public Form_AR_Field getFormARFieldEntity();

	/**
	 * Ids of the linked AR model sets, in the field's sequence order.
	 */
	public Iterator<Long> getModelSetIds();
}
