/*
 * Common type for an access result, with its active state and creation time.
 */
package com.zoho.creator.metaobject.zcaccount.appaccess;

public interface AppAccessPermission
{
	public boolean isActive();
	public long getConstructedTime();
}
