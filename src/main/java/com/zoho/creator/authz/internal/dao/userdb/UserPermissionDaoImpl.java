/*
 * Reads and writes per-user permission rows in the User_Permissions table, and counts or lists
 * users from MyUsers joined to that table. Writes are keyed on USER_ID and go through
 * CreatorDataAccess upserts or the persistence layer's update and delete queries. Reads build a
 * SelectQuery with a chained criteria and run it through either a CreatorDataAccess data set or a
 * RelationalAPI connection. Permissions are stored as text: upsert writes the decimal string of
 * the permission's int value and upsertWithAllPermissions writes "f". For that reason the setup
 * queries cast PERMISSIONS to an integer before masking it, while the administrator count compares
 * it with "f" directly. No fields are held, so calls share no state and need no order.
 */
package com.zoho.creator.authz.internal.dao.userdb;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.math3.util.Pair;

public class UserPermissionDaoImpl extends UserPermissionDao {
	@Override
	public void upsert(UserPermissionDao.UserPermissionBean userPermissionBean) throws ZCLSQLException {
		// Guava's checkNotNull throws NullPointerException with this message before any column is
		// built, so a null bean never reaches the database.
		Preconditions.checkNotNull(userPermissionBean, "UserPermissionBean argument cannot be null.");
		// LinkedHashMap keeps insertion order, so the upsert receives the columns in the order
		// they are put here, with USER_ID first.
		LinkedHashMap<Column, Object> columns = new LinkedHashMap<Column, Object>();
		columns.put(new Column("User_Permissions", "USER_ID"), userPermissionBean.getUserId());
		// The permission's int value is stored as its decimal string, so 5 becomes "5"; the setup
		// queries below turn it back into a number with CAST_TO_INTEGER.
		columns.put(new Column("User_Permissions", "PERMISSIONS"), String.valueOf(userPermissionBean.getPermission().getIntValue()));
		columns.put(new Column("User_Permissions", "CREATED_BY"), userPermissionBean.getCreatedByUserId());
		columns.put(new Column("User_Permissions", "MODIFIED_BY"), userPermissionBean.getModifiedByUserId());
		columns.put(new Column("User_Permissions", "CREATED_DATETIME"), System.currentTimeMillis());
		columns.put(new Column("User_Permissions", "MODIFIED_DATETIME"), System.currentTimeMillis());
		// The same map is passed as both column maps of the upsert, so one set of values,
		// including the creation fields and the fresh timestamps, serves both arguments.
		CreatorDataAccess.getDBAccess().upsert("User_Permissions", columns, columns);
	}

	@Override
	public void upsertWithAllPermissions(UserPermissionDao.UserPermissionBean userPermissionBean) throws ZCLSQLException {
		Preconditions.checkNotNull(userPermissionBean, "UserPermissionBean argument cannot be null.");
		LinkedHashMap<Column, Object> columns = new LinkedHashMap<Column, Object>();
		columns.put(new Column("User_Permissions", "USER_ID"), userPermissionBean.getUserId());
		// Writes the literal "f" instead of the bean's permission;
		// getUsersWithAdministratorPermissionCount selects rows by comparing PERMISSIONS with this
		// same "f".
		columns.put(new Column("User_Permissions", "PERMISSIONS"), "f");
		columns.put(new Column("User_Permissions", "CREATED_BY"), userPermissionBean.getCreatedByUserId());
		columns.put(new Column("User_Permissions", "MODIFIED_BY"), userPermissionBean.getModifiedByUserId());
		columns.put(new Column("User_Permissions", "CREATED_DATETIME"), System.currentTimeMillis());
		columns.put(new Column("User_Permissions", "MODIFIED_DATETIME"), System.currentTimeMillis());
		CreatorDataAccess.getDBAccess().upsert("User_Permissions", columns, columns);
	}

