/*
 * AdminApi for the standalone org type. It hands out the standalone package's users handler and
 * import-users handler, each fetched through that class's own getInstance.
 */
package com.zoho.creator.authz.internal.adminapi.supplier;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.adminapi.AdminApi;
import com.zoho.creator.authz.internal.adminapi.orgtype.standalone.ImportUsersResourceHandlerImpl;
import com.zoho.creator.authz.internal.adminapi.orgtype.standalone.UsersResourceHandlerImpl;
import com.zoho.creator.authz.internal.adminapi.resources.ImportUsersResourceHandler;
import com.zoho.creator.authz.internal.adminapi.resources.UsersResourceHandler;

public class StandAloneAdminApi implements AdminApi, Singleton {

	/**
	 * The holder builds and returns this class through initializeIfNotAndGet, with the constructor
	 * reference as the factory.
	 */
	private static final SingletonEncapsulate<StandAloneAdminApi> INSTANCE = SingletonEncapsulate.newInstance();

	public static StandAloneAdminApi getInstance() {
		return INSTANCE.initializeIfNotAndGet(StandAloneAdminApi::new);
	}

	@Override
	public UsersResourceHandler getUserResourceHandler() {
		return UsersResourceHandlerImpl.getInstance();
	}

	@Override
	public ImportUsersResourceHandler getImportUserResourceHandler() {
		return ImportUsersResourceHandlerImpl.getInstance();
	}

}
