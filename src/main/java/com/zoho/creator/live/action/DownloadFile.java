/*
 * Serves file downloads for views, forms and record templates: each public action method works out
 * a file path and hands it to a LiveFile built on the current request and response, which then
 * downloads it with this action as context. Paths come from the "filepath" request parameter, from
 * a stored record field value, or from the "imageName" parameter after it is checked against a
 * template. The fields below carry the link names and ids the template methods read, so they must
 * be set through the setters before those methods run.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DownloadFile extends LiveContext {
 
	private static final long serialVersionUID = -3546757633521436443L;
	private static final Logger LOGGER = Logger.getLogger(DownloadFile.class.getName());

	public void downloadViewImage() {
		LiveFile file = new LiveFile(request.getParameter("filepath"),request,response);
		file.download(this);
	}
	
	/**
	 * Resolves the form behind the report first, so the record lookup below uses the report's base
	 * form.
	 */
	public void downloadTemplateImage() {
	    String filePath;
	    try{
	        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	        ZCApplication app = mmb.getApplication(appLinkName);
	        formLinkName = app.getView(reportLinkName).getBaseForm().getFormLinkName();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
		// Without "isArField" the path is read from the stored value of fieldLinkName in record
		// recLinkID (a null recLinkID fails on toString); with it, the raw "filepath" parameter is
		// used.
		if(request.getParameter("isArField") == null)
			filePath = FormFieldElementUtil.getRecordFileValue(appLinkName,formLinkName,templateName,recLinkID.toString() ,fieldLinkName,baseFieldLinkName,subRecordId);
		else
			filePath = request.getParameter("filepath");
		LiveFile file = new LiveFile(filePath,request,response);
		file.download(this);
	}
	
	public void downloadTemplatePdfImage() throws Exception {
	    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	    // The application comes from the AuthUtil variables' application id, not from appLinkName.
	    ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
	    ZCForm form = app.getForm(formLinkName);
		String filePath = request.getParameter("imageName");
		// Both checks must pass; otherwise the method returns and nothing is downloaded.
		if(TemplatesUtil.getInstance().isImageInRecordSummary(form.getTemplate(templateName),filePath) && TemplatesUtil.isValidFileName(filePath)){
			// Drops everything up to the first underscore: "12_photo.png" becomes "photo.png";
			// with no underscore, indexOf gives -1 and the whole name is kept.
			LiveFile file = new LiveFile(filePath.substring(filePath.indexOf("_")+1),request,response);
			file.download(this);
		}
	}
	
	public void downloadFormImage() {
		LiveFile file = new LiveFile(request.getParameter("filepath"),request,response);
		file.download(this);
	}
	
	/**
	 * Template request state read by downloadTemplateImage and downloadTemplatePdfImage;
	 * fieldLabelName, privatekey and scopeId are only reached through their accessors.
	 */
	private String formLinkName = null;
	private String fieldLabelName = null;
	private Long recLinkID = null;
	private String privatekey = null;
	private String reportLinkName = null;
	private String scopeId = null;
	private String appLinkName = null;
	private String templateName = null;
	private String fieldLinkName = null;
	private String baseFieldLinkName = null;
	private String subRecordId = null;

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getFieldLabelName() {
		return fieldLabelName;
	}

	public void setFieldLabelName(String fieldLabelName) {
		this.fieldLabelName = fieldLabelName;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}

	public Long getRecLinkID() {
		return recLinkID;
	}

	public void setRecLinkID(Long recLinkID) {
		this.recLinkID = recLinkID;
	}

	public String getReportLinkName() {
		return reportLinkName;
	}

	public void setReportLinkName(String reportLinkName) {
		this.reportLinkName = reportLinkName;
	}

	public String getFieldLinkName() {
		return fieldLinkName;
	}

	public void setFieldLinkName(String fieldLinkName) {
		this.fieldLinkName = fieldLinkName;
	}

	public String getBaseFieldLinkName() {
		return baseFieldLinkName;
	}

	public void setBaseFieldLinkName(String baseFieldLinkName) {
		this.baseFieldLinkName = baseFieldLinkName;
	}
	
	public String getSubRecordId() {
		return subRecordId;
	}

	public void setSubRecordId(String recordId) {
		this.subRecordId = recordId;
	}

	public String getScopeId() {
		return scopeId;
	}

	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
}
