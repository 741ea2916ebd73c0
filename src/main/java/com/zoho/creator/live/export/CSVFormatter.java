/*
 * Writes export rows as comma-separated, double-quote-wrapped CSV through opencsv, collecting
 * header and row values in lists and flushing one line at a time. Exports over 50000 records are
 * split into numbered files of up to 50000 rows each. Each file is added to a zip as it is
 * completed, and after the last row the zip is closed and a message naming it is sent. create()
 * must run before rows are added so that the first split file and the zip exist.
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

public class CSVFormatter extends ExportFormatter {

	private static final Logger LOGGER = Logger.getLogger(CSVFormatter.class.getName());
	private CSVWriter csvWriter = null;
	private List<String> headerList=new ArrayList<>();
	private List<String> dataList=new ArrayList<>();
	private int fileCount=0;
	/**
	 * With a null response no writer exists until create() opens a file, so a small export needs a
	 * response.
	 */
	public CSVFormatter(HttpServletResponse response) throws IOException {
		if(response != null){
			createFile(response.getWriter());
		}
	}
	
	private void createFile(Writer pw){
		csvWriter = new CSVWriter(pw, ',', '\"');
	}
	
	@Override
	public void create() throws Exception {
		int totalRecordCount = getTotalRecordCount();
		// Large exports write to numbered local files, starting at _1, instead of the response
		// writer.
		if(totalRecordCount>50000){
			createZipFile();
			fileCount++;
			createFile(new FileWriter(getComponentLinkName()+"_"+fileCount+".csv"));
		}
	}

	@Override
	public void addColumnHeader(String columnName) {
		headerList.add(columnName);
	}

	@Override
	public void constructHeader() throws Exception {
		csvWriter.writeNext(headerList.toArray(new String[0] ));
	}

	@Override
	public void addColumnValue(String value, ZCFormField zcFormField,boolean isSubFormMergeField) {
		dataList.add(value);
	}
	/**
	 * Set after the final split file is zipped, so close() also closes the zip file.
	 */
	private boolean flag = false;
	@Override
	public void constructRow() throws Exception {
		csvWriter.writeNext(dataList.toArray(new String[0] ));
		// Values are cleared after each row so the next row starts empty.
		dataList=new ArrayList<>();
		increaseRowCount();
		int totalRecordCount = getTotalRecordCount();
		// With 120000 records, files are closed at rows 50000, 100000 and 120000, giving three
		// files in the zip.
		if(totalRecordCount>50000 && (getCurrentCount()%50000 == 0 || getCurrentCount()==getTotalRecordCount())){
			close();
			LOGGER.log(Level.SEVERE,"EACH FILE CONSTRUCTION COMPLETE "+fileCount);
			String fileName = getComponentLinkName()+"_"+fileCount+".csv";
			// The scope id is read only for the log line below.
			String scopeId=AuthUtil.getScopeId().toString();
			prepareZip(zos, fileName);
			if(getCurrentCount()==getTotalRecordCount()){
				zos.close();
				LOGGER.log(Level.SEVERE, ":: REPORT EXPORT SCHEDULE -- SCOPE ID :: "+scopeId+" :: ZIP NAME :: "+zipName);
				sendCustomWmsMessage(getLoginZuid().toString(), getComponentLinkName(), zipName);
				flag = true;
			}
			else{
				// The next numbered file gets the same header again from the kept header list.
				fileCount++;
				createFile(new FileWriter(getComponentLinkName()+"_"+fileCount+".csv"));
				constructHeader();
			}
		} 
	}

	@Override
	public void close() {
		try 
		{
			csvWriter.close();
		} 
		catch (IOException e) 
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		if(flag){
			closeZipfile();
		}
	}

	@Override
	public void write(OutputStream outputstream) {
		// nothing to do here
		
	}

}
