/*
 * Collects the shared constants for data export: the keys for export settings such as file name,
 * format, filter, columns, password and PDF page layout, and the integer codes for field filters
 * and column widths. It also holds the iCal property names and field-type lists, the file-format
 * names, the fetch and size limits, and the column labels used when subfields are exported. The
 * enums FilterType and ColumnWidth wrap the int codes declared above them, so a caller can pass
 * either the raw int or the enum. The lists are built once at class load, and icalFeedProperties
 * is sealed against changes at the end of its static block.
 */
package com.zoho.creator.live.export;

import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExportDataConstants {
	public static final String FILE_NAME = "file_name";
	public static final String EXPORT_TYPE = "export_type";
	public static final String FILTER_TYPE = "filter_type";
	public static final String SELECTED_COLUMNS = "selected_columns";
	public static final String IS_PASSWORD_PROTECTED = "is_password_protected";
	public static final String PASSWORD = "password";
	public static final String CONFIRM_PASSWORD = "confirm_password";
	public static final String DEVICE_TYPE = "device_type";
	public static final String PDF_DISPLAY_TYPE = "pdf_display_type";
	public static final String PAPER_SIZE = "paper_size";
	public static final String ORIENTATION = "orientation";
	public static final String SCALING_TYPE = "scaling_type";
	public static final String SCALING_VALUE = "scaling_value";
	public static final String HEADER_CONTENT = "header_content";
	public static final String FOOTER_CONTENT = "footer_content";
	public static final String MARGIN = "margin";
	public static final String IS_AUDIT_ACTION_PRINT = "isAuditActionPrint";
	public static final String TOP = "top";
	public static final String RIGHT = "right";
	public static final String BOTTOM = "bottom";
	public static final String LEFT = "left";
	public static final String POSITION = "position";
	public static final String TYPE = "type";
	public static final String VALUE = "value";
	
	// header/footer position
	public static final String POSITION_LEFT = "left";
	/**
	 * The left and right positions use the same strings as the LEFT and RIGHT margin keys, so an
	 * equals check cannot tell a position from a margin side.
	 */
	public static final String POSITION_CENTER = "center";
	public static final String POSITION_RIGHT = "right";
	
	// header/footer type
	public static final String HEADER_FOOTER_TYPE_TITLE = "title";
	public static final String HEADER_FOOTER_TYPE_DATE = "date";
	public static final String HEADER_FOOTER_TYPE_PAGENUMBER = "page";
	
	/**
	 * These codes, 1 to 4, back the FilterType constants below, so changing a number here also
	 * changes what getIntValue returns.
	 */
	public static final int QUICK_VIEW_FIELDS = 1;
	public static final int DETAIL_VIEW_FIELDS = 2;
	public static final int ALL_VIEW_FIELDS = 3;
	public static final int CUSTOM_FILEDS = 4;
	
	public static final int PDF_LIST_VIEW = 1;
	public static final int PDF_DETAIL_VIEW = 2;
	
	/**
	 * These codes back ColumnWidth, in the same way that the filter codes back FilterType.
	 */
	public static final int ACTUAL_COLUMN_WIDTH = 1;
	public static final int FIT_COLUMN_WIDTH = 2;
	public static final int ADJUST_COLUMN_WIDTH = 3;
	
	public static final String LANDSCAPE = "landscape";
	public static final String PORTRAIT = "portrait";
	
	// ICAL FEED SETTINGS
	public static final String ICALFEED_PROPERTIES = "icalFeedProperties";
	public static final String ICALFEED_GENERAL_PROPERTIES = "icalGeneralProperties";
	
	public static final String ZC_ICAL_PROPERTIES = "zcICalPropertiesList";
	
	/**
	 * Each constant stores the code it was built with, so ALL_FILEDS.getIntValue() returns
	 * ALL_VIEW_FIELDS, which is 3. No lookup from int to enum is given here, so turning a stored
	 * code back into a constant means scanning values().
	 */
	public enum FilterType {
		QUICK_VIEW_FILEDS(QUICK_VIEW_FIELDS),
		DETAIL_VIEW_FILEDS(DETAIL_VIEW_FIELDS), 
		ALL_FILEDS(ALL_VIEW_FIELDS), 
		CUSTOM(CUSTOM_FILEDS);

		private final int value;

		private FilterType(int value) {
			this.value = value;
		}

		public int getIntValue() {
			return value;
		}
	}

	/**
	 * Each value matches the constant's name, so A4.getValue() and A4.name() both give "A4".
	 */
	public enum PDFPAPERSIZE {
		A0("A0"), 
		A1("A1"), 
		A2("A2"), 
		A3("A3"), 
		A4("A4"), 
		A5("A5"), 
		B4("B4"), 
		B5("B5");

		private String value;

		private PDFPAPERSIZE(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}
	}
	
	public enum ColumnWidth {
		ACTUAL(ACTUAL_COLUMN_WIDTH),
		FIT(FIT_COLUMN_WIDTH), 
		ADJUST(ADJUST_COLUMN_WIDTH);

		private final int value;

		private ColumnWidth(int value) {
			this.value = value;
		}

		public int getIntValue() {
			return value;
		}
	}
	
	// iCal Sync
	public static final String DTSTART = "DTSTART";
	public static final String DTEND = "DTEND";
	public static final String ZC_FULL_DAY_EVENT_VAR = "ZC_FULL_DAY_EVENT_VAR";
	public static final String ZC_CAL_NAME_VAR = "ZC_CAL_NAME_VAR";
	public static final String CREATED = "CREATED";
	public static final String LAST_MODIFIED = "LAST-MODIFIED";
	public static final String ORGANIZER = "ORGANIZER";
	public static final String PRIORITY = "PRIORITY";
	public static final String SUMMARY = "SUMMARY";
	public static final String DURATION = "DURATION";
	public static final String CLASS = "CLASS";
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final String STATUS = "STATUS";
	public static final String LOCATION = "LOCATION";
	
	/**
	 * Arrays.asList gives a fixed-size list: set works, but add or remove throws
	 * UnsupportedOperationException. The field is not final, so the whole list can still be
	 * swapped out.
	 */
	public static List<ZCDBFormField.ComponentType> dateFieldTypes = Arrays.asList(ZCDBFormField.ComponentType.DATE,ZCDBFormField.ComponentType.DATE_TIME);
	
	public static List<ZCDBFormField.ComponentType> numberFieldTypes = Arrays.asList(ZCDBFormField.ComponentType.AUTO_NUMBER,ZCDBFormField.ComponentType.NUMBER);
	
	/**
	 * The value is a standard time-zone ID that java.util.TimeZone and java.time.ZoneId both
	 * accept.
	 */
	public static final String ICAL_TIME_ZONE = "UTC";
	
	/**
	 * The list holds 15 component types. Both date types and both number types from the lists
	 * above appear in it.
	 */
	public static List<ZCDBFormField.ComponentType> icalFieldTypes = Arrays.asList(ZCDBFormField.ComponentType.TEXT, 
			ZCDBFormField.ComponentType.AUTO_NUMBER, 
			ZCDBFormField.ComponentType.DATE, 
			ZCDBFormField.ComponentType.DATE_TIME,
			ZCDBFormField.ComponentType.EMAIL_ADDRESS,
			ZCDBFormField.ComponentType.NUMBER,
			ZCDBFormField.ComponentType.TEXT_AREA,
			ZCDBFormField.ComponentType.MULTI_SELECT,
			ZCDBFormField.ComponentType.SINGLE_SELECT,
			ZCDBFormField.ComponentType.NAME,
			ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT,
			ZCDBFormField.ComponentType.SYSTEM_LOOKUP,
			ZCDBFormField.ComponentType.RICH_TEXT_AREA,
			ZCDBFormField.ComponentType.TIME,
			ZCDBFormField.ComponentType.SCRIPT);
	
	/**
	 * Entries are added in this order, which differs from the order the constants are declared in,
	 * so any code that walks the list sees DTSTART first and LOCATION last, 14 entries in all.
	 */
	public static List<String> icalFeedProperties = new ArrayList<String>();
	static {
		icalFeedProperties.add(DTSTART);
		icalFeedProperties.add(DTEND);
		icalFeedProperties.add(ZC_FULL_DAY_EVENT_VAR);
		icalFeedProperties.add(ZC_CAL_NAME_VAR);
		icalFeedProperties.add(SUMMARY);
		icalFeedProperties.add(ORGANIZER);
		icalFeedProperties.add(DURATION);
		icalFeedProperties.add(CREATED);
		icalFeedProperties.add(CLASS);
		icalFeedProperties.add(DESCRIPTION);
		icalFeedProperties.add(PRIORITY);
		icalFeedProperties.add(LAST_MODIFIED);
		icalFeedProperties.add(STATUS);
		icalFeedProperties.add(LOCATION);
		// The field is reassigned to an unmodifiable view, so after class load any add or remove
		// throws UnsupportedOperationException. Nothing else keeps a reference to the backing
		// list.
		icalFeedProperties = Collections.unmodifiableList(icalFeedProperties);
	}
	
	// file formats.
	public static final String CUSTOM = "custom";
	public static final String PDF_FORMAT = "pdf";
	public static final String CSV_FORMAT = "csv";
	public static final String TSV_FORMAT = "tsv";
	public static final String XLS_FORMAT = "xls";
	public static final String XLSX_FORMAT = "xlsx";
	public static final String XML_FORMAT = "xml";
	public static final String JSON_FORMAT = "json";
	public static final String HTML_FORMAT = "html";
	public static final String ICAL_FORMAT = "ical";
	
	/**
	 * Counting starts at 1, not at 0.
	 */
	public static final int EXPORT_DATA_START_INDEX = 1;
	
	public static final int PER_FETCH_LIMIT = 50000;
	/**
	 * 65535 is 2^16 - 1, which is higher than the general limit of 50000 per fetch.
	 */
	public static final int XLS_PER_FETCH_LIMIT = 65535;
	
	public static final int PDF_GET_URL_LIMIT = 8000;
	
	public static final String PDF_DOWNLOAD_NAMESPACE = "html-pdf";
	public static final String DEV_PDF_DOWNLOAD_NAMESPACE = "html";

	public static final String NEW_EXPORT_SETTINGS = "isNewExportSettings";

	public static final int EMAIL_FIELD = 93;
	public static final int TEXT_AREA_FIELD = 132;
	public static final int NUMERIC_FIELD = 42;
	public static final int TEXT_FIELD = 79;

	public static final int XLSX_EXISTING_USER_LIMIT_IN_MB = 150;
	public static final int XLSX_NEW_USER_LIMIT_IN_MB = 70;
	public static final int XLSX_ATTACHMENT_LIMIT_IN_MB = 70;
	public static final int XLS_SUBFORM_LIMIT_IN_MB = 70;

	public static final String EXPORT_DISPLAY_DATA = "exportDisplayData";

	public static final String SPLIT_FIELDS = "splitFields";

	/**
	 * Any width clamped between these bounds falls in the range 8 to 16.
	 */
	public static final int XLSX_MIN_COLUMN_WIDTH = 8;
	public static final int XLSX_MAX_COLUMN_WIDTH = 16;

	public static final String COLUMN_EXPORT_SETTINGS = "column_export_settings";
	public static final String SELECTED_SUBFIELDS = "selected_subfields";
	public static final String SUBFIELD_EXPORT_FORMAT = "export_format";
	
	/**
	 * These four values are the choices for a subfield's export format, the one stored under
	 * SUBFIELD_EXPORT_FORMAT.
	 */
	public static final String SUBFIELDS_DEFAULT_EXPORT = "default";
	public static final String SUBFIELDS_SEPARATE_COLUMN_EXPORT = "column";
	public static final String SUBFIELDS_SEPARATE_SHEET_EXPORT = "sheet";
	public static final String SUBFIELDS_CUSTOM_EXPORT = "custom";
	
	/**
	 * These labels are written with uppercase letters and spaces, unlike the snake_case keys
	 * above, so a comparison must use them exactly as written.
	 */
	public static final String COLUMN_SUBFORM_LINK_ID = "SUBFORM LINK ID";
	public static final String COLUMN_PARENT_ID = "PARENT ID";
	public static final String COLUMN_ID = "ID";
	
}
