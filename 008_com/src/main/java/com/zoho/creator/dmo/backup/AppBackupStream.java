/*
 * Writes one application's backup into a single zip stream. Metadata goes in as entries such as
 * the .ds definition, profiles, roles, role hierarchies, sharing rules, widgets and package
 * details, built as XML or nested archives; record data goes in as CSV entries written row by row
 * from data sets returned by appBackupData. Subclasses drive the flow through doBackup and the
 * abstract hooks, chiefly createZipEntry, which decides where an entry of a given content type
 * lands. Each write method uses the shared zipWriter in the same order: open an entry, write the
 * header, set column types, write the rows, close the entry. getForms fills the subform identifier
 * map that file names and field identifiers later depend on, and caches such as userIdVsUserInfo
 * last for the whole run.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ZipWriter;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupProcessStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedules;
import com.zoho.creator.dmo.util.BackupUtil;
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
import com.zoho.creator.packages.v2.util.HybridUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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

/**
 * Holds all per-run state for one application backup. The constructor sets none of the flow
 * fields, so zcApp, zipWriter, appDetailsJSON and, when progress is tracked, appBackupProgress
 * must be assigned before the write methods here are called.
 */
public abstract class AppBackupStream implements AutoCloseable
{	
	private static final Logger LOGGER = Logger.getLogger("[AppBackupStream]");
	/** Application which need to be backed up */
	protected ZCApplication zcApp;
	/** Backup version which deals the backup flow */
	protected Integer backupVersion;	
	/** Content type for the backup */
	protected Set<ContentType> contentTypes;
	/** Utility which deals with all the data fetch from DB for the application */
	protected AppBackupData<ZCForm, ZCFormField> appBackupData;	
	protected StorageLocation storageLocation;	
	/**
	 * When true, getForms and updateBackupProgress report to appBackupProgress. When false,
	 * appBackupProgress is never read, so it may stay null.
	 */
	protected Boolean backupDetailsRequired = Boolean.FALSE;
	protected Boolean isDuplicateApp = Boolean.FALSE;
	protected Long backupRetentionPeriod;
	protected AppInfo appInfo;
	protected AppDataInfo appDataInfo;
	/** Form Id's which contains comments */
	protected List<Long> formIdsWithComments;	
	protected String filePath;
	protected String filePathPrefix;
	protected String appRootFolder;
	protected Long backupSize = 0L;
	/**
	 * Target of every entry written in this class. Each write method opens its entry, fills it and
	 * closes it before returning, so at most one entry is open at a time and a caller must not
	 * hold its own entry open across these calls.
	 */
	protected ZipWriter zipWriter;
	protected Boolean viaAccount = Boolean.FALSE;
	protected BackupProcessStatus backupProcessStatus = BackupProcessStatus.SUCCESS;
	/** Request source which is utilized to add restrictions in backup flows */
	protected RequestSource requestSource = RequestSource.NON_EDISCOVERY;
	protected BasicInfo basicInfo;
	protected AppBackupProgress appBackupProgress;
	/**
	 * When true, backupMeta also writes backup_schedules.xml after the other metadata.
	 */
	protected boolean isDCM;
	/** 
	 * Maintaining userId vs userDetails on the fly instead of fetching for each record and field
	 * So that user details can be obtained from memory instead of fetching from DB 
	 */
	protected Map<Long, String> userIdVsUserInfo = new HashMap<>();
	/** Store associated subform id's vs Identifier which is a combination of "SubFormLabelName@ParentFormIdentifier" */
	protected Map<Long, String> associatedSubFormIdVsIdentifier = new HashMap<>();
	protected List<Long> relatedFieldsList = new ArrayList<Long>();
	protected Set<String> bidirRelTableNames = new HashSet<>();
	/** Backup Adapter provides methods to perform DB/internal operation  */
	protected BackupAdapter<ZCApplication, AppPackageDetails>  backupAdapter;
	/**
	 * Gates widgets.zip in backupMeta, together with the adapter's reported widgets size staying
	 * under WIDGETS_BACKUP_LIMIT.
	 */
	protected boolean hasWidgets;
	
	/** Cached JSON object holding the application details, its "ds" value is written as the .ds zip file entry */
	protected JSONObject appDetailsJSON = null;
	
	/**
	 * Together with the application link name and a form identifier, selects where
	 * IntermediateFileHandler stores and reads per-field maximum data lengths between batches.
	 */
	protected String containerName;	
	
	protected BackupRestoreStratusAPI backupRestoreStratusAPI;

	/**
	 * Only the adapter singleton and basicInfo are set here. Every backup method reads other
	 * fields that the subclass must fill first.
	 */
	protected AppBackupStream(final BasicInfo basicInfo) throws Exception 
	{
		backupAdapter = BackupAdapterImpl.getInstance();
		this.basicInfo = basicInfo;
	}
	
	/**
	 * Must be called before any of the data fetch methods, because each of them reads through
	 * appBackupData.
	 */
	public void setBackupData(AppBackupData<ZCForm, ZCFormField> appBackupData) 
	{
		this.appBackupData = appBackupData;
	}
	
	public abstract String doBackup() throws Exception;
	
	/**
	 * Data fetch flow and updating to backup location depends on the data type and stream
	 * @throws Exception
	 */
	abstract void backupData() throws Exception;
	
	/**
	 * Files fetch from ZFS and updating to backup location depends on the data type and stream
	 * @throws Exception 
	 */
	abstract void backupFiles() throws Exception;
	
	/**
	 * Write data related for un-backed up stream
	 * @throws Exception
	 */
	abstract void writeSyncData() throws Exception;
	
	/**
	 * Obtained form related information
	 * which needs to be updated in backup are are updated to the variables,
	 * handles backup progress updates through backup progress object
	 * @param zcForm application form
	 * @param formIdentifier identifier which refer to the form for an associated subForm identifier is "SubFormLabelName@ParentFormLinkName"
	 * @throws Exception
	 */
	abstract void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception;
	
	/**
	 * Split each and every fields based on the field type, fields which contributes more than a column in database is united together
	 * at the backup process, the actual data belongs to the field will exists in multiple tables and backup need all the
	 * related data, so the fields are united to one object 
	 * @param zcForm application form
	 * @return result object which segregate the fields based on the type
	 * @throws Exception
	 */
	abstract SplitFormFields splitFormFields(ZCForm zcForm) throws Exception;
	
	/**
	 * Create an entry which can be updated to back up file depending on the
	 * backup flow and data type 
	 * @param contentType data type
	 * @param fileName file name
	 * @return newly created zip entry
	 */
	abstract ZipEntry createZipEntry(ContentType contentType, String fileName); 
	
	/**
	 * Create path for the file which exists in ZFS
	 * @param zcForm application form
	 * @param mainField file storage field which can be image or file upload field
	 * @return Path for the file
	 */
	abstract String computeFileFieldPath(ZCForm zcForm, ZCFormField mainField);
	
