/*
 * Checks an uploaded custom-messages spreadsheet against a default template and writes a single
 * text result to the HTTP response. validateWorkbook takes the first uploaded file from the
 * request, opens it with Apache POI, stores the workbook and its first sheet in fields, and calls
 * validationHandler. validationHandler chains four checks with short-circuit &&, so a later check
 * runs only when every earlier one passed. A failing check stores a localized message in
 * errorMessage, and the response body is "success", that message, or "Error". The uploaded
 * workbook is closed in the finally block before the response is written.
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
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class WorksheetValidation extends ApplicationEditBean {
	
	private static final long serialVersionUID = 1L;
	private static Logger logger= Logger.getLogger(WorksheetValidation.class.getName());
	
	/**
	 * Template the upload is compared against; it is opened again on each validateSheetTemplate
	 * call.
	 */
	protected static File DEFAULT_MESSAGES_FILE = new File(PropertiesUtil.getCreatorConfDir()+File.separator+"customMessages"+File.separator+"DefaultMessages.xlsx");
	
	protected Workbook workbook;
	protected Sheet worksheet;
	/**
	 * Shared across the check chain; the first failing check writes its message here, and the
	 * chain stops there.
	 */
	protected String errorMessage = null;
	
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

	
	@SuppressWarnings("unchecked")
	public void validateWorkbook () throws Exception{
		
		Workbook workBook = null;
		// Sent unchanged when there is no upload or when opening or checking the file throws.
		String validationMessage = "Error";
		try {
			UploadedFileItem uploadFile = null;
			try {
				// Only the first item of the upload list is used; a missing attribute throws here
				// and is logged as "No File to Upload".
				ArrayList<UploadedFileItem> uplodFileList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
	    		if(uplodFileList.size() > 0)
	    			uploadFile = uplodFileList.get(0);
			}
			catch (Exception exception) {
				logger.log(Level.INFO,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] No File to Upload :: ",exception);
			}
			if(uploadFile != null) {
				// The workbook and sheet must be stored before validationHandler runs, because
				// every check reads them through the getters.
				workBook = WorkbookFactory.create(uploadFile.getUploadedFile());
				Sheet worksheet = workBook.getSheetAt(0);
				setWorkbook(workBook);
				setWorksheet(worksheet);
				validationMessage = validationHandler();
			}
		}
		catch(Exception exp) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - WorkBook Validation :: ",exp);
		}finally {
			 if(workBook != null) {
				 AppCreatorUtil.closeResource(new Closeable[]{workBook});
			 }
		}
		response.setContentType("text/html");
	    response.setCharacterEncoding("UTF-8");
	    PrintWriter out=response.getWriter();
	    out.print(validationMessage);
	    out.close();
	}

	private String validationHandler(){
		// The && chain binds tighter than ?:, so all checks are evaluated first; e.g. if
		// validateSheetColumns fails, the template and length checks never run and errorMessage
		// keeps the column message.
		errorMessage = validateSheet() && validateSheetColumns() && validateSheetTemplate() && validateCellLength() == true  ? "success" : errorMessage == null?"Error":errorMessage;
		return errorMessage;
	}
	
	private boolean validateSheet() {
		try {
			if(getWorkbook().getNumberOfSheets() == 1) {
				return true;
			}
			else {
				errorMessage = AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.contextualmessages.filevalidate.moresheet");
				return false;
			}
		}
		catch(Exception exp) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Worksheet  Validation :: ",exp);
			return true;
		}
	}
	
	/**
	 * Columns 0 and 1 of the header row belong to the template, column 2 must exist, and every
	 * header after column 2 must name a locale. Example: cells at 0, 1, 2, 3 and 5 give a physical
	 * count of 5, so the loop checks columns 2 to 4, finds column 4 null after filled ones, and
	 * reports an empty column.
	 */
	private boolean validateSheetColumns() {
		try {
			Row row = getWorksheet().getRow(0);
			int emptyCell = 0;
			boolean isFilled = false;
			if(row.getCell(2) == null) {
				errorMessage = AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.contextualmessages.filevalidate.nonewcolumn");
				return false;
			}
			for (int columnNumber = 2; columnNumber < row.getPhysicalNumberOfCells(); columnNumber++) {
				Cell cell = row.getCell(columnNumber);
				if(cell == null) {
					emptyCell++;
				}
				else {
					isFilled  = true;
				}
				if(emptyCell > 0 && isFilled ) {
					errorMessage = AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.contextualmessages.filevalidate.emptycolumn");
					return false;
				}
				if(cell != null && columnNumber > 2) {
					String language = cell.getStringCellValue();
					boolean valid = localeValidator(language);
					if(!valid) {
						// The header text is HTML-escaped because the message goes out in a
						// text/html response.
						errorMessage = AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.contextualmessages.filevalidate.localeerror") + " - " + StringEscapeUtils.escapeHtml4(language);
						return false;
					}
				}
			}
			return true;
		}
		catch(Exception exp) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Column Validation :: ",exp);
			return false;
		}
	}
	
	/**
	 * Accepts a header when its first alphanumeric token is a known language code or name, or when
	 * the whole text forms an available Locale. Example: "fr - French" becomes "fr French", giving
	 * token "fr". Any exception yields false.
	 */
	private static boolean localeValidator(String language) {
		boolean isValidLocale = false;
		try {
			String cleanedLanguage = language.replaceAll("[^a-zA-Z0-9]+"," ");
			String langOfCustomMessage = (cleanedLanguage.split(" ",2))[0];
			isValidLocale = (TranslationUtil.LANGUAGE_INVERT_MAP.containsKey(langOfCustomMessage.toLowerCase())) || (TranslationUtil.getLanguageMap().containsKey(langOfCustomMessage)) || LocaleUtils.isAvailableLocale(new Locale(language));
		}
		catch(Exception exp) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Locale Validation :: ",exp);
		}
		return isValidLocale;
	}
	
	/**
	 * Row 0 is skipped; each later template row must match the upload exactly in columns 0 and 1.
	 */
	private boolean validateSheetTemplate() {
		Workbook defaultSheetBook = null;
		try {
			Sheet workSheet = getWorksheet();
			// Opened read-only with no password.
			defaultSheetBook = WorkbookFactory.create(DEFAULT_MESSAGES_FILE, null, true);
			Sheet defaultSheet = defaultSheetBook.getSheetAt(0);
			int FIRST_CELL = 0;
			int SECOND_CELL = 1;
			for(int rowNumber = 1;rowNumber < defaultSheet.getPhysicalNumberOfRows(); rowNumber++) {
				boolean key  = defaultSheet.getRow(rowNumber).getCell(FIRST_CELL).getStringCellValue().equals(workSheet.getRow(rowNumber).getCell(FIRST_CELL).getStringCellValue());
				boolean value = defaultSheet.getRow(rowNumber).getCell(SECOND_CELL).getStringCellValue().equals(workSheet.getRow(rowNumber).getCell(SECOND_CELL).getStringCellValue());
				if(!key || !value) {
					// Converts the 0-based index to the row number the user sees, so index 4 is
					// reported as "- 5".
					rowNumber ++;
					errorMessage = AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.contextualmessages.filevalidate.mismatch") + " - " + rowNumber ;
					return false;
				}
			}

			// Rows past the template's row count are rejected as soon as any of them has a column
			// 0 cell.
			for(int rowNumber = defaultSheet.getPhysicalNumberOfRows();rowNumber < workSheet.getPhysicalNumberOfRows(); rowNumber++) {
				Row row =  workSheet.getRow(rowNumber);
				Cell cell = row == null ? null : row.getCell(0);
				if(cell != null) {
					errorMessage = AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.contextualmessages.filevalidate.unknownrow") + " - " + (rowNumber + 1) ;
					return false;
				}
			}
			return true;
		}
		catch(Exception exp) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Template Validation :: ",exp);
			return false;
		}
		finally {
			if(defaultSheetBook != null) {
				AppCreatorUtil.closeResource(new Closeable[]{defaultSheetBook});
			}
		}
	}
	
	/**
	 * Cells in every row except the header are read as strings and limited to 255 characters each.
	 */
	private boolean validateCellLength() {
		try {
			Sheet sheet = getWorkbook().getSheetAt(0);
			for(int rowNumber = 1; rowNumber < sheet.getPhysicalNumberOfRows(); rowNumber++) {
				Row row = sheet.getRow(rowNumber);
				if(row == null) continue;
				for(Cell cell : row) {
					if(cell != null && cell.getStringCellValue().length() > 255) {
						errorMessage = AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.contextualmessages.filevalidate.maxcharacters");
						return false;
					}
				}
			}
		return true;
		}
		catch(Exception exp) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] :: Exception - Cell Validation :: ",exp);
			return false;
		}
	}

}
