/*
 * Reads the uploaded master zip entry by entry and rewrites it into the context's output stream as
 * a new deflated zip, validating OnPremData.json along the way. Every entry with another name is
 * itself a zip. Its sub-entries go to HybridUtil.readVersionFileAndFillPreValidationJSON, which
 * fills a per-version JSON and a byte buffer, and that buffer becomes the same-named entry in the
 * output. The per-version JSONs are gathered under versionDetails in the result JSON.
 * OnPremData.json is checked by getOnPremFileValidationResponse, stamped with the login user and
 * the import flag, and copied out. The response code left in the context tells the caller how the
 * run ended.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.HybridUtil.OPHybridResponse;
import com.zoho.creator.packages.v2.util.PackageUtil;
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

public class HybridValidationAndTempFileCreation implements Filter{
	
	private static Logger logger = Logger.getLogger(HybridValidationAndTempFileCreation.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		HybridContext mainContext = (HybridContext) context;
		OutputStream outputStream = mainContext.getOutputStream();
		ZipOutputStream zos = new ZipOutputStream(outputStream);
		zos.setMethod(ZipEntry.DEFLATED);
		ZipInputStreamWrapper zipMasterInputStreamWrapper = mainContext.getZipmasterInputStreamWrapper();
		ZSecZipEntry mainFileEntry = null;
		// Stays true only when getNextEntry returns null on its first call, which is how an empty
		// or undecryptable upload is detected.
		boolean isEmptyZip = true;
		JSONObject limitAndPreValidationJSON = new JSONObject();
		try {
			while ((mainFileEntry = zipMasterInputStreamWrapper.getNextEntry()) != null) {
				isEmptyZip = false;
				String name = mainFileEntry.getName();
				if(!name.equals("OnPremData.json")){
					JSONObject versionJSON = new JSONObject();
					ZipInputStream versionFileZipInputStream = new ZipInputStream(zipMasterInputStreamWrapper.getStream());
					ByteArrayOutputStream versionWiseZipFileBaos = new ByteArrayOutputStream();
					ZipEntry versionZipEntry;
					while ((versionZipEntry = versionFileZipInputStream.getNextEntry()) != null) {
						String versionFileSubEntryName = versionZipEntry.getName();
						HybridUtil.readVersionFileAndFillPreValidationJSON(versionFileSubEntryName, versionFileZipInputStream, versionJSON, versionWiseZipFileBaos);
					}
					ZipEntry ze = new ZipEntry(name); //creating version wise new zip entry and writing into temp zip file
					zos.putNextEntry(ze);
					zos.write(versionWiseZipFileBaos.toByteArray());
					// Per-version JSON is keyed by entry name, so a name repeated in the master
					// zip overwrites the earlier entry's data.
					limitAndPreValidationJSON.put(name, versionJSON); //filling version wise limit validation params in the variable
					versionFileZipInputStream.closeEntry();
					logger.log(Level.SEVERE, "Version File Written Successfully into Temp Zip File --- "+name);
					// Put again after every version entry, so versionDetails already holds the
					// versions seen so far if a later step stops the run.
					mainContext.getResultJSON().put("versionDetails", limitAndPreValidationJSON); 
					//included important stage information in stage context JSON
				}
				else{
					BufferedReader bufferedMainFileReader = new BufferedReader(new InputStreamReader(zipMasterInputStreamWrapper.getStream()));
					JSONObject onPremDataJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedMainFileReader);
					mainContext.getResultJSON().put("onPremDataJSON", onPremDataJSON);
					OPHybridResponse responseCode = getOnPremFileValidationResponse(mainContext);
					mainContext.setHybridResponseCode(responseCode);
					// Validation happens before any of OnPremData.json is written, so a failing
					// file never reaches the output zip, while version entries written earlier
					// stay in it.
					if(!responseCode.equals(OPHybridResponse.SUCCESS)){
						return true; //request should stop and returned after pre validation, it means the application-data is not proper
					}
					// Stamping the login user and the import flag means that, if this rewritten
					// file goes through getOnPremFileValidationResponse again, another user is
					// rejected and the import mode is restored.
					onPremDataJSON.put("loginuserzuid", AppCreatorUtil.getLoginUserZuid());
					onPremDataJSON.put("isImport",mainContext.getIsImport());
					ZipEntry entry = new ZipEntry(String.format("%s", "OnPremData.json"));
					zos.putNextEntry(entry);
					// The writer is flushed but not closed, because closing an OutputStreamWriter
					// closes zos before the following entries are written.
					OutputStreamWriter opWriter = new OutputStreamWriter(zos);
					onPremDataJSON.write(opWriter);
					opWriter.flush();
					zos.closeEntry();
				}
			}
				if(isEmptyZip){
					logger.log(Level.SEVERE, "!!!!!------ Uploaded Zip File is Empty / Corrupted / Given Decryption key does Not Match ------!!!!!");
					mainContext.setHybridResponseCode(OPHybridResponse.CORRUPTED_OR_KEY_MISMATCH);
					return true;
				}
				return false;
		} 
		catch (Exception e) {
			mainContext.setHybridResponseCode(OPHybridResponse.ERROR);
			logger.log(Level.SEVERE, "!!!!! --------- Error during Hybrid Validation and Temp File Creation ------- !!!!!!");
			return true;// stops the processing and returns the result
		}
		finally{
			boolean issueinClosing =  AppCreatorUtil.closeResource(new Closeable[]{zos, outputStream});
			if(issueinClosing){
				throw new Exception("EXCEPTION IN CLOSING RESOURCE");
			}
		} 
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

	/**
	 * Checks run in order and the first failure is returned: login user, app already imported,
	 * update with a previous version of "0.0" or a different developer app, version mismatch, then
	 * missing dependent packages. For example, an on-prem latest version of "1.2" against a
	 * previousVersionNo of "1.1" means the zip was built on another base, and VERSION_MISMATCH is
	 * returned.
	 */
	public static OPHybridResponse getOnPremFileValidationResponse(HybridContext hybridContext) throws Exception {
		JSONObject onPremDataJSON = hybridContext.getResultJSON().getJSONObject("onPremDataJSON");
		boolean isImport = hybridContext.getIsImport();
		JSONObject metaInfoJSON = onPremDataJSON.getJSONObject("metaInfo");
		Long developerAppId = metaInfoJSON.getLong("developerAppId");
		String onPremLatestVersion = HybridUtil.getLatestOnPremVersion(developerAppId);
		String previousVersion = metaInfoJSON.getString("previousVersionNo");
		if(onPremDataJSON.has("loginuserzuid")){
			if(!AppCreatorUtil.getLoginUserZuid().equals(onPremDataJSON.get("loginuserzuid"))){
				return OPHybridResponse.NOT_AUTHORIZED;
			}
			else if(onPremDataJSON.getBoolean("isImport")){
				isImport = true;
			}
		}
		// On import, an existing on-prem app id for the developer app means the app was imported
		// before.
		if(isImport && HybridUtil.getOnPremAppId(developerAppId) != null){
			logger.log(Level.SEVERE, "----- App Already Exists in OP Client Account -----");
			return OPHybridResponse.APP_ALREADY_EXIST;
		}
		if(!isImport){
			if(previousVersion.equals("0.0")){
				logger.log(Level.SEVERE, "----- IMPORT IN UPDATE SLIDER ERROR -----");
				return OPHybridResponse.VERSION_MISMATCH;
			}
			else if(!developerAppId.equals(HybridUtil.getDeveloperAppIdFromOnPremAppId(MetaManagerBeanImpl.getInstance().getApplication(hybridContext.getAppLinkName()).getApplicationId()))){
				logger.log(Level.SEVERE, "----- DEVELOPER App Id and ON PREM App Id doesnot match -----");
				return OPHybridResponse.VERSION_MISMATCH;
			}
		}
		if(!onPremLatestVersion.equals(previousVersion)){
			logger.log(Level.SEVERE, "--- VERSION MISMATCH --- On Prem Latest Version - "+onPremLatestVersion+" Previous Version from Zip File - "+previousVersion);
			if(isImport && !previousVersion.equals("0.0")){
				logger.log(Level.SEVERE, "----- UPDATE IN IMPORT SLIDER ERROR -----");
			}
			return OPHybridResponse.VERSION_MISMATCH;
		}
		if(metaInfoJSON.has("dependentPackages")){
			JSONObject dependentPackages = metaInfoJSON.getJSONObject("dependentPackages");
			if(dependentPackages.length() > 0) {
				boolean areDependentPackagesNotPresent = false; 
				// Every missing package is recorded in the context before returning, so the caller
				// can list all of them, not just the first.
				for(String packageId : dependentPackages.keySet()){
					String appDisplayName = null;
					JSONObject displayNameVsDependentVersionJSON = new JSONObject();
					if(!PackageUtil.hasInstalledPackageWithGivenPackageId(Long.valueOf(packageId))){
						JSONObject dependentPackageDetails =  dependentPackages.getJSONObject(packageId);
						if(BackupUtil.isApplicationExists(dependentPackageDetails.getLong("developerAppId"))){
							appDisplayName = MetaManagerBeanImpl.getInstance().getApplication(dependentPackageDetails.getLong("developerAppId")).getApplicationDisplayName();
						}
						else{
							appDisplayName = dependentPackageDetails.getString("appDisplayName");
						}
						displayNameVsDependentVersionJSON.put(appDisplayName, dependentPackageDetails.getString("versionNo"));
						hybridContext.addToDependentAppsVsVersion(displayNameVsDependentVersionJSON);
						areDependentPackagesNotPresent = true;
					}
				}
				if(areDependentPackagesNotPresent){
					return OPHybridResponse.DEPENDENT_APP_VERSION_NOT_PRESENT;
				}
			}
		}
		// A latest on-prem version of "0.0" means nothing is installed yet, so the first name in
		// zipFileReadingOrder is kept as the first version path.
		if(onPremLatestVersion.equals("0.0")){
			hybridContext.setFirstVersionPathIfPresent(metaInfoJSON.getJSONArray("zipFileReadingOrder").getString(0));
		}
		return OPHybridResponse.SUCCESS;
	}
}
