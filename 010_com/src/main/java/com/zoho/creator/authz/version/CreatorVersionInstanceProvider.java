/*
 * Supplies, per Creator version, the DelugeValidation to use for a given user-sharing context;
 * Workspace.CreatorVersion holds one implementation per version.
 */
package com.zoho.creator.authz.version;

import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.metaobject.MetaException;

public interface CreatorVersionInstanceProvider {
    public DelugeValidation getInstanceForDelugeValidation(UserSharingContext userSharingContext) throws MetaException;
}
