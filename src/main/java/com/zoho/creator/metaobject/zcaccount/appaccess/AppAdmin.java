/*
 * App admin level, always active, that counts as a Maintainer.
 */
package com.zoho.creator.metaobject.zcaccount.appaccess;

public class AppAdmin extends AbstractAppAccessPermission implements Maintainer
{
	public AppAdmin() {
		super(true);
	}
}