	/**
	 * Only logs at SEVERE when the account total exceeds ACCOUNT_BACKUP_LIMIT, and returns
	 * normally in both cases. Both sizes are divided by GIGABYTE_IN_BYTES for the message.
	 */
	protected void validateAccountTotalBackupSize() throws Exception
	{
		Long totalSize = BackupRestoreUtil.getBackupFileStorageSize();
		if(totalSize > AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT)
		{
			LOGGER.log(Level.SEVERE, "Total Backup size for the account has crossed {0} GB , Current size {1} ", 
					new Object[] {AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT/AppBackupRestoreConstants.GIGABYTE_IN_BYTES,
							totalSize/AppBackupRestoreConstants.GIGABYTE_IN_BYTES});
		}
	}
	
	/**
	 * Flow to backup META relation information (Profiles , Roles etc)
	 * @throws Exception
	 */
	protected void backupMeta() throws Exception
	{
		// Widgets are written only when the application has them and the adapter reports a size
		// below the limit. writeWidgetsZip then checks the compressed entry against the same limit
		// and throws if it is over.
		if (hasWidgets &&
				backupAdapter.getWidgetsSize(zcApp.getApplicationId()) < AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT)
		{
			writeWidgetsZip();
		}
		// The definition entry reads the cached appDetailsJSON, which must already hold a "ds"
		// value at this point.
		writeAppDS();
		// Progress advances twice in this method, after the definition and after the permission
		// metadata, and only when backupDetailsRequired is set.
		updateBackupProgress();
		writeProfiles();
		writeRoles();
		writeRoleHierarchies();
		// Sharing rules are stored as META here. writeSharingRules can also be called with DATA,
		// which turns the adapter's last argument to true.
		writeSharingRules(ContentType.META);
		// A managed application gets exactly one of two package entries: a hybrid app gets
		// installed_packages.xml, any other gets managedComponents.xml. Unmanaged apps get
		// neither.
		if (zcApp.isManagedApp()) 
		{
			if (HybridUtil.isOPHybridApp(zcApp)) 
			{
				writeInstalledPackages();
			} 
			else 
			{
				writeManagedComponents();
			}
		}
		updateBackupProgress();
		if(isDCM) 
		{
			writeBackupSchedules();
		}
	}
	
	/**
	 * Names the entry after the application link name; for example, an app linked as inventory
	 * gets inventory.ds. org.json's get throws when "ds" is absent, and String.valueOf turns a
	 * JSON null into the text null. The bytes use the platform default charset.
	 */
	private void writeAppDS() throws Exception
	{
		String dsFileName = zcApp.getApplicationLinkName() + ".ds";
		zipWriter.putNextEntry(
				createZipEntry(ContentType.META, dsFileName));
		zipWriter.write(String.valueOf(appDetailsJSON.get("ds")).getBytes());
		zipWriter.closeEntry();
	}
	
	/**
	 * Serialises the adapter's managed components document to a string in memory first, then opens
	 * the entry and writes the bytes.
	 */
	private void writeManagedComponents() throws Exception
	{
		Document managedCompXMLDoc = backupAdapter.getManagedComponentsDoc(zcApp);
		zipWriter.putNextEntry(
				createZipEntry(ContentType.META, "managedComponents.xml"));
		zipWriter.write(BackupRestoreUtil.getXMLDataAsString(managedCompXMLDoc).getBytes());
		zipWriter.closeEntry();
	}
	
	/**
	 * The adapter receives the application's permission-model flag, so the set of profiles written
	 * depends on that flag. The whole XML is built in memory before the entry is opened.
	 */
	private void writeProfiles() throws Exception
	{
		String profilesInfoContent = getProfilesInfo(backupAdapter.getProfiles(zcApp.getApplicationId(), zcApp.isPermissionModelApp()));
		zipWriter.putNextEntry(
				createZipEntry(ContentType.META, "profiles.xml"));
		zipWriter.write(profilesInfoContent.getBytes());
		zipWriter.closeEntry();
	}
	
	/**
	 * Roles are looked up by application id, while role hierarchies below are looked up by the
	 * application's form ids.
	 */
	private void writeRoles() throws Exception
	{
		String rolesInfoContent = 
				getRolesInfo(backupAdapter.getRoles(zcApp.getApplicationId()));
		zipWriter.putNextEntry(
				createZipEntry(ContentType.META, "roles.xml"));
		zipWriter.write(rolesInfoContent.getBytes());
		zipWriter.closeEntry();
	}
	
	private void writeRoleHierarchies() throws Exception
	{
		String roleHierarchiesContent = 
				getRoleHierarchiesInfo(backupAdapter.getRoleHierarchies(zcApp.getFormIds()));
		zipWriter.putNextEntry(
				createZipEntry(ContentType.META, "roleHierarchies.xml"));
		zipWriter.write(roleHierarchiesContent.getBytes());
		zipWriter.closeEntry();
	}
	
	/**
	 * When there are no rules, no entry is written at all, so sharingRules.xml is absent rather
	 * than present with an empty root. The boolean passed to the adapter is true only for
	 * ContentType.DATA.
	 */
	protected void writeSharingRules(ContentType contentType) throws Exception
	{
		List<SharingRule> sharingRules = 
				backupAdapter.getSharingRules(zcApp.getFormIds(), zcApp.getApplicationId(), contentType.equals(ContentType.DATA));
		if(sharingRules.size() != 0)
		{
			String sharingRulesInfoContent =
					getSharingRulesInfo(sharingRules);
			zipWriter.putNextEntry(
					createZipEntry(contentType, "sharingRules.xml"));
			zipWriter.write(sharingRulesInfoContent.getBytes());
			zipWriter.closeEntry();
		}
	}
	
	/**
	 * Streams the widgets as a complete zip archive nested inside the single widgets.zip entry of
	 * the outer writer.
	 */
	private void writeWidgetsZip() throws Exception
	{
		ZipEntry zipEntry = createZipEntry(ContentType.META, "widgets.zip");
		zipWriter.putNextEntry(zipEntry);
		// The inner ZipOutputStream writes straight into the open entry through the outer writer's
		// stream, so it must be created after putNextEntry.
		ZipOutputStream zipOutputStream = new ZipOutputStream(zipWriter.getOutputStream());
		backupAdapter.backupWidgets(zcApp.getApplicationId(), zipOutputStream);
		// finish writes the inner archive's closing records without closing the underlying stream.
		// close would also close the outer writer's stream, which must stay open for closeEntry
		// and later entries.
		zipOutputStream.finish();
		zipWriter.closeEntry();
		// The compressed size is checked only after the entry is closed, so an oversized widgets
		// archive has already been written into the zip when BackupLimitException is thrown. The
		// message gives the limit converted to megabytes.
		if (zipEntry.getCompressedSize() > AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT) {
			throw new BackupLimitException(AppBackupRestoreEnums.BackupContentSizeLimit.META_WITH_WIDGETS.getLogMessage(),
				"AppBackup Widgets compressed size exceeded " + AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT / AppBackupRestoreConstants.MEGABYTE_IN_BYTES + " MB");
		}
	}
	
	/**
	 * Package details are marshalled directly into the entry's output stream instead of being
	 * built as a string first.
	 */
	private void writeInstalledPackages() throws Exception
	{
		AppPackageDetails appPackageDetails = (AppPackageDetails) 
				backupAdapter.getAppPackageDetails(zcApp);
		zipWriter.putNextEntry(createZipEntry(ContentType.META, "installed_packages.xml"));
		BackupRestoreUtil.marshalXML(appPackageDetails, zipWriter.getOutputStream());
		zipWriter.closeEntry();
	}
	
