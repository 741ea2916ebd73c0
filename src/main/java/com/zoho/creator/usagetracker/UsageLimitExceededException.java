/*
 * Unchecked exception that carries the UsageMetric and the amount that would take it over its
 * limit; the message is built from the metric's values only when getMessage is called.
 */
package com.zoho.creator.usagetracker;

public class UsageLimitExceededException extends RuntimeException {
	
	private UsageMetric usageMetric;
	private long delta;
	public UsageLimitExceededException(UsageMetric usageMetric, long delta) {
		this.usageMetric = usageMetric;
		this.delta = delta;
	}
	
	@Override
	public String getMessage() {
		StringBuilder message = new StringBuilder(" Usage limit exceeded [Limit Key : ");
		message.append(usageMetric.getLimitKey());
		message.append(", Allowed Count : ");
		message.append(usageMetric.getMaxLimitValue());
		message.append(", Current Count : ");
		message.append(usageMetric.getCurrentValueInDB());
		message.append(", Trying to add : ");
		// The pending in-memory change plus this delta, e.g. 3 already added and delta 2 shows 5;
		// the stored count is reported separately.
		message.append(usageMetric.getModifiedValue() + delta);
		message.append("]");
		return message.toString();
	}
	
	public long getMaxLimitValue() {
		return usageMetric.getMaxLimitValue();
	}

}
