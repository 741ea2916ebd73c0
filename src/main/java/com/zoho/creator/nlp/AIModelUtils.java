/*
 * Infers column types for a CSV or Excel sheet fetched with ZiaModelUtils.downloadStratusObject,
 * and finds the date pattern of a single value. sheetToJson takes the rows from readRows and
 * treats the first row as the header. Each column's trimmed, non-empty cells are tested in a fixed
 * order: integer, decimal, boolean, date, date-time, pick list; anything else is SINGLE_LINE. Date
 * patterns are built from the token arrays below. parsesWhole accepts a pattern only if strict
 * parsing consumes the whole string, so the first matching pattern in list order wins.
 */
package com.zoho.creator.nlp;

import com.opencsv.CSVReader;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers for the model features: date formats of predicted values and column types of training
 * sheets.
 */
public class AIModelUtils {

	/**
	 * Array order sets pattern order, and the first pattern that parses is returned, e.g. "yyyy"
	 * is tried before "yy".
	 */
	private static final String[] SEPARATORS = { "/", "-", ".", " " };
	private static final String[] DAY = { "dd", "d" };
	private static final String[] MONTH = { "MM", "M", "MMM", "MMMM" };
	private static final String[] YEAR = { "yyyy", "yy" };
	private static final String[] TIME = { "HH:mm:ss", "HH:mm", "hh:mm:ss a", "hh:mm a" };
	/**
	 * readRows keeps at most SAMPLE_ROWS + 1 rows: the header plus 1000 data rows.
	 */
	private static final int SAMPLE_ROWS = 1000;
	/** A text column with at most this many distinct values is taken as a pick list. */
	private static final int PICK_LIST_LIMIT = 20;

	private AIModelUtils() {
	}

	/**
	 * Returns the SimpleDateFormat pattern under which the whole value parses, with day, month and
	 * year in the given order ("DMY", "MDY", ... as MLDateFormat gives), or null when none does.
	 */
	public static String getDateFormat(String value, String order) {
		if (value == null || order == null) {
			return null;
		}
		String trimmed = value.trim();
		// Separators form the outer loop, then year, month and day. For "05-03-2024" with "DMY",
		// every "/" pattern fails on the literal, so the first hit is "dd-MM-yyyy".
		for (String pattern : getDatePatterns(order)) {
			if (parsesWhole(trimmed, pattern)) {
				return pattern;
			}
		}
		return null;
	}

	/**
	 * Reads the sheet stored at the path (csv, or xls / xlsx) and describes its columns:
	 * {"data": [[{"type": [{"col": n, "typeName": ...}, ...]}]], "dateFormat": ..., "dateTimeFormat": ...}.
	 * The first row is the header. An empty sheet gives an empty object.
	 */
	public static JSONObject sheetToJson(String stratusFilePath, String ext) throws Exception {
		List<String[]> rows = readRows(stratusFilePath, ext);
		JSONObject result = new JSONObject();
		// A missing object, or a sheet holding only a header, gives an object without a "data"
		// key.
		if (rows.size() < 2) {
			return result;
		}
		// The header sets the width. Extra cells in longer rows are ignored, and short rows are
		// skipped for columns they lack.
		int columnCount = rows.get(0).length;
		JSONArray types = new JSONArray();
		String dateFormat = null;
		String dateTimeFormat = null;
		for (int col = 0; col < columnCount; col++) {
			List<String> values = new ArrayList<>();
			for (int r = 1; r < rows.size(); r++) {
				String[] row = rows.get(r);
				if (col < row.length && row[col] != null && !row[col].trim().isEmpty()) {
					values.add(row[col].trim());
				}
			}
			JSONObject colMeta = new JSONObject();
			colMeta.put("col", col);
			String typeName = "SINGLE_LINE";
			if (!values.isEmpty()) {
				String common;
				if (allMatch(values, "-?\\d+")) {
					typeName = "NUMBER";
				} else if (allMatch(values, "-?\\d*\\.\\d+|-?\\d+\\.\\d*")) {
					typeName = "DECIMAL";
				} else if (allBoolean(values)) {
					typeName = "BOOLEAN";
				} else if ((common = commonPattern(values, getAllDatePatterns())) != null) {
					typeName = "DATE";
					// Only the first DATE column sets the top-level dateFormat; each column also
					// keeps its own pattern in "format".
					dateFormat = dateFormat == null ? common : dateFormat;
					colMeta.put("format", common);
				} else if ((common = commonPattern(values, getAllDateTimePatterns())) != null) {
					typeName = "DATE_TIME";
					dateTimeFormat = dateTimeFormat == null ? common : dateTimeFormat;
					colMeta.put("format", common);
				} else if (new HashSet<>(values).size() <= PICK_LIST_LIMIT && values.size() > PICK_LIST_LIMIT) {
					typeName = "DROP_DOWN";
				}
			}
			colMeta.put("typeName", typeName);
			types.put(colMeta);
		}
		JSONObject sheetMeta = new JSONObject();
		sheetMeta.put("type", types);
		JSONArray sheet = new JSONArray();
		sheet.put(sheetMeta);
		JSONArray data = new JSONArray();
		data.put(sheet);
		result.put("data", data);
		// JSONObject.NULL keeps the key present with a null value.
		result.put("dateFormat", dateFormat == null ? JSONObject.NULL : dateFormat);
		result.put("dateTimeFormat", dateTimeFormat == null ? JSONObject.NULL : dateTimeFormat);
		return result;
	}

