/*
 * Writes export rows as comma-separated, double-quoted CSV through opencsv, buffering header names
 * and row values in lists until constructHeader or constructRow flushes them. Small exports go to
 * the response writer. When the total record count exceeds 50000, create opens a zip and
 * constructRow writes local part files of 50000 rows each, zipping and deleting each one and
 * starting the next with the header again. After the last row it closes the zip and sends a push
 * message with the zip's name. setTotalRecordCount and setExportProperties must run before create.
 */
package com.zoho.creator.live.export;

import au.com.bytecode.opencsv.CSVWriter;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Contains the functions to write the CSV format for the given set of data.
 */

public class CSVFormatter extends ExportFormatter {
	private static final Logger LOGGER = Logger.getLogger(CSVFormatter.class.getName());

	private CSVWriter csvWriter = null;

	/**
	 * Kept for the whole export so each new part file can repeat the header.
	 */
	private List<String> headerList = new ArrayList<String>();
	private List<String> dataList = new ArrayList<String>();

	private int fileCount = 0;

	public CSVFormatter(HttpServletResponse response) throws IOException {
		if (response != null) {
			createFile(response.getWriter());
		}
	}

	private void createFile(Writer pw) {
		csvWriter = new CSVWriter(pw, ',', '"');
	}

	@Override
	public void create() throws Exception {
		if (getTotalRecordCount() > 50000) {
			createZipFile();
			fileCount++;
			createFile(new FileWriter(getComponentLinkName() + "_" + fileCount + ".csv"));
		}
	}

	@Override
	public void addColumnHeader(String columnName) {
		headerList.add(columnName);
	}

	@Override
	public void constructHeader() throws Exception {
		csvWriter.writeNext(headerList.toArray(new String[0]));
	}

	@Override
	public void addColumnValue(String value, ZCFormField zcFormField,
			boolean isSubFormMergeField) {
		dataList.add(value);
	}

	/**
	 * Set after the final part is zipped, so close also removes the local zip and schedules
	 * deletion of the stored one.
	 */
	private boolean flag = false;

	@Override
	public void constructRow() throws Exception {
		csvWriter.writeNext(dataList.toArray(new String[0]));
		dataList = new ArrayList<String>();
		increaseRowCount();

		// Large exports are split into files of 50000 rows, each added to a zip archive
		if ((getTotalRecordCount() > 50000)
				&& (getCurrentCount() % 50000 == 0 || getCurrentCount() == getTotalRecordCount())) {
			// Flushes the part file before prepareZip reads it into the archive.
			close();
			LOGGER.log(Level.SEVERE, "EACH FILE CONSTRUCTION COMPLETE " + fileCount);
			String fileName = getComponentLinkName() + "_" + fileCount + ".csv";
			String scopeId = AuthUtil.getScopeId().toString();
			prepareZip(zos, fileName);
			if (getCurrentCount() == getTotalRecordCount()) {
				zos.close();
				LOGGER.log(Level.SEVERE, ":: REPORT EXPORT SCHEDULE -- SCOPE ID :: " + scopeId + " :: ZIP NAME :: " + zipName);
				sendCustomWmsMessage(getLoginZuid().toString(), getComponentLinkName(), zipName);
				flag = true;
			} else {
				fileCount++;
				createFile(new FileWriter(getComponentLinkName() + "_" + fileCount + ".csv"));
				constructHeader();
			}
		}
	}

	@Override
	public void close() {
		try {
			csvWriter.close();
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		if (flag) {
			closeZipfile();
		}
	}

	@Override
	public void write(OutputStream outputstream) {
	}
}
