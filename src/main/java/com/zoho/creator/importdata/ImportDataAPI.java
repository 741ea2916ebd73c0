/*
 * Runs a CSV data import and reports the outcome as JSON. The constructor builds the import
 * settings from the request JSON, opens a CSV reader, and validates the CSV headers. Any failure
 * during construction is recorded in the two error flags. CRUD must be called after construction:
 * it either runs the import chain over the reader or, if a flag is set, only writes an error
 * status. Both the chain result and the error details are written into one shared resultJSON,
 * which CRUD returns.
 */
package com.zoho.creator.importdata;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.importdata.assist.ImportAssist;
import com.zoho.creator.importdata.exception.InvalidColumnListException;
import com.zoho.creator.importdata.transformer.ImportChain;
import com.zoho.creator.importdata.wrapper.csv.CustomCSVReader;

import java.io.Reader;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

class ImportDataAPI {
	/**
	 * Set when construction fails for any reason other than a column-list error; together with
	 * hasFieldsError it makes CRUD skip the import chain.
	 */
	private boolean generalError;
	private boolean hasFieldsError;
	private ImportAssist importAssist;
	private CustomCSVReader csvReader;
	private InvalidColumnListException fieldErrors;
	/**
	 * Shared by prepareErrorJSON and prepareChainResponse, and returned by CRUD itself, so
	 * repeated CRUD calls write into the same object.
	 */
	private final JSONObject resultJSON = new JSONObject();

	
	private final static Logger LOGGER = Logger.getLogger(ImportDataAPI.class.getName());

	/**
	 * Exceptions are caught here rather than thrown, so the caller always gets an instance; CRUD
	 * then reports the error instead of importing.
	 */
	ImportDataAPI(Reader reader, JSONObject importJSON) {
		try {
			this.importAssist = ImportAssist.getInstrance(importJSON); 			
			this.csvReader = new CustomCSVReader(reader, CustomCSVReader.ReaderConfig.SHEETAPP);
			this.importAssist.validateImportFields(this.csvReader);
		} catch (InvalidColumnListException fieldErrors) {
			// The exception is kept so that prepareErrorJSON can return its per-column error JSON.
			this.fieldErrors = fieldErrors;
			this.hasFieldsError = Boolean.TRUE;
			LOGGER.log(Level.SEVERE,
					"Invalid column Name Exception " + fieldErrors.getMessage(), fieldErrors);
		} catch (Exception e) {
			this.generalError = Boolean.TRUE;
			LOGGER.log(Level.SEVERE, "Exception while creating instance " + e.getMessage(), e);
		}
	}

	JSONObject CRUD() {
		if (!hasHeaderValidationError()) {
			try {
				ImportChain chain = new ImportChain(this.importAssist, this.csvReader);
				try {
				chain.invoke();
				prepareChainResponse(chain.getMainContext());
				} catch (LiveUpdateException lue) {
					// Permission and read-only errors are handed to the main context as its
					// exception message. Every live-update error writes the error status to resultJSON.
					switch (lue.getErrorCode()) {
						case  PERMISSION_ERROR :
						case  DISASTER_READ_ONLY : chain.getMainContext().
						setLiveUpdateContextExp(lue.getErrorMsg());
						default:
						
					}
					
					// Runs for every error code after the switch, so the response always gets the
					// error status.
					prepareErrorJSON();
					LOGGER.log(Level.SEVERE, " CRUD Failure " + lue.getMessage(), lue);
				} catch (CreatorCustomException e) {
					prepareErrorJSON();
				} catch (Exception e) {
					prepareErrorJSON();
					LOGGER.log(Level.SEVERE, " CRUD Failure " + e.getMessage(), e);
				}
			} catch (Exception e) {
				prepareErrorJSON();
				LOGGER.log(Level.SEVERE, " CRUD Failure " + e.getMessage(), e);
			}
		} else {
			prepareErrorJSON();
		}
		return resultJSON;
	}

