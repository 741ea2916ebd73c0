/*
 * Bundles a run of deployment app versions of one hybrid-deployment app into a single zip, after
 * checking that the selection is a gap-free sequence. validateAndReturnDataObjectForZipCreation
 * must run first: it loads the selected versions, checks that they belong to exactly one app with
 * hybrid deployment enabled, and keeps the loaded data object for createZipFile. createZipFile
 * copies each version's stored file into its own zip entry. It then adds an OnPremData.json entry
 * with per-version details, the order to read the entries, and meta details about the app and the
 * version before the first one.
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
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.hybriddeployment.HDUtil;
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class HybridZipCreation {
	private static final Logger LOGGER = Logger.getLogger(HybridInstallationProcessor.class.getName());
	private List<Long> selectedVersionIds;
	/**
	 * Stays null until validation succeeds, so calling createZipFile first fails with a
	 * NullPointerException at getRows.
	 */
	private DataObject validationDataObj = null;

	public HybridZipCreation(List<Long> selectedVersionIds) {
		this.selectedVersionIds = selectedVersionIds;
	}

	public void validateAndReturnDataObjectForZipCreation() throws Exception {
		DataObject dataObject = HybridUtil.getSelectedVersionDeploymentAppVersionDataObject(selectedVersionIds);
		Set<Long> appIdsInvolved = getAppIdsOfInvolvedPackages(dataObject);
		// Duplicate app ids collapse in the set, so this rejects mixed apps only; an empty
		// selection passes here and then fails at next() with NoSuchElementException.
		if (appIdsInvolved.size() > 1) {
			throw new RuntimeException("More Than One App Included");
		}
		Long appId = appIdsInvolved.iterator().next();
		if (!HDUtil.isAppHybridDeploymentEnabled(appId)) {
			throw new RuntimeException("Non Hybrid App Recieved");
		}

		// The first and last entries are used as the ends of the sequence, so the check relies on
		// the row order the data object returns.
		List<Long> packagesSortedList = new ArrayList<Long>();
		Iterator<Row> depPkgRows = dataObject.getRows("Deployment_Package");
		while (depPkgRows.hasNext()) {
			Row depPkgRow = depPkgRows.next();
			packagesSortedList.add(depPkgRow.getLong("DEPLOYMENT_PACKAGE_ID"));
		}

		Criteria firstPackageCrit = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				packagesSortedList.get(0), 0);
		Criteria lastPackageCrit = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				packagesSortedList.get(packagesSortedList.size() - 1), 0);

		Long startingPackageCreationTime = dataObject.getRow("Deployment_Package", firstPackageCrit)
				.getLong("CREATED_DATETIME");
		Long endingPackageCreationTime = dataObject.getRow("Deployment_Package", lastPackageCrit)
				.getLong("CREATED_DATETIME");

		// The window starts 2 below the first package's creation time and ends at the last one's.
		// If 3 packages are selected but the app has 4 in that window, one was skipped and the
		// sequence is rejected.
		int noOfPackagesBetweenGivenTimes = PackageUtil.getNoOfPackagesBetweenGivenTimes(
				startingPackageCreationTime - 2, endingPackageCreationTime, appId);
		if (packagesSortedList.size() != noOfPackagesBetweenGivenTimes) {
			throw new RuntimeException("Incorrect Version Sequence");
		}
		this.validationDataObj = dataObject;
	}

	public void createZipFile(ZipOutputStream zipOPStreamObj) throws DataAccessException, IOException {
		DataObject dataObject = this.validationDataObj;

		Iterator<Row> deploymentAppVersionRows = dataObject.getRows("Deployment_App_Version");

		int componentCount = 0;
		JSONObject opDataJSON = new JSONObject();
		JSONObject versionDetailsJSON = new JSONObject();

		List<String> zipFileReadingOrder = new ArrayList<String>();

		Long applicationId = null;
		Long firstVersionId = null;
		while (deploymentAppVersionRows.hasNext()) {
			Row deploymentPkgVersionRow = deploymentAppVersionRows.next();
			// The total accumulates across versions, so versions 1.0 and 0.1 skip the check but
			// still count toward it. For example, 1.0 with 500 components followed by 1.1 with 10
			// checks 510 against the plan limit.
			componentCount = componentCount + deploymentPkgVersionRow.getInt("TOTAL_NO_OF_COMPONENTS");
			String versionNo = (String) deploymentPkgVersionRow.get("VERSION_NO");
			if (!(versionNo.equals("1.0") || versionNo.equals("0.1"))) {
				if (componentCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)) {
					throw new RuntimeException("Component Limit Exceeded");
				}
			}

			Long depPkgId = (Long) deploymentPkgVersionRow.get("DEPLOYMENT_PACKAGE_ID");
			Row depPkgRow = dataObject.getRow("Deployment_Package", deploymentPkgVersionRow);

			String packageName = depPkgRow.getString("NAME");
			String zfsFilePath = deploymentPkgVersionRow.getString("ZFS_FILE_PATH");

			// Names of 50 or more characters are cut to their first 50.
			if (packageName.length() >= 50) {
				packageName = packageName.substring(0, 50);
			}

			// The first row read supplies the app id and the version id that getMetaDetailsJSON
			// uses to find the preceding version.
			if (applicationId == null) {
				applicationId = deploymentPkgVersionRow.getLong("APPLICATION_ID");
				firstVersionId = deploymentPkgVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID");
			}

			JSONObject versionInfoJSON = new JSONObject();

			versionInfoJSON.put("zfsFilePath", zfsFilePath);
			versionInfoJSON.put("deploymentPackageId", depPkgId);
			versionInfoJSON.put("versionNo", versionNo);
			versionInfoJSON.put("name", packageName);
			versionInfoJSON.put("totalNoOfComponents", deploymentPkgVersionRow.get("TOTAL_NO_OF_COMPONENTS"));
			versionInfoJSON.put("versionUpdationTime", depPkgRow.get("CREATED_DATETIME"));
			versionInfoJSON.put("versionType", depPkgRow.get("TYPE"));

			// For example, "Sales_42_1.1.zip". The same name is the entry name, the key in the
			// version details and the item in the reading order, so a reader can match all three.
			String eachAppVersionFileName = String.format("%s_%s_%s.zip", packageName, depPkgId, versionNo);

			zipFileReadingOrder.add(eachAppVersionFileName);

			versionDetailsJSON.put(eachAppVersionFileName, versionInfoJSON);

			writeToZIPStream(zipOPStreamObj, zfsFilePath, eachAppVersionFileName);
		}
		JSONObject metaDetailsJSON = getMetaDetailsJSON(applicationId, firstVersionId, zipFileReadingOrder);

		opDataJSON.put("versionInfo", versionDetailsJSON);
		opDataJSON.put("metaInfo", metaDetailsJSON);

		// Written after every version entry so that the reading order and details are complete.
		ZipEntry entry = new ZipEntry(String.format("%s", "OnPremData.json"));
		zipOPStreamObj.putNextEntry(entry);

		// The writer uses the platform default charset and is only flushed, not closed, because
		// closing it would close the caller's zip stream.
		OutputStreamWriter opWriter = new OutputStreamWriter(zipOPStreamObj);
		opDataJSON.write(opWriter);
		opWriter.flush();
	}

	/**
	 * Reads the whole stored file into memory before writing the entry. Any failure is rethrown as
	 * a RuntimeException, while a failure to close the input is only logged.
	 */
	public static void writeToZIPStream(ZipOutputStream zipOPStreamObj, String zfsFilePath, String eachAppVersionFileName)
			throws IOException {
		InputStream zfsFileIPStream = null;
		try {
			zfsFileIPStream = CreatorFileAPI.getInstance().getFile(zfsFilePath);
			ZipEntry eachAppVersionFile = new ZipEntry(eachAppVersionFileName);
			zipOPStreamObj.putNextEntry(eachAppVersionFile);
			zipOPStreamObj.write(AppCreatorUtil.readStream(zfsFileIPStream));
			zipOPStreamObj.closeEntry();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		} finally {
			if (zfsFileIPStream != null) {
				try {
					zfsFileIPStream.close();
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * previousVersionNo belongs to the version before smallestVersionId. appLinkName is resolved
	 * from the base app id of applicationId rather than from applicationId itself.
	 */
	public static JSONObject getMetaDetailsJSON(Long applicationId, Long smallestVersionId,
			List<String> zipFileReadingOrder) throws DataAccessException {
		Long previousVersionId = PackageUtil.getPreviousVersion(applicationId, smallestVersionId);
		String previousVersionNo = PackageUtil.getVersionNo(previousVersionId);

		JSONObject metaDetailsJSON = new JSONObject();
		metaDetailsJSON.put("developerAppId", applicationId);
		metaDetailsJSON.put("developerScopeId", SecurityUtil.getCurrentSpaceId());
		metaDetailsJSON.put("installationSource", "Hybrid");
		metaDetailsJSON.put("previousVersionNo", previousVersionNo);
		metaDetailsJSON.put("zipFileReadingOrder", zipFileReadingOrder);
		metaDetailsJSON.put("appLinkName",
				AppCreatorUtil.getAppLinkName(EnvironmentUtil.getBaseAppID(applicationId)));
		return metaDetailsJSON;
	}

	/**
	 * Returns each distinct APPLICATION_ID across the Deployment_App_Version rows; a set is
	 * returned, so callers can test the count of distinct apps.
	 */
	public static Set<Long> getAppIdsOfInvolvedPackages(DataObject appVersObj) throws DataAccessException {
		Set<Long> appIdsList = new HashSet<Long>();

		Iterator<Row> appVersionRows = appVersObj.getRows("Deployment_App_Version");
		while (appVersionRows.hasNext()) {
			Row appVersionRow = appVersionRows.next();
			Long appId = appVersionRow.getLong("APPLICATION_ID");
			appIdsList.add(appId);
		}
		return appIdsList;
	}
}
