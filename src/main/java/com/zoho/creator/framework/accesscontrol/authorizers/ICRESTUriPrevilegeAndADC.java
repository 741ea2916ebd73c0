/*
 * Lets a REST request through only when the current user is a super admin or an account
 * administrator. Otherwise it rejects the request with an UNSUPPORTED_OPERATION ICRESTException.
 */
package com.zoho.creator.framework.accesscontrol.authorizers;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.framework.accesscontrol.ICRESTUriAuthorizer;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

/**
 *	Authorizer for admin rest api permissions; allows only the super admin and administrators
 **/
public class ICRESTUriPrevilegeAndADC implements ICRESTUriAuthorizer{

	static private final ICRESTUriAuthorizer INSTANCE = new ICRESTUriPrevilegeAndADC();

	static public ICRESTUriAuthorizer getInstance(){
		return INSTANCE;
	}

	private ICRESTUriPrevilegeAndADC() {}

	@Override
	public void authorize(ICRESTUri restUri, ICRESTConstants.Method method, ICRESTRepresentation rr) throws ICRESTException {
		try {
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			// This maps the current IAM user's zuid to the account user id that both role checks
			// take.
			Long loginUserId = zcAccountUsers.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
			if (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId)) {
				return;
			}
		} catch (Exception e) {
			// A failure during the lookup gets the same error code as a refusal, with the cause
			// attached.
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION, e);
		}
		// This line is reached only when neither role matched.
		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	}
}
