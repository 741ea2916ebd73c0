/*
 * Stores and reads per-user permission flags in the User_Permissions table, one row per user,
 * where the flags are an int bit mask saved as a lowercase hexadecimal string. The write methods
 * build a DataObject and hand it to the persistence layer's update or delete; the merge and revoke
 * methods first load the user's row, change its mask in memory and then write it back. The checks
 * each run their own select through CreatorDataAccess, parse the hex text and test one or more
 * bits, answering false (or 0) when the user has no row.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class UserPermissionsProcessorImpl implements UserPermissionsProcessor
{
	/**
	 * Created eagerly when the class loads, so every caller of getInstance shares this one
	 * instance.
	 */
	private static final UserPermissionsProcessor INSTANCE = new UserPermissionsProcessorImpl();

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private UserPermissionsProcessorImpl()
	{
	}

	public static UserPermissionsProcessor getInstance()
	{
		return INSTANCE;
	}

	@Override
	public void insert(Long userId, OrgUser.Permission permission) throws DataAccessException
	{
		throw new RuntimeException("Not implemented yet");
	}

	@Override
	public void insert(Long userId, EnumSet<OrgUser.Permission> permissionEnumSet) throws DataAccessException
	{
		// A fresh WritableDataObject holds only the new row, so update inserts it rather than
		// changing an existing row.
		DataObject dataObject = new WritableDataObject();

		Row userPermissionsRow = new Row("User_Permissions");
		userPermissionsRow.set("USER_ID", userId);
		// The enum set is folded into one int by getIntValue and written in hex, for example an
		// int value of 5 is stored as "5" and 15 as "f".
		userPermissionsRow.set("PERMISSIONS", Integer.toHexString(OrgUser.Permission.getIntValue(permissionEnumSet)));
		dataObject.addRow(userPermissionsRow);

		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Adds the given flags to whatever the user already has, creating the row when none exists;
	 * flags already present are kept, never cleared.
	 */
	@Override
	public void upsertPermission(Long userId, EnumSet<OrgUser.Permission> permissionEnumSet) throws DataAccessException
	{
		// Rejects ids of zero or below with IllegalArgumentException before any query; a null
		// userId fails on unboxing here instead.
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));

		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);

		// The loaded DataObject is reused for the write below, so the row it returns is the one
		// updateRow marks as changed.
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

		// Permissions are stored as a hexadecimal string
		if (dataObject.containsTable("User_Permissions"))
		{
			Row row = dataObject.getRow("User_Permissions");
			String permissions = (String) row.getString("PERMISSIONS");
			// The OR keeps old bits and adds new ones: stored "3" merged with a set whose int
			// value is 4 gives 7, saved as "7".
			int permissionIntValue = Integer.parseInt(permissions, 16) | OrgUser.Permission.getIntValue(permissionEnumSet);
			row.set("PERMISSIONS", Integer.toHexString(permissionIntValue));
			dataObject.updateRow(row);
		}
		else
		{
			Row row = new Row("User_Permissions");
			row.set("USER_ID", userId);
			row.set("PERMISSIONS", Integer.toHexString(OrgUser.Permission.getIntValue(permissionEnumSet)));
			dataObject.addRow(row);
		}

		// A single update call writes either the changed row or the new row, whichever branch ran.
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Clears the given flags for the user, and deletes the row outright when the requested set's
	 * int value equals the stored mask exactly.
	 */
	@Override
	public void revokePermission(Long userId, EnumSet<OrgUser.Permission> permissionEnumSet) throws DataAccessException
	{
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));

		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

		// When the user has no row nothing is changed, and the update below receives the unchanged
		// DataObject.
		if (dataObject.containsTable("User_Permissions"))
		{
			Row row = dataObject.getRow("User_Permissions");
			int permissions = Integer.parseInt((String) row.getString("PERMISSIONS"), 16);
			// Exact equality only: stored "7" with a set worth 7 deletes the row, while stored "7"
			// with a set worth 3 falls through to clearing bits.
			if (permissions == (OrgUser.Permission.getIntValue(permissionEnumSet)))
			{
				dataObject.deleteRow(row);
			}
			else
			{
				// Each flag's bit is cleared on its own; for stored 7 and a set holding a flag
				// worth 4, 7 & ~4 leaves 3, saved as "3".
				for (OrgUser.Permission permission : permissionEnumSet)
				{
					permissions = permissions & ~permission.getIntValue();
				}

				row.set("PERMISSIONS", Integer.toHexString(permissions));
				dataObject.updateRow(row);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	@Override
	public void insertWithAllPermissions(Long userId) throws DataAccessException
	{
		DataObject dataObject = new WritableDataObject();

		Row userPermissionsRow = new Row("User_Permissions");
		userPermissionsRow.set("USER_ID", userId);
		// "f" is the mask 15 in hex, the same value isAdministrator tests for.
		userPermissionsRow.set("PERMISSIONS", "f");
		dataObject.addRow(userPermissionsRow);

		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Removes every row matching the id in one delete query without reading it first; an id with
	 * no row removes nothing.
	 */
	@Override
	public void delete(Long userId) throws DataAccessException
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");

		Criteria criteria = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), userId, 0);
		deleteQuery.setCriteria(criteria);

		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

	/**
	 * Returns those of the given ids whose stored permission text matches "f", reading only the
	 * USER_ID column.
	 */
	@Override
	public Set<Long> getAccountAdministratorIds(Set<Long> userIds)
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Permissions"));

		selectQuery.addSelectColumn(new Column("User_Permissions", "USER_ID"));

		Criteria criteria = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), userIds.toArray(new Long[0]), 8);
		// This compares the stored text to "f" as a string, so it selects only rows saved as
		// exactly "f", unlike isAdministrator, which parses the text and tests the low four bits.
		criteria = criteria.and(ZCCriteria.get(new Column("User_Permissions", "PERMISSIONS"), "f", 0));

		selectQuery.setCriteria(criteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// The set is only built once a first row exists; with no matches the method falls
			// through to the empty Set.of().
			if (zcDataSet.next())
			{
				Set<Long> accountAdmins = new HashSet<>();
				do
				{
					// Column 1 is the first selected column, USER_ID.
					accountAdmins.add((Long) zcDataSet.getValue(1));
				}
				while (zcDataSet.next());

				return accountAdmins;
			}
		}
		catch (ZCLSQLException e)
		{
			throw new RuntimeException(e);
		}

		// Set.of() is immutable, while a non-empty result is a mutable HashSet, so callers should
		// not add to the returned set.
		return Set.of();
	}

	/**
	 * True only when the user's row exists and bit 2 of the mask is set.
	 */
	@Override
	public boolean isAccountSetupPermitted(long userId) throws ZCLSQLException
	{
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));

		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (!zcDataSet.next())
			{
				return false;
			}

			// Column 2 is PERMISSIONS, the second column added to the select.
			String permissions = (String) zcDataSet.getValue(2);
			// For example stored "6" parses to 6, and 6 & 2 is 2, so the answer is true; stored
			// "5" gives 0 and false.
			return (Integer.parseInt(permissions, 16) & 2) == 2;
		}
	}

	/**
	 * True only when the user's row exists and bit 1 is set, for example stored "1", "3" or "f".
	 */
	@Override
	public boolean isCreateApplicationPermitted(long userId) throws ZCLSQLException
	{
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));

		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (!zcDataSet.next())
			{
				return false;
			}

			String permissions = (String) zcDataSet.getValue(2);
			return (Integer.parseInt(permissions, 16) & 1) == 1;
		}
	}

	/**
	 * True only when the user's row exists and bit 4 is set, for example stored "4" or "f".
	 */
	@Override
	public boolean isSubscriptionPermitted(long userId) throws ZCLSQLException
	{
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));

		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (!zcDataSet.next())
			{
				return false;
			}

			String permissions = (String) zcDataSet.getValue(2);
			return (Integer.parseInt(permissions, 16) & 4) == 4;
		}
	}

	/**
	 * Answers true when either bit 1 or bit 2 is set, so stored "2" or "1" is enough, while "4"
	 * alone gives false.
	 */
	@Override
	public boolean isSetupOrCreateAppAllowed(long userId) throws ZCLSQLException
	{
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));

		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (!zcDataSet.next())
			{
				return false;
			}

			String permissions = (String) zcDataSet.getValue(2);
			// The hex text is parsed once per operand; the second parse only runs when bit 1 is
			// clear.
			return (Integer.parseInt(permissions, 16) & 1) == 1 || (Integer.parseInt(permissions, 16) & 2) == 2;
		}
	}

	/**
	 * True only when all four low bits are set; bits above these are masked off, so stored "1f"
	 * also passes.
	 */
	@Override
	public boolean isAdministrator(long userId) throws ZCLSQLException
	{
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));

		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (!zcDataSet.next())
			{
				return false;
			}

			String permissions = (String) zcDataSet.getValue(2);
			return (Integer.parseInt(permissions, 16) & 0xf) == 15;
		}
	}

	/**
	 * Returns the raw mask parsed from hex, for example "f" gives 15.
	 */
	@Override
	public int getPermissionByUserId(long userId) throws ZCLSQLException
	{
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));

		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// A user with no row reports 0, the same value as a row whose mask is "0", so callers
			// cannot tell the two apart.
			if (!zcDataSet.next())
			{
				return 0;
			}

			String permissions = (String) zcDataSet.getValue(2);
			return Integer.parseInt(permissions, 16);
		}

	}

}
