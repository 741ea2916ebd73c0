/*
 * Answers every ZLQueryMetaHelper query with a fixed value that ignores any input: null for the
 * scope, account, project, registry name and transaction ID, -1 for any space type, and false for
 * whether LQ logging is allowed.
 */
package com.zoho.creator.cframework.zlquery.provider;

import com.zoho.commons.logquery.LQProject;
import com.zoho.creator.zlquery.helper.ZLQueryMetaHelper;

import java.util.UUID;

public class ZLQueryMetaHelperImpl extends ZLQueryMetaHelper {

	@Override
	public Long getScopeId() throws Exception {
		return null;
	}

	@Override
	public int getSpaceType(Long spaceId) throws Exception {
		return -1;
	}

	@Override
	public boolean isLqLoggingAllowed() throws Exception {
		return false;
	}

	@Override
	public LQProject getLqProject() throws Exception {
		return null;
	}

	@Override
	public Long getAccountId() throws Exception {
		return null;
	}

	@Override
	public String getPublicUserRegistryName() throws Exception {
		return null;
	}

	@Override
	public UUID getTransactionId() throws Exception {
		return null;
	}

}
