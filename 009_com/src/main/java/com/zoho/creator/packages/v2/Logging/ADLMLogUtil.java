package com.zoho.creator.packages.v2.Logging;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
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

import org.json.JSONObject;

/**
 * Util class for ADLM Logging process i.e either Generation, Installation, or
 * Publish process.
 * 
 *
 */
public class ADLMLogUtil {

	private static Logger logger = Logger.getLogger(ADLMLogUtil.class.getName());

	private static final String ADLM = "ERROR_ADLM_";
	/**
	 * OPR's toString already carries the ADLM prefix, so this evaluates to
	 * "ERROR_ADLM_OPERATION_".
	 */
	private static final String LOG_TAG = ADLMLoggerErrPrefix.OPR + "_";

	public static final String KEY_SEPARATOR = "-";

	/**
	 * This EnumType "ADLMLoggerErrPrefix" will categorize the prefix of the error
	 * codes
	 */

	public enum ADLMLoggerErrPrefix {

		CHANGESET("CHANGESET"),

		GEN("GENERATION"),

		INSTALL("INSTALL"),

		INSPPROC("INSTALLPOSTPROCESS"),

		OPR("OPERATION"),

		ENVCREATION("ENVCREATION"),

		API("API"),

		DATAMIG("DATAMIGRATION"),

		UNHANDLED("UNHANDLED");

		private final String val;

		ADLMLoggerErrPrefix(String val) {
			// Every prefix gets ADLM in front. For example, GEN yields "ERROR_ADLM_GENERATION".
			this.val = ADLM + val;
		}

		@Override
		public String toString() {
			return val;
		}

	}

	/**
	 * ADLMPackageInstallationStatus is to maintain the installation status for each
	 * applications in a package installation
	 * 
	 *
	 */

	public enum ADLMPackageInstallationStatus {
		/**
		 * get(int) looks statuses up by intValue, so each value must stay unique.
		 */
		YETTOBEGIN("Yet to begin", 0), STARTED("Started", 1), SUCCESS("Success", 2), FAILURE("Failure", 3),
		CANCELLED("Cancelled", 4);

		private final int intValue;
		private final String progressMessage;

		ADLMPackageInstallationStatus(String progressMessage, int intValue) {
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
		 * This is a linear scan over values(). An unmatched number, such as 5, returns null rather
		 * than throwing.
		 */
		public static ADLMPackageInstallationStatus get(int type) {
			for (ADLMPackageInstallationStatus status : ADLMPackageInstallationStatus.values()) {
				if (type == status.getValue()) {
					return status;
				}
			}

			return null;
		}
	}

	/**
	 * 
	 * Writes the given json object, which contains the published status of
	 * applications, to the given file path in the creator file store
	 * 
	 * @param publishErrorInfo it is the temporary json object which will be created
	 *                         based on the applications and their corresponding
	 *                         status which was provided by the user
	 * @param filePath         the file path to which the publish status is written
	 * @throws Exception
	 */

