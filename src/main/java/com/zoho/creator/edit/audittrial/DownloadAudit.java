package com.zoho.creator.edit.audittrial;

import com.zoho.creator.live.export.ExportFormatter;

import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Base for audit file downloads. The expected order is create, then write once per chunk of rows,
 * then closeStream.
 */
public abstract class DownloadAudit
{
	protected AuditAttribute auditAttribute;
	protected ExportFormatter exportFormatter;
	protected AuditDataFormatter dataFormatter;
	protected HttpServletResponse response;
	protected String fileName;

	private final static Logger LOGGER = Logger.getLogger(DownloadAudit.class.getName());

	/**
	 * <p>
	 *	 Default constructor for Audit attribute and HttpServletResponse
	 * </p>
	 * @param auditAttribute Attribute Object referring to Audit query
	 * @param response HttpServletResponse response as download attachment
	 * @see AuditAttribute
	 */
	protected DownloadAudit(AuditAttribute auditAttribute, HttpServletResponse response) {
		this.auditAttribute = auditAttribute;
		this.response = response;
	}

	/**
	 * <p>
	 * Gives AuditAttribute for furter processing of the Query
	 * </p>
	 * @return AuditAttribute object
	 * @see AuditAttribute
	 */
	protected AuditAttribute getAuditAttr() {
		return this.auditAttribute;
	}

	/**
	 * <p>
	 *	 Set Export Formatter to the required Format
	 * </p>
	 * @param exportFormatter export formatter object
	 * @see ExportFormatter
	 */
	public void setMetaFormatter(ExportFormatter exportFormatter) {
		this.exportFormatter = exportFormatter;
	}

	/**
	 * <p>
	 * Get current Export Formatter to the set Format
	 * </p>
	 * @return ExportFormatter format object
	 * @see ExportFormatter
	 */
	public ExportFormatter getMetaFormatter() {
		return this.exportFormatter;
	}

	/**
	 * <p>
	 * Set Data Formatter for the Export Format
	 * </p>
	 * @param dataFormatter AuditDataFormatter object
	 * @see AuditDataFormatter
	 * @see ExportFormatter
	 */
	public void setDataFormatter(AuditDataFormatter dataFormatter) {
		this.dataFormatter = dataFormatter;
	}

	/**
	 * <p>
	 * Get current Data Formatter to the set Export Format
	 * </p>
	 * @return AuditDataFormatter dataFormatter object
	 * @see AuditDataFormatter
	 * @see ExportFormatter
	 */
	public AuditDataFormatter getDataFormatter() {
		return this.dataFormatter;
	}

	/**
	 * <p>
	 * Set Filename for the export
	 * </p>
	 * @param fileName File name Format
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * <p>
	 * Get Filename for the exported output
	 * </p>
	 * @return Filename String
	 */
	public String getFIleName() {
		return this.fileName;
	}

	/**
	 * <p>
	 * Create Header or Initialize for write operation
	 * </p>
	 * @throws Exception any exceptions relating to value
	 */
	public void create() throws Exception {
		String exportType = "csv";
		this.response.setContentType("text/" + exportType);
		// The encoding must be set before the response writer is obtained, or it has no effect on
		// the output.
		this.response.setCharacterEncoding("UTF-8");
		// The file name must be set before create. Otherwise the header names the file "null.csv".
		this.response.setHeader("Content-disposition", "attachment;filename=\"" + this.fileName + "." + exportType + "\"");
	}

	/**
	  * <p>
	  * Write back from each chunk
	  * </p>
	  * @param rows list of query rows as JSONObjects
	  * @throws Exception any exceptions relating to value
	  *
	  */
	public abstract void write(List<JSONObject> rows) throws Exception;

	/**
	 * <p>
	 * Close the export formatter stream
	 * </p>
	 */
	public void closeStream() {
		// setMetaFormatter must have been called first, since a null formatter throws here.
		exportFormatter.close();
	}
}
