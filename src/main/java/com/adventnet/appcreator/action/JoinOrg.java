/*
 * Handles an organisation invite link by decrypting the digest parameter, which is expected to
 * hold the invited email and the inviter id joined by "&". The share status is updated and the
 * browser redirected to the inviter's app only when both parts match the logged-in user's email
 * and the sharedBy parameter. A mismatch or a caught exception redirects to the site root.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.ShareUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class JoinOrg extends DispatchAction{
    private static Logger logger = Logger.getLogger(JoinOrg.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try{
			String sharedBy = request.getParameter("sharedBy");
			String appLinkName = request.getParameter("appLinkName");
			String digest = request.getParameter("digest");
			boolean isNewLive = false;
			String decreptString = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE,digest,1);
			String resultString[] = null;
			if(decreptString.indexOf("&")!=-1)
			{
				resultString = decreptString.split("&");
			}
			// A decrypted value with no "&", or with a part count other than two (for example
			// a&b&c gives three), leaves both values null and the user invalid.
			String loginUserEmail_Digest = resultString != null && resultString.length == 2 ? resultString[0] : null;
			String sharedBy_Digest = resultString != null && resultString.length == 2 ? resultString[1] : null;
			// sharedBy.equals throws NullPointerException when the parameter is missing, and the
			// catch block turns that into a redirect to the root.
			boolean isValidUser = (sharedBy_Digest != null && loginUserEmail_Digest !=null) ?  (AppCreatorUtil.getLoginUserEmail().equals(loginUserEmail_Digest) && (sharedBy.equals(sharedBy_Digest)))  : false;
			if(isValidUser)
			{
				ShareUtil.statusUpdate(isNewLive, sharedBy);
				String redirectUrl="";
				// The path is "/" plus the inviter's screen name plus "/" plus appLinkName, and
				// Long.valueOf requires sharedBy to be numeric.
				redirectUrl = "/"+AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(sharedBy))+"/"+appLinkName;
				response.sendRedirect(redirectUrl);
			}
			else
			{
				logger.log(Level.SEVERE, "<<LOGIN USER AND SHAREDBY MISMATCH WITH GIVEN DIGEST>>");
				response.sendRedirect("/");
			}
		}
		catch(Exception e){
            logger.log(Level.SEVERE, "Exception in joinorg java  ", e);
            response.sendRedirect("/");
		}
		// Returning null stops Struts from forwarding, because a redirect has already been sent.
		return null;
	}
}
