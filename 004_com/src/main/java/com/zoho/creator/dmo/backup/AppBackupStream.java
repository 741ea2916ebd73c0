/*
 * Writes one application's backup into a zip through a shared ZipWriter, leaving the concrete
 * backup flow (doBackup, data and file passes, form splitting) to subclasses. Metadata goes under
 * metaRootFolder: the app's .ds text, profiles, roles, role hierarchies and sharing rules as XML,
 * plus optional widgets and managed components. Record data goes under dataRootFolder as CSV
 * entries, one per form, field relation, comment set or user list, read from AppBackupData and
 * BackupAdapter. Every writer opens an entry, writes it, and closes it before the next one, so the
 * calls must run one at a time. Several maps are shared state: user lookups, subform identifiers
 * and per-field max lengths are filled by one step and read by later ones.
 */
package com.zoho.creator.dmo.backup;

import static com.zoho.creator.dmo.util.AppBackupRestoreConstants.ACCOUNT_BACKUP_LIMIT;
import static com.zoho.creator.dmo.util.AppBackupRestoreConstants.GIGABYTE_IN_BYTES;
import static com.zoho.creator.dmo.util.AppBackupRestoreConstants.MEGABYTE_IN_BYTES;
import static com.zoho.creator.dmo.util.AppBackupRestoreConstants.WIDGETS_BACKUP_LIMIT;
import static com.zoho.creator.dmo.util.RecordCommentsUtil.RECORD_COMMENTS_COLUMN_NAME;
import static com.zoho.creator.dmo.util.RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES;
import static java.lang.Boolean.FALSE;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.ZipWriter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.stream.writer.BackupMultiZipWriter;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupProcessStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupSizeLimit;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;
import com.zoho.creator.dmo.util.AppUserDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.ProfileComponent;
import com.zoho.creator.dmo.util.ProfileComponentForm;
import com.zoho.creator.dmo.util.ProfileField;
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

/**
 * Base for backup streams. Holds the per-run folder names, the open writer and the caches that the
 * helper methods below share; subclasses assign these before calling the helpers.
 */
public abstract class AppBackupStream implements AutoCloseable {
    private static final Logger LOGGER = Logger.getLogger("[AppBackupStream]");

    /**
     * Taken from AppCreatorUtil in the constructor, so it is the space current when the stream is
     * built.
     */
    protected Long spaceId;
    protected ZCApplication zcApp;
    protected Integer backupVersion;
    protected Set<ContentType> contentTypes;
    /**
     * Data source for every CSV helper here; it must be set through setBackupData before any
     * get...Data method runs.
     */
    protected AppBackupData<ZCForm, ZCFormField> appBackupData;
    protected StorageLocation storageLocation;

    protected Boolean backupDetailsRequired = FALSE;
    protected Boolean isDuplicateApp = FALSE;
    /**
     * Chooses, together with SB1, whether getBasicFieldsData passes per-field max lengths to the
     * data fetch.
     */
    protected BackupMethod backupMethod = BackupMethod.V4_1;
    protected Long backupRetentionPeriod;

    protected Long backupTime;
    protected String filePath;
    protected String filePathPrefix;
    protected String appRootFolder;
    protected String metaRootFolder;
    protected String dataRootFolder;
    protected String fileDataRootFolder;
    protected String syncDataRootFolder;

    /**
     * Starts at 0 in the constructor; nothing in this class adds to it.
     */
    protected Long backupSize;
    /**
     * Single output for every entry. Helpers call putNextEntry, write and closeEntry in that
     * order, so only one entry is open at any time.
     */
    protected ZipWriter zipWriter;
    protected Boolean viaAccount = FALSE;
    protected BackupProcessStatus backupProcessStatus = BackupProcessStatus.SUCCESS;
    protected RequestSource requestSource = RequestSource.NON_EDISCOVERY;
    /**
     * Cache of user id to user text, handed to the basic-field fetch, the comment data set and
     * BackupRestoreUtil.getUserInfo, so each user is resolved once per stream.
     */
    protected Map<Long, String> userIdVsUserInfo = new HashMap<>();
    /**
     * Filled by getForms for subforms and blueprint lookups and read by getFormIdentifier.
     * getForms must therefore run before identifiers are asked for those forms.
     */
    protected Map<Long, String> associatedSubFormIdVsIdentifier = new HashMap<>();    
    protected List<Long> relatedFieldsList = new ArrayList<>();
    protected Set<String> bidirRelTableNames = new HashSet<>();
    /**
     * Outer key is a form identifier, inner key a field label name, value a length. Read by
     * getBasicFieldsData and written out by writeFieldDataMaxLength.
     */
    protected CompositeMap<String, String, Integer> formFieldVsMaxLength;
    protected BackupAdapter backupAdapter;
    /**
     * Together with the adapter's widget size, decides whether backupMeta adds widgets.zip.
     */
    protected boolean hasWidgets;
    /**
     * Must hold a "ds" key before writeAppDS runs; it is null until a subclass sets it.
     */
    protected JSONObject appDetailsJSON = null;
    /**
     * Read by getDataChunkInfo, which iterates it, so it must be non-null by then.
     */
    protected List<Long> formIdsWithComments;

