/*
 * Holds the shared values for account deletion: a day-to-millisecond factor, scheduling delays, a
 * fixed list of excluded plan numbers, key names for parameters and monitoring, and enums for
 * status thresholds, reminder thresholds and reminder numbers. Each threshold enum stores a day
 * count and converts it to milliseconds on demand through MILLIS_CONVERTER. The reminder-threshold
 * enums can also map an exact millisecond value back to the matching constant. The Creator and
 * Bookings enums are separate types, so changing one set of day counts does not affect the other.
 */
package com.zoho.creator.authorization.account.deletion.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//
// Class holding the Constants used for creator Account deletion
//
public class ADConstants {

	/**
	 * Milliseconds in one day: 24 × 60 × 60 = 86,400 as an int, then × 1000L as a long gives
	 * 86,400,000. Every getThresholdMillis below multiplies by it.
	 */
	public static final Long MILLIS_CONVERTER = 24 * 60 * 60 * 1000L;

	// Time duration to revert access status to active after resume
	public static final Long REVERT_ACCESS_STATUS_SCHEDULE_TIME = 10000L;

	// Time duration to start data deletion service after account is marked for
	// deletion
	public static final Long USER_DB_DATA_DELETION_SCHEDULE_TIME = 10000L;

	/**
	 * These plan numbers are used only to fill EXCLUDED_PLANS below.
	 */
	private static final Integer ZOHO_ONE_ENTERPRISE_V5 = 34;
	private static final Integer ZOHO_ONE_ENTERPRISE_V6 = 74;
	private static final Integer ZOHO_ONE_ENTERPRISE_TRIAL_V5 = 33;
	private static final Integer ZOHO_ONE_ENTERPRISE_TRIAL_V6 = 75;

	// Zoho One Enterprise plans
	public static final List<Integer> EXCLUDED_PLANS = Collections.unmodifiableList(new ArrayList<Integer>() {
		{
			// The list is built by an anonymous ArrayList subclass and then wrapped as
			// unmodifiable, so add or remove on EXCLUDED_PLANS throws
			// UnsupportedOperationException.
			add(ZOHO_ONE_ENTERPRISE_V5);
			add(ZOHO_ONE_ENTERPRISE_V6);
			add(ZOHO_ONE_ENTERPRISE_TRIAL_V5);
			add(ZOHO_ONE_ENTERPRISE_TRIAL_V6);
		}
	});

	// Parameters
	public static final String TASK_NAME = "Task_Name";
	public static final String ACCOUNT_TYPE = "Account_Type";

	public static final String FILE_NAME = "ADEmailTemplate.json";

	/**
	 * Only the string values matter to readers and writers of these keys, so changing a value
	 * changes the key that every user of the constant sees.
	 */
	public static final String IS_EMAIL_ENABLED = "isEmailEnabled";
	public static final String SCHEDULE_END_TIME = "Schedule_End_Time";
	public static final String SCHEDULE_START_TIME = "Schedule_Start_Time";
	public static final String SCHEDULE_INVOKED_DATE = "Schedule_Invoked_Date";
	public static final String CREATOR_REMINDER_EMAIL_ONE_SENT = "Creator_Reminder_Email_One_Sent";
	public static final String CREATOR_REMINDER_EMAIL_TWO_SENT = "Creator_Reminder_Email_Two_Sent";
	public static final String CREATOR_REMINDER_EMAIL_THREE_SENT = "Creator_Reminder_Email_Three_Sent";
	public static final String BOOKINGS_REMINDER_EMAIL_ONE_SENT = "Bookings_Reminder_Email_One_Sent";
	public static final String BOOKINGS_REMINDER_EMAIL_TWO_SENT = "Bookings_Reminder_Email_Two_Sent";
	public static final String BOOKINGS_REMINDER_EMAIL_THREE_SENT = "Bookings_Reminder_Email_Three_Sent";
	/**
	 * The "(ms)" in the key marks the elapsed time as milliseconds.
	 */
	public static final String TOTAL_TIME_TAKEN_IN_MS = "Total_Time_Taken(ms)";

