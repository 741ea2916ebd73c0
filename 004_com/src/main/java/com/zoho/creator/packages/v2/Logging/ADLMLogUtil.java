/*
 * Static helpers for ADLM logging. They provide error-tag prefixes and an installation status
 * enum, and they store and read publish-info JSON through CreatorFileAPI. They also forward
 * event-timing commands to an ADLMLogger, work out which installation error files no other
 * progress row still references, gather mail recipients, and log component counts with elapsed
 * time. The helpers keep no state between calls apart from the shared logger.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADLMLogUtil {

	private static final Logger LOGGER = Logger.getLogger(ADLMLogUtil.class.getName());

	private static final String ADLM = "ERROR_ADLM_";

	/**
	 * Resolves to "ERROR_ADLM_OPERATION_" through the enum's toString.
	 */
	private static final String LOG_TAG = ADLMLoggerErrPrefix.OPR + "_";

	public static final String KEY_SEPARATOR = "-";

	/**
	 * Each constant prints as "ERROR_ADLM_" plus its value, so INSTALL prints as
	 * "ERROR_ADLM_INSTALL" and INSPPROC as "ERROR_ADLM_INSTALLPOSTPROCESS".
	 */
	public static enum ADLMLoggerErrPrefix {
		CHANGESET("CHANGESET"), GEN("GENERATION"), INSTALL("INSTALL"), INSPPROC("INSTALLPOSTPROCESS"), OPR("OPERATION"), ENVCREATION("ENVCREATION"),
		API("API"), DATAMIG("DATAMIGRATION"), UNHANDLED("UNHANDLED");
		private final String val;

		ADLMLoggerErrPrefix(String val) {
			this.val = ADLM + val;
		}

		@Override
		public String toString() {
			return this.val;
		}

	}

	public enum ADLMPackageInstallationStatus {

		YETTOBEGIN("Yet to begin", 0), STARTED("Started", 1), SUCCESS("Success", 2), FAILURE("Failure", 3), CANCELLED("Cancelled", 4);

		private final int intValue;
		private final String progressMessage;

		private ADLMPackageInstallationStatus(String progressMessage, int intValue) {
			this.intValue = intValue;
			this.progressMessage = progressMessage;
		}

		public int getValue() {
			return this.intValue;
		}

		public String getMessage() {
			return this.progressMessage;
		}

		/**
		 * Linear scan over the constants. An unknown code such as 7 returns null, so callers must
		 * check for it.
		 */
		public static ADLMPackageInstallationStatus get(int type) {
			for (ADLMPackageInstallationStatus status : values()) {
				if (type == status.getValue()) {
					return status;
				}
			}
			return null;
		}

	}
	
	public static void persistPublishInfo(CreatorFileAPI creatorFileAPI, JSONObject publishErrorInfo , String filePath) throws Exception 
	{
		// Try-with-resources closes the writer before the stream, which flushes the JSON into the
		// file. The writer uses the platform default charset, as does the reader in
		// fetchPublishInfo.
		try(OutputStream masteroutputStream = creatorFileAPI.addFile(filePath) ; OutputStreamWriter outputStreamWriter = new OutputStreamWriter(masteroutputStream)){
			publishErrorInfo.write(outputStreamWriter);
		}
	}
	
	/**
	 * Reads the whole file line by line and joins the lines with the system line separator. An
	 * empty file makes the JSONObject constructor throw, and any read failure propagates to the
	 * caller.
	 */
	public static JSONObject fetchPublishInfo(String filePath) throws Exception 
	{
		JSONObject toRet = null;
		try(InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath) ; InputStreamReader ipStreamReader = new InputStreamReader(masterInputStream) ; 
				BufferedReader br = new BufferedReader(ipStreamReader) ){

			StringBuffer nb = new StringBuffer();
			String ss = null;
			while(Objects.nonNull(ss = br.readLine())) {
				nb.append(ss);
				nb.append(System.lineSeparator());
			}
			String jsonContent = nb.toString();
			toRet = new JSONObject(jsonContent);
		}
		return toRet;
	}
	
	public static void logEventTime(ADLMLogger logger, Class<?> cls) 
	{
		// A null logger makes this a no-op, as it does in reInitEventTimingVar.
		if(Objects.nonNull(logger)) {
			logger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.LOG, cls);
		}
	}
	
	public static void reInitEventTimingVar(ADLMLogger logger, boolean writeLog) 
	{
		if(Objects.nonNull(logger)) {
			logger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.CLEAR, writeLog);
		}
	}

	/**
	 * Selects the progress rows whose blocking application id matches appIDs, joined to their
	 * error info rows. For each error file path, the same query is rerun with criteria on that
	 * row's blocking id, application id and path, and the path is added only when that second
	 * query returns no progress rows. Any exception is logged and the paths collected so far are
	 * returned.
	 */
	public static Set<String> checkDependentFilePaths(Object... appIDs)
	{
		Set<String> filesPathList = new HashSet<>();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
			selectQuery.setCriteria(
					ZCCriteria.get(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"), appIDs, 8));
			Join join = new Join("Installation_App_Progress", "Installation_Error_Info", new String[] { "BLOCKING_APPLICATION_ID" },
					new String[] { "BLOCKING_APPLICATION_ID" }, 1);
			selectQuery.addJoin(join);

			DataObject appVerObject = DataAccess.get(selectQuery);

			if (appVerObject.containsTable("Installation_App_Progress")) {
				Iterator<Row> rows = appVerObject.getRows("Installation_App_Progress");
				while (rows.hasNext()) {
					Row eachProgressRow = rows.next();

					final Long baseAppID = (Long) eachProgressRow.get("APPLICATION_ID");
					final Long blockingAppID = (Long) eachProgressRow.get("BLOCKING_APPLICATION_ID");

					// Fetches the error info row joined to this progress row, whose file path is
					// the candidate for the result.
					Row errorInfoRow = appVerObject.getRow("Installation_Error_Info", eachProgressRow);
					String filePath = (String) errorInfoRow.get("ZFS_ERROR_FILE_PATH");

					// Skips the recheck query for a path that has already been added.
					if (filesPathList.contains(filePath)) {
						continue;
					}

					// Looks for other progress rows that still share the same error file
					selectQuery.setCriteria(ZCCriteria
							.get(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"), blockingAppID, 1)
							.and(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), baseAppID, 1))
							.and(ZCCriteria.get(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"), filePath, 0)));

					DataObject sameFileSharingDobj = DataAccess.get(selectQuery);

					if (!sameFileSharingDobj.containsTable("Installation_App_Progress")) {
						filesPathList.add(filePath);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error while checking INSTALLATION_ERROR_INFO ", e);
		}
		return filesPathList;
	}

	public static Set<String> getEmailIDs(JSONArray emailsJsonArray, boolean mandateSuperAdminEmailID)
			throws DataAccessException {

		Set<String> emailsIds = new HashSet<>();
		for (int i = 0; i < emailsJsonArray.length(); i++) {
			// Every element must be a String, or the cast throws ClassCastException. The set drops
			// repeated addresses.
			emailsIds.add((String) emailsJsonArray.get(i));
		}
		if (mandateSuperAdminEmailID) {
			// If the super admin email is already in the array, the set keeps a single copy.
			emailsIds.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
		}
		return emailsIds;
	}

	public static void logComponentsCount(String process, int componentsCount, long startMillis) {
		// Elapsed time is measured from the caller's start timestamp up to this call. The result
		// is logged at SEVERE together with a bucketed count and the exact count.
		long timeTakenMillis = System.currentTimeMillis()-startMillis;
		LOGGER.log(Level.SEVERE, "ADLM STATS {0} :: Components count :: {1} : {2}\nTime taken : {3}",
				new Object[] { process, getComponentCountInWords(componentsCount), componentsCount, getTimeInWords(timeTakenMillis) });
	}

	/**
	 * Splits the milliseconds into units, showing hours and minutes only when they are reached.
	 * For example, 3,725,042 ms gives 3725 sec and 42 ms, then 62 min and 5 sec, then "1 hr 2 min
	 * 5 sec 42 ms". A negative input yields negative parts.
	 */
	public static String getTimeInWords(long timeDiffMillis) {
		long seconds = timeDiffMillis/1000L;
		long millis = timeDiffMillis%1000L;
		if(seconds < 60L) {
			return seconds + " sec " + millis + " ms";
		} else {
			long minutes = seconds/60L;
			seconds = seconds%60L;
			if(minutes < 60L) {
				return minutes + " min " + seconds + " sec " + millis + " ms";
			} else {
				long hours = minutes/60L;
				minutes = minutes%60L;
				return hours + " hr " + minutes + " min " + seconds + " sec " + millis + " ms";
			}
		}
	}

	/**
	 * Buckets the count by hundreds. 100 or fewer gives the first label, 101 to 199 gives "MORE
	 * THAN ONE HUNDRED", and 250 gives "MORE THAN TWO HUNDRED". Any count of 800 or more, with no
	 * upper limit, gives "MORE THAN EIGHT HUNDRED".
	 */
	private static String getComponentCountInWords(int compCount) {
		if(compCount <= 100) {
			return "LESS THAN OR EQUAL TO ONE HUNDRED";
		}
		if(compCount < 200) {
			return "MORE THAN ONE HUNDRED";
		}
		if(compCount < 300) {
			return "MORE THAN TWO HUNDRED";
		}
		if(compCount < 400) {
			return "MORE THAN THREE HUNDRED";
		}
		if(compCount < 500) {
			return "MORE THAN FOUR HUNDRED";
		}
		if(compCount < 600) {
			return "MORE THAN FIVE HUNDRED";
		}
		if(compCount < 700) {
			return "MORE THAN SIX HUNDRED";
		}
		if(compCount < 800) {
			return "MORE THAN SEVEN HUNDRED";
		}
		return "MORE THAN EIGHT HUNDRED";
	}

}
