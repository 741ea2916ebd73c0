/*
 * Maps a criteria operator name and the shape of its operand to a FieldOperator. Two static tables
 * keyed by operator name, one for multi-select fields and one for all others, each hold a
 * three-slot array: slot 0 for a null operand, slot 1 for a List operand and slot 2 for any other
 * value. getOperator picks the table, then the slot, and throws an ExecutionException when the
 * slot holds the ERROR marker. getCaseSensitiveOperator can then swap a basic operator for its
 * case-sensitive twin. All three maps are filled once in the static initializer.
 */
package com.zoho.creator.deluge.cpa;

import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.deluge.error.ExecutionException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CPACriteriaOperator {
	
	/**
	 * Slots are {null operand, List operand, single value}; every ordering comparison is ERROR
	 * here, so such criteria are always rejected on multi-select fields.
	 */
	public static Map<String, Object[]> multiSelectCPAOperator = new HashMap<String, Object[]>();
	public static Map<String, Object[]> nonMultiSelectCPAOperator = new HashMap<String, Object[]>();
	public static HashMap<FieldOperator, FieldOperator> caseSensitiveOprMap = new HashMap<FieldOperator, FieldOperator>();
	/**
	 * Marker stored in table slots; getOperator compares the chosen slot to this string with
	 * equals and throws on a match.
	 */
	public static final String ERROR = "error";
	
	static {
		
		multiSelectCPAOperator.put("startswith",  new Object[] { ERROR, ERROR, MultiSelectDeprecatedOperator.STARTS_WITH });
		multiSelectCPAOperator.put("endswith",  new Object[] { ERROR, ERROR, MultiSelectDeprecatedOperator.ENDS_WITH });
		multiSelectCPAOperator.put("contains",  new Object[] { ERROR, ERROR, MultiSelectDeprecatedOperator.CONTAINS });
		multiSelectCPAOperator.put("startswithignorecase",  new Object[] { ERROR, ERROR, MultiSelectDeprecatedOperator.STARTS_WITH });
		multiSelectCPAOperator.put("endswithignorecase",  new Object[] { ERROR, ERROR, MultiSelectDeprecatedOperator.ENDS_WITH });
		multiSelectCPAOperator.put("containsignorecase",  new Object[] { ERROR, ERROR, MultiSelectDeprecatedOperator.CONTAINS });
		multiSelectCPAOperator.put("equalsignorecase",  new Object[] { ERROR, ERROR, MultiSelectOperator.HAS_ANY });
		// For a null operand, "in", "=", "==" and "is" become an IS_NULL check rather than a value
		// match.
		multiSelectCPAOperator.put("in",  new Object[] { MultiSelectDeprecatedOperator.IS_NULL, MultiSelectOperator.HAS_ANY, MultiSelectOperator.HAS_ANY });
		multiSelectCPAOperator.put("=",  new Object[] { MultiSelectDeprecatedOperator.IS_NULL, MultiSelectOperator.HAS_ANY, MultiSelectOperator.HAS_ANY });
		multiSelectCPAOperator.put("==",  new Object[] { MultiSelectDeprecatedOperator.IS_NULL, MultiSelectOperator.HAS_ANY, MultiSelectOperator.HAS_ANY });
		multiSelectCPAOperator.put("!=",  new Object[] { MultiSelectDeprecatedOperator.IS_NOT_NULL, MultiSelectDeprecatedOperator.NOT_IN, MultiSelectDeprecatedOperator.NOT_IN });
		multiSelectCPAOperator.put("<",  new Object[] { ERROR, ERROR, ERROR });
		multiSelectCPAOperator.put(">",  new Object[] { ERROR, ERROR, ERROR });
		multiSelectCPAOperator.put("<=",  new Object[] { ERROR, ERROR, ERROR });
		multiSelectCPAOperator.put(">=",  new Object[] { ERROR, ERROR, ERROR });
		multiSelectCPAOperator.put("is",  new Object[] { MultiSelectDeprecatedOperator.IS_NULL, MultiSelectOperator.HAS_ANY, MultiSelectOperator.HAS_ANY });
		multiSelectCPAOperator.put("is_not",  new Object[] { MultiSelectDeprecatedOperator.IS_NOT_NULL, MultiSelectDeprecatedOperator.NOT_IN, MultiSelectDeprecatedOperator.NOT_IN });
		multiSelectCPAOperator.put("not_in",  new Object[] { MultiSelectDeprecatedOperator.IS_NOT_NULL, MultiSelectDeprecatedOperator.NOT_IN, MultiSelectDeprecatedOperator.NOT_IN });
		
		// In this table the ignorecase names share the operators of their plain forms, so the
		// table alone does not tell them apart.
		nonMultiSelectCPAOperator.put("startswith",  new Object[] { BasicFieldOperator.STARTS_WITH, ERROR, BasicFieldOperator.STARTS_WITH });
		nonMultiSelectCPAOperator.put("endswith",  new Object[] { BasicFieldOperator.ENDS_WITH, ERROR, BasicFieldOperator.ENDS_WITH });
		nonMultiSelectCPAOperator.put("contains",  new Object[] { BasicFieldOperator.CONTAINS, ERROR, BasicFieldOperator.CONTAINS });
		nonMultiSelectCPAOperator.put("startswithignorecase",  new Object[] { BasicFieldOperator.STARTS_WITH, ERROR, BasicFieldOperator.STARTS_WITH });
		nonMultiSelectCPAOperator.put("endswithignorecase",  new Object[] { BasicFieldOperator.ENDS_WITH, ERROR, BasicFieldOperator.ENDS_WITH });
		nonMultiSelectCPAOperator.put("containsignorecase",  new Object[] { BasicFieldOperator.CONTAINS, ERROR, BasicFieldOperator.CONTAINS });
		nonMultiSelectCPAOperator.put("equalsignorecase",  new Object[] { BasicFieldOperator.EQUAL, ERROR, BasicFieldOperator.EQUAL });
		// "in" and "not_in" accept only a List operand; a null or single value lands on ERROR.
		nonMultiSelectCPAOperator.put("in",  new Object[] { ERROR, BasicFieldOperator.IN, ERROR });
		nonMultiSelectCPAOperator.put("=",  new Object[] { BasicFieldOperator.EQUAL, BasicFieldOperator.IN, BasicFieldOperator.EQUAL });
		nonMultiSelectCPAOperator.put("==",  new Object[] { BasicFieldOperator.EQUAL, BasicFieldOperator.IN, BasicFieldOperator.EQUAL });
		nonMultiSelectCPAOperator.put("!=",  new Object[] { BasicFieldOperator.NOT_EQUAL, BasicFieldOperator.NOT_IN, BasicFieldOperator.NOT_EQUAL });
		nonMultiSelectCPAOperator.put("<",  new Object[] { ERROR, ERROR, BasicFieldOperator.LESS_THAN });
		nonMultiSelectCPAOperator.put(">",  new Object[] { ERROR, ERROR, BasicFieldOperator.GREATER_THAN });
		nonMultiSelectCPAOperator.put("<=",  new Object[] { ERROR, ERROR, BasicFieldOperator.LESS_EQUAL });
		nonMultiSelectCPAOperator.put(">=",  new Object[] { ERROR, ERROR, BasicFieldOperator.GREATER_EQUAL });
		nonMultiSelectCPAOperator.put("is",  new Object[] { BasicFieldOperator.EQUAL, BasicFieldOperator.IN, BasicFieldOperator.EQUAL });
		nonMultiSelectCPAOperator.put("is_not",  new Object[] { BasicFieldOperator.NOT_EQUAL, BasicFieldOperator.NOT_IN, BasicFieldOperator.NOT_EQUAL });
		nonMultiSelectCPAOperator.put("not_in",  new Object[] { ERROR, BasicFieldOperator.NOT_IN, ERROR });
		
		// Only these six basic operators have case-sensitive twins; CONTAINS and the ordering
		// comparisons are absent and pass through unchanged.
		caseSensitiveOprMap.put(BasicFieldOperator.EQUAL,BasicFieldOperator.CASE_SENSITIVE_EQUAL);
		caseSensitiveOprMap.put(BasicFieldOperator.NOT_EQUAL,BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		caseSensitiveOprMap.put(BasicFieldOperator.IN,BasicFieldOperator.CASE_SENSITIVE_IN);
		caseSensitiveOprMap.put(BasicFieldOperator.NOT_IN,BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
		caseSensitiveOprMap.put(BasicFieldOperator.STARTS_WITH,BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH);
		caseSensitiveOprMap.put(BasicFieldOperator.ENDS_WITH,BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH);
		
	}
	
	/**
	 * The name must be a key of the chosen table; an unknown name leaves values null, and indexing
	 * it throws NullPointerException. For example, ("=", a List, false) gives IN, while ("<", "5",
	 * true) hits ERROR and throws.
	 */
	public static FieldOperator getOperator(String oprName, Object value, boolean isMultiSelect) {
		
		Object[] values = isMultiSelect ? multiSelectCPAOperator.get(oprName) :  nonMultiSelectCPAOperator.get(oprName);
		Object returnValue;
		if(value == null) {
			returnValue = values[0]; 
		}
		else if(value instanceof List) {
			returnValue = values[1];
		}
		else {
			returnValue = values[2];
		}
		
		// This check comes before the cast, so an ERROR slot is turned into an ExecutionException
		// and never reaches the cast.
		if(returnValue.equals(ERROR)) {
			throw ExecutionException.getInstance(103, "invalidCriteriaforFetch", "invalidCriteriaforFetch", -1);
		}
		
		return (FieldOperator) returnValue;
	}
	
	/**
	 * Returns the mapped twin when there is one and otherwise the operator itself, e.g. EQUAL
	 * gives CASE_SENSITIVE_EQUAL and LESS_THAN stays LESS_THAN.
	 */
	public static FieldOperator getCaseSensitiveOperator(FieldOperator opr) {
		return caseSensitiveOprMap.getOrDefault(opr, opr);
	}
}
