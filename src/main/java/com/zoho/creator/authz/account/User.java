/*
 * Holds user-related enums, each mapping a constant to the int, Integer or String value returned
 * by its getter.
 */
package com.zoho.creator.authz.account;

public interface User {

  public static enum Role {

    SUPER_ADMIN(1), DEVELOPER(3), ORG_USER(4);

    private final int intValue;

    private Role(int intValue) {
      this.intValue = intValue;
    }

    public int getIntValue() {
      return intValue;
    }

    /**
     * Evaluates to {1, 3, 4}, the codes of all three roles.
     */
    public static final int[] ORG_USER_ROLES = new int[] {SUPER_ADMIN.getIntValue(), DEVELOPER.getIntValue(), ORG_USER.getIntValue()};

  }

  public static enum SubscriptionStatus {
    DISABLE(0), ENABLE(1), SYSTEM_DISABLE(8);

    private final Integer intValue;

    private SubscriptionStatus(Integer intValue) {
      this.intValue = intValue;
    }

    /**
     * Returns the boxed Integer, so callers comparing with == against another Integer compare
     * references.
     */
    public Integer getValue() {
      return intValue;
    }
  }

  enum InvitationStatus {
    INVITED("INVITED"),
    ACCEPTED("ACCEPTED");
    private final String value;
    InvitationStatus(String value){
      this.value=value;
    }
    public String getValue(){
      return value;
    }
  }
  enum ActivityStatus{
    ACTIVE("Active"),
    /**
     * The stored text differs from the constant name in case: INACTIVE maps to "InActive".
     */
    INACTIVE("InActive"),
    DELETED("Deleted");
    private final String value;
    ActivityStatus(String value){
      this.value=value;
    }
    public String getValue(){
      return value;
    }
  }

}
