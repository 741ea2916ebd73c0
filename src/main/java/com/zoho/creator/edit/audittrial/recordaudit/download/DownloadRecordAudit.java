/*
 * Writes record-audit entries to a download. The first write call prints the labels of
 * RecordAuditDataFormatter.HEADERS. Each record then becomes one row of the formatter's values in
 * that same order. The flag keeps the header to one per instance across batches.
 */
package com.zoho.creator.edit.audittrial.recordaudit.download;

import com.zoho.creator.edit.audittrial.AuditAttribute;
import com.zoho.creator.edit.audittrial.DownloadAudit;
import com.zoho.creator.edit.audittrial.recordaudit.RecordAuditAttribute;
import com.zoho.creator.live.export.ExportFormatter;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class DownloadRecordAudit extends DownloadAudit {

	private boolean isHeaderWritten=false;
	private static final Logger LOGGER = Logger.getLogger(DownloadRecordAudit.class.getName());
	
	
	/**
	 * Package-private; outside the package, getInstance is the entry point and requires a
	 * RecordAuditAttribute.
	 */
	DownloadRecordAudit(AuditAttribute auditAttribute, HttpServletResponse response) {
		super(auditAttribute,response);
	}
	
	public static DownloadRecordAudit getInstance(RecordAuditAttribute auditAttribute, HttpServletResponse response){
		return new DownloadRecordAudit(auditAttribute,response);
	}


	private void writeHeaders() throws Exception {	
		for(String header : RecordAuditDataFormatter.HEADERS.keySet()) {
			getMetaFormatter().addColumnHeader(RecordAuditDataFormatter.HEADERS.get(header));
		}
		getMetaFormatter().constructHeader();
		isHeaderWritten=true;
	}

	@Override
	public void write(List<JSONObject> recordSet) throws Exception {
		if(!isHeaderWritten) {
			writeHeaders();
		}
		ExportFormatter writer=getMetaFormatter();
		Iterator<JSONObject> recordsItr=recordSet.iterator();
		while(recordsItr.hasNext()) {
			// Each record in the batch yields exactly one row.
			Iterator<String> formattedRecord=getDataFormatter().getAuditData(recordsItr.next()).iterator();
	         while(formattedRecord.hasNext()) {
	        	 writer.addColumnValue(formattedRecord.next(),null,false);
	         }
			writer.constructRow();
		}
	}

	
	
}
