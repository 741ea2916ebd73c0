/*
 * Writes one application's backup as a series of zip entries through a shared ZipWriter, while
 * subclasses drive the overall run (doBackup, backupData, backupFiles, writeSyncData) and choose
 * entry paths through createZipEntry and computeFileFieldPath. backupMeta writes the app
 * definition, widgets, profiles, roles, role hierarchies, sharing rules, managed components or
 * installed packages, and backup schedules, as XML or raw bytes. Most data helpers follow one
 * pattern: query a data set through appBackupData, open a CSV entry only once a first row exists,
 * write a header, set the column types, stream the rows and close the entry. Some of them refetch
 * in fixed-size batches, starting from the keys the previous batch ended on. getForms walks forms,
 * subforms, nested forms and blueprint subforms in a fixed order and records each child form's
 * "label@parent" identifier for later file naming. zcApp, zipWriter, appBackupData and the adapter
 * must be set before any write method runs.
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
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupContentSizeLimit;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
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
import com.zoho.creator.metaobject.ZCDBFormField;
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

import org.apache.tika.utils.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Declares no close() of its own, so every concrete subclass must supply one to satisfy
 * AutoCloseable.
 */
public abstract class AppBackupStream implements AutoCloseable {
    private static final Logger LOGGER = Logger.getLogger("[AppBackupStream]");
    protected ZCApplication zcApp;
    protected Integer backupVersion;
    protected Set<ContentType> contentTypes;
    protected AppBackupData<ZCForm, ZCFormField> appBackupData;
    protected StorageLocation storageLocation;
    /**
     * When true, getForms and updateBackupProgress report to appBackupProgress, which must then be
     * non-null.
     */
    protected Boolean backupDetailsRequired = Boolean.FALSE;
    protected Boolean isDuplicateApp = Boolean.FALSE;
    protected Long backupRetentionPeriod;
    protected AppInfo appInfo;
    protected AppDataInfo appDataInfo;
    protected List<Long> formIdsWithComments;
    protected String filePath;
    protected String filePathPrefix;
    protected String appRootFolder;
    protected Long backupSize;
    protected ZipWriter zipWriter;
    protected Boolean viaAccount = Boolean.FALSE;
    /**
     * Starts as SUCCESS; nothing in this class changes it.
     */
    protected BackupProcessStatus backupProcessStatus = BackupProcessStatus.SUCCESS;
    /**
     * Any source other than NON_EDISCOVERY turns on the extra flag passed to getSharedDetails in
     * writeSharedDetails.
     */
    protected RequestSource requestSource = RequestSource.NON_EDISCOVERY;
    protected BasicInfo basicInfo;
    protected AppBackupProgress appBackupProgress;
    /**
     * When true, backupMeta also exports the app's backup schedules as its last step.
     */
    protected boolean isDCM;
    /**
     * User id to user-info text map, passed to every lookup that turns a user id into user info
     * (basic fields, multi-user fields, comments), so all writers of one stream share it.
     */
    protected Map<Long, String> userIdVsUserInfo                      = new HashMap<>(); 
    /**
     * Filled by getForms: maps a subform, nested-form or blueprint-subform id to
     * "fieldLabel@parentIdentifier". Because the parent part comes from getFormIdentifier,
     * identifiers chain, e.g. subform field "Items" on form "orders" gives "Items@orders", and an
     * array field "Tags" inside that subform gives "Tags@Items@orders".
     */
    protected Map<Long, String> associatedSubFormIdVsIdentifier       = new HashMap<>();
    protected List<Long>        relatedFieldsList                     = new ArrayList<>();
    protected Set<String>       bidirRelTableNames                    = new HashSet<>();
    protected BackupAdapter<ZCApplication, AppPackageDetails> backupAdapter;
    /**
     * Gates the widgets entry in backupMeta; the adapter's size check is still applied on top.
     */
    protected boolean hasWidgets;
    /**
     * Must be set before backupMeta, because writeAppDS reads its "ds" key, and org.json's get
     * throws when the key is absent.
     */
    protected JSONObject appDetailsJSON = null;
    /**
     * First key under which per-form field max lengths are saved to and read back from
     * IntermediateFileHandler.
     */
    protected String containerName;
    protected BackupRestoreStratusAPI backupRestoreStratusAPI;
    

    /**
     * Starts the running backup size at zero and takes the adapter singleton; zcApp, zipWriter and
     * appBackupData are left for subclasses and setters to fill.
     */
    protected AppBackupStream(BasicInfo basicInfo) throws Exception {
        backupSize = 0L;
        backupAdapter = BackupAdapterImpl.getInstance();
        this.basicInfo = basicInfo;
    }
    
    /**
     * Every data helper below queries through this object, so it must be set before any of them
     * runs.
     */
    public void setBackupData(AppBackupData<ZCForm, ZCFormField> appBackupData){
        this.appBackupData = appBackupData;
    }

    /**
     * Entry point that subclasses implement to run the whole backup; the string it returns is
     * defined there.
     */
    public abstract String doBackup() throws Exception;

    abstract void backupData() throws Exception;

    abstract void backupFiles() throws Exception;

    abstract void writeSyncData() throws Exception;

    /**
     * Implemented by subclasses; receives the containerName that also keys the intermediate
     * max-length files.
     */
    abstract void getFormDetails(ZCForm zcForm, String containerName) throws Exception;

    /**
     * Subclasses sort a form's fields into the four lists of SplitFormFields, typically after
     * filtering with shouldProcessFormField.
     */
    abstract SplitFormFields splitFormFields(ZCForm zcForm) throws Exception;

    /**
     * Builds every entry this class writes except ZFS file entries, which use a plain ZipEntry
     * named through computeFileFieldPath.
     */
    abstract ZipEntry createZipEntry(ContentType contentType, String entryName);

    /**
     * Its result is used as a direct prefix of the storage file name in getZFSFileContent, so it
     * must end with whatever separator the path needs.
     */
    abstract String computeFileFieldPath(ZCForm zcForm, ZCFormField fileField);

