/*
 * Groups the enums that map workspace attributes to stored integer codes. Each constant keeps its
 * code, and fromIntValue turns a code back into a constant by scanning values(). An unknown code
 * throws IllegalArgumentException instead of returning null. Some enums also carry a flag or a
 * string prefix per constant.
 */
package com.zoho.creator.authz.workspace;

public class Workspace {

    /**
     * The codes have gaps (1, 3, 8, 10, 12, 14 to 17), so conversion has to go through intValue
     * and never through ordinal(). For example, 2 matches no constant.
     */
    public enum AccountType {
        CREATOR(1, false),
        CONNECT_HIDDEN(3, true),
        CREATOR_PLATFORM_DEVELOPER(8, false),
        CREATOR_PLATFORM_CLIENT(10, false),
        CREATOR_PLATFORM_BOOKINGS(12, false),
        CREATOR_PLATFORM_EXTENSION(14, false),
        CREATOR_SOLUTIONS_PAYROLL_CLIENT(15, false),
        CREATOR_SOLUTIONS_PROCUREMENT_CLIENT(16, false),
        CPA_MOCK_PUBLISH_MIGRATION_ACCOUNT(17, true);

        private final int intValue;
        /**
         * True only for CONNECT_HIDDEN and CPA_MOCK_PUBLISH_MIGRATION_ACCOUNT.
         */
        private final boolean isHiddenOrgAccount;
        AccountType(int intValue, boolean isHiddenOrgAccount) {
            this.intValue = intValue;
            this.isHiddenOrgAccount = isHiddenOrgAccount;
        }
        public int getIntValue() {
            return intValue;
        }
        public boolean isHiddenOrgAccount() {
            return isHiddenOrgAccount;
        }
        /**
         * Returns the first constant whose code matches, so codes must stay unique. For example, 8
         * gives CREATOR_PLATFORM_DEVELOPER and 2 throws IllegalArgumentException.
         */
        public static AccountType fromIntValue(int intValue) {
            for (AccountType accountType : values()) {
                if (accountType.intValue == intValue) {
                    return accountType;
                }
            }
            throw new IllegalArgumentException("Invalid int value: " + intValue);
        }
    }

    /**
     * Each code equals the version number, so CREATOR_5 has code 5.
     */
    public enum CreatorVersion {
        CREATOR_4(4),
        CREATOR_5(5),
        CREATOR_6(6);
        private final int intValue;
        CreatorVersion(int intValue) {
            this.intValue = intValue;
        }
        public int getIntValue() {
            return intValue;
        }
        /**
         * For example, 6 gives CREATOR_6, and 3 or 7 throws IllegalArgumentException.
         */
        public static CreatorVersion fromIntValue(int intValue) {
            for(CreatorVersion creatorVersion : values()){
                if(creatorVersion.intValue == intValue){
                    return creatorVersion;
                }
            }
            throw new IllegalArgumentException("Invalid Workspace Creator Version : "+intValue);
        }
    }

    public enum BundleOrgType {
        STANDALONE(1, "stand_alone-"),
        ZOHO_ONE_BUNDLE(2, "zo_bundle-"),
        CREATOR_BUNDLE(3, "creator_bundle-");
        private final int intValue;
        /**
         * Each prefix ends with a hyphen; getPrefix returns it exactly as declared.
         */
        private final String prefix;
        BundleOrgType(int intValue, String prefix) {
            this.intValue = intValue;
            this.prefix = prefix;
        }
        public int getIntValue() {
            return intValue;
        }
        public String getPrefix() {
            return prefix;
        }
        /**
         * Codes are 1 to 3; 0 or 4 throws IllegalArgumentException.
         */
        public static BundleOrgType fromIntValue(int intValue) {
            for(BundleOrgType bundleOrgType : values()){
                if(bundleOrgType.intValue == intValue){
                    return bundleOrgType;
                }
            }
            throw new IllegalArgumentException("Invalid Workspace Bundle Org Type : "+intValue);
        }
    }

    /**
     * Only 0 and 1 are valid. fromIntValue(2) throws rather than treating any nonzero value as
     * reserved.
     */
    public enum ReservationStatus {
        WORKSPACE_NOT_RESERVED(0),
        WORKSPACE_RESERVED(1);
        private final int intValue;
        ReservationStatus(int intValue) {
            this.intValue = intValue;
        }
        public int getIntValue() {
            return intValue;
        }
        public static ReservationStatus fromIntValue(int intValue) {
            for(ReservationStatus reservationStatus : values()){
                if(reservationStatus.intValue == intValue){
                    return reservationStatus;
                }
            }
            throw new IllegalArgumentException("Invalid Workspace Reservation Status : "+intValue);
        }
    }

    public enum AccessStatus {
        ACTIVE(1, true),
        IAM_CLOSED(2, false),
        SUPER_ADMIN_CHANGED(3, false),
        INACTIVE(8, true),
        MARKED_FOR_DELETION(9, false),
        E_DISCOVERY_MIGRATED(10, false);
        private final int intValue;
        /**
         * True only for ACTIVE and INACTIVE. IAM_CLOSED, SUPER_ADMIN_CHANGED, MARKED_FOR_DELETION
         * and E_DISCOVERY_MIGRATED deny access.
         */
        private final boolean isAccessPermitted;
        AccessStatus(int intValue, boolean isAccessPermitted) {
            this.intValue = intValue;
            this.isAccessPermitted = isAccessPermitted;
        }
        public int getIntValue() {
            return intValue;
        }
        public boolean isAccessPermitted() {
            return isAccessPermitted;
        }
        /**
         * For example, 8 gives INACTIVE, which still permits access, and 4 throws
         * IllegalArgumentException.
         */
        public static AccessStatus fromIntValue(int intValue) {
            for(AccessStatus accessStatus : values()){
                if(accessStatus.intValue == intValue){
                    return accessStatus;
                }
            }
            throw new IllegalArgumentException("Invalid Workspace Access Status : "+intValue);
        }
    }
}
