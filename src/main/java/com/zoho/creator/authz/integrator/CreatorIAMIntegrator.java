package com.zoho.creator.authz.integrator;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.internal.integrator.CreatorIAMIntegratorImpl;

/**
 * Contract for Creator IAM integration operations.
 */
public abstract class CreatorIAMIntegrator implements Singleton {

    /**
     * Singleton encapsulate for lazy initialization.
     */
    private static final SingletonEncapsulate<CreatorIAMIntegrator> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * Returns the singleton instance of {@link CreatorIAMIntegrator}.
     *
     * @return the singleton instance
     */
    public static CreatorIAMIntegrator getInstance() {
        // The implementation is built on the first call through the encapsulate's supplier, and
        // later calls get that same stored instance. The abstract base names its internal subclass
        // as the only supplier.
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(
            CreatorIAMIntegratorImpl::new
        );
    }

    /**
     * Updates the role of a service organization member.
     */
    public abstract void updateServiceOrgMemberRole(
        long actorZuid, long changedUserId, int proposedRoleId,
        User.ActivityStatus activityStatus);

}