    /**
     * Resolves the space id, sets the size counter to zero and fetches the shared adapter
     * instance. Any failure from those calls stops construction.
     */
    protected AppBackupStream() throws Exception {
        spaceId = AppCreatorUtil.getZohoSpaceId();
        backupSize = 0l;
        backupAdapter = BackupAdapterImpl.getInstance();
    }

    /**
     * Must be called before any data helper, since they all read appBackupData without a null
     * check.
     */
    public void setBackupData(AppBackupData<ZCForm, ZCFormField> appBackupData) {
        this.appBackupData = appBackupData;
    }

    /**
     * Runs a whole backup and returns a String; what that string holds is set by each subclass.
     */
    public abstract String doBackup() throws Exception;

    /**
     * Subclass step for record data; the flag is passed through unchanged to the implementation.
     */
    abstract void backupData(boolean isDataBackup) throws Exception;

    /**
     * Subclass step for stored files; getFileStorageFieldData and writeZFSFileContent are the
     * shared pieces it can use.
     */
    abstract void backupFiles() throws Exception;

    /**
     * Subclass hook run per form with the identifier produced by getFormIdentifier.
     */
    abstract void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception;

    /**
     * Subclass hook that sorts a form's fields into the four buckets of SplitFormFields.
     */
    abstract SplitFormFields splitFormFields(ZCForm zcform) throws Exception;

    /**
     * Reads the account's total backup storage and only logs a severe message when it is above
     * ACCOUNT_BACKUP_LIMIT. Both sizes are logged in gigabytes by dividing by GIGABYTE_IN_BYTES;
     * the method never throws for the limit itself.
     */
    protected void validateAccountTotalBackupSize()	throws Exception {
        Long totalSize = BackupRestoreUtil.getBackupFileStorageSize();
        if(totalSize > ACCOUNT_BACKUP_LIMIT) {
            LOGGER.log(Level.SEVERE,"Total Backup size for the account has crossed {0} GB , Current size {1} ",new Object[]{ACCOUNT_BACKUP_LIMIT/GIGABYTE_IN_BYTES,(totalSize/GIGABYTE_IN_BYTES)});
        }
    }

    /**
     * Writes the metadata entries in a fixed order: widgets (optional), app DS, profiles, roles,
     * role hierarchies, sharing rules, then managed components for managed apps. isC5App only
     * changes which profiles the adapter returns.
     */
    protected void backupMeta(boolean isC5App) throws Exception {
        // Widgets are added only if the app has them and the adapter reports their size below
        // WIDGETS_BACKUP_LIMIT. Otherwise the zip simply has no widgets.zip.
        if ((hasWidgets) && (backupAdapter.getWidgetsSize(zcApp.getApplicationId()) < WIDGETS_BACKUP_LIMIT)) {
            writeWidgetsZip();
        }
        writeAppDS();
        writeProfiles(isC5App);
        writeRoles();
        writeRoleHierarchies();
        // Passing false asks the adapter for the metadata set of sharing rules; the data path can
        // call the same method with its own folder and true.
        writeSharingRules(metaRootFolder, Boolean.FALSE);
        // managedComponentsDetails.xml exists only for managed apps, so a restore must treat it as
        // optional.
        if (zcApp.isManagedApp()) {
            writeManagedComponents();
        }
    }

