/*
 * Declares the checks run before users are added to or imported into a portal: the profile, the
 * portal itself, email format and counts, duplicates, the user limit and the caller. Callers get a
 * single shared instance through getInstance, which creates PortalUserAdditionValidatorImpl the
 * first time it is called. Each instance is given a profile processor and an import-request DAO
 * from their own singletons, and implementations use these for their checks.
 */
package com.zoho.creator.authz.validator.portal;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.PortalUsersImportRequestDao;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.internal.validator.portal.PortalUserAdditionValidatorImpl;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;

import java.sql.SQLException;
import java.util.List;

public abstract class PortalUserAdditionValidator implements Singleton {

	/**
	 * Holder for the shared instance. getInstance passes the implementation constructor to it, so
	 * the concrete class is chosen here rather than by callers.
	 */
	private static final SingletonEncapsulate<PortalUserAdditionValidator> ENCAPSULATE = SingletonEncapsulate
			.newInstance();

	public static PortalUserAdditionValidator getInstance() {
		return ENCAPSULATE.initializeIfNotAndGet(PortalUserAdditionValidatorImpl::new);
	}

	/**
	 * Both fields are filled when an instance is built and are protected so implementations can
	 * use them.
	 */
	protected ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();
	protected PortalUsersImportRequestDao portalUsersImportRequestDao = PortalUsersImportRequestDao.getInstance();

	public abstract void validateGivenProfile(long portalId, long profileId) throws MetaException, UserException;

	public abstract void validatePortal(long portalId) throws MetaException, DataAccessException, UserException;

	/**
	 * The only check that reports its outcome as a boolean instead of throwing UserException.
	 */
	public abstract boolean validateEmailAddress(String emailId);

	public abstract void validatePortalUserLimit(long portalId) throws LimitationException, UserException;

	public abstract void validateImportOperation(long portalId)
			throws MetaException, DataAccessException, ZCLSQLException, UserException;

	public abstract void validateEmailsCount(int emailsCount) throws UserException;

	/**
	 * Kept separate from validateEmailsCount so that import batches can be held to their own
	 * limit.
	 */
	public abstract void validateEmailsCountForImport(int emailsCount) throws UserException;

	public abstract void validateDuplicateEmailEntries(List<String> emaolIds) throws UserException;

	public abstract void validateUserInitiated(long portalId, long appOwner) throws UserException, DataAccessException,
			MetaException, ZCLSQLException, SQLException, QueryConstructionException;
}
