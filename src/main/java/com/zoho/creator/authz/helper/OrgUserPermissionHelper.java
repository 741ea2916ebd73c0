/*
 * Abstract singleton for org user lookups: the user context by user id or by email, and the
 * permission context for a user under a creator version. Results are Optional, so callers must
 * handle an absent value. getInstance supplies OrgUserPermissionHelperImpl's constructor to the
 * static holder.
 */
package com.zoho.creator.authz.helper;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.context.user.OrgUserPermissionContext;
import com.zoho.creator.authz.internal.helper.OrgUserPermissionHelperImpl;
import com.zoho.creator.authz.workspace.Workspace;

import java.util.Optional;

public abstract class OrgUserPermissionHelper implements Singleton {
    private static final SingletonEncapsulate<OrgUserPermissionHelper> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static OrgUserPermissionHelper getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(OrgUserPermissionHelperImpl::new);
    }

    /**
     * The two getOrgUserContext overloads differ only in their key type, so a call with a bare
     * null literal is ambiguous and will not compile without a cast.
     */
    public abstract Optional<OrgUserContext> getOrgUserContext(Long userId) throws ZCLSQLException;

    public abstract Optional<OrgUserContext> getOrgUserContext(String emailId) throws ZCLSQLException;

    public abstract Optional<OrgUserPermissionContext> getOrgUserPermissionContext(long userId, Workspace.CreatorVersion creatorVersion) throws ZCLSQLException;
}
