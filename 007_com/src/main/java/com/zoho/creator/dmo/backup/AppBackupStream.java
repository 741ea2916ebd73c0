/*
 * Writes one application's backup into a zip archive through the shared zipWriter. Metadata such
 * as the DS definition, profiles, roles, role hierarchies, sharing rules and package details goes
 * in as XML or raw entries, and records, users, comments and stored files go in as CSV or file
 * entries. Concrete subclasses implement the backup phases and decide entry paths through
 * createZipEntry and computeFileFieldPath, while this class supplies the writers they call.
 * getForms fills associatedSubFormIdVsIdentifier, which getFormIdentifier and the max-length and
 * auto-number writers read, so form discovery must run before them. Each CSV writer opens an
 * entry, writes a header row, sets column types, writes rows and closes the entry, in that order.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ZipWriter;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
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
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedules;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.DMOAppAdmin;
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
import com.zoho.creator.dmo.util.TransitionOwners;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.util.CoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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

import org.apache.tika.utils.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements AutoCloseable without defining close(), so each concrete subclass supplies it. The
 * constructor does not assign zcApp, zipWriter, appDetailsJSON or containerName, and the writers
 * below dereference them, so they must be set before any writer runs.
 */
public abstract class AppBackupStream implements AutoCloseable {
    private static final Logger LOGGER = Logger.getLogger("[AppBackupStream]");

    protected ZCApplication zcApp;
    protected Integer backupVersion;
    /**
     * The four abstract phases are implemented by subclasses; nothing in this class calls them.
     */
    public abstract String doBackup() throws Exception;
    abstract void backupData() throws Exception;
    abstract void backupFiles() throws Exception;
    abstract void writeSyncData() throws Exception;

    protected Set<AppBackupRestoreEnums.ContentType> contentTypes;
    /**
     * Data source for the record-level fetches below: basic fields, selection tables, relations,
     * multi-user, multi-link and file storage data. It is bound once in the constructor from
     * AppBackupDataImpl.getInstance().
     */
    protected AppBackupData<ZCFormField, FormDataBackupParams, RelDataBackupParams, MultiLinkFieldBackupParams> appBackupData;
    protected StorageLocation storageLocation;
    /**
     * When TRUE, getForms and updateBackupProgress report to appBackupProgress, which must then be
     * non-null; when FALSE, progress is never touched.
     */
    protected Boolean backupDetailsRequired = Boolean.FALSE;
    protected Boolean isDuplicateApp = Boolean.FALSE;
    protected Long backupRetentionPeriod;


    protected AppInfo appInfo;
    /**
     * Assigned by writeAppDataInfo from the owner details, comment form names and record count
     * that it writes.
     */
    protected AppDataInfo appDataInfo;
    protected List<Long> formIdsWithComments;

    protected String filePath;

    protected String filePathPrefix;

    protected String appRootFolder;

    protected Long backupSize = 0L;

    /**
     * Sink for every entry. Each writer pairs putNextEntry with closeEntry and opens no second
     * entry in between.
     */
    protected ZipWriter zipWriter;

    protected Boolean viaAccount = Boolean.FALSE;

    protected AppBackupRestoreEnums.BRProcessStatus backupStatus = AppBackupRestoreEnums.BRProcessStatus.SUCCESS;

    /**
     * Any value other than NON_EDISCOVERY makes writeSharedDetails pass true to the adapter's
     * shared-details lookup.
     */
    protected AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;

    protected BasicInfo basicInfo;
    protected AppBackupProgress appBackupProgress;

    /**
     * Enables the backup_schedules.xml export at the end of backupMeta.
     */
    protected boolean isDCM;

    /**
     * Checked by writeFormCommentData: for delta modes the comment file name gets the ADDED
     * suffix.
     */
    protected  AppBackupRestoreEnums.BackupMode backupMode = AppBackupRestoreEnums.BackupMode.FULL_BACKUP;

    /**
     * Cache from user id to the user text written into CSVs. It is handed to the basic-field
     * fetch, CommentDataSet and BackupRestoreUtil.getUserInfo, so all of them share one map for
     * the whole backup.
     */
    protected Map<Long, String> userIdVsUserInfo = new HashMap<> ();

    /**
     * Maps a child form id (an array nested form, inline subform, blueprint job form, or a subform
     * inside a blueprint form) to "fieldLabel@parentIdentifier". It is filled during getForms and
     * read by getFormIdentifier. Because the parent part is itself resolved through this map,
     * names chain: an inline subform field Items on form orders gives Items@orders, and an array
     * field Tags whose owning form is that subform gives Tags@Items@orders.
     */
    protected Map<Long, String> associatedSubFormIdVsIdentifier = new HashMap<> ();

    protected List<Long> relatedFieldsList = new ArrayList<> ();

    protected Set<String> bidirRelTableNames = new HashSet<> ();

    /**
     * Adapter singleton that supplies metadata objects, user lists, counts and widget content. The
     * field is protected and non-final, so a subclass may replace it.
     */
    protected BackupAdapter<ZCApplication, AppPackageDetails> backupAdapter = BackupAdapterImpl.getInstance();

    /**
     * Together with the adapter's widget size report, decides whether widgets.zip is written.
     */
    protected boolean hasWidgets;

    /**
     * Must hold a "ds" key before backupMeta runs. org.json's get throws JSONException when the
     * key is absent, and the field left null would throw NullPointerException first.
     */
    protected JSONObject appDetailsJSON = null;

    /**
     * First part of the key under which IntermediateFileHandler stores and reads per-form field
     * max lengths between calls of writeBasicFieldsData.
     */
    protected String containerName;
    protected BackupRestoreStratusAPI backupRestoreStratusAPI;

    /**
     * Stores the request details and binds the data source; no zip or app state is set here.
     */
    protected AppBackupStream (BasicInfo basicInfo) throws Exception {
    	this.basicInfo = basicInfo;
        appBackupData = AppBackupDataImpl.getInstance();
    }

    abstract SplitFormFields splitFormFields(ZCForm zcForm) throws Exception;

    /**
     * Decides the entry path for a content type and file name. Every entry writer here uses it
     * except getZFSFileContent, which builds its path from computeFileFieldPath instead.
     */
    abstract ZipEntry createZipEntry (AppBackupRestoreEnums.ContentType contentType, String fileName);

    abstract void getFormDetails (ZCForm zcForm, String baseIdentifier) throws Exception;

    /**
     * Its result is concatenated directly with the stored file name in getZFSFileContent, with no
     * separator added between them.
     */
    abstract String computeFileFieldPath (ZCForm zcForm, ZCFormField fileStorageField);

    /**
     * Compares the account-wide backup storage total with ACCOUNT_BACKUP_LIMIT and only logs a
     * SEVERE message when the total exceeds it. It does not throw, so the backup continues. Both
     * logged figures are divided by GIGABYTE_IN_BYTES.
     */
    protected void validateAccountTotalBackupSize () throws Exception {
        Long totalSize = BackupRestoreUtil.getBackupFileStorageSize();
        if (totalSize > AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT) {
            LOGGER.log(Level.SEVERE, "Total Backup size for the account has crossed {0} GB , Current size {1} ", new Object[]{(AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT / AppBackupRestoreConstants.GIGABYTE_IN_BYTES), totalSize / AppBackupRestoreConstants.GIGABYTE_IN_BYTES});
        }
    }

