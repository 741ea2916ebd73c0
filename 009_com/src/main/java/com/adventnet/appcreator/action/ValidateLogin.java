/*
 * Confirms a signed-in user's login and restores access to the space that user administers.
 * Without a current user it redirects to sign-in with a return URL back to this action. Otherwise
 * it maps the user's ZUID to a space id, then to a creator user id, and updates that user's
 * Spaceids rows. It reports "success" or "failed" in the request attribute "message".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ValidateLogin extends DispatchAction
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws NumberFormatException, Exception 
	{
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			if (user == null) {
				// The serviceurl is built from the request scheme and the rebranded server name,
				// so after sign-in the browser comes back to /validateLogin.do.
				response.sendRedirect(CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl=" + request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/validateLogin.do&hide_fs=true&load_ifr=true&hide_signup=false");
				// Returning null tells Struts the redirect has already produced the response, so
				// no forward is taken.
				return null;
			}
			else{
				Long scopeId = SpaceUtil.getSpaceIdForAdminZuid(user.getZUID());
				if(scopeId != null) {
					Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
					if(creatorUserId != null) {
						UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
						updateQuery.setCriteria(new Criteria(new Column("Spaceids", "CREATOR_USER_ID"), creatorUserId, 0));
						// Clears the deletion mark and sets ACCESS_STATUS to 1 on the Spaceids
						// rows that the CREATOR_USER_ID criterion selects.
						updateQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.FALSE);
						updateQuery.setUpdateColumn("ACCESS_STATUS", 1);
						AppCreatorUtil.getPersistence("public").update(updateQuery);
						request.setAttribute("message","success");
					}
					else{
						request.setAttribute("message","failed");
					}
				}else{
					request.setAttribute("message","failed");
				}
				// Both outcomes use the "success" forward, so the view must read the message
				// attribute to tell them apart.
				return mapping.findForward("success");
			}
	}
}
