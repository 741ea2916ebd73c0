/*
 * Exposes a shared instance of the creator-bundle import handler; it overrides nothing, so all
 * import behaviour comes unchanged from ImportUsersResourceHandler.
 */
package com.zoho.creator.authz.internal.adminapi.orgtype.creatorbundle;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.adminapi.resources.ImportUsersResourceHandler;

public class ImportUsersResourceHandlerImpl extends ImportUsersResourceHandler implements Singleton {

	private static final SingletonEncapsulate<ImportUsersResourceHandlerImpl> INSTANCE = SingletonEncapsulate.newInstance();

	public static ImportUsersResourceHandlerImpl getInstance() {
		// Hands out the instance kept in INSTANCE, supplying the no-arg constructor for when none
		// exists yet.
		return INSTANCE.initializeIfNotAndGet(ImportUsersResourceHandlerImpl::new);
	}

}