	@Override
	public void update(UserPermissionDao.UserPermissionBean userPermissionBean) throws DataAccessException {
		Preconditions.checkNotNull(userPermissionBean, "UserPermissionBean argument cannot be null.");
		UpdateQuery updateQuery = new UpdateQueryImpl("User_Permissions");
		// Unlike upsert, this passes the int value itself rather than its string form, and
		// CREATED_BY and CREATED_DATETIME are not touched.
		updateQuery.setUpdateColumn("PERMISSIONS", userPermissionBean.getPermission().getIntValue());
		updateQuery.setUpdateColumn("MODIFIED_BY", userPermissionBean.getModifiedByUserId());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		// Limits the update to rows whose USER_ID is the bean's user ID; the bean's permission
		// must be non-null, or getIntValue throws first.
		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userPermissionBean.getUserId(), 0);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	@Override
	public void delete(long userId) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
		// Uses the same USER_ID criteria form as update, so delete removes the rows that update
		// would change for the same user.
		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
	}

	@Override
	public List<Pair<Long, String>> getUsersWithSetupPermission() throws DataAccessException, ZCLSQLException {

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		
		// Links each MyUsers row to the User_Permissions row with the same USER_ID, which makes
		// PERMISSIONS available to the criteria below.
		Join join = new Join("MyUsers", "User_Permissions",
				new String[] { "USER_ID" }, new String[] { "USER_ID" },
				2);
		selectQuery.addJoin(join);
		
		// PERMISSIONS is text, so it is cast before the bitwise step; for instance, a stored "6"
		// becomes 6.
		Column userPermissionColumn = Column.createFunction("CAST_TO_INTEGER",
				new Object[] { Column.getColumn("User_Permissions", "PERMISSIONS") });
		// ANDs the cast value with the SETUP value to isolate its bits: if SETUP were 2, a stored
		// 6 gives 6 AND 2 = 2 and a stored 4 gives 0.
		Column bitwiseOperationColumn = Column.createFunction("BITWISE_AND",
				new Object[] { userPermissionColumn, OrgUser.Permission.SETUP.getIntValue() });

		// Requires ACTIVE status and ACCEPTED confirmation. The ORG_USER and DEVELOPER role checks
		// are joined by or inside a single and, so either role passes while the other conditions
		// still apply. ZUID is compared with 0, and the masked permission is compared with the
		// SETUP value.
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0)
						.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.DEVELOPER.getIntValue(), 0))
						)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5))
				.and(ZCCriteria.get(bitwiseOperationColumn, OrgUser.Permission.SETUP.getIntValue(), 0));
		selectQuery.setCriteria(criteria);
		
		List<Pair<Long, String>> zohoUserIdsVsEmailIds = new ArrayList<Pair<Long, String>>();
		// The try block closes the data set even if reading fails; when no rows match, the list
		// comes back empty.
		try( ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery); ) {
			while(zcDataSet.next()) {
				// The casts assume the driver returns ZUID as a Long and EMAIL_ID as a String;
				// pairs keep the data set's row order.
				zohoUserIdsVsEmailIds.add(new Pair<Long, String>((Long) (zcDataSet.getValue("ZUID")), (String) (zcDataSet.getValue("EMAIL_ID"))));
			}
		}
		
		return zohoUserIdsVsEmailIds;
	}

	@Override
	public int getUsersWithSetupPermissionCount() throws QueryConstructionException, SQLException {
		int usersWithSetupPermissionCount = 0;

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		// Counting USER_ID yields a single row whose first column holds the total.
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
		
		Join join = new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
		selectQuery.addJoin(join);
		
		Column userPermissionColumn = Column.createFunction("CAST_TO_INTEGER",
				new Object[] { Column.getColumn("User_Permissions", "PERMISSIONS") });
		Column bitwiseOperationColumn = Column.createFunction("BITWISE_AND",
				new Object[] { userPermissionColumn, OrgUser.Permission.SETUP.getIntValue() });
		// Declares the AND result as BIGINT for the query layer; the listing method does not set
		// this type.
		bitwiseOperationColumn.setDataType("BIGINT");

		// Uses the same filters as getUsersWithSetupPermission, with roles ORG_USER or DEVELOPER
		// and the masked permission compared with the SETUP value.
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0)
						.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.DEVELOPER.getIntValue(), 0))
						)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5))
				.and(ZCCriteria.get(bitwiseOperationColumn, OrgUser.Permission.SETUP.getIntValue(), 0));

		selectQuery.setCriteria(criteria);
		
		RelationalAPI.getInstance().getSelectSQL(selectQuery);
		RelationalAPI api = RelationalAPI.getInstance();
		// The connection and the data set are both closed when the block ends, in reverse order of
		// opening.
		try(Connection conn = api.getConnection();
				DataSet ds = api.executeQuery(selectQuery,conn)){
			if(ds.next()) {
				// Reads the count from column 1 of the first row; if no row comes back, the result
				// stays 0.
				usersWithSetupPermissionCount = (int)ds.getValue(1);
			}
		}

		return usersWithSetupPermissionCount;
	}
	
	@Override
	public int getUsersWithAdministratorPermissionCount() throws QueryConstructionException, SQLException {
		int usersWithAdministratorPermissionCount = 0;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
		
		Join join = new Join("MyUsers", "User_Permissions",
				new String[] { "USER_ID" }, new String[] { "USER_ID" },
				2);
		selectQuery.addJoin(join);
		
		// Compares PERMISSIONS as text with "f" and needs no cast. Unlike the setup count, only
		// the ORG_USER role is accepted here.
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5))
				.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "f", 0));
		
		selectQuery.setCriteria(criteria);

		RelationalAPI api = RelationalAPI.getInstance();
		try (Connection conn = api.getConnection();
				DataSet ds = api.executeQuery(selectQuery, conn)) {
			if (ds.next()) {
				usersWithAdministratorPermissionCount = (int) ds.getValue(1);
			}
		}
		
		return usersWithAdministratorPermissionCount;
	}
	
	@Override
	public int getActiveUsersCount() throws QueryConstructionException, SQLException {
		int activeUsersCount = 0;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
		// No join is needed because every filter is on MyUsers; the filters are the administrator
		// count's status, confirmation, ORG_USER and ZUID conditions, without the permission
		// check.
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5));		
		selectQuery.setCriteria(criteria);

		RelationalAPI api = RelationalAPI.getInstance();
		try (Connection conn = api.getConnection();
				DataSet ds = api.executeQuery(selectQuery, conn)) {
			if (ds.next()) {
				activeUsersCount = (int) ds.getValue(1);
			}
		}
		
		return activeUsersCount;
	}

	@Override
	public int getUsersCount() throws QueryConstructionException, SQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
		// Puts both roles into one criterion as an int array and checks STATUS against DELETED.
		// There is no ACTIVE or ACCEPTED filter, so invited and inactive users fall under the same
		// status test.
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), new int[] { 
				User.RoleInDB.ORG_USER.getIntValue(),
				User.RoleInDB.DEVELOPER.getIntValue() }, 8).and(
				ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"),
						User.ActivityStatus.DELETED.getValue(),
						1)).and(
						ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0,
								5));
		selectQuery.setCriteria(criteria);

		try (Connection conn = RelationalAPI.getInstance().getConnection();
				DataSet ds = RelationalAPI.getInstance().executeQuery(
						selectQuery, conn);) {
			// Returns the count from the single result row, or 0 when the data set has no row.
			return ds.next() ? (int) ds.getValue(1) : 0;
		}
	}

}
