/*
 * Writes a view's records to the response as a CSV download. It relies on the inherited execute to
 * leave application and login details in request attributes, then merges the app, view and form
 * metadata into one data object, which is needed to build the view data. Any failure is logged,
 * and a 500 status is sent only if nothing has been committed yet.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.objects.ViewData;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExportViewData extends LiveViewInterceptor{
    private static Logger logger = Logger.getLogger(ExportViewData.class.getName());
    public ExportViewData(){
    }
    @Override
    public ActionForward execute(ActionMapping mapping,ActionForm form,
            HttpServletRequest request,HttpServletResponse response)
            throws ServletException,IOException{
        try{
            // Must run first, because every request attribute read below comes from this point
            // onward.
            super.execute(mapping,form,request,response);
            String appLinkName = (String)request.getAttribute("appLinkName");
            String viewLinkName = (String)request.getAttribute("viewLinkName");
            String sharedByDisp = (String)request.getAttribute("sharedByDisp");
            String loginUserDisp = (String)request.getAttribute("loginUserDisp");
            String sharedByEmailID = (String)request.getAttribute("sharedByEmailID");
            String loginUserEmailID = (String)request.getAttribute("loginUserEmailID");
            String loginUserIPAddress = (String)request.getAttribute("loginUserIPAddress");			

            Hashtable workflowTempHash = new Hashtable();
            // Collects the owner and login details into the hashtable that is later passed to the
            // view data builder.
            AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, sharedByDisp,sharedByEmailID, loginUserDisp,loginUserEmailID , loginUserIPAddress);

            DataObject viewDetailsDO= DataAccess.constructDataObject();
            viewDetailsDO.merge((DataObject)request.getAttribute("appDetails"));

            // The appDetails attribute must hold an AppCreator_Views row; otherwise the view id
            // lookup fails and the catch returns a 500.
            Row appViewRow = viewDetailsDO.getRow("AppCreator_Views");
            Long viewID = (Long)appViewRow.get("VIEW_ID");
            viewDetailsDO.merge(ViewUtil.getViewDetails(viewID, true));
            
            Long formID = ViewUtil.getFormIDFromViewDetails(viewDetailsDO, viewID);
            // Selects the Page_Component row whose PAGE_COMPONENT_ID equals the view's form id.
            Criteria formDetailsCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0);     
            viewDetailsDO.merge(FormUtil.getFormDetailsDO(formDetailsCri, false, true, true, true));
            
            ViewData viewDataObj = ViewUtil.getViewData(viewDetailsDO, viewID,workflowTempHash);
            response.setContentType("text/csv");
            // The headers are set before the writer is obtained, because they cannot change once
            // output starts.
            ViewUtil.setExportHeaders(response, viewLinkName,"csv",request);

            viewDataObj.writeViewDataAsCSV(response.getWriter());
        }catch(Exception excp){
            logger.log(Level.SEVERE,"Exception",excp);
            // Once CSV output has started the response may be committed, and sendError would then
            // throw, so the partial file is left as is.
            if(!response.isCommitted()){
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        return null;
    }
}
