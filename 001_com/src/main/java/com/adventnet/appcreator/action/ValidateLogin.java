/*
 * Handles the return from sign-in. A visitor without a current user is redirected to the sign-in
 * page, with this same action as the service URL. For a signed-in user whose zuid is the admin of
 * a space, that space's Spaceids rows are reactivated. The outcome is stored in the 'message'
 * request attribute, and every signed-in outcome takes the 'success' forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ValidateLogin extends DispatchAction{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws NumberFormatException, Exception
	{
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if(user == null)
		{
			// The service URL is built from the request scheme and the rebranded server name, so
			// after signing in the browser returns to /validateLogin.do and this check runs again
			// with a user.
			response.sendRedirect(CreatorIAMUtil.getIAMServerURL()+"/signin?servicename=ZohoCreator&serviceurl="+request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/validateLogin.do&hide_fs=true&load_ifr=true&hide_signup=false");
			return null;
		}
		else
		{
			Long scopeId = SpaceUtil.getSpaceIdForAdminZuid(user.getZuid());
			if(scopeId != null)
			{
				Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
				if(creatorUserId != null )
				{
					// Rows for this creator user id lose the deletion mark, get ACCESS_STATUS 1
					// and are stamped with the current time; the update runs on the 'public'
					// persistence.
					UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
					updateQuery.setCriteria(new Criteria(new Column("Spaceids","CREATOR_USER_ID"),creatorUserId,0));
					updateQuery.setUpdateColumn("IS_MARKED_FOR_DELETED",Boolean.FALSE);
					updateQuery.setUpdateColumn("ACCESS_STATUS",1);
					updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME",System.currentTimeMillis());
					AppCreatorUtil.getPersistence("public").update(updateQuery);
					request.setAttribute("message","success");//No I18N
				}
				else
				{
					request.setAttribute("message","failed");//No I18N
				}
			}
			else
			{
				request.setAttribute("message","failed");//No I18N
			}
		}
		// Only the 'message' attribute tells success from failure, because the same forward serves
		// both.
		return mapping.findForward("success");
	}
}
