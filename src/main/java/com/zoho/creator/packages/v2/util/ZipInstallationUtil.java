/*
 * Packages deployment app versions into zip files and installs such zips on the receiving setup.
 * Hybrid deployment zips are AES-encrypted and inter DC sync zips are plain. On receipt,
 * startZipInstallationLimitAndPrevalidation sanitizes the uploaded bytes and writes them to a temp
 * file under a unique id, keeping the file only when validation passes. startZipInstallation then
 * rereads that file through getZipFileDetails and, when the zip carries a first version, creates
 * and imports a new managed app. It hands the remaining versions to the publish scheduler. Temp
 * files are reached only through getTempFilePathFromId, which ties each id to the current space.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.featureprop.WebAppProperty;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.action.PreValidatorAction;
import com.zoho.creator.packages.v2.packageCompPublisher.PackageComponentPublisher;
import com.zoho.creator.packages.zipinstallation.InstallationZipCreation;
import com.zoho.creator.packages.zipinstallation.ZipInstallationContext;
import com.zoho.creator.packages.zipinstallation.ZipInstallationProcessor;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.security.api.wrapper.ZipInputStreamWrapper;
import com.zoho.security.validator.zip.ZipSanitizerRule;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.spec.KeySpec;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZipInstallationUtil {

	private static final Logger LOGGER = Logger.getLogger(ZipInstallationUtil.class.getName());

	public static final String ON_PREM_FILE = "OnPremData.json";
	
	/**
	 * Key of the JSON object that holds app-level data read from the zip, such as the developer
	 * app id, developer scope id, display name and the zip file reading order.
	 */
	public static final String META_INFO = "metaInfo";

	public static final String ZFS_FILE_PATH = "zfsFilePath";
	
	public static final String DEPLOYMENT_PACKAGE_ID = "deploymentPackageId";
	
	public static final String VERSION_NO = "versionNo";
	
	/**
	 * Per-version component count, copied into each scheduled reading-order entry by
	 * startZipInstallation.
	 */
	public static final String TOTAL_NO_OF_COMPONENTS = "totalNoOfComponents";
	
	public static final String VERSION_TYPE = "versionType";
		
	public static final String PACKAGE_NAME = "name";
	
	public static final String VERSION_UPDATION_TIME = "versionUpdationTime";
	
	public static final String VERSION_INFO = "versionInfo";

	public static final String DEVELOPER_APP_ID = "developerAppId";
	
	public static final String PRODUCTION_APP_ID = "prodAppId";

	public static final String DEVELOPER_SCOPE_ID = "developerScopeId";
	
	public static final String INSTALLATION_SOURCE = "installationSource";
	
	public static final String PREVIOUS_VERSION_NO = "previousVersionNo";
	
	public static final String DEPENDENT_PACKAGES = "dependentPackages";

	/**
	 * Key of the JSON array listing version entry paths inside the main zip, in the order they are
	 * installed; startZipInstallation, widgetCounter and zipInstallationPrevalidation all walk it
	 * by index.
	 */
	public static final String ZIP_FILE_READING_ORDER = "zipFileReadingOrder";
	
	public static final String APP_LINK_NAME = "appLinkName"; 
	
	public static final String APP_DISPLAY_NAME = "appDisplayName"; 

	public static final String IS_ADMIN_FOR_APP = "isAdminForApp";
	
	public static final String ZIP_INSTALL_PREVALIDATION_RESPONSE = "ZipInstallPreValResponse";

	public static final String HYBRID_ZIP_READING_AND_LIMIT_CHECK_RESPONSE = "hybridZipReadingAndLimitCheckResponse";

	public static final String ZIP_INSTALL_DATA_JSON = "zipInstallDataJSON";

	public static final String ZIP_FILE_PATH = "zipFilePath";

	public static final String PACKAGE_ID = "packageId";

	/**
	 * Despite the name, the value stored under this key by
	 * startZipInstallationLimitAndPrevalidation is the temp file id, not a path;
	 * startInterDCInstall passes it back to startZipInstallation, which turns it into a path.
	 */
	public static final String TEMP_FILE_PATH_FOR_ZIP_INSTALL = "tempFilePathForZipInstall";

	public static final String TARGET_APP_ID = "targetAppId";
	
	public static final String APP_ID_FOR_ZIP_INSTALL = "appIdForZipInstall";

	public static final String LOGIN_USER_ZUID = "loginuserzuid";
	
	public static final String IS_IMPORT = "isImport";

	/**
	 * The three version strings checked by validateEnvAppForDeployment; a stage app installed at
	 * 0.0, 0.1 or 1.0 is still eligible, and getLatestInstalledAppVersion returns 0.0 when nothing
	 * is installed.
	 */
	public static final String ZEROTH_VERSION = "0.0";

	public static final String FIRST_MINOR_VERSION = "0.1";
	
	public static final String FIRST_MAJOR_VERSION = "1.0";

	public static final String VERSION_DETAILS = "versionDetails";

	public static final String WIDGET_INFO = "widgetInfo";
	
	public static final String PACKAGE_ID_VS_ZIP_FILE_PATH_MAP = "packageIdVsZipFilePathMap";
	
	public static final String PRE_VALIDATION_FILE = "preValFile";
	
	public static final String RENAME_JSON = "renameJSON";
	
	/* The constant temp file temp name which is created while zip installation
	 * The file created using this name is later on used by zip installation to fetch the complete file created using the given name
	 * */
	public static final String TEMP_FILE_TEMP_NAME = "_temp_deployment_main_zip_";

	/**
	 * Folder prefix of every temp zip; getTempFilePathFromId appends the space id,
	 * TEMP_FILE_TEMP_NAME, the id and ".zip".
	 */
	public static final String ZIP_INSTALL_TEMP_FILE_FOLDER = "/tempFiles/ZipInstall/";

	/**
	 * Last temp file id handed out, shared by all threads in this JVM so that concurrent uploads
	 * never receive the same id.
	 */
	private static final AtomicLong LAST_TEMP_FILE_ID = new AtomicLong();
	
	public static final String JSON_PATCHES = "jsonpatches";

	public static final String ZIP_INSTALL_DATA_FILE = "ZipInstallData.json"; 

	/**
	 * Eligibility codes whose int values are returned by validateEnvAppForDeployment; callers
	 * compare the int, so the numbers must stay stable.
	 */
	public enum HybridSupportErrorCodes {

		SUPPORTED(0),
		UNSUPPORTED_COMPONENTS_IN_STAGE(1),
		APP_HAS_DEPENDENT_COMPONENTS_IN_NON_HYBRID_APPS(2),
		STAGE_APP_VERSION_GREATER_THAN_1(3);

		private final int intValue;

		HybridSupportErrorCodes(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}
	}

	/**
	 * Selects the zip flavour: HYBRID_DEPLOYMENT zips are encrypted, INTER_DC_SYNC zips are not;
	 * the mode is also passed into zip creation and processing.
	 */
	public enum ZipInstallationMode {

		HYBRID_DEPLOYMENT(1, "HYBRID DEPLOYMENT"),
		INTER_DC_SYNC(2, "INTER DS SYNC");

		private final int intValue;
		private final String stringValue;
		ZipInstallationMode(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		/**
		 * Linear search over the constants; any int without a matching constant, for example 3,
		 * raises IllegalArgumentException instead of returning null.
		 */
		public static ZipInstallationMode fromIntValue(int intValue) {
			for (ZipInstallationMode zipInstallationMode : ZipInstallationMode.values()) {
				if (zipInstallationMode.intValue == intValue) {
					return zipInstallationMode;
				}
			}
			throw new IllegalArgumentException("Invalid execution status : " + intValue);
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}
	}

	/**
	 * Outcome codes set on ZipInstallationContext by the processor; in this class only SUCCESS,
	 * DEPENDENT_APP_VERSION_NOT_PRESENT and NOT_AUTHORIZED are branched on, and every other value
	 * leads to the temp file being deleted.
	 */
	public enum ZipInstallResponse {
		SUCCESS,
		VERSION_MISMATCH,
		INVALID_FILE_FORMAT,
		APP_LIMIT_EXCEEDED,
		WIDGET_LIMIT_EXCEEDED,
		APP_ALREADY_EXIST,
		DEPENDENT_APP_VERSION_NOT_PRESENT,
		NOT_AUTHORIZED,
		ERROR,
		APP_ALREADY_IN_UPDATE,
		PREVAL_DATA_LOSS,
		PREVAL_NO_DUP,
		PREVAL_MAX_LEN,
		PREVAL_MAX_LEN_AND_NO_DUP,
		CORRUPTED_OR_KEY_MISMATCH;		
	}

	/**
	 * Builds the hybrid deployment zip in memory: zip entries go through a CipherOutputStream into
	 * the byte buffer, so the returned bytes are the encrypted zip. An empty id list fails at
	 * once, and any failure during creation is logged and rethrown as a RuntimeException with a
	 * fixed message.
	 */
	public static ByteArrayOutputStream createEncryptedZipFileForDeploymentAppSelectedVersions(List<Long> selectedVersionPackageIds) throws Exception { 
	
		if (selectedVersionPackageIds.isEmpty()) {
			throw new RuntimeException("No Versions");
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		// Encryption key comes from getEncryptOrDecryptCipher, so only a setup that derives the
		// same key can read the result.
		Cipher cipher = getEncryptOrDecryptCipher(Cipher.ENCRYPT_MODE);
		
		CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
		
		ZipOutputStream zipOPStreamObj = new ZipOutputStream(cipherOutputStream);		
		try {
			InstallationZipCreation installationZipCreation = new InstallationZipCreation(selectedVersionPackageIds, ZipInstallationMode.HYBRID_DEPLOYMENT);
			installationZipCreation.validateAndReturnDataObjectForZipCreation();
			installationZipCreation.createZipFile(zipOPStreamObj);			
		}		
		catch(Throwable th) {
			LOGGER.log(Level.SEVERE, "Error while constructing Zip File for Deployment:::"+th.getMessage(), th);
			throw new RuntimeException("Cannot Download Version History Zip File");
		} 
		finally {
			// Closing the zip stream also closes the cipher stream, which writes the final
			// encrypted block; the buffer is only complete after this close, so it must finish
			// before the buffer is returned.
			try {
				zipOPStreamObj.flush();
				zipOPStreamObj.close();
			} 
			catch (Exception e) {				
				LOGGER.log(Level.SEVERE, "Error while constructing the Deployment Zip file", e);
				throw new RuntimeException("Cannot Download Version History Zip File");
			}
		}
		return byteArrayOutputStream;
	}
	
	/**
	 * Schedules installation of a previously validated temp zip. When the zip contains a first
	 * version, a new app is created and installed synchronously and index 0 of the reading order
	 * is skipped. Otherwise the target is the app already installed for the developer app id.
	 * Every other version becomes a reading-order entry for the asynchronous install, and any
	 * exception comes back as UnsupportedOperationException.
	 */
	public static Long startZipInstallation(String tempFileId, ZipInstallationMode zipInstallationMode) throws Exception {

		try {
			String tempZipPath = getTempFilePathFromId(tempFileId);

			// Reads and parses the whole temp zip again; the returned context carries only parsed
			// results, since its input stream is closed by then.
			ZipInstallationContext zipInstallationContext = ZipInstallationUtil.getZipFileDetails(tempZipPath, zipInstallationMode);

			Long loginUserZUID = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
			
			JSONObject zipInstallDataJSON = zipInstallationContext.getResultJSON();

			Long targetAppId = null; 

			int zipFileIterator = 0;

			if (zipInstallationContext.getFirstVersionPathIfPresent() != null) {
			    targetAppId = installFirstVersionViaImportFlow(zipInstallDataJSON, tempZipPath, zipInstallationContext.getFirstVersionPathIfPresent(), loginUserZUID);
				// Setting the start index to 1 keeps the entry at index 0 of the reading order out
				// of the scheduled list.
				zipFileIterator = 1;
				LOGGER.log(Level.SEVERE,"Managed App Created and Installation flow going to start");
			} 
			else {
				// Without a first version the developer app must already be installed here; if no
				// Installed_Application row matches, targetAppId stays null.
				targetAppId = getTargetAppIdFromDevAppId(zipInstallDataJSON.getJSONObject(ZIP_INSTALL_DATA_JSON).getJSONObject(META_INFO).getLong(DEVELOPER_APP_ID));
			}

			JSONObject zipInstallJSON = zipInstallDataJSON.getJSONObject(ZIP_INSTALL_DATA_JSON);
			JSONObject versionInfoJSON = zipInstallJSON.getJSONObject(VERSION_INFO);
			JSONArray zipFileReadingOrder = zipInstallJSON.getJSONObject(META_INFO).getJSONArray(ZIP_FILE_READING_ORDER);
			
			JSONArray zipFileReadingOrderFinal = new JSONArray();
			ArrayList<Long> packageIds = new ArrayList<>();
			
			// Each entry is stored as a JSON string, not a nested object, holding version number,
			// entry path, package id, name, type and component count; for example, a reading order
			// of three paths with zipFileIterator 1 yields two entries and two package ids.
			for(int i=zipFileIterator;i<zipFileReadingOrder.length();i++) {
				 
				JSONObject versionNoVsZipFileReadingOrder = new JSONObject();
				
				String zipFilePath = zipFileReadingOrder.getString(i);			
				packageIds.add(versionInfoJSON.getJSONObject(zipFilePath).getLong(DEPLOYMENT_PACKAGE_ID));
				
				versionNoVsZipFileReadingOrder.put(VERSION_NO, versionInfoJSON.getJSONObject(zipFilePath).getString(VERSION_NO));
				versionNoVsZipFileReadingOrder.put(ZIP_FILE_PATH, zipFilePath);
				versionNoVsZipFileReadingOrder.put(PACKAGE_ID, versionInfoJSON.getJSONObject(zipFilePath).getLong(DEPLOYMENT_PACKAGE_ID));
				versionNoVsZipFileReadingOrder.put(PACKAGE_NAME, versionInfoJSON.getJSONObject(zipFilePath).getString(PACKAGE_NAME));
				versionNoVsZipFileReadingOrder.put(VERSION_TYPE, versionInfoJSON.getJSONObject(zipFilePath).getInt(VERSION_TYPE));
				versionNoVsZipFileReadingOrder.put(TOTAL_NO_OF_COMPONENTS, versionInfoJSON.getJSONObject(zipFilePath).getInt(TOTAL_NO_OF_COMPONENTS));
				
				zipFileReadingOrderFinal.put(versionNoVsZipFileReadingOrder.toString());
			}

			// Nothing is scheduled when every version was already handled, such as a zip holding
			// only a first version; the target app id is still returned.
			if(!zipFileReadingOrderFinal.isEmpty()){			
				JSONObject installationJSON = new JSONObject();
							
				Set<String> mailListSample =  new HashSet<>();
				// The notification list holds only the super admin email of the account.
				mailListSample.add(ZCAccountUsers.getInstance().getSuperAdminEmail()); 

				installationJSON.put(TEMP_FILE_PATH_FOR_ZIP_INSTALL, tempZipPath);
				assert targetAppId != null;
				installationJSON.put(TARGET_APP_ID, targetAppId.toString());
				installationJSON.put(DEVELOPER_APP_ID, String.valueOf(zipInstallJSON.getJSONObject(META_INFO).getLong(DEVELOPER_APP_ID)));
				installationJSON.put(ZIP_FILE_READING_ORDER, zipFileReadingOrderFinal);
				installationJSON.put(ZIP_INSTALL_DATA_JSON, zipInstallJSON);
											
				ADLMPublishUtil.triggerZipInstall(packageIds,
						MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment(), 
						SecurityUtil.getCurrentSpaceId(), 
						loginUserZUID, 
						com.adventnet.iam.security.SecurityUtil.getCurrentRequest(), 
						mailListSample, 
						installationJSON, 
						zipInstallationMode);	
				
				LOGGER.log(Level.SEVERE,"Installation Schedule Created Successfully !!");
			}
			
			return targetAppId;
		} 
		catch (Exception e ) {
			throw new UnsupportedOperationException("Unable to Install App in On Prem Setup", e);
		}		
	}

	/**
	 * Creates a fresh managed app from the zip's display name, then scans the main zip for the
	 * first version's entry and reads its nested zip. From that nested zip it takes the
	 * Installation_DS and Installation_JSON entries. It installs widgets, imports the DS, installs
	 * the other listed components and finally records the installation rows. It returns the new
	 * app id.
	 */
	public static Long installFirstVersionViaImportFlow(JSONObject firstVersionInstallJSON, String tempFilePath, String firstVersionZipFilePath, Long loginUserZUID) throws Exception {
		
		JSONObject metaInfoJSON = firstVersionInstallJSON.getJSONObject(ZIP_INSTALL_DATA_JSON).getJSONObject(META_INFO);

		Long onPremAppId = null;
		JSONObject installationJSON = null;
		DSZipMetaEntity dsZipMetaEntity = null ;

		String appDisplayName = firstVersionInstallJSON.getJSONObject(ZIP_INSTALL_DATA_JSON).getJSONObject(META_INFO).getString(APP_DISPLAY_NAME);
		
		// The app is created before the try block, so it exists even when a later step fails.
		HashMap appMap = DashboardApiUtil.createAppCore(appDisplayName, String.valueOf(AppCreatorUtil.getZohoSpaceId()), Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()), "scratch", null, "-1", null, "", false, false, false, false, false);			
		onPremAppId = (Long) appMap.get("appId");

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(onPremAppId);
		com.zoho.creator.packages.util.PackageUtil.markManagedApp(app,"Deployment App Creation");

		InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(tempFilePath);
		BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
		ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
		
		try
		{			
			ZipEntry mainFileEntry=null;
			while(  (mainFileEntry = zipmasterInputStream.getNextEntry())!=null ){
				String name=mainFileEntry.getName();
								
				if(name.equals(firstVersionZipFilePath) ){					
					// The nested ZipInputStream reads the version entry's bytes straight from the
					// outer stream; it is not closed on its own because closing it would close the
					// outer stream mid-scan.
					ZipInputStream versionFileZipInputStream = new ZipInputStream(zipmasterInputStream);
					ZipEntry versionZipEntry;
					while( (versionZipEntry = versionFileZipInputStream.getNextEntry())!=null ){
					   
						String versionFileSubEntryName = versionZipEntry.getName();
								
						if(versionFileSubEntryName.equals("Installation_DS")) {
							// If the nested zip holds several entries with the same name, the last
							// one read wins for both the DS meta and the installation JSON.
							dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj( ADLMFileStorageUtil.readBytesFromStream(versionFileZipInputStream));		
						}

						if (versionFileSubEntryName.equals("Installation_JSON")) {
							BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(versionFileZipInputStream));
							installationJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
						}
					}
				}
			}
			
			if(installationJSON!=null && installationJSON.has("Widget")){
				installWidgetsFromInstallationJSON(onPremAppId, installationJSON.getJSONArray("Widget"));
			}

			// Either file may be missing from the version zip; each step runs only when its data
			// was found, but the installation rows are written regardless.
			if(dsZipMetaEntity!=null){
				importAppForOnPrem(dsZipMetaEntity, onPremAppId,loginUserZUID);			
			}

			if(installationJSON!=null)
			{
				installOtherComponentsFromInstallationJSON(onPremAppId,installationJSON, loginUserZUID);
			}
			
			JSONObject firstVersionInfo = firstVersionInstallJSON.getJSONObject(ZIP_INSTALL_DATA_JSON).getJSONObject(VERSION_INFO).getJSONObject(firstVersionZipFilePath);
			
			populateDBforInstallation(onPremAppId, metaInfoJSON.getLong(DEVELOPER_APP_ID), metaInfoJSON.getLong(DEVELOPER_SCOPE_ID) , firstVersionInfo.getLong(DEPLOYMENT_PACKAGE_ID), firstVersionInfo.getString(VERSION_NO), loginUserZUID);
			
			return onPremAppId; 
		}
		catch(Exception e){
			throw new Exception("Unable to Import First Version of Application", e);
		}
		finally {
			// Closing the buffered stream releases the stored file; the zip streams layered over
			// it need no separate close.
			bufferedmasterInputStream.close();
		}
	}

	/**
	 * Imports a DS definition into the newly created, empty app. It builds a single-app ZDSContext
	 * in IMPORTDS mode with a workflow bean marked as a blank-app zip DS import. References to
	 * other apps are rewritten to the link names of installed apps before the processor runs.
	 * Section icons are migrated once the import has completed.
	 */
	public static void importAppForOnPrem(DSZipMetaEntity dsZipMetaEntity, Long onPremAppId, Long loginUserZUID) throws Exception {
		
		// The space id doubles as the owner: it is used as sharedBy for the app bean and parsed as
		// the owner ZUID for the workflow bean.
		String sharedBy = SecurityUtil.getCurrentSpaceId().toString();
		
		ZCApplication developmentApp = MetaManagerBeanImpl.getInstance().getApplication(onPremAppId);
		DelugeAppBean targetAppBean = BeanCreationUtil.getAppBean(sharedBy, developmentApp);
		AppDSContext importDsContext = new AppDSContext(targetAppBean, AppDSOperations.DSAction.IMPORTDS);

		importDsContext.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
		importDsContext.dSZipMetaEntity.setDsMetaString(dsZipMetaEntity.getDsMetaString());
		importDsContext.dSZipMetaEntity.setCanvasResources(dsZipMetaEntity.getCanvasResources());
		importDsContext.appBean.setCanvasResources(dsZipMetaEntity.getCanvasResources());
		// The DS data is already a meta entity taken from the zip, so no zip conversion is
		// requested.
		importDsContext.dsZipConvNeeded = false ;
		importDsContext.loginIAMZuid = loginUserZUID;

		WorkflowBean wfBean = new WorkflowBean();

		wfBean.setLoginZUID(loginUserZUID);
		wfBean.setOwnerZUID(Long.parseLong(sharedBy));
		wfBean.setRequestType(PopulateData.ActionContext.IMPORT_DS);
		wfBean.setIpAddress("");
		wfBean.setDsCompatiblityFlag(true);
		wfBean.setCurrentUserZUID(loginUserZUID);
		wfBean.setBlankApp(true);
		wfBean.setFromAppImportDs(true);
		wfBean.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
		wfBean.setAutoLinkNameRequired(true);
		wfBean.isZipDSImport = true;

		wfBean.setNewWorkflow();

		importDsContext.wfBean = wfBean;

		ZDSContext zdsContext = new ZDSContext();
		zdsContext.addAppDSContext(targetAppBean.getAppLinkName(), importDsContext);
		// Tag replacement edits dsZipMetaEntity in place after its DS meta string was copied into
		// the import context, so the import context is not guaranteed to see these edits.
		TagReplacementTaskImpl.getInstance().replaceOtherApprefTag(dsZipMetaEntity,PackageUtil.getDeveloperAppIdsVsLinkNameForInstalledApps());
		MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(zdsContext, AppDSOperations.DSAction.IMPORTDS);
		
		multiAppDSProcessor.execute();

		LOGGER.log(Level.SEVERE,"Application Imported Successfully!!");
		CustomThemeUtil.migrateSectionIcons(onPremAppId);		
	}

	/**
	 * Writes three rows in one persistence call that record the hybrid installation: an
	 * Installed_Package row for the production environment, an Installed_Application row linking
	 * the local app to the developer app and version, and an Installed_Packages row. Both
	 * application rows use the OP_HYBRID installation source.
	 */
	public static void populateDBforInstallation(Long onPremAppId, Long developerAppId, Long developerScopeId, Long deploymentPackageIdAsPerDeveloper, String versionNo, Long loginUserZUID) throws DataAccessException, MissingMetaObjectException {
		
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZUID);
		Long currentTime = System.currentTimeMillis();
		
		DataObject hybridImportSuccessDataObj = DataAccess.constructDataObject();

		Row installedPackageRow = new Row("Installed_Package");
		installedPackageRow.set( "ENVIRONMENT_ID", MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID());
		installedPackageRow.set( "DEPLOYMENT_PACKAGE_ID", deploymentPackageIdAsPerDeveloper );
		installedPackageRow.set( "DEVELOPER_SCOPE", developerScopeId );
		installedPackageRow.set( "CREATED_DATETIME" , currentTime );
		installedPackageRow.set( "CREATED_BY" , loginuserid );
		hybridImportSuccessDataObj.addRow(installedPackageRow);

		Row installedApplicationRow = new Row("Installed_Application");
		installedApplicationRow.set( "APPLICATION_ID", onPremAppId );
		installedApplicationRow.set( "VERSION_NO", versionNo );
		// The package id is read from the package row object, which is still unsaved, so the two
		// rows must stay in the same DataObject and be added together.
		installedApplicationRow.set( "INSTALLED_PACKAGE_ID" , installedPackageRow.get("INSTALLED_PACKAGE_ID"));
		installedApplicationRow.set( "DEVELOPER_APPLICATION_ID", developerAppId );
		installedApplicationRow.set( "INSTALLATION_SOURCE", EnvironmentUtil.InstallationSource.OP_HYBRID.getIntVal() );
		installedApplicationRow.set( "INSTALLED_DATETIME" , currentTime );
		installedApplicationRow.set( "INSTALLED_BY" , loginuserid );
		hybridImportSuccessDataObj.addRow(installedApplicationRow);

		Row installedPackagesRow = new Row("Installed_Packages");
		installedPackagesRow.set( "APPLICATION_ID" , onPremAppId);
		installedPackagesRow.set( "DEVELOPER_ACCOUNT" , developerScopeId);
		// A fixed placeholder version id from the package constants is stored, since no package
		// version record exists for this install.
		installedPackagesRow.set( "PACKAGE_VERSION_ID" , com.zoho.creator.packages.util.PackageConstants.DUMMY_VERSIONID);
		installedPackagesRow.set( "PACKAGE_ID" , deploymentPackageIdAsPerDeveloper);
		installedPackagesRow.set( "INSTALLED_BY" , loginuserid);
		// Same instant as the other two rows, but this table takes a Timestamp while the others
		// take the raw millisecond value.
		installedPackagesRow.set( "INSTALLED_TIME" , new Timestamp(currentTime));
		installedPackagesRow.set( "UPDATED_BY" , loginuserid);
		installedPackagesRow.set( "UPDATED_TIME" , new Timestamp(currentTime));
		installedPackagesRow.set( "SOURCE" , EnvironmentUtil.InstallationSource.OP_HYBRID.getIntVal());
		hybridImportSuccessDataObj.addRow(installedPackagesRow);

		ZohoCreatorUtil.getPersistence().add(hybridImportSuccessDataObj);
	}
	
	/**
	 * Each widget entry is tagged with the new app id in place and passed to WidgetsUtil; the
	 * array elements must be JSONObjects or the cast fails.
	 */
	private static void installWidgetsFromInstallationJSON(Long onPremAppId, JSONArray widgetJSONArray) throws Exception {
		
		for(Object eachWidget: widgetJSONArray ){
			JSONObject widgetJson = (JSONObject) eachWidget;
			widgetJson.put("targetAppID", onPremAppId);
			WidgetsUtil.markWidgetEntry(widgetJson);
		}
	}
	
	/**
	 * Installs only the Icon, Theme, General_Settings, BatchWorkflow_Order and Role sections of
	 * the installation JSON; any other key, including Widget, is skipped. Keys are visited in the
	 * JSON object's own iteration order, which the code does not fix.
	 */
	private static void installOtherComponentsFromInstallationJSON(Long onPremAppId, JSONObject installationJSON, Long loginUserZUID) throws Exception {

		Set<String> componentKeys = installationJSON.keySet();
		for(String key: componentKeys){
			if((!key.equals("Icon")) && (!key.equals("Theme")) && (!key.equals("General_Settings")) && (!key.equals("BatchWorkflow_Order")) && (!key.equals("Role")) ){
				continue;
			}

			// The key maps to a component type and the type to a publisher; the publisher receives
			// the login ZUID, the target app id and the raw section value.
			PackageConstants.CreatorComponentType pcType=NewPackageModelConstants.adlmVersionFileConstants.get(key);
			PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);	
			
			JSONObject dataJson = new JSONObject();
			dataJson.put("zuid", loginUserZUID.toString());
			dataJson.put("targetAppID", onPremAppId);
			dataJson.put("JsonData", installationJSON.get(key));
				
			compPublisher.install(dataJson);
		}
	}

	/**
	 * A hybrid app counts as being in update while it has a pending publish.
	 */
	public static Boolean isOPHybridAppInUpdate(Long onpremAppId) throws Exception
	{
		return PackageUtil.isAppInPendingPublishStatus(onpremAppId);
	}

	/**
	 * Looks up the app and delegates to the ZCApplication overload; a lookup failure is logged and
	 * yields false.
	 */
	public static Boolean isOPHybridApp(Long applicationId)
	{
		Boolean isOPHybridApp = false;
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			isOPHybridApp = isOPHybridApp(app);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Unable to get permissions",e);
		}

		return isOPHybridApp;
	}
	
	/**
	 * True only on an on-premise setup and only for a managed app; any exception is logged and
	 * treated as false.
	 */
	public static Boolean isOPHybridApp(ZCApplication app)
	{
		Boolean isOPHybridApp = false;
		try
		{
			if(ZohoCreatorUtil.IS_ONPREMISE) {
				isOPHybridApp =  app.isManagedApp();
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Unable to get permissions",e);
		}

		return isOPHybridApp;
	}
	
	/**
	 * Same on-premise check, but driven by a feature property flag on the web application record
	 * instead of loading the app meta; a null record or any exception gives false.
	 */
	public static Boolean isOPHybridApp(WebApplication webAppDetails)
	{
		Boolean isOPHybridApp = false;
		try
		{
			if(ZohoCreatorUtil.IS_ONPREMISE && WebAppProperty.isPropertyEnabled(webAppDetails.getFeatureProperty(), 8L)) {
				isOPHybridApp = true;
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Unable to get permissions",e);
		}

		return isOPHybridApp;
	}
	
	/**
	 * Lists apps the login user may deploy. Super admins and account administrators get their
	 * account-admin apps, all flagged as admin. Every other user gets app-admin apps (flagged)
	 * followed by developer apps (unflagged).
	 */
	public static JSONArray getEnvironmentApps() throws Exception
	{
		JSONArray environmentApps = new JSONArray();
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginUserZuid));

		
		if(!zcAccountUsers.isSuperAdmin(loginUserId) && !zcAccountUsers.isAccountAdministrator(loginUserId)) {
			appendAppDetails(environmentApps, EnvironmentPermissionUtil.getEnvBaseAppIdsOfAppAdminApp(loginUserId), true);
			appendAppDetails(environmentApps, EnvironmentPermissionUtil.getEnvBaseAppIdsOfDeveloperApp(loginUserId), false);
		} else {
			appendAppDetails(environmentApps, EnvironmentPermissionUtil.getEnvBaseAppIdsOfAccountAdminApp(loginUserId), true);	
		}

		return environmentApps;
	}

	/**
	 * Appends one entry per id that has app meta, whose development app has no pending publish and
	 * is not managed; a null id list adds nothing. The admin flag is written only when true, so
	 * readers must treat a missing key as false.
	 */
	private static void appendAppDetails(JSONArray environmentApps, List<Long> environmentAppsIds, boolean isAdminForApp) throws Exception{

		if(environmentAppsIds != null){
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			for(Long currAppId: environmentAppsIds){

				
				ZCApplication currAppMeta = mmb.getApplication(currAppId);
				Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(currAppId);
				if(currAppMeta!=null && !PackageUtil.isAppInPendingPublishStatus(developmentAppId) && !DevZoneWebAppUtil.isManagedApp(developmentAppId) ) {
					JSONObject appDataHolder = new JSONObject();
					appDataHolder.put(APP_LINK_NAME, currAppMeta.getApplicationLinkName());
					appDataHolder.put(PRODUCTION_APP_ID, currAppId);
					appDataHolder.put(APP_DISPLAY_NAME, currAppMeta.getApplicationDisplayName());
					if(isAdminForApp){
						appDataHolder.put(IS_ADMIN_FOR_APP, isAdminForApp);
					}
					environmentApps.put(appDataHolder);
				}
			}
		}
	}
	
	/**
	 * Returns null when the selection is allowed or the list is empty; otherwise a GENERAL_ERROR
	 * exception with custom code 1004 or 1005 and a message, which the caller decides whether to
	 * throw. The check itself runs even for an empty list.
	 */
	public static ICRESTException checkIfStagePublishAllowedIfDeploymentAppPresent(List<String> appNames) throws Exception {
		
		String deploymentAppAssociationCheck = allowStagePublishWithDeploymentAppSelection(EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appNames));
		ICRESTException  deploymentsExp = null;

		if(!appNames.isEmpty() && deploymentAppAssociationCheck!=null)
		{
			deploymentsExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);

			if(deploymentAppAssociationCheck.equals("1004")){
				deploymentsExp.setCustomErrorCode("1004");
				deploymentsExp.setCustomErrorMessage("More than One deployment app have been selected for publish to stage.");
			}
			else if(deploymentAppAssociationCheck.equals("1005")){
				deploymentsExp.setCustomErrorCode("1005");
				deploymentsExp.setCustomErrorMessage("Deployment app selected along with Cloud app for publish to stage");
				
			}
		}		
		return deploymentsExp;
	}
	
	/**
	 * Counts hybrid and non-hybrid apps, checking multiple hybrid apps first: two hybrid apps give
	 * "1004"; one hybrid and one cloud app give "1005"; two hybrid plus one cloud still give
	 * "1004"; only cloud apps or an empty set give null.
	 */
	public static String allowStagePublishWithDeploymentAppSelection(Set<Long> appIds) throws Exception{

		int hybridDeploymentAppsCount = 0;
		int cloudEnvAppsCount = 0;

		for(Long appId : appIds ){
			if(HDUtil.isAppHybridDeploymentEnabled(appId)){
				hybridDeploymentAppsCount++;
			}
			else{
				cloudEnvAppsCount++;
			}
		}

		//Multiple Deployments Check
		if(hybridDeploymentAppsCount >1){ 
			return "1004";
		}

		//Deployment App In Selection Check
		if(cloudEnvAppsCount>0 && hybridDeploymentAppsCount>0){ 
			return "1005";
		}

		return null;
	}	
	
	/**
	 * Parses the temp zip before deleting it, and leaves the file in place when parsing reports
	 * NOT_AUTHORIZED; the path is built from the current space, so only files of this space are
	 * reachable.
	 */
	public static void deleteOPTempFile(String tempFileId) throws Exception {

		ZipInstallationContext zipInstallationContext = ZipInstallationUtil.getZipFileDetails(getTempFilePathFromId(tempFileId), ZipInstallationMode.HYBRID_DEPLOYMENT);

		if(zipInstallationContext.getZipInstallResponseCode().equals(ZipInstallResponse.NOT_AUTHORIZED)) {
			LOGGER.log(Level.SEVERE, "### Not able to delete hybrid temp file with file id : "+tempFileId);
		} else {
			String filePath = ZipInstallationUtil.getTempFilePathFromId(tempFileId);
			CreatorFileAPI.getInstance().deleteFile(filePath);
		}
	}
	
	/**
	 * Opens the stored file and lets ZipInstallationProcessor.readZipFile fill a new context in
	 * the given mode. The stream is closed in finally, so callers may use only the parsed results
	 * on the returned context. Any failure is wrapped in UnsupportedOperationException.
	 */
	public static ZipInstallationContext getZipFileDetails(String tempFilePath, ZipInstallationMode zipInstallationMode) throws Exception {
		BufferedInputStream bufferedmasterInputStream = null; 

		try 
		{ 
			InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(tempFilePath);
			bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
			ZipInputStream  zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
			ZipInstallationContext zipInstallationContext = new ZipInstallationContext();
			zipInstallationContext.setZipmasterInputStream(zipmasterInputStream);
			zipInstallationContext.setZipInstallationMode(zipInstallationMode);
			ZipInstallationProcessor zipInstallationProcessor = new ZipInstallationProcessor(zipInstallationContext);
			zipInstallationProcessor.readZipFile();
			return zipInstallationContext;
		}		
		catch(Exception e) 
		{
			throw new UnsupportedOperationException("Unable to Read OP File while Installation",e);
		}
		finally {
			if(bufferedmasterInputStream != null) {
				bufferedmasterInputStream.close();
			}
		}
	}
	
	/**
	 * Builds a space-scoped path; for example, space 123 and id 456 give
	 * /tempFiles/ZipInstall/123_temp_deployment_main_zip_456.zip.
	 */
	public static String getTempFilePathFromId(String tempFileId) {
		
		return ZIP_INSTALL_TEMP_FILE_FOLDER + SecurityUtil.getCurrentSpaceId().toString() + TEMP_FILE_TEMP_NAME + tempFileId + ".zip";
	}
	
	/**
	 * Handles one entry of a version zip during prevalidation, filling versionJSON and copying
	 * most entries into the per-version zip buffer. Summary and rename entries are parsed into the
	 * JSON, and the rename entry is also written out. Diff entries and the version summary are
	 * never copied. Every other entry is copied with its original name.
	 */
	public static void readVersionFileAndFillPreValidationJSON(String versionFileSubEntryName, ZipInputStream versionFileZipInputStream, JSONObject versionJSON, ByteArrayOutputStream versionWiseZipFileBaos) throws Exception{
		
		byte[] entryBytes = null;
		switch (versionFileSubEntryName) {

		case "Version_Summary_File": //fetching widget details for further preval

			JSONObject widgetInfo = new JSONObject();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(versionFileZipInputStream));
			JSONObject versionSummaryFileJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);

			if (versionSummaryFileJSON.has(String.valueOf(PackageConstants.CreatorComponentType.WIDGET.getIntValue()))) {

				JSONObject widgetJSON = (JSONObject) versionSummaryFileJSON
						.get(String.valueOf(PackageConstants.CreatorComponentType.WIDGET.getIntValue()));
				if (widgetJSON.has(String.valueOf(PackageConstants.WidgetType.EXTERNAL_WIDGET.getIntValue()))) {
					widgetInfo = (JSONObject) widgetJSON.get(String.valueOf(PackageConstants.WidgetType.EXTERNAL_WIDGET.getIntValue()));
				}
			}
			versionJSON.put(WIDGET_INFO, widgetInfo);
			break; 

		case "Summary_File_Changeset":  //used to get Jsonpatches
			
			// The changeset is read fully into bytes first, so the same bytes can be parsed here
			// and then written unchanged by the copy step below.
			entryBytes = ADLMFileStorageUtil.readBytesFromStream(versionFileZipInputStream);
			bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(entryBytes)));
 			versionSummaryFileJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
 			JSONObject jsonPatches = versionSummaryFileJSON.getJSONObject("patchData");
 			versionJSON.put(JSON_PATCHES, jsonPatches);	
			break;
		
		case "Installation_Action_Rename": //Rename file is written into the version zip here and also kept as rename JSON
			
			bufferedReader = new BufferedReader(new InputStreamReader(versionFileZipInputStream));
			JSONArray renameAction = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
			// The rename entry is written here and then skipped by the check below, so it appears
			// once in the buffer.
			ZipOutputStream internalZipOpStream = new ZipOutputStream(versionWiseZipFileBaos);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(internalZipOpStream);
			ZipEntry entry = new ZipEntry(versionFileSubEntryName);
			internalZipOpStream.putNextEntry(entry);
			
			renameAction.write(outputStreamWriter);
			outputStreamWriter.flush();
			internalZipOpStream.closeEntry();
						
			versionJSON.put(RENAME_JSON, renameAction);
			break;
			
		case "Prevalidation_File":

			// Also buffered, like the changeset, so the prevalidation JSON is both stored in
			// versionJSON and copied into the version zip.
			entryBytes = ADLMFileStorageUtil.readBytesFromStream(versionFileZipInputStream);
			bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(entryBytes)));
			JSONObject prevalJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
			
			versionJSON.put(PRE_VALIDATION_FILE, prevalJSON);
			break;
		
		default:
			break;
		}
		 
		if(versionFileSubEntryName.startsWith("Diff_File_Group_") || versionFileSubEntryName.startsWith("Diff_File_") || versionFileSubEntryName.equals("Version_Summary_File") || versionFileSubEntryName.equals("Installation_Action_Rename")) {
			return;
		}
		
		ZipOutputStream internalZipOpStream = new ZipOutputStream(versionWiseZipFileBaos);
		ZipEntry entry = new ZipEntry(versionFileSubEntryName);
		internalZipOpStream.putNextEntry(entry);
		// For unhandled entry names nothing was read yet, so the bytes are read from the stream
		// now.
		internalZipOpStream.write(entryBytes != null ? entryBytes : ADLMFileStorageUtil.readBytesFromStream(versionFileZipInputStream));
		internalZipOpStream.closeEntry();
 	}

	/**
	 * Checks whether a production app can use hybrid deployment. Any producer or consumer app of
	 * its development app without hybrid deployment gives code 2. Otherwise a stage app installed
	 * at a version other than 0.0, 0.1 or 1.0 gives code 3. A stage app with no installed row, or
	 * one at those versions, gives 0.
	 */
	public static Integer validateEnvAppForDeployment(Long prodAppIdSelectedByUser) throws Exception {

		Integer supportedOrNotConstant = HybridSupportErrorCodes.SUPPORTED.getIntValue();

		Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppIdSelectedByUser);

		DependentAppsMeta dependentAppsMeta =  MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
		boolean hasNonHybridAppProducerOrConsumerReferences = false;

		Set<Long> appIdsToCheckForAssociation =  new HashSet<>();

		Set<Long> consumerAppIds = dependentAppsMeta.getConsumerApps(devAppId);
		Set<Long> producerAppIds =  dependentAppsMeta.getSourceApps(devAppId);

		// Either dependency set may be null; both are merged into one set so each app is checked
		// once.
		if(producerAppIds != null ) {
			appIdsToCheckForAssociation.addAll(producerAppIds);
		}
		if(consumerAppIds != null ) {
			appIdsToCheckForAssociation.addAll(consumerAppIds);
		}

		for(Long appId: appIdsToCheckForAssociation){
			if(!HDUtil.isAppHybridDeploymentEnabled(appId)){
				hasNonHybridAppProducerOrConsumerReferences = true;
				break;
			}
		}

		if(hasNonHybridAppProducerOrConsumerReferences) {
			return HybridSupportErrorCodes.APP_HAS_DEPENDENT_COMPONENTS_IN_NON_HYBRID_APPS.getIntValue();
		}

		Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
		Row row = PackageUtil.getInstalledAppRow(stageAppId);

		if(row != null){
			String latestInstalledVersionNo = (String)row.get("VERSION_NO");

			if(latestInstalledVersionNo.equals(ZEROTH_VERSION) || latestInstalledVersionNo.equals(FIRST_MINOR_VERSION) || latestInstalledVersionNo.equals(FIRST_MAJOR_VERSION) ){
				return supportedOrNotConstant;
			}
			supportedOrNotConstant = HybridSupportErrorCodes.STAGE_APP_VERSION_GREATER_THAN_1.getIntValue();
		}
		return supportedOrNotConstant;
	}
	
	/**
	 * Net count of external widgets the zip adds across all versions in reading order: each ADDED
	 * status adds one and each DELETED status subtracts one. For example, versions with three
	 * added and one deleted widget give 2. Other statuses do not count, and every version in the
	 * order must have widget info or getJSONObject throws.
	 */
	public static int widgetCounter(JSONObject limitCheckerJSON) throws Exception{

		int widgetCounter=0;

		JSONArray zipFileReadingOrder = limitCheckerJSON.getJSONObject(ZIP_INSTALL_DATA_JSON).getJSONObject(META_INFO).getJSONArray(ZIP_FILE_READING_ORDER);
		JSONObject versionDetails = limitCheckerJSON.getJSONObject(VERSION_DETAILS);

		for( int i=0;i<zipFileReadingOrder.length();i++ ) {

			JSONObject widgetInfo = versionDetails.getJSONObject(zipFileReadingOrder.get(i).toString()).getJSONObject(WIDGET_INFO);
			for (String widgetId : widgetInfo.keySet()) {
				Integer widgetStatus = ((JSONObject) widgetInfo.get(widgetId)).getInt("status");
				if(widgetStatus==com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.ADDED.getIntValue()) {
					widgetCounter++;
				}
				else if (widgetStatus == com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getIntValue()) {
					widgetCounter--;
				}
			}
		}
		return widgetCounter; 
	}

	/**
	 * Runs a COUNT(*) over App_Originated_Widget and reads the single result cell; the data set is
	 * closed by try-with-resources.
	 */
	public static int getAllWidgetsInAccount() throws ZCLSQLException{
		int noOfWidgets= 0;

		SelectQuery applicationWidgetSq = new SelectQueryImpl(Table.getTable("App_Originated_Widget"));
		applicationWidgetSq.addSelectColumn(new Column(null,"*").count());
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(applicationWidgetSq)) {
			zcDataSet.next();
			 noOfWidgets = (Integer)zcDataSet.getValue(1);
		}
	
		return noOfWidgets;
	}
	
	/**
	 * Returns the version number of the first Installed_Application row for the developer app; no
	 * sort order is set, and 0.0 is returned when no row exists.
	 */
	public static String getLatestInstalledAppVersion(Long developerAppId) throws DataAccessException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application","VERSION_NO"));

		Criteria criteria = ZCCriteria.get(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"), developerAppId, 0);

		selectQuery.setCriteria(criteria);

		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObj.getRows("Installed_Application");

		if (rows.hasNext()) {
			Row row = rows.next();			
			return row.getString("VERSION_NO");
		}
		return ZipInstallationUtil.ZEROTH_VERSION;
	}	
	
	/**
	 * Loads version rows for the given package ids joined with their deployment packages, ordered
	 * by package creation time ascending, so callers see versions oldest first.
	 */
	public static DataObject getSelectedVersionDeploymentAppVersionDataObject (List<Long> selectedVersionIds) throws DataAccessException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","TOTAL_NO_OF_COMPONENTS"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"), selectedVersionIds.toArray(), 8);
		selectQuery.setCriteria(criteria);
		
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		selectQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","CREATED_DATETIME"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","NAME"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","TYPE"));
		
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package","CREATED_DATETIME"), true);
		selectQuery.addSortColumn(sortColumn);		
		
		DataObject dObj = DataAccess.get(selectQuery);
		
		return dObj;
		
	}
	
	/**
	 * Reverse of getTargetAppIdFromDevAppId: maps a local app to its developer app id from the
	 * first matching row, or null when the app was not installed this way.
	 */
	public static Long getDeveloperAppIdForZipInstall(Long onPremAppId) throws DataAccessException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Installed_Application","APPLICATION_ID"), onPremAppId, 0);

		selectQuery.setCriteria(criteria);

		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObj.getRows("Installed_Application");

		if (rows.hasNext()) {
			Row row = rows.next();			
			return row.getLong("DEVELOPER_APPLICATION_ID");
		}
		return null;
	}
	
	/**
	 * Maps a developer app id to the local installed app id from the first matching row; null
	 * means nothing has been installed for that developer app yet.
	 */
	public static Long getTargetAppIdFromDevAppId(Long developerAppId) throws DataAccessException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"), developerAppId, 0);

		selectQuery.setCriteria(criteria);

		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObj.getRows("Installed_Application");

		if (rows.hasNext()) {
			Row row = rows.next();			
			return row.getLong("APPLICATION_ID");
		}
		return null;
	}
	
	/**
	 * Builds a map from package id, as a string, to zip entry path and stores it back into the
	 * request JSON, then runs install prevalidation for those package ids. Two entries with the
	 * same package id leave only the later path in the map. An empty reading order raises
	 * GENERAL_ERROR. REST exceptions pass through unchanged; any other failure is logged and
	 * replaced by GENERAL_ERROR.
	 */
	public static JSONObject zipInstallationPrevalidation(JSONObject zipPreValJSON) throws ICRESTException {
		
		List<Long> packageIDs = new ArrayList<Long>();

		JSONObject packageIdVsZipFilePathMap = new JSONObject();

		JSONArray zipFileReadingOrder = zipPreValJSON.getJSONObject(ZIP_INSTALL_DATA_JSON).getJSONObject(META_INFO).getJSONArray(ZIP_FILE_READING_ORDER);
		for(int i=0;i<zipFileReadingOrder.length();i++) {
			Long deploymentPackageId = zipPreValJSON.getJSONObject(ZIP_INSTALL_DATA_JSON).getJSONObject(VERSION_INFO).getJSONObject(zipFileReadingOrder.getString(i)).getLong(DEPLOYMENT_PACKAGE_ID);
			packageIdVsZipFilePathMap.put(String.valueOf(deploymentPackageId), zipFileReadingOrder.getString(i));

			packageIDs.add(deploymentPackageId);
		}

		zipPreValJSON.put(PACKAGE_ID_VS_ZIP_FILE_PATH_MAP, packageIdVsZipFilePathMap);

				try {
					if (packageIDs.isEmpty()) {
						throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					}

					PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
					return PreValidationUtil.constructResponse(preValidatorAction.installPreValidationAction(packageIDs, zipPreValJSON, null), PrevalidationConstants.PreValContext.CREATEVERSION);
				} catch (ICRESTException ex) {
					throw ex;
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE,"Error Occured", ex);
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				}	
		}
	
		/**
		 * Derives a 128-bit AES key with PBKDF2-HMAC-SHA256 over 65536 iterations from the
		 * account's super admin email and a fixed salt. The creating and installing setups produce
		 * the same key only when their super admin emails match.
		 */
		public static Cipher getEncryptOrDecryptCipher(int optMode) throws Exception{

			String keyString = ZCAccountUsers.getInstance().getSuperAdminEmail();
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
			KeySpec spec = new PBEKeySpec(keyString.toCharArray(), "salt".getBytes(), 65536, 128);
			SecretKey tmp = factory.generateSecret(spec);
			SecretKey secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");
			
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(optMode, secretKey);
			return cipher;
		}
		
		/**
		 * Returns package ids of the development app's versions from the start version up to and
		 * including the end version. For rows 1.0, 1.1, 1.2, 2.0 with start 1.1 and end 1.2, it
		 * yields the packages of 1.1 and 1.2. A start version that is never found gives an empty
		 * list. An end that is never found runs to the newest version.
		 */
		public static List<Long> getPackageIdsBetweenGivenVersionNos(String startVersionNo, String endVersionNo, Long prodAppId) throws Exception {
			
			Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);

			List<Long> selectedPackageIds = new ArrayList<>();
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
			
			Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
			selectQuery.setCriteria(criteria);
			
			selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
			selectQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_Package","CREATED_DATETIME"));

			SortColumn sortColumn = new SortColumn(new Column("Deployment_Package","CREATED_DATETIME"), true);
			selectQuery.addSortColumn(sortColumn);
						
			DataObject dob = DataAccess.get(selectQuery);
			Iterator<Row> depAppVerRows = dob.getRows("Deployment_App_Version");

			boolean addVersionToSelectedList = false;

			// collect versions in creation order from the start version up to and including the end version
			while(depAppVerRows.hasNext()) {
				Row depAppVerRow = depAppVerRows.next();
				String versionNo = depAppVerRow.getString("VERSION_NO");
				
				// The start check runs before the end check, so when start and end are the same
				// version that single package is returned.
				if(versionNo.equals(startVersionNo)) {
					addVersionToSelectedList = true;
				}
				if(addVersionToSelectedList) {
					Long depPkgId = depAppVerRow.getLong("DEPLOYMENT_PACKAGE_ID");

					selectedPackageIds.add(depPkgId);	
				}
				if(versionNo.equals(endVersionNo)) {
					break;
				}
			}
			return selectedPackageIds;
		}
		
		/**
		 * Collects package ids for inter DC sync from newest to oldest, stopping after the package
		 * installed in production. With versions 1.0, 1.1, 2.0 and 1.1 installed, it yields the
		 * packages of 2.0 and 1.1. If no installed package matches, every version is returned.
		 */
		public static List<Long> fetchPackageIdsForInterDCSync(Long prodAppId) throws Exception {
			
			List<Long> packagesIdsForInterDCSync = new ArrayList<>();

			Long depPkgIdOfPkgInstalledInProd = PackageUtil.getInstalledDeploymentPackageId(prodAppId);
			Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
			
			selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
			
			Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
			selectQuery.setCriteria(criteria);
						
			selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false));

			DataObject dob = DataAccess.get(selectQuery);
			Iterator<Row> depAppVersionRows = dob.getRows("Deployment_App_Version");

			// newest first, down to and including the package installed in production
			while(depAppVersionRows.hasNext()) {
				Row depAppVerRow = depAppVersionRows.next();

				Long depPkgId = depAppVerRow.getLong("DEPLOYMENT_PACKAGE_ID");

				packagesIdsForInterDCSync.add(depPkgId);	

				if(depPkgId.equals(depPkgIdOfPkgInstalledInProd)) {
					break;
				}
			}
			
			return packagesIdsForInterDCSync;
		}
		
		/**
		 * Same construction as the hybrid deployment zip, but the zip is written unencrypted to
		 * the buffer in INTER_DC_SYNC mode.
		 */
		public static ByteArrayOutputStream createZipFileForInterDCSync(List<Long> selectedVersionPackageIds) {
			if (selectedVersionPackageIds.isEmpty()) {
				throw new RuntimeException("No Versions Selected for Inter DC Sync");
			}
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();			
			ZipOutputStream zipOPStreamObj = new ZipOutputStream(byteArrayOutputStream);
			try{
				InstallationZipCreation installationZipCreation = new InstallationZipCreation(selectedVersionPackageIds, ZipInstallationMode.INTER_DC_SYNC);
				installationZipCreation.validateAndReturnDataObjectForZipCreation();
				installationZipCreation.createZipFile(zipOPStreamObj);			
			}		
			catch(Throwable th) {
				LOGGER.log(Level.SEVERE,"Error while constructing Zip File for Inter DC Sync:::"+th.getMessage(),th);
				throw new RuntimeException("Cannot Download Inter DC Sync Zip File"); 
			} 
			finally {
				// Closing writes the zip's central directory; without it the returned bytes would
				// not form a readable zip.
				try {
					zipOPStreamObj.flush();
					zipOPStreamObj.close();
				} 
				catch (Exception e) {				
					LOGGER.log(Level.SEVERE,"Error while constructing the Inter DC Sync Zip file",e);
					throw new RuntimeException("Cannot Download Inter DC Sync File");
				}
			}

			return byteArrayOutputStream;
		}
		
		/**
		 * Runs validation and limit checks on the received bytes, then installs only when a temp
		 * file id came back. Otherwise the prevalidation result, including its response code and
		 * any missing dependent packages, is returned unchanged. A failure in either stage is
		 * logged and rethrown as a RuntimeException.
		 */
		public static JSONObject startInterDCInstall(byte [] byteArray, String appLinkName) {

			JSONObject resultJSON = new JSONObject();
			
			try 
			{
				JSONObject limitAndPreValResult = startZipInstallationLimitAndPrevalidation(byteArray, appLinkName, ZipInstallationMode.INTER_DC_SYNC);

				if(!limitAndPreValResult.has(TEMP_FILE_PATH_FOR_ZIP_INSTALL)) {
					return limitAndPreValResult;
				}
				startZipInstallation(limitAndPreValResult.getString(TEMP_FILE_PATH_FOR_ZIP_INSTALL), ZipInstallationMode.INTER_DC_SYNC);
				resultJSON.put("isInstallationSuccessfull", true);
				return resultJSON;				
			}		
			catch(Exception e) 
			{
				resultJSON.put("isInstallationSuccessfull", false);
				LOGGER.log(Level.SEVERE,"Error while installing Zip File for Inter DC Sync:::"+e.getMessage(),e);
				throw new RuntimeException("Cannot install Inter DC Sync Zip File"); 
			}
		}
		
		/**
		 * Validates an uploaded zip through a sanitizing zip reader and passes the processor the
		 * output stream of a new temp file under a fresh id. The file and its id are kept when the
		 * result is SUCCESS or a data-loss prevalidation case. Every other result deletes the file
		 * and returns only the response code, plus dependent packages when some are missing. The
		 * wrapped input stream is closed in finally.
		 */
		public static JSONObject startZipInstallationLimitAndPrevalidation(byte [] byteArray, String appLinkName, ZipInstallationMode zipinstallationMode) throws Exception {
			
				ZipInputStreamWrapper zipmasterInputStreamWrapper= null; 

				try 
				{
					ZipSanitizerRule zipSanitizerRule = new ZipSanitizerRule();

					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);

					zipmasterInputStreamWrapper = new ZipInputStreamWrapper(byteArrayInputStream,zipSanitizerRule);
					// A millisecond timestamp, advanced when needed so that two files never share an id.
					long now = System.currentTimeMillis();
					// Example: if the last id was 1000 and now is also 1000, the new id is 1001;
					// if now is 1500, it is 1500.
					Long tempFileId = LAST_TEMP_FILE_ID.updateAndGet(last -> Math.max(now, last + 1));
					String zipFilePath = getTempFilePathFromId(tempFileId.toString());

					OutputStream zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);

					ZipInstallationContext zipInstallationContext = new ZipInstallationContext();
					zipInstallationContext.setOutputStream(zfoutputStream);
					zipInstallationContext.setZipmasterInputStreamWrapper(zipmasterInputStreamWrapper);
					zipInstallationContext.setIsImport(false);
					zipInstallationContext.setAppLinkName(appLinkName);
					zipInstallationContext.setZipInstallationMode(zipinstallationMode);

					ZipInstallationProcessor zipInstallationProcessor = new ZipInstallationProcessor(zipInstallationContext);
					zipInstallationProcessor.validationAndLimitCheck();

					ZipInstallResponse preValResponse = zipInstallationContext.getZipInstallResponseCode();
					JSONObject limitAndPreValidationCheckResult = new JSONObject();
					limitAndPreValidationCheckResult.put(ZIP_INSTALL_PREVALIDATION_RESPONSE, preValResponse);

					if(preValResponse.equals(ZipInstallResponse.DEPENDENT_APP_VERSION_NOT_PRESENT)){
						LOGGER.log(Level.INFO, "Dependent Apps OR Packages are Not Present !!!", zipInstallationContext.getDependentAppsVsVersion());
						limitAndPreValidationCheckResult.put(DEPENDENT_PACKAGES, zipInstallationContext.getDependentAppsVsVersion());
					}

					// A data-loss prevalidation case keeps the file even though the response is
					// not SUCCESS, so installation can continue after the caller accepts the loss.
					if(preValResponse.equals(ZipInstallResponse.SUCCESS) || zipInstallationContext.getIsDataLossPrevalidationCase())
					{
						LOGGER.log(Level.INFO, "Prevalidation Successfull and Temp File Created Successfully !!!!");
						limitAndPreValidationCheckResult.put(TEMP_FILE_PATH_FOR_ZIP_INSTALL, tempFileId.toString());
					}
					else 
					{
						CreatorFileAPI.getInstance().deleteFile(zipFilePath);
						LOGGER.log(Level.INFO, "Temp File Deleted Successfully !!!!");
					}
					return limitAndPreValidationCheckResult;
				}
				finally{
					if(zipmasterInputStreamWrapper != null){
						zipmasterInputStreamWrapper.close();
					}
				}		
		}
}
