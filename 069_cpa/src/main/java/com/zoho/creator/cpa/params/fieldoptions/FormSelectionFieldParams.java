package com.zoho.creator.cpa.params.fieldoptions;

/**
 * this class will hold the input parameters needed to fetch Options for the Selection Field
 */
public class FormSelectionFieldParams extends SelectionFieldParams {
	/**
	 * Starts false, so all options of the field are fetched unless the setter is called with true.
	 */
	private boolean fetchDefaultOptionsOnly;

	public FormSelectionFieldParams(Long formCompId) {
		super(formCompId);
	}

	/**
	 * @return the fetchDefaultOptionsOnly
	 */
	public boolean getFetchDefaultOptionsOnly() {
		return fetchDefaultOptionsOnly;
	}

	/**
	 * When set as true, fetches only the default options of field 
	 * When set as false, fetches all options of field 
	 * @param fetchDefaultOptionsOnly 
	 */
	public void setFetchDefaultOptionsOnly(boolean fetchDefaultOptionsOnly) {
		this.fetchDefaultOptionsOnly = fetchDefaultOptionsOnly;
	}
}
