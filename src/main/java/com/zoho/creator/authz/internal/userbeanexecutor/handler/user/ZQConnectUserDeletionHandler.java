/*
 * Configures removal of users for the queue-driven connect flow. It keeps the deletion context in
 * the field inherited from UserDeletionHandler and runs that context's preprocessor during
 * validate.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.LoginUserConfigImpl;
import com.zoho.creator.authz.internal.userbeanexecutor.UserDeletionHandler;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.UserDeletionContext;

public class ZQConnectUserDeletionHandler extends UserDeletionHandler {

	public ZQConnectUserDeletionHandler(UserDeletionContext userDeletionContext) {
		this.userDeletionContext = userDeletionContext;
	}

	@Override
	public UserDeletionContext getUserDeletionContext() {
		return this.userDeletionContext;
	}

	@Override
	public boolean validate() throws Exception {
		// Runs the context's preprocessor, and validation returns true unless this call throws.
		this.userDeletionContext.executePreProcessor();
		return Boolean.TRUE;
	}

	@Override
	public Configuration getConfiguration() {
		// Returns a built Configuration rather than a builder, with app-ownership transfer and the
		// admin flag both taken from the context's flags.
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
		config.withTransferAppOwnerOnUserDelete(this.userDeletionContext.getTransferAppOwnershipOnUserDelete());
		config.withLoginUserConfig(LoginUserConfigImpl.newBuilder().setAsAdmin(userDeletionContext.getSkipCurrentUserValidation()).build());
		return config.build();
	}

}
