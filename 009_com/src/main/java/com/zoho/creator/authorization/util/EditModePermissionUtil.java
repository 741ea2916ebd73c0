/*
 * Stores, deletes and reads per-user, per-application edit mode permissions kept in the
 * Edit_Mode_User table. Each method picks its persistence from spaceId: a null spaceId uses the
 * default one, otherwise one looked up by the space id string. Writes go through ZohoCreatorUtil
 * persistence, while the publish check reads through AppCreatorUtil's read-only persistence.
 * isPublishEnabled reports whether the stored PERMISSIONS value equals PUBLISH_PERMISSION.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class EditModePermissionUtil {

	/**
	 * The value isPublishEnabled compares PERMISSIONS against with equals, so a stored 1 gives
	 * true and any other stored value, such as 3, gives false.
	 */
	public static final Long PUBLISH_PERMISSION      = 1L;
	
	/**
	 * Sets one user's permission for one application by first reading the matching row, then
	 * updating it or inserting a new one, so repeated calls keep a single row per user and
	 * application.
	 */
	public static void addOrUpdateEditModeUserPermissions(Long spaceId, Long appId, Long userId, Long permission) throws DataAccessException{
		Persistence pers = null;
		if(spaceId == null ) {
			pers = ZohoCreatorUtil.getPersistence();
		}
		else {
			pers = ZohoCreatorUtil.getPersistence(spaceId.toString());
		}
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("Edit_Mode_User"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "PERMISSIONS"));
		
		// Matching on both USER_ID and APPLICATION_ID lets a user hold a separate permission in
		// each application.
		Criteria criteria = CDACriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0);
		criteria = criteria.and(CDACriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), appId, 0));
		editModeUserSelectQuery.setCriteria(criteria);
		
		DataObject dataObject = pers.get(editModeUserSelectQuery);
		// An existing row has its PERMISSIONS overwritten, and only the first matching row is
		// changed and written through pers.update. Otherwise a new row is added through pers.add.
		if(dataObject != null && !dataObject.isEmpty()) {
			Row r = dataObject.getFirstRow("Edit_Mode_User");
			r.set("PERMISSIONS", permission);
			dataObject.updateRow(r);
			pers.update(dataObject);
		}
		else {
			Row r = new Row("Edit_Mode_User");
			r.set("USER_ID", userId);
			r.set("APPLICATION_ID", appId);
			r.set("PERMISSIONS", permission);
			dataObject.addRow(r);
			pers.add(dataObject);
		}
	}

	/**
	 * Deletes by USER_ID alone, so the user's rows for every application in the chosen space are
	 * removed, not just one application's.
	 */
	public static void removeEditModeUserPermissions(Long spaceId,Long userId) throws DataAccessException{
		Persistence pers = null;
		if(spaceId == null ) {
			pers = ZohoCreatorUtil.getPersistence();
		}
		else {
			pers = ZohoCreatorUtil.getPersistence(spaceId.toString());
		}
		Criteria criteria = CDACriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0);
		pers.delete(criteria);
	}
	
	/**
	 * Passes a null spaceId, so the default read persistence is queried.
	 */
	public static boolean isPublishEnabled(Long appId,Long userId) throws DataAccessException{
		return isPublishEnabled(null, appId,userId);
	}
	
	public static boolean isPublishEnabled(Long spaceId, Long appId,Long userId) throws DataAccessException{
		ReadOnlyPersistence pers = null;
		if(spaceId == null ) {
			pers = AppCreatorUtil.getReadPersistence();
		}
		else {
			pers = (ReadOnlyPersistence) AppCreatorUtil.getReadPersistence(spaceId.toString());
		}
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("Edit_Mode_User"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "PERMISSIONS"));

		Criteria criteria = CDACriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0);
		criteria = criteria.and(CDACriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), appId, 0));
		editModeUserSelectQuery.setCriteria(criteria);

		DataObject dataObject = pers.get(editModeUserSelectQuery);
		// With no matching row, publish counts as off; when several rows match, only the first is
		// examined.
		if(dataObject != null && !dataObject.isEmpty()) {
			Row r = dataObject.getFirstRow("Edit_Mode_User");
			Long permission = (Long) r.get("PERMISSIONS");
			return permission.equals(PUBLISH_PERMISSION);
		}
		return false;
	}
	
}