    /**
     * Only logs, and does not throw, when the account's total backup storage exceeds the account
     * limit. Both figures are logged in whole gigabytes by integer division, so for example 10.7
     * GB is shown as 10.
     */
    protected void validateAccountTotalBackupSize() throws Exception{
        Long totalSize = BackupRestoreUtil.getBackupFileStorageSize();
        if(totalSize > AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT) {
            LOGGER.log(Level.SEVERE, "Total Backup size for the account has crossed {0} GB , Current size {1} ", new Object[] {AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT / AppBackupRestoreConstants.GIGABYTE_IN_BYTES , totalSize / AppBackupRestoreConstants.GIGABYTE_IN_BYTES});
		}
    }
    
    /**
     * Writes the meta entries in a fixed order: widgets, app definition, then the access model
     * (profiles, roles, role hierarchies, sharing rules), then managed-app data, then schedules.
     * Progress is bumped after the definition and again after the managed-app step.
     */
    protected void backupMeta() throws Exception {
        // Widgets are skipped entirely when their uncompressed size, as the adapter reports it, is
        // at or above the limit. writeWidgetsZip checks the compressed size again afterwards.
        if (hasWidgets && backupAdapter.getWidgetsSize(zcApp.getApplicationId()) < AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT) {
            writeWidgetsZip();
        }
        writeAppDS();
        updateBackupProgress();
        writeProfiles();
        writeRoles();
        writeRoleHierarchies();
        writeSharingRules(ContentType.META);
        // Managed apps get exactly one of the two exports: the hybrid case writes installed
        // packages as XML, and every other managed app writes managed components.
        if (zcApp.isManagedApp()) {
            if (HybridUtil.isOPHybridApp(zcApp)) {
                writeInstalledPackages();
			} else {
				writeManagedComponents();
			}
		}
        updateBackupProgress();
        if (isDCM) {
            writeBackupSchedules();
        }
    }

    /**
     * Writes the app's "ds" definition text as "<appLinkName>.ds", using the platform default
     * charset of String.getBytes().
     */
    private void writeAppDS() throws Exception {
        String dsFileName = zcApp.getApplicationLinkName() + ".ds";
        zipWriter.putNextEntry(createZipEntry(ContentType.META, dsFileName));
        zipWriter.write(String.valueOf(appDetailsJSON.get("ds")).getBytes());
        zipWriter.closeEntry();
    }

    /**
     * The adapter builds the managed components DOM and it is stored serialized as
     * managedComponents.xml.
     */
    private void writeManagedComponents() throws Exception {
        Document managedCompXMLDoc = backupAdapter.getManagedComponentsDoc(zcApp);
        zipWriter.putNextEntry(createZipEntry(ContentType.META, "managedComponents.xml"));
        zipWriter.write(BackupRestoreUtil.getXMLDataAsString(managedCompXMLDoc).getBytes());
        zipWriter.closeEntry();
    }
    
    /**
     * Profiles are fetched with the app's permission-model flag, then rendered to XML by
     * getProfilesInfo.
     */
    private void writeProfiles() throws Exception {
        String profilesInfoContent = getProfilesInfo(backupAdapter.getProfiles(zcApp.getApplicationId(), zcApp.isPermissionModelApp()));
        zipWriter.putNextEntry(createZipEntry(ContentType.META, "profiles.xml"));
        zipWriter.write(profilesInfoContent.getBytes());
        zipWriter.closeEntry();
    }
    
    /**
     * Roles are turned into a flat roles.xml by getRolesInfo.
     */
    private void writeRoles() throws Exception {
        String rolesInfoContent = getRolesInfo(backupAdapter.getRoles(zcApp.getApplicationId()));
        zipWriter.putNextEntry(createZipEntry(ContentType.META, "roles.xml"));
        zipWriter.write(rolesInfoContent.getBytes());
        zipWriter.closeEntry();
    }

    /**
     * Role hierarchies are looked up by the app's form ids rather than the app id, producing one
     * module element per returned hierarchy.
     */
    private void writeRoleHierarchies() throws Exception {
        String roleHierarchiesContent = getRoleHierarchiesInfo(backupAdapter.getRoleHierarchies(zcApp.getFormIds()));
        zipWriter.putNextEntry(createZipEntry(ContentType.META, "roleHierarchies.xml"));
        zipWriter.write(roleHierarchiesContent.getBytes());
        zipWriter.closeEntry();
    }

    /**
     * Used both for meta and data backups. A DATA content type sets the adapter's third argument
     * to true, and the entry lands under the given content type. With no rules, no entry is
     * written at all.
     */
    protected void writeSharingRules(ContentType contentType) throws Exception{
        List<SharingRule> sharingRules = backupAdapter.getSharingRules(zcApp.getFormIds(), zcApp.getApplicationId(), contentType.equals(ContentType.DATA));
        if (sharingRules.size() != 0) {
            String sharingRulesInfoContent = getSharingRulesInfo(sharingRules);
            zipWriter.putNextEntry(createZipEntry(contentType, "sharingRules.xml"));
            zipWriter.write(sharingRulesInfoContent.getBytes());
            zipWriter.closeEntry();
        }
    }
    
    /**
     * Streams widgets as a zip nested inside the outer zip entry. finish() is used instead of
     * close() so the underlying stream stays open for zipWriter.closeEntry().
     */
    private void writeWidgetsZip() throws Exception {
        ZipEntry zipEntry = createZipEntry(ContentType.META, "widgets.zip");
		zipWriter.putNextEntry(zipEntry);
		ZipOutputStream zipOutputStream = new ZipOutputStream(zipWriter.getOutputStream());
		backupAdapter.backupWidgets(zcApp.getApplicationId(), zipOutputStream);
		zipOutputStream.finish();
		zipWriter.closeEntry();
        // The compressed size is read after closeEntry, so the widgets are already written into
        // the archive when this limit throws BackupLimitException.
        if (zipEntry.getCompressedSize() > AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT) {
            throw new BackupLimitException(BackupContentSizeLimit.META_WITH_WIDGETS.getLogMessage(), "AppBackup Widgets compressed size exceeded " + AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT / AppBackupRestoreConstants.MEGABYTE_IN_BYTES + " MB");
        }
    }

