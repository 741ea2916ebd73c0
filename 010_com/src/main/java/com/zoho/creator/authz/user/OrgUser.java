/*
 * Models an organisation user for authorization: role and account-permission enums, a builder that
 * produces OrgUserImpl instances, per-application privilege records, and the query, filter and
 * result-set types used when listing users. Every builder checks its fields inside build() and
 * throws before any object is created when a required value is missing or a combination is not
 * allowed. Filter.newBuilder picks a concrete filter builder from a Type. A Query carries a page
 * number, a page size and that optional filter. Listing results come back as a total count paired
 * with a list of beans.
 */
package com.zoho.creator.authz.user;

import com.adventnet.iam.AppServiceMember;
import com.google.common.base.Preconditions;
import com.zoho.creator.authz.internal.user.OrgUserImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.cassandra.registryaccess.DateCriteria;
import com.zoho.creator.iengine.dto.directory.UserBean;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface OrgUser extends User {	
	/**
	 * Each constant pairs an accounts-side UserRole with a bundle string and a creator int.
	 * Lookups go through the UserRole and the bundle string, and getRoleInCreator exposes the int.
	 */
	enum Role {
		SUPER_ADMIN(AppServiceMember.UserRole.ADMIN, "2", 1),
		ADMIN(AppServiceMember.UserRole.MODERATOR, "1", 4),
		DEVELOPER(AppServiceMember.UserRole.MODERATOR, "NA", 3),
		USER(AppServiceMember.UserRole.NORMAL, "0", 4);
		
		private final AppServiceMember.UserRole userRole;
		private String valueInBundle;
		private int  valueInCreator;
		
		/**
		 * Leaves valueInBundle null and valueInCreator 0. No constant uses this constructor, which
		 * is why fromValueInBundle skips null bundle values.
		 */
		Role(AppServiceMember.UserRole userRole) {
			this.userRole = userRole;
		}
		
		Role(AppServiceMember.UserRole userRole, String valueInBundle, int valueInCreator) {
			this.userRole = userRole;
			this.valueInBundle = valueInBundle;
			this.valueInCreator = valueInCreator;
		}
		
		public AppServiceMember.UserRole getUserRole() {
			return userRole;
		}
		
		public int getRoleInCreator() {
			return this.valueInCreator;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose UserRole role int
		 * matches. ADMIN comes before DEVELOPER and both hold MODERATOR, so the MODERATOR number
		 * yields ADMIN. An unmatched number throws IllegalArgumentException.
		 */
		public static Role fromRoleNumberUsedInAccounts(int roleIntValue) {
			for(Role role : Role.values()) {
				if(role.getUserRole().getRoleInt() == roleIntValue) {
					return role;
				}
			}
			throw new IllegalArgumentException("Invalid role Int value: " + roleIntValue);
		}
		
		/**
		 * Compares with String.equals in declaration order. For example "1" returns ADMIN and "NA"
		 * returns DEVELOPER. A null or unmatched input finds no constant and throws
		 * IllegalArgumentException.
		 */
		public static Role fromValueInBundle(String bundleValue) {
			for(Role role : Role.values()) {
				if(role.valueInBundle != null && role.valueInBundle.equals(bundleValue)) {
					return role;
				}
			}

			throw new IllegalArgumentException("Invalid role Int value: " + bundleValue);
		}
	}
	
	/**
	 * Each constant owns one distinct bit, so any set of permissions folds into a single int
	 * without collisions.
	 */
	enum Permission {
		CREATE_APP(1 << 0),
		SETUP(1 << 1),
		SUBSCRIPTION(1 << 2);
		
		public static final String ALL_PERMISSIONS = "f";
		
		private final int intValue;
		
		private Permission(int intValue) {
			this.intValue = intValue;
		}
		
		public int getIntValue() {
			return this.intValue;
		}
		
		/**
		 * ORs the bits of the set together. {CREATE_APP, SUBSCRIPTION} gives 1 | 4 = 5. A null or
		 * empty set gives 0.
		 */
		public static int getIntValue(EnumSet<Permission> permissionEnumSet) {
			int intValue = 0;
			if(permissionEnumSet != null) {
				for(Permission permission: permissionEnumSet) {
					intValue |= permission.getIntValue();
				}
			}
			return intValue;
		}
	}
	
	/**
	 * Collects user fields through chained calls. Only build() checks them, so the setters can be
	 * called in any order.
	 */
	class Builder extends User.Builder{
		protected String emailId;
		protected String name;
		protected String firstName;
		protected String lastName;
		protected Long   zuid;
		protected Role   role;
		/**
		 * Starts as INVITED unless withInvitationStatus overrides it. Passing null there replaces
		 * the default with null.
		 */
		protected InvitationStatus  invitationStatus = InvitationStatus.INVITED;
		protected ActivityStatus    activityStatus;
		protected EnumSet<Permission> accountPermissions;
		protected EnumSet<Permission> includeAccountPermissions;
		protected EnumSet<Permission> excludeAccountPermissions;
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
		 * Creates the EnumSet on first use, so the field stays null until a permission is added.
		 * EnumSet.of throws NullPointerException for a null permission. Adding the same permission
		 * twice has no effect.
		 */
		public Builder withAccountPermission(Permission permission) {
			if(accountPermissions == null) {
				accountPermissions = EnumSet.of(permission);
			} else {
				accountPermissions.add(permission);
			}
			
			return this;
		}
			
		/**
		 * Follows the same lazy-set pattern as withAccountPermission. Nothing here stops one
		 * permission from being both included and excluded.
		 */
		public Builder withIncludeAccountPermission(Permission permission) {
			if(this.includeAccountPermissions == null) {
				includeAccountPermissions = EnumSet.of(permission);
				
			} else {
				includeAccountPermissions.add(permission);
			}
			return this; 
		}
			
		public Builder withExcludeAccountPermission(Permission permission) {
			if(this.excludeAccountPermissions == null) {
				excludeAccountPermissions = EnumSet.of(permission);
				
			} else {
				excludeAccountPermissions.add(permission);
			}
			return this; 		
		}
		
		/**
		 * The map is created lazily. Calling again with the same application id replaces the
		 * earlier privilege, so only the last one is kept.
		 */
		public Builder withCreatorAppPrivilege(Long applicationId,  Creator.AppPrivilege appPrivilege) {
			if(creatorAppPrivileges == null) {
				creatorAppPrivileges = new HashMap<Long, Creator.AppPrivilege>();
			}
			creatorAppPrivileges.put(applicationId, appPrivilege);
			
			return this;
		}
		
		@Override
		public OrgUser build() {
			validate();
			
			OrgUserImpl orgUser = new OrgUserImpl();
			orgUser.setEmailId(emailId);
			orgUser.setName(name);
			orgUser.setFirstName(firstName);
			orgUser.setLastName(lastName);
			orgUser.setZuid(zuid);
			orgUser.setInvitationStatus(this.invitationStatus);
			orgUser.setRole(role);
			orgUser.setActivityStatus(activityStatus);
			orgUser.setAccountPermissions(accountPermissions);
			orgUser.setIncludeAccountPermissions(includeAccountPermissions);
			orgUser.setExcludeAccountPermissions(excludeAccountPermissions);			
			orgUser.setCreatorAppPrivileges(creatorAppPrivileges);			
			
			return orgUser;
		}
		
		@Override
		void validate() {
			Preconditions.checkNotNull(role,   "Role should not be null");
			Preconditions.checkState(zuid != null || emailId != null, "Either zuid or email should exist");
		}
	}
	
	/**
	 * Returns a fresh builder whose invitation status already defaults to INVITED.
	 */
	static Builder newBuilder() {
		return new Builder();
	}
		
	InvitationStatus getInvitationStatus();
	Role getRole();
	ActivityStatus getActivityStatus();
	EnumSet<Permission> getAccountPermissions();
	EnumSet<Permission> getIncludeAccountPermissions();
	EnumSet<Permission> getExcludeAccountPermissions();
	Map<Long, Creator.AppPrivilege> getCreatorAppPrivileges();
	
	class Creator {
		
		/**
		 * Has no setters, so its fields are filled only by its Builder, or by same-package or
		 * subclass code through the protected access.
		 */
		public static class AppPrivilege {
			protected Long profileId;
			protected String profileName;
			protected Long roleId;
			protected String roleName;
			protected EnumSet<AppUser.EditPermission> editPermissions;
			protected AppUser.Status status;
			protected boolean isEnvironmentalApp = false;
			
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
			
			public EnumSet<AppUser.EditPermission>  getEditPermissions(){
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
				/**
				 * Defaults to false, which makes build() apply the non-environmental
				 * edit-permission rule unless setAsEnvironmentalApp(true) is called.
				 */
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
				 * Runs validate first, so an edit-permission set that breaks the rule throws and
				 * no AppPrivilege is returned.
				 */
				public AppPrivilege build() {
					validate();
					
					AppPrivilege appPrivilege =  new AppPrivilege();
					appPrivilege.isEnvironmentalApp = this.isEnvironmentalApp;
					appPrivilege.profileId = profileId;
					appPrivilege.roleId = roleId;
					appPrivilege.profileName = profileName;
					appPrivilege.roleName = roleName;
					appPrivilege.editPermissions = editPermissions;
					appPrivilege.status = status;
					return appPrivilege;
				}
				
				/**
				 * A non-environmental app accepts a null or empty set, or exactly
				 * {DEVELOP_PRODUCTION_APP}. {DEVELOP_PRODUCTION_APP, X} fails the size check, and
				 * {X} fails the contains check. An environmental app accepts any set, including
				 * null, that lacks DEVELOP_PRODUCTION_APP.
				 */
				private void validate() {
					if(!isEnvironmentalApp) {
						if(editPermissions != null && !editPermissions.isEmpty() ) {
							if(editPermissions.size() != 1) {
								throw new IllegalArgumentException(" Invalid edit permissions for Non-Environment App - " + editPermissions);
							} else if(!editPermissions.contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
								throw new IllegalArgumentException(" Invalid edit permissions for Non-Environment App - " + editPermissions);
							}
						}
					} else {
						if(editPermissions != null && editPermissions.contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
							throw new IllegalArgumentException(" Invalid edit permissions for Environment App - " + editPermissions);
						} 
					}
				}
			}
		}
	}
		
	/**
	 * Holds paging settings plus an optional filter. The private constructor means instances only
	 * come from Query.Builder.
	 */
	class Query {
		private int pageNumber;
		private int perPageCount;
		private Filter filter;
		
		private Query() {
		}
		
		/**
		 * Stores page number and page size as given, without range checks, so zero or negative
		 * values pass through unchanged.
		 */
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
	
	/**
	 * The private constructor limits subclasses to types nested in OrgUser, such as CoreFilter and
	 * AccessBasedFilter. Both concrete filters copy activityStatus into this shared field.
	 */
	public abstract class Filter {
		
		protected ActivityStatus activityStatus;
		
		private Filter() {
		}
		
		public enum Type {
			CORE_FILTER,
			APP_CORE_FILTER,
			LAST_ACCESS_FILTER
		}
		
		public ActivityStatus getActivityStatusFilterValue() {
			return activityStatus;
		}
		
		public abstract Type getType();
		
		public interface Builder {
			public Filter build();
		}
		
		/**
		 * CORE_FILTER gives a CoreFilter builder and LAST_ACCESS_FILTER an AccessBasedFilter
		 * builder. APP_CORE_FILTER falls to the default and throws, so it is reached only through
		 * CoreFilter.Builder.filterApplication. A null type makes the switch throw
		 * NullPointerException.
		 */
		public static Builder newBuilder(Type type) {
			switch(type) {
			case CORE_FILTER:
				return new CoreFilter.Builder();
			
			case LAST_ACCESS_FILTER:
				return new AccessBasedFilter.Builder();
			default:
				throw new IllegalArgumentException("Unknown filter type: " + type);
			}
		}
	}
	
	/**
	 * Combines optional activity, invitation, role, application and email-substring criteria. Its
	 * type is set by the builder, not fixed.
	 */
	public class CoreFilter extends Filter {
		private Type filterType;

		private InvitationStatus invitationStatus;

		private Long applicationId;
		private Role role;
				
		private String emailSearchString;
		
		private CoreFilter() {
		}
	
		public static Builder newBuilder() {
			return new Builder();
		}
		
		@Override
		public Type getType() {
			return this.filterType;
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
				
		public static class Builder implements Filter.Builder {
			/**
			 * Starts as CORE_FILTER and becomes APP_CORE_FILTER only when filterApplication is
			 * called.
			 */
			private Type filterType = Type.CORE_FILTER;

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
			
			public Builder filterInvitationStatus(InvitationStatus  invitationStatus) {
				this.invitationStatus = invitationStatus;
				
				return this;
			}
								
			/**
			 * Switches the type to APP_CORE_FILTER even when the id passed is null. validate,
			 * however, treats a null id as absent.
			 */
			public Builder filterApplication(Long applicationId) {
				this.applicationId = applicationId;
				this.filterType = Type.APP_CORE_FILTER;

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
			
			
			/**
			 * Copies the accepted fields only after validate has rejected any conflicting
			 * combination.
			 */
			public CoreFilter build() {
				validate();
				
				CoreFilter filter = new CoreFilter();
				filter.filterType = this.filterType;
				filter.activityStatus = this.activityStatus;
				filter.invitationStatus = this.invitationStatus;

				filter.role = this.role;
				filter.applicationId = this.applicationId;
				filter.emailSearchString = this.emailSearchString;
				
				return filter;
			}

			/**
			 * Role conflicts with an application id and with a date criterion. An application id
			 * conflicts with a date criterion. A date criterion conflicts with an invitation
			 * status and also requires an activity status. For example role ADMIN plus application
			 * 42 throws.
			 */
			private void validate() {
				if((this.role != null) && ((this.applicationId != null) || (this.dateCriteria != null))) {
					throw new IllegalArgumentException("Invalid filter combination = "
							+ "Role: " + this.role 
							+ ", ApplicationId: " + applicationId
							+ ", DateCriteria: " + this.dateCriteria);
				}
				if((this.applicationId != null) && (this.dateCriteria != null)) {
					throw new IllegalArgumentException("Invalid filter combination = "
							+ "ApplicationId: " +applicationId
							+ ", DateCriteria: " + this.dateCriteria);
				}
				if((this.dateCriteria != null) && (this.invitationStatus != null)) {
					throw new IllegalArgumentException("Invalid filter combination = "
							+ "DateCriteria: " + this.dateCriteria
							+ ", Invitation Status: " + this.invitationStatus);
				}
				if((this.dateCriteria != null) && (this.activityStatus == null)) {
					throw new IllegalArgumentException("Invalid filter configuration = "
							+ "DateCriteria: " + this.dateCriteria
							+ ", Activity Status: " + this.activityStatus);
				}
			}
		}
	}
	
	/**
	 * Always reports LAST_ACCESS_FILTER and carries either a date criterion or a pagination
	 * cursor.
	 */
	public class AccessBasedFilter extends Filter {
		private DateCriteria dateCriteria;
		private String paginationCursor;
		
		private AccessBasedFilter() {
			
		}
		
		@Override
		public Type getType() {
			return Type.LAST_ACCESS_FILTER;
		}
		
		public DateCriteria getLastAccessFilterCriteria() {
			return this.dateCriteria;
		}
				
		public String getLastAccessFilterCursor() {
			return this.paginationCursor;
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
			 * Overloads filterLastAccess by parameter type. A bare null argument is ambiguous
			 * between the two overloads, so callers must cast it.
			 */
			public Builder filterLastAccess(String paginationCursor) {
				this.paginationCursor = paginationCursor;
				
				return this;
			}
			
			public AccessBasedFilter build() {
				validate();
				
				AccessBasedFilter accessBasedFilter = new AccessBasedFilter();
				accessBasedFilter.activityStatus = this.activityStatus;
				accessBasedFilter.dateCriteria = this.dateCriteria;
				accessBasedFilter.paginationCursor = this.paginationCursor;
				
				return accessBasedFilter;
			}
			
			/**
			 * Activity status is mandatory. Exactly one of dateCriteria and paginationCursor must
			 * be set, so setting both or neither throws IllegalArgumentException.
			 */
			public void validate() {
				if(this.activityStatus == null) {
					throw new IllegalArgumentException("Activity Status cannot be null for AccessBasedFilter");
				}
				if(((this.dateCriteria != null) && (this.paginationCursor != null)) || ((this.dateCriteria == null) && (this.paginationCursor == null))){
					throw new IllegalArgumentException("Invalid filter combination = "
							+ "DateCriteria: " + this.dateCriteria
							+ ", Pagination Cursor: " + this.paginationCursor);
				}
			}
		}
	}
	
	/**
	 * Pairs a total count with a list of beans. The two are stored independently, so the count
	 * need not equal the list size.
	 */
	abstract class UserResultSet<T> {
		private final int totalCount;
		private final List<T> userBeans;
		
		public UserResultSet(int totalCount, List<T> userBeans) {
			this.totalCount = totalCount;
			// Keeps the list reference it is given.
			this.userBeans = userBeans;
		}
		
		
		public int getTotalCount() {
			return totalCount;
		}

		
		public List<T> getUserBeans() {
			return userBeans;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("UserResultSet{");
			builder.append("totalCount=").append(totalCount);
			builder.append(", userBeans=").append(userBeans);
			builder.append("}");
			
			return builder.toString();
		}
	}

	/**
	 * Uses MyUsersProcessor.UserBean, a different type from the imported directory UserBean that
	 * BundleOrgUserResultSet uses.
	 */
	class CoreOrgUserResultSet extends UserResultSet<MyUsersProcessor.UserBean> {
		public CoreOrgUserResultSet(int totalCount, List<MyUsersProcessor.UserBean> userBeans) {
			super(totalCount, userBeans);
		}
	}
	
	class BundleOrgUserResultSet extends UserResultSet<UserBean> {
		public BundleOrgUserResultSet(int totalCount, List<UserBean> userBeans) {
			super(totalCount, userBeans);
		}
	}
	
}
