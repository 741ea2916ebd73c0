package com.zoho.creator.cpa.params.fieldoptions;

/**
 * this class will hold the input parameters needed to fetch Options for the Filter Selection Field
 */
public class FilterSelectionFieldParams extends SelectionFieldParams {

	/**
	 * This class adds no state; only its type sets it apart.
	 */
	public FilterSelectionFieldParams(Long formCompId) {
		super(formCompId);
	}
}
