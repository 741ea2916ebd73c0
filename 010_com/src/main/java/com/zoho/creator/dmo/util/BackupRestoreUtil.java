/*
 * Static helpers for app and account backup and restore jobs. They check job parameters before
 * work starts, look up apps, users, schedules and backup rows through select and update queries,
 * and copy backup content between storage locations, zip streams and outputs. On restore, callers
 * use the column-type builders to read CSV parts, the composite and address resolvers to map CSV
 * headers back to form fields, and the old-vs-new id and zuid maps to remap users and records.
 * Split-job progress is recorded through the account status and backup/restore log APIs, with each
 * job stage and repeat frequency mapped to a log status. Several methods take the current space
 * from AppCreatorUtil rather than from a parameter, and validateActiveTransaction requires an
 * active transaction.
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
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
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
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.RestoreTxnTimeoutApi;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupViaAccountSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.backup.BackupScheduleCalendarJob;
import com.zoho.creator.dmo.backup.BackupScheduleJob;
import com.zoho.creator.dmo.backup.BackupScheduleOneTimeJob;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.BRICException;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.restore.AccountRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.restore.AppRestoreViaAccountSingleTaskJob;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.storagelocation.DiskStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.reader.NonClosingInputStream;
import com.zoho.creator.dmo.validator.BackupRequestValidator;
import com.zoho.creator.dmo.validator.C5BackupRequestValidator;
import com.zoho.creator.dmo.validator.C6BackupRequestValidator;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Has no instance state; every member is static, and the only fields are the logger and one
 * function-name constant.
 */
public class BackupRestoreUtil {

	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(BackupRestoreUtil.class.getName());
	/**
	 * Name of the database function passed to Column.createFunction in
	 * verifyOnetimeAppSplitBackupJobPresence, used there to test one flag bit of
	 * App_Backup_Job.PARAMS.
	 */
	private static final String FUNCTION_PATTERN_BITWISE_AND = "BITWISE_AND";

	/**
	 * Only null is rejected, so an empty path string passes this check.
	 */
	public static void validateRestoreFilePath(String zdsFilePath) throws Exception{
		if(zdsFilePath == null) {
			throw new Exception("RESTORE CALL: Meta file path can't be null");
		}
	}

	/**
	 * Only null is rejected; the stream is not read or checked for content here.
	 */
	public static void validateRestoreInputStream(InputStream zdsInputStream) throws Exception{
		if(zdsInputStream == null) {
			throw new Exception("RESTORE CALL: Meta input stream can't be null");
		}
	}

	/**
	 * Blocks restoring a C5 app into an account that is not C5 when feature 500's usage mode is 0
	 * or 1; with any other usage mode the restore continues. A non-C5 app going into a new-share
	 * account is only logged at SEVERE, not rejected, so the restore goes on.
	 */
	public static void validateRestoreProcess(boolean isC5App) throws Exception {
		boolean isC5Account = ZohoCreatorUtil.isAccountCreator5();
		int usageMode = FeatureUtil.getUsageMode(500);
		if (isC5App && !isC5Account && (usageMode == 0 || usageMode == 1)) {
			throw new Exception("C5 app cannot be restored in C4 account");
		} else if (!isC5App && isNewShareEnabledAccount()) {
			LOGGER.log(Level.SEVERE,
					"C4 app permissions cannot be restored in NewShareEnabled account (C5 Account),"
							+ "Only default entries for Profiles and Roles will be populated");
		}
	}

	/**
	 * True when feature 500's usage mode is 4 or feature 300 is enabled; validateRestoreProcess
	 * uses it to decide whether a non-C5 restore gets the permissions warning.
	 */
	public static boolean isNewShareEnabledAccount() {
		boolean isC5ForcefullyEnabled = FeatureUtil.getUsageMode(500) == 4;
		return isC5ForcefullyEnabled || FeatureUtil.isFeatureEnabled(300);
	}

	/**
	 * Throws when hasApplicationLimitReached reports that the plan's app limit is used up, so a
	 * caller can reject the restore before going further.
	 */
	public static void validateApplicationLimit(Long spaceId) throws Exception {
		if (hasApplicationLimitReached(spaceId)) {
			throw new Exception("Maximum Application limit reached for the Account");
		}
	}

	/**
	 * Compares the count of unpublished apps in the space with the plan's APPS limit. Example:
	 * limit 5 with 5 apps gives true because the test is >=, limit 5 with 4 apps gives false, and
	 * limit -1 gives false whatever the count.
	 */
	public static boolean hasApplicationLimitReached(Long spaceId) throws Exception {
		long maxNoOfApps = UpdatePlanImpl.getInstance(spaceId.toString()).getMaxLimit(Limit.APPS);
		long noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(spaceId.toString());
		// -1 means no limit on the number of apps
		return maxNoOfApps != -1L && noOfApplications >= maxNoOfApps;
	}

