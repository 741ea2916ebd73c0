/*
 * Builds JSON status responses for portal page requests from a PortalPageContentBean, checks link
 * names against a configured set of system-level URLs, pulls the numeric part out of template
 * codes, and returns a fixed HTML error page. The methods are static and hold no state;
 * constructResponse is the only one that calls others, picking one of its two private builders.
 */
package com.zoho.creator.designstudio.modules.portal.util;

import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

public class PortalPageUtils {
	private static final String SEPARATOR = "#";

	/* Constructs the JSON Response*/
    public static JSONObject constructResponse(boolean isSuccess,PortalPageContentBean contentBean) {
    	// The flag alone picks the builder, and the message is always the fixed word "Success" or
    	// "Failure"; callers cannot pass their own text.
    	if(isSuccess) {
    		return constructSuccessResponse("Success",contentBean);
    	}
    	return constructFailureResponse("Failure",contentBean);
    }
    
    /**
     * Status is 200 and the IDs go through String.valueOf, so a numeric portal ID of 12 is sent as
     * "12"; the portalPageLinkName key carries the bean's link URL, not its page name.
     */
    private static JSONObject constructSuccessResponse(String message,PortalPageContentBean contentBean) {
        JSONObject response = new JSONObject();
        response.put("status", 200);
        response.put("portalId", String.valueOf(contentBean.getPortalId()));
        response.put("portalPageId", String.valueOf(contentBean.getPortalPageId()));
        response.put("portalPageName", contentBean.getPortalPageName());
        response.put("portalPageLinkName", contentBean.getPortalPageLinkUrl());
        response.put("message", message);
        return response;
    }
    /**
     * Only status 404 and the message are set; the bean is never read here, so a null bean
     * produces a normal failure response.
     */
    private static JSONObject constructFailureResponse(String message,PortalPageContentBean contentBean) {
        JSONObject response = new JSONObject();
        response.put("status", 404);
        response.put("message", message);
        return response;
    }
    
    
    /**
     * Exact membership test against the configured collection, so the link name must match an
     * entry character for character.
     */
    public static boolean isSystemLevelUrl(String linkName) {
		return PortalPageConstants.SYSTEM_LEVEL_URLS_CONFIGURED.contains(linkName);
	}
    
    /**
     * Only codes of the form "ZP_" followed by digits are accepted, for example "ZP_007" returns
     * 7, while "zp_7", "ZP_7a" and null return -1; a digit run beyond int range makes parseInt
     * throw NumberFormatException.
     */
    public static int extractNumberFromTemplateCode(String templateCode) {
        if (templateCode != null) {
        // The greedy 0* backtracks so that \d+ keeps at least one digit: "ZP_000" yields group "0"
        // and returns 0, not -1.
        Pattern pattern = Pattern.compile("^ZP_0*(\\d+)$");
        Matcher matcher = pattern.matcher(templateCode);
        if (matcher.matches()) { 
            return Integer.parseInt(matcher.group(1)); // return only the number
        }
        }
        return -1; // if no match
    }
    
    /**
     * Self-contained page that centres a support message; its inline script clears
     * window.ZCGlobal.defaultPortalHomePageId on load when that global exists.
     */
    public static String getFailureHtml() {
    	return "<!DOCTYPE html>"
    				+ "<html lang=\"en\">"
    				+ "<head>"
    				+ "<meta charset=\"UTF-8\" />"
    				+ "<title>Error</title>"
    				+ "<style>"
    				+ "body{"
    				+ "margin:0;padding:0;"
    				+ "height:100vh;"
    				+ "display:flex;justify-content:center;align-items:center;"
    				+ "background-color:#ffffff;"
    				+ "font-family:'Inter','Segoe UI',Tahoma,sans-serif;"
    				+ "color:#222;"
    				+ "}"
    				+ ".error-container{text-align:center;padding:0 24px;max-width:520px;}"
    				+ ".error-message{font-size:16px;color:#555;line-height:1.6;margin-bottom:28px;}"
    				+ ".error-message span{color:#d32f2f;font-style:italic;font-weight:500;}"
    				+ "@media (max-width:600px){"
    				+ ".error-message{font-size:15px;}"
    				+ "}"
    				+ "</style>"
    				+ "</head>"
    				+ "<body>"
    				+ "<div class=\"error-container\">"
    				+ "<div class=\"error-message\">"
    				+ "Something went wrong. We couldn't complete your request. Please try again later, "
    				+ "or contact <span>support@helpdesk.example</span> if the problem persists."
    				+ "</div>"
    				+ "</div>"
    				+ "<script>window.onload=function(){if(window.ZCGlobal){window.ZCGlobal.defaultPortalHomePageId=null;}};</script>"
    				+ "</body>"
    				+ "</html>";
	}
    

    
	
}
