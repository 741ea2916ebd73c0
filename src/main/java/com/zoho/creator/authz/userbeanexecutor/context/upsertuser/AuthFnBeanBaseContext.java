/*
 * Root of the user-operation contexts: an Apache Commons Chain context that also holds the
 * function-bean response, which each subclass sets through setAuthFnBeanResponse.
 */
package com.zoho.creator.authz.userbeanexecutor.context.upsertuser;

import com.zoho.creator.authz.functionbean.FnBResponse;

import org.apache.commons.chain.impl.ContextBase;

public abstract class AuthFnBeanBaseContext extends ContextBase {
	/**
	 * Protected so subclasses can cast it to their own response type.
	 */
	protected FnBResponse authFnBResponse;

	public abstract void setAuthFnBeanResponse(FnBResponse authFnBResponse);
}
