/*
 * Combines a throttle type, an optional user bucket and a resource type into the dynamic key
 * string that rules store. The two-argument constructor leaves the bucket null; both constructors
 * are package-private.
 */
package com.zoho.creator.metaobject.throttling;

import java.util.Objects;

public class ThrottleKey {

    private ZCThrottle.ThrottleType throttleType;
    private ZCThrottle.ThrottleUserBucket throttleUserBucket;
    private ZCThrottle.ThrottleResourceType throttleResourceType;

    ThrottleKey(ZCThrottle.ThrottleType throttleType, ZCThrottle.ThrottleUserBucket throttleUserBucket, ZCThrottle.ThrottleResourceType throttleResourceType) {
        this.throttleType = throttleType;
        this.throttleUserBucket = throttleUserBucket;
        this.throttleResourceType = throttleResourceType;
    }

    ThrottleKey(ZCThrottle.ThrottleType throttleType, ZCThrottle.ThrottleResourceType throttleResourceType) {
        this.throttleType = throttleType;
        this.throttleResourceType = throttleResourceType;
    }
    /**
     * Joins fragments with +; ACCOUNT with ORG_USER_BUCKET and GROUP yields
     * dynamickey.ACCOUNT+dynamickey.ORG_USER_BUCKET+dynamickey.URL_GROUP, while USER with
     * ANY_RESOURCE yields just dynamickey.USER. A null type or resource type throws
     * NullPointerException.
     */
    public String getKey() throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(throttleType.getDynamicKey());
        // The bucket segment is added only for ACCOUNT with a non-null bucket; any bucket given
        // with another type is ignored.
        if (ZCThrottle.ThrottleType.ACCOUNT.equals(throttleType) && Objects.nonNull(throttleUserBucket)) {
            if (!Objects.nonNull(throttleUserBucket)) {
                throw new Exception("User Bucket not mentioned for the Account Throttle ");
            }
            sb.append("+").append(throttleUserBucket.getDynamicKey());
        }

        if(!throttleResourceType.equals(ZCThrottle.ThrottleResourceType.ANY_RESOURCE)){
            sb.append("+").append(throttleResourceType.getDynamicKey());
        }
        return sb.toString();
    }

}
