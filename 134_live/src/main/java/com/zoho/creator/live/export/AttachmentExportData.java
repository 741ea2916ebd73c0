/*
 * Renders a view's export into an attachment map instead of a download response.
 * downloadFormattedData dispatches on exportType to a CSV/TSV, XLS or PDF builder. Each builder
 * stores the bytes under "filecontent" and "filelength" in the caller's attachmentTable and may
 * set isLimitReached. The dispatcher then adds filetype, a filename made of the display name and
 * the lower-cased type, and status, which carries the limit flag. Failures are logged rather than
 * thrown, so the caller must inspect the table.
 */
package com.zoho.creator.live.export;

import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCViewField;

import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class AttachmentExportData extends ExportDataProcessor {
	private static final int MB_IN_BYTES = 1048576;
	private Hashtable attachmentTable;
	/**
	 * Becomes true once the output passes the 15 MB check, and is reported to the caller as
	 * "status".
	 */
	private boolean isLimitReached;

	protected AttachmentExportData(ViewAttribute viewAttr, JSONObject metaInfo, Hashtable attachmentTable) throws Exception {
		super(viewAttr, metaInfo, null);
		this.attachmentTable = attachmentTable;
		// Read by constructQueryStringForPDF, so PDF generation is told it is building an
		// attachment.
		super.isAttachmentInit = true;
	}

	@Override
	public void downloadFormattedData() {
		try {
			switch (exportType) {
			case "csv":
			case "tsv":
				downloadCSVorTSVFile();
				break;
			case "xls":
				new XLSFormatter(view.getViewLinkName());
				downloadXLSFile();
				break;
			case "pdf":
				downloadPDFFile();
				break;
			}
			attachmentTable.put("filetype", exportType.toLowerCase());
			attachmentTable.put("filename", view.getDisplayName() + "." + exportType.toLowerCase());
			attachmentTable.put("status", isLimitReached);
			// A builder that failed before storing bytes leaves no length, so 0 is recorded
			// instead.
			if (attachmentTable.get("filelength") == null) {
				attachmentTable.put("filelength", 0);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, " ATTACHMENT DATA - EXCEPTION IN - {0} FORMAT {1}", new Object[] { exportType, ex });
		}
	}

	protected void downloadCSVorTSVFile() {
		byte[] fileBytes = null;
		try (StringWriter writer = new StringWriter()) {
			Collection<ZCViewField> exportFields = getExportViewFields();
			super.constructHeaderForCsvOrTsv(exportFields, writer);
			DataIterator dataItr = fetchExportData();
			// batchCount follows the iterator's batch number, so the size check below runs once
			// per new batch rather than on every row.
			for (int batchCount = dataItr.getCurrentBatchNo(); dataItr.hasNext();) {
				JSONObject temp = dataItr.next();
				if (temp == null) {
					continue;
				}
				super.constructCommonOrTabFormattedRow(exportFields, temp, writer);
				if (batchCount == dataItr.getCurrentBatchNo()){
					continue;
				}
				batchCount = dataItr.getCurrentBatchNo();
				// Integer division: 15.9 MB of text gives 15 and the loop continues; only from 16
				// MB (16777216 bytes) does the quotient exceed 15, which ends the loop with the
				// rows written so far.
				if ((writer.toString().getBytes().length / MB_IN_BYTES) > 15) {
					isLimitReached = true;
					break;
				}
			}
			fileBytes = writer.toString().getBytes();
		} catch (Exception error) {
			LOGGER.log(Level.SEVERE, "ATTACHMENT DATA - CSV/TSV FORMAT -- {0} -- EXCEPTION {1}", new Object[] { exportType, error });
		}
		// Null only when writing threw, in which case no content is stored.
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
				// A response without pdfBytes becomes an empty file of length 0.
				fileBytes = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " ATTACHMENT DATA - PDF FORMAT EXCEPTION -- {0} ", e);
		}
		if (fileBytes != null) {
			attachmentTable.put("filecontent", fileBytes);
			attachmentTable.put("filelength", fileBytes.length);
			// Unlike CSV, the PDF is kept whole; its size only sets the flag.
			isLimitReached = (fileBytes.length / MB_IN_BYTES) > 15;
		}
	}

	@Override
	protected void processXLSFile(ExportFormatter xlsFormatter) throws Exception {
		try {
			// Closing first lets the formatter finish its temp file; getBytesForAttachment then
			// reads that file and deletes it.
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
	protected void writeHTMLContent(Writer htmlFile) throws Exception {
	}

	@Override
	protected String constructQueryStringForPDF() throws Exception {
		String queryStr = "";
		// Type 3 is passed through unchanged; every other view type is sent as 1.
		Integer viewType = view.getType() == 3 ? 3 : 1;
		queryStr = queryStr + "&viewType=" + viewType;
		queryStr = queryStr + "&isAttachmentGeneration=" + isAttachmentInit;
		if (viewAttr.getPDFAttachmentCritKey() != null) {
			queryStr = queryStr + "&pdfAttachCritKey=" + viewAttr.getPDFAttachmentCritKey();
		}
		return queryStr;
	}
}
