/*
 * Abstract singleton that checks a candidate org workspace name against a caller-supplied set of
 * names already in use, with one boolean check for each workspace kind.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.ScreenNameValidatorImpl;
import com.zoho.creator.iengine.integrator.directory.PortalIntegrator;

import java.util.Set;

public abstract class ScreenNameValidator implements Singleton {

	/**
	 * Both integrator fields are filled once per instance at construction, so subclasses share
	 * these handles rather than fetching them on each call.
	 */
	protected final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
	protected final PortalIntegrator portalIntegrator = PortalIntegrator.getInstance();

	private static final SingletonEncapsulate<ScreenNameValidator> SINGLETON_ENCAPSULATE =
			SingletonEncapsulate.newInstance();

	public static ScreenNameValidator getInstance() {
		// Passes the ScreenNameValidatorImpl constructor to
		// SingletonEncapsulate.initializeIfNotAndGet, so the instance handed out is built by
		// ScreenNameValidatorImpl.
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ScreenNameValidatorImpl::new);
	}

	public abstract boolean validateHiddenOrgWorkspaceName(Set<String> usedCreatorScreenNames, String orgWorkspaceName) throws DataAccessException;

	public abstract boolean validateStandaloneOrgWorkspaceName(Set<String> usedCreatorWorkspaceNames, String iamSpaceName)
			throws Exception;

	public abstract boolean validateBundleOrgWorkspaceName(Set<String> usedCreatorWorkspaceNames, String iamSpaceName)
			throws Exception;
}
