/*
 * Declares the marketplace operations on apps: submitting a development app's latest version,
 * approving a release, marking installed copies for update, installing the live version into a
 * client space and recording that install, and querying published versions by package.
 */
package com.zoho.creator.customapps.bean;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;

public interface CustomAppBean {

	/**
	 * Returns the app UUID. The first submission of an app also registers it, and later
	 * submissions add a version under the same UUID.
	 */
	String submitToMarketplace(long developmentAppId) throws Exception;
	
	void approveMarketplaceVersion(long developmentAppId, String releaseNo) throws Exception;
	
	/**
	 * Mark the installed instances of the given developer app as having an update.
	 */
	void markNormalUpdateInClient(long developmentAppId) throws DataAccessException;

	/**
	 * Mark installed instances as Mandatory Update or
	 * simple Update depending on whether they are on the package being deprecated or not.
	 */
	void markSuitableUpdateInClient(long developerAppId, long deprecatedPackageId, long expiryDate) throws DataAccessException;

	void validateInstallation(long developerAppId, long clientSpaceId) throws Exception;
	
	String getDevAppUUID(long developerAppId) throws DataAccessException;

	Marketplace_Published_App_Version getLiveMarketplacePublishedAppVersion(long developmentAppId) throws DataAccessException;

	/**
	 * Returns the production app link name of the app installed in the calling space.
	 */
	String installAppInClient(long developerSpaceId, long developerAppId) throws Exception;
	
	void addMarketplaceAppInstalledClients(long developerAppId, long clientSpaceId, long deploymentAppVersionID) throws DataAccessException;
	
	void updateMarketplaceAppInstalledClients(long developerAppId, long clientSpaceId, long deploymentAppVersionID) throws Exception;

	Marketplace_Published_App_Version getMarketplacePublishedAppVersion(long deploymentAppVersionId) throws Exception;
	
	/**
	 * Both package queries return only live or approved versions, ordered by package creation
	 * time.
	 */
	DataObject getMarketplaceVersionsAbovePackage(long developerAppId,long deploymentPackageID) throws Exception;

	DataObject getMarketplaceVersionsBelowPackage(long developerAppId,long deploymentPackageID) throws Exception;

	void deleteC6InstalledAppRef(long applicationId) throws Exception;
}
