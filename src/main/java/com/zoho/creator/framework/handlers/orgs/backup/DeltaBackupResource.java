/*
 * Lists an incremental backup chain for the REST layer. The parent identifier in the URI names a
 * base backup, whose details are fetched with their deltas, checked, and turned into one resource
 * per delta followed by one for the base. Before that, addChunkCounts counts stored chunk files
 * under each version's folder and stores the counts on the backup objects, and the builders read
 * them back. Times are shown in the space admin's IAM time zone. That zone, the app name and any
 * positive incremental interval are added as custom properties. Each request is first gated on the
 * manual backup plan feature.
 */
package com.zoho.creator.framework.handlers.orgs.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.client.BackupClientApi;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppDeltaBackup;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 *  The method accepts a backup id of the underlying base backup.
 */
public class DeltaBackupResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(DeltaBackupResource.class.getName());

	/**
	 * The feature check runs outside the try, so its ICRESTException with code 808 reaches the
	 * caller directly.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		validateBackupFeature();
		try {

			// A non-numeric parent identifier throws NumberFormatException, which the generic
			// catch turns into GENERAL_ERROR.
			Long backupId = Long.parseLong(uri.getParentIdentifier().toString());


			BackupDetails backupDetails = BackupClientApi.getInstance().getBackupDetailsWithDelta(backupId);
			// Both a missing backup and a non-incremental backup are rejected with GENERAL_ERROR
			// and a custom message before any storage is read.
			if (backupDetails == null) {
				ICRESTException exception = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				exception.setCustomErrorMessage("Backup not found");
				throw exception;
			}

			if (!backupDetails.isIncrementalBackup()) {
				ICRESTException exception = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				exception.setCustomErrorMessage("The requested backup is not an incremental backup");
				throw exception;
			}

			DateFormat accountDateFormat = getAccountDateFormat();

			// dispTimeZone comes from the same zone ID the formatter uses, so the label matches
			// the times shown.
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone", DateTimeUtil.getDisplayTimeZone(accountDateFormat.getTimeZone().getID()));
			uri.getRESTRepresentation().addCustomProperty("applicationName", backupDetails.getAppDisplayName());
			// The interval is left out when it is null, zero or negative. For example, an interval
			// of 7 is sent as the string "7".
			if (Objects.nonNull(backupDetails.getIncrementalInterval()) && backupDetails.getIncrementalInterval() > 0) {
				uri.getRESTRepresentation().addCustomProperty("incrementalInterval", String.valueOf(backupDetails.getIncrementalInterval()));
			}

			return deltaBackupDetailsToResourceList(backupDetails, accountDateFormat);

		} catch (ICRESTException e) {
			// Custom errors from the checks above pass through. Any other failure, including
			// storage errors from addChunkCounts, is logged and replaced by GENERAL_ERROR.
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while getting delta backup details: ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Chunk counts are added before any builder runs; the builders turn a missing count into 0.
	 * The base is appended after all deltas, so it is always the last element, and with no deltas
	 * the list holds only the base.
	 */
	private List<ResourceObject> deltaBackupDetailsToResourceList(BackupDetails baseBackup, DateFormat sdf) throws Exception {
		List<ResourceObject> resourceObjectList = new ArrayList<>();

		// Enrich base backup with chunk counts
		addChunkCounts(baseBackup);
		
		// Delta backups, in the order returned by the client
		List<AppDeltaBackup> appDeltaBackupList = baseBackup.getDeltaBackupDetails();
		// A null or empty delta list is skipped, leaving just the base entry.
		if (appDeltaBackupList != null && !appDeltaBackupList.isEmpty()) {
			for (AppDeltaBackup deltaBackup : appDeltaBackupList) {
				resourceObjectList.add(buildDeltaBackupResourceObject(deltaBackup, sdf));
			}
		}

		// Base backup last
		resourceObjectList.add(buildBaseBackupResourceObject(baseBackup, sdf));

		return resourceObjectList;
	}

	/**
	 * Counts files under paths of the form fileName/v<version>/data and fileName/v<version>/files.
	 * formatIncrementalVersion combines the base version number with a delta version, and the base
	 * itself uses delta version "0". substring(1) drops the first character of the base version,
	 * so for a version v3 the number passed is 3.
	 */
	private void addChunkCounts(BackupDetails baseBackup) throws Exception {
		try {
			StorageLocation storageLocation = BackupRestoreUtil.getDefaultStorageLocation();
			String baseFileName = baseBackup.getFileName();
			String baseVersionNum = baseBackup.getVersion().substring(1);
			
			// Get base backup chunk counts from storage
			String baseDataPath = CPAUtil.concatenate(new String[] {baseFileName, "/", "v", 
				BackupRestoreUtil.formatIncrementalVersion(baseVersionNum, "0"), "/", "data"});
			// The file count from storage is narrowed to int by the cast.
			baseBackup.putChunkCount(AppBackupRestoreEnums.ContentType.DATA, (int) storageLocation.getFileCount(baseDataPath));

			String baseFilesPath = CPAUtil.concatenate(new String[] {baseFileName, "/", "v", 
				BackupRestoreUtil.formatIncrementalVersion(baseVersionNum, "0"), "/", "files"});
			baseBackup.putChunkCount(AppBackupRestoreEnums.ContentType.FILE_DATA, (int) storageLocation.getFileCount(baseFilesPath));
			
			// Get delta backup chunk counts
			List<AppDeltaBackup> deltaBackups = baseBackup.getDeltaBackupDetails();
			if (deltaBackups != null) {
				// Deltas get only a DATA count. No files path is counted for them, and their
				// resources carry no filesChunkCount.
				for (AppDeltaBackup delta : deltaBackups) {
					String deltaDataPath = CPAUtil.concatenate(new String[] {baseFileName, "/", "v", 
						BackupRestoreUtil.formatIncrementalVersion(baseVersionNum, delta.getVersion()), "/", "data"});
					delta.putChunkCount(AppBackupRestoreEnums.ContentType.DATA, (int) storageLocation.getFileCount(deltaDataPath));
				}
			}
		} catch (Exception e) {
			// Logs the backup id and message, then rethrows unchanged, leaving fetchAll to map the
			// failure to GENERAL_ERROR.
			LOGGER.log(Level.SEVERE,
			"[C6_BACKUP] Error enriching chunk counts for backup {0}: {1}", new Object[] {baseBackup.getBackupId(), e.getMessage()});
			throw e;
		}
	}

	private ResourceObject buildDeltaBackupResourceObject(AppDeltaBackup deltaBackup, DateFormat sdf) {
		JSONObject backupResourceJson = new JSONObject();
		backupResourceJson.put("backupId", deltaBackup.getBackupId().toString());
		backupResourceJson.put("appName", deltaBackup.getAppDisplayName());
		// A delta's version joins the full-backup version and its own version, upper-cased. With
		// full version v3 and delta version 2 it shows as V3.2, while the base shows as V3.0.
		String combinedVersion = deltaBackup.getFullBackupVersion() + "." + deltaBackup.getVersion();
		backupResourceJson.put("version", combinedVersion.toUpperCase());
		backupResourceJson.put("backupTime", sdf.format(deltaBackup.getBackupTime()));
		backupResourceJson.put("backedUpDate", formatBackupDate(deltaBackup.getBackupTime(), sdf.getTimeZone()));
		backupResourceJson.put("timeFrame", formatBackupTime(deltaBackup.getBackupTime(), sdf.getTimeZone()));
		backupResourceJson.put("includes", AppBackupRestoreEnums.ContentType.getContentTypesString(deltaBackup.getContentTypes()));
		backupResourceJson.put("expiry", deltaBackup.getExpiryDaysLeft());
		backupResourceJson.put("backupSize", deltaBackup.getBackupSize());
		// Delta entries always report SB1. The base reports its own method and falls back to SB1
		// only when it has none.
		backupResourceJson.put("backupMethod", AppBackupRestoreEnums.BackupMethod.SB1.getValue());
		backupResourceJson.put("fileName", deltaBackup.getFileName());
		backupResourceJson.put("isBaseBackup", false);
		// fullBackupId ties each delta entry back to the base entry that closes the list.
		backupResourceJson.put("fullBackupId", deltaBackup.getFullBackupId());
		Integer dataChunkCount = deltaBackup.getChunkCount(AppBackupRestoreEnums.ContentType.DATA);
		backupResourceJson.put("dataChunkCount", dataChunkCount != null ? dataChunkCount : 0);
		return new DefaultResourceObject(backupResourceJson);
	}

	private ResourceObject buildBaseBackupResourceObject(BackupDetails baseBackup, DateFormat sdf) {
		JSONObject baseBackupJson = new JSONObject();
		baseBackupJson.put("backupId", baseBackup.getBackupId().toString());
		baseBackupJson.put("appName", baseBackup.getAppDisplayName());
		baseBackupJson.put("version", baseBackup.getVersion().toUpperCase() + ".0");
		baseBackupJson.put("backupTime", sdf.format(baseBackup.getBackupTime()));
		baseBackupJson.put("backedUpDate", formatBackupDate(baseBackup.getBackupTime(), sdf.getTimeZone()));
		baseBackupJson.put("timeFrame", formatBackupTime(baseBackup.getBackupTime(), sdf.getTimeZone()));
		baseBackupJson.put("includes", AppBackupRestoreEnums.ContentType.getContentTypesString(baseBackup.getContentTypes()));
		baseBackupJson.put("expiry", baseBackup.getExpiryDaysLeft());
		baseBackupJson.put("backupSize", baseBackup.getBackupSize());
		baseBackupJson.put("backupMethod", baseBackup.getBackupMethod() != null ? 
			baseBackup.getBackupMethod().getValue() : AppBackupRestoreEnums.BackupMethod.SB1.getValue());
		baseBackupJson.put("fileName", baseBackup.getFileName());
		baseBackupJson.put("isBaseBackup", true);
		Integer dataChunkCount = baseBackup.getChunkCount(AppBackupRestoreEnums.ContentType.DATA);
		Integer filesChunkCount = baseBackup.getChunkCount(AppBackupRestoreEnums.ContentType.FILE_DATA);
		baseBackupJson.put("dataChunkCount", dataChunkCount != null ? dataChunkCount : 0);

		baseBackupJson.put("filesChunkCount", filesChunkCount != null ? filesChunkCount : 0);
		return new DefaultResourceObject(baseBackupJson);
	}

	/**
	 * Gives the weekday, abbreviated month, day and year in the given zone. formatBackupTime gives
	 * a 24-hour clock time. Together they split backupTime into backedUpDate and timeFrame.
	 */
	private String formatBackupDate(Timestamp timestamp, TimeZone timeZone) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMM d, yyyy");
		dateFormat.setTimeZone(timeZone);
		return dateFormat.format(timestamp);
	}

	private String formatBackupTime(Timestamp timestamp, TimeZone timeZone) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		timeFormat.setTimeZone(timeZone);
		return timeFormat.format(timestamp);
	}

	/**
	 * The zone is that of the space's admin user, looked up by zuid in IAM, not the caller's. The
	 * pattern gives day, short month name, year and 24-hour time.
	 */
	private DateFormat getAccountDateFormat() throws Exception {
		String zuid = Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId()));
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(zuid);
		DateFormat accountDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
		// TimeZone.getTimeZone falls back to GMT when the zone ID is not recognized.
		accountDateFormat.setTimeZone(TimeZone.getTimeZone(toTimeZone));
		return accountDateFormat;
	}

	private void validateBackupFeature() throws ICRESTException {
		// Accounts whose plan lacks MANUAL_BACKUP get UNSUPPORTED_OPERATION with custom code 808.
		if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MANUAL_BACKUP)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("808");
			icrestException.setCustomErrorMessage("Backup feature is not enabled for this account");
			throw icrestException;
		}
	}
}
