/*
 * Groups the integer-coded enums that describe a workspace: access status, dataspace reservation,
 * bundle type, Creator version and account type. Each enum stores an int code beside extra data
 * and converts back through a fromIntValue that scans values() and throws IllegalArgumentException
 * for an unknown code. CreatorVersion also carries the provider object for its version, and a
 * shared static map ties account types to user-function bean operations.
 */
package com.zoho.creator.authz.workspace;

import com.zoho.creator.authz.internal.version.Creator4VersionInstanceProvider;
import com.zoho.creator.authz.internal.version.Creator5VersionInstanceProvider;
import com.zoho.creator.authz.internal.version.Creator6VersionInstanceProvider;
import com.zoho.creator.authz.version.CreatorVersionInstanceProvider;

import java.util.HashMap;
import java.util.Map;

public class Workspace {

    /**
     * Codes are not contiguous: current states use 1-3 and 8-10, while the deprecated constants
     * keep 4-7 and still resolve. Access is permitted for ACTIVE, INACTIVE, DELETION_INITIATED and
     * SKIPPED_FROM_DELETION only.
     */
    public enum AccessStatus {
        ACTIVE(1, true),
        IAM_CLOSED(2, false),
        SUPER_ADMIN_CHANGED(3, false),
        INACTIVE(8, true),
        MARKED_FOR_DELETION(9, false),
        E_DISCOVERY_MIGRATED(10, false),
        @Deprecated
        ADMIN_TOOL_ZSM_REMOVED(4, false),
        @Deprecated
        INACTIVE_MARKED_FOR_DELETED(5, false),
        @Deprecated
        DELETION_INITIATED(6,true),
        @Deprecated
        SKIPPED_FROM_DELETION(7,true);

        private final int intValue;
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
         * Linear scan over all constants including deprecated ones, so fromIntValue(4) returns
         * ADMIN_TOOL_ZSM_REMOVED, while fromIntValue(0) or fromIntValue(11) throws.
         */
        public static AccessStatus fromIntValue(int value) {
            for (AccessStatus accessStatus : AccessStatus.values()) {
                if (accessStatus.intValue == value) {
                    return accessStatus;
                }
            }
            throw new IllegalArgumentException("Invalid Workspace Access Status : " + value);
        }
    }

    /**
     * Code 0 maps to not reserved and 1 to reserved; the boolean always matches the code, and any
     * other code such as 2 throws in fromIntValue.
     */
    public enum ReservationStatus {
        DATASPACE_NOT_RESERVED(0,false),
        DATASPACE_RESERVED(1,true);

        private final int intValue;
        private final boolean isDataspaceReserved;

        ReservationStatus(int intValue, boolean isDataspaceReserved) {
            this.intValue = intValue;
            this.isDataspaceReserved = isDataspaceReserved;
        }

        public int getIntValue() {
            return intValue;
        }

        public boolean isDataspaceReserved() {
            return isDataspaceReserved;
        }

        public static ReservationStatus fromIntValue(int value){
            for(ReservationStatus reservationStatus: ReservationStatus.values()){
                if(reservationStatus.intValue == value){
                    return reservationStatus;
                }
            }

            throw new IllegalArgumentException("Invalid Workspace Reservation Status : " + value);
        }
    }

    /**
     * Each type pairs its code with a string prefix ending in a hyphen; getPrefix returns it
     * unchanged.
     */
    public enum BundleOrgType {

        STANDALONE(1, "stand_alone-"),
        ZOHO_ONE_BUNDLE(2, "zo_bundle-"),
        CREATOR_BUNDLE(3, "creator_bundle-");

        private final int intValue;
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

        public static BundleOrgType fromIntValue(int value){
            for(BundleOrgType bundleOrgType: BundleOrgType.values()){
                if(bundleOrgType.intValue == value){
                    return bundleOrgType;
                }
            }

            throw new IllegalArgumentException("Invalid Workspace Bundle Org Type : " + value);
        }
    }

    /**
     * Each constant builds its provider object once when the enum class initializes, so every
     * getCreatorVersionInstance call on a constant returns that same object. Codes are 4, 5 and 6;
     * fromIntValue(3) or fromIntValue(7) throws.
     */
    public enum CreatorVersion {
        CREATOR_4(4, new Creator4VersionInstanceProvider()),
        CREATOR_5(5, new Creator5VersionInstanceProvider()),
        CREATOR_6(6, new Creator6VersionInstanceProvider());

        private final int intValue;
        private final CreatorVersionInstanceProvider creatorVersionInstance;

        CreatorVersion(int intValue, CreatorVersionInstanceProvider creatorVersionInstance) {
            this.intValue = intValue;
            this.creatorVersionInstance = creatorVersionInstance;
        }

        public int getIntValue() {
            return intValue;
        }

        public CreatorVersionInstanceProvider getCreatorVersionInstance() {
            return creatorVersionInstance;
        }

        public static CreatorVersion fromIntValue(int value){
            for(CreatorVersion bundleOrgType: CreatorVersion.values()){
                if(bundleOrgType.intValue == value){
                    return bundleOrgType;
                }
            }

            throw new IllegalArgumentException("Invalid Workspace Creator Version : " + value);
        }

    }

    /**
     * Codes are sparse (1, 3, 5, 8, 10, 12, then 14 to 18); CONNECT, SDPOD,
     * CREATOR_DCM_MOCK_PUBLISH and CAMPUS are hidden org accounts, the rest native.
     */
    public enum AccountType {
        CREATOR(1, false),
        CONNECT(3, true),
        SDPOD(5, true),
        CREATOR_PLATFORM_DEVELOPER(8, false),
        CREATOR_PLATFORM_CLIENT(10, false),
        CREATOR_PLATFORM_BOOKINGS(12, false),
        CREATOR_PLATFORM_EXTENSION(14, false),
        CREATOR_SOLUTIONS_PAYROLL_CLIENT(15, false),
        CREATOR_SOLUTIONS_PROCUREMENT_CLIENT(16,false),
        CREATOR_DCM_MOCK_PUBLISH(17,true),
        CAMPUS(18,true);

        private final int intValue;
        private final boolean isHiddenOrgAccount;
        /**
         * Repeats CAMPUS's code as a compile-time constant, usable as a switch case label where
         * CAMPUS.getIntValue() cannot be; the two must change together.
         */
        public static final int CAMPUS_INT = 18;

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
         * Always the negation of the hidden flag, so every account type is exactly one of hidden
         * or native.
         */
        public boolean isNativeOrgAccount(){
            return !isHiddenOrgAccount;
        }

        /**
         * Unlike the other lookups, the error message names no enum type, e.g. fromIntValue(2)
         * throws with "Invalid int value: 2".
         */
        public static AccountType fromIntValue(int value){
            for(AccountType accountType: AccountType.values()){
                if(accountType.intValue == value){
                    return accountType;
                }
            }

            throw new IllegalArgumentException("Invalid int value: " + value);
        }
    }

    /**
     * Starts empty here and is a plain HashMap, so entries come only from put calls made
     * elsewhere; a get for an unregistered AccountType returns null.
     */
    public static final Map<AccountType, SpaceSpecificUserFnBeanOperation> SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP = new HashMap<>();


}