	public static void persistPublishInfo(JSONObject publishErrorInfo, String filePath) throws Exception {

		// The inner writer closes before the outer stream, which flushes the JSON into the file.
		// The writer uses the platform default charset.
		try (OutputStream outputStream = CreatorFileAPI.getInstance().addFile(filePath)) {
			try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream)) {
				publishErrorInfo.write(outputStreamWriter);
			}

		} catch (Exception e) {
			// The exception is rethrown unchanged. The resources are already closed at this point.
			throw e;
		}
	}

	/**
	 * This function is called when the publish errors has to be fetched from the
	 * given file path in the creator file store
	 * 
	 * @param filePath the file path of the publish error object file
	 * @return the object which contains the published status of the corresponding
	 *         applications
	 * @throws Exception
	 */

	public static JSONObject fetchPublishInfo(String filePath) throws Exception {
		try (InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath)) {
			try (InputStreamReader ipStreamReader = new InputStreamReader(inputStream)) {
				try (BufferedReader reader = new BufferedReader(ipStreamReader)) {

					// Lines are rejoined with the system line separator. The whole content must
					// form a single JSON object, and an empty or malformed file makes the
					// JSONObject constructor throw.
					StringBuffer builder = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
						builder.append(System.lineSeparator());
					}

					String jsonContent = builder.toString();

					JSONObject toRet = new JSONObject(jsonContent);
					return toRet;
				}

			}
		}
	}

	/**
	 * Logs Time taken for event. <br>
	 * @param logger     - Logger instance used in respective engine
	 * @param EventClazz - Class of an event, which helps to form prefix for log tagging
	 * @see ADLMLogger#performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING, Object...)
	 */
	public static void logEventTime(ADLMLogger logger, Class<?> EventClazz) {
		// A null logger is skipped silently, so callers need not check for it.
		if (Objects.nonNull(logger)) {
			logger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.LOG, EventClazz);
		}
	}
	
	/**
	 * Initialize or reinitialize to default values
	 * @param logger
	 * @param writeLog
	 */
	public static void reInitEventTimingVar(ADLMLogger logger, boolean writeLog) {
		if (Objects.nonNull(logger)) {
			// writeLog travels as the single Boolean argument that accompanies CLEAR.
			logger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.CLEAR, writeLog);
		}
	}

	/*
	 * Check the blocking and base application Ids consists of dependency file path
	 */
	public static Set<String> checkDependentFilePaths(Object... appIDs) {
		// The result holds error-file paths reached from rows whose blocking application is in
		// appIDs. It is empty when nothing matches or when the query fails early.
		Set<String> filesPathList = new HashSet<String>();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
			// base application id
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
			// blocking applicarion id
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
			// blocking application id column for appending join
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
			// error file zfs path
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
			// appending the criteria
			selectQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"),
					(Object[]) appIDs, 8));
			// joining the returned application ids with rhe installation error info table
			// for getting the error file path details
			Join join = new Join("Installation_App_Progress", "Installation_Error_Info",
					new String[] { "BLOCKING_APPLICATION_ID" }, new String[] { "BLOCKING_APPLICATION_ID" },
					1);
			// selectQuery is reused below with new criteria. The outer loop is unaffected because
			// its rows were fetched by the first DataAccess.get.
			selectQuery.addJoin(join);

			DataObject appVerObject = DataAccess.get(selectQuery);
			// if the row got resulted
			if (appVerObject.containsTable("Installation_App_Progress")) {
				Iterator<Row> rows = appVerObject.getRows("Installation_App_Progress");
				// for each row which got resulted
				while (rows.hasNext()) {
					Row eachProgressRow = rows.next();
					// base application row
					Long baseAppID = (Long) eachProgressRow.get("APPLICATION_ID");
					// blocking application is from resulted table
					Long blockingAppID = (Long) eachProgressRow.get("BLOCKING_APPLICATION_ID");
					// error file details values from the joined resulted table
					Row errorInfoRow = appVerObject.getRow("Installation_Error_Info", eachProgressRow);
					// Each progress row is paired with its joined error-info row. Any exception
					// raised here, including a missing joined row, lands in the catch below.
					String filePath = (String) errorInfoRow.get("ZFS_ERROR_FILE_PATH");
					// if file path is already checked for fetching dependency deep
					if (filesPathList.contains(filePath)) {
						continue;
					}
					// checking whether the same dependency file path is used by
					// other blocking and base applications
					selectQuery.setCriteria(CDACriteria
							.get(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"), blockingAppID,
									1)
							.and(CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), baseAppID,
									1))
							.and(CDACriteria.get(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"),
									filePath, 0)));
					// This query uses the same columns and join as the first, but with criteria
					// built from this row's blocking id, base id and file path.
					DataObject sameFileSharingDobj = DataAccess.get(selectQuery);
					// if the same file is not marked
					if (!sameFileSharingDobj.containsTable("Installation_App_Progress")) {
						// The path is kept only when that second query returns no progress rows.
						filesPathList.add(filePath);
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged and not thrown. The caller gets the paths collected before the
			// failure.
			logger.log(Level.SEVERE, LOG_TAG + "Error while checking INSTALLATION_ERROR_INFO ", e);
		}
		return filesPathList;
	}

}
