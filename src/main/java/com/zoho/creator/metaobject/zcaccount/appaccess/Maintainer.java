/*
 * Marker type shared by Administrator, AppAdmin, AppDeveloper and AppOwner; AppMember does not
 * implement it.
 */
package com.zoho.creator.metaobject.zcaccount.appaccess;

public interface Maintainer extends AppAccessPermission
{

}
