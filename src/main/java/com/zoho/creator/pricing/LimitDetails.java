/*
 * Holds the allowed range for one Limit as a maximum and a minimum count, plus a flag for skipping
 * the minimum count. An optional rule, set in one step by addRules, ties it to another limit
 * through a count and two integer thresholds.
 */
package com.zoho.creator.pricing;

public class LimitDetails {
	private Limit limit;
	private long maxCount;
	private long mincount;
	private long basedOncount;
	private Limit basedOnLimit;
	private boolean skipMinCount =false;
	private int moreThan;
	private int moreThanValue;
	public Limit getLimit() {
		return limit;
	}
	public void setLimit(Limit limit) {
		this.limit = limit;
	}
	public long getMaxCount() {
		return maxCount;
	}
	/**
	 * Takes an int though the field and the constructor use long, as setMincount and
	 * setBasedOncount also do, so counts beyond the int range can be set only through the
	 * constructor.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public long getMincount() {
		return mincount;
	}
	public void setMincount(int mincount) {
		this.mincount = mincount;
	}
	/**
	 * Dereferences basedOnLimit, so this method and getBasedOnId throw NullPointerException until
	 * addRules has stored a non-null limit.
	 */
	public String getBasedOnName() {
		return basedOnLimit.getLimitName();
	}
	public int getBasedOnId() {
		return basedOnLimit.getLimitId();
	}
	public Limit getBasedOnLimit() {
		return basedOnLimit;
	}
	public long getBasedOncount() {
		return basedOncount;
	}
	public void setBasedOncount(int basedOncount) {
		this.basedOncount = basedOncount;
	}
	
	public void setSkipCount(boolean setValue) {
		skipMinCount = setValue;
	}
	
	public boolean skipMinCount() {
		return skipMinCount;
	}
	public int getMoreThan() {
		return moreThan;
	}
	public int getMoreThanValue() {
		return moreThanValue;
	}
	
	public LimitDetails(Limit limit,long maxCount,long minCount) {
		this.limit = limit;
		this.maxCount = maxCount;
		this.mincount = minCount;
	}
	
	public void addRules(long basedOnCount,Limit basedOnLimit,int moreThan,int moreThanValue) {
		this.basedOnLimit = basedOnLimit;
		this.basedOncount = basedOnCount;
		this.moreThan = moreThan;
		this.moreThanValue = moreThanValue;
	}
	
	
}
