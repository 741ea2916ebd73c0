/*
 * Answers whether a URL given in the checkUrl request parameter is allowed by writing a JSON
 * object with a single allow flag as the whole response. The flag starts true and is switched to
 * false only when LiveUtil.isSafeUrl rejects the URL.
 */
package com.adventnet.appcreator.action;

import com.zoho.creator.live.util.LiveUtil;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ValidateURL extends CommonAction
{
    private static final Logger LOGGER = Logger.getLogger(ValidateURL.class.getName());
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        JSONObject successMsg = new JSONObject();
        try
        {
            
            String backtourl = request.getParameter("checkUrl"); 
            PrintWriter out = response.getWriter();
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text");
            // A URL that passes the check is answered {"allow":true}; a rejected one is logged at
            // SEVERE and answered {"allow":false}.
            successMsg.put("allow", true);
            if(!LiveUtil.isSafeUrl(backtourl)){
            	LOGGER.log(Level.SEVERE, System.lineSeparator() + "URL is validated as unsafe by Antisamy URL check ::: " + System.lineSeparator() + " URL --> " + backtourl);
            	successMsg.put("allow", false);
            }
            out.print(successMsg);
        }
        catch (Exception e)
        {
        	LOGGER.log(Level.SEVERE, "Exception", e);
        }
        // Returning null tells Struts not to forward, so the printed JSON is the full response; on
        // an exception it is only logged.
        return null;
    }
}
