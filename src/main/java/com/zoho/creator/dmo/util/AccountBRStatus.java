/*
 * Holds the state of one job, identified by a fixed jobId: its source, type, overall status,
 * last-modified time, initiating user, and a per-application status map keyed by app link name.
 * Callers fill it through setters and addAppStatus, then use isFailed and getFailureMessage to
 * judge and describe the result. Each nested enum maps its constants to stored ints; fromValue
 * maps an int back and throws IllegalArgumentException for an unknown int.
 */
package com.zoho.creator.dmo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AccountBRStatus {

    private final Long jobId;

    private AccountBRStatus.Source source;
    private AccountBRStatus.Type type;
    private AccountBRStatus.Status status;
    private Long lastModifiedTime;
    private Long initiatedUserId;
    /**
     * The map is keyed by appLinkName. The getter returns this same map, so entries that callers
     * add or remove through it count in isFailed and getFailureMessage.
     */
    private final Map<String, AccountBRStatus.ApplicationStatus> applicationStatuses;

    public AccountBRStatus(Long jobId) {
        applicationStatuses = new HashMap<>();
        this.jobId = jobId;
    }

    public AccountBRStatus.Source getSource() {
        return source;
    }

    public void setSource(AccountBRStatus.Source source) {
        this.source = source;
    }

    public AccountBRStatus.Type getType() {
        return type;
    }

    public void setType(AccountBRStatus.Type type) {
        this.type = type;
    }

    public Long getJobId() {
        return jobId;
    }

    public AccountBRStatus.Status getStatus() {
        return status;
    }

    public void setStatus(AccountBRStatus.Status status) {
        this.status = status;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public Long getInitiatedUserId() {
        return initiatedUserId;
    }

    public void setInitiatedUserId(Long initiatedUserId) {
        this.initiatedUserId = initiatedUserId;
    }

    public Map<String, AccountBRStatus.ApplicationStatus> getApplicationStatuses() {
        return applicationStatuses;
    }

    /**
     * A second status with the same appLinkName replaces the first, so only the latest outcome per
     * app is kept. A null link name is stored under HashMap's single null key, and a null
     * appStatus throws NullPointerException.
     */
    public void addAppStatus(AccountBRStatus.ApplicationStatus appStatus) {
        applicationStatuses.put(appStatus.appLinkName, appStatus);
    }

    /**
     * An empty map is never failed. For MOCK_DCM the job fails only when no app succeeded; for any
     * other source, a single FAILED or SKIPPED app fails it. Example: {a=SUCCESS, b=FAILED} gives
     * false under MOCK_DCM but true under LIVE_DCM. When entries are present, source must be set
     * or source.equals throws NullPointerException, and each status the loop checks must be
     * non-null for the same reason.
     */
    public boolean isFailed() {
        if (!applicationStatuses.isEmpty()) {
            if (source.equals(Source.MOCK_DCM)) {
                for (Map.Entry<String, AccountBRStatus.ApplicationStatus> entry : applicationStatuses.entrySet()) {
                    if (entry.getValue().status.equals(AccountBRStatus.AppStatus.SUCCESS)) {
                        return false;
                    }
                }
                return true;
            }
            else {
                for (Map.Entry<String, AccountBRStatus.ApplicationStatus> entry : applicationStatuses.entrySet()) {
                    if (entry.getValue().status.equals(AccountBRStatus.AppStatus.FAILED) || entry.getValue().status.equals(AccountBRStatus.AppStatus.SKIPPED)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Adds one line per FAILED or SKIPPED app and nothing for SUCCESS, so an all-success job
     * yields "". A failed app a1 with message "timeout" adds "[AccountBRProcess] AppLinkName :: a1
     * || ExceptionMessage :: timeout" plus a newline. Lines follow HashMap order, not insertion
     * order. The source is ignored here, so under MOCK_DCM this can list failures even when
     * isFailed returns false.
     */
    public String getFailureMessage() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, AccountBRStatus.ApplicationStatus> entry : applicationStatuses.entrySet()) {
            AccountBRStatus.ApplicationStatus appStatus = entry.getValue();
            if (appStatus.status.equals(AccountBRStatus.AppStatus.FAILED)) {
                builder.append("[AccountBRProcess] AppLinkName :: ").append(appStatus.appLinkName).append(" || ExceptionMessage :: ").append(appStatus.exceptionMessage).append("\n");
            }
            else if (appStatus.status.equals(AccountBRStatus.AppStatus.SKIPPED)) {
                builder.append("[AccountBRProcess] AppLinkName :: ").append(appStatus.appLinkName).append(" is Skipped ").append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * The ints 1 to 4 are the stored form; fromValue(5) throws IllegalArgumentException.
     */
    public enum Status {
        SCHEDULED(1),
        RUNNING(2),
        SUCCESS(3),
        FAILED(4);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AccountBRStatus.Status fromValue(int value) {
            for (AccountBRStatus.Status status : AccountBRStatus.Status.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid ProcessStatus :: " + value);
        }

    }

    /**
     * The codes are not contiguous (1, 2, 3, 11, 21), so fromValue(4) throws. Only MOCK_DCM
     * changes the rule in isFailed.
     */
    public enum Source {
        LIVE_DCM(1),
        LEGAL_BACKUP(2),
        TAKE_OUT(3),
        MOCK_DCM(11),
        ADMIN_TOOL(21);

        private final int value;

        Source(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AccountBRStatus.Source fromValue(int value) {
            for (AccountBRStatus.Source source : AccountBRStatus.Source.values()) {
                if (value == source.value) {
                    return source;
                }
            }
            throw new IllegalArgumentException("Invalid ProcessSource Value :: " + value);
        }
    }

    /**
     * AppStatus codes overlap Status codes with different meanings: 1 is SUCCESS here but
     * SCHEDULED in Status, so always decode with the matching enum.
     */
    public enum AppStatus {
        SUCCESS(1),
        FAILED(2),
        SKIPPED(3);

        private final int value;

        AppStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AccountBRStatus.AppStatus fromValue(int value) {
            for (AccountBRStatus.AppStatus status : AccountBRStatus.AppStatus.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid AppStatus :: " + value);
        }

    }

    /**
     * One application's outcome within a job. The outer class reads its fields directly rather
     * than through the getters.
     */
    public static class ApplicationStatus {
        private Long jobId;
        private AccountBRStatus.Type processType;
        private String appLinkName;
        private AccountBRStatus.AppStatus status;
        private String exceptionMessage;
        private Long addedTime;

        public Long getJobId() {
            return jobId;
        }

        public void setJobId(Long jobId) {
            this.jobId = jobId;
        }

        public String getAppLinkName() {
            return appLinkName;
        }

        public void setAppLinkName(String appLinkName) {
            this.appLinkName = appLinkName;
        }

        public AccountBRStatus.AppStatus getStatus() {
            return status;
        }

        public void setStatus(AccountBRStatus.AppStatus status) {
            this.status = status;
        }

        public String getExceptionMessage() {
            return exceptionMessage;
        }

        public void setExceptionMessage(String exceptionMessage) {
            this.exceptionMessage = exceptionMessage;
        }

        public Long getAddedTime() {
            return addedTime;
        }

        public void setAddedTime(Long addedTime) {
            this.addedTime = addedTime;
        }

        public AccountBRStatus.Type getProcessType() {
            return processType;
        }

        public void setProcessType(AccountBRStatus.Type processType) {
            this.processType = processType;
        }

        /**
         * Equality and hashCode use only appLinkName, so two statuses for the same app are equal
         * even when jobId, status or message differ. Keep both methods on the same field.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            AccountBRStatus.ApplicationStatus that = (AccountBRStatus.ApplicationStatus) object;
            return Objects.equals(appLinkName, that.appLinkName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(appLinkName);
        }
    }

    /**
     * getName returns the display text "Export" or "Import", while the inherited name() still
     * returns "EXPORT" or "IMPORT"; the private name field does not change name().
     */
    public enum Type {
        EXPORT(1, "Export"),
        IMPORT(2, "Import");

        private final int value;
        private final String name;

        Type(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public static AccountBRStatus.Type fromValue(int value) {
            for (AccountBRStatus.Type type : AccountBRStatus.Type.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid ProcessType :: " + value);
        }
    }
}
