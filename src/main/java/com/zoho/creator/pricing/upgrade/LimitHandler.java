/*
 * Adds limit checks to UsageHandler; setLimits fills maxLimit from plan metadata and currentLimit
 * from current usage, and both checks read them, so it must run first.
 */
package com.zoho.creator.pricing.upgrade;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

public abstract class LimitHandler extends UsageHandler {

	public void setLimits(Limit limit) throws Exception {
		this.maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limit);
		this.currentLimit = UsageLimit.getCurrentCount(limit);
	}

	public boolean checkDisableValidity() {
		// A maxLimit of -1 is never exceeded; for example, max 10 with current 12 gives true.
		if(this.maxLimit != -1L && this.currentLimit > this.maxLimit)
			return true;
		return false;
	}

	public boolean checkEnableValidity(int extralimit) {
		// Passes only when maxLimit is -1 or strictly above extralimit, so max 10 with extralimit
		// 10 fails.
		if(this.maxLimit == -1L || this.maxLimit > (extralimit))
			return true;
		return false;
	}
}
