/*
 * Wraps a Long zuid as a value object whose equality and hash depend on zuid alone; fromString
 * parses the decimal form that toString writes.
 */
package com.zoho.creator.cpa.assist;

import java.util.Objects;

public class AccessToken {

    /**
     * Shared instance for the -100 zuid, which fromString returns instead of building a new
     * object.
     */
    public static final AccessToken PUBLIC_ACCESS = new AccessToken(-100L);
    Long zuid;

    public AccessToken(Long zuid) {
        this.zuid = zuid;
    }

    public Long getZuid() {
        return zuid;
    }

    /**
     * Long.parseLong throws NumberFormatException for text that is not a whole number.
     */
    public static AccessToken fromString(String accessTokenStr){
        long zuid = Long.parseLong(accessTokenStr);
        if(zuid == -100L){
            return PUBLIC_ACCESS;
        }
        return new AccessToken(zuid);
    }

    @Override
    public String toString() {
        return zuid.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccessToken that = (AccessToken) o;
        return Objects.equals(zuid, that.zuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(zuid);
    }
}
