/*
 * Renames an HTML page component of an application and answers with XML holding either an edit URL
 * or an error message. It loads the app's Page_Component rows into one DataObject and sets the new
 * display name on the row for viewID. It rejects a link name that another component already uses,
 * or one with characters other than letters, digits and underscore. Only after both checks does it
 * persist the change and record the page as modified through AppUpdateManager. Every failure,
 * including missing or non-numeric IDs, ends in an errormsg element.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.iam.xss.IAMEncoder;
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

public class RenameHtmlView extends DispatchAction{
    
    private static Logger logger = Logger.getLogger(RenameHtmlView.class.getName());
    
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
    throws ServletException,java.io.IOException{
        response.setContentType("text/xml");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out=response.getWriter();
        // errMsg starts empty, and the final print runs only when some branch filled it; the
        // success path returns early and writes just the URL.
        String viewName=null,viewLinkName=null,errMsg="";
        Locale locale=AppCreatorUtil.getLocale(request);
        try{
			request.getParameter("sharedBy");
			String sharedByDisp=(String)request.getAttribute("sharedByDisp");

            viewName=request.getParameter("viewName");
            viewLinkName=request.getParameter("viewLinkName");
            long viewID=Long.parseLong(request.getParameter("viewID"));
            long appID=Long.parseLong(request.getParameter("appID"));
            String appLinkName=AppCreatorUtil.getAppLinkName(appID);        
            DataObject pageCompDO=AppCreatorUtil.getPersistence().constructDataObject();
            pageCompDO.merge(AppCreatorUtil.getPageComponentIDs(appID));
            // If viewID is not among the app's page components, pageCompRow is null and the set
            // below throws, which the catch turns into the generic two-line error.
            Criteria pcCR=new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,QueryConstants.EQUAL);
            Row pageCompRow=pageCompDO.getRow("Page_Component",pcCR);
            // The display name changes only in memory here; it reaches the database only through
            // the update on the success path, and both error branches drop it.
            pageCompRow.set("DISPLAY_NAME",viewName);
            String[] arg={IAMEncoder.encodeHTML(viewLinkName)};
            pcCR=new Criteria(new Column("Page_Component","COMPONENT_NAME"),viewLinkName,QueryConstants.EQUAL);
            // The NOT_EQUAL clause excludes the view itself, so resubmitting its current link name
            // is not reported as a duplicate.
            pcCR=pcCR.and(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,QueryConstants.NOT_EQUAL));
            if(pageCompDO.getRow("Page_Component",pcCR) != null){
                errMsg=AppCreatorUtil.getMessage(locale,"zc.htmlview.alreadyexist",arg);
            }else{
                // Each run of disallowed characters collapses to one underscore: 'my view!'
                // becomes 'my_view_', which differs from the input and yields the
                // special-character message, while 'my_view' passes unchanged.
                String pattern="[^a-zA-Z0-9_]{1,}";
                String vlName=viewLinkName.replaceAll(pattern,"_");
                if(vlName.equals(viewLinkName)){
                    pageCompRow.set("COMPONENT_NAME",viewLinkName);
                    pageCompDO.updateRow(pageCompRow);
                    AppCreatorUtil.getPersistence().update(pageCompDO);
                    AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appID);
                    // The new link name goes into the JSON details of the MODIFIED record for this
                    // PAGE component.
                    appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PAGE, viewID, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, new JSONObject().put("linkName", vlName).toString());
                    // sharedByDisp comes from a request attribute, not a parameter, so it must be
                    // set before this action runs.
                    out.print("<editname><url><![CDATA[/appbuilder/"+IAMEncoder.encodeHTML(sharedByDisp)+"/"+IAMEncoder.encodeHTML(appLinkName)+"/page/"+IAMEncoder.encodeHTML(viewLinkName)+"/edit" +
                            "]]></url></editname>");
                    return null;
                }else{
                    errMsg=AppCreatorUtil.getMessage(locale,"zc.htmlview.specialchar");
                }
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception",e);
            errMsg=AppCreatorUtil.getMessage(locale,"zc.htmlview.erralert1msg")+"<br>"+AppCreatorUtil.getMessage(locale,"zc.htmlview.erralert2msg");
        }
        if(!errMsg.equals("")){
        out.print("<editname><errormsg><![CDATA["+errMsg+"]]></errormsg></editname>");
        }
        return null;
    }
}
