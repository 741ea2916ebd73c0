/*
 * Manages Edit_Mode_User rows, each linking a user to an application with a decimal permissions
 * string. Granting publish permission reads the matching rows into a DataObject, ORs in the
 * publish bit or adds a new row, and writes everything back with one persistence update. Other
 * methods list an application's users or delete links by user and application. One eagerly created
 * shared instance is reached only through getInstance, and it keeps no state between calls.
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
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.EditModeUserHelper;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Edit_Mode_User;
import com.zoho.creator.metaobject.apps.DashboardAppsMeta;

import java.util.HashSet;
import java.util.Set;

public class EditModeUserProcessorImpl implements EditModeUserProcessor {
	
	private static final EditModeUserProcessor INSTANCE = new EditModeUserProcessorImpl();
	
	private EditModeUserProcessorImpl() {
	}

	public static EditModeUserProcessor getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void insertPublishEnvPermission(Long userId, Long applicationId) throws DataAccessException {
		// Null or non-positive ids fail here with NullPointerException or
		// IllegalArgumentException, before any query runs.
		Preconditions.checkNotNull(userId);
		Preconditions.checkNotNull(applicationId);
		Preconditions.checkArgument(userId>0);
		Preconditions.checkArgument(applicationId>0);
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("Edit_Mode_User"));
		editModeUserSelectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
		editModeUserSelectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "PERMISSIONS"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Edit_Mode_User", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"), applicationId, 0));
		editModeUserSelectQuery.setCriteria(criteria);
		// The select is limited to this user and application, so the code relies on at most the
		// first matching row. The fetched DataObject is edited in memory and written back only at
		// the end.
		DataObject dataObject = AppCreatorUtil.getPersistence().get(editModeUserSelectQuery);
		if(dataObject.containsTable("Edit_Mode_User")) {
			Row row = dataObject.getFirstRow("Edit_Mode_User");
			String permissions = (String) row.getString("PERMISSIONS");
			// The stored string is read as decimal, so a null or non-numeric value throws
			// NumberFormatException and nothing is written.
			int permissionIntValue = Integer.parseInt(permissions, 10);
			// A bitwise OR keeps every bit already granted. For example, with a publish bit of 4,
			// a stored "3" becomes "7", and "7" stays "7", so repeating the call changes nothing.
			permissionIntValue = permissionIntValue | EditModeUserHelper.PUBLISH_PERMISSION_VALUE;
			row.set("PERMISSIONS", String.valueOf(permissionIntValue));
			dataObject.updateRow(row);	
		}
		else {
			Row row = new Row("Edit_Mode_User");
			row.set("USER_ID", userId);
			row.set("APPLICATION_ID", applicationId);
			row.set("PERMISSIONS", String.valueOf(EditModeUserHelper.PUBLISH_PERMISSION_VALUE));
			dataObject.addRow(row);
		}
		// This call persists either the updated row or the added row. Without it, the DataObject
		// edits stay in memory only.
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	@Override
	public void insertPublishEnvPermission(Long userId, Set<Long> applicationIds) throws DataAccessException {
		Preconditions.checkNotNull(userId);
		// Unlike the single-application overload, the application ids are not checked for
		// positivity here, and an empty set still reaches the query.
		Preconditions.checkNotNull(applicationIds);
		Preconditions.checkArgument(userId>0);
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("Edit_Mode_User"));
		editModeUserSelectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
		editModeUserSelectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "PERMISSIONS"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Edit_Mode_User", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"), applicationIds.toArray(), 8));
		editModeUserSelectQuery.setCriteria(criteria);
		// One query fetches this user's rows for all the given applications. Each id is then
		// resolved against this in-memory result instead of querying once per application.
		DataObject dataObject = AppCreatorUtil.getPersistence().get(editModeUserSelectQuery);
		for (Long appId : applicationIds) {
			// The select already restricted rows to this user, so matching on APPLICATION_ID alone
			// identifies the user's row for this application.
			Row editModeUserRow = dataObject.getRow("Edit_Mode_User", ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"), appId, 0));
			if(editModeUserRow != null) {
				String permissions = (String) editModeUserRow.getString("PERMISSIONS");
				int permissionIntValue = Integer.parseInt(permissions, 10);
				permissionIntValue = permissionIntValue | EditModeUserHelper.PUBLISH_PERMISSION_VALUE;
				editModeUserRow.set("PERMISSIONS", String.valueOf(permissionIntValue));
				dataObject.updateRow(editModeUserRow);
			}
			else {
				editModeUserRow = new Row("Edit_Mode_User");
				editModeUserRow.set("USER_ID", userId);
				editModeUserRow.set("APPLICATION_ID", appId);
				editModeUserRow.set("PERMISSIONS", EditModeUserHelper.PUBLISH_PERMISSION_VALUE);
				dataObject.addRow(editModeUserRow);
			}
		}			
		// All updates and additions from the loop are written in a single persistence call.
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	
	@Override
	public Set<Long> getEditModeUsers(Long applicationId) throws UserException {
		Set<Long> userIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Edit_Mode_User"));
		selectQuery.addSelectColumn(new Column("Edit_Mode_User", "USER_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), applicationId, 0);
		selectQuery.setCriteria(criteria);
		// Try-with-resources closes the dataset even when reading throws. A ZCLSQLException is
		// rethrown wrapped in UserException, and an application with no rows yields an empty set.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) {
				userIds.add((Long) zcDataSet.getValue("USER_ID"));
			}	
		} catch (ZCLSQLException e) {
			throw new UserException(e);
		}
		return userIds;
	}
	
	@Override
	public void delete(Long userId, Set<Long> applicationIds) throws DataAccessException {
		// Removes this user's links to each of the given applications. No preconditions are
		// checked, so null arguments fail while the criteria is being built.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Edit_Mode_User");
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"),applicationIds.toArray(), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"),userId, 0));
		deleteQuery.setCriteria(criteria);	
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}
	
	@Override
	public void delete(Set<Long> userIds, Set<Long> applicationIds) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Edit_Mode_User");
		// Both id sets constrain the delete together, so every user in userIds loses their link to
		// every application in applicationIds.
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"),applicationIds.toArray(), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"),userIds.toArray(), 8));
		deleteQuery.setCriteria(criteria);	
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}
	
	@Override
	public void delete(Long userId) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Edit_Mode_User");
		// The join brings in WebApplication columns so that the APP_TYPE condition below can
		// filter which rows are deleted.
		deleteQuery.addJoin(Edit_Mode_User.getReversedApplicationIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"),userId, 0);
		// Only the user's links to applications of type ZC_OWN_APP or DEVELOPMENT_APP are removed.
		// Links to applications of any other type remain.
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), new Integer[] {DashboardAppsMeta.WebApplicationType.ZC_OWN_APP.getIntValue(),DashboardAppsMeta.WebApplicationType.DEVELOPMENT_APP.getIntValue()}, 8));
		deleteQuery.setCriteria(criteria);	
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}
}
