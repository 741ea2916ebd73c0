/*
 * Reports unmatched lookup choices as one field error: a fixed prefix followed by the missing
 * values joined with commas.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

class LookupTransformer extends RelatedFieldTransformer {

	LookupTransformer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}
	
	protected void fillError() {
		setError("Missing values ---> "+ getAsCommaSeperated(getUnMatchedChoices()));
	}
}