	/**
	 * Only AppBackupSingleTaskJob parameters are checked; any other BackupAppParams subtype
	 * returns without checks. The job must name the app by id or link name, carry one to three
	 * content types, and point at an app whose status is not encrypting.
	 */
	public static void validateBackupAppParams(BackupAppParams backupParams) throws Exception {
		if (backupParams instanceof AppBackupSingleTaskJob) {
			AppBackupSingleTaskJob appBackupSingleTaskJob = (AppBackupSingleTaskJob) backupParams;
			if (Objects.isNull(appBackupSingleTaskJob.getAppId())
					&& Objects.isNull(appBackupSingleTaskJob.getAppLinkName())) {
				throw new Exception("Both AppId and AppLinkName should not be null");
			}
			Set<AppBackupRestoreEnums.ContentType> contentTypes = appBackupSingleTaskJob.getContentTypes();
			if (Objects.isNull(contentTypes) || contentTypes.isEmpty()) {
				throw new Exception("Backup Types can not be null/empty in AppBackupSingleTaskJob");
			} else if (contentTypes.size() > 3) {
				throw new Exception("There should be at most three backup types in AppBackupSingleTaskJob");
			}
			// The app id wins when both are set; the link name is used only when the id is null.
			ZCApplication zcApp = Objects.nonNull(appBackupSingleTaskJob.getAppId())
					? CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId())
					: CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppLinkName());
			// An app in the encrypting status cannot be backed up, so the job fails here before
			// any content is read.
			if (zcApp.getStatus().equals(DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue())) {
				throw new Exception("App is locked for Encryption, so unable to take backup");
			}
		}
	}

	public static void validateBackupAccountParams(AccountBackupSingleTaskJob accountBackupSingleTaskJob)
			throws Exception {
	}

	/**
	 * Only the account path prefix is checked here.
	 */
	public static void validateBackupAppViaAccountParams(AppBackupViaAccountSingleTaskJob appBackupViaAccountSingleTaskJob)
			throws Exception {
		if (Objects.isNull(appBackupViaAccountSingleTaskJob.getAccountPathPrefix())) {
			throw new Exception("AccountZfsPathPrefix can not be null in AppBackupViaAccountSingleTaskJob");
		}
	}

	/**
	 * Checks that an AppRestoreSingleTaskJob describes one consistent backup layout: a single
	 * combined app stream, a single combined app file path, or split meta, data and files parts in
	 * which data needs meta and files need data. Other RestoreAppParams subtypes pass unchecked.
	 * setRestoreInputStreamParams calls this after filling in the streams, so the stream rules see
	 * what was actually found in storage.
	 */
	public static void validateRestoreAppParams(RestoreAppParams restoreAppParams) throws Exception {
		if (restoreAppParams instanceof AppRestoreSingleTaskJob) {
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = (AppRestoreSingleTaskJob) restoreAppParams;
			// Admin-tool restores must not carry any file path. The check looks only at the
			// VIA_ADMIN_TOOL flag and not at the storage location.
			if (appRestoreSingleTaskJob.getRestoreParams().contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL)) {
				if (Objects.nonNull(appRestoreSingleTaskJob.getAppFilePath())
						|| Objects.nonNull(appRestoreSingleTaskJob.getMetaFilePath())
						|| Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath())
						|| Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath())) {
					throw new Exception("When Storage Location is Disk all paths should be null");
				}
			}

			// A combined app stream excludes the split meta, data and files streams; only those
			// three streams are checked in this branch.
			if (Objects.nonNull(appRestoreSingleTaskJob.getAppInputStream())) {
				if (Objects.nonNull(appRestoreSingleTaskJob.getMetaInputStream())
						|| Objects.nonNull(appRestoreSingleTaskJob.getDataInputStream())
						|| Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream())) {
					throw new Exception("When App Input Stream is not null, all streams/paths should be null");
				}
			} else if (Objects.nonNull(appRestoreSingleTaskJob.getAppFilePath())) {
				if (Objects.nonNull(appRestoreSingleTaskJob.getMetaFilePath())
						|| Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath())
						|| Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath())) {
					throw new Exception("When App File Path is not null, all streams should be null");
				}
			} else {
				// Split streams must form a prefix of meta, data, files. Example: meta plus data
				// passes, meta plus files without data fails, data alone fails, and all three null
				// passes here.
				if ((Objects.isNull(appRestoreSingleTaskJob.getMetaInputStream())
						&& (Objects.nonNull(appRestoreSingleTaskJob.getDataInputStream())
							|| Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream())))
						|| (Objects.isNull(appRestoreSingleTaskJob.getDataInputStream())
						&& Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream()))) {
					throw new Exception("Invalid Backup Content, Can't do restore");
				}
				// The same prefix rule is applied to the split file paths, independently of the
				// streams.
				if ((Objects.isNull(appRestoreSingleTaskJob.getMetaFilePath())
						&& (Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath())
							|| Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath())))
						|| (Objects.isNull(appRestoreSingleTaskJob.getDataFilePath())
						&& Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath()))) {
					throw new Exception("Invalid Backup Content, Can't do restore");
				}
			}

			// Backups made with a method newer than V4 that include a data path must also include
			// a sync file path; V4 itself and older methods skip this rule.
			if ((appRestoreSingleTaskJob.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue())
					&& Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath())
					&& Objects.isNull(appRestoreSingleTaskJob.getSyncFilePath())) {
				throw new Exception("Invalid Backup Content, Can't do restore");
			}
		}
	}

	/**
	 * eDiscovery agent requests return before any check. Every other source needs the account zip
	 * stream and then the current time, checked in that order, so only the first missing value is
	 * reported.
	 */
	public static void validateRestoreAppViaAccountParams(AppRestoreViaAccountSingleTaskJob appRestoreViaAccountSingleTaskJob)
			throws Exception {
		if (appRestoreViaAccountSingleTaskJob.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
			return;
		}
		if (appRestoreViaAccountSingleTaskJob.getAccountZipInputStream() == null) {
			throw new Exception("AccountZipInputStream can not null");
		} else if (appRestoreViaAccountSingleTaskJob.getCurrentTimeMillis() == null) {
			throw new Exception("CurrentTimeMillis can not null");
		}
	}

	/**
	 * Only AccountRestoreSingleTaskJob is checked, and eDiscovery agent requests skip all checks.
	 * The checks run in order and stop at the first failure: the account file stream, then the IAM
	 * mapping JSON for EDISCOVERY_V1 sources, then the target scope id.
	 */
	public static void validateRestoreAccountParams(RestoreAccountParams restoreAccountParams) throws Exception {
		if (restoreAccountParams instanceof AccountRestoreSingleTaskJob) {
			AccountRestoreSingleTaskJob accountRestoreSingleTaskJob = (AccountRestoreSingleTaskJob) restoreAccountParams;
			if (accountRestoreSingleTaskJob.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
				return;
			}
			if (Objects.isNull(accountRestoreSingleTaskJob.getAcctFileInputStream())) {
				throw new Exception("AcctFileInputStream should not be null in RestoreAccountParams");
			} else if (accountRestoreSingleTaskJob.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1)
					&& Objects.isNull(accountRestoreSingleTaskJob.getIamMappingJSON())) {
				throw new Exception("IamMappingJSON should not be null in case eDiscovery restore");
			} else if (Objects.isNull(accountRestoreSingleTaskJob.getTargetScopeId())) {
				throw new Exception("TargetScopeId not be null in RestoreAccountParams");
			}
		}
	}

	/**
	 * Type row for app user CSV parts: every column is CHAR except the last, which is BIGINT.
	 * Example: 4 gives CHAR, CHAR, CHAR, BIGINT; 1 gives just BIGINT; 0 throws
	 * ArrayIndexOutOfBoundsException when index -1 is set.
	 */
	public static ColumnDataType[] getAppUsersColumnDataTypes(int columnCount) {

		ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
		Arrays.fill(columnDataTypes, BasicDataType.CHAR);
		columnDataTypes[columnCount - 1] = BasicDataType.BIGINT;

		return columnDataTypes;
	}

	/**
	 * Fixed five-column layout. The loop stops one short of the end, so indexes 0 to 3 are CHAR
	 * and index 4 is left for BIGINT.
	 */
	public static ColumnDataType[] getSharedDetailsColumnDataTypes() {

		ColumnDataType[] columnDataTypes = new ColumnDataType[5];
		for (int i = 0; i < columnDataTypes.length - 1; i++) {
			columnDataTypes[i] = BasicDataType.CHAR;
		}
		columnDataTypes[4] = BasicDataType.BIGINT;

		return columnDataTypes;
	}

	/**
	 * Every column is CHAR; a count of 0 gives an empty array.
	 */
	public static ColumnDataType[] getCharColumnDataTypes(int columnCount) {

		ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
		for (int i = 0; i < columnDataTypes.length; i++) {
			columnDataTypes[i] = BasicDataType.CHAR;
		}

		return columnDataTypes;
	}

	/**
	 * Three columns: BIGINT, BIGINT, CHAR.
	 */
	public static ColumnDataType[] getSelectionFieldHiddenTableColumnDataTypes() {

		ColumnDataType[] columnDataTypes = new ColumnDataType[3];
		columnDataTypes[0] = BasicDataType.BIGINT;
		columnDataTypes[1] = BasicDataType.BIGINT;
		columnDataTypes[2] = BasicDataType.CHAR;

		return columnDataTypes;
	}

	/**
	 * Two BIGINT columns, built through getBigIntColumnDataTypes.
	 */
	public static ColumnDataType[] getSelectionFieldRelTableColumnDataTypes() {

		return getBigIntColumnDataTypes(2);
	}

	/**
	 * Two columns, BIGINT then CHAR, the same layout as getMultiUserFieldColumnDataTypes.
	 */
	public static ColumnDataType[] getMultiLinkFieldRelTableColumnDataTypes() {

		ColumnDataType[] columnDataTypes = new ColumnDataType[2];
		columnDataTypes[0] = BasicDataType.BIGINT;
		columnDataTypes[1] = BasicDataType.CHAR;

		return columnDataTypes;
	}

	/**
	 * Two BIGINT columns; the overload below takes the count from the caller.
	 */
	public static ColumnDataType[] getRelatedFieldColumnDataTypes() {

		return getBigIntColumnDataTypes(2);
	}

	/**
	 * columnCount is unboxed when passed on, so a null count throws NullPointerException.
	 */
	public static ColumnDataType[] getRelatedFieldColumnDataTypes(Integer columnCount) {

		return getBigIntColumnDataTypes(columnCount);
	}

	/**
	 * Shared builder that fills every slot with BIGINT; a count of 0 gives an empty array.
	 */
	private static ColumnDataType[] getBigIntColumnDataTypes(int columnCount) {

		ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
		for (int i = 0; i < columnDataTypes.length; i++) {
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
	 * Two columns: CHAR then INTEGER.
	 */
	public static ColumnDataType[] getFieldDataMaxLengthColumnDataTypes() {
		ColumnDataType[] columnDataTypes = new ColumnDataType[2];
		columnDataTypes[0] = BasicDataType.CHAR;
		columnDataTypes[1] = BasicDataType.INTEGER;
		return columnDataTypes;
	}

	public static ColumnDataType[] getSingleCharColumnDataType() {

		return new ColumnDataType[] { BasicDataType.CHAR };
	}

	public static ColumnDataType[] getRandomCompositeFieldFormComponentsColumnDataTypes() {

		ColumnDataType[] columnDataTypes = new ColumnDataType[2];
		columnDataTypes[0] = BasicDataType.CHAR;
		columnDataTypes[1] = BasicDataType.BIGINT;

		return columnDataTypes;
	}

	public static ColumnDataType[] getOldVsNewIdsColumnDataTypes() {

		ColumnDataType[] columnDataTypes = new ColumnDataType[2];
		columnDataTypes[0] = BasicDataType.BIGINT;
		columnDataTypes[1] = BasicDataType.BIGINT;

		return columnDataTypes;
	}

	public static ColumnDataType[] getCharBigIntColumnDataTypes() {

		ColumnDataType[] columnDataTypes = new ColumnDataType[2];
		columnDataTypes[0] = BasicDataType.CHAR;
		columnDataTypes[1] = BasicDataType.BIGINT;

		return columnDataTypes;
	}

	public static ColumnDataType[] getOldVsNewFileNamesColumnDataTypes() {

		ColumnDataType[] columnDataTypes = new ColumnDataType[2];
		columnDataTypes[0] = BasicDataType.CHAR;
		columnDataTypes[1] = BasicDataType.CHAR;

		return columnDataTypes;
	}

	public static ColumnDataType[] getVerifiedEmailsColumnDataTypes() {

		ColumnDataType[] columnDataTypes = new ColumnDataType[1];
		columnDataTypes[0] = BasicDataType.CHAR;

		return columnDataTypes;
	}

	/**
	 * Same layout as getAppUsersColumnDataTypes: CHAR columns with a BIGINT last column, and a
	 * count of 0 throws.
	 */
	public static ColumnDataType[] getAccountUsersColumnDataTypes(int columnCount) {
		ColumnDataType[] columnDataTypes = new ColumnDataType[columnCount];
		Arrays.fill(columnDataTypes, BasicDataType.CHAR);
		columnDataTypes[columnCount - 1] = BasicDataType.BIGINT;
		return columnDataTypes;
	}

	/**
	 * Six columns: three INTEGER, two DATETIME, then one CHAR.
	 */
	public static ColumnDataType[] getFeatureUsageModeColumnDataTypes() {
		ColumnDataType[] columnDataTypes = new ColumnDataType[6];
		columnDataTypes[0] = BasicDataType.INTEGER;
		columnDataTypes[1] = BasicDataType.INTEGER;
		columnDataTypes[2] = BasicDataType.INTEGER;
		columnDataTypes[3] = BasicDataType.DATETIME;
		columnDataTypes[4] = BasicDataType.DATETIME;
		columnDataTypes[5] = BasicDataType.CHAR;
		return columnDataTypes;
	}

	/**
	 * Writes a two-column CSV: the header pair first, then one row per map entry as key and value,
	 * both typed CHAR. Row order follows the map's own iteration order, so a HashMap gives no
	 * fixed order. The writer is closed by try-with-resources when the rows are done.
	 */
	public static void writeToCsvFile(OutputStream outputStream, Map<String, String> csvData, String[] headerRows) throws Exception {

		// Any header count other than two is rejected before anything is written, since every data
		// row has exactly two cells.
		if (headerRows.length != 2) {
			throw new IllegalArgumentException("Invalid Argument: The 'headerRows' param must contain exactly two elements");
		}

		try (FileWriterAdvanced fileWriter = new FileWriterAdvanced(outputStream)) {
			fileWriter.writeHeaderRow(headerRows);
			fileWriter.setColumnDataTypes(new ColumnDataType[] {BasicDataType.CHAR, BasicDataType.CHAR});
			for (Map.Entry<String, String> entry : csvData.entrySet()) {
				fileWriter.writeDataRow(new Object[] {entry.getKey(), entry.getValue()});
			}
		}
	}

	/**
	 * Builds a name of the form screen name, underscore, formatted time; getFormattedDateTime
	 * keeps spaces and colons out of the time part.
	 */
	public static String getAccountFilePathPrefix(Long scopeId, Long timeInMillis) throws Exception {
		return CPAUtil.concatenate(
									SpaceUtil.getScreenNameFromZid(scopeId), "_",
									getFormattedDateTime(timeInMillis)
								  );
	}

	/**
	 * Formats as day, three-letter month and four-digit year, then hours, minutes and seconds
	 * joined by underscores, in the JVM's default time zone and locale. A new SimpleDateFormat is
	 * made on each call because that class keeps mutable state. A null timeInMillis throws on
	 * unboxing.
	 */
	public static String getFormattedDateTime(Long timeInMillis) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy_HH_mm_ss");
		Date date = new Date(timeInMillis);
		return dateFormat.format(date);
	}

	/**
	 * Returns the zone ID, such as UTC, not an offset or display name.
	 */
	public static String getFormattedTimeZone(TimeZone appTimeZone) {

		return appTimeZone.getID();
	}

	/**
	 * Role 6 maps to prefix P and every other role to Z; this prefix is the part before the colon
	 * in the user info strings built by getUserInfo. A null role throws on unboxing.
	 */
	public static String getUserType(Integer myUserRole) {

		if (myUserRole.intValue() == 6) {
			return "P";
		}

		return "Z";
	}

	/**
	 * Fallback user info with the Z prefix and the super admin's email, in the same type:email
	 * shape as getUserInfo.
	 */
	private static String getSuperAdminUserInfo() throws DataAccessException {

		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		return CPAUtil.concatenate(
									"Z:", superAdminEmail
								  );
	}

	/**
	 * Returns type:email for a user id and caches each lookup in the caller's map, so repeated ids
	 * hit the database once. Id 0 returns null without touching the map. A user id with no MyUsers
	 * row gets the super admin's info, and that fallback is also cached under the missing id.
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
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
			selectQuery.setCriteria(criteria);
			// Only the first matching row is read. Column 1 is EMAIL_ID and column 2 is ROLE, in
			// the order they were added to the select.
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (dataSet.next()) {
					String email = (String) dataSet.getValue(1);
					Integer role = (Integer) dataSet.getValue(2);
					userInfo = CPAUtil.concatenate(
													getUserType(role), ":", email
												  );
				} else {
					userInfo = getSuperAdminUserInfo();
				}
			}
			userIdVsUserInfo.put(userId, userInfo);
		}

		return userInfo;
	}

	public static String combineWithDot(String string1, String string2) {

		return string1 + "." + string2;
	}

	/**
	 * The split helpers take regular expressions, which is why dot and pipe are escaped.
	 * String.split drops trailing empty parts, so a.b. gives two parts, not three.
	 */
	public static String[] splitWithDot(String string) {

		return string.split("\\.");
	}

	public static String combineWithColon(String type, String value) {

		return type + ":" + value;
	}

	/**
	 * Splits at every colon. Example: Z:u1 gives Z and u1, and a value with more colons gives more
	 * parts.
	 */
	public static String[] splitWithColon(String string) {

		return string.split(":");
	}

	public static String combineWithHyphen(String type, String value) {

		return type + "-" + value;
	}

	/**
	 * Splits at every hyphen, so a value that itself contains hyphens comes back in more than two
	 * parts.
	 */
	public static String[] splitWithHyphen(String string) {

		return string.split("-");
	}

	public static String combineWithPipe(String string1, String string2) {

		return string1 + "|" + string2;
	}

	/**
	 * The pipe is escaped because an unescaped | in a regular expression would match the empty
	 * string between characters.
	 */
	public static String[] splitWithPipe(String string) {

		return string.split("\\|");
	}

	/**
	 * Joins role names and user infos into one string of the form roles;users, with each list
	 * comma separated. An entry counts as a role when its role name is non-null; otherwise its
	 * user info is used. Example: roles A and B plus a user Z:u1 give A,B;Z:u1, and an empty list
	 * gives just a semicolon.
	 */
	public static String combineRolesAndUsers(List<UniqueResource> uniqueResources) {

		StringBuilder stringBuilder = new StringBuilder();
		StringBuilder rolesStringBuilder = new StringBuilder();
		StringBuilder usersStringBuilder = new StringBuilder();
		for (UniqueResource uniqueResource : uniqueResources) {
			String roleName = uniqueResource.getRoleName();
			String userInfo = uniqueResource.getUserInfo();
			if (roleName != null) {
				rolesStringBuilder.append(roleName);
				rolesStringBuilder.append(",");
			} else {
				usersStringBuilder.append(userInfo);
				usersStringBuilder.append(",");
			}
		}

		// Removes only the trailing comma left by the loop; an empty builder has no comma and is
		// left alone.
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
	 * Returns the app's page component ids with every form id removed. removeAll acts directly on
	 * the list returned by getPageComponentIds.
	 */
	public static List<Long> getReportPageCompIds(Long appID) throws Exception {

		ZCApplication zcApp = CPAImplUtil.MMB.getApplication(appID);
		List<Long> pageCompIds = zcApp.getPageComponentIds();
		List<Long> formIds = zcApp.getFormIds();
		pageCompIds.removeAll(formIds);
		return pageCompIds;
	}

	/**
	 * Resolves the table definition by name and delegates. The value from
	 * CPAUtil.generateUniqueValue is cast to Long, so the column's generator must produce long
	 * values.
	 */
	public static Long generateUniqueValue(String tableName, String columnName)
			throws MetaDataException, DataProcessException {

		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		return generateUniqueValue(tableDefinition, columnName);
	}

	public static Long generateUniqueValue(TableDefinition tableDefinition, String columnName)
			throws MetaDataException, DataProcessException {
		return (Long) CPAUtil.generateUniqueValue(tableDefinition, columnName);
	}

	/**
	 * Looks up the Unique_Resources id for a role of the given type; both ROLE_ID and TYPE must
	 * match.
	 */
	public static Long getResourceIdFromRoleId(Long roleId, Integer type) throws Exception {

		Criteria criteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "ROLE_ID"), roleId, QueryConstants.EQUAL);
		Criteria typeCriteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "TYPE"), type, QueryConstants.EQUAL);
		criteria = criteria.and(typeCriteria);
		return getResourceId(criteria);
	}

	public static Long getResourceIdFromUserId(Long userId) throws Exception {

		Criteria criteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), userId, QueryConstants.EQUAL);
		return getResourceId(criteria);
	}

	/**
	 * Returns RESOURCE_ID of the first matching Unique_Resources row, or null when none matches.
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

		return null;
	}

	/**
	 * Streams a file from the file API into the zip writer's current entry in 153600-byte (150
	 * KiB) chunks. The input is closed here, but the zip writer stays open so the caller can close
	 * the entry and add more.
	 */
	public static void transferZFStoZipOut(String zfsFilePath, ZipWriter zipWriter) throws Exception {
		try (InputStream inputStream = CreatorFileAPI.getInstance().getFile(zfsFilePath);
			 BufferedInputStream bufferIn = new BufferedInputStream(inputStream)) {
			int BUF_LEN = 153600;
			byte[] buffer = new byte[BUF_LEN];
			int c;
			while ((c = bufferIn.read(buffer, 0, BUF_LEN)) != -1) {
				zipWriter.write(buffer, 0, c);
			}
		}
	}

	/**
	 * Copies the zip reader's bytes into a new file from the file API. Closing the
	 * BufferedOutputStream also closes the file API's stream, so the file is complete when this
	 * returns; the zip reader stays open.
	 */
	public static void transferZipInToZFS(ZipReader zipReader, String zfsFilePath) throws Exception {
		OutputStream outputStream = CreatorFileAPI.getInstance().addFile(zfsFilePath);
		try (BufferedOutputStream bufferOut = new BufferedOutputStream(outputStream)) {
			int BUF_LEN = 153600;
			byte[] buffer = new byte[BUF_LEN];
			int c;
			while ((c = zipReader.read(buffer, 0, BUF_LEN)) != -1) {
				bufferOut.write(buffer, 0, c);
			}
		}
	}

	/**
	 * Same copy as transferZipInToZFS, with the target opened through
	 * BackupRestoreStratusAPI.addFile with a null second argument.
	 */
	public static void transferZipInToStratus(ZipReader zipReader, String filePath) throws Exception {
		OutputStream outputStream = BackupRestoreStratusAPI.getInstance().addFile(filePath, null);
		try (BufferedOutputStream bufferOut = new BufferedOutputStream(outputStream)) {
			int BUF_LEN = 153600;
			byte[] buffer = new byte[BUF_LEN];
			int c;
			while ((c = zipReader.read(buffer, 0, BUF_LEN)) != -1) {
				bufferOut.write(buffer, 0, c);
			}
		}
	}

	/**
	 * Copies a file from the file API to a stream the caller owns. Only the input is closed, so
	 * the caller must still flush and close outputStream.
	 */
	public static void transferZFStoOut(String zfsFilePath, OutputStream outputStream) throws Exception {
		InputStream inputStream = CreatorFileAPI.getInstance().getFile(zfsFilePath);
		try (BufferedInputStream bufferIn = new BufferedInputStream(inputStream)) {
			int BUF_LEN = 153600;
			byte[] buffer = new byte[BUF_LEN];
			int c;
			while ((c = bufferIn.read(buffer, 0, BUF_LEN)) != -1) {
				outputStream.write(buffer, 0, c);
			}
		}
	}

	/**
	 * Copies a stream into the zip writer's current entry with a 1024-byte buffer. Neither stream
	 * is closed here.
	 */
	public static void transferInToZipOut(InputStream inputStream, ZipWriter zipWriter) throws Exception {
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		for (int readSize = inputStream.read(buffer); readSize != -1;
			  readSize = inputStream.read(buffer)) {
			// A full read is written as the whole buffer; otherwise only the first readSize bytes
			// are valid and the rest still hold bytes from the previous read.
			if (readSize == bufferSize) {
				zipWriter.write(buffer);
			} else {
				zipWriter.write(buffer, 0, readSize);
			}
		}
	}

	/**
	 * Copies from the zip reader until its read returns -1; restoreCloudFunctionWithZFS calls it
	 * once per entry. Neither side is closed.
	 */
	public static void transferZipInToZipOut(ZipReader zipReader, ZipWriter zipWriter) throws Exception {

		int BUF_LEN = 153600;
		byte[] buffer = new byte[BUF_LEN];
		int c;
		while ((c = zipReader.read(buffer, 0, BUF_LEN)) != -1) {
			zipWriter.write(buffer, 0, c);
		}
	}

	/**
	 * Plain stream copy with a 1024-byte buffer; neither stream is closed or flushed here.
	 */
	public static void transferData(InputStream inputStream, OutputStream outputStream) throws IOException {
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		for (int readSize = inputStream.read(buffer); readSize != -1;
			  readSize = inputStream.read(buffer)) {
			if (readSize == bufferSize) {
				outputStream.write(buffer);
			} else {
				outputStream.write(buffer, 0, readSize);
			}
		}
	}

	/**
	 * Parses an image field's HTML and takes file names from the first img tag only. Of its src
	 * and lowqual attributes, only values starting with / are used, and only the part after the
	 * last / is kept. Example: src /a/b/photo.png gives photo.png, while a value starting with
	 * http adds nothing. The set keeps one copy of a name that appears in both attributes.
	 */
	public static Set<String> getImageFileNames(String imageFieldValue) {
		Set<String> fileNames = new HashSet<>();
		Document document = Jsoup.parse(imageFieldValue);
		Element element = document.select("img").first();
		if (Objects.nonNull(element)) {
			String[] attrKeys = { "src", "lowqual" };
			for (String attrKey : attrKeys) {
				String attrVal = element.attr(attrKey);
				if (!StringUtils.isEmpty(attrVal)) {
					if (attrVal.startsWith("/")) {
						fileNames.add(getFileNameFromAttrValue(attrVal));
					}
				}
			}
		}

		return fileNames;
	}

	/**
	 * A value ending in / gives an empty string, since the substring starts after the last /.
	 */
	private static String getFileNameFromAttrValue(String attrVal) {
		int lastIndex = attrVal.lastIndexOf("/");
		return attrVal.substring(lastIndex + 1);
	}

	public static String getFileContent(FileReader reader) throws Exception {

		return getFileContent(reader.getInputStream());
	}

	/**
	 * Reads the stream to its end into memory and decodes it as UTF-8. The stream is not closed
	 * here, so the caller keeps ownership.
	 */
	public static String getFileContent(InputStream inputStream) throws Exception {

		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int bufferSize = 1024;
		for (int readSize = inputStream.read(buffer); readSize != -1;
			  readSize = inputStream.read(buffer)) {
			if (readSize == bufferSize) {
				byteOutputStream.write(buffer);
			} else {
				byteOutputStream.write(buffer, 0, readSize);
			}
		}

		return byteOutputStream.toString("UTF-8");
	}

	/**
	 * Parses XML text with the DocumentBuilder from SecurityUtil, then normalizes the root so
	 * adjacent text nodes are merged and empty ones removed before callers read text content.
	 */
	public static org.w3c.dom.Document getXMLDocumentFromFileContent(String xmlContent) throws SAXException, IOException {

		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		org.w3c.dom.Document document = documentBuilder.parse(new InputSource(new StringReader(xmlContent)));
		document.getDocumentElement().normalize();
		return document;
	}

	/**
	 * Serializes a DOM document to a string indented by four spaces. Both access properties are
	 * set to an empty string, which under JAXP allows no protocol for external DTDs or stylesheets
	 * during the transform.
	 */
	public static String getXMLDataAsString(org.w3c.dom.Document document) throws Exception {

		StringWriter writer = new StringWriter();
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
		transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty("indent", "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Sets the headers that make the browser save the body as a file: attachment disposition with
	 * the given name, UTF-8 encoding and max-age=0 caching. It must run before the body is
	 * written, since headers cannot change once the response is committed.
	 */
	public static void makeResponseAsDownloadable(HttpServletResponse response, String fileName) {

		response.setContentType("application/octet");
		response.setHeader("Content-disposition", "attachment; filename=" + fileName);
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Pragma", "public");
		response.setHeader("Cache-Control", "max-age=0");
	}

	/**
	 * Deletes one app through CleanupManager, with the space id as both owner and login zuid and
	 * record counts left unchanged.
	 */
	public static void cleanupApp(Long appId, String appLinkName, Long spaceId) throws Exception {

		String spaceIdStr = spaceId.toString();
		DeleteAppParams params = new DeleteAppParams();
		params.setAppId(appId);
		params.setLinkName(appLinkName);
		params.setAppOwnerZuid(spaceIdStr);
		params.setLoginZuid(spaceIdStr);
		params.setUpdateRecordCount(Boolean.FALSE);
		CleanupManager.doAppDeletion(params);
	}

	/**
	 * Runs the same deletion as cleanupApp for each pair in list order; an exception from one
	 * deletion stops the loop and leaves the later apps in place.
	 */
	public static void cleanupApps(List<Pair<Long, String>> appIdVsLinkName, Long spaceId) throws Exception {

		String spaceIdStr = spaceId.toString();
		for (Pair<Long, String> pair : appIdVsLinkName) {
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
	 * Collects the email addresses of Verified_Email_Address rows whose STATUS is 1. Any failure
	 * is logged and rethrown unchanged.
	 */
	public static List<String> getVerifiedEmails() throws Exception {

		List<String> verifiedEmails = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Verified_Email_Address"));
		selectQuery.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
		Criteria emailCriteria = new Criteria(new Column("Verified_Email_Address", "STATUS"), Integer.valueOf(1), QueryConstants.EQUAL);
		selectQuery.setCriteria(emailCriteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (dataSet.next()) {
				verifiedEmails.add(dataSet.getValue("EMAIL_ADDRESS").toString());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching Verified Email Address");
			throw e;
		}
		return verifiedEmails;
	}

	/**
	 * An empty path returns at once; otherwise the file is deleted only when it exists, so a
	 * missing file is not an error. A null path throws NullPointerException.
	 */
	public static void deleteAppBackupFromZFS(String filePath) throws Exception {
		if (filePath.isEmpty()) return;
		if (CreatorFileAPI.getInstance().doesFileExist(filePath)) {
			CreatorFileAPI.getInstance().deleteFile(filePath);
		}
	}

	/**
	 * Deletes the whole account backup folder without retention, but only when accountInfo.xml
	 * exists under it; a folder without that file is left alone.
	 */
	public static void deleteAccountBackupFromZFS(String acctDownloadPath) throws Exception {
		String acctZfsPathPrefix = acctDownloadPath + "/";
		if (CreatorFileAPI.getInstance().doesFileExist(acctZfsPathPrefix + "accountInfo.xml")) {
			DFolderAPI.getInstance().deleteFolderWithoutRetention(acctZfsPathPrefix);
		}
	}

	/**
	 * Hands the prefix to BackupRestoreStratusAPI.deleteFiles without an existence check.
	 */
	public static void deleteAccountBackupFromStratus(String acctPathPrefix) throws Exception {
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		backupRestoreStratusAPI.deleteFiles(acctPathPrefix);
	}

	/**
	 * Classifies where a restored app comes from. The same scope id means within the account,
	 * whatever the setups are. Otherwise equal setup names, compared ignoring case, mean across
	 * accounts in one data centre, and anything else means across data centres.
	 */
	public static AppBackupRestoreEnums.AppProximity getAppProximity(Long sourceScopeId, String sourceSetup, Long targetScopeId, String targetSetup) {

		if (sourceScopeId.equals(targetScopeId)) return AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT;
		else if (sourceSetup.equalsIgnoreCase(targetSetup)) return AppBackupRestoreEnums.AppProximity.ACROSS_ACCOUNT_INTRA_DC;
		else return AppBackupRestoreEnums.AppProximity.INTER_DC;
	}

	public static Map<Long, String> getAppIdVsLinkNameMap() throws Exception {
		return getAppIdVsLinkNameMap(null);
	}

	/**
	 * Maps app id to link name for apps that are not deleted, not being restored and not
	 * encrypting, whose type is not 6 and whose link name is not myschedules or myfunctions. A
	 * null id list means all such apps; otherwise the ids are added as a further criterion with
	 * comparator 8.
	 */
	public static Map<Long, String> getAppIdVsLinkNameMap(List<Long> appIds) throws Exception {

		Map<Long, String> appIdVsLinkNameMap = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
		selectQuery.addSelectColumn(appIdColumn);
		Column appLinkNameColumn = Column.getColumn("WebApplication", "LINK_NAME");
		selectQuery.addSelectColumn(appLinkNameColumn);
		Criteria excludeAppsCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"),
														  new int[] {
																	  DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
																	  DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
																	  DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()
																	},
														  QueryConstants.NOT_IN
													  );
		Criteria criteria = excludeAppsCriteria.and(
													 ZCCriteria.get(
																	 new Column("WebApplication", "APP_TYPE"),
																	 Integer.valueOf(6),
																	 QueryConstants.NOT_EQUAL
																   )
													);
		if (appIds != null) {
			Criteria appIdCriteria = ZCCriteria.get(appIdColumn, appIds.toArray(), 8);
			criteria = criteria.and(appIdCriteria);
		}

		Criteria excludeGlobalApps = ZCCriteria.get(appLinkNameColumn,
														new String[] { "myschedules", "myfunctions" },
														QueryConstants.NOT_IN
												   );
		selectQuery.setCriteria(criteria.and(excludeGlobalApps));

		// Values are read by position: column 1 is APPLICATION_ID and column 2 is LINK_NAME, the
		// order they were added.
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)){
			while(dataSet.next()) {
				Long appId = (Long) dataSet.getValue(1);
				String appLinkName = (String) dataSet.getValue(2);
				appIdVsLinkNameMap.put(appId, appLinkName);
			}
		}

		return appIdVsLinkNameMap;
	}

	/**
	 * Uses the same app filter as getAppIdVsLinkNameMap with no id list, and returns only the ids.
	 */
	public static List<Long> getAllAppIds() throws Exception {

		List<Long> appIds = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
		selectQuery.addSelectColumn(appIdColumn);
		Criteria excludeAppsCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"),
														  new int[] {
																	  DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
																	  DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
																	  DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()
																}, QueryConstants.NOT_IN
													 );
		Criteria criteria = excludeAppsCriteria.and(
													 ZCCriteria.get(new Column("WebApplication", "APP_TYPE"),
																	 Integer.valueOf(6),
																	 QueryConstants.NOT_EQUAL
																   )
													);
		Criteria excludeGlobalApps =
			ZCCriteria.get(
							Column.getColumn("WebApplication", "LINK_NAME"),
							new String[] { "myschedules", "myfunctions" },
							QueryConstants.NOT_IN
						  );

		selectQuery.setCriteria(criteria.and(excludeGlobalApps));

		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)){
			while(dataSet.next()) {
				appIds.add((Long) dataSet.getValue(1));
			}
		}

		return appIds;
	}

	public static Map<Long, Pair<String, String>> getAllAppIdVsNamePairs() throws Exception {

		return getAppIdVsNamePairMap(null);
	}

	/**
	 * Maps app id to a pair of display name and link name. The filter is
	 * AppCreatorUtil.filterBasicExcludableAppsCriteria rather than the status and type filter used
	 * above, so the two methods can return different app sets.
	 */
	public static Map<Long, Pair<String, String>> getAppIdVsNamePairMap(List<Long> appIds) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
		selectQuery.addSelectColumn(appIdColumn);
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		Criteria nonDeleteCrit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		Criteria criteria = nonDeleteCrit;
		if (appIds != null) {
			Criteria appIdCriteria = ZCCriteria.get(appIdColumn, appIds.toArray(), 8);
			criteria = nonDeleteCrit.and(appIdCriteria);
		}
		selectQuery.setCriteria(criteria);

		Map<Long, Pair<String, String>> appIdVsNamePairMap = new HashMap<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
			while(dataSet.next()) {
				Long appId = (Long) dataSet.getValue(1);
				Pair<String, String> appDispNameAndLinkName = new Pair<>((String) dataSet.getValue(2), (String) dataSet.getValue(3));
				appIdVsNamePairMap.put(appId, appDispNameAndLinkName);
			}
		}

		return appIdVsNamePairMap;
	}

	/**
	 * Link names of every app that passes filterBasicExcludableAppsCriteria.
	 */
	public static List<String> getAllAppLinkNames() throws Exception {

		List<String> appLinkNames = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		Criteria nonDeleteCrit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		selectQuery.setCriteria(nonDeleteCrit);

		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
			while(dataSet.next()) {
				appLinkNames.add((String) dataSet.getValue(1));
			}
		}

		return appLinkNames;
	}

	public static String getScreenLinkName(Long scopeId) throws Exception {

		return SpaceUtil.getScreenNameFromZid(scopeId);
	}

	/**
	 * Old-population accounts always give OLD_POPULATION. New-population accounts map feature
	 * 500's usage mode 0 to NEW_POPULATION_C4, 4 to NEW_POPULATION_C5 and any other value to
	 * NEW_POPULATION_C4_C5.
	 */
	public static AccountBackupRestoreEnums.AccountPopulationType getAccountPopulationType() throws DataAccessException {
		if (BusinessUtil.isNewPopulation()) {
			int featureUsageMode = FeatureUtil.getUsageMode(500);
			if (featureUsageMode == 0) {
				return AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C4;
			} else if (featureUsageMode == 4) {
				return AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C5;
			} else {
				return AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C4_C5;
			}
		} else {
			return AccountBackupRestoreEnums.AccountPopulationType.OLD_POPULATION;
		}
	}

	/**
	 * Rejects a header row that repeats a label. Example: A, B, A throws on the third entry, while
	 * A and a both pass because the comparison is case-sensitive.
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
	 * Now plus 30 days in milliseconds: 1000 × 60 × 60 × 24 × 30 = 2,592,000,000. The long
	 * literals keep the product in long arithmetic, since as an int it would overflow past
	 * 2,147,483,647.
	 */
	public static Long getScheduledTimeforAccountBackupDelete() {

		return (System.currentTimeMillis() + (1000l * 60l * 60l *24l * 30l));
	}

	/**
	 * Changes or removes the app owner entry. A non-zero user id loads the app's Application_Owner
	 * row, sets USER_ID and saves it; a zero user id deletes every Application_Owner row for the
	 * app. When sharedBy is given, both the read and the write go through that user's persistence,
	 * otherwise through the default persistence.
	 */
	public static void updateOrgAppOwner(Long appId, Long userId, String sharedBy) throws DataAccessException {

		LOGGER.log(Level.INFO, "inside BackupRestoreUtil.java function -- addOrgAppOwner "
							 + "appId -- {0} userId -- {1} sharedBy -- {2}", new Object[] {
																							appId, userId, sharedBy
																						  });

		Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
		// userId is unboxed for this comparison, so a null id throws NullPointerException.
		if(userId != 0l) {
			DataObject appOwnerDobj;
			if(sharedBy != null){
				appOwnerDobj = AppCreatorUtil.getPersistence(sharedBy).get("Application_Owner", crit);
			} else {
				appOwnerDobj = AppCreatorUtil.getPersistence().get("Application_Owner", crit);
			}

			LOGGER.log(Level.INFO, "appOwnerDobj -- {0}", appOwnerDobj);
			Row appOwnerRow = appOwnerDobj.getRow("Application_Owner");
			appOwnerRow.set("USER_ID", userId);
			appOwnerDobj.updateRow(appOwnerRow);

			LOGGER.log(Level.INFO, "Copy Application - APPLICATION_OWNER entry log : appId - {0} || userId - {1} "
								 + "|| sharedBy - {2} || appOwnerRow - {3}", new Object[] {
																							 appId, userId, sharedBy, appOwnerRow
																						  });
			if(sharedBy != null){
				AppCreatorUtil.getPersistence(sharedBy).update(appOwnerDobj);
			} else {
				AppCreatorUtil.getPersistence().update(appOwnerDobj);
			}
		} else {
			if(sharedBy != null) {
				AppCreatorUtil.getPersistence(sharedBy).delete(crit);
			} else {
				AppCreatorUtil.getPersistence().delete(crit);
			}
		}
	}

	/**
	 * Moves the app's Administrator membership to a new user. The joins keep only the MyAppUsers
	 * row whose user is the app owner and whose profile is named Administrator, so other members
	 * are untouched. When no such row exists nothing changes.
	 */
	public static void changeAppAdmin(Long appId, Long userId) throws DataAccessException {

		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Join join = new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, Join.INNER_JOIN);  
		selectQuery.addJoin(join);
		join = new Join("MyAppUsers", "Application_Owner", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", QueryConstants.EQUAL));
		selectQuery.setCriteria(criteria);

		DataObject dobj = persistence.get(selectQuery);
		Row myAppUserRow = dobj.getRow("MyAppUsers");
		if(myAppUserRow != null){
			myAppUserRow.set("USER_ID", userId);
			dobj.updateRow(myAppUserRow);
			persistence.update(dobj);
		}
	}

	/**
	 * Deletes the first MyAppUsers row that links this user to the app, if one exists.
	 */
	public static void deleteMyAppUserEntry(Long appId, Long userId) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
		Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, QueryConstants.EQUAL);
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
	 * Adds a MyAppUsers row that makes the user an active member of the app with the CEO role. C5
	 * apps use the Developer profile and create it first when the app has none; other apps use the
	 * Administrator profile. The new profile and the member row go into one DataObject, so a
	 * single update writes both.
	 */
	public static void addMyAppUserEntryForIntranet(Long appId, Long userId, boolean isC5App) throws Exception {
		DataObject dataObject = new WritableDataObject();
		ZCAppResource zcAppResource = CPAImplUtil.MMB.getApplication(appId).getResource();

		Long myAppUserId = generateUniqueValue("MyAppUsers", "MYAPPUSER_ID");
		Row row = new Row("MyAppUsers");
		row.set("MYAPPUSER_ID", myAppUserId);
		row.set("USER_ID", userId);
		row.set("APPLICATION_ID", appId);
		row.set("STATUS", "Active");
		if (isC5App) {
			Profiles profiles = zcAppResource.getProfileEntity("Developer");
			if (profiles == null) {
				// Holds the current time in milliseconds and is written to both CREATED_DATETIME
				// and MODIFIED_DATETIME, so the new profile's two times are equal.
				Long currentTimeSec = System.currentTimeMillis();
				Row profilesRow = new Row("Profiles");
				Long profileId = generateUniqueValue("Profiles", "PROFILE_ID");
				profilesRow.set("PROFILE_ID", profileId);
				profilesRow.set("APPLICATION_ID", appId);
				profilesRow.set("NAME", "Developer");
				profilesRow.set("DESCRIPTION", "Developer Profile");
				profilesRow.set("TYPE", AppBackupRestoreConstants.DEVELOPER_PROFILE_TYPE);
				profilesRow.set("STATUS", "Active");
				profilesRow.set("CREATED_DATETIME", currentTimeSec);
				profilesRow.set("MODIFIED_DATETIME", currentTimeSec);
				dataObject.addRow(profilesRow);
				// Links the member row to the profile created in this same DataObject.
				row.set("PROFILE_ID", profileId);
			} else {
				row.set("PROFILE_ID", profiles.getProfileId());
			}
		} else {
			row.set("PROFILE_ID", zcAppResource.getProfileEntity("Administrator").getProfileId());
		}
		// The app must have a CEO role and, for non-C5 apps, an Administrator profile; a missing
		// entity makes these chained calls throw NullPointerException.
		row.set("ROLE_ID", zcAppResource.getRoleEntity("CEO").getRoleId());
		dataObject.addRow(row);
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	public static String getCurrentDC() {
		return BusinessUtil.getRebrandValForKey("setup");
	}

	/**
	 * Turns an existing column into an auto-number column: the column becomes non-null and gets a
	 * unique value generator named after the field's auto-number context and backed by
	 * AutoNumberCounter. After the table change, the counter for that context is called with
	 * startIndex - 2; for example startIndex 100 passes 98.
	 */
	public static void makeAsAutoNumberField(String tableName, ZCFormField autoNumberField, Long startIndex) throws Exception {
		String seqContext = ZohoCreatorUtil.getAutoNumberContext(autoNumberField.getFormComponentId());
		String columnName = autoNumberField.getColumnName();
		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
		UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
		autoNumberUVG.setGeneratorName(seqContext);
		autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
		ColumnDefinition colDef = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName);
		colDef.setNullable(false);
		colDef.setUniqueValueGeneration(autoNumberUVG);
		alQuery.modifyColumn(columnName, colDef);
		AppCreatorUtil.getPersistenceLite().alterTable(alQuery);
		Counter.nextValue(seqContext, startIndex-2);
	}

	/**
	 * True only for the two location labels, compared case-sensitively.
	 */
	public static boolean ifLocationField(String formCompName) {
		return formCompName.equals("Modified_Location") || formCompName.equals("Added_Location");
	}

	public static boolean ifIpField(String formCompName) {
		return formCompName.equals("Added_User_IP_Address") || formCompName.equals("Modified_User_IP_Address");
	}

	/**
	 * True for non-composite fields whose component type is 1, 4 or 29.
	 */
	public static boolean isCustomLengthField(ZCFormField zcFormField) {
		int componentType = zcFormField.getComponentType().getIntValue();
		return !zcFormField.isCompositeComponent()
				&& (componentType == 1 ||
				 	componentType == 4 ||
				 	componentType == 29
					);
	}

	/**
	 * A subform field is judged by its own sort type; a bidirectional lookup is judged by its
	 * other side, which must be a subform with custom sorting; any other field gives false.
	 */
	public static boolean isCustomSortingEnabledField(ZCFormField zcFormField) throws Exception
	{
		if (zcFormField.isSubForm()) {
			return isCustomSortingEnabledSubform(zcFormField);
		} else if (zcFormField.isBidirectionalLookup()) {
			ZCFormField otherSideFormField = zcFormField.getOtherSideComponent();
			return otherSideFormField.isSubForm() && isCustomSortingEnabledSubform(otherSideFormField);
		} else {
			return false;
		}
	}

	private static boolean isCustomSortingEnabledSubform(ZCFormField subformField) {
		return ZCFormFieldWrapper.getSortType(subformField).equals(FormConstants.CUSTOM_SORTING);
	}

	/**
	 * Extends isCustomLengthField for backup to also include old single-select fields.
	 */
	public static boolean isCustomLengthFieldForBackup(ZCFormField zcFormField) {
		return isCustomLengthField(zcFormField) || CPAImplUtil.isOldSingleSelectField(zcFormField);
	}

	/**
	 * True on a setup named local or when the properties mark a dev setup.
	 */
	public static boolean ifLocalOrDevSetup() {
		return DataModelConstants.ZC_SETUPNAME.equals("local") ||
							PropertiesUtil.StaticResource.getIsDevSetup();
	}

	/**
	 * Writes STATUS directly with an update query through the lite persistence, so no DataObject
	 * is loaded.
	 */
	public static void updateWebApplicationStatus(Long appId, int appStatus) throws Exception {

		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
		updateQuery.setUpdateColumn("STATUS", appStatus);
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	/**
	 * App type 1 is skipped and the row is left unchanged; any other type is written. A null
	 * appType throws NullPointerException.
	 */
	public static void updateAppType(Long appId, Integer appType) throws Exception {

		if (!appType.equals(1)) {
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
			updateQuery.setUpdateColumn("APP_TYPE", appType);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		}
	}

	/**
	 * Writes LINK_NAME through the default persistence rather than the lite persistence used by
	 * the two methods above.
	 */
	public static void updateAppLinkName(Long appId, String newAppLinkName) throws Exception {

		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
		updateQuery.setUpdateColumn("LINK_NAME", newAppLinkName);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Maps a backed-up user info string to a user id in this account. Unknown infos fall back to
	 * the super admin, and an exception is thrown only when that fallback is also null.
	 */
	public static Long getUserIdFromUsersMap(Map<String, Long> userInfoVsUserIds, String userInfo) throws Exception {

		Long userId = userInfoVsUserIds.get(userInfo);
		if (userId == null) {
			userId = ZCAccountUsers.getInstance().getSuperAdminUserId();
		}

		if (userId == null) {
			throw new Exception("No User Id found for UserInfo " + userInfo);
		}

		return userId;
	}

	/**
	 * Copies every entry of the cloud function zip into a new file at /<newAppId>.zip and replaces
	 * the first path segment of each entry name with the new app id. Example: entry 111/fn/main.js
	 * restored for app 222 becomes 222/fn/main.js. An entry name without a / makes substring(-1)
	 * throw. Returns the new file's path.
	 */
	public static String restoreCloudFunctionWithZFS(ZipReader cloudZipReader, Long newAppId) throws Exception {

		String newAppIdAsString = newAppId.toString();
		String cloudZipZFSFilePath = "/" + newAppIdAsString + ".zip";
		try (SingleZipWriter cloudSingleZipWriter = new SingleZipWriter(CreatorFileAPI.getInstance().addFile(cloudZipZFSFilePath))) {
			for (ZipEntry inZipEntry = cloudZipReader.getNextEntry(); inZipEntry != null; inZipEntry = cloudZipReader.getNextEntry()) {
				String currentZipEntryName = inZipEntry.getName();
				String newZipEntryName = newAppIdAsString + currentZipEntryName.substring(currentZipEntryName.indexOf("/"));
				ZipEntry outZipEntry = new ZipEntry(newZipEntryName);
				// Each output entry is opened, filled from the reader and closed before the reader
				// moves on, so output entries match source entries one to one.
				cloudSingleZipWriter.putNextEntry(outZipEntry);
				transferZipInToZipOut(cloudZipReader, cloudSingleZipWriter);
				cloudSingleZipWriter.closeEntry();
			}
		}

		return cloudZipZFSFilePath;
	}

	/**
	 * Sums BACKUP_SIZE over the rows allowed by getBackupDetailsBaseQuery; with no rows the sum is
	 * null and 0 is returned.
	 */
	public static Long getBackupFileStorageSize() throws Exception {

		SelectQuery selectQuery = getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "BACKUP_SIZE").summation());
		long count = 0;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
				count = (Long) zcDataSet.getValue(1);
			}
		}

		return count;
	}

	/**
	 * Base query for Backup_Details. In C5 accounts only unexpired rows are kept: EXPIRY_DATETIME
	 * later than now, or 0. Other accounts get no criteria at all, so callers adding their own
	 * criteria must handle a null base, as getAppIdFromBackupFilePath does.
	 */
	public static SelectQuery getBackupDetailsBaseQuery() {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Details"));
		if (ZohoCreatorUtil.isAccountCreator5()) {
			Criteria criteria = ZCCriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), System.currentTimeMillis(), QueryConstants.GREATER_THAN).
											or(ZCCriteria.get(
																new Column("Backup_Details", "EXPIRY_DATETIME"),
																Long.valueOf(0L),
																QueryConstants.EQUAL
															  )
											);
			selectQuery.setCriteria(criteria);
		}

		return selectQuery;
	}

	/**
	 * Allows up to 11 per page; 12 or more throws with custom code 706. A null count throws
	 * NullPointerException on unboxing.
	 */
	public static void validatePerPageCount(Integer perPageCount) throws ICRESTException {

		if (perPageCount > 11) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("706");
			icrestException.setCustomErrorMessage("PerPage Limit Exceeded");
			throw icrestException;
		}
	}

	/**
	 * Builds a split-backup part path: the prefix, an underscore, then the content type's suffix
	 * and extension. setRestoreInputStreamParams uses it to find the meta, data and file parts of
	 * one backup.
	 */
	public static String getV4FilePath(String fileNamePrefix, AppBackupRestoreEnums.ContentType contentType) {

		return fileNamePrefix
				+ "_"
				+ contentType.getFileSuffix()
				+ contentType.getFileExtension();
	}

	public static StorageLocation getDefaultStorageLocation() throws Exception {

		return getDefaultStorageLocation(AppCreatorUtil.getZohoSpaceId());
	}

	/**
	 * On-premise installs use the ZFSStorageLocation singleton; otherwise a new
	 * StratusStorageLocation is made for the scope on each call.
	 */
	public static StorageLocation getDefaultStorageLocation(Long scopeId) throws Exception {

		if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			return ZFSStorageLocation.getInstance();
		}
		return new StratusStorageLocation(scopeId);
	}

	/**
	 * Uses the configured method when split backup applies, otherwise V4_1.
	 */
	public static AppBackupRestoreEnums.BackupMethod getCurrentBackupMethod() {

		return  isSplitBackupApplicable()
				? BRICConfig.BACKUP_METHOD
				: AppBackupRestoreEnums.BackupMethod.V4_1;
	}

	/**
	 * Decides whether a backup may be scheduled. Any installed-app restriction status other than
	 * -1 gives FAILURE. Otherwise a one-time job reports FOUND_ONETIME_JOB if any one-time app
	 * backup, split or single, already exists, and any other job reports FOUND_SCHEDULE_JOB if a
	 * schedule of the same frequency class exists. With none found the result is SUCCESS.
	 */
	public static AppBackupRestoreEnums.PreBackupStatus getPreBackupStatus(String appName, BackupScheduleJob backupJob) throws Exception {

		String loginUser = AppCreatorUtil.getLoginUserZuid();
		ApplicationDao dao = ApplicationDao.getInstance();
		int appStatus = dao.getInstalledAppSourceRestrictionStatus(AppCreatorUtil.getZohoSpaceId().toString(), loginUser, appName);
		if (appStatus != -1) {
			return AppBackupRestoreEnums.PreBackupStatus.FAILURE;
		} else {
			if (backupJob instanceof BackupScheduleOneTimeJob) {
				if (verifyOneTimeAppBackupJobPresence()) {
					return AppBackupRestoreEnums.PreBackupStatus.FOUND_ONETIME_JOB;
				}
			} else {
				// Any job that is not a one-time job is cast to BackupScheduleCalendarJob, so
				// other subtypes throw ClassCastException.
				if (checkBackupScheduleExists(appName, ((BackupScheduleCalendarJob) backupJob).getFrequency())) {
					return AppBackupRestoreEnums.PreBackupStatus.FOUND_SCHEDULE_JOB;
				}
			}
			return AppBackupRestoreEnums.PreBackupStatus.SUCCESS;
		}
	}

	/**
	 * Reads a schedule's REPEAT_FREQUENCY as text; the schedule row must exist, since the row is
	 * used without a null check.
	 */
	public static String getScheduleFrequency(Long scheduleId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Calendar"));
		query.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get(query);
		return dobj.getRow("Scheduler_Calendar").get("REPEAT_FREQUENCY").toString();
	}

	/**
	 * Split jobs are checked first; the single-task check runs only when no split one-time job was
	 * found.
	 */
	public static boolean verifyOneTimeAppBackupJobPresence() throws Exception {
		return verifyOnetimeAppSplitBackupJobPresence() || verifyOneTimeAppSingleBackupJobPresence();
	}

	/**
	 * Any scheduler row for a one-time AppBackupTask counts, whatever app it belongs to.
	 */
	private static boolean verifyOneTimeAppSingleBackupJobPresence() throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "OneTimeJob", QueryConstants.EQUAL);
		cc = cc.and(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "AppBackupTask", QueryConstants.EQUAL));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		query.setCriteria(cc);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
			return zcDataSet.next();
		}
	}

	/**
	 * Finds any App_Backup_Job with REPEAT_FREQUENCY 0, the value getRepeatFrequencyValue gives a
	 * one-time backup, that has the VIA_PRODUCT_FLOW bit set in PARAMS. The bit test computes
	 * PARAMS AND flag and compares the result with flag; for example with a flag of 4, PARAMS 5
	 * gives 4 and matches, while PARAMS 3 gives 0 and does not.
	 */
	private static boolean verifyOnetimeAppSplitBackupJobPresence() throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Backup_Job"));
		Criteria repeatFreqCriteria = ZCCriteria.get(
														new Column("App_Backup_Job", "REPEAT_FREQUENCY"),
														0,
														QueryConstants.EQUAL
													);
		Column criteriaColumn = Column.createFunction(FUNCTION_PATTERN_BITWISE_AND,
														new Object[] {
																		new Column("App_Backup_Job", "PARAMS"),
																		 AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue()}
													 );
		// The function column is typed INTEGER so its comparison with the flag value is numeric.
		criteriaColumn.setDataType("INTEGER");
		Criteria hasViaProductFlowCriteria = ZCCriteria.get(
																criteriaColumn,
																AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue(),
																QueryConstants.EQUAL
															);
		selectQuery.addSelectColumn(new Column("App_Backup_Job", "PARAMS"));
		selectQuery.setCriteria(repeatFreqCriteria.and(hasViaProductFlowCriteria));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * True when any app restore job, split or single, exists for any app; split jobs are checked
	 * first.
	 */
	public static boolean verifyAppRestoreJobPresence() throws ZCLSQLException {

		return verifyAppSplitRestoreJobPresence() || verifyAppSingleRestoreJobPresence();
	}

	/**
	 * Any App_Restore_Job with a non-null BACKUP_ID counts as present.
	 */
	private static boolean verifyAppSplitRestoreJobPresence() throws ZCLSQLException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Restore_Job"));
		Criteria backupIdPresentCriteria = ZCCriteria.get(
															new Column("App_Restore_Job", "BACKUP_ID"),
															null,
															QueryConstants.NullComparators.IS_NOT_NULL.getComparator()
														 );
		selectQuery.addSelectColumn(new Column("App_Restore_Job", "JOB_ID"));
		selectQuery.setCriteria(backupIdPresentCriteria);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * Any Restore_Task_Input row at all counts as present.
	 */
	private static boolean verifyAppSingleRestoreJobPresence() throws ZCLSQLException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Restore_Task_Input"));
		selectQuery.addSelectColumn(new Column("Restore_Task_Input", "INSTANCE_ID"));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * Checks for an existing backup schedule for the app by joining Backup_Task_Input to
	 * Scheduler_Calendar on instance id equal to schedule id. In C6 accounts, DAILY matches only
	 * daily schedules and every other frequency matches any non-daily schedule; other accounts
	 * match any schedule of the app. Example: in a C6 account a weekly request with an existing
	 * monthly schedule returns true.
	 */
	public static boolean checkBackupScheduleExists(String appname, AppBackupRestoreEnums.BackupRepeatFrequency frequency) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
		query.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		Join join = new Join("Backup_Task_Input", "Scheduler_Calendar",
								new String[]{"INSTANCE_ID"},
								new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
		query.addJoin(join);
		Criteria criteria = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), AppCreatorUtil.getAppId(appname, true), QueryConstants.EQUAL);
		if (SpaceUtil.isC6Account()) {
			Criteria freqCriteria;
			if (frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY))
				freqCriteria = ZCCriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.DAILY.getStringValue(), QueryConstants.EQUAL);
			else
				freqCriteria = ZCCriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.DAILY.getStringValue(), QueryConstants.NOT_EQUAL);

			criteria = criteria.and(freqCriteria);
		}
		query.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		return dobj.size("Backup_Task_Input") > 0;
	}

	/**
	 * Opens the backup parts found at filePath on the job's storage location, stores them on the
	 * job and then validates the result. Backups from V4 on are split into meta, data, files and
	 * sync parts; older backups are one app file. Each part is opened only if it exists, so a
	 * missing part becomes null rather than an error, and validateRestoreAppParams decides whether
	 * the remaining set is usable. Storage location types other than these three leave the streams
	 * unset.
	 */
	public static void setRestoreInputStreamParams(AppRestoreSingleTaskJob appRestoreSingleTaskJob, String filePath) throws Exception {
		StorageLocation storageLocation = appRestoreSingleTaskJob.getStorageLocation();
		if (appRestoreSingleTaskJob.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
			String metaFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.META);
			String dataFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.DATA);
			String filesFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.FILE_DATA);
			// The sync part is named <filePath>_sync.zip and is built separately because it is not
			// one of the content types.
			String syncFilePath = CPAUtil.concatenate(filePath, "_", "sync", ".zip");
			if (storageLocation instanceof DiskStorageLocation) {
				// Disk existence is checked against DISK_DIRECTORY_PATH plus the relative path,
				// while the stream is opened through the storage location with the relative path
				// alone.
				appRestoreSingleTaskJob.setMetaInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + metaFilePath)) ? storageLocation.getInputStream(metaFilePath) : null);
				appRestoreSingleTaskJob.setDataInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + dataFilePath)) ? storageLocation.getInputStream(dataFilePath) : null);
				appRestoreSingleTaskJob.setFilesInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + filesFilePath)) ? storageLocation.getInputStream(filesFilePath) : null);
				appRestoreSingleTaskJob.setSyncDataInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + syncFilePath)) ? storageLocation.getInputStream(syncFilePath) : null);
			} else if (appRestoreSingleTaskJob.getStorageLocation() instanceof ZFSStorageLocation) {
				CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
				appRestoreSingleTaskJob.setMetaInputStream(creatorFileAPI.doesFileExist(metaFilePath) ? storageLocation.getInputStream(metaFilePath) : null); //No I18N
				appRestoreSingleTaskJob.setDataInputStream(creatorFileAPI.doesFileExist(dataFilePath) ? storageLocation.getInputStream(dataFilePath) : null); //No I18N
				appRestoreSingleTaskJob.setFilesInputStream(creatorFileAPI.doesFileExist(filesFilePath) ? storageLocation.getInputStream(filesFilePath) : null); //No I18N
				appRestoreSingleTaskJob.setSyncDataInputStream(creatorFileAPI.doesFileExist(syncFilePath) ? storageLocation.getInputStream(syncFilePath) : null);
			} else if (appRestoreSingleTaskJob.getStorageLocation() instanceof StratusStorageLocation) {
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				appRestoreSingleTaskJob.setMetaInputStream(backupRestoreStratusAPI.doesFileExist(metaFilePath) ? storageLocation.getInputStream(metaFilePath) : null); //No I18N
				appRestoreSingleTaskJob.setDataInputStream(backupRestoreStratusAPI.doesFileExist(dataFilePath) ? storageLocation.getInputStream(dataFilePath) : null); //No I18N
				appRestoreSingleTaskJob.setFilesInputStream(backupRestoreStratusAPI.doesFileExist(filesFilePath) ? storageLocation.getInputStream(filesFilePath) : null); //No I18N
				appRestoreSingleTaskJob.setSyncDataInputStream(backupRestoreStratusAPI.doesFileExist(syncFilePath) ? storageLocation.getInputStream(syncFilePath) : null);
			}
		} else {
			if (storageLocation instanceof DiskStorageLocation) {
				appRestoreSingleTaskJob.setAppInputStream(Files.exists(Paths.get(BRICConfig.DISK_DIRECTORY_PATH + filePath)) ? storageLocation.getInputStream(filePath) : null);
			} else if (storageLocation instanceof ZFSStorageLocation) {
				CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
				appRestoreSingleTaskJob.setAppInputStream(creatorFileAPI.doesFileExist(filePath) ? storageLocation.getInputStream(filePath) : null); //No i18n
			} else if (storageLocation instanceof StratusStorageLocation) {
				BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				appRestoreSingleTaskJob.setAppInputStream(backupRestoreStratusAPI.doesFileExist(filePath) ? storageLocation.getInputStream(filePath) : null); //No I18N
			}
		}
		validateRestoreAppParams(appRestoreSingleTaskJob);
	}

	/**
	 * Returns the file only when it exists, its canonical path starts with absolutePath, and the
	 * given path contains no ..; anything else throws the same Invalid file path exception.
	 */
	public static File getDiskFile(String diskFilePath, String absolutePath) throws Exception {

		File file = new File(diskFilePath);
		if (!file.exists() || !file.getCanonicalPath().startsWith(absolutePath) || file.getPath().contains("..")) {
			throw new Exception("Invalid file path");
		}

		return file;
	}

	public static StorageLocation getStorageLocation(AppBackupRestoreEnums.StorageLocation storageLocation) throws Exception {
		return getStorageLocation(storageLocation, AppCreatorUtil.getZohoSpaceId());
	}

	/**
	 * ZFS and DISK return shared singletons, while STRATUS makes a new location bound to the
	 * scope. Enum constants without a case throw.
	 */
	public static StorageLocation getStorageLocation(AppBackupRestoreEnums.StorageLocation storageLocation, Long scopeId) throws Exception {
		switch (storageLocation) {
			case ZFS: return ZFSStorageLocation.getInstance();
			case DISK: return DiskStorageLocation.getInstance();
			case STRATUS: return new StratusStorageLocation(scopeId);
			default:
				throw new Exception("Invalid Storage Location");
		}
	}

	/**
	 * Inline subforms are named label@parentFormLinkName and every other form uses its own link
	 * name. Example: a subform under field Items of form Orders gives Items@Orders.
	 */
	public static String getFormIdentifier(ZCForm zcForm) throws Exception {
		ZCFormField parentFormField = zcForm.getParentFieldForInlineSubForm();
		return Objects.nonNull(parentFormField) ? parentFormField.getLabelName() + "@" + parentFormField.getForm().getLinkName() : zcForm.getLinkName();
	}

	/**
	 * Reads the job file serviceName/jobId.json from the eDiscovery jobs common space and parses
	 * it as JSON.
	 */
	public static JSONObject getEDiscoveryJobDetails(Long jobId, String serviceName) throws Exception {
		String filePath = serviceName + "/" + jobId + ".json"; //No I18N
		return new JSONObject(EDiscoveryFileAPIImpl.readJobDataFromCommonSpace("ZohoEDiscovery-JOBS", filePath)); //No I18N
	}

	/**
	 * True when UserSettings holds at least one row.
	 */
	public static boolean isCompanyDetailsPresent() throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("UserSettings"));
		selectQuery.addSelectColumn(new Column("UserSettings", "*"));
		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		return dataObj.containsTable("UserSettings");
	}

	/**
	 * True for exactly the two Service constants named here and false for every other service.
	 */
	public static boolean  isPlatformAccount(AccountBackupRestoreEnums.Service service) {
		return service.equals(AccountBackupRestoreEnums.Service.BOOKINGS) || service.equals(AccountBackupRestoreEnums.Service.CREATOR_SOLUTIONS);
	}

	/**
	 * Returns the id of the first app with this link name, with no status filter; with no matching
	 * row the chained getLong call fails.
	 */
	public static Long getPlatformAppId(String appLinkName) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		return dataObject.getRow("WebApplication").getLong("APPLICATION_ID");
	}

	/**
	 * Checks the content types chosen for a restore. Platform apps may not restore META and may
	 * not restore FILE_DATA alone. Other apps need META for DATA, and need both META and DATA for
	 * FILE_DATA. Examples: a non-platform app with DATA only throws, META with DATA passes, and a
	 * platform app with DATA and FILE_DATA passes.
	 */
	public static void validateRestoreContentType(Set<AppBackupRestoreEnums.ContentType> contentTypeSet, boolean isPlatformApp) throws Exception {

		if (isPlatformApp && (contentTypeSet.contains(AppBackupRestoreEnums.ContentType.META)
					|| ((contentTypeSet.size() == 1) && (contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA))))) {
			throw new Exception("Invalid content type provided for restore platform App");
		}

		if (!isPlatformApp && ((contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA) && !contentTypeSet.contains(AppBackupRestoreEnums.ContentType.META))
					|| (contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA) &&
							((!contentTypeSet.contains(AppBackupRestoreEnums.ContentType.META)) || (!contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA)))))) {
			throw new Exception("Invalid content type provided for restore Application");
		}
	}

	/**
	 * The first two values, the base and referenced record ids, must both be present; if either is
	 * missing, the field and both form names are logged before the exception is thrown.
	 */
	public static void validateRelFileValues(Object[] fileValues, ZCFormField zcFormField) throws Exception {
		if (Objects.isNull(fileValues[0]) || Objects.isNull(fileValues[1])) {
			LOGGER.log(Level.SEVERE, "RelFieldLabelName: {0} :: Base Form Link Name {1} :: Ref Form Link Name {2}", new Object[]{zcFormField.getLabelName(), zcFormField.getForm().getLinkName(), zcFormField.getRefForm().getLinkName()});
			throw new Exception("Null values present in CSV file :: RelFieldLabelName = " + zcFormField.getLabelName() + " :: Base Record Id = " + fileValues[0] + " :: Ref Record Id = " + fileValues[1]);
		}
	}

	/**
	 * Returns false after logging when the old record id has no new id in the map, and true
	 * otherwise. The referenced form name is added to the log only for fields that are neither
	 * multi-user nor multi-select link fields, so getRefForm is not called on those.
	 */
	public static boolean validateRecordId(Map<Long, Long> oldVsNewIds, Long oldRecordId, ZCFormField zcFormField) throws Exception {
		if (Objects.isNull(oldVsNewIds.get(oldRecordId))) {
			StringBuilder logMessage = new StringBuilder()
					.append("RelFieldLabelName: ").append(zcFormField.getLabelName())
					.append(" :: Base Form Link Name: ").append(zcFormField.getForm().getLinkName());

			if (!CPAImplUtil.isMultiUserField(zcFormField) && !(zcFormField.isLinkField() && zcFormField.isMultiSelectLinkField())) {
				logMessage.append(" :: Ref Form Link Name: ").append(zcFormField.getRefForm().getLinkName());
			}
			LOGGER.log(Level.SEVERE, logMessage.toString());
			return false;
		}

		return true;
	}

	/**
	 * Maps each CSV header to the column type used to read that column on restore. Headers name
	 * form fields directly, or as parent.child for composite children and AR annotations. Unknown
	 * plain fields and dropped children are read as CHAR. compFieldNameVsCompField is one cache
	 * shared by all headers of this call.
	 */
	public static ColumnDataType[] getBasicFieldColumnDataTypes(String[] headers, ZCForm zcForm, Map<String, Long> compositeMap) throws Exception {

		ColumnDataType[] allColumnDataTypes = new ColumnDataType[headers.length];
		Map<String, ZCFormField> compFieldNameVsCompField = new HashMap<>();
		boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);
		for (int i = 0; i < headers.length; i++) {
			String basicFieldName = headers[i];
			// In nested forms, any header containing RECORD_LINK_ID is read as BIGINT before any
			// field lookup.
			if (isNestedForm && basicFieldName.contains("RECORD_LINK_ID")) {
				allColumnDataTypes[i] = BasicDataType.BIGINT;
			} else if (basicFieldName.contains(".")) {
				// Splits at the first dot only, so a child label may itself contain dots. Example:
				// Address.country gives parent Address and child country.
				int indexOfDot = basicFieldName.indexOf(".");
				String parentLabelName = basicFieldName.substring(0, indexOfDot);
				String childLabelName = basicFieldName.substring(indexOfDot + 1);
				ZCFormField zcFormField;
				// Location children are read as CHAR when the form's geo-location feature is off,
				// without looking the field up.
				if (ifLocationField(parentLabelName) && !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
					zcFormField = null;
				} else {
					ZCFormField parentField = zcForm.getFormField(parentLabelName);
					if (parentField == null) {
						throw new NullPointerException("ZCFormField object not found in meta for the field: " + parentLabelName);
					} else if (parentField.isCompositeField()) {
						zcFormField = getFormFieldForCompositeComponent(parentField, childLabelName, compFieldNameVsCompField, compositeMap);
					} else {
						// A non-composite parent is accepted only when it is an AR field and the
						// child is Annotation; any other dotted header is an error.
						if (ZCFormFieldWrapper.getInstance(parentField).isARField() && childLabelName.equals("Annotation")) {
							zcFormField = ZCFormFieldWrapper.getInstance(parentField).getARAnnotationField();
						} else {
							throw new Exception("Invalid parent field: " + parentField);
						}
					}
				}
				if (zcFormField == null) {
					allColumnDataTypes[i] = BasicDataType.CHAR;
				} else {
					allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
				}
			} else {
				ZCFormField zcFormField = zcForm.getFormField(basicFieldName);
				if (zcFormField == null) {
					allColumnDataTypes[i] = BasicDataType.CHAR;
				} else {
					allColumnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
				}
			}
		}

		return allColumnDataTypes;
	}

	/**
	 * Finds the child field of a NAME or ADDRESS composite for a header. ADDRESS system fields go
	 * through getFormFieldForSystemAddressField; non-system ADDRESS and NAME fall through to the
	 * shared lookup, and other component types throw. The lookup tries compositeFieldMap first,
	 * keyed componentId:childLabel, then the name cache, keyed parent.child.
	 */
	public static ZCFormField getFormFieldForCompositeComponent(
															 ZCFormField parentField, String childLabelName,
															 Map<String, ZCFormField> compFieldNameVsCompFieldMap,
															 Map<String, Long> compositeFieldMap
														   ) throws Exception {
		ZCForm zcForm = parentField.getForm();
		String parentLabelName = parentField.getLabelName();
		String parentNameDotChildName = combineWithDot(parentLabelName, childLabelName);
		ZCDBFormField.ComponentType compositeFieldComponentType = parentField.getComponentType();
		switch (compositeFieldComponentType) {
			case NAME: {
				break;
			}
			case ADDRESS: {
				if (parentField.isSystemField()) {
					return getFormFieldForSystemAddressField(parentField, childLabelName, compFieldNameVsCompFieldMap, compositeFieldMap);
				}
				break;
			}
			default: {
				throw new IllegalArgumentException("Invalid composite field with component type: " + compositeFieldComponentType.name());
			}
		}
		// Example key: parent component id 55 and child first_name give 55:first_name.
		Long childFieldId = compositeFieldMap.get(combineWithColon(parentField.getFormComponentId().toString(), childLabelName));
		if (childFieldId != null) {
			return zcForm.getFormField(childFieldId);
		}
		// On a cache miss the cache is cleared and refilled with this parent's children only, so
		// it holds one parent's children at a time and later headers of the same composite reuse
		// it.
		ZCFormField zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName);
		if (zcFormField == null) {
			compFieldNameVsCompFieldMap.clear();
			List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());
			for (ZCFormField childField : childFields) {
				String newParentNameDotChildName = combineWithDot(parentLabelName, childField.getLabelName());
				compFieldNameVsCompFieldMap.put(newParentNameDotChildName, childField);
			}
			zcFormField = compFieldNameVsCompFieldMap.get(parentNameDotChildName);
			if (zcFormField == null) {
				// Thrown when the child label matches none of the parent's children.
				throw new NullPointerException("ZCFormField object not found in meta for the field: " + parentNameDotChildName);
			}
		}
		return zcFormField;
	}

	private static ZCFormField getFormFieldForSystemAddressField(
															 ZCFormField parentField, String childLabelName,
															 Map<String, ZCFormField> compFieldNameVsCompFieldMap,
															 Map<String, Long> compositeFieldMap
														   ) throws Exception {
		String parentLabelName = parentField.getLabelName();
		Long childFieldId = compositeFieldMap.get(combineWithColon(parentField.getFormComponentId().toString(), childLabelName));
		if (childFieldId != null) {
			return parentField.getForm().getFormField(childFieldId);
		}
		String newChildLabelName = getAddressChildLabelName(childLabelName);
		if (newChildLabelName.equals("address_line_1") || newChildLabelName.equals("address_line_2")) {
			return null;
		}
		String newParentNameDotChildName = combineWithDot(parentLabelName, newChildLabelName);
		ZCFormField zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);
		if (zcFormField == null) {
			// The cache is rebuilt for this parent's children with normalized keys of the form
			// parent.prefix.
			compFieldNameVsCompFieldMap.clear();
			List<ZCFormField> childFields = new ArrayList<ZCFormField>(parentField.getCompositeGroupFields().values());
			for (ZCFormField childField : childFields) {
				String innerNewChildLabelName = getAddressChildLabelName(childField.getLabelName());
				String innerNewParentNameDotChildName = combineWithDot(parentLabelName, innerNewChildLabelName);
				compFieldNameVsCompFieldMap.put(innerNewParentNameDotChildName, childField);
			}

			zcFormField = compFieldNameVsCompFieldMap.get(newParentNameDotChildName);
			if (zcFormField == null) {
				throw new NullPointerException("ZCFormField object not found in meta for the field: " + combineWithDot(parentLabelName, childLabelName));
			}
		}
		return zcFormField;
	}

	/**
	 * Returns the first known prefix the label starts with, or the label unchanged. Example:
	 * country_code gives country, while postal_code is returned unchanged because startsWith is
	 * case-sensitive and the prefix checked is postal_Code.
	 */
	private static String getAddressChildLabelName(String childLabelName) {

		if (childLabelName.startsWith("address_line_1")) {
			return "address_line_1";
		} else if (childLabelName.startsWith("address_line_2")) {
			return "address_line_2";
		} else if (childLabelName.startsWith("district_city")) {
			return "district_city";
		} else if (childLabelName.startsWith("state_province")) {
			return "state_province";
		} else if (childLabelName.startsWith("postal_Code")) {
			return "postal_Code";
		} else if (childLabelName.startsWith("country")) {
			return "country";
		} else if (childLabelName.startsWith("latitude")) {
			return "latitude";
		} else if (childLabelName.startsWith("longitude")) {
			return "longitude";
		}
		return childLabelName;
	}

	/**
	 * Opens a stream to an allowed backup URL. The host must be dcm or connect under the
	 * configured creator domain suffix, the fixed test host, or the configured creator server with
	 * the exact IAM test path; anything else is logged and rejected. The signature from
	 * SecurityUtil.sign is appended as iscsignature, and the caller must close the returned
	 * stream.
	 */
	public static InputStream getInputStreamFromURL(String fileUrl) throws Exception {
		URL url = new URL(fileUrl);
		String urlHost = url.getHost();
		String urlPath = url.getPath();

		if (!urlHost.equals("dcm" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) &&
			 !urlHost.equals("ediscovery-test.example") &&
			 !(urlPath.equals("/ediscovery/test/getIamJson") && urlHost.equals(BusinessUtil.getRebrandValForKey("creatorservername"))) &&
			 !urlHost.equals("connect" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))
			) {
			LOGGER.log(Level.SEVERE, "accountrestore Invalid FileURL was specified. The URL is {0} ", new Object[]{url});
			throw new Exception("Invalid FileURL was specified");
		}

		// Uses ? when the URL has no query and & otherwise. Example: /f?id=1 becomes
		// /f?id=1&iscsignature=<signature>, and /f becomes /f?iscsignature=<signature>.
		fileUrl = fileUrl + (Objects.isNull(url.getQuery()) ? "?" : "&") + "iscsignature=" + SecurityUtil.sign();
		url = new URL(fileUrl);
		return url.openStream();
	}

	/**
	 * Builds an INITIATED DCM audit record for an eDiscovery V1 request. The service is CONNECT
	 * when the download host is connect under the creator domain suffix, otherwise CREATOR.
	 * Exports record this data centre as the source and imports record it as the target.
	 */
	public static EDiscoveryAudit constructEDiscoveryAudit(Long sourceScopeId, boolean isExport, String downloadFileUrl) throws Exception {
		URL url = new URL(downloadFileUrl);
		String urlHost = url.getHost();
		AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.CREATOR;
		if (urlHost.equals("connect" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))) {
			service =  AccountBackupRestoreEnums.Service.CONNECT;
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

	/**
	 * Downloads an account backup zip and parses its accountInfo.xml. Every entry is scanned; when
	 * several names end with accountInfo.xml the last one wins, and with none AccountInfo is given
	 * a null document.
	 */
	public static AccountInfo getAccountInfoDoc(String backupFileUrl) throws Exception {
		try (InputStream fileInputStream = getInputStreamFromURL(backupFileUrl)) {
			ZipInputStream acctZipInputStream = new ZipInputStream(fileInputStream);
			org.w3c.dom.Document acctInfoDocument = null;
			ZipEntry entry;
			while ((entry = acctZipInputStream.getNextEntry()) != null) {
				if (entry.getName().endsWith("accountInfo.xml")) {
					acctInfoDocument = getXMLDocumentFromFileContent(getFileContent(acctZipInputStream));
				}
			}
			return new AccountInfo(acctInfoDocument);
		}
	}

	/**
	 * Reads <prefix>/accountInfo.xml from the backup's own storage location; the stream is closed
	 * once parsing ends.
	 */
	public static AccountInfo getAccountInfoDoc(BackupDownloadParams backupDownloadParams) throws Exception {
		String accInfoFilePath = CPAUtil.concatenate(
													  backupDownloadParams.getFilePathPrefix(),
													  "/",
													  "accountInfo.xml"
												 	);
		try (InputStream inputStream = backupDownloadParams.getStorageLocation().getInputStream(accInfoFilePath)) {
			String accInfoContent = BackupRestoreUtil.getFileContent(inputStream);
			org.w3c.dom.Document acctInfoDocument = BackupRestoreUtil.getXMLDocumentFromFileContent(accInfoContent);
			return new AccountInfo(acctInfoDocument);
		}
	}

	/**
	 * Linear search of the RequestType constants by their int type; an unknown value throws
	 * IllegalArgumentException.
	 */
	public static EDUtil.RequestType getEDiscoveryRequestType(int requestTypeInt) {
		for (EDUtil.RequestType requestType : EDUtil.RequestType.values()) {
			if (requestType.getType() == requestTypeInt) {
				return requestType;
			}
		}
		throw new IllegalArgumentException("No RequestType constant found :" + requestTypeInt);
	}

	/**
	 * Finds the new scope id for an old one in the IAM mapping JSON: the serviceorg map is used
	 * when it has the old id, otherwise the appaccount map. Values must be strings holding
	 * numbers. Example: serviceorg mapping 10 to the string 20 gives 20 for old id 10. Any
	 * failure, such as a missing map or a non-string value, is logged and then reported as
	 * DataProcessException.
	 */
	public static Long getIAMTargetScopeId(Long oldScopeId, JSONObject iamMappingJSON) throws Exception {
		Long targetScopeId = null;
		try {
			if (iamMappingJSON.has("serviceorg") && iamMappingJSON.getJSONObject("serviceorg").has(oldScopeId.toString())) {
				targetScopeId = Long.parseLong((String) iamMappingJSON.getJSONObject("serviceorg").get(oldScopeId.toString()));
			} else {
				targetScopeId = Long.parseLong((String) iamMappingJSON.getJSONObject("appaccount").get(oldScopeId.toString()));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting target scope id from IAM Mapping JSON");
		}
		if (Objects.isNull(targetScopeId)){
			throw new DataProcessException("Target scope Id not found in Iam Json file");
		}
		return targetScopeId;
	}

	/**
	 * Uses the C6 validator for C6 spaces and the C5 validator for all others, then runs its
	 * large-backup check.
	 */
	public static void validateLargeBackupRequest(BackupRequest backupRequest) throws Exception{
		BackupRequestValidator businessLogic;
		if (SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
			businessLogic = new C6BackupRequestValidator(backupRequest);
		} else {
			businessLogic = new C5BackupRequestValidator(backupRequest);
		}
		businessLogic.validateLargeBackupRequest();
	}

	/**
	 * True when the space linked to the scope has a workspace created; a scope with no creator
	 * space throws.
	 */
	public static boolean isWorkSpaceReserved(Long scopeId) throws Exception{
		PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
		Long creatorSpaceId = pMbi.getCreatorUserIdByZid(scopeId);
		if (Objects.nonNull(creatorSpaceId)) {
			ZIDDetails zidDetails = pMbi.getZIDDetailsByCreatorUserId(creatorSpaceId);
			return zidDetails.getIsWorkspaceCreated();
		} else {
			throw new Exception("Space Not created for the scope id ::" + scopeId);
		}
	}

	/**
	 * Returns whether the space type equals 17, boxed as Boolean; the overload below applies it to
	 * the current space.
	 */
	public static Boolean isMockDCMAccount(Long spaceId) throws Exception {
		return SpaceUtil.getSpaceType(spaceId) == 17;
	}

	public static Boolean isMockDCMAccount() throws Exception {
		return isMockDCMAccount(AppCreatorUtil.getZohoSpaceId());
	}

	/**
	 * Returns the stored restore transaction timeout for a backup identifier, or -1 when none is
	 * stored.
	 */
	public static int getTransactionTimeout(String backupIdentifier) throws Exception {
		RestoreTxnTimeout restoreTxnTimeout = RestoreTxnTimeoutApi.getInstance().readTxnTimeout(backupIdentifier);
		if (restoreTxnTimeout != null) {
			return restoreTxnTimeout.getTimeout();
		}
		return -1;
	}

	/**
	 * Next auto-number for a field: the column's maximum plus one, or the field's configured start
	 * index when the table has no values. Example: a maximum of 41 gives 42.
	 */
	public static Long getAutoNumberNextValue(ZCFormField autoNumField) throws Exception {

		Long startIndex = null;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(autoNumField.getTableName()));
		selectQuery.addSelectColumn(new Column(autoNumField.getTableName(), autoNumField.getColumnName()).maximum());
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				startIndex = (Long) dataSet.getValue(1);
			}
		}

		// MAX over an empty table yields null, which selects the start index branch.
		return startIndex != null ? startIndex + 1 : autoNumField.getFormAutoNumberFieldEntity().getStartIndex();
	}

	/**
	 * True when any value of the auto-number column appears more than once. The query groups by
	 * the column, keeps groups with a count above 1 and fetches at most one row, since one
	 * duplicate is enough.
	 */
	public static boolean hasDuplicateValues(ZCFormField autoNumberField) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(autoNumberField.getTableName()));
		Column autoNumberColumn = new Column(autoNumberField.getTableName(), autoNumberField.getColumnName());
		selectQuery.addSelectColumn(autoNumberColumn.count());
		GroupByClause groupByClause = new GroupByClause(Arrays.asList(autoNumberColumn), new Criteria(autoNumberColumn.count(), 1, QueryConstants.GREATER_THAN));
		selectQuery.setGroupByClause(groupByClause);
		selectQuery.setRange(new Range(1, 1));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reads the account status entry for this split job in the current space.
	 */
	public static AccountBRStatus getAccountBRStatus(SplitJob splitJob) throws Exception {

		return AccountBRStatusApi.getInstance().read(AppCreatorUtil.getZohoSpaceId(), splitJob.getJobId());
	}

	/**
	 * Turns the link names of apps marked successful for the job into current app ids, one meta
	 * lookup per app.
	 */
	public static List<Long> getSuccessAppIds(SplitJob splitJob) throws Exception {

		List<Long> appIds = new ArrayList<>();
		AccountBRStatus accountBRStatus = AccountBRStatusApi.getInstance().getSuccessApps(AppCreatorUtil.getZohoSpaceId(), splitJob.getJobId());
		for (String appLinkName : accountBRStatus.getApplicationStatuses().keySet()) {
			appIds.add(CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId());
		}

		return appIds;
	}

	/**
	 * Sets the status and the last modified time together, then writes the whole status object
	 * back.
	 */
	public static void updateAccountBRStatus(AccountBRStatus accountBRStatus, AccountBRStatus.Status status) throws Exception {
		accountBRStatus.setStatus(status);
		accountBRStatus.setLastModifiedTime(System.currentTimeMillis());
		AccountBRStatusApi.getInstance().update(accountBRStatus);
	}

	/**
	 * Writes a new SCHEDULED status entry for the job, with its initiating user and the source and
	 * type from getProcessSourceVsType.
	 */
	public static void addAccountBackupRestoreLog(SplitJob splitJob) throws Exception {

		Pair<AccountBRStatus.Source, AccountBRStatus.Type> sourceVsType = getProcessSourceVsType(splitJob);
		AccountBRStatus accountBRStatus = new AccountBRStatus(splitJob.getJobId());
		accountBRStatus.setInitiatedUserId(splitJob.getAddedUser());
		accountBRStatus.setStatus(AccountBRStatus.Status.SCHEDULED);
		accountBRStatus.setType(sourceVsType.getRight());
		accountBRStatus.setSource(sourceVsType.getLeft());
		AccountBRStatusApi.getInstance().write(accountBRStatus);
	}

	/**
	 * Works out the log source and type. eDiscovery jobs first take a source from their request
	 * type: DCM, LEGAL or TAKEOUT. Backup split jobs are EXPORT; every other job is cast to
	 * AccountRestoreSplitJob and is IMPORT. Mock DCM overrides any source, and a backup without
	 * VIA_PRODUCT_FLOW or a restore with VIA_ADMIN_TOOL becomes ADMIN_TOOL. The source stays null
	 * when nothing applies.
	 */
	private static Pair<AccountBRStatus.Source, AccountBRStatus.Type> getProcessSourceVsType(SplitJob splitJob) {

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

	/**
	 * Adds the app's status to the account log; any failure is logged and swallowed, so one app's
	 * logging error does not stop the account job.
	 */
	public static void logApplicationStatus(AccountBRStatus.ApplicationStatus applicationStatus) {

		try {
			AccountBRStatusApi.getInstance().addAppStatus(applicationStatus);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[AccountSplitBackup] Exception occurred while logging AppStatus for the appName: " + applicationStatus.getAppLinkName(), e);
		}
	}

	/**
	 * Creates an app status tied to the job's account log and adds it to that log object in
	 * memory; storing it is left to logApplicationStatus or a later update.
	 */
	public static AccountBRStatus.ApplicationStatus createApplicationStatus(SplitJob splitJob, String appLinkName) {

		AccountBRStatus.ApplicationStatus applicationStatus = new AccountBRStatus.ApplicationStatus();
		applicationStatus.setAppLinkName(appLinkName);
		AccountBRStatus accountBRStatus;
		if (splitJob instanceof AccountBackupSplitJob) {
			accountBRStatus = ((AccountBackupSplitJob) splitJob).getAccountBackupLog();
		} else {
			accountBRStatus = ((AccountRestoreSplitJob) splitJob).getAccountRestoreLog();
		}

		applicationStatus.setJobId(accountBRStatus.getJobId());
		accountBRStatus.addAppStatus(applicationStatus);
		return applicationStatus;
	}

	/**
	 * Writes the object as formatted UTF-8 XML with an XML declaration, since fragment mode is
	 * off. A JAXBContext is created for the object's class on every call, and JAXB errors are
	 * wrapped with the class name.
	 */
	public static void marshalXML(Object targetObject, OutputStream outputStream) throws Exception {
		Objects.requireNonNull(targetObject, "The targetObject parameter cannot be null.");
		Objects.requireNonNull(outputStream, "The outputStream parameter cannot be null.");
		try {
			JAXBContext context = JAXBContext.newInstance(targetObject.getClass());
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, false);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.marshal(targetObject, outputStream);
		} catch (JAXBException e) {
			throw new Exception("Error marshalling object of class: " + targetObject.getClass().getName(), e);
		}
	}

	/**
	 * Reads an object of targetClass from the stream. The stream is wrapped in
	 * NonClosingInputStream before unmarshalling, and the result is cast to targetClass, so a root
	 * of another type throws ClassCastException.
	 */
	public static <T> T unmarshalXML(InputStream inputStream, Class<T> targetClass) throws Exception {
		Objects.requireNonNull(inputStream, "The inputStream parameter cannot be null.");
		Objects.requireNonNull(targetClass, "The targetClass parameter cannot be null.");
		try {
			JAXBContext context = JAXBContext.newInstance(targetClass);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			return targetClass.cast(unmarshaller.unmarshal(new NonClosingInputStream(inputStream)));
		} catch (JAXBException e) {
			throw new Exception("Error unmarshalling XML to class: " + targetClass.getName(), e);
		}
	}

	public static org.w3c.dom.Document getXMLDocument(InputStream inputStream) throws Exception {
		return getXMLDocumentFromFileContent(getFileContent(inputStream));
	}

	/**
	 * Maps app link names to display names from the first apps element, in document order. Each
	 * app element must have app-link-name and app-disp-name; a repeated link name keeps the later
	 * display name. With no apps element the map is empty.
	 */
	public static Map<String, String> getAppLinkNameVsDisplayNames(org.w3c.dom.Document acctInfoDocument) {
		Map<String, String> appLinkNameVsAppDispNames = new LinkedHashMap<>();
		org.w3c.dom.NodeList appsTag = acctInfoDocument.getElementsByTagName("apps");
		if (appsTag.getLength() > 0) {
			org.w3c.dom.Element apps = (org.w3c.dom.Element) appsTag.item(0);
			org.w3c.dom.NodeList appList = apps.getElementsByTagName("app");
			for (int i = 0; i < appList.getLength(); i++) {
				org.w3c.dom.Element app = (org.w3c.dom.Element) appList.item(i);
				org.w3c.dom.NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
				String appLinkName = appLinkNameTag.item(0).getTextContent();
				appLinkNameTag = app.getElementsByTagName("app-disp-name");
				String appDisplayName = appLinkNameTag.item(0).getTextContent();
				appLinkNameVsAppDispNames.put(appLinkName, appDisplayName);
			}
		}

		return appLinkNameVsAppDispNames;
	}

	/**
	 * For completed restores, replaces the stored message with the app's link name. A message of
	 * digits only is read as an app id; any other message is parsed as a RestoreSuccessLogMessage
	 * JSON giving the id and link name. When the app still exists its current link name is used,
	 * otherwise the link name from the JSON, or an empty string for a digits-only message.
	 * Example: message 12345 for a deleted app becomes an empty string.
	 */
	public static void updateLogMessage(BackupRestoreLog backupRestoreLog) throws MetaException {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String message = backupRestoreLog.getMessage();

		if (backupRestoreLog.getStatus() == AppBackupRestoreEnums.BackupLogStatus.RESTORE_COMPLETED) {

			if (StringUtils.isNotBlank(message)) {

				Long appId;
				String appLinkName = "";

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
			}
		}
	}

	/**
	 * Returns details of the app's first backup that has an active restore, as JSON with version,
	 * backupMethod, restoreJobId and newAppName; with no match the JSON is empty. Both job tables
	 * are left-joined, so a backup matches through either the split table or the single-task
	 * table.
	 */
	public static JSONObject fetchActiveRestoreJobDetails(Long appId) throws ZCLSQLException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Details"));
		Criteria appIdCriteria = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
		Criteria restoreTaskInputCriteria =
			ZCCriteria.get(
							new Column("Restore_Task_Input", "INSTANCE_ID"),
							null,
							QueryConstants.NullComparators.IS_NOT_NULL.getComparator()
						  );
		Criteria appRestoreJobCriteria =
			ZCCriteria.get(
							new Column("App_Restore_Job", "JOB_ID"),
							null,
							QueryConstants.NullComparators.IS_NOT_NULL.getComparator()
						  );

		Join appRestoreJobTableJoin =
			new Join(
						"Backup_Details", "App_Restore_Job",
						new String[] { "BACKUP_ID" }, new String[] { "BACKUP_ID" },
						Join.LEFT_JOIN
					);
		Join restoreTaskInputTableJoin =
			new Join(
						"Backup_Details", "Restore_Task_Input",
						new String[] { "BACKUP_ID" }, new String[] { "BACKUP_ID" },
						Join.LEFT_JOIN
					);

		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));
		selectQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_METHOD"));
		selectQuery.addSelectColumn(new Column("App_Restore_Job", "JOB_ID"));
		selectQuery.addSelectColumn(new Column("App_Restore_Job", "NEW_APP_NAME"));
		selectQuery.addSelectColumn(new Column("Restore_Task_Input", "NEW_APP_NAME"));
		selectQuery.addSelectColumn(new Column("Restore_Task_Input", "INSTANCE_ID"));
		selectQuery.addJoin(appRestoreJobTableJoin);
		selectQuery.addJoin(restoreTaskInputTableJoin);
		selectQuery.setCriteria(appIdCriteria.and(restoreTaskInputCriteria.or(appRestoreJobCriteria)));
		selectQuery.setRange(new Range(0, 1));
		JSONObject restoreDetails = new JSONObject();

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				restoreDetails.put("version", zcDataSet.getValue("VERSION"));
				Integer backupMethodVal = (Integer) (zcDataSet.getValue("BACKUP_METHOD"));
				restoreDetails.put("backupMethod", backupMethodVal);

				// Split methods, SB1 and later, read the App_Restore_Job columns and older methods
				// read Restore_Task_Input. NEW_APP_NAME exists in both tables, so it is read by
				// position: 5 for App_Restore_Job and 6 for Restore_Task_Input, matching the
				// select order.
				if (backupMethodVal.intValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue()) {
					restoreDetails.put("restoreJobId", zcDataSet.getValue("JOB_ID"));
					restoreDetails.put("newAppName", zcDataSet.getValue(5));
				} else {
					restoreDetails.put("restoreJobId", zcDataSet.getValue("INSTANCE_ID"));
					restoreDetails.put("newAppName", zcDataSet.getValue(6));
				}
			}
		}

		return restoreDetails;
	}

	/**
	 * Split methods check for a scheduled or running split job; older methods check for any
	 * Restore_Task_Input row with this instance id.
	 */
	public static boolean isActiveRestoreJob(Long instanceId, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {

		if (backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue()) {
			return isActiveSplitRestoreJob(instanceId);
		} else {
			return isActiveSingleRestoreJob(instanceId);
		}
	}

	/**
	 * Joins Split_Job to App_Restore_Job and compares STAGE with SCHEDULED and RUNNING using
	 * comparator 8; one row is enough.
	 */
	private static boolean isActiveSplitRestoreJob(Long jobId) throws ZCLSQLException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
		Join join =
			new Join(
						"Split_Job", "App_Restore_Job",
						new String[] {"JOB_ID"},
						new String[] {"JOB_ID"},
						Join.INNER_JOIN
					);
		Criteria jobIdCriteria = ZCCriteria.get(new Column("App_Restore_Job", "JOB_ID"), jobId, QueryConstants.EQUAL);
		Criteria inProgressCriteria = ZCCriteria.get(
														new Column("Split_Job", "STAGE"),
														new int[] {
																	SplitJobEnums.JobStage.SCHEDULED.getValue(),
																	SplitJobEnums.JobStage.RUNNING.getValue()
																  },
														8
													);
		selectQuery.addSelectColumn(new Column("App_Restore_Job", "JOB_ID"));
		selectQuery.addJoin(join);
		selectQuery.setCriteria(jobIdCriteria.and(inProgressCriteria));
		selectQuery.setRange(new Range(0, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	private static boolean isActiveSingleRestoreJob(Long scheduleId) throws ZCLSQLException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Restore_Task_Input"));
		Criteria criteria = ZCCriteria.get(new Column("Restore_Task_Input", "INSTANCE_ID"), scheduleId, QueryConstants.EQUAL);
		selectQuery.addSelectColumn(new Column("Restore_Task_Input", "INSTANCE_ID"));
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(0, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * Stores the frequency as an int: null, meaning one-time, is 0 and DAILY to YEARLY are 1 to 4.
	 * getBackupRepeatFrequency reverses this, and verifyOnetimeAppSplitBackupJobPresence searches
	 * for 0.
	 */
	public static int getRepeatFrequencyValue(AppBackupRestoreEnums.BackupRepeatFrequency backupRepeatFrequency) throws Exception {

		if (Objects.isNull(backupRepeatFrequency)) {
			return 0;
		} else {
			switch (backupRepeatFrequency) {
				case DAILY: return 1;
				case WEEKLY: return 2;
				case MONTHLY: return 3;
				case YEARLY: return 4;
				default: throw new Exception(backupRepeatFrequency + " - This case is not handled");
			}
		}
	}

	/**
	 * Inverse of getRepeatFrequencyValue: 0 gives null and 1 to 4 give DAILY to YEARLY. A null
	 * value throws NullPointerException and any other number throws.
	 */
	public static AppBackupRestoreEnums.BackupRepeatFrequency getBackupRepeatFrequency(Integer frequencyValue) throws Exception {

		Preconditions.checkNotNull(frequencyValue, "frequency value cannot be null");
		switch (frequencyValue) {
			case 0: return null;
			case 1: return AppBackupRestoreEnums.BackupRepeatFrequency.DAILY;
			case 2: return AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY;
			case 3: return AppBackupRestoreEnums.BackupRepeatFrequency.MONTHLY;
			case 4: return AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY;
			default: throw new Exception("Invalid repeat frequency value - " + frequencyValue);
		}
	}

	/**
	 * Logs the backup at its current stage; logAppBackupFailure below passes the exception so that
	 * FAILED logs carry a message and a trace.
	 */
	public static void logAppBackup(AppBackupSplitJob appBackupSplitJob) throws Exception {

		logBackupProcess(appBackupSplitJob, null);
	}

	public static void logAppBackupFailure(AppBackupSplitJob appBackupSplitJob, Exception e) throws Exception {

		logBackupProcess(appBackupSplitJob, e);
	}

	/**
	 * The three restore log entry points differ only in what they pass: initiation passes neither
	 * message nor exception, completion passes the success message, and failure passes the
	 * exception.
	 */
	public static void logAppRestoreInitiation(AppRestoreSplitJob appRestoreSplitJob, String appDispName) throws Exception {

		logRestoreProcess(appRestoreSplitJob, appDispName, null, null);
	}

	public static void logAppRestoreCompletion(AppRestoreSplitJob appRestoreSplitJob, String appDispName, BackupRestoreLog.RestoreSuccessLogMessage restoreSuccessMessage) throws Exception {

		logRestoreProcess(appRestoreSplitJob, appDispName, restoreSuccessMessage, null);
	}

	public static void logAppRestoreFailure(AppRestoreSplitJob appRestoreSplitJob, String appDispName, Exception e) throws Exception {

		logRestoreProcess(appRestoreSplitJob, appDispName, null, e);
	}

	/**
	 * Picks the started status for a backup's frequency, with null meaning one-time.
	 */
	public static AppBackupRestoreEnums.BackupLogStatus getBackupInitiatedLogStatus(AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) throws Exception {

		if (Objects.isNull(repeatFrequency)) {
			return AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_STARTED;
		} else {
			switch (repeatFrequency) {
				case DAILY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_STARTED;
				case WEEKLY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_STARTED;
				case MONTHLY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTHLY_STARTED;
				case YEARLY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_STARTED;
				default: throw new Exception(CPAUtil.concatenate("Invalid repeat frequency - ", repeatFrequency.toString()));
			}
		}
	}

	public static AppBackupRestoreEnums.BackupLogStatus getBackupCompletedLogStatus(AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) throws Exception {

		if (Objects.isNull(repeatFrequency)) {
			return AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_COMPLETED;
		} else {
			switch (repeatFrequency) {
				case DAILY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_COMPLETED;
				case WEEKLY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_COMPLETED;
				case MONTHLY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTHLY_COMPLETED;
				case YEARLY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_COMPLETED;
				default: throw new Exception(CPAUtil.concatenate("Invalid repeat frequency - ", repeatFrequency.toString()));
			}
		}
	}

	public static AppBackupRestoreEnums.BackupLogStatus getBackupFailedLogStatus(AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) throws Exception {

		if (Objects.isNull(repeatFrequency)) {
			return AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_FAILED;
		} else {
			switch (repeatFrequency) {
				case DAILY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_FAILED;
				case WEEKLY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_FAILED;
				case MONTHLY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTHLY_FAILED;
				case YEARLY: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_FAILED;
				default: throw new Exception(CPAUtil.concatenate("Invalid repeat frequency - ", repeatFrequency.toString()));
			}
		}
	}

	/**
	 * Builds and stores a backup log for the job's stage. SCHEDULED and RUNNING write a new entry,
	 * RUNNING with message 1. FAILED and COMPLETED update the existing progress entry, FAILED with
	 * the resolved message and stack trace.
	 */
	private static void logBackupProcess(AppBackupSplitJob appBackupSplitJob, Exception exception) throws Exception {

		String taskName = "Backup";
		// The stage is mapped before anything is written, so an unknown stage throws without
		// touching the logs.
		AppBackupRestoreEnums.BackupLogStatus status = getBackupLogStatus(appBackupSplitJob.getJobStage(), appBackupSplitJob.getRepeatFrequency());
		String appDispName = AppCreatorUtil.getAppName(appBackupSplitJob.getApplicationId());

		BackupRestoreLog backupRestoreLog = new BackupRestoreLog(taskName);
		backupRestoreLog.setInstanceId(appBackupSplitJob.getJobId());
		backupRestoreLog.setAppDispName(appDispName);
		backupRestoreLog.setStatus(status);
		boolean updateLog = false;
		switch (appBackupSplitJob.getJobStage()) {
			case RUNNING: {
				backupRestoreLog.setMessage(String.valueOf(1));
				break;
			}
			case FAILED: {
				backupRestoreLog.setMessage(resolveBackupErrorMessage(exception));
				backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(exception));
				updateLog = true;
				break;
			}
			case COMPLETED: {
				updateLog = true;
				break;
			}
			default:
				break;
		}

		persistLog(backupRestoreLog, updateLog);
	}

	/**
	 * Builds and writes a new restore log entry for the job's stage; unlike backups, restores
	 * always write and never update. FAILED logs the general error key with the trace, and
	 * COMPLETED stores the success message as JSON, so the message must not be null at that stage.
	 */
	private static void logRestoreProcess(AppRestoreSplitJob appRestoreSplitJob, String appDispName, BackupRestoreLog.RestoreSuccessLogMessage restoreSuccessMessage, Exception e) throws Exception {

		String taskName = "Restore";
		AppBackupRestoreEnums.BackupLogStatus status = getRestoreLogStatus(appRestoreSplitJob.getJobStage());
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog(taskName);
		backupRestoreLog.setInstanceId(appRestoreSplitJob.getJobId());
		backupRestoreLog.setAppDispName(appDispName);
		backupRestoreLog.setStatus(status);
		backupRestoreLog.setBackupId(appRestoreSplitJob.getBackupId());
		switch (appRestoreSplitJob.getJobStage()) {
			case FAILED: {
				backupRestoreLog.setMessage("zc.backup.generalerror");
				backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
				break;
			}
			case COMPLETED: {
				backupRestoreLog.setMessage(restoreSuccessMessage.toJson());
				break;
			}
			default:
				break;
		}

		persistLog(backupRestoreLog, false);
	}

	/**
	 * Backup limit and restriction exceptions supply their own log message; anything else,
	 * including null, gets the general error key.
	 */
	private static String resolveBackupErrorMessage(Exception e) {
		if (e instanceof BackupLimitException) {
			return ((BackupLimitException) e).getLogMessage();
		} else if (e instanceof BackupRestrictionException) {
			return ((BackupRestrictionException) e).getLogMessage();
		} else {
			return "zc.backup.generalerror";
		}
	}

	/**
	 * updateLog chooses between updating the progress entry and writing a new entry.
	 */
	private static void persistLog(BackupRestoreLog backupRestoreLog, boolean updateLog) throws Exception {
		BackupRestoreLogsApi backupRestoreLogsApi = BackupRestoreLogsApi.getInstance();
		if (updateLog) {
			backupRestoreLogsApi.updateBackupRestoreProgressLogs(backupRestoreLog);
		} else {
			backupRestoreLogsApi.writeBackupRestoreLogs(backupRestoreLog);
		}
	}

	/**
	 * Only FAILED, COMPLETED and SCHEDULED are valid restore stages; RUNNING and any other stage
	 * throw.
	 */
	private static AppBackupRestoreEnums.BackupLogStatus getRestoreLogStatus(SplitJobEnums.JobStage jobStage) throws Exception {

		Preconditions.checkNotNull(jobStage, "Job  stage cannot be null");
		switch (jobStage) {
			case FAILED: return AppBackupRestoreEnums.BackupLogStatus.RESTORE_FAILED;
			case COMPLETED: return AppBackupRestoreEnums.BackupLogStatus.RESTORE_COMPLETED;
			case SCHEDULED: return AppBackupRestoreEnums.BackupLogStatus.RESTORE_STARTED;
			default: throw new Exception(CPAUtil.concatenate("Invalid Job stage - ", jobStage.toString()));
		}
	}

	/**
	 * RUNNING maps to in progress; the other valid stages go to the frequency-specific helpers.
	 */
	private static AppBackupRestoreEnums.BackupLogStatus getBackupLogStatus(SplitJobEnums.JobStage jobStage, AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency) throws Exception {

		Preconditions.checkNotNull(jobStage, "Job Stage cannot be null");
		switch (jobStage) {
			case RUNNING: return AppBackupRestoreEnums.BackupLogStatus.BACKUP_IN_PROGRESS;
			case FAILED: return getBackupFailedLogStatus(repeatFrequency);
			case COMPLETED: return getBackupCompletedLogStatus(repeatFrequency);
			case SCHEDULED: return getBackupInitiatedLogStatus(repeatFrequency);
			default: throw new Exception(CPAUtil.concatenate("Invalid Job stage - ", jobStage.toString()));
		}
	}

	/**
	 * True when the backup came through the product flow and feature 614 is off.
	 */
	public static boolean shouldRestrictBackupSize(Set<AccountBackupRestoreEnums.BackupParam> backupParams) {
		return backupParams.contains(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW) && !Feature.getInstance(614).isEnabled();
	}

	/**
	 * True when the configured backup method is SB1 or later and feature 615 is off.
	 */
	public static boolean isSplitBackupApplicable() {
		return BRICConfig.BACKUP_METHOD.getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue() && !Feature.getInstance(615).isEnabled();
	}

	/**
	 * Finds the app id of the backup whose FILE_NAME equals the prefix, and merges that criterion
	 * with the base query's criteria, which are null outside C5 accounts. Returns null when no row
	 * or no id is found.
	 */
	public static Long getAppIdFromBackupFilePath(String filepathPrefix) throws Exception {

		SelectQuery selectQuery = getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "APPLICATION_ID"));
		Criteria fileNameCriteria = ZCCriteria.get(Column.getColumn("Backup_Details", "FILE_NAME"), filepathPrefix, QueryConstants.EQUAL);
		Criteria baseCriteria = selectQuery.getCriteria();
		selectQuery.setCriteria(baseCriteria == null ? fileNameCriteria : baseCriteria.and(fileNameCriteria));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) {
				return null;
			}
			Object value = zcDataSet.getValue("APPLICATION_ID");
			if (value == null) {
				return null;
			}
			return (Long) value;
		}
	}

	/**
	 * Compares the app owner's user id with the user id resolved for the zuid.
	 */
	public static boolean isAppOwner(Long appId, Long zuid) throws Exception{
		ZCApplication zcApplication =  MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCAppResource appResource = zcApplication.getResource();
		return appResource.getApplicationOwner().getUserId().equals(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
	}

	/**
	 * Resolves the zuid to a user id and asks ZCAccountUsers whether that user has setup
	 * permission.
	 */
	public static boolean isSetupPermitted(Long zuid) throws Exception {
		return ZCAccountUsers.getInstance().isSetupPermitted(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
	}

	/**
	 * True only for the six task names listed; the switch is case-sensitive, and a null name
	 * throws NullPointerException.
	 */
	public static boolean isBackupRestoreTask(String taskName) {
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

	/**
	 * Maps a backed-up zuid to a user id in this account; an old zuid with no mapping falls back
	 * to the super admin's user id.
	 */
	public static Long getUserIdFromZuidMap(Map<Long, Long> oldVsNewZuids, Long oldZuid) throws Exception {

		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long newZuid = oldVsNewZuids.get(oldZuid);
		if (newZuid == null) {
			return zcAccountUsers.getSuperAdminUserId();
		}
		return zcAccountUsers.getUserIdFromZuid(newZuid);
	}

	/**
	 * Returns the form's first record link id field, or null when it has none.
	 */
	public static ZCFormField getRecordLinkIDField(ZCForm zcForm) throws Exception {

		Iterator<ZCFormField> it = zcForm.getFormFields();
		while (it.hasNext()) {
			ZCFormField zcFormField = it.next();
			if (CPAImplUtil.isRecordLinkIdField(zcFormField)) {
				return zcFormField;
			}
		}

		return null;
	}

	/**
	 * Throws ACTIVE_TRANSACTION_REQUIRED unless the current transaction status is STATUS_ACTIVE,
	 * so a caller can require that its writes run inside a transaction.
	 */
	public static void validateActiveTransaction() throws Exception {
		if (DataAccess.getTransactionManager().getStatus() != javax.transaction.Status.STATUS_ACTIVE) {
			throw new BRICException(
										BRICErrorCode.ACTIVE_TRANSACTION_REQUIRED
								   );
		}
	}

	/**
	 * Drops the last path segment. Example: a/b/c.zip gives a/b, while a path with no / makes
	 * substring(0, -1) throw.
	 */
	public static String getAppBackupIdentifierPath(String filePath) {

		return filePath.substring(0, filePath.lastIndexOf("/"));
	}

	/**
	 * Removes a split job and the scheduler task inputs of its next task. The NEXT_TASK_ID query
	 * is issued before deleteSplitJob, and its row is read afterwards. When a task id is found,
	 * the scheduler's job config is set to that task id right before deleteTaskInputs is called.
	 */
	public static void deleteTaskAndJob(Long jobId) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
		selectQuery.addSelectColumn(new Column("Split_Job", "NEXT_TASK_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Split_Job", "JOB_ID"), jobId, QueryConstants.EQUAL));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			SplitJobHandler.deleteSplitJob(jobId);
			if (zcDataSet.next()) {
				Long taskId = (Long) zcDataSet.getValue("NEXT_TASK_ID");
				if (taskId != null) {
					ZCScheduler zcScheduler = ZCScheduler.getInstance();
					zcScheduler.getJobConfig().setJobDetail(taskId);
					zcScheduler.deleteTaskInputs();
				}
			}
		}
	}
}
