/*
 * Contract for track: a short code plus a message template.
 */
package com.zoho.creator.cpaimpl.tracking;

public interface UsageCode
{
	public String getShortCode();
	
	public String getMessage();
}
