/*
 * Declares the Zoho One bundle user handler, which also implements ZohoOneUsersResources.
 * getInstance returns the shared handler in INSTANCE, and createUser is overridden so that adding
 * a user through this path always fails.
 */
package com.zoho.creator.authz.internal.adminapi.orgtype.zohoonebundle;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.adminapi.zohoone.resources.ZohoOneUsersResources;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.adminapi.resources.UsersResourceHandler;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.iam.rest.representation.ResourceObject;

public class UsersResourceHandlerImpl extends UsersResourceHandler implements ZohoOneUsersResources, Singleton {

	private static final SingletonEncapsulate<UsersResourceHandlerImpl> INSTANCE = SingletonEncapsulate.newInstance();

	public static UsersResourceHandlerImpl getInstance() {
		return INSTANCE.initializeIfNotAndGet(UsersResourceHandlerImpl::new);
	}

	@Override
	public AppFnBResponse createUser(ResourceObject resourceObject) throws UserException, DataAccessException {
		// Throws on every call, so the declared UserException and DataAccessException are never
		// raised here.
		throw new UnsupportedOperationException();
	}
}