	// Monitoring Attributes
	public static final String TOTAL_ACCOUNTS_DELETED = "Total_Accounts_Deleted";
	public static final String CREATOR_ACCOUNTS_MARKED_FOR_DELETION = "Creator_Accounts_Marked_For_Deletion";
	public static final String BOOKINGS_ACCOUNTS_MARKED_FOR_DELETION = "Bookings_Accounts_Marked_For_Deletion";
	public static final String TOTAL_PLAN_UPGRADED_ACCOUNTS = "Total_Plan_Upgraded_Accounts";
	public static final String TOTAL_ACCOUNTS_MARKED_FOR_DELETION = "Total_Accounts_Marked_For_Deletion";

	/**
	 * INACTIVE_THRESHOLD gives 180 × 86,400,000 = 15,552,000,000 ms, and DELETION_THRESHOLD gives
	 * 32 × 86,400,000 = 2,764,800,000 ms.
	 */
	public enum CreatorStatusThreshold {

		INACTIVE_THRESHOLD(180L), DELETION_THRESHOLD(32L);

		private Long thresholdDays;

		private CreatorStatusThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}

		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}
	}

	/**
	 * The reminder points are 10, 20 and 30 days, which are 864,000,000, 1,728,000,000 and
	 * 2,592,000,000 ms.
	 */
	public enum CreatorReminderThreshold {

		REMINDER_ONE_THRESHOLD(10L), REMINDER_TWO_THRESHOLD(20L), REMINDER_THREE_THRESHOLD(30L);

		private Long thresholdDays;

		private CreatorReminderThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}

		/**
		 * Reverse lookup: each constant's days are converted to ms, and the first one equal to the
		 * argument is returned. For example, 1,728,000,000 gives REMINDER_TWO_THRESHOLD, while
		 * 1,728,000,001 or null gives null, so callers must pass an exact value and check for
		 * null.
		 */
		public static CreatorReminderThreshold getThresholdAction(Long thresholdMillis) {
			for (CreatorReminderThreshold action : CreatorReminderThreshold.values()) {
				Long reminderMillis = action.thresholdDays * MILLIS_CONVERTER;
				if (reminderMillis.equals(thresholdMillis))
					return action;
			}
			return null;
		}

		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}
	}

	/**
	 * Carries explicit numbers 1 to 3 for the reminders, separate from the enum's zero-based
	 * ordinal().
	 */
	public enum CreatorReminderNumber {

		REMINDER_ONE(1), REMINDER_TWO(2), REMINDER_THREE(3);

		private Integer value;

		private CreatorReminderNumber(Integer value) {
			this.value = value;
		}

		public Integer getValue() {
			return value;
		}
	}

	/**
	 * Holds the same day counts as CreatorStatusThreshold, so 180 days gives 15,552,000,000 ms and
	 * 32 days gives 2,764,800,000 ms.
	 */
	public enum BookingsStatusThreshold {

		INACTIVE_THRESHOLD(180L), DELETION_THRESHOLD(32L);

		private Long thresholdDays;

		private BookingsStatusThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}

		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}
	}

	public enum BookingsReminderThreshold {

		REMINDER_ONE_THRESHOLD(10L), REMINDER_TWO_THRESHOLD(20L), REMINDER_THREE_THRESHOLD(30L);

		private Long thresholdDays;

		private BookingsReminderThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}

		/**
		 * Same exact-match lookup as the Creator version: a value that is not exactly 10, 20 or 30
		 * days in ms returns null.
		 */
		public static BookingsReminderThreshold getThresholdAction(Long thresholdMillis) {
			for (BookingsReminderThreshold action : BookingsReminderThreshold.values()) {
				Long reminderMillis = action.thresholdDays * MILLIS_CONVERTER;
				if (reminderMillis.equals(thresholdMillis))
					return action;
			}
			return null;
		}

		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}
	}

	/**
	 * Numbers 1 to 3 returned by getValue, independent of ordinal().
	 */
	public enum BookingsReminderNumber {

		REMINDER_ONE(1), REMINDER_TWO(2), REMINDER_THREE(3);

		private Integer value;

		private BookingsReminderNumber(Integer value) {
			this.value = value;
		}

		public Integer getValue() {
			return value;
		}
	}
}
