/*
 * Static helpers for backing up and restoring Creator applications and accounts. They check
 * parameter objects before a job starts, copy backup content between CreatorFileAPI, Stratus,
 * local disk, zip streams and HTTP responses, and read or update the app, user, owner, schedule
 * and backup tables. The class keeps no state other than its logger, and every method is static;
 * account context comes from AppCreatorUtil, SpaceUtil and FeatureUtil rather than from arguments.
 * setRestoreInputStreamParams opens the restore streams and ends by calling
 * validateRestoreAppParams. getUserInfo writes users as "type:email" strings, and
 * getUserIdFromUsersMap turns such strings back into user ids, falling back to the super admin.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.DFolderAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupAppViaAccountParams;
import com.zoho.creator.dmo.backup.BackupCalendarJob;
import com.zoho.creator.dmo.backup.BackupJob;
import com.zoho.creator.dmo.backup.BackupOneTimeJob;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.restore.RestoreAppViaAccountParams;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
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
import javax.xml.parsers.DocumentBuilder;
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

public class BackupRestoreUtil {

	private static final Logger LOGGER = Logger.getLogger(BackupRestoreUtil.class.getName());

	/**
	 * Only null is rejected; an empty path passes this check.
	 */
	public static void validateRestoreFilePath(String zdsFilePath) throws Exception {
		if (zdsFilePath == null) {
			throw new Exception("RESTORE CALL: Meta file path can't be null");
		}
	}

	/**
	 * Same guard as validateRestoreFilePath, but for a stream that was already opened.
	 */
	public static void validateRestoreInputStream(InputStream zdsInputStream) throws Exception {
	    if (zdsInputStream == null) {
	        throw new Exception("RESTORE CALL: Meta input stream can't be null");
	    }
	}
	
	/**
	 * Blocks a C5 app from being restored into a non-C5 account only when the usage mode of
	 * feature 500 is 0 or 1. With any other mode the restore is allowed to go on.
	 */
	public static void validateRestoreProcess(boolean isC5App) throws Exception {
		boolean isC5Account = ZohoCreatorUtil.isAccountCreator5();
		int usageMode = FeatureUtil.getUsageMode(500);
		
		//prevent restoring C5 app in C4 account
		if (isC5App && !isC5Account && (usageMode == 0 || usageMode == 1) ){
			throw new Exception("C5 app cannot be restored in C4 account");
		}
		
		// This case is logged and never thrown, so restoring a C4 app into a new-share account
		// continues, only with default profile and role entries.
		if (!isC5App && isNewShareEnabledAccount()) {
			LOGGER.log(java.util.logging.Level.SEVERE, "C4 app permissions cannot be restored in NewShareEnabled account (C5 Account),Only default entries for Profiles and Roles will be populated");
		}
		
		
		
	}
	
	/**
	 * True when feature 500 is in usage mode 4 or feature 300 is enabled; validateRestoreProcess
	 * uses this to decide whether to log its warning.
	 */
	public static boolean isNewShareEnabledAccount() {
		Boolean isC5ForcefullyEnabled = FeatureUtil.getUsageMode(500) == 4;
		return isC5ForcefullyEnabled || FeatureUtil.isFeatureEnabled(300);
	}
	
	/**
	 * Throws if the account has reached its application limit.
	 */
	public static void validateApplicationLimit(Long spaceId) throws Exception{
		// Delegates the count check to hasApplicationLimitReached and turns a true result into an
		// exception.
		if (hasApplicationLimitReached(spaceId)) {
			throw new Exception("Maximum Application limit reached for the Account");
		}
	}

	/**
	 * A plan maximum of -1 means no limit. Otherwise the limit is reached once the unpublished-app
	 * count equals the maximum: with a maximum of 5 and 5 apps this returns true, and with 4 apps
	 * it returns false. spaceId must be non-null because toString is called on it.
	 */
	public static boolean hasApplicationLimitReached(Long spaceId) throws Exception {
	
		long maxNoOfApps = UpdatePlanImpl.getInstance(spaceId.toString()).getMaxLimit(Limit.APPS);
		long noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(spaceId.toString());
		if(maxNoOfApps != -1 && (noOfApplications >= maxNoOfApps)) {
			return true;
		}		
		return false;
	}
	
	/**
	 * Requires an app id or a link name, and between one and three backup types. It then loads the
	 * app and refuses to back it up while its status is encrypting.
	 */
	public static void validateBackupAppParams(BackupAppParams params) throws Exception {
		if (Objects.isNull(params.getAppId()) && Objects.isNull(params.getAppLinkName())) {
			throw new Exception("Both AppId and AppLinkName should not be null");
		}
		Set<AppBackupRestoreEnums.BackupType> backupTypes = params.getBackupTypes();
		if (Objects.isNull(backupTypes) || backupTypes.isEmpty()) {
			throw new Exception("Backup Types can not be null/empty in BackupAppParams");
		}
		if (backupTypes.size() > 3) {
			throw new Exception("There should be at most three backup types in BackupAppParams");
		}

		// When both are set, the app id wins and the link name is ignored.
		ZCApplication zcApp = Objects.nonNull(params.getAppId()) ? CPAImplUtil.MMB.getApplication(params.getAppId())
				: CPAImplUtil.MMB.getApplication(params.getAppLinkName());

		if (zcApp.getStatus().equals(DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue())) {
			throw new Exception("App is locked for Encryption, so unable to take backup");
		}
	}

	public static void validateBackupAccountParams(BackupAccountParams params) throws Exception {
	}

	/**
	 * Only the path prefix is checked; the other fields of these params are not looked at here.
	 */
	public static void validateBackupAppViaAccountParams(BackupAppViaAccountParams params) throws Exception {
		if (Objects.isNull(params.getAccountPathPrefix())) {
			throw new Exception("AccountZfsPathPrefix can not be null in BackupAppViaAccountParams");
		}
	}

	/**
	 * Enforces one restore layout: one whole-app stream, or one whole-app path, or split
	 * meta/data/files parts. Among the split parts, data needs meta and files needs data.
	 */
	public static void validateRestoreAppParams(RestoreAppParams params) throws Exception {
		
		// An admin-tool restore with any file path set fails at once, before the stream checks
		// run.
		if (params.getViaAdminTool()
				&& (Objects.nonNull(params.getAppFilePath()) || Objects.nonNull(params.getMetaFilePath())
						|| Objects.nonNull(params.getDataFilePath()) || Objects.nonNull(params.getFilesFilePath()))) {
			throw new Exception("When Storage Location is Disk all paths should be null");
		}

		// Only the meta, data and files streams are compared with the app stream here; the paths
		// are not.
		if (Objects.nonNull(params.getAppInputStream())) {
			if (Objects.nonNull(params.getMetaInputStream()) || Objects.nonNull(params.getDataInputStream())
					|| Objects.nonNull(params.getFilesInputStream())) {
				throw new Exception("When App Input Stream is not null, all streams/paths should be null");
			}
		} else if (Objects.nonNull(params.getAppFilePath())) {
			if (Objects.nonNull(params.getMetaFilePath()) || Objects.nonNull(params.getDataFilePath())
					|| Objects.nonNull(params.getFilesFilePath())) {
				throw new Exception("When App File Path is not null, all streams should be null");
			}
		} else {
			// The same chain rule is applied to streams and then to paths. For example, meta and
			// data alone is valid, data alone throws because meta is missing, and meta with files
			// but no data throws because files needs data. All three null passes both checks.
			if ((Objects.isNull(params.getMetaInputStream())
					&& (Objects.nonNull(params.getDataInputStream()) || Objects.nonNull(params.getFilesInputStream())))
					|| (Objects.isNull(params.getDataInputStream())
							&& Objects.nonNull(params.getFilesInputStream()))) {
				throw new Exception("Invalid Backup Content, Can't do restore");
			}
			if ((Objects.isNull(params.getMetaFilePath())
					&& (Objects.nonNull(params.getDataFilePath()) || Objects.nonNull(params.getFilesFilePath())))
					|| (Objects.isNull(params.getDataFilePath()) && Objects.nonNull(params.getFilesFilePath()))) {
				throw new Exception("Invalid Backup Content, Can't do restore");
			}
		}
	}

	/**
	 * An EDISCOVERY_AGENT request skips every check. getRequestSource must not return null, since
	 * equals is called on it.
	 */
	public static void validateRestoreAppViaAccountParams(RestoreAppViaAccountParams params) throws Exception {
		if(params.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
			return;
		}
		if (params.getAccountZipInputStream() == null) {
			throw new Exception("AccountZipInputStream can not null");
		}
		if (params.getCurrentTimeMillis() == null) {
			throw new Exception("CurrentTimeMillis can not null");
		}
	}

	/**
	 * Apart from the EDISCOVERY_AGENT bypass, this needs the account file stream and exactly one
	 * of a target scope id or an IAM file stream. Neither set throws, and both set throws.
	 */
	public static void validateRestoreAccoutParams(RestoreAccountParams params) throws Exception {
		if(params.getRequestSource().equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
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

	/**
	 * Fixed layout of eight columns: positions 0 to 6 are CHAR and position 7 is BIGINT. Whatever
	 * reads or writes these rows must keep the same column order.
	 */
	public static AppBackupRestoreEnums.ColumnDataType[] getAppUserDetailsColumnDataTypes() {
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = new AppBackupRestoreEnums.ColumnDataType[8];

		for (int i = 0; i < 7; i++) {
			columnDataTypes[i] = AppBackupRestoreEnums.ColumnDataType.CHAR;
		}
		columnDataTypes[7] = AppBackupRestoreEnums.ColumnDataType.BIGINT;

		return columnDataTypes;
	}

	/**
	 * Five columns: four CHAR, then one BIGINT at index 4.
	 */
	public static AppBackupRestoreEnums.ColumnDataType[] getSharedDetailsColumnDataTypes() {
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = new AppBackupRestoreEnums.ColumnDataType[5];

		for (int i = 0; i < 4; i++) {
			columnDataTypes[i] = AppBackupRestoreEnums.ColumnDataType.CHAR;
		}
		columnDataTypes[4] = AppBackupRestoreEnums.ColumnDataType.BIGINT;

		return columnDataTypes;
	}

	/**
	 * All columns are CHAR; a columnCount of 0 gives an empty array and a negative value throws
	 * NegativeArraySizeException.
	 */
	public static AppBackupRestoreEnums.ColumnDataType[] getCharColumnDataTypes(int columnCount) {
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = new AppBackupRestoreEnums.ColumnDataType[columnCount];

		for (int i = 0; i < columnCount; i++) {
			columnDataTypes[i] = AppBackupRestoreEnums.ColumnDataType.CHAR;
		}
		return columnDataTypes;
	}

	/**
	 * Three columns in the order BIGINT, BIGINT, CHAR.
	 */
	public static AppBackupRestoreEnums.ColumnDataType[] getSelectionFieldHiddenTableColumnDataTypes() {
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = new AppBackupRestoreEnums.ColumnDataType[3];

		columnDataTypes[0] = AppBackupRestoreEnums.ColumnDataType.BIGINT;
		columnDataTypes[1] = AppBackupRestoreEnums.ColumnDataType.BIGINT;
		columnDataTypes[2] = AppBackupRestoreEnums.ColumnDataType.CHAR;
		return columnDataTypes;
	}

	/**
	 * Two BIGINT columns, the same layout returned by getRelatedFieldColumnDataTypes.
	 */
	public static AppBackupRestoreEnums.ColumnDataType[] getSelectionFieldRelTableColumnDataTypes() {
		return getBigIntColumnDataTypes(2);
	}

	/**
	 * Two columns in the order BIGINT, CHAR, the same layout as getMultiUserFieldColumnDataTypes.
	 */
	public static AppBackupRestoreEnums.ColumnDataType[] getMultiLinkFieldRelTableColumnDataTypes() {
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = new AppBackupRestoreEnums.ColumnDataType[2];
		columnDataTypes[0] = AppBackupRestoreEnums.ColumnDataType.BIGINT;
		columnDataTypes[1] = AppBackupRestoreEnums.ColumnDataType.CHAR;
		return columnDataTypes;
	}

	public static AppBackupRestoreEnums.ColumnDataType[] getRelatedFieldColumnDataTypes() {
		return getBigIntColumnDataTypes(2);
	}

	/**
	 * Shared builder for the all-BIGINT layouts.
	 */
	private static AppBackupRestoreEnums.ColumnDataType[] getBigIntColumnDataTypes(int columnCount) {
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = new AppBackupRestoreEnums.ColumnDataType[columnCount];

		for (int i = 0; i < columnCount; i++) {
			columnDataTypes[i] = AppBackupRestoreEnums.ColumnDataType.BIGINT;
		}
		return columnDataTypes;
	}

	public static AppBackupRestoreEnums.ColumnDataType[] getMultiUserFieldColumnDataTypes() {
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = new AppBackupRestoreEnums.ColumnDataType[2];
		columnDataTypes[0] = AppBackupRestoreEnums.ColumnDataType.BIGINT;
		columnDataTypes[1] = AppBackupRestoreEnums.ColumnDataType.CHAR;
		return columnDataTypes;
	}

	/**
	 * A new SimpleDateFormat is built on every call because that class is not thread-safe. The
	 * result uses the JVM default time zone and locale: two-digit day, month abbreviation and
	 * four-digit year joined by hyphens, then hours, minutes and seconds joined by underscores. A
	 * null argument throws when it is unboxed.
	 */
	public static String getFormattedDateTime(Long timeInMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy_HH_mm_ss");
		Date date = new Date(timeInMillis);
		return dateFormat.format(date);
	}

	/**
	 * Returns the zone ID string, such as "UTC", not an offset or a display name.
	 */
	public static String getFormattedTimeZone(TimeZone appTimeZone) {
		return appTimeZone.getID();
	}

	/**
	 * Role 6 maps to "P" and every other role maps to "Z"; this prefix starts the user-info
	 * strings built by getUserInfo. A null role throws when it is unboxed.
	 */
	public static String getUserType(Integer myUserRole) {

		if (myUserRole == 6) {
			return "P";
		}
		return "Z";
	}

	/**
	 * Built in the same "Z:email" shape that getUserIdFromUsersMap can parse back within an
	 * account.
	 */
	private static String getSuperAdminUserInfo() throws DataAccessException, MissingMetaObjectException {

		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		return CPAUtil.concatenate(new String[] { "Z:", superAdminEmail });
	}

	/**
	 * @param userId id of the user
	 * @param userIdVsUserInfo data cache
	 * @return null for userId 0; otherwise the user info as string of the userId if the user is a valid user in the
	 *         application, else the Super-admin user info
	 * @throws Exception
	 */
	public static String getUserInfo(Long userId, Map<Long, String> userIdVsUserInfo) throws Exception {
		// A user id of 0 means no user and is not cached. A null userId throws
		// NullPointerException here.
		if (userId.equals(0L)) {
			return null;
		}

		String userInfo = userIdVsUserInfo.get(userId);

		// The map serves as a per-call cache owned by the caller: a hit skips the MyUsers query,
		// and every miss is filled in, including the super-admin fallback.
		if (userInfo == null) {

			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));

			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));

			Criteria criteria = CDACriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
			selectQuery.setCriteria(criteria);
			try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {

				// Only the first matching row is used. Its value becomes "P:email" or "Z:email"
				// according to getUserType.
				if (dataSet.next()) {
					String email = (String) dataSet.getValue(1);
					Integer role = (Integer) dataSet.getValue(2);
					userInfo = CPAUtil.concatenate(new String[] { getUserType(role), ":", email });
				} else {
					// An id that has no MyUsers row is stored as the super admin, so later lookups
					// of that id also return the super admin.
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
	 * The dot is escaped because split takes a regex. As with all these split helpers, trailing
	 * empty pieces are dropped, so "a.b." gives ["a","b"].
	 */
	public static String[] splitWithDot(String string) {
		return string.split("\\.");
	}

	public static String combineWithColon(String type, String value) {
		return type + ":" + value;
	}

	/**
	 * Splits on every colon, so a value that contains a colon comes back in more than two pieces.
	 */
	public static String[] splitWithColon(String string) {
		return string.split(":");
	}

	public static String combineWithHyphen(String type, String value) {
		return type + "-" + value;
	}

	/**
	 * Splits on every hyphen; for example "type-a-b" yields three pieces, not a type and a value.
	 */
	public static String[] splitWithHyphen(String string) {
		return string.split("-");
	}

	public static String combineWithPipe(String string1, String string2) {
		return string1 + "|" + string2;
	}

	/**
	 * The pipe is escaped because an unescaped "|" in a regex would match the empty string between
	 * characters.
	 */
	public static String[] splitWithPipe(String string) {
		return string.split("\\|");
	}

	/**
	 * Produces role names, then ";", then user infos, each list comma-separated. An entry with a
	 * role name counts only as a role. For example, roles A and B with user Z:x give "A,B;Z:x",
	 * and an empty list gives ";".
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
		// Removes the one trailing comma left by the loop; -1 means nothing was appended.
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
	 * Removes every form id from the list that getPageComponentIds returns, then returns that same
	 * list object.
	 */
	public static List<Long> getReportPageCompIds(Long appID) throws Exception {
		ZCApplication zcApp = CPAImplUtil.MMB.getApplication(appID);
		List<Long> pageCompIds = zcApp.getPageComponentIds();
		List<Long> formIds = zcApp.getFormIds();
		pageCompIds.removeAll(formIds);
		return pageCompIds;
	}

	/**
	 * Looks up the table definition by name and hands off to the overload below.
	 */
	public static Long generateUniqueValue(String tableName, String columnName)
			throws MetaDataException, DataProcessException {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		return generateUniqueValue(tableDefinition, columnName);
	}

	/**
	 * The value from CPAUtil.generateUniqueValue is cast to Long, so the column must generate Long
	 * values.
	 */
	public static Long generateUniqueValue(TableDefinition tableDefinition, String columnName)
			throws MetaDataException, DataProcessException {
		return (Long) CPAUtil.generateUniqueValue(tableDefinition, columnName);
	}

	/** Returns null if the roleId has no resourceId */
	public static Long getResourceIdFromRoleId(Long roleId, Integer type) throws Exception {

		// Both the role id and the resource type must match; getResourceId returns the first
		// RESOURCE_ID it finds, or null.
		Criteria criteria = CDACriteria.get(Column.getColumn("Unique_Resources", "ROLE_ID"), roleId, 0);
		Criteria typeCriteria = CDACriteria.get(Column.getColumn("Unique_Resources", "TYPE"), type, 0);
		criteria = criteria.and(typeCriteria);

		return getResourceId(criteria);
	}

	/** Returns null if the userId has no resourceId */
	public static Long getResourceIdFromUserId(Long userId) throws Exception {

		// Only USER_ID is matched; when several rows match, getResourceId returns the first one.
		Criteria criteria = CDACriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), userId, 0);
		return getResourceId(criteria);
	}

	/**
	 * Reads only the first row's RESOURCE_ID. The data set is closed by try-with-resources on
	 * every path.
	 */
	private static Long getResourceId(Criteria criteria) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Unique_Resources"));
		selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));

		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				return (Long) zcDataSet.getValue(1);
			}
		}
		return null;
	}

	/**
	 * Copies the stored file in 150 KB chunks into the zip entry the caller has already opened.
	 * The source stream is closed here, but the zip writer is left open so the caller can close
	 * the entry and go on.
	 */
	public static void transferZFStoZipOut(String zfsFilePath, ZipOutputStreamWriter zipOutputStreamWriter)
			throws Exception {
		try (InputStream inputStream = CreatorFileAPI.getInstance().getFile(zfsFilePath)) {
			try (BufferedInputStream bufferIn = new BufferedInputStream(inputStream)) {
				int BUF_LEN = 150 * 1024;
				byte[] buffer = new byte[BUF_LEN];
				int c = 0;

				while ((c = bufferIn.read(buffer, 0, BUF_LEN)) != -1) {
					zipOutputStreamWriter.write(buffer, 0, c);
				}
			}
		}
	}
	
	/**
	 * The zip reader's current entry is copied into a new file-store file. Closing the
	 * BufferedOutputStream also closes the store's output stream; the zip reader stays open so its
	 * next entry can be read.
	 */
	public static void transferZipInToZFS(ZipInputStreamReader zipInputStreamReader,String zfsFilePath)throws Exception{
		OutputStream outputStream = CreatorFileAPI.getInstance().addFile(zfsFilePath);
		try (BufferedOutputStream bufferOut = new BufferedOutputStream(outputStream);) {
			int BUF_LEN = 150*1024; //153600
			byte[] buffer = new byte[BUF_LEN];

			int c = 0;

			while ((c = zipInputStreamReader.read(buffer, 0, BUF_LEN)) != -1) {
				bufferOut.write(buffer, 0, c);
			}
		}
	}
	
	/**
	 * Same flow as transferZipInToZFS, but the target is a Stratus file created through addFile
	 * with a null second argument.
	 */
	public static void transferZipInToStratus(ZipInputStreamReader zipInputStreamReader,String filePath)throws Exception{
		OutputStream outputStream = BackupRestoreStratusAPI.getInstance().addFile(filePath, null);
		try (BufferedOutputStream bufferOut = new BufferedOutputStream(outputStream);) {
			int BUF_LEN = 150*1024;
			byte[] buffer = new byte[BUF_LEN];

			int c = 0;

			while ((c = zipInputStreamReader.read(buffer, 0, BUF_LEN)) != -1) {
				bufferOut.write(buffer, 0, c);
			}
		}
	}
	
	/**
	 * The source is closed when the buffered wrapper closes; outputStream, such as a servlet
	 * response stream, is left open and unflushed for the caller.
	 */
	public static void transferZFStoOut(String zfsFilePath, OutputStream outputStream) throws Exception {
		InputStream inputStream = CreatorFileAPI.getInstance().getFile(zfsFilePath);
		try (BufferedInputStream bufferIn = new BufferedInputStream(inputStream)) {

			int BUF_LEN = 150 * 1024;
			byte[] buffer = new byte[BUF_LEN];
			int c = 0;

			while ((c = bufferIn.read(buffer, 0, BUF_LEN)) != -1) {
				outputStream.write(buffer, 0, c);
			}
		}
	}
	/**
	 * A full 1 KB read writes the whole buffer, and a shorter read writes only readSize bytes.
	 * Neither stream is closed here.
	 */
	public static void transferInToZipOut(InputStream inputStream,ZipOutputStreamWriter zipWriter) throws Exception{
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int readSize = 0;
		while((readSize = inputStream.read(buffer)) != -1){
			if(readSize == bufferSize){
				zipWriter.write(buffer);
			}else{
				zipWriter.write(buffer,0,readSize);
			}
		}
	}
	/**
	 * Copies only the reader's current entry, since read returns -1 at the end of an entry. The
	 * caller must putNextEntry first and closeEntry afterwards, as restoreCloudFunctionWithZFS
	 * does.
	 */
	public static void transferZipInToZipOut(ZipInputStreamReader zipInputStreamReader,
			ZipOutputStreamWriter zipOutputStreamWriter) throws Exception {


		int BUF_LEN = 150 * 1024; //153600
		byte[] buffer = new byte[BUF_LEN];

		int c = 0;
		while ((c = zipInputStreamReader.read(buffer, 0, BUF_LEN)) != -1) {
			zipOutputStreamWriter.write(buffer, 0, c);
		}
	}
	
	/**
	 * Generic 1 KB copy until end of stream; neither stream is closed or flushed here.
	 */
	public static void transferData(InputStream inputStream,OutputStream outputStream) throws IOException{
		
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int readSize = 0;

		while((readSize = inputStream.read(buffer)) != -1){

			if(readSize == bufferSize){
				outputStream.write(buffer);
			}else{
			    outputStream.write(buffer,0,readSize);
			}
		}
	}

	/**
	 * Passes an empty label, which is used only in the log message.
	 */
	public static List<String> getImageFileNames(String imageFieldValue) {
		return getImageFileNames("", imageFieldValue);
	}

	/**
	 * Only the first img tag is read, and only its src and lowqual attributes, so at most two
	 * names come back. Values that do not start with "/" are skipped. For example, src
	 * "/a/b/pic.png" yields "pic.png". No img tag gives an empty list and a SEVERE log.
	 */
	public static List<String> getImageFileNames(String fieldLabelName, String imageFieldValue) {
		List<String> fileNames = new ArrayList<>();
		Document document = Jsoup.parse(imageFieldValue);

		Element element = document.select("img").first();

		if (element == null) {
			LOGGER.log(Level.SEVERE, "Null entry for the image field: {0}", fieldLabelName);
		} else {
			String[] attrKeys = { "src", "lowqual" };
			for (String attrKey : attrKeys) {
				String attrVal = element.attr(attrKey);
				if (StringUtils.isEmpty(attrVal) || !attrVal.startsWith("/")) {
					continue;
				}
				fileNames.add(getFileNameFromAttrValue(attrVal));
			}
		}
		return fileNames;
	}

	/**
	 * Returns the text after the last slash; a value ending in "/" yields an empty string.
	 */
	private static String getFileNameFromAttrValue(String attrVal) {
		int lastIndex = attrVal.lastIndexOf("/");
		return attrVal.substring(lastIndex + 1);
	}

	/**
	 * The whole stream is buffered in memory and decoded with the platform default charset. The
	 * stream is not closed here.
	 */
	public static String getFileContent(InputStream inputStream) throws Exception {
		ByteArrayOutputStream sb = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int bufferSize = 1024;
		int readSize = 0;

		while ((readSize = inputStream.read(buffer)) != -1) {
			if (readSize == bufferSize) {

				sb.write(buffer);
			} else {
				sb.write(buffer, 0, readSize);
			}
		}
		return sb.toString();
	}

	/**
	 * Parses with the DocumentBuilder from SecurityUtil, then normalizes the root element so
	 * adjacent text nodes are merged before callers walk the tree.
	 */
	public static org.w3c.dom.Document getXMLDocumentFromFileContent(String xmlContent) throws SAXException, IOException {

		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();

		org.w3c.dom.Document document = documentBuilder.parse(new InputSource(new StringReader(xmlContent)));

		document.getDocumentElement().normalize();

		return document;
	}

	/**
	 * Writes the DOM back out as text, indented with four spaces per level through the Apache
	 * indent-amount property.
	 */
	public static String getXMLDataAsString(org.w3c.dom.Document document) throws Exception {

		StringWriter writer = new StringWriter();

		TransformerFactory transformerFactory = TransformerFactory.newInstance();

		transformerFactory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
		transformerFactory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Content length is set only for positive sizes, so 0 or an unknown size leaves the length
	 * unset. The file name goes into the attachment header as given.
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
	 * Deletes one app through ZohoCreatorBean with the space id as both owner and login zuid, and
	 * with record-count updating turned off.
	 */
	public static void cleanupApp(Long appId, String appLinkName, Long spaceId) throws Exception {
		String spaceIdStr = spaceId.toString();
		ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();
		DeleteAppParams params = new DeleteAppParams();
		params.setAppId(appId);
		params.setLinkName(appLinkName);
		params.setAppOwnerZuid(spaceIdStr);
		params.setLoginZuid(spaceIdStr);
		params.setUpdateRecordCount(Boolean.FALSE);
		zohoCreatorBean.doDelete(params);
	}

	/**
	 * Same delete as cleanupApp for each pair (left is the app id, right is the link name), but
	 * one bean obtained for the space is shared. A failure stops the loop, and apps later in the
	 * list are not deleted.
	 */
	public static void cleanupApps(List<Pair<Long, String>> appIdVsLinkName, Long spaceId) throws Exception {

		String spaceIdStr = spaceId.toString();
		ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceIdStr);
		for (Pair<Long, String> pair : appIdVsLinkName) {
			DeleteAppParams params = new DeleteAppParams();
			params.setAppId(pair.getLeft());
			params.setLinkName(pair.getRight());
			params.setAppOwnerZuid(spaceIdStr);
			params.setLoginZuid(spaceIdStr);
			params.setUpdateRecordCount(Boolean.FALSE);
			zohoCreatorBean.doDelete(params);
		}
	}

	/**
	 * An empty path returns without touching the store; a null path throws on isEmpty. A missing
	 * file is not an error.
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
	 * The folder is deleted only when its accountMeta.xml exists, which treats that file as the
	 * mark of an account backup folder.
	 */
	public static void deleteAccountBackupFromZFS(String acctDownloadPath) throws Exception {
		String acctZfsPathPrefix = acctDownloadPath + "/";
		if (CreatorFileAPI.getInstance().doesFileExist(acctZfsPathPrefix + "accountMeta.xml")) {
			DFolderAPI.getInstance().deleteFolderWithoutRetention(acctZfsPathPrefix);
		}

	}
	
	/**
	 * Every file listed under the prefix is deleted one at a time; an exception stops the loop and
	 * leaves the rest in place.
	 */
	public static void deleteAccountBackupFromStratus(String acctPathPrefix) throws Exception {
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		for(String fileName : backupRestoreStratusAPI.getFileList(acctPathPrefix)) {
			backupRestoreStratusAPI.deleteFile(fileName);
		}
	}

	/**
	 * The scope is compared before the DC, so the same scope gives WITHIN_ACCOUNT even when the
	 * setups differ. Different scopes on the same setup give ACROSS_ACCOUNT_INTRA_DC, and anything
	 * else gives INTER_DC.
	 */
	public static AppBackupRestoreEnums.AppProximity getAppProximity(Long sourceScopeId,
			AppBackupRestoreEnums.DC sourceSetup, Long targetScopeId, AppBackupRestoreEnums.DC targetSetup) {

		if (sourceScopeId.equals(targetScopeId)) {
			return AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT;
		}

		if (sourceSetup.equals(targetSetup)) {
			return AppBackupRestoreEnums.AppProximity.ACROSS_ACCOUNT_INTRA_DC;
		}

		return AppBackupRestoreEnums.AppProximity.INTER_DC;
	}

	/**
	 * Passing null removes the app-id filter in getAppIdVsLinkNameMap.
	 */
	public static Map<Long, String> getAllAppIdVsLinkNameMap() throws Exception {
		return getAppIdVsLinkNameMap(null);
	}

	/**
	 * Maps application id to link name for apps that pass the status, APP_TYPE and link-name
	 * filters. When appIds is non-null, it further limits the result to those ids.
	 */
	public static Map<Long, String> getAppIdVsLinkNameMap(Set<Long> appIds) throws Exception {

		Map<Long, String> appIdVsLinkNameMap = new HashMap<>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
		selectQuery.addSelectColumn(appIdColumn);
		Column appLinkNameColumn = Column.getColumn("WebApplication", "LINK_NAME");
		selectQuery.addSelectColumn(appLinkNameColumn);
		
		//Excluding following statuses: DELETED,APP_RESTORE_IN_PROGRESS & APP_STATUS_ENCRYPTING
		Criteria excludeAppsCriteria = CDACriteria.get(
				new Column("WebApplication", "STATUS"),
				new int[] { 
						DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 
						DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
						DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue() },
				9);
		
		Criteria criteria = excludeAppsCriteria.and(CDACriteria.get(new Column("WebApplication", "APP_TYPE"), 6, 1));

		// A null set skips this criterion, so every app that passes the other filters is returned.
		if (appIds != null) {
			Criteria appIdCriteria = CDACriteria.get(appIdColumn, appIds.toArray(new Long[appIds.size()]), 8);
			criteria = criteria.and(appIdCriteria);
		}
		//Excluding following global schedule app
		Criteria excludeGlobalScheduleApp = CDACriteria.get(appLinkNameColumn, "myschedules", 1);
		
		selectQuery.setCriteria(criteria.and(excludeGlobalScheduleApp));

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
	 * Passing null removes the app-id filter in getAppIdVsNamePairMap.
	 */
	public static Map<Long, Pair<String, String>> getAllAppIdVsNamePairMap() throws Exception {
		return getAppIdVsNamePairMap(null);
	}

	/**
	 * Filters with AppCreatorUtil.filterBasicExcludableAppsCriteria instead of the explicit status
	 * list used by getAppIdVsLinkNameMap. In each pair, the left value is the display name and the
	 * right value is the link name.
	 */
	public static Map<Long, Pair<String, String>> getAppIdVsNamePairMap(List<Long> appIds) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
		selectQuery.addSelectColumn(appIdColumn);
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));

		Column status = Column.getColumn("WebApplication", "STATUS");

		Criteria nonDeleteCrit = AppCreatorUtil.filterBasicExcludableAppsCriteria();

		Criteria criteria = nonDeleteCrit;

		if (appIds != null) {
			Criteria appIdCriteria = CDACriteria.get(appIdColumn, appIds.toArray(new Long[appIds.size()]), 8);
			criteria = nonDeleteCrit.and(appIdCriteria);
		}
		selectQuery.setCriteria(criteria);

		Map<Long, Pair<String, String>> appIdVsNamePairMap = new HashMap<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {

			while (dataSet.next()) {

				Long appId = (Long) dataSet.getValue(1);
				Pair<String, String> appDispNameAndLinkName = new Pair<>((String) dataSet.getValue(2),
						(String) dataSet.getValue(3));
				appIdVsNamePairMap.put(appId, appDispNameAndLinkName);
			}
		}
		return appIdVsNamePairMap;
	}

	/**
	 * Returns the link names of every app that passes filterBasicExcludableAppsCriteria, in the
	 * order the data set returns them.
	 */
	public static List<String> getAllAppLinkNames() throws Exception {

		List<String> appLinkNames = new ArrayList<>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));

		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));

		Column status = Column.getColumn("WebApplication", "STATUS");

		Criteria nonDeleteCrit = AppCreatorUtil.filterBasicExcludableAppsCriteria();

		selectQuery.setCriteria(nonDeleteCrit);

		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {

			while (dataSet.next()) {
				appLinkNames.add((String) dataSet.getValue(1));
			}
		}
		return appLinkNames;
	}

	/**
	 * Thin wrapper; the scope id is passed to SpaceUtil as the zid.
	 */
	public static String getScreenLinkName(Long scopeId) throws Exception {
		return SpaceUtil.getScreenNameFromZid(scopeId);
	}
	
	//New population accounts are classified by the usage mode of the C5 feature
	public static AccountBackupRestoreEnums.AccountPopulationType getAccountPopulationType() throws DataAccessException {
		// For a new population, usage mode 0 gives NEW_POPULATION_C4, mode 4 gives
		// NEW_POPULATION_C5, and any other non-zero mode gives NEW_POPULATION_C4_C5. The usage
		// mode is not read for old-population accounts.
		if(BusinessUtil.isNewPopulation()) {
			int featureUsageMode = FeatureUtil.getUsageMode(500);
			if(featureUsageMode != 0) {
				if(featureUsageMode == 4) {
					return AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C5;
				}
				return AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C4_C5;
				
			}
			return AccountBackupRestoreEnums.AccountPopulationType.NEW_POPULATION_C4;
		}
		return AccountBackupRestoreEnums.AccountPopulationType.OLD_POPULATION;
	}
	
	/**
	 * Fails on the first repeated header; for example ["A","B","A"] throws when it reaches the
	 * third entry. The comparison is case-sensitive, and a single null header is allowed.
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
	 * The cast to long makes the product long arithmetic; 30 days is 2,592,000,000 ms, which would
	 * overflow int.
	 */
	public static Long getScheduledTimeforAccountBackupDelete() {
		Long execTime = System.currentTimeMillis() + (long)30*24*60*60*1000;
		return execTime;
	}
	
	/**Adds a new Application Owner to the app.
	*/
	public static void addOrgAppOwner(Long appId,Long userId,String sharedBy) throws DataAccessException{
		// The sharedBy value decides whether the persistence for that user or the default
		// persistence is used, both for reading and for writing.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "*"));
		Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, 0);
		LOGGER.log(Level.INFO,"inside BackupRestoreUtil.java function -- addOrgAppOwner appId -- {0} userId -- {1} sharedBy -- {2}",new Object[] {appId,userId,sharedBy});
		// A non-zero user adds a new APPLICATION_ID and USER_ID row to the fetched data object,
		// which is then written back. userId must be non-null because it is unboxed here.
		if(userId != 0L) {
			DataObject appOwnerDobj=null;
			if(sharedBy != null) {
				appOwnerDobj=AppCreatorUtil.getPersistence(sharedBy).get(selectQuery);		
			}
			else {
				appOwnerDobj=AppCreatorUtil.getPersistence().get(selectQuery);
			}
			LOGGER.log(Level.INFO,"appOwnerDobj -- {0}",appOwnerDobj);
			Row appOwnerRow = new Row("Application_Owner");
			appOwnerRow.set("APPLICATION_ID", appId);
			appOwnerRow.set("USER_ID", userId);
			appOwnerDobj.addRow(appOwnerRow);
			LOGGER.log(Level.INFO, "Copy Application - APPLICATION_OWNER entry log : appId - {0} || userId - {1} || sharedBy - {2} || appOwnerRow - {3}",new Object[]{appId, userId, sharedBy, appOwnerRow});
			if(sharedBy != null) {
				AppCreatorUtil.getPersistence(sharedBy).update(appOwnerDobj);
			}
			else {
			AppCreatorUtil.getPersistence().update(appOwnerDobj);
			}
		}
		// userId 0 removes any existing app owner
		else {
			if(sharedBy != null) {
				AppCreatorUtil.getPersistence(sharedBy).delete(crit);
			}
			else {
				AppCreatorUtil.getPersistence().delete(crit);
			}
		}
	}
	
	/**Updates the Application Owner of the app.
	*/
	public static void updateOrgAppOwner(Long appId,Long userId,String sharedBy) throws DataAccessException{
		// Unlike addOrgAppOwner, this loads the Application_Owner rows for the app and changes
		// USER_ID on the row that getRow returns, instead of adding a row.
		LOGGER.log(Level.INFO,"inside BackupRestoreUtil.java function -- addOrgAppOwner appId -- {0} userId -- {1} sharedBy -- {2}",new Object[] {appId,userId,sharedBy});
		Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, 0);
		if(userId != 0L) {
			DataObject appOwnerDobj=null;
			if(sharedBy != null) {
				appOwnerDobj=AppCreatorUtil.getPersistence(sharedBy).get("Application_Owner",crit);		
			}
			else {
				appOwnerDobj=AppCreatorUtil.getPersistence().get("Application_Owner",crit);
			}
			LOGGER.log(Level.INFO,"appOwnerDobj -- {0}",appOwnerDobj);
			Row appOwnerRow = appOwnerDobj.getRow("Application_Owner");
			appOwnerRow.set("USER_ID", userId);
			appOwnerDobj.updateRow(appOwnerRow);
			LOGGER.log(Level.INFO, "Copy Application - APPLICATION_OWNER entry log : appId - {0} || userId - {1} || sharedBy - {2} || appOwnerRow - {3}",new Object[]{appId, userId, sharedBy, appOwnerRow});
			if(sharedBy != null) {
				AppCreatorUtil.getPersistence(sharedBy).update(appOwnerDobj);
			}
			else {
			AppCreatorUtil.getPersistence().update(appOwnerDobj);
			}
		}
		// userId 0 removes any existing app owner
		else {
			if(sharedBy != null) {
				AppCreatorUtil.getPersistence(sharedBy).delete(crit);
			}
			else {
				AppCreatorUtil.getPersistence().delete(crit);
			}
		}
	}
	
	/**Changes the application administrator to the given user.
	*/
	public static void changeAppAdmin(Long appId, Long userId) throws DataAccessException{
		// Finds the MyAppUsers row for the app whose profile is named Administrator, joined to
		// Profiles on PROFILE_ID and to Application_Owner on USER_ID. That row's USER_ID is then
		// moved to the given user.
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Join join = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2);
		selectQuery.addJoin(join);
		
		
		join = new Join("MyAppUsers","Application_Owner",new String[]{"USER_ID"},new String[]{"USER_ID"}, 2);
		selectQuery.addJoin(join);
		
		
		Criteria criteria = new Criteria(new Column("MyAppUsers","APPLICATION_ID"), appId, 0);
		criteria = criteria.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
		
		selectQuery.setCriteria(criteria);
		DataObject dobj = persistence.get(selectQuery);
		Row myAppUserRow = dobj.getRow("MyAppUsers");
		
		// Without a match nothing is written; when there are several matches, only the row that
		// getRow returns is changed.
		if (myAppUserRow != null) {
			myAppUserRow.set("USER_ID", userId);
			dobj.updateRow(myAppUserRow);
			persistence.update(dobj);
		}
	}

	/**Deletes the application user entry.
	*/
	public static void deleteMyAppUserEntry(Long appId, Long userId) throws Exception {

		// Loads the MyAppUsers rows for this app and user through CreatorDataAccess, but writes
		// the delete through AppCreatorUtil persistence.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria appIdCriteria = CDACriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
		Criteria userIdCriteria = CDACriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);

		Criteria criteria = appIdCriteria.and(userIdCriteria);

		selectQuery.setCriteria(criteria);

		DataObject dataObject = CreatorDataAccess.getDataObject(selectQuery);
		Row row = dataObject.getRow("MyAppUsers");

		// Only the first matching row is deleted; with no match, nothing is written.
		if (row != null) {
			dataObject.deleteRow(row);
			AppCreatorUtil.getPersistence().update(dataObject);
		}
	}

	/**Adds an application user (Intranet) entry.
	*/
	public static void addMyAppUserEntryForIntranet(Long appId, Long userId, boolean isC5App) throws Exception {

		// The user row and any new Developer profile row are collected in one WritableDataObject
		// and written by a single update. The profile that the row points to is therefore written
		// in the same call.
		DataObject dataObject = new WritableDataObject();

		ZCResource zcResource = CPAImplUtil.MMB.getResource(appId);

		Long myAppUserId = BackupRestoreUtil.generateUniqueValue("MyAppUsers", "MYAPPUSER_ID");

		Row row = new Row("MyAppUsers");
		row.set("MYAPPUSER_ID", myAppUserId);
		row.set("USER_ID", userId);
		row.set("APPLICATION_ID", appId);
		row.set("STATUS", "Active");

		if (isC5App) {

			Profiles profiles = zcResource.getProfileEntity("Developer");

			// When a C5 app has no Developer profile, one is created with a generated id, and the
			// user row points to it. Both timestamps come from System.currentTimeMillis().
			if (profiles == null) {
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
		//For non-C5 apps only Administrator Profile is added
		else {
			row.set("PROFILE_ID", zcResource.getProfileEntity("Administrator").getProfileId());
		}

		// Every user added here gets the app's CEO role, whatever profile was chosen above.
		row.set("ROLE_ID", zcResource.getRoleEntity("CEO").getRoleId());

		dataObject.addRow(row);

		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Passes the part of the configured domain from its first dot onward, dot included, to
	 * DC.fromURLTail. A value without a dot makes substring(-1) throw.
	 */
	public static AppBackupRestoreEnums.DC getCurrentDC() {
		String zcDomainName = BusinessUtil.getRebrandValForKey("integration.domain.name");
		return AppBackupRestoreEnums.DC.fromURLTail(zcDomainName.substring(zcDomainName.indexOf(".")));
	}

	/**
	 * Keys are form ids, and each pair holds an auto-number field id and the last value written
	 * for it. Each field is converted with a start one above that value, so a last value of 41
	 * starts at 42. Fields converted before a failure stay converted; the exception is logged and
	 * rethrown.
	 */
	public static void doConfigureAutoNumberFields(Map<Long, List<Pair<Long, Long>>> autoNumberFieldsMap)
			throws Exception {
		try {
			for (Map.Entry<Long, List<Pair<Long, Long>>> formEntry : autoNumberFieldsMap.entrySet()) {
				Long formId = formEntry.getKey();
				ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
				for (Pair<Long, Long> formCompEntry : formEntry.getValue()) {
					Long autoNumberField = formCompEntry.getLeft();
					Long lastWroteValue = formCompEntry.getRight();

					ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(autoNumberField);
					makeAsAutoNumberField(zcForm.getTableName(), zcFormField, lastWroteValue + 1);
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while configure auto number fields", ex);
			throw ex;
		}
	}

	/**
	 * Rebuilds the column as a non-null BIGINT with default 0 whose values come from
	 * AutoNumberCounter under the field's sequence context. It swaps that definition into the
	 * table metadata and runs ALTER TABLE.
	 */
	public static void makeAsAutoNumberField(String tableName, ZCFormField autoNumberField, Long startIndex)
			throws Exception {

		String seqContext = ZohoCreatorUtil.getAutoNumberContext(autoNumberField.getFormComponentId());
		String columnName = autoNumberField.getColumnName();

		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);

		UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
		autoNumberUVG.setGeneratorName(seqContext);
		autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");

		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setMaxLength(25);
		colDef.setDataType("BIGINT");
		colDef.setDefaultValue(0);
		colDef.setNullable(false);
		colDef.setUniqueValueGeneration(autoNumberUVG);

		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		tableDef.removeColumnDefinition(columnName);
		tableDef.addColumnDefinition(colDef);

		alQuery.modifyColumn(columnName, colDef);
		AppCreatorUtil.getPersistenceLite().alterTable(alQuery);
		// The counter for the context is passed startIndex minus two; for example, startIndex 42
		// passes 40.
		Counter.nextValue(seqContext, startIndex - 2);
	}

	/**
	 * Exact, case-sensitive match on the two system location field names.
	 */
	public static boolean ifLocationField(String formCompName) {

		if (formCompName.equals("Modified_Location") || formCompName.equals("Added_Location")) {

			return true;
		}
		return false;
	}

	/**
	 * Exact, case-sensitive match on the two system IP-address field names.
	 */
	public static boolean ifIpField(String formCompName) {

		if (formCompName.equals("Added_User_IP_Address") || formCompName.equals("Modified_User_IP_Address")) {

			return true;
		}
		return false;
	}

	/**
	 * True when the setup name is "local" or the properties mark a dev setup.
	 */
	public static boolean ifLocalOrDevSetup() {
		return DataModelConstants.ZC_SETUPNAME.equals("local") || PropertiesUtil.StaticResource.getIsDevSetup();
	}
	
	/**
	 * Writes STATUS for the app's WebApplication row straight through PersistenceLite, without
	 * loading the row first.
	 */
	public static void updateWebApplicationStatus(Long appId, int appStatus) throws Exception{
		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		updateQuery.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0));
		updateQuery.setUpdateColumn("STATUS", appStatus);
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	
	/**
	 * Same direct update as updateWebApplicationStatus, applied to APP_TYPE.
	 */
	public static void updateAppType(Long appId, Integer appType) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		updateQuery.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0));
		updateQuery.setUpdateColumn("APP_TYPE", appType);
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	
	/**
	 * Same criteria as the other WebApplication updates, but written through DataAccess.update
	 * rather than PersistenceLite.
	 */
	public static void updateAppLinkName(Long appId,String newAppLinkName) throws Exception{
		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		updateQuery.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0));
		updateQuery.setUpdateColumn("LINK_NAME", newAppLinkName);
		DataAccess.update(updateQuery);
	}
	
	/**
	 * An entry in the map wins. Otherwise only a "Z:" user restored within the same account is
	 * looked up by email, so "Z:someone" is looked up as "someone". P users, other proximities and
	 * unknown emails all resolve to the super admin. Results are not added to the map.
	 */
	public static Long getUserIdFromUsersMap(Map<String,Long> userInfoVsUserIds, String userInfo, AppBackupRestoreEnums.AppProximity proximity) throws Exception{
		
		Long userId = userInfoVsUserIds.get(userInfo) ;
		
		if(userId == null){
			
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			
			String superAdminEmail = zcAccountUsers.getSuperAdminEmail();
			
			if(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT.equals(proximity) && userInfo.startsWith("Z:")) {

				String userEmail = userInfo.substring(2);
				
				userId = zcAccountUsers.getUserIdFromEmailid(userEmail);
				
				if(userId == null) {
					userId = zcAccountUsers.getUserIdFromEmailid(superAdminEmail);
				}
			}else {
				userId = zcAccountUsers.getUserIdFromEmailid(superAdminEmail);
			}
		}
		return userId;
	}
	
	/**
	 * Rewrites the cloud-function zip into a new file-store file named "/" + newAppId + ".zip",
	 * copying every entry under a new name. Only the writer is closed here; the reader stays with
	 * the caller.
	 */
	public static String restoreCloudFunctionWithZFS(ZipInputStreamReader cloudZipReader, Long newAppId)
			throws Exception {

		String newAppIdAsString = newAppId.toString();
		String cloudZipZFSFilePath = "/" + newAppIdAsString + "." + "zip";
		try (ZipOutputStreamWriter cloudZipWriter = new ZipOutputStreamWriter(
				CreatorFileAPI.getInstance().addFile(cloudZipZFSFilePath))) {
			ZipEntry inZipEntry = cloudZipReader.getNextEntry();
			ZipEntry outZipEntry = null;

			while (inZipEntry != null) {
				String currentZipEntryName = inZipEntry.getName();
				// The part of the entry name before the first slash is replaced with the new app
				// id; with id 42, "old/fn/main.js" becomes "42/fn/main.js". A name without a slash
				// makes substring(-1) throw.
				String newZipEntryName = newAppIdAsString + currentZipEntryName
						.substring(currentZipEntryName.indexOf("/"));
				outZipEntry = new ZipEntry(newZipEntryName);
				cloudZipWriter.putNextEntry(outZipEntry);
				transferZipInToZipOut(cloudZipReader, cloudZipWriter);
				cloudZipWriter.closeEntry();

				inZipEntry = cloudZipReader.getNextEntry();
			}
		}
		return cloudZipZFSFilePath;
	}

	/**
	 * Sums BACKUP_SIZE over the base query. No rows or a null sum gives 0.
	 */
	public static Long getBackupFileStorageSize() throws Exception {

		SelectQuery selectQuery = getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "BACKUP_SIZE").summation());

		Long count = 0L;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
				count = (Long) zcDataSet.getValue(1);
			}
		}

		return count;
	}

	/**
	 * The count is read as an Integer and widened to Long; no rows or a null value gives 0.
	 */
	public static Long getNoOfBackupEntries() throws Exception {

		SelectQuery selectQuery = getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());

		Long count = 0L;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
				count = ((Integer) zcDataSet.getValue(1)).longValue();
			}
		}
		return count;
	}

	public static SelectQuery getBackupDetailsBaseQuery() throws Exception {
		return getBackupDetailsBaseQuery(null);
	}
	/**
	 * The query has no select columns, so callers must add their own. A null zuid uses the current
	 * space for the C6 check; otherwise zuid is parsed as a long and must be numeric. For C6
	 * accounts, rows are limited to those whose EXPIRY_DATETIME passes comparison code 5 against
	 * the current time or equals 0.
	 */
	public static SelectQuery getBackupDetailsBaseQuery(String zuid) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Details"));
		Boolean isC6Account = Objects.isNull(zuid) ? SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId()) : SpaceUtil.isC6Account(Long.parseLong(zuid));
		if (isC6Account) {
			Criteria criteria = CDACriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), System.currentTimeMillis(),
					5);
			criteria = criteria
					.or(CDACriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), 0L, 0));
			selectQuery.setCriteria(criteria);
		}
		return selectQuery;
	}

	/**
	 * Counts scheduler task inputs that join to both Scheduler_Calendar and Backup_Task_Input. No
	 * app or account criterion is applied here.
	 */
	public static Long getNoOfBackupSchedules() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID").count());
		Join j = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[] { "SCHEDULE_ID" },
				new String[] { "SCHEDULE_ID" }, 2);
		selectQuery.addJoin(j);
		j = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] { "SCHEDULE_ID" },
				new String[] { "INSTANCE_ID" }, 2);
		selectQuery.addJoin(j);
		Long count = 0L;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
				count = ((Integer) zcDataSet.getValue(1)).longValue();
			}
		}
		return count;
	}

	/**
	 * Up to 11 per page is allowed, and 12 or more throws with custom code "706". A null value
	 * throws when it is unboxed.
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
	 * Joins the prefix, an underscore, the lower-case type name and that type's extension; META
	 * gives prefix + "_meta" + its extension. setRestoreInputStreamParams uses this to find the
	 * three parts.
	 */
	public static String getV4FilePath(String fileNamePrefix, AppBackupRestoreEnums.BackupType backupType) {
		return fileNamePrefix + "_" + backupType.name().toLowerCase() + backupType.getFileExtension();
	}

	
	/**
	 * On-premise always uses ZFS. Otherwise C6 accounts use Stratus and all others use ZFS.
	 */
	public static AppBackupRestoreEnums.StorageLocation getDefaultAppStorageLocation() {
		
		if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			return AppBackupRestoreEnums.StorageLocation.ZFS;
		}
		
		if(SpaceUtil.isC6Account()) {
			return AppBackupRestoreEnums.StorageLocation.STRATUS;
		}
		return AppBackupRestoreEnums.StorageLocation.ZFS;
	}
	
	/**
	 * Account backups differ from app backups: every account that is not on-premise uses Stratus.
	 */
	public static AppBackupRestoreEnums.StorageLocation getDefaultAccountStorageLocation() {
		if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			return AppBackupRestoreEnums.StorageLocation.ZFS;
		}
		return AppBackupRestoreEnums.StorageLocation.STRATUS;
	}
	
	/**
	 * Always V4, so the split meta/data/files layout is chosen for new backups.
	 */
	public static AppBackupRestoreEnums.BackupMethod getCurrentBackupMethod() {
		return AppBackupRestoreEnums.BackupMethod.V4;
	}
	
	/**
	 * Parses with AppBackupRestoreConstants.DATE_FORMAT; text that does not match throws
	 * DateTimeParseException.
	 */
	public static java.sql.Date getSqlDate(String date) {
		return java.sql.Date.valueOf(LocalDate.parse(date, AppBackupRestoreConstants.DATE_FORMAT));
	}
	
	/**
	 * Parses with TIME_FORMAT. Time.valueOf drops nanoseconds, so a fraction of a second in the
	 * input is lost.
	 */
	public static Time getSqlTime(String time) {
		return Time.valueOf(LocalTime.parse(time, AppBackupRestoreConstants.TIME_FORMAT) );
	}
	
	/**
	 * Inverse of getSqlDate, using the same DATE_FORMAT.
	 */
	public static String getStringDate(java.sql.Date date) {
		return AppBackupRestoreConstants.DATE_FORMAT.format(date.toLocalDate());
	}
	
	/**
	 * Inverse of getSqlTime, using the same TIME_FORMAT.
	 */
	public static String getStringTime(java.sql.Time time) {
		return AppBackupRestoreConstants.TIME_FORMAT.format(time.toLocalTime());
	}

	/**
	 * The checks run in order and stop at the first hit: an install-source restriction status
	 * other than -1 gives FAILURE, then an existing job of the same kind is reported, and
	 * otherwise the result is SUCCESS.
	 */
	public static AppBackupRestoreEnums.PreBackupStatus getPreBackupStatus(String appName, BackupJob backupJob) throws Exception {
		String loginUser = AppCreatorUtil.getLoginUserZuid();
		ApplicationDao dao = ApplicationDao.getInstance();
		int appStatus = dao.getInstalledAppSourceRestrictionStatus(AppCreatorUtil.getZohoSpaceId().toString(),loginUser, appName);
		if(appStatus != -1) {
			return AppBackupRestoreEnums.PreBackupStatus.FAILURE;
		}
		// Any job type other than BackupOneTimeJob is cast to BackupCalendarJob, so another
		// subtype would throw ClassCastException.
		if (backupJob instanceof BackupOneTimeJob) {
			if (verifyOnetimejobPresence())
				return AppBackupRestoreEnums.PreBackupStatus.FOUND_ONETIME_JOB;
		} else {
			if (checkBackupScheduleExists(appName, ((BackupCalendarJob) backupJob).getFrequency()))
				return AppBackupRestoreEnums.PreBackupStatus.FOUND_SCHEDULE_JOB;
		}

		return AppBackupRestoreEnums.PreBackupStatus.SUCCESS;
	}
	
	/**
	 * Matches any one-time AppBackupTask entry; no app criterion is applied, so a job for any app
	 * counts.
	 */
	public static boolean verifyOnetimejobPresence() throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
		Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"),
				"OneTimeJob", 0);
		cc = cc.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"),
				"AppBackupTask", 0));
		query.setCriteria(cc);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		if (dobj.containsTable("Scheduler_Task_Input")) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Looks for backup task inputs of this app that join to a calendar schedule.
	 */
	public static boolean checkBackupScheduleExists(String appname, AppBackupRestoreEnums.BackupRepeatFrequency frequency) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
		query.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		
		Join join = new Join("Backup_Task_Input", "Scheduler_Calendar", 
			new String[] { "INSTANCE_ID" },
			new String[] { "SCHEDULE_ID" }, 
			2);
		query.addJoin(join);
		
		Criteria criteria = CDACriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"),
				AppCreatorUtil.getAppId(appname, true), 0);
		
		// Only C6 accounts filter by frequency. DAILY uses comparison code 0 against the DAILY
		// value, and every other frequency uses code 1 against the DAILY value. Other accounts
		// match any schedule of the app.
		if(SpaceUtil.isC6Account()) {
			Criteria freqCriteria = null ;
			if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)) {
				freqCriteria = CDACriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"),
					AppBackupRestoreEnums.BackupRepeatFrequency.DAILY.getValue(), 0);
			}else {
				freqCriteria = CDACriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"),
					AppBackupRestoreEnums.BackupRepeatFrequency.DAILY.getValue(), 1);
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
	 * The streams opened here belong to restoreAppParams, and the caller must close them. A
	 * storage location that none of the branches handle sets no stream.
	 */
	public static void setRestoreInputStreamParams(RestoreAppParams restoreAppParams,String filePath) throws Exception{
		
		CreatorFileAPI creatorFileAPI = null;
		BackupRestoreStratusAPI backupRestoreStratusAPI = null;
		// V4 backups are stored as up to three part files whose names come from getV4FilePath;
		// each part's stream is set only if that file exists.
		if (restoreAppParams.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.V4)) {
			String metaFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.META);
			String dataFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.DATA);
			String filesFilePath = getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.FILES);

			// streams are set only for files that exist
			if (restoreAppParams.getStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.DISK)) {
				restoreAppParams.setMetaInputStream(
						Files.exists(Paths.get(metaFilePath)) ? new FileInputStream(metaFilePath) : null);
				restoreAppParams.setDataInputStream(
						Files.exists(Paths.get(dataFilePath)) ? new FileInputStream(dataFilePath) : null);
				restoreAppParams.setFilesInputStream(
						Files.exists(Paths.get(filesFilePath)) ? new FileInputStream(filesFilePath) : null);
			} else if (restoreAppParams.getStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS)) {
				creatorFileAPI = CreatorFileAPI.getInstance();
				restoreAppParams.setMetaInputStream(
						creatorFileAPI.doesFileExist(metaFilePath) ? creatorFileAPI.getFile(metaFilePath) : null);
				restoreAppParams.setDataInputStream(
						creatorFileAPI.doesFileExist(dataFilePath) ? creatorFileAPI.getFile(dataFilePath) : null);
				restoreAppParams.setFilesInputStream(
						creatorFileAPI.doesFileExist(filesFilePath) ? creatorFileAPI.getFile(filesFilePath) : null);
			} else if (restoreAppParams.getStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.STRATUS)) {
				backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				restoreAppParams.setMetaInputStream(backupRestoreStratusAPI.doesFileExist(metaFilePath)? backupRestoreStratusAPI.getFile(metaFilePath):null);
				restoreAppParams.setDataInputStream(backupRestoreStratusAPI.doesFileExist(dataFilePath)? backupRestoreStratusAPI.getFile(dataFilePath):null);
				restoreAppParams.setFilesInputStream(backupRestoreStratusAPI.doesFileExist(filesFilePath)? backupRestoreStratusAPI.getFile(filesFilePath):null);

			}
		} else {
			if (restoreAppParams.getStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.DISK)) {
				restoreAppParams.setAppInputStream(Files.exists(Paths.get(filePath)) ? new FileInputStream(filePath):null);
			} else if (restoreAppParams.getStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.ZFS)) {
				creatorFileAPI = CreatorFileAPI.getInstance();
				restoreAppParams.setAppInputStream(
						creatorFileAPI.doesFileExist(filePath) ? creatorFileAPI.getFile(filePath) : null);
			} else if (restoreAppParams.getStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.STRATUS)) {
				backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
				restoreAppParams.setAppInputStream(backupRestoreStratusAPI.doesFileExist(filePath)? backupRestoreStratusAPI.getFile(filePath):null);
			}
		}
		
		// Validation runs on whatever was found; for example, a data file without a meta file
		// throws "Invalid Backup Content".
		BackupRestoreUtil.validateRestoreAppParams(restoreAppParams);
	}
	
    /**
     * Throws unless the file exists, its canonical path starts with absolutePath, and the raw path
     * contains no "..". Otherwise the same File object is returned.
     */
    public static File getDiskFile(String diskFilePath, String absolutePath) throws Exception {
        File file = new File(diskFilePath);
        if (!file.exists() || !file.getCanonicalPath().startsWith(absolutePath) || file.getPath().contains("..")) {
            throw new Exception("Invalid file path");
        }
        return file;
    }
}
