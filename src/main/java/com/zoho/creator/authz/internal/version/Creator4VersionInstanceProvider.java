/*
 * Version-4 provider that supplies no Deluge validation. Both overloads, for user sharing and for
 * org user deletion, return null, so a caller must cope with a null validator under this version.
 */
package com.zoho.creator.authz.internal.version;

import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.OrgUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.authz.version.CreatorVersionInstanceProvider;
import com.zoho.creator.metaobject.MetaException;

public class Creator4VersionInstanceProvider implements CreatorVersionInstanceProvider {
    @Override
    public DelugeValidation getInstanceForDelugeValidation(UserSharingContext appUsersSharingContext) {
        //noop
        return null;
    }

    /**
     * Declares MetaException but never throws it.
     */
    @Override
    public DelugeValidation getInstanceForDelugeValidation(OrgUserDeletionContext orgUserDeletionContext) throws MetaException {
        //noop
        return null;
    }
}
