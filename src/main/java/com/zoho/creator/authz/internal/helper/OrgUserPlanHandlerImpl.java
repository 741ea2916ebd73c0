package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.User_Permissions;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Types;

/**
 * Singleton that reads plan limits from ZCPlanMeta and counts users in MyUsers.
 */
public class OrgUserPlanHandlerImpl implements OrgUserPlanHandler {

	private static final OrgUserPlanHandler INSTANCE = new OrgUserPlanHandlerImpl();
	
	/**
	 * Fetched once in the private constructor and shared by every call on the singleton.
	 */
	private final UserSetupHandler userSetupHandler;
	
	private OrgUserPlanHandlerImpl() {
		this.userSetupHandler = UserSetupHandler.getInstance();
	}
	
	public static OrgUserPlanHandler getInstance() {
		return INSTANCE;
	}
	
	/**
	 * To get max limit of total license count which are available for the current plan
	 *
	 * @return Long the number of users can be added to the portal
	 */
	@Override
	public Long getOrgUsersMaxLimit() {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
	}

	/**
	 * To get current usage count of total license count
	 *
	 * @return Long the number of users in the portal as on date
	 */
	@Override
	public Long getOrgUsersCurrentUsage() throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		
		Column column = new Column("MyUsers", "USER_ID").count();
		// BIGINT makes the count come back as Long, matching the cast when it is read.
		column.setType(Types.BIGINT);
		selectQuery.addSelectColumn(column);
		
		// Counts only ACTIVE users in the org roles reported by UserSetupHandler.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8)
			.and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
			.and(new Column("MyUsers", "ZUID"), 0, 4);
		
		selectQuery.setCriteria(criteria);

		// Stays 0 when the query returns no row.
		Long currentActiveCount = 0L;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				// Read by position 1, so the count must remain the only selected column.
				currentActiveCount = (Long) zcDataSet.getValue(1);
			}
		}
		catch (ZCLSQLException exception) {
			// Database errors reach callers only as UserException.
			throw new UserException(exception);
		}

		return currentActiveCount;
	}
	
	/**
	 * To get max limit count of developers
	 *
	 * @return Long the number of developers can be added to the portal
	 */
	@Override
	public Long getDeveloperMaxLimit() {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
	}

	/**
	 * To get current usage count of total developers
	 *
	 * @return Long the number of developers in the portal as on date
	 */
	@Override
	public Long getDeveloperCurrentUsage() throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		
		Column column = new Column("MyUsers", "USER_ID").count();
		column.setType(Types.BIGINT);
		selectQuery.addSelectColumn(column);
		
		// Same query as the user count but over developer roles. Keep the two filters in step when
		// changing either.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgDeveloperRolesInDB(), 8)
			.and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
			.and(new Column("MyUsers", "ZUID"), 0, 4);
		
		selectQuery.setCriteria(criteria);

		Long currentActiveCount = 0L;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				currentActiveCount = (Long) zcDataSet.getValue(1);
			}
		}
		catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}

		return currentActiveCount;
	}

	/**
	 * To differentiate whether the portal subscribes the free or paid plan
	 *
	 * @return boolean return true if the plan is free else return false
	 */
	@Override
	public boolean isFreePlan() throws UserException {
		// Any failure from the plan lookup, including runtime exceptions, is rethrown as
		// UserException.
		try {
			ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
			if (!zcPlanMeta.isFreePlan(zcPlanMeta.getCurrentPlanNo())) {
				return false;
			}
		} catch (Exception e) {
			throw new UserException(e);
		}
		
		return true;
	}

	/**
	 * To get whether the maximum number of total users who can be added to plan is reached or not
	 *
	 * @return boolean returns false if count is reached else returns true
	 */
	@Override
	public boolean isCreatorUserLicenceAvailable() throws UserException {
		Long maxLimit = getOrgUsersMaxLimit();
		// A max limit of -1 means no limit, and the usage query is then skipped. Otherwise the
		// check is strict: with a limit of 10, 9 users leaves room and 10 does not. A null limit
		// fails on unboxing.
		return (maxLimit == -1) || (getOrgUsersCurrentUsage() < maxLimit);
	}

	/**
	 * To get whether the maximum number of developer users who can be added to plan is reached or not
	 *
	 * @return boolean returns false if count is reached else returns true
	 */
	@Override
	public boolean isCreatorDeveloperLicenceAvailable() throws UserException {
		Long maxLimit = getDeveloperMaxLimit();
		// Same rule as the user licence check: -1 skips counting, otherwise usage must be strictly
		// below the limit.
		return (maxLimit == -1) || (getDeveloperCurrentUsage() < maxLimit);
	}

	/**
	 * To get whether the portal is subscribing to the Paid plan
	 *
	 * @return boolean return true if the plan is paid else return false
	 */
	@Override
	public boolean isPaidPlan() throws UserException {
		ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
        return zcPlanMeta.isPaidPlan();
	}

	@Override
	public boolean isTrialPlan() throws Exception {
		ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
        // intValue narrows the plan number before the trial check, and a null plan number throws.
        return PricingUtil.isTrialPlan(zcPlanMeta.getCurrentPlanNo().intValue());
	}

	@Override
	public Long getAdministratorCurrentUsage() throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		
		Column column = new Column("MyUsers", "USER_ID").count();
		column.setType(Types.BIGINT);
		selectQuery.addSelectColumn(column);

		selectQuery.addJoin(User_Permissions.getUserIdJoin(2));

		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8)
			.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0))
			.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4))
			.and(ZCCriteria.get(new Column("User_Permissions", "PERMISSIONS"), Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()), 0));

		selectQuery.setCriteria(criteria);

		Long currentActiveCount = 0L;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				currentActiveCount = (Long) zcDataSet.getValue(1);
			}
		}
		catch (ZCLSQLException exception) {
			throw new UserException(exception);
		}

		return currentActiveCount;
	}
}
