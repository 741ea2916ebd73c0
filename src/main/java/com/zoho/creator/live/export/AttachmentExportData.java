/*
 * Builds an export of a report view as in-memory bytes for a mail attachment, instead of a file
 * sent back to the browser. downloadFormattedData picks the CSV/TSV, XLS or PDF path from the
 * export type. Each path stores the bytes as "filecontent" and their count as "filelength" in the
 * caller's table, and sets the size flag. The file type, file name and that flag ("status") are
 * then added. Exceptions are caught and logged here rather than thrown, so the table can end up
 * without content.
 */
package com.zoho.creator.live.export;

import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCViewField;

import java.io.Writer;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class AttachmentExportData extends ExportDataProcessor {

	/**
	 * Table supplied by the caller and filled in place; the caller reads the results from it after
	 * downloadFormattedData returns.
	 */
	private Hashtable attachmentTable;
	/**
	 * True once the produced file is more than 15 whole megabytes; reported to the caller as
	 * "status".
	 */
	private boolean isLimitReached;
	private static final int MB_IN_BYTES = 1048576;
	
	protected AttachmentExportData(ViewAttribute viewAttr, JSONObject metaInfo, Hashtable attachmentTable) throws Exception {
		super(viewAttr, metaInfo, null);
		this.attachmentTable = attachmentTable;
		// Inherited flag that constructQueryStringForPDF sends as isAttachmentGeneration.
		isAttachmentInit = true;
	}

	@Override
	public void downloadFormattedData()  {
		try {
			switch (exportType) {
				case "csv":
				case "tsv":
					downloadCSVorTSVFile();
					break;
				case "xls":
					downloadXLSFile();
					break;
				case "pdf":
					downloadPDFFile();
			}
			attachmentTable.put("filetype", exportType.toLowerCase());
			attachmentTable.put("filename", view.getDisplayName() + "." + exportType.toLowerCase());
			attachmentTable.put("status", isLimitReached);
			// A failed path, or an export type outside the four cases, stores no length, so 0
			// marks an empty result.
			if (attachmentTable.get("filelength") == null) {
				attachmentTable.put("filelength", 0);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, " ATTACHMENT DATA - EXCEPTION IN - {0} FORMAT {1}", new Object[]{exportType, ex});
		}
	}
	
	@Override
	protected void writeHTMLContent(Writer htmlFile) throws Exception {
		// do nothing
	}
	
	protected void downloadCSVorTSVFile() {
		byte[] fileBytes = null;
		try {
			Collection<ZCViewField> exportFields = getExportViewFields();
			java.io.StringWriter fileContent = new java.io.StringWriter();
			super.constructHeaderForCsvOrTsv(exportFields, fileContent);
			
			DataIterator dataItr = fetchExportData();
			int batchCount = dataItr.getCurrentBatchNo();
			JSONObject temp;
			while (dataItr.hasNext()) {
				temp = dataItr.next();
				if(temp == null) {
					continue;
				}
				super.constructCommonOrTabFormattedRow(exportFields, temp, fileContent);
				// Size is checked only when the iterator moves to a new batch, so the file can
				// pass the limit by up to one batch of rows before the loop stops.
				if (batchCount != dataItr.getCurrentBatchNo()) {
					batchCount = dataItr.getCurrentBatchNo();
					// Integer division drops the fraction: 16,000,000 bytes gives 15, which is not
					// over the limit, so a break needs at least 16 × 1,048,576 = 16,777,216 bytes;
					// getBytes uses the platform default charset.
					if (fileContent.toString().getBytes().length / MB_IN_BYTES > 15) {
						isLimitReached = true;
						break;
					}
				}
			}
			// After a break the rows gathered so far are still kept, so the attachment holds a
			// cut-short file with status true.
			fileBytes = fileContent.toString().getBytes();
		} catch (Exception error) {
			LOGGER.log(Level.SEVERE, "ATTACHMENT DATA - CSV/TSV FORMAT -- {0} -- EXCEPTION {1}", new Object[]{exportType, error});
		}
		// fileBytes is null only when an exception came before the assignment, and then content
		// and length stay unset.
		if (fileBytes != null) {
			attachmentTable.put("filecontent", fileBytes);
			attachmentTable.put("filelength", fileBytes.length);
		}
	}

	protected void downloadPDFFile() {
		byte[] fileBytes = null;
		try {
			if (ZohoCreatorUtil.IS_ONPREMISE) {
				fileBytes = downloadPDFFileForOnpremise();
			} else {
				Map pdfFileProperties = constructPDFMap();
				pdfFileProperties.put("isSendMail", true);
				ExportUtil.fillHeaderFooterContent(app, pdfFileProperties, expDataBean.getMargin(), expDataBean.getHeaderValue(), true);
				Map<String, Object> pdfRespMap = SasPdfGenUtil.generateSASPdf(pdfFileProperties);
				// A response without "pdfBytes" yields an empty array, so the length is 0 and the
				// limit is not reached.
				fileBytes = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " ATTACHMENT DATA - PDF FORMAT EXCEPTION -- {0} ", e);
		}
		if (fileBytes != null) {
			attachmentTable.put("filecontent", fileBytes);
			attachmentTable.put("filelength", fileBytes.length);
			// Unlike CSV/TSV, the whole PDF is kept and the limit is only flagged, using the same
			// floor-then-compare-with-15 rule.
			isLimitReached = (fileBytes.length / MB_IN_BYTES) > 15;
		}
	}

	@Override
	protected void processXLSFile(ExportFormatter xlsFormatter) throws Exception {
		try {
			xlsFormatter.close();
			byte[] fileBytes = xlsFormatter.getBytesForAttachment();
			if (fileBytes != null) {
				attachmentTable.put("filecontent", fileBytes);
				attachmentTable.put("filelength", fileBytes.length);
				isLimitReached = (fileBytes.length / MB_IN_BYTES) > 15;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "ATTACHMENT DATA - XLS FORMAT EXCEPTION -- {0} ", ex);
		} 
	}

	@Override
	protected ExportFormatter getXLSFormatter() throws Exception {
		return new XLSFormatter(view.getViewLinkName());
	}

	@Override
	protected String constructQueryStringForPDF() throws Exception {
		String queryStr = "";
		// View type 3 is passed through and every other type is sent as 1.
		Integer viewType = view.getType() == 3 ? 3 : 1;
		queryStr = queryStr + "&viewType=" + viewType;
		queryStr = queryStr + "&isAttachmentGeneration=" + isAttachmentInit;
		// The criteria key is added only when set. Each parameter starts with "&" so the string
		// can follow an existing query.
		if(viewAttr.getPDFAttachmentCritKey()!=null) {
			queryStr = queryStr + "&pdfAttachCritKey=" + viewAttr.getPDFAttachmentCritKey();
		}
		return queryStr;
	}
}
