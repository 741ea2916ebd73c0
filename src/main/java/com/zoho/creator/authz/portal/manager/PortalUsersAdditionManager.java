package com.zoho.creator.authz.portal.manager;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.portal.manager.PortalUsersAdditionManagerImpl;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.processor.PortalUsersAdditionProcessor;
import com.zoho.creator.authz.validator.portal.PortalUserAdditionValidator;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaException;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Manager class for adding portal users in bulk.
 *
 */
public abstract class PortalUsersAdditionManager implements Singleton {

    /**
     * Static and final, so this holder is created once when the class loads and is never
     * reassigned. The manager instance itself is produced through getInstance, not by callers
     * constructing an implementation.
     */
    private static final SingletonEncapsulate<PortalUsersAdditionManager> ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Returns the singleton instance of PortalUsersAdditionManager.
     *
     * @return the portal users addition manager instance
     */
    public static PortalUsersAdditionManager getInstance() {

        // The implementation class is named only here, through the PortalUsersAdditionManagerImpl
        // constructor reference, so callers depend on the abstract API alone. Building that
        // instance runs the field initializers below, so the validator and processor are fetched
        // once at construction, not on each execute call.
        return ENCAPSULATE.initializeIfNotAndGet(PortalUsersAdditionManagerImpl::new);
    }

    /**
     * Executes the portal users addition operation.
     *
     * @param zcloudId the list of portal users to add
     * @param appId the unique identifier of the application
     * @param mode the addition mode
     * @param request the HTTP servlet request
     * @return the list of added portal users
     * @throws DataAccessException if data access error occurs
     * @throws MetaException if meta data error occurs
     * @throws UserException if user error occurs
     * @throws LimitationException if portal users limitation exceeds
     * @throws ZCLSQLException if ZCL SQL error occurs
     * @throws SQLException if SQL error occurs
     * @throws QueryConstructionException if query construction error occurs
     */
    public abstract List<NewPortalUser> execute(List<String> zcloudId, Long appId, boolean imagePlacement, String mode, HttpServletRequest request) throws DataAccessException, MetaException, UserException, LimitationException, ZCLSQLException, SQLException, QueryConstructionException;

    /** Validator for portal user addition operations. */
    protected PortalUserAdditionValidator validator = PortalUserAdditionValidator.getInstance();

    /** Processor for handling portal users addition operations. */
    protected PortalUsersAdditionProcessor processor = PortalUsersAdditionProcessor.getInstance();
}
