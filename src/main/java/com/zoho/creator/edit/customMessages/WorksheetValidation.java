/*
 * Checks an uploaded custom-messages spreadsheet against a default template and writes the result
 * as the HTML response body. validateWorkbook opens the first uploaded file and stores its
 * workbook and first sheet in fields. validationHandler then runs the four checks in a fixed
 * order. A failing check leaves a localized message in errorMessage, which is sent back. The
 * response is "success" when every check passes and "Error" when there is no file or no message
 * was set.
 */
package com.zoho.creator.edit.customMessages;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.TranslationUtil;

import java.io.Closeable;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class WorksheetValidation extends ApplicationEditBean{
	
	private static final long serialVersionUID = 1L;


	private static Logger logger = Logger.getLogger(WorksheetValidation.class.getName());

		
	protected Workbook workbook;
	
	
	/**
	 * Template the upload must match, built once when the class loads from the creator
	 * configuration directory.
	 */
	protected static File DEFAULT_MESSAGES_FILE = new File(PropertiesUtil.getCreatorConfDir()+File.separator+"customMessages"+File.separator+"DefaultMessages.xlsx");		
	
	private void setWorkbook(Workbook workbook) {
		this.workbook = workbook;
	}

	private Workbook getWorkbook() {
		return workbook;
	}
	
	private void setWorksheet(Sheet worksheet) {
		this.worksheet = worksheet;
	}

	private Sheet getWorksheet() {
		return worksheet;
	}

	protected Sheet worksheet;
	protected String errorMessage = null;

	
	
	// ************ Main Function call ********** //
	public void validateWorkbook() throws Exception{
	
		Workbook workbook = null;
		Sheet worksheet;
		
		// Sent unchanged when no file item is found or the workbook cannot be opened, because
		// validationHandler only runs after the sheet is set.
		String validationMessage = "Error";
		try{
			UploadedFileItem fileItem = null;
			
			try{
				// A missing attribute makes this throw, which is logged at INFO below and leaves
				// fileItem null.
				ArrayList<UploadedFileItem> fileItemList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				if(fileItemList.size()>0) {
					fileItem = fileItemList.get(0); 
				}
			}
			catch(Exception exception){
				logger.log(Level.INFO,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] No File to Upload :: ",exception);
			}
			if(fileItem!=null) {
				workbook = WorkbookFactory.create(fileItem.getUploadedFile());
				worksheet = workbook.getSheetAt(0);
				setWorkbook(workbook);
				setWorksheet(worksheet);
				validationMessage = validationHandler();
			}

		}
		catch(Exception exp){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - WorkBook Validation :: ",exp);
		}
		finally{			
			// The workbook is closed even when validation throws, and the response below is still
			// written with whatever validationMessage holds.
			if(workbook != null){
				AppCreatorUtil.closeResource(new Closeable[]{workbook});
			}
		}	
		response.setContentType("text/html");  
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        out.print(validationMessage);
        out.close();
	}
	
	private String validationHandler(){
		int FLAG=0;
		
		// The && chain stops at the first failing check, so later checks never overwrite the
		// message of an earlier one.
		if(validateSheet() && validateSheetColumns() && validateSheetTemplate() && validateCellLength())
			FLAG=1;	
		
		if(FLAG==1)
			errorMessage = "success";
		else
			errorMessage = ( (errorMessage == null) ? "Error" : errorMessage);
		
		return errorMessage;
	
	}
	
	// ************ Validation Functions ********** //

	private boolean validateSheet(){		
		try{		
			if(getWorkbook().getNumberOfSheets() == 1)
				return true;
			else{
				errorMessage = AppCreatorUtil.getMessage(request.getLocale(),"zc.settings.contextualmessages.filevalidate.moresheet");
				return false;	
			}			
		}
		catch(Exception exp){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Worksheet  Validation :: ",exp);
			return true;
		}		
	}
	
	private boolean validateSheetColumns(){
		try{			
			// Row 0 is the header; columns 0 and 1 hold the key and default text compared in
			// validateSheetTemplate, and column 2 onward are added language columns.
			Row headerRow = getWorksheet().getRow(0);
			int emptyCell = 0;
			boolean isFilled =false;  
			
			if(headerRow.getCell(2) == null){
				errorMessage = AppCreatorUtil.getMessage(request.getLocale(),"zc.settings.contextualmessages.filevalidate.nonewcolumn");
				return false;
			}
			// Column 2 is known to be filled, so any empty cell inside the scanned range fails at
			// once; for example, header cells at 0, 1, 2 and 4 give a count of 4, and the null at
			// index 3 fails.
			for(int i=2;i<headerRow.getPhysicalNumberOfCells();i++){
				
				Cell headerCell = headerRow.getCell(i);
				if(headerCell == null)
					emptyCell++;
				else
					isFilled = true;
				if(emptyCell > 0 && isFilled){
					errorMessage = AppCreatorUtil.getMessage(request.getLocale(),"zc.settings.contextualmessages.filevalidate.emptycolumn");
					return false;
				}
				
				// Column 2 is not locale-checked; only headers from index 3 onward must name a
				// known language.
				if(( headerCell != null) && (i > 2)){
					
					String language = headerCell.getStringCellValue();
					if(!localeValidator(language))
					{
						// The header text is HTML-escaped because it is echoed into the text/html
						// response.
						errorMessage = AppCreatorUtil.getMessage(request.getLocale(),"zc.settings.contextualmessages.filevalidate.localeerror")+" - "+StringEscapeUtils.escapeHtml(language);
						return false;
					}
				}
			}
				
			return true;
			
		}catch(Exception exp){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Column Validation :: ",exp);
			return false;
		}		
	}
	 private static boolean localeValidator(String language){
		 
		boolean isValidLocale = false;
		 
		try {
			// Takes the leading alphanumeric run, so "fr-CA" becomes "fr CA" and then "fr"; the
			// header passes if that run is a key in either language map, or if the whole text
			// forms an available Locale. Any exception, such as a null header, yields false.
			String firstLang = language.replaceAll("[^a-zA-Z0-9]+"," ").split(" ",2)[0];
	
				isValidLocale = ((TranslationUtil.LANGUAGE_INVERT_MAP.containsKey((firstLang.toLowerCase()))) || 
						(TranslationUtil.getLanguageMap().containsKey(firstLang)) || 
						(LocaleUtils.isAvailableLocale(new Locale(language))));
	
		} 
		catch (Exception exp) {
			logger.log(Level.SEVERE,
					"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Locale Validation :: ", exp);

		}
		return isValidLocale ;
	}

	private boolean validateSheetTemplate(){
		Workbook defaultWorkbook = null;
		try{
						
			Sheet sheet = getWorksheet();			
			// Opened read-only, so closing it below does not write the shared file back.
			defaultWorkbook = WorkbookFactory.create(DEFAULT_MESSAGES_FILE, null, true);
			Sheet defaultSheet = defaultWorkbook.getSheetAt(0);
			
			final int FIRST_CELL = 0;
			final int SECOND_CELL = 1;
				
			// Row 0 is skipped as the header; each later template row must match the upload
			// exactly in columns 0 and 1. A missing upload row or cell throws, ends up in the
			// catch, and gives false with no message.
			for(int i=1; i< defaultSheet.getPhysicalNumberOfRows();i++){
				
				boolean key = defaultSheet.getRow(i).getCell(FIRST_CELL).getStringCellValue().equals(sheet.getRow(i).getCell(FIRST_CELL).getStringCellValue());
				boolean value = defaultSheet.getRow(i).getCell(SECOND_CELL).getStringCellValue().equals(sheet.getRow(i).getCell(SECOND_CELL).getStringCellValue());
				
				if(!key || !value){
					// The pre-increment turns the zero-based index into the row number a user
					// sees, so index 4 reports "- 5".
					errorMessage = AppCreatorUtil.getMessage(request.getLocale(),"zc.settings.contextualmessages.filevalidate.mismatch")+" - "+ ++i;
					return false;
				}
			}
			// unknown rows 
			for(int i=defaultSheet.getPhysicalNumberOfRows(); i< sheet.getPhysicalNumberOfRows();i++){
				
				// Rows past the template length are rejected only when they have a key cell; blank
				// rows and rows without a column 0 cell pass.
				if(sheet.getRow(i) != null && sheet.getRow(i).getCell(FIRST_CELL) != null){
					errorMessage = AppCreatorUtil.getMessage(request.getLocale(),"zc.settings.contextualmessages.filevalidate.unknownrow") +" - "+ ++i; 
				return false;
				}
			}
			
			return true;
		}catch(Exception exp){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Template Validation :: ",exp);
			return false;
		}
		finally{
			if(defaultWorkbook != null){
				AppCreatorUtil.closeResource(new Closeable[]{defaultWorkbook});
			}
		}
	}
		
		private boolean validateCellLength(){
		try{			
			Sheet sheet = getWorkbook().getSheetAt(0);			
			
			// Every present cell below the header must be at most 255 characters; a cell that is
			// not text makes getStringCellValue throw, which fails the check without a message.
			for(int i=1;i<sheet.getPhysicalNumberOfRows();i++){
					Row row = sheet.getRow(i); 
					if(row == null) continue;
					Iterator<Cell> cellIterator = row.cellIterator();
					while (cellIterator.hasNext()) {
					 	
						Cell cell = cellIterator.next();				
						if((cell!=null) && (cell.getStringCellValue().length() > 255)){
							errorMessage = AppCreatorUtil.getMessage(request.getLocale(),"zc.settings.contextualmessages.filevalidate.maxcharacters");
							return false;
						}
					}
			}			
			return true;			
		}catch(Exception exp){
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Cell Validation :: ",exp);
			return false;
		}		
	}

}
