/*
 * Acts as a commons-chain filter that reads each top-level entry of the install archive and
 * rebuilds it as a temporary zip on the context's output stream. Every entry other than the
 * install data file is opened as a nested zip. Its sub-entries fill a per-version JSON and a byte
 * buffer, which is written back under the same name. The install data file is parsed into the
 * context's result JSON, checked by getOnPremFileValidationResponse, stamped with the login user
 * and import flag, and then written back. Returning true ends the chain with a response code set
 * on the context, while false lets later commands run.
 */
package com.zoho.creator.packages.zipinstallation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.security.api.wrapper.ZipInputStreamWrapper;
import com.zoho.security.validator.zip.ZSecZipEntry;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/*
 * This class is used to Validate various check conditions in incoming zip file
 * and creates temp zip file which is used for app-creation
 *  
*/
public class ZipInstallValidationAndTempFileCreation implements Filter {

	private static Logger logger = Logger.getLogger(ZipInstallValidationAndTempFileCreation.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		ZipInstallationContext mainContext = (ZipInstallationContext) context;
		OutputStream zfoutputStream = mainContext.getOutputStream();
		// The zip stream wraps the context's raw output stream, and the finally block closes both
		// of them on every exit path.
		ZipOutputStream zos = new ZipOutputStream(zfoutputStream);
		zos.setMethod(ZipOutputStream.DEFLATED);

		ZipInputStreamWrapper zipMasterInputStreamWrapper = mainContext.getZipmasterInputStreamWrapper();
		ZSecZipEntry mainFileEntry = null;

		// isEmptyZip stays true only if the very first getNextEntry returns null, and
		// isDataFilePresent becomes true only when the install data file entry is read.
		boolean isEmptyZip = true;
		boolean isDataFilePresent = false;
		// This maps each version entry name to its versionJSON. The whole map is put into the
		// result JSON again after each version entry, so the result always holds every version
		// read so far.
		JSONObject limitAndPreValidationJSON = new JSONObject();

		try {
			while ((mainFileEntry = zipMasterInputStreamWrapper.getNextEntry()) != null) {
				isEmptyZip = false;
				String name = mainFileEntry.getName();

				if (!name.equals(mainContext.getZipInstallDataFileName())) {
					JSONObject versionJSON = new JSONObject();
					// The nested reader wraps the master wrapper's current-entry stream, and each
					// sub-entry is passed to the utility that fills versionJSON and the buffer.
					ZipInputStream versionFileZipInputStream = new ZipInputStream(zipMasterInputStreamWrapper.getStream());
					ByteArrayOutputStream versionWiseZipFileBaos = new ByteArrayOutputStream();
					ZipEntry versionZipEntry;
					while ((versionZipEntry = versionFileZipInputStream.getNextEntry()) != null) {
						String versionFileSubEntryName = versionZipEntry.getName();
						ZipInstallationUtil.readVersionFileAndFillPreValidationJSON(versionFileSubEntryName, versionFileZipInputStream, versionJSON, versionWiseZipFileBaos);
					}
					ZipEntry ze = new ZipEntry(name);
					zos.putNextEntry(ze);
					// No closeEntry is called on the temp zip here, because the next putNextEntry
					// or the final close of the zip stream ends this entry.
					zos.write(versionWiseZipFileBaos.toByteArray());
					limitAndPreValidationJSON.put(name, versionJSON);
					versionFileZipInputStream.closeEntry();
					logger.log(Level.SEVERE, "Version File Written Successfully into Temp Zip File --- " + name);
					mainContext.getResultJSON().put("versionDetails", limitAndPreValidationJSON);
				}
				else {					// If Current Entry is Main File (OnPremData.json or ZipInstallData.json)
					isDataFilePresent = true;
					BufferedReader bufferedMainFileReader = new BufferedReader(new InputStreamReader(zipMasterInputStreamWrapper.getStream()));
					JSONObject onPremDataJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedMainFileReader);
					mainContext.getResultJSON().put("zipInstallDataJSON", onPremDataJSON);			
					// The check reads zipInstallDataJSON from the result JSON, so the put on the
					// line above must happen first.
					ZipInstallationUtil.ZipInstallResponse responseCode = getOnPremFileValidationResponse(mainContext);
					mainContext.setZipInstallResponseCode(responseCode);
					if (!responseCode.equals(ZipInstallationUtil.ZipInstallResponse.SUCCESS)) {
						// On failure the temp zip holds only the entries written so far, and the
						// finally block still closes the streams.
						return true;
					}
					// These keys are stamped only after validation passes. When a data file
					// already carries loginuserzuid, the check compares it with the current user.
					onPremDataJSON.put("loginuserzuid", AppCreatorUtil.getLoginUserZuid());
					onPremDataJSON.put("isImport", mainContext.getIsImport());
					ZipEntry entry = new ZipEntry(String.format("%s", mainContext.getZipInstallDataFileName()));
					zos.putNextEntry(entry);
					// The writer is flushed rather than closed, since closing it would also close
					// the zip stream before closeEntry and any later entries.
					OutputStreamWriter opWriter = new OutputStreamWriter(zos);
					onPremDataJSON.write(opWriter);
					opWriter.flush();
					zos.closeEntry();
				}
			}

			// A master stream that yields no entries at all, or no install data file entry, is
			// reported as corrupt or as a wrong decryption key.
			if (isEmptyZip || !isDataFilePresent) {
				logger.log(Level.SEVERE, "!!!!!------ Uploaded Zip File is Empty / Corrupted / Given Decryption key does Not Match ------!!!!!");
				mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.CORRUPTED_OR_KEY_MISMATCH);
				return true;
			}

