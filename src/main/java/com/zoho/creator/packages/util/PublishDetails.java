/*
 * Holds the inputs and ids of one package publish or install run: patch metadata, the package and
 * developer application, version ids, client and developer space and user ids, and install flags.
 * Nearly every member is a plain field accessor. setVersionId and setPreviousVersionId also ask
 * the ZCPackage for component version entities, so setZCPackage must come before either, or they
 * throw NullPointerException. setPreviousVersionId reads the current versionId field, so
 * setVersionId should be called first.
 */
package com.zoho.creator.packages.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Iterator;

public class PublishDetails 
{
	 
	private InputStream fileInputStream;
	private String description;
	private String name;
	private Timestamp patchCreationDate;
	private Long patchCreatedBy;
	/**
	 * Stays UNMANAGED until setPackageType is called.
	 */
	private PackageConstants.PackageType packageType = PackageConstants.PackageType.UNMANAGED;
	private ZCPackage zcpackage;
	private ZCApplication developerApplication;
	private Long patchId;
	private Long versionId;
	private Long previousVersionId;
	private Long clientSpaceId; 
	private Long clientZuid;
	private Long developerSpaceId; 
	private Long developerZuid;
	private Long loginUserZuid;
	private PopulateData.ActionContext requestType;
	private Long clientApplicationId;
	private Long startedTime;
	
	public Long getDeveloperZuid() {
		return developerZuid;
	}

	public void setDeveloperZuid(Long developerZuid) {
		this.developerZuid = developerZuid;
	}

	public void setRequestType(PopulateData.ActionContext requestType) {
		this.requestType =  requestType;
	}
	
	public PopulateData.ActionContext getRequestType() {
		return requestType;
	}
	
	/**
	 * Boolean.FALSE is unboxed, so this starts as a primitive false.
	 */
	private boolean isHiddenInstall = Boolean.FALSE;
	
	private boolean isLinkNameAlreadyPresent = Boolean.FALSE;

	private ZCUniqueComponents zcuniquecomponents;
	
	public boolean isHiddenInstall()
	{
		return isHiddenInstall;
	}
	
	public void setHiddenInstall(boolean isHiddenInstall)
	{
		this.isHiddenInstall = isHiddenInstall;
	}

	public void setPatchDescription(String description){
		this.description = description;
	}
	
	public String getDescription(){
		return this.description;
	}
	
