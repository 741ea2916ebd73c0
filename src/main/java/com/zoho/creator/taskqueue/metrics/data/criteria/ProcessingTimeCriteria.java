/*
 * Builds a processing-time filter made of one operator and its bounds, either through the builder
 * or from a JSON object. Both paths end in build(), which checks the operator and how many values
 * it needs before the object is created.
 */
package com.zoho.creator.taskqueue.metrics.data.criteria;

import com.google.common.base.Preconditions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessingTimeCriteria {
	public enum Operator {
		LESS_THAN, GREATER_THAN, BETWEEN
	}

	private final Operator operator;

	/**
	 * Holds one bound for LESS_THAN or GREATER_THAN, or two bounds as [from, to] for BETWEEN.
	 */
	private final Long[] values;

	private ProcessingTimeCriteria(Operator operator, Long[] values) {
		this.operator = operator;
		this.values = values;
	}

	public Operator getOperator() {
		return operator;
	}

	public Long[] getValues() {
		return values;
	}

	public static class Builder {

		private Operator operator;

		private Long[] values;

		public Builder operator(Operator operator) {
			this.operator = operator;
			return this;
		}

		public Builder values(Long... values) {
			this.values = values;
			return this;
		}

		public ProcessingTimeCriteria build() {
			Preconditions.checkNotNull(operator, "Operator must not be null");

			if (operator == Operator.BETWEEN) {
				Preconditions.checkArgument(values != null && values.length == 2,
						"BETWEEN requires exactly two values [from, to]");

				// Runs only after the length check, so both indexes exist. Equal bounds such as
				// [3, 3] pass, and a null element fails when it is unboxed.
				Preconditions.checkArgument(values[0] <= values[1],
						"Invalid range: from must be <= to");
			} else {
				Preconditions.checkArgument(values != null && values.length == 1,
						"LESS_THAN or GREATER_THAN requires exactly one value");
			}

			return new ProcessingTimeCriteria(operator, values);
		}
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Keys are tried in order greaterThan, lessThan, btw, so an object holding both greaterThan
	 * and lessThan yields only GREATER_THAN. Each value goes through toString() and Long.valueOf,
	 * so 42 and "42" both parse, while 4.5 throws NumberFormatException.
	 */
	public static ProcessingTimeCriteria fromJSON(JSONObject json) {
		Preconditions.checkNotNull(json, "Input JSON map must not be null");

		if (json.has("greaterThan")) {
			return builder().operator(Operator.GREATER_THAN)
					.values(Long.valueOf(json.get("greaterThan").toString())).build();
		} else if (json.has("lessThan")) {
			return builder().operator(Operator.LESS_THAN)
					.values(Long.valueOf(json.get("lessThan").toString())).build();
		} else if (json.has("btw")) {
			Object val = json.get("btw");
			Preconditions.checkArgument(val instanceof JSONArray, "btw must be a list");

			JSONArray list = (JSONArray) val;
			Preconditions.checkArgument(list.length() == 2, "btw must have exactly two elements");

			Long from = Long.valueOf(list.get(0).toString());
			Long to = Long.valueOf(list.get(1).toString());
			return builder().operator(Operator.BETWEEN).values(from, to).build();
		}

		// Reached only when none of the three keys is present.
		throw new IllegalArgumentException("Invalid JSON for ProcessingTimeCriteria");
	}
}
