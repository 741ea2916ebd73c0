/*
 * Exposes a running byte count that callers can read and reset to zero.
 */
package com.zoho.creator.cpa.clib.stream;

public interface SizedStream
{
    public Long getCurrentSize();
	public void resetCurrentSize();
}
