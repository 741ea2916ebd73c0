/*
 * Declares the portal operations: creation from ids or from a PortalContext, settings and domain
 * updates, domain verification by login id, and deletion by portal id. All but the id-based
 * creation throw PortalException.
 */
package com.zoho.creator.authz.processor.portal;

import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;

public interface PortalProcessor {
	Long createPortalForZOne(Long portalId,Long userId,Long loginId) throws Exception;
	
	void createPortal(PortalContext context) throws PortalException;
	
	void updateSettings(PortalContext context) throws PortalException;
	
	void updateDomain(PortalContext context) throws PortalException;
	
	void verifyDomain(Long loginId) throws PortalException;
	
	void deletePortal(Long portalId) throws PortalException;
}