			// False means every entry was copied and validated, so the chain goes on to the next
			// command.
			return false;
		} catch (Exception e) {
			// Any exception becomes ERROR and ends the chain, but an exception thrown from the
			// finally block replaces this return.
			mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.ERROR);
			logger.log(Level.SEVERE, "!!!!! --------- Error during Hybrid Validation and Temp File Creation ------- !!!!!!");
			return true;
		} finally {
			// closeResource reports trouble by returning true, and that turns into an exception
			// thrown out of execute.
			boolean issueinClosing = AppCreatorUtil.closeResource(new Closeable[]{zos, zfoutputStream});
			if (issueinClosing) {
				throw new Exception("EXCEPTION IN CLOSING RESOURCE");
			}
		}
	}

	/**
	 * Checks the parsed install data against the current user, the install mode and the installed
	 * versions, and returns the first failing response code or SUCCESS. Dependent apps that are
	 * missing are recorded on the context as a side effect.
	 */
	public static ZipInstallationUtil.ZipInstallResponse getOnPremFileValidationResponse(ZipInstallationContext zipInstallationContext) throws Exception {
		JSONObject onPremDataJSON = zipInstallationContext.getResultJSON().getJSONObject("zipInstallDataJSON");
		boolean isImport = zipInstallationContext.getIsImport();
		JSONObject metaInfoJSON = onPremDataJSON.getJSONObject("metaInfo");
		Long developerAppId = metaInfoJSON.getLong("developerAppId");
		String onPremLatestVersion = ZipInstallationUtil.getLatestInstalledAppVersion(developerAppId);
		String previousVersion = metaInfoJSON.getString("previousVersionNo");
		// A stored user id must equal the login user, and a stored isImport of true can only
		// switch import on, never off.
		if (onPremDataJSON.has("loginuserzuid")) {
			if (!AppCreatorUtil.getLoginUserZuid().equals(onPremDataJSON.get("loginuserzuid"))) {
				return ZipInstallationUtil.ZipInstallResponse.NOT_AUTHORIZED;
			}
			else {
				if (onPremDataJSON.getBoolean("isImport")) {
					isImport = true;
				}
			}
		}

		// Only hybrid deployment runs the checks below, and every other mode returns SUCCESS once
		// the user check passes.
		if (zipInstallationContext.getZipInstallationMode().equals(ZipInstallationUtil.ZipInstallationMode.HYBRID_DEPLOYMENT)) {
			if (isImport && ZipInstallationUtil.getTargetAppIdFromDevAppId(developerAppId) != null) {
				logger.log(Level.SEVERE, "----- App Already Exists in OP Client Account -----");
				return ZipInstallationUtil.ZipInstallResponse.APP_ALREADY_EXIST;
			}
			else if (!isImport) {
				// An update whose zip says the previous version is "0.0" is an import file given
				// to the update flow.
				if (previousVersion.equals("0.0")) {
					logger.log(Level.SEVERE,"----- IMPORT IN UPDATE SLIDER ERROR -----");
					return ZipInstallationUtil.ZipInstallResponse.VERSION_MISMATCH;
				}
				else {
					// For an update, the developer app id in the zip must match the one derived
					// from the application named by the context's app link name.
					if (!developerAppId.equals(ZipInstallationUtil.getDeveloperAppIdForZipInstall(MetaManagerBeanImpl.getInstance().getApplication(zipInstallationContext.getAppLinkName()).getApplicationId()))) {
						logger.log(Level.SEVERE,"----- DEVELOPER App Id and ON PREM App Id doesnot match -----");
						return ZipInstallationUtil.ZipInstallResponse.VERSION_MISMATCH;
					}
				}
			}
			// These are exact string comparisons, so an installed "1.2" against a zip previous
			// version of "1.1" is a mismatch.
			if (!onPremLatestVersion.equals(previousVersion)) {
				logger.log(Level.SEVERE,"--- VERSION MISMATCH --- On Prem Latest Version - " + onPremLatestVersion + " Previous Version from Zip File - " + previousVersion);
				if (isImport && !previousVersion.equals("0.0")) {
					logger.log(Level.SEVERE,"----- UPDATE IN IMPORT SLIDER ERROR -----");
				}
				return ZipInstallationUtil.ZipInstallResponse.VERSION_MISMATCH;
			}
			if (metaInfoJSON.has("dependentPackages")) {
				JSONObject dependentPackages = metaInfoJSON.getJSONObject("dependentPackages");
				if (dependentPackages.length() > 0) {
					boolean areDependentPackagesNotPresent = false;
					// The loop does not stop at the first missing package, so every missing
					// dependency is added to the context before the single failure return.
					for (String packageId : dependentPackages.keySet()) {
						String appDisplayName = null;
						JSONObject displayNameVsDependentVersionJSON = new JSONObject();
						if (!PackageUtil.hasInstalledPackageWithGivenPackageId(Long.valueOf(packageId))) {
							JSONObject dependentPackageDetails = dependentPackages.getJSONObject(packageId);
							// The display name comes from the existing application when one is
							// found, and otherwise from the name stored in the zip.
							if (BackupUtil.isApplicationExists(dependentPackageDetails.getLong("developerAppId"))) {
								appDisplayName =  MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(dependentPackageDetails.getLong("developerAppId"))).getApplicationDisplayName();
							}
							else {
								appDisplayName = dependentPackageDetails.getString("appDisplayName");
							}
							displayNameVsDependentVersionJSON.put(appDisplayName, dependentPackageDetails.getString("versionNo"));
							zipInstallationContext.addToDependentAppsVsVersion(displayNameVsDependentVersionJSON);
							areDependentPackagesNotPresent = true;
						}
					}
					if (areDependentPackagesNotPresent) {
						return ZipInstallationUtil.ZipInstallResponse.DEPENDENT_APP_VERSION_NOT_PRESENT;
					}
				}
			}
			// When nothing newer than "0.0" is installed, the first path in zipFileReadingOrder is
			// stored on the context.
			if(onPremLatestVersion.equals("0.0")) {
				zipInstallationContext.setFirstVersionPathIfPresent(metaInfoJSON.getJSONArray("zipFileReadingOrder").getString(0));
			}
		}
		return ZipInstallationUtil.ZipInstallResponse.SUCCESS;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false means the exception, if any, was not handled here.
		return false;
	}

}
