/*
 * Restores an application from a backup zip that is read one entry at a time. The base class owns
 * the shared reader, the state built up during the meta restore, and the helpers that subclasses
 * call to restore data, files and users. doProcessMeta first uploads an optional widgets archive.
 * It then runs doRestoreMeta and doPostMetaRestore inside one transaction, and deletes the
 * uploaded widgets if that fails. doRestoreMeta rebuilds the app from its script and then consumes
 * the optional share, package, cloud and schedule entries in a fixed order. Data helpers read a
 * header row, set column types on the reader and hand the reader to appRestoreData.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ZipReader;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppOwnerDetails;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.BRICImportConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedule;
import com.zoho.creator.dmo.util.BackupSchedules;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.ProfileComponent;
import com.zoho.creator.dmo.util.ProfileComponentC4Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Report;
import com.zoho.creator.dmo.util.ProfileComponentForm;
import com.zoho.creator.dmo.util.ProfileComponentPage;
import com.zoho.creator.dmo.util.ProfileField;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.instrument.InstrumentManager;
import com.zoho.instrument.Request;
import com.zoho.internal.commons.io.SingleZipReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.transaction.Status;
import javax.transaction.TransactionManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Meant for try-with-resources use, so that close turns off the query holding started in the
 * constructor and removes the stored cloud file even when the restore throws.
 */
public abstract class AppRestoreStream implements AutoCloseable {

	private static final  Logger LOGGER = Logger.getLogger(AppSingleRestoreStream.class.getName());
	protected Request request;
	protected String newAppDispName;
	protected String newAppLinkName;
	/**
	 * One sequential reader shared by every method here; each method works on the current entry
	 * and may advance it, so methods must be called in the same order as the entries appear in the
	 * backup.
	 */
	protected ZipReader zipReader;

	/**
	 * Set only when a cloud archive entry is present and the account has a cloud org; it wraps
	 * that nested archive's stream.
	 */
	protected ZipReader cloudZipReader;
	protected Set<String> interAppLookupPrereqForms;
	/**
	 * Filled by restoreAdapter.restoreAppUsers and then used to remap the app owner and the shared
	 * details; while it is empty, restoreAppUsers keeps the backup's owner ZUID unchanged.
	 */
	protected Map<Long, Long> oldVsNewZuids = new HashMap<>();
	protected Long currentTimeMillis;
	protected AppRestoreDataImpl appRestoreData;
	protected Long spaceId;
	protected ZCApplication newZCApp;
	protected Set<AccountBackupRestoreEnums.RestoreParam> restoreParams;
	protected AppBackupRestoreEnums.AppProximity proximity;
	/**
	 * When true, the given display name is used unchanged, auto link naming is requested, and the
	 * requested link name is forced onto the created app in constructApp.
	 */
	protected Boolean viaAccount = Boolean.FALSE;
	/**
	 * Passed to the workflow bean as the restore flag; it also marks the app as in progress after
	 * the meta restore and gates the data post-processing in doPostAppRestore.
	 */
	protected Boolean isDataPresent = Boolean.FALSE;
	/**
	 * Storage path of the restored cloud file; close deletes the file when this is set and the
	 * file still exists.
	 */
	protected String cloudZipFilePath;
	/**
	 * If still null when doRestoreMeta runs, it is filled with the super admin's user id;
	 * doPostMetaRestore then uses it for default roles and owner setup.
	 */
	protected Long appOwnerUserId;
	protected Long loginUserZUID;
	protected AppBackupRestoreEnums.BackupMethod backupMethod;
	protected StorageLocation storageLocation;
	protected LinkFieldRestoreData<ZCFormField> linkFieldRestoreData;
	protected AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
	protected RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> restoreAdapter;

	/**
	 * Stays null until a widgets archive is uploaded; a non-null map is what doProcessMeta deletes
	 * when the meta transaction fails.
	 */
	protected Map<String, ApplicationWidget> applicationWidgetsMap = null;
	protected AppInfo appInfo;
	protected AppDataInfo appDataInfo;
	/**
	 * If a caller has not set it before readAppInfo, it is taken from the backup's own content
	 * types; needToRestoreFiles dereferences it, so it must be non-null by then.
	 */
	protected Set<AppBackupRestoreEnums.ContentType> contentTypeSet;
	protected String containerName;
	/**
	 * Mapping tables of bidirectional lookups already seen; validateRelatedFormField adds each
	 * table the first time it meets it.
	 */
	protected Set<String> bidirRelTableNames = new HashSet<>();
	/**
	 * Filled from forms or from the max-length entry, cleared in doRestoreMeta for backup methods
	 * newer than V4, and finally applied by updateFieldDataMaxLength in doPostAppRestore.
	 */
	protected CompositeMap<String, String, Integer> formFieldVsMaxLength; //formIdentifier -> fieldLabelName -> maxLength
	/**
	 * Built by readDuplicateAutoNumberFields and passed to the workflow bean only for DCM
	 * restores; it stays null until that method runs.
	 */
	private Map<String, List<String>> formVsDuplicateAutoNumberFields;
	protected RestoreAppOutput restoreAppOutput;
	protected boolean isPlatformApp = false;
	protected BackupRestoreStratusAPI backupRestoreStratusAPI ;
	protected boolean isDCM = false;
	/**
	 * Together with isIntranetAccount, this decides whether doPostAppRestore turns on domain
	 * restriction for the new app.
	 */
	protected boolean domainRestrictionStatus;
	protected boolean isIntranetAccount;

	/**
	 * Captures the space id, the owner ZUID and the current instrument request from the calling
	 * context. If a request exists, queries are held from here until close releases them.
	 */
	public AppRestoreStream() throws Exception{
		this.spaceId = AppCreatorUtil.getZohoSpaceId();
		this.isIntranetAccount = ShareSettingsUtil.isIntranetAccounts(String.valueOf(spaceId));
		this.loginUserZUID = AppCreatorUtil.getOwnerZuid();
		this.request = InstrumentManager.getCurrentRequest();
		this.restoreAdapter = RestoreAdapterImpl.getInstance();
		this.restoreAppOutput = new RestoreAppOutput();
		if (request != null) {
			request.setHoldQueries(true);
		}
	}

	/**
	 * Subclass entry point that drives the whole restore and returns the output collected in
	 * restoreAppOutput.
	 */
	public abstract RestoreAppOutput doRestore() throws Exception;

	/**
	 * Subclass hook for restoring record data; getFileFieldDataRestore shows how a
	 * needToRestoreFiles flag maps to a file-field mode.
	 */
	protected abstract ZipEntry doRestoreData(boolean needToRestoreFiles) throws Exception;

	/**
	 * Subclass hook for file contents; the no-argument overload below calls it with false.
	 */
	protected abstract void doRestoreFiles(boolean needToRestoreFiles) throws Exception;

	/**
	 * If a widgets archive is present it must be the first entry. It is uploaded before the meta
	 * transaction so that constructApp can pass the returned widget map to the workflow bean. The
	 * method returns whatever entry doRestoreMeta stopped at.
	 */
	public ZipEntry doProcessMeta() throws Exception{
		ZipEntry zipEntry;
		// When the first entry is not the widgets archive, it stays current and doRestoreMeta
		// reads it as the app script.
		if (Objects.nonNull((zipEntry = zipReader.getNextEntry())) && zipEntry.getName().endsWith("widgets.zip")) {
			try{
				LOGGER.log(Level.SEVERE, "appRestore App Restore - Widget upload Started");
				// The nested archive is read through a ZipInputStream over the current entry's
				// stream.
				applicationWidgetsMap = restoreAdapter.restoreWidgets(new ZipInputStream(zipReader.getInputStream()));
				zipEntry = zipReader.getNextEntry();//Reading Next entry as the \\widget\\widgets.xml is not used in meta restore
				LOGGER.log(Level.SEVERE, "appRestore App Restore - Widget upload Ended");
			}catch (Exception e){
				LOGGER.log(Level.SEVERE, "Exception uploading widgets.zip : " , e);
				throw e;
			}
		}
		// Meta restore and post-meta setup commit or roll back together; see
		// restoreMetaWithTransaction.
		try{
			zipEntry = restoreMetaWithTransaction();
		}catch (Exception e){
			//Deleting the uploaded widget in case restore transaction fails.
			//Removing batch zohoCloud exception case as the widget will not be uploaded in this case
			if(!(e instanceof MultiZipBatchLimitException)){
				try{
					// The map is null when no widgets entry was seen, and then nothing was
					// uploaded.
					if(Objects.nonNull(applicationWidgetsMap)){
						restoreAdapter.deleteWidgets(applicationWidgetsMap);
					}
				}catch (Exception exception){
					// A failed deletion is only logged, so the original restore exception is still
					// the one rethrown below.
					LOGGER.log(Level.SEVERE, "Exception while Deleting uploaded Widgets" ,exception);
				}
			}
			throw e;
		}
		return zipEntry;
	}

