/*
 * Hands out one shared UserSetupHandler through SingletonEncapsulate, built from
 * UserSetupHandlerImpl. It declares the setup kind, the org user roles allowed for each version,
 * and the integer role codes stored in the database for org users and for developers.
 */
package com.zoho.creator.authz.helper;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import java.util.Set;

public abstract class UserSetupHandler implements Singleton {
    private static final SingletonEncapsulate<UserSetupHandler> INSTANCE = SingletonEncapsulate.newInstance();

    public static UserSetupHandler getInstance() {
        // Passes UserSetupHandlerImpl's constructor as the factory, so this is the only place that
        // fixes which implementation getInstance yields.
        return INSTANCE.initializeIfNotAndGet(UserSetupHandlerImpl::new);
    }

    public abstract Setup getSetup();

    /**
     * Restrict org user roles based on the version
     *
     * @param version - App Version
     * @return Set of org user roles
     */
    public abstract Set<OrgUser.Role> getAllowedOrgUserRoles(final OrgConstants.Version version);

    public abstract int[] getOrgUserRolesInDB();

    public abstract int[] getOrgDeveloperRolesInDB();

    /**
     * Deployment kind reported by getSetup.
     */
    public enum Setup {
        CLOUD,
        ON_PREMISE
    }

}
