/*
 * Builds the sandbox tracking parameters for a report request by combining the action's configured
 * params with request parameters. When sb_tracking is not "true", the result holds only
 * sb_tracking. Otherwise it works out the component category, the context and the component name,
 * plus an optional new link name and device type.
 */
package com.zoho.creator.edit.view.interceptor;

import com.adventnet.appcreator.util.DataModelConstants;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.sandbox.util.SandboxTrackingInterface;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ReportSandboxTracker implements SandboxTrackingInterface {

	@SuppressWarnings("unchecked")
	public Hashtable<String, String> getSandboxParams (HttpServletRequest request) throws Exception {
		// These params come from the action's static configuration in the ActionContext, not from
		// the HTTP request.
		Map<String, String> actionParams = ActionContext.getContext().getActionInvocation().getProxy().getConfig().getParams();
		
		Hashtable<String,String> sandboxParams = new Hashtable<String,String>();
        
        String tracking = actionParams.get("sb_tracking");
        String compCategory = actionParams.get("sb_compCategory");
        
        if (tracking != null && tracking.equals("true")){
        	// sb_context is parsed only when tracking is on, so it needs to be a valid integer in
        	// that case.
        	int context = Integer.parseInt(actionParams.get("sb_context"));

            // On add or delete, if the view type is 7 or 8 or isZohoReport is true,
            // then change the component category to Zoho Report
    		if (context == DataModelConstants.CONTEXT_ADD.intValue() || 
    		context == DataModelConstants.CONTEXT_DELETE.intValue()){
    			String viewType = request.getParameter("viewType");
    			String isZohoReport =  request.getParameter("isZohoReport");
    			
    			// For example, viewType=7, viewType=8 or isZohoReport=true on an add or delete
    			// sets the category to ZohoReport.
    			if((isZohoReport != null && isZohoReport.equals("true")) || 
    					(viewType != null && (Integer.valueOf(viewType) == 7 || Integer.valueOf(viewType) == 8))) {
    				compCategory = "ZohoReport";
    			} 
    		}
            
    		// The name is chosen by context: add reads it from the request, and any other context
    		// reads viewLinkName, or reportLinkName when viewLinkName is absent.
    		String compName = null;
    		// If context is add, name should be taken from viewDisplayName parameter
    		// linkname should be taken for other context
            if (context == DataModelConstants.CONTEXT_ADD.intValue()){
            	compName = request.getParameter("viewDisplayName");
            } else {
            	if(actionParams.get("viewLinkName")!=null){
            		compName = actionParams.get("viewLinkName");
            	}else{
            		compName = actionParams.get("reportLinkName");
            	}
            }
            
            String liveSaveType = request.getParameter("saveType");            
            // This runs after the lines above and replaces both the context and the name they
            // chose, so the order of steps matters.
            if (liveSaveType!=null && liveSaveType.equals("newview")){
            	context = DataModelConstants.CONTEXT_ADD;
            	compName= request.getParameter("newViewName");
            }
            
            String newLinkName = null;
            
            // Only the exact category "Report" reads newViewLinkName; any other value, ZohoReport
            // included, reads reportLinkName.
            if(compCategory.equals("Report")){
            	newLinkName = request.getParameter("newViewLinkName");
            }else{
            	newLinkName = request.getParameter("reportLinkName");
            }
            
            // The new name is recorded only when it differs; with compName "Sales" and a link name
            // "Sales_2", sb_newCompName is "Sales_2".
            if(newLinkName!=null && !newLinkName.equals(compName))
            {
            	sandboxParams.put("sb_newCompName", newLinkName);
            }
                                    
            String deviceType = request.getParameter("deviceType");
            if(deviceType != null){
            	sandboxParams.put("sb_deviceType", deviceType);
            }

            sandboxParams.put("sb_compCategory", compCategory);
            sandboxParams.put("sb_context", String.valueOf(context));
           	sandboxParams.put("sb_compName", compName);         
        }
        
        // sb_tracking is always present in the result and falls back to "false" when the config
        // has no value for it.
        sandboxParams.put("sb_tracking", tracking!=null ? tracking : "false");
        
		return sandboxParams;
	}
}
