/*
 * Provides an abstract, account-type-specific handler for account-deletion reminder mail, with
 * static helpers for deletion thresholds and for scheduling the user data deletion task.
 * getInstance maps type 1 to CreatorADReminderUtil and type 12 to BookingsADReminderUtil, passing
 * spaceId when one is given, and subclasses supply the email-status and mail-processing methods.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Logger;

public abstract class ADReminderUtil 
{
	private static final Logger LOGGER = Logger.getLogger(ADReminderUtil.class.getName());
	
	
	/**
	 * Space the reminder handler acts on; it is null when the handler is built with the
	 * no-argument constructor.
	 */
	public Long spaceId;
    
    public ADReminderUtil()
    {
        super();
    }
    
    public ADReminderUtil(Long spaceId)
    {
        super();
        this.spaceId = spaceId;
    }

    /**
     * Returns null for any type other than 1 or 12. accountType must be non-null, because the
     * switch unboxes it.
     */
    public static ADReminderUtil getInstance(Integer accountType)
    {
        switch (accountType)
        {
            case 1: return new CreatorADReminderUtil();
            case 12: return new BookingsADReminderUtil();
            
        }
        return null;
    }
    
    public static ADReminderUtil getInstance(Long spaceId,Integer accountType)
    {
        switch (accountType)
        {
            case 1: return new CreatorADReminderUtil(spaceId);
            case 12: return new BookingsADReminderUtil(spaceId);
            
        }
        return null;
    }
	
	/**
	 * @purpose Fetches the email status for the given user.
	 * */
	public abstract ADConstants.EmailStatus fetchEmailStatus(Long userId);
	
	/**
	 * @purpose Processes the mail notification for the given user and email status.
	 * */
	public abstract Boolean processMailNotification(CreatorUser creatorUser,ADConstants.EmailStatus emailStatus,Long userId) throws Exception ;
    
    /**
     * Returns the DELETION_THRESHOLD in milliseconds for type 1 or type 12. It returns null for a
     * null type or any other type, so callers must check the result before using it.
     */
    public static Long fetchDeletionThresholdMillis(Integer accType)
    {
    	if(accType != null)
    	{
    		switch (accType)
            {
                case 1: return ADConstants.CreatorStatusThreshold.DELETION_THRESHOLD.getThresholdMillis();
                case 12: return ADConstants.BookingsStatusThreshold.DELETION_THRESHOLD.getThresholdMillis();
                
            }
    	}
    	return null;
    }
    
  //For scheduler of deletion of user related data
	public static Long createSchedule(Long spaceId) throws Exception
	{
		// Schedules UserDBDataDeletionTask to run USER_DB_DATA_DELETION_SCHEDULE_TIME milliseconds
		// from now, with spaceId as its SCOPEID input of type LONG. It returns the id that create
		// gives back.
		Long scheduleId = null;
		Long executionTime = System.currentTimeMillis() + ADConstants.USER_DB_DATA_DELETION_SCHEDULE_TIME;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("SCOPEID","LONG",String.valueOf(spaceId));
				
		zcSystemSchedule.setTxnTimeOut(-1);
		scheduleId = zcSystemSchedule.create("UserDBDataDeletionTask", "com.zoho.creator.authorization.account.deletion.schedule.UserDBDataDeletionTask", executionTime);
		return scheduleId;
	}
	
	
}
