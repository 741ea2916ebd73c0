/*
 * Holds the state of one page-editing action as a mutable JavaBean. It stores the servlet request
 * and response, the ZCPage being edited, its content and CSS, paging and search inputs, and ids
 * for the application, page, form, file and function involved. No method computes anything: each
 * getter returns what its setter last stored, so callers set the values they need before passing
 * the bean on, and unset values read as null, false or 0. Only the logger and the ApplicationBean
 * reference are private; the other fields are package-private, so classes in this package can
 * write them without going through the setters.
 */
package com.zoho.creator.page.bean;

import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.ZCPage;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PagesEditBean{

	/**
	 * Shared by all instances; its only use in this class is the catch block of setAppBean.
	 */
	private static Logger logger = Logger.getLogger(PagesEditBean.class.getName());

	private ApplicationBean appBean = null;

	public ApplicationBean getAppBean() {
		return this.appBean;
	}

	public void setAppBean(ApplicationBean appBean) {
		// The assignment sits in a try block whose catch logs the exception at SEVERE with its
		// message and does not rethrow, so no exception from this setter reaches the caller.
		try {
			this.appBean = appBean;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	ZCPage page = null;
	HttpServletRequest request;
	HttpServletResponse response;
	String serverurl;
	String mode; 
	/**
	 * Primitive, so it reads 0 until set, while maxresult below is kept as a String and is not
	 * parsed into a number here.
	 */
	int startindex;
	String search;
	String maxresult;
	String pageContent;
	String cssContent;
	/**
	 * The Long ids here and further down default to null rather than 0, so unboxing one into a
	 * long before it has been set throws NullPointerException.
	 */
	Long functionId;
	String functionName;
	Long functionAppId;
	
	String metaViewLinkName;
	
	String elementContent;
	
	public HttpServletRequest getRequest() {
		return request;
	}
	/**
	 * Stores the caller's request object itself, so reads through getRequest see any later changes
	 * made to that object.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	public HttpServletResponse getResponse() {
		return response;
	}
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	} 
	public ZCPage getPage() {
		return page;
	}
	public void setPage(ZCPage page) {
		this.page = page;
	}
	String linkName;
	String displayName;
	
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/**
	 * These three flags start false. Each setter is named setIsX while its getter is isX, so
	 * JavaBeans introspection pairs the getter with a property X and the setter with a separate
	 * property isX; for example, isDsUpdate maps to dsUpdate and setIsDsUpdate maps to isDsUpdate.
	 */
	boolean isElementUpdate = false;
	boolean isCodeEditor = false;
	boolean isDsUpdate = false;

	public boolean isDsUpdate() {
		return isDsUpdate;
	}
	public void setIsDsUpdate(boolean isDsUpdate) {
		this.isDsUpdate = isDsUpdate;
	}
	public boolean isCodeEditor() {
		return isCodeEditor;
	}
	public void setIsCodeEditor(boolean isCodeEditor) {
		this.isCodeEditor = isCodeEditor;
	}
	
	public boolean isElementUpdate() {
		return isElementUpdate;
	}
	public void setIsElementUpdate(boolean isElementUpdate) {
		this.isElementUpdate = isElementUpdate;
	}
	public String getElementContent() {
		return elementContent;
	}
	public void setElementContent(String elementContent) {
		this.elementContent = elementContent;
	}
	public String getMetaViewLinkName() {
		return metaViewLinkName;
	}
	public void setMetaViewLinkName(String metaViewLinkName) {
		this.metaViewLinkName = metaViewLinkName;
	}
	
	public Long getFunctionAppId() {
		return functionAppId;
	}
	public void setFunctionAppId(Long functionAppId) {
		this.functionAppId = functionAppId;
	}
	public String getFunctionName() {
		return functionName;
	}
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public Long getFunctionId() {
		return functionId;
	}
	public void setFunctionId(Long functionId) {
		this.functionId = functionId;
	}
	public String getCssContent() {
		return cssContent;
	}
	public void setCssContent(String cssContent) {
		this.cssContent = cssContent;
	}
	
	/**
	 * A boxed Boolean initialised to false, so getCodeEditorValidation returns false until it is
	 * set; after setCodeEditorValidation(null) it returns null, and unboxing that value throws.
	 */
	Boolean codeEditorValidation = false;
	String  pageLinkName;
	Long formid;
	String rssURL;
	String currentApp;
	int seqNO;
	Long pageId;
	String sharedBy;
	String appLinkName;
	Long applicationId;
	String fileName;
	Long fileId;

	public Boolean getCodeEditorValidation() {
		return codeEditorValidation;
	}
	public void setCodeEditorValidation(Boolean codeEditorValidation) {
		this.codeEditorValidation = codeEditorValidation;
	}
	public String getPageContent() {
		return pageContent;
	}
	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}
	public String getPageLinkName() {
		return pageLinkName;
	}
	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;
	}
	public String getServerurl() {
		return serverurl;
	}
	public void setServerurl(String serverurl) {
		this.serverurl = serverurl;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public int getStartindex() {
		return startindex;
	}
	public void setStartindex(int startindex) {
		this.startindex = startindex;
	}
	public String getSearch() {
		return search;
	}
	public void setSearch(String search) {
		this.search = search;
	}
	public String getMaxresult() {
		return maxresult;
	}
	public void setMaxresult(String maxresult) {
		this.maxresult = maxresult;
	}
	public Long getFormid() {
		return formid;
	}
	public void setFormid(Long formid) {
		this.formid = formid;
	}
	public String getRssURL() {
		return rssURL;
	}
	public void setRssURL(String rssURL) {
		this.rssURL = rssURL;
	} 
	public String getCurrentApp() {
		return currentApp;
	}
	public void setCurrentApp(String currentApp) {
		this.currentApp = currentApp;
	}
	public int getSeqNO() {
		return seqNO;
	}
	public void setSeqNO(int seqNO) {
		this.seqNO = seqNO;
	}
	public Long getPageId() {
		return pageId;
	}
	public void setPageId(Long pageId) {
		this.pageId = pageId;
	}
	public String getSharedBy() {
		return sharedBy;
	}
	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	public Long getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Long getFileId() {
		return fileId;
	}
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
}
