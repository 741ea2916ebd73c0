/*
 * Restores a whole account from a backup by reading account-level meta (accountInfo.xml and
 * plan.xml), optionally remapping users and the target scope from an IAM mapping JSON, restoring
 * account data, and then restoring each app in turn. Input comes either from an eDiscovery request
 * that serves named files under a path prefix, or from one forward-only nested zip stream whose
 * entries must be consumed in a fixed order. doRestore runs doRestoreMeta first, because every
 * later helper reads the two parsed XML documents, then processIamFileIfPresent, then passes this
 * object to a looked-up bean's restoreAccountFromStream. doRestoreAccount is the public body that
 * validates, restores data and apps, and on failure removes the apps it already restored before
 * rethrowing. close releases the streams and deletes a working directory named after the
 * construction time.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.config.util.PropertiesUtil.ZCProperties;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.StorageLocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.stream.reader.ZipInputStreamReader;
import com.zoho.creator.dmo.util.AccountUserDetails;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.Inclusion;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.zcpi.pricing.constants.PricingConstants.AddOnType;
import com.zoho.zcpi.pricing.dto.AddOnObject;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds all restore state for one run; the streams are read once and in order, so an instance is
 * not reusable after a restore.
 */
public class AccountRestoreStream implements AutoCloseable {
	
	private static final Logger LOGGER = Logger.getLogger(AccountRestoreStream.class.getName());

	/**
	 * Set only for non-eDiscovery storage; entries are read in order: two outer entries skipped,
	 * the account data entry, an optional accountModules.zip, then one entry per app.
	 */
	private ZipInputStream acctZipInputStream;
	/**
	 * Optional mapping input; when present it also makes app restores keep their app owners.
	 */
	private InputStream iamInputStream;
	
	private Set<Inclusion> inclusions;
	
	/**
	 * May be replaced from the IAM mapping before doRestore uses it for the bean lookup and the
	 * per-app limit check.
	 */
	private Long targetScopeId;
	/**
	 * Filled from the mapping's "users" object and shared with user-detail and app restores; stays
	 * empty when no mapping is processed.
	 */
	private Map<Long, Long> oldVsNewZuidMap;
	
	/**
	 * Both documents stay null until doRestoreMeta runs, so any helper reading them must be called
	 * after it.
	 */
	private Document acctInfoDocument;
	private Document planInfoDocument;
	
	/**
	 * Fixed at construction; passed to every app restore and used in close to name the working
	 * directory that gets deleted.
	 */
	private Long currentTimeMillis;
	/**
	 * App id to a pair whose left is the display name and right is the link name, for apps already
	 * in the target; filled at the start of doRestoreAccount.
	 */
	private Map<Long, Pair<String, String>> allAppIdVsNamePairs; 
	private RestoreAccountOutput restoreAccountOutput;
	private StorageLocation storageLocation;
	/**
	 * Always ends with "/", so a prefix "acct" yields paths such as "acct/meta.zip".
	 */
	private String acctPathPrefix;
	private EDiscoveryRequest eDiscoveryRequest;
	private RequestSource requestSource;
	private boolean retainFileFieldName;
	/**
	 * Created in doRestoreMeta in zip mode; doRestoreData takes its next entry as the data
	 * archive.
	 */
	private ZipInputStreamReader accountDataZipReader;
	private AccountRestoreData accountRestoreData;
	/**
	 * Stays null unless verifiedEmailAddresses.csv was read; the failure path uses it to decide
	 * whether to clean up addresses.
	 */
	private List<String> emailAddresses = null;
	
	private RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();
	
	public static AccountRestoreStream getInstance(RestoreAccountParams restoreAccountParams) throws Exception {
		return new AccountRestoreStream(restoreAccountParams);
	}
	
	/**
	 * The storage location, falling back to the default when none is given, chooses the input
	 * mode: an EdiscoveryStorageLocation keeps the eDiscovery request, any other wraps the account
	 * file stream as a zip.
	 */
	private AccountRestoreStream(RestoreAccountParams restoreAccountParams) throws Exception {
		this.iamInputStream = restoreAccountParams.getIamFileInputStream();
		this.targetScopeId = restoreAccountParams.getTargetScopeId();
		this.inclusions = restoreAccountParams.getInclusions();
		this.oldVsNewZuidMap = new HashMap<Long, Long>();
		this.currentTimeMillis = System.currentTimeMillis();
		this.restoreAccountOutput = new RestoreAccountOutput();
		this.requestSource = restoreAccountParams.getRequestSource();
		this.acctPathPrefix = restoreAccountParams.getAcctFilePathPrefix()+"/";
		this.accountRestoreData = AccountRestoreDataImpl.getInstance();
		this.storageLocation = Objects.nonNull(restoreAccountParams.getStorageLocation()) ? restoreAccountParams.getStorageLocation() : BackupRestoreUtil.getDefaultStorageLocation();
		if(storageLocation instanceof EdiscoveryStorageLocation) {
			eDiscoveryRequest = restoreAccountParams.geteDiscoveryRequest();
		}
		else {
			acctZipInputStream = new ZipInputStream(restoreAccountParams.getAcctFileInputStream());
		}
		this.retainFileFieldName = restoreAccountParams.getRetainFileFieldName();
	}

