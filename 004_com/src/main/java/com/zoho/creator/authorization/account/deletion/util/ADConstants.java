/*
 * Holds the shared constants of the inactive-account deletion flow: schedule delays, excluded plan
 * codes, stats-map keys, mail subjects and per-product day thresholds. The thresholds are parsed
 * from rebrand configuration values when the class is initialized. Enums expose them and convert
 * days to milliseconds with MILLIS_CONVERTER. If any of the ten values does not parse as a long,
 * class initialization fails and every use of these constants fails with it.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.util.BusinessUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADConstants {

	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000. Every threshold enum multiplies
	 * its day count by this.
	 */
	public static final Long MILLIS_CONVERTER = 86400000L;

	public static final Long REVERT_ACCESS_STATUS_SCHEDULE_TIME = 10000L;

	public static final Long USER_DB_DATA_DELETION_SCHEDULE_TIME = 10000L;

	public static final Long IAM_CLOSE_ACCOUNT_SCHEDULE_TIME = 10000L;

	/**
	 * These four codes must stay declared above EXCLUDED_PLANS, since static fields initialize in
	 * textual order and the list would otherwise receive nulls.
	 */
	private static final Integer ZOHO_ONE_ENTERPRISE_V5 = 34;

	private static final Integer ZOHO_ONE_ENTERPRISE_V6 = 74;

	private static final Integer ZOHO_ONE_ENTERPRISE_TRIAL_V5 = 33;

	private static final Integer ZOHO_ONE_ENTERPRISE_TRIAL_V6 = 75;

	/**
	 * Wrapped unmodifiable, so a caller that tries to add or remove a plan gets an
	 * UnsupportedOperationException.
	 */
	public static final List<Integer> EXCLUDED_PLANS = Collections.unmodifiableList(new ArrayList<Integer>() {
		{
			add(ZOHO_ONE_ENTERPRISE_V5);
			add(ZOHO_ONE_ENTERPRISE_V6);
			add(ZOHO_ONE_ENTERPRISE_TRIAL_V5);
			add(ZOHO_ONE_ENTERPRISE_TRIAL_V6);
		}
	});

	/**
	 * Keys of the LinkedHashMap of run statistics that the deletion task fills and logs. That map
	 * keeps insertion order, so the log lists entries in the order they are put.
	 */
	public static final String TASK_NAME = "Task_Name";
	public static final String ACCOUNT_TYPE = "Account_Type";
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
	public static final String TOTAL_TIME_TAKEN_IN_MS = "Total_Time_Taken(ms)";
	public static final String TOTAL_ACCOUNTS_DELETED = "Total_Accounts_Deleted";
	public static final String CREATOR_ACCOUNTS_MARKED_FOR_DELETION = "Creator_Accounts_Marked_For_Deletion";
	public static final String BOOKINGS_ACCOUNTS_MARKED_FOR_DELETION = "Bookings_Accounts_Marked_For_Deletion";
	public static final String CREATOR_ACCOUNTS_DELETED = "Creator_Accounts_Deleted";
	public static final String BOOKINGS_ACCOUNTS_DELETED = "Bookings_Accounts_Deleted";
	public static final String TOTAL_PLAN_UPGRADED_ACCOUNTS = "Total_Plan_Upgraded_Accounts";
	public static final String TOTAL_ACCOUNTS_MARKED_FOR_DELETION = "Total_Accounts_Marked_For_Deletion";

	public static final String CREATOR_SERVICE_NAME = "CREATOR";

	/**
	 * PublicDBDataDeletionTask stops its loop once this many deletions have been counted, and it
	 * counts a deletion only when its mail was sent.
	 */
	public static final Long DELETION_MAX_LIMIT = 5000L;

	/**
	 * Maps a mail content key to its subject line; the two middle reminders share one subject.
	 */
	public static final Map<String, String> EMAIL_SUBJECT = Collections.unmodifiableMap(new HashMap<String, String>() {
		{
			put("Inactive_AD_Initial_Mail_Content", "Important: Review your inactive account");
			put("Inactive_AD_Reminder_One_Mail_Content", "Reminder: Your inactive Zoho Creator account will be deleted soon");
			put("Inactive_AD_Reminder_Two_Mail_Content", "Reminder: Your inactive Zoho Creator account will be deleted soon");
			put("Inactive_AD_Final_Reminder_Mail_Content", "FINAL NOTICE: Your inactive Zoho Creator account will be deleted tomorrow!");
			put("Inactive_AD_Reactivation_Mail_Content", "Your Zoho Creator account has been reactivated");
			put("Inactive_AD_Success_Mail_Content", "Your Zoho Creator account has been deleted");
		}
	});

	/**
	 * Each value is read once at class load. A value that is not a plain long makes Long.parseLong
	 * throw, and class initialization fails.
	 */
	private static final Long CREATOR_INACTIVE_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("creator.inactiveThresholdDays"));
	private static final Long CREATOR_DELETION_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("creator.deletionThresholdDays"));
	private static final Long CREATOR_REMINDER_ONE_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("creator.reminderOneEmailThresholdDays"));
	private static final Long CREATOR_REMINDER_TWO_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("creator.reminderTwoEmailThresholdDays"));
	private static final Long CREATOR_REMINDER_THREE_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("creator.finalReminderEmailThresholdDays"));
	private static final Long BOOKINGS_INACTIVE_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.inactiveThresholdDays"));
	private static final Long BOOKINGS_DELETION_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.deletionThresholdDays"));
	private static final Long BOOKINGS_REMINDER_ONE_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.reminderOneEmailThresholdDays"));
	private static final Long BOOKINGS_REMINDER_TWO_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.reminderTwoEmailThresholdDays"));
	private static final Long BOOKINGS_REMINDER_THREE_THRESHOLD_DAYS = Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.finalReminderEmailThresholdDays"));

	/**
	 * Each constant carries a fixed integer code from 0 to 5. The deletion task passes
	 * DELETION_SUCCESS_EMAIL after a space is deleted.
	 */
	public enum EmailStatus {

		INITIAL_EMAIL(0),
		REMINDER_ONE_EMAIL(1),
		REMINDER_TWO_EMAIL(2),
		FINAL_REMINDER_EMAIL(3),
		ACTIVATION_SUCCESS_EMAIL(4),
		DELETION_SUCCESS_EMAIL(5);

		private Integer value;

		EmailStatus(Integer value) {
			this.value = value;
		}

		public Integer getValue() {
			return value;
		}

	}

	public enum CreatorReminderThreshold {

		REMINDER_ONE_THRESHOLD(CREATOR_REMINDER_ONE_THRESHOLD_DAYS),
		REMINDER_TWO_THRESHOLD(CREATOR_REMINDER_TWO_THRESHOLD_DAYS),
		REMINDER_THREE_THRESHOLD(CREATOR_REMINDER_THREE_THRESHOLD_DAYS);

		private Long thresholdDays;

		CreatorReminderThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}

		/**
		 * Converts the configured day count to milliseconds; for example, 30 days gives 30 ×
		 * 86,400,000 = 2,592,000,000.
		 */
		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}

		/**
		 * Reverse lookup from milliseconds to a reminder. It recomputes each constant's millis in
		 * declaration order and returns the first exact match, so two reminders configured with
		 * the same day count always resolve to the earlier one. It compares with equals because
		 * both values are boxed Longs. A null or unmatched argument returns null.
		 */
		public static CreatorReminderThreshold getThresholdAction(Long thresholdMillis) {
			for (CreatorReminderThreshold action : CreatorReminderThreshold.values()) {
				Long reminderMillis = action.thresholdDays * MILLIS_CONVERTER;
				if (reminderMillis.equals(thresholdMillis)) {
					return action;
				}
			}
			return null;
		}

	}

	/**
	 * Holds the inactivity and deletion day counts read from the creator.* keys; unlike the
	 * reminder enum it has no reverse lookup.
	 */
	public enum CreatorStatusThreshold {

		INACTIVE_THRESHOLD(CREATOR_INACTIVE_THRESHOLD_DAYS),
		DELETION_THRESHOLD(CREATOR_DELETION_THRESHOLD_DAYS);

		private Long thresholdDays;

		CreatorStatusThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}

		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}

	}

	/**
	 * Same scheme as CreatorReminderThreshold, fed by the bookings.* reminder keys.
	 */
	public enum BookingsReminderThreshold {

		REMINDER_ONE_THRESHOLD(BOOKINGS_REMINDER_ONE_THRESHOLD_DAYS),
		REMINDER_TWO_THRESHOLD(BOOKINGS_REMINDER_TWO_THRESHOLD_DAYS),
		REMINDER_THREE_THRESHOLD(BOOKINGS_REMINDER_THREE_THRESHOLD_DAYS);

		private Long thresholdDays;

		BookingsReminderThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}

		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}

		public static BookingsReminderThreshold getThresholdAction(Long thresholdMillis) {
			for (BookingsReminderThreshold action : BookingsReminderThreshold.values()) {
				Long reminderMillis = action.thresholdDays * MILLIS_CONVERTER;
				if (reminderMillis.equals(thresholdMillis)) {
					return action;
				}
			}
			return null;
		}

	}

	public enum BookingsStatusThreshold {

		INACTIVE_THRESHOLD(BOOKINGS_INACTIVE_THRESHOLD_DAYS),
		DELETION_THRESHOLD(BOOKINGS_DELETION_THRESHOLD_DAYS);

		private Long thresholdDays;

		BookingsStatusThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}

		/**
		 * Days times 86,400,000. For example, 90 days yields 7,776,000,000, which is past the int
		 * range, so the result stays a Long.
		 */
		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;	
		}
	}

}
