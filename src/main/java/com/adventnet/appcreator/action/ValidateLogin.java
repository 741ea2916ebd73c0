/*
 * Struts action that checks the sign-in state and reactivates the space the user administers. A
 * request with no current user is redirected to the IAM sign-in page, with serviceurl pointing
 * back at /validateLogin.do. For a signed-in user, the space found by the admin ZUID is looked up
 * as a creator user, and its Spaceids row in the "public" persistence is marked active. The
 * "message" attribute is set to "success" or "failed" before forwarding to "success".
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

public class ValidateLogin extends DispatchAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws NumberFormatException, Exception
    {
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        if (user == null){
            // The return URL is built from the request scheme and the rebranded creator server
            // name; returning null keeps Struts from forwarding after the redirect.
            response.sendRedirect(CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl=" + request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/validateLogin.do&hide_fs=true&load_ifr=true&hide_signup=false");
            return null;
        }
        // A null scope ID means the user administers no space, so nothing is updated and the
        // result is "failed".
        Long scopeId = SpaceUtil.getSpaceIdForAdminZuid(user.getZUID());
        if(scopeId!=null)
        {
            Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
            if(creatorUserId!=null)
            {
                // For every Spaceids row of this creator user, the update clears the deletion
                // mark, sets the access status to 1 and stamps the change time with the current
                // epoch milliseconds.
                UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
                updateQuery.setCriteria(new Criteria(new Column("Spaceids", "CREATOR_USER_ID"),creatorUserId, 0));
                updateQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", false);
                updateQuery.setUpdateColumn("ACCESS_STATUS", 1);
                updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
                AppCreatorUtil.getPersistence("public").update(updateQuery);
                // "success" is set only after the update returns; an exception from the update
                // propagates out of execute, and no message is set.
                request.setAttribute("message","success");
            }
            else
            {
                request.setAttribute("message","failed");
            }
        }
        else
        {
            request.setAttribute("message","failed");
        }
        return mapping.findForward("success");
    }
}