    // Content with ContentType - META
    protected void backupMeta() throws Exception {
        // Widgets are exported only when the app has them and the adapter reports a size below
        // WIDGETS_BACKUP_LIMIT. writeWidgetsZip then checks the compressed entry size against the
        // same limit.
        if (hasWidgets && backupAdapter.getWidgetsSize(zcApp.getApplicationId()) < AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT) {
            writeWidgetsZip();
        }
        writeAppDS ();
        // Progress is reported twice in this phase, after the DS entry and after transition
        // owners, and only when backupDetailsRequired is TRUE.
        updateBackupProgress();
        writeProfiles();
        writeRoles();
        writeRoleHierarchies();
        // Passing META makes the adapter's data flag false and files the rules under META. Callers
        // in the data phase can pass DATA to file the rules there instead.
        writeSharingRules(AppBackupRestoreEnums.ContentType.META);
        // Only managed apps get package metadata: hybrid apps as installed_packages.xml, the
        // others as managedComponents.xml, never both.
        if (zcApp.isManagedApp()) {
            if (ZipInstallationUtil.isOPHybridApp(zcApp)) {
                writeInstalledPackages();
            } else {
                writeManagedComponents();
            }
        }
        writeTransitionOwners();
        updateBackupProgress();
        if (isDCM) {
            writeBackupSchedules();
        }
    }

