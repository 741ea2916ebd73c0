/*
 * Builds the DelugeValidation for one Creator version, from either a user-sharing context or an
 * org-user deletion context. Workspace.CreatorVersion keeps one implementation for each version.
 */
package com.zoho.creator.authz.version;

import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.OrgUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.metaobject.MetaException;

public interface CreatorVersionInstanceProvider {
	public DelugeValidation getInstanceForDelugeValidation(UserSharingContext setupUserContext) throws MetaException;
	public DelugeValidation getInstanceForDelugeValidation(OrgUserDeletionContext setupDeleteUserContext) throws MetaException;

}