	/**
	 * Copies the adapter's stream for this application into a META entry. A null stream writes no
	 * entry, and try-with-resources closes a non-null stream even when the copy fails.
	 */
	private void writeZohoCloudData() throws Exception
	{
		try(InputStream httpClientStream  = backupAdapter.getZohoCloudData(zcApp.getApplicationId()))
		{
			if(Objects.nonNull(httpClientStream))
			{
				zipWriter.putNextEntry(createZipEntry(ContentType.META, "zohoCloud.zip"));
				BackupRestoreUtil.transferInToZipOut(httpClientStream, zipWriter);
				zipWriter.closeEntry();
			}
		}
	}
	
	/**
	 * backup_schedules.xml is written only when the application has schedules, while the start and
	 * end log lines appear in both cases.
	 */
	private void writeBackupSchedules() throws Exception
	{
		LOGGER.log(Level.SEVERE, "[EDiscovery - DCM] [BackupSchedules] - Export started");
		BackupSchedules backupSchedules = new BackupSchedules(BackupUtil.getAppBackupSchedules(zcApp.getApplicationId()));
		if (!backupSchedules.isEmpty())
		{
			zipWriter.putNextEntry(createZipEntry(ContentType.META, "backup_schedules.xml"));
			BackupRestoreUtil.marshalXML(backupSchedules, zipWriter.getOutputStream());
			zipWriter.closeEntry();
		}
		LOGGER.log(Level.SEVERE, "[EDiscovery - DCM] [BackupSchedules] - Export Completed");
	}
	
