/*
 * Declares the operations on a service organisation: its members, their roles and status,
 * addresses, domains, owner, and closing the org. Three nested enums convert between typed values
 * and the ints or library values those operations use. IAMUserStatus pairs a boolean with 0/1,
 * IAMUserRole wraps AppServiceMember.UserRole, and ServiceOrgAddressType pairs with 1/2. Each
 * fromIntValue scans values() and throws IllegalArgumentException for an unknown int, so callers
 * decoding stored ints must expect that exception.
 */
package com.zoho.creator.authz.iam;

import com.adventnet.iam.Address;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;

import java.util.Iterator;
import java.util.List;

public interface IAMServiceOrg {
    public static final String NULL_ERROR_MESSAGE = "(IAMServiceOrgImpl)::ServiceOrg is null" ;

    /**
     * Two-way mapping where ACTIVE is true and 1, and INACTIVE is false and 0.
     */
    enum IAMUserStatus {
        INACTIVE(false,0),
        ACTIVE(true,1);
        private final boolean booleanValue;
        private final int intValue;

        private IAMUserStatus(boolean booleanValue,int intValue) {
            this.booleanValue = booleanValue;
            this.intValue = intValue;
        }

        public boolean getBooleanValue() {
            return booleanValue;
        }
        public int getIntValue() {
            return intValue;
        }
        /**
         * Linear scan over both constants, so 1 gives ACTIVE, 0 gives INACTIVE, and 2 throws
         * IllegalArgumentException.
         */
        public static IAMUserStatus fromIntValue(int intValue){
            for(IAMUserStatus iamUserStatus:values()){
                if(iamUserStatus.intValue == intValue){
                    return iamUserStatus;
                }
            }
            throw new IllegalArgumentException("Invalid int value: " + intValue);
        }

        /**
         * Covers every boolean and never throws, unlike fromIntValue.
         */
        public static IAMUserStatus fromBooleanValue(boolean booleanValue){
            return booleanValue?ACTIVE:INACTIVE;
        }
    }

    /**
     * The names do not line up with the library's names: MEMBER maps to NORMAL, ADMIN maps to the
     * library's MODERATOR, and SUPER_ADMIN maps to the library's ADMIN. Do not mix up the two
     * ADMIN names when converting.
     */
    enum IAMUserRole {
        MEMBER(AppServiceMember.UserRole.NORMAL),ADMIN(AppServiceMember.UserRole.MODERATOR),SUPER_ADMIN(AppServiceMember.UserRole.ADMIN);
        private final AppServiceMember.UserRole userRole;

        private IAMUserRole(AppServiceMember.UserRole userRole) {
            this.userRole = userRole;
        }

        public AppServiceMember.UserRole getUserRole() {
            return userRole;
        }

        /**
         * The int comes from the wrapped library role, so its value is whatever getRoleInt returns
         * rather than the enum ordinal.
         */
        public int getIntValue() {
            return userRole.getRoleInt();
        }

        /**
         * Matches against the library role ints, not ordinals, and returns the first constant in
         * declaration order whose int matches. An int that matches no constant throws.
         */
        public static IAMUserRole fromIntValue(int intValue){
            for(IAMUserRole iamUserRole:values()){
                if(iamUserRole.userRole.getRoleInt() == intValue){
                    return iamUserRole;
                }
            }
            throw new IllegalArgumentException("Invalid int value: " + intValue);
        }

    }
    /**
     * WORK_ADDRESS is 1 and HOME_ADDRESS is 2.
     */
    enum ServiceOrgAddressType{
        WORK_ADDRESS(1),HOME_ADDRESS(2);

        private final int intValue;

        ServiceOrgAddressType(int addressType) {
            this.intValue = addressType;
        }

        public int getIntValue(){
            return this.intValue;
        }

        /**
         * For example, 2 gives HOME_ADDRESS, while 0 or 3 throws IllegalArgumentException.
         */
        public static ServiceOrgAddressType fromIntValue(int intValue){
            for(ServiceOrgAddressType serviceOrgAddressType :ServiceOrgAddressType.values()){
                if(serviceOrgAddressType.intValue == intValue){
                    return serviceOrgAddressType;
                }
            }
            throw new IllegalArgumentException("Invalid Address type : "+intValue);
        }
    }

    public long getServiceOrgId();

    public ServiceOrgMember getServiceOrgMember(long zuid) throws IAMException;

    public boolean addServiceOrgMember(long zuid,IAMUserRole iamUserRole,IAMUserStatus iamUserStatus)
        throws IAMException;
    public boolean updateServiceMemberStatus(long zuid,IAMUserStatus iamUserStatus) throws IAMException;

    public boolean updateServiceOrgMemberRole(long zuid,IAMUserRole iamUserRole)  throws IAMException;

    public boolean deleteServiceOrgMember(long zuid) throws IAMException;

    public boolean isServiceOrgClosed();

    public boolean closeServiceOrg() throws IAMException;

    public Address getServiceOrgAddress(ServiceOrgAddressType addressType) throws IAMException;

    public void updateServiceOrgAddress(ServiceOrgAddressType addressType,Address newAddress) throws IAMException;

    public Iterator<ServiceOrgMember> getServiceOrgMembers() throws IAMException;

    public boolean updateServiceOrgOwner(long zuid) throws IAMException;

    /**
     * Raw-int counterparts of the typed role methods. IAMUserRole.getIntValue and fromIntValue
     * convert between these ints and the enum.
     */
    public int getUserRole(long zuid,long serviceOrgId) throws IAMException;

    public boolean updateUserRole(long zuid, int newRole) throws IAMException;

    public void updateServiceOrgProperty(long organisationId,String key,String value) throws IAMException;
    public List<ServiceOrgDomain> getAllDomains() throws IAMException;

    /**
     * The String-id overload takes only a new name. The long-id overload below also takes a DNS
     * record name.
     */
    public boolean updateDomain(String domainId,String newDomainName) throws IAMException;

    public boolean addDomain(ServiceOrgDomain domain) throws IAMException;

    public boolean updateDomain(long domainId, String newDomainName, String dnsRecordName) throws IAMException;
    public boolean updateServiceOrgInfo(long id,String newName) throws IAMException;
    public boolean isActive();
    public boolean isPaused();

}
