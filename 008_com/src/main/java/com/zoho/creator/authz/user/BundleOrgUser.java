/*
 * Models an organization user that adds a flow user type and per-workspace analytics roles to
 * OrgUser, and supplies a fluent builder for it. Each builder method records one value and returns
 * the same builder. build() runs validation first, then copies every recorded field into a
 * BundleOrgUserImpl. The inherited setters are overridden only to narrow the return type, so a
 * chain can reach the bundle-only methods after calling an inherited one.
 */
package com.zoho.creator.authz.user;

import com.zoho.creator.authz.internal.user.BundleOrgUserImpl;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public interface BundleOrgUser extends OrgUser {
	Flow.Type getFlowUserType();

	Map<Long, Analytics.Role> getAnalyticsAppPrivileges();

	static BundleOrgUser.Builder newBuilder() {
		return new BundleOrgUser.Builder();
	}

	class Flow {
		public static enum Type {
			ADMIN, USER;
		}
	}

	class Analytics {
		public static enum Role {
			/**
			 * Each role is tied to a fixed string code, "1" or "2", which fromStringValue turns
			 * back into the role.
			 */
			ADMIN("1"), USER("2");

			private final String value;

			Role(String value) {
				this.value = value;
			}

			public String getStringValue() {
				return value;
			}

			/**
			 * Any string other than "1" or "2" throws IllegalArgumentException, and a null
			 * argument throws NullPointerException because equals is called on it.
			 */
			public static Role fromStringValue(String value) {
				if (value.equals("1")) {
					return ADMIN;
				} else if (value.equals("2")) {
					return USER;
				} else {
					throw new IllegalArgumentException("Invalid value " + value);
				}
			}
		}
	}

	class Builder extends OrgUser.Builder {
		private Flow.Type flowUserType;
		private Map<Long, Analytics.Role> analyticsAppPrivileges;

		/**
		 * Returning BundleOrgUser.Builder keeps chains like withEmail(e).withFlowUserType(t)
		 * compiling.
		 */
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
			// The set is created on the first call and extended on later ones. Adding a permission
			// that is already present changes nothing.
			if (accountPermissions == null) {
				accountPermissions = EnumSet.of(permission);
			} else {
				accountPermissions.add(permission);
			}
			return this;
		}

		@Override
		public BundleOrgUser.Builder withCreatorAppPrivilege(Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege) {
			// Adding a second privilege for the same application id replaces the first one.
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
			// Created lazily, so this stays null if the method is never called. For workspace 7,
			// calling with ADMIN and then USER leaves USER.
			if (analyticsAppPrivileges == null) {
				analyticsAppPrivileges = new HashMap<>();
			}
			analyticsAppPrivileges.put(workspaceId, role);
			return this;
		}

		@Override
		public BundleOrgUser build() {
			// The inherited checks run before the impl is created or filled.
			validate();
			BundleOrgUserImpl bundleOrgUser = new BundleOrgUserImpl();
			bundleOrgUser.setEmailId(emailId);
			bundleOrgUser.setName(name);
			bundleOrgUser.setFirstName(firstName);
			bundleOrgUser.setLastName(lastName);
			bundleOrgUser.setZuid(zuid);
			bundleOrgUser.setInvitationStatus(invitationStatus);
			bundleOrgUser.setRole(role);
			bundleOrgUser.setActivityStatus(activityStatus);
			// Any field that was never set is passed to the impl as null.
			bundleOrgUser.setAccountPermissions(accountPermissions);
			bundleOrgUser.setCreatorAppPrivileges(creatorAppPrivileges);
			bundleOrgUser.setFlowUserType(flowUserType);
			bundleOrgUser.setAnalyticsAppPrivileges(analyticsAppPrivileges);
			return bundleOrgUser;
		}

		@Override
		void validate() {
			super.validate();
		}
	}
}
