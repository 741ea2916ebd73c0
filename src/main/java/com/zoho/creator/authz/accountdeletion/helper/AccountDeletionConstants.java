/*
 * Holds the shared constants for account cleanup: batch limits, configuration and property keys,
 * email template names and subjects, and enums for lifecycle stages, day thresholds and bundle
 * actions. Several values are read from ZCProperties when the class initializes, so a threshold
 * property that does not parse as a long throws NumberFormatException and the class fails to load,
 * instead of failing later. The enums build on one another: each InactiveAccountReminderStage
 * pairs an Email, a Stage and a Threshold and names the reminder stage after it, which gives one
 * chain from INITIAL to DELETION. Lookup helpers turn stored integers or day counts back into
 * constants and throw IllegalArgumentException for unknown values.
 */
package com.zoho.creator.authz.accountdeletion.helper;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AccountDeletionConstants
{
	/**
	 * Throwing here, not just keeping the constructor private, also blocks creating an instance
	 * through reflection.
	 */
	private AccountDeletionConstants()
	{
		throw new UnsupportedOperationException();
	}
	
	public static final int MAX_DATA_DELETION_THRESHOLD_PER_BATCH = 100;
	
	public static final String ACCOUNT_CLEANUP_THREADPOOL = "account.cleanup.threadpool";
	
	/**
	 * Built once at class load by adding the fixed template subdirectory to the configured root
	 * directory, so the root directory must be available before this class is first touched.
	 */
	public static final String EMAIL_TEMPLATE_FILE_PATH = new StringBuilder(ConfigUtil.getRootDir()).append("/WEB-INF/classes/template/authorization/email-template").toString();
	
	public static final String BUNDLE_DELETION_INACTIVE_REASON = "De-linking of Bundle to handle inactivation of org for account deletion";
	
	public static final String BUNDLE_DELETION_CLEANUP_REASON = "Cleanup of Bundle org for account deletion";
	
	public static final String BUNDLE_DELETION_INACTIVATE_AND_CLEANUP_REASON = "Deletion of Bundle to handle inactivation and cleanup of an org for account deletion";
	
	/**
	 * Read as a number of days: Threshold.getThresholdInMillis converts it with TimeUnit.DAYS.
	 */
	public static final long INACTIVE_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.threshold"));
	
	/**
	 * These private thresholds can only be reached through the Threshold enum below, which wraps
	 * each one.
	 */
	private static final long REMINDER_ONE_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.reminder.one.threshold"));
	
	private static final long REMINDER_TWO_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.reminder.two.threshold"));
	
	private static final long REMINDER_THREE_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.reminder.three.threshold"));
	
	private static final long FINAL_REMINDER_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.final.reminder.threshold"));
	
	private static final long INACTIVE_DELETION_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.deletion.threshold"));
	
	private static final long DATA_DELETION_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.data.deletion.threshold"));
	
	public static final long PAID_PLAN_SUBSCRIPTION_EXPIRY_BUFFER_FOR_LOCAL = 90L;
	
	/**
	 * Property key names that match the literals parsed into the threshold fields above; the
	 * parsing lines use their own string literals, so renaming a key here does not change what is
	 * read.
	 */
	public static final class ThresholdConstants
	{
		public static final String INACTIVE_THRESHOLD = "account.cleanup.inactive.threshold";
		
		public static final String REMINDER_ONE_THRESHOLD = "account.cleanup.inactive.reminder.one.threshold";
		
		public static final String REMINDER_TWO_THRESHOLD = "account.cleanup.inactive.reminder.two.threshold";

		public static final String REMINDER_THREE_THRESHOLD = "account.cleanup.inactive.reminder.three.threshold";

		public static final String FINAL_REMINDER_THRESHOLD = "account.cleanup.inactive.final.reminder.threshold";
		
		public static final String INACTIVE_DELETION_THRESHOLD = "account.cleanup.inactive.deletion.threshold";
		
		public static final String DATA_DELETION_THRESHOLD = "account.cleanup.data.deletion.threshold";
	}
	
	/**
	 * Configuration key names only; reading them and applying defaults happen wherever the keys
	 * are looked up.
	 */
	public static final class ConfigurationKeys
	{
		public static final String ACCOUNT_CLEANUP_BATCH_SIZE = "zc.cnf.account.cleanup.batchSize";
		public static final String ENABLE_META_DELETION = "zc.cnf.account.cleanup.enable.metaDeletion";
		public static final String ENABLE_SYSTEM_DATA_DELETION = "zc.cnf.account.cleanup.enable.systemData.deletion";
		public static final String OVERALL_LIMIT_FOR_SYSTEM_DATA_DELETION_PROCESSOR = "zc.cnf.account.cleanup.overallLimitForSystemDataDeletionProcessor";
		public static final String BATCH_SIZE_FOR_SYSTEM_TABLE_DATA_DELETION = "zc.cnf.account.cleanup.batchSizeForSystemTable.deletion";
		public static final String REPLICATION_LAG_MULTIPLIER = "zc.cnf.account.cleanup.replicationLagMultiplier";
		public static final String REPLICATION_LAG_CHECK_INTERVAL = "zc.cnf.account.cleanup.replicationLagCheckInterval";
		public static final String STAR_ACCOUNT_DELETION_TASK_MAX_EXECUTION_TIME_MINUTES = "zc.cnf.account.cleanup.starAccountDeletionTask.maxExecutionTimeMinutes";
	}
	
	public static final class LocaleProvider
	{
		/**
		 * Computed once when LocaleProvider is first used, and getLocale then always returns this
		 * cached value.
		 */
		private static final Locale LOCALE = initializeLocale();
		
		private static Locale initializeLocale()
		{
			String localeString = DataModelConstants.DEFAULT_LOCALE;
			// A null or blank default locale falls back to Locale.US, so getLocale never returns
			// null.
			if (localeString == null || localeString.trim().isEmpty())
			{
				return Locale.US;
			}

			// Trim the string after confirming it is not null or empty
			localeString = localeString.trim(); 
			// String.split drops trailing empty strings, so "en-" gives ["en"] and is handled as a
			// language only, while "-US" gives ["", "US"] and falls through to Locale.US.
			String[] parts = localeString.split("-");

			// "en-US" gives Locale("en", "US"), "fr" gives Locale("fr"), and three or more parts
			// such as "en-US-x" fall back to Locale.US; a value with no hyphen, such as "en_US",
			// is used whole as the language.
			if (parts.length == 2 && !parts[0].isEmpty() && !parts[1].isEmpty())
			{
				return new Locale(parts[0], parts[1]);
			}
			else if (parts.length == 1 && !parts[0].isEmpty())
			{
				return new Locale(parts[0]);
			}
			else
			{
				return Locale.US;
			}
		}
		
		public static Locale getLocale()
		{
			return LOCALE;
		}
	}

	public static final List<String> WORKSPACE_INFO_TABLE = List.of("Creator_ScreenNames","Creator_Zids","Spaceids","Account_Deletion_Tracking","Account_Properties","GApps_Domain","ZCCustomDomain_Urls", "Portal_Mobile_App");
	
	public static final class Info
	{
		public static final String ZOHO_USER = "ZOHO_USER_INFO";
		public static final String WORKSPACE = "WORKSPACE_INFO";
		public static final String AUDIT = "AUDIT_INFO";
	}
	
	public static final class StaticKeys
	{
		public static final String SUPPORT_ADDRESS = "zc.general.emailfooter.new.address";
		public static final String SUPPORT_PHONE_NUMBER = "zc.general.emailfooter.new.phone";
	}
	
	public static final class Variables
	{
		public static final String INTEGER = "INTEGER";
	}
	
	public static final class TableAlias
	{
		public static final String SPACE_ID_CREATOR_ZID = "cz1";
		public static final String ZUID_CREATOR_ZID = "cz2";
	}
	
	public static final class ColumnAlias
	{
		public static final String WORKSPACE_ID = "WORKSPACE_ID";
		public static final String ZOHO_USER_ID = "ZOHO_USER_ID";
	
		public static final String WORKSPACE_SCREEN_NAME = "WORKSPACE_SCREEN_NAME";
		public static final String WORKSPACE_SCREEN_NAME_ID = "WORKSPACE_SCREEN_NAME_ID";
		public static final String ZOHO_USER_SCREEN_NAME_ID = "ZOHO_USER_SCREEN_NAME_ID";
		public static final String WORKSPACE_CREATOR_USER_ID = "WORKSPACE_CREATOR_USER_ID";
		public static final String ZOHO_USER_CREATOR_USER_ID = "ZOHO_USER_CREATOR_USER_ID";
		/**
		 * Unlike the other aliases this one is lower case, so SQL or result lookups that use it
		 * must match that case.
		 */
		public static final String COUNT = "count";
		public static final String DEFAULT_WORKSPACE_CREATOR_USER_ID = "DEFAULT_WORKSPACE_CREATOR_USER_ID";
	}
	
	public static final class PlaceHolderKeys
	{
		public static final String USER_NAME = "user_name";
		public static final String WORKSPACE_NAME = "workspace_name";
		public static final String SUPPORT_EMAIL_ID = "support_email_id";
		public static final String SUPPORT_PHONE_NUMBER = "support_phone_number";
		public static final String SUPPORT_ADDRESS = "support_address";
		public static final String REACTIVATION_LINK = "reactivation_link";
		public static final String DATA_DELETION_DATE = "data_deletion_date";
		public static final String INACTIVE_THRESHOLD_DAYS = "inactive_threshold_days";
		public static final String DATA_DELETION_REMAINING_DAYS = "data_deletion_remaining_days";
	}
	
	public static final class Strings
	{
		public static final String EMPTY = "";
		public static final String COLON = ":";
		public static final String COMMA = ",";
		public static final String HYPHEN = "-";
		public static final String ASTERISK = "*";
		public static final String BLANK_SPACE = " ";
		public static final String LESS_THAN = "<";
		public static final String GREATER_THAN = ">";
		public static final String FORWARD_SLASH = "/";
	}

	public static final class EmailTemplate
	{
		public static final String INITIAL_EMAIL_TEMPLATE = "initial-inactive-account-deletion-notification.ftl";
		public static final String REMINDER_ONE_EMAIL_TEMPLATE = "reminder-one-inactive-account-deletion-notification.ftl";
		public static final String REMINDER_TWO_EMAIL_TEMPLATE = "reminder-two-inactive-account-deletion-notification.ftl";
		public static final String REMINDER_THREE_EMAIL_TEMPLATE = "reminder-three-inactive-account-deletion-notification.ftl";
		public static final String FINAL_REMINDER_EMAIL_TEMPLATE = "final-reminder-inactive-account-deletion-notification.ftl";
		public static final String REACTIVATION_EMAIL_TEMPLATE = "reactivation-inactive-account-deletion-notification.ftl";
		public static final String DELETED_EMAIL_TEMPLATE = "deleted-inactive-account-deletion-notification.ftl";
		
		public static final String INITIAL_EMAIL_SUBJECT = "Important: Review your inactive Zoho Creator account";
		public static final String REMINDER_EMAIL_SUBJECT = "Reminder: Your inactive Zoho Creator account will be deleted soon";
		public static final String FINAL_REMINDER_EMAIL_SUBJECT = "FINAL NOTICE: Your inactive Zoho Creator account will be deleted soon!";
		public static final String REACTIVATION_EMAIL_SUBJECT = "Your Zoho Creator account has been reactivated";
		public static final String DELETION_EMAIL_SUBJECT = "Your Zoho Creator account has been deleted";
		
		public static final String SUPPORT_EMAIL_ID = PropertiesUtil.ZCProperties.get("supportEmailId");
	}
	
	/**
	 * Each action number equals the constant's ordinal (0, 1, 2), and each constant carries the
	 * reason text defined at the top of the class.
	 */
	public enum BundleAction
	{
		INACTIVATE(0, BUNDLE_DELETION_INACTIVE_REASON), 
		CLEANUP(1, BUNDLE_DELETION_CLEANUP_REASON),
		INACTIVATE_AND_CLEANUP(2, BUNDLE_DELETION_INACTIVATE_AND_CLEANUP_REASON);
		
		private final int action;
		private final String reason;
		
		BundleAction(final int action, final String reason)
		{
			this.action = action;
			this.reason = reason;
		}
		
		public int getAction()
		{
			return action;
		}
		
		public String getReason()
		{
			return reason;
		}
	}
	
	/**
	 * Each type number equals the ordinal (0 to 6); the three reminder constants share one subject
	 * but point to different template files.
	 */
	public enum Email
	{
		INITIAL(0, EmailTemplate.INITIAL_EMAIL_SUBJECT, EmailTemplate.INITIAL_EMAIL_TEMPLATE),
		REMINDER_ONE(1, EmailTemplate.REMINDER_EMAIL_SUBJECT, EmailTemplate.REMINDER_ONE_EMAIL_TEMPLATE),
		REMINDER_TWO(2, EmailTemplate.REMINDER_EMAIL_SUBJECT, EmailTemplate.REMINDER_TWO_EMAIL_TEMPLATE),
		REMINDER_THREE(3, EmailTemplate.REMINDER_EMAIL_SUBJECT, EmailTemplate.REMINDER_THREE_EMAIL_TEMPLATE),
		FINAL_REMINDER(4, EmailTemplate.FINAL_REMINDER_EMAIL_SUBJECT, EmailTemplate.FINAL_REMINDER_EMAIL_TEMPLATE),
		REACTIVATION(5, EmailTemplate.REACTIVATION_EMAIL_SUBJECT, EmailTemplate.REACTIVATION_EMAIL_TEMPLATE),
		WORKSPACE_DELETED(6, EmailTemplate.DELETION_EMAIL_SUBJECT, EmailTemplate.DELETED_EMAIL_TEMPLATE);
		
		private final int type;
		private final String subject;
		private final String fileName;
		
		Email(final int type, final String subject, final String fileName)
		{
			this.type = type;
			this.subject = subject;
			this.fileName = fileName;
		}
		
		public int getType()
		{
			return type;
		}
		
		public String getSubject()
		{
			return subject;
		}
		
		public String getFileName()
		{
			return fileName;
		}
	}
	
	/**
	 * The codes are distinct and rise in declaration order; a stored value must match one of them
	 * exactly, because fromIntValue compares by equality.
	 */
	public enum Stage
	{
		INITIAL_EMAIL_DELIVERED(0b01100101),
		REMINDER_ONE_EMAIL_DELIVERED(0b01101111),
		REMINDER_TWO_EMAIL_DELIVERED(0b01111001),
		REMINDER_THREE_EMAIL_DELIVERED(0b10000011),
		FINAL_REMINDER_EMAIL_DELIVERED(0b10001101),
		ACCOUNT_ELIGIBLE_FOR_META_DELETION(0b11111011),
		ACCOUNT_MARKED_FOR_DATA_DELETION(0b100101101),
		ACCOUNT_ELIGIBLE_FOR_DATA_DELETION(0b101011111),
		ACCOUNT_DATA_TABLES_DROP_QUEUED(0b101101001),
		ACCOUNT_ELIGIBLE_FOR_SYSTEM_DATA_DELETION(0b101110011);

		private final int intValue;

		Stage(int intValue)
		{
			this.intValue = intValue;
		}

		public int getIntValue()
		{
			return intValue;
		}

		/**
		 * Scans values() in order and throws for any code not listed, including 0.
		 */
		public static Stage fromIntValue(int value)
		{
			for (Stage stage : values())
			{
				if (stage.getIntValue() == value)
				{
					return stage;
				}
			}
			throw new IllegalArgumentException("Invalid Stage : " + value);
		}
	}
	
	/**
	 * Each constant holds a day count. Most come from properties, so their values, and whether two
	 * of them are equal, depend on configuration.
	 */
	public enum Threshold
	{
		INACTIVE(INACTIVE_THRESHOLD),
		REMINDER_ONE(REMINDER_ONE_THRESHOLD),
		REMINDER_TWO(REMINDER_TWO_THRESHOLD),
		REMINDER_THREE(REMINDER_THREE_THRESHOLD),
		FINAL_REMINDER(FINAL_REMINDER_THRESHOLD),
		/**
		 * Fixed at 90 days and not read from properties, unlike its neighbours.
		 */
		ELIGIBLE_FOR_META_DELETION_AFTER_90_DAYS(90),
		INACTIVE_MARK_FOR_DELETION(INACTIVE_DELETION_THRESHOLD),
		ELIGIBLE_FOR_DATA_DELETION(DATA_DELETION_THRESHOLD);
		
		private final long longValue;
		
		Threshold(long longValue)
		{
			this.longValue = longValue;
		}
		
		public long getThresholdInDays()
		{
			return longValue;
		}
		
		/**
		 * For example, a 30-day threshold gives 30 × 86,400,000 = 2,592,000,000 ms; TimeUnit
		 * saturates at Long.MAX_VALUE instead of overflowing.
		 */
		public long getThresholdInMillis()
		{
			return TimeUnit.DAYS.toMillis(longValue);
		}
		
		/**
		 * Returns the first constant in declaration order whose day count equals the value. If a
		 * configured threshold equals another, for example a property set to 90, the
		 * earlier-declared constant is returned.
		 */
		public static Threshold fromLongValue(long value)
		{
			for (Threshold threshold : values())
			{
				if (threshold.getThresholdInDays() == value)
				{
					return threshold;
				}
			}
			throw new IllegalArgumentException("Invalid Threshold : " + value);
		}
	}
	
	/**
	 * Constants are declared last-to-first because an enum constructor argument cannot refer to a
	 * constant declared later, so each stage can only name a successor that already exists.
	 * Following getNextReminderStage from INITIAL visits ONE, TWO, THREE, FINAL and DELETION in
	 * turn.
	 */
	public enum InactiveAccountReminderStage
	{
		/**
		 * DELETION ends the chain with a null next stage, so code that walks the chain must stop
		 * on null.
		 */
		DELETION(Email.WORKSPACE_DELETED, Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION, Threshold.INACTIVE_MARK_FOR_DELETION, null),
		FINAL(Email.FINAL_REMINDER, Stage.FINAL_REMINDER_EMAIL_DELIVERED, Threshold.FINAL_REMINDER, DELETION),
		THREE(Email.REMINDER_THREE, Stage.REMINDER_THREE_EMAIL_DELIVERED, Threshold.REMINDER_THREE, FINAL),
		TWO(Email.REMINDER_TWO, Stage.REMINDER_TWO_EMAIL_DELIVERED, Threshold.REMINDER_TWO, THREE),
		ONE(Email.REMINDER_ONE, Stage.REMINDER_ONE_EMAIL_DELIVERED, Threshold.REMINDER_ONE, TWO),
		INITIAL(Email.INITIAL, Stage.INITIAL_EMAIL_DELIVERED, Threshold.INACTIVE, ONE);

		private final Email email;
		private final Stage deletionStage;
		private final Threshold threshold;
		private final InactiveAccountReminderStage nextReminderStage;

		InactiveAccountReminderStage(final Email email, final Stage deletionStage, final Threshold threshold,
				final InactiveAccountReminderStage nextReminderStage)
		{
			this.email = email;
			this.deletionStage = deletionStage;
			this.threshold = threshold;
			this.nextReminderStage = nextReminderStage;
		}

		public Email getEmail()
		{
			return email;
		}

		public Stage getDeletionStage()
		{
			return deletionStage;
		}

		public Threshold getThreshold()
		{
			return threshold;
		}

		public InactiveAccountReminderStage getNextReminderStage()
		{
			return nextReminderStage;
		}

		/**
		 * Maps a stored Stage back to its reminder step. Every deletionStage is distinct, so at
		 * most one matches; stages with no reminder step, such as
		 * ACCOUNT_MARKED_FOR_DATA_DELETION, throw IllegalArgumentException.
		 */
		public static InactiveAccountReminderStage fromStage(Stage stage)
		{
			for (InactiveAccountReminderStage reminder : values())
			{
				if (reminder.getDeletionStage() == stage)
				{
					return reminder;
				}
			}
			throw new IllegalArgumentException("Invalid Stage : " + stage);
		}
	}
	
	public static final class PreconditionConstants
	{
		public static final String WORKSPACE_NAME_NULL = "'workspaceName' argument can't be 'null'";
		public static final String CURRENT_STAGE_NULL = "'currentStage' argument can't be 'null'";
		public static final String ERROR_CODE_NULL = "'errorCode' argument can't be 'null'";
		public static final String WORKSPACE_NULL = "'workspaceDataObject' argument can't be 'null'";
		public static final String WORKSPACE_EMPTY = "'workspaceDataObject' argument can't be 'empty'";
		public static final String ZOHO_USER_ID_NULL = "'zohoUserIds' argument cannot be 'null'.";
		/**
		 * A format string: the limit is filled in through the %s placeholder, for example with
		 * String.format.
		 */
		public static final String ZOHO_USER_ID_LIMIT_EXCEEDED = "'zohoUserIds' argument size cannot exceed : '%s'.";
		public static final String NEXT_REACTIVATION_STATE_NULL = "'nextReactivationState' argument cannot be 'null'.";
		public static final String CURRENT_REACTIVATION_STATE_NULL = "'currentReactivationState' argument cannot be 'null'.";
		public static final String ACCOUNT_DELETION_ACTION_NULL = "'accountDeletionAction' argument cannot be 'null'.";
		public static final String ACCOUNT_DELETION_ACTION_LIST_NULL = "'accountDeletionActionList' argument cannot be 'null'.";
		public static final String ACCOUNT_DELETION_ACTION_LIST_EMPTY = "'accountDeletionActionList' argument cannot be 'empty'.";
	}

	public static final class ExceptionMessages
	{
		public static final String DIRECTORY_DELETION_NOT_SUPPORTED = "Delete operation for the 'Zoho Directory' bundle is not supported.";
		public static final String ZOHO_ONE_DELETION_NOT_SUPPORTED = "Delete operation for the 'Zoho One' bundle is not supported.";
		public static final String TRANS_MAIL_NOT_PROCESSED = "Trans mail not processed for 'zuid' : ";
		public static final String CREATOR_6_BUT_NO_BUNDLE = "C6 Account but no bundle found!";
		public static final String ZEPTO_MAIL_DELINK_FAILURE = "Zepto Mail Delink couldn't be performed!";
		public static final String ZOHO_CHECKOUT_DEACTIVATION_FAILURE = "Zoho Checkout Deactivation couldn't be performed!";
	}

	public enum AdHocDeletionAction {
		INSTANT_META_DELETION,
		SCHEDULE_META_DELETION,
		SCHEDULE_DATA_DELETION,
		INSTANT_META_DELETION_WITH_SCHEDULED_DATA_DELETION;
	}

	/**
	 * Numbering starts at 1, so these values are one more than the ordinals; stored values must
	 * use getIntValue, not ordinal().
	 */
	public enum DeletionSource {
	    INACTIVE_WORKSPACE(1),
	    CREATOR_WORKSPACE_DELETION(2),
	    IAM_ACCOUNT_CLOSED(3),
		SUPPORT_INITIATED_DELETION(4);

	    private final int intValue;

	    DeletionSource(int value) {
	        this.intValue = value;
	    }

	    public int getIntValue() {
	        return intValue;
	    }

	    /**
	     * Accepts only 1 to 4; any other value, including 0, throws IllegalArgumentException.
	     */
	    public static DeletionSource fromIntValue(int value) {
	        for (DeletionSource reason : values()) {
	            if (reason.getIntValue() == value) {
	                return reason;
	            }
	        }
	        throw new IllegalArgumentException("Invalid Reason for Deletion : " + value);
	    }
	}
}
