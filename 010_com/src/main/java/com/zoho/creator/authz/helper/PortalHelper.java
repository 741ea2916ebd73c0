/*
 * Declares lookups of a portal user's DataObject by user id, and of a registry id or an
 * application id from a zaaid.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.exception.sql.ZCLSQLException;

public interface PortalHelper {

	DataObject getPortalUserDataObject(long userId)
			throws DataAccessException;
	
	Long getRegistryIdFromZaaid(Long zaaid)
			throws ZCLSQLException;
	
	Long getApplicationIdFromZaaid(Long zaaid)
			throws ZCLSQLException;
}
