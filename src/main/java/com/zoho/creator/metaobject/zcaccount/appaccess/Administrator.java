/*
 * Full access level that counts as a Maintainer; the constructor sets whether it is active.
 */
package com.zoho.creator.metaobject.zcaccount.appaccess;

public class Administrator extends AbstractAppAccessPermission implements Maintainer
{
	public Administrator(boolean isActive) {
		super(isActive);
	}
}
