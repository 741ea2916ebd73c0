/*
 * Workspace-level enums that map stored integer codes to account types, version numbers, bundle
 * org types, reservation states and access states, plus a shared map from account type to a
 * SpaceSpecificUserFnBeanOperation handler. Every fromIntValue scans values() and throws
 * IllegalArgumentException for an unknown code. Because the codes have gaps, an unused code fails
 * instead of mapping to a nearby constant.
 */
package com.zoho.creator.authz.workspace;

import java.util.HashMap;
import java.util.Map;

public class Workspace {
  
  /**
   * Shared mutable registry that starts empty at class load; whatever code fills it decides which
   * account types get a handler, and looking up an unregistered type returns null.
   */
  public static final Map<AccountType,SpaceSpecificUserFnBeanOperation> SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP=new HashMap<>();
  
  /**
   * Codes are sparse (1, 3, 5, 8, 10, 12, then 14 to 18); the boolean marks hidden org accounts,
   * and every other type counts as native.
   */
  public enum AccountType {

		CREATOR             				(1,false),
		CONNECT_HIDDEN      				(3,true),
		SDPOD_HIDDEN        				(5,true),
		CREATOR_PLATFORM_DEVELOPER          (8,false),
		CREATOR_PLATFORM_CLIENT    			(10,false),
		CREATOR_PLATFORM_BOOKINGS           (12,false),
		CREATOR_PLATFORM_EXTENSION          (14,false),
		CREATOR_SOLUTIONS_PAYROLL_CLIENT    (15,false),
		CREATOR_SOLUTIONS_PROCUREMENT_CLIENT(16,false),
		CREATOR_DCM_MOCK_PUBLISH            (17,true),
		CAMPUS_HIDDEN                       (18,true);

    /**
     * Holds the same number as CAMPUS_HIDDEN's code, for use where a compile-time int constant is
     * needed, such as a switch label.
     */
    public static final int CAMPUS_INT=18;
		private final int intValue;
		private final boolean isHiddenOrgAccount;

		AccountType(int intValue,boolean isHiddenOrgAccount) {
			this.intValue = intValue;
			this.isHiddenOrgAccount=isHiddenOrgAccount;
		}

		public int getIntValue() {
			return intValue;
		}
		
		public boolean isHiddenOrgAccount() {
			return isHiddenOrgAccount;
		}
		/**
		 * Always the negation of isHiddenOrgAccount, so exactly one of the two is true for each
		 * type.
		 */
		public boolean isNativeOrgAccount() {
			return !isHiddenOrgAccount;
		}

		/**
		 * For example, 17 gives CREATOR_DCM_MOCK_PUBLISH, while 2 or 9 throw because no type uses
		 * them.
		 */
		public static AccountType fromIntValue(int intValue) {

			for (AccountType accountType : AccountType.values()) {

				if (accountType.intValue == intValue) {
					return accountType;
				}
			}

			throw new IllegalArgumentException("Invalid int value: " + intValue);
		}
	}
  
  public enum CreatorVersion {
    
    CREATOR_4(4), CREATOR_5(5), CREATOR_6(6);
    
    private final int intValue;
    
    private CreatorVersion(int intValue) {
      this.intValue = intValue;
    }

    public int getIntValue() {
      return intValue;
    }

    /**
     * Only 4, 5 and 6 are accepted; any other number throws.
     */
    public static CreatorVersion fromIntValue(int intValue) {

      for (CreatorVersion creatorVersion : CreatorVersion.values()) {

        if (creatorVersion.intValue == intValue) {
          return creatorVersion;
        }
      }

      throw new IllegalArgumentException("Invalid Workspace Creator Version : " + intValue);
    }
  }

  public enum BundleOrgType {
    
    /**
     * Each prefix already ends with a hyphen, so a caller that appends a value needs no separator.
     */
    STANDALONE(1, "stand_alone-"), ZOHO_ONE_BUNDLE(2, "zo_bundle-"), CREATOR_BUNDLE(3, "creator_bundle-");
    
    private final int intValue;
    private final String prefix;
    
    private BundleOrgType(int intValue, String prefix) {
      this.intValue = intValue;
      this.prefix = prefix;
    }

    public int getIntValue() {
      return intValue;
    }
    
    public String getPrefix() {
      return prefix;
    }

    public static BundleOrgType fromIntValue(int intValue) {

      for (BundleOrgType bundleOrgType : BundleOrgType.values()) {

        if (bundleOrgType.intValue == intValue) {
          return bundleOrgType;
        }
      }

      throw new IllegalArgumentException("Invalid Workspace Bundle Org Type : " + intValue);
    }
  }

  public enum ReservationStatus {
  
    WORKSPACE_NOT_RESERVED(0), WORKSPACE_RESERVED(1);
    
    private final int intValue;
  
    private ReservationStatus(int intValue) {
      this.intValue = intValue;
    }
  
    public int getIntValue() {
      return intValue;
    }
  
    public static ReservationStatus fromIntValue(int intValue) {
  
      for (ReservationStatus reservationStatus : ReservationStatus.values()) {
  
        if (reservationStatus.intValue == intValue) {
          return reservationStatus;
        }
      }
  
      throw new IllegalArgumentException("Invalid Workspace Reservation Status : " + intValue);
    }
  }
  
  public enum AccessStatus {

    /**
     * The permission flag is independent of the code: INACTIVE (8) still permits access, while
     * IAM_CLOSED, SUPER_ADMIN_CHANGED, MARKED_FOR_DELETION and E_DISCOVERY_MIGRATED deny it.
     */
    ACTIVE(1, true), 
    IAM_CLOSED(2, false), 
    SUPER_ADMIN_CHANGED(3, false), 
    INACTIVE(8,true), 
    MARKED_FOR_DELETION(9, false), 
    E_DISCOVERY_MIGRATED(10, false);

    private final int intValue;
    private final boolean isAccessPermitted;

    private AccessStatus(int intValue, boolean isAccessPermitted) {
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
     * Codes 4 to 7 are unused, so fromIntValue(4), for example, throws.
     */
    public static AccessStatus fromIntValue(int intValue) {

      for (AccessStatus accessStatus : AccessStatus.values()) {

        if (accessStatus.intValue == intValue) {
          return accessStatus;
        }
      }

      throw new IllegalArgumentException("Invalid Workspace Access Status : " + intValue);
    }
  }
}