	private static List<String[]> readRows(String path, String ext) throws Exception {
		List<String[]> rows = new ArrayList<>();
		try (InputStream in = ZiaModelUtils.downloadStratusObject(path)) {
			if (in == null) {
				return rows;
			}
			// Any other extension, including a null one, is read as UTF-8 CSV.
			String extension = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
			if (extension.equals("xls") || extension.equals("xlsx")) {
				try (Workbook workbook = WorkbookFactory.create(in)) {
					// Only the first worksheet is read.
					Sheet sheet = workbook.getSheetAt(0);
					DataFormatter formatter = new DataFormatter();
					for (Row row : sheet) {
						if (rows.size() > SAMPLE_ROWS) {
							break;
						}
						// getLastCellNum is -1 for a row with no cells, so such a row becomes an
						// empty array. DataFormatter gives the cell text as displayed.
						int last = Math.max(row.getLastCellNum(), 0);
						String[] values = new String[last];
						for (int c = 0; c < last; c++) {
							Cell cell = row.getCell(c);
							values[c] = cell == null ? "" : formatter.formatCellValue(cell);
						}
						rows.add(values);
					}
				}
			} else {
				try (CSVReader reader = new CSVReader(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))) {
					String[] record;
					while ((record = reader.readNext()) != null && rows.size() <= SAMPLE_ROWS) {
						rows.add(record);
					}
				}
			}
		}
		return rows;
	}

	private static boolean allMatch(List<String> values, String regex) {
		for (String value : values) {
			if (!value.matches(regex)) {
				return false;
			}
		}
		return true;
	}

	private static boolean allBoolean(List<String> values) {
		for (String value : values) {
			String v = value.toLowerCase(Locale.ROOT);
			if (!v.equals("true") && !v.equals("false")) {
				return false;
			}
		}
		return true;
	}

	/** The first pattern under which every value parses whole, or null. */
	private static String commonPattern(List<String> values, Set<String> patterns) {
		for (String pattern : patterns) {
			boolean all = true;
			for (String value : values) {
				if (!parsesWhole(value, pattern)) {
					all = false;
					break;
				}
			}
			if (all) {
				return pattern;
			}
		}
		return null;
	}

	private static boolean parsesWhole(String value, String pattern) {
		// Locale.ENGLISH makes MMM and MMMM match English month names, and non-lenient parsing
		// rejects dates such as 31/02.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// The index check rejects trailing text. For example, "2024-03-05 10:00" stops at index 10
		// of 16 under "yyyy-MM-dd", so it can only match a date-time pattern.
		return format.parse(value, position) != null && position.getIndex() == value.length();
	}

	private static List<String> getDatePatterns(String order) {
		List<String> patterns = new ArrayList<>();
		for (String separator : SEPARATORS) {
			for (String year : YEAR) {
				for (String month : MONTH) {
					for (String day : DAY) {
						StringBuilder pattern = new StringBuilder();
						// Every letter of the order adds one part, and any letter other than D or
						// M is treated as the year.
						for (char part : order.toUpperCase(Locale.ROOT).toCharArray()) {
							if (pattern.length() > 0) {
								pattern.append(separator);
							}
							pattern.append(part == 'D' ? day : part == 'M' ? month : year);
						}
						patterns.add(pattern.toString());
					}
				}
			}
		}
		return patterns;
	}

	private static Set<String> getAllDatePatterns() {
		// LinkedHashSet keeps generation order, which decides which pattern wins, and drops
		// duplicates.
		Set<String> patterns = new LinkedHashSet<>();
		for (String order : new String[] { "DMY", "MDY", "YMD", "YDM", "DYM", "MYD" }) {
			patterns.addAll(getDatePatterns(order));
		}
		return patterns;
	}

	private static Set<String> getAllDateTimePatterns() {
		Set<String> patterns = new LinkedHashSet<>();
		for (String date : getAllDatePatterns()) {
			for (String time : TIME) {
				// Each date pattern is followed by one space and then each of the four TIME
				// patterns.
				patterns.add(date + " " + time);
			}
		}
		return patterns;
	}
}