	/**
	 * Requires appInfo, backupMethod, restoreParams, proximity and newAppDispName to be set, with
	 * the reader positioned on the app script entry. The profiles and roles positions are always
	 * stepped past. Later entries are optional and are recognised by name suffix in this fixed
	 * order. An entry that matches no remaining check is left unread and returned to the caller.
	 */
	public ZipEntry doRestoreMeta() throws Exception {
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Meta Restore Started");
		BackupRestoreUtil.validateRestoreProcess(appInfo.isC5PermissionModel());
		// Share metadata from the backup is restored when the app uses the C5 permission model,
		// when the account is not new-share enabled, or when the restore is DCM. For example, a C4
		// app restored into a new-share account outside DCM gives false, and its share entries are
		// then stepped over without being read.
		boolean restoreShareMeta = appInfo.isC5PermissionModel() || !BackupRestoreUtil.isNewShareEnabledAccount() || isDCM;
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",
				spaceId.toString());
		// Falls back to -100L when the bean has no super admin ZUID; that value then goes to
		// getUserIdFromZuid and to markManagedComponents.
		Long superAdminZuid = zohoCreatorBean.getSuperAdminZuid() != null ? zohoCreatorBean.getSuperAdminZuid()
				: -100L;
		if (Objects.isNull(appOwnerUserId)) {
			appOwnerUserId = zohoCreatorBean.getUserIdFromZuid(superAdminZuid);
		}
		// Reads the current entry, the app script, as text.
		String appDS = BackupRestoreUtil.getFileContent(zipReader);
		// constructApp creates the app and returns its final link name, which is then used to load
		// the new ZCApplication into newZCApp.
		setNewZCApp(constructApp(appDS, applicationWidgetsMap));
		// Publishes the new link name through FunctionBeanConfig for code that runs after this
		// point.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(newAppLinkName);
		// For methods newer than V4, the map has already been given to the workflow bean in
		// constructApp, so it is emptied here before readFieldDataMaxLength or
		// processFormFieldMaxLengthMap fill it again.
		if(backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()){
			formFieldVsMaxLength.clear();
		}
		zipReader.getNextEntry(); //advancing past the application script entry
		if(restoreShareMeta){
			// The profiles entry is read only when share metadata is restored, and it is created
			// against the new app id.
			String profilesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
			List<Profile> profiles = readProfilesInfo(profilesInfoContent);
			restoreAdapter.restoreProfiles(profiles, newZCApp.getApplicationId());
		}
		// Moves to the roles entry whether or not profiles were read, so the fixed positions stay
		// aligned.
		zipReader.getNextEntry();
		if(restoreShareMeta){
			String rolesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
			List<Role> roles = readRolesInfo(rolesInfoContent);
			restoreAdapter.restoreRoles(roles, newZCApp.getApplicationId());
		}
		// First of the optional entries; each block below advances only when its name matched, so
		// a missing entry leaves the current one for the next check.
		ZipEntry metaZipEntry = zipReader.getNextEntry();
		if(metaZipEntry != null && metaZipEntry.getName().endsWith("roleHierarchies.xml")){  //No I18N
			if(restoreShareMeta){
				String roleHierarchiesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
				List<RoleHierarchy> roleHierarchies = readRoleHierarchiesInfo(roleHierarchiesInfoContent);
				restoreAdapter.restoreRoleHierarchies(roleHierarchies, newZCApp.getApplicationId());
			}
			metaZipEntry = zipReader.getNextEntry();
		}
		if(metaZipEntry != null && metaZipEntry.getName().endsWith("restrictVisibilities.xml")){  //No I18N
			if(restoreShareMeta) {
				String restrictVisibilitiesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
				List<RestrictVisibility> restrictVisibilities = readRestrictVisibilitiesInfo(restrictVisibilitiesInfoContent);
				restoreAdapter.restoreRestrictVisibilities(restrictVisibilities, newZCApp.getApplicationId(), proximity);
			}
			metaZipEntry = zipReader.getNextEntry();
		}
		if(metaZipEntry != null && metaZipEntry.getName().endsWith("sharingRules.xml")){ //No I18N
			if(restoreShareMeta) {
				String sharingRulesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
				List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
				restoreAdapter.restoreSharingRules(sharingRules, newZCApp.getApplicationId(), proximity);
			}
			metaZipEntry = zipReader.getNextEntry();
		}
		// Either file name is accepted, and managed components are marked with the super admin
		// ZUID whether or not share metadata is restored.
		if(metaZipEntry != null && (metaZipEntry.getName().endsWith("managedComponents.xml") || metaZipEntry.getName().endsWith("managedComponentsDetails.xml"))){
			String xmlContent = BackupRestoreUtil.getFileContent(zipReader);
			Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(xmlContent);
			restoreAdapter.markManagedComponents(newZCApp, document, superAdminZuid);
			metaZipEntry = zipReader.getNextEntry();
		}
		if(metaZipEntry != null && metaZipEntry.getName().endsWith("installed_packages.xml")){   //No I18N
			// Unmarshalled straight from the entry stream into AppPackageDetails and installed on
			// the new app.
			AppPackageDetails appPackageDetails = BackupRestoreUtil.unmarshalXML(zipReader.getInputStream(), AppPackageDetails.class);
			restoreAdapter.restoreInstalledPackages(appPackageDetails, newZCApp);
			metaZipEntry = zipReader.getNextEntry();
		}
		if(metaZipEntry != null && metaZipEntry.getName().endsWith("zohoCloud.zip")){   //No I18N
			// Without a cloud org the entry is skipped unread. Otherwise the stored file path is
			// kept in cloudZipFilePath so that close can delete it.
			if(ConnectionUtil.hasZohoCloudOrg()){
				cloudZipReader = new SingleZipReader(zipReader.getInputStream());
				cloudZipFilePath = BackupRestoreUtil.restoreCloudFunctionWithZFS(cloudZipReader, newZCApp.getApplicationId());
				restoreAdapter.uploadZohoCloudData(cloudZipFilePath);
			}
			metaZipEntry = zipReader.getNextEntry();
		}
		if(metaZipEntry != null && metaZipEntry.getName().endsWith("backup_schedules.xml")) {
			BackupSchedules backupSchedules = BackupRestoreUtil.unmarshalXML(zipReader.getInputStream(), BackupSchedules.class);
			// Each schedule is pointed at the new link name and created disabled, so the restored
			// app does not run backups until someone enables it.
			for(BackupSchedule backupSchedule: backupSchedules.getBackupSchedules()) {
				backupSchedule.setAppLinkName(newAppLinkName);
				backupSchedule.setStatusEnabled(false);
				BackupUtil.createCalendarBackup(backupSchedule);
			}
			metaZipEntry = zipReader.getNextEntry();
		}
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Meta Restore Ended");
		// The first entry not consumed here, or null when the archive has ended.
		return metaZipEntry;
	}

	/**
	 * Convenience overload that restores files with the flag set to false.
	 */
	protected void doRestoreFiles() throws Exception{
		doRestoreFiles(false);
	}

	/**
	 * Returns CREATE_NEW when files are restored. Otherwise it returns RETAIN for a restore within
	 * the same account or when RETAIN_FILE_FIELD_NAME is set, and EMPTY in every other case. For
	 * example, a cross-account restore with no file data and no retain parameter gives EMPTY. The
	 * proximity field must be set first, because equals is called on it.
	 */
	protected AppBackupRestoreEnums.FileFieldName getFileFieldDataRestore(boolean needToRestoreFiles){
		if(needToRestoreFiles){
			return AppBackupRestoreEnums.FileFieldName.CREATE_NEW;
		} else if(proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT) || restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.RETAIN_FILE_FIELD_NAME)) {
			return AppBackupRestoreEnums.FileFieldName.RETAIN;
		}
		return AppBackupRestoreEnums.FileFieldName.EMPTY;
	}

	/**
	 * Parses the app info XML into appInfo and derives proximity, and for older backups also
	 * appDataInfo. A content type set supplied by the caller is kept rather than replaced.
	 */
	protected void readAppInfo(String appInfoContent) throws Exception{
		Document appInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(appInfoContent);
		appInfo = new AppInfo(appInfoDocument);
		if( Objects.isNull(contentTypeSet) && Objects.nonNull(appInfo.getAppBackupContentTypes())){
			contentTypeSet = appInfo.getAppBackupContentTypes();
		}
		// Proximity compares the backup's scope id and data centre with the current space and data
		// centre.
		proximity = BackupRestoreUtil.getAppProximity(appInfo.getBasicInfo().getScopeId(), appInfo.getBasicInfo().getDc(), spaceId, BackupRestoreUtil.getCurrentDC());
		// Backups with no DMO milestone, or a milestone at or below DMO_M2_13, carry the data info
		// inside app info. For newer backups appDataInfo is left for processAppDataInfo to build
		// from its own entry.
		if(Objects.isNull(appInfo.getBasicInfo().getDmoMilestone()) || (appInfo.getBasicInfo().getDmoMilestone().compareTo(AppBackupRestoreConstants.DMO_M2_13) <= 0)) {
			getAppDataInfoFromAppInfo(appInfoDocument);
		}
	}

	/**
	 * Takes the first element of each tag. A missing tag leaves the record count at 0 and the
	 * owner email and ZUID null. A tag that is present must have a text child, because
	 * getFirstChild is read directly.
	 */
	private void getAppDataInfoFromAppInfo(Document appInfoDocument){
		Long recordCount = 0L;
		NodeList nodeList = appInfoDocument.getElementsByTagName("records-count"); //No I18N
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if(node != null){
				// parseLong throws NumberFormatException if the text is not a plain integer; the
				// same holds for the owner ZUID below.
				recordCount = Long.parseLong(node.getFirstChild().getNodeValue());
			}
		}
		String appOwnerEmail = null;
		nodeList = appInfoDocument.getElementsByTagName("application-owner-email"); //No I18N
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if(node != null){
				appOwnerEmail = node.getFirstChild().getNodeValue();
			}
		}
		Long appOwnerZuid = null;
		nodeList = appInfoDocument.getElementsByTagName("application-owner-zuid");//No I18N
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if(node != null){
				appOwnerZuid = Long.parseLong(node.getFirstChild().getNodeValue());
			}
		}
		// Every form-link-name element in the document is collected as a form with comments;
		// repeated names collapse in the set.
		Set<String> formsWithComments = new HashSet<>();
		nodeList = appInfoDocument.getElementsByTagName("form-link-name"); //No I18N
		if (nodeList.getLength() > 0) {
			for(int i=0;i<nodeList.getLength();i++){
				Node node = nodeList.item(i);
				if(node != null) {
					formsWithComments.add(node.getFirstChild().getNodeValue());
				}
			}
		}
		this.appDataInfo = new AppDataInfo(new AppOwnerDetails(appOwnerZuid, appOwnerEmail),formsWithComments, recordCount);
	}


	/**
	 * Rewrites the script's display name, builds a workflow bean from the restore settings, and
	 * lets the adapter create the app. It records old and new app ids in restoreAppOutput and
	 * returns the created link name.
	 */
	private String constructApp(String appDS, Map<String, ApplicationWidget> applicationWidgetsMap) throws Exception{
		// The old name is the text between the word application and the first brace: the offset 12
		// skips the 11-letter word plus one following character. For example, "application Sales
		// CRM{" gives "Sales CRM".
		String oldAppDispName = appDS.substring(appDS.indexOf("application") + 12, appDS.indexOf("{")); //No I18N
		String alteredNewAppDispName;
		if (viaAccount) {
			alteredNewAppDispName = newAppDispName;
		} else {
			// Strips leading and trailing whitespace and hyphens, so " -Sales- " becomes "Sales",
			// and stores the result back into newAppDispName. getDupAppName then supplies the name
			// actually used, based on the old link name and the space.
			newAppDispName = newAppDispName.replaceAll("^[\\s-]+|[\\s-]+$", "").trim();
			alteredNewAppDispName = AppCreatorUtil.getDupAppName(appInfo.getAppLinkName(), newAppDispName, spaceId.toString());
		}
		// The new name is quoted before it replaces the old one in the script.
		alteredNewAppDispName = GenerationUtil.addQuotes(alteredNewAppDispName);
		appDS = AppCreatorUtil.findReplace(appDS, oldAppDispName, alteredNewAppDispName);
		WorkflowBean workflowBean = new WorkflowBean();
		// Login and owner ZUID are both set to the space id, while the current user is the login
		// user's ZUID read in the constructor.
		workflowBean.setLoginZUID(spaceId);
		workflowBean.setOwnerZUID(spaceId);
		workflowBean.setCurrentUserZUID(loginUserZUID);
		workflowBean.setScript(appDS);
		workflowBean.setIsRestoreApp(isDataPresent);
		workflowBean.setCorpDataMigration(true);
		// The request type is APP_DUPLICATION when that restore parameter is present; every other
		// restore uses APP_RESTORE.
		workflowBean.setRequestType(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_DUPLICATION) ? PopulateData.ActionContext.APP_DUPLICATION : PopulateData.ActionContext.APP_RESTORE);
		workflowBean.setAdminConsole(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL));
		workflowBean.setApplicationWidgetsMap(applicationWidgetsMap);
		workflowBean.setBRICImportConfig(new BRICImportConfig(isDataPresent, isDCM));
		if(BlueprintUtil.isBlueprintV2Migrated()) {
			workflowBean.setAppBlueprintVersion(appInfo.getAppBlueprintVersion());
		}
		// The max-length map is passed only for backup methods newer than V4, and only when it
		// holds at least one entry.
		if(backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue() && formFieldVsMaxLength.size()>0) {
			workflowBean.setFormFieldVsMaxLength(formFieldVsMaxLength);
		}
		if(isDCM) {
			workflowBean.setDuplicateAutoNumberFields(formVsDuplicateAutoNumberFields);
		}
		Long oldAppID = AppCreatorUtil.getAppId(appInfo.getAppLinkName(), spaceId.toString());
		// When duplicating, the new workflow mode is turned on only if the source app has app
		// property 567 set.
		if (restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_DUPLICATION) && ApplicationProperties.getAppProperty(spaceId,oldAppID,567) != null) {
			workflowBean.setNewWorkflow();
		}
		if(viaAccount) {
			workflowBean.setAutoLinkNameRequired(true);
		}
		LOGGER.log(Level.SEVERE,"[AppRestoreStream] Current user ZUID - {0,e}, Login user ZUID - {1,e}",new Object[]{workflowBean.getCurrentUserZUID(),workflowBean.getLoginZUID()});
		// Creates the app from the rewritten script.
		ApplicationBean applicationBean = (ApplicationBean) restoreAdapter.populateApp(workflowBean);
		// For account restores, a created link name that differs from the requested one is
		// overwritten in storage and on the bean. For example, a requested "sales" that comes back
		// as "sales1" is renamed to "sales". Other restores adopt whatever name the adapter
		// produced.
		if (viaAccount && !applicationBean.getAppLinkName().equals(newAppLinkName)) {
			BackupRestoreUtil.updateAppLinkName(applicationBean.getAppID(), newAppLinkName);
			applicationBean.setAppLinkName(newAppLinkName);
		}
		else {
			newAppLinkName = applicationBean.getAppLinkName();
		}
		Long newAppId = applicationBean.getAppID();
		// Random composite field components are written to intermediate storage only when the
		// created app has some.
		if(!applicationBean.getRandomCompositeFieldFormComponents().isEmpty()){
			writeRandomCompositeFieldFormComponents(applicationBean);
		}
		// The bean is read as a DelugeAppBean to get its admin-user flag.
		restoreAppOutput.setHasZohoAdminUserId(((DelugeAppBean)applicationBean).hasZohoAdminUser());
		restoreAppOutput.setOldAppId(appInfo.getAppId());
		restoreAppOutput.setNewAppId(newAppId);
		return applicationBean.getAppLinkName();
	}

	/**
	 * The components are stored under the container name and the app link name, so later steps in
	 * the same container can find them.
	 */
	protected void writeRandomCompositeFieldFormComponents(ApplicationBean applicationBean) throws Exception {
		IntermediateFileHandler.getInstance().writeRandomCompositeFieldFormComponents(applicationBean.getRandomCompositeFieldFormComponents(), containerName, applicationBean.getAppLinkName());
	}

	/**
	 * Loads the app's metadata by link name into newZCApp; the parameter only shadows the field of
	 * the same name and is not stored.
	 */
	void setNewZCApp(String newAppLinkName) throws Exception{
		this.newZCApp = CPAImplUtil.MMB.getApplication(newAppLinkName);
	}

	/**
	 * Maps each profile element to a Profile through getProfileObject, in document order.
	 */
	private List<Profile> readProfilesInfo(String profilesInfoContent) throws SAXException, IOException, DataValidationException {
		List<Profile> profiles = new ArrayList<>();
		Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(profilesInfoContent);
		NodeList nodeList = document.getElementsByTagName("profile"); //No I18N
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				profiles.add(getProfileObject((Element) node));
			}
		}
		return profiles;
	}

	/**
	 * Each role element must contain reports-to, share-data-with-peers and description children,
	 * because item(0) is dereferenced directly. Boolean.valueOf gives true only for the text
	 * "true", ignoring case.
	 */
	private List<Role> readRolesInfo(String rolesInfoContent) throws SAXException, IOException {
		List<Role> roles = new ArrayList<>();
		Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(rolesInfoContent);
		NodeList nodeList = document.getElementsByTagName("role");  //No I18N
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
                Role role = new Role();
                role.setRoleName(element.getAttribute("name")); //No I18N
                role.setParentRoleName(element.getElementsByTagName("reports-to").item(0).getTextContent());       //No I18N
                role.setShareDataWithPeers(Boolean.valueOf(element.getElementsByTagName("share-data-with-peers").item(0).getTextContent())); //No I18N
                role.setDescription(element.getElementsByTagName("description").item(0).getTextContent());         //No I18N
                roles.add(role);
            }
        }
        return roles;
    }

    /**
     * Each module element must contain default-access, status and record-owner children; the form
     * name comes from the module's name attribute.
     */
    private List<RoleHierarchy> readRoleHierarchiesInfo(String roleHierarchiesInfoContent) throws SAXException, IOException {
        List<RoleHierarchy> roleHierarchies = new ArrayList<>();
        Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(roleHierarchiesInfoContent);
        NodeList nodeList = document.getElementsByTagName("module"); //No I18N
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) node;
                RoleHierarchy roleHierarchy = new RoleHierarchy();
                roleHierarchy.setFormName(element.getAttribute("name")); //No I18N
                roleHierarchy.setDefaultAccessTypeFileValue(element.getElementsByTagName("default-access").item(0).getTextContent());             //No I18N
                roleHierarchy.setRoleHierarchyStatusFileValue(element.getElementsByTagName("status").item(0).getTextContent());                    //No I18N
                roleHierarchy.setRecordOwnerLabelName(element.getElementsByTagName("record-owner").item(0).getTextContent());                      //No I18N
                roleHierarchies.add(roleHierarchy);
            }
        }
        return roleHierarchies;
    }
    
    /**
     * Children named roles and users hold comma-separated lists, and each item becomes a
     * UniqueResource tagged "roles" or "users". For example, "Manager,Clerk" adds two role
     * resources. The split keeps any spaces around the items.
     */
    protected List<RestrictVisibility> readRestrictVisibilitiesInfo(String restrictVisibilitiesInfoContent) throws SAXException, IOException {
        List<RestrictVisibility> restrictVisibilities = new ArrayList<>();
        Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(restrictVisibilitiesInfoContent);
        NodeList nodeList = document.getElementsByTagName("module"); //No I18N
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) node;
                RestrictVisibility restrictVisibility = new RestrictVisibility();
                restrictVisibility.setPageCompName(element.getAttribute("name")); //No I18N
                restrictVisibility.setPermissionsEncodedValue(element.getElementsByTagName("permissions").item(0).getTextContent());         //No I18N
                restrictVisibility.setVisibilityTypeFileValue(element.getElementsByTagName("visibility").item(0).getTextContent());             //No I18N
                NodeList rolesNodeList = element.getElementsByTagName("roles");
                if(rolesNodeList.getLength() > 0) {
                	String combinedRoleNames = rolesNodeList.item(0).getTextContent();
                	String[] roleNames = combinedRoleNames.split(","); //No I18N
                	for(String roleName: roleNames) {
                		UniqueResource uniqueResource = new UniqueResource();
                		uniqueResource.setRoleName(roleName);
                		uniqueResource.setTypeFileValue("roles");
                		restrictVisibility.addUniqueResource(uniqueResource);
                	}
                }
                NodeList usersNodeList = element.getElementsByTagName("users");
                if(usersNodeList.getLength() > 0) {
                	String combinedUsersInfo = usersNodeList.item(0).getTextContent();
                	String[] usersInfo = combinedUsersInfo.split(","); //No I18N
                	for(String userInfo: usersInfo) {
                		UniqueResource uniqueResource = new UniqueResource();
                		uniqueResource.setUserInfo(userInfo);
                		uniqueResource.setTypeFileValue("users");
                		restrictVisibility.addUniqueResource(uniqueResource);
                	}
                }
                restrictVisibilities.add(restrictVisibility);
            }
        }
        return restrictVisibilities;
    }
    
    /**
     * shared-from and shared-to each hold a type and a value. Types ROLES and
     * ROLES_AND_SUBORDINATES set a role name, USERS sets user info, and any other type raises
     * DataValidationException. The status is parsed as an int and the superiors flag with
     * parseBoolean, where any text other than "true" gives false.
     */
    protected List<SharingRule> readSharingRulesInfo(String sharingRulesInfoContent) throws SAXException, IOException, DataValidationException {
        List<SharingRule> sharingRules = new ArrayList<>();
        Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(sharingRulesInfoContent);
        NodeList nodeList = document.getElementsByTagName("rule"); //No I18N
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) node;
                SharingRule sharingRule = new SharingRule();
                sharingRule.setRuleName(element.getAttribute("name"));
                sharingRule.setPageCompName(element.getElementsByTagName("module").item(0).getTextContent());
                Node sharedFromNode = element.getElementsByTagName("shared-from").item(0);
                if(sharedFromNode.getNodeType() == Node.ELEMENT_NODE) {
                	Element sharedFromElement = (Element) sharedFromNode;
                	String sharedFromType = sharedFromElement.getElementsByTagName("type").item(0).getTextContent();
                	String sharedFromValue = sharedFromElement.getElementsByTagName("value").item(0).getTextContent();
                	UniqueResource fromUniqueResource = new UniqueResource();
                	fromUniqueResource.setTypeFileValue(sharedFromType);
                	AppBackupRestoreEnums.UniqueResourceType fromUniqueResourceType = AppBackupRestoreEnums.UniqueResourceType.fromFileValue(fromUniqueResource.getTypeFileValue());
        	        switch (fromUniqueResourceType) {
	        	        case ROLES, ROLES_AND_SUBORDINATES -> fromUniqueResource.setRoleName(sharedFromValue);
	        	        case USERS -> fromUniqueResource.setUserInfo(sharedFromValue);
						default -> throw new DataValidationException("Invalid Unique Resource Type: "+fromUniqueResourceType.name());
        	        }
                	sharingRule.setFromUniqueResource(fromUniqueResource);
                }
                Node sharedToNode = element.getElementsByTagName("shared-to").item(0);
                if(sharedToNode.getNodeType() == Node.ELEMENT_NODE) {
                	Element sharedToElement = (Element) sharedToNode;
                	String sharedToType = sharedToElement.getElementsByTagName("type").item(0).getTextContent();
                	String sharedToValue = sharedToElement.getElementsByTagName("value").item(0).getTextContent();
                	UniqueResource toUniqueResource = new UniqueResource();
                	toUniqueResource.setTypeFileValue(sharedToType);
                	AppBackupRestoreEnums.UniqueResourceType toUniqueResourceType = AppBackupRestoreEnums.UniqueResourceType.fromFileValue(toUniqueResource.getTypeFileValue());
        	        switch (toUniqueResourceType) {
	        	        case ROLES, ROLES_AND_SUBORDINATES -> toUniqueResource.setRoleName(sharedToValue);
	        	        case USERS -> toUniqueResource.setUserInfo(sharedToValue);
						default -> throw new DataValidationException("Invalid Unique Resource Type: "+toUniqueResourceType.name());
        	        }
                	sharingRule.setToUniqueResource(toUniqueResource);
                }
                sharingRule.setPermissionsTypeFileValue(element.getElementsByTagName("level-of-access").item(0).getTextContent());           //No I18N
                String status = element.getElementsByTagName("status").item(0).getTextContent();                                             //No I18N
                sharingRule.setStatus(Integer.parseInt(status));
                String isSuperiorsAllowed = element.getElementsByTagName("is-superiors-allowed").item(0).getTextContent();                    //No I18N
                sharingRule.setSuperiorsAllowed(Boolean.parseBoolean(isSuperiorsAllowed));
                sharingRules.add(sharingRule);
            }
        }
        return sharingRules;
    }

	/**
	 * Column types depend only on the header count. Rows hold the email, an optional NAME column,
	 * two name slots, user type, status, profile, role and ZUID. When first and last names are not
	 * requested, the two slots are skipped rather than read. For example, with a NAME column the
	 * ZUID is at index 8; without it, the ZUID is at index 7.
	 */
	protected List<DMOAppUser> readAppUsers(boolean isFirstLastNameIncluded) throws Exception {
		List<DMOAppUser> appUsers = new ArrayList<>();
		String[] headers = zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getAppUsersColumnDataTypes(headers.length));
		Object[] fileValues;
		while ((fileValues = zipReader.readDataRow()) != null) {          //reading data rows
			DMOAppUser appUser = new DMOAppUser();
			appUser.setEmailId((String) fileValues[0]);
			int i = 1;
			// Only the second header decides whether a NAME column exists, so the header row must
			// have at least two columns.
			if(Objects.equals(headers[1], "NAME")) { //No I18N
				appUser.setName((String) fileValues[i++]);
			}
			if(isFirstLastNameIncluded) {
				appUser.setFirstName((String) fileValues[i++]);
				appUser.setLastName((String) fileValues[i++]);
			}
			else {
				i=i+2;
			}
			appUser.setUserType((String) fileValues[i++]);
			appUser.setStatus((String) fileValues[i++]);
			appUser.setProfileName((String) fileValues[i++]);
			appUser.setRoleName((String) fileValues[i++]);
			appUser.setZuid((Long) fileValues[i]);
			appUsers.add(appUser);
		}
		return appUsers;
	}
	
    /**
     * Positions are fixed: email at 0, first and last name at 1 and 2 (read only when requested),
     * page component at 3 and ZUID at 4.
     */
    protected List<SharedDetail> readSharedDetails(boolean isFirstLastNameIncluded) throws Exception {
        List<SharedDetail> sharedDetails = new ArrayList<>();
        zipReader.readHeaderRow();	//header row is read but not used
        zipReader.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());
        Object[] fileValues;
        while ((fileValues = zipReader.readDataRow()) != null) {		  //reading data rows
            SharedDetail sharedDetail = new SharedDetail();
            sharedDetail.setEmailId((String) fileValues[0]);
            if(isFirstLastNameIncluded){
            	sharedDetail.setFirstName((String) fileValues[1]);
            	sharedDetail.setLastName((String) fileValues[2]);
            }
            sharedDetail.setPageComponentName((String) fileValues[3]);
            sharedDetail.setZuid((Long) fileValues[4]);
            sharedDetails.add(sharedDetail);
        }
        return sharedDetails;
    }

	
	/**
	 * The description is optional, while profile-type, profile-status and
	 * profile-level-permissions are required; profile-type must parse as an int. Components are
	 * keyed by their index among the module descendants, counting from 0 in document order.
	 */
	private Profile getProfileObject(Element element) throws DataValidationException {
		Profile profile = new Profile();
		profile.setProfileName(element.getAttribute("name"));                                                            //No I18N
		Node nodeDescription = element.getElementsByTagName("description").item(0);
		if (nodeDescription != null) {
			profile.setDescription(nodeDescription.getTextContent());
		}
		profile.setType(Integer.parseInt(element.getElementsByTagName("profile-type").item(0).getTextContent()));         //No I18N
		profile.setStatus(element.getElementsByTagName("profile-status").item(0).getTextContent());                      //No I18N
		profile.setPermissionsFileValue(element.getElementsByTagName("profile-level-permissions").item(0).getTextContent());    //No I18N
		NodeList nodeList = element.getElementsByTagName("module");                                                      //No I18N
		int length = nodeList.getLength();
		for(int i=0; i<length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				profile.addProfileComponent((long)i, getProfileComponentObject((Element) node));
			}
		}
		return profile;
	}

	/**
	 * module-type must exactly match a PageComponentType constant, or valueOf throws
	 * IllegalArgumentException. FORM picks the C5 or C4 class according to the app's permission
	 * model. Module permissions are optional, and field permissions are read only for
	 * ProfileComponentForm instances.
	 */
	private ProfileComponent<?> getProfileComponentObject(Element element) throws DataValidationException {
		ProfileComponent<?> profileComponent = null;
		String moduleType = element.getElementsByTagName("module-type").item(0).getTextContent();                       //No I18N
		AppBackupRestoreEnums.PageComponentType pageComponentType = AppBackupRestoreEnums.PageComponentType.valueOf(moduleType);
        profileComponent = switch (pageComponentType){
			case FORM:
				yield appInfo.isC5PermissionModel() ? new ProfileComponentC5Form() : new ProfileComponentC4Form();
			case REPORT:
				yield new ProfileComponentC5Report();
			case PAGE:
				yield new ProfileComponentPage();
			default: throw new DataValidationException("Invalid Page Component Type: "+pageComponentType.name());
		};
		profileComponent.setPageCompName(element.getAttribute("name"));   //No I18N
		NodeList nodeList = element.getElementsByTagName("module-level-permissions");
		if(nodeList.getLength() > 0){
			profileComponent.setPermissionsFileValue(nodeList.item(0).getTextContent());
		}
		if(profileComponent instanceof ProfileComponentForm){
			nodeList = element.getElementsByTagName("field");                 //No I18N
			int length = nodeList.getLength();
			for(int i=0; i<length; i++) {
				Node node = nodeList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					((ProfileComponentForm) profileComponent).addProfileField(getProfileFieldObject((Element) node));
				}
			}
		}
		return profileComponent;
	}

	/**
	 * field-level-permissions is required; without it item(0) is null.
	 */
	private ProfileField getProfileFieldObject(Element element) {
		ProfileField profileField = new ProfileField();
		profileField.setFormCompName(element.getAttribute("name"));       //No I18N
		profileField.setPermissionsFileValue(element.getElementsByTagName("field-level-permissions").item(0).getTextContent());    //No I18N
		return profileField;
	}

	/**
	 * Gathers every stateful form plus the inline subforms and blueprint job lookup forms they
	 * reference, one level deep. A form's id is added when it has a multi-select, multi-user or
	 * array field. A related field adds both its own form and the referenced form. A multi-select
	 * field that is also an inline subform aborts the restore.
	 */
	protected Set<Long> getFormIdsRequiringRecordIdMapping() throws Exception {
		List<ZCForm> zcForms = new ArrayList<>();
		Set<Long> formIds = new HashSet<>();
		for (Form form : newZCApp.getFormEntitiesList()) {						//all forms and subforms - initializing zcForms with all forms/subForms
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
			if(!zcForm.isStatelessForm()) {
				zcForms.add(zcForm);
				for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
					ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
					if(CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) {
						zcForms.add(zcFormField.getRefForm());
					}
				}
			}
		}
		for(ZCForm zcForm: zcForms) {
			Iterator<ZCFormField> iterator = zcForm.getFormFields();
			while (iterator.hasNext()) {
				ZCFormField zcFormField = iterator.next();
				if(CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) {
					if(CPAImplUtil.isInlineSubForm(zcFormField)){
						LOGGER.log(Level.SEVERE, "Corrupted Sub form component which is having Select Type 1 instead of 4. FormLinkName: {0} and FieldLabelName: {1}", new Object[] {zcForm.getFormLinkName(), zcFormField.getLabelName()});
						throw new Exception("Corrupted Sub form component");
					}
					formIds.add(zcForm.getFormId());
				}
				else if (zcFormField.isRelatedField()){
					formIds.add(zcForm.getFormId());
					formIds.add(zcFormField.getRefFormID());
				}
				else if(ZCFormFieldUtil.isArrayField(zcFormField)){
					formIds.add(zcForm.getFormId());
				}
			}
		}
		return formIds;
	}

	/**
	 * Fails fast on a missing field, skips the header, sets the fixed hidden-table column types
	 * and hands the reader to appRestoreData.
	 */
	protected void restoreSelectionFieldHiddenTableData(ZCFormField selField, String selFieldLabelName) throws Exception {
		validateZcFormField(selField, selFieldLabelName);
		zipReader.readHeaderRow();  //header row is not used; column data types are fixed
		zipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
		appRestoreData.restoreSelectionFieldHiddenTableData(selField, zipReader);
	}

	/**
	 * Unlike the fixed-type helpers, the header here is validated and used twice: once to derive
	 * per-column types from the form and its composite fields, and once by appRestoreData to map
	 * the columns.
	 */
	protected void restoreBasicFieldsData(ZCForm zcForm, boolean needOldVsNewRecordIds, Map<String, Long> compositeFieldMap) throws Exception {
		String[] headers = zipReader.readHeaderRow();
		BackupRestoreUtil.validateHeaderRow(headers);
		zipReader.setColumnDataTypes(BackupRestoreUtil.getBasicFieldColumnDataTypes(headers, zcForm, compositeFieldMap));
		appRestoreData.restoreBasicFieldsData(zcForm, zipReader, needOldVsNewRecordIds, headers);
	}

	/**
	 * Same pattern as the hidden-table helper, but with the relation-table column types of the
	 * selection field.
	 */
	protected void restoreSelectionFieldRelTableData(ZCFormField selField, String selFieldLabelName) throws Exception{
		validateZcFormField(selField, selFieldLabelName);
		zipReader.readHeaderRow();  //header row is not used; column data types are fixed
		zipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
		appRestoreData.restoreSelectionFieldRelTableData(selField, zipReader);
	}

	/**
	 * Same pattern for multi-link relation tables: validate, skip header, fixed types, delegate.
	 */
	protected void restoreMultiLinkFieldRelTableData(ZCFormField multiLinkField, String multiLinkFieldLabelName) throws Exception {
		validateZcFormField(multiLinkField, multiLinkFieldLabelName);
		zipReader.readHeaderRow();  //header row is not used; column data types are fixed
		zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
		appRestoreData.restoreMultiLinkFieldRelTableData(multiLinkField, zipReader);
	}

	/**
	 * A subform with custom sorting has three columns and any other related field has two, so the
	 * column types follow that flag.
	 */
	protected void restoreRelFieldData(ZCFormField relField, String relFieldLabelName) throws Exception{
		validateRelatedFormField(relField, relFieldLabelName);
		zipReader.readHeaderRow();  //header row is not used; column count depends on custom sorting
		boolean isSubFormWithCustomSorting = BackupRestoreUtil.isCustomSortingEnabledField(relField);
		zipReader.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes(isSubFormWithCustomSorting ? 3 : 2));
		appRestoreData.restoreRelatedFieldData(relField, zipReader, isSubFormWithCustomSorting);
	}

	/**
	 * Same fixed-type pattern, for multi-user field rows.
	 */
	protected void restoreMultiUserFieldData(ZCFormField multiUserField, String muFieldLabelName) throws Exception {
		validateZcFormField(multiUserField, muFieldLabelName);
		zipReader.readHeaderRow();  //header row is not used; column data types are fixed
		zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
		appRestoreData.restoreMultiUserFieldData(multiUserField, zipReader);
	}

	/**
	 * Comment rows use the static column types from RecordCommentsUtil, whatever the header holds.
	 */
	protected void restoreRecordComments(ZCForm zcForm) throws Exception {
		zipReader.readHeaderRow(); //Not used to fetch the datatypes since they are static
		zipReader.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
		appRestoreData.restoreRecordComments(zcForm, zipReader);
	}

	/**
	 * The identifier is the file name up to its first dot, for example "Orders.csv" gives
	 * "Orders", and each result is cached in the caller's map. In an "@" identifier, tokens[0] is
	 * the field label. With the associated-subform token count, tokens[1] is the base form link
	 * name. Otherwise tokens[1] is the parent field and tokens[2] the parent form. For example,
	 * "Items@Lines@Order" resolves field Lines in Order, then field Items in that subform.
	 */
	protected ZCForm getZCForm(Map<String, ZCForm> formIdentifierVsZCForm, String fileNameTrunc) throws Exception  {
		String formIdentifier = fileNameTrunc.substring(0, fileNameTrunc.indexOf("."));
		ZCForm zcForm = formIdentifierVsZCForm.get(formIdentifier);
		if (zcForm == null) {
			if (fileNameTrunc.contains("@")) {								//No I18N - subform
				String[] tokens = formIdentifier.split("@");                //No I18N
				ZCForm baseForm;
				if (tokens.length == AppBackupRestoreConstants.ASSOCIATED_SUBFORM_IDENTIFIER_COUNT) {
					String baseFormLinkName = tokens[1];
					baseForm = newZCApp.getForm(baseFormLinkName);		//for associated subforms restored using formlinkName
				} else {
					String parentFormLinkName = tokens[2];                    //No I18N
					String parentFieldLabelName = tokens[1];                  //No I18N
					baseForm = newZCApp.getForm(parentFormLinkName).getFormField(parentFieldLabelName).getRefForm();		//for non associated subforms, restored using fieldlabelname from parent form
				}
				String fieldLabelName = tokens[0];
				ZCFormField zcFormField = baseForm.getFormField(fieldLabelName);
				if (zcFormField == null) {
					throw new NullPointerException("ZCFormField object not found in meta for the field: " + fieldLabelName);
				}
				else if (ZCFormFieldUtil.isArrayField(zcFormField)) {
					// Array fields point to a nested form fetched by id, not to a reference form.
					zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZCFormFieldUtil.getNestedFormId(zcFormField));
				}
				else {
					zcForm = zcFormField.getRefForm();
				}
			}
			else {
				zcForm = newZCApp.getForm(formIdentifier);
			}
			formIdentifierVsZCForm.put(formIdentifier, zcForm);
		}
		return zcForm;
	}

	/**
	 * Covers the app's top-level forms. For each auto-number field it computes the next value and
	 * turns the column into an auto-number column that starts there. doPostAppRestore calls it
	 * only when data was restored.
	 */
	protected void configureAutoNumberProperties() throws Exception {
		LOGGER.log(Level.SEVERE, "appRestore App Restore - AutoNumbers Started");
		List<Long> formIds = newZCApp.getFormIds();
		for (Long formId : formIds) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			Iterator<ZCFormField> autoNumFieldsItr = zcForm.getAutoNumberFields();
			while(autoNumFieldsItr.hasNext()) {
				ZCFormField autoNumField = autoNumFieldsItr.next();
				Long startIndex = BackupRestoreUtil.getAutoNumberNextValue(autoNumField);
				BackupRestoreUtil.makeAsAutoNumberField(zcForm.getTableName(), autoNumField,startIndex);
			}
		}
		LOGGER.log(Level.SEVERE, "appRestore App Restore - AutoNumbers Ended");
	}

	/**
	 * Stateless forms are skipped; inline subforms are covered by the recursion in
	 * fillFormFieldMaxLengthMap.
	 */
	protected void processFormFieldMaxLengthMap(List<Long> formIds) throws Exception {
		for(Long formId: formIds){
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			if(!zcForm.isStatelessForm()) {
				fillFormFieldMaxLengthMap(zcForm);
			}
		}
	}

	/**
	 * Inline subforms are walked recursively. Every custom-length field is recorded under its form
	 * identifier and label name with the length currently in the form's metadata.
	 */
	private void fillFormFieldMaxLengthMap(ZCForm zcForm) throws Exception {
		Iterator<ZCFormField> zcFormFieldItr = zcForm.getFormFields();
		while(zcFormFieldItr.hasNext()){
			ZCFormField zcFormField = zcFormFieldItr.next();
			if(CPAImplUtil.isInlineSubForm(zcFormField)){		//Handling Subforms
				fillFormFieldMaxLengthMap(zcFormField.getRefForm());
			}
			if(BackupRestoreUtil.isCustomLengthField(zcFormField)){
				formFieldVsMaxLength.put(BackupRestoreUtil.getFormIdentifier(zcForm), zcFormField.getLabelName(), zcFormField.getMaxLength());
			}
		}

	}

	/**
	 * Rows hold "label@formIdentifier" and an integer length, split at the first "@". For example,
	 * "Name@Items@Order" gives form identifier "Items@Order" and field "Name".
	 */
	protected void readFieldDataMaxLength() throws Exception{
		zipReader.readHeaderRow();  //Not used since datatypes are fixed
		zipReader.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
		Object[] fileValues;
		while ((fileValues = zipReader.readDataRow()) != null) {
			String fieldIdentifier = (String) fileValues[0];				//fieldlabelname@formIdentifier
			Integer fieldDataMaxLength = (Integer) fileValues[1];
			String formIdentifier = fieldIdentifier.substring(fieldIdentifier.indexOf("@") + 1);
			String fieldLabelName = fieldIdentifier.substring(0, fieldIdentifier.indexOf("@"));
			formFieldVsMaxLength.put(formIdentifier, fieldLabelName, fieldDataMaxLength);
		}
	}

	/**
	 * Replaces any earlier map and groups field labels per form identifier, using the same
	 * first-"@" split as readFieldDataMaxLength. A label repeated for the same form appears twice
	 * in its list.
	 */
	protected void readDuplicateAutoNumberFields() throws Exception {
		formVsDuplicateAutoNumberFields = new HashMap<>();
		zipReader.readHeaderRow(); //Not used since datatypes are fixed
		zipReader.setColumnDataTypes(BackupRestoreUtil.getSingleCharColumnDataType());
		Object[] fileValues;
		while((fileValues = zipReader.readDataRow()) != null){
			String fieldIdentifier = (String) fileValues[0];				//fieldlabelname@formIdentifier
			String formIdentifier = fieldIdentifier.substring(fieldIdentifier.indexOf("@") + 1);
			String fieldLabelName = fieldIdentifier.substring(0, fieldIdentifier.indexOf("@"));
			formVsDuplicateAutoNumberFields.computeIfAbsent(formIdentifier, k -> new ArrayList<>()).add(fieldLabelName);
 		}
	}

	/**
	 * True only when the backup contains file data and the target is a different account. A
	 * restore within the same account returns false, and getFileFieldDataRestore then gives
	 * RETAIN.
	 */
	protected boolean needToRestoreFiles() {
		return (contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA) && !proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT));
	}

	/**
	 * Reads the current entry as the app info document and parses it through readAppInfo.
	 */
	protected void processAppInfo() throws Exception {
		String appInfoContent = BackupRestoreUtil.getFileContent(zipReader);
		readAppInfo(appInfoContent);
	}

	/**
	 * Builds appDataInfo from its own entry, replacing anything readAppInfo may have set.
	 */
	protected void processAppDataInfo() throws Exception {
		String appDataInfoContent = BackupRestoreUtil.getFileContent(zipReader);
		Document appDataInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(appDataInfoContent);
		this.appDataInfo = new AppDataInfo(appDataInfoDocument);
	}

	/**
	 * Throws a NullPointerException that names the label, so a field missing from the restored
	 * metadata can be identified.
	 */
	protected void validateZcFormField(ZCFormField selField, String selFieldLabelName) {
		if (selField == null) {
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + selFieldLabelName);
		}
	}

	/**
	 * Besides the null check, it records the mapping table of each bidirectional lookup. When the
	 * table is already recorded it only returns early; it does not stop the caller from restoring.
	 */
	protected void validateRelatedFormField(ZCFormField relField, String relFieldLabelName) throws Exception {
		if (relField == null) {
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + relFieldLabelName);
		}
		if(relField.isBidirectionalLookup()) {
			if (bidirRelTableNames.contains(relField.getMappingTableName())) {
				return;
			}
			bidirRelTableNames.add(relField.getMappingTableName());
		}
	}

	/**
	 * Runs only with USER_DETAILS. It restores users and merges the returned user map into
	 * appRestoreData, then maps the backup owner to a new ZUID, or to the super admin when no
	 * mapping exists. appDataInfo must carry a non-null owner email, because equals is called on
	 * it. The local appOwnerUserId shadows the field and leaves it unchanged.
	 */
	public void restoreAppUsers() throws Exception {
		if(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS)) {
			List<DMOAppUser> appUsers = readAppUsers(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS));
			appRestoreData.getUserInfoVsUserIds().putAll(restoreAdapter.restoreAppUsers(appUsers, oldVsNewZuids, newZCApp.getApplicationId()));
			Long appOwnerZuid = appDataInfo.getAppOwnerDetails().getAppOwnerZuid();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
			if (!oldVsNewZuids.isEmpty()) {
				Long newZuid = oldVsNewZuids.get(appOwnerZuid);
				if (newZuid == null) {
					LOGGER.log(Level.SEVERE, "New ZUID not available for old ZUID : {0}", new Object[] {appOwnerZuid});
					appOwnerZuid = zohoCreatorBean.getSuperAdminZuid();
				} else {
					appOwnerZuid = newZuid;
				}
			}
			Long appOwnerUserId = zohoCreatorBean.getUserIdFromZuid(appOwnerZuid);
			String superAdminEmail = zohoCreatorBean.getSuperAdminEmail();
			// For a non-platform app, RETAIN_APP_OWNER reassigns ownership to the mapped owner.
			// Otherwise, an owner whose email differs from the super admin's has its app user
			// entry removed.
			if(!isPlatformApp) {
				if (restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER)) {
					restoreAdapter.configureAppOwner(spaceId, newZCApp, appOwnerUserId, false);
				} else if (!appDataInfo.getAppOwnerDetails().getAppOwnerEmail().equals(superAdminEmail)) {
					BackupRestoreUtil.deleteMyAppUserEntry(newZCApp.getApplicationId(), appOwnerUserId);
				}
			}
			// In the migration flow, an extra app user entry is added for the super admin when its
			// email matches either of the two configured constants.
			if(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_MIGRATION_FLOW) && (superAdminEmail.equals(AppBackupRestoreConstants.EMAIL_ZOHOINTRANET) || superAdminEmail.equals(AppBackupRestoreConstants.EMAIL_ADVENTNETWEBMASTER))){
				Long superAdminUserId = zohoCreatorBean.getUserIdFromZuid(zohoCreatorBean.getSuperAdminZuid());
				BackupRestoreUtil.addMyAppUserEntryForIntranet(newZCApp.getApplicationId(), superAdminUserId, appInfo.isC5PermissionModel());
			}
		}
	}

	/**
	 * Needs the user map that restoreAppUsers fills, so it should run after that method; without
	 * USER_DETAILS nothing is read.
	 */
	protected void restoreSharedDetails() throws Exception{
		if(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS)){
			List<SharedDetail> sharedDetails = readSharedDetails(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS));
			restoreAdapter.restoreSharedDetails(sharedDetails, oldVsNewZuids, newZCApp.getApplicationId(), appRestoreData.getUserInfoVsUserIds());
		}
	}
	
	/**
	 * Reads the current entry only with USER_DETAILS, otherwise the entry is left unread. This
	 * overload also passes the restored user map, which the meta-time call does not.
	 */
	protected void restoreRestrictVisibilities() throws Exception{
		if(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS)){
            String restrictVisibilitiesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
            List<RestrictVisibility> restrictVisibilities = readRestrictVisibilitiesInfo(restrictVisibilitiesInfoContent);
            restoreAdapter.restoreRestrictVisibilities(restrictVisibilities, newZCApp.getApplicationId(), proximity, appRestoreData.getUserInfoVsUserIds());
        }
	}
	
	/**
	 * Same gating as restoreRestrictVisibilities. The rules are resolved against the restored user
	 * map, so restoreAppUsers should run first.
	 */
	protected void restoreSharingRules() throws Exception{
		if(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS)){
			String sharingRulesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
	        List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
	        restoreAdapter.restoreSharingRules(sharingRules, newZCApp.getApplicationId(), proximity, appRestoreData.getUserInfoVsUserIds());
		}
	}
	
	/**
	 * proximity, containerName and backupMethod must be set before this call, and the new data
	 * handler is given the current formFieldVsMaxLength map.
	 */
	protected AppRestoreDataImpl getAppRestoreData() throws Exception {
		AppSingleRestoreDataImpl appRestoreDataImpl = new AppSingleRestoreDataImpl(proximity, containerName,backupMethod);
		appRestoreDataImpl.setFormFieldVsMaxLength(formFieldVsMaxLength);
		return appRestoreDataImpl;
	}

	/**
	 * A custom timeout is applied only when not on premise and either DCM or VIA_ADMIN_TOOL holds.
	 * The timeout key is the space id for DCM and the backup key otherwise, and -1 keeps the
	 * default. The transaction commits only when both steps finished and it was not marked for
	 * rollback; every other outcome, including a thrown exception, rolls back.
	 */
	private ZipEntry restoreMetaWithTransaction() throws Exception{
		boolean commit = false;
		ZipEntry zipEntry;
		TransactionManager transactionManager = DataAccess.getTransactionManager();
		if(!PropertiesUtil.ZCProperties.isOnPremiseVersion() && (isDCM || restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL))) {
			int transactionTimeout = BackupRestoreUtil.getTransactionTimeout(isDCM ? AppCreatorUtil.getZohoSpaceId().toString(): appInfo.getBackupKey());
			if (transactionTimeout != -1) {
				transactionManager.setTransactionTimeout(transactionTimeout);
			}
		}
		try{
			transactionManager.begin();
			zipEntry =doRestoreMeta();
			doPostMetaRestore();
			commit = true;
		}finally{
			int txnStatus =	transactionManager.getStatus();
			if(txnStatus != Status.STATUS_MARKED_ROLLBACK && commit){
				transactionManager.commit();
			}
			else{
				transactionManager.rollback();
			}
		}
		return zipEntry;
	}

	/**
	 * Makes the app private first. It then either enables the backup's permission model or, when
	 * share metadata is not restored, creates default roles and profiles for appOwnerUserId. With
	 * RETAIN_APP_OWNER the owner is left for restoreAppUsers. When data follows, the app is marked
	 * as restore in progress, and doPostAppRestore later sets the backup's status.
	 */
	private void doPostMetaRestore() throws Exception{
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Post Meta Restore Started");
		boolean restoreShareMeta = appInfo.isC5PermissionModel() || !BackupRestoreUtil.isNewShareEnabledAccount() || isDCM;
		restoreAdapter.makeApplicationPrivate(spaceId.toString(), newZCApp.getApplicationId());
		if(restoreShareMeta) {
			restoreAdapter.enableC5PermissionModel(spaceId, newZCApp.getApplicationId(), String.valueOf(appInfo.isC5PermissionModel()));
		}else {
			restoreAdapter.populateDefaultRolesAndProfiles(newZCApp.getApplicationId(), appOwnerUserId);
		}
		if(!restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER)){
			restoreAdapter.configureAppOwner(spaceId, newZCApp, appOwnerUserId, true);
		}
		if(!appInfo.isC5PermissionModel()) {
			restoreAdapter.addUsersToReport(newZCApp.getApplicationId());
		}
		else{
			restoreAdapter.configureC5Properties(newZCApp.getApplicationId(), spaceId);
		}
		// An environment is created only when the duplication and create-environment parameters
		// are both present.
		if(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_DUPLICATION) && restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.CREATE_ENVIRONMENT)) {
			restoreAdapter.createEnvironment(newZCApp.getApplicationId());
		}
		if(isDataPresent) {
			BackupRestoreUtil.updateWebApplicationStatus(newZCApp.getApplicationId(), DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue());
		}
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Post Meta Restore Ended");
	}

	/**
	 * Data-dependent steps run only when data was restored. They set auto numbers, restore the
	 * backup's status and type, update record counts, push data to the reports service, configure
	 * user schedules and generate barcode images. Domain restriction, max-length updates,
	 * blueprint migration and adding administrators do not depend on data.
	 */
	protected void doPostAppRestore() throws Exception{
		if(isDataPresent) {
			configureAutoNumberProperties();
			BackupRestoreUtil.updateWebApplicationStatus(newZCApp.getApplicationId(), appInfo.getAppStatus());
			BackupRestoreUtil.updateAppType(newZCApp.getApplicationId(), appInfo.getAppType());
			restoreAdapter.updateRecordCount(newZCApp.getApplicationId(), isDCM);
			restoreAdapter.pushDataToZohoReports(newZCApp.getApplicationId());
			restoreAdapter.configureUserSchedules(newZCApp.getApplicationId());
			restoreAdapter.generateBarCodeFieldsImages(newZCApp.getApplicationId());
		}
		if (domainRestrictionStatus || isIntranetAccount){
			restoreAdapter.enableDomainRestrictionForApp(newZCApp.getApplicationLinkName());
		}
		restoreAdapter.updateFieldDataMaxLength(newZCApp.getApplicationId(), formFieldVsMaxLength, backupMethod);
		restoreAdapter.migrateBlueprintVersion(newZCApp.getApplicationId(), appInfo.getAppBlueprintVersion());
		restoreAdapter.addAdministratorToApp(spaceId, newZCApp.getApplicationId(),isDCM);
	}


	/**
	 * Releases the query holding set in the constructor and deletes the stored cloud file if one
	 * was written; it is safe to call when no cloud entry was restored.
	 */
	@Override
	public void close() throws Exception {
		if (request != null) {
			request.setHoldQueries(false);
		}
		if(cloudZipFilePath != null && CreatorFileAPI.getInstance().doesFileExist(cloudZipFilePath)){
			CreatorFileAPI.getInstance().deleteFile(cloudZipFilePath);
		}
	}
}
