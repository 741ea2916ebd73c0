/*
 * Describes, as a built value, what one user may do in one application. It covers role flags,
 * app-user status with profile and role, the linked development and staging apps, and publish and
 * developer-access grants across those environments. Instances come only from newBuilder, whose
 * Builder collects values through chained with-methods; _build copies them into a new context, and
 * validate states which fields must be present for a given flag combination. The context exposes
 * only getters, and equals, hashCode and toString each cover every field, so two contexts built
 * from the same inputs are interchangeable as map keys.
 */
package com.zoho.creator.authz.internal.context.user;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.common.builder.InstanceBuilder;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.metaobject.account.AccountMeta;

import java.util.Objects;

import zoho.duk.tuple.Pair;

public final class OrgAppUserPermissionContext {

	/**
	 * The only final field; every other field is written in _build and has no setter.
	 */
	private final long applicationId;
	private boolean isAppAdmin;
	private boolean isAppDeveloper;
	private boolean isAppAdministrator;
	private boolean isAppUser;
	private AppUser.Status appUserStatus;
	private Long profileId;
	private String profileName;
	private Long roleId;

	// developer environment
	private boolean isEnvEnabledApp;
	/**
	 * Each pair holds an app id with its environment type; the reference passed to the builder is
	 * kept as is, not copied.
	 */
	private Pair<Long, AccountMeta.EnvironmentType> devEnvApp;
	private Pair<Long, AccountMeta.EnvironmentType> stageEnvApp;

	// publish permissions
	private boolean hasDevToStageAppPublishPermission;
	private boolean hasStageToProductionAppPublishPermission;

	// developer permissions
	private boolean hasDevAppDeveloperAccessPermission;
	private boolean hasStageAppDeveloperAccessPermission;

