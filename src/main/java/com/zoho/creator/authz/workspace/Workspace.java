/*
 * Turns the integer codes stored for a workspace into enums for account type, Creator version,
 * bundle org type, dataspace reservation and access status. Each enum carries flags or a provider
 * derived from its code. Every fromIntValue scans values() and throws IllegalArgumentException for
 * an unknown code instead of returning null. A static map from account type to a user function
 * bean operation is also kept here for other code to share.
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
	 * A shared mutable map that starts empty; nothing in this class puts entries into it.
	 */
	public static final Map<AccountType, SpaceSpecificUserFnBeanOperation> SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP = new HashMap<>();
	
	/**
	 * The codes are not contiguous (1, 3, 5, 8, ...), so lookups go through fromIntValue and not
	 * through ordinal(). The hidden flag and isNativeOrgAccount are always opposites.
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
		CREATOR_SOLUTIONS_PROCUREMENT_CLIENT(16, false), 
		CREATOR_DCM_MOCK_PUBLISH(17, true),
		CAMPUS(18, true);

		/**
		 * Repeats CAMPUS's code as a compile-time constant, usable where an int constant is
		 * required, such as a switch case label. It must stay equal to the 18 given to CAMPUS.
		 */
		public static final int CAMPUS_INT = 18;
		private final int intValue;
		private final boolean isHiddenOrgAccount;

		private AccountType(int intValue, boolean isHiddenOrgAccount) {
			this.intValue = intValue;
			this.isHiddenOrgAccount = isHiddenOrgAccount;
		}

		public int getIntValue() {
			return intValue;
		}

		public boolean isHiddenOrgAccount() {
			return isHiddenOrgAccount;
		}
		
		public boolean isNativeOrgAccount() {
			return !isHiddenOrgAccount;
		}
		
		/**
		 * A linear search over the eleven constants: 10 returns CREATOR_PLATFORM_CLIENT, while 2
		 * throws.
		 */
		public static AccountType fromIntValue(int intValue) {
		    for (AccountType accountType : AccountType.values()) {
		        if (accountType.getIntValue() == intValue) {
		        	return accountType;
		        }
		    }
		    throw new IllegalArgumentException("Invalid int value: " + intValue);
		}
	}
	
	public enum CreatorVersion {
		/**
		 * Each provider is built once, when the enum is initialized, so every caller for a version
		 * shares the same provider object.
		 */
		CREATOR_4(4, new Creator4VersionInstanceProvider()),
		CREATOR_5(5, new Creator5VersionInstanceProvider()),
		CREATOR_6(6, new Creator6VersionInstanceProvider());

		private final int intValue;
		private final CreatorVersionInstanceProvider creatorVersionInstance;

		private CreatorVersion(int intValue, CreatorVersionInstanceProvider creatorVersionInstance) {
			this.intValue = intValue;
			this.creatorVersionInstance = creatorVersionInstance;
		}

		public int getIntValue() {
			return intValue;
		}

		public CreatorVersionInstanceProvider getCreatorVersionInstance() {
			return creatorVersionInstance;
		}
		
		/**
		 * 5 returns CREATOR_5. Any code other than 4, 5 or 6 throws.
		 */
		public static CreatorVersion fromIntValue(int intValue) {
			for (CreatorVersion creatorVersion : CreatorVersion.values()) {
				if (creatorVersion.getIntValue() == intValue) {
					return creatorVersion;
				}
			}
			throw new IllegalArgumentException("Invalid Workspace Creator Version : " + intValue);
		}
	}

	public enum BundleOrgType {
		/**
		 * Each prefix ends with a hyphen, so a value appended to it stays separated from the type
		 * marker.
		 */
		STANDALONE(1, "stand_alone-"), 
		ZOHO_ONE_BUNDLE(2, "zo_bundle-"), 
		CREATOR_BUNDLE(3, "creator_bundle-");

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
				if (bundleOrgType.getIntValue() == intValue) {
					return bundleOrgType;
				}
			}
			throw new IllegalArgumentException("Invalid Workspace Bundle Org Type : " + intValue);
		}
	}

	/**
	 * Code 0 means no dataspace is reserved and 1 means one is reserved; isDataspaceReserved
	 * mirrors this.
	 */
	public enum ReservationStatus {
		DATASPACE_NOT_RESERVED(0, false), 
		DATASPACE_RESERVED(1, true);

		private final int intValue;
		private final boolean isDataspaceReserved;

		private ReservationStatus(int intValue, boolean isDataspaceReserved) {
			this.intValue = intValue;
			this.isDataspaceReserved = isDataspaceReserved;
		}

		public int getIntValue() {
			return intValue;
		}
		
		public boolean isDataspaceReserved() {
			return isDataspaceReserved;
		}

		public static ReservationStatus fromIntValue(int intValue) {
			for (ReservationStatus reservationStatus : ReservationStatus.values()) {
				if (reservationStatus.getIntValue() == intValue) {
					return reservationStatus;
				}
			}
			throw new IllegalArgumentException("Invalid Workspace Reservation Status : " + intValue);
		}
	}

	/**
	 * The two flags are independent. ACTIVE and INACTIVE still permit access, the closing and
	 * deletion states are marked for cleanup, and E_DISCOVERY_MIGRATED is neither. The deprecated
	 * constants stay in values(), so fromIntValue still decodes stored codes 4 to 7.
	 */
	public enum AccessStatus {
		ACTIVE(1, true, false), 
		IAM_CLOSED(2, false, true),
		SUPER_ADMIN_CHANGED(3, false, true), 
		INACTIVE(8, true, false), 
		MARKED_FOR_DELETION(9, false, true),
		E_DISCOVERY_MIGRATED(10, false, false),
		
		// Deprecated Status
		@Deprecated
		ADMIN_TOOL_ZSM_REMOVED(4, false, true), 
		@Deprecated
		INACTIVE_MARKED_FOR_DELETED(5, false, true),
		@Deprecated
		DELETION_INITIATED(6, true, false),
		@Deprecated
		SKIPPED_FROM_DELETION(7, true, false);

		private final int intValue;
		private final boolean isAccessPermitted;
		private final boolean isMarkedForCleanup;

		private AccessStatus(int intValue, boolean isAccessPermitted, boolean isMarkedForCleanup) {
			this.intValue = intValue;
			this.isAccessPermitted = isAccessPermitted;
			this.isMarkedForCleanup = isMarkedForCleanup;
		}

		public int getIntValue() {
			return intValue;
		}
		
		public boolean isAccessPermitted() {
			return isAccessPermitted;
		}
		
		public boolean isMarkedForCleanup() {
			return isMarkedForCleanup;
		}

		/**
		 * For example, 9 returns MARKED_FOR_DELETION, which denies access and is marked for
		 * cleanup. 11 throws.
		 */
		public static AccessStatus fromIntValue(int intValue) {
			for (AccessStatus accessStatus : AccessStatus.values()) {
				if (accessStatus.getIntValue() == intValue) {
					return accessStatus;
				}
			}
			throw new IllegalArgumentException("Invalid Workspace Access Status : " + intValue);
		}
	}
}
