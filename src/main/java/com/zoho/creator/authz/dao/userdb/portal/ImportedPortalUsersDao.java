/*
 * Shared data-access object for users brought in by a portal import. getInstance builds the
 * implementation lazily and only once. The abstract methods store imported users against an import
 * request id and read their details back.
 */
package com.zoho.creator.authz.dao.userdb.portal;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.dao.userdb.portal.ImportedPortalUsersDaoImpl;
import com.zoho.creator.authz.portal.bean.NewPortalUser;

import java.util.List;

public abstract class ImportedPortalUsersDao implements Singleton {

	private static final SingletonEncapsulate<ImportedPortalUsersDao> ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static ImportedPortalUsersDao getInstance() {
		return ENCAPSULATE.initializeIfNotAndGet(ImportedPortalUsersDaoImpl::new);
	}

	/**
	 * Every entry written is tied to the given import request id.
	 */
	public abstract void addEntries(List<NewPortalUser> newPortalUsers, long importRequestId) throws DataAccessException;
	
	public abstract void update();
	
	public abstract void delete();

	/**
	 * The lookup is keyed by both the import request id and the email address.
	 */
	public abstract String getImportedUserDisplayName(long importedReqId, String emailId) throws ZCLSQLException;

	public abstract List<NewPortalUser> addInvalidImportEmails(long importRequestId, List<NewPortalUser> usersList) throws ZCLSQLException;

}
