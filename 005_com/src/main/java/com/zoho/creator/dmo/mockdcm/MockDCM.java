/*
 * Holds one mock DCM run for a source scope: the mock scope it targets, start and last-modified
 * times in epoch milliseconds, the initiating user's ZUID, status, stage, cleanup status, an error
 * message and skip and live flags. Every setter returns this, so a record can be built in one
 * chained expression, as MockDCMUtil does. The three nested enums pair each constant with an int
 * code, and their fromValue methods turn a code back into a constant, throwing on unknown codes.
 * Stage also maps to and from a lowercase name.
 */
package com.zoho.creator.dmo.mockdcm;

import com.adventnet.iam.IAMProxy;

import java.util.Date;

public class MockDCM {
    private Long scopeId;
    private Long mockScopeId;
    private Long initiatedTime;
    private Long lastModifiedTime;
    private String filePathPrefix;
    private Status status;
    private Stage stage;
    private Long initiatedBy;
    private String exceptionMessage;
    private boolean isSkipped = false;
    /**
     * Stays null until cleanUpMockScope sets it to INITIATED; that method closes the mock scope's
     * service org only while this is still null.
     */
    private CleanupStatus cleanupStatus;
    /**
     * Defaults to true, so a newly built record counts as live until setLive(false) is called.
     */
    private boolean isLive = true;

    /**
     * Only the scope id is set here; status, stage and times stay null until the setters run,
     * which getNewMocKDCM does with INITIATED and EXPORT.
     */
    public MockDCM(Long scopeId) {
        this.scopeId = scopeId;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public MockDCM setScopeId(Long scopeId) {
        this.scopeId = scopeId;
        return this;
    }

    public Long getMockScopeId() {
        return mockScopeId;
    }

    public MockDCM setMockScopeId(Long mockScopeId) {
        this.mockScopeId = mockScopeId;
        return this;
    }

    public Long getInitiatedTime() {
        return initiatedTime;
    }

    public MockDCM setInitiatedTime(Long initiatedTime) {
        this.initiatedTime = initiatedTime;
        return this;
    }

    public String getFilePathPrefix() {
        return filePathPrefix;
    }

    public MockDCM setFilePathPrefix(String filePathPrefix) {
        this.filePathPrefix = filePathPrefix;
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public MockDCM setStatus(Status status) {
        this.status = status;
        return this;
    }

    public Stage getStage() {
        return stage;
    }

    public MockDCM setStage(Stage stage) {
        this.stage = stage;
        return this;
    }

    public Long getInitiatedBy() {
        return initiatedBy;
    }

    public MockDCM setInitiatedBy(Long initiatedBy) {
        this.initiatedBy = initiatedBy;
        return this;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public MockDCM setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
        return this;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public MockDCM setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
        return this;
    }

    /**
     * Wraps initiatedTime as epoch milliseconds; if the time was never set, unboxing the null Long
     * throws NullPointerException. getModifiedDate below behaves the same for lastModifiedTime.
     */
    public Date getInitiatedDate(){
        return new Date(initiatedTime);
    }

    public Date getModifiedDate(){
        return new Date(lastModifiedTime);
    }

    /**
     * Resolves the display name through the IAM user API on each call, passing initiatedBy as a
     * string; a null initiatedBy throws NullPointerException before the lookup, and lookup
     * failures propagate to the caller.
     */
    public String getInitiatedUserName() throws Exception {
        return IAMProxy.getInstance().getUserAPI().getUserFromZUID(initiatedBy.toString()).getDisplayName();
    }

    public boolean isSkipped() {
        return isSkipped;
    }

    public MockDCM setSkipped(boolean skipped) {
        isSkipped = skipped;
        return this;
    }

    public CleanupStatus getCleanupStatus() {
        return cleanupStatus;
    }

    public MockDCM setCleanupStatus(CleanupStatus cleanupStatus) {
        this.cleanupStatus = cleanupStatus;
        return this;
    }

    public boolean isLive() {
        return isLive;
    }

    public MockDCM setLive(boolean live) {
        isLive = live;
        return this;
    }

    public enum Status {
        INITIATED(1),
        IN_PROGRESS(2),
        FAILED(3),
        COMPLETED(4);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the constants for a matching code: 3 gives FAILED, while 0 or 5 throws.
         */
        public static Status fromValue(int value) throws Exception {
            for (Status status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new Exception("Invalid Mock DCM Status value :: "+value);
        }
    }

    /**
     * These codes are numbered on their own, so FAILED is 2 here while Status.FAILED is 3; a code
     * from one enum must not be decoded with the other.
     */
    public enum CleanupStatus {
        INITIATED(1),
        FAILED(2),
        COMPLETED(3);

        private final int value;

        CleanupStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CleanupStatus fromValue(int value) throws Exception {
            for (CleanupStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new Exception("Invalid Mock DCM Cleanup Status value :: "+value);
        }
    }

    public enum Stage {
        EXPORT(1, "export"),
        SIGNUP(2, "signup"),
        IMPORT(3, "import"),
        CLEANUP(4, "cleanup");

        private final int value;
        /**
         * Lowercase label returned by getName, unlike the built-in name() which gives the
         * constant, such as EXPORT; MockDCMUtil passes it to pick the audit request subtype.
         */
        private final String name;

        Stage(int value, String name){
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static Stage fromValue(int value) throws Exception {
            for (Stage stage : values()) {
                if (stage.value == value) {
                    return stage;
                }
            }
            throw new Exception("Invalid Mock DCM Stage value :: "+value);
        }

        /**
         * Matching is exact and case-sensitive: "import" gives IMPORT, while "IMPORT" or null
         * matches nothing and throws.
         */
        public static Stage fromName(String name) throws Exception {
            for (Stage stage : values()) {
                if (stage.name.equals(name)) {
                    return stage;
                }
            }
            throw new Exception("Invalid Mock DCM Stage Name :: "+name);
        }
    }
}
