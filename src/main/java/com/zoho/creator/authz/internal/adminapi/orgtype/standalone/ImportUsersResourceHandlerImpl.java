/*
 * Exposes a shared instance of the standalone import handler; with no overrides, importing behaves
 * exactly as ImportUsersResourceHandler defines.
 */
package com.zoho.creator.authz.internal.adminapi.orgtype.standalone;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.adminapi.resources.ImportUsersResourceHandler;

public class ImportUsersResourceHandlerImpl extends ImportUsersResourceHandler implements Singleton {

	private static final SingletonEncapsulate<ImportUsersResourceHandlerImpl> INSTANCE = SingletonEncapsulate.newInstance();

	public static ImportUsersResourceHandlerImpl getInstance() {
		// Returns the instance kept in INSTANCE, supplying the no-arg constructor for when none
		// exists yet.
		return INSTANCE.initializeIfNotAndGet(ImportUsersResourceHandlerImpl::new);
	}

}
