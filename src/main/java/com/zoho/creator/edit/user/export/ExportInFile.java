/*
 * Turns a list of user JSON records into a downloadable CSV, TSV, XLS or XLSX file as one step of
 * a commons-chain. The context's file type picks either a delimiter or a POI workbook, and execute
 * creates whichever applies. Response headers and content type are written next, then a header row
 * and one row per user, each column value read from the JSON key named by its header. Output goes
 * to the servlet response stream, or, for ICREST requests, into a byte buffer stored on the
 * context together with the file name and content type.
 */
package com.zoho.creator.edit.user.export;

import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

public class ExportInFile implements Filter {
	private static final Logger LOGGER = Logger.getLogger(ExportInFile.class.getName());

	@Override
	public boolean execute(Context argContext) throws Exception {
		// The chain must pass a UserExportContext here, or the cast throws ClassCastException.
		UserExportContext context = (UserExportContext) argContext;
		Workbook workbook = initializeWorkbook(context);
		String delimiter = initializeDelimiter(context);
		try {
			exportInFile(context, delimiter, workbook);
		}
		finally {
			if (workbook != null) {
				workbook.close();
			}
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}

	private void exportInFile(UserExportContext context, String delimiter, Workbook workbook) throws Exception {
		// Each header is also the JSON key for its column, so the header order fixes the column
		// order in both formats.
		List<String> headers = context.getExportType().getHeaders(context.isBundleUserExport());

		// Headers go out before any body bytes, because a servlet response ignores header changes
		// once it is committed.
		writeResponseHeadersAndContentType(context);

		// For a file type other than the four known ones, both delimiter and workbook are null, so
		// only the response headers are written and no body.
		if (delimiter != null) {
			// Write the headers and all the users data into StringBuilder and write it out
			StringBuilder writableString = new StringBuilder();
			writableString.append(createHeader(delimiter, headers));
			for (JSONObject userJson : context.getUserDetailsJson()) {
				writeUserDataToRow(delimiter, userJson, headers, writableString);
			}
			writeResponseData(context, writableString);
		}
		else if (workbook != null) { // Write all the users data in the rows of the Workbook and write the Workbook out
			int rowCount = 0;
			Sheet sheet = workbook.createSheet();
			// The post-increment puts the header in row 0 and the first user in row 1.
			createHeader(sheet.createRow(rowCount++), headers);
			for (JSONObject userJson : context.getUserDetailsJson()) {
				Row row = sheet.createRow(rowCount++);
				writeUserDataToRow(row, userJson, headers);
			}
			writeResponseData(context, workbook);
		}
	}

	public String createHeader(String delimiter, List<String> headerValues) {
		return String.join(delimiter, headerValues) + "\n";
	}

	private void createHeader(Row headerRow, List<String> headerValues) {
		int cellCount = 0;
		for (String headerValue : headerValues) {
			headerRow.createCell(cellCount++).setCellValue(headerValue);
		}
	}

	public void writeUserDataToRow(Row row, JSONObject userData, List<String> colValues) {
		int cellCount = 0;
		for (String colValue : colValues) {
			// A missing key gives an empty cell instead of an exception.
			row.createCell(cellCount++).setCellValue(userData.optString(colValue, ""));

		}
	}

	public void writeUserDataToRow(String delimiter, JSONObject userData, List<String> rowValues,
			StringBuilder writableString) {
		int size = rowValues.size();
		for (int i = 0; i < size; i++) {
			// The delimiter goes only between fields, so three headers a, b, c give the line
			// "a,b,c\n" with no trailing delimiter.
			writableString.append(escapeValue(userData.optString(rowValues.get(i), ""), delimiter));
			if (i < size - 1) {
				writableString.append(delimiter);
			}
		}
		writableString.append('\n');
	}

	private static String escapeValue(String value, String delimiter) {
		// Example with a comma delimiter: the value say "hi", bye becomes "say ""hi"", bye". For
		// TSV a comma alone does not trigger quoting, but a tab does.
		if (value.contains(delimiter) || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	private void writeResponseData(UserExportContext context, StringBuilder writableString) throws Exception {
		if (context.isICREST()) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// The text is encoded as UTF-8 in both branches, so buffered and streamed output are
			// byte for byte the same.
			byteArrayOutputStream.write(writableString.toString().getBytes(StandardCharsets.UTF_8));
			context.setByteArrayOutputStream(byteArrayOutputStream);
		}
		else{
			context.getResponse().getOutputStream().write(writableString.toString().getBytes(StandardCharsets.UTF_8));
		}
	}
	
	private void writeResponseData(UserExportContext context, Workbook workbook) throws Exception {
		if(context.isICREST()){
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			workbook.write(byteArrayOutputStream);
			context.setByteArrayOutputStream(byteArrayOutputStream);
		}
		else{
			workbook.write(context.getResponse().getOutputStream());
		}
	}

	private Workbook initializeWorkbook(UserExportContext context) {
		switch (context.getFileType()) {
			case "xls":
				return new HSSFWorkbook();
			case "xlsx":
				return new XSSFWorkbook();
		}
		// Null here means a delimited or unknown file type; execute then skips closing a workbook.
		return null;
	}
	
	private String initializeDelimiter(UserExportContext context) {
		switch(context.getFileType()) {
			case "csv":
				return ",";
			case "tsv":
				return "\t";	
		}
		return null;
	}

	private String getContentType(String fileType) {
		switch (fileType) {
		case "xls":
			return "application/msoffice";
		case "xlsx":
			return "application/vnd.ms-excel";
		case "csv":
			return "text/csv";
		case "tsv":
			return "application/tab-separated-values";
		}
		return null;
	}

	private String getFileName(UserExportContext context) {
		try {
			switch (context.getExportType()) {
				case PORTAL_USERS_EXPORT:
				case APP_USERS_EXPORT:
					String appName = MetaManagerBeanImpl.getInstance().getApplication(context.getAppLinkName())
							.getApplicationName();
					return String.join("_", appName,
							context.getExportType().equals(UserExportContext.ExportType.APP_USERS_EXPORT) ? "Users" : "Customers");
				case ACCOUNT_USERS_EXPORT:
					String orgName = ShareSettingsUtil.getOrganizationName(context.getBundleServiceOrgId(),
							context.isBundleUserExport());
					// The fallback covers a null organization name.
					return orgName != null ? orgName : "AllUsers";
			}
		}
		catch (Exception e) {
			// Any failure while looking up the name is logged, and null is returned so the export
			// still goes ahead.
			LOGGER.log(Level.SEVERE, "Exception in exporting App Level Users", e);
			return null;
		}

		return null;
	}

	public void writeResponseHeadersAndContentType(UserExportContext context) {
		HttpServletResponse response = context.getResponse();

		String contentType = getContentType(context.getFileType());
		// A null name from getFileName turns into the literal text "null" here, for example
		// "null.csv".
		String fileName = getFileName(context) + "." + context.getFileType();

		if(context.isICREST()){
			context.setResponseContentType(contentType);
			context.setFileName(fileName);
		}
		else{
			response.setContentType(contentType);
			// The filename* form carries a percent-encoded UTF-8 name, so non-ASCII names survive
			// the header.
			response.setHeader("Content-Disposition", "attachment;filename*=utf-8''" + encodeFileName(fileName));
		}
	}

	private static String encodeFileName(String fileName) {
		String encodedFileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8);
		// URLEncoder turns a space into "+", which filename* does not read as a space, so "My
		// Users.csv" becomes "My%20Users.csv".
		return encodedFileName.replace("+", "%20");
	}

	@Override
	public boolean postprocess(Context argContext, Exception argException) {
		// No cleanup is needed here, and returning false leaves any exception unhandled by this
		// filter.
		return false;
	}
}
