/*
 * Owner level, always active, that counts as a Maintainer.
 */
package com.zoho.creator.metaobject.zcaccount.appaccess;

public class AppOwner extends AbstractAppAccessPermission implements Maintainer
{
	public AppOwner() {
		super(true);
	}
}
