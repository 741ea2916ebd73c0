/*
 * Declares the import handler for Zoho One bundle orgs, where importing users is refused outright.
 * getInstance returns the shared handler in INSTANCE, and the importUsers override replaces the
 * inherited import with a method that always throws, whatever list it receives.
 */
package com.zoho.creator.authz.internal.adminapi.orgtype.zohoonebundle;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.adminapi.resources.ImportUsersResourceHandler;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.List;

public class ImportUsersResourceHandlerImpl extends ImportUsersResourceHandler implements Singleton {

	private static final SingletonEncapsulate<ImportUsersResourceHandlerImpl> INSTANCE = SingletonEncapsulate.newInstance();

	public static ImportUsersResourceHandlerImpl getInstance() {
		return INSTANCE.initializeIfNotAndGet(ImportUsersResourceHandlerImpl::new);
	}

	/**
	 * Every call, including with an empty or null list, ends in UnsupportedOperationException.
	 */
	@Override
	public OrgUserFnBResponse importUsers(List<ResourceObject> resourceObjects) throws Exception {
		throw new UnsupportedOperationException("Import User is not supported for zoho one account");
	}
}
