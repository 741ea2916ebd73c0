/*
 * Writes export-audit entries to a download. The first write call adds a header row from the
 * labels in ExportAuditDataFormatter.HEADERMAP. Each record is then passed through the data
 * formatter and written as one row. The header flag lives on the instance, so calls for later
 * batches add rows without repeating the header.
 */
package com.zoho.creator.edit.audittrial.exportaudit.download;

import com.zoho.creator.edit.audittrial.AuditAttribute;
import com.zoho.creator.edit.audittrial.DownloadAudit;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAttribute;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditDataFormatter;
import com.zoho.creator.live.export.ExportFormatter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class DownloadExportAudit extends DownloadAudit{
	
	private boolean isHeaderWritten=false;
	private static final Logger LOGGER = Logger.getLogger(DownloadExportAudit.class.getName());

	private DownloadExportAudit(AuditAttribute auditAttribute, HttpServletResponse response) {
		super(auditAttribute, response);
	}
	
	/**
	 * The constructor is private, so this factory is the only way to build one from outside, and
	 * it accepts only an ExportAuditAttribute.
	 */
	public static DownloadExportAudit getInstance(ExportAuditAttribute auditAttribute, HttpServletResponse response) {
		return new DownloadExportAudit(auditAttribute, response);
	}
	
	private void writeHeaders() throws Exception {
		ExportFormatter exportFormatter = getMetaFormatter();
		for (Map.Entry<String,String> entry : ExportAuditDataFormatter.HEADERMAP.entrySet()) {
			exportFormatter.addColumnHeader(entry.getValue());
		}
		exportFormatter.constructHeader();
		isHeaderWritten=true;
	}

	@Override
	public void write(List<JSONObject> recordSet) throws Exception {
		if(!isHeaderWritten) {
			writeHeaders();
		}
		ExportFormatter exportFormatter=getMetaFormatter();
		Iterator<JSONObject> recordsItr=recordSet.iterator();
		while(recordsItr.hasNext()) {
			List<String> recordDataList=getDataFormatter().getAuditData(recordsItr.next());
			// Records the formatter returns as an empty list produce no row.
			if(!recordDataList.isEmpty()) {
				Iterator<String> formattedRecord=recordDataList.iterator();
				while(formattedRecord.hasNext()) {
					exportFormatter.addColumnValue(formattedRecord.next(),null,false);
		         }
				exportFormatter.constructRow();
			}
		}
	}
}
