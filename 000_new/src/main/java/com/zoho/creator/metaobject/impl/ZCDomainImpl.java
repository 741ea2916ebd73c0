package com.zoho.creator.metaobject.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.ZCDomain;

/**
 * A domain name looked up among the domains registered for the account; the look-up itself is
 * done by DomainMetaImpl when the object is made (see ZCDomain).
 */
public class ZCDomainImpl extends ZCDomain {

	private ZCDomainImpl(String domainName) throws DataAccessException {
		super(domainName);
	}

	/** Loads the domain; the result tells whether it is a registered domain and its space id. */
	public static ZCDomain getInstance(String domainName) throws DataAccessException {
		return new ZCDomainImpl(domainName);
	}
}
