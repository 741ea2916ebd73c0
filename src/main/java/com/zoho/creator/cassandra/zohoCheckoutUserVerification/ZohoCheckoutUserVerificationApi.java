/*
 * Declares write, taking checkoutOrgId and appId, and read, taking checkoutOrgId and zuid and
 * returning a Pair of a Long and a Set of Long.
 */
package com.zoho.creator.cassandra.zohoCheckoutUserVerification;

import com.zoho.commons.ds.collection.Pair;

import java.util.Set;

public interface ZohoCheckoutUserVerificationApi {
    void write(Long checkoutOrgId, Long appId);
    Pair<Long, Set<Long>> read(Long checkoutOrgId, Long zuid);
}