	/**
	 * Builds a profiles root with a fixed version 1, then one profile element per profile with its
	 * type, level permissions and status. description appears only when non-null; modules appears
	 * only when the profile has components. The per-field fields list appears only for form
	 * components that carry fields.
	 */
	private String getProfilesInfo(List<Profile> profiles) throws Exception
	{
		// Each info builder creates its own Document from SecurityUtil's builder, so no DOM state
		// is shared between the four XML entries.
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document profileDoc = documentBuilder.newDocument();
		Element root = profileDoc.createElement("profiles");
		profileDoc.appendChild(root);
		Element version = profileDoc.createElement("version");
		version.appendChild(profileDoc.createTextNode("1"));
		root.appendChild(version);
		for (Profile profile : profiles) 
		{
			Element elementProfile = profileDoc.createElement("profile");
			elementProfile.setAttribute("name", profile.getProfileName());
			root.appendChild(elementProfile);
			String description = profile.getDescription();
			if (description != null)
			{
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
			if (profileComponents.size() > 0) 
			{
				Element modules = profileDoc.createElement("modules");
				elementProfile.appendChild(modules);
				for (ProfileComponent<?> profileComponent : profileComponents)
				{
					Element module = profileDoc.createElement("module");
					module.setAttribute("name", profileComponent.getPageCompName());
					modules.appendChild(module);
					Element moduleType = profileDoc.createElement("module-type");
					moduleType.appendChild(profileDoc.createTextNode(profileComponent.getPageCompType()));
					module.appendChild(moduleType);
					String moduleLevelPermissions = profileComponent.getPermissionsFileValue();
					if (moduleLevelPermissions != null) 
					{
						Element elementModuleLevelPermissions = profileDoc.createElement("module-level-permissions");
						elementModuleLevelPermissions.appendChild(profileDoc.createTextNode(moduleLevelPermissions));
						module.appendChild(elementModuleLevelPermissions);
					}
					// Only form components carry field-level permissions. Other component kinds
					// stop at module level.
					if (profileComponent instanceof ProfileComponentForm) 
					{
						List<ProfileField> profileFields = ((ProfileComponentForm) profileComponent).getProfileFields();
						if (profileFields.size() > 0) 
						{
							Element fields = profileDoc.createElement("fields");
							module.appendChild(fields);
							for (ProfileField profileField : profileFields) 
							{
								Element field = profileDoc.createElement("field");
								field.setAttribute("name", profileField.getFormCompLabelName());
								fields.appendChild(field);
								Element fieldLevelPermissions = profileDoc.createElement("field-level-permissions");
								fieldLevelPermissions.appendChild(
										profileDoc.createTextNode(profileField.getPermissionsFileValue()));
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
	 * Writes one role element named after the role under the roles root. Each role always gets
	 * reports-to, share-data-with-peers and description children, with the Boolean from
	 * isShareDataWithPeers written as true or false.
	 */
	private String getRolesInfo(List<Role> roles) throws Exception 
	{
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document rolesDoc = documentBuilder.newDocument();
		Element root = rolesDoc.createElement("roles");
		rolesDoc.appendChild(root);
		for (Role role : roles) 
		{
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
	 * The root element is named modules. Each hierarchy becomes a module named after its form,
	 * holding default access, status and the record owner label.
	 */
	private String getRoleHierarchiesInfo
		(List<RoleHierarchy> roleHierarchies) throws Exception
	{
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document roleHierarchyDoc = documentBuilder.newDocument();
		Element root = roleHierarchyDoc.createElement("modules");
		roleHierarchyDoc.appendChild(root);
		for (RoleHierarchy roleHierarchy : roleHierarchies) 
		{
			Element module = roleHierarchyDoc.createElement("module");
			module.setAttribute("name", roleHierarchy.getFormName());
			root.appendChild(module);
			Element defaultAccess = roleHierarchyDoc.createElement("default-access");
			defaultAccess.appendChild(roleHierarchyDoc.createTextNode(roleHierarchy.getDefaultAccessTypeFileValue()));
			module.appendChild(defaultAccess);
			Element elementRoleHierarchy = roleHierarchyDoc.createElement("status");
			elementRoleHierarchy.appendChild(roleHierarchyDoc
					.createTextNode(roleHierarchy.getRoleHierarchyStatusFileValue()));
			module.appendChild(elementRoleHierarchy);
			Element recordOwner = roleHierarchyDoc.createElement("record-owner");
			recordOwner.appendChild(roleHierarchyDoc.createTextNode(roleHierarchy.getRecordOwnerLabelName()));
			module.appendChild(recordOwner);
		}
		return BackupRestoreUtil.getXMLDataAsString(roleHierarchyDoc);
	}
	
	/**
	 * Writes one rule element per sharing rule, holding module, shared-from, shared-to,
	 * level-of-access, status and is-superiors-allowed, in that order.
	 */
	private String getSharingRulesInfo(List<SharingRule> sharingRules) throws Exception
	{
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document sharingRulesDoc = documentBuilder.newDocument();
		Element root = sharingRulesDoc.createElement("sharing-rules");
		sharingRulesDoc.appendChild(root);
		for (SharingRule sharingRule : sharingRules) 
		{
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
			// A resource is written by its role name when one is set, and by its user info
			// otherwise. For example, a user-type source without a role writes the user info text.
			sharedFromValue.appendChild(sharingRulesDoc.createTextNode(roleName != null ? roleName : userInfo));
			sharedFrom.appendChild(sharedFromValue);
			UniqueResource toUniqueResource = sharingRule.getToUniqueResource();
			// The same two locals are reused for the target resource once the source side has been
			// written.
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
	 * Obtain the forms which belongs to the application and add the related forms to the list,
	 * associated sub-form identifiers are stored in associatedSubFormIdVsIdentifier
	 * @return all the forms belongs to the application
	 * @throws Exception
	 */
	protected List<ZCForm> getForms() throws Exception
	{
		return getForms(null);
	}
	
	/**
	 * Forms are collected starting from the form with lastFetchedFormId (or from the first form when it is null),
	 * earlier forms are only counted for the backup progress
	 */
	protected List<ZCForm> getForms(Long lastFetchedFormId) throws Exception
	{
		List<ZCForm> formList = new ArrayList<ZCForm>();
		int totalForms = 0;
		// Turns true at the first form, or at the form whose id equals lastFetchedFormId, and
		// never turns back. Everything from that point in walk order is returned, including the
		// matched form itself.
		boolean doFetch = false;
		for (Form form : zcApp.getFormEntitiesList())
		{
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
			if(!zcForm.isStatelessForm()) 
			{
				// Because && binds tighter than ||, a null lastFetchedFormId starts fetching at
				// the first stateful form; otherwise only an id match starts it. For example,
				// forms A(1), B(2) with inline subform S(5), and C(3), with lastFetchedFormId 2,
				// return B, S and C, while A is only counted.
				if(!doFetch && Objects.isNull(lastFetchedFormId) || zcForm.getFormId().equals(lastFetchedFormId))
				{
					doFetch = true;
				}
				if(doFetch)
				{
					formList.add(zcForm);
				}
				// Every visited form counts toward totalForms, whether fetched or not, so progress
				// can credit the ones handled in an earlier run.
				totalForms++;
				for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) 
				{
					ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
					// A blueprint lookup target is handled like a subform here: its form is added
					// to the list and given a label@parent identifier.
					if (CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) 
					{
						if(!doFetch && Objects.isNull(lastFetchedFormId) || zcFormField.getRefForm().getFormId().equals(lastFetchedFormId))
						{
							doFetch = true;
						}
						if(doFetch)
						{
							// Identifiers are stored only for fetched forms. A skipped subform
							// later falls back to its plain link name in getFormIdentifier.
							associatedSubFormIdVsIdentifier.put(zcFormField.getRefForm().getFormId(),
									zcFormField.getLabelName() + "@" + getFormIdentifier(zcFormField.getForm()));
							formList.add(zcFormField.getRefForm());
						}
						totalForms++;
					}
					// A blueprint form's own inline subforms are visited right after it. When the
					// blueprint form was fetched, its identifier is already stored, so theirs
					// nest; for example, Items inside the form reached through Job on orders
					// becomes Items@Job@orders.
					if (zcFormField.isBlueprintJobLookupfield())
					{
						ZCForm bluePrintForm = zcFormField.getRefForm();
						for (Form_Component bluePrintComponent : bluePrintForm.getSortedFormComponentsByCompName())
						{
							ZCFormField blueprintFormField = bluePrintForm.getFormField(bluePrintComponent.getFormComponentId());
							if (CPAImplUtil.isInlineSubForm(blueprintFormField)) 
							{
								if(!doFetch && Objects.isNull(lastFetchedFormId) || blueprintFormField.getRefForm().getFormId().equals(lastFetchedFormId))
								{
									doFetch = true;
								}
								if(doFetch)
								{
									associatedSubFormIdVsIdentifier.put(blueprintFormField.getRefForm().getFormId(),
											blueprintFormField.getLabelName() + "@" + getFormIdentifier(blueprintFormField.getForm()));
									formList.add(blueprintFormField.getRefForm());
								}
								totalForms++;
							}
						}
					}
				}
			}			
		}
		// With the example above, totalForms is 4 and the list holds 3, so updateParts receives 1
		// and 4: one form done out of four.
		if (backupDetailsRequired) 
		{
			appBackupProgress.updateParts(totalForms - formList.size(), totalForms);
		}
		return formList;
	}
	
	/**
	 * Write application related details to separate file entry in back up
	 * @param formIdsWithComments comments exists forms id set
	 * @throws Exception
	 */
	protected void writeAppDataInfo(List<Long> formIdsWithComments) throws Exception
	{
		// Stays null, not empty, when no form has comments, and AppDataInfo receives that null.
		Set<String> formsWithComment = null;
		if (!formIdsWithComments.isEmpty()) 
		{
			formsWithComment = new HashSet<String>();
			for (Long formId : formIdsWithComments)
			{
				// Form ids are turned into link names, so two ids with the same link name collapse
				// into one set entry.
				formsWithComment.add(CPAImplUtil.MMB.getForm(formId).getLinkName());
			}
		}
		// Owner details and the record count are fetched from the adapter when this runs, after
		// the caller has gathered the comment form ids.
		appDataInfo = new AppDataInfo(backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()), formsWithComment,
				backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
		zipWriter.putNextEntry(createZipEntry(ContentType.DATA, "appDataInfo.xml"));
		zipWriter.write(BackupRestoreUtil.getXMLDataAsString(appDataInfo.constructXML()).getBytes());
		zipWriter.closeEntry();
	}
	
	/**
	 * Writes users one row per iterator step. An empty iterator still produces appUsers.csv
	 * holding only the header row.
	 */
	protected void writeAppUsers() throws Exception
	{
		Iterator<DMOAppUser> iterator = backupAdapter.getAppUsers(zcApp.getApplicationId());
		zipWriter.putNextEntry(createZipEntry(ContentType.DATA, "appUsers.csv"));
		// The header comes before setColumnDataTypes and the rows, the same order used by each CSV
		// entry in this class.
		writeAppUsersHeaderRow();
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getAppUsersColumnDataTypes());
		while (iterator.hasNext()) 
		{
			DMOAppUser appUser = iterator.next();
			writeAppUsersDataRow(appUser);
		}
		zipWriter.closeEntry();
	}
	
	/**
	 * Rows are positional, so this column order must match the value indices in
	 * writeAppUsersDataRow.
	 */
	private void writeAppUsersHeaderRow() throws Exception
	{
		String columnNames[] = new String[8];
		columnNames[0] = "USER_EMAIL";
		columnNames[1] = "FIRST_NAME";
		columnNames[2] = "LAST_NAME";
		columnNames[3] = "USER_TYPE";
		columnNames[4] = "USER_STATUS";
		columnNames[5] = "PROFILE_NAME";
		columnNames[6] = "ROLE_NAME";
		columnNames[7] = "ZUID";
		zipWriter.writeHeaderRow(columnNames);
	}
	
	private void writeAppUsersDataRow(DMOAppUser appUser) throws Exception
	{
		// Index i fills header column i; for example, values[7] holds the ZUID under the ZUID
		// column.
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
	
	protected void writeSharedDetails() throws Exception
	{
		// The adapter's boolean is true for any request source other than NON_EDISCOVERY. As with
		// users, an empty list still writes a header-only sharedDetails.csv.
		List<SharedDetail> sharedDetails = backupAdapter.getSharedDetails(zcApp.getApplicationId(), !requestSource.equals(RequestSource.NON_EDISCOVERY));
		zipWriter.putNextEntry(createZipEntry(ContentType.DATA, "sharedDetails.csv"));
		writeSharedDetailsHeaderRow();
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());
		writeSharedDetailsDataRows(sharedDetails);
		zipWriter.closeEntry();
	}
	
	private void writeSharedDetailsHeaderRow() throws Exception
	{
		// Five columns, matched by position to the value array in writeSharedDetailsDataRows.
		String sharedDetailsColumnNames[] = new String[5];
		sharedDetailsColumnNames[0] = "EMAIL_ID";
		sharedDetailsColumnNames[1] = "FIRST_NAME";
		sharedDetailsColumnNames[2] = "LAST_NAME";
		sharedDetailsColumnNames[3] = "COMPONENT_NAME";
		sharedDetailsColumnNames[4] = "ZUID";
		zipWriter.writeHeaderRow(sharedDetailsColumnNames);
	}
	
	private void writeSharedDetailsDataRows(List<SharedDetail> sharedDetails) throws Exception
	{
		for (SharedDetail sharedDetail : sharedDetails) 
		{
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
	 * Return form identifier based on the respective form belongs to sub-form or application form
	 * @param zcForm application form
	 * @return identifier for the form
	 */
	protected String getFormIdentifier(ZCForm zcForm)
	{
		return associatedSubFormIdVsIdentifier.containsKey(zcForm.getFormId())?
				associatedSubFormIdVsIdentifier.get(zcForm.getFormId()):zcForm.getFormLinkName();
	}
	
	/**
	 * Fetch data for selection fields with hidden values from DB and update to back up file
	 * @param selectionField selection field which has hidden values
	 * @param fileName file name
	 * @throws Exception
	 */
	protected void getSelectionFieldHiddenTableData(ZCFormField selectionField, String fileName, Long lastFetchedPk) throws Exception
	{
		try(ZCDataSet zcDataSet = appBackupData.getSelectionFieldHiddenTableData(selectionField, lastFetchedPk))
		{
			if(zcDataSet.next()) 
			{
				// The counter restarts at zero for each call, so the renumbering is dense only
				// within one entry.
				Long seqNo = 0L;
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeSelectionFieldHiddenTableHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
				seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
				while(zcDataSet.next()) 
				{
					seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
				}
				zipWriter.closeEntry();
			}
		}
	}
	
	private void writeSelectionFieldHiddenTableHeaderRow(ZCDataSet zcDataSet) throws Exception
	{
		writeGeneralHeaderRow(zcDataSet, 3);
	}
	
	/**
	 * Columns 1 and 3 are copied unchanged. Column 2 keeps negative database values and renumbers
	 * all others in read order. For example, database values 7, -1, 9 become 1, -1, 2, and the
	 * returned counter 2 is what the caller passes in for the next row.
	 */
	Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception
	{
		Object[] values = new Object[3];
		values[0] = zcDataSet.getValue(1);
		Long dbSeqNo = (Long) zcDataSet.getValue(2);
		if(dbSeqNo < 0l)
		{
			values[1] = dbSeqNo;
		}
		else
		{
			values[1] = seqNo = seqNo + 1;
		}
		values[2] = zcDataSet.getValue(3);
		zipWriter.writeDataRow(values);
		return seqNo;
	}
	
	/**
	 * Fetches data for the fields which occupies single field from back up DB and write to backup file
	 * @param zcForm application form whose basic fields data to be updated to backup file
	 * @param basicFields all fields belongs to the form which occupies single field from the back up DB
	 * @param fileName file name
	 * @throws Exception
	 */
	protected void getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, String fileName, Long lastFetchedPk)
			throws Exception 
	{
		boolean doWriteFieldMaxLengthElement = false;
		Map<String, Integer> fieldVsMaxLength = null;
		// Maximum data lengths are tracked only for backup methods after V4. For older methods the
		// map stays null, and the short-circuit in the finally block keeps it from being read.
		if (basicInfo.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) 
		{
			// A lastFetchedPk of 0 starts this form with an empty map. Any other value continues
			// from the map saved by an earlier batch, so lengths keep accumulating across batches
			// of the same form.
			fieldVsMaxLength = (lastFetchedPk == 0) ? new HashMap<>() : getFieldDataMaxLength(zcForm);
		}
		// The fetch receives the map and the shared userIdVsUserInfo cache along with the resume
		// key.
		try (BackupBulkFetchDataSet bulkFetchDataSet = appBackupData.getBasicFieldsData(zcForm, basicFields,
				userIdVsUserInfo, lastFetchedPk, fieldVsMaxLength)) 
		{
			if (bulkFetchDataSet.next()) 
			{
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeBasicFieldsHeaderRow(bulkFetchDataSet);
				setBasicFieldsColumnDataTypes(bulkFetchDataSet);
				writeBasicFieldsDataRow(bulkFetchDataSet);
				while (bulkFetchDataSet.next()) 
				{
					writeBasicFieldsDataRow(bulkFetchDataSet);
				}
				zipWriter.closeEntry();
			}
			// Reached only when every row was written without an exception.
			doWriteFieldMaxLengthElement = true;
		} 
		catch(MultiZipBatchLimitException exception)
		{
			doWriteFieldMaxLengthElement = true;
			throw exception;
		}
		finally
		{
			// Nothing is persisted when the map is empty.
			if(doWriteFieldMaxLengthElement && basicInfo.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()
					&& !fieldVsMaxLength.isEmpty())
			{
				 writeFieldDataMaxLength(fieldVsMaxLength, zcForm);
			}
		}
	}
	
	/**
	 * Stores the map under containerName, the application link name and the form identifier.
	 * getFieldDataMaxLength reads it back with the same three keys, so the form identifier must
	 * resolve the same way in both calls.
	 */
	protected void writeFieldDataMaxLength(Map<String, Integer> fieldVsMaxLength, ZCForm zcForm) throws Exception
	{
		IntermediateFileHandler.getInstance()
		.writeFieldDataMaxLength(fieldVsMaxLength, containerName, zcForm.getApplicationMeta().getApplicationLinkName(), getFormIdentifier(zcForm));
	}
	
	protected Map<String, Integer> getFieldDataMaxLength(ZCForm zcForm) throws Exception
	{
		return IntermediateFileHandler.getInstance()
				.readFieldDataMaxLength(containerName, zcForm.getApplicationMeta().getApplicationLinkName(), getFormIdentifier(zcForm));
	}
	
	private void writeBasicFieldsHeaderRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception
	{
		zipWriter.writeHeaderRow(bulkFetchDataSet.getHeaderRow());
	}
	
	private void setBasicFieldsColumnDataTypes(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception
	{
		zipWriter.setColumnDataTypes(bulkFetchDataSet.getColumnsDataType());
	}
	
	void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception
	{
		zipWriter.writeDataRow(bulkFetchDataSet.getDataRow());
	}
	
	/**
	 * Fetch data for selection fields of many-to-many relation which has no-hidden values from DB and write to back up file
	 * @param selectionField selection field of many-to-many relation with no hidden values
	 * @param fileName file name 
	 * @throws Exception
	 */
	protected void getSelectionFieldRelTableData(ZCFormField selectionField, String fileName, Long lastFetchedPrimaryPk,
			Long lastFetchedSecondaryPk) throws Exception
	{
		Boolean doFetch = true;
		Boolean isFirstFetch = true;
		Integer recordCount = 0;
		while(doFetch)
		{
			try(ZCDataSet zcDataSet = appBackupData.getSelectionFieldRelTableData(
					selectionField, lastFetchedPrimaryPk, lastFetchedSecondaryPk))
			{
				// Only the first batch opens the entry and writes the header. In later batches the
				// short-circuit skips next() here, so their first row is read by the loop below.
				if(isFirstFetch && zcDataSet.next()) 
				{
					zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
					writeSelectionFieldRelHeaderRow(zcDataSet);
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
					writeSelectionFieldRelDataRow(zcDataSet);
					isFirstFetch = false;
					recordCount++;
				}
				while(zcDataSet.next()) 
				{
					writeSelectionFieldRelDataRow(zcDataSet);
					recordCount++;
				}
				// a full batch means more rows may remain, continue after the last fetched keys
				if(recordCount != 500000)
				{
					doFetch = false;
				}
				else
				{
					// The resume keys come from column 3 and, when the data set has four columns,
					// column 4; only columns 1 and 2 go into the CSV. For example, 1,200,000 rows
					// arrive as 500000, 500000 and 200000. Exactly 500000 rows cause one more
					// fetch that returns nothing.
					lastFetchedPrimaryPk = (Long) zcDataSet.getValue(3);
					if(zcDataSet.getColumnCount() == 4)
					{
						lastFetchedSecondaryPk = (Long) zcDataSet.getValue(4);
					}
					// Reset so the next comparison counts only the rows of the next batch.
					recordCount = 0;
				}				
			}
		}
		zipWriter.closeEntry();
	}
	
	private void writeSelectionFieldRelHeaderRow(ZCDataSet zcDataSet) throws Exception
	{
		writeGeneralHeaderRow(zcDataSet, 2);
	}
	
	void writeSelectionFieldRelDataRow(ZCDataSet zcDataSet) throws Exception
	{
		writeGeneralDataRow(zcDataSet, 2);
	}
	
	/**
	 * Fetch data for multi-link field from backup DB and write in back up file
	 * @param multiLinkField multi-link field
	 * @param fileName file name
	 * @throws Exception
	 */
	protected void getMultiLinkFieldRelTableData(ZCFormField multiLinkField, String fileName, Long lastFetchedPk,
			Long lastFetchedModuleId) throws Exception
	{
		// A single fetch, resumed by the last primary key and module id. No entry is written when
		// there are no rows.
		try(ZCDataSet zcDataSet = appBackupData.getMultiLinkFieldRelTableData(multiLinkField, lastFetchedPk, lastFetchedModuleId))
		{
			if(zcDataSet.next()) 
			{
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeMultiLinkFieldRelTableHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
				writeMultiLinkFieldRelTableDataRow(zcDataSet);
				while(zcDataSet.next())
				{
					writeMultiLinkFieldRelTableDataRow(zcDataSet);
				}
				zipWriter.closeEntry();
			}			
		}		
	}
	
	private void writeMultiLinkFieldRelTableHeaderRow(ZCDataSet zcDataSet) throws Exception
	{
		writeGeneralHeaderRow(zcDataSet, 2);
	}
	
	/**
	 * Writes column 1 unchanged and joins columns 2 through the third-to-last with colons, leaving
	 * out the last two columns. For example, five columns holding 10, a, b, x, y give the row 10
	 * and a:b. At least four columns are needed, because substring(1) strips the leading colon of
	 * a non-empty join.
	 */
	void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception
	{
		Object[] values = new Object[2];
		values[0] = zcDataSet.getValue(1);
		String extendedMasterkey = "";
		for(int i=2; i<=(zcDataSet.getColumnCount()-2); i++)
		{
			extendedMasterkey += ":" + (String) zcDataSet.getValue(i);
		}
		values[1] = extendedMasterkey.substring(1);
		zipWriter.writeDataRow(values);
	}
	
	/**
	 * Fetch data for related fields from DB and write to respective backup file 
	 * @param relatedField related field
	 * @param fileName file name
	 * @throws Exception
	 */
	protected void getRelatedFieldData(ZCFormField relatedField, String fileName, Long lastFetchedPrimaryPk,
			Long lastFetchedSecondaryPk) throws Exception
	{
		Boolean needFetch = true;
		Boolean isFirstFetch = true;
		Integer recordCount = 0;
		Integer columnCount = BackupRestoreUtil.isCustomSortingEnabledField(relatedField)?3:2;
		while(needFetch)
		{
			try(ZCDataSet zcDataSet = appBackupData.getRelatedFieldData(relatedField, lastFetchedPrimaryPk, lastFetchedSecondaryPk))
			{
				if(isFirstFetch && zcDataSet.next()) 
				{
					zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
					writeRelatedFieldHeaderRow(zcDataSet, columnCount);
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes(columnCount));
					// A row with a null in either of the first two columns is logged as an orphan
					// and left out of the CSV. It still counts toward the batch size, so batch
					// detection matches the number of rows fetched.
					if(!Objects.isNull(zcDataSet.getValue(1)) && !Objects.isNull(zcDataSet.getValue(2)))
					{
						writeRelatedFieldDataRow(zcDataSet, columnCount);	
					}
					else
					{
						LOGGER.log(Level.SEVERE, "[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}", 
								new Object[] {relatedField.getLabelName() , relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(),
										zcDataSet.getValue(1), zcDataSet.getValue(2)});
					}
					isFirstFetch = false;
					recordCount++;
				}
				
				while(zcDataSet.next()) 
				{
					if(!Objects.isNull(zcDataSet.getValue(1)) && !Objects.isNull(zcDataSet.getValue(2)))
					{
						writeRelatedFieldDataRow(zcDataSet, columnCount);
					}
					else
					{
						LOGGER.log(Level.SEVERE, "[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}", 
								new Object[] {relatedField.getLabelName() , relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(),
										zcDataSet.getValue(1), zcDataSet.getValue(2)});
					}
					recordCount++;
				}
				// a full batch means more rows may remain, continue after the last fetched keys
				if(recordCount != 500000)
				{
					needFetch = false;
				}
				else
				{
					// With two data columns the primary key is column 3 and the secondary key
					// column 4; with custom sorting they are 4 and 5. The secondary key is read
					// only when exactly two columns follow the data columns.
					lastFetchedPrimaryPk = (Long) zcDataSet.getValue(columnCount + 1);
					if((zcDataSet.getColumnCount() - columnCount) == 2)
					{
						lastFetchedSecondaryPk = (Long) zcDataSet.getValue(columnCount + 2);
					}
					recordCount = 0;
				}
			}
		}		
		zipWriter.closeEntry();
	}
	
	private void writeRelatedFieldHeaderRow(ZCDataSet zcDataSet, Integer columnCount) throws Exception
	{
		writeGeneralHeaderRow(zcDataSet, columnCount);
	}
	
	void writeRelatedFieldDataRow(ZCDataSet zcDataSet, Integer columnCount) throws Exception
	{
		writeGeneralDataRow(zcDataSet, columnCount);
	}
	
	/**
	 * Fetches data for multi-user fields from DB and write to backup file
	 * @param multiUserField multi-user field whose data to be backed up
	 * @param fileName file name
	 * @throws Exception
	 */
	protected void getMultiUserFieldData(ZCFormField multiUserField, String fileName, Long lastFetchedPrimaryPk,
			Long lastFetchedUserId) throws Exception
	{
		// A single fetch, resumed by the last primary key and user id. No entry is written when
		// there are no rows.
		try(ZCDataSet zcDataSet = appBackupData.getMultiUserFieldData(multiUserField, lastFetchedPrimaryPk, lastFetchedUserId))
		{
			if(zcDataSet.next()) 
			{
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeMultiUserFieldHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
				writeMultiUserFieldDataRow(zcDataSet);
				while(zcDataSet.next())
				{
					writeMultiUserFieldDataRow(zcDataSet);
				}
				zipWriter.closeEntry();
			}
		}		
	}
	
	private void writeMultiUserFieldHeaderRow(ZCDataSet zcDataSet) throws Exception
	{
		writeGeneralHeaderRow(zcDataSet, 2);
	}
	
	/**
	 * The second column is written as the user info resolved through BackupRestoreUtil.getUserInfo
	 * with the shared cache, not the raw user id from column 2.
	 */
	void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception
	{
		Object[] values = new Object[2];
		values[0] = zcDataSet.getValue(1);
		Long userId = (Long) zcDataSet.getValue(2);
		values[1] = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
		zipWriter.writeDataRow(values);
	}
	
	/**
	 * Data set columns are 1-based, so slot i takes column i + 1. Only the first columnCount
	 * columns appear, so trailing key columns stay out of the CSV.
	 */
	private void writeGeneralHeaderRow(ZCDataSet zcDataSet, int columnCount) throws Exception
	{
		String[] columnNames = new String[columnCount];
		for(int i = 0; i < columnCount; i++)
		{
			columnNames[i] = zcDataSet.getColumnName(i + 1);
		}
		zipWriter.writeHeaderRow(columnNames);
	}
	
	private void writeGeneralDataRow(ZCDataSet zcDataSet, int columnCount) throws Exception
	{
		Object[] values = new Object[columnCount];
		for(int i = 0; i < columnCount; i++)
		{
			values[i] = zcDataSet.getValue(i + 1);
		}
		zipWriter.writeDataRow(values);
	}
	
	/**
	 * Appends the extension; for example, orders becomes orders.csv.
	 */
	private String addCSVExtension(String fileName)
	{
		return CPAUtil.concatenate(new String[]{fileName, ".", "csv"});
	}
	
	/**
	 * Fetch comments related data from back up DB and update to records backup file
	 * @param formList application forms list in which data to be updated to backup file
	 * @throws Exception
	 */
	void getRecordCommentsData(List<ZCForm> formList, Long lastFetchedPostId, Long lastFetchedCommentId,
			Long lastFetchedAddedTime) throws Exception
	{
		// One CommentDataSet serves every form in the list and shares the user cache; it is closed
		// after the last form. The same three resume values are passed for each form.
		try(CommentDataSet commentDataSet = new CommentDataSet(userIdVsUserInfo))
		{			
			for (ZCForm zcForm : formList)
			{				
				getFormCommentData(commentDataSet, zcForm, lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime);
			}
		}		
	}
	
	protected void getFormCommentData(CommentDataSet commentDataSet, ZCForm zcForm, Long lastFetchedPostId,
			Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception
	{
		try(CommentDataSet.FormCommentDataSet formCommentDataSet = commentDataSet.getFormCommentDataSet(zcForm.getFormId(), 
				lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime)) 
		{
			if(formCommentDataSet.next()) 
			{
				// Each form with comment rows gets its own entry, named cmt# plus its link name,
				// for example cmt#orders.csv. Forms without comment rows get no entry.
				String fileName = "cmt#" + zcForm.getLinkName();
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeRecordCommentsHeaderRow();
				zipWriter.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
				writeRecordCommentsDataRow(formCommentDataSet);
				while(formCommentDataSet.next()) 
				{
					writeRecordCommentsDataRow(formCommentDataSet);
				}
				zipWriter.closeEntry();
			}
		}
	}
	
	private void writeRecordCommentsHeaderRow() throws Exception
	{
		zipWriter.writeHeaderRow(RecordCommentsUtil.RECORD_COMMENTS_COLUMN_NAME);
	}
	
	void writeRecordCommentsDataRow(CommentDataSet.FormCommentDataSet formCommentsDataSet) throws Exception
	{
		zipWriter.writeDataRow(formCommentsDataSet.getRow());
	}
	
	/**
	 * Fetch data for filestorage fields from ZFS and update to back up file
	 * @param zcForm application form which contains the field
	 * @param fileStorageField filestorage field
	 * @throws Exception
	 */
	protected void getFileStorageFieldData(ZCForm zcForm, ZCFormField fileStorageField, Long lastFetchPk) throws Exception
	{
		// Every row is read so that the names of files written by an earlier run are known. Only
		// rows with a primary key above lastFetchPk write file content. The shared name set keeps
		// one stored file from being written twice when several records reference it.
		Set<String> fileNameSet = new HashSet<String>();
		try(ZCDataSet zcDataSet = appBackupData.getFileStorageFieldData(fileStorageField))
		{
			while(zcDataSet.next())
			{
				// Column 1 is compared as the row's primary key and column 2 holds the stored file
				// name text.
				if((Long) zcDataSet.getValue(1) > lastFetchPk)
				{
					writeZFSFileContent(zcDataSet, fileNameSet, zcForm, fileStorageField);
				}
				else if (CPAImplUtil.isImageField(fileStorageField))
				{
					// An image value can hold several names, so the value is split with the
					// one-argument getImageFileNames and each name is recorded as already written.
					fileNameSet.addAll(BackupRestoreUtil.getImageFileNames((String) zcDataSet.getValue(2)));
				}
				else
				{
					fileNameSet.add((String) zcDataSet.getValue(2));
				}
			}
		}
	}
	
	void writeZFSFileContent(ZCDataSet zcDataSet, Set<String> fileNameSet, ZCForm zcForm,
			ZCFormField fileStorageField) throws Exception
	{
		//Image field can have more than one file
		String fileNameInDb = (String) zcDataSet.getValue(2);
		// For an image field, the label-name overload of getImageFileNames splits the value, and
		// each name is handled separately by writeImageFieldFiles.
		if(CPAImplUtil.isImageField(fileStorageField))
		{
			writeImageFieldFiles(BackupRestoreUtil.getImageFileNames(fileStorageField.getLabelName(), fileNameInDb),
					fileNameSet, zcForm, fileStorageField);
		}
		else
		{
			// Content is fetched only for a name not seen yet. The name is added in both cases, so
			// later references to it are skipped.
			if(!fileNameSet.contains(fileNameInDb))
			{
				getZFSFileContent(zcForm, fileStorageField, fileNameInDb);	
			}
			fileNameSet.add(fileNameInDb);
		}
	}
	
	void writeImageFieldFiles(List<String> imageFieldFileNames, Set<String> fileNameSet,
			ZCForm zcForm, ZCFormField fileStorageField) throws Exception
	{
		for(String storageFileName : imageFieldFileNames)
		{
			if(!fileNameSet.contains(storageFileName)) 
			{
				getZFSFileContent(zcForm, fileStorageField, storageFileName);	
			}
			fileNameSet.add(storageFileName);
		}
	}
	
	void getZFSFileContent(ZCForm zcForm, ZCFormField fileStorageField, String storageFileName) throws Exception
	{
		// Existence is checked, and content read, with a leading slash. The entry name is the
		// subclass's field path followed by the bare name, built as a plain ZipEntry instead of
		// through createZipEntry. A missing file is logged and skipped, so the backup continues
		// without it.
		if(CreatorFileAPI.getInstance().doesFileExist("/" + storageFileName))
		{
			String zipEntryName = computeFileFieldPath(zcForm, fileStorageField) + storageFileName;
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipWriter.putNextEntry(zipEntry);
			BackupRestoreUtil.transferZFStoZipOut("/" + storageFileName, zipWriter);
			zipWriter.closeEntry();
		}
		else
		{
			LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
		}
	}
	
	/**
	 * Gathers the persisted maximum lengths of each given form into one SYNC_DATA entry. The entry
	 * is opened lazily at the first non-empty map and closed only if it was opened, so no empty
	 * file is written. Each row is label@formIdentifier with its length; for example, Name in
	 * Items@orders with length 40 gives Name@Items@orders and 40.
	 */
	protected void writeFieldsDataMaxLength(List<ZCForm> zcForms) throws Exception
	{
		Map<String, Integer> fieldVsMaxLength;
		Object[] values;
		boolean isZipEntryInitialized = false;
		for (ZCForm zcForm : zcForms) 
		{
			String formIdentifier = getFormIdentifier(zcForm);
			fieldVsMaxLength = getFieldDataMaxLength(zcForm);
			if(!fieldVsMaxLength.isEmpty())
			{
				if(!isZipEntryInitialized)
				{
					zipWriter.putNextEntry(createZipEntry(ContentType.SYNC_DATA, "fieldsDataMaxLength.csv"));
					zipWriter.writeHeaderRow(new String[] {"FIELD_IDENTIFIER", "DATA_MAX_LENGTH"});
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
					isZipEntryInitialized = true;
				}
				for (String fieldLabelName : fieldVsMaxLength.keySet())
				{
					values = new Object[] 
							{CPAUtil.concatenate(new String[]{fieldLabelName, "@", formIdentifier}), fieldVsMaxLength.get(fieldLabelName)};
					zipWriter.writeDataRow(values);
				}
			}
		}
		if(isZipEntryInitialized)
		{
			zipWriter.closeEntry();
		}
	}
	
	/**
	 * duplicateAutonumberFields.csv is written only when at least one auto-number field reports
	 * duplicate values. Each row holds a single label@formIdentifier.
	 */
	protected void writeDuplicateAutoNumberFields(List<ZCForm> zcForms) throws Exception
	{
		List<String> duplicateAutoNumberFieldIdentifiers = getDuplicateAutoNumberFieldIdentifiers(zcForms);
		if(!duplicateAutoNumberFieldIdentifiers.isEmpty())
		{
			zipWriter.putNextEntry(createZipEntry(ContentType.SYNC_DATA, "duplicateAutonumberFields.csv"));
			zipWriter.writeHeaderRow(new String[] {"FIELD_IDENTIFIER"});
			zipWriter.setColumnDataTypes(BackupRestoreUtil.getSingleCharColumnDataType());
			for (String autoNumberFieldIdentifier : duplicateAutoNumberFieldIdentifiers)
			{
				zipWriter.writeDataRow(new Object[] {autoNumberFieldIdentifier});
			}
			zipWriter.closeEntry();
		}
	}
	
	private List<String> getDuplicateAutoNumberFieldIdentifiers(List<ZCForm> zcForms) throws Exception
	{
		List<String> duplicateAutoNumberFieldIdentifiers = new ArrayList<>();
		for (ZCForm zcForm : zcForms)
		{
			// Resolved once per form and only when the form has an auto-number field. It stays
			// null otherwise, and the loop below then has nothing to use it for.
			String formIdentifier = null;
			Iterator<ZCFormField> autoNumberFieldItr = zcForm.getAutoNumberFields();
			if(autoNumberFieldItr.hasNext()) 
			{
				formIdentifier = getFormIdentifier(zcForm);
			}
			while(autoNumberFieldItr.hasNext())
			{
				ZCFormField autoNumberField = autoNumberFieldItr.next();
				if(BackupRestoreUtil.hasDuplicateValues(autoNumberField))
				{
					duplicateAutoNumberFieldIdentifiers.add(CPAUtil.concatenate(
							new String[] {autoNumberField.getLabelName(), "@", formIdentifier}));
				}
			}
		}
		return duplicateAutoNumberFieldIdentifiers;
	}
	
	protected void updateBackupProgress() throws Exception
	{
		// Does nothing unless backupDetailsRequired is true, so appBackupProgress may be null in
		// that case.
		if (backupDetailsRequired) 
		{
			appBackupProgress.updateProgress();
		}
	}
	
	/**
	 * Obtain the result of segregated fields from fields belongs to the application based on the field type which occupies more
	 * than one field in the DB, the segregated result is stored in the below object and can be fetched through calling public
	 * method described below
	 * @see {@link SplitFormFields#getBasicFields()} {@link SplitFormFields#getMultiLinkFields()} {@link SplitFormFields#getMultiUserFields()} 
	 * {@link SplitFormFields#getSelectionFields()}
	 *
	 */
	public class SplitFormFields
	{
		/**
		 * The getters return these lists themselves, not copies, so a caller that changes a
		 * returned list changes this object. The add methods append in call order and accept the
		 * same field twice.
		 */
		private List<ZCFormField> basicFields = new LinkedList<>();
		private List<ZCFormField> selectionFields = new ArrayList<>();
		private List<ZCFormField> multiUserFields = new ArrayList<>();
		private List<ZCFormField> multiLinkFields = new ArrayList<>();
		
		public List<ZCFormField> getBasicFields()
		{
			return basicFields;
		}
		
		public List<ZCFormField> getSelectionFields()
		{
			return selectionFields;
		}
		
		public List<ZCFormField> getMultiUserFields()
		{
			return multiUserFields;
		}

		public List<ZCFormField> getMultiLinkFields()
		{
			return multiLinkFields;
		}
		public void addBasicField(ZCFormField formField)
		{
			basicFields.add(formField);
		}
		
		public void addSelectionField(ZCFormField formField)
		{
			selectionFields.add(formField);
		}
		
		public void addMultiUserField(ZCFormField formField)
		{
			multiUserFields.add(formField);
		}
		
		public void addMultiLinkField(ZCFormField formField)
		{
			multiLinkFields.add(formField);
		}
	}
}
