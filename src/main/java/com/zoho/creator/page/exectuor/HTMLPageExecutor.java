/*
 * Holds the request-derived context that a page renderer needs, along with the output it produces.
 * The request constructor copies the sharing user, the login user, their display names and emails,
 * and the client IP once. A subclass's execute() then fills htmlString and generateJSString, which
 * callers read afterwards through the getters. getInstance returns an ROWorkFlowExecutor.
 */
package com.zoho.creator.page.exectuor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;

import javax.servlet.http.HttpServletRequest;

public abstract class HTMLPageExecutor {

	ZCApplication app;
	String htmlString;
	String generateJSString;
	HttpServletRequest request;
	
	String ipAddress;
	String sharedBy;
	String loginUser;
	String sharedByDisp;
	String ownerEmailID;
	String loginUserDisp;
	String loginUserEmailID;
	
	Long workflowID;

	Boolean isPreview;

	Long htmlViewId;
	
    public static HTMLPageExecutor getInstance(HttpServletRequest request, ZCApplication app, Long htmlViewId, Boolean isNewPopulation, Long workflowID) {
    	return new ROWorkFlowExecutor(request, app, htmlViewId, workflowID);
    }
    
    public HTMLPageExecutor () {
    }
    
    /**
     * request must be non-null. ownerEmailID is looked up from the sharedBy attribute read just
     * above, so that read has to come first.
     */
    public HTMLPageExecutor(HttpServletRequest request, ZCApplication zcapp, Long htmlViewId, Long workflowID) {
    	this.request = request;
    	this.app = zcapp;
    	
    	this.sharedBy = (String) request.getAttribute("sharedBy");
    	this.sharedByDisp = (String) request.getAttribute("sharedByDisp");
    	String sharedByTimeZone = (String) request.getAttribute("appOwner");
    	String timeZone = (String) request.getAttribute("timeZone");
    	
    	// String.valueOf turns a missing attribute into the text "null" rather than a null
    	// reference.
    	this.loginUser = String.valueOf(request.getAttribute("loginUser"));
    	this.loginUserDisp = (String) request.getAttribute("loginUserDisp");
    	ownerEmailID = AppCreatorUtil.getEmailFromUserName(sharedBy);
    	this.loginUserEmailID = AppCreatorUtil.getLoginUserEmail();
    	this.ipAddress = AppCreatorUtil.getIPAddress(request);
    	this.htmlViewId = htmlViewId;
    	this.workflowID = workflowID;
    	
    	this.isPreview = false;
    }
    
    public void setPreview (Boolean isPreview) {
    	this.isPreview = isPreview;
    }
    
    /**
     * Both getters return null until execute() has assigned the value.
     */
    public String getHtmlString() {
		return htmlString;
	}

    public String getGeneratedJSString() {
		return generateJSString;
	}

    public abstract void execute();

    public abstract String getDSString();
    public abstract boolean getConfigObject();
}
