/*
 * Version-6 provider with the same shape as the version-5 one, except that each overload builds a
 * new C6DelugeValidation. The sharing context and the org-deletion context each pick the matching
 * constructor.
 */
package com.zoho.creator.authz.internal.version;

import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.internal.deluge.C6DelugeValidation;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.OrgUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.authz.version.CreatorVersionInstanceProvider;
import com.zoho.creator.metaobject.MetaException;

public class Creator6VersionInstanceProvider implements CreatorVersionInstanceProvider {

    @Override
    public DelugeValidation getInstanceForDelugeValidation(UserSharingContext appUsersSharingContext) throws MetaException {
        return new C6DelugeValidation(appUsersSharingContext);
    }

    @Override
    public DelugeValidation getInstanceForDelugeValidation(OrgUserDeletionContext orgUserDeletionContext) throws MetaException {
        // Creates a fresh validator per call, so no validation state carries over from one
        // deletion to the next.
        return new C6DelugeValidation(orgUserDeletionContext);

    }
}
