/*
 * Defines the user identity contract (email, zuid and names) and the enums that translate stored
 * integer codes, display strings, resource-bundle keys and IAM statuses into each other. Builder
 * collects identity fields, validates that an identifier exists and that any email matches the
 * configured pattern, then copies them into a new UserImpl. ReservedUser binds fixed negative
 * zuids to emails, five of them read from configuration properties when the enum is first
 * initialized, and two interface sets gather those emails and zuids for membership checks. Lookups
 * throw IllegalArgumentException on no match, except fromActivityStatus, fromInvitationStatus and
 * formEmailId, which return null.
 */
package com.zoho.creator.authz.user;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.user.UserImpl;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public interface User {

	public String getEmailId();
	public Long getZuid();
	public String getName();
	public String getFirstName();
	public String getLastName();

	static Builder newBuilder() {
        return new Builder();
    }
	
	/**
	 * Only codes 1, 3 and 4 have constants here, while Type.fromDbRoleValue also accepts 2, 5, 6,
	 * 7 and 8, so a stored code such as 2 yields ORG from Type but makes fromIntValue throw.
	 */
	public enum RoleInDB {

        SUPER_ADMIN(1),
        DEVELOPER(3),
        ORG_USER(4);

        private final int intValue;

        RoleInDB(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Linear scan over the constants, for example 3 gives DEVELOPER and 2 throws
         * IllegalArgumentException.
         */
        public static RoleInDB fromIntValue(int intValue) {
            for (RoleInDB role : RoleInDB.values()) {
                if (role.intValue == intValue) {
                    return role;
                }
            }
            throw new IllegalArgumentException("Invalid role value: " + intValue);
        }
    }

    public enum Type {
        ORG, PORTAL;

        /**
         * Groups stored role codes into two kinds, for example 4 gives ORG and 6 gives PORTAL,
         * while 0 or 9 reach the default branch and throw.
         */
        public static Type fromDbRoleValue(int roleValue) {
            switch (roleValue) {
                case 1, 2, 3, 4, 8:
                    return ORG;
                case 5, 6, 7:
                    return PORTAL;
                default:
                    throw new IllegalArgumentException("Invalid role value: " + roleValue);
            }
        }
    }
    /**
     * DELETED carries a null bundle value and a null IAM status, which shapes the reverse lookups
     * below.
     */
    public enum ActivityStatus {
        ACTIVE("Active", 10, "active", IAMServiceOrg.IAMUserStatus.ACTIVE),
        INACTIVE("InActive", 20, "inactive", IAMServiceOrg.IAMUserStatus.INACTIVE),
        DELETED("Deleted", 0, null, null);

        private final String value;
        private final int intStatus;
        private final String stringValueInBundle;
        private final IAMServiceOrg.IAMUserStatus iamuserStatus;

        ActivityStatus(String value, int intStatus, String stringValueInBundle, IAMServiceOrg.IAMUserStatus iamuserStatus) {
            this.value = value;
            this.stringValueInBundle = stringValueInBundle;
            this.iamuserStatus = iamuserStatus;
            this.intStatus = intStatus;
        }

        public String getValue() {
            return value;
        }

        public String getStringValueInBundle() {
            return stringValueInBundle;
        }

        public IAMServiceOrg.IAMUserStatus getIamUserStatus() {
            return iamuserStatus;
        }

        public int getIntStatus() {
            return intStatus;
        }

        /**
         * Matching ignores case, so "inactive" and "INACTIVE" both give INACTIVE; a null argument
         * matches nothing and throws.
         */
        public static ActivityStatus fromStringValue(String value) {
            for (ActivityStatus status : ActivityStatus.values()) {
                if (status.value.equalsIgnoreCase(value)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Unknown String value: " + value);
        }

        /**
         * Returns null rather than throwing on an unknown code, so callers must check; 0 gives
         * DELETED, 15 gives null.
         */
        public static ActivityStatus fromActivityStatus(int intValue) {
            for (ActivityStatus status : ActivityStatus.values()) {
                if (status.intStatus == intValue) {
                    return status;
                }
            }
            return null;
        }

        /**
         * The comparison is case-sensitive, so "active" gives ACTIVE but "Active" throws.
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

        /**
         * Compares by identity, and since DELETED holds a null IAM status, passing null returns
         * DELETED instead of throwing.
         */
        public static ActivityStatus fromIAMUserStatus(IAMServiceOrg.IAMUserStatus iamuserStatus) {
            for (ActivityStatus status : ActivityStatus.values()) {
                if (status.iamuserStatus == iamuserStatus) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Unknown user status: " + iamuserStatus);
        }
    }

    /**
     * The stored value and the bundle key differ, for example INVITED is stored as "INVITED" but
     * its bundle key is "pending".
     */
    public enum InvitationStatus {
        INVITED("INVITED", 10, "pending"), ACCEPTED("ACCEPTED", 20, "confirmed"), REJECTED("REJECTED", 0, "rejected");

        private final String value;
        private final int intStatus;
        private final String stringValueInBundle;

        InvitationStatus(String value, int intStatus, String stringValueInBundle) {
            this.value = value;
            this.stringValueInBundle = stringValueInBundle;
            this.intStatus = intStatus;
        }

        public String getValue() {
            return value;
        }

        public String getStringValueInBundle() {
            return stringValueInBundle;
        }

        public int getIntStatus() {
            return intStatus;
        }


        /**
         * Case-insensitive, so "accepted" gives ACCEPTED; null matches nothing and throws.
         */
        public static InvitationStatus fromStringValue(String value) {
            for (InvitationStatus status : InvitationStatus.values()) {

                if (status.value.equalsIgnoreCase(value)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Unknown InvitationStatus value: " + value);
        }

        /**
         * Case-sensitive exact match against the bundle key, for example "confirmed" gives
         * ACCEPTED while "ACCEPTED" throws.
         */
        public static InvitationStatus fromStringValueInBundle(String stringValueInBundle) {
            for (InvitationStatus status : InvitationStatus.values()) {
                if (status.stringValueInBundle.equals(stringValueInBundle)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Unknown InvitationStatus value: " + stringValueInBundle);
        }

        /**
         * Unknown codes return null, for example 0 gives REJECTED and 30 gives null.
         */
        public static InvitationStatus fromInvitationStatus(int intStatus) {
            for (InvitationStatus status : InvitationStatus.values()) {
                if (status.getIntStatus() == intStatus) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * Mutable, fluent builder; each setter returns the same instance, and the protected fields are
     * readable by subclasses that override validate.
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
         * Validation runs before any UserImpl is created, so invalid input throws without
         * producing an object, and each call creates a separate UserImpl from the builder's
         * current fields.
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

        /**
         * Either identifier alone is enough: with only a zuid the email pattern is skipped, with
         * neither checkState throws IllegalStateException, and a present email that fails the
         * pattern makes checkArgument throw IllegalArgumentException with the email in the
         * message.
         */
        protected void validate() {
            boolean isZuidPresent = Objects.nonNull(zuid);
            boolean isEmailIdPresent = Objects.nonNull(emailId);

            Preconditions.checkState(
                    (isZuidPresent || isEmailIdPresent),
                    "At least one identifier is required: either zuid or emailId must be provided."
            );

            if (isEmailIdPresent) {
                Preconditions.checkArgument(
                        AuthConstants.Regex.EMAIL_ADDRESS_PATTERN.matcher(emailId).matches(),
                        "Email address '%s' does not comply with Zoho IAM email validation rules.", emailId
                );
            }
        }
    }

    /**
     * Codes are 0, 1 and 8 rather than consecutive, so ordinal values cannot stand in for them.
     */
    public enum SubscriptionStatus  {
        DISABLE(0), ENABLE(1), SYSTEM_DISABLE(8);

        private final Integer intValue;

        SubscriptionStatus(Integer i) {
            this.intValue = i;
        }

        public Integer getValue() {
            return intValue;
        }

        /**
         * Uses Integer.equals, so a null argument matches nothing and throws; 8 gives
         * SYSTEM_DISABLE.
         */
        public static SubscriptionStatus fromIntValue(Integer value) {
            for (SubscriptionStatus subscriptionStatus : SubscriptionStatus.values()) {
                if (subscriptionStatus.intValue.equals(value)) {
                    return subscriptionStatus;
                }
            }
            throw new IllegalArgumentException("Unknown String value: " + value);
        }
    }

    /**
     * All zuids are negative; the first five emails come from configuration at enum
     * initialization, while the demo users use fixed addresses.
     */
    public enum ReservedUser {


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

        ReservedUser(Long zuid, String emailId, String userName) {
            this.zuid = zuid;
            this.emailId = emailId;
            this.userName = userName;
        }

        /**
         * Unboxes the stored Long to a primitive long.
         */
        public long getZuid() {
            return zuid;
        }

        public String getEmailId() {
            return emailId;
        }

        /**
         * Case-sensitive exact email match that returns null when nothing matches.
         */
        public static ReservedUser formEmailId(String emailId) {
            for (ReservedUser reservedUser : values()) {
                if (reservedUser.emailId.equals(emailId)) {
                    return reservedUser;
                }
            }
            return null;
        }

        /**
         * Uses the same match as formEmailId, so it returns true exactly when formEmailId would
         * return a constant.
         */
        public static Boolean isReservedUserEmail(String emailId) {
            for (ReservedUser reservedUser : values()) {
                if (reservedUser.emailId.equals(emailId)) {
                    return true;
                }
            }
            return false;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Throws rather than returning null, for example -503L gives DEMO_USER_3 and -200L throws.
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
     * Interface fields are implicitly public static final; each email is added by an instance
     * initializer in an anonymous HashSet subclass, so a new ReservedUser constant must be listed
     * here by hand, and equal emails collapse into one entry.
     */
    Set<String> RESERVED_EMAILS = new HashSet<>() {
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
     * getZuid returns long, which is autoboxed to Long on add, so contains only matches when
     * callers pass a Long, not an Integer such as -100.
     */
    Set<Long> RESERVED_ZUIDS = new HashSet<>() {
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
