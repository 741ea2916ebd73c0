/*
 * Processes a form payment callback in one of two modes, chosen by the zc_pmtActionCode parameter.
 * With no action code it handles the browser return: when pst is 1 it looks up the form's payment
 * config, publishes the ids and app link name as request attributes, and processes only when tp is
 * rt, then forwards to the success view. With poll or ajax it reads the ids back from parameters,
 * always processes, and writes the result as JSON. Processing delegates to the creator bean's
 * handlePaymentCallback, and every exception yields status and errorMsg failure.
 */
package com.adventnet.appcreator.action.payments;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PaymentFeatureException;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONException;
import org.json.JSONObject;

public class FormPaymentCallbackProcess extends DispatchAction
{
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
    {
	   JSONObject resObject = new JSONObject();
        Long pmtConfigId = -1L;
        Long appId = -1L ;
        Long recLinkId = -1L;
	     String transactionId = "";
	     String sharedBy = "";
	     String appLinkName = "";
        boolean process = false;
        
        String actionCode = request.getParameter("zc_pmtActionCode");
	     Logger outt = Logger.getLogger(FormPaymentCallbackProcess.class.getName());
        
        try
	     {
            outt.log(Level.INFO,"PUBLISH PAYAPAL DEBUG -- FORM PAYMENT CALLBACK PROCESS -- ACTION CODE ::::{0} ", actionCode );
            // A missing or empty action code marks the browser return; the same test at the end
            // chooses between forwarding and writing raw JSON, so both checks must stay in step.
            if(actionCode == null || actionCode.equals(""))
            {
                // A missing or non-numeric pst makes Integer.valueOf throw, which the generic
                // catch turns into a failure result.
                Integer pst = Integer.valueOf(request.getParameter("pst"));
	             String tp = request.getParameter("tp");
	             outt.log(Level.INFO,"PUBLISH PAYAPAL DEBUG -- FORM PAYMENT CALLBACK PROCESS -- TP :::: {0} ::PST:: {1}", new Object[]{tp, pst} );
                if(pst.equals(1))
	             {
                    Long formID = (Long) request.getAttribute("formID");
                    
                    Row pmtConfigRow = PaymentFeatureUtil.getPaymentConfigRowByFormId(formID);
                    pmtConfigId = (Long) pmtConfigRow.get("PMT_CONFIG_ID");
                    // The config id, record link id and transaction id are stored under the same
                    // names that the poll and ajax branch reads back as request parameters.
                    request.setAttribute("zc_pmtConfigId",pmtConfigId);
                    appId = (Long) request.getAttribute("appID") ;
	                recLinkId = Long.valueOf(request.getParameter("zc_recLinkId"));
                    request.setAttribute("zc_recLinkId",recLinkId);
	                sharedBy = (String) request.getAttribute("sharedBy");
                    transactionId = request.getParameter("txn_id");
                    // A missing txn_id becomes an empty string, so the attribute and the later
                    // callback get a non-null value.
                    if(transactionId == null)
	                {
	                 transactionId =  "";
	                }
                    request.setAttribute("zc_pmtTransId",transactionId);
                    // The link name derived from appId is replaced by the LINK_NAME column of the
                    // loaded WebApplication row, and that row also sets the CSS path.
                    appLinkName = AppCreatorUtil.getAppLinkName(appId,sharedBy);
                   
                    DataObject appDetails =  AppCreatorUtil.getAppDetailsForAppLinkName(appLinkName,sharedBy);
	                appLinkName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");
                    request.setAttribute("appLinkName",appLinkName);
                    LayoutUtil.setCssPath(request, appDetails);
                    // Only tp equal to rt triggers processing here; other values just show the
                    // wait screen, and a null tp throws into the failure catch.
                    if(tp.equals("rt"))
	                {
                        process = true;
	                }
                }
	             request.setAttribute("isWaitScreen",true);
            }
            else
	         {
                if(actionCode.equals("poll") || actionCode.equals("ajax"))
                {
                    // Both ids must be numeric parameters; a missing one throws and yields a
                    // failure result.
                    pmtConfigId = Long.valueOf(request.getParameter("zc_pmtConfigId"));
	                recLinkId = Long.valueOf(request.getParameter("zc_recLinkId"));
	                sharedBy = (String) request.getAttribute("sharedBy");
	                transactionId = request.getParameter("zc_pmtTransId");
	                process = true;
	            } 
	        else
	        {
	             resObject.put("status","unprocessed");
	            process = false;
	        }
	    }
	     outt.log(Level.INFO,"PUBLISH PAYAPAL DEBUG -- FORM PAYMENT CALLBACK PROCESS -- PROCESS :::: {0}", process );
	     if(process)
	     {
            ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
	        // The callback's JSON replaces resObject entirely, so the response keys are exactly
	        // what the bean returns.
	        resObject = zohoBean.handlePaymentCallback(pmtConfigId, recLinkId, transactionId, sharedBy);
	    }
	     if(request.getAttribute("sharedByDisp") == null)
	     {
		String sharedByDisp =  AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(sharedBy));
		 request.setAttribute("sharedByDisp", sharedByDisp);
	    }
	}
        
        catch(PaymentFeatureException pfex)
	{ 
            PaymentFeatureUtil.logException(pfex);
	    try
            {
                 resObject.put("status", "failure");
	             resObject.put("errorMsg", "failure");
            }
            catch(JSONException je)
	    {
                PaymentFeatureUtil.logException(je);
            }
        }
	catch(Exception ex)
	{
	     PaymentFeatureUtil.logException(ex);
	    try
            {
                resObject.put("status", "failure");
                resObject.put("errorMsg", "failure");
            }
            catch(JSONException je)
	    {
                PaymentFeatureUtil.logException(je);
            }
        }
        
	// Return mode hands the result to the success view as the resObject attribute; polling gets
	// the JSON body directly, and returning null tells Struts the response is already written.
	if(actionCode == null || actionCode.equals(""))
	{
	 request.setAttribute("resObject", resObject);
	 return mapping.findForward("success");
	}  
        
           
	response.setContentType("text/json");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        out.print(resObject);
        return null;
	}
    
    
    
}
