/*
 * Applies one status to a batch of applications. It splits the comma-separated app ID and owner
 * parameters into two parallel lists and passes them, with the signed-in user's ZUID, to
 * AccountSettings.changeSelectedAppstatus. It writes that call's string result straight to the
 * response, or "failure" if the call throws.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AccountSettings;
import com.adventnet.appcreator.util.CreatorIAMUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ChangeListOfPubAppsStatus extends DispatchAction {
  private static final Logger LOGGER = Logger.getLogger(ChangeListOfPubAppsStatus.class.getName());

  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {
    String appIDList = request.getParameter("appIDList");
    String appOwnerList = request.getParameter("appOwnerList");
    String status = request.getParameter("status");

    // Both strings are split on commas and paired by index, so "11,12" with "a,b" gives the pairs
    // (11,a) and (12,b).
    String[] appIDs = appIDList.split(",");
    String[] appOwners = appOwnerList.split(",");

    List appIDsList = new ArrayList();
    List appOwnersList = new ArrayList();

    int appIDsListLen = appIDs.length;
    // The loop length comes from the ID array only, so the owner parameter must hold at least as
    // many entries as the ID parameter.
    for (int i = 0; i < appIDsListLen; i++) {
      appIDsList.add(appIDs[i]);
      appOwnersList.add(appOwners[i]);
    }

    PrintWriter pw = response.getWriter();

    String finalOutput = "success";
    
    String loginUser="";
	CreatorUser user=CreatorIAMUtil.getCurrentUser();
    if(user!=null) {
    	loginUser= Long.toString(user.getZUID());
	}
    try {
      finalOutput = AccountSettings.changeSelectedAppstatus(loginUser, appIDsList, appOwnersList, status);
      pw.print(finalOutput);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception" , e);
      pw.print("failure");
    }
    // A null forward tells Struts the response is already written, so the printed text is the
    // whole reply.
    return null;
  }
}
