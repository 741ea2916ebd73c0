/*
 * Holds the fixed values for inactive-account deletion: property keys, email subjects and template
 * files, placeholder names, query aliases, error texts, and enums that map stored integer codes
 * back to constants. Day thresholds are read from properties and parsed when the class is first
 * initialized, so any use of a non-literal field, or of the Threshold enum that reads them, forces
 * that parse. InactiveAccountReminderStage ties the pieces together: each stage names the Email to
 * send, the Stage it corresponds to, the Threshold that applies and the stage that follows, ending
 * at DELETION. The fromX lookups scan values() and throw IllegalArgumentException on an unknown
 * input.
 */
package com.zoho.creator.authz.accountdeletion.helper;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AccountDeletionConstants {

    /**
     * Throws even when reached by reflection, so the class only ever serves as a holder of static
     * members.
     */
    private AccountDeletionConstants() {
        throw new UnsupportedOperationException();
    }

    public static final String ACCOUNT_CLEANUP_THREADPOOL = "account.cleanup.threadpool";

    /**
     * Built once at class initialization by appending a fixed relative path to
     * ConfigUtil.getRootDir(); the root directory is read only at that moment.
     */
    public static final String EMAIL_TEMPLATE_FILE_PATH = new StringBuilder(ConfigUtil.getRootDir())
            .append("/WEB-INF/classes/template/authorization/email-template")
            .toString();

    public static final String BUNDLE_DELETION_INACTIVE_REASON = "De-linking of Bundle to handle inactivation of org for account deletion";
    public static final String BUNDLE_DELETION_CLEANUP_REASON  = "Cleanup of Bundle org for account deletion";
    public static final String BUNDLE_DELETION_INACTIVATE_AND_CLEANUP_REASON = "Deletion of Bundle to handle inactivation and cleanup of an org for account deletion";

    /**
     * Each of these parses a property as a whole number of days when the class initializes; a
     * value that is not a valid long makes Long.parseLong throw, class initialization then fails,
     * and every later use of the class fails as well.
     */
    public static final long INACTIVE_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.threshold"));
    private static final long REMINDER_ONE_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.reminder.one.threshold"));
    private static final long REMINDER_TWO_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.reminder.two.threshold"));
    private static final long REMINDER_THREE_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.reminder.three.threshold"));
    private static final long FINAL_REMINDER_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.final.reminder.threshold"));
    private static final long INACTIVE_DELETION_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.inactive.deletion.threshold"));
    private static final long DATA_DELETION_THRESHOLD = Long.parseLong(PropertiesUtil.ZCProperties.get("account.cleanup.data.deletion.threshold"));
    public static final long PAID_PLAN_SUBSCRIPTION_EXPIRY_BUFFER_FOR_LOCAL = 90L;

    /**
     * Built with List.of, so the list can be shared but any add, remove or set throws
     * UnsupportedOperationException; iteration follows the order written here.
     */
    public static final List<String> WORKSPACE_INFO_TABLE = List.of("Creator_ScreenNames", "Creator_Zids", "Spaceids",
            "Account_Deletion_Tracking", "Account_Properties", "GApps_Domain", "ZCCustomDomain_Urls", "Portal_Mobile_App");

    /**
     * Represents the maximum number of workspaces to process in each batch when deleting data.
     */
    public static final int MAX_DATA_DELETION_THRESHOLD_PER_BATCH = 100;

    public static final class Info {

        public static final String ZOHO_USER = "ZOHO_USER_INFO";

        public static final String WORKSPACE = "WORKSPACE_INFO";
    }

    public static final class StaticKeys {

        public static final String SUPPORT_ADDRESS = "zc.general.emailfooter.new.address";

        public static final String SUPPORT_PHONE_NUMBER = "zc.general.emailfooter.new.phone";
    }

    /**
     * Key names only; the top-level threshold fields repeat these keys as their own literals
     * instead of using them, so renaming a key here alone leaves those parsed values unchanged.
     */
    public static final class ThresholdConstants {

        /**
         * Shares its simple name with the outer long field; inside this nested class,
         * INACTIVE_THRESHOLD resolves to this String.
         */
        public static final String INACTIVE_THRESHOLD = "account.cleanup.inactive.threshold";

        public static final String REMINDER_ONE_THRESHOLD = "account.cleanup.inactive.reminder.one.threshold";

        public static final String REMINDER_TWO_THRESHOLD = "account.cleanup.inactive.reminder.two.threshold";

        public static final String REMINDER_THREE_THRESHOLD = "account.cleanup.inactive.reminder.three.threshold";

        public static final String FINAL_REMINDER_THRESHOLD = "account.cleanup.inactive.final.reminder.threshold";

        public static final String INACTIVE_DELETION_THRESHOLD = "account.cleanup.inactive.deletion.threshold";

        public static final String DATA_DELETION_THRESHOLD = "account.cleanup.data.deletion.threshold";

    }

    // Variables related constants.
    public static final class Variables {

        public static final String INTEGER = "INTEGER";
    }

    public static final class TableAlias {

        public static final String SPACE_ID_CREATOR_ZID = "cz1";

        public static final String ZUID_CREATOR_ZID = "cz2";
    }

    public static final class ColumnAlias {

        // Aliasing for the columns which are part of select query (to avoid ambiguity).
        public static final String WORKSPACE_ID = "WORKSPACE_ID";
        public static final String ZOHO_USER_ID = "ZOHO_USER_ID";
        public static final String WORKSPACE_SCREEN_NAME = "WORKSPACE_SCREEN_NAME";
        public static final String WORKSPACE_SCREEN_NAME_ID = "WORKSPACE_SCREEN_NAME_ID";
        public static final String ZOHO_USER_SCREEN_NAME_ID = "ZOHO_USER_SCREEN_NAME_ID";
        public static final String WORKSPACE_CREATOR_USER_ID = "WORKSPACE_CREATOR_USER_ID";
        public static final String ZOHO_USER_CREATOR_USER_ID = "ZOHO_USER_CREATOR_USER_ID";
        public static final String COUNT = "count";
        public static final String DEFAULT_WORKSPACE_CREATOR_USER_ID = "DEFAULT_WORKSPACE_CREATOR_USER_ID";

    }

    public static final class PlaceHolderKeys {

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

    public static final class Strings {

        public static final String EMPTY          = "";
        public static final String COLON          = ":";
        public static final String COMMA          = ",";
        public static final String HYPHEN         = "-";
        public static final String ASTERISK       = "*";
        public static final String BLANK_SPACE    = " ";
        public static final String LESS_THAN      = "<";
        public static final String GREATER_THAN   = ">";
        public static final String FORWARD_SLASH  = "/";
    }
    
    public static final class EmailTemplate {

        public static final String INITIAL_EMAIL_TEMPLATE                         = "initial-inactive-account-deletion-notification.ftl";
        public static final String REMINDER_ONE_EMAIL_TEMPLATE                    = "reminder-one-inactive-account-deletion-notification.ftl";
        public static final String REMINDER_TWO_EMAIL_TEMPLATE                    = "reminder-two-inactive-account-deletion-notification.ftl";
        public static final String REMINDER_THREE_EMAIL_TEMPLATE                  = "reminder-three-inactive-account-deletion-notification.ftl";
        public static final String FINAL_REMINDER_EMAIL_TEMPLATE                  = "final-reminder-inactive-account-deletion-notification.ftl";
        public static final String REACTIVATION_EMAIL_TEMPLATE                    = "reactivation-inactive-account-deletion-notification.ftl";
        public static final String DELETED_EMAIL_TEMPLATE                         = "deleted-inactive-account-deletion-notification.ftl";
    
        public static final String INITIAL_EMAIL_SUBJECT                          = "Important: Review your inactive Zoho Creator account";
        public static final String REMINDER_EMAIL_SUBJECT                         = "Reminder: Your inactive Zoho Creator account will be deleted soon";
        public static final String FINAL_REMINDER_EMAIL_SUBJECT                   = "FINAL NOTICE: Your inactive Zoho Creator account will be deleted soon!";
        public static final String REACTIVATION_EMAIL_SUBJECT                     = "Your Zoho Creator account has been reactivated";
        public static final String DELETION_EMAIL_SUBJECT                         = "Your Zoho Creator account has been deleted";

        /**
         * Unlike the literal strings above, this is not a compile-time constant: it is read from
         * properties when EmailTemplate is first initialized, which the first access to this field
         * causes, while reads of the literal subject and template constants are inlined by the
         * compiler and trigger nothing.
         */
        public static final String SUPPORT_EMAIL_ID  = PropertiesUtil.ZCProperties.get("supportEmailId");
    }

    public static final class PreconditionConstants {

        public static final String WORKSPACE_NAME_NULL                    = "'workspaceName' argument can't be 'null'";
        public static final String CURRENT_STAGE_NULL                    = "'currentStage' argument can't be 'null'";
        public static final String ERROR_CODE_NULL                       = "'errorCode' argument can't be 'null'";
        public static final String WORKSPACE_NULL                        = "'workspaceDataObject' argument can't be 'null'";
        public static final String WORKSPACE_EMPTY                       = "'workspaceDataObject' argument can't be 'empty'";
        public static final String ZOHO_USER_ID_NULL                     = "'zohoUserIds' argument cannot be 'null'.";
        /**
         * Contains a %s slot, so the final text needs String.format with the size limit as
         * argument; used unformatted, the %s stays literal.
         */
        public static final String ZOHO_USER_ID_LIMIT_EXCEEDED           = "'zohoUserIds' argument size cannot exceed : '%s'.";
        public static final String NEXT_REACTIVATION_STATE_NULL          = "'nextReactivationState' argument cannot be 'null'.";
        public static final String CURRENT_REACTIVATION_STATE_NULL       = "'currentReactivationState' argument cannot be 'null'.";
        public static final String ACCOUNT_DELETION_ACTION_NULL          = "'accountDeletionAction' argument cannot be 'null'.";
        public static final String ACCOUNT_DELETION_ACTION_LIST_NULL     = "'accountDeletionActionList' argument cannot be 'null'.";
        public static final String ACCOUNT_DELETION_ACTION_LIST_EMPTY    = "'accountDeletionActionList' argument cannot be 'empty'.";

    }

    /**
     * Pairs each bundle action with an explicit integer code and a reason text; getAction returns
     * that code, not the ordinal, so reordering the constants does not change the codes.
     */
    public enum BundleAction {

        INACTIVATE(0, BUNDLE_DELETION_INACTIVE_REASON),
        CLEANUP(1, BUNDLE_DELETION_CLEANUP_REASON),
        INACTIVATE_AND_CLEANUP(2, BUNDLE_DELETION_INACTIVATE_AND_CLEANUP_REASON);

        private final int action;
        private final String reason;

        BundleAction(int action, String reason) {

            this.action = action;
            this.reason = reason;
        }

        public int getAction() {
            return action;
        }

        public String getReason() {
            return reason;
        }
    }

    /**
     * Each constant carries a unique integer type, a subject line and a template file name; the
     * three reminder constants share one subject and differ only in template.
     */
    public enum Email {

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

        Email(int type, String subject, String fileName) {

            this.type    = type;
            this.subject = subject;
            this.fileName = fileName;
        }

        public int getType() {

            return type;
        }

        public String getSubject() {

            return subject;
        }

        public String getFileName() {

            return fileName;
        }

        /**
         * Linear scan over values(): fromType(3) returns REMINDER_THREE, while any code outside 0
         * to 6 throws IllegalArgumentException rather than returning null.
         */
        public static Email fromType(int type) {

            for (Email email : Email.values()) {
                if (email.getType() == type) {
                    return email;
                }
            }

            throw new IllegalArgumentException("Invalid Email Type : " + type);
        }
    }

    /**
     * Codes are explicit rather than ordinals, so inserting a constant does not shift existing
     * codes; they are all distinct, which lets fromIntValue map each one back to a single
     * constant.
     */
    public enum Stage {

        INITIAL_EMAIL_DELIVERED(101),
        REMINDER_ONE_EMAIL_DELIVERED(111),
        REMINDER_TWO_EMAIL_DELIVERED(121),
        REMINDER_THREE_EMAIL_DELIVERED(131),
        FINAL_REMINDER_EMAIL_DELIVERED(141),
        ACCOUNT_ELIGIBLE_FOR_META_DELETION(251),
        ACCOUNT_MARKED_FOR_DATA_DELETION(301),
        ACCOUNT_ELIGIBLE_FOR_DATA_DELETION(351),
        ACCOUNT_DATA_TABLES_DROP_QUEUED(361);

        private final int intValue;

        Stage(int intValue) {

            this.intValue = intValue;
        }

        public int getIntValue() {

            return intValue;
        }

        /**
         * Example: fromIntValue(131) returns REMINDER_THREE_EMAIL_DELIVERED; an integer matching
         * no code, such as 0, throws IllegalArgumentException.
         */
        public static Stage fromIntValue(int intValue) {

            for (Stage stage : Stage.values()) {
                if (stage.getIntValue() == intValue) {
                    return stage;
                }
            }

            throw new IllegalArgumentException("Invalid Stage : " + intValue);
        }

    }

    /**
     * The locale is computed once, when this nested class is first initialized, from
     * DataModelConstants.DEFAULT_LOCALE, and every getLocale call returns that same instance.
     */
    public static final class LocaleProvider {

        private static final Locale LOCALE = initializeLocale();

        private static Locale initializeLocale() {

            String localeString = DataModelConstants.DEFAULT_LOCALE;

            // A null or blank setting falls back to en_US.
            if (localeString == null || localeString.trim().isEmpty()) {
                return new Locale("en", "US");
            }

            // Only a hyphen separates parts, and split drops trailing empty strings: "en-US" gives
            // ["en", "US"], "en-" gives ["en"] and so Locale("en"), while "-US" gives ["", "US"]
            // and "a-b-c" gives three parts, both falling to the en_US default; an underscore form
            // such as "en_US" stays one part and is passed whole as the language.
            String[] localeComponents = localeString.trim().split("-");

            if (localeComponents.length == 2 && !localeComponents[0].isEmpty() && !localeComponents[1].isEmpty()) {
                return new Locale(localeComponents[0], localeComponents[1]);
            } else if (localeComponents.length == 1 && !localeComponents[0].isEmpty()) {
                return new Locale(localeComponents[0]);
            } else {
                return new Locale("en", "US");
            }
        }

        public static Locale getLocale() {
            return LOCALE;
        }
    }

    /**
     * Day counts for each step; all except ELIGIBLE_FOR_META_DELETION_AFTER_90_DAYS come from the
     * parsed properties, and since those are non-constant fields of the outer class, using any
     * Threshold constant first initializes the outer class.
     */
    public enum Threshold {

        INACTIVE(INACTIVE_THRESHOLD),
        REMINDER_ONE(REMINDER_ONE_THRESHOLD),
        REMINDER_TWO(REMINDER_TWO_THRESHOLD),
        REMINDER_THREE(REMINDER_THREE_THRESHOLD),
        FINAL_REMINDER(FINAL_REMINDER_THRESHOLD),
        ELIGIBLE_FOR_META_DELETION_AFTER_90_DAYS(90),
        INACTIVE_MARK_FOR_DELETION(INACTIVE_DELETION_THRESHOLD),
        ELIGIBLE_FOR_DATA_DELETION(DATA_DELETION_THRESHOLD);

        private final long longValue;

        Threshold(long longValue) {

            this.longValue = longValue;
        }

        public long getThresholdInDays() {

            return longValue;
        }

        /**
         * TimeUnit.DAYS.toMillis multiplies by 86,400,000, so 30 days gives 2,592,000,000 ms; a
         * count large enough to overflow saturates at Long.MAX_VALUE instead of wrapping.
         */
        public long getThresholdInMillis() {

            return TimeUnit.DAYS.toMillis(longValue);
        }

        /**
         * Matches on day count, not on name: if two thresholds hold the same number of days, the
         * one declared first is returned, so fromLongValue(90) gives an earlier property-driven
         * threshold set to 90 ahead of ELIGIBLE_FOR_META_DELETION_AFTER_90_DAYS.
         */
        public static Threshold fromLongValue(long longValue) {

            for (Threshold threshold : Threshold.values()) {
                if (threshold.getThresholdInDays() == longValue) {
                    return threshold;
                }
            }

            throw new IllegalArgumentException("Invalid Threshold : " + longValue);
        }

    }

    /**
     * Constants are declared from last stage to first because an enum constant's arguments may
     * only refer to constants already declared; each nextReminderStage points to the constant
     * above it, giving INITIAL, ONE, TWO, THREE, FINAL, DELETION, and DELETION holds null, so code
     * walking getNextReminderStage must stop on null.
     */
    public enum InactiveAccountReminderStage {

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

        InactiveAccountReminderStage(Email email, Stage deletionStage, Threshold threshold, InactiveAccountReminderStage nextReminderStage) {

            this.email                   = email;
            this.deletionStage           = deletionStage;
            this.threshold               = threshold;
            this.nextReminderStage       = nextReminderStage;
        }

        public Email getEmail() {

            return email;
        }

        public Stage getDeletionStage() {

            return deletionStage;
        }

        public Threshold getThreshold() {

            return threshold;
        }

        public InactiveAccountReminderStage getNextReminderStage() {

            return nextReminderStage;
        }

        /**
         * Only the six stages used above resolve, for example REMINDER_TWO_EMAIL_DELIVERED gives
         * TWO, whose next stage is THREE; ACCOUNT_MARKED_FOR_DATA_DELETION,
         * ACCOUNT_ELIGIBLE_FOR_DATA_DELETION, ACCOUNT_DATA_TABLES_DROP_QUEUED and null all throw
         * IllegalArgumentException.
         */
        public static InactiveAccountReminderStage fromStage(Stage stage) {

            for (InactiveAccountReminderStage reminderStage : InactiveAccountReminderStage.values()) {
                if (reminderStage.getDeletionStage() == stage) {
                    return reminderStage;
                }
            }

            throw new IllegalArgumentException("Invalid Stage : " + stage);
        }
    }

    public enum AdHocDeletionAction {

        INSTANT_META_DELETION,

        SCHEDULE_META_DELETION,

        SCHEDULE_DATA_DELETION,

        INSTANT_META_DELETION_WITH_SCHEDULED_DATA_DELETION;
    }

    public static final class ExceptionMessages {

        public static final String DIRECTORY_DELETION_NOT_SUPPORTED                 = "Delete operation for the 'Zoho Directory' bundle is not supported.";
        public static final String ZOHO_ONE_DELETION_NOT_SUPPORTED                   = "Delete operation for the 'Zoho One' bundle is not supported.";
        /**
         * Ends with a colon and a space, so the zuid can be concatenated straight after it.
         */
        public static final String TRANS_MAIL_NOT_PROCESSED                          = "Trans mail not processed for 'zuid' : ";
        public static final String CREATOR_6_BUT_NO_BUNDLE                           = "C6 Account but no bundle found!";
        public static final String ZEPTO_MAIL_DELINK_FAILURE                         = "Zepto Mail Delink couldn't be performed!";
        public static final String ZOHO_CHECKOUT_DEACTIVATION_FAILURE                = "Zoho Checkout Deactivation couldn't be performed!";
    }

    public static final class ConfigurationKeys {

        public static final String ACCOUNT_CLEANUP_BATCH_SIZE = "zc.cnf.account.cleanup.batchSize";

        public static final String ENABLE_META_DELETION = "zc.cnf.account.cleanup.enable.metaDeletion";

        public static final String ENABLE_QUEUEING_FOR_TABLE_DROP = "zc.cnf.account.cleanup.enableQueueingForTableDrop";

        public static final String CONFIGURE_MOON_TASK_DAILY = "zc.cnf.account.cleanup.configureMoonTaskDaily";

    }

}
