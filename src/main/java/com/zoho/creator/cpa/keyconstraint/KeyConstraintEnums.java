/*
 * Groups three enums: key kinds, create, drop and convert operations on indexes and constraints,
 * and index tree categories. KeyConstraintUtil maps form constraints and key names onto
 * IndexConstraintType values.
 */
package com.zoho.creator.cpa.keyconstraint;

public class KeyConstraintEnums {
    
	public enum KeyConstraintType {INDEX, UK_CONSTRAINT, MK_CONSTRAINT, NN_CONSTRAINT}
	
	public enum IndexConstraintType {CREATE_INDEX, CREATE_TEXT_INDEX, DROP_INDEX, CREATE_UK_CONSTRAINT, DROP_UK_CONSTRAINT, CREATE_MK_CONSTRAINT, DROP_MK_CONSTRAINT,
		CREATE_NOT_NULL_CONSTRAINT, DROP_NOT_NULL_CONSTRAINT, CONVERT_TO_UK_CONSTRAINT, CONVERT_TO_MK_CONSTRAINT};
	
	public enum IndexTreeType {SUB_INDEX, EQUAL_INDEX, SUPER_INDEX, SUB_UK_CONSTRAINT, EQUAL_UK_CONSTRAINT, SUPER_UK_CONSTRAINT}
}
