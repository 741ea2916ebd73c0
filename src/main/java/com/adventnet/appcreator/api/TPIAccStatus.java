/*
 * Struts action that answers a user-status request. ZohoIntegrationUtil parses the xmlString
 * parameter into a user or developer id list. A second ZohoIntegrationUtil call maps each id to a
 * three-element detail list. This class only renders that map, or the parser's error code, as XML
 * sent back as a response.xml attachment.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TPIAccStatus extends Action {

    @Override
	public ActionForward execute(final ActionMapping mapping,final ActionForm actform,final HttpServletRequest request,final HttpServletResponse response) throws IOException,ServletException {

        final String xmlString=request.getParameter("xmlString");
        final String owner=request.getParameter("sharedBy");
        final HashMap resultMap = ZohoIntegrationUtil.extractUserList(xmlString);
        StringBuffer responseXMLString = new StringBuffer("");

        // The parser signals failure by putting an Integer under errorcode, and any map without
        // that key is treated as a successful parse.
        if(!resultMap.containsKey("errorcode")){
          // Both lists default to empty, so a missing key in resultMap behaves like an empty list
          // and the size checks below still work.
          List userList=new ArrayList();
          List developerList=new ArrayList();
          if(resultMap.containsKey("userList")){
             userList=(List)resultMap.get("userList");
          }
          if(resultMap.containsKey("developerList")){
             developerList=(List)resultMap.get("developerList");
          }
          HashMap<Long,List> userStatusMap=new HashMap<Long,List>();
          // A non-empty userList wins and developerList is then ignored; only the developer lookup
          // uses sharedBy. If both lists are empty, userStatusMap stays empty and the reply holds
          // an empty Users element.
          if(userList.size()>0){
              userStatusMap = ZohoIntegrationUtil.isCRMUserAvailInCreatorAndDetails(userList);
          }else if(developerList.size()>0){
              userStatusMap = ZohoIntegrationUtil.isCRMUserAvailInCreatorAndDeveloperDetails(owner,developerList);
          }
          responseXMLString.append("<Response error=\"no\">");
          responseXMLString.append("<Users>");
          final Iterator<Long> zuidItr = userStatusMap.keySet().iterator();
          while(zuidItr.hasNext()){
              final Long zuId = zuidItr.next();
              // Each detail list is read by position: index 0 is written as available, 1 as
              // appsavailable and 2 as plan, so it must hold at least three entries. For example,
              // id 42 with detail [a, b, c] renders as <User id="42" available="a"
              // appsavailable="b" plan="c"/>.
              List detail=userStatusMap.get(zuId);
              responseXMLString.append("<User id=\"");
              responseXMLString.append(zuId);
              responseXMLString.append("\" available=\"");
              responseXMLString.append(detail.get(0));
              responseXMLString.append("\" appsavailable=\"");
              responseXMLString.append(detail.get(1));
              responseXMLString.append("\" plan=\"");
              responseXMLString.append(detail.get(2));
              responseXMLString.append("\"/>");
          }
          responseXMLString.append("</Users>");
          responseXMLString.append("</Response>");

        }
        else{
           // The error code is echoed back together with the message ZohoIntegrationError gives
           // for it.
           Integer errorCode = (Integer)resultMap.get("errorcode");
           responseXMLString.append("<Response error=\"yes\">");
           responseXMLString.append("<Error><Code>");
           responseXMLString.append(errorCode);
           responseXMLString.append("</Code>");
           responseXMLString.append( "<Message>"+ZohoIntegrationError.getErrorMsg(errorCode) +"</Message></Error>");
           responseXMLString.append( "</Response>");
        }
        response.setContentType("text");
        response.setCharacterEncoding("UTF-8");
        final PrintWriter out = response.getWriter();
        // This header makes clients treat the reply as a downloaded file named response.xml.
        response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
        out.println(responseXMLString.toString());
        return null;
    }
}