	/**
	 * Overrides the scope taken from the params; processIamFile can still replace it afterwards.
	 */
	public void setTargetScopeId(Long targetScopeId) {
		this.targetScopeId = targetScopeId;
	}

	/**
	 * Order matters: meta must be parsed before the IAM file, which needs the old scope id and
	 * admin zuid from accountInfo.xml.
	 */
	public RestoreAccountOutput doRestore() throws Exception {
		
		doRestoreMeta();
		processIamFileIfPresent();
		// The bean is looked up with the target scope id as key, so that id must be non-null and
		// final by this point.
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", targetScopeId.toString());
		return brBean.restoreAccountFromStream(this);
	}

	/**
	 * Validates the backup against the target, restores account data, then restores apps one by
	 * one, collecting each new app id so a later failure can remove the apps already created.
	 */
	public RestoreAccountOutput doRestoreAccount() throws Exception {

		List<Pair<Long,String>> appIdVsLinkName = new ArrayList<Pair<Long, String>>();
		Map<Long,Long> oldVsNewAppIds = new HashMap<Long,Long>();
		String screenName = null;
		String appLinkName = null;
		String appDispName = null;
		
		// Read outside the try, so a missing or unsupported backup-method fails before any cleanup
		// is attempted.
		BackupMethod backupMethod = getBackupMethodFromAccountInfo();
		
		try {
			// Must run before the app loop, because in zip mode it consumes the data entry of the
			// account archive.
			doRestoreData();
			allAppIdVsNamePairs = BackupRestoreUtil.getAllAppIdVsNamePairMap();
			// These checks run before any app is created; each throws a DataProcessException,
			// which reaches the catch with an empty cleanup list.
			checkMissingLookupPairs();
			checkMissingNonLookupPairs();
			checkCycles();
			Map<String, String> appLinkNameVsAppDispNameMap = checkExistingAppNames();

			Map<String, Set<String>> appNameVsPrerequisiteFormsMap = getInterAppLookupDepsFormLinkNames();
			Set<String> prereqFormLinkNames = null;

			// One params object is reused for every app; only the per-app fields set inside the
			// loops change between iterations.
			RestoreAppViaAccountParams restoreAppViaAccountParams = new RestoreAppViaAccountParams();
			restoreAppViaAccountParams.setInclusions(inclusions);
			restoreAppViaAccountParams.setZuidMap(oldVsNewZuidMap);
			restoreAppViaAccountParams.setCurrentTimeMillis(currentTimeMillis);
			restoreAppViaAccountParams.setBackupMethod(backupMethod);
			restoreAppViaAccountParams.setRequestSource(requestSource);
			restoreAppViaAccountParams.setRetainFileFieldName(retainFileFieldName);

			// Keep the app owners when an IAM mapping file is supplied
			if (iamInputStream != null) {
				restoreAppViaAccountParams.setRetainAppOwner(true);
			}

			// Used only in log messages.
			screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());

			String metaFilePath;
			String dataFilePath;
			String filesFilePath;

			LOGGER.log(Level.SEVERE, "accountrestore Account Restore Started for the screenName: {0}",
					new Object[]{screenName});

			// eDiscovery agent mode fetches files by name; apps are taken from the "apps" list in
			// accountInfo.xml rather than from zip entries.
			if(requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {

				InputStream moduleDataIS = null;
				InputStream moduleFilesIS = null;

				// With prefix "acct/" this is "acct/accountModules_data.zip"; the files zip is
				// looked up only when the data zip exists and may be passed as null.
				String accountModulesDataPath = CPAUtil.concatenate(new String[]{acctPathPrefix, "accountModules_data", ".zip"});
				if(eDiscoveryRequest.isFileExists(accountModulesDataPath)) {
					moduleDataIS = eDiscoveryRequest.getInputStream(accountModulesDataPath);
					
					String accountModulesFilesPath = CPAUtil.concatenate(new String[]{acctPathPrefix, "accountModules_files", ".zip"});
					if(eDiscoveryRequest.isFileExists(accountModulesFilesPath)) {
						moduleFilesIS = eDiscoveryRequest.getInputStream(accountModulesFilesPath);
					}
					BackupRestoreManager.restoreAccountModule(moduleDataIS, moduleFilesIS);
				}

				NodeList appsTag = acctInfoDocument.getElementsByTagName("apps");
				if(appsTag.getLength()>0) {
					Element apps = (Element) appsTag.item(0);
					NodeList appList = apps.getElementsByTagName("app");
					for(int i=0; i<appList.getLength(); i++) {
						Element app = (Element) appList.item(i);
						NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
						appLinkName = appLinkNameTag.item(0).getTextContent();

						appDispName = appLinkNameVsAppDispNameMap.get(appLinkName);

						// For app "crm" and prefix "acct/", these are "acct/crm_meta.zds",
						// "acct/crm_data.zip" and "acct/crm_files.zip".
						metaFilePath = CPAUtil.concatenate(new String[]{acctPathPrefix, appLinkName, "_", "meta", ".zds"});
						dataFilePath = CPAUtil.concatenate(new String[]{acctPathPrefix, appLinkName, "_", "data", ".zip"});
						filesFilePath = CPAUtil.concatenate(new String[]{acctPathPrefix, appLinkName, "_", "files", ".zip"});

						prereqFormLinkNames = appNameVsPrerequisiteFormsMap.get(appLinkName);

						restoreAppViaAccountParams.setNewAppLinkName(appLinkName);
						restoreAppViaAccountParams.setNewAppDispName(appDispName);
						// An app with no inter-app lookup prerequisites gets an empty set instead
						// of null.
						restoreAppViaAccountParams.setInterAppLookupPrereqForms(prereqFormLinkNames == null ? new HashSet<String>() : prereqFormLinkNames);

						restoreAppViaAccountParams.setMetaInputStream(eDiscoveryRequest.getInputStream(metaFilePath));
						restoreAppViaAccountParams.setDataInputStream(eDiscoveryRequest.getInputStream(dataFilePath));
						restoreAppViaAccountParams.setFilesInputStream(eDiscoveryRequest.getInputStream(filesFilePath));

						// A sync archive exists only for backup methods newer than V4.
						if(backupMethod.getValue() > BackupMethod.V4.getValue()) {
							String syncDataPath = CPAUtil.concatenate(new String[]{acctPathPrefix, appLinkName, "_", "sync", ".zip"});
							restoreAppViaAccountParams.setSyncDataInputStream(eDiscoveryRequest.getInputStream(syncDataPath));
						}
						
						RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(restoreAppViaAccountParams);
						// In this branch old app ids are not recorded, so restoreAccountOutput
						// gets no old-vs-new app id map.
						if(restoreAppOutput.getNewAppId() != null) {
							appIdVsLinkName.add(new Pair<Long, String>(restoreAppOutput.getNewAppId(), appLinkName));
						}
					}
				}
			}
			else {
				// Each app restore reads its data from the current entry of this shared stream, so
				// the loop must advance entries only after restoreApp returns.
				restoreAppViaAccountParams.setAccountZipInputStream(acctZipInputStream);
				ZipEntry zipEntry = acctZipInputStream.getNextEntry();
				// The account modules entry is optional and only recognised first; if absent, the
				// first entry is already an app.
				if(Objects.nonNull(zipEntry) && zipEntry.getName().endsWith("accountModules.zip")) {
					BackupRestoreManager.restoreAccountModule(acctZipInputStream);
					zipEntry = acctZipInputStream.getNextEntry();
				}
				while(zipEntry != null) {
					if(requestSource.equals(RequestSource.NON_EDISCOVERY)) {
						// The application limit is checked before each app, so a limit reached
						// mid-account fails and triggers cleanup of the apps restored so far.
						BackupRestoreUtil.validateApplicationLimit(targetScopeId);
					}

					RestoreAppOutput restoreAppOutput;
					Pair<Long,Long> oldVsNewAppId = null;
					// The link name comes from the entry name, e.g. "apps/crm.zip" gives "crm".
					appLinkName = getAppNameFromEntryname(zipEntry.getName());

					appDispName = appLinkNameVsAppDispNameMap.get(appLinkName);

					prereqFormLinkNames = appNameVsPrerequisiteFormsMap.get(appLinkName);

					restoreAppViaAccountParams.setNewAppLinkName(appLinkName);
					restoreAppViaAccountParams.setNewAppDispName(appDispName);
					restoreAppViaAccountParams.setInterAppLookupPrereqForms(prereqFormLinkNames == null ? new HashSet<String>() : prereqFormLinkNames);

					LOGGER.log(Level.SEVERE, "accountrestore App Restore Started for the appLinkName: {0}",
							new Object[]{appLinkName});

					restoreAppOutput = BackupRestoreManager.restoreApp(restoreAppViaAccountParams);

					oldVsNewAppId = new Pair<Long, Long>(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());

					LOGGER.log(Level.SEVERE, "accountrestore App Restore Ended for the appLinkName: {0}",
							new Object[]{appLinkName});

					// A null new id means no app was created, so there is nothing to remove or
					// map.
					if(oldVsNewAppId.getRight() != null) {
						appIdVsLinkName.add(new Pair<Long, String>(oldVsNewAppId.getRight(), appLinkName));
						oldVsNewAppIds.put(oldVsNewAppId.getLeft(),oldVsNewAppId.getRight());
					}
					zipEntry = acctZipInputStream.getNextEntry();
				}
				LOGGER.log(Level.SEVERE, "accountrestore Account Restore Ended for the screenName: {0}",
						new Object[]{screenName});
				restoreAccountOutput.setOldVsNewAppIds(oldVsNewAppIds);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "accountrestore fail ::: App Restore Failed for the appLinkName: {0}",
					new Object[]{appLinkName});

			LOGGER.log(Level.SEVERE, "accountrestore fail ::: Account Restore Failed for the screenName: {0}",
					new Object[]{screenName});

			LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountRestoreStream ::: processIamFileIfPresent() ", e);

			// Only restored apps that got a non-null new id are listed for removal.
			BackupRestoreUtil.cleanupApps(appIdVsLinkName, AppCreatorUtil.getZohoSpaceId());

			// Verified addresses are restored only for the two eDiscovery sources, so they are
			// removed only for those sources and only once they have been read.
			if((requestSource.equals(RequestSource.EDISCOVERY_V1) || requestSource.equals(RequestSource.EDISCOVERY_AGENT)) && Objects.nonNull(emailAddresses)) {
				BackupRestoreUtil.cleanupVerifiedEmailAddresses(emailAddresses);
			}
			throw e;
		}
		return restoreAccountOutput;
	}

