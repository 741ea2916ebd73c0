/*
 * Extracts email addresses from an uploaded spreadsheet, CSV or TSV file for a portal user import.
 * parse picks a reader from the detected content type first and the file extension second. Each
 * reader walks every cell or field, strips control characters, lowercases the value, drops one
 * pair of surrounding double quotes, and keeps the value only if CommonUtil accepts it as an
 * email. Each reader returns a Triple of the unique valid addresses in first-seen order, a flag
 * for any non-empty invalid entry and a flag for any repeated address.
 */
package com.zoho.creator.authz.internal.portal.parser;

import com.adventnet.iam.security.UploadedFileItem;
import com.google.common.base.Preconditions;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.portal.parser.PortalUserImportFileParser;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.antlr.v4.runtime.misc.Triple;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVStrategy;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class PortalUserImportFileParserImpl extends PortalUserImportFileParser {

	/**
	 * The detected content type wins over the name, so a workbook named users.csv goes to the
	 * spreadsheet reader. Without a dot, lastIndexOf gives -1 and the whole name becomes the
	 * extension, so "users" matches neither csv nor tsv and is rejected unless its content type is
	 * one of the listed spreadsheet types.
	 */
	@Override
	public Triple<List<String>,Boolean,Boolean> parse(UploadedFileItem fileItem) throws UserException {
		Preconditions.checkNotNull(fileItem, "Uploaded File Item is null");
		String fileName = fileItem.getFileName();
		String fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1);
		String fileContentType = fileItem.getDetectedContentType();
		
		Triple<List<String>,Boolean,Boolean> resultTriple;
		if(fileContentType.equals("application/msoffice") ||
				fileContentType.equals("application/zip") ||
				fileContentType.equals("application/ooxml") ||
				fileContentType.equals("application/x-ooxml") ||
				fileContentType.equals("application/x-msoffice") ) {
			resultTriple = this.readXlsFileContent(fileItem.getUploadedFile());
		}
		else if(fileExtn.equalsIgnoreCase("csv")) {
			resultTriple = this.readCsvFileContent(fileItem.getUploadedFile());
		}
		else if(fileExtn.equalsIgnoreCase("tsv")) {
			resultTriple = this.readTsvFileContent(fileItem.getUploadedFile());
		}
		else {
			throw new UserException("Invalid File Type given");
		}
		return resultTriple;
	}
	
	/**
	 * Reads Xls file content and parses emails from the file content
	 * @param file entity to read the content
	 * @return List of emails if existing
	 * @throws UserException
	 */
	@SuppressWarnings("resource")
	private Triple<List<String>,Boolean,Boolean> readXlsFileContent(File file) throws UserException {
		Preconditions.checkNotNull(file, "File is null");
		boolean isInvalidEntriesPresent = false;
		boolean isDuplicateEntriesPresent = false;
		List<String> userList = new LinkedList<>();
		// Tracks addresses already kept; add returns false on a repeat, which sets the duplicate
		// flag and keeps the list free of repeats.
		HashSet<String> uniqueSet = new HashSet<>();
		try(InputStream inp = new FileInputStream(file);) {
			// Every sheet, row and cell is scanned, so addresses may sit in any column; header
			// text such as "Email" fails validation and only raises the invalid flag.
			Workbook workbook = WorkbookFactory.create(inp);
			// DataFormatter renders each cell as its displayed text, so blank cells become empty
			// strings that are skipped below.
			DataFormatter dataFormatter = new DataFormatter();
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				Sheet sheet = workbook.getSheetAt(i);
				for (Row row : sheet) {
					for (Cell cell : row) { // For each Cell in the row
						String data = dataFormatter.formatCellValue(cell);
						// Removes control and invisible format characters, such as a zero-width
						// space or byte-order mark, that would otherwise make a pasted address
						// fail validation.
						data = data.replaceAll("\\p{C}", "");
						if (!data.isEmpty()) {
							data = data.toLowerCase();
							if(data.startsWith("\"") && data.endsWith("\"")) {
								data = data.substring(1,data.length()-1);
							}
							if(CommonUtil.isValidEmailAddress(data)) {
								if (!uniqueSet.add(data)) {
									if (!isDuplicateEntriesPresent) {
										isDuplicateEntriesPresent = true;
									}
								}
								else {
						            userList.add(data);
								}
							} 
							else {
								if(!isInvalidEntriesPresent) {
									isInvalidEntriesPresent = true;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any read or parse failure, including an unreadable workbook, surfaces as
			// UserException with the cause attached.
			throw new UserException("Exception occured while reading Xls File",e);
		}
		return new Triple<>(userList,isInvalidEntriesPresent,isDuplicateEntriesPresent);
	}
	
	/**
	 * Reads Csv file content and parses emails from the file content
	 * @param file entity to read the content
	 * @return List of emails if existing
	 * @throws UserException
	 */
	private Triple<List<String>,Boolean,Boolean> readCsvFileContent(File file) throws UserException {
		Preconditions.checkNotNull(file, "File is null");
		boolean isInvalidEntriesPresent = false;
		boolean isDuplicateEntriesPresent = false;
		HashSet<String> uniqueSet = new HashSet<>();
		List<String> userList = new LinkedList<>();
		try(FileReader reader = new FileReader(file)) {
			// Comma delimiter, double-quote encapsulation and no comment lines, so a line starting
			// with # is read as data.
			CSVParser csvParser = new CSVParser(reader,new CSVStrategy(',','"',CSVStrategy.COMMENTS_DISABLED));
			// Loads all rows at once, and every field is checked the same way as a spreadsheet
			// cell.
			String[][] fileData = csvParser.getAllValues();
			for (String[] rowData : fileData) {
				for(String data : rowData) {
					data = data.replaceAll("\\p{C}", "");
					if (!data.isEmpty()) {
						data = data.toLowerCase();
						if(data.startsWith("\"") && data.endsWith("\"")) {
							data = data.substring(1,data.length()-1);
						}
						if(CommonUtil.isValidEmailAddress(data)) {
							if (!uniqueSet.add(data)) {
								if (!isDuplicateEntriesPresent) {
									isDuplicateEntriesPresent = true;
								}
							}
							else {
					            userList.add(data);
							}
						} 
						else {
							if(!isInvalidEntriesPresent) {
								isInvalidEntriesPresent = true;
							}
						}
					}
				}				
			}	
		} catch (Exception e) {
			throw new UserException("Exception occured while reading Csv File",e);
		}
		return new Triple<>(userList,isInvalidEntriesPresent,isDuplicateEntriesPresent);
	}
	
	/**
	 * Reads Tsv file content and parses emails from the file content
	 * @param file entity to read the content
	 * @return List of emails if existing
	 * @throws UserException
	 */
	private Triple<List<String>,Boolean,Boolean> readTsvFileContent(File file) throws UserException {
		Preconditions.checkNotNull(file, "File is null");
		boolean isInvalidEntriesPresent = false;
		boolean isDuplicateEntriesPresent = false;
		HashSet<String> uniqueSet = new HashSet<>();
		List<String> userList = new LinkedList<>();
		try(FileReader reader = new FileReader(file)) {
			// Same parsing as the CSV reader, except that fields split on tabs.
			CSVParser csvParser = new CSVParser(reader,new CSVStrategy('\t','"',CSVStrategy.COMMENTS_DISABLED));
			String[][] fileData = csvParser.getAllValues();
			for (String[] rowData : fileData) {
				for(String data : rowData) {
					data = data.replaceAll("\\p{C}", "");
					if (!data.isEmpty()) {
						data = data.toLowerCase();
						if(data.startsWith("\"") && data.endsWith("\"")) { 
							data = data.substring(1,data.length()-1);
						}
						if(CommonUtil.isValidEmailAddress(data)) {
							if (!uniqueSet.add(data)) {
								if (!isDuplicateEntriesPresent) {
									isDuplicateEntriesPresent = true;
								}
							}
							else {
					            userList.add(data);
							}
						} 
						else {
							if(!isInvalidEntriesPresent) {
								isInvalidEntriesPresent = true;
							}
						}
					}
				}				
			}	
		} catch (Exception e) {
			throw new UserException("Exception occured while reading Tsv File",e);
		}
		return new Triple<>(userList,isInvalidEntriesPresent,isDuplicateEntriesPresent);
	}
}
