/*
 * Static helpers shared by app and account backup and restore jobs. They check job parameters,
 * build the column type arrays used to read and write backup CSV files, copy bytes between zip
 * readers, zip writers, file stores and plain streams, and run lookups against application, user,
 * scheduler and backup tables. Restore input comes together in setRestoreInputStreamParams: it
 * names the part files with getV4FilePath, opens the parts that exist in the job's
 * StorageLocation, and then checks the mix of parts with validateRestoreAppParams. Log writing
 * runs from the public logApp entry points through logBackupProcess or logRestoreProcess. These
 * pick a BackupLogStatus from the job stage, repeat frequency and delta flag, and then call
 * persistLog. Every field is static and final, so no state passes from one call to the next.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.feature.Feature;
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
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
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
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.zoho.accounts.ediscovery.agent.EDiscoveryFileAPIImpl;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.io.FileReader;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ZipReader;
import com.zoho.commons.io.ZipWriter;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.DFolderAPI;
import com.zoho.creator.dmo.api.AccountBRStatusApi;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.RestoreTxnTimeoutApi;
import com.zoho.creator.dmo.backup.AccountBackupJobExecutionStatus;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.backup.BackupScheduleCalendarJob;
import com.zoho.creator.dmo.backup.BackupScheduleJob;
import com.zoho.creator.dmo.backup.BackupScheduleOneTimeJob;
import com.zoho.creator.dmo.backuprestorelog.constants.RepeatFrequency;
import com.zoho.creator.dmo.backuprestorelog.util.BRLogPersistenceUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.BRICException;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.restore.AccountRestoreJobExecutionStatus;
import com.zoho.creator.dmo.restore.AccountRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.restore.AccountRestoreJobParams;
import com.zoho.creator.dmo.restore.AppRestoreJobParams;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.storagelocation.DiskStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.reader.NonClosingInputStream;
import com.zoho.creator.dmo.task.input.AccountSplitBackupJobInput;
import com.zoho.creator.dmo.task.input.AccountSplitRestoreJobInput;
import com.zoho.creator.dmo.task.input.AppSplitBackupJobInput;
import com.zoho.creator.dmo.task.input.AppSplitRestoreJobInput;
import com.zoho.creator.dmo.task.input.BRICSplitJobInput;
import com.zoho.creator.dmo.validator.BackupRequestValidator;
import com.zoho.creator.dmo.validator.C5BackupRequestValidator;
import com.zoho.creator.dmo.validator.C6BackupRequestValidator;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.internal.commons.io.FileWriterAdvanced;
import com.zoho.internal.commons.io.SingleZipWriter;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppViaAccountParams;
import com.zoho.creator.dmo.restore.RestoreAppViaAccountParams;
import java.sql.Time;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Declares only static members and static final fields, so callers use it without an instance and
 * no call leaves state behind for the next.
 */
@SuppressWarnings({"PMD.AvoidDeeplyNestedIfStmts", "PMD.CommentRequired","PMD.StringConcatenationInLoop","PMD.CouplingBetweenObjects","PMD.CouplingBetweenObjects","PMD.GodClass", "PMD.ExcessivePublicCount","PMD.TooManyMethods","PMD.CognitiveComplexity","PMD.CommentSize","PMD.LawOfDemeter"})
public class BackupRestoreUtil {

    private static final Logger LOGGER = Logger.getLogger(BackupRestoreUtil.class.getName());
    private static final String FUNCTION_PATTERN_BITWISE_AND = "BITWISE_AND";
    // Per-scope override of the daily backup schedule limit: two listed scope ids map to 6, and
    // every other scope gets null from getDailyBackupLimitForScope. Callers read null as "use the
    // default limit of 1". Map.of builds an immutable map whose get rejects a null key with
    // NullPointerException.
    private static final Map<Long, Integer> SCOPE_ID_VS_DAILY_BACKUP_LIMIT = Map.of(667036380L, 6, 7001210962L, 6);
    // Extra attempts executeWithRetry makes after the first failed open. With the value 1, a file
    // stream is tried at most twice before the last exception is thrown.
    private static final int FILE_STREAM_RETRY_COUNT = 1;
    public static final String DAILY_BACKUP_LIMIT="daily_backup_limit";

    // Returns the override for a listed scope or null for any other. A null scopeId throws
    // NullPointerException, because maps from Map.of refuse null lookups.
    public static Integer getDailyBackupLimitForScope(Long scopeId) {
        return SCOPE_ID_VS_DAILY_BACKUP_LIMIT.get(scopeId);
    }
    
    /**
     * Validate C5 app restore process where C5 App can't be restored in same account where C5 is not enabled.
     */
    public static void validateRestoreProcess(boolean isC5App) throws Exception {
        // The restore throws only when all three hold: the app is C5, the account is not, and
        // feature 500's usage mode is 0 or 1. With any other usage mode a C5 app may still go into
        // a non-C5 account.
        boolean isC5Account = ZohoCreatorUtil.isAccountCreator5();
        int usageMode = FeatureUtil.getUsageMode(500);
        if (isC5App && !isC5Account && (usageMode == 0 || usageMode == 1)) {
            throw new Exception("C5 app cannot be restored in C4 account");
        }
        // A non-C5 app restored into a new-share account does not fail here. The method only logs
        // that permissions fall back to default profile and role entries, and then returns
        // normally.
        if (!isC5App && isNewShareEnabledAccount()) {
            LOGGER.log(Level.SEVERE, "C4 app permissions cannot be restored in NewShareEnabled account (C5 Account),Only default entries for Profiles and Roles will be populated");
        }
    }

    // True when feature 500's usage mode is 4 or feature 300 is enabled. The || short-circuits, so
    // feature 300 is looked up only when the usage mode is not 4.
    public static boolean isNewShareEnabledAccount() {
        boolean isC5ForcefullyEnabled = FeatureUtil.getUsageMode(500) == 4;
        return isC5ForcefullyEnabled || FeatureUtil.isFeatureEnabled(300);
    }

    // Turns hasApplicationLimitReached into a plain Exception; when the limit is not reached it
    // returns without any effect.
    public static void validateApplicationLimit(Long spaceId) throws Exception {
        if (hasApplicationLimitReached(spaceId)) {
            throw new Exception("Maximum Application limit reached for the Account");
        }
    }

    public static boolean hasApplicationLimitReached(Long spaceId) throws Exception {
        // A max limit of -1 means the plan has no cap, and the result is then always false.
        // Otherwise the unpublished-app count is compared with >=, so a cap of 10 with 10 existing
        // apps already counts as reached. The space id is turned into a string for both lookups,
        // and a null id throws NullPointerException.
        long maxNoOfApps = UpdatePlanImpl.getInstance(spaceId.toString()).getMaxLimit(Limit.APPS);
        long noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(spaceId.toString());
        return maxNoOfApps != -1 && noOfApplications >= maxNoOfApps;
    }

