/*
 * Declares lookups over installed packages, their installed versions and extension license
 * subscriptions, each single row being found by its own id, an application id or an extension
 * UUID.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;

import java.util.Iterator;

public interface AccountClientPackageMeta {

	public Iterator<Installed_Packages> getInstalledPackagesEntities();

	public Installed_Packages getInstalledPackagesEntity(Long packageId);

	public Installed_Packages getInstalledPackageFromAppId(Long applicationId);

	/**
	 * Returns only the versions of the given package; the implementation orders them on
	 * INSTALLED_TIME.
	 */
	public Iterator<Installed_Versions> getInstalledVersionsEntities(Long packageId);

	public Extension_License_Subscriptions getExtnLicenseSubscription(String extensionUUId);

}
