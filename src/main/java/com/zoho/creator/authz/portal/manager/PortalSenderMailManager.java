/*
 * Abstract singleton whose implementation updates an IAM portal's sender email; getInstance lazily
 * creates one PortalSenderMailManagerImpl and reuses it.
 */
package com.zoho.creator.authz.portal.manager;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.portal.manager.PortalSenderMailManagerImpl;

import javax.servlet.http.HttpServletRequest;

public abstract class PortalSenderMailManager implements Singleton {
	
	/**
	 * The holder is typed to the implementation class, and getInstance widens that instance to
	 * this abstract type for callers.
	 */
	private static final SingletonEncapsulate<PortalSenderMailManagerImpl> ENCAPSULATE = SingletonEncapsulate.newInstance();
	
	public static PortalSenderMailManager getInstance() {
		return ENCAPSULATE.initializeIfNotAndGet(PortalSenderMailManagerImpl::new);
	}
	
	/**
	 * Updates the sender email id of the IAM portal
	 * @throws Exception
	 */
	public abstract void execute(String newSenderMail, long iamPortalID, HttpServletRequest request) throws Exception;

}
