/*
 * Supplies Deluge validation for this version: each call returns a new C5DelugeValidation built
 * around the given sharing context, and a MetaException from that constructor passes straight to
 * the caller.
 */
package com.zoho.creator.authz.internal.version;

import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.internal.deluge.C5DelugeValidation;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.authz.version.CreatorVersionInstanceProvider;
import com.zoho.creator.metaobject.MetaException;

public class Creator5VersionInstanceProvider implements CreatorVersionInstanceProvider {

	public DelugeValidation getInstanceForDelugeValidation(UserSharingContext appUsersSharingContext) throws MetaException {
		return new C5DelugeValidation(appUsersSharingContext);
	}

}
