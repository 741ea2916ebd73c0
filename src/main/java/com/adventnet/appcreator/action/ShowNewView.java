/*
 * Creates a new view from builder request parameters and redirects to it. The viewType text is
 * mapped to a numeric type, and for calendars the start field, end field, title, layout and week
 * start are read too. The new view is created through the application bean, which returns the new
 * rows (view, web application, page component). The view is shared when the request is for an
 * organisation. The redirect goes to the live application when isShowLive is true and to the
 * report editor otherwise.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ShowNewView extends DispatchAction{
	private static Logger logger = Logger.getLogger(ShowNewView.class.getName());
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) 
	throws ServletException,IOException
	{
		
		// The calendar values keep these defaults for non-calendar views and are still passed in
		// calProMap.
		long calFCID = -1L, calEndFCID = -1L,calTitleCID=-1L,calViewType=1,calWeekStartsOn = 0;
		int type = 0;
		Long selectedPageId = null;
		String viewType = request.getParameter("viewType");
		// These parse outside the try block, so a missing or non-numeric appId or formId throws
		// out of execute.
		Long appId = Long.valueOf(request.getParameter("appId"));
		Long formId = Long.valueOf(request.getParameter("formId"));
		Boolean allowadd = Boolean.valueOf(request.getParameter("allowadd"));
		String viewName = AppCreatorUtil.getDecodedString(request, "viewName");
		Boolean allowedit = Boolean.valueOf(request.getParameter("allowedit"));
		Boolean allowdelete = Boolean.valueOf(request.getParameter("allowdelete"));
		Boolean allowbulkedit = Boolean.valueOf(request.getParameter("allowbulkedit"));
		Boolean allowduplicate = Boolean.valueOf(request.getParameter("allowduplicate"));
		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
		
		// The sentinel value leaves selectedPageId null. Any other value must parse as a long, and
		// a missing parameter throws here.
		if(!request.getParameter("selectedPageId").equals("0000000000000"))
		{
			selectedPageId = Long.valueOf(request.getParameter("selectedPageId"));
		}
		String newtabname = viewName;
		// -1 means the view goes into a new tab
		if(selectedPageId != null && selectedPageId == -1)
		{
			newtabname  = request.getParameter("newtabname");
			// A missing or blank new tab name falls back to the view name.
			if(newtabname == null || AppCreatorUtil.trimEdges(newtabname).equals("")) {
				newtabname = viewName;
			}
		}
		// list maps to 1, calendar to 2, summary to 3 and spreadsheet to 4; any other text gives
		// 5. A missing viewType throws a NullPointerException.
		if(viewType.equals("list"))
		{
			type = 1;	
		}
		else if(viewType.equals("summary")) {
			type = 3;
		}
		else if(viewType.equals("spreadsheet")) {
			type = 4;
		}
		else if(viewType.equals("calendar")){
			type = 2;
			// All five calendar parameters are needed; parseLong throws if any of them is missing
			// or not numeric.
			calFCID = Long.parseLong(request.getParameter("calFCID"));
			calEndFCID = Long.parseLong(request.getParameter("calEndFCID"));
			calTitleCID = Long.parseLong(request.getParameter("calTitleCID"));
			calViewType = Long.parseLong(request.getParameter("calViewType"));
			calWeekStartsOn = Long.parseLong(request.getParameter("calWeekStartsOn"));

		}
		else  {
			type = 5;
		}
		
		
		String sharedByZuid = (String)request.getAttribute("sharedBy");
		request.setAttribute("formID",formId);
		HashMap<String, Long> calProMap = null;
		try
		{
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
			calProMap = new HashMap<>();
			calProMap.put("calFCID", calFCID);
			calProMap.put("calEndFCID", calEndFCID);
			calProMap.put("calTitleCID", calTitleCID);
			calProMap.put("calViewType", calViewType);
			calProMap.put("calWeekStartsOn", calWeekStartsOn);
			// The returned DataObject must hold the AppCreator_Views, WebApplication and
			// Page_Component rows, which are read below.
			DataObject viewdob = zcBean.addNewView(appId,formId,selectedPageId,sharedByZuid,viewName,allowadd,allowedit,allowdelete,allowduplicate,allowbulkedit,type,10,calProMap,Long.valueOf(0),true, true,false, null,newtabname,null, false, null);
			Row newviewrow = viewdob.getRow("AppCreator_Views");
			Long viewLinkId = (Long)newviewrow.get("VIEW_LINK_ID");
			// A missing isOrg attribute counts as false.
			boolean isOrg =(Boolean)request.getAttribute("isOrg")==null ? false : (Boolean)request.getAttribute("isOrg");
			if(isOrg)
			{
				zcBean.saveViewSharing(request, (Long)newviewrow.get("VIEW_ID"));
			}
			// isShowLive is false unless the parameter is present and equals "true" (in any case).
			boolean isShowLive = (request.getParameter("isShowLive") != null)? Boolean.valueOf(request.getParameter("isShowLive")).booleanValue() : false;
			Row webRow = viewdob.getRow("WebApplication");
			Row pageCompRow = viewdob.getRow("Page_Component");
			String appLinkName = (String) webRow.get("LINK_NAME");
			String compName =  (String) pageCompRow.get("COMPONENT_NAME");
			if(isShowLive)
			{
				// The second argument true makes Struts send a redirect rather than forward within
				// the server.
				return new ActionForward(AppCreatorUtil.getServerPrefix(request)+"/"+sharedByDisp+"/"+appLinkName+"#View:"+compName,true); 
			}
			else
			{
				return new ActionForward(AppCreatorUtil.getServerPrefix(request)+"/appbuilder/"+sharedByDisp+"/"+appLinkName+"/report/"+compName+"/edit",true);
			}
			
		}
		
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception",e);
		}
		// This null return is reached only after an exception has been caught and logged.
		return null;
	}
}
