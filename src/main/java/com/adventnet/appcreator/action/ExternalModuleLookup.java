/*
 * Prepares one page of lookup results from an external service for a picker view. It parses the
 * service and module types, fetches the module's data with the current user's ticket, and filters
 * it by the search string. It then copies a window of at most ten items, the paging values and the
 * request's field parameters into request attributes. The success forward is taken even when an
 * exception, such as a non-numeric type, is caught and logged, in which case the attributes may be
 * missing.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.json.JSONObject;

public class ExternalModuleLookup extends DispatchAction{
    private static Logger logger = Logger.getLogger(ExternalModuleLookup.class.getName());
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
        try{
            AppCreatorUtil.getLocale(request);
            String searchString = request.getParameter("searchString");
            String fromRange = request.getParameter("from");
            String toRange = request.getParameter("to");
            String moduleType = request.getParameter("moduleType");
            String serviceType = request.getParameter("serviceType");
            String fieldName = request.getParameter("fieldName");
            String fsField = request.getParameter("fsField");
            String fcID = request.getParameter("fcID");
            String extType = request.getParameter("extType");
	    String extFormLinkName = request.getParameter("formLinkName");
            String subLabelName = request.getParameter("subLabelName");
            List paramKeys = ZohoIntegrationUtil.getExtLabelNames(Integer.parseInt(serviceType),Integer.parseInt(moduleType));
            String primaryKey = ZohoIntegrationUtil.getPrimaryIDForModule(Integer.parseInt(moduleType));
            int serType = Integer.parseInt(serviceType);
            int modType = Integer.parseInt(moduleType);
            // The window is inclusive, so from 0 to 9 covers ten items.
            int from = 0,to = 9;
            if(fromRange != null){
                from = Integer.parseInt(fromRange);
            }
            // Only the presence of the to parameter matters: its value is ignored and the end
            // becomes from + 9, so from 20 gives 20 to 29, while without to the end stays 9.
            if(toRange != null){
                to = from + 9;
            }
            if(searchString == null){
                searchString ="";                
            }

            String userTicket = IAMUtil.getCurrentTicket();
            String result = ZohoIntegrationUtil.getLookupDataFromZohoService(userTicket, serType,modType);
            List items = ZohoIntegrationUtil.getDataListForModule(modType,new JSONObject(result),searchString);
            List range = new ArrayList();
            int totalUsers = items.size();
            // The end is clamped to the last index. With 15 items and a window of 10 to 19, to
            // becomes 14 and items 10 to 14 are copied; with no items it becomes -1, and nothing
            // is copied when from is 0.
            if(totalUsers <= to){
                to = totalUsers - 1;
            }
            for(int j = from;j <= to;j++){
                HashMap itemsHash = (HashMap)items.get(j);
                range.add(itemsHash);
            }
            request.setAttribute("searchString", searchString);
            request.setAttribute("from",from);
            request.setAttribute("to",to);
            request.setAttribute("moduleType",moduleType);
            request.setAttribute("serviceType",serviceType);
            request.setAttribute("fieldName",fieldName);
            request.setAttribute("fsField",fsField);
            request.setAttribute("fcID",fcID);
            request.setAttribute("paramKeys",paramKeys);
            request.setAttribute("primaryKey",primaryKey);
            request.setAttribute("range",range);
            // totalUsers holds the size of the filtered list, not of the copied page.
            request.setAttribute("totalUsers", totalUsers);
            request.setAttribute("extType",extType);
            request.setAttribute("extFormLinkName",extFormLinkName);
            request.setAttribute("subLabelName",subLabelName);
        }catch(Exception excp){
            logger.log(Level.SEVERE,"Exception",excp);
        }
        return mapping.findForward("success");
    }
}
