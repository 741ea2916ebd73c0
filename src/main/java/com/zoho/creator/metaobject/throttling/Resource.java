/*
 * Type for the resource keys in the throttle rule map; implementers here override equals and
 * hashCode.
 */
package com.zoho.creator.metaobject.throttling;

public interface Resource {
    boolean equals(Object o);

    int hashCode();
}
