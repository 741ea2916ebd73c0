/*
 * Abstract singleton for importing a batch of portal users. getInstance lazily builds one
 * PortalUserImportManagerImpl and returns that same instance on every later call. Callers then
 * invoke execute with the email and token pairs. The validator and import processor fields are
 * filled when that instance is constructed, so the first getInstance call also creates both of
 * those singletons if they do not exist yet.
 */
package com.zoho.creator.authz.portal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.portal.manager.PortalUserImportManagerImpl;
import com.zoho.creator.authz.portal.processor.PortalUserImportProcessor;
import com.zoho.creator.authz.validator.portal.PortalUserAdditionValidator;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.resource.ResourceException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.math3.util.Pair;

public abstract class PortalUserImportManager implements Singleton {
	
		private static final SingletonEncapsulate<PortalUserImportManager> ENCAPSULATE = SingletonEncapsulate.newInstance();
	    public static PortalUserImportManager getInstance(){
	    return ENCAPSULATE.initializeIfNotAndGet(PortalUserImportManagerImpl::new);
	}
	
	/**
	 * Declares checked exceptions for metadata, user, data access, SQL, resource and limit
	 * failures, so every caller must handle or rethrow each kind.
	 */
	public abstract void execute(List<Pair<String,String>> emailsAndToken, long portalId, boolean isWrkFlow, String phoneNumber, HttpServletRequest request) throws MetaException, UserException, DataAccessException, ZCLSQLException, ResourceException, LimitationException ;
	
	protected PortalUserAdditionValidator validator = PortalUserAdditionValidator.getInstance();
	
        protected PortalUserImportProcessor portalUserImportProcessor = PortalUserImportProcessor.getInstance();

}
