package com.zoho.zcpi.pricing.meta;

import com.zoho.zcpi.pricing.component.PlanLimit;

// Stand-in for the maker's billing library: a plan's bounds for one limit.
public class LimitDetails {

	private final PlanLimit limit;
	private final long maxCount;
	private final long mincount;
	private long basedOncount;
	private PlanLimit basedOnLimit;
	private int basedOnBucket;
	private int ratio;
	private boolean basedOnAddOn;

	public LimitDetails(PlanLimit limit, long maxCount, long mincount) {
		this.limit = limit;
		this.maxCount = maxCount;
		this.mincount = mincount;
	}

	/** The limit follows another one: basedOncount of basedOnLimit. */
	public void addRules(long basedOncount, PlanLimit basedOnLimit, int basedOnBucket, int ratio, boolean basedOnAddOn) {
		this.basedOncount = basedOncount;
		this.basedOnLimit = basedOnLimit;
		this.basedOnBucket = basedOnBucket;
		this.ratio = ratio;
		this.basedOnAddOn = basedOnAddOn;
	}

	public PlanLimit getLimit() {
		return limit;
	}

	public long getMaxCount() {
		return maxCount;
	}

	public long getMincount() {
		return mincount;
	}

	public long getBasedOncount() {
		return basedOncount;
	}

	public PlanLimit getBasedOnLimit() {
		return basedOnLimit;
	}

	public int getBasedOnBucket() {
		return basedOnBucket;
	}

	public int getRatio() {
		return ratio;
	}

	public boolean isBasedOnAddOn() {
		return basedOnAddOn;
	}
}
