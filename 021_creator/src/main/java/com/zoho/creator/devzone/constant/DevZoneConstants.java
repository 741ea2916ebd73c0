/*
 * Groups the DevZone lookup tables as nested enums, so each fixed value lives in one place: bean
 * lookup names with their transaction types, distribution type strings, encryption service keys,
 * separators, date patterns, the default zone, time limits, comparison codes, and a scheduled task
 * with its variables. The enums share no state and need no call order, because each one only holds
 * final fields set by its constructor and read through getters. Some enums also offer reverse
 * lookups. DevZoneAppDistributionType returns null when nothing matches, while ValueComparator
 * throws an exception and wraps that in isValid.
 */
package com.zoho.creator.devzone.constant;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.metaobject.application.ApplicationMeta.DevZoneAppType;
import com.zoho.creator.task.DevZoneInstalledAppChangeStatusTask;

import java.time.Duration;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Objects;

import static com.zoho.creator.metaobject.application.ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP;
import static com.zoho.creator.metaobject.application.ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP;

@SuppressWarnings("SpellCheckingInspection")
public class DevZoneConstants {
    private DevZoneConstants() {
        // Prevents anyone from creating an object of this class
    }

    /**
     * Every entry pairs the suffix -RT with _REQUIRES and -ST with _SUPPORTS, the same naming
     * CustomAppBeanUtil uses for "CustomAppBean-RT" and "CustomAppBean-ST".
     */
    public enum DevZoneBean {
        // Devzone bean
        DEVZONE_BEAN_REQUIRES("DevZoneBean-RT", TransactionType._REQUIRES), DEVZONE_BEAN_SUPPORTS("DevZoneBean-ST", TransactionType._SUPPORTS),
        // Private Share bean
        PRIVATESHARE_BEAN_REQUIRES("PrivateShareBean-RT", TransactionType._REQUIRES), PRIVATESHARE_BEAN_SUPPORTS("PrivateShareBean-ST", TransactionType._SUPPORTS);

        private final String beanName;
        private final TransactionType transactionType;

        DevZoneBean(String beanName, TransactionType transactionType) {
            this.beanName = beanName;
            this.transactionType = transactionType;
        }

        public String getBeanName() {
            return beanName;
        }