	@Override
	public void close() throws Exception {

		if(acctZipInputStream != null)
			acctZipInputStream.close();
		
		if(iamInputStream != null)
			iamInputStream.close();
		
		// The directory is "<catalina home>/<currentTimeMillis>_OldVsNewIds"; deleteDirectory
		// returns quietly when it does not exist.
		File baseDirectory = new File(ConfigUtil.getCatalinaHome() + File.separator + currentTimeMillis.toString() + "_OldVsNewIds");
		FileUtils.deleteDirectory(baseDirectory);
	}
	
	/**
	 * Agent mode always takes the mapping JSON from the request; other modes apply a mapping only
	 * when a stream was supplied, and close that stream once it is parsed.
	 */
	private void processIamFileIfPresent() throws Exception {
		
		if(requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {
			JSONObject jsonObject = eDiscoveryRequest.getIamMappingJSON();
			processIamFile(jsonObject);
		}
		else if(iamInputStream != null) {
			String jsonString = BackupRestoreUtil.getFileContent(iamInputStream);
			JSONObject jsonObject = new JSONObject(jsonString);
			processIamFile(jsonObject);
			iamInputStream.close();
		}
	}

	/**
	 * Needs a "users" object; a true "unittest" flag stops after the scope and zuid maps are
	 * filled, skipping space reservation and add-ons.
	 */
	private void processIamFile(JSONObject jsonObject) throws Exception {
		JSONObject userJsonObj = jsonObject.getJSONObject("users");
		boolean isUnitTest;
		if (jsonObject.has("unittest")) {
			isUnitTest = jsonObject.getBoolean("unittest");
		} else {
			isUnitTest = false;
		}
		// Reads accountInfo.xml, so doRestoreMeta must have run; a missing scopeId aborts with a
		// DataProcessException.
		String oldscopeId = getOldScopeFromAccountInfo(acctInfoDocument);
		if (oldscopeId != null) {
			// A "serviceorg" entry for the old scope wins over "appaccount"; either value must be
			// a numeric string, since it is cast to String and parsed.
			if (jsonObject.has("serviceorg") && jsonObject.getJSONObject("serviceorg").has(oldscopeId)) {
				targetScopeId = Long.parseLong((String) jsonObject.getJSONObject("serviceorg").get(oldscopeId));
			} else {
				targetScopeId = Long.parseLong((String) jsonObject.getJSONObject("appaccount").get(oldscopeId));
			}
			Iterator<?> keys = userJsonObj.keys();
			while(keys.hasNext()) {
				String key = (String) keys.next();
				// Keys and values are both parsed as longs, e.g. "111": "222" maps old zuid 111 to
				// new zuid 222.
				oldVsNewZuidMap.put(Long.parseLong(key), Long.parseLong((String)userJsonObj.get(key)));
			}
			
			if(isUnitTest) {
				return;
			}
			
			Long oldAdminZuid = getAdminZuidFromAccountInfo();
			// Null when the old admin zuid is absent from the users mapping.
			Long newAdminZuid = oldVsNewZuidMap.get(oldAdminZuid);
			Boolean isGAppsDomainUser = getGAppsDomainUserFromPlanInfo();
			Integer planNo = getPlanNoFromPlanInfo();
			// The returned value becomes the output's screen name; getSpaceTypeFromAccountInfo
			// also records the space type on the output.
			restoreAccountOutput.setScreenName(restoreAdapter.reserveSpaceForNewScopeId(targetScopeId,newAdminZuid,getSpaceTypeFromAccountInfo(),planNo,isGAppsDomainUser));
			// plan.xml must contain plan-number here, since the value is unboxed.
			ZCTransObject planDetails = new ZCTransObject(targetScopeId, planNo.intValue());
			planDetails.setAddonObject(getAddOnFromPlanInfo());
			restoreAdapter.processAddOns(planDetails);
		} else {
			throw new DataProcessException("Found invalid old scope Id while parsing Iam Json file ::: processIamFile() ::: AccountRestoreStream");
		}
	}
	
	/**
	 * Parses accountInfo.xml and plan.xml from the meta archive into the two document fields.
	 */
	private void doRestoreMeta() throws Exception {

		ZipInputStreamReader metaZipReader;
		ZipEntry zipEntry;
		String metaZipFilePath;
		InputStream metaInputStream = null;
		
		if(requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {
			
			metaZipFilePath = CPAUtil.concatenate(new String[]{acctPathPrefix, "meta", ".zip"});
			metaInputStream = eDiscoveryRequest.getInputStream(metaZipFilePath);
			metaZipReader = new ZipInputStreamReader(metaInputStream);
		}
		else {
			// The first two outer entries are skipped so the stream sits on the second, which is
			// read as a nested zip.
			acctZipInputStream.getNextEntry();
			acctZipInputStream.getNextEntry();

			accountDataZipReader = new ZipInputStreamReader(acctZipInputStream);

			accountDataZipReader.getNextEntry();
			// The reader's first inner entry is taken as the meta archive; its second is left for
			// doRestoreData.
			metaZipReader = new ZipInputStreamReader(accountDataZipReader.getInputStream());
		}
		
		String fileName;
		try {
		while(Objects.nonNull(zipEntry = metaZipReader.getNextEntry())) {
			
			// Directory parts are dropped, so "meta/accountInfo.xml" becomes "accountInfo.xml"; a
			// name with no "/" is kept whole.
			fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/")+1);
			switch (fileName) {
			// Only these two names are accepted; any other entry aborts the restore.
			case "accountInfo.xml": 
				acctInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(metaZipReader.getInputStream()));
				break;
				
			case "plan.xml": 
				planInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(metaZipReader.getInputStream()));
				break;
				
			default:
				throw new Exception(CPAUtil.concatenate(new String[]{"Invalid File in AccountData - meta.zip : ", fileName}));
			}
		}
		}
		finally {
			// Only the eDiscovery stream is closed here; in zip mode the shared account stream
			// must stay open for later entries.
			if(metaInputStream != null)
				metaInputStream.close();
		}
	}

