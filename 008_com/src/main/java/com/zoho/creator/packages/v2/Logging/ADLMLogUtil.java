/*
 * Static helpers for package install logging: error-prefix and install-status enums, JSON publish
 * info saved to and loaded from files through CreatorFileAPI, event-timing calls passed on to an
 * ADLMLogger, a database lookup of error file paths that no other record shares, email-set
 * building, and one stats log line. The methods share no state apart from the logger and
 * constants, so they can be called in any order.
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
	 * OPR's toString is used in the concatenation, so the tag is "ERROR_ADLM_OPERATION_".
	 */
	private static final String LOG_TAG = ADLMLoggerErrPrefix.OPR+"_"; //No I18N

	public static final String C6_DEV_CONSOLE = "DEV_CONSOLE_C6 :: "; //No I18N
	public static final String CREATOR_C6 = "CREATOR_C6 :: "; 	  //No I18N
	public static final String VERTICAL_SOLUTION_CLIENT = "VERT_SOL_CLIENT :: "; //No I18N
	public static final String CUSTOM_APP_CLIENT = "CUST_APP_CLIENT :: "; //No I18N

	public static final String KEY_SEPARATOR = "-"; //No I18N
	
	
	public enum ADLMLoggerErrPrefix {
	CHANGESET("CHANGESET"),GEN("GENERATION"),INSTALL("INSTALL"),INSPPROC("INSTALLPOSTPROCESS"), OPR("OPERATION"), ENVCREATION("ENVCREATION"), API("API"), DATAMIG("DATAMIGRATION"), UNHANDLED("UNHANDLED"); //No I18N

        private final String val;

        private ADLMLoggerErrPrefix(String val) {
	// Every constant's text gets the ERROR_ADLM_ prefix, so GEN prints as "ERROR_ADLM_GENERATION".
	// ADLM is a compile-time constant, so it can be read here even though the enum initialises
	// first.
	this.val = ADLM + val;
        }

        @Override
        public String toString() {
          return this.val;
        }
	  }

	public enum ADLMPackageInstallationStatus {
		YETTOBEGIN("Yet to begin", 0), STARTED("Started", 1), SUCCESS("Success", 2), FAILURE("Failure", 3),CANCELLED("Cancelled", 4); //No I18N
		private final int intValue;
		private final String progressMessage;

		ADLMPackageInstallationStatus(String progressMessage, int intValue) {
			this.intValue = intValue;
			this.progressMessage = progressMessage;
		}

		public int getValue() { return intValue; }
		public String getMessage() { return progressMessage; }
		/**
		 * Linear scan over the five statuses; an unknown code such as 5 or -1 gives null, so
		 * callers must check for it.
		 */
		public static ADLMPackageInstallationStatus get(int type){
	        for(ADLMPackageInstallationStatus status : ADLMPackageInstallationStatus.values()){
	            if(type == status.getValue()){
	                return status;
	            }
	        }
	        return null;
	    }
    }

	/**
	 * The caller supplies the file API instance, and the JSON is written with the platform default
	 * charset. Closing the writer and stream in try-with-resources flushes the content into the
	 * file.
	 */
	public static void persistPublishInfo(CreatorFileAPI creatorFileAPI, JSONObject publishErrorInfo, String filePath) throws Exception {
		try(
			OutputStream masteroutputStream = creatorFileAPI.addFile(filePath);
			OutputStreamWriter outputStreamWriter =new OutputStreamWriter(masteroutputStream);
		){
		    publishErrorInfo.write(outputStreamWriter);
		}
	}

	/**
	 * Reads through CreatorFileAPI.getInstance() with the default charset, joining lines with the
	 * system separator. Empty or non-JSON content makes the JSONObject constructor throw.
	 */
	public static JSONObject fetchPublishInfo(String filePath) throws Exception{
		try(
			InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath);
			InputStreamReader ipStreamReader =new InputStreamReader(masterInputStream);	
			BufferedReader br = new BufferedReader(ipStreamReader);
		){
			StringBuffer nb = new StringBuffer();
			String ss=null;
			while ((ss = br.readLine() ) != null) {
				nb.append(ss);
				nb.append(System.lineSeparator());
			}
			String jsonContent=nb.toString();
			JSONObject toRet = new JSONObject(jsonContent);
			return toRet;
		}
	}
	
	/**
	 * Both timing helpers do nothing when the logger is null.
	 */
	public static void logEventTime(ADLMLogger logger, Class<?> cls) {
		if(Objects.nonNull(logger)) {
			logger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.LOG, cls);
		}
	}
	
	public static void reInitEventTimingVar(ADLMLogger logger, boolean writeLog) {
		if(Objects.nonNull(logger)) {
			logger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.CLEAR, writeLog);
		}
	}
			
	/**
	 * This function will remove those file paths in Installation_Error_Info, that
	 * are being shared by other existing records as well.
	 * 
	 * @param appIDs IDs of applications for which Installation_Error_Info have to
	 *               checked
	 * @return non-sharable error file paths
	 */
	public static Set<String> checkDependentFilePaths(Object... appIDs) {
		Set<String> filesPathList = new HashSet<>();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
			selectQuery.addSelectColumn(
					new Column("Installation_App_Progress", "APPLICATION_ID"));
			selectQuery.addSelectColumn(
					new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
			selectQuery.addSelectColumn(
					new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
			selectQuery.addSelectColumn(
					new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));

			// The first pass selects progress rows whose blocking application is among appIDs,
			// using the comparator code 8 as given.
			selectQuery.setCriteria(ZCCriteria.get(
					new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"),
					appIDs, 8));

			Join join = new Join("Installation_App_Progress", "Installation_Error_Info",
					new String[] { "BLOCKING_APPLICATION_ID" },
					new String[] { "BLOCKING_APPLICATION_ID" },
					1);
			selectQuery.addJoin(join);
			DataObject appVerObject = DataAccess.get(selectQuery);
			if (appVerObject.containsTable("Installation_App_Progress")) {
				Iterator<Row> rows = appVerObject.getRows("Installation_App_Progress");
				while (rows.hasNext()) {
					Row eachProgressRow = rows.next();
					Long baseAppID = (Long) eachProgressRow.get("APPLICATION_ID");
					Long blockingAppID = (Long) eachProgressRow.get("BLOCKING_APPLICATION_ID");
					// Fetches the error row joined to this progress row; a progress row with no
					// error info is skipped.
					Row errorInfoRow = appVerObject.getRow("Installation_Error_Info", eachProgressRow);
					if (errorInfoRow == null) {
						continue;
					}
					String filePath = (String) errorInfoRow.get("ZFS_ERROR_FILE_PATH");
					// A path already kept is not queried again, so each distinct path costs at
					// most one extra query.
					if (filesPathList.contains(filePath)) {
						continue;
					} else {
						// Look for other records that share the same error file
						selectQuery.setCriteria(ZCCriteria.get(
								new Column("Installation_App_Progress",
										"BLOCKING_APPLICATION_ID"),
								blockingAppID, 1)
								.and(ZCCriteria.get(
										new Column("Installation_App_Progress",
												"APPLICATION_ID"),
										baseAppID, 1))
								.and(ZCCriteria.get(
										new Column("Installation_Error_Info",
												"ZFS_ERROR_FILE_PATH"),
										filePath, 0)));
						DataObject sameFileSharingDobj = DataAccess.get(selectQuery);
						if (!sameFileSharingDobj.containsTable("Installation_App_Progress")) {
							filesPathList.add(filePath);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and whatever paths were gathered so far are returned, so
			// callers may get a partial or empty set.
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error while checking INSTALLATION_ERROR_INFO ", e);

		}
		return filesPathList;
	}

	public static Set<String> getEmailIDs(JSONArray emailsJsonArray, boolean mandateSuperAdminEmailID)
			throws DataAccessException {
		Set<String> emailsIds = new HashSet<>();
		// Each entry is cast to String, so a non-string element throws ClassCastException.
		// Duplicates, including a super admin address that is already listed, collapse in the set.
		for (int i = 0; i < emailsJsonArray.length(); i++) {
			emailsIds.add((String) emailsJsonArray.get(i));
		}
		if (mandateSuperAdminEmailID) {
			emailsIds.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
		}
		return emailsIds;
	}
	
	public static void logComponentsCount(String process, int componentsCount, long startMillis) {
		long timeTakenMillis = System.currentTimeMillis() - startMillis;
		// Logged at SEVERE. The placeholders are filled in order: process, count band, raw count
		// and elapsed time.
		LOGGER.log(Level.SEVERE, "ADLM STATS {0} :: Components count :: {1} : {2}\nTime taken : {3}", new Object[]{process, getComponentCountInWords(componentsCount), componentsCount, getTimeInWords(timeTakenMillis)});
	}
	
	public static String getTimeInWords(long timeDiffMillis) {
		
		// For 3723456 ms: 3723 s and 456 ms, then 62 min and 3 s, then 1 hr and 2 min, giving "1
		// hr 2 min 3 sec 456 ms". A negative difference stays in the first branch with negative
		// parts.
		long seconds = timeDiffMillis / 1000;
		long millis = timeDiffMillis % 1000;

		if (seconds < 60) {
			return seconds + " sec " + millis + " ms"; //No I18N
		}

		long minutes = seconds / 60;
		seconds = seconds % 60;

		if (minutes < 60) {
			return minutes + " min " + seconds + " sec " + millis + " ms"; //No I18N
		}

		long hours = minutes / 60;
		minutes = minutes % 60;
		return hours + " hr " + minutes + " min " + seconds + " sec " + millis + " ms"; //No I18N
	}
	
	private static String getComponentCountInWords (int compCount) {

		// Bands have a width of one hundred and start at 200, 300 and so on, so 250 gives "MORE
		// THAN TWO HUNDRED". Zero and negative counts fall into the first band, and any count of
		// 800 or more gets the last label.
		if (compCount <= 100) {
			return "LESS THAN OR EQUAL TO ONE HUNDRED"; //No I18N
		} else if (compCount < 200) {
			return "MORE THAN ONE HUNDRED"; //No I18N
		} else if (compCount < 300) {
			return "MORE THAN TWO HUNDRED"; //No I18N
		} else if (compCount < 400) {
			return "MORE THAN THREE HUNDRED"; //No I18N
		} else if (compCount < 500) {
			return "MORE THAN FOUR HUNDRED"; //No I18N
		} else if (compCount < 600) {
			return "MORE THAN FIVE HUNDRED"; //No I18N
		} else if (compCount < 700) {
			return "MORE THAN SIX HUNDRED"; //No I18N
		} else if (compCount < 800) {
			return "MORE THAN SEVEN HUNDRED"; //No I18N
		}
		return "MORE THAN EIGHT HUNDRED"; //No I18N
	}
}
