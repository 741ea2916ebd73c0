/*
 * Defines the contract for an organization-level user together with the value types around it:
 * roles mapped to account-service roles and bundle codes, account permission bit flags,
 * per-application creator privileges, listing filters, paged queries and result holders. Each
 * value type is made through a nested builder whose build() runs validate() first, so a bad
 * combination throws before any object exists. OrgUser.Builder gathers fields and copies them into
 * an OrgUserImpl. A Query carries a page number, a page size and a Filter, whose concrete kind
 * (CoreFilter or AccessBasedFilter) Filter.newBuilder picks from a Type. Results come back as a
 * UserResultSet, or as a subclass that also carries a pagination cursor.
 */
package com.zoho.creator.authz.user;

import com.adventnet.iam.AppServiceMember;
import com.google.common.base.Preconditions;
import com.zoho.creator.authz.internal.user.OrgUserImpl;
import com.zoho.creator.cassandra.registryaccess.DateCriteria;
import com.zoho.creator.iengine.dto.directory.UserBean;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface OrgUser extends User {

	/**
	 * Each role pairs an account-service role with an optional bundle code. ADMIN and DEVELOPER
	 * both map to MODERATOR, and values() follows declaration order, so a moderator role number
	 * always resolves to ADMIN, never DEVELOPER.
	 */
	public enum Role {

		SUPER_ADMIN(AppServiceMember.UserRole.ADMIN, "2"),
		ADMIN(AppServiceMember.UserRole.MODERATOR, "1"),
		DEVELOPER(AppServiceMember.UserRole.MODERATOR),
		USER(AppServiceMember.UserRole.NORMAL, "0");

		private final AppServiceMember.UserRole userRole;
		/**
		 * Not final because the one-argument constructor leaves it null; DEVELOPER is the only
		 * role without a bundle code.
		 */
		private String valueInBundle;
		
		Role(AppServiceMember.UserRole userRole) {
			this.userRole = userRole;
		}
		
		Role(AppServiceMember.UserRole userRole, String valueInBundle) {
			this.userRole = userRole;
			this.valueInBundle = valueInBundle;
		}
		
		public AppServiceMember.UserRole getUserRole() {
			return userRole;
		}

		/**
		 * Linear scan in declaration order where the first match wins. A number matching no role
		 * throws IllegalArgumentException rather than returning null.
		 */
		public static Role fromRoleNumberUsedInAccounts(int roleIntValue) {
			for(Role role : values()) {
				if(role.getUserRole().getRoleInt() == roleIntValue) {
					return role;
				}
			}
			
			throw new IllegalArgumentException("Invalid role Int value: " + roleIntValue);
		}
		
		/**
		 * The null check skips DEVELOPER, so it can never be returned. A null or unknown
		 * bundleValue matches nothing and throws IllegalArgumentException.
		 */
		public static Role fromValueInBundle(String bundleValue) {
			for(Role role : values()) {
				if(role.valueInBundle != null && role.valueInBundle.equals(bundleValue)) {
					return role;
				}
			}

			throw new IllegalArgumentException("Invalid role Int value: " + bundleValue);
		}
	}
	
	/**
	 * Values are distinct powers of two, so any set of permissions ORs into a unique int, for
	 * example CREATE_APP and SUBSCRIPTION give 1 | 4 = 5.
	 */
	public enum Permission {
		CREATE_APP(1), 
		SETUP(2),
		SUBSCRIPTION(4);

		public static final String ALL_PERMISSIONS = "f";
		private final int intValue;

		Permission(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		/**
		 * A null or empty set yields 0. All three permissions give 1 | 2 | 4 = 7.
		 */
		public static int getIntValue(EnumSet<Permission> permissionEnumSet) {
			
			int intValue = 0;
			
			if(permissionEnumSet != null) {
				for(Permission permission : permissionEnumSet) {
					intValue |= permission.getIntValue();
				}
			}

			return intValue;
		}
	}
	
	public static class Creator {
		
		/**
		 * Holds one user's profile, role, edit permissions and status for a single application. It
		 * has no setters, so the Builder is the only way to fill it, and its validate() keeps edit
		 * permissions consistent with the environment flag and the profile.
		 */
		public static class AppPrivilege {

			private Long profileId;
			private String profileName;
			private Long roleId;
			private String roleName;
			private EnumSet<AppUser.EditPermission> editPermissions;
			private AppUser.Status status;
			private boolean isEnvironmentalApp = false;

			public static Builder newBuilder() {
				return new Builder();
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

			public String getRoleName() {
				return roleName;
			}

			public EnumSet<AppUser.EditPermission> getEditPermissions() {
				return editPermissions;
			}

			public AppUser.Status getStatus() {
				return status;
			}

			public boolean isEnvironmentalApp() {
				return isEnvironmentalApp;
			}

			public static class Builder {

				private Long profileId;
				private String profileName;
				private Long roleId;
				private String roleName;
				private EnumSet<AppUser.EditPermission> editPermissions;
				private AppUser.Status status;
				private boolean isEnvironmentalApp = false;

				public Builder withProfileId(Long profileId) {
					this.profileId = profileId;

					return this;
				}

				public Builder withProfileName(String profileName) {
					this.profileName = profileName;

					return this;
				}

				public Builder withRoleId(Long roleId) {
					this.roleId = roleId;

					return this;
				}

				public Builder withRoleName(String roleName) {
					this.roleName = roleName;

					return this;
				}

				public Builder setEditPermissions(EnumSet<AppUser.EditPermission> editPermissions) {
					this.editPermissions = editPermissions;

					return this;
				}

				public Builder withStatus(AppUser.Status status) {
					this.status = status;

					return this;
				}

				public Builder setAsEnvironmentalApp(boolean isEnvironmentalApp) {
					this.isEnvironmentalApp = isEnvironmentalApp;
					return this;
				}

				/**
				 * Validation runs before construction, so a rejected combination leaves no partly
				 * built object. The edit-permission set reference is stored as given, not copied.
				 */
				public AppPrivilege build() {
					validate();

					AppPrivilege appPrivilege = new AppPrivilege();

					appPrivilege.isEnvironmentalApp = isEnvironmentalApp;
					appPrivilege.profileId = profileId;
					appPrivilege.roleId = roleId;
					appPrivilege.profileName = profileName;
					appPrivilege.roleName = roleName;
					appPrivilege.editPermissions = editPermissions;
					appPrivilege.status = status;

					return appPrivilege;
				}


				/**
				 * Rules enforced, traced by case: a non-environment app with null or empty
				 * permissions passes, with exactly {DEVELOP_PRODUCTION_APP} passes, and with any
				 * two permissions or any single other permission throws. An environment app passes
				 * with any set that lacks DEVELOP_PRODUCTION_APP. isEnvironmentalApp defaults to
				 * false, so a builder that never calls setAsEnvironmentalApp is checked under the
				 * non-environment rules.
				 */
				private void validate() {

					// Non-environment apps may only carry the DEVELOP_PRODUCTION_APP permission;
					// environment apps must not carry it
					if(!isEnvironmentalApp) {
						if(editPermissions != null && !editPermissions.isEmpty()) {
							if(editPermissions.size() != 1) {
								throw new IllegalArgumentException(
										" Invalid edit permissions for Non-Environment App - " + editPermissions);
							}

							if(!editPermissions.contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
								throw new IllegalArgumentException(
										" Invalid edit permissions for Non-Environment App - " + editPermissions
										);
							}
						}					
					} else {
						if(editPermissions != null && editPermissions.contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) { 
							throw new IllegalArgumentException(
									" Invalid edit permissions for Environment App - " + editPermissions
									);
						}
					}

					
					// Environment apps holding DEVELOP_PRODUCTION_APP were already rejected above,
					// so in practice this only rejects a non-environment app that sets both a
					// profileId and that permission.
					if(profileId != null && editPermissions != null 
							&& editPermissions.contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
						
						throw new IllegalArgumentException(
								" Developer and a profile cannot co-exist together. "
								+ "Profile - " + profileId + ", editPermissions - " + editPermissions
								);
					}
				}
			}
		}
	}
	
	/**
	 * The private constructor means only classes nested in this interface can extend Filter. Here
	 * those are CoreFilter and AccessBasedFilter.
	 */
	public static abstract class Filter {
		
		public static enum Type {
			CORE_FILTER,
			APP_CORE_FILTER,
			LAST_ACCESS_FILTER
		}
		
		public static interface Builder {
			public Filter build();
		}
		
		private Filter() {
		}
		
		public abstract Filter.Type getType();
		
		/**
		 * APP_CORE_FILTER is not accepted here and falls to the default branch. That type is
		 * reached instead by calling filterApplication on a core builder. Callers must cast the
		 * returned Filter.Builder to the concrete builder to reach its filter methods.
		 */
		public static Builder newBuilder(Type type) {
			switch (type) {
			case CORE_FILTER: return new CoreFilter.Builder();
			case LAST_ACCESS_FILTER: return new AccessBasedFilter.Builder();
			default: throw new IllegalArgumentException("Unknown filter type: " + type);
			}
		}
		
		/**
		 * Shared by both subclasses and assigned directly by each subclass builder's build().
		 */
		protected ActivityStatus activityStatus;
		public ActivityStatus getActivityStatusFilterValue() {
			return activityStatus;
		}
	}

	/**
	 * Its type is CORE_FILTER unless the builder set an application, in which case it is
	 * APP_CORE_FILTER.
	 */
	public static class CoreFilter extends Filter {
		
		private Filter.Type filterType;
		private InvitationStatus invitationStatus;
		private Long applicationId;
		private Role role;
		private String emailSearchString;

		private CoreFilter() {
		}

		public static CoreFilter.Builder newBuilder() {
			return new Builder();
		}
		
		@Override
		public Filter.Type getType() {
			return filterType;
		}
		
		public InvitationStatus getInvitationStatusFilterValue() {
			return invitationStatus;
		}

		public Long getApplicationFilterValue() {
			return applicationId;
		}

		public Role getRoleFilterValue() {
			return role;
		}
		
		public String getEmailContainsFilterValue() {
			return emailSearchString;
		}

		// builder
		public static class Builder implements Filter.Builder {

			/**
			 * Starts as CORE_FILTER and is switched only by filterApplication.
			 */
			private Filter.Type filterType = Filter.Type.CORE_FILTER;
			
			private ActivityStatus activityStatus;
			
			private InvitationStatus invitationStatus;
			private Long applicationId;
			private Role role;
			private DateCriteria dateCriteria;
			private String emailSearchString;
			
			private Builder() {
			}

			public Builder filterStatus(ActivityStatus activityStatus) {
				this.activityStatus = activityStatus;
				return this;
			}

			public Builder filterInvitationStatus(InvitationStatus invitationStatus) {
				this.invitationStatus = invitationStatus;
				return this;
			}

			/**
			 * The switch to APP_CORE_FILTER happens even when the given applicationId is null.
			 */
			public Builder filterApplication(Long applicationId) {
				this.applicationId = applicationId;
				this.filterType = Filter.Type.APP_CORE_FILTER;
				
				return this;
			}

			public Builder filterRole(Role role) {
				this.role = role;
				return this;
			}

			public Builder filterLastAccess(DateCriteria dateCriteria) {
				this.dateCriteria = dateCriteria;
				return this;
			}
			
			public Builder filterEmailContains(String searchString) {
				this.emailSearchString = searchString;
				return this;
			}
			
			@Override
			public CoreFilter build() {
				validate();
				CoreFilter coreFilter = new CoreFilter();
				coreFilter.filterType = this.filterType;
				coreFilter.activityStatus = this.activityStatus;
				coreFilter.invitationStatus = this.invitationStatus;
				coreFilter.role = this.role;
				coreFilter.applicationId = this.applicationId;
				coreFilter.emailSearchString = this.emailSearchString;
				return coreFilter;
			}

			/**
			 * Combination rules: a role excludes both application and date criteria, an
			 * application excludes date criteria, date criteria exclude an invitation status, and
			 * date criteria require an activity status. For example, a role with an invitation
			 * status passes, while an application with date criteria throws.
			 */
			private void validate() {

				if (role != null && (applicationId != null || dateCriteria != null)) {
					throw new IllegalArgumentException("Invalid filter combination = Role: " 
								+ role + ", ApplicationId: "	+ applicationId + ", DateCriteria: " + dateCriteria
							);
				}

				if (applicationId != null && dateCriteria != null) {
					throw new IllegalArgumentException(
							"Invalid filter combination = ApplicationId: " + applicationId + ", DateCriteria: " + dateCriteria
							);
				}
				
				if(dateCriteria != null && invitationStatus != null) {
					throw new IllegalArgumentException(
							"Invalid filter combination = DateCriteria: " + dateCriteria + ", Invitation Status: " + invitationStatus
							);
				}
				
				if(dateCriteria != null && activityStatus == null) {
					throw new IllegalArgumentException(
							"Invalid filter configuration = DateCriteria: " + dateCriteria + ", Activity Status: " + activityStatus
							);
				}
			}
		}
	}
	
	/**
	 * Always reports LAST_ACCESS_FILTER, whichever of date criteria or cursor it was built with.
	 */
	public static class AccessBasedFilter extends Filter {
		
		private DateCriteria dateCriteria;
		private String paginationCursor;

		private AccessBasedFilter() {
		}

		@Override
		public Filter.Type getType() {
			return Type.LAST_ACCESS_FILTER;
		}
		
		public DateCriteria getLastAccessFilterCriteria() {
			return dateCriteria;
		}

		public String getLastAccessFilterCursor() {
			return paginationCursor;
		}

		public static class Builder implements Filter.Builder {

			private ActivityStatus activityStatus;
			private DateCriteria dateCriteria;
			private String paginationCursor;

			private Builder() {
			}

			public Builder filterStatus(ActivityStatus activityStatus) {
				this.activityStatus = activityStatus;
				return this;
			}

			public Builder filterLastAccess(DateCriteria dateCriteria) {
				this.dateCriteria = dateCriteria;
				return this;
			}

			/**
			 * Overloads filterLastAccess by parameter type to set the cursor. A bare null argument
			 * is ambiguous between the two overloads and does not compile without a cast.
			 */
			public Builder filterLastAccess(String paginationCursor) {
				this.paginationCursor = paginationCursor;
				return this;
			}

			@Override
			public AccessBasedFilter build() {
				validate();
				
				AccessBasedFilter accessBasedFilter = new AccessBasedFilter();
				accessBasedFilter.activityStatus = this.activityStatus;
				accessBasedFilter.dateCriteria = this.dateCriteria;
				accessBasedFilter.paginationCursor = this.paginationCursor;
				
				return accessBasedFilter;
			}

			/**
			 * Public, so callers can check a builder without building. It requires an activity
			 * status, plus exactly one of date criteria or pagination cursor: both set or both
			 * null throws IllegalArgumentException.
			 */
			public void validate() {
				if(activityStatus == null) {
					throw new IllegalArgumentException("Activity Status cannot be null for AccessBasedFilter");
				}
				
				// exactly one of date criteria or pagination cursor must be given
				if(dateCriteria != null && paginationCursor != null || dateCriteria == null && paginationCursor == null) {
					throw new IllegalArgumentException(
							"Invalid filter combination = DateCriteria: "
									+ dateCriteria
									+ ", Pagination Cursor: "
									+ paginationCursor);
				}
			}
		}
	}
	
	/**
	 * As a class declared in an interface it is implicitly static, so it needs no enclosing
	 * OrgUser instance. Fields are protected so subclasses of the builder can read them.
	 */
	public class Builder extends User.Builder {

		protected InvitationStatus invitationStatus;
		protected String emailId;
		protected String name;
		protected String firstName;
		protected String lastName;
		protected Long zuid;
		protected Role role;
		protected ActivityStatus activityStatus;
		protected EnumSet<Permission> accountPermissions;	
		protected Map<Long, Creator.AppPrivilege> creatorAppPrivileges;

		@Override
		public Builder withEmail(String emailId) {
			this.emailId = emailId;
			return this;
		}

		@Override
		public Builder withName(String name) {
			this.name = name;
			return this;
		}

		@Override
		public Builder withFirstName(String firstName) {
			this.firstName = firstName;
			return this;
		}
		
		@Override
		public Builder withLastName(String lastName) {
			this.lastName = lastName;
			return this;
		}
		
		@Override
		public Builder withZuid(Long zuid) {
			this.zuid = zuid;
			return this;
		}

		public Builder withRole(Role role) {
			this.role = role;
			return this;
		}
		
		public Builder withInvitationStatus(InvitationStatus invitationStatus) {
			this.invitationStatus = invitationStatus;
			return this;
		}
		
		public Builder withActivityStatus(ActivityStatus activityStatus) {
			this.activityStatus = activityStatus;
			return this;
		}

		/**
		 * The set is created lazily on first use. Adding a permission twice leaves one entry, and
		 * a null permission makes EnumSet.of throw NullPointerException.
		 */
		public Builder withAccountPermission(Permission accountPermission) {
			if(accountPermissions == null) {
				accountPermissions = EnumSet.of(accountPermission);
			} else {
				accountPermissions.add(accountPermission);
			}
			
			return this;
		}
		
		/**
		 * The map is created lazily. A second privilege for the same applicationId replaces the
		 * first.
		 */
		public Builder withCreatorAppPrivilege(Long applicationId, Creator.AppPrivilege creatorAppPrivilege) {
			if(this.creatorAppPrivileges == null) {
				creatorAppPrivileges = new HashMap<>();
			}			
			creatorAppPrivileges.put(applicationId, creatorAppPrivilege);		
			
			return this;
		}
		
		/**
		 * The permission set and privilege map are handed over by reference and stay null if
		 * nothing was added.
		 */
		@Override
		public OrgUser build() {
			validate();

			OrgUserImpl orgUser = new OrgUserImpl();

			orgUser.setEmailId(emailId);
			orgUser.setName(name);			
			orgUser.setFirstName(firstName);
			orgUser.setLastName(lastName);
			orgUser.setZuid(zuid);
			orgUser.setInvitationStatus(invitationStatus);
			orgUser.setRole(role);
			orgUser.setActivityStatus(activityStatus);
			orgUser.setAccountPermissions(accountPermissions);
			orgUser.setCreatorAppPrivileges(creatorAppPrivileges);
			
			return orgUser;
		}

		@Override
		void validate() {
			Preconditions.checkNotNull(role, "Role should not be null");
			
			Preconditions.checkState(zuid != null || emailId != null, "Either zuid or email should exist");		
		}
	}

	/**
	 * Static interface methods are implicitly public, so this is the public entry point for
	 * building a user.
	 */
	static Builder newBuilder() {
		return new Builder();
	}
	
	public InvitationStatus getInvitationStatus();
	
	public Role getRole();

	public ActivityStatus getActivityStatus();
	
	public EnumSet<Permission> getAccountPermissions();
	
	public Map<Long, Creator.AppPrivilege> getCreatorAppPrivileges();

	/**
	 * totalCount is stored as given and is independent of the size of the user list.
	 */
	public class UserResultSet {
		private final int totalCount;
		private final List<UserBean> userBeans;

		public UserResultSet(int totalCount, List<UserBean> userBeans) {
			this.totalCount = totalCount;
			this.userBeans = userBeans;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public List<UserBean> getUserBeans() {
			return userBeans;
		}

		@Override
		public String toString() {
			return "UserResultSet{" +
					"totalCount=" + totalCount +
					", userBeans=" + userBeans +
					'}';
		}
	}
	
	/**
	 * Adds a pagination cursor to the result alongside the count and list.
	 */
	public class AccessBasedFilteredUserResultSet extends UserResultSet {
		private final String paginationCursor;

		public AccessBasedFilteredUserResultSet(int totalCount, List<UserBean> userBeans, String paginationCursor) {
			super(totalCount, userBeans);
			this.paginationCursor = paginationCursor;
		}

		public String getPaginationCursor() {
			return paginationCursor;
		}		
	}
	
	/**
	 * Page number, page size and filter are stored without range checks. The filter may be null
	 * when the builder never set one.
	 */
	public static class Query {
		private int pageNumber;
		private int perPageCount;
		private Filter filter;
		
		private Query() {
			
		}

		public static Builder newBuilder(int pageNumber, int perPageCount) {
			return new Builder(pageNumber, perPageCount);
		}

		public int getPageNumber() {
			return pageNumber;
		}

		public int getPerPageCount() {
			return perPageCount;
		}

		public Filter getFilter() {
			return filter;
		}
		
		public static class Builder {
			
			private final int pageNumber;
			private final int perPageCount;
			private Filter filter;

			/**
			 * Page values are fixed when the builder is created. withFilter can be called again
			 * and the last value wins.
			 */
			private Builder(int pageNumber, int perPageCount) {
				this.pageNumber = pageNumber;
				this.perPageCount = perPageCount;
			}

			public Builder withFilter(Filter filter) {
				this.filter = filter;

				return this;
			}

			public Query build() {
				Query query = new Query();
				query.pageNumber = pageNumber;
				query.perPageCount = perPageCount;
				query.filter = filter;

				return query;
			}
		}
	}
}
