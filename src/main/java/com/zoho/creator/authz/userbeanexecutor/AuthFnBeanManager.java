/*
 * Runs one user-management command on a stored context through an Apache Commons Chain. Each
 * execute method appends its command to the chain and then executes the whole chain with the
 * context given to the constructor.
 */
package com.zoho.creator.authz.userbeanexecutor;

import com.zoho.creator.authz.internal.userbeanexecutor.command.ExecuteGroupSharingFnBean;
import com.zoho.creator.authz.internal.userbeanexecutor.command.ExecuteUserDeletionFnBean;
import com.zoho.creator.authz.internal.userbeanexecutor.command.ExecuteUserSharingFnBean;
import com.zoho.creator.authz.internal.userbeanexecutor.command.ExecuteUserStatusFnBean;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.AuthFnBeanBaseContext;

import org.apache.commons.chain.impl.ChainBase;

public class AuthFnBeanManager extends ChainBase {

	protected AuthFnBeanBaseContext authFnBeanBaseContext;

	public AuthFnBeanManager(AuthFnBeanBaseContext authFnBeanBaseContext) {
		this.authFnBeanBaseContext = authFnBeanBaseContext;
	}

	/**
	 * ChainBase freezes after its first execute and rejects later addCommand calls with
	 * IllegalStateException, so only one of these methods can run per manager instance.
	 */
	public void executeUserSharing() throws Exception {
		addCommand(new ExecuteUserSharingFnBean());
		execute(authFnBeanBaseContext);
	}

	public void executeGroupSharing() throws Exception {
		addCommand(new ExecuteGroupSharingFnBean());
		execute(authFnBeanBaseContext);
	}

	public void executeUserStatusToggle() throws Exception {
		addCommand(new ExecuteUserStatusFnBean());
		execute(authFnBeanBaseContext);
	}
	
	public void executeUserDeletion() throws Exception {
		addCommand(new ExecuteUserDeletionFnBean());
		execute(authFnBeanBaseContext);
	}

}
