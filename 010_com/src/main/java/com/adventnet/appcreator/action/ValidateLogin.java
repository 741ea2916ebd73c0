/*
 * Struts action for the sign-in return URL. An anonymous caller is redirected to the IAM sign-in
 * page with this action as the service URL. A signed-in user who administers a space has that
 * space's Spaceids rows reactivated. The outcome reaches the success forward as the request
 * attribute message, set to success or failed.
 */
package com.adventnet.appcreator.action;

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
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws NumberFormatException,Exception{
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if(user == null){
			// Returns null after the redirect so Struts forwards nowhere; because the service URL
			// points back at validateLogin.do, the user returns here once signed in.
			response.sendRedirect(CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl="+request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/validateLogin.do&hide_fs=true&load_ifr=true&hide_signup=false");
			return null;
		}
		Long scopeId = SpaceUtil.getSpaceIdForAdminZuid(user.getZuid());	
		// No space for this admin zuid, or no creator user id for the space, both end as failed
		// without touching the database.
		if(scopeId != null){	
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
			if(creatorUserId != null){
				// Every Spaceids row for the creator user id is cleared of its deleted mark, set
				// to SPACE_ACTIVE and stamped with the current time in milliseconds.
				UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
				updateQuery.setCriteria(new Criteria(new Column("Spaceids", "CREATOR_USER_ID"), creatorUserId, 0));
				updateQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.FALSE);
				updateQuery.setUpdateColumn("ACCESS_STATUS", SpaceUtil.SPACE_ACTIVE);
				updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
				request.setAttribute("message", "success");
			}
			else{
				request.setAttribute("message", "failed");
			}
		}
		else{
			request.setAttribute("message", "failed");
		}

		// Both outcomes use the same forward; only the message attribute differs.
		return mapping.findForward("success");
	}
	
}
