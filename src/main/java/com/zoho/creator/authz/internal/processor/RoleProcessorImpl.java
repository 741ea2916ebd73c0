/*
 * Looks up primary roles, meaning Roles rows whose LEVEL matches "1", either for one application
 * or for every application. Both queries select ROLE_ID and then APPLICATION_ID, so results are
 * read by position: index 1 is the role and index 2 is the application. Data sets are opened in
 * try-with-resources so they close on every path. A ZCLSQLException is rethrown wrapped in a
 * RuntimeException.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.processor.RoleProcessor;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashMap;
import java.util.Map;

public class RoleProcessorImpl implements RoleProcessor {

	private static final RoleProcessor INSTANCE = new RoleProcessorImpl();
	
	private RoleProcessorImpl() {}
	
	public static RoleProcessor getInstance() {
		return INSTANCE;
	}
	
	@Override
	public Long getPrimaryRoleId(Long applicationId) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
		selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
		selectQuery.addSelectColumn(new Column("Roles", "APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), applicationId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Roles", "LEVEL"), "1", 0));
		selectQuery.setCriteria(criteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// Only the first row is read, so any further LEVEL 1 row for the same application is
			// ignored.
			if (zcDataSet.next()) {
				return (Long) zcDataSet.getValue(1);
			}
		} catch (ZCLSQLException e) {
			throw new RuntimeException(e);
		}
		// This line is reached only when the query returned no row, because a found row returns
		// early and SQL errors throw above.
		throw new UserException("Primary role does not exist in the app");
	}

	@Override
	public Map<Long, Long> getPrimaryRolesOfAllApps() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
		selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
		selectQuery.addSelectColumn(new Column("Roles", "APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Roles", "LEVEL"), "1", 0);
		selectQuery.setCriteria(criteria);
		Map<Long, Long> appPrimaryRoleIds = new HashMap<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				Long roleId = (Long) zcDataSet.getValue(1);
				Long applicationId = (Long) zcDataSet.getValue(2);
				// The HashMap is keyed by application, so if one app had two LEVEL 1 roles, the
				// row read later would replace the earlier one. With no matches the map stays
				// empty.
				appPrimaryRoleIds.put(applicationId, roleId);
			}
		} catch (ZCLSQLException e) {
			throw new RuntimeException(e);
		}
		return appPrimaryRoleIds;
	}

}
