/*
 * A throttle identified by an IAM portal id, with equals and hashCode based only on that id so
 * instances can serve as map keys. Two instances whose ids are both null are equal.
 */
package com.zoho.creator.metaobject.throttling;

import java.util.Objects;

public class PortalThrottle implements Throttle{
    private Long iamPortalId;

    public PortalThrottle(Long iamPortalId) {
        this.iamPortalId = iamPortalId;
    }

    public Long getIamPortalId() {
        return iamPortalId;
    }

    @Override
    public boolean equals(Object obj) {
        if(this==obj)
            return true;
        if(!(obj instanceof PortalThrottle)){
            return false;
        }
        PortalThrottle that = (PortalThrottle) obj;
        return Objects.equals(this.iamPortalId, that.iamPortalId);
    }
    @Override
    public int hashCode() {
        return Objects.hash(iamPortalId);
    }
}
