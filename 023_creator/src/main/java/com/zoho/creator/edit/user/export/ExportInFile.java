/*
 * Writes a user or customer export into the HTTP response or an in-memory buffer, as one command
 * in a commons-chain pipeline. execute reads the export context, sets a download file name when
 * emails for an application are exported, then hands off to the spreadsheet writer for xls or
 * xlsx, or to the text writer for csv or tsv. Both writers set a content type unless the context
 * is ICREST, and build rows from the user detail JSON (four columns) or the plain email list (one
 * column). They write the bytes to the response, or for ICREST store them on the context.
 */
package com.zoho.creator.edit.user.export;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

public class ExportInFile implements Filter {

	private static final Logger LOGGER = Logger.getLogger(ExportInFile.class.getName());
	
	public boolean execute(Context argContext) throws Exception {
		UserExportContext context = (UserExportContext) argContext;
		HttpServletResponse response = context.getResponse();
		// The file name comes only from the application's display name plus the user type: an
		// application named Sales exporting USER entries as csv gives Sales_Users.csv.
		if (!context.isUsersExport()) {
			String appName = MetaManagerBeanImpl.getInstance()
					.getApplication(context.getAppLinkName()).getApplicationName();
			String typ = context.getUserType() == UserExportContext.UserType.USER ? "_Users" : "_Customers";
			String fileName = appName + typ + "." + context.getFileType();
			// ICREST callers read the bytes from the context instead of a download, so no
			// attachment header is sent.
			if (!context.isICREST()) {
				response.setHeader("Content-Disposition", "attachment;filename=\"" + fileName + "\"");				
			}
		}

		// A file type other than these four writes no body at all.
		if ("xls".equals(context.getFileType()) || "xlsx".equals(context.getFileType())) {
			writeInEXCELFile(context);
		} else if ("csv".equals(context.getFileType()) || "tsv".equals(context.getFileType())) {
			writeInFile(context);
		}
		
		// Returning false tells the chain to go on to the next command.
		return false;
	}

	/**
	 * Builds the whole body in memory before writing any of it.
	 */
	private void writeInFile(UserExportContext context) throws Exception {
		HttpServletResponse response = context.getResponse();
		
		StringBuilder portalUsers = new StringBuilder();
		if("csv".equals(context.getFileType())) {
			if(!context.isICREST()) {
				response.setContentType("text/csv");				
			}
			if(context.isUsersExport()) {
				portalUsers.append("First Name,Last Name,Email ID,Status\n");
				for (JSONObject userJson : context.getUserDetailsJson()) {
					// Names go through csvField so a comma inside a name cannot shift the columns;
					// email and status are appended unquoted.
					portalUsers.append(csvField(userJson.getString("first_name")) + ",");
					if (userJson.has("last_name")) {
						portalUsers.append(csvField(userJson.getString("last_name")) + ",");						
					} else {
						// A user JSON without last_name gets the literal text null in that column.
						portalUsers.append("null,");
					}
					portalUsers.append(userJson.getString("email_id") + ",");
					portalUsers.append(userJson.getString("status") + "\n");
				}				
			}
		} else if("tsv".equals(context.getFileType())) {
			if(!context.isICREST()) {
				response.setContentType("application/tab-separated-values");				
			}
			if(context.isUsersExport()) {
				// The tsv branch appends every value as is, with no quoting.
				portalUsers.append("First Name\tLast Name\tEmail ID\tStatus\n");
				for (JSONObject userJson : context.getUserDetailsJson()) {
					portalUsers.append(userJson.getString("first_name") + "\t");
					if (userJson.has("last_name")) {
						portalUsers.append(userJson.getString("last_name") + "\t");						
					} else {
						portalUsers.append("null\t");
					}
					portalUsers.append(userJson.getString("email_id") + "\t");
					portalUsers.append(userJson.getString("status") + "\n");
				}				
			}
		}
		
		// For an email export there is no header row, so each line holds one address.
		if (!context.isUsersExport()) {
			for (String email : context.getEmails()) {
				portalUsers.append(email);
				portalUsers.append("\n");
			}	
		}
		if(context.isICREST()) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// getBytes() with no argument encodes with the platform default charset.
			stream.write(portalUsers.toString().getBytes());
			context.setByteArrayOutputStream(stream);	
		} else {
			response.getOutputStream().write(portalUsers.toString().getBytes());			
		}
	}

	/**
	 * Builds the sheet in memory, then writes the whole workbook in one call.
	 */
	private void writeInEXCELFile(UserExportContext context) throws Exception {
		HttpServletResponse response = context.getResponse();
		Workbook workbook = null;
		
		if ("xls".equals(context.getFileType())) {
			if(!context.isICREST()) {
				response.setContentType("application/msoffice");
			}
			workbook = new HSSFWorkbook();
		} else if("xlsx".equals(context.getFileType())) {
			if(!context.isICREST()) {
				response.setContentType("application/vnd.ms-excel");
			}
			workbook = new XSSFWorkbook();
		}

		try {
			Sheet sheet = workbook.createSheet();
			int rowCount = 0;
			if (context.isUsersExport()) {
				// Post-increment puts the header in row 0, so the first user lands in row 1.
				Row headerRow = sheet.createRow(rowCount++);
				Cell headerCell1 = headerRow.createCell(0);
				headerCell1.setCellValue("First Name");
				Cell headerCell2 = headerRow.createCell(1);
				headerCell2.setCellValue("Last Name");
				Cell headerCell3 = headerRow.createCell(2);
				headerCell3.setCellValue("Email ID");
				Cell headerCell4 = headerRow.createCell(3);
				headerCell4.setCellValue("Status");
				for (JSONObject userJson : context.getUserDetailsJson()) {
					Row row = sheet.createRow(rowCount++);
					Cell cell1 = row.createCell(0);
					cell1.setCellValue(userJson.getString("first_name"));
					Cell cell2 = row.createCell(1);
					if (userJson.has("last_name")) {						
						cell2.setCellValue(userJson.getString("last_name"));
					} else {
						// Matches the text writers: a missing last_name becomes the text null.
						cell2.setCellValue("null");
					}
					Cell cell3 = row.createCell(2);
					cell3.setCellValue(userJson.getString("email_id"));
					Cell cell4 = row.createCell(3);
					cell4.setCellValue(userJson.getString("status"));
				}
			} else {
				for (String email : context.getEmails()) {
					Row row = sheet.createRow(rowCount++);
					Cell cell = row.createCell(0);
					cell.setCellValue(email);
				}
			}
			if(context.isICREST()) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				workbook.write(stream);
				context.setByteArrayOutputStream(stream);
			} else {
				workbook.write(response.getOutputStream());				
			}
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Exception exporting file ::", e);
			throw e;
		} finally {
			// Closing in finally releases the workbook whether or not the write succeeded.
			workbook.close();
		}
	}

	/**
	 * Quotes a csv field that holds a comma, a double quote or a line break.
	 */
	private static String csvField(String value) {
		// A value such as a,"b" becomes "a,""b""": inner quotes are doubled and the whole value is
		// wrapped in quotes.
		if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	/**
	 * Returning false means this command does not mark an exception as handled.
	 */
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