    private void writeAppDS() throws Exception {
        // Entry name is the app link name plus ".ds", so link name inventory gives inventory.ds.
        // The content is String.valueOf of the "ds" value, encoded with the platform default
        // charset because getBytes() takes no charset.
        String dsFileName = zcApp.getApplicationLinkName() + ".ds";
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, dsFileName));
        zipWriter.write(String.valueOf(appDetailsJSON.get("ds")).getBytes());
        zipWriter.closeEntry();
    }

    private void writeManagedComponents() throws Exception {
        // The adapter returns the managed components as a DOM Document, which is serialised to a
        // string before it is written.
        Document managedCompXMLDoc =  backupAdapter.getManagedComponentsDoc(zcApp);
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, "managedComponents.xml"));
        zipWriter.write(BackupRestoreUtil.getXMLDataAsString(managedCompXMLDoc).getBytes());
        zipWriter.closeEntry();
    }

    private void writeProfiles() throws Exception {
        // An empty profile list still yields a profiles.xml that holds only the version element.
        String profilesInfoContent = getProfilesInfo(backupAdapter.getProfiles(zcApp.getApplicationId(), zcApp.isPermissionModelApp()));
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, "profiles.xml"));
        zipWriter.write(profilesInfoContent.getBytes());
        zipWriter.closeEntry();
    }

    private void writeRoles() throws Exception {
        // An empty role list still writes roles.xml with an empty roles root.
        String rolesInfoContent = getRolesInfo(backupAdapter.getRoles(zcApp.getApplicationId()));
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, "roles.xml"));
        zipWriter.write(rolesInfoContent.getBytes());
        zipWriter.closeEntry();
    }

    private void writeRoleHierarchies() throws Exception {
        // Hierarchies are looked up by the app's form ids; each returned hierarchy becomes one
        // module element.
        String roleHierarchiesContent = getRoleHierarchiesInfo(backupAdapter.getRoleHierarchies(zcApp.getFormIds()));
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, "roleHierarchies.xml"));
        zipWriter.write(roleHierarchiesContent.getBytes());
        zipWriter.closeEntry();
    }

    private void writeTransitionOwners() throws Exception {
        // Looked up by the web application name and the app id. transitionOwners.xml is written
        // only when at least one form is returned, so apps without any get no entry.
        TransitionOwners transitionOwners = backupAdapter.getTransitionOwners(zcApp.getWebApplicationEntity().getApplicationName(), zcApp.getApplicationId());
        if (!transitionOwners.getForms().isEmpty()) {

            zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, "transitionOwners.xml"));
            // Marshalled into a buffer first because the XML is pretty-formatted as a string
            // before it reaches the zip. Decoding and re-encoding both use UTF-8, so non-ASCII
            // names survive the round trip.
            ByteArrayOutputStream xmlBytes = new ByteArrayOutputStream();
            BackupRestoreUtil.marshalXML(transitionOwners, xmlBytes, false);
            zipWriter.write(BackupRestoreUtil.prettyFormatXml(xmlBytes.toString(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            zipWriter.closeEntry();
        }
    }

    protected void writeSharingRules(AppBackupRestoreEnums.ContentType contentType) throws Exception {
        // The third argument is true only for DATA, so one method serves both the META and DATA
        // phases. An empty rule list writes no sharingRules.xml entry.
        List<SharingRule> sharingRules = backupAdapter.getSharingRules(zcApp.getFormIds(), zcApp.getApplicationId(),
                contentType.equals(AppBackupRestoreEnums.ContentType.DATA));
        if (sharingRules.size() != 0) {
            String sharingRulesInfoContent =  getSharingRulesInfo(sharingRules);
            zipWriter.putNextEntry(createZipEntry(contentType, "sharingRules.xml"));
            zipWriter.write(sharingRulesInfoContent.getBytes());
            zipWriter.closeEntry();
        }
    }

    private void writeWidgetsZip() throws Exception {
        ZipEntry zipEntry = createZipEntry(AppBackupRestoreEnums.ContentType.META, "widgets.zip");
        zipWriter.putNextEntry(zipEntry);
        // Widgets are nested as a zip inside the widgets.zip entry by wrapping the writer's
        // stream. finish() completes the inner archive without closing the outer stream; closing
        // it would end the whole backup archive.
        ZipOutputStream zipOutputStream = new ZipOutputStream (zipWriter.getOutputStream());
        backupAdapter.backupWidgets(zcApp.getApplicationId(), zipOutputStream);
        zipOutputStream.finish();
        zipWriter.closeEntry();
        // The check runs after the entry is closed, so an oversized widgets.zip has already been
        // written when BackupLimitException is thrown. The message states the limit in MB by
        // dividing by MEGABYTE_IN_BYTES.
        if (zipEntry.getCompressedSize() > AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT) {
            throw new BackupLimitException(BackupLimitException.ErrorCode.META_WITH_WIDGETS_SIZE_LIMIT_EXCEEDED, AppBackupRestoreEnums.BackupContentSizeLimit.META_WITH_WIDGETS.getLogMessage(), "AppBackup Widgets compressed size exceeded " + (AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT / AppBackupRestoreConstants.MEGABYTE_IN_BYTES) + " MB");
        }
    }

    private void writeInstalledPackages() throws Exception {
        // Marshalled straight into the writer's output stream, so no intermediate string is built.
        AppPackageDetails appPackageDetails = (AppPackageDetails) backupAdapter.getAppPackageDetails(zcApp);
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, "installed_packages.xml"));
        BackupRestoreUtil.marshalXML(appPackageDetails, zipWriter.getOutputStream());
        zipWriter.closeEntry();
    }

    private void writeZohoCloudData() throws Exception {
        try (InputStream httpClientStream =  backupAdapter.getZohoCloudData(zcApp.getApplicationId())) {
            if (Objects.nonNull(httpClientStream)) {
                zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, "zohoCloud.zip"));
                BackupRestoreUtil.transferInToZipOut(httpClientStream, this.zipWriter);
                zipWriter.closeEntry();
            }
        }
    }

    private void writeBackupSchedules() throws Exception {
        // Start and finish are both logged at SEVERE level. No backup_schedules.xml entry is
        // written when the app has no schedules.
        LOGGER.log(Level.SEVERE, "[EDiscovery - DCM] [BackupSchedules] - Export started");

        BackupSchedules backupSchedules = new BackupSchedules(BackupUtil.getAppBackupSchedules(zcApp.getApplicationId()));
        if (!backupSchedules.isEmpty()) {
            zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.META, "backup_schedules.xml"));
            BackupRestoreUtil.marshalXML(backupSchedules, zipWriter.getOutputStream());
            zipWriter.closeEntry();
        }

        LOGGER.log(Level.SEVERE, "[EDiscovery - DCM] [BackupSchedules] - Export Completed");
    }

    /**
     * Builds profiles.xml as a DOM tree. It holds a version element, then one profile element per
     * profile with an optional description, type, permissions, status and, when present, modules
     * and per-form field permissions. Empty child lists omit their wrapper elements instead of
     * writing empty ones.
     */
    private String getProfilesInfo(List<Profile> profiles) throws Exception{
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        Document profileDoc = documentBuilder.newDocument();
        Element root = profileDoc.createElement("profiles");
        profileDoc.appendChild(root);
        Element version = profileDoc.createElement("version");
        // Format version is fixed at 1 whatever the profiles contain.
        version.appendChild(profileDoc.createTextNode("1"));
        root.appendChild(version);
        for (Profile profile : profiles) {
            Element elementProfile = profileDoc.createElement("profile");
            elementProfile.setAttribute("name", profile.getProfileName());
            root.appendChild(elementProfile);
            //description
            String description = profile.getDescription();
            // A null description omits the element entirely.
            if (description != null) {
                Element elementDescription = profileDoc.createElement("description");
                elementDescription.appendChild(profileDoc.createTextNode(description));
                elementProfile.appendChild(elementDescription);
            }
            //profile type
            Element type = profileDoc.createElement("profile-type");
            type.appendChild(profileDoc.createTextNode(String.valueOf(profile.getType())));
            elementProfile.appendChild(type);
            //profile-level-permissions
            Element profileLevelPermissions = profileDoc.createElement("profile-level-permissions");
            profileLevelPermissions.appendChild(profileDoc.createTextNode(profile.getPermissionsFileValue()));
            elementProfile.appendChild(profileLevelPermissions);
            //profile-status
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
                    //module-type
                    Element moduleType = profileDoc.createElement("module-type");
                    moduleType.appendChild(profileDoc.createTextNode(profileComponent.getPageCompType()));
                    module.appendChild(moduleType);
                    //module-level-permissions
                    String moduleLevelPermissions = profileComponent.getPermissionsFileValue();
                    if (moduleLevelPermissions != null) {
                        Element elementModuleLevelPermissions = profileDoc.createElement("module-level-permissions");
                        elementModuleLevelPermissions.appendChild(profileDoc.createTextNode(moduleLevelPermissions));
                        module.appendChild(elementModuleLevelPermissions);
                    }
                    // Only form components carry field-level permissions; other module types stop
                    // after their module-level permissions.
                    if (profileComponent instanceof ProfileComponentForm) {
                        List<ProfileField> profileFields = ((ProfileComponentForm)profileComponent).getProfileFields();
                        if (profileFields.size() > 0) {
                            Element fields = profileDoc.createElement("fields");
                            module.appendChild(fields);
                            for (ProfileField profileField : profileFields) {
                                Element field = profileDoc.createElement("field");
                                field.setAttribute("name", profileField.getFormCompLabelName());
                                fields.appendChild(field);
                                //field-level-permissions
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

    private String getRolesInfo(List<Role> roles) throws Exception {
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        Document rolesDoc = documentBuilder.newDocument();
        Element root = rolesDoc.createElement("roles");
        rolesDoc.appendChild(root);
        // Every role gets reports-to, share-data-with-peers and description elements, in that
        // order.
        for (Role role : roles) {
            Element elementRole = rolesDoc.createElement("role");
            elementRole.setAttribute("name", role.getRoleName());
            root.appendChild(elementRole);
            //reports-to
            Element reportsTo = rolesDoc.createElement("reports-to");
            reportsTo.appendChild(rolesDoc.createTextNode(role.getParentRoleName()));
            elementRole.appendChild(reportsTo);
            //share-data-with-peers
            Element shareDataWithPeers = rolesDoc.createElement("share-data-with-peers");
            shareDataWithPeers.appendChild(rolesDoc.createTextNode(role.isShareDataWithPeers().toString()));
            elementRole.appendChild(shareDataWithPeers);
            //description
            Element description = rolesDoc.createElement("description");
            description.appendChild(rolesDoc.createTextNode(role.getDescription()));
            elementRole.appendChild(description);
        }
        return BackupRestoreUtil.getXMLDataAsString(rolesDoc);
    }

    private String getRoleHierarchiesInfo(List<RoleHierarchy> roleHierarchies) throws Exception {
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        Document roleHierarchyDoc = documentBuilder.newDocument();
        // The root is named modules because each hierarchy is written as one module element, keyed
        // by form name, that holds default access, status and record owner.
        Element root = roleHierarchyDoc.createElement("modules");
        roleHierarchyDoc.appendChild(root);
        for (RoleHierarchy roleHierarchy: roleHierarchies) {
            Element module = roleHierarchyDoc.createElement("module");
            module.setAttribute("name", roleHierarchy.getFormName());
            root.appendChild(module);
            //default-access
            Element defaultAccess = roleHierarchyDoc.createElement("default-access");
            defaultAccess.appendChild(roleHierarchyDoc.createTextNode(roleHierarchy.getDefaultAccessTypeFileValue()));
            module.appendChild(defaultAccess);
            //role-hierarchy-status
            Element elementRoleHierarchy = roleHierarchyDoc.createElement("status");
            elementRoleHierarchy.appendChild(roleHierarchyDoc.createTextNode(roleHierarchy.getRoleHierarchyStatusFileValue()));
            module.appendChild(elementRoleHierarchy);
            //record-owner
            Element recordOwner = roleHierarchyDoc.createElement("record-owner");
            recordOwner.appendChild(roleHierarchyDoc.createTextNode(roleHierarchy.getRecordOwnerLabelName()));
            module.appendChild(recordOwner);
        }
        return BackupRestoreUtil.getXMLDataAsString(roleHierarchyDoc);
    }

    /**
     * Builds sharingRules.xml. Each rule gets its module, the shared-from and shared-to parties,
     * level of access, status and superiors flag. A party's value is its role name when it has one
     * and its user info otherwise. For example, a role party named Managers writes Managers, while
     * a user party with no role writes its user info.
     */
    private String getSharingRulesInfo(List<SharingRule> sharingRules) throws Exception {
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        Document sharingRulesDoc = documentBuilder.newDocument();
        Element root = sharingRulesDoc.createElement("sharing-rules");
        sharingRulesDoc.appendChild(root);
        // Reused for the from party and then the to party. Both are reassigned before each use, so
        // no value carries over between parties or rules.
        String roleName, userInfo;
        for (SharingRule sharingRule : sharingRules) {
            Element rule = sharingRulesDoc.createElement("rule");
            rule.setAttribute("name", sharingRule.getRuleName());
            root.appendChild(rule);
            //module
            Element module = sharingRulesDoc.createElement("module");
            module.appendChild(sharingRulesDoc.createTextNode(sharingRule.getPageCompName()));
            rule.appendChild(module);
            UniqueResource fromUniqueResource = sharingRule.getFromUniqueResource();
            roleName = fromUniqueResource.getRoleName();
            userInfo = fromUniqueResource.getUserInfo();

            //sharedFrom
            Element sharedFrom = sharingRulesDoc.createElement("shared-from");
            rule.appendChild(sharedFrom);
            //sharedFrom type
            Element sharedFromType = sharingRulesDoc.createElement("type");
            sharedFromType.appendChild(sharingRulesDoc.createTextNode(fromUniqueResource.getTypeFileValue()));
            sharedFrom.appendChild(sharedFromType);

            //sharedFrom value
            Element sharedFromValue = sharingRulesDoc.createElement("value");
            sharedFromValue.appendChild(sharingRulesDoc.createTextNode(roleName != null ? roleName : userInfo));
            sharedFrom.appendChild(sharedFromValue);

            UniqueResource toUniqueResource = sharingRule.getToUniqueResource();
            roleName = toUniqueResource.getRoleName();
            userInfo = toUniqueResource.getUserInfo();

            //sharedTo
            Element sharedTo = sharingRulesDoc.createElement("shared-to");
            rule.appendChild(sharedTo);
            //sharedTo type
            Element sharedToType = sharingRulesDoc.createElement("type");
            sharedToType.appendChild(sharingRulesDoc.createTextNode(toUniqueResource.getTypeFileValue()));
            sharedTo.appendChild(sharedToType);

            //sharedTo value
            Element sharedToValue = sharingRulesDoc.createElement("value");
            sharedToValue.appendChild(sharingRulesDoc.createTextNode(roleName != null ? roleName : userInfo));
            sharedTo.appendChild(sharedToValue);

            //levelOfAccess
            Element levelOfAccess = sharingRulesDoc.createElement("level-of-access");
            levelOfAccess.appendChild(sharingRulesDoc.createTextNode(sharingRule.getPermissionsTypeFileValue()));
            rule.appendChild(levelOfAccess);

            //status
            Element status = sharingRulesDoc.createElement("status");
            status.appendChild(sharingRulesDoc.createTextNode(sharingRule.getStatus().toString()));
            rule.appendChild(status);

            //superiorsAllowed
            Element superiorsAllowed = sharingRulesDoc.createElement("is-superiors-allowed");
            superiorsAllowed.appendChild(sharingRulesDoc.createTextNode(sharingRule.superiorsAllowed().toString()));
            rule.appendChild(superiorsAllowed);
        }
        return BackupRestoreUtil.getXMLDataAsString(sharingRulesDoc);
    }

    protected List<ZCForm> getForms() throws Exception {
    	// A null resume id makes FormFetchContext collect from the first non-stateless form, so
    	// every form is returned.
    	return getForms(null);
    }
    
    /**
     * Walks the app's forms and counts each form plus each nested, subform and blueprint form
     * found under it. Forms are collected from the one whose id equals lastFetchedFormId onwards,
     * that form included, in walk order with each parent before its children. If no id matches,
     * the returned list is empty.
     */
    protected List<ZCForm> getForms (Long lastFetchedFormId) throws Exception {

    	FormFetchContext formFetchContext = new FormFetchContext(lastFetchedFormId);

        for (Form form : zcApp.getFormEntitiesList()) {
            ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
            // Stateless forms and everything under them are neither counted nor processed.
            if(zcForm.isStatelessForm()) {
                continue;
            }
            formFetchContext.incrementFormCount();
            formFetchContext.computeFetchState(zcForm.getFormId());
            if (formFetchContext.doFetch()) {
            	formFetchContext.addForm(zcForm);
            }
            // check if this form has any array then process it and add to the list
            processFormComponents(zcForm, formFetchContext);
        }
        if (backupDetailsRequired) {
            // Reports completed parts as the forms not returned. For example, 5 counted forms
            // resumed at the 4th return 2 forms, giving updateParts(3, 5).
            appBackupProgress.updateParts((formFetchContext.getTotalFormCount() - formFetchContext.getFormsToBeFetched().size()), formFetchContext.getTotalFormCount());
        }
        return formFetchContext.getFormsToBeFetched();
    }

    /**
     * Scans components in component-name order. Array fields register their nested form and
     * collect it when collection is on. Inline subform and blueprint job lookup fields register
     * their referenced form, then descend one level: blueprint forms for their inline subforms,
     * inline subforms for their array fields. Each registered child adds one to the form count
     * whether or not it is collected.
     */
    private void processFormComponents(ZCForm zcForm, FormFetchContext formFetchContext) throws Exception {
        for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
            ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
            if(ZCFormFieldUtil.isArrayField(zcFormField)) {
            	formFetchContext.incrementFormCount();
                processNestedForm(zcFormField, formFetchContext);
            } else if (CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) {
            	formFetchContext.incrementFormCount();
                ZCForm refForm = zcFormField.getRefForm();
                associatedSubFormIdVsIdentifier.put(refForm.getFormId(), zcFormField.getLabelName() + "@" + getFormIdentifier(zcFormField.getForm()));
                formFetchContext.computeFetchState(refForm.getFormId());
                if (formFetchContext.doFetch()) {
                	formFetchContext.addForm(refForm);
                }
                // Blueprint is tested first, so a field that is both a blueprint job lookup and an
                // inline subform follows only the blueprint path.
                if (zcFormField.isBlueprintJobLookupfield()) {
                    processBlueprintForm(refForm, formFetchContext);
                } else if (CPAImplUtil.isInlineSubForm(zcFormField)) {
                    for (Form_Component subFormComponent : refForm.getSortedFormComponentsByCompName()) {
                        ZCFormField subFormField = refForm.getFormField(subFormComponent.getFormComponentId());
                        if(ZCFormFieldUtil.isArrayField(subFormField)) {
                        	formFetchContext.incrementFormCount();
                            processNestedForm(subFormField, formFetchContext);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the nested form through the array field, records its identifier under the field's
     * owning form, and collects it when collection is on.
     */
    private void processNestedForm(ZCFormField arrayField, FormFetchContext formFetchContext) throws Exception {
        ZCForm nestedForm = (ZCForm) CPAImplUtil.MMB.getForm(ZCFormFieldUtil.getNestedFormId(arrayField));
        associatedSubFormIdVsIdentifier.put(nestedForm.getFormId(), CCommon.concatenate(new String[]{arrayField.getLabelName(), "@", getFormIdentifier(arrayField.getForm())}));
        formFetchContext.computeFetchState(nestedForm.getFormId());
        if (formFetchContext.doFetch()) {
        	formFetchContext.addForm(nestedForm);
        }
    }

    /**
     * Only inline subform fields of the blueprint form are registered; its other fields are
     * ignored.
     */
    private void processBlueprintForm(ZCForm bluePrintForm, FormFetchContext formFetchContext) throws Exception {
        for (Form_Component bluePrintComponent : bluePrintForm.getSortedFormComponentsByCompName()) {
            ZCFormField blueprintFormField = bluePrintForm.getFormField(bluePrintComponent.getFormComponentId());
            if (CPAImplUtil.isInlineSubForm(blueprintFormField)) {
            	formFetchContext.incrementFormCount();
                associatedSubFormIdVsIdentifier.put(blueprintFormField.getRefForm().getFormId(), CCommon.concatenate(new String[]{blueprintFormField.getLabelName(), "@", getFormIdentifier(blueprintFormField.getForm())}));
                formFetchContext.computeFetchState(blueprintFormField.getRefForm().getFormId());
                if (formFetchContext.doFetch()) {
                	formFetchContext.addForm(blueprintFormField.getRefForm());
                }
            }
        }
    }

    /**
     * Returns false for section, composite, integration, plain-text, annotation and array fields,
     * and for the field labelled exactly ID when its form is a nested form. Any other field
     * returns true.
     */
    protected boolean shouldProcessFormField(ZCFormField zcFormField) throws Exception {
        return !(zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() ||
                zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT || zcFormField.getComponentType() == ZCDBFormField.ComponentType.ANNOTATION ||
                ZCFormFieldUtil.isArrayField(zcFormField) || (ZCFormUtil.isNestedForm(zcFormField.getForm()) &&
                Objects.equals("ID", zcFormField.getLabelName())));
    }

    /**
     * Resolves the form ids to link names. With no ids the set stays null rather than empty, and
     * AppDataInfo receives it as is. The parameter shadows the formIdsWithComments field, which is
     * not read here. The built AppDataInfo is kept in the field and written as appDataInfo.xml
     * under DATA.
     */
    protected void writeAppDataInfo (List<Long> formIdsWithComments) throws Exception {
        Set<String> formsWithComment = null;
        if (!formIdsWithComments.isEmpty()) {
            formsWithComment = new HashSet<> ();
            for (Long formId : formIdsWithComments) {
                formsWithComment.add(CPAImplUtil.MMB.getForm(formId).getLinkName());
            }
        }
        appDataInfo = new AppDataInfo (backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()), formsWithComment, backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, "appDataInfo.xml"));
        zipWriter.write(BackupRestoreUtil.getXMLDataAsString(appDataInfo.constructXML()).getBytes());
        zipWriter.closeEntry();
    }

    /**
     * The entry is opened even when the iterator is empty, giving a header-only appUsers.csv. The
     * header names, the type count of 9 and the row array must keep the same width and order.
     */
    protected void writeAppUsers() throws Exception {
        Iterator<DMOAppUser> iterator = backupAdapter.getAppUsers(zcApp.getApplicationId());
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, "appUsers.csv"));

        // Write Header Row
        writeAppUsersHeaderRow();
        // set Column data types
        zipWriter.setColumnDataTypes(BackupRestoreUtil.getAppUsersColumnDataTypes(9));

        // Write all the app user data rows
        while (iterator.hasNext()) {
            DMOAppUser appUser = iterator.next();
            writeAppUsersDataRow(appUser);
        }

        zipWriter.closeEntry();
    }

    /**
     * Same layout as writeAppUsers with seven columns, so the header, the type count of 7 and the
     * row array must stay aligned.
     */
    protected void writeAppAdmins() throws Exception {
        Iterator<DMOAppAdmin> iterator = backupAdapter.getAppAdmins(zcApp.getApplicationId());
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, "appAdmins.csv"));

        // Write Header Row
        writeAppAdminsHeaderRow();
        // set Column data types
        zipWriter.setColumnDataTypes(BackupRestoreUtil.getAppAdminsColumnDataTypes(7));

        // Write all the app admin data rows
        while (iterator.hasNext()) {
            DMOAppAdmin appAdmin = iterator.next();
            writeAppAdminsDataRow(appAdmin);
        }

        zipWriter.closeEntry();
    }

    /**
     * Column order here fixes the CSV layout and must match the value order in
     * writeAppAdminsDataRow.
     */
    private void writeAppAdminsHeaderRow() throws Exception {
        String[] columnNames = new String[7];

        columnNames[0] = "USER_EMAIL";
        columnNames[1] = "NAME";
        columnNames[2] = "FIRST_NAME";
        columnNames[3] = "LAST_NAME";
        columnNames[4] = "ZUID";
        columnNames[5] = "CREATED_TIME";
        columnNames[6] = "CREATED_BY_ZUID";

        zipWriter.writeHeaderRow(columnNames);
    }

    /**
     * Column order here must match the value order in writeAppUsersDataRow.
     */
    private void writeAppUsersHeaderRow() throws Exception {
        String[] columnNames = new String[9];

        columnNames[0] = "USER_EMAIL";
        columnNames[1] = "NAME";
        columnNames[2] = "FIRST_NAME";
        columnNames[3] = "LAST_NAME";
        columnNames[4] = "USER_TYPE";
        columnNames[5] = "USER_STATUS";
        columnNames[6] = "PROFILE_NAME";
        columnNames[7] = "ROLE_NAME";
        columnNames[8] = "ZUID";

        zipWriter.writeHeaderRow(columnNames);
    }

    /**
     * Values follow the writeAppUsersHeaderRow positions; for example, index 8 is the ZUID column.
     */
    private void writeAppUsersDataRow(DMOAppUser appUser) throws Exception {
        Object[] values = new Object[9];

        values[0] = appUser.getEmailId();
        values[1] = appUser.getName();
        values[2] = appUser.getFirstName();
        values[3] = appUser.getLastName();
        values[4] = appUser.getUserType();
        values[5] = appUser.getStatus();
        values[6] = appUser.getProfileName();
        values[7] = appUser.getRoleName();
        values[8] = appUser.getZuid();

        zipWriter.writeDataRow(values);
    }

    /**
     * Values follow the writeAppAdminsHeaderRow positions; index 5 holds the created time and
     * index 6 the creator's ZUID.
     */
    private void writeAppAdminsDataRow(DMOAppAdmin appAdmin) throws Exception {
        Object[] values = new Object[7];

        values[0] = appAdmin.getEmailId();
        values[1] = appAdmin.getName();
        values[2] = appAdmin.getFirstName();
        values[3] = appAdmin.getLastName();
        values[4] = appAdmin.getZuid();
        values[5] = appAdmin.getCreatedTime();
        values[6] = appAdmin.getCreatedByZuid();

        zipWriter.writeDataRow(values);
    }


    /**
     * A header-only sharedDetails.csv is written even when the list is empty. Rows come from a
     * list already loaded in memory rather than from an iterator.
     */
    protected void writeSharedDetails() throws Exception {
        List<SharedDetail> sharedDetails = backupAdapter.getSharedDetails(zcApp.getApplicationId(), !(requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY)));
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, "sharedDetails.csv"));

        // Write Header Row
        writeSharedDetailsHeaderRow();

        // set Column data types
        zipWriter.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());

        // Write all the sharedDetails data rows
        writeSharedDetailsDataRows(sharedDetails);

        zipWriter.closeEntry();
    }

    /**
     * Five columns, in the order writeSharedDetailsDataRows fills them.
     */
    private void writeSharedDetailsHeaderRow() throws Exception {
        String[] sharedDetailsColumnNames = new String[5];

        sharedDetailsColumnNames[0] = "EMAIL_ID";
        sharedDetailsColumnNames[1] = "FIRST_NAME";
        sharedDetailsColumnNames[2] = "LAST_NAME";
        sharedDetailsColumnNames[3] = "COMPONENT_NAME";
        sharedDetailsColumnNames[4] = "ZUID";

        zipWriter.writeHeaderRow(sharedDetailsColumnNames);
    }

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
     * Returns the chained label@parent identifier for forms registered during getForms and the
     * plain link name otherwise. If it is called before getForms, a subform falls back to its link
     * name.
     */
    protected String getFormIdentifier(ZCForm zcForm) {
        return associatedSubFormIdVsIdentifier.containsKey(zcForm.getFormId()) ? associatedSubFormIdVsIdentifier.get(zcForm.getFormId()) : zcForm.getFormLinkName();
    }

    protected void writeSelectionFieldHiddenTableData (ZCFormField selectionField, String fileName, Long lastFetchedPk) throws Exception {
    	// The entry is created only when at least one row exists. The first next() both tests for
    	// rows and moves to the first row, which is why that row is written before the loop. seqNo
    	// restarts at 0 for each call.
    	try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldHiddenTableData(selectionField, lastFetchedPk)) {
    		if (zcDataSet.next()) {
    			Long seqNo = 0L;
    			zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, addCSVExtension(fileName)));
    			// Write Header Row
    			writeSelectionFieldHiddenTableHeaderRow(zcDataSet);
    			// set Column data types
    			zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
    			// Write first data row
    			seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
    			// Write all the data rows
    			while (zcDataSet.next()) {
    				seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
    			}
    			zipWriter.closeEntry();
    		}
    	}
    }

    private void writeSelectionFieldHiddenTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
        writeGeneralHeaderRow(zcDataSet, 3);
    }

    /**
     * Writes the value, the sequence and the third column. Non-negative stored sequences are
     * renumbered by a running counter, while negative ones are kept as they are and do not advance
     * it; for example, stored 5, -1, 9 become 1, -1, 2. The updated counter is returned so the
     * caller can carry it to the next row.
     */
    Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
        Object[] values = new Object[3];

        values[0] = zcDataSet.getValue(1);
        Long dbSeqNo = ((Long) zcDataSet.getValue(2));
        if (dbSeqNo < 0) { // negative sequence numbers are written as stored
            values[1] = dbSeqNo;
        } else {
            seqNo++;
            values[1] = seqNo;
        }
        values[2] = zcDataSet.getValue(3);

        zipWriter.writeDataRow(values);
        return seqNo;
    }

    /**
     * Writes the basic-field rows returned for params into a CSV entry, starting after
     * lastPrimaryPK, or 0 when it is absent. For backup methods newer than V4 it also tracks
     * per-field max data lengths. It uses a new map when lastPrimaryPK is 0 and otherwise the map
     * saved earlier, passes that map to the fetch, and saves it again afterwards.
     */
    protected void writeBasicFieldsData (FormDataBackupParams params) throws Exception {
    	ZCForm zcForm = params.getForm();
    	String fileName = params.getFileName();
    	long lastFetchedPk = params.getLastPrimaryPK() != null ? params.getLastPrimaryPK() : 0;
    	boolean doWriteFieldMaxLengthElement = false;
        Map<String, Integer> fieldVsMaxLength = null;
        // For V4 and older the map stays null. The finally block tests the method again before
        // touching the map, so null is never dereferenced.
        if (basicInfo.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
            fieldVsMaxLength = (lastFetchedPk == 0) ? new HashMap<> () : getFieldDataMaxLength(zcForm);
        }
    	try (BackupBulkFetchDataSet bulkFetchDataSet = appBackupData.getBasicFieldsData(params, userIdVsUserInfo, fieldVsMaxLength)) {
    		if (bulkFetchDataSet.next()) {
    			zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, addCSVExtension(fileName)));
    			// Write Header Row
    			writeBasicFieldsHeaderRow(bulkFetchDataSet);
    			// set Column data types
    			setBasicFieldsColumnDataTypes(bulkFetchDataSet);
    			// Write first data row
    			writeBasicFieldsDataRow(bulkFetchDataSet);
    			// Write all the data rows
    			while (bulkFetchDataSet.next()) {
    				writeBasicFieldsDataRow(bulkFetchDataSet);
    			}
    			zipWriter.closeEntry();
    		}
            // Set only after the rows are written without error, or on MultiZipBatchLimitException
            // below; any other failure skips saving the max lengths.
            doWriteFieldMaxLengthElement = true;
        } catch (MultiZipBatchLimitException exception) {
            doWriteFieldMaxLengthElement = true;
            throw exception;
        } finally {
            // An empty map is not saved.
            if (doWriteFieldMaxLengthElement && basicInfo.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue() && !fieldVsMaxLength.isEmpty()) {
                writeFieldDataMaxLength(fieldVsMaxLength, zcForm);
            }
        }
    }

    /**
     * Stored under containerName, the app link name and the form identifier. Subforms are
     * therefore keyed by their label@parent identifier and must be read back with that same
     * identifier.
     */
    protected void writeFieldDataMaxLength (Map<String,Integer> fieldVsMaxLength, ZCForm zcForm) throws Exception {
        IntermediateFileHandler.getInstance().writeFieldDataMaxLength(fieldVsMaxLength, containerName, zcForm.getApplicationMeta().getApplicationLinkName(), getFormIdentifier(zcForm));
    }

    /**
     * Reads the map saved by writeFieldDataMaxLength under the same three-part key.
     * writeFieldsDataMaxLength calls isEmpty on the result, so it must be non-null there.
     */
    protected Map<String, Integer> getFieldDataMaxLength (ZCForm zcForm) throws Exception {
        return IntermediateFileHandler.getInstance().readFieldDataMaxLength(containerName, zcForm.getApplicationMeta().getApplicationLinkName(), getFormIdentifier(zcForm));
    }

    private void writeBasicFieldsHeaderRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
        zipWriter.writeHeaderRow(bulkFetchDataSet.getHeaderRow());
    }

    private void setBasicFieldsColumnDataTypes(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
        zipWriter.setColumnDataTypes(bulkFetchDataSet.getColumnsDataType());
    }

    /**
     * Package-private, like the other row writers, so subclasses in this package can call or
     * override it.
     */
    void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
        zipWriter.writeDataRow(bulkFetchDataSet.getDataRow());
    }

    /**
     * Reads the relation table in pages of 10000 rows and opens the CSV entry and header only on
     * the first page. A page of exactly 10000 triggers another fetch keyed by column 3, plus
     * column 4 when the set has four columns, read once the page's rows are exhausted. Any other
     * count ends the loop. For example, 25000 rows are read as 10000, 10000 and 5000, while 20000
     * rows need a third, empty fetch to stop.
     */
    protected void writeSelectionFieldRelTableData(RelDataBackupParams params) throws Exception {
        String fileName = params.getFileName();
        boolean doFetch = true, isFirstFetch = true;
        int recordCount = 0;
        while(doFetch) {
        	try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldRelTableData(params)) {
        		if(isFirstFetch && zcDataSet.next()) {
        			zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, addCSVExtension(fileName)));
        			// Write Header Row
        			writeSelectionFieldRelHeaderRow(zcDataSet);
        			// set Column data types
        			zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
        			// Write first data row
        			writeSelectionFieldRelDataRow(zcDataSet);
        			// Cleared so later pages skip the header and write their first row inside the
        			// loop below.
        			isFirstFetch = false;
        			recordCount++;
        		}
        		while (zcDataSet.next()) {
        			// Write all the data rows
        			writeSelectionFieldRelDataRow(zcDataSet);
                    recordCount++;
        		}
                if (recordCount != 10000) {
                    doFetch = false;
                } else {
                    params.lastPrimaryPK(((Long) zcDataSet.getValue(3)));
                    if (zcDataSet.getColumnCount() == 4) {
                        params.lastSecondaryPK((Long) zcDataSet.getValue(4));
                    }
                    recordCount = 0;
                }
        	}
        }
        zipWriter.closeEntry();
    }

    private void writeSelectionFieldRelHeaderRow(ZCDataSet zcDataSet) throws Exception {
        writeGeneralHeaderRow(zcDataSet, 2);
    }

    /**
     * Only the first two columns are written; columns 3 and 4 exist for paging.
     */
    void writeSelectionFieldRelDataRow(ZCDataSet zcDataSet) throws Exception {
        writeGeneralDataRow(zcDataSet, 2);
    }

    /**
     * Unlike the selection and related-field writers, this one reads all rows from one data set
     * with no paging.
     */
    protected void writeMultiLinkFieldRelTableData(MultiLinkFieldBackupParams params) throws Exception {
    	try (ZCDataSet zcDataSet = appBackupData.getMultiLinkFieldRelTableData(params)) {
    		if(zcDataSet.next()) {
    			zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, addCSVExtension(params.getFileName())));
    			// Write Header Row
    			writeMultiLinkFieldRelTableHeaderRow(zcDataSet);
    			// set Column data types
    			zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
    			// Write first data row
    			writeMultiLinkFieldRelTableDataRow(zcDataSet);
    			// Write all the data rows
    			while (zcDataSet.next()) {
    				writeMultiLinkFieldRelTableDataRow(zcDataSet);
    			}
    			zipWriter.closeEntry();
    		}
    	}
    }

    private void writeMultiLinkFieldRelTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
        writeGeneralHeaderRow(zcDataSet, 2);
    }

    /**
     * Writes column 1 and a key built by joining columns 2 through count-2 with colons; the last
     * two columns are left out. With five columns, values a and b in columns 2 and 3 give a:b. The
     * loop prepends a colon each time and substring(1) drops the first one, so at least one joined
     * column, and therefore four columns, is required.
     */
    void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
        Object[] values = new Object[2];

        values[0] = zcDataSet.getValue(1);
        String extendedMasterkey = "";
        for (int i = 2; i <= zcDataSet.getColumnCount()-2; i++) {
            extendedMasterkey = extendedMasterkey + ":" + ((String) zcDataSet.getValue(i));
        }
        values[1] = extendedMasterkey.substring(1);
        zipWriter.writeDataRow(values);
    }

    /**
     * Pages through related-field rows like writeSelectionFieldRelTableData, but writes three
     * columns when custom sorting is enabled on the field and two otherwise. Rows with a null in
     * column 1 or 2 are logged as orphans and skipped, yet still counted, so the 10000 page test
     * reflects rows fetched rather than rows written.
     */
    protected void writeRelatedFieldData(RelDataBackupParams params) throws Exception {
    	boolean needFetch = true, isFirstFetch = true;
        int recordCount = 0;
    	ZCFormField relatedField = params.getField();
    	String fileName = params.getFileName();
        Integer columnCount = BackupRestoreUtil.isCustomSortingEnabledField(relatedField) ? 3 : 2;
        while(needFetch) {
            try (ZCDataSet zcDataSet = appBackupData.getRelatedFieldData(params)) {
                if (isFirstFetch && zcDataSet.next()) {
                    zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, addCSVExtension(fileName)));
                    // Write Header Row
                    writeRelatedFieldHeaderRow(zcDataSet, columnCount);
                    // set Column data types
                    zipWriter.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes(columnCount));
                    // Write first data row
                    if(!Objects.isNull(zcDataSet.getValue(1)) && !Objects.isNull(zcDataSet.getValue(2))) {
                        writeRelatedFieldDataRow(zcDataSet, columnCount);
                    } else {
                        LOGGER.log(Level.SEVERE,"[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}", new Object[]{relatedField.getLabelName(), relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(), zcDataSet.getValue(1), zcDataSet.getValue(2)});
                    }
                    isFirstFetch = false;
                    recordCount++;
                }
                while (zcDataSet.next()) {
                    // Write all the data rows
                    if (!Objects.isNull(zcDataSet.getValue(1)) && !Objects.isNull(zcDataSet.getValue(2))) {
                        writeRelatedFieldDataRow(zcDataSet, columnCount);
                    } else {
                        LOGGER.log(Level.SEVERE,"[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}", new Object[]{relatedField.getLabelName(), relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(), zcDataSet.getValue(1), zcDataSet.getValue(2)});
                    }
                    recordCount++;
                }
                if (recordCount != 10000) {
                    needFetch = false;
                } else {
                    // Resume keys follow the written columns. With 3 data columns the primary key
                    // is column 4, and column 5 is read as the secondary key only when the set has
                    // exactly two columns beyond the data.
                    params.lastPrimaryPK(((Long) zcDataSet.getValue(columnCount+1)));
                    if (zcDataSet.getColumnCount() - columnCount == 2) {
                        params.lastSecondaryPK((Long) zcDataSet.getValue(columnCount+2));
                    }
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
     * Reads all rows at once with no paging, like the multi-link writer; an empty result writes no
     * entry.
     */
    protected void writeMultiUserFieldData(MultiLinkFieldBackupParams params) throws Exception {
    	try (ZCDataSet zcDataSet = appBackupData.getMultiUserFieldData(params)) {
    		if (zcDataSet.next()) {
    			zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, addCSVExtension(params.getFileName())));
    			// Write Header Row
    			writeMultiUserFieldHeaderRow(zcDataSet);
    			// set Column data types
    			zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
    			// Write first data row
    			writeMultiUserFieldDataRow(zcDataSet);
    			// Write all the data rows
    			while (zcDataSet.next()) {
    				writeMultiUserFieldDataRow(zcDataSet);
    			}
    			zipWriter.closeEntry();
    		}
    	}
    }

    private void writeMultiUserFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
        writeGeneralHeaderRow(zcDataSet, 2);
    }

    void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
        Object[] values = new Object[2];

        values[0] = zcDataSet.getValue(1);
        // Column 2 holds a user id, which is converted through the shared userIdVsUserInfo cache
        // before it is written.
        Long userId = (Long)zcDataSet.getValue(2);
        values[1] = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
        zipWriter.writeDataRow(values);
    }

    /**
     * Copies the first columnCount column names. Data-set columns are 1-based, so array index i
     * reads column i+1, and paging columns past columnCount are left out.
     */
    private void writeGeneralHeaderRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
        String[] columnNames = new String[columnCount];

        for(int i=0; i<columnCount; i++) {
            columnNames[i] = zcDataSet.getColumnName(i+1);
        }
        zipWriter.writeHeaderRow(columnNames);
    }

    /**
     * Writes the first columnCount values with the same 1-based offset as writeGeneralHeaderRow,
     * so headers and values line up.
     */
    private void writeGeneralDataRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
        Object[] values = new Object[columnCount];

        for(int i=0; i<columnCount; i++) {
            values[i] = zcDataSet.getValue(i+1);
        }
        zipWriter.writeDataRow(values);
    }

    /**
     * For example, orders gives orders.csv.
     */
    protected String addCSVExtension(String fileName) {
        return CPAUtil.concatenate(new String[]{fileName, ".", "csv"});
    }

    /**
     * One CommentDataSet, built with the shared user cache and the request's backup scope, serves
     * every comment form. It is closed only after all of them are written.
     */
    void writeRecordCommentsData(CommentsDataBackupParams params) throws Exception {
        List<ZCForm> formList = params.getCommentForms();

	    try (CommentDataSet commentDataSet = new CommentDataSet (userIdVsUserInfo, params.getBackupScope())) {
		    for (ZCForm zcForm : formList) {
			    writeFormCommentData(commentDataSet, zcForm, params);
		    }
        }
    }

	/**
	 * Writes one CSV per form that has comments, named cmt#<link name>, with the ADDED suffix
	 * appended before .csv in delta backup modes. For example, a full backup of form orders writes
	 * cmt#orders.csv. Forms with no comments get no entry, and the plain link name is used rather
	 * than getFormIdentifier.
	 */
	protected void writeFormCommentData(CommentDataSet commentDataSet, ZCForm zcForm, CommentsDataBackupParams params) throws Exception {
		try (CommentDataSet.FormCommentDataSet formCommentDataSet = commentDataSet.getFormCommentDataSet(zcForm.getFormId(), params)) {
			if (formCommentDataSet.next()) {
				String fileName = AppBackupRestoreEnums.BackupMode.isDeltaBackup(backupMode) ?
						CCommon.concatenate(new String[]{"cmt", "#", zcForm.getLinkName(), AppBackupRestoreEnums.DeltaType.ADDED.getFileNameSuffix()}) :
						CCommon.concatenate(new String[]{"cmt", "#", zcForm.getLinkName()});
				zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, addCSVExtension(fileName)));
				// Write Header Row
				writeRecordCommentsHeaderRow();
				// set Column data types
				zipWriter.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
				// Write first data row
				writeRecordCommentsDataRow(formCommentDataSet);
				// Write all the data rows
				while (formCommentDataSet.next()) {
					writeRecordCommentsDataRow(formCommentDataSet);
				}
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
     * Copies stored files for one field in pages of 5000 rows, resuming from column 1 of the data
     * set after each full page; a page under 5000 ends the loop. fileNameSet lives across all
     * pages of this call, so a file shared by several records of this field is copied once.
     */
    protected void writeFileStorageFieldData(ZCForm zcForm, ZCFormField fileStorageField, Long lastFetchPk) throws Exception {
        boolean doFetch = true;
        int recordCount = 0;
        Set<String> fileNameSet = new HashSet<>();
        while (doFetch) {
            try (ZCDataSet zcDataSet = appBackupData.getFileStorageFieldData(fileStorageField, lastFetchPk)) {
                while(zcDataSet.next()) {
                    writeZFSFileContent(zcDataSet, fileNameSet, zcForm, fileStorageField);
                    recordCount++;
                }
                if(recordCount < 5000) {
                    doFetch = false;
                } else {
                    lastFetchPk = ((Long) zcDataSet.getValue(1));
                    recordCount = 0;
                }
            }
        }
    }

    // Each distinct file name is written to the zip only once
    void writeZFSFileContent(ZCDataSet zcDataSet, Set<String> fileNameSet, ZCForm zcForm, ZCFormField fileStorageField) throws Exception {
        // Column 2 holds the stored name. For image fields, getImageFileNames turns one stored
        // value into a set of file names, each deduplicated on its own.
        String fileNameInDb = (String) zcDataSet.getValue(2);
        if (CPAImplUtil.isImageField(fileStorageField)) {
            writeImageFieldFiles(BackupRestoreUtil.getImageFileNames(fileNameInDb), fileNameSet, zcForm, fileStorageField);
        } else {
            if (!fileNameSet.contains(fileNameInDb)) {
                getZFSFileContent(zcForm, fileStorageField, fileNameInDb);
            }
            fileNameSet.add(fileNameInDb);
        }
    }

    void writeImageFieldFiles(Set<String> imageFieldFileNames, Set<String> fileNameSet, ZCForm zcForm, ZCFormField fileStorageField) throws Exception {
        for (String storageFileName : imageFieldFileNames) {
            if (!fileNameSet.contains(storageFileName)) {
                getZFSFileContent(zcForm, fileStorageField, storageFileName);
            }
            fileNameSet.add(storageFileName);
        }
    }

    /**
     * Copies one stored file into the zip under computeFileFieldPath plus its name, looking it up
     * at "/" plus the name. A missing file is logged and skipped without an entry, and so is a
     * file with a blank or NA block id when block ids are required. Any exception is logged with
     * the file, field and form names and rethrown, so one failed copy stops
     * writeFileStorageFieldData.
     */
    void getZFSFileContent(ZCForm zcForm, ZCFormField fileStorageField, String storageFileName) throws Exception {
        try {
        	// This local filePath shadows the filePath field, which is left untouched.
        	String filePath = CCommon.concatenate(new String[]{"/", storageFileName});
            DFileInfo dFileInfo = CreatorFileAPI.getInstance()._ufGetFileDetails(filePath);
            if (Objects.isNull(dFileInfo)) {
                LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
            } else {
                if(CoreUtils.getInstance().requiresBlockIdForFileStorage() && (StringUtils.isBlank(dFileInfo.getBlockID()) || Objects.equals(dFileInfo.getBlockID(), "NA"))) {
                    LOGGER.log(Level.SEVERE, "File does not have content for the file name: {0} :: DFileInfo : {1}", new Object[]{storageFileName, dFileInfo});
                } else {
                    LOGGER.log(Level.INFO, "DFileInfo : {0}", dFileInfo);
                    String zipEntryName = computeFileFieldPath(zcForm, fileStorageField) + storageFileName;
                    // Built directly rather than through createZipEntry, so file entries bypass
                    // createZipEntry's naming.
                    ZipEntry zipEntry = new ZipEntry(zipEntryName);
                    zipWriter.putNextEntry(zipEntry);
                    BackupRestoreUtil.transferUfToZipOut(filePath, zipWriter);
                    zipWriter.closeEntry();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error fetching ZFS file content. File name: {0,e}, Field label name: {1,e}, Form link name: {2,e}", new Object[]{storageFileName, fileStorageField.getLabelName(), zcForm.getLinkName()});
            throw e;
        }

    }

    /**
     * Gathers the saved max lengths of each form into a single SYNC_DATA fieldsDataMaxLength.csv.
     * The entry is opened on the first form that has any, so nothing is written when all maps are
     * empty. Each row holds label@formIdentifier and the length, for example Name@orders and 120,
     * and the entry is closed only if it was opened.
     */
    protected void writeFieldsDataMaxLength (List<ZCForm> zcForms) throws Exception {
        boolean isZipEntryInitialized = false;
        for (ZCForm zcForm : zcForms) {
            String formIdentifier = getFormIdentifier(zcForm);
            Map<String,Integer> fieldVsMaxLength = getFieldDataMaxLength(zcForm);
            if (!fieldVsMaxLength.isEmpty()) {
                if (!isZipEntryInitialized) {
                    zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.SYNC_DATA, "fieldsDataMaxLength.csv"));
                    zipWriter.writeHeaderRow(new String[]{"FIELD_IDENTIFIER", "DATA_MAX_LENGTH"});
                    zipWriter.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
                    isZipEntryInitialized = true;
                }
                for (String fieldLabelName : fieldVsMaxLength.keySet()) {
                    Object[] values = new Object[]{CPAUtil.concatenate(new String[]{fieldLabelName, "@", formIdentifier}), fieldVsMaxLength.get(fieldLabelName)};
                    zipWriter.writeDataRow(values);
                }
            }
        }
        if (isZipEntryInitialized) {
            zipWriter.closeEntry();
        }
    }

    /**
     * Writes duplicateAutonumberFields.csv under SYNC_DATA with one label@formIdentifier row per
     * auto-number field whose values contain duplicates; no entry is written when none do.
     */
    protected void writeDuplicateAutoNumberFields (List<ZCForm> zcForms) throws Exception {
        List<String> duplicateAutoNumberFieldIdentifiers = getDuplicateAutoNumberFieldIdentifiers(zcForms);
        if (!duplicateAutoNumberFieldIdentifiers.isEmpty()) {
            zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.SYNC_DATA, "duplicateAutonumberFields.csv"));
            zipWriter.writeHeaderRow(new String[]{"FIELD_IDENTIFIER"});
            zipWriter.setColumnDataTypes(BackupRestoreUtil.getSingleCharColumnDataType());
            for (String autoNumberFieldIdentifier : duplicateAutoNumberFieldIdentifiers) {
                zipWriter.writeDataRow(new Object[]{autoNumberFieldIdentifier});
            }
            zipWriter.closeEntry();
        }
    }

    private List<String> getDuplicateAutoNumberFieldIdentifiers (List<ZCForm> zcForms) throws Exception {
        List<String> duplicateAutoNumberFieldIdentifiers = new ArrayList<> ();
        String formIdentifier;
        for (ZCForm zcForm : zcForms) {
            // Reset for each form and resolved only when the form has auto-number fields, so forms
            // without them skip the identifier lookup.
            formIdentifier = null;
            Iterator<ZCFormField> autoNumberFieldItr = zcForm.getAutoNumberFields();
            if (autoNumberFieldItr.hasNext()) {
                formIdentifier = getFormIdentifier(zcForm);
            }
            while (autoNumberFieldItr.hasNext()) {
                ZCFormField autoNumberField = autoNumberFieldItr.next();
                if (BackupRestoreUtil.hasDuplicateValues(autoNumberField)) {
                    duplicateAutoNumberFieldIdentifiers.add(CPAUtil.concatenate(new String[]{autoNumberField.getLabelName(), "@", formIdentifier}));
                }
            }
        }
        return duplicateAutoNumberFieldIdentifiers;
    }

    /**
     * Does nothing unless backupDetailsRequired is TRUE, so callers need not check the flag
     * themselves.
     */
    protected void updateBackupProgress () throws Exception {
        if (backupDetailsRequired) {
            appBackupProgress.updateProgress();
        }
    }

    /**
     * Tracks one getForms walk: the count of all forms seen, a one-way collection switch, and the
     * forms collected once it is on. The switch turns on at the first form when no resume id is
     * given, or at the form that matches the resume id. It never turns off, so every later form is
     * collected as well.
     */
    private static class FormFetchContext {
    	private final List<ZCForm> formsTobeFetched = new ArrayList<> ();
    	private int formCount = 0;
    	private boolean doFetch = false;
    	private final Long lastFetchedFormId;
    	
    	public FormFetchContext(Long lastFetchedFormId) {
      		this.lastFetchedFormId = lastFetchedFormId;
    	}
    	
    	/**
    	 * Counted separately from collection, so the total includes forms passed over before the
    	 * resume point.
    	 */
    	public void incrementFormCount() {
    		formCount++;
    	}

    	public int getTotalFormCount() {
    		return formCount;
    	}
    	
    	public void enableFetch() {
    		doFetch = true; 
    	}
    	
    	public boolean doFetch() {
    		return doFetch;
    	}
    	
    	public void addForm(ZCForm form) {
    		formsTobeFetched.add(form);
    	}

    	public List<ZCForm> getFormsToBeFetched() {
    		return formsTobeFetched;
    	}

    	public Long getLastFetchedFormId() {
    		return lastFetchedFormId;
    	}

    	/**
    	 * For example, with resume id 42, forms 10 and 17 leave collection off, form 42 turns it
    	 * on and is collected, and every form after it is collected without comparing ids again.
    	 */
    	public void computeFetchState(Long currentFormId) {
    		if (!doFetch && (Objects.isNull(lastFetchedFormId) || currentFormId.equals(lastFetchedFormId))) {
    			enableFetch();
    		}
    	}
    }

    /**
     * Non-static inner class, so each instance belongs to an AppBackupStream. The getters return
     * the live lists, so callers see later additions and can modify the lists.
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
