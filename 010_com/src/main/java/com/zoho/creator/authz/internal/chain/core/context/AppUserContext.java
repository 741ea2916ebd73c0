/*
 * A user context built for an app user action, adding nothing to UserContextBase.
 */
package com.zoho.creator.authz.internal.chain.core.context;

import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;

public class AppUserContext extends UserContextBase {
	public AppUserContext(UserContextBase.AppUserAction action) {
		super(action);
	}
}