	/**
	 * Restores account-level data from the data archive, taking it by path in agent mode or as the
	 * next inner entry of the account data in zip mode.
	 */
	private void doRestoreData() throws Exception {
		
		ZipInputStreamReader dataZipReader;
		ZipEntry zipEntry;
		String dataZipPath;
		InputStream dataInputStream = null;
		
		if(requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {
			
			dataZipPath = CPAUtil.concatenate(new String[]{acctPathPrefix, "data", ".zip"});
			dataInputStream = eDiscoveryRequest.getInputStream(dataZipPath);
			dataZipReader = new ZipInputStreamReader(dataInputStream);

		}
		else {
			accountDataZipReader.getNextEntry();
			dataZipReader = new ZipInputStreamReader(accountDataZipReader.getInputStream());
		}

		String fileName;
		try {
		while(Objects.nonNull(zipEntry = dataZipReader.getNextEntry())) {
			
			fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/")+1);
			switch (fileName) {
			// Accepted but skipped.
			case "accountInfo.xml": 
				// accountInfo.xml has already been read from meta.zip
				break;
				
			case "accountUserDetails.csv": 
				// For other sources the entry is accepted but its rows are not read.
				if(requestSource.equals(RequestSource.EDISCOVERY_V1) || requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {
					restoreAccountUserDetails(dataZipReader);
				}
				break;
				
			case "verifiedEmailAddresses.csv": 
				if(requestSource.equals(RequestSource.EDISCOVERY_V1) || requestSource.equals(RequestSource.EDISCOVERY_AGENT)) {
					// Kept in the field so a later app failure can remove these addresses again.
					emailAddresses = readVerifiedEmailAddresses(dataZipReader);
					restoreVerifiedEmailAddresses(emailAddresses);
				}
				break;
				
			default:
				throw new Exception(CPAUtil.concatenate(new String[]{"Invalid File in AccountData - data.zip : ", fileName}));
			}
		}
		}
		finally {
			if(dataInputStream != null)
				dataInputStream.close();
		}
	}
	/**
	 * Sends rows in batches of 50 and then once more for the rest, e.g. 120 rows give calls of 50,
	 * 50 and 20; 100 rows end with a call on an empty list.
	 */
	private void restoreAccountUserDetails(ZipInputStreamReader dataZipReader) throws Exception {

		List<AccountUserDetails> accountUsersDetails = new ArrayList<AccountUserDetails>();
		dataZipReader.readHeaderRow();
		dataZipReader.setColumnDataTypes(BackupRestoreUtil.getAccountUserDetailsColumnDataTypes());
		
		Object[] fileValues;
		while((fileValues = dataZipReader.readDataRow()) != null) {

			AccountUserDetails accountUserDetails = new AccountUserDetails();
			// Column order is fixed: email, first name, last name, status, permission hex string,
			// zuid.
			accountUserDetails.setEmailId((String) fileValues[0]);
			accountUserDetails.setFirstName((String) fileValues[1]);
			accountUserDetails.setLastName((String) fileValues[2]);
			accountUserDetails.setStatus((String) fileValues[3]);
			accountUserDetails.setUserPermissionsHexString((String) fileValues[4]);
			accountUserDetails.setZuid((Long) fileValues[5]);
			accountUsersDetails.add(accountUserDetails);

			if(accountUsersDetails.size() == 50) {
				restoreAdapter.restoreAccountUserDetails(accountUsersDetails, oldVsNewZuidMap);
				accountUsersDetails.clear();
			}
		}
		restoreAdapter.restoreAccountUserDetails(accountUsersDetails, oldVsNewZuidMap);
	}

	/**
	 * Collects the first column of every row after the header, in file order.
	 */
	private List<String> readVerifiedEmailAddresses(ZipInputStreamReader dataZipReader) throws Exception {

		List<String> emailAddresses = new ArrayList<String>();
		dataZipReader.readHeaderRow();
		dataZipReader.setColumnDataTypes(BackupRestoreUtil.getVerifiedEmailAddressesColumnDataTypes());
		
		Object[] fileValues;
		while((fileValues = dataZipReader.readDataRow()) != null)
			emailAddresses.add(fileValues[0].toString());
			
		return emailAddresses;
	}

	private void restoreVerifiedEmailAddresses(List<String> emailAddresses) throws Exception {
		accountRestoreData.restoreVerifiedEmailAddresses(emailAddresses);
	}

	/**
	 * Takes the text between the first "/" and the last ".", e.g. "crm.zip" gives "crm" and
	 * "a/b/crm.zip" gives "b/crm".
	 */
	private String getAppNameFromEntryname(String entryName) {
		return entryName.substring(entryName.indexOf("/")+1, entryName.lastIndexOf("."));
	}

	/**
	 * Returns the text of the first scopeId element, or null when the tag is absent.
	 */
	private String getOldScopeFromAccountInfo(Document doc) {
		String oldscopeId = null;
		NodeList nodeList = doc.getElementsByTagName("scopeId");
		if (nodeList.getLength()>0) {
			Node node = nodeList.item(0);
			if(node != null) {
				oldscopeId = node.getFirstChild().getNodeValue();
			}
		}
		return oldscopeId;
	}
	
	/**
	 * Each add-on element needs key, type and value children, parsed as int, int and long and
	 * added to one AddOnObject.
	 */
	private AddOnObject getAddOnFromPlanInfo(){
		AddOnObject addOnObj = new AddOnObject();
		NodeList nodeList = planInfoDocument.getElementsByTagName("add-on");
		for(int i = 0; i < nodeList.getLength(); i++){
			Element addOnElement = (Element) nodeList.item(i);
			NodeList addOnKeyTag = addOnElement.getElementsByTagName("key");
			NodeList addOnTypeTag = addOnElement.getElementsByTagName("type");
			NodeList addOnValueTag = addOnElement.getElementsByTagName("value");
			
			int addOnKey = Integer.parseInt(addOnKeyTag.item(0).getTextContent());
			int addOnType = Integer.parseInt(addOnTypeTag.item(0).getTextContent());
			long addOnValue = Long.parseLong(addOnValueTag.item(0).getTextContent());
			
			addOnObj.addAddonEntity(AddOnType.fromKey(addOnType), AddOn.getAddOn(addOnKey), addOnValue);
		}
		return addOnObj;
	}
	
	/**
	 * Any parse or lookup failure is logged with a version hint on on-premise builds and rethrown;
	 * an absent tag throws a plain Exception.
	 */
	private BackupMethod getBackupMethodFromAccountInfo() throws Exception {
		
		Integer value = null;
		
		try {
			NodeList nodeList = acctInfoDocument.getElementsByTagName("backup-method");
			
			if (nodeList.getLength()>0) {
				Node node = nodeList.item(0);
				if(node != null) {
					value = Integer.parseInt(node.getFirstChild().getNodeValue());
					return BackupMethod.fromValue(value);
				}
			}
		}
		catch (Exception e) {
			if(ZCProperties.isOnPremiseVersion()) {
				LOGGER.log(Level.SEVERE, "Forward incompatibility Issue - Restore code v{0} is not compatible with the backup version v{1} you are trying to restore.", 
					new Object[] {
							BackupRestoreUtil.getCurrentBackupMethod().getValue(),
							value});
			}
			throw e;
		}
		throw new Exception("BackupMethod tag not present in accountInfo");
	}
	
	/**
	 * Returns null when plan-number is absent.
	 */
	private Integer getPlanNoFromPlanInfo() {
		
		Integer planNo = null;
		NodeList nodeList = planInfoDocument.getElementsByTagName("plan-number");
		if (nodeList.getLength()>0) {
			Node node = nodeList.item(0);
			if(node != null) {
				planNo = Integer.parseInt(node.getFirstChild().getNodeValue());
			}
		}
		return planNo;
	}
	
	/**
	 * Returns null when admin-zuid is absent.
	 */
	private Long getAdminZuidFromAccountInfo() {
		Long adminZuid = null;
		NodeList nodeList = acctInfoDocument.getElementsByTagName("admin-zuid");
		if (nodeList.getLength()>0) {
			Node node = nodeList.item(0);
			if(node != null) {
				adminZuid = Long.parseLong(node.getFirstChild().getNodeValue());
			}
		}
		return adminZuid;
	}
	
	/**
	 * Null when the tag is absent; otherwise any text other than "true", ignoring case, gives
	 * false.
	 */
	private Boolean getGAppsDomainUserFromPlanInfo() {
		Boolean isGAppsDomainUser = null;
		NodeList nodeList = planInfoDocument.getElementsByTagName("g-apps-domain-user");
		if (nodeList.getLength()>0) {
			Node node = nodeList.item(0);
			if(node != null) {
				isGAppsDomainUser = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
		}
		return isGAppsDomainUser;
	}
	
	/**
	 * Collects the link names, the right side of each pair, of apps already in the target.
	 */
	private List<String> getAppLinkNamesList() {
		List<String> appLinkNames = new ArrayList<String>();
		for(Entry<Long, Pair<String, String>> entry : allAppIdVsNamePairs.entrySet()) {
			appLinkNames.add(entry.getValue().getRight());
		}
		return appLinkNames;
	}
	
	/**
	 * Also records the space type, possibly null, on the output as a side effect.
	 */
	private Integer getSpaceTypeFromAccountInfo() {
		Integer spaceType = null;
		NodeList nodeList = acctInfoDocument.getElementsByTagName("space-type");
		if (nodeList.getLength()>0) {
			Node node = nodeList.item(0);
			if(node != null) {
				spaceType = Integer.parseInt(node.getFirstChild().getNodeValue());
			}
		}
		restoreAccountOutput.setSpaceType(spaceType);
		return spaceType;
	}
	
	/**
	 * Maps each prerequisite app's link name to the form names its lookups depend on, taking the
	 * first form of the first prerequisite-element of each dependency, e.g. two dependencies on
	 * "Orders" and one on "Items" give {"Orders", "Items"}.
	 */
	private Map<String, Set<String>> getInterAppLookupDepsFormLinkNames() {

		Map<String, Set<String>> appNameVsFormLinkNamesMap = new HashMap<String, Set<String>>();
		String appName = null;

		NodeList preReqAppList = acctInfoDocument.getElementsByTagName("prerequisite-app");

		for(int i=0; i<preReqAppList.getLength(); i++) {
			Element preRequisiteAppElement = (Element) preReqAppList.item(i);
			NodeList appNameTag = preRequisiteAppElement.getElementsByTagName("app-link-name");
			
			appName = appNameTag.item(0).getTextContent();
			NodeList lookupList = preRequisiteAppElement.getElementsByTagName("lookup-dependencies");
			
			if (lookupList.getLength()>0) {
				Element lookupDepsTag = (Element) lookupList.item(0);
				NodeList dependencyList = lookupDepsTag.getElementsByTagName("dependency");
				
				for(int j=0; j<dependencyList.getLength(); j++) {
					Element dependencyTag = (Element) dependencyList.item(j);
					NodeList prereqElementList = dependencyTag.getElementsByTagName("prerequisite-element");
					Element prereqElementTag = (Element) prereqElementList.item(0);
					NodeList formName = prereqElementTag.getElementsByTagName("form");
					
					Set<String> formLinkNamesSet = appNameVsFormLinkNamesMap.get(appName);
					if(formLinkNamesSet == null) {
						formLinkNamesSet = new HashSet<String>();
						appNameVsFormLinkNamesMap.put(appName, formLinkNamesSet);
					}
					formLinkNamesSet.add(formName.item(0).getTextContent());
				}
			}
		}
		return appNameVsFormLinkNamesMap;
	}
	
	/**
	 * The tag's presence alone fails the restore, whatever it contains.
	 */
	private void checkMissingLookupPairs() throws Exception {
		
		NodeList nodeList = acctInfoDocument.getElementsByTagName("missing-lookup-pairs");
		if (nodeList.getLength()>0) {
			LOGGER.log(Level.SEVERE, "Found Missing Lookup Pairs in Account Meta file ::: AccountRestoreStream :::");
			throw new DataProcessException("Found Missing Lookup Pairs in Account Meta file. Contact Support team");
		}
	}
	
	/**
	 * A pair is fatal only when its right app is not among the target's existing apps; pairs whose
	 * right app already exists are tolerated.
	 */
	private void checkMissingNonLookupPairs() throws Exception {

		NodeList nodeList = acctInfoDocument.getElementsByTagName("missing-non-lookup-pairs");
		if (nodeList.getLength()>0) {
			
			List<Pair<String,String>> mandatoryNonLookupPairs = new ArrayList<Pair<String,String> >(); 

			Element	element = (Element) nodeList.item(0);
			NodeList pairNodeList = element.getElementsByTagName("pair");

			for(int i=0; i<pairNodeList.getLength(); i++) {
				Element pairTag = (Element) pairNodeList.item(i);
				NodeList leftTag = pairTag.getElementsByTagName("left");
				String leftApp = leftTag.item(0).getTextContent();
				NodeList rightTag = pairTag.getElementsByTagName("right");
				String rightApp = rightTag.item(0).getTextContent();

				List<String> allAppLinkNames = getAppLinkNamesList();
				if(!allAppLinkNames.contains(rightApp)) {
					mandatoryNonLookupPairs.add(new Pair<String, String>(leftApp,rightApp));
				}
			}
			if(mandatoryNonLookupPairs.size() > 0) {
				LOGGER.log(Level.SEVERE, "Found the following Missing Non Lookup Pairs in Account Meta file : {0}",
						new Object[] {mandatoryNonLookupPairs.toString()});

				throw new DataProcessException("Found Missing Non Lookup Pairs in Account Meta file. Contact Support team");
			}
		}
	}
	
	/**
	 * The tag's presence alone fails the restore, whatever it contains.
	 */
	private void checkCycles() throws Exception {
		NodeList nodeList = acctInfoDocument.getElementsByTagName("cycles");
		if (nodeList.getLength()>0) {
			LOGGER.log(Level.SEVERE, "Found Cycles in Account Meta file ::: AccountRestoreStream :::");
			throw new DataProcessException("Found Cycles in Account Meta file. Contact Support Team");
		}
	}
	
	/**
	 * Builds the link-name to display-name map used for each app restore, and fails if any app to
	 * restore clashes with an existing app by display name or link name.
	 */
	private Map<String,String> checkExistingAppNames() throws Exception {
		
		NodeList nodeList = acctInfoDocument.getElementsByTagName("apps");
		Map<String,String> appLinkNameVsAppDispNameMap = new HashMap<String, String>();
		
		if(nodeList.getLength()>0) {
			Element apps = (Element) nodeList.item(0);
			nodeList = apps.getElementsByTagName("app");
			
			List<String> appsLinkNamesToBeRestored = new ArrayList<String>();
			List<String> appsDispNamesToBeRestored = new ArrayList<String>();
			
			for(int i=0; i<nodeList.getLength(); i++) {  //nodelist of app
				Element app = (Element) nodeList.item(i);
				NodeList appDispNameTag = app.getElementsByTagName("app-disp-name");
				String appDispName = appDispNameTag.item(0).getTextContent();
			    appsDispNamesToBeRestored.add(appDispName);
			    
			    NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
			    String appLinkName = appLinkNameTag.item(0).getTextContent();
			    appsLinkNamesToBeRestored.add(appLinkName);
			    appLinkNameVsAppDispNameMap.put(appLinkName, appDispName);
			}
			
			// With nothing to restore or an empty target there can be no clash, so the checks are
			// skipped.
			if(appLinkNameVsAppDispNameMap.isEmpty() || allAppIdVsNamePairs.isEmpty()) {
				return appLinkNameVsAppDispNameMap;
			}
			
			List<String> alreadyPresentLinkNames = new ArrayList<String>();
			List<String> alreadyPresentDispNames = new ArrayList<String>();
			
			for(Entry<Long, Pair<String, String>> entry : allAppIdVsNamePairs.entrySet()) {
				Pair<String,String> pair = entry.getValue();
				String dispName = pair.getLeft();
				String linkName = pair.getRight();
				if(appsDispNamesToBeRestored.contains(dispName)) {	
					alreadyPresentDispNames.add(dispName);
				}
				if(appsLinkNamesToBeRestored.contains(linkName)) {
					alreadyPresentLinkNames.add(linkName);
				}
			}
			// Display-name clashes are reported first; link-name clashes are reported only when no
			// display name clashes.
			if( alreadyPresentDispNames.size() > 0 ) {
				LOGGER.log(Level.SEVERE, "Apps with the Following display Names are already present int target account: {0}",
						new Object[] {alreadyPresentDispNames.toString()});

				throw new DataProcessException("Found existing apps with same display names in target account. Contact support Team");
			}

			if( alreadyPresentLinkNames.size() > 0 ) {
				LOGGER.log(Level.SEVERE, "Apps with the Following Link Names are already present int target account: {0}",
						new Object[] {alreadyPresentLinkNames.toString()});

				throw new DataProcessException("Found existing apps with same link names in target account. Contact support Team");
			}
		}
		return appLinkNameVsAppDispNameMap;
	}
}
