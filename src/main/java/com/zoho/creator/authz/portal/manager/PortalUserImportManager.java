package com.zoho.creator.authz.portal.manager;

import com.adventnet.ds.query.QueryConstructionException;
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

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.math3.util.Pair;

/**
 * Manager class for importing portal users.
 *
 */
public abstract class PortalUserImportManager implements Singleton {

    /**
     * Static and final, so this holder is created once when the class loads and is never
     * reassigned. The manager instance itself is produced through getInstance, not by callers
     * constructing an implementation.
     */
    private static final SingletonEncapsulate<PortalUserImportManager> ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Returns the singleton instance of PortalUserImportManager.
     *
     * @return the portal user import manager instance
     */
    public static PortalUserImportManager getInstance() {

        // The implementation class is named only here, through the PortalUserImportManagerImpl
        // constructor reference, so callers depend on the abstract API alone. Building that
        // instance runs the field initializers below, so the validator and processor are fetched
        // once at construction, not on each execute call.
        return ENCAPSULATE.initializeIfNotAndGet(PortalUserImportManagerImpl::new);
    }

    /**
     * Executes the portal user import operation.
     *
     * @param zcloudId the list of user data pairs to import
     * @param appId the unique identifier of the application
     * @param mode the import mode
     * @param request the HTTP servlet request
     * @throws MetaException if meta data error occurs
     * @throws UserException if user error occurs
     * @throws DataAccessException if data access error occurs
     * @throws ZCLSQLException if ZCL SQL error occurs
     * @throws ResourceException if resource error occurs
     * @throws LimitationException if portal users limitation exceeds
     * @throws SQLException if SQL error occurs
     * @throws QueryConstructionException if query construction error occurs
     */
    public abstract void execute(List<Pair<String, String>> zcloudId, long appId, boolean imagePlacement, String mode, HttpServletRequest request) throws MetaException, UserException, DataAccessException, ZCLSQLException, ResourceException, LimitationException, SQLException, QueryConstructionException;

    /** Validator for portal user addition operations. */
    protected PortalUserAdditionValidator validator = PortalUserAdditionValidator.getInstance();

    /** Processor for handling portal user import operations. */
    protected PortalUserImportProcessor portalUserImportProcessor = PortalUserImportProcessor.getInstance();
}
