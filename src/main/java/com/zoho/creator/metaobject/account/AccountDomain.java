/*
 * Holds an account's domain as an immutable value: its name, a verification status and an enabled
 * status. Both nested enums map stored integer codes to constants and back. Their fromIntValue
 * methods throw on any code the enum does not list.
 */
package com.zoho.creator.metaobject.account;

public class AccountDomain {
    public enum Status {
        /**
         * DISABLED uses 0 and SYSTEM_DISABLED uses -1. So fromIntValue(0) gives DISABLED, and
         * fromIntValue(2) throws IllegalArgumentException.
         */
        ENABLED(1), DISABLED(0), SYSTEM_DISABLED(-1);

        private final int intValue;

        Status(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static Status fromIntValue(int intValue) {
            for (Status status : Status.values()) {
                if (status.intValue == intValue) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Status int value: " + intValue);
        }
    }

    public enum VerificationStatus {
        /**
         * Only codes 1 and 2 are valid. For example, fromIntValue(0) throws
         * IllegalArgumentException.
         */
        CNAME_VERIFIED(1), SSL_VERIFIED(2);

        private final int intValue;

        VerificationStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static VerificationStatus fromIntValue(int intValue) {
            for (VerificationStatus status : VerificationStatus.values()) {
                if (status.intValue == intValue) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid VerificationStatus int value: " + intValue);
        }
    }

    private final String domainName;
    private final VerificationStatus verificationStatus;
    private final Status status;

    /**
     * The fields are final and set only here. No argument is checked, so any of them may be null,
     * and toString then prints null for it.
     */
    public AccountDomain(String domainName, VerificationStatus verificationStatus, Status status) {
        this.domainName = domainName;
        this.verificationStatus = verificationStatus;
        this.status = status;
    }

    public String getDomainName() {
        return domainName;
    }

    public VerificationStatus getVerificationStatus() {
        return verificationStatus;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "AccountDomain{" +
                "domainName='" + domainName + '\'' +
                ", verificationStatus=" + verificationStatus +
                ", status=" + status +
                '}';
    }
}
