/*
 * Rebuilds an application from a streamed backup archive by walking a zip reader entry by entry in
 * a fixed order and handing each entry to an XML or row parser, then to the restore adapter.
 * doProcessMeta optionally uploads a nested widgets archive and passes this object to a bean's
 * restoreMetaFromStream. doRestoreMeta creates the new app from its script, then restores
 * profiles, roles and the optional sharing, managed-component and cloud entries. Subclasses drive
 * doRestore and the data and file steps through the protected helpers, which share appInfo,
 * proximity, restoreParams, newZCApp, appRestoreData and the zuid map. readAppInfo therefore has
 * to run before meta restore, and close must follow to release the request's query holding.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.reader.SingleZipReader;
import com.zoho.creator.cpa.clib.stream.reader.ZipReader;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.populate.PopulateData.ActionContext;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.backup.AccountInfo;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.backup.AppInfo;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.RestoreParam;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.AppProximity;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.DC;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.FileFieldName;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.PageComponentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.UniqueResourceType;
import com.zoho.creator.dmo.util.AppOwnerDetails;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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
import com.zoho.zcpi.pricing.dto.ZCTransObject;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class AppRestoreStream implements AutoCloseable {

	private static final Logger LOGGER = Logger.getLogger(AppSingleRestoreStream.class.getName());
	/**
	 * Instrumentation request captured at construction. Query holding is switched on for it there
	 * and switched off again in close.
	 */
	protected Request request;
	protected String newAppDispName;
	protected String newAppLinkName;
	protected ZipReader zipReader;
	protected ZipReader cloudZipReader;
	
	protected Set<String> interAppLookupPrereqForms;
	
	/**
	 * Backup zuid to new zuid map. restoreAppUsers passes it to the adapter and then reads it back
	 * to translate the backup's app owner. While it is empty, the owner zuid is used unchanged.
	 */
	protected Map<Long, Long> oldVsNewZuids = new HashMap<Long, Long>();
	protected Long currentTimeMillis;
	
	/**
	 * Row-level restore engine. It is only assigned at the end of constructApp, so it is null
	 * until the app has been built, and every data helper below depends on it.
	 */
	protected AppRestoreDataImpl appRestoreData;
	protected Long spaceId;
	protected ZCApplication newZCApp;
	protected Set<RestoreParam> restoreParams;
	/**
	 * Computed in readAppInfo from the backup's scope id and DC against the current space and DC.
	 * It decides file-field handling, whether files are restored, and it is passed on to
	 * visibility and sharing rule restore.
	 */
	protected AppProximity proximity;
	/**
	 * When true, the requested display name is used as given and the created app's link name is
	 * forced to newAppLinkName.
	 */
	protected Boolean viaAccount = Boolean.FALSE;
	/**
	 * Passed to the workflow bean as the restore-app flag. When true, the app status is set to
	 * restore-in-progress at the end of doRestoreMeta.
	 */
	protected Boolean isDataPresent = Boolean.FALSE;
	/**
	 * Location of the cloud archive written during meta restore. close deletes the file if it
	 * still exists.
	 */
	protected String cloudZipFilePath;
	/**
	 * Owner used when configuring the new app. If still null during doRestoreMeta, it falls back
	 * to the super admin's user id.
	 */
	protected Long appOwnerUserId;
	protected Long loginUserZUID;
	
	protected BackupMethod backupMethod;
	
	protected StorageLocation storageLocation;
	
	protected LinkFieldRestoreData<ZCFormField> linkFieldRestoreData;
	
	/**
	 * Any value other than NON_EDISCOVERY forces share meta to be restored. EDISCOVERY_V1 and
	 * EDISCOVERY_AGENT also mark the app build as a DC migration and make the record count update
	 * skip exceptions.
	 */
	protected RequestSource requestSource = RequestSource.NON_EDISCOVERY;
	
	protected RestoreAdapter<ZCApplication, ZCTransObject, ApplicationBean, WorkflowBean, AccountInfo> restoreAdapter;
	
	/**
	 * Stays null unless a widgets archive was uploaded. It is given to the workflow bean, and on a
	 * failed meta restore the adapter deletes the widgets it holds.
	 */
	protected Map<String, ApplicationWidget> applicationWidgetsMap = null;
	
	protected AppInfo appInfo;
	protected AppDataInfo appDataInfo;
	/**
	 * If still null when the app info is read, it is taken from the backup's own content types.
	 * needToRestoreFiles looks for FILE_DATA in it.
	 */
	protected Set<AppBackupRestoreEnums.ContentType> contentTypeSet;
	
	protected String containerName;
	/**
	 * Mapping table names of bidirectional lookups already seen by validateRelatedFormField.
	 */
	protected Set<String> bidirRelTableNames = new HashSet<String>();
	/**
	 * Keyed by form identifier and field label, holding a maximum length. It is filled by
	 * readFieldDataMaxLength and fillFormFieldMaxLengthMap and handed to the workflow bean and
	 * restore data. It is not initialised here, so it must be assigned before doRestoreMeta when
	 * the backup method is above V4.
	 */
	protected CompositeMap<String, String, Integer> formFieldVsMaxLength;
	
	
	protected RestoreAppOutput restoreAppOutput;
	/**
	 * When true, restoreAppUsers leaves app owner configuration and owner entry removal untouched.
	 */
	protected boolean isPlatformApp = false;
	
	/**
	 * Captures the space, the login user zuid, the current request and the adapter singleton. It
	 * also turns on query holding for the request, which only close turns off again, so an
	 * instance belongs in try-with-resources.
	 */
	public AppRestoreStream() throws Exception {
		spaceId = AppCreatorUtil.getZohoSpaceId();
		loginUserZUID = AppCreatorUtil.getOwnerZuid();
		request = InstrumentManager.getCurrentRequest();
		restoreAdapter = RestoreAdapterImpl.getInstance();
		restoreAppOutput = new RestoreAppOutput();
		if(request != null) {
			request.setHoldQueries(true);
		}
	}
	
	/**
	 * Runs the whole restore for a concrete archive layout and returns the collected output.
	 */
	public abstract RestoreAppOutput doRestore() throws Exception ;
	
	/**
	 * Restores record data when asked and returns the first zip entry it did not consume.
	 */
	protected abstract ZipEntry doRestoreData(boolean needToRestoreData) throws Exception;
	
	protected abstract void doRestoreFiles(boolean restoreFiles) throws Exception;
	
	/**
	 * If the first entry is the widgets archive, its content is read as a nested zip, uploaded,
	 * and the reader advances. Otherwise that entry stays current for the bean. The meta restore
	 * itself runs inside the looked-up bean, which receives this stream, and its returned entry
	 * replaces the local one.
	 */
	public ZipEntry doProcessMeta() throws Exception {
		ZipEntry zipEntry;
		if(Objects.nonNull(zipEntry = zipReader.getNextEntry()) && zipEntry.getName().endsWith("widgets.zip")) {
			try {
				LOGGER.log(Level.SEVERE, "appRestore App Restore - Widget upload Started");
				applicationWidgetsMap = restoreAdapter.restoreWidgets(new ZipInputStream(zipReader.getInputStream()));
				zipEntry = zipReader.getNextEntry();
				LOGGER.log(Level.SEVERE, "appRestore App Restore - Widget upload Ended");
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception uploading widgets.zip : " , e);
				throw e;
			}
		}
		try {
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
			zipEntry = brBean.restoreMetaFromStream(this);
			return zipEntry;
		}
		catch(Exception e) {
			// A MultiZipBatchLimitException is rethrown with the uploaded widgets kept. Every
			// other failure first tries to delete them, and a failure of that delete is only
			// logged so that the original exception still propagates.
			if(!(e instanceof MultiZipBatchLimitException)) {
				try {
					if(Objects.nonNull(applicationWidgetsMap)) {
						restoreAdapter.deleteWidgets(applicationWidgetsMap);	
					}
				}
				catch(Exception exception) {
					LOGGER.log(Level.SEVERE, "Exception while Deleting uploaded Widgets", exception);
				}
			}
			throw e;
		}
	}
	
	/**
	 * Expects the current entry to be the app script, followed by profiles, roles and one more
	 * entry, then optional entries recognised by name suffix. The entry that ends this sequence is
	 * returned to the caller.
	 */
	public ZipEntry doRestoreMeta() throws Exception {
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Meta with transaction Started");
		BackupRestoreUtil.validateRestoreProcess(appInfo.isC5PermissionModel());
		// Example: a non-C5 app restored into a new-share account from a normal request gives
		// false. Profile and role contents are then skipped, and default roles and profiles are
		// populated instead.
		boolean restoreShareMeta = appInfo.isC5PermissionModel() || !BackupRestoreUtil.isNewShareEnabledAccount()
				|| !requestSource.equals(RequestSource.NON_EDISCOVERY);
		String appDS = BackupRestoreUtil.getFileContent(zipReader);
		Long newAppId = constructApp(appDS, applicationWidgetsMap);
		
		// newZCApp must be loaded before any following step, because each one reads the new
		// application id from it.
		setNewZCApp(newAppId);
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(newZCApp.getApplicationLinkName());
		// For backup methods above V4, the collected lengths are cleared once the app has been
		// built from them.
		if (backupMethod.getValue() > BackupMethod.V4.getValue()) {
			formFieldVsMaxLength.clear();
		}

		// The reader advances past each fixed entry even when its content is not read, which keeps
		// the entry order aligned whether or not share meta is restored.
		ZipEntry zipEntry = zipReader.getNextEntry();
		if (restoreShareMeta) {
			String profilesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
			List<Profile> profiles = readProfilesInfo(profilesInfoContent);
			restoreAdapter.restoreProfiles(profiles, newZCApp.getApplicationId());
		}
		zipEntry = zipReader.getNextEntry();
		if (restoreShareMeta) {
			String rolesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
			List<Role> roles = readRolesInfo(rolesInfoContent);
			restoreAdapter.restoreRoles(roles, newZCApp.getApplicationId());
		}
		// This entry is never read here; it becomes the candidate for the optional entry checks
		// below. App properties 520 (the permission model flag as text) and 555 (true) are written
		// only when share meta is restored.
		zipEntry = zipReader.getNextEntry();
		if (restoreShareMeta) {
			ApplicationProperties.addOrUpdateAppProperty(spaceId, newZCApp.getApplicationId(),
					520, String.valueOf(appInfo.isC5PermissionModel()));

			ApplicationProperties.addOrUpdateAppProperty(spaceId, newZCApp.getApplicationId(),
					555, Boolean.TRUE.toString());
		}

		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
		// With no super admin zuid, -100 is used for the owner lookup and managed component
		// marking.
		Long superAdminZuid = zohoCreatorBean.getSuperAdminZuid() != null ? zohoCreatorBean.getSuperAdminZuid().longValue()
				: -100L;

		if (Objects.isNull(appOwnerUserId)) {
			appOwnerUserId = zohoCreatorBean.getUserIdFromZuid(superAdminZuid); // Admin
		}
		if (!restoreShareMeta) {
			restoreAdapter.populateDefaultRolesAndProfiles(newZCApp.getApplicationId(), appOwnerUserId);
		}
		// Without RETAIN_APP_OWNER, the owner is configured now with the flag set to true. With
		// it, restoreAppUsers configures the owner later from the backup's owner zuid.
		if (!restoreParams.contains(RestoreParam.RETAIN_APP_OWNER)) {
			restoreAdapter.configureAppOwner(spaceId, newZCApp, appOwnerUserId, true);
		}

		if (!appInfo.isC5PermissionModel()) {
			restoreAdapter.addUsersToReport(newZCApp.getApplicationId());
		}
		// The optional entries are tested in this fixed order, each only against the current
		// entry. An entry in a different order is therefore not consumed here and is returned
		// instead. Each matched entry is passed even when its content is ignored.
		if (zipEntry != null && zipEntry.getName().endsWith("roleHierarchies.xml")) {
			if (restoreShareMeta) {
				String roleHierarchiesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
				List<RoleHierarchy> roleHierarchies = readRoleHierarchiesInfo(roleHierarchiesInfoContent);
				restoreAdapter.restoreRoleHierarchies(roleHierarchies, newZCApp.getApplicationId());
			}
			zipEntry = zipReader.getNextEntry();
		}
		if (zipEntry != null && zipEntry.getName().endsWith("restrictVisibilities.xml")) {
			if (restoreShareMeta) {
				String restrictVisibilitiesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
				List<RestrictVisibility> restrictVisibilities = readRestrictVisibilitiesInfo(
						restrictVisibilitiesInfoContent);
				restoreAdapter.restoreRestrictVisibilities(restrictVisibilities, newZCApp.getApplicationId(), proximity,
						appRestoreData.getUserInfoVsUserIds());
			}
			zipEntry = zipReader.getNextEntry();
		}
		if (zipEntry != null && zipEntry.getName().endsWith("sharingRules.xml")) {
			if (restoreShareMeta) {
				String sharingRulesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
				List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
				restoreAdapter.restoreSharingRules(sharingRules, newZCApp.getApplicationId(), proximity,
						appRestoreData.getUserInfoVsUserIds());
			}
			zipEntry = zipReader.getNextEntry();
		}
		// Managed components are marked regardless of restoreShareMeta, under either of the two
		// file names.
		if (zipEntry != null && (zipEntry.getName().endsWith("managedComponents.xml")
				|| zipEntry.getName().endsWith("managedComponentsDetails.xml"))) {
			String xmlContent = BackupRestoreUtil.getFileContent(zipReader);
			Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(xmlContent);
			restoreAdapter.markManagedComponents(newZCApp, document, superAdminZuid);
			zipEntry = zipReader.getNextEntry();
		}

		// The nested cloud archive is read from the same input stream but only unpacked and
		// uploaded when the account has a cloud org. Otherwise it is just skipped.
		if (zipEntry != null && zipEntry.getName().endsWith("zohoCloud.zip")) {

			if (ConnectionUtil.hasZohoCloudOrg()) {
				cloudZipReader = new SingleZipReader(zipReader.getInputStream());
				cloudZipFilePath = BackupRestoreUtil.restoreCloudFunctionWithZFS(cloudZipReader,
						newZCApp.getApplicationId());
				restoreAdapter.uploadZohoCloudData(cloudZipFilePath);

			}
			zipEntry = zipReader.getNextEntry();
		}

		// Only after all meta entries have been handled is the C5 configuration generated for apps
		// using that permission model.
		if (appInfo.isC5PermissionModel()) {

			configureC5Properties();
		}
		if (isDataPresent) {
			BackupRestoreUtil.updateWebApplicationStatus(newZCApp.getApplicationId(),
					DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue());
		}
		LOGGER.log(Level.SEVERE, "appRestore App Restore - Meta with Transaction Ended");
		return zipEntry;
	}
	
	protected void doRestoreFiles() throws Exception {
		doRestoreFiles(false);
	}

	/**
	 * Example: when files are restored, names are created new. Without files, a within-account
	 * restore or the RETAIN_FILE_FIELD_NAME parameter keeps the names. A cross-account restore
	 * without that parameter leaves the fields empty.
	 */
	protected FileFieldName getFileFieldDataRestore(boolean needToRestoreFiles) {
		if(needToRestoreFiles) {
			return FileFieldName.CREATE_NEW;
		}
		else if(proximity.equals(AppProximity.WITHIN_ACCOUNT) || restoreParams.contains(
				RestoreParam.RETAIN_FILE_FIELD_NAME)) {
			return FileFieldName.RETAIN;
		}
		return FileFieldName.EMPTY;
	}
	
	/**
	 * Parses the app info XML, adopts the backup's content types only if none were set, and
	 * computes proximity from the backup's scope id and DC. Backups with no milestone, or one not
	 * above DMO_M2_13, also yield appDataInfo from this document. Otherwise appDataInfo is left
	 * for processAppDataInfo.
	 */
	protected void readAppInfo(String appInfoContent) throws Exception {
		Document appInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(appInfoContent);
		appInfo = new AppInfo(appInfoDocument);

		if (Objects.isNull(contentTypeSet) && Objects.nonNull(appInfo.getAppBackupContentTypes())) {
			contentTypeSet = appInfo.getAppBackupContentTypes();
		}

		proximity = BackupRestoreUtil.getAppProximity(appInfo.getBasicInfo().getScopeId(),
				DC.valueOf(appInfo.getBasicInfo().getDc()), spaceId, BackupRestoreUtil.getCurrentDC());
		if (Objects.isNull(appInfo.getBasicInfo().getDmoMilestone()) || appInfo.getBasicInfo().getDmoMilestone().compareTo(AppBackupRestoreConstants.DMO_M2_13) <= 0) {
			getAppDataInfoFromAppInfo(appInfoDocument);
		}
	}

	/**
	 * Takes the first records-count, owner email and owner zuid elements, and every form-link-name
	 * as a form with comments. A missing tag leaves 0, null, null or an empty set respectively.
	 */
	private void getAppDataInfoFromAppInfo(Document appInfoDocument) throws Exception {
		Long recordCount = 0l;
		NodeList nodeList = appInfoDocument.getElementsByTagName("records-count");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				recordCount = Long.parseLong(node.getFirstChild().getNodeValue());
			}
		}

		String appOwnerEmail = null;
		nodeList = appInfoDocument.getElementsByTagName("application-owner-email");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				appOwnerEmail = node.getFirstChild().getNodeValue();
			}
		}

		Long appOwnerZuid = null;
		nodeList = appInfoDocument.getElementsByTagName("application-owner-zuid");
		if (nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if (node != null) {
				appOwnerZuid = Long.parseLong(node.getFirstChild().getNodeValue());
			}
		}

		Set<String> formsWithComments = new HashSet<String>();
		nodeList = appInfoDocument.getElementsByTagName("form-link-name");
		if (nodeList.getLength() > 0) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node != null) {
					formsWithComments.add(node.getFirstChild().getNodeValue());
				}
			}
		}
		appDataInfo = new AppDataInfo(new AppOwnerDetails(appOwnerZuid, appOwnerEmail), formsWithComments,
				recordCount);

	}
	
	private Long constructApp(String appDS, Map<String, ApplicationWidget> applicationWidgetsMap) throws Exception {
		// Cuts the old display name from the script: it starts 12 characters after "application"
		// (the keyword plus one separator) and ends before the first "{". Example: in "application
		// Sales {", the cut is "Sales " including the trailing space.
		String oldAppDispName = appDS.substring(appDS.indexOf("application")+12, appDS.indexOf("{"));
		String alteredNewAppDispName;
		if(viaAccount) {
			alteredNewAppDispName = newAppDispName;
		}
		else {
			// Outside account restores, the display name comes from getDupAppName, given the
			// backup's link name and the requested name.
			alteredNewAppDispName = AppCreatorUtil.getDupAppName(appInfo.getAppLinkName(), newAppDispName, spaceId.toString());
		}
		alteredNewAppDispName = GenerationUtil.addQuotes(alteredNewAppDispName);
		appDS = AppCreatorUtil.findReplace(appDS, oldAppDispName, alteredNewAppDispName);
		WorkflowBean workflowBean = new WorkflowBean();
		// The space id serves as both login and owner ZUID, while the current user is the zuid of
		// the logged-in user.
		workflowBean.setLoginZUID(spaceId);
		workflowBean.setOwnerZUID(spaceId);
		workflowBean.setCurrentUserZUID(loginUserZUID);
		workflowBean.setScript(appDS);
		workflowBean.setIsRestoreApp(isDataPresent);
		workflowBean.setCorpDataMigration(true);
		workflowBean.setRequestType(restoreParams.contains(RestoreParam.APP_DUPLICATION)
				? ActionContext.APP_DUPLICATION : ActionContext.APP_RESTORE);
		workflowBean.setAdminConsole(restoreParams.contains(RestoreParam.VIA_ADMIN_TOOL));
		workflowBean.setApplicationWidgetsMap(applicationWidgetsMap);
		workflowBean.setDCMigration(requestSource.equals(RequestSource.EDISCOVERY_V1) || 
				requestSource.equals(RequestSource.EDISCOVERY_AGENT));
		if (backupMethod.getValue() > BackupMethod.V4.getValue() && formFieldVsMaxLength.size() > 0) {
			workflowBean.setFormFieldVsMaxLength(formFieldVsMaxLength);
		}
		Long oldAppID = AppCreatorUtil.getAppId(appInfo.getAppLinkName(), spaceId.toString());
		// Duplication switches the bean to the new workflow only if the source app, found by the
		// backup's link name in this space, has app property 567 set.
		if (restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_DUPLICATION)
				&& ApplicationProperties.getAppProperty(spaceId, oldAppID, 567) != null) {
			workflowBean.setNewWorkflow();
		}
		LOGGER.log(Level.SEVERE,"[AppRestoreStream] Current user ZUID - {0,e}, Login user ZUID - {1,e}", new Object[] {workflowBean.getCurrentUserZUID(),workflowBean.getLoginZUID()});
		ApplicationBean applicationBean = (ApplicationBean)restoreAdapter.populateApp(workflowBean);
		// Account restores must end up with the exact link name requested, so a differing
		// generated name is rewritten in storage and in the bean.
		if(viaAccount && !applicationBean.getAppLinkName().equals(newAppLinkName)) {
			BackupRestoreUtil.updateAppLinkName(applicationBean.getAppID(), newAppLinkName);
			applicationBean.setAppLinkName(newAppLinkName);
		}
		Long newAppId = applicationBean.getAppID();
		// The new app is made private before any users or sharing are restored.
		restoreAdapter.makeApplicationPrivate(spaceId.toString(),newAppId);
		IntermediateFileHandler.getInstance()
				.writeRandomCompositeFieldFormComponents(applicationBean.getRandomCompositeFieldFormComponents(),
						containerName, applicationBean.getAppLinkName());
		restoreAppOutput.setHasZohoAdminUserId(((DelugeAppBean) applicationBean).hasZohoAdminUser());
		restoreAppOutput.setOldAppId(appInfo.getAppId());
		restoreAppOutput.setNewAppId(newAppId);
		// Built only now, so that proximity, backupMethod and containerName from earlier steps are
		// already set.
		appRestoreData = getAppRestoreData();
		return newAppId;
	}
	
	/**
	 * Loads the metadata object for the created application. Meta and data steps read ids and
	 * forms from it.
	 */
	void setNewZCApp(Long newAppId) throws Exception {
		newZCApp = CPAImplUtil.MMB.getApplication(newAppId);
	}

	/**
	 * Builds one Profile per profile element found anywhere in the document, in document order.
	 */
	private List<Profile> readProfilesInfo(String profilesInfoContent) throws SAXException, IOException, DataValidationException {
		List<Profile> profiles = new ArrayList<>();

		Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(profilesInfoContent);

		NodeList nodeList = document.getElementsByTagName("profile");
		int length = nodeList.getLength();
		for (int i=0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				profiles.add(getProfileObject((Element) node));
			}
		}

		return profiles;
	}

	/**
	 * Each role element must carry reports-to, share-data-with-peers and description children. If
	 * one is missing, item(0) returns null and the text read fails. share-data-with-peers becomes
	 * true only for the text "true", ignoring case.
	 */
	private List<Role> readRolesInfo(String rolesInfoContent) throws SAXException, IOException{
		List<Role> roles = new ArrayList<>();

		Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(rolesInfoContent);

		NodeList nodeList = document.getElementsByTagName("role");
		int length = nodeList.getLength();
		for (int i=0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;

				Role role = new Role();
				role.setRoleName(element.getAttribute("name"));
				role.setParentRoleName(element.getElementsByTagName("reports-to").item(0).getTextContent());
				role.setShareDataWithPeers(Boolean.valueOf(element.getElementsByTagName("share-data-with-peers").item(0).getTextContent()));
				role.setDescription(element.getElementsByTagName("description").item(0).getTextContent());

				roles.add(role);
			}
		}

		return roles;
	}

	/**
	 * One entry per module element, taking its name attribute and the first default-access, status
	 * and record-owner texts.
	 */
	private List<RoleHierarchy> readRoleHierarchiesInfo(String roleHierarchiesInfoContent) throws SAXException, IOException {
		List<RoleHierarchy> roleHierarchies = new ArrayList<>();

		Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(roleHierarchiesInfoContent);

		NodeList nodeList = document.getElementsByTagName("module");
		int length = nodeList.getLength();
		for (int i=0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;

				RoleHierarchy roleHierarchy = new RoleHierarchy();
				roleHierarchy.setFormName(element.getAttribute("name"));
				roleHierarchy.setDefaultAccessTypeFileValue(element.getElementsByTagName("default-access").item(0).getTextContent());
				roleHierarchy.setRoleHierarchyStatusFileValue(element.getElementsByTagName("status").item(0).getTextContent());
				roleHierarchy.setRecordOwnerLabelName(element.getElementsByTagName("record-owner").item(0).getTextContent());

				roleHierarchies.add(roleHierarchy);
			}
		}

		return roleHierarchies;
	}

	/**
	 * The roles and users texts are comma lists, each item becoming one resource. Example:
	 * "Manager,Staff" gives two role resources. An empty element still gives one resource with an
	 * empty name, because splitting "" yields one empty item. Spaces around commas are kept.
	 */
	protected List<RestrictVisibility> readRestrictVisibilitiesInfo(String restrictVisibilitiesInfoContent) throws SAXException, IOException {
		List<RestrictVisibility> restrictVisibilities = new ArrayList<>();

		Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(restrictVisibilitiesInfoContent);

		NodeList nodeList = document.getElementsByTagName("module");
		int length = nodeList.getLength();
		for (int i=0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;

				RestrictVisibility restrictVisibility = new RestrictVisibility();
				restrictVisibility.setPageCompName(element.getAttribute("name"));
				restrictVisibility.setPermissionsEncodedValue(element.getElementsByTagName("permissions").item(0).getTextContent());
				restrictVisibility.setVisibilityTypeFileValue(element.getElementsByTagName("visibility").item(0).getTextContent());
				NodeList rolesNodeList = element.getElementsByTagName("roles");
				if (rolesNodeList.getLength() > 0) {
					String combinedRoleNames = rolesNodeList.item(0).getTextContent();
					String[] roleNames = combinedRoleNames.split(",");
					for (String roleName : roleNames) {
						UniqueResource uniqueResource = new UniqueResource();
						uniqueResource.setRoleName(roleName);
						uniqueResource.setTypeFileValue("roles");
						restrictVisibility.addUniqueResource(uniqueResource);
					}
				}
				NodeList usersNodeList = element.getElementsByTagName("users");
				if (usersNodeList.getLength() > 0) {
					String combinedUsersInfo = usersNodeList.item(0).getTextContent();
					String[] usersInfo = combinedUsersInfo.split(",");
					for (String userInfo : usersInfo) {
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
	 * Both ends of a rule are resolved from a type and value pair. Role types take the value as a
	 * role name, USERS takes it as user info, and any other type stops the whole parse with
	 * DataValidationException.
	 */
	protected List<SharingRule> readSharingRulesInfo(String sharingRulesInfoContent) throws SAXException, IOException, DataValidationException {
		List<SharingRule> sharingRules = new ArrayList<>();

		Document document = BackupRestoreUtil.getXMLDocumentFromFileContent(sharingRulesInfoContent);

		NodeList nodeList = document.getElementsByTagName("rule");
		int length = nodeList.getLength();
		for (int i=0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;

				SharingRule sharingRule = new SharingRule();
				sharingRule.setRuleName(element.getAttribute("name"));
				sharingRule.setPageCompName(element.getElementsByTagName("module").item(0).getTextContent());
				Node sharedFromNode = element.getElementsByTagName("shared-from").item(0);
				if (sharedFromNode.getNodeType() == Node.ELEMENT_NODE) {
					Element sharedFromElement = (Element) sharedFromNode;
					String sharedFromType = sharedFromElement.getElementsByTagName("type").item(0).getTextContent();
					String sharedFromValue = sharedFromElement.getElementsByTagName("value").item(0).getTextContent();
					UniqueResource fromUniqueResource = new UniqueResource();
					fromUniqueResource.setTypeFileValue(sharedFromType);
					UniqueResourceType fromUniqueResourceType = fromUniqueResource.getType();
					switch (fromUniqueResourceType) {
						case ROLES:
						case ROLES_AND_SUBORDINATES:
							fromUniqueResource.setRoleName(sharedFromValue);
							break;
						case USERS:
							fromUniqueResource.setUserInfo(sharedFromValue);
							break;
						default:
							throw new DataValidationException("Invalid Unique Resource Type: " + fromUniqueResourceType.name());
					}
					sharingRule.setFromUniqueResource(fromUniqueResource);
				}
				Node sharedToNode = element.getElementsByTagName("shared-to").item(0);
				if (sharedToNode.getNodeType() == Node.ELEMENT_NODE) {
					Element sharedToElement = (Element) sharedToNode;
					String sharedToType = sharedToElement.getElementsByTagName("type").item(0).getTextContent();
					String sharedToValue = sharedToElement.getElementsByTagName("value").item(0).getTextContent();
					UniqueResource toUniqueResource = new UniqueResource();
					toUniqueResource.setTypeFileValue(sharedToType);
					UniqueResourceType toUniqueResourceType = toUniqueResource.getType();
					switch (toUniqueResourceType) {
						case ROLES:
						case ROLES_AND_SUBORDINATES:
							toUniqueResource.setRoleName(sharedToValue);
							break;
						case USERS:
							toUniqueResource.setUserInfo(sharedToValue);
							break;
						default:
							throw new DataValidationException("Invalid Unique Resource Type: " + toUniqueResourceType.name());
					}
					sharingRule.setToUniqueResource(toUniqueResource);
				}
				// status must be an integer text, otherwise parseInt throws. is-superiors-allowed
				// is true only for the text "true".
				sharingRule.setPermissionsTypeFileValue(element.getElementsByTagName("level-of-access").item(0).getTextContent());
				String status = element.getElementsByTagName("status").item(0).getTextContent();
				sharingRule.setStatus(Integer.parseInt(status));
				String isSuperiorsAllowed = element.getElementsByTagName("is-superiors-allowed").item(0).getTextContent();
				sharingRule.setSuperiorsAllowed(Boolean.parseBoolean(isSuperiorsAllowed));

				sharingRules.add(sharingRule);
			}
		}

		return sharingRules;
	}

	/**
	 * Consumes the current entry row by row until the reader returns null. Columns are fixed by
	 * position: 0 email, 1 and 2 names, 3 type, 4 status, 5 profile, 6 role, 7 zuid as Long. The
	 * name columns are always present but are only copied when the flag is set.
	 */
	protected List<DMOAppUser> readAppUsers(boolean isFirstLastNameIncluded) throws Exception {
		List<DMOAppUser> appUsers = new ArrayList<>();
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getAppUsersColumnDataTypes());
		Object[] fileValues;
		while ((fileValues = zipReader.readDataRow()) != null) {
			DMOAppUser appUser = new DMOAppUser();
			appUser.setEmailId((String) fileValues[0]);
			if (isFirstLastNameIncluded) {
				appUser.setFirstName((String) fileValues[1]);
				appUser.setLastName((String) fileValues[2]);
			}
			appUser.setUserType((String) fileValues[3]);
			appUser.setStatus((String) fileValues[4]);
			appUser.setProfileName((String) fileValues[5]);
			appUser.setRoleName((String) fileValues[6]);
			appUser.setZuid((Long) fileValues[7]);
			appUsers.add(appUser);
		}
		return appUsers;
	}

	/**
	 * Same row loop as readAppUsers, with columns 0 email, 1 and 2 names, 3 page component and 4
	 * zuid.
	 */
	protected List<SharedDetail> readSharedDetails(boolean isFirstLastNameIncluded) throws Exception {
		List<SharedDetail> sharedDetails = new ArrayList<>();
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());
		Object[] fileValues;
		while ((fileValues = zipReader.readDataRow()) != null) {
			SharedDetail sharedDetail = new SharedDetail();
			sharedDetail.setEmailId((String) fileValues[0]);
			if (isFirstLastNameIncluded) {
				sharedDetail.setFirstName((String) fileValues[1]);
				sharedDetail.setLastName((String) fileValues[2]);
			}
			sharedDetail.setPageComponentName((String) fileValues[3]);
			sharedDetail.setZuid((Long) fileValues[4]);
			sharedDetails.add(sharedDetail);
		}
		return sharedDetails;
	}

	private void configureC5Properties() {
		ZohoCreatorUtil.generateCreator5ForApplication(newZCApp.getApplicationId(), Long.parseLong(spaceId.toString()));
	}

	/**
	 * description is optional, while profile-type (an integer), profile-status and
	 * profile-level-permissions are required. Each module is keyed by its index among all module
	 * descendants, so keys run 0, 1, 2 in document order.
	 */
	private Profile getProfileObject(Element element) throws DataValidationException {
		Profile profile = new Profile();
		profile.setProfileName(element.getAttribute("name"));
		Node nodeDescription = element.getElementsByTagName("description").item(0);
		if (nodeDescription != null) {
			profile.setDescription(nodeDescription.getTextContent());
		}
		profile.setType(Integer.parseInt(element.getElementsByTagName("profile-type").item(0).getTextContent()));
		profile.setStatus(element.getElementsByTagName("profile-status").item(0).getTextContent());
		profile.setPermissionsFileValue(element.getElementsByTagName("profile-level-permissions").item(0).getTextContent());
		NodeList nodeList = element.getElementsByTagName("module");
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				profile.addProfileComponent((long) i, getProfileComponentObject((Element) node));
			}
		}
		return profile;
	}

	private ProfileComponent<?> getProfileComponentObject(Element element) throws DataValidationException {
		ProfileComponent<?> profileComponent = null;
		String moduleType = element.getElementsByTagName("module-type").item(0).getTextContent();
		// An unknown module-type text fails in valueOf before the switch. The default branch only
		// covers enum constants other than the three handled here.
		PageComponentType pageComponentType = PageComponentType.valueOf(moduleType);
		switch (pageComponentType) {
			case FORM:
				// Forms pick the C5 or C4 component class from the app's permission model. Reports
				// always use the C5 report class.
				if(appInfo.isC5PermissionModel()) {
					profileComponent = new ProfileComponentC5Form();
				}
				else {
					profileComponent = new ProfileComponentC4Form();
				}
				break;
			case REPORT:
				profileComponent = new ProfileComponentC5Report();
				break;
			case PAGE:
				profileComponent = new ProfileComponentPage();
				break;
			default:
				throw new DataValidationException("Invalid Page Component Type: " + pageComponentType.name());
		}
		profileComponent.setPageCompName(element.getAttribute("name"));
		NodeList nodeList = element.getElementsByTagName("module-level-permissions");
		if (nodeList.getLength() > 0) {
			profileComponent.setPermissionsFileValue(nodeList.item(0).getTextContent());
		}
		// Field elements are read only for ProfileComponentForm instances, and
		// getElementsByTagName includes nested fields.
		if (profileComponent instanceof ProfileComponentForm) {
			nodeList = element.getElementsByTagName("field");
			int length = nodeList.getLength();
			for (int i = 0; i < length; i++) {
				Node node = nodeList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					((ProfileComponentForm)profileComponent).addProfileField(getProfileFieldObject((Element) node));
				}
			}
		}
		return profileComponent;
	}

	private ProfileField getProfileFieldObject(Element element) {
		ProfileField profileField = new ProfileField();
		profileField.setFormCompName(element.getAttribute("name"));
		profileField.setPermissionsFileValue(element.getElementsByTagName("field-level-permissions").item(0).getTextContent());
		return profileField;
	}

	/**
	 * First collects every non-stateless form of the new app, plus the forms referenced by its
	 * inline subform and blueprint job lookup fields. It then scans each collected form.
	 * Multi-select and multi-user fields add their own form, and related fields add both their
	 * form and the referenced form. The set removes repeats.
	 */
	protected Set<Long> getFormIdsOfRelatedFields() throws Exception {
		List<ZCForm> zcForms = new ArrayList<>();
		Set<Long> formIds = new HashSet<>();
		ZCForm zcForm;
		Iterator<ZCFormField> iterator;
		ZCFormField zcFormField;
		for (Form form : newZCApp.getFormEntitiesList()) {
			zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
			if(!zcForm.isStatelessForm()) {
				zcForms.add(zcForm);
				for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
					zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
					if (CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) {
						zcForms.add(zcFormField.getRefForm());
					}
				}
			}
		}
		for (ZCForm zcForm_ : zcForms) {
			iterator = zcForm_.getFormFields();
			while (iterator.hasNext()) {
				zcFormField = iterator.next();
				if (CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) {
					// A multi-select or multi-user field that also reports as an inline subform is
					// treated as corrupted meta, and the whole collection aborts.
					if (CPAImplUtil.isInlineSubForm(zcFormField)) {
						LOGGER.log(Level.SEVERE,
								"Corrupted Sub form component which is having Select Type 1 instead of 4. FormLinkName: {0} and FieldLabelName: {1}",
								new Object[] { zcForm_.getFormLinkName(), zcFormField.getLabelName() });
						throw new Exception("Corrupted Sub form component");
					}
					formIds.add(zcForm_.getFormId());
				} else if (zcFormField.isRelatedField()) {
					formIds.add(zcForm_.getFormId());
					formIds.add(zcFormField.getRefFormID());
				}
			}
		}
		return formIds;
	}

	/**
	 * Each data helper follows the same order: check the field, read the header row, set the
	 * column types, and let appRestoreData consume the remaining rows. Skipping the header read
	 * would make the header row be typed and parsed as data.
	 */
	protected void restoreSelectionFieldHiddenTableData(ZCFormField selField, String selFieldLabelName) throws Exception {
		validateZcFormField(selField, selFieldLabelName);
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
		appRestoreData.restoreSelectionFieldHiddenTableData(selField, zipReader);
	}

	/**
	 * Here the header row is validated and the column types are derived from those headers, the
	 * form and the container.
	 */
	protected void restoreBasicFieldsData(ZCForm zcForm, boolean needOldVsNewRecordIds) throws Exception {
		String[] headers = zipReader.readHeaderRow();
		BackupRestoreUtil.validateHeaderRow(headers);
		zipReader.setColumnDataTypes(BackupRestoreUtil.getBasicFieldColumnDataTypes(headers, zcForm, containerName));
		appRestoreData.restoreBasicFieldsData(zcForm, zipReader, needOldVsNewRecordIds, headers);
	}

	protected void restoreSelectionFieldRelTableData(ZCFormField selField, String selFieldLabelName) throws Exception {
		validateZcFormField(selField, selFieldLabelName);
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
		appRestoreData.restoreSelectionFieldRelTableData(selField, zipReader);
	}

	protected void restoreMultiLinkFieldRelTableData(ZCFormField multiLinkField, String multiLinkFieldLabelName) throws Exception {
		validateZcFormField(multiLinkField, multiLinkFieldLabelName);
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
		appRestoreData.restoreMultiLinkFieldRelTableData(multiLinkField, zipReader);
	}

	/**
	 * Subforms with custom sorting carry a third column, so the column type list is built for 3
	 * columns instead of 2. validateRelatedFormField also records bidirectional mapping tables as
	 * seen.
	 */
	protected void restoreRelFieldData(ZCFormField relField, String relFieldLabelName) throws Exception {
		validateRelatedFormField(relField, relFieldLabelName);
		zipReader.readHeaderRow();
		boolean isSubFormWithCustomSorting = BackupRestoreUtil.isCustomSortingEnabledField(relField);
		zipReader.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes(isSubFormWithCustomSorting ? 3 : 2));
		appRestoreData.restoreRelatedFieldData(relField, zipReader, isSubFormWithCustomSorting);
	}

	protected void restoreMultiUserFieldData(ZCFormField multiUserField, String muFieldLabelName) throws Exception {
		validateZcFormField(multiUserField, muFieldLabelName);
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
		appRestoreData.restoreMultiUserFieldData(multiUserField, zipReader);
	}

	/**
	 * Uses the fixed record comment column types.
	 */
	protected void restoreRecordComments(ZCForm zcForm) throws Exception {
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
		appRestoreData.restoreRecordComments(zcForm, zipReader);
	}

	protected ZCForm getZCForm(Map<String, ZCForm> formIdentifierVsZCForm, String fileNameTrunc) throws Exception {
		String formIdentifier = fileNameTrunc.substring(0, fileNameTrunc.indexOf("."));
		ZCForm zcForm = formIdentifierVsZCForm.get(formIdentifier);
		if (zcForm == null) {
			if (fileNameTrunc.contains("@")) {
				String[] tokens = formIdentifier.split("@");
				ZCForm baseForm;
				if (tokens.length == AppBackupRestoreConstants.ASSOCIATED_SUBFORM_IDENTIFIER_COUNT.intValue()) {
					String baseFormLinkName = tokens[1];
					baseForm = newZCApp.getForm(baseFormLinkName);
				} else {
					String parentFormLinkName = tokens[2];
					String jobLookupFieldLabelName = tokens[1];
					baseForm = newZCApp.getForm(parentFormLinkName).getFormField(jobLookupFieldLabelName).getRefForm();
				}
				String fieldLabelName = tokens[0];
				ZCFormField zcFormField = baseForm.getFormField(fieldLabelName);
				if (zcFormField == null) {
					throw new NullPointerException("ZCFormField object not found in meta for the field: " + fieldLabelName);
				}
				zcForm = zcFormField.getRefForm();
			} else {
				zcForm = newZCApp.getForm(formIdentifier);
			}
			formIdentifierVsZCForm.put(formIdentifier, zcForm);
		}
		return zcForm;
	}

	/**
	 * For every given form id, every auto-number field is made auto-number on the form's table
	 * with its configured start index. The ids are not checked for being empty.
	 */
	protected void configureAutoNumberPropertiesForEmptyForms(List<Long> formIds) throws Exception {
		ZCForm zcForm;
		Iterator<ZCFormField> autoNumFieldsItr;
		ZCFormField autoNumField;
		for (Long formId : formIds) {
			zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			autoNumFieldsItr = zcForm.getAutoNumberFields();
			while (autoNumFieldsItr.hasNext()) {
				autoNumField = autoNumFieldsItr.next();
				String tableName = zcForm.getTableName();
				Long startIndex = autoNumField.getFormAutoNumberFieldEntity().getStartIndex();
				BackupRestoreUtil.makeAsAutoNumberField(tableName, autoNumField, startIndex);
			}
		}
	}
	
	/**
	 * Stateless forms are skipped, and the rest contribute their custom-length fields to
	 * formFieldVsMaxLength.
	 */
	protected void processFormFieldMaxLengthMap(List<Long> formIds) throws Exception {
		ZCForm zcForm;
		for (Long formId : formIds) {
			zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			if(!zcForm.isStatelessForm()) {
				fillFormFieldMaxLengthMap(zcForm);
			}
		}
	}

	/**
	 * Recurses into each inline subform's referenced form before checking the subform field
	 * itself. Custom-length fields are stored under the identifier of the form that directly holds
	 * them.
	 */
	private void fillFormFieldMaxLengthMap(ZCForm zcForm) throws Exception {
		Iterator<ZCFormField> zcFormFieldItr = zcForm.getFormFields();
		ZCFormField zcFormField;
		while (zcFormFieldItr.hasNext()) {
			zcFormField = zcFormFieldItr.next();
			if (CPAImplUtil.isInlineSubForm(zcFormField)) {
				fillFormFieldMaxLengthMap(zcFormField.getRefForm());
			}
			if (BackupRestoreUtil.isCustomLengthField(zcFormField)) {
				formFieldVsMaxLength.put(BackupRestoreUtil.getFormIdentifier(zcForm), zcFormField.getLabelName(), zcFormField.getMaxLength());
			}
		}
	}

	/**
	 * Each row holds "label@formIdentifier" and a length, split at the first "@". Example:
	 * "Notes@Items@Orders" gives label "Notes" and form "Items@Orders". An identifier without "@"
	 * makes the label substring end at -1 and throw.
	 */
	protected void readFieldDataMaxLength() throws Exception {
		zipReader.readHeaderRow();
		zipReader.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
		Object[] fileValues;
		while ((fileValues = zipReader.readDataRow()) != null) {
			String fieldIdentifier = (String) fileValues[0];
			Integer fieldDataMaxLength = (Integer) fileValues[1];
			String formIdentifier = fieldIdentifier.substring(fieldIdentifier.indexOf("@") + 1);
			String fieldLabelName = fieldIdentifier.substring(0, fieldIdentifier.indexOf("@"));
			formFieldVsMaxLength.put(formIdentifier, fieldLabelName, fieldDataMaxLength);
		}
	}

	/**
	 * Files are restored only when the backup contains file data and the target is not within the
	 * same account.
	 */
	protected boolean needToRestoreFiles() {
		return contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA) && !proximity.equals(AppProximity.WITHIN_ACCOUNT);
	}

	protected void processAppInfo() throws Exception {
		String appInfoContent = BackupRestoreUtil.getFileContent(zipReader);
		readAppInfo(appInfoContent);
	}

	/**
	 * Reads the current entry as XML for backups whose data info is stored separately from the app
	 * info.
	 */
	protected void processAppDataInfo() throws Exception {
		String appDataInfoContent = BackupRestoreUtil.getFileContent(zipReader);
		Document appDataInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(appDataInfoContent);
		appDataInfo = new AppDataInfo(appDataInfoDocument);
	}

	protected void validateZcFormField(ZCFormField selField, String selFieldLabelName) {
		if (selField == null) {
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + selFieldLabelName);
		}
	}

	/**
	 * Only the first field seen for a bidirectional mapping table adds it to bidirRelTableNames.
	 * Later fields for the same table return early, and validation passes either way.
	 */
	protected void validateRelatedFormField(ZCFormField relField, String relFieldLabelName) throws Exception {
		if (relField == null) {
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + relFieldLabelName);
		}
		if (relField.isBidirectionalLookup()) {
			if (bidirRelTableNames.contains(relField.getMappingTableName())) {
				return;
			}
			bidirRelTableNames.add(relField.getMappingTableName());
		}
	}

	/**
	 * Runs only with USER_DETAILS, and needs appDataInfo to be set already. The adapter restores
	 * users and fills oldVsNewZuids, which then translates the backup owner's zuid. A mapping
	 * without that zuid throws, and an empty map leaves it unchanged.
	 */
	public void restoreAppUsers() throws Exception {
		if (restoreParams.contains(RestoreParam.USER_DETAILS)) {
			List<DMOAppUser> appUsers = readAppUsers(restoreParams.contains(RestoreParam.FIRST_LAST_NAME_IN_MYUSERS));
			restoreAdapter.restoreAppUsers(appUsers, oldVsNewZuids, newZCApp.getApplicationId(), appRestoreData.getUserInfoVsUserIds());

			Long appOwnerZuid = appDataInfo.getAppOwnerDetails().getAppOwnerZuid();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());

			if(!oldVsNewZuids.isEmpty()) {
				Long newZuid = oldVsNewZuids.get(appOwnerZuid);
				if (newZuid == null) {
					throw new IllegalArgumentException(
							"New ZUID not available for old ZUID " + appOwnerZuid);
				}
				appOwnerZuid = newZuid;
			}

			Long appOwnerUserId = zohoCreatorBean.getUserIdFromZuid(appOwnerZuid);
			String superAdminEmail = zohoCreatorBean.getSuperAdminEmail();
			// With RETAIN_APP_OWNER, the translated owner is configured with the flag false.
			// Otherwise an owner whose backup email differs from the super admin email has its app
			// user entry removed.
			if(!isPlatformApp) {
				if (restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER)) {
					restoreAdapter.configureAppOwner(spaceId, newZCApp, appOwnerUserId, false);
				} else if (!appDataInfo.getAppOwnerDetails().getAppOwnerEmail()
						.equals(superAdminEmail)) {
					BackupRestoreUtil.deleteMyAppUserEntry(newZCApp.getApplicationId(), appOwnerUserId);
				} 
			}
			// In the migration flow, when the super admin email is one of the two constant
			// addresses, an app user entry is added for the super admin.
			if (restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_MIGRATION_FLOW) &&
					(superAdminEmail.equals(AppBackupRestoreConstants.EMAIL_ZOHOINTRANET) ||
					 superAdminEmail.equals(AppBackupRestoreConstants.EMAIL_ADVENTNETWEBMASTER))) {
				Long superAdminUserId = zohoCreatorBean.getUserIdFromZuid(zohoCreatorBean.getSuperAdminZuid());
				BackupRestoreUtil.addMyAppUserEntryForIntranet(newZCApp.getApplicationId(), superAdminUserId, appInfo.isC5PermissionModel());
			}
			
			// For the SB1 backup method, the user info to user id map is written to the
			// intermediate file for later steps.
			if(backupMethod.getValue() == BackupMethod.SB1.getValue()) {
				IntermediateFileHandler.getInstance().writeUserInfoUserId(appRestoreData.getUserInfoVsUserIds(), containerName, newZCApp.getApplicationLinkName()); 
			}
		}
	}

	/**
	 * Restores shared details only with USER_DETAILS.
	 */
	protected void restoreSharedDetails() throws Exception {
		if (restoreParams.contains(RestoreParam.USER_DETAILS)) {
			List<SharedDetail> sharedDetails = readSharedDetails(restoreParams.contains(RestoreParam.FIRST_LAST_NAME_IN_MYUSERS));
			restoreAdapter.restoreSharedDetails(sharedDetails, oldVsNewZuids, newZCApp.getApplicationId(), appRestoreData.getUserInfoVsUserIds());
		}
	}

	/**
	 * Only with USER_DETAILS is the current entry read. Otherwise it is left unread and the caller
	 * moves past it.
	 */
	protected void restoreRestrictVisibilities() throws Exception {
		if (restoreParams.contains(RestoreParam.USER_DETAILS)) {
			String restrictVisibilitiesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
			List<RestrictVisibility> restrictVisibilities = readRestrictVisibilitiesInfo(restrictVisibilitiesInfoContent);
			restoreAdapter.restoreRestrictVisibilities(restrictVisibilities, newZCApp.getApplicationId(), proximity, appRestoreData.getUserInfoVsUserIds());
		}
	}

	protected void restoreSharingRules() throws Exception {
		if (restoreParams.contains(RestoreParam.USER_DETAILS)) {
			String sharingRulesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
			List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
			restoreAdapter.restoreSharingRules(sharingRules, newZCApp.getApplicationId(), proximity, appRestoreData.getUserInfoVsUserIds());
		}
	}
	
	/**
	 * Restore data is bound to the current proximity, container, output and backup method, and
	 * receives the max length map.
	 */
	protected AppRestoreDataImpl getAppRestoreData() throws Exception {
		AppSingleRestoreDataImpl appRestoreDataImpl = new AppSingleRestoreDataImpl(proximity, containerName, restoreAppOutput, backupMethod);
		appRestoreDataImpl.setFormFieldVsMaxLength(formFieldVsMaxLength);
		return appRestoreDataImpl; 
	}
	
	/**
	 * eDiscovery sources ask the adapter to skip exceptions while updating the app's record count.
	 */
	protected void updateRecordCountForApp() throws Exception {
		boolean skipException = requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) || 
				requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT);
		restoreAdapter.updateRecordCount(newZCApp.getApplicationId(), skipException);
	}
	
	/**
	 * Ends query holding for the captured request and removes the temporary cloud archive if one
	 * was written and still exists.
	 */
	@Override
	public void close() throws Exception {
		if(request != null) {
			request.setHoldQueries(false);
		}
		if(cloudZipFilePath != null && CreatorFileAPI.getInstance().doesFileExist(cloudZipFilePath)) {
			CreatorFileAPI.getInstance().deleteFile(cloudZipFilePath);
		}
	}

}
