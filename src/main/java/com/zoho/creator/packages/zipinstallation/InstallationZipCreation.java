/*
 * Packs the stored archive of each selected deployment version into a zip, together with a JSON
 * meta file that describes them. validateAndReturnDataObjectForZipCreation must run first. It
 * loads the rows for the selected package ids, checks that they belong to one app (and, in hybrid
 * mode, that the app has hybrid deployment enabled) and that they form an unbroken run, then keeps
 * those rows in validatedDataObj. createZipFile reads the kept rows and writes each version's file
 * through writeToZIPStream. It then builds the app-level metadata with getMetaDetailsJSON and
 * writes the combined JSON as the last entry.
 */
package com.zoho.creator.packages.zipinstallation;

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
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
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

public class InstallationZipCreation 
{
	private static final Logger LOGGER = Logger.getLogger(ZipInstallationProcessor.class.getName());

	/**
	 * Deployment package ids chosen by the caller; validation loads rows for them, and
	 * getMetaDetailsJSON walks them again to find dependencies on other apps' packages.
	 */
	private List<Long> selectedVersionPackageIds;

	/**
	 * Set only after every validation check passes; createZipFile reads it, so calling
	 * createZipFile before a successful validation leaves it null.
	 */
	private DataObject validatedDataObj = null;

	/**
	 * Decides whether the hybrid-enabled check runs, which meta file name is written and the
	 * "installationSource" value.
	 */
	private ZipInstallationUtil.ZipInstallationMode zipInstallationMode = null;

	public InstallationZipCreation(List<Long> selectedVersionPackageIds, ZipInstallationUtil.ZipInstallationMode zipInstallationMode)
	{
		this.selectedVersionPackageIds = selectedVersionPackageIds;
		this.zipInstallationMode = zipInstallationMode;
	}

	/**
	 * Returns nothing despite its name; the validated rows are handed over through
	 * validatedDataObj, and every failed check is raised as a RuntimeException.
	 */
	public void validateAndReturnDataObjectForZipCreation() throws Exception 
	{
		// VALIDATIONS & CALIBRATION OF SPECIFIED VERSIONS
		DataObject dataObject = ZipInstallationUtil.getSelectedVersionDeploymentAppVersionDataObject(selectedVersionPackageIds);

		Set<Long> appIdsInvolved = getAppIdsOfInvolvedPackages(dataObject);

		if(appIdsInvolved.size() > 1)
		{
			throw new RuntimeException("More Than One App Included");
		}
		
		
		// The set now holds at most one id; if no rows were loaded it is empty and
		// iterator().next() throws NoSuchElementException.
		Long appId = appIdsInvolved.iterator().next();
		
		if(zipInstallationMode.equals(ZipInstallationUtil.ZipInstallationMode.HYBRID_DEPLOYMENT) && !HDUtil.isAppHybridDeploymentEnabled(appId))
		{
			throw new RuntimeException("Non Hybrid App Recieved");
		}
		

		// The first and last entries are treated as the ends of the selected run, so this relies
		// on the row order the loaded data object returns.
		List<Long> packagesSortedList = new ArrayList<Long>();
		Iterator<Row> depPkgRows = dataObject.getRows("Deployment_Package");

		while (depPkgRows.hasNext())
		{
			Row depPkgRow = depPkgRows.next();

			packagesSortedList.add(depPkgRow.getLong("DEPLOYMENT_PACKAGE_ID"));

		}

		Criteria firstPackageCrit = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				packagesSortedList.get(0), 0);