    /**
     * The adapter's package details are marshalled straight into the open entry's stream, with no
     * intermediate string.
     */
    private void writeInstalledPackages() throws Exception {
        AppPackageDetails appPackageDetails = backupAdapter.getAppPackageDetails(this.zcApp);
        zipWriter.putNextEntry(createZipEntry(ContentType.META, "installed_packages.xml"));
        BackupRestoreUtil.marshalXML(appPackageDetails, zipWriter.getOutputStream());
        zipWriter.closeEntry();
    }
    
    /**
     * Writes zohoCloud.zip only when the adapter returns a stream. The try-with-resources closes
     * that stream whether or not an entry was written.
     */
    private void writeZohoCloudData() throws Exception {
        try (InputStream httpClientStream = backupAdapter.getZohoCloudData(zcApp.getApplicationId())) {
            if (Objects.nonNull(httpClientStream)) {
                zipWriter.putNextEntry(createZipEntry(ContentType.META, "zohoCloud.zip"));
                BackupRestoreUtil.transferInToZipOut(httpClientStream, zipWriter);
                zipWriter.closeEntry();
            }
        }
    }

    /**
     * Wraps the app's schedules and marshals them to backup_schedules.xml. No entry is created
     * when there are none, but the start and end log lines are always written.
     */
    private void writeBackupSchedules() throws Exception{
        LOGGER.log(Level.SEVERE, "[EDiscovery - DCM] [BackupSchedules] - Export started");
        BackupSchedules backupSchedules = new BackupSchedules(BackupUtil.getAppBackupSchedules(zcApp.getApplicationId()));
        if (!backupSchedules.isEmpty()) {
            zipWriter.putNextEntry(createZipEntry(ContentType.META, "backup_schedules.xml"));
            BackupRestoreUtil.marshalXML(backupSchedules, zipWriter.getOutputStream());
            zipWriter.closeEntry();
        }
        LOGGER.log(Level.SEVERE, "[EDiscovery - DCM] [BackupSchedules] - Export Completed");
    }

