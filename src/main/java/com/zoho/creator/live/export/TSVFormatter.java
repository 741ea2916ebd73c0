/*
 * Writes export rows as tab-separated values with no quote character, buffering the column names
 * and one row's values at a time. Exports of up to 50000 records go to the response writer. Larger
 * ones make create open a zip and a first numbered file named after the component. constructRow
 * then ends a file every 50000 rows and adds it to the zip. After the last row it closes the zip
 * and sends a message with the zip name.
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

public class TSVFormatter extends ExportFormatter {

	private static final Logger LOGGER = Logger.getLogger(TSVFormatter.class.getName());
	private CSVWriter csvWriter = null;
	private List<String> headerList = new ArrayList<String>();
	private List<String> dataList = new ArrayList<String>();
	private int fileCount = 0;

	public TSVFormatter(HttpServletResponse response) throws IOException {
		super();
		if (response != null) {
			createFile(response.getWriter());
		}
	}

	private void createFile(Writer pw) {
		csvWriter = new CSVWriter(pw, '\t', '\0');
	}

	@Override
	public void create() throws Exception {
		// create must run before the header and rows so that a large export writes to file 1
		// instead of the response writer.
		if (getTotalRecordCount() > 50000) {
			createZipFile();
			fileCount++;
			createFile(new FileWriter(getComponentLinkName() + "_" + fileCount + ".tsv"));
		}
	}

	@Override
	public void addColumnHeader(String columnName) {
		headerList.add(columnName);
	}

	@Override
	public void constructHeader() throws Exception {
		csvWriter.writeNext(headerList.toArray(new String[] {}));
	}

	@Override
	public void addColumnValue(String value, ZCFormField zcFormField, boolean isSubFormMergeField) {
		dataList.add(value);
	}

	@Override
	public void write(OutputStream outputstream) {

	}

	/**
	 * Set only once the last part has been zipped, so that close also finishes the zip file.
	 */
	private boolean flag = false;

	@Override
	public void constructRow() throws Exception {
		csvWriter.writeNext(dataList.toArray(new String[] {}));
		dataList = new ArrayList<String>();
		increaseRowCount();
		// With 120000 records, rows 50000 and 100000 end files 1 and 2, and row 120000 ends file 3
		// and closes the zip. Each new file receives the header again.
		if (getTotalRecordCount() > 50000) {
			if (getCurrentCount() % 50000 == 0 || getCurrentCount() == getTotalRecordCount()) {
				close();
				String fileName = getComponentLinkName() + "_" + fileCount + ".tsv";
				String scopeId = AuthUtil.getScopeId().toString();

				prepareZip(zos, fileName);
				// to upload zip file if current one is last file
				if (getCurrentCount() == getTotalRecordCount()) {
					zos.close();
					LOGGER.log(Level.SEVERE,
							":: REPORT EXPORT SCHEDULE -- SCOPE ID :: " + scopeId + " :: ZIP NAME :: " + zipName);
					sendCustomWmsMessage(getLoginZuid().toString(), getComponentLinkName(), zipName);
					flag = true;
				} else {
					fileCount++;
					createFile(new FileWriter(getComponentLinkName() + "_" + fileCount + ".tsv"));
					constructHeader();
				}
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
}
