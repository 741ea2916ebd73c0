/*
 * Declares service org operations on an IAM service: reading, adding, iterating and deleting
 * members, changing a member's status or role, and reading or updating the org's work or home
 * address. Three nested enums carry the values these operations take and convert them to and from
 * integers. Address types use codes 1 and 2, user status uses 0 and 1 alongside a boolean, and
 * roles wrap AppServiceMember.UserRole, taking their integer from that role's getRoleInt. Each
 * fromIntValue scans values() in declaration order and throws IllegalArgumentException when no
 * constant matches.
 */
package com.zoho.creator.authz.iam;

import com.adventnet.iam.Address;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.ServiceOrgMember;

import java.util.Iterator;

public interface IAMServiceOrg {
    long getServiceOrgId();

    ServiceOrgMember getServiceOrgMember(long zuid) throws IAMException;

    /**
     * The role and status arguments are the nested enums, so callers holding stored integers
     * convert them first through fromIntValue.
     */
    boolean addServiceOrgMember(long zuid, IAMUserRole iamUserRole, IAMUserStatus iamUserStatus) throws IAMException;

    boolean updateServiceMemberStatus(long zuid, IAMUserStatus status) throws IAMException;

    boolean updateServiceOrgMemberRole(long zuid, IAMUserRole iamUserRole) throws IAMException;

    boolean deleteServiceOrgMember(long zuid) throws IAMException;

    Address getServiceOrgAddress(ServiceOrgAddressType addressType) throws IAMException;

    /**
     * Returns nothing, so failure shows only as IAMException.
     */
    void updateServiceOrgAddress(ServiceOrgAddressType addressType, Address address) throws IAMException;

    Iterator<ServiceOrgMember> getServiceOrgMembers() throws IAMException;

    enum ServiceOrgAddressType {
        WORK_ADDRESS(1),

        HOME_ADDRESS(2);

        private final int intValue;

        ServiceOrgAddressType(int addressType) {
            this.intValue = addressType;
        }

        public int getIntValue() {
            return this.intValue;
        }

        /**
         * Example: fromIntValue(2) returns HOME_ADDRESS, while fromIntValue(0) or fromIntValue(3)
         * throws IllegalArgumentException.
         */
        public static ServiceOrgAddressType fromIntValue(int intValue) {
            for (ServiceOrgAddressType serviceOrgAddressType : ServiceOrgAddressType.values()) {
                if (serviceOrgAddressType.intValue == intValue) {
                    return serviceOrgAddressType;
                }
            }
            throw new IllegalArgumentException("Invalid Address type : " + intValue);
        }
    }

    enum IAMUserStatus {
        /**
         * The boolean and int forms agree for each constant: false with 0 for INACTIVE, and true
         * with 1 for ACTIVE.
         */
        INACTIVE(false, 0),

        ACTIVE(true, 1);

        private final boolean booleanValue;
        private final int intValue;

        IAMUserStatus(boolean booleanValue, int intValue) {
            this.booleanValue = booleanValue;
            this.intValue = intValue;
        }

        public boolean getBooleanValue() {
            return this.booleanValue;
        }

        public int getIntValue() {
            return this.intValue;
        }

        /**
         * Only 0 and 1 resolve; any other int, such as 2, throws IllegalArgumentException.
         */
        public static IAMUserStatus fromIntValue(int intValue) {
            for (IAMUserStatus iamUserStatus : IAMUserStatus.values()) {
                if (iamUserStatus.intValue == intValue) {
                    return iamUserStatus;
                }
            }
            throw new IllegalArgumentException("Invalid int value: " + intValue);
        }
    }

    /**
     * Constant names differ from the wrapped roles: ADMIN wraps MODERATOR and SUPER_ADMIN wraps
     * ADMIN, so match by getUserRole or getIntValue, not by name.
     */
    enum IAMUserRole {
        MEMBER(AppServiceMember.UserRole.NORMAL),

        ADMIN(AppServiceMember.UserRole.MODERATOR),

        SUPER_ADMIN(AppServiceMember.UserRole.ADMIN);

        private final AppServiceMember.UserRole userRole;

        IAMUserRole(AppServiceMember.UserRole userRole) {
            this.userRole = userRole;
        }

        public AppServiceMember.UserRole getUserRole() {
            return this.userRole;
        }

        /**
         * Read from the wrapped role on each call rather than stored in this enum.
         */
        public int getIntValue() {
            return this.userRole.getRoleInt();
        }

        /**
         * Compares against each wrapped role's getRoleInt, the same value getIntValue returns, so
         * codes produced by getIntValue are the ones this lookup accepts.
         */
        public static IAMUserRole fromIntValue(int intValue) {
            for (IAMUserRole iamUserRole : IAMUserRole.values()) {
                if (iamUserRole.userRole.getRoleInt() == intValue) {
                    return iamUserRole;
                }
            }
            throw new IllegalArgumentException("Invalid int value: " + intValue);
        }
    }
}
