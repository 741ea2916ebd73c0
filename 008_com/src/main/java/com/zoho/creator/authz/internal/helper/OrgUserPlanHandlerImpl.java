/*
 * Answers plan-licence questions for the organization by reading the user and developer seat
 * limits and the free-plan flag from the plan metadata singleton, and by counting active seats in
 * the MyUsers table. Both usage methods run the same COUNT query and differ only in the role set
 * they filter on, which the user setup handler supplies. Each availability check pairs a limit
 * with its matching usage count, so a new seat type needs a limit, a count and a check added
 * together.
 */
package com.zoho.creator.authz.internal.helper;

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
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Types;

public class OrgUserPlanHandlerImpl implements OrgUserPlanHandler {

	private static final OrgUserPlanHandler INSTANCE = new OrgUserPlanHandlerImpl();
	
	private final UserSetupHandler userSetupHandler;
	
	private OrgUserPlanHandlerImpl() {
		this.userSetupHandler = UserSetupHandler.getInstance();
	}
	
	public static OrgUserPlanHandler getInstance() {
		return INSTANCE;
	}
	
	@Override
	public Long getOrgUsersMaxLimit() {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
	}

	@Override
	public Long getOrgUsersCurrentUsage() throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		// The count of USER_ID is typed BIGINT so that the single result value can be cast to Long
		// below.
		Column column = new Column("MyUsers", "USER_ID").count();
		column.setType(Types.BIGINT);
		selectQuery.addSelectColumn(column);
		// Counts only rows whose role is among the org user roles, whose status equals the active
		// value and whose ZUID is compared with 0, each test using the operator code given as the
		// third argument.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8)
				.and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
				.and(new Column("MyUsers", "ZUID"), 0, 4);
		selectQuery.setCriteria(criteria);
		// Stays 0 when the data set returns no row; a ZCLSQLException is rethrown wrapped in a
		// UserException.
		Long currentActiveCount = 0L;
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(zcDataSet.next()) {
				currentActiveCount = (Long) zcDataSet.getValue(1);
			}
		} catch(ZCLSQLException exception) {
			throw new UserException(exception);
		}
		return currentActiveCount;
	}

	@Override
	public Long getDeveloperMaxLimit() {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
	}

	@Override
	public Long getDeveloperCurrentUsage() throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		Column column = new Column("MyUsers", "USER_ID").count();
		column.setType(Types.BIGINT);
		selectQuery.addSelectColumn(column);
		// Same count query as the org user count, but filtered on the developer roles from the
		// setup handler.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgDeveloperRolesInDB(), 8)
				.and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
				.and(new Column("MyUsers", "ZUID"), 0, 4);
		selectQuery.setCriteria(criteria);
		Long currentActiveCount = 0L;
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(zcDataSet.next()) {
				currentActiveCount = (Long) zcDataSet.getValue(1);
			}
		} catch(ZCLSQLException exception) {
			throw new UserException(exception);
		}
		return currentActiveCount;
	}
	
	/**
	 * Any exception from reading the plan metadata, checked or unchecked, is wrapped in a
	 * UserException; otherwise the result is true only when the current plan number is a free
	 * plan.
	 */
	@Override
	public boolean isFreePlan() throws UserException {
		try {
			ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
			int currentPlanRefNo = zcPlanMeta.getCurrentPlanNo();
			if(zcPlanMeta.isFreePlan(currentPlanRefNo)) {
				return true;
			}
		} catch (Exception e) {
			throw new UserException(e);
		}
		return false;
	}
	
	/**
	 * A limit of -1 counts as unlimited and skips the count query; otherwise a seat is free while
	 * usage is below the limit, e.g. limit 10 with 9 active users gives true and with 10 gives
	 * false.
	 */
	@Override
	public boolean isCreatorUserLicenceAvailable() throws UserException {
		Long orgUserMaxLimit = getOrgUsersMaxLimit();
		if(orgUserMaxLimit == -1 || getOrgUsersCurrentUsage() < orgUserMaxLimit) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same rule as the user licence check, applied to the developer limit and the developer count.
	 */
	@Override
	public boolean isCreatorDeveloperLicenceAvailable() throws UserException {
		Long developerMaxLimit = getDeveloperMaxLimit();
		if(developerMaxLimit == -1 || getDeveloperCurrentUsage() < developerMaxLimit) {
			return true;
		}
		return false;
	}
}
