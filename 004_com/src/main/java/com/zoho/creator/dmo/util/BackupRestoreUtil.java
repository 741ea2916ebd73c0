/*
 * Static helpers for backing up and restoring applications and accounts. They check backup and
 * restore parameters before a job runs, and open restore streams from disk, from the
 * CreatorFileAPI store or from the BackupRestoreStratusAPI store, choosing by backup method and
 * storage location. They copy bytes between zip readers, zip writers and file stores, and query
 * and update application, user, owner and schedule tables. They also build the small delimited
 * strings and positional column-type arrays that backup writers and restore readers must agree on.
 * setRestoreInputStreamParams fills a RestoreAppParams and then runs validateRestoreAppParams on
 * it, so that validation always sees the streams that were really found.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.Counter;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.SingleZipWriter;
import com.zoho.creator.cpa.clib.stream.writer.ZipWriter;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.DFolderAPI;
import com.zoho.creator.dmo.StorageLocation.DiskStorageLocation;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.StorageLocation.ZFSStorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupViaAccountSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupScheduleCalendarJob;
import com.zoho.creator.dmo.backup.BackupScheduleJob;
import com.zoho.creator.dmo.backup.BackupScheduleOneTimeJob;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.restore.RestoreAppViaAccountParams;
import com.zoho.creator.dmo.stream.reader.ZipInputStreamReader;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds no state apart from the logger, so every method can be called on its own from any thread.
 * Any ordering between calls is left to the caller; changeAppAdmin and updateOrgAppOwner are one
 * example.
 */
public class BackupRestoreUtil {
    private static final Logger LOGGER = Logger.getLogger(BackupRestoreUtil.class.getName());

    /**
     * Rejects only a null path. An empty string passes here, so any check on content has to happen
     * later.
     */
    public static void validateRestoreFilePath(String zdsFilePath) throws Exception {
        if (zdsFilePath == null) {
            throw new Exception("RESTORE CALL: Meta file path can't be null");
        }
    }

    public static void validateRestoreInputStream(InputStream zdsInputStream) throws Exception {
        if (zdsInputStream == null) {
            throw new Exception("RESTORE CALL: Meta input stream can't be null");
        }
    }

    /**
     * Three inputs decide the result: whether the account is C5, the usage mode of feature 500,
     * and whether the app is C5. A C5 app is refused only when the account is not C5 and the usage
     * mode is 0 or 1. A C4 app restored into a new-share account is not refused; only a SEVERE
     * line is logged and the restore goes on.
     */
    public static void validateRestoreProcess(boolean isC5App) throws Exception {
        boolean isC5Account = ZohoCreatorUtil.isAccountCreator5();
        int usageMode = FeatureUtil.getUsageMode(500);
        if (isC5App && !isC5Account && (usageMode == 0 || usageMode == 1)) {
            throw new Exception("C5 app cannot be restored in C4 account");
        }
        // Logging and not throwing here lets the restore continue with default profile and role
        // entries, as the log text says.
        if (!isC5App && isNewShareEnabledAccount()) {
            LOGGER.log(Level.SEVERE, "C4 app permissions cannot be restored in NewShareEnabled account (C5 Account),Only default entries for Profiles and Roles will be populated");
        }
    }

    /**
     * True when feature 500 reports usage mode 4, or when feature 300 is enabled. Either condition
     * alone is enough.
     */
    public static boolean isNewShareEnabledAccount() {
        Boolean isC5ForcefullyEnabled = (FeatureUtil.getUsageMode(500) == 4);
        return isC5ForcefullyEnabled || FeatureUtil.isFeatureEnabled(300);
    }

    public static void validateApplicationLimit(Long spaceId) throws Exception {
        if (hasApplicationLimitReached(spaceId)) {
            throw new Exception("Maximum Application limit reached for the Account");
        }
    }
    
    /**
     * A plan limit of -1 skips the comparison, so the result is then always false. Otherwise the
     * limit is reached once the count equals the maximum: with a maximum of 5, a count of 5
     * returns true and a count of 4 returns false.
     */
    public static boolean hasApplicationLimitReached(Long spaceId) throws Exception {
        long maxNoOfApps = UpdatePlanImpl.getInstance(spaceId.toString()).getMaxLimit(Limit.APPS);
        long noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(spaceId.toString());
        if(maxNoOfApps != -1 && noOfApplications >= maxNoOfApps){
            return true;
        }
        return false;
    }

    public static void validateBackupAppParams(BackupAppParams backupParams) throws Exception {
        // Only AppBackupSingleTaskJob is checked. Any other BackupAppParams subtype returns with
        // no checks at all.
        if(backupParams instanceof AppBackupSingleTaskJob){
            AppBackupSingleTaskJob appBackupSingleTaskJob = (AppBackupSingleTaskJob) backupParams;
            //Validate for AppBackupSingleTaskJob
            if (Objects.isNull(appBackupSingleTaskJob.getAppId()) && Objects.isNull(appBackupSingleTaskJob.getAppLinkName())) {
                throw new Exception("Both AppId and AppLinkName should not be null");
            }

            Set<AppBackupRestoreEnums.ContentType> contentTypes = appBackupSingleTaskJob.getContentTypes();
            if (Objects.isNull(contentTypes) || contentTypes.isEmpty()) {
                throw new Exception("Backup Types can not be null/empty in AppBackupSingleTaskJob");
            }
            // The set may hold one, two or three content types. An empty set was already rejected
            // above.
            if (contentTypes.size() > 3) {
                throw new Exception("There should be at most three backup types in AppBackupSingleTaskJob");
            }
        
            // The link name is used only when the app id is null. Both lookups go to the same
            // metadata source.
            ZCApplication zcApp = Objects.nonNull(appBackupSingleTaskJob.getAppId()) ?
                CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId()) : CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppLinkName());

