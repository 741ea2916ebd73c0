/*
 * Reads an XML request parameter that names an application, an operation and a page component, and
 * writes back an XML list of that component's views that are not reports. A parse error from the
 * XML is echoed back at once, before any access check. Otherwise the caller must be the app owner,
 * a developer, an administrator or the super admin, unless the operation is sharedview. The
 * application row is then loaded through the cached persistence layer, and one View element is
 * built per qualifying view. Any failure only sets errorCode, and the final step swaps the success
 * buffer for an error response.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TPIView extends Action
{
  private static final Logger LOGGER = Logger.getLogger(TPIView.class.getName());

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    // The content type is set here for the early return at 72 and set again before the final
    // write.
    response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
    PrintWriter out = response.getWriter();

    BaseContext baseContext =CommonUtil.getBaseContextFromRequest(request);
    String loginUser = baseContext.getLoginUserZuid();
    String appOwner = request.getParameter("sharedBy");
    String responseXMLString = "";
    String isc = request.getParameter("isc");
    String xmlString = request.getParameter("xmlString");
    // -1 means success; each failing branch sets its own code, and the test at 161 then picks the
    // error XML over the buffer.
    int errorCode = -1;
    String liveurl = null;
    String compType = null;
    Long linkId = null;

    // The success root opened here is closed only at 142, and the buffer is sent only when
    // errorCode is still -1.
    StringBuffer buffer = new StringBuffer("<Response error=\"no\">");

    try
    {
      HashMap<String, String> infoList = ZohoIntegrationUtil.getAppDetailFromXML(xmlString);

      // The parser reports failure through the errordetails key; its code and message are written
      // as they are, and the method returns without building any view list.
      if(infoList.containsKey("errordetails"))
      {
        responseXMLString = "<Response error=\"yes\">";
        responseXMLString = responseXMLString + "<Error><Code>" + infoList.get("errorcode") + "</Code>";
        responseXMLString = responseXMLString + "<Message>" + infoList.get("errordetails") + "</Message></Error>";
        responseXMLString = responseXMLString + "</Response>";

        response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
        out.println(responseXMLString);
        return null;
      }
      else
      {
        // A missing or non-numeric appid throws here, lands in the catch at 156 and yields code
        // 1007.
        Long appid = Long.parseLong(infoList.get("appid"));
        String operation = infoList.get("operation");

        ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(appid);
        Long userId =ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));
        Boolean isDeveloper = BusinessUtil.isAppOwner(appid, loginUser, appOwner) || resource.isDeveloper(userId);
        Long superAdminZUID = ZCAccountUsers.getInstance().getSuperAdminZuid();
        boolean isAdmin = resource.isAdministrator(userId);
        // Access is refused only when all four tests fail. The super admin test turns the ZUID
        // into a string by concatenation so it can be compared with loginUser. A sharedview caller
        // passes here and is filtered view by view at 115.
        if (!isDeveloper && (!operation.equalsIgnoreCase("sharedview")) && !loginUser.equals(superAdminZUID+"") && !isAdmin)
        {
            errorCode = 1020;
        }
        else 
        {
            Long pageCompId = Long.parseLong(infoList.get("compid"));
            // Three conditions are joined with and: this application id, the excludable-app
            // filter, and APP_TYPE against the values 4 and 6. If no row matches, the result is
            // code 1005.
            Criteria appCR = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
            appCR = appCR.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
            appCR = appCR.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new int[] { 4, 6 }, 9));
    
            DataObject appDO = AppCreatorUtil.getCachedPer().get("WebApplication", appCR);
            if(appDO.containsTable("WebApplication"))
            {
                Row appRow = appDO.getRow("WebApplication");
                String appName = (String) appRow.get("LINK_NAME");
                ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appid);
                Collection<Page_Component> views = null;
                // A null collection gives code 100. An empty one still succeeds, with an empty
                // ViewDetails element.
                views = app.getViewsAndReports(pageCompId);
                if (views!=null)
                {
                  buffer.append("<App type=\"ZOHOCRM\" operation=\"view\"/>");
                  buffer.append("<ViewDetails formid=\""+pageCompId+"\">");
                  for (Page_Component view : views)
                  {
                    if(app.getAppComponentsDetails().isReport(view.getPageComponentId()))
                    {
                       continue;
                    }
                    if(operation.equalsIgnoreCase("sharedview"))
                    {
                      // For sharedview, each view's sharing with the login user is checked
                      // separately, and views not shared are left out.
                      boolean isPageComponentShared = com.zoho.creator.api.ApiUtil.isPageComponentShared(view.getPageComponentId(), loginUser, appid);
                      if(!isPageComponentShared)
                      {
                       continue;
                      }
                    }
                    buffer.append("<View id=\""+view.getPageComponentId()+"\" ");
                    buffer.append(" ");
                    buffer.append("name=\""+view.getComponentName()+"\"");
                    String viewDispName = view.getDisplayName();
                    // & must be replaced first so that the entities added by the later
                    // replacements are not escaped again; for example, "A<B" becomes "A&lt;B", not
                    // "A&amp;lt;B".
                    viewDispName = viewDispName.replaceAll("&", "&amp;");
                    viewDispName = viewDispName.replaceAll("<", "&lt;");
                    viewDispName = viewDispName.replaceAll(">", "&gt;");
                    viewDispName = viewDispName.replaceAll("\"", "&quot;");
                    buffer.append(" ");
                    buffer.append("displayname=\""+viewDispName+"\"");
                    buffer.append(" ");
                    String serverPrefix = AppCreatorUtil.getServerPrefix(request);
                    // The URL is built from the server prefix, the screen name of the numeric
                    // sharedBy ZUID, the app link name, "view-perma" and the component name, e.g.
                    // prefix/owner/myapp/view-perma/v1. A non-numeric sharedBy throws and turns
                    // the whole response into code 1007.
                    String url = serverPrefix+"/"+AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)) +"/"+appName +"/view-perma/"+ view.getComponentName();
                    buffer.append("url=\""+url+"\">");
                    if(!operation.equalsIgnoreCase("sharedview"))
                    {
                      buffer.append("<Users></Users>");
                    }
                    buffer.append("</View>");
                  }
                  buffer.append("</ViewDetails>");
                  buffer.append("</Response>");
                }
                else
                {
                  errorCode = 100;
                }
           }
           else
           {
              errorCode = 1005;
           }
        }
      }
    }
    catch (Exception ex)
    {
       LOGGER.log(Level.SEVERE,"Exception", ex);
       errorCode = 1007; 
    }
    if (errorCode != -1)
    {
      responseXMLString = "<Response error=\"yes\">";
      responseXMLString = responseXMLString + "<Error><Code>" + errorCode + "</Code>";
      responseXMLString = responseXMLString + "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>";
      responseXMLString = responseXMLString + "</Response>";
    }
    else
    {
      responseXMLString = buffer.toString();
    }

    // The headers are set again just before writing, so every path that reaches here sends an
    // attachment named response.xml.
    response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
    out = response.getWriter();
    response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");

    out.println(responseXMLString);
    return null;
  }
}