    /**
     * Writes the app's DS text as "<appLinkName>.ds" under the meta folder. String.valueOf turns a
     * missing or null "ds" value into text rather than failing at the write.
     */
    private void writeAppDS() throws Exception {
        String dsFileName = zcApp.getApplicationLinkName() + ".ds";
        String zipEntryName = metaRootFolder + "/" + dsFileName;
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);
        // getBytes uses the platform default charset here and in the other writers, so the bytes
        // depend on the JVM's encoding setting.
        zipWriter.write(String.valueOf(appDetailsJSON.get("ds")).getBytes());
        zipWriter.closeEntry();
    }

    /**
     * Serialises the adapter's managed-components XML document with the same helper used for the
     * other XML files.
     */
    private void writeManagedComponents() throws Exception {
        Document managedCompXMLDoc = backupAdapter.getManagedComponentsDoc(zcApp);
        String zipEntryName = metaRootFolder + "/managedComponentsDetails.xml";
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);
        zipWriter.write(BackupRestoreUtil.getXMLDataAsString(managedCompXMLDoc).getBytes());
        zipWriter.closeEntry();
    }

    /**
     * Builds profiles.xml from the adapter's profiles; the XML layout is produced by
     * getProfilesInfo.
     */
    private void writeProfiles(boolean isC5App) throws Exception {
        String profilesInfoContent = getProfilesInfo(backupAdapter.getProfiles(zcApp.getApplicationId(), isC5App));
        String zipEntryName = metaRootFolder + "/profiles.xml";
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);
        zipWriter.write(profilesInfoContent.getBytes());
        zipWriter.closeEntry();
    }

    /**
     * Builds roles.xml from the app's roles through getRolesInfo.
     */
    private void writeRoles() throws Exception {
        String rolesInfoContent = getRolesInfo(backupAdapter.getRoles(zcApp.getApplicationId()));
        String zipEntryName = metaRootFolder + "/roles.xml";
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);
        zipWriter.write(rolesInfoContent.getBytes());
        zipWriter.closeEntry();
    }

    /**
     * Role hierarchies are fetched by the app's form ids, not its application id, and written as
     * roleHierarchies.xml.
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
     * Shared by the meta and data passes: rootFolder picks where sharingRules.xml lands and isData
     * picks which rules the adapter returns.
     */
    protected void writeSharingRules(String rootFolder, boolean isData) throws Exception {
        List<SharingRule> sharingRules = backupAdapter.getSharingRules(zcApp.getFormIds(), zcApp.getApplicationId(), isData);
        // With no rules, no sharingRules.xml entry is created at all, instead of an empty XML
        // file.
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
     * Stores the widgets as a zip nested inside the backup zip: the outer entry widgets.zip holds
     * the bytes of an inner ZipOutputStream.
     */
    private void writeWidgetsZip() throws Exception {
        String zipEntryName = metaRootFolder + "/widgets.zip";
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);
        // The inner stream writes straight to the writer's underlying stream, so zipWriter must be
        // a BackupSingleZipWriter or a BackupMultiZipWriter; any other type fails on the cast.
        ZipOutputStream zipOutputStream = new ZipOutputStream(((zipWriter instanceof BackupSingleZipWriter) ? ((BackupSingleZipWriter) zipWriter).getOutputStream() : ((BackupMultiZipWriter) zipWriter).getOutputStream()));
        backupAdapter.backupWidgets(zcApp.getApplicationId(), zipOutputStream);
        // Goes over the widget limit raises BackupLimitException tagged with the META_WITH_WIDGETS
        // message, ending the metadata pass.
        if (zipEntry.getCompressedSize() > WIDGETS_BACKUP_LIMIT) {
            throw new BackupLimitException(BackupSizeLimit.META_WITH_WIDGETS.getLogMessage(), "AppBackup Widgets compressed size exceeded " + (WIDGETS_BACKUP_LIMIT / MEGABYTE_IN_BYTES) + " MB");
        }
        // finish writes the inner zip's central directory without closing the shared underlying
        // stream; close would end the whole backup output.
        zipOutputStream.finish();
        zipWriter.closeEntry();
    }

    /**
     * Copies the adapter's cloud data stream into zohoCloud.zip under the meta folder.
     * try-with-resources closes the stream whether or not the copy succeeds.
     */
    private void writeZohoCloudData() throws Exception {
        try (InputStream httpClientStream = backupAdapter.getZohoCloudData(zcApp.getApplicationId())) {
            // A null stream means there is nothing to back up, so no entry is created.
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
     * Builds the profiles XML: a "profiles" root with a "version" of 1, then one "profile" per
     * profile holding type, permissions and status. A "modules" block appears only when the
     * profile has components, and "fields" only for form components that have fields.
     */
    private String getProfilesInfo(List<Profile> profiles) throws Exception {
        // Get a document instance
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        Document profileDoc = documentBuilder.newDocument();

        // Create the top level root element
        Element root = profileDoc.createElement("profiles");
        profileDoc.appendChild(root);

        // The version element is written once at the root, before all profiles.
        Element version = profileDoc.createElement("version");
        version.appendChild(profileDoc.createTextNode("1"));
        root.appendChild(version);

        for (Profile profile : profiles) {
            // Create the profile element
            Element elementProfile = profileDoc.createElement("profile");
            elementProfile.setAttribute("name", profile.getProfileName());
            root.appendChild(elementProfile);

            String description = profile.getDescription();
            // Description is the only profile child that is left out when null; the other text
            // nodes are always written.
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
            // Profiles without components get no empty "modules" element.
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
                    // Only form components carry field-level permissions; other component types
                    // end after their module-level permissions.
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
     * Builds the roles XML: a "roles" root with one "role" per role, named by attribute, holding
     * reports-to, share-data-with-peers and description. isShareDataWithPeers is turned into text
     * with toString, so it must not be null.
     */
    private String getRolesInfo(List<Role> roles) throws Exception {

        // Get a document instance
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        Document rolesDoc = documentBuilder.newDocument();

        // Create the top level root element
        Element root = rolesDoc.createElement("roles");
        rolesDoc.appendChild(root);

        for (Role role : roles) {
            // Create the role element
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
     * Builds the role hierarchy XML. The root is named "modules" and each hierarchy becomes a
     * "module" named after its form, with default-access, status and record-owner.
     */
    private String getRoleHierarchiesInfo(List<RoleHierarchy> roleHierarchies) throws Exception {

        // Get a document instance
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        Document roleHierarchyDoc = documentBuilder.newDocument();

        // Create the top level root element
        Element root = roleHierarchyDoc.createElement("modules");
        roleHierarchyDoc.appendChild(root);

        for (RoleHierarchy roleHierarchy : roleHierarchies) {
            // Create the module element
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
     * Builds the sharing rules XML: each "rule" names its module, a shared-from and a shared-to
     * block of type and value, then level-of-access, status and is-superiors-allowed. Status and
     * superiorsAllowed are turned into text with toString and must not be null.
     */
    private String getSharingRulesInfo(List<SharingRule> sharingRules) throws Exception {

        // Get a document instance
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        Document sharingRulesDoc = documentBuilder.newDocument();
        // Create the top level root element
        Element root = sharingRulesDoc.createElement("sharing-rules");
        sharingRulesDoc.appendChild(root);

        for (SharingRule sharingRule : sharingRules) {
            // Create the rule element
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
            // The value is the role name when the resource has one, else its user info. For
            // example, a rule from role "Sales" writes "Sales" even if user info is also set.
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
            status.appendChild(sharingRulesDoc.createTextNode(sharingRule.getStatus()
                    .toString()));
            rule.appendChild(status);

            Element superiorsAllowed = sharingRulesDoc.createElement("is-superiors-allowed");
            superiorsAllowed.appendChild(sharingRulesDoc.createTextNode(sharingRule.superiorsAllowed()
                    .toString()));
            rule.appendChild(superiorsAllowed);
        }
        return BackupRestoreUtil.getXMLDataAsString(sharingRulesDoc);
    }

    /**
     * Returns every stateful form and its subforms from the start, because a null resume id turns
     * fetching on at the first form checked.
     */
    protected List<ZCForm> getForms() throws Exception {
        return getForms(null);
    }

    /**
     * Walks the app's forms in entity order, skipping stateless forms, and adds each form, its
     * inline subforms and blueprint lookup forms, plus inline subforms of those blueprint forms.
     * With a resume id, nothing is added until the form or subform with that id is met; that form
     * is included and everything after it follows.
     */
    protected List<ZCForm> getForms(Long lastFetchedFormId) throws Exception {

        List<ZCForm> formList = new ArrayList<>();
        boolean doFetch = false;

        for (Form form : zcApp.getFormEntitiesList()) {
            ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
            if (!zcForm.isStatelessForm()) {
                // && binds tighter than ||, so this reads (not yet fetching and no resume id) or
                // (this form is the resume point). Once doFetch is true it never turns false
                // again.
                if (!doFetch && Objects.isNull(lastFetchedFormId) || zcForm.getFormId().equals(lastFetchedFormId)) {
                    doFetch = true;
                }
                if (doFetch) {
                    formList.add(zcForm);
                }
                // Components are visited in component-name order, so subforms and blueprint forms
                // come in that order after their parent.
                for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
                    ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
                    // A blueprint lookup field's target form is added here like a subform, and the
                    // block below also adds that form's own inline subforms.
                    if (CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) {
                        if (!doFetch && Objects.isNull(lastFetchedFormId) || zcFormField.getRefForm().getFormId().equals(lastFetchedFormId)) {
                            doFetch = true;
                        }
                        if (doFetch) {
                            // The identifier is "label@parentIdentifier". For a blueprint lookup
                            // "Job" on form "orders", the blueprint form becomes "Job@orders", and
                            // its subform "Lines" becomes "Lines@Job@orders", because the parent
                            // lookup reads this map.
                            associatedSubFormIdVsIdentifier.put(zcFormField.getRefForm().getFormId(), zcFormField.getLabelName() + "@" + getFormIdentifier(zcFormField.getForm()));
                            formList.add(zcFormField.getRefForm());
                        }
                    }
                    // Second pass for blueprint fields: go one level into the blueprint form and
                    // take only its inline subforms.
                    if (zcFormField.isBlueprintJobLookupfield()) {
                        ZCForm bluePrintForm = zcFormField.getRefForm();
                        for (Form_Component bluePrintComponent : bluePrintForm.getSortedFormComponentsByCompName()) {
                            ZCFormField blueprintFormField = bluePrintForm.getFormField(bluePrintComponent.getFormComponentId());
                            if (CPAImplUtil.isInlineSubForm(blueprintFormField)) {
                                if (!doFetch && Objects.isNull(lastFetchedFormId) || blueprintFormField.getRefForm().getFormId().equals(lastFetchedFormId)) {
                                    doFetch = true;
                                }
                                if (doFetch) {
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
     * Writes appUserDetails.csv under the data folder, with a header row then one row per app
     * user. The entry is written even when the adapter returns no users.
     */
    protected void writeAppUserDetails() throws Exception {
        List<AppUserDetails> appUserDetails = backupAdapter.getAppUserDetails(zcApp.getApplicationId());
        String zipEntryName = dataRootFolder + "/appUserDetails.csv";
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);
        writeAppUserDetailsHeaderRow();
        // Column types are set after the header and before any data row. Each CSV writer here
        // keeps that order.
        zipWriter.setColumnDataTypes(BackupRestoreUtil.getAppUserDetailsColumnDataTypes());
        writeAppUserDetailsDataRows(appUserDetails);
        zipWriter.closeEntry();
    }

    private void writeAppUserDetailsHeaderRow() throws Exception {
        zipWriter.writeHeaderRow(new String[]{"USER_EMAIL", "FIRST_NAME", "LAST_NAME", "USER_TYPE", "USER_STATUS", "PROFILE_NAME", "ROLE_NAME", "ZUID"});
    }

    private void writeAppUserDetailsDataRows(List<AppUserDetails> appUserDetails) throws Exception {
        for (AppUserDetails appUserDetail : appUserDetails) {
            zipWriter.writeDataRow(new Object[]{appUserDetail.getEmailId(), appUserDetail.getFirstName(), appUserDetail.getLastName(), appUserDetail.getUserType(), appUserDetail.getStatus(), appUserDetail.getProfileName(), appUserDetail.getRoleName(), appUserDetail.getZuid()});
        }
    }

    /**
     * Writes sharedDetails.csv, one row per shared page component per user, using the app's page
     * ids. Like user details, it is created even if empty.
     */
    protected void writeSharedDetails() throws Exception {
        List<SharedDetail> sharedDetails = backupAdapter.getSharedDetails(zcApp.getPageIds());
        String zipEntryName = dataRootFolder + "/sharedDetails.csv";
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);
        writeSharedDetailsHeaderRow();
        zipWriter.setColumnDataTypes(BackupRestoreUtil.getSharedDetailsColumnDataTypes());
        writeSharedDetailsDataRows(sharedDetails);
        zipWriter.closeEntry();
    }

    private void writeSharedDetailsHeaderRow() throws Exception {
        zipWriter.writeHeaderRow(new String[]{"EMAIL_ID", "FIRST_NAME", "LAST_NAME", "COMPONENT_NAME", "ZUID"});
    }

    private void writeSharedDetailsDataRows(List<SharedDetail> sharedDetails) throws Exception {
        for (SharedDetail sharedDetail : sharedDetails) {
            zipWriter.writeDataRow(new Object[]{sharedDetail.getEmailId(), sharedDetail.getFirstName(), sharedDetail.getLastName(), sharedDetail.getPageComponentName(), sharedDetail.getZuid()});
        }
    }

    /**
     * Subforms and blueprint forms get the "label@parent" key stored by getForms. Any other form,
     * or one not seen by getForms yet, falls back to its link name.
     */
    protected String getFormIdentifier(ZCForm zcForm) {
        return associatedSubFormIdVsIdentifier.containsKey(zcForm.getFormId()) ? associatedSubFormIdVsIdentifier.get(zcForm.getFormId()) : zcForm.getFormLinkName();
    }

    /**
     * Writes a selection field's hidden table as "<fileName>.csv" from rows after lastFetchedPk.
     * No entry is created when the fetch returns no rows.
     */
    protected void getSelectionFieldHiddenTableData(ZCFormField selectionField, String fileName, Long lastFetchedPk) throws Exception {
        try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldHiddenTableData(selectionField, lastFetchedPk)) {
            if (zcDataSet.next()) {
                // Renumbering restarts at 0 for each call, so a resumed call numbers its rows from
                // 1 again.
                Long seqNo = 0l;
                String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                zipWriter.putNextEntry(zipEntry);
                writeSelectionFieldHiddenTableHeaderRow(zcDataSet);
                zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
                seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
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
     * Takes columns 1, 2 and 3 as value, sequence and third column, and returns the running
     * counter. For database sequences 7, -1, 12 the rows get 1, -1, 2, and 2 is returned.
     */
    Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
        Long dbSeqNo;
        dbSeqNo = (Long) zcDataSet.getValue(2);
        // Negative sequence numbers from the DB are kept; others are renumbered consecutively
        if (dbSeqNo < 0) {
            zipWriter.writeDataRow(new Object[]{zcDataSet.getValue(1), dbSeqNo, zcDataSet.getValue(3)});
        } else {
            zipWriter.writeDataRow(new Object[]{zcDataSet.getValue(1), ++seqNo, zcDataSet.getValue(3)});
        }

        return seqNo;
    }

    /**
     * Writes the basic-field CSV for one form. The header and column types come from the bulk data
     * set, and no entry is created when there are no rows.
     */
    protected void getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, String fileName, Long lastFetchedPk) throws Exception {
        // Max lengths are passed only for methods above V4 other than SB1, looked up under this
        // form's identifier. Otherwise the fetch gets null.
        try (BackupBulkFetchDataSet bulkFetchDataSet = appBackupData.getBasicFieldsData(zcForm, basicFields, userIdVsUserInfo, lastFetchedPk, backupMethod.getValue() > BackupMethod.V4.getValue() && !backupMethod.equals(BackupMethod.SB1) ? formFieldVsMaxLength.getInnerMap(getFormIdentifier(zcForm)) : null)) {
            if (bulkFetchDataSet.next()) {
                String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                zipWriter.putNextEntry(zipEntry);
                writeBasicFieldsHeaderRow(bulkFetchDataSet);
                setBasicFieldsColumnDataTypes(bulkFetchDataSet);
                writeBasicFieldsDataRow(bulkFetchDataSet);
                while (bulkFetchDataSet.next()) {
                    writeBasicFieldsDataRow(bulkFetchDataSet);
                }

                zipWriter.closeEntry();
            }
        }
    }

    private void writeBasicFieldsHeaderRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
        zipWriter.writeHeaderRow(bulkFetchDataSet.getHeaderRow());
    }

    private void setBasicFieldsColumnDataTypes(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
        zipWriter.setColumnDataTypes(bulkFetchDataSet.getColumnsDataType());
    }

    void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
        zipWriter.writeDataRow(bulkFetchDataSet.getDataRow());
    }

    /**
     * Pages through a selection field's relation table and writes every page into one CSV entry.
     * The header is written only on the first page, when lastFetchedPrimaryPk is 0.
     */
    protected void getSelectionFieldRelTableData(ZCFormField selectionField, String fileName, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk) throws Exception {

        Boolean needFetch = true;
        while (needFetch) {
            try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldRelTableData(selectionField, lastFetchedPrimaryPk, lastFetchedSecondaryPk)) {
                Integer recordCount = 0;
                // Later pages enter with a non-zero primary key and skip this block, so their rows
                // join the entry opened on the first page.
                if (lastFetchedPrimaryPk == 0 && zcDataSet.next()) {
                    String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
                    ZipEntry zipEntry = new ZipEntry(zipEntryName);
                    zipWriter.putNextEntry(zipEntry);
                    writeRelatedFieldHeaderRow(zcDataSet);
                    zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
                    writeRelatedFieldDataRow(zcDataSet);
                    recordCount++;
                }
                while (zcDataSet.next()) {
                    writeRelatedFieldDataRow(zcDataSet);
                    recordCount++;
                }
                // A full page means more rows may remain; continue from the last fetched keys
                if (recordCount != 500000) {
                    needFetch = false;
                } else {
                    // Resume keys come from column 3, plus column 4 when the set has exactly four
                    // columns. With three columns the secondary key stays as passed in.
                    lastFetchedPrimaryPk = (Long) zcDataSet.getValue(3);
                    if (zcDataSet.getColumnCount() == 4) {
                        lastFetchedSecondaryPk = (Long) zcDataSet.getValue(4);
                    }
                }
            }
        }
        // Runs once after all pages, closing the single entry that was opened on the first page.
        zipWriter.closeEntry();
    }

    /**
     * Writes a multi-link field's relation rows as one CSV after lastFetchedPk and
     * lastFetchedModuleId, with a two-column header. No entry is created when nothing is returned.
     */
    protected void getMultiLinkFieldRelTableData(ZCFormField multiLinkField, String fileName, Long lastFetchedPk, Long lastFetchedModuleId) throws Exception {
        try (ZCDataSet zcDataSet = appBackupData.getMultiLinkFieldRelTableData(multiLinkField, lastFetchedPk, lastFetchedModuleId)) {
            if (zcDataSet.next()) {
                String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                zipWriter.putNextEntry(zipEntry);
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
     * Writes column 1 and a key made by joining columns 2 through count-2 with ":". The last two
     * columns are left out of the row.
     */
    void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
        String extendedMasterkey = "";
        // With five columns, columns 2 and 3 ("a", "b") give ":a:b". The set needs at least four
        // columns so that at least one part is joined.
        for (int i = 2; i <= zcDataSet.getColumnCount() - 2; i++) {
            extendedMasterkey += (":" + (String) zcDataSet.getValue(i));
        }
        // substring(1) drops the colon in front of the first part, so ":a:b" becomes "a:b".
        zipWriter.writeDataRow(new Object[]{zcDataSet.getValue(1), extendedMasterkey.substring(1)});
    }

    /**
     * Pages through a related field's link rows, 500000 at a time, into a single CSV entry with a
     * two-column header. Rows with a null base or reference id are logged as orphans and left out
     * of the file.
     */
    protected void getRelatedFieldData(ZCFormField relatedField, String fileName, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk) throws Exception {
        Boolean needFetch = true;
        Integer recordCount = 0;
        while (needFetch) {
            try (ZCDataSet zcDataSet = appBackupData.getRelatedFieldData(relatedField, lastFetchedPrimaryPk, lastFetchedSecondaryPk)) {
                recordCount = 0;
                // Only the first page, with primary key 0, opens the entry. Later pages append to
                // it.
                if (lastFetchedPrimaryPk == 0 && zcDataSet.next()) {
                    String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
                    ZipEntry zipEntry = new ZipEntry(zipEntryName);
                    zipWriter.putNextEntry(zipEntry);
                    writeRelatedFieldHeaderRow(zcDataSet);
                    zipWriter.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes());
                    // The orphan check is repeated for the first row, because that row is read
                    // before the loop.
                    if (Objects.isNull(zcDataSet.getValue(1)) || Objects.isNull(zcDataSet.getValue(2))) {
                        LOGGER.log(Level.SEVERE, "[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}", new Object[]{relatedField.getLabelName(), relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(), zcDataSet.getValue(1), zcDataSet.getValue(2)});
                    } else {
                        writeRelatedFieldDataRow(zcDataSet);
                    }
                    recordCount++;
                }
                // Every fetched row raises the count, orphans included.
                while (zcDataSet.next()) {
                    if (Objects.isNull(zcDataSet.getValue(1)) || Objects.isNull(zcDataSet.getValue(2))) {
                        LOGGER.log(Level.SEVERE, "[RELATED FIELD DB CORRUPTIONS] :: Orphan Entries found in DB for RelFieldLabelName {0} :: Base Form Id {1} :: Ref Form Id {2} :: Base Record Id :: {3} :: Ref Record Id {4}", new Object[]{relatedField.getLabelName(), relatedField.getForm().getFormId(), relatedField.getRefForm().getFormId(), zcDataSet.getValue(1), zcDataSet.getValue(2)});
                    } else {
                        writeRelatedFieldDataRow(zcDataSet);
                    }
                    recordCount++;
                }

                // The count includes skipped orphans, so a page of 500000 raw rows still asks for
                // the next page even if fewer rows were written.
                if (recordCount != 500000) {
                    needFetch = false;
                } else {
                    lastFetchedPrimaryPk = (Long) zcDataSet.getValue(3);
                    if (zcDataSet.getColumnCount() == 4) {
                        lastFetchedSecondaryPk = (Long) zcDataSet.getValue(4);
                    }
                }
            }
        }
        // The entry stays open across pages and is closed here once.
        zipWriter.closeEntry();
    }

    private void writeRelatedFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
        writeGeneralHeaderRow(zcDataSet, 2);
    }

    void writeRelatedFieldDataRow(ZCDataSet zcDataSet) throws Exception {
        writeGeneralDataRow(zcDataSet, 2);
    }

    /**
     * Writes a multi-user field's rows after the given record and user ids, as record id and user
     * text. No entry is created when nothing is returned.
     */
    protected void getMultiUserFieldData(ZCFormField multiUserField, String fileName, Long lastFetchedPrimaryPk, Long lastFetchedUserId) throws Exception {
        try (ZCDataSet zcDataSet = appBackupData.getMultiUserFieldData(multiUserField, lastFetchedPrimaryPk, lastFetchedUserId)) {
            if (zcDataSet.next()) {
                String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                zipWriter.putNextEntry(zipEntry);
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

    /**
     * Column 2 must be a Long user id. It is turned into user text through the shared cache, so
     * repeated users are looked up once.
     */
    void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
        Long userId = (Long) zcDataSet.getValue(2);
        zipWriter.writeDataRow(new Object[]{zcDataSet.getValue(1), BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo)});
    }

    /**
     * Data set columns are 1-based, so header slot i takes column i+1. A count of 2 writes the
     * names of columns 1 and 2.
     */
    private void writeGeneralHeaderRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
        String[] columnNames = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnNames[i] = zcDataSet.getColumnName(i + 1);
        }
        zipWriter.writeHeaderRow(columnNames);
    }

    /**
     * Same 1-based mapping as the header, so the values line up with the names written by
     * writeGeneralHeaderRow for the same count.
     */
    private void writeGeneralDataRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
        Object[] values = new Object[columnCount];
        for (int i = 0; i < columnCount; i++) {
            values[i] = zcDataSet.getValue(i + 1);
        }
        zipWriter.writeDataRow(values);
    }

    private String addCSVExtension(String fileName) {
        return fileName + ".csv";
    }

    /**
     * Wraps the meta chunk info with the app owner details and the link names of forms that have
     * comments. Each id in formIdsWithComments is looked up again through CPAImplUtil.MMB.
     */
    protected DataChunkInfo getDataChunkInfo(MetaChunkInfo metaChunkInfo) throws Exception {
        List<String> formLinkNamesWithComment = new ArrayList<>();
        for (Long formId : formIdsWithComments) {
            formLinkNamesWithComment.add(CPAImplUtil.MMB.getForm(formId).getLinkName());
        }
        DataChunkInfo dataChunkInfo = new DataChunkInfo(metaChunkInfo);
        dataChunkInfo.setAppOwnerDetails(backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()));
        dataChunkInfo.setFormsWithComments(formLinkNamesWithComment);
        return dataChunkInfo;
    }

    /**
     * One CommentDataSet, sharing the user cache, serves every form in the list and is closed
     * after the last form. The same resume ids are passed to each form.
     */
    void getRecordCommentsData(List<ZCForm> formList, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
        try (CommentDataSet commentDataSet = new CommentDataSet(userIdVsUserInfo)) {
            for (ZCForm zcForm : formList) {
                getFormCommentData(commentDataSet, zcForm, lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime);
            }
        }
    }

    /**
     * Writes one form's comments as "cmt#<formLinkName>.csv", using the fixed column names and
     * types from RecordCommentsUtil. Forms with no comments after the resume point produce no
     * entry.
     */
    protected void getFormCommentData(CommentDataSet commentDataSet, ZCForm zcForm, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {

        try (CommentDataSet.FormCommentDataSet formCommentDataSet = commentDataSet.getFormCommentDataSet(zcForm.getFormId(), lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime)) {

            if (formCommentDataSet.next()) {
                // Uses the link name, not getFormIdentifier, so subform comment files are named by
                // the subform's own link name.
                String fileName = "cmt#" + zcForm.getLinkName();
                String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                zipWriter.putNextEntry(zipEntry);
                writeRecordCommentsHeaderRow();
                zipWriter.setColumnDataTypes(RECORD_COMMENT_COLUMN_DATA_TYPES);
                writeRecordCommentsDataRow(formCommentDataSet);
                while (formCommentDataSet.next()) {
                    writeRecordCommentsDataRow(formCommentDataSet);
                }
                zipWriter.closeEntry();
            }
        }
    }

    private void writeRecordCommentsHeaderRow() throws Exception {
        zipWriter.writeHeaderRow(RECORD_COMMENTS_COLUMN_NAME);
    }

    void writeRecordCommentsDataRow(CommentDataSet.FormCommentDataSet formCommentsDataSet) throws Exception {
        zipWriter.writeDataRow(formCommentsDataSet.getRow());
    }

    /**
     * Reads all file-field rows and writes only files of records whose key is above lastFetchPk.
     * The name set is kept for this field only, so a name shared across records is written once
     * per call.
     */
    protected void getFileStorageFieldData(ZCFormField fileStorageField, String filePath, Long lastFetchPk) throws Exception {
        Set<String> fileNameSet = new HashSet<>();
        try (ZCDataSet zcDataSet = appBackupData.getFileStorageFieldData(fileStorageField)) {
            while (zcDataSet.next()) {
                // Column 1 is the record key; equal to lastFetchPk counts as already written.
                if ((Long) zcDataSet.getValue(1) > lastFetchPk) {
                    writeZFSFileContent(zcDataSet, filePath, fileNameSet, fileStorageField);
                } else {
                    // Already written files are only remembered so they are not written again
                    if (CPAImplUtil.isImageField(fileStorageField)) {
                        fileNameSet.addAll(BackupRestoreUtil.getImageFileNames((String) zcDataSet.getValue(2)));
                    } else {
                        fileNameSet.add((String) zcDataSet.getValue(2));
                    }
                }
            }
        }
    }

    /**
     * Image fields expand into several storage names built from the field label and the stored
     * value; other fields use the stored value as the single name. A name is fetched only when it
     * is not yet in the set, and it is then added so later rows skip it.
     */
    void writeZFSFileContent(ZCDataSet zcDataSet, String filePath, Set<String> fileNameSet, ZCFormField fileStorageField) throws Exception {
        String fileNameInDb = (String) zcDataSet.getValue(2);
        if (CPAImplUtil.isImageField(fileStorageField)) {
            for (String storageFileName : BackupRestoreUtil.getImageFileNames(fileStorageField.getLabelName(), fileNameInDb)) {
                if (!fileNameSet.contains(storageFileName)) {
                    getZFSFileContent(filePath, storageFileName);
                }
                fileNameSet.add(storageFileName);
            }
        } else {
            if (!fileNameSet.contains(fileNameInDb)) {
                getZFSFileContent(filePath, fileNameInDb);
            }
            fileNameSet.add(fileNameInDb);
        }
    }

    /**
     * Writes one file from the file store as a zip entry, taking the name as a path under "/". A
     * file missing from the store is logged and skipped, so the backup continues without it.
     */
    private void getZFSFileContent(String filePath, String storageFileName) throws Exception {
        if (CreatorFileAPI.getInstance().doesFileExist("/" + storageFileName)) {
            // No separator is added, so filePath must already end with one. For example, "files/"
            // plus "abc.png" gives "files/abc.png".
            String zipEntryName = filePath + storageFileName;
            ZipEntry zipEntry = new ZipEntry(zipEntryName);
            zipWriter.putNextEntry(zipEntry);
            BackupRestoreUtil.transferZFStoZipOut("/" + storageFileName, zipWriter);
            zipWriter.closeEntry();
        } else {
            LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
        }
    }

    /**
     * Writes fieldDataMaxLength.csv under the sync folder from formFieldVsMaxLength, which must be
     * non-null. Each row gives one field's maximum data length.
     */
    protected void writeFieldDataMaxLength() throws Exception {
        String zipEntryName = syncDataRootFolder + "/fieldDataMaxLength.csv";
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);
        writeFieldDataMaxLengthHeaderRow();
        zipWriter.setColumnDataTypes(BackupRestoreUtil.getFieldDataMaxLengthColumnDataTypes());
        writeFieldDataMaxLengthDataRows();
        zipWriter.closeEntry();
    }

    private void writeFieldDataMaxLengthHeaderRow() throws Exception {
        zipWriter.writeHeaderRow(new String[]{"FIELD_IDENTIFIER", "DATA_MAX_LENGTH"});
    }

    /**
     * Each row's key is "fieldLabel@formIdentifier". Field "Name" on subform "Items@orders" gives
     * "Name@Items@orders", matching the identifiers from getFormIdentifier.
     */
    private void writeFieldDataMaxLengthDataRows() throws Exception {
        for (String formIdentifier : formFieldVsMaxLength.getOuterMapKeySet()) {
            for (String fieldLabelName : formFieldVsMaxLength.getInnerMapKeySet(formIdentifier)) {
                zipWriter.writeDataRow(new Object[]{fieldLabelName + "@" + formIdentifier, formFieldVsMaxLength.get(formIdentifier, fieldLabelName)});
            }
        }
    }

    /**
     * Holder that splitFormFields fills. Each field is put in one of four lists: basic, selection,
     * multi-user or multi-link. The getters return the live lists rather than copies.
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
