/*
 * Defines the user contract and the enums that translate user state between display strings,
 * bundle keys, identity-service statuses and stored role integers. Each lookup method scans
 * values() in declaration order and throws IllegalArgumentException when nothing matches, so
 * callers must pass values those enums know. Builder collects the user fields, checks that a zuid
 * or an email is set, and copies the fields into a UserImpl. ReservedUser ties fixed negative
 * zuids to e-mail ids read from properties when the enum is initialized. RESERVED_EMAILS and
 * RESERVED_ZUIDS gather those ids for membership checks.
 */
package com.zoho.creator.authz.user;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.user.UserImpl;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * @apiNote Interface for representing a user.
 */
public interface User {
  String getEmailId();

  Long getZuid();

  String getName();

  String getFirstName();

  String getLastName();

  enum ActivityStatus {
    /**
     * DELETED carries null for both its bundle string and its identity status, and the lookups
     * below depend on that.
     */
    ACTIVE("Active", "active",IAMServiceOrg.IAMUserStatus.ACTIVE), INACTIVE("InActive", "inactive",IAMServiceOrg.IAMUserStatus.INACTIVE),DELETED("Deleted", null,null);

    private final String value;
    private final String stringValueInBundle;
    private final IAMServiceOrg.IAMUserStatus iamuserStatus;

    ActivityStatus(String value, String stringValueInBundle,IAMServiceOrg.IAMUserStatus iamuserStatus) {
      this.value = value;
      this.stringValueInBundle = stringValueInBundle;
      this.iamuserStatus =iamuserStatus;
    }

    public String getValue() {
      return value;
    }

    public String getStringValueInBundle() {
      return stringValueInBundle;
    }

    public IAMServiceOrg.IAMUserStatus getIamUserStatus()
    {
      return iamuserStatus;
    }
    
    /**
     * Matching is case-sensitive on the display value: "Active" returns ACTIVE, but "active"
     * throws. A null argument never matches, so it throws too.
     */
    public static ActivityStatus fromStringValue(String value) {
      for (ActivityStatus status : ActivityStatus.values()) {
        if (status.value.equals(value)) {
          return status;
        }
      }
      throw new IllegalArgumentException("Unknown String value: " + value);
    }

    /**
     * Only ACTIVE or INACTIVE can come back from here. A null argument throws because DELETED is
     * skipped.
     */
    public static ActivityStatus fromStringValueInBundle(String stringValueInBundle) {
      for (ActivityStatus status : ActivityStatus.values()) {
        // DELETED has no bundle value
        if (status.stringValueInBundle != null && status.stringValueInBundle.equals(stringValueInBundle)) {
          return status;
        }
      }
      throw new IllegalArgumentException("Unknown Bundle String value: " + stringValueInBundle);
    }
    
   public static ActivityStatus fromIAMUserStatus(IAMServiceOrg.IAMUserStatus iamuserStatus) 
    {
        for (ActivityStatus status : ActivityStatus.values()) 
        {
            // Enum constants can be compared by reference. A null argument matches DELETED, whose
            // status is null, so passing null returns DELETED instead of throwing.
            if (status.iamuserStatus ==(iamuserStatus)) 
            {
                return status;
            }
        }
        throw new IllegalArgumentException("Unknown user status: " + iamuserStatus);
    }

  }

  enum InvitationStatus {
    INVITED("INVITED", "pending"), ACCEPTED("ACCEPTED", "confirmed");

    private final String value;
    private final String stringValueInBundle;

    InvitationStatus(String value, String stringValueInBundle) {
      this.value = value;
      this.stringValueInBundle = stringValueInBundle;
    }

    public String getValue() {
      return value;
    }

    public String getStringValueInBundle() {
      return stringValueInBundle;
    }

    /**
     * Matches the uppercase value: "INVITED" returns INVITED, while "invited" or "pending" throws.
     */
    public static InvitationStatus fromStringValue(String value) {
      for (InvitationStatus status : InvitationStatus.values()) {
        if (status.value.equals(value)) {
          return status;
        }
      }
      throw new IllegalArgumentException("Unknown InvitationStatus value: " + value);
    }

    public static InvitationStatus fromStringValueInBundle(String stringValueInBundle) {
      for (InvitationStatus status : InvitationStatus.values()) {
        if (status.stringValueInBundle.equals(stringValueInBundle)) {
          return status;
        }
      }
      throw new IllegalArgumentException("Unknown InvitationStatus value: " + stringValueInBundle);
    }
  }

  enum Type {
    ORG, PORTAL;

    /**
     * Codes 1, 3 and 4 equal the RoleInDB values, so every RoleInDB code maps to ORG. Codes 5 to 7
     * map to PORTAL, and any other code, such as 2, throws.
     */
    public static Type fromDbRoleValue(int roleValue) {
      switch (roleValue) {
        case 1:
        case 3:
        case 4:
          return ORG;

        case 5:
        case 6:
        case 7:
          return PORTAL;

        default:
          throw new IllegalArgumentException("Invalid role value: " + roleValue);
      }
    }

  }

  enum RoleInDB {
    SUPER_ADMIN(1), DEVELOPER(3), ORG_USER(4);

    private final int intValue;

    RoleInDB(int intValue) {
      this.intValue = intValue;
    }

    public int getIntValue() {
      return intValue;
    }

    public static RoleInDB fromIntValue(int intValue) {
      for (RoleInDB role : RoleInDB.values()) {
        if (role.intValue == intValue) {
          return role;
        }
      }
      throw new IllegalArgumentException("Invalid role value: " + intValue);
    }
  }

