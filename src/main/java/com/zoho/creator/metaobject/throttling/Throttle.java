/*
 * Type for the throttle keys in the rule map; implementers here base equals and hashCode on their
 * identifying fields.
 */
package com.zoho.creator.metaobject.throttling;

public interface Throttle {

    public boolean equals(Object obj);
    public int hashCode();
}
