/*
 * Duplicates an existing HTML view of an application and redirects to the builder edit page of the
 * copy. The display names of existing page components are gathered first so the copy can be given
 * a distinct display name. The source page and its component are then read, and
 * ZohoCreatorBean.copyHtmlView creates the copy. Names, workflow and app link are read back from
 * the returned DataObject to set request attributes, map the component to a section, and record an
 * ADDED change when the app needs updating. The redirect is built even after a failure, in which
 * case applink is empty and viewName may be null or the source's name.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

public class DuplicateHtmlView extends DispatchAction {
	
	private static Logger logger = Logger.getLogger(DuplicateHtmlView.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException,Exception {
		
		// A missing or non-numeric id throws here, outside the try, so the exception propagates
		// out of execute.
		Long appid = Long.valueOf(request.getParameter("appid"));
		Long htmlviewid = Long.valueOf(request.getParameter("htmlviewid"));
		String sharedBy = request.getParameter("sharedBy");
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		Long workflowid = null;
		String viewName = null;
		int printOpt = 0;
		int pdfOpt = 0;
		String applink = "";
		String ipAddress = request.getRemoteAddr();
		String loginZuid = (String)request.getAttribute("loginUser");
		// The caller's IP address and the "loginUser" attribute travel with the copy request into
		// copyHtmlView.
		CreatorRequest populateRequest  = new CreatorRequest(ipAddress, loginZuid);
		try {
			
			// These names are the existing component display names, which the duplicate's name is
			// derived against.
			List pcNameList = new ArrayList();
			DataObject pageDobj = AppCreatorUtil.getFormAndViewLinkIdsDataObject(appid);
			Iterator  iter =  pageDobj.getRows("Page_Component");
			while (iter.hasNext()) {
				
				Row pcRow = (Row)iter.next();
				pcNameList.add((String)pcRow.get("DISPLAY_NAME"));
			}
			SelectQuery query = new SelectQueryImpl(new Table("Html_Page"));
			query.addSelectColumn(new Column(null, "*"));
			
			String []baseTableColumns = {"HTML_PAGE_ID"},referencedTableColumns ={"PAGE_COMPONENT_ID"}; 
			// The inner join pairs each Html_Page row with the Page_Component row whose
			// PAGE_COMPONENT_ID equals its HTML_PAGE_ID, so only pages that have a component are
			// found.
			Join j1 =new Join("Html_Page","Page_Component",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
			query.addJoin(j1);
			Criteria cr = new Criteria(new Column("Html_Page", "HTML_PAGE_ID"), htmlviewid, 0);
			query.setCriteria(cr);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
			Row htmlPageRow = dataObject.getRow("Html_Page");
			Row pageCompRow = dataObject.getRow("Page_Component");
			workflowid = (Long)htmlPageRow.get("WORKFLOW_ID");
			// Casting the Object to int unboxes through Integer, so a value stored as any other
			// type throws ClassCastException into the catch.
			printOpt = (int)htmlPageRow.get("HEADER_OPTIONS");
			pdfOpt = (int)htmlPageRow.get("PDF_OPTIONS");
			Long pageId =(Long)pageCompRow.get("PAGE_ID");
			viewName = (String)pageCompRow.get("COMPONENT_NAME");
			String newViewDispName =(String) pageCompRow.get("DISPLAY_NAME");
			// The source display name and the existing names produce the name that is passed into
			// the generated view script.
			String viewDispName = AppCreatorUtil.getDupHtmlViewName(pcNameList,newViewDispName);
			String inputStr = AppScriptUtil.generateHtmlViewString(appid,viewDispName,workflowid);
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
			DataObject dobj = zcBean.copyHtmlView(pageDobj,appid,pageId,sharedBy,viewName,inputStr,printOpt,pdfOpt,populateRequest);
			// These values are re-read from the copy, so the attributes and redirect refer to the
			// new view rather than the source.
			viewDispName = (String)dobj.getRow("Page_Component").get("DISPLAY_NAME");
			viewName = (String)dobj.getRow("Page_Component").get("COMPONENT_NAME");
			workflowid = (Long)dobj.getRow("Html_Page").get("WORKFLOW_ID");
			Row webAppRow = dobj.getRow("WebApplication");
			applink = (String)webAppRow.get("LINK_NAME");

			AppCreatorUtil.setEditPageAttributes(appid, request);
			request.setAttribute("userdefinedmode", true);
			request.setAttribute("viewName", viewName);
			request.setAttribute("viewDispName", viewDispName);
			request.setAttribute("pagetitle", BusinessUtil.getRebrandValForKey("companyDispName") + ": Html View - " + viewDispName);
			ZohoCreatorUtil.mapPageCompToSection(appid, (Long)dobj.getRow("Page_Component").get("PAGE_COMPONENT_ID"),pageId, new HashMap<String,Object>() );
			
			if(workflowid != null){
				request.setAttribute("defaultworkflowid", workflowid);
			}
			AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appid);				
			// The ADDED entry is recorded only when the app's update manager reports that an
			// update is needed.
			if(appUpdateManager.getIsUpdateNeeded()) {
				Long htmlViewId = (Long)dobj.getRow("Page_Component").get("PAGE_COMPONENT_ID");
				appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PAGE, htmlViewId, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);						
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		// The second argument makes this a redirect; for example, prefix +
		// "/appbuilder/owner/myapp/page/newview/edit".
		ActionForward nextFwd = new ActionForward(AppCreatorUtil.getServerPrefix(request) + "/appbuilder/" + sharedByDisp + "/" + applink  + "/page/" + viewName + "/edit", true);
		return nextFwd;
	}

}
