/*
 * Builds an XLSX export with POI's streaming workbook and sends it either to a servlet response
 * stream or to a temporary attachment file. After construction, create() sets up the cell styles
 * and the main sheet. addColumnValue then writes one cell at the rowCount/columnCount cursor and
 * moves the column forward, and constructRow moves to the next row. Subform data goes to extra
 * sheets picked with setSheet, and duplicateCell copies earlier cells to the cursor. close()
 * writes the workbook to the stored stream and releases it, while write() sends it to any given
 * stream.
 */
package com.zoho.creator.live.export;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class XLSXFormatter extends ExportFormatter{

	private static final Logger LOGGER = Logger.getLogger(XLSXFormatter.class.getName());
	
	SXSSFWorkbook workbook = null;
	/**
	 * The sheet that all cell, row and width calls act on; create() and setSheet replace it.
	 */
	SXSSFSheet sheet = null;
	CreationHelper createHelper = null;
	
	private CellStyle cellStyleDate = null;
	private CellStyle cellStyleDateTime = null;
	private CellStyle cellStyleNumber = null;
	private CellStyle cellStyleDecimal = null;
	/**
	 * Decimal cell styles, keyed by field label, so that each decimal field creates its style once
	 * and every later row reuses it. Fields that share a label share the first style made.
	 */
	private HashMap<String,CellStyle> decimalFieldStyleObj = new HashMap<String,CellStyle>();
	
	private SimpleDateFormat dateFormatter = null;
	private SimpleDateFormat dateTimeFormatter = null;
	private OutputStream outstream = null;
	private boolean isOutputWritten = false;
	/**
	 * The cursor: columnCount moves forward on every written cell, and rowCount moves forward on
	 * constructRow or is set directly by setRow.
	 */
	private int columnCount = 0;
	private int rowCount = 0;
	/**
	 * The attachment file written when no response stream is given; it is also the parent's
	 * tempFileXLS, which the attachment is read back from.
	 */
	private File tempSpreadsheetFile = null;
	
	public XLSXFormatter(String linkName) throws Exception
	{
		// The name is built from the link name and the current time in milliseconds, as a path
		// relative to the working directory.
		String tempFileName = linkName + "_"+System.currentTimeMillis()+"_attachment.xlsx";
		
		tempSpreadsheetFile = new File(tempFileName);
		createFile(null,tempSpreadsheetFile);
		tempFileXLS = tempSpreadsheetFile;
	}
	
	public XLSXFormatter(HttpServletResponse response) throws Exception
	{
		// With a null response nothing is set up and workbook stays null, which close() and
		// write() check for.
		if(response != null)
		{
			createFile(response.getOutputStream(),null);
		}
	}
	
	private void createFile(OutputStream os,File tempFile)
	{
		if(os != null)
		{
			outstream = os;
		}
		else
		{
			try
			{
				outstream = new FileOutputStream(tempFile);
			}
			catch(FileNotFoundException e)
			{
				// On failure the error is only logged and outstream stays null.
				LOGGER.log(Level.SEVERE, "[FILE_EXPORT] ERROR GETTING OUTPUTSTREAM :: ",e);
			}
		}
		// No template; only 10 rows stay in memory and older rows are flushed to compressed
		// temporary files. Once flushed, sheet.getRow returns null for them, so those rows can't
		// be read back or reused.
		workbook = new SXSSFWorkbook(null, 10, true);
	}

	@Override
	public void create() throws Exception {

		// Java's day-of-week letter E becomes Excel's ddd for the cell display format only; the
		// parsers at the next lines keep the Java pattern. For example, "E dd-MMM-yyyy" becomes
		// "ddd dd-MMM-yyyy".
		String dateFormat = getDateFormat().replace("E", "ddd");
		
		dateFormatter = new SimpleDateFormat(getDateFormat());
		dateTimeFormatter = new SimpleDateFormat((getIs24HrsFormat())? getDateFormat() + " HH:mm:ss" : getDateFormat() + " hh:mm:ss a");
		createHelper = workbook.getCreationHelper();
		cellStyleDate = workbook.createCellStyle();
		cellStyleDateTime = workbook.createCellStyle();
		cellStyleNumber = workbook.createCellStyle();
		cellStyleDate.setDataFormat(createHelper.createDataFormat().getFormat(dateFormat));
		cellStyleDateTime.setDataFormat(createHelper.createDataFormat().getFormat((getIs24HrsFormat())? dateFormat + " HH:mm:ss" : dateFormat + " hh:mm:ss AM/PM"));
		cellStyleNumber.setDataFormat(createHelper.createDataFormat().getFormat("0"));
		sheet = workbook.createSheet(getComponentLinkName());

	}

	@Override
	public void constructHeader() throws Exception {}

	@Override
	public void addColumnHeader(String label) throws Exception {}
	
	@Override
	public void addColumnValue(String value, ZCFormField currField, boolean isGeneralFormat) throws Exception
	{
		// An existing row is reused, so cells already placed in it by earlier calls stay.
		Row row = sheet.getRow(rowCount) != null ? sheet.getRow(rowCount) : sheet.createRow(rowCount);
		Cell cell = row.createCell(columnCount);
		if(isGeneralFormat)
		{
			cell.setCellValue(value);
		}
		else
		{
			int formFieldCompTypeInt = currField.getComponentType().getIntValue();
			switch(formFieldCompTypeInt)
			{
				// anchor markup: export only the link targets, except on the first row
				case 21:
					value = value != null ? value : "";
				
					if(!value.isEmpty())
					{
						// On row 0 the markup is kept as it is; on later rows only the href values
						// are kept, joined by commas. For example, two anchors pointing to x and y
						// give "x,y", and markup with no anchors gives "".
						if(rowCount == 0)
						{
							cell.setCellValue(value);
						}
						else
						{
							Document doc = Jsoup.parse(value);
							String linkValue = "";
							Elements links = doc.select("a");
							for (Element link : links)
							{
							    String linkHref = link.attr("href");
							    linkValue = linkValue.isEmpty() ? linkHref : linkValue + "," + linkHref;
							}
						
							cell.setCellValue(linkValue);
						}
					}
					else
					{
						cell.setCellValue(value);
					}
					break;
					
				// numeric component types; type 5 is resolved through its display type
				case 5:
				case 6:
				case 7:
				case 15:
				case 19:
				case 31:
					// Every type here except 15 counts as numeric; type 15 counts only when its
					// column data type is DOUBLE or BIGINT.
					boolean isNumericField = formFieldCompTypeInt != 15 || (formFieldCompTypeInt == 15 && ("DOUBLE".equals(currField.getColumnDataType()) || "BIGINT".equals(currField.getColumnDataType())));//No I18N
					int fieldType = formFieldCompTypeInt == 5 ? currField.getDisplayType() : formFieldCompTypeInt;
					// Decimal formatting applies to types 19, 7 and 6 with a positive decimal
					// length, and to type 15 stored as DOUBLE.
					boolean hasDecimalValue = ((fieldType == 19 || fieldType == 7 || fieldType == 6) && currField.getDecimalLength() > 0) || (fieldType == 15 && "DOUBLE".equals(currField.getColumnDataType()));//No I18N
					// Only parsable values shorter than 15 characters, in fields not labelled
					// "ID", become numbers. A double holds about 15 significant digits, so
					// "12345678901234567" stays text.
					if(NumberUtils.isNumber(value) && !currField.getLabelName().equals("ID") && value != null && value.length() < 15 && isNumericField)
					{
						cell.setCellValue(Double.parseDouble(value));
					}
					else
					{
						cell.setCellValue(value);
					}
					
					if(hasDecimalValue)
					{
						LOGGER.log(Level.INFO, "FieldType {0} Decimal Length {1} ::: ",new Object[]{fieldType,currField.getDecimalLength()});
						if(decimalFieldStyleObj.get(currField.getLabelName()) == null)
						{
							LOGGER.log(Level.INFO, "CREATING CELL STYLE BASED ON FIELD");
							StringBuilder styleStr = new StringBuilder();
							// Type 15 shows up to 15 decimals with no trailing zeros. Other types
							// get a fixed count, so a decimal length of 2 gives "0.00".
							if(fieldType == 15)
							{
								styleStr.append("0.###############");  //No I18N
							}
							else
							{
								styleStr.append("0");
								for(int i=0;i<currField.getDecimalLength();i++)
								{
									if(i==0)
									{
										styleStr.append(".");
									}
									styleStr.append("0");
								}
							}
							cellStyleDecimal = workbook.createCellStyle();
							cellStyleDecimal.setDataFormat(createHelper.createDataFormat().getFormat(styleStr.toString()));
							decimalFieldStyleObj.put(currField.getLabelName(), cellStyleDecimal);
						}
						else
						{
							cellStyleDecimal = decimalFieldStyleObj.get(currField.getLabelName());	
						}
						cell.setCellStyle(cellStyleDecimal);
					}
					else
					{
						// Non-decimal numeric fields use the "0" style, even when their value was
						// stored as text.
						cell.setCellStyle(cellStyleNumber);
					}
					break;
				
				// 22 is date-time, 10 is date
				case 22:
				case 10:
				
					try
					{
						// If parsing fails, the catch writes the raw text, and the cell keeps its
						// default style because the style line is never reached.
						Date date = null;
						if(formFieldCompTypeInt == 22)
						{
							date = dateTimeFormatter.parse(value);
							cell.setCellStyle(cellStyleDateTime);
						}
						else
						{
							date = dateFormatter.parse(value);
							cell.setCellStyle(cellStyleDate);
						}
						
						cell.setCellValue(date);
					}
					catch(Exception e)
					{
						cell.setCellValue(value);
					}
					break;
					
				default:
					cell.setCellValue(value);
					break;
			}
		}
		
		// The column moves forward on every path, including general format.
		columnCount = columnCount + 1;
	}

	@Override
	public void constructRow() throws Exception {
		columnCount = 0;
		// The parent's counter is bumped first, and then the local cursor moves to the next row.
		increaseRowCount();
		rowCount = rowCount + 1;
	}

	@Override
	public void createSubformSheet(String subformLinkName) throws Exception {
		// The new sheet is not made current; setSheet must be called before writing to it.
		workbook.createSheet(subformLinkName);
	}

	@Override
	public void setColumn(int index) {
		columnCount = index;
	}

	@Override
	public void setRow(int index) {
		rowCount = index;
	}

	@Override
	public int getPhysicalNumberOfRows() {
		return sheet.getPhysicalNumberOfRows();
	}

	@Override
	public void setSheet(String subformLinkName) {
		// The name must match a sheet that already exists, otherwise POI returns null and sheet
		// becomes null.
		sheet = workbook.getSheet(subformLinkName);
	}

	@Override
	public void close() {
		if(workbook != null && !isOutputWritten)
		{
			try
			{
				workbook.write(outstream);
				// dispose removes the temporary files that back flushed rows, and returns false if
				// any could not be deleted.
				if(!workbook.dispose())
				{
					LOGGER.log(Level.SEVERE, "some temporary files were failed to remove");
				}
			}
			catch (IOException e) 
			{
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		}
		
		if(workbook != null)
		{
			try
			{
				workbook.close();
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		}
	}

	@Override
	public void write(OutputStream os) {
		if(workbook != null)
		{
			try
			{
				workbook.write(os);
				if(!workbook.dispose())
				{
					LOGGER.log(Level.SEVERE, "some temporary files were failed to remove");
				}
			}
			catch (IOException e) 
			{
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		}
	}

	@Override
	public int getCurrentRowIndex()
	{
		return rowCount;
	}

	@Override
	public int getCurrentColumnIndex() 
	{
		return columnCount;
	}
	
	@Override
	public Row getRow(int rowIndex) throws Exception
	{
		return sheet.getRow(rowIndex);
	}
	
	@Override
	public Row createRow(int rowIndex) throws Exception
	{
		return sheet.createRow(rowIndex);
	}

	@Override
	public String duplicateCell(Row targetRow,Cell sourceCell,boolean isEmptyColumnValue) throws Exception 
	{
		// Each copied cell gets its own new style cloned from the source, so the target's format
		// matches even if the source belongs to another sheet's styles.
		CellStyle targetCellStyle = workbook.createCellStyle();
		
		targetCellStyle.cloneStyleFrom(sourceCell.getCellStyle());
		
		Cell targetCell = targetRow.createCell(columnCount);
		
		targetCell.setCellStyle(targetCellStyle);
		
		String columnValue = "";//No I18N
		
		// When the empty flag is set, the cell is written as "" and the method returns "",
		// whatever the source holds.
		if(isEmptyColumnValue)
		{
			targetCell.setCellValue(columnValue);
		}
		else
		{
			switch (sourceCell.getCellType()) 
			{
				case STRING:
				{
					columnValue = sourceCell.getStringCellValue();
					targetCell.setCellValue(columnValue);
					break;
				}
						
				case NUMERIC:
				{
					if (DateUtil.isCellDateFormatted(sourceCell)) 
					{
						// The cell's Excel format string is used as a Java date pattern, with "AM/PM" mapped to "a".
						columnValue = convertDateCellToString(sourceCell.getDateCellValue(), sourceCell.getCellStyle().getDataFormatString().replace("AM/PM", "a"));
					
						targetCell.setCellValue(sourceCell.getDateCellValue());
					}
					else
					{
						// The returned text is Java's double form, so 42 becomes "42.0".
						columnValue = String.valueOf(sourceCell.getNumericCellValue());
						
						targetCell.setCellValue(sourceCell.getNumericCellValue());
					}
					break;
				}
				
				// Boolean, formula, blank and other cell types leave the target cell without a
				// value and return "".
				default:
					break;
			}
		}
		columnCount = columnCount + 1;
		
		return columnValue;
	}
	
	@Override
	public String convertDateCellToString(Date date, String dateFormat)
	{
		DateFormat dateCellFormatter = new SimpleDateFormat(dateFormat);
		return dateCellFormatter.format(date);
	}
	
	@Override
	public void setColumnWidth(int columnIndex,int columnWidth)
	{
		// The width is clamped to 8 to 16 characters and multiplied by 256, because POI measures
		// width in 1/256 of a character. A request of 20 gives 4096, and a request of 3 gives
		// 2048.
		sheet.setColumnWidth(columnIndex, Math.min(Math.max(8, columnWidth),16) * 256);
	}
	
	@Override
	public void updateColumnProperties(HashMap<Integer,Integer> groupColumnsIndex,HashMap<Integer,Integer> columnWidthMap)
	{
		for (Map.Entry<Integer, Integer> entry : groupColumnsIndex.entrySet()) 
		{
			// Each entry maps a group's start column to its end column, and entries whose start
			// equals their end are skipped. Grouping starts one column after the key, so the key
			// column stays outside the group. For example, 2→5 groups columns 3 to 5 and shows
			// them expanded.
			if(!(entry.getKey()).equals((entry.getValue())))
			{
				sheet.groupColumn(entry.getKey()+1,entry.getValue());
		 		sheet.setColumnGroupCollapsed(entry.getKey()+1,false);
			}
		}
		
		// Widths go through setColumnWidth, so the same 8-to-16 clamp applies.
		for (Map.Entry<Integer, Integer> entry : columnWidthMap.entrySet()) 
		{
			setColumnWidth(entry.getKey(),entry.getValue());
	    }
	}
	

}
