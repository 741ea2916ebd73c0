/*
 * Defines the user identity contract (email, zuid, names), the enums that convert stored integer
 * and string codes to typed values, and a builder that produces a UserImpl. Each enum lookup scans
 * values() in declaration order and returns the first match. Unknown input makes some lookups
 * throw IllegalArgumentException and makes others return null. ReservedUser fixes negative zuids
 * for built-in accounts, and RESERVED_EMAILS and RESERVED_ZUIDS collect its values. To create a
 * user, chain the with* setters and then call build(), which rejects a builder that has neither a
 * zuid nor an email.
 */
package com.zoho.creator.authz.user;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.user.UserImpl;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.HashSet;
import java.util.Set;

public interface User {

	String getEmailId();

	Long getZuid();

	String getName();

	String getFirstName();

	String getLastName();

	/**
	 * Stored role codes are 1, 3 and 4, so fromIntValue throws for any other code, such as 2 or 5.
	 */
	public enum RoleInDB {
		SUPER_ADMIN(1), DEVELOPER(3), ORG_USER(4);

		private final int intValue;

		private RoleInDB(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return this.intValue;
		}

		public static RoleInDB fromIntValue(int intValue) {
			for (RoleInDB role : values()) {
				if (role.getIntValue() == intValue) {
					return role;
				}
			}
			throw new IllegalArgumentException("Invalid role value: " + intValue);
		}
	}

	/**
	 * fromIntValue matches with Integer.equals on the constant's value, so a null argument matches
	 * nothing and throws. For example, 8 resolves to SYSTEM_DISABLE.
	 */
	public enum SubscriptionStatus {
		DISABLE(0), ENABLE(1), SYSTEM_DISABLE(8);

		private final Integer intValue;

		private SubscriptionStatus(Integer intValue) {
			this.intValue = intValue;
		}

		public Integer getValue() {
			return this.intValue;
		}

		public static SubscriptionStatus fromIntValue(Integer value) {
			for (SubscriptionStatus subscriptionStatus : values()) {
				if (subscriptionStatus.intValue.equals(value)) {
					return subscriptionStatus;
				}
			}
			throw new IllegalArgumentException("Unknown String value: " + value);
		}

	}

	/**
	 * Each status has three encodings: a display string, a stored int code and a bundle key.
	 */
	enum InvitationStatus {
		INVITED("INVITED", 10, "pending"), ACCEPTED("ACCEPTED", 20, "confirmed"), REJECTED("REJECTED", 0, "rejected");

		private final String value;
		private final int intStatus;
		private final String stringValueInBundle;

		private InvitationStatus(String value, int intStatus, String stringValueInBundle) {
			this.value = value;
			this.stringValueInBundle = stringValueInBundle;
			this.intStatus = intStatus;
		}

		public String getValue() {
			return this.value;
		}

		public String getStringValueInBundle() {
			return this.stringValueInBundle;
		}

		public int getIntStatus() {
			return this.intStatus;
		}

