/*
 * Writes and removes a user's row in the User_Permissions table through one eagerly created shared
 * instance that callers reach with getInstance. Granting all permissions builds a one-row writable
 * data object and passes it to the persistence layer's update call. Removal runs a delete query
 * with a criteria on USER_ID, so it covers every row carrying that id. A DataAccessException from
 * either call reaches the caller unchanged.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;

public class UserPermissionsProcessorImpl implements UserPermissionsProcessor {
	
	private static final UserPermissionsProcessor INSTANCE = new UserPermissionsProcessorImpl();
	
	private UserPermissionsProcessorImpl() {}
	
	public static UserPermissionsProcessor getInstance() {
		return INSTANCE;
	}

	@Override
	public void insert(Long userId, OrgUser.Permission permission) throws DataAccessException {
		throw new RuntimeException("Not implemented yet");
	}

	@Override
	public void insertWithAllPermissions(Long userId) throws DataAccessException {
		// The data object is built on each call, so the shared instance keeps no state between
		// calls.
		DataObject dataObject = new WritableDataObject();
		Row userPermissionsRow = new Row("User_Permissions");
		userPermissionsRow.set("USER_ID", userId);
		userPermissionsRow.set("PERMISSIONS", "f");
		dataObject.addRow(userPermissionsRow);
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	@Override
	public void delete(Long userId) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
		Criteria criteria = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), userId, 0);
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

}
