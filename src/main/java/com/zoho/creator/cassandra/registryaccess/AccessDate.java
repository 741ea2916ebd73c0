/*
 * Abstract date reduced to a whole day count since the epoch; before and after compare only those
 * counts, so two values on the same day are neither, and toString prints getValue.
 */
package com.zoho.creator.cassandra.registryaccess;

public abstract class AccessDate {

    public abstract long getDaysSinceEpoch();

    abstract Object getValue();


    public boolean before(AccessDate value2) {
        return this.getDaysSinceEpoch() < value2.getDaysSinceEpoch();
    }

    public boolean after(AccessDate value2) {
        return this.getDaysSinceEpoch() > value2.getDaysSinceEpoch();
    }


    @Override
	public String toString() {
		return getValue().toString();
	}

}
