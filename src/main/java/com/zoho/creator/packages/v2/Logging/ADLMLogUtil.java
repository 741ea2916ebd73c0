/*
 * Shared helpers for ADLM logging and install bookkeeping. They provide error-tag and status
 * enums, and write and read publish info as JSON through CreatorFileAPI. They forward event-timing
 * actions to an ADLMLogger, build email sets, format a stats log line, and scan install tables for
 * error file paths. logComponentsCount measures elapsed time and formats it with getTimeInWords
 * and getComponentCountInWords before logging at SEVERE. All static fields are final constants, so
 * no state is shared between calls.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.Iterator;

/**
 * The Log util for ADLM services
 */
public class ADLMLogUtil {
    private static final Logger LOGGER = Logger.getLogger(ADLMLogUtil.class.getName());
    /**
     * Joined in front of every ADLMLoggerErrPrefix value, so GEN becomes "ERROR_ADLM_GENERATION".
     */
    private static final String ADLM = "ERROR_ADLM_";       // Common prefix

    // ADLM level
    public enum ADLMLoggerErrPrefix {
        //Generation
        CHANGESET("CHANGESET"),
        GEN("GENERATION"),

        //Install
        INSTALL("INSTALL"),
        INSPPROC("INSTALLPOSTPROCESS"),

        //API
        OPR("OPERATION"),
        ENVCREATION("ENVCREATION"),
        API("API"),
        DATAMIG("DATAMIGRATION"),
        UNHANDLED("UNHANDLED");

        private final String val;
        private ADLMLoggerErrPrefix(String val) {
            // The prefix is stored here, so toString and string concatenation yield the full tag
            // instead of the enum constant name.
            this.val = ADLM + val;
        }
        @Override
        public String toString() {
            return this.val;
        }
    }
    /**
     * Built from OPR's toString, giving "ERROR_ADLM_OPERATION_"; checkDependentFilePaths puts it
     * in front of its failure message.
     */
    private static final String LOG_TAG = ADLMLoggerErrPrefix.OPR + "_";

    //Constants
    public static final String C6_DEV_CONSOLE = "DEV_CONSOLE_C6" + " :: ";
    public static final String CREATOR_C6 = "CREATOR_C6" + " :: ";
    public static final String VERTICAL_SOLUTION_CLIENT = "VERT_SOL_CLIENT" + " :: ";
    public static final String CUSTOM_APP_CLIENT = "CUST_APP_CLIENT" + " :: ";
    public static final String KEY_SEPARATOR = "-";

    public enum InstallationStatus {
        YETTOBEGIN  ("Yet to begin", 0),
        STARTED     ("Started", 1),
        SUCCESS     ("Success", 2),
        FAILURE     ("Failure", 3),
        CANCELLED	("Cancelled",4)
        ;

        private final int intValue;
        private final String progressMessage;

        InstallationStatus(String progressMessage, int intValue) {
            this.intValue = intValue;
            this.progressMessage = progressMessage;
        }
        public int getValue() {
            return intValue;
        }
        public String getMessage() {
            return progressMessage;
        }

        /**
         * Linear scan over the five constants; any number outside 0 to 4 returns null, so callers
         * must check the result.
         */
        public static InstallationStatus get(int type) {
            for(InstallationStatus status : values()) {
                if(type == status.getValue()) {
                    return status;
                }
            }
            return null;
        }

    }

    /**
     * The file is created through the caller's CreatorFileAPI instance. Try-with-resources closes
     * the writer before the stream, which flushes the JSON even when write throws. The writer has
     * no charset, so the platform default applies.
     */
    public static void persistPublishInfo(CreatorFileAPI creatorFileAPI, JSONObject publishErrorInfo, String filePath)
        throws Exception {
        // Write the publish info to the given file
        try(
            OutputStream masteroutputStream = creatorFileAPI.addFile(filePath); 
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(masteroutputStream); 
        ) {
            publishErrorInfo.write(outputStreamWriter);
        } 
    }