	private void prepareErrorJSON() {
		try {
			resultJSON.put(ImportDataResponse.STATUS, ImportDataResponse.ERROR);
			// Error type and columns are added only for construction failures; a failure inside
			// the chain yields just the error status.
			if (hasHeaderValidationError()) {
				if (hasFieldsError()) {
					resultJSON.put(ImportDataResponse.ERRORTYPE, "Invalid Headers Error");
					resultJSON.put(ImportDataResponse.ERRORCOLUMNS, this.fieldErrors.getFieldErrorJSON());
				} else {
					resultJSON.put(ImportDataResponse.ERRORTYPE, "Unknown Error");
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " resonse failure " + e.getMessage(), e);
		}
	}

	private void prepareChainResponse(LiveUpdateContext mainContext) throws Exception {
		
		// The index is 1-based and advances for null contexts too, so it matches the iterator
		// position. For example, the third context gets index 3 even when the second was null.
		int recordIndex = 0;
		String[] fields = this.csvReader.getHeaders();
		JSONArray failedRecords = new JSONArray();
		JSONArray succeededRecords = new JSONArray();
		Iterator<FormRecordContext> recordContexts = mainContext.getRecordContextIterator();
		while (recordContexts.hasNext()) {
			recordIndex = recordIndex + 1;
			FormRecordContext recordContext = recordContexts.next();
			if (recordContext != null) {
				JSONObject record = new JSONObject();
				record.put("recordIndex", recordIndex);
				String message = CommonUtil
						.commonResponseFromRecordContext(recordContext,
						this.importAssist.getImportProperties().getLocale(),Boolean.TRUE);
				// Records whose response text is "success" (case ignored) report their record id;
				// any other text counts as a failure.
				if ("success".equalsIgnoreCase(message)) {
					record.put("recordid", recordContext.getRecordLinkId().toString());
					succeededRecords.put(record);
				} else {
					JSONObject recordErrorValues = new JSONObject();
					String[] errorValues = recordContext.getRecordContextValObj().getValueArr(); 
					// Each value is keyed by the header at the same position, with HTML stripped
					// by Jsoup.
					for (int i = 0; i < errorValues.length; i++) {
						recordErrorValues.put(fields[i], Jsoup.parse(errorValues[i]).text());
					}
					// The message is stripped of HTML, split on commas, and the first piece is
					// dropped. For example, "Failed, Name is empty, Age invalid" gives ["Name is
					// empty", "Age invalid"].
					String[] errorArray = Jsoup.parse(message).text().split(",");
					JSONArray errorArrayJSON = new JSONArray();
					for (int i = 1; i < errorArray.length; i++) {
						errorArrayJSON.put(errorArray[i].trim());
					}
					record.put("errorlist", errorArrayJSON);

					record.put("values", recordErrorValues);
					failedRecords.put(record);
				}

			}
		}
		// The status is "importcompleted" even when every record failed; per-record failures
		// appear only in the failed list.
		resultJSON.put(ImportDataResponse.STATUS, ImportDataResponse.IMPORTCOMPLETED);
		resultJSON.put(ImportDataResponse.FAILEDRECORDS, failedRecords);
		resultJSON.put(ImportDataResponse.SUCCEEDEDRECORDS, succeededRecords);
		
	}



	/**
	 * Closes the reader when this object is collected, if the constructor got far enough to create
	 * it.
	 */
	public void finalize() throws Throwable {
		if (this.csvReader != null) {
			this.csvReader.close();
		}
	}

	private boolean hasFieldsError() {
		return hasFieldsError;
	}

	private boolean hasHeaderValidationError() {
		return (generalError || hasFieldsError());
	}

	/**
	 * Response keys and status values; only some of them are used in this class.
	 */
	class ImportDataResponse {
		public static final String OK = "ok";
		public static final String ERROR = "error";
		public static final String STATUS = "status";
		public static final String RESULT = "result";
		public static final String ERRORTYPE = "errortype";
		public static final String ERRORCOLUMNS = "errorcolumns";
		public static final String IMPORTCOMPLETED = "importcompleted";
		public static final String IMPORTSCHEDULED = "importscheduled";
		public static final String FAILEDRECORDS = "failedrecords";
		public static final String SUCCEEDEDRECORDS = "succededrecords";

	}

}
