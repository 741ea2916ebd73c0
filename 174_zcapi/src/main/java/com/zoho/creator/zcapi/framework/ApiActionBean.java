/*
 * Holds the identifiers of one API request, such as form, view, record, connection, document and
 * job, which are filled through setters and read back by the code handling the call. Some getters
 * skip these fields and read straight from the inherited servlet request or from the base context.
 * writeToStream turns a JSON object, a JSON array or any other object into a UTF-8 JSON attachment
 * on the response. The inherited request and response must be set, for example through
 * withServletRequest and withServletResponse, before any getter that reads the request or any
 * writeToStream call.
 */
package com.zoho.creator.zcapi.framework;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiActionBean extends AbstractActionBean {

	private static final long serialVersionUID = 1L;
	
	private String formLinkName;

	private String viewLinkName;
	
	private String recordLinkId;
	private Long commentId;
	private String connectionLinkName;
	private String authID;
	private String authParamLinkName;
	private String fieldLinkName;
	private String connectorLinkName;
	
	private String datasourceLinkName;
	private String resourceLinkName;

	private String apiVersion;

	private String domainId;
	private String entityReference;

	private String systemServiceOrgId;

	/**
	 * Primitive long, so it reads 0 until setDocumentId is called.
	 */
	private long documentId;

	private String documentAction;

	/**
	 * Stays null until setJobId is called, so callers must handle a null job.
	 */
	private Long jobId = null;

	public String getMethod() {
		return request.getMethod();
	}

	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	public String getSharedByDisp() {
		return this.getBaseContext().getSharedByDisp();
	}
	
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getFormLinkName() {
		return formLinkName;
	}
	
	public void setFieldLinkName(String fieldLinkName) {
		this.fieldLinkName = fieldLinkName;
	}
	
	public String getFieldLinkName() {
		return fieldLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getViewLinkName() {
		// A request attribute overrides the field: if the attribute holds "v1" and the field holds
		// "v2", the result is "v1". The field is used only when no attribute was stored.
		return request.getAttribute("viewLinkName") != null ? (String) request.getAttribute("viewLinkName") : viewLinkName;
	}

	public void setViewLinkName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}

	public Long getLoginUserId() {
		return this.getBaseContext().getLoginUserId();
	}

	public String getLoginUserZuid() {
		return this.getBaseContext().getLoginUserZuid();
	}

	public String getLoginUserEmail() {
		return this.getBaseContext().getLoginUserMailId();
	}
	
	public String getAgentType() {
		// Returns null when the request carries no such header.
		return request.getHeader("AGENT-TYPE");
	}

	public String getUserAgent() {
		return request.getHeader("User-Agent");
	}

	public String getRequestServerName() {
		return request.getServerName();
	}

	public String getParameter(String key) {
		return request.getParameter(key);
	}

	public String getRecordLinkId() {
		return recordLinkId;
	}
	
	public void setRecordLinkId(String recordLinkId) {
		this.recordLinkId = recordLinkId;
	}
	
	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}
	
	public boolean getIsOrg() {
		// The cast result is unboxed, so the request attribute must be set to a Boolean before
		// this is called; an absent attribute cannot be turned into a primitive boolean.
		return (Boolean) request.getAttribute("isOrg");
	}

	public String getConnectionLinkName() {
		return connectionLinkName;
	}
	
	public void setConnectionLinkName(String connectionLinkName) {
		this.connectionLinkName = connectionLinkName;
	}
	
	public String getDatasourceLinkName() 
	{
		return datasourceLinkName;
	}

	public void setDatasourceLinkName(String datasourceLinkName) 
	{
		this.datasourceLinkName = datasourceLinkName;
	}

	public String getResourceLinkName() {
		return resourceLinkName;
	}

	public void setResourceLinkName(String resourceLinkName) {
		this.resourceLinkName = resourceLinkName;
	}
	
	public void setConnectorLinkName(String connectorLinkName) {
		this.connectorLinkName = connectorLinkName;
	}
	
	public String getConnectorLinkName() {
		return connectorLinkName;
	}
	
	public String getAuthParamLinkName() 
	{
		return authParamLinkName;
	}

	public void setAuthParamLinkName(String authParamLinkName) 
	{
		this.authParamLinkName = authParamLinkName;
	}
	
	public String getAuthID() 
	{
		return authID;
	}

	public void setAuthID(String authID) 
	{
		this.authID = authID;
	}

	public String getEntityReference() {
		return entityReference;
	}

	public void setEntityReference(String entityReference) {
		this.entityReference = entityReference;
	}

	public String getSystemServiceOrgId() {
		return systemServiceOrgId;
	}

	public void setSystemServiceOrgId(String systemServiceOrgId) {
		this.systemServiceOrgId = systemServiceOrgId;
	}
	
	public void writeToStream(Object outResp) {
		// Uses a fixed attachment name for callers that give none.
		writeToStream(outResp, "restapiaction.json");
	}

	public boolean isInternalApi() {
		// Only the URI prefix is checked, so "/internalapi/v2/forms" matches and "/api/v2/forms"
		// does not.
		return request.getRequestURI().startsWith("/internalapi/v2");
	}

	public void setZcApiVersion(String zcVersion) {
		// Drops the first character, so "v2" is stored as "2". The argument must be non-null and
		// at least one character long.
		this.apiVersion = zcVersion.substring(1);
	}

	public String getApiVersion() {
		return apiVersion;
	}
	
	public String getDomainId() {
		return domainId;
	}
	
	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public long getDocumentId() {
		return documentId;
	}

	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	public String getDocumentAction() {
		return documentAction;
	}

	public void setDocumentAction(String documentAction) {
		this.documentAction = documentAction;
	}

	public Long getJobId() {
		return this.jobId;
	}

	public void setJobId(Long jobId) {
		this.jobId = jobId;
	}
	
	public void writeToStream(Object resp, String fileName) {
		// A null response object sets no headers and writes nothing.
		if (resp != null) {
			// The file name is appended as given, without quotes.
			response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
			response.setContentType("application/json; charset=UTF-8");
			// Try-with-resources flushes and closes the writer, which also closes the response
			// stream, so nothing more can be written afterwards. The body is encoded as UTF-8.
			try (Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(), StandardCharsets.UTF_8))) {
				if (resp instanceof JSONObject) {
					// A failure while writing the object is logged and not rethrown; the
					// try-with-resources block still closes the writer.
					try {
						((JSONObject) resp).write(writer);
					} catch (Exception ex) {
						logger.log(Level.SEVERE, "Exception occurred while parsing Json Object", ex);
					}
				} else if (resp instanceof JSONArray) {
					try {
						((JSONArray) resp).write(writer);
					} catch (Exception ex) {
						logger.log(Level.SEVERE, "Exception occurred while parsing Json Array", ex);
					}
				} else {
					logger.log(Level.SEVERE, "String Response");
					// Any other type is written through toString, so a String that already holds
					// JSON text goes out unchanged.
					writer.write(resp.toString());
				}
			} catch (Exception ex) {
				// Failures opening, writing or closing the stream are only logged, so the caller
				// gets no sign that the body was not sent.
				logger.log(Level.SEVERE, "Exception Occurred", ex);
			}
		}
	}
	
}