    /**
     * Builds the profiles XML: a fixed version element "1", then one profile element per profile,
     * each with an optional description, type, permissions and status. A modules block appears
     * only when the profile has components, and a fields block only for form components that have
     * fields.
     */
    private String getProfilesInfo(List<Profile> profiles) throws Exception {
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        Document profileDoc = documentBuilder.newDocument();
        Element root = profileDoc.createElement("profiles");
        profileDoc.appendChild(root);

        // version element
		Element version = profileDoc.createElement("version");
		version.appendChild(profileDoc.createTextNode("1"));
        root.appendChild(version);

        for (Profile profile : profiles) {
            Element elementProfile = profileDoc.createElement("profile");
            elementProfile.setAttribute("name", profile.getProfileName());
            root.appendChild(elementProfile);

            String description = profile.getDescription();
            // Description is optional, so a null description produces no element instead of an
            // empty one.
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
            // Empty component lists produce no modules element, so the profile ends after its
            // status.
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

                    // Module-level permissions are optional, while field-level permissions are
                    // always written.
                    String moduleLevelPermissions = profileComponent.getPermissionsFileValue();
                    if (moduleLevelPermissions != null) {
                        Element elementModuleLevelPermissions = profileDoc.createElement("module-level-permissions");
                        elementModuleLevelPermissions.appendChild(profileDoc.createTextNode(moduleLevelPermissions));
                        module.appendChild(elementModuleLevelPermissions);
                    }
                    
                    // Only form components carry per-field permissions; other component types stop
                    // at module-level data.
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

    @SuppressWarnings("DuplicatedCode")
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
     * Root element is "modules": each hierarchy becomes a module named after its form, with
     * default access, status and record owner label.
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
    
    @SuppressWarnings("DuplicatedCode")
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
            // A party is identified by its role name when it has one, otherwise by its user info.
            // The same choice is made for the shared-to party below.
            sharedFromValue.appendChild(sharingRulesDoc.createTextNode((roleName != null) ? roleName : userInfo));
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
            sharedToValue.appendChild(sharingRulesDoc.createTextNode((roleName != null) ? roleName : userInfo));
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
     * Starts from the first form, with no resume point.
     */
    protected List<ZCForm> getForms() throws Exception{
    	return getForms(null);
    }

    /**
     * Collects the forms whose data still needs backing up. Forms are visited in app order, and
     * each parent is added before the subform, nested and blueprint forms found under it. Once the
     * form with id lastFetchedFormId is reached, that form and every later one are returned; a
     * null id returns all forms.
     */
    protected List<ZCForm> getForms(Long lastFetchedFormId) throws Exception {
        FormFetchContext formFetchContext = new FormFetchContext(lastFetchedFormId);
        
        for (Form form : zcApp.getFormEntitiesList()) {
            ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
            // Stateless forms are neither counted nor returned, and their components are not
            // scanned.
            if(zcForm.isStatelessForm()) {
                continue;
            }
            formFetchContext.incrementFormCount();
            // Enables fetching when this form is the resume point. From then on every later form,
            // child forms included, is added.
            formFetchContext.computeFetchState(zcForm.getFormId());
            if(formFetchContext.doFetch()){
                formFetchContext.addForm(zcForm);
            }
            // Children are scanned even for forms before the resume point. This keeps the count
            // complete and fills associatedSubFormIdVsIdentifier, which getFormIdentifier needs
            // for file names.
            processFormComponents(zcForm, formFetchContext);
            
        }
        // Parts already done are the counted forms not returned. For example, 5 forms counted with
        // fetching resumed at the third gives updateParts(2, 5).
        if(backupDetailsRequired) {
        	appBackupProgress.updateParts((formFetchContext.getTotalFormCount() - formFetchContext.getFormsToBeFetched().size()), formFetchContext.getTotalFormCount());
        }
        return formFetchContext.getFormsToBeFetched();
    }

    /**
     * Scans a form's components sorted by component name. Array fields lead to nested forms, and
     * inline subforms and blueprint job lookups lead to their referenced forms, each counted once
     * and checked against the resume point. Other fields are ignored.
     */
    private void processFormComponents(ZCForm zcForm, FormFetchContext formFetchContext) throws Exception {
        for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
            ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
            // Array fields are handled by processNestedForm and skip the subform and blueprint
            // checks below.
            if (ZCFormFieldUtil.isArrayField(zcFormField)) {
                formFetchContext.incrementFormCount();
                processNestedForm(zcFormField, formFetchContext);
                continue;
            }
            
            if (!CPAImplUtil.isInlineSubForm(zcFormField) && !zcFormField.isBlueprintJobLookupfield()) {
                continue;
            }
            
            formFetchContext.incrementFormCount();
            ZCForm refForm = zcFormField.getRefForm();
            // Recorded before scanning the referenced form, so nested forms inside this subform
            // find it through getFormIdentifier and chain their identifiers onto it.
            associatedSubFormIdVsIdentifier.put(refForm.getFormId(), zcFormField.getLabelName() + "@" + getFormIdentifier(zcFormField.getForm()));
            formFetchContext.computeFetchState(refForm.getFormId());
            if(formFetchContext.doFetch()){
            	formFetchContext.addForm(refForm);
            }
            
            // Blueprint forms contribute only their inline subforms; inline subforms contribute
            // only their array-field nested forms. Nothing goes deeper than that.
            if (zcFormField.isBlueprintJobLookupfield()) {
                processBlueprintForm(refForm, formFetchContext);
            } else if (CPAImplUtil.isInlineSubForm(zcFormField)) {
                for (Form_Component subFormComponent : refForm.getSortedFormComponentsByCompName()) {
                    ZCFormField subFormField = refForm.getFormField(subFormComponent.getFormComponentId());
                    if (ZCFormFieldUtil.isArrayField(subFormField)) {
                        formFetchContext.incrementFormCount();
                        processNestedForm(subFormField, formFetchContext);
                    }
                }
            }
        }
    }

    /**
     * Resolves the nested form behind an array field, records its "label@parentIdentifier"
     * identifier and adds it once fetching is on. The caller has already counted it.
     */
    private void processNestedForm(ZCFormField arrayField, FormFetchContext formFetchContext) throws Exception {
        ZCForm nestedForm = (ZCForm) CPAImplUtil.MMB.getForm(ZCFormFieldUtil.getNestedFormId(arrayField));
        associatedSubFormIdVsIdentifier.put(nestedForm.getFormId(), CCommon.concatenate(arrayField.getLabelName(), "@", getFormIdentifier(arrayField.getForm())));
        formFetchContext.computeFetchState(nestedForm.getFormId());
        if(formFetchContext.doFetch()){
        	formFetchContext.addForm(nestedForm);
        }
    
    }

    /**
     * Scans a blueprint form for inline subforms only, counting, naming and adding each like the
     * subforms of a regular form; array fields here are not followed.
     */
    private void processBlueprintForm(ZCForm bluePrintForm, FormFetchContext formFetchContext) throws Exception {
        for (Form_Component bluePrintComponent : bluePrintForm.getSortedFormComponentsByCompName()) {
            ZCFormField blueprintFormField = bluePrintForm.getFormField(bluePrintComponent.getFormComponentId());
            if (CPAImplUtil.isInlineSubForm(blueprintFormField)) {
                formFetchContext.incrementFormCount();
                associatedSubFormIdVsIdentifier.put(blueprintFormField.getRefForm().getFormId(), CCommon.concatenate(blueprintFormField.getLabelName(), "@", getFormIdentifier(blueprintFormField.getForm())));
                formFetchContext.computeFetchState(blueprintFormField.getRefForm().getFormId());
                if(formFetchContext.doFetch()){
                	formFetchContext.addForm(blueprintFormField.getRefForm());
                }
                
            }
        }
    }

    /**
     * A field has data of its own to back up unless it is a section, composite, integration,
     * plain-text, annotation or array field. The field labelled "ID" on a nested form is also
     * excluded.
     */
    protected boolean shouldProcessFormField(ZCFormField zcFormField) throws Exception {
        return !zcFormField.isSectionField() && !zcFormField.isCompositeComponent() && !zcFormField.isIntegrationField() && zcFormField.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT && zcFormField.getComponentType() != ZCDBFormField.ComponentType.ANNOTATION && !ZCFormFieldUtil.isArrayField(zcFormField) && (!ZCFormUtil.isNestedForm(zcFormField.getForm()) || !Objects.equals("ID", zcFormField.getLabelName()));
    }
    
	/**
	 * Builds appDataInfo.xml from the app owner details, the link names of forms that have
	 * comments and the app's record count, and keeps the result in appDataInfo.
	 */
	protected void writeAppDataInfo(List<Long> formIdsWithComments) throws Exception{
		Set<String> formsWithComment = null;
        // With no commented forms the set stays null rather than empty, and AppDataInfo receives
        // that null.
        if(!formIdsWithComments.isEmpty()) {
        	formsWithComment = new HashSet<>();
			for (Long formId : formIdsWithComments) {
				formsWithComment.add(CPAImplUtil.MMB.getForm(formId).getLinkName());
			}
        }
		this.appDataInfo = new AppDataInfo(backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()), formsWithComment, backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
        zipWriter.putNextEntry(createZipEntry(ContentType.DATA, "appDataInfo.xml"));
		zipWriter.write(BackupRestoreUtil.getXMLDataAsString(this.appDataInfo.constructXML()).getBytes());
        zipWriter.closeEntry();
	}
	
	/**
	 * Writes appUsers.csv. The header goes first, then the column types, then one row per user
	 * streamed from the adapter's iterator. The entry is written even when there are no users.
	 */
	protected void writeAppUsers() throws Exception{
		Iterator<DMOAppUser> iterator = backupAdapter.getAppUsers(zcApp.getApplicationId());
		zipWriter.putNextEntry(createZipEntry(ContentType.DATA, "appUsers.csv"));
		writeAppUsersHeaderRow();
		// The 9 here must match the nine header names and nine row values below.
		zipWriter.setColumnDataTypes(BackupRestoreUtil.getAppUsersColumnDataTypes(9));
		while (iterator.hasNext()) {
			DMOAppUser appUser  = iterator.next();
			writeAppUsersDataRow(appUser);
		}
		zipWriter.closeEntry();
	}
	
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
	
	protected void writeSharedDetails() throws Exception {
		// Writes sharedDetails.csv with five columns. The second adapter argument is true for
		// every request source except NON_EDISCOVERY.
		List<SharedDetail> sharedDetails = backupAdapter.getSharedDetails(zcApp.getApplicationId(), !requestSource.equals(RequestSource.NON_EDISCOVERY));
        zipWriter.putNextEntry(createZipEntry(ContentType.DATA, "sharedDetails.csv"));
        writeSharedDetailsHeaderRow();
        zipWriter.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());
        writeSharedDetailsDataRows(sharedDetails);
        zipWriter.closeEntry();
	}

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
	 * Child forms recorded by getForms get their chained "label@parent" identifier; any other form
	 * gets its link name. getForms must therefore run before this is used for child forms.
	 */
	protected String getFormIdentifier(ZCForm zcForm) {
		return associatedSubFormIdVsIdentifier.containsKey(zcForm.getFormId()) ? associatedSubFormIdVsIdentifier.get(zcForm.getFormId()) : zcForm.getFormLinkName();
	}
	
