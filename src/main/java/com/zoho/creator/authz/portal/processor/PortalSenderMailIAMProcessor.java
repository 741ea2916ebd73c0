/*
 * Abstract singleton for pushing a PortalSenderEmail to IAM; getInstance lazily creates one
 * PortalSenderMailIAMProcessorImpl and reuses it.
 */
package com.zoho.creator.authz.portal.processor;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.portal.processor.PortalSenderMailIAMProcessorImpl;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;

public abstract class PortalSenderMailIAMProcessor implements Singleton {
	
	private static final SingletonEncapsulate<PortalSenderMailIAMProcessorImpl> ENCAPSULATE = SingletonEncapsulate.newInstance();
	
	/**
	 * Unlike the other singleton accessors in these files, this one returns the concrete
	 * implementation type. Callers are therefore bound to PortalSenderMailIAMProcessorImpl rather
	 * than to this abstract type.
	 */
	public static PortalSenderMailIAMProcessorImpl getInstance() {
		return ENCAPSULATE.initializeIfNotAndGet(PortalSenderMailIAMProcessorImpl::new);
	}
	/**
	 * Update the Sender email id in IAM for the Portal
	 * @throws DataAccessException
	 * @throws IAMException
	 * @throws IllegalAccessException
	 */
	public abstract void process(PortalSenderEmail portalSenderEmail) throws DataAccessException, IAMException, IllegalAccessException;
	
	
}
