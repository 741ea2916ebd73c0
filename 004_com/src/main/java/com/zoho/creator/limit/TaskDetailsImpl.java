/*
 * Sets the inherited limit fields for one task type from the plan maximum of its Limit; the
 * overrides below do nothing or return false.
 */
package com.zoho.creator.limit;

import com.adventnet.workengine.executionlimit.TaskDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskDetailsImpl extends TaskDetails {

	private static final Logger LOGGER = Logger.getLogger(TaskDetailsImpl.class.getName());

	public TaskDetailsImpl(int taskType, Long loginId, Integer succunsuc) {
		try {
			Limit limitObj = Limit.getLimit(taskType);
			int maxValue = (int) ZCPlanMeta.getInstance().getMaxLimit(limitObj);
			// No case breaks before SCHEDULES, so WEBHOOKS, EMAILS and DEVELOPER_API set maxValue
			// to -1 and then fall into SCHEDULES. All four therefore get curCount -1, while
			// SCHEDULES keeps the plan maximum and any other Limit keeps the plan maximum with
			// curCount untouched.
			switch (limitObj) {
				case WEBHOOKS:
				case EMAILS:
				case DEVELOPER_API:
					maxValue = -1;
				case SCHEDULES:
					this.curCount = -1;
					break;
					
			}
			this.maxLimit = maxValue;
		} catch (Exception e) {
			// If the lookup or the cast fails, the error is only logged and neither field is
			// assigned by this constructor.
			LOGGER.log(Level.SEVERE, "Error while fetching usage limit",e);
		}
	}

	@Override
	public void incrementLimit() {
	}

	@Override
	public boolean checkAndIncrementTaskLimit() {
		return false;
	}

	@Override
	public boolean checkAndIncrementTaskLimit(Integer successfulCondition) {
		return false;
	}

	@Override
	public void persistData() {
	}
}
