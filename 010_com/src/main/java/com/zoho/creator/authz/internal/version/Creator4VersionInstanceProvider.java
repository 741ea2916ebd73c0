/*
 * Implements the version provider without a Deluge validator: getInstanceForDelugeValidation
 * ignores the sharing context and returns null, so callers receive null.
 */
package com.zoho.creator.authz.internal.version;

import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.authz.version.CreatorVersionInstanceProvider;

public class Creator4VersionInstanceProvider implements CreatorVersionInstanceProvider {

	public DelugeValidation getInstanceForDelugeValidation(
			UserSharingContext appUsersSharingContext) {
		return null;
	}

}
