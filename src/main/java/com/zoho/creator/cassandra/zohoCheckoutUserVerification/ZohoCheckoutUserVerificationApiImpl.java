/*
 * Provides one shared instance, created eagerly when the class loads and returned by getInstance.
 * write returns without effect, and read returns null regardless of its arguments.
 */
package com.zoho.creator.cassandra.zohoCheckoutUserVerification;

import com.zoho.commons.ds.collection.Pair;

import java.util.Set;

public class ZohoCheckoutUserVerificationApiImpl implements ZohoCheckoutUserVerificationApi {
    /**
     * Static final initialization runs once during class initialization, which the JVM serializes,
     * so getInstance needs no locking.
     */
    private static final ZohoCheckoutUserVerificationApiImpl INSTANCE = new ZohoCheckoutUserVerificationApiImpl();
    public static ZohoCheckoutUserVerificationApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void write(Long checkoutOrgId, Long appId) {

    }

    @Override
    public Pair<Long, Set<Long>> read(Long checkoutOrgId, Long zuid) {
        return null;
    }
}