            // An app whose status is ENCRYPTING is refused, so a backup never reads an app while
            // it is in that state.
            if(zcApp.getStatus().equals(DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue())){
                throw new Exception("App is locked for Encryption, so unable to take backup");
            }
        }
    }

    public static void validateBackupAccountParams(AccountBackupSingleTaskJob accountBackupSingleTaskJob) throws Exception {}

    /**
     * The account path prefix is the only field checked. The job needs it to find the account
     * backup it reads the app from.
     */
    public static void validateBackupAppViaAccountParams(AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob) throws Exception {
        if (Objects.isNull(appBackupViaAccountSingleTaskJob.getAccountPathPrefix())) {
            throw new Exception("AccountZfsPathPrefix can not be null in AppBackupViaAccountSingleTaskJob");
        }
    }

    /**
     * The checks form a chain: the first branch that applies runs and the rest are skipped. The
     * check on the backup method at the end runs in every case. The admin-tool branch throws when
     * any of the four paths is set. A whole-app stream excludes the split streams, and a whole-app
     * path excludes the split paths.
     */
    public static void validateRestoreAppParams(RestoreAppParams restoreAppParams) throws Exception {
        if(restoreAppParams.getViaAdminTool() && (Objects.nonNull(restoreAppParams.getAppFilePath()) || Objects.nonNull(restoreAppParams.getMetaFilePath()) || Objects.nonNull(restoreAppParams.getDataFilePath()) || Objects.nonNull(restoreAppParams.getFilesFilePath()))) {
            throw new Exception("When Storage Location is Disk all paths should be null");
        }
        else if (Objects.nonNull(restoreAppParams.getAppInputStream())){
            if(Objects.nonNull(restoreAppParams.getMetaInputStream()) || Objects.nonNull(restoreAppParams.getDataInputStream()) || Objects.nonNull(restoreAppParams.getFilesInputStream())){
                throw new Exception("When App Input Stream is not null, all streams/paths should be null");
            }
        }
        else if (Objects.nonNull(restoreAppParams.getAppFilePath())) {
            if(Objects.nonNull(restoreAppParams.getMetaFilePath()) || Objects.nonNull(restoreAppParams.getDataFilePath()) || Objects.nonNull(restoreAppParams.getFilesFilePath())){
                throw new Exception("When App File Path is not null, all streams should be null");
            }
        }
        else{
            // With split streams, data needs meta and files needs data. Examples: meta only
            // passes; meta, data and files passes; data without meta throws; meta and files
            // without data throws.
            if((Objects.isNull(restoreAppParams.getMetaInputStream()) && (Objects.nonNull(restoreAppParams.getDataInputStream()) || Objects.nonNull(restoreAppParams.getFilesInputStream()))) || (Objects.isNull(restoreAppParams.getDataInputStream()) && Objects.nonNull(restoreAppParams.getFilesInputStream()))){
                throw new Exception("Invalid Backup Content, Can't do restore");
            }
            // Applies the same dependency chain to the file paths, so a path set with a gap in it
            // is refused as well.
            if ((Objects.isNull(restoreAppParams.getMetaFilePath()) && (Objects.nonNull(restoreAppParams.getDataFilePath()) || Objects.nonNull(restoreAppParams.getFilesFilePath()))) || (Objects.isNull(restoreAppParams.getDataFilePath()) && Objects.nonNull(restoreAppParams.getFilesFilePath()))) {
                throw new Exception("Invalid Backup Content, Can't do restore");
            }
        }
        // Backup methods newer than V4 keep a sync file next to the data. A data path without a
        // sync path is therefore refused, while V4 and older methods are not checked for it.
        if(restoreAppParams.getBackupMethod().getValue()>AppBackupRestoreEnums.BackupMethod.V4.getValue() && Objects.nonNull(restoreAppParams.getDataFilePath()) && Objects.isNull(restoreAppParams.getSyncFilePath())){
            throw new Exception("Invalid Backup Content, Can't do restore");
        }
    }

    public static void validateRestoreAppViaAccountParams(RestoreAppViaAccountParams restoreAppViaAccountParams) throws Exception {
        // Requests from EDISCOVERY_AGENT skip every check below, so neither the zip stream nor the
        // timestamp is needed for them.
        if(restoreAppViaAccountParams.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)){
            return;
        }
        if (restoreAppViaAccountParams.getAccountZipInputStream() == null) {
            throw new Exception("AccountZipInputStream can not null");
        }

        if (restoreAppViaAccountParams.getCurrentTimeMillis()==null) {
            throw new Exception("CurrentTimeMillis can not null");
        }
    }

    /**
     * For other sources, the account stream is required, and exactly one of targetScopeId and the
     * IAM stream must be set. Neither set throws, and both set throws as well.
     */
    public static void validateRestoreAccoutParams(RestoreAccountParams restoreAccountParams) throws Exception {
        if(restoreAccountParams.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)){
            return;
        }
        if (Objects.isNull(restoreAccountParams.getAcctFileInputStream())) {
            throw new Exception("AcctFileInputStream should not be null in RestoreAccountParams");
        }

        if (Objects.isNull(restoreAccountParams.getTargetScopeId())
            && Objects.isNull(restoreAccountParams.getIamFileInputStream())
            ) {
            throw new Exception("Either TargetScopeId or IamFieldInputStream should be set in RestoreAccountParams");
        }

        if (Objects.nonNull(restoreAccountParams.getTargetScopeId())
            && Objects.nonNull(restoreAccountParams.getIamFileInputStream())
            ) {
            throw new Exception("Both TargetScopeId and IamFieldInputStream should not be set in RestoreAccountParams");
        }
    }

    /**
     * Types are by position and must match the column order of the data set they describe. Indexes
     * 0 to 6 are CHAR and index 7 is BIGINT, eight columns in total.
     */
    public static ColumnDataType[] getAppUserDetailsColumnDataTypes() {
        ColumnDataType[] columnDataTypes = new ColumnDataType[8];
        for (int i = 0; i < 7; i++) {
            columnDataTypes[i] = BasicDataType.CHAR;
        }
        columnDataTypes[7] = BasicDataType.BIGINT;
        return columnDataTypes;
    }

    /**
     * Five positional types: indexes 0 to 3 are CHAR and index 4 is BIGINT.
     */
    public static ColumnDataType[] getSharedDetailsColumnDataTypes() {
        ColumnDataType[] columnDataTypes = new ColumnDataType[5];
        for (int i = 0; i < 4; i++) {
            columnDataTypes[i] = BasicDataType.CHAR;
        }
        columnDataTypes[4] = BasicDataType.BIGINT;
        return columnDataTypes;
    }
    
    /**
     * Every one of columnCount columns is CHAR. A count of 0 gives an empty array, and a negative
     * count makes the array allocation throw.
     */
    public static ColumnDataType[] getCharColumnDataTypes(int columnCount) {
        ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnDataTypes[i] = BasicDataType.CHAR;
        }
        return columnDataTypes;
    }

    /**
     * Three positional types, in this order: BIGINT, BIGINT, CHAR.
     */
    public static ColumnDataType[] getSelectionFieldHiddenTableColumnDataTypes() {
        ColumnDataType[] columnDataTypes = new ColumnDataType[3];
        columnDataTypes[0] = BasicDataType.BIGINT;
        columnDataTypes[1] = BasicDataType.BIGINT;
        columnDataTypes[2] = BasicDataType.CHAR;
        return columnDataTypes;
    }

    /**
     * Two BIGINT columns, built by the shared helper below.
     */
    public static ColumnDataType[] getSelectionFieldRelTableColumnDataTypes() {
        return getBigIntColumnDataTypes(2);
    }

    /**
     * Two columns: a BIGINT and then a CHAR. getMultiUserFieldColumnDataTypes has the same layout
     * but is kept as its own method.
     */
    public static ColumnDataType[] getMultiLinkFieldRelTableColumnDataTypes() {
        ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.BIGINT;
        columnDataTypes[1] = BasicDataType.CHAR;
        return columnDataTypes;
    }

    public static ColumnDataType[] getRelatedFieldColumnDataTypes() {
        return getBigIntColumnDataTypes(2);
    }

    /**
     * Private filler used by the relation-table getters. It returns columnCount BIGINT entries.
     */
    private static ColumnDataType[] getBigIntColumnDataTypes(int columnCount) {
        ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnDataTypes[i] = BasicDataType.BIGINT;
        }
        return columnDataTypes;
    }

    public static ColumnDataType[] getMultiUserFieldColumnDataTypes() {
        ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.BIGINT;
        columnDataTypes[1] = BasicDataType.CHAR;
        return columnDataTypes;
    }

    /**
     * A CHAR column followed by an INTEGER column, so readers must convert the second value to an
     * integer and not a long.
     */
    public static ColumnDataType[] getFieldDataMaxLengthColumnDataTypes() {
        ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.CHAR;
        columnDataTypes[1] = BasicDataType.INTEGER;
        return columnDataTypes;
    }
    
    public static ColumnDataType[] getVerifiedEmailAddressesColumnDataTypes() {
        ColumnDataType[] columnDataTypes = new ColumnDataType[1];
        columnDataTypes[0] = BasicDataType.CHAR;
        return columnDataTypes;
    }

    /**
     * Six positional types: indexes 0 to 4 are CHAR and index 5 is BIGINT.
     */
    public static ColumnDataType[] getAccountUserDetailsColumnDataTypes() {
        ColumnDataType[] columnDataTypes = new ColumnDataType[6];
        for (int i = 0; i < 5; i++) {
            columnDataTypes[i] = BasicDataType.CHAR;
        }
        columnDataTypes[5] = BasicDataType.BIGINT;
        return columnDataTypes;
    }

    /**
     * A new SimpleDateFormat is made on every call because the class is not thread-safe. The JVM
     * default time zone and locale apply, so the month abbreviation depends on the locale.
     * Underscores stand in for colons to keep the text usable in file names.
     */
    public static String getFormattedDateTime(Long timeInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy_HH_mm_ss");
        Date date = new Date(timeInMillis);
        return dateFormat.format(date);
    }

    /**
     * Returns the zone ID, such as "UTC", and not a display name, so the value can be turned back
     * into a zone with TimeZone.getTimeZone.
     */
    public static String getFormattedTimeZone(TimeZone appTimeZone) {
        return appTimeZone.getID();
    }

    /**
     * Role 6 maps to "P" and every other role maps to "Z". The result becomes the prefix in the
     * "type:email" user-info strings. The Integer is unboxed for the comparison, so a null role
     * throws NullPointerException.
     */
    public static String getUserType(Integer myUserRole) {
        if (myUserRole == 6) {
            return "P";
        }
        else{
            return "Z";
        }
    }

    /**
     * Builds "Z:" plus the super-admin email, the same shape getUserIdFromUsersMap strips with
     * substring(2) when it resolves users on restore.
     */
    private static String getSuperAdminUserInfo() throws DataAccessException, MissingMetaObjectException {
        String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        return CPAUtil.concatenate("Z:", superAdminEmail);
    }

    /**
     * Memoised lookup. The caller passes a map that persists across calls, so each user id hits
     * MyUsers at most once per map. A user id of 0 returns null and is never stored in the map.
     */
    public static String getUserInfo(Long userId, Map<Long, String> userIdVsUserInfo) throws Exception {
        if (userId.equals(0L)) {
            return null;
        }
    
        String userInfo = userIdVsUserInfo.get(userId);
        if (userInfo == null) {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
    
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
            selectQuery.setCriteria(criteria);
    
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                // When no MyUsers row exists, the super-admin's info is used instead. That
                // fallback is also cached under the original id.
                if (dataSet.next()) {
                    String email = (String) dataSet.getValue(1);
                    Integer role = (Integer) dataSet.getValue(2);
                    // For example, role 6 and email a@b give "P:a@b", and any other role gives
                    // "Z:a@b".
                    userInfo = CPAUtil.concatenate(getUserType(role), ":", email);
                } else {
                    userInfo = getSuperAdminUserInfo();
                }
            }

            userIdVsUserInfo.put(userId, userInfo);
        }
        return userInfo;
    }

    /**
     * The combine and split helpers pair up. A value that itself contains the separator splits
     * into extra parts: splitting "x.y.z" gives three parts, not the two that were combined.
     */
    public static String combineWithDot(String string1, String string2) {
        return string1 + "." + string2;
    }
    
    public static String[] splitWithDot(String string) {
        // split takes a regex, so the dot is escaped
        return string.split("\\.");
    }

    public static String combineWithColon(String type, String value) {
        return type + ":" + value;
    }
    
    /**
     * The separator is not a regex metacharacter, so no escaping is needed. "Z:a:b" splits into
     * three parts, so callers that need the whole email strip a fixed prefix instead.
     */
    public static String[] splitWithColon(String string) {
        return string.split(":");
    }

    public static String combineWithHyphen(String type, String value) {
        return type + "-" + value;
    }

    /**
     * The hyphen is a literal character for split. Note that a trailing empty part is dropped by
     * String.split: "a-" gives one element.
     */
    public static String[] splitWithHyphen(String string) {
        return string.split("-");
    }
    public static String combineWithPipe(String string1, String string2) {
        return string1 + "|" + string2;
    }

    public static String[] splitWithPipe(String string) {
        // split takes a regex, so the pipe is escaped
        return string.split("\\|");
    }

    /**
     * Builds "roles;users". For example, roles R1 and R2 with user Z:x give "R1,R2;Z:x". With no
     * roles the result is ";Z:x", and an empty list gives ";". The semicolon is always present, so
     * a reader can tell the two halves apart.
     */
    public static String combineRolesAndUsers(List<UniqueResource> uniqueResources) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder rolesStringBuilder = new StringBuilder();
        StringBuilder usersStringBuilder = new StringBuilder();
        for (UniqueResource uniqueResource : uniqueResources) {
            String roleName = uniqueResource.getRoleName();
            String userInfo = uniqueResource.getUserInfo();
            // An entry with a role name counts as a role even if it also carries user info. Only
            // entries with a null role name go to the users half.
            if (roleName != null) {
                rolesStringBuilder.append(roleName);
                rolesStringBuilder.append(",");
            }
            else {
                usersStringBuilder.append(userInfo);
                usersStringBuilder.append(",");
            }
        }
        // After the loop, the last comma is the trailing separator, so deleting the last comma
        // removes just that one even when a name contains commas.
        int index = rolesStringBuilder.lastIndexOf(",");
        if (index != -1) {
            rolesStringBuilder.deleteCharAt(index);
        }
        index = usersStringBuilder.lastIndexOf(",");
        if (index != -1) {
            usersStringBuilder.deleteCharAt(index);
        }
        stringBuilder.append(rolesStringBuilder);
        stringBuilder.append(";");
        stringBuilder.append(usersStringBuilder);
        return stringBuilder.toString();
    }

    /**
     * Page component ids minus form ids, so that only the non-form components, which the method
     * name calls report pages, are left.
     */
    public static List<Long> getReportPageCompIds(Long appID) throws Exception {
        ZCApplication zcApp = CPAImplUtil.MMB.getApplication(appID);
	    List<Long> pageCompIds = zcApp.getPageComponentIds();
        List<Long> formIds = zcApp.getFormIds();
        // removeAll works on the list returned by getPageComponentIds, so any id equal to a form
        // id is dropped from it.
        pageCompIds.removeAll(formIds);
        return pageCompIds;
    }

    /**
     * Resolves the table definition by name and then delegates, so both overloads draw ids from
     * the same generator. The result is cast to Long, so it only works for columns whose generated
     * values are Long.
     */
    public static Long generateUniqueValue(String tableName, String columnName) throws MetaDataException, DataProcessException{
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        return generateUniqueValue(tableDefinition, columnName);
    }

    public static Long generateUniqueValue(TableDefinition tableDefinition, String columnName) throws MetaDataException, DataProcessException{
        return (Long) CPAUtil.generateUniqueValue(tableDefinition, columnName);
    }

    /**
     * Needs both ROLE_ID and TYPE to match, so one role can map to different resources per type.
     */
    public static Long getResourceIdFromRoleId(Long roleId, Integer type) throws Exception {
        Criteria criteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "ROLE_ID"), roleId, 0);
        Criteria typeCriteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "TYPE"), type, 0);
        criteria = criteria.and(typeCriteria);
        return getResourceId(criteria);
    }

    public static Long getResourceIdFromUserId(Long userId) throws Exception {
        Criteria criteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), userId, 0);
        return getResourceId(criteria);
    }

    /**
     * Returns RESOURCE_ID from the first matching row only, and null when no row matches. Further
     * matches are ignored.
     */
    private static Long getResourceId(Criteria criteria) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Unique_Resources"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                return (Long) zcDataSet.getValue(1);
            }
        }
        return (Long) null;
    }

    /**
     * Copies in chunks of 150 * 1024 = 153,600 bytes. Only the count read each time is written, so
     * the last short chunk is not padded. The file input is closed here, but zipWriter stays open
     * so the caller can close the entry.
     */
    public static void transferZFStoZipOut(String zfsFilePath, ZipWriter zipWriter) throws Exception{
        try (InputStream inputStream = CreatorFileAPI.getInstance().getFile(zfsFilePath);
            BufferedInputStream bufferIn = new BufferedInputStream(inputStream)) {
            int BUF_LEN  = 150 * 1024, c = 0;
            byte[] buffer = new byte[BUF_LEN];
            while( (c = bufferIn.read(buffer, 0, BUF_LEN)) != -1) {
                zipWriter.write(buffer, 0, c);
            }
        }
    }

    /**
     * Closing the BufferedOutputStream flushes it and closes the stream that addFile returned. The
     * caller keeps the zip reader and can move on to the next entry.
     */
    public static void transferZipInToZFS(ZipInputStreamReader zipInputStreamReader , String zfsFilePath) throws Exception {
        OutputStream outputStream = CreatorFileAPI.getInstance().addFile(zfsFilePath);
        try (BufferedOutputStream bufferOut = new BufferedOutputStream(outputStream)) {
            int BUF_LEN = 150 * 1024, c = 0;
            byte[] buffer = new byte[BUF_LEN];
            while ((c = zipInputStreamReader.read(buffer, 0, BUF_LEN)) != -1) {
                bufferOut.write(buffer, 0, c);
            }
        }
    }

    /**
     * Same chunked copy as the CreatorFileAPI variant, writing to the store that
     * BackupRestoreStratusAPI.addFile opens, with null as its second argument.
     */
    public static void transferZipInToStratus(ZipInputStreamReader zipInputStreamReader , String filePath) throws Exception {
        OutputStream outputStream = BackupRestoreStratusAPI.getInstance().addFile(filePath,null);
        try (BufferedOutputStream bufferOut = new BufferedOutputStream(outputStream)) {
            int BUF_LEN = 150 * 1024, c = 0;
            byte[] buffer = new byte[BUF_LEN];
            while ((c = zipInputStreamReader.read(buffer, 0, BUF_LEN)) != -1) {
                bufferOut.write(buffer, 0, c);
            }
        }
    }

    /**
     * The ZFS input is closed when done, but outputStream is neither flushed nor closed, so the
     * caller still owns it. This matters, for example, when it is a servlet response.
     */
    public static void transferZFStoOut(String zfsFilePath, OutputStream outputStream) throws Exception{
        InputStream inputStream = CreatorFileAPI.getInstance().getFile(zfsFilePath);
        try (BufferedInputStream bufferIn = new BufferedInputStream(inputStream)) {
            int BUF_LEN  = 150 * 1024, c = 0;
            byte[] buffer = new byte[BUF_LEN];
            while( (c = bufferIn.read(buffer, 0, BUF_LEN)) != -1) {
                outputStream.write(buffer, 0, c);
            }
        }
    }

    /**
     * A full read writes the whole array, and a partial read writes only readSize bytes. Both
     * paths write exactly what was read. Neither stream is closed here.
     */
    public static void transferInToZipOut(InputStream inputStream, ZipWriter zipWriter) throws Exception {
        int bufferSize = 1024; // Adjust buffer size as needed
        byte[] buffer = new byte[bufferSize];
        int readSize = 0;

        while ((readSize = inputStream.read(buffer)) != -1) {
            if (readSize == bufferSize) {
                zipWriter.write(buffer);
            } else {
                zipWriter.write(buffer, 0, readSize);
            }
        }
    }

    /**
     * Stops when the reader returns -1. restoreCloudFunctionWithZFS calls getNextEntry after each
     * call, so it relies on that -1 marking the end of the current entry.
     */
    public static void transferZipInToZipOut(ZipInputStreamReader zipInputStreamReader , SingleZipWriter zipOutputStreamWriter) throws Exception {
        int BUF_LEN  = 150 * 1024, c = 0;
        byte[] buffer = new byte[BUF_LEN];
        while((c = zipInputStreamReader.read(buffer, 0, BUF_LEN)) != -1) {
            zipOutputStreamWriter.write(buffer, 0, c);
        }
    }

    /**
     * A plain copy with a 1 KB buffer. Neither stream is closed or flushed, so the caller must do
     * both.
     */
    public static void transferData(InputStream inputStream , OutputStream outputStream) throws IOException {
        int bufferSize = 1024; // Adjust buffer size as needed
        byte[] buffer = new byte[bufferSize];
        int readSize = 0;
        while ((readSize = inputStream.read(buffer)) != -1) {
            if (readSize == bufferSize) {
                outputStream.write(buffer);
            } else {
                outputStream.write(buffer, 0, readSize);
            }
        }
    }

    /**
     * Passes an empty label, so a log line about a missing image carries no field name.
     */
    public static List<String> getImageFileNames(String imageFieldValue) {
        return getImageFileNames("", imageFieldValue);
    }

    /**
     * Parses the value as HTML and looks only at the first img element. The src and lowqual
     * attributes are each kept only when they start with "/". Absolute URLs and empty attributes
     * are therefore skipped, and the result can hold zero, one or two names.
     */
    public static List<String> getImageFileNames(String fieldLabelName, String imageFieldValue) {
        List<String> fileNames = new ArrayList<>();
        Document document = Jsoup.parse(imageFieldValue);
        Element element = document.select("img").first();
        // A value without an img tag is logged and gives an empty list, not an exception.
        if (element == null) {
            LOGGER.log(Level.SEVERE, "Null entry for the image field: {0}", fieldLabelName);
        } else {
            String[] attrKeys = {"src", "lowqual"};
            for (String attrKey : attrKeys) {
                String attrVal = element.attr(attrKey);
                if (!StringUtils.isEmpty(attrVal) && attrVal.startsWith("/")) {
                    fileNames.add(getFileNameFromAttrValue(attrVal));
                }
            }
        }
        return fileNames;
    }

    //src="/37/69/99/38/1559/test.png"
    private static String getFileNameFromAttrValue(String attrVal) {
        // Everything after the last slash is kept. "/a/b.png" gives "b.png", and a value ending in
        // "/" gives "".
        int lastIndex = attrVal.lastIndexOf("/");
        return attrVal.substring(lastIndex + 1); 
    }

    /**
     * Reads the whole stream into memory before decoding, so very large inputs cost heap in
     * proportion to their size. The stream is left open.
     */
    public static String getFileContent(InputStream inputStream) throws Exception {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bufferSize = 1024; // Adjust buffer size as needed
        int readSize = 0;
        while ((readSize = inputStream.read(buffer)) != -1) {
            if (readSize == bufferSize) {
                // The bytes are gathered and decoded once at the end with the platform default charset.
                sb.write(buffer);
            } else {
                sb.write(Arrays.copyOfRange(buffer, 0, readSize));
            }
        }
        return sb.toString();
    }

    /**
     * normalize merges adjacent text nodes, so later code reading text content sees one node per
     * run of text.
     */
    public static org.w3c.dom.Document getXMLDocumentFromFileContent(String xmlContent) throws SAXException, IOException {
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        org.w3c.dom.Document document = documentBuilder.parse(new InputSource(new StringReader(xmlContent)));
        document.getDocumentElement().normalize();
        return document;
    }

    /**
     * Setting both external-access attributes to "" stops the transformer from fetching external
     * DTDs and stylesheets. The indent-amount key is the Apache XSLT extension that sets a
     * four-space indent, which INDENT alone does not fix.
     */
    public static String getXMLDataAsString(org.w3c.dom.Document document) throws Exception {
        StringWriter writer = new StringWriter();
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        return writer.toString();
    }

    /**
     * With a size of zero or less, Content-Length is left out, so callers that do not know the
     * length can pass 0. The other headers mark the body as a file download and stop it from being
     * reused from a cache.
     */
    public static void makeResponseAsDownloadable(HttpServletResponse response, String fileName, long fileSize) {
        if (fileSize > 0) {
            response.setContentLengthLong(fileSize);
        }
        response.setContentType("application/octet");
        response.setHeader("Content-disposition", "attachment; filename=" + fileName);
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Pragma", "public");
        response.setHeader("Cache-Control", "max-age=0");
    }

    /**
     * Deletes one app, with spaceId used as both owner and login zuid, and with record-count
     * updates turned off.
     */
    public static void cleanupApp(Long appId, String appLinkName, Long spaceId) throws Exception {
        String spaceIdStr = spaceId.toString();
        AppCreatorUtil.getZohoCreatorBean();
        DeleteAppParams params = new DeleteAppParams();
        params.setAppId(appId);
        params.setLinkName(appLinkName);
        params.setAppOwnerZuid(spaceIdStr);
        params.setLoginZuid(spaceIdStr);
        params.setUpdateRecordCount(Boolean.FALSE);
        CleanupManager.doAppDeletion(params);
    }

    /**
     * Calls the same deletion as cleanupApp for each pair, with the pair's left value as app id
     * and its right value as link name. An exception in any deletion stops the loop, so later apps
     * in the list are not deleted.
     */
    public static void cleanupApps(List<Pair<Long,String>> appIdVsLinkName, Long spaceId) throws Exception {
        String spaceIdStr = spaceId.toString();
        AppCreatorUtil.getZohoCreatorBean(spaceIdStr); // bean instance should be created with ownerId
        for (Pair<Long,String> pair : appIdVsLinkName) {
            DeleteAppParams params = new DeleteAppParams();
            params.setAppId(pair.getLeft());
            params.setLinkName(pair.getRight());
            params.setAppOwnerZuid(spaceIdStr);
            params.setLoginZuid(spaceIdStr);
            params.setUpdateRecordCount(Boolean.FALSE);
            CleanupManager.doAppDeletion(params);
        }
    }
    
    /**
     * Deletes the Verified_Email_Address rows picked out by a criteria built from the whole
     * address array. This is one delete query, not a delete per address.
     */
    public static void cleanupVerifiedEmailAddresses(List<String> emailAddresses) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Verified_Email_Address"));
        deleteQuery.setCriteria(ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emailAddresses.toArray(), 8));
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    /**
     * An empty path returns at once, and a null path throws NullPointerException when isEmpty is
     * called. The existence check means a missing file is not an error.
     */
    public static void deleteAppBackupFromZFS(String filePath) throws Exception {
        if (filePath.isEmpty()) {
            return;
        }
        if (CreatorFileAPI.getInstance().doesFileExist(filePath)) {
            CreatorFileAPI.getInstance().deleteFile(filePath);
        }
    }

    /**
     * The trailing slash makes the prefix name a folder. The folder is removed only when its
     * accountInfo.xml exists, so a path that does not hold an account backup is left alone.
     */
    public static void deleteAccountBackupFromZFS(String acctDownloadPath) throws Exception {
        String acctZfsPathPrefix = acctDownloadPath + "/";
        //Delete only if acct_backup_file exists
        if(CreatorFileAPI.getInstance().doesFileExist(acctZfsPathPrefix + "accountInfo.xml")){
            DFolderAPI.getInstance().deleteFolderWithoutRetention(acctZfsPathPrefix);
        }
    }

    /**
     * Deletes each file listed under the prefix, one call per file. A failure part way through
     * leaves the remaining files in place.
     */
    public static void deleteAccountBackupFromStratus(String acctPathPrefix) throws Exception {
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        for (String fileName : backupRestoreStratusAPI.getFileList(acctPathPrefix)) {
            backupRestoreStratusAPI.deleteFile(fileName);
        }
    }

    /**
     * Checked in order: the same scope returns WITHIN_ACCOUNT even if the setups differ. Otherwise
     * the same setup returns ACROSS_ACCOUNT_INTRA_DC, and anything else returns INTER_DC. equals
     * is called on sourceScopeId and sourceSetup, so those two must not be null.
     */
    public static AppBackupRestoreEnums.AppProximity getAppProximity(Long sourceScopeId, AppBackupRestoreEnums.DC sourceSetup,
        Long targetScopeId, AppBackupRestoreEnums.DC targetSetup) { 
        if (sourceScopeId.equals(targetScopeId)) {
            return AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT;
        } 
        
        if (sourceSetup.equals(targetSetup)) {
            return AppBackupRestoreEnums.AppProximity.ACROSS_ACCOUNT_INTRA_DC;
        }
        
        return AppBackupRestoreEnums.AppProximity.INTER_DC;
    }

    /**
     * Passing null drops the app-id filter, so every app that passes the status, type and
     * link-name filters is returned.
     */
    public static Map<Long, String> getAllAppIdVsLinkNameMap() throws Exception {
        return getAppIdVsLinkNameMap(null);
    }

    /**
     * Leaves out apps whose status is DELETED, APP_RESTORE_IN_PROGRESS or APP_STATUS_ENCRYPTING,
     * apps filtered on APP_TYPE 6, and the link names myschedules and myfunctions. A non-null
     * appIds set narrows the result further. Keys are app ids, so each app appears once.
     */
    public static Map<Long, String> getAppIdVsLinkNameMap(Set<Long> appIds) throws Exception {
        Map<Long, String> appIdVsLinkNameMap = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        // Select Columns
        Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
        selectQuery.addSelectColumn(appIdColumn);
        Column appLinkNameColumn = Column.getColumn("WebApplication", "LINK_NAME");
        selectQuery.addSelectColumn(appLinkNameColumn);
        // Excludable App Deleted,APP_RESTORE_IN_PROGRESS,APP_STATUS_ENCRYPTING Apps
        Criteria excludeAppsCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), 
        new int[]{
            DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
            DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
            DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()
        }, 9);
        // Excluding internal apps
        Criteria criteria = excludeAppsCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(6), 1));
        //Specific Apps Criteria
        if (appIds != null) {
            // The set is turned into a Long array because the criteria takes an array of values.
            Criteria appIdCriteria = ZCCriteria.get(appIdColumn, appIds.toArray(new Long[appIds.size()]), 8);
            criteria = criteria.and(appIdCriteria);
        }
        Criteria excludeGlobalApps = ZCCriteria.get(appLinkNameColumn, new Object[]{"myschedules","myfunctions"}, 9);
        selectQuery.setCriteria(criteria.and(excludeGlobalApps));
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
            while (dataSet.next()) {
                Long appId = (Long) dataSet.getValue(1);
                String appLinkName = (String) dataSet.getValue(2);
                appIdVsLinkNameMap.put(appId, appLinkName);
            }
        }
        return appIdVsLinkNameMap;
    }

    /**
     * Uses the same filters as getAppIdVsLinkNameMap with no app-id narrowing, and returns only
     * ids in query order.
     */
    public static List<Long> getAllAppIds() throws Exception {
        List<Long> appIds = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        // Select Columns
        Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
        selectQuery.addSelectColumn(appIdColumn);
        // Excludable App Deleted,APP_RESTORE_IN_PROGRESS,APP_STATUS_ENCRYPTING Apps
        Criteria excludeAppsCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), 
        new int[]{
            DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
            DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
            DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()
        }, 9);
        // Excluding internal apps
        Criteria criteria = excludeAppsCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(6), 1));
        // Excluding myschedules & myfunctions
        Criteria excludeGlobalApps = ZCCriteria.get(Column.getColumn("WebApplication",
                "LINK_NAME"), new Object[] { "myschedules", "myfunctions" },
                9);
        selectQuery.setCriteria(criteria.and(excludeGlobalApps));
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
            while (dataSet.next()) {
                appIds.add((Long) dataSet.getValue(1));
            }
        }
        return appIds;
    }
    
    public static Map<Long, Pair<String, String>> getAllAppIdVsNamePairMap() throws Exception {
        return getAppIdVsNamePairMap(null);
    }

    /**
     * Filters with filterBasicExcludableAppsCriteria and not the explicit status list used above.
     * It also does not leave out myschedules and myfunctions by link name, so its set of apps can
     * differ from getAppIdVsLinkNameMap. Each pair's left value is the display name and its right
     * value is the link name.
     */
    public static Map<Long, Pair<String, String>> getAppIdVsNamePairMap(List<Long> appIds) throws Exception {
        // Select Query
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        // Select Columns
        Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
        selectQuery.addSelectColumn(appIdColumn);
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        // Condition to filter Deleted Applications
        Column.getColumn("WebApplication","STATUS");
        Criteria nonDeleteCrit =  AppCreatorUtil.filterBasicExcludableAppsCriteria();
        Criteria criteria = nonDeleteCrit;
        //Specific Apps Criteria
        if (appIds!=null) {
            // Set only when appIds is non-null. The result is joined to the base criteria, so both
            // must hold.
            Criteria appIdCriteria = ZCCriteria.get(appIdColumn, appIds.toArray(new Long[appIds.size()]), 8);
            criteria = nonDeleteCrit.and(appIdCriteria);
        }
        selectQuery.setCriteria(criteria);
        // Initialize Map
        Map<Long, Pair<String, String>> appIdVsNamePairMap = new HashMap<>();
        // Fetch data and populate map
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
            while (dataSet.next()) {
                Long appId = (Long) dataSet.getValue(1);
                Pair<String, String> appDispNameAndLinkName = new Pair<>((String) dataSet.getValue(2), (String) dataSet.getValue(3));
                appIdVsNamePairMap.put(appId, appDispNameAndLinkName);
            }
        }
        return appIdVsNamePairMap;
    }

    /**
     * Uses the same base filter as getAppIdVsNamePairMap and returns link names only.
     */
    public static List<String> getAllAppLinkNames() throws Exception {
        List<String> appLinkNames = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        // Select Columns
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        // Condition to filter Deleted Applications
        Column.getColumn("WebApplication","STATUS");
        Criteria nonDeleteCrit =  AppCreatorUtil.filterBasicExcludableAppsCriteria();
        selectQuery.setCriteria(nonDeleteCrit);
        // Fetch data and populate list
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
            while (dataSet.next()) {
                appLinkNames.add((String) dataSet.getValue(1));
            }
        }
        return appLinkNames;
    }

    public static String getScreenLinkName(Long scopeId) throws Exception {
        return SpaceUtil.getScreenNameFromZid(scopeId);
    } 

    /**
     * Old-population accounts are always OLD_POPULATION. For new population, usage mode 0 gives
     * NEW_POPULATION_C4, usage mode 4 gives NEW_POPULATION_C5, and any other non-zero mode gives
     * NEW_POPULATION_C4_C5.
     */
    public static AccountBackupRestoreEnums.AccountPopulationType getAccountPopulationType() throws DataAccessException {
        AccountBackupRestoreEnums.AccountPopulationType accountPopulationType;
        if (BusinessUtil.isNewPopulation()) {
            int featureUsageMode = FeatureUtil.getUsageMode(500);
            if (featureUsageMode != 0) {
                if (featureUsageMode == 4) {
                    accountPopulationType = AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C5;
                } else {
                    accountPopulationType = AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C4_C5;
                }
            } else {
                accountPopulationType = AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C4;
            }
        } else {
            accountPopulationType = AccountBackupRestoreEnums.AccountPopulationType.OLD_POPULATION;
        }
        return accountPopulationType;
    }

    /**
     * Throws on the first repeat, with a case-sensitive comparison. For example, ["A","B","A"]
     * fails at the third header, while ["A","a"] passes. A single null header is allowed, and a
     * second null counts as a duplicate.
     */
    public static void validateHeaderRow(String[] headers) throws DataValidationException {
        Set<String> encountered = new HashSet<>();
        for (String header : headers) {
            if (encountered.contains(header)) {
                throw new DataValidationException("Duplicate label name present: " + header);
            }
            encountered.add(header);
        }
    }
    
    /**
     * The 30L makes the multiplication long: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000, which is
     * larger than Integer.MAX_VALUE and would overflow in int arithmetic.
     */
    public static Long getScheduledTimeforAccountBackupDelete() {
        Long execTime = (System.currentTimeMillis()) + (30L * 24 * 60 * 60 * 1000); // scheduled execution time is 30 days from now
        return execTime;
    }

    /**
     * A user id of 0 deletes the app's Application_Owner rows. Any other id rewrites USER_ID on
     * the existing owner row. sharedBy, when non-null, picks the persistence used for both the
     * read and the write. The non-zero path expects an owner row to exist already.
     */
    public static void updateOrgAppOwner(Long appId, Long userId, String sharedBy) throws DataAccessException {
        LOGGER.log(Level.INFO, "inside BackupRestoreUtil.java function -- addOrgAppOwner appId -- {0} userId -- {1} sharedBy -- {2}", new Object[]{appId, userId, sharedBy});
        DataObject appOwnerDobj = null;
        Criteria crit = new Criteria(new Column("Application_Owner","APPLICATION_ID"), appId, 0);
        if (userId != 0L) {
            if (sharedBy != null) {
                appOwnerDobj = AppCreatorUtil.getPersistence(sharedBy).get("Application_Owner", crit);
            }else{
                appOwnerDobj = AppCreatorUtil.getPersistence().get("Application_Owner", crit);
            }
            LOGGER.log(Level.INFO, "appOwnerDobj -- {0}", appOwnerDobj);
            // getRow returns the first Application_Owner row of the fetched object, so only that
            // row is reassigned.
            Row appOwnerRow = appOwnerDobj.getRow("Application_Owner");
            appOwnerRow.set("USER_ID", userId);
            appOwnerDobj.updateRow(appOwnerRow);
            LOGGER.log(Level.INFO, "Copy Application - APPLICATION_OWNER entry log : appId - {0} || userId - {1} || sharedBy - {2} || appOwnerRow - {3}", new Object[]{appId, userId, sharedBy, appOwnerRow});
            if (sharedBy != null) {
                AppCreatorUtil.getPersistence(sharedBy).update(appOwnerDobj);
            }else{
                AppCreatorUtil.getPersistence().update(appOwnerDobj);
            }
        }else{
            if (sharedBy != null) {
                AppCreatorUtil.getPersistence(sharedBy).delete(crit);
            }else{
                AppCreatorUtil.getPersistence().delete(crit);
            }
        }
    }

    /**
     * Finds the MyAppUsers row for this app whose profile is Administrator and whose user is the
     * current app owner, and moves it to userId. The join reads Application_Owner at call time, so
     * calling this after updateOrgAppOwner has changed the owner matches the new owner and not the
     * old one.
     */
    public static void changeAppAdmin(Long appId, Long userId) throws DataAccessException {
        Persistence persistence = AppCreatorUtil.getPersistence();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Join join = new Join("MyAppUsers","Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        join = new Join("MyAppUsers","Application_Owner", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        criteria = criteria.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
        selectQuery.setCriteria(criteria);

        DataObject dobj = persistence.get(selectQuery);
        Row myAppUserRow = dobj.getRow("MyAppUsers");
        // When no administrator row matches the owner, nothing is written and no error is raised.
        if (myAppUserRow != null) {
            myAppUserRow.set("USER_ID", userId);
            dobj.updateRow(myAppUserRow);
            persistence.update(dobj);
        }
    }

    /**
     * Reads through CreatorDataAccess and writes through AppCreatorUtil's persistence. Only the
     * first matching row is deleted, and no match is a no-op.
     */
    public static void deleteMyAppUserEntry(Long appId, Long userId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
        Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);

        Criteria criteria = appIdCriteria.and(userIdCriteria);
        selectQuery.setCriteria(criteria);

        DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
        Row row = dataObject.getRow("MyAppUsers");
        if (row != null) {
            dataObject.deleteRow(row);
            AppCreatorUtil.getPersistence().update(dataObject);
        }
    }

    /**
     * Builds every new row in one WritableDataObject and commits it with a single update. A
     * Developer profile created here is therefore written together with the MyAppUsers row that
     * points to it.
     */
    public static void addMyAppUserEntryForIntranet(Long appId, Long userId, boolean isC5App) throws Exception {
        DataObject dataObject = new WritableDataObject();
        ZCAppResource zcAppResource = CPAImplUtil.MMB.getResource(appId);
        // Creating MyAppUser entry for the Admin User
        Long myAppUserId = BackupRestoreUtil.generateUniqueValue("MyAppUsers", "MYAPPUSER_ID");
        Row row = new Row("MyAppUsers");
        row.set("MYAPPUSER_ID", myAppUserId);
        row.set("USER_ID", userId);
        row.set("APPLICATION_ID", appId);
        row.set("STATUS", "Active");

        // C5 apps attach the user to the Developer profile and create that profile first when it
        // is missing. Other apps use the existing Administrator profile. Both kinds give the user
        // the CEO role.
        if (isC5App) {
            Profiles profiles = zcAppResource.getProfileEntity("Developer");
            if (profiles == null) {
                // Holds System.currentTimeMillis(), so the created and modified times are in
                // milliseconds despite the variable name.
                Long currentTimeSec = System.currentTimeMillis();
                Row profilesRow = new Row("Profiles");
                Long profileId = BackupRestoreUtil.generateUniqueValue("Profiles", "PROFILE_ID");
                profilesRow.set("PROFILE_ID", profileId);
                profilesRow.set("APPLICATION_ID", appId);
                profilesRow.set("NAME", "Developer");
                profilesRow.set("DESCRIPTION", "Developer Profile");
                profilesRow.set("TYPE", AppBackupRestoreConstants.DEVELOPER_PROFILE_TYPE);
                profilesRow.set("STATUS", "Active");
                profilesRow.set("CREATED_DATETIME", currentTimeSec);
                profilesRow.set("MODIFIED_DATETIME", currentTimeSec);
                dataObject.addRow(profilesRow);
                row.set("PROFILE_ID", profileId);
            } else {
                row.set("PROFILE_ID", profiles.getProfileId());
            }
        }
        else {
            row.set("PROFILE_ID", zcAppResource.getProfileEntity("Administrator").getProfileId());
        }
        row.set("ROLE_ID", zcAppResource.getRoleEntity("CEO").getRoleId());
        dataObject.addRow(row);
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    /**
     * Keeps the configured domain from its first dot on; for "a.b.c" that is ".b.c".
     * DC.fromURLTail maps this text to a DC. A domain with no dot makes substring(-1) throw.
     */
    public static AppBackupRestoreEnums.DC getCurrentDC() {
        String zcDomainName = BusinessUtil.getRebrandValForKey("integration.domain.name");
        return AppBackupRestoreEnums.DC.fromURLTail(zcDomainName.substring(zcDomainName.indexOf(".")));
    }

    /**
     * The outer key is a form id. Each pair holds an auto-number field id and the last value
     * written for it. Each field is reconfigured to start just after that value. Any failure is
     * logged and rethrown, so later fields are not processed.
     */
    public static void doConfigureAutoNumberFields(Map<Long, List<Pair<Long, Long>>> autoNumberFieldsMap) throws Exception {
        try {
            for (Map.Entry<Long, List<Pair<Long, Long>>> formEntry : autoNumberFieldsMap.entrySet()) {
                Long formId = formEntry.getKey();
                ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
                for (Pair<Long, Long> formCompEntry : formEntry.getValue()) {
                    Long autoNumberField = formCompEntry.getLeft();
                    Long lastWroteValue = formCompEntry.getRight();
                    ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(autoNumberField);
                    // For example, a last written value of 41 passes startIndex 42, which
                    // makeAsAutoNumberField then passes on as 40 to Counter.nextValue.
                    makeAsAutoNumberField(zcForm.getTableName(), zcFormField, lastWroteValue + 1);
                }
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while configure auto number fields", ex);
            throw ex;
        }
    }

    /**
     * Redefines the column as a non-null BIGINT with default 0, generated by AutoNumberCounter
     * under the field's own sequence context. The cached table definition is replaced before the
     * physical ALTER, so metadata and table agree once both steps succeed. The counter is seeded
     * last.
     */
    public static void makeAsAutoNumberField(String tableName, ZCFormField autoNumberField, Long startIndex) throws Exception{
        String seqContext = ZohoCreatorUtil.getAutoNumberContext(autoNumberField.getFormComponentId());
        String columnName = autoNumberField.getColumnName();
        AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
        UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
        autoNumberUVG.setGeneratorName(seqContext); //No I18N
        autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter"); //No I18N
        ColumnDefinition colDef = new ColumnDefinition();
        colDef.setColumnName(columnName);
        colDef.setMaxLength(25);
        colDef.setDataType("BIGINT"); //No I18N
        colDef.setDefaultValue(0);
        colDef.setNullable(false);
        colDef.setUniqueValueGeneration(autoNumberUVG);
        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
        // The old definition is removed first so the table definition keeps a single entry for
        // this column name.
        tableDef.removeColumnDefinition(columnName);
        tableDef.addColumnDefinition(colDef);
        alQuery.modifyColumn(columnName ,colDef);
        AppCreatorUtil.getPersistenceLite().alterTable(alQuery);
        // Seeds the sequence with startIndex - 2; for startIndex 42 the call passes 40.
        Counter.nextValue(seqContext, startIndex - 2); //No I18N
    }

    /**
     * Exact, case-sensitive match against the two system location field names. Any other name,
     * including a variant in different case, returns false.
     */
    public static boolean ifLocationField(String formCompName){
        if(formCompName.equals("Modified_Location") || formCompName.equals("Added_Location")){
            return true;
        }
        return false;
    }

    public static boolean ifIpField(String formCompName){
        if(formCompName.equals("Added_User_IP_Address") || formCompName.equals("Modified_User_IP_Address")){
            return true;
        }
        return false;
    }

    /**
     * True only for non-composite fields whose component type is 1, 4 or 29. The Integer is
     * compared with == against int literals, so it is unboxed and the comparison is by value.
     */
    public static boolean isCustomLengthField(ZCFormField zcFormField){
        Integer componentType = zcFormField.getComponentType().getIntValue();
        return !zcFormField.isCompositeComponent() && (componentType == 1 || componentType == 4 || componentType == 29);
    }

    /**
     * The backup variant also accepts fields that CPAImplUtil.isOldSingleSelectField flags, so
     * backup covers more fields than isCustomLengthField alone.
     */
    public static boolean isCustomLengthFieldForBackup(ZCFormField zcFormField){
        return isCustomLengthField(zcFormField) || CPAImplUtil.isOldSingleSelectField(zcFormField);
    }

    /**
     * True on the "local" setup name, or when the properties mark this as a dev setup.
     */
    public static boolean ifLocalOrDevSetup() {
        return DataModelConstants.ZC_SETUPNAME.equals("local") 
        || PropertiesUtil.StaticResource.getIsDevSetup();
    }

    /**
     * Updates STATUS for the one app id through persistence-lite, with no read first. No error is
     * raised when the id matches nothing.
     */
    public static void updateWebApplicationStatus(Long appId, int appStatus) throws Exception{
        UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appId, 0));
        updateQuery.setUpdateColumn("STATUS", appStatus);
        ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    public static void updateAppType(Long appId, Integer appType) throws Exception{
        UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appId, 0));
        updateQuery.setUpdateColumn("APP_TYPE", appType);
        ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    /**
     * Unlike the two updates above, this goes through DataAccess.update and not persistence-lite.
     */
    public static void updateAppLinkName(Long appId, String newAppLinkName) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appId, 0));
        updateQuery.setUpdateColumn("LINK_NAME", newAppLinkName);
        DataAccess.update(updateQuery);
    }

    /**
     * Looks in the map first. On a miss, a within-account restore of a "Z:" entry looks up the
     * email after the two-character prefix, falling back to the super admin. Every other miss,
     * including "P:" entries and cross-account restores, maps to the super admin. The map is not
     * updated here.
     */
    public static Long getUserIdFromUsersMap(Map<String, Long> userInfoVsUserIds, String userInfo, AppBackupRestoreEnums.AppProximity proximity) throws Exception {
        Long userId = userInfoVsUserIds.get(userInfo);

        if (userId == null) {
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            String superAdminEmail = zcAccountUsers.getSuperAdminEmail();
            if (AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT.equals(proximity) && userInfo.startsWith("Z:")) {
                String userEmail = userInfo.substring(2);
                userId = zcAccountUsers.getUserIdFromEmailid(userEmail);
                if (userId == null) {
                    userId = zcAccountUsers.getUserIdFromEmailid(superAdminEmail);
                }
            }
            else{
                userId = zcAccountUsers.getUserIdFromEmailid(superAdminEmail);
            }
        }

        // Reached only when even the super-admin lookup gives nothing, so the restore fails
        // instead of writing a null owner.
        if (userId == null) {
            throw new Exception("No User Id found for UserInfo " + userInfo);
        }
        return userId;
    }

    /**
     * Copies every entry into a new zip at "/<newAppId>.zip", replacing the text before the first
     * "/" of each entry name with the new app id. For example, "123/f/a.js" becomes "456/f/a.js"
     * when the new id is 456. An entry name with no "/" makes substring(-1) throw. The returned
     * path is where the zip was written.
     */
    public static String restoreCloudFunctionWithZFS(ZipInputStreamReader cloudZipReader, Long newAppId) throws Exception {
        String newAppIdAsString = newAppId.toString();
        String cloudZipZFSFilePath = "/" + newAppIdAsString + ".zip";
        
        // Declaring the writer in try-with-resources closes the output zip even when copying an
        // entry fails part way.
        try (SingleZipWriter cloudSingleZipWriter = new SingleZipWriter(
                CreatorFileAPI.getInstance().addFile(cloudZipZFSFilePath));) {
            
                ZipEntry inZipEntry = cloudZipReader.getNextEntry();
                ZipEntry outZipEntry = null;
                
                while (inZipEntry != null) {
                    String currentZipEntryName = inZipEntry.getName();
                    String newZipEntryName = newAppIdAsString + currentZipEntryName.substring(currentZipEntryName.indexOf("/"));
                    outZipEntry = new ZipEntry(newZipEntryName);
                    cloudSingleZipWriter.putNextEntry(outZipEntry);
                    transferZipInToZipOut(cloudZipReader, cloudSingleZipWriter);
                    cloudSingleZipWriter.closeEntry();
                    inZipEntry = cloudZipReader.getNextEntry();
                }
            }
        return cloudZipZFSFilePath;
    }

    /**
     * Sums BACKUP_SIZE over the rows the base query selects, so on C6 accounts expired backups are
     * left out. No row or a null sum gives 0.
     */
    public static Long getBackupFileStorageSize() throws Exception{
        SelectQuery selectQuery = getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(Column.getColumn("Backup_Details","BACKUP_SIZE").summation());
		Long count = 0L; //No I18N
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{
				count  = (Long) zcDataSet.getValue(1);
			}
		}
        return count;
    }

    public static SelectQuery getBackupDetailsBaseQuery() throws Exception{
        return getBackupDetailsBaseQuery(null);
    }

    /**
     * A null scopeId checks the current space for C6. For C6 accounts, rows are kept by comparing
     * EXPIRY_DATETIME with the current time or by EXPIRY_DATETIME 0. Other accounts get no
     * criteria, so every row matches. No select columns are added, so callers must add their own.
     */
    public static SelectQuery getBackupDetailsBaseQuery(Long scopeId) throws Exception{

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Details"));
		boolean isC6 = Objects.isNull(scopeId) ? SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())
			: SpaceUtil.isC6Account(scopeId);
        if(isC6){
            Criteria criteria = ZCCriteria.get(new Column("Backup_Details","EXPIRY_DATETIME"), System.currentTimeMillis(), 5)
            .or(ZCCriteria.get(new Column("Backup_Details","EXPIRY_DATETIME"), 0L, 0));
            selectQuery.setCriteria(criteria);
        }
        return selectQuery;
    }

    /**
     * 11 is allowed and 12 or more throws, with custom code "706". A null count throws
     * NullPointerException on unboxing instead.
     */
    public static void validatePerPageCount(Integer perPageCount) throws ICRESTException{
		if(perPageCount > 11 ){
			ICRESTException icrestException =  new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("706");
			icrestException.setCustomErrorMessage("PerPage Limit Exceeded");
			throw icrestException;
		}
	}

    /**
     * Builds prefix + "_" + the content type's file suffix + its extension. The sync file path is
     * built separately as prefix + "_sync.zip", since it is not a ContentType.
     */
    public static String getV4FilePath(String fileNamePrefix, AppBackupRestoreEnums.ContentType contentType){
        return fileNamePrefix + "_" + contentType.getFileSuffix() + contentType.getFileExtension();
    }

    /**
     * On-premise versions use the ZFSStorageLocation singleton. Every other version gets a new
     * StratusStorageLocation on each call.
     */
    public static StorageLocation getDefaultStorageLocation() throws Exception {
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            return ZFSStorageLocation.getInstance();
        } else {
            return new StratusStorageLocation();
        }
    }

    /**
     * Every new backup is tagged V4_1, which is above V4. That is why validateRestoreAppParams
     * asks for a sync path whenever such a backup has data.
     */
    public static AppBackupRestoreEnums.BackupMethod getCurrentBackupMethod(){
        return AppBackupRestoreEnums.BackupMethod.V4_1;
    }

    public static Boolean isSplitBackupEnabled(){
        return false;
    }

    /**
     * Checks in order and returns on the first match. A source-restriction status other than -1
     * fails first. After that, a one-time job is blocked by any existing one-time backup task, and
     * any other job is cast to a calendar job and blocked by an existing schedule for this app. A
     * job of another type throws ClassCastException.
     */
    public static AppBackupRestoreEnums.PreBackupStatus getPreBackupStatus(String appName,BackupScheduleJob backupJob) throws Exception{
        String loginUser = AppCreatorUtil.getLoginUserZuid();
        ApplicationDao dao = ApplicationDao.getInstance();
        int appStatus = dao.getInstalledAppSourceRestrictionStatus(AppCreatorUtil.getZohoSpaceId().toString(), loginUser, appName );
        if(appStatus != -1){
            return AppBackupRestoreEnums.PreBackupStatus.FAILURE;
        }

        if(backupJob instanceof BackupScheduleOneTimeJob){
            if(verifyOnetimejobPresence()){
                return AppBackupRestoreEnums.PreBackupStatus.FOUND_ONETIME_JOB;
            }
        } else{
            if(checkBackupScheduleExists(appName,((BackupScheduleCalendarJob)backupJob).getFrequency())){
                return AppBackupRestoreEnums.PreBackupStatus.FOUND_SCHEDULE_JOB;
            }
        }  
        return AppBackupRestoreEnums.PreBackupStatus.SUCCESS;
    }

    /**
     * Looks for any one-time AppBackupTask row, with no filter by app. One pending one-time backup
     * anywhere in this persistence therefore blocks another.
     */
    public static boolean verifyOnetimejobPresence() throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
        Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "OneTimeJob", 0);
        cc = cc.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "AppBackupTask", 0));
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        // The DataObject holds the table only when at least one row matched, so this works as an
        // existence test.
        if (dobj.containsTable("Scheduler_Task_Input")) {
            return true;
        }
        return false;
    }

    /**
     * Only backup inputs joined to a calendar schedule count. On C6 accounts the schedule
     * frequency narrows the match. DAILY and non-DAILY requests compare against DAILY's value with
     * different operator codes, so the two kinds are looked up separately. Other accounts match on
     * app id alone.
     */
    public static boolean checkBackupScheduleExists(String appname,AppBackupRestoreEnums.BackupRepeatFrequency frequency) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
        query.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));

        Join join = new Join("Backup_Task_Input", "Scheduler_Calendar", new String[] { "INSTANCE_ID" }, new String[] { "SCHEDULE_ID" }, Join.INNER_JOIN);
        query.addJoin(join);
        Criteria criteria = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"),AppCreatorUtil.getAppId(appname, true), 0);
        if(SpaceUtil.isC6Account()){
            Criteria freqCriteria = null;
		    if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)){
			    freqCriteria = ZCCriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"),AppBackupRestoreEnums.BackupRepeatFrequency.DAILY.getValue(), 0);
		    }else{
			    freqCriteria = ZCCriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"),AppBackupRestoreEnums.BackupRepeatFrequency.DAILY.getValue(), 1);
		    }
            criteria = criteria.and(freqCriteria);
        }
        query.setCriteria(criteria);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        if (dobj.size("Backup_Task_Input") > 0) {
            return true;
        }
        return false;
    }

    /**
     * Opens one stream per backup part that exists and sets null for each part that does not. It
     * then runs validateRestoreAppParams so that a set with gaps is refused. The streams opened
     * here are handed to restoreAppParams, and the caller must close them.
     */
    public static void setRestoreInputStreamParams(RestoreAppParams restoreAppParams, String filePath) throws Exception{
        CreatorFileAPI creatorFileAPI = null;
        BackupRestoreStratusAPI backupRestoreStratusAPI = null;
        StorageLocation storageLocation = restoreAppParams.getStorageLocation();
        
        // V4 and later backups are split into meta, data, files and sync files that share one
        // prefix. Earlier backups are a single file at filePath.
        if (restoreAppParams.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
            String metaFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.META);
            String dataFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.DATA);
            String filesFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.FILE_DATA);
            String syncFilePath = CPAUtil.concatenate(filePath, "_", "sync", ".zip");
            
            // Disk existence is checked under DISK_DIRECTORY_NAME, while the relative path is
            // passed to storageLocation.getInputStream. A storage location of any other class
            // leaves every stream unset.
            if (storageLocation instanceof DiskStorageLocation) {
                restoreAppParams.setMetaInputStream(Files.exists(Paths.get(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + metaFilePath)) ? storageLocation.getInputStream(metaFilePath) : null);
                restoreAppParams.setDataInputStream(Files.exists(Paths.get(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + dataFilePath)) ? storageLocation.getInputStream(dataFilePath) : null);
                restoreAppParams.setFilesInputStream(Files.exists(Paths.get(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filesFilePath)) ? storageLocation.getInputStream(filesFilePath) : null);
                restoreAppParams.setSyncDataInputStream(Files.exists(Paths.get(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + syncFilePath)) ? storageLocation.getInputStream(syncFilePath) : null);
            }
            else if(restoreAppParams.getStorageLocation() instanceof ZFSStorageLocation) {
                creatorFileAPI = CreatorFileAPI.getInstance();
                restoreAppParams.setMetaInputStream(creatorFileAPI.doesFileExist(metaFilePath) ? storageLocation.getInputStream(metaFilePath) : null);
                restoreAppParams.setDataInputStream(creatorFileAPI.doesFileExist(dataFilePath) ? storageLocation.getInputStream(dataFilePath) : null);
                restoreAppParams.setFilesInputStream(creatorFileAPI.doesFileExist(filesFilePath) ? storageLocation.getInputStream(filesFilePath) : null);
                restoreAppParams.setSyncDataInputStream(creatorFileAPI.doesFileExist(syncFilePath) ? storageLocation.getInputStream(syncFilePath) : null);
            }
            else if(restoreAppParams.getStorageLocation() instanceof StratusStorageLocation) {
                backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                restoreAppParams.setMetaInputStream(backupRestoreStratusAPI.doesFileExist(metaFilePath) ? storageLocation.getInputStream(metaFilePath) : null);
                restoreAppParams.setDataInputStream(backupRestoreStratusAPI.doesFileExist(dataFilePath) ? storageLocation.getInputStream(dataFilePath) : null);
                restoreAppParams.setFilesInputStream(backupRestoreStratusAPI.doesFileExist(filesFilePath) ? storageLocation.getInputStream(filesFilePath) : null);
                restoreAppParams.setSyncDataInputStream(backupRestoreStratusAPI.doesFileExist(syncFilePath) ? storageLocation.getInputStream(syncFilePath) : null);
            }
        }
        else {
            if (storageLocation instanceof DiskStorageLocation) {
                restoreAppParams.setAppInputStream(Files.exists(Paths.get(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filePath)) ? storageLocation.getInputStream(filePath) : null);
            }
            else if(restoreAppParams.getStorageLocation() instanceof ZFSStorageLocation) {
                creatorFileAPI = CreatorFileAPI.getInstance();
                restoreAppParams.setAppInputStream(creatorFileAPI.doesFileExist(filePath) ? storageLocation.getInputStream(filePath) : null);
            }
            else if(restoreAppParams.getStorageLocation() instanceof StratusStorageLocation) {
                backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                restoreAppParams.setAppInputStream(backupRestoreStratusAPI.doesFileExist(filePath) ? storageLocation.getInputStream(filePath) : null);
            }
        }
        validateRestoreAppParams(restoreAppParams);
    }
    
    /**
     * Accepts the path only when the file exists, its canonical path starts with absolutePath, and
     * the path as given has no "..". Otherwise it throws one generic exception for every failing
     * case.
     */
    public static File getDiskFile(String diskFilePath, String absolutePath) throws Exception {
        File file = new File(diskFilePath);
        if (file.exists() && file.getCanonicalPath().startsWith(absolutePath) && !file.getPath().contains("..")) {
            return file;
        }
        throw new Exception("Invalid file path");
    }

    /**
     * ZFS and DISK give shared instances from getInstance, while STRATUS builds a new location on
     * each call.
     */
    public static StorageLocation getStorageLocation(AppBackupRestoreEnums.StorageLocation storageLocation) throws Exception {
        switch (storageLocation) {
            case ZFS:
                return ZFSStorageLocation.getInstance();
            case DISK:
                return DiskStorageLocation.getInstance();
            case STRATUS:
                return new StratusStorageLocation();
            default:
                throw new Exception("Invalid Storage Location");
        }
    }

    /**
     * Forms inside an inline subform are named "fieldLabel@parentFormLinkName", which keeps them
     * apart from top-level forms that have the same link name. Every other form uses its own link
     * name.
     */
    public static String getFormIdentifier(ZCForm zcForm) throws Exception {
        ZCFormField parentFormField = zcForm.getParentFieldForInlineSubForm();
		return Objects.nonNull(parentFormField) ? parentFormField.getLabelName() + "@" + parentFormField.getForm().getLinkName() : zcForm.getLinkName();
    }

}
