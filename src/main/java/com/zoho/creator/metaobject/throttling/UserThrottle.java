/*
 * A throttle identified by a zuid, with equals and hashCode on that one field so instances can key
 * the rule map.
 */
package com.zoho.creator.metaobject.throttling;

import java.util.Objects;

public class UserThrottle implements Throttle{
    private Long zuid;
    public UserThrottle(Long zuid) {
        this.zuid=zuid;
    }

    public Long getZuid() {
        return zuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof UserThrottle)) return false;
        UserThrottle that = (UserThrottle) obj;
        return Objects.equals(zuid, that.zuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(zuid);
    }
}
