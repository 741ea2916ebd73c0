/*
 * Writes tabular export data into an Excel 97 (.xls) workbook built with Apache POI, sending it
 * either to a timestamped temp file or to a servlet response stream. create() must run first: it
 * builds the date formatters, the shared cell styles and the sheet. After that, each
 * addColumnValue call fills the next cell of the current row. constructRow then moves to a new row
 * and raises the max-rows flag near the .xls row limit. The workbook is sent out once, either by
 * write(os) or by close(), and a flag stops close() from writing it a second time.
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
import java.util.HashMap;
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
import org.apache.poi.ss.usermodel.Row;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class XLSFormatter extends ExportFormatter {
    
    private static final Logger LOGGER = Logger.getLogger(XLSFormatter.class.getName());
    
    HSSFWorkbook workbook = null;
    HSSFSheet sheet = null;
    CreationHelper createHelper = null;
    private CellStyle cellStyleDate = null;
    private CellStyle cellStyleDateTime = null;

    private CellStyle cellStyleNumber = null;
    private CellStyle cellStyleDecimal = null;
    /**
     * Caches one decimal cell style per field label, so each field's number format is created once
     * and not once per cell.
     */
    private HashMap<String,CellStyle> decimalFieldStyleObj = new HashMap<>();

    
    private SimpleDateFormat dateFormatter = null; 
    private SimpleDateFormat dateTimeFormatter = null;
    
    private OutputStream outstream = null;
    private File tempFile = null;
    private boolean isZipFormat = false;
    /**
     * Set by write(), so that close() does not write the workbook a second time.
     */
    private boolean isOutputWritten = false;
    
    private int columnCount = 0;
    private int rowCount = 0;
    private int fileCount = 0;
    
    private List<String> headerList = new ArrayList<String>();
    
    /**
     * Once rowCount reaches this value, constructRow raises isMaxRowsReached.
     */
    private final int numRowsPerSheet_XLS = 65535;
    
    public XLSFormatter(String viewLinkName) throws Exception {
        // The timestamp keeps repeated exports of the same view from sharing a file name; the
        // relative path puts the file in the working directory.
        String tempFileName = viewLinkName + "_" + System.currentTimeMillis() + "_attachment.xls";
        tempFileXLS = new File(tempFileName);
        createFile(null, tempFileXLS);
    }
    
    public XLSFormatter(HttpServletResponse response) throws Exception {
        // With a null response no stream or workbook is set up.
        if(response != null) {
            createFile(response.getOutputStream(), null);
        }
    }
    
    /**
     * Uses the given stream when there is one, otherwise opens the file; if the file cannot be
     * opened, the error is logged and outstream stays null.
     */
    private void createFile(OutputStream os, File tempFile){
        if(os != null){
            outstream = os;
        } else {
            try {
                outstream = new FileOutputStream(tempFile);
            } catch (FileNotFoundException e) {
                LOGGER.log(Level.SEVERE, "[FILE_EXPORT] ERROR GETTING OUTPUTSTREAM :: ", e);
            }
        }
        workbook = new HSSFWorkbook();
    }
    
    @Override
    public void create() throws Exception {
        
        // Excel's format codes show a weekday name as "ddd", not Java's "E". For example, "E
        // dd-MMM-yyyy" becomes "ddd dd-MMM-yyyy" for the cell style, while the SimpleDateFormat
        // parsers below keep the original pattern.
        String dateFormat = getDateFormat().replace("E", "ddd");
        
        dateFormatter = new SimpleDateFormat(getDateFormat());
        dateTimeFormatter = new SimpleDateFormat(getIs24HrsFormat() ? (getDateFormat()+" HH:mm:ss"):(getDateFormat()+" hh:mm:ss a"));
        
        createHelper = workbook.getCreationHelper();
        
        cellStyleDate = workbook.createCellStyle();
        cellStyleDateTime = workbook.createCellStyle();
        cellStyleNumber = workbook.createCellStyle();

        cellStyleDate.setDataFormat(createHelper.createDataFormat().getFormat(dateFormat));
        // Excel marks the 12-hour clock with "AM/PM" where Java uses "a", so the two formats are
        // built separately.
        cellStyleDateTime.setDataFormat(createHelper.createDataFormat().getFormat(getIs24HrsFormat() ? (dateFormat+" HH:mm:ss"):(dateFormat+" hh:mm:ss AM/PM")));
        cellStyleNumber.setDataFormat(createHelper.createDataFormat().getFormat("0"));

        sheet = workbook.createSheet(getComponentLinkName());
    }
    
    @Override
    public void addColumnHeader(String columnName) throws Exception {
    }
    
    @Override
    public void constructHeader() throws Exception {
        // DON'T DELETE , EMPTY STUB
    }
    
    @Override
    public void addColumnValue(String value, ZCFormField zcFormField, boolean isGeneralFormat) throws Exception {
        // Each column of a row is added by its own call, so the row is reused if an earlier cell
        // already created it.
        final Row row = sheet.getRow(rowCount) != null ? sheet.getRow(rowCount) : sheet.createRow(rowCount);
        final Cell cell = row.createCell(columnCount);
        
        int formFieldCompTypeInt = zcFormField.getComponentType().getIntValue();
        
        // In general format every value is stored as plain text and typed parsing is skipped.
        if(isGeneralFormat)     {
            cell.setCellValue(value);
        } else {
            switch(formFieldCompTypeInt){

                case 10:
                case 22:
                    try{
                        Date date = null;

                        if(formFieldCompTypeInt == 22){
                            date = dateTimeFormatter.parse(value);
                            cell.setCellStyle(cellStyleDateTime);

                        }else{
                            date = dateFormatter.parse(value);
                            cell.setCellStyle(cellStyleDate);

                        }

                        // The parsed Date is stored as an Excel date, so the date style decides
                        // how it is shown; if parsing fails, the catch below keeps the raw text.
                        cell.setCellValue(date);
                    }catch (Exception e) {
                        cell.setCellValue(value);
                    }
                    break;
                case 5:
                case 6:
                case 7:
                case 15:
                case 19:
                case 31:
                    // Every listed type counts as numeric except 15, which counts only when its
                    // column data type is DOUBLE or BIGINT.
                    boolean isNumericField = formFieldCompTypeInt != 15 || (formFieldCompTypeInt == 15 && (    "DOUBLE".equals(zcFormField.getColumnDataType()) || "BIGINT".equals(zcFormField.getColumnDataType())));
                    
                    // For type 5, the field's display type decides the decimal handling.
                    int fieldType = formFieldCompTypeInt == 5 ? zcFormField.getDisplayType() : formFieldCompTypeInt;
                    boolean hasDecimalValue  = ((fieldType == 19 || fieldType == 7 || fieldType == 6) && zcFormField.getDecimalLength() > 0) || ((fieldType == 15) && "DOUBLE".equals(zcFormField.getColumnDataType()));
                    // Only numeric strings shorter than 15 characters, outside the field labelled
                    // "ID", become doubles. Longer digit strings stay text so that no digits are
                    // lost to double precision.
                    if (NumberUtils.isNumber(value) && !zcFormField.getLabelName().equals("ID") && value != null && value.length() < 15 && isNumericField) {
                        cell.setCellValue(Double.parseDouble(value));
                   } else{
                       cell.setCellValue(value);
                    }
                    if(hasDecimalValue) {
                        LOGGER.log(Level.INFO, "FieldType {0} Decimal Length {1} ::: ", new Object[]{fieldType,zcFormField.getDecimalLength()});

                        if (decimalFieldStyleObj.get(zcFormField.getLabelName()) == null) {
                            LOGGER.log(Level.INFO, "CREATING CELL STYLE BASED ON FIELD");
                            StringBuilder styleStr = new StringBuilder();
                            // Type 15 gets up to fifteen optional decimals. Other types get a
                            // fixed count: a decimal length of 2 builds "0" + "." + "0" + "0" =
                            // "0.00".
                            if(fieldType == 15){
                                styleStr.append("0.###############");
                            }
                            else {
                                styleStr.append("0");
                                for (int i = 0; i < zcFormField.getDecimalLength(); i++) {
                                    if (i == 0) {
                                        styleStr.append(".");
                                    }
                                    styleStr.append("0");
                                }
                            }

                            cellStyleDecimal = workbook.createCellStyle();
                            cellStyleDecimal.setDataFormat(createHelper.createDataFormat().getFormat(styleStr.toString()));
                            decimalFieldStyleObj.put(zcFormField.getLabelName(), cellStyleDecimal);
                        } else {
                            cellStyleDecimal = decimalFieldStyleObj.get(zcFormField.getLabelName());
                        }
                        cell.setCellStyle(cellStyleDecimal);
                    }else {
                        cell.setCellStyle(cellStyleNumber);
                    }
                    break;
                
                case 21:
                    value = value != null ? value : "";
                    // Empty values, and every cell of the first row, are written as they are,
                    // without link extraction.
                    if (value.isEmpty() || rowCount == 0) {
                        cell.setCellValue(value);
                        break;
                    }
                    // Jsoup parses the value as HTML, and the href of each anchor is joined with
                    // commas. For example, two links to x and y give "x,y". A value with no
                    // anchors gives an empty cell.
                    Document doc = Jsoup.parse(value);
                    String linkValue = "";
                    Elements links = doc.select("a");

                    for (Element link : links) {
                        String linkHref = link.attr("href");
                        linkValue = linkValue.isEmpty() ? linkHref : (linkValue + "," + linkHref);
                    }
                    cell.setCellValue(linkValue);
                    break;
                    
                default:
                    cell.setCellValue(value);
                    break;
            }
        }
        
        // The column index moves forward after every cell, even when only text was stored, so
        // columns stay aligned.
        columnCount++;
    }

    @Override
    public void constructRow() throws Exception {
        // Resets to the first column and moves to the next row index. Callers are expected to
        // check isMaxRowsReached before adding more rows.
        columnCount = 0;
        increaseRowCount();
        rowCount++;
        isMaxRowsReached = rowCount >= numRowsPerSheet_XLS;
    }
    
    @Override
    public void close(){
        // The workbook is written here only if write() has not already sent it.
        if (workbook != null && !isZipFormat && !isOutputWritten) {
          try {
              workbook.write(outstream);
          } catch (IOException e) {
              LOGGER.log(Level.SEVERE,e.getMessage(),e);
          }
      }
      
      if (workbook != null && !isZipFormat) {
          try {
              workbook.close();
          } catch (Exception e) {
              LOGGER.log(Level.SEVERE,e.getMessage(),e);
          }
          // Only file streams are closed here; a servlet response stream is left for the container
          // to close.
          if (outstream instanceof FileOutputStream) {
              try {
                  outstream.close();
              } catch (IOException e) {
                  LOGGER.log(Level.SEVERE,e.getMessage(),e);
              }
          }
      }
      
      if(isZipFormat) {
         closeZipfile();
      }
    }

    @Override
    public void write(OutputStream os) {
        // After a successful write, the flag stops close() from writing the same workbook to
        // outstream again.
        if (workbook != null && !isZipFormat) {
            try {
                workbook.write(os);
                isOutputWritten = true;
            } catch (IOException e) {
              LOGGER.log(Level.SEVERE,e.getMessage(),e);
            }
        }
    }
}
