/*
 * Collects the devzone module's fixed values as nested enums and static constants: bean names
 * bound to transaction types, app distribution types and the lookups that derive them, encryption
 * service keys, delimiters, date patterns and a default zone, durations, comparator codes, and the
 * names, executor classes and typed variables of scheduled tasks. Every lookup scans the enum's
 * constants linearly. The lookups differ on a miss: the distribution-type lookups return null,
 * while the comparator lookups throw a checked IllegalAccessException. No mutable state is shared,
 * only the enum instances and the constants.
 */
package com.zoho.creator.devzone.constant;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.fasterxml.jackson.annotation.JsonValue;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.devzone.migration.c5toc6.task.C5ToC6DevZoneMigrationTask;
import com.zoho.creator.devzone.schedule.DevZoneSendMailTask;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.task.DevZoneInstalledAppChangeStatusTask;

import java.time.Duration;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Objects;

public class DevZoneConstants {
    private DevZoneConstants() {
    }

    public enum DevZoneBean {
        /**
         * Each bean appears twice, once per transaction type, so choosing a constant chooses both
         * the bean name and its transaction behaviour.
         */
        DEVZONE_BEAN_REQUIRES("DevZoneBean-RT", TransactionType._REQUIRES),
        DEVZONE_BEAN_SUPPORTS("DevZoneBean-ST", TransactionType._SUPPORTS),
        PRIVATESHARE_BEAN_REQUIRES("PrivateShareBean-RT", TransactionType._REQUIRES),
        PRIVATESHARE_BEAN_SUPPORTS("PrivateShareBean-ST", TransactionType._SUPPORTS);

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

    public enum DevZoneAppDistributionType {
        MARKETPLACE("marketplace"),
        PRIVATE_SHARE("private_share"),
        CAMPUS("campus"),
        GALLERY("gallery"),
        VERTICAL("vertical");

        private final String value;

        DevZoneAppDistributionType(String value) {
            this.value = value;
        }

        /**
         * Matches with Objects.equals against the exact lowercase value, so a null, unknown or
         * differently cased input such as "Marketplace" returns null rather than throwing.
         */
        public static DevZoneAppDistributionType fromValue(String value) {
            for (DevZoneAppDistributionType devZoneAppDistributionType : values()) {
                if (Objects.equals(devZoneAppDistributionType.getValue(), value)) {
                    return devZoneAppDistributionType;
                }
            }
            return null;
        }

        /**
         * A null source returns null before any conversion. Only the three mapped installation
         * sources produce a result and any other source falls through to null, so this method
         * never yields CAMPUS or GALLERY.
         */
        public static DevZoneAppDistributionType fromInstallationSource(Integer installationSource) {
            if (installationSource != null) {
                EnvironmentUtil.InstallationSource _installationSource = EnvironmentUtil.InstallationSource.fromIntVal(installationSource);
                switch (_installationSource) {
                    case MARKETPLACE:
                        return MARKETPLACE;
                    case PRIVATE_SHARE_APP:
                        return PRIVATE_SHARE;
                    case CUSTOM_SOLUTION:
                        // A custom-solution install is reported as VERTICAL, not under a type
                        // named after custom solutions.
                        return VERTICAL;
                }
            }
            return null;
        }

        /**
         * Only marketplace and private-share app types map. Every other type, and null, returns
         * null, so CAMPUS, GALLERY and VERTICAL never come from this method.
         */
        public static DevZoneAppDistributionType fromDevZoneAppType(ApplicationMeta.DevZoneAppType devZoneAppType) {
            if (devZoneAppType != null) {
                switch (devZoneAppType) {
                    case MARKET_PLACE_APP:
                        return MARKETPLACE;
                    case PRIVATE_SHARE_APP:
                        return PRIVATE_SHARE;
                }
            }
            return null;
        }

        @JsonValue
        public String getValue() {
            return value;
        }
    }

    /**
     * The anchors allow exactly 15, 30, 45 or 60. Inputs such as "150", "3" or "30 " fail.
     */
    public static final String TRIAL_VALIDITY_REGEX = "^(15|30|45|60)$";
    /**
     * Accepts 1 through 36, or -1. For example, "36" matches 3[0-6], "37" and "0" match no branch,
     * and "-1" matches the last alternative.
     */
    public static final String SUBSCRIPTION_VALIDITY_REGEX = "^([1-9]|[1-2][0-9]|3[0-6]|-1)$";
    /**
     * Sentinel for unlimited validity, matching the -1 that SUBSCRIPTION_VALIDITY_REGEX accepts.
     */
    public static final long FOREVER_VALIDITY = -1;
    /**
     * Fifteen days in milliseconds: 15*24*60*60 = 1,296,000, then times 1000L gives 1,296,000,000.
     */
    public static final long APP_LIVE_MODE_BANNER_THRESHOLD = 15 * 24 * 60 * 60 * 1000L;
    /**
     * Day, abbreviated month name and four-digit year, joined with hyphens. The month text depends
     * on the formatter's locale.
     */
    public static final String DATETIME_FORMAT = "dd-MMM-yyyy";

    public enum DevZoneEARSecretLabel {
        DEVZONE_PRIVATESHARE_CLIENT_INVITE(CreatorEncryptAgent.ServiceKey.DEVZONE_PRIVATESHARE_CLIENT_INVITE),
        DEVZONE_APPLICATION_INSTALL_INVITE(CreatorEncryptAgent.ServiceKey.DEVZONE_APPLICATION_INSTALL_INVITE);

