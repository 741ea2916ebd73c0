/*
 * Resolves a comma-separated cell against a lookup field's choices, storing all matched values as
 * a multi-value or, if any is missing, one error listing the missing values.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;

class MultiSelectLookupTransfomer extends SingleSelectLookupTransfomer {

	MultiSelectLookupTransfomer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}
	
	@Override
	protected void transformCell() throws Exception {
		fetchMatchedChoices(Arrays.asList(getRowData().split(",")));
		if (hasMissingValues()) {
			fillError();
		} else {
			setMultiValue(getMatchedChoices().values().toArray());
		}
	}
}
