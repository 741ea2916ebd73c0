/*
 * Abstract singleton for changing a portal's settings; getInstance lazily creates and reuses one
 * PortalSettingsManagerImpl.
 */
package com.zoho.creator.authz.portal.manager;

import com.adventnet.appcreator.util.ZohoCreatorException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.portal.manager.PortalSettingsManagerImpl;

import javax.servlet.http.HttpServletRequest;

public abstract class PortalSettingsManager implements Singleton {
	
	private static final SingletonEncapsulate<PortalSettingsManagerImpl> ENCAPSULATE = SingletonEncapsulate.newInstance();
	
	public static PortalSettingsManager getInstance() {
		return ENCAPSULATE.initializeIfNotAndGet(PortalSettingsManagerImpl::new);
	}
	
	/**
	 * Receives a single newSenderMail value for the update this method performs, and every failure
	 * surfaces as the checked ZohoCreatorException.
	 */
	public abstract void updateFromAndReplyToEmail(long portalId, String newSenderMail, HttpServletRequest request) throws ZohoCreatorException;
}
