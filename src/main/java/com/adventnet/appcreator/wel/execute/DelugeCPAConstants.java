/*
 * Maps Deluge criteria operator text to CPA field operators, keeping one table for plain fields
 * and one for multi-select fields, both filled once by the static initializer. Callers pick the
 * table by field kind through the two lookup methods, which lowercase the text before the map
 * lookup. Text with no entry yields null, so the caller decides what an unsupported operator
 * means.
 */
package com.adventnet.appcreator.wel.execute;

import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;

import java.util.HashMap;

public class DelugeCPAConstants {

	/**
	 * Every key is written in lowercase or as symbols because lookups lowercase their input; a key
	 * added with an uppercase letter could never be found.
	 */
	public static final String IN = "in";
	public static final String EQUAL = "=";
	public static final String DOUBLE_EQUALS = "==";
	public static final String NOT_EQUAL = "!=";

	public static final String LESS_THAN = "<";
	public static final String GREATER_THAN = ">";
	public static final String LESS_THAN_EQUAL = "<=";
	public static final String GREATER_THAN_EQUAL = ">=";
	
	public static final String STARTS_WITH = "startswith";
	public static final String ENDS_WITH = "endswith";
	public static final String STARTS_WITH_IGNORE_CASE = "startswithignorecase";
	public static final String ENDS_WITH_IGNORE_CASE = "endswithignorecase";
	public static final String CONTAINS = "contains";
	public static final String CONTAINS_IGNORE_CASE = "containsignorecase";
	public static final String EQUALS_IGNORE_CASE = "equalsignorecase";
	public static final String IS = "is";
	public static final String IS_NOT = "is_not";
	public static final String NOT_IN = "not_in";
	
	/**
	 * Several spellings share one target here: "=", "==", "is" and "equalsignorecase" all give
	 * EQUAL, and each ignore-case variant gives the same operator as its case-sensitive form.
	 */
	private static HashMap<String, BasicFieldOperator> delugeVSCPABasicOperators = new HashMap<>();
	/**
	 * Values mix MultiSelectOperator and MultiSelectDeprecatedOperator constants, which is why the
	 * map is typed to FieldOperator; it has no entry for "=", "==", "!=", "is" or "is_not".
	 */
	private static HashMap<String, FieldOperator> delugeVSCPAMultiSelectOperators = new HashMap<>();

	
	static {
		// For Basic Field 
		delugeVSCPABasicOperators.put(EQUAL, BasicFieldOperator.EQUAL);
		delugeVSCPABasicOperators.put(DOUBLE_EQUALS, BasicFieldOperator.EQUAL);
		delugeVSCPABasicOperators.put(NOT_EQUAL, BasicFieldOperator.NOT_EQUAL);
		delugeVSCPABasicOperators.put(IN, BasicFieldOperator.IN);
		delugeVSCPABasicOperators.put(NOT_IN, BasicFieldOperator.NOT_IN);
		// "is" and "is_not" are treated as plain equality and inequality for basic fields.
		delugeVSCPABasicOperators.put(IS, BasicFieldOperator.EQUAL);
		delugeVSCPABasicOperators.put(IS_NOT, BasicFieldOperator.NOT_EQUAL);
		delugeVSCPABasicOperators.put(LESS_THAN, BasicFieldOperator.LESS_THAN);
		delugeVSCPABasicOperators.put(GREATER_THAN, BasicFieldOperator.GREATER_THAN);
		delugeVSCPABasicOperators.put(LESS_THAN_EQUAL, BasicFieldOperator.LESS_EQUAL);
		delugeVSCPABasicOperators.put(GREATER_THAN_EQUAL, BasicFieldOperator.GREATER_EQUAL);
		delugeVSCPABasicOperators.put(STARTS_WITH, BasicFieldOperator.STARTS_WITH);
		delugeVSCPABasicOperators.put(ENDS_WITH, BasicFieldOperator.ENDS_WITH);
		delugeVSCPABasicOperators.put(CONTAINS, BasicFieldOperator.CONTAINS);
		delugeVSCPABasicOperators.put(STARTS_WITH_IGNORE_CASE, BasicFieldOperator.STARTS_WITH);
		delugeVSCPABasicOperators.put(ENDS_WITH_IGNORE_CASE, BasicFieldOperator.ENDS_WITH);
		delugeVSCPABasicOperators.put(CONTAINS_IGNORE_CASE, BasicFieldOperator.CONTAINS);
		delugeVSCPABasicOperators.put(EQUALS_IGNORE_CASE, BasicFieldOperator.EQUAL);
		
		// For Multiselect Field 
        delugeVSCPAMultiSelectOperators.put(IN ,MultiSelectOperator.HAS_ANY);
        delugeVSCPAMultiSelectOperators.put(NOT_IN ,MultiSelectDeprecatedOperator.NOT_IN);
        delugeVSCPAMultiSelectOperators.put(LESS_THAN, MultiSelectDeprecatedOperator.HAS_LESS_THAN);
        delugeVSCPAMultiSelectOperators.put(GREATER_THAN, MultiSelectDeprecatedOperator.HAS_GREATER_THAN);
        delugeVSCPAMultiSelectOperators.put(LESS_THAN_EQUAL, MultiSelectDeprecatedOperator.HAS_LESS_EQUAL);
        delugeVSCPAMultiSelectOperators.put(GREATER_THAN_EQUAL, MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);
        delugeVSCPAMultiSelectOperators.put(STARTS_WITH, MultiSelectDeprecatedOperator.STARTS_WITH);
        delugeVSCPAMultiSelectOperators.put(ENDS_WITH, MultiSelectDeprecatedOperator.ENDS_WITH);
        delugeVSCPAMultiSelectOperators.put(CONTAINS, MultiSelectDeprecatedOperator.CONTAINS);
        delugeVSCPAMultiSelectOperators.put(STARTS_WITH_IGNORE_CASE, MultiSelectDeprecatedOperator.STARTS_WITH);
        delugeVSCPAMultiSelectOperators.put(ENDS_WITH_IGNORE_CASE, MultiSelectDeprecatedOperator.ENDS_WITH);
        delugeVSCPAMultiSelectOperators.put(CONTAINS_IGNORE_CASE, MultiSelectDeprecatedOperator.CONTAINS);
        // For multi-select fields a case-insensitive equality becomes HAS_ANY, the same operator
        // "in" gets.
        delugeVSCPAMultiSelectOperators.put(EQUALS_IGNORE_CASE, MultiSelectOperator.HAS_ANY);
	}
	
    /**
     * Lowercases first, so "IS_NOT" finds "is_not" and returns NOT_EQUAL; a null operator fails on
     * toLowerCase, and an unknown one returns null.
     */
    public  static FieldOperator getBasicCPACriteriaOperator (String operator) {
    	return delugeVSCPABasicOperators.get(operator.toLowerCase());
    }
    /**
     * Same lookup against the multi-select table, so "=" or "is" return null here even though the
     * basic table knows them.
     */
    public  static FieldOperator getMultiCPACriteriaOperator (String operator) {
    	return delugeVSCPAMultiSelectOperators.get(operator.toLowerCase());
    }
}
