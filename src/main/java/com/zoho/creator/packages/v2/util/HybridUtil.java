/*
 * Packages selected deployment versions into an encrypted zip for download, and on the on-premise
 * side reads such a zip back and installs it. getOPFileDetails is the shared reader: it wraps the
 * stored temp zip in a HybridContext that HybridInstallationProcessor fills.
 * startOnPremInstallation and deleteOPTempFile both resolve the file through getTempFilePathFromId
 * before calling it. Data passed between steps is JSON with metaInfo and versionInfo nested under
 * onPremDataJSON, keyed by the string constants declared below, and zipFileReadingOrder fixes the
 * order in which versions are handled. The remaining helpers decide whether an app is hybrid,
 * check apps before stage publish or deployment, count widgets for limit checks, and look up
 * installed-application and deployment-version rows.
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
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.featureprop.WebAppProperty;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.hybriddeployment.HybridContext;
import com.zoho.creator.packages.hybriddeployment.HybridInstallationProcessor;
import com.zoho.creator.packages.hybriddeployment.HybridZipCreation;
import com.zoho.creator.packages.v2.action.PreValidatorAction;
import com.zoho.creator.packages.v2.packageCompPublisher.PackageComponentPublisher;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.spec.KeySpec;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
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

public class HybridUtil 
{
	private static final Logger LOGGER = Logger.getLogger(HybridUtil.class.getName());
	public static final String ON_PREM_FILE = "OnPremData.json";
	/**
	 * JSON keys shared by the export, prevalidation and installation steps; the same key must be
	 * used on the writing and reading side of each JSON, so renaming a value here changes the
	 * format of files already produced.
	 */
	public static final String META_INFO                                     =   "metaInfo";
	public static final String ZFS_FILE_PATH                                 =   "zfsFilePath";
	public static final String DEPLOYMENT_PACKAGE_ID                         =   "deploymentPackageId";
	public static final String VERSION_NO                                    =   "versionNo";
	public static final String TOTAL_NO_OF_COMPONENTS						 =   "totalNoOfComponents";
	public static final String VERSION_TYPE                                  =   "versionType";
	public static final String PACKAGE_NAME                                  =   "name";
	public static final String VERSION_UPDATION_TIME						 =   "versionUpdationTime";
	public static final String VERSION_INFO									 =	 "versionInfo";
	public static final String DEVELOPER_APP_ID                              =   "developerAppId";
	public static final String PRODUCTION_APP_ID                             =   "prodAppId";
	public static final String DEVELOPER_SCOPE_ID                            =   "developerScopeId";
	public static final String INSTALLATION_SOURCE                           =   "installationSource";
	public static final String PREVIOUS_VERSION_NO                           =   "previousVersionNo";
	public static final String DEPENDENT_PACKAGES                            =   "dependentPackages";
	public static final String ZIP_FILE_READING_ORDER                        =   "zipFileReadingOrder";
	public static final String APP_LINK_NAME								 =   "appLinkName";
	public static final String APP_DISPLAY_NAME 							 =   "appDisplayName";
	public static final String PREVALIDATION_RESPONSE						 =   "preValidationResponse";
	public static final String HYBRID_ZIP_READING_AND_LIMIT_CHECK_RESPONSE	 =   "hybridZipReadingAndLimitCheckResponse";
	
	public static final String ON_PREM_DATA_JSON							 =   "onPremDataJSON";
	public static final String ZIP_FILE_PATH								 =   "zipFilePath";
	public static final String PACKAGE_ID									 =   "packageId";
	public static final String TEMP_FILE_PATH_FOR_ON_PREM_INSTALL            =   "tempFilePathForOnPremInstall";
	public static final String TARGET_APP_ID								 =   "targetAppId";
	public static final String APP_ID_FOR_ON_PREM_INSTALL					 =   "appIdForOnPremInstall";
	public static final String LOGIN_USER_ZUID								 =   "loginuserzuid";
	public static final String IS_IMPORT									 =   "isImport";
	/**
	 * Version strings compared as text: validateEnvAppForDeployment accepts a stage app only at
	 * one of these three versions, and getLatestOnPremVersion returns the zeroth version when
	 * nothing is installed.
	 */
	public static final String ZEROTH_VERSION								 =	 "0.0";
	public static final String FIRST_MINOR_VERSION							 =	 "0.1";
	public static final String FIRST_MAJOR_VERSION							 =	 "1.0";
	public static final String VERSION_DETAILS								 =	 "versionDetails";
	public static final String WIDGET_INFO									 =	 "widgetInfo";
	public static final String PACKAGE_ID_VS_ZIP_FILE_PATH_MAP				 =	 "packageIdVsZipFilePathMap";
	public static final String PRE_VALIDATION_FILE							 =	 "preValFile";
	public static final String RENAME_JSON									 =	 "renameJSON";
	/**
	 * Combined by getTempFilePathFromId; for space 123 and id abc the path is
	 * /tempFiles/Hybrid/123_temp_deployment_main_zip_abc.zip.
	 */
	public static final String TEMP_FILE_TEMP_NAME							 =	 "_temp_deployment_main_zip_";
	public static final String OP_TEMP_FILE_FOLDER							 =	 "/tempFiles/Hybrid/";
	public static final String JSON_PATCHES									 =	 "jsonpatches";
	public static final String INSTALLATION_SOURCE_HYBRID					 =   "Hybrid";
	/**
	 * Outcome codes of validateEnvAppForDeployment, which returns the int value rather than the
	 * constant; SUPPORTED is 0 and each failure has its own positive code.
	 */
	public static enum HybridSupportErrorCodes
	{
		SUPPORTED(0),UNSUPPORTED_COMPONENTS_IN_STAGE(1),APP_HAS_DEPENDENT_COMPONENTS_IN_NON_HYBRID_APPS(2),STAGE_APP_VERSION_GREATER_THAN_1(3);
		private final int intValue;

		private HybridSupportErrorCodes(int intValue)
		{
			this.intValue = intValue;
		}

		public int getIntValue()
		{
			return this.intValue;
		}
	}
	
	/**
	 * Result codes kept in a HybridContext after a file is read; deleteOPTempFile refuses to
	 * delete when the code is NOT_AUTHORIZED.
	 */
	public static enum OPHybridResponse
	{
		SUCCESS, VERSION_MISMATCH, INVALID_FILE_FORMAT, APP_LIMIT_EXCEEDED,WIDGET_LIMIT_EXCEEDED, APP_ALREADY_EXIST,DEPENDENT_APP_VERSION_NOT_PRESENT,NOT_AUTHORIZED, ERROR, APP_ALREADY_IN_UPDATE, PREVAL_DATA_LOSS, PREVAL_NO_DUP, PREVAL_MAX_LEN, PREVAL_MAX_LEN_AND_NO_DUP, CORRUPTED_OR_KEY_MISMATCH;
	}
	
	/**
	 * <p>
	 *     creates an encrypted zip output stream for the import of the selected deployment versions in deployment app
	 * </p>
	 * @param selectedVersionPackageIds
	 * @return ByteArrayOutputStream
	 * @throws Exception
	 */
	public static ByteArrayOutputStream createEncryptedZipFileForDeploymentAppSelectedVersions(List<Long> selectedVersionPackageIds) throws Exception
	{
		// An empty selection is rejected before any cipher or stream is created; a null list fails
		// here with a NullPointerException.
		if (selectedVersionPackageIds.isEmpty())
		{
			throw new RuntimeException("No Versions");
		}

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// The key comes from the super-admin email, so a file encrypted here can be decrypted only
		// where getEncryptOrDecryptCipher derives the same key from the same email.
		Cipher cipher = getEncryptOrDecryptCipher(Cipher.ENCRYPT_MODE);
		CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
		// Writes flow zip to cipher to byte buffer, so every zip byte is encrypted on its way into
		// the buffer.
		ZipOutputStream zipOPStreamObj = new ZipOutputStream(cipherOutputStream);

		try
		{
			// reading the dependent packages data and getting the data object needed to add data in the zip file to be downloaded for import
			HybridZipCreation hybridZipCreation = new HybridZipCreation(selectedVersionPackageIds);
			// Any failure, including an Error since Throwable is caught, surfaces as the same
			// generic RuntimeException; the real cause is only logged.
			hybridZipCreation.validateAndReturnDataObjectForZipCreation();

			hybridZipCreation.createZipFile(zipOPStreamObj);

		}
		catch (Throwable e)
		{
			LOGGER.log(Level.SEVERE, "Error while constructing Zip File for Deployment:::" + e.getMessage(), e);
			throw new RuntimeException("Cannot Download Version History Zip File");
		}
		finally 
		{
			try 
			{
				// Closing the zip stream also closes the cipher stream, which writes the cipher's
				// final block; the buffer is only complete after this close, which is why it
				// happens before the return.
				zipOPStreamObj.flush();
				zipOPStreamObj.close();
			} 
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Error while constructing the Deployment Zip file", e);
				throw new RuntimeException("Cannot Download Version History Zip File");
			}
		}
		return byteArrayOutputStream;
	}

	/**
	 * <p>
	 *     creates a schedule for on prem installation flow and also creates Installed_Packages rows on the go
	 * </p>
	 * @param tempFileId
	 * @return Long
	 * @throws Exception
	 */
	public static Long startOnPremInstallation(String tempFileId) throws Exception
	{
		try 
		{
			// The id is turned into a path in the current space's temp folder and the whole zip is
			// parsed before anything is installed.
			String tempFilePath = getTempFilePathFromId(tempFileId);
			HybridContext hybridContext = getOPFileDetails(tempFilePath);
			Long loginUserZUID = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
			JSONObject opDataJSON = hybridContext.getResultJSON();
			Long onPremAppId = null;
			int zipFileIterator = 0;
			// When the zip holds the app's first version, a new app is created and that version
			// installed right away, and the loop below starts at index 1; the first-version entry
			// is therefore expected at the head of zipFileReadingOrder.
			if(hybridContext.getFirstVersionPathIfPresent() != null)
			{
				onPremAppId = installFirstVersionViaImportFlow(opDataJSON, tempFilePath, hybridContext.getFirstVersionPathIfPresent(), loginUserZUID);
				LOGGER.log(Level.SEVERE, "Managed App Created and Installation flow going to start");
				zipFileIterator = 1;
			}
			else
			{
				// Without a first version, the target is the local app already recorded in
				// Installed_Application for this developer app id, or null if none exists.
				onPremAppId = getOnPremAppId(opDataJSON.getJSONObject(ON_PREM_DATA_JSON).getJSONObject(META_INFO).getLong(DEVELOPER_APP_ID));
			}
			JSONObject onPremDataJSON = opDataJSON.getJSONObject(ON_PREM_DATA_JSON);
			JSONObject versionInfoJSON = onPremDataJSON.getJSONObject(VERSION_INFO);
			JSONArray zipFileReadingOrder = onPremDataJSON.getJSONObject(META_INFO).getJSONArray(ZIP_FILE_READING_ORDER);
			JSONArray zipFileReadingOrderFinal = new JSONArray();
			ArrayList<Long> packageIds = new ArrayList<>();
			// Each remaining version becomes a JSON string carrying its version number, zip path,
			// package id, name, type and component count, with package ids collected in the same
			// order; for order [v1.zip, v2.zip, v3.zip] and a first version present, entries are
			// built for v2.zip and v3.zip only.
			for(int i = zipFileIterator; i < zipFileReadingOrder.length(); i++)
			{
				JSONObject versionNoVsZipFileReadingOrder = new JSONObject();
				String zipFilePath = zipFileReadingOrder.getString(i);
				packageIds.add(versionInfoJSON.getJSONObject(zipFilePath).getLong(DEPLOYMENT_PACKAGE_ID));
    			versionNoVsZipFileReadingOrder.put(VERSION_NO, versionInfoJSON.getJSONObject(zipFilePath).getString(VERSION_NO));
    			versionNoVsZipFileReadingOrder.put(ZIP_FILE_PATH,zipFilePath);
    			versionNoVsZipFileReadingOrder.put(PACKAGE_ID, versionInfoJSON.getJSONObject(zipFilePath).getLong(DEPLOYMENT_PACKAGE_ID));
    			versionNoVsZipFileReadingOrder.put("name", versionInfoJSON.getJSONObject(zipFilePath).getString(PACKAGE_NAME));
    			versionNoVsZipFileReadingOrder.put("versionType", versionInfoJSON.getJSONObject(zipFilePath).getInt(VERSION_TYPE));
    			versionNoVsZipFileReadingOrder.put(TOTAL_NO_OF_COMPONENTS, versionInfoJSON.getJSONObject(zipFilePath).getInt(TOTAL_NO_OF_COMPONENTS));
    			zipFileReadingOrderFinal.put(versionNoVsZipFileReadingOrder.toString());
			}
			// When the file only carried the first version, nothing is scheduled and the newly
			// created app id is returned.
			if(!zipFileReadingOrderFinal.isEmpty())
			{
    			JSONObject installationJSON = new JSONObject();
				// The super-admin email is the only recipient of installation mails.
				Set<String> mailListSample = new HashSet<>();
				mailListSample.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
				// The temp file path is stored so the scheduled installation can reopen the same
				// zip later; the file must therefore stay in place until that run.
				installationJSON.put(TEMP_FILE_PATH_FOR_ON_PREM_INSTALL, tempFilePath);
				assert onPremAppId != null;
				installationJSON.put(TARGET_APP_ID, onPremAppId.toString());
				installationJSON.put(DEVELOPER_APP_ID, String.valueOf(onPremDataJSON.getJSONObject(META_INFO).getLong(DEVELOPER_APP_ID)));
    	        installationJSON.put(ZIP_FILE_READING_ORDER, zipFileReadingOrderFinal);
    	        installationJSON.put(ON_PREM_DATA_JSON, onPremDataJSON);
    	        
    	        // The schedule runs against the production environment of the current space with
    	        // the package ids in reading order.
    	        ADLMPublishUtil.hybridInstall(packageIds,MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment(), SecurityUtil.getCurrentSpaceId(),loginUserZUID, com.adventnet.iam.security.SecurityUtil.getCurrentRequest(),mailListSample,installationJSON);
    	        LOGGER.log(Level.SEVERE, "Installation Schedule Created Successfully !!");
			}
			return onPremAppId;
		}
		catch (Exception e) 
		{
			// Every failure, including those from creating the first version, is rethrown as
			// UnsupportedOperationException with the cause attached.
			throw new UnsupportedOperationException("Unable to Install App in On Prem Setup", e);
		}
	}
	
	/**
	 * <p>
	 *     creates a app in logged in account if the first version for the app present in zip file
	 * </p>
	 * @param firstVersionInstallJSON
	 * @param tempFilePath
	 * @param firstVersionZipFilePath
	 * @param loginUserZUID
	 * @return Long app id of the app created
	 * @throws Exception
	 */
	public static Long installFirstVersionViaImportFlow(JSONObject firstVersionInstallJSON, String tempFilePath, String firstVersionZipFilePath, Long loginUserZUID) throws Exception
	{
		// All metadata comes from the JSON built by getOPFileDetails, so this method expects the
		// onPremDataJSON layout produced there.
		JSONObject metaInfoJSON = firstVersionInstallJSON.getJSONObject(ON_PREM_DATA_JSON).getJSONObject(META_INFO);
    	Long onPremAppId = null;
    	JSONObject installationJSON = null;
    	DSZipMetaEntity dsZipMetaEntity = null;
		String appDisplayName = firstVersionInstallJSON.getJSONObject(ON_PREM_DATA_JSON).getJSONObject(META_INFO).getString(APP_DISPLAY_NAME);
        // A blank app is created from scratch under the display name from the metadata, owned by
        // the current user in the current space.
        HashMap appMap = DashboardApiUtil.createAppCore(appDisplayName, String.valueOf(AppCreatorUtil.getZohoSpaceId()), Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()), "scratch", null ,"-1",null, "", false,false, false, false,false);
		onPremAppId = (Long) appMap.get("appId");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(onPremAppId);
		// Marking the app managed is what makes isOPHybridApp(ZCApplication) report it as hybrid
		// on premise.
		com.zoho.creator.packages.util.PackageUtil.markManagedApp(app,"Deployment App Creation");
		InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(tempFilePath);
		BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
		ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
    	try 
    	{
    		ZipEntry mainFileEntry = null;
			// The master zip is scanned for the entry named by the first-version path; that entry
			// is itself a zip, read in place by nesting a second ZipInputStream on the master
			// stream.
			while ((mainFileEntry = zipmasterInputStream.getNextEntry()) != null) 
			{
    			String name = mainFileEntry.getName();
    			if (name.equals(firstVersionZipFilePath))
    			{
    				ZipInputStream versionFileZipInputStream = new ZipInputStream(zipmasterInputStream);
    				ZipEntry versionZipEntry = null;

    				while ((versionZipEntry = versionFileZipInputStream.getNextEntry()) != null) 
    				{
    					String versionFileSubEntryName = versionZipEntry.getName();
    					// Installation_DS holds the app definition and Installation_JSON the other
    					// components; if the nested zip has neither, no import or component
    					// install happens but the installation rows are still written.
    					if (versionFileSubEntryName.equals("Installation_DS")) 
    					{
    						dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(ADLMFileStorageUtil.readBytesFromStream(versionFileZipInputStream));
    					}
    					if (versionFileSubEntryName.equals("Installation_JSON")) 
    					{
    						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(versionFileZipInputStream));
    						installationJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
    					}
    				}
    			}
			}
    		// Widgets are installed first, then the application definition is imported, then the
    		// remaining components.
    		if(installationJSON != null && installationJSON.has("Widget"))
    		{
    			installWidgetsFromInstallationJSON(onPremAppId, installationJSON.getJSONArray("Widget"));
    		}
    		if(dsZipMetaEntity != null)
    		{
    			importAppForOnPrem(dsZipMetaEntity, onPremAppId, loginUserZUID);
    		}
    		if(installationJSON != null)
    		{
    		    installOtherComponentsFromInstallationJSON(onPremAppId, installationJSON, loginUserZUID);
    		}
    		JSONObject firstVersionInfo = firstVersionInstallJSON.getJSONObject(ON_PREM_DATA_JSON)
					.getJSONObject(VERSION_INFO).getJSONObject(firstVersionZipFilePath);
			// The installation rows record the first version's package id and number against the
			// new app, so getOnPremAppId can later find it by developer app id.
			populateDBforInstallation(onPremAppId,metaInfoJSON.getLong(DEVELOPER_APP_ID),
					metaInfoJSON.getLong(DEVELOPER_SCOPE_ID),firstVersionInfo.getLong(DEPLOYMENT_PACKAGE_ID),
					firstVersionInfo.getString(VERSION_NO), loginUserZUID);
			return onPremAppId;
		} 
    	catch (Exception e) 
		{
			// The created app is not removed here when a later step fails; only the exception is
			// wrapped.
			throw new Exception("Unable to Import First Version of Application",e);
		}
    	finally 
    	{
			// Closing the buffered stream closes the file stream underneath both zip readers.
			bufferedmasterInputStream.close();
		}
	}
	
	/**
	 * <p>
	 *     imports the application DS into the given on prem app
	 * </p>
	 * @param dsZipMetaEntity
	 * @param onPremAppId
	 * @param loginUserZUID
	 * @throws Exception
	 */
    public static void importAppForOnPrem(DSZipMetaEntity dsZipMetaEntity, Long onPremAppId, Long loginUserZUID) throws Exception
    {
    	// The current space id serves both as the sharing owner string and, parsed back to a long,
    	// as the workflow owner ZUID.
    	String sharedBy = SecurityUtil.getCurrentSpaceId().toString();  
		ZCApplication developmentApp = MetaManagerBeanImpl.getInstance().getApplication(onPremAppId);
		DelugeAppBean targetAppBean = BeanCreationUtil.getAppBean(sharedBy,developmentApp);
		AppDSContext importDsContext = new AppDSContext(targetAppBean,AppDSOperations.DSAction.IMPORTDS);
	    // The context is set up for a file import of an already parsed DS, so no zip conversion is
	    // requested and the canvas resources are copied into both the entity and the app bean.
	    importDsContext.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
	    importDsContext.dSZipMetaEntity.setDsMetaString(dsZipMetaEntity.getDsMetaString());
	    importDsContext.dSZipMetaEntity.setCanvasResources(dsZipMetaEntity.getCanvasResources());
	    importDsContext.appBean.setCanvasResources(dsZipMetaEntity.getCanvasResources());
	    importDsContext.dsZipConvNeeded = false;
	    importDsContext.loginIAMZuid = loginUserZUID;
	    // The workflow bean describes an import into a blank app by the logged-in user with
	    // automatic link names, and has no client IP address.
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
	    // References to other apps inside the DS are rewritten using the map of developer app ids
	    // to link names of installed apps before the processor runs.
	    TagReplacementTaskImpl.getInstance().replaceOtherApprefTag(dsZipMetaEntity, PackageUtil.getDeveloperAppIdsVsLinkNameForInstalledApps());
	    // The multi-app processor is given a single context, so only this one app is imported.
	    MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(Arrays.asList(importDsContext),AppDSOperations.DSAction.IMPORTDS);
    	multiAppDSProcessor.execute();
    	LOGGER.log(Level.SEVERE, "Application Imported Successfully!!");
		// Section icons are migrated only after the import has finished.
		CustomThemeUtil.migrateSectionIcons(onPremAppId);
    }
    
	/**
	 * <p>
	 *     Create a Dataobject with Installed_Package, Installed_Application and Installed_Packages rows and persist it
	 * </p>
	 * @param onPremAppId
	 * @param developerAppId
	 * @param developerScopeId
	 * @param deploymentPackageIdAsPerDeveloper
	 * @param versionNo
	 * @param loginUserZUID
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
    public static void populateDBforInstallation(Long onPremAppId, Long developerAppId, Long developerScopeId, Long deploymentPackageIdAsPerDeveloper, String versionNo, Long loginUserZUID) throws DataAccessException, MissingMetaObjectException
    {
    	// The stored columns hold the internal user id, so the ZUID is converted first.
    	Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZUID);
		Long currentTime = System.currentTimeMillis(); 
		// All three rows go into one DataObject and are persisted by a single add, using the same
		// timestamp.
		DataObject hybridImportSuccessDataObj = DataAccess.constructDataObject();
		Row installedPackageRow = new Row("Installed_Package");
		installedPackageRow.set("ENVIRONMENT_ID",MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID());
		installedPackageRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPackageIdAsPerDeveloper);
		installedPackageRow.set("DEVELOPER_SCOPE", developerScopeId);
		installedPackageRow.set("CREATED_DATETIME", currentTime);
		installedPackageRow.set("CREATED_BY", loginuserid);
		hybridImportSuccessDataObj.addRow(installedPackageRow);
		
		Row installedApplicationRow = new Row("Installed_Application");
		installedApplicationRow.set("APPLICATION_ID",onPremAppId);
		installedApplicationRow.set("VERSION_NO",versionNo);		
		// The package row's INSTALLED_PACKAGE_ID is copied into the application row, which links
		// the two rows when the DataObject is added.
		installedApplicationRow.set("INSTALLED_PACKAGE_ID",installedPackageRow.get("INSTALLED_PACKAGE_ID"));
		installedApplicationRow.set("DEVELOPER_APPLICATION_ID",developerAppId);
		// Both the application and packages rows mark the install source as on-premise hybrid.
		installedApplicationRow.set("INSTALLATION_SOURCE", Integer.valueOf(EnvironmentUtil.InstallationSource.OP_HYBRID.getIntVal()));
		installedApplicationRow.set("INSTALLED_DATETIME", currentTime);
		installedApplicationRow.set("INSTALLED_BY", loginuserid);
		hybridImportSuccessDataObj.addRow(installedApplicationRow);
		
		Row installedPackagesRow = new Row("Installed_Packages");
		installedPackagesRow.set("APPLICATION_ID", onPremAppId);
		installedPackagesRow.set("DEVELOPER_ACCOUNT", developerScopeId);
		// The package version id is a constant, and the deployment package id from the developer
		// side is stored as the package id.
		installedPackagesRow.set("PACKAGE_VERSION_ID", com.zoho.creator.packages.util.PackageConstants.DUMMY_VERSIONID);
		installedPackagesRow.set("PACKAGE_ID", deploymentPackageIdAsPerDeveloper);
		installedPackagesRow.set("INSTALLED_BY", loginuserid);
		// Installed_Packages stores times as Timestamp while the other two tables take the raw
		// milliseconds value.
		installedPackagesRow.set("INSTALLED_TIME", new Timestamp(currentTime));
		installedPackagesRow.set("UPDATED_BY", loginuserid);
		installedPackagesRow.set("UPDATED_TIME", new Timestamp(currentTime));
		installedPackagesRow.set("SOURCE", Integer.valueOf(EnvironmentUtil.InstallationSource.OP_HYBRID.getIntVal()));
		hybridImportSuccessDataObj.addRow(installedPackagesRow);
		ZohoCreatorUtil.getPersistence().add(hybridImportSuccessDataObj);
    }
    
	/**
	 * Each array element is assumed to be a JSONObject and is changed in place by adding
	 * targetAppID before being registered.
	 */
	private static void installWidgetsFromInstallationJSON(Long onPremAppId, JSONArray widgetJSONArray) throws Exception
	{
		for(Object eachWidget : widgetJSONArray)
		{
			JSONObject widgetJson = (JSONObject) eachWidget; 
			widgetJson.put("targetAppID", onPremAppId);
			WidgetsUtil.markWidgetEntry(widgetJson);
		}
	}

	/**
	 * Only the five listed keys are installed here; Widget is handled by
	 * installWidgetsFromInstallationJSON and any other key is ignored.
	 */
	private static void installOtherComponentsFromInstallationJSON(
			Long onPremAppId, JSONObject installationJSON, Long loginUserZUID) throws Exception 
	{
	     // Keys are visited in the JSON object's key-set order, so the five component types are
	     // not installed in a fixed sequence.
	     for(String key : installationJSON.keySet())
	     {
	    	if(key.equals("Icon") || key.equals("Theme") || key.equals("General_Settings") || key.equals("BatchWorkflow_Order") || key.equals("Role"))
	    	{
	    		// Each key is mapped to a component type and then to that type's publisher, which
	    		// receives the ZUID as a string, the target app and the raw JSON value for that
	    		// key.
	    		PackageConstants.CreatorComponentType pcType = NewPackageModelConstants.adlmVersionFileConstants.get(key);
	    		PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
	    		JSONObject dataJson = new JSONObject();
	    		dataJson.put("zuid", loginUserZUID.toString());
	    		dataJson.put("targetAppID", onPremAppId);
	    		dataJson.put("JsonData", installationJSON.get(key));
	    		compPublisher.install(dataJson);
	    	}
	     }
	  }

	/**
	 * <p>
	 *     checks if the application is in updating state based on the on prem app id
	 * </p>
	 * @param onpremAppId
	 * @return Boolean
	 * @throws Exception
	 */
    public static Boolean isOPHybridAppInUpdate(Long onpremAppId) throws Exception
	{
		// Delegates to the package update-status check on the on-prem app id.
		return PackageUtil.isAppInUpdateStatus(onpremAppId);
	}

	/**
	 * <p>
	 *     checks if the app provided is hybrid based on the app id
	 * </p>
	 * @param applicationId
	 * @return Boolean
	 */
	public static Boolean isOPHybridApp(Long applicationId)
	{
		// Any failure while loading the application is logged and reported as not hybrid.
		Boolean isOPHybridApp = false;
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			isOPHybridApp = isOPHybridApp(app);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Unable to get permissions", e);
		}
		return isOPHybridApp;
	}

	/**
	 * <p>
	 *     checks if the app provided is hybrid based on the ZCApplication instance
	 * </p>
	 * @param app
	 * @return Boolean
	 */
	public static Boolean isOPHybridApp(ZCApplication app)
	{
		Boolean isOPHybridApp = false;
		try
		{
			// True only on an on-premise setup for an app marked managed; any exception gives
			// false.
			if (ZohoCreatorUtil.IS_ONPREMISE && app.isManagedApp())
			{
				isOPHybridApp = true;
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Unable to get permissions", e);
		}
		return isOPHybridApp;
	}

	/**
	 * <p>
	 *     checks if the app is hybrid based on the WebApplication query bean instance
	 * </p>
	 * @param webAppDetails
	 * @return Boolean
	 */
	public static Boolean isOPHybridApp(WebApplication webAppDetails)
	{
		Boolean isOPHybridApp = false;
		try
		{
			// Same rule as the other overloads, but read from the feature-property flags of the
			// WebApplication row.
			if (ZohoCreatorUtil.IS_ONPREMISE && WebAppProperty.isPropertyEnabled(webAppDetails.getFeatureProperty(), 8L))
			{
				isOPHybridApp = true;
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Unable to get permissions", e);
		}
		return isOPHybridApp;
	}

	/**
	 * <p>
	 *     creates a json array for the data that has to be returned to show the environment app list in on prem server side app creation page
	 * </p>
	 * @return JSONArray
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 */
	public static JSONArray getEnvironmentApps() throws MissingMetaObjectException, DataAccessException
	{
		EnvironmentAppsMeta environmentAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
		JSONArray environmentApps = new JSONArray();
		Iterator<ZCAdlmAppMeta> appMetaIterator = environmentAppsMeta.getADLMAppsIterator();
		while (appMetaIterator.hasNext())
		{
			ZCAdlmAppMeta zcAdlmAppMeta = appMetaIterator.next();
			// Each production app is mapped to its development app, and apps whose development
			// copy is still being created are left out.
			Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(zcAdlmAppMeta.getAppId());
			if (!EnvironmentUtil.isDevCreationInProgress(developmentAppId))
			{
				// Each entry holds the link name, production app id and display name under the
				// shared key constants.
				JSONObject appDataHolder = new JSONObject();
				appDataHolder.put(APP_LINK_NAME, zcAdlmAppMeta.getAppLinkName());
				appDataHolder.put(PRODUCTION_APP_ID, zcAdlmAppMeta.getAppId());
				appDataHolder.put(APP_DISPLAY_NAME, zcAdlmAppMeta.getAppName());
				environmentApps.put(appDataHolder);
			}
		}
		return environmentApps;
	}

	/**
	 * <p>
	 *     checks if the selected apps to be published has both deployment app & normal app and based on the permutations returns an exception that has to be returned to the client
	 * </p>
	 * @param appNames
	 * @return ICRESTException
	 * @throws Exception
	 */
	public static ICRESTException checkIfStagePublishAllowedIfDeploymentAppPresent(List<String> appNames) throws Exception
	{
		// Returns null when publishing is allowed; the result is computed before the empty check,
		// and an empty list yields null anyway.
		String deploymentAppAssociationCheck = allowStagePublishWithDeploymentAppSelection(EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appNames));
		ICRESTException deploymentsExp = null;
		if(!appNames.isEmpty())
		{
			if(deploymentAppAssociationCheck != null)
			{
				deploymentsExp = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				// The check's code is passed through as the custom error code with a fixed
				// message.
				if(deploymentAppAssociationCheck.equals("1004"))
				{
					deploymentsExp.setCustomErrorCode("1004");
					deploymentsExp.setCustomErrorMessage("More than One deployment app have been selected for publish to stage.");
				}
				else if(deploymentAppAssociationCheck.equals("1005"))
				{
					deploymentsExp.setCustomErrorCode("1005");
					deploymentsExp.setCustomErrorMessage("Deployment app selected along with Cloud app for publish to stage");
				}
			}
		}
		return deploymentsExp;
	}

	/**
	 * <p>
	 *     checks if the selected apps to be published has both deployment app & no of deployment app more than 1 using the dev app id of the selected apps returning the respective constant for the same
	 * </p>
	 * @param appIds
	 * @return String
	 * @throws Exception
	 */

	public static String allowStagePublishWithDeploymentAppSelection(Set<Long> appIds) throws Exception
	{
		// Each id counts as hybrid or cloud; for hybrid A and cloud B the counts are 1 and 1,
		// giving 1005, while two hybrid apps give 1004 even if cloud apps are also selected, since
		// that test comes first.
		int hybridDeploymentAppsCount = 0;
		int cloudEnvAppsCount = 0;
		for(Long appId:appIds)
		{
			if(HDUtil.isAppHybridDeploymentEnabled(appId))
			{
				hybridDeploymentAppsCount = hybridDeploymentAppsCount+1;
			}
			else
			{
				cloudEnvAppsCount = cloudEnvAppsCount+1;
			}
		}
		if(hybridDeploymentAppsCount>1)
		{
			return "1004";//More than one
		}
		if(cloudEnvAppsCount > 0 && hybridDeploymentAppsCount>0)
		{
			return "1005";//Both selected
		}
		return null;
	}

	public static void deleteOPTempFile(String tempFileId) throws Exception
	{
		// The whole file is parsed to learn whether the current user may delete it; an unreadable
		// file makes getOPFileDetails throw, so it is not deleted here.
		HybridContext hybridContext = getOPFileDetails(getTempFilePathFromId(tempFileId));
		if(hybridContext.getHybridResponseCode().equals(OPHybridResponse.NOT_AUTHORIZED))
		{
			LOGGER.log(Level.SEVERE, "### Not able to delete hybrid temp file with file id : "+tempFileId);
		}
		else
		{
			String filePath = getTempFilePathFromId(tempFileId);
			CreatorFileAPI.getInstance().deleteFile(filePath);
		}
	}

	public static HybridContext getOPFileDetails(String tempFilePath) throws Exception
	{
		BufferedInputStream bufferedmasterInputStream = null;
		try
		{
			// The file stream is closed in the finally block, so the returned context's zip stream
			// is closed too and callers may only use the parsed results.
			InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(tempFilePath);

			bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
			ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
			HybridContext hybridContext = new HybridContext();
			hybridContext.setZipmasterInputStream(zipmasterInputStream);

			// HybridInstallationProcessor reads the zip through the context and stores its
			// response code and result JSON there.
			HybridInstallationProcessor hybridInstallationProcessor = new HybridInstallationProcessor(hybridContext);
			hybridInstallationProcessor.readOPFile();
			return hybridContext;
		}
		catch (Exception e)
		{
			// Read failures are rethrown as UnsupportedOperationException with the cause attached.
			throw new UnsupportedOperationException("Unable to Read OP File while Installation", e);
		}
		finally
		{
			if (bufferedmasterInputStream != null)
			{
				bufferedmasterInputStream.close();
			}
		}
	}

	/**
	 * <p>
	 *     returns the temp file path from the id won't check if its valid or not
	 * </p>
	 * @param tempFileId
	 * @return String
	 */
	public static String getTempFilePathFromId(String tempFileId)
	{
		// The path is scoped by the current space id, so the same id resolves to a different file
		// in another space.
		return OP_TEMP_FILE_FOLDER+(SecurityUtil.getCurrentSpaceId().toString())+TEMP_FILE_TEMP_NAME+tempFileId+".zip";
	}

	public static void readVersionFileAndFillPreValidationJSON(String versionFileSubEntryName,ZipInputStream versionFileZipInputStream,JSONObject versionJSON,ByteArrayOutputStream versionWiseZipFileBaos) throws Exception
	{
		// Switch cases that must read the entry fully before parsing keep the bytes here, so the
		// copy step below can reuse them after the stream is consumed.
		byte[] entryBytes = null;
		switch (versionFileSubEntryName)
		{
			case "Version_Summary_File":
			{
				// widgetInfo stays empty unless the summary has, under the widget component type's
				// int value as a string key, an entry for the external widget type.
				JSONObject widgetInfo = new JSONObject();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(versionFileZipInputStream));

				JSONObject versionSummaryFileJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
				if(versionSummaryFileJSON.has(String.valueOf(PackageConstants.CreatorComponentType.WIDGET.getIntValue())))
				{
					JSONObject widgetJSON = (JSONObject)versionSummaryFileJSON.get(String.valueOf(PackageConstants.CreatorComponentType.WIDGET.getIntValue()));
					if(widgetJSON.has(String.valueOf(PackageConstants.WidgetType.EXTERNAL_WIDGET.getIntValue())))
					{
						widgetInfo = (JSONObject)widgetJSON.get(String.valueOf(PackageConstants.WidgetType.EXTERNAL_WIDGET.getIntValue()));
					}
				}
				versionJSON.put(WIDGET_INFO, widgetInfo);
				break;
			}
			case "Summary_File_Changeset" :
			{
				// The entry is buffered first so it can be both parsed for its patchData and
				// copied unchanged below.
				entryBytes = ADLMFileStorageUtil.readBytesFromStream(versionFileZipInputStream);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(entryBytes)));
				JSONObject versionSummaryFileJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
				JSONObject jsonPatches  = versionSummaryFileJSON.getJSONObject("patchData");
				versionJSON.put(JSON_PATCHES,jsonPatches);
				break;
			}
			case "Installation_Action_Rename":
			{
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(versionFileZipInputStream));
				JSONArray renameAction = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
				// The rename array is written into the version zip here rather than in the common
				// copy step, and the writer is flushed before closeEntry so no buffered bytes are
				// lost.
				ZipOutputStream internalZipOpStream = new ZipOutputStream(versionWiseZipFileBaos);
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(internalZipOpStream);
				ZipEntry entry = new ZipEntry(versionFileSubEntryName);
				internalZipOpStream.putNextEntry(entry);
				renameAction.write(outputStreamWriter);
				outputStreamWriter.flush();
				internalZipOpStream.closeEntry();
				versionJSON.put(RENAME_JSON, renameAction);
				break;
			}
			case "Prevalidation_File" :
			{
				// Buffered for the same reason as the changeset: the JSON is parsed for
				// prevalidation and the raw bytes are still copied.
				entryBytes = ADLMFileStorageUtil.readBytesFromStream(versionFileZipInputStream);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(entryBytes)));
				JSONObject preValFileWithoutUnsupportedCompentsJSON  =  ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
				versionJSON.put(PRE_VALIDATION_FILE, preValFileWithoutUnsupportedCompentsJSON);
				break;
			}
		}
		// Diff files and the version summary are dropped from the rebuilt version zip, the rename
		// file was already written above, and every other entry is copied.
		if(!(versionFileSubEntryName.startsWith("Diff_File_Group_") || versionFileSubEntryName.startsWith("Diff_File_") || versionFileSubEntryName.equals("Version_Summary_File") || versionFileSubEntryName.equals("Installation_Action_Rename")))
		{
			ZipOutputStream internalZipOpStream = new ZipOutputStream(versionWiseZipFileBaos);
			ZipEntry entry = new ZipEntry(versionFileSubEntryName);
			internalZipOpStream.putNextEntry(entry);
			// Names with no case above have not been read yet, so their bytes come from the stream
			// now.
			internalZipOpStream.write(entryBytes != null ? entryBytes : ADLMFileStorageUtil.readBytesFromStream(versionFileZipInputStream));
			internalZipOpStream.closeEntry();
		}
	}


	/**
	 * <p>
	 *     checks whether deployment validation fails for an env app or not
	 * </p>
	 * @param prodAppIdSelectedByUser
	 * @return Integer based for the returned constant
	 * @throws Exception
	 */
	public static Integer validateEnvAppForDeployment(Long prodAppIdSelectedByUser) throws Exception
	{
		Integer supportedOrNotConstant = HybridSupportErrorCodes.SUPPORTED.getIntValue();
		Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppIdSelectedByUser);
		DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
		// Consumer and producer apps of the development app are checked together; sets returned as
		// null are skipped.
		boolean hasNonHybridAppProducerOrConsumerReferences = false;
		Set<Long> appIdsToCheckForAssociation = new HashSet<>();
		Set<Long> consumerAppIds = dependentAppsMeta.getConsumerApps(devAppId);
		Set<Long> producerAppIds = dependentAppsMeta.getSourceApps(devAppId);
		if(producerAppIds != null)
		{
			appIdsToCheckForAssociation.addAll(producerAppIds);
		}
		if(consumerAppIds != null)
		{
			appIdsToCheckForAssociation.addAll(consumerAppIds);
		}
		for(Long appId:appIdsToCheckForAssociation)
		{
			// A single linked app without hybrid deployment enabled is enough to return code 2.
			if(!HDUtil.isAppHybridDeploymentEnabled(appId))
			{
				hasNonHybridAppProducerOrConsumerReferences = true;
				break;
			}
		}
		if(!hasNonHybridAppProducerOrConsumerReferences)
		{
			// The stage app is the environment app after development; with no installed row it
			// counts as supported.
			Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
			Row row = PackageUtil.getInstalledAppRow(stageAppId);
			if (row != null)
			{
				String latestInstalledVersionNo = (String) row.get("VERSION_NO");
				// Only 0.0, 0.1 and 1.0 pass, so a stage app installed at 1.1 returns code 3.
				if (!(latestInstalledVersionNo.equals(ZEROTH_VERSION) || latestInstalledVersionNo.equals(FIRST_MINOR_VERSION) ||latestInstalledVersionNo.equals(FIRST_MAJOR_VERSION)))
				{
					supportedOrNotConstant = HybridSupportErrorCodes.STAGE_APP_VERSION_GREATER_THAN_1.getIntValue();
				}
			}
		}
		else
		{
			supportedOrNotConstant = HybridSupportErrorCodes.APP_HAS_DEPENDENT_COMPONENTS_IN_NON_HYBRID_APPS.getIntValue();
		}
		return supportedOrNotConstant;
	}

	/**
	 * <p>
	 *     returns the net change in the widget count (added minus deleted) across the versions present in the zip file
	 * </p>
	 * @param limitCheckerJSON
	 * @return int
	 * @throws Exception
	 */
	public static int widgetCounter(JSONObject limitCheckerJSON) throws Exception
	{
		int widgetCounter = 0;
		// Every path in the reading order must have an entry with widgetInfo in versionDetails, or
		// getJSONObject throws.
		JSONArray zipFileReadingOrder = limitCheckerJSON.getJSONObject(ON_PREM_DATA_JSON).getJSONObject(META_INFO).getJSONArray(ZIP_FILE_READING_ORDER);
		JSONObject versionDetails = limitCheckerJSON.getJSONObject(VERSION_DETAILS);
		for(int i = 0; i<zipFileReadingOrder.length(); i++)
		{
			JSONObject widgetInfo = versionDetails.getJSONObject(zipFileReadingOrder.get(i).toString()).getJSONObject(WIDGET_INFO);
			for(String widgetId : widgetInfo.keySet())
			{
				// Added widgets count +1, deleted −1 and other statuses 0; one version adding two
				// widgets and a later one deleting one gives 1.
				Integer widgetStatus = ((JSONObject)widgetInfo.get(widgetId)).getInt("status");
				if(widgetStatus == com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.ADDED.getIntValue())
				{
					widgetCounter =  widgetCounter+1;
				}
				else if(widgetStatus == com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getIntValue())
				{
					widgetCounter = widgetCounter - 1;
				}
			}
		}
		return widgetCounter;
	}

	/**
	 * <p>
	 *     returns the actual count of widgets present in the logged in account
	 * </p>
	 * @return int
	 * @throws ZCLSQLException
	 */
	public static int getAllWidgetsInAccount() throws ZCLSQLException
	{
		int noOfWidgets = 0;
		SelectQuery applicationWidgetSq = new SelectQueryImpl(Table.getTable("App_Originated_Widget"));
		// A single COUNT(*) over App_Originated_Widget; the first row's first column is read as an
		// Integer.
		applicationWidgetSq.addSelectColumn(new Column(null, "*").count());
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(applicationWidgetSq))
		{
			zcDataSet.next();
			noOfWidgets = (Integer) zcDataSet.getValue(1);
		}
		return noOfWidgets;
	}

	public static String getLatestOnPremVersion(Long developerAppId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application","VERSION_NO"));
		// 0 : equal comparison
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"),developerAppId,0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObj.getRows("Installed_Application");
		if(rows.hasNext())
		{
			Row row = rows.next();
			return row.getString("VERSION_NO");
		}
		// No installed row means nothing is installed yet, reported as the zeroth version.
		return ZEROTH_VERSION;
	}

	public static DataObject getSelectedVersionDeploymentAppVersionDataObject(List<Long> selectedVersionIds) throws DataAccessException
	{

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","TOTAL_NO_OF_COMPONENTS"));
		// 8 : "in" comparison
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),selectedVersionIds.toArray(),8);
		selectQuery.setCriteria(criteria);
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		selectQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","CREATED_DATETIME"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","NAME"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","TYPE"));
		// Ascending creation time puts the oldest version first.
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);
		selectQuery.addSortColumn(sortColumn);
		DataObject dObj = DataAccess.get(selectQuery);
		return dObj;
	}

	/**
	 * Reverse of getOnPremAppId; returns null when the app has no Installed_Application row.
	 */
	public static Long getDeveloperAppIdFromOnPremAppId(Long onPremAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application","APPLICATION_ID"),onPremAppId,0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObj.getRows("Installed_Application");
		if(rows.hasNext())
		{
			Row row = rows.next();
			return row.getLong("DEVELOPER_APPLICATION_ID");
		}
		return null;
	}

	/**
	 * Returns null when the developer app has never been installed locally.
	 */
	public static Long getOnPremAppId(Long developerAppId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"),developerAppId,0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObj.getRows("Installed_Application");
		if(rows.hasNext())
		{
			Row row = rows.next();
			return row.getLong("APPLICATION_ID");
		}
		return null;
	}

	public static JSONObject deploymentInstallationPrevalidation(JSONObject onPremPreValJSON) throws ICRESTException
	{
		// Builds package ids in reading order together with a package-id-to-zip-path map, which is
		// stored back into the input JSON.
		List<Long> packageIDs = new ArrayList<Long>();
		JSONObject packageIdVsZipFilePathMap = new JSONObject();
		JSONArray zipFileReadingOrder = onPremPreValJSON.getJSONObject(ON_PREM_DATA_JSON).getJSONObject(META_INFO).getJSONArray(ZIP_FILE_READING_ORDER);
		for(int i = 0; i < zipFileReadingOrder.length(); i++)
		{
			Long deploymentPackageId = onPremPreValJSON.getJSONObject(ON_PREM_DATA_JSON).getJSONObject(VERSION_INFO).getJSONObject(zipFileReadingOrder.getString(i)).getLong(DEPLOYMENT_PACKAGE_ID);
			packageIdVsZipFilePathMap.put(String.valueOf(deploymentPackageId), zipFileReadingOrder.getString(i));
			packageIDs.add(deploymentPackageId);
		}
		onPremPreValJSON.put(PACKAGE_ID_VS_ZIP_FILE_PATH_MAP, packageIdVsZipFilePathMap);
		try 
		{
			// An empty reading order is rejected; this exception passes through the first catch
			// unchanged.
			if(packageIDs.isEmpty())
			{
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
			PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
			// The prevalidation result is shaped into a response using the create-version context.
			return PreValidationUtil.constructResponse(preValidatorAction.installPreValidationAction(packageIDs, onPremPreValJSON, null), PrevalidationConstants.PreValContext.CREATEVERSION);
		}
		catch (ICRESTException ex) 
		{
			throw ex;
		}
		catch(Exception ex)
		{
			// Any other failure is logged and replaced by a general error without its cause.
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			ICRESTException fourzeroex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw fourzeroex;
		}

	}

	public static Cipher getEncryptOrDecryptCipher(int optMode) throws Exception
	{
		// The super-admin email is the password for PBKDF2 with HMAC-SHA256, a fixed salt, 65536
		// iterations and a 128-bit output, and the derived bytes become an AES key.
		String keyString = ZCAccountUsers.getInstance().getSuperAdminEmail();
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		KeySpec spec = new PBEKeySpec(keyString.toCharArray(), "salt".getBytes(), 65536, 128);
		SecretKey tmp = factory.generateSecret(spec);
		SecretKey secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");

		// The same derivation serves both modes, so encryption and decryption match only when the
		// super-admin email is the same.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(optMode, secretKey);
		return cipher;
	}

	public static List<Long> getPackageIdsBetweenGivenVersionNos(String startVersionNo, String endVersionNo, Long prodAppId) throws Exception
	{
		// Versions are stored against the development app, so the production id is mapped first.
		Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
		List<Long> selectedPackageIds = new ArrayList<Long>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"),devAppId, 0);
		selectQuery.setCriteria(criteria);
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		selectQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","CREATED_DATETIME"));
		// Rows come oldest first, which the range scan below depends on.
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);
		selectQuery.addSortColumn(sortColumn);
		DataObject dob = DataAccess.get(selectQuery);
		
		Iterator<Row>  depAppVerRows = dob.getRows("Deployment_App_Version");
		// Collecting starts at the start version and stops after the end version, both included;
		// for 1.0, 1.1, 1.2, 1.3 with start 1.1 and end 1.2 the packages of 1.1 and 1.2 are
		// returned.
		boolean addVersionToSelectedList = false;
		while(depAppVerRows.hasNext())
		{
			Row depAppVerRow = depAppVerRows.next();
			String versionNo = depAppVerRow.getString("VERSION_NO");
			if(versionNo.equals(startVersionNo))
			{
				addVersionToSelectedList = true;
			}
			if(addVersionToSelectedList)
			{
				Long depPkgId = depAppVerRow.getLong("DEPLOYMENT_PACKAGE_ID");
				selectedPackageIds.add(depPkgId);			
			}
			// If the start is never found the list is empty; if the end comes before the start the
			// loop stops first and the list is empty; if the end is missing collection runs to the
			// newest version.
			if(versionNo.equals(endVersionNo))
			{
				break;
			}
		}	
		return selectedPackageIds;
	}
}
