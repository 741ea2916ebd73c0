/*
 * An abstract date that is compared only by its whole-day count since the epoch, while toString
 * prints the subclass's underlying value.
 */
package com.zoho.creator.cassandra.registryaccess;

public abstract class AccessDate
{

    public abstract int getDaysSinceEpoch ();

    abstract Object getValue ();
	
	/**
	 * Both comparisons are strict, so two dates with the same day count are neither before nor
	 * after each other.
	 */
	public boolean before(AccessDate date)
	{
		return getDaysSinceEpoch() < date.getDaysSinceEpoch();
	}
	
	public boolean after(AccessDate date)
	{
		return getDaysSinceEpoch() > date.getDaysSinceEpoch();
	}
	
	@Override
    public String toString() {
		return getValue().toString();
	}
}
