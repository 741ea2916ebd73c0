/*
 * Moves per-form custom message sets between Excel sheets and three tables: Custom_Messages holds
 * each set's row (form, link name, file id, all-reports flag, audit times), Custom_Message_Content
 * holds per-locale rows whose MESSAGE_CONTENT is a JSON of message key to text, and
 * Message_Report_Mapping links a set to report ids. Sheets and in-memory maps call the main column
 * "custom", while stored content uses locale "en" for it; the conversion happens on the way in
 * (updateCustomMessageContent, mapCustomMessageContent) and on the way out
 * (populateMessageContentMap). Sheet parsers read from row 1 until the first blank key cell:
 * column 0 is the key, column 1 the default text, column 2 the custom text, and later columns are
 * headed by language names that localeHandler turns into locale strings. populateCustomMessages
 * drives the write path: it creates or updates a set through queryCustomMessages, then syncs
 * report links with setReportMessages.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.entitymodel.appcreator.Custom_Messages;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.form.FormCustomMessageMeta;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomMessagesUtil {
	
	private static final Logger LOGGER = Logger.getLogger(CustomMessagesUtil.class.getName());
	
	/**
	 * Template workbook whose first sheet supplies, in row order, the key and default text for
	 * every row of a generated sheet; the path is fixed at class load from the configuration
	 * directory plus a customMessages folder.
	 */
	protected static final String DEFAULT_MESSAGES_FILENAME = "DefaultMessages.xlsx";
	protected static final File DEFAULT_MESSAGES_FILE = new File(PropertiesUtil.getCreatorConfDir()+File.separator+"customMessages"+File.separator+DEFAULT_MESSAGES_FILENAME);
	/**
	 * Name of the generated sheet, also reported as fileName by getCustomMessages for any set
	 * whose FILE_ID is 0.
	 */
	protected static final String UPLOADED_CUSTOM_MESSAGES_FILENAME = "UploadedCustomMessage.xlsx";
	
	/*
	 * Generates the custom messages excel sheet for the given messageId, listing each default
	 * message with its custom value for every language of the message.
	 */
	public static File generateCustomMessagesFile(File tmpDir, Long messageId) throws Exception {
		FileOutputStream out = null;
		Workbook workbook = null;
		try {

			// The name is fixed, so a file already in tmpDir is reused; createNewFile then returns
			// false and the later FileOutputStream overwrites it.
			File customMessagesFile = new File(tmpDir + File.separator + UPLOADED_CUSTOM_MESSAGES_FILENAME);
			customMessagesFile.createNewFile();

			// Both paths are canonicalised before comparing, so the file must resolve inside
			// tmpDir; otherwise a plain Exception stops the build before anything is written.
			if (!customMessagesFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
				LOGGER.log(Level.SEVERE, "File Path error");
				throw new Exception();
			}

			workbook = new XSSFWorkbook();
			Sheet sheet = workbook.createSheet("Sheet1");

			int rowIndex = 0;

			Row headerRow = sheet.createRow (rowIndex++);

			// Titles and languages stay aligned: the three fixed titles pair with "custom" as the
			// first language, so language i is written to column 2 + i.
			List<String> columnTitleList = new LinkedList<>();
			columnTitleList.add("KEY");
			columnTitleList.add("DEFAULT VALUE");
			columnTitleList.add("CUSTOM VALUE");

			List<String> languageList = new LinkedList<>();
			languageList.add("custom");

			RelationalAPI relapi = RelationalAPI.getInstance();
			// Grouping by LOCALE yields one row per locale the set has, which is only used to
			// decide the extra columns.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Message_Content"));
			selectQuery.addSelectColumn(new Column("Custom_Message_Content", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Message_Content", "MESSAGE_ID"), messageId, 0));
			List<Column> colList = new ArrayList<Column>();
			colList.add(new Column("Custom_Message_Content", "LOCALE"));
			GroupByClause group = new GroupByClause(colList);
			selectQuery.setGroupByClause(group);
			Persistence persistence = AppCreatorUtil.getPersistence();
			relapi.getSelectSQL(selectQuery);
			DataObject dobj = persistence.get(selectQuery);
			Iterator<com.adventnet.persistence.Row> rows = dobj.getRows("Custom_Message_Content");
			while(rows.hasNext()) {
				com.adventnet.persistence.Row messageMappingRow = rows.next();
				String language = (String)messageMappingRow.get("LOCALE");
				// The "en" content is shown in the CUSTOM VALUE column, so only other locales add
				// a column. Example: stored locales en and fr give titles KEY, DEFAULT VALUE,
				// CUSTOM VALUE, fr and languages custom, fr.
				if(!language.equals("en")) {
					columnTitleList.add(language);
					languageList.add(language);
				}
			}
			
			for(int i=0; i < columnTitleList.size(); i++ ){
				Cell cell = headerRow.createCell (i);
				cell.setCellValue (columnTitleList.get(i));
			}

			// Shape is key → {language → text}, with "en" already renamed to "custom", matching
			// languageList entries.
			JSONObject customMessageJson = populateMessageContentMap(messageId);
			
			Workbook defaultMessagesWorkbook = WorkbookFactory.create(new FileInputStream(DEFAULT_MESSAGES_FILE));
			Sheet defaultMessagesSheet = defaultMessagesWorkbook.getSheetAt(0);
			// Rows come out in the template's order because the parser returns a view over a
			// LinkedHashMap; if parsing fails the map is empty and only the header is written.
			Map<String, String> defaultMsgsMap = worksheetDefaultMessageParser(defaultMessagesSheet);
			
			for (Map.Entry<String, String> defMsgEntry : defaultMsgsMap.entrySet()) {
				String defMsgKey = defMsgEntry.getKey();
				String defMsgValue = defMsgEntry.getValue();
				
				Row row = sheet.createRow(rowIndex);
				int cellIndex = 0;
				row.createCell(cellIndex++).setCellValue(defMsgKey);
				row.createCell(cellIndex++).setCellValue(defMsgValue);
				
				// Keys with no stored text in any language still get a row holding just the key
				// and default value.
				if (!customMessageJson.has(defMsgKey)) {
					rowIndex++;
					continue;
				}
				
				JSONObject langAndValuesJson = (JSONObject) customMessageJson.get(defMsgKey);
				
				for (int i = 0; i < languageList.size(); i++) {
					// An empty cell is still created for a missing language so that later
					// languages stay under their own header.
					if (!langAndValuesJson.has(languageList.get(i))) {
						row.createCell(cellIndex++);
						continue;
					}
					String customMsgValue = (String) langAndValuesJson.get(languageList.get(i));
					row.createCell(cellIndex++).setCellValue(customMsgValue);
				}
				rowIndex++;
			}
			
			// Sizing runs after all rows exist so widths fit the longest value in each column.
			for(int i=0; i < columnTitleList.size(); i++) {
				sheet.autoSizeColumn(i);
			}

			out = new FileOutputStream(customMessagesFile);
			workbook.write (out);
			out.close();
			return customMessagesFile;

		} catch (Exception ex) {
			throw ex;
		} finally {
			// The stream and workbook are closed here on both success and failure; the explicit
			// close above only flushes early on success.
			AppCreatorUtil.closeResource(out, workbook);
		}
	}
	
	public static JSONObject populateMessageContentMap(Long messageId) throws IOException {
		// Builds key → {language → text} over every content row of the message. Example: rows en
		// {"k":"Hi"} and fr {"k":"Salut"} give {"k":{"custom":"Hi","fr":"Salut"}}. Any exception,
		// such as MESSAGE_CONTENT that is not JSON, is logged and whatever was collected so far is
		// returned.
		JSONObject keyValueJson = new JSONObject();

		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Message_Content"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Message_Content", "MESSAGE_ID"), messageId, 0));
			
			Persistence persistence = AppCreatorUtil.getPersistence();
			DataObject dobj = (DataObject) persistence.get(selectQuery);
			Iterator<com.adventnet.persistence.Row> messageMapItr = dobj.getRows("Custom_Message_Content");

			while (messageMapItr.hasNext()) {
				com.adventnet.persistence.Row row = messageMapItr.next();
				String language = (String) row.get("LOCALE");
				// Stored "en" is exposed as "custom" so callers can match the sheet's CUSTOM VALUE
				// column.
				language = language.equals("en") ? "custom" : language;
				String content = ((String) row.get("MESSAGE_CONTENT"));
				JSONObject contentObject = new JSONObject(content);

				Iterator<String> keys = contentObject.keys();

				while (keys.hasNext()) {
					String defaultKey = keys.next();
					String value = contentObject.getString(defaultKey);
					if (!keyValueJson.has(defaultKey)) {
						JSONObject messageMap = new JSONObject();
						messageMap.put(language, value);
						keyValueJson.put(defaultKey, messageMap);
					} else {
						JSONObject messageMap = (JSONObject) keyValueJson.get(defaultKey);
						messageMap.put(language, value);
						keyValueJson.put(defaultKey, messageMap);
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Fetching App Level Message Map From [CUSTOM_MESSAGE_CONTENT] :: ", ex);
		}
		return keyValueJson;
	}

	public static JSONObject worksheetParser(Sheet sheet) {
		// Parses an uploaded sheet into key → {language → text}; column 1 (default text) is never
		// read.
		JSONObject keyValueJson = new JSONObject();
		try {
			DataFormatter formatter = new DataFormatter();
			
			Row baseRow = sheet.getRow(0);
			int noOfRows = sheet.getPhysicalNumberOfRows();
			// Columns are bounded by the number of physical cells in the header row, and rows by
			// the sheet's physical row count.
			int noOfColumns = baseRow.getPhysicalNumberOfCells();
			boolean isEmptyRow = false, isEmptyColumn = false;
			String defaultKey = null;
			Cell keyCell = null;
			
			for (int i = 1; i < noOfRows && !isEmptyRow; i++) {
				Row tempRow = sheet.getRow(i);
				keyCell = tempRow != null ? tempRow.getCell(0) : null;

				// The first row with a missing or blank key ends the scan, so rows after a gap are
				// ignored.
				if (keyCell == null || keyCell.getCellType() == CellType.BLANK) {
					isEmptyRow = true;
				}
				else {
					defaultKey = keyCell.getStringCellValue();
					isEmptyColumn = false;

					// A repeated key merges into the earlier map, and a later value for the same
					// language overwrites the earlier one.
					JSONObject messageMap = keyValueJson.has(defaultKey) ? (JSONObject) keyValueJson.get(defaultKey)
							: new JSONObject();

					for (int j = 2; j < noOfColumns && !isEmptyColumn; j++) {
						// Blank value cells are skipped, so a key whose value cells are all blank
						// is stored with an empty map.
						if (tempRow.getCell(j) == null || tempRow.getCell(j).getCellType() == CellType.BLANK) {
							continue;
						}
						
						// Column 2 is always "custom"; each later column's language comes from its
						// header through localeHandler, and DataFormatter returns the cell as
						// displayed, so numbers and dates become text.
						messageMap.put(j == 2 ? "custom" : localeHandler(baseRow.getCell(j).getStringCellValue()).toString(),
								formatter.formatCellValue(tempRow.getCell(j)));
					}
					if (messageMap != null) {
						keyValueJson.put(keyCell.getStringCellValue(), messageMap);
					}
				}

			}
		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Message Map parsing :: ", exp);
		}
		return keyValueJson;
	}

	/**
	 * Returns key → default text in sheet order as an unmodifiable map; callers cannot add to it.
	 */
	public static Map<String, String> worksheetDefaultMessageParser(Sheet sheet) {
		try {
			Map<String, String> defaultKeyValueMap = new LinkedHashMap<String, String>();
			
			int noOfRows = sheet.getPhysicalNumberOfRows();
			boolean isEmptyRow = false;
			Cell keyCell = null;
			Cell valueCell = null;
			
			// Scanning stops at the first row with a missing or blank key, as in the other
			// parsers.
			for (int i = 1; i < noOfRows && !isEmptyRow; i++) {
				Row tempRow = sheet.getRow(i);
				keyCell = tempRow != null ? tempRow.getCell(0) : null;
				valueCell = tempRow != null ? tempRow.getCell(1) : null;

				if (keyCell == null || keyCell.getCellType() == CellType.BLANK) {
					isEmptyRow = true;
				}
				else {
					valueCell = tempRow != null ? tempRow.getCell(1) : null;
					// A row with a blank default is skipped without ending the scan, so that key
					// never appears in a generated sheet.
					if (valueCell == null || valueCell.getCellType() == CellType.BLANK) {
						continue;
					}
					// getStringCellValue throws on numeric cells, and any such throw makes the
					// whole result the empty map via the catch below.
					defaultKeyValueMap.put(keyCell.getStringCellValue(), valueCell.getStringCellValue());
				}

			}
			return Collections.unmodifiableMap(defaultKeyValueMap);
		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Message Map parsing :: ", exp);
			return Collections.emptyMap();
		}
	}
	/**
	 * Parses the column name and return locale for reference
	 *
	 * @param columnLanguage
	 * @return Locale
	 */
	public static Locale localeHandler(String columnLanguage) {
		try {
			Map<String, String> languageMap = TranslationUtil.getLanguageMap();
			Map<String, String> languageInvertMap = TranslationUtil.LANGUAGE_INVERT_MAP; // No I18N
			// Runs of non-alphanumerics become single spaces and the text splits once into
			// language and optional country. Example: "pt_BR" becomes "pt BR", giving ["pt",
			// "BR"].
			String languages[] = columnLanguage.replaceAll("[^a-zA-Z0-9]+", " ").split(" ", 2);  //No I18N
			String language = languages[0];
			String languageLwr = language.toLowerCase(); // No I18N
			// A lowercased language name is looked up in LANGUAGE_INVERT_MAP first; failing that,
			// the text is taken as a code only if it is a key of getLanguageMap, compared
			// case-sensitively.
			String langCode = languageInvertMap.containsKey(languageLwr) ? languageInvertMap.get(languageLwr) : (languageMap.containsKey(language) ? language : null);
			
			if (langCode == null) {
				// Unrecognised languages fall back to a Locale built from the whole header text,
				// which Locale lowercases.
				return new Locale(columnLanguage);
			}
			if (languages.length > 1) {
				String countryKey = languages[1];
				if (!countryKey.isEmpty()) {
					// The country part is looked up lowercased in COUNTRY_INVERT_MAP and otherwise
					// used as written. Example: if "pt" is a language-map key and "br" is not in
					// the country map, "pt BR" gives Locale("pt", "BR"), whose toString is
					// "pt_BR".
					Map<String, String> countryInvertMap = TranslationUtil.COUNTRY_INVERT_MAP;
					String country = countryKey.toLowerCase();  //No I18N
					String countryCode = countryInvertMap.containsKey(country) ? countryInvertMap.get(country) : countryKey; //No I18N
					return new Locale(langCode, countryCode); 
				}
			}
			return new Locale(langCode); 
		}
		catch (Exception exp) {
			LOGGER.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Locale Conversion :: ", exp);
			// Any failure, such as missing translation maps, degrades to the same whole-text
			// Locale as an unknown language.
			return new Locale(columnLanguage);
		}
	}

	/**
	 * Parses custom messages xlsx per sheet and prepares default key to value map for different language locale
	 * @param sheet
	 * @return keyValueMap {LANGUAGE: {KEY: VALUE,.....},.....}
	 */
	public static JSONObject sheetParserPerLanguage(Sheet sheet) {
		// Same row and column rules as worksheetParser, but the result is language → {key → text}.
		// Example: key "k" with "Hi" in column 2 and "Salut" under a fr header gives
		// {"custom":{"k":"Hi"},"fr":{"k":"Salut"}}.
		JSONObject keyValueMap = new JSONObject();
		
		try {
			DataFormatter formatter = new DataFormatter();
			
			Row baseRow = sheet.getRow(0);
			int noOfRows = sheet.getPhysicalNumberOfRows();
			int noOfColumns = baseRow.getPhysicalNumberOfCells();
			boolean isEmptyRow = false, isEmptyColumn = false;
			String defaultKey = null;
			Cell keyCell = null;
			
			for (int i = 1; i < noOfRows && !isEmptyRow; i++) {
				Row tempRow = sheet.getRow(i);
				keyCell = tempRow != null ? tempRow.getCell(0) : null;

				if (keyCell == null || keyCell.getCellType() == CellType.BLANK) {
					isEmptyRow = true;
				}
				else {
					defaultKey = keyCell.getStringCellValue();
					isEmptyColumn = false;

					for (int j = 2; j < noOfColumns && !isEmptyColumn; j++) {
						if (tempRow.getCell(j) == null || tempRow.getCell(j).getCellType() == CellType.BLANK) {
							continue;
						}
						
						// "custom" is kept here; it becomes "en" only when mapCustomMessageContent
						// or updateCustomMessageContent stores it.
						String language = j == 2 ? "custom" : localeHandler(baseRow.getCell(j).getStringCellValue()).toString();
						
						// A language gets an entry only once some row has a non-blank value in its
						// column.
						if (!keyValueMap.has(language)) {
							keyValueMap.put(language, new JSONObject());
						}
						JSONObject messageMap = (JSONObject) keyValueMap.get(language);
						messageMap.put(defaultKey, formatter.formatCellValue(tempRow.getCell(j)));
					}
				}

			}
		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Message Map parsing per Language :: ", exp);
		}
		return keyValueMap;
	}

	/**
	 * Function for viewComponent
	 * @param formId
	 * @param linkName
	 * @param contentMap {"en"= {...},....}
	 * @param isAllReports
	 * @return messageId
	 * @throws Exception
	 */
	public static Long setCustomMessages(Long formId, String linkName, JSONObject contentMap, boolean isAllReports) throws Exception {
		// FORM_ID is the lookup column and isNewMessage is true, so the insert branch runs; the id
		// comes back null when isAllReports is true or when saving fails.
		Long messageId = queryCustomMessages("FORM_ID", formId, linkName, contentMap, isAllReports, true);
		return messageId;
	}

	/**
	 * Function for viewComponent
	 * Updates customMessages of the given messageId
	 * @param messageId
	 * @param linkName
	 * @param contentMap
	 * @param isAllReports
	 * @throws Exception
	 */
	public static void updateCustomMessages(Long messageId ,String linkName, JSONObject contentMap, boolean isAllReports) throws Exception {
		// The set is looked up by MESSAGE_ID; its content rows are rewritten to match contentMap
		// and its FILE_ID is reset to 0.
		queryCustomMessages("MESSAGE_ID", messageId, linkName, contentMap, isAllReports, false);
		
		/* Removes the report mappings when the message applies to all reports */
		if(isAllReports) {
			deleteReportMapping(messageId);
		}
	}

	/**
	 * Gives the custom message a new link name; an unknown message id changes nothing.
	 */
	public static void renameCustomMessage(Long messageId, String newLinkName) throws Exception {
		// Looks the set up by MESSAGE_ID and touches only its link name and modification times.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Messages", "MESSAGE_ID"), (Object) messageId, 0));
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject object = (DataObject) persistence.get(selectQuery);
		com.adventnet.persistence.Row messageRow = object.getRow("Custom_Messages");
		if (messageRow != null) {
			messageRow.set("LINK_NAME", newLinkName);
			// MODIFIED_TIME (timestamp) and MODIFIED_DATETIME (epoch millis) are set together, as
			// queryCustomMessages does.
			messageRow.set("MODIFIED_TIME", (Object) Timestamp.valueOf(LocalDateTime.now()));
			messageRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			object.updateRow(messageRow);
			persistence.update(object);
		}
	}

	/**
	 * Function for ViewComponent
	 * Deletes reports related to a custom message
	 * @param messageId
	 */
	public static void deleteReportMapping(Long messageId) {
		try {
			Criteria criteria = ZCCriteria.get(new Column("Message_Report_Mapping", "MESSAGE_ID"), (Object)messageId, 0);
			// Deletes every mapping row of the message; failures are logged and not rethrown, so
			// callers cannot tell whether it worked.
			AppCreatorUtil.getPersistence().delete(criteria);
		}
		catch (Exception exp) {
			LOGGER.severe("[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - Delete Report:: " + exp.getMessage());
		}
	}

	/**
	 * Function for ViewComponent
	 * Maps with respect to message Id
	 * @param messageId
	 * @param reports
	 * @throws DataAccessException
	 */
	public static void setReportMessages(Long messageId, List<Long> reports) throws DataAccessException {
		// Syncs the message's mappings to the given list: rows whose report is listed are kept,
		// other rows are deleted, and listed ids without a row are added. The caller's list is
		// changed: afterwards it holds only the newly added ids.
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Message_Report_Mapping"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Message_Report_Mapping", "MESSAGE_ID"), (Object)messageId, 0));
			
			Persistence persistence = AppCreatorUtil.getPersistence();
			DataObject object = (DataObject) persistence.get(selectQuery);
			Iterator<com.adventnet.persistence.Row> reportsRow = object.getRows("Message_Report_Mapping");
			while (reportsRow.hasNext()) {
				com.adventnet.persistence.Row reportRow = reportsRow.next();
				Long reportId = ((Long) reportRow.get("REPORT_ID"));
				if (reports.contains(reportId)) {
					// reportRow.get returns Object, so this calls remove(Object) and drops the id
					// value; remove(int) would be chosen for a primitive int.
					reports.remove(reportRow.get("REPORT_ID"));
					continue;
				}
				// The delete criterion is REPORT_ID alone, so it matches that report's mapping
				// rows whatever their MESSAGE_ID.
				Criteria criteria = ZCCriteria.get(new Column("Message_Report_Mapping", "REPORT_ID"), (Object)reportId, 0);
				persistence.delete(criteria);
			}
			for (Long report: reports) {
				com.adventnet.persistence.Row reportRow = new com.adventnet.persistence.Row("Message_Report_Mapping");
				reportRow.set("REPORT_ID", (Object)report);
				reportRow.set("MESSAGE_ID", (Object)messageId);
				object.addRow(reportRow);
			}
			// One update persists all added rows together.
			persistence.update(object);
		}
		catch (Exception exp) {
			// Any failure deletes the whole message set and is not rethrown, so callers see no
			// exception.
			queryDeleteMessages(messageId.toString());
			LOGGER.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception while report-message mapping :: ", exp);
		}
	}

	/**
	 * Function for ViewComponent
	 * Delete CustomMessages
	 * @param messageId
	 * @return boolean
	 */
	public static boolean queryDeleteMessages(String messageId) {
		// Returns true only when a Custom_Messages row with this id existed and the delete ran; a
		// missing row or any exception gives false.
		SelectQuery deleteQuery;
		Persistence persistence = AppCreatorUtil.getPersistence();
		try {
			deleteQuery = (SelectQuery) new SelectQueryImpl(new Table("Custom_Messages"));
			deleteQuery.addSelectColumn(new Column(null, "*"));
			deleteQuery.setCriteria(ZCCriteria.get(new Column("Custom_Messages", "MESSAGE_ID"), (Object)messageId, 0));
			DataObject dataObject = (DataObject)persistence.get(deleteQuery);
			com.adventnet.persistence.Row deleteRow = dataObject.getFirstRow("Custom_Messages");
			if (deleteRow == null) {
				return false;
			}
			Long fileId = ((Long) deleteRow.get("FILE_ID"));
			Long formID = (Long) deleteRow.get("FORM_ID");
			// The owning form is looked up to find the application id needed for the sandbox check
			// below.
			Long appID = MetaManagerBeanImpl.getInstance().getForm(formID).getApplicationId();
			// In new-sandbox IDE apps the deletion is recorded with the app update manager before
			// the row is removed.
			if(FeatureStatusUtil.isNewSandboxEnabled()&&EnvironmentUtil.isIdeApp(appID)) {
				AppUpdateManager.getInstance(appID).updateDeletedComponents(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES, Long.parseLong(messageId), formID);
			}
			persistence.delete(deleteRow);
			// FILE_ID 0 means no stored file, so the file API is only called for a real id.
			if (fileId != 0) {
				CreatorFileAPI.getInstance().deleteFile(fileId);
			}
			return true;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);			
			LOGGER.severe("[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - Delete Messages:: " + e.getMessage());
		}
		return false;
	}

	/**
	 * Function for ViewComponent 
	 * Returns custom Message Details for Update and Delete
	 * @param formId
	 * @param appLinkName
	 * @return messages: {messageId, isAllReports, fileName, modifiedTime, reports: {id: name,...}}
	 * @throws Exception
	 */
	public static JSONObject getCustomMessages(String formId, String appLinkName) throws Exception{
		// Stays false throughout, so the reports object is added for each message whatever its
		// APPLY_TO_ALL_REPORTS value.
		Boolean isAllReports = false;
		JSONArray msgList = new JSONArray();
		JSONObject msgJSONObj = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		// modifiedTime follows the app's 24-hour setting and time zone, e.g. "Mar 05, 2021 -
		// 14:30" versus "Mar 05, 2021 - 02:30 PM".
		SimpleDateFormat dateTime =  app.is24HourFormat() ? new SimpleDateFormat("MMM dd, yyyy - HH:mm") : new SimpleDateFormat("MMM dd, yyyy - hh:mm a");
		dateTime.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		try {
			SelectQuery query = (SelectQuery) new SelectQueryImpl(new Table("Custom_Messages"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(ZCCriteria.get(new Column("Custom_Messages", "FORM_ID"), (Object)formId, 0));
			DataObject dataObject = (DataObject) AppCreatorUtil.getPersistence().get(query);
			// Returns null, not an empty list, when the form has no message sets; any exception
			// also returns null.
			if (dataObject.isEmpty()) {
				return null;
			}
			Iterator<com.adventnet.persistence.Row> messages = dataObject.getRows("Custom_Messages");
			while (messages.hasNext()) {
				com.adventnet.persistence.Row message = messages.next();
				JSONObject messagesJSON = new JSONObject();
				String messageId = message.get("MESSAGE_ID").toString();

				messagesJSON.put("messageId", messageId);
				messagesJSON.put("isAllReports", (Object) message.get("APPLY_TO_ALL_REPORTS"));
				// A FILE_ID of 0 reports the generated sheet's default name instead of a stored
				// file's name.
				if (((Long) message.get("FILE_ID")) != 0 ) {
					messagesJSON.put("fileName", (Object) CreatorFileAPI.getInstance().getFileDetails(Long.parseLong(message.get("FILE_ID").toString())).getFileName());
				}
				else {
					messagesJSON.put("fileName", UPLOADED_CUSTOM_MESSAGES_FILENAME);
				}
				messagesJSON.put("modifiedTime", (Object) dateTime.format(message.get("MODIFIED_TIME")));
				
				if(!isAllReports) {
					messagesJSON.put("reports", getReportMessages(messageId));
				}
				msgList.put(messagesJSON);
			}
			msgJSONObj.put("messages", msgList);
			return msgJSONObj;
		}
		catch (Exception exp) {
			LOGGER.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - getting Messages :: ", exp);
			return null;
		}
	}
	
	/**
	 * Function for ViewComponent
	 * Gets the reportsId and names list
	 * @param messageId
	 * @return List of reports
	 */
	public static JSONObject getReportMessages(String messageId) {
		// Maps each mapped report id (as a string) to its Page_Component DISPLAY_NAME; an empty
		// object means no mappings or a failed lookup.
		JSONObject reportIds = new JSONObject();
		try {
			SelectQuery reportQuery = (SelectQuery) new SelectQueryImpl(new Table("Message_Report_Mapping"));
			reportQuery.addSelectColumn(new Column(null, "*"));
			reportQuery.setCriteria(ZCCriteria.get(new Column("Message_Report_Mapping", "MESSAGE_ID"), (Object)messageId, 0));
			reportQuery.addJoin(new Join("Message_Report_Mapping", "Page_Component", new String[] { "REPORT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
			DataObject dataObject = (DataObject) AppCreatorUtil.getPersistence().get(reportQuery);
			if (dataObject.isEmpty()) {
				return reportIds;
			}

			Iterator<com.adventnet.persistence.Row> reports = dataObject.getRows("Message_Report_Mapping");
			while (reports.hasNext()) {
				com.adventnet.persistence.Row report = reports.next();
				// getRow finds the Page_Component row joined to this mapping row; an exception
				// stops the loop and keeps the entries gathered so far.
				reportIds.put(report.get("REPORT_ID").toString(),(Object) dataObject.getRow("Page_Component", report).get("DISPLAY_NAME"));
			}
		}
		catch (Exception exp) {
			LOGGER.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - getting reports list :: ", exp);
		}
		return reportIds;
	}

	/**
	 * Sets/Updates the customMessages depending on the column key and Data
	 * CustomMessageDetails and CustomMessageContent will be updated accordingly
	 * @param columnkey
	 * @param columnId
	 * @param linkName
	 * @param contentMap
	 * @param isAllReports
	 * @param isNewMessage
	 * @return Long messageId
	 * @throws Exception
	 */
	private static Long queryCustomMessages(String columnkey, Long columnId, String linkName, JSONObject contentMap, boolean isAllReports, boolean isNewMessage) throws Exception {
		Long messageId = null;
		InputStream in = null;
		LocalDateTime dateTime = LocalDateTime.now();
		try {

			DataObject addRowDataObject;
			Long currentUserMyUsersId;
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));

			selectQuery.addSelectColumn(new Column(null, "*"));
			// columnkey is FORM_ID for inserts and MESSAGE_ID for updates, so columnId is a form
			// id or a message id accordingly.
			selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Messages", columnkey), (Object) columnId, 0));

			Persistence persistence = AppCreatorUtil.getPersistence();
			DataObject object = (DataObject) persistence.get(selectQuery);

			com.adventnet.persistence.Row messageRow = object.getRow("Custom_Messages");
			// Only an update with an existing row takes this branch; any other case inserts a new
			// row, even when the form already has sets.
			if (!isNewMessage && messageRow != null) {
				// Update functionality
				messageRow.set("APPLY_TO_ALL_REPORTS", (Object) isAllReports);
				messageRow.set("MODIFIED_TIME", (Object) Timestamp.valueOf(dateTime));
				
				// When the login id string equals "-100" the current user id is looked up with
				// null instead of the parsed login id.
				currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				messageRow.set("MODIFIED_BY", currentUserMyUsersId);
				messageRow.set("MODIFIED_DATETIME",System.currentTimeMillis());

				// The stored content now comes from contentMap rather than a file, so FILE_ID is
				// reset to 0.
				messageRow.set("FILE_ID", (Object) 0); // removed old fileId
				object.updateRow(messageRow);
				// The content rows to change are merged into the same DataObject so one update
				// below writes the message row and its content together.
				addRowDataObject = updateCustomMessageContent((Long) messageRow.get("MESSAGE_ID"), contentMap);
				object.merge(addRowDataObject);
			}
			else {
				// add row
				messageRow = new com.adventnet.persistence.Row("Custom_Messages");
				messageRow.set("FILE_ID", (Object) 0);
				messageRow.set("APPLY_TO_ALL_REPORTS", (Object) isAllReports);
				messageRow.set("CREATED_TIME", (Object) Timestamp.valueOf(dateTime));
				messageRow.set("MODIFIED_TIME", (Object) Timestamp.valueOf(dateTime));
				messageRow.set("FORM_ID", (Object) columnId);
				
				currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				messageRow.set("CREATED_BY", currentUserMyUsersId);
				messageRow.set("MODIFIED_BY", currentUserMyUsersId);
				
				Long currentTimeSec = System.currentTimeMillis();
				messageRow.set("CREATED_DATETIME",currentTimeSec);
				messageRow.set("MODIFIED_DATETIME",currentTimeSec);

				// An empty link name is replaced by the next free "message"/"messageN" name for
				// the form; a null link name throws here and the method returns null.
				messageRow.set("LINK_NAME", linkName.equals("") ? getCustomMsgLinkName(columnId): linkName); //No I18N
				object.addRow(messageRow);
				// The new row's MESSAGE_ID is read before persisting and passed to the content
				// rows; the returned id is read from the same row after the update.
				addRowDataObject = mapCustomMessageContent(messageRow.get("MESSAGE_ID"), contentMap);
				object.merge(addRowDataObject);
			}

			persistence.update((DataObject) object);
			// The id is returned only when the set is tied to specific reports; a null return
			// tells callers there is no report mapping to write.
			if (!isAllReports) {
				messageId = (Long) messageRow.get("MESSAGE_ID");
			}
		}
		catch (Exception exp) {
			// Exceptions are logged and answered with the id gathered so far, usually null,
			// instead of being thrown.
			LOGGER.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - CustomMessages :: ", exp);
			return messageId;
		}
		finally {
			AppCreatorUtil.closeResource(in);
		}
		return messageId;
	}

	/**
	 * Function for Update Custom Message Mapping
	 * Updates Custom Message Content Table
	 * @param messageId
	 * @param contentMap
	 * @return DataObject
	 * @throws Exception
	 */
	private static DataObject updateCustomMessageContent(Long messageId, JSONObject contentMap) throws Exception {
		// Builds a DataObject that makes the stored content rows match contentMap: locales absent
		// from the map are deleted, existing ones are updated and new ones are added. Example:
		// stored en and fr with contentMap {custom, de} deletes fr, updates en and adds de.
		DataObject object = DataAccess.constructDataObject();
		try {
			Persistence persistence = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Message_Content"));

			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(new Column("Custom_Message_Content", "MESSAGE_ID"), (Object) messageId, 0);
			selectQuery.setCriteria(criteria);

			DataObject obj = (DataObject) persistence.get(selectQuery);
			Iterator<String> keys = contentMap.keys();

			// Deletion iterates a clone so that removing rows from obj does not disturb the
			// iterator.
			DataObject deleteObj = obj.dataClone();
			Iterator<com.adventnet.persistence.Row> itr = deleteObj.getRows("Custom_Message_Content");

			while (itr.hasNext()) {
				com.adventnet.persistence.Row row = itr.next();
				String lang = (String) row.get("LOCALE");
				// Stored "en" is compared as "custom" because contentMap uses the sheet's naming.
				lang = lang.equals("en") ? "custom" : lang;
				if (!contentMap.has(lang)) {
					obj.deleteRow(row);
				}
			}
			object.merge(obj);

			while (keys.hasNext()) {
				
				DataObject dobj;
				String language = keys.next();
				JSONObject messageContent = (JSONObject) contentMap.get(language);
				// "custom" is stored as locale "en", the inverse of the renaming used on reads.
				language = language.equals("custom") ? "en" : language;
				Criteria cri = ZCCriteria.get(new Column("Custom_Message_Content", "LOCALE"), (Object) language, 0);
				// Narrows the loaded rows to this locale so the row is updated in place when it
				// exists and added otherwise.
				dobj = obj.getDataObject("Custom_Message_Content", cri);
				com.adventnet.persistence.Row messageMappingRow = dobj.getRow("Custom_Message_Content");
				if (messageMappingRow != null) {
					messageMappingRow.set("MESSAGE_CONTENT", (Object) messageContent);
					dobj.updateRow(messageMappingRow);
					object.merge(dobj);
				} else {
					com.adventnet.persistence.Row addMessageMappingRow = new com.adventnet.persistence.Row("Custom_Message_Content");
					addMessageMappingRow.set("MESSAGE_ID", (Object) messageId);
					addMessageMappingRow.set("LOCALE", (Object) language);
					addMessageMappingRow.set("MESSAGE_CONTENT", (Object) messageContent);
					dobj.addRow(addMessageMappingRow);
					object.merge(dobj);
				}
			}
			return object;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - CustomMessagesMapping :: ", ex);
			throw ex;
		}
	}

	/**
	 * Function for CustomMessages add and download
	 * Maps the custom Message Contents
	 * @param messageId
	 * @param contentMap
	 * @return DataObject
	 * @throws Exception
	 */
	private static DataObject mapCustomMessageContent(Object messageId, JSONObject contentMap) throws Exception {
		// Used for new sets: each language in contentMap gets a fresh content row carrying the
		// given message id, with "custom" stored as "en"; nothing existing is updated or removed.
		DataObject object = DataAccess.constructDataObject();
		try {
			Iterator<String> keys = contentMap.keys();
			while (keys.hasNext()) {
				String language = keys.next();
				JSONObject messageContent = (JSONObject) contentMap.get(language);
				language = language.equals("custom") ? "en" : language;
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Message_Content"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				Persistence persistence = AppCreatorUtil.getPersistence();
				DataObject dobj = (DataObject) persistence.get(selectQuery);

				com.adventnet.persistence.Row messageMappingRow = new com.adventnet.persistence.Row("Custom_Message_Content");
				messageMappingRow.set("MESSAGE_ID", messageId);
				messageMappingRow.set("LOCALE", (Object) language);
				messageMappingRow.set("MESSAGE_CONTENT", (Object) messageContent);
				dobj.addRow(messageMappingRow);
				object.merge(dobj);
			}
			return object;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - CustomMessagesMapping :: ", ex);
			throw ex;
		}
	}

	// Function which gets message ContentMapPerLanguage
	public static JSONObject getContentMapPerLanguage(Long messageId) throws IOException {
		// Builds language → {key → text} using the stored locale codes as they are, so custom text
		// appears under "en" and not "custom", unlike populateMessageContentMap. Errors are logged
		// and the partial map is returned.
		JSONObject keyValueMap = new JSONObject();

		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Message_Content"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Message_Content", "MESSAGE_ID"), messageId, 0));
			
			Persistence persistence = AppCreatorUtil.getPersistence();
			DataObject dobj = (DataObject) persistence.get(selectQuery);
			Iterator<com.adventnet.persistence.Row> messageMapItr = dobj.getRows("Custom_Message_Content");

			while (messageMapItr.hasNext()) {
				com.adventnet.persistence.Row row = messageMapItr.next();
				String language = (String) row.get("LOCALE");
				String content = ((String) row.get("MESSAGE_CONTENT"));
				JSONObject contentObject = new JSONObject(content);

				Iterator<String> keys = contentObject.keys();

				while (keys.hasNext()) {
					String defaultKey = keys.next();
					String value = contentObject.getString(defaultKey);
					if (!keyValueMap.has(language)) {
						JSONObject messageMap = new JSONObject();
						messageMap.put(defaultKey, value);
						keyValueMap.put(language, messageMap);
					} else {
						JSONObject messageMap = (JSONObject) keyValueMap.get(language);
						messageMap.put(defaultKey, value);
						keyValueMap.put(language, messageMap);
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Fetching App Level Message Map From [CUSTOM_MESSAGE_CONTENT] :: ", ex);
		}
		return keyValueMap;
	}

	public static void populateCustomMessages(String appLinkName, CustomMessagesObj customMessagesObj, String sharedby) {

		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(appLinkName);

			String formLinkName = customMessagesObj.getFormLinkName();
			String linkName = customMessagesObj.getLinkName();
			JSONObject content = customMessagesObj.getMessageContent();
			List<String> reports = customMessagesObj.getReportLinkNamesList();
			// A null or empty report list means the set applies to all reports.
			boolean isAllReports = reports == null || reports.size() <= 0;
			List<Long> reportsList = new ArrayList<Long>();
			Long messageId = null;

			// With no content nothing is saved, messageId stays null, and the report step below is
			// skipped.
			if (content != null) {
				// A form with no custom message details, or none under this link name, gets a new
				// set; otherwise the existing set is updated by its id.
				FormCustomMessageMeta customMessageMeta = app.getForm(formLinkName).getFormCustomMessageDetails();
				if (customMessageMeta == null) {
					messageId = setCustomMessages(app.getForm(formLinkName).getFormId(), linkName, content, isAllReports);
				} else {
					Custom_Messages customMessage = customMessageMeta.getCustomMessage(linkName);
					if (customMessage == null) {
						messageId = setCustomMessages(app.getForm(formLinkName).getFormId(), linkName, content, isAllReports);
					} 
					else {
						messageId = customMessage.getMessageId();
						updateCustomMessages(messageId, linkName, content, isAllReports);
					}
				}
			}

			// Report link names are turned into view ids and synced only for report-specific sets
			// with a known id; a null id from setCustomMessages skips this.
			if (reports != null) {
				if (!isAllReports && messageId != null) {
					for (String report : reports) {
							reportsList.add(app.getView(report).getViewId());
					}
					setReportMessages(messageId, reportsList);
				}
			}
		} catch (Exception e) {
			// All failures are logged only, so callers receive no error signal.
			LOGGER.log(Level.SEVERE, "Exception populating customm message ",e);
		}
	}
	
	public static JSONObject getContentsFromFile(UploadedFileItem fileItem) throws Exception {
		JSONObject contentMap = new JSONObject();
		InputStream inputstream = null; // No I18N
		Workbook workbook = null;

		try {
			// Only the first sheet is read, and the result has sheetParserPerLanguage's language →
			// {key → text} shape, which setCustomMessages and updateCustomMessages take as
			// contentMap.
			inputstream = new FileInputStream(fileItem.getUploadedFile());
			workbook = WorkbookFactory.create(inputstream);
			Sheet sheet = workbook.getSheetAt(0);
			contentMap = sheetParserPerLanguage(sheet);
			return contentMap;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - CustomMessagesMapping :: ", ex);
			throw ex;
		} finally {
			AppCreatorUtil.closeResource(inputstream, workbook);
		}
	}
	
	public static boolean deleteCustomMessage(Long formId, String messageLinkname, Long ownerZuid) throws Exception {
		boolean isDeleted = false; 
		// Uses the persistence for the given owner rather than the current login's.
		Persistence persistence = PopulationUtil.getPersistence(ownerZuid);
		try {
			SelectQuery deleteQuery = (SelectQuery) new SelectQueryImpl(new Table("Custom_Messages"));
			deleteQuery.addSelectColumn(new Column(null, "*"));
			Criteria delCriteria = ZCCriteria.get((Column) new Column("Custom_Messages", "FORM_ID"), (Object) formId, 0);
			// Matches by both form id and link name, and deletes only the first matching
			// Custom_Messages row.
			deleteQuery.setCriteria(delCriteria.and(ZCCriteria.get(new Column("Custom_Messages", "LINK_NAME"), (Object)messageLinkname, 0)));
			DataObject dataObject = (DataObject) persistence.get(deleteQuery);
			com.adventnet.persistence.Row deleteRow = dataObject.getFirstRow("Custom_Messages");
			if (deleteRow == null) {
				return isDeleted;
			}
			// Unlike queryDeleteMessages, this neither deletes a stored file nor records the
			// deletion for sandbox apps; errors are rethrown after logging.
			persistence.delete(deleteRow);
			return true;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception - Delete Messages :: ", ex);
			throw ex;
		}
	}

	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		Long appId = dependencyHolderObj.getAppId();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Long messageId = dependencyHolderObj.getComponentId();
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Messages", "MESSAGE_ID"), messageId, 0));
		
		DataObject dataObject = persistence.get(selectQuery);
		com.adventnet.persistence.Row row = dataObject.getFirstRow("Custom_Messages");
		// The message's form is added as a reflective component only when the message row exists.
		if(row != null) {
			dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, (Long)row.get("FORM_ID"));
		}
		
		
		selectQuery = new SelectQueryImpl(new Table("Message_Report_Mapping"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Message_Report_Mapping", "MESSAGE_ID"), (Object)messageId, 0));

		dataObject = persistence.get(selectQuery);
		Iterator<com.adventnet.persistence.Row> reportsRow = dataObject.getRows("Message_Report_Mapping");
		while (reportsRow.hasNext()) {
			com.adventnet.persistence.Row reportRow = reportsRow.next();
			Long reportId = ((Long) reportRow.get("REPORT_ID"));
			// Each mapped id is classed as REPORT or VIEW from the app's component details; ids
			// that are neither are not recorded.
			if(app.getAppComponentsDetails().isReport(reportId)) {
				dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.REPORT, reportId);
			} else if (app.getAppComponentsDetails().isView(reportId)) {
				dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.VIEW, reportId);
			}
		}
	}
	
	public static String getCustomMsgLinkName(Long formId) throws Exception {

		// Finds the first unused name in the order "message", "message1", "message2", checking
		// only this form's sets.
		int msgCount = 0;
		String messageLinkName = "message";
		Persistence persistence = AppCreatorUtil.getPersistence();

		SelectQuery query = new SelectQueryImpl(new Table("Custom_Messages"));
		query.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
		query.addSelectColumn(new Column("Custom_Messages", "FORM_ID"));
		query.addSelectColumn(new Column("Custom_Messages", "LINK_NAME"));

		Criteria criteria = ZCCriteria.get(new Column("Custom_Messages", "FORM_ID"), formId, 0);
		query.setCriteria(criteria);

		// All the form's sets are loaded once; the loop then tests candidate names against these
		// rows in memory.
		DataObject dataObject = persistence.get(query);
		com.adventnet.persistence.Row row = dataObject.getRow("Custom_Messages");
		String tempMessageLinkName = "message";
		// A form with no sets returns "message" directly. Example: existing names "message" and
		// "message1" make the loop try "message" (taken), "message1" (taken), then "message2"
		// (free), which is returned.
		while (row != null) {
			messageLinkName = msgCount == 0 ? tempMessageLinkName : tempMessageLinkName + msgCount;
			criteria = ZCCriteria.get(new Column("Custom_Messages", "FORM_ID"), formId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Messages", "LINK_NAME"), messageLinkName, 0));
			row = dataObject.getRow("Custom_Messages", criteria);
			msgCount++;
		}
		return messageLinkName;
	}
}
