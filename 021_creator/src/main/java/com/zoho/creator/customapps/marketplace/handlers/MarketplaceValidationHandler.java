/*
 * Base class for marketplace validation. The constructor records the current user's zuid and the
 * space that user administers. validate runs the permission, org and subclass-specific checks in
 * that order and stops at the first exception. Subclasses supply the permission-denied exception
 * and their own extra checks.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

public abstract class MarketplaceValidationHandler {

	protected Long clientSpaceId;
	protected Long zuid;
	protected String uuid;

	protected MarketplaceValidationHandler(String uuid)throws Exception {
		zuid = CreatorIAMUtil.getCurrentZuid();
		clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
		this.uuid = uuid;
	}
	
	public void validate()throws Exception {
		validatePermission();
		validateOrg();
		customValidation();
	}

	protected void validatePermission()throws Exception {
		// Permission is refused only when the user administers no space and also belongs to a
		// Creator-type shared workspace; a user with an admin space skips the workspace scan
		// because && short-circuits.
		boolean isSharedUser = clientSpaceId == null && hasCreatorTypeSharedWorkspace();
		if( isSharedUser ) {
			throwPermissionDeniedException();
		}
	}

	private boolean hasCreatorTypeSharedWorkspace()throws Exception {
		SharedWorkspacesApi sharedWorkspaceApi = SharedWorkspacesApi.getInstance();
		for (Long spaceId : sharedWorkspaceApi.getWorkspacesForZohoUser(zuid)) {
			// space type 1 marks a Creator workspace
			if( SpaceUtil.getSpaceType(spaceId) == 1 ) {
				return true;
			}
		}
		return false;
	}

	protected void validateOrg()throws Exception {
		// NO_ORG_ERR is raised when the user administers no space, or when the workspace-created
		// status equals SpaceUtil.NO_SPACE.
		if(clientSpaceId == null || SpaceUtil.isWorkspaceCreated(zuid).intValue() ==  SpaceUtil.NO_SPACE) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_ORG_ERR);
		}
	}
	
	protected boolean isC6Account()throws Exception {
		return SpaceUtil.isC6Account(clientSpaceId);
	}

	protected abstract void throwPermissionDeniedException()throws APIV2Exception;

	protected abstract void customValidation()throws Exception;

}
