/*
 * Declares three URL callbacks, each taking the HTTP method name, the application link name and
 * form, view or record link names.
 */
package com.zoho.creator.zcapi.apiversionhandler;

public interface ApiHandler {
	
	
	public void FormUrl(String method, String appLinkName, String formLinkName) throws Exception;
	public void ViewUrl(String method, String appLinkName, String viewLinkName)  throws Exception ;
	public void ViewIdUrl(String method, String appLinkName, String viewLinkName, String recordLinkID) throws Exception;

}