		/**
		 * The match ignores case, so "invited" resolves to INVITED. A null argument matches
		 * nothing and throws.
		 */
		public static InvitationStatus fromStringValue(String value) {
			for (InvitationStatus status : values()) {
				if (status.getValue().equalsIgnoreCase(value)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Unknown InvitationStatus value: " + value);
		}

		/**
		 * Unlike fromStringValue, this match is case-sensitive, so "Pending" throws while
		 * "pending" resolves to INVITED.
		 */
		public static InvitationStatus fromStringValueInBundle(String stringValueInBundle) {
			for (InvitationStatus status : values()) {
				if (status.getStringValueInBundle().equals(stringValueInBundle)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Unknown InvitationStatus value: " + stringValueInBundle);
		}

		/**
		 * Returns null rather than throwing for an unknown code, so callers must check the result.
		 * Code 0 resolves to REJECTED.
		 */
		public static InvitationStatus fromInvitationStatus(int intStatus) {
			for (InvitationStatus status : values()) {
				if (status.getIntStatus() == intStatus) {
					return status;
				}
			}
			return null;
		}
	}

	/**
	 * DELETED carries no IAM status, so it cannot be produced from a non-null IAM status.
	 */
	enum ActivityStatus {
		ACTIVE("Active", 10, "active", IAMServiceOrg.IAMUserStatus.ACTIVE), INACTIVE("InActive", 20, "inactive", IAMServiceOrg.IAMUserStatus.INACTIVE), DELETED("Deleted", 0, null, null);

		private final String value;
		private final int intStatus;
		private final String stringValueInBundle;
		private final IAMServiceOrg.IAMUserStatus iamuserStatus;

		private ActivityStatus(String value, int intStatus, String stringValueInBundle, IAMServiceOrg.IAMUserStatus iamuserStatus) {
			this.value = value;
			this.stringValueInBundle = stringValueInBundle;
			this.iamuserStatus = iamuserStatus;
			this.intStatus = intStatus;
		}

		public String getValue() {
			return this.value;
		}

		public String getStringValueInBundle() {
			return this.stringValueInBundle;
		}

		public IAMServiceOrg.IAMUserStatus getIamUserStatus() {
			return iamuserStatus;
		}

		public int getIntStatus() {
			return this.intStatus;
		}

		public static ActivityStatus fromStringValue(String value) {
			for (ActivityStatus status : values()) {
				if (status.getValue().equalsIgnoreCase(value)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Unknown String value: " + value);
		}

		/**
		 * An unknown code returns null. Code 0 resolves to DELETED.
		 */
		public static ActivityStatus fromActivityStatus(int intValue) {
			for (ActivityStatus status : values()) {
				if (status.getIntStatus() == intValue) {
					return status;
				}
			}
			return null;
		}

		public static ActivityStatus fromStringValueInBundle(String stringValueInBundle) {
			for (ActivityStatus status : values()) {
				// DELETED has no bundle value
				if (status.getStringValueInBundle() != null && status.getStringValueInBundle().equals(stringValueInBundle)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Unknown Bundle String value: " + stringValueInBundle);
		}

		/**
		 * The comparison uses reference equality on enum constants, so a null argument matches
		 * DELETED, whose IAM status is null, instead of throwing.
		 */
		public static ActivityStatus fromIAMUserStatus(IAMServiceOrg.IAMUserStatus iamuserStatus) {
			for (ActivityStatus status : values()) {
				if (status.getIamUserStatus() == iamuserStatus) {
					return status;
				}
			}
			throw new IllegalArgumentException("Unknown user status: " + iamuserStatus);
		}
	}

	enum Type {
		ORG, PORTAL;

		/**
		 * Role codes 1, 3 and 4, the RoleInDB values, map to ORG, and codes 5 to 7 map to PORTAL.
		 * Any other code, such as 2, throws.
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

	/**
	 * Zuids are fixed negative numbers: -100 to -104 for the system accounts and -501 to -505 for
	 * the demo accounts. The first five emails come from PropertiesUtil.ZCProperties.get when the
	 * enum is initialised.
	 */
	enum ReservedUser {

		PUBLIC_USER(-100L, PropertiesUtil.ZCProperties.get("publicUserMailId"), "Public"), 
		DOMAIN_USER(-101L, PropertiesUtil.ZCProperties.get("domainUserMailId"), "domain"), 
		APP_USER(-102L, PropertiesUtil.ZCProperties.get("appMailId"), "appuser"),
		APP_CUSTOMER(-103L, PropertiesUtil.ZCProperties.get("appCustomerMailId"), "appcustomer"), 
		EDIT_SUPPORT(-104L, PropertiesUtil.ZCProperties.get("editSupportAdminMailAddr"), "editsupport"),
		DEMO_USER_1(-501L, "demouser_1@demo.example", "demouser_1"), 
		DEMO_USER_2(-502L, "demouser_2@demo.example", "demouser_2"),
		DEMO_USER_3(-503L, "demouser_3@demo.example", "demouser_3"), 
		DEMO_USER_4(-504L, "demouser_4@demo.example", "demouser_4"),
		DEMO_USER_5(-505L, "demouser_5@demo.example", "demouser_5");

		private final Long zuid;
		private final String emailId;
		private final String userName;

		private ReservedUser(Long zuid, String emailId, String userName) {
			this.zuid = zuid;
			this.emailId = emailId;
			this.userName = userName;
		}

		/**
		 * Unboxes the stored Long, which every constant sets to a non-null value.
		 */
		public long getZuid() {
			return this.zuid;
		}

		public String getEmailId() {
			return this.emailId;
		}

		/**
		 * The email comparison is exact and case-sensitive. Returns null when no entry matches,
		 * while fromZuid throws in that case.
		 */
		public static ReservedUser formEmailId(String emailId) {
			for (ReservedUser reservedUser : values()) {
				if (reservedUser.getEmailId().equals(emailId)) {
					return reservedUser;
				}
			}
			return null;
		}

		/**
		 * Runs the same scan as formEmailId but reports only whether a match exists.
		 */
		public static Boolean isReservedUserEmail(String emailId) {
			for (ReservedUser reservedUser : values()) {
				if (reservedUser.getEmailId().equals(emailId)) {
					return Boolean.TRUE;
				}
			}
			return Boolean.FALSE;
		}
		
		public String getUserName() {
			return this.userName;
		}
		
		/**
		 * The constant's zuid is the receiver of equals, so a null argument finds no match and
		 * throws IllegalArgumentException.
		 */
		public static ReservedUser fromZuid(Long zuid) {
			for (ReservedUser reservedUser : values()) {
				if (reservedUser.zuid.equals(zuid)) {
					return reservedUser;
				}
			}
			throw new IllegalArgumentException("Invalid Reserved User : " + zuid);

		}

	}

	/**
	 * Filled by an instance initialiser on an anonymous HashSet subclass. The interface field is
	 * implicitly static and final, but the set itself stays modifiable. If two property lookups
	 * return the same email, the set holds fewer than ten entries.
	 */
	Set<String> RESERVED_EMAILS = new HashSet<String>() {
		{
			this.add(ReservedUser.PUBLIC_USER.getEmailId());
			this.add(ReservedUser.DOMAIN_USER.getEmailId());
			this.add(ReservedUser.APP_USER.getEmailId());
			this.add(ReservedUser.APP_CUSTOMER.getEmailId());
			this.add(ReservedUser.EDIT_SUPPORT.getEmailId());
			this.add(ReservedUser.DEMO_USER_1.getEmailId());
			this.add(ReservedUser.DEMO_USER_2.getEmailId());
			this.add(ReservedUser.DEMO_USER_3.getEmailId());
			this.add(ReservedUser.DEMO_USER_4.getEmailId());
			this.add(ReservedUser.DEMO_USER_5.getEmailId());
		}
	};

	/**
	 * Each getZuid() result is autoboxed back to Long. The ten zuids are distinct, so the set
	 * always holds ten entries.
	 */
	Set<Long> RESERVED_ZUIDS = new HashSet<Long>() {
		{
			this.add(ReservedUser.PUBLIC_USER.getZuid());
			this.add(ReservedUser.DOMAIN_USER.getZuid());
			this.add(ReservedUser.APP_USER.getZuid());
			this.add(ReservedUser.APP_CUSTOMER.getZuid());
			this.add(ReservedUser.EDIT_SUPPORT.getZuid());
			this.add(ReservedUser.DEMO_USER_1.getZuid());
			this.add(ReservedUser.DEMO_USER_2.getZuid());
			this.add(ReservedUser.DEMO_USER_3.getZuid());
			this.add(ReservedUser.DEMO_USER_4.getZuid());
			this.add(ReservedUser.DEMO_USER_5.getZuid());
		}
	};
			
	static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * As an interface member, the class is implicitly public and static. Fields are protected so
	 * subclasses can read them, and none is required until build().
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

		public User build() {
			validate();
			UserImpl userImpl = new UserImpl();
			userImpl.setEmailId(this.emailId);
			userImpl.setZuid(this.zuid);
			userImpl.setName(this.name);
			userImpl.setFirstName(this.firstName);
			userImpl.setLastName(this.lastName);
			return userImpl;
		}

		/**
		 * Preconditions.checkState throws IllegalStateException when both zuid and emailId are
		 * null. Either one alone is enough, and the names are never checked.
		 */
		void validate() {
			Preconditions.checkState(this.zuid != null || this.emailId != null, "Either zuid or email should exist");
		}

	}

}