        private final CreatorEncryptAgent.ServiceKey serviceKey;

        DevZoneEARSecretLabel(CreatorEncryptAgent.ServiceKey serviceKey) {
            this.serviceKey = serviceKey;
        }

        public CreatorEncryptAgent.ServiceKey getServiceKey() {
            return serviceKey;
        }
    }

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
         * DEFAULT and DEFAULT_ISO_DATETIME are the same pattern. The quoted 'Z' is literal text,
         * so the digits follow whatever zone the formatter uses and are not converted to UTC.
         */
        DEFAULT("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
        DEFAULT_ISO_DATETIME("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
        /**
         * hh is a 12-hour clock and a adds the AM/PM marker, so the hh needs the a to be
         * unambiguous.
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
         * The zone is read from the JVM default once, when this enum class initialises. Later
         * changes to the default time zone are not reflected.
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

    /**
     * Default duration used in the devzone application
     */
    public enum DevZoneDuration {
        /**
         * Both invitation kinds share a 15-day window. The mandatory-update thresholds are 30 days
         * for private-share apps and 120 for marketplace apps.
         */
        PRIVATE_SHARE_CLIENT_INVITATION(Duration.ofDays(15)),
        PRIVATE_SHARE_APP_INSTALLATION_INVITATION(Duration.ofDays(15)),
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
     * Comparator values
     */
    public enum ValueComparator {
        /**
         * The numeric codes are not ordered by the comparison they stand for. Look constants up by
         * code or by identifier, never by ordinal.
         */
        EQUAL(0, "eq"),
        LESS_THAN(7, "lt"),
        LESS_THAN_EQUAL(6, "lte"),
        GREATER_THAN(5, "gt"),
        GREATER_THAN_EQUAL(4, "gte"),
        CONTAINS(12, "like");

        /**
         * Cached because values() returns a new array on every call, and both lookups run on each
         * conversion.
         */
        private static final ValueComparator[] VALUES = values();
        private final int value;
        private final String identifier;

        ValueComparator(int value, String identifier) {
            this.value = value;
            this.identifier = identifier;
        }

        /**
         * Boxed Integers are compared with Objects.equals, so fromValue(6) returns
         * LESS_THAN_EQUAL. A null or unknown code throws a checked IllegalAccessException, which
         * every caller must handle.
         */
        public static ValueComparator fromValue(Integer value) throws IllegalAccessException {
            for (ValueComparator valueComparator : VALUES) {
                if (Objects.equals(valueComparator.getValue(), value)) {
                    return valueComparator;
                }
            }
            throw new IllegalAccessException("Invalid " + ValueComparator.class.getSimpleName() + " value provided");
        }

        /**
         * Matches the short identifier exactly and with case, so "lte" gives LESS_THAN_EQUAL while
         * "LTE" throws.
         */
        public static ValueComparator fromIdentifier(String identifier) throws IllegalAccessException {
            for (ValueComparator valueComparator : VALUES) {
                if (Objects.equals(valueComparator.getIdentifier(), identifier)) {
                    return valueComparator;
                }
            }
            throw new IllegalAccessException("Invalid " + ValueComparator.class.getSimpleName() + " value provided");
        }

        /**
         * Turns fromValue's exception into false, so a null or unknown code returns false instead
         * of throwing.
         */
        public static boolean isValid(Integer value) {
            try {
                fromValue(value);
                return true;
            } catch (IllegalAccessException ignore) {
                return false;
            }
        }

        public Integer getValue() {
            return value;
        }

        public String getIdentifier() {
            return identifier;
        }
    }

    public enum DevZoneSchedule {
        /**
         * Pairs the stored task name with the class that runs it. The names repeat the class
         * simple names, so renaming a class does not change the stored name.
         */
        INSTALLED_APP_CHANGE_STATUS_TASK("DevZoneInstalledAppChangeStatusTask", DevZoneInstalledAppChangeStatusTask.class),
        DEV_ZONE_SEND_MAIL_TASK("DevZoneSendMailTask", DevZoneSendMailTask.class),
        C5_TO_C6_DEVZONE_MIGRATION_TASK("C5ToC6DevZoneMigrationTask", C5ToC6DevZoneMigrationTask.class);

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
        /**
         * Each variable carries its key and the Java type expected for its value, such as Long for
         * APP_ID.
         */
        APP_ID("APP_ID", Long.class),
        APP_STATUS("APP_STATUS", Integer.class),
        /**
         * The key "APP_LINK_NAME" differs from the constant's own name, so look it up through
         * getVariableName, not name().
         */
        APP_LINKNAME("APP_LINK_NAME", String.class),
        APP_NAME("APP_NAME", String.class),
        MAIL_TEMPLATE("MAIL_TEMPLATE", String.class),
        NOTIFY_DEV_AND_CLIENT("NOTIFY_DEV_AND_CLIENT", Boolean.class),
        CLIENT_SPACE_ID("CLIENT_SPACE_ID", Long.class),
        DEV_SPACE_ID("DEV_SPACE_ID", Long.class),
        TYPE("TYPE", String.class);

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

    public enum DevZoneInstalledAppChangeStatusTaskType {
        /**
         * Each type string equals its constant's name.
         */
        MANDATORY_UPDATE_EXPIRY("MANDATORY_UPDATE_EXPIRY"),
        LICENSE_EXPIRY("LICENSE_EXPIRY");

        private final String type;

        DevZoneInstalledAppChangeStatusTaskType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
