/*
 * Abstract contract for the deletion handlers ExecuteUserDeletionFnBean builds from the context:
 * validate gates the deletion and getConfiguration supplies its settings.
 */
package com.zoho.creator.authz.internal.userbeanexecutor;

import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.UserDeletionContext;

public abstract class UserDeletionHandler 
{
	protected UserDeletionContext userDeletionContext;
	public abstract UserDeletionContext getUserDeletionContext();
	public abstract boolean validate() throws Exception;
	public abstract Configuration getConfiguration();
}
