/*
 * Describes an organisation user that also carries a flow user type and per-workspace analytics
 * roles, assembled through a fluent builder. The builder's overrides narrow their return type, so
 * a chain can mix inherited setters with the bundle-only ones. build() runs validation first, then
 * copies every collected field into a BundleOrgUserImpl. The analytics roles convert to and from
 * the string codes "1" and "2".
 */
package com.zoho.creator.authz.user;

import com.zoho.creator.authz.internal.user.BundleOrgUserImpl;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public interface BundleOrgUser extends OrgUser {

    /**
     * Each call returns a new builder, so separate builds share no state.
     */
    static BundleOrgUser.Builder newBuilder() {
        return new BundleOrgUser.Builder();
    }

    Flow.Type getFlowUserType();

    Map<Long, Analytics.Role> getAnalyticsAppPrivileges();


    /**
     * Fields set by the overridden methods are inherited from OrgUser.Builder. Only flowUserType
     * and analyticsAppPrivileges are declared here.
     */
    class Builder extends OrgUser.Builder {
        private Flow.Type flowUserType;

        private Map<Long, Analytics.Role> analyticsAppPrivileges;

        @Override
        public BundleOrgUser.Builder withEmail(String emailId) {
            this.emailId = emailId;
            return this;
        }

        @Override
        public BundleOrgUser.Builder withName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public BundleOrgUser.Builder withFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        @Override
        public BundleOrgUser.Builder withLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        @Override
        public BundleOrgUser.Builder withZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        @Override
        public BundleOrgUser.Builder withRole(OrgUser.Role role) {
            this.role = role;
            return this;
        }

        @Override
        public BundleOrgUser.Builder withInvitationStatus(User.InvitationStatus invitationStatus) {
            this.invitationStatus = invitationStatus;
            return this;
        }

        @Override
        public BundleOrgUser.Builder withActivityStatus(User.ActivityStatus activityStatus) {
            this.activityStatus = activityStatus;
            return this;
        }

        @Override
        public BundleOrgUser.Builder withAccountPermission(OrgUser.Permission permission) {
            // The set is created on first use, so repeated calls accumulate permissions. Adding a
            // permission that is already present leaves the set unchanged. EnumSet.of throws
            // NullPointerException for a null permission.
            if (accountPermissions == null) {
                accountPermissions = EnumSet.of(permission);
            } else {
                accountPermissions.add(permission);
            }

            return this;
        }

        @Override
        public BundleOrgUser.Builder withCreatorAppPrivilege(Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege) {
            // The map is created lazily, so a builder that never calls this passes null rather
            // than an empty map to the built user. A second call with the same applicationId
            // replaces the earlier privilege.
            if (creatorAppPrivileges == null) {
                creatorAppPrivileges = new HashMap<>();
            }

            creatorAppPrivileges.put(applicationId, appPrivilege);

            return this;
        }

        public BundleOrgUser.Builder withFlowUserType(Flow.Type flowUserType) {
            this.flowUserType = flowUserType;
            return this;
        }

        public BundleOrgUser.Builder withAnalyticsAppPrivilege(Long workspaceId, Analytics.Role role) {
            // Calling this with (5L, ADMIN) and then (5L, USER) leaves workspace 5 mapped to USER.
            // As with the creator privileges, the map stays null if this is never called.
            if (analyticsAppPrivileges == null) {
                analyticsAppPrivileges = new HashMap<>();
            }
            analyticsAppPrivileges.put(workspaceId, role);

            return this;
        }

        @Override
        public BundleOrgUser build() {
            // Must run before the email is read, because toLowerCase on a null emailId would
            // throw.
            validate();

            BundleOrgUserImpl bundleOrgUser = new BundleOrgUserImpl();
            // Lowercasing makes emails that differ only in case produce the same stored value.
            bundleOrgUser.setEmailId(emailId.toLowerCase());
            bundleOrgUser.setName(name);
            bundleOrgUser.setFirstName(firstName);
            bundleOrgUser.setLastName(lastName);
            bundleOrgUser.setZuid(zuid);
            bundleOrgUser.setInvitationStatus(invitationStatus);
            bundleOrgUser.setRole(role);
            bundleOrgUser.setActivityStatus(activityStatus);
            bundleOrgUser.setAccountPermissions(accountPermissions);
            bundleOrgUser.setCreatorAppPrivileges(creatorAppPrivileges);
            bundleOrgUser.setFlowUserType(flowUserType);
            bundleOrgUser.setAnalyticsAppPrivileges(analyticsAppPrivileges);
            return bundleOrgUser;
        }

        @Override
        protected void validate() {
                super.validate();
        }
    }

    class Flow {
        public enum Type {
            ADMIN,
            USER
        }
    }

    class Analytics {
        public enum Role {
            ADMIN("1"),
            USER("2"),;

            private final String value;

            Role(String value) {
                this.value = value;
            }

            public String getStringValue() {
                return value;
            }

            public static Role fromStringValue(String value) {
                // A null value throws NullPointerException from equals. Any other string, such as
                // "3", reaches the IllegalArgumentException below. For example,
                // fromStringValue(ADMIN.getStringValue()) returns ADMIN.
                if (value.equals("1")) {
                    return ADMIN;
                }
                if (value.equals("2")) {
                    return USER;
                }
                throw new IllegalArgumentException("Invalid value " + value);
            }
        }
    }
}
