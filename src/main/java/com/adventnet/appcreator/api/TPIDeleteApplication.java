/*
 * Deletes one application named by the appId request parameter and answers with a small XML
 * document rather than forwarding to a view. It fetches the application's WebApplication row, asks
 * FormFieldReferences and PageQueryUtil whether other applications reference it, and only when
 * both report nothing builds DeleteAppParams from the row's LINK_NAME and the sharedBy and
 * loginUser request attributes for the bean's doDelete. Each outcome writes a Response element
 * whose error attribute is "no" or "yes", failures carrying a numeric code and its
 * ZohoIntegrationError message. Every path returns null, so Struts performs no forward.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.page.query.PageQueryUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;

public class TPIDeleteApplication extends  DispatchAction{
    
    private static final Logger LOGGER = Logger.getLogger(TPIDeleteApplication.class.getName());
	/**
	 * Overriding execute itself replaces DispatchAction's method-name dispatch, so every request
	 * mapped here runs this body.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		StringBuilder responseXMLString = new StringBuilder();
		String sharedBy = (String)request.getAttribute("sharedBy");
        String loginUser = (String) request.getAttribute("loginUser");
		// The encoding is set before getWriter, because the servlet API ignores
		// setCharacterEncoding once the writer has been obtained.
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		response.setContentType("text/xml");
		try {
			// A missing or non-numeric appId (null or "abc") makes parseLong throw
			// NumberFormatException, which is answered below with code 1013.
			Long appId = Long.parseLong(request.getParameter("appId"));
			DataObject appInfo = getApplicationInfo(appId);
			// An empty DataObject means no WebApplication row has this APPLICATION_ID, which is
			// treated like a bad id.
			if(!appInfo.isEmpty()) {
                			JSONArray otherAppLookupReferences = FormFieldReferences.getOtherAppLookupReferences(appId);
					JSONArray otherAppPageReferences = PageQueryUtil.getAppDeletionReferencesC6(new JSONArray(), appId);
					// only delete when no other application refers to this one
					if ((otherAppLookupReferences.length() == 0) && (otherAppPageReferences.length() == 0)) {
	                    // The link name comes from the row fetched by getApplicationInfo, so the
	                    // delete is keyed by both id and link name.
	                    String linkName = (String) appInfo.getRow("WebApplication").get("LINK_NAME");
	                    ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
	                    DeleteAppParams params = new DeleteAppParams();
	                    params.setAppId(new Long(appId.longValue()));
	                    params.setLinkName(linkName);
	                    params.setAppOwnerZuid(sharedBy);
	                    params.setLoginZuid(loginUser);
	                    // Record counts are asked to be updated as part of the deletion.
	                    params.setUpdateRecordCount(Boolean.TRUE);
	                    // If doDelete throws, control jumps to the generic handler and code 1007
	                    // is written instead of success.
	                    zohoBean.doDelete(params);
						responseXMLString.append("<Response error=\"no\">");
						responseXMLString.append("<Message>success</Message>");
						responseXMLString.append("</Response>");
						// Only the two responses for an existing application set this attachment
						// header; the 1013 and 1007 responses below are sent without it.
						response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
						out.println(responseXMLString);
						return null;
					}else {
						// Code 1033 is returned whenever either reference list is non-empty, and
						// nothing is deleted.
						responseXMLString.append("<Response error=\"yes\">");
						responseXMLString.append("<Error><Code>1033</Code>");
						responseXMLString.append("<Message>"+ ZohoIntegrationError.getErrorMsg(1033) +"</Message></Error>");
						responseXMLString.append("</Response>");
						response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
						out.println(responseXMLString);
						return null;	
					}
    			} else {
                    LOGGER.log(Level.INFO, "Exception while deleting application - incorrect application Id");
                    // The same code 1013 is used by the NumberFormatException handler, so an
                    // unknown id and an unparsable id look identical to the caller.
                    Integer errorCode = 1013;
                    responseXMLString.append("<Response error=\"yes\">");
                    responseXMLString.append("<Error><Code>" + errorCode + "</Code>");
                    responseXMLString.append("<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>");
                    responseXMLString.append("</Response>");
                    out.println(responseXMLString);
                   return null;
               }
		} catch (NumberFormatException e) {
            		LOGGER.log(Level.INFO, "Exception while deleting application - incorrect application Ids", e);
	            	Integer errorCode = 1013;
		        responseXMLString.append("<Response error=\"yes\">");
		        responseXMLString.append("<Error><Code>"+errorCode+"</Code>");
		        responseXMLString.append("<Message>"+ZohoIntegrationError.getErrorMsg(errorCode)+"</Message></Error>");
		        responseXMLString.append("</Response>");
		        out.println(responseXMLString);
	     		return null;
		}catch(DataAccessException e) {
			LOGGER.log(Level.INFO, "Exception while deleting application - internal error", e);
			Integer errorCode = 1007;
			responseXMLString.append("<Response error=\"yes\">");
			responseXMLString.append("<Error><Code>"+errorCode+"</Code>");
			responseXMLString.append("<Message>"+ZohoIntegrationError.getErrorMsg(errorCode)+"</Message></Error>");
			responseXMLString.append("</Response>");
			out.println(responseXMLString);
			return null;
		} catch (Exception e) {
            		LOGGER.log(Level.INFO, "Exception while deleting application - internal error", e);
                    Integer errorCode = 1007;
			responseXMLString.append("<Response error=\"yes\">");
			responseXMLString.append("<Error><Code>"+errorCode+"</Code>");
			responseXMLString.append("<Message>"+ZohoIntegrationError.getErrorMsg(errorCode)+"</Message></Error>");
			responseXMLString.append("</Response>");
			out.println(responseXMLString);
			return null;
		}
	}
	/**
	 * Returns every column of the WebApplication rows whose APPLICATION_ID equals appId, or an
	 * empty DataObject when none match; persistence failures propagate to execute's handlers.
	 */
	private DataObject getApplicationInfo(Long appId) throws Exception {
	        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
	        selectQuery.addSelectColumn(new Column(null, "*"));
	        // comparator 0: equal
	        Criteria ctr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
	        selectQuery.setCriteria(ctr);
	        return AppCreatorUtil.getPersistence().get(selectQuery);
	}
}
