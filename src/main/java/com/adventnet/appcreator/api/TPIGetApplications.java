/*
 * Writes an XML list of applications for the loginUser and sharedBy request attributes. The
 * application ids come from the comma-separated appIds parameter, or, when that is null or empty,
 * from the bean's personal apps. Each id gets an Application element with its name, creation time,
 * link name, enabled flag and whether the user may edit it. The Application elements are built
 * first, and the Response and Applications wrappers are then inserted at the front, because the
 * count is known only at that point. Every failure produces the same error response, code 1013.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.WebApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * 
 * TPIGetApplications displays list of applications
 **/
public class TPIGetApplications extends DispatchAction
{
  private static final Logger LOGGER = Logger.getLogger(TPIGetApplications.class.getName());

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {

    // Both values come from request attributes, not parameters; loginUser must be a numeric ZUID,
    // since it is parsed at 250.
    String loginUser = (String) request.getAttribute("loginUser");
    String sharedBy = (String) request.getAttribute("sharedBy");

    StringBuilder responseXMLString = new StringBuilder();
    response.setCharacterEncoding("UTF-8");
    PrintWriter pw = response.getWriter();

    response.setContentType("text/xml");

    try
    {
      // The bean is looked up by sharedBy, so the personal apps and user lookups below are made
      // through that account's bean.
      ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
      String appIds = request.getParameter("appIds");
      List<Long> applicationIds = new ArrayList<Long>();
      // "12,34" gives [12, 34]; split drops trailing empty strings, so "12," gives [12]; "12, 34"
      // throws NumberFormatException and produces code 1013.
      if (StringUtils.isNotEmpty(appIds))
      {
        for (String appid : Arrays.asList(appIds.split(",")))
        {
          applicationIds.add(Long.parseLong(appid));
        }
      }
      else
      {
        for (WebApplication webApplication : zohoCreatorBean.getPersonalApps())
        {
          applicationIds.add(webApplication.getApplicationId());
        }
      }

      Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(loginUser));
      // With no user id, the ids are collected but no Application elements are written, and size
      // is reported as 0.
      if (userID != null)
      {
        for (Long appID : applicationIds)
        {
          WebApplication appDetailsMap = zohoCreatorBean.getApplication(appID).getWebApplicationEntity();
          responseXMLString.append("<Application>");
          responseXMLString.append("<appID>" + appID + "</appID>");
          // Only the name is wrapped in CDATA, with the spaces around it kept as part of the
          // element text; the other values are written as they come.
          responseXMLString.append("<appName> <![CDATA[" + (String) appDetailsMap.get("APPLICATION_NAME") + "]]> </appName>");
          responseXMLString.append("<createdTime>" + (Timestamp) appDetailsMap.get("CREATION_DATE") + "</createdTime>");
          responseXMLString.append("<linkName>" + (String) appDetailsMap.get("LINK_NAME") + "</linkName>");
          // isEnabled is true only when STATUS equals the integer value of the ENABLE status
          // constant.
          responseXMLString.append("<isEnabled>" + (((Integer) appDetailsMap.get("STATUS")).intValue() == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) + "</isEnabled>");
          responseXMLString.append("<allowEdit>" + zohoCreatorBean.isAdministratorOrDeveloper(appID, userID)  + "</allowEdit>");
          responseXMLString.append("</Application>");
        }
      }

      // Index 0 is used twice, so the Response element, inserted last, ends up outermost; with two
      // ids the result is <Response error="no"><Applications size="2">…</Applications></Response>.
      responseXMLString.insert(0, "<Applications size=\"" + (userID != null ? applicationIds.size() : 0) + "\">");
      responseXMLString.insert(0, "<Response error=\"no\">");
      responseXMLString.append("</Applications>");
      responseXMLString.append("</Response>");
      response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
      pw.println(responseXMLString);
    }
    catch (NumberFormatException e)
    {
      LOGGER.log(Level.SEVERE, "Exception", e);
      Integer errorCode = 1013;
      responseXMLString = new StringBuilder();
      responseXMLString.append("<Response error=\"yes\">");
      responseXMLString.append("<Error><Code>" + errorCode + "</Code>");
      responseXMLString.append("<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>");
      responseXMLString.append("</Response>");
      response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
      pw.println(responseXMLString);
    }
    catch (DataAccessException e)
    {
      LOGGER.log(Level.SEVERE, "Exception", e);
      Integer errorCode = 1013;
      responseXMLString = new StringBuilder();
      responseXMLString.append("<Response error=\"yes\">");
      responseXMLString.append("<Error><Code>" + errorCode + "</Code>");
      responseXMLString.append("<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>");
      responseXMLString.append("</Response>");
      response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
      pw.println(responseXMLString);
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception", e);
      Integer errorCode = 1013;
      responseXMLString = new StringBuilder();
      responseXMLString.append("<Response error=\"yes\">");
      responseXMLString.append("<Error><Code>" + errorCode + "</Code>");
      responseXMLString.append("<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>");
      responseXMLString.append("</Response>");
      response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
      pw.println(responseXMLString);
    }
    // Returning null means no forward takes place, because the response has already been written.
    return null;
  }

}
