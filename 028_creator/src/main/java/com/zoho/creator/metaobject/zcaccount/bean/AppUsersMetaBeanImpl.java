/*
 * Works out what access a user has to an application, and reads related user data, by querying the
 * database and caching the results in the inherited cache under app-and-user or role keys.
 * getAppAccessPermission builds one joined query around the user's MyUsers row and reads only its
 * first row. It then hands that row to the C6 or C5 rules, chosen by the current org's version.
 * Every outcome is cached, including the no-access one, and callers see no access as an empty
 * Optional. getUsersInRole caches the user ids held in a role, and the two invalidate methods drop
 * those cache entries; getFavouriteComponents is never cached.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Favourite_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Favourite_System_Component;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.functionbean.favouritecomponents.FavouriteComponent;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.appaccess.Administrator;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAccessPermission;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAdmin;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppDeveloper;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppMember;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppOwner;
import com.zoho.creator.metaobject.zcaccount.appaccess.NoAppAccessPermission;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class AppUsersMetaBeanImpl extends AppUsersMetaBean
{
	private static final String DEVELOPER_PROFILE = "Developer";
	private static final String ADMINISTRATOR_PROFILE = "Administrator";
	/**
	 * Aliases let APPLICATION_ID and PROFILE_ID be selected from several joined tables and still
	 * be read back separately from the data set by name.
	 */
	private static final String MYAPPUSERS_APP_ID = "MYAPPUSERS_APP_ID";
	private static final String MYAPPUSERS_PROFILE_ID = "MYAPPUSERS_PROFILE_ID";
	private static final String PROFILES_PROFILE_ID = "PROFILES_PROFILE_ID";
	private static final String APPLICATION_OWNER_APP_ID = "APPLICATION_OWNER_APP_ID";
	private static final String APPLICATION_ADMINS_APP_ID = "APPLICATION_ADMINS_APP_ID";
	private static final String EDIT_SUPPORT_APP_ID = "EDIT_SUPPORT_APP_ID";
	private static final int SUPER_ADMIN_ROLE = 1;
	private static final String ACCOUNT_ADMINISTRATOR_PERMISSION = "f";
	/**
	 * A user with this ZUID takes the edit-support branch, where access depends only on whether an
	 * Edit_Support_Application row exists.
	 */
	private static final long EDIT_SUPPORT_ZID = -104L;
	private static final String ACTIVE_STATUS = "Active";
	private static final String INACTIVE_STATUS = "Inactive";

	/**
	 * Returns the user's access level for the app, or empty when either id is null or the user has
	 * no access. On a cache miss the resolved level is cached, NoAppAccessPermission included, so
	 * repeated no-access checks also skip the query. Any failure inside the query block, including
	 * the org lookup, is rethrown wrapped in RuntimeException.
	 */
	@Override
	public Optional<AppAccessPermission> getAppAccessPermission(Long appId, Long userId) throws DataAccessException {
		if (appId != null && userId != null) {
			AppAccessPermission appAccessPermission = (AppAccessPermission) this.getFromCache(appId, userId);
			if (appAccessPermission == null) {
				try {
					Long spaceId = MetaDataProvider.getInstance().getScopeId();
					CreatorOrg creatorOrg = PublicUserMetaManagerBeanImpl.getInstance().getCurrentOrg(spaceId);

					// The org version decides both the shape of the query and which rules read it:
					// C6 selects User_Permissions, while other versions select Application_Owner.
					boolean isC6Account = OrgConstants.Version.CREATOR_6.equals(creatorOrg.getVersion());

					// Default result; it remains when no row matches userId, when ZUID is null, or
					// when no branch below assigns a level.
					appAccessPermission = NoAppAccessPermission.getInstance();

					SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
					selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
					selectQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
					selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));

					selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID", MYAPPUSERS_APP_ID));
					selectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID", MYAPPUSERS_PROFILE_ID));
					selectQuery.addSelectColumn(new Column("MyAppUsers", "ROLE_ID"));
					selectQuery.addSelectColumn(new Column("MyAppUsers", "STATUS"));
					selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID", PROFILES_PROFILE_ID));
					selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
					selectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID", APPLICATION_ADMINS_APP_ID));
					selectQuery.addSelectColumn(new Column("Edit_Support_Application", "APPLICATION_ID", EDIT_SUPPORT_APP_ID));
					if (isC6Account) {
						selectQuery.addSelectColumn(new Column("User_Permissions", "USER_ID"));
						selectQuery.addSelectColumn(new Column("User_Permissions", "PERMISSIONS"));

						// This join has no app condition, so PERMISSIONS belongs to the user
						// whatever appId is.
						selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
					} else {
						selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID", APPLICATION_OWNER_APP_ID));

						// The appId condition sits in the join criteria, so a non-null
						// APPLICATION_OWNER_APP_ID means the user owns this app and not some other
						// one.
						Criteria myUser_AppOwner_Join_Cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), new Column("Application_Owner", "USER_ID"), 0)
								.and(ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0));
						Join appOwner_Join = new Join("MyUsers", "Application_Owner", myUser_AppOwner_Join_Cri, 1);

						selectQuery.addJoin(appOwner_Join);
					}

					// Limiting MyAppUsers to appId inside the join makes PROFILE_ID, ROLE_ID and
					// STATUS describe this app's membership only; a null MYAPPUSERS_APP_ID is
					// later read as not a member.
					Criteria myUser_MyAppUser_Join_Cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), new Column("MyAppUsers", "USER_ID"), 0)
							.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
					Join myAppUser_Join = new Join("MyUsers", "MyAppUsers", myUser_MyAppUser_Join_Cri, 1);

					selectQuery.addJoin(myAppUser_Join);

					// Profiles and Edit_Support_Application are joined from the app-filtered
					// MyAppUsers row, so their columns relate to the same app; Profiles NAME is
					// what tells developers apart from members.
					selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(1));
					selectQuery.addJoin(new Join("MyAppUsers", "Edit_Support_Application", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));

					Criteria myUser_AppAdmin_Join_Cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), new Column("Application_Admins", "USER_ID"), 0)
							.and(ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), appId, 0));
					Join appAdmin_Join = new Join("MyUsers", "Application_Admins", myUser_AppAdmin_Join_Cri, 1);

					selectQuery.addJoin(appAdmin_Join);

					// Only the first row is read below, so the joins are expected to yield one row
					// per user.
					selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0));

					try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
						if (dataSet.next()) {
							Long zuid = (Long) dataSet.getValue("ZUID");
							if (zuid != null) {
								// The edit-support account skips the version rules: it becomes
								// Administrator only when this app has an Edit_Support_Application
								// row, and otherwise keeps no access.
								if (zuid.equals(EDIT_SUPPORT_ZID)) {
									Long editSupportAppId = (Long) dataSet.getValue(EDIT_SUPPORT_APP_ID);
									if (editSupportAppId != null) {
										appAccessPermission = new Administrator(Boolean.TRUE);
									}
								} else if (isC6Account) {
									appAccessPermission = this.processAppAccessPermissionForC6(dataSet, appAccessPermission);
								} else {
									appAccessPermission = this.processAppAccessPermissionForC5(dataSet, appAccessPermission, appId);
								}
							}
						}
					}

					this.putToCache(appId, userId, appAccessPermission);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			// The no-access object is cached but hidden from callers, so cached and freshly
			// resolved no-access both come back empty.
			return appAccessPermission instanceof NoAppAccessPermission ? Optional.empty() : Optional.of(appAccessPermission);
		}
		return Optional.empty();
	}

	/**
	 * Checks the row in this order: the super admin role or the account-administrator permission
	 * gives Administrator whatever the app; otherwise an Application_Admins row gives AppAdmin;
	 * otherwise membership gives AppDeveloper when NAME is Developer, else AppMember with its
	 * profile and role ids. If none of these hold, the passed-in default is returned unchanged.
	 * For example, ROLE 1 gives Administrator even without a MyAppUsers row.
	 */
	private AppAccessPermission processAppAccessPermissionForC6(ZCDataSet dataSet, AppAccessPermission appAccessPermission) throws ZCLSQLException {
		// Unboxing to int expects MyUsers.ROLE to be non-null.
		int userRole = ((Integer)dataSet.getValue("ROLE"));
		String userPermissionVal = (String) dataSet.getValue("PERMISSIONS");

		Long profileId_MyAppUsers = (Long)dataSet.getValue(MYAPPUSERS_PROFILE_ID);
		Long roleId_MyAppUsers = (Long)dataSet.getValue("ROLE_ID");
		String status_MyAppUsers = (String)dataSet.getValue("STATUS");

		String profileName_Profiles = (String)dataSet.getValue("NAME");

		Long appId_AppAdmin = (Long)dataSet.getValue(APPLICATION_ADMINS_APP_ID);
		Long myAppUserApplication_Id  = (Long)dataSet.getValue(MYAPPUSERS_APP_ID);

		// A null PERMISSIONS counts as not the account-administrator value; both account-level
		// checks must fail before app-level rows are looked at.
		if(userRole != SUPER_ADMIN_ROLE && (userPermissionVal == null || !userPermissionVal.equals(ACCOUNT_ADMINISTRATOR_PERMISSION))) {
			if(appId_AppAdmin != null) {
				appAccessPermission = new AppAdmin();
			} else if(myAppUserApplication_Id != null) {
				// Only the exact value Active counts as active; any other status still grants the
				// level but marks it inactive.
				boolean isActive = status_MyAppUsers.equals(ACTIVE_STATUS);
				if(profileName_Profiles.equals(DEVELOPER_PROFILE)) {
					appAccessPermission = new AppDeveloper(isActive);
				} else {
					appAccessPermission = new AppMember(profileId_MyAppUsers, roleId_MyAppUsers, isActive);
				}
			}
		} else {
			appAccessPermission = new Administrator(Boolean.TRUE);
		}
		return appAccessPermission;
	}

	/**
	 * Order of checks: owner, then app admin, then membership; no account-wide role or permission
	 * is used. A member with the Administrator profile becomes Administrator only when
	 * isPermissionModelApp(appId) is false. In a permission-model app the same member goes on to
	 * the Developer check and, if that fails, becomes AppMember.
	 */
	private AppAccessPermission processAppAccessPermissionForC5(ZCDataSet dataSet, AppAccessPermission appAccessPermission, Long appId) throws ZCLSQLException,
			MetaException {
		Long profileId_MyAppUsers = (Long)dataSet.getValue(MYAPPUSERS_PROFILE_ID);
		Long roleId_MyAppUsers = (Long)dataSet.getValue("ROLE_ID");
		String status_MyAppUsers = (String)dataSet.getValue("STATUS");

		String profileName_Profiles = (String)dataSet.getValue("NAME");

		Long appId_AppOwner = (Long)dataSet.getValue(APPLICATION_OWNER_APP_ID);
		Long appId_AppAdmin = (Long)dataSet.getValue(APPLICATION_ADMINS_APP_ID);
		Long myAppUserApplication_Id  = (Long)dataSet.getValue(MYAPPUSERS_APP_ID);

		if(appId_AppOwner != null) {
			appAccessPermission = new AppOwner();
		} else if(appId_AppAdmin != null) {
			appAccessPermission = new AppAdmin();
		} else if(myAppUserApplication_Id != null) {
			boolean isActive = status_MyAppUsers.equals(ACTIVE_STATUS);
			if(!MetaDataProvider.getInstance().isPermissionModelApp(appId) && profileName_Profiles.equals(ADMINISTRATOR_PROFILE)) {
				appAccessPermission = new Administrator(isActive);
			} else if(profileName_Profiles.equals(DEVELOPER_PROFILE)) {
				appAccessPermission = new AppDeveloper(isActive);
			} else {
				appAccessPermission = new AppMember(profileId_MyAppUsers, roleId_MyAppUsers, isActive);
			}
		}
		return appAccessPermission;
	}

	/**
	 * Returns the USER_ID of every MyAppUsers row with this ROLE_ID, cached per role; a null role
	 * gives an immutable empty set and touches neither the query nor the cache. Whatever the query
	 * returns is stored under roleId, so a later change to the role's members shows only after
	 * invalidateRoleCache.
	 */
	@Override
	public Set<Long> getUsersInRole(Long roleId) throws QueryConstructionException, SQLException {
		if (roleId != null) {
			Set<Long> roleUsers = (Set<Long>) this.getFromCache(roleId);
			if (roleUsers == null) {
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
				selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
				Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "ROLE_ID"), roleId, 0);
				selectQuery.setCriteria(criteria);

				roleUsers = this.getFirstIndexValueCollectionForQuery(selectQuery);
				this.putToCache(roleId, roleUsers);
			}
			return roleUsers;
		}
		return Set.of();
	}

	/**
	 * Lists one user's favourites for one app, ordered by SEQUENCE_NUMBER, with no caching; no
	 * matching rows give an empty list. Each favourite row is joined to both the page-component
	 * and system-component tables, and which id is non-null decides the component type.
	 */
	@Override
	public List<FavouriteComponent> getFavouriteComponents(Long userId, Long applicationId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
		selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
		selectQuery.addSelectColumn(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Favourite_System_Component", "SYSTEM_COMPONENT_ID"));

		Criteria criteria = ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)
				.and(ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), applicationId, 0));
		selectQuery.addJoin(Favourite_Page_Component.getFavouriteComponentIdJoin(1));
		selectQuery.addJoin(Favourite_System_Component.getFavouriteComponentIdJoin(1));

		selectQuery.addSortColumn(new SortColumn("User_Favourite_Components", "SEQUENCE_NUMBER", true));
		selectQuery.setCriteria(criteria);

		List<FavouriteComponent> favouriteComponents = new ArrayList<>();

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(dataSet.next()) {
				// The page id is checked first, so a row with both ids set is reported as a page
				// component and the system id is ignored.
				Long componentId = (Long)dataSet.getValue("PAGE_COMPONENT_ID");
				if(componentId != null) {
					favouriteComponents.add(new FavouriteComponent(componentId, AppComponentsMeta.ComponentType.PAGE_COMPONENT));
					continue;
				}
				// Any row without a page id is taken as a system component, using whatever
				// SYSTEM_COMPONENT_ID holds.
				componentId = (Long)dataSet.getValue("SYSTEM_COMPONENT_ID");
				favouriteComponents.add(new FavouriteComponent(componentId, AppComponentsMeta.ComponentType.SYSTEM_COMPONENT));
			}
		}
		return favouriteComponents;
	}

	/**
	 * Drops the cached access level for this app-user pair and marks the app's user data as
	 * modified; null ids do nothing. Without this call, getAppAccessPermission keeps returning the
	 * cached level, a cached no-access included, after owners, admins, members or profiles change.
	 */
	@Override
	public void invalidateAppUserCache(Long appId, Long userId) {
		if (appId != null && userId != null) {
			this.invalidateCache(appId, userId);
			MetaDataProvider.getInstance().updateAppUserModifiedTime(appId);
		}
	}

	/**
	 * Removes the role's cached user set so the next getUsersInRole runs the query again; a null
	 * role is ignored.
	 */
	@Override
	public void invalidateRoleCache(Long roleId) {
		if (roleId != null) {
			this.invalidateCache(roleId);
		}
	}
}
