/*
 * Checks each comma-separated, trimmed value of a multi-select cell against the field's inline
 * choices, ignoring case.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class MultiSelectTransformer extends PickListTransformer {

	MultiSelectTransformer(ZCFormField formField, ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}

	@Override
	protected void transformCell() throws Exception {
		String[] values = getTrimValue();
		Set<String> unmatched = new HashSet();
		Set<String> matchedValues = new HashSet();
		Set<String> fieldChoices = getFieldChoices();
		
		for (int valueIndex=0; valueIndex < values.length; valueIndex++) {
			boolean isMatched = Boolean.FALSE;
			String value = values[valueIndex];
			Iterator<String> choices = fieldChoices.iterator();
			while (choices.hasNext()) {
				String choice = choices.next();
				// Matching ignores case, but the stored values keep the cell's own spelling: with
				// choice "Red", the cell text "red" is stored as "red".
				if (choice.equalsIgnoreCase(value)) {
					isMatched = Boolean.TRUE;
					matchedValues.add(choice);
					break;
				}
			}
			if (!isMatched) {
				unmatched.add(value);
			}
		}
		
		// All values must match; one miss rejects the whole cell, with a message worded for one or
		// several values.
		if (unmatched.size() == 0) {
			setMultiValue(values);
		} else {
			// The unmatched set drops repeats and lists values in hash order, not cell order: "x,
			// y, x" with no matching choice reports x and y once each.
			String unmatchedValue = getAsCommaSeperated(unmatched);
			if (unmatched.size() == 1) {
				setError("Value \""+unmatchedValue+"\" is not found in the field choices");
			} else {
				setError("Values \""+unmatchedValue+"\" are not found in the field choices");
			}
		}
	}
	
	@Override
	protected String[] getTrimValue() throws Exception{
		return trim(getRowData().split(","));
	}
}
