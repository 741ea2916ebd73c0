/*
 * Stores and reads per-user permission bits in the User_Permissions table, where most writers put
 * the same value twice: PERMISSIONS as a lowercase hex string and ORG_PERMISSIONS as an integer.
 * Writers build a DataObject, either new or fetched by USER_ID through a SelectQuery, and pass it
 * to the persistence layer's update. The upsert and revoke methods first read the current row,
 * then merge or clear bits before writing. Readers query the row through CreatorDataAccess and
 * test single bits of the parsed hex value; isCreateApplicationPermitted also checks
 * ORG_PERMISSIONS and the super-admin flag through the shared ZCAccountUsers reference.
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
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class UserPermissionsProcessorImpl implements UserPermissionsProcessor {
    /**
     * Single shared instance; the private constructor keeps callers on getInstance.
     */
    private static final UserPermissionsProcessor INSTANCE = new UserPermissionsProcessorImpl();

    /**
     * Account-user lookups used by the create-application checks to resolve an email to a user id
     * and to test the super-admin flag.
     */
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    private UserPermissionsProcessorImpl() {
    }

    /**
     * Every caller gets the same object; its only instance field is the final ZCAccountUsers
     * reference, so nothing is kept between calls.
     */
    public static UserPermissionsProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public void insert(Long userId, OrgUser.Permission permission) throws DataAccessException {
        throw new RuntimeException("Not implemented yet");
    }

    @Override
    public void insert(Long userId, EnumSet<OrgUser.Permission> permissionEnumSet) throws DataAccessException {
        // OrgUser.Permission.getIntValue reduces the set to one int, and that number goes into
        // both columns, hex-encoded in PERMISSIONS, so a value of 11 is stored as "b" in one
        // column and 11 in the other.
        int permissionValue = OrgUser.Permission.getIntValue(permissionEnumSet);
        DataObject dataObject = new WritableDataObject();
        Row userPermissionsRow = new Row("User_Permissions");
        userPermissionsRow.set("USER_ID", userId);
        userPermissionsRow.set("PERMISSIONS", Integer.toHexString(permissionValue));
        userPermissionsRow.set("ORG_PERMISSIONS", permissionValue);
        dataObject.addRow(userPermissionsRow);
        // The DataObject is built fresh and holds only the added row; no existing row for the user
        // is read or merged first.
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    @Override
    public void upsertPermission(Long userId, EnumSet<OrgUser.Permission> permissionEnumSet) throws DataAccessException {
        // Guava rejects ids of zero or below with IllegalArgumentException; a null userId fails
        // earlier, when it is unboxed for the comparison.
        Preconditions.checkArgument(userId > 0);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "PERMISSIONS"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "ORG_PERMISSIONS"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions",
                "USER_ID"), userId, 0);
        selectQuery.setCriteria(criteria);

        // The user's existing row, if any, is fetched into a DataObject that is later passed back
        // to update, so the same object ends up carrying either the edited row or the new one.
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        // containsTable is false when the query returned no row, which sends control to the insert
        // branch.
        if (dataObject.containsTable("User_Permissions")) {
            int permissionValue = OrgUser.Permission.getIntValue(permissionEnumSet);
            // getRow gives the first User_Permissions row, and only that row is merged.
            Row row = dataObject.getRow("User_Permissions");

            String permissions = row.getString("PERMISSIONS");
            String orgPermissions = row.getString("ORG_PERMISSIONS");

            // New bits are ORed into what is stored, never replacing it; a null column counts as
            // just the new value. Example: stored PERMISSIONS "3" and a new value of 4 give 3 | 4
            // = 7, written back as "7".
            int permissionIntValue = permissions != null ? Integer.parseInt(permissions, 16) | permissionValue : permissionValue;
            // ORG_PERMISSIONS is read as a string and parsed as decimal, unlike the hex
            // PERMISSIONS column; a stored 3 merged with 4 likewise gives 7.
            int orgPermissionIntValue = orgPermissions != null ? Integer.parseInt(orgPermissions)
                    | permissionValue : permissionValue;

            // PERMISSIONS is read back as a hex string
            row.set("PERMISSIONS", Integer.toHexString(permissionIntValue));
            row.set("ORG_PERMISSIONS", orgPermissionIntValue);
            // updateRow marks the row as changed so the update below writes it.
            dataObject.updateRow(row);
        } else {
            Row row = new Row("User_Permissions");
            row.set("USER_ID", userId);
            row.set("PERMISSIONS",
                    Integer.toHexString(OrgUser.Permission.getIntValue(permissionEnumSet)));
            row.set("ORG_PERMISSIONS",
                    OrgUser.Permission.getIntValue(permissionEnumSet));
            dataObject.addRow(row);
        }
        // One persistence call covers both branches, the edited row and the newly added one.
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    @Override
    public void revokePermission(Long userId, EnumSet<OrgUser.Permission> permissionEnumSet) throws DataAccessException {
        Preconditions.checkArgument(userId > 0);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "PERMISSIONS"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "ORG_PERMISSIONS"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions",
                "USER_ID"), userId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        if (dataObject.containsTable("User_Permissions")) {
            // The value of the whole set is used only for the exact-match shortcut below; the
            // clearing step works one permission at a time.
            int permissionToRevoke = OrgUser.Permission.getIntValue(permissionEnumSet);
            Row row = dataObject.getRow("User_Permissions");

            // Missing columns read as 0, with the same hex versus decimal parsing as in
            // upsertPermission.
            int permissions = (row.getString("PERMISSIONS") != null)
                    ? Integer.parseInt(row.getString("PERMISSIONS"), 16)
                    : 0;
            int orgPermission = row.getString("ORG_PERMISSIONS") != null
                    ? Integer.parseInt(row.getString("ORG_PERMISSIONS"))
                    : 0;

            // When both columns hold exactly the value being revoked, the row is deleted without
            // clearing bits. Example: PERMISSIONS "2", ORG_PERMISSIONS 2, revoking a set whose
            // value is 2 deletes the row.
            if (permissions == permissionToRevoke && orgPermission == permissionToRevoke) {
                dataObject.deleteRow(row);
            } else {
                for (OrgUser.Permission permission : permissionEnumSet) {
                    // Each permission's bits are cleared from both columns, and clearing a bit
                    // that is not set leaves the value unchanged. Example: stored 7 and revoking a
                    // permission of value 2 leaves 5, written as "5".
                    permissions = permissions & ~permission.getIntValue();
                    orgPermission = orgPermission & ~permission.getIntValue();
                }

                // The row is kept while either column still has a bit set. Both columns are
                // written back.
                if (orgPermission == 0 && permissions == 0) {
                    dataObject.deleteRow(row);
                } else {
                    // PERMISSIONS is read back as a hex string
                    row.set("PERMISSIONS", Integer.toHexString(permissions));
                    row.set("ORG_PERMISSIONS", orgPermission);
                    dataObject.updateRow(row);
                }
            }
        }
        // Runs even when no row was found; the fetched DataObject then carries no added, changed
        // or deleted row.
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    @Override
    public void insertWithAllPermissions(Long userId) throws DataAccessException {
        DataObject dataObject = new WritableDataObject();
        Row userPermissionsRow = new Row("User_Permissions");
        userPermissionsRow.set("USER_ID", userId);
        // "f" is hex for 15, the four low bits that isAdministrator tests and the literal that
        // getAccountAdministratorIds queries for. ORG_PERMISSIONS is not set here, and the upsert
        // and revoke paths treat a null value as no bits.
        userPermissionsRow.set("PERMISSIONS", "f");
        dataObject.addRow(userPermissionsRow);
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    @Override
    public void delete(Long userId) throws DataAccessException {
        DeleteQuery deleteQuery =
                new DeleteQueryImpl("User_Permissions");
        Criteria criteria = ZCCriteria.get(new Column("User_Permissions",
                "USER_ID"), userId, 0);
        deleteQuery.setCriteria(criteria);
        // Removes the matching rows directly through a DeleteQuery, without reading them first.
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    @Override
    public Set<Long> getAccountAdministratorIds(Set<Long> userIds) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Permissions"));
        selectQuery.addSelectColumn(new Column("User_Permissions",
                "USER_ID"));
        // Combines a criterion on the given ids with one on PERMISSIONS against the literal "f",
        // the value insertWithAllPermissions writes.
        Criteria criteria = ZCCriteria.get(new Column("User_Permissions",
                "USER_ID"), userIds.toArray(new Long[0]), 8)
                .and(ZCCriteria.get(
                        new Column("User_Permissions", "PERMISSIONS"), "f",
                        0));
        selectQuery.setCriteria(criteria);
        // try-with-resources closes the data set; a ZCLSQLException from the query or iteration is
        // rethrown unchecked, so this method declares no checked exception.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                Set<Long> accountAdmins = new HashSet<>();
                do {
                    // Column 1 is USER_ID, the only selected column.
                    accountAdmins.add((Long) zcDataSet.getValue(1));
                } while (zcDataSet.next());
                return accountAdmins;
            }
            // No matching rows give the immutable empty Set.of(), while found ids come back in a
            // mutable HashSet.
            return Set.of();
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isAccountSetupPermitted(long userId) throws ZCLSQLException {
        Preconditions.checkArgument(userId > 0);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "PERMISSIONS"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions",
                "USER_ID"), userId, 0);
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                String permissions = (String) zcDataSet.getValue(2);
                // Column 2 is the PERMISSIONS hex string, and bit value 2 decides the answer.
                // Example: "6" gives 6 & 2 = 2, true; "5" gives 0, false. A user with no row gets
                // false.
                return (Integer.parseInt(permissions, 16) & 2) == 2;
            }
        }
        return false;
    }

    @Override
    public boolean isCreateApplicationPermitted(String emailId) throws ZCLSQLException, DataAccessException{
    	Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);
    	boolean isPermitted = Boolean.FALSE;
    	// An email that resolves to no user id gives false without reading User_Permissions.
    	if(userId != null){
    		isPermitted = isCreateApplicationPermitted(userId.longValue());
    	}
    	return isPermitted;
    }
    
    @Override
    public boolean isCreateApplicationPermitted(long userId) throws ZCLSQLException, DataAccessException{
        Preconditions.checkArgument(userId > 0);
        // Super admins are allowed whatever their User_Permissions row holds, even when they have
        // none.
        boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(userId);
        if(isSuperAdmin){
            return Boolean.TRUE;
        }
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                            "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                            "PERMISSIONS"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                            "ORG_PERMISSIONS"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions",
                            "USER_ID"), userId, 0);
        selectQuery.setCriteria(criteria);
        
    	try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                // Allowed if bit 1 is set in the hex PERMISSIONS or all CREATE_APP bits are set in
                // ORG_PERMISSIONS; a null column counts as 0. With "3", 3 & 1 = 1, so the
                // short-circuit returns true without reading ORG_PERMISSIONS. Here ORG_PERMISSIONS
                // is cast from the data-set value to int, not parsed from a string as in the write
                // paths.
                boolean isCreateAppPermitted = (Integer.parseInt((zcDataSet.getValue(2) != null) ? (String) zcDataSet.getValue(2) : 
                    "0", 16) & 1) == 1
                                ||
                                (((zcDataSet.getValue(3) != null) ? ((int) zcDataSet.getValue(3)) : 0) & OrgUser.Permission.CREATE_APP.getIntValue()) == OrgUser.Permission.CREATE_APP.getIntValue();
                return isCreateAppPermitted;
            }
        }
        return false;
    }

    @Override
    public boolean isSubscriptionPermitted(long userId) throws ZCLSQLException {
        Preconditions.checkArgument(userId > 0);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "PERMISSIONS"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions",
                "USER_ID"), userId, 0);
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                String permissions = (String) zcDataSet.getValue(2);
                // Bit value 4 of the hex PERMISSIONS grants the permission: "c" (12) has it and
                // "b" (11) does not. A user with no row gets false.
                return (Integer.parseInt(permissions, 16) & 4) == 4;
            }
        }
        return false;
    }
    
    @Override
    public boolean isSetupOrCreateAppAllowed(long userId) throws ZCLSQLException {
        Preconditions.checkArgument(userId > 0);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "PERMISSIONS"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions",
                "USER_ID"), userId, 0);
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                String permissions = (String) zcDataSet.getValue(2);
                // True when bit 1 or bit 2 is set, so "1", "2" and "3" pass while "4" fails. Only
                // PERMISSIONS is read; unlike isCreateApplicationPermitted, there is no
                // super-admin shortcut and no ORG_PERMISSIONS check.
                return (Integer.parseInt(permissions, 16) & 1) == 1
                                ||
                                (Integer.parseInt(permissions, 16) & 2) == 2;
            }
        }
        return false;
    }

    @Override
    public boolean isAdministrator(long userId) throws ZCLSQLException {
        Preconditions.checkArgument(userId > 0);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "PERMISSIONS"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions",
                "USER_ID"), userId, 0);
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                String permissions = (String) zcDataSet.getValue(2);
                // All four low bits are required and higher bits are ignored, so "f" and "1f" both
                // mask to 15 and pass, while "7" fails.
                return (Integer.parseInt(permissions, 16) & 0xf) == 15;
            }
        }
        return false;
    }

    @Override
    public int getPermissionByUserId(long userId) throws ZCLSQLException {
        Preconditions.checkArgument(userId > 0);
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permissions"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions",
                "PERMISSIONS"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions",
                "USER_ID"), userId, 0);
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                String permissions = (String) zcDataSet.getValue(2);
                // Returns the PERMISSIONS hex parsed to an int, so "b" gives 11. A user with no
                // row gets 0, the same as a stored "0".
                return Integer.parseInt(permissions, 16);
            }
        }
        return 0;
    }

}
