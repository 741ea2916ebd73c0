/*
 * Abstract singleton that returns, for one user, the permission contexts of a given list of
 * applications under a given creator version. getInstance hands the shared holder a constructor
 * reference to OrgAppUserPermissionHelperImpl, so callers use the abstract type and never name the
 * implementation.
 */
package com.zoho.creator.authz.helper;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.context.user.OrgAppUserPermissionContext;
import com.zoho.creator.authz.internal.helper.OrgAppUserPermissionHelperImpl;
import com.zoho.creator.authz.workspace.Workspace;

import java.util.List;

public abstract class OrgAppUserPermissionHelper implements Singleton {

    /**
     * Static and final, so one holder serves every call to getInstance.
     */
    private static final SingletonEncapsulate<OrgAppUserPermissionHelper> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static OrgAppUserPermissionHelper getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(OrgAppUserPermissionHelperImpl::new);
    }

    public abstract List<OrgAppUserPermissionContext> getUserAssociatedAppPermissionContexts(long userId,
                                                                                             List<Long> applicationIds,
                                                                                             Workspace.CreatorVersion creatorVersion) throws ZCLSQLException;
}
