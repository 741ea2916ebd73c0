/*
 * Stores and queries per-user permission rows in the User_Permissions table, and counts users in
 * MyUsers who pass a fixed set of filters. Writes go through the persistence layer from
 * AppCreatorUtil: inserts add a one-row DataObject, while update and delete run a query filtered
 * on USER_ID. Reads build a SelectQuery over MyUsers and apply the same status, invitation, role
 * and ZUID criteria, joining User_Permissions on USER_ID when a permission test is needed. The
 * list read uses CreatorDataAccess, and each count opens its own connection through RelationalAPI.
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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
import java.util.List;

import org.apache.commons.math3.util.Pair;

/**
 * Has no fields, so calls share no instance state.
 */
public class UserPermissionDaoImpl extends UserPermissionDao 
{

	@Override
	public void insert(UserPermissionBean userPermissionBean) throws DataAccessException 
	{
		// A null bean fails here with a NullPointerException carrying this message. The bean's
		// permission must also be non-null, because its int value is read below.
		Preconditions.checkNotNull(userPermissionBean, "UserPermissionBean argument cannot be null.");
		
		Row userPermissionRow = new Row("User_Permissions");
		userPermissionRow.set("USER_ID", userPermissionBean.getUserId());
		// The permission's int value is stored as decimal text, so a permission of 6 is saved as
		// "6".
		userPermissionRow.set("PERMISSIONS", String.valueOf(userPermissionBean.getPermission().getIntValue()));
		userPermissionRow.set("CREATED_BY", userPermissionBean.getCreatedByUserId());
		userPermissionRow.set("MODIFIED_BY", userPermissionBean.getModifiedByUserId());
		// Creation and modification times come from two separate clock reads, so they can differ
		// by a millisecond.
		userPermissionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		userPermissionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(userPermissionRow);
		// Adding the DataObject writes the single row; nothing here checks whether the user
		// already has one.
		AppCreatorUtil.getPersistenceLite().add(dataObject);
	}
	
	
	@Override
	public void insertWithAllPermissions(UserPermissionBean userPermissionBean) throws DataAccessException 
	{
		Preconditions.checkNotNull(userPermissionBean, "UserPermissionBean argument cannot be null.");
		Row userPermissionRow = new Row("User_Permissions");
		userPermissionRow.set("USER_ID", userPermissionBean.getUserId());
		
		// The bean's permission is ignored and the fixed text "f" is stored;
		// getUsersWithAdministratorPermissionCount matches rows by this same text.
		userPermissionRow.set("PERMISSIONS", "f");
		userPermissionRow.set("CREATED_BY", userPermissionBean.getCreatedByUserId());
		userPermissionRow.set("MODIFIED_BY", userPermissionBean.getModifiedByUserId());
		userPermissionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		userPermissionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());

		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(userPermissionRow);
		AppCreatorUtil.getPersistenceLite().add(dataObject);
		
	}

	@Override
	public void update(UserPermissionBean userPermissionBean) throws DataAccessException 
	{
		Preconditions.checkNotNull(userPermissionBean, "UserPermissionBean argument cannot be null.");
		UpdateQuery updateQuery = new UpdateQueryImpl("User_Permissions");
		// Only PERMISSIONS and the MODIFIED_ columns change; CREATED_BY and CREATED_DATETIME keep
		// their inserted values.
		updateQuery.setUpdateColumn("PERMISSIONS", userPermissionBean.getPermission().getIntValue());
		updateQuery.setUpdateColumn("MODIFIED_BY", userPermissionBean.getModifiedByUserId());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		// Every row with this USER_ID is updated; if none exists, nothing changes and no row is
		// created.
		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userPermissionBean.getUserId(), 0);
		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	@Override
	public void delete(long userId) throws DataAccessException 
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
		// All rows for the given user are removed; a user with no row leaves the table unchanged.
		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
	}
	
	@Override
	public List<Pair<Long, String>> getUsersWithSetupPermission() throws DataAccessException, ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		
		// The join on USER_ID brings in PERMISSIONS so that the bitwise test below can read it.
		selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2));
		
		// The filter chain is active status, accepted invitation, org-user role and a ZUID
		// comparison against 0. The count methods repeat this chain, so a change to one should be
		// made in all of them.
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0)); //Role
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), Integer.valueOf(0), 5)); //ZUID
		// BITWISE_AND keeps only the SETUP bits of PERMISSIONS, and equality with SETUP requires
		// all of them to be set. For a SETUP value of 4, a stored 6 gives 6 & 4 = 4 and matches,
		// while 3 gives 0 and is dropped.
		criteria = criteria.and(ZCCriteria.get(Column.createFunction("BITWISE_AND", new Object[] {Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.valueOf(OrgUser.Permission.SETUP.getIntValue())}), Integer.valueOf(OrgUser.Permission.SETUP.getIntValue()), 0)); //Permission
		selectQuery.setCriteria(criteria);
		
		List<Pair<Long, String>> zohoUserIdsVsEmailIds = new ArrayList<>();
		// try-with-resources closes the data set even when reading a row throws.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) 
		{
			while(zcDataSet.next())
			{
				// Each matching row yields a (ZUID, email) pair in result order; with no matches
				// the list comes back empty, not null.
				zohoUserIdsVsEmailIds.add(new Pair<>((Long) zcDataSet.getValue("ZUID"), (String) zcDataSet.getValue("EMAIL_ID")));
			}
		}
		return zohoUserIdsVsEmailIds;
	}
	
	@SuppressWarnings("resource")
	@Override
	public int getUsersWithSetupPermissionCount() throws QueryConstructionException, SQLException
	{
		int usersWithSetupPermissionCount = 0;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		// Selecting only a COUNT of USER_ID makes the result one row with one column.
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
		
		selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2));
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0)); //Role
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), Integer.valueOf(0), 5)); //ZUID
		// This uses the same join and criteria as getUsersWithSetupPermission, so both see the
		// same matching rows.
		criteria = criteria.and(ZCCriteria.get(Column.createFunction("BITWISE_AND", new Object[] {Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.valueOf(OrgUser.Permission.SETUP.getIntValue())}), Integer.valueOf(OrgUser.Permission.SETUP.getIntValue()), 0)); //Permission
		selectQuery.setCriteria(criteria);
		
		RelationalAPI relationalApi = RelationalAPI.getInstance();
		// Resources close in reverse order, the data set first and then the connection, even on an
		// exception.
		try(Connection connection = relationalApi.getConnection(); DataSet dataSet = relationalApi.executeQuery(selectQuery, connection)) 
		{
			if(dataSet.next())
			{
				// Column index 1 is the count; if no row comes back, the method returns the
				// initial 0.
				usersWithSetupPermissionCount = (int) dataSet.getValue(1);
			}
		}
		return usersWithSetupPermissionCount;
	}
	
	@SuppressWarnings("resource")
	@Override
	public int getUsersWithAdministratorPermissionCount() throws QueryConstructionException, SQLException
	{
		int usersWithAdministratorPermissionCount = 0;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
		
		selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2));
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0)); //Role
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), Integer.valueOf(0), 5)); //ZUID
		// Here PERMISSIONS is compared for equality with the text "f", the value
		// insertWithAllPermissions writes, rather than by a bitwise test.
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "f", 0)); //Permission
		selectQuery.setCriteria(criteria);
		
		RelationalAPI relationalApi = RelationalAPI.getInstance();
		try(Connection connection = relationalApi.getConnection(); DataSet dataSet = relationalApi.executeQuery(selectQuery, connection)) 
		{
			if(dataSet.next())
			{
				usersWithAdministratorPermissionCount = (int) dataSet.getValue(1);
			}
		}
		return usersWithAdministratorPermissionCount;
	}

	@SuppressWarnings("resource")
	@Override
	public int getActiveUsersCount() throws QueryConstructionException, SQLException
	{
		int activeUsersCount = 0;

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
		
		// No join is made, so users are counted whether or not they have a User_Permissions row.
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.ORG_USER.getIntValue(), 0)); //Role
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), Integer.valueOf(0), 5)); //ZUID
		selectQuery.setCriteria(criteria);
		
		RelationalAPI relationalApi = RelationalAPI.getInstance();
		try(Connection connection = relationalApi.getConnection(); DataSet dataSet = relationalApi.executeQuery(selectQuery, connection)) 
		{
			if(dataSet.next())
			{
				activeUsersCount = (int) dataSet.getValue(1);
			}
		}
		
		return activeUsersCount;
	}

}