		Criteria lastPackageCrit = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				packagesSortedList.get(packagesSortedList.size() - 1), 0);


		Long startingPackageCreationTime = dataObject.getRow("Deployment_Package", firstPackageCrit).getLong("CREATED_DATETIME");

		Long endingPackageCreationTime = dataObject.getRow("Deployment_Package", lastPackageCrit).getLong("CREATED_DATETIME");


		// The count is compared with the number of selected packages, so a skipped package inside
		// the time window is caught: selecting 3 packages whose creation times enclose 5 of the
		// app's packages gives 5 != 3 and is rejected.
		int noOfPackagesBetweenGivenTimes = PackageUtil.getNoOfPackagesBetweenGivenTimes(startingPackageCreationTime - 2L, endingPackageCreationTime, appId);

		if(packagesSortedList.size() != noOfPackagesBetweenGivenTimes)
		{
			throw new RuntimeException("Incorrect Version Sequence");
		}


		validatedDataObj = dataObject;
	}

	/**
	 * Expects validatedDataObj to hold the rows from a successful validation, and writes one entry
	 * per version row followed by the meta JSON entry.
	 */
	public void createZipFile(ZipOutputStream zipOPStreamObj) throws Exception
	{
		DataObject dataObject = validatedDataObj;

		Iterator<Row> deploymentAppVersionRows = dataObject.getRows("Deployment_App_Version");

		int componentCount = 0;

		JSONObject dataJSON = new JSONObject();

		JSONObject versionDetailsJSON = new JSONObject();

		List<String> zipFileReadingOrder = new ArrayList<String>();

		Long applicationId = null;

		Long firstVersionId = null;

		while (deploymentAppVersionRows.hasNext())
		{
			Row deploymentPkgVersionRow = deploymentAppVersionRows.next();

			// The count is cumulative across rows, so the limit applies to the running total
			// rather than to each version.
			componentCount += (Integer) deploymentPkgVersionRow.getInt("TOTAL_NO_OF_COMPONENTS");

			String versionNo = (String) deploymentPkgVersionRow.get("VERSION_NO");

			// Versions "1.0" and "0.1" skip the limit check but still add to the total; with a
			// limit of 100, rows of 40 and then 70 components throw on the second row unless its
			// version is one of these.
			if(!versionNo.equals("1.0") && !versionNo.equals("0.1")) {
				if (componentCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)) {
					throw new RuntimeException("Component Limit Exceeded");
				}
			}

			Long depPkgId = (Long) deploymentPkgVersionRow.get("DEPLOYMENT_PACKAGE_ID");

			Row depPkgRow = dataObject.getRow("Deployment_Package", deploymentPkgVersionRow);

			String packageName = depPkgRow.getString("NAME");
			String zfsFilePath = deploymentPkgVersionRow.getString("ZFS_FILE_PATH");
			Long deploymentAppVersionId = deploymentPkgVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID");

			// Names are cut to 50 characters; a name of exactly 50 is left unchanged.
			if(packageName.length() >= 50) {
				packageName = packageName.substring(0, 50);
			}

			// Only the first row's app and version ids are kept, and they are passed on as the
			// smallest selected version, so row order matters here too.
			if(applicationId == null){
				applicationId = deploymentPkgVersionRow.getLong("APPLICATION_ID");
				firstVersionId = deploymentAppVersionId;
			}

			JSONObject versionInfoJSON = new JSONObject();

			versionInfoJSON.put("zfsFilePath", zfsFilePath);
			versionInfoJSON.put("deploymentPackageId", depPkgId);
			versionInfoJSON.put("versionNo", versionNo);
			versionInfoJSON.put("name", packageName);
			versionInfoJSON.put("totalNoOfComponents", deploymentPkgVersionRow.get("TOTAL_NO_OF_COMPONENTS"));
			versionInfoJSON.put("versionUpdationTime", depPkgRow.get("CREATED_DATETIME"));
			versionInfoJSON.put("versionType", depPkgRow.get("TYPE"));

			/* GET DATA ABOUT EACH VERSION AND ADD IT TO JSON */

			String eachAppVersionFileName = String.format("%s_%s_%s.zip", packageName, depPkgId, versionNo);

			// Recorded in the order the entries are written, and later stored in the meta JSON as
			// "zipFileReadingOrder".
			zipFileReadingOrder.add(eachAppVersionFileName);

			versionDetailsJSON.put(eachAppVersionFileName, versionInfoJSON);

			writeToZIPStream(zipOPStreamObj,zfsFilePath,eachAppVersionFileName);

		}

		//getting previous version from all versions which are selected for deployment by choosing smallest version.

		JSONObject metaDetailsJSON = getMetaDetailsJSON(applicationId,firstVersionId,zipFileReadingOrder);

		dataJSON.put("versionInfo", versionDetailsJSON); // WHOLE BASIC VERSION INFO
		dataJSON.put("metaInfo", metaDetailsJSON);

		// META FILE DESCRIBING ALL PACKED VERSIONS
		
		String metaFileName = zipInstallationMode.equals(ZipInstallationUtil.ZipInstallationMode.HYBRID_DEPLOYMENT) ? "OnPremData.json" : "ZipInstallData.json";
		
		ZipEntry entry = new ZipEntry(String.format("%s", metaFileName));
		zipOPStreamObj.putNextEntry(entry);
		// The writer is flushed rather than closed, because closing it would also close
		// zipOPStreamObj, which the caller still owns.
		OutputStreamWriter opWriter = new OutputStreamWriter(zipOPStreamObj);

		dataJSON.write(opWriter);
		opWriter.flush();
	}

	/**
	 * Reads the whole stored file into memory with readStream and writes it as a single, closed
	 * entry.
	 */
	public static void writeToZIPStream(ZipOutputStream zipOPStreamObj,String zfsFilePath, String eachAppVersionFileName) throws IOException {
		//  PACKAGE STREAM ///
		InputStream zfsFileIPStream = null;
		try 
		{
			zfsFileIPStream = CreatorFileAPI.getInstance().getFile(zfsFilePath);

			ZipEntry eachAppVersionFile = new ZipEntry(eachAppVersionFileName);
			zipOPStreamObj.putNextEntry(eachAppVersionFile);

			// write on exported ZIP File
			zipOPStreamObj.write(AppCreatorUtil.readStream(zfsFileIPStream));
			zipOPStreamObj.closeEntry(); // each entry enclosed    
		}
		catch (Throwable e) 
		{
			// Every failure, including Errors, is rethrown as an unchecked RuntimeException, so
			// callers see no IOException from the body itself.
			throw new RuntimeException(e);
		} 
		finally 
		{
			if (zfsFileIPStream != null)
			{
				try 
				{
					zfsFileIPStream.close();
				}
				catch (IOException e) 
				{
					// A failure while closing the input is only logged, so it never hides an
					// exception already on its way out.
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Finds the version before the first selected one and the apps linked to this one as consumers
	 * or sources. It then lists, keyed by package id string, each package of those other apps that
	 * a selected package depends on, and wraps this with app-level fields.
	 */
	public JSONObject getMetaDetailsJSON(Long applicationId, Long deploymentAppVersionIdOfSmallestSelectedVersion, List<String> zipFileReadingOrder) throws Exception{
		// getting the previous version of the smallest selected version.
		Long previousVersionIdForSmallestVersion = PackageUtil.getPreviousVersion(applicationId,deploymentAppVersionIdOfSmallestSelectedVersion);

		//getting previous version no of smallest selected version
		String previousVersionNo = PackageUtil.getVersionNo(previousVersionIdForSmallestVersion);

		JSONObject dependentPackagesObj = new JSONObject();

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		DependentAppsMeta dependentAppsMeta = mmb.getDependentAppsMeta();

		Set<Long> consumerApps = dependentAppsMeta.getConsumerApps(applicationId);
		Set<Long> producerApps = dependentAppsMeta.getSourceApps(applicationId);


		// Here handling Null case for the consumerApps / SourceApps,
		//		So we need to merge both, so creating a variable and then adding the appIds in it.
		Set<Long> allAppsToCheck = new HashSet<Long>();

		// Either lookup may return null, so both are merged into one set and a missing side is
		// simply skipped.
		if(consumerApps != null){
			allAppsToCheck.addAll(consumerApps);
		}

		if(producerApps != null){
			allAppsToCheck.addAll(producerApps);
		}

		// Now, if there are any dependent apps relationship for current app
		if(!allAppsToCheck.isEmpty()){
			//getting package ids for all other dependent apps
			Set<Long> otherAppPackages = PackageUtil.getPackageIdsForApps(allAppsToCheck);

			//getting all other package ids for current app
			Set<Long> currentAppPackages = PackageUtil.getPackageIdsForApp(applicationId);

			// If there are multiple cases , those are handling via SET.
			//adding current and others app package ids
			Set<Long> allPackagesToCheck = new HashSet<Long>();
			allPackagesToCheck.addAll(otherAppPackages);
			allPackagesToCheck.addAll(currentAppPackages);

			//getting deployment data for all packages
			DataObject selectedPackagesDataObject = PackageUtil.getDeployablePackagesDataObject(new ArrayList<Long>(allPackagesToCheck));

			//getting dependent packages details
			Map<Long,Set<String>> packageIdsVsDependentsData = PackageUtil.dependencyInjection(selectedPackagesDataObject);

			// Only dependencies of the selected packages are recorded, and only those whose
			// package belongs to a related app; dependencies on packages of this same app are left
			// out.
			for(Long selectedPackageId : selectedVersionPackageIds){
				if(packageIdsVsDependentsData.get(selectedPackageId) != null){

					for(String dependentPackageIdString : packageIdsVsDependentsData.get(selectedPackageId)){
						// Dependency ids arrive as strings; a non-numeric one makes parseLong
						// throw NumberFormatException.
						Long dependentDeploymentPkgId = Long.parseLong(dependentPackageIdString);

						if(otherAppPackages.contains(dependentDeploymentPkgId)){

							Criteria depAppVerRowSelCrit = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), dependentDeploymentPkgId, 0);
							Row dependentPackageDepAppVerRow = selectedPackagesDataObject.getRow("Deployment_App_Version", depAppVerRowSelCrit);

							Long dependentAppId = dependentPackageDepAppVerRow.getLong("APPLICATION_ID");

							ZCApplication zcApplication = mmb.getApplication(dependentAppId);

							String appDisplayName = zcApplication.getApplicationDisplayName();

							String versionNo = dependentPackageDepAppVerRow.getString("VERSION_NO");

							JSONObject appDetailsVsVersionNoObj = new JSONObject();

							appDetailsVsVersionNoObj.put("developerAppId", dependentAppId);
							appDetailsVsVersionNoObj.put("appDisplayName",appDisplayName);
							appDetailsVsVersionNoObj.put("versionNo", versionNo);

							// If two selected packages depend on the same package, the second put
							// overwrites the first with the same details.
							dependentPackagesObj.put(dependentDeploymentPkgId.toString(),appDetailsVsVersionNoObj);
						}
					}
				}
			}
		}

		// the base ID matters here. (we need the base appId here not a clone appid)
		JSONObject metaDetailsJSON = new JSONObject();
		// The names come from the base app while "developerAppId" keeps the id that was passed in.
		ZCApplication zcApplication = mmb.getApplication(EnvironmentUtil.getBaseAppID(applicationId));
		metaDetailsJSON.put("developerAppId",applicationId);
		metaDetailsJSON.put("developerScopeId", SecurityUtil.getCurrentSpaceId());
		metaDetailsJSON.put("installationSource",zipInstallationMode.getStringValue());
		metaDetailsJSON.put("previousVersionNo",previousVersionNo);
		metaDetailsJSON.put("dependentPackages",dependentPackagesObj);
		metaDetailsJSON.put("zipFileReadingOrder",zipFileReadingOrder);
		metaDetailsJSON.put("appLinkName",zcApplication.getApplicationLinkName());
		metaDetailsJSON.put("appDisplayName",zcApplication.getApplicationDisplayName());
		return metaDetailsJSON;
	}

	/**
	 * Returns the distinct APPLICATION_ID values of the version rows; with no rows the set is
	 * empty.
	 */
	public static Set<Long> getAppIdsOfInvolvedPackages(DataObject appVersObj) throws DataAccessException
	{
		Set<Long> appIdsList = new HashSet<Long>();
		Iterator<Row> appVersionRows = appVersObj.getRows("Deployment_App_Version");

		while (appVersionRows.hasNext()) 
		{
			Row appVersionRow = appVersionRows.next();
			Long appId = appVersionRow.getLong("APPLICATION_ID");
			appIdsList.add(appId);
		}

		return appIdsList;
	}
}
