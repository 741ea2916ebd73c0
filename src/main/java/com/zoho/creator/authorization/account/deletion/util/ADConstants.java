/*
 * Holds the shared values for account deletion: scheduling delays, excluded plan numbers, key
 * names, a deletion cap, support contact values, email subjects keyed by template name, and enums
 * for email stages and for reminder and status thresholds. Support values and all threshold day
 * counts are read from rebrand keys through BusinessUtil once, when the class initializes.
 * Threshold enums convert their days to milliseconds on demand, and the reminder enums can map an
 * exact millisecond value back to a constant.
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
	 * 86,400,000 ms per day; each threshold enum multiplies its days by this.
	 */
	public static final Long MILLIS_CONVERTER = 24 * 60 * 60 * 1000L;
	
	public static final Long REVERT_ACCESS_STATUS_SCHEDULE_TIME = 10000L;
	
	/**
	 * Each of these delays is 10,000 ms. ADReminderUtil.createSchedule adds
	 * USER_DB_DATA_DELETION_SCHEDULE_TIME to the current time.
	 */
	public static final Long USER_DB_DATA_DELETION_SCHEDULE_TIME = 10000L;
	
	public static final Long IAM_CLOSE_ACCOUNT_SCHEDULE_TIME = 10000L;
	
	/**
	 * These plan numbers are used only to fill EXCLUDED_PLANS.
	 */
	private static final Integer ZOHO_ONE_ENTERPRISE_V5=34;
	private static final Integer ZOHO_ONE_ENTERPRISE_V6=74;
	private static final Integer ZOHO_ONE_ENTERPRISE_TRIAL_V5=33;
	private static final Integer ZOHO_ONE_ENTERPRISE_TRIAL_V6=75;
 	/**
 	 * Built by an anonymous ArrayList subclass and wrapped as unmodifiable, so add or remove
 	 * throws UnsupportedOperationException.
 	 */
 	public static final List<Integer> EXCLUDED_PLANS = 
			Collections.unmodifiableList(new ArrayList<Integer>() {
			    {
			        add(ZOHO_ONE_ENTERPRISE_V5);
			        add(ZOHO_ONE_ENTERPRISE_V6);
			        add(ZOHO_ONE_ENTERPRISE_TRIAL_V5);
			        add(ZOHO_ONE_ENTERPRISE_TRIAL_V6);
			    }
			});
 	
	/**
	 * Only the string values matter to users of these keys, so changing a value changes the key
	 * every reader sees.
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
	public static final Long DELETION_MAX_LIMIT = 5000l;
  /**
   * As static finals, these values are read once at class initialization. Later changes to the
   * rebrand values are not seen until the class is loaded again.
   */
  public static final String SUPPORT_EMAIL_ID = BusinessUtil.getRebrandValForKey("accountDeletionSupportEmail");
	public static final String SUPPORT_PHONE_NUMBER = BusinessUtil.getRebrandValForKey("accountDeletionSupportPhoneNumber");
	public static final String SUPPORT_ADDRESS = BusinessUtil.getRebrandValForKey("accountDeletionSupportAddress");
	

	
	/**
	 * Maps template names to subject lines, with the Bookings texts under keys prefixed ZB_. Some
	 * subjects keep {data_deletion_date} as literal text. An unknown key returns null, and the map
	 * is unmodifiable.
	 */
	public static final Map<String, String> EMAIL_SUBJECT = 
			Collections.unmodifiableMap(new HashMap<String, String>() {
			    {
			        put("Inactive_AD_Initial_Mail_Content", "Important: Review your inactive Zoho Creator account");
			        put("Inactive_AD_Reminder_One_Mail_Content", "Reminder: Your inactive Zoho Creator account will be deleted soon");
			        put("Inactive_AD_Reminder_Two_Mail_Content", "Reminder: Your inactive Zoho Creator account will be deleted soon");
			        put("Inactive_AD_Final_Reminder_Mail_Content", "FINAL NOTICE: Your inactive Zoho Creator account will be deleted tomorrow!");
			        put("Inactive_AD_Reactivation_Mail_Content", "Your Zoho Creator account has been reactivated");
			        put("Inactive_AD_Success_Mail_Content", "Your Zoho Creator account has been deleted");
			        put("ZB_Inactive_AD_Initial_Mail_Content", "Action required: Zoho Bookings account scheduled for deletion!");
			        put("ZB_Inactive_AD_Reminder_One_Mail_Content", "Reminder to reactivate your Bookings account before {data_deletion_date}!");
			        put("ZB_Inactive_AD_Reminder_Two_Mail_Content", "Second reminder to reactivate your Bookings account before {data_deletion_date}!");
			        put("ZB_Inactive_AD_Final_Reminder_Mail_Content", "Final reminder to reactivate your Bookings account before {data_deletion_date}");
			        put("ZB_Inactive_AD_Reactivation_Mail_Content", "Your Zoho Bookings account has been reactivated");
			        put("ZB_Inactive_AD_Success_Mail_Content", "Your Zoho Bookings account was automatically deleted");
			    }
			});
	
	/**
	 * Parsed at class initialization. Long.parseLong throws NumberFormatException on a null or
	 * non-numeric value, which makes ADConstants fail to initialize with
	 * ExceptionInInitializerError, and later uses of the class fail too.
	 */
	private static final Long CREATOR_INACTIVE_THRESHOLD_DAYS =
			Long.parseLong(BusinessUtil.getRebrandValForKey("creator.inactiveThresholdDays"));
	
	private static final Long CREATOR_DELETION_THRESHOLD_DAYS = 
			Long.parseLong(BusinessUtil.getRebrandValForKey("creator.deletionThresholdDays"));
	
	private static final Long CREATOR_REMINDER_ONE_THRESHOLD_DAYS = 
			Long.parseLong(BusinessUtil.getRebrandValForKey("creator.reminderOneEmailThresholdDays"));
	
	private static final Long CREATOR_REMINDER_TWO_THRESHOLD_DAYS = 
			Long.parseLong(BusinessUtil.getRebrandValForKey("creator.reminderTwoEmailThresholdDays"));
	
	private static final Long CREATOR_REMINDER_THREE_THRESHOLD_DAYS = 
			Long.parseLong(BusinessUtil.getRebrandValForKey("creator.finalReminderEmailThresholdDays"));
	
	private static final Long BOOKINGS_INACTIVE_THRESHOLD_DAYS =
			Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.inactiveThresholdDays"));
	
	private static final Long BOOKINGS_DELETION_THRESHOLD_DAYS = 
			Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.deletionThresholdDays"));
	
	private static final Long BOOKINGS_REMINDER_ONE_THRESHOLD_DAYS = 
			Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.reminderOneEmailThresholdDays"));
	
	private static final Long BOOKINGS_REMINDER_TWO_THRESHOLD_DAYS = 
			Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.reminderTwoEmailThresholdDays"));
	
	private static final Long BOOKINGS_REMINDER_THREE_THRESHOLD_DAYS = 
			Long.parseLong(BusinessUtil.getRebrandValForKey("bookings.finalReminderEmailThresholdDays"));
	
	/**
	 * Stage codes 0 to 5: the first notice, three reminders, then reactivation and deletion
	 * confirmations. getValue equals ordinal() only while this declaration order is kept.
	 */
	public enum EmailStatus {
		INITIAL_EMAIL(0),
		REMINDER_ONE_EMAIL(1),
		REMINDER_TWO_EMAIL(2),
		FINAL_REMINDER_EMAIL(3),
		ACTIVATION_SUCCESS_EMAIL(4),
		DELETION_SUCCESS_EMAIL(5);

		private Integer value;

		private EmailStatus (Integer value) {
			this.value = value;
		}

		public Integer getValue() {
			return value;
		}
	}
	
	/**
	 * Day counts come from the creator.* reminder keys. Creating these constants reads ADConstants
	 * static fields, so ADConstants initializes first.
	 */
	public enum CreatorReminderThreshold {
		
		REMINDER_ONE_THRESHOLD(CREATOR_REMINDER_ONE_THRESHOLD_DAYS),
		REMINDER_TWO_THRESHOLD(CREATOR_REMINDER_TWO_THRESHOLD_DAYS),
		REMINDER_THREE_THRESHOLD(CREATOR_REMINDER_THREE_THRESHOLD_DAYS);
		
		private Long thresholdDays;
		
		private CreatorReminderThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}
		
		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}
		
		/**
		 * Returns the first constant whose days × 86,400,000 equals the argument exactly, else
		 * null. If two keys hold the same days, the earlier constant wins. For example, with 20
		 * days configured for reminder two, 1,728,000,000 returns REMINDER_TWO_THRESHOLD.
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
	 * A configured inactive threshold of 180 days, for example, gives 180 × 86,400,000 =
	 * 15,552,000,000 ms.
	 */
	public enum CreatorStatusThreshold {
		INACTIVE_THRESHOLD(CREATOR_INACTIVE_THRESHOLD_DAYS),
		DELETION_THRESHOLD(CREATOR_DELETION_THRESHOLD_DAYS);
		
		private Long thresholdDays;
		
		private CreatorStatusThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}
		
		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}
		
	}
	
	
	/**
	 * Same scheme as the Creator reminders, fed from the bookings.* keys.
	 */
	public enum BookingsReminderThreshold {
		REMINDER_ONE_THRESHOLD(BOOKINGS_REMINDER_ONE_THRESHOLD_DAYS),
		REMINDER_TWO_THRESHOLD(BOOKINGS_REMINDER_TWO_THRESHOLD_DAYS),
		REMINDER_THREE_THRESHOLD(BOOKINGS_REMINDER_THREE_THRESHOLD_DAYS);
		
		private Long thresholdDays;
		
		private BookingsReminderThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}
		
		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}
		
		/**
		 * Uses the same exact-match rule: null for any value that is not one constant's days in
		 * ms, and the first constant wins on a tie.
		 */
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
	
	/**
	 * Besides milliseconds, it exposes the raw configured day count through getThresholdDays.
	 */
	public enum BookingsStatusThreshold {
		
		INACTIVE_THRESHOLD(BOOKINGS_INACTIVE_THRESHOLD_DAYS),
		DELETION_THRESHOLD(BOOKINGS_DELETION_THRESHOLD_DAYS);
		
		private Long thresholdDays;
		
		private BookingsStatusThreshold(Long thresholdDays) {
			this.thresholdDays = thresholdDays;
		}
		
		public Long getThresholdDays() {
			return thresholdDays;
		}
		
		public Long getThresholdMillis() {
			return thresholdDays * MILLIS_CONVERTER;
		}
	}

	/**
	 * Numbers 1 to 3 for the three reminders, returned by getValue and independent of ordinal().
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
