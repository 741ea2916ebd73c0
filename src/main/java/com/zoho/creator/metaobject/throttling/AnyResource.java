/*
 * A resource equal to every other AnyResource, so all instances collapse to one map key with one
 * shared hash code.
 */
package com.zoho.creator.metaobject.throttling;

public class AnyResource implements Resource {
    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof AnyResource;
    }

    @Override
    public int hashCode() {
        return AnyResource.class.hashCode();
    }
}