        public TransactionType getTransactionType() {
            return transactionType;
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    public enum DevZoneAppDistributionType {
        MARKETPLACE("marketplace", MARKET_PLACE_APP), PRIVATE_SHARE("private_share", PRIVATE_SHARE_APP);
        private final String value;
        private final DevZoneAppType devZoneAppType;

        DevZoneAppDistributionType(String value, DevZoneAppType devZoneAppType) {
            this.value = value;
            this.devZoneAppType = devZoneAppType;
        }

        /**
         * Matches the wire string exactly and is case-sensitive, so "private_share" gives
         * PRIVATE_SHARE, but "PRIVATE_SHARE", an unknown string or null gives null, which callers
         * must handle.
         */
        public static DevZoneAppDistributionType fromValue(String value) {
            for(DevZoneAppDistributionType devZoneAppDistributionType : values()) {
                if(Objects.equals(devZoneAppDistributionType.getValue(), value)) {
                    return devZoneAppDistributionType;
                }
            }

            return null;
        }

        /**
         * Maps MARKET_PLACE_APP back to MARKETPLACE and PRIVATE_SHARE_APP back to PRIVATE_SHARE;
         * any other DevZoneAppType, or null, yields null.
         */
        public static DevZoneAppDistributionType fromDevZoneAppType(DevZoneAppType devZoneAppType) {
            for(DevZoneAppDistributionType devZoneAppDistributionType : values()) {
                if(Objects.equals(devZoneAppDistributionType.getDevZoneAppType(), devZoneAppType)) {
                    return devZoneAppDistributionType;
                }
            }

            return null;
        }

        public String getValue() {
            return value;
        }

        public DevZoneAppType getDevZoneAppType() {
            return devZoneAppType;
        }
    }

    /**
     * Service keys used for encryption and decryption by the EAR module.
     */
    public enum DevZoneEARSecretLabel {
        // Encryption/Decryption key used by EAR module
        DEVZONE_PRIVATESHARE_CLIENT_INVITE(CreatorEncryptAgent.ServiceKey.DEVZONE_PRIVATESHARE_CLIENT_INVITE),
        // Encryption/Decryption key used by EAR module
        DEVZONE_APPLICATION_INSTALL_INVITE(CreatorEncryptAgent.ServiceKey.DEVZONE_APPLICATION_INSTALL_INVITE);
        private final CreatorEncryptAgent.ServiceKey serviceKey;

        DevZoneEARSecretLabel(CreatorEncryptAgent.ServiceKey serviceKey) {
            this.serviceKey = serviceKey;
        }

        public CreatorEncryptAgent.ServiceKey getServiceKey() {
            return serviceKey;
        }
    }

    /**
     * The "." separator is a regex wildcard, so if it is passed to String.split it must be quoted
     * (for example with Pattern.quote) to split on a literal dot.
     */
    public enum DevZoneDeliminator {
        DELIMINATOR_HASH("#"),
        DELIMINATOR_DOT("."),
        DELIMINATOR_SLASH("/");

        private final String deliminator;

        DevZoneDeliminator(String deliminator) {
            this.deliminator = deliminator;
        }

        public String getDeliminator() {
            return deliminator;
        }
    }

    public enum DateTimePattern {
        /**
         * DEFAULT and DEFAULT_ISO_DATETIME hold the identical pattern; 'T' and 'Z' are quoted, so
         * they print as literal letters, and the Z is not computed from the zone being formatted.
         */
        DEFAULT("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
        DEFAULT_ISO_DATETIME("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
        /**
         * Uses a 12-hour clock (hh) with an AM/PM marker (a), and MMM prints the short month name
         * in the formatter's locale.
         */
        DEFAULT_READABLE_DATETIME("MMM dd, yyyy hh:mm a");
        private final String pattern;

        DateTimePattern(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    public enum TimeZoneId {
        /**
         * Reads the JVM default zone once, when this enum is first loaded; a later
         * TimeZone.setDefault call does not change the stored ZoneId.
         */
        DEFAULT(Calendar.getInstance().getTimeZone().toZoneId());

        private final ZoneId zoneId;

        TimeZoneId(ZoneId zoneId) {
            this.zoneId = zoneId;
        }

        public ZoneId getZoneId() {
            return zoneId;
        }
    }

    public enum DevZoneDuration {
        /**
         * Both invitation kinds last 15 days (360 hours), while the mandatory update thresholds
         * are 30 days for private share apps and 120 days for marketplace apps.
         */
        PRIVATE_SHARE_CLIENT_INVITATION(Duration.ofDays(15)), PRIVATE_SHARE_APP_INSTALLATION_INVITATION(Duration.ofDays(15)),
        PRIVATE_SHARE_APP_MANDATORY_UPDATE_THRESHOLD(Duration.ofDays(30)),
        MARKETPLACE_APP_MANDATORY_UPDATE_THRESHOLD(Duration.ofDays(120));

        private final Duration duration;

        DevZoneDuration(Duration duration) {
            this.duration = duration;
        }

        public Duration getDuration() {
            return duration;
        }
    }

    /**
     * Each entry pairs a numeric code with a short identifier; the codes do not follow declaration
     * order, so lookups compare these fields rather than ordinal().
     */
    public enum ValueComparator {
        EQUAL(0, "eq"),
        LESS_THAN(7, "lt"),
        LESS_THAN_EQUAL(6, "lte"),
        GREATER_THAN(5, "gt"),
        GREATER_THAN_EQUAL(4, "gte"),
        CONTAINS(12, "like"),
        ;
        /**
         * Cached because values() returns a new array copy on every call.
         */
        private static final ValueComparator[] VALUES = values();
        private final int value;
        private final String identifier;

        ValueComparator(int value, String identifier) {
            this.value = value;
            this.identifier = identifier;
        }

        /**
         * Boxes the int into an Integer, so that Objects.equals in fromValue compares Integer
         * values; a null argument never matches.
         */
        public Integer getValue() {
            return value;
        }

        public String getIdentifier() {
            return identifier;
        }

        /**
         * Scans the cached VALUES, so 6 returns LESS_THAN_EQUAL; an unknown code or null throws
         * the checked IllegalAccessException, whose message names this enum.
         */
        public static ValueComparator fromValue(Integer value) throws IllegalAccessException {
            for(ValueComparator eachValue : VALUES) {
                if(Objects.equals(eachValue.getValue(), value)) {
                    return eachValue;
                }
            }
            throw new IllegalAccessException("Invalid " + ValueComparator.class.getSimpleName() + " value provided");
        }

        /**
         * Matches the identifier case-sensitively, so "like" returns CONTAINS, but "LIKE" throws.
         */
        public static ValueComparator fromIdentifier(String identifier) throws IllegalAccessException {
            for(ValueComparator eachValue : VALUES) {
                if(Objects.equals(eachValue.getIdentifier(), identifier)) {
                    return eachValue;
                }
            }
            throw new IllegalAccessException("Invalid " + ValueComparator.class.getSimpleName() + " value provided");
        }

        /**
         * Turns the exception from fromValue into a boolean: isValid(5) is true, while isValid(1)
         * and isValid(null) are false.
         */
        public static boolean isValid(Integer value) {
            try {
                fromValue(value);
                return true;
            }
            catch(IllegalAccessException illegalAccessException) {
                return false;
            }
        }
    }

    public enum DevZoneSchedule {
        /**
         * The task name string equals the simple name of the executor class it is paired with.
         */
        INSTALLED_APP_CHANGE_STATUS_TASK("DevZoneInstalledAppChangeStatusTask", DevZoneInstalledAppChangeStatusTask.class);

        private final String taskName;
        private final Class<?> executorClass;

        DevZoneSchedule(String taskName, Class<?> executorClass) {
            this.taskName = taskName;
            this.executorClass = executorClass;
        }

        public String getTaskName() {
            return taskName;
        }

        public Class<?> getExecutorClass() {
            return executorClass;
        }
    }

    public enum DevZoneScheduleVariable {
        APP_ID("APP_ID", Long.class),
        APP_STATUS("APP_STATUS", Integer.class),
        /**
         * The stored name "APP_LINK_NAME" differs from the constant name APP_LINKNAME, so variable
         * keys must come from getVariableName(), not name().
         */
        APP_LINKNAME("APP_LINK_NAME", String.class);
        private final String variableName;
        private final Class<?> variableType;

        DevZoneScheduleVariable(String variableName, Class<?> variableType) {
            this.variableName = variableName;
            this.variableType = variableType;
        }

        public String getVariableName() {
            return variableName;
        }

        public Class<?> getVariableType() {
            return variableType;
        }
    }
}
