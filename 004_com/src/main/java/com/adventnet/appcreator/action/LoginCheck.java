/*
 * Struts action that checks for a signed-in user: when the IAM utility reports a current user it
 * returns an empty-path forward, otherwise it returns null so Struts forwards nowhere.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class LoginCheck extends DispatchAction {

  //Execute the Action class.
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    CreatorUser user = CreatorIAMUtil.getCurrentUser();
    if (user != null) {
      String loginUser = Long.toString(user.getZUID());
      // Long.toString never yields null, so this check passes for every current user.
      if (loginUser != null) {
        ActionForward af = new ActionForward("");
        return af;
      }
    }
    // With no current user, returning null tells Struts the action handled the response itself, so
    // nothing is forwarded.
    return null;
  }
}
