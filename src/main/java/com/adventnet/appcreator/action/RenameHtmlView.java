/*
 * Renames a page component of an app and replies with a small XML document for the calling script.
 * Every page component row of the app is loaded into one DataObject, and the new display name is
 * set on the row with ID viewID. A link name that another row already uses, or that has any
 * character other than a letter, digit or underscore, gives a localized error. Otherwise the row
 * is saved, the app's update record marks the page as modified, and the reply holds the page's
 * edit URL.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class RenameHtmlView extends DispatchAction
{
	private static Logger logger = Logger.getLogger(RenameHtmlView.class.getName());
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	{
		response.setContentType("text/xml");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		String errMsg="";
		Locale locale = AppCreatorUtil.getLocale(request);
		try
		{
			String sharedBy = request.getParameter("sharedBy");
			String sharedByDisp = (String)request.getAttribute("sharedByDisp");
			String viewName = request.getParameter("viewName");
			String viewLinkName = request.getParameter("viewLinkName");
			// A missing or non-numeric ID parameter throws here and ends in the generic two-part
			// error message from the catch block.
			long viewID = Long.parseLong(request.getParameter("viewID"));
			long appID = Long.parseLong(request.getParameter("appID"));
			String appLinkName = AppCreatorUtil.getAppLinkName(Long.valueOf(appID));

			DataObject pageCompDO = DataAccess.constructDataObject();
			pageCompDO.merge(AppCreatorUtil.getPageComponentIDs(appID));

			Criteria pcCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0);
			// If no row has this ID, getRow yields null and the set below throws, which also ends
			// in the generic error message.
			Row pageCompRow = pageCompDO.getRow("Page_Component",pcCR);
			pageCompRow.set("DISPLAY_NAME",viewName);
			// The link name is HTML-encoded because it is placed into the localized duplicate-name
			// message.
			String arg[] = {IAMEncoder.encodeHTML(viewLinkName)};
			// Another page in the app already using the requested link name
			pcCR = new Criteria(new Column("Page_Component","COMPONENT_NAME"),viewLinkName,0);
			pcCR = pcCR.and(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,1));

			if(pageCompDO.getRow("Page_Component",pcCR)!=null)
			{
				errMsg = AppCreatorUtil.getMessage(locale, "zc.htmlview.alreadyexist", arg);
			}
			else
			{
				String pattern = "[^a-zA-Z0-9_]{1,}";
				// Each run of other characters becomes one underscore, so the result equals the
				// input only when every character is a letter, digit or underscore; for example
				// "my page!" becomes "my_page_" and is refused.
				String vlName = viewLinkName.replaceAll(pattern,"_");
				if(vlName.equals(viewLinkName)){
				pageCompRow.set("COMPONENT_NAME",viewLinkName);
				pageCompDO.updateRow(pageCompRow);
				// The display name set earlier is written in this same update, so a refused rename
				// saves neither name.
				AppCreatorUtil.getPersistence().update(pageCompDO);
				
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appID);
				// This runs only after the database update returns; the JSON carries the new link
				// name, for example {"linkName":"orders"}.
				appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PAGE, viewID, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, new JSONObject().put("linkName", vlName).toString());
				
				out.print("<editname><url><![CDATA[/appbuilder/"+IAMEncoder.encodeHTML(sharedByDisp)+"/"+IAMEncoder.encodeHTML(appLinkName)+"/page/"+IAMEncoder.encodeHTML(viewLinkName)+"/edit]]></url></editname>");
				// A null return means Struts follows no forward, since the reply is already
				// written.
				return null;
				}else{
					errMsg = AppCreatorUtil.getMessage(locale, "zc.htmlview.specialchar");
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
			errMsg = AppCreatorUtil.getMessage(locale, "zc.htmlview.erralert1msg") + "<br>" + AppCreatorUtil.getMessage(locale, "zc.htmlview.erralert2msg");
		}

		if(!errMsg.equals("")) {
			out.print("<editname><errormsg><![CDATA["+errMsg+"]]></errormsg></editname>");
		}
		return null;
	}	//End Of Execute
}
