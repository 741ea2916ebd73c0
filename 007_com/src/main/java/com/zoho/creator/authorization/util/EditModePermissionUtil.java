/*
 * Stores and checks per-user, per-application permission bits in the Edit_Mode_User table and
 * decides whether a user may publish an application. Each method picks its persistence from
 * spaceId, using the default store when spaceId is null and the space-specific store otherwise.
 * The publish check first looks for an admin entry on the application's base application and
 * returns true if one exists. Otherwise it reads the user's stored bits and lets the shared
 * EditModeUserHelper decide. Writes merge new bits into any existing row, and removal deletes a
 * user's rows by user id alone.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.EditModeUserHelper;
import com.zoho.creator.authz.internal.helper.EditModeUserHelperImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

/**
 *  
 *      Is publish enable check
 *      
 *                  |
 *                  V 
 *              app admin check    <-- not admin <-------------+
 *                  | yes                                      | 
 *                  V                                          |
 *                 true                                        |
 *                                                             |
 *             edit mode table                                 |
 *                  |                                          |        
 *                  V                                          |               
 *            permission exist <----No--------------------------
 *                  | Yes                                               
 *                  V                                                
 *            permission check (0/1)                            
 *                  |
 *                  V
 *             allow publish
 *          
 */
public class EditModePermissionUtil {
	
	/**
	 * Created once when the class loads and shared by all calls; only isPublishEnabled uses it, to
	 * turn a stored bitmask into a publish decision.
	 */
	private static EditModeUserHelper editModeUserHelper = EditModeUserHelperImpl.getInstance();
	
	/**
	 * Inserts or merges in one round trip: a read of the user's row for this application, then a
	 * change to that same DataObject, then a single pers.update that writes either the updated row
	 * or the new one.
	 */
	public static void addOrUpdateEditModeUserPermissions( Long spaceId, Long appId, Long userId, Long permission ) throws DataAccessException {
		Persistence pers = null;
		if ( spaceId == null ) {
			pers = ZohoCreatorUtil.getPersistence();
		}
		else {
			pers = ZohoCreatorUtil.getPersistence( spaceId.toString() );
		}

		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("Edit_Mode_User"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User","USER_ID") );
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User","APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User","PERMISSIONS"));
		
		// The row is keyed by both user and application, so the same user can hold different bits
		// for different applications.
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User","USER_ID"),userId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User","APPLICATION_ID"),appId, 0));
		editModeUserSelectQuery.setCriteria(criteria);

		DataObject dataObject = pers.get(editModeUserSelectQuery);
		if(dataObject != null && !dataObject.isEmpty()){
			Row r = dataObject.getFirstRow("Edit_Mode_User");
			// The stored value is read as decimal text, and null counts as 0. New bits are
			// OR-ed in, so this never clears a bit. For example, stored "3" with permission 4
			// becomes 7.
			int existingPermission = r.getString("PERMISSIONS") != null ? Integer.parseInt( r.getString("PERMISSIONS") ,10) :0;
			r.set("PERMISSIONS", existingPermission | permission);
			dataObject.updateRow(r);
		}
		else{
			// When no row exists yet, the given bits are stored as they are, with no merge.
			Row r = new Row("Edit_Mode_User");
			r.set("USER_ID",userId);
			r.set("APPLICATION_ID",appId);
			r.set("PERMISSIONS",permission);
			dataObject.addRow(r);
		}
		pers.update( dataObject );
	}	
	
	/**
	 * Unlike the add method, this takes no application id, so it removes the user's permission
	 * rows for every application in the chosen space, not just for one.
	 */
	public static void removeEditModeUserPermissions( Long spaceId, Long userId ) throws DataAccessException {
		Persistence pers = null;
		if ( spaceId == null ) {
			pers = ZohoCreatorUtil.getPersistence();
		}
		else {
			pers = ZohoCreatorUtil.getPersistence( spaceId.toString() );
		}
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User","USER_ID"),userId, 0);
		pers.delete(criteria);
	}
	
	/**
	 * Passes a null space, so the check runs against the default read persistence.
	 */
	public static boolean isPublishEnabled( Long appId, Long userId ) throws DataAccessException, UserException {
		return isPublishEnabled( null, appId, userId );
	}
	
	
	/**
	 * Returns true at the first step that grants access. An admin returns before the
	 * Edit_Mode_User table is read, so admins need no stored bits.
	 */
	public static boolean isPublishEnabled( Long spaceId, Long appId, Long userId ) throws DataAccessException, UserException {
		ReadOnlyPersistence pers = null;
		if( spaceId == null ) {
			pers = AppCreatorUtil.getReadPersistence();
		}
		else {
			pers = AppCreatorUtil.getReadPersistence( spaceId.toString() );
		}
		SelectQuery envAppAdminSelectQuery = new SelectQueryImpl(new Table("Application_Admins"));
		envAppAdminSelectQuery.addSelectColumn(new Column("Application_Admins","APPLICATION_ID") );
		envAppAdminSelectQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
		// Joins each admin row's APPLICATION_ID to an environment's BASE_APPLICATION_ID. Combined
		// with the criteria on App_Environment.APPLICATION_ID, a user passes if they are an admin
		// of the base application behind appId.
		envAppAdminSelectQuery.addJoin(new Join(new Table("Application_Admins"), new Table("App_Environment"), new String[]{"APPLICATION_ID"}, new String[]{"BASE_APPLICATION_ID"}, 2));
		envAppAdminSelectQuery.setCriteria( ZCCriteria.get(new Column("Application_Admins","USER_ID"),userId, 0).and( ZCCriteria.get(new Column("App_Environment","APPLICATION_ID"),appId, 0) ) );
		DataObject appAdminDO = pers.get(envAppAdminSelectQuery);
		if( appAdminDO!=null && !appAdminDO.isEmpty() ) {
			Row appAdminRow = appAdminDO.getRow("Application_Admins");
			if( appAdminRow != null ) {
				return Boolean.TRUE;
			}
		}
		
		// Reached only by non-admins; this query repeats the key lookup used by
		// addOrUpdateEditModeUserPermissions.
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl( new Table("Edit_Mode_User") );
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "PERMISSIONS"));
		
		Criteria criteria = ZCCriteria.get( new Column("Edit_Mode_User", "USER_ID"), userId, 0);
		criteria = criteria.and( ZCCriteria.get( new Column("Edit_Mode_User", "APPLICATION_ID"), appId, 0) );
		editModeUserSelectQuery.setCriteria(criteria);

		DataObject dataObject = pers.get( editModeUserSelectQuery );
		if ( dataObject != null && !dataObject.isEmpty() ) {
			Row r = dataObject.getFirstRow("Edit_Mode_User");
			// The stored long goes through its decimal text to an int, so a stored 7 reaches the
			// helper as 7.
			int permission = Integer.parseInt( String.valueOf( r.getLong("PERMISSIONS") ) );
			return editModeUserHelper.hasPublishPermission( permission );
		}
		// No stored row for this user and application means no publish access.
		return false;
	}

}
