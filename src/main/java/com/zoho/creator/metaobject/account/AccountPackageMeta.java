/*
 * Contract that returns an iterator over an account's package rows, which AccountPackageMetaImpl
 * loads from the Packages table.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Packages;

import java.util.Iterator;

public interface AccountPackageMeta 
{
	Iterator<Packages> getPackagesEntities();
}
