/*
 * Developer level that counts as a Maintainer; it carries its own active flag.
 */
package com.zoho.creator.metaobject.zcaccount.appaccess;

public class AppDeveloper extends AbstractAppAccessPermission implements Maintainer
{
	public AppDeveloper(boolean isActive) {
		super(isActive);
	}
}
