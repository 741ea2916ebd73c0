/*
 * Base for concrete access levels: it holds the active flag and the time the object was created.
 */
package com.zoho.creator.metaobject.zcaccount.appaccess;

public abstract class AbstractAppAccessPermission implements AppAccessPermission
{
	protected final boolean isActive;
	/**
	 * Set at construction, so a cached permission reports when its lookup built it.
	 */
	private final long constructedTime = System.currentTimeMillis();

	protected AbstractAppAccessPermission(boolean isActive) {
		this.isActive = isActive;
	}

	@Override
	public boolean isActive() {
		return isActive;
	}

	@Override
	public long getConstructedTime() {
		return this.constructedTime;
	}
}
