/*
 * Declares data-space operations keyed on an app domain store id: an existence check, reserve and
 * unreserve, and a rename. The single instance comes from SASIntegratorImpl.
 */
package com.zoho.creator.authz.accountdeletion.integrator;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.internal.integrator.SASIntegratorImpl;

public interface SASIntegrator extends InternalServiceIntegrator, Singleton {

	static SASIntegrator getInstance() {
		return SASIntegratorImpl.getInstance();
	}

	boolean doesDataSpaceExists(long appDomStoreId) throws Exception;
	void reserveDataSpace(long appDomStoreId) throws Exception;
	/**
	 * Overload of reserveDataSpace that also passes the app domain name with the store id.
	 */
	void reserveDataSpace(long appDomStoreId, String appDomName) throws Exception;
	void unreserveDataSpace(long appDomStoreId) throws Exception;
	void updateDataSpaceName(long appDomStoreId, String appDomName) throws Exception;
}
