/*
 * Holds the state of one API call: link names and ids for the targeted app component, the API type
 * and version, and accessors that read request attributes, parameters and headers or the login
 * context. The request and response must be set through withServletRequest and withServletResponse
 * before any getter that reads the request or before writeToStream runs, since these dereference
 * them directly. Results leave either as a JSON attachment written by writeToStream or through one
 * map pushed onto the action's value stack by addToValueStack, which creates the map on first use
 * and reuses it afterwards.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.zcapi.framework.AbstractActionBean;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiActionBean extends AbstractActionBean {

	private static final long serialVersionUID = 1L;
	private ValueStack stack = null;
    private HashMap<String, Object> context = null;
    private String apiType;
    private String apiVersion;
    
    /**
     * Set through putRequestJSONObject and read through isRequestJSONObject; defaults to false.
     */
    private boolean isRequestJSONObject;
    
    public boolean isRequestJSONObject() {
		return isRequestJSONObject;
	}

	public void putRequestJSONObject(boolean requestJSONObject) {
		this.isRequestJSONObject = requestJSONObject;
	}

	public String getMethod() {
    	return request.getMethod();
    }
    
    public void withServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    public void withServletRequest(HttpServletRequest request) {
        this.request = request;
    }
    
    public String getLoginUser() {
        return getBaseContext().getLoginUserZuid();
    }

    public Long getLoginUserId() {
        return getBaseContext().getLoginUserId();
    }

    public Long getLoginUserZuid() {
        // Parses the zuid string from getLoginUser into a Long, so a null or non-numeric value
        // throws NumberFormatException.
        return new Long(getLoginUser());
    }

    public String getLoginUserDisp() {
        return getBaseContext().getLoginUserName();
    }

    public String getLoginUserEmail() {
        return getBaseContext().getLoginUserMailId();
    }
    public Long getSharedByZUID()
    {
    	// Parses the value of getSharedBy the same way, with the same NumberFormatException on
    	// null or non-numeric text.
    	return new Long(getSharedBy());
    }
    public String getSharedByDisp()
    {
    	return getBaseContext().getSharedByDisp();
    }

    public String getResponseType() {
        // Falls back to "json" only when the attribute is absent; a non-String attribute would
        // fail the cast.
        return request.getAttribute("zcresponsetype") != null ? (String) request.getAttribute("zcresponsetype"): "json" ;
    }
    
    public String getApplicationName() {
        // Prefers the lowercase "applinkname" attribute and falls back to camel-case
        // "appLinkName", returning null when neither is set.
        return (request.getAttribute("applinkname") != null) ? (String) request.getAttribute("applinkname") : (String) request.getAttribute("appLinkName");
    }

    public String getFormName() {
        return (String) request.getAttribute("formlinkname");
    }

    /**
     * Starts as an empty string rather than null, so callers can compare it without a null check.
     */
    String componentType = "";
    
    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }
    public void setAppLinkName(String appLinkName){
    	this.appLinkName = appLinkName;
    }
    private String recordLinkId;

    public String getRecordLinkId() {
        return recordLinkId;
    }

    public void setRecordLinkId(String recordLinkId) {
        this.recordLinkId = recordLinkId;
    }

    private Long commentId;

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    private String formLinkName;

    public String getFormLinkName() {
        // A "formLinkName" request attribute takes precedence over the field set by
        // setFormLinkName; the field is returned only when the attribute is absent.
        return (request.getAttribute("formLinkName") != null)? (String) request.getAttribute("formLinkName") : formLinkName;
    }

    public String getZCVersion() {
        // Returns the string "0" when the zc_version parameter is absent, so callers always get a
        // non-null value.
        return request.getParameter("zc_version") != null?  request.getParameter("zc_version") : "0";
    }

    public void setFormLinkName(String formLinkName) {
        this.formLinkName = formLinkName;
    }

    private String viewLinkName;

    public String getViewLinkName() {
        // Uses the same precedence as getFormLinkName: the request attribute first, then the
        // stored field.
        return (request.getAttribute("viewLinkName") != null)? (String) request.getAttribute("viewLinkName") : viewLinkName;
    }

    public void setViewLinkName(String viewLinkName) {
        this.viewLinkName = viewLinkName;
    }

    private String fieldLinkName;

    public String getFieldLinkName() {
        return fieldLinkName;
    }

    public void setFieldLinkName(String fieldLinkName) {
        this.fieldLinkName = fieldLinkName;
    }

    private String buttonLinkName;

    public String getButtonLinkName() {
        return buttonLinkName;
    }

    public void setButtonLinkName(String buttonLinkName) {
        this.buttonLinkName = buttonLinkName;
    }
    private String workflowLinkName;

    public void setWorkflowLinkName(String workflowLinkName) {
        this.workflowLinkName = workflowLinkName;
    }

    public String getWorkflowLinkName() {
        return this.workflowLinkName;
    }

    private String subFormFieldLinkName;

    public String getSubFormFieldLinkName() {
        return subFormFieldLinkName;
    }

    public void setSubFormFieldLinkName(String subFormFieldLinkName) {
        this.subFormFieldLinkName = subFormFieldLinkName;
    }

    private String subFormRecId;

    public String getSubFormRecId() {
        return subFormRecId;
    }

    public void setSubFormRecId(String subFormRecId) {
        this.subFormRecId = subFormRecId;
    }

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    private String formComponentType;
    public void setFormComponentType(String formComponentType) {
		this.formComponentType = formComponentType;
	}

	public String getFormComponentType() {
		return this.formComponentType;
	}
	private String formComponentName;
	public void setFormComponentName(String formComponentName){
		this.formComponentName = formComponentName;
	}
	public String getFormComponentName(){
		return this.formComponentName;
	}
	private String subFormRowAction;
	public void setSubFormRowAction(String subFormRowAction){
		this.subFormRowAction = subFormRowAction;
	}
	public String getSubFormRowAction(){
		return this.subFormRowAction;
	}

	private String componentLinkName;
	public void setScopeID(String scopeID){
		this.scopeID = scopeID;
	}
	public String getScopeID(){
		return this.scopeID;
	}
	private String scopeID ;
	public void setZcApiVersion(String zcVersion){
		// Drops the first character, so "v2" is stored as "2"; null throws NullPointerException
		// and an empty string throws StringIndexOutOfBoundsException.
		apiVersion = zcVersion.substring(1);
	}
	public String getApiVersion(){
		return apiVersion;
	}

    public void writeToStream(Object outResp) {
        
        // Uses a fixed default attachment name when the caller gives none.
        writeToStream(outResp, "restapiaction.json");
    }

    public String getComponentLinkName(){
        return componentLinkName;
    }
    public void setComponentLinkName(String componentLinkName){
        this.componentLinkName =componentLinkName;
    }
    
    public String getApiType(){
        return apiType;
    }
    
    public void setApiType(String apiType){
        this.apiType =apiType;
    }

    public void writeToStream(Object resp, String fileName) {

        response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
        // The content type is JSON even when the fallback branch below writes plain toString text.
        response.setContentType("application/json");
        // Try-with-resources closes the writer, which flushes the buffered text and closes the
        // response output stream; the writer uses the platform default charset.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream()))) {
            if(resp instanceof JSONObject){
                // A failure while serialising is logged and swallowed, so part of the JSON may
                // already be in the buffer and still gets flushed on close.
                try{
                ((JSONObject) resp).write(writer);
                }catch(Exception ex)
                {
                    logger.log(Level.SEVERE,"Exception occurred while parsing Json Object");
                }
            }
            else if(resp instanceof JSONArray){
                 try{
                ( (JSONArray) resp).write(writer);
                }
                catch(Exception ex)
                {
                    logger.log(Level.SEVERE,"Exception occurred while parsing Json Array");
                }
            }else{
                // Any other object is written through toString; a null resp throws
                // NullPointerException here, which the outer catch logs.
                logger.log(Level.SEVERE, "String Response");
                writer.write(resp.toString());
            }

        } catch (Exception ex) {
            // Covers getOutputStream, write and close failures; nothing is rethrown, so callers
            // cannot tell the write failed.
            logger.log(Level.SEVERE, "Exception Occurred",ex);
        }
    }

    protected void addToValueStack(String key, Object value) {
        // Fetches the current action's value stack only once and caches it for later calls.
        stack = (stack == null) ? ActionContext.getContext().getValueStack() : stack;
        // The map is pushed onto the stack only on the first call; later calls add to that same
        // map, and a repeated key overwrites the earlier value.
        if (context == null) {
            context = new HashMap<>();
            stack.push(context);
        }

        context.put(key, value);
    }
    

	protected int getDeviceType(){
		// Defaults to 1 when the attribute is absent; otherwise its toString text is parsed, so
		// non-numeric text throws NumberFormatException.
		return (request.getAttribute("device_type") != null)?Integer.parseInt(request.getAttribute("device_type").toString()) : 1;
	}
        
        protected String getConversationId(){
            // Returns null when the attribute is absent.
            return (String) request.getAttribute("conversationId");
        }

        protected String getActionId(){
            return (String) request.getAttribute("actionId");
        }
        
        protected String getAgentType(){
            // Servlet header lookup ignores case and returns null when the header is missing.
            return request.getHeader("AGENT-TYPE");
        }
}
