/*
 * Checks that the portal user given to the constructor has a user id and that the id matches a
 * user entity in the account, throwing otherwise.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateUserId implements Command {

	private Configuration configuration;
	private PortalUserBean portalUser;

	/**
	 * Public constructor.
	 * 
	 * @param portalUser whose user id is validated
	 * @param configuration of portal
	 */
	public ValidateUserId(PortalUserBean portalUser, Configuration configuration) {
		this.portalUser = portalUser;
		this.configuration = configuration;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// A null id fails with IllegalArgumentException rather than a PortalUserException, so
		// callers see a different exception type for it.
		if ( this.portalUser.getUserId() == null ) {
			throw new IllegalArgumentException("User Id cannot be null");
		}
        // The context passed to execute is not read; the check uses only the constructor's portal
        // user.
        if ( ZCAccountUsers.getInstance().getMyUserEntity(this.portalUser.getUserId()) == null ) {
        	throw new PortalUserException(Error.PortalUserErrorCode.USER_DOES_NOT_EXIST);
        }
		return false;
	}
}