    public static void validateBackupAppParams(BackupAppParams backupParams) throws Exception {
        // Only AppBackupSingleTaskJob instances are checked; any other BackupAppParams subtype, or
        // null, passes without any check.
        if (backupParams instanceof AppBackupSingleTaskJob) {
            AppBackupSingleTaskJob appBackupSingleTaskJob = (AppBackupSingleTaskJob) backupParams;
            // At least one of app id and link name must be set. When both are set, the id is used
            // for the lookup further down.
            if (Objects.isNull(appBackupSingleTaskJob.getAppId()) && Objects.isNull(appBackupSingleTaskJob.getAppLinkName())) {
                throw new Exception("Both AppId and AppLinkName should not be null");
            }
            final Set<AppBackupRestoreEnums.ContentType> contentTypes = appBackupSingleTaskJob.getContentTypes();
            // The content-type set must hold between one and three entries. Null or empty fails
            // here, and four or more fail at the next check.
            if (Objects.isNull(contentTypes) || contentTypes.isEmpty()) {
                throw new Exception("Backup Types can not be null/empty in AppBackupSingleTaskJob");
            }
            if (contentTypes.size() > 3) {
                throw new Exception("There should be at most three backup types in AppBackupSingleTaskJob");
            }
            // The app is looked up by id when an id is present, and only otherwise by link name.
            final ZCApplication zcApp = Objects.nonNull(appBackupSingleTaskJob.getAppId()) ? CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId()) : CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppLinkName());
            // The status is compared as a boxed Integer with equals, against the integer value of
            // APP_STATUS_ENCRYPTING. An app in that state cannot be backed up.
            if (zcApp.getStatus().equals(DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue())) {
                throw new Exception("App is locked for Encryption, so unable to take backup");
            }
        }
    }

    public static void validateRestoreAppParams(AppRestoreJobParams restoreAppParams) throws Exception {
        // Only AppRestoreSingleTaskJob instances are checked. The backup content arrives in one of
        // three forms: one combined app stream, one combined app path, or separate meta, data and
        // files parts given as streams or paths.
        if (restoreAppParams instanceof AppRestoreSingleTaskJob) {
            AppRestoreSingleTaskJob appRestoreSingleTaskJob = (AppRestoreSingleTaskJob) restoreAppParams;
            // Admin-tool restores must carry no file path at all. Any of the four path getters
            // returning non-null fails, whatever streams are set.
            if (appRestoreSingleTaskJob.getRestoreParams().contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL) && (Objects.nonNull(appRestoreSingleTaskJob.getAppFilePath()) || Objects.nonNull(appRestoreSingleTaskJob.getMetaFilePath()) || Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath()) || Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath()))) {
                throw new Exception("When Storage Location is Disk all paths should be null");
            }
            if (Objects.nonNull(appRestoreSingleTaskJob.getAppInputStream())) {
                // When the combined app stream is given, no separate part stream may be set. The
                // path getters are not looked at in this branch.
                if (Objects.nonNull(appRestoreSingleTaskJob.getMetaInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getDataInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream())) {
                    throw new Exception("When App Input Stream is not null, all streams/paths should be null");
                }
            } else if (Objects.nonNull(appRestoreSingleTaskJob.getAppFilePath())) {
                // When the combined app path is given, none of the separate part paths may be set.
                // Part streams are not checked in this branch.
                if (Objects.nonNull(appRestoreSingleTaskJob.getMetaFilePath()) || Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath()) || Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath())) {
                    throw new Exception("When App File Path is not null, all streams should be null");
                }
            } else if ((Objects.isNull(appRestoreSingleTaskJob.getMetaInputStream()) && (Objects.nonNull(appRestoreSingleTaskJob.getDataInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream())))
                    || (Objects.isNull(appRestoreSingleTaskJob.getDataInputStream()) && Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream()))) {
                // Part streams must appear in the order meta, data, files. Data or files without
                // meta fails, and files without data fails. For example, meta plus files with no
                // data is rejected, while meta alone passes.
                throw new Exception("Invalid Backup Content, Can't do restore");
            } else if ((Objects.isNull(appRestoreSingleTaskJob.getMetaFilePath()) && (Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath()) || Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath())))
                    || (Objects.isNull(appRestoreSingleTaskJob.getDataFilePath()) && Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath()))) {
                // The same ordering rule for part file paths. It is reached only when the stream
                // check passed, so a job with no streams at all is judged here by its paths alone.
                throw new Exception("Invalid Backup Content, Can't do restore");
            }
            // Backups whose method value is above V4 and that carry a data path must also carry a
            // sync path. V4 itself is exempt, because the comparison is strict on the numeric
            // value.
            if (appRestoreSingleTaskJob.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue() && Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath()) && Objects.isNull(appRestoreSingleTaskJob.getSyncFilePath())) {
                throw new Exception("Invalid Backup Content, Can't do restore");
            }
        }
    }

    public static void validateRestoreAccountParams(AccountRestoreJobParams restoreAccountParams) throws Exception {
        if (restoreAccountParams instanceof AccountRestoreSingleTaskJob) {
            AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = (AccountRestoreSingleTaskJob) restoreAccountParams;
            // eDiscovery agent requests return before every other check, including the account
            // stream and target scope checks below.
            if (accountRestoreSingleTaskJob.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
                return;
            }
            if (Objects.isNull(accountRestoreSingleTaskJob.getAcctFileInputStream())) {
                throw new Exception("AcctFileInputStream should not be null in RestoreAccountParams");
            }
            // Only EDISCOVERY_V1 requests need an IAM mapping JSON. Other sources may leave it
            // null.
            if (accountRestoreSingleTaskJob.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1) && Objects.isNull(accountRestoreSingleTaskJob.getIamMappingJSON())) {
                throw new Exception("IamMappingJSON should not be null in case eDiscovery restore");
            }
            if (Objects.isNull(accountRestoreSingleTaskJob.getTargetScopeId())) {
                throw new Exception("TargetScopeId not be null in RestoreAccountParams");
            }
        }
    }

    public static ColumnDataType[] getAppUsersColumnDataTypes(int columnCount) {
        // Every column is CHAR except the last, which is BIGINT. columnCount must be at least 1: a
        // count of 0 makes the write to index -1 throw ArrayIndexOutOfBoundsException, and a
        // negative count throws NegativeArraySizeException.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
        Arrays.fill(columnDataTypes, BasicDataType.CHAR);
        columnDataTypes[columnCount - 1] = BasicDataType.BIGINT; //CLife_Id
        return columnDataTypes;
    }

    public static ColumnDataType[] getAppAdminsColumnDataTypes(int columnCount) {
        // The last three columns are BIGINT and the rest CHAR, so columnCount must be at least 3.
        // For example, 5 gives CHAR, CHAR, BIGINT, BIGINT, BIGINT.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
        Arrays.fill(columnDataTypes, BasicDataType.CHAR);
        columnDataTypes[columnCount - 1] = BasicDataType.BIGINT; //CLife_Id
        columnDataTypes[columnCount - 2] = BasicDataType.BIGINT; //Role_Id
        columnDataTypes[columnCount - 3] = BasicDataType.BIGINT; //User_Id
        return columnDataTypes;
    }

    public static ColumnDataType[] getSharedDetailsColumnDataTypes() {
        // Fixed five-column layout: indexes 0 to 3 are CHAR and index 4 is BIGINT.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[5];
        for (int i = 0; i < 4; i++) {
            columnDataTypes[i] = BasicDataType.CHAR;
        }
        columnDataTypes[4] = BasicDataType.BIGINT;
        return columnDataTypes;
    }

    public static ColumnDataType[] getCharColumnDataTypes(int columnCount) {
        // Every column is CHAR; a count of 0 gives an empty array.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnDataTypes[i] = BasicDataType.CHAR;
        }
        return columnDataTypes;
    }

    public static ColumnDataType[] getSelectionFieldHiddenTableColumnDataTypes() {
        final ColumnDataType[] columnDataTypes = new ColumnDataType[3];
        columnDataTypes[0] = BasicDataType.BIGINT; //SelectionComponentId
        columnDataTypes[1] = BasicDataType.BIGINT; //SubformcomponentId
        columnDataTypes[2] = BasicDataType.CHAR; //SubRowId
        return columnDataTypes;
    }

    public static ColumnDataType[] getSelectionFieldRelTableColumnDataTypes() {
        // Two BIGINT columns, built by getBigIntColumnDataTypes.
        return getBigIntColumnDataTypes(2);
    }

    public static ColumnDataType[] getMultiLinkFieldRelTableColumnDataTypes() {
        final ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.BIGINT; //SubformcomponentId
        columnDataTypes[1] = BasicDataType.CHAR; //SubRowId
        return columnDataTypes;
    }

    public static ColumnDataType[] getRelatedFieldColumnDataTypes() {
        return getBigIntColumnDataTypes(2);
    }

    public static ColumnDataType[] getRelatedFieldColumnDataTypes(Integer columnCount) {
        // Overload taking a boxed count. A null count throws NullPointerException when it is
        // unboxed for the int parameter.
        return getBigIntColumnDataTypes(columnCount);
    }

    private static ColumnDataType[] getBigIntColumnDataTypes(int columnCount) {
        // Fills all columnCount slots with BIGINT; zero gives an empty array.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnDataTypes[i] = BasicDataType.BIGINT;
        }
        return columnDataTypes;
    }

    public static ColumnDataType[] getMultiUserFieldColumnDataTypes() {
        final ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.BIGINT; //UserId
        columnDataTypes[1] = BasicDataType.CHAR; //Group Id
        return columnDataTypes;
    }

    public static ColumnDataType[] getFieldDataMaxLengthColumnDataTypes() {
        // Two columns, CHAR then INTEGER.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.CHAR;
        columnDataTypes[1] = BasicDataType.INTEGER;
        return columnDataTypes;
    }

    public static ColumnDataType[] getSingleCharColumnDataType() {
        return new ColumnDataType[]{BasicDataType.CHAR};
    }

    public static ColumnDataType[] getRandomCompositeFieldFormComponentsColumnDataTypes() {
        final ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.CHAR; //Label Name
        columnDataTypes[1] = BasicDataType.BIGINT; //OldID
        return columnDataTypes;
    }

    public static ColumnDataType[] getOldVsNewIdsColumnDataTypes() {
        // Two BIGINT columns, one for each side of an id pair.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.BIGINT;
        columnDataTypes[1] = BasicDataType.BIGINT;
        return columnDataTypes;
    }

    public static ColumnDataType[] getCharBigIntColumnDataTypes() {
        final ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.CHAR;
        columnDataTypes[1] = BasicDataType.BIGINT;
        return columnDataTypes;
    }

    public static ColumnDataType[] getOldVsNewFileNamesColumnDataTypes() {
        // Two CHAR columns, one for each side of a file name pair.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[2];
        columnDataTypes[0] = BasicDataType.CHAR;
        columnDataTypes[1] = BasicDataType.CHAR;
        return columnDataTypes;
    }

    public static ColumnDataType[] getVerifiedEmailsColumnDataTypes() {
        final ColumnDataType[] columnDataTypes = new ColumnDataType[1];
        columnDataTypes[0] = BasicDataType.CHAR;
        return columnDataTypes;
    }

    public static ColumnDataType[] getAccountUsersColumnDataTypes(int columnCount) {
        // Same shape as getAppUsersColumnDataTypes: CHAR everywhere except a BIGINT last column,
        // so columnCount must be at least 1.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
        Arrays.fill(columnDataTypes, BasicDataType.CHAR);
        columnDataTypes[columnCount - 1] = BasicDataType.BIGINT; //CLife_Id
        return columnDataTypes;
    }

    public static ColumnDataType[] getFeatureUsageModeColumnDataTypes() {
        final ColumnDataType[] columnDataTypes = new ColumnDataType[6];
        columnDataTypes[0] = BasicDataType.INTEGER; //Subscription_Id
        columnDataTypes[1] = BasicDataType.INTEGER; //Feature_Id
        columnDataTypes[2] = BasicDataType.INTEGER; //Usage_Mode
        columnDataTypes[3] = BasicDataType.DATETIME; //StartDate
        columnDataTypes[4] = BasicDataType.DATETIME; //ExpiryDate
        columnDataTypes[5] = BasicDataType.CHAR; //ServiceName
        return columnDataTypes;
    }


    public static void writeToCsvFile(OutputStream outputStream, Map<String, String> csvData, String[] headerRows) throws Exception {
        // Both header names are checked before anything is written, so a bad header array leaves
        // the stream untouched. After the header, each map entry becomes one CHAR,CHAR row, in the
        // map's own iteration order. Passing a LinkedHashMap therefore keeps the caller's order,
        // while a HashMap gives an unspecified one.
        if (headerRows.length != 2) {
            throw new IllegalArgumentException("Invalid Argument: The 'headerRows' param must contain exactly two elements");
        }

        // try-with-resources closes the FileWriterAdvanced when the rows are done, even if one of
        // the writes throws.
        try (final FileWriterAdvanced fileWriter = new FileWriterAdvanced(outputStream)) {
            fileWriter.writeHeaderRow(headerRows);
            fileWriter.setColumnDataTypes(new ColumnDataType[]{BasicDataType.CHAR, BasicDataType.CHAR});
            for (Map.Entry<String, String> entry : csvData.entrySet()) {
                fileWriter.writeDataRow(new Object[]{entry.getKey(), entry.getValue()});
            }
        }

    }


    public static String getAccountFilePathPrefix(Long scopeId, Long timeInMillis) throws Exception {
        // Builds the screen name, an underscore, and the time formatted as dd-MMM-yyyy_HH_mm_ss.
        // For example, screen name ws1 gives "ws1_" followed by that formatted time. A null
        // timeInMillis throws NullPointerException when it is unboxed for the Date.
        return CPAUtil.concatenate(new String[]{SpaceUtil.getScreenNameFromZid(scopeId), "_",
                BackupRestoreUtil.getFormattedDateTime(timeInMillis)});
    }

    public static String getFormattedDateTime(Long timeInMillis) {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between callers. It uses the JVM default time zone and locale, so the month abbreviation
        // depends on the default locale.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy_HH_mm_ss");
        final Date date = new Date(timeInMillis);
        return dateFormat.format(date);
    }

    public static String getFormattedTimeZone(TimeZone appTimeZone) {
        //Gives value like Asia/Kolkata
        return appTimeZone.getID();
    }

    public static String getUserType(Integer myUserRole) {
        // Role 6 maps to "P" and every other role value to "Z". A null role throws
        // NullPointerException when it is unboxed for the comparison.
        if (myUserRole == 6) {
            return "P";
        }
        return "Z";
    }

    private static String getSuperAdminUserInfo() throws DataAccessException {
        // Prefixes the super admin email with "Z:", the same type:email form that getUserInfo
        // builds from a MyUsers row.
        final String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        return CPAUtil.concatenate(new String[]{"Z:", superAdminEmail});
    }

    public static String getUserInfo(Long userId, Map<Long, String> userIdVsUserInfo) throws Exception {
        // A null userId throws NullPointerException here, before the map is consulted.
        if (userId.equals(0L)) {
            // User Id 0 means no user present in that column
            return null;
        }

        // The caller's map works as a cache: each id reaches MyUsers at most once per map, and
        // both the found and the fallback answers are stored.
        String userInfo = userIdVsUserInfo.get(userId);
        if (userInfo == null) {
            final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
            selectQuery.setCriteria(criteria);
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                // Only the first row is read. EMAIL_ID and ROLE come back as columns 1 and 2, in
                // the order they were added to the query.
                if (dataSet.next()) {
                    String email = (String) dataSet.getValue(1);
                    Integer role = (Integer) dataSet.getValue(2);
                    userInfo = CPAUtil.concatenate(new String[]{getUserType(role), ":", email});
                } else {
                    // Super Admin
                    userInfo = getSuperAdminUserInfo();
                }
                // The value is cached under the requested id, whichever branch produced it, so a
                // later call for that id skips the query.
                userIdVsUserInfo.put(userId, userInfo);
            }
        }
        return userInfo;
    }


    public static String combineWithDot(String string1, String string2) {
        return string1 + "." + string2;
    }

    public static String formatIncrementalVersion(String baseVersionNum, String deltaVersionNum) {
        // Joins the base and delta version with an underscore; for example, base 3 and delta 2
        // give "3_2".
        return CPAUtil.concatenate(new String[]{baseVersionNum, "_", deltaVersionNum});
    }

    public static String formatIncrementalVersion(int baseVersion, int deltaVersion) {
        return formatIncrementalVersion(String.valueOf(baseVersion), String.valueOf(deltaVersion));
    }

    public static String[] splitWithDot(String string) {
        // split takes a regex, so the dot is escaped
        return string.split("\\.");
    }

    public static String combineWithColon(String type, String value) {
        return type + ":" + value;
    }

    public static String[] splitWithColon(String string) {
        // A colon is not a regex metacharacter, so it needs no escape. String.split drops trailing
        // empty strings, so "Z:" splits into a one-element array.
        return string.split(":");
    }

    public static String combineWithHyphen(String type, String value) {
        return type + "-" + value;
    }


    public static String[] splitWithHyphen(String string) {
        // A hyphen outside a character class is a literal in a regex. Like every split here, empty
        // trailing parts are dropped.
        return string.split("-");
    }

    public static String combineWithPipe(String string1, String string2) {
        return string1 + "|" + string2;
    }


    public static String[] splitWithPipe(String string) {
        // split takes a regex, so the pipe is escaped
        return string.split("\\|");
    }

    public static String combineRolesAndUsers(List<UniqueResource> uniqueResources) {
        // Produces "roles;users", where each side is a comma-separated list. An entry with a role
        // name goes to the roles side; otherwise its user info goes to the users side. For
        // example, role A, user Z:x and role B give "A,B;Z:x", and an empty list gives ";".
        final StringBuilder stringBuilder = new StringBuilder();
        StringBuilder rolesStringBuilder = new StringBuilder();
        StringBuilder usersStringBuilder = new StringBuilder();

        for (UniqueResource uniqueResource : uniqueResources) {
            String roleName = uniqueResource.getRoleName();
            String userInfo = uniqueResource.getUserInfo();
            if (roleName != null) {
                rolesStringBuilder.append(roleName);
                rolesStringBuilder.append(",");
            } else {
                // A null user info on an entry without a role name is appended as the text "null",
                // since StringBuilder.append writes null that way.
                usersStringBuilder.append(userInfo);
                usersStringBuilder.append(",");
            }
        }

        // Removes only the trailing comma left by the loop. When nothing was appended, lastIndexOf
        // returns -1 and the builder is left as is.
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

    public static List<Long> getReportPageCompIds(Long appID) throws Exception {
        ZCApplication zcApp = CPAImplUtil.MMB.getApplication(appID);
        // Starts from the app's page component ids and removes every id that is also a form id.
        // removeAll drops all copies of each form id from the list it is called on.
        List<Long> pageCompIds = zcApp.getPageComponentIds();
        List<Long> formIds = zcApp.getFormIds();
        pageCompIds.removeAll(formIds);
        return pageCompIds;
    }

    public static Long generateUniqueValue(String tableName, String columnName) throws MetaDataException, DataProcessException {
        // Resolves the table definition by name and delegates to the overload below, which casts
        // the generated value to Long. A generator that returns another type would fail that cast
        // with ClassCastException.
        final TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        return generateUniqueValue(tableDefinition, columnName);
    }

    public static Long generateUniqueValue(TableDefinition tableDefinition, String columnName) throws MetaDataException, DataProcessException {
        return (Long) CPAUtil.generateUniqueValue(tableDefinition, columnName);
    }

    public static Long getResourceIdFromRoleId(Long roleId, Integer type) throws Exception {
        // Matches Unique_Resources on both ROLE_ID and TYPE, so the same role can map to different
        // resources by type.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "ROLE_ID"), roleId, QueryConstants.EQUAL);
        final Criteria typeCriteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "TYPE"), type, QueryConstants.EQUAL);
        criteria = criteria.and(typeCriteria);
        return getResourceId(criteria);
    }

    public static Long getResourceIdFromUserId(Long userId) throws Exception {
        // Matches on USER_ID alone, with no TYPE filter.
        final Criteria criteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), userId, QueryConstants.EQUAL);
        return getResourceId(criteria);
    }

    private static Long getResourceId(Criteria criteria) throws Exception {
        // Returns RESOURCE_ID from the first row the query yields, or null when nothing matches.
        // The query sets no ordering, so with several matches the database decides which row comes
        // first.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Unique_Resources"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));
        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!zcDataSet.next()) {
                return null;
            }
            return (Long) zcDataSet.getValue(1);
        }
    }

    public static void transferUfToZipOut(String ufFilePath, ZipWriter zipWriter) throws Exception {
        // Copies a file from the uf store into the zip writer's current entry in 150 KB chunks.
        // Opening the file goes through executeWithRetry, so one failed open is tried again, but a
        // failure during reading is not retried. Only the input streams are closed; the zip writer
        // and its entry stay open for the caller.
        try (InputStream inputStream = getUfFileInputStream(ufFilePath);
             BufferedInputStream bufferIn = new BufferedInputStream(inputStream)) {
            // 150 * 1024 = 153,600 bytes per read. Each write passes only the c bytes actually
            // read.
            int BUF_LEN = 150 * 1024;
            byte[] buffer = new byte[BUF_LEN];
            int c;
            while ((c = bufferIn.read(buffer, 0, BUF_LEN)) != -1) {
                zipWriter.write(buffer, 0, c);
            }
        }
    }

    public static void transferZFStoZipOut(String zfsFilePath, ZipWriter zipWriter) throws Exception {
        // Same copy as transferUfToZipOut, but the source is the ZFS store, opened with getFile
        // and the same single retry.
        try (InputStream inputStream = getZFSFileInputStream(zfsFilePath);
             BufferedInputStream bufferIn = new BufferedInputStream(inputStream)) {
            int BUF_LEN = 150 * 1024;
            byte[] buffer = new byte[BUF_LEN];
            int c;
            while ((c = bufferIn.read(buffer, 0, BUF_LEN)) != -1) {
                zipWriter.write(buffer, 0, c);
            }
        }
    }

    private static InputStream getUfFileInputStream(String ufFilePath) throws Exception {
        // Wrapped in executeWithRetry so that a failed open gets a second attempt. The lambda is
        // called again on each attempt, so each try asks for a fresh stream.
        return executeWithRetry(ufFilePath, () -> CreatorFileAPI.getInstance().ufGetFile(ufFilePath));
    }

    private static InputStream getZFSFileInputStream(String zfsFilePath) throws Exception {
        return executeWithRetry(zfsFilePath, () -> CreatorFileAPI.getInstance().getFile(zfsFilePath));
    }

    public static void transferZipInToUf(ZipReader zipReader, String ufFilePath) throws Exception {
        // Streams the zip reader's bytes into a new uf file. Closing the BufferedOutputStream
        // flushes its last partial buffer and closes the file stream, so the written file is
        // complete only once the try block ends. The zip reader itself is not closed.
        final OutputStream outputStream = CreatorFileAPI.getInstance()._ufAddFile(ufFilePath);
        try (BufferedOutputStream bufferOut = new BufferedOutputStream(outputStream)) {
            int BUF_LEN = 150 * 1024;
            byte[] buffer = new byte[BUF_LEN];
            int c;
            while ((c = zipReader.read(buffer, 0, BUF_LEN)) != -1) {
                bufferOut.write(buffer, 0, c);
            }
        }
    }

    public static void transferZipInToZFS(ZipReader zipReader, String zfsFilePath) throws Exception {
        // Same as transferZipInToUf, with the target file created in the ZFS store through
        // addFile.
        final OutputStream outputStream = CreatorFileAPI.getInstance().addFile(zfsFilePath);
        try (BufferedOutputStream bufferOut = new BufferedOutputStream(outputStream)) {
            int BUF_LEN = 150 * 1024;
            byte[] buffer = new byte[BUF_LEN];
            int c;
            while ((c = zipReader.read(buffer, 0, BUF_LEN)) != -1) {
                bufferOut.write(buffer, 0, c);
            }
        }
    }

    public static void transferZipInToStratus(ZipReader zipReader, String filePath) throws Exception {
        // Same copy into a file created by BackupRestoreStratusAPI; the second argument to addFile
        // is passed as null.
        final OutputStream outputStream = BackupRestoreStratusAPI.getInstance().addFile(filePath, null);
        try (BufferedOutputStream bufferOut = new BufferedOutputStream(outputStream)) {
            int BUF_LEN = 150 * 1024;
            byte[] buffer = new byte[BUF_LEN];
            int c;
            while ((c = zipReader.read(buffer, 0, BUF_LEN)) != -1) {
                bufferOut.write(buffer, 0, c);
            }
        }
    }

    public static void transferZFStoOut(String zfsFilePath, OutputStream outputStream) throws Exception {
        // Only the ZFS input is closed. The caller's output stream is neither flushed nor closed
        // here, so the caller must finish it. The input is opened without executeWithRetry, so a
        // failed open is not retried.
        final InputStream inputStream = CreatorFileAPI.getInstance().getFile(zfsFilePath);
        try (BufferedInputStream bufferIn = new BufferedInputStream(inputStream)) {
            int BUF_LEN = 150 * 1024;
            byte[] buffer = new byte[BUF_LEN];
            int c;
            while ((c = bufferIn.read(buffer, 0, BUF_LEN)) != -1) {
                outputStream.write(buffer, 0, c);
            }
        }
    }

    public static void transferInToZipOut(InputStream inputStream, ZipWriter zipWriter) throws Exception {
        // Uses a 1 KB buffer. A full read writes the whole array and a partial read writes only
        // readSize bytes, so both branches send exactly the bytes read. Neither stream is closed,
        // and a read of 0 bytes simply loops again.
        final int bufferSize = 1024;
        final byte[] buffer = new byte[bufferSize];
        int readSize;
        while (true) {
            readSize = inputStream.read(buffer);
            if (readSize == -1) {
                break;
            }
            if (readSize == bufferSize) {
                zipWriter.write(buffer);
            } else {
                zipWriter.write(buffer, 0, readSize);
            }
        }
    }

    public static void transferZipInToZipOut(ZipReader zipReader, ZipWriter zipWriter) throws Exception {
        // Copies until the reader returns -1. The caller opens and closes zip entries around this
        // call, as restoreCloudFunctionWithZFS does for each entry.
        int BUF_LEN = 150 * 1024;
        byte[] buffer = new byte[BUF_LEN];
        int c;
        while ((c = zipReader.read(buffer, 0, BUF_LEN)) != -1) {
            zipWriter.write(buffer, 0, c);
        }
    }

    public static void transferData(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Same 1 KB copy loop as transferInToZipOut, for plain streams. Neither stream is flushed
        // or closed here.
        final int bufferSize = 1024;
        final byte[] buffer = new byte[bufferSize];
        int readSize;
        while (true) {
            readSize = inputStream.read(buffer);
            if (readSize == -1) {
                break;
            }
            if (readSize == bufferSize) {
                outputStream.write(buffer);
            } else {
                outputStream.write(buffer, 0, readSize);
            }
        }
    }

    public static Set<String> getImageFileNames(String imageFieldValue) {
        // Parses the field value as HTML and looks only at the first img element. Each of its src
        // and lowqual attributes that starts with "/" contributes the text after its last "/". For
        // example, "/a/b/pic.png" and "/a/b/pic_low.png" give {pic.png, pic_low.png}. Attributes
        // not starting with "/" are ignored, and a value with no img gives an empty set.
        final Set<String> fileNames = new HashSet<>();
        final Document document = Jsoup.parse(imageFieldValue);
        final Element element = document.select("img").first();
        if (Objects.nonNull(element)) {
            final String[] attrKeys = new String[]{"src", "lowqual"};
            for (String attrKey : attrKeys) {
                String attrVal = element.attr(attrKey);
                // Jsoup's attr returns an empty string, not null, for a missing attribute, so
                // isEmpty covers both absent and blank values.
                if (!StringUtils.isEmpty(attrVal) && attrVal.startsWith("/")) {
                    fileNames.add(getFileNameFromAttrValue(attrVal));
                }
            }
        }
        return fileNames;
    }

    private static String getFileNameFromAttrValue(String attrVal) {
        // Text after the last "/"; a value ending in "/" gives an empty file name.
        int lastIndex = attrVal.lastIndexOf("/");
        return attrVal.substring(lastIndex + 1);
    }

    public static String getFileContent(FileReader reader) throws Exception {
        return getFileContent(reader.getInputStream());
    }

    public static String getFileContent(InputStream inputStream) throws Exception {
        // Reads the whole stream into memory and decodes it once as UTF-8 at the end. A multi-byte
        // character split across two 1 KB reads is therefore rebuilt correctly. The stream is not
        // closed. On a ZipInputStream this reads only to the end of the current entry.
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int readSize;
        final int bufferSize = 1024;
        while (true) {
            readSize = inputStream.read(buffer);
            if (readSize == -1) {
                break;
            }
            if (readSize == bufferSize) {
                byteOutputStream.write(buffer);
            } else {
                byteOutputStream.write(buffer, 0, readSize);
            }
        }
        return byteOutputStream.toString("UTF-8");
    }

    public static org.w3c.dom.Document getXMLDocumentFromFileContent(String xmlContent) throws SAXException, IOException {
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        // Parses with the DocumentBuilder from SecurityUtil.getDocumentBuilder. normalize then
        // merges adjacent text nodes and removes empty ones, so later getTextContent calls return
        // whole values.
        org.w3c.dom.Document document = documentBuilder.parse(new InputSource(new StringReader(xmlContent)));
        document.getDocumentElement().normalize();
        return document;
    }

    public static String getXMLDataAsString(org.w3c.dom.Document document) throws Exception {
        final StringWriter writer = new StringWriter();
        final TransformerFactory transformerFactory = TransformerFactory.newInstance();
        // Block external DTDs and stylesheets (XXE)
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        final Transformer transformer = transformerFactory.newTransformer();
        // The second output property sets the indent width to four spaces; INDENT alone turns
        // indentation on but leaves the width to the transformer.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        return writer.toString();
    }

    public static void makeResponseAsDownloadable(HttpServletResponse response, String fileName) {
        // Only headers are set; the caller still writes the body. The file name goes into
        // Content-disposition as given, and max-age=0 asks clients to revalidate instead of
        // reusing a cached copy.
        response.setContentType("application/octet");
        response.setHeader("Content-disposition", "attachment; filename=" + fileName);
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Pragma", "public");
        response.setHeader("Cache-Control", "max-age=0");
    }

    public static void cleanupApp(Long appId, String appLinkName, Long spaceId) throws Exception {
        // Deletes one app through CleanupManager. The space id serves as both app owner and login
        // zuid, and record-count updates are turned off.
        final String spaceIdStr = spaceId.toString();
        final DeleteAppParams params = new DeleteAppParams();
        params.setAppId(appId);
        params.setLinkName(appLinkName);
        params.setAppOwnerZuid(spaceIdStr);
        params.setLoginZuid(spaceIdStr);
        params.setUpdateRecordCount(Boolean.FALSE);
        CleanupManager.doAppDeletion(params);
    }

    public static void cleanupApps(List<Pair<Long, String>> appIdVsLinkName, Long spaceId) throws Exception {
        final String spaceIdStr = spaceId.toString();
        // Runs the same deletion as cleanupApp for each pair in list order. An exception on one
        // app stops the loop, and the apps after it in the list are not deleted.
        for (Pair<Long, String> pair : appIdVsLinkName) {
            final DeleteAppParams params = new DeleteAppParams();
            params.setAppId(pair.getLeft());
            params.setLinkName(pair.getRight());
            params.setAppOwnerZuid(spaceIdStr);
            params.setLoginZuid(spaceIdStr);
            params.setUpdateRecordCount(Boolean.FALSE);
            CleanupManager.doAppDeletion(params);
        }
    }

    public static List<String> getVerifiedEmails() throws Exception {
        List<String> verifiedEmails = new ArrayList<>();
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("Verified_Email_Address"));
        selectQuery.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
        // Only rows with STATUS 1 are returned. The values are turned into strings with toString,
        // so a null EMAIL_ADDRESS throws NullPointerException.
        Criteria emailCriteria = new Criteria(new Column("Verified_Email_Address", "STATUS"), 1, QueryConstants.EQUAL);
        selectQuery.setCriteria(emailCriteria);
        try {
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (dataSet.next()) {
                    verifiedEmails.add(dataSet.getValue("EMAIL_ADDRESS").toString());
                }
            }
        } catch (Exception e) {
            // The failure is logged and then rethrown unchanged, so callers still get the original
            // exception.
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching Verified Email Address");
            throw e;
        }
        return verifiedEmails;
    }

    public static void deleteAppBackupFromZFS(String filePath) throws Exception {
        // An empty path returns at once, while a null path throws NullPointerException from
        // isEmpty. Deletion happens only when the file exists, so a missing file is not an error.
        if (filePath.isEmpty()) {
            return;
        }
        if (CreatorFileAPI.getInstance().doesFileExist(filePath)) {
            CreatorFileAPI.getInstance().deleteFile(filePath);
        }
    }

    public static void deleteAccountBackupFromZFS(String acctDownloadPath) throws Exception {
        // The account backup folder is recognized by its accountInfo.xml. Without that file
        // nothing is deleted, even if other files sit under the prefix. Note the "/" appended to
        // the prefix, so passing a prefix that already ends in "/" looks for a double slash.
        String acctZfsPathPrefix = acctDownloadPath + "/";
        if (CreatorFileAPI.getInstance().doesFileExist(acctZfsPathPrefix + "accountInfo.xml")) {
            DFolderAPI.getInstance().deleteFolderWithoutRetention(acctZfsPathPrefix);
        }
    }

    public static void deleteAccountBackupFromStratus(String acctPathPrefix) throws Exception {
        // Hands the prefix to BackupRestoreStratusAPI.deleteFiles, with no existence check
        // beforehand.
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        backupRestoreStratusAPI.deleteFiles(acctPathPrefix);
    }

    public static AppBackupRestoreEnums.AppProximity getAppProximity(Long sourceScopeId, String sourceSetup, Long targetScopeId, String targetSetup) {
        // The same scope means WITHIN_ACCOUNT, whatever the setups. Otherwise equal setups,
        // compared ignoring case, mean ACROSS_ACCOUNT_INTRA_DC, and anything else is INTER_DC. For
        // example, scopes 1 and 2 with setups "us" and "US" give ACROSS_ACCOUNT_INTRA_DC. A null
        // sourceScopeId or sourceSetup throws NullPointerException on the way.
        if (sourceScopeId.equals(targetScopeId)) {
            return AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT;
        }
        if (sourceSetup.equalsIgnoreCase(targetSetup)) {
            return AppBackupRestoreEnums.AppProximity.ACROSS_ACCOUNT_INTRA_DC;
        }
        return AppBackupRestoreEnums.AppProximity.INTER_DC;
    }

    public static Map<Long, String> getAppIdVsLinkNameMap() throws Exception {
        // Null means no id filter; the overload then returns every app that passes the status,
        // type and link-name exclusions.
        return getAppIdVsLinkNameMap(null);
    }

    public static Map<Long, String> getAppIdVsLinkNameMap(final List<Long> appIds) throws Exception {
        // Leaves out apps whose status is DELETED, APP_RESTORE_IN_PROGRESS or
        // APP_STATUS_ENCRYPTING, apps of type 6, and the link names myschedules and myfunctions. A
        // non-null appIds list then narrows the result to those ids. Ids in the list that fail the
        // exclusions are simply absent from the map.
        Map<Long, String> appIdVsLinkNameMap = new HashMap<>();
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        Column appIdColumn= new Column("WebApplication", "APPLICATION_ID");
        selectQuery.addSelectColumn(appIdColumn);
        Column appLinkNameColumn=Column.getColumn("WebApplication", "LINK_NAME");
        selectQuery.addSelectColumn(appLinkNameColumn);
        Criteria excludeAppsCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[]{
                DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
                DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
                DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()
        }, QueryConstants.NOT_IN);
        Criteria criteria = excludeAppsCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 6, QueryConstants.NOT_EQUAL));
        if (appIds != null) {
            // Get App Id VS Link Name Map for which App Ids are provided
            final Criteria appIdCriteria = ZCCriteria.get(appIdColumn, appIds.toArray(), QueryConstants.IN);
            criteria = criteria.and(appIdCriteria);
        }
        Criteria excludeGlobalApps = ZCCriteria.get(appLinkNameColumn, new Object[]{"myschedules", "myfunctions"} , QueryConstants.NOT_IN);
        selectQuery.setCriteria(criteria.and(excludeGlobalApps));
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
            while (dataSet.next()) {
                final Long appId = (Long) dataSet.getValue(1);
                final String appLinkName = (String) dataSet.getValue(2);
                appIdVsLinkNameMap.put(appId, appLinkName);
            }
        }
        return appIdVsLinkNameMap;
    }

    public static List<Long> getBackupEligibleAppIds() throws Exception {
        // Same exclusions as getAppIdVsLinkNameMap with no id list, returning ids only, in the
        // order the database yields them.
        List<Long> appIds = new ArrayList<>();
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        Column appIdColumn= new Column("WebApplication", "APPLICATION_ID");
        selectQuery.addSelectColumn(appIdColumn);
        Criteria excludeAppsCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[]{
                DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
                DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
                DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()
        }, QueryConstants.NOT_IN);
        final Criteria criteria = excludeAppsCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 6, QueryConstants.NOT_EQUAL));
        Criteria excludeGlobalApps = ZCCriteria.get(Column.getColumn("WebApplication", "LINK_NAME"), new Object[]{"myschedules", "myfunctions"}, QueryConstants.NOT_IN);
        selectQuery.setCriteria(criteria.and(excludeGlobalApps));
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
            while (dataSet.next()) {
                appIds.add((Long) dataSet.getValue(1));
            }
        }
        return appIds;
    }

    public static List<Long> getAllAppIds() throws Exception {
        // Uses exactly the exclusions of getBackupEligibleAppIds: deleted, restoring and
        // encrypting apps, type 6 apps and the two global link names are all left out of the
        // result.
        List<Long> appIds = new ArrayList<>();
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        Column appIdColumn= new Column("WebApplication", "APPLICATION_ID");
        selectQuery.addSelectColumn(appIdColumn);
        Criteria excludeAppsCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[]{
                DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
                DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
                DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()
        }, QueryConstants.NOT_IN);
        final Criteria criteria = excludeAppsCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 6, QueryConstants.NOT_EQUAL));
        Criteria excludeGlobalApps = ZCCriteria.get(Column.getColumn("WebApplication", "LINK_NAME"), new Object[]{"myschedules", "myfunctions"}, QueryConstants.NOT_IN);
        selectQuery.setCriteria(criteria.and(excludeGlobalApps));
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
            while (dataSet.next()) {
                appIds.add((Long) dataSet.getValue(1));
            }
        }
        return appIds;
    }

    public static Map<Long, Pair<String, String>> getAllAppIdVsNamePairs() throws Exception {
        return getAppIdVsNamePairMap(null);
    }

    public static Map<Long, Pair<String, String>> getAppIdVsNamePairMap(List<Long> appIds) throws Exception {
        // Maps app id to a pair of display name and link name. It filters with
        // AppCreatorUtil.filterBasicExcludableAppsCriteria rather than the status, type and
        // link-name filters used by getAppIdVsLinkNameMap, so the two maps may not cover the same
        // apps. A null appIds means no id restriction.
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        final Column appIdColumn= new Column("WebApplication", "APPLICATION_ID");
        selectQuery.addSelectColumn(appIdColumn);
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        final Criteria nonDeleteCrit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
        Criteria criteria = nonDeleteCrit;
        if (appIds != null) {
            // Get pairs for which App Ids are provided
            final Criteria appIdCriteria = ZCCriteria.get(appIdColumn, appIds.toArray(), QueryConstants.IN);
            criteria = nonDeleteCrit.and(appIdCriteria);
        }
        selectQuery.setCriteria(criteria);
        Map<Long, Pair<String, String>> appIdVsNamePairMap = new HashMap<>();
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
            while (dataSet.next()) {
                final Long appId = (Long) dataSet.getValue(1);
                final Pair<String, String> appDispNameAndLinkName = new Pair<>((String) dataSet.getValue(2), (String) dataSet.getValue(3));
                appIdVsNamePairMap.put(appId, appDispNameAndLinkName);
            }
        }
        return appIdVsNamePairMap;
    }

    public static List<String> getAllAppLinkNames() throws Exception {
        // Link names of all apps passing filterBasicExcludableAppsCriteria, in database order.
        List<String> appLinkNames = new ArrayList<>();
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        final Criteria nonDeleteCrit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
        selectQuery.setCriteria(nonDeleteCrit);
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
            while (dataSet.next()) {
                appLinkNames.add((String) dataSet.getValue(1));
            }
        }
        return appLinkNames;
    }

    public static AccountBackupRestoreEnums.AccountPopulationType getAccountPopulationType() throws DataAccessException {
        // Feature 500's usage mode 4 maps to NEW_POPULATION_C5 and 0 to NEW_POPULATION_C4. Every
        // other value, including 1, falls to NEW_POPULATION_C4_C5.
        int featureUsageMode = FeatureUtil.getUsageMode(500);
        switch (featureUsageMode) {
            case 4: {
                return AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C5;
            }
            case 0: {
                return AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C4;
            }
            default: {
                return AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C4_C5;
            }
        }
    }

    public static void validateHeaderRow(String[] headers) throws DataValidationException {
        // Fails on the first repeated header. The comparison is exact and case-sensitive, so
        // "Name" and "name" both pass. Two null headers also count as a duplicate, because HashSet
        // holds one null.
        final Set<String> encountered = new HashSet<>();
        for (String header : headers) {
            if (encountered.contains(header)) {
                throw new DataValidationException("Duplicate label name present: " + header);
            }
            encountered.add(header);
        }
    }

    public static void updateOrgAppOwner(Long appId, Long userId, String sharedBy) throws DataAccessException {
        // With a non-zero userId, reads the Application_Owner rows for the app and sets USER_ID on
        // the row getRow returns. A non-null sharedBy makes both the read and the write go through
        // AppCreatorUtil.getPersistence(sharedBy); otherwise the default persistence is used. A
        // userId of 0 deletes the app's owner rows instead.
        LOGGER.log(Level.INFO, "inside BackupRestoreUtil.java function -- addOrgAppOwner appId -- {0} userId -- {1} sharedBy -- {2}", new Object[]{appId, userId, sharedBy});
        final Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        // userId is a Long compared with an int, so it is unboxed and a null userId throws
        // NullPointerException.
        if (userId != 0) {

            DataObject appOwnerDobj;
            if (sharedBy != null) {
                appOwnerDobj = AppCreatorUtil.getPersistence(sharedBy).get("Application_Owner", crit);
            } else {
                appOwnerDobj = AppCreatorUtil.getPersistence().get("Application_Owner", crit);
            }
            LOGGER.log(Level.INFO, "appOwnerDobj -- {0}", appOwnerDobj);
            Row appOwnerRow = appOwnerDobj.getRow("Application_Owner");
            appOwnerRow.set("USER_ID", userId);
            appOwnerDobj.updateRow(appOwnerRow);
            LOGGER.log(Level.INFO, "Copy Application - APPLICATION_OWNER entry log : appId - {0} || userId - {1} || sharedBy - {2} || appOwnerRow - {3}", new Object[]{appId, userId, sharedBy, appOwnerRow});
            // The write uses the same persistence choice as the read, so a DataObject read through
            // the sharedBy persistence is also saved through it.
            if (sharedBy != null) {
                AppCreatorUtil.getPersistence(sharedBy).update(appOwnerDobj);
            } else {
                AppCreatorUtil.getPersistence().update(appOwnerDobj);
            }
        } else if (sharedBy != null) {
            AppCreatorUtil.getPersistence(sharedBy).delete(crit);
        } else {
            AppCreatorUtil.getPersistence().delete(crit);
        }
    }

    public static void changeAppAdmin(Long appId, Long userId) throws DataAccessException {
        // Selects MyAppUsers rows of the app whose profile is named Administrator and whose
        // USER_ID also appears in Application_Owner, then moves the first such row to userId. When
        // no row matches, nothing changes. The Application_Owner join is on USER_ID alone and does
        // not compare APPLICATION_ID.
        final Persistence persistence = AppCreatorUtil.getPersistence();
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Join join = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        join = new Join("MyAppUsers", "Application_Owner", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", QueryConstants.EQUAL));
        selectQuery.setCriteria(criteria);
        DataObject dobj = persistence.get(selectQuery);
        Row myAppUserRow = dobj.getRow("MyAppUsers");
        if (myAppUserRow != null) {
            myAppUserRow.set("USER_ID", userId);
            dobj.updateRow(myAppUserRow);
            persistence.update(dobj);
        }
    }

    public static void deleteMyAppUserEntry(Long appId, Long userId) throws Exception {
        // Reads through CreatorDataAccess and writes the deletion through
        // AppCreatorUtil.getPersistence(). Only the row returned by getRow is removed; when no row
        // matches, nothing is written.
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        final Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        final Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, QueryConstants.EQUAL);
        final Criteria criteria = appIdCriteria.and(userIdCriteria);
        selectQuery.setCriteria(criteria);
        final DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
        final Row row = dataObject.getRow("MyAppUsers");
        if (row != null) {
            dataObject.deleteRow(row);
            AppCreatorUtil.getPersistence().update(dataObject);
        }
    }

    public static String getCurrentDC() {
        // Rebrand value for the key "setup". constructEDiscoveryAudit records it as the source DC
        // for exports and the target DC for imports.
        return BusinessUtil.getRebrandValForKey("setup");
    }

    public static void makeAsAutoNumberField(String tableName, ZCFormField autoNumberField, Long startIndex) throws Exception {
        // Turns a plain column into an auto-number column. The column becomes non-null with a
        // unique value generator named by the field's auto-number context and implemented by
        // AutoNumberCounter, and then the counter under that same context is advanced. The table
        // is altered before Counter.nextValue runs, and both steps use the same seqContext name.
        String seqContext = ZohoCreatorUtil.getAutoNumberContext(autoNumberField.getFormComponentId());
        String columnName = autoNumberField.getColumnName();

        AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
        UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
        autoNumberUVG.setGeneratorName(seqContext);
        autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");

        ColumnDefinition colDef = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName);
        // The ColumnDefinition is changed in place and then handed to modifyColumn, so the alter
        // carries both the non-null flag and the generator together.
        colDef.setNullable(false);
        colDef.setUniqueValueGeneration(autoNumberUVG);
        alQuery.modifyColumn(columnName, colDef);
        AppCreatorUtil.getPersistenceLite().alterTable(alQuery);
        // Traced from doConfigureAutoNumberFields: a last written value of 100 arrives here as
        // startIndex 101, and 99 is passed to Counter.nextValue.
        Counter.nextValue(seqContext, startIndex - 2);//subtract 2 from previous start value
    }

    public static boolean ifLocationField(String formCompName) {
        // Exact, case-sensitive match against the two location field names; a null name throws
        // NullPointerException.
        return (formCompName.equals("Modified_Location") || formCompName.equals("Added_Location"));
    }

    public static boolean ifIpField(String formCompName) {
        // Exact, case-sensitive match against the two IP address field names; a null name throws
        // NullPointerException.
        return (formCompName.equals("Added_User_IP_Address") || formCompName.equals("Modified_User_IP_Address"));
    }

    public static boolean isRecordTypeField(String formCompName) {
        // Written with the literal first, so a null name gives false instead of throwing.
        return "ZC_Record_Type".equals(formCompName);
    }

    public static boolean isCustomLengthField(ZCFormField zcFormField) {
        // True for non-composite fields whose component type value is 1, 4 or 29; composite fields
        // are false whatever their type.
        int componentType = zcFormField.getComponentType().getIntValue();
        return !zcFormField.isCompositeComponent() && (componentType == 1 || componentType == 4 || componentType == 29);
    }

    public static boolean isCustomSortingEnabledField(ZCFormField zcFormField) throws Exception {
        // A subform is checked directly. A bidirectional lookup is checked through the field on
        // its other side, which must itself be a subform with custom sorting. Any other field
        // gives false.
        if (zcFormField.isSubForm()) {
            return isCustomSortingEnabledSubform(zcFormField);
        } else if (zcFormField.isBidirectionalLookup()) {
            final ZCFormField otherSideFormField = zcFormField.getOtherSideComponent();
            return otherSideFormField.isSubForm() && isCustomSortingEnabledSubform(otherSideFormField);
        }
        return false;
    }

    private static boolean isCustomSortingEnabledSubform(ZCFormField subformField) {
        // equals is called on the getSortType result, so a null sort type throws
        // NullPointerException instead of returning false.
        return ZCFormFieldWrapper.getSortType(subformField).equals(FormConstants.CUSTOM_SORTING);
    }

    public static boolean isCustomLengthFieldForBackup(ZCFormField zcFormField) {
        // Adds old single-select fields on top of the isCustomLengthField set.
        return isCustomLengthField(zcFormField) || CPAImplUtil.isOldSingleSelectField(zcFormField);
    }

    public static boolean ifLocalOrDevSetup() {
        // True when ZC_SETUPNAME equals "local" or the dev-setup property is set; the literal is
        // compared first, so a null setup name does not throw.
        return DataModelConstants.ZC_SETUPNAME.equals("local") || PropertiesUtil.StaticResource.getIsDevSetup();
    }

    public static void updateWebApplicationStatus(Long appId, int appStatus) throws Exception {
        // Writes STATUS directly with an UpdateQuery through the lite persistence, without reading
        // a DataObject first. An id with no row changes nothing and raises no error.
        final UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
        updateQuery.setUpdateColumn("STATUS", appStatus);
        ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    public static void updateAppType(Long appId, Integer appType) throws Exception {
        // Type 1 is never written; any other value updates APP_TYPE. A null appType throws
        // NullPointerException on equals.
        if (!appType.equals(1)) {
            final UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
            updateQuery.setUpdateColumn("APP_TYPE", appType);
            ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
        }

    }

    public static void updateAppLinkName(Long appId, String newAppLinkName) throws Exception {
        // Unlike the status and type updates, this one goes through
        // AppCreatorUtil.getPersistence() rather than the lite persistence.
        final UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
        updateQuery.setUpdateColumn("LINK_NAME", newAppLinkName);
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    public static Long getUserIdFromUsersMap(Map<String, Long> userInfoVsUserIds, String userInfo, AppBackupRestoreEnums.AppProximity proximity) throws Exception {
        // The backup's user info key is tried first. The fallbacks below are not written back into
        // the map, so a later call with the same key repeats the lookups.
        Long userId = userInfoVsUserIds.get(userInfo);
        if (userId == null) {
            final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            final String superAdminEmail = zcAccountUsers.getSuperAdminEmail();
            // A miss resolves by email only within the same account and only for "Z:" entries;
            // every other miss, or an unknown email, maps to the super admin.
            if (AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT.equals(proximity) && userInfo.startsWith("Z:")) {
                // substring(2) strips the two-character "Z:" prefix, so "Z:x" looks up "x".
                userId = zcAccountUsers.getUserIdFromEmailid(userInfo.substring(2));
            }
            if (userId == null) {
                userId = zcAccountUsers.getUserIdFromEmailid(superAdminEmail);
            }
        }
        return userId;
    }

    public static List<String> getImageFileNames(String fieldLabelName, String imageFieldValue) {
        // Delegates to the set version and only logs when nothing was found. The list copies a
        // HashSet, so its order is not stable from run to run.
        final Set<String> fileNames = getImageFileNames(imageFieldValue);
        if (fileNames.isEmpty()) {
            LOGGER.log(Level.SEVERE, "Null entry for the image field: {0}", fieldLabelName);
        }
        return new ArrayList<>(fileNames);
    }

    public static Long getUserIdFromUsersMap(Map<String, Long> userInfoVsUserIds, String userInfo) throws Exception {
        // Without a proximity, any miss maps straight to the super admin's id. An exception is
        // raised only when the super admin id is null too.
        Long userId = userInfoVsUserIds.get(userInfo);
        if (userId == null) {
            userId = ZCAccountUsers.getInstance().getSuperAdminUserId();
        }
        if (userId == null) {
            throw new Exception("No User Id found for UserInfo " + userInfo);
        }
        return userId;
    }

    public static String restoreCloudFunctionWithZFS(ZipReader cloudZipReader, Long newAppId) throws Exception {
        // Copies a zip of cloud function files into a new ZFS file named "/" + newAppId + ".zip".
        // Each entry's first path segment is replaced by the new app id. For example, entry
        // "555/fn/a.js" under new id 777 becomes "777/fn/a.js". Every entry name must contain "/":
        // without one, indexOf returns -1 and substring(-1) throws
        // StringIndexOutOfBoundsException.
        String newAppIdAsString = newAppId.toString();
        String cloudZipZFSFilePath = "/" + newAppIdAsString + ".zip";

        // Closing the SingleZipWriter at the end of the try finishes the output zip. The input
        // cloud zip reader is not closed here.
        try (final SingleZipWriter cloudSingleZipWriter = new SingleZipWriter(CreatorFileAPI.getInstance().addFile(cloudZipZFSFilePath))) {
            ZipEntry inZipEntry = cloudZipReader.getNextEntry();
            String currentZipEntryName, newZipEntryName;
            ZipEntry outZipEntry;
            while (inZipEntry != null) {
                currentZipEntryName = inZipEntry.getName();
                newZipEntryName = newAppIdAsString + currentZipEntryName.substring(currentZipEntryName.indexOf("/"));
                outZipEntry = new ZipEntry(newZipEntryName);
                cloudSingleZipWriter.putNextEntry(outZipEntry);
                // Copies only the bytes of the current input entry into the matching output entry,
                // which closeEntry then ends before the next entry is read.
                transferZipInToZipOut(cloudZipReader, cloudSingleZipWriter);
                cloudSingleZipWriter.closeEntry();

                inZipEntry = cloudZipReader.getNextEntry();
            }
        }

        return cloudZipZFSFilePath;
    }

    public static Long getBackupFileStorageSize() throws Exception {
        // Sums BACKUP_SIZE over the Backup_Details rows that pass getBackupDetailsBaseQuery. SUM
        // over no rows yields SQL null, which is returned as 0.
        final SelectQuery selectQuery = getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "BACKUP_SIZE").summation());
        long count = 0L;
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
                count = (Long) zcDataSet.getValue(1);
            }
        }
        return count;
    }

    public static SelectQuery getBackupDetailsBaseQuery() throws UserException, DataAccessException {
        // For C5 accounts, keeps only backups whose EXPIRY_DATETIME is later than now or exactly
        // 0. Other accounts get no criteria, so getCriteria() on the result can be null;
        // getAppIdFromBackupFilePath checks for that before adding its own condition.
        final SelectQuery selectQuery=new SelectQueryImpl(new Table("Backup_Details"));
        if(ZohoCreatorUtil.isAccountCreator5()){
            Criteria criteria = ZCCriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), System.currentTimeMillis(), QueryConstants.GREATER_THAN).or(ZCCriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), 0L, QueryConstants.EQUAL));
            selectQuery.setCriteria(criteria);
        }
        return selectQuery;
    }

    public static void validatePerPageCount(Integer perPageCount) throws ICRESTException {
        // Up to 11 per page is allowed, and 12 or more throws with custom code 706. A null count
        // throws NullPointerException when it is unboxed.
        if (perPageCount > 11) {
            final ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("706");
            icrestException.setCustomErrorMessage("PerPage Limit Exceeded");
            throw icrestException;
        }
    }

    public static String getV4FilePath(String fileNamePrefix, AppBackupRestoreEnums.ContentType contentType) {
        // Joins the prefix, an underscore, the content type's suffix and its extension, with
        // nothing between the last two. setRestoreInputStreamParams uses it to name the META, DATA
        // and FILE_DATA parts of a backup.
        return fileNamePrefix + "_" + contentType.getFileSuffix() + contentType.getFileExtension();
    }

    public static StorageLocation getDefaultStorageLocation() throws Exception {
        // Resolves the current space id and delegates, so the storage location is always bound to
        // the caller's own space.
        return getDefaultStorageLocation(AppCreatorUtil.getZohoSpaceId());
    }

    public static StorageLocation getDefaultStorageLocation(Long scopeId) throws Exception {
        // On-premise returns the shared ZFSStorageLocation instance. Otherwise every call builds a
        // new StratusStorageLocation for the scope.
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            return ZFSStorageLocation.getInstance();
        }
        return new StratusStorageLocation(scopeId);
    }

    public static AppBackupRestoreEnums.BackupMethod getCurrentBackupMethod() {
        // The configured BRICConfig.BACKUP_METHOD is used only when isSplitBackupApplicable holds;
        // otherwise V4_1 is returned.
        return isSplitBackupApplicable() ? BRICConfig.BACKUP_METHOD : AppBackupRestoreEnums.BackupMethod.V4_1;
    }

    public static AppBackupRestoreEnums.PreBackupStatus getPreBackupStatus(String appName, BackupScheduleJob backupJob) throws Exception {
        // Checks run in order: a source-restriction status other than -1 gives FAILURE, and then
        // the job type decides which duplicate check runs. SUCCESS is returned only when no check
        // finds a problem.
        final String loginUser = AppCreatorUtil.getLoginUserZuid();
        final ApplicationDao dao = ApplicationDao.getInstance();
        final int appStatus = dao.getInstalledAppSourceRestrictionStatus(AppCreatorUtil.getZohoSpaceId().toString(), loginUser, appName);
        if (appStatus != -1) {
            return AppBackupRestoreEnums.PreBackupStatus.FAILURE;
        }
        if (backupJob instanceof BackupScheduleOneTimeJob) {
            // The one-time check covers the whole account, not only appName, so any pending
            // one-time app backup blocks a new one.
            if (verifyOneTimeAppBackupJobPresence()) {
                return AppBackupRestoreEnums.PreBackupStatus.FOUND_ONETIME_JOB;
            }
        } else {
            // Any job that is not a BackupScheduleOneTimeJob is cast to BackupScheduleCalendarJob,
            // so another subtype throws ClassCastException here.
            if (checkBackupScheduleExists(appName, ((BackupScheduleCalendarJob) backupJob).getFrequency())) {
                return AppBackupRestoreEnums.PreBackupStatus.FOUND_SCHEDULE_JOB;
            }
        }
        return AppBackupRestoreEnums.PreBackupStatus.SUCCESS;
    }

    public static String getScheduleFrequency(Long scheduleId) throws DataAccessException {
        // Selects the schedule by SCHEDULE_ID and returns REPEAT_FREQUENCY converted with
        // toString.
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Calendar"));
        query.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));
        query.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
        query.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
        DataObject dobj = DataAccess.get(query);
        return dobj.getRow("Scheduler_Calendar").get("REPEAT_FREQUENCY").toString();
    }

    public static boolean verifyOneTimeAppBackupJobPresence() throws Exception {
        // Split jobs are checked first; the scheduler table is queried only when no split one-time
        // job is found.
        return verifyOnetimeAppSplitBackupJobPresence() || verifyOneTimeAppSingleBackupJobPresence();
    }

    private static boolean verifyOneTimeAppSingleBackupJobPresence() throws Exception {
        // Any one-time AppBackupTask row in Scheduler_Task_Input counts, for any app, since no
        // application filter is applied.
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "OneTimeJob", QueryConstants.EQUAL);
        cc = cc.and(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "AppBackupTask", QueryConstants.EQUAL));
        query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        query.setCriteria(cc);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            return zcDataSet.next();
        }
    }

    private static boolean verifyOnetimeAppSplitBackupJobPresence() throws Exception {
        List<SplitJobInfo> jobInfos = SplitJobHandler.getSplitJobInfosByJobType(SplitJobEnums.JobType.APP_BACKUP);
        for (SplitJobInfo jobInfo : jobInfos) {
            final AppSplitBackupJobInput jobInput = (AppSplitBackupJobInput) jobInfo.getJobInput();
            // A split job counts as one-time when it is not incremental, was started
            // VIA_PRODUCT_FLOW, and has a repeat frequency of null or 0. Jobs without an input are
            // skipped.
            if (!Objects.isNull(jobInput) && !jobInput.isIncrementalBackup() && (jobInput.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW) && (jobInput.getRepeatFrequency() == null || jobInput.getRepeatFrequency().equals(0)))) {
                return true;
            }
        }
        return false;
    }

    public static boolean verifyAppRestoreJobPresence() throws Exception {
        // Split restores are checked first; the Restore_Task_Input table is read only when none is
        // found.
        return verifyAppSplitRestoreJobPresence() || verifyAppSingleRestoreJobPresence();
    }

    private static boolean verifyAppSplitRestoreJobPresence() throws Exception {
        List<SplitJobInfo> splitJobInfos = SplitJobHandler.getSplitJobInfosByJobType(SplitJobEnums.JobType.APP_RESTORE);
        for (SplitJobInfo jobInfo : splitJobInfos) {
            AppSplitRestoreJobInput jobInput = (AppSplitRestoreJobInput) jobInfo.getJobInput();
            // Any APP_RESTORE split job started VIA_PRODUCT_FLOW counts, for any app. Jobs with no
            // input or no restore params are skipped.
            if (jobInput != null && jobInput.getRestoreParams() != null && jobInput.containsRestoreParam(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW)) {
                return true;
            }
        }
        return false;
    }

    private static boolean verifyAppSingleRestoreJobPresence() throws ZCLSQLException {
        // Any row at all in Restore_Task_Input counts as an active single restore; no criteria are
        // applied.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Restore_Task_Input"));
        selectQuery.addSelectColumn(new Column("Restore_Task_Input", "INSTANCE_ID"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return zcDataSet.next();
        }
    }

    public static boolean checkBackupScheduleExists(String appname, AppBackupRestoreEnums.BackupRepeatFrequency frequency) throws Exception {
        // The limit is 1, except for a C6 account asking about DAILY whose scope has an override.
        // getDailyBackupLimitForScope is called twice: the first call guards against null before
        // the second is unboxed. With an override of 6, five existing daily schedules give false
        // and six give true.
        int dailyBackupLimitForScope = SpaceUtil.isC6Account() && getDailyBackupLimitForScope(AppCreatorUtil.getZohoSpaceId()) != null && frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY) ? getDailyBackupLimitForScope(AppCreatorUtil.getZohoSpaceId()) : 1;
        final SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
        query.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));

        // The inner join to Scheduler_Calendar counts only backup task inputs that have a calendar
        // row.
        final Join join = new Join("Backup_Task_Input", "Scheduler_Calendar", new String[]{"INSTANCE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
        query.addJoin(join);
        Criteria criteria = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), AppCreatorUtil.getAppId(appname, true), QueryConstants.EQUAL);
        // In C6 accounts a DAILY request counts only daily schedules, while any other frequency
        // counts every non-daily schedule together, so one weekly schedule already blocks a
        // monthly one. Other accounts count schedules of every frequency.
        if (SpaceUtil.isC6Account()){
            Criteria freqCriteria;
            if (frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)){
                freqCriteria = ZCCriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.DAILY.getStringValue(),QueryConstants.EQUAL);
            }else {
                freqCriteria = ZCCriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.DAILY.getStringValue(),QueryConstants.NOT_EQUAL);
            }
            criteria=criteria.and(freqCriteria);
        }
        query.setCriteria(criteria);
        final DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        // The count comes from the rows of the fetched DataObject; >= makes reaching the limit
        // count as existing.
        return dobj.size("Backup_Task_Input") >= dailyBackupLimitForScope;
    }

    public static boolean checkDailyBackupScheduleExistsInRange(String appname, Calendar calendar) throws Exception {
        // Only scopes with a daily override are checked; every other scope returns false at once.
        Integer dailyBackupLimitForScope = getDailyBackupLimitForScope(AppCreatorUtil.getZohoSpaceId());
        if (dailyBackupLimitForScope == null) {
            return false;
        }
        final SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
        query.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
        final Join join = new Join("Backup_Task_Input", "Scheduler_Calendar", new String[]{"INSTANCE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
        query.addJoin(join);
        Criteria criteria = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), AppCreatorUtil.getAppId(appname, true), QueryConstants.EQUAL);
        Criteria freqCriteria = ZCCriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.DAILY.getStringValue(), QueryConstants.EQUAL);
        criteria = criteria.and(freqCriteria);
        // Seconds since midnight from the calendar's hour and minute; seconds and the calendar's
        // date are ignored. For example, 14:30 gives (14 * 60 + 30) * 60 = 52200.
        long timeInSec = (calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60L;
        long oneHourInSec = ChronoUnit.HOURS.getDuration().getSeconds();
        // Strict window of one hour on each side: for 52200, TIME_OF_DAY must lie in (48600,
        // 55800). The window does not wrap around midnight, so 00:30 searches from -1800 and
        // misses schedules just before midnight.
        Criteria timeCriteria = ZCCriteria.get(new Column("Scheduler_Calendar", "TIME_OF_DAY"), timeInSec - oneHourInSec, QueryConstants.GREATER_THAN).and(ZCCriteria.get(new Column("Scheduler_Calendar", "TIME_OF_DAY"), timeInSec + oneHourInSec, QueryConstants.LESS_THAN));
        criteria = criteria.and(timeCriteria);
        query.setCriteria(criteria);
        return AppCreatorUtil.getPersistence().get(query).size("Backup_Task_Input") > 0;
    }

    public static void setRestoreInputStreamParams(AppRestoreSingleTaskJob appRestoreSingleTaskJob, String filePath) throws Exception {
        // For V4 and later methods this opens up to four separate streams, for meta, data, files
        // and sync, each only if its file exists in the job's storage location and otherwise null.
        // Older methods open one combined app stream. The opened streams stay on the job for the
        // caller to close, and this method does not close them even when validation at the end
        // throws.
        StorageLocation storageLocation = appRestoreSingleTaskJob.getStorageLocation();
        if (appRestoreSingleTaskJob.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
            String metaFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.META);
            String dataFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.DATA);
            String filesFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.FILE_DATA);
            // The sync file name is built directly as filePath + "_sync.zip" rather than through
            // getV4FilePath.
            String syncFilePath = CPAUtil.concatenate(new String[]{filePath, "_", "sync", ".zip"});

            if (storageLocation instanceof DiskStorageLocation) {
                // Disk existence is checked against BRICConfig.DISK_DIRECTORY_PATH joined with the
                // relative path, while the storage location opens the stream from the relative
                // path itself.
                appRestoreSingleTaskJob.setMetaInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + metaFilePath)) ? storageLocation.getInputStream(metaFilePath) : null);
                appRestoreSingleTaskJob.setDataInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + dataFilePath)) ? storageLocation.getInputStream(dataFilePath) : null);
                appRestoreSingleTaskJob.setFilesInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + filesFilePath)) ? storageLocation.getInputStream(filesFilePath) : null);
                appRestoreSingleTaskJob.setSyncDataInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + syncFilePath)) ? storageLocation.getInputStream(syncFilePath) : null);
            } else if (appRestoreSingleTaskJob.getStorageLocation() instanceof ZFSStorageLocation) {
                final CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
                appRestoreSingleTaskJob.setMetaInputStream(creatorFileAPI.doesFileExist(metaFilePath) ? storageLocation.getInputStream(metaFilePath) : null);
                appRestoreSingleTaskJob.setDataInputStream(creatorFileAPI.doesFileExist(dataFilePath) ? storageLocation.getInputStream(dataFilePath) : null);
                appRestoreSingleTaskJob.setFilesInputStream(creatorFileAPI.doesFileExist(filesFilePath) ? storageLocation.getInputStream(filesFilePath) : null);
                appRestoreSingleTaskJob.setSyncDataInputStream(creatorFileAPI.doesFileExist(syncFilePath) ? storageLocation.getInputStream(syncFilePath) : null);
            } else if (appRestoreSingleTaskJob.getStorageLocation() instanceof StratusStorageLocation) {
                final BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                appRestoreSingleTaskJob.setMetaInputStream(backupRestoreStratusAPI.doesFileExist(metaFilePath) ? storageLocation.getInputStream(metaFilePath) : null);
                appRestoreSingleTaskJob.setDataInputStream(backupRestoreStratusAPI.doesFileExist(dataFilePath) ? storageLocation.getInputStream(dataFilePath) : null);
                appRestoreSingleTaskJob.setFilesInputStream(backupRestoreStratusAPI.doesFileExist(filesFilePath) ? storageLocation.getInputStream(filesFilePath) : null);
                appRestoreSingleTaskJob.setSyncDataInputStream(backupRestoreStratusAPI.doesFileExist(syncFilePath) ? storageLocation.getInputStream(syncFilePath) : null);
            }
        } else {
            if (storageLocation instanceof DiskStorageLocation) {
                appRestoreSingleTaskJob.setAppInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + filePath)) ? storageLocation.getInputStream(filePath) : null);
            } else if (storageLocation instanceof ZFSStorageLocation) {
                final CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
                appRestoreSingleTaskJob.setAppInputStream(creatorFileAPI.doesFileExist(filePath) ? storageLocation.getInputStream(filePath) : null);
            } else if (storageLocation instanceof StratusStorageLocation) {
                final BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                appRestoreSingleTaskJob.setAppInputStream(backupRestoreStratusAPI.doesFileExist(filePath) ? storageLocation.getInputStream(filePath) : null);
            }
        }
        // Validation runs last, so a combination of parts that exist but do not fit together fails
        // after the streams are already open.
        BackupRestoreUtil.validateRestoreAppParams(appRestoreSingleTaskJob);
    }

    public static File getDiskFile(String diskFilePath, String absolutePath) throws Exception {
        // The path is accepted only if the file exists, its canonical path starts with
        // absolutePath, and the raw path contains no "..". getCanonicalPath resolves links and
        // relative steps before the prefix test.
        File file = new File(diskFilePath);
        if (!file.exists() || !file.getCanonicalPath().startsWith(absolutePath) || file.getPath().contains("..")) {
            throw new Exception("Invalid file path");
        }
        return file;
    }

    public static StorageLocation getStorageLocation(AppBackupRestoreEnums.StorageLocation storageLocation) throws Exception {
        // Binds the storage location to the current space id.
        return getStorageLocation(storageLocation, AppCreatorUtil.getZohoSpaceId());
    }

    public static StorageLocation getStorageLocation(AppBackupRestoreEnums.StorageLocation storageLocation, Long scopeId) throws Exception {
        // ZFS and DISK return shared instances, while STRATUS builds a new one for scopeId. A null
        // enum throws NullPointerException at the switch.
        switch (storageLocation) {
            case ZFS:
                return ZFSStorageLocation.getInstance();
            case DISK:
                return DiskStorageLocation.getInstance();
            case STRATUS:
                return new StratusStorageLocation(scopeId);
            default:
                throw new Exception("Invalid Storage Location");
        }
    }

    public static String getFormIdentifier(ZCForm zcForm) throws Exception {
        // A form that is the inline subform of a parent field is named "<parent label>@<link name
        // of the parent's form>", for example "Items@Order". Any other form uses its own link
        // name.
        ZCFormField parentFormField = zcForm.getParentFieldForInlineSubForm();
        return Objects.nonNull(parentFormField)? (parentFormField.getLabelName() + "@" + parentFormField.getForm().getLinkName()) : zcForm.getLinkName();
    }

    public static JSONObject getEDiscoveryJobDetails(Long jobId, String serviceName) throws Exception {
        // Reads "<serviceName>/<jobId>.json" from a fixed common space and parses the text as a
        // JSONObject, which throws if the content is not a JSON object.
        final String filePath = serviceName + "/" + jobId + ".json";
        return new JSONObject(EDiscoveryFileAPIImpl.readJobDataFromCommonSpace("ZohoEDiscovery-JOBS", filePath));
    }

    public static boolean isCompanyDetailsPresent() throws Exception {
        // True when UserSettings holds at least one row; the query has no criteria.
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("UserSettings"));
        selectQuery.addSelectColumn(new Column("UserSettings", "*"));
        final DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
        return dataObj.containsTable("UserSettings");
    }

    public static boolean isPlatformAccount(AccountBackupRestoreEnums.Service service) {
        // True for exactly two Service values, the two compared below; a null service throws
        // NullPointerException.
        return service.equals(AccountBackupRestoreEnums.Service.BOOKINGS) || service.equals(AccountBackupRestoreEnums.Service.CREATOR_SOLUTIONS);
    }

    public static Long getPlatformAppId(String appLinkName) throws Exception {
        // Looks the app up by link name alone, with no status filter.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL));
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        // The first row of WebApplication in the result gives the id.
        return dataObject.getRow("WebApplication").getLong("APPLICATION_ID");
    }

    public static void validateRestoreContentType(Set<AppBackupRestoreEnums.ContentType> contentTypeSet, boolean isPlatformApp) throws Exception {
        // Platform apps may not restore META, and FILE_DATA on its own is rejected too. For
        // example, {DATA} and {DATA, FILE_DATA} pass, while {META, DATA} and {FILE_DATA} fail. An
        // empty set passes.
        if (isPlatformApp && (contentTypeSet.contains(AppBackupRestoreEnums.ContentType.META) || contentTypeSet.size() == 1 && contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA))) {
            throw new Exception("Invalid content type provided for restore platform App");
        }
        // Other apps need META for DATA and both META and DATA for FILE_DATA. {META} and {META,
        // DATA} pass, {DATA} fails, and {META, FILE_DATA} fails. An empty set passes here as well.
        if (!isPlatformApp && ((contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA) && !contentTypeSet.contains(AppBackupRestoreEnums.ContentType.META)) || (contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA) && !(contentTypeSet.contains(AppBackupRestoreEnums.ContentType.META) && contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA))))) {
            throw new Exception("Invalid content type provided for restore Application");
        }
    }

    public static void validateRelFileValues(Object[] fileValues, ZCFormField zcFormField) throws Exception {
        // Passes only when both positions 0 and 1, the base and the referenced record id, are
        // non-null. An array shorter than two throws ArrayIndexOutOfBoundsException.
        if (!Objects.isNull(fileValues[0]) && !Objects.isNull(fileValues[1])) {
            return;
        }
        // Logs the field label and both form link names, then throws with both record ids in the
        // message, so a caller can locate the bad CSV row.
        LOGGER.log(Level.SEVERE, "RelFieldLabelName: {0} :: Base Form Link Name {1} :: Ref Form Link Name {2}",
                new Object[]{zcFormField.getLabelName(), zcFormField.getForm().getLinkName(), zcFormField.getRefForm().getLinkName()});
        throw new Exception("Null values present in CSV file :: RelFieldLabelName = " + zcFormField.getLabelName() + " :: Base Record Id = " + fileValues[0] + " :: Ref Record Id = " + fileValues[1]);
    }

    public static boolean validateRecordId(Map<Long, Long> oldVsNewIds, Long oldRecordId, ZCFormField zcFormField) throws Exception {
        // Returns false, after logging, when the old record id has no new id in the map; a present
        // mapping returns true. A key mapped to a null value counts as missing too.
        if (Objects.isNull(oldVsNewIds.get(oldRecordId))) {
            final StringBuilder logMessage = new StringBuilder().append("RelFieldLabelName: ").append(zcFormField.getLabelName()).append(" :: Base Form Link Name: ").append(zcFormField.getForm().getLinkName());
            // The referenced form's link name is added unless the field is a multi-user field or
            // is both a link field and a multi-select link field.
            if (!CPAImplUtil.isMultiUserField(zcFormField) && (!zcFormField.isLinkField() || !zcFormField.isMultiSelectLinkField())) {
                logMessage.append(" :: Ref Form Link Name: ").append(zcFormField.getRefForm().getLinkName());
            }
            LOGGER.log(Level.SEVERE, logMessage.toString());
            return false;
        }
        return true;
    }

    public static ColumnDataType[] getBasicFieldColumnDataTypes(String[] headers, ZCForm zcForm, Map<String, Long> compositeMap) throws Exception {
        // Gives each CSV header a column type. RECORD_LINK_ID headers of nested forms are BIGINT,
        // "parent.child" headers resolve a composite or annotation child, and plain headers use
        // the form field's type. Any header matching no field becomes CHAR. The map created next
        // is a per-call cache passed into the composite lookups, so every header of one form
        // shares it.
        final ColumnDataType[] allColumnDataTypes = new ColumnDataType[headers.length];

        final Map<String, ZCFormField> compFieldNameVsCompField = new HashMap<>();

        final boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);

        for (int i = 0; i < headers.length; i++) {
            final String basicFieldName = headers[i];
            // contains rather than equals, so any header holding RECORD_LINK_ID qualifies in a
            // nested form, and only there.
            if (isNestedForm && basicFieldName.contains("RECORD_LINK_ID")) {
                allColumnDataTypes[i] = BasicDataType.BIGINT;
            } else if (basicFieldName.contains(".")) {
                // Only the first dot splits, so "Address.a.b" yields the parent "Address" and the
                // child "a.b".
                final int indexOfDot = basicFieldName.indexOf(".");
                final String parentLabelName = basicFieldName.substring(0, indexOfDot);
                final String childLabelName = basicFieldName.substring(indexOfDot + 1);

                final ZCFormField zcFormField;
                // Location headers on a form without the geo location feature become CHAR without
                // any field lookup.
                if (ifLocationField(parentLabelName) && !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
                    zcFormField = null;
                } else {
                    final ZCFormField parentField = zcForm.getFormField(parentLabelName);
                    // An unknown parent label throws instead of falling back to CHAR, unlike an
                    // unknown plain header below.
                    if (parentField == null) {
                        throw new NullPointerException("ZCFormField object not found in meta for the field: " + parentLabelName);
                    }
                    if (parentField.isCompositeField()) {
                        zcFormField = getFormFieldForCompositeComponent(parentField, childLabelName, compFieldNameVsCompField, compositeMap);
                    } else if (ZCFormFieldWrapper.getInstance(parentField).isARField() && childLabelName.equals("Annotation")) {
                        zcFormField = ZCFormFieldWrapper.getInstance(parentField).getARAnnotationField();
                    } else {
                        throw new Exception("Invalid parent field: " + parentField);
                    }
                }
                if (zcFormField == null) {
                    allColumnDataTypes[i] = BasicDataType.CHAR;
                } else {
                    allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
                }
            } else {
                final ZCFormField zcFormField = zcForm.getFormField(basicFieldName);
                if (zcFormField == null) {
                    allColumnDataTypes[i] = BasicDataType.CHAR;
                } else {
                    allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
                }
            }
        }
        return allColumnDataTypes;
    }

    public static ZCFormField getFormFieldForCompositeComponent(ZCFormField parentField, String childLabelName,
                                                                Map<String, ZCFormField> compFieldNameVsCompFieldMap, Map<String, Long> compositeFieldMap) throws Exception {
        final ZCForm zcForm = parentField.getForm();
        final String parentLabelName = parentField.getLabelName();
        final String parentNameDotChildName = combineWithDot(parentLabelName, childLabelName);

        final ZCDBFormField.ComponentType compositeFieldComponentType = parentField.getComponentType();
        switch (compositeFieldComponentType) {
            case ADDRESS: {
                // Only system ADDRESS fields take the address path. A non-system ADDRESS has no
                // return or break in its case, so it falls through and is resolved exactly like
                // NAME.
                if (parentField.isSystemField()) {
                    return getFormFieldForSystemAddressField(parentField, childLabelName, compFieldNameVsCompFieldMap, compositeFieldMap);
                }
            }
            case NAME: {
                final Long childFieldId = compositeFieldMap.get(combineWithColon(parentField.getFormComponentId().toString(), childLabelName));
                if (childFieldId != null) {
                    return zcForm.getFormField(childFieldId);
                }

                ZCFormField zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName);
                if (zcFormField == null) {
                    // Clearing before refilling means cached children of the previous parent are
                    // dropped and the map holds only this parent's children.
                    compFieldNameVsCompFieldMap.clear();
                    final List<ZCFormField> childFields = new ArrayList<>(parentField.getCompositeGroupFields().values());
                    for (ZCFormField childField : childFields) {
                        final String newParentNameDotChildName = combineWithDot(parentLabelName, childField.getLabelName());
                        compFieldNameVsCompFieldMap.put(newParentNameDotChildName, childField);
                    }
                    zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName);
                    if (zcFormField == null) {
                        // A child label absent from the parent's group throws NullPointerException
                        // with the full dotted name.
                        throw new NullPointerException("ZCFormField object not found in meta for the field: " + parentNameDotChildName);
                    }
                }
                return zcFormField;
            }
            default: {
                throw new IllegalArgumentException("Invalid composite field with component type: " + compositeFieldComponentType.name());
            }
        }
    }

    private static ZCFormField getFormFieldForSystemAddressField(ZCFormField parentField, String childLabelName,
                                                                 Map<String, ZCFormField> compFieldNameVsCompFieldMap, Map<String, Long> compositeFieldMap) throws Exception {
        final String parentLabelName = parentField.getLabelName();
        final Long childFieldId = compositeFieldMap.get(combineWithColon(parentField.getFormComponentId().toString(), childLabelName));
        if (childFieldId != null) {
            return parentField.getForm().getFormField(childFieldId);
        }

        // Normalizing happens after the compositeFieldMap check, so mapped children are found by
        // their raw labels.
        final String newChildLabelName = getAddressChildLabelName(childLabelName);
        if (newChildLabelName.equals("address_line_1") || newChildLabelName.equals("address_line_2")) {
            // address_line_1 and address_line_2 have no mapped field, so return null
            return null;
        }

        final String newParentNameDotChildName = combineWithDot(parentLabelName, newChildLabelName);

        ZCFormField zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);
        if (zcFormField == null) {
            compFieldNameVsCompFieldMap.clear();
            final List<ZCFormField> childFields = new ArrayList<>(parentField.getCompositeGroupFields().values());
            for (ZCFormField childField : childFields) {
                final String innerNewChildLabelName = getAddressChildLabelName(childField.getLabelName());
                final String innerNewParentNameDotChildName = combineWithDot(parentLabelName, innerNewChildLabelName);
                compFieldNameVsCompFieldMap.put(innerNewParentNameDotChildName, childField);
            }
            zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);

            if (zcFormField == null) {
                throw new NullPointerException("ZCFormField object not found in meta for the field: " + combineWithDot(parentLabelName, childLabelName));
            }
        }
        return zcFormField;
    }

    private static String getAddressChildLabelName(String childLabelName) {
        // Any label starting with a known address part name becomes that bare name, for example
        // "district_city_1" becomes "district_city". Other labels pass unchanged. The tests are
        // case-sensitive and run in order, so "Country" is not normalized.
        if (childLabelName.startsWith("address_line_1")) {
            childLabelName = "address_line_1";
        } else if (childLabelName.startsWith("address_line_2")) {
            childLabelName = "address_line_2";
        } else if (childLabelName.startsWith("district_city")) {
            childLabelName = "district_city";
        } else if (childLabelName.startsWith("state_province")) {
            childLabelName = "state_province";
        } else if (childLabelName.startsWith("postal_Code")) {
            childLabelName = "postal_Code";
        } else if (childLabelName.startsWith("country")) {
            childLabelName = "country";
        } else if (childLabelName.startsWith("latitude")) {
            childLabelName = "latitude";
        } else if (childLabelName.startsWith("longitude")) {
            childLabelName = "longitude";
        }
        return childLabelName;
    }

    public static InputStream getInputStreamFromURL(String fileUrl) throws Exception {
        // Parses the URL first, so a malformed string throws MalformedURLException before any host
        // check.
        URL url = new URL(fileUrl);
        final String urlHost=url.getHost();
        final String urlPath = url.getPath();
        // Only a URL whose host is "dcm" or "connect" followed by the creatorsuffixdomainname
        // rebrand value, the fixed test host, or this server's own host with a path exactly equal
        // to /ediscovery/test/getIamJson is opened. Anything else is logged and rejected before a
        // connection is made.
        if (!(urlHost.equals("dcm" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) || urlHost.equals("test-host.example") || (urlPath.equals("/ediscovery/test/getIamJson") && urlHost.equals(BusinessUtil.getRebrandValForKey("creatorservername"))) || urlHost.equals("connect" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")))) {
            LOGGER.log(Level.SEVERE, "accountrestore Invalid FileURL was specified. The URL is {0} ", new Object[]{url});
            throw new Exception("Invalid FileURL was specified");
        }
        // The signature goes on as a query parameter, after "?" when the URL has no query and
        // after "&" when it has one. The URL is then rebuilt so that openStream sends the signed
        // form. The caller owns the returned stream and must close it.
        fileUrl = fileUrl + (Objects.isNull(url.getQuery()) ? "?" : "&") + "iscsignature=" + SecurityUtil.sign();
        url = new URL(fileUrl);
        return url.openStream();
    }

    public static EDiscoveryAudit constructEDiscoveryAudit(Long sourceScopeId, boolean isExport, final String downloadFileUrl) throws Exception {
        // The service is CONNECT when the host is "connect" plus the suffix domain value; any
        // other host keeps the default Service set first. The audit starts with status INITIATED.
        // An export records the current DC as source and an import as target, and the other DC
        // field is left unset.
        final URL url = new URL(downloadFileUrl);
        final String urlHost=url.getHost();
        AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.CREATOR;
        if (urlHost.equals("connect" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))) {
            service = AccountBackupRestoreEnums.Service.CONNECT;
        }
        EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit().setSourceScopeId(sourceScopeId)
                .setService(service)
                .setRequestType(EDiscoveryAuditConstants.RequestType.DCM)
                .setStatus(EDiscoveryAuditConstants.Status.INITIATED)
                .setRequestSource(EDiscoveryAuditConstants.RequestSource.E_DISCOVERY_V1)
                .setInitiationType(EDUtil.InitiateType.NORMAL_REQUEST);
        if (isExport) {
            eDiscoveryAudit.setSourceDc(getCurrentDC());
            eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.EXPORT);
        } else {
            eDiscoveryAudit.setTargetDc(getCurrentDC());
            eDiscoveryAudit.setRequestSubtype(EDiscoveryAuditConstants.RequestSubType.IMPORT);
        }
        return eDiscoveryAudit;
    }

    public static AccountInfo getAccountInfoDoc(String backupFileUrl) throws Exception {
        // Scans every entry of the downloaded zip. When several entries end with accountInfo.xml
        // the last one wins, and with none AccountInfo receives null. The ZipInputStream is not
        // closed itself; the try closes the underlying URL stream.
        try (InputStream fileInputStream = BackupRestoreUtil.getInputStreamFromURL(backupFileUrl)) {
            final ZipInputStream acctZipInputStream = new ZipInputStream(fileInputStream);
            org.w3c.dom.Document acctInfoDocument = null;
            ZipEntry entry;
            while ((entry = acctZipInputStream.getNextEntry()) != null) {
                if (entry.getName().endsWith("accountInfo.xml")) {
                    // getFileContent reads only to the end of the current entry, because
                    // ZipInputStream.read returns -1 there; the next getNextEntry then moves on.
                    acctInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(getFileContent(acctZipInputStream));
                }
            }
            return new AccountInfo(acctInfoDocument);
        }
    }

    public static AccountInfo getAccountInfoDoc(final BackupDownloadParams backupDownloadParams) throws Exception {
        // Reads "<prefix>/accountInfo.xml" from the backup's storage location and closes the
        // stream once the XML is parsed.
        final String accInfoFilePath = CPAUtil.concatenate(new String[]{backupDownloadParams.getFilePathPrefix(), "/", "accountInfo.xml"});
        try (final InputStream inputStream = backupDownloadParams.getStorageLocation().getInputStream(accInfoFilePath)) {
            final String accInfoContent=BackupRestoreUtil.getFileContent(inputStream);
            final org.w3c.dom.Document acctInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(accInfoContent);
            return new AccountInfo(acctInfoDocument);
        }
    }

    public static EDUtil.RequestType getEDiscoveryRequestType(int requestTypeInt) {
        // Linear search by the numeric type. An unknown value throws IllegalArgumentException
        // rather than returning null.
        for (EDUtil.RequestType requestType : EDUtil.RequestType.values()) {
            if (requestType.getType() == (requestTypeInt)) {
                return requestType;
            }
        }
        throw new IllegalArgumentException(
                "No RequestType constant found :" + requestTypeInt);
    }

    public static Long getIAMTargetScopeId(Long oldScopeId, JSONObject iamMappingJSON) throws Exception {
        Long targetScopeId = null;
        try {
            // The "serviceorg" mapping has priority when it holds the old scope id; otherwise
            // "appaccount" is used. Values must be JSON strings of digits, so {"appaccount":
            // {"100": "200"}} maps 100 to 200. A missing key, a bad number, or a numeric JSON
            // value that fails the String cast is logged here and reported as DataProcessException
            // below.
            if (iamMappingJSON.has("serviceorg")
                    && iamMappingJSON.getJSONObject("serviceorg").has(oldScopeId.toString())) {
                targetScopeId = Long.parseLong((String) iamMappingJSON.getJSONObject("serviceorg")
                        .get(oldScopeId.toString()));
            } else {
                targetScopeId = Long.parseLong((String) iamMappingJSON.getJSONObject("appaccount")
                        .get(oldScopeId.toString()));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting target scope id from IAM Mapping JSON");
        }
        if (Objects.isNull(targetScopeId)) {
            throw new DataProcessException("Target scope Id not found in Iam Json file");
        }
        return targetScopeId;
    }

    public static void validateLargeBackupRequest(BackupRequest backupRequest) throws Exception {
        BackupRequestValidator backupRequestValidator;
        // C6 accounts use C6BackupRequestValidator and every other account uses
        // C5BackupRequestValidator; the request is only validated, never changed here.
        if (SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
            backupRequestValidator = new C6BackupRequestValidator(backupRequest);
        } else {
            backupRequestValidator = new C5BackupRequestValidator(backupRequest);
        }
        backupRequestValidator.validateLargeBackupRequest();
    }

    public static boolean isWorkSpaceReserved(final Long scopeId) throws Exception {
        // Maps the scope id to a space user id, then reports whether that space's workspace was
        // created. An unknown scope throws instead of returning false.
        final PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorSpaceId = pMbi.getCreatorUserIdByZid(scopeId);
        if (Objects.nonNull(creatorSpaceId)) {
            final ZIDDetails zidDetails = pMbi.getZIDDetailsByCreatorUserId(creatorSpaceId);
            return zidDetails.getIsWorkspaceCreated();
        }
        throw new Exception("Space Not created for the scope id ::" + scopeId);
    }

    public static Boolean isMockDCMAccount(final Long spaceId) throws Exception {
        // True when the space type equals 17; the value is returned boxed.
        return SpaceUtil.getSpaceType(spaceId) == 17;
    }

    public static Boolean isMockDCMAccount() throws Exception {
        return isMockDCMAccount(AppCreatorUtil.getZohoSpaceId());
    }

    public static int getTransactionTimeout(final String backupIdentifier) throws Exception {
        // A timeout stored under the backup identifier wins. Otherwise one stored under the
        // current space id is used, and -1 is returned when neither exists.
        RestoreTxnTimeout restoreTxnTimeout = RestoreTxnTimeoutApi.getInstance().readTxnTimeout(backupIdentifier);
        if (restoreTxnTimeout != null) {
            return restoreTxnTimeout.getTimeout();
        }
        restoreTxnTimeout = RestoreTxnTimeoutApi.getInstance().readTxnTimeout((AppCreatorUtil.getZohoSpaceId()).toString());
        if (restoreTxnTimeout != null) {
            return restoreTxnTimeout.getTimeout();
        }
        return -1;
    }

    public static Long getAutoNumberNextValue(ZCFormField autoNumField) throws Exception {
        // MAX of the column plus 1, so a max of 41 gives 42. An empty table yields a null max and
        // falls back to the field's configured start index.
        Long startIndex=null;
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(autoNumField.getTableName()));
        selectQuery.addSelectColumn(new Column(autoNumField.getTableName(), autoNumField.getColumnName()).maximum());
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                startIndex = (Long) dataSet.getValue(1);
            }
        }
        return startIndex != null ? startIndex + 1 : autoNumField.getFormAutoNumberFieldEntity().getStartIndex();
    }

    public static boolean hasDuplicateValues(ZCFormField autoNumberField) throws Exception{
        // Groups by the auto-number column with HAVING COUNT > 1 and fetches at most one group, so
        // any returned row means some value repeats. COUNT of a column skips nulls, so repeated
        // null values are not reported.
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(autoNumberField.getTableName()));
        final Column autoNumberColumn = new Column(autoNumberField.getTableName(), autoNumberField.getColumnName());
        selectQuery.addSelectColumn(autoNumberColumn.count());
        GroupByClause groupByClause = new GroupByClause(Arrays.asList(autoNumberColumn), new Criteria(autoNumberColumn.count(),1, QueryConstants.GREATER_THAN));
        selectQuery.setGroupByClause(groupByClause);
        selectQuery.setRange(new Range(1,1));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                return true;
            }
        }
        return false;
    }

    public static AccountBRStatus getAccountBRStatus(final Long jobId) throws Exception {
        // Reads the status record for this job in the current space.
        return AccountBRStatusApi.getInstance().read(AppCreatorUtil.getZohoSpaceId(),jobId);
    }

    public static List<Long> getSuccessAppIds(final Long splitJobId) throws Exception{
        // Maps each successful app link name to its current id through the meta manager, in the
        // key-set order of the status map.
        final List<Long> appIds=new ArrayList<>();
        AccountBRStatus accountBRStatus = AccountBRStatusApi.getInstance().getSuccessApps(AppCreatorUtil.getZohoSpaceId(),splitJobId);
        for (final String appLinkName : accountBRStatus.getApplicationStatuses().keySet()) {
            appIds.add(CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId());
        }
        return appIds;
    }

    public static void updateAccountBRStatus(final AccountBRStatus accountBRStatus, final AccountBRStatus.Status status) throws Exception{
        // The status and modified time are set on the caller's object before the write, so the
        // object shows the new status even if the write throws.
        accountBRStatus.setStatus(status);
        accountBRStatus.setLastModifiedTime(System.currentTimeMillis());
        AccountBRStatusApi.getInstance().update(accountBRStatus);
    }

    public static void addAccountBackupRestoreLog(final SplitJobRequest request, final Long jobId) throws Exception {
        // Writes a new SCHEDULED AccountBRStatus for jobId. Source and type come from
        // getProcessSourceVsType, and either may be null.
        final Pair<AccountBRStatus.Source, AccountBRStatus.Type> sourceVsType = getProcessSourceVsType(request);
        final AccountBRStatus accountBRStatus = new AccountBRStatus(jobId);
        accountBRStatus.setInitiatedUserId(request.getAddedUser());
        accountBRStatus.setStatus(AccountBRStatus.Status.SCHEDULED);
        accountBRStatus.setType(sourceVsType.getRight());
        accountBRStatus.setSource(sourceVsType.getLeft());
        AccountBRStatusApi.getInstance().write(accountBRStatus);
    }

    private static Pair<AccountBRStatus.Source, AccountBRStatus.Type> getProcessSourceVsType(final SplitJobRequest splitJobRequest) throws Exception {
        // The source is first taken from the eDiscovery request type: DCM, LEGAL or TAKEOUT. For
        // backup and restore inputs a mock-DCM or admin-tool flag can then override it. A backup
        // not started VIA_PRODUCT_FLOW counts as ADMIN_TOOL, while a restore needs VIA_ADMIN_TOOL
        // to be set. Inputs of any other type keep a null type.
        AccountBRStatus.Source source = null;
        AccountBRStatus.Type type = null;
        // The job input must be a BRICSplitJobInput, or this cast throws ClassCastException.
        final BRICSplitJobInput bricJobInput = (BRICSplitJobInput) splitJobRequest.getJobInput();
        if (bricJobInput.isEDiscoveryJob()) {
            final EDiscoveryRequest request = bricJobInput.getEDiscoveryRequest();
            switch (request.getRequestType()) {
                case DCM:
                    source = AccountBRStatus.Source.LIVE_DCM;
                    break;
                case LEGAL:
                    source = AccountBRStatus.Source.LEGAL_BACKUP;
                    break;
                case TAKEOUT:
                    source = AccountBRStatus.Source.TAKE_OUT;
                    break;
                default:
                    break;
            }
        }
        if (bricJobInput instanceof AccountSplitBackupJobInput) {
            final AccountSplitBackupJobInput jobInput = (AccountSplitBackupJobInput) bricJobInput;
            if (jobInput.isMockDCM()) {
                source = AccountBRStatus.Source.MOCK_DCM;
            } else if (!jobInput.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW)) {
                source = AccountBRStatus.Source.ADMIN_TOOL;
            }
            type = AccountBRStatus.Type.EXPORT;
        } else if (bricJobInput instanceof AccountSplitRestoreJobInput) {
            final AccountSplitRestoreJobInput accountRestoreSplitJob = (AccountSplitRestoreJobInput) bricJobInput;
            if (accountRestoreSplitJob.isMockDCM()) {
                source = AccountBRStatus.Source.MOCK_DCM;
            } else if (accountRestoreSplitJob.getRestoreParams().contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL)) {
                source = AccountBRStatus.Source.ADMIN_TOOL;
            }
            type = AccountBRStatus.Type.IMPORT;
        }
        return new Pair<>(source, type);
    }

	public static void addAccountBackupRestoreLog(SplitJob splitJob) throws Exception {

		// Same record as the SplitJobRequest overload, built from a SplitJob, which carries its
		// own id and added user.
		Pair<AccountBRStatus.Source, AccountBRStatus.Type> sourceVsType = getProcessSourceVsType(splitJob);
		AccountBRStatus accountBRStatus = new AccountBRStatus(splitJob.getJobId());
		accountBRStatus.setInitiatedUserId(splitJob.getAddedUser());
		accountBRStatus.setStatus(AccountBRStatus.Status.SCHEDULED);
		accountBRStatus.setType(sourceVsType.getRight());
		accountBRStatus.setSource(sourceVsType.getLeft());
		AccountBRStatusApi.getInstance().write(accountBRStatus);
	}

	private static Pair<AccountBRStatus.Source, AccountBRStatus.Type> getProcessSourceVsType(SplitJob splitJob) {

		// Mirrors the request-based overload, except that any job that is not an
		// AccountBackupSplitJob is cast to AccountRestoreSplitJob. Another SplitJob type therefore
		// throws ClassCastException, and the returned type is never null.
		AccountBRStatus.Source source = null;
		if (splitJob.isEDiscoveryJob()) {
			EDiscoveryRequest request = splitJob.getEDiscoveryRequest();
			switch (request.getRequestType()) {
				case DCM:
					source = AccountBRStatus.Source.LIVE_DCM;
					break;
				case LEGAL:
					source = AccountBRStatus.Source.LEGAL_BACKUP;
					break;
				case TAKEOUT:
					source = AccountBRStatus.Source.TAKE_OUT;
					break;
				default:
					break;
			}
		}

		AccountBRStatus.Type type;
		if (splitJob instanceof AccountBackupSplitJob) {
			AccountBackupSplitJob accountBackupSplitJob = (AccountBackupSplitJob) splitJob;
			if (accountBackupSplitJob.isMockDCM()) {
				source = AccountBRStatus.Source.MOCK_DCM;
			} else if (!accountBackupSplitJob.getBackupParams().contains(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW)) {
				source = AccountBRStatus.Source.ADMIN_TOOL;
			}
			type = AccountBRStatus.Type.EXPORT;
		} else {
			AccountRestoreSplitJob accountRestoreSplitJob = (AccountRestoreSplitJob) splitJob;
			if (accountRestoreSplitJob.isMockDCM()) {
				source = AccountBRStatus.Source.MOCK_DCM;
			} else if (accountRestoreSplitJob.getRestoreParams().contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL)) {
				source = AccountBRStatus.Source.ADMIN_TOOL;
			}
			type = AccountBRStatus.Type.IMPORT;
		}

		return new Pair<>(source, type);
	}

    public static void logApplicationStatus(AccountBRStatus.ApplicationStatus applicationStatus) {
        try {
            // Failures are logged with the app link name and swallowed, so a failed status write
            // never fails the calling job.
            AccountBRStatusApi.getInstance().addAppStatus(applicationStatus);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[AccountSplitBackup] Exception occurred while logging AppStatus for the appName: " + applicationStatus.getAppLinkName(), e);
        }
    }

    public static AccountBRStatus.ApplicationStatus createApplicationStatus(final SplitJobExecutionStatus executionStatus, final String appLinkName) throws Exception {
        // Attaches a new ApplicationStatus for the app to the account status record held by the
        // execution status, and returns it for the caller to fill in. Only account backup and
        // restore execution statuses are accepted; any other type throws before anything is
        // attached.
        final AccountBRStatus.ApplicationStatus applicationStatus = new AccountBRStatus.ApplicationStatus();
        applicationStatus.setAppLinkName(appLinkName);
        AccountBRStatus accountBRStatus;
        if (executionStatus instanceof AccountBackupJobExecutionStatus) {
            accountBRStatus = ((AccountBackupJobExecutionStatus) executionStatus).getAccountBRStatus();
        } else if (executionStatus instanceof AccountRestoreJobExecutionStatus) {
            accountBRStatus = ((AccountRestoreJobExecutionStatus) executionStatus).getAccountBRStatus();
        } else {
            throw new Exception("Unsupported SplitJobExecutionStatus type: " + executionStatus.getClass().getName());
        }
        applicationStatus.setJobId(accountBRStatus.getJobId());
        accountBRStatus.addAppStatus(applicationStatus);
        return applicationStatus;
    }

    public static void marshalXML(final Object targetObject, final OutputStream outputStream) throws Exception {
        // Formatted output is on by default.
        marshalXML(targetObject, outputStream, true);
    }

    public static void marshalXML(final Object targetObject, final OutputStream outputStream, final boolean isJaxbFormatedOutput) throws Exception {
        // Builds a new JAXBContext on every call from the object's runtime class. With
        // JAXB_FRAGMENT false the XML declaration is written, and the encoding is UTF-8. A
        // JAXBException is wrapped with the class name, and the output stream is left open.
        Objects.requireNonNull(targetObject, "The targetObject parameter cannot be null.");
        Objects.requireNonNull(outputStream, "The outputStream parameter cannot be null.");
        try {
            final JAXBContext context = JAXBContext.newInstance(targetObject.getClass());
            final Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, isJaxbFormatedOutput);
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, false);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.marshal(targetObject, outputStream);
        } catch (final JAXBException e) {
            throw new Exception("Error marshalling object of class: " + targetObject.getClass().getName(), e);
        }
    }

    public static <T> T unmarshalXML(final InputStream inputStream, final Class<T> targetClass) throws Exception {
        // Builds a new JAXBContext for targetClass on every call. The input goes through
        // NonClosingInputStream before unmarshalling. targetClass.cast throws ClassCastException
        // when the root maps to another class.
        Objects.requireNonNull(inputStream, "The inputStream parameter cannot be null.");
        Objects.requireNonNull(targetClass, "The targetClass parameter cannot be null.");
        try {
            final JAXBContext context = JAXBContext.newInstance(targetClass);
            final Unmarshaller unmarshaller = context.createUnmarshaller();
            return targetClass.cast(unmarshaller.unmarshal(new NonClosingInputStream(inputStream)));
        } catch (final JAXBException e) {
            throw new Exception("Error unmarshalling XML to class: " + targetClass.getName(), e);
        }
    }

    /*
    To make xml meta pretty print.
     */
    public static String prettyFormatXml(String xml) throws Exception {
        // Null or empty input comes back as is, without running the transformer.
        if (xml == null || xml.isEmpty()) {
            return xml;
        }
        TransformerFactory tf = TransformerFactory.newInstance();
        // Block external DTDs and stylesheets (XXE)
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer transformer = tf.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
        StringWriter writer = new StringWriter();
        transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
        String result = writer.toString();

        // Inserts a newline after the XML declaration when a tag follows it directly, for example
        // "<?xml ...?><root>" becomes two lines. Only the first such place is changed, and output
        // that already has whitespace there is left alone.
        result = result.replaceFirst("(<\\?xml[^>]+\\?>)(<[^\\s])", "$1\n$2");

        return result;
    }

    public static org.w3c.dom.Document getXMLDocument(final InputStream inputStream) throws Exception {
        // Reads the whole stream as UTF-8 text before parsing; the stream is not closed here.
        return getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(inputStream));
    }

    public static Map<String, String> getAppLinkNameVsDisplayNames(final org.w3c.dom.Document acctInfoDocument) {
        // Reads only the first <apps> element. Each <app> inside must have app-link-name and
        // app-disp-name children, or item(0) is null and getTextContent throws
        // NullPointerException. LinkedHashMap keeps document order, and a repeated link name keeps
        // the last display name. An account file without <apps> gives an empty map.
        final Map<String, String> appLinkNameVsAppDispNames = new LinkedHashMap<>();
        final NodeList appsTag = acctInfoDocument.getElementsByTagName("apps");
        if (appsTag.getLength() > 0) {
            final org.w3c.dom.Element apps = (org.w3c.dom.Element) appsTag.item(0);
            final NodeList appList = apps.getElementsByTagName("app");
            for (int i = 0; i < appList.getLength(); i++) {
                final org.w3c.dom.Element app = (org.w3c.dom.Element) appList.item(i);
                NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
                String appLinkName = appLinkNameTag.item(0).getTextContent();
                appLinkNameTag = app.getElementsByTagName("app-disp-name");
                String appDisplayName = appLinkNameTag.item(0).getTextContent();
                appLinkNameVsAppDispNames.put(appLinkName, appDisplayName);
            }
        }
        return appLinkNameVsAppDispNames;
    }

    public static void updateLogMessage(final BackupRestoreLog backupRestoreLog) throws MetaException {
        // Rewrites a stored message for display. Only two statuses are changed, and any other log
        // keeps its message as is.
        final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        String message = backupRestoreLog.getMessage();
        // For RESTORE_COMPLETED, a numeric message is an app id and any other text is parsed as
        // RestoreSuccessLogMessage JSON. The message becomes the app's current link name if the
        // app still exists. Otherwise it becomes the link name from the JSON, or an empty string
        // for a numeric message.
        if (backupRestoreLog.getStatus() == AppBackupRestoreEnums.BackupLogStatus.RESTORE_COMPLETED && StringUtils.isNotBlank(message)) {
            String appLinkName = StringUtils.EMPTY;
            Long appId;
            // Check if the message is a numeric string or a JSON string
            if (!message.matches("[0-9]+")) {
                BackupRestoreLog.RestoreSuccessLogMessage restoreSuccessLogMessage = new Gson().fromJson(message, BackupRestoreLog.RestoreSuccessLogMessage.class);
                appId = restoreSuccessLogMessage.getAppId();
                appLinkName = restoreSuccessLogMessage.getAppLinkName();
            } else {
                appId = Long.parseLong(message);
            }

            if (BackupUtil.isApplicationExists(appId)) {
                backupRestoreLog.setMessage(mmb.getApplication(appId).getApplicationLinkName());
            } else {
                backupRestoreLog.setMessage(appLinkName);
            }
        } else if (backupRestoreLog.getStatus() == AppBackupRestoreEnums.BackupLogStatus.BACKUP_SIZE_LIMIT_FAILURE && StringUtils.isNotBlank(message) && BackupRestoreUtil.isValidJson(message)) {
            BackupSizeLimitFailureLogMessage backupSizeLimitFailureLogMessage = BackupSizeLimitFailureLogMessage.constructBackupSizeLimitFailureLogMessage(message);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("contentType", backupSizeLimitFailureLogMessage.getContentType());
            jsonObject.put("maxSize", backupSizeLimitFailureLogMessage.getMaxSize());
            backupRestoreLog.setMessage(jsonObject.toString());
        }
    }

    public static boolean isValidJson(String str) {
        // True only for a JSON object; a valid array, number or string returns false. A null
        // argument is not caught here.
        try {
            JsonElement element = JsonParser.parseString(str);
            return element.isJsonObject();
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    public static JSONObject fetchActiveRestoreJobDetails(Long appId) throws Exception {
        // Single-task restore details win. Split jobs are searched only when that lookup returns
        // an empty object.
        final JSONObject restoreDetails = fetchActiveSingleRestoreJobDetails(appId);
        if (restoreDetails.isEmpty()) {
            return fetchActiveSplitRestoreJobDetails(appId);
        }
        return restoreDetails;
    }

    private static JSONObject fetchActiveSplitRestoreJobDetails(Long appId) throws Exception {
        final JSONObject restoreDetails = new JSONObject();
        final List<SplitJobInfo> splitJobInfos = SplitJobHandler.getSplitJobInfosByJobType(SplitJobEnums.JobType.APP_RESTORE);
        // With several matching split jobs, later ones overwrite the earlier keys, so the last one
        // in list order is reported. backupMethod is always reported as SB1.
        for (SplitJobInfo splitJobInfo : splitJobInfos) {
            AppSplitRestoreJobInput input = (AppSplitRestoreJobInput) splitJobInfo.getJobInput();
            if (input != null && input.containsRestoreParam(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW) && input.getBackupId() != null && appId.equals(input.getApplicationId())) {
                restoreDetails.put("version", getBackupVersionFromBackupId(input.getBackupId()));
                restoreDetails.put("backupMethod", AppBackupRestoreEnums.BackupMethod.SB1.getValue());
                restoreDetails.put("restoreJobId", splitJobInfo.getJobId());
                restoreDetails.put("newAppName", input.getAppDisplayName());
            }
        }
        return restoreDetails;
    }

    private static String getBackupVersionFromBackupId(Long backupId) throws Exception {
        // Reads the version from the backup's details record.
        final BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
        return backupDetails.getVersion();
    }

    private static JSONObject fetchActiveSingleRestoreJobDetails(Long appId) throws ZCLSQLException {
        // Left-joins Restore_Task_Input on BACKUP_ID and keeps only rows where the join matched,
        // for this app's backups with a method value below SB1. At most one row is read, and an
        // empty object means no such restore.
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Details"));
        final Criteria appIdCriteria = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        final Criteria restoreTaskInputCriteria = ZCCriteria.get(new Column("Restore_Task_Input", "INSTANCE_ID"), null, QueryConstants.NullComparators.IS_NOT_NULL.getComparator());
        final Criteria backupMethod = ZCCriteria.get(new Column("Backup_Details", "BACKUP_METHOD"), AppBackupRestoreEnums.BackupMethod.SB1.getValue(), QueryConstants.LESS_THAN);
        final Join restoreTaskInputTableJoin = new Join("Backup_Details", "Restore_Task_Input", new String[]{"BACKUP_ID"}, new String[]{"BACKUP_ID"}, Join.LEFT_JOIN);
        selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));
        selectQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
        selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_METHOD"));
        selectQuery.addSelectColumn(new Column("Restore_Task_Input", "INSTANCE_ID"));
        selectQuery.addJoin(restoreTaskInputTableJoin);
        selectQuery.setCriteria(appIdCriteria.and(restoreTaskInputCriteria).and(backupMethod));
        selectQuery.setRange(new Range(0, 1));
        final JSONObject restoreDetails = new JSONObject();
        try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                restoreDetails.put("version", zcDataSet.getValue("VERSION"));
                restoreDetails.put("backupMethod", zcDataSet.getValue("BACKUP_METHOD"));
                restoreDetails.put("restoreJobId", zcDataSet.getValue("INSTANCE_ID"));
                restoreDetails.put("newAppName", zcDataSet.getValue(6));
            }
        }
        return restoreDetails;
    }

    public static boolean isActiveRestoreJob(Long instanceId, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {
        // SB1 and later methods are split jobs, looked up by job id. Older methods are scheduler
        // tasks, looked up by instance id in Restore_Task_Input.
        if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue()) {
            return isActiveSplitRestoreJob(instanceId);
        }
        return isActiveSingleRestoreJob(instanceId);
    }

    private static boolean isActiveSplitRestoreJob(Long jobId) throws Exception {
        final SplitJobInfo splitJobInfo = SplitJobHandler.getSplitJobInfoByJobId(jobId);
        // Active means SCHEDULED or RUNNING; a missing job counts as inactive.
        if (splitJobInfo != null) {
            final SplitJobEnums.JobStage jobStage = splitJobInfo.getJobStage();
            return (jobStage == SplitJobEnums.JobStage.SCHEDULED || jobStage == SplitJobEnums.JobStage.RUNNING);
        }
        return false;
    }

    private static boolean isActiveSingleRestoreJob(Long scheduleId) throws ZCLSQLException {
        // Any Restore_Task_Input row with this instance id counts as active.
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("Restore_Task_Input"));
        final Criteria criteria = ZCCriteria.get(new Column("Restore_Task_Input", "INSTANCE_ID"), scheduleId, QueryConstants.EQUAL);
        selectQuery.addSelectColumn(new Column("Restore_Task_Input", "INSTANCE_ID"));
        selectQuery.setCriteria(criteria);
        selectQuery.setRange(new Range(0, 1));
        try (final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return zcDataSet.next();
        }
    }

    public static int getRepeatFrequencyValue(final AppBackupRestoreEnums.BackupRepeatFrequency backupRepeatFrequency) throws Exception {
        // Inverse of getBackupRepeatFrequency: null means one-time and gives 0, DAILY gives 1 and
        // so on up to YEARLY at 4; for example, WEEKLY gives 2.
        if (Objects.isNull(backupRepeatFrequency)) {
            return 0;
        }
        switch (backupRepeatFrequency) {
            case DAILY:
                return 1;
            case WEEKLY:
                return 2;
            case MONTHLY:
                return 3;
            case YEARLY:
                return 4;
            default:
                throw new Exception(backupRepeatFrequency + " - This case is not handled");
        }
    }

    public static AppBackupRestoreEnums.BackupRepeatFrequency getBackupRepeatFrequency(final Integer frequencyValue) throws Exception {
        // 0 returns null for a one-time job. A null value fails the precondition with
        // NullPointerException before the switch unboxes it.
        Preconditions.checkNotNull(frequencyValue, "frequency value cannot be null");
        switch (frequencyValue) {
            case 0:
                return null; // One-Time
            case 1:
                return AppBackupRestoreEnums.BackupRepeatFrequency.DAILY;
            case 2:
                return AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY;
            case 3:
                return AppBackupRestoreEnums.BackupRepeatFrequency.MONTHLY;
            case 4:
                return AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY;
            default:
                throw new Exception("Invalid repeat frequency value - " + frequencyValue);
        }
    }

    public static void logAppBackup(final SplitJobInfo splitJobInfo, final SplitJobEnums.JobStage jobStage) throws Exception {
        // The job input must be an AppSplitBackupJobInput, or the cast throws ClassCastException.
        logBackupProcess(splitJobInfo.getJobId(), (AppSplitBackupJobInput) splitJobInfo.getJobInput(), jobStage, null);
    }

    public static void logAppBackup(final Long splitJobId, final AppSplitBackupJobInput splitBackupInput, final SplitJobEnums.JobStage jobStage) throws Exception {
        logBackupProcess(splitJobId, splitBackupInput, jobStage, null);
    }

    public static void logAppBackupFailure(final SplitJobInfo splitJobInfo, final Exception e) throws Exception {
        // Logged as FAILED, so logBackupProcess replaces the status with the exception-specific
        // one.
        logBackupProcess(splitJobInfo.getJobId(), (AppSplitBackupJobInput) splitJobInfo.getJobInput(), SplitJobEnums.JobStage.FAILED, e);
    }

    public static void logAppRestoreInitiation(final Long splitJobId, final AppSplitRestoreJobInput input, final String appDispName) throws Exception {
        // Logged as SCHEDULED, which maps to RESTORE_STARTED.
        logRestoreProcess(splitJobId, input, SplitJobEnums.JobStage.SCHEDULED, appDispName, null);
    }

    public static void logAppRestoreCompletion(final SplitJobInfo splitJobInfo, final String appDispName, final BackupRestoreLog.RestoreSuccessLogMessage restoreSuccessMessage) throws Exception {
        // Logged as COMPLETED; the success message is stored as the log message in JSON form.
        logRestoreProcess(splitJobInfo.getJobId(), (AppSplitRestoreJobInput) splitJobInfo.getJobInput(), SplitJobEnums.JobStage.COMPLETED, appDispName, restoreSuccessMessage);
    }

    public static void logAppRestoreFailure(final SplitJobInfo splitJobInfo, final String appDispName, final Exception e) throws Exception {
        // Logged as FAILED with the exception's stack trace and a general message key.
        logRestoreProcess(splitJobInfo.getJobId(), (AppSplitRestoreJobInput) splitJobInfo.getJobInput(), SplitJobEnums.JobStage.FAILED, appDispName, e);
    }

    /* The same logs for the split jobs (job.SplitJob), which carry their settings themselves. */

    public static void logAppBackup(final AppBackupSplitJob appBackupSplitJob) throws Exception {
        // The job's own stage is converted by enum name, so its stage must have a constant of the
        // same name in SplitJobEnums.JobStage, or valueOf throws IllegalArgumentException.
        logBackupProcess(appBackupSplitJob, SplitJobEnums.JobStage.valueOf(appBackupSplitJob.getJobStage().name()), null);
    }

    public static void logAppBackupFailure(final AppBackupSplitJob appBackupSplitJob, final Exception e) throws Exception {
        logBackupProcess(appBackupSplitJob, SplitJobEnums.JobStage.FAILED, e);
    }

    public static void logAppRestoreInitiation(final AppRestoreSplitJob appRestoreSplitJob, final String appDispName) throws Exception {
        logRestoreProcess(appRestoreSplitJob, SplitJobEnums.JobStage.SCHEDULED, appDispName, null);
    }

    public static void logAppRestoreCompletion(final AppRestoreSplitJob appRestoreSplitJob, final String appDispName, final BackupRestoreLog.RestoreSuccessLogMessage restoreSuccessMessage) throws Exception {
        logRestoreProcess(appRestoreSplitJob, SplitJobEnums.JobStage.COMPLETED, appDispName, restoreSuccessMessage);
    }

    public static void logAppRestoreFailure(final AppRestoreSplitJob appRestoreSplitJob, final String appDispName, final Exception e) throws Exception {
        logRestoreProcess(appRestoreSplitJob, SplitJobEnums.JobStage.FAILED, appDispName, e);
    }

    public static List<Long> getSuccessAppIds(final SplitJob splitJob) throws Exception {
        // Reads the successful apps stored for this job's id.
        return getSuccessAppIds(splitJob.getJobId());
    }

    /** Adds a new application status to the in-memory account status of the account backup or restore job. */
    public static AccountBRStatus.ApplicationStatus createApplicationStatus(final SplitJob splitJob, final String appLinkName) throws Exception {
        final AccountBRStatus accountBRStatus;
        // Only account backup and restore split jobs have an account log. Any other type throws
        // before a status object is made.
        if (splitJob instanceof AccountBackupSplitJob) {
            accountBRStatus = ((AccountBackupSplitJob) splitJob).getAccountBackupLog();
        } else if (splitJob instanceof AccountRestoreSplitJob) {
            accountBRStatus = ((AccountRestoreSplitJob) splitJob).getAccountRestoreLog();
        } else {
            throw new Exception("Unsupported SplitJob type: " + splitJob.getClass().getName());
        }
        final AccountBRStatus.ApplicationStatus applicationStatus = new AccountBRStatus.ApplicationStatus();
        applicationStatus.setAppLinkName(appLinkName);
        applicationStatus.setJobId(accountBRStatus.getJobId());
        // The status is added to the job's in-memory account log, so it is written only when that
        // log is saved.
        accountBRStatus.addAppStatus(applicationStatus);
        return applicationStatus;
    }

    private static void logBackupProcess(final AppBackupSplitJob appBackupSplitJob, final SplitJobEnums.JobStage jobStage, final Exception exception) throws Exception {
        // A null job input is treated as a non-delta backup. RUNNING stores message "1". FAILED
        // replaces the status with the exception-specific one and records the message and trace.
        // COMPLETED and FAILED update the existing log entry, while every other stage writes a new
        // one.
        final AppBackupRestoreEnums.BackupMode backupScope = appBackupSplitJob.getAppBackupJobInput() != null ? appBackupSplitJob.getAppBackupJobInput().getBackupScope() : null;
        final boolean isDeltaBackup = backupScope != null && AppBackupRestoreEnums.BackupMode.isDeltaBackup(backupScope);
        final AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency = appBackupSplitJob.getRepeatFrequency();
        final BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
        backupRestoreLog.setInstanceId(appBackupSplitJob.getJobId());
        backupRestoreLog.setAppDispName(AppCreatorUtil.getAppName(appBackupSplitJob.getApplicationId()));
        // For FAILED, the status computed here is overwritten in the switch below.
        backupRestoreLog.setStatus(getBackupLogStatus(jobStage, repeatFrequency, isDeltaBackup));
        backupRestoreLog.setAppId(appBackupSplitJob.getApplicationId());
        backupRestoreLog.setRepeatFrequency(repeatFrequency != null ? convertToRepeatFrequency(repeatFrequency) : null);
        boolean updateLog = false;
        switch (jobStage) {
            case RUNNING:
                backupRestoreLog.setMessage(String.valueOf(1));
                break;
            case FAILED:
                backupRestoreLog.setStatus(getBackupFailedLogStatus(exception, isDeltaBackup));
                backupRestoreLog.setMessage(resolveBackupErrorMessage(exception));
                backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(exception));
                updateLog = true;
                break;
            case COMPLETED:
                updateLog = true;
                break;
            default:
                break;
        }
        persistLog(backupRestoreLog, updateLog);
    }

    private static void logRestoreProcess(final AppRestoreSplitJob appRestoreSplitJob, final SplitJobEnums.JobStage jobStage, final String appDispName, final Object object) throws Exception {
        // Restore logs always write a new entry, never update one, and always carry
        // RepeatFrequency NONE. The object argument must be an Exception for FAILED and a
        // RestoreSuccessLogMessage for COMPLETED, or the cast throws ClassCastException.
        final BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Restore");
        backupRestoreLog.setInstanceId(appRestoreSplitJob.getJobId());
        backupRestoreLog.setAppDispName(appDispName);
        // The app id comes from the backup's Backup_Details row and is null when that row is
        // missing.
        backupRestoreLog.setAppId(getAppIdByBackupId(appRestoreSplitJob.getBackupId()));
        backupRestoreLog.setStatus(getRestoreLogStatus(jobStage));
        backupRestoreLog.setBackupId(appRestoreSplitJob.getBackupId());
        backupRestoreLog.setRepeatFrequency(RepeatFrequency.NONE);
        switch (jobStage) {
            case FAILED:
                backupRestoreLog.setMessage("zc.c6.backup.message.general");
                backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace((Exception) object));
                break;
            case COMPLETED:
                backupRestoreLog.setMessage(((BackupRestoreLog.RestoreSuccessLogMessage) object).toJson());
                break;
            default:
                break;
        }
        persistLog(backupRestoreLog, false);
    }

    public static AppBackupRestoreEnums.BackupLogStatus getBackupInitiatedLogStatus(final AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) throws Exception {
        // null means a one-time backup. The default branch runs only for a constant other than the
        // four listed.
        if (Objects.isNull(repeatFrequency)) {
            return AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_STARTED;
        }
        switch (repeatFrequency) {
            case DAILY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_STARTED;
            case WEEKLY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_STARTED;
            case MONTHLY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTHLY_STARTED;
            case YEARLY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_STARTED;
            default:
                throw new Exception(CPAUtil.concatenate(new String[]{"Invalid repeat frequency - ", repeatFrequency.toString()}));
        }
    }

    public static RepeatFrequency convertToRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency backupRepeatFrequency) throws Exception {
        // null maps to ONETIME, while restore logs use NONE; the two are separate values.
        if (Objects.isNull(backupRepeatFrequency)) {
            return RepeatFrequency.ONETIME;
        }
        switch (backupRepeatFrequency) {
            case DAILY:
                return RepeatFrequency.DAILY;
            case WEEKLY:
                return RepeatFrequency.WEEKLY;
            case MONTHLY:
                return RepeatFrequency.MONTHLY;
            case YEARLY:
                return RepeatFrequency.YEARLY;
            default:
                throw new Exception(CPAUtil.concatenate(new String[]{"Invalid repeat frequency - ", backupRepeatFrequency.toString()}));
        }
    }

    public static AppBackupRestoreEnums.BackupLogStatus getBackupCompletedLogStatus(final AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) throws Exception {
        // Completed status per frequency; null means one-time.
        if (Objects.isNull(repeatFrequency)) {
            return AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_COMPLETED;
        }
        switch (repeatFrequency) {
            case DAILY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_COMPLETED;
            case WEEKLY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_COMPLETED;
            case MONTHLY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTHLY_COMPLETED;
            case YEARLY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_COMPLETED;
            default:
                throw new Exception(CPAUtil.concatenate(new String[]{"Invalid repeat frequency - ", repeatFrequency.toString()}));
        }
    }

    public static AppBackupRestoreEnums.BackupLogStatus getBackupFailedLogStatus(final AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) throws Exception {
        // Failed status per frequency; null means one-time. Used for FAILED stages of non-delta
        // backups before the exception-specific status replaces it.
        if (Objects.isNull(repeatFrequency)) {
            return AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_FAILED;
        }
        switch (repeatFrequency) {
            case DAILY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_FAILED;
            case WEEKLY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_FAILED;
            case MONTHLY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTHLY_FAILED;
            case YEARLY:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_FAILED;
            default:
                throw new Exception(CPAUtil.concatenate(new String[]{"Invalid repeat frequency - ", repeatFrequency.toString()}));
        }
    }

    public static AppBackupRestoreEnums.BackupLogStatus getBackupFailedLogStatus(final Exception exception, boolean isDeltaBackup) {
        // Checks run in order: size limit, then a restriction for publishing or encryption lock,
        // then meta modified after the full backup. Anything else, including a restriction with
        // another error code, gives the incremental or the general failure status depending on the
        // delta flag.
        if(exception instanceof BackupLimitException){
            return AppBackupRestoreEnums.BackupLogStatus.BACKUP_SIZE_LIMIT_FAILURE;
        }
        if(exception instanceof BackupRestrictionException){
            BackupRestrictionException bre = (BackupRestrictionException) exception;
            BackupRestrictionException.ErrorCode errorCode = bre.getErrorCode();
            if(BackupRestrictionException.ErrorCode.APP_BEING_PUBLISHED.equals(errorCode)){
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_PUBLISH_IN_PROGRESS_FAILURE;
            }else if(BackupRestrictionException.ErrorCode.APP_LOCKED_FOR_ENCRYPTION.equals(errorCode)){
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_APP_LOCKED_FAILURE;
            }
        }
        if (exception instanceof BRICException) {
            BRICException bricException = (BRICException) exception;
            if (BRICErrorCode.META_MODIFIED_AFTER_FULL_BACKUP.equals(bricException.getErrorCode())) {
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_META_MODIFIED_FAILURE;
            }
        }
        return isDeltaBackup? AppBackupRestoreEnums.BackupLogStatus.BACKUP_INCREMENTAL_FAILED : AppBackupRestoreEnums.BackupLogStatus.BACKUP_GENERAL_FAILURE;
    }

    private static void logBackupProcess(final Long splitJobId, final AppSplitBackupJobInput appSplitBackupInput, final SplitJobEnums.JobStage jobStage, final Exception exception) throws Exception {
        final String taskName = "Backup";
        // Same log as the AppBackupSplitJob overload, but the frequency arrives as an integer on
        // the input and is converted with BackupRepeatFrequency.fromValue. A null integer gives a
        // null frequency and a null repeat frequency on the log.
        boolean isDeltaBackup = appSplitBackupInput.getBackupScope() != null && AppBackupRestoreEnums.BackupMode.isDeltaBackup(appSplitBackupInput.getBackupScope());
        // For FAILED, this status is replaced in the switch below by getBackupFailedLogStatus.
        AppBackupRestoreEnums.BackupLogStatus status = getBackupLogStatus(jobStage, appSplitBackupInput.getRepeatFrequency() != null ? AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(appSplitBackupInput.getRepeatFrequency()) : null, isDeltaBackup);
        String appDispName = AppCreatorUtil.getAppName(appSplitBackupInput.getApplicationId());
        final BackupRestoreLog backupRestoreLog = new BackupRestoreLog(taskName);
        backupRestoreLog.setInstanceId(splitJobId);
        backupRestoreLog.setAppDispName(appDispName);
        backupRestoreLog.setStatus(status);
        backupRestoreLog.setAppId(appSplitBackupInput.getApplicationId());
        backupRestoreLog.setRepeatFrequency(appSplitBackupInput.getRepeatFrequency() != null ? convertToRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(appSplitBackupInput.getRepeatFrequency())) : null);
        boolean updateLog = false;
        switch (jobStage) {
            case RUNNING:
                backupRestoreLog.setMessage(String.valueOf(1));
                break;
            case FAILED:
                backupRestoreLog.setStatus(getBackupFailedLogStatus(exception, isDeltaBackup));
                backupRestoreLog.setMessage(resolveBackupErrorMessage(exception));
                backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(exception));
                updateLog = true;
                break;
            case COMPLETED:
                updateLog = true;
                break;
            default:
                break;
        }
        persistLog(backupRestoreLog, updateLog);
    }

    private static void logRestoreProcess(final Long splitJobId, final AppSplitRestoreJobInput appSplitRestoreInput, final SplitJobEnums.JobStage jobStage, final String appDispName, final Object object) throws Exception {
        final String taskName = "Restore";
        // Same restore log as the AppRestoreSplitJob overload, with the backup id taken from the
        // split job input.
        RepeatFrequency frequency = RepeatFrequency.NONE;
        AppBackupRestoreEnums.BackupLogStatus status = getRestoreLogStatus(jobStage);

        BackupRestoreLog backupRestoreLog = new BackupRestoreLog(taskName);
        backupRestoreLog.setInstanceId(splitJobId);
        backupRestoreLog.setAppDispName(appDispName);
        backupRestoreLog.setAppId(getAppIdByBackupId(appSplitRestoreInput.getBackupId()));
        backupRestoreLog.setStatus(status);
        backupRestoreLog.setBackupId(appSplitRestoreInput.getBackupId());
        backupRestoreLog.setRepeatFrequency(frequency);
        switch (jobStage) {
            case FAILED:
                backupRestoreLog.setMessage("zc.c6.backup.message.general");
                backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace((Exception) object));
                break;
            case COMPLETED:
                backupRestoreLog.setMessage(((BackupRestoreLog.RestoreSuccessLogMessage)object).toJson());
                break;
            default:
                break;
        }
        persistLog(backupRestoreLog, false);
    }

    public static String resolveBackupErrorMessage(final Exception exception) {
        String contentType;
        String maxLimitBytes;
        // Size-limit errors give a JSON message holding a resource key for the content and its
        // limit. The limit is divided by MEGABYTE_IN_BYTES or GIGABYTE_IN_BYTES and labelled MB or
        // GB. Any other size-limit code returns the general key.
        if(exception instanceof BackupLimitException){
            BackupLimitException backupLimitException = (BackupLimitException) exception;
            BackupLimitException.ErrorCode errorCode = backupLimitException.getErrorCode();
            switch (errorCode) {
                case META_SIZE_LIMIT_EXCEEDED:
                    contentType = "zc.c6.backup.popup.components.schema";
                    maxLimitBytes = AppBackupRestoreEnums.BackupContentSizeLimit.META.getMaxLimit() / AppBackupRestoreConstants.MEGABYTE_IN_BYTES + " MB";
                    break;
                case META_WITH_WIDGETS_SIZE_LIMIT_EXCEEDED:
                    contentType = "zc.c6.backup.message.sizelimit.widget";
                    maxLimitBytes = AppBackupRestoreEnums.BackupContentSizeLimit.META_WITH_WIDGETS.getMaxLimit() / AppBackupRestoreConstants.MEGABYTE_IN_BYTES + " MB";
                    break;
                case DATA_SIZE_LIMIT_EXCEEDED:
                    contentType = "zc.c6.backup.popup.components.data";
                    maxLimitBytes = AppBackupRestoreEnums.BackupContentSizeLimit.DATA.getMaxLimit() / AppBackupRestoreConstants.GIGABYTE_IN_BYTES + " GB";
                    break;
                case FILE_SIZE_LIMIT_EXCEEDED:
                    contentType = "zc.c6.backup.message.sizelimit.file";
                    maxLimitBytes = AppBackupRestoreEnums.BackupContentSizeLimit.FILE_DATA.getMaxLimit() / AppBackupRestoreConstants.GIGABYTE_IN_BYTES + " GB";
                    break;
                default:
                    return "zc.c6.backup.message.general";
            }
            BackupSizeLimitFailureLogMessage logMessage = new BackupSizeLimitFailureLogMessage();
            logMessage.setContentType(contentType);
            logMessage.setMaxSize(maxLimitBytes);
            return logMessage.toJson();
        }
        // Restriction errors carry their own log message, which is returned as is.
        if (exception instanceof BackupRestrictionException) {
            return ((BackupRestrictionException) exception).getLogMessage();
        }
        if(exception instanceof BRICException) {
            BRICException bricException = (BRICException) exception;
            if (BRICErrorCode.META_MODIFIED_AFTER_FULL_BACKUP.equals(bricException.getErrorCode())) {
                return "zc.c6.backup.message.metamodified";
            }
        }
        return "zc.c6.backup.message.general";
    }

    private static void persistLog(BackupRestoreLog backupRestoreLog, boolean updateLog) throws Exception {
        // Picks BRLogPersistenceUtil.update or write by the flag. Callers pass true only for the
        // FAILED and COMPLETED stages of backups.
        if (updateLog) {
            BRLogPersistenceUtil.update(backupRestoreLog);
        } else {
            BRLogPersistenceUtil.write(backupRestoreLog);
        }
    }

    private static AppBackupRestoreEnums.BackupLogStatus getRestoreLogStatus(SplitJobEnums.JobStage jobStage) throws Exception {
        // RUNNING has no restore status and throws, as does any stage other than FAILED, COMPLETED
        // and SCHEDULED.
        Preconditions.checkNotNull(jobStage, "Job  stage cannot be null");
        switch (jobStage) {
            case FAILED:
                return AppBackupRestoreEnums.BackupLogStatus.RESTORE_FAILED;
            case COMPLETED:
                return AppBackupRestoreEnums.BackupLogStatus.RESTORE_COMPLETED;
            case SCHEDULED:
                return AppBackupRestoreEnums.BackupLogStatus.RESTORE_STARTED;
            default:
                throw new Exception(CPAUtil.concatenate(new String[]{"Invalid Job stage - ", jobStage.toString()}));
        }
    }

    private static AppBackupRestoreEnums.BackupLogStatus getBackupLogStatus(final SplitJobEnums.JobStage jobStage, final AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency, final boolean isDeltaBackup) throws Exception {
        // A delta backup gets the INCREMENTAL status for FAILED, COMPLETED and SCHEDULED, and
        // RUNNING is BACKUP_IN_PROGRESS either way. Non-delta statuses depend on the repeat
        // frequency, with null meaning one-time.
        Preconditions.checkNotNull(jobStage, "Job Stage cannot be null");
        switch (jobStage) {
            case RUNNING:
                return AppBackupRestoreEnums.BackupLogStatus.BACKUP_IN_PROGRESS;
            case FAILED:
                return isDeltaBackup ? AppBackupRestoreEnums.BackupLogStatus.BACKUP_INCREMENTAL_FAILED : getBackupFailedLogStatus(repeatFrequency);
            case COMPLETED:
                return isDeltaBackup ? AppBackupRestoreEnums.BackupLogStatus.BACKUP_INCREMENTAL_COMPLETED : getBackupCompletedLogStatus(repeatFrequency);
            case SCHEDULED:
                return isDeltaBackup ? AppBackupRestoreEnums.BackupLogStatus.BACKUP_INCREMENTAL_STARTED : getBackupInitiatedLogStatus(repeatFrequency);
            default:
                throw new Exception(CPAUtil.concatenate(new String[]{"Invalid Job stage - ", jobStage.toString()}));
        }
    }

    public static boolean shouldRestrictBackupSize(Set<AccountBackupRestoreEnums.BackupParam> backupParams) {
        // Applies only to VIA_PRODUCT_FLOW requests, and returns false whenever feature 614 is
        // enabled.
        return backupParams.contains(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW) && !Feature.getInstance(614).isEnabled();
    }

    public static boolean isSplitBackupApplicable() {
        // Needs a configured method of SB1 or later and feature 615 disabled.
        return BRICConfig.BACKUP_METHOD.getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue() && !Feature.getInstance(615).isEnabled();
    }

    public static Long getAppIdFromBackupFilePath(String filepathPrefix) throws Exception {
        // Matches FILE_NAME exactly. Any base query criteria are kept by ANDing, so for C5
        // accounts an expired backup is not found. A missing row or a null APPLICATION_ID gives
        // null.
        final SelectQuery selectQuery = getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "APPLICATION_ID"));
        final Criteria fileNameCriteria = ZCCriteria.get(Column.getColumn("Backup_Details", "FILE_NAME"), filepathPrefix, QueryConstants.EQUAL);
        selectQuery.setCriteria(selectQuery.getCriteria() == null ? fileNameCriteria : selectQuery.getCriteria().and(fileNameCriteria));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!zcDataSet.next()) {
                return null;
            }
            final Object value = zcDataSet.getValue("APPLICATION_ID");
            if (value == null) {
                return null;
            }
            return (Long) value;
        }
    }

    public static boolean isAppOwner(Long appId, Long zuid) throws Exception {
        // Compares the owner's user id with the user id resolved from the zuid; equals is called
        // on the owner's id.
        final ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
        final ZCAppResource appResource = zcApplication.getResource();
        return appResource.getApplicationOwner().getUserId().equals(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
    }

    public static boolean isSetupPermitted(Long zuid) throws Exception {
        // Resolves the zuid to a user id before the permission check.
        return ZCAccountUsers.getInstance().isSetupPermitted(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
    }

    public static boolean isBackupRestoreTask(String taskName) {
        // Exact names of six scheduler tasks; a null name throws NullPointerException at the
        // switch.
        switch (taskName) {
            case "AppBackupTask":
            case "AppRestoreTask":
            case "AccountBackupTask":
            case "AccountRestoreTask":
            case "AppSplitBackupTask":
            case "AppSplitRestoreTask":
                return true;
            default:
                return false;
        }
    }

    public static Long getUserIdFromZuidMap(Map<Long, Long> oldVsNewZuids, Long oldZuid) throws Exception {
        // Unmapped old zuids resolve to the super admin; mapped ones turn the new zuid into a user
        // id.
        final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        final Long newZuid = oldVsNewZuids.get(oldZuid);
        if (newZuid == null) {
            return zcAccountUsers.getSuperAdminUserId();
        }
        return zcAccountUsers.getUserIdFromZuid(newZuid);
    }

    public static ZCFormField getRecordLinkIDField(ZCForm zcForm) throws Exception {
        // Returns the first field, in iteration order, that CPAImplUtil.isRecordLinkIdField
        // accepts, or null when none does.
        Iterator<ZCFormField> it = zcForm.getFormFields();
        while(it.hasNext()){
            ZCFormField zcFormField = it.next();
            if(CPAImplUtil.isRecordLinkIdField(zcFormField)){
               return zcFormField;
            }
        }
        return null;
    }

    public static void validateActiveTransaction() throws Exception {
        // In the standard javax.transaction.Status codes, 0 is STATUS_ACTIVE. So this throws
        // unless a transaction is currently active on the calling thread.
        if(DataAccess.getTransactionManager().getStatus()!=0){
            throw new BRICException(BRICErrorCode.ACTIVE_TRANSACTION_REQUIRED);
        }
    }

    public static String getAppBackupIdentifierPath(String filePath) {
        // Drops the last "/" and everything after it, so "a/b/c.zip" gives "a/b". A path with no
        // "/" throws StringIndexOutOfBoundsException.
        return filePath.substring(0,filePath.lastIndexOf("/"));
    }


    public static void deleteTaskAndJob(Long jobId) throws Exception {
        // Runs the NEXT_TASK_ID query and deletes the split job. Then, if the query returned a
        // task id, it deletes that task's scheduler inputs, with the task id set on the
        // scheduler's job config first.
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
        selectQuery.addSelectColumn(new Column("Split_Job", "NEXT_TASK_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Split_Job", "JOB_ID"), jobId, QueryConstants.EQUAL));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            SplitJobHandler.deleteSplitJob(jobId);
            if (zcDataSet.next()) {
                final Long taskId = (Long) zcDataSet.getValue("NEXT_TASK_ID");
                if (taskId != null) {
                    final ZCScheduler zcScheduler = ZCScheduler.getInstance();
                    zcScheduler.getJobConfig().setJobDetail(taskId);
                    zcScheduler.deleteTaskInputs();
                }
            }
        }
    }

    public static String getScheduleType(Long scheduleId) throws Exception{
        // Returns SCHEDULE_TYPE for the schedule, or null when no row exists.
        SelectQuery selectQuery =new SelectQueryImpl(Table.getTable("Scheduler_Task_Input"));
        selectQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_TYPE"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_ID"),scheduleId, QueryConstants.EQUAL));
        try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if(!zcDataSet.next()){
                return null;
            }
            return (String)zcDataSet.getValue("SCHEDULE_TYPE");
        }
    }

    public static Long getAppOwnerUserId(long appId) {
        // Reads the owner from the app's resource entity.
        return ZCAppResourceImpl.getInstance(appId).getApplicationOwnerEntity().getUserId();
    }

    public static String getEmailFromUserId(long userId) throws DataAccessException {
        return ZCAccountUsers.getInstance().getEmailId(userId);
    }

    public static String getNameFromUserId(long userId) throws DataAccessException {
        return ZCAccountUsers.getInstance().getName(userId);
    }

    public static String getTime(long timeInMillis) {
        // Uses "dd-MMM-yyyy HH:mm:ss" in the default zone and locale. Unlike getFormattedDateTime,
        // it separates date and time with a space and uses colons.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        return sdf.format(new Date(timeInMillis));
    }

    public static AppBackupRestoreEnums.BackupContentType getBackupContentType(Set<AppBackupRestoreEnums.ContentType> contentTypes) {
        // Picks the largest matching combination. FILE_DATA without both META and DATA is ignored,
        // so {DATA, FILE_DATA} gives DATA and {FILE_DATA} alone gives null.
        if (contentTypes.contains(AppBackupRestoreEnums.ContentType.META) && contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA) && contentTypes.contains(AppBackupRestoreEnums.ContentType.FILE_DATA)) {
            return AppBackupRestoreEnums.BackupContentType.SCHEMA_DATA_FILES;
        } else if (contentTypes.contains(AppBackupRestoreEnums.ContentType.META) && contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA)) {
            return AppBackupRestoreEnums.BackupContentType.SCHEMA_DATA;
        } else if (contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
            return AppBackupRestoreEnums.BackupContentType.SCHEMA;
        } else if (contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA)) {
            return AppBackupRestoreEnums.BackupContentType.DATA;
        }
        return null;
    }


    /* This method will write stepLogs in task_steps_log for each file generation of backups */
    public static void writeSplitJobStepLog(SplitJobInfo splitJobInfo, AppBackupRestoreEnums.ContentType contentType, int currentIndex, String currentZipName, Long currentZipSize) {
        // Writes one JSON step log per backup chunk with its content type, index, name and size.
        // The third argument is passed as null.
        SplitJobHandler.writeStepLog(splitJobInfo.getJobId(), new JSONObject()
                .put("Content_Type", contentType.toString())
                .put("Chunk_Index", currentIndex)
                .put("Chunk_Name", currentZipName)
                .put("Chunk_Size", currentZipSize)
                .toString(), null);
    }

    public static boolean hasLargeAppBackupSplitJob(Long applicationId) throws Exception {
        // Any APP_BACKUP split job of this app marked VIA_LARGE_APP_BACKUP counts, whatever its
        // stage.
        List<SplitJobInfo> splitJobInfos = SplitJobHandler.getSplitJobInfosByJobType(SplitJobEnums.JobType.APP_BACKUP);
        for (SplitJobInfo splitJobInfo : splitJobInfos) {
            final AppSplitBackupJobInput input = (AppSplitBackupJobInput) splitJobInfo.getJobInput();
            if (input != null && applicationId.equals(input.getApplicationId()) && input.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_LARGE_APP_BACKUP)) {
                return true;
            }
        }
        return false;
    }

    public static Long getAppIdByBackupId(Long backupId) throws Exception {
        // Returns the backup's APPLICATION_ID, or null when no row matches.
        final SelectQuery selectQuery = getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(new Column("Backup_Details", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupId, QueryConstants.EQUAL));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!zcDataSet.next()) {
                return null;
            }
            return (Long) zcDataSet.getValue("APPLICATION_ID");
        }
    }

    public static Long getAppIdByScheduleId(Long scheduleId) throws Exception{
        // Looks up the app by scheduler instance id in Backup_Task_Input; null when no row
        // matches.
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
        selectQuery.addSelectColumn(new Column("Backup_Task_Input", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleId, QueryConstants.EQUAL));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!zcDataSet.next()) {
                return null;
            }
            return (Long) zcDataSet.getValue("APPLICATION_ID");
        }
    }


    public static boolean isAppAdminWithCreateAppPermission(Long appId, Long userId) throws Exception {
        // Null ids, a missing app or a missing user give false before any permission check. After
        // that, both app admin and create-app permission are required.
        if(Objects.isNull(appId) || Objects.isNull(userId)){
            return false;
        }
        if(!applicationExists(appId) || !userExists(userId)){
            return false;
        }
        return isAppAdmin(appId, userId) && hasCreateAppPermission(userId);
    }

    public static boolean isAppAdmin(Long appId, Long userId) throws Exception {
        // Asks the app user helper whether the user is a maintainer with the APP_ADMIN permission.
        final AppUserHelper helper = AppUserHelperImpl.getInstance();
        return helper.isAppMaintainer(appId, userId, List.of(AppUser.AppMaintainerPermission.APP_ADMIN));
    }

    public static boolean hasCreateAppPermission(Long userId) throws Exception {
        return ZCAccountUsers.getInstance().isCreateAppPermitted(userId);
    }

    private static boolean applicationExists(final Long appId) throws Exception {
        // True when a WebApplication row exists for the id, whatever its status.
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
        selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return zcDataSet.next();
        }
    }

    private static boolean userExists(final Long userId) throws Exception {
        return ZCAccountUsers.getInstance().getMyUserEntity(userId) != null;
    }

    @FunctionalInterface
    private interface StreamProvider<T> {
        T open() throws Exception;
    }

    private static <T> T executeWithRetry(String filePath, StreamProvider<T> provider) throws Exception {
        // Calls provider.open up to FILE_STREAM_RETRY_COUNT + 1 times with no delay between tries.
        // Each failure except the last is logged, and the last exception is rethrown. With the
        // count at 1 that means two tries and at most one log line.
        Exception lastException = null;
        for (int retryCount = 0; retryCount <= FILE_STREAM_RETRY_COUNT; retryCount++) {
            try {
                return provider.open();
            } catch (Exception e) {
                lastException = e;
                if (retryCount < FILE_STREAM_RETRY_COUNT) {
                    LOGGER.log(Level.SEVERE, "Error while opening file stream for file path: {0}, Retrying. Attempt {1}/{2}. Exception : {3}",
                            new Object[]{filePath, retryCount + 1, FILE_STREAM_RETRY_COUNT + 1, e});
                }
            }
        }
        throw lastException;
    }

    public static void validateBackupAccountParams(BackupAccountParams params) throws Exception {
    }

    public static void validateBackupAppViaAccountParams(BackupAppViaAccountParams params) throws Exception {
        // Only the account path prefix is required.
        if (Objects.isNull(params.getAccountPathPrefix())) {
            throw new Exception("AccountZfsPathPrefix can not be null in BackupAppViaAccountParams");
        }
    }

    public static void validateRestoreAppViaAccountParams(RestoreAppViaAccountParams params) throws Exception {
        // eDiscovery agent requests skip the checks; every other source needs both the account zip
        // stream and the current time.
        if (params.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
            return;
        }
        if (params.getAccountZipInputStream() == null) {
            throw new Exception("AccountZipInputStream can not null");
        }
        if (params.getCurrentTimeMillis() == null) {
            throw new Exception("CurrentTimeMillis can not null");
        }
    }

    public static void validateRestoreAccoutParams(RestoreAccountParams params) throws Exception {
        // eDiscovery agent requests skip every check. All others need the account file stream and
        // exactly one of target scope id and IAM file stream: both null fails, and both set fails.
        if (params.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
            return;
        }
        if (Objects.isNull(params.getAcctFileInputStream())) {
            throw new Exception("AcctFileInputStream should not be null in RestoreAccountParams");
        }
        if (Objects.isNull(params.getTargetScopeId()) && Objects.isNull(params.getIamFileInputStream())) {
            throw new Exception("Either TargetScopeId or IamFieldInputStream should be set in RestoreAccountParams");
        }
        if (Objects.nonNull(params.getTargetScopeId()) && Objects.nonNull(params.getIamFileInputStream())) {
            throw new Exception("Both TargetScopeId and IamFieldInputStream should not be set in RestoreAccountParams");
        }
    }

    public static ColumnDataType[] getAppUserDetailsColumnDataTypes() {
        // Seven text columns followed by one BIGINT in the last position.
        final ColumnDataType[] columnDataTypes = new ColumnDataType[8];
        for (int i = 0; i < 7; i++) {
            columnDataTypes[i] = BasicDataType.CHAR;
        }
        columnDataTypes[7] = BasicDataType.BIGINT;
        return columnDataTypes;
    }

    public static Map<Long, String> getAllAppIdVsLinkNameMap() throws Exception {
        // Same as getAppIdVsLinkNameMap with no id filter.
        return getAppIdVsLinkNameMap(null);
    }

    public static Map<Long, Pair<String, String>> getAllAppIdVsNamePairMap() throws Exception {
        // Same as getAppIdVsNamePairMap with no id filter.
        return getAppIdVsNamePairMap(null);
    }

    public static String getScreenLinkName(Long scopeId) throws Exception {
        return SpaceUtil.getScreenNameFromZid(scopeId);
    }

    public static void addOrgAppOwner(Long appId, Long userId, String sharedBy) throws DataAccessException {
        // Like updateOrgAppOwner, but it adds a new Application_Owner row to the DataObject read
        // for the app instead of changing an existing one. Rows already in that DataObject stay
        // alongside the new row.
        LOGGER.log(Level.INFO, "inside BackupRestoreUtil.java function -- addOrgAppOwner appId -- {0} userId -- {1} sharedBy -- {2}", new Object[]{appId, userId, sharedBy});
        final Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        // A userId of 0 removes any existing app owner row instead of adding one.
        if (userId != 0) {
            DataObject appOwnerDobj;
            if (sharedBy != null) {
                appOwnerDobj = AppCreatorUtil.getPersistence(sharedBy).get("Application_Owner", crit);
            } else {
                appOwnerDobj = AppCreatorUtil.getPersistence().get("Application_Owner", crit);
            }
            // The new row goes into the object that was read, and update persists the added row
            // through the same persistence choice as the read.
            Row appOwnerRow = new Row("Application_Owner");
            appOwnerRow.set("APPLICATION_ID", appId);
            appOwnerRow.set("USER_ID", userId);
            appOwnerDobj.addRow(appOwnerRow);
            LOGGER.log(Level.INFO, "Copy Application - APPLICATION_OWNER entry log : appId - {0} || userId - {1} || sharedBy - {2} || appOwnerRow - {3}", new Object[]{appId, userId, sharedBy, appOwnerRow});
            if (sharedBy != null) {
                AppCreatorUtil.getPersistence(sharedBy).update(appOwnerDobj);
            } else {
                AppCreatorUtil.getPersistence().update(appOwnerDobj);
            }
        } else if (sharedBy != null) {
            AppCreatorUtil.getPersistence(sharedBy).delete(crit);
        } else {
            AppCreatorUtil.getPersistence().delete(crit);
        }
    }

    public static void addMyAppUserEntryForIntranet(Long appId, Long userId, boolean isC5App) throws Exception {
        // Builds one DataObject that holds the new MyAppUsers row, plus a Developer profile row
        // when one is needed, and saves it with a single update call. If any lookup below throws,
        // nothing is written.
        final DataObject dataObject = new WritableDataObject();

        final Row row = new Row("MyAppUsers");
        // The MyAppUsers id is generated up front, before the profile and role checks that may
        // still throw.
        row.set("MYAPPUSER_ID", generateUniqueValue("MyAppUsers", "MYAPPUSER_ID"));
        row.set("USER_ID", userId);
        row.set("APPLICATION_ID", appId);
        row.set("STATUS", "Active");

        // For C5 apps a missing Developer profile is created in the same DataObject, so the
        // profile row and the user row are persisted together. Other apps use the Administrator profile.
        final Row profileRow = getAppEntityRow("Profiles", appId, isC5App ? "Developer" : "Administrator");
        if (profileRow != null) {
            row.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
        } else if (isC5App) {
            final Long currentTime = System.currentTimeMillis();
            final Long profileId = generateUniqueValue("Profiles", "PROFILE_ID");
            final Row profilesRow = new Row("Profiles");
            profilesRow.set("PROFILE_ID", profileId);
            profilesRow.set("APPLICATION_ID", appId);
            profilesRow.set("NAME", "Developer");
            profilesRow.set("DESCRIPTION", "Developer Profile");
            profilesRow.set("TYPE", AppBackupRestoreConstants.DEVELOPER_PROFILE_TYPE);
            profilesRow.set("STATUS", "Active");
            profilesRow.set("CREATED_DATETIME", currentTime);
            profilesRow.set("MODIFIED_DATETIME", currentTime);
            dataObject.addRow(profilesRow);
            row.set("PROFILE_ID", profileId);
        } else {
            throw new Exception("Administrator profile not found for application " + appId);
        }
        // The app must already have a role named CEO; without it no row is written.
        final Row roleRow = getAppEntityRow("Roles", appId, "CEO");
        if (roleRow == null) {
            throw new Exception("CEO role not found for application " + appId);
        }
        row.set("ROLE_ID", roleRow.get("ROLE_ID"));
        dataObject.addRow(row);
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    private static Row getAppEntityRow(String tableName, Long appId, String name) throws Exception {
        // Returns the first row matching APPLICATION_ID and NAME, or null when the result holds no
        // row of that table.
        Criteria criteria = new Criteria(new Column(tableName, "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column(tableName, "NAME"), name, QueryConstants.EQUAL));
        final DataObject dobj = AppCreatorUtil.getPersistence().get(tableName, criteria);
        return dobj.containsTable(tableName) ? dobj.getFirstRow(tableName) : null;
    }

    public static void doConfigureAutoNumberFields(Map<Long, List<Pair<Long, Long>>> autoNumberFieldsMap) throws Exception {
        try {
            // Keyed by form id; each pair holds a field id and the last value written to it.
            for (Map.Entry<Long, List<Pair<Long, Long>>> formEntry : autoNumberFieldsMap.entrySet()) {
                final ZCForm zcForm = CPAImplUtil.MMB.getForm(formEntry.getKey());
                for (Pair<Long, Long> formCompEntry : formEntry.getValue()) {
                    final ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompEntry.getLeft());
                    // Numbering resumes just after the highest value that was written out.
                    makeAsAutoNumberField(zcForm.getTableName(), zcFormField, formCompEntry.getRight() + 1);
                }
            }
        } catch (Exception ex) {
            // The first failing field stops the loop, and the fields already changed stay
            // auto-number fields.
            LOGGER.log(Level.SEVERE, "Exception occurred while configure auto number fields", ex);
            throw ex;
        }
    }

    public static Long getNoOfBackupEntries() throws Exception {
        // Counts backup ids under the base query. The count is read through Number, so any numeric
        // type the driver returns works.
        final SelectQuery selectQuery = getBackupDetailsBaseQuery();
        selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());
        long count = 0L;
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
                count = ((Number) zcDataSet.getValue(1)).longValue();
            }
        }
        return count;
    }

    public static Long getNoOfBackupSchedules() throws Exception {
        // Counts scheduler inputs that have both a calendar row and a Backup_Task_Input row, for
        // every app in the account.
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID").count());
        selectQuery.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN));
        selectQuery.addJoin(new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"INSTANCE_ID"}, Join.INNER_JOIN));
        long count = 0L;
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
                count = ((Number) zcDataSet.getValue(1)).longValue();
            }
        }
        return count;
    }

    public static AppBackupRestoreEnums.StorageLocation getDefaultAppStorageLocation() {
        // On-premise installations always use ZFS; C6 accounts keep app backups in Stratus.
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            return AppBackupRestoreEnums.StorageLocation.ZFS;
        }
        if (SpaceUtil.isC6Account()) {
            return AppBackupRestoreEnums.StorageLocation.STRATUS;
        }
        return AppBackupRestoreEnums.StorageLocation.ZFS;
    }

    public static AppBackupRestoreEnums.StorageLocation getDefaultAccountStorageLocation() {
        // On-premise uses ZFS, and every other account keeps account backups in the STRATUS
        // location, whatever its type.
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            return AppBackupRestoreEnums.StorageLocation.ZFS;
        }
        return AppBackupRestoreEnums.StorageLocation.STRATUS;
    }

    // Date and time values are written to and read from backup files in these forms.
    private static final DateTimeFormatter BACKUP_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter BACKUP_TIME_FORMAT = DateTimeFormatter.ofPattern(AppBackupRestoreConstants.DEFAULT_TIME_FORMAT);

    public static java.sql.Date getSqlDate(String date) {
        // Parses by the fixed yyyy-MM-dd pattern; a string that does not match throws
        // DateTimeParseException.
        return java.sql.Date.valueOf(LocalDate.parse(date, BACKUP_DATE_FORMAT));
    }

    public static Time getSqlTime(String time) {
        // Parses with DEFAULT_TIME_FORMAT; a string that does not match throws
        // DateTimeParseException.
        return Time.valueOf(LocalTime.parse(time, BACKUP_TIME_FORMAT));
    }

    public static String getStringDate(java.sql.Date date) {
        // Goes through LocalDate, so no time zone takes part in the conversion.
        return BACKUP_DATE_FORMAT.format(date.toLocalDate());
    }

    public static String getStringTime(Time time) {
        // Formats through LocalTime in DEFAULT_TIME_FORMAT, the same pattern getSqlTime parses.
        return BACKUP_TIME_FORMAT.format(time.toLocalTime());
    }

    public static boolean verifyOnetimejobPresence() throws Exception {
        // Covers the whole account: any pending one-time app backup job blocks a new one.
        final SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        // Reads whole rows, but only whether any row exists matters for the result.
        query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
        Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "OneTimeJob", QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "AppBackupTask", QueryConstants.EQUAL));
        query.setCriteria(criteria);
        final DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        return dobj.containsTable("Scheduler_Task_Input");
    }

    /**
     * Schedules the import step of a mock DCM: an account restore split job of the exported account files (the
     * mock's file path prefix), marked MOCK_DCM, made in the mock scope its sign-up reserved, where AccountRestoreTask
     * runs it against the source scope's files. The mock moves to its IMPORT stage under that job's id.
     */
    public static void scheduleDCMImport(MockDCM mockDCM) throws Exception {
        AccountRestoreSplitJob restoreJob = new AccountRestoreSplitJob();
        // The job type comes from the job package's SplitJobEnums, not the splitjob package's enum
        // used elsewhere in this class.
        restoreJob.setJobType(com.zoho.creator.dmo.job.SplitJobEnums.JobType.ACCOUNT_RESTORE);
        restoreJob.setAddedTime(System.currentTimeMillis());
        restoreJob.setAddedUser(mockDCM.getInitiatedBy());
        restoreJob.setTargetScopeId(mockDCM.getMockScopeId());
        restoreJob.setAcctFilePathPrefix(mockDCM.getFilePathPrefix());
        restoreJob.setRestoreParams(EnumSet.of(AccountBackupRestoreEnums.RestoreParam.MOCK_DCM));
        // The job is created through the bean bound to the mock scope. The job id recorded for the
        // IMPORT stage is read after createSplitJob returns.
        BackupRestoreBean.getBean("BackupRestoreBean-RT", mockDCM.getMockScopeId()).createSplitJob(restoreJob);
        // The mock's modified time is the job's added time rather than a fresh clock read, so the
        // two match exactly.
        mockDCM.setStage(MockDCM.Stage.IMPORT).setLastModifiedTime(restoreJob.getAddedTime());
        mockDCM.addProcessId(MockDCM.Stage.IMPORT.name(), restoreJob.getJobId());
        // The stage change and the process id are saved in one update of the mock record.
        MockDCMApi.getInstance().update(mockDCM);
    }
}
