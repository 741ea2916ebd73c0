/*
 * Duplicates an existing report (view) under a new display name and writes a plain-text reply:
 * either an error message or the URL of the copy. execute reads the ids from the request and
 * refuses a login id of -100. It then checks the app's pages for a component that already has the
 * new name. If the name is free, it regenerates the base view's script with GenerateView, swaps
 * its first line for a header that names the view type and new link name, and saves it through
 * DelugePopulationUtil.duplicateView. Any exception is logged and turned into a generic error
 * message.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateView;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.deluge.util.DelugePopulationUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class DuplicateView  extends DispatchAction{
   private static final Logger LOGGER = Logger.getLogger(DuplicateView.class.getName());
   public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
   	PrintWriter out = response.getWriter();
   	response.setContentType("text");
   	response.setCharacterEncoding("UTF-8");
   	try
   	{
   		String linkName = request.getParameter("linkName");

   		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
   		String newViewName = request.getParameter("newViewName");
   		
   		// A missing or non-numeric id makes parseLong throw, and the catch at the end answers with
   		// the generic error text. formID and viewLinkID are parsed only for this check; their
   		// values are not kept.
   		Long appID = Long.parseLong(request.getParameter("appID"));
   		Long pageID = Long.parseLong(request.getParameter("pageID"));
   		Long.parseLong(request.getParameter("formID"));
   		Long viewID = Long.parseLong(request.getParameter("baseViewID"));
   		Long.parseLong(request.getParameter("viewLinkID"));
   		
   		int viewType = Integer.parseInt(request.getParameter("baseViewType"));
   		// The app's page ids, used to limit the duplicate-name check to this app.
   		List ownerPageIDs = AppCreatorUtil.getPageIdsForApp(appID, false);
   		
   		
   		String loginUser = AppCreatorUtil.getLoginUserZuid(request);
   		String ipAddress = request.getRemoteAddr();
		String loginZuid = (String) request.getAttribute("loginUser");
		CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);
			
		// -100 from getLoginUserZuid is refused outright, so nothing is queried or created.
		if (Long.parseLong(loginUser) == -100) {
			out.write("You are not authorised to duplicate this view.");
		}
		else
		{
	   		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
	   		query.addSelectColumn(new Column(null, "*"));
	
	   		// Selects components on any of the app's pages whose DISPLAY_NAME matches newViewName;
	   		// any row back means the name is taken.
	   		Criteria pageCri = new Criteria(new Column("Page_Component", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(ownerPageIDs), 8);
	   		Criteria nameCri = new Criteria(new Column("Page_Component", "DISPLAY_NAME"), newViewName,
	                0, true);
	       		
	   		query.setCriteria(pageCri.and(nameCri));
	
	   		DataObject existingViewSet = AppCreatorUtil.getCachedPer().get(query);
	   		if (existingViewSet.containsTable("Page_Component")) {
	   			String errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewedit.viewnameerror", new String[]{IAMEncoder.encodeHTML(newViewName)});
	
	   			out.write(errorMsg);
	   		}
	   		else
	   		{
		   		GenerateView genViewObj = new GenerateView(viewID, newViewName);
		   		String sourceCodeNew = genViewObj.getViewString();
		   		// Drop the generated header line; it is rebuilt below with the new view name
		   		String headerLine = sourceCodeNew.substring(0, sourceCodeNew.indexOf("\n"));
		   		// Cutting at the header's length keeps the leading newline, so "X\nbody" leaves
		   		// "\nbody" and the header added below stays on its own line. A script with no
		   		// newline makes indexOf return -1 and substring throw, which ends in the generic
		   		// error.
		   		sourceCodeNew = sourceCodeNew.substring(headerLine.length());
		
		   		String viewName = AppCreatorUtil.replaceSpace(newViewName);
		   		String fmName = AppScriptUtil.generateDelugeFmNameWithAppid(appID, viewName, "view");
		   		String viewTypeStr = "";
		   		// Maps baseViewType to the script keyword: 1 list, 2 calendar, 3 summary, 4 grid,
		   		// 6 spreadsheet, and any other value, 5 included, becomes chart. For example, type
		   		// 1 with link name fm gives the header list "fm".
		   		if (viewType == 1) {
		   			viewTypeStr = "list \"" + fmName + "\"";
		   		} else if (viewType == 2) {
		   			viewTypeStr = "calendar \"" + fmName + "\"";
		   		} else if (viewType == 3) {
		   			viewTypeStr = "summary \"" + fmName + "\"";
		   		} else if (viewType == 4) {
		   			viewTypeStr = "grid \"" + fmName + "\"";
		   		} else if (viewType == 6) {
		   			viewTypeStr = "spreadsheet \"" + fmName + "\""; 
		   		} else {
		   			viewTypeStr = "chart \"" + fmName + "\"";
		   		}
		   		
		   		sourceCodeNew = viewTypeStr + sourceCodeNew;
		   		String formLinkName = "";
	            String appLinkName	= AppCreatorUtil.getAppLinkName(appID);
	            WorkflowBean wfBean = new WorkflowBean();
	            // The sharedBy attribute must hold a numeric owner id; a null or non-numeric value
	            // throws here, before anything is saved.
	            wfBean.setOwnerZUID(Long.parseLong((String)request.getAttribute("sharedBy")));
	            wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
	            wfBean.setAppLinkName(appLinkName);
	            wfBean.setAppID(appID);
	            wfBean.setScript(sourceCodeNew);
	            wfBean.setViewLinkName(fmName);
	            
	            DelugePopulationUtil.duplicateView(wfBean, pageID, null, null);
		   		    		   		
		   		formLinkName = fmName;
		   		boolean showLive = false;
		   		if(request.getParameter("isShowLive") != null)
		   		{
		   			// Boolean.valueOf is true only for "true" in any letter case; any other value
		   			// keeps the editor URL.
		   			showLive = Boolean.valueOf(request.getParameter("isShowLive"));
		   		}
		   		String encodeSharedByDisp = IAMEncoder.encodeHTML(sharedByDisp);	//CSRF_JUSTIFIED
	 			// Live mode answers with the app path plus a #View: fragment; otherwise it answers
	 			// with the builder's report edit path. Every segment is HTML-encoded.
	 			if(showLive)
	 			{
	 				out.write("/" + encodeSharedByDisp + "/" +  IAMEncoder.encodeHTML(linkName) +   "#View:" + IAMEncoder.encodeHTML(formLinkName));
	 			}
	 			else
	 			{
	 				out.write("/appbuilder/" + encodeSharedByDisp + "/" +  IAMEncoder.encodeHTML(linkName) + "/report/" + IAMEncoder.encodeHTML(formLinkName) + "/edit");
	 			}
	   		}
		}
		}
   	catch(Exception excp)
   	{
   		LOGGER.log(Level.SEVERE, "Exception",excp);
   		out.write("Error occurred while duplicating this view.<br>Kindly refresh the page and try again.");
   	}
   // Null tells Struts the response is already written, so no forward follows.
   return null;
   }
}
