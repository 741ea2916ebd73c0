/*
 * Prepares the header of a live report page. It reads report, user and app details left on the
 * request by earlier handling, then builds the embedded-report URL from the criteria and the
 * export and underlying-data permissions. It also assembles the embed snippets, the private link
 * and the labels, all as request attributes for the view. Failures are logged and flagged with
 * ZCSTATUS, but the action still forwards to success, so the view must cope with missing
 * attributes.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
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
import org.apache.struts.util.ResponseUtils;

public class LiveReportHeader extends DispatchAction
{
    private static Logger logger = Logger.getLogger(LiveReportHeader.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
    	try
    	{
            Locale locale = AppCreatorUtil.getLocale(request);
                
            // These IDs, user names and link names come from request attributes, so an earlier
            // step in the request must set them; sharedBy, loginUser and appOwner are dereferenced
            // below, so a missing one ends in the catch block.
            Long zcReportID = (Long) request.getAttribute("ZC_REPORT_ID");

            Long zrReportID = (Long) request.getAttribute("ZR_REPORT_ID");

            Long zcRepParentID = (Long) request.getAttribute("ZCREPPARENTID");

            String sharedBy = (String) request.getAttribute("sharedBy");
            String sharedByDisp = (String) request.getAttribute("sharedByDisp");
            String appOwner = (String) request.getAttribute("appOwner");
            String loginUser = (String) request.getAttribute("loginUser");
			String loginUserDisp = (String)request.getAttribute("loginUserDisp");
            Long  loginUserID = (Long) request.getAttribute("loginUserID");            
            String appLinkName = (String) request.getAttribute("appLinkName");
            String reportLinkName = (String) request.getAttribute("reportLinkName");

            // Struts ResponseUtils.filter escapes HTML-special characters, so these header text
            // and colour values can be echoed into the page.
            String zc_Header = ResponseUtils.filter(request.getParameter("zc_Header"));
            String zc_HdrClr = ResponseUtils.filter(request.getParameter("zc_HdrClr"));
            String zc_BdrClr = ResponseUtils.filter(request.getParameter("zc_BdrClr"));

            Hashtable workflowTempHash = AppCreatorUtil.getWorkflowTempHash(request);       

            // The appDetails object is merged into a fresh DataObject so that the view details
            // merged later extend this copy rather than the request's attribute.
            DataObject zcReportsDO = DataAccess.constructDataObject();
            zcReportsDO.merge((DataObject) request.getAttribute("appDetails"));

            // Rows are found by following joins: the report, its component mapping, the view, then
            // the view's base criteria; a null at the last step means the report is not based on a
            // view.
            Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
            Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable",appReportsRow);
            Row appViewRow = zcReportsDO.getRow("AppCreator_Views",zcCompVsRepTblRow);
            Row viewToBaseCriRow = zcReportsDO.getRow("View_To_BaseCriteria",appViewRow);

            // These flags and the criteria type are unboxed directly, so a null column value
            // throws and is handled by the catch block.
            boolean hasExportDataPerm = ((Boolean) appReportsRow.get("EXPORT_OPTION")).booleanValue();
            boolean hasVUDPerm = ((Boolean) appReportsRow.get("VIEW_UNDERLYING_DATA")).booleanValue();
            String viewCritStr = null;
            int criteriaval = ((Integer) appReportsRow.get("ZR_CRITERIA")).intValue();

            if(viewToBaseCriRow != null)// If the Report is based on a view, we will check for View parameters
            {
               // Loading the parent view's details and page component details first gives
               // getCritStringForZohoReports the data it needs to build the criteria string.
               zcReportsDO.merge(ReportsUtil.getAppDetailsForView(zcRepParentID, true));

               ReportsUtil.appendPageCompDetails(zcReportsDO, zcRepParentID, true);

               viewCritStr = ReportsUtil.getCritStringForZohoReports(zcReportsDO,workflowTempHash);
            }
            // Criteria type 2 replaces any view criteria with a filter on the adding user, e.g.
            // loginUserID 42 gives ("ZRCriteria_Added_User" =  '42').
            if(criteriaval == 2)
            {
               viewCritStr = "(\"ZRCriteria_Added_User\" =  '"+loginUserID+"')";
            }
            // The sharer and the app owner get underlying-data and export rights whatever the
            // report row says.
            if(sharedBy.equals(loginUser) || loginUser.equals(appOwner)) {
								hasVUDPerm = true;
								hasExportDataPerm = true;
						}
						// The embed URL combines the app's report database ID, the report ID, the
						// criteria string and both permission flags.
						String zrEmbedURL = ReportsUtil.getReportEmbedURL(com.zoho.creator.metaobject.MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getReportDBId(),null,zrReportID,null,viewCritStr,hasExportDataPerm,hasVUDPerm, false, null);
            request.setAttribute("ZREMBEDURL", zrEmbedURL);

            LayoutUtil.setCssPath(request,zcReportsDO);

            Boolean isAppPublic = (Boolean) request.getAttribute("isAppPublic");
            // Public apps get an empty private link; otherwise it is taken from privatelink or,
            // failing that, privateLink, and is null if neither parameter is sent.
            String privateLink = isAppPublic ? "" : ResponseUtils.filter(request.getParameter("privatelink") != null ? request.getParameter("privatelink") : request.getParameter("privateLink"));
            String pvtLinkfromReq = privateLink;
            // With no link in the request, admins (role "2") and the owner get the component's
            // stored link, so other users see none when it was not passed in.
            if(privateLink == null && (request.isUserInRole("2") || loginUser.equals(appOwner)))
            {
                privateLink = AppCreatorUtil.getPageComponentLink(zcReportID);
            }
            String serverPrefix = AppCreatorUtil.getServerPrefix(request);
            String publicServer = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
            String zc_PoweredByLogo = BusinessUtil.getRebrandValForKey("poweredByLogo");
            String zc_EmbedBackLink = DataModelConstants.HelpUrlConstants.VIEWEMBEDBACKLINKURL;
						// hideZohoPromo defaults to false when the attribute is absent, which
						// keeps the powered-by footer.
						boolean hideZohoPromo = request.getAttribute("hideZohoPromo") != null ? ((Boolean)request.getAttribute("hideZohoPromo")).booleanValue() : false;

            // embedUrl stops inside the src attribute after the report path and embedEndUrl starts
            // by closing it, so whatever is placed between them finishes the iframe address.
            String embedUrl = "<iframe height='500px' width='900px' name='reportEmbed-"+ reportLinkName +"' frameborder='0' scrolling='auto' src='"+serverPrefix+"/"+sharedByDisp+"/"+appLinkName+"/report-embed/"+reportLinkName+"/";
            String embedEndUrl = "'></iframe>";
						if(!hideZohoPromo) {
            embedEndUrl = "'></iframe><small style='font-family: Arimo;font-size:11px;color:#a8a7a7;'>"+AppCreatorUtil.getMessage(locale,"zc.general.onlineformpoweredby")+"<a href='"+zc_EmbedBackLink+"' rel='nofollow' style='text-decoration:none;'><img src='"+serverPrefix+"/appcreator/live/01/images/"+zc_PoweredByLogo+"' style='display:block;padding-top:2px;'></a></small>";
						}
						
            Boolean isViewBeta = false;
            // The new-view beta is on when the user is in trial or the account try status is 1; an
            // isViewBeta parameter overrides both, and Boolean.valueOf treats anything but "true"
            // (any case) as false.
            HashMap tryStatusMap = BusinessUtil.getNewViewTryStatus(sharedBy, loginUser);
            Integer viewBetaStatus = (Integer) tryStatusMap.get("ACC_TRY_STATUS");
            Boolean userTryStatus = (Boolean) tryStatusMap.get("IN_TRIAL");
            isViewBeta = userTryStatus || (viewBetaStatus == 1);
            if(request.getParameter("isViewBeta") != null) {
                isViewBeta = Boolean.valueOf(request.getParameter("isViewBeta"));
            }   
            request.setAttribute("isViewBeta", isViewBeta);                         
						
                
            request.setAttribute("logCritStr",viewCritStr);
            request.setAttribute("embedUrl",embedUrl);
            request.setAttribute("embedEndUrl",embedEndUrl);
            request.setAttribute("privateLink",privateLink);
            request.setAttribute("serverPrefix",serverPrefix);
            request.setAttribute("publicServer",publicServer);
            request.setAttribute("isAdminRole",request.isUserInRole("2"));
            request.setAttribute("zc_Header",zc_Header);
            request.setAttribute("zc_HdrClr",zc_HdrClr);
            request.setAttribute("zc_BdrClr",zc_BdrClr);
            request.setAttribute("embedDialogHeader",AppCreatorUtil.getMessage(locale,"zc.formlive.embedinyoursite"));
            request.setAttribute("permaDialogHeader",AppCreatorUtil.getMessage(locale,"zc.formlive.permalink"));
            request.setAttribute("zc_PoweredByLogo",zc_PoweredByLogo);
            request.setAttribute("zc_EmbedBackLink",zc_EmbedBackLink);
        }
        catch (Exception excp)
        {
            logger.log(Level.SEVERE, "Exception", excp);
            request.setAttribute("ZCSTATUS", "FAILURE");
            if("USAGEDENIED".equals(excp.getMessage()))
            {
               request.setAttribute("ZCERRMSG", "USAGEDENIED");
            }
        }
        // The success forward is returned in both outcomes, so the view checks ZCSTATUS to tell
        // them apart.
        return mapping.findForward("success");
    }
}
