package com.zoho.creator.cpa.params.fieldoptions;

/**
 * this class will be the base class for all the Selection fields
 */
public abstract class SelectionFieldParams extends FieldParams {
	
	/**
	 * This class adds no state to FieldParams; subclasses differ by type.
	 */
	protected SelectionFieldParams(Long formCompId) {
		super(formCompId);
	}
}
