/*
 * Builds a legacy Excel workbook of exported records with Apache POI HSSF and writes it either to
 * a servlet response stream or to a temporary file. A constructor picks the destination and
 * creates the workbook, and create() must run next to build the parsers, cell styles and the
 * single sheet. addColumnValue fills cells left to right in the current row, and constructRow
 * moves the row/column cursor to the start of the next row. write() or close() finally serializes
 * the workbook, and the isOutputWritten flag keeps it from being written twice.
 */
package com.zoho.creator.live.export;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class XLSFormatter extends ExportFormatter{
	
	private static final Logger LOGGER = Logger.getLogger(XLSFormatter.class.getName());
	
	HSSFWorkbook workbook = null;
	HSSFSheet sheet = null;
	CreationHelper createHelper = null;
	private CellStyle cellStyleDate = null;
	private CellStyle cellStyleDateTime = null;
	private CellStyle cellStyleNumber = null;
	private CellStyle cellStyleDecimal = null;
	private SimpleDateFormat dateFormatter = null;
	private SimpleDateFormat dateTimeFormatter = null;
	private OutputStream outstream = null;
	private File tempFile = null;
	private boolean isZipped = false;
	private boolean isOutputWritten = false;
	
	private int columnCount = 0;
	private int rowCount = 0;
	private int fileCount = 0;
	private List<String> headerList = new ArrayList<String>();
	/**
	 * Equals 65535; constructRow raises isMaxRowsReached once rowCount reaches it, just under the
	 * HSSF limit of 65536 rows per sheet.
	 */
	private final int numRowsPerSheet_XLS = 0xFFFF;
	
	public XLSFormatter(String viewLinkName) throws Exception{
		super();
		// The name is made unique per call by adding the current time in milliseconds.
		String tempFileName=viewLinkName+"_"+System.currentTimeMillis()+"_attachment.xls";
		tempFileXLS = new File(tempFileName);
		createFile(null, tempFileXLS);
	}
	
	/**
	 * With a null response neither a stream nor a workbook is set up, so create() depends on a
	 * non-null response here.
	 */
	public XLSFormatter(HttpServletResponse response) throws Exception{
		super();
		if(response != null) {
			createFile(response.getOutputStream(), null);
		}
	}

	/**
	 * A given stream takes precedence; otherwise the file is opened, and if that fails the error
	 * is only logged and outstream stays null while the workbook is still created.
	 */
	private void createFile(OutputStream os, File tempFile){
		if(os != null) {
			outstream = os;
		}
		else {
			try {
				outstream= new FileOutputStream(tempFile);				
			} catch (FileNotFoundException e) {
				LOGGER.log(Level.SEVERE,"[FILE_EXPORT] ERROR GETTING OUTPUTSTREAM :: ",e);
			}
		}
		workbook = new HSSFWorkbook();
	}

	@Override
	public void create() throws Exception{
		// The Excel display format turns each 'E' into "ddd" (e.g. "E dd-MM-yyyy" becomes "ddd
		// dd-MM-yyyy"), while the Java parsers below keep the original pattern to read the
		// incoming text.
		String dateFormat = getDateFormat().replace("E", "ddd");
		dateFormatter = new SimpleDateFormat(getDateFormat());
		dateTimeFormatter = new SimpleDateFormat(getIs24HrsFormat() ? getDateFormat()+" HH:mm:ss" : getDateFormat()+" hh:mm:ss a");
		createHelper = workbook.getCreationHelper();
		cellStyleDate = workbook.createCellStyle();
		cellStyleDateTime = workbook.createCellStyle();
		cellStyleNumber = workbook.createCellStyle();
		cellStyleDecimal = workbook.createCellStyle();
		cellStyleDate.setDataFormat(createHelper.createDataFormat().getFormat(dateFormat));
		// Excel writes the 12-hour marker as AM/PM where the Java pattern uses 'a'.
		cellStyleDateTime.setDataFormat(createHelper.createDataFormat().getFormat(getIs24HrsFormat() ? dateFormat+" HH:mm:ss" : dateFormat+" hh:mm:ss AM/PM"));
		cellStyleNumber.setDataFormat(createHelper.createDataFormat().getFormat("0"));
		// Shows up to 15 decimal places without padding trailing zeros.
		cellStyleDecimal.setDataFormat(createHelper.createDataFormat().getFormat("0.###############"));
		sheet = workbook.createSheet(getComponentLinkName());
	}

	@Override
	public void addColumnHeader(String columnName) throws Exception {
		
	}

	@Override
	public void constructHeader() throws Exception {	
		
	}

	@Override
	public void addColumnValue(String value, ZCFormField zcFormField, boolean isSubFormMergeField) throws Exception {
		// Reuses the current row if an earlier column already created it.
		Cell cell = (sheet.getRow(rowCount) != null ? sheet.getRow(rowCount) : sheet.createRow(rowCount)).createCell(columnCount);
		int formFieldCompTypeInt = zcFormField.getComponentType().getIntValue();
		// Merged subform values are always stored as plain text.
		if(isSubFormMergeField) {
			cell.setCellValue(value);
		}
		else {
			// True for every type other than 15; type 15 counts only when its column data type is
			// DOUBLE or BIGINT.
			boolean isNumericField = (
					formFieldCompTypeInt != 15 ||
					( formFieldCompTypeInt == 15
					  && ("DOUBLE".equals(zcFormField.getColumnDataType())
							 || "BIGINT".equals( zcFormField.getColumnDataType()) 
						 )
					)
			);
	
			switch (formFieldCompTypeInt){
				// numeric component types
				case 5:
				case 6:
				case 7:
				case 15:
				case 19:
				case 31:
					boolean isCurrencyOrPercentField = false;
					// For type 5 the display type decides; e.g. type 5 with display type 7 and
					// decimal length 2 gets the decimal style.
					int plainNumberType = (formFieldCompTypeInt == 5 ? zcFormField.getDisplayType() : formFieldCompTypeInt );
					isCurrencyOrPercentField = (plainNumberType == 19 || plainNumberType == 7 || plainNumberType == 6)
							&& zcFormField.getDecimalLength() > 0;
					isCurrencyOrPercentField = isCurrencyOrPercentField || (plainNumberType == 15 && "DOUBLE".equals(zcFormField.getColumnDataType()));
					// Stored as a double only if parseable, not labelled "ID", and under 15
					// characters; "12345.67" becomes 12345.67, while a 15-digit id stays text.
					if(NumberUtils.isNumber(value) && !zcFormField.getLabelName().equals("ID")  && value != null && value.length() < 15  && isNumericField) {
						cell.setCellValue(Double.parseDouble(value));
					}
					else {
						cell.setCellValue(value);
					}
					// The number style is applied even when the value fell back to text.
					if(isCurrencyOrPercentField) {
						cell.setCellStyle(cellStyleDecimal);
					}
					else {
						cell.setCellStyle(cellStyleNumber);
					}
				break;
				// date and date-time component types
				case 10:
				case 22:
					// The style is set only after a successful parse, so unparseable or null input
					// lands in the catch as unstyled text.
					try {
						Date date = null;
						if(formFieldCompTypeInt == 22) {
							date = dateTimeFormatter.parse(value);
							cell.setCellStyle(cellStyleDateTime);
						}else {
							date = dateFormatter.parse(value);
							cell.setCellStyle(cellStyleDate);
						}
						cell.setCellValue(date);
					}
					catch(Exception e) {
						cell.setCellValue(value);
					}
				break;
				// keep only the link targets of the HTML value
				case 21:
					value=(value != null) ? value : "";
					// Row 0 keeps the raw value; in later rows every anchor's href is joined with
					// commas, e.g. two links give "u1,u2", and HTML without anchors yields an
					// empty cell.
					if(!value.isEmpty() && this.rowCount != 0) {
						Document doc = Jsoup.parse(value);
						String linkValue= "";
						Elements links = doc.select("a");
						 for (Element link : links) {
							 String linkHref = link.attr("href");
							 linkValue = linkValue.isEmpty() ? linkHref:linkValue + "," + linkHref;
						 }
						 cell.setCellValue(linkValue);
					}
					else {
						cell.setCellValue(value);
					}
					break;
				default:
					cell.setCellValue(value);
			}
		}
		// Advances for every call, merged cells included, so column positions stay aligned with
		// the header order.
		columnCount++;
	}

	@Override
	public void constructRow() throws Exception {
		columnCount = 0;
		// Keeps the parent's row count in step with the local cursor.
		increaseRowCount();
		rowCount++;
		isMaxRowsReached = (rowCount >= numRowsPerSheet_XLS);
	}
	
	@Override
	public void close() {
		// Skipped when write() has already serialized the workbook, so content is not written
		// twice.
		if(workbook != null && !isZipped && !isOutputWritten) {
			try {
				workbook.write(outstream);
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		}
		if(workbook != null && !isZipped) {
			try {
				workbook.close();
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
			// Only a file stream is closed here; a response stream is not.
			if(outstream instanceof FileOutputStream) {
				try {
					outstream.close();
				}catch(IOException e) {
					LOGGER.log(Level.SEVERE,e.getMessage(),e);
				}
			}
		}
		if(isZipped) {
			closeZipfile();
		}
	}
	
	@Override
	public void write(OutputStream os) {
		if(workbook != null && !isZipped) {
			try {
				// Setting the flag lets close() still release the workbook without writing it
				// again.
				workbook.write(os);
				this.isOutputWritten = true;
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		}
	}

}
