/*
 * Lists the constraint kinds with the integer code each is stored under, and turns a stored code
 * back into its constant.
 */
package com.zoho.creator.metaobject.keyconstraint;

public enum ConstraintType {

	UNIQUE_KEY(1),
	MASTER_KEY(2),
	NOT_NULL(3)
	;
	
	private final int intValue;

	public static ConstraintType fromValue(int intValue) {
		
		for(ConstraintType constraintType : ConstraintType.values()) {
			
			if(constraintType.intValue == intValue) {
				
				return constraintType;
			}
		}
		
		// A code not listed above is rejected rather than mapped to a default.
		throw new IllegalArgumentException("Invalid Constraint type: " + intValue);
	}

	public int getIntValue() {return intValue;}

	private ConstraintType(int intValue) {
		
		this.intValue = intValue;
	}

}
