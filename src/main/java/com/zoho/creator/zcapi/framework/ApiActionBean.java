/*
 * Base class for Struts API actions. Struts hands over the servlet request and response through
 * the two Aware setters, and these must be set before any getter that reads headers or attributes.
 * The same applies to the BaseContext stored as the "baseContext" request attribute. Link names
 * and ids are held in plain fields with setters. writeToStream serialises a JSON object, a JSON
 * array or any other value as a UTF-8 JSON attachment.
 */
package com.zoho.creator.zcapi.framework;

import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.chain.context.BaseContext;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiActionBean extends ActionSupport implements ServletRequestAware,ServletResponseAware {

	private static final long serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(ApiActionBean.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * This field is only a fallback; getAppLinkName prefers the request attribute.
	 */
	private String appLinkName;
	private String formLinkName;
	private String viewLinkName;
	private String recordLinkId;
	private Long commentId;
	private String connectionLinkName;
	private String authID;
	private String authParamLinkName;
	private String entityReference;
	private String systemServiceOrgId;

	/**
	 * A primitive, so this is 0 until set, unlike the boxed ids, which stay null.
	 */
	private long documentId;

	private String documentAction;
	private String fieldLinkName;
	private String connectorLinkName;
	private String resourceLinkName;
	private String apiVersion;
	private String domainId;

	private Long jobId = null;
	
	public String getMethod() {
		return request.getMethod();
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request =  request;
	}

	public String getSharedBy() {
		return getBaseContext().getSharedBy();
	}
	
	/**
	 * The request attribute wins: with attribute "sales" and field "hr", this returns "sales".
	 */
	public String getAppLinkName() {
		return request.getAttribute("appLinkName")!=null?(String)request.getAttribute("appLinkName"):appLinkName; 
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getViewLinkName() {
		return viewLinkName;
	}

	public void setViewLinkName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}
	
	/**
	 * Returns null when the attribute is absent, so getSharedBy, the login-user getters and
	 * getSharedByDisp then throw NullPointerException.
	 */
	public BaseContext getBaseContext() {
		return (BaseContext)request.getAttribute("baseContext");
	}
	
	public Long getLoginUserId() {
		return getBaseContext().getLoginUserId();
	}
	public String getLoginUserZuid() {
		return  getBaseContext().getLoginUserZuid();
	}
	public String getLoginUserEmail() {
		return getBaseContext().getLoginUserMailId();
	}
	public String getAgentType() {
		return request.getHeader("AGENT-TYPE");
	}
	public String getUserAgent() {
		return request.getHeader("User-Agent");
	}
	public String getRequestServerName()
	{
		return request.getServerName();
	}
	public String getParameter(String key)
	{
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

	/**
	 * Unboxes the attribute, so it throws when "isOrg" is missing.
	 */
	public boolean getIsOrg() {
		return (Boolean) request.getAttribute("isOrg");
	}

	public String getConnectionLinkName() {
		return connectionLinkName;
	}

	public void setConnectionLinkName(String connectionLinkName) {
		this.connectionLinkName = connectionLinkName;
	}
	
	public String getAuthParamLinkName() {
		return authParamLinkName;
	}

	public void setAuthParamLinkName(String authParamLinkName) {
		this.authParamLinkName = authParamLinkName;
	}

	public String getAuthID() {
		return authID;
	}

	public void setAuthID(String authID) {
		this.authID = authID;
	}
	
	/**
	 * Uses "restapiaction.json" as the attachment file name.
	 */
	public void writeToStream(Object outResp) {
		writeToStream(outResp,"restapiaction.json");
	}

	public boolean isInternalApi() {
		// The check is case-sensitive: "/internalapi/v2/forms" gives true, "/api/v2/forms" gives
		// false.
		return request.getRequestURI().startsWith("/internalapi/v2");
	}

	public void writeToStream(Object resp, String fileName) {
		// The headers are set before anything is written, because they cannot change once the body
		// starts.
		response.setHeader("Content-Disposition", "attachment; filename="+fileName);
		response.setContentType("application/json; charset=UTF-8");
		// Try-with-resources flushes and closes the writer, and with it the response stream, even
		// when writing fails.
		try(Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(), StandardCharsets.UTF_8));) {
			// JSON types are written straight into the writer; a serialisation error is logged and
			// may leave partial output already sent.
			if(resp instanceof JSONObject) {
				try {
					((JSONObject) resp).write(writer);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception occurred while parsing Json Object", ex);
				}
			}else if(resp instanceof JSONArray) {
				try {
					((JSONArray)resp).write(writer);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception occurred while parsing Json Array", ex);
				}
			}else {
				// Other values are sent through toString; a null response throws, the outer catch
				// logs it, and the body stays empty.
				logger.log(Level.SEVERE, "String Response");
				writer.write(resp.toString());
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception Occurred",ex);
		}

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

	public String getSharedByDisp() {
		return this.getBaseContext().getSharedByDisp();
	}

	public void setFieldLinkName(String fieldLinkName) {
		this.fieldLinkName = fieldLinkName;
	}

	public String getFieldLinkName() {
		return fieldLinkName;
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

	public void setZcApiVersion(String zcVersion) {
		// Drops the first character: "v2" becomes "2". A null or empty input throws.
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
}