    /**
     * Unlike persistPublishInfo, this reads through the CreatorFileAPI singleton, again with the
     * default charset. An empty or non-JSON file makes the JSONObject constructor throw.
     */
    public static JSONObject fetchPublishInfo(String filePath) throws Exception {
        try(
            InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath); 
            InputStreamReader ipStreamReader = new InputStreamReader(masterInputStream); 
            BufferedReader br = new BufferedReader(ipStreamReader);
        ) { 
            StringBuffer nb = new StringBuffer();
            String ss = null;
            while((ss = br.readLine())!=null){
                // Line breaks are restored as the system separator, which JSON parsing treats as
                // whitespace.
                nb.append(ss).append(System.lineSeparator());
            }
            String jsonContent = nb.toString();
            JSONObject toRet = new JSONObject(jsonContent);
            return toRet;
        }
    }

    /**
     * Does nothing for a null logger; otherwise sends the LOG action with the class that is timing
     * the event.
     */
    public static void logEventTime(ADLMLogger logger, Class<?> cls) {
        if (Objects.nonNull(logger)) {
            logger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.LOG, cls);
        }
    }

    public static void reInitEventTimingVar(ADLMLogger logger, boolean writeLog) {
        if (Objects.nonNull(logger)) {
            // Does nothing for a null logger; otherwise sends the CLEAR action with writeLog boxed
            // as a single Object argument.
            logger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.CLEAR, (Object) writeLog);
        }
    }

    /**
     * The set merges duplicate addresses. Every array element must be a String, or the cast throws
     * ClassCastException. When the flag is set, the super admin address is added as well, and the
     * set absorbs it if it is already present.
     */
    public static Set<String> getEmailIDs(JSONArray emailsJsonArray, boolean mandateSuperAdminEmailID) throws DataAccessException {
		Set<String> emailsIds = new HashSet<>();
		for (int i = 0; i < emailsJsonArray.length(); i++) {
			emailsIds.add((String) emailsJsonArray.get(i));
		}

        if (mandateSuperAdminEmailID) {
            emailsIds.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
        }
		return emailsIds;
	}

    public static void logComponentsCount(String process, int componentsCount, long startMillis) {
        // Wall-clock time since startMillis; a start 125,300 ms ago is later formatted as "2 min 5
        // sec 300 ms".
        long timeTakenMillis = System.currentTimeMillis() - startMillis;

        LOGGER.log(Level.SEVERE, "ADLM STATS {0} :: Components count :: {1} : {2}\nTime taken : {3}",
                new Object[]{process, getComponentCountInWords(componentsCount), componentsCount, getTimeInWords(timeTakenMillis)
        });
    }

    /**
     * Splits the value by successive division. For example, 3,725,450 ms gives 3725 sec and 450
     * ms, then 62 min and 5 sec, then 1 hr and 2 min. The result is "1 hr 2 min 5 sec 450 ms".
     * Values under 60,000 ms stop early, so 59,999 gives "59 sec 999 ms".
     */
    public static String getTimeInWords(long timeDiffMillis) {
        long seconds = timeDiffMillis / 1000;
        long millis = timeDiffMillis % 1000;
        if (seconds < 60) {
            return seconds + " sec " + millis + " ms";
        }

        long minutes = seconds / 60;
        seconds = seconds % 60;
        if (minutes < 60) {
            return minutes + " min " + seconds + " sec " + millis + " ms";
        }

        long hours = minutes / 60;
        minutes = minutes % 60;
        return +hours + " hr " + minutes + " min " + seconds + " sec " + millis + " ms";
    }

    /**
     * Returns the range of the component count in words
     */
    private static String getComponentCountInWords(int compCount) {
        // Buckets of one hundred, checked in order. 100 gives the first label, 101 gives "MORE
        // THAN ONE HUNDRED", 200 gives "MORE THAN TWO HUNDRED", and 800 or more gives the last
        // label.
        if (compCount <= 100) {
            return "LESS THAN OR EQUAL TO ONE HUNDRED";
        } else if (compCount < 200) {
            return "MORE THAN ONE HUNDRED";
        } else if (compCount < 300) {
            return "MORE THAN TWO HUNDRED";
        } else if (compCount < 400) {
            return "MORE THAN THREE HUNDRED";
        } else if (compCount < 500) {
            return "MORE THAN FOUR HUNDRED";
        } else if (compCount < 600) {
            return "MORE THAN FIVE HUNDRED";
        } else if (compCount < 700) {
            return "MORE THAN SIX HUNDRED";
        } else if (compCount < 800) {
            return "MORE THAN SEVEN HUNDRED";
        }
        return "MORE THAN EIGHT HUNDRED";
    }

	/**
	 * Same names, messages and numbers as InstallationStatus; get likewise returns null for an
	 * unknown number.
	 */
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

		public static ADLMPackageInstallationStatus get(int type) {
			for (ADLMPackageInstallationStatus status : values()) {
				if (type == status.getValue()) {
					return status;
				}
			}
			return null;
		}

	}

	/**
	 * Collects error file paths from progress rows whose blocking application is among appIDs,
	 * joined to their error-info rows. Each path is added only when a follow-up query by that
	 * row's IDs and path returns no progress rows. Any exception is logged and the set built so
	 * far is returned, so the method never throws.
	 */
	public static Set<String> checkDependentFilePaths(Object... appIDs)
	{
		Set<String> filesPathList = new HashSet<>();
		try {
			// Columns come from both tables so one DataObject holds the progress rows and their
			// joined error-info rows.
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

			// With no matching rows, the progress table is absent and the method returns an empty
			// set.
			DataObject appVerObject = DataAccess.get(selectQuery);

			if (appVerObject.containsTable("Installation_App_Progress")) {
				Iterator<Row> rows = appVerObject.getRows("Installation_App_Progress");
				while (rows.hasNext()) {
					Row eachProgressRow = rows.next();

					// The casts assume both ID columns hold Long values.
					final Long baseAppID = (Long) eachProgressRow.get("APPLICATION_ID");
					final Long blockingAppID = (Long) eachProgressRow.get("BLOCKING_APPLICATION_ID");

					// A progress row with no matching error-info row has no file to collect.
					Row errorInfoRow = appVerObject.getRow("Installation_Error_Info", eachProgressRow);
					if (errorInfoRow == null) {
						continue;
					}
					String filePath = (String) errorInfoRow.get("ZFS_ERROR_FILE_PATH");

					// A path already collected is skipped, which saves a second database query for
					// rows sharing it.
					if (filesPathList.contains(filePath)) {
						continue;
					}

					// Looks for other progress rows that still share the same error file
					selectQuery.setCriteria(ZCCriteria
							.get(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"), blockingAppID, 1)
							.and(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), baseAppID, 1))
							.and(ZCCriteria.get(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"), filePath, 0)));

					// selectQuery is reused with replaced criteria, keeping the same columns and
					// join. The first DataObject was already fetched, so changing the query does
					// not affect the rows being iterated.
					DataObject sameFileSharingDobj = DataAccess.get(selectQuery);

					if (!sameFileSharingDobj.containsTable("Installation_App_Progress")) {
						filesPathList.add(filePath);
					}
				}
			}
		} catch (Exception e) {
			// The catch covers both queries and the casts; only the first failure is logged, and
			// the loop stops there.
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error while checking INSTALLATION_ERROR_INFO ", e);
		}
		// Paths are unique because they are held in a HashSet, and their order is not defined.
		return filesPathList;
	}
}
