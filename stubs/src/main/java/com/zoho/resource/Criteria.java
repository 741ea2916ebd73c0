// Stand-in for the maker's sign-in service query condition: field, comparator, value, ANDed with others.
package com.zoho.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Criteria {

	public enum Comparator {
		EQUALS(0), NOT_EQUALS(1), IN(8), NOT_IN(9), LESS_THAN(7), GREATER_THAN(5), CONTAINS(12), STARTS_WITH(10);

		private final int operatorType;

		Comparator(int operatorType) {
			this.operatorType = operatorType;
		}

		/** The matching operator number of the query layer. */
		public int getOperatorType() {
			return operatorType;
		}
	}

	private final Object field;
	private final Comparator comparator;
	private final Object value;
	private final List<Criteria> and = new ArrayList<>();

	public Criteria(Object field, Object value) {
		this(field, Comparator.EQUALS, value);
	}

	public Criteria(Object field, Comparator comparator, Object value) {
		this.field = field;
		this.comparator = comparator;
		this.value = value;
	}

	public Criteria and(Criteria other) {
		and.add(other);
		return this;
	}

	public Object getField() {
		return field;
	}

	public Comparator getComparator() {
		return comparator;
	}

	public Object getValue() {
		return value;
	}

	public List<Criteria> getAndCriteria() {
		return Collections.unmodifiableList(and);
	}
}
