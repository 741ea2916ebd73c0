/*
 * Declares operations on one service organisation: its members with their roles and statuses, its
 * addresses, domains, owner and closed state. Three nested enums map between the types used here
 * and the int codes of the identity library. Each enum converts back from an int by scanning
 * values() in order. Each throws IllegalArgumentException on an unknown code, so stored codes must
 * match the constants here.
 */
package com.zoho.creator.authz.iam;

import com.adventnet.iam.Address;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract interface IAMServiceOrg
{
  /**
   * Interface fields are implicitly public static final, so this string is shared by every
   * implementer.
   */
  public static final String NULL_ERROR_MESSAGE = "(IAMServiceOrgImpl)::ServiceOrg is null";
  
  public abstract long getServiceOrgId();
  
  public abstract ServiceOrgMember getServiceOrgMember(long zuid)
    throws IAMException;
  
  public abstract boolean addServiceOrgMember(long zuid, IAMUserRole role, IAMUserStatus status)
    throws IAMException;
  
  public abstract boolean updateServiceMemberStatus(long zuid, IAMUserStatus status)
    throws IAMException;
  
  public abstract boolean updateServiceOrgMemberRole(long zuid, IAMUserRole role)
    throws IAMException;
  
  public abstract boolean deleteServiceOrgMember(long zuid)
    throws IAMException;
  
  /**
   * Takes boxed ids in an array, while deleteServiceOrgMember takes one primitive id.
   */
  public abstract boolean deleteServiceOrgMembers(Long[] zuids)
    throws IAMException;
  
  public abstract boolean isServiceOrgClosed();
  
  /**
   * The no-argument form returns a boolean; the overload further down takes a user id and returns
   * nothing.
   */
  public abstract boolean closeServiceOrg()
    throws IAMException;
  
  public abstract Address getServiceOrgAddress(ServiceOrgAddressType addressType)
    throws IAMException;
  
  public abstract void updateServiceOrgAddress(ServiceOrgAddressType addressType, Address address)
    throws IAMException;
  
  public abstract Iterator<ServiceOrgMember> getServiceOrgMembers()
    throws IAMException;
  
  public abstract boolean updateServiceOrgOwner(long zuid)
    throws IAMException;
  
  /**
   * Unlike the other per-member calls, it takes the organisation id explicitly and returns the
   * role as a raw int; IAMUserRole.fromIntValue turns that int back into an enum.
   */
  public abstract int getUserRole(long serviceOrgId, long zuid)
    throws IAMException;
  
  /**
   * Takes a raw int role; the list form applies that one role to every id given.
   */
  public abstract boolean updateUserRole(long zuid, int role)
    throws IAMException;
  
  public abstract boolean updateUsersRole(List<Long> zuids, int role)
    throws IAMException;
  
  public abstract void updateServiceOrgProperty(long zuid, String propertyName, String propertyValue)
    throws IAMException;
  
  public abstract List<ServiceOrgDomain> getAllDomains()
    throws IAMException;
  
  /**
   * A second overload also takes the acting user's id.
   */
  public abstract boolean updateDomain(String oldDomain, String newDomain)
    throws IAMException;
  
  public abstract boolean addDomain(ServiceOrgDomain domain)
    throws IAMException;
  
  public abstract boolean updateDomain(long zuid, String oldDomain, String newDomain)
    throws IAMException;
  
  public abstract boolean updateServiceOrgInfo(long zuid, String orgName)
    throws IAMException;
  
  public abstract void closeServiceOrg(long zuid)
    throws IAMException;
  
  public abstract void associateServiceOrgToUser(String serviceName, long zuid, JSONObject properties)
    throws IAMException;
  
  public abstract void addDomain(String domainName)
    throws IAMException;
  
  public abstract boolean isActive();
  
  public abstract boolean isPaused();
  
  public abstract long getCreatedBy();
  
  public static enum ServiceOrgAddressType
  {
    /**
     * WORK_ADDRESS has code 1 and HOME_ADDRESS code 2, so fromIntValue(2) returns HOME_ADDRESS and
     * fromIntValue(3) throws.
     */
    WORK_ADDRESS(1),  HOME_ADDRESS(2);
    
    private final int intValue;
    
    private ServiceOrgAddressType(int addressType)
    {
      this.intValue = addressType;
    }
    
    public int getIntValue()
    {
      return this.intValue;
    }
    
    public static ServiceOrgAddressType fromIntValue(int intValue)
    {
      for (ServiceOrgAddressType serviceOrgAddressType : values()) {
        if (serviceOrgAddressType.intValue == intValue) {
          return serviceOrgAddressType;
        }
      }
      // Any code without a matching constant lands here, including 0 and negatives.
      throw new IllegalArgumentException("Invalid Address type : " + intValue);
    }
  }
  
  public static enum IAMUserStatus
  {
    /**
     * Each status holds both a boolean and an int form, so a stored true/false or 0/1 converts
     * either way.
     */
    INACTIVE(false, 0),  ACTIVE(true, 1);
    
    private final boolean booleanValue;
    private final int intValue;
    
    private IAMUserStatus(boolean booleanValue, int intValue)
    {
      this.booleanValue = booleanValue;
      this.intValue = intValue;
    }
    
    public boolean getBooleanValue()
    {
      return this.booleanValue;
    }
    
    public int getIntValue()
    {
      return this.intValue;
    }
    
    public static IAMUserStatus fromIntValue(int value)
    {
      for (IAMUserStatus iamUserStatus : values()) {
        if (iamUserStatus.intValue == value) {
          return iamUserStatus;
        }
      }
      throw new IllegalArgumentException("Invalid int value: " + value);
    }
    
    /**
     * Defined for both boolean values: true gives ACTIVE and false gives INACTIVE; unlike
     * fromIntValue it never throws.
     */
    public static IAMUserStatus fromBooleanValue(boolean value)
    {
      return value ? ACTIVE : INACTIVE;
    }
  }
  
  public static enum IAMUserRole
  {
    /**
     * The names shift by one step: MEMBER wraps NORMAL, ADMIN wraps MODERATOR and SUPER_ADMIN
     * wraps ADMIN, so never match these constants to library roles by name.
     */
    MEMBER(AppServiceMember.UserRole.NORMAL),  ADMIN(AppServiceMember.UserRole.MODERATOR),  SUPER_ADMIN(AppServiceMember.UserRole.ADMIN);
    
    private final AppServiceMember.UserRole userRole;
    
    private IAMUserRole(AppServiceMember.UserRole userRole)
    {
      this.userRole = userRole;
    }
    
    public AppServiceMember.UserRole getUserRole()
    {
      return this.userRole;
    }
    
    /**
     * No code is stored here; the int comes from the wrapped library role each time.
     */
    public int getIntValue()
    {
      return this.userRole.getRoleInt();
    }
    
    public static IAMUserRole fromIntValue(int value)
    {
      for (IAMUserRole iamUserRole : values()) {
        // Matches against the wrapped role's getRoleInt, the same value getIntValue returns; an
        // unmatched code falls through to the exception.
        if (iamUserRole.userRole.getRoleInt() == value) {
          return iamUserRole;
        }
      }
      throw new IllegalArgumentException("Invalid int value: " + value);
    }
  }
}
