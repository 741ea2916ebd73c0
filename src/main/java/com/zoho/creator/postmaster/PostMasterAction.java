/*
 * Struts action that logs tracking data posted by the client, together with the visitor UUID taken
 * from its cookies. Struts injects the request and response through the Aware setters before the
 * action method runs, and log depends on the request having been set.
 */
package com.zoho.creator.postmaster;

import com.opensymphony.xwork2.ActionSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class PostMasterAction extends ActionSupport implements ServletRequestAware,ServletResponseAware
{
    private static final long serialVersionUID = -7810578759695207443L;
    protected static final Logger LOGGER = Logger.getLogger(PostMasterAction.class.getName());
    protected HttpServletRequest request = null;
    protected HttpServletResponse response = null;
    
    public PostMasterAction()
    {
    }
    @Override
    public void setServletResponse(HttpServletResponse response) 
    {
        this.response = response;
    }

    @Override
    public void setServletRequest(HttpServletRequest request)
    {
        this.request = request;
    }
    
    /**
     * Reads the "data" parameter and the UUID cookie. getUUID returns "" when no matching cookie
     * exists, and the parameter may be null. Both values are only logged; nothing is stored or
     * returned.
     */
    public void log() 
    {
        String uuid = ZCPostMaster.getUUID(request.getCookies());
        String data = request.getParameter("data");
        LOGGER.log(Level.SEVERE, "POSTMASTER - INFO - Data : {0,e} UUID:{1,e}",new Object[] {data,uuid});
                
    }   
}
