package com.zoho.creator.cpa.operator;

/**
 * This class is used to check the operators that the component supports some features.
 * <p>
 * To check the operator supports multi value or sub query or case sensitive or null as value etc.
 * </p>
 */
public class FieldOperatorUtil {

	/**
	 * To check the operator supports case sensitive or not.
	 * 
	 * @param basicFieldOperator
	 *                 The <code>operator</code> which needs to check.
	 * @return Returns <code>true</code> if operator is case sensitive otherwise <code>false</code>.
	 */
	public static boolean isCaseSensitiveOperator(BasicFieldOperator basicFieldOperator) {
		// Relies on identity equality, so only the six deprecated BINARY constants match, not
		// EQUAL, IN or the others with the same codes. A null argument throws
		// NullPointerException.
		return basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_EQUAL) || basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL) || basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_IN)
				|| basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_NOT_IN) || basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH) || basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH);
	}

	/**
	 * To check the operator supports null value or not
	 * 
	 * @param basicFieldOperator
	 *                 The <code>operator</code> which needs to check.
	 * @return Returns <code>true</code> if operator supports null value otherwise <code>false</code>.
	 */
	public static boolean isNullValueAllowed(BasicFieldOperator basicFieldOperator) {
		// A TimeFieldOperator accepts null only for BEFORE_NOON and AFTER_NOON and is never
		// checked against the basic list below.
		if (basicFieldOperator instanceof TimeFieldOperator) {
			return basicFieldOperator.equals(TimeFieldOperator.BEFORE_NOON) || basicFieldOperator.equals(TimeFieldOperator.AFTER_NOON);
		} else {
			// Equality and text matches accept null. Ordering, IN, NOT_IN, BETWEEN, NOT_BETWEEN,
			// CASE_SENSITIVE_IN and CASE_SENSITIVE_NOT_IN do not.
			return basicFieldOperator.equals(BasicFieldOperator.EQUAL) || basicFieldOperator.equals(BasicFieldOperator.NOT_EQUAL) || basicFieldOperator.equals(BasicFieldOperator.LIKE) || basicFieldOperator.equals(BasicFieldOperator.NOT_LIKE)
					|| basicFieldOperator.equals(BasicFieldOperator.CONTAINS) || basicFieldOperator.equals(BasicFieldOperator.NOT_CONTAINS) || basicFieldOperator.equals(BasicFieldOperator.STARTS_WITH)
					|| basicFieldOperator.equals(BasicFieldOperator.ENDS_WITH) || basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_EQUAL)
					|| basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL) || basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH)
					|| basicFieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH);
		}
	}

	/**
	 * Tells whether the operator takes several values. Any operator that is not a
	 * BasicFieldOperator is matched against the multi-select lists, so other types return false. A
	 * null operator reaches the else branch and throws NullPointerException.
	 */
	public static boolean isMultiValueAllowed(FieldOperator fieldOperator) {
		if (fieldOperator instanceof BasicFieldOperator) {
			return fieldOperator.equals(BasicFieldOperator.LIKE) || fieldOperator.equals(BasicFieldOperator.NOT_LIKE) || fieldOperator.equals(BasicFieldOperator.IN) || fieldOperator.equals(BasicFieldOperator.NOT_IN)
					|| fieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_IN) || fieldOperator.equals(BasicFieldOperator.CASE_SENSITIVE_NOT_IN) || fieldOperator.equals(BasicFieldOperator.BETWEEN)
					|| fieldOperator.equals(BasicFieldOperator.NOT_BETWEEN);
		} else {
			return fieldOperator.equals(MultiSelectOperator.HAS_ANY) || fieldOperator.equals(MultiSelectOperator.NOT_HAS_ANY) || fieldOperator.equals(MultiSelectOperator.HAS_ALL) || fieldOperator.equals(MultiSelectOperator.NOT_HAS_ALL)
					|| fieldOperator.equals(MultiSelectDeprecatedOperator.CONTAINS_ANY) || fieldOperator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY) || fieldOperator.equals(MultiSelectDeprecatedOperator.IN)
					|| fieldOperator.equals(MultiSelectDeprecatedOperator.NOT_IN) || fieldOperator.equals(MultiSelectDeprecatedOperator.IS) || fieldOperator.equals(MultiSelectDeprecatedOperator.IS_NOT);
		}
	}

	/**
	 * To check the field operator is supported for sub query or not
	 * 
	 * @param multiSelectOperator
	 *                      The <code>fieldOperator</code> which needs to check.
	 * @return Returns <code>true</code> if field operator is supported for sub query otherwise <code>false</code>.
	 */
	public static boolean isSubQueryValueAllowed(MultiSelectFieldOperator multiSelectOperator) {
		// Only the current HAS_ANY and NOT_HAS_ANY accept a sub query; deprecated multi-select
		// operators and null return false.
		if (multiSelectOperator instanceof MultiSelectOperator) {
			return multiSelectOperator.equals(MultiSelectOperator.HAS_ANY) || multiSelectOperator.equals(MultiSelectOperator.NOT_HAS_ANY);
		}
		return false;
	}

	/**
	 * To check the operator supports field value or not
	 * 
	 * @param basicFieldOperator
	 *                 The <code>operator</code> which needs to check.
	 * @return Returns <code>true</code> if operator supports field value otherwise <code>false</code>.
	 */
	public static boolean isFieldValueAllowed(BasicFieldOperator basicFieldOperator) {
		// Only single-value comparisons and text matches may take a field as value. Set, range,
		// starts-with, ends-with and all BINARY operators are excluded.
		return basicFieldOperator.equals(BasicFieldOperator.EQUAL) || basicFieldOperator.equals(BasicFieldOperator.NOT_EQUAL) || basicFieldOperator.equals(BasicFieldOperator.LIKE) || basicFieldOperator.equals(BasicFieldOperator.NOT_LIKE)
				|| basicFieldOperator.equals(BasicFieldOperator.GREATER_EQUAL) || basicFieldOperator.equals(BasicFieldOperator.GREATER_THAN) || basicFieldOperator.equals(BasicFieldOperator.LESS_EQUAL)
				|| basicFieldOperator.equals(BasicFieldOperator.LESS_THAN) || basicFieldOperator.equals(BasicFieldOperator.CONTAINS) || basicFieldOperator.equals(BasicFieldOperator.NOT_CONTAINS);
	}

	/**
	 * To check the operator supports encrypted field or not
	 * 
	 * @param fieldOperator
	 *                 The <code>operator</code> which needs to check.
	 * @return Returns <code>true</code> if operator supports encrypted field value otherwise <code>false</code>.
	 */
	public static boolean isEncryptedFieldSupported(FieldOperator fieldOperator) {
		// Only the emptiness checks apply to a MultiSelectOperator. Any type not listed here, and
		// null, returns false.
		if (fieldOperator instanceof MultiSelectOperator) {
			return fieldOperator.equals(MultiSelectOperator.IS_EMPTY) || fieldOperator.equals(MultiSelectOperator.IS_NOT_EMPTY);
		} else if (fieldOperator instanceof MultiSelectDeprecatedOperator) {
			// Every deprecated multi-select operator is accepted.
			return true;
		} else if (fieldOperator instanceof BasicFieldOperator) {
			// Only the plain EQUAL and NOT_EQUAL pass, because the BINARY variants fail the
			// identity check.
			return fieldOperator.equals(BasicFieldOperator.EQUAL) || fieldOperator.equals(BasicFieldOperator.NOT_EQUAL);
		}
		return false;
	}

	/**
	 * To check the operator supports composite master key field or not
	 * 
	 * @param fieldOperator
	 *                 The <code>operator</code> which needs to check.
	 * @return Returns <code>true</code> if operator supports composite master key field otherwise <code>false</code>.
	 */
	public static boolean isCompMasterKeyFieldSupported(FieldOperator fieldOperator) {
		// Basic operators are limited to equality and set membership. Every other operator returns
		// true, and so does null, since instanceof is false for null.
		if (fieldOperator instanceof BasicFieldOperator) {
			return fieldOperator.equals(BasicFieldOperator.EQUAL) || fieldOperator.equals(BasicFieldOperator.NOT_EQUAL) || fieldOperator.equals(BasicFieldOperator.IN)
					|| fieldOperator.equals(BasicFieldOperator.NOT_IN);
		} else {
			return true;
		}
	}

	/**
	 * To check the operator supports derived field or not
	 * 
	 * @param fieldOperator
	 *                 The <code>operator</code> which needs to check.
	 * @return Returns <code>true</code> if operator supports derived field otherwise <code>false</code>.
	 */
	public static boolean isDerivedFieldSupported(FieldOperator fieldOperator) {
		// Same rule as isCompMasterKeyFieldSupported: null and non-basic operators pass.
		if (fieldOperator instanceof BasicFieldOperator) {
			return fieldOperator.equals(BasicFieldOperator.EQUAL) || fieldOperator.equals(BasicFieldOperator.NOT_EQUAL) || fieldOperator.equals(BasicFieldOperator.IN) || fieldOperator.equals(BasicFieldOperator.NOT_IN);
		} else {
			return true;
		}
	}
}
