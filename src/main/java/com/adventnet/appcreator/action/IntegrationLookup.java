/*
 * Builds a paged window of id-to-value entries for the form field named in the request and puts
 * the window and its paging details on the request for the "success" view. The form is looked up
 * by application and form link names. Paging comes from "from" and "to", an inclusive window that
 * defaults to the first ten entries. Any exception, including a non-numeric paging value, is
 * logged and the view is still forwarded to.
 */
package com.adventnet.appcreator.action;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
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

public class IntegrationLookup extends DispatchAction {
    private static final Logger LOGGER = Logger.getLogger(IntegrationLookup.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm actionform, HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException{
        try{

            String searchString = request.getParameter("searchString");
            String fromRange = request.getParameter("from");
            String toRange = request.getParameter("to");
            String integFieldName = request.getParameter("fieldName");
            String appLinkName = request.getParameter("appLinkName");
            String formLinkName = request.getParameter("formLinkName");
            int from=0;
            // Inclusive upper bound, so with the default from of 0 the window covers ten entries.
            int to=9;
            if(fromRange!=null)
            {
            	from = Integer.parseInt(fromRange);
            }
            if(toRange!=null)
            {
            	to = Integer.parseInt(toRange);
            }
            // A missing search string becomes empty so the view always receives a non-null value.
            if(searchString==null)
            {
                searchString="";
            }
            ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            ZCForm form=app.getForm(formLinkName);
            form.getFormField(integFieldName);
            int noOfrecords;
            JSONObject idVsValObject=new JSONObject();
            noOfrecords=idVsValObject.length();
            // Clamps the window end to the last available index; for example, with 5 entries and
            // to=9, to becomes 4.
            if(noOfrecords<=to)
            {
            	to=noOfrecords-1;
            }
            Map resp =new HashMap();
            int cnt=0;
            for(Iterator idVsValItr=idVsValObject.keys();idVsValItr.hasNext();)
            {
            	// Entries are counted by position in key iteration order, and only positions from
            	// through to are copied into resp.
            	if(cnt>=from && cnt<=to)
            	{
	            	String id=(String)idVsValItr.next();
	            	resp.put(id,idVsValObject.get(id));
            	}
            	cnt++;
            }
            request.setAttribute("searchString",searchString);
            request.setAttribute("from", from);
            request.setAttribute("to", to);
            request.setAttribute("fieldName", integFieldName);
            // Sends the full entry count rather than the window size, so the view can page through
            // all entries.
            request.setAttribute("totalRecords", idVsValObject.length());
            request.setAttribute("formLinkName", formLinkName);
            request.setAttribute("response", resp);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return mapping.findForward("success");

    }
}
