/*
 * Gives callers one shared portal data-access object. getInstance creates the implementation
 * lazily through the singleton holder and returns that same instance on every later call. The
 * abstract methods list the portal reads and writes the implementation must supply.
 */
package com.zoho.creator.authz.dao.userdb.portal;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.dao.userdb.portal.CustomerPortalsDaoImpl;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.authz.portal.info.PortalDomainInfo;

import java.util.List;

public abstract class CustomerPortalsDao implements Singleton {

	/**
	 * Holds the single instance; nothing is built until the first getInstance call.
	 */
	private static final SingletonEncapsulate<CustomerPortalsDao> ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static CustomerPortalsDao getInstance() {
		return ENCAPSULATE.initializeIfNotAndGet(CustomerPortalsDaoImpl::new);
	}

	public abstract boolean checkForPortalUserDuplicateEntries(String emailId, String portalName) throws DataAccessException;
	
	public abstract Long getApplicationIdFromPortalId(long portalId);

	public abstract void updatePortalSenderEmail(PortalSenderEmail senderEmail) throws DataAccessException;

	public abstract Integer getAuthenticationDetails(long portalId);

	public abstract void updateAuthenticationModes(long portalId, int authModes) throws DataAccessException;

	/**
	 * This is a paged read: callers pass a start index and a range instead of fetching every row
	 * at once.
	 */
	public abstract List<PortalDomainInfo> getPortalDomainInfo(int start_index, int range);

}
