/*
 * Provides the base for account-type-specific reminder mailing. Its factories map type 1 to
 * CreatorADReminderUtil and type 12 to BookingsADReminderUtil, and a static helper schedules the
 * data-deletion task for a space.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Logger;

//
// Account Deletion reminder util
//
public abstract class ADReminderUtil {

	private static final Logger LOGGER = Logger.getLogger(ADReminderUtil.class.getName());

	public Long spaceId;

	public ADReminderUtil() {

	}

	public ADReminderUtil(Long spaceId) {
		this.spaceId = spaceId;
	}

	/**
	 * Any other type returns null, and a null type throws NullPointerException when it is unboxed
	 * for the switch.
	 */
	public static ADReminderUtil getInstance(Integer accountType) {
		switch (accountType) {
		case 1: {
			return new CreatorADReminderUtil();
		}
		case 12: {
			return new BookingsADReminderUtil();
		}
		default: {
			return null;
		}
		}
	}

	public static ADReminderUtil getInstance(Long spaceId, Integer accountType) {
		switch (accountType) {
		case 1: {
			return new CreatorADReminderUtil(spaceId);
		}
		case 12: {
			return new BookingsADReminderUtil(spaceId);
		}
		default: {
			return null;
		}
		}
	}

	// To process mail notification
	public abstract Boolean processMailNotification(CreatorUser creatorUser, Integer reminderNumber, Long spaceId) throws Exception;

	// To fetch reminder count for a user
	public abstract Integer fetchReminderCount(Long zuid);

	// To create schedule for userDB data deletion
	public static Long createSchedule(Long spaceId) throws Exception {

		// The task is due USER_DB_DATA_DELETION_SCHEDULE_TIME after now: if the clock reads
		// 1,000,000 ms, executionTime is 1,010,000. The space id is passed as a SCOPEID input of
		// type LONG in string form.
		Long scheduleId = null;
		Long executionTime = System.currentTimeMillis() + ADConstants.USER_DB_DATA_DELETION_SCHEDULE_TIME;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("SCOPEID", "LONG", String.valueOf(spaceId));
		zcSystemSchedule.setTxnTimeOut(-1);
		scheduleId = zcSystemSchedule.create("UserDBDataDeletionTask", "com.zoho.creator.authorization.account.deletion.schedule.UserDBDataDeletionTask", executionTime);
		return scheduleId;
	}
}
