/*
 * Writes one application's backup as entries of a zip built through a shared ZipWriter: XML
 * metadata (profiles, roles, role hierarchies, sharing rules, managed components, widgets), CSV
 * data for each form and field category, stored files, and sync data. Subclasses drive the overall
 * flow through doBackup and the abstract data, file and sync steps, and they call the per-entry
 * writers defined here. Each writer opens an entry, writes a header row, sets column data types,
 * streams rows from a data set and closes the entry, so only one entry is open at a time. Several
 * fetch methods take last-fetched keys so that a run can resume after a batch limit. getForms
 * fills the subform identifier map that getFormIdentifier later reads. The class declares
 * AutoCloseable but leaves close to its subclasses.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.ZipWriter;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.ProfileComponent;
import com.zoho.creator.dmo.util.ProfileComponentForm;
import com.zoho.creator.dmo.util.ProfileField;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AppBackupStream implements AutoCloseable {
	
	private static final Logger LOGGER = Logger.getLogger("[AppBackupStream]");

	 protected ZCApplication zcApp;

	 protected Integer backupVersion;

	 protected Set<AppBackupRestoreEnums.ContentType> contentTypes;

	 protected AppBackupData<ZCForm, ZCFormField> appBackupData;

	 protected StorageLocation storageLocation;

	 protected Boolean backupDetailsRequired = Boolean.FALSE;

	 protected Boolean isDuplicateApp = Boolean.FALSE;

	 protected Long backupRetentionPeriod;

	 protected AppInfo appInfo;

	 protected AppDataInfo appDataInfo;

	 protected List<Long> formIdsWithComments;

	 protected String filePath;

	 protected String filePathPrefix;

	 protected String appRootFolder;

	 protected String metaRootFolder;

	 protected String dataRootFolder;

	 protected String fileDataRootFolder;

	 protected String syncDataRootFolder;

	 protected Long backupSize = 0L;

	 /**
	  * Every entry in this class passes through this writer. Entries go into one stream in
	  * sequence, so a caller must open an entry, write it fully and close it before starting the
	  * next.
	  */
	 protected ZipWriter zipWriter;

	 protected Boolean viaAccount = Boolean.FALSE;

	 protected AppBackupRestoreEnums.BackupProcessStatus backupProcessStatus = AppBackupRestoreEnums.BackupProcessStatus.SUCCESS;

	 protected AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;

	 protected BasicInfo basicInfo;

	 /**
	  * Cache from user id to the user text written in place of raw ids. It is shared by basic
	  * field fetches, multi-user rows and the comment data set, so every id in a run resolves
	  * against this one map.
	  */
	 protected Map<Long, String> userIdVsUserInfo = new HashMap<>();

	 /**
	  * Filled by getForms with "fieldLabel@parentIdentifier" for each inline subform and blueprint
	  * form it returns. getFormIdentifier falls back to the form link name for ids not in the map,
	  * so getForms must run first for subforms to get their composite names.
	  */
	 protected Map<Long, String> associatedSubFormIdVsIdentifier = new HashMap<>();

	 protected List<Long> relatedFieldsList = new ArrayList<>();

	 protected Set<String> bidirRelTableNames = new HashSet<>();

	 /**
	  * Single adapter instance that supplies the metadata, users, widgets, sharing rules and
	  * shared details read by the writers below.
	  */
	 protected BackupAdapter backupAdapter = BackupAdapterImpl.getInstance();

	 protected boolean hasWidgets;

	 protected JSONObject appDetailsJSON = null;

	 /**
	  * Storage container used as the prefix for the intermediate field max-length files that
	  * getBasicFieldsData and writeFieldsDataMaxLength read and write.
	  */
	 protected String containerName;

	/**
	 * Only stores basicInfo. zcApp, zipWriter, appDetailsJSON, the folder paths and appBackupData
	 * must be assigned before any write method runs, because each is dereferenced without a null
	 * check.
	 */
	protected AppBackupStream(BasicInfo basicInfo) throws Exception {
		 this.basicInfo = basicInfo;
	}

	public void setBackupData(AppBackupData<ZCForm, ZCFormField> appBackupData) {
		 this.appBackupData = appBackupData;
	}

	public abstract String doBackup() throws Exception;

	abstract void backupData() throws Exception;

	abstract void backupFiles() throws Exception;

	abstract void writeSyncData() throws Exception;

	abstract void getFormDetails(ZCForm formMeta, String formIdentifier) throws Exception;

	abstract SplitFormFields splitFormFields(ZCForm zcForm) throws Exception;



	/**
	 * Only logs when the account's total stored backup size is over the limit; the backup carries
	 * on regardless. The limit and the current size are shown in gigabytes.
	 */
	protected void validateAccountTotalBackupSize() throws Exception {
		 Long totalSize = BackupRestoreUtil.getBackupFileStorageSize();
		if (totalSize > AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT)
			LOGGER.log(Level.SEVERE, "Total Backup size for the account has crossed {0} GB , Current size {1} ", new Object[]{AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT / AppBackupRestoreConstants.GIGABYTE_IN_BYTES, totalSize / AppBackupRestoreConstants.GIGABYTE_IN_BYTES});
	}

	/**
	 * Writes the metadata entries under metaRootFolder in a fixed order. Widgets are included only
	 * when the app has widgets and their measured size is below WIDGETS_BACKUP_LIMIT, and
	 * writeWidgetsZip checks the compressed size again. Sharing rules are fetched with isData
	 * false here, and managed components are added only for managed apps.
	 */
	protected void backupMeta() throws Exception {
		if (hasWidgets && backupAdapter.getWidgetsSize(zcApp.getApplicationId()) < AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT)
			writeWidgetsZip();
		writeAppDS();
		writeProfiles();
		writeRoles();
		writeRoleHierarchies();
		writeSharingRules(metaRootFolder, false);
		if (zcApp.isManagedApp()) writeManagedComponents();

	}

	/**
	 * Writes the "ds" value of appDetailsJSON as <appLinkName>.ds. appDetailsJSON must already be
	 * loaded and hold that key, or this call throws.
	 */
	private void writeAppDS() throws Exception {
		String dsFileName = zcApp.getApplicationLinkName() + ".ds";
		String zipEntryName = metaRootFolder + "/" + dsFileName;
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(String.valueOf(appDetailsJSON.get("ds")).getBytes());
		zipWriter.closeEntry();
	}

	private void writeManagedComponents() throws Exception {
		Document managedCompXMLDoc = backupAdapter.getManagedComponentsDoc(zcApp);
		String zipEntryName = metaRootFolder + "/managedComponents.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(BackupRestoreUtil.getXMLDataAsString(managedCompXMLDoc).getBytes());
		zipWriter.closeEntry();
	}

	/**
	 * Profiles are fetched using the app's permission-model flag and serialised by getProfilesInfo
	 * into profiles.xml.
	 */
	private void writeProfiles() throws Exception {
		String profilesInfoContent = getProfilesInfo(backupAdapter.getProfiles(zcApp.getApplicationId(), zcApp.isPermissionModelApp()));
		String zipEntryName = metaRootFolder + "/profiles.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(profilesInfoContent.getBytes());
		zipWriter.closeEntry();
	}

	private void writeRoles() throws Exception {
		String rolesInfoContent = getRolesInfo(backupAdapter.getRoles(zcApp.getApplicationId()));
		String zipEntryName = metaRootFolder + "/roles.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(rolesInfoContent.getBytes());
		zipWriter.closeEntry();
	}

	/**
	 * Role hierarchies are looked up by the app's form ids, not by its application id.
	 */
	private void writeRoleHierarchies() throws Exception {
		String roleHierarchiesContent = getRoleHierarchiesInfo(backupAdapter.getRoleHierarchies(zcApp.getFormIds()));
		String zipEntryName = metaRootFolder + "/roleHierarchies.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(roleHierarchiesContent.getBytes());
		zipWriter.closeEntry();
	}

	/**
	 * rootFolder and isData let the same method serve both the meta and the data parts of the
	 * backup. When the adapter returns no rules, no sharingRules.xml entry is written, so an
	 * absent entry means there are no rules.
	 */
	protected void writeSharingRules(String rootFolder, boolean isData) throws Exception {
		List<SharingRule> sharingRules = backupAdapter.getSharingRules(zcApp.getFormIds(), zcApp.getApplicationId(), isData);
		if (sharingRules.size() != 0) {
			String sharingRulesInfoContent = getSharingRulesInfo(sharingRules);
			String zipEntryName = rootFolder + "/sharingRules.xml";
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			zipWriter.write(sharingRulesInfoContent.getBytes());
			zipWriter.closeEntry();
		}
	}

	/**
	 * The widgets are packed as a zip nested inside the backup zip. A ZipOutputStream wraps the
	 * writer's current output, and finish, not close, completes the inner archive without closing
	 * the outer stream. The size limit is checked after the entry is closed, and going over it
	 * throws BackupLimitException with the limit given in megabytes.
	 */
	private void writeWidgetsZip() throws Exception {
		String zipEntryName = metaRootFolder + "/widgets.zip";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		ZipOutputStream zipOutputStream = new ZipOutputStream(zipWriter.getOutputStream());
		backupAdapter.backupWidgets(zcApp.getApplicationId(), zipOutputStream);
		zipOutputStream.finish();
		zipWriter.closeEntry();
		if (zipEntry.getCompressedSize() > AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT) throw new BackupLimitException(AppBackupRestoreEnums.BackupContentSizeLimit.META_WITH_WIDGETS.getLogMessage(), "AppBackup Widgets compressed size exceeded " + (AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT / AppBackupRestoreConstants.MEGABYTE_IN_BYTES) + " MB");
	}

	/**
	 * Streams the adapter's response straight into zohoCloud.zip. A null stream means nothing is
	 * backed up and no entry is created, and try-with-resources closes the stream in every case.
	 */
	private void writeZohoCloudData() throws Exception {
		try (InputStream httpClientStream = backupAdapter.getZohoCloudData(zcApp.getApplicationId())) {
			if (Objects.nonNull(httpClientStream)) {
				String zipEntryName = metaRootFolder + "/zohoCloud.zip";
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				BackupRestoreUtil.transferInToZipOut(httpClientStream, zipWriter);
				zipWriter.closeEntry();
			}
		}
	}

	/**
	 * Builds profiles.xml: a root "profiles" element with version 1, then one "profile" per entry
	 * holding its type, profile-level permissions, status and an optional description. A "modules"
	 * block appears only when the profile has components, and each module can carry module-level
	 * permissions. Form components that have fields add a "fields" block with per-field
	 * permissions, keyed by field label name.
	 */
	private String getProfilesInfo(List<Profile> profiles) throws Exception {
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document profileDoc = documentBuilder.newDocument();
		Element root = profileDoc.createElement("profiles");
		profileDoc.appendChild(root);
		Element version = profileDoc.createElement("version");
		version.appendChild(profileDoc.createTextNode("1"));
		root.appendChild(version);
		for (Profile profile : profiles) {
			Element elementProfile = profileDoc.createElement("profile");
			elementProfile.setAttribute("name", profile.getProfileName());
			root.appendChild(elementProfile);
			String description = profile.getDescription();
			if (description != null) {
				Element elementDescription = profileDoc.createElement("description");
				elementDescription.appendChild(profileDoc.createTextNode(description));
				elementProfile.appendChild(elementDescription);
			}
			Element type = profileDoc.createElement("profile-type");
			type.appendChild(profileDoc.createTextNode(String.valueOf(profile.getType())));
			elementProfile.appendChild(type);
			Element profileLevelPermissions = profileDoc.createElement("profile-level-permissions");
			profileLevelPermissions.appendChild(profileDoc.createTextNode(profile.getPermissionsFileValue()));
			elementProfile.appendChild(profileLevelPermissions);
			Element status = profileDoc.createElement("profile-status");
			status.appendChild(profileDoc.createTextNode(profile.getStatus()));
			elementProfile.appendChild(status);
			List<ProfileComponent<?>> profileComponents = profile.getProfileComponents();
			if (profileComponents.size() > 0) {
				Element modules = profileDoc.createElement("modules");
				elementProfile.appendChild(modules);
				for (ProfileComponent<?> profileComponent : profileComponents) {
					Element module = profileDoc.createElement("module");
					module.setAttribute("name", profileComponent.getPageCompName());
					modules.appendChild(module);

					Element moduleType = profileDoc.createElement("module-type");
					moduleType.appendChild(profileDoc.createTextNode(profileComponent.getPageCompType()));
					module.appendChild(moduleType);

					String moduleLevelPermissions = profileComponent.getPermissionsFileValue();
					if (moduleLevelPermissions != null) {
						Element elementModuleLevelPermissions = profileDoc.createElement("module-level-permissions");
						elementModuleLevelPermissions.appendChild(profileDoc.createTextNode(moduleLevelPermissions));
						module.appendChild(elementModuleLevelPermissions);
					}
					if (profileComponent instanceof ProfileComponentForm) {
						List<ProfileField> profileFields = ((ProfileComponentForm) profileComponent).getProfileFields();
						if (profileFields.size() > 0) {
							Element fields = profileDoc.createElement("fields");
							module.appendChild(fields);
							for (ProfileField profileField : profileFields) {
								Element field = profileDoc.createElement("field");
								field.setAttribute("name", profileField.getFormCompLabelName());
								fields.appendChild(field);
								Element fieldLevelPermissions = profileDoc.createElement("field-level-permissions");
								fieldLevelPermissions.appendChild(profileDoc.createTextNode(profileField.getPermissionsFileValue()));
								field.appendChild(fieldLevelPermissions);
							}
						}
					}
				}
			}
		}
		return BackupRestoreUtil.getXMLDataAsString(profileDoc);
	}

	/**
	 * Writes one "role" per entry with reports-to, share-data-with-peers and description children.
	 * Unlike in profiles, the description element is always written here.
	 */
	private String getRolesInfo(List<Role> roles) throws Exception {
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document rolesDoc = documentBuilder.newDocument();
		Element root = rolesDoc.createElement("roles");
		rolesDoc.appendChild(root);
		for (Role role : roles) {
			Element elementRole = rolesDoc.createElement("role");
			elementRole.setAttribute("name", role.getRoleName());
			root.appendChild(elementRole);
			Element reportsTo = rolesDoc.createElement("reports-to");
			reportsTo.appendChild(rolesDoc.createTextNode(role.getParentRoleName()));
			elementRole.appendChild(reportsTo);
			Element shareDataWithPeers = rolesDoc.createElement("share-data-with-peers");
			shareDataWithPeers.appendChild(rolesDoc.createTextNode(role.isShareDataWithPeers().toString()));
			elementRole.appendChild(shareDataWithPeers);
			Element description = rolesDoc.createElement("description");
			description.appendChild(rolesDoc.createTextNode(role.getDescription()));
			elementRole.appendChild(description);
		}
		return BackupRestoreUtil.getXMLDataAsString(rolesDoc);
	}

	/**
	 * The root element is "modules", with one module per form-level hierarchy, named by the form.
	 * Each module holds the default access, the hierarchy status and the record-owner field label.
	 */
	private String getRoleHierarchiesInfo(List<RoleHierarchy> roleHierarchies) throws Exception {
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document roleHierarchyDoc = documentBuilder.newDocument();
		Element root = roleHierarchyDoc.createElement("modules");
		roleHierarchyDoc.appendChild(root);
		for (RoleHierarchy roleHierarchy : roleHierarchies) {
			Element module = roleHierarchyDoc.createElement("module");
			module.setAttribute("name", roleHierarchy.getFormName());
			root.appendChild(module);
			Element defaultAccess = roleHierarchyDoc.createElement("default-access");
			defaultAccess.appendChild(roleHierarchyDoc.createTextNode(roleHierarchy.getDefaultAccessTypeFileValue()));
			module.appendChild(defaultAccess);
			Element elementRoleHierarchy = roleHierarchyDoc.createElement("status");
			elementRoleHierarchy.appendChild(roleHierarchyDoc.createTextNode(roleHierarchy.getRoleHierarchyStatusFileValue()));
			module.appendChild(elementRoleHierarchy);
			Element recordOwner = roleHierarchyDoc.createElement("record-owner");
			recordOwner.appendChild(roleHierarchyDoc.createTextNode(roleHierarchy.getRecordOwnerLabelName()));
			module.appendChild(recordOwner);
		}
		return BackupRestoreUtil.getXMLDataAsString(roleHierarchyDoc);
	}

	/**
	 * Each rule records its module, a shared-from and shared-to pair, its level of access, its
	 * status and the superiors flag. For both ends the value element holds the role name when one
	 * is set, otherwise the user info, next to the resource type.
	 */
	private String getSharingRulesInfo(List<SharingRule> sharingRules) throws Exception {
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document sharingRulesDoc = documentBuilder.newDocument();
		Element root = sharingRulesDoc.createElement("sharing-rules");
		sharingRulesDoc.appendChild(root);
		for (SharingRule sharingRule : sharingRules) {
			Element rule = sharingRulesDoc.createElement("rule");
			rule.setAttribute("name", sharingRule.getRuleName());
			root.appendChild(rule);
			Element module = sharingRulesDoc.createElement("module");
			module.appendChild(sharingRulesDoc.createTextNode(sharingRule.getPageCompName()));
			rule.appendChild(module);

			UniqueResource fromUniqueResource = sharingRule.getFromUniqueResource();
			String roleName = fromUniqueResource.getRoleName();
			String userInfo = fromUniqueResource.getUserInfo();
			Element sharedFrom = sharingRulesDoc.createElement("shared-from");
			rule.appendChild(sharedFrom);
			Element sharedFromType = sharingRulesDoc.createElement("type");
			sharedFromType.appendChild(sharingRulesDoc.createTextNode(fromUniqueResource.getTypeFileValue()));
			sharedFrom.appendChild(sharedFromType);
			Element sharedFromValue = sharingRulesDoc.createElement("value");
			sharedFromValue.appendChild(sharingRulesDoc.createTextNode(roleName != null ? roleName : userInfo));
			sharedFrom.appendChild(sharedFromValue);

			UniqueResource toUniqueResource = sharingRule.getToUniqueResource();
			roleName = toUniqueResource.getRoleName();
			userInfo = toUniqueResource.getUserInfo();
			Element sharedTo = sharingRulesDoc.createElement("shared-to");
			rule.appendChild(sharedTo);
			Element sharedToType = sharingRulesDoc.createElement("type");
			sharedToType.appendChild(sharingRulesDoc.createTextNode(toUniqueResource.getTypeFileValue()));
			sharedTo.appendChild(sharedToType);
			Element sharedToValue = sharingRulesDoc.createElement("value");
			sharedToValue.appendChild(sharingRulesDoc.createTextNode(roleName != null ? roleName : userInfo));
			sharedTo.appendChild(sharedToValue);

			Element levelOfAccess = sharingRulesDoc.createElement("level-of-access");
			levelOfAccess.appendChild(sharingRulesDoc.createTextNode(sharingRule.getPermissionsTypeFileValue()));
			rule.appendChild(levelOfAccess);

			Element status = sharingRulesDoc.createElement("status");
			status.appendChild(sharingRulesDoc.createTextNode(sharingRule.getStatus().toString()));
			rule.appendChild(status);

			Element superiorsAllowed = sharingRulesDoc.createElement("is-superiors-allowed");
			superiorsAllowed.appendChild(sharingRulesDoc.createTextNode(sharingRule.superiorsAllowed().toString()));
			rule.appendChild(superiorsAllowed);
		}
		return BackupRestoreUtil.getXMLDataAsString(sharingRulesDoc);
	}

	/**
	 * Same as getForms(null): every form, starting from the first.
	 */
	protected List<ZCForm> getForms() throws Exception {
		return getForms(null);
	}

	/**
	 * Returns the app's non-stateless forms in entity order, each followed by its inline subforms
	 * and blueprint lookup forms, and each blueprint form followed by its own inline subforms.
	 * With a null lastFetchedFormId, collection starts at the first form. Otherwise nothing is
	 * collected until a form, subform or blueprint subform with that id is met; from then on
	 * everything to the end is collected, including that form. Stateless forms and everything
	 * under them are skipped.
	 */
	protected List<ZCForm> getForms(Long lastFetchedFormId) throws Exception {
		List<ZCForm> formList = new ArrayList<>();
		boolean doFetch = false;

		for (Form form : zcApp.getFormEntitiesList()) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
			if (!zcForm.isStatelessForm()) {
				// This reads as (!doFetch && id is null) || id matches, and once doFetch is true
				// it stays true. Example: for forms A, B and C with lastFetchedFormId set to B's
				// id, the result is B and C plus their subforms, and A's subforms are not
				// collected.
				if (!doFetch && Objects.isNull(lastFetchedFormId) || zcForm.getFormId().equals(lastFetchedFormId)) {
					doFetch = true;
				}
				if (doFetch) formList.add(zcForm);
				for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
					ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
					// Blueprint lookup forms are treated like inline subforms here, so they are
					// listed and get a "label@parent" identifier too.
					if (CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) {
						if (!doFetch && Objects.isNull(lastFetchedFormId) || zcFormField.getRefForm().getFormId().equals(lastFetchedFormId)) {
							doFetch = true;
						}
						if (doFetch) {
							associatedSubFormIdVsIdentifier.put(zcFormField.getRefForm().getFormId(), zcFormField.getLabelName() + "@" + getFormIdentifier(zcFormField.getForm()));
							formList.add(zcFormField.getRefForm());
						}
					}
					// Blueprint forms are scanned one level deep for inline subforms; subforms
					// nested any deeper are not followed.
					if (zcFormField.isBlueprintJobLookupfield()) {
						ZCForm bluePrintForm = zcFormField.getRefForm();
						for (Form_Component bluePrintComponent : bluePrintForm.getSortedFormComponentsByCompName()) {
							ZCFormField blueprintFormField = bluePrintForm.getFormField(bluePrintComponent.getFormComponentId());
							if (CPAImplUtil.isInlineSubForm(blueprintFormField)) {
								if (!doFetch && Objects.isNull(lastFetchedFormId) || blueprintFormField.getRefForm().getFormId().equals(lastFetchedFormId)) {
									doFetch = true;
								}
								if (doFetch) {
									// Here the parent is the blueprint form, whose composite
									// identifier was stored just above if doFetch was already
									// true. Example: blueprint field "Job" in form "orders" gives
									// "Job@orders", and subform field "Steps" inside it gives
									// "Steps@Job@orders". If collection began at this subform, the
									// blueprint form falls back to its link name.
									associatedSubFormIdVsIdentifier.put(blueprintFormField.getRefForm().getFormId(), blueprintFormField.getLabelName() + "@" + getFormIdentifier(blueprintFormField.getForm()));
									formList.add(blueprintFormField.getRefForm());
								}
							}
						}
					}
				}
			}
		}
		return formList;
	}

	/**
	 * Forms with comments are listed by link name. An empty list passes null, not an empty set, to
	 * AppDataInfo. Owner details and the record count come from the adapter, and the built
	 * AppDataInfo is kept in the appDataInfo field after its XML is written to appDataInfo.xml.
	 */
	protected void writeAppDataInfo(List<Long> formIdsWithComments) throws Exception {
		Set<String> formsWithComment = null;
		if (!formIdsWithComments.isEmpty()) {
			formsWithComment = new HashSet<>();
			for (Long formId : formIdsWithComments) {
				formsWithComment.add(CPAImplUtil.MMB.getForm(formId).getLinkName());
			}
		}
		appDataInfo = new AppDataInfo(backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()), formsWithComment, backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
		String zipEntryName = dataRootFolder + "/appDataInfo.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		zipWriter.write(BackupRestoreUtil.getXMLDataAsString(appDataInfo.constructXML()).getBytes());
		zipWriter.closeEntry();
	}

	/**
	 * The header goes first, then setColumnDataTypes, then the rows; every CSV entry in this class
	 * follows this order.
	 */
	protected void writeAppUsers() throws Exception {
		List<DMOAppUser> appUsers = backupAdapter.getAppUsers(zcApp.getApplicationId());
		String zipEntryName = dataRootFolder + "/appUsers.csv";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		// write header row
		writeAppUsersHeaderRow();
		// Set column datatypes
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getAppUsersColumnDataTypes());
		// write data rows
		writeAppUsersDataRows(appUsers);
		zipWriter.closeEntry();
	}

	private void writeAppUsersHeaderRow() throws Exception {
		String[] columnNames = {"USER_EMAIL", "FIRST_NAME", "LAST_NAME", "USER_TYPE", "USER_STATUS", "PROFILE_NAME", "ROLE_NAME", "ZUID"};
		zipWriter.writeHeaderRow(columnNames);
	}

	/**
	 * Values are placed by index to match the eight header names in writeAppUsersHeaderRow. Adding
	 * a column means changing both arrays and the column data types from BackupRestoreUtil
	 * together.
	 */
	private void writeAppUsersDataRows(List<DMOAppUser> appUsers) throws Exception {
		for (DMOAppUser appUser : appUsers) {
			Object[] values = new Object[8];
			values[0] = appUser.getEmailId();
			values[1] = appUser.getFirstName();
			values[2] = appUser.getLastName();
			values[3] = appUser.getUserType();
			values[4] = appUser.getStatus();
			values[5] = appUser.getProfileName();
			values[6] = appUser.getRoleName();
			values[7] = appUser.getZuid();
			zipWriter.writeDataRow(values);
		}
	}

	/**
	 * Shared details are gathered for the app's page ids, with one row per sharing entry naming
	 * the component.
	 */
	protected void writeSharedDetails() throws Exception {
		List<SharedDetail> sharedDetails = backupAdapter.getSharedDetails(zcApp.getPageIds());
		String zipEntryName = dataRootFolder + "/sharedDetails.csv";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		zipWriter.putNextEntry(zipEntry);
		// Write header row
		writeSharedDetailsHeaderRow();
		// Set column datatypes
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());
		// Write data rows
		writeSharedDetailsDataRows(sharedDetails);
		zipWriter.closeEntry();
	}

	private void writeSharedDetailsHeaderRow() throws Exception {
		String[] sharedDetailsColumnNames = {"EMAIL_ID", "FIRST_NAME", "LAST_NAME", "COMPONENT_NAME", "ZUID"};
		zipWriter.writeHeaderRow(sharedDetailsColumnNames);
	}

	/**
	 * The five values line up with the header names in writeSharedDetailsHeaderRow, so both arrays
	 * must change together.
	 */
	private void writeSharedDetailsDataRows(List<SharedDetail> sharedDetails) throws Exception {
		for (SharedDetail sharedDetail : sharedDetails) {
			Object[] values = new Object[5];
			values[0] = sharedDetail.getEmailId();
			values[1] = sharedDetail.getFirstName();
			values[2] = sharedDetail.getLastName();
			values[3] = sharedDetail.getPageComponentName();
			values[4] = sharedDetail.getZuid();
			zipWriter.writeDataRow(values);
		}
	}

	/**
	 * Subforms and blueprint forms recorded by getForms get their "label@parent" identifier. Any
	 * other form, or a subform looked up before getForms has run, gets its plain link name.
	 */
	protected String getFormIdentifier(ZCForm zcForm) {
		return associatedSubFormIdVsIdentifier.containsKey(zcForm.getFormId()) ? associatedSubFormIdVsIdentifier.get(zcForm.getFormId()) : zcForm.getFormLinkName();
	}

	/**
	 * Writes the hidden selection table as a CSV only when the data set has at least one row, so
	 * an empty set produces no entry. The first next() call both tests for data and moves to the
	 * first row, which is why that row is written before the loop.
	 */
	protected void getSelectionFieldHiddenTableData(ZCFormField selectionField, String fileName, Long lastFetchedPk) throws Exception {
		try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldHiddenTableData(selectionField, lastFetchedPk)) {
			if (zcDataSet.next()) {
				Long seqNo = 0L;
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				// Write Header row
				writeSelectionFieldHiddenTableHeaderRow(zcDataSet);
				// Set column data types
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
				// Write data rows
				seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
				while (zcDataSet.next()) seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);

				zipWriter.closeEntry();
			}
		}
	}

	private void writeSelectionFieldHiddenTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 3);
	}

	/**
	 * Keeps negative sequence numbers from the database as they are and renumbers the others 1, 2,
	 * 3 and so on in row order, continuing from the seqNo passed in. Example: database values 7,
	 * -1 and 12 with seqNo 0 become 1, -1 and 2, and 2 is returned for the next row.
	 */
	Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
		Object[] values = new Object[3];
		values[0] = zcDataSet.getValue(1);
		Long dbSeqNo = (Long) zcDataSet.getValue(2);
		if (dbSeqNo < 0L)
			values[1] = dbSeqNo;
		else {
			seqNo += 1L;
			values[1] = seqNo;
		}
		values[2] = zcDataSet.getValue(3);
		zipWriter.writeDataRow(values);
		return seqNo;
	}

	/**
	 * Writes the basic field columns of one form as a CSV, resuming after lastFetchedPk. For
	 * backup methods newer than V4, a field-to-max-length map is passed along with the fetch: a
	 * fresh map when lastFetchedPk is 0, otherwise the one saved by the previous batch. In finally
	 * the map is saved back only after a normal finish or a MultiZipBatchLimitException, so the
	 * next batch can continue from it. Any other failure leaves the stored copy untouched, and an
	 * empty map is not written.
	 */
	protected void getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, String fileName, Long lastFetchedPk) throws Exception {
		boolean doWriteFieldMaxLengthElement = false;
		Map<String, Integer> fieldVsMaxLength = null;
		// For V4 and older methods the map stays null, and the version test in finally
		// short-circuits before isEmpty is reached.
		if (basicInfo.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) fieldVsMaxLength = lastFetchedPk == 0L ? new HashMap<>() : IntermediateFileHandler.getInstance().readFieldDataMaxLength(containerName, zcForm.getApplicationMeta().getApplicationLinkName(), getFormIdentifier(zcForm));
		try (BackupBulkFetchDataSet bulkFetchDataSet = appBackupData.getBasicFieldsData(zcForm, basicFields, userIdVsUserInfo, lastFetchedPk, fieldVsMaxLength)) {
			if (bulkFetchDataSet.next()) {
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				// Write header row
				writeBasicFieldsHeaderRow(bulkFetchDataSet);
				// Set column data types
				setBasicFieldsColumnDataTypes(bulkFetchDataSet);
				// Write data row
				writeBasicFieldsDataRow(bulkFetchDataSet);
				while (bulkFetchDataSet.next()) writeBasicFieldsDataRow(bulkFetchDataSet);
				zipWriter.closeEntry();
			}
			// Reached even when the data set had no rows, so the max-length map is still saved.
			doWriteFieldMaxLengthElement = true;
		} catch (MultiZipBatchLimitException exception) {
			// The batch limit was reached partway through the form. The map gathered so far is
			// saved before the exception propagates, so the resumed batch starts from it.
			doWriteFieldMaxLengthElement = true;
			throw exception;
		} finally {
			if (doWriteFieldMaxLengthElement && basicInfo.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue() && !fieldVsMaxLength.isEmpty()) IntermediateFileHandler.getInstance().writeFieldDataMaxLength(fieldVsMaxLength, containerName, zcForm.getApplicationMeta().getApplicationLinkName(), getFormIdentifier(zcForm));
		}
	}

	private void writeBasicFieldsHeaderRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		zipWriter.writeHeaderRow(bulkFetchDataSet.getHeaderRow());
	}

	private void setBasicFieldsColumnDataTypes(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		zipWriter.setColumnDataTypes(bulkFetchDataSet.getColumnsDataType());
	}

	/**
	 * Row contents, headers and column types all come from the bulk data set, so this class does
	 * not depend on the layout of the basic columns.
	 */
	void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		zipWriter.writeDataRow(bulkFetchDataSet.getDataRow());
	}

	/**
	 * Streams a selection relation table into one CSV entry, in fetches of up to 500000 rows. A
	 * fetch returning exactly 500000 rows triggers another, starting from the keys in column 3
	 * (and column 4 when the set has four columns); any smaller count ends the loop. Only the
	 * first two columns go into the CSV. Example: if each fetch returns up to 500000 rows,
	 * 1,200,000 rows take fetches of 500000, 500000 and 200000.
	 */
	protected void getSelectionFieldRelTableData(ZCFormField selectionField, String fileName, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk) throws Exception {
		Boolean doFetch = true;
		Boolean isFirstFetch = true;
		Integer recordCount = 0;
		while (doFetch) {
			try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldRelTableData(selectionField, lastFetchedPrimaryPk, lastFetchedSecondaryPk)) {
				// The entry is opened once, on the first row of the first fetch, and later fetches
				// append to it. The first row is counted here so that recordCount covers every row
				// of the fetch.
				if (isFirstFetch && zcDataSet.next()) {
					String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
					ZipEntry zipEntry = new ZipEntry(zipEntryName);
					zipWriter.putNextEntry(zipEntry);
					// Write header row
					writeSelectionFieldRelHeaderRow(zcDataSet);
					// Set column data types
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
					// Write data row
					writeSelectionFieldRelDataRow(zcDataSet);
					isFirstFetch = false;
					recordCount++;
				}
				while (zcDataSet.next()) {
					writeSelectionFieldRelDataRow(zcDataSet);
					recordCount++;
				}
				// A full batch means more rows may follow; continue from the last fetched keys
				if (recordCount != 500000) {
					doFetch = false;
				} else {
					lastFetchedPrimaryPk = (Long) zcDataSet.getValue(3);
					if (zcDataSet.getColumnCount() == 4) lastFetchedSecondaryPk = (Long) zcDataSet.getValue(4);
					recordCount = 0;
				}
			}
		}
		zipWriter.closeEntry();
	}

	private void writeSelectionFieldRelHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}

	void writeSelectionFieldRelDataRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralDataRow(zcDataSet, 2);
	}

	/**
	 * Written only when the set has rows; the fetch resumes after lastFetchedPk and
	 * lastFetchedModuleId.
	 */
	protected void getMultiLinkFieldRelTableData(ZCFormField multiLinkField, String fileName, Long lastFetchedPk, Long lastFetchedModuleId) throws Exception {
		try (ZCDataSet zcDataSet = appBackupData.getMultiLinkFieldRelTableData(multiLinkField, lastFetchedPk, lastFetchedModuleId)) {
			if (zcDataSet.next()) {
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				// Write header row
				writeMultiLinkFieldRelTableHeaderRow(zcDataSet);
				// Set column data types
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
				// Write data row
				writeMultiLinkFieldRelTableDataRow(zcDataSet);
				while (zcDataSet.next()) writeMultiLinkFieldRelTableDataRow(zcDataSet);

				zipWriter.closeEntry();
			}
		}
	}

	private void writeMultiLinkFieldRelTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}

	/**
	 * Joins columns 2 through columnCount-2 with ":" into one key, leaving the last two columns
	 * out of the CSV. Example: with five columns, values "a" and "b" from columns 2 and 3 give
	 * ":a:b", and substring(1) turns it into "a:b". At least four columns are needed, or
	 * substring(1) on the empty string throws.
	 */
	void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
		Object[] values = new Object[2];
		values[0] = zcDataSet.getValue(1);
		String extendedMasterkey = "";
		for (int i = 2; i <= zcDataSet.getColumnCount() - 2; i++) extendedMasterkey += (":" + (String) zcDataSet.getValue(i));
		values[1] = extendedMasterkey.substring(1);
		zipWriter.writeDataRow(values);
	}

	/**
	 * Uses the same batching as getSelectionFieldRelTableData, with the CSV width set by custom
	 * sorting: 3 columns when it is enabled, otherwise 2. The resume keys sit right after those
	 * columns, at columnCount + 1 and, when two extra columns are present, at columnCount + 2.
	 */
	protected void getRelatedFieldData(ZCFormField relatedField, String fileName, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk) throws Exception {
		Boolean needFetch = true;
		Boolean isFirstFetch = true;
		Integer recordCount = 0;
		Integer columnCount = BackupRestoreUtil.isCustomSortingEnabledField(relatedField) ? 3 : 2;
		while (needFetch) {
			try (ZCDataSet zcDataSet = appBackupData.getRelatedFieldData(relatedField, lastFetchedPrimaryPk, lastFetchedSecondaryPk)) {
				if (isFirstFetch && zcDataSet.next()) {
					String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
					ZipEntry zipEntry = new ZipEntry(zipEntryName);
					zipWriter.putNextEntry(zipEntry);
					// Write header row
					writeRelatedFieldHeaderRow(zcDataSet, columnCount);
					// Set column data types
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes(columnCount));
					// Write data row
					if (!Objects.isNull(zcDataSet.getValue(1)) && !Objects.isNull(zcDataSet.getValue(2)))
						writeRelatedFieldDataRow(zcDataSet, columnCount);
					else
						LOGGER.log(Level.SEVERE, "[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}", new Object[]{relatedField.getLabelName(), relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(), zcDataSet.getValue(1), zcDataSet.getValue(2)});
					isFirstFetch = false;
					recordCount++;
				}
				while (zcDataSet.next()) {
					if (!Objects.isNull(zcDataSet.getValue(1)) && !Objects.isNull(zcDataSet.getValue(2))) {
						writeRelatedFieldDataRow(zcDataSet, columnCount);
					} else {
						LOGGER.log(Level.SEVERE, "[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}", new Object[]{relatedField.getLabelName(), relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(), zcDataSet.getValue(1), zcDataSet.getValue(2)});
					}
					// Orphan rows are still counted, so a full fetch is recognised by its raw row
					// count and the next fetch is still issued.
					recordCount++;
				}
				// A full batch means more rows may follow; continue from the last fetched keys
				if (recordCount != 500000) {
					needFetch = false;
				} else {
					lastFetchedPrimaryPk = (Long) zcDataSet.getValue(columnCount + 1);
					if (zcDataSet.getColumnCount() - columnCount == 2) lastFetchedSecondaryPk = (Long) zcDataSet.getValue(columnCount + 2);
					recordCount = 0;
				}
			}
		}
		zipWriter.closeEntry();
	}

	private void writeRelatedFieldHeaderRow(ZCDataSet zcDataSet, Integer columnCount) throws Exception {
		writeGeneralHeaderRow(zcDataSet, columnCount);
	}

	void writeRelatedFieldDataRow(ZCDataSet zcDataSet, Integer columnCount) throws Exception {
		writeGeneralDataRow(zcDataSet, columnCount);
	}

	/**
	 * Writes one row per selected user, and only when the set is not empty.
	 */
	protected void getMultiUserFieldData(ZCFormField multiUserField, String fileName, Long lastFetchedPrimaryPk, Long lastFetchedUserId) throws Exception {
		try (ZCDataSet zcDataSet = appBackupData.getMultiUserFieldData(multiUserField, lastFetchedPrimaryPk, lastFetchedUserId)) {
			if (zcDataSet.next()) {
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				// Write header row
				writeMultiUserFieldHeaderRow(zcDataSet);
				// Set column data types
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
				// Write data row
				writeMultiUserFieldDataRow(zcDataSet);
				while (zcDataSet.next()) writeMultiUserFieldDataRow(zcDataSet);

				zipWriter.closeEntry();
			}
		}
	}

	private void writeMultiUserFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}

	/**
	 * Column 2 holds a user id, which is replaced by user info through the shared userIdVsUserInfo
	 * cache, so repeated ids resolve from the map.
	 */
	void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		Object[] values = new Object[2];
		values[0] = zcDataSet.getValue(1);
		Long userId = (Long) zcDataSet.getValue(2);
		values[1] = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
		zipWriter.writeDataRow(values);
	}

	/**
	 * Header names are taken from the data set's first columnCount columns, using 1-based indexes.
	 */
	private void writeGeneralHeaderRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		String[] columnNames = new String[columnCount];
		for (int i = 0; i < columnCount; i++) columnNames[i] = zcDataSet.getColumnName(i + 1);
		zipWriter.writeHeaderRow(columnNames);
	}

	/**
	 * Copies only the first columnCount values, so any resume-key columns after them stay out of
	 * the CSV.
	 */
	private void writeGeneralDataRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		Object[] values = new Object[columnCount];
		for (int i = 0; i < columnCount; i++) values[i] = zcDataSet.getValue(i + 1);
		zipWriter.writeDataRow(values);
	}

	private String addCSVExtension(String fileName) {
		return fileName + ".csv";
	}

	/**
	 * One CommentDataSet, sharing userIdVsUserInfo, is opened for the whole list and closed after
	 * the last form. The same resume keys are passed to every form.
	 */
	void getRecordCommentsData(List<ZCForm> formList, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
		try (CommentDataSet commentDataSet = new CommentDataSet(userIdVsUserInfo)) {
			for (ZCForm zcForm : formList) getFormCommentData(commentDataSet, zcForm, lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime);
		}
	}

	/**
	 * A form's comment rows go into "cmt#<linkName>.csv". A form with no comments after the resume
	 * keys gets no entry.
	 */
	protected void getFormCommentData(CommentDataSet commentDataSet, ZCForm zcForm, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
		try (CommentDataSet.FormCommentDataSet formCommentDataSet = commentDataSet.getFormCommentDataSet(zcForm.getFormId(), lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime)) {
			if (formCommentDataSet.next()) {
				String fileName = "cmt#" + zcForm.getLinkName(); //No I18N
				String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);
				// Write header row
				writeRecordCommentsHeaderRow();
				//Setting column datatypes
				zipWriter.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
				// Write data row
				writeRecordCommentsDataRow(formCommentDataSet);
				while (formCommentDataSet.next()) writeRecordCommentsDataRow(formCommentDataSet);

				zipWriter.closeEntry();
			}
		}
	}

	private void writeRecordCommentsHeaderRow() throws Exception {
		zipWriter.writeHeaderRow(RecordCommentsUtil.RECORD_COMMENTS_COLUMN_NAME);
	}

	void writeRecordCommentsDataRow(CommentDataSet.FormCommentDataSet formCommentsDataSet) throws Exception {
		zipWriter.writeDataRow(formCommentsDataSet.getRow());
	}

	/**
	 * Scans every row of the field, whatever lastFetchPk is. Rows at or below lastFetchPk were
	 * handled by an earlier batch, so only their file names go into fileNameSet; later rows are
	 * written. This way a file referenced by several records is stored once, even across a resumed
	 * batch.
	 */
	protected void getFileStorageFieldData(ZCFormField fileStorageField, String filePath, Long lastFetchPk) throws Exception {
		Set<String> fileNameSet = new HashSet<>();
		try (ZCDataSet zcDataSet = appBackupData.getFileStorageFieldData(fileStorageField)) {
			while (zcDataSet.next()) {
				if ((Long) zcDataSet.getValue(1) > lastFetchPk)
					writeZFSFileContent(zcDataSet, filePath, fileNameSet, fileStorageField);
				else {
					// An image field can hold several stored names in one value, so all of them
					// are recorded.
					if (CPAImplUtil.isImageField(fileStorageField))
						fileNameSet.addAll(BackupRestoreUtil.getImageFileNames((String) zcDataSet.getValue(2)));
					else
						fileNameSet.add((String) zcDataSet.getValue(2));
				}
			}
		}
	}

	/**
	 * A non-image value is a single stored name, while an image value is expanded, using the field
	 * label, into its stored names. Names already in fileNameSet are skipped, and every name is
	 * added to the set after the check.
	 */
	void writeZFSFileContent(ZCDataSet zcDataSet, String filePath, Set<String> fileNameSet, ZCFormField fileStorageField) throws Exception {
		String fileNameInDb = (String) zcDataSet.getValue(2);
		if (CPAImplUtil.isImageField(fileStorageField))
			writeImageFieldFiles(BackupRestoreUtil.getImageFileNames(fileStorageField.getLabelName(), fileNameInDb), fileNameSet, filePath);
		else {
			if (!fileNameSet.contains(fileNameInDb)) getZFSFileContent(filePath, fileNameInDb);
			fileNameSet.add(fileNameInDb);
		}
	}

	void writeImageFieldFiles(List<String> imageFieldFileNames, Set<String> fileNameSet, String filePath) throws Exception {
		for (String storageFileName : imageFieldFileNames) {
			if (!fileNameSet.contains(storageFileName)) getZFSFileContent(filePath, storageFileName);
			fileNameSet.add(storageFileName);
		}
	}

	/**
	 * The entry name is filePath directly followed by the stored name, so filePath must end with
	 * its own separator. A file missing from storage is logged and skipped rather than failing,
	 * and the backup continues without it.
	 */
	void getZFSFileContent(String filePath, String storageFileName) throws Exception {
		if (CreatorFileAPI.getInstance().doesFileExist("/" + storageFileName)) {
			String zipEntryName = filePath + storageFileName;
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			BackupRestoreUtil.transferZFStoZipOut("/" + storageFileName, zipWriter);
			zipWriter.closeEntry();
		} else LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
	}

	/**
	 * Gathers the saved max-length maps of all forms into one fieldsDataMaxLength.csv under
	 * syncDataRootFolder. The entry is opened on the first form that has a stored element, so no
	 * entry is written when none exists. Each row is "fieldLabel@formIdentifier" with its length,
	 * for example "Name@orders" with 255.
	 */
	protected void writeFieldsDataMaxLength() throws Exception {
		boolean isZipEntryInitialized = false;
		for (ZCForm zcForm : getForms()) {
			String formIdentifier = getFormIdentifier(zcForm);
			// The for header has already called getForms and filled the subform identifier map, so
			// this element name, maxDataLength/<appLinkName>/<formIdentifier>.csv, uses the same
			// identifier as getBasicFieldsData.
			String elementName = CPAUtil.concatenate("maxDataLength", "/", zcApp.getApplicationLinkName(), "/", formIdentifier, ".csv");
			if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName, elementName)) {
				if (!isZipEntryInitialized) {
					String zipEntryName = syncDataRootFolder + "/fieldsDataMaxLength.csv";
					ZipEntry zipEntry = new ZipEntry(zipEntryName);
					zipWriter.putNextEntry(zipEntry);
					zipWriter.writeHeaderRow(new String[]{"FIELD_IDENTIFIER", "DATA_MAX_LENGTH"});
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
					isZipEntryInitialized = true;
				}
				Map<String, Integer> fieldVsMaxLength = IntermediateFileHandler.getInstance().readFieldDataMaxLength(containerName, zcApp.getApplicationLinkName(), formIdentifier);
				for (String fieldLabelName : fieldVsMaxLength.keySet()) {
					Object[] values = {CPAUtil.concatenate(fieldLabelName, "@", formIdentifier), fieldVsMaxLength.get(fieldLabelName)}; //No I18N
					zipWriter.writeDataRow(values);
				}
			}
		}
		if (isZipEntryInitialized) zipWriter.closeEntry();
	}

	/**
	 * Holds a form's fields sorted into four groups: basic, selection, multi-user and multi-link.
	 * An instance is returned by splitFormFields, and the getters hand out the lists themselves,
	 * not copies. As a non-static inner class, each instance is tied to an AppBackupStream.
	 */
	public class SplitFormFields {
		private List<ZCFormField> basicFields = new LinkedList<>();
		private List<ZCFormField> selectionFields = new ArrayList<>();
		private List<ZCFormField> multiUserFields = new ArrayList<>();
		private List<ZCFormField> multiLinkFields = new ArrayList<>();

		public List<ZCFormField> getBasicFields() {
			return basicFields;
		}

		public List<ZCFormField> getSelectionFields() {
			return selectionFields;
		}

		public List<ZCFormField> getMultiUserFields() {
			return multiUserFields;
		}

		public List<ZCFormField> getMultiLinkFields() {
			return multiLinkFields;
		}


		public void addBasicField(ZCFormField formField) {
			basicFields.add(formField);
		}

		public void addSelectionField(ZCFormField formField) {
			selectionFields.add(formField);
		}

		public void addMultiUserField(ZCFormField formField) {
			multiUserFields.add(formField);
		}

		public void addMultiLinkField(ZCFormField formField) {
			multiLinkFields.add(formField);
		}
	}
}
