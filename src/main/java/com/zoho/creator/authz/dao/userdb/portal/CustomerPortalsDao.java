/*
 * Declares the user-database operations on customer portals: duplicate portal-user checks,
 * portal-to-application lookup, sender email and authentication mode updates, paged domain and
 * identifier listing, and user lookup by ZUID. Callers obtain one lazily created shared
 * CustomerPortalsDaoImpl through getInstance and use only these abstract methods.
 */
package com.zoho.creator.authz.dao.userdb.portal;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.dao.userdb.portal.CustomerPortalsDaoImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.authz.portal.info.PortalDomainInfo;
import com.zoho.creator.authz.portal.info.PortalUser;

import java.util.List;

import org.apache.commons.lang3.tuple.Triple;

public abstract class CustomerPortalsDao implements Singleton {

    private static final SingletonEncapsulate<CustomerPortalsDao> ENCAPSULATE = SingletonEncapsulate.newInstance();
    public static CustomerPortalsDao getInstance() {
        return ENCAPSULATE.initializeIfNotAndGet(CustomerPortalsDaoImpl::new);
    }

    public abstract boolean checkForPortalUserDuplicateEntries(String emailId, String zaaid) throws DataAccessException;
    public abstract Long getApplicationIdFromPortalId(long portalId);
    public abstract void updatePortalSenderEmail(PortalSenderEmail portalSenderEmail) throws DataAccessException;
    public abstract Integer getAuthenticationDetails(long portalId);
    /**
     * Sets one portal's authentication modes from an int, the same type of value that
     * getAuthenticationDetails returns as an Integer.
     */
    public abstract void updateAuthenticationModes(long portalId, int authenticationModes) throws DataAccessException;
    /**
     * Takes a single AuthenticationMode and an array of portal ids, unlike
     * updateAuthenticationModes, which takes one id and an int.
     */
    public abstract void updateAuthenticationMode(Long[] portalIdArr, PortalConstants.AuthenticationMode authenticationMode) throws DataAccessException;
    public abstract List<PortalDomainInfo> getPortalDomainInfo(int start, int limit);
    /**
     * Pages by offset and limit, with each portal described by three Long values.
     */
    public abstract List<Triple<Long, Long, Long>> getPortalIdentifiers(int offset, int limit);
    public abstract List<Long> getZohoOneAssociatedPortalZaaids() throws ZCLSQLException;
    public abstract List<PortalUser> getPortalUsersInfoFromZuids(Long portalId, Long[] zuids) throws ZCLSQLException;
}
