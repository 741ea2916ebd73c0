/*
 * Declares permission checks for a user inside an application. They test whether a component or
 * field is permitted for a given int permission, whether all fields of a module or table are
 * visible, and whether module permissions exist for a role. Every method returns a boolean and
 * declares the same six checked exceptions from the metadata, persistence and SQL layers.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.metaobject.MetaException;

import java.sql.SQLException;

public interface UserPermissionHelper {

	boolean isAppComponentPermitted(long appId, long componentId, long userId, int permission)
			throws MetaException, DataAccessException, UserException, ZCLSQLException, SQLException, QueryConstructionException;

	boolean isAppFieldPermitted(long appId, long fieldId, long userId, int permission) throws DataAccessException,
			MetaException, UserException, ZCLSQLException, SQLException, QueryConstructionException;

	/**
	 * This overload adds a fillModuleFields flag; the four-argument form has no such flag.
	 */
	boolean isAppFieldPermitted(long appId, long fieldId, long userId, int permission, boolean fillModuleFields)
			throws DataAccessException, MetaException, UserException, ZCLSQLException, SQLException, QueryConstructionException;

	boolean isAllFieldVisibilityAllowed(long appId, long moduleId, long userId) throws UserException, ZCLSQLException,
			MetaException, DataAccessException, SQLException, QueryConstructionException;

	/**
	 * This overload adds a fillAppFields flag and takes a tableId where the other form takes a
	 * moduleId.
	 */
	boolean isAllFieldVisibilityAllowed(long appId, long tableId, long userId, boolean fillAppFields)
			throws UserException, ZCLSQLException, MetaException, DataAccessException, SQLException, QueryConstructionException;

	boolean hasModulePermissions(long appId, long userId, long roleId) throws ZCLSQLException, MetaException, DataAccessException, UserException, SQLException, QueryConstructionException;

}