	public void setPatchTitle(String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setPatchCreationDate(Timestamp patchCreationDate){
		this.patchCreationDate = patchCreationDate;
	}
	
	public Timestamp getPatchCreationDate(){
		return this.patchCreationDate;
	}
	
	public void setPatchCreatedBy(Long patchCreatedBy){
		this.patchCreatedBy = patchCreatedBy;
	}
	public Long getPatchCreatedBy(){
		return this.patchCreatedBy;
	}
	/**
	 * The flag is stored in isLinkNameAlreadyPresent and returned unchanged by
	 * getAutoLinkNameRequired.
	 */
	public void setAutoLinkNameRequired(boolean isLinkNamePresent){
		this.isLinkNameAlreadyPresent = isLinkNamePresent;
	}
	public boolean getAutoLinkNameRequired(){
		return this.isLinkNameAlreadyPresent;
	}
	public void setPackageType(PackageConstants.PackageType packageType){
		this.packageType = packageType;
	}
	public PackageConstants.PackageType getPackageType(){
		return this.packageType;
	}
	
	public void setZCPackage(ZCPackage zcpackage) throws Exception
	{
		this.zcpackage = zcpackage;
	}
	
	public ZCPackage getZCPackage() throws Exception
	{
		return this.zcpackage;
	}
	
	public void setZCUniqueComponents(ZCUniqueComponents zcuniquecomponents) throws Exception
	{
		this.zcuniquecomponents = zcuniquecomponents;
	}
	
	public ZCUniqueComponents getZCUniqueComponents() throws Exception
	{
		return this.zcuniquecomponents;
	}
	
	public ZCApplication getDeveloperApplication() {
		return developerApplication;
	}

	public void setDeveloperApplication(ZCApplication developerApplication) {
		this.developerApplication = developerApplication;
	}

	public Long getPatchId()
	{
		return patchId;
	}

	public void setPatchId(Long patchId)
	{
		this.patchId = patchId;
	}
	
	public Long getVersionId() {
		return this.versionId;
	}
	
	/**
	 * The field is assigned before the entity fetch, so if the fetch throws DataAccessException
	 * the new id is still kept.
	 */
	public void setVersionId(Long versionId) throws DataAccessException 
	{
		this.versionId =  versionId;
		fillPackageComponentVersionEntities(this.versionId);
	}
	
	public Long getClientSpaceId() {
		return clientSpaceId;
	}

	public void setClientSpaceId(Long clientSpaceId) {
		this.clientSpaceId = clientSpaceId;
	}
	
	public Long getDeveloperSpaceId() {
		return developerSpaceId;
	}

	public void setDeveloperSpaceId(Long developerSpaceId) {
		this.developerSpaceId = developerSpaceId;
	}

	public Long getClientApplicationId() {
		return clientApplicationId;
	}

	public void setClientApplicationId(Long clientApplicationId) {
		this.clientApplicationId = clientApplicationId;
	}

	public Long getPreviousVersionId() {
		return previousVersionId;
	}

	/**
	 * Passes the current versionId as the upper bound. If that is still null, equals never matches
	 * it, and only the previous version's entities are requested.
	 */
	public void setPreviousVersionId(Long previousVersionId) throws DataAccessException {
		this.previousVersionId = previousVersionId;
		fillPackageComponentVersionEntities(this.previousVersionId,this.versionId);
	}

	public Long getClientZuid() {
		return clientZuid;
	}

	public void setClientZuid(Long clientZuid) {
		this.clientZuid = clientZuid;
	}
	
	public Long getLoginUserZuid() {
		return loginUserZuid;
	}

	public void setLoginUserZuid(Long loginUserZuid) {
		this.loginUserZuid = loginUserZuid;
	}
	/**
	 * Package-private, and false until setService is called.
	 */
	boolean isService=false;
	public boolean isService()
	{
		return this.isService;
	}
	public void setService(boolean isService)
	{
		this.isService = isService;
	}
	
	private boolean isPlatformClient = false;
	public void setIsPlatformClient(boolean isPlatformClient)
	{
		this.isPlatformClient = isPlatformClient;
	}
	public boolean getIsPlatformClient()
	{
		return this.isPlatformClient;
	}

	public Long getStartedTime() {
		return startedTime;
	}

	public void setStartedTime(Long startedTime) {
		this.startedTime = startedTime;
	}
	private boolean isProfilesInstall=false;
	
	public boolean isProfilesInstall()
	{
		return isProfilesInstall;
	}
	
	public void setProfilesInstall(boolean isProfilesInstall)
	{
		this.isProfilesInstall = isProfilesInstall;
	}
	private boolean isNonDsComponentsInstall = false;
	/**
	 * Public, so callers may set it directly as well as through setisDSCompatiblityUserAccepted.
	 * It defaults to false.
	 */
	public boolean isDSCompatiblityUserAccepted;

	public boolean isNonDsComponentsInstall()
	{
		return isNonDsComponentsInstall;
	}

	public void setNonDsComponentsInstall(boolean isNonDsComponentsInstall)
	{
		this.isNonDsComponentsInstall = isNonDsComponentsInstall;
	}

	/**
	 * Requests entities for a single version and discards the returned value.
	 */
	public void fillPackageComponentVersionEntities(Long versionId) throws DataAccessException
	{
		zcpackage.getPackageComponentVersionEntities(versionId);
	}
	
	/*
	 * Loads the component entities of every version met from currentVersionId
	 * through previousVersionId, in the package's version iteration order.
	 */
	public void fillPackageComponentVersionEntities(Long previousVersionId,Long currentVersionId) throws DataAccessException
	{
		Iterator<Package_Versions> packageVersionsIterator = zcpackage.getPackageVersions();
		// isHigherThanPrevVers stays true until the previous version is met. isLowerThanCurrVers
		// turns true once the current version is met. A version in between is requested only while
		// both hold.
		boolean isHigherThanPrevVers = true;
		boolean isLowerThanCurrVers = false;
		while(packageVersionsIterator.hasNext())
		{
			Long versionId = packageVersionsIterator.next().getPackageVersionId();
			if(versionId.equals(currentVersionId))
			{
				// Example with iteration order v5, v4, v3, v2, current v5 and previous v3: v5 sets
				// this flag and is requested below, v4 is requested, v3 is requested in the next
				// branch, which clears the other flag, and v2 is skipped.
				isLowerThanCurrVers = true;
			}
			if(versionId.equals(previousVersionId))
			{
				zcpackage.getPackageComponentVersionEntities(versionId);
				// Clearing the flag here stops the check below from requesting the previous
				// version a second time. When previous equals current, that version is requested
				// only once.
				isHigherThanPrevVers = false;
			}
			// If the previous version comes before the current one in iteration order, only the
			// previous version is requested.
			if(isHigherThanPrevVers && isLowerThanCurrVers)
				zcpackage.getPackageComponentVersionEntities(versionId);
		}
	}
	/**
	 * A null argument throws NullPointerException when it is unboxed into the primitive field.
	 */
	public void setisDSCompatiblityUserAccepted(Boolean isDSCompatiblityUserAccepted)
	{
		this.isDSCompatiblityUserAccepted = isDSCompatiblityUserAccepted;
	}
	public boolean getisDSCompatiblityUserAccepted()
	{
		return this.isDSCompatiblityUserAccepted;
	}
}
