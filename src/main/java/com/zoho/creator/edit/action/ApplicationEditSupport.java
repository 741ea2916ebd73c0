/*
 * Manages a support admin's edit access to an application. A static dispatcher maps the "check",
 * "enable" and "revoke" actions to a permission check, to enabling and sharing edit support, or to
 * revoking it. The builder action reads the app id and action from the request and prints the
 * boolean result as text. getEditSupportUserID resolves the admin email to a user id.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.EditSupportUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApplicationEditSupport extends ApplicationEditBean{

	private static final long serialVersionUID = 5146570318610091720L;
	protected static Logger logger = Logger.getLogger(ApplicationEditSupport.class.getName());

	// Enables, checks or revokes edit access of the support admin for the given application
	public static boolean appEditSupport(String sharedBy, String editSupportAction, Long appId) throws Exception {
		boolean result = false;
        // A null action makes the switch throw NullPointerException; an unknown action returns
        // false.
        switch(editSupportAction) {
	       case "check":
	            String loginUser = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
                // The check always runs for the configured support admin email, not for the
                // logged-in user.
                result = AppCreatorUtil.checkEditModePermission(loginUser, appId, true) ;
                break;
	       case "enable":
	           result = EditSupportUtil.enableEditSupportAndShare(sharedBy,appId, 30L);
	           break;
	       case "revoke":
	           result = EditSupportUtil.revokeAppEditPermission(sharedBy,appId,true);
	           break;
	       default:
	           break;
        }
        return result;
	}
	
    public void appEditSupportBuilder() throws Exception {
        // A missing or non-numeric appId throws NumberFormatException before anything is written
        // to the response.
        Long appId =Long.valueOf(request.getParameter("appId"));
        String editSupportAction = request.getParameter("editSupportAction");
        String sharedBy = (String)request.getAttribute("sharedBy");
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        out.print(appEditSupport(sharedBy, editSupportAction, appId));
    }
	
	/**
	 * With a sharedBy value, the id is looked up through that account's bean; without one, through
	 * the ZCAccountUsers instance. A lookup exception is logged and null is returned.
	 */
	public static Long getEditSupportUserID(String sharedBy) {
		Long userId = null;
		String editSupportEmail = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		try {
		    if(sharedBy != null) {
              ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
              userId = zohoCreatorBean.getUserIdFromEmailId(editSupportEmail) ;
            }
            else {
		        MetaManagerBeanImpl.getInstance();
                ZCAccountUsers zcAccUsers = ZCAccountUsers.getInstance();
                userId = zcAccUsers.getUserIdFromEmailid(editSupportEmail);
            }
        }
		catch(Exception ex)
		{
            logger.log(Level.SEVERE, "Exception occured while fetching EditSupportUserID!! ", ex);
        }
		return userId;
	}
}
