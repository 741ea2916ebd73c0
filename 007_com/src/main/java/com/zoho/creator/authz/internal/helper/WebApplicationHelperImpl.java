/*
 * Reads application records from the database and turns each result row into either a
 * WebApplicationContext or a bare application id. Each method builds a fresh SelectQuery rooted at
 * WebApplication and adds left joins whose null or non-null columns later answer yes/no questions:
 * permission model, environment copies and maintainer access. It then sets a WHERE criteria and
 * walks the ZCDataSet in a try-with-resources block, so the data set is closed even when reading
 * fails. The two maintainer methods also drop some rows in Java after the query, using each row's
 * profile name, admin column and environment flag. Calls share no state beyond the constant
 * aliases.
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
import com.zoho.creator.authz.helper.WebApplicationHelper;
import com.zoho.creator.authz.internal.context.webapp.WebApplicationContext;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.account.AccountMeta;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import zoho.duk.tuple.Pair;

/**
 * Implements WebApplicationHelper. Its only static field is the singleton, and it has no instance
 * fields, so one object serves every caller while each call builds its own query and result list.
 */
public class WebApplicationHelperImpl implements WebApplicationHelper
{
	/**
	 * Eagerly created instance returned by getInstance. The class keeps no mutable fields, so
	 * sharing it carries no per-call state between callers.
	 */
	private static final WebApplicationHelperImpl INSTANCE = new WebApplicationHelperImpl();
	
	/**
	 * Aliases let the same physical table be joined more than once in one query. Environment and
	 * App_Environment are each joined once for the development side and once for the stage side.
	 * Application_Owner is joined a second time, filtered to the requesting user.
	 */
	private static final class TableAlias
	{
		private static final String DEV_ENV = "Dev_Env";
		private static final String STAGE_ENV = "Stage_Env";
		private static final String DEV_APP_ENV = "Dev_App_Env";
		private static final String STAGE_APP_ENV = "Stage_App_Env";
		private static final String APP_OWNER_ACCESS = "App_Owner_Access";
	}
	
	/**
	 * Result-column aliases keep same-named columns apart, since APPLICATION_ID and USER_ID come
	 * from several joined tables. Rows are then read back by these aliases through
	 * ZCDataSet.getValue.
	 */
	private static final class ColumnAlias
	{
		private static final String WEBAPP_APP_ID = "WEBAPP_APP_ID";
		/**
		 * Holds the application id of the development copy, taken from Dev_App_Env. In the context
		 * methods, a non-null value is what marks an app as environment-enabled.
		 */
		private static final String DEV_ENV_APP_ID = "DEV_ENV_APP_ID";
		private static final String STAGE_ENV_APP_ID = "STAGE_ENV_APP_ID";
		/**
		 * Used only by getAppMaintainerProductionAppIds, where any non-null App_Environment id on
		 * the row sets the environment flag.
		 */
		private static final String IS_ENVIRONMENT_ENABLED_APP = "IS_ENVIRONMENT_ENABLED_APP";
		/**
		 * Selects Application_Properties.APPLICATION_ID only for its null or non-null state; the
		 * id value itself is never used.
		 */
		private static final String IS_PERMISSION_MODEL_APP = "IS_PERMISSION_MODEL_APP";
		/**
		 * Selected only for Creator 6. Reading it is guarded by a version check, so Creator 5 rows
		 * never ask for it.
		 */
		private static final String APP_ADMIN_USER_ID = "APP_ADMIN_USER_ID";
		/**
		 * Owner taken from the inner-joined Application_Owner, kept apart from the user-filtered
		 * owner row joined under App_Owner_Access.
		 */
		private static final String ACTUAL_APP_OWNER_USER_ID = "ACTUAL_APP_OWNER_USER_ID";
		private static final String APP_OWNER_ACCESS_USER_ID = "APP_OWNER_ACCESS_USER_ID";
	}
	
