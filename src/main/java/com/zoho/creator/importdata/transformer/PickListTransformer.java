/*
 * Supplies the inline choices of the field being transformed, fetched through the row's
 * transformer, for choice-based subclasses.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Set;

class PickListTransformer extends SelectTransformer {

	PickListTransformer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}

	protected Set<String> getFieldChoices() {
		return importTransformer.getInLineFieldChoices(getField());
	}
}