	/**
	 * Private so that the builder in this file is the only way to create an instance.
	 */
	private OrgAppUserPermissionContext(final long applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * applicationId is a primitive long, so it is always present; every other field starts as
	 * false or null until a with-method sets it.
	 */
	public static Builder newBuilder(final long applicationId) {
		return new Builder(applicationId);
	}

	public long getApplicationId() {
		return applicationId;
	}

	public boolean isAppAdmin() {
		return isAppAdmin;
	}

	public boolean isAppDeveloper() {
		return isAppDeveloper;
	}

	public boolean isAppAdministrator() {
		return isAppAdministrator;
	}

	public boolean isAppUser() {
		return isAppUser;
	}

	public AppUser.Status getAppUserStatus() {
		return appUserStatus;
	}

	public Long getProfileId() {
		return profileId;
	}

	public String getProfileName() {
		return profileName;
	}

	public Long getRoleId() {
		return roleId;
	}

	public boolean isEnvEnabledApp() {
		return isEnvEnabledApp;
	}

	public Pair<Long, AccountMeta.EnvironmentType> getDevEnvApp() {
		return devEnvApp;
	}

	public Pair<Long, AccountMeta.EnvironmentType> getStageEnvApp() {
		return stageEnvApp;
	}

	public boolean hasDevToStageAppPublishPermission() {
		return hasDevToStageAppPublishPermission;
	}

	public boolean hasStageToProductionAppPublishPermission() {
		return hasStageToProductionAppPublishPermission;
	}

	public boolean hasDevAppDeveloperAccessPermission() {
		return hasDevAppDeveloperAccessPermission;
	}

	public boolean hasStageAppDeveloperAccessPermission() {
		return hasStageAppDeveloperAccessPermission;
	}

	/**
	 * Mirrors each field of the context so values can be gathered in any order and checked
	 * together before the context exists; each with-method returns the builder so calls can chain.
	 */
	public static final class Builder extends InstanceBuilder<OrgAppUserPermissionContext, Builder> {

		/**
		 * Fixed when the builder is created; no with-method changes it, so one builder always
		 * targets one application.
		 */
		private final long applicationId;
		private boolean isAppAdmin;
		private boolean isAppDeveloper;
		private boolean isAppAdministrator;
		private boolean isAppUser;
		private AppUser.Status appUserStatus;
		private Long profileId;
		private String profileName;
		private Long roleId;

		// developer environment
		private boolean isEnvEnabledApp;
		private Pair<Long, AccountMeta.EnvironmentType> devEnvApp;
		private Pair<Long, AccountMeta.EnvironmentType> stageEnvApp;

		// publish permissions
		private boolean hasDevToStageAppPublishPermission;
		private boolean hasStageToProductionAppPublishPermission;

		// developer permissions
		private boolean hasDevAppDeveloperAccessPermission;
		private boolean hasStageAppDeveloperAccessPermission;

		private Builder(final long applicationId) {
			this.applicationId = applicationId;
		}

		public Builder withIsAppAdmin(final boolean isAppAdmin) {
			this.isAppAdmin = isAppAdmin;
			return self();
		}

		public Builder withIsAppDeveloper(final boolean isAppDeveloper) {
			this.isAppDeveloper = isAppDeveloper;
			return self();
		}

		public Builder withIsAppAdministrator(final boolean isAppAdministrator) {
			this.isAppAdministrator = isAppAdministrator;
			return self();
		}

		public Builder withIsAppUser(final boolean isAppUser) {
			this.isAppUser = isAppUser;
			return self();
		}

		public Builder withAppUserStatus(final AppUser.Status appUserStatus) {
			this.appUserStatus = appUserStatus;
			return self();
		}

		/**
		 * The with-methods do no checking; a null profile id is rejected only by validate, and
		 * only when isAppUser is true.
		 */
		public Builder withProfileId(final Long profileId) {
			this.profileId = profileId;
			return self();
		}

		public Builder withProfileName(final String profileName) {
			this.profileName = profileName;
			return self();
		}

		public Builder withRoleId(final Long roleId) {
			this.roleId = roleId;
			return self();
		}

		public Builder withIsEnvEnabledApp(final boolean isEnvEnabledApp) {
			this.isEnvEnabledApp = isEnvEnabledApp;
			return self();
		}

		/**
		 * Accepts null here; whether null is allowed depends on isEnvEnabledApp and is checked in
		 * validate.
		 */
		public Builder withDevEnvApp(final Pair<Long, AccountMeta.EnvironmentType> devEnvApp) {
			this.devEnvApp = devEnvApp;
			return self();
		}

		public Builder withStageEnvApp(final Pair<Long, AccountMeta.EnvironmentType> stageEnvApp) {
			this.stageEnvApp = stageEnvApp;
			return self();
		}

		public Builder withHasDevToStageAppPublishPermission(final boolean hasDevToStageAppPublishPermission) {
			this.hasDevToStageAppPublishPermission = hasDevToStageAppPublishPermission;
			return self();
		}

		public Builder withHasStageToProductionAppPublishPermission(
				final boolean hasStageToProductionAppPublishPermission) {
			this.hasStageToProductionAppPublishPermission = hasStageToProductionAppPublishPermission;
			return self();
		}

		public Builder withHasDevAppDeveloperAccessPermission(final boolean hasDevAppDeveloperAccessPermission) {
			this.hasDevAppDeveloperAccessPermission = hasDevAppDeveloperAccessPermission;
			return self();
		}

		public Builder withHasStageAppDeveloperAccessPermission(final boolean hasStageAppDeveloperAccessPermission) {
			this.hasStageAppDeveloperAccessPermission = hasStageAppDeveloperAccessPermission;
			return self();
		}

		/**
		 * Copies each builder field into a fresh context one by one, so a field added to both
		 * classes must also be copied here or it stays at its default. Calling it again without
		 * changes yields a separate instance that equals the first.
		 */
		@Override
		protected OrgAppUserPermissionContext _build() {
			final OrgAppUserPermissionContext orgAppUserPermissionContext = new OrgAppUserPermissionContext(applicationId);
			orgAppUserPermissionContext.isAppAdmin = isAppAdmin;
			orgAppUserPermissionContext.isAppDeveloper = isAppDeveloper;
			orgAppUserPermissionContext.isAppAdministrator = isAppAdministrator;
			orgAppUserPermissionContext.isAppUser = isAppUser;
			orgAppUserPermissionContext.appUserStatus = appUserStatus;
			orgAppUserPermissionContext.profileId = profileId;
			orgAppUserPermissionContext.profileName = profileName;
			orgAppUserPermissionContext.roleId = roleId;
			orgAppUserPermissionContext.isEnvEnabledApp = isEnvEnabledApp;
			orgAppUserPermissionContext.devEnvApp = devEnvApp;
			orgAppUserPermissionContext.stageEnvApp = stageEnvApp;
			orgAppUserPermissionContext.hasDevToStageAppPublishPermission = hasDevToStageAppPublishPermission;
			orgAppUserPermissionContext.hasStageToProductionAppPublishPermission = hasStageToProductionAppPublishPermission;
			orgAppUserPermissionContext.hasDevAppDeveloperAccessPermission = hasDevAppDeveloperAccessPermission;
			orgAppUserPermissionContext.hasStageAppDeveloperAccessPermission = hasStageAppDeveloperAccessPermission;
			return orgAppUserPermissionContext;
		}

		/**
		 * Enforces two independent rules, each throwing NullPointerException through
		 * Preconditions.checkNotNull with a message naming the missing field. If isAppUser is
		 * true, appUserStatus, profileId, profileName and roleId must all be set. For example,
		 * withIsAppUser(true) with status, profile id and name but no roleId fails on the roleId
		 * check. If isEnvEnabledApp is true, both environment pairs must be set. With both flags
		 * false nothing is required, so an all-default builder passes. Checks run in the order
		 * written, so the earliest missing field in that list is the one reported.
		 */
		@Override
		protected void validate() {
			if (isAppUser) {
				Preconditions.checkNotNull(appUserStatus, "'appUserStatus' must not be null for a developer or administrator user.");
				Preconditions.checkNotNull(profileId, "'profileId' must not be null for a developer or administrator user.");
				Preconditions.checkNotNull(profileName, "'profileName' must not be null for a developer or administrator user.");
				Preconditions.checkNotNull(roleId, "'roleId' must not be null for a developer or administrator user.");
			}
			if (isEnvEnabledApp) {
				Preconditions.checkNotNull(devEnvApp, "'devEnvApp' must not be null for environment enabled app.");
				Preconditions.checkNotNull(stageEnvApp, "'stageEnvApp' must not be null for environment enabled app.");
			}
		}

	}

	/**
	 * Uses getClass rather than instanceof, and because the class is final the two agree. Compares
	 * all sixteen fields: primitives with ==, and objects with Objects.equals so that two nulls
	 * count as equal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final OrgAppUserPermissionContext that = (OrgAppUserPermissionContext) o;
		return applicationId == that.applicationId && isAppAdmin == that.isAppAdmin && isAppDeveloper == that.isAppDeveloper && isAppAdministrator == that.isAppAdministrator && isAppUser == that.isAppUser && Objects.equals(appUserStatus, that.appUserStatus) && Objects.equals(profileId, that.profileId) && Objects.equals(profileName, that.profileName) && Objects.equals(roleId, that.roleId) && isEnvEnabledApp == that.isEnvEnabledApp && Objects.equals(devEnvApp, that.devEnvApp) && Objects.equals(stageEnvApp, that.stageEnvApp) && hasDevToStageAppPublishPermission == that.hasDevToStageAppPublishPermission && hasStageToProductionAppPublishPermission == that.hasStageToProductionAppPublishPermission && hasDevAppDeveloperAccessPermission == that.hasDevAppDeveloperAccessPermission && hasStageAppDeveloperAccessPermission == that.hasStageAppDeveloperAccessPermission;
	}

	/**
	 * Hashes the same sixteen fields that equals compares, so equal contexts get equal hash codes;
	 * Objects.hash boxes the primitives.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(applicationId, isAppAdmin, isAppDeveloper, isAppAdministrator, isAppUser, appUserStatus, profileId, profileName, roleId, isEnvEnabledApp, devEnvApp, stageEnvApp, hasDevToStageAppPublishPermission, hasStageToProductionAppPublishPermission, hasDevAppDeveloperAccessPermission, hasStageAppDeveloperAccessPermission);
	}

	/**
	 * Lists every field in declaration order; profileName is wrapped in single quotes so an empty
	 * name shows as '' rather than vanishing.
	 */
	@Override
	public String toString() {
		return "OrgAppUserPermissionContext{" +
				"applicationId=" + applicationId +
				", isAppAdmin=" + isAppAdmin +
				", isAppDeveloper=" + isAppDeveloper +
				", isAppAdministrator=" + isAppAdministrator +
				", isAppUser=" + isAppUser +
				", appUserStatus=" + appUserStatus +
				", profileId=" + profileId +
				", profileName='" + profileName + '\'' +
				", roleId=" + roleId +
				", isEnvEnabledApp=" + isEnvEnabledApp +
				", devEnvApp=" + devEnvApp +
				", stageEnvApp=" + stageEnvApp +
				", hasDevToStageAppPublishPermission=" + hasDevToStageAppPublishPermission +
				", hasStageToProductionAppPublishPermission=" + hasStageToProductionAppPublishPermission +
				", hasDevAppDeveloperAccessPermission=" + hasDevAppDeveloperAccessPermission +
				", hasStageAppDeveloperAccessPermission=" + hasStageAppDeveloperAccessPermission +
				'}';
	}

}