	public static WebApplicationHelperImpl getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Returns a context for every production app, with no user filter. The inner join to
	 * Application_Owner leaves out any app without an owner row, and an app with several owner
	 * rows yields one context per row. A null creatorVersion is simply treated as not Creator 6.
	 * No ordering is set, so results come in database order, and no matching rows give an empty
	 * list.
	 */
	@Override
	public List<WebApplicationContext> getAllProductionAppContexts(Workspace.CreatorVersion creatorVersion) throws ZCLSQLException 
	{
		// Separate alias objects are required because the same two tables are joined twice below,
		// and the aliased columns refer back to these names.
		Table devEnvTable = Table.getTable("Environment", TableAlias.DEV_ENV);
		Table stageEnvTable = Table.getTable("Environment", TableAlias.STAGE_ENV);
		Table devAppEnvTable = Table.getTable("App_Environment", TableAlias.DEV_APP_ENV);
		Table stageAppEnvTable = Table.getTable("App_Environment", TableAlias.STAGE_APP_ENV);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		// Aliased because other APPLICATION_ID columns are also selected; the loop reads the app
		// id by WEBAPP_APP_ID.
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID", ColumnAlias.WEBAPP_APP_ID));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "CREATION_DATE"));
		// Read back under the plain name USER_ID. This works because no other USER_ID column is
		// selected in this query.
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Properties", "APPLICATION_ID", ColumnAlias.IS_PERMISSION_MODEL_APP));
		// The dev and stage ids are the ids of the copies themselves. Each is found through a
		// two-step join: first from the account's environment of that type, then to the copy whose
		// base is this app.
		selectQuery.addSelectColumn(Column.getColumn(TableAlias.DEV_APP_ENV, "APPLICATION_ID", ColumnAlias.DEV_ENV_APP_ID));
		selectQuery.addSelectColumn(Column.getColumn(TableAlias.STAGE_APP_ENV, "APPLICATION_ID", ColumnAlias.STAGE_ENV_APP_ID));
		
		// join: WebApplication.APPLICATION_ID = Application_Owner.APPLICATION_ID
		selectQuery.addJoin(new Join("WebApplication", "Application_Owner", 
				new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
		
		// join: WebApplication.APPLICATION_ID = Application_Properties.APPLICATION_ID AND
		//		 Application_Properties.PROPERTY = 520 AND Application_Properties.VALUE = 'true'
		Criteria permissionModelJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
															  Column.getColumn("Application_Properties", "APPLICATION_ID"), 0)
				.and(Column.getColumn("Application_Properties", "PROPERTY"), 520, 0)
				.and(Column.getColumn("Application_Properties", "VALUE"), "true", 0);
		
		// A left join, so apps without the matching property row still appear, with a null
		// IS_PERMISSION_MODEL_APP.
		selectQuery.addJoin(new Join("WebApplication", "Application_Properties", permissionModelJoinCriteria, Join.LEFT_JOIN));
		
		//left join: WebApplication.ZC_ACCOUNT_ID = Dev_Env.ZC_ACCOUNT_ID AND Dev_Env.TYPE = DEVELOPMENT
		Criteria devEnvJoinCriteria = ZCCriteria.get(Column.getColumn(TableAlias.DEV_ENV, "TYPE"), 
				AccountMeta.EnvironmentType.DEVELOPMENT.getIntValue(), 0)
				.and(ZCCriteria.get(Column.getColumn(TableAlias.DEV_ENV, "ZC_ACCOUNT_ID"),
						Column.getColumn("WebApplication", "ZC_ACCOUNT_ID"), 0));
		
		// Finds the account's development environment. If the account has none, the Dev_Env
		// columns are null, the next join matches nothing, and DEV_ENV_APP_ID stays null.
		selectQuery.addJoin(new Join(Table.getTable("WebApplication"), devEnvTable, devEnvJoinCriteria, Join.LEFT_JOIN));

		//left join: WebApplication.APPLICATION_ID = Dev_App_Env.BASE_APPLICATION_ID AND 
		//			Dev_Env.ENVIRONMENT_ID = Dev_App_Env.ENVIRONMENT_ID
		Criteria devAppEnvJoinCriteria = ZCCriteria.get(Column.getColumn(TableAlias.DEV_APP_ENV, "BASE_APPLICATION_ID"), 
				Column.getColumn("WebApplication", "APPLICATION_ID"), 0)
				.and(ZCCriteria.get(Column.getColumn(TableAlias.DEV_APP_ENV, "ENVIRONMENT_ID"),
						Column.getColumn(TableAlias.DEV_ENV, "ENVIRONMENT_ID"), 0));
		
		// Comes after the Dev_Env join because its condition uses Dev_Env.ENVIRONMENT_ID, which
		// SQL can reference only once that table is joined.
		selectQuery.addJoin(new Join(Table.getTable("WebApplication"), devAppEnvTable, devAppEnvJoinCriteria, Join.LEFT_JOIN));
		
		//left join: WebApplication.ZC_ACCOUNT_ID = Stage_Env.ZC_ACCOUNT_ID AND Stage_Env.TYPE = STAGE
		Criteria stageEnvJoinCriteria = ZCCriteria.get(Column.getColumn(TableAlias.STAGE_ENV, "TYPE"), 
				AccountMeta.EnvironmentType.STAGE.getIntValue(), 0)
				.and(ZCCriteria.get(Column.getColumn(TableAlias.STAGE_ENV, "ZC_ACCOUNT_ID"),
						Column.getColumn("WebApplication", "ZC_ACCOUNT_ID"), 0));
		
		// Same two-step pattern for stage: a missing stage environment or stage copy leaves
		// STAGE_ENV_APP_ID null.
		selectQuery.addJoin(new Join(Table.getTable("WebApplication"), stageEnvTable, stageEnvJoinCriteria, Join.LEFT_JOIN));
		
		//left join: WebApplication.APPLICATION_ID = Stage_App_Env.BASE_APPLICATION_ID AND 
		//			Stage_Env.ENVIRONMENT_ID = Stage_App_Env.ENVIRONMENT_ID
		Criteria stageAppEnvJoinCriteria = ZCCriteria.get(Column.getColumn(TableAlias.STAGE_APP_ENV, "BASE_APPLICATION_ID"), 
				Column.getColumn("WebApplication", "APPLICATION_ID"), 0)
				.and(ZCCriteria.get(Column.getColumn(TableAlias.STAGE_APP_ENV, "ENVIRONMENT_ID"),
						Column.getColumn(TableAlias.STAGE_ENV, "ENVIRONMENT_ID"), 0));
		
		selectQuery.addJoin(new Join(Table.getTable("WebApplication"), stageAppEnvTable, stageAppEnvJoinCriteria, Join.LEFT_JOIN));
		
		// WebApplication.APP_TYPE != 6 AND WebApplication.APP_TYPE != 4
		Criteria productionAppBaseCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
				6, 
				1)
				.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
						4, 
						1))
				.and(AppCreatorUtil.filterAllExcludableAppsCriteria());

		// Creator 6 also excludes APP_TYPE 2. This adds to the two types excluded for every
		// version and the rows removed by filterAllExcludableAppsCriteria.
		if(creatorVersion == Workspace.CreatorVersion.CREATOR_6)
		{
			//WebApplication.APP_TYPE != 2
			productionAppBaseCriteria = productionAppBaseCriteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
					2, 
					1));
		}
		
		// Only these WHERE criteria remove apps; the left joins add columns but never drop an app
		// from the result.
		selectQuery.setCriteria(productionAppBaseCriteria);
		
		List<WebApplicationContext> productionAppContexts = new ArrayList<WebApplicationContext>();
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// Each row becomes one context; this method filters nothing in Java.
			while(zcDataSet.next())
			{
				// The flag depends on the development copy id alone. For example, a row with
				// DEV_ENV_APP_ID 1001 counts as environment-enabled.
				boolean isEnvironmentEnabledApp = Objects.nonNull(zcDataSet.getValue(ColumnAlias.DEV_ENV_APP_ID)); 
				
				// The casts expect the data set to return Long, String and Timestamp for these
				// columns; any other type fails with ClassCastException.
				WebApplicationContext.Builder webAppContextBuilder = WebApplicationContext.newBuilder(
								(Long) zcDataSet.getValue(ColumnAlias.WEBAPP_APP_ID))
						.withApplicationOwnerUserId((Long) zcDataSet.getValue("USER_ID"))
						.withApplicationName((String) zcDataSet.getValue("APPLICATION_NAME"))
						.withApplicationLinkName((String) zcDataSet.getValue("LINK_NAME"))
						.withCreatedTimestamp((Timestamp) zcDataSet.getValue("CREATION_DATE"))
						// non-null check of a column indicates if the application is permission model application or not
						.withIsPermissionModelApp(Objects.nonNull(zcDataSet.getValue(ColumnAlias.IS_PERMISSION_MODEL_APP)))
						.withIsEnvEnabledApp(isEnvironmentEnabledApp);

				if(isEnvironmentEnabledApp)
				{
					// Copies are stored as (id, environment type) pairs. DEVELOPMENT or STAGE is
					// fixed by which aliased join the id came from.
					webAppContextBuilder
						.withDevEnvApp(Pair.of(((Long)zcDataSet.getValue(ColumnAlias.DEV_ENV_APP_ID)).longValue(), AccountMeta.EnvironmentType.DEVELOPMENT))
						.withStageEnvApp(Pair.of(((Long)zcDataSet.getValue(ColumnAlias.STAGE_ENV_APP_ID)).longValue(), AccountMeta.EnvironmentType.STAGE));
				}
				
				productionAppContexts.add(webAppContextBuilder.build());
			}
		}
		
		return productionAppContexts;
	}

	/**
	 * Returns contexts for production apps the user maintains. A user maintains an app through a
	 * user-specific access row, or through an active MyAppUsers membership whose profile passes
	 * the profile join. The access row is the aliased Application_Owner join in Creator 5 and
	 * Application_Admins in Creator 6. Creator 6 rows then pass a Java filter on Developer
	 * profiles. Any other creatorVersion throws IllegalArgumentException, and a null one throws
	 * NullPointerException at the switch.
	 */
	@Override
	public List<WebApplicationContext> getAppMaintainerProductionAppContexts(long userId, boolean isZohoOneUserManagementAllowed, Workspace.CreatorVersion creatorVersion) throws ZCLSQLException 
	{
		Table devEnvTable = Table.getTable("Environment", TableAlias.DEV_ENV);
		Table stageEnvTable = Table.getTable("Environment", TableAlias.STAGE_ENV);
		Table devAppEnvTable = Table.getTable("App_Environment", TableAlias.DEV_APP_ENV);
		Table stageAppEnvTable = Table.getTable("App_Environment", TableAlias.STAGE_APP_ENV);
		// A second alias of Application_Owner, so the user-filtered access row can sit beside the
		// unfiltered inner join that supplies the actual owner.
		Table appOwnerAccessTable = Table.getTable("Application_Owner", TableAlias.APP_OWNER_ACCESS);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID", ColumnAlias.WEBAPP_APP_ID));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "CREATION_DATE"));
		// Aliased so the app's owner is not confused with the per-user USER_ID columns added
		// below.
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID", ColumnAlias.ACTUAL_APP_OWNER_USER_ID));
		selectQuery.addSelectColumn(Column.getColumn("Application_Properties", "APPLICATION_ID", ColumnAlias.IS_PERMISSION_MODEL_APP));
		selectQuery.addSelectColumn(Column.getColumn(TableAlias.DEV_APP_ENV, "APPLICATION_ID", ColumnAlias.DEV_ENV_APP_ID));
		selectQuery.addSelectColumn(Column.getColumn(TableAlias.STAGE_APP_ENV, "APPLICATION_ID", ColumnAlias.STAGE_ENV_APP_ID));
		// Profile name of the user's membership, used after the query to pick out Developer rows.
		// It is null when no qualifying profile joined.
		selectQuery.addSelectColumn(Column.getColumn("Profiles", "NAME"));
		
		// join: WebApplication.APPLICATION_ID = Application_Owner.APPLICATION_ID
		selectQuery.addJoin(new Join("WebApplication", "Application_Owner", 
				new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
		
		// join: WebApplication.APPLICATION_ID = Application_Properties.APPLICATION_ID AND
		//		 Application_Properties.PROPERTY = 520 AND Application_Properties.VALUE = 'true'
		Criteria permissionModelJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
															  Column.getColumn("Application_Properties", "APPLICATION_ID"), 0)
				.and(Column.getColumn("Application_Properties", "PROPERTY"), 520, 0)
				.and(Column.getColumn("Application_Properties", "VALUE"), "true", 0);
		
		selectQuery.addJoin(new Join("WebApplication", "Application_Properties", permissionModelJoinCriteria, Join.LEFT_JOIN));
		
		// Stays null until the switch sets it. The default branch throws, so the or() call after
		// the switch never receives null.
		Criteria appMaintainerCriteria = null;
		
		switch (creatorVersion) 
		{
			// Creator 5: the user qualifies when an App_Owner_Access row exists for this app and
			// this user.
			case CREATOR_5:
				selectQuery.addSelectColumn(Column.getColumn(TableAlias.APP_OWNER_ACCESS, "USER_ID", ColumnAlias.APP_OWNER_ACCESS_USER_ID));

				//left join: WebApplication.APPLICATION_ID = App_Owner_Access.APPLICATION_ID AND App_Owner_Access.USER_ID = {userId}
				Criteria appOwnerAccessJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
						  Column.getColumn(TableAlias.APP_OWNER_ACCESS, "APPLICATION_ID"), 0)
						.and(ZCCriteria.get(Column.getColumn(TableAlias.APP_OWNER_ACCESS, "USER_ID"), userId, 0));
				
				selectQuery.addJoin(new Join(Table.getTable("WebApplication"), appOwnerAccessTable, appOwnerAccessJoinCriteria, Join.LEFT_JOIN));

				// the user maintains the app when App_Owner_Access.USER_ID is not null
				appMaintainerCriteria = ZCCriteria.get(Column.getColumn(TableAlias.APP_OWNER_ACCESS, "USER_ID"), null, 1);
				break;

			// Creator 6: the user qualifies when listed in Application_Admins for the app. The
			// admin column is read again later to keep admins whose profile is Developer.
			case CREATOR_6:
				selectQuery.addSelectColumn(Column.getColumn("Application_Admins", "USER_ID", ColumnAlias.APP_ADMIN_USER_ID));

				//left join: WebApplication.APPLICATION_ID = Application_Admins.APPLICATION_ID AND Application_Admins.USER_ID = {userId}
				Criteria appAdminJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
						  Column.getColumn("Application_Admins", "APPLICATION_ID"), 0)
						.and(ZCCriteria.get(Column.getColumn("Application_Admins", "USER_ID"), userId, 0));

				selectQuery.addJoin(new Join("WebApplication", "Application_Admins", appAdminJoinCriteria, Join.LEFT_JOIN));

				// the user maintains the app when Application_Admins.USER_ID is not null
				appMaintainerCriteria = ZCCriteria.get(Column.getColumn("Application_Admins", "USER_ID"), null, 1);
				break;
	
			default:
				throw new IllegalArgumentException(String.format("Invalid Creator Version: '%s'", creatorVersion));
		}

		//left join: WebApplication.APPLICATION_ID = MyAppUsers.APPLICATION_ID AND MyAppUsers.USER_ID = {userId}
		Criteria appUserJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
							  Column.getColumn("MyAppUsers", "APPLICATION_ID"), 0)
														.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0))
														.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), 
																			AppUser.Status.ACTIVE.getValue(), 0)); //make sure who are active user as well

		// Only active memberships join, so an inactive user's profile grants nothing here.
		selectQuery.addJoin(new Join("WebApplication", "MyAppUsers", appUserJoinCriteria, Join.LEFT_JOIN));

		// ... or the user has a maintainer profile in the app
		appMaintainerCriteria = appMaintainerCriteria.or(ZCCriteria.get(Column.getColumn("Profiles", "PROFILE_ID"), null, 1));
		
		//left join: MyAppUsers.PROFILE_ID = Profiles.PROFILE_ID AND Profiles.NAME is a maintainer profile
		Criteria profileJoinCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), 
												  Column.getColumn("Profiles", "PROFILE_ID"), 0);

		// Creator 6 admits only the Developer profile here. Other versions pass a two-name array,
		// so Administrator profiles can join too.
		if(creatorVersion == Workspace.CreatorVersion.CREATOR_6)
		{
			profileJoinCriteria = profileJoinCriteria.and(
					ZCCriteria.get(Column.getColumn("Profiles", "NAME"), 
								   "Developer", 0));
		}
		else
		{
			profileJoinCriteria = profileJoinCriteria.and(		
					ZCCriteria.get(Column.getColumn("Profiles", "NAME"), 
								   new String[] { "Developer", "Administrator" }, 
								   8));
		}
		
		// Joined from MyAppUsers, not WebApplication, so a Profiles row appears only alongside the
		// user's active membership. A non-null PROFILE_ID therefore implies both.
		selectQuery.addJoin(new Join("MyAppUsers", "Profiles", profileJoinCriteria, Join.LEFT_JOIN));

		//left join: WebApplication.ZC_ACCOUNT_ID = Dev_Env.ZC_ACCOUNT_ID AND Dev_Env.TYPE = DEVELOPMENT
		Criteria devEnvJoinCriteria = ZCCriteria.get(Column.getColumn(TableAlias.DEV_ENV, "TYPE"), 
													 AccountMeta.EnvironmentType.DEVELOPMENT.getIntValue(), 0)
				.and(ZCCriteria.get(Column.getColumn(TableAlias.DEV_ENV, "ZC_ACCOUNT_ID"),
									Column.getColumn("WebApplication", "ZC_ACCOUNT_ID"), 0));

		// These environment joins match getAllProductionAppContexts, so the same DEV_ENV_APP_ID
		// rule for environment-enabled apps applies.
		selectQuery.addJoin(new Join(Table.getTable("WebApplication"), devEnvTable, devEnvJoinCriteria, Join.LEFT_JOIN));

		//left join: WebApplication.APPLICATION_ID = Dev_App_Env.BASE_APPLICATION_ID AND 
		//			Dev_Env.ENVIRONMENT_ID = Dev_App_Env.ENVIRONMENT_ID
		Criteria devAppEnvJoinCriteria = ZCCriteria.get(Column.getColumn(TableAlias.DEV_APP_ENV, "BASE_APPLICATION_ID"), 
														Column.getColumn("WebApplication", "APPLICATION_ID"), 0)
				.and(ZCCriteria.get(Column.getColumn(TableAlias.DEV_APP_ENV, "ENVIRONMENT_ID"),
									Column.getColumn(TableAlias.DEV_ENV, "ENVIRONMENT_ID"), 0));

		selectQuery.addJoin(new Join(Table.getTable("WebApplication"), devAppEnvTable, devAppEnvJoinCriteria, Join.LEFT_JOIN));

		//left join: WebApplication.ZC_ACCOUNT_ID = Stage_Env.ZC_ACCOUNT_ID AND Stage_Env.TYPE = STAGE
		Criteria stageEnvJoinCriteria = ZCCriteria.get(Column.getColumn(TableAlias.STAGE_ENV, "TYPE"), 
													   AccountMeta.EnvironmentType.STAGE.getIntValue(), 0)
				.and(ZCCriteria.get(Column.getColumn(TableAlias.STAGE_ENV, "ZC_ACCOUNT_ID"),
									Column.getColumn("WebApplication", "ZC_ACCOUNT_ID"), 0));

		selectQuery.addJoin(new Join(Table.getTable("WebApplication"), stageEnvTable, stageEnvJoinCriteria, Join.LEFT_JOIN));

		//left join: WebApplication.APPLICATION_ID = Stage_App_Env.BASE_APPLICATION_ID AND 
		//			Stage_Env.ENVIRONMENT_ID = Stage_App_Env.ENVIRONMENT_ID
		Criteria stageAppEnvJoinCriteria = ZCCriteria.get(Column.getColumn(TableAlias.STAGE_APP_ENV, "BASE_APPLICATION_ID"), 
														  Column.getColumn("WebApplication", "APPLICATION_ID"), 0)
				.and(ZCCriteria.get(Column.getColumn(TableAlias.STAGE_APP_ENV, "ENVIRONMENT_ID"),
									Column.getColumn(TableAlias.STAGE_ENV, "ENVIRONMENT_ID"), 0));

		selectQuery.addJoin(new Join(Table.getTable("WebApplication"), stageAppEnvTable, stageAppEnvJoinCriteria, Join.LEFT_JOIN));

		// WebApplication.APP_TYPE != 6 AND WebApplication.APP_TYPE != 4
		Criteria productionAppBaseCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
				6, 
				1)
				.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
						4, 
						1))
				.and(AppCreatorUtil.filterAllExcludableAppsCriteria())
				.and(appMaintainerCriteria);

		if(creatorVersion == Workspace.CreatorVersion.CREATOR_6)
		{
			//WebApplication.APP_TYPE != 2
			productionAppBaseCriteria = productionAppBaseCriteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
					2, 
					1));
		}

		// The maintainer test is ANDed in as one criteria object, so the type filters apply to
		// both ways of qualifying.
		selectQuery.setCriteria(productionAppBaseCriteria);

		List<WebApplicationContext> productionAppContexts = new ArrayList<WebApplicationContext>();

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				boolean isEnvironmentEnabledApp = Objects.nonNull(zcDataSet.getValue(ColumnAlias.DEV_ENV_APP_ID)); 

				// NAME comes from Profiles, the only selected column with that name. It is null
				// when no profile joined.
				String profileName = (String) zcDataSet.getValue("NAME");
				boolean isDeveloperProfile = "Developer".equals(profileName);

				// In Creator 6 the profile join admits only Developer, so a non-null NAME always
				// means Developer here. Unless the user is also an app admin, such a row is dropped
				// when user management isn't allowed or the app has a development copy. For
				// example, a Developer on an app without environments, with management allowed,
				// is kept; the same non-admin user on an environment-enabled app is not. Rows with
				// a null NAME are always kept.
				if(creatorVersion == Workspace.CreatorVersion.CREATOR_6 && isDeveloperProfile 
						&& Objects.isNull(zcDataSet.getValue(ColumnAlias.APP_ADMIN_USER_ID))
						&& (!isZohoOneUserManagementAllowed || isEnvironmentEnabledApp))
				{
					continue;
				}

				// Surviving rows become contexts just as in getAllProductionAppContexts, except
				// that the owner is read from ACTUAL_APP_OWNER_USER_ID.
				WebApplicationContext.Builder webAppContextBuilder = WebApplicationContext.newBuilder(
								(Long) zcDataSet.getValue(ColumnAlias.WEBAPP_APP_ID))
						.withApplicationOwnerUserId((Long) zcDataSet.getValue(ColumnAlias.ACTUAL_APP_OWNER_USER_ID))
						.withApplicationName((String) zcDataSet.getValue("APPLICATION_NAME"))
						.withApplicationLinkName((String) zcDataSet.getValue("LINK_NAME"))
						.withCreatedTimestamp((Timestamp) zcDataSet.getValue("CREATION_DATE"))
						// non-null check of a column indicates if the application is permission model application or not
						.withIsPermissionModelApp(Objects.nonNull(zcDataSet.getValue(ColumnAlias.IS_PERMISSION_MODEL_APP)))
						.withIsEnvEnabledApp(isEnvironmentEnabledApp);

				if(isEnvironmentEnabledApp)
				{
					webAppContextBuilder
						.withDevEnvApp(Pair.of(((Long)zcDataSet.getValue(ColumnAlias.DEV_ENV_APP_ID)).longValue(), AccountMeta.EnvironmentType.DEVELOPMENT))
						.withStageEnvApp(Pair.of(((Long)zcDataSet.getValue(ColumnAlias.STAGE_ENV_APP_ID)).longValue(), AccountMeta.EnvironmentType.STAGE));
				}

				productionAppContexts.add(webAppContextBuilder.build());
			}
		}
		
		return productionAppContexts;
	}

	/**
	 * Returns only the ids of production apps the user maintains, using a lighter query than the
	 * context method. It has no owner inner join, no Dev_Env or Stage_Env joins, and a different
	 * environment test. Version handling, the IllegalArgumentException for other versions and the
	 * Creator 6 Developer filter are the same.
	 */
	@Override
	public List<Long> getAppMaintainerProductionAppIds(long userId, boolean isZohoOneUserManagementAllowed, Workspace.CreatorVersion creatorVersion) throws ZCLSQLException 
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID", ColumnAlias.WEBAPP_APP_ID));
		// Set by any App_Environment row whose own APPLICATION_ID equals this app's id; this is
		// the method's environment flag.
		selectQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID", ColumnAlias.IS_ENVIRONMENT_ENABLED_APP));
		selectQuery.addSelectColumn(Column.getColumn("Profiles", "NAME"));
		
		Criteria appMaintainerCriteria = null;
		
		switch (creatorVersion) 
		{
			case CREATOR_5:
				// In Creator 5, access is read from Application_Owner itself, left-joined and
				// filtered to userId. The context method instead uses a second, aliased join for
				// this.
				selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID", ColumnAlias.APP_OWNER_ACCESS_USER_ID));

				//left join: WebApplication.APPLICATION_ID = Application_Owner.APPLICATION_ID AND Application_Owner.USER_ID = {userId}
				Criteria appOwnerAccessJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
					  Column.getColumn("Application_Owner", "APPLICATION_ID"), 0)
						.and(ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), userId, 0));

				selectQuery.addJoin(new Join("WebApplication", "Application_Owner", appOwnerAccessJoinCriteria, Join.LEFT_JOIN));

				// the user maintains the app when Application_Owner.USER_ID is not null
				appMaintainerCriteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), null, 1);
				break;

			case CREATOR_6:
				selectQuery.addSelectColumn(Column.getColumn("Application_Admins", "USER_ID", ColumnAlias.APP_ADMIN_USER_ID));

				//left join: WebApplication.APPLICATION_ID = Application_Admins.APPLICATION_ID AND Application_Admins.USER_ID = {userId}
				Criteria appAdminJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
						  Column.getColumn("Application_Admins", "APPLICATION_ID"), 0)
						.and(ZCCriteria.get(Column.getColumn("Application_Admins", "USER_ID"), userId, 0));

				selectQuery.addJoin(new Join("WebApplication", "Application_Admins", appAdminJoinCriteria, Join.LEFT_JOIN));

				// the user maintains the app when Application_Admins.USER_ID is not null
				appMaintainerCriteria = ZCCriteria.get(Column.getColumn("Application_Admins", "USER_ID"), null, 1);
				break;
	
			default:
				throw new IllegalArgumentException(String.format("Invalid Creator Version: '%s'", creatorVersion));
		}

		//left join: WebApplication.APPLICATION_ID = MyAppUsers.APPLICATION_ID AND MyAppUsers.USER_ID = {userId}
		Criteria appUserJoinCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
				  Column.getColumn("MyAppUsers", "APPLICATION_ID"), 0)
				.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0))
				.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"),
								   AppUser.Status.ACTIVE.getValue(), 0)); //make sure who are active user as well

		// Filtered to active status as in the context method, so both methods agree on which
		// memberships count.
		selectQuery.addJoin(new Join("WebApplication", "MyAppUsers", appUserJoinCriteria, Join.LEFT_JOIN));
		
		// ... or the user has a maintainer profile in the app
		appMaintainerCriteria = appMaintainerCriteria.or(ZCCriteria.get(Column.getColumn("Profiles", "PROFILE_ID"), null, 1));

		//left join: MyAppUsers.PROFILE_ID = Profiles.PROFILE_ID AND Profiles.NAME is a maintainer profile
		Criteria profileJoinCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"),
				  Column.getColumn("Profiles", "PROFILE_ID"), 0);
	
		if(creatorVersion == Workspace.CreatorVersion.CREATOR_6)
		{
			profileJoinCriteria = profileJoinCriteria.and(
					ZCCriteria.get(Column.getColumn("Profiles", "NAME"), 
								   "Developer", 0));
		}
		else
		{
			profileJoinCriteria = profileJoinCriteria.and(			
					ZCCriteria.get(Column.getColumn("Profiles", "NAME"), 
								   new String[] { "Developer", "Administrator" }, 
								   8));
		}
		selectQuery.addJoin(new Join("MyAppUsers", "Profiles", profileJoinCriteria, Join.LEFT_JOIN));
		
		//left join: WebApplication.APPLICATION_ID = App_Environment.APPLICATION_ID
		selectQuery.addJoin(new Join("WebApplication", 
				"App_Environment",
				new String[] {"APPLICATION_ID"},
				new String[] {"APPLICATION_ID"}, Join.LEFT_JOIN));

		// WebApplication.APP_TYPE != 6 AND WebApplication.APP_TYPE != 4
		Criteria productionAppBaseCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
				6, 
				1)
				.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
						4, 
						1))
				.and(AppCreatorUtil.filterAllExcludableAppsCriteria())
				.and(appMaintainerCriteria);

		if(creatorVersion == Workspace.CreatorVersion.CREATOR_6)
		{
			//WebApplication.APP_TYPE != 2
			productionAppBaseCriteria = productionAppBaseCriteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 
					2, 
					1));
		}

		selectQuery.setCriteria(productionAppBaseCriteria);

		List<Long> productionAppIds = new ArrayList<Long>();

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				// Unlike the context method, this flag uses neither BASE_APPLICATION_ID nor the
				// account's environments. The App_Environment join matches by id with no other
				// condition, so an app with several App_Environment rows yields several rows, and
				// its id then appears once per row.
				boolean isEnvironmentEnabledApp = Objects.nonNull(zcDataSet.getValue(ColumnAlias.IS_ENVIRONMENT_ENABLED_APP)); 

				String profileName = (String) zcDataSet.getValue("NAME");
				boolean isDeveloperProfile = "Developer".equals(profileName);

				// Same drop rule as in getAppMaintainerProductionAppContexts. The version check
				// comes first, so the Creator 6 admin alias is read only when it was selected.
				if(creatorVersion == Workspace.CreatorVersion.CREATOR_6 && isDeveloperProfile 
						&& Objects.isNull(zcDataSet.getValue(ColumnAlias.APP_ADMIN_USER_ID))
						&& (!isZohoOneUserManagementAllowed || isEnvironmentEnabledApp))
				{
					continue;
				}

				// The Long is unboxed and boxed again into the list; ids keep database order.
				productionAppIds.add(((Long)zcDataSet.getValue(ColumnAlias.WEBAPP_APP_ID)).longValue());
			}
		}
		
		return productionAppIds;
	}

	/**
	 * Returns every APPLICATION_ID in WebApplication, in database order, with no type, version or
	 * user filter, unlike the production methods. An empty table gives an empty list.
	 */
	@Override
	public List<Long> getAllApplicationIds() throws ZCLSQLException
	{
		List<Long> appIds = new ArrayList<Long>();
		SelectQuery webAppSelectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		webAppSelectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppSelectQuery) ) {
			while(dataSet.next()) {
				Long appId = (Long)dataSet.getValue("APPLICATION_ID");
				appIds.add(appId);
			}
		}
		return appIds;
	}
}
