/*
 * Packs a run of selected deployment package versions of one hybrid-deployment app into a zip for
 * on-prem installation. validateAndReturnDataObjectForZipCreation loads the rows for the selected
 * package ids and checks that they belong to a single hybrid-enabled app and form an unbroken run
 * of that app's packages. It then stores the data object. createZipFile reads only that stored
 * object, so it must be called afterwards. It writes one zip entry per app version file fetched
 * from file storage, then an OnPremData.json entry with per-version details and the metadata built
 * by getMetaDetailsJSON.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class HybridZipCreation {
	private static final Logger LOGGER = Logger.getLogger(HybridInstallationProcessor.class.getName());
	
	/**
	 * Package ids chosen by the caller, used both to load the rows and to look up dependents in
	 * getMetaDetailsJSON.
	 */
	private List<Long> selectedVersionPackageIds;
	/**
	 * Stays null until validation succeeds, and createZipFile reads only this object.
	 */
	private DataObject validatedDataObj = null;
	
	
	public HybridZipCreation(List<Long> selectedVersionPackageIds) {
		this.selectedVersionPackageIds = selectedVersionPackageIds;
	}
	
	public void validateAndReturnDataObjectForZipCreation() throws Exception {
		
		DataObject dataObject = HybridUtil.getSelectedVersionDeploymentAppVersionDataObject(selectedVersionPackageIds);
		
		Set<Long> appIdsInvolved = getAppIdsOfInvolvedPackages(dataObject);
		
		if(appIdsInvolved.size() > 1) { // additional check which ensures multiapp are not included
			throw new RuntimeException("More Than One App Included");
		}
		
		// With no Deployment_App_Version rows the set is empty, and next() throws
		// NoSuchElementException.
		Long appId = appIdsInvolved.iterator().next();
		if(!HDUtil.isAppHybridDeploymentEnabled(appId)) { // reject apps without hybrid deployment enabled
			throw new RuntimeException("Non Hybrid App Recieved");
		}
		
		// Ids are taken in the order the data object returns the Deployment_Package rows, and the
		// first and last of that order bound the time window below.
		List<Long> packagesSortedList = new ArrayList<>();
		Iterator<Row> depPkgRows = dataObject.getRows("Deployment_Package");
		while(depPkgRows.hasNext()) {
			Row depPkgRow = depPkgRows.next();
			packagesSortedList.add(depPkgRow.getLong("DEPLOYMENT_PACKAGE_ID"));
		}
		
		
		Criteria firstPackageCrit = ZCCriteria.get(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"),packagesSortedList.get(0),0);
		Criteria lastPackageCrit = ZCCriteria.get(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"),packagesSortedList.get(packagesSortedList.size()-1),0);
		
		Long startingPackageCreationTime = dataObject.getRow("Deployment_Package", firstPackageCrit).getLong("CREATED_DATETIME");
		Long endingPackageCreationTime = dataObject.getRow("Deployment_Package", lastPackageCrit).getLong("CREATED_DATETIME");
		
		// The window starts 2 below the first package's CREATED_DATETIME and ends at the last
		// one's. If the app has more packages in that window than were selected, the selection
		// skips a version and is rejected: selecting 3 packages when 4 fall in the window throws.
		int noOfPackagesBetweenGivenTimes = PackageUtil.getNoOfPackagesBetweenGivenTimes(startingPackageCreationTime-2, endingPackageCreationTime, appId);
		
		if(packagesSortedList.size() != noOfPackagesBetweenGivenTimes) { 
			throw new RuntimeException("Incorrect Version Sequence");
		}
		// Stored only after every check passes, so a failed validation leaves the previous value
		// untouched.
		this.validatedDataObj = dataObject;
	}
	
	
	/**
	 * Writes entries directly into the caller's stream and neither finishes nor closes it, so the
	 * caller must do both.
	 */
	public void createZipFile(ZipOutputStream zipOPStreamObj) throws Exception {
		DataObject dataObject = this.validatedDataObj;
		
		Iterator<Row> deploymentAppVersionRows = dataObject.getRows("Deployment_App_Version");
		
		int componentCount = 0;
		JSONObject opDataJSON = new JSONObject();
		JSONObject versionDetailsJSON = new JSONObject();
		List<String> zipFileReadingOrder = new ArrayList<>();
		
		Long applicationId = null;
		Long firstVersionId = null;
		
		while(deploymentAppVersionRows.hasNext()) {
			Row deploymentPkgVersionRow = deploymentAppVersionRows.next();
			// The count is cumulative across rows, so the limit applies to the running total of
			// components.
			componentCount += (Integer)deploymentPkgVersionRow.getInt("TOTAL_NO_OF_COMPONENTS");
			String versionNo = (String)deploymentPkgVersionRow.get("VERSION_NO");
			
			// Rows numbered 1.0 or 0.1 skip the check but still add to the total. With a limit of
			// 100, row 1.0 with 60 components and row 1.1 with 50 reach 110 on the second row and
			// throw. Entries for earlier rows are already written by then.
			if(!versionNo.equals("1.0") && !versionNo.equals("0.1") && componentCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)) {
				throw new RuntimeException("Component Limit Exceeded");
			}
			
			Long depPkgId = (Long) deploymentPkgVersionRow.get("DEPLOYMENT_PACKAGE_ID");
			
			Row depPkgRow = dataObject.getRow("Deployment_Package",deploymentPkgVersionRow);
			
			String packageName =  depPkgRow.getString("NAME");
			
			String zfsFilePath = deploymentPkgVersionRow.getString("ZFS_FILE_PATH");
			Long deploymentAppVersionId = deploymentPkgVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID");
			
			// Names of 50 or more characters are cut to their first 50, and the cut name is used
			// in both the JSON and the entry name.
			if(packageName.length()>=50) {
				packageName = packageName.substring(0,50);
			}
			
			// The first row iterated supplies the app id and the version id that
			// getMetaDetailsJSON treats as the smallest selected version.
			if(applicationId == null) {
				applicationId = deploymentPkgVersionRow.getLong("APPLICATION_ID");
				firstVersionId = deploymentAppVersionId;
			}
			
			JSONObject versionInfoJSON = new JSONObject();
			versionInfoJSON.put("zfsFilePath", zfsFilePath);
			versionInfoJSON.put("deploymentPackageId",depPkgId);
			versionInfoJSON.put("versionNo",versionNo);
			versionInfoJSON.put("name",packageName);
			versionInfoJSON.put("totalNoOfComponents",deploymentPkgVersionRow.get("TOTAL_NO_OF_COMPONENTS"));
			versionInfoJSON.put("versionUpdationTime",depPkgRow.get("CREATED_DATETIME"));
			versionInfoJSON.put("versionType",depPkgRow.get("TYPE"));
			
			// The entry name joins name, package id and version: Sales, 42 and 1.1 give
			// Sales_42_1.1.zip.
			String eachAppVersionFileName = String.format("%s_%s_%s.zip", packageName,depPkgId,versionNo);

			// Entry names are listed in the order they are written, and this list goes into
			// metaInfo as zipFileReadingOrder.
			zipFileReadingOrder.add(eachAppVersionFileName);
			
			versionDetailsJSON.put(eachAppVersionFileName, versionInfoJSON);
			writeToZIPStream(zipOPStreamObj, zfsFilePath, eachAppVersionFileName);
		}

		JSONObject metaDetailsJSON = getMetaDetailsJSON(applicationId,firstVersionId,zipFileReadingOrder);
		
		opDataJSON.put("versionInfo",versionDetailsJSON);
		opDataJSON.put("metaInfo",metaDetailsJSON);

		ZipEntry entry = new ZipEntry(String.format("%s","OnPremData.json"));
		zipOPStreamObj.putNextEntry(entry);

		// The writer is flushed rather than closed, because closing it would also close the zip
		// stream the caller owns.
		OutputStreamWriter opWriter = new OutputStreamWriter(zipOPStreamObj);
		opDataJSON.write(opWriter);

		opWriter.flush();
	}
	
	/**
	 * Reads the whole stored file into memory before writing it as one entry. Any failure, errors
	 * included, is rethrown as a RuntimeException, while a failure to close the input stream is
	 * only logged.
	 */
	public static void writeToZIPStream(ZipOutputStream zipOPStreamObj, String zfsFilePath, String eachAppVersionFileName) throws IOException {
		InputStream zfsFileIPStream = null;
		try {
			zfsFileIPStream = CreatorFileAPI.getInstance().getFile(zfsFilePath);
			ZipEntry eachAppVersionFile = new ZipEntry(eachAppVersionFileName);
			zipOPStreamObj.putNextEntry(eachAppVersionFile);
			zipOPStreamObj.write(AppCreatorUtil.readStream(zfsFileIPStream));
			zipOPStreamObj.closeEntry();
		} 
		catch(Throwable e) {
			throw new RuntimeException(e);
		}
		finally {
			if(zfsFileIPStream != null) {
				try {
					zfsFileIPStream.close();
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE,e.getMessage(),e);
				}
			}
		}
	}
	
	/**
	 * previousVersionNo comes from the version before the given smallest version. Dependents are
	 * gathered only when the app has consumer or source apps, and otherwise dependentPackages
	 * stays an empty object. For each selected package, every dependent package that belongs to
	 * one of those other apps is keyed by its id string, with its app id, app display name and
	 * version number. Dependents within the same app are left out.
	 */
	public JSONObject getMetaDetailsJSON(Long applicationId, Long deploymentAppVersionIdOfSmallestSelectedVersion,  List<String> zipFileReadingOrder) throws Exception {
		
		Long previousVersionIdForSmallestVersion = PackageUtil.getPreviousVersion(applicationId, deploymentAppVersionIdOfSmallestSelectedVersion);
		String previousVersionNo = PackageUtil.getVersionNo(previousVersionIdForSmallestVersion);
		
		JSONObject dependentPackagesObj = new JSONObject();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		DependentAppsMeta dependentAppsMeta = mmb.getDependentAppsMeta();
		Set<Long> consumerApps = dependentAppsMeta.getConsumerApps(applicationId);
		Set<Long> producerApps = dependentAppsMeta.getSourceApps(applicationId);
		
		Set<Long> allAppsToCheck = new HashSet<>();
		if(consumerApps != null) {
			allAppsToCheck.addAll(consumerApps);	
		}
		if(producerApps != null) {
			allAppsToCheck.addAll(producerApps);
		}
		
		if(!allAppsToCheck.isEmpty()) { // collect dependencies only when consumer or source apps exist
			
			Set<Long> otherAppPackages = PackageUtil.getPackageIdsForApps(allAppsToCheck);
			Set<Long> currentAppPackages = PackageUtil.getPackageIdsForApp(applicationId);
			
			Set<Long> allPackagesToCheck = new HashSet<>();
			allPackagesToCheck.addAll(otherAppPackages);
			allPackagesToCheck.addAll(currentAppPackages);
			
			DataObject selectedPackagesDataObject = PackageUtil.getDeployablePackagesDataObject(new ArrayList<>(allPackagesToCheck)); 
			// Maps each package id to a set of dependent package ids held as strings, which are
			// parsed back to Long below.
			Map<Long,Set<String>> packageIdsVsDependentsData = PackageUtil.dependencyInjection(selectedPackagesDataObject);
			
			for(Long selectedPackageId : this.selectedVersionPackageIds) {
				if(packageIdsVsDependentsData.get(selectedPackageId) != null) {
					for(String dependentPackageIdString : packageIdsVsDependentsData.get(selectedPackageId)) {
						Long dependentDeploymentPkgId = Long.parseLong(dependentPackageIdString);
						
						if(otherAppPackages.contains(dependentDeploymentPkgId)) {
							Criteria depAppVerRowSelCrit = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),dependentDeploymentPkgId,0);
							Row dependentPackageDepAppVerRow = selectedPackagesDataObject.getRow("Deployment_App_Version", depAppVerRowSelCrit);
							Long dependentAppId = (Long) dependentPackageDepAppVerRow.getLong("APPLICATION_ID");
							ZCApplication zcApplication = mmb.getApplication(dependentAppId);
							String appDisplayName = zcApplication.getApplicationDisplayName();
							String versionNo = dependentPackageDepAppVerRow.getString("VERSION_NO");
							
							JSONObject appDetailsVsVersionNoObj = new JSONObject();
							appDetailsVsVersionNoObj.put("developerAppId", dependentAppId);
							appDetailsVsVersionNoObj.put("appDisplayName", appDisplayName);
							appDetailsVsVersionNoObj.put("versionNo", versionNo);
							
							dependentPackagesObj.put(dependentDeploymentPkgId.toString(), appDetailsVsVersionNoObj);
						}
					}
				}
			}
		}
		
		JSONObject metaDetailsJSON = new JSONObject();
		// Link and display names come from the base app of applicationId, while developerAppId
		// records applicationId itself.
		ZCApplication zcApplication = mmb.getApplication(EnvironmentUtil.getBaseAppID(applicationId));
		metaDetailsJSON.put("developerAppId",applicationId);
		metaDetailsJSON.put("developerScopeId",SecurityUtil.getCurrentSpaceId());
		metaDetailsJSON.put("installationSource","Hybrid");
		metaDetailsJSON.put("previousVersionNo",previousVersionNo);
		metaDetailsJSON.put("dependentPackages", dependentPackagesObj);
		metaDetailsJSON.put("zipFileReadingOrder",zipFileReadingOrder);
		metaDetailsJSON.put("appLinkName",zcApplication.getApplicationLinkName());
		metaDetailsJSON.put("appDisplayName", zcApplication.getApplicationDisplayName());
		
		return metaDetailsJSON;
	}
	
	/**
	 * Collects the distinct APPLICATION_ID values across all Deployment_App_Version rows, and
	 * validation uses the set's size to reject multi-app selections.
	 */
	public static Set<Long> getAppIdsOfInvolvedPackages(DataObject appVersObj) throws DataAccessException{
		Set<Long> appIdsList = new HashSet<>();
		Iterator<Row> appVersionRows = appVersObj.getRows("Deployment_App_Version");
		while(appVersionRows.hasNext()) {
			Row appVersionRow = appVersionRows.next();
			Long appId = appVersionRow.getLong("APPLICATION_ID");
			appIdsList.add(appId);
		}
		return appIdsList;
	}
	
}