  /**
   * The stored integers are not contiguous, since 8 sits beside 0 and 1. No reverse lookup from an
   * integer exists here.
   */
  enum SubscriptionStatus {
    DISABLE(0), ENABLE(1), SYSTEM_DISABLE(8);

    private final Integer intValue;

    SubscriptionStatus(Integer intValue) {
      this.intValue = intValue;
    }

    public Integer getValue() {
      return intValue;
    }
  }

  static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Each setter returns this, so calls can chain, as in newBuilder().withZuid(1L).build(). The
   * fields are protected, so subclasses can reach them.
   */
  class Builder {

    protected String emailId;
    protected Long zuid;
    protected String name;
    protected String firstName;
    protected String lastName;

    public Builder withEmail(String emailId) {
      this.emailId = emailId;
      return this;
    }

    public Builder withZuid(Long zuid) {
      this.zuid = zuid;
      return this;
    }

    public Builder withName(String name) {
      this.name = name;
      return this;
    }

    public Builder withFirstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    public Builder withLastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    /**
     * validate runs before the UserImpl is created, so a failed check creates nothing. Unset name
     * fields stay null on the result.
     */
    public User build() {
      validate();

      UserImpl userImpl = new UserImpl();
      userImpl.setEmailId(emailId);
      userImpl.setZuid(zuid);
      userImpl.setName(name);
      userImpl.setFirstName(firstName);
      userImpl.setLastName(lastName);

      return userImpl;
    }

    void validate() {
      // Preconditions.checkState throws IllegalStateException with this message only when both
      // fields are null. Either one alone passes.
      Preconditions.checkState(zuid != null || emailId != null, "Either zuid or email should exist");
    }
  }

  /**
   * @apiNote Virtual users with fixed zuids; their e-mail ids are read from the properties.
   */
  public enum ReservedUser {
    PUBLIC_USER(-100L, "publicUserMailId", "Public"),
    DOMAIN_USER(-101L, "domainUserMailId", "domain"),
    APP_USER(-102L, "appMailId", "appuser"), APP_CUSTOMER(-103L, "appCustomerMailId", "appcustomer"), EDIT_SUPPORT(-104L, "editSupportAdminMailAddr", "editsupport"),
    
    DEMO_USER_1(-501L, "demouser_1@zohocreator.com", "demouser_1"), DEMO_USER_2(-502L, "demouser_2@zohocreator.com", "demouser_2"),
    DEMO_USER_3(-503L, "demouser_3@zohocreator.com", "demouser_3"), DEMO_USER_4(-504L, "demouser_4@zohocreator.com", "demouser_4"), DEMO_USER_5(-505L, "demouser_5@zohocreator.com", "demouser_5");

    private final Long zuid;
    private final String emailId;
    private final String userName;

    /**
     * The second argument is a property key, not the address itself. The e-mail is looked up once,
     * when the enum class initializes, so later property changes are not seen.
     */
    private ReservedUser(Long zuid, String propertyKey, String userName) {
      this.zuid = zuid;
      this.emailId = PropertiesUtil.ZCProperties.get(propertyKey);
      this.userName = userName;
    }

    /**
     * Unboxes the stored Long into a primitive long.
     */
    public long getZuid() {
      return zuid;
    }

    public String getEmailId() {
      return emailId;
    }

    public String getUserName() {
      return userName;
    }

    /**
     * Long.equals compares values, so -100L returns PUBLIC_USER. Null, or a zuid outside this
     * enum, throws.
     */
    public static ReservedUser fromZuid(Long zuid) {
      for (ReservedUser reservedUser : ReservedUser.values()) {
        if (reservedUser.zuid.equals(zuid)) {
          return reservedUser;
        }
      }

      throw new IllegalArgumentException("Invalid Reserved User : " + zuid);
    }

  }

  /**
   * Built as an anonymous HashSet subclass whose instance initializer adds each reserved e-mail.
   * The entries are the same values ReservedUser resolved from properties.
   */
  static Set<String> RESERVED_EMAILS = new HashSet<String>() {
    {
      add(ReservedUser.PUBLIC_USER.getEmailId());
      add(ReservedUser.DOMAIN_USER.getEmailId());
      add(ReservedUser.APP_USER.getEmailId());
      add(ReservedUser.APP_CUSTOMER.getEmailId());
      add(ReservedUser.EDIT_SUPPORT.getEmailId());

      add(ReservedUser.DEMO_USER_1.getEmailId());
      add(ReservedUser.DEMO_USER_2.getEmailId());
      add(ReservedUser.DEMO_USER_3.getEmailId());
      add(ReservedUser.DEMO_USER_4.getEmailId());
      add(ReservedUser.DEMO_USER_5.getEmailId());
    }
  };

  /**
   * Uses the same pattern for zuids. The ten values are -100 to -104 and -501 to -505, all
   * negative.
   */
  static Set<Long> RESERVED_ZUIDS = new HashSet<Long>() {
    {
      add(ReservedUser.PUBLIC_USER.getZuid());
      add(ReservedUser.DOMAIN_USER.getZuid());
      add(ReservedUser.APP_USER.getZuid());
      add(ReservedUser.APP_CUSTOMER.getZuid());
      add(ReservedUser.EDIT_SUPPORT.getZuid());

      add(ReservedUser.DEMO_USER_1.getZuid());
      add(ReservedUser.DEMO_USER_2.getZuid());
      add(ReservedUser.DEMO_USER_3.getZuid());
      add(ReservedUser.DEMO_USER_4.getZuid());
      add(ReservedUser.DEMO_USER_5.getZuid());
    }
  };
}
