/*
 * Reports the plan's user limit and how many active org users count against it. getMaxLimit reads
 * the USERS limit from the plan metadata, while getCurrentUsage runs one COUNT query over MyUsers;
 * neither caches a result.
 */
package com.zoho.creator.authz.internal.account.org.helper;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.account.org.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

public class OrgUserPlanHandlerImpl implements OrgUserPlanHandler {

	private static final OrgUserPlanHandler INSTANCE = new OrgUserPlanHandlerImpl();

	private OrgUserPlanHandlerImpl() {
	}

	public static OrgUserPlanHandler getInstance() {
		return INSTANCE;
	}

	@Override
	public Long getMaxLimit() {
		// Returned as is from the plan metadata for Limit.USERS; no usage is checked here.
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
	}

	@Override
	public Long getCurrentUsage() throws UserException {

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		Column countColumn = new Column("MyUsers", "USER_ID").count();
		// -5 = BIGINT
		countColumn.setType(-5);
		// Declaring the count as BIGINT lines up with the (Long) cast when the value is read back.
		selectQuery.addSelectColumn(countColumn);

		// comparators: 8 = IN, 0 = EQUAL, 4 = NOT_EQUAL
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), User.Role.ORG_USER_ROLES, 8)
				.and(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(),
						0)
				.and(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 4);
		// A row is counted only if it has an org-user role, the ACTIVE status value and a non-zero
		// ZUID; the three conditions are ANDed.
		selectQuery.setCriteria(criteria);

		Long currentActiveCount = 0L;
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// A COUNT query yields a single row; if none comes back, the result stays 0.
			if (dataSet.next()) {
				currentActiveCount =  (Long) dataSet.getValue(1);
			}
		} catch (ZCLSQLException exception) {
			// Unlike AdminOperationsImpl, a query failure here surfaces as the checked
			// UserException.
			throw new UserException(exception);
		}
		return currentActiveCount;
	}
}
