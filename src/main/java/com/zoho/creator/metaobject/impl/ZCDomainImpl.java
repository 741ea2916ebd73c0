package com.zoho.creator.metaobject.impl;

import com.zoho.creator.metaobject.ZCDomain;

/**
 * A domain name looked up among the domains registered for the account; the look-up itself is
 * done by ZCDomain.getInstance when the object is made.
 */
public class ZCDomainImpl {

	private ZCDomainImpl() {
	}

	/** Loads the domain; the result tells whether it is a registered domain and its space id. */
	public static ZCDomain getInstance(String domainName) throws Exception {
		return ZCDomain.getInstance(domainName);
	}
}
