/*
 * Validates org user input against the org's version. The role check collects every distinct
 * requested role, removes those allowed for the version, and throws INVALID_ORG_USER_ROLE listing
 * whatever remains. The permission check then walks each user and, for CREATOR_6, requires account
 * permissions to be absent.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.OrgUser.Role;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class OrgUserInputValidator implements Command{

	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
	private final CreatorOrg creatorOrg;
	private final Set<OrgUser> orgUsers;
	
	public OrgUserInputValidator(CreatorOrg creatorOrg, Set<OrgUser> orgUsers) {
		this.creatorOrg = creatorOrg;
		this.orgUsers = orgUsers;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		validateRoleForOrgUsers();
		validateAccountPermissions();
		return CONTINUE_PROCESSING;
	}

	private void validateRoleForOrgUsers() throws UserException {
		Set<Role> disallowedRoles = orgUsers.stream()
				.map(OrgUser::getRole)
				.collect(Collectors.toSet());
		// Example: requested {A, B} with allowed {A} leaves {B}, which fails. An empty user set
		// yields no roles and passes.
		disallowedRoles.removeAll(userSetupHandler.getAllowedOrgUserRoles(creatorOrg.getVersion()));
		if(!disallowedRoles.isEmpty()) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("DISALLOWED_ROLES", disallowedRoles);
			errorInfo.put("SETUP", userSetupHandler.getSetup());
			throw new UserException(OrgUserErrorCode.INVALID_ORG_USER_ROLE," This role is not supported in this setup.", errorInfo);
		}	
	}
	
	private void validateAccountPermissions() {
		for(OrgUser orgUser : orgUsers) {
			// CREATOR_5 accepts any permissions. Any other unlisted version fails with
			// IllegalArgumentException, but only if there is at least one user, because the switch
			// sits inside the loop.
			switch(creatorOrg.getVersion()) {
				case CREATOR_5: break;
				case CREATOR_6:
					// Preconditions.checkArgument throws IllegalArgumentException with this
					// message, not a UserException.
					Preconditions.checkArgument(orgUser.getAccountPermissions() == null, " Account permissions should not exist for C6 accounts.");
					break;
				default: throw new IllegalArgumentException("Org User input validation not configured in this version "+creatorOrg.getVersion());
			}
		}
	}
}
