/*
 * Single shared sentinel for "no access", created lazily through SingletonEncapsulate. It is
 * always inactive and reports 0 as its creation time, so lookups can cache a negative result.
 */
package com.zoho.creator.metaobject.zcaccount.appaccess;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;

public class NoAppAccessPermission implements AppAccessPermission, Singleton
{
	private static final SingletonEncapsulate<NoAppAccessPermission> INSt = SingletonEncapsulate.newInstance();

	private NoAppAccessPermission() { }

	public static NoAppAccessPermission getInstance() {
		return INSt.initializeIfNotAndGet(NoAppAccessPermission::new);
	}

	@Override
	public boolean isActive() { return false; }

	@Override
	public long getConstructedTime() {
		return 0;
	}
}
