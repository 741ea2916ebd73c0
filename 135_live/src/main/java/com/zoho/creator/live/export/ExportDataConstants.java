/*
 * Gathers the keys and codes the export code shares: names of export request settings, PDF layout
 * keys and values, numeric filter and column-width codes, format identifiers, fetch chunk sizes
 * and field type numbers. FilterType and ColumnWidth hold the same integers as the matching int
 * constants, and PDFPAPERSIZE holds each size as text. ExportFormatter.getInstance compares its
 * type argument with the XLS, CSV and TSV format strings defined here.
 */
package com.zoho.creator.live.export;

public class ExportDataConstants {
  
  /**
   * Keys for the general export settings, such as the file name, format, chosen columns and
   * password fields.
   */
  public static final String FILE_NAME="file_name";
  public static final String EXPORT_TYPE = "export_type";
  public static final String FILTER_TYPE = "filter_type";
  public static final String SELECTED_COLUMNS = "selected_columns";
  public static final String IS_PASSWORD_PROTECTED = "is_password_protected";
  public static final String PASSWORD = "password";
  public static final String CONFIRM_PASSWORD = "confirm_password";
  public static final String DEVICE_TYPE="device_type";
  
  public static final String PDF_DISPLAY_TYPE="pdf_display_type";
  public static final String PAPER_SIZE="paper_size";
  public static final String ORIENTATION="orientation";
  public static final String SCALING_TYPE="scaling_type";
  public static final String SCALING_VALUE="scaling_value";
  public static final String HEADER_CONTENT="header_content";
  public static final String FOOTER_CONTENT="footer_content";
  public static final String MARGIN="margin";
  public static final String TOP="top";
  public static final String RIGHT="right";
  public static final String BOTTOM="bottom";
  public static final String LEFT="left";
  public static final String POSITION="position";
  public static final String TYPE="type";
  public static final String VALUE="value";
  /**
   * POSITION_LEFT and POSITION_RIGHT hold the same strings as LEFT and RIGHT, so a stored "left"
   * equals both constants.
   */
  public static final String POSITION_LEFT="left";
  public static final String POSITION_CENTER="center";
  public static final String POSITION_RIGHT="right";
  public static final String HEADER_FOOTER_TYPE_TITLE="title";
  public static final String HEADER_FOOTER_TYPE_DATE="date";
  public static final String HEADER_FOOTER_TYPE_PAGENUMBER="page";
  
  
  // filter types
  public static final int QUICK_VIEW_FIELDS = 1;
  public static final int DETAIL_VIEW_FIELDS = 2;
  public static final int ALL_VIEW_FIELDS = 3;
  public static final int CUSTOM_FILEDS = 4;
  
  // PDF view types
  public static final int PDF_LIST_VIEW = 1;
  public static final int PDF_DETAIL_VIEW = 2;
 
  public static final int ACTUAL_COLUMN_WIDTH = 1;
  public static final int FIT_COLUMN_WIDTH = 2;
  public static final int ADJUST_COLUMN_WIDTH = 3;
  
  public static final  String LANDSCAPE = "landscape";
  public static final String PORTRAIT = "portrait";
  public static final String CUSTOM = "custom";
  
  /**
   * Only the xls, csv and tsv identifiers produce a formatter in ExportFormatter.getInstance; the
   * other identifiers make it return null.
   */
  public static final String PDF_FORMAT = "pdf";
  public static final String CSV_FORMAT = "csv";
  public static final String TSV_FORMAT = "tsv";
  public static final String XLS_FORMAT = "xls";
  public static final String XML_FORMAT = "xml";
  public static final String JSON_FORMAT = "json";
  public static final String HTML_FORMAT = "html";
  
  /**
   * Enum form of the filter codes above; getIntValue returns the same number as the int constant,
   * e.g. ALL_FILEDS gives 3, like ALL_VIEW_FIELDS.
   */
  public static enum FilterType {
		  QUICK_VIEW_FILEDS(1),DETAIL_VIEW_FILEDS(2),ALL_FILEDS(3),CUSTOM(4);			
		  private final int value;
		    FilterType(int value) {
		        this.value = value;
		    }
		    
		    public int getIntValue() {
		        return value;
		    }
	  }
  
  /**
   * ACTUAL, FIT and ADJUST return 1, 2 and 3 from getIntValue, matching ACTUAL_COLUMN_WIDTH,
   * FIT_COLUMN_WIDTH and ADJUST_COLUMN_WIDTH.
   */
  public static enum ColumnWidth {
		  ACTUAL(1),FIT(2),ADJUST(3);			
		  private final int value;
		    ColumnWidth(int value) {
		        this.value = value;
		    }
		    public int getIntValue() {
		        return value;
		    }
	  }
  
  /**
   * Each paper size stores its own name as text, so getValue on A4 returns "A4".
   */
  public static enum PDFPAPERSIZE {
		  A0("A0"),A1("A1"),A2("A2"),A3("A3"),A4("A4"),A5("A5"),B4("B4"),B5("B5");			
		  private String value;
		  PDFPAPERSIZE(String value) {
		        this.value = value;
		    }
		    /**
		     * @return the value
		     */
		    public String getValue() {
		        return value;
		    }
	  }
  
  // Export data chunk size
  public static final int EXPORT_DATA_START_INDEX = 1;
  /**
   * Reads begin at index 1 and are split into chunks of at most these sizes, with a separate,
   * larger limit for XLS.
   */
  public static final int PER_FETCH_LIMIT = 50000;
  public static final int XLS_PER_FETCH_LIMIT = 65535;
  public static final int PDF_GET_URL_LIMIT = 8000;
  
  public static final String PDF_DOWNLOAD_NAMESPACE = "html-pdf";
  public static final String DEV_PDF_DOWNLOAD_NAMESPACE = "html";
  
  public static final String NEW_EXPORT_SETTINGS = "isNewExportSettings";
  
  public static final int EMAIL_FIELD=93;
  public static final int TEXT_AREA_FIELD=132;
  public static final int NUMERIC_FIELD=42;
  public static final int TEXT_FIELD=79;
}
