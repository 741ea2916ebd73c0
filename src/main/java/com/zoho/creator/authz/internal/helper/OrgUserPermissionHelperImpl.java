/*
 * Answers two org-level authorization lookups from the Creator database. The user lookups turn a
 * ZUID or an email into a criteria and pass it to one shared private query on MyUsers joined with
 * User_Permissions. That query builds an OrgUserContext from the first row and decodes the row's
 * hex permission string into an enum set. The permission lookup builds one aggregate query over
 * WebApplication whose joins and count columns depend on the Creator version, then turns each
 * count above zero into a flag on an OrgUserPermissionContext. Each lookup returns an empty
 * Optional when the query yields no row.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.helper.OrgUserPermissionHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.context.user.OrgUserPermissionContext;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Optional;

public class OrgUserPermissionHelperImpl extends OrgUserPermissionHelper {

	/**
	 * Aliases set on the count columns so the result row can be read back by name. Creator 5 uses
	 * IS_APP_OWNER and IS_ADMIN_OR_DEVELOPER, and Creator 6 uses IS_APP_ADMIN and IS_DEVELOPER.
	 */
	private static final class ColumnAlias {
		
		private static final String IS_APP_OWNER = "IS_APP_OWNER";
		private static final String IS_APP_ADMIN = "IS_APP_ADMIN";
		private static final String IS_DEVELOPER = "IS_DEVELOPER";
		
		private static final String IS_ADMIN_OR_DEVELOPER = "IS_ADMIN_OR_DEVELOPER";
	}
	
	/**
	 * Matches on MyUsers.ZUID only; the shared query adds the role and status filters.
	 */
	@Override
	public Optional<OrgUserContext> getOrgUserContext(Long zohoUserId) throws ZCLSQLException {
		Criteria userCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), zohoUserId, 0);

		return getOrgUserContext(userCriteria);
	}
	
	@Override
	public Optional<OrgUserContext> getOrgUserContext(String emailId) throws ZCLSQLException {
		Criteria userCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), emailId, 0);
		
		return getOrgUserContext(userCriteria);
	}

	/**
	 * Any version other than CREATOR_5 or CREATOR_6 throws IllegalArgumentException before any
	 * query runs.
	 */
	@Override
	public Optional<OrgUserPermissionContext> getOrgUserPermissionContext(long userId, Workspace.CreatorVersion creatorVersion)
		throws ZCLSQLException {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));

		// The userId test is part of the join condition rather than the WHERE clause, so each
		// application gets only this user's MyAppUsers row attached.
		Criteria myAppUsersJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), Column.getColumn("MyAppUsers", "APPLICATION_ID"), 0)
			.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0));
		
		selectQuery.addJoin(new Join(Table.getTable("WebApplication"), Table.getTable("MyAppUsers"), myAppUsersJoinCriteria, 1));
		
		Criteria userPresenceCriteria;
		// Each branch adds two count columns and two joins and sets userPresenceCriteria for its
		// own joins. The result-reading switch below must use the same version cases and aliases.
		switch (creatorVersion) {
			case CREATOR_5: {
				Column appOwnerCountColumn = new Column("Application_Owner", "USER_ID").count();
				appOwnerCountColumn.setColumnAlias(ColumnAlias.IS_APP_OWNER);

				selectQuery.addSelectColumn(appOwnerCountColumn);

				Column c5ProfileCountColumn = new Column("Profiles", "PROFILE_ID").count();
				c5ProfileCountColumn.setColumnAlias(ColumnAlias.IS_ADMIN_OR_DEVELOPER);

				selectQuery.addSelectColumn(c5ProfileCountColumn);

				Criteria appOwnerJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), Column.getColumn("Application_Owner", "APPLICATION_ID"), 0)
					.and(ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), userId, 0));
				
				selectQuery.addJoin(new Join(Table.getTable("WebApplication"), Table.getTable("Application_Owner"), appOwnerJoinCriteria, 1));

				// Only the Administrator and Developer profiles take part in this join, so the
				// profile count is non-zero only when the user holds one of them in some app.
				Criteria c5ProfilesJoinCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), Column.getColumn("Profiles", "PROFILE_ID"), 0)
					.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), new String[]{ "Administrator", "Developer" }, 8));
				
				selectQuery.addJoin(new Join(Table.getTable("MyAppUsers"), Table.getTable("Profiles"), c5ProfilesJoinCriteria, 1));
				
				// An application row is kept when either the owner join or the profile join found
				// a match for this user.
				userPresenceCriteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), null, 1)
					.or(ZCCriteria.get(Column.getColumn("Profiles", "PROFILE_ID"), null, 1));

				break;
			}
			case CREATOR_6: {
				Column appAdminCountColumn = new Column("Application_Admins", "USER_ID").count();
				appAdminCountColumn.setColumnAlias(ColumnAlias.IS_APP_ADMIN);

				selectQuery.addSelectColumn(appAdminCountColumn);

				Column c6ProfileCountColumn = new Column("Profiles", "PROFILE_ID").count();
				c6ProfileCountColumn.setColumnAlias(ColumnAlias.IS_DEVELOPER);

				selectQuery.addSelectColumn(c6ProfileCountColumn);

				Criteria appAdminJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), Column.getColumn("Application_Admins", "APPLICATION_ID"), 0)
					.and(ZCCriteria.get(Column.getColumn("Application_Admins", "USER_ID"), userId, 0));
				
				selectQuery.addJoin(new Join(Table.getTable("WebApplication"), Table.getTable("Application_Admins"), appAdminJoinCriteria, 1));

				Criteria c6ProfilesJoinCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), Column.getColumn("Profiles", "PROFILE_ID"), 0)
					.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0));
				
				selectQuery.addJoin(new Join(Table.getTable("MyAppUsers"), Table.getTable("Profiles"), c6ProfilesJoinCriteria, 1));
				
				userPresenceCriteria = ZCCriteria.get(Column.getColumn("Application_Admins", "USER_ID"), null, 1)
					.or(ZCCriteria.get(Column.getColumn("Profiles", "PROFILE_ID"), null, 1));

				break;
			}
			default: {
				throw new IllegalArgumentException(String.format("Invalid Creator Version: '%s'", creatorVersion));
			}
		}
		
		// Leave out app types 6 and 4 (and 2 for Creator 6) as well as excludable apps
		Criteria productionAppBaseCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 6, 1)
			.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 4, 1))
			.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
			
		if (creatorVersion == Workspace.CreatorVersion.CREATOR_6) {
			productionAppBaseCriteria = productionAppBaseCriteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 2, 1));
		}
		
		// Added last, so an application must pass both the app-type exclusions and the presence
		// check to be counted.
		productionAppBaseCriteria = productionAppBaseCriteria.and(userPresenceCriteria);
		
		selectQuery.setCriteria(productionAppBaseCriteria);
		
		// The counts have no grouping, so all kept rows add up into the first row.
		// Try-with-resources closes the data set on every return path.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				switch (creatorVersion) {
					case CREATOR_5: {
						// A count above zero becomes true. For example, IS_APP_OWNER = 3 with
						// IS_ADMIN_OR_DEVELOPER = 0 gives owner true and
						// administrator-or-developer false.
						return Optional.of((OrgUserPermissionContext) OrgUserPermissionContext.newBuilder(creatorVersion).withIsAppOwnerOfAnyApp(((Integer) zcDataSet.getValue(ColumnAlias.IS_APP_OWNER)) > 0)
							.withIsAdministratorOrDeveloperOfAnyApp(((Integer) zcDataSet.getValue(ColumnAlias.IS_ADMIN_OR_DEVELOPER)) > 0)
							.build());
					}
					case CREATOR_6: {
						return Optional.of((OrgUserPermissionContext) OrgUserPermissionContext.newBuilder(creatorVersion).withIsAppAdministratorOfAnyApp(((Integer) zcDataSet.getValue(ColumnAlias.IS_APP_ADMIN)) > 0)
							.withIsDeveloperOfAnyNonEnvApp(((Integer) zcDataSet.getValue(ColumnAlias.IS_DEVELOPER)) > 0)
							.build());
					}
					// Never reached in practice, because the earlier switch has already thrown for
					// any other version.
					default: {
						break;
					}
				}
			}
		}
		
		return Optional.empty();
	}

	/**
	 * Deleted users are filtered out and only the super-admin and user roles are kept. Only the
	 * first matching row is read, so any further rows, such as a repeated email, are ignored.
	 */
	private Optional<OrgUserContext> getOrgUserContext(Criteria userCriteria) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));

		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

		// Joined on USER_ID so that user's PERMISSIONS value can be read. A null value decodes to
		// no permissions.
		selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));

		// Extends the caller's criteria rather than replacing it, so the ZUID or email match still
		// applies.
		userCriteria = userCriteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1))
			.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), new int[]{ OrgUser.Role.SUPER_ADMIN.getRoleInCreator(), OrgUser.Role.USER.getRoleInCreator() }, 8));
		selectQuery.setCriteria(userCriteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				long userId = (Long) zcDataSet.getValue("USER_ID");
				OrgUser.Role role = OrgUser.Role.fromValueInCreator((Integer) zcDataSet.getValue("ROLE"));
				User.ActivityStatus activityStatus = User.ActivityStatus.fromStringValue((String) zcDataSet.getValue("STATUS"));
				EnumSet<OrgUser.Permission> accountPermissions = fromPermissionHexValue((String) zcDataSet.getValue("PERMISSIONS"));

				OrgUser.Builder orgUserBuilder = OrgUser.newBuilder()
					.withEmail((String) zcDataSet.getValue("EMAIL_ID"))
					.withRole(role)
					.withActivityStatus(activityStatus);
				accountPermissions.forEach(orgUserBuilder::withAccountPermission);
				
				// The context carries the internal USER_ID next to the OrgUser, because the
				// builder above is never given the id.
				OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.GET_USER);
				orgUserContext.setUserId(userId);
				orgUserContext.setOrgUser(orgUserBuilder.build());

				return Optional.of(orgUserContext);
			}
		}

		return Optional.empty();
	}

	/**
	 * Null, empty and "0" all give an empty set without parsing. Any other string is parsed as
	 * base 16, and a permission is included only when every bit of its getIntValue() is set. For
	 * example, "5" is 0b101, so values 1 and 4 match and 2 does not, while a value of 6 would need
	 * both bits. A non-hex string, or one beyond int range such as "80000000", makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private EnumSet<OrgUser.Permission> fromPermissionHexValue(String hexValue) {
		if (Objects.isNull(hexValue) || hexValue.isEmpty() || "0".equals(hexValue)) {
			return EnumSet.noneOf(OrgUser.Permission.class);
		}
		
		int permissionBitmask = Integer.parseInt(hexValue, 16);

		EnumSet<OrgUser.Permission> permissions = EnumSet.noneOf(OrgUser.Permission.class);

		for (OrgUser.Permission permission : OrgUser.Permission.values()) {
			if ((permissionBitmask & permission.getIntValue()) == permission.getIntValue()) {
				permissions.add(permission);
			}
		}

		return permissions;
	}
}
