/*
 * Declares operations over marketplace app versions and client installations, all keyed by long
 * IDs for dev spaces, clients, apps and versions. Lookups return DataObject rows,
 * Marketplace_Published_App_Version entities, IDs or strings. The throws clauses are split between
 * DataAccessException and the broader Exception, so callers must handle whichever each signature
 * declares.
 */
package com.zoho.creator.customapps.bean;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.packages.v2.util.PackageConstants;

public interface CustomAppBean {
	
	public String submitToMarketplace(long devSpaceId) throws Exception;
	
	public void approveMarketplaceVersion(long appId, String uuid) throws Exception;
	
	public DataObject getDraftMarketplaceVersion(long devSpaceId) throws DataAccessException;
	
	public DataObject getUnderReviewMarketplaceVersion(long versionId) throws DataAccessException;
	
	public void markNormalUpdateInClient(long clientId) throws DataAccessException;
	
	/**
	 * Takes both the old and the new hosted version IDs, unlike markNormalUpdateInClient, which
	 * takes only the client ID.
	 */
	public void markSuitableUpdateInClient(long clientId, long oldHostedVersion, long newHostedVersion) throws Exception;
	
	public void validateInstallation(long clientId, long marketplaceVersionId) throws Exception;
	
	public void skipPricingAndValidate(long clientId, long marketplaceVersionId) throws Exception;
	
	public void validateAdminToolInstallation(long clientId, long marketplaceVersionId) throws Exception;
	
	public String getDevAppUUID(long createdZUID) throws DataAccessException;
		
	public Marketplace_Published_App_Version getLiveMarketplacePublishedAppVersion(long devSpaceId)
			throws DataAccessException;
	
	public long getVersionIdByReviewStatus(long devspaceId,CustomAppConstants.ReviewStatus status)throws DataAccessException;
	
	/**
	 * Takes the install inputs as separate arguments with an explicit reinstall flag. The overload
	 * below takes them bundled in an AppInstallBean, whose handler settings and app properties
	 * have no counterpart here.
	 */
	public String installAppInClient(long clientId, long marketplacePublishedAppVersionId, long devSpaceId,
			boolean reinstall) throws Exception;
	
	public String installAppInClient(AppInstallBean installBean) throws Exception;
		
	public void mapClientToVersion(long clientId , long marketplaceVersionId, long devSpaceId) throws DataAccessException;
	
	public void updateMappedClientVersion(long clientId , long oldHostedAppVersionId, long newHostedAppVersionId) throws Exception;
	
	public Marketplace_Published_App_Version getMarketplacePublishedAppVersion(long clientIId) throws Exception ;
	
	public DataObject getMarketplaceVersionsAbovePackage(long appId , long versionId) throws Exception ;
	
	public DataObject getMarketplaceVersionsBelowPackage(long appId , long versionId) throws Exception ;
	
	public void deleteC6InstalledAppRef(long clientAppRefIId) throws Exception;

	/**
	 * statusList uses C-style array syntax after the parameter name, and getUnpublishedReleaseNo
	 * is a boxed Boolean, so the language accepts null for either. What a null means is left to
	 * the implementation.
	 */
	public String getMarketplaceApprovedReleaseNo(long appId,PackageConstants.DeploymentPackageStatus statusList[] ,Boolean getUnpublishedReleaseNo) throws DataAccessException;
}
