/*
 * Identifies an account-level throttle by creator user id and user bucket, with value equality on
 * both fields so instances can key the throttle level of the map returned by
 * ZCThrottle.getThrottleRules.
 */
package com.zoho.creator.metaobject.throttling;

import java.util.Objects;

public class AccountThrottle implements Throttle{
    private Long creatorUserId;
    private ZCThrottle.ThrottleUserBucket userBucket;

    public AccountThrottle(Long creatorUserId , ZCThrottle.ThrottleUserBucket userBucket){
        this.creatorUserId=creatorUserId;
        this.userBucket=userBucket;
    }
    public Long getCreatorUserId() {
        return creatorUserId;
    }

    public ZCThrottle.ThrottleUserBucket getUserBucket() {
        return userBucket;
    }

    @Override
    public boolean equals(Object obj) {
        if(this==obj)
            return true;
        // instanceof also admits subclasses and yields false for null.
        if(!(obj instanceof AccountThrottle)){
            return false;
        }
        AccountThrottle that = (AccountThrottle) obj;
        return Objects.equals(creatorUserId, that.creatorUserId) &&
                Objects.equals(userBucket, that.userBucket);
    }
    @Override
    public int hashCode(){
        // Built from the same two fields as equals, so equal instances hash alike; either field
        // may be null.
        return Objects.hash(creatorUserId, userBucket);
    }
}
