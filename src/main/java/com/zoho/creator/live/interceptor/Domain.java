/*
 * Keeps public-component requests on one of the known public hosts. For any non-on-premise public
 * component whose server name matches none of four configured public hosts, it redirects to a
 * public host with the same scheme and original URI and stops the chain. Every other request
 * continues to the next interceptor. Before that check, any request on a public domain has its IAM
 * thread credentials and its login state cleared.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.IAMUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

@SuppressWarnings("serial")
public class Domain implements Interceptor {

  private static final Logger LOGGER = Logger.getLogger(Domain.class.getName());
  
  public void destroy() {
  }

  public String intercept(ActionInvocation invocation) throws Exception {
    
	long start = System.currentTimeMillis();
	    
    HttpServletRequest request = ServletActionContext.getRequest();
    HttpServletResponse response = ServletActionContext.getResponse();
    // The same Variables object is read again from AuthUtil.variables further down; this local
    // copy is only used for the scope id.
    com.zoho.creator.authorization.Variables variables = (com.zoho.creator.authorization.Variables) AuthUtil.variables.get();
    
    if (((com.zoho.creator.authorization.Variables) AuthUtil.variables.get()).isPublicDomain())
    {
      // Clears the IAM thread credentials and then the login held in Variables for public-domain
      // requests, whether or not a redirect follows.
      IAMUtil.cleanupThreadCredentials();
      ((com.zoho.creator.authorization.Variables) AuthUtil.variables.get()).getLogin().cleanup();
    }
    String requestServerName = request.getServerName();
    String requestUri = request.getRequestURI();
    
    // Each of these four host names may be null, and a null one stops the redirect condition below
    // from ever holding.
    String publicserver = DomainUtil.getRebrandDomainForKey("creatorpublicdomain");
    String deprecatedPublicserver = BusinessUtil.getRebrandValForKey("deprecatedpublicserver");
    String newLivePublicserver = DomainUtil.getRebrandDomainForKey("creatornewlivepublicdomain");
    String newPublicserver = DomainUtil.getRebrandDomainForKey("creatornewpublicdomain");
    
    LOGGER.log(Level.INFO, "Request Server Name : {0}, publicserver : {1}, deprecatedPublicserver : {2}, newLivePublicserver : {3}, newPublicserver : {4}", 
    					new Object[] {requestServerName, publicserver, deprecatedPublicserver, newLivePublicserver, newPublicserver});
    
    // A redirect needs all of these: not on-premise, a public component, all four hosts non-null,
    // and a server name equal, ignoring case, to none of them. For example, a request whose server
    // name equals newPublicserver in any letter case makes the condition false and falls through
    // to invoke().
    if ((!ZohoCreatorUtil.IS_ONPREMISE && ((com.zoho.creator.authorization.Variables) AuthUtil.variables.get()).isPublicComponent()) && (publicserver != null && !requestServerName.equalsIgnoreCase(publicserver)) && (deprecatedPublicserver != null && !requestServerName.equalsIgnoreCase(deprecatedPublicserver)) && (newLivePublicserver != null && !requestServerName.equalsIgnoreCase(newLivePublicserver)) && (newPublicserver != null && !requestServerName.equalsIgnoreCase(newPublicserver))) 
    {
    	
    	// Shared users of a scope with new live enabled are sent to the new public host instead of
    	// the "creatorpublicdomain" host.
    	if(LiveUtil.isNewLiveEnabledForSharedUsers(String.valueOf(variables.getScope().getScopeId()))) {
    		publicserver = newPublicserver;
    	}
        
        // The target keeps the request scheme and the URI from LiveUtil.getOriginalURI but adds no
        // port.
        String requestUrl = request.getScheme()+"://"+publicserver+LiveUtil.getOriginalURI(request);
        response.sendRedirect(requestUrl);
        // Returning null after sendRedirect keeps the action from running.
        return null;
    } else {
    	
	    // Elapsed time is logged only on the pass-through path.
	    LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for interceptor Domain "+(System.currentTimeMillis()-start));

    	return invocation.invoke();
    }
  }

  public void init() {
  }
}
