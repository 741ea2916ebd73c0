package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.formatter.DataFormatter;

/**
 * this class will hold the input parameters needed to fetch values for the Lookup Field
 */
public class FilterLookupFieldParams extends LookupFieldParams {

	/**
	 * This class adds no state to LookupFieldParams; only its type sets it apart.
	 */
	public FilterLookupFieldParams(Long formCompId, DataFormatter dataFormatter) {
		super(formCompId, dataFormatter);
	}
}