	/**
	 * Writes a selection field's hidden-table rows from lastFetchedPk onward as one CSV. No entry
	 * is created when the query returns nothing. The sequence counter restarts at 0 on each call.
	 */
	protected void getSelectionFieldHiddenTableData(ZCFormField selectionField, String fileName, Long lastFetchedPk) throws Exception {
		try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldHiddenTableData(selectionField, lastFetchedPk)){
			if (zcDataSet.next()) {
                Long seqNo = 0L;
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeSelectionFieldHiddenTableHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
				seqNo =writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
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
	 * Copies columns 1 and 3 as they are and renumbers column 2. Non-negative DB sequence numbers
	 * are replaced by a running count, so DB values 5, -1, 9 are written as 1, -1, 2. The updated
	 * counter is returned for the next row.
	 */
	Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
        Object[] values = new Object[3];
        values[0] = zcDataSet.getValue(1);
        Long dbSeqNo = (Long) zcDataSet.getValue(2);
        // negative sequence numbers from the DB are kept, others are renumbered
        if (dbSeqNo < 0L) {
        	values[1] = dbSeqNo;
        } else {
            values[1] = ++seqNo;
        }
        values[2] = zcDataSet.getValue(3);
        zipWriter.writeDataRow(values);
        return seqNo;
	}
	
	
	/**
	 * Writes a form's basic-field rows from lastFetchedPk onward. For backup methods newer than
	 * V4, it also tracks each field's maximum data length in fieldVsMaxLength while the data set
	 * is read, and saves the map to the intermediate file at the end.
	 */
	protected void getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, String fileName, Long lastFetchedPk) throws Exception {
		boolean doWriteFieldMaxLengthElement = false;
		Map<String, Integer> fieldVsMaxLength = null;
		if(basicInfo.getBackupMethod().getValue() > BackupMethod.V4.getValue()) {
			// A first call (lastFetchedPk 0) starts an empty map. A resumed call reloads what
			// earlier batches saved, so maximums accumulate across batches.
			fieldVsMaxLength = lastFetchedPk == 0L ? new HashMap<>() : getFieldDataMaxLength(zcForm);
		}
		try (BackupBulkFetchDataSet bulkFetchDataSet = appBackupData.getBasicFieldsData(zcForm, basicFields, userIdVsUserInfo, lastFetchedPk, fieldVsMaxLength)) {
			if (bulkFetchDataSet.next()) {
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeBasicFieldsHeaderRow(bulkFetchDataSet);
				setBasicFieldsColumnDataTypes(bulkFetchDataSet);
				writeBasicFieldsDataRow(bulkFetchDataSet);
				while (bulkFetchDataSet.next()) {
					writeBasicFieldsDataRow(bulkFetchDataSet);
				}
        		zipWriter.closeEntry();
			}
			// Reached after a normal finish, including when the query returned no rows.
			doWriteFieldMaxLengthElement = true;
		} catch(MultiZipBatchLimitException exception) {
			doWriteFieldMaxLengthElement = true;
			throw exception;
		} finally {
			// The backup-method check comes before isEmpty(), which keeps the null map of
			// V4-and-older backups from being dereferenced.
			if(doWriteFieldMaxLengthElement && basicInfo.getBackupMethod().getValue() > BackupMethod.V4.getValue() && !fieldVsMaxLength.isEmpty()) {
				writeFieldDataMaxLength(fieldVsMaxLength, zcForm);
			}
		}
	}
	
	/**
	 * Stored per container, app link name and form identifier; getFieldDataMaxLength reads back
	 * under the same three keys.
	 */
	protected void writeFieldDataMaxLength(Map<String, Integer> fieldVsMaxLength, ZCForm zcForm) throws Exception {
		IntermediateFileHandler.getInstance().writeFieldDataMaxLength(fieldVsMaxLength, containerName, zcForm.getApplicationMeta().getApplicationLinkName(), getFormIdentifier(zcForm));
	}
	
	protected Map<String, Integer> getFieldDataMaxLength(ZCForm zcForm) throws Exception {
		return IntermediateFileHandler.getInstance().readFieldDataMaxLength(containerName, zcForm.getApplicationMeta().getApplicationLinkName(), getFormIdentifier(zcForm));
	}
	
	private void writeBasicFieldsHeaderRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		zipWriter.writeHeaderRow(bulkFetchDataSet.getHeaderRow());
	}
	
	private void setBasicFieldsColumnDataTypes(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		zipWriter.setColumnDataTypes(bulkFetchDataSet.getColumnsDataType());
	}
	
	/**
	 * The data set supplies a whole row already shaped to match the header and column types set
	 * from it.
	 */
	void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		zipWriter.writeDataRow(bulkFetchDataSet.getDataRow());
	}
	
	/**
	 * Writes a selection field's relation-table rows into one CSV entry, fetching 10000-row
	 * batches until a batch comes back short. Only the first non-empty batch opens the entry and
	 * writes the header; later batches append to it.
	 */
	protected void getSelectionFieldRelTableData(ZCFormField selectionField, String fileName, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk)throws Exception {
		Boolean doFetch = true;
		Boolean isFirstFetch = true;
		Integer recordCount = 0;
		
		while(doFetch) {
			try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldRelTableData(selectionField, lastFetchedPrimaryPk, lastFetchedSecondaryPk)){
				if (isFirstFetch && zcDataSet.next()) {
					zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
					writeSelectionFieldRelHeaderRow(zcDataSet);
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
					writeSelectionFieldRelDataRow(zcDataSet);
					isFirstFetch = false;
					recordCount++;
				}
				// On the first batch the first row was already consumed by the header step above,
				// so this loop continues from the second row. The counter therefore still covers
				// every row.
				while (zcDataSet.next()) {
					writeSelectionFieldRelDataRow(zcDataSet);
					recordCount++;
				}
				// a full batch means more rows may follow
				if(recordCount != 10000) {
					doFetch = false;
				}
				else {
					// Columns 3 and, when present, 4 are not written to the CSV; they hold the
					// primary and secondary keys the next batch query resumes from.
					lastFetchedPrimaryPk = ((Long) zcDataSet.getValue(3)).longValue();
					if(zcDataSet.getColumnCount() == 4) {
						lastFetchedSecondaryPk = ((Long) zcDataSet.getValue(4)).longValue();
					}
                    recordCount = 0;
				}
			}
		}
		
        // Closes the single entry that spans all batches.
        zipWriter.closeEntry();
	}
	
	private void writeSelectionFieldRelHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}
	
	void writeSelectionFieldRelDataRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralDataRow(zcDataSet, 2);
	}
	
	
	/**
	 * Writes a multi-link field's relation rows in one fetch, resuming from the given primary key
	 * and module id. The header uses the first two column names.
	 */
	protected void getMultiLinkFieldRelTableData(ZCFormField multiLinkField, String fileName, Long lastFetchedPk, Long lastFetchedModuleId)
	throws Exception {
		try (ZCDataSet zcDataSet = appBackupData.getMultiLinkFieldRelTableData(multiLinkField, lastFetchedPk, lastFetchedModuleId)){
			if (zcDataSet.next()) {
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeMultiLinkFieldRelTableHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
				writeMultiLinkFieldRelTableDataRow(zcDataSet);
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
	 * Column 1 is written as is. The second value joins columns 2 through count-2 with ":",
	 * leaving out the last two columns. With six columns, values a, b, c in columns 2-4 give
	 * ":a:b:c" and then "a:b:c" after dropping the leading colon. This needs at least four
	 * columns, or the substring call has nothing to remove.
	 */
	void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
		Object[] values = new Object[2];
		values[0] = zcDataSet.getValue(1);
        String extendedMasterkey = "";
		for (int i = 2; i <= zcDataSet.getColumnCount() - 2; i++) {
			extendedMasterkey = extendedMasterkey + ":" + (String) zcDataSet.getValue(i);
		}
        values[1] = extendedMasterkey.substring(1);
		zipWriter.writeDataRow(values);
	}
	
	/**
	 * Writes a related field's pairs into one CSV entry, fetching 10000-row batches. A
	 * custom-sorted field carries a third column, presumably the sort value. Rows missing either
	 * record id are logged as orphans and left out of the file, but the batch counter still counts
	 * them.
	 */
	protected void getRelatedFieldData(ZCFormField relatedField, String fileName, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk)
	throws Exception {
		Boolean needFetch = true;
		Boolean isFirstFetch = true;
		Integer recordCount = 0;
		// Sets both the CSV width and the position of the resume keys, which follow right after
		// the written columns.
		Integer columnCount = BackupRestoreUtil.isCustomSortingEnabledField(relatedField) ? 3 : 2;
		while(needFetch) {
			try (ZCDataSet zcDataSet = appBackupData.getRelatedFieldData(relatedField, lastFetchedPrimaryPk, lastFetchedSecondaryPk)){
				if (isFirstFetch && zcDataSet.next()) {
					zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
					writeRelatedFieldHeaderRow(zcDataSet, columnCount);
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes(columnCount));
					// Both record ids must be present for a row to be written; column 3, when
					// used, is not checked.
					if( ! Objects.isNull(zcDataSet.getValue(1)) && ! Objects.isNull(zcDataSet.getValue(2))) {
						writeRelatedFieldDataRow(zcDataSet, columnCount);
					}
					else {
						LOGGER.log(Level.SEVERE, "[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}",
								new Object[] {relatedField.getLabelName(), relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(), zcDataSet.getValue(1), zcDataSet.getValue(2)});
					}
					isFirstFetch = false;
					recordCount++;
				}
				while (zcDataSet.next()) {
					if( ! Objects.isNull(zcDataSet.getValue(1)) && ! Objects.isNull(zcDataSet.getValue(2))) {
						writeRelatedFieldDataRow(zcDataSet, columnCount);
					}
					else {
						LOGGER.log(Level.SEVERE, "[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}",
								new Object[] {relatedField.getLabelName(), relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(), zcDataSet.getValue(1), zcDataSet.getValue(2)});
					}
					recordCount++;
				}
				// Another fetch happens only when the counter reached exactly 10000. Every fetched
				// row counts, including those logged as orphans.
				if(recordCount != 10000) {
					needFetch = false;
                }
				else {
					// Resume keys sit just past the written columns: at 3 and 4 for plain related
					// fields, and at 4 and 5 for custom-sorted ones. A secondary key exists only
					// when exactly two extra columns are present.
					lastFetchedPrimaryPk = ((Long) zcDataSet.getValue(columnCount + 1)).longValue();
					if(zcDataSet.getColumnCount() - columnCount == 2) {
						lastFetchedSecondaryPk = ((Long) zcDataSet.getValue(columnCount + 2)).longValue();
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
	 * Writes a multi-user field's rows from the given record and user ids in one fetch, turning
	 * each user id into user info through the shared cache.
	 */
	protected void getMultiUserFieldData(ZCFormField multiUserField, String fileName, Long lastFetchedPrimaryPk, Long lastFetchedUserId)
	throws Exception {
		try (ZCDataSet zcDataSet = appBackupData.getMultiUserFieldData(multiUserField, lastFetchedPrimaryPk, lastFetchedUserId)){
			if (zcDataSet.next()) {
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeMultiUserFieldHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
				writeMultiUserFieldDataRow(zcDataSet);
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
		// Column 2 holds a numeric user id, which is replaced by user info from BackupRestoreUtil
		// using userIdVsUserInfo.
		Long userId = (Long) zcDataSet.getValue(2);
		values[1] = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
		zipWriter.writeDataRow(values);
	}

	/**
	 * Takes the names of the first columnCount columns only, so any trailing resume-key columns
	 * never reach the header.
	 */
	private void writeGeneralHeaderRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		String[] columnNames = new String[columnCount];
		for (int i = 0; i < columnCount; i++) {
			columnNames[i] = zcDataSet.getColumnName(i + 1);
		}
		zipWriter.writeHeaderRow(columnNames);
	}
	
	/**
	 * Copies the first columnCount values, matching writeGeneralHeaderRow.
	 */
	private void writeGeneralDataRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		Object[] values = new Object[columnCount];
		for (int i = 0; i < columnCount; i++) {
			values[i] = zcDataSet.getValue(i + 1);
		}
		zipWriter.writeDataRow(values);
	}
	
	/**
	 * Appends the extension, e.g. "cmt#orders" becomes "cmt#orders.csv".
	 */
	private String addCSVExtension(String fileName) {
		return CPAUtil.concatenate(fileName, ".", "csv");
	}
	
	/**
	 * One CommentDataSet, sharing the user cache, serves every form in the list. Each form
	 * receives the same three resume values and gets its own entry only if it has comments.
	 */
	void getRecordCommentsData(List<ZCForm> formList, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
		try(CommentDataSet commentDataSet = new CommentDataSet(userIdVsUserInfo)){
			for(ZCForm zcForm : formList) {
				getFormCommentData(commentDataSet, zcForm, lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime);
			}
		}
	}
	
	protected void getFormCommentData(CommentDataSet commentDataSet, ZCForm zcForm, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
		try(CommentDataSet.FormCommentDataSet formCommentDataSet = commentDataSet.getFormCommentDataSet(zcForm.getFormId(), lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime)){
			if(formCommentDataSet.next()) {
				// Comment files are named by the form's link name, not by getFormIdentifier.
				String fileName = "cmt#" + zcForm.getLinkName();
				zipWriter.putNextEntry(createZipEntry(ContentType.DATA, addCSVExtension(fileName)));
				writeRecordCommentsHeaderRow();
				zipWriter.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
                writeRecordCommentsDataRow(formCommentDataSet);
				while(formCommentDataSet.next()) {
					writeRecordCommentsDataRow(formCommentDataSet);
				}
        		zipWriter.closeEntry();
			}
		}
	}
	
	private void writeRecordCommentsHeaderRow() throws Exception{
        zipWriter.writeHeaderRow(RecordCommentsUtil.RECORD_COMMENTS_COLUMN_NAME);
	}
	
	void writeRecordCommentsDataRow(CommentDataSet.FormCommentDataSet formCommentsDataSet) throws Exception {
		zipWriter.writeDataRow(formCommentsDataSet.getRow());
	}
	
	/**
	 * Copies every stored file referenced by a file-storage field into the archive, fetching
	 * 5000-row batches from lastFetchPk. A batch of exactly 5000 triggers another fetch resuming
	 * from column 1; anything shorter ends the loop.
	 */
	protected void getFileStorageFieldData(ZCForm zcForm, ZCFormField fileStorageField, Long lastFetchPk) throws Exception {
		boolean doFetch = true;
		int recordCount = 0;
		// Spans every batch of this call, so a storage file referenced by several records is
		// copied only once per field.
		Set<String> fileNameSet = new HashSet<>();
		while(doFetch) {
			try (ZCDataSet zcDataSet = appBackupData.getFileStorageFieldData(fileStorageField, lastFetchPk)){
				while (zcDataSet.next()) {
					writeZFSFileContent(zcDataSet, fileNameSet, zcForm, fileStorageField);
					recordCount++;
				}
				if(recordCount < 5000) {
					doFetch = false;
				}
				else {
					lastFetchPk = (Long) zcDataSet.getValue(1);
					recordCount = 0;
				}
			}
		}
	}
	
	/**
	 * Column 2 holds the stored file name. For image fields one stored value can name several
	 * files, which are split out and copied one by one, and each name is recorded so repeats are
	 * skipped.
	 */
	void writeZFSFileContent(ZCDataSet zcDataSet, Set<String> fileNameSet, ZCForm zcForm, ZCFormField fileStorageField) throws Exception {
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
    
    void writeImageFieldFiles(Set<String> imageFieldFileNames, Set<String> fileNameSet, ZCForm zcForm, ZCFormField fileStorageField) throws Exception{
        for (String storageFileName : imageFieldFileNames) {
            if (!fileNameSet.contains(storageFileName)) {
                getZFSFileContent(zcForm, fileStorageField, storageFileName);
            }
            fileNameSet.add(storageFileName);
        }
    }

    /**
     * Copies one stored file to the entry computeFileFieldPath(...) + name. A missing file, or one
     * whose details carry no block id, is logged and skipped without failing the backup. Any
     * exception raised while copying is logged with the file, field and form names and then
     * rethrown.
     */
    void getZFSFileContent(ZCForm zcForm, ZCFormField fileStorageField, String storageFileName) throws Exception {
        try{
            CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
            String filePath = "/" + storageFileName;
            if(!creatorFileAPI.doesFileExist(filePath)){
                LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
                return;
            }
            if(StringUtils.isBlank(creatorFileAPI.getFileDetails(filePath).getBlockID())) {
                LOGGER.log(Level.SEVERE, "File does not have content for the file name: {0}", storageFileName);
                return;
            }
            String zipEntryName = computeFileFieldPath(zcForm, fileStorageField) + storageFileName;
            ZipEntry zipEntry = new ZipEntry(zipEntryName);
            zipWriter.putNextEntry(zipEntry);
            BackupRestoreUtil.transferZFStoZipOut("/" + storageFileName, zipWriter);
            zipWriter.closeEntry();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error fetching ZFS file content. File name: {0,e}, Field label name: {1,e}, Form link name: {2,e}", new Object[]{storageFileName,fileStorageField.getLabelName(),zcForm.getLinkName()});
            throw e;
        }
    }
    
    /**
     * Gathers the saved per-form field max lengths into a single fieldsDataMaxLength.csv under
     * SYNC_DATA. The entry opens with the first non-empty form, and nothing is written when all
     * forms are empty. Each row holds "label@formIdentifier" and its length.
     */
    protected void writeFieldsDataMaxLength(List<ZCForm> zcForms) throws Exception {
    	boolean isZipEntryInitialized = false;
    	for(ZCForm zcForm : zcForms) {
    		String formIdentifier = getFormIdentifier(zcForm);
    		Map<String, Integer> fieldVsMaxLength = getFieldDataMaxLength(zcForm);
    		if(!fieldVsMaxLength.isEmpty()) {
    			if(!isZipEntryInitialized) {
					zipWriter.putNextEntry(createZipEntry(ContentType.SYNC_DATA, "fieldsDataMaxLength.csv"));
					zipWriter.writeHeaderRow(new String[] { "FIELD_IDENTIFIER", "DATA_MAX_LENGTH" });
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
					isZipEntryInitialized = true;
				}
				for(String fieldLabelName : fieldVsMaxLength.keySet()) {
					Object[] values = { CPAUtil.concatenate(fieldLabelName, "@", formIdentifier), fieldVsMaxLength.get(fieldLabelName) } ;
					zipWriter.writeDataRow(values);
				}
    		}
    	}
    	if(isZipEntryInitialized) {
    		zipWriter.closeEntry();
    	}
    }
    
    /**
     * Writes duplicateAutonumberFields.csv, one "label@formIdentifier" per row, only when at least
     * one auto-number field holds duplicate values; otherwise no entry is created.
     */
    protected void writeDuplicateAutoNumberFields(List<ZCForm> zcForms) throws Exception {
    	List<String> duplicateAutoNumberFieldIdentifiers = getDuplicateAutoNumberFieldIdentifiers(zcForms);
    	if(!duplicateAutoNumberFieldIdentifiers.isEmpty()) {
    		zipWriter.putNextEntry(createZipEntry(ContentType.SYNC_DATA, "duplicateAutonumberFields.csv"));
			zipWriter.writeHeaderRow(new String[] { "FIELD_IDENTIFIER" });
			zipWriter.setColumnDataTypes(BackupRestoreUtil.getSingleCharColumnDataType());
			for(String autoNumberFieldIdentifier : duplicateAutoNumberFieldIdentifiers) {
				zipWriter.writeDataRow(new Object[] { autoNumberFieldIdentifier });
			}
			zipWriter.closeEntry();
    	}
    }
    
    /**
     * The form identifier is computed only for forms that have auto-number fields, and
     * BackupRestoreUtil decides per field whether duplicate values exist.
     */
    private List<String> getDuplicateAutoNumberFieldIdentifiers(List<ZCForm> zcForms) throws Exception {
    	List<String> duplicateAutoNumberFieldIdentifiers = new ArrayList<>();
    	for(ZCForm zcForm : zcForms) {
    		String formIdentifier = null;
    		Iterator<ZCFormField> autoNumberFieldItr = zcForm.getAutoNumberFields();
    		if(autoNumberFieldItr.hasNext()) {
    			formIdentifier = getFormIdentifier(zcForm);
    		}
    		while(autoNumberFieldItr.hasNext()) {
    			ZCFormField autoNumberField = autoNumberFieldItr.next();
    			if(BackupRestoreUtil.hasDuplicateValues(autoNumberField)) {
    				duplicateAutoNumberFieldIdentifiers.add(CPAUtil.concatenate(autoNumberField.getLabelName(), "@", formIdentifier));
    			}
    		}
    	}
    	return duplicateAutoNumberFieldIdentifiers;
    }
    
    /**
     * No-op unless backupDetailsRequired is set; callers invoke it freely between steps.
     */
    protected void updateBackupProgress() throws Exception{
        if(backupDetailsRequired){
            appBackupProgress.updateProgress();
        }
    }
    
    /**
     * Per-call state for getForms: counts every form visited, holds the resume form id, and
     * collects forms in visit order once fetching is on.
     */
    private static class FormFetchContext {
    	private final List<ZCForm> formsTobeFetched = new ArrayList<>();
    	private int formCount = 0;
    	private boolean doFetch = false;
    	private final Long lastFetchedFormId;
    	
        public FormFetchContext(Long lastFetchedFormId) {
			this.lastFetchedFormId = lastFetchedFormId;
		}

		public void incrementFormCount() {
			formCount++;
		}

		public int getTotalFormCount() {
			return formCount;
		}

		public void enableFetch() {
			this.doFetch = true;
		}

		public boolean doFetch() {
			return this.doFetch;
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

		// fetching starts from the last fetched form, or from the beginning when none is given
		public void computeFetchState(Long currentFormId) {
			// Fetching is a latch: once switched on by reaching the resume form, or immediately
			// for a null id, it stays on for the rest of the walk.
			if(!doFetch) {
				if(Objects.isNull(lastFetchedFormId) || currentFormId.equals(lastFetchedFormId))
				{
					enableFetch();
				}
			}
		}
    }
    
	/**
	 * Non-static inner class, so instances belong to a stream. splitFormFields fills the four
	 * lists, and basic fields use a LinkedList while the others use ArrayLists.
	 */
	public class SplitFormFields {

		private List<ZCFormField> basicFields      = new LinkedList<>(); 
		private List<ZCFormField> selectionFields  = new ArrayList<>(); 
		private List<ZCFormField> multiUserFields  = new ArrayList<>();
		private List<ZCFormField> multiLinkFields  = new ArrayList<>();
		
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
