/*
 * Static helpers for the Creator 5 to Creator 6 workspace migration, in three groups: checks that
 * decide whether migration is blocked, cleanup steps that clear those blockers, and post-migration
 * steps for IAM roles, bundle association, store subscription and shared-workspace sync.
 * isMigrationRestricted ORs the has/is checks together. Most checks have a matching remove/revoke
 * method that selects the same rows from tables such as MyUsers, User_Permissions, MyAppUsers,
 * MyAppGroup and Sandbox and deletes or rewrites them, usually 100 ids at a time. The usage mode
 * of feature 606 is shared state: enableC5toC6MigrationProperty and updateC5ToC6MigrationStatus
 * write it and isC5C6MigrationInProgress reads it. postMigrationProcess then schedules a follow-up
 * task, and userSyncProcess realigns IAM service-org members with MyUsers.
 */
package com.zoho.creator.newmigration.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.internal.manager.Version6MigrationManagerImpl;
import com.zoho.creator.authz.manager.Version6MigrationManager;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.AppAccountMigrateIntegrator;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.MigrationConstants;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.signup.exception.BundleAssociationException;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class MigrationUtil {
	private static final Logger LOGGER = Logger.getLogger(MigrationUtil.class.getName());
    /**
     * Accepts 6 to 30 characters that start and end with a letter or digit, with 4 to 28 letters,
     * digits, '-', '_' or '.' between them, ignoring case; the lookahead rejects names made only
     * of digits. For example "abc" is too short, "123456" is all digits, "my-portal" passes and
     * "-portal1" fails on its first character.
     */
    private static final Pattern ALLOWED_PORTAL_NAME_REGEX_PATTERN = Pattern.compile("^(?!\\d+$)[a-z0-9][a-z0-9-_.]{4,28}[a-z0-9]$", Pattern.CASE_INSENSITIVE);
    /**
     * Singleton used only by updateV5AppOwnersToAppAdmins; it is fetched once when the class
     * loads.
     */
    private static Version6MigrationManager version6MigrationManager = Version6MigrationManagerImpl.getInstance();
    /**
     * Plan numbers that isInIncompatiblePricingVersion never reports as incompatible, even when
     * their plan version falls in the flagged range.
     */
    private static final List<Integer> INCOMPATIBLE_PLANS_TO_EXCLUDE = Arrays.asList(33, 34);
    /**
     * Singleton whose isV5ZohoOneAssociatedAccount decides which permission check and which owner
     * check isMigrationRestricted applies, and whether postMigrationProcess converts V5 app
     * owners.
     */
    private static AccountHelper accountHelper = AccountHelperImpl.getInstance();

	
	/**
	 * Counts MyUsers rows joined to User_Permissions whose role is org user or developer and whose
	 * ZUID and STATUS filters pass, keeping only users whose PERMISSIONS value has the SETUP bit
	 * or the SUBSCRIPTION bit set. The ROLE, ZUID and STATUS filters match
	 * revokeSetupAndSubscriptionPermissionsOfAllUsers, so change them in both places together.
	 * Failures are logged and rethrown.
	 */
	public static int getUsersCountWithSetupAndSubscriptionPermissions() throws Exception { // Superadmin Excluded
        Connection con = null;
        DataSet ds = null;
        try {
            SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
            Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
            myUsersQuery.addJoin(userPermissionsJoin);
            int roles[] = {User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue()};
            // The role array holds two role values, so only those roles are counted.
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1));
            // BITWISE_AND keeps just one permission bit. Comparing the result with that same bit
            // is true only when the bit is set; for instance, a value with bit 4 set ANDed with 4
            // gives 4.
            Column setupPermissionBitColumn = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("User_Permissions", "PERMISSIONS"), OrgUser.Permission.SETUP.getIntValue()});
            Column SubscriptionPermissionBitColumn = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("User_Permissions", "PERMISSIONS"), OrgUser.Permission.SUBSCRIPTION.getIntValue()});
            // Setup and subscription are joined with OR, so a user holding either one counts.
            Criteria orgpermissionCheckCriteria = ZCCriteria.get(setupPermissionBitColumn, OrgUser.Permission.SETUP.getIntValue(), 0).or(ZCCriteria.get(SubscriptionPermissionBitColumn, OrgUser.Permission.SUBSCRIPTION.getIntValue(), 0));
            criteria = criteria.and(orgpermissionCheckCriteria);
            myUsersQuery.setCriteria(criteria);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(myUsersQuery, con);
            // An aggregate query normally yields one row; the empty case is still mapped to 0
            // rather than reading a missing row.
            if(!ds.next()) {
                return 0;
            }
            return ds.getInt(1);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
            throw e;
        }
        finally {
        	if(con!=null) {
        		con.close();
        	}
        	if(ds!=null) {
        		ds.close();
        	}
        }
    }

	
	/**
	 * Counts org-user and developer rows that pass the same ZUID and STATUS filters and whose
	 * User_Permissions row passes the PERMISSIONS filter against the string "0".
	 * revokeAccountSetupPermissionsOfAllUsers selects users with exactly these criteria, so the
	 * two must change together. Exceptions are logged and rethrown.
	 */
	public static int getUsersCountWithAccountSetupPermissions() throws Exception { // Superadmin Excluded
        Connection con = null;
        DataSet ds = null;
        try {
            SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
            Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
            myUsersQuery.addJoin(userPermissionsJoin);
            int roles[] = {User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue()};
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1));
            // PERMISSIONS is compared as a string, in line with
            // revokeSetupAndSubscriptionPermissionsOfAllUsers, which reads the column as a
            // hexadecimal string.
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "0", 1));
            myUsersQuery.setCriteria(criteria);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(myUsersQuery, con);
            if(!ds.next()) {
                return 0;
            }
            return (int) ds.getValue(1);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
            throw e;
        }
        finally {
        	if(con!=null) {
        		con.close();
        	}
        	if(ds!=null) {
        		ds.close();
        	}
        }
    }
	
	
	/**
	 * True when getUsersCountWithAccountSetupPermissions finds at least one user; its exceptions
	 * propagate.
	 */
	public static boolean hasUsersWithAccountLevelPermissions() throws Exception {
        int usersCount = getUsersCountWithAccountSetupPermissions();
        return usersCount > 0;
    }
	
	/**
	 * True when getUsersCountWithSetupAndSubscriptionPermissions finds at least one user holding
	 * the setup or subscription bit; its exceptions propagate.
	 */
	public static boolean  hasUsersWithSetupAndSubscriptionPermissions() throws Exception {
        int usersCount = getUsersCountWithSetupAndSubscriptionPermissions();
        return usersCount > 0;
    }
	
	public static boolean  hasZohoDirectoryIntegration() {
		return false;
	}
	
	/**
	 * Checks whether a Zoho Directory account exists for the current space under the Creator
	 * service-org type. Any exception is logged and treated as no integration.
	 */
	public static boolean  hasZohoDirectoryIntegrationAdminTool() {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId) != null;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasZohoDirectoryIntegration", e);
			return false;
		}
	}
	
	/**
	 * True only when a Zoho One org is returned for the space and reports isZohoOne; the account
	 * type and org id are logged in that case. Lookup exceptions propagate to the caller.
	 */
	public static boolean  isZohoOneAssociatedAccount(Long spaceId) throws Exception {
		ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		if(zoOrg != null && zoOrg.isZohoOne()) {
			LOGGER.log(Level.SEVERE, "ZohoOneOrg - getParentAccountType {0} - Org ID {1}", new Object[] {zoOrg.getAccountType(), zoOrg.getOrgId()});
			return true;
		}
		return false;
	}
	
	/**
	 * Delegates to ShareMigrationUtil's count of apps still on the old share model. Any exception
	 * is logged and reported as false, so a failed lookup does not block migration.
	 */
	public static boolean hasApplicationInC4Share() {
		try {
			return ShareMigrationUtil.fetchOldShareAppsCount() > 0;			
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasApplicationInC4Share", e);
			return false;
		}
	}
	
	/**
	 * Same count as hasApplicationInC4Share, but returned as a number; an exception gives 0.
	 */
	public static int getApplicationInC4ShareCount() {
		try {
			return ShareMigrationUtil.fetchOldShareAppsCount();			
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasApplicationInC4Share", e);
			return 0;
		}
	}
	
	public static boolean hasDomainSharedApplications() throws SQLException {
		int domainSharedAppsCount = getDomainSharedApplicationsCount();
		return domainSharedAppsCount > 0;
	}
	
	
	/**
	 * Counts MyAppUsers rows belonging to the MyUsers entry whose EMAIL_ID equals the domain-user
	 * placeholder address, that is, how many app memberships that special user holds. Errors are
	 * logged and give 0, although closing the connection can still throw SQLException.
	 */
	public static int getDomainSharedApplicationsCount() throws SQLException {
        Connection con = null;
        DataSet ds = null;
        try {
            SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
            Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
            myUsersQuery.addJoin(myAppUsersJoin);
            // removeDomainSharingInApplications matches the same EMAIL_ID constant, so both must
            // use the same value.
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0);
            myUsersQuery.setCriteria(criteria);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(myUsersQuery, con);
            if(!ds.next()) {
                return 0;
            }
            return (int) ds.getValue(1);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
            return 0;
        }
        finally {
        	if(con!=null) {
        		con.close();
        	}
        	if(ds!=null) {
        		ds.close();
        	}
        }

	}
	
	/**
	 * Counts rows in the ZC_Groups and MyAppGroup inner join, so any group linked to any
	 * application makes this true. Errors are logged and give false.
	 */
	public static boolean hasGroupSharedApplications() throws SQLException {
        Connection con = null;
        DataSet ds = null;
        try {
            SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("ZC_Groups"));
            groupsQuery.addSelectColumn(Column.getColumn("ZC_Groups", "ZC_GROUP_ID").count());
            Join myAppGroupJoin = new Join("ZC_Groups", "MyAppGroup", new String[]{"ZC_GROUP_ID"}, new String[]{"ZC_GROUP_ID"}, Join.INNER_JOIN);
            groupsQuery.addJoin(myAppGroupJoin);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(groupsQuery, con);
            if(!ds.next()) {
                return false;
            }
            else {
            	// The count is cast straight to int; a result of 0 means no group is linked to an
            	// app.
            	return (int)ds.getValue(1) > 0;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasGroupSharedApplications", e);
            return false;
        }
        finally {
        	if(con!=null) {
        		con.close();
        	}
        	if(ds!=null) {
        		ds.close();
        	}
        }
	}
	
	/**
	 * Returns the number of distinct applications shared with at least one group. Collecting
	 * APPLICATION_ID into a set removes duplicates: if groups A and B both link app 7, the result
	 * is 1, not 2. Failures are logged and give 0.
	 */
	public static int getGroupsSharedAppsCount() throws SQLException {
		Set<Long> appIds = new HashSet<>();
        try {
            SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("ZC_Groups"));
            groupsQuery.addSelectColumn(Column.getColumn("ZC_Groups", "ZC_GROUP_ID"));
            groupsQuery.addSelectColumn(Column.getColumn("MyAppGroup", "MYAPPGROUP_ID"));
            groupsQuery.addSelectColumn(Column.getColumn("MyAppGroup", "APPLICATION_ID"));
            Join myAppGroupJoin = new Join("ZC_Groups", "MyAppGroup", new String[]{"ZC_GROUP_ID"}, new String[]{"ZC_GROUP_ID"}, Join.INNER_JOIN);
            groupsQuery.addJoin(myAppGroupJoin);
            DataObject dataObject = AppCreatorUtil.getPersistence().get(groupsQuery);
            if(dataObject == null || dataObject.isEmpty())
            {
                return 0;
            }
            // MyAppGroup rows are walked rather than ZC_Groups rows because the application id
            // lives on the group-app link.
            Iterator<Row> iterator = dataObject.getRows("MyAppGroup");
            while (iterator.hasNext()){
                Row row = iterator.next();
                Long appId = (Long) row.get("APPLICATION_ID");
                appIds.add(appId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"NewMigrationUtil Exception - hasGroupSharedApplications",e);
            return 0;
        }
        return appIds.size();
	}
	
	/**
	 * True when any MyAppUsers row has STATUS "InActive", the same value
	 * removeInactiveUsersInApplications deletes by. Errors are logged and give false.
	 */
	public static boolean hasInactiveUsersInApplication() throws SQLException {
        Connection con = null;
        DataSet ds = null;
        try {
            SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
            myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID").count());
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "InActive", 0);
            myAppUsersQuery.setCriteria(criteria);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(myAppUsersQuery, con);
            if(!ds.next()) {
                return false;
            }
            else {
            	return (int)ds.getValue(1) > 0;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasInactiveUsersInApplication", e);
            return false;
        }
        finally {
        	if(con!=null) {
        		con.close();
        	}
        	if(ds!=null) {
        		ds.close();
        	}
        }
	}
	
	/**
	 * Existence check for a backup task whose scheduler calendar repeats yearly; the inner join
	 * uses INSTANCE_ID against SCHEDULE_ID, the same link deleteYearlyBackupSchedules follows.
	 * Exceptions are logged and treated as no yearly schedule.
	 */
	public static boolean hasYearlyBackupSchedules() {
		SelectQuery selectQuery = new SelectQueryImpl( new Table("Backup_Task_Input"));
		selectQuery.addJoin(new Join("Backup_Task_Input", "Scheduler_Calendar", new String[]{"INSTANCE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY.getStringValue(), 0));
		// Limiting the range to one row is enough, since the caller only needs to know whether a
		// first row exists.
		selectQuery.setRange(new Range(1, 1));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

			if(zcDataSet.next()) {
				return true;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C5-C6 Migration] Exception getting yearly schedule count : ",e);
		}
		return false;
	}
	
	/**
	 * Returns the number of rows in the Sandbox table, in any status. When the new sandbox feature
	 * is enabled, no query runs and the result is 0, so hasSandboxEnabledApplications does not
	 * block migration in that mode. Query failures are logged and rethrown.
	 */
	public static int getSandboxEnabledApplicationsCount() throws Exception {
		if(!FeatureStatusUtil.isNewSandboxEnabled()) {
		Connection conn = null;
		DataSet dataSet = null;
		
		try {
			SelectQueryImpl selectQuery = new  SelectQueryImpl(new Table("Sandbox"));
			selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID").count());
			conn = RelationalAPI.getInstance().getConnection();
				dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn);
				if(dataSet.next()) {
					return (int)dataSet.getValue(1);
				}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in fetching Sandbox Table",e);
			throw e;
			}
		finally {
			// Each close has its own try, so a failure closing the connection is logged and the
			// data set is still closed.
			if(conn!=null)
			{
				try{
					conn.close();
					}
					catch(Exception e) {
						LOGGER.log(Level.SEVERE," Exception while closing connection in hasSandboxEnabledApplications Count ",e);
					}
					}
					
					try{
						if(dataSet!= null) {
							dataSet.close();
						}
					}
					catch(Exception e) {
						LOGGER.log(Level.SEVERE," Exception while closing dataSet in hasSandboxEnabledApplications Count ",e);
					}
				}
		}
		return 0;
	}
	
	
	/**
	 * True when getSandboxEnabledApplicationsCount is positive; its exceptions propagate.
	 */
	public static boolean hasSandboxEnabledApplications() throws Exception {
        int sandBoxEnabledAppsCount = getSandboxEnabledApplicationsCount();
        return sandBoxEnabledAppsCount > 0;
	}
	
	/**
	 * Flags paid cloud plans whose version string, after every 'v' is removed, is an integer from
	 * 1 to 5. For example "v3" becomes 3 and is flagged, unless the plan number is in
	 * INCOMPATIBLE_PLANS_TO_EXCLUDE; "v6" becomes 6 and is not flagged. Free plans and on-premise
	 * setups are never flagged, and any parsing or lookup failure gives false.
	 */
	public static boolean isInIncompatiblePricingVersion() {
	    try {
	        Integer planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
	        boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
	        if (isFreePlan || ZohoCreatorUtil.IS_ONPREMISE) {
	            return Boolean.FALSE;
	        }
	        String planVersion = PricingUtil.getPlanVersion(planNo.intValue());
	        // replaceAll removes every 'v', not just a leading one, before the rest is parsed as
	        // an integer.
	        planVersion = planVersion.replaceAll("v", "");
	        int planVersionInt = Integer.parseInt(planVersion);
	        if (planVersionInt >= 1 && planVersionInt < 6 && !INCOMPATIBLE_PLANS_TO_EXCLUDE.contains(planNo)) {
	            return true;
	        }
	    } catch (Exception e) {
	        LOGGER.log(Level.SEVERE, "Exception while checking incompatible pricing version", e);
	        return false;
	    }
	    return false;
	}
	     	
	
	/**
	 * Deletes every User_Permissions row of the users that
	 * getUsersCountWithAccountSetupPermissions counts, then demotes in IAM those that hold no
	 * Administrator or Developer profile. Ids are handled 100 at a time: with 250 users there are
	 * two full batches of 100 inside the loop and a last batch of 50 after it. Returns true on an
	 * empty result and whenever it finishes; failures propagate.
	 */
	public static boolean revokeAccountSetupPermissionsOfAllUsers() throws DataAccessException, IAMException, ZCLSQLException {
        Persistence persistence = AppCreatorUtil.getPersistence();
        SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
        myUsersQuery.addJoin(userPermissionsJoin);
        int roles[] = {User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue()};
        Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "0", 1));
        myUsersQuery.setCriteria(criteria);
        DataObject dataObject = persistence.get(myUsersQuery);
        if (dataObject == null || dataObject.isEmpty()) {
            return true;
        }
        Iterator<Row> iterator = dataObject.getRows("MyUsers");
        int count = 0;
        List<Long> userIds = new ArrayList<>();
        while (iterator.hasNext()) {
            Row row = iterator.next();
            Long userId = (Long) row.get("USER_ID");
            userIds.add(userId);
            count++;

            // Flushing every 100 ids keeps each id list in the delete criteria bounded. The
            // counter and list are reset together so the next batch starts empty.
            if (count % 100 == 0) {
                Criteria userIdsCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userIds.toArray(), 8);
                persistence.delete(userIdsCriteria);
                // Demotion runs after the permission rows are deleted; revokeModeratorPermission
                // decides by app profiles, not by User_Permissions.
                revokeModeratorPermission(userIds);
                count = 0;
                userIds.clear();
            }
        }
        // Flushes the remaining ids when the total is not a multiple of 100.
        if (!userIds.isEmpty()) {
            Criteria userIdsCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userIds.toArray(), 8);
            persistence.delete(userIdsCriteria);
            revokeModeratorPermission(userIds);
        }
        return true;
    }
	
	/**
	 * Strips only the SETUP and SUBSCRIPTION bits from qualifying users, keeping any other
	 * permission bits. Rows left with no bits are deleted and those users go through
	 * revokeModeratorPermission. Rows with bits left are rewritten one update per user, storing
	 * the remainder both as a hex string in PERMISSIONS and as an integer in ORG_PERMISSIONS.
	 * Always returns true when no exception is thrown.
	 */
	public static boolean revokeSetupAndSubscriptionPermissionsOfAllUsers() throws DataAccessException, IAMException, ZCLSQLException {
        Persistence persistence = AppCreatorUtil.getPersistence();
        SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        myUsersQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
        myUsersQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
        Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
        myUsersQuery.addJoin(userPermissionsJoin);
        int roles[] = {User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue()};
        Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "0", 1));
        Column setupPermissionBitColumn = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("User_Permissions", "PERMISSIONS"), OrgUser.Permission.SETUP.getIntValue()});
        Column SubscriptionPermissionBitColumn = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("User_Permissions", "PERMISSIONS"), OrgUser.Permission.SUBSCRIPTION.getIntValue()});
        Criteria orgpermissionCheckCriteria = ZCCriteria.get(setupPermissionBitColumn, OrgUser.Permission.SETUP.getIntValue(), 0).or(ZCCriteria.get(SubscriptionPermissionBitColumn, OrgUser.Permission.SUBSCRIPTION.getIntValue(), 0));
        criteria = criteria.and(orgpermissionCheckCriteria);
        myUsersQuery.setCriteria(criteria);
        HashMap<Long, Integer> userPermissionsMap = new HashMap<>();
        // All matches are read into a map before anything is written, so the updates below never
        // change rows that this result set is still reading.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(myUsersQuery)) {
            while (zcDataSet.next()) {
                Long userId = (Long) zcDataSet.getValue("USER_ID");
                String permissionsStr = (String) zcDataSet.getValue("PERMISSIONS");
                // PERMISSIONS is stored as hexadecimal text: "1a" parses to 26. Text that is not
                // valid hex throws NumberFormatException and stops the method before any write.
                int permissions = Integer.parseInt(permissionsStr, 16);
                userPermissionsMap.put(userId, permissions);
            }
        }
        if (!userPermissionsMap.isEmpty()) {
            List<Long> deleteUserIds = new ArrayList<>();
            HashMap<Long, Integer> updateMap = new HashMap<>();
            for (Map.Entry<Long, Integer> entry : userPermissionsMap.entrySet()) {
                Long userId = entry.getKey();
                int permissions = entry.getValue();
                // Clears both bits with AND NOT. If the value held only those two bits, the result
                // is 0; any other bits survive unchanged.
                int newPermissions = permissions & ~OrgUser.Permission.SETUP.getIntValue() & ~OrgUser.Permission.SUBSCRIPTION.getIntValue();
                // A zero result means the row would grant nothing, so it is deleted instead of
                // being kept with empty permissions.
                if (newPermissions == 0) {
                    deleteUserIds.add(userId);
                } else {
                    updateMap.put(userId, newPermissions);
                }
            }
            if (!deleteUserIds.isEmpty()) {
                DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
                deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), deleteUserIds.toArray(), 8));
                persistence.delete(deleteQuery);
                revokeModeratorPermission(deleteUserIds);
            }
            for (Map.Entry<Long, Integer> entry : updateMap.entrySet()) {
                UpdateQuery updateQuery = new UpdateQueryImpl("User_Permissions");
                // Written back with Integer.toHexString so the column keeps the same hex form that
                // was parsed above.
                updateQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString(entry.getValue()));
                updateQuery.setUpdateColumn("ORG_PERMISSIONS", entry.getValue());
                updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), entry.getKey(), 0));
                persistence.update(updateQuery);
            }
        }
        return true;
    }

	
	/**
	 * Selects, from the given user ids, the active org users and developers whose ZUID passes its
	 * filter and who hold no Administrator or Developer profile in any app. It then sets each
	 * one's IAM service-org role to MEMBER for the current space. An empty result makes no IAM
	 * call.
	 */
	public static void revokeModeratorPermission(List<Long> userIdList) throws ZCLSQLException, IAMException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		// Left joins keep users with no app membership. Their profile name is null, so the case
		// expression gives 0 and they are demoted too.
		selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, Join.LEFT_JOIN));
		int roles[] = {User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue()};
		selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIdList.toArray(), 8)
			.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1)
			.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 5)
			.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), roles, 8)))));

		// Users holding no Administrator or Developer profile in any application
		CaseExpression caseExpression = new CaseExpression("user_permission");
		caseExpression.addWhen(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8), 1);
		caseExpression.elseVal(0);

		GroupByColumn groupByColumn = new GroupByColumn(Column.getColumn("MyUsers", "USER_ID"), false);
		GroupByColumn groupByColumnZuid = new GroupByColumn(Column.getColumn("MyUsers", "ZUID"), false);
		
		// Grouping by USER_ID and ZUID and keeping groups whose summed case value equals 0 is what
		// excludes any user with even one Administrator or Developer profile.
		GroupByClause groupByClause = new GroupByClause(List.of(groupByColumn, groupByColumnZuid), ZCCriteria.get(caseExpression.summation(), 0, 0));

		selectQuery.setGroupByClause(groupByClause);
		
		List<Long> zuids = new ArrayList<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				Long zuid = (Long) zcDataSet.getValue("ZUID");
				zuids.add(zuid);
			}
		}
		// Per-user IAM failures are logged inside updateIAMServiceOrgMemberRole and do not stop
		// the other users.
		if(!zuids.isEmpty()) {
			updateIAMServiceOrgMemberRole(zuids, IAMServiceOrg.IAMUserRole.MEMBER, AppCreatorUtil.getZohoSpaceId());
		}
	}
	
	/**
	 * Deletes every MyAppGroup link for groups that are linked to an app, 100 group ids per
	 * delete. The ZC_Groups rows themselves are left in place. Returns true when there are no
	 * links and when it finishes.
	 */
	public static boolean removeGroupSharingFromAllApplications() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("ZC_Groups"));
        groupsQuery.addSelectColumn(Column.getColumn("ZC_Groups", "ZC_GROUP_ID"));
        Join myAppGroupJoin = new Join("ZC_Groups", "MyAppGroup", new String[]{"ZC_GROUP_ID"}, new String[]{"ZC_GROUP_ID"}, Join.INNER_JOIN);
        groupsQuery.addJoin(myAppGroupJoin);
        DataObject dataObject = persistence.get(groupsQuery);
        if(dataObject == null || dataObject.isEmpty())
        {
            return true;
        }
        // Group ids come from the ZC_Groups rows of the joined result, so each linked group is
        // listed once however many apps it links.
        Iterator<Row> iterator = dataObject.getRows("ZC_Groups");
        int count=0;
        List<Long> groupIds = new ArrayList<>();
        while (iterator.hasNext()) {
        	Row row = iterator.next();
            Long groupId = (Long) row.get("ZC_GROUP_ID");
            groupIds.add(groupId);
            count++;
            // The batch size of 100 matches the other cleanup methods; the list is cleared after
            // each delete so no id is deleted twice.
            if(count % 100 == 0) {
            	Criteria groupsIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppGroup", "ZC_GROUP_ID"), groupIds.toArray(), 8);
            	persistence.delete(groupsIdsCriteria);
            	count=0;
            	groupIds.clear();
            }
        }
        // Deletes links for the last partial batch of group ids.
        if(!groupIds.isEmpty()) {
        	Criteria groupsIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppGroup", "ZC_GROUP_ID"), groupIds.toArray(), 8);
        	persistence.delete(groupsIdsCriteria);
        }
        return true;
	}
	
	/**
	 * Deletes every MyAppUsers row whose STATUS is "InActive", 100 row ids per delete, so
	 * hasInactiveUsersInApplication is false afterward. Returns true when nothing matches and when
	 * it finishes.
	 */
	public static boolean removeInactiveUsersInApplications() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
		Criteria myAppUsersInactiveCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "InActive", 0);
		myAppUsersQuery.setCriteria(myAppUsersInactiveCriteria);
        DataObject dataObject = persistence.get(myAppUsersQuery);
        if(dataObject == null || dataObject.isEmpty())
        {
            return true;
        }
        Iterator<Row> iterator = dataObject.getRows("MyAppUsers");
        int count=0;
        List<Long> myAppUserIds = new ArrayList<>();
        while (iterator.hasNext()) {
        	Row row = iterator.next();
        	Long myAppUserId = (Long) row.get("MYAPPUSER_ID");
            myAppUserIds.add(myAppUserId);
            count++;
            if(count % 100 == 0) {
            	Criteria myAppUserIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"), myAppUserIds.toArray(), 8);
            	persistence.delete(myAppUserIdsCriteria);
            	count=0;
            	myAppUserIds.clear();
            }
        }
        if(!myAppUserIds.isEmpty()) {
        	Criteria myAppUserIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"), myAppUserIds.toArray(), 8);
        	persistence.delete(myAppUserIdsCriteria);
        }
		return true;
	}
	
	/**
	 * Removes every app membership of the domain-user placeholder found by
	 * getDomainSharedApplicationsCount. Only the first matching MyUsers row supplies the user id,
	 * and all of that user's MyAppUsers rows are deleted in one delete; the MyUsers row stays.
	 */
	public static boolean removeDomainSharingInApplications() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();

		SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
        myUsersQuery.addJoin(myAppUsersJoin);
        Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0);
        myUsersQuery.setCriteria(criteria);
        DataObject dataObject = persistence.get(myUsersQuery);
        if(dataObject == null || dataObject.isEmpty())
        {
            return true;
        }
        // The join can return the same user once per membership; taking the first row is enough
        // because every row carries the same USER_ID.
        Row row = dataObject.getFirstRow("MyUsers");
        Long domainUserId = (Long) row.get("USER_ID");
    	Criteria  domainUserIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), domainUserId ,0);
    	persistence.delete(domainUserIdCriteria);
		return true;
	}
	
	/**
	 * For each yearly Scheduler_Calendar row, looks up the APPLICATION_ID of the Backup_Task_Input
	 * row whose INSTANCE_ID equals that SCHEDULE_ID, and passes it to
	 * BackupUtil.deleteBackupSchedules. An app with several yearly schedules is passed once per
	 * schedule. Returns true when nothing matches and when it finishes.
	 */
	public static boolean deleteYearlyBackupSchedules() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl( new Table("Backup_Task_Input"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY.getStringValue(), 0));
		Join join = new Join("Backup_Task_Input","Scheduler_Calendar", new String[]{"INSTANCE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> scheduledBackups = dataObject.getRows("Scheduler_Calendar");
			while (scheduledBackups.hasNext()) {Row row = (Row) scheduledBackups.next();
			// The application id is read from the same DataObject through its INSTANCE_ID, using
			// the join key the query was built on.
			BackupUtil.deleteBackupSchedules((Long) dataObject.getValue("Backup_Task_Input", "APPLICATION_ID", ZCCriteria.get(Column.getColumn("Backup_Task_Input", "INSTANCE_ID"),row.get("SCHEDULE_ID"),0)));
			}
		}
		return true;
	}
	
	
	/**
	 * Counts Application_Owner rows filtered by USER_ID against the super admin's user id; that
	 * filter matches changeCurrentAppOwnersToDeveloper and transferAllAppOwnershipToSuperAdmin.
	 * Any error, including a failed super-admin lookup, is logged and gives false.
	 */
	public static boolean hasOtherApplicationOwners() throws SQLException  {
        Connection con = null;
        DataSet ds = null;
        try {
        	ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        	Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
        	Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
            SelectQuery appOwnerQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
            appOwnerQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID").count());
            Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1);
            appOwnerQuery.setCriteria(criteria);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(appOwnerQuery, con);
            if(!ds.next()) {
                return false;
            }
            else {
            	return (int)ds.getValue(1) > 0;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
            return false;
        }
        finally {
        	if(con!=null) {
        		con.close();
        	}
        	if(ds!=null) {
        		ds.close();
        	}
        }
	}	
		
	/**
	 * Deletes the sandbox of each production app that has an "Active" Sandbox row, one app at a
	 * time through deleteSandbox. A failure for one app is logged with its id and the loop moves
	 * on, so a partly failed run can be repeated for the rest.
	 */
	public static void removeSandBoxApplications() throws Exception {
		SelectQueryImpl selectQuery = new SelectQueryImpl( new Table("Sandbox"));
		selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox", "STATUS"));
		selectQuery.addSelectColumn(new Column("Sandbox", "APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Sandbox", "STATUS"), "Active", 0);
		selectQuery.setCriteria(criteria);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("Sandbox");
			while (iterator.hasNext()) {
				Row row = (Row) iterator.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				// Per-app try/catch keeps one broken sandbox from stopping cleanup of the others.
				try {
					deleteSandbox(appId);
					LOGGER.log(Level.SEVERE, "Migration Sandbox deletion Successful {0}", appId);
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Migration Sandbox deletion Exception {0}", appId);
					LOGGER.log(Level.SEVERE, "Migration Sandbox deletion Exception", e);
				}
			}
		}
	}
	
	/**
	 * Adds the super admin as Administrator in every app first, then gives each selected owner the
	 * Developer profile, then rewrites ownership to the super admin. The second step reads the
	 * original owner ids from Application_Owner before the third step overwrites them, so swapping
	 * those two steps would lose who the owners were.
	 */
	public static void migrateOtherApplicationOwners() throws Exception  {
		addSuperAdminToAllApps();
		changeCurrentAppOwnersToDeveloper();
		transferAllAppOwnershipToSuperAdmin();
	}
	
	/**
	 * Resolves the production app, follows its client application to the sandbox app id, and
	 * deletes that sandbox app through CleanupManager. It then removes the production app's
	 * Sandbox row and environments, the sandbox app's Packages rows, and the production app's
	 * Installed_Packages rows whose developer account is this space. Finally it sets the
	 * production WebApplication STATUS to ENABLE. Any failure propagates to
	 * removeSandBoxApplications.
	 */
	private static void deleteSandbox(Long appId) throws Exception {
		LOGGER.log(Level.INFO, "Migratio Sandbox deletion Started {0}", appId);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();			
        ZCApplication productionApp = mmb.getApplication(appId);
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        ZCClientApplication zcclientApp = mmb.getClientApplication(productionApp.getApplicationId());
		// The deletion target is this sandbox app, not the production app passed in, so the
		// production app keeps its data.
		ZCApplication app = mmb.getApplication(zcclientApp.getSandboxApplicationId());
        AppCreatorUtil.getZohoCreatorBean(String.valueOf(spaceId));
        // The app owner zuid is set to the space id as a string, while the login zuid is the
        // current IAM user.
        DeleteAppParams params=new DeleteAppParams();
        params.setAppId(app.getApplicationId());
        params.setLinkName(app.getApplicationLinkName());
        params.setAppOwnerZuid(String.valueOf(spaceId));
        params.setLoginZuid(String.valueOf(CreatorIAMUtil.getCurrentZuid()));
        params.setUpdateRecordCount(Boolean.TRUE);
        CleanupManager.doAppDeletion(params);
        // These cleanup steps run after doAppDeletion and are keyed by the production app id,
        // except the Packages delete, which uses the sandbox app id.
        ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Sandbox", "APPLICATION_ID"), productionApp.getApplicationId(), 0));
        EnvironmentUtil.deleteAllAppEnvironments(productionApp.getApplicationId());
        ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Packages", "APPLICATION_ID"), app.getApplicationId(), 0));
        Criteria installedPackageCriteria = new Criteria(new Column("Installed_Packages", "APPLICATION_ID"), productionApp.getApplicationId(), 0);
        installedPackageCriteria = installedPackageCriteria.and(new Criteria(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"), String.valueOf(spaceId), 0));
        ZohoCreatorUtil.getPersistence().delete(installedPackageCriteria);
        // Sets the production app back to the ENABLE status once its sandbox and packages are
        // gone.
        UpdateQuery updQry=new UpdateQueryImpl("WebApplication");
        updQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), productionApp.getApplicationId(), 0));
        updQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
        ZohoCreatorUtil.getPersistence().update(updQry);
        
		LOGGER.log(Level.INFO, "Migratio Sandbox deletion end {0}", appId);	
	}
	
	/**
	 * Returns the id of the first organization from OrganizationIntegrator.fetchAll whose owner
	 * zuid string equals the current user's zuid, or null if none does. Errors are logged with an
	 * alert tag and rethrown.
	 */
	public static String getValidCreatorPlusOrg() throws Exception  {
    	try {
			OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
            List<OrganizationBean> creatorPlusOrgsList = organizationIntegrator.fetchAll();
            String currentUserZuid = String.valueOf(CreatorIAMUtil.getCurrentZuid());
            for (OrganizationBean creatorPlusOrg : creatorPlusOrgsList) {
				if(creatorPlusOrg.getOwnerZuid().equals(currentUserZuid)) {
					String orgId  = creatorPlusOrg.getOrgId();
					LOGGER.log(Level.INFO, "getValidCreatorPlusOrg orgId {0}", orgId);
					return  orgId;
				}
			}
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[Log Alert] :: "+"[C5 To C6 Migration Failed] :: "+"Exception occurred while fetching valid CPlus Orgs",e);
			throw e;
		}
    	
	}
	
    /**
     * True when any one blocker holds. The || chain short-circuits, so later checks, including the
     * MangoBean lookups and the IAM lookups, run only while every earlier check is false. For V5
     * Zoho One associated accounts, only the setup or subscription bits count and other app owners
     * are ignored; other accounts are blocked by any qualifying permission row and by other
     * owners. The portal-name part is negated, so a screen name failing the regex blocks
     * migration.
     */
    public static boolean isMigrationRestricted() throws Exception {
    	String spaceId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        // isOrgMigratedAccount and isPersonalAccount run through a "Public" MangoBean biter, with
        // LuckyLambdas.rethrow wrapping their checked exceptions; the Boolean result is unboxed by
        // the cast.
        return (accountHelper.isV5ZohoOneAssociatedAccount(Long.parseLong(spaceId)) ? hasUsersWithSetupAndSubscriptionPermissions() : hasUsersWithAccountLevelPermissions())|| hasYearlyBackupSchedules()
        		|| hasGroupSharedApplications()|| hasInactiveUsersInApplication() 
        		|| hasDomainSharedApplications()|| hasApplicationInC4Share() || hasSandboxEnabledApplications()
        		|| isInIncompatiblePricingVersion() 
        		|| (boolean) MangoBean.newBiter("Public") // No I18N 
        		.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingFunction<String,Boolean>)MigrationUtil::isOrgMigratedAccount),
        				String.valueOf(spaceId)) 
        		|| (boolean) MangoBean.newBiter("Public") // No I18N 
        		.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingFunction<String,Boolean>)MigrationUtil::isPersonalAccount), spaceId) // No I18N
        		|| !checkPortalNameRegex(SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()))
        		|| isGAppsAccount(spaceId) || isMicrosoftAccount(spaceId)
        		|| (!accountHelper.isV5ZohoOneAssociatedAccount(Long.parseLong(spaceId)) && hasOtherApplicationOwners());
    }
    
	/**
	 * Enabled only when the workspace's ZohoCreatorBean has a usage mode for feature 536 and that
	 * mode equals 1. A missing mode, another value or any lookup exception gives false; the
	 * exception itself is not logged, only the space id.
	 */
	public static boolean isC6MigrationEnabled(Long spaceId) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(spaceId)); // No I18N
			if(!zohoCreatorBean.isFeatureUsageModePresent(536)) {
				return false;
			}
			int usageMode = zohoCreatorBean.getUsageMode(536);
			return usageMode == 1;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occurred while checking isC6MigrationEnabled {0}", spaceId);
			return false;
		}
		
	}
    
    public static void enableEnvironment() throws Exception {
    	EnvironmentUtil.enableEnvironmentForC6Migration();
    }

	/**
	 * Copies the current user's timezone into the organization's location JSON and sends an update
	 * whose bean carries only the org id and that location. When the user has no timezone nothing
	 * is sent. Any failure, including a missing location JSON, is wrapped in
	 * BundleAssociationException.
	 */
	public static void updateOrganizationDetails(String orgId) throws BundleAssociationException {
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			String timeZone = null;
			LOGGER.log(Level.SEVERE, "Migration updating Organization Details {0}",user.getTimezone());
			if(user.getTimezone()!=null) {
				OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
				OrganizationBean organization=organizationIntegrator.fetch(orgId, Boolean.TRUE);
				JSONObject locationJSON = organization.getLocationJSON();
				// A fresh bean is used so the update carries only the org id and location, not the
				// other fields fetched above.
				OrganizationBean organizationBean = new OrganizationBean();
				timeZone=user.getTimezone();
				locationJSON.put("timezone", timeZone);
				organizationBean.setLocation(locationJSON);
				organizationBean.setOrgId(orgId);
				organizationIntegrator.update(organizationBean);
			}	
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occurred while updating Organization Details {0}",orgId);
            throw new BundleAssociationException(e);
		}
	}
	
	/**
	 * For every WebApplication row selected by the APP_TYPE filter, gives the super admin the
	 * Administrator profile and the level "1" role: an existing MyAppUsers row for the super admin
	 * and that app is updated, otherwise a new "Active" row is added. A failure for one app is
	 * logged with its id and the rest continue.
	 */
	private static void addSuperAdminToAllApps() throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 4, 1);
		selectQuery.setCriteria(criteria );
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		if(dobj != null && !dobj.isEmpty())
		{
			Iterator<Row> iterator = dobj.getRows("WebApplication");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			while(iterator.hasNext())
			{
				Row row = iterator.next();
				if(row != null) {
					Long appId = (Long) row.get("APPLICATION_ID");
					try {
						// The role and profile ids come from each app's own resource, since ids
						// differ between applications.
						ZCAppResource resource = mmb.getApplication(appId).getResource();
						Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
						Long profileId = resource.getProfileEntity("Administrator").getProfileId();
						Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), superAdminUserId, 0);
						myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0));

						DataObject myAppUserDobj = pers.get("MyAppUsers", myAppUserCriteria);
						if (myAppUserDobj != null && !myAppUserDobj.isEmpty()) {
							Row myAppUserRow = myAppUserDobj.getFirstRow("MyAppUsers");
							if (myAppUserRow != null) {
								myAppUserRow.set("PROFILE_ID", profileId);
								myAppUserRow.set("ROLE_ID", roleId);
								myAppUserDobj.updateRow(myAppUserRow);
								pers.update(myAppUserDobj);
							}
						} else {
							Row myAppUserRow = new Row("MyAppUsers");
							myAppUserRow.set("APPLICATION_ID", appId);
							myAppUserRow.set("PROFILE_ID", profileId);
							myAppUserRow.set("ROLE_ID", roleId);
							myAppUserRow.set("USER_ID", superAdminUserId);
							myAppUserRow.set("STATUS", "Active");
							myAppUserDobj.addRow(myAppUserRow);
							pers.add(myAppUserDobj);
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception occurred while add Admin to All apps", e);
						LOGGER.log(Level.SEVERE, "Exception occurred while add Admin to All apps {0}", appId);
					}
			}
			}
		}
	}
	
    /**
     * For each Application_Owner row selected by the USER_ID filter against the super admin, gives
     * that owner the app's Developer profile and level "1" role, updating their MyAppUsers row or
     * adding an "Active" one. Apps without a Developer profile get one created first. Per-app
     * failures are logged and skipped; failures before the loop are rethrown.
     */
    private static void changeCurrentAppOwnersToDeveloper() throws Exception {
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
            Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);

            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
            selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID"));
            selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));
            Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1);
            selectQuery.setCriteria(criteria);

            DataObject dobj = pers.get(selectQuery);
            if (dobj != null && !dobj.isEmpty()) {
                Iterator<Row> iterator = dobj.getRows("Application_Owner");
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    Long appId = (Long) row.get("APPLICATION_ID");
                    Long appOwnerUserId = (Long) row.get("USER_ID");
                    try {
                        ZCAppResource resource = mmb.getApplication(appId).getResource();
                        Profiles devProfile = resource.getProfileEntity("Developer");
                        Long devProfileId = null;

                        // The created profile carries the name and link name "Developer" and TYPE
                        // 3, and is stamped as created and modified by the super admin.
                        if (devProfile == null) {
                            Row devProfileRow = new Row("Profiles");
                            devProfileRow.set("APPLICATION_ID", appId);
                            devProfileRow.set("NAME", "Developer");
                            devProfileRow.set("DESCRIPTION", "Developer Profile");
                            devProfileRow.set("CREATED_BY", superAdminUserId);
                            devProfileRow.set("MODIFIED_BY", superAdminUserId);
                            devProfileRow.set("STATUS", "Active");
                            devProfileRow.set("TYPE", 3);
                            devProfileRow.set("CREATED_DATETIME", System.currentTimeMillis());
                            devProfileRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                            devProfileRow.set("LINK_NAME", "Developer");
                            DataObject newProfileDobj = new WritableDataObject();
                            newProfileDobj.addRow(devProfileRow);
                            pers.add(newProfileDobj);
                            // The new PROFILE_ID is read back from the row after pers.add. If it
                            // is still null, the membership step below is skipped for this app.
                            devProfileId = (Long) devProfileRow.get("PROFILE_ID");
                        } else {
                            devProfileId = devProfile.getProfileId();
                        }

                        if (devProfileId != null) {
                            Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
                            Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), appOwnerUserId, 0);
                            myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0));

                            DataObject myAppUserDobj = pers.get("MyAppUsers", myAppUserCriteria);
                            if (myAppUserDobj != null && !myAppUserDobj.isEmpty()) {
                                Row myAppUserRow = myAppUserDobj.getFirstRow("MyAppUsers");
                                if (myAppUserRow != null) {
                                    myAppUserRow.set("PROFILE_ID", devProfileId);
                                    myAppUserRow.set("ROLE_ID", roleId);
                                    myAppUserDobj.updateRow(myAppUserRow);
                                    pers.update(myAppUserDobj);
                                }
                            } else {
                                Row myAppUserRow = new Row("MyAppUsers");
                                myAppUserRow.set("APPLICATION_ID", appId);
                                myAppUserRow.set("PROFILE_ID", devProfileId);
                                myAppUserRow.set("ROLE_ID", roleId);
                                myAppUserRow.set("USER_ID", appOwnerUserId);
                                myAppUserRow.set("STATUS", "Active");
                                myAppUserDobj.addRow(myAppUserRow);
                                pers.add(myAppUserDobj);
                            }
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception occurred while add trasfer AppAdmins to Developer Profile {0}", appId);
                        LOGGER.log(Level.SEVERE, "Exception occurred while add trasfer AppAdmins to Developer Profile", e);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

	
	/**
	 * Sets USER_ID to the super admin on every Application_Owner row selected by the same filter
	 * changeCurrentAppOwnersToDeveloper uses, so it must run after that method has read the
	 * original owners. The whole DataObject is sent to persistence after each row change. A
	 * failure is logged with the app id and the next row is tried.
	 */
	private static void transferAllAppOwnershipToSuperAdmin() throws Exception {

		Persistence pers = AppCreatorUtil.getPersistence();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1);
		selectQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selectQuery);
		if(dobj != null && !dobj.isEmpty())
		{
			Iterator<Row> iterator = dobj.getRows("Application_Owner");
			MetaManagerBeanImpl.getInstance();
			while(iterator.hasNext())
			{
				Row row = iterator.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				try {
					row.set("USER_ID", superAdminUserId);
					dobj.updateRow(row);
					pers.update(dobj);
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception occurred while transferAllAppOwnershipToSuperAdmin", e);
					LOGGER.log(Level.SEVERE, "Exception occurred while transferAllAppOwnershipToSuperAdmin {0}", appId);
				}
			}
		}
	}
	
	/**
	 * Moves a paid subscription from the space to the bundle org. Free plans return true without
	 * any store call. For a paid plan, the store data is read before changeOrg and then passed to
	 * createInternalSubscription. If changeOrg reports no result, the outcome is true only when
	 * its message contains "service 901 already present". If subscription creation fails,
	 * changeOrg is called with the ids swapped to move the account back, and the result is false.
	 * Plans that are neither free nor paid also give false.
	 */
	public static boolean doStoreRelatedOperations(long spaceID, long bundleOrgID) throws Exception {
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
		if(isFreePlan) {
			return Boolean.TRUE;
		}
		if(AccountProfile.isPaidPlan()) {
			// Captured before the org change so the internal subscription can be created from the
			// state the space had before the move.
			JSONObject storeData = ZCStore.getInstance().getStoreData(spaceID+"");
			JSONObject changeOrgObj = ZCStore.getInstance().changeOrg(spaceID+"", bundleOrgID+"");
			if(!changeOrgObj.optBoolean("result")) {
				return StringUtils.containsIgnoreCase(changeOrgObj.optString("msg"), "service 901 already present");
			}
			if(ZCStore.getInstance().createInternalSubscription(spaceID, bundleOrgID, planNo, storeData)) {
				return Boolean.TRUE;
			} else {
				// Reverses the earlier changeOrg by swapping source and target; its result is not
				// checked.
				ZCStore.getInstance().changeOrg(bundleOrgID+"", spaceID+"");
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Turns on beta feature 588 with mode 1. Failures are only logged, so postMigrationProcess
	 * carries on without it.
	 */
	public static void enableNewIntegrationServiceProperty() {
		try {
			UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
			updatePlanImpl.enableBetaFeature(588, 1);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred - while enabling NEW_INTEGRATION_SERVICES Property",e);
		}
	}

    /**
     * Linear search of AccountsConstants.OrgType for a matching type id, returning its service
     * name or null when nothing matches.
     */
    private static String getNameFromOrgType(int orgTypeID) {
        for (AccountsConstants.OrgType orgType : AccountsConstants.OrgType.values()) {
            if (orgType.getType() == orgTypeID) {
                return orgType.getServiceName();
            }
        }
        return null;
    }
    
	/**
	 * Writes the IN_PROGRESS mode to feature 606, which isC5C6MigrationInProgress reads and
	 * updateC5ToC6MigrationStatus later overwrites.
	 */
	public static void enableC5toC6MigrationProperty() throws Exception {
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance();
		 updatePlanBean.enableBetaFeature(606, MigrationConstants.MigrationFeatureConstantsMode.IN_PROGRESS.getMode());
	}
	
	/**
	 * True only while feature 606's usage mode equals IN_PROGRESS; any other mode, including one
	 * set through updateC5ToC6MigrationStatus, gives false.
	 */
	public static boolean isC5C6MigrationInProgress() {
		return FeatureUtil.getUsageMode(606) == MigrationConstants.MigrationFeatureConstantsMode.IN_PROGRESS.getMode() ? true : false;
	}
	
	/**
	 * For every accepted, non-deleted user whose ROLE is "4" and who holds a Developer profile in
	 * some app, calls addOrUpdateServiceOrgMember for the current space with value 100. The inner
	 * joins give one row per such app, so a user who is Developer in three apps is updated three
	 * times.
	 */
	private static void changeDeveloperRolesInIAM() throws ZCLSQLException, IAMException {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		IAMIntegrator.getInstance();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addJoin(new Join("MyUsers","MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("MyAppUsers","Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5).
					and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0)).
							and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "4", 0)).
							and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1)).
								and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0)));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				Long zuid = (Long) zcDataSet.getValue("ZUID");
				LOGGER.log(Level.SEVERE, "Developer Role updation :: Scope Id : {0}, Zuid : {1}",new Object[]{spaceId, zuid});
				SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 100, null);
			}
		}
	}
    
	/**
	 * Runs after the main migration. On-premise developers are demoted first, then IAM developer
	 * roles are updated and V5 owners converted where they apply, then environments, integration
	 * and share properties, backup retention, demo users and the Creator 6 version marker are set.
	 * Last, a "C5ToC6MigrationTask" schedule is created with a COMPLETED migration status input.
	 * Any failure stops the remaining steps.
	 */
	public static void postMigrationProcess() throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		if(ZohoCreatorUtil.IS_ONPREMISE) {
			updateRoleForOnPremDevelopers();
		}
		
		ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), spaceId);
		boolean isZohoOneAccount = zohoOneOrg != null && zohoOneOrg.isZohoOne();
		// IAM developer roles are changed for all accounts except Zoho One accounts on which V6
		// developer user management is allowed.
		if(isZohoOneAccount && !ZohoOneCreatorUtil.isV6ZODevUserManagementAllowed(spaceId)) {
			changeDeveloperRolesInIAM();
		}
		else if(!isZohoOneAccount) {
			changeDeveloperRolesInIAM();
		}
		
		// Only V5 Zoho One associated accounts have their app owners turned into app admins.
		if(accountHelper.isV5ZohoOneAssociatedAccount(spaceId)) {
			updateV5AppOwnersToAppAdmins(spaceId);
		}
		EnvironmentUtil.enableEnvironmentForC6Migration();
		enableNewIntegrationServiceProperty();
		BackupUtil.setRetentionForAppBackupSchedules();
		ShareSettingsUtil.populateDemoUsers(5, String.valueOf(spaceId));
		SpaceUtil.updateCreatorVersion(SpaceUtil.Version.CREATOR_6, spaceId);
		ShareSettingsUtil.enableNewShareModuleProperty();
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		zcSystemSchedule.addScheduleInput(MigrationConstants.ScheduleVarNames.MIGRATION_STATUS.toString(), "STRING", MigrationConstants.MigrationStatus.COMPLETED.getStatus());
		// The task is due two minutes after now: 2 * 60 * 1000 = 120000 milliseconds.
		Long scheduleId = zcSystemSchedule.create("C5ToC6MigrationTask", ScheduleConstants.C5_TO_C6_MIGRATION_TASK_CLASS, System.currentTimeMillis() + 2 * 60 * 1000);
		LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Complete Process of C5 to C6 Migration Job scheduled with Schedule Id : {0}", new Object[]{scheduleId});
	}

	/**
	 * Writes any status value into feature 606's usage mode; isC5C6MigrationInProgress reports
	 * true only for the IN_PROGRESS mode.
	 */
	public static void updateC5ToC6MigrationStatus(int status) throws Exception {
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance();
		updatePlanBean.enableBetaFeature(606, status);
	}
    
    /**
     * Throws IllegalArgumentException through Preconditions when the name is null; otherwise
     * returns whether it fits ALLOWED_PORTAL_NAME_REGEX_PATTERN.
     */
    public static Boolean checkPortalNameRegex( final String portalName ) {
        Preconditions.checkArgument(Objects.nonNull( portalName ) );
        // find() behaves as a full match here because the pattern is anchored with ^ and $.
        return ALLOWED_PORTAL_NAME_REGEX_PATTERN.matcher( portalName ).find( );
    }
	
	/**
	 * Asks the app-account migration integrator for the state of an association request, keyed by
	 * the "creator" app name and the bundle org. The request id is the one
	 * associateCreatorToBundle returns, and the super admin zuid is passed through.
	 */
	public static String checkMigrationStatus(String bundleOrgId, String requestId, Long superAdminZUID) throws Exception {
		LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Going to check Migration Status, Bundle org id :: {0}, Requestid :: {1}",new String[]{bundleOrgId,requestId});
		AppAccountBean appAccMigrationBean = new AppAccountBean();
		appAccMigrationBean.setAppName("creator");
		appAccMigrationBean.setOrgId(bundleOrgId);
		AppAccountMigrateIntegrator appAccountMigrateIntegrator = new AppAccountMigrateIntegrator(appAccMigrationBean);
		return appAccountMigrateIntegrator.checkMigrationStatus(requestId, superAdminZUID);
	}
	
	/**
	 * Starts an asynchronous association of the "creator" app account with the bundle org, using
	 * the same zuid as admin and user, and returns the request id that checkMigrationStatus can
	 * poll. Any failure is wrapped in BundleAssociationException.
	 */
	public static String associateCreatorToBundle(String spaceId, String zuid, String bundleOrgId) throws BundleAssociationException {
		try {
			AppAccountBean appAccountMigrateBean = new AppAccountBean();
			appAccountMigrateBean.setZaaid(spaceId);
			appAccountMigrateBean.setAdminZuid(zuid);
			appAccountMigrateBean.setZuid(zuid);
			appAccountMigrateBean.setAppName("creator");
			appAccountMigrateBean.setOrgId(bundleOrgId);
			AppAccountMigrateIntegrator appAccountMigrateIntegrator = new AppAccountMigrateIntegrator(appAccountMigrateBean);
			String requestId = appAccountMigrateIntegrator.associateServiceAsynchronously();
			// The service-org property is set once the request is accepted, before the
			// asynchronous association has finished.
			IAMIntegrator.getInstance().getServiceOrg(Long.valueOf(spaceId)).updateServiceOrgProperty(Long.valueOf(spaceId), "is_c6_signup_enabled", "true");
			return requestId;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"AssociateCreatorToBundle Exception", e);
			throw new BundleAssociationException(e);
		}
	}
	
	/**
	 * Pages through invited org users and developers whose ZUID passes its filter, 100 rows at a
	 * time. Each one whose email is already a service-org member is deleted from the IAM service
	 * org. Paging stops at the first page with fewer than 100 rows.
	 */
	public static void deletePendingMembers(long spaceId) throws Exception {

		int startIndex = 1;
		int batchSize = 100;
		int counter = 0;
		int roles[] = {User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue()};
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5).and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED, 0)).
				and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8)));
		// Ranges start at 1; after a full page the start moves by the rows read, so 1 becomes 101
		// and then 201. The IAM deletes do not change MyUsers, so the rows keep their positions
		// between pages.
		selectQuery.setRange(new Range(startIndex, batchSize));
		boolean isSaturated = true;
		do {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					if(SpaceUtil.isServiceOrgMember((String) zcDataSet.getValue("EMAIL_ID"))) {
						Long zuid = (Long) zcDataSet.getValue("ZUID");
						LOGGER.log(Level.SEVERE, "[Log Alert] :: Deleting user from IAM Service Org :: Scope Id : {0}, ZUID : {1}",new Object[]{spaceId, zuid});
						SpaceUtil.updateOrDeleteServiceOrgMembers(spaceId, "delete", new Long[]{zuid}, 0, null);
					}
					counter++;
				}
			}
			// A page of exactly batchSize rows triggers another query even if it was the last one;
			// that extra query returns fewer rows and ends the loop.
			if (counter >= batchSize) {
				startIndex += counter;
				selectQuery.setRange(new Range(startIndex, batchSize));
			} else {
				isSaturated = false;
			}
			counter = 0;
		} while (isSaturated);
	}
	
	/**
	 * Pages through invited, non-deleted users with ROLE "4", 500 at a time, and sets
	 * CONFIRMATION_STATUS to ACCEPTED for those whose email is already an IAM service-org member.
	 * Each page's update runs before the next page is read, and the zuid-to-email map is only
	 * filled, never read here.
	 */
	public static void updateConfirmationStatusForPendingUsers(long spaceId) throws Exception {
		int startIndex = 1;
		int batchSize = 500;
		int counter = 0;
		HashMap<Long, String> userZuidMap = new HashMap<>();
		List<Long> userIds;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED, 1))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED, 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "4", 0)));

		selectQuery.setRange(new Range(startIndex, batchSize));

		boolean isSaturated = true;
		do {
			userIds = new ArrayList<>();
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					// Only users already in the service org are accepted; the rest stay invited
					// and keep their places in the result.
					if(SpaceUtil.isServiceOrgMember((String) zcDataSet.getValue("EMAIL_ID"))) {
						userIds.add((Long) zcDataSet.getValue("USER_ID"));
						Long zuid = (Long) zcDataSet.getValue("ZUID");
						String emailId = (String) zcDataSet.getValue("EMAIL_ID");
						userZuidMap.put(zuid, emailId);
					}
					counter++;
				}
			}
			// Accepted rows drop out of the INVITED filter once the update below runs, so the
			// start moves only by the rows that still match. For example, with 500 rows read and
			// 120 accepted, the start goes from 1 to 381.
			if (counter >= batchSize) {
				startIndex += counter - userIds.size();
				selectQuery.setRange(new Range(startIndex, batchSize));
			} else {
				isSaturated = false;
			}
			// The update runs after the next range is chosen but before the next query, so the
			// shrunken result set is already in place when the next page is read.
			UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
			updateQuery.setUpdateColumn("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED);
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userIds.toArray(), 8));
			AppCreatorUtil.getPersistenceLite().update(updateQuery);
			LOGGER.log(Level.SEVERE, "[Log Alert] :: Update confirmation status :: Scope Id : {0}, UserIds : {1}",new Object[]{spaceId, userIds.toString()});
			counter =0;
		} while (isSaturated);
	}
	
	/**
	 * Checks in the public read database whether the space's Creator_Zids entry leads, through
	 * Spaceids, to a GApps_Domain row, counting only spaces that are created, of TYPE 1, not
	 * marked for deletion and active. Any such row makes the account a GApps account.
	 */
	public static boolean isGAppsAccount(String spaceId) throws ZCLSQLException, DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("GApps_Domain"));
        selectQuery.addSelectColumn(Column.getColumn("GApps_Domain", "SPACE_ID_CREATOR_USER_ID"));
        selectQuery.addJoin(new Join("GApps_Domain", "Spaceids", new String[]{"SPACE_ID_CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, Join.INNER_JOIN));
        selectQuery.addJoin(new Join("Spaceids", "Creator_Zids", new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, Join.INNER_JOIN));
        selectQuery.setCriteria((((ZCCriteria.get(Column.getColumn("Spaceids", "STATUS"), SpaceUtil.WORKSPACE_CREATED, 0)
        		.and(ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), 1, 0)))
        		.and(ZCCriteria.get(Column.getColumn("Spaceids", "IS_MARKED_FOR_DELETED"), "0", 0)))
        		.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), SpaceUtil.SPACE_ACTIVE, 0)))
        		.and(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), spaceId, 0)));    
        // Read through the public DB persistence, because these tables are queried across accounts
        // rather than within one workspace.
        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
        if (dataObject!=null && !dataObject.isEmpty()) {
        	Row gappsDomainRow = dataObject.getRow("GApps_Domain");
        	if(gappsDomainRow != null) {
        		return true;
        	}
        }
        return false;
	}
	
	/**
	 * Reads IS_MIGRATED_ACCOUNT from Account_Properties for the Creator_Zids row that matches both
	 * the current ZC account id and the given space id. A null space id or no matching row gives
	 * false and logs the space id; a present value is unboxed directly.
	 */
	public static boolean isOrgMigratedAccount(String spaceId) throws DataAccessException, ZCLSQLException {
		SelectQuery selectQuery;
		if( Objects.nonNull( spaceId )) {
			selectQuery = new SelectQueryImpl(Table.getTable("Account_Properties"));
			selectQuery.addSelectColumn(Column.getColumn("Account_Properties", "IS_MIGRATED_ACCOUNT")); 
			selectQuery.addJoin(new Join("Account_Properties", "Creator_Zids", new String[]{"SPACE_ID_CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, Join.INNER_JOIN)); 
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZC_ACCOUNT_ID"), PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID(), 0)
					.and(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), spaceId, 0)));
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet( selectQuery )) {
				if(zcDataSet.next()) {
					return (boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT");
				}
			}
		}
		LOGGER.log(Level.SEVERE, "[Org Migrated Account] :: Space Id : {0}", new Object[] {spaceId});
		return false;
	}	
	
	/**
	 * Treats the space as personal when the first row of a Creator_Zids self-join has the same ZID
	 * on both sides: cz1 is the user side and cz2 the scope side, linked through
	 * Zuid_Spaceid_Mapping and filtered by the scope ZID. A null space id, no row or a mismatch
	 * gives false and logs the space id.
	 */
	public static boolean isPersonalAccount(String spaceId) throws DataAccessException, ZCLSQLException {
		SelectQuery selectQuery;
		if( Objects.nonNull( spaceId )) {
			// The table aliases cz1 and cz2 let the same table appear on both ends of the mapping,
			// and the column aliases zuid and scopeId name the two ZIDs compared below.
			selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids", "cz1")); // No I18N
			selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "zuid")); // No I18N
			selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "zuidCreatorUserId")); // No I18N
			selectQuery.addSelectColumn(Column.getColumn("Zuid_Spaceid_Mapping", "SPACE_ID_CREATOR_USER_ID")); // No I18N
			selectQuery.addSelectColumn(Column.getColumn("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("cz2", "CREATOR_USER_ID", "scopeIdCreatorUserId")); // No I18N
			selectQuery.addSelectColumn(Column.getColumn("cz2", "ZID", "scopeId")); // No I18N
			
			selectQuery.addJoin(new Join(Table.getTable("Creator_Zids", "cz1"), Table.getTable("Zuid_Spaceid_Mapping"), 
					new String[]{"CREATOR_USER_ID"}, new String[]{"ZUID_CREATOR_USER_ID"}, Join.INNER_JOIN)); // No I18N
			
			selectQuery.addJoin(new Join(Table.getTable("Zuid_Spaceid_Mapping"), Table.getTable("Creator_Zids", "cz2"), 
					new String[]{"SPACE_ID_CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, Join.INNER_JOIN));
			
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("cz2", "ZID"), spaceId, 0));
			
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet( selectQuery )) {
				// Personal account: the scope id is the owner's own zuid
				if(zcDataSet.next() && zcDataSet.getValue("scopeId").equals(zcDataSet.getValue("zuid"))) {
					return true;
				}
			}
		}
		LOGGER.log(Level.SEVERE, "[Personal Org Account] :: Space Id : {0}", new Object[] {spaceId});
		return false;
	}
	
	/**
	 * Reports whether feature 513 is enabled, evaluated through a MangoBean biter keyed by the
	 * space id.
	 */
	public static boolean isMicrosoftAccount(String spaceId) {
		return (boolean) MangoBean.newBiter(spaceId)
				.bite(FeatureUtil::isFeatureEnabled, 513);
	}
    
    /**
     * Walks every member of the space's IAM service org and deletes from the org any member whose
     * ZUID has no MyUsers row. Each member costs one query, and an IAM or query failure stops the
     * walk.
     */
    public static void cleanupInvalidUsers(String spaceId) throws IAMException, IllegalAccessException, ZCLSQLException {
    	Iterator<ServiceOrgMember> serviceOrgMembers = IAMIntegrator.getInstance().getServiceOrg(Long.valueOf(spaceId)).getServiceOrgMembers();
    	while(serviceOrgMembers.hasNext()) {
    		ServiceOrgMember next = serviceOrgMembers.next();
    		Long zuid = next.getZUID();
    		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
    		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
    		// The ZUID is compared as a string value.
    		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), String.valueOf(zuid), 0));
    		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
    			if(!zcDataSet.next()) {
    				LOGGER.log(Level.SEVERE, "[Log Alert] :: Deleting user from IAM Service Org :: Scope Id : {0}, ZUID : {1}",new Object[]{spaceId, zuid});
					SpaceUtil.updateOrDeleteServiceOrgMembers(Long.valueOf(spaceId), "delete", new Long[]{zuid}, 0, null);
    			}
    		}
    	}
    }
    
    /**
     * Gives developers who hold no Administrator or Developer profile in any app the MEMBER role
     * in IAM, then rewrites every DEVELOPER role in MyUsers to ORG_USER. The IAM step must come
     * first, because its query selects by the DEVELOPER role that the update removes.
     */
    public static void updateRoleForOnPremDevelopers() throws DataAccessException, ZCLSQLException, IAMException {
    	List<Long> developerZuids = new ArrayList<>();
    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        // Left joins keep developers with no app membership; their null profile name sums to 0, so
        // they are demoted as well.
        selectQuery.addJoin(new Join("MyUsers","MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
        selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, Join.LEFT_JOIN));
        selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "ROLE"), User.RoleInDB.DEVELOPER.getIntValue(), 0).
        		and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1).
        				and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 5))));
        
		// Developers holding no Administrator or Developer profile in any application
		CaseExpression caseExpression = new CaseExpression("user_permission");
		caseExpression.addWhen(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8), 1);
		caseExpression.elseVal(0);
		
		GroupByColumn groupByColumn = new GroupByColumn(Column.getColumn("MyUsers", "USER_ID"), false);
		GroupByColumn groupByColumnZuid = new GroupByColumn(Column.getColumn("MyUsers", "ZUID"), false);
		
		GroupByClause groupByClause = new GroupByClause(List.of(groupByColumn, groupByColumnZuid), ZCCriteria.get(caseExpression.summation(), 0, 0));
		selectQuery.setGroupByClause(groupByClause);
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				Long zuid = (Long) zcDataSet.getValue("ZUID");
				developerZuids.add(zuid);
			}
		}
		if(!developerZuids.isEmpty()) {
			updateIAMServiceOrgMemberRole(developerZuids, IAMServiceOrg.IAMUserRole.MEMBER, AppCreatorUtil.getZohoSpaceId());
		}
		
		// This update has no STATUS or ZUID filter, so every developer row is converted, including
		// deleted ones and those skipped in IAM.
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
        updateQuery.setUpdateColumn("ROLE", User.RoleInDB.ORG_USER.getIntValue());
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.DEVELOPER.getIntValue(), 0));
    	AppCreatorUtil.getPersistenceLite().update(updateQuery);
    }

	/**
	 * Sets the given IAM role for each zuid in the scope's service org. A failure for one zuid is
	 * logged with its message and the loop goes on; only a failure to get the service org
	 * propagates.
	 */
	public static void updateIAMServiceOrgMemberRole(List<Long> zuids, IAMServiceOrg.IAMUserRole iamUserRole, Long scopeId)
			throws IAMException {
		IAMServiceOrg serviceOrg = IAMIntegratorImpl.getInstance().getServiceOrg(scopeId);
		for (Long zuid : zuids) {
			try {
				serviceOrg.updateServiceOrgMemberRole(zuid, iamUserRole);
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "[Log Alert] :: Error while updating IAM Service Org Member Role :: Scope Id : {0}, ZUID : {1}, Error : {2}",new Object[]{scopeId, zuid, e.getMessage()});
			}
		}
	}
	
	/**
	 * Brings IAM service-org membership in line with MyUsers after migration. Pending members are
	 * deleted only for accounts with neither a Zoho One org nor a directory account. The super
	 * admin is then given the admin role in IAM, members without a MyUsers row are removed, and
	 * pending users are accepted only for Zoho One or directory accounts. On cloud setups, shared
	 * workspaces are synced last.
	 */
	public static void userSyncProcess(Long spaceId) throws Exception {
        ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		// An org that exists but is not Zoho One and has no directory account goes through neither
		// this delete nor the acceptance step below.
		if(zoOrg == null && directoryAccount == null) {
			deletePendingMembers(spaceId);
		}
		Long superAdminZuid = AppCreatorUtil.getOwnerZuid();
		// If the super admin's IAM role is anything other than 2, it is rewritten through
		// addOrUpdateServiceOrgMember with value 102.
		if(IAMIntegrator.getInstance().getServiceOrg(spaceId).getUserRole(spaceId, superAdminZuid) != 2) {
			SpaceUtil.addOrUpdateServiceOrgMember(spaceId, superAdminZuid, 102, null);
			LOGGER.log(Level.SEVERE, "[Log Alert] :: Super admin role updated in IAM Service Org :: Scope Id : {0}, ZUID : {1}",new Object[]{spaceId, superAdminZuid});
		}
		cleanupInvalidUsers(spaceId.toString());
		if((zoOrg != null && zoOrg.isZohoOne()) || directoryAccount != null) {
			updateConfirmationStatusForPendingUsers(spaceId);
		}
		if(!ZohoCreatorUtil.IS_ONPREMISE) {
			sharedWorkspaceSyncProcess(spaceId);
		}
	}
	
	/**
	 * Delegates to the Version6MigrationManager singleton; postMigrationProcess calls it only for
	 * V5 Zoho One associated accounts.
	 */
	public static void updateV5AppOwnersToAppAdmins(long workspaceId) throws Exception {
		version6MigrationManager.updateV5AppOwnersToAppAdmins(workspaceId);
	}

	/**
	 * Reads every non-deleted super admin or org user whose ZUID passes its filter and sorts them
	 * by CONFIRMATION_STATUS. Invited users, and accepted users with zuid 0, become invitations;
	 * accepted users with a real zuid become members. Users with any other status only have their
	 * workspaces removed. The rows are then passed to updateSharedWorkspaces inside a "Public"
	 * _REQUIRES transaction.
	 */
	public static void sharedWorkspaceSyncProcess(Long spaceId) throws Exception {
		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
		Long spaceIdCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(spaceId);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1).
				and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4)
						.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"),
								new int[] { User.RoleInDB.SUPER_ADMIN.getIntValue(), User.RoleInDB.ORG_USER.getIntValue()}, 8))));
		List<String> invitedUsers = new ArrayList<>();
		List<Long> acceptedUsers = new ArrayList<>();
		List<String> usersEmailList = new ArrayList<>();
		List<Long> usersZuidList = new ArrayList<>();
		List<Long> usersIdList = new ArrayList<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				Long userId = (Long) zcDataSet.getValue("USER_ID");
				Long zuid = (Long) zcDataSet.getValue("ZUID");
				String emailId = (String) zcDataSet.getValue("EMAIL_ID");
				String confirmationStatus = (String) zcDataSet.getValue("CONFIRMATION_STATUS");
				usersEmailList.add(emailId);
				usersZuidList.add(zuid);
				// A null CONFIRMATION_STATUS would throw here, since equals is called on the
				// column value.
				if (confirmationStatus.equals(User.InvitationStatus.INVITED.getValue())) {
					invitedUsers.add(emailId);
				} else if (confirmationStatus.equals(User.InvitationStatus.ACCEPTED.getValue())) {
					// Accepted users without a zuid are reset to invited
					if (zuid == 0) {
						usersIdList.add(userId);
						invitedUsers.add(emailId);
					} else {
						acceptedUsers.add(zuid);
					}
				}
			}
		}
		// Writes the reset to INVITED in MyUsers, so the database agrees with the invitedUsers
		// list built above.
		if (!usersIdList.isEmpty()) {
			UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
			updateQuery.setUpdateColumn("CONFIRMATION_STATUS",  User.InvitationStatus.INVITED);
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), usersIdList.toArray(), 8));
			AppCreatorUtil.getPersistenceLite().update(updateQuery);
		}
		// Only the email lists are filtered by CreatorIAMUtil.isValidEmail; the zuid list and
		// accepted zuids pass through unfiltered.
		List<String> validUsersEmailList = usersEmailList.stream().filter(CreatorIAMUtil::isValidEmail).collect(Collectors.toList());
		List<String> validInvitedEmailList = invitedUsers.stream().filter(CreatorIAMUtil::isValidEmail).collect(Collectors.toList());
		MangoBean.newBiter("Public", TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
			updateSharedWorkspaces(validInvitedEmailList, acceptedUsers, validUsersEmailList, usersZuidList, spaceId,
					spaceIdCreatorUserId);
		}));

	}

	/**
	 * Clears the space's shared-workspace entries for all listed users and then adds them back:
	 * invitations by email and workspaces by zuid, each removal done in slices of 100. For
	 * accepted users, the public DB user record is written in its own _REQUIRES_NEW transaction
	 * before their workspace row is added. A failure stops the remaining steps.
	 */
	private static void updateSharedWorkspaces(List<String> invitedUsers, List<Long> acceptedUsers,List<String> usersEmailList, List<Long> usersZuidList, 
			Long spaceId, Long spaceIdCreatorUserId) throws Exception {
		SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
		// subList views cut the list into slices of at most 100; 250 emails give slices 0–99,
		// 100–199 and 200–249.
		for (int i = 0; i < usersEmailList.size(); i += 100) {
			List<String> batch = usersEmailList.subList(i, Math.min(i + 100, usersEmailList.size()));
			sharedWorkSpacesFnBean.removeInvitedWorkspaceForUsers(batch, spaceId, spaceIdCreatorUserId);
		}
		
		for (int i = 0; i < usersZuidList.size(); i += 100) {
			List<Long> batch = usersZuidList.subList(i, Math.min(i + 100, usersZuidList.size()));
			sharedWorkSpacesFnBean.removeWorkspaceForUsers(batch, spaceId, spaceIdCreatorUserId);
		}
		
		// Invitations are added only after both removal passes, so no new entry is cleared by the
		// removals.
		for (String emailId : invitedUsers) {
			sharedWorkSpacesFnBean.insertInvitedUserWorkspace(emailId, spaceId);
		}
		
		for(Long zuid : acceptedUsers) {
			CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);
			// The user row goes into a separate _REQUIRES_NEW transaction rather than the outer
			// _REQUIRES one opened by sharedWorkspaceSyncProcess.
			MangoBean.newBiter("Public", TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
				SpaceUtil.insertUserInPublicDB(user);
			}));
			sharedWorkSpacesFnBean.insertUserWorkspace(zuid, spaceId);
		}
		
	}
    
}
