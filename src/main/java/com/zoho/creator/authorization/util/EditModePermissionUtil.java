/*
 * Stores, removes and checks per-user, per-application edit-mode permissions kept in the
 * Edit_Mode_User table. Each method picks the persistence for the given space, or the default one
 * when spaceId is null. The write methods use the writable persistence, while the publish check
 * uses a read persistence and selects the same user and application pair that the upsert method
 * targets. A user counts as able to publish only when the stored permission equals
 * PUBLISH_PERMISSION.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class EditModePermissionUtil {
	
	
	/**
	 * This is the only value the publish check accepts, and it compares by equality, so a stored
	 * value such as 3 does not count as publish.
	 */
	public static final Long PUBLISH_PERMISSION = 1L;
	
	/**
	 * Sets the permission for a user and application pair, updating an existing row or inserting a
	 * new one.
	 */
	public static void addOrUpdateEditModeUserPermissions(Long spaceId,Long appId,Long userId,Long permission) throws DataAccessException
	{
		Persistence pers = null;
		if(spaceId == null)
		{
			pers = ZohoCreatorUtil.getPersistence();
		}
		else
		{
			pers = ZohoCreatorUtil.getPersistence(spaceId.toString());
		}
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("Edit_Mode_User"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User","USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User","APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User","PERMISSIONS"));
		// Filtering on both user and application means only rows for that pair are fetched, so
		// another application's row for the same user is left untouched.
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User","USER_ID"),userId,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User","APPLICATION_ID"),appId,0));
		editModeUserSelectQuery.setCriteria(criteria);
		DataObject dataObject = pers.get(editModeUserSelectQuery);
		// Only the first matching row is changed. pers.update writes the changed row; pers.add
		// writes the new one.
		if(dataObject != null && !dataObject.isEmpty())
		{
			Row r = dataObject.getFirstRow("Edit_Mode_User");
			r.set("PERMISSIONS", permission);
			dataObject.updateRow(r);
			pers.update(dataObject);
		}
		else
		{
			Row r = new Row("Edit_Mode_User");
			r.set("USER_ID", userId);
			r.set("APPLICATION_ID", appId);
			r.set("PERMISSIONS", permission);
			dataObject.addRow(r);
			pers.add(dataObject);
		}
	}
	
	/**
	 * Deletes every Edit_Mode_User row for the user across all applications, because the criteria
	 * filter on USER_ID only.
	 */
	public static void removeEditModeUserPermissions(Long spaceId,Long userId) throws DataAccessException
	{
		Persistence pers = null;
		if(spaceId == null)
		{
			pers = ZohoCreatorUtil.getPersistence();
		}
		else
		{
			pers = ZohoCreatorUtil.getPersistence(spaceId.toString());
		}
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User","USER_ID"),userId,0);
		pers.delete(criteria);
	}
	
	
	/**
	 * Passing a null spaceId makes the check use the default read persistence.
	 */
	public static boolean isPublishEnabled(Long appId,Long userId) throws DataAccessException
	{
		return isPublishEnabled(null, appId, userId);
	}
	
	public static boolean isPublishEnabled(Long spaceId,Long appId,Long userId) throws DataAccessException
	{
		ReadOnlyPersistence pers = null;
		if(spaceId == null)
		{
			pers = (ReadOnlyPersistence) AppCreatorUtil.getReadPersistence();
		}
		else
		{
			pers = (ReadOnlyPersistence) AppCreatorUtil.getReadPersistence(spaceId.toString());
		}
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("Edit_Mode_User"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User","USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User","APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User","PERMISSIONS"));
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User","USER_ID"),userId,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User","APPLICATION_ID"),appId,0));
		editModeUserSelectQuery.setCriteria(criteria);
		DataObject dataObject = pers.get(editModeUserSelectQuery);
		// If no row exists for the pair, the user has no permission, so the method returns false.
		if(dataObject != null && !dataObject.isEmpty())
		{
			Row r = dataObject.getFirstRow("Edit_Mode_User");
			Long permission = (Long) r.get("PERMISSIONS");
			// With a stored value of 1 this returns true; any other stored value gives false.
			return permission.equals(PUBLISH_PERMISSION);
		}
		return false;
	}
}
