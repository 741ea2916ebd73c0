/*
 * Base for marketplace request checks. The constructor captures the current user's zuid and the
 * space that user administers. validate() then runs the permission, org and subclass checks in
 * that order, and any failing check throws to stop the request.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

public abstract class MarketplaceValidationHandler {
	protected Long clientSpaceId;
	protected String uuid;
	protected Long zuid;

	protected MarketplaceValidationHandler(String uuid) throws Exception {
		this.zuid = CreatorIAMUtil.getCurrentZuid();
		// Null when the user administers no space; the permission and org checks both branch on
		// this.
		this.clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(this.zuid);
		this.uuid = uuid;

	}

	public void validate() throws Exception {
		validatePermission();
		validateOrg();
		customValidation();
	}

	protected void validatePermission() throws Exception {
		// Permission is refused only for a user with no own space who belongs to a shared
		// workspace of type 1. A user with no space and no such workspace passes here, but then
		// fails validateOrg with NO_ORG_ERR.
		boolean isSharedUser = (this.clientSpaceId == null && hasCreatorTypeSharedWorkspace());
		if(isSharedUser) {
			throwPermissionDeniedException();
		}
	}

	private boolean hasCreatorTypeSharedWorkspace() throws Exception {
		SharedWorkspacesFnBean sharedWorkspaceBean =  SharedWorkspacesFnBean.getInstance();
		// Returns on the first matching workspace, so the remaining workspaces are not checked.
		for (Long spaceId : sharedWorkspaceBean.getWorkspacesForUser(zuid)) {
           if(SpaceUtil.getSpaceType(spaceId) == 1) {
        	   return true;
           }
        }
		return false;
	}

	protected void validateOrg() throws Exception {
		// Both conditions must hold to pass. A null clientSpaceId or a NO_SPACE result falls
		// through to the throw.
		if (clientSpaceId != null && SpaceUtil.isWorkspaceCreated(zuid).intValue() != SpaceUtil.NO_SPACE) {
			return;
		}
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_ORG_ERR);
	}

	protected boolean isC6Account() throws Exception {
		return SpaceUtil.isC6Account(clientSpaceId);
	}
	
	protected abstract void throwPermissionDeniedException() throws APIV2Exception;
	protected abstract void customValidation() throws Exception;
	
}
