/*
 * Sets up task-limit state for one task type: the constructor maps the type to a Limit, reads that
 * limit's maximum from the plan meta and stores it in the inherited maxLimit field. Three limit
 * kinds get a maximum of -1, and those three plus SCHEDULES also get a current count of -1.
 */
package com.zoho.creator.limit;

import com.zoho.creator.executionlimit.TaskDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskDetailsImpl extends TaskDetails {
    
    private static final Logger LOGGER = Logger.getLogger(TaskDetailsImpl.class.getName());

    @Override
    public void incrementLimit() {
    }
    
    public boolean checkAndIncrementTaskLimit() {
        return false;
    }
    
    public boolean checkAndIncrementTaskLimit(Integer datasetCount)  {
        return false;
    }
    
    @Override
    public void persistData() {
    }
    
    public TaskDetailsImpl(int taskType, Long timeInMillis, Integer appPrefix) {
        try {
            Limit limitObj = Limit.getLimit(taskType);
            // The plan maximum is cast to int, so any value above Integer.MAX_VALUE is truncated.
            int maxValue = (int) ZCPlanMeta.getInstance().getMaxLimit(limitObj);
            switch(limitObj) {
                case EMAILS:
                case WEBHOOKS:
                case DEVELOPER_API:
                    maxValue = -1;
                    // falls through: these limits also reset the current count
                case SCHEDULES:
                    // Reached for EMAILS, WEBHOOKS and DEVELOPER_API through the fall-through, and
                    // for SCHEDULES directly.
                    curCount = -1;
                    break;
                default:
                    break;
            }
            maxLimit = maxValue;
         }
        catch(Exception ex) {
            // If the lookup throws, the assignment to maxLimit is skipped, so the inherited fields
            // keep whatever values they already had.
            LOGGER.log(Level.SEVERE,"Error while fetching usage limit", ex);
        }
    }

}
